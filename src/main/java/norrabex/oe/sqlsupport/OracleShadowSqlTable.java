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

/**
 * The Oracle specific version of the SqlShadowTable.
 *
 */
public class OracleShadowSqlTable extends ShadowSqlTable {

  /**
   * Logger for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleShadowSqlTable.class);

  /**
   * The select of the shadow columns, up to and including the where keyword. The key where clause
   * is appended to it when the query statement is created.
   */
  protected final String m_sLockSql;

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
  protected OracleShadowSqlTable(ShadowTable metaShadowTable, SqlTableKey metaTableKey,
                                 String sUserTableName, GdbcConnection gdbcConn,
                                 int nExecutionContextId, OeComponentIF owningComponent) {
    super(metaShadowTable, metaTableKey, sUserTableName, gdbcConn, nExecutionContextId,
          owningComponent);

    // we need to generate the fully formed select sql stmt.
    StringBuffer sb = new StringBuffer();
    // Same six columns, in the same order, as the DB2 lock select.
    sb.append("select rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_r_tstamp, rp_m_type, rp_flags from "
        + m_metaShadowTable.getQuotedFullName());

    GdbcDatabaseInfo gdbcDbmsInfo = m_gdbcConn.getDatabaseInfo();

    // When the DBMS needs a lock clause after the table name, it goes before the where. Either way
    // m_sLockSql ends with " where ".
    if (gdbcDbmsInfo.isUpdateKeywordRequiredToLock() == false) {
      sb.append(gdbcDbmsInfo.getNonstandardClauseRequiredToLock() + " where ");
    } else {
      sb.append(" where ");
    }

    m_sLockSql = sb.toString();
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#createQueryStmt
   */
  @Override
  protected GdbcPreparedStatement createQueryStmt(TableRow tableRow, boolean bUpdateUseNewKey) throws GdbcSqlException {

    // Only generate the generic where clause the first time in.
    if (m_sQueryWhereClause == null) {
      // Built once from the first row and reused, whatever tableRow or bUpdateUseNewKey later
      // calls pass.
      m_sQueryWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // When the DBMS needs the update keyword to lock, it is appended after the key clause.
    String sQuerySql = m_sLockSql + m_sQueryWhereClause;
    if (m_gdbcConn.getDatabaseInfo().isUpdateKeywordRequiredToLock()) {
      sQuerySql += " for update";
    }
    GdbcPreparedStatement gdbcPStmt =
      m_gdbcConn.createPreparedStatement(sQuerySql, GdbcStatement.SQL_QUERY);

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
    // Eleven shadow columns but ten placeholders, because rp_local_tstamp is computed by the
    // database.
    sb.append("rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_r_tstamp, rp_m_type, rp_i_dbid, rp_i_tran_id, rp_i_tran_sq, rp_flags, rp_rep_set, rp_local_tstamp");
    // distribution key columns here
    TableColumn[] keyColumns = m_distKey.getKeyColumns();
    // Key columns follow the shadow columns. Their placeholders come after the timestamp, in the
    // same order.
    for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
      sb.append(", " + ((SqlTableColumn) keyColumns[keyIdx]).getQuotedName());
    }
    sb.append(" )  values  ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,");
    // Stores the current GMT time as a 17-digit string running from the four-digit year down to
    // milliseconds (FF3). Being fixed width, values sort as text in time order.
    sb.append(" to_char(CURRENT_TIMESTAMP AT TIME ZONE 'GMT', 'YYYYMMDDHH24MISSFF3')");
    // values for the distribution key columns here
    for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
      sb.append(", ?");
    }
    sb.append(" )");

    GdbcPreparedStatement gdbcInsertStmt =
      m_gdbcConn.createPreparedStatement(sb.toString(), GdbcStatement.SQL_INSERT);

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
  protected GdbcPreparedStatement createUpdateStmt(TableRow tableRow, boolean bUpdateUseNewKey) throws GdbcSqlException {
    // only create the where clause the first time in. These rows can contain updates.
    if (m_sUpdateWhereClause == null) {
      // Cached like the query clause, so only the first call's row and key choice shape it.
      m_sUpdateWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // Six set placeholders come first, then any placeholders in the key clause. rp_local_tstamp
    // uses the same GMT format as the insert.
    String sUpdateSql =
      "update "
        + m_metaShadowTable.getQuotedFullName()
        + " set rp_m_tran_id = ?, rp_m_dbid = ?, rp_m_tran_sq = ?, rp_r_tstamp = ?, rp_m_type = ? , rp_rep_set = ?, rp_local_tstamp = to_char(CURRENT_TIMESTAMP AT TIME ZONE 'GMT', 'YYYYMMDDHH24MISSFF3') where " +
            m_sUpdateWhereClause;
    GdbcPreparedStatement gdbcUpdateStmt =
      m_gdbcConn.createPreparedStatement(sUpdateSql, GdbcStatement.SQL_UPDATE);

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
   * Create a ShadowRow to correspond to a given row returned from the 
   * "get shadow row" query.
   * @param gdbcRs Result set from the query that returns shadow columns rows
   * corresponding to the table row.
   * @param tableRow Object who's contents are to be copied to the SQL statement.
   * @param bUpdateUseNewKey true if row update should use the new key.  If false, uses the old key.
   * @return Shadow row for the corresponding table row, or null if no match found.
   * @throws GdbcSqlException JDBC error while getting shadow row.
   * @throws KeyLockTimeoutException The row exists, but it is locked, so can't use it.
   */
  @Override
  protected ShadowRow buildShadowRow(final GdbcResultSet gdbcRs, final TableRow tableRow,
                                            final boolean bUpdateUseNewKey)
    throws GdbcSqlException, KeyLockTimeoutException {
    // Unlike the DB2 version, the row is built by the shared logic rather than by a local rp_flags
    // check.
    return genericBuildShadowRow(gdbcRs, tableRow, bUpdateUseNewKey);
  }
}
