package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.RowConverter;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A copied row applied as an insert; a duplicate key is resolved according to the copy apply mode.
 */
public class CopyRow extends SqlApplierRow {

    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyRow.class);

    private final CopyApplyMode m_applyMode;
    private OmniServer m_tgtserver;
    private final TableSql m_tableSql;
    private DataRow m_updatedDataRow = null;
    private SqlStatement m_updatedSqlStatement = null;

    public CopyRow(String sOwnerName, DataRow dataRow, SqlTargetTable tgtTable, DatabaseDependentData dbmsDependData, boolean bDefaultUnprepared, CopyApplyMode copyApplyMode, TableSql tableSql,OmniServer tgtServer) {
        super(sOwnerName, dataRow, tgtTable, dbmsDependData, bDefaultUnprepared, null);

        m_applyMode = copyApplyMode;
        // The table attributes are per applier
        m_tableSql = tableSql;
        m_tgtserver = tgtServer;
        // Needs m_tgtserver and m_applyMode, so it must run after they are assigned.
        setPostgresUpsert();
    }

   // Chooses an unprepared statement or the table's shared prepared statement and executes it,
   // batched when allowed.
    protected void apply(boolean bDefaultBatching) throws ApplyInterruptionException {
        boolean bUnprepared = m_bDefaultUnprepared;
        boolean bBatch = bDefaultBatching;
        SqlPreparedStatement sqlPStmt = null;

        GdbcConnection gdbcConn = m_stmtManager.getSqlConnection().getGdbcConnection();
        m_bBindingRequired = isBindingRequired(m_origDataRow);

        if (bUnprepared || bBatch) {
            // Negative means the row can't be unprepared; 2 or -2 means it can't be batched. For
            // example, -2 gives a prepared, unbatched statement. This is only checked when
            // unprepared or batched execution was requested.
            int nUnpreparedBatch = canStmtBeBatchedUnprepared(m_origDataRow);

            if (nUnpreparedBatch < 0)    // Negative: can't be unprepared.
                bUnprepared = false;

            if (nUnpreparedBatch == 2 || nUnpreparedBatch == -2)  // Can't be batched
                bBatch = false;
        }

        if (bUnprepared) {
            m_origSqlStatement = new SqlStatement(this, gdbcConn, false);
        } else {
            // Always reuse the same prepared statement for the table.
            sqlPStmt = m_tableSql.getSqlPreparedStatement();
            if (sqlPStmt == null) {
                sqlPStmt = new SqlPreparedStatement(gdbcConn);
                m_tableSql.setSqlPreparedStatement(sqlPStmt);
            }
            m_origSqlStatement = sqlPStmt;
        }
        executeSqlStatement(m_origSqlStatement, bBatch, false);
    }

    // Resets the row state and re-executes the original statement without batching.
    protected void reapply() throws ApplyInterruptionException{
        // Make the original data row the current data row
        m_currentDataRow = m_origDataRow;
        // With no updated row, evaluateSqlResults judges the next result as a plain insert.
        m_updatedDataRow = null;

        // Make the original SQL statement the current statement, but make sure it has been cleaned up
        m_currentSqlStatement = m_origSqlStatement;
        m_bCurrentStatementUsesUpdateNewKey = false;
        m_updatedSqlStatement = null;

        // All result fields are reset so the retry is judged as a fresh execution.
        m_resultUpdateCount = -1;
        m_resultSqlRowError = null;
        m_resultStatement = null;
        m_applyError = null;
        m_bProcessingComplete = false;
        m_bRowApplied = false;

        // Resetting the displayed flag lets a repeated error on an unprepared statement be shown
        // again.
        if (m_origSqlStatement.isUnprepared()  && m_origSqlStatement.getApplyError() != null) {
            ApplyError applyError = m_origSqlStatement.getApplyError();
            applyError.resetErrorMessageDisplayed();
        }

        // Runs unbatched so its results are available at once.
        executeSqlStatement(m_origSqlStatement, false, false);

    }

    // Additional SQL result processing.  Determine if a dup key on insert is
    // a true error or a collision based on the copy mode.
    protected boolean evaluateSqlResults() throws ApplyInterruptionException {
        // A non-null updated row means a collision delete or update ran, so other rules apply.
        if (m_updatedDataRow == null)
            evaluateInsertResults();
        else
            evaluateCollisionResolutionResults();

        return (m_applyError != null);
    }

    private void evaluateInsertResults() throws ApplyInterruptionException {
        // Normal evaluation logic to determine if we have a error
        if (m_resultUpdateCount == 1 || m_resultUpdateCount == -2) {
            m_bProcessingComplete = true;
            m_bRowApplied = true;
        }
        else if (m_resultUpdateCount > 1) {
            // More than one row affected is an error.
            m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this, 2);
            m_applyError.setObjectNameInError(getOwnerName());
        }
        else if (m_resultUpdateCount == -1) {
            // Something went wrong, so try again.
            reapply();
        }
        else {
            // With Postgres upsert in append-only mode, an outcome without a reported exception is
            // handled as a duplicate key.
            if (m_bPostgresUpsert && isPostgresTargetCorrect()
                    && (m_resultSqlRowError == null || m_resultSqlRowError.getGdbcSqlException() == null)){
                evaluateDupKey();
            }
            else if (m_resultSqlRowError != null && m_resultSqlRowError.hasDuplicateKeyError())
                evaluateDupKey();
            else  {
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this);
                m_applyError.setObjectNameInError(getOwnerName());
            }
        }

    }

    // Logic for determining if the error is a true error or an expected collision.
    private void evaluateDupKey() throws ApplyInterruptionException {
        ApplyError applyError = new SqlApplyError (m_resultSqlRowError, m_resultStatement, this);
        applyError.setObjectNameInError(getOwnerName());

        GdbcConnection gdbcConn = m_stmtManager.getSqlConnection().getGdbcConnection();
        gdbcConn.getDatabaseTypes();

        // No apply error is set, so the row counts as processed but not applied.
        if (m_applyMode.isAppendOnly()) {
            // A duplicate key error for the current insert is ignored and the row is
            // reported as processed but not applied.
            LOG.logInfo(applyError.getDescription());
            LOG.logInfo(omniMessages.copyAppendOnlySkipping(null));

            m_bRowApplied = false;  // Row was not executed
            m_bProcessingComplete = true;
        }
        else if (m_applyMode.isSourceCorrectRefresh()) {
            // We have a duplicate key, and it is the source that is "correct".  Delete all rows matching the key and then re-insert
            LOG.logInfo(applyError.getDescription());

            // The row is deleted by key and then inserted again, both unbatched.
            m_updatedDataRow = RowConverter.convertInsertToDelete(m_origDataRow);
            m_currentDataRow = m_updatedDataRow;

            if (m_bBindingRequired)      // Prepared statement needed to make use of binding mechanism
                m_updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
            else
                m_updatedSqlStatement = new SqlStatement(this, gdbcConn, false);

            try {
                // The statement is closed even if execution fails, and close errors are ignored.
                executeSqlStatement(m_updatedSqlStatement, false, false);
            } finally {
                try {
                    if (m_updatedSqlStatement != null)
                        m_updatedSqlStatement.close();
                }
                catch (GdbcSqlException e) {}
            }

            // The insert is retried only if the delete left no apply error.
            if (m_applyError == null) {
                // The delete was successful, now re-execute the insert
                m_currentDataRow = m_origDataRow;
                // m_updatedDataRow is still set, so this insert's result is judged by
                // evaluateCollisionResolutionResults.
                executeSqlStatement(m_origSqlStatement, false, false);

                if (m_applyError == null) {
                    m_bRowApplied = true;
                    m_bProcessingComplete = true;

                    LOG.logInfo(omniMessages.copySourceCorrectApplied(null));
                }
            }
        }
        else if (m_applyMode.isTargetCorrectMerge()) {
            // We have a duplicate key, and it is the target that is "correct".  Update all rows matching the key
            LOG.logInfo(applyError.getDescription());

            // The distribution key of the target table mapping is used as the update key.
            TableKey distKey = ((TargetTable)m_targetTable).getDistributionKey(m_origDataRow.getTargetTableMappingID());

            // The insert becomes an update keyed on the distribution key columns.
            m_updatedDataRow = RowConverter.convertInsertToUpdate(m_origDataRow, distKey.getKeyColumns());
            m_currentDataRow = m_updatedDataRow;

            if (m_bBindingRequired)      // Prepared statement needed to make use of binding mechanism
                m_updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
            else
                m_updatedSqlStatement = new SqlStatement(this, gdbcConn, false);

            try {
                executeSqlStatement(m_updatedSqlStatement, false, false);
            } finally {
                try {
                    if (m_updatedSqlStatement != null)
                        m_updatedSqlStatement.close();
                }
                catch (GdbcSqlException e) {}
            }

            if (m_applyError == null) {
                m_bRowApplied = true;
                m_bProcessingComplete = true;

                LOG.logInfo(omniMessages.copyTargetMergeApplied(null));
            }
        }
        else {
            // A true dup key error is occurring
            if (!applyError.hasErrorMessageBeenDisplayed())
                applyError.displayErrorMessage();

            m_applyError = applyError;

            LOG.logError(omniMessages.dupKeyCopyDeleteOnTarget(null));
        }
    }

    private void evaluateCollisionResolutionResults() {
        boolean bApplyError = false;

        if (m_applyMode.isSourceCorrectRefresh()) {
            if (m_resultStatement.getStatementType() == GdbcStatement.SQL_DELETE_WHERE) {    // delete statement
                // A delete that matched nothing still lets the re-insert go ahead.
                if (m_resultUpdateCount == 0) {
                    // A delete that affected no rows is logged but not treated as an apply error.
                    Object []args = new Object[1];
                    args[0] = m_resultStatement.getSqlString();
                    // Secure logging leaves the SQL text out of the log.
                    if (OmniLogger.secureLogging())
                        args[0] = null;
                    LOG.logError(omniMessages.copyDeleteStatementFailed(args));
                }
                else if (m_resultUpdateCount != 1 && m_resultUpdateCount != -2)
                    bApplyError = true;
            }
            else if (m_resultUpdateCount != 1 && m_resultUpdateCount != -2)
                bApplyError = true;
        }
        else if (m_applyMode.isTargetCorrectMerge() && (m_resultUpdateCount != 1)) {
            bApplyError = true;
        }

        if (bApplyError) {
            if (m_resultSqlRowError != null)
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_currentSqlStatement, this);
            else {
                // With no row error, more than one row gives error code 2; any other count gives
                // code 1.
                if (m_resultUpdateCount == 0)
                    m_applyError = new SqlApplyError(m_resultSqlRowError, m_currentSqlStatement, this, 1);
                else if (m_resultUpdateCount > 1)
                    m_applyError = new SqlApplyError(m_resultSqlRowError, m_currentSqlStatement, this, 2);
                else
                    m_applyError = new SqlApplyError(m_resultSqlRowError, m_currentSqlStatement, this, 1);
            }

            m_applyError.setObjectNameInError(getOwnerName());
        }
    }
    protected void setPostgresUpsert(){
        // 1. Target table server should be Postgres
        // 2. Auto save should not be enabled on the target server
        // 3. Apply mode should not be delete on target
        boolean bAutoSaveEnabled = m_tgtserver.isAutoSaveEnabled();
        String sTTMId = m_origDataRow.getTargetTableMappingID();
        TgtTableMap tgtMap = ((SqlTargetTable)m_targetTable).getTgtTableMap(sTTMId);
        // Upsert is enabled only when all three conditions hold; otherwise the inherited setting
        // is kept.
        if(tgtMap.isTgtServerPostgres() && !bAutoSaveEnabled && !m_applyMode.isDeleteOnTarget()){
            m_bPostgresUpsert = true;
        }
    }
    @Override
    protected boolean isPostgresTargetCorrect(){
        // Only append-only mode treats the target as correct for upsert.
        if(m_applyMode.isAppendOnly()){
            return true;
        }
        return false;
    }
}
