package norrabex.oe;

import java.io.IOException;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.util.AutoIncrement;

public class AlertThread extends AbstractComponent
{
    /** Establishing Omni Logger for logging purposes. */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(AlertThread.class);

    /** Handler that has access to the client connection. */
    private ClientRequestHandler m_reqHandler;

    /** Queue that expects to receive alerts. */
    private MessageQueue m_queue;

    /** The description of this thread. */
    private final String m_sDescription;

    /**
     * Main constructor for an AlertThread.
     * <p/>
     * This thread takes alerts from its queue and sends them to the client.
     *
     * @param a_reqHandler handles the client connection.
     * @param sClientName  is the remote client name.
     */
    public AlertThread(ClientRequestHandler a_reqHandler, String sClientName)
    {
        // AutoIncrement gives each alert thread a distinct component name.
        super("AlertThread" + AutoIncrement.getNext(), 9);

        m_reqHandler = a_reqHandler;

        // Create a queue with a permanent name.
        String sQueueName = "AlertQueue" + OmniListener.getID();
        // The name depends only on OmniListener.getID(), so it is the same for every alert thread
        // created under that ID.
        m_queue = MessageQueue.createQueue(sQueueName);

        // Set the description for later access.
        m_sDescription = "Posts alerts to client " + sClientName;

        // Not restartable: when this thread ends, run() also stops the client handler.
        setRestartable(false);
        LOG.logInfo("Starting alert thread for " + m_reqHandler.getName()
                + " on behalf of client " + sClientName);
    }

    /**
     * Registers the queue to receive alerts from the model.
     *
     * @param a_modelName provided by the OmniClient connecting.
     */
    public void registerModel(String a_modelName)
    {
        // Register alert Queue for this thread.
        OmniListener.addAlertNotificationQueue(m_queue.getName(), a_modelName);
    }

    /**
     * Provides a description of the alert thread.
     *
     * @return a description of the work that is being done through the component.
     */
    @Override
    public String getDescription()
    {
        return m_sDescription;
    }

    /**
     * Compares this instance to the specified template instance. This function always returns
     * false.
     *
     * @param template is an AbstractComponent instance to be tested.
     *
     * @return true if this AbstractComponent is like this instance.
     */
    @Override
    public boolean matchesTemplate(AbstractComponent template)
    {
        return false;
    }

    /**
     * De-registers and destroys the alert queue.
     */
    @Override
    public void destroy()
    {
        // Remove this queue from the alert notification queues.
        if (m_queue != null)
        {
            // Deregistered before destruction, so the listener stops handing alerts to this queue
            // first; nulling the field makes a second destroy() do nothing.
            OmniListener.removeAlertNotificationQueue(m_queue.getName());
            MessageQueue.destroyQueue(m_queue);
            m_queue = null;
        }
    }

    /**
     * This is the main method for running an alert thread. The thread takes the alerts from the
     * queue and sends them to the client through the client request handler.
     */
    @Override
    public void run()
    {
        setState(State.STATE_RUNNING);

        LOG.logInfo("Entering alert loop to process message queue " + m_queue.getName());

        try
        {
            // Loop looking for Alerts to send to the client.
            while (!isShutdownSet())
            {
                // Retrieve an alert from the queue.
                State oldState = setState(State.STATE_WAIT_WORK);
                // A 0 timeout waits without limit; a null return is still checked below.
                OmniMessage msgAlert = m_queue.removeOrWait(0L);
                setState(oldState);

                // Make sure we did not time out on an indefinite wait.
                if (msgAlert != null)
                {
                    LOG.debug("Sending alert: " + msgAlert.getResponse());
                    // An IOException here ends the loop; it is logged as a warning only when not
                    // shutting down.
                    m_reqHandler.sendResponseToClient(msgAlert);
                }
            }
        }
        catch (InterruptedException e)
        {
            // Interrupted: leave the loop.
        }
        catch (IOException x)
        {
            // We had an IO error writing to the client and will have quit the loop.
            if (!isShutdownSet())
            {
                LOG.warn("This thread suffered an IO error. It will end.");
            }
        }
        finally
        {
            // Every exit from the loop stops the client request handler, so handling of the client
            // connection ends with this thread.
            m_reqHandler.stop();

            // Stop and close this instance of the class.
            setState(State.STATE_STOPPED_NORMAL);
            // m_queue is read here, so destroy() must not have run yet when this line executes.
            LOG.logInfo("Leaving alert loop that processed message queue " + m_queue.getName());
        }
    }
}
