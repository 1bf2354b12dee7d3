package norrabex.genericclient.data;

import java.util.HashMap;

/**
 * The MonConServer class maintains all the capture system information which is
 * relevant to web console. All the information of the capture systems that is
 * relevant for the requests will be retrieved from this object.
 */
public class MonConServer
{
  /** Type of the server CAPTURE.*/
  public static final int SERVER_CAPTURE = 0;
  /** Type of the server OS390.*/
  public static final int SERVER_OS390   = 1;
  /** Type of the server AS400.*/
  public static final int SERVER_AS400   = 2;

  /**
   * Queue delete states stored by setQueueStatus. isQueuesDeleted treats UNKNOWN and ERR as not
   * deleted and any other value as deleted.
   */
  public final static int QUEUE_STATE_UNKNOWN = -1;
  public final static int QUEUE_STATE_DELETED = 1;
  public final static int QUEUE_STATE_ERR = 0;


  /** Name of the capture system.*/
  protected final String m_strServer;
  /** Status of the queue tables of this server.*/
  protected int m_iStatus;
  /** Type of the capture system.*/
  protected final int m_iType;
  /** Handle to the data source in which this server element information can be retrieved.*/
  protected int m_iDBMSHandle;
  /**
   * Statement handle; -1 means unset, as for the connection handle.
   */
  protected int m_iStmtHandle;
  /** Stores all the queue statistics information for the server.*/
  protected MonConQueueStatistics m_mcQueueStatistics;

  /**
   * Delete state per table name. A table reported again overwrites its earlier state.
   */
  protected HashMap<String, Integer> m_hmQueueDeleteStatus;

  /**
   * Creates a new instance of MonConServer.
   * @param strServer Name of the capture system.
   * @param iType Type of the capture system.
   */
  public MonConServer(String strServer, int iType)
  {
    m_strServer = strServer;
    m_iType = iType;
    // Both handles start at -1, the same value that resetDBMSHandles and stop() restore. m_iStatus
    // starts at 0 by default.
    m_iDBMSHandle = -1;
    m_iStmtHandle = -1;
    m_mcQueueStatistics = new MonConQueueStatistics();
    m_hmQueueDeleteStatus = new HashMap<String, Integer>();
  }

  /**
   * Clean up of the Server object.
   */
  public synchronized void clear()
  {
    // Clears only the delete states; handles, status and queue statistics are kept.
    if(m_hmQueueDeleteStatus!=null)
      m_hmQueueDeleteStatus.clear();
  }

  public synchronized void resetDBMSHandles()
  {
    // Puts both handles back to -1 without touching the delete states.
    m_iDBMSHandle = -1;
    m_iStmtHandle = -1;
  }

  /**
   * Stops the server information maintenance and resets the data source handles.
   */
  public synchronized void stop()
  {
    resetDBMSHandles();
  }

  /**
   * Method to set the connection handle of the data source in which the topic names
   * can be retrieved.
   * @param iConnHandle Connection handle to the data source.
   */
  public synchronized void setConnHandle(int iConnHandle)
  {
    m_iDBMSHandle = iConnHandle;
  }

  /**
   * Method to retrieve the connection handle to the data source in which the topic
   * names can be retrieved for the selected capture system.
   * @return int - Connection Handle to the data source from which the topic names can be retrieved.
   */
  public synchronized int getConnHandle()
  {
    return m_iDBMSHandle;
  }

  /**
   * Method to set the statement handle to be used for retrieving topic names from
   * the data source.
   * @param iStmtHandle Statement handle to be set.
   */
  public synchronized void setStmtHandle(int iStmtHandle)
  {
    m_iStmtHandle = iStmtHandle;
  }

  /**
   * Method to retrieve the statement handle with which the topic names has to be
   * retrieved for the selected capture system in the specified data source.
   * @return int - Statement handle to retrieve the topic names.
   */
  public synchronized int getStmtHandle()
  {
    return m_iStmtHandle;
  }

  /**
   * Method to retrieve the type of server.
   * @return int - type of the server.
   */
  public synchronized int getType()
  {
    return m_iType;
  }

  /**
   * Method to retrieve the status of the queue tables for the specified server.
   * @return int - status of the queue tables.
   */
  public synchronized int getStatus()
  {
    return m_iStatus;
  }

  /**
   * Method to update the status of the queue tables for the specified server.
   * @param iStatus status of the queue tables.
   */
  public synchronized void setStatus(int iStatus)
  {
    m_iStatus = iStatus;
  }

  /**
   * Method to update the queue statistics information of the server.
   * @param strDateTime Date of update.
   * @param iRows Number of rows for this queue.
   * @param iBytes Information on bytes.
   * @param iTransactions Transactions information of the queue.
   */
  public synchronized void setQueueStatistics(String strDateTime, int iRows, int iBytes, int iTransactions)
  { 
    m_mcQueueStatistics.setStatistics(strDateTime, iRows, iBytes, iTransactions);
  }

  /**
   * Method to retrieve the queue statistics for the server.
   * @return MonConQueueStatistics - Queue Statistics monitored for the specified capture system.
   */
  public synchronized MonConQueueStatistics getQueueStatistics()
  {
    // Returns the held statistics object itself, so later setQueueStatistics calls show through a
    // reference taken earlier.
    return m_mcQueueStatistics;
  }

  public synchronized void setQueueStatus(String strTable, int iQueueDeleteState)
  {
    m_hmQueueDeleteStatus.put(strTable, iQueueDeleteState);
  }


  public int getQueuesDeletedResponseCount()
  {
    // Counts tables that have reported any state, not only those deleted successfully.
    synchronized (m_hmQueueDeleteStatus)
    {
      return m_hmQueueDeleteStatus.size();
    }
	}


  /**
   * With no table reported yet the loop does not run and the result is true. Otherwise the loop
   * stops at the first UNKNOWN or ERR state.
   */
  public synchronized  boolean isQueuesDeleted()
  {
    String[] arTables = m_hmQueueDeleteStatus.keySet().toArray(new String[0]);
    Integer intState;
    boolean bState = true;

    for (String arTable : arTables) {
      intState = m_hmQueueDeleteStatus.get(arTable);
      if(intState.intValue() == MonConServer.QUEUE_STATE_UNKNOWN ||
         intState.intValue() == MonConServer.QUEUE_STATE_ERR)
      {
        bState = false;
        break;
      }
    }
    return bState;
    }
}
