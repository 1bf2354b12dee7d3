package norrabex.client.moncon.preferences;

import java.util.HashMap;
import java.util.Vector;

/**
 * <code>MonConUI</code> implements the <code>MonConSubject</code> and <code>MonConObserver</code>
 * interfaces. It is intended to perform UI manipulation changes, when selections are made in the
 * Customize windows.
 */
public abstract class MonConUI implements MonConSubject, MonConObserver {
    /**
     * Observers are kept in registration order. Duplicates are not filtered, so an observer
     * registered twice is notified twice.
     */
    protected Vector m_VecObservers = new Vector(); // list of observers reference

    public MonConUI() {
    }

    /**
     * Registers this instance with the given subject, so this object receives that subject's
     * notifications.
     */
    public void setObserver(MonConSubject mcSubject) {
        mcSubject.registerInterest(this);
    }

        /**
         * The API <code>sendNotify</code> sends notification of the data
         * captured from the list box items in the customize windows to the observers.
         * <p>
         * The selected custom values are sent to the observers.
         *
         * @param hmValues custom values selected for UIManager
         */
    public void sendNotify(HashMap hmValues) {  //redefined here to notify the incoming message
        // Acting as an observer, this passes the map on unchanged to its own observers, relaying
        // it one level down.
        notifyObservers(hmValues);
    }

    public void registerInterest(MonConObserver obs) {
        m_VecObservers.add(obs);
    }

        /**
         * The API <code>notifyObservers</code> sends the modified UI values to the
         * registered Observers.
         * <p>
         * The <code>notifyObservers</code>is called to do the UI changes in the observer
         * objects.
         *
         * @param hmValues custom values selected for UIManager
         */

    public void notifyObservers(HashMap hmValues) {
        // The loop re-reads size() on every pass, so an observer added during notification is also
        // called. An exception from one observer stops the rest from being notified.
        int iObCount = 0;

        while (iObCount < m_VecObservers.size()) {
            ((MonConObserver) m_VecObservers.elementAt(iObCount)).sendNotify(hmValues);
            iObCount++;
        }
    }
}
