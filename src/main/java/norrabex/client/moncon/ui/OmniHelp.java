package norrabex.client.moncon.ui;

import java.net.URL;

import oracle.help.CSHManager;
import oracle.help.Help;
import oracle.help.library.helpset.HelpSet;

/**
 * Holds the help system and the context sensitive help manager for the
 * OmniMonCon help set.
 */

public class OmniHelp
{

    /**
     * Resolved as a class path resource from the root of the class loader; getResource returns
     * null if the file is not found.
     */
    private static final String HELPSET_FILE = "OmniMonCon.hs";
    private final oracle.help.Help m_oracleHelp = new oracle.help.Help();

    private final String m_strHS;
    private final URL m_urlHS;
    private HelpSet m_hsOmni;

    private final CSHManager m_cshManager;

    /*
     * Shared instance returned by getInstance().
     */
    private static OmniHelp m_instOmniHelp = null;


    public OmniHelp()
    {
        m_strHS = OmniHelp.HELPSET_FILE;
        // Must be assigned before getHelpSet() below, which builds the help set from this URL.
        m_urlHS = OmniHelp.class.getClassLoader().getResource(m_strHS);
        m_cshManager = new CSHManager(getHelp());
        m_cshManager.addBook(getHelpSet(), true);

    }

    /**
     * Synchronized so that concurrent first calls create a single shared instance; the public
     * constructor can still create others.
     */
    public static synchronized OmniHelp getInstance()
    {
        if(m_instOmniHelp == null)
        {
            m_instOmniHelp = new OmniHelp();
        }
        return m_instOmniHelp;
    }

    public Help getHelp()
    {
        return m_oracleHelp;
    }

    public String getHelpSetFile()
    {
        return m_strHS;
    }
    public URL getHSURL()
    {
        return m_urlHS;
    }

    /**
     * Gets the HelpSet object of this help. Initialize, if needed.
     */
    public HelpSet getHelpSet()
    {
        if (m_hsOmni == null)
        initializeHS();
        return m_hsOmni;
    }

    /**
     * Loads the help set from its URL; returns false if it cannot be loaded.
     */
    public boolean initializeHS()
    {
        if (m_hsOmni != null)
            return true;
        try
        {
            m_hsOmni = new HelpSet(m_urlHS);
            return true;
        }
        catch (Exception e)
        {
            // Any failure leaves the help set null, so a later call tries to load it again.
            m_hsOmni = null;
            return false;
        }
    }

    /**
      * Shows the help navigator window, initializing the help set and adding
      * it to the help first if needed.
      */
    public void displayHelp()
    {
        if (m_hsOmni == null)
            initializeHS();
        if (m_hsOmni != null)
        {
            m_oracleHelp.addBook(m_hsOmni);
        }
        m_oracleHelp.showNavigatorWindow();
    }

    public CSHManager getCSHManager()
    {
        return m_cshManager;
    }
}
