package norrabex.oe.refresh;

import java.util.HashMap;
import java.util.LinkedList;

import norrabex.metadata.DbmsEntityName;

/**
 * A catalog which keeps track of all capture block triggers installed on a
 * server.
 * Units of this class are identified by the server name.
 */
final class TriggerCatalog {

    /** A Map of the trigger catalogs, keyed by instance name */
    private static HashMap<String, TriggerCatalog> m_instances =
        new HashMap<String, TriggerCatalog>();

    /**
     * Get an instance of the trigger catalog for the named instance.
     *
     * @param sName instance name.
     */
    static TriggerCatalog getInstance(String sName) {
        // An instance is created on first request, so this never returns null, and every caller
        // with the same name shares one list.
        TriggerCatalog instance = m_instances.get(sName);
        if (instance == null) {
            instance = new TriggerCatalog(sName);
            m_instances.put(sName, instance);
        }

        return instance;
    }

    /**
     * Remove the trigger catalog for the named instance.
     *
     * @param sName instance name
     */
    static void removeInstance(String sName) {
        // Until this is called, an instance and its list stay in the static map.
        m_instances.remove(sName);
    }

    /** Which instance does this belong to? */
    private final String m_sInstanceName;

    /** A list of the names of all currently installed triggers */
    private final LinkedList<DbmsEntityName> m_triggerList =
        new LinkedList<DbmsEntityName>();

    /**
     * Constructor
     *
     * @param sInstanceName instance name
     */
    private TriggerCatalog(String sInstanceName) {
        m_sInstanceName = sInstanceName;
    }

    /**
     * Clear the list of currently installed triggers.
     */
    void clear() {
        // Only the in-memory list is emptied; installed triggers are not touched.
        m_triggerList.clear();
    }

    /**
     * Add a trigger to the list of currently installed triggers.
     */
    void addTrigger(DbmsEntityName triggerName) {
        m_triggerList.add(triggerName);
    }

    /**
     * @return a list of all currently installed triggers.
     */
    DbmsEntityName[] getAllTriggers() {
        // Returns a new array in insertion order. The drop loop relies on this order matching the
        // statements built from it.
        return m_triggerList.toArray(new DbmsEntityName[0]);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(512);
        buffer.append("Triggers for ").append(m_sInstanceName).append(": ");
        for (DbmsEntityName dbmsEntityName : m_triggerList) {
            buffer.append(dbmsEntityName.getFullName()).append("; ");
        }
        return buffer.toString();
    }
}
