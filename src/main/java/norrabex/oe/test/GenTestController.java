package norrabex.oe.test;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DatabaseInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

/**
 * Test controller that starts the configured tests and command processors
 * and waits for all of them to complete.
 */
public class GenTestController extends OeTester
{
	// objects
	private OmniMetaData	m_omniMetaData			= null;
	private TestMetadata	m_metadata				= null;

	// parameters
	private String			m_sInputArgument		= "gentest";
	private String[]		m_sTests				= null;
	private String[]		m_sCommands				= null;
	private int				m_nTests				= 0;
	private static boolean	m_bGenTestNames			= false;
	private int				m_nCommands				= 0;

	private ArrayList<Thread> m_TestThreads			= new ArrayList<Thread>();
	private ArrayList<Thread> m_CmdThreads			= new ArrayList<Thread>();
	private ArrayList<Runnable> m_TestObjects		= new ArrayList<Runnable>();
	private ReentrantLock	m_Sync					= new ReentrantLock();

	private CommandProcessor[]	m_CommandProcessors	= null;

	private GenTestController()
	{
	}

	/**
	 * @param args optional name of the parameters file, without the ".properties" extension
	 */
	public static void main(String[] args)
	{
		long CTLR_SLEEPSECS = 3;
		long CTLR_WAIT_BEFORE_START = 5;

		GenTestController controller = new GenTestController();
		try {

			// Initialize the testing environment, set up logging, set parms
			controller.initializeTestHarness("gentest.log");

			LOG.logInfo("--- START GenTest --- " + new java.util.Date().toString());

			// Did the caller enter a property file name?
			if (args.length != 0) {
				LOG.logInfo("A program argument was entered ---> (" + args[0] + ").");
				controller.m_sInputArgument = args[0];
			}

			controller.readParameters();

			// start all tests
			if (controller.m_nTests != 0) {
				String[] tests = controller.getTestNames();
				for (int ii = 0; ii < tests.length; ii++) {
					if (m_bGenTestNames == true) {
						controller.startTest(ii + 1, tests[ii]);
					} else {
						controller.startTest(tests[ii]);
					}
				}
				LOG.logInfo("Controller waiting for a bit . . .");
				Thread.sleep(CTLR_WAIT_BEFORE_START * 1000);
				controller.beginAllTests();
			}

			// go back and find the metadata object
			if (controller.m_TestObjects == null || controller.m_TestObjects.size() == 0) {
				throw new GenTestException("There seem to be NO tests defined!");
			}

			// Just grab the first object to see if it can retrieve the metadata object.
			GenSqlData test = (GenSqlData) controller.m_TestObjects.get(0);
			controller.createMetadata(test);

			// Create the command processors
			if (controller.m_nCommands > 0) {
				controller.startCommandProcessors();
			}

			// wait for processors to complete
			while (!controller.finished()) {
				Thread.sleep(CTLR_SLEEPSECS * 1000);
			}

		} catch (GenTestException except) {
			except.printStackTrace(OmniLogger.out);
			LOG.logError("GenTest ending abnormally; reason=" + except.toString());
		} catch (Exception except) {
			except.printStackTrace(OmniLogger.out);
			LOG.error("GenTest aborted; reason=" + except.toString(), except);
		}

		LOG.logInfo("--- END GenTest --- " + new java.util.Date().toString());
	}

	/**
	 * @param testName
	 */
	private void startTest(String testName)
	{
		LOG.logInfo("Initializing test " + testName + " . . .");
		Runnable testObject = new GenSqlData(testName, m_Sync);
		m_TestObjects.add(testObject);

		// Start up the tester
		Thread tester = new Thread(testObject);
		tester.start();

		// Wait for initialization
		m_TestThreads.add(tester);
		GenSqlData test = (GenSqlData) testObject;
		waitForTestToInitialize(test);
		if (test.isError()) {
			throw new GenTestException("Test " + test.getTestName() + " encountered an error.");
		}

		// Ensure same model used for all tests
		if (m_omniMetaData == null) {
			m_omniMetaData = test.getMetadata();
		} else if (!m_omniMetaData.getModelInfo().getModelName().equals(test.getMetadata().getModelInfo().getModelName())) {
			LOG.logWarning("Test " + test.getTestName() + " does not use same model as previous test.");
		}
	}

	/**
	 * @param nUserNo
	 * @param sPropertiesName
	 */
	private void startTest(int nUserNo, String sPropertiesName)
	{
		LOG.logInfo("Initializing test for user no " + nUserNo + " . . . with properties " + sPropertiesName);
		Runnable testObject = new GenSqlData(nUserNo, sPropertiesName, m_Sync);
		m_TestObjects.add(testObject);

		// Start up the tester
		Thread tester = new Thread(testObject);
		tester.start();

		// Wait for initialization
		m_TestThreads.add(tester);
		GenSqlData test = (GenSqlData) testObject;
		waitForTestToInitialize(test);
		if (test.isError()) {
			throw new GenTestException("Test " + test.getTestName() + " encountered an error.");
		}

		// Ensure same model used for all tests
		if (m_omniMetaData == null) {
			m_omniMetaData = test.getMetadata();
		} else if (!m_omniMetaData.getModelInfo().getModelName().equals(test.getMetadata().getModelInfo().getModelName())) {
			throw new GenTestException("Test " + test.getTestName() + " does not use same model as previous test.");
		}
	}

	private void startCommandProcessors()
	{
		// Initialize the processors based on the parameters...
		createCommandProcessors();

		// Fire up a thread for each command processor
		for (int ii = 0; ii < m_nCommands; ii++) {
			LOG.logInfo("Starting command processor " + m_CommandProcessors[ii].m_nProcess + " . . . ");
			Runnable testObject = m_CommandProcessors[ii];
			Thread tester = new Thread(testObject);
			tester.start();
			m_CmdThreads.add(tester);
		}
	}

	private void beginAllTests()
	{
		LOG.logInfo("Alerting all tests to begin execution.");

		synchronized (m_Sync) {
			try {
				m_Sync.notifyAll();
			} catch (IllegalMonitorStateException e) {
				throw new GenTestException("Test controller issuing illegal notify.");
			}
		}
	}

	private String[] getTestNames()
	{
		return m_sTests;
	}

	/**
	 * @param testObject
	 */
	private void waitForTestToInitialize(GenSqlData testObject)
	{
		synchronized (testObject) {
			try {
				// The test may have ended its initialization before this wait starts.
				while (!testObject.isInitialized()) {
					testObject.wait();
				}
			} catch (InterruptedException e) {
				throw new GenTestException("Interrupted while waiting for test " + testObject.getTestName() + " to initialize.");
			}
		}
	}

	private boolean finished()
	{
		for (Thread tester : m_TestThreads) {
			if (tester.isAlive() == true) {
				return false;
			}
		}
		for (Thread tester : m_CmdThreads) {
			if (tester.isAlive() == true) {
				return false;
			}
		}

		LOG.logInfo("All tests have completed for script (" + m_sInputArgument + ").");
		return true;

	}

	/**
	 * @param testObject
	 */
	private void createMetadata(GenSqlData testObject)
	{

		OmniServer server = testObject.getSourceServer();

		String m_xMetabaseLib = server.getMetabaseInfo().getSchema();
		String m_xUserName = server.getReplicationUser().getUserId();
		String m_xPassWord = server.getReplicationUser().getPassword();
		String m_xInstallLib = "unknown";

		DatabaseInfo dbmsInfo = server.getDatabaseInfo();
		if (server.isAS400() && dbmsInfo != null) {
			Db2DatabaseInfo db2Info = (Db2DatabaseInfo) dbmsInfo;
			m_xInstallLib = db2Info.getLibraryName();
		}

		m_metadata = new TestMetadata();
		m_metadata.setOmniMetadata(m_omniMetaData);
		m_metadata.setInstallLib(m_xInstallLib);
		m_metadata.setMetabaseLib(m_xMetabaseLib);
		m_metadata.setPass(m_xPassWord);
		m_metadata.setUser(m_xUserName);
		m_metadata.setModelLoc(testObject.getModelLoc());
		m_metadata.setModelName(testObject.getModelName());
		m_metadata.setHostName(testObject.getHostName());

		LOG.logInfo("MODEL to be used by any command processor is (" + testObject.getModelName() + ")");
		return;
	}

	/**
	 * Read the parameters from the generator properties
	 * 
	 * @throws GenTestException
	 */
	private void readParameters()
	{
		final String PROPS_FILE_LOCATION = 	".properties";
		final String NUMTESTS_KEYWORD = 	"num_tests";
		final String DEFAULT_PROPS_KEYWORD =	"default_properties";
		final String GENERATE_TEST_NAMES_KEYWORD = "generate_test_names";
		
		final String COMMANDS_KEYWORD =		"num_cmds";
		String fileName;

		// Set fileName with location of file
		fileName = m_sInputArgument + PROPS_FILE_LOCATION;

		// Retrieve property information
		Properties props = new Properties();
		java.io.FileInputStream testParms = null;
		try {
			LOG.info("Reading file (" + fileName + ") to obtain list of tests.");
			File file = new File(fileName);
			if (!file.exists() || !file.isFile()) {
				LOG.error("File (" + fileName + ") does not exist. Parameters file could not be opened.", null);
				throw new GenTestException("Error opening file (" + fileName + ") ");
			}

			testParms = new java.io.FileInputStream(fileName);
			props.load(testParms);
			testParms.close();
		} catch (java.io.FileNotFoundException x) {
			LOG.error("Test parameters file could not be opened; reason=" + x, x);
			throw new GenTestException("Error opening file (" + fileName + ") ");
		} catch (java.io.IOException x) {
			LOG.error("Test parameters file could not be read; reason=" + x, x);
			throw new GenTestException("Error processing file (" + fileName + ") ");
		}

		// First get necessary property, the number of tests.
		int nTests = 0;
		LOG.logInfo("Looking for the number of tests: " + NUMTESTS_KEYWORD);
		String value = props.getProperty(NUMTESTS_KEYWORD);
		if (value == null) {
			LOG.logError("Required key word " + NUMTESTS_KEYWORD + " not found in properties file.");
			throw new GenTestException("Fatal error");
		}

		nTests = java.lang.Integer.parseInt(value);
		if (nTests == 0) {
			LOG.logWarning("Number of tests specified is " + nTests);
		} else {
			LOG.logInfo("Number of tests specified is " + nTests);
		}
		m_nTests = nTests;
		m_sTests = new String[nTests];

		// Optional default property file name, used for every test
		// that has no property file name of its own.
		LOG.logInfo("Looking for the default properties file name for tests ");
		String sdefaultPropsFileName = props.getProperty(DEFAULT_PROPS_KEYWORD);
		if (sdefaultPropsFileName == null) {
			LOG.logInfo("No default properties file name specified");
		} else {
			LOG.logInfo("Default properties file name specified as " + sdefaultPropsFileName);
		}
		
		// Optional flag telling whether tests are started with generated user numbers
		LOG.logInfo("Looking to see if we should generate test names ");
		String sgenTestNames = props.getProperty(GENERATE_TEST_NAMES_KEYWORD);
		if (sgenTestNames != null && !sgenTestNames.equals("N")) {
			m_bGenTestNames = true;
			LOG.logInfo("We will generate test names");
		} else {
			LOG.logInfo("No need to generate test names");
		}
		
		// Find the properties files associated with each of the tests
		for (int ii = 0; ii < m_nTests; ii++) {
			String test = "test" + (ii+1);
			value = props.getProperty(test);
			if ( value == null ) { // not found
				if ( sdefaultPropsFileName == null ) {
					LOG.logError("Test not specified for '" + test + "'; check file " + m_sInputArgument + " for correctness.");
					throw new GenTestException("Fatal error");
				}
				value = sdefaultPropsFileName; // use the default
			}
			LOG.logInfo(test + " is specified as " + value);
			m_sTests[ii] = value;
		} // end for ii

		// Now look for the commands, if any; if none, then we are done
		int nCmds = 0;
		value = props.getProperty(COMMANDS_KEYWORD);
		if (value == null) {
			return; // no commands specified
		}

		nCmds = java.lang.Integer.parseInt(value);
		if (nCmds == 0) {
			LOG.logWarning("Number of commands specified is " + nCmds);
			return;
		} else {
			LOG.logInfo("Number of commands specified is " + nCmds);
		}
		m_nCommands = nCmds;
		m_sCommands = new String[nCmds];

		// Find the property file name for each of the commands
		for (int ii = 0; ii < m_nCommands; ii++) {
			String cmdFile = "command" + (ii+1);
			value = props.getProperty(cmdFile);
			if ( value == null ) {
				LOG.logError("Command file not specified for '" + cmdFile + "'; check file " + m_sInputArgument + " for correctness.");
				throw new GenTestException("Fatal error");
			}
			LOG.logInfo(cmdFile + " is specified as " + value);
			m_sCommands[ii] = value;
		} // end for ii
		
		return;
	}

	void createCommandProcessors()
	{
		m_CommandProcessors = new CommandProcessor[m_nCommands];
		
		for (int ii = 0; ii < m_nCommands; ii++) {
			
			// read parameters for this command
			readCommandParameters(ii, m_sCommands[ii]);
		} // end for ii

	}

	/**
	 * @param cs change selector name
	 * @return false only for the UDB change selectors, true otherwise (also when no name is given)
	 */
	private boolean isAS400(String cs)
	{
		if ( cs == null ) {
			return true;
		}
		
		if ( cs.equals("DB2CS1") || cs.equals("UDBCS1")) {
			return false;
		}
		return true;
	}

	/**
	 * Read the command parameters and create the CommandProcessor object.
	 * 
	 * @throws GenTestException
	 */
	private void readCommandParameters(int number, String cmdFileName)
	{
		final String PROPS_FILE_LOCATION = 	".properties";
		final String CMDTYPE_KEYWORD =		"Command";
		final String RUNTIME_KEYWORD =		"RunTime";
		final String CMDSLEEP_KEYWORD =		"CmdSleepTime";
		final String CMDWAIT_KEYWORD =		"CmdWaitTime";
		final String HOSTNAME_KEYWORD =		"HostName";
		final String SERVER_LABEL_KEYWORD =	"ServerLabel";
		final String JRNNAME_KEYWORD =		"JrnName";
		final String CSNAME_KEYWORD =		"CsName";
		final String CSSHUTDOWN_KEYWORD =	"CsShutdown";
		final String REQUEST_KEYWORD =		"Request";
		final String DIRLOC_KEYWORD =		"DirLoc";
		final String RSMLOC_KEYWORD =		"RsmLoc";
		final String COMPNAME_KEYWORD =		"CompName";
		final String SQLSTMTS_KEYWORD =		"SQLStatements";
		final String SERVICE_NAME_KEYWORD =	"ServiceName";
		String fileName;

		// Set fileName with location of file
		fileName = cmdFileName + PROPS_FILE_LOCATION;

		// Retrieve property information
		Properties props = new Properties();
		java.io.FileInputStream testParms = null;
		int process = number+1;
		
		try {
			LOG.info("Reading file (" + fileName + ") to obtain command information.");
			File file = new File(fileName);
			if (!file.exists() || !file.isFile()) {
				LOG.error("File (" + fileName + ") does not exist. Parameters file could not be opened.", null);
				throw new GenTestException("Error opening file (" + fileName + ") ");
			}

			testParms = new java.io.FileInputStream(fileName);
			props.load(testParms);
			testParms.close();
		} catch (java.io.FileNotFoundException x) {
			LOG.error("Command parameters file could not be opened; reason=" + x, x);
			throw new GenTestException("Error opening file (" + fileName + ") ");
		} catch (java.io.IOException x) {
			LOG.error("Command parameters file could not be read; reason=" + x, x);
			throw new GenTestException("Error processing file (" + fileName + ") ");
		}

		// declare local values
		int nCmdType = 0;
		int nRunTime = 10;	// interval in minutes
		int nSleepTime = 2; // interval in minutes
		int nWaitTime = 2; // interval in minutes
		
		String sHostName = null;
		String sJrnName = null;
		String sCsName = null;
		String sCsShutdown = null;
		String sRequest = null;
		String sCompName = null;
		String sStmts = null;
		String sCmdString = null;
		String sServerLabel = null;
		String sDirLoc = null;
		String sRsmLoc = null;
		String sServiceName = null;
		
		// First get necessary property, the command type.
		String value = props.getProperty(CMDTYPE_KEYWORD);
		if (value == null) {
			LOG.logError("Required key word " + CMDTYPE_KEYWORD + " not found in properties file.");
			throw new GenTestException("Fatal error");
		}

		if ( value.equals("jrn_switch")) {
			nCmdType = CommandProcessor.CMD_JRN_SWITCH;
		} else if ( value.equals("jrn_reset") ) {
			nCmdType = CommandProcessor.CMD_JRN_RESET;
		} else if ( value.equals("cs_stopstart") ) {
			nCmdType = CommandProcessor.CMD_CS_STOPSTART;
		} else if ( value.equals("req_stopstart") ) {
			nCmdType = CommandProcessor.CMD_REQ_STOPSTART;
		} else if ( value.equals("kernel_stopstart") ) {
			nCmdType = CommandProcessor.CMD_KERNEL_STOPSTART;
		} else if ( value.equals("listener_stopstart") ) {
			nCmdType = CommandProcessor.CMD_LISTENER_STOPSTART;
		} else if ( value.equals("model_updater") ) {
			nCmdType = CommandProcessor.CMD_MODEL_UPDATER;
		} else if ( value.equals("run_sql") ) {
			nCmdType = CommandProcessor.CMD_RUN_SQL;
		} else if ( value.equals("con_reset") ) {
			nCmdType = CommandProcessor.CMD_CON_RESET;
		} else if ( value.equals("con_drop") ) {
			nCmdType = CommandProcessor.CMD_CON_DROP;
		} else {
			
			// Any other value must be a command enclosed in double quotes,
			// which is then run as a system command.
			
			sCmdString = getSystemCommand(value);
			if ( sCmdString == null ) {
				LOG.logError("The command type of (" + value + ") is not recognized.");
				throw new GenTestException("Fatal error");
			}
			nCmdType = CommandProcessor.CMD_SYSTEM;
			LOG.logInfo("The 'Command' type will be executed itself as a command.");
		}
		LOG.logInfo("Command type is " + value);

		// Get the run time
		value = props.getProperty(RUNTIME_KEYWORD);
		if (value == null) {
			LOG.logWarning("Run time duration defaulting to " + nRunTime);
		} else {
			LOG.logInfo("PARM " + RUNTIME_KEYWORD + " set to " + value);
			nRunTime = GenSqlParameters.parseRunTime(value);
			LOG.logInfo("TEST DURATION: " + nRunTime + " minute(s).");
		}
		
		// Get the command sleep time
		value = props.getProperty(CMDSLEEP_KEYWORD);
		if (value == null) {
			LOG.logWarning("Command sleep time defaulting to " + nSleepTime);
		} else {
			LOG.logInfo("PARM " + CMDSLEEP_KEYWORD + " set to " + value);
			nSleepTime = java.lang.Integer.parseInt(value);
		}
		
		// Get the command wait time
		value = props.getProperty(CMDWAIT_KEYWORD);
		if (value == null) {
			LOG.logWarning("Command wait time defaulting to " + nWaitTime);
		} else {
			LOG.logInfo("PARM " + CMDWAIT_KEYWORD + " set to " + value);
			nWaitTime = java.lang.Integer.parseInt(value);
		}

		// Get the label of the server associated with this command
		value = props.getProperty(SERVER_LABEL_KEYWORD);
		if (value == null) {
			sServerLabel = null;
		} else {
			LOG.logInfo("PARM " + SERVER_LABEL_KEYWORD + " set to " + value);
			sServerLabel = value;
			OmniServer server = m_omniMetaData.getServerFromLabel(sServerLabel);
			if ( server == null ) {
				LOG.logError("Server with label " + sServerLabel + " could not be found in the model");
				throw new GenTestException("Fatal error");						
			} else {
				m_metadata.m_sUser = server.getReplicationUser().getUserId(); // reset replication user ID
				m_metadata.m_sPass = server.getReplicationUser().getPassword();
				LOG.logWarning("Replication user has been set to " + m_metadata.m_sUser + " from server " + sServerLabel);
			}
		}
		
		// Get the host name of the server
		value = props.getProperty(HOSTNAME_KEYWORD);
		if ((value == null) &&
			((nCmdType == CommandProcessor.CMD_JRN_RESET) ||
			 (nCmdType == CommandProcessor.CMD_JRN_SWITCH) ||
			 (nCmdType == CommandProcessor.CMD_REQ_STOPSTART) ||
			 (nCmdType == CommandProcessor.CMD_KERNEL_STOPSTART) ||
			 (nCmdType == CommandProcessor.CMD_CON_RESET)) ) {
			LOG.logError(HOSTNAME_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else {
			LOG.logInfo("PARM " + HOSTNAME_KEYWORD + " set to " + value);
			sHostName = value;
		}

		// Get the name of the journal
		value = props.getProperty(JRNNAME_KEYWORD);
		if ((value == null) &&
			((nCmdType == CommandProcessor.CMD_JRN_RESET) ||
			 (nCmdType == CommandProcessor.CMD_JRN_SWITCH)) ) {
			LOG.logError(JRNNAME_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + JRNNAME_KEYWORD + " set to " + value);
		}
		sJrnName = value;

		// Get the name of the change selector
		value = props.getProperty(CSNAME_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_CS_STOPSTART) ) {
			LOG.logError(CSNAME_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + CSNAME_KEYWORD + " set to " + value);
		}
		sCsName = value;

		// Get the change selector shutdown method
		value = props.getProperty(CSSHUTDOWN_KEYWORD);
		if (value == null) {
			// The default depends on whether the change selector runs on AS/400
			if ( isAS400(sCsName) ) {
				LOG.logInfo("CsShutdown is defaulting to 'mixed'");
				sCsShutdown = "mixed";
			} else {
				LOG.logInfo("CsShutdown is defaulting to 'normal'");
				sCsShutdown = "normal";				
			}
		} else {
			if ((value.equals(CommandProcessor.CS_SHUTDOWN_ENDJOB))==false &&
					(value.equals(CommandProcessor.CS_SHUTDOWN_MIXED))==false &&
					(value.equals(CommandProcessor.CS_SHUTDOWN_NORMAL))==false ) {
				LOG.logError("Parameter " + CSSHUTDOWN_KEYWORD + " value (" + value + ") is incorrect.");
				throw new GenTestException("Fatal error");
			} else {
				LOG.logInfo("PARM " + CSSHUTDOWN_KEYWORD + " set to " + value);
				sCsShutdown = value;
			}
		}
		
		// Get the name of the request
		value = props.getProperty(REQUEST_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_REQ_STOPSTART) ) {
			LOG.logError(REQUEST_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + REQUEST_KEYWORD + " set to " + value);
		}
		sRequest = value;

		// Get the name of the component name(s)
		value = props.getProperty(COMPNAME_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_CON_RESET) ) {
			LOG.logError(COMPNAME_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + COMPNAME_KEYWORD + " set to " + value);
		}
		sCompName = value;

		// Get the SQL statement(s) to execute
		value = props.getProperty(SQLSTMTS_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_RUN_SQL) ) {
			LOG.logError(SQLSTMTS_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + SQLSTMTS_KEYWORD + " set to " + value);
		}
		sStmts = value;

		// Get the directory location if a model update
		value = props.getProperty(DIRLOC_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_MODEL_UPDATER) ) {
			LOG.logError(DIRLOC_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + DIRLOC_KEYWORD + " set to " + value);
		}
		sDirLoc = value;
		
		// Get the resume location if a model update
		value = props.getProperty(RSMLOC_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_MODEL_UPDATER) ) {
			LOG.logError(RSMLOC_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + RSMLOC_KEYWORD + " set to " + value);
		}
		sRsmLoc = value;
		
		// Get the name of the service if a Listener stop/start
		value = props.getProperty(SERVICE_NAME_KEYWORD);
		if ((value == null) &&
			(nCmdType == CommandProcessor.CMD_LISTENER_STOPSTART) ) {
			LOG.logError(SERVICE_NAME_KEYWORD + " is required but was not specified");
			throw new GenTestException("Fatal error");
		} else if ( value != null ) {
			LOG.logInfo("PARM " + SERVICE_NAME_KEYWORD + " set to " + value);
		}
		sServiceName = value;
		
		// Now that we have all the necessary parameters, create the processor
		if (nCmdType == CommandProcessor.CMD_CS_STOPSTART) {
			if ( isAS400(sCsName) == false ) {
				m_CommandProcessors[number] = new CSCommandProcessor(process,m_metadata);
			} else {
				m_CommandProcessors[number] = new AS400CSCommandProcessor(process,m_metadata);
			}
		} else if (nCmdType == CommandProcessor.CMD_REQ_STOPSTART) {
			m_CommandProcessors[number] = new RequestCommandProcessor(process,m_metadata);
		}  else if (nCmdType == CommandProcessor.CMD_KERNEL_STOPSTART) {
			m_CommandProcessors[number] = new KernelCommandProcessor(process,m_metadata);
		}  else if (nCmdType == CommandProcessor.CMD_LISTENER_STOPSTART) {
			m_CommandProcessors[number] = new ListenerCommandProcessor(process,m_metadata);
		}  else if (nCmdType == CommandProcessor.CMD_MODEL_UPDATER) {
			m_CommandProcessors[number] = new ModelUpdateCommandProcessor(process,m_metadata);
		} else if (nCmdType == CommandProcessor.CMD_RUN_SQL) {
			m_CommandProcessors[number] = new SQLCommandProcessor(process,m_metadata);
		} else if (nCmdType == CommandProcessor.CMD_CON_RESET) {
			m_CommandProcessors[number] = new ResetConnectionCommandProcessor(process,m_metadata);
		} else if (nCmdType == CommandProcessor.CMD_CON_DROP) {
			m_CommandProcessors[number] = new DropConnectionCommandProcessor(process,m_metadata);
		} else if (nCmdType == CommandProcessor.CMD_JRN_SWITCH) {
			AS400CommandProcessor as400Processor = new AS400CommandProcessor(process,m_metadata);
			m_CommandProcessors[number] = as400Processor;
			String cmd = "CHGJRN JRN(" + sJrnName + ") JRNRCV(*GEN)";
			as400Processor.setCommand(cmd);
			if ( sServerLabel != null ) {
				String aspgrp = m_omniMetaData.getServerFromLabel(sServerLabel).getASPGRPName();
				as400Processor.setASPGRP(aspgrp);
			}
		} else if (nCmdType == CommandProcessor.CMD_JRN_RESET) {
			AS400CommandProcessor as400Processor = new AS400CommandProcessor(process,m_metadata);
			m_CommandProcessors[number] = as400Processor;
			String cmd = "CHGJRN JRN(" + sJrnName + ") JRNRCV(*GEN) SEQOPT(*RESET)";
			as400Processor.setCommand(cmd);
			if ( sServerLabel != null ) {
				String aspgrp = m_omniMetaData.getServerFromLabel(sServerLabel).getASPGRPName();
				as400Processor.setASPGRP(aspgrp);
			}
		} else if (nCmdType == CommandProcessor.CMD_SYSTEM) {
			SystemCommandProcessor sysProcessor = new SystemCommandProcessor(process,m_metadata);
			m_CommandProcessors[number] = sysProcessor;
			sysProcessor.setCommand(sCmdString);
		} else {
			LOG.logError("Unknown processor type " + nCmdType);
			throw new GenTestException("Fatal error");
		}

		// Set the parm values
		m_CommandProcessors[number].setRunTime(nRunTime);
		m_CommandProcessors[number].setSleepTime(nSleepTime);
		m_CommandProcessors[number].setWaitTime(nWaitTime);
		m_CommandProcessors[number].setHostName(sHostName);
		m_CommandProcessors[number].setServerLabel(sServerLabel);
		m_CommandProcessors[number].setJrnName(sJrnName);
		m_CommandProcessors[number].setCsName(sCsName);
		m_CommandProcessors[number].setCsShutdown(sCsShutdown);
		m_CommandProcessors[number].setRequestName(sRequest);
		m_CommandProcessors[number].setCompName(sCompName);
		m_CommandProcessors[number].setSQLStatements(sStmts);
		m_CommandProcessors[number].setDirLoc(sDirLoc);
		m_CommandProcessors[number].setRsmLoc(sRsmLoc);
		m_CommandProcessors[number].setServiceName(sServiceName);
		return;
	}
	
	/**
	 * @param cmdString enclosed in double quotes
	 * @return the same command string but the double quotes stripped
	 */
	private String getSystemCommand(String cmdString)
	{
		int last = cmdString.length() - 1;
		if ( cmdString.charAt(0) == '\"' && cmdString.charAt(last) == '\"' ) { // double quotes?
			String command = cmdString.substring(1, last);
			return command;
		}
		return null;
	}

	private class TestMetadata
	{
		// Variables
		private OmniMetaData	m_omniMetadata	= null;
		private String			m_sModelLoc		= null;
		private String			m_sModelName	= null;
		private String			m_sHostName		= null;
		private String			m_sUser			= null;
		private String			m_sPass			= null;
		private String			m_sMetabaseLib	= null;
		private String			m_sInstallLib	= null;

		String getInstallLib()
		{
			return m_sInstallLib;
		}

		void setInstallLib(String installLib)
		{
			m_sInstallLib = installLib;
		}

		String getMetabaseLib()
		{
			return m_sMetabaseLib;
		}

		void setMetabaseLib(String metabaseLib)
		{
			m_sMetabaseLib = metabaseLib;
		}

		String getPass()
		{
			return m_sPass;
		}

		void setPass(String pass)
		{
			m_sPass = pass;
		}

		String getUser()
		{
			return m_sUser;
		}

		void setUser(String user)
		{
			m_sUser = user;
		}

		String getModelName()
		{
			return m_sModelName;
		}

		void setModelName(String modelName)
		{
			m_sModelName = modelName;
		}

		String getHostName()
		{
			return m_sHostName;
		}

		void setHostName(String hostName)
		{
			m_sHostName = hostName;
		}

		public String getModelLoc()
		{
			return m_sModelLoc;
		}

		public void setModelLoc(String modelLoc)
		{
			m_sModelLoc = modelLoc;
		}

		public OmniMetaData getOmniMetadata()
		{
			return m_omniMetaData;
		}

		public void setOmniMetadata(OmniMetaData metadata)
		{
			m_omniMetaData = metadata;
		}
	}

	/*
	 * 
	 * Sub-classes to execute a particular console command(s)
	 * 
	 */

	private class CommandProcessor implements Runnable
	{
		final static int	CMD_JRN_SWITCH			= 1;
		final static int	CMD_JRN_RESET			= 2;
		final static int	CMD_CS_STOPSTART		= 3;
		final static int	CMD_REQ_STOPSTART		= 4;
		final static int	CMD_CON_RESET			= 5;
		final static int	CMD_CON_DROP			= 6;
		final static int	CMD_SYSTEM				= 7;
		final static int	CMD_KERNEL_STOPSTART	= 8;
		final static int	CMD_LISTENER_STOPSTART	= 9;
		final static int	CMD_MODEL_UPDATER		= 10;
		final static int	CMD_RUN_SQL				= 11;

		final static String	CS_SHUTDOWN_MIXED		= "mixed";
		final static String	CS_SHUTDOWN_NORMAL		= "normal";
		final static String	CS_SHUTDOWN_ENDJOB		= "endjob";

		AS400				m_hostConnection		= null;
		Connection			m_sqlConnection			= null;

		OmniMetaData		m_cmdMetadata			= null;

		String				m_sModelLoc				= null;
		String				m_sModelName			= null;
		String				m_sHostName				= null;
		String				m_sServerLabel			= null;
		String				m_sRequestName			= null;
		String[]			m_sCompNames			= null;
		String				m_sSQLStatements		= null;
		String				m_sDirLoc				= null;
		String				m_sRsmLoc				= null;
		String				m_sUserName				= null;
		String				m_sUserPass				= null;

		int					m_nRunTime				= 0;
		int					m_nSleep				= 0;
		int					m_nWait					= 0;

		String				m_sJrnName				= null;
		String				m_sCsName				= null;
		String				m_sCsShutdown			= null;
		String				m_sServiceName			= null;
		
		int					m_nProcess				= 0;

		private long		m_tStart				= new java.util.Date().getTime();

		String				m_sResponse				= null;
		String				m_sStdOut				= null;
		String				m_sStdErr				= null;

		private CommandProcessor(int process, TestMetadata metadata)
		{
			m_cmdMetadata = metadata.getOmniMetadata();
			m_sUserName = metadata.getUser();
			m_sUserPass = metadata.getPass();
			m_sModelLoc = metadata.getModelLoc();
			m_sModelName = metadata.getModelName();
			m_sHostName = metadata.getHostName();
			m_nProcess = process;
			
			LOG.logInfo("Processor " + process + " is using model " + m_sModelName + " for user " + m_sUserName + " at host " + m_sHostName);
		}

		String getStdOut()
		{
			return m_sStdOut;
		}

		String getStdErr()
		{
			return m_sStdErr;
		}

		void setRunTime(int duration)
		{
			m_nRunTime = duration;
		}

		void setSleepTime(int sleep)
		{
			m_nSleep = sleep;
		}

		void setWaitTime(int wait)
		{
			m_nWait = wait;
		}

		void setHostName(String name)
		{
			m_sHostName = name;
		}

		void setServerLabel(String server)
		{
			m_sServerLabel = server;
		}

		void setJrnName(String name)
		{
			m_sJrnName = name;
		}

		void setCsName(String name)
		{
			m_sCsName = name;
		}

		void setCsShutdown(String value)
		{
			m_sCsShutdown = value;
		}

		void setRequestName(String req)
		{
			m_sRequestName = req;
		}

		/**
		 * @param comp comma-separated list of component names
		 */
		void setCompName(String comp)
		{
			if ( comp == null ) {
				return;
			}
			m_sCompNames = comp.split(",");
		}

		void setSQLStatements(String stmts)
		{
			m_sSQLStatements = stmts;
		}
		
		void setDirLoc(String dirloc)
		{
			m_sDirLoc = dirloc;
		}
		
		void setRsmLoc(String rsmloc)
		{
			m_sRsmLoc = rsmloc;
		}
		
		void setServiceName(String name)
		{
			m_sServiceName = name;
		}
		
		/**
		 * Runs a command on the local system and logs its output.
		 * 
		 * @param command
		 */
		void submitCommand(String command)
		{
			int rc = 0;
			String cmdText = command;
			
			LOG.logInfo("Executing command (" + cmdText + ").");
			
			// Execute the command.
			Runtime cmd = Runtime.getRuntime();
			try {
				Process cmp = cmd.exec(cmdText);
				
				String sMessages = getCommandOutput(cmp.getInputStream());
				m_sStdOut = sMessages;
				if ( sMessages.length() > 0 ) {
					LOG.logInfo("Command output follows:");
					LOG.logInfo(sMessages);
				}
				
				String sStdErr = getCommandOutput(cmp.getErrorStream());
				if ( sStdErr.length() > 0 ) {
					LOG.logInfo("Command issued the following standard error message:");
					LOG.logInfo(sStdErr);
					m_sStdErr = sStdErr;
				}
				
				rc = cmp.waitFor();
				if ( rc != 0 ) {
					LOG.logError("Command returned " + rc);
				}
			} catch (IOException except) {
				LOG.logError("I/O error occurred executing command; reason=" + except.toString());
			} catch (InterruptedException except) {
				LOG.logError("Command was interrupted; reason=" + except.toString());
			}
		}
		
		/**
		 * Collects the output of the command for display
		 * 
		 * @param is the input stream containing the command output
		 * @return
		 * @throws InterruptedException
		 */
		private String getCommandOutput( InputStream is )
			throws InterruptedException 
		{
			StringBuffer sOutput = new StringBuffer(512);
			String sLine;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				while (null != (sLine = reader.readLine())) {
					sOutput.append(sLine).append("\n");
				}
				is.close();
			} catch (IOException except) {
				LOG.logError("I/O error getting command output; reason=" + except.getMessage());
				throw new InterruptedException(except.toString());
			}

			return (sOutput.toString());
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
		}

		/**
		 * @return false once the configured run time in minutes has elapsed
		 */
		boolean isJobActive()
		{
			final int milliMinutes = 60000;
			java.util.Date now = new java.util.Date();
			long elapsed = now.getTime() - m_tStart;
			if (elapsed >= milliMinutes * m_nRunTime) {
				LOG.logInfo("Maximum elapsed time (" + m_nRunTime + ") in minutes has been reached!");
				return false;
			}
			return true;
		}

		/**
		 * @return true if the connection could not be made
		 */
		boolean connect()
		{
			String host;
			String user;
			String password;

			boolean bError = true;

			// Hostname
			if ((m_sHostName == null) || (m_sHostName.length() == 0)) {
				m_sHostName = "localhost";
			}
			host = m_sHostName;

			// User name and password required
			if ((m_sUserName == null) || (m_sUserPass == null) || (m_sUserName.length() == 0) || (m_sUserPass.length() == 0)) {
				m_sResponse = "User name and/or password required for login are missing or specified incorrectly.";
				LOG.logError(m_sResponse);
				return bError;
			}
			user = m_sUserName;
			password = m_sUserPass;

			LOG.logInfo("Connecting to host (" + host + ") as user (" + user + ").");
			m_hostConnection = new AS400(host, user, password);
			AS400.setPasswordExpirationWarningDays(-1);
			
			try {
				m_hostConnection.validateSignon(user, password);
				bError = false;
			} catch (AS400SecurityException except) {
				m_sResponse = except.getMessage();
				LOG.logInfo("AS400 connection attempt encountered a security error; reason:" + except.getMessage());
			} catch (java.io.IOException except) {
				m_sResponse = except.getMessage();
				LOG.logInfo("Connection to AS/400 host failed; reason:" + except.getMessage());
				LOG.logWarning("Check the host name for correctness.");
			} catch (Exception except) {
				m_sResponse = except.getMessage();
				LOG.logInfo("Connection to AS/400 host failed; reason:" + except.getMessage());
				LOG.logWarning("Check to ensure all signon parameters are specified and are correct.");
			}
			
			if (!bError) {
				LOG.logInfo("Connection successful.");				
			}
			return bError;
		}

		/**
		 * @throws SQLException
		 */
		void disconnect() throws SQLException
		{
			if (m_sqlConnection != null) {
				m_sqlConnection.close();
				m_sqlConnection = null;
			}

			if (m_hostConnection == null) {
				return;
			}

			LOG.logInfo("Disconnecting from the host " + m_sHostName);
			
			m_hostConnection.disconnectAllServices();
		}

		/**
		 * @param command
		 * @return true if the command failed
		 */
		boolean processHostCommand(String command)
		{
			boolean bOK = false;

			CommandCall commandCall = new CommandCall(m_hostConnection);

			try {
				LOG.logInfo("Processing command: " + command);
				bOK = commandCall.run(command);
				if (bOK == false) {
					LOG.logError("Command failed.");
				}
				m_sResponse = showMessages(commandCall);
				if (m_sResponse == null || m_sResponse.length() == 0) {
					m_sResponse = "Command processed.";
				}
			} catch (Exception except) {
				String sMsg = "Error executing host command; reason=" + except.toString();
				LOG.logError(sMsg);
				m_sResponse = sMsg;
			}

			commandCall = null;

			if (bOK) {
				return false;
			}
			return true;
		}

		/**
		 * @param command
		 * @return all message texts of the command, concatenated
		 */
		private String showMessages(CommandCall command)
		{
			StringBuffer msgs = new StringBuffer();
			AS400Message[] messageList = command.getMessageList();

			for (int i = 0; i < messageList.length; i++) {
				// Show each message.
				String msg = messageList[i].getText();
				LOG.logInfo("Command output: " + msg);
				msgs.append(msg);
			}
			return msgs.toString();
		}
	}

	/**
	 * The purpose of this class is to execute any system-specific command
	 * specified as a quote-delimited string. No connection to any host is
	 * necessary.
	 */
	private class SystemCommandProcessor extends CommandProcessor
	{
		private String m_sCommand = null;
		
		/**
		 * @param process
		 * @param metadata
		 */
		SystemCommandProcessor(int process, TestMetadata metadata)
		{
			super(process, metadata);
		}

		/**
		 * @param cmd
		 */
		void setCommand(String cmd)
		{
			m_sCommand = cmd;
		}
		
		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			LOG.logInfo("'System Command' processor has started.");
			
			try {
				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					submitCommand(m_sCommand);
					Thread.sleep(m_nWait * 60 * 1000);
				}
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}
	}

	private class CSCommandProcessor extends CommandProcessor implements Runnable
	{
		// Variables
		ClientCommandProcessor	 m_clientProcessor	 = null;

		private boolean m_bTracing			= false;
		private boolean m_bCSKilled			= false;

		/**
		 * @param process
		 * @param metadata
		 */
		CSCommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);

			m_clientProcessor = new ClientCommandProcessor(process,m_sModelName, m_sHostName);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				LOG.logInfo("'CS Command' processor has started - running at host " + m_sHostName);

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					stopCS();
					if (m_bCSKilled == false) {
						Thread.sleep(m_nWait * 60 * 1000);
						startCS();					
					} else {
						m_bCSKilled = false;
					}
				}
			} catch (java.io.IOException e) {
				LOG.error("Error processing console command file; reason=" + e.getMessage());
				throw new GenTestException("Fatal error");
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * @throws java.io.IOException
		 */
		private void stopCS()
			throws java.io.IOException
		{
			OmniServer server = m_cmdMetadata.getServerFromLabel(m_sServerLabel);
			if ( server == null ) {
				LOG.logWarning("Could not locate the server " + m_sServerLabel + " associated with change selector " + m_sCsName);
			}

			if ( m_sCsShutdown.equals(CS_SHUTDOWN_NORMAL) ) {
				if ( server == null ) {
					return;
				}
				m_clientProcessor.stopLogReader(server.getServerLabel(), m_sCsName, server.getServerType());
			} else {
				killLogReader();
			}
		}

		private void killLogReader()
		{
			final String cmdString = "tasklist /FI \"IMAGENAME eq udbcs.exe\"";
			submitCommand(cmdString);
			String pidNumber = isWindowsProcessActive(getStdOut());
			if ( pidNumber != null ) {
				killProcess(pidNumber);
				m_bCSKilled = true;
			}
		}
		
		private void killProcess(String pidNumber)
		{
			final String cmdString = "taskkill /PID " + pidNumber + " /F";
			submitCommand(cmdString);
		}
		
		/**
		 * 
		 * @param taskList output of the tasklist command
		 * @return pid number found in the line or null if not found
		 */
		private String isWindowsProcessActive(String taskList)
		{
			boolean foundPgm = false;
			boolean foundPid = false;
			String pidString = null;
			
			String[] tokens = taskList.split(" ");
			int nonEmptyToken = 0;
			int pgmToken = 0;
			for (int ii=0; ii<tokens.length; ii++) {
				if ( tokens[ii].length() == 0 ) {
					continue; // skip past empty tokens
				}
				if ( m_bTracing == true ) {
					LOG.logInfo("TRACE: token(" + ii + ") value '" + tokens[ii] + "'");
				}
				nonEmptyToken++;
				
				// we found the program name
				if ( tokens[ii].indexOf("udbcs.exe") > 0) {
					foundPgm = true;
					pgmToken = nonEmptyToken;
					if ( m_bTracing == true ) {
						LOG.logInfo("FOUND program name in token " + ii);
					}
				} else if ( foundPgm == true && nonEmptyToken == pgmToken+1 ) {
					// we found the pid number - assume next token after pgm name
					pidString = tokens[ii];
					foundPid = true;
					break;
				} else if ( foundPgm == true && tokens[ii].indexOf("Console") >= 0) {
					// we found the pid number - assume immed preceding token
					pidString = tokens[ii-1];
					foundPid = true;
					break;
				}
			}
			
			if ( foundPgm == true && foundPid == true ) {
				if ( m_bTracing == true ) {
					LOG.logInfo("UDBCS pid " + pidString + " seems to be active in the task list");
				}
			} else {
				return null;
			}
			return pidString;
		}

		/**
		 * @throws java.io.IOException
		 */
		private void startCS()
			throws java.io.IOException
		{
			OmniServer server = m_cmdMetadata.getServerFromLabel(m_sServerLabel);
			if ( server == null ) {
				LOG.logWarning("Could not locate the server " + m_sServerLabel + " associated with change selector " + m_sCsName);
				return;
			}
			m_clientProcessor.startLogReader(server.getServerLabel(), m_sCsName, server.getServerType(), '\u0001', null);
		}

		/**
		 * @param serverLabel
		 * @param csName
		 * @return
		 */
		private OmniServer getOwningServer(String serverLabel, String csName)
		{
			OmniServer server = null;
			
			// check server label
			if ( m_sServerLabel == null ) {
				
				// loop through servers looking for change selector name
				
				LOG.logInfo("Get metadata collection for model " + m_sModelName);
				MetaDataCollection collMetadata = MetaDataCollection.getInstance(m_sModelName);
				if ( collMetadata == null ) {
					throw new RuntimeException("Metadata collection not loaded");
				}

				LOG.logInfo("Get list of servers from metadata for model " + m_sModelName);
				Collection<OmniServer> servers = collMetadata.getServerMap().values();
				if ( servers == null ) {
					throw new RuntimeException("Server list not found");
				}
				int totServers = servers.size();
				LOG.logInfo("Total list of servers in model " + m_sModelName + " is " + totServers);

				OmniServer[] arrServers = new OmniServer[totServers];
				arrServers = servers.toArray(arrServers);
				
				LOG.logInfo("Looping through list of servers - " + arrServers.length);
				for (int ii = 0; ii < totServers; ii++) {
					
					Db2DatabaseInfo db2Info = (Db2DatabaseInfo)arrServers[ii].getDatabaseInfo();
					List<DBMSProcessInfo> csProcesses = db2Info.getCSProcesses();

					DBMSProcessInfo[] arrProcesses = new DBMSProcessInfo[csProcesses.size()];
					arrProcesses = csProcesses.toArray(arrProcesses);
					
					LOG.logInfo("Looping through list of processes - " + csProcesses.size());
					for (int pp = 0; pp < csProcesses.size(); pp++) {
						if ( csName.equals(arrProcesses[pp].getProcessName())) {
							server = arrServers[ii];
							break;
						}
					}
					if ( server != null ) {
						return null;
					}
				}
				
				// not found
				return null;
			}
			
			LOG.logInfo("Getting the server object labeled " + serverLabel + " in model " + m_sModelName);
			server = m_cmdMetadata.getServerFromLabel(serverLabel);
			
			return null;
		}
	}

	private class AS400CSCommandProcessor extends CommandProcessor implements Runnable
	{
		// Variables
	    private String			m_sMetabaseLib	 = null;
	    private String			m_sInstallLib	 = null;

		private String			m_sCSJobName		 = null;
		
		private boolean			m_bNormalShutdown  	= true;
	    
		/**
		 * @param process
		 * @param metadata
		 */
		AS400CSCommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);

			m_sMetabaseLib = metadata.getMetabaseLib();
			m_sInstallLib = metadata.getInstallLib();
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			try {
				
				LOG.logInfo("'AS400 CS Command' processor has started.");

				connect();

				// Set the current library to the metabase library
				String command = "CHGCURLIB " + m_sMetabaseLib;
				processHostCommand(command);

				// Add the installation library to the end of the library list
				command = "ADDLIBLE " + m_sInstallLib;				
				processHostCommand(command);
				
				while (isJobActive()) {

					if ( checkAS400CS() == null ) {
						startAS400CS(m_sCsName,m_sMetabaseLib);						
					}
					
					Thread.sleep(m_nSleep * 60 * 1000);
					
					// "mixed" alternates between a normal shutdown and ending the job
					if ( m_sCsShutdown.equals(CS_SHUTDOWN_NORMAL) ) {
						shutdownAS400CS();
					} else if ( m_sCsShutdown.equals(CS_SHUTDOWN_ENDJOB) ) {		
						endAS400CS();
					} else if ( m_bNormalShutdown == true ) {
						shutdownAS400CS();
					} else {
						endAS400CS();
					}
					
					Thread.sleep(m_nWait * 60 * 1000);
				}

				disconnect();

			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			} catch (java.sql.SQLException except) {
				LOG.logError("thread error; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * @param csName
		 * @param csLibrary
		 */
		private void startAS400CS(String csName, String csLibrary)
		{
			StringBuffer csCmd = new StringBuffer("SBMJOB CMD(CALL PGM(RPCS400) PARM('");
			csCmd.append(csName);
			csCmd.append("' '");
			csCmd.append(csLibrary);
			csCmd.append("'  '1' '' '')) JOB(RPCS400)");
			
			processHostCommand(csCmd.toString());

			getCSJobName();
		}

		void endAS400CS()
		{
			StringBuffer csCmd = new StringBuffer("ENDJOB JOB(");
			csCmd.append(m_sCSJobName);
			csCmd.append(") OPTION(*IMMED)");
			
			processHostCommand(csCmd.toString());

			m_bNormalShutdown  = true;
		}

		/**
		 * Asks the CS to shut down by inserting a shutdown message into the metabase.
		 */
		void shutdownAS400CS()
		{
			String csName = extractCSNumber();

			StringBuffer sStmt = new StringBuffer("INSERT INTO ");
			sStmt.append(m_sMetabaseLib);
			sStmt.append(".RP_MSG (RP_P_CLASS,RP_ACTION,RP_MSG_TIME,RP_MSG,RP_M_OFFSET,RP_M_INTERVL,RP_MSGID) ");
			sStmt.append("VALUES('");
			sStmt.append(csName);
			sStmt.append("','Shutdown','000000000000000000','000000000000000000', '0', '00000000', 200)");
			String sSql = sStmt.toString();

			// Create a connection to the host and execute command
			Connection sqlConn = null;
			try {
				if (m_sqlConnection == null) {
					m_sqlConnection = new AS400JDBCDriver().connect(m_hostConnection);
				}

				sqlConn = m_sqlConnection;

				Statement sqlStmt = sqlConn.createStatement();
				LOG.logInfo("Executing SQL: " + sSql);
				sqlStmt.executeUpdate(sSql);
				sqlConn.commit();

				sqlStmt.close();
			} catch (Exception except) {
				LOG.logError(except.getMessage());
			}
			
			m_bNormalShutdown  = false;
		}

		/**
		 * @return AS/400 job name if running, otherwise null
		 */
		String checkAS400CS()
		{
			String jobName = null;

			// Create the job list class
			JobList jobList;

			try {

				jobList = new JobList(m_hostConnection);
				jobList.addJobSelectionCriteria(1, "RPCS400");
				jobList.addJobSelectionCriteria(2, m_sUserName);

				// Get the jobs
				Enumeration<?> jobs = jobList.getJobs();
				while (jobs.hasMoreElements()) {
					Job aJob = (Job) jobs.nextElement();
					// Test the job status
					if (aJob.getStatus().equals("*ACTIVE")) {
						jobName = aJob.toString();
						LOG.logInfo("CS job of " + jobName + " is currently running."); 
				    	  
				    	  // Save the CS job name for later
				    	  m_sCSJobName = jobName;
				    	  break;
					}
				}
				
			} catch (Exception except) {
				LOG.logError("Error encountered checking CS job status; reason=" + except.toString());
			}

			return jobName;
		}

		/**
		 * Takes the job name from the second token of the submit response.
		 */
		private void getCSJobName()
		{
			StringTokenizer parser = new StringTokenizer(m_sResponse);
			int num = 0;
			while (parser.hasMoreTokens()) {
				String token = parser.nextToken();
				if (++num == 2) {
					m_sCSJobName = token;
					LOG.logInfo("The name of the CS job just started is (" + m_sCSJobName +")"); 
					break;
				}
			}
		}

		/**
		 * @return "CS" followed by the CS name from its tenth character on
		 */
		private String extractCSNumber()
		{
			String sCsNumber = "CS" + m_sCsName.substring(9);			
			return sCsNumber;
		}
	}

	private class AS400CommandProcessor extends CommandProcessor implements Runnable
	{
		// Variables
		private String	m_sCommand		 	 = null;
		private String	m_sASPGRP			 = null;
		
		/**
		 * @param process
		 * @param metadata
		 */
		AS400CommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);
		}

		/**
		 * @param cmd
		 */
		void setCommand(String cmd)
		{
			m_sCommand = cmd;
		}
		
		/**
		 * @param aspgrp
		 */
		void setASPGRP(String aspgrp)
		{
			m_sASPGRP = aspgrp;
		}
		
		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			try {

				LOG.logInfo("'AS400 Command' processor has started.");
				connect();

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					if ( m_sASPGRP != null && !m_sASPGRP.equals("*NONE") ) {
						processHostCommand("SETASPGRP " + m_sASPGRP);
					}
					processHostCommand(m_sCommand);
				}

				disconnect();
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			} catch (java.sql.SQLException except) {
				LOG.logError("thread error; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}
	}

	private class RequestCommandProcessor extends CommandProcessor implements Runnable
	{
		// Variables
		ClientCommandProcessor	 m_clientProcessor = null;

		/**
		 * @param process
		 * @param metadata
		 */
		RequestCommandProcessor(int process, TestMetadata metadata)
		{
			super(process, metadata);

			m_clientProcessor = new ClientCommandProcessor(process,m_sModelName);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'Request Command' processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					stopRequest();
					Thread.sleep(m_nWait * 60 * 1000);
					startRequest();
				}

			} catch (java.io.IOException e) {
				LOG.error("Error processing console command file; reason=" + e.getMessage());
				throw new GenTestException("Fatal error");
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * @throws java.io.IOException
		 */
		private void stopRequest()
			throws java.io.IOException
		{
			m_clientProcessor.stopRequest(m_sRequestName);
		}
		
		/**
		 * @throws java.io.IOException
		 */
		private void startRequest()
			throws java.io.IOException
		{
			m_clientProcessor.startRequest(m_sRequestName, "REPL",
											null,null);
		}
	}

	/**
	 * Runs the model commit script and then has the model updated at the host.
	 */
	private class ModelUpdateCommandProcessor extends SystemCommandProcessor implements Runnable
	{
		// Variables
		ClientCommandProcessor	 m_clientProcessor = null;

		/**
		 * @param process
		 * @param metadata
		 */
		ModelUpdateCommandProcessor(int process, TestMetadata metadata)
		{
			super(process, metadata);

			m_clientProcessor = new ClientCommandProcessor(process,m_sModelName);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'ModelUpdate Command' processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					String scriptArgs = getArguments();
					submitCommand("perl rsmcommit.pl " + scriptArgs);
					Thread.sleep(m_nWait * 60 * 1000);
					doModelUpdate();
				}

			} catch (java.io.IOException e) {
				LOG.error("Error processing console command file; reason=" + e.getMessage());
				throw new GenTestException("Fatal error");
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * @return model name followed by the quoted resume and directory locations
		 */
		private String getArguments()
		{
			String modelName = m_sModelName;
			String rsmLoc = "\"" + m_sRsmLoc + "\"";
			String dirLoc = "\"" + m_sDirLoc + "\"";
			return modelName + " " + rsmLoc + " " + dirLoc;
		}

		/**
		 * @throws java.io.IOException
		 */
		private void doModelUpdate()
			throws java.io.IOException
		{
			LOG.logInfo("Processing a model update for host " + m_sHostName);
			m_clientProcessor.doModelUpdate(m_sHostName);
		}
	}

	private class KernelCommandProcessor extends CommandProcessor implements Runnable
	{
		// Variables
		java.io.BufferedWriter	m_fCmdFile		 	 = null;
		ClientCommandProcessor	 m_clientProcessor = null;

		/**
		 * @param process
		 * @param metadata
		 */
		KernelCommandProcessor(int process, TestMetadata metadata)
		{
			super(process, metadata);

			m_clientProcessor = new ClientCommandProcessor(process,m_sModelName, m_sHostName);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			try {

				LOG.logInfo("'Kernel Command' processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					stopKernel();
					Thread.sleep(m_nWait * 60 * 1000);
					startKernel();
				}

			} catch (java.io.IOException e) {
				LOG.error("Error processing console command file; reason=" + e.getMessage());
				throw new GenTestException("Fatal error");
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * @throws java.io.IOException
		 */
		private void stopKernel()
			throws java.io.IOException
		{
			m_clientProcessor.shutdownKernel(m_sHostName, false);
		}
		
		/**
		 * @throws java.io.IOException
		 */
		private void startKernel()
			throws java.io.IOException
		{
			m_clientProcessor.startKernel(false);
		}
	}

	private class ListenerCommandProcessor extends SystemCommandProcessor implements Runnable
	{		
		/**
		 * @param process
		 * @param metadata
		 */
		ListenerCommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'Listener Command' processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					stopListener();
					Thread.sleep(m_nWait * 60 * 1000);
					startListener();
				}

			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		private void stopListener()
		{
			StringBuffer command = new StringBuffer("net stop ");
			command.append('"');
			command.append(m_sServiceName);
			command.append('"');
			submitCommand(command.toString());
		}
		
		private void startListener()
		{
			StringBuffer command = new StringBuffer("net start ");
			command.append('"');
			command.append(m_sServiceName);
			command.append('"');
			submitCommand(command.toString());
		}
	}

	private class ResetConnectionCommandProcessor extends AS400CommandProcessor implements Runnable
	{		
		/**
		 * @param process
		 * @param metadata
		 */
		ResetConnectionCommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'Reset Connection' command processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					resetConnection();
				}

			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * Ends the i5 jobs listed in the connections file of the model location.
		 */
		private synchronized void resetConnection()
		{
			String dirLoc = m_sModelLoc;
			String fileName = dirLoc + "/" + "i5connect.properties";
			File file = null;
			java.util.Properties props = new java.util.Properties();
			java.io.FileInputStream inParms = null;

			try {
				file = new File(fileName);
				if (file.exists() && file.isFile()) {
					LOG.logInfo("Loading existing connections file (" + fileName + ").");
					inParms = new java.io.FileInputStream(fileName);
					props.load(inParms);
					inParms.close();
					endConnections(props);
				} else {
					LOG.logWarning("i5 connections file " + fileName + " not found.");
				}

			} catch (java.io.FileNotFoundException x) {
				LOG.logError("Logic error processing i5 connections file; reason=" + x, x);
				throw new RuntimeException("Error processing file (" + fileName + ") ");
			} catch (java.io.IOException x) {
				LOG.logError("Error processing i5 connections file; reason=" + x);
				throw new RuntimeException("Error processing file (" + fileName + ") ");
			}
		}
		
		/**
		 * @param props connection thread names mapped to job names
		 */
	    private void endConnections(java.util.Properties props) 
	    {
			// threads are named component name + consecutive number starting at 1
	    	int threadNo = 1;
	    	
	    	// If no component names are specified, just exit
	    	if ( m_sCompNames == null ) {
				LOG.logWarning("No component names specified.");
	    		return;
	    	}
	    	
	    	// Loop through all components
	    	for (int cc = 0; cc < m_sCompNames.length; cc++) {
	    		for (int ii = threadNo; ; ii++) {
	    			String threadName = m_sCompNames[cc] + ii;
	    			LOG.logInfo("Looking for thread " + threadName);
	    			String jobName = props.getProperty(threadName);
	    			if (jobName == null) {
	    				break;
	    			}
	    			LOG.logInfo("Resetting i5 connection " + threadName + " with job " + jobName);
	    			endI5Job(jobName);
	    			props.remove(threadName);
	    		}
	    	}
	    }

	    /**
	     * End an existing IBM i thread (also called a job)
	     * 
	     * @param jobName
	     */
	    private void endI5Job(String jobName) 
	    {
			StringBuffer csCmd = new StringBuffer("ENDJOB JOB(");
			csCmd.append(jobName);
			csCmd.append(") OPTION(*IMMED)");

			connect();
			processHostCommand(csCmd.toString());
			try {
				disconnect();
			} catch (SQLException e) {
				// ignore, continue
				e.printStackTrace();
			}
	    }
	}

	private class DropConnectionCommandProcessor extends SystemCommandProcessor implements Runnable
	{		
		/**
		 * @param process
		 * @param metadata
		 */
		DropConnectionCommandProcessor(int process,TestMetadata metadata)
		{
			super(process, metadata);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'Drop Connection' command processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					dropConnections();
				}

			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		/**
		 * Releases and renews the local IP configuration.
		 */
		private void dropConnections()
		{
			try {
				submitCommand("ipconfig /release");
				Thread.sleep(5000);
				submitCommand("ipconfig /renew");
								
			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			}
		}
	}

	private class SQLCommandProcessor extends CommandProcessor implements Runnable
	{
		/**
		 * @param process
		 * @param metadata
		 */
		SQLCommandProcessor(int process, TestMetadata metadata)
		{
			super(process, metadata);
		}

		public void run()
		{
			Thread myThread = Thread.currentThread();
			myThread.setName("CommandProcessor" + m_nProcess);
			
			try {
				
				LOG.logInfo("'SQL Command' processor has started.");

				while (isJobActive()) {
					Thread.sleep(m_nSleep * 60 * 1000);
					connect();
					executeStatements();
					Thread.sleep(m_nWait * 60 * 1000);
					disconnect();
				}

			} catch (InterruptedException except) {
				LOG.logWarning("thread interrupted; reason=" + except.getMessage());
			} catch (java.sql.SQLException except) {
				LOG.logError("thread error; reason=" + except.getMessage());
			}

			LOG.logInfo("Command processor has ended.");
		}

		private void executeStatements()
		{
			// If there is no need to look at multiple statements, execute what we got
			if ( m_sSQLStatements.indexOf(";") == -1 ) {
				executeSQL(m_sSQLStatements);
				return;
			}

			// There is more than one statement so look for the delimiting ; and grab 'em
			String stmts = null;
			
			// If the last character is ';', remove that so it doesn't cause extra processing
			if ( m_sSQLStatements.charAt(m_sSQLStatements.length()-1) == ';' ) {
				stmts = m_sSQLStatements.substring(0,m_sSQLStatements.length()-1);
				if ( stmts.indexOf(";") == -1 ) { // only one?
					executeSQL(stmts);
					return;
				}
			} else {
				stmts = m_sSQLStatements;
			}
			
			// It's not just one so execute each one in turn. 
			String[] smStmts = stmts.split(";");
			for (int ii = 0; ii < smStmts.length; ii++) {
				executeSQL(smStmts[ii]);
			}
		}

		/**
		 * @param sSql
		 */
		private void executeSQL(String sSql)
		{
			// Open a connection
			Connection sqlConn = null;
			try {
				if (m_sqlConnection == null) {
					m_sqlConnection = new AS400JDBCDriver().connect(m_hostConnection);
				}

				sqlConn = m_sqlConnection;

				// Execute the statement
				Statement sqlStmt = sqlConn.createStatement();

				LOG.logInfo("Executing SQL: " + sSql);

				sqlStmt.executeUpdate(sSql);

				sqlStmt.close();
				sqlStmt = null;

			} catch (Exception except) {
				LOG.logError(except.getMessage());
			}
		}
	}
}
