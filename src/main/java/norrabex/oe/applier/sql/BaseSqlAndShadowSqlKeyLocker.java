package norrabex.oe.applier.sql;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.ShadowSqlKeyLock;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlKeyLock;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.oe.sqlsupport.TableSqlKeyLock;

/**
 * BaseSqlAndShadowSqlKeyLocker locks and unlocks protected keys
 * of target base table rows, and unlocks protected keys of shadow table
 * rows using SQL locks.
 *
 */
final class BaseSqlAndShadowSqlKeyLocker extends SqlKeyLocker {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(BaseSqlAndShadowSqlKeyLocker.class);
	
	BaseSqlAndShadowSqlKeyLocker(OmniServer omniServer) {
		super(omniServer);
	}
	
	public boolean locksShadowRows() { return true; }
	public boolean areDupKeysOnShadowExpected() { return true; }
	/**
	 * lockAll stores the locked shadow row on each key via setShadowRow.
	 */
	public boolean acquiresTargetShadowRow() { return true; }
	
	/**
	 * make sure an exclusive lock is held on all protected keys of the target rows
	 * (both base table and shadow table rows).
	 */
	 public void lockAll(ProtectedRow protRow, ProtectedKey[] protKeys, SqlConnection sqlConn)
			 											 throws ApplyInterruptionException {
		boolean bSuccess = false;
		try {
			final ShadowSqlTable tgtShadTable = protRow.getTargetShadowTable();
			
			KeyLock priorRowLock = null;
			boolean bLocked = false;
			// Each key gets its base-row lock, then its shadow-row lock. A lock already held is
			// kept, so a repeat call only fills in what is missing.
			for (int keyIdx = 0; keyIdx < protKeys.length; ++keyIdx) {
				ProtectedKey protKey = protKeys[keyIdx];
				TableRow tableRow = protKey.getKeyValues();
				
				priorRowLock = protKey.getTableRowLock();
				if (priorRowLock == null || !priorRowLock.isLocked()) {
					// The base lock uses the shadow table's distribution key and runs on the apply
					// connection's GDBC connection.
					SqlKeyLock rowLock = new TableSqlKeyLock(m_server, tableRow, protKey.isNewUpdateKey(),
											tgtShadTable.getDistributionKey(), sqlConn.getGdbcConnection());
					bLocked = lockRow(protRow, protKey, rowLock);
					// This is reached only if lockRow returned. If it throws, the key keeps its
					// prior lock and the finally block unlocks what was recorded.
					protKey.setTableRowLock(rowLock);
				}
				priorRowLock = protKey.getShadowRowLock();
				if (priorRowLock == null || !priorRowLock.isLocked()) {
					ShadowSqlKeyLock rowLock = new ShadowSqlKeyLock(tgtShadTable, tableRow, protKey.isNewUpdateKey());
					bLocked = lockRow(protRow, protKey, rowLock);
					protKey.setShadowRowLock(rowLock);
					protKey.setShadowRow(rowLock.getLockedShadowRow());
				}
			}
			bSuccess = true;
		}
		finally {
			if (!bSuccess) {
				unlockAll(protRow, protKeys);
			}
		}
	 } // end lockAll
	
	/**
	 * unlock all locks on the protected keys.
	 */
	public void unlockAll(ProtectedRow protRow, ProtectedKey[] protKeys) throws ApplyInterruptionException {
		// Base rows are unlocked first. Errors are merged with handleError and thrown once after
		// every shadow unlock has been tried, so one failure does not leave later locks held.
		SqlApplyError applyError = unlockAllBaseRows(protRow, protKeys);
		for (int keyIdx = 0; keyIdx < protKeys.length; keyIdx++) {
			ProtectedKey protKey = protKeys[keyIdx];
			if (protKey.isShadowRowLocked()) {
				SqlApplyError currError = unlockRow(protRow, protKey.getShadowRowLock());
				applyError = handleError(applyError, currError);
			}
		}
		if (applyError != null) {
			throw new ApplyInterruptionException(applyError);
		}
	}

	/**
	 * unlock all locks on the shadow row of the specified protected key.
	 */
	public void unlockShadowRow(ProtectedRow protRow, ProtectedKey protKey) throws ApplyInterruptionException {
		if (protKey.isShadowRowLocked()) {
			SqlApplyError applyError = unlockRow(protRow, protKey.getShadowRowLock());
			if (applyError != null) {
				throw new ApplyInterruptionException(applyError);
			}
		}
	}

} // end BaseSqlAndShadowSqlKeyLocker
