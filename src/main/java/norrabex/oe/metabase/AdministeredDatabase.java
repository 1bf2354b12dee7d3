/*
 * Shared base for database types administered by running SQL script lists. It holds the error-code
 * sets, the parameter map and three ordered script lists, which subclasses fill before calling
 * performOperation. All SQL work goes through the DatabaseQueryHelper given at construction; this
 * class adds connection setup and teardown, mandatory-parameter parsing and version comparison.
 * performOperation runs parts 1 and 3 on the caller's connection and part 2, when present, on a
 * second connection logged on as the replication user, then reports every failed script together.
 */
package norrabex.oe.metabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.DatabaseListenerConnection;
import norrabex.oe.ListenerConnection;
import norrabex.oe.OmniMessage;

abstract class AdministeredDatabase {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(AdministeredDatabase.class);

    /**
     * Passed unchanged to every runScriptList call alongside m_sDropErrors; m_sCreateUserErrors is
     * not read anywhere in this class.
     */
    protected Set<String> m_sIgnoreErrors = new HashSet<>();
    protected Set<String> m_sCreateUserErrors = new HashSet<>();
    protected Set<String> m_sDropErrors = new HashSet<>();
    /**
     * A LinkedHashMap keeps parameters in insertion order when the map is handed to the script
     * runner.
     */
    protected Map<String, String> m_paramsMap = new LinkedHashMap<>();

    /**
     * The three lists always run in order 1, 2, 3; subclasses populate them, and performOperation
     * only reads them.
     */
    protected List<ScriptSpec> m_scriptsListPart1 = new ArrayList<>();
    protected List<ScriptSpec> m_scriptsListPart2 = new ArrayList<>();
    protected List<ScriptSpec> m_scriptsListPart3 = new ArrayList<>();

    protected DatabaseQueryHelper m_databaseQueryHelper;

    public AdministeredDatabase(DatabaseQueryHelper databaseQueryHelper) {
        m_databaseQueryHelper = databaseQueryHelper;
    }

    protected String getDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions {
        return m_databaseQueryHelper.retrieveDBMSVersion(lsnrConn);
    }

    /**
     * Compares dot-separated numeric versions part by part, treating missing trailing parts as
     * zero: "1.10" vs "1.9" gives 1 because 10 > 9, and "2.0.0" vs "2" gives 0. A non-numeric part
     * raises NumberFormatException, which is not caught here.
     */
    protected final int compareVersions(String version1, String version2){
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");

        for (int i = 0; i < arr1.length || i < arr2.length; i++) {
            if (i < arr1.length && i < arr2.length) {
                if (Integer.parseInt(arr1[i]) < Integer.parseInt(arr2[i])) return -1;
                else if (Integer.parseInt(arr1[i]) > Integer.parseInt(arr2[i])) return 1;
            } else if (i < arr1.length) {
                // Extra parts on the longer side decide the result only when non-zero, so "1.0.3"
                // vs "1.0" returns 1.
                if (Integer.parseInt(arr1[i]) != 0) return 1;
            } else if (i < arr2.length) {
                if (Integer.parseInt(arr2[i]) != 0) return -1;
            }
        }
        return 0;
    }

    protected void performOperation(
        ListenerConnection lsnrConn
        , String sType
        , String sHost
        , String sPort
        , String sServer
        , String rpUser
        , String rpUserPass
        , boolean bAutocommit
        , StringBuilder outputStr
    ) throws OmniExceptions {
        boolean commitAfterScriptFile = false;
        try {
            lsnrConn.setAutoCommit(bAutocommit);
            // With autocommit off, the runner is told to commit after each script file; the flag
            // is set only after setAutoCommit succeeded.
            commitAfterScriptFile = ! bAutocommit;
        }
        catch (GdbcSqlException e) {
            throw new OmniExceptions("Error setting autocommit: " + e.getMessage());
        }

        // Shared across all three parts, so a failure in part 1 does not stop parts 2 and 3; the
        // exception is raised only after everything has run.
        List<String> failedScripts = new ArrayList<>();

        // run scripts for part 1
        m_databaseQueryHelper.runScriptList(
            lsnrConn
            , m_scriptsListPart1
            , m_sIgnoreErrors
            , m_sDropErrors
            , commitAfterScriptFile
            , m_paramsMap
            , outputStr
            , failedScripts
        );

        // Now run scripts for part 2, if any
        if (m_scriptsListPart2.size() > 0) {

            // part 2 runs on a separate connection logged on as rpUser
            ListenerConnection rpUserConn = null;
            try {
                // Opened with an empty database name, unlike the caller's connection, which may
                // target a specific database.
                rpUserConn = new DatabaseListenerConnection(sType, sHost, sPort, sServer,
                        rpUser, rpUserPass, "");
                outputStr.append("Connected as " + rpUser + "." + Constants.sNEWLINE);
                LOG.logSqlDebug("DBMS connection " + rpUserConn.getConnectionName() + " successful");
            }
            catch (GdbcSqlException e)
            {
                throw new OmniExceptions("Logon failed: " + e.getMessage());
            }

            // set auto-commit to match what the user requested
            try {
                rpUserConn.setAutoCommit(bAutocommit);
            }
            catch (GdbcSqlException e) {
                throw new OmniExceptions("Error setting autocommit: " + e.getMessage());
            }

            m_databaseQueryHelper.runScriptList(
                rpUserConn
                , m_scriptsListPart2
                , m_sIgnoreErrors
                , m_sDropErrors
                , commitAfterScriptFile
                , m_paramsMap
                , outputStr
                , failedScripts
            );

            // Closed before part 3 starts, so part 3 never runs under this logon.
            closeListenerConnection(rpUserConn);
        }

        // Now run scripts for part 3, if any
        m_databaseQueryHelper.runScriptList(
            lsnrConn
            , m_scriptsListPart3
            , m_sIgnoreErrors
            , m_sDropErrors
            , commitAfterScriptFile
            , m_paramsMap
            , outputStr
            , failedScripts
        );

        if (failedScripts.size() > 0) {
            // Names are joined in run order, e.g. "The following scripts failed: a.sql, b.sql.",
            // with a leading newline so the list starts on its own line of output.
            throw new OmniExceptions(Constants.sNEWLINE + "The following scripts failed: " + String.join(", ", failedScripts) + ".");
        }
    }

    protected String getMandatoryCommandParameterStr(OmniMessage msg, String paramName) throws OmniExceptions {
        String sParamValue = msg.getArgumentValue(paramName);
        if (sParamValue == null) throw new OmniExceptions("Missing required parameter: " + paramName);
        return sParamValue;
    }

    /**
     * Parsed with Integer.parseInt: "42" gives 42, while "4x" or a value outside int range yields
     * an OmniExceptions that names the parameter.
     */
    protected int getMandatoryCommandParameterInt(OmniMessage msg, String paramName) throws OmniExceptions {
        String sParamValue = msg.getArgumentValue(paramName);
        if (sParamValue == null) throw new OmniExceptions("Missing required parameter: " + paramName);

        int result = 0;
        try {
            result = Integer.parseInt(sParamValue);
        }
        catch (NumberFormatException e) {
            throw new OmniExceptions("Invalid format for parameter " + paramName + ": " + e.getMessage());
        }

        return result;
    }

    /**
     * A logon failure becomes an OmniExceptions carrying the driver message; on success a
     * "Connected as" line is appended to the output. The caller owns the returned connection and
     * must close it, for example with closeListenerConnection.
     */
    protected ListenerConnection getNewListenerConnection(
        String sType
        , String sHost
        , String sPort
        , String sServer
        , String adminUser
        , String adminPass
        , String database
        , StringBuilder outputStr
    ) throws OmniExceptions {
        ListenerConnection conn;
        try {
            conn = new DatabaseListenerConnection(sType, sHost, sPort, sServer,
                            adminUser, adminPass, database);
            outputStr.append("Connected as " + adminUser + "." + Constants.sNEWLINE);
            LOG.logSqlDebug("DBMS connection " + conn.getConnectionName() + " successful");
        }
        catch (GdbcSqlException e) {
            throw new OmniExceptions("Logon failed: " + e.getMessage());
        }

        return conn;
    }

    protected void closeListenerConnection(ListenerConnection lsnrConn) throws OmniExceptions {
        try {
            lsnrConn.close();
        }
        catch (GdbcSqlException e) {
            throw new OmniExceptions("Error closing connection: " + e.getMessage());
        }
    }
}
