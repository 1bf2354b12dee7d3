package norrabex.oe;

import java.util.Observable;
import java.util.Observer;

import norrabex.data.ControlRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Counter;

/**
 * This is the parent class for Retriever classes that support various DBMSs.
 * Features that are common to all targets can be provided here.
 */
public abstract class RetrieverThread extends DbmsSavvyComponent implements Observer {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(RetrieverThread.class);

	/**
	 * The <code>OmniHost</code> object for this component's host source system.
	 */
	protected OmniHost m_sourceHost = null;

	/**
	 * The <code>OmniServer</code> object for this component's source server
	 * source system.
	 */
	protected OmniServer m_sourceServer = null;
	
	/**
	 * The server id assigned to this component's source server.
	 */
	protected int m_nServerId;

	/** The id of the request that is running on this retriever. */
	protected String m_sRequestId = null;

	/** The id of the thread running on this retriever. */
	protected int m_nThreadId;

	/** The request that is running on this retriever. */
	protected Request m_Request = null;

	/**
	 * A short description that will apply to this component for specific 
	 * information purpose.
	 */
	protected String m_sDescription = "";

    protected RetrieverStatistics m_RetrieverStatistics;

	/** Tells the system when the thread may be restarted. */
	private volatile long m_lRestartTime = 0;

	/** A session ID built from the server ID and the creation time. */
	protected String m_sSessionID = null;
	
	protected Counter m_fatalErrorCounter = new Counter();

	protected RetrieverThread() {}

	/**
	 * Constructor to build the component for one source server, one
	 * request and one thread id.
	 *
	 * @param sName the name to give to the component
	 * @param nShutdownPriority the shutdown priority of the component
	 * @param sRequestId the request associated with this component
	 * @param srcServer the server associated with this component
	 * @param nThreadId the thread id associated with this component
	 */
	public RetrieverThread(String sName, int nShutdownPriority, String sRequestId, OmniServer srcServer, int nThreadId) {
    	// srcServer must not be null, since it is dereferenced for the host, the id and the
    	// session ID.
    	super(sName, nShutdownPriority);
    	m_sRequestId = sRequestId;
    	m_Request = OmniMetaData.getInstance().getRequest(sRequestId);
    	m_sourceHost = srcServer.getParentHost();
    	m_sourceServer = srcServer;
    	m_nServerId = srcServer.getServerId();
    	m_nThreadId = nThreadId;

    	// The same statistics object is also stored as m_ComponentStats, so the base class reports
    	// these retriever figures.
    	m_RetrieverStatistics = new RetrieverStatistics(m_sRequestId, m_sName, m_nServerId, 20);
    	m_ComponentStats = m_RetrieverStatistics;

    	// create a session ID using server ID and time
    	m_sSessionID = srcServer.getServerId() +
				"." +
				System.currentTimeMillis();

		// create the event for this request thread if not yet defined
        String sEventId = m_sRequestId + "." + nThreadId;
        // The event id has the form "requestId.threadId", e.g. "R1.2". It is created once and then
        // reused by any later component with the same request and thread id.
        if (!OmniEvent.isEventDefined(sEventId)) OmniEvent.createEvent(sEventId);
	}
	
	/**
	 * Called by the thread creator to initiate thread execution.
	 */
	@Override
	public void run() {

		// This starts false, so any exception not caught below still reaches the error branch in
		// finally with the generic message.
		boolean bDiedNormally = false;
		String sError = null;

		Object[] arg = {m_sName};
		LOG.logInfo(omniMessages.componentRunning(arg));

		// Set the thread restartable flag to false at startup
		setComponentRestartable(false);
		// Set the thread state
		setState(State.STATE_RUNNING);
		// Initialize statistics for this component
		m_RetrieverStatistics.initializeStats();

		try {
			runRetriever();
			bDiedNormally = true;

        } catch (RetrieverRuntimeException rre) {
            // Possible interrupt or database change if cancelled
            if (rre.isUserInterrupt()) {
                bDiedNormally = true;
                LOG.logInfo("SHUTDOWN due to user interrupt");
            }
            // A cancelled statement counts as a normal stop only when shutdown was requested. Any
            // other cancel is an error.
            if (isComponentShutdownSet()  &&  rre.isCancelledOperation()) {
        		bDiedNormally = true;
	        		LOG.logInfo("SHUTDOWN due to statement cancel");
            } else {
            	sError = rre.getMessage();
            }

		} catch (OutOfMemoryError me) {
			sError = handleOutOfMemory(me);

        } catch (InterruptedException ie) {
			bDiedNormally = true;
			// Thread has been interrupted for shutdown processing. Ignore
			//   the interrupt - cleanup will take care of the remainder.

		} finally {
			//----------------------------------------------------------------
			// Stop the component, reporting an error unless it ended normally.
			//----------------------------------------------------------------
            setState(State.STATE_STOPPING);
			// The state becomes STOPPING before exitThread sets the final stopped state.
			if (!bDiedNormally) {
				// error condition or memory condition
				if (sError == null) sError = omniMessages.unexpectedInternalError();
				LOG.logError(sError);
                exitThread(State.STATE_STOPPED_ERROR, sError);
			} else {
				// normal error or normal shutdown
				setRestartable(false);
                exitThread(State.STATE_STOPPED_NORMAL);
			}
		}

	}

    /**
     * This does the actual work of this component.
     */
    protected abstract void runRetriever() throws InterruptedException;

    /**
     * Determines if the component is ready. This base version returns
     * FALSE whether or not the parent reports the component as ready.
     *
     * @return TRUE when the component is ready to play its part
     */
    @Override
	public boolean isReady() {
        // This always returns false. The parent check only decides which return is taken.
        if (!super.isReady()) return false;
        return false;
    }

    @Override
    public String getDescription() {
        return m_sDescription;
    }

	/**
	 * Performs cleanup operation for the <code>Retriever</code> thread.
	 */
    @Override
	public void destroy() {
		// After base cleanup, the request is marked inactive for this component's session only.
		super.destroy();
		
		// set flag to request not active
		setRequestActiveState(m_sRequestId, m_sSessionID, false);
	}

    /* (non-Javadoc)
     * @see norrabex.oe.base.AbstractComponent#isHeadOfFlow()
     */
    @Override
	public boolean isHeadOfFlow() {
        return false;
    }
    
    /**
     * Handler for Observable objects. Notifications are ignored.
     */
    @Override
	public void update(Observable o, Object arg) {
    }


    /* Methods to interact with AbstractComponent. */

    public String getComponentName() {
    	return m_sName;
    }

    /**
     * These wrappers expose protected base behaviour publicly. The request-state methods add this
     * component's session ID.
     */
    public boolean isComponentRestartable() {
    	return isRestartable();
    }

    public void setComponentRestartable(boolean bRestartable) {
    	setRestartable(bRestartable);
    }

    public boolean isComponentShutdownSet() {
    	return isShutdownSet();
    }

    public void setComponentShutdown() {
    	setShutdown();
    }

    public State setComponentState(State stateNew) {
    	return setState(stateNew);
    }

    public State getComponentState() {
    	return getState();
    }

    public void setComponentBlockStmtCancel() {
    	blockStmtCancel();
    }

    public void setComponentAllowStmtCancel() {
    	allowStmtCancel();
    }

    public void setComponentActiveStatement(GdbcStatement gdbcStmt) {
    	setActiveStatement(gdbcStmt);
    }

    public void setComponentRequestState(String sRequestId,
    		RequestState requestState, String sError) {
		setRequestState(sRequestId, m_sSessionID, requestState, sError);
    }

    public void setComponentRequestErrorState(String sRequestId,
    		boolean bError, String sError) {
		setRequestErrorState(sRequestId, m_sSessionID, bError, sError);
    }

    public void setComponentRequestActiveState(String sRequestId,
    		boolean bActive) {
    	setRequestActiveState(sRequestId, m_sSessionID, bActive);
    }

    public void setNextStartTime(long lInterval) {
		// This stores an absolute restart time. The log shows whole seconds, e.g. 90500 ms logs
		// 90.
		m_lRestartTime = System.currentTimeMillis() + lInterval;
		Object[] args = {new Long(lInterval / 1000)};
		LOG.logInfo(omniMessages.componentRestartInterval(args));
	}

	public void stopComponent() {
		super.stop();
	}
	
	public void interruptComponent() {
		super.interrupt();
	}

    /**
     * This method handles notification of an alert threshold value exceeded.
     */
	public void notifyAlert(String sMsg) {}

	/**
	 * Determines if this component matches the designated template for
	 * identifying component characteristics. The returned value will
	 * indicate if the component matches or not.
	 */
	@Override
    public boolean matchesTemplate(AbstractComponent template) {
		// Null fields in the template act as wildcards. The server is compared by identity, not by
		// id.
		if (!(template instanceof Retriever)) return false;

		// see if request Ids match
		Retriever retrieverTemplate = (Retriever) template;
        if (retrieverTemplate.m_sRequestId != null &&
             !retrieverTemplate.m_sRequestId.equals(this.m_sRequestId)) return false;

		// see if servers match
        if (retrieverTemplate.m_sourceServer != null &&
		     retrieverTemplate.m_sourceServer != this.m_sourceServer) return false;

		return true;
    }
    
    void setTemplateRequestId(String sRequestId) {
        // These setters do nothing unless this instance is a template.
        if (!m_bTemplate) return;
        m_sRequestId = sRequestId;
    }

    void setTemplateThreadId(int nThreadId) {
        if (!m_bTemplate) return;
        m_nThreadId = nThreadId;
    }

    void setTemplateServer(OmniServer sourceServer) {
        if (!m_bTemplate) return;
        // A null server gives server id 0.
        m_nServerId = (sourceServer != null) ?
                        sourceServer.getServerId() : 0;
        m_sourceServer = sourceServer;
    }

    public Request getRequest() {
        return m_Request;
    }

    @Override
    public abstract void sendInstruction(ControlRow controlRow);
    
}
