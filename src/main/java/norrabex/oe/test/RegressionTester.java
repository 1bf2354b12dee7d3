package norrabex.oe.test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.TableTruncator;
import norrabex.oe.support.ServerProperties;
import norrabex.replicationqueue.QueueFactory;
import norrabex.replicationqueue.QueueHandlerIF;
import norrabex.util.StringUtil;

/**
 * This is the primary test driver also known as the 'regression driver' (since this functionality is different from simpler
 * tests in that it is more like a 'test driver' in the mainframe sense.)
 */
public class RegressionTester extends OeTester {

    public static final String DEFAULT_TEST_PARMS = "regrtest.properties";
    private ArrayList<RegressionTest> m_testList = new ArrayList<>();
    private GdbcConnection m_Connection = null;
    private TableTruncator m_Truncator = null;
    private String m_sInputTestsFile = null;
    private Date m_timeStart = null;
    private Date m_timeFinish = null;
    private RegressionTest m_currentTest = null;
    private int m_nTest = 0;
    private boolean m_debug = false;

    private final String FLAT_FILE = "<flat_file>";

    private final int PROCESS_ID = 0;

    /**
     * Main driver for the regression test harness
     * 
     * @param args Name of test harness input file or, if empty, 'regrtest.in' used
     */
    public static void main(String[] args) {
        RegressionTester tester = new RegressionTester();

        try {
            tester.initializeTestHarness("regrtest.log");

            LOG.logInfo("--- START Regression Tester --- " + (new Date()).toString());

            tester.setStart(); // start timing
            tester.processArgs(args);
            tester.runTests();
            tester.setFinish(); // stop timing

        } catch (GenTestException except) {
            LOG.logError("RegressionTester ending abnormally; reason=" + except.toString());
        } catch (Exception except) {
            LOG.error("RegressionTester aborted; reason=" + except.toString(), except);
        }

        // Logged even after a failure, because getElapsedTime supplies the finish time if it was
        // not set.
        LOG.logInfo("--- END Regression Tester --- elapsed " + tester.getElapsedTime() + " mins");

    } // main

    /**
     * Set key information regarding the tests to execute
     * 
     * @param args 0th arg = file name input file
     *            = filename.properties signifies there is just ONE test to run
     */
    private void processArgs(String[] args) {
        String defaultFile = "regrtest.in";

        if (args.length > 0) {
            m_sInputTestsFile = args[0];
            // runTests uses the same '.in' suffix to tell a list of scripts from a single test
            // name.
            if (m_sInputTestsFile.endsWith(".in") == true) // input test list
            {
                LOG.logInfo("The name of the scripts file is being set to '" + args[0] + "'");
            } else {
                String defaultProp = m_sInputTestsFile + ".properties";
                LOG.logInfo("Assuming that one test with a properties file is being input: " + defaultProp);
                if ((new File(defaultProp)).exists() == false) {
                    LOG.logError("Properties file " + defaultProp + " could not be found.");
                    throw new GenTestException("fatal error");
                }
                LOG.logInfo("The following test will be processed: " + defaultProp);
            }

        } else {
            m_sInputTestsFile = defaultFile;
            LOG.logInfo("The name of the scripts file is set to the default of '" + defaultFile + "'");
        }

    } // processArgs

    /**
     * Run each of the test(s) that was specified in the list of scripts to run.
     * 
     * @throws GenTestException
     */
    protected void runTests() throws GenTestException {
        String[] testNames = null;
        String[] testTypes = null;

        if (m_sInputTestsFile.endsWith(".in") == true) // input test list
        {
            OeTestScript reader = new OeTestScript(m_sInputTestsFile);

            testNames = reader.readScripts();
            testTypes = reader.getTypes();
        } else {
            testNames = new String[1];
            testTypes = new String[1];
            // A single test name without '.in' always runs as a replication test; processArgs has
            // already checked that <name>.properties exists.
            testNames[0] = m_sInputTestsFile; // just use the properties name
            testTypes[0] = "REPL";
        }

        for (int ii = 0; ii < testNames.length; ii++) {
            // Incremented before the test is constructed, so the log tag built in the
            // RegressionTest constructor reads TEST1, TEST2 and so on.
            m_nTest++;

            RegressionTest test = null;

            if (testTypes[ii].equals("REPL")) {
                // Constructed outside the try below, so a GenTestException while reading the
                // properties ends runTests and skips the remaining tests and the summary.
                test = new ReplicationTest(testNames[ii]);
            } else if (testTypes[ii].equals("SYNC")) {
                test = new SynchronizationTest(testNames[ii]);
            } else // "COPY"
            {
                test = new CopyTest(testNames[ii]);
            }

            // Added before running so failed tests still appear in the summary.
            m_testList.add(test);
            m_currentTest = test;

            try {
                test.setStart();
                LOG.logInfo(test.m_sLogTag + "----->STARTING TEST");
                test.initializeTest();
                test.runTest();
                test.terminateTest();
                test.setFinish();
            } catch (GenTestException e) {
                LOG.logWarning("Remainder of test bypassed - continuing with next test");
            }
        }

        printSummary(); // display final results & timings

    } // runTests

    /**
     * Execute the specified SQL statement using the Gdbc connection.
     * 
     * @param sSql String representation of SQL statement to execute
     * @return number of rows changed (successful case) or -1 function fails
     */
    private int executeSQL(String sSql) {
        GdbcStatement gdbcStmt;
        int nRows = -1;

        try {
            gdbcStmt = m_Connection.createStatement();
            gdbcStmt.setSql(sSql, GdbcStatement.SQL_DELETE);

            // -1 stands for any SQL error. The error is only logged here, so callers carry on and
            // decide from the count.
            nRows = gdbcStmt.executeUpdate();

            gdbcStmt.close();
        } catch (GdbcSqlException except) {
            LOG.logError("Error occurred executing SQL; reason=" + except.getMessage());
            nRows = -1;
        }
        return (nRows);
    }

    /**
     * This method retrieves a UserTable object representing a table specified by its fully qualified name and matching host and
     * server.
     * 
     * @param hostLbl host label
     * @param srvLbl server label
     * @param tableName fully qualified table name (e.g. WHT.SOURCE)
     */
    private UserTable getTableObject(String hostLbl, String srvLbl, String tableName) {
        // Matches the fully qualified name exactly. A missing table is fatal instead of returning
        // null, so callers need no null check.
        List<Table> tables = m_omniMetaData.getTables(hostLbl, srvLbl);
        int nSize = tables.size();
        Table[] arrTables = new Table[nSize];

        arrTables = tables.toArray(arrTables);

        for (int ii = 0; ii < nSize; ii++) {
            if (arrTables[ii].getFullyQualifiedTablename().equals(tableName)) {
                return ((UserTable) arrTables[ii]);
            }
        }

        LOG.logError("Could NOT find table (" + tableName + ") at host (" + hostLbl + ") in server (" + srvLbl + ").");
        LOG.logWarning("Model was loaded at version (" + m_sModelVersion + ") - make sure this is the latest version!");
        throw new GenTestException("fatal error");
    }

    /**
     * Reset the next expected model schema information in the RP_PROCESS table of the server specified.
     * 
     * @param server
     */
    private void resetRpProcess(OmniServer server) {
        String mbSch = (server.getMetabaseInfo()).getSchema();
        String tableName = mbSch + ".rp_process";
        LOG.logInfo("Resetting RP_PROCESS: " + tableName);

        String stmt = null;
        if (server.isOracle() == true) {
            // Oracle stores an empty string as NULL, so a single blank is written to keep
            // rp_command non-null.
            stmt = "update " + tableName + " set rp_command = ' ' where rp_process = 'SCHEMA'";
        } else if (server.isMSSQL() == true) {
            // On SQL Server the metabase table is also qualified with the catalog, giving
            // catalog.schema.rp_process.
            stmt = "update " + server.getMetabaseInfo().getCatalog() + "." + tableName + " set rp_command = '' "
                    + "where rp_process = 'SCHEMA'";
        } else {
            stmt = "update " + tableName + " set rp_command = '' where rp_process = 'SCHEMA'";
        }

        // The update is committed even if executeSQL failed and returned -1; only a failed commit
        // is fatal.
        int nRows = executeSQL(stmt);

        try {
            m_Connection.commit();
        } catch (GdbcSqlException e) {
            LOG.logError("Commit failed; reason=" + e.getMessage());
            throw new GenTestException("fatal error");
        }

        LOG.logInfo(nRows + " rows were updated in table " + tableName);
    }

    /**
     * Routine to connect to the server in the model. ( <i>Input: </i> OmniServer object )
     * 
     * @param server server to connect to
     */
    private void connect(OmniServer server) {
        String connUser = null;

        boolean bOK = false;
        GdbcConnection gdbcConn = null;
        DBMSUser rpUser;

        rpUser = server.getReplicationUser();

        if (rpUser == null) {
            throw new GenTestException("RP User is not defined in the model");
        }

        try {
            URLItf url = server.getServerURL();
            gdbcConn = GdbcConnectionFactory.getNewConnection(url, server.getEncryptionProperties());

            if (m_debug == true) {
                gdbcConn.setDebugConnection(true); // trace connection events
                gdbcConn.setDebugStatements(true); // trace SQL events
            }

            connUser = rpUser.getUserId();
            String password = rpUser.getPassword();

            LOG.logInfo("Connecting to the database (" + server.getServerName() + ") as (" + connUser + ").");

            try {
                gdbcConn.connect(connUser, password);
                bOK = true;
            } catch (GdbcSqlException e) {
                LOG.logError("Error processiong connect; reason=" + e.toString());
                throw new GenTestException(e.toString());
            }

            if (bOK == false) {
                throw new GenTestException("DBMS connection failed.");
            }

            // Auto-commit is off, so every change made through m_Connection (clearTable,
            // resetRpProcess, setCsTracing) is committed explicitly by its caller.
            gdbcConn.setAutoCommit(false);

            String driver = gdbcConn.getDatabaseMetadata().getDriverVersion();

            LOG.logInfo("Driver version is " + driver);

        }

        catch (GdbcSqlException e) {
            // If the failure came before connect, bOK is still false and the check below throws.
            // If it came after a successful connect (auto-commit or driver metadata), the error is
            // only logged and the connection is kept.
            Object[] args = { e.getMessage() };
            LOG.logError("Connection error; reason=" + args[0]);
        }

        if (bOK == false) {
            throw new GenTestException("DBMS connection not available.");
        } else {
            // m_Connection is overwritten without closing any earlier connection. Callers pair
            // every connect with a disconnect, so only one connection is open at a time.
            m_Connection = gdbcConn;
        }
    }

    /**
     * Level routine to disconnect from the server.
     */
    private void disconnect() {
        // Calling this without an open connection does nothing, so callers may disconnect
        // unconditionally, e.g. in a finally block.
        if (m_Connection == null) // connection is already closed
        {
            return;
        }

        try {
            m_Connection.close();
            // Cleared only when close succeeds; after a close error m_Connection still holds the
            // old object.
            m_Connection = null;

            LOG.logInfo("Disconnected from server.");
        } catch (GdbcSqlException except) {
            LOG.logError("Disconnect error; reason=" + except.getMessage());
        }
    }

    /**
     * The summary lists the finish status/timing of each test that executed. Note that if a test did not succeeded the message
     * "***** FAILED *****" is printed in all caps so it stands out.
     */
    private void printSummary() {
        int nTest = 0;

        LOG.logInfo("****************");
        LOG.logInfo("* TEST SUMMARY *");
        LOG.logInfo("****************");

        for (int ii = 0; ii < m_testList.size(); ii++) {
            nTest++;
            String sTestName = "TEST" + nTest;

            RegressionTest test = m_testList.get(ii);
            // Warnings appear only under successful tests; a failed test shows just its FAILED
            // line.
            if (test.wasSuccessful() == true) {
                LOG.logInfo(sTestName + " SUCCESSFUL! '" + test.getName() + "' (elapsed " + test.getElapsedTime() + " mins)");
                if (test.areResultsUnknown() == true) {
                    LOG.logWarning(sTestName
                            + "  (WARNING: some target results might be UNKNOWN because a compare could not be processed)");
                }
                if (test.wasWarningOrError() == true) {
                    LOG.logWarning(sTestName + "  (WARNING: be sure to check the logs as a warning or error was issued)");
                }
            } else {
                LOG.logWarning(sTestName + "***** FAILED ***** '" + test.getName() + "' (elapsed " + test.getElapsedTime()
                        + " mins)");
            }
        }

    } // printSummary

    /**
     * Mark the start of the tester, that is, when it started executing.
     */
    void setStart() {
        m_timeStart = new Date();
    }

    /**
     * Mark the end of the tester.
     */
    void setFinish() {
        m_timeFinish = new Date();
    }

    /**
     * Determine the elapsed time in minutes of the test. This must have been marked by SetStart & SetFinish.
     * 
     * @return minutes (one min granularity)
     */
    long getElapsedTime() {
        if (m_timeFinish == null) {
            setFinish();
        }

        // Whole minutes, truncated: 119,999 ms gives 1. If setFinish was never called, the finish
        // time is taken now.
        return ((m_timeFinish.getTime() - m_timeStart.getTime()) / 60000);
    }

    /**
     * The parameters of one test as read from its properties file.
     */
    private class RegressionParameters extends OeTestParameters
    {
        String m_sModelName = null; // model to be loaded
        String m_sModelLoc = null; // location of model stage file(s)
        String m_sSourceHost[] = null; // source host label
        String m_sSourceServers[] = null; // source server label
        String m_sSourceTables[] = null; // fully qualified source tables
        String m_sTargetHost[] = null; // target host label
        String m_sTargetServers[] = null; // target servers labels used in test
        String m_sTargetTables[] = null; // fully qualified target tables
        String m_sRequestNames[] = null; // list of requests to start
        /**
         * Index-aligned with m_sRequestNames; a null entry means the whole request is started.
         */
        ArrayList<String[]> m_arrRequestTableList = null; // list of tables associated with a request (if specified)
        HashMap<String, String[]> m_mapRequestTableList = new HashMap<>(); // if table(s) specified for request(s)
        String m_sCsNames[] = null; // list of log reader names
        String m_sCsColdStart = null; // CS cold start position
        String m_sRunScript = null; // script to run
        String m_sPopScript = null; // populate script to run
        String m_bCheckBase = null; // 'N' = src & trg compared; 'Y' = trg compared to 'bas'
        boolean m_bCheckTTM = false; // if TRUE check all mapped columns via table compare
        String m_bRep1Debug = null; // 'Y' = turn on 'debug' and 'sqldebug' for rep1d before running test
        int m_nCsTrace = 0; // if > 0 then turn on i5 CS tracing to this verbose level
        /**
         * In seconds. Together with DrainCycleWaitTime it gives the number of drain checks
         * (MaxQueueDrainTime / DrainCycleWaitTime).
         */
        int m_nMaxQueueDrainTime = 0; // maximum time to wait for queue(s) to drain
        int m_nDrainCycleWaitTime = 0; // amount of time to wait between drain cycles
        String m_bUseSqlDelete = null; // if 'Y' then always do SQL 'delete' to clear tables (bypass 'truncate')
        String m_bCheckShadow = null; // only applies if table is protected - default is 'Y'

        /**
         * readParameters replace to read in specific parameters.
         */
        @Override
        protected void readParameters() {
            m_sModelName = readParmDefn("ModelName", null, "The name of the model used in the test.");
            m_sModelLoc = readParmDefn("ModelLoc", "", "The location of the model used in the test.");

            m_sSourceHost = readParmDefn("SourceHost", null, "Comma separated list of labels of source hosts used in the test.")
                    .split(",");
            m_sSourceServers = readParmDefn("SourceServers", null,
                    "Comma separated list of labels of source servers used in the test.").split(",");
            m_sSourceTables = readParmDefn("SourceTables", null,
                    "Comma separated list of source tables contained in the server.").split(",");

            m_sTargetHost = readParmDefn("TargetHost", null, "Comma separated list of labels of target hosts used in the test.")
                    .split(",");
            m_sTargetServers = readParmDefn("TargetServers", null,
                    "Comma separated list target servers (labels) used in the test.").split(",");
            m_sTargetTables = readParmDefn("TargetTables", null,
                    "Comma separated list of target tables contained in the server.").split(",");

            m_sRequestNames = readParmDefn("RequestNames", null,
                    "Comma separate list of request that need to be started for the test.").split(",");

            m_sCsNames = readParmDefn("CsNames", "", "The name of the external CS used in the test.").split(",");
            m_sCsColdStart = readParmDefn("CsColdStart", "",
                    "Run a CS cold start test: for i5, this is journal receiver " + "name and sequence number.");
            m_sRunScript = readParmDefn("RunScript", "", "The run script to be executed on the source host.");
            m_sPopScript = readParmDefn("PopScript", "",
                    "The script to be run on the source host to populate source tables before a sync test.");

            m_bCheckBase = readParmDefn("CheckBase", "N",
                    "'N' = src & trg compared via SQK; 'N(checkttm)' = all mapped columns compared; " + "'Y' = target "
                            + "compared to prior 'bas'.");
            // Only the exact text 'N(checkttm)' turns on the mapped-column compare. Because it
            // starts with 'N', CheckBase is also treated as off, but checkResults returns from the
            // compare branch before the SQL checking is reached.
            if (m_bCheckBase.equals("N(checkttm)") == true) {
                m_bCheckTTM = true;
            }

            m_bRep1Debug = readParmDefn("Rep1Debug", "N",
                    "If 'Y' then 'debug' and 'sqldebug' are turned on after " + "kernel starts.");

            String maxQueueDrainTime = readParmDefn("MaxQueueDrainTime", "200",
                    "Maximum number of seconds to wait for queues to drain " + "after running script.");
            // Integer.parseInt throws NumberFormatException for a non-numeric value.
            m_nMaxQueueDrainTime = Integer.parseInt(maxQueueDrainTime);

            String drainCycleWaitTime = readParmDefn("DrainCycleWaitTime", "10",
                    "Number of seconds to wait between checks of the queues to " + "see if they are drained.");
            m_nDrainCycleWaitTime = Integer.parseInt(drainCycleWaitTime);

            m_bUseSqlDelete = readParmDefn("UseSqlDelete", "N",
                    "If 'Y' then use an SQL DELETE statement instead of using DBMS " + "'truncate'.");

            String csTrace = readParmDefn("CsTrace", "0",
                    "Can be set to enable i5 CS 'verbose' tracing. Currently " + "only a 'RPCS400_01' CS is set.");
            m_nCsTrace = Integer.parseInt(csTrace);

            m_bCheckShadow = readParmDefn("CheckShadow", "Y",
                    "The default of 'Y' means that if a mapping is protected " + "then corresponding shadow tables will be checked.");

            // Must run after RequestNames has been read, because it rewrites m_sRequestNames.
            parseRequestList();

        } // readParameters

        /**
         * The names of the requests may actually be a request/server/table triplet as shown below:
         * 
         * WHTREQUEST(WHT.SOURCE)
         */
        void parseRequestList() {
            int rr;

            m_arrRequestTableList = new ArrayList<>(m_sRequestNames.length);

            for (int ii = 0; ii < m_sRequestNames.length; ii++) {
                // Each entry is replaced in place by the bare request name, e.g.
                // 'WHTREQUEST(WHT.SOURCE)' becomes 'WHTREQUEST'. Every later user of
                // m_sRequestNames therefore sees only bare names.
                m_sRequestNames[ii] = parseRequestName(m_sRequestNames[ii]);
            }

            for (rr = 0; rr < m_sRequestNames.length; rr++) {
                LOG.logInfo("PARSED REQUEST NAME=" + m_sRequestNames[rr]);

                String[] tabList = m_arrRequestTableList.get(rr);
                if (tabList != null) {
                    for (int tt = 0; tt < tabList.length; tt++) {
                        LOG.logInfo("PARSED REQUEST TABLE NAME=" + tabList[tt]);
                    }
                }
            }

        } // parseRequestList

        /**
         * This method tests for and parses the request name from the input list. The following formats are allowed for the
         * request name:
         * 
         * 1. WHTREQUEST 2. WHTREQUEST(WHT.SOURCE)
         * 
         * @param requestNameEntry entry from request list being input
         * @return request name
         */
        String parseRequestName(String requestNameEntry) {
            String requestName = null;

            // '(' and ')' are both delimiters, so 'WHTREQUEST(WHT.SOURCE)' yields the tokens
            // 'WHTREQUEST' and 'WHT.SOURCE'; any further token is ignored. An entry with no
            // tokens, such as the empty one between ',,', is fatal.
            StringTokenizer parser = new StringTokenizer(requestNameEntry, "()", false);
            if (parser.hasMoreTokens() == false) {
                LOG.logError("Problem parsing request name: " + requestNameEntry);
                throw new GenTestException("fatal error");
            }

            requestName = parser.nextToken(); // get first token

            if (parser.hasMoreTokens() == true) // request contains specific name
            {
                String[] tableList = new String[1]; // support just one table for now
                tableList[0] = parser.nextToken();
                m_arrRequestTableList.add(tableList);
                // Keyed by the bare request name; startRequest uses this map to decide on a
                // table-selective start. If the same request is listed twice with tables, only the
                // last table is kept.
                m_mapRequestTableList.put(requestName, tableList);
            } else {
                // A null entry is still added so that m_arrRequestTableList stays index-aligned
                // with m_sRequestNames; parseRequestList reads both by the same index.
                m_arrRequestTableList.add(null);
            }

            return (requestName);
        }

    }// RegressionParameters

    /**
     * The RegressionTest class is used as the parent for the various specific test types.
     */
    private class RegressionTest {
        private RegressionParameters m_Parameters = null;

        protected String m_sLogTag = null; // signifies which test is executed
        private String m_sTestName = null;
        protected String m_sScript = null;
        protected String m_sPopScript = null;
        protected String m_sModel = null;
        private String m_sModelLoc = null;
        protected String[] m_sSrcHostLabel = null;
        protected String m_sSrcHostName = null;
        private String[] m_sSrcServers = null;
        private String m_sTgtHostName = null;
        private String[] m_sTgtHostLabel = null;
        private String[] m_sTgtServers = null; // target server(s) label(s)
        private String[] m_sSrcTables = null; // must agree in nbr with targets!
        private String[] m_sTgtTables = null;
        protected String[] m_sRequests = null;
        protected String m_sReqType = null; // REPL, SYNC, COPY
        private String[] m_sCsNames = null;
        private String m_sCsColdStart = null;
        protected boolean m_bColdStartReplay = false;
        private String[] m_arrSources = null;
        private String[] m_arrTargets = null;
        HashMap<String, String[]> m_TargetMap = new HashMap<>(); // key=source table; data=targets
        HashMap<String, ArrayList<String>> m_TablesInServer = new HashMap<>(); // key=server; data=tables

        private boolean m_bSucceeded = false;
        private boolean m_bResultsUnknown = false; // some results might be UNKNOWN
        private boolean m_bWarningOrError = false; // warning or error was issued during processing
        protected boolean m_bBypassTest = false; // if TRUE then WAIT/RUN script is bypassed (no test will execute)
        private Date m_timeStart = null;
        private Date m_timeFinish = null;

        /**
         * Constructor for the RegressionTest template reads the properties file of the test (test name + ".properties").
         * 
         * @param testName name of the test (e.g. regrtest1)
         * @throws GenTestException
         */
        private RegressionTest(String testName) {
            m_sTestName = testName;
            m_Parameters = new RegressionParameters();

            if (m_Parameters.processParameters(testName + ".properties") == false) {
                throw new GenTestException("Properties file (" + testName + ") is required.");
            }

            getDefaultParameters(DEFAULT_TEST_PARMS);
            String modelLoc = getDefaultModelLoc();

            // A test's own ModelLoc always wins; the default from regrtest.properties is used only
            // when the test's is empty. With neither set, m_sModelLoc stays null and the current
            // directory is used.
            if (m_Parameters.m_sModelLoc.length() == 0 && modelLoc == null) {
                LOG.logInfo("'ModelLoc' set to the current directory.");
            } else if (m_Parameters.m_sModelLoc.length() > 0 && modelLoc == null) {
                LOG.logInfo("The tester's 'ModelLoc' will be used.");
                m_sModelLoc = m_Parameters.m_sModelLoc;

            } else if (m_Parameters.m_sModelLoc.length() > 0 && modelLoc != null) {
                LOG.logInfo("The tester's 'ModelLoc' will be used.");
                m_sModelLoc = m_Parameters.m_sModelLoc;
            } else {
                LOG.logInfo("The default 'ModelLoc' will be used.");
                m_sModelLoc = modelLoc;
            }

            m_sScript = m_Parameters.m_sRunScript;
            m_sPopScript = m_Parameters.m_sPopScript;
            m_sModel = m_Parameters.m_sModelName;
            m_sSrcHostLabel = m_Parameters.m_sSourceHost;
            m_sSrcServers = m_Parameters.m_sSourceServers;
            m_sSrcTables = m_Parameters.m_sSourceTables;
            m_sTgtHostLabel = m_Parameters.m_sTargetHost;
            m_sTgtServers = m_Parameters.m_sTargetServers;
            m_sTgtTables = m_Parameters.m_sTargetTables;
            m_sRequests = m_Parameters.m_sRequestNames;
            m_sCsNames = m_Parameters.m_sCsNames;
            m_sCsColdStart = m_Parameters.m_sCsColdStart;
            // Any non-empty CsColdStart turns on cold-start replay: source clearing is skipped and
            // log readers are restarted from this position.
            if (m_sCsColdStart != null && m_sCsColdStart.length() > 0) {
                LOG.logInfo("OPTIONAL cold start has been specified using starting position: " + m_sCsColdStart);
                m_bColdStartReplay = true;
            }

            // Only the first entry is examined; when it is a table list, the whole array is
            // replaced by the parsed list.
            if (GenSqlData.isMultiTable(m_sSrcTables[0]) == true) {
                m_sSrcTables = GenSqlData.parseTableList(m_sSrcTables[0]); // expect server label with each
            }

            if (GenSqlData.isMultiTable(m_sTgtTables[0]) == true) {
                m_sTgtTables = GenSqlData.parseTableList(m_sTgtTables[0]); // expect server label with each
            }

            m_sLogTag = "TEST" + String.valueOf(m_nTest) + "-----" + m_sTestName + ":"; // string to tag log msg(s)

        } // RegressionTest ctor

        /**
         * Make sure input information is valid by comparing it to the model information.
         * 
         * @throws GenTestException
         */
        private void validateParameters() throws GenTestException {
            int reqType = 0;

            // Every request must have the type of the first one; the first request is compared
            // with itself.
            for (int rr = 0; rr < m_sRequests.length; rr++) {
                Request request = m_omniMetaData.getRequest(m_sRequests[rr]);
                if (request == null) {
                    LOG.logError("Request " + m_sRequests[rr] + " could not be found in the model");
                    throw new GenTestException("fatal error");
                }

                if (rr == 0) {
                    reqType = request.getRequestType();
                }

                if (reqType != (m_omniMetaData.getRequest(m_sRequests[rr])).getRequestType()) {
                    LOG.logError("Request " + m_sRequests[rr] + " is not same type as previous " + "requests in the list");
                    throw new GenTestException("fatal error");
                }
            }

            // A SYNC test also requires every request to be a sync request.
            if (m_sReqType.equals("SYNC") == true) // this is a synchronization test
            {
                LOG.logWarning("This is a synchronization test so all requests must be " + "sync requests!");

                for (String requestName : m_sRequests) {
                    if (m_omniMetaData.getRequest(requestName).isSyncRequest() == false) {
                        LOG.logError("Request " + requestName + " is not a sync request");
                        throw new GenTestException("fatal error");
                    }
                }

            }
        }

        /**
         * Subclasses must override this; reaching the base version is fatal for the test.
         */
        protected void initializeTest() throws GenTestException {
            throw new GenTestException("fatal error: should not be called");
        }

        protected void loadModel() throws GenTestException {
            loadMetadata(m_sModelLoc, m_sModel);

            // Only the first source and target host labels are resolved. The source host name is
            // used for log reader commands and kernel shutdown.
            OmniHost srcHost = m_omniMetaData.getHost(m_sSrcHostLabel[0]);
            if (srcHost == null) {
                LOG.logError("Host " + m_sSrcHostLabel[0] + " not found in model");
                throw new GenTestException("fatal error");
            }

            OmniHost tgtHost = m_omniMetaData.getHost(m_sTgtHostLabel[0]);
            if (tgtHost == null) {
                LOG.logError("Host " + m_sTgtHostLabel[0] + " not found in model");
                throw new GenTestException("fatal error");
            }

            m_sSrcHostName = srcHost.getHostName();
            m_sTgtHostName = tgtHost.getHostName();

            validateParameters(); // force exit now if model does not contain requests set
        }

        protected void clearTables() throws GenTestException {
            OmniHost host = null;
            OmniServer server = null;

            for (String srcServer : m_sSrcServers) {
                // With a cold start, existing source data is kept for the replay. The break skips
                // clearing for every source server, not just this one.
                if (m_bColdStartReplay == true) {
                    LOG.logWarning("Since a 'cold start' has been specified, source table clearing" + " is bypassed.");
                    break;
                }

                LOG.logInfo(m_sLogTag + "Clear SOURCE tables associated with server " + srcServer);

                server = m_omniMetaData.getServerFromLabel(srcServer);
                if (server == null) {
                    LOG.logError("Server " + srcServer + " was not found in the model");
                    throw new GenTestException("fatal error");
                }

                // A DB2 source other than DMXCDCDB2Z needs reader names, because startLogReaders
                // starts one reader per CsNames entry. The default CsNames of "" splits to a
                // single empty entry, which is what this checks for.
                if (server.isDB2() == true && server.isDMXCDCDB2Z() == false && (m_sCsNames[0]).length() == 0) {
                    LOG.logError("Server " + srcServer + " does NOT have a 'CsNames' specification.");
                    throw new GenTestException("fatal error");
                }

                host = server.getParentHost();
                if (host == null) {
                    LOG.logError("The host associated with server " + srcServer + " was not found in the model");
                    throw new GenTestException("fatal error");
                }

                // Called before connect, so a missing request is fatal before any connection is
                // opened. It fills m_TablesInServer as a side effect.
                analyzeRequestMappings(server);
                connect(server);
                clearBaseTables(server, m_sSrcTables);
                clearQueues(host, server, m_sSrcTables);
                disconnect();

            }

            for (String tgtServer : m_sTgtServers) {
                LOG.logInfo(m_sLogTag + "Clear TARGET tables associated with server " + tgtServer);

                server = m_omniMetaData.getServerFromLabel(tgtServer);
                if (server == null) {
                    LOG.logError("Server " + tgtServer + " not found");
                    throw new GenTestException("fatal error");
                }

                host = server.getParentHost();
                if (host == null) {
                    LOG.logError("The host associated with server " + tgtServer + " not found");
                    throw new GenTestException("fatal error");
                }

                // a file system target has nothing to clear
                if (server.isFileSystem() == true) {
                    LOG.logWarning("This server is a 'file system' type so no target clearing will be done.");
                    continue;
                }

                connect(server);
                clearBaseTables(server, m_sTgtTables); // NOTE: FILESYSTEM CHECKED ABOVE!!!
                clearQueues(host, server, m_sTgtTables);
                disconnect();
            }

        } // clearTables

        private boolean clearTable(String tableName, OmniServer serverObj) {
            String stmt;
            boolean bTruncateSupported = false;

            LOG.logInfo("Deleting all rows in table " + tableName);

            // Only these server types use TRUNCATE; every other type falls through to the ALTER or
            // DELETE paths below.
            if (serverObj.isMSSQL() == true || serverObj.isOracle() == true || serverObj.isOS390() == true) {
                bTruncateSupported = true;
            }

            if (m_Parameters.m_bUseSqlDelete.startsWith("Y") == true) {
                bTruncateSupported = false; // always do a delete instead of truncate
            }

            if (bTruncateSupported != true) {
                // On UDB, ACTIVATE NOT LOGGED INITIALLY WITH EMPTY TABLE empties the table without
                // logging each row. UDB never truncates: UseSqlDelete 'N' takes this path, while
                // 'Y' or any other value takes the DELETE path.
                if (serverObj.isUDB() == true && m_Parameters.m_bUseSqlDelete.startsWith("N") == true) // delete NOT logged
                {
                    stmt = "ALTER TABLE " + tableName + " ACTIVATE NOT LOGGED INITIALLY WITH EMPTY TABLE";
                } else // we do not offer an option to run another tool at this time
                {
                    stmt = "DELETE FROM " + tableName; // no 'WHERE' clause
                    if (serverObj.isTeradata() == true) {
                        stmt += " ALL"; // delete all rows & their shadow rows
                    }
                }
            } else {
                stmt = "truncate table " + tableName;
            }

            int nRows = executeSQL(stmt);

            // The commit is done whatever executeSQL returned; only a failed commit is fatal to
            // the test.
            try {
                m_Connection.commit();
            } catch (GdbcSqlException e) {
                LOG.logError("Commit failed; reason=" + e.getMessage());
                throw new GenTestException("fatal error");
            }

            // executeSQL also returns -1 after an SQL error, which it has already logged, so that
            // case is logged here as executed as well.
            if (nRows >= 0) // for 'alter' type statements the 'nRows' shows < 0
            {
                LOG.logInfo(nRows + " rows were deleted (" + stmt + ")");
            } else {
                LOG.logInfo("Statement executed (" + stmt + ")");
            }

            return (true);

        } // ClearTable

        /**
         * Clear out the base tables. If there is a shadow table then clear that too.
         * 
         * @param server
         * @param tableNames
         */
        private void clearBaseTables(OmniServer server, String tableNames[]) {
            String[] serverAndTable;
            String srvLabel = server.getLabel();

            // This method is called from clearTables for both the source and the target servers.
            // The server label is used to only do the clears on the server we were called for.

            LOG.logInfo("All base tables belonging to server " + srvLabel + " will be cleared.");

            for (int ii = 0; ii < tableNames.length; ii++) {
                // operating on a flat file is pretty much a NO-OP
                //
                if (tableNames[ii].equals(FLAT_FILE) == true) {
                    LOG.logWarning("SQL operation on a flat file (" + (ii + 1) + ") is ignored.");
                } else {
                    serverAndTable = getServerAndTable(tableNames[ii]);

                    // getServerAndTable returns an empty array when the specification starts with
                    // no known server label.
                    if (serverAndTable.length != 2) {
                        LOG.logError("There is likely a syntax error in this table specification: '" + tableNames[ii] + "'");
                        throw new GenTestException("fatal error");
                    }

                    // Both the source and target lists pass through here, so tables of other
                    // servers are skipped rather than cleared.
                    if (serverAndTable[0].equals(srvLabel) == false) // not a table to be cleared for this server
                    {
                        LOG.logWarning("Table " + serverAndTable[1] + " in server " + serverAndTable[0] + " is bypassed.");
                        continue;
                    }

                    clearTable(serverAndTable[1], server); // base table

                    // getTableObject is fatal if the model has no such table; by then the base
                    // table has already been cleared.
                    UserTable baseTable = getTableObject(server.getParentHost().getLabel(), srvLabel, serverAndTable[1]);

                    if (baseTable.hasShadow() == true)
                    {
                        String mbCat = server.getMetabaseInfo().getCatalog();
                        String mbSch = null;

                        // Shadow tables are in the metabase schema, qualified with the catalog
                        // when one is set (catalog.schema.shadow).
                        if (mbCat == null || mbCat.length() == 0) {
                            mbSch = server.getMetabaseInfo().getSchema();
                        } else {
                            mbSch = mbCat + "." + server.getMetabaseInfo().getSchema();
                        }

                        String shadowName = mbSch + "." + baseTable.getShadowTableName();

                        LOG.logInfo("Table " + serverAndTable[1] + " has an associated shadow table of " + shadowName);
                        clearTable(shadowName, server); // shadow table
                    }

                } // else explicit table is specified
            } // for list of tables
        } // clearBaseTables

        /**
         * This routine is used to clear out any mirror tables associated with the specified set of tables of the server. It
         * stops as soon as a table of the server has no mirror table.
         * 
         * @param host
         * @param server
         * @param mbQual
         * @param tableList
         */
        private void clearMirrorTables(String host, String server, String mbQual, String tableList[]) {
            String[] serverAndTable;

            String[] srcTables = tableList;

            OmniServer serverObj = m_omniMetaData.getServerFromLabel(server);

            LOG.logInfo("All mirror tables associated with server " + server + " will be cleared.");

            for (String srcTable : srcTables) {
                if (srcTable.startsWith(FLAT_FILE)) {
                    LOG.logWarning("Bypassing flat file  " + srcTable);
                    continue;
                }

                serverAndTable = getServerAndTable(srcTable);

                if ((serverAndTable[0]).equals(server) == false) // not a table to be cleared for this server
                {
                    continue;
                }

                LOG.logInfo("Looking for mirror table for host " + host + " for server " + server + " and table "
                        + serverAndTable[1]);

                UserTable baseTable = m_omniMetaData.getTable(host, server, (serverAndTable[1]));

                if (baseTable == null) {
                    LOG.logError("Could not find table " + serverAndTable[1] + " in server.");
                    throw new GenTestException("fatal error");
                } else {
                    if (baseTable.hasMirror() == false) // legal case but surprising for a test
                    {
                        return;
                    }

                    String mirrorTable = mbQual + baseTable.getMirrorTableName();

                    clearTable(mirrorTable, serverObj);
                }
            }

        } // clearMirrorTables

        private void clearQueues(OmniHost host, OmniServer serverObj, String tableList[]) throws GenTestException {
            LOG.logInfo(m_sLogTag + "Clear metabase queues associated with server " + serverObj.getLabel());

            boolean bCleared = false;

            String mbCat = serverObj.getMetabaseInfo().getCatalog();
            String mbSch = serverObj.getMetabaseInfo().getSchema();
            StringBuffer stmt = new StringBuffer();

            if (mbCat == null || mbCat.length() == 0) {
                stmt.append(mbSch);
            } else {
                if (serverObj.isInformix()) {
                    // Informix separates the database from the owner with ':' (db:owner.table);
                    // other types use '.'. With no catalog the qualifier is just 'schema.'.
                    stmt.append(mbCat).append(':').append(mbSch);
                } else {
                    stmt.append(mbCat).append('.').append(mbSch);
                }
            }

            stmt.append('.');

            String mbQual = stmt.toString();

            if (serverObj.isMSSQL() == true) {
                clearTable(mbQual + "rp_trans", serverObj);
                // With CDC capture, the lsn_time_mapping table is cleared in place of rp_locker
                // and the mirror tables.
                if (usesCDC(serverObj) == true) // only if 'cdc'
                {
                    clearLsnTimeMapping(serverObj, tableList);
                } else {
                    clearTable(mbQual + "rp_locker", serverObj);
                    clearMirrorTables((host.getLabel()), serverObj.getLabel(), mbQual, tableList);
                }
                bCleared = true;
            }

            if (serverObj.isDB2() == true) {
                clearTable(mbQual + "rp_trans", serverObj);

                if (serverObj.isAS400() == true) {
                    clearTable(mbQual + "rp_log", serverObj);
                    clearTable(mbQual + "rp_rback", serverObj);
                } else {
                    clearTable(mbQual + "rp_crq", serverObj);
                    clearTable(mbQual + "rp_dt2", serverObj);
                }
                bCleared = true;
            }

            if (serverObj.isOracle() == true) {
                if (ServerProperties.isCaptureFromTriggers(serverObj) == true) {
                    clearTable(mbQual + "rp_trans", serverObj);
                    clearTable(mbQual + "rp_crq", serverObj);
                    clearTable(mbQual + "rp_dt2", serverObj);
                } else {
                    clearTable(mbQual + "rp_log", serverObj);
                    clearTable(mbQual + "rp_lob", serverObj);
                    clearTable(mbQual + "rp_restart", serverObj);
                    clearTable(mbQual + "rp_logon", serverObj);
                    clearTable(mbQual + "rp_user_cache", serverObj);
                }
                bCleared = true;
            }

            if (serverObj.isInformix()) {
                clearTable(mbQual + "rp_trans", serverObj);
                clearTable(mbQual + "rp_crq", serverObj);
                clearTable(mbQual + "rp_dt2", serverObj);
                bCleared = true;
            }

            // trans_hwm is cleared for every server, including types that matched none of the
            // branches above.
            clearTable(mbQual + "trans_hwm", serverObj);

            if (bCleared == false) {
                LOG.logWarning("Queue tables were not cleared: either server not a source " + "or not yet supported");
            }
        }

        protected void startupModel() throws GenTestException {
            LOG.logInfo(m_sLogTag + "Connect to the model " + m_sModel);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                processor.startKernel(m_Parameters.m_bRep1Debug.startsWith("Y") == true);
            } catch (IOException e) {
                LOG.logError("Error starting the kernel; reason=" + e.toString());
                throw new GenTestException("fatal error");
            } catch (GenTestException e) {
                String errorText = e.getMessage();

                // Only this error text triggers recovery. The expected schema in RP_PROCESS of the
                // first source server is reset and the kernel is started once more. A failure of
                // that second start propagates.
                if (errorText.indexOf("Reverting to an old model") != -1) {
                    LOG.logError("An attempt was made to revert to an older version of the " + "model.");
                    LOG.logInfo("The expected version of the model will be reset and current " + "version will be loaded.");

                    OmniServer server = m_omniMetaData.getServerFromLabel(m_sSrcServers[0]);
                    connect(server);
                    resetRpProcess(server);
                    disconnect();

                    try {
                        LOG.logInfo("Try loading the model again . . .");
                        processor.startKernel(m_Parameters.m_bRep1Debug.startsWith("Y") == true);
                    } catch (IOException e1) {
                        throw new GenTestException("fatal error");
                    }
                } else {
                    LOG.logError("Error starting the kernel; reason=" + errorText);
                    throw e;
                }
            }

        } // startupModel

        /**
         * Start up all the log readers associated with the source servers. Log readers are only started for DB2 servers.
         */
        protected void startLogReaders() {
            if (m_Parameters.m_nCsTrace > 0) // if set then tell CS to trace
            {
                setCsTracing(m_Parameters.m_nCsTrace);
            }

            for (String srcServer : m_sSrcServers) {
                LOG.logInfo("Starting log readers for server " + srcServer);

                OmniServer server = m_omniMetaData.getServerFromLabel(srcServer);

                if ((server.isDB2() == false)) // for other servers no reader started
                {
                    LOG.logWarning("Starting of log readers bypassed as not relevant " + "for server " + srcServer);
                    continue;
                }

                // On i5, getJournalName needs the connection for each CS. For other servers the
                // disconnect below finds no connection and does nothing.
                if (server.isAS400()) {
                    connect(server);
                }

                for (int ii = 0; ii < m_sCsNames.length; ii++) {
                    if (server.isAS400()) {
                        String mbSch = (server.getMetabaseInfo()).getSchema();
                        Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) server.getDatabaseInfo();
                        // the CS may not be known to the server, so check for null
                        DBMSProcessInfo objDBMSProcessInfo = objDatabaseInfo.getDBMSProcessInfo(m_sCsNames[ii]);

                        if (objDBMSProcessInfo == null) {
                            LOG.logWarning("The CS name (" + m_sCsNames[ii] + ") could not be located in server (" + srcServer
                                    + ")");
                            continue;
                        }
                        String csName = objDBMSProcessInfo.getConfigFileName();
                        String jrnName = getJournalName(mbSch, csName);
                        LOG.logInfo("The CS " + m_sCsNames[ii] + " has its journal set to " + jrnName + " in cfg file "
                                + csName);
                    }

                    startLogReader(srcServer, m_sCsNames[ii], server.getServerType(), (char) 0); // normal start (not
                                                                                                 // cold start)
                }

                disconnect();
            }
        }

        /**
         * Restart the log readers so that we can do a 'cold start' test. We will NOT execute this method unless the test gives
         * us a starting position.
         */
        protected void restartLogReaders() {
            int PAUSE_AFTER_STOPREADERS = 20;

            LOG.logWarning("STOPPING all log readers since a 'cold start' test was " + "specified.");
            stopLogReaders();
            LOG.logInfo("Waiting " + PAUSE_AFTER_STOPREADERS + " more seconds before " + "restarting all log readers. . .");
            try {
                // Waits 20 secs after stopLogReaders, which has itself already paused 10 secs, so
                // readers are normally restarted 30 secs after being stopped.
                Thread.sleep(PAUSE_AFTER_STOPREADERS * 1000);
            } catch (InterruptedException e) {
                LOG.logError("Wait was interrupted after stopping log readers; " + "reason=" + e.toString());
                throw new GenTestException("fatal error");
            }

            // stopLogReaders turned tracing off, saving the trace so far to cstrace.out. It is
            // turned back on here before the readers restart.
            if (m_Parameters.m_nCsTrace > 0) {
                setCsTracing(m_Parameters.m_nCsTrace);
            }

            LOG.logWarning("RESTARTING all log readers in order to run a 'cold " + "start' test.");
            for (String srcServer : m_sSrcServers) {
                LOG.logInfo("Starting log readers for server " + srcServer);

                OmniServer server = m_omniMetaData.getServerFromLabel(srcServer);

                if ((server.isDB2() == false)) // for other servers no reader started
                {
                    LOG.logWarning("Starting of log readers bypassed as not relevant " + "for server " + srcServer);
                    continue;
                }

                for (String csName : m_sCsNames) {
                    startLogReader(srcServer, csName, server.getServerType(), (char) 2); // cold start
                }
            }

            return;
        }

        /**
         * Start a log reader
         * 
         * @throws GenTestException
         */
        private void startLogReader(String sServer, String sCsName, String sDBMSType, char startType) throws GenTestException {
            if (sCsName == null || sCsName.length() == 0) {
                LOG.logError("Log reader required but none specified");
                throw new GenTestException("fatal error");
            }

            LOG.logInfo(m_sLogTag + "Start the log reader " + sCsName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel, m_sSrcHostName);

            try {
                // Only a cold start (2) passes the CsColdStart position; any other start type
                // sends no position.
                if (startType == (char) 2) {
                    processor.startLogReader(sServer, sCsName, sDBMSType, (char) 2, m_sCsColdStart);
                } else {
                    processor.startLogReader(sServer, sCsName, sDBMSType, (char) 0, null);
                }

            } catch (IOException e) {
                LOG.logError("Error processing start log reader request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Set CS tracing.
         */
        private void setCsTracing(int verbose) {
            LOG.logInfo("i5 CS verbose tracing is being set to " + verbose); // 'verbose'

            OmniServer server = m_omniMetaData.getServerFromLabel(m_sSrcServers[0]);

            connect(server);

            String mbSch = (server.getMetabaseInfo()).getSchema();
            // Rewrites the 'verbose=' line of the RPCS400_01 member, e.g. to 'verbose=3'. Only
            // lines already starting with 'verbose' change, so 0 lines are updated if the member
            // has none.
            String sSql = "update " + mbSch + ".RPCS400_01 SET SRCDTA = 'verbose=" + verbose
                    + "' where SRCDTA like 'verbose%'";

            int updated = executeSQL(sSql);

            LOG.logInfo("Lines in 'cfg' file updated were " + updated);

            if (verbose > 0) // clear out the trace file
            {
                // Emptying CS1TRAC when tracing is turned on means the trace saved later covers
                // only this run.
                sSql = "DELETE from " + mbSch + ".CS1TRAC";

                int deleted = executeSQL(sSql);

                LOG.logInfo("Rows cleared out from the trace file were " + deleted);
            }

            try {
                m_Connection.commit();
            } catch (GdbcSqlException e) {
                LOG.logError("Commit failed; reason=" + e.getMessage());
                throw new GenTestException("fatal error");
            }

            // Runs after the commit. cstrace.out is rewritten each time tracing is turned off.
            if (verbose == 0) // then turning 'OFF' verbose so save trace data to file if any
            {
                getCSTraceFile(mbSch);
            }

            disconnect();
        }

        /**
         * Retrieve all data in the i5 trace file and write it to a file.
         * 
         * @param mbSch the schema of the RPCS400_1 CS
         */
        private void getCSTraceFile(String mbSch) {
            GdbcPreparedStatement stmt = null;
            GdbcResultSet rs = null;
            BufferedWriter writer = null;
            String fileName = null;
            int nLines = 0;

            String sQuery = "SELECT SRCDTA FROM " + mbSch + ".CS1TRAC";

            try {
                stmt = m_Connection.createPreparedStatement(sQuery, GdbcStatement.SQL_QUERY);
                rs = stmt.executeQuery();

                fileName = "cstrace.out";
                // FileWriter without append truncates cstrace.out, so only the latest trace is
                // kept; 1200 is the buffer size in chars.
                writer = new BufferedWriter(new FileWriter(fileName), 1200);

                while (rs.next()) {
                    String traceLine = rs.getCharacter(1);
                    traceLine = StringUtil.trimTrailingSpaces(traceLine);

                    writer.write(traceLine, 0, traceLine.length());
                    writer.newLine();
                    nLines++;
                }

            } catch (GdbcSqlException e) {
                LOG.logError("Error reading the CS trace file; reason=" + e.getMessage());
                throw new GenTestException("Fatal error");
            }

            catch (IOException except) {
                LOG.logError("Error writing trace line to a file; " + "reason=" + except.getMessage());
                throw new GenTestException("Fatal error");
            } finally {
                // Ignore errors at this point
                try {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                } catch (IOException e) {
                    // ignore
                }

                try {
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                } catch (GdbcSqlException e) {
                    // ignore
                }

                try {
                    if (stmt != null) {
                        stmt.close();
                        stmt = null;
                    }
                } catch (GdbcSqlException e) {
                    // ignore
                }

                LOG.logInfo("Number of CS trace line transferred to file " + fileName + " was " + nLines);
            }
        }

        /**
         * Retrieve the name of the journal from a 'cfg' file.
         * 
         * @param mbSch the schema of the RPCS400_1 CS
         * @param csName DBVT01_V6A1 say
         */
        private String getJournalName(String mbSch, String csName) {
            String jrnName[] = null;
            GdbcPreparedStatement stmt = null;
            GdbcResultSet rs = null;
            int nLines = 0;

            String sQuery = "SELECT SRCDTA FROM " + mbSch + "." + csName + " where SRCDTA like 'jr_journal_name%'";

            try {
                stmt = m_Connection.createPreparedStatement(sQuery, GdbcStatement.SQL_QUERY);
                rs = stmt.executeQuery();

                while (rs.next()) {
                    String cfgLine = rs.getCharacter(1);
                    cfgLine = StringUtil.trimTrailingSpaces(cfgLine);

                    // A line 'jr_journal_name=MYJRN' splits into ['jr_journal_name', 'MYJRN'].
                    // With several matching lines only the last is kept, and the line count below
                    // rejects that case.
                    jrnName = cfgLine.split("=");
                    nLines++;
                }

                // Exactly one matching line and exactly one '=' are required, so a value that
                // itself contains '=' is rejected too.
                if (nLines != 1 || jrnName.length != 2) {
                    LOG.logError("Selected more lines than expected or parsing error");
                    throw new GenTestException("Fatal error");
                }

            } catch (GdbcSqlException e) {
                LOG.logError("Error reading the CS configuration file; reason=" + e.getMessage());
                throw new GenTestException("Fatal error");
            }

            finally {
                // Ignore errors at this point
                try {
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                } catch (GdbcSqlException e) {
                    // ignore
                }

                try {
                    if (stmt != null) {
                        stmt.close();
                        stmt = null;
                    }
                } catch (GdbcSqlException e) {
                    // ignore
                }
            }

            return (jrnName[1]);
        }

        /**
         * Register all requests of the test.
         */
        protected void registerRequests() {
            for (String requestName : m_sRequests) {
                registerRequest(requestName);
            }
        }

        /**
         * Register a request.
         * 
         * @param requestName
         */
        private void registerRequest(String requestName) throws GenTestException {
            LOG.logInfo(m_sLogTag + "Register the request " + requestName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                boolean bOK = processor.registerRequest(requestName);

                if (bOK == false) {
                    throw new GenTestException("test error");
                }
            } catch (IOException e) {
                LOG.logError("Error processing register request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Start all requests of the test.
         */
        protected void startRequests() {
            for (String requestName : m_sRequests) {
                startRequest(requestName);
            }
        }

        /**
         * Start a request. If it does not start the rest of the test is bypassed.
         * 
         * @param requestName the name of the request or name, server & table tuple
         */
        private void startRequest(String requestName) throws GenTestException {
            boolean startedOK = false;
            LOG.logInfo(m_sLogTag + "Start the request " + requestName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                String server = null;
                String table = null;

                // Only requests given as NAME(SERVER.TABLE) in RequestNames are in this map. For
                // all others, server and table stay null and the whole request is started.
                if (m_Parameters.m_mapRequestTableList.containsKey(requestName) == true) // request specifies specific table
                {
                    LOG.info("Request '" + requestName + "' contains a selective start");
                    String[] tableList = m_Parameters.m_mapRequestTableList.get(requestName);

                    String[] serverAndTable = getServerAndTable(tableList[0]);

                    server = serverAndTable[0];
                    table = serverAndTable[1];

                    LOG.logInfo("Start is for table " + table + " on server " + server);
                }

                startedOK = processor.startRequest(requestName, m_sReqType, server, table);

                if (startedOK == false) {
                    // A failed start does not throw. Later script steps check m_bBypassTest and
                    // skip their work, while terminateTest still drains, stops and checks results.
                    m_bBypassTest = true; // make sure rest of test is skipped
                }

            } catch (IOException e) {
                LOG.logError("Error processing start request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Subclasses must override this; reaching the base version is fatal for the test.
         */
        protected void runTest() throws GenTestException {
            throw new GenTestException("fatal error: should not be called");
        }

        /**
         * Subclasses must override this; reaching the base version is fatal for the test.
         */
        protected void terminateTest() throws GenTestException {
            throw new GenTestException("fatal error: should not be called");
        }

        /**
         * Wait until the source queue(s) are all cleared. This greatly eliminates the problem of a subsequent test breaking
         * another because of prior transaction(s). When each test drains the system then we know ther are NO pending
         * transactions.
         */
        protected void drainQueues() {
            int WAIT_AFTER_TEST = 20; // add at least this to any wait for a drain
            int DRAIN_WAIT_TIME = m_Parameters.m_nDrainCycleWaitTime;

            // The fixed 20 secs is added to DrainCycleWaitTime; with the default of 10, the first
            // wait is 30 secs before any queue is checked.
            WAIT_AFTER_TEST += DRAIN_WAIT_TIME;

            LOG.logWarning("Waiting " + WAIT_AFTER_TEST + " secs after the completion of the " + "test . . .");

            try {
                Thread.sleep(WAIT_AFTER_TEST * 1000);
            } catch (InterruptedException except) {
                LOG.logError("Test interrupted while waiting; reason=" + except.toString());
                throw new GenTestException("fatal error");
            }

            // Drain queue(s) in metabase of ALL source(s) in this test
            for (int ss = 0; ss < m_sSrcServers.length; ss++) {
                OmniServer srcServer = m_omniMetaData.getServerFromLabel(m_sSrcServers[ss]);

                drainServerQueues(srcServer);
            }

            // Drain queue(s) in metabase of ALL target(s) in this test that are not also sources
            for (int tt = 0; tt < m_sTgtServers.length; tt++) {
                // A server that is both source and target is drained once, in the source loop
                // above.
                if (isLabelInList(m_sTgtServers[tt], m_sSrcServers) == true) {
                    LOG.logInfo("Bypassing server " + m_sTgtServers[tt] + " as it has already " + "been drained.");
                } else {
                    OmniServer trgServer = m_omniMetaData.getServerFromLabel(m_sTgtServers[tt]);

                    // Teradata and MySQL targets are never drained.
                    if ((trgServer.isTeradata() != true) && (trgServer.getDbmsType() != DbmsType.DT_MYSQL)) {
                        drainServerQueues(trgServer);
                    }
                }
            }

        } // drainQueues

        /**
         * 
         * @param label
         * @param list
         * @return true if the label is in the list
         */
        private boolean isLabelInList(String label, String[] list) {
            for (int ii = 0; ii < list.length; ii++) {
                if (label.equals(list[ii])) {
                    return (true);
                }
            }

            return (false);
        }

        /**
         * Wait until the queue(s) are all cleared at the server specified.
         * 
         * @param server of interest
         */
        protected void drainServerQueues(OmniServer server) {
            int DRAIN_SLEEP_SECS = m_Parameters.m_nDrainCycleWaitTime; // wait between checks
            // Number of queue checks that may each be followed by a sleep. With the defaults
            // MaxQueueDrainTime=200 and DrainCycleWaitTime=10 this is 20 attempts, about 200 secs.
            // Integer division drops any remainder, so 205/10 is still 20. A DrainCycleWaitTime of
            // 0 makes this division throw ArithmeticException, so that parameter must be positive.
            int DRAIN_ATTEMPTS = m_Parameters.m_nMaxQueueDrainTime / DRAIN_SLEEP_SECS;

            LOG.logInfo(m_sLogTag + "Drain the queues at server " + server.getLabel() + " - maximum attempts " + DRAIN_ATTEMPTS
                    + " (" + (DRAIN_ATTEMPTS * DRAIN_SLEEP_SECS) + " secs)");

            if (server.isFileSystem() == true) {
                LOG.logWarning("This server is a 'file system' type so no " + "target draining will be done.");
                return;
            }

            connect(server);

            int ii = 0;

            try {
                // The queues are checked before each sleep, so queues that are already empty end
                // the loop without any wait. At most DRAIN_ATTEMPTS+1 checks are made. Running out
                // of attempts does not fail the test; it only sets the warning flag reported in
                // the summary.
                while (true) {
                    if (queuesEmpty(server, m_Connection) == true) {
                        LOG.logInfo("Queues have been completely processed!");
                        break;
                    }

                    if (ii >= DRAIN_ATTEMPTS) {
                        LOG.logError("Maximum number of drain attempts (" + DRAIN_ATTEMPTS + ") has been reached: "
                                + "terminating drain check . . .");
                        m_bWarningOrError = true; // make test report this situation
                        break;
                    }

                    LOG.logWarning("Waiting (" + (ii + 1) + ") " + DRAIN_SLEEP_SECS
                            + " secs for queues to drain - still rows in queue . . .");

                    Thread.sleep(DRAIN_SLEEP_SECS * 1000);
                    ii++;
                }
            } catch (GdbcSqlException e) {
                LOG.logError("Error processiong queue query; reason=" + e.toString());
                throw new GenTestException("fatal error");
            } catch (InterruptedException e) {
                LOG.logError("Test interrupted while waiting; reason=" + e.toString());
                throw new GenTestException("fatal error");
            } finally {
                // Runs on every exit from the loop, including by exception, so the connection
                // opened above is always released.
                disconnect();
            }
        }

        /**
         * Determine whether or not the queues of the server are empty.
         * 
         * @param sourceServer of interest
         * @param gdbcConn connection to the server
         * @return TRUE if the queues are empty
         */
        private boolean queuesEmpty(OmniServer sourceServer, GdbcConnection gdbcConn) throws GdbcSqlException {
            QueueHandlerIF checkQueue = QueueFactory.getQueueHandler(sourceServer);

            if (checkQueue.isQueueEmpty(gdbcConn)) {
                return true;
            }

            return false;
        }

        protected void stopRequests() {
            for (int ii = 0; ii < m_sRequests.length; ii++) {
                stopRequest(m_sRequests[ii]);
            }
        }

        /**
         * Stop an existing request. The stop request might "complete" even though the request is still actively processing
         * transactions, so the status of the request is checked until it is no longer active.
         * 
         * @param requestName the name of the request to be stopped
         */
        private void stopRequest(String requestName) {
            final short PAUSE_AFTER_REQ_STOP = 5;
            final short REQ_SLEEP_SECS = 10;
            final short REQ_CHECK_ATTEMPTS = 20;

            boolean bWaitedTooLong = false;

            LOG.logInfo(m_sLogTag + "Stop request " + requestName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                processor.stopRequest(requestName);

                LOG.logInfo("Waiting " + PAUSE_AFTER_REQ_STOP + " seconds after stopping " + "the request . . .");

                // The request can still report active right after the stop, so the first status
                // check waits for this pause.
                Thread.sleep(PAUSE_AFTER_REQ_STOP * 1000);

                int ii = 0;

                // Loops while statusRequest reports the request active, with at most 20 sleeps of
                // 10 secs (200 secs) after the 5-sec pause. After that the request is logged as
                // UNKNOWN and the test carries on.
                while (processor.statusRequest(requestName)) {
                    if (ii >= REQ_CHECK_ATTEMPTS) {
                        LOG.logError("Waited too long . . . terminating request state check . . .");
                        bWaitedTooLong = true;
                        break;
                    }

                    LOG.logWarning("Request " + requestName + " is still active - will wait " + REQ_SLEEP_SECS
                            + " secs & then check again (" + ii + ") . . .");

                    Thread.sleep(REQ_SLEEP_SECS * 1000);
                    ii++;
                }

                if (bWaitedTooLong == true) {
                    LOG.logError("Request " + requestName + " status is UNKNOWN.");
                } else {
                    LOG.logInfo("Request " + requestName + " seems to be stopped now!");
                }
            } catch (InterruptedException e) {
                LOG.logError("Wait was interrupted during request status; reason=" + e.toString());
                throw new GenTestException("fatal error");
            } catch (IOException e) {
                LOG.logError("Error processiong stop request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Stop all the log readers associated with the source servers. Log readers are only stopped for DB2 servers.
         */
        protected void stopLogReaders() {
            final short PAUSE_AFTER_STOPREADERS = 10;

            for (int ss = 0; ss < m_sSrcServers.length; ss++) {
                LOG.logInfo("Stopping log readers for server " + m_sSrcServers[ss]);

                OmniServer server = m_omniMetaData.getServerFromLabel(m_sSrcServers[ss]);

                if ((server.isDB2() == false)) // for other servers no reader started
                {
                    LOG.logWarning("Stopping of log readers bypassed as not relevant " + "for server " + m_sSrcServers[ss]);
                    continue;
                }

                for (int ii = 0; ii < m_sCsNames.length; ii++) {
                    stopLogReader(m_sSrcServers[ss], m_sCsNames[ii], server.getServerType());
                }
            }

            LOG.logInfo("Waiting " + PAUSE_AFTER_STOPREADERS + " seconds after all log " + "readers stopped. . .");

            try {
                Thread.sleep(PAUSE_AFTER_STOPREADERS * 1000);
            } catch (InterruptedException e) {
                LOG.logError("Wait was interrupted after stopping log readers; " + "reason=" + e.toString());
                throw new GenTestException("fatal error");
            }

            // Tracing is turned off only after every reader has stopped and the pause has passed,
            // so the saved trace covers the whole run.
            if (m_Parameters.m_nCsTrace > 0) // turn off tracing if it was turned on
            {
                setCsTracing(0);
            }
        }

        /**
         * Stop a log reader
         * 
         * @throws GenTestException
         */
        private void stopLogReader(String sServer, String sCsName, String sDBMSType) {
            LOG.logInfo(m_sLogTag + "Stop log reader " + sCsName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel, m_sSrcHostName);

            try {
                processor.stopLogReader(sServer, sCsName, sDBMSType);

            } catch (IOException e) {
                LOG.logError("Error processing stop log reader request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Deregister the list of request(s) of the test
         */
        protected void deregisterRequests() {
            final short PAUSE_AFTER_DEREGISTER = 10;

            for (int ii = 0; ii < m_sRequests.length; ii++) {
                deregisterRequest(m_sRequests[ii]);
            }

            LOG.logInfo("Waiting " + PAUSE_AFTER_DEREGISTER + " seconds after all " + "requests were deregistered. . .");

            try {
                Thread.sleep(PAUSE_AFTER_DEREGISTER * 1000);
            } catch (InterruptedException e) {
                LOG.logError("Wait was interrupted after deregister; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Deregister just one requests
         * 
         * @param requestName the name of the requets to deregister
         */
        private void deregisterRequest(String requestName) {
            LOG.logInfo(m_sLogTag + "Deregister request " + requestName);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                boolean bOK = processor.deregisterRequest(requestName);

                if (bOK == false) {
                    throw new GenTestException("test error");
                }
            } catch (IOException e) {
                LOG.logError("Error processiong deregister request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        protected void shutdownModel() {
            shutdownModelAtHost(m_sSrcHostName);
        }

        /**
         * Shut down the kernel at the specified host.
         * 
         * @param host host to shutdown
         */
        private void shutdownModelAtHost(String host) {
            LOG.logInfo(m_sLogTag + "Shut down the model at host " + host);

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                processor.shutdownKernel(host, m_Parameters.m_bRep1Debug.startsWith("Y") == true);
            } catch (IOException e) {
                LOG.logError("Error processiong kernel shutdown request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Check whether the output from this test matches the expected. Either all mapped columns are compared via the table
         * compare program, or the results of a SQL executed on the source table are compared with the results of the same SQL
         * executed on the target table (or with a prior base run of the target).
         */
        protected void checkResults() {
            boolean bCheckBase = m_Parameters.m_bCheckBase.startsWith("Y");
            int rc = 0;
            String sModel = null;

            LOG.logInfo(m_sLogTag + "Check results");

            sModel = m_sModelName;

            // Status starts as success and below is only ever set to false, directly or through
            // checkResult, runTableCompare, diffFiles, getRequestForMapping and getTargetMapping.
            // One failure therefore decides the test.
            setStatus(true); // assume the best

            if (m_Parameters.m_bCheckTTM == true) // compare all mapped columns
            {
                // Source and target lists are paired by index here, so they must be the same
                // length.
                if (m_sSrcTables.length != m_sTgtTables.length) {
                    LOG.logError("Source and target table lists are NOT the same length.");
                    throw new GenTestException("fatal error");
                }

                LOG.logInfo("Calling the table compare program to check " + m_sTgtTables.length
                        + " source and target table mappings.");

                for (int tt = 0; tt < m_sTgtTables.length; tt++) {
                    if (m_sTgtTables[tt].indexOf(FLAT_FILE) >= 0) {
                        LOG.logWarning("Bypassing result checking because target " + (tt + 1) + " is a flat file");
                        m_bResultsUnknown = true;

                        continue; // none supported yet
                    }

                    boolean mapCheck = false;

                    String[] srcServerAndTable = getServerAndTable(m_sSrcTables[tt]);
                    String[] tgtServerAndTable = getServerAndTable(m_sTgtTables[tt]);

                    String srcServer = srcServerAndTable[0];
                    String tgtServer = tgtServerAndTable[0];

                    String srcTableName = srcServerAndTable[1];
                    String tgtTableName = tgtServerAndTable[1];

                    String request = getRequestForMapping(srcServer, srcTableName, tgtServer, tgtTableName);
                    TgtTableMap mapping = getTargetMapping(srcServer, srcTableName, tgtServer, tgtTableName);

                    // Without a request or a mapping, the pair fails without running the compare
                    // program; the lookup that came back null has already set the status.
                    if (request != null && mapping != null) {
                        mapCheck = runTableCompare("0", srcServer, srcTableName, tgtServer, tgtTableName, request, (tt + 1));
                    } else {
                        mapCheck = false;
                        setStatus(false);
                    }

                    if (mapCheck) {
                        LOG.logInfo(m_sLogTag + "Table compare returned *** OK (or OK with warning) ***");
                    } else {
                        LOG.logError(m_sLogTag + "Table compare returned !!! FAILURE !!!");
                    }

                    // Now let's check the shadows for the source table if any. Note we have no way to check
                    // whether or not the target is correct. All we can say is whether the 'before' values in
                    // the source retained the value they had before the operation was done on the table.

                    String srcHost = m_omniMetaData.getServerFromLabel(srcServer).getParentHost().getLabel();
                    UserTable srcTableObj = getTableObject(srcHost, srcServer, srcTableName);

                    // Shadow comparison runs only for a protected source table with CheckShadow
                    // starting with 'Y'. getTableObject above is fatal if the model lacks the
                    // source table.
                    if (srcTableObj.isProtected() == true && m_Parameters.m_bCheckShadow.startsWith("Y")) {
                        LOG.logInfo("Table " + srcTableName + " is PROTECTED so shadow table " + "comparison will now be done.");
                        mapCheck = runTableCompare("1", srcServer, srcTableName, tgtServer, tgtTableName, request, (tt + 1));

                        if (mapCheck) {
                            LOG.logInfo(m_sLogTag + "Table compare returned *** OK (or OK with warning) ***");
                        } else {
                            LOG.logError(m_sLogTag + "Table compare returned !!! FAILURE !!!");
                        }
                    }

                    if (srcTableObj.isProtected() == true && m_Parameters.m_bCheckShadow.startsWith("N")) {
                        LOG.logWarning("Table " + srcTableName + " is PROTECTED but 'CheckShadow' "
                                + "was set to suppress shadow table comparison!");
                    }
                }

                if (wasSuccessful() == true) {
                    LOG.logInfo(m_sLogTag + "Test Results ***** SUCCESSFUL *****");
                } else {
                    LOG.logError(m_sLogTag + "Test Results !!!!! FAILED !!!!!");
                }

                return;
            }

            int tt;
            int nn = 1;

            if (bCheckBase == false) {
                String srcSql = null;
                String srcOut = null;

                LOG.logInfo("Checking of source vs. target output will be done . . .");

                if (m_sSrcTables.length != m_sTgtTables.length) {
                    LOG.logWarning("Source and target table lists are NOT the same length.");
                }

                int st = 0;

                // If the source and target lists differ in length the first source table is used for every target.

                LOG.logInfo("Get output results for SOURCE tables - number of targets = " + m_sTgtTables.length);

                for (int ss = 0; ss < m_sTgtTables.length; ss++) {
                    // operating on a flat file is pretty much a no-op
                    if (m_sTgtTables[ss].equals(FLAT_FILE)) {
                        LOG.logWarning("Bypassing result checking because target " + (ss + 1) + " is a flat file");
                        m_bResultsUnknown = true;

                        // nn advances for flat-file targets too, so file numbers follow list
                        // position: the third target always uses the _src3 and _trg3 files.
                        nn++;
                        continue; // none supported yet
                    }

                    // For test 'regrtest1' and nn=2 this runs regrtest1_src2.sql and writes
                    // regrtest1_src2.out.
                    srcSql = m_sTestName + "_src" + nn + ".sql";
                    srcOut = m_sTestName + "_src" + nn + ".out";

                    if (m_sSrcTables.length != m_sTgtTables.length) {
                        LOG.logWarning("Number sources (" + m_sSrcTables.length + ") is not equal to targets ("
                                + m_sTgtTables.length + ")");
                        // With lists of different lengths st stays 0, so every target is checked
                        // against the first source table, while output files are still numbered
                        // per target.
                        st = 0;
                    }

                    // Extract server & table name from a fully qualified table name
                    // Some servers do have a schema name with them!!!
                    String[] serverAndTable = getServerAndTable(m_sSrcTables[st]);
                    OmniServer srcServer = m_omniMetaData.getServerFromLabel(serverAndTable[0]);
                    if (srcServer == null) {
                        LOG.logError("The server does not appear to be specified correctly for " + "source table "
                                + m_sSrcTables[st]);
                        throw new GenTestException("fatal error");
                    }

                    checkResult(srcSql, srcOut, sModel, serverAndTable[0], srcServer.getReplicationUser().getUserId());

                    if (m_sSrcTables.length == m_sTgtTables.length) {
                        st++;
                    }

                    nn++;
                }
            } else {
                LOG.logInfo("Checking of target output vs. a prior base run will be done . . .");
            }

            nn = 1;

            String trgSql;
            String trgOut;
            String trgBas;

            LOG.logInfo("Get output results for TARGET tables and compare with source.");

            for (tt = 0; tt < m_sTgtTables.length; tt++) {
                trgSql = m_sTestName + "_trg" + nn + ".sql";
                trgOut = m_sTestName + "_trg" + nn + ".out";
                trgBas = m_sTestName + "_trg" + nn + ".bas";
                String file_1 = null;
                String file_2 = null;

                if (m_sTgtTables[tt].equals(FLAT_FILE)) {
                    LOG.logWarning("Bypassing result checking because target " + (tt + 1) + " is a flat file");
                } else {
                    // The old output is removed first so a file from an earlier run is never
                    // diffed. A false result only means there was no file to delete.
                    boolean bFileDeleted = (new File(trgOut)).delete();

                    LOG.logInfo("Prior target file output results deleted; file=" + trgOut + "(" + bFileDeleted + ").");

                    // Extract server & table name from a fully qualified table name
                    // Some servers do have a schema name with them!!!
                    String[] serverAndTable = getServerAndTable(m_sTgtTables[tt]);

                    if (serverAndTable[0] == null) {
                        LOG.logError("The server does not appear to be specified for " + "target table " + m_sTgtTables[tt]);
                        throw new GenTestException("fatal error");
                    }

                    checkResult(trgSql, trgOut, sModel, serverAndTable[0],
                            m_omniMetaData.getServerFromLabel(serverAndTable[0]).getReplicationUser().getUserId());

                    // Compare the diff of source output versus target output

                    if (bCheckBase == false) {
                        // Yields _src(tt+1).out, the file the source loop above wrote for the same
                        // list position.
                        file_1 = getSourceOutFile(serverAndTable[0], serverAndTable[1], tt);
                    } else {
                        file_1 = trgBas;
                    }
                    file_2 = trgOut;

                    // diffFiles sets the test status itself; rc only keeps the code of the last
                    // target.
                    rc = diffFiles(file_1, file_2);
                }

                nn++;
            }

            if (wasSuccessful() == true) {
                LOG.logInfo(m_sLogTag + "Test Results ***** SUCCESSFUL *****");
            } else {
                LOG.logError(m_sLogTag + "Test Results !!!!! FAILED !!!!!");
            }
        } // checkResults

        /**
         * Retrieve the name of the source output file given a target table. The file name is always the test name + number (1,
         * 2, 3, etc).
         * 
         * @param tgtServer name of target server
         * @param tgtTable name of target table
         * @param trg number of the target (N-1 usually used if loop count is 1-up).
         * @return name of the source output file
         */
        private String getSourceOutFile(String tgtServer, String tgtTable, int trg) {
            TgtTableMap[] ttms;

            if (m_sSrcTables.length != m_sTgtTables.length) {
                return (m_sTestName + "_src" + (trg + 1) + ".out");
            }

            boolean bFound = false;

            ArrayList<TgtTableMap> listMappings = new ArrayList<>();

            for (int rr = 0; rr < m_sRequests.length; rr++) {
                Request request = m_omniMetaData.getRequest(m_sRequests[rr]);
                ttms = request.getTargetTableMappingForTargetServer(tgtServer);

                for (int tt = 0; tt < ttms.length; tt++) {
                    listMappings.add(ttms[tt]);
                }
            }

            ttms = new TgtTableMap[listMappings.size()];
            ttms = listMappings.toArray(ttms);

            // Now that we have a list of all possible mappings find one that associates
            // the target server & table specified with a source 'SourceTables'.

            int nn = 1;
            for (int ii = 0; ii < ttms.length; ii++) {
                if (ttms[ii].getTargetServerLabel().equals(tgtServer) && ttms[ii].getTargetTableName().equals(tgtTable)) {
                    for (int ss = 0; ss < m_sSrcTables.length; ss++) {
                        String[] serverAndTable = getServerAndTable(m_sSrcTables[ss]);

                        if (ttms[ii].getSourceServerLabel().equals(serverAndTable[0])
                                && ttms[ii].getSourceTableName().equals(serverAndTable[1])) {
                            bFound = true;
                            break;
                        }
                        nn++;
                    }
                }

                if (bFound) {
                    break;
                }
            }

            if (bFound == false) {
                LOG.logError("Associated source table not found for target server " + tgtServer + " and " + "table " + tgtTable);
            }

            String srcOut = null;

            // Whatever the search found, the name is always built from the target position; the
            // search above only logs when no listed source maps to this target.
            srcOut = m_sTestName + "_src" + (trg + 1) + ".out";

            return (srcOut);
        } // getSourceOutFile

        /**
         * Check the result of one SQL query by running it and writing its output to a file.
         * 
         * @param sql_in SQL query to execute
         * @param sql_out produced output
         * @param model name of the model to connect to
         * @param server name of server to run on
         * @param user name of user to run as
         */
        private void checkResult(String sql_in, String sql_out, String model, String server, String user) {
            int rc = 0;
            // Builds e.g. 'perl sqlexecm.pl regrtest1_trg1.sql regrtest1_trg1.out MODEL SRV1
            // USER'. The arguments are separated by single blanks and not quoted.
            StringBuffer targetFile = new StringBuffer("perl sqlexecm.pl ");

            targetFile.append(sql_in);
            targetFile.append(" ");
            targetFile.append(sql_out);
            targetFile.append(" ");
            targetFile.append(model);
            targetFile.append(" ");
            targetFile.append(server);
            targetFile.append(" ");
            targetFile.append(user);

            rc = runProcess(targetFile.toString());

            if (rc != 0) {
                setStatus(false);
                LOG.logError("Error processiong script to create an SQL output file");
                // A failed SQL output run is fatal for the test, unlike a failed diff, which only
                // sets the status.
                throw new GenTestException("fatal error");
            }
        }

        /**
         * Execute one call to the 'tablecompare.pl'. This is done here so that if the source table has a shadow table we can
         * call the compare twice - once for the source & target and again for the source shadow table &target shadow table.
         * 
         * @param cmpShad "0" = compare base tables; "1" = compare shadow tables
         * @param srcServer source server label
         * @param srcTableName name of source table
         * @param tgtServer target server label
         * @param tgtTableName target table name
         * @param request request name
         * @param tblmap table mapping number (1-up)
         * @return true if the compare returned 4 or less
         */
        private boolean runTableCompare(String cmpShad, String srcServer, String srcTableName, String tgtServer,
                String tgtTableName, String request, int tblmap) {
            int rc = 0;
            StringBuffer targetFile = new StringBuffer("perl tablecompare.pl ");

            targetFile.append(cmpShad);
            targetFile.append(" ");

            // The model location is the only quoted argument, so it may contain blanks.
            String modelLoc = "\"" + m_sModelLoc + "\"";
            targetFile.append(modelLoc);

            targetFile.append(" ");
            targetFile.append(m_sModelName);
            targetFile.append(" ");
            targetFile.append(srcServer);
            targetFile.append(" ");
            targetFile.append(tgtServer);
            targetFile.append(" ");
            targetFile.append(srcTableName);
            targetFile.append(" ");
            targetFile.append(tgtTableName);
            targetFile.append(" ");
            targetFile.append(request);
            targetFile.append(" ");
            targetFile.append(m_currentTest.getName());
            targetFile.append(" ");
            targetFile.append(tblmap);

            if (cmpShad.compareTo("1") == 0) {
                LOG.logInfo("Comparing the SHADOW tables associated with " + srcTableName + " and " + tgtTableName);
            } else {
                LOG.logInfo("Comparing tables " + srcTableName + " and " + tgtTableName);
            }

            rc = runProcess(targetFile.toString());

            // tablecompare.pl codes: 0 equal, 1 essentially equal, 4 both tables empty (warning
            // only). Any other code fails the test, and 16 or above means the compare itself
            // aborted.
            if ((rc != 0) && (rc != 1) && rc != 4) {
                setStatus(false);

                if (rc >= 16) {
                    LOG.logError("The compare program aborted for some reason.");
                } else {
                    LOG.logError("Tables are NOT equivalent.");
                }
            } else if (rc == 0) {
                LOG.logInfo("Tables are equivalent!");
            } else if (rc == 4) {
                LOG.logWarning("Both tables had 0 zero rows.");
                m_bWarningOrError = true;
            }

            else {
                LOG.logInfo("Tables are essentially equal.");
            }

            if (rc <= 4) {
                return (true);
            } else {
                return (false);
            }
        } // runTableCompare

        /**
         * Run the 'diff' tool on 2 files.
         * 
         * @param file_1 name of first file
         * @param file_2 name of 2nd file
         * @return 0 on success (so if it fails this test is set to unsuccessful)
         */
        private int diffFiles(String file_1, String file_2) {
            int rc = 0;
            StringBuffer diffThem = new StringBuffer("perl regrdiff.pl ");
            diffThem.append(file_1);
            diffThem.append(" ");
            diffThem.append(file_2);

            rc = runProcess(diffThem.toString());

            if (rc != 0) {
                String reason = "UNKNOWN";

                // regrdiff.pl codes: 1 files differ, 2 a file is empty; any other nonzero code is
                // reported as UNKNOWN. Every nonzero code fails the test.
                if (rc == 1) {
                    reason = "files are not equal";
                }

                if (rc == 2) {
                    reason = "a file is empty";
                }

                LOG.logWarning(m_sLogTag + " 'diff' of target file " + file_2 + " indicates FAILURE; reason=" + reason);

                setStatus(false);
            }

            return (rc);
        }

        /**
         * Log the targets associated with a source table.
         * 
         * @param sSrcTable
         */
        private void dumpAssociatedTargets(String sSrcTable) {
            String[] targets = m_TargetMap.get(sSrcTable);

            if (targets == null) {
                LOG.logWarning("Targets not found for this source - why?");
                return;
            }

            LOG.logInfo("Targets associated with " + sSrcTable);

            for (int ii = 0; ii < targets.length; ii++) {
                LOG.logInfo("  TARGET=" + targets[ii]);
            }

        } // dumpAssociatedTargets

        /**
         * Unload the specified model.
         */
        protected void unloadModel() {
            LOG.logInfo(m_sLogTag + "Unload the model " + m_sModel);
            unloadMetadata(m_sModelLoc, m_sModel);
        }

        /**
         * Analyze (parse and extract) what the mapping are for each request.
         * 
         * @param server
         */
        private void analyzeRequestMappings(OmniServer server) {
            // Only the first request is analysed. m_arrSources and m_arrTargets are replaced on
            // each call, one call per source server.
            String requestName = m_sRequests[0];

            LOG.logInfo("-> Source tables associated with server " + server.getLabel() + " and request " + requestName);

            Request request = m_omniMetaData.getRequest(requestName);
            if (request == null) {
                LOG.logError("Request (" + requestName + ") not found in model " + m_omniMetaData.getModelName());
                throw new GenTestException("fatal error");
            }

            m_arrSources = request.getSourceTables((server.getLabel())); // get all sources
            ArrayList<String> targets = new ArrayList<>();

            for (int ss = 0; ss < m_arrSources.length; ss++) {
                saveTableInServer((server.getLabel()), m_arrSources[ss]); // save this server & table name
                TgtTableMap[] mappings = request.getTargetTableMappingForServerAndTable(server.getServerId(), m_arrSources[ss]);
                String[] myTargets = null;

                if (m_arrSources[ss].equals(m_sSrcTables)) {
                    myTargets = new String[mappings.length];
                }

                LOG.logInfo("---> source table " + m_arrSources[ss]);
                for (int tt = 0; tt < mappings.length; tt++) {
                    String target = mappings[tt].getTargetTableName();
                    saveTableInServer(mappings[tt].getTargetServerLabel(), target); // save this server & table name
                    LOG.logInfo("     associated target table = " + target);
                    targets.add(target);

                    if (myTargets != null) {
                        myTargets[tt] = target;
                    }
                } // for list of associated targets

                if (myTargets != null) {
                    m_TargetMap.put(m_arrSources[ss], myTargets);
                }
            } // for list of sources

            m_arrTargets = new String[targets.size()];
            m_arrTargets = targets.toArray(m_arrTargets);

        } // analyzeRequestMappings

        private String getRequestForMapping(String srcServer, String srcTableName, String tgtServer, String tgtTableName) {
            OmniServer srcServerObj, tgtServerObj;
            Request reqObj = null;
            TgtTableMap[] ttms;

            srcServerObj = m_omniMetaData.getServerFromLabel(srcServer);
            if (srcServerObj == null) {
                LOG.logError("Could not locate server associated with label " + srcServer);
                return (null);
            }

            tgtServerObj = m_omniMetaData.getServerFromLabel(tgtServer);
            if (tgtServerObj == null) {
                LOG.logError("Could not locate server associated with label " + tgtServer);
                return (null);
            }

            LOG.logInfo("Checking mapping from source table " + srcTableName + " to target " + tgtTableName);
            LOG.logInfo("  from source server " + srcServerObj.getServerLabel() + " to target server "
                    + tgtServerObj.getServerLabel());

            // Requests are searched in list order; the first one holding a mapping from
            // srcTableName to tgtTableName wins.
            for (int rr = 0; rr < m_sRequests.length; rr++) {
                reqObj = m_omniMetaData.getRequest(m_sRequests[rr]);
                LOG.logInfo("Looking for our mapping in request " + reqObj.getRequestID());

                ttms = reqObj.getTargetTableMappingForServerAndTgtTable(srcServerObj.getServerId(),
                        tgtServerObj.getServerId(), tgtTableName);
                if (ttms == null) {
                    LOG.logInfo("Could not locate any mappings in this request associated with " + "target " + tgtTableName);
                }

                else {
                    for (int tt = 0; tt < ttms.length; tt++) {
                        if (ttms[tt].getSourceTableName().equals(srcTableName)) {
                            LOG.logInfo("Found source " + srcTableName + " and target " + tgtTableName + " in request "
                                    + reqObj.getRequestID());
                            return (reqObj.getRequestID());
                        }
                    }
                }
            }

            // A missing mapping fails the test but does not throw; callers get null.
            setStatus(false);
            LOG.logError("Could not locate mapping in any request: src=" + srcTableName + " to tgt=" + tgtTableName);
            return (null);
        } // getRequestForMapping

        /**
         * Return the mapping between the source (table) and target (table)
         * 
         * @param srcServer
         * @param srcTableName
         * @param tgtServer
         * @param tgtTableName
         * @return the mapping between source and target or null if no mapping was found
         */
        private TgtTableMap getTargetMapping(String srcServer, String srcTableName, String tgtServer, String tgtTableName) {
            OmniServer srcServerObj, tgtServerObj;
            Request reqObj = null;
            TgtTableMap[] ttms;

            srcServerObj = m_omniMetaData.getServerFromLabel(srcServer);
            if (srcServerObj == null) {
                LOG.logError("Could not locate server associated with label " + srcServer);
                return (null);
            }

            tgtServerObj = m_omniMetaData.getServerFromLabel(tgtServer);
            if (tgtServerObj == null) {
                LOG.logError("Could not locate server associated with label " + tgtServer);
                return (null);
            }

            LOG.logInfo("Checking mapping from source table " + srcTableName + " to target " + tgtTableName);
            LOG.logInfo("  from source server " + srcServerObj.getServerLabel() + " to target server "
                    + tgtServerObj.getServerLabel());

            // Same search as getRequestForMapping, so the mapping returned belongs to the request
            // id returned there.
            for (int rr = 0; rr < m_sRequests.length; rr++) {
                reqObj = m_omniMetaData.getRequest(m_sRequests[rr]);
                LOG.logInfo("Looking for our mapping in request " + reqObj.getRequestID());

                ttms = reqObj.getTargetTableMappingForServerAndTgtTable(srcServerObj.getServerId(),
                        tgtServerObj.getServerId(), tgtTableName);
                if (ttms == null) {
                    LOG.logInfo("Could not locate any mappings in this request associated with " + "target " + tgtTableName);
                }

                else {
                    for (int tt = 0; tt < ttms.length; tt++) {
                        if (ttms[tt].getSourceTableName().equals(srcTableName)) {
                            LOG.logInfo("Found mapping associated with  source " + srcTableName + " and target "
                                    + tgtTableName);
                            return (ttms[tt]);
                        }
                    }
                }
            }

            setStatus(false);
            LOG.logError("Could not locate mapping in any request: src=" + srcTableName + " to tgt=" + tgtTableName);
            return (null);
        } // getTargetMapping

        /**
         * 
         * @param tableSpec
         * @return array: [0]server label [1]table, or an empty array if no server label matches
         */
        private String[] getServerAndTable(String tableSpec) {
            String[] serverAndTable = new String[2];
            String serverLabel = "";
            String tableName = "";

            serverAndTable[0] = serverLabel;
            serverAndTable[1] = tableName;

            int server;
            int ss = 0;

            // The first server label the table specification starts with is taken; server labels are
            // expected to look different than tables
            //
            while (ss < m_sSrcServers.length) {
                // Source labels are tried before target labels, and the first label the
                // specification starts with wins. The single character after the label is skipped
                // as the separator: 'SRC1.WHT.SOURCE' with label 'SRC1' gives ['SRC1',
                // 'WHT.SOURCE'].
                if (tableSpec.startsWith(m_sSrcServers[ss]) == true) {
                    server = m_sSrcServers[ss].length();
                    serverLabel = tableSpec.substring(0, server);
                    tableName = tableSpec.substring(server + 1, tableSpec.length());

                    serverAndTable[0] = serverLabel;
                    serverAndTable[1] = tableName;
                    return (serverAndTable);
                }
                ss++;
            }

            int tt = 0;
            while (tt < m_sTgtServers.length) {
                if (tableSpec.startsWith(m_sTgtServers[tt]) == true) {
                    server = m_sTgtServers[tt].length();
                    serverLabel = tableSpec.substring(0, server);
                    tableName = tableSpec.substring(server + 1, tableSpec.length());

                    serverAndTable[0] = serverLabel;
                    serverAndTable[1] = tableName;
                    return (serverAndTable);
                }
                tt++;
            }

            // An unmatched specification yields a zero-length array rather than the two empty
            // strings set above; clearBaseTables reports that case as a syntax error.
            return (new String[0]);
        }

        /**
         * 
         * @param sServer
         * @param sTableName
         */
        private void saveTableInServer(String sServer, String sTableName) {
            ArrayList<String> tables = m_TablesInServer.get(sServer);

            // Tables are appended without a duplicate check, so a table seen twice is listed
            // twice.
            if (tables == null) {
                tables = new ArrayList<>();
                tables.add(sTableName);
                m_TablesInServer.put(sServer, tables);
            } else {
                tables.add(sTableName);
            }
        }

        /**
         * 
         * @param result
         */
        private void setStatus(boolean result) {
            m_bSucceeded = result;
        }

        /**
         * Determine if the server is set for 'cdc' capture.
         * 
         * @param srcServer
         * @return true if the server uses CDC for capture
         */
        private boolean usesCDC(OmniServer srcServer) {
            boolean usesCDC = false;

            usesCDC = ServerProperties.isCaptureFromCdc(srcServer);
            if (usesCDC) {
                LOG.logInfo("Server " + srcServer.getServerLabel() + " uses CDC for capture.");
            }

            return (usesCDC);
        }

        /**
         * Clear the CDC LSN time mapping table of the user database of the first table.
         * 
         * @param server generate table name
         * @param tables
         */
        private void clearLsnTimeMapping(OmniServer server, String tables[]) {
            boolean rc = true;

            // Only the first table decides the user database: the catalog part of its name names
            // the database whose cdc.lsn_time_mapping is cleared.
            String[] serverAndTable = getServerAndTable(tables[0]);

            DbmsEntityName objectName = new DbmsEntityName(serverAndTable[1], server.getDbmsType(), server.getDbmsVersion());

            LOG.logWarning("IMPLEMENATION RESTRICTION: currently only one user database " + "supported: "
                    + objectName.getCatalog());

            // CDC capture jobs run under SQL Server Agent, so the test is aborted when the agent
            // is not running.
            if (OmniServer.isSQLAgentRunning(m_Connection, objectName.getCatalog()) == false) {
                LOG.logError("The SQL Server Agent is NOT running. This test will be " + "aborted.");
                throw new GenTestException("fatal error");
            }

            String lsnTimeMapping = objectName.getCatalog() + ".cdc.lsn_time_mapping";
            clearTable(lsnTimeMapping, server);

        }

        /**
         * Return TRUE if the test has executed successfully to this point.
         * 
         * @return true if test was successful
         */
        boolean wasSuccessful() {
            return (m_bSucceeded);
        }

        /**
         * Return TRUE if a warning or error was issued during processing.
         * 
         * @return true if a warning or error was issued
         */
        boolean wasWarningOrError() {
            return (m_bWarningOrError);
        }

        /**
         * Return TRUE if some result(s) were UNKNOWN because a target is a flat file. In that case we have no way to check the
         * result(s).
         * 
         * @return true if some results were UNKNOWN
         */
        boolean areResultsUnknown() {
            return (m_bResultsUnknown);
        }

        /**
         * Mark the start of the test object, that is, when it started executing.
         */
        void setStart() {
            m_timeStart = new Date();
        }

        /**
         * Mark the end of the test.
         */
        void setFinish() {
            m_timeFinish = new Date();
        }

        /**
         * Determine the elapsed time in minutes of the test. This must have been marked by SetStart & SetFinish.
         * 
         * @return minutes (one min granularity)
         */
        long getElapsedTime() {
            if (m_timeFinish == null) {
                setFinish();
            }

            // Same truncation as the tester: 59,999 ms gives 0 mins.
            return ((m_timeFinish.getTime() - m_timeStart.getTime()) / 60000);
        }

        /**
         * Return the name of the test
         * 
         * @return test name
         */
        String getName() {
            return (m_sTestName);
        }

    }// RegressionTest

    /**
     * Create and drive a ReplicationTest
     */
    private class ReplicationTest extends RegressionTest {
        /**
         * Constructor for the ReplicationTest invokes the parent's (RegressionTest) constructor which will set up some
         * parameters.
         * 
         * @param testName name of the test
         * @throws GenTestException
         */
        ReplicationTest(String testName) {
            super(testName);

            m_sReqType = "REPL";
        } // ReplicationTest ctor

        /**
         * Establish any prerequisites for the next test.
         * 
         * @throws GenTestException
         */
        @Override
        protected void initializeTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->INITIALIZE TEST");

            // Tables are cleared before the populate script runs, and the kernel is started before
            // the readers. The cold-start restart comes after registering and before starting
            // requests, so requests start only once the readers run from the given position.
            loadModel();
            clearTables();
            runPopScript();
            startupModel(); // connect to the model
            startLogReaders();
            registerRequests();
            if (m_bColdStartReplay) {
                restartLogReaders();
            }
            startRequests();
        }

        /**
         * Run the populate script against the source table
         * 
         * @throws GenTestException
         */
        private void runPopScript() throws GenTestException {
            int rc = 0;

            LOG.logInfo(m_sLogTag + "Run script to populate the source tables for a replication test");

            if (m_bBypassTest) {
                LOG.logWarning("Some error was encountered so running the script is bypassed.");
            } else {
                if (m_sPopScript == null || m_sPopScript.length() == 0) {
                    LOG.logWarning("Script to 'populate' was not specified so running the script " + "is bypassed.");
                    return;
                }

                rc = runProcess(m_sPopScript);
            }
        } // runPopScript

        /**
         * The main logic for running the test goes in this method.
         * 
         * @throws GenTestException
         */
        @Override
        protected void runTest() throws GenTestException {
            int rc = 0;

            LOG.logInfo(m_sLogTag + "----->RUN TEST");

            if (m_bBypassTest) {
                LOG.logWarning("Some error was encountered so running of test script is bypassed.");
            } else {
                if (m_sScript != null && m_sScript.length() > 0) {
                    rc = runProcess(m_sScript);
                } else {
                    LOG.logWarning("'RunScript' not specified so no script will be executed.");
                }
            }
        } // runTest

        /**
         * Wrap up the processing associated with this test. Methods called here are generally the inverse of their methods
         * executed before running the test.
         * 
         * @throws GenTestException
         */
        @Override
        protected void terminateTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->TERMINATE TEST");

            // Queues are drained while requests still run, so pending transactions reach the
            // targets first. Results are checked only after the kernel is shut down, and the model
            // is unloaded last.
            drainQueues();
            stopRequests();
            deregisterRequests();
            stopLogReaders();
            shutdownModel();
            checkResults();
            unloadModel();
        }

    } // ReplicationTest

    /**
     * Create and drive a SynchronizationTest
     */
    private class SynchronizationTest extends RegressionTest {
        /**
         * Create a synchronizations test object which is initialized (by the parent's constructor) given the name of the test
         * to get the test information from.
         * 
         * @param testName name of the test
         * @throws GenTestException
         */
        SynchronizationTest(String testName) {
            super(testName);

            m_sReqType = "SYNC";
        }

        /**
         * Prepare the next sychronization test to run.
         * 
         * @throws GenTestException
         */
        @Override
        protected void initializeTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->INITIALIZE TEST");

            loadModel();
            clearTables();
            runPopScript(); // before starting requests!!!
            startupModel();
            startLogReaders();
            registerRequests();
            startRequests();
        }

        /**
         * Run the populate script against the source table
         * 
         * @throws GenTestException
         */
        private void runPopScript() throws GenTestException {
            int rc = 0;

            LOG.logInfo(m_sLogTag + "Run script to populate the source tables for a sync test");

            if (m_bBypassTest) {
                LOG.logWarning("Some error was encountered so running the script is bypassed.");
            } else {
                if (m_sPopScript == null || m_sPopScript.length() == 0) {
                    LOG.logWarning("Script to 'populate' was not specified so running the script " + "is bypassed.");
                    return;
                }

                rc = runProcess(m_sPopScript);
            }
        }

        /**
         * Execute the synchronization test.
         * 
         * @throws GenTestException
         */
        @Override
        protected void runTest() throws GenTestException {
            int rc = 0;

            LOG.logInfo(m_sLogTag + "----->RUN TEST");

            if (m_bBypassTest) {
                LOG.logWarning("Some error was encountered so running of test script is bypassed.");
            } else {
                // Unlike the replication test, the run script is started even when RunScript is
                // empty.
                rc = runProcess(m_sScript);
            }
        }

        /**
         * Wrap up the processing associated with this test.
         * 
         * @throws GenTestException
         */
        @Override
        protected void terminateTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->TERMINATE TEST");
            drainQueues();
            stopRequests();
            deregisterRequests();
            stopLogReaders();
            shutdownModel();
            checkResults();
            unloadModel();
        }

    } // SynchronizationTest

    /**
     * Create and drive a CopyTest
     */
    private class CopyTest extends RegressionTest {
        /**
         * Constructor for the 'copy type' test.
         * 
         * @param testName name of the test
         * @throws GenTestException
         */
        CopyTest(String testName) {
            super(testName);

            m_sReqType = "COPY";
        }

        /**
         * Initialize the copy test. This setup is a little different than the other tests since there is no 'log reader'
         * processing or 'request start' on the source server.
         * 
         * @throws GenTestException
         */
        @Override
        protected void initializeTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->INITIALIZE TEST");

            loadModel();
            // No tables or queues are cleared and no log readers are started; requests are started
            // in runTest.
            runPopScript();
            startupModel();
        }

        /**
         * Run the populate script against the source table
         * 
         * @throws GenTestException
         */
        private void runPopScript() throws GenTestException {
            int rc = 0;

            LOG.logInfo(m_sLogTag + "Run script to populate the source table(s) for a copy test");

            if (m_bBypassTest) {
                LOG.logWarning("Some error was encountered so running the script is bypassed.");
            } else {
                if (m_sPopScript == null || m_sPopScript.length() == 0) {
                    LOG.logWarning("Script to 'populate' was not specified so running the script " + "is bypassed.");
                    return;
                }

                rc = runProcess(m_sPopScript);
            }
        } // runPopScript

        /**
         * The main logic for running the test goes in this method, which starts the requests.
         * 
         * @throws GenTestException
         */
        @Override
        protected void runTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->RUN TEST");

            startRequests();
        }

        /**
         * Wrap up the requirements for this test.
         * 
         * @throws GenTestException
         */
        @Override
        protected void terminateTest() throws GenTestException {
            LOG.logInfo(m_sLogTag + "----->TERMINATE TEST");

            // Copy requests end on their own, so they are awaited instead of being stopped and
            // deregistered.
            waitForRequestsToComplete();
            shutdownModel();
            checkResults();
            unloadModel();
        }

        /**
         * Wait for all the request(s) in a copy test to stop
         */
        private void waitForRequestsToComplete() {
            for (int ii = 0; ii < m_sRequests.length; ii++) {
                waitForRequestToComplete(m_sRequests[ii]);
            }
        } // waitForRequestsToComplete

        /**
         * Wait for the specified request to complete.
         * 
         * @param requestName name of the request to check
         */
        private void waitForRequestToComplete(String requestName) {
            final short REQ_SLEEP_SECS = 15;

            LOG.logInfo(m_sLogTag + "Waiting for request " + requestName + " to complete . . .");

            ClientCommandProcessor processor = new ClientCommandProcessor(PROCESS_ID, m_sModel);

            try {
                // At most MAX_WAITS * REQ_SLEEP_SECS (12.5 mins) is waited for a request to finish.
                //
                final short MAX_WAITS = 50;
                short nWaits = 0;

                while (processor.statusRequest(requestName)) {
                    Thread.sleep(REQ_SLEEP_SECS * 1000);
                    nWaits++;

                    // The count is checked after sleeping, so the 50th sleep ends the loop without
                    // another status call. Hitting the limit is only a warning; the test goes on
                    // as if the request had ended.
                    if (nWaits >= MAX_WAITS) {
                        break;
                    }

                    LOG.logWarning("Request " + requestName + " still seems to be active - will " + "wait " + REQ_SLEEP_SECS
                            + " more seconds & then try again . . .");
                }

                if (nWaits >= MAX_WAITS) {
                    LOG.logWarning("We waited too long - we will assume that request has " + "terminated!");
                } else {
                    LOG.logInfo("Request seems to be stopped now!");
                }
            } catch (InterruptedException e) {
                LOG.logError("Wait was interrupted during request status; reason=" + e.toString());
                throw new GenTestException("fatal error");
            } catch (IOException e) {
                LOG.logError("Error processiong stop request; reason=" + e.toString());
                throw new GenTestException("fatal error");
            }
        }

    }// CopyTest

} // RegressionTester
