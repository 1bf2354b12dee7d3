package norrabex.oe;

import norrabex.data.ControlRow;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.SyncRequestState;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *  A Synchronize retriever combines a copy of the source tables with
 *  the capture of subsequent changes.  When an instance of this class
 *  is run it first performs a <tt>Copy</tt> operation and, if that
 *  succeeds, continues with change capture.
 *
 *  <p>
 *  The internal states of a running <tt>SyncRetriever</tt> instance can be
 *  represented by the attribute combinations of a <tt>SyncRequestState</tt>
 *  instance.  See the documentation for that class for futher details.
 *
 *  @see SyncRequestState
 */
public final class SyncRetriever extends Retriever 
implements OeComponentIF, Runnable, ComponentRequestIF
{
	private static final OmniMessages omniMessages =
			MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG =
            OmniLogger.getOmniLogger(SyncRetriever.class);

    private String[] m_arSourceTables = null;
    private SyncCopyRetrieveProcessor m_copyProcessor = null;
    private SyncChangeRetrieveProcessor m_chgProcessor = null;
    /**
     * Passed to the copy processor on every run. It starts as the constructor's value and is
     * overwritten with 2 once change capture begins.
     */
    private int m_nWhereToStart = 1;
    private boolean m_bCopyComplete = false;
    private boolean m_bRunOnce = false;
    private boolean m_bSelectiveCopy;

    /**
     * Phase values handed to SyncRequestState.getSyncRequestState by setComponentRequestState.
     */
    public static final int SYNC_COPY_TABLES = 1;
    public static final int SYNC_CONTINUE = 2;
    
    /**
     *  Creates a dummy Retriever, used to call the matchesTemplate method.
     *
     *  @return a dummy Retriever with nothing set. 
     */
    public static SyncRetriever createTemplate() {
        // Built through the private constructor, so the source server, table list and description
        // are left unset. It is meant only for matchesTemplate.
        return new SyncRetriever();
    }

    /**
     *  Default constructor; leaves all fields at their defaults.
     */
    private SyncRetriever () {
        super();
    }

    /**
     *  Constructs a new <tt>SyncRetriever</tt> object.
     *
     *  @param nShutdownPriority 
     *      Indicates whether or not the thread created by this class
     *      should be considered critical for the application.  If it
     *      is considered to be critical (nShutdownPriority is greater than
     *      or equal to ShutdownStatus.CRITICAL_COMPONENT_PRIORITY) and
     *      a fatal error occurs with this thread the application will
     *      be shutdown when the requested application shutdown delay
     *      expires.
     *  @param sRequestId The request id for this retriever instance.
     *  @param srcServer The source metadata server.
     *  @param sTableNames The names of the tables that should be copied
     *  and synchronized.  It is expected that these table names
     *  will be quoted if quoted names are supported by the source server.
     *  @param nWhereToStart How to determine what part of the
     *  audit log to start processing.
     *  @param csCoupler The component coupler that will be used 
     *  for dependent processes.
     *  @param bSelectiveCopy Whether the copy is selective.
     */
    public SyncRetriever(
    	int nShutdownPriority, 
    	String sRequestId, 
    	OmniServer srcServer, 
    	String[] sTableNames,
        int nWhereToStart, 
        ComponentCoupler csCoupler, boolean bSelectiveCopy) 
    {
        super(
                ComponentCreator.getUniqueRequestThreadName(
                        "SyncRetriever",sRequestId),
                nShutdownPriority, 
                sRequestId,
                srcServer,  
                csCoupler);
        m_arSourceTables = sTableNames;
        m_nWhereToStart = nWhereToStart;
        m_bSelectiveCopy = bSelectiveCopy;
        Object[] args =
        {
                m_sourceServer.getServerLabel(),
                sRequestId
        };
        m_sDescription = omniMessages.descCopyRetriever(args);
        // This constructor marks the component restartable up front and the run-once constructor
        // does not. Either way, runCopy clears the flag and runChange sets it again.
        setRestartable(true);
    }

    /**
     *  Constructs a new <tt>SyncRetriever</tt> object.
     *
     *  @param nShutdownPriority 
     *      Indicates whether or not the thread created by this class
     *      should be considered critical for the application.  If it
     *      is considered to be critical (nShutdownPriority is greater than
     *      or equal to ShutdownStatus.CRITICAL_COMPONENT_PRIORITY) and
     *      a fatal error occurs with this thread the application will
     *      be shutdown when the requested application shutdown delay
     *      expires.
     *  @param sRequestId The request id for this retriever instance.
     *  @param srcServer The source metadata server.
     *  @param sTableNames The names of the tables that should be copied
     *			and synchronized.  It is expected that these table names
     *          will be quoted if quoted names are supported by the source server.
     *  @param nWhereToStart How to determine what part of the
     *              audit log to start processing.
     *  @param bRunOnce Whether or not this retriever will be considered resumable.
     *  @param csCoupler The component coupler that will be used 
     *  for dependent processes.
     */
    public SyncRetriever(
			int nShutdownPriority, 
			String sRequestId, 
			OmniServer srcServer, 
			String[] sTableNames,
	        int nWhereToStart, 
	        boolean bRunOnce,
	        ComponentCoupler csCoupler) 
    {
        super(
                ComponentCreator.getUniqueRequestThreadName(
                        "SyncRetriever",sRequestId),
                nShutdownPriority, 
                sRequestId,
                srcServer,  
                csCoupler);
        m_arSourceTables = sTableNames;
        m_nWhereToStart = nWhereToStart;
        // The run-once constructor never requests a selective copy.
        m_bSelectiveCopy = false;
        Object[] args =
        {
            m_sourceServer.getServerLabel(),
            sRequestId
        };
		m_sDescription = omniMessages.descSyncRetriever(args);
        m_bRunOnce = bRunOnce;
    }

    /**
     * This method actually executes the work to retrieve the
     * copy and the changes.  It first runs the copy and if that
     * was successful immediately follows that up with a call
     * to the runChange() method.
     */
    protected void runRetriever() throws InterruptedException
    {
        // Change capture starts only when the copy succeeded and no stop was requested. A stop
        // after a successful copy ends the run quietly. A failed copy always ends in the exception
        // below.
        boolean bContinue = runCopy();
        if ( bContinue )
        	runChange();
        if ( !m_bCopyComplete ) {
			Object[] arg = { m_sRequestId };
			String sError = omniMessages.retSyncEndingFailed(arg);
            throw new RetrieverRuntimeException(sError);
        }
    }

    public boolean isReady()
    {
    	// The base readiness check comes first. Before change capture starts there is no change
    	// processor, so only the base result counts.
    	if ( !super.isReady() )
    		return false;
    	// once change capture has started, its processor must be ready too
    	if ( m_chgProcessor != null && !m_chgProcessor.isReady() )
    		return false;
        return true;
    }

    /**
     *  Overrides the <tt>Retriever</tt>'s destroy() method to make sure that
     *  all objects and components owned by this instance are destroyed.
     */
    public void destroy()
    {
    	// Either processor may still be null if the run never reached its phase, hence the checks.
    	super.destroy();
        if ( m_copyProcessor != null )
        	m_copyProcessor.destroy();
        if ( m_chgProcessor != null )
        	m_chgProcessor.destroy();
    }

    /**
     * Forwards sync control row instructions to the Copy or Change
     * processors as appropriate.
     *
     * @param control The control row instruction to be forwarded
     * to the processors.
     */
    public void sendInstruction(ControlRow control) {
        // Once change capture has started, its processor receives every instruction. Before
        // runCopy has created a processor, the instruction is dropped.
        if ( m_chgProcessor != null )
            m_chgProcessor.sendInstruction(control);
        else if ( m_copyProcessor != null )
            m_copyProcessor.sendInstruction(control);
	}

    /**
     *  Sets the current state of the current request being processed by the
     *  thread described by this component.
     */
    public void setComponentRequestState (
    	String sRequestId, 
        RequestState requestState, 
        String sError)
    {
        // Generic states are converted to a sync state. The phase is inferred from whether the
        // change processor exists, so a state reported during the copy maps to SYNC_COPY_TABLES.
        if ( requestState instanceof SyncRequestState == false ) {
            int nPhase = (m_chgProcessor!=null) 
                ? SYNC_CONTINUE
                : SYNC_COPY_TABLES;
            requestState = SyncRequestState.getSyncRequestState(
                requestState.isActive(),
                requestState.hasErrors(),
                nPhase);
        }
        setRequestState(sRequestId, m_sSessionID, requestState, sError);
    }

    public boolean matchesTemplate(AbstractComponent template)
    {
    	// Any other kind of component is rejected before the inherited comparison runs.
    	if ( !(template instanceof SyncRetriever) )
    		return false;
    	return super.matchesTemplate(template);
    }

    ///-------------------------------------------------------------------
    /// Private Methods
    ///-------------------------------------------------------------------
    /**
     *  This method runs the copy processor to copy tables.
     */
    private boolean runCopy() throws InterruptedException {    	
        // The copy phase stays non-restartable until change capture begins.
        setRestartable(false);
        setComponentRequestState(
                m_sRequestId, 
                SyncRequestState.REQ_COPY_STATE_ACTIVE, 
                null);
        m_copyProcessor = new SyncCopyRetrieveProcessor(this, m_Request, 
                                            m_sourceServer, m_RetrieverStatistics, 
                                            m_sSessionID,
                                            m_arSourceTables, m_nWhereToStart, 
                                            m_fatalErrorCounter,
                                            this.m_bSelectiveCopy);
        m_copyProcessor.runRetrieve();
        // Kept in a field because runRetriever checks it again after change capture has returned.
        m_bCopyComplete = m_copyProcessor.wasCopySuccessfull();
        if (!m_bCopyComplete || m_copyProcessor.isRequestStopping()){
        	return false;
        }
        return true;
    }

    /**
     *  This method actually runs the change capture processor to continue
     *  after having copied the tables.
     */
    private void runChange() throws InterruptedException {
        setRestartable(true);
    	setComponentRequestState(
    	        m_sRequestId,
    	        SyncRequestState.REQ_CHANGE_STATE_ACTIVE,
    	        null);
    	// Any later runCopy on this instance passes this value instead of the constructor's.
    	m_nWhereToStart = 2;

		// Assigned before runRetrieve, so sendInstruction, isReady and the phase inference switch
		// to it while it runs. Unlike the copy processor, it gets no table list or start position,
		// only the input pipe and coupler.
		m_chgProcessor = new SyncChangeRetrieveProcessor(
		        this,
				m_Request,
				m_sourceServer,
				m_RetrieverStatistics,
				m_sSessionID,
				m_fatalErrorCounter,
				getCSInputPipe(),
				m_csCoupler,
                m_bAlwaysUseRpLog,
                mLatencyStatistics);
        m_chgProcessor.runRetrieve();
    }

}
