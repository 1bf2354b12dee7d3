/*
 * Base for key locks that are held as an open GDBC result set and its statement. Subclasses set
 * m_lockingRs and m_lockingStmt in lock(), isLocked reports whether a result set is held, and
 * unlock closes both and clears them.
 */
package norrabex.oe.sqlsupport;

import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class SqlKeyLock implements KeyLock {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	/** The Oe Logger. */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlKeyLock.class);

	/** Statement associated with the lock. */
	protected GdbcStatement m_lockingStmt;
	
	/** ResultSet associated with the lock. */
	protected GdbcResultSet m_lockingRs;
	

	/** Constructor.
	 */
	protected SqlKeyLock() { /* Nothing to do. */ }

	@Override
	public String getLockName() { return ""; }

	public abstract boolean lock() throws SqlException;
	
	@Override
	public void unlock() throws SqlException {
		// Only a lost-connection error is rethrown, and only after both closes are attempted;
		// other close errors are logged as warnings.
		SqlException sqlEx = null;
		try {
			try {
				if (m_lockingRs!=null) m_lockingRs.close();
			} catch (GdbcSqlException e) {
				if (e.hasLostConnectionError()) {
					sqlEx = new SqlException(e.toString(), e, m_lockingStmt);
				} else {
					// Log and continue.
					Object[] args = { e.toString() };
					LOG.logWarning(omniMessages.closingLockedRowWarn(args));
				}
			}
			try {
				if (m_lockingStmt!=null) m_lockingStmt.close();
			}  catch (GdbcSqlException e) {
				// If both closes lose the connection, the first error is kept and the second is
				// only logged.
				if (e.hasLostConnectionError() && sqlEx==null) {
					sqlEx = new SqlException(e.toString(), e, m_lockingStmt);
				} else {
					// Log and continue.
					Object[] args = { e.toString() };
					LOG.logWarning(omniMessages.closingStatementLockedRowWarn(args));
				}
			}
		} finally {
			// Runs before the fields are cleared, because m_lockingStmt supplies the SQL text for
			// the debug message.
			if (OmniLogger.isSqlDebugLogging() && m_lockingStmt != null) {
				LOG.logSqlDebug(omniMessages.unlockedSqlTableRow(new Object[] {m_lockingStmt.getSqlString()}));
			}
			// set the variables to null so this object can be garbage collected.
			m_lockingRs = null;
			m_lockingStmt = null;
		}
		// Thrown after the fields are cleared, so isLocked() is false even when unlock fails.
		if (sqlEx!=null) throw sqlEx;
	}
	
	@Override
	public boolean isLocked() { return m_lockingRs!=null; }
}
