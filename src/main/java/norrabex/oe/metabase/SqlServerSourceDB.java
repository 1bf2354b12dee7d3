/*
 * Prepares a SQL Server user database for replication as a source. processPrepareUserDatabase
 * reads and counts the command's arguments, decrypts the admin password and logs a summary.
 * performPrepareUserDatabase opens an admin connection and adds SQL Server error codes to the
 * shared ignore and drop sets. It then queues the prepare scripts (plus the CDC script when
 * requested), runs performOperation and closes the connection. The scripts must be queued before
 * performOperation runs, because it reads m_paramsMap and the script lists.
 */
package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;
import norrabex.security.EncryptionKeys;

class SqlServerSourceDB extends SourceDatabase {

    /**
     * Logger object for this component. To increase the verbosity of messages logged by this component
     * modify the configuration for this component in the logging configuration properties file.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlServerSourceDB.class);

    SqlServerSourceDB()
    {
        // The helper provides the /mssql script path and the major.minor version lookup that the
        // 9.0 check below relies on.
        super(new SqlServerQueryHelper());
    }

    @Override
    public void processPrepareUserDatabase(OmniMessage msg, StringBuilder outputStr)
            throws OmniExceptions {

        // Get all possible parameters for this command
        final String sJdbcType = getMandatoryCommandParameterStr(msg, "--jdbctype");
        final String sHost = getMandatoryCommandParameterStr(msg, "--host");
        final String sPort = getMandatoryCommandParameterStr(msg, "--port");
        final String adminUser = getMandatoryCommandParameterStr(msg, "--adminuser");
        // Here the admin password arrives encrypted and is decrypted before it is used to connect.
        final String adminPass = EncryptionKeys.decryptInLinePassword(
                getMandatoryCommandParameterStr(msg, "--adminpass"));
        final String userDbName = getMandatoryCommandParameterStr(msg, "--dbname");

        // Count the actual number of parameters used.
        int numParams = 7;

        // enable_cdc parameter is optional
        final boolean bEnableCDC = msg.getArgumentValue("--enable_cdc") != null;
        // The CDC flag counts by presence only, and its value is ignored: with --enable_cdc
        // exactly 8 arguments are accepted, without it 7.
        if(bEnableCDC) {
            numParams++;
        }

        if (msg.getArgumentCount() != numParams) {
            // Abort as the required parameters were not all found.
            throw new OmniExceptions("SOURCEDB command error: invalid parameter count: " +
                    msg.getArgumentCount());
        }

        String sMsg = "Processing SOURCEDB command: ";

        sMsg += " Operation = prepare" + Constants.sNEWLINE;
        sMsg += " JDBC type = " + sJdbcType + Constants.sNEWLINE;
        sMsg += " Host = " + sHost + Constants.sNEWLINE;
        sMsg += " Port = " + sPort + Constants.sNEWLINE;
        sMsg += " AdminUser = " + adminUser + Constants.sNEWLINE;
        sMsg += " Database name = " + userDbName + Constants.sNEWLINE;
        sMsg += " Enable CDC = " + bEnableCDC + Constants.sNEWLINE;
        LOG.logInfo(sMsg);

        performPrepareUserDatabase(sJdbcType, sHost, sPort, adminUser, adminPass, userDbName, bEnableCDC, outputStr);
    }    /**
 * Performs source database prepare operation.
 * The adminUser account should be an account that has DBA or equivalent privileges.
 *
 * @param sJdbcType JDBC type for connections
 * @param sHost host where user database is running
 * @param sPort port where user database is listening
 * @param adminUser user name for an account that has DBA or equivalent privileges
 * @param adminPass password corresponding to the admin user account
 * @param userDbName name of the user database to be prepared
 * @param bEnableCDC whether the enable_cdc parameter was given
 * @param outputStr operation status
 */
    public void performPrepareUserDatabase(String sJdbcType, String sHost, String sPort,
                                           String adminUser, String adminPass,
                                           String userDbName, boolean bEnableCDC, StringBuilder outputStr)
            throws OmniExceptions {

        // Connect to the source DB as the admin user.
        // The user and the database should be defined on this same server.
        ListenerConnection adminConn =
                getNewListenerConnection(sJdbcType, sHost, sPort, "", adminUser, adminPass, "", outputStr);

        // Error codes to be ignored
        m_sIgnoreErrors.add("15023");
        // These sets are instance state read during performOperation; they are filled after the
        // connection opens and before any script runs, so the codes apply to this run.
        m_sIgnoreErrors.add("15151");
        m_sIgnoreErrors.add("15008");

        // Error codes to be ignored when dropping replication Objects.
        m_sDropErrors.add("15151");

        // If setup throws, for example on a server below 9.0, the finally block still closes the
        // connection.
        try {
            // Prepare Sql server user database
            setupPrepareUserDatabaseScripts(adminConn, "rpuser", userDbName, outputStr);
            if (bEnableCDC) {
                // Appended after prepuserdb9.sql, so it follows that script in m_scriptsListPart1.
                m_scriptsListPart1.add(new ScriptSpec("prepuserdb9_cdc.sql",";"));     // <MSS v.9>
            }
            // The literal rpuser matches the value setup stored for the [rpuser] placeholder; no
            // password is passed, and the false flag differs from the true used by the PostgreSQL
            // commands.
            performOperation(adminConn, sJdbcType, sHost, sPort, "",
                    "rpuser", "", false, outputStr);
        } finally {
            // close connections
            closeListenerConnection(adminConn);
        }

        // clear() empties both sets entirely, including any codes added before this call; it runs
        // only when the try block completes, since an exception skips it.
        m_sIgnoreErrors.clear();
        m_sDropErrors.clear();
    }

    /**
     * This method creates the set of scripts that are required to prepare the SQL Server user database
     * and then generates a message that summarizes the set of operations that will take place.
     *
     * @param lsnrConn connection to the source database
     * @param rpUser Omni replication user
     * @param userDatabase user database name
     * @param outputStr StringBuilder to return operation output
     * @throws OmniExceptions if anything goes wrong
     */
    private void setupPrepareUserDatabaseScripts(ListenerConnection lsnrConn,
                                                 String rpUser,
                                                 String userDatabase,
                                                 StringBuilder outputStr) throws OmniExceptions {
        // The version string arrives in the major.minor form SqlServerQueryHelper builds, such as
        // 11.0, and is compared with 9.0; a negative result rejects the server before anything is
        // queued.
        boolean isVersionGe2005 = compareVersions(getDBMSVersion(lsnrConn), "9.0") >= 0;
        if (!isVersionGe2005) {
            throw new OmniExceptions("Versions older than SQL Server 2005 are no longer supported.");
        }

        m_paramsMap.put("[rpuser]", rpUser);

        // Bracket-quote the database name
        final String userDatabaseFormattedName = "[" + userDatabase.replace("]", "]]") + "]";
        // Closing brackets inside the name are doubled so it stays one identifier, so my]db
        // becomes [my]]db]; the bracketed form is stored, so the scripts' [database] placeholder
        // receives it ready-quoted.
        m_paramsMap.put("[database]", userDatabaseFormattedName);

        outputStr.append("The user database (" + userDatabaseFormattedName + ") will be prepared for replication.");
        outputStr.append(Constants.sNEWLINE);

        // Queued first; the caller appends the CDC script, if requested, after this method
        // returns.
        m_scriptsListPart1.add(new ScriptSpec("prepuserdb9.sql",";"));         // <MSS v.9>

    }
}
