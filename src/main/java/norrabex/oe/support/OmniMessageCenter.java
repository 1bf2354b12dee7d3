package norrabex.oe.support;

import java.util.HashMap;
import java.util.Observable;

/**
 *  An OmniMessageCenter is used to dispatch messages to multiple
 *  destinations. Each destination is an instance of a class derived
 *  from the standard <CODE>Observer</CODE> class.<br><br>
 *
 *  The OmniEnterpise changes the default Java Observer/Observable
 *  architecture to support namespaces for multiple messages sets. In
 *  other words, the changes allows for independent namespaces of
 *  messages to be sent to an observer.
 * <br><br>
 * The following code illustrates how the observer/observables classes
 * are used. First, implement an observable class. The example
 * below is similar to the OE class: <br><br>
 *<pre>
 * public class ObserverableClass {
 *
 *   private OmniMessageCenter m_omc = OmniMessageCenter.getInstance();
 *
 *   public ObservableClass() {
 *     // Start a thread and add the following code within the
 *     // thread's run() method.
 *
 *     String strMsg = "Hello";
 *     m_omc.dispatch(strMsg);
 *     ...
 *   }
 * }
 *</pre>
 * The next step is to implement an observer class such as the following:<br><br>
 *<pre>
 *   public class ObserverClass implements Observer {
 *
 *      // This method will be called by the OE notifyObservers()
 *      // method.
 *      public void update(Observable srcObservable, Object msg ) {
 *
 *         String strStringMsg = null;
 *         if(msg instanceof String){
 *            strStringMsg = (String)msg;
 *         }
 *      }
 *   }
 *
 *   // In code where the ObserverClass is going to get messages,
 *   // add an observer:
 *
 *  ObserverClass obClass = new ObserverClass();
 *  OmniMessageCenter.getInstance().addObserver(obClass);
 *
 *</pre>
 */
public final class OmniMessageCenter extends Observable {

    // This map is a repository of all Message Centers.
    // The key is the request Id int value.
    private static HashMap<Integer, OmniMessageCenter> m_mapInstances =
        new HashMap<Integer, OmniMessageCenter>();

    // The default instance of an OmniMessageCenter, created on first
    // use and subsequently used by other components. For each new
    // request message center, a <CODE>NewMsgCenterMessage</CODE> is
    // sent to this default instance.
    private static OmniMessageCenter m_defaultInstance = null;

    /**
     *  The constructor for an OmniMessageCenter.
     */
    private OmniMessageCenter() {
    }

    /**
     * The method is used to supply a default Instance for all components
     * started in the server.
     *
     * @return <code>OmniMessageCenter</code>
     */
    public static synchronized OmniMessageCenter getInstance() {
        // Creation happens under the class lock, so concurrent first callers all receive the same
        // default instance.
        if(m_defaultInstance == null) {
            m_defaultInstance = new OmniMessageCenter();
        }
        return m_defaultInstance;
    }

    /**
     * The method is used to supply to every specific refresher request its
     * own instance of communication infrastructure for every components started
     * under the refresh request
     *
     * @param iReqId The request ID
     * @return <code>OmniMessageCenter</code>
     */
    public static synchronized OmniMessageCenter getInstance(Integer iReqId) {

        // The key is compared by Integer value, so every call with the same request id returns the
        // same message center.
        OmniMessageCenter instance = m_mapInstances.get(iReqId);
        if (instance == null) {
            instance = new OmniMessageCenter();
            m_mapInstances.put(iReqId, instance);

            // If the default instance exists, notify it about the
            // new message center with a <CODE>NewMsgCenterMessage</CODE>.
            if (m_defaultInstance != null) {

                // The announcement is sent only when the center is first created, and only if the
                // default instance already exists. Centers created before that are announced later
                // through checkForNewMessageCenters().
                NewMsgCenterMessage newReqMsg =
                    new NewMsgCenterMessage(iReqId);
                // Observers are notified on this thread while the class lock is held, so their
                // update() runs before this call returns.
                m_defaultInstance.dispatch(newReqMsg);
            }
        }
        return instance;
    }

    /**
     * The method sends a message to all registered observers
     * of this message center.
     *
     * @param objMessage the message to be
     *      dispatched to observers.
     */
    public synchronized void dispatch(Object objMessage) {
        // Observable.notifyObservers() does nothing unless the changed flag is set, and it clears
        // the flag again. Each dispatch therefore has to set it.
        setChanged();
        notifyObservers(objMessage);
    }

    /**
     * Sends a <CODE>NewMsgCenterMessage</CODE> to the default instance
     * for each request message center created so far, so that
     * observers of the default instance learn about all existing
     * request message centers.
     */
    public static synchronized void checkForNewMessageCenters() {
        // If empty, then bail.
        if (m_mapInstances.isEmpty() || m_defaultInstance == null) {
            // Nothing is sent if there are no request centers or no default instance to notify.
            return;
        }
        // Create and dispatch a <CODE>NewMsgCenterMessage</CODE> for each
        // message center.

        for (Integer integer : m_mapInstances.keySet()) {
            // Centers already announced by getInstance(Integer) are announced again, so observers
            // must tolerate duplicate ids.
            NewMsgCenterMessage newReqMsg = new NewMsgCenterMessage(integer);
            m_defaultInstance.dispatch(newReqMsg);
        }
    }
}
