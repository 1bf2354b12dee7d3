/*
 * Runs SQL over one caller-supplied GdbcConnection. Ad hoc updates and queries share a single
 * plain statement created in the constructor. Rows for a relation table, named by the caller, are
 * inserted in one of two ways. For most DBMS type codes the values are bound to a prepared
 * statement that is created once and cached. For the two codes that isPrepared rejects, the full
 * insert text is built with quoted literals whose single quotes are doubled. The cached statements
 * live until close, which closes the plain statement and any prepared ones.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
* This class encapsulates the execution of regular and prepared
* SQL statements.
*/
class SqlExecutor {

   /**
    * Shared message catalogue that formats the SQL debug lines logged before each statement runs.
    */
   private final static OmniMessages omniMessages =
            MessageLoader.getInstance().getOmniMessages();
   // Initialize logger singleton instance
   public final static OmniLogger LOG = OmniLogger.getOmniLogger(SqlExecutor.class);

    /**
     * The connection is only borrowed. close releases the statements this class created but never
     * closes this connection.
     */
    private final GdbcConnection m_gdbcConn;
    /**
     * One plain statement serves both executeSql and executeSqlQuery. Each call replaces its SQL
     * text with setSql before running it.
     */
    private GdbcStatement        m_gdbcStmt  = null;
    /**
     * Prepared insert statement created lazily by getRprelStatement and shared by both insert
     * methods. It is null until first use and again after close.
     */
    private GdbcPreparedStatement m_RprelStmt = null;
    /**
     * Holds the statement cached by getRpattStatement, using the same lazy create-once rule as
     * m_RprelStmt.
     */
    private GdbcPreparedStatement m_RpattStmt = null;

    SqlExecutor(GdbcConnection gdbcConn) throws GdbcSqlException {
        m_gdbcConn = gdbcConn;
        // The plain statement is created eagerly, so a failure to create it surfaces as a
        // GdbcSqlException from the constructor and no executor is built.
        m_gdbcStmt = m_gdbcConn.createStatement();
    }

    /**
     * Returns the update count from executeUpdate. The type code is passed through to setSql
     * unchanged; both insert methods pass 1.
     */
    int executeSql(String sSql, int type) throws GdbcSqlException {
        // The guard skips building the argument array and the message when SQL debug logging is
        // off.
        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = {sSql};
            LOG.logSqlDebug(omniMessages.smcExecutingSqlStatement(args)); 
        }
        m_gdbcStmt.setSql(sSql, type);

        return m_gdbcStmt.executeUpdate();
    }

    /**
     * Always sets the type to SQL_QUERY on the shared plain statement and returns the result set
     * that executeQuery produces.
     */
    GdbcResultSet executeSqlQuery(String sSql) throws GdbcSqlException {
        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = {sSql};
            LOG.logSqlDebug(omniMessages.smcExecutingSqlStatement(args));
        }
        m_gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);

        return m_gdbcStmt.executeQuery();
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeQuotes(String value) {
        // For example, O'Brien becomes O''Brien. Null comes back as null, and when a caller wraps
        // that in quotes, Java concatenation yields the text null inside them.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes one 16-column row into the table named by srp_rel. The table name is concatenated
     * into the SQL as given. The method returns 0 whenever no exception is thrown.
     */
    int insertRpRelRow(String srp_rel,
                        String sName,
                        String sOwner,
                        int iSrepSet,
                        int iAtt,
                        String sShdw,
                        String sLkup,
                        int iLkupFlag,
                        int iTset,
                        int iProtected,
                        String sAtStamp,
                        String sRegistered,
                        String sChanged,
                        int iMsgID,
                        int iDBID,
                        String sShdwFile,
                        String sLkupFile) throws GdbcSqlException {
        String sRelSql;
        // The DBMS type of the connection decides whether values are bound as parameters or
        // inlined as literals.
        if (isPrepared()) {
            // Bind the values through the cached prepared statement
            sRelSql = "insert into " + srp_rel +
                                " ( rp_rel_name, " +
                                  "rp_rel_owner, " +
                                  "rp_rep_set, " +
                                  "rp_rel_att, " +
                                  "rp_rel_shdw, " +
                                  "rp_rel_lkup, " +
                                  "rp_rel_lkfg, " +
                                  "rp_tset, " +
                                  "rp_protected, " +
                                  "rp_at_stamp, " +
                                  "rp_registered, " +
                                  "rp_changed, " +
                                  "rp_msg_id, " +
                                  "rp_dbid, " +
                                  "rp_shdw_file, " +
                                  "rp_lkup_file ) " +
                          "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            Object[] sqlStmt = { sRelSql };
            // This log call is not wrapped in the isSqlDebugLogging check that executeSql uses.
            LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt)); 

            // The cache prepares only the first SQL text it is given, so later calls get that
            // statement back whatever text they pass.
            GdbcPreparedStatement stmt = getRprelStatement(sRelSql);
            // Parameter positions follow the column list above: 1 is rp_rel_name and 16 is
            // rp_rel_lkup_file.
            stmt.setCharacter(1,  sName);
            stmt.setCharacter(2,  sOwner);
            stmt.setInt(3,        iSrepSet);
            stmt.setInt(4,        iAtt);
            // Each nullable string is bound with setNull using type code 1 when it is null, and
            // with setCharacter otherwise.
            if (sShdw == null) {
                stmt.setNull(5, 1);
            } else {
                stmt.setCharacter(5,  sShdw);
            }
            // rp_rel_lkup is bound as null here, as are rp_shdw_file and rp_lkup_file at positions
            // 15 and 16.
            stmt.setNull(6,                         1);
            stmt.setInt(7,  iLkupFlag);
            stmt.setInt(8,        iTset);
            stmt.setInt(9,        iProtected);
            if (sAtStamp == null) {
                stmt.setNull(10, 1);
            } else {
                stmt.setCharacter(10, sAtStamp);
            }
            if (sRegistered == null) {
                stmt.setNull(11, 1);
            } else {
                stmt.setCharacter(11, sRegistered);
            }
            if (sChanged == null) {
                stmt.setNull(12, 1);
            } else {
                stmt.setCharacter(12, sChanged);
            }
            stmt.setInt(13,       iMsgID);
            stmt.setInt(14,       iDBID);
            stmt.setNull(15,                 1);
            stmt.setNull(16,                 1);
            // The update count is discarded, and the method still returns 0.
            executeStatement(stmt);
	    }
	    else {
		    // Each nullable string turns into an SQL fragment: null becomes the unquoted keyword
		    // null, and any other value is quoted with its quotes doubled, so a'b becomes 'a''b'.
		    sAtStamp = (sAtStamp == null) ? "null" : "'" + escapeQuotes(sAtStamp) + "'";
		    sRegistered = (sRegistered == null) ? "null" : "'" + escapeQuotes(sRegistered) + "'";
		    sChanged = (sChanged == null) ? "null" : "'" + escapeQuotes(sChanged) + "'";
		    sShdw = (sShdw == null) ? "null" : "'" + escapeQuotes(sShdw) + "'";
            // Build a plain statement with the values inlined as literals
            sRelSql = "insert into " + srp_rel +
                                " ( rp_rel_name, " +
                                  "rp_rel_owner, " +
                                  "rp_rep_set, " +
                                  "rp_rel_att, " +
                                  "rp_rel_shdw, " +
                                  "rp_rel_lkup, " +
                                  "rp_rel_lkfg, " +
                                  "rp_tset, " +
                                  "rp_protected, " +
                                  "rp_at_stamp, " +
                                  "rp_registered, " +
                                  "rp_changed, " +
                                  "rp_msg_id, " +
                                  "rp_dbid, " +
                                  "rp_shdw_file, " +
                                  "rp_lkup_file ) " +
                          "values ('" + escapeQuotes(sName)  + "'" + ", " +
                                  "'" + escapeQuotes(sOwner) + "'" + ", " +
                                        iSrepSet     + ", " +
                                        iAtt         + ", " +
                                        sShdw        + ", " +
                                        "null"       + ", " +
                                        iLkupFlag    + " , " +
                                        iTset        + ", " +
                                        iProtected   + ", " +
                                        sAtStamp     + ", " +
                                        sRegistered  + ", " +
                                        sChanged     + ", " +
                                        iMsgID       + ", " +
                                        iDBID        + ", " +
                                        "null"       + ", " +
                                        "null"      + " )";
	        // The built text runs through the shared plain statement, which also logs it when SQL
	        // debug logging is on.
	        executeSql(sRelSql, 1);
        }

        return 0;
    }

    /**
     * Same as insertRpRelRow, but with an extra rp_rel_mirror column, giving 17 columns. In both
     * paths rp_tset is written as 0.
     */
    int insertMssRpRelRow(String srp_rel,
                        String sName,
                        String sOwner,
                        int iSrepSet,
                        int iAtt,
                        String sShdw,
                        String sLkup,
                        int iLkupFlag,
                        String sMirrorTable,
                        int iTset,
                        int iProtected,
                        String sAtStamp,
                        String sRegistered,
                        String sChanged,
                        int iMsgID,
                        int iDBID,
                        String sShdwFile,
                        String sLkupFile) throws GdbcSqlException {
        String sRelSql;

        // The path is chosen by isPrepared, exactly as in insertRpRelRow.
        if (isPrepared()) {
            // Bind the values through the cached prepared statement
            sRelSql = "insert into " + srp_rel +
                                " ( rp_rel_name, " +
                                  "rp_rel_owner, " +
                                  "rp_rep_set, " +
                                  "rp_rel_att, " +
                                  "rp_rel_shdw, " +
                                  "rp_rel_lkup, " +
                                  "rp_rel_lkfg, " +
                                  "rp_rel_mirror, " +
                                  "rp_tset, " +
                                  "rp_protected, " +
                                  "rp_at_stamp, " +
                                  "rp_registered, " +
                                  "rp_changed, " +
                                  "rp_msg_id, " +
                                  "rp_dbid, " +
                                  "rp_shdw_file, " +
                                  "rp_lkup_file ) " +
                          "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            Object[] sqlStmt = { sRelSql };
            LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt)); 

            // Shares the m_RprelStmt cache with insertRpRelRow. Because only the first text is
            // prepared, and the two methods differ in column count, one executor should use only
            // one of these insert methods on the prepared path.
            GdbcPreparedStatement stmt = getRprelStatement(sRelSql);
            stmt.setCharacter(1,  sName);
            stmt.setCharacter(2,  sOwner);
            stmt.setInt(3,        iSrepSet);
            stmt.setInt(4,        iAtt);
            if (sShdw == null) {
                stmt.setNull(5, 1);
            } else {
                stmt.setCharacter(5,  sShdw);
            }
            stmt.setNull(6,                         1);
            stmt.setInt(7,  iLkupFlag);
            // Inserting the mirror at position 8 shifts every later parameter one place compared
            // with insertRpRelRow: rp_tset is at 9, rp_protected at 10, and so on up to 17.
            stmt.setCharacter(8,  sMirrorTable);
            stmt.setInt(9,        0);
            stmt.setInt(10,        iProtected);
            if (sAtStamp == null) {
                stmt.setNull(11, 1);
            } else {
                stmt.setCharacter(11, sAtStamp);
            }
            if (sRegistered == null) {
                stmt.setNull(12, 1);
            } else {
                stmt.setCharacter(12, sRegistered);
            }
            if (sChanged == null) {
                stmt.setNull(13, 1);
            } else {
                stmt.setCharacter(13, sChanged);
            }
            stmt.setInt(14,       iMsgID);
            stmt.setInt(15,       iDBID);
            stmt.setNull(16,                 1);
            stmt.setNull(17,                 1);
            executeStatement(stmt);
	    }
	    else {
	        // The standard SQL N prefix marks a national-character literal. Here it is applied to
	        // the name, the shadow value and the mirror value, but not to the owner or the three
	        // stamp strings.
	        String sStartUnicodeString = "N";
		    sAtStamp = (sAtStamp == null) ? "null" : "'" + escapeQuotes(sAtStamp) + "'";
		    sRegistered = (sRegistered == null) ? "null" : "'" + escapeQuotes(sRegistered) + "'";
		    sChanged = (sChanged == null) ? "null" : "'" + escapeQuotes(sChanged) + "'";
		    // A non-null shadow value x becomes N'x', while a null one becomes the bare keyword
		    // null.
		    sShdw = (sShdw == null) ? "null" : sStartUnicodeString + "'" + escapeQuotes(sShdw) + "'";
            // Build a plain statement with the values inlined as literals
            sRelSql = "insert into " + srp_rel +
                                " ( rp_rel_name, " +
                                  "rp_rel_owner, " +
                                  "rp_rep_set, " +
                                  "rp_rel_att, " +
                                  "rp_rel_shdw, " +
                                  "rp_rel_lkup, " +
                                  "rp_rel_lkfg, " +
                                  (sMirrorTable == null ? "" : "rp_rel_mirror, ") +
                                  "rp_tset, " +
                                  "rp_protected, " +
                                  "rp_at_stamp, " +
                                  "rp_registered, " +
                                  "rp_changed, " +
                                  "rp_msg_id, " +
                                  "rp_dbid, " +
                                  "rp_shdw_file, " +
                                  "rp_lkup_file ) " +
                          "values (" + sStartUnicodeString + "'" + escapeQuotes(sName)  + "'" + ", " +
                                  "'" + escapeQuotes(sOwner) + "'" + ", " +
                                        iSrepSet     + ", " +
                                        iAtt         + ", " +
                                        sShdw        + ", " +
                                        "null"       + ", " +
                                        iLkupFlag    + " , " +
                                        (sMirrorTable == null ? "" : sStartUnicodeString+ "'" + escapeQuotes(sMirrorTable) + "', ") +
                                        "0"          + ", " +
                                        iProtected   + ", " +
                                        sAtStamp     + ", " +
                                        sRegistered  + ", " +
                                        sChanged     + ", " +
                                        iMsgID       + ", " +
                                        iDBID        + ", " +
                                        "null"       + ", " +
                                        "null"      + " )";
	        // When sMirrorTable is null, both the rp_rel_mirror column and its value are left out,
	        // so the statement has 16 matching entries; otherwise it has 17.
	        executeSql(sRelSql, 1);
        }

        return 0;
    }

    /**
     * Reads the type from the connection on every call. It is false only for codes 2 and 3, and
     * true for every other code.
     */
    boolean isPrepared() {
        int dbmsType = m_gdbcConn.getDbmsType();
        return (dbmsType != 3 && dbmsType != 2);
    }

    /**
     * Prepares on the first call only. Later calls return the cached statement and ignore their
     * argument until close resets the field to null.
     */
    GdbcPreparedStatement getRprelStatement(String stmt) throws GdbcSqlException {
        if (m_RprelStmt == null) {
            LOG.logInfo("Preparing: " + stmt);
            m_RprelStmt = m_gdbcConn.createPreparedStatement(stmt, GdbcStatement.SQL_INSERT);
        }
        return m_RprelStmt;
    }

    /**
     * Follows the same create-once caching as getRprelStatement, but with its own field.
     */
    GdbcPreparedStatement getRpattStatement(String stmt) throws GdbcSqlException {
        if (m_RpattStmt == null) {
            LOG.logInfo("Preparing: " + stmt);
            m_RpattStmt = m_gdbcConn.createPreparedStatement(stmt, GdbcStatement.SQL_INSERT);
        }
        return m_RpattStmt;
    }

    /**
     * Runs the already bound statement and returns its update count.
     */
    int executeStatement(GdbcPreparedStatement stmt) throws GdbcSqlException {
        return stmt.executeUpdate();
    }

    /**
     * Gives callers the same connection this executor uses, for example to run work of their own
     * on it.
     */
    GdbcConnection getGdbcConnection() {
        return m_gdbcConn;
    }

    /**
     * Closes the plain statement first. If that throws, the method exits before the prepared
     * statements are closed. Resetting the cached fields to null makes later getter calls prepare
     * new statements.
     */
    void close() throws GdbcSqlException {
        LOG.logInfo("Closing all statements");
        m_gdbcStmt.close();
        if (m_RprelStmt != null) {
            m_RprelStmt.close();
             m_RprelStmt = null;
        }
        if (m_RpattStmt != null) {
            m_RpattStmt.close();
             m_RpattStmt = null;
        }
    }

}
