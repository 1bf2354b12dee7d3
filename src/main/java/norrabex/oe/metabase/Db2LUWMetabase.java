/*
 * Handles install, remove, upgrade and version commands for a metabase on Db2 LUW. Each command
 * method reads its arguments from the message, checks the argument count, and opens an admin
 * connection. It then fills the inherited parameter map and script lists in a private setup
 * method, calls performOperation, and closes the connection in a finally block. Setup must run
 * before performOperation on the same instance, since both rely on m_paramsMap and the two script
 * lists. The three query builders insert caller-supplied names either as an escaped string literal
 * or as a delimited upper-case identifier.
 */
package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.security.EncryptionKeys;
import norrabex.util.Globals;

import java.util.Locale;

public class Db2LUWMetabase extends DBMetabase {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(Db2LUWMetabase.class);

    /**
     * The getters below replace the placeholders in these templates. The quoted '[RPUSER]' token
     * is replaced as a whole, so the escaped literal brings its own quotes. [METABASE_OWNER] and
     * [METABASE] are replaced by a delimited identifier.
     */
    private static final String METABASE_EXISTS_QUERY = "select count(*) from syscat.tablespaces where tbspace = '[RPUSER]'";
    private static final String METABASE_VERSION_QUERY = "select rp_directory from [METABASE_OWNER].rp_process where rp_process='SCHEMA'";
    private static final String METABASE_NAME_QUERY = "select rp_command from [METABASE].rp_process where rp_process = 'SCHEMA'";

    // GET REFERENCE PAGE SIZE
    private static final String METABASE_GET_PAGESIZE = "select pagesize from sysibm.sysbufferpools where bpname='IBMDEFAULTBP'";

    public Db2LUWMetabase() {
        super(new Db2LUWQueryHelper());

        // -204 goes on the base class's drop error list and -601 on its ignore list; -204 is also
        // the value getNotInstalledErrorCode returns.
        m_sDropErrors.add("-204");
        m_sIgnoreErrors.add("-601");
    }

    @Override
	public String getMetabaseExistsQuery(String nameStr) {
        // Existence is judged by a tablespace whose name equals the given value; for example,
        // O'Brien becomes 'O''Brien', so the doubled quote keeps the whole name inside one
        // literal.
        String query = METABASE_EXISTS_QUERY.replace("'[RPUSER]'", toSqlLiteral(nameStr));
        return query;
	}

    @Override
	public String getMetabaseVersionQueryString(String sMetabaseOwner) {
        // The owner is inserted as a delimited identifier, so omni becomes "OMNI" and the query
        // reads from "OMNI".rp_process.
        String query = METABASE_VERSION_QUERY.replace("[METABASE_OWNER]", toSqlIdentifier(sMetabaseOwner));
        return query;
	}


    @Override
	public String getMetabaseNameQueryString(String sMetabaseOwner) {
        // Reads rp_command from the same SCHEMA row whose rp_directory the version query reads.
        String query = METABASE_NAME_QUERY.replace("[METABASE]", toSqlIdentifier(sMetabaseOwner));
        return query;
	}

    /**
     * Wraps the value in single quotes and doubles every embedded single quote, so the result
     * stays one SQL literal; the value must not be null.
     */
    private static String toSqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    // Unquoted Db2 identifiers fold to upper case; the delimited form keeps that meaning.
    private static String toSqlIdentifier(String name) {
        // Any double quote in the name is doubled, e.g. a"b becomes "A""B"; Locale.ROOT keeps the
        // upper-casing independent of the default locale.
        return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
    }


	@Override
    public String getLatestMetabaseVersion() {
        // setupUpgradeScripts compares this with the installed version and uses it to build the
        // upgrade script name; processVersion returns it when no connection arguments are given.
        return "40d";
    }

    @Override
    public int getNotInstalledErrorCode() {
        // Passed to checkKernelStopped by the remove and upgrade setup methods.
        return -204;
    }

    @Override
    public void processInstallMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
        String sHost = getMandatoryCommandParameterStr(msg, InstallParameters.HOST.getParameter());
        String sPort = getMandatoryCommandParameterStr(msg, InstallParameters.PORT.getParameter());
        String sServer = getMandatoryCommandParameterStr(msg, InstallParameters.SERVER.getParameter());
        String adminUser = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_USER.getParameter());
        String adminPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_PASSWORD.getParameter()));
        String rpUser = getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSER.getParameter());
        String rpPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSERPASSWORD.getParameter()));
        String metaDatabase = getMandatoryCommandParameterStr(msg, InstallParameters.METABASE.getParameter());
        // TARGET_ONLY is detected by its presence alone; its value is never read.
        boolean bFullInstall = msg.getArgumentValue(InstallParameters.TARGET_ONLY.getParameter()) == null;

        // Ten arguments are required, or eleven when TARGET_ONLY is present; any other count is
        // rejected before a connection is opened.
        int numParams = 10;
        if (!bFullInstall)
            numParams++;

        if (msg.getArgumentCount() != numParams) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE command: ";
        sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        // The logged message leaves out both passwords, the replication user and the server.
        LOG.logInfo(sMsg);

        // The admin connection is opened against the metabase database; the finally block closes
        // it whether setup or performOperation throws.
        ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase, outputStr);
        try {
            // Setup queues parameters and scripts first; only then is performOperation called with
            // the replication user's credentials.
            setupInstallScripts(adminConn, rpUser, metaDatabase, bFullInstall, outputStr);
            performOperation(adminConn, sJdbcType, sHost, sPort, sServer, rpUser, rpPass, true, outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }
    }

    @Override
    public void processRemoveMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
        String sHost = getMandatoryCommandParameterStr(msg, InstallParameters.HOST.getParameter());
        String sPort = getMandatoryCommandParameterStr(msg, InstallParameters.PORT.getParameter());
        String sServer = getMandatoryCommandParameterStr(msg, InstallParameters.SERVER.getParameter());
        String adminUser = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_USER.getParameter());
        String adminPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_PASSWORD.getParameter()));
        String metaDatabase = getMandatoryCommandParameterStr(msg, InstallParameters.METABASE.getParameter());
        // Remove reads no replication user or password, so exactly eight arguments are accepted.
        int numParams = 8;

        if (msg.getArgumentCount() != numParams) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE command: ";
        sMsg += " Operation = Remove" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        sMsg += " MetaDatabase = " + metaDatabase + Constants.sNEWLINE;
        LOG.logInfo(sMsg);

        ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase, outputStr);
        try {
            setupRemoveScripts(adminConn, metaDatabase, outputStr);
            // Empty replication user and password are passed because remove takes neither
            // argument.
            performOperation(adminConn, sJdbcType, sHost, sPort, sServer, "", "", true, outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }
    }

    @Override
    public void processUpgradeMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
        String sHost = getMandatoryCommandParameterStr(msg, InstallParameters.HOST.getParameter());
        String sPort = getMandatoryCommandParameterStr(msg, InstallParameters.PORT.getParameter());
        String sServer = getMandatoryCommandParameterStr(msg, InstallParameters.SERVER.getParameter());
        String adminUser = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_USER.getParameter());
        String adminPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_PASSWORD.getParameter()));
        String rpUser = getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSER.getParameter());
        String rpPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSERPASSWORD.getParameter()));
        String metaDatabase = getMandatoryCommandParameterStr(msg, InstallParameters.METABASE.getParameter());
        boolean bFullInstall = msg.getArgumentValue(InstallParameters.TARGET_ONLY.getParameter()) == null;

        int numParams = 10;
        if (!bFullInstall)
            numParams++;

        if (msg.getArgumentCount() != numParams) {
            throw new OmniExceptions("METABASE command error: invalid parameter count: " + msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE command: ";
        sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        LOG.logInfo(sMsg);

        ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase, outputStr);
        try {
            // Upgrade uses the same argument rules as install; only the setup step differs.
            setupUpgradeScripts(adminConn, rpUser, metaDatabase, bFullInstall, outputStr);
            performOperation(adminConn, sJdbcType, sHost, sPort, sServer, rpUser, rpPass, true, outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }
    }

    private void setupUpgradeScripts(ListenerConnection adminConn, String rpUser, String metaDatabase, boolean bFullInstall, StringBuilder outputStr) throws OmniExceptions {
        boolean doesMetabaseExist = doesMetabaseExist(adminConn, metaDatabase);

        // When no metabase exists, a note is written and the method returns with no scripts
        // queued; the caller still goes on to call performOperation.
        if(!doesMetabaseExist) {
            outputStr.append("The metabase at " + "").append(metaDatabase).append(" is not installed.").append(Constants.sNEWLINE);
            return;
        }

        // Check kernel to make sure it is offline.
        checkKernelStopped(adminConn, metaDatabase, getNotInstalledErrorCode());

        // These are the same four substitutions install makes, so upgrade scripts see the same
        // placeholders.
        m_paramsMap.put("[rpuser]", rpUser);
        m_paramsMap.put("[omnirep]", metaDatabase);
        m_paramsMap.put("[gmt_offset]", "" + Globals.getCurrentGmtOffset());
        m_paramsMap.put("[pagesize]", getPageSize(adminConn));

        String installedVersion = getInstalledMetabaseVersion(adminConn, metaDatabase);
        String installedName    = getInstalledMetabaseName(adminConn, metaDatabase);
        String latestVersion    = getLatestMetabaseVersion();

        outputStr.append("Latest metabase version: " + latestVersion + Constants.sNEWLINE);
        outputStr.append("Installed metabase version: " + installedVersion + Constants.sNEWLINE);
        outputStr.append("Installed metabase name: " + installedName + Constants.sNEWLINE);

        // Versions are compared as plain strings; equal versions throw, so no upgrade is queued
        // for a metabase that is already current.
        if(!installedVersion.equals(latestVersion)) {
            outputStr.append("Update the metabase from " + installedVersion + " to " + latestVersion + "." + Constants.sNEWLINE);

            // The script name joins both versions; for example, installed version 39 gives
            // rpupg39_40du.sql.
            m_scriptsListPart2.add(new ScriptSpec("rpupg" + installedVersion + "_" + latestVersion + "u.sql", ";"));
                     
            // perfdd.sql is added only for a full install, while perfddt.sql is always added after
            // it.
            if (bFullInstall)
                m_scriptsListPart2.add(new ScriptSpec("perfdd.sql", ";"));
            m_scriptsListPart2.add(new ScriptSpec("perfddt.sql", ";"));
        }
        else {
            throw new OmniExceptions("Latest metabase version already installed");
        }
    }


    @Override
    public void processVersion(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        // Every argument here is optional and read directly, so a missing one comes back as null
        // and is left out of the count below.
        String sHost = msg.getArgumentValue(InstallParameters.HOST.getParameter());
        String sPort = msg.getArgumentValue(InstallParameters.PORT.getParameter());
        String sServer = msg.getArgumentValue(InstallParameters.SERVER.getParameter());
        String adminUser = msg.getArgumentValue(InstallParameters.ADMIN_USER.getParameter());
        // The password is decrypted only when present, so a missing one stays null.
        String adminPass = msg.getArgumentValue(InstallParameters.ADMIN_PASSWORD.getParameter()) == null ? null :
                EncryptionKeys.decryptInLinePassword(msg.getArgumentValue(InstallParameters.ADMIN_PASSWORD.getParameter()));
        String metaDatabase = msg.getArgumentValue(InstallParameters.METABASE.getParameter());

        String versionStr;

        // Two arguments are always expected, and each of the six connection arguments adds one.
        // Only 2 (latest version only) or 8 (all six given) passes. For example, host and port
        // alone give 4 and are rejected as missing, while an argument count of 5 against 4 reports
        // 1 unknown parameter.
        int numParams = 2;
        if (sHost != null) numParams++;
        if (sPort != null) numParams++;
        if (sServer != null) numParams++;
        if (adminUser != null) numParams++;
        if (adminPass != null) numParams++;
        if (metaDatabase != null) numParams++;

        if (msg.getArgumentCount() != numParams) {
            throw new OmniExceptions("METABASE command error: " + (msg.getArgumentCount() - numParams) + " unknown parameters");
        }
        if (numParams != 2 && numParams != 8) {
            throw new OmniExceptions("METABASE command error: some parameters are missing");
        }

        if (numParams == 2) {
            versionStr = getLatestMetabaseVersion();
            outputStr.append(versionStr);
        } else {
            // JDBCType is not among the six counted and is read as mandatory only on this path,
            // then passed with the others to getInstalledMetabaseVersion.
            String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
            versionStr = getInstalledMetabaseVersion(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase);
            outputStr.append(versionStr);
        }
    }

    private void setupInstallScripts(ListenerConnection adminConnection, String rpUser, String metaDatabase, boolean bFullInstall, StringBuilder outputStr) throws OmniExceptions {
        boolean doesMetabaseExist = doesMetabaseExist(adminConnection, metaDatabase);

        // Install refuses to run over an existing metabase and throws before any parameter or
        // script is queued.
        if(doesMetabaseExist) {
            throw new OmniExceptions("The metabase already exists.");
        }

        m_paramsMap.put("[rpuser]", rpUser);
        m_paramsMap.put("[omnirep]", metaDatabase);
        m_paramsMap.put("[gmt_offset]", "" + Globals.getCurrentGmtOffset());
        m_paramsMap.put("[pagesize]", getPageSize(adminConnection));

        // crudblib.sql goes to the first list. For a full install the second list holds rpcreu,
        // rpcretu, fsdata, perfdd and perfddt in that order; for target only it holds rpcretu,
        // fsdatat and perfddt.
        m_scriptsListPart1.add(new ScriptSpec("crudblib.sql", ";"));
        if (bFullInstall)
            m_scriptsListPart2.add(new ScriptSpec("rpcreu.sql", ";"));
        m_scriptsListPart2.add(new ScriptSpec("rpcretu.sql", ";"));
        if (bFullInstall)
            m_scriptsListPart2.add(new ScriptSpec("fsdata.sql", ";"));
        else
            m_scriptsListPart2.add(new ScriptSpec("fsdatat.sql", ";"));
        if (bFullInstall)
            m_scriptsListPart2.add(new ScriptSpec("perfdd.sql", ";"));
        m_scriptsListPart2.add(new ScriptSpec("perfddt.sql", ";"));
    }

    private void setupRemoveScripts(ListenerConnection adminConn, String metaDatabase, StringBuilder outputStr) throws OmniExceptions {
        // [omnirep] is set before the existence check, so it is in the map even when the method
        // returns early.
        m_paramsMap.put("[omnirep]", metaDatabase);

        boolean doesMetabaseExist = doesMetabaseExist(adminConn, metaDatabase);

        if (!doesMetabaseExist) {
            outputStr.append("The metabase at " + "").append(metaDatabase).append(" is not installed.").append(Constants.sNEWLINE);
            return;
        }

        // First we need to check the kernel to make sure it is offline.
        checkKernelStopped(adminConn, metaDatabase, getNotInstalledErrorCode());

        // Check if any queues or tables are registered.
        validateQueueAndRegisteredTablesForDelete(adminConn, metaDatabase, outputStr);

        // drudblib.sql, the only script remove queues, is added only after both checks pass.
        m_scriptsListPart1.add(new ScriptSpec("drudblib.sql", ";"));
    }

    private String getPageSize(ListenerConnection adminConnection) throws OmniExceptions {
        int pagesize; 
        pagesize = m_databaseQueryHelper.runCountTypeSql(adminConnection, 
            METABASE_GET_PAGESIZE, true);
        // A result of 0 falls back to 4096; the caller stores the string under [pagesize].
        if(pagesize == 0) 
            pagesize = 4096;
        return String.valueOf(pagesize);
   }
}
