package norrabex.genericclient.data;

import java.util.HashMap;
import java.util.Iterator;

import norrabex.dataflow.RequestIF;

/**
 * The class MonConRequest object holds the request information and information of the
 * servers to which the requests are sent..
 */
public class MonConRequest
{
  public static int MODEL_TYPE = -1; 

  /**Request name*/
  protected final String m_strRequest;

  /**Hashmap of the servers of hosts to which the different request sent*/
  protected final HashMap<String, MonConServer> m_hmServer;

  /**Display mode of the request*/
  protected boolean m_bMode;
  /**Type of the request*/
  protected final int m_iType;
  /**Registration state of this request*/
  protected int m_iRegStatus;
  /**Used when the request is Sync kernel request*/
  protected int m_iSyncPhase;

  /**
   * The registration status starts at 0 by default and the sync phase at 10000.
   * computeRequestState adds both only for type 3 requests.
   */
  public MonConRequest(String strRequest, int iType)
  {
    m_strRequest = strRequest;
    m_hmServer = new HashMap();
    m_bMode = false;
    m_iType = iType;
    m_iSyncPhase = MonConData.SYNC_COPY_PHASE;
  }

  /**
   * Method which gets invoked when a particular request has to be stopped.
   */
  public void stop()
  {
    clear();
  }

  /**
   * This method returns the request type.
   * @return int - Type of the request.
   */
  public int getType()
  {
    return m_iType;
  }

  /**
   * Method which clear and removes all the servers information of the specified
   * request.
   */
  public synchronized void clear()
  {
    // Each server is stopped, which resets its handles, before the map is emptied. A later
    // getServer for the same name then creates a new object.
    Iterator itrValue;
    MonConServer mcServer;

    synchronized(m_hmServer)
    {
      itrValue = m_hmServer.values().iterator();
      while(itrValue.hasNext())
      {
        mcServer = (MonConServer)itrValue.next();
        mcServer.stop();
      }
      m_hmServer.clear();
    }
  }

  /**
   * Display mode for this request is used to differentiate whether to  display
   * Selected host summaries or Selected Capture system summaries.
   * @param bMode True for displaying Capture system mode.
   */
  public synchronized void setDisplayMode(boolean bMode)
  {
    m_bMode = bMode;
  }

  /**
   * Method to retrieve the display mode of the request.
   * @return boolean - True for displaying Capture system and false for displaying Hosts.
   */
  public synchronized boolean getDisplayMode()
  {
    return m_bMode;
  }

  /**
   * This method retrieves the request name.
   * @return String - Name of the request.
   */
  public String getName()
  {
    return m_strRequest;
  }

  /**
   * Method to update the registration details of the specified queue table for
   * the specified capture systems. If there exists no such CaptureServer object
   * for specified capture system then new is created and the registration
   * specified is updated for the server.
   * @param strServer Name of the capture system.
   * @param strTable Name of the queuetable.
   * @param strStatus Registration state of the queue table for the server.
   */
  public void setRegistration(String strServer, String strTable, String strStatus)
  {
    CaptureServer mcServer;

    // The lookup and the insert run under the map's lock, so two callers for a new server cannot
    // both create an entry.
    synchronized(m_hmServer)
    {
      if(!m_hmServer.containsKey(strServer))
        mcServer = addRegEntry(strServer);
      else
        mcServer = (CaptureServer)m_hmServer.get(strServer);

      mcServer.setStatus(strTable, strStatus);
    }
  }

  /**
   * Method to add a capture system entry for the request with unknown registration
   * state.
   * @param strServer Name of the capture system.
   * @return CaptureServer - newly created Capture Object.
   */
  public CaptureServer addRegEntry(String strServer)
  {
    // Replaces any existing entry for the name. Takes no lock itself; setRegistration and
    // setRegistrationStatus call it while holding the map's lock.
    CaptureServer mcServer;

    mcServer = new CaptureServer(strServer);
    m_hmServer.put(strServer, mcServer);
    return mcServer;
  }

  /**
   * Method to retrieve the registration details for the specified capture system.
   * @param strServer Name of the capture system.
   * @return CaptureServer - the registration details.
   */
  public CaptureServer getRegistrationDetails(String strServer)
  {
    synchronized(m_hmServer)
    {
      return (CaptureServer)m_hmServer.get(strServer);
    }
  }

  /**
   * Set the registration status of the specified capture server.
   * @param strServer Name of the capture system.
   * @param iStatus registration status to be set for this capture system.
   */
  public void setRegistrationStatus(String strServer, int iStatus)
  {
    CaptureServer mcServer;

    synchronized(m_hmServer)
    {
      if(!m_hmServer.containsKey(strServer))
        mcServer = addRegEntry(strServer);
      else
        mcServer = (CaptureServer)m_hmServer.get(strServer);

      mcServer.setStatus(iStatus);
    }
  }

  /**
   * Get the registration status of the request.
   * @return int - Registration status of the request.
   */
  public synchronized int getRequestRegistrationStatus()
  {
    return m_iRegStatus;
  }

  /**
   * Set the registration status of the request.
   * @param iStatus Registration status to be set.
   */
  public synchronized void setRequestRegistrationStatus(int iStatus)
  {
    m_iRegStatus = iStatus;
  }

  /**
   * Gets the synchronization phase of this request.
   * @return int - Synchronization phase
   */
  public synchronized int getSyncPhase()
  {
    return m_iSyncPhase;
  }

  /**
   * Set the synchronization phase of request.
   * @param iSyncPhase Synchronization phase to be set.
   */
  public synchronized void setSyncPhase(int iSyncPhase)
  {
    m_iSyncPhase = iSyncPhase;
  }

  /**
   * Method to retrieve all the capture system names for which the request has
   * been submitted.
   * @return String[] - List of all the servers names of the specified request.
   */
  public String[] getServers()
  {
    synchronized(m_hmServer)
    {
      // Returns a new array. Servers added or removed later do not change it.
      return m_hmServer.keySet().toArray(new String[0]);
    }
  }

  /**
   * This method computes the request state according to the registration and sync
   * status.
   * @param iReqState Current request state.
   * @return int - Request state as per the sync and registration status.
   */
  public int computeRequestState(int iReqState)
  {
    // Worked example: a type 3 request with phase 10000, registration status 0 and iReqState 5
    // gives 10005. Type 1 adds only the registration status, and any other type returns iReqState
    // unchanged.
    if(m_iType == RequestIF.SYNC_REQUEST)
      return iReqState+m_iSyncPhase+m_iRegStatus;
    else if(m_iType == RequestIF.REP_REQUEST)
      return iReqState+m_iRegStatus;
    else
      return iReqState;
  }

 /**
  * Retrieve the MonConServer object for the specified server name if it exists
  * or create new MonConServer and return it.
  * @param strServer Name of the Host/Capture system.
  * @param iType Type of the system.
  * @return MonConServer - Return the object which holds information for the  specified Host/Capture system.
  */
  public MonConServer getServer(String strServer, int iType)
  {
    MonConServer mcServer;

    // An existing object is returned whatever its type. iType matters only when the name is new.
    synchronized(m_hmServer)
    {
      mcServer = getServer(strServer);
      if(mcServer != null)
        return mcServer;
      // The type constants come from MonConServer: SERVER_CAPTURE 0, SERVER_OS390 1, SERVER_AS400 2.
      if(iType == MonConServer.SERVER_AS400)
        mcServer = new AS400Server(strServer);
      else if(iType == MonConServer.SERVER_CAPTURE)
        mcServer = new CaptureServer(strServer);
      else if(iType == MonConServer.SERVER_OS390)
        mcServer = new OS390Server(strServer);

      m_hmServer.put(strServer, mcServer);
      return mcServer;
    }
  }

  /**
   * This method returns the object which holds information for the specified
   * capture.
   * @param strServer Name of the AS400/OS390 capture system.
   * @return MonConServer - MonConServer object which holds all the information of the specified capture system.
   */
  public MonConServer getServer(String strServer)
  {
    synchronized(m_hmServer)
    {
      if(m_hmServer.containsKey(strServer))
        return m_hmServer.get(strServer);
      return null;
    }
  }

  /**
   * This method clears the information about the specified host in the request.
   * @param strServer Name of the Host.
   */
  public void removeServer(String strServer)
  {
    // The entry stays in the map and only the server's queue delete states are cleared, so
    // getServer still returns it afterwards.
    MonConServer mcServer;
    
    synchronized(m_hmServer)
    {
      if(m_hmServer.containsKey(strServer))
      {
        mcServer = m_hmServer.get(strServer);
        if(mcServer != null)
          mcServer.clear();
      }
    }
  }
}
