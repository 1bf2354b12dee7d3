/*
 * Describes one unit of registration work: a task type code from 1 to 7 plus, depending on the
 * constructor, a request and table, a request alone, or a source server. Each constructor rejects
 * out-of-range codes with IllegalArgumentException and fixes the final request, table and server
 * references. The commit, block-capture and skip-rprel flags and the queue drain timeout start at
 * defaults and can be changed by setters. Whether capture is blocked depends on both the block
 * flag and a positive drain timeout.
 */
package norrabex.oe.registration;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class represents an individual registration task.
 *
 */
public class RegistrationTask
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * TASK_TYPE_MIN and TASK_TYPE_MAX bound the valid codes; a new task type needs TASK_TYPE_MAX
     * raised and a case in getTaskString.
     */
    static final private int TASK_TYPE_MIN = 1;

    public static final int DEREGISTER_TABLE = 1;

    public static final int REGISTER_TABLE = 2;

    public static final int REGISTER_REQUEST = 3;

    public static final int DEREGISTER_REQUEST = 4;

    public static final int BLOCK_CAPTURE = 5;

    public static final int DRAIN_CAPTURE = 6;

    public static final int REMOVE_CAPTURE_BLOCK = 7;

    static final private int TASK_TYPE_MAX = 7;

    final private int m_nTaskType;

    final private Request m_request;

    final private DbmsEntityName m_tableName;

    /* default is that a commit is required */
    private boolean m_bCommitRequired = true;

    /*
     * default is to block capture; blocking is only required when the
     * queue drain timeout is also > 0
     */
    private boolean m_bBlockCapture = true;

    /* default is not to skip the rprel update */
    private boolean m_bSkipRpRelUpdate = false;

    /* default is 0, meaning that capture blocking is not required */
    private int m_nQueueDrainTimeout = 0;

    final private OmniServer m_srcServer;


    public RegistrationTask(Request request,
                            DbmsEntityName tableName,
                            int nTaskType)
    {
        // The server stays null for request-based tasks.
        m_request = request;
        m_srcServer = null;
        m_tableName = tableName;

        if (nTaskType < TASK_TYPE_MIN || nTaskType > TASK_TYPE_MAX)
        {
            Object[] arg = { new Integer(nTaskType) };
            throw new IllegalArgumentException(omniMessages.invalidTaskType(arg));
        }

        m_nTaskType = nTaskType;

        /* block and drain capture tasks do not require a commit */
        if (nTaskType == BLOCK_CAPTURE ||
            nTaskType == DRAIN_CAPTURE)
        {
            // Only this constructor clears the commit flag for BLOCK_CAPTURE and DRAIN_CAPTURE;
            // the other two constructors keep the default true for every type.
            m_bCommitRequired = false;
        }
    }


    /**
     * Builds a request task without a table, so getTableName returns null for it.
     */
    public RegistrationTask(Request request, int nTaskType)
    {
        m_request = request;
        m_tableName = null;
        m_srcServer = null;

        if (nTaskType < TASK_TYPE_MIN || nTaskType > TASK_TYPE_MAX)
        {
            Object[] arg = { new Integer(nTaskType) };
            throw new IllegalArgumentException(omniMessages.invalidTaskType(arg));
        }

        m_nTaskType = nTaskType;
    }


    /**
     * Builds a server-level task with no request or table, so toString prints only the type name.
     */
    public RegistrationTask(OmniServer srcServer, int nTaskType)
    {
        m_request = null;
        m_tableName = null;
        m_srcServer = srcServer;

        /* capture is not blocked for server tasks */
        m_bBlockCapture = false;

        if (nTaskType < TASK_TYPE_MIN || nTaskType > TASK_TYPE_MAX)
        {
            Object[] arg = { new Integer(nTaskType) };
            throw new IllegalArgumentException(omniMessages.invalidTaskType(arg));
        }

        m_nTaskType = nTaskType;
    }


    public OmniServer getServer()
    {
        return m_srcServer;
    }


    public Request getRequest()
    {
        return m_request;
    }


    public DbmsEntityName getTableName()
    {
        return m_tableName;
    }


    public int getTaskType()
    {
        return m_nTaskType;
    }


    public boolean isCommitRequired()
    {
        return m_bCommitRequired;
    }


    public boolean isBlockCaptureRequired()
    {
        // Example: with the default flag true and timeout 0 this returns false; after
        // setQueueDrainTimeout(30) it returns true, while a server task stays false because its
        // flag starts false.
        return m_bBlockCapture && (m_nQueueDrainTimeout > 0);
    }


    public boolean isSkipRprelUpdate()
    {
        return m_bSkipRpRelUpdate;
    }


    public void setCommitRequired(boolean bCommitRequired)
    {
        m_bCommitRequired = bCommitRequired;
        return;
    }


    public void setBlockCaptureRequired(boolean bBlockCapture)
    {
        m_bBlockCapture = bBlockCapture;
        return;
    }


    public void setSkipRprelUpdate(boolean bSkipRpRelUpdate)
    {
        m_bSkipRpRelUpdate = bSkipRpRelUpdate;

        return;
    }


    /**
     * Only a value above zero lets isBlockCaptureRequired return true; zero or a negative value
     * disables blocking.
     */
    public void setQueueDrainTimeout(int nTimeout)
    {
        m_nQueueDrainTimeout = nTimeout;
        return;
    }


    public int getQueueDrainTimeout()
    {
        return m_nQueueDrainTimeout;
    }


    @Override
    public String toString()
    {
        // Example: a REGISTER_TABLE task with a request and a table gives the type name, the
        // request label and the table's full name, joined by colons.
        String str = getTaskString(m_nTaskType);

        if (m_request != null)
        {
            str += (":" + m_request.getLabel());
        }

        if (m_tableName != null)
        {
            str += (":" + m_tableName.getFullName());
        }

        return str;
    }


    /**
     * A code with no matching case would give UNKNOWN, though the constructors only admit codes 1
     * to 7.
     */
    private static String getTaskString(int nTaskType)
    {
        String sTaskType = "UNKNOWN";

        switch (nTaskType)
        {
        case DEREGISTER_TABLE :
            sTaskType = "DEREGISTER_TABLE";
            break;

        case REGISTER_TABLE :
            sTaskType = "REGISTER_TABLE";
            break;

        case REGISTER_REQUEST :
            sTaskType = "REGISTER_REQUEST";
            break;

        case DEREGISTER_REQUEST :
            sTaskType = "DEREGISTER_REQUEST";
            break;

        case BLOCK_CAPTURE :
            sTaskType = "BLOCK_CAPTURE";
            break;

        case DRAIN_CAPTURE :
            sTaskType = "DRAIN_CAPTURE";
            break;

        case REMOVE_CAPTURE_BLOCK :
            sTaskType = "REMOVE_CAPTURE_BLOCK";
            break;
        }

        return sTaskType;
    }
}
