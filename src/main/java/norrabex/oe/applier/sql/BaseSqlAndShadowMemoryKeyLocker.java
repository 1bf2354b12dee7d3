package norrabex.oe.applier.sql;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.KeyLockTimeoutException;
import norrabex.oe.sqlsupport.MemoryKeyLockManager;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * BaseSqlAndShadowMemoryKeyLocker locks and unlocks protected keys
 * of target base table rows, and unlocks protected keys of shadow table
 * rows using Memory locks for distribution keys only.
 *
 */
final class BaseSqlAndShadowMemoryKeyLocker implements DistributionKeyLocker {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(BaseSqlAndShadowMemoryKeyLocker.class);
	/**
	 * Keyed by server and request number; these memory locks stand in for shadow-row locks on
	 * distribution key values.
	 */
	private final MemoryKeyLockManager m_shadLockMgr;
	private final DistributionKeyLocker m_baseKeyLocker;
	private final OeComponentIF m_applier;
	
	public BaseSqlAndShadowMemoryKeyLocker(OmniServer server, Request request, DistributionKeyLocker baseKeyLocker, OeComponentIF applier) {
		m_shadLockMgr = MemoryKeyLockManager.getInstance(server, request.getRequestNumber());
		m_baseKeyLocker = baseKeyLocker;
		m_applier = applier;
	}
	
	public boolean locksShadowRows() { return true; }
	public boolean areDupKeysOnShadowExpected() { return true; }
	/**
	 * lockAll here never stores a shadow row on the key, unlike the SQL shadow locker.
	 */
	public boolean acquiresTargetShadowRow() { return false; }

	/**
	 * make sure an exclusive lock is held on all protected keys of the
	 * target rows (both base table and shadow table rows).
	 */
	 public void lockAll(ProtectedRow protRow, ProtectedKey[] protKeys, SqlConnection sqlConn)
															throws ApplyInterruptionException {
		boolean bSuccess = false;;
		int nTableId = protRow.getTargetTable().getUserTable().getTableId();
		try {
			// All memory locks are taken before any base-row lock. A failure at any point,
			// including in the delegate, unlocks both kinds through the finally block.
			for (ProtectedKey protKey : protKeys) {
			    String[] sKeyColumns = getKeyValues(protRow, protKey);
				try {
					// The lock is keyed on table id plus distribution key values. A timeout
					// becomes apply error 9 and interrupts the apply.
					KeyLock keyLock = m_shadLockMgr.lock(nTableId, sKeyColumns, m_applier);
					protKey.setShadowRowLock(keyLock);
					if (OmniLogger.isSqlDebugLogging()) {
						Object[] args = { protRow.getTargetTable().getUserTable().getFullyQualifiedTablename(),
																		      keyLock.getLockName()};
						LOG.logSqlDebug(omniMessages.lockedShadRowInMemory(args));
					}
				}
				catch (KeyLockTimeoutException e) {
					SqlApplyError applyError = new SqlApplyError(protRow, e.getMessage(), 9);
					throw new ApplyInterruptionException(applyError);
				}
			}
			// Base rows are locked only once every memory lock is held.
			m_baseKeyLocker.lockAll(protRow, protKeys, sqlConn);
			bSuccess = true;
		}
		finally {
			// Keys never reached are skipped, because unlockShadowRow ignores null or released
			// locks.
			if (!bSuccess){
			    unlockAll(protRow, protKeys);	
			}
		}
	 }
	
	/**
	 * unlock all locks on the specified protected key.
	 */
	public void unlockAll(ProtectedRow dummyProtRow, ProtectedKey protKey) throws ApplyInterruptionException {
		// The shadow lock is released before the base lock, the reverse of locking order.
		unlockShadowRow(dummyProtRow, protKey);
		m_baseKeyLocker.unlockAll(dummyProtRow, new ProtectedKey[] { protKey });
	}
	
	/**
	 * unlock all locks on the specified protected keys.
	 */
	public void unlockAll(ProtectedRow dummyProtRow, ProtectedKey[] protKeys) throws ApplyInterruptionException {
		for (ProtectedKey protKey : protKeys)
			unlockShadowRow(dummyProtRow, protKey);
		m_baseKeyLocker.unlockAll(dummyProtRow, protKeys);
	}
	
	/**
	 * unlock the lock on the base row of the specified protected key.
	 */
	public void unlockBaseRow(ProtectedRow protRow, ProtectedKey protKey) throws ApplyInterruptionException {
		m_baseKeyLocker.unlockBaseRow(protRow, protKey);
	}
	
	/**
	 * unlock all locks on the shadow row of the specified protected key.
	 */
	public void unlockShadowRow(ProtectedRow protRow, ProtectedKey protKey) throws ApplyInterruptionException {
		KeyLock lock = protKey.getShadowRowLock();
		// A null lock means the key was never locked. The isLocked check makes a repeated unlock a
		// no-op.
		if (lock != null && lock.isLocked()) {
			try {
				lock.unlock();
				if (OmniLogger.isSqlDebugLogging()) {
					Object[] args = { protRow.getTargetTable().getUserTable().getFullyQualifiedTablename(),
																	      lock.getLockName()};
					LOG.logSqlDebug(omniMessages.unlockedShadRowInMemory(args));
				}
			}
			catch (SqlException e) {}
		}
	}
	
	/**
	 * return the column values of the key.
	 */
	private String[] getKeyValues(ProtectedRow protRow, ProtectedKey protKey) throws ApplyInterruptionException {
		SqlTableKey distKey = protKey.getDistributionKey();
		try {
			TableRow tableRow = protKey.getKeyValues();
			// These strings form the memory lock key. A failure to derive them becomes apply error
			// 6.
			String[] arrKeyValues = distKey.getKeyStringValues(tableRow, protKey.isNewUpdateKey());
			return arrKeyValues;
		}
		catch (SqlException e) {
			ApplyError applyError = new SqlApplyError(protRow, e.getMessage(), 6);
			throw new ApplyInterruptionException(applyError);
		}
	}
}
