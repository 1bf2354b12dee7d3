package norrabex.oe.changeselector;

import java.util.Observable;
import java.util.Observer;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.DbmsSavvyComponent;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRestartMonitor;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <p>
 * ChangeSelector is an Abstract class that inherits from DbmsSavvyComponent.
 * Abstract ChangeSelector class encapsulates all common operations for
 * different implementations of ChangeSelectorManager. Abstract base class
 * requires methods from concrete subclasses to implement certain functionality.
 * </p>
 */
public abstract class ChangeSelector extends DbmsSavvyComponent implements
        Observer, OeComponentIF
{

    /** For internationalized messages */
    private final OmniMessages omniMessages = MessageLoader.getInstance()
            .getOmniMessages();

    /** Shared logger instance. */
    public static final OmniLogger LOG = OmniLogger
            .getOmniLogger(ChangeSelector.class);

    /** The description for this change selector. */
    private final String m_sDescription = "";

    /** Stores the next start time for this Component. */
    private volatile long m_lStartTime = 0;

    /** Reference for Server associated with this change selector. */
    protected OmniServer m_OmniServer;

    /** Instance on GDBC connection. */
    protected GdbcConnection m_conn = null;

    /** Monitor used for restarting this Component. */
    protected ComponentRestartMonitor m_restartMonitor;

    /** stores couplers for this change selector */
    protected final ComponentCoupler m_csCoupler = new ComponentCoupler();

    /** Package-private constructor. */
    ChangeSelector()
    {
    }

    /**
     * Constructs the ChangeSelector and sets it restartable.
     * 
     * @param sName
     *            name of this change selector
     * @param nShutdownPriority
     *            shutdowm priority
     * @param srcServer
     *            reference to source Server object
     * @param restartMonitor
     *            for restarting the component on failure.
     */
    public ChangeSelector(String sName, int nShutdownPriority,
            OmniServer srcServer, ComponentRestartMonitor restartMonitor)
    {
        super(sName, nShutdownPriority);
        m_OmniServer = srcServer;
        m_restartMonitor = restartMonitor;

        // The ChangeSelector subclass instances should be restartable Components.
        setRestartable(true);
    }

    /** Operations to initialize this ChangeSelector. */
    protected abstract void initialize() throws GdbcSqlException;

    /** Operations to be performed before shutting down the ChangeSelector. */
    protected abstract void terminateChangeSelector();

    /**
     * Called when an observed object changes.
     * 
     * @param o
     *            the observed object
     * @param arg
     *            the argument passed with the notification
     */
    public abstract void update(Observable o, Object arg);

    /**
     * @return a reference to server connection object
     */
    public OmniServer getServer()
    {
        return m_OmniServer;
    }

    /**
     * @return the coupler of this change selector
     */
    public ComponentCoupler getCoupler()
    {
        return m_csCoupler;
    }

    /**
     * Sets the reference to the OmniServer object for this template object.
     * 
     * @param server
     *            the OmniServer object
     */
    public void setTemplateServer(OmniServer server)
    {
        // Only template instances accept a server. On any other instance the call does nothing.
        if (!m_bTemplate)
        {
            return;
        }
        m_OmniServer = server;
    }

    /**
     * @return the name of this component instance.
     */
    public String getComponentName()
    {
        return m_sName;
    }

    /**
     * @return true if restartable, false otherwise
     */
    public boolean isComponentRestartable()
    {
        return isRestartable();
    }

    /**
     * Used to set this component restartable
     * 
     * @param bRestartable
     *            indicates whether it is a restartable component
     */
    public void setComponentRestartable(boolean bRestartable)
    {
        setRestartable(bRestartable);
    }

    /**
     * @return true if shutdown flag is set in abstract component
     */
    public boolean isComponentShutdownSet()
    {
        return isShutdownSet();
    }

    /**
     * Sets the shutdown flag for this component.
     */
    public void setComponentShutdown()
    {
        setShutdown();
    }

    /**
     * Sets the new Component State.
     * 
     * @param stateNew
     *            The new Component State
     * @return the prior state of this Component
     */
    public State setComponentState(State stateNew)
    {
        return setState(stateNew);
    }

    /**
     * Gets the current Component State.
     */
    public State getComponentState()
    {
        return getState();
    }

    /**
     * Sets the new DBMS statement to which this Component is connected.
     * 
     * @param sqlStatement
     *            New DBMS statement.
     */
    public void setComponentActiveStatement(GdbcStatement sqlStatement)
    {
        setActiveStatement(sqlStatement);
    }

    /**
     * Set the new State of this request.
     * 
     * @param sRequestId
     *            The Request to which this State applies.
     * @param requestState
     *            The new Request State.
     * @param sMessage
     *            An error message to set into this Request State.
     */
    public void setComponentRequestState(String sRequestId,
            RequestState requestState, String sMessage)
    {
        // The ChangeSelector does not support ChangeSelector
        // Request-level states.
        // NoOP
    }

    /**
     * Set the error state of this request.
     * 
     * @param sRequestId
     *            The Request to which this State applies.
     * @param bError
     *            true if this request has an Error State, false, otherwise.
     * @param sMessage
     *            An error message to set into this Request State.
     */
    public void setComponentRequestErrorState(String sRequestId, boolean bError,
            String sMessage)
    {
        // The ChangeSelector does not support request-level states.
        // NoOP
    }

    /**
     * Set the active state of this request.
     * 
     * @param sRequestId
     *            The Request to which this State applies.
     * @param bActive
     *            true if this request has an Active State, false, otherwise.
     */
    public void setComponentRequestActiveState(String sRequestId, boolean bActive)
    {
        // The ChangeSelector does not support request-level states.
        // NoOP
    }

    /**
     * Stores the next start time for this component.
     * 
     * @param lInterval
     *            The elapsed time between now and the next start
     */
    public void setNextStartTime(long lInterval)
    {
        // The start time is absolute, in milliseconds. The logged interval is in whole seconds, so
        // 90500 logs as 90.
        m_lStartTime = System.currentTimeMillis() + lInterval;
        Object[] args =
        { new Long(lInterval / 1000) };
        LOG.logInfo(omniMessages.componentRestartInterval(args));
    }

    /**
     * Stops this ChangeSelector.
     */
    public void stopComponent()
    {
        super.stop();
    }

    /**
     * Interrupt this ChangeSelector.
     */
    public void interruptComponent()
    {
        super.interrupt();
    }

    /**
     * Issue an Alert message.
     * 
     * @param sMsg
     *            The Alert message text.
     */
    public void notifyAlert(String sMsg)
    {
        AlertHandler.getInstance().notifyAlert(sMsg);
    }

    /**
     * Prevent statement cancellation.
     */
    public void setComponentBlockStmtCancel()
    {
        blockStmtCancel();
    }

    /**
     * Allow statement cancellation.
     */
    public void setComponentAllowStmtCancel()
    {
        allowStmtCancel();
    }

    /**
     * A description of this Component.
     * 
     * @return the description
     */
    public String getDescription()
    {
        // This is always the empty string, because the field is final and set inline.
        return m_sDescription;
    }

    /**
     * Matches this Component against template.
     * 
     * @param template
     *            ChangeSelector template.
     * @return true if the passed template matches, otherwise false.
     */
    public boolean matchesTemplate(AbstractComponent template)
    {

        // A template that is not a ChangeSelector never matches.
        if (!(template instanceof ChangeSelector))
        {
            return false;
        }

        ChangeSelector readerTemplate = (ChangeSelector) template;

        // A template without a server or a server label matches any server. Otherwise the labels
        // must be equal. If this component has no server while the template has a label, this
        // throws a NullPointerException.
        if (readerTemplate.m_OmniServer != null)
        {
            String sTemplateLabel = readerTemplate.m_OmniServer
                    .getServerLabel();
            if ((sTemplateLabel != null)
                    && (!sTemplateLabel.equals(m_OmniServer.getServerLabel())))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Helper method to return database connection.
     * 
     * @return A new database connection
     */
    public GdbcConnection getDbmsConnection() throws GdbcSqlException
    {
        GdbcConnection conn = null;
        try
        {
            // Every call opens a new connection. The caller owns it and closes it, for example
            // through closeDbmsConnection.
            conn = GdbcConnectionFactory.getNewConnection(m_OmniServer
                    .getServerURL(), m_OmniServer.getEncryptionProperties());
            DBMSUser user = m_OmniServer.getReplicationUser();
            Object[] args =
            { m_OmniServer.getServerLabel(), user.getUserId() };
            LOG.logInfo(omniMessages.csConnectingToDBMS(args));
            conn.connect(user.getUserId(), user.getPassword());
            LOG.logInfo(omniMessages.csConnectedToDBMS(args));
            return conn;
        }
        catch (GdbcSqlException e)
        {
            // The failure is logged with the server label and then rethrown unchanged, so callers
            // still see it.
            Object[] argsError =
            { m_OmniServer.getServerLabel(), e.getMessage() };
            LOG.logError(omniMessages.csDBMSConnectionFailed(argsError));
            throw e;
        }

    }

    /**
     * Helper method to close GdbcConnection
     * 
     * @param conn
     *            - DB Connection
     */
    public void closeDbmsConnection(GdbcConnection conn)
    {
        // A null connection is accepted and ignored. Close failures are swallowed so that shutdown
        // can go on.
        try
        {
            if (conn != null)
            {
                LOG.logInfo("Closing database connection.");
                conn.close();
            }
        }
        catch (GdbcSqlException e)
        {
            // ignore any exceptions during close()
        }
    }
}
