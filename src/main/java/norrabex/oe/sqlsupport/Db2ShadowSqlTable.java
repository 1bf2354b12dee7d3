package norrabex.oe.sqlsupport;

import norrabex.data.ShadowRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.ShadowTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The DB2 specific version of the SqlShadowTable.
 *
 */
public class Db2ShadowSqlTable extends ShadowSqlTable {
  /**
   * Messages for the too-many-rows and row-locked cases reported by buildShadowRow.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Logger for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(Db2ShadowSqlTable.class);

  /**
   * The select of the shadow columns, up to and including the where keyword. The key where clause
   * is appended to it when the query statement is created.
   */
  protected final String m_sLockSql;

  /**
   * The for update clause added to the select. Note that it can be a blank string.
   */
  protected final String m_sForUpdateClause;

  //TODO: These should be defined in one place but all the Db2 classes do not seem to have a common
  // parent for this to go.
  static final int LOCKED_ROW = 1;
  /**
   * 11 matches the shadow columns named in createInsertStmt. The three constants below are derived
   * from it, giving 8, 9 and 10, so they shift together if it changes.
   */
  static final int DB2_NUM_INSERT_RP_PARAMS = 11;
  /**
   * rp_flags is the sixth column of the lock select, so 5 is its zero-based position;
   * buildShadowRow reads it one-based as column 6.
   */
  static final int DB2_FLAGS_Q = 5; // position of rp_flags
  static final int DB2_FLAGS = DB2_NUM_INSERT_RP_PARAMS - 3;
  static final int DB2_RETRNSMT = DB2_NUM_INSERT_RP_PARAMS - 2;
  static final int DB2_REP_SET = DB2_NUM_INSERT_RP_PARAMS - 1;

  /**
   * Create a new SQL oriented Shadow Table object based on the information from the metadata as
   * well as runtime parameters supplied from the consuming thread.
   * @param metaShadowTable the meta definition of the shadow table for this SQL table.
   * @param metaTableKey final version of the distribution key that will be used for this table.
   * @param sUserTableName name of the table to be replicated.
   * @param gdbcConn An open connection to the database in target.
   * @param nExecutionContextId Execution context id for the consuming request.
   * @param owningComponent What owns this instance
   */
  protected Db2ShadowSqlTable(ShadowTable metaShadowTable, SqlTableKey metaTableKey,
                              String sUserTableName, GdbcConnection gdbcConn, int nExecutionContextId,
                              OeComponentIF owningComponent) {
    super(metaShadowTable, metaTableKey, sUserTableName, gdbcConn, nExecutionContextId, owningComponent);

    // we need to generate the fully formed select sql stmt.
    StringBuffer sb = new StringBuffer();
    // This column order fixes the one-based indexes read in buildShadowRow, so rp_flags must stay
    // sixth.
    sb.append("select rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_r_tstamp, rp_m_type, rp_flags from "
        + m_metaShadowTable.getQuotedFullName());

    GdbcDatabaseInfo gdbcDbmsInfo = m_gdbcConn.getDatabaseInfo();

    // When the DBMS locks with a clause placed after the table name, that clause goes before the
    // where and no trailing for update is used. Otherwise for update is appended after the key
    // clause. Either way m_sLockSql ends with " where ".
    if (gdbcDbmsInfo.isUpdateKeywordRequiredToLock() == false) {
      sb.append(gdbcDbmsInfo.getNonstandardClauseRequiredToLock() + " where ");
      m_sForUpdateClause = "";
    } else {
      sb.append(" where ");
      m_sForUpdateClause = " for update";
    }

    m_sLockSql = sb.toString();
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#createQueryStmt
   */
  @Override
  protected GdbcPreparedStatement createQueryStmt(TableRow tableRow, boolean bUpdateUseNewKey)
      throws GdbcSqlException {

    // Only generate the generic where clause the first time in.
    if (m_sQueryWhereClause == null) {
      // The clause is built once from the first row and reused, so later tableRow and
      // bUpdateUseNewKey values do not change its text.
      m_sQueryWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // The for update suffix must come after the key clause. It is empty when the nonstandard lock
    // clause was used instead.
    String sQuerySql = m_sLockSql + m_sQueryWhereClause + m_sForUpdateClause;
    GdbcPreparedStatement gdbcPStmt = m_gdbcConn.createPreparedStatement(sQuerySql, GdbcStatement.SQL_QUERY);

    return gdbcPStmt;
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#genericCreateInsertStmt()
   */
  @Override
  protected GdbcPreparedStatement createInsertStmt() throws GdbcSqlException {
    StringBuffer sb = new StringBuffer();
    // DRC specific columns here
    sb.append("insert into ");
    sb.append(m_metaShadowTable.getQuotedFullName() + " ( ");
    // Eleven shadow columns but only ten placeholders, because rp_local_tstamp is filled on the
    // server.
    sb.append("rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_r_tstamp, rp_m_type, rp_i_dbid, rp_i_tran_id, rp_i_tran_sq, rp_flags, rp_rep_set, rp_local_tstamp");
    // distribution key columns here
    TableColumn[] keyColumns = m_distKey.getKeyColumns();
    // Key columns follow the shadow columns, so values bind as ten shadow values, then keys in
    // getKeyColumns order. With two key columns the statement has 12 placeholders.
    for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
      sb.append(", " + ((SqlTableColumn) keyColumns[keyIdx]).getQuotedName());
    }
    // Subtracting CURRENT TIMEZONE stores rp_local_tstamp as UTC rather than server local time.
    sb.append(" )  values  ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT TIMESTAMP - CURRENT TIMEZONE");
    // values for the distribution key columns here
    for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
      sb.append(", ?");
    }
    sb.append(" )");

    GdbcPreparedStatement gdbcInsertStmt = m_gdbcConn.createPreparedStatement(sb.toString(), GdbcStatement.SQL_INSERT);

    return gdbcInsertStmt;
  }

  /**
   * @see norrabex.oe.sqlsupport.ShadowSqlTable#genericCreateDeleteStmt()
   */
  @Override
  protected GdbcPreparedStatement createDeleteStmt() throws GdbcSqlException {
    return genericCreateDeleteStmt();
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#genericCreateUpdateStmt
   */
  @Override
  protected GdbcPreparedStatement createUpdateStmt(TableRow tableRow, boolean bUpdateUseNewKey)
      throws GdbcSqlException {
    // only create the where clause the first time in. These rows can contain updates.
    if (m_sUpdateWhereClause == null) {
      // Cached like the query clause, so only the first call's row and key choice shape it.
      m_sUpdateWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // The six set placeholders come first, followed by any placeholders in the key clause.
    String sUpdateSql = "update " + m_metaShadowTable.getQuotedFullName()
        + " set rp_m_tran_id = ?, rp_m_dbid = ?, rp_m_tran_sq = ?, rp_r_tstamp = ?, rp_m_type = ? " +
          ", rp_rep_set = ?, rp_local_tstamp = CURRENT TIMESTAMP - CURRENT TIMEZONE where "
          + m_sUpdateWhereClause;

    GdbcPreparedStatement gdbcUpdateStmt = m_gdbcConn.createPreparedStatement(sUpdateSql, GdbcStatement.SQL_UPDATE);

    return gdbcUpdateStmt;
  }

  /**
   * @see ShadowSqlTable#bindUpdateParams
   */
  @Override
  protected void bindUpdateParams(TableRow tableRow, boolean bUseUpdateNewKey)
      throws GdbcSqlException {
    this.genericBindUpdateParams(tableRow, bUseUpdateNewKey);
  }

  /**
   * Create a ShadowRow to correspond to a given row returned from the "get shadow row" query.
   * @param gdbcRs Result set from the query that returns shadow columns rows corresponding to the
   *        table row.
   * @param tableRow Object who's contents are to be copied to the SQL statement.
   * @param bUpdateUseNewKey true if row update should use the new key. If false, uses the old key.
   * @return Shadow row for the corresponding table row, or null if no match found.
   * @throws GdbcSqlException JDBC error while getting shadow row.
   * @throws KeyLockTimeoutException The row exists, but it is locked, so can't use it. Problem paused up
   *         to allow retry.
   */
  @Override
  protected ShadowRow buildShadowRow(final GdbcResultSet gdbcRs, final TableRow tableRow,
      boolean bUpdateUseNewKey) throws GdbcSqlException, KeyLockTimeoutException {
    String sMTranId = null;
    int nMDbid = 0;
    int nMTranSq = 0;
    String sRowTimestamp = null;
    int nOperationType = 0;
    ShadowRow shadRow = null;
    int nLockFlag = 0;

    // With no row, shadRow stays null, meaning no shadow row exists for the key.
    if (gdbcRs.next() == true) {
      // Indexes are one-based and follow the column order of the lock select.
      sMTranId = gdbcRs.getCharacter(1);
      nMDbid = gdbcRs.getInt(2);
      nMTranSq = gdbcRs.getInt(3);
      sRowTimestamp = gdbcRs.getCharacter(4);
      nOperationType = gdbcRs.getInt(5);
      nLockFlag = gdbcRs.getInt(6);
      // here we process only the first row in the returned result set, and if there
      // are more than one we get concerned.
      //
      if (gdbcRs.next() == true) {
        Object[] args = {m_gdbcQueryStmt.getSqlString()};
        String sMsg = omniMessages.tooManyShadRows(args);

        LOG.logError(sMsg);
        // More than one shadow row for a single key is treated as a broken invariant, not as a
        // lock.
        throw new IllegalStateException(sMsg);
      }

      // the query ran, but the 'rp_flags' column indicates the
      // shadow row is locked.
      if (nLockFlag == LOCKED_ROW) {
        Object[] args = {m_sUserTableName,
                         m_distKey.getKeyDisplayValues(tableRow,
                                                                 1,
                                                                 bUpdateUseNewKey)};
        String sMsg = omniMessages.waitingShadRowLock(args);

        LOG.logWarning(sMsg);

        // if we picked up a shadow row, get rid of the result set before the
        // next iteration starts otherwise
        // will be 'still open' errors.
        gdbcRs.close();

        throw new KeyLockTimeoutException(sMsg);
      }
      // rp_flags is used only for the lock check and is not stored in the row.
      shadRow = new ShadowRow(sMTranId, nMDbid, nMTranSq, nOperationType, sRowTimestamp, null, 0);
    }

    return shadRow;
  }
}
