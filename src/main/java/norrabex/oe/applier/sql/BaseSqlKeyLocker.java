package norrabex.oe.applier.sql;

import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlKeyLock;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.oe.sqlsupport.TableSqlKeyLock;

/**
 * BaseSqlKeyLocker locks and unlocks protected keys of target base table rows.
 *
 */
final class BaseSqlKeyLocker extends SqlKeyLocker {
	
	BaseSqlKeyLocker(OmniServer omniServer) {
		super(omniServer);
	}
	
	/**
	 * Only base rows are locked; shadow rows are never touched.
	 */
	public boolean locksShadowRows() { return false; }
	public boolean areDupKeysOnShadowExpected() { return false; }
	public boolean acquiresTargetShadowRow() { return false; }
	
	/**
	 * make sure an exclusive lock is held on all protected keys of the target row.
	 */
	 public void lockAll(ProtectedRow protRow, ProtectedKey[] protKeys, SqlConnection sqlConn)
			 											 throws ApplyInterruptionException {
		 // The flag is ignored, so both overloads behave the same.
		 lockAll(protRow, protKeys, sqlConn, false);
	 }
	
	/**
	 * make sure an exclusive lock is held on all protected keys of the target row.
	 * The flag is not used.
	 */
	public void lockAll(ProtectedRow protRow, ProtectedKey[] protKeys, SqlConnection sqlConn, boolean bUnused)
			 											 throws ApplyInterruptionException {
		boolean bSuccess = false;
		try {
			protRow.getDataRow();
			ShadowSqlTable tgtShadTable = protRow.getTargetShadowTable();
			
			KeyLock priorRowLock = null;
			SqlKeyLock rowLock = null;
			boolean bLocked = false;
			for (int keyIdx = 0; keyIdx < protKeys.length; ++keyIdx) {
				ProtectedKey protKey = protKeys[keyIdx];
				priorRowLock = protKey.getTableRowLock();
				// A key that already holds a live lock keeps it.
				if (priorRowLock == null || !priorRowLock.isLocked()) {
					TableRow tableRow = protKey.getKeyValues();
					rowLock = new TableSqlKeyLock(m_server, tableRow, protKey.isNewUpdateKey(),
											tgtShadTable.getDistributionKey(), sqlConn.getGdbcConnection());
					bLocked = lockRow(protRow, protKey, rowLock);
					protKey.setTableRowLock(rowLock);
				}
			}
			bSuccess = true;
		}
		finally {
			// On any exception, base locks recorded so far are released.
			if (!bSuccess) {
				unlockAll(protRow, protKeys);
			}
		}
	 }
	
	/**
	 * unlock all locks on the specified protected keys.
	 */
	public void unlockAll(ProtectedRow protRow, ProtectedKey[] protKeys) throws ApplyInterruptionException {
		// unlockAllBaseRows reports failure as a return value; here it becomes an interruption.
		SqlApplyError applyError = unlockAllBaseRows(protRow, protKeys);
		if (applyError != null) {
			throw new ApplyInterruptionException(applyError);
		}
	}
	
	/**
	 * shadow rows are never locked here, so there is nothing to unlock.
	 */
	@Override
	public void unlockShadowRow(ProtectedRow protRow, ProtectedKey protKey) throws ApplyInterruptionException {
		return;
	}
}
