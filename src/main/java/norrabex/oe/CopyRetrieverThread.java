/*
 * Runs COPY retrieval as a RetrieverThread that carries a thread id. runRetriever builds a
 * CopyRetrieveProcessor over the stored source tables with the flag true and runs it.
 * sendInstruction and destroy forward to that processor. isTableRetrieveError and
 * combineStatistics let a caller check this thread's outcome and merge its statistics.
 * shutDownComponent stops the thread without a restart once its coupled retriever has stopped.
 */
package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * @noinspection unchecked
 */
public final class CopyRetrieverThread 
extends RetrieverThread 
implements OeComponentIF, Runnable
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger		LOG = OmniLogger.getOmniLogger(CopyRetrieverThread.class);
	
	protected CopyRetrieveProcessor		m_copyProcessor = null;
	private String[] 					m_arSourceTables = null;
	
	public static CopyRetrieverThread createTemplate()
	{
		return new CopyRetrieverThread();
	}
	
	
	private CopyRetrieverThread()
	{
		// dont remove - for template processing
	}
	
	
	public CopyRetrieverThread(int				nShutdownPriority,
							   String 			sRequestId, 
							   OmniServer 		srcServer, 
							   String[]			sTableNames,
							   int				nThreadId)
	{
		// The base class receives the thread id where the single retriever passes a null target
		// server.
		super(	ComponentCreator.getUniqueRequestThreadName("CopyRetrieverThread", sRequestId),
				nShutdownPriority,
	 		    sRequestId,
	 		    srcServer,
	 		    nThreadId);
	 		    
		m_arSourceTables = sTableNames;

		Object args[] =
		{
			srcServer.getServerLabel(),
			sRequestId
		};
			
		m_sDescription = omniMessages.descCopyRetriever(args);

		// COPY RETRIEVER CANNOT BE RESTARTED
		setRestartable(false);
	}

	

	
	public void destroy()
	{
		super.destroy();
		
		m_copyProcessor.destroy();
	}	
	

	public void sendInstruction(ControlRow control)
	{
		m_copyProcessor.sendInstruction(control);
	}
	
	
	
	public boolean matchesTemplate(AbstractComponent template)
	{
		// first check for class
		if ( (template instanceof CopyRetriever ) == false )
		{
			return false;
		}
		return super.matchesTemplate(template);
	}


	/**
	 * For RETRIEVERs that run as independant Retriever threads
	 */
	
	public boolean isTableRetrieveError()
	{
		// Before runRetriever has created the processor, this reports no error. After that, it
		// returns the processor's own m_bTableRetrieveError field.
		if ( m_copyProcessor != null
			 &&
			 m_copyProcessor.m_bTableRetrieveError
			)
		{
			return true;
		}
		return false;
	}
	

	
	public void combineStatistics(RetrieverStatistics retStats)
	{
		// Only retStats is changed: this thread's counters are merged into it, and this thread's
		// own statistics are left as they were.
		retStats.combineStatistics(m_RetrieverStatistics);	
	}
	
	
	
	protected void runRetriever() 
	throws InterruptedException
	{
		// The last argument is true here, where CopyRetriever passes false for the same processor
		// class.
		m_copyProcessor =
			new CopyRetrieveProcessor(
				this,
				m_Request,
				m_sourceServer,
				m_RetrieverStatistics,
				m_sSessionID,
				m_arSourceTables,
				m_fatalErrorCounter,
				true);
						
		m_copyProcessor.runRetrieve();	
	}	

    public void shutDownComponent()
    {
    	LOG.logInfo("Shutting down " + m_sName + " because the Retriever coupled "
			+ "with it has stopped.");
		
		// Set the Re-startable flag to false as we do not want this to happen
		setRestartable(false);
		LOG.logInfo("Stopping " + m_sName);

		// The restart flag is cleared first, so stopComponent runs with restarting already turned
		// off.
		stopComponent();
    }
}
