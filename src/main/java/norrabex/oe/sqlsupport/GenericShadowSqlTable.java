package norrabex.oe.sqlsupport;

import norrabex.data.ShadowRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.ShadowTable;
import norrabex.oe.support.OeComponentIF;

/**
 * Class for handling 'generic' SQL comprised SQL statements and/or queries that can run across any
 * of the standard gateway supported data source types.
 */
public final class GenericShadowSqlTable extends ShadowSqlTable {

  /**
   * Create a new SQL oriented Shadow Table object based on the information from the metadata as
   * well as runtime parameters supplied from the consuming thread.
   * @param metaShadowTable the meta definition of the shadow table for this SQL table.
   * @param tableKey final version of the distribution key that will be used for this table.
   * @param sUserTableName name of the table to be replicated.
   * @param gdbcConn An opened connection to the database in target.
   * @param nExecutionContextId Execution context id for the consuming request.
   * @param owningComponent What owns this instance
   */
  protected GenericShadowSqlTable(ShadowTable metaShadowTable, SqlTableKey tableKey,
                                  String sUserTableName, GdbcConnection gdbcConn, int nExecutionContextId,
                                  OeComponentIF owningComponent) {
    super(metaShadowTable, tableKey, sUserTableName, gdbcConn, nExecutionContextId, owningComponent);
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#createQueryStmt
   */
  @Override
  protected GdbcPreparedStatement createQueryStmt(TableRow tableRow, boolean bUpdateUseNewKey)
      throws GdbcSqlException {

    // Only generate the generic where clause the first time in.
    if (m_sQueryWhereClause == null) {
      // Built once from the first row; later calls reuse it whatever tableRow or bUpdateUseNewKey
      // they pass.
      m_sQueryWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // Five columns, with no rp_flags and no lock clause, so this query neither locks the row nor
    // returns a lock flag.
    String sQuerySql = "select rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_r_tstamp, rp_m_type from "
        + m_metaShadowTable.getQuotedFullName() + " where " + m_sQueryWhereClause;

    GdbcPreparedStatement gdbcPStmt = m_gdbcConn.createPreparedStatement(sQuerySql, GdbcStatement.SQL_QUERY);

    return gdbcPStmt;
  }

  /**
   * @see norrabex.oe.sqlsupport.SqlTable#genericCreateInsertStmt()
   */
  @Override
  protected GdbcPreparedStatement createInsertStmt() throws GdbcSqlException {
    // Insert, delete and parameter binding all use the shared generic statements.
    return genericCreateInsertStmt();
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
      m_sUpdateWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
    }

    // Unlike the DB2 and Oracle versions, rp_local_tstamp is not touched. The six set placeholders
    // come before any placeholders in the key clause.
    String sUpdateSql = "update " + m_metaShadowTable.getQuotedFullName()
        + " set rp_m_tran_id = ?, rp_m_dbid = ?, rp_m_tran_sq = ?, rp_r_tstamp = ?, rp_m_type = ? " +
          ", rp_rep_set = ? where " + m_sUpdateWhereClause;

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
   * @throws KeyLockTimeoutException The row exists, but it is locked, so can't use it.
   */
  @Override
  protected ShadowRow buildShadowRow(final GdbcResultSet gdbcRs, final TableRow tableRow,
                                     final boolean bUpdateUseNewKey)
      throws GdbcSqlException, KeyLockTimeoutException {
    // The row is built by the shared logic from the five columns selected in createQueryStmt.
    return genericBuildShadowRow(gdbcRs, tableRow, bUpdateUseNewKey);
  }
}
