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
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.statistics.RetrieverLatencyStatistics;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Counter;

public abstract class Retriever extends DbmsSavvyComponent implements Observer {
	
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// -- private const --
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Retriever.class);
	/**
	 * Delay in milliseconds before a retriever that stopped on error may run again;
	 * setNextStartTime logs it as 5000 / 1000 = 5 seconds.
	 */
	private static final int RET_RESTART_INTERVAL = 5000;

	// -- protected members --
	protected OmniHost m_sourceHost = null;
    protected OmniServer m_sourceServer = null;
	protected int m_nServerId;
	protected String m_sRequestId = null;
	protected Request m_Request = null;
	protected String m_sDescription = "";
    protected RetrieverStatistics m_RetrieverStatistics;
	protected RetrieverLatencyStatistics mLatencyStatistics;
	/**
	 * Zero means no restart delay is pending, so isReady depends only on the base class.
	 */
	private volatile long m_lRestartTime = 0;
	protected String m_sSessionID = null;
	protected Counter m_fatalErrorCounter = new Counter();
    protected ComponentCoupler m_csCoupler = null;

	protected boolean m_bAlwaysUseRpLog = false;	
	
	protected ChangeRetrieveProcessor m_chgProcessor = null;


	protected Retriever() {
		
	}

	public Retriever(String sName, int nShutdownPriority, 
			String sRequestId, OmniServer srcServer, ComponentCoupler csCoupler) {
		
		super(sName, nShutdownPriority);

		m_sRequestId = sRequestId;
		m_Request = OmniMetaData.getInstance().getRequest(sRequestId);
		
		// srcServer must not be null, since it is dereferenced here.
		m_sourceHost = srcServer.getParentHost();
		m_sourceServer = srcServer;		
		m_nServerId = srcServer.getServerId();

		m_RetrieverStatistics = new RetrieverStatistics(m_sRequestId, m_sName, m_nServerId, 20);
        // The base class sees the same statistics objects, so its reports reflect what this
        // retriever records.
        m_ComponentStats = m_RetrieverStatistics;			

        mLatencyStatistics = new RetrieverLatencyStatistics(m_sName, m_nServerId);
		mComponentLatencyStats = mLatencyStatistics;		
			
		// Keys request state for this run, e.g. server 3 created at 1234 ms gives "3.1234".
		m_sSessionID = srcServer.getServerId() + "." + System.currentTimeMillis();
		
        // if we are creating a retriever from a template we do not have a ComponentCoupler and
        // listener
		if (csCoupler != null) {        
            m_csCoupler = csCoupler;
            m_csCoupler.addObserver(this);        
        }
		
		if (ServerProperties.isInternalCaptureFromLogs(m_sourceServer)) {
			ComponentProperties componentProperties = ComponentProperties.getInstance();
			m_bAlwaysUseRpLog = componentProperties.getCsUseRpLog(m_nServerId);
			if (!m_bAlwaysUseRpLog) {
		        // in internal capture mode, wrap the RP LOG InputPipe by default unless
				// the server is configured to always use the RP log
				RpLogRowPipe logRowPipe = new RpLogRowPipe();
				// Set in the constructor so the pipe is in place before run() starts.
				setCSInputPipe(logRowPipe);
			}
		}
			
		
		// create the OmniEvent for this request if it is not yet defined
		if (!OmniEvent.isEventDefined(m_sRequestId)) {
			OmniEvent.createEvent(m_sRequestId);
		}
	}
	
	@Override
	public void run() {
		String sError = null;
		boolean bDiedNormally = false;
		Object[] arg;
		
		arg = new Object[] { m_sName };
		LOG.logInfo(omniMessages.componentRunning(arg));
		setState(State.STATE_RUNNING);
		setComponentRequestState(m_sRequestId, RequestState.REQ_STATE_ACTIVE, "");

		m_RetrieverStatistics.initializeStats();
		mLatencyStatistics.initializeStats();
		
		try {
			// derived classes do the actual work
			runRetriever();
			bDiedNormally = true;		
		}
		catch (RetrieverRuntimeException rre) {

			if (rre.isUserInterrupt()) {
				bDiedNormally = true;
				LOG.logInfo("SHUTDOWN due to user interrupt");
			}
			
			// If the Retriever has been stopped and we receive a cancel then
			// that is assumed to be the result of a major component err such as CS fails or
			// component throws an uncaught exception in its thread. The cancel is then interpreted
			// as part of the usual stop process rather than an error.
			if (isComponentShutdownSet() && rre.isCancelledOperation()) {
				bDiedNormally = true;
				LOG.logInfo("SHUTDOWN due to statement cancel");
			}
			
			if (!bDiedNormally) {
				sError = rre.getMessage();
			}
		}
		catch (OutOfMemoryError me) {
			sError = handleOutOfMemory(me);
		}
		catch (InterruptedException ie) {
			// The component got interrupted; treat this as a normal end.
			bDiedNormally = true;
		}
		finally {
			setState(State.STATE_STOPPING);

			// Any exception not caught above still reaches this branch with a null message and is
			// reported as an unexpected internal error.
			if (!bDiedNormally) {
				if (sError == null) {
					sError = omniMessages.unexpectedInternalError();
				}
				setComponentRequestErrorState(m_sRequestId, true, sError);
				LOG.logError(sError);
				exitThread(State.STATE_STOPPED_ERROR, sError);
			}
			else {
				// Make sure we don't restart if it hasn't been requested
				setRestartable(false);
				exitThread(State.STATE_STOPPED_NORMAL);
			}
			// Check for deferred reincarnation.
			if (isRestartable()) {
				setNextStartTime(RET_RESTART_INTERVAL);
			}
			else {
				// If we're a COPY request and died normally then we're done.
				// Otherwise go inactive.
				if (m_Request.isCopyRequest() && bDiedNormally) {
					setComponentRequestCompletedState(m_sRequestId, true);
				}
				else {
					setComponentRequestActiveState(m_sRequestId, false);
				}
			}
			// Detached last so the coupler no longer calls update once this thread has finished.
			if (m_csCoupler != null) {
                m_csCoupler.deleteObserver(this);
            }
		}
	}

	@Override
	public boolean isReady() {

		if (!super.isReady()) {
			return false;
		}
		
		// Ready once the deferred restart time set by setNextStartTime has passed.
		return (m_lRestartTime == 0 || System.currentTimeMillis() >= m_lRestartTime);
	}

	@Override
	public String getDescription() {

		return m_sDescription;
	}

	@Override
	public void destroy() {
		
		super.destroy();
		
		// Reset the active state so this can be run again.
		setRequestActiveState(m_sRequestId, m_sSessionID, false);
	}

	@Override
	public boolean isHeadOfFlow() {

		return true;
	}

	// ------------------------------------------
	// public void update(Observable o, Object arg)
	// Called when a Change Selector thread role
	// has stopped and the coupler has called us
	// to tell us to give up and shut ourself
	// down.
	// ------------------------------------------
	@Override
	public void update(Observable src, Object obj) {

		// If the change selector has stopped then we, the retriever, must now shut
		// down in order for the applier to detect the scenario.
		if (obj instanceof ChangeSelectorMessage) {
			boolean bRestartable = true;
			
			ChangeSelectorMessage msg = (ChangeSelectorMessage)obj;
			boolean bError = msg.isErrorSet();

			// Only codes 12 and 15 act here; any other change selector message, or any non-message
			// argument, is ignored. Code 12 also forbids a restart, while 15 leaves the restart
			// flag as it is.
			if (msg.getMessageCode() == ChangeSelectorMessage.CS_NOT_RESTARTABLE) {
				// the change selector cannot be restarted
				bRestartable = false;
				stopRetrieverOnCsShutdown(bRestartable, bError);
			}
			else if (msg.getMessageCode() == ChangeSelectorMessage.CS_RESTART_ERROR) {
				stopRetrieverOnCsShutdown(bRestartable, bError);
			}
		}
	}

	/*
	 * Helper functions so we don't expose objects that Retriever descendants
	 * can't see.
	 */
	public String getComponentName() {
		return m_sName;
	}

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

	public void setComponentRequestCompletedState(String sRequestId,
			boolean bCompleted) {
		setRequestCompletedState(sRequestId, m_sSessionID, bCompleted);
	}

	/**
	 * lInterval is in milliseconds; the logged value is truncated to whole seconds.
	 */
	public void setNextStartTime(long lInterval) {
		// Calculate next time to start this component and set it in the
		// component.
		m_lRestartTime = System.currentTimeMillis() + lInterval;
		Object[] args = new Object[] { new Long(lInterval / 1000) };
		LOG.logInfo(omniMessages.componentRestartInterval(args));
	}

	public void stopComponent() {
		super.stop();
	}

	public void interruptComponent() {
		super.interrupt();
	}

	public void notifyAlert(String sMsg) {
		// do nothing by default
	}

	// -----------------------------------------------
	// public boolean matchesTemplate(AbstractComponent template)
	// Returns true if the Retriever's configuration matches.
	// -----------------------------------------------
	@Override
	public boolean matchesTemplate(AbstractComponent template) {

		if (!(template instanceof Retriever)) {
			return false;
		}
		Retriever retrieverTemplate = (Retriever)template;
		// A null request id or source server in the template matches anything. The server is
		// compared by identity, not equals.
		if (retrieverTemplate.m_sRequestId != null &&
				!retrieverTemplate.m_sRequestId.equals(m_sRequestId)) {
			return false;
		}
		if (retrieverTemplate.m_sourceServer != null &&
				retrieverTemplate.m_sourceServer != m_sourceServer) {
			return false;
		}

		return true;
	}

	void setTemplateRequestId(String sRequestId) {
		// Ignored for non-template components so a running retriever's identity cannot change.
		if (!m_bTemplate) {
			return;
		}
		
		m_sRequestId = sRequestId;
	}

	void setTemplateServer(OmniServer sourceServer) {
		if (!m_bTemplate) {
			return;
		}
		
		// A null server leaves a server id of 0 and makes the server act as a wildcard in
		// matchesTemplate.
		m_nServerId = (sourceServer != null ? sourceServer.getServerId() : 0);
		m_sourceServer = sourceServer;
	}

	public Request getRequest() {
		return m_Request;
	}

	@Override
	public abstract void sendInstruction(ControlRow instruction);
		
	
	/*
	 * Derived classes should implement this method.
	 */
	protected abstract void runRetriever() throws InterruptedException;
	
	private void stopRetrieverOnCsShutdown(boolean bRestartable, boolean bError) {
		// A true argument never re-enables restarts; it only leaves the current setting unchanged.
		if (!bRestartable) {
			// the change selector cannot be restarted
			setRestartable(false);
		}
		// alert the change processor that the change selector restart has been aborted
		if (m_chgProcessor != null) {
			m_chgProcessor.setCSRestartError();
		}
		
		// setup stopped state for this retriever
		if (bError) {
			Object[] args = new Object[] { m_Request.getLabel(), m_sourceServer.getLabel() };
			String sErr = omniMessages.csInternalCSStopped(args);
			LOG.logError(sErr);
			setRequestErrorState(m_sRequestId, m_sSessionID, true, sErr);
		}
		else {
			LOG.logInfo("Change selector has stopped, Retriever shutting down.");
		}

		// stop now unless the component has already stopped
		if (!getState().isStopped()) {
			stop();
		}
		else {
			// already stopped, so just mark the request as not active
			setRequestActiveState(m_sRequestId, m_sSessionID, false);
		}		
	}
}
