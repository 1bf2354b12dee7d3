/*
 * Holds a row lock on a shadow table by keeping open the result set from
 * ShadowSqlTable.lockShadowRow, with its statement and the shadow row read right after the lock.
 * The superclass unlock closes both, and this class then clears the stored shadow row.
 */
package norrabex.oe.sqlsupport;

import norrabex.data.ShadowRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class ShadowSqlKeyLock extends SqlKeyLock {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	private final ShadowSqlTable m_sqlShadTable;
	private final TableRow m_tableRow;
	private final boolean m_bUpdateNewKey;
	
	private ShadowRow m_lockedShadowRow;
	
	
	public ShadowSqlKeyLock(ShadowSqlTable sqlShadTable, TableRow tableRow, boolean bUpdateNewKey) {
		super();
		m_sqlShadTable = sqlShadTable;
		m_tableRow = tableRow;
		m_bUpdateNewKey = bUpdateNewKey;
	}
	
	@Override
	public boolean lock() throws SqlException {
		if (m_lockingRs==null) {
			// Lock the shadowRow.
			m_lockingRs = m_sqlShadTable.lockShadowRow(m_tableRow, m_bUpdateNewKey);
			if (m_lockingRs!=null) {
				m_lockingStmt = m_lockingRs.getGdbcStatement();
				// Recorded only when a lock was obtained; a null result set leaves this field as
				// it was, and lock() returns false.
				m_lockedShadowRow = m_sqlShadTable.getLastBuiltShadowRow();
			}
		} else {
			// A second lock() call while already locked does not lock again; it logs and returns
			// true.
			if (LOG.isDebugEnabled()) {
				LOG.logDebug(omniMessages.sqlShadRowAlreadyLocked(new Object[] {m_lockingStmt.getSqlString()}));
			}
		}
		
		return (m_lockingRs!=null);
	}

	@Override
	public void unlock() throws SqlException {
		super.unlock();
		m_lockedShadowRow = null;
	}
	
	public ShadowRow getLockedShadowRow() {
		return m_lockedShadowRow;
	}
}
