/*
 * Base for per-DBMS metabase handlers: subclasses supply SQL text and version strings through
 * abstract methods and implement the install, upgrade, remove and version commands. This class
 * runs the shared lookups and checks those commands build on. Version and name lookups send
 * subclass-built queries through the DatabaseQueryHelper, either on a caller's connection or, in
 * one getInstalledMetabaseVersion overload, on a short-lived connection it opens and closes
 * itself. Before destructive work, callers can verify that the capture queue is empty, that no
 * tables are registered and that the model's kernel is not running; each check fails by throwing
 * OmniExceptions.
 */
package norrabex.oe.metabase;

import java.util.ArrayList;
import java.util.List;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.DatabaseListenerConnection;
import norrabex.oe.DupeKernelStateException;
import norrabex.oe.KernelState;
import norrabex.oe.KernelStateList;
import norrabex.oe.ListenerConnection;
import norrabex.oe.ModelUrl;
import norrabex.oe.OmniMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

abstract class DBMetabase extends AdministeredDatabase {

    /**
     * Fetched once per instance at construction; supplies the localized text used when the delete
     * validation fails.
     */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DBMetabase.class);

    public DBMetabase(DatabaseQueryHelper databaseQueryHelper) {
        super(databaseQueryHelper);
    }

    public abstract String getMetabaseExistsQuery(String nameStr);

    public abstract String getMetabaseVersionQueryString(String rpUser);

    public abstract String getMetabaseNameQueryString(String rpUser);

    public abstract String getLatestMetabaseVersion();

    /**
     * The native error code that getInstalledMetabaseVersion treats as an absent metabase instead
     * of as a failure.
     */
    public abstract int getNotInstalledErrorCode();

    /**
     * Self-contained: opens its own connection with an empty database name, runs the version
     * query, and closes the connection in finally whether or not the query succeeded.
     */
    public String getInstalledMetabaseVersion(
            String sJdbcType, String sHost, String sPort, String sServer,
            String adminUser, String adminPass, String rpUser) throws OmniExceptions
    {
        DatabaseListenerConnection conn = null;
        try {
            conn = new DatabaseListenerConnection(sJdbcType, sHost, sPort, sServer,
                            adminUser, adminPass, "");
            LOG.logSqlDebug("DBMS connection " + conn.getConnectionName() + " successful");
        }
        catch (GdbcSqlException e)
        {
            throw new OmniExceptions("Logon failed: " + e.getMessage());
        }

        String resultStr = "NOT INSTALLED"; // returned when the query fails with the "not installed" error code
        String query = getMetabaseVersionQueryString(rpUser);
        int ignoredErrorCode = getNotInstalledErrorCode();
        try
        {
            int stmt = conn.allocateStatement();
            LOG.logSqlDebug("About to execute SQL: " + query);
            conn.execute(stmt, query);
            // The fetched value is trimmed, so a padded result such as "3.2   " comes back as
            // "3.2".
            resultStr = conn.fetch(stmt, 1).trim();
            LOG.logSqlDebug("Query result: " + resultStr);
            conn.freeStatement(stmt);
        }
        catch (GdbcSqlException e)
        {
            // Only the subclass's not-installed code is swallowed, leaving resultStr at "NOT
            // INSTALLED"; any other native code aborts with the driver message.
            if (e.getNativeErrorCode() != ignoredErrorCode)
            {
                throw new OmniExceptions("RUNSQL execute error: " + e.getMessage());
            }
        }
        finally {
           closeListenerConnection(conn);
        }

        return resultStr;
    }

    public abstract void processInstallMetabase(OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions;

    public abstract void processRemoveMetabase(OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions;

    public abstract void processUpgradeMetabase(OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions;

    /**
     * Left empty, so PREPAREUSERDB on a metabase type that does not override this completes with
     * no output and no error.
     */
    public void processPrepareUserDatabase(OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions {
        // implemented by only those metabase types where it makes sense
    }

    public abstract void processVersion(OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions;

    /**
     * True for any positive count from the subclass's existence query; zero means absent.
     */
    public boolean doesMetabaseExist(ListenerConnection lsnrConn, String nameStr) throws OmniExceptions {
        int count = m_databaseQueryHelper.runCountTypeSql(lsnrConn, getMetabaseExistsQuery(nameStr));
        return count > 0;
    }

    public String getInstalledMetabaseVersion(ListenerConnection lsnrConn, String rpUser) throws OmniExceptions {
        String version = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, getMetabaseVersionQueryString(rpUser));
        return version;
    }

    /**
     * The extra ignoredErrorCode is passed to the query helper with the name query;
     * checkKernelStopped uses this overload.
     */
    public String getInstalledMetabaseName(ListenerConnection lsnrConn, String rpUser, int ignoredErrorCode) throws OmniExceptions {
        String name = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, getMetabaseNameQueryString(rpUser), ignoredErrorCode);
        return name;
    }

    public String getInstalledMetabaseName(ListenerConnection lsnrConn, String rpUser) throws OmniExceptions {
        String name = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, getMetabaseNameQueryString(rpUser));
        return name;
    }

    /**
     * Returns how many queues hold records, not the total record count, and appends one message
     * per non-empty queue with no newline between them.
     */
    protected int countNonEmptyQueues(
            ListenerConnection conn, List<String> queueList, String tableQualifier, final StringBuilder outputStr)
            throws OmniExceptions
    {
        int nQueuedirty = 0;
        if (conn.getGdbcConnection().getDbmsType() == 3) {
            // Replaces the caller's list in place, so after the call the caller's list holds only
            // rp_trans.
            queueList.clear(); // for SQLSERVER check only rp_trans
            queueList.add("rp_trans");
        }
        // A qualifier such as "owner" becomes "owner.", while "owner." and an empty qualifier are
        // left as they are; an empty qualifier queries unqualified table names.
        if (!tableQualifier.isEmpty() && !tableQualifier.endsWith(".")){
            tableQualifier = tableQualifier + ".";
        }
        for (String queue : queueList)
        {
            String query = getCountQueueRecordsQuery(tableQualifier + queue);
            int count = m_databaseQueryHelper.runCountTypeSql(conn, query);
            if (count > 0) {
                outputStr.append("The replication queue '").append(queue).append("' has ").append(count).append(" records.");
                nQueuedirty++;
            }
        }
        return nQueuedirty;
    }

    protected String getCountQueueRecordsQuery(String qualifiedQueueTable) {
        String query = "select count(*) from " + qualifiedQueueTable;
        return query;
    }

    /**
     * Unlike countNonEmptyQueues, this joins the qualifier with its own ".", so the qualifier is
     * expected without a trailing dot. A count of 1 appends "One table is enabled for capture."
     * and a count of 3 appends "3 tables are enabled for capture.", each followed by the
     * de-register hint.
     */
    protected int countRegisteredTables(ListenerConnection lsnrConn, String tableQualifier, final StringBuilder outputStr) throws OmniExceptions
    {
        String query = "select count(*) from " + tableQualifier + ".rp_rel where rp_registered is not null";
        int count = m_databaseQueryHelper.runCountTypeSql(lsnrConn, query, true);

        if (count == 1) outputStr.append("One table is ");
        if (count > 1) outputStr.append(count + " tables are ");
        if (count > 0) {
            outputStr.append("enabled for capture.").append(Constants.sNEWLINE)
                    .append("Please de-register your tables and try again.").append(Constants.sNEWLINE);
        }
        return count;
    }

    /**
     *  Only rp_log (rp_trans on SQL Server) is checked. Other queues are ignored.
     *
     *  Errors while counting queue records or registered tables are logged and ignored.
     */
    protected void validateQueueAndRegisteredTablesForDelete(ListenerConnection lsnrConn, String qualifier, final StringBuilder outputStr)
            throws OmniExceptions
    {
        List<String> queueList = new ArrayList<>();
        queueList.add("rp_log"); // check that rp_log is empty
        boolean isDataOrRegisteredTables;
        try {
            // The || short-circuits, so registered tables are counted and reported only when no
            // queue holds records.
            isDataOrRegisteredTables = countNonEmptyQueues(lsnrConn, queueList, qualifier, outputStr) > 0
                           || countRegisteredTables(lsnrConn, qualifier, outputStr) > 0;
        }
        catch (OmniExceptions e) {
            isDataOrRegisteredTables = false;
            LOG.logError(e.getMessage());
        }
        if (isDataOrRegisteredTables) {
            throw new OmniExceptions(omniMessages.capEnabledOrQueNonEmp());
        }
    }

    /**
     * Reports stopped when no kernel state is registered for the model. The locator is refreshed
     * first and the name looked up case-insensitively, so the stored spelling of the name goes
     * into the ModelUrl; when no entry matches, the name is used as given.
     */
    private boolean isKernelStopped(String modelName) throws OmniExceptions {
        boolean isStopped = false;
        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();
            ModelEntry modelEntry = modelLocator.getModelEntryIgnoreCase(modelName);
            if (modelEntry != null) modelName = modelEntry.getModelName();

        }
        catch (DirectoryException e) {
            // keep the model name as given
        }
        catch (InterruptedException e) {
            LOG.logError(e.getMessage());
            throw new OmniExceptions(e.getMessage());
        }
        ModelUrl modelUrl = new ModelUrl(modelName);
        try {
            // A null state means no kernel is registered; a DupeKernelStateException is logged and
            // rethrown as OmniExceptions instead of being treated as stopped.
            KernelState kernelState = KernelStateList.getKernelState(modelUrl);
            if (kernelState == null) isStopped = true;
        }
        catch (DupeKernelStateException e) {
            LOG.logError(e.getMessage());
            throw new OmniExceptions(e.getMessage());
        }
        return isStopped;
    }

    protected void checkKernelStopped(ListenerConnection lsnrConn, String sMetabaseOwner) throws OmniExceptions
    {
        checkKernelStopped(lsnrConn, sMetabaseOwner, -1);
    }

    /**
     * Reads the model name recorded in the metabase owned by sMetabaseOwner and refuses the
     * operation while that model's kernel has a registered state. The two-argument overload
     * delegates here with -1 as the code.
     */
    protected void checkKernelStopped(ListenerConnection lsnrConn, String sMetabaseOwner, int ignoredErrorCode) throws OmniExceptions
    {
        String modelName = getInstalledMetabaseName(lsnrConn, sMetabaseOwner, ignoredErrorCode);
        if (!isKernelStopped(modelName))
            throw new OmniExceptions("The operation cannot be performed unless the kernel is stopped.");
    }
}
