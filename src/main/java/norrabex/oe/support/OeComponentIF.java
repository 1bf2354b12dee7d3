package norrabex.oe.support;

import norrabex.gdbc.GdbcStatement;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;

/**
 *  The contract for classes interested in supporting NorraBex
 *  Components.
 *
 */
public interface OeComponentIF {

    /**
     *  Retrieve the specific name for the component.
     *
     *  @return <code>String</code> component name.
     */
    abstract public String getComponentName();

    /**
     *  Return true, if the component is automatically restarted
     *  after termination.
     *
     *  @return <code>boolean</code> whether the component restarts
     *  after termination.
     */
    abstract public boolean isComponentRestartable();

    /**
     *  Change the restart state of the component.
     *
     *  @param bRestart The new restart state.
     */
    abstract public void setComponentRestartable(boolean bRestart);

    /**
     *  Retrieve the shutdown status of the component.
     *
     *  @return <code>boolean</code> shutdown status
     */
    abstract public boolean isComponentShutdownSet();

    /**
     *  Signal the component to perform shutdown processing.
     */
    abstract public void setComponentShutdown();

    /**
     *  Set the new state for the component.
     *
     *  @param newState The new state value
     *  @return The current state before the state change is effective
     */
    abstract public State setComponentState(State newState);

    /**
     *  Get the current state of the component.
     *
     *  @return <code>State</code> current state of the component
     */
    abstract public State getComponentState();

    /**
     *  Set current running statement for incremental
     *  execution. Note that the component needs to remember and
     *  free the statement after each statement execution.  When the
     *  component is requested to stop, the statement is consequently
     *  cancelled.
     *
     *  @param stmt The <code>GdbcStatement</code> currently running
     */
    abstract public void setComponentActiveStatement(GdbcStatement stmt);

    /**
     *  This method is used by the component to show progress as
     *  request states are changing. It might be called to report start
     *  of request, end of request, or other progress indicator that is
     *  relevant to the requests
     *
     *  @param sRequestID Request that changed the state
     *  @param rsNewState New request state
     *  @param sOptionalInfo Optional information (empty - don't show)
     */
    abstract void setComponentRequestState(
        String sRequestID,
        RequestState rsNewState,
        String sOptionalInfo);

    /**
     *  This method is used by the component to report specific request
     *  error. If the error is severe, the request is terminated.
     *
     *  @param sRequestID Request that encountered the error
     *  @param bSevere If yes, the request transmission is cancelled
     *  @param sOptionalInfo Optional information (i.e. exception text)
     */
    abstract void setComponentRequestErrorState(
        String sRequestID,
        boolean bSevere,
        String sOptionalInfo);

    /**
     *  This method is used by the component to set the active state
     *  for each request managed.
     *
     *  @param sRequestID Request to set the active state for
     *  @param bNewState New request active state
     */
    abstract void setComponentRequestActiveState(
        String sRequestID,
        boolean bNewState);

    /**
     *  When a component is interrupted for some restart operation  via the
     *  <CODE>setComponentRestartable()</CODE> signal, this method sets a timestamp
     *  for the when the component sleep should be interrupted and restarted.
     *<p>
     *  The interaction is as follows:
     *    1. setComponentRestartable(true) is called - snapping the current state to restart.
     *    2. setNextStartTime is set with timestamps.
     *    3. setComponentShutdown is set.
     *
     *  @param nStartTimeInMilis long start time.
     */
    abstract public void setNextStartTime(long nStartTimeInMilis);

    /**
     * A wrapper method for stop() method (generic Thread), used to enforce basic
     * cleanup after thread termination.
     */
    abstract public void stopComponent();

    /**
     * A wrapper method for interrupt() method (generic Thread), used to enforce basic
     * cleanup after thread termination.
     */
    abstract public void interruptComponent();

    /**
     * This is the generic mechanism how the thread notifies the Console (user) when
     * any kind of a problem occurs.
     *
     * @param finalMsg Final text of the message, already prepared.
     */
    abstract public void notifyAlert(String finalMsg);

    /**
     * This blocks any cancel statement request from being processed
     * at the enterprise component level.
     */
    abstract public void setComponentBlockStmtCancel();

    /**
     * This state the cancel statement is allowed to be processed
     * at the enterprise component level.
     */
    abstract void setComponentAllowStmtCancel();
}
