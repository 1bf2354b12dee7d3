package norrabex.oe.registration;

import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;

/**
 * This class helps generate names for our Informix triggers, views,
 * etc. created by the registration engine.
 *
 */
class InfUniqueNameGenerator extends AbstractUniqueNameGenerator
{
    /**
     * This static counter is prepended to the value of the current system
     * time when generating unique names. It keeps its last value for the
     * lifetime of the JVM and is incremented on each use.
     */
    private static int m_nCounter = 1;

    private static InfUniqueNameGenerator m_instance = null;




    /**
     * Lazily creates the shared instance. After deleteInstance the next call builds a new one,
     * while the static counter keeps counting.
     */
    static synchronized InfUniqueNameGenerator getInstance()
    {
        if (m_instance == null)
            m_instance = new InfUniqueNameGenerator();
        return m_instance;
    }

    static synchronized void deleteInstance()
    {
        m_instance = null;
    }
    private InfUniqueNameGenerator()
    {
        super();
    }









    /**
     * Returns a unique name suffix built from the next counter value and
     * the current system time. The database is not queried.
     */
    @Override
    String getUniqueNameFromDatabase(TemplateSqlExecutor tplExecutor,
                                     SingleValueMap svm,
                                     MultiValueMap mvm)
    {
        int nNumber = 1;
        // Obtain unique number value for this name.
        synchronized(this) 
        {
            // Post-increment returns the current value, so the first name in a JVM uses 1.
            // Example: counter 7 at time 123456 gives "7_123456".
            nNumber = m_nCounter++;
        }
        return nNumber + "_" + System.currentTimeMillis();
    }
}
