package norrabex.install.guix;

import javax.swing.SwingUtilities;

import norrabex.msg.OmniLogger;

/**
 * Abstract class for tasks to execute prior to switching to a new panel in Wizard GUI.
 *
 */
abstract class AbstractExecutor implements Runnable {

    /** Class Logger. */
    final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractExecutor.class);

    final String m_sTaskName;

    final EventProcessor m_eventProcessor;

    private boolean m_bError;

    /**
     * This is created lazily by setError and is non-null whenever m_bError is true, which
     * doFinishTask relies on.
     */
    private StringBuffer m_errorBuffer;

    AbstractExecutor(final String a_sTaskName, final EventProcessor a_eventProcessor) {
        m_sTaskName = a_sTaskName;
        m_eventProcessor = a_eventProcessor;
    }

    /**
     * Reports the task result; posted to the GUI thread by {@link #finishTask()}.
     */
    @Override
    public final void run() {
        doFinishTask();
    }

    /**
     * Get the task name.
     * 
     * @return The task name.
     */
    final String getTaskName() {
        return m_sTaskName;
    }

    /**
     * Notify the GUI thread about the completion of the task.
     */
    final void finishTask() {
        // Because this is posted to the event dispatch thread, run and the event processor
        // callbacks execute there rather than on the task's thread.
        SwingUtilities.invokeLater(this);
    }

    /**
     * If the task errors out for a known reason, the error is supplied in this method. Multiple errors are joined
     * with a space.
     * 
     * @param a_sError
     *            The error message.
     */
    void setError(final String a_sError) {
        // A null message is ignored and does not mark the task as failed.
        if (a_sError == null) {
            return;
        }
        if (m_errorBuffer == null) {
            m_errorBuffer = new StringBuffer(256);
        }
        // The separator goes only between messages, so "A" then "B" becomes "A B".
        if (m_errorBuffer.length() > 0) {
            m_errorBuffer.append(" ");
        }
        m_errorBuffer.append(a_sError);
        m_bError = true;
    }

    /**
     * Executes the task.
     */
    abstract void executeTask();

    /**
     * Reports the success or the collected errors of the task to the event processor.
     */
    private void doFinishTask() {
        // m_bError is never cleared once set, so any reported error makes the task fail.
        if (m_bError) {
            final String sError = m_errorBuffer.toString();
            LOG.logInfo("Posting error event to GUI thread. Error: " + sError);
            m_eventProcessor.processSwitchToNextPanelFailure(sError);
        } else {
            m_eventProcessor.processSwitchToNextPanelSuccess();
        }
    }
}
