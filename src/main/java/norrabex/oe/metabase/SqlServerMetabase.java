/*
 * Handles the METABASE command family for SQL Server: install, remove, upgrade, preparing a user
 * database and reporting the version. Most process methods follow the same path: they read and
 * count the command arguments, log a summary, and open an admin listener connection. A setup
 * method then fills the inherited placeholder map and three script lists, after which control
 * passes to performOperation and the connection is closed in a finally block. The setup methods
 * check the target first (server version, whether the metabase database exists, kernel state,
 * queues) and throw OmniExceptions before queueing any script when a check fails. They also write
 * a readable plan into outputStr in the same order the scripts are queued.
 */
package norrabex.oe.metabase;

import java.util.ArrayList;
import java.util.List;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.security.EncryptionKeys;

/**
 * SQL Server variant of DBMetabase; it supplies SQL Server catalog queries, error-code sets and
 * script names, while the inherited m_ members hold the sets, placeholder map and script lists it
 * fills.
 */
class SqlServerMetabase extends DBMetabase {

	/**
	 * One logger shared by all instances, used for the argument summaries written before each
	 * operation.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlServerMetabase.class);

	/**
	 * Package-private, so instances are created only from within norrabex.oe.metabase; the three
	 * error-code sets are filled here once per instance, before any process method runs.
	 */
	SqlServerMetabase() {

		super(new SqlServerQueryHelper());
		// ErrorCodes to ignore while processing install/upgrade scripts
		m_sIgnoreErrors.add("3701");
		m_sIgnoreErrors.add("3703");
		m_sIgnoreErrors.add("1088");
		m_sIgnoreErrors.add("1911");
		m_sIgnoreErrors.add("207"); // Invalid column name
		m_sIgnoreErrors.add("15151");
		m_sIgnoreErrors.add("15007");
		m_sIgnoreErrors.add("15008");
		m_sIgnoreErrors.add("15014");
		m_sIgnoreErrors.add("15025");
		m_sIgnoreErrors.add("22901");
		m_sIgnoreErrors.add("22905");
		m_sIgnoreErrors.add("22926");
		m_sIgnoreErrors.add("22960");
		m_sIgnoreErrors.add("2714");

		// ErrorCodes to ignore while processing de-install scripts
		m_sDropErrors.add("3701");
		m_sDropErrors.add("3703");
		m_sDropErrors.add("15007");
		m_sDropErrors.add("15008");
		m_sDropErrors.add("15014");
		m_sDropErrors.add("15151");
		m_sDropErrors.add("22960");
		m_sDropErrors.add("22901");

		// ErrorCodes to ignore in the create user script
		m_sCreateUserErrors.add("15025");

	}

	/**
	 * Builds a count query against master..sysdatabases with the name as a string literal, so a
	 * name like o'x yields name = 'o''x'. The placeholder is matched as a regex, hence the escaped
	 * brackets.
	 */
	@Override
	public String getMetabaseExistsQuery(String name) {
		String query = "select count(*) from master..sysdatabases where name = '[METADATABASE]'";
		// Escape single quotes so the name stays inside the string literal
		return query.replaceAll("\\[METADATABASE\\]", name.replace("'", "''"));
	}
	
	/**
	 * Reads rp_directory from the SCHEMA row of rp_process inside the named database;
	 * String.replace is literal here and the name is bracket-quoted, so "mb" gives "select
	 * rp_directory from [mb].dbo.rp_process ...".
	 */
	@Override
	public String getMetabaseVersionQueryString(String sMetabaseName) {

		String query = "select rp_directory from [METABASE].dbo.rp_process where rp_process = 'SCHEMA'";
		return query.replace("[METABASE]", quoteIdentifier(sMetabaseName));
	}

	/**
	 * Same lookup as the version query, but reads rp_command from the SCHEMA row.
	 */
	@Override
	public String getMetabaseNameQueryString(String sMetabaseName) {

		String query = "select rp_command from [METABASE].dbo.rp_process where rp_process = 'SCHEMA'";
		return query.replace("[METABASE]", quoteIdentifier(sMetabaseName));
	}

	/**
	 * Target version for install and upgrade; processVersion returns it without connecting, and
	 * upgrade compares the installed version with it and builds the upgrade script name from it.
	 */
	@Override
	public String getLatestMetabaseVersion() {
		return "40i";
	}

	@Override
	public int getNotInstalledErrorCode() {
		// Error code thrown by SQL Server when the metabase is missing
		return 208;
	}

	/**
	 * The caller passes an already qualified table name such as [mb].dbo.rp_trans, which is
	 * concatenated unchanged into the query.
	 */
	@Override
	protected String getCountQueueRecordsQuery(String qualifiedQueueTable) {
		// Only rows with a non-zero rp_m_dbid are counted
		String query = "select count(*) from " + qualifiedQueueTable + " where rp_m_dbid <> 0";

		return query;
	}

	/**
	 * Expects 14 arguments plus one for each optional flag present, e.g. --targetonly together
	 * with --enable_cdc makes 16; any other count throws before a connection is opened.
	 */
	@Override
	public void processInstallMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

		// Get parameters and validate
		boolean bFullInstall = (msg.getArgumentValue("--targetonly") == null);

		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		// Both passwords arrive in inline-encrypted form and are decrypted before use; the admin
		// password is used for the connection and may also be placed in the script parameters.
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
		String metaDatabase = getMandatoryCommandParameterStr(msg, "--meta_database");
		boolean bEnableCDC = (msg.getArgumentValue("--enable_cdc") != null);
		String dataLogicalName = getMandatoryCommandParameterStr(msg, "--data_logical_name");
		String dataPhysicalName = getMandatoryCommandParameterStr(msg, "--data_physical_name");
		// The sizes are read as int and later turned back into strings for the [datasizeMB] and
		// [logsizeMB] placeholders.
		int dataSizeMB = getMandatoryCommandParameterInt(msg, "--data_size_mb");
		String logLogicalName = getMandatoryCommandParameterStr(msg, "--log_logical_name");
		String logPhysicalName = getMandatoryCommandParameterStr(msg, "--log_physical_name");
		int logSizeMB = getMandatoryCommandParameterInt(msg, "--log_size_mb");
		
		int numParams = 14;

 		if (!bFullInstall)
			numParams++; // Optional "--targetonly"

 		if (bEnableCDC)
 			numParams++; // Optional "--enable_cdc"



		// Exact match, so an unexpected extra argument is rejected just like a missing one.
		if (msg.getArgumentCount() != numParams)
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());

		// The summary leaves out both passwords.
		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " MetaDatabase = " + metaDatabase + Constants.sNEWLINE;
		sMsg += " Enable CDC = " + bEnableCDC + Constants.sNEWLINE;


		LOG.logInfo(sMsg);

		// Opened with an empty database name, so it is not bound to the metabase, which may not
		// exist yet.
		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, "", adminUser, adminPass, "",
				outputStr);

		try {
			// Must run before performOperation, since it fills the placeholders and script lists;
			// it throws if the server is older than 9.0 or the metabase already exists.
			setupInstallScripts(adminConn, bFullInstall, adminUser, adminPass, rpPass, metaDatabase,
					bEnableCDC,dataLogicalName, dataPhysicalName, dataSizeMB, logLogicalName, logPhysicalName, logSizeMB, outputStr);

			// Install the metabase
			performOperation(adminConn, sJdbcType, sHost, sPort, "", "rpuser", rpPass, true, outputStr);
		} finally {
			// Runs whether setup or the operation throws, so the admin connection is released on
			// every path.
			closeListenerConnection(adminConn);
		}
	}

	/**
	 * Takes a fixed count of 8 arguments with no optional flags.
	 */
	@Override
	public void processRemoveMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

		// Get parameters and validate
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
		String metaDatabase = getMandatoryCommandParameterStr(msg, "--meta_database");

		int numParams = 8;

		if (msg.getArgumentCount() != numParams)
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());

		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = Remove" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " MetaDatabase = " + metaDatabase + Constants.sNEWLINE;

		LOG.logInfo(sMsg);

		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, "", adminUser, adminPass, "",
				outputStr);

		try {
			// May return without queueing anything when the metabase is absent; performOperation
			// is still called afterwards.
			setupRemoveScripts(adminConn, adminUser, metaDatabase, outputStr);

			// Remove the metabase
			performOperation(adminConn, sJdbcType, sHost, sPort, "", "rpuser", rpPass, true, outputStr);
		} finally {
			closeListenerConnection(adminConn);
		}
	}

	/**
	 * Counts 8 arguments plus one each for --targetonly and --reinstallindexproc; the last
	 * argument to performOperation is false here, unlike install and remove.
	 */
	@Override
	public void processUpgradeMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

		// Get parameters
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");

		boolean bFullInstall = (msg.getArgumentValue("--targetonly") == null);

		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
		String  metaDatabase = getMandatoryCommandParameterStr(msg, "--meta_database");
		// This flag switches setupUpgradeScripts from a version upgrade to rebuilding indexes and
		// procedures on a metabase already at the latest version.
		boolean bReinstallIndexProc = (msg.getArgumentValue("--reinstallindexproc") != null);

		int numParams = 8;
 		if (!bFullInstall)
			numParams++; // Optional "--targetonly"

 		if (bReinstallIndexProc)
 			numParams++; // Optional "--reinstallindexproc"


		// Validate parameter counts
		if (msg.getArgumentCount() != numParams)
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());

		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " upgrade" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " MetaDatabase = " + metaDatabase + Constants.sNEWLINE;
		sMsg += " Reinstall indexes and procedures = " + bReinstallIndexProc + Constants.sNEWLINE;

		LOG.logInfo(sMsg);

		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, "", adminUser, adminPass, "",
				outputStr);

		try {
			setupUpgradeScripts(adminConn, bFullInstall, adminUser, rpPass, metaDatabase, bReinstallIndexProc, outputStr);

			performOperation(adminConn, sJdbcType, sHost, sPort, "", "rpuser", rpPass, false, outputStr);
		} finally {
			closeListenerConnection(adminConn);
		}
	}


	/**
	 * Runs no metabase scripts; it checks for 7 arguments, plus one if --enable_cdc is present,
	 * then delegates the work to a new SqlServerSourceDB.
	 */
	@Override
	public void processPrepareUserDatabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
		// Get parameters
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");

		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		String adminPass = getMandatoryCommandParameterStr(msg, "--adminpass");

		String userDbName = getMandatoryCommandParameterStr(msg, "--dbname");

		int numParams = 7;
		boolean bEnableCDC = (msg.getArgumentValue("--enable_cdc") != null);

 		if(bEnableCDC)
			numParams++;

		// Validate parameter counts
		if (msg.getArgumentCount() != numParams)
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());

		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = prepare user database" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " User database name = " + userDbName + Constants.sNEWLINE;
		sMsg += " Enable CDC = " + bEnableCDC + Constants.sNEWLINE;

		LOG.logInfo(sMsg);

		SqlServerSourceDB sourceDB = new SqlServerSourceDB();
		sourceDB.performPrepareUserDatabase(sJdbcType, sHost, sPort, adminUser, adminPass, userDbName, bEnableCDC, outputStr);
	}

	/**
	 * Two modes: with none of the five connection arguments it reports getLatestMetabaseVersion
	 * without connecting; with all five it queries the installed version. For example, host and
	 * port alone give numParams 4, which passes the count check but fails the missing-parameters
	 * check.
	 */
	@Override
	public void processVersion(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

		// Get parameters if there are any
		String sHost = msg.getArgumentValue("--host");
		String sPort = msg.getArgumentValue("--port");
		String adminUser = msg.getArgumentValue("--adminuser");
		// The password is decrypted only when supplied, so an absent one stays null and does not
		// add to the count.
		String adminPass = msg.getArgumentValue("--adminpass") == null ? null : EncryptionKeys.decryptInLinePassword(msg.getArgumentValue("--adminpass"));
		String metaDatabase = msg.getArgumentValue("--meta_database");

		int numParams = 2;

		if (sHost != null)
			numParams++;
		if (sPort != null)
			numParams++;
		if (adminUser != null)
			numParams++;
		if (adminPass != null)
			numParams++;
		if (metaDatabase != null)
			numParams++;

		// The difference is reported as unknown parameters; e.g. 5 arguments with only --host
		// recognised gives numParams 3 and "2 unknown parameters".
		if (msg.getArgumentCount() != numParams)
			throw new OmniExceptions(
					"METABASE command error: " + (msg.getArgumentCount() - numParams) + " unknown parameters");

		// Partial sets are refused: 2 means none of the five optional arguments, 7 means all of
		// them.
		if ((numParams != 2) && (numParams != 7))
			throw new OmniExceptions("METABASE command error: some parameters are missing");

		if (numParams == 2) {
			String versionStr = getLatestMetabaseVersion();
			outputStr.append(versionStr);
		} else {
			// We have all the required parameters
			String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");

			// --jdbctype is read only in this branch; the version comes from the given server and
			// metabase database.
			String versionStr = getInstalledMetabaseVersion(sJdbcType,sHost, sPort, "",adminUser, adminPass,metaDatabase );
			outputStr.append(versionStr);
		}
	}

	// Add relevant scripts to the list of scripts to be processed during installation
	public void setupInstallScripts(ListenerConnection lsnrConn, boolean mbFull, String adminUser, String adminPass,
			String rpPass, String metaDatabase, boolean bEnableCDC,String dataLogicalName, String dataPhysicalName, int dataSizeMB, String logLogicalName,
			String logPhysicalName, int logSizeMB, StringBuilder outputStr) throws OmniExceptions {
		// Placeholders are keyed by the bracketed token as it appears in the scripts; [omnirep] is
		// the metabase database name and [password] the rpuser password.
		m_paramsMap.put("[omnirep]", metaDatabase);
		m_paramsMap.put("[password]", rpPass);

		// The version check runs before anything else is decided; compareVersions against "9.0"
		// must be >= 0, so a reported 8.x aborts the install.
		boolean isVersionGe2005 = compareVersions(getDBMSVersion(lsnrConn), "9.0") >= 0;

		if (!isVersionGe2005)
			throw new OmniExceptions("Versions older than SQL Server 2005 are no longer supported.");

		// An existing metabase aborts the install rather than being reused.
		boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, metaDatabase);

		if (doesMetabaseExist)
			throw new OmniExceptions("The metabase already exists.");

		outputStr.append("The ").append(metaDatabase).append(" database does not exist.").append(Constants.sNEWLINE);
		outputStr.append("The installation plan is:").append(Constants.sNEWLINE);

		m_paramsMap.put("[datalogicalname]", dataLogicalName);
		m_paramsMap.put("[dataphysicalname]", dataPhysicalName);
		m_paramsMap.put("[datasizeMB]",String.valueOf(dataSizeMB));

		m_paramsMap.put("[loglogicalname]", logLogicalName);
		m_paramsMap.put("[logphysicalname]", logPhysicalName);
		m_paramsMap.put("[logsizeMB]",String.valueOf(logSizeMB));

		// With admin password "pw" the token becomes "@old=pw,"; with an empty password the token
		// is replaced by nothing.
		if (!adminPass.isEmpty())
			m_paramsMap.put("[@old=sapw,]", "@old=" + adminPass + ",");
		else
			m_paramsMap.put("[@old=sapw,]", "");

		// First frame
		m_scriptsListPart1.add(new ScriptSpec("databas7.sql", ";"));

		String newOrExisting;

		// The device checks only choose the wording "an existing" or "a new" in the plan text; the
		// same scripts are queued either way.
		if (isExistingDevice(lsnrConn, dataLogicalName)) {
			newOrExisting = "an existing";
		} else {
			newOrExisting = "a new";
		}

		outputStr.append("Create the ").append(metaDatabase).append(" data area in ").append(newOrExisting).append(
				" file named ").append(dataPhysicalName).append(",").append(
						Constants.sNEWLINE);

		if (isExistingDevice(lsnrConn, logLogicalName)) {
			newOrExisting = "an existing";
		} else {
			newOrExisting = "a new";
		}

		outputStr.append("and the log area in ").append(newOrExisting).append(" file named ").append(logPhysicalName)
				.append(".").append(Constants.sNEWLINE);

		// Second frame
		m_scriptsListPart1.add(new ScriptSpec("crrpuser9.sql", ";"));

		// The plan lines mirror the script lists: databas7.sql and crrpuser9.sql go to part 1, and
		// everything listed after the "Connect as rpuser" line goes to part 2.
		outputStr.append("Create user rpuser and grant privileges.").append(Constants.sNEWLINE);
		outputStr.append("Connect as rpuser.").append(Constants.sNEWLINE);
		m_scriptsListPart2.add(new ScriptSpec("crguest9.sql", ";"));

		// Third frame
		outputStr.append("Create the tables.").append(Constants.sNEWLINE);

		// rpcretms.sql and perfdd7t.sql are queued for both full and target-only installs;
		// rpcrentms.sql, loaddata.sql, perfdd7.sql, instcs.sql and the CDC scripts only for full
		// ones.
		if (mbFull) {
			m_scriptsListPart2.add(new ScriptSpec("rpcrentms.sql", "\ngo"));
			m_scriptsListPart2.add(new ScriptSpec("loaddata.sql", "\ngo"));
		}

		m_scriptsListPart2.add(new ScriptSpec("rpcretms.sql", "\ngo"));

		// Exactly one of fsdata.sql and fsdatat.sql is queued, chosen by mbFull.
		if (mbFull)
			m_scriptsListPart2.add(new ScriptSpec("fsdata.sql", "\ngo"));
		else
			m_scriptsListPart2.add(new ScriptSpec("fsdatat.sql", "\ngo"));

		// Fourth frame
		if (mbFull) {
			outputStr.append("Create the indexes and procedures.").append(Constants.sNEWLINE);
			m_scriptsListPart2.add(new ScriptSpec("perfdd7.sql", "\ngo"));
			m_scriptsListPart2.add(new ScriptSpec("instcs.sql", "\ngo"));

			// A full install always puts exactly one CDC script in part 3, enablecdc.sql or
			// disablecdc.sql; a target-only install queues nothing in part 3.
			if(bEnableCDC) {
				m_scriptsListPart2.add(new ScriptSpec("rpcrencdcms.sql", "\ngo"));
				m_scriptsListPart3.add(new ScriptSpec("enablecdc.sql", ";"));
			} else {
				m_scriptsListPart3.add(new ScriptSpec("disablecdc.sql", ";"));
			}
		}

		// Added last, so it follows all other part 2 scripts in both install modes.
		m_scriptsListPart2.add(new ScriptSpec("perfdd7t.sql", "\ngo"));
	}

	// Add relevant scripts to the list of scripts to be processed during removal
	public void setupRemoveScripts(ListenerConnection lsnrConn, String adminUser, String metaDatabase,
			StringBuilder outputStr) throws OmniExceptions {
		// Only [omnirep] is set here; no password placeholders are put in the map for removal.
		m_paramsMap.put("[omnirep]", metaDatabase);

		boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, metaDatabase);

		// A missing metabase is not an error: the method reports it and returns with no scripts
		// queued.
		if (!doesMetabaseExist) {
			outputStr.append("The SQL Server metabase at ").append(metaDatabase).append(" is not installed.")
			.append(Constants.sNEWLINE);
			return;
		}

		// Checks run in order: kernel stopped, then queue and registered-table validation, and
		// only then are scripts queued, so a failing check leaves the lists empty.
		checkKernelStopped(lsnrConn, metaDatabase, getNotInstalledErrorCode());

		// Queue and registered-table lookups are qualified as [name].dbo.
		String qualifier = quoteIdentifier(metaDatabase) + ".dbo";
		validateQueueAndRegisteredTablesForDelete(lsnrConn, qualifier, outputStr);

		outputStr.append("The SQL Server metabase at ").append(metaDatabase).append("  will be removed.").append(
				Constants.sNEWLINE);


		// Counts databases owned by the rpuser login by matching the login sid to the database
		// owner sid.
		String rpuserOwnedDbCountQuery =
				"select count(*) from master.dbo.syslogins syslogin, " +
						"master.dbo.sysdatabases sysdb where syslogin.name='rpuser' and syslogin.sid=sysdb.sid";

		int rpuserOwnedDbCount = m_databaseQueryHelper.runCountTypeSql(lsnrConn,rpuserOwnedDbCountQuery);

		// Only when the count is exactly 1 is droplogin.sql queued at the end; 0 or 2 or more keep
		// the login and set [replacerpuser] to empty.
		if(rpuserOwnedDbCount == 1)
			m_paramsMap.put("[replacerpuser]", FindRpuserDatabases(lsnrConn));
		else
			m_paramsMap.put("[replacerpuser]", "");

		// A CDC-enabled metabase is recognised by an rp_start_lsn column on its rp_trans table,
		// queried through the metabase's own sys catalog.
		String isMetabaseCDCQuery = "select count(*) from " + quoteIdentifier(metaDatabase) + ".sys.tables t, "
				+ quoteIdentifier(metaDatabase)
				+ ".sys.columns o where t.name='rp_trans' and t.object_id=o.object_id and o.name='rp_start_lsn'";

		boolean isCDC = m_databaseQueryHelper.runCountTypeSql(lsnrConn, isMetabaseCDCQuery) > 0;

		// Order matters: the CDC teardown in part 2 precedes dropcs.sql and dropdd.sql, and
		// disablecdconmb.sql precedes dropdb9.sql in part 3.
		if (isCDC)
			m_scriptsListPart2.add(new ScriptSpec("disablerprelcdc.sql", ";"));

		m_scriptsListPart2.add(new ScriptSpec("dropcs.sql", "\ngo"));
		m_scriptsListPart2.add(new ScriptSpec("dropdd.sql", "\ngo"));

		if(isCDC)
			m_scriptsListPart3.add(new ScriptSpec("disablecdconmb.sql", ";"));

		m_scriptsListPart3.add(new ScriptSpec("dropdb9.sql", "\ngo"));
		if(rpuserOwnedDbCount == 1)
			m_scriptsListPart3.add(new ScriptSpec("droplogin.sql", "\ngo"));
	}

	// Add relevant scripts to the list of scripts to be processed during upgrade
	public void setupUpgradeScripts(ListenerConnection lsnrConn, boolean bFullInstall, String adminUser, String rpPass,
			String metaDatabase, boolean bReinstallIndexProc, StringBuilder outputStr) throws OmniExceptions 
	{
		// Unlike removal, a missing metabase is an error here.
		boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, metaDatabase);

		if (!doesMetabaseExist)
			throw new OmniExceptions("The metabase is not installed.");

		// Two-argument overload, unlike removal, which also passes the not-installed error code.
		checkKernelStopped(lsnrConn, metaDatabase);

		// Both values come from the SCHEMA row of rp_process via the query strings defined above.
		String installedVersion = getInstalledMetabaseVersion(lsnrConn, metaDatabase);
		String installedName = getInstalledMetabaseName(lsnrConn, metaDatabase);
		String latestVersion = getLatestMetabaseVersion();

		outputStr.append("Latest metabase version: " + latestVersion + Constants.sNEWLINE);
		outputStr.append("Installed metabase version: " + installedVersion + Constants.sNEWLINE);
		outputStr.append("Installed metabase name: " + installedName + Constants.sNEWLINE);

		if (bReinstallIndexProc) 
		{
			// Reinstall requires an exact match with latestVersion, e.g. an installed "40i"
			// passes.
			if (!installedVersion.equals(latestVersion))
				throw new OmniExceptions("Installed metabase version is not the latest.");

			outputStr.append("Reinstalling indexes and procedures." + Constants.sNEWLINE);

			// Only rp_trans is checked as a queue; any row in it, or any registered table, blocks
			// the reinstall.
			List<String> queueList = new ArrayList<String>();
			queueList.add("rp_trans");

			String qualifier = quoteIdentifier(metaDatabase) + ".dbo";
			boolean isDataOrRegisteredTables = (countNonEmptyQueues(lsnrConn, queueList, qualifier, outputStr) > 0)
					|| countRegisteredTables(lsnrConn, qualifier, outputStr) > 0;

			if (isDataOrRegisteredTables)
				throw new OmniExceptions(
						"Cannot remove metabase when there are non empty queues or tables enabled for capture");
			
			String isMetabaseCDCQuery = "select count(*) from " + quoteIdentifier(metaDatabase) + ".sys.tables t, "
					+ quoteIdentifier(metaDatabase)
					+ ".sys.columns o where t.name='rp_trans' and t.object_id=o.object_id and o.name='rp_start_lsn'";

			// Same rp_start_lsn test as removal; the CDC scripts are queued again only when the
			// metabase already has that column, so the reinstall keeps its existing CDC state.
			boolean isCDC = m_databaseQueryHelper.runCountTypeSql(lsnrConn, isMetabaseCDCQuery) > 0;

			// Target-only upgrades skip dropcs.sql, perfdd7.sql, instcs.sql and the CDC scripts,
			// but still queue crguest9.sql and perfdd7t.sql.
			if (bFullInstall)
				m_scriptsListPart2.add(new ScriptSpec("dropcs.sql", "\ngo"));

			m_scriptsListPart2.add(new ScriptSpec("crguest9.sql", "\ngo"));

			if (bFullInstall) {
				m_scriptsListPart2.add(new ScriptSpec("perfdd7.sql", "\ngo"));
				m_scriptsListPart2.add(new ScriptSpec("instcs.sql", "\ngo"));
				if (isCDC) {
					m_scriptsListPart2.add(new ScriptSpec("rpcrencdcms.sql", "\ngo"));
					m_scriptsListPart3.add(new ScriptSpec("enablecdc.sql", ";"));
				}
			}

			m_scriptsListPart2.add(new ScriptSpec("perfdd7t.sql", "\ngo"));

		} else {
			// Any installed version other than the latest is upgraded by one script named from
			// both versions, e.g. installed "39" gives rpupg39_40im.sql; no intermediate steps are
			// chained.
			if (installedVersion.equals(latestVersion))
				throw new OmniExceptions("Installed metabase is already the latest version.");

			outputStr.append("Upgrading metabase from version " + installedVersion + " to version "
					+ getLatestMetabaseVersion());
			m_scriptsListPart2.add(new ScriptSpec("rpupg" + installedVersion + "_" + latestVersion + "m.sql", ";"));
		}
	}

	// Checks whether a device with the given logical name already exists
	private boolean isExistingDevice(ListenerConnection conn, String deviceLogicalName) throws OmniExceptions {
		// Quotes are doubled for the literal, e.g. disk'1 becomes disk''1.
		String escapedName = deviceLogicalName == null ? null : deviceLogicalName.replace("'", "''");
		// Only rows with cntrltype 0 are counted.
		String query = "select count(*) from master..sysdevices where cntrltype = 0 and name = '" + escapedName
				+ "'";
		int count = m_databaseQueryHelper.runCountTypeSql(conn, query);

		// If returns true, the deviceLogicalName already exists
		return count > 0;
	}

	// Delimits a database name as a bracketed SQL Server identifier
	private static String quoteIdentifier(String name) {
		// Closing brackets are doubled inside the delimiters, so a]b becomes [a]]b]; the name must
		// not be null.
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Returns the empty string for any connection, so [replacerpuser] is empty in both branches of
	 * setupRemoveScripts.
	 */
	private String FindRpuserDatabases(ListenerConnection lsnrConn)
	{
		// Currently Noop
		return "";
	}

}
