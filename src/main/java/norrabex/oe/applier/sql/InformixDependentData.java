package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsType;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/** A class to hold various database dependent data for the
 * Informix database. One instance is shared by all operations
 * connected to an Informix target */
public class InformixDependentData extends DatabaseDependentData {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(InformixDependentData.class);

	protected InformixDependentData(DbmsType dbmsType) {
		super(dbmsType);
	}

	@Override
	boolean requiresSettingLockMode() {
		return true;
	}

	/**
	 * Runs the lock mode SQL on a new statement and commits it. On failure it logs and throws
	 * ApplierRuntimeException. The statement is closed in every case, and errors from closing are
	 * ignored.
	 */
	@Override
	void setLockMode(SqlConnection sqlConn) {
		GdbcConnection gdbcConn = sqlConn.getGdbcConnection();
		GdbcStatement exector = null;
		try {
			exector = gdbcConn.createStatement();
			exector.setSql(getLockModeSql(), GdbcStatement.SQL_OTHER);
			exector.executeUpdate();
			gdbcConn.commit();
		} catch (GdbcSqlException e) {
			Object[] args = { e.toString(), getLockModeSql() };
			String sError = omniMessages.applySqlError(args);
			LOG.logError(sError);
			throw new ApplierRuntimeException(sError);
		} finally {
			try {
				if (exector != null) {
					exector.close();
				}
			} catch (GdbcSqlException e) {
			}

		}
	}

	@Override
	void reset() {
	}

	// private methods
	private String getLockModeSql() {
		// wait up to 5 minutes for locks
		return "set lock mode to wait 300";
	}

}
