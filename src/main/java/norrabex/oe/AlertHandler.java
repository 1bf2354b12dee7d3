package norrabex.oe;

import norrabex.msg.AlertObserver;
import norrabex.msg.OmniLogger;

import org.apache.logging.log4j.Level;

/**
 * The class is responsible for accepting Alert messages from anywhere in the system and
 * placing them on a queue to be consumed by the thread that does alert notification.
 *
 * The Alert instances is a singleton.
 */
public class AlertHandler implements AlertObserver
{
    /** The maximum amount of time that {@link #waitToFlush(int)} will wait. */
    public static final int MAX_FLUSH_TIMEOUT = 10 * 1000;

    /** Establishing Omni Logger for logging purposes.  */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(AlertHandler.class);

    /** Control alerts are prefixed with this text. */
    private static final String PREFIX_CONTROL_ALERT = "Control:";

    /** The singleton instance. */
    private static AlertHandler m_instance = new AlertHandler();

    /** The message queue to which alert messages are sent before they are sent to the client. */
    private volatile MessageQueue m_messageQueue;

    /**
     * Singleton constructor.
     */
    private AlertHandler()
    {
        // The queue is created once, with the singleton; once it is set to null it is never
        // recreated.
        m_messageQueue = MessageQueue.createQueue();

    }

    /**
     * Waits until the queued alerts have been consumed or the timeout expires.
     *
     * @param nTimeout maximum time, in milliseconds, to wait. If zero, a maximum of 10 seconds is
     *                 used.
     *
     * @throws InterruptedException if the waiting thread is interrupted.
     */
    public void waitToFlush(int nTimeout)
            throws InterruptedException
    {
        // The volatile field is read once, because notifyAlert() may set it to null from another
        // thread.
        MessageQueue refMessageQueue = m_messageQueue;
        if (refMessageQueue == null)
        {
            return;
        }

        // We must not allow to wait indefinitely.
        if (nTimeout == 0 || nTimeout > MAX_FLUSH_TIMEOUT)
        {
            // Example: a timeout of 0 or 25000 becomes 10000.
            nTimeout = MAX_FLUSH_TIMEOUT;
        }

        long lStartTime = System.currentTimeMillis();
        long lEndTime = lStartTime + nTimeout;

        // The monitor is held while sleeping, so notifyAlert() blocks on insert until this wait
        // ends.
        synchronized (this)
        {
            // A negative timeout fails this test at once, so no wait happens.
            while ((lEndTime - lStartTime) > 0 && refMessageQueue.getCount() != 0)
            {
                // We never wait more than 1 second per cycle (we basically poll the queue).
                long lSleepTime = lEndTime - lStartTime;
                // Polling step: a 2500 ms timeout sleeps about 1000, 1000, then 500, rechecking
                // the count each time.
                if (lSleepTime > 1000)  // 1 second
                {
                    lSleepTime = 1000;
                }

                Thread.sleep(lSleepTime);
                lStartTime = System.currentTimeMillis();
            }
        }
    }

    /** Returns the singleton instance. */
    public static AlertHandler getInstance()
    {
        return m_instance;
    }

    /**
     * Notifies the Alert Thread for default -- {@link Level#INFO}.
     *
     * @param sMessage message to be sent.
     */
    public void notifyAlert(String sMessage)
    {
        notifyAlert(sMessage, Level.INFO);
    }

    /**
     * Notifies the Alert Thread with the given level.
     *
     * @param sMessage message to be sent.
     * @param level level of the alert.
     */
    @Override
    public void notifyAlert(String sMessage, Level level)
    {
        notifyAlert(createAlert(sMessage, level));
    }

    /**
     * Notifies the Alert Thread.
     *
     * @param a_msg message to be sent.
     */
    private void notifyAlert(OmniMessage a_msg)
    {
        if (a_msg == null)
        {
            return;
        }

        MessageQueue refMessageQueue = m_messageQueue;
        if (refMessageQueue == null)
        {
            return;
        }

        try
        {
            synchronized (this)
            {
                refMessageQueue.insert(a_msg);
            }
        }
        catch (IllegalStateException e)
        {
            // The queue has been destroyed; disable further alerts.
            LOG.logWarning("Alert Queue has been destroyed. Further alerts are disabled.");
            // From now on alerts are dropped silently; nothing sets the queue again.
            m_messageQueue = null;
        }
    }

    /**
     * Same as notifyAlert but marks the alert as a control alert instead.
     *
     * @param sMessage message to be sent.
     */
    @Override
    public void notifyControlAlert(String sMessage)
    {
        notifyAlert(createControlAlert(sMessage));
    }

    /**
     * Returns an instance of the alert OmniMessage given the alert text. The instance must be
     * queued using {@link MessageQueue#insert(OmniMessage)}.
     *
     * @param sMessage message to be sent.
     * @param level level of the alert.
     *
     * @return the alert OmniMessage instance.
     */
    public static OmniMessage createAlert(String sMessage, Level level)
    {
        OmniMessage om = new OmniMessage();
        // level must be non-null; its name is wrapped in brackets ahead of the text.
        om.setRequest("ALERTPOST [" + level.toString() + "] " + sMessage);
        return om;
    }

    /**
     * Same as {@link #createAlert(String, Level)} but marks the alert as a control alert instead.
     *
     * @param sMessage message to be sent.
     *
     * @return the alert OmniMessage instance or null if the message is null.
     */
    public static OmniMessage createControlAlert(String sMessage)
    {
        // A null message yields null, which notifyAlert() ignores.
        if (sMessage == null)
        {
            return null;
        }

        OmniMessage om = new OmniMessage();
        // Control alerts carry this prefix instead of a level.
        om.setRequest("ALERTPOST " + PREFIX_CONTROL_ALERT + sMessage);
        return om;
    }
}
