/*
 * Installs, removes, upgrades and reports the version of an Oracle replication metabase, as the
 * Oracle-specific subclass of DBMetabase. Each process* method reads and counts the message
 * arguments, logs a summary and opens an admin connection. It then has a setup*Scripts method fill
 * the shared placeholder map and three script lists, hands them to the inherited performOperation,
 * and closes the connection in a finally block. The setup methods query the server for its version
 * and container mode before picking scripts, and they write a readable plan into outputStr as they
 * go.
 */
package norrabex.oe.metabase;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;

import norrabex.data.OmniExceptions;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.security.EncryptionKeys;

/**
 * Package-private Oracle variant whose queries run through an OracleQueryHelper passed to the base
 * constructor. The constructor fills the inherited error-number sets that the base class consults
 * during script execution.
 */
class OracleMetabase extends DBMetabase {

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(OracleMetabase.class);
    private OmniServer i5Server;

	/**
	 * Oracle error numbers are stored as bare strings without the ORA- prefix or leading zeros, so
	 * ORA-00942 is registered as "942". The same number may sit in several sets, as 1920 does in
	 * all three.
	 */
	OracleMetabase() {
		super(new OracleQueryHelper());
		m_sIgnoreErrors.add("942");		// table does not exist
		m_sIgnoreErrors.add("955");		// object exists
		m_sIgnoreErrors.add("1418");	// index does not exist
		m_sIgnoreErrors.add("2289");	// sequence does not exist
		m_sIgnoreErrors.add("1535");
		m_sIgnoreErrors.add("1636");
		m_sIgnoreErrors.add("1403");	// no data found -- got count
		m_sIgnoreErrors.add("1430");    // Column being added already exists in the table
		m_sIgnoreErrors.add("1920");
		m_sIgnoreErrors.add("1598");    // rollback segment is not online
		m_sIgnoreErrors.add("1031");	// Insufficient privileges
		m_sIgnoreErrors.add("4043");	// object does not exist
		m_sIgnoreErrors.add("38307");
        
		m_sCreateUserErrors.add("1920");

		m_sDropErrors.add("942");	// table does not exist
		m_sDropErrors.add("1418");	// index does not exist
		m_sDropErrors.add("2289");	// sequence does not exist
		m_sDropErrors.add("4043");	// PROCEDURE does not exist
		m_sDropErrors.add("4080");	// TRIGGER does not exist
		m_sDropErrors.add("1920");
		m_sDropErrors.add("1918");	// user not found
		m_sDropErrors.add("959");	// tablespace not found
	}

    @Override
    public String getMetabaseExistsQuery(String nameStr) {
        String query = "select count(*) from sys.dba_users a, sys.dba_tablespaces b where \n" +
                "\t\t a.username='[USERNAME]' and a.default_tablespace = b.tablespace_name";
        return query.replaceAll("\\[USERNAME\\]", Matcher.quoteReplacement(nameStr.replace("'", "''")));
    }
    
	@Override
	public String getMetabaseVersionQueryString(String sMetabaseOwner) {
		String query = "select rp_directory from [USERNAME].rp_process where rp_process = 'SCHEMA'";
		return query.replaceAll("\\[USERNAME\\]", Matcher.quoteReplacement(quoteIdentifier(sMetabaseOwner)));
	}
	
	@Override
	public String getMetabaseNameQueryString(String sMetabaseOwner) {
		String query = "select rp_command from [USERNAME].rp_process where rp_process = 'SCHEMA'";
		return query.replaceAll("\\[USERNAME\\]", Matcher.quoteReplacement(quoteIdentifier(sMetabaseOwner)));
	}

	/**
	 * Builds an Oracle quoted identifier: upper-cases with Locale.ROOT so no locale-specific case
	 * rules apply, doubles embedded double quotes, then wraps the result, e.g. repuser becomes
	 * "REPUSER". The upper-casing keeps unquoted-style names matching, because quoted identifiers
	 * are case-sensitive.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
	}
	
	@Override
	public String getLatestMetabaseVersion() { return "40k"; }

	@Override
	public int getNotInstalledErrorCode() { return 942; }
	
	/**
	 * Counts distinct users that use the tablespace as either default or temporary tablespace. The
	 * name is written into a string literal with single quotes doubled, and the count includes the
	 * replication user itself.
	 */
	private String getCountTablespaceUsersQuery(String tableSpaceName) {
		String escapedName = tableSpaceName.replace("'", "''");
		return "select count(distinct username) from dba_users " +
				"where default_tablespace = '" + escapedName +
				"' or temporary_tablespace = '" + escapedName + "'";
	}
	
	/**
	 * Returns the undo_management value, which setupRemoveScripts compares with AUTO to decide
	 * whether the manual-undo lines stay active.
	 */
	private String getUndoManagementParameterQuery() {
		return "select value from v$parameter where name ='undo_management'";
	}
    
	/**
	 * Returns the current container name from USERENV. Callers store it as the [pdbcontainer]
	 * placeholder only when isPDB is true.
	 */
	private String getPDBContainerName(ListenerConnection lsnrConn) throws OmniExceptions {
		String query = "select SYS_CONTEXT('USERENV', 'CON_NAME') NAME FROM DUAL";
		String resultStr = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, query);
		return resultStr;
	}

	/**
	 * Install a new metabase by building the scripts list that are to be executed then executing them.
	 *
	 * @param msg the message requesting the action to be taken
	 */
	@Override
	public void processInstallMetabase(final OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions {
		// Only the presence of --targetonly matters, not its value; its absence selects a full
		// install.
		boolean bFullInstall = (msg.getArgumentValue("--targetonly") == null);
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String sServer = getMandatoryCommandParameterStr(msg, "--server");

		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		// Both passwords arrive in encrypted inline form and are decrypted before use. The
		// decrypted values are never added to the logged summary.
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpUser = getMandatoryCommandParameterStr(msg, "--repuser");
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
        String rootRpUser = msg.getArgumentValue("--rootrepuser");
        String rootRpPass = msg.getArgumentValue("--rootrepuserpass");
        // The root password is optional, so it is decrypted only when supplied and otherwise stays
        // null. That null later makes setupInstallScripts reject a container database.
        Optional <String> optRootPwd = Optional.ofNullable(rootRpPass);
        rootRpPass = optRootPwd.isPresent() ? EncryptionKeys.decryptInLinePassword(rootRpPass) : rootRpPass;

		String tablespaceName = getMandatoryCommandParameterStr(msg, "--tablespace_name");
		int tablespaceSize = getMandatoryCommandParameterInt(msg, "--tablespace_size");
		int tablespaceSizeIncrement = getMandatoryCommandParameterInt(msg, "--tablespace_size_increment");
		String tablespaceFile = getMandatoryCommandParameterStr(msg, "--tablespace_file");

		String tempTablespaceName = getMandatoryCommandParameterStr(msg, "--temp_tablespace_name");
		int tempTablespaceSize = getMandatoryCommandParameterInt(msg, "--temp_tablespace_size");
		int tempTablespaceSizeIncrement = getMandatoryCommandParameterInt(msg, "--temp_tablespace_size_increment");
		String tempTablespaceFile = getMandatoryCommandParameterStr(msg, "--temp_tablespace_file");
		
		// The expected count starts at 17 and grows by one for each optional argument present. A
		// target-only install with both root options expects 20, and any mismatch, such as an
		// unknown extra flag, aborts before connecting.
		int numParams = 17;
		if(!bFullInstall) { ++numParams; }
        if(rootRpUser != null) { ++numParams; }
        if(rootRpPass != null) { ++numParams; }
		if(msg.getArgumentCount() != numParams) {
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
		}
		
		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " Server = " + sServer + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
        sMsg += " RootRPUser = " + rootRpUser + Constants.sNEWLINE;
		LOG.logInfo(sMsg);

		// The admin connection is opened before any script is chosen, because setupInstallScripts
		// queries the server through it. The finally block closes it even when validation inside
		// setup throws.
		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, 
				adminUser, adminPass, "",  outputStr);
		try {
			setupInstallScripts(adminConn,
                    bFullInstall,
                    adminUser,
                    rpUser, rpPass,
                    rootRpUser, rootRpPass,
                    tablespaceName, tablespaceSize, tablespaceSizeIncrement, tablespaceFile,
                    tempTablespaceName, tempTablespaceSize, tempTablespaceSizeIncrement, tempTablespaceFile,
                    outputStr);
			// Runs the queued script lists, passing the replication credentials separately from
			// the admin connection.
			performOperation(adminConn, sJdbcType, sHost, sPort, sServer,
					rpUser, rpPass, false, outputStr);
		} finally {
			closeListenerConnection(adminConn);
		}
	}

	@Override
	public void processRemoveMetabase(final OmniMessage msg,  final StringBuilder outputStr) throws OmniExceptions {
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String sServer = getMandatoryCommandParameterStr(msg, "--server");

		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpUser = getMandatoryCommandParameterStr(msg, "--repuser");
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
        String rootRpUser = msg.getArgumentValue("--rootrepuser");

		String tablespaceName = getMandatoryCommandParameterStr(msg, "--tablespace_name");
		String tempTablespaceName = getMandatoryCommandParameterStr(msg, "--temp_tablespace_name");
		
		// Each --drop_* flag is a presence switch; its value is ignored.
		boolean bDropRpUser = (msg.getArgumentValue("--drop_repuser") != null);
        boolean bDropRootRpUser = (msg.getArgumentValue("--drop_rootrepuser") != null);
		boolean bDropTablespace = (msg.getArgumentValue("--drop_tablespace") != null);
		boolean bDropTempTablespace = (msg.getArgumentValue("--drop_temp_tablespace") != null);
		
		// Eleven arguments are always counted. The optional root user and each drop flag add one,
		// so dropping the user and both tablespaces expects 14.
		int numParams = 11;
        if(rootRpUser != null) { ++numParams; }
		if(bDropRpUser) { ++numParams; }
        if(bDropRootRpUser) { ++numParams; }
		if(bDropTablespace) { ++numParams; }
		if(bDropTempTablespace) { ++numParams; }
		if(msg.getArgumentCount() != numParams) {
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
		}
		
		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = Remove" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " Server = " + sServer + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
        sMsg += " RootRPUser = " + rootRpUser + Constants.sNEWLINE;
		LOG.logInfo(sMsg);

		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, 
				adminUser, adminPass, "", outputStr);

		try {
			// Capture must be disabled for all tables before the metabase can be removed.
            CaptureStateCache cache = CaptureStateCache.getInstance("oracle");
            String[] sEnabled = cache.getCaptureEnabledTables();
			if(sEnabled.length != 0) {
				throw new OmniExceptions("The operation cannot be performed unless capture is disabled for tables. ");
			}			
		
			setupRemoveScripts(
					adminConn,
					adminUser,
					rpUser,
                    rootRpUser,
					tablespaceName, tempTablespaceName,
					bDropRpUser, bDropRootRpUser, bDropTablespace, bDropTempTablespace, outputStr);
			performOperation(adminConn, sJdbcType, sHost, sPort, sServer,
					rpUser, rpPass, false, outputStr);
		} finally {
			closeListenerConnection(adminConn);
		}
	}

	@Override
	public void processUpgradeMetabase(final OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions {
		String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
		String sHost = getMandatoryCommandParameterStr(msg, "--host");
		String sPort = getMandatoryCommandParameterStr(msg, "--port");
		String sServer = getMandatoryCommandParameterStr(msg, "--server");

		String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
		String adminPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--adminpass"));
		String rpUser = getMandatoryCommandParameterStr(msg, "--repuser");
		String rpPass = EncryptionKeys.decryptInLinePassword(getMandatoryCommandParameterStr(msg, "--repuserpass"));
		boolean bReinstallIndexProc = (msg.getArgumentValue("--reinstallindexproc") != null);
		
		// Nine fixed arguments, plus one when --reinstallindexproc is present.
		int numParams = 9;
		if(bReinstallIndexProc) { ++numParams; }
		if(msg.getArgumentCount() != numParams) {
			throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
		}
		
		String sMsg = "Processing METABASE command: ";
		sMsg += " Operation = Upgrade" + Constants.sNEWLINE;
		sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
		sMsg += " Host = " + sHost + Constants.sNEWLINE;
		sMsg += " Port = " + sPort + Constants.sNEWLINE;
		sMsg += " Server = " + sServer + Constants.sNEWLINE;
		sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
		sMsg += " RPUser = " + rpUser + Constants.sNEWLINE;
		sMsg += " Reinstall indexes and procedures = " + bReinstallIndexProc + Constants.sNEWLINE;
		LOG.logInfo(sMsg);

		ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, 
				adminUser, adminPass, "", outputStr);
		try {
			setupUpgradeScripts(
					adminConn,
					adminUser, 
					rpUser, rpPass,
					bReinstallIndexProc,
					outputStr);
			performOperation(adminConn, sJdbcType, sHost, sPort, sServer,
					rpUser, rpPass, false, outputStr);
		} finally {
			closeListenerConnection(adminConn);
		}
	}

	@Override 
    public void processVersion(final OmniMessage msg, final StringBuilder outputStr) throws OmniExceptions { 
		// All arguments are optional here, so plain getArgumentValue is used and the password is
		// decrypted only when present.
		String sHost = msg.getArgumentValue("--host");
		String sPort = msg.getArgumentValue("--port");
		String sServer = msg.getArgumentValue("--server");
		String adminUser = msg.getArgumentValue("--adminuser");
		String adminPass = (msg.getArgumentValue("--adminpass") == null ? null : EncryptionKeys.decryptInLinePassword(msg.getArgumentValue("--adminpass")));
		String rpUser = msg.getArgumentValue("--repuser");
		
		// Two arguments are counted without any connection details, and each of the six optional
		// ones adds one. Any extra argument shows up as a positive difference in the error
		// message.
		int numParams = 2;
		if(sHost != null) { ++numParams; }
		if(sPort != null) { ++numParams; }
		if(sServer != null) { ++numParams; }
		if(adminUser != null) { ++numParams; }
		if(adminPass != null) { ++numParams; }
		if(rpUser != null) { ++numParams; }
		if(msg.getArgumentCount() != numParams) {
			throw new OmniExceptions("METABASE command error: " + (msg.getArgumentCount() - numParams) + " unknown parameters");
		}
		
		// Accepts either none of the connection arguments (2) or all six (8). For example, passing
		// only --host and --port gives 4, which matches the count but is rejected here.
		if(!(numParams == 2 || numParams == 8)) {
			throw new OmniExceptions("METABASE command error: some parameters are missing");
		}
		
		// With no connection details, this reports the version this code would install, not what
		// is on the server.
		if(numParams == 2) { // no need to access metabase
			String versionStr = getLatestMetabaseVersion();
			outputStr.append(versionStr);
		}
		else { // need to access metabase
			// --jdbctype is read as mandatory only on this path.
			String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
			
			String versionStr = getInstalledMetabaseVersion(sJdbcType, sHost, sPort, sServer,
					adminUser, adminPass, rpUser);
	        outputStr.append(versionStr);
        }
    } 

	/**
	 * Fills m_paramsMap placeholders and appends ScriptSpecs to the three inherited script lists;
	 * each spec pairs a script name with its statement terminator, ";" or "/". It executes nothing
	 * itself. Queued specs accumulate across calls because the lists are only appended to.
	 */
	public void setupInstallScripts(ListenerConnection lsnrConn, boolean mbFull, 
	    String adminUser,
		String rpUser, String rpPass,
		String rootRpUser, String rootRpPass,
		String tableSpaceName, int tableSpaceSize, int tableSpaceIncrement, String tableSpaceDataFileName,
		String tempTableSpaceName, int tempTableSpaceSize, int tempTableSpaceIncrement, String tempTableSpaceDataFilename, 
		StringBuilder outputStr) throws OmniExceptions {

		// CDB mode is queried only on version 12 or later, since V$DATABASE.CDB does not exist
		// before 12c. The version-10 minimum is checked after this query.
		String dbmsVersion = getDBMSVersion(lsnrConn);
		boolean isVersionGe12 = (compareVersions(dbmsVersion, "12") >= 0);
		boolean isPDB = isVersionGe12 && isPDB(lsnrConn);

		if (compareVersions(dbmsVersion, "10") < 0) {
			throw new OmniExceptions("Oracle version " + dbmsVersion + " is not supported. Minimum supported version is Oracle 10.");
		}
		// Root credentials must come as a pair, and only for a container database. A user without
		// a password, or either value on a non-container database, is rejected.
		if (isPDB && (rootRpUser == null || rootRpPass == null)) {
			throw new OmniExceptions("PDB database requires passing CDB root username and password.");
	    }
	    if(!isPDB && (rootRpUser != null || rootRpPass != null)) {
			throw new OmniExceptions("CDB root username and password was provided for non-PDB database.");
	    }
		if(isPDB) {
			m_paramsMap.put("[pdbcontainer]", getPDBContainerName(lsnrConn));
		}

		// Root placeholders are set even when null, so every install writes the same keys.
		m_paramsMap.put("[rpuser]", rpUser);
		m_paramsMap.put("[password]", rpPass);
		m_paramsMap.put("[cdbrootuser]", rootRpUser);
		m_paramsMap.put("[cdbrootpwd]", rootRpPass);
		m_paramsMap.put("[dt2valtype]", "nvarchar2");
		
		boolean bLogandTrigger = true;
		// An existing metabase implies an existing user, so the user lookup is skipped in that
		// case. The root user is looked up only for a container database.
		boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, rpUser.toUpperCase());
		boolean doesRpuserExist = doesMetabaseExist || m_databaseQueryHelper.doesUserExist(lsnrConn, rpUser);
        boolean doesRootRpuserExist = isPDB && m_databaseQueryHelper.doesUserExist(lsnrConn, rootRpUser);

		if(doesMetabaseExist) {
			throw new OmniExceptions("The metabase already exists.");
	    }

		// Reaching here means the schema is absent; the message adds a note when the user account
		// already exists.
		outputStr.append("The " + rpUser.toUpperCase() + " schema does not exist");
		if(doesRpuserExist) outputStr.append(", but the " + rpUser.toUpperCase() + " does");
		outputStr.append("." + Constants.sNEWLINE);

        if(doesRootRpuserExist) outputStr.append("The CDB root replication user " + rootRpUser.toUpperCase() + " already exists." + Constants.sNEWLINE);

        outputStr.append("The installation plan is:" + Constants.sNEWLINE);

		/* Setup tablespace */
		m_paramsMap.put("[omnirep]", tableSpaceName);
		m_paramsMap.put("[tempomnirep]", tempTableSpaceName);
		String newOrExistingTableSpace;
		String tableSpaceSizeStr;
		if (tableSpaceSize > 0) {
			m_paramsMap.put("[createdata]", "");
			m_paramsMap.put("[omnirep.dat]", tableSpaceDataFileName);
			m_paramsMap.put("[sizeinMB]", String.valueOf(tableSpaceSize));
			m_paramsMap.put("[secsizeinMB]", String.valueOf(tableSpaceIncrement));
			newOrExistingTableSpace = "a new";
			tableSpaceSizeStr = String.valueOf(tableSpaceSize) + "MB ";
		} else {
			m_paramsMap.put("[createdata]", "-- ");
			newOrExistingTableSpace = "an existing";
			tableSpaceSizeStr = "";
		}

		String newOrExistingTempTableSpace;
		String tempTableSpaceSizeStr;
		// Same rule for the temporary tablespace, with its own set of placeholders.
		if (tempTableSpaceSize > 0) {
			m_paramsMap.put("[createtemp]", "");
			m_paramsMap.put("[tempomnirep.dat]", tempTableSpaceDataFilename);
			m_paramsMap.put("[tempsizeinMB]", String.valueOf(tempTableSpaceSize));
			m_paramsMap.put("[tempsecsizeinMB]", String.valueOf(tempTableSpaceIncrement));
			newOrExistingTempTableSpace = "a new";
			tempTableSpaceSizeStr = String.valueOf(tempTableSpaceSize) + "MB ";
		} else {
			m_paramsMap.put("[createtemp]", "-- ");
			newOrExistingTempTableSpace = "an existing";
			tempTableSpaceSizeStr = "";
		}

		// The tablespace script is queued only if at least one of the two tablespaces is new.
		if (tableSpaceSize > 0 || tempTableSpaceSize > 0) {
			m_scriptsListPart1.add(new ScriptSpec("tablespc9.sql",	";"));
		}

		outputStr.append("Create the " + rpUser + " schema in " + newOrExistingTableSpace + " " + tableSpaceSizeStr + "tablespace, " +
				tableSpaceName + " and " + newOrExistingTempTableSpace + " " + tempTableSpaceSizeStr + "temporary tablespace, " +
				tempTableSpaceName + "." + Constants.sNEWLINE);
		// For SYSTEM, matched case-insensitively, the default-tablespace clause is left empty.
		// Otherwise the clause names both tablespaces and grants unlimited quota on the data
		// tablespace.
		if(tableSpaceName.compareToIgnoreCase("system") == 0) {
			m_paramsMap.put("[defaulttablespace]", "");
		}
		else {
			String defaultTableSpaceStr = "default tablespace " + tableSpaceName + " temporary tablespace " +
					tempTableSpaceName + " quota unlimited on " + tableSpaceName;
			m_paramsMap.put("[defaulttablespace]", defaultTableSpaceStr);
		}
		// The create-user script is skipped when the account exists, so an existing user keeps its
		// password and grants.
		if(!doesRpuserExist) {
			m_scriptsListPart1.add(new ScriptSpec("crrpuser9.sql",	";"));
			outputStr.append("Create the " + rpUser + " id and grant it privileges.");
		}
        
		// The root user is created only for a full install on a container database where it is
		// missing.
		if (mbFull && isPDB && !doesRootRpuserExist) {
		    m_scriptsListPart1.add(new ScriptSpec("crcdbrootuser.sql", ";"));
		    outputStr.append("Create the CDB root user " + rootRpUser + " id and grant it privileges.");
		}

		m_scriptsListPart1.add(new ScriptSpec("runinsys.sql",	";")); 
		// bLogandTrigger is always true here, so these branches always run. The container database
		// gets pdbselecttrans.sql in place of runinsyslm10g.sql.
		if (bLogandTrigger) {
			m_scriptsListPart1.add(new ScriptSpec("runinsyslm.sql",	";")); 
			if(isPDB) {
				m_scriptsListPart1.add(new ScriptSpec("pdbselecttrans.sql",  ";"));
			} else {
				m_scriptsListPart1.add(new ScriptSpec("runinsyslm10g.sql",  ";"));
			}
			if (isVersionGe12 && mbFull) {
				m_scriptsListPart1.add(new ScriptSpec("Ora12c_grantpriv.sql",  ";"));
			}
		}
		m_scriptsListPart1.add(new ScriptSpec("droptemptables.sql",  ";"));
		outputStr.append("Connect as " + rpUser + "." + Constants.sNEWLINE);
		outputStr.append("Create the tables." + Constants.sNEWLINE);

		// Part 2 order matters: the full-only tables, locker and sequences are queued before
		// rpcreto.sql, which both modes run.
		if (mbFull) {
			m_scriptsListPart2.add(new ScriptSpec("rpcreo.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("rpcretro.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("mklocker.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("mkseq.sql",		";"));
			if (bLogandTrigger) {
				m_scriptsListPart2.add(new ScriptSpec("rpcrelmo.sql",	";"));
			}
		}

		m_scriptsListPart2.add(new ScriptSpec("rpcreto.sql",	";"));
        
		// Both modes queue drop_logon_triggers.sql in part 1. Only the full install adds the part
		// 3 scripts and the full fsdata402.sql data, while target-only loads fsdatat.sql.
		if (mbFull) {
			if (bLogandTrigger) {
				m_scriptsListPart2.add(new ScriptSpec("fsdata402.sql",	";"));
				m_scriptsListPart1.add(new ScriptSpec("drop_logon_triggers.sql",	";"));
				outputStr.append("Connect as " + adminUser + "." + Constants.sNEWLINE);
				outputStr.append("Create logon/logoff triggers." + Constants.sNEWLINE);
				m_scriptsListPart3.add(new ScriptSpec("runinsyslmIII.sql",	";"));
				m_scriptsListPart3.add(new ScriptSpec("rp_logon_triggers.sql",	"/"));
				outputStr.append("Reconnect as " + rpUser + "." + Constants.sNEWLINE);
			} else {
				m_scriptsListPart2.add(new ScriptSpec("fsdata.sql",	";"));
			}
		} else {
			outputStr.append("The logon/logoff triggers will be dropped." + Constants.sNEWLINE);
			m_scriptsListPart1.add(new ScriptSpec("drop_logon_triggers.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("fsdatat.sql",	";"));
		}
		outputStr.append("Create the indexes and procedures." + Constants.sNEWLINE);
		// Target-only installs skip this package and procedure list. isNTOS always returns true,
		// so templdir.sql is always included.
		if (mbFull) {
			m_scriptsListPart2.add(new ScriptSpec("perfdd.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("gmtpkg9i.sql",	"/"));
			if (isNTOS()) {
				m_scriptsListPart2.add(new ScriptSpec("templdir.sql",	";"));
			}
			m_scriptsListPart2.add(new ScriptSpec("rppkg.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("getlckr.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("up_trans.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("rp_dt_procs.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("rp_dt_more_procs9.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("upd_rpdt.sql",	"/"));
			m_scriptsListPart2.add(new ScriptSpec("up_crq.sql",	"/"));

			if (bLogandTrigger) {
				m_scriptsListPart2.add(new ScriptSpec("perfddlm.sql",	";"));
				m_scriptsListPart2.add(new ScriptSpec("rp_lg_procs.sql",	"/"));
			}
		} 
		// perfddt.sql is queued last in part 2 for both modes.
		m_scriptsListPart2.add(new ScriptSpec("perfddt.sql",	";"));
    }
    
	/**
	 * Builds the removal plan from the same shared map and lists. The server checks (version,
	 * stopped kernel, queues and registered tables) run before any placeholder is set.
	 */
	public void setupRemoveScripts(
		ListenerConnection lsnrConn,
		String adminUser,
		String rpUser,
        String rootRpUser,
		String tableSpaceName, String tempTableSpaceName,
		boolean bDropRpUser, boolean bDropRootRpUser, boolean bDropTablespace, boolean bDropTempTablespace,
		StringBuilder outputStr) throws OmniExceptions {
		
		String dbmsVersion = getDBMSVersion(lsnrConn);
		boolean isVersionGe12 = (compareVersions(dbmsVersion, "12") >= 0);
		boolean isPDB = isVersionGe12 && isPDB(lsnrConn);
		
		if (compareVersions(dbmsVersion, "10") < 0) {
			throw new OmniExceptions("Oracle version " + dbmsVersion + " is not supported. Minimum supported version is Oracle 10.");
		}

		// Uses 942 as the not-installed code, so removal can still proceed against a schema whose
		// rp_process table is already gone.
		checkKernelStopped(lsnrConn, rpUser, getNotInstalledErrorCode());
		validateQueueAndRegisteredTablesForDelete(lsnrConn, rpUser, outputStr);

		// A root user may be dropped only on a container database, and only when its name was
		// given.
		if (isPDB && bDropRootRpUser && rootRpUser == null) {
			throw new OmniExceptions("Missing CDB root username.");
	    }
	    if(!isPDB && bDropRootRpUser) {
			throw new OmniExceptions("Cannot drop CDB root username in non-PDB database.");
		}

	    if(isPDB) {
			m_paramsMap.put("[pdbcontainer]", getPDBContainerName(lsnrConn));
		}

		m_paramsMap.put("[rpuser]", rpUser);
		m_paramsMap.put("[cdbrootuser]", rootRpUser);

		// Keeping the replication user allows no tablespace drop, since the user's objects still
		// live there. Only metabase objects, procedures, tables, sequences and triggers are
		// dropped.
		if(!bDropRpUser) {
	    	if(bDropTablespace) {
	    		throw new OmniExceptions("Cannot drop tablespace without dropping the replication user.");
	    	}
	    	if(bDropTempTablespace) {
	    		throw new OmniExceptions("Cannot drop temporary tablespace without dropping the replication user.");
	    	}
			m_scriptsListPart1.add(new ScriptSpec("dropsysviewstrg.sql",	";"));
			outputStr.append("The Oracle metabase will be removed." + Constants.sNEWLINE);
			outputStr.append("The logon/logoff triggers will be dropped." + Constants.sNEWLINE);
			m_scriptsListPart1.add(new ScriptSpec("drop_logon_triggers.sql",	";"));
			outputStr.append("The procedures will be dropped." + Constants.sNEWLINE);
			m_scriptsListPart2.add(new ScriptSpec("dropprocs.sql",	";"));
			outputStr.append("The tables will be dropped." + Constants.sNEWLINE);
			m_scriptsListPart2.add(new ScriptSpec("rpdropo.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("dedropo.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("droplckr.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("dropseq.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("rppurgeo.sql",	";"));
			m_scriptsListPart2.add(new ScriptSpec("purgelckr.sql",	";"));
	    }
	    else {
	    	outputStr.append("The Oracle metabase will be removed." + Constants.sNEWLINE);
	    	
			m_paramsMap.put("[omnirep]", tableSpaceName);
			m_paramsMap.put("[tempomnirep]", tempTableSpaceName);

			// Each count includes rpUser itself, so 0 or 1 means no other user relies on that
			// tablespace. For example, two users with default tablespace OMNI give 2, and dropping
			// OMNI is then rejected. A shared tablespace is accepted when its drop flag is not set.
			int usersCount = m_databaseQueryHelper.runCountTypeSql(lsnrConn, getCountTablespaceUsersQuery(tableSpaceName));
			int tempUsersCount = m_databaseQueryHelper.runCountTypeSql(lsnrConn, getCountTablespaceUsersQuery(tempTableSpaceName));
			// Proceeds when each requested drop targets an unshared tablespace. If the first
			// condition fails, the data tablespace is shared and flagged, which is reported first.
			// Otherwise the second failed, so the temp flag must be set, and that error is raised.
			if((usersCount <= 1 || !bDropTablespace) && (tempUsersCount <= 1 || !bDropTempTablespace)) {
				if(bDropTablespace) {	m_paramsMap.put("[dropdata]", "");		}
				else {					m_paramsMap.put("[dropdata]", "-- ");	}
				if(bDropTempTablespace) {m_paramsMap.put("[droptemp]", "");		}
				else {					m_paramsMap.put("[droptemp]", "-- ");	}
			}
			else {
		    	if(bDropTablespace && usersCount > 1) {
		    		throw new OmniExceptions("Cannot drop tablespace because it is shared by other users.");
		    	}
		    	if(bDropTempTablespace) {
		    		throw new OmniExceptions("Cannot drop temporary tablespace because it is shared by other users.");
		    	}
			}
			
			// [undoauto] is always active. [undomanual] is commented out when undo_management is
			// AUTO (compared case-insensitively) and left active otherwise.
			m_paramsMap.put("[undoauto]", "");
			if(m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, 
					getUndoManagementParameterQuery()).compareToIgnoreCase("AUTO") == 0) {
				m_paramsMap.put("[undomanual]", "-- ");
			} else {
				m_paramsMap.put("[undomanual]", "");
			}
			
			outputStr.append("User " + rpUser + " will be dropped." + Constants.sNEWLINE);
			m_scriptsListPart1.add(new ScriptSpec("dropuser.sql",	";"));
			
			if(bDropTablespace) {
				outputStr.append("The tablespace " + tableSpaceName + " will be removed." + Constants.sNEWLINE);
			}
			if(bDropTempTablespace) {
				outputStr.append("The temporary tablespace " + tempTableSpaceName + " will be removed." + Constants.sNEWLINE);
			}
			// One droptbsp9.sql handles both tablespaces; the [dropdata] and [droptemp]
			// placeholders decide which drop lines stay active.
			if(bDropTablespace || bDropTempTablespace) {
				m_scriptsListPart1.add(new ScriptSpec("droptbsp9.sql",	";"));
			}
			m_scriptsListPart1.add(new ScriptSpec("dropsysviewstrg.sql",	";"));					
	    }
		
		// The root-user drop is queued after either branch, once the earlier checks have confirmed
		// a container database and a name.
		if(bDropRootRpUser) {
		    outputStr.append("The CDB root user " + rootRpUser + " will be dropped." + Constants.sNEWLINE);
		    m_scriptsListPart1.add(new ScriptSpec("dropcdbrootuser.sql", ";"));
		}
		outputStr.append(Constants.sNEWLINE);
	}
    
    /**
     * Upgrades or reinstalls procedures for an existing metabase. It requires the schema to exist
     * and the kernel to be stopped before any script is queued.
     */
    public void setupUpgradeScripts(ListenerConnection lsnrConn,
		String adminUser,
		String rpUser, String rpPass,
		boolean bReinstallIndexProc,
		StringBuilder outputStr) throws OmniExceptions {
		
		String dbmsVersion = getDBMSVersion(lsnrConn);

		boolean isVersionGe12 = (compareVersions(dbmsVersion, "12") >= 0);
		boolean isPDB = isVersionGe12 && isPDB(lsnrConn);
		boolean bLogandTrigger = true;

		if (compareVersions(dbmsVersion, "10") < 0) {
			throw new OmniExceptions("Oracle version " + dbmsVersion + " is not supported. Minimum supported version is Oracle 10.");
		}
		m_paramsMap.put("[rpuser]", rpUser);
		m_paramsMap.put("[dt2valtype]", "nvarchar2");
		
		// Looked up upper-cased, matching how getMetabaseExistsQuery compares usernames.
		boolean doesMetabaseExist = doesMetabaseExist(lsnrConn, rpUser.toUpperCase());

		if(!doesMetabaseExist) {
			throw new OmniExceptions("The metabase is not installed.");
	    }
		// Called without the not-installed code, unlike removal; the metabase existence check
		// above already ran.
		checkKernelStopped(lsnrConn, rpUser);
		
		String installedVersion = getInstalledMetabaseVersion(lsnrConn, rpUser);
		String installedName = getInstalledMetabaseName(lsnrConn, rpUser);
		String latestVersion = getLatestMetabaseVersion();
		outputStr.append("Latest metabase version: " + latestVersion + Constants.sNEWLINE);
		outputStr.append("Installed metabase version: " + installedVersion + Constants.sNEWLINE);
		outputStr.append("Installed metabase name: " + installedName + Constants.sNEWLINE);

		// mbFull is fixed to true, so the block below always runs in full.
		boolean mbFull = true;
		if (bReinstallIndexProc) {
			// A reinstall is only allowed at the latest version, and an upgrade only below it.
			// Both comparisons are exact string equality against the value returned by
			// getLatestMetabaseVersion.
			if (!installedVersion.equals(latestVersion)) {
				throw new OmniExceptions("Installed metabase version is not the latest.");
			}
			
			outputStr.append("Reinstalling indexes and procedures." + Constants.sNEWLINE);
			
			outputStr.append("Create the indexes and procedures." + Constants.sNEWLINE);
			if (mbFull) {
				m_scriptsListPart2.add(new ScriptSpec("perfdd.sql",	";"));
				m_scriptsListPart2.add(new ScriptSpec("gmtpkg9i.sql",	"/"));
				if (isNTOS()) {
					m_scriptsListPart2.add(new ScriptSpec("templdir.sql",	";"));
				}
				m_scriptsListPart2.add(new ScriptSpec("rppkg.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("getlckr.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("up_trans.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("rp_dt_procs.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("rp_dt_more_procs9.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("upd_rpdt.sql",	"/"));
				m_scriptsListPart2.add(new ScriptSpec("up_crq.sql",	"/"));

				if (bLogandTrigger) {
					m_scriptsListPart2.add(new ScriptSpec("perfddlm.sql",	";"));
					m_scriptsListPart2.add(new ScriptSpec("rp_lg_procs.sql",	"/"));
				} 
				m_scriptsListPart2.add(new ScriptSpec("perfddt.sql",	";"));
			}	
		} else {
			if (installedVersion.equals(latestVersion)) {
				throw new OmniExceptions("Installed metabase is already the latest version.");
			}
			
			outputStr.append("Upgrading metabase from version " + installedName + " to version " + getLatestMetabaseVersion());

			// The script name is derived from both versions, e.g. installed "39k" with latest
			// "40k" gives "rpupg39k_40ko.sql". A version pair without a matching script fails when
			// the scripts run. The SYS scripts follow in part 1, chosen by container mode as in
			// install.
			m_scriptsListPart2.add(new ScriptSpec("rpupg" + installedVersion + "_" + latestVersion + "o.sql", ";")); 
			m_scriptsListPart1.add(new ScriptSpec("runinsys.sql", ";"));
			if (bLogandTrigger) {
				m_scriptsListPart1.add(new ScriptSpec("runinsyslm.sql", ";"));
				if (isPDB) {
					m_scriptsListPart1.add(new ScriptSpec("pdbselecttrans.sql",  ";"));
				} else {
					m_scriptsListPart1.add(new ScriptSpec("runinsyslm10g.sql", ";"));
				}
			}
		}
    }
    
	private boolean isRAC(ListenerConnection lsnrConn) throws OmniExceptions {
		String query = "select value from v$parameter where name='cluster_database'";
		String resultStr = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, query);
		return resultStr.compareToIgnoreCase("TRUE") == 0;
	}
	
	/**
	 * V$DATABASE.CDB reads YES on a container database, compared case-insensitively. Callers run
	 * this only on version 12 or later.
	 */
	private boolean isPDB(ListenerConnection lsnrConn) throws OmniExceptions {
		String query = "SELECT CDB FROM V$DATABASE";
		String resultStr = m_databaseQueryHelper.runQueryFetch1Row(lsnrConn, query);
		return resultStr.compareToIgnoreCase("YES") == 0;
	}

	/**
	 * Always true, which makes templdir.sql part of every full install and reinstall.
	 */
	private boolean isNTOS() {
		return true;
	}
    
}
