/*
 * Holds exclusive locks on source tables through one connection opened as the server's replication
 * user. setConnection must run before obtainLocks or relaseLocks can use that connection. With
 * autocommit off, every LOCK TABLE joins one open transaction, and the locks stay held until
 * relaseLocks commits it. Tables not listed in information_schema are skipped rather than locked.
 */
package norrabex.oe.changeselector.postgres;

import java.text.MessageFormat;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PostgresLockManager {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresLockManager.class);
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static PostgresLockManager instance = null;
    private static String LOCK_QUERY = "lock table {0}.{1} in exclusive mode";
    private GdbcConnection connection;

    private PostgresLockManager() {
    }

    public static PostgresLockManager getInstance() {
        if (instance == null) {
            instance = new PostgresLockManager();
        }
        return instance;
    }

    public void setConnection(OmniServer server) throws GdbcSqlException {
        DBMSUser repUser = server.getReplicationUser();
        URLItf url = server.getServerURL();

        Object[] twoArgs = { server.getLabel(), repUser.getUserId() };
        LOG.logInfo(omniMessages.mrConnecting(twoArgs));
        GdbcConnection dbmsConn = GdbcConnectionFactory.getNewConnection(url, server.getEncryptionProperties());
        dbmsConn.connect(repUser.getUserId(), repUser.getPassword());
        Object[] singleArg = { server.getLabel() };
        LOG.logInfo(omniMessages.mrConnected(singleArg));
        connection = dbmsConn;
        // Autocommit off keeps the transaction open, so each lock taken later is not released
        // after its own statement.
        connection.setAutoCommit(false);
    }

    public void closeConnection() throws GdbcSqlException {
        connection.close();
    }

    public boolean obtainLocks(DbmsEntityName[] tablesToBlock) throws GdbcSqlException {
        try {
            for(DbmsEntityName table : tablesToBlock) {
                // A table absent from information_schema.tables is passed over, so the method can
                // return true even when it locked fewer tables than it was given.
                if(existsTable(table)) {
                    // quoted identifier, embedded double quotes doubled
                    Object[] args = new Object[] { table.getFullOwner(), "\""+table.getName().replace("\"", "\"\"")+"\"" };
                    String lockSql = MessageFormat.format(LOCK_QUERY, args);
                    GdbcStatement statement = connection.createStatement();
                    statement.setSql(lockSql, GdbcStatement.SQL_OTHER);
                    statement.execute();
                }
            }
            return true;
        } catch (GdbcSqlException e) {
            System.out.println("unable to obtain lock on one or more source tables");
            // Locks taken before the failure stay held until relaseLocks commits the transaction.
            throw e;
        }
    }

    public boolean relaseLocks() {
            if (connection == null) {
                return true; // no locks were ever obtained
            }
            try {
                // Committing ends the transaction, which releases every table lock taken in it.
                connection.commit();
                return true;
            } catch (GdbcSqlException e) {
                System.out.println("unable to release lock on one or more source tables");
                return false;
            }
    }

    /**
     * Compares name and schema as exact text; e.g. name O'Brien becomes the literal 'O''Brien'.
     * Any returned row counts as existence.
     */
    private boolean existsTable(DbmsEntityName tableName) throws GdbcSqlException {
        // string literals, embedded single quotes doubled
        String sQuery = "select 1 from information_schema.tables where table_name = '" + tableName.getName().replace("'", "''")
                + "' and table_schema = '" + tableName.getFullOwner().replace("'", "''") + "'";
        GdbcStatement stmnt = connection.createStatement();
        stmnt.setSql(sQuery, GdbcStatement.SQL_QUERY);
        GdbcResultSet rs = stmnt.executeQuery();
        boolean exists = false;
        if (rs.next()) {
            exists = true;
        }
        rs.close();
        stmnt.close();
        return exists;
    }
}
