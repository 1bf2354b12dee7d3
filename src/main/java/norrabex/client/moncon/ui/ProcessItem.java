/*
 * Value object stored as the user object of process tree nodes, carrying a controller, host,
 * process name, icon and an integer type code. The type code drives everything else: each
 * predicate compares it with one NODE_ constant, getProcessType maps it to a PROCESS_ name, and
 * toString supplies the label the tree shows. Nothing here checks that the code lies in the range
 * 0 to 10; an unknown code matches no predicate and yields empty strings.
 */
package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.client.moncon.genericclient.process.MonConController;

/**
 * This class represents items that may reside in a MonitorConsole application tree.  It
 * includes the means to get its type, get its icon, store/retrieve its model controller,
 * and a name for display in the tree.
 *
 */
public class ProcessItem 
{
    /**
     * Names returned by getProcessType; the root variants end in "Root", while toString reuses
     * some of the plain names as display labels.
     */
    public static final  String PROCESS_ROOT = " Root";
    public static final  String PROCESS_CHANGESELECTOR_ROOT = "Change Selector Root";
    public static final  String PROCESS_JOURNALMANAGER_ROOT= "Journal Manager Root";
    public static final  String PROCESS_OMNILISTENER_ROOT = "Omni Listener Root";
    public static final  String PROCESS_OMNIKERNEL_ROOT = "Omni Kernel Root";
    public static final  String PROCESS_EMAILNOTIFY_ROOT = "Email Notification Root";
    public static final  String PROCESS_CHANGESELECTOR = "Change Selector";
    public static final  String PROCESS_JOURNALMANAGER = "Journal Manager";
    public static final  String PROCESS_OMNILISTENER = "Omni Listener";
    public static final  String PROCESS_OMNIKERNEL = "Omni Kernel";
    public static final  String PROCESS_EMAIL_NOTIFY = "Email Notification";
    
    /**
     * Type codes stored in m_nType and switched on by ProcessCommandMenuFactory; each root code is
     * followed by its child code.
     */
    public static final int NODE_ROOT = 0;
    public static final int NODE_CHANGESELECTOR_ROOT = 1;
    public static final int NODE_CHANGESELECTOR = 2;
    public static final int NODE_JOURNALMANAGER_ROOT = 3;
    public static final int NODE_JOURNALMANAGER = 4;
    public static final int NODE_OMNILISTENER_ROOT = 5;
    public static final int NODE_OMNILISTENER = 6;
    public static final int NODE_OMNIKERNEL_ROOT = 7;
    public static final int NODE_OMNIKERNEL = 8;
    public static final int NODE_OMNI_EMAILNOTIFY_ROOT = 9;
    public static final int NODE_OMNI_EMAILNOTIFY = 10;
    

    /**
     * Set only by the constructor and never changed by the methods shown; they are protected, so
     * subclasses can reach them directly.
     */
    protected  MonConController m_mcController;
    protected  Icon m_icnNode;
    protected  int          m_nType;
    protected  String       m_strProcess;
    protected  String       m_strHost;

    /**
     * Stores the arguments as given without null checks; nType is expected to be one of the NODE_
     * constants.
     */
    public ProcessItem (MonConController mcController, String strHost, String strProcess,
                      Icon icnNode, int nType)
    {
        m_icnNode = icnNode;
        m_nType = nType;
        m_mcController = mcController;
        m_strHost = strHost;
        m_strProcess = strProcess;
    }
    
    public String getHost(){
        return m_strHost;
    }
    
    public String getProcess(){
        return m_strProcess;
    }

    public MonConController getModelController()
    {
        return m_mcController;
    }

    public Icon getIcon()
    {
        return m_icnNode;
    }

    public int getType()
    {
        return m_nType;
    }
    
    public boolean isChangeSelectorRoot()
    {
        return m_nType == NODE_CHANGESELECTOR_ROOT;
    }
    
    public boolean isJournalManagerRoot()
    {
        return m_nType == NODE_JOURNALMANAGER_ROOT;
    }
    
    public boolean isOmniListenerRoot()
    {
        return m_nType == NODE_OMNILISTENER_ROOT;
    }
   
    public boolean isOmniKernelRoot()
    {
        return m_nType == NODE_OMNIKERNEL_ROOT;
    }
    
    public boolean isChangeSelector()
    {
        return m_nType == NODE_CHANGESELECTOR;
    }
    
    public boolean isJournalManager()
    {
        return m_nType == NODE_JOURNALMANAGER;
    }
    
    public boolean isOmniListener()
    {
        return m_nType == NODE_OMNILISTENER;
    }
    
    public boolean isOmniKernel()
    {
        return m_nType == NODE_OMNIKERNEL;
    }
    
    public boolean isEmailNotification()
    {
        return m_nType == NODE_OMNI_EMAILNOTIFY;
    }

    public boolean isEmailNotificationRoot()
    {
        return m_nType == NODE_OMNI_EMAILNOTIFY_ROOT;
    }
    
    /**
     * Tests the types in a fixed order and returns the first matching name. NODE_ROOT and both
     * listener types match none of the tests and yield an empty string; for example,
     * NODE_OMNIKERNEL_ROOT (7) returns "Omni Kernel Root".
     */
    public String getProcessType(){
        String strType = "";
        if(isChangeSelector())
        {
            strType = PROCESS_CHANGESELECTOR;
        }
        else if(isChangeSelectorRoot())
        {
            strType = PROCESS_CHANGESELECTOR_ROOT;
        }
        else if(isJournalManager())
        {
            strType = PROCESS_JOURNALMANAGER;
        }
        else if(isJournalManagerRoot())
        {
            strType = PROCESS_JOURNALMANAGER_ROOT;
        }
        else if(isOmniKernel())
        {
            strType = PROCESS_OMNIKERNEL;
        }
        else if(isOmniKernelRoot())
        {
            strType = PROCESS_OMNIKERNEL_ROOT;
        }
        else if(isEmailNotification())
        {
            strType = PROCESS_EMAIL_NOTIFY;
        }
        else if(isEmailNotificationRoot())
        {
            strType = PROCESS_EMAILNOTIFY_ROOT;
        }
        return strType;
        
    }
    
    
    @Override
    public String toString()
    {
        // Only the root-level types get a label. NODE_ROOT shows "Processes" and
        // NODE_OMNIKERNEL_ROOT shows "OmniKernel", while the other roots reuse the child names, so
        // NODE_CHANGESELECTOR_ROOT shows "Change Selector" where getProcessType returns "Change
        // Selector Root". Every other type, including all child nodes and the listener root, shows
        // an empty string.
        String strNode = "";
        if( m_nType == NODE_ROOT )
        {
            strNode = "Processes";
        }
        else if( m_nType == NODE_CHANGESELECTOR_ROOT )
        {
            strNode = PROCESS_CHANGESELECTOR;
        }
        else if( m_nType == NODE_JOURNALMANAGER_ROOT )
        {
            strNode = PROCESS_JOURNALMANAGER;
        }
        else if( m_nType == NODE_OMNIKERNEL_ROOT )
        {
            strNode = "OmniKernel";
        }
        else if( m_nType == NODE_OMNI_EMAILNOTIFY_ROOT )
        {
            strNode = PROCESS_EMAIL_NOTIFY;
        }
        
        return strNode;
    }
    
}
