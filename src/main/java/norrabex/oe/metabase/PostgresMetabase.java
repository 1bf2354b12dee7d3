/*
 * Handles the PostgreSQL metabase commands (install, remove and version) and supplies the catalog
 * queries used to find an installed metabase. Install and remove follow one pattern. Each reads
 * and counts the command arguments, logs a summary and opens an admin connection. A setup method
 * then fills m_paramsMap and the script lists and writes the plan to outputStr. Everything then
 * goes to performOperation, and the connection is always closed afterwards. The setup methods must
 * run before performOperation on the same instance, because the instance state they fill is what
 * that call consumes.
 */
package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.security.EncryptionKeys;

/**
 * This module processes all PostgreSQL-specific metabase commands.
 */
public class PostgresMetabase extends DBMetabase {
    /**
     * Logger object for this component. To increase the verbosity of messages logged by this component
     * modify the configuration for this component in the logging configuration properties file.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresMetabase.class);

    /**
     * Counts schemas in the PostgreSQL catalog whose name equals the substituted value, so a
     * result of 0 means none exists; getMetabaseExistsQuery replaces [RPUSER] with the
     * quote-doubled name.
     */
    private static final String METABASE_EXISTS_QUERY = "select count(*) from pg_catalog.pg_namespace where nspname = '[RPUSER]'";
    /**
     * Both queries read the single rp_process row keyed 'SCHEMA' from the metabase schema: this
     * one takes its rp_directory column, the next one its rp_command column, and [database]
     * becomes a quoted identifier.
     */
    private static final String METABASE_VERSION_QUERY = "select rp_directory from [database].rp_process where rp_process='SCHEMA'";
    private static final String METABASE_NAME_QUERY = "select rp_command from [database].rp_process where rp_process = 'SCHEMA'";

    /**
     * Constructor for PostgreSQL Metabase.
     */
    public PostgresMetabase() {
        // The helper supplies the PostgreSQL script path and the SQL-state check that decides
        // whether a failure counts as an error or is only logged at debug level.
        super(new PostgresQueryHelper());

        // Error codes to be ignored
        m_sIgnoreErrors.add("0915");
        // Entries are compared with the exception's SQL state in
        // PostgresQueryHelper.getErrorCodeStatus, so they must be SQL state strings exactly as the
        // driver reports them.
        m_sIgnoreErrors.add("42P01");
        m_sIgnoreErrors.add("25P01");

        // Error codes to be ignored when dropping replication objects.
        m_sDropErrors.add("42P01");        // Table not existing
    }
    /**
     * Example: the name O'Brien yields nspname = 'O''Brien', which PostgreSQL reads as the single
     * value O'Brien rather than ending the literal early; the match is exact, case included.
     */
    @Override
    public String getMetabaseExistsQuery(String nameStr){
        // Escape quotes so the name stays inside the string literal
        return METABASE_EXISTS_QUERY.replace("[RPUSER]", nameStr.replace("'", "''"));
    }

    @Override
    public String getMetabaseVersionQueryString(String sMetabaseOwner)
    {
        // The owner is inserted as a quoted identifier, so it is matched with its exact case and
        // may contain spaces or quotes.
        return METABASE_VERSION_QUERY.replace("[database]", quoteIdentifier(sMetabaseOwner));
    }

    /**
     * Wraps a name in double quotes and doubles any inside it: my"db becomes "my""db", and Meta
     * becomes "Meta", which PostgreSQL will not fold to lower case. A null name throws
     * NullPointerException.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getMetabaseNameQueryString(String sMetabaseOwner)
    {
        return METABASE_NAME_QUERY.replace("[database]", quoteIdentifier(sMetabaseOwner));
    }
    @Override
    public String getLatestMetabaseVersion(){
        // processVersion returns this value as-is when no connection arguments are given.
        return "58b";
    }
    @Override
    public int getNotInstalledErrorCode(){
        // Passed to checkKernelStopped while setting up a remove.
        return 1024;
    }
    @Override
    public void processInstallMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        // Each call reads one named argument; all nine are read for both install kinds before the
        // count below is checked.
        final String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
        final String sHost = getMandatoryCommandParameterStr(msg, InstallParameters.HOST.getParameter());
        final String sPort = getMandatoryCommandParameterStr(msg, InstallParameters.PORT.getParameter());
        final String sServer = getMandatoryCommandParameterStr(msg, InstallParameters.SERVER.getParameter());
        final String adminUser = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_USER.getParameter());
        final String adminPass = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_PASSWORD.getParameter());
        final String rpUser = getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSER.getParameter());
        final String rpPass = getMandatoryCommandParameterStr(msg, InstallParameters.REPLICATIONUSERPASSWORD.getParameter());
        final String metaDatabase = getMandatoryCommandParameterStr(msg, InstallParameters.METABASE.getParameter());
        // The target-only flag is detected by presence alone; its value is never read.
        final boolean bFullInstall = msg.getArgumentValue(InstallParameters.TARGET_ONLY.getParameter()) == null;
        // Exactly 10 arguments are accepted for a full install and 11 with the target-only flag;
        // any extra or repeated argument changes the count and rejects the command before a
        // connection is opened.
        int numParams = 10 ;
        if (!bFullInstall) {
            numParams++;
        }
        if (msg.getArgumentCount() != numParams) {
            // Duplicate or unrecognized arguments were found.
            throw new OmniExceptions("METABASE command error: invalid parameter count: " +
                    msg.getArgumentCount());
        }

        // Only these fields go into the logged summary; neither password is included.
        String sMsg = "Processing METABASE command: ";

        sMsg += " Operation = " + (bFullInstall ? "Full" : "Target only") + " install" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        LOG.logInfo(sMsg);

        // Opened before the try, so if opening throws there is nothing to close; once open, the
        // finally block closes it even when setup throws, for example because the metabase already
        // exists.
        ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase,outputStr);

        try {
            // Set up the arrays of scripts that install and create the user and database objects
            setupInstallScripts(adminConn, rpUser, metaDatabase, bFullInstall, outputStr,rpPass);


            performOperation(adminConn, sJdbcType, sHost, sPort, sServer, rpUser,rpPass, true, outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }

    }

    /**
     * Performs METABASE REMOVE operation
     * @param msg message to be executed
     * @param outputStr operation output
     * @throws OmniExceptions if there is an error
     */
    @Override
    public void processRemoveMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        final String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
        final String sHost = getMandatoryCommandParameterStr(msg, InstallParameters.HOST.getParameter());
        final String sPort = getMandatoryCommandParameterStr(msg, InstallParameters.PORT.getParameter());
        final String sServer = getMandatoryCommandParameterStr(msg, InstallParameters.SERVER.getParameter());
        final String adminUser = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_USER.getParameter());
        final String adminPass = getMandatoryCommandParameterStr(msg, InstallParameters.ADMIN_PASSWORD.getParameter());
        final String metaDatabase = getMandatoryCommandParameterStr(msg, InstallParameters.METABASE.getParameter());

        // Eight arguments are required; unlike install there is no optional flag, so any other
        // count is rejected.
        int numParams = 8 ;

        if (msg.getArgumentCount() != numParams) {
            // Duplicate or unrecognized arguments were found.
            throw new OmniExceptions("METABASE command error: invalid parameter count: " +
                    msg.getArgumentCount());
        }

        String sMsg = "Processing METABASE command: ";

        sMsg += " Operation = Remove" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        sMsg += " MetaDatabase = " + metaDatabase + Constants.sNEWLINE;
        LOG.logInfo(sMsg);

        // As in install, the connection is closed in the finally block even if the existence or
        // kernel checks in setupRemoveScripts throw.
        ListenerConnection adminConn = getNewListenerConnection(sJdbcType, sHost, sPort, sServer, adminUser, adminPass, metaDatabase, outputStr);
        try {
            // Set up the arrays of scripts that remove the database objects
            setupRemoveScripts(adminConn, metaDatabase, outputStr);

            // No replication user or password is passed for removal; the trailing true matches the
            // install call.
            performOperation(adminConn, sJdbcType, sHost, sPort, sServer, "","", true, outputStr);
        } finally {
            closeListenerConnection(adminConn);
        }

    }

    /**
     * Performs METABASE UPGRADE operation
     * @param msg message to be executed
     * @param outputStr operation output
     * @throws OmniExceptions if there is an error
     */
    @Override
    public void processUpgradeMetabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

    }
    /**
     * Performs METABASE VERSION operation
     * @param msg message to be executed
     * @param outputStr operation output
     * @throws OmniExceptions if there is an error
     */
    @Override
    public void processVersion(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {
        String sHost = msg.getArgumentValue(InstallParameters.HOST.getParameter());
        String sPort = msg.getArgumentValue(InstallParameters.PORT.getParameter());
        String sServer = msg.getArgumentValue(InstallParameters.SERVER.getParameter());
        String adminUser = msg.getArgumentValue(InstallParameters.ADMIN_USER.getParameter());
        // The admin password is decrypted only when present, so a missing password stays null and
        // is counted as absent below.
        String adminPass = msg.getArgumentValue(InstallParameters.ADMIN_PASSWORD.getParameter())==null?null:
                EncryptionKeys.
                        decryptInLinePassword(msg.getArgumentValue(InstallParameters.ADMIN_PASSWORD.getParameter()));
        String metaDatabase = msg.getArgumentValue(InstallParameters.METABASE.getParameter());
        // Starts at 2 and adds one for each connection argument present; only 2 (none given) or 8
        // (all six given) passes both checks. Example: with only host and port and 4 arguments in
        // total, the count check passes but the missing-parameters check throws.
        int numParams = 2 ;
        if(sHost != null){
            numParams++;
        }
        if(sPort != null){
            numParams++;
        }
        if(sServer != null){
            numParams++;
        }
        if(adminUser != null){
            numParams++;
        }
        if(adminPass != null){
            numParams++;
        }
        if(metaDatabase != null){
            numParams++;
        }
        if (msg.getArgumentCount() != numParams) {
            // Duplicate or unrecognized arguments were found.
            throw new OmniExceptions("METABASE command error: " + (msg.getArgumentCount() - numParams) +
                    " unknown parameters");
        }
        if(numParams != 2 && numParams != 8){
            throw new OmniExceptions("METABASE command error: some parameters are missing");
        }
        // With no connection arguments the latest supported version is reported without touching a
        // database; otherwise the JDBC type is also required and the installed version is read
        // over a connection.
        if(numParams == 2){
            String versionStr = getLatestMetabaseVersion();
            outputStr.append(versionStr);
        }
        else {
            final String sJdbcType = getMandatoryCommandParameterStr(msg, InstallParameters.JDBCType.getParameter());
            String versionStr = getInstalledMetabaseVersion(sJdbcType, sHost, sPort,sServer,adminUser,adminPass, metaDatabase);
            outputStr.append(versionStr);
        }


    }
    /**
     * Refuses to install over an existing metabase, then records the values for the scripts'
     * [rpuser], [database] and [password] placeholders and queues the scripts. A full install uses
     * rpcretu.sql and rpcrettd.sql, while target-only swaps in rpcretut.sql and rpcrettdt.sql.
     * database.sql and fsdatat.sql are shared, and the text written to outputStr is the same for
     * both.
     */
    private void setupInstallScripts(ListenerConnection adminConnection,
                                                       String rpUser, String metaDatabase, boolean bFullInstall,
                                                       StringBuilder outputStr,String rpPass)
            throws OmniExceptions{
        // Checked before anything is stored or queued, so a failed check leaves m_paramsMap and
        // the script lists untouched.
        if(doesMetabaseExist(adminConnection,metaDatabase)){
            throw new OmniExceptions ("The metabase already exists.");
        }

        m_paramsMap.put("[rpuser]", rpUser);
        m_paramsMap.put("[database]", metaDatabase);
        m_paramsMap.put("[password]",rpPass);

        // The plan is written before any script runs, so it describes what will be attempted, not
        // what succeeded.
        outputStr.append("The PostgreSQL metabase does not exist.\r\n\r\n");
        outputStr.append("The Director will:\r\n\r\n");
        outputStr.append("Connect to the PostgreSQL database as the system administrator.\r\n\r\n");
        outputStr.append("Create the user " + rpUser + ".\r\n\r\n");

        if(bFullInstall) {
            m_scriptsListPart1.add(new ScriptSpec("rpcretu.sql",";"));
            m_scriptsListPart1.add(new ScriptSpec("database.sql",";"));

            outputStr.append("Create the database " + metaDatabase + ".\r\n\r\n");
            outputStr.append("Create the required replication tables and indexes.\r\n\r\n");

            m_scriptsListPart2.add(new ScriptSpec("rpcrettd.sql",";"));

            m_scriptsListPart2.add(new ScriptSpec("fsdatat.sql",";"));
        }else{
            m_scriptsListPart1.add(new ScriptSpec("rpcretut.sql",";"));
            m_scriptsListPart1.add(new ScriptSpec("database.sql",";"));

            outputStr.append("Create the database " + metaDatabase + ".\r\n\r\n");
            outputStr.append("Create the required replication tables and indexes.\r\n\r\n");

            m_scriptsListPart2.add(new ScriptSpec("rpcrettdt.sql",";"));

            m_scriptsListPart2.add(new ScriptSpec("fsdatat.sql",";"));


        }

    }

    /**
     * Builds the list of scripts to run when removing the metabase and tells the user what is about to happen.
     * The script lists set up here are executed by performOperation.
     *
     * @param adminConn admin connection
     * @param metaDatabase meta-database name
     * @param outputStr operation output
     * @throws OmniExceptions if an error occurs
     */
    private void setupRemoveScripts(ListenerConnection adminConn,String metaDatabase, StringBuilder outputStr) throws OmniExceptions {

        // Stored before the existence check, so m_paramsMap holds the database name even when
        // nothing is queued.
        m_paramsMap.put("[database]", metaDatabase);
        final boolean doesMetabaseExist = doesMetabaseExist(adminConn, metaDatabase);

        // When no metabase is found the method returns with only a message: it queues no scripts
        // and skips checkKernelStopped.
        if (!doesMetabaseExist) {
            outputStr.append("The metabase at ").append(metaDatabase).append(" is not installed.").append(Constants.sNEWLINE);
            return;
        }

        // check to make sure everything was removed or stopped before removing metabase
        checkKernelStopped(adminConn, metaDatabase, getNotInstalledErrorCode());

        //If all goes well, we will tell the user what is about to happen.
        outputStr.append("The PostgreSQL metabase will be removed.\r\n\r\n");
        outputStr.append("The Director will:\r\n\r\n");
        outputStr.append("Connect to the PostgreSQL database as the SuperUser.\r\n\r\n");


        outputStr.append("Delete the existing " + metaDatabase + " metabase.\r\n\r\n");
        // dropdd.sql is queued ahead of dropdb.sql in part 1, both split on semicolons.
        m_scriptsListPart1.add(new ScriptSpec("dropdd.sql",";"));

        m_scriptsListPart1.add(new ScriptSpec("dropdb.sql",";"));

    }

}
