/*
 * Runs a COPY request on the source side by handing retrieval to a CopyThreadManager, which works
 * with several threads. The constructor stores the table names and reads the number of threads
 * from the request's concurrent table copy setting. runRetriever then builds the manager from the
 * request, source server, statistics, session, tables, fatal error counter and that thread count,
 * and starts the parallel retrieval. destroy and sendInstruction forward to the manager, so they
 * depend on runRetriever having run.
 */
package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.support.CopyThreadManager;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * @noinspection unchecked
 */
public final class CopyRetrieverMultiThread
	extends Retriever
	implements OeComponentIF, Runnable
{
	private static final   OmniMessages omniMessages= MessageLoader.getInstance().getOmniMessages();
	public static final    OmniLogger          LOG = OmniLogger.getOmniLogger(CopyRetrieverMultiThread.class);
	/**
	 * Null until runRetriever creates it.
	 */
	protected CopyThreadManager m_copyThreadManager = null;
	private String[]            m_arSourceTables = null;
    /**
     * Filled from the request, not from the nNumThreads constructor argument.
     */
    private int                 m_nNumThreads;

	public static CopyRetrieverMultiThread createTemplate()
	{
		return new CopyRetrieverMultiThread();
	}


	private CopyRetrieverMultiThread()
	{
		// dont remove - for template processing
	}


	public CopyRetrieverMultiThread(int             nShutdownPriority,
                                    String          sRequestId,
                                    OmniServer      srcServer,
                                    String[]        sTableNames,
                                    int             nNumThreads
                                    )
	{
		super(	ComponentCreator.getUniqueRequestThreadName("Parallel_CopyRetriever", sRequestId),
				nShutdownPriority,
	 		    sRequestId,
	 		    srcServer,
	 		    null);

		m_arSourceTables = sTableNames;
        // This reads m_Request just after the base constructor runs, so it relies on that
        // constructor having set the request for sRequestId.
        m_nNumThreads = m_Request.getNumberOfConcurentTableCopy();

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

        // The base destroy runs before the thread manager is destroyed.
        m_copyThreadManager.destroy();
	}


	public void sendInstruction(ControlRow control)
	{
        m_copyThreadManager.sendInstruction(control);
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
        // The manager gets the same inputs a CopyRetrieveProcessor gets in CopyRetriever, plus the
        // thread count and minus the boolean flag.
        m_copyThreadManager = new CopyThreadManager(
                                    this,
                                    m_Request,
                                    m_sourceServer,
                                    m_RetrieverStatistics,
                                    m_sSessionID,
                                    m_arSourceTables,
                                    m_fatalErrorCounter,
                                    m_nNumThreads);
		m_copyThreadManager.runParllelRetrieve();
	}
}
