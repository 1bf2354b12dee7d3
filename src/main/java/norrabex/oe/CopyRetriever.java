/*
 * Runs a COPY request on the source side as a single retriever, passing null as the target server.
 * The constructor only stores the source table names. runRetriever builds a new
 * CopyRetrieveProcessor from the request, source server, statistics, session, tables and fatal
 * error counter with the flag false, then runs it. sendInstruction and destroy forward to that
 * processor, so they rely on runRetriever having created it.
 */
package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * @noinspection unchecked
 */
public final class CopyRetriever
extends Retriever 
implements OeComponentIF, Runnable
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger		LOG = OmniLogger.getOmniLogger(CopyRetriever.class);
	protected CopyRetrieveProcessor 	m_copyProcessor = null;
	private String[] 					m_arSourceTables = null;
	
	public static CopyRetriever createTemplate()
	{
		return new CopyRetriever();
	}
	
	
	private CopyRetriever()
	{
		// dont remove - for template processing
	}
	
	
	public CopyRetriever(int			nShutdownPriority,
						 String 		sRequestId, 
						 OmniServer 	srcServer,
						 String[]		sTableNames)
	{
		super(	ComponentCreator.getUniqueRequestThreadName("CopyRetriever", sRequestId),
				nShutdownPriority,
	 		    sRequestId,
	 		    srcServer,
	 		    null);
	 		    
		// The array is stored as given and handed to the processor when retrieval starts.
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
		// The base component is destroyed first, and only then is the processor destroyed.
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

	
	
	protected void runRetriever() 
	throws InterruptedException
	{
		// A new processor is built on each run; the last argument is false here, while
		// CopyRetrieverThread passes true.
		m_copyProcessor =
			new CopyRetrieveProcessor(
				this,
				m_Request,
				m_sourceServer,
				m_RetrieverStatistics,
				m_sSessionID,
				m_arSourceTables,
				m_fatalErrorCounter,
				false);
						
		m_copyProcessor.runRetrieve();	
	}	
}
