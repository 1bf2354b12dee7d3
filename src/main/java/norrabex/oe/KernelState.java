package norrabex.oe;

import java.util.Observable;

/**
 * Holds one kernel's state as one of the five String constants below and compares states by
 * reference (==). Every state change goes through setState, which tells observers. Threads waiting
 * for startup block on this object's monitor.
 */
public final class KernelState extends Observable
{
	// ****
	// TYPES
	// ****

	// pre-defined state values

	static final String KERNEL_STATE_STARTING = "STATE_STARTING";
	/**
	 * States are compared with == throughout, so a state must always be one of these constants and
	 * never an equal string built elsewhere.
	 */
	static final String KERNEL_STATE_RUNNING = "STATE_RUNNING";
	static final String KERNEL_UPDATING_MODEL = "STATE_MODEL_UPDATE";
	static final String KERNEL_STATE_FAILED = "STATE_FAILED";
	static final String KERNEL_STATE_STOPPED = "STATE_STOPPED";

	// ****
	// DATA
	// ****

	// constants

	private static final String DUMMY_PORT = "-1";
	/**
	 * 300000 ms is 5 minutes. A kernel still STARTING after this long is treated as STOPPED the
	 * next time its state is queried.
	 */
	private static final long KERNEL_STARTING_LEASE = 300000L; /* millis */

	// instance variables

	// the Kernel Model associated with this state object

	private final ModelUrl m_modelUrl;

	// the current state of the Kernel

	private String m_sCurrentState = KERNEL_STATE_STOPPED;

	// the host label for a remote kernel. Only used for statistics reporting purposes

	private String m_sKernelHostLabel;

	// whether a notification has been posted or not

	private boolean m_bNotified;

	// the current message, if any, associated with the state

	private String m_sMessage;

	// the port number of which a ModelUrl is listening (if state is STATE_RUNNING)
	// (-1 if not running)

	private String m_sPort = DUMMY_PORT;

	// if the Kernel is in the STARTING state, then this value should be set to the time
	// at which the state was set

	private long m_lKernelStartingUpdateTime = 0L;

	// ****
	// PUBLIC INTERFACE
	// ****

	// no default constructor

	// ------
	// unexposed constructor
	// ------

	KernelState(ModelUrl modelUrl, String sHostLabel)
	{

		// assign the given ModelUrl to this object; initial state is STOPPED

		m_modelUrl = modelUrl;
		// A null label becomes "", so getHostLabel never returns null.
		m_sKernelHostLabel = sHostLabel == null? "" : sHostLabel;
	}

	// ------
	// getModelUrl - returns the Kernel Model associated with this state object
	// ------

	ModelUrl getModelUrl()
	{
		return m_modelUrl;
	}

	// ------
	// getKernelPort - returns the port number of which a ModelUrl is listening (if state
	// is STATE_RUNNING). Returns "-1" if not running
	// ------

	synchronized String getKernelPort()
	{
		return m_sPort;
	}

	// ------
	// getHostLabel - returns the host label for a remote kernel, blank if local
	// ------

	synchronized String getHostLabel()
	{
		return m_sKernelHostLabel;
	}

	// ------
	// isKernelStarting - checks whether or not the Kernel is in the STARTING state

	synchronized boolean isKernelStarting()
	{
		// Every isKernel* query first lets a STARTING state older than the lease, or with no start
		// time, fall back to STOPPED. That fallback notifies observers, so a plain query can raise
		// an alert.
		reviseKernelState();

		return m_sCurrentState == KERNEL_STATE_STARTING;
	}

	// ------
	// isKernelStopped - checks whether or not the Kernel is in the STOPPED state
	// ------

	synchronized boolean isKernelStopped()
	{
		reviseKernelState();

		return m_sCurrentState == KERNEL_STATE_STOPPED;
	}

	// ------
	// isKernelFailed - checks whether or not the Kernel is in the FAILED state
	// ------

	synchronized boolean isKernelFailed()
	{
		reviseKernelState();

		return m_sCurrentState == KERNEL_STATE_FAILED;
	}

	// ------
	// isKernelRunning - checks if the Kernel is running
	// ------
	
	synchronized boolean isKernelRunning()
	{
		reviseKernelState();

		return (m_sCurrentState == KERNEL_STATE_RUNNING || m_sCurrentState == KERNEL_UPDATING_MODEL);
	}

	// ------
	// isKernelUpdatingModel - checks whether or not the Kernel is updating its model
	// ------

	synchronized boolean isKernelUpdatingModel()
	{
		reviseKernelState();

		return m_sCurrentState == KERNEL_UPDATING_MODEL;
	}

	// ------
	// isNotified - checks whether or not a notification has been posted
	// ------

	synchronized boolean isNotified()
	{
		return m_bNotified;
	}

	// ------
	// waitForKernelStartup - blocks while the Kernel is in the STARTING state, until
	// it times out or the state changes
	// ------

	synchronized boolean waitForKernelStartup(KernelStartWaitTime waitTime) throws InterruptedException
	{
		// keep waiting while the Kernel is still in the STARTING state, re-reading the
		// expiry time from the passed in waitTime on each pass

		while (m_sCurrentState == KERNEL_STATE_STARTING)
		{
			// compute the expiry time of the wait, as well as the current time

			long lWaitExpiryTime = waitTime.getExpiryTime();
			// The expiry is read again on each pass, so the caller can move it while we wait. The
			// loop also absorbs spurious wakeups. This method does not apply the starting lease.
			long lCurrentTime = System.currentTimeMillis();

			// check that we're within the wait time

			if (lCurrentTime >= lWaitExpiryTime)
				break;

			// wait until notified or the expiration time is reached

			long lWaitTime = lWaitExpiryTime - lCurrentTime;
			// Passing lWaitTime > 0 is required, because wait(0) would block forever; the check
			// above ensures it. wait releases the monitor so the setters can run, and their
			// notifyAll wakes us.
			wait (lWaitTime);
		}

		// return true if the Kernel is now running, false otherwise

		return (m_sCurrentState == KERNEL_STATE_RUNNING);
	}

	// ------
	// getMessage - returns the current message, if any, associated with a state
	// ------

	synchronized String getMessage()
	{
		return m_sMessage;
	}

	// ------
	// setHostLabel - sets the host label
	// ------
	
	synchronized void setHostLabel(String sKernelHostLabel)
	{
		// A null or empty label is ignored and the previous label is kept.
		if (sKernelHostLabel == null || sKernelHostLabel.length() <= 0)
			return;

		m_sKernelHostLabel = sKernelHostLabel;
	}
	
	// ------
	// setKernelStarting - sets the state to STARTING
	// ------

	synchronized void setKernelStarting()
	{
		// if already marked as RUNNING, don't change

		if (m_sCurrentState == KERNEL_STATE_RUNNING)
			return;

		// set the state to STARTING

		setState(KERNEL_STATE_STARTING);

		// clear the message and notification flag

		m_sMessage = null;
		// Clearing the flag makes isNotified report only messages posted after this start.
		m_bNotified = false;

		// reset the port to the dummy value

		m_sPort = DUMMY_PORT;

		// note when the kernel state changed to starting

		m_lKernelStartingUpdateTime = System.currentTimeMillis();
	}

	// ------
	// setKernelStarted - sets the state to RUNNING
	// ------

	synchronized void setKernelStarted (String sPort)
	{
		// set the state to RUNNING

		setState(KERNEL_STATE_RUNNING);

		// set the port

		m_sPort = sPort;

		// clear time marker

		m_lKernelStartingUpdateTime = 0L;

		// notify all waiting threads

		postMessage(sPort);
	}

	// ------
	// setKernelBeginModelUpdate - sets the state to MODEL UPDATE if it is currently
	// in RUNNING state. If not, does not change current state.
	// ------

	synchronized void setKernelBeginModelUpdate()
	{
		// Only RUNNING can enter a model update. Any other state is left as it is.
		if (m_sCurrentState != KERNEL_STATE_RUNNING)
			return;

		setState(KERNEL_UPDATING_MODEL);
	}

	// ------
	// setKernelEndModelUpdate - sets the state to RUNNING if it is currently
	// in MODEL UPDATE state. If not, does not change current state.
	// ------

	synchronized void setKernelEndModelUpdate()
	{
		if (m_sCurrentState != KERNEL_UPDATING_MODEL)
			return;

		setState(KERNEL_STATE_RUNNING);
	}

	// ------
	// setKernelFailed - sets the state to FAILED
	// ------

	synchronized void setKernelFailed(String sMessage)
	{
		// set the state to FAILED

		setState(KERNEL_STATE_FAILED);

		// reset the port to the dummy value

		m_sPort = DUMMY_PORT;

		// clear time marker

		m_lKernelStartingUpdateTime = 0L;

		// notify all waiting threads

		postMessage(sMessage);
	}

	// ------
	// setKernelStopped - sets the state to STOPPED
	// ------

	synchronized void setKernelStopped (String sMessage)
	{
		// set the state to STOPPED

		setState(KERNEL_STATE_STOPPED);

		// reset the port to the dummy value

		m_sPort = DUMMY_PORT;

		// clear time marker

		m_lKernelStartingUpdateTime = 0L;

		// notify all waiting threads

		postMessage(sMessage);
	}

	// ------
	// toString - returns a string describing the object (for debugging purposes)
	// ------

	@Override
	public synchronized String toString()
	{
		// The model may be null here; this string never throws on that.
		return "Model ["+(m_modelUrl==null?"null":m_modelUrl.getModelName())+"] State ["+m_sCurrentState+"]";
	}

	// ****
	// INTERNAL METHODS
	// ****

	// ------
	// postMessage - notifies any waiting threads that the Kernel is no longer starting
	// ------

	private void postMessage(String sMessage)
	{
		// publish a new message to all waiting threads

		m_sMessage = sMessage;

		// set the notification flag

		m_bNotified = true;

		// notify threads

		notifyAll();
	}

	// ------
	// reviseKernelState - update Kernel state in internal state only
	// ------

	private void reviseKernelState()
	{
		// check if we currently think the Kernel is starting

		if (m_sCurrentState != KERNEL_STATE_STARTING)
			return;

		// compute how long we've thought the Kernel was in a state of STARTING

		long lDuration = System.currentTimeMillis() - m_lKernelStartingUpdateTime;

		// check if we've been in a state of STARTING for more than a certain time

		if (m_lKernelStartingUpdateTime != 0L && lDuration < KERNEL_STARTING_LEASE)
			return;

		// we'll just revise the in-memory status for now

		setState(KERNEL_STATE_STOPPED);

		// reset time marker

		m_lKernelStartingUpdateTime = 0L;
	}

	// ------
	// setState - sets a new state value if it is different than the current value
	// ------
	
	private void setState(String sNewState)
	{
		// don't bother doing anything if the state wasn't changed

		if (sNewState == m_sCurrentState)
			return;
		
		// update the state value and notify all observers that it has changed

		m_sCurrentState = sNewState;
		// Without setChanged, Observable's notifyObservers does nothing. Observers run on this
		// thread while it holds this object's lock.
		setChanged();
		notifyObservers(sNewState);
	}
}
