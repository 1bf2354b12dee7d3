package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.RowConverter;
import norrabex.oe.applier.base.TargetTable;

/**
 * Every original operation, whether insert, update or delete, is applied as an insert of a journal
 * row.
 */
public class JournalRow extends SqlApplierRow {

	/** The journal insert row built from the original data row */
	private final DataRow m_jrnlDataRow;

	// used to detect & prevent infinite recursion in the case where the fix
	// created for a problem
	// creates the same problem, which results in the fix being created again...
	// permanently
	private int m_nEvaluateRecursionLevel = 0;
	private static final int MAX_RECURSION_LEVEL = 4;

	public JournalRow(String sOwnerName, DataRow dataRow, SqlTargetTable targetTable, DatabaseDependentData dbmsDependData, boolean bDefaultUnprepared, PreparedStatementCache stmtCache) {
		super(sOwnerName, dataRow, targetTable, dbmsDependData, bDefaultUnprepared, stmtCache);
		// Batching for journal rows follows the target table's journal batching setting.
		m_bBatchInserts = targetTable.usesJournalBatching();
		m_jrnlDataRow = getJournalInsertDataRow();
		// The journal row is the current row from the start; reapply restores it.
		m_currentDataRow = m_jrnlDataRow;
	}

	/**
	 * Converts the data row from the base table that was originally to be inserted,
	 * updated or deleted into an insert of a journal row
	 */
	private DataRow getJournalInsertDataRow() {

		DataRow rowConverted = null;
		int nOperation = m_origDataRow.getRowOperation();

		TgtTableMap tgtMap = m_targetTable.getTgtTableMap(m_origDataRow.getTargetTableMappingID());
		((TargetTable) m_targetTable).getDistributionKey(m_origDataRow.getTargetTableMappingID());

		// Any operation other than 1 or 2 is converted as a delete.
		if (nOperation == DataRow.ROWOP_INSERT) {
			// inserts are journaled as they are
			rowConverted = m_origDataRow;

		} else if (nOperation == DataRow.ROWOP_UPDATE) {
			rowConverted = RowConverter.convertUpdateToJournalInsert(m_origDataRow, tgtMap);

		} else {
			// delete
			rowConverted = RowConverter.convertDeleteToJournalInsert(m_origDataRow, tgtMap);
		}
		return rowConverted;
	}

	@Override
	protected void apply(boolean bDefaultBatching) throws ApplyInterruptionException {
		boolean bUnprepared = m_bDefaultUnprepared;
		boolean bBatch = bDefaultBatching;

		// A negative result forces a prepared statement, and 2 or -2 turns batching off. Other
		// results keep the defaults.
		if (bUnprepared || bBatch) {
			int nUnpreparedBatch = canStmtBeBatchedUnprepared(m_origDataRow);
			if (nUnpreparedBatch < 0) {
				bUnprepared = false;
			}
			if (nUnpreparedBatch == 2 || nUnpreparedBatch == -2)
				bBatch = false;
		}

		GdbcConnection gdbcConn = m_stmtManager.getSqlConnection().getGdbcConnection();

		if (bUnprepared) {
			m_origSqlStatement = new SqlStatement(this, gdbcConn, false);

		} else {
			// get or create the prepared stmt
			SqlTargetTable sqlTable = (SqlTargetTable) m_targetTable;
			// The cache is keyed by mapping ID and the original row's operation, not by the
			// journal insert.
			m_origSqlStatement = sqlTable.getPreparedStmt(m_origDataRow.getTargetTableMappingID(), m_origDataRow.getRowOperation(), null);

			if (m_origSqlStatement == null) {
				// create the prepared stmt and register it with the table
				m_origSqlStatement = new SqlPreparedStatement(gdbcConn);

				sqlTable.setPreparedStmt((SqlPreparedStatement) m_origSqlStatement, m_origDataRow.getTargetTableMappingID(), m_origDataRow.getRowOperation(), null);
			}
		}

		executeSqlStatement(m_origSqlStatement, bBatch, false);

	}

	/**
	 * Resets the result state and resends the same journal insert, unbatched.
	 */
	@Override
	protected void reapply() throws ApplyInterruptionException {

		// All result state is cleared so that the rerun is evaluated as a fresh attempt.
		m_currentDataRow = m_jrnlDataRow;
		m_currentSqlStatement = m_origSqlStatement;
		m_bCurrentStatementUsesUpdateNewKey = false;
		m_resultUpdateCount = -1;
		m_resultSqlRowError = null;
		m_resultStatement = null;
		m_applyError = null;
		m_bProcessingComplete = false;
		m_bRowApplied = false;

		// reset the applyError in the stmt if there is one
		if (m_origSqlStatement.isUnprepared() && (m_origSqlStatement).getApplyError() != null) {
			ApplyError applyError = (m_origSqlStatement).getApplyError();
			applyError.resetErrorMessageDisplayed();
		}
		// A reapply always runs unbatched.
		executeSqlStatement(m_origSqlStatement, false, false);
	}

	/**
	 * Called by the manager after the statement is executed. It checks the result
	 * and properly tags the operation as having succeeded or failed.
	 */
	@Override
	protected boolean evaluateSqlResults() throws ApplyInterruptionException {
		try {
			m_nEvaluateRecursionLevel++;

			// check for the infinite recursion
			if (m_nEvaluateRecursionLevel > MAX_RECURSION_LEVEL) {
				// Past MAX_RECURSION_LEVEL (4) nested evaluations, the row fails with error kind 5
				// instead of being reapplied again.
				m_applyError = new SqlApplyError(null, m_origSqlStatement, this, 5);

			} else if (m_resultUpdateCount == 1 || m_resultUpdateCount == -2) {
				m_bProcessingComplete = true;
				m_bRowApplied = true;

			} else {
				if (m_resultUpdateCount == -1) {

					reapply();

				} else if (m_resultUpdateCount > 1) {
					m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this, 2);

				} else if (m_resultUpdateCount == 0) {

					m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this, 1);

				} else {
					m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this);
				}
			}

		} finally {
			// The level is also restored when evaluation threw, so a later reapply starts at 0.
			m_nEvaluateRecursionLevel--;

			// The owner name is set on the error even if evaluation threw.
			if (m_applyError != null) {
				m_applyError.setObjectNameInError(getOwnerName());
			}

			// close the prepared statement if it was auto prepared,
			// once back at the top level or at the recursion limit
			if (m_nEvaluateRecursionLevel == 0 || m_nEvaluateRecursionLevel >= MAX_RECURSION_LEVEL) {
				try {
					if (m_bDefaultUnprepared && !m_origSqlStatement.isUnprepared()) {
						m_origSqlStatement.close();
					}
				} catch (GdbcSqlException e) {
				}
			}
		}

		// Returns true when the row failed.
		return (m_applyError != null);
	}

	@Override
	protected boolean isPostgresTargetCorrect() {

		return false;
	}

}
