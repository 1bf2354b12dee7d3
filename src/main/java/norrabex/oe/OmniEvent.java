package norrabex.oe;

import java.util.HashMap;

import norrabex.msg.OmniLogger;

/**
 * The OmniEvent class is used to coordinate the action of Threads -. One Thread
 * may be blocked on the event until another Thread posts the event.
 * 
 */
public class OmniEvent
{
    /**
     * Logger
     */
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(OmniEvent.class);

    /**
     * HashMap of event names to OmniEvent objects.
     */
    static HashMap<String, OmniEvent> m_mapEvents;

    String m_sName;

    String m_sValue = ""; // use getValue()

    boolean m_bNotified = false; // use isNotified()

    boolean m_bErrorFlag = false; // use isErrorFlag()

    /**
     * a reference to a message we have received to be processed as part of a
     * clMonitor stream.
     */
    OmniMessage m_refMessage = null;

    private OmniEvent(String sName)
    {
        m_sName = sName;
        // The map is created by the first constructed event. getEvent checks for a null map, so
        // lookups made before any event exists return null instead of failing.
        if (m_mapEvents == null)
        {
            m_mapEvents = new HashMap<String, OmniEvent>();
        }
    }

    /**
     * create a new event
     * 
     * @param sName
     *            is the name of the event
     * @return the new OmniEvent object. If the event is already defined, null
     *         will be returned.
     */
    public synchronized static OmniEvent createEvent(String sName)
    {
        // The check and the insert both run under the class lock held by every static synchronized
        // method. Two threads creating the same name cannot both succeed; the second gets null.
        if (!isEventDefined(sName))
        {
            OmniEvent evt = new OmniEvent(sName);
            if (m_mapEvents.put(sName, evt) == null)
            {
                return evt;
            }
            return evt;
        }
        LOG.logError("ERROR - new event " + sName
                + " cannot be created because it already exists.");
        return null;
    }

    /**
     * destroy the OmniEvent. Called when the calling Thread is done with it.
     * 
     * @param evt
     *            is the OmniEvent object to destroy
     * @return always true.
     */
    public synchronized static boolean destroyEvent(OmniEvent evt)
    {
        LOG.logDebug("Destroying event " + evt.getName());
        // Removal is by name, so once an event is destroyed its name can be passed to createEvent
        // again.
        m_mapEvents.remove(evt.getName());
        return true;
    }

    /**
     * @param sName
     *            is the name of the event to test
     * @return true if the event is already defined
     */
    public synchronized static boolean isEventDefined(String sName)
    {
        return getEvent(sName) != null;
    }

    /**
     * @param sName
     *            is the name of the event to get
     * @return the OmniEvent with that name, or null if it does not exist.
     */
    public synchronized static OmniEvent getEvent(String sName)
    {
        if (m_mapEvents == null)
        {
            return null;
        }
        return m_mapEvents.get(sName);
    }

    /**
     * @return the name of the OmniEvent
     */
    public synchronized String getName()
    {
        return m_sName;
    }

    /**
     * @return the value assigned to this event
     * @seealso post( String )
     * @seealso setValue( String )
     */
    public synchronized String getValue()
    {
        return m_sValue;
    }

    /**
     * @param sValue
     *            is the value to associate with this OmniEvent
     * @seealso getValue()
     */
    public synchronized void setValue(String sValue)
    {
        m_sValue = sValue;
    }

    /**
     * @return an indication that the OmniEvent is an error.
     */
    public synchronized boolean isErrorFlag()
    {
        return m_bErrorFlag;
    }

    /**
     * @param bErrorFlag
     *            is the error flag
     */
    public synchronized void setErrorFlag(boolean bErrorFlag)
    {
        m_bErrorFlag = bErrorFlag;
    }

    /**
     * @return the reference to a message we have received to be processed as
     *         part of a clMonitor stream.
     */
    public synchronized OmniMessage getMessageRef()
    {
        return m_refMessage;
    }

    /**
     * @param m_refMessage
     *            the reference to a message we have received to be processed as
     *            part of a clMonitor stream.
     */
    public synchronized void setMessageRef(OmniMessage m_refMessage)
    {
        this.m_refMessage = m_refMessage;
    }

    /**
     * notify one Thread waiting on the event that it has been posted
     */
    public synchronized void post(String sValue)
    {
        // The flag is set before notifying, so a thread that calls wWait after this post returns
        // at once instead of waiting for a notification already sent.
        m_bNotified = true;
        m_sValue = sValue;
        // Only one waiting thread wakes. Use postAll when several threads wait on the same event.
        this.notify();
    }

    /**
     * notify all threads waiting on this event to wake up and do something.
     */
    public synchronized void postAll(String sValue)
    {
        m_bNotified = true;
        m_sValue = sValue;
        this.notifyAll();
    }

    /**
     * This wait will return if the notifyAll() or notify() has been called from
     * another Thread OR the timeout is exceeded... whichever comes first. The
     * whole purpose of this wrapper is to handle the possibility of missing the
     * notification. If a Thread posts an event immediately after the calling
     * Thread got the event, and prior to the waiting on the event, then the
     * waiting Thread will not get notified. So, if the event has already been
     * posted, we don't really want to wait for it.
     * 
     * @param nTimeout
     *            maximum wait time in milliseconds
     */
    public synchronized void wWait(long nTimeout) throws InterruptedException
    {
        // Nothing in this class clears m_bNotified, so once posted, every later wWait on this
        // event returns immediately.
        if (m_bNotified)
        {
            return;
        }
        m_bNotified = false;
        // wait releases the monitor while blocked. It returns on a post, on timeout or spuriously,
        // so callers use isNotified() to tell a post from a timeout. A timeout of 0 waits without
        // limit, and a negative one throws IllegalArgumentException.
        wait(nTimeout);
    }

    /**
     * @return true if the event has been posted
     */
    public synchronized boolean isNotified()
    {
        return m_bNotified;
    }
}
