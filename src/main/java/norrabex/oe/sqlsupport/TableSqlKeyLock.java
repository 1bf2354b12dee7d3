package norrabex.oe.sqlsupport;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Does the locking of the row by creating a select statement with key
 * values in the where clause and a 'for update' clause if necessary.
 * The locks will be obtained by executing the SELECT statement. This class
 * is specific to locking based on a SQL statement. Some DBMSs do not
 * support a 'SELECT ... FOR UPDATE' clause.
 * 
 * @see norrabex.gdbc.GdbcDatabaseInfo
 */
public final class TableSqlKeyLock extends SqlKeyLock {

    /** Omni message object */
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();

    /** Logger class  for this class */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(TableSqlKeyLock.class);

    /** ALL final private class level variables */
    private final OmniServer m_server;
    private final TableRow m_tableRow;
    private final boolean m_bUpdateNewKey;
    private final SqlTableKey m_distKey;
    private final GdbcConnection m_gdbcConn;

    private final String m_sLockSql;
    private final String m_sForUpdateClause;

    /**
     * Constructor.
     * 
     * @param server target server
     * @param tableRow the table row to lock
     * @param bUpdateNewKey whether to use new keys of the table row
     * @param distKey the distribution key for the row
     * @param gdbcConn <code>GdbcConnection</code> to use
     */
    public TableSqlKeyLock(final OmniServer server,
                           final TableRow tableRow,
                           final boolean bUpdateNewKey,
                           final SqlTableKey distKey,
                           final GdbcConnection gdbcConn) {
        m_server = server;
        m_tableRow = tableRow;
        m_bUpdateNewKey = bUpdateNewKey;
        m_distKey = distKey;
        m_gdbcConn = gdbcConn;

        // The table name is quoted for the target DBMS type and version, and the statement prefix
        // is built once per lock object.
        String sQuotedTablename =
            DbmsEntityName.getQuotedName(tableRow.getTableName(),
                                         server.getDbmsType(),
                                         server.getDbmsVersion());
        final GdbcDatabaseInfo gdbcDbmsInfo = gdbcConn.getDatabaseInfo();
        // There are two statement shapes. Without the update keyword, the DBMS-specific clause
        // goes straight after the table name: "select 1 from T<clause> where k = v". Otherwise it
        // is "select 1 from T where k = v for update".
        if (!gdbcDbmsInfo.isUpdateKeywordRequiredToLock()) {
            m_sLockSql = "select 1 from " + sQuotedTablename +
                         gdbcDbmsInfo.getNonstandardClauseRequiredToLock() +
                         " where ";
            m_sForUpdateClause = "";
        } else {
            m_sLockSql = "select 1 from " + sQuotedTablename + " where ";
            m_sForUpdateClause = " for update";
        }
    }

    /**
     * Locks the row. Creates a locking SQL statement and executes it to lock
     * the row. Saves information about the locking for later release.
     *
     * @return True if a row was found and locked via the SELECT statement,
     *         false otherwise.
     * @throws SqlException if a SQL error occurs
     */
    @Override
    public boolean lock() throws SqlException {
        // The WHERE text comes from the row's key values each time lock() is called.
        String sLockingSql = createLockingSql();

        try {
            m_lockingStmt = m_gdbcConn.createStatement();
            m_lockingStmt.setSql(sLockingSql, GdbcStatement.SQL_QUERY);

            if (OmniLogger.isSqlDebugLogging()) {
                final String sLineSeparator = System.getProperty("line.separator");
                Object[] args = {m_lockingStmt.getSqlString(), sLineSeparator};
                LOG.logSqlDebug(omniMessages.executingSqlStatement(args));
            }

            // When a row is found, the result set and statement are left open and kept in the
            // fields. The lock is held through them until it is released.
            m_lockingRs = m_lockingStmt.executeQuery();
            // No matching row means nothing is locked, so the result set is closed and cleared.
            // The return value then becomes false.
            if (!m_lockingRs.next()) {
                m_lockingRs.close();
                m_lockingRs = null;
                m_lockingStmt.close();
            }

            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = {m_tableRow.getTableName()};
                if (m_lockingRs != null) {
                    LOG.logSqlDebug(omniMessages.displayTargetRowLocked(args));
                } else {
                    LOG.logSqlDebug(omniMessages.displayTargetRowNotLocked(args));
                }
            }
        } catch (GdbcSqlException sqle) {
            String sMsg = sqle.toString();
            try {
                if (m_lockingRs != null) {
                    m_lockingRs.close();
                }
            } catch (GdbcSqlException e) {
                // A lost-connection error while closing replaces the original exception, which is
                // logged first. Other close errors are ignored.
                if (e.hasLostConnectionError()) {
                    LOG.logError(sqle.toString());
                    sqle = e;
                    sMsg = sqle.toString();
                }
            }
            m_lockingRs = null;
            try {
                if (m_lockingStmt != null) {
                    m_lockingStmt.close();
                }
            } catch (GdbcSqlException e) {
                if (e.hasLostConnectionError()) {
                    LOG.logError(sqle.toString());
                    sqle = e;
                    sMsg = sqle.toString();
                }
            }
            // The statement is cleared from the field but still passed to the thrown SqlException.
            GdbcStatement lockingStmt = m_lockingStmt;
            m_lockingStmt = null;
            throw new SqlException(sMsg, sqle, lockingStmt);
        }

        return m_lockingRs != null;
    }

    /**
     * Create the locking SQL statement text.
     *
     * @return the locking SQL statement text
     * @throws SqlException if a SQL error occurs
     */
    private String createLockingSql() throws SqlException {
        String sLockingSql;
        String[] sWhereClause =
            m_distKey.getUnpreparedKeyWhereClause(m_tableRow, m_bUpdateNewKey);

        // construct the select statement string
        sLockingSql = m_sLockSql + sWhereClause[0] + m_sForUpdateClause;

        // A non-null second element triggers logging of the full statement at info level, whatever
        // the SQL debug setting.
        if (sWhereClause[1] != null) {
            // log the locking statement at info level
            final String sLineSeparator = System.getProperty("line.separator");
            Object[] args = {sLockingSql, sLineSeparator};
            LOG.logInfo(omniMessages.executingSqlStatement(args));
        }
        return sLockingSql;
    }
}
