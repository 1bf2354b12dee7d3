package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsType;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/** A class to hold various database dependent data for SQL Server or Sybase.
 * One instance is shared by all operations connected to an SQL Server or Sybase target */
public class MsssSybaseDependentData extends DatabaseDependentData {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(MsssSybaseDependentData.class);

	/**
	 * Null means no table is registered with identity_insert on.
	 */
	private String m_sIdentityInsertTable=null;
	/**
	 * True from the time an off/on pair is handed out until setIdentityInsertTableName confirms
	 * it.
	 */
	private boolean m_bIdentityInsertTableNameUnreliable=false;
	
	protected MsssSybaseDependentData(DbmsType dbmsType) {
		super(dbmsType);
	}
	
	@Override
	boolean requiresSettingQuotedIdentifiersOn() {
		return true;
	}

	/**
	 * Also true while the registered name is marked unreliable.
	 */
	boolean isIdentityInsertOn() {
		return m_sIdentityInsertTable!=null;
	}

	/** 
	 * Records the table name that has identity_insert on and marks it reliable
	 * @param sTableName table name to be used by identity_insert
	 */
	void setIdentityInsertTableName(String sTableName) {
		m_sIdentityInsertTable=sTableName;
		m_bIdentityInsertTableNameUnreliable=false;
	}

	/**
	 * Returns the table name currently registered for identity insert.
	 * @return null if identity insert not enabled
	 */
	String getIdentityInsertTableName() {
		return m_sIdentityInsertTable;
	}

	/** 
	 * Returns one or more sql statements to set identity_insert on for
	 * the given table name. Returns null if the the identity_insert is
	 * already on for that table name. 
	 * @return a String[] of sql strings (1 or 2 elements) or a null
	 */
	String[] getSetIdentityInsertSql(String sTableName) {
		// If the insert table is already registered as being on, we don't need to do anything.
		if (sTableName.equals(m_sIdentityInsertTable)&&!m_bIdentityInsertTableNameUnreliable) return null;

		// sTableName must not be null, and it is concatenated into the SQL exactly as given. If
		// the same table is registered but unreliable, execution falls through and reissues off
		// then on for it. For example, a registered table A gives {"set identity_insert A off",
		// "set identity_insert A on"}.
		String sOnSql="set identity_insert "+sTableName+" on";

		// If another table is set to on, then we have to turn that one off
		if (m_sIdentityInsertTable!=null) {
			// We always mark the table name unreliable before we send
			// the on indicator. If we are unable to send it successfully because
			// an exception was thrown, then the name will stay marked as unreliable
			// When and only when both the off and on are successful is the name marked
			// as reliable again
			m_bIdentityInsertTableNameUnreliable=true;
			String sOffSql="set identity_insert "+m_sIdentityInsertTable+" off";
			// Run in this order, because SQL Server allows identity_insert on for only one table
			// per session. Call setIdentityInsertTableName once both succeed.
			return new String[] {sOffSql, sOnSql};
		}

		// If we get here, no other table is set to on
		return new String[]{sOnSql};
	}

	@Override
	void setQuotedIdentifiersOn(SqlConnection sqlConn) {
		// Same pattern as the lock mode setup: a new statement, a commit, a failure rethrown as
		// ApplierRuntimeException, and the statement always closed.
		GdbcConnection gdbcConn = sqlConn.getGdbcConnection();
		GdbcStatement exector =null;
		try {
			exector = gdbcConn.createStatement();
			exector.setSql(getSetOnQuotedIdentifierSql(), GdbcStatement.SQL_OTHER);
			exector.executeUpdate();
			gdbcConn.commit();
		} catch (GdbcSqlException e) {
			Object [] args = {e.toString()};
			String sMsg = omniMessages.errorSetQuoteId(args);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		} finally {
			try {
				if (exector!= null) {
					exector.close();
				}
			} catch (GdbcSqlException e) {
			}
			
		}
	}
	
	@Override
	void reset() {
		// Forgets the registered table, so the next request returns a single "on" statement.
		m_sIdentityInsertTable=null;
	}
	
//	private methods
	private String getSetOnQuotedIdentifierSql() {
		return "set quoted_identifier on";
	}
	
}
