package norrabex.oe;

/**
 * Holds the role flags (Core, Listener, MonCon) of the Omni process running in
 * this JVM.
 * 
 */
final class OmniWho
{

    /**
     * These flags only ever change from false to true. No setter clears them, and several roles
     * can be set at the same time.
     */
    static boolean m_bCore = false;

    static boolean m_bListener = false;

    static boolean m_bMonCon = false;

    static boolean isCore()
    {
        return m_bCore;
    }

    /**
     * @return true if the process is a Listener.
     */
    static boolean isListener()
    {
        return m_bListener;
    }

    static boolean isMonCon()
    {
        return m_bMonCon;
    }

    static void setCore()
    {
        m_bCore = true;
    }

    static void setListener()
    {
        m_bListener = true;
    }

    static void setMonCon()
    {
        m_bMonCon = true;
    }
}
