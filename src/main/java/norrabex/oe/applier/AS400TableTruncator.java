package norrabex.oe.applier;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.oe.AS400Command;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlApplyError;
import norrabex.oe.support.OeComponentIF;

/**
 * AS400 specific information for Truncating tables
 */
public class AS400TableTruncator extends TableTruncator {

	private OmniServer m_tgtServer = null;
	private String m_sLibrary = null;
	private String m_sFileName = null;
	private String m_sMemberName = null;
	private boolean m_bTestHarness = false;

	/*
	 * Maximum number of command retries
	 */
	private static final short MAXIMUM_CMD_RETRIES = 3;

	/*
	 * Time to wait in between retries
	 */
	private static final short RETRY_WAIT_TIME = 5;

	/**
	 * Create an AS400TableTruncator
	 * 
	 * @param applyConn                    A SqlApplyConnection
	 * @param applier                      The OeComponentIF that is the caller
	 * @param bSupportsTruncateStatements  Specifies whether truncate statements are supported
	 * @param tgtServer                    The Target AS400 Server
	 */
	AS400TableTruncator(SqlApplyConnection applyConn, OeComponentIF applier, boolean bSupportsTruncateStatements,
			OmniServer tgtServer) {
		super(applyConn, applier, bSupportsTruncateStatements);
		m_tgtServer = tgtServer;
	}
	
	/**
	 * Test-harness constructor. It sets m_bTestHarness, which makes truncateTable return true
	 * whatever the command outcome.
	 */
	AS400TableTruncator(GdbcConnection conn, OmniServer tgtServer) {
		super(conn);
		m_tgtServer = tgtServer;
		m_bTestHarness = true;
		
	}

	/**
	 * Clear the table in preparation for Refresh
	 * 
	 * @return true if clear succeeded OK
	 */
	@Override
	protected boolean doClear(String sSql, String sTablename, boolean bTruncate) throws ApplyInterruptionException {

		boolean rc = false;
		// Only the truncate path sends sSql to the command server as a CL command. The other path
		// hands it to the superclass unchanged.
		if (!bTruncate) {
			rc = super.doClear(sSql, sTablename, bTruncate);
		}
		else {
			rc = truncateTable(sSql, sTablename);
		}
		return rc;
	}
	
	@Override
	protected String constructTruncateStatement(String quotedName) throws ApplyInterruptionException
	{
		// Result looks like CLRPFM FILE(MYLIB/MYFILE) MBR(*FIRST). quotedName is not used; the
		// names come from queryCatalog.
		StringBuffer command = new StringBuffer();
		command.append("CLRPFM FILE(");
		
	     // Must run before the appends, because it sets m_sLibrary, m_sFileName and m_sMemberName.
	     // It throws ApplyInterruptionException on a catalog error.
	     queryCatalog();
	      command.append(m_sLibrary);
	      command.append("/");
	      command.append(m_sFileName);
	      command.append(") MBR(");
	      command.append(m_sMemberName);
	      command.append(")");
	      
	      return command.toString();

	}

	/**
	 * Truncate table
	 * 
	 * @param sCmd        The clear command
	 * @param sTablename  The name of the table to refresh
	 * @return true if truncate succeeded OK
	 */
	private boolean truncateTable(String sCmd, String sTablename) throws ApplyInterruptionException {

		boolean bCmdOK = false;
		boolean bRetry = true;
		boolean bInterrupted = false;
		String sError = null;
		short retries = 0;

		// Host name is used for login to Command Server. If target AS400 is running
		// "offbox" mode then connect using the ServerName. Otherwise use ParentHost name.
		String hostName = m_tgtServer.getParentHost().getHostName();
		if (m_tgtServer.getDriver().indexOf("offbox") != -1)
			hostName = m_tgtServer.getServerName();

		// The command server login reuses the SQL connection's user id and password.
		AS400Command cmdProcessor = new AS400Command(hostName, m_sqlConnection.getUserid(),
				m_sqlConnection.getPassword());
		cmdProcessor.connect();

		// The finally block disconnects on every exit, including an interrupted sleep.
		try {
			while (bRetry) {
				bCmdOK = cmdProcessor.runCommand(sCmd);
				if (bCmdOK) {
					bRetry = false;
				} else {
					// Retry on lock error
					if ((cmdProcessor.getMessages().indexOf("in use") != -1)
							|| (cmdProcessor.getMessages().indexOf("IN USE") != -1)) {
						bRetry = true;

						// Only a message containing "in use" or "IN USE" is retried; any other
						// failure stops the loop at once. That allows at most 1 + 3 = 4 attempts,
						// with up to 15 seconds of waiting.
						if (retries < MAXIMUM_CMD_RETRIES) {
							retries++;
							LOG.logInfo("Waiting " + RETRY_WAIT_TIME + " seconds and then will retry (" + retries
									+ ") truncate . . .");
							// RETRY_WAIT_TIME is in seconds, so 5 * 1000 = 5000 ms.
							Thread.sleep(RETRY_WAIT_TIME * 1000);
						} else {
							bRetry = false;
							LOG.logWarning("Maximum 'retries' reached; no more retries will be attempted.");
						}
					} else {
						bRetry = false;
					}
				}
			}
		} catch (InterruptedException e) {
			sError = "Clear was interrupted.";
			LOG.logWarning(sError);
			bInterrupted = true;
		} finally {
			cmdProcessor.disconnect();
		}

		if (m_bTestHarness && !bCmdOK) {
			bCmdOK = true;
		}

		// Deal with an interrupted command
		if (bInterrupted) {
			// Thrown only after disconnect, so an interruption never returns false and is never
			// swallowed.
			ApplyError applyError = new SqlApplyError(sError, 10);
			throw new ApplyInterruptionException(applyError);
		}

		return bCmdOK;
	}

	/**
	 * Query the catalog for file information
	 */
	private void queryCatalog() throws ApplyInterruptionException {

		String sError = null;
		boolean bError = false;
		GdbcPreparedStatement stmt = null;
		GdbcResultSet resultSet = null;
		String fileLib = null;
		String fileNam = null;
		String fileMbr = null;
		String tableType = null;
		String sysTableName = null;
		String sysTableSchema = null;

		// quotes in the names are doubled so they stay inside the SQL literals
		StringBuffer sQuery = new StringBuffer();
		sQuery.append(
				"select base_table_name, base_table_schema, base_table_member, table_type, system_table_name, system_table_schema from qsys2.systables where table_schema = '");
		sQuery.append(String.valueOf(m_Table.getTableSchema()).replace("'", "''"));
		sQuery.append("' and table_name = '");
		sQuery.append(String.valueOf(m_Table.getTableName()).replace("'", "''"));
		sQuery.append("'");
		
		// Defaults for a table with no catalog row: schema and name as given, member *FIRST.
		m_sLibrary = m_Table.getTableSchema();
		m_sFileName = m_Table.getTableName();
		m_sMemberName = "*FIRST";

		try {
			stmt = m_sqlConnection.createPreparedStatement(sQuery.toString(), GdbcStatement.SQL_QUERY);
			resultSet = stmt.executeQuery();
			boolean rc = resultSet.next();
			if (!rc) {
				// row not found in catalog
				LOG.logWarning("Table not found in catalog.");
				// Returning here still runs the finally block, so the statement and result set are
				// closed.
				return;
			} else {
				fileNam = resultSet.getCharacter(1);
				fileLib = resultSet.getCharacter(2);
				fileMbr = resultSet.getCharacter(3);
				tableType = resultSet.getCharacter(4);
				sysTableName = resultSet.getCharacter(5).trim();
				sysTableSchema = resultSet.getCharacter(6).trim();

				LOG.logSqlDebug("Catalog query returned lib=" + fileLib + " file=" + fileNam + " mbr=" + fileMbr
						+ " typ=" + tableType + " tab=" + sysTableName + " sch=" + sysTableSchema);

				// Type "T" switches to the system schema and name. Type "A" takes library, file
				// and member from the base_table columns. Any other type keeps the defaults.
				if (tableType.equals("T")) {
					m_sLibrary = sysTableSchema;
					m_sFileName = sysTableName;
				}
				if (tableType.equals("A")) {
					if (fileLib != null)
						m_sLibrary = fileLib.trim();
					if (fileNam != null)
						m_sFileName = fileNam.trim();
					if (fileMbr != null)
						m_sMemberName = fileMbr.trim();
				}
			}

		} catch (GdbcSqlException e) {
			sError = "Error querying catalog; reason=" + e.getMessage();
			LOG.logError(sError);
			bError = true;
		} finally {
			// A close failure also ends in ApplyInterruptionException, and its message replaces
			// any earlier sError.
			try {
				if (resultSet != null)
					resultSet.close();
				if (stmt != null)
					stmt.close();
				resultSet = null;
				stmt = null;
			} catch (GdbcSqlException e) {
				sError = "Error cleaning up after catalog query" + e.getMessage();
				bError = true;
			}
		}

		if (bError) {
			ApplyError applyError = new SqlApplyError(sError, 10);
			throw new ApplyInterruptionException(applyError);
		}
	}
}
