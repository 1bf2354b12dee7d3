package norrabex.oe.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observer;

import norrabex.data.ControlRow;
import norrabex.dataflow.CopyRequestIF;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.CopyRetrieveProcessor;
import norrabex.oe.CopyRetrieverThread;
import norrabex.oe.Retriever;
import norrabex.oe.RetrieverInterruptionException;
import norrabex.oe.RetrieverRuntimeException;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.util.Counter;

/**
 * Copy thread manager to create CopyRetrieverThreads as specified by max copy threads
 * coordinate performing a copy across all the spawned retriever threads
 * 
 */
public class CopyThreadManager extends CopyRetrieveProcessor implements Observer
{

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyThreadManager.class);
	/** The number of threads to use for the request */
	private int m_nNumThreads; 
	/** Collection for all Copy Retriever Threads */
	private ArrayList<CopyRetrieverThread> m_CopyRetrieverThreads;
		
	/**
	 * Constructor
	 *
	 * @param owningRetriever The retriever component which initiated this retriever.
	 * @param request The associated request.
	 * @param sourceServer The associated source server.
	 * @param retStats The statistics observer to used by this retriever.
	 * @param sSessionId session id for this component
	 * @param sTableNames The list of tables to retrieve  
	 * @param fatalErrorCounter Counter maintained by Connect class indicating the number of times a fatal error has been received
	 * @param nNumThreads the concurrent copy number of threads
	 */
	public CopyThreadManager(OeComponentIF owningRetriever, 
			Request request, OmniServer sourceServer,
			RetrieverStatistics retStats, String sSessionId,
			String[] sTableNames, Counter fatalErrorCounter, int nNumThreads) 
	{
		super(owningRetriever, request, sourceServer, retStats, sSessionId,
		sTableNames, fatalErrorCounter,false);

		m_nNumThreads = nNumThreads;

		// With no table names, m_arSourceTables is left as set by the superclass constructor.
		if (sTableNames != null) {
			CopyRequestIF copyRequest = (CopyRequestIF) request;
			// For an ordered request, tables are put into the order the request lists them before
			// being split across threads.
			if (copyRequest.isOrdered()) {
				m_arSourceTables = orderTableNames(sTableNames);
			} else {
				m_arSourceTables = sTableNames;
			}
		}

	}
	
	/**
	 * Parallel Retriever Method.
	 * This method connects to the source database, sends a resync row,
	 * starts the copy retriever threads and waits for them to finish.
	 *  
	 */
	public void runParllelRetrieve()throws InterruptedException 
	{
		try 
		{
			// Runs first because it caps the thread count to the number of tables and resets the
			// success flags.
			initializeRetrieval();

			postRequestActiveEvent();

			if (!connectToDatabase(true)) {
				String sError = "Unable to connect to server "
						+ m_sourceServer.getServerLabel();
				RetrieverInterruptionException rie = new RetrieverInterruptionException(
						sError);
				// Flagged as a lost DBMS connection so handlers can tell it apart from other
				// interruptions.
				rie.setLostDbmsConnection();
				throw rie;
			}

			// Connected to database, initialize meters
			initializeMeter();
			setCopyMeterBeginCopy();		

			//Should a Resync row not already be be queued or have been sent then
			//we must send one to be safe.
			sendResync();		
			
			//Start's up Copy Retriever Threads
			startUpCopyThreads();
			
			//Wait for Multiple copy threads to finish the concurrent copy
			waitForCopyThreads();
			
			completeRequest();	
			
			//made it here table copied w/o error
			if (m_bAllTablesRetrieved)
				setCopySuccessfull();	

		} catch (RetrieverInterruptionException rie) 
		{
			// If we reach here, an error has occurred
			m_bTableRetrieveError = true;
			// Interruptions are recorded as a request error and not rethrown.
			String sMsg = rie.getMessage();
			m_retriever.setComponentRequestErrorState(m_sRequestId,true,sMsg);

			// If an output channel is available use it to send some messages
			if (m_bOutputChannelAvailable && m_RowWriter != null && !m_retriever.isComponentShutdownSet()) 
			{				
				sendBrokenChannelRow();
			}
		} catch (RetrieverRuntimeException rre) 
		{
			// Stop retrieving the table but don't shutdown this retriever
			m_bTableRetrieveError = true;
			String sError = rre.getMessage();
			m_retriever.setComponentRequestErrorState(m_sRequestId,true,sError);

			// Let segment parser know that this is likely a fatal error
			rre.setFatalError();
			
			// Runtime errors are rethrown after being marked fatal. The finally block still ends
			// the request and disconnects.
			throw rre;
			
		} finally 
		{
			if (m_timer.hasStatistics())
				LOG.logInfo(m_timer.toString()); // for diagnosing table
												// throughput time
			m_timer.reset();
			// An end-request row is sent only if a resync went out, to close it.
			if (m_bResyncSent)
				sendEndRequestRow();

			disconnectFromDbms();
			terminateRetrieval();

		}
	}
	/**
	 *  Wait for Copy Retriever Threads to finish to complete the request for this server.
	 */
	private void waitForCopyThreads()
	{
		if(m_CopyRetrieverThreads == null){ return; }
		// Polls every 5 seconds until the list is empty. Interrupts are swallowed, and a shutdown
		// empties the list, which ends the loop.
		while(m_CopyRetrieverThreads.size() > 0){
			try 
			{
				Thread.sleep(5000);
				monitorCopyThreads();
			} catch (InterruptedException ignore) {}
		}
	}
	
	/**
	 * Monitor the number of Copy retriever threads running, and clear the one's which have already finished.
	 */
	private void monitorCopyThreads()
	{	
		Iterator<CopyRetrieverThread> itor = m_CopyRetrieverThreads.iterator();
		// The scan stops as soon as shutdown is set, and the remaining threads are shut down
		// below.
		while(itor.hasNext() && !m_retriever.isComponentShutdownSet())
		{		
			CopyRetrieverThread curThread = itor.next();
			String sThreadName = curThread.getComponentName();
			State curState = curThread.getState();

			if(curState.isRunning())
			{
				LOG.logInfo("Copy Retriever thread is running: threadName= "+ sThreadName);
				continue;
			} else if (curState.isStarting())
			{
				LOG.logInfo("Copy Retriever thread is starting: threadName= "+ sThreadName);				
				continue;
			} else if (curState.isStopped() || curState.isStopping())
			{
				LOG.logInfo(" Copy Retriever thread stopped or stopping threadName= "+ sThreadName);
				LOG.logInfo( "Status for the this thread: "+curThread.getDetailedStatus());
				// A stopped thread's error marks the whole copy as failed (apply result 2). Its
				// statistics are merged before it is dropped.
				if(curThread.isTableRetrieveError())
				{
					m_bAllTablesRetrieved = false;
					m_nTargetApplyResults = 2;
				}
				curThread.combineStatistics(m_RetrieverStatistics);
				itor.remove();
				continue;
			}

			//Check if this thread failed attempting to retrieve table(s)
			LOG.logInfo( "Status for the this thread: "+curThread.getDetailedStatus());
			// A thread in any other state is dropped only if it reported a table error.
			if(curThread.isTableRetrieveError())
			{
				LOG.logInfo("Copy Retriever thread failed for threadName: "+sThreadName);
				m_bAllTablesRetrieved = false;
				m_nTargetApplyResults = 2;
				curThread.combineStatistics(m_RetrieverStatistics);
				itor.remove();
				continue;
			}
		}		
		
		if(m_retriever.isComponentShutdownSet())
		{
			LOG.logInfo("Shutting down Copy Retriever. ");
			if (!m_CopyRetrieverThreads.isEmpty())
			{
				m_bAllTablesRetrieved = false;
				m_nTargetApplyResults = 2;
			}
			shutdownCopyRetrieverThreads();	
		}
	}
	
	//Not applicable for CopyProcessManager threads
	@Override
	public void sendInstruction(ControlRow control) {
		
	}

	//Not applicable for CopyProcessManager threads
	@Override
	public void destroy() {
		
	}
	

	/**
	 * Startup Copy Retriever Threads needed to perform copy for this request for this server.
	 */
	protected void startUpCopyThreads()
	{
		int nShutdownPriority = ((Retriever) m_retriever).getShutdownPriority();
		String sRequestId = m_Request.getRequestID();
		String[] threadSourceTables;
		int nCurTableOffset = 0;
		// Integer division, and the last thread takes the remainder. For example, 10 tables on 3
		// threads gives 3, 3 and 4. m_nNumThreads must be above zero.
		int nPartitionSize = m_arSourceTables.length / m_nNumThreads;
		for(int nThreadId = 1; nThreadId <= m_nNumThreads; nThreadId++)
		{			
			//The left over of source tables for the last Retriever Thread.
			if(nThreadId == m_nNumThreads){
				nPartitionSize = m_arSourceTables.length - nCurTableOffset;
			}
			// The end index is exclusive, so the slices cover every table exactly once.
			threadSourceTables = Arrays.copyOfRange(m_arSourceTables, nCurTableOffset, nCurTableOffset+nPartitionSize);
			
			CopyRetrieverThread curThread = 
					new CopyRetrieverThread(nShutdownPriority, 
										sRequestId, 
										m_sourceServer,
										threadSourceTables, 
										nThreadId);
			m_CopyRetrieverThreads.add(curThread);
			curThread.start();
			nCurTableOffset += nPartitionSize;
		}
	}
	
	/** 
	 *  Retrieve list of source tables for given request and server label
	 */
	protected String[] getSourceTables(String sRequestId, String sServerLabel) {
		String[] sTableList = null;
		CopyRequestIF request = (CopyRequestIF) OmniMetaData.getInstance().getRequest(sRequestId);

		if (request != null) {
			sTableList = request.getSourceTables(sServerLabel);

			if (request.isOrdered()) {
				sTableList = orderTableNames(sTableList);
			}
		}

		return sTableList;
	}
	
	/*
	 * Utility method to reorder table names so that tables can be retrieved in a given order
	 */
	String[] orderTableNames(String[] a_arrTableNames) {

		// The result follows the request's order. Each request name is matched at most once, and
		// any unfilled slots stay null at the end. For example, request [A,B,C] with input [C,A]
		// gives [A,C].
		String[] orderedTableNames = new String[a_arrTableNames.length];
		String[] requestOrderedTableNames = m_Request.getSourceTables(m_sourceServer.getLabel());
		int nk = 0;

		for (int ni = 0; ni < requestOrderedTableNames.length && nk < orderedTableNames.length; ni++) {
			for (int nj = 0; nj < a_arrTableNames.length; nj++) {
				if (requestOrderedTableNames[ni].equals(a_arrTableNames[nj])) {
					orderedTableNames[nk] = requestOrderedTableNames[ni];
					nk++;
					break;
				}
			}
		}

		return orderedTableNames;
	}
	
	/**
	 * Initializes retrieval and limits the number of threads to the number of source tables
	 */
	protected void initializeRetrieval()
	{
		super.initializeRetrieval();
				
		//Check if we have minimum one table per thread
		if(m_nNumThreads > 1 && m_arSourceTables != null
			&& m_arSourceTables.length < m_nNumThreads)
		{
			LOG.info("Adjusting concurrent copy number of threads from "+m_nNumThreads +" to "+ Math.max(1, m_arSourceTables.length));
			m_nNumThreads = Math.max(1, m_arSourceTables.length);
		}
		
		m_CopyRetrieverThreads = new ArrayList<CopyRetrieverThread>(m_nNumThreads);
		// Reset to success (result 1) before threads start. monitorCopyThreads sets result 2 on
		// any thread failure.
		m_bAllTablesRetrieved = true;
		m_nTargetApplyResults = 1;
	}
	
	/**
	 * Shutdown copy retriever threads created by this Copy manager.
	 */
	public void shutdownCopyRetrieverThreads()
	{	
		Iterator<CopyRetrieverThread> itor = m_CopyRetrieverThreads.iterator();
		while(itor.hasNext())
		{		
			CopyRetrieverThread curThread = itor.next();
			String sThreadName = curThread.getComponentName();
			LOG.logInfo("Shutting down Copy Retriever thread "+sThreadName);
			curThread.shutDownComponent();
			curThread.combineStatistics(m_RetrieverStatistics);
			// Removing each thread empties the list, which lets waitForCopyThreads exit.
			itor.remove();
		}
	}
	
}
