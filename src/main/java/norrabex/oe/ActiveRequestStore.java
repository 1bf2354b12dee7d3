package norrabex.oe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class keeps named lists of active request ids.
 *
 */
public class ActiveRequestStore
{
    /**
     * String that refers to all the active request.
     */
    public final static String ACTIVE_REQUESTS_ALL = "ActiveRequestsAll"; //$NON-NLS-1$

    /**
     * String that refers only to the restart active request.
     */
    public final static String ACTIVE_REQUESTS_RESTART = "ActiveRequestsRestart"; //$NON-NLS-1$

    /** List of active request instances. */
    private static HashMap<String, ActiveRequestStore> m_instances =
            new HashMap<String, ActiveRequestStore>();

    /** Internal list storing active requests. */
    private ArrayList<String> m_activeRequestList;

    /**
     * Returns the named Active Request Store, creating it if it does not exist.
     *
     * @param a_filePrefix is the name of the store.
     *
     * @return the named Active Request Store.
     */
    public synchronized static ActiveRequestStore createInstance(String a_filePrefix)
    {
        // Look for a class instance.
        ActiveRequestStore ars = m_instances.get(a_filePrefix);

        // Create one if one is not found.
        if (ars == null)
        {
            // The lookup and the insert both run under the class lock, so concurrent callers with
            // the same name share one store.
            ars = new ActiveRequestStore();
            m_instances.put(a_filePrefix, ars);
        }

        return ars;
    }

    /**
     * Returns the named Active Request Store.
     *
     * @param a_filePrefix is the name of the store to be retrieved.
     *
     * @return the named store or null if it does not exist.
     */
    public synchronized static ActiveRequestStore getInstance(String a_filePrefix)
    {
        return m_instances.get(a_filePrefix);
    }

    /**
     * Discards the named Active Request Store.
     *
     * @param a_filePrefix is the name of the store to be discarded.
     */
    public synchronized static void discardInstance(String a_filePrefix)
    {
        // Only the map entry is removed; callers already holding the store keep using it, and
        // createInstance() then makes a fresh, empty one.
        m_instances.remove(a_filePrefix);
    }

    /**
     * Discards all Active Request Stores.
     */
    public synchronized static void discardAllInstances()
    {
        m_instances.clear();
    }

    /**
     * Private constructor to prevent object instantiation (must use createInstance() instead).
     */
    private ActiveRequestStore()
    {
        m_activeRequestList = new ArrayList<String>();
    }

    /**
     * Saves an active request to the list.
     *
     * @param a_sRequestId is the passed in active request id.
     */
    public synchronized void saveRequest(String a_sRequestId)
    {
        // Duplicates and null are kept; the list records every call in order.
        m_activeRequestList.add(a_sRequestId);
    }

    /**
     * Retrieves the list of saved active requests.
     *
     * @return an unmodifiable view of the saved active request ids.
     */
    public synchronized List<String> getActiveRequestIdList()
    {
        // The view is backed by a copy taken under the lock, so it does not show requests saved
        // after this call; it cannot be modified through the view.
        return Collections.unmodifiableList(new ArrayList<String>(m_activeRequestList));
    }
}
