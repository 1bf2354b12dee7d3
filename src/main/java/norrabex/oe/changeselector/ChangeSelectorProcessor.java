/*
 * Drives a log-processing loop for a change selector component. runLogProcessor calls the
 * subclass's processLogs repeatedly until the owning component is told to shut down. After each
 * recoverable failure it pauses the component in a suspended state for a minute. Fatal failures
 * propagate out of runLogProcessor, and terminateLogProcessing runs on every way out.
 */
package norrabex.oe.changeselector;

import norrabex.gdbc.GdbcConnection;
import norrabex.metadata.OmniServer;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

public abstract class ChangeSelectorProcessor {
	
    protected final String DATE_FORMAT = "YYYYMMDDHH24MISS";

    /**
     * Pause in milliseconds after a non-fatal failure; 60000 ms is one minute.
     */
    protected static final long CS_ERROR_RECOVERY_INTERVAL = 60000L;
    protected static final int  MAX_FATAL_ERRORS = 3;

	protected OmniServer     m_sourceServer = null;
    protected int            m_nServerId;

    protected OeComponentIF             m_owningCSComponent = null;
	protected GdbcConnection             m_conn          = null;
    protected CaptureTableList         m_TableList     = null;
    protected LogProcessor             m_LogProcessor  = null;
    protected RpLogRowPipe             m_LogRowPipe    = null;
    protected StatementExecutor        m_csStmtExecutor  = null;
    
    
    public ChangeSelectorProcessor(OeComponentIF owningComponent) {
        m_owningCSComponent = owningComponent;
    }

    public void runLogProcessor() throws InterruptedException, CSRuntimeException {
        boolean bSuspend = false;
        try {
            while(shouldContinue()) {
                // The suspension is taken at the top of the next pass, after shouldContinue, so a
                // shutdown requested during processLogs ends the loop without the one-minute wait.
                if (bSuspend) {
                    bSuspend = false;
                    waitForRecovery();
                    continue;
                }
                try {
                    processLogs();
                } catch (CSRuntimeException csre) {
                    // A fatal error leaves the loop at once, and the finally block still runs
                    // terminateLogProcessing.
                    if (csre.isFatalError())
                        throw csre;
                    bSuspend = true;
                }
            }
        } finally {
            terminateLogProcessing();
        }
    }
    
    protected boolean shouldContinue() {
        return !m_owningCSComponent.isComponentShutdownSet();
    }
    
    protected void waitForRecovery() {
        State oldState = null;
        try {
            // The previous state is kept so the component returns to it after the pause, even when
            // the sleep is interrupted.
            oldState = m_owningCSComponent.setComponentState(State.STATE_SUSPENDED);
            Thread.sleep(CS_ERROR_RECOVERY_INTERVAL);
        } catch(InterruptedException ie) {
            // interrupted: end the wait early
        } finally {
            m_owningCSComponent.setComponentState(oldState);
        }
    }
    
    protected abstract void processLogs() throws InterruptedException, CSRuntimeException;
    protected abstract void terminateLogProcessing();

}
