package norrabex.oe;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.CaptureQueueStat;
import norrabex.oe.statistics.QueueStatistics;
import norrabex.oe.statistics.QueueStatisticsCache;
import norrabex.oe.statistics.QueueStatisticsCacheList;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.replicationqueue.QueueFactory;
import norrabex.replicationqueue.QueueHandlerIF;
import norrabex.replicationqueue.QueueQueryException;
import norrabex.util.AutoIncrement;
import norrabex.util.Globals;

/**
 * Runs one worker thread that takes delete and statistics tasks from m_messageQueue one at a time.
 * The handler map and connection cache are reached only through processTask on that thread.
 */
public class QueueCLIPCommandProcessor extends AbstractComponent 
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(QueueCLIPCommandProcessor.class);
	
	private static final String MSG_QUEUE_NAME = "QOperationQueue";
	
	private static final String NEWLINE = System
			.getProperty("line.separator");
	
	/**
	 * a single instance of QueueCLIPCommandProcessor class is allowed
	 */
	private static QueueCLIPCommandProcessor m_queueCommandProcessor;

	/**
	 * reflects if this instance is the valid instance of the handler. It is
	 * turned off when the processing thread stops, so that a new instance
	 * gets created on the next request.
	 */
	private volatile boolean m_bValidInstance = true;

	/**
	 * Brief description of the event queue
	 */
	private final String m_sDescription;

	/**
	 * cached queueHandler objects for each server with queues
	 */
	private HashMap<String, QueueHandlerIF> m_queueHandlerMap;

	private OmniMetaData m_metadata;

	private OmniHost m_localHost;
	
	/**
	 * cache for the connections used by the queue operations
	 */
	private DBMSConnectionCache m_connCache;

	/**
	 * cuncurrent queue of objects to process
	 */
	private Queue m_messageQueue;

	/**
	 * stores queue statistics for all requests and for all servers queues
	 */
	private final QueueStatisticsCacheList m_queueStatsCacheList;

	/**
	 * defines the timeout for client threads wait during statistics collection
	 * of queues.
	 */
	private static final int QUEUE_STAT_WAIT_TIME = 10000;

	private QueueCLIPCommandProcessor(String sName) {
		super(sName, 60);

		// When the thread stops it is not restarted. getInstance builds a new instance instead,
		// once m_bValidInstance turns false.
		super.setRestartable(false);
		
		m_sDescription = omniMessages.descQueueClip();
		m_metadata = OmniMetaData.getInstance();
		m_localHost = OmniCore.getLocalHost();
		
		// creating the map to remember the queue handlers for all the sources
		m_queueHandlerMap = new HashMap<String, QueueHandlerIF>();
		
		// create a simple cache for connections
		m_connCache = new DBMSConnectionCache();
		
		// create the message queue
		m_messageQueue = new Queue(MSG_QUEUE_NAME);

		m_queueStatsCacheList = new QueueStatisticsCacheList();
	}

    /**
     * Creates a template QueueCLIPCommandProcessor to be used as a factory.
     */
    private QueueCLIPCommandProcessor()
    {
        m_sDescription = "";
        m_queueStatsCacheList = null;
    }

    public static QueueCLIPCommandProcessor createTemplate()
    {
        return new QueueCLIPCommandProcessor();
    }

	/**
	 * Synchronized so two callers cannot both create and start a worker. A replacement gets a
	 * fresh AutoIncrement suffix in its name.
	 */
	public static synchronized QueueCLIPCommandProcessor getInstance() {
		if (m_queueCommandProcessor == null
				|| !m_queueCommandProcessor.isValidInstance()) {
			m_queueCommandProcessor = new QueueCLIPCommandProcessor(
					"QueueClipCommandProcessor" + AutoIncrement.getNext());
			m_queueCommandProcessor.start();
		}
		return m_queueCommandProcessor;
	}

	/**
	 * Generates a ${@link DbmsTask} object and inserts into ${@link #m_messageQueue}
	 * <p>This object being present in the queue is further processed by the run() method
	 * @param request - Request object representing the request for which queues are to be removed
	 * @param msgRequest - OmniMessage for the aCLIP request.
	 */
	public void deleteQueue(Request request, OmniMessage msgRequest) {
		
		// A null server means the queues are deleted on every source server of the request. The
		// caller does not wait for the deletion.
		DbmsTask delTask = new DbmsTask(request, null, msgRequest);
		
		m_messageQueue.insert(delTask);
	}

    /**
     * Queues a delete task for the queues of the request on the given server.
     * 
     * @param request
     *            - Request object representing the request for which queues are to be removed
     * @param server
     *            - OmniServer object which is requested
     * @param msgRequest - OmniMessage for the aCLIP request.
     */
    public void deleteQueue(Request request, OmniServer server, OmniMessage msgRequest)
    {
    	DbmsTask delTask = new DbmsTask(request, server, msgRequest);
		
		m_messageQueue.insert(delTask);
    }

	/**
	 * Fetch the statistics about the number of rows and transactions for a
	 * given request.
	 * 
	 * @param request
	 *            - Request object representing the request for which queue
	 *            statistics is to be fetched
	 * @param msgRequest
	 *            - OmniMessage for the aCLIP request
	 * 
	 * @throws InterruptedException
	 */
	public void getQueueStatistics(Request request, OmniMessage msgRequest)
			throws InterruptedException {
		getQueueStatistics(request, null, msgRequest);
	}

	/**
	 * Fetch the statistics about the number of rows and transactions for a
	 * given request.
	 * 
	 * <p>Its synchronous because after refreshing the queue statistics the result needs to
	 * be set on the msgRequest which the calling method needs to be sending back to the 
	 * omni client.
	 * 
	 * @param request
	 *            - Request object representing the request for which queue
	 *            statistics is to be fetched
	 * @param reqServer
	 *            - server on which the stats are to be collected
	 * @param msgRequest
	 *            - OmniMessage for the aCLIP request
	 * 
	 * @throws InterruptedException
	 */
	public void getQueueStatistics(Request request, OmniServer reqServer,
			OmniMessage msgRequest) throws InterruptedException {

		// Holds one entry per server, null where nothing is cached. A single null sends the whole
		// request to the worker, which then queries only the servers lacking a cached entry.
		QueueStatistics[] queueStats = fetchCachedQueueStats(request, reqServer);
		
		if(isStatsComplete(queueStats))
		{
			// we have all the stats we need so return from here.
			msgRequest.setResponse(getQueueStatisticsResponse(queueStats));
			return;
		}
				
		if (LOG.isDebugEnabled()) {
			LOG
					.logDebug("Need to query database to get queue stats for request "
							+ request.getLabel());
		}
		
		// there are no cached statistics, so create the task here
		DbmsTask statTask = new DbmsTask(request, reqServer, msgRequest);
		
		// put the task in the message queue for processing and synchronize on the task
		// so we can wait for the task to get done.
		m_messageQueue.insert(statTask);
		
		// Waits at most QUEUE_STAT_WAIT_TIME (10 seconds). The worker posts the event while
		// holding the same monitor.
		synchronized(statTask.getEvent())
		{
			statTask.getEvent().waitForEvent(QUEUE_STAT_WAIT_TIME);
		}
		
		// if no response is found, then set a timeout response on the message
		if(!msgRequest.isResponse())
		{
			Object [] args = { request.getLabel() };
			String sMsg = omniMessages.rmQueueStatsTimeout(args);
			msgRequest.setTimeoutResponse(sMsg);
		}
	}
	
	/**
	 * Monitors the queue for delete and statistics requests.
	 * <p>
	 * Each task taken from the queue is processed by the appropriate
	 * operation (delete or statistics) and its event is posted when done,
	 * so that a waiting client thread is signaled.
	 */
	@Override
	public void run()
    {   
        boolean bDiedNormally = false;
        String sError = null;
        String sInternalError = omniMessages.unexpectedInternalError();
        Object[] singleArg = { m_sName };
        LOG.logInfo(omniMessages.componentRunning(singleArg));

        setState(State.STATE_RUNNING);
        try
        {
            State oldState = null;
            while(!isShutdownSet())
            {
                DbmsTask queueTask;
                try
                {
                    oldState = setState(State.STATE_WAIT_WORK);
                    // Returns null after 5 minutes with no task. That counts as idle, and the
                    // connections are then closed below.
                    queueTask = (DbmsTask) m_messageQueue.removeOrWait(300000);    // 5 minute wait
                }
                catch(InterruptedException except)
                {
                    // An interrupt only restarts the loop; the thread stops only when
                    // isShutdownSet is true.
                    continue;
                }
                finally
                {
                    // Puts back the state that was in force before the wait.
                    setState(oldState);
                }
                
                boolean bWorkDone = false;	// Flag to check if work was actually done
                try
                {
                	if(queueTask != null)
                	{
                		processTask(queueTask);
                		// Counts as work even when processTask returns false for an unknown task
                		// type, so connections are not expired in that case.
                		bWorkDone = true;
                		
                		synchronized(queueTask.getEvent())
                		{
                			queueTask.getEvent().post("Completed");
                		}
                	}
                }
                catch(Exception except)
                {
                	LOG.logError(except.getMessage());
                	
                    // Set the error response for the DbmsTask. Doing this will enable the 
                    // waiting client thread to be awakened and notified.
                	queueTask.setErrorResponse(getErrorString(queueTask, except));
                	
                	// Posting the error as the description of the error will
                	// not matter to one who is waiting to be signalled. The waiting
                	// client thread, once it gets control will check back the 
                	// response and dispatch accordingly.
                	synchronized(queueTask.getEvent())
                	{
                		queueTask.getEvent().post(except.getMessage());
                	}
                	
                    // Rethrow the unchecked exception. It will be interpreted below 
                	// by the main exception handler. 
                    if(except instanceof RuntimeException)
                    {
                        // A checked exception such as QueueQueryException keeps the thread
                        // running. A runtime exception ends the loop: IllegalStateException is
                        // logged with its own message, and anything else stops the thread with the
                        // generic internal error.
                        throw (RuntimeException) except;
                    }
                }
                
                // below code will be executed only if there was no work done. 
                // If any work was done, the thread will come back and loop for 
                // rest of the messages in the queue
                if(!bWorkDone)
                {
                	m_connCache.expireAllConnections();
                }
            } 
            bDiedNormally = true;
        }
        catch(IllegalStateException except)
        {
            sError = except.getMessage();
            LOG.logError(sError);
        }
        // All serious exceptions marked unchecked, allow them to pass through
        finally
        {
            setState(State.STATE_STOPPING);
            // Turn off the valid instance flag, so whoever checks will know that
            // this thread is not active anymore.
            m_bValidInstance = false;
            
            //close the connections
            m_connCache.expireAllConnections();
            
            if(bDiedNormally)
            {
                exitThread(State.STATE_STOPPED_NORMAL);
            }
            else
            {
                if(sError == null)
                {
                    sError = sInternalError;
                }
                LOG.logError(sError);
                exitThread(State.STATE_STOPPED_ERROR, sError);
            }
        }    
    }

	/**
	 * do nothing because the member variables such as m_messageQueue
	 * m_queueStatsCacheList cannot be set to null as the objects
	 * may still be in use by waiting clients.
	 */
	@Override
	public void destroy() {

	}

	/**
	 * returns true if the passed in template is of type
	 * QueueCLIPCommandProcessor, false otherwise
	 */
	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		return template instanceof QueueCLIPCommandProcessor;
	}

	/**
	 * Returns a general description of the CLIP handler.
	 */
	@Override
	public String getDescription() {
		return m_sDescription;
	}
	
	/**
	 * Obtain a queue handler for estimating queue statistics and/or for
	 * deleting a queue. Handlers are cached per server label.
	 */
	private QueueHandlerIF getQueueHandler(OmniServer server)
	{
		QueueHandlerIF queueHandler;
		
		// fetch the handler for the current server
		String srcServerLbl = server.getServerLabel();
		
		// Handlers are kept for the lifetime of this instance, one per server label.
		if(m_queueHandlerMap.containsKey(srcServerLbl))
		{
			queueHandler = m_queueHandlerMap.get(srcServerLbl);
		}
		else
		{
            queueHandler = QueueFactory.getQueueHandler(server);
			m_queueHandlerMap.put(srcServerLbl, queueHandler);
		}
		
		return queueHandler;
	}
	
    /**
     * Obtain a connection from connection cache
     * 
     * @throws GdbcSqlException
     */
    private GdbcConnection getConnectionFromCache(OmniServer server)
            throws GdbcSqlException
    {
        return m_connCache.getConnection(server);
    }
    
    /**
     * Returns true if this is a valid handler instance. Returns false otherwise
     */
    private boolean isValidInstance()
    {
        return m_bValidInstance;
    }
	
	/**
	 * Delete the queues of the request on its source servers, or only on the
	 * requested server if one is given.
	 * 
	 * <p>
	 * called from within the thread
	 * 
	 * @param request
	 *            - Request object whose queues are to be deleted
	 * @param srcServer
	 *            - requested server, or null for all source servers
	 * @throws QueueQueryException
	 *             Throws if deleting the queues failed on any server.
	 */
	private void deleteQueueCondition(Request request, OmniServer srcServer) throws QueueQueryException 
	{
		String [] sSrcServers = request.getSourceServers(m_localHost.getLabel());
		
		boolean bErrorEncountered = false;
		StringBuilder strBuff = new StringBuilder(100);
		
		for(String sSrcServer: sSrcServers)
		{
			// if the requested server is not null, then only the matching source server
			// is handled, unless the requested server is DMXCDCDB2Z
			if(srcServer != null && !srcServer.getDbmsType().isDMXCDCDB2Z()
					&& !sSrcServer.equals(srcServer.getServerLabel()))
			{
				continue;
			}
			// get the server object
			OmniServer server = m_metadata.getServerFromLabel(sSrcServer);
			
			// fetch the handler for the current server
			QueueHandlerIF queueHandler = getQueueHandler(server);
									
			try {
				// A failure on one server does not stop the loop. All failures are gathered and
				// reported in one exception at the end.
				queueHandler.deleteQueues(getConnectionFromCache(server), request);
			} catch (GdbcSqlException except) {
				bErrorEncountered = true;
				
				strBuff.append(except.toString()).append("; ").append(sSrcServer);
				
				// because an error has occurred on this connection, we need to close it
				// so that the subsequent queue operations work ok
				m_connCache.expireServer(server);
			}
		}
		
		if (bErrorEncountered) {

			Object[] args = { request.getLabel(), strBuff.toString() };
			throw new QueueQueryException(omniMessages.queueDeleteError(args));
		}
	}

    /**
     * Returns true if work has been done, otherwise returns false
     */
    private boolean processTask(DbmsTask queueTask) throws QueueQueryException
    {
        if (queueTask == null) {
            return false;
        }

        if (queueTask.isDeleteTask()) {
            return processDeleteTask(queueTask);
        }

        else if (queueTask.isStatisticsTask()) {
            return processStatisticsTask(queueTask);
        }
        
        return false;
    }

    /**
     * Returns true if work has been done, false otherwise
     * 
     * @throws QueueQueryException
     */
    private boolean processStatisticsTask(DbmsTask statQueueTask)
            throws QueueQueryException
    {
        QueueStatistics[] queueStats = queryQueueStatistics(statQueueTask
                .getRequest(), statQueueTask.getServer());

        // An empty array, for example from a request with no source servers, still gets a positive
        // reply.
        if (queueStats.length > 0)
        {
            statQueueTask.setResponse(getQueueStatisticsResponse(queueStats));
        }
        else
        {
            // if the array of stats is of zero length then simply send positive response back
            statQueueTask.setResponse("+OK");
        }
        return true;
    }

    /**
     * Returns true if work has been done, false otherwise
     * 
     * @throws QueueQueryException
     */
    private boolean processDeleteTask(DbmsTask delQueueTask)
            throws QueueQueryException
    {
        String sRequest = delQueueTask.getRequest().getLabel();
        OmniServer server = delQueueTask.getServer();
        String sServerLabel = (server == null ? "" : server.getServerLabel());
        Object[] args = { sRequest, sServerLabel };

        String sQueueDelBegin;
        String sQueueDelComplete;
        // The request-wide wording is used where deleteQueueCondition covers all source servers:
        // no server given, or a DMXCDCDB2Z server.
        if (server == null || server.getDbmsType().isDMXCDCDB2Z())
        {
            sQueueDelBegin = omniMessages.queueDeletionBegun(args);
            sQueueDelComplete = omniMessages.queueDeletionEnd(args);
        }
        else
        {
            sQueueDelBegin = omniMessages.queueDeletionBegunOnServer(args);
            sQueueDelComplete = omniMessages.queueDeletionEndOnServer(args);
        }
        LOG.logInfo(sQueueDelBegin, true);

        deleteQueueCondition(delQueueTask.getRequest(), delQueueTask.getServer());

        LOG.logInfo(sQueueDelComplete, true);
        return true;
    }
    
	/**
	 * Fetches cached statistics for all queues of the specified request from
	 * the requested server, or from all source servers if none is given.
	 * <p>An element is null where no cached statistics exist for the server.
	 * 
	 * @return list of QueueStatistics for all queues for a given request and the
	 *         given server
	 */
	private QueueStatistics[] fetchCachedQueueStats(final Request request, OmniServer reqServer) {
		String [] sServers;

		// The result keeps the order of sServers, one element per server. With no servers the
		// array is empty, and isStatsComplete then reports it complete.
		if (reqServer == null) {
			sServers = request.getSourceServers(m_localHost
					.getLabel());
		} else {
			sServers = new String[1];
			sServers[0] = reqServer.getLabel();
		}

		String sRequestLabel = request.getLabel();
		
		// the list of fetched queue statistics
		LinkedList<QueueStatistics> statsList = new LinkedList<QueueStatistics>();

		for (String sServer : sServers) {
			QueueStatisticsCache cache = m_queueStatsCacheList
					.getStatisticsCache(sRequestLabel, sServer);
			statsList.add(cache == null ? null : cache.getQueueStatistics());
		}
		
		return statsList.toArray(new QueueStatistics[0]);
	}
	
	/**
	 * True for an empty array.
	 */
	private static boolean isStatsComplete(QueueStatistics [] statsArray)
	{
		for(QueueStatistics queueStatistics : statsArray)
		{
			if(queueStatistics == null)
			{
				return false;
			}
		}
		
		// we have traversed the array and found no null element
		return true;
	}

	/**
	 * Fetch the statistics about the number of rows and transactions in each
	 * queue for a given request, using cached values where present.
	 * <p>
	 * called from within the thread
	 * 
	 * @throws QueueQueryException
	 *             Throws in the event of an error while querying the
	 *             statistics on a server.
	 */
	private QueueStatistics[] queryQueueStatistics(Request request, OmniServer reqServer)
			throws QueueQueryException {

		String [] sServers;

		if (reqServer == null) {
			sServers = request.getSourceServers(m_localHost
					.getLabel());
		} else {
			sServers = new String[1];
			sServers[0] = reqServer.getLabel();
		}

		String sRequestLabel = request.getLabel();
		String sError = null;
		
		StringBuilder strBuff = new StringBuilder(128);

		// the list of fetched queue statistics
		LinkedList<QueueStatistics> statsList = new LinkedList<QueueStatistics>();

		for (String sServer : sServers) {
			
			// check in the cached statistics list first and query the queue only
			// if no cached statistics exist
			QueueStatisticsCache cache = m_queueStatsCacheList.getStatisticsCache(sRequestLabel, sServer);
			
			if(cache == null || cache.getQueueStatistics() == null)
			{
				OmniServer server = m_metadata.getServerFromLabel(sServer);
				
				// fetch the handler for the current server
				QueueHandlerIF queueHandler = getQueueHandler(server);
				
				try {
					CaptureQueueStat qStat;
					long lStartTime = System.currentTimeMillis();
                    // DMXCDCDB2Z servers are queried with no connection, so none is opened or
                    // cached for them.
                    if (server.isDMXCDCDB2Z())
                    {
                        qStat = queueHandler.statisticsQueues(null, request);
                    }
                    else
                    {
                        qStat = queueHandler.statisticsQueues(getConnectionFromCache(server), request);
					}
					// Elapsed milliseconds in an int. This holds for waits up to 2^31 ms, about
					// 24.8 days.
					int nQueryTime = (int)(System.currentTimeMillis() - lStartTime);
					
					QueueStatistics queueStats = new QueueStatistics(sRequestLabel, sServer, qStat
							.getTransactionCount(), qStat.getRowCount());
					
					statsList.add(queueStats);
					// An existing cache entry is refreshed in place; otherwise a new entry is
					// added to the list.
					if(cache != null)
					{
						// update the cache with the current and the time it took to load this value
						cache.updateQueueStatistics(queueStats, nQueryTime);
					}
					else
					{
						// save a new cache object now at this moment in the cache list
						cache = new QueueStatisticsCache(queueStats, nQueryTime);
						m_queueStatsCacheList.saveStatisticsCache(cache);
					}
				} catch (GdbcSqlException except) {
					sError = except.toString() + ";" + server.getLabel();
				} finally {
					if (sError != null) {
						strBuff.append(sError);
						
						// because an error has occurred on this connection, we need to close it
                        // so that the subsequent queue operations work ok
                        m_connCache.expireServer(server);
					}
				}
			}
			else {
				statsList.add(cache.getQueueStatistics());
			}
		}

		// Any failed server makes the whole call throw. Statistics already fetched for other
		// servers stay cached, so a retry reuses them.
		if (sError != null) {
			throw new QueueQueryException(
					omniMessages.statQueryError(new Object[] {
					strBuff.toString(), request.getLabel()}));
		}

		return statsList.toArray(new QueueStatistics[0]);
	}
	
	/**
	 * Generate the response text from the QueueStatistics objects.
	 * 
	 * @param queueStats
	 *            the queue statistics objects to convert.
	 * @return the String output of the values
	 */
	private static String getQueueStatisticsResponse(QueueStatistics [] queueStats) {
		// Example output for one server: a leading newline, then Server: "S1", Reported: <now>,
		// and Pending rows: 120, txns: 4. Null entries are skipped, and every server shows the
		// same report time.
		StringBuilder strBuff = new StringBuilder(128);
		Date currDate = new Date();
		
		String sQueueServer = "Server: ";
		String sReported = "Reported: ";
		String sPendRows = "Pending rows: ";
		String sPendTrans = ", txns: ";
		String sDoubleQuotes= "\"";
		
		strBuff.append(NEWLINE);
		for(QueueStatistics queueStat: queueStats)
		{
			if(queueStat != null)
			{
				strBuff.append(sQueueServer).append(sDoubleQuotes);
				strBuff.append(queueStat.getServerLabel()).append(sDoubleQuotes);
				strBuff.append(NEWLINE);
				strBuff.append(sReported).append(Globals.formatDate(currDate));
				strBuff.append(NEWLINE);
				
				strBuff.append(sPendRows).append(queueStat.getRowCount());
				strBuff.append(sPendTrans).append(queueStat.getTransactionCount());
				strBuff.append(NEWLINE);
			}
		}
		
		return strBuff.toString();
	}
	
	/**
	 * Generate user defined error string. Based on the task type and oher
	 * params, it will set the appropriate error message
	 * 
	 * @param queueTask -
	 *            the dbms Task which caused the exception
	 * @param except
	 *            - Exception occured
	 * @return error string to send back to the user
	 */
	private static String getErrorString(DbmsTask queueTask, Exception except) {
		// Stays null for a task that is neither a delete nor a statistics task.
		String sQueueDelErr = null;

		String sRequestLabel = queueTask.getRequest().getLabel();
		OmniServer server = queueTask.getServer();

		if (queueTask.isDeleteTask()) {
			if (server != null) {
				sQueueDelErr = omniMessages.queueDeleteErrorOnServer(new Object[] {
						sRequestLabel, server.getLabel(), except.getMessage() });
			} else {
				sQueueDelErr = omniMessages.queueDeleteError(new Object[] {
						sRequestLabel, except.getMessage() });
			}
		}

		else if (queueTask.isStatisticsTask()) {
			sQueueDelErr = except.getMessage();
		}

		return sQueueDelErr;
	}
}
