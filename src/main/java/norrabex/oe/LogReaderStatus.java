/*
 * Keeps a buffer of LogRow objects in which every access locks the list, so adding, draining and
 * counting can happen from different threads. Adding never refuses a row: the add methods return
 * true once the size passes LS_MAX_ROWS, and the caller decides what to do. getLogRows drains the
 * buffer in a single locked step, while the transaction methods select or remove rows by numeric
 * transaction id.
 */
package norrabex.oe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import norrabex.msg.OmniLogger;

/**
 * <b>LogReaderStatus</b>
 * 
 * <p>
 * This class is used to track the status of the reading of a Repository Log
 * </p>
 */
public class LogReaderStatus
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogReaderStatus.class);
  /**
   * Overflow is signalled only above this size, so the 30001st row is the first that makes an add
   * return true.
   */
  public static final int     LS_MAX_ROWS = 30000;
  private ArrayList<LogRow>  m_rpLogList = new ArrayList<LogRow>(0);

  /**
   * Methods to maintain the list of LogRow objects.
   */
  boolean addRows(Collection<LogRow> logRows)
  {
    boolean bOverFlow = false;
    synchronized(m_rpLogList)
    {
      m_rpLogList.addAll( logRows );
      LOG.logInfo("Adding log rows to cache, count added=" + logRows.size() + " total cache size=" + m_rpLogList.size());
      // The rows are already stored when overflow is reported, so the buffer can grow past the
      // limit.
      if (m_rpLogList.size() > LS_MAX_ROWS )
        bOverFlow = true;
    }
    return (bOverFlow);
  }
  
  public boolean addRow(LogRow logRow)
  {
    boolean bOverFlow = false;
    synchronized(m_rpLogList)
    {
      m_rpLogList.add(logRow);
      LOG.logSqlDebug("Adding log row to cache, total cache size=" + m_rpLogList.size());
      if (m_rpLogList.size() > LS_MAX_ROWS )
        bOverFlow = true;
    }
    return (bOverFlow);
  }
  
  public boolean isCacheFull()
  {
    boolean bCacheFull = false;
    synchronized(m_rpLogList)
    {
      if (m_rpLogList.size() > LS_MAX_ROWS )
        bCacheFull = true;
    }
    return ( bCacheFull );
  }
  
  /**
   * Copying and clearing happen under one lock, so a row added concurrently is never lost between
   * the two steps.
   */
  public void getLogRows( ArrayList<LogRow> listSendRows )
  {
	synchronized(m_rpLogList)
	{
	  listSendRows.addAll(m_rpLogList);
	  LOG.logInfo("Removing log rows from cache, count removed=" + m_rpLogList.size());
	  m_rpLogList.clear();
	}
  }
  
  public int getRowCount()
  {  
    int size;
    synchronized (m_rpLogList)
    {
      size = m_rpLogList.size();
    }
    return( size );
  }

  /**
   * Removes every row with the given transaction id and returns how many were removed, or 0 when
   * none match.
   */
  int deleteTransaction(long lTranId)
  {
    int nCntDeleted = 0;
    synchronized (m_rpLogList)
    {
      Iterator<LogRow> itor = m_rpLogList.iterator(); 
      while (itor.hasNext())
      {
        LogRow curRow = itor.next();
        if (curRow.getNumTranId() == lTranId)
        {
          itor.remove();
          nCntDeleted++;
        }
      }
    }
    return nCntDeleted;
  }

  /**
   * Returns copies of the matching references in a new list and leaves the buffer unchanged.
   */
  ArrayList<LogRow> getTransaction(long lTranId)
  {
    ArrayList<LogRow> transRowList = new ArrayList<LogRow>();
    synchronized (m_rpLogList)
    {
      for (LogRow logRow: m_rpLogList)
      {
        LogRow curRow = logRow;
        if (curRow.getNumTranId() == lTranId)
          transRowList.add(curRow);
      }
    }
    return transRowList;
  }
  
  public void reset()
  {
    synchronized (m_rpLogList)
    {
      m_rpLogList.clear();
    }
  }
}
