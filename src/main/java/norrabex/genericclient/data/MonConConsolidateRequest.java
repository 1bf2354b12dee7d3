/*
 * Tracks one monitored request across many hosts and servers: per-host request states, per-host
 * command replies, per-server queue-deletion progress, status text and statistics, each kept in
 * its own map. Most methods lock the map they touch, and some also lock the object. getState() and
 * getState(int) fold the per-host states into one model state, keep it in m_iState, and pass it
 * through the inherited computeRequestState. The registration status compares table counts on the
 * capture servers with the tables the request's metadata expects. Queue deletion runs in order:
 * setExpQueueTableCount per server, initializeResponse to seed placeholders, then isQueueDeleted
 * and the two count totals. stop clears everything.
 */
package norrabex.genericclient.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.model.OmniMetaData;

/**
 * Per-host maps are keyed by host or server name. The server objects read here live in the
 * inherited m_hmServer map.
 */
public class MonConConsolidateRequest extends MonConRequest implements MonConData
{
    /**
     * Maps a reply text to a code: "+OK" gives 1 and "-ERR" gives 0. Any other reply finds no row.
     */
    private static final Object[][] COMMAND_RESPONSE = { {"+OK", new Integer(1)}, {"-ERR", new Integer(0)} };
    /**
     * The last raw model state from a getState call, before computeRequestState is applied.
     * getRequestState and shouldStatisticsbeRetrieved read it.
     */
    private int m_iState;
    /**
     * Host name to one HST_REQ_* code. Both getState variants derive the model state from this
     * map.
     */
    private final HashMap<String, Integer> m_hmHostRequestState = new HashMap<String, Integer>();
    /**
     * Server name to a queue response state, as recorded by addQueueResponse.
     */
    private final HashMap<String, Integer> m_hmHostResponse = new HashMap<String, Integer>();
    /**
     * Host name to the code from findResponseCode: 1, 0, or null for an unrecognised reply. It is
     * cleared by clearCommandResponse and stop.
     */
    private final HashMap<String, Integer> m_hmHostLock = new HashMap<String, Integer>();
    /**
     * Keys are "host,component", built by addStatusInformation. Values are the reported text.
     */
    private final HashMap<String, String> m_hmStatusInformation = new HashMap<String, String>();
	/**
	 * One MonConStatistics object per host. setStatisticalInformation reuses the object rather
	 * than replacing it.
	 */
	private final HashMap<String, MonConStatistics> m_hmStatistics = new HashMap<String, MonConStatistics>();
	/**
	 * Text of the last setDateTime call. It stays empty until the first call.
	 */
	String m_strDateTime;
    /**
     * Server name to the number of queue tables that server is expected to delete. It drives
     * initializeResponse, isQueueDeleted and both count totals.
     */
    private final HashMap<String, Integer> m_hmQueueDeleteStatus;
    
    /**
     * A new request starts inactive and deregistered, with no hosts in any map.
     */
    public MonConConsolidateRequest(String strRequest, int iType) {
        super(strRequest, iType);
        m_iState = MODEL_REQ_INACTIVE;
        m_iRegStatus = REQUEST_DEREGISTERED;
        m_hmQueueDeleteStatus = new HashMap<String, Integer>();
        m_bMode = true;
        m_strDateTime = "";        
    }
    
    /**
     * Clears queue responses and expected counts, then clears every server object held in
     * m_hmServer, not only those with an expected count.
     */
    public void clearQueueResponse()
    {
        m_hmHostResponse.clear();
        m_hmQueueDeleteStatus.clear();
        for(MonConServer cur : m_hmServer.values())
        {
            cur.clear();
        }
    }
    
    @Override
    public synchronized void stop()
    {
    	// Calls the inherited stop first, then empties host states, status text, command replies,
    	// queue data and statistics.
    	super.stop();
        m_hmHostRequestState.clear();
        m_hmStatusInformation.clear();
        clearCommandResponse();
        clearQueueResponse();
		if(m_hmStatistics != null)
        {
		    m_hmStatistics.clear();			
		}
        m_hmHostRequestState.clear();
    }
    
    public void addToConsolidateState(String strHost, int iState)
    {
        synchronized(m_hmHostRequestState)
        {
            m_hmHostRequestState.put(strHost, new Integer(iState));
        }
    }
    
    public void addQueueResponse(String strServer, int iState)
    {
    	synchronized(m_hmHostResponse)
    	{
			m_hmHostResponse.put(strServer, new Integer(iState));
    	}
    }
    
    /**
     * Returns true when the expected-count map is empty. Each server named there must already have
     * an entry in m_hmServer, such as the one initializeResponse creates; a missing entry makes
     * mcServer null on the isQueuesDeleted call.
     */
    public boolean isQueueDeleted()
    {
    	synchronized(m_hmHostResponse)
    	{
			boolean bStatus = true;
			MonConServer mcServer = null;
			// The keys are copied to an array before the loop, so the loop does not walk the live
			// key set.
			String[] arServers = m_hmQueueDeleteStatus.keySet().toArray(new String[0]);
			for(String arServer : arServers)
			{
                mcServer = m_hmServer.get(arServer);
                if(!mcServer.isQueuesDeleted())
                {
                    bStatus = false;
                    break;    
                }
			}
			return bStatus;
    	}
    }
    
    public void setCommandResponse(String strHost, String strResponse)
    {
        synchronized(m_hmHostLock)
        {
            // An unrecognised reply is stored as null. The host then counts as available, but its
            // code is neither 1 nor 0.
            m_hmHostLock.put(strHost, findResponseCode(strResponse));
        }
    }
    
    public boolean isResponseAvailable(String strHost)
    {
        synchronized(m_hmHostLock)
        {
            return m_hmHostLock.containsKey(strHost);
        }
    }
    
    /**
     * Call only after a recognised reply for this host was stored. Unboxing a missing or null code
     * throws NullPointerException.
     */
    public boolean isResponseOK(String strHost)
    {
        synchronized(m_hmHostLock)
        {
            return m_hmHostLock.get(strHost) != 0;
        }
    }
    
    public void clearCommandResponse()
    {
        synchronized(m_hmHostLock)
        {
            m_hmHostLock.clear();
        }
    }
    
    /**
     * A null reply throws NullPointerException at equals. Any text other than the two table
     * entries returns null.
     */
    private Integer findResponseCode(String strResponse)
    {
        for(Object[] objects : COMMAND_RESPONSE)
        {
            if(strResponse.equals(objects[0]))
            {
                return (Integer)objects[1];
            }
        }
        return null;
    }
    
    public synchronized boolean shouldStatisticsbeRetrieved()
    {
        // True whenever the request is registered in any way, or its last state is neither
        // inactive nor inactive with errors. Example: deregistered but MODEL_REQ_COMPLETED gives
        // true.
        if(m_iRegStatus != MonConData.REQUEST_DEREGISTERED || (m_iState != MonConData.MODEL_REQ_INACTIVE_ERR && m_iState != MonConData.MODEL_REQ_INACTIVE))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
       
    /**
     * Checked in priority order: any active error, any inactive error, all hosts completed, no
     * active host, all hosts active, otherwise partially active. Example: hosts {active, active,
     * completed} give 1 completed of 3 and 2 active of 3, so the result is
     * MODEL_REQ_PARTIALLYACTIVE. An empty map gives MODEL_REQ_INACTIVE.
     */
    public int getConsolidatedState()
    {
        int iTmpState = 0, iActiveRequestHost = 0, iCompletedRequestHost = 0;
        boolean bActiveErrorFlag = false, bInactiveErrorFlag = false;
        m_iState = MODEL_REQ_INACTIVE;
        if(m_iType == RequestIF.REP_REQUEST)
        {
            m_iState+=REQUEST_DEREGISTERED;
        }
        synchronized(m_hmHostRequestState)
        {
	        for(int inState : m_hmHostRequestState.values())
	        {
	            iTmpState = inState;
	            if(iTmpState == HST_REQ_ACTIVEPROBLEM)
	            {
	                bActiveErrorFlag = true;
	            }
	            // This test is separate from the one above, so an active-problem host still falls
	            // through the remaining else-if checks. It matches none of them, because the codes
	            // differ.
	            if(iTmpState == HST_REQ_INACTIVEPROBLEM)
	            {
	                bInactiveErrorFlag = true;
	            }
	            else if(iTmpState == HST_REQ_ACTIVE)
	            {
	                iActiveRequestHost++;
	            }
	            else if(iTmpState == HST_REQ_COMPLETED)
	            {
	                iCompletedRequestHost++;
	            }
	        }
        }
        
        if(bActiveErrorFlag)
        {
            m_iState = MODEL_REQ_ACTIVE_ERR;
        }
        else if(bInactiveErrorFlag)
        {
            m_iState = MODEL_REQ_INACTIVE_ERR;
        }
        else if(iCompletedRequestHost > 0 && iCompletedRequestHost == m_hmHostRequestState.size())
        {
            m_iState = MODEL_REQ_COMPLETED;
        }
        else if(iActiveRequestHost == 0)
        {
            m_iState = MODEL_REQ_INACTIVE;
        }
        else if(iActiveRequestHost == m_hmHostRequestState.size())
        {
            m_iState = MODEL_REQ_ACTIVE;
        }
        else
        {
            m_iState = MODEL_REQ_PARTIALLYACTIVE;
        }
        return computeRequestState(m_iState);
    }
    
    public synchronized int getState()
    {
        return getConsolidatedState();
    }
    
    public synchronized int getRequestState()
    {
        return m_iState;
    }
    
    /**
     * Compares the counts with the given expected host count instead of the map size, and tests
     * all-active before all-completed. Example: iExpCount 3 with 3 completed hosts gives
     * MODEL_REQ_COMPLETED. With 1 active and 2 inactive hosts it gives MODEL_REQ_PARTIALLYACTIVE.
     */
    public synchronized int getState(int iExpCount)
    {
        int iActCount, iActErrCount, iInactErrCount, iCompletedCount;
        synchronized(m_hmHostRequestState)
        {
            iActCount = getActiveRequestCount(m_hmHostRequestState);
            iActErrCount = getActiveErrorCount(m_hmHostRequestState);
            iInactErrCount = getInactiveErrorCount(m_hmHostRequestState);
            iCompletedCount = getCompletedCount(m_hmHostRequestState);
        }
        
        if(iActErrCount > 0)
        {
            m_iState = MODEL_REQ_ACTIVE_ERR;
        }
        else if(iInactErrCount > 0)
        {
            m_iState = MODEL_REQ_INACTIVE_ERR;
        }
        else if(iActCount == iExpCount)
        {
            m_iState = MODEL_REQ_ACTIVE;
        }
        else if(iCompletedCount == iExpCount)
        {
        	m_iState = MODEL_REQ_COMPLETED;
        }
        else if(iActCount > 0)
        {
            m_iState = MODEL_REQ_PARTIALLYACTIVE;
        }
        else
        {
            m_iState = MODEL_REQ_INACTIVE;
        }
        return computeRequestState(m_iState);
    }
    
    /**
     * Each counter walks the whole map and compares the unboxed code with one HST_REQ_* constant.
     */
    private int getActiveRequestCount(HashMap<String, Integer> hmState)
    {
        int iActCount = 0;
        for(String hostName : hmState.keySet())
        {
            if(hmState.get(hostName) == HST_REQ_ACTIVE)
            {
                iActCount++;
            }
        }
        return iActCount;
    }
    
    private int getInactiveRequestCount(HashMap<String, Integer> hmState)
    {
        int iInactCount = 0;
        for(String hostName : hmState.keySet())
        {
            if(hmState.get(hostName) == HST_REQ_INACTIVE)
            {
                iInactCount++;
            }
        }
        return iInactCount;
    }
    
    private int getInactiveErrorCount(HashMap<String, Integer> hmState)
    {
        int iInactErrCount = 0;
        for(String hostName : hmState.keySet())
        {
            if(hmState.get(hostName) == HST_REQ_INACTIVEPROBLEM)
            {
                iInactErrCount++;
            }
        }
        return iInactErrCount;
    }
    
    private int getActiveErrorCount(HashMap<String, Integer> hmState)
    {
        int iActErrCount = 0;
        for(String hostName : hmState.keySet())
        {
            if(hmState.get(hostName) == HST_REQ_ACTIVEPROBLEM)
            {
                iActErrCount++;
            }
        }
        return iActErrCount;
    }

   	private int getCompletedCount(HashMap<String, Integer> hmState)
    {
		int iCompletedCount = 0;
        for(String hostName : hmState.keySet())
        {
            if(hmState.get(hostName) == HST_REQ_COMPLETED)
            {
                iCompletedCount++;
            }
        }
        return iCompletedCount;
    }

	/**
	 * A host with no entry reads as HST_REQ_INACTIVE.
	 */
	public synchronized int getHostState(String strHost)
	{
	    Integer intState = m_hmHostRequestState.get(strHost);
	    if(intState == null)
	    {
	        intState = MonConData.HST_REQ_INACTIVE;    
	    }
	    return intState; 
	}
	
	public synchronized String[] getStatusHosts()
	{
		return m_hmHostRequestState.keySet().toArray(new String[0]);
	}

	/**
	 * Returns -1 when the server has no recorded response.
	 */
	public synchronized int getQueueResponse(String strServer)
	{
        Integer intState = m_hmHostResponse.get(strServer);
        if(intState == null)
        {
            intState = -1;
        }
        return intState;
	}
	
	public synchronized String[] getAllQueueResponse()
	{
		return m_hmHostResponse.keySet().toArray(new String[0]);
	}
	
	public String[] getResponsesHosts()
	{
		synchronized(m_hmHostLock)
		{
			return m_hmHostLock.keySet().toArray(new String[0]);
		}
	}
	
	
    /**
     * False as soon as any host answered "-ERR", and true when no host has answered. An
     * unrecognised reply does not count as "-ERR".
     */
    public synchronized boolean isResponseOK()
    {
        for(String hostName : getResponsesHosts())
        {
            if(Integer.valueOf(0).equals(m_hmHostLock.get(hostName)))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * False as soon as a listed host answered "-ERR". A host with no entry, or an unrecognised
     * reply, does not count as "-ERR".
     */
    public synchronized boolean isResponseOK(String[] arHosts)
    {
        for(String hostName : arHosts)
        {
            if(Integer.valueOf(0).equals(m_hmHostLock.get(hostName)))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Picks the hosts whose stored code is 1, meaning they replied "+OK".
     */
    public synchronized String[] getHostsToIssueStopRequest()
    {
        List<String> hostNames = new ArrayList<String>();
        for(String arHost : getResponsesHosts())
        {
            if (Integer.valueOf(1).equals(m_hmHostLock.get(arHost)))
            {
                hostNames.add(arHost);
            }
        }
        return hostNames.toArray(new String[0]);
    }
    
    /**
     * Replaces the whole map, so only the given hosts remain, each marked inactive. A duplicated
     * name gives one entry.
     */
    public synchronized void clearConsolidatedState(String[] hostNames)
    {
        m_hmHostRequestState.clear();
        for(String hostName : hostNames)
        {
            m_hmHostRequestState.put(hostName, HST_REQ_INACTIVE);
        }
    }
    
   
    public void clearStatusInformation()
    {
    	synchronized(m_hmStatusInformation)
    	{
    		m_hmStatusInformation.clear();
    	}
    }
    
    public String[] getHostsandComponents()
    {
    	synchronized(m_hmStatusInformation)
    	{
			return m_hmStatusInformation.keySet().toArray(new String[0]);
    	}
    }   
    
    /**
     * Returns the map itself, not a copy, so callers see later additions and clears.
     */
    public HashMap<String, String> getStatusInformation()
    {
    	synchronized(m_hmStatusInformation)
    	{
    		return m_hmStatusInformation;
    	}
    }
    
    public void addStatusInformation(String strHost, String strComponent, String strInformation)
    {
        synchronized(m_hmStatusInformation)
        {
            // Example: host "h1" and component "Sender" give the key "h1,Sender".
            m_hmStatusInformation.put(strHost + "," + strComponent, strInformation);
        }
    }
    
	public synchronized void setStatisticalInformation(String strHost, String strStatistics)
	{
	    MonConStatistics mcStatistics;
	    if(m_hmStatistics.containsKey(strHost))
	    {
	        mcStatistics = m_hmStatistics.get(strHost);
	    }
	    else
	    {
	        mcStatistics = new MonConStatistics();
	    }
	    mcStatistics.setStatistics(strStatistics);
		m_hmStatistics.put(strHost, mcStatistics);
	}
	
	public synchronized MonConStatistics getStatisticalInformation(String strHost)
	{
		return m_hmStatistics.get(strHost);
	}
	
	public synchronized String[] getHosts()
	{
		return m_hmStatistics.keySet().toArray(new String[0]);
	}
    
    /**
     * The expected table total is the sum of source tables over all source servers of this
     * request. Example: 3 tables on one server and 2 on another give 5.
     */
    public void updateRegistrationStatus(OmniMetaData objMetaData, boolean bRegistration)
    {
        Request objRequest = objMetaData.getRequest(m_strRequest);
        int iExpTables = 0;
        for(String arServer : objRequest.getSourceServers())
        {
            iExpTables += objRequest.getSourceTables(arServer).length;
        }
        int iRegStatus;
        
        if(bRegistration)
        {
            iRegStatus = computeRegistrationStatus(iExpTables);
        }
        else
        {
            iRegStatus = computeDeregistrationStatus(iExpTables);
        }
        setRequestRegistrationStatus(iRegStatus);
    }

	/**
	 * Each server in m_hmServer must be a CaptureServer, or the cast fails. Example with 5
	 * expected: 5 registered gives REQUEST_REGISTERED, 3 gives REQUEST_PARTIALLYREGISTERED, 0
	 * gives REQUEST_DEREGISTERED. A count above 5 also gives partially registered.
	 */
	public  int computeRegistrationStatus(int iExpCount)
	{
	    synchronized(m_hmServer)
	    {
	    	int iRegCount = 0;
			CaptureServer mcServer = null;
	    	for(String serverName : getServers())
	    	{
				mcServer = (CaptureServer)m_hmServer.get(serverName);
				if(mcServer != null)
				{
					iRegCount += mcServer.getRegisteredTables();
				}
	    	}

	    	if(iRegCount == iExpCount)
	    	{
	    		return MonConData.REQUEST_REGISTERED;
	    	}
	    	else if(iRegCount > 0)
	    	{
	    		return MonConData.REQUEST_PARTIALLYREGISTERED;
	    	}
	    	return MonConData.REQUEST_DEREGISTERED;
	    }
	}
	
	public  int computeDeregistrationStatus(int iExpCount)
	{
	    synchronized(m_hmServer)
	    {
	    	int iActTables = 0,iDeregCount = 0,iDeregFailCount = 0, iRegCount = 0;
			CaptureServer mcServer = null;
	    	for(String serverName : getServers())
	    	{
	    	    mcServer = (CaptureServer)m_hmServer.get(serverName);
				if(mcServer != null)
				{
					iDeregCount += mcServer.getDeregisteredTables();
					// Failed deregistrations and failed registrations both count toward the
					// deregistered total.
					iDeregFailCount += mcServer.getDeregisteredFailTables()+ mcServer.getRegisteredFailedTables();
					iRegCount += mcServer.getRegisteredTables();
					iActTables += mcServer.getTables().length;
				}
	    	}
			iDeregCount += iDeregFailCount;
			// Tables missing from the actual server configuration count as deregistered.
			if(iActTables < iExpCount)
			{
				iDeregCount += iExpCount - iActTables;
			}
			
			// Registered is tested first. Example with 5 expected: 4 tables on the servers, 2
			// deregistered, 1 failed and none registered gives 2+1+1=4, which is not 5, so the
			// result is REQUEST_PARTIALLYDEREGISTERED.
			if(iRegCount == iExpCount)
			{
				return REQUEST_REGISTERED;
			}
			else if(iDeregCount == iExpCount)
			{
				return REQUEST_DEREGISTERED;
			}
			return REQUEST_PARTIALLYDEREGISTERED;
	    }
	}

	public void setDateTime()
	{
	    Date dateRefreshed = new Date();
        // Stores the text form of the current Date.
        m_strDateTime = ""+dateRefreshed;
	}
	
    public String getDateTime()
    {
        return m_strDateTime;
    }
    
    public void setExpQueueTableCount(String strServer, int iTableToBeDeleted)
    {
        m_hmQueueDeleteStatus.put(strServer, iTableToBeDeleted);
    }
    
    /**
     * Ensures a server entry exists, clears it, and seeds one QUEUE_STATE_UNKNOWN status per
     * expected table. Example: an expected count of 3 creates keys "0", "1" and "2". A server with
     * no expected count gets no placeholders.
     */
    public void initializeResponse(String strServer)
    {
        synchronized(m_hmQueueDeleteStatus)
        {
            int iExpCount = getExpQueueTableCount(strServer);
            MonConServer mcServer = m_hmServer.get(strServer);
            if(mcServer == null)
            {
                mcServer = addRegEntry(strServer);
            }
            mcServer.clear();
            for(int iTblCount = 0; iTblCount < iExpCount; iTblCount++)
            {
                mcServer.setQueueStatus(""+iTblCount, MonConServer.QUEUE_STATE_UNKNOWN);
            }
        }
    }

    /**
     * An unknown server counts as 0 expected tables.
     */
    public int getExpQueueTableCount(String strServer)
    {
        synchronized(m_hmQueueDeleteStatus)
        {
            Integer intValue = m_hmQueueDeleteStatus.get(strServer);
            if(intValue != null)
            {
                return intValue;
            }
            return 0;
        }
    }
    
	/**
	 * Sum over all servers, for example 3 + 2 = 5.
	 */
	public int getExpQueueTableCount()
	{
	    synchronized(m_hmQueueDeleteStatus)
	    {
			int iExpCount = 0;
			String[] arServers = m_hmQueueDeleteStatus.keySet().toArray(new String[0]);
			for(String arServer : arServers)
			{
				iExpCount += m_hmQueueDeleteStatus.get(arServer).intValue();
			}
			return iExpCount;
	    }
	}
	
	/**
	 * Sums deleted-queue responses over the same server keys as the expected total. Servers with
	 * no m_hmServer entry add nothing.
	 */
	public int getActualQueueDeletedResCount()
	{
	    synchronized(m_hmQueueDeleteStatus)
	    {
			int iActCount = 0;
		    MonConServer mcServer = null;
			for(String serverName : m_hmQueueDeleteStatus.keySet())
			{
				mcServer = m_hmServer.get(serverName);
				if(mcServer != null)
				{
				    iActCount += mcServer.getQueuesDeletedResponseCount();
				}
			}
	    	return iActCount;
	    }
	}

}
