/*
 * Drives Retriever test cases against a repository database and reports which ones passed. main
 * checks the arguments, stores them in static fields and starts run on a new thread. run loads the
 * config file into fields, opens one database connection, and then for each selected test case
 * truncates the transfer queues, loads them from SQL files, launches OeTest in a child JVM and
 * compares its output with a base file. Each step runs only if the one before returned 0. The
 * per-case results are kept in an array and printed as a summary at the end.
 */
package norrabex.oe.test;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;

/**
 * Test harness for Retriever workers.
 *
 * This class does the following:
 * 1) reads the config file.
 * 2) connects to the repository database.
 * 3) for each test case (or only the one given on the command line):
 * 3.1) truncates the transfer queues.
 * 3.2) loads the queues from the test case's SQL files.
 * 3.3) runs the OeTest program.
 * 3.4) compares the output file with the test case's base data file.
 * 4) prints a summary of the test results.
 */
public final class RetrieverHarness implements Runnable {

	RetrieverHarness() {}

	private static final int
		ORACLE = 1,
		MSSS = 2,
		DB2 = 3,
		INFORMIX = 4;

	/**
	 * Stays 0 unless loadConfigParms matches the dbmstype property to Oracle, msss or informix;
	 * truncateQueues and loadQueues act only on ORACLE and MSSS.
	 */
	private static int m_nDbType = 0;

	/**
	 * One entry per reported case, 0 for passed and 1 for failed; it has a single slot when one
	 * test is selected.
	 */
	private int[] m_arrStatus = null;

	private static String m_sType = null,
		m_sSourceServer = null;
	/**
	 * A 1-based test number from the command line; 0 means run every test from 1 to numtests.
	 */
	private static int m_nSingleTest = 0;
	private String
		m_sHost,
		m_sServer,
		m_sPort;
	private int m_nPort;
	private String
		m_sDbmsType,
		m_sDbmsVersion;
	private int m_nServerID;
	private String m_sDatabaseName = "";
	private String m_sModelName;
	private String m_sRequestName;
	private String m_sRepUser;

	private int m_nNumTests;
	private String m_sPath;
	private GdbcConnection m_gdbcConn;

	private static String m_sConfigfile = "retriever.cfg";

	/**
	 * Program entry point.
	 */
	public static void main(String[] args) {

		// Needs exactly two or three arguments: the retriever type, which prefixes every SQL and
		// base file name, the config file, and an optional test number.
		if ((args.length < 2) || (args.length > 3)) {
			System.out.println(
				"The expected format is: RetrieverHarness retriever-type configfile [testnum]");

			return;
		}
		m_sType = args[0].trim();

		m_sConfigfile = args[1].trim();

		if (args.length > 2) {
			// A non-numeric test number throws NumberFormatException here, before any thread
			// starts.
			m_nSingleTest = new Integer(args[2].trim()).intValue();
		}

		RetrieverHarness builder = new RetrieverHarness();
		// The static fields are set before the thread starts, so run sees them.
		Thread myThread = new Thread(builder);
		myThread.start();
	}

	/**
	 * The main execution method.
	 */
	public void run() {
		int nRetCode = 1,
			nCurTest = 0;

		// The config must be loaded before connect, which reads the host, port, server and
		// database fields it fills in.
		loadConfigParms();

		connect();

		if (m_nSingleTest > 0) {

			m_arrStatus = new int[1];
		}
		else {
			m_arrStatus = new int[m_nNumTests];
		}

		for (nCurTest = 0; nCurTest < m_nNumTests; nCurTest++) {

			if (m_nSingleTest > 0) {
				// For example, with a test number of 3 only nCurTest 2 runs, and its files use the
				// number 3.
				if (m_nSingleTest - 1 != nCurTest) {
					continue;
				}
			}
			try {
				// truncate the transfer queues
				nRetCode = truncateQueues();

				// load the queues
				if (nRetCode == 0) {
					nRetCode = loadQueues(nCurTest + 1);
				}

				// execute the Retriever test case
				if (nRetCode == 0) {
					nRetCode = runTest(nCurTest + 1); // 0 means success
				}

				// run the verification program
				if (nRetCode == 0) {
					nRetCode = verifyTest(nCurTest + 1);
				}
			}
			catch (Throwable e) {
				// an exception is only passed on while the last result was a success
				if (nRetCode == 0) {
					// An exception is passed on only if the last step returned 0; once a step has
					// failed, the exception is dropped and the case is marked failed.
					throw e;
				}
			}

			// log the result of the test case
			if (nRetCode != 0) {
				if (m_nSingleTest > 0 ) {
					// A single selected test always goes into slot 0, so the summary reports it as
					// test number 1.
					m_arrStatus[0] = 1;
				}
				else {
					m_arrStatus[nCurTest] = 1;
				}
			}
			else {
				if (m_nSingleTest > 0 ) {
					m_arrStatus[0] = 0;
				}
				else {
					m_arrStatus[nCurTest] = 0;
				}

			}

		}

		// log the results of all the test cases
		System.out.println(" ");
		System.out.println("Summarizing test results.");
		System.out.println("___________________________");
		System.out.println(" ");

		// Prints numbers 1-based to match the numbers used in the test file names.
		for (int i = 1; i <= m_arrStatus.length; i++) {

			if (m_arrStatus[i - 1] != 0) {
				System.out.println("Test number " + i + " failed.");
			}
			else {
				System.out.println("Test number " + i + " passed.");
			}
		}

		try {
			// Closing errors are ignored because the results have already been printed.
			m_gdbcConn.close(true);
		}
		catch (GdbcSqlException e) {}

	} //end run()

	private int execCommand(String sCommand)
		throws IOException, InterruptedException {
		int nRetCode = 0;
		Process proc = null;
		Runtime rt = Runtime.getRuntime();
		String sLine = null;

		System.out.println("executing the command: " + sCommand);

		// The command string is split on whitespace by Runtime.exec, so a path containing spaces
		// is split into separate arguments.
		proc = rt.exec(sCommand);

		BufferedReader errStream = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

		BufferedReader inStream = new BufferedReader(new InputStreamReader(proc.getInputStream()));

		// drain the standard output
		while ((sLine = inStream.readLine()) != null) {
			continue;
		}

		// Any line on standard error marks the command as failed; the process exit code is never
		// checked.
		while ((sLine = errStream.readLine()) != null) {
			System.out.println("ERROR !!!! line is : " + sLine);
			nRetCode = 1;
		}
		proc.destroy();
		return nRetCode;
	}

	private int execDiffCommand(String sCommand) throws IOException, InterruptedException {

		int nRetCode = 0;
		Process proc = null;
		Runtime rt = Runtime.getRuntime();
		String sLine = null;

		System.out.println("executing the command: " + sCommand);

		proc = rt.exec(sCommand);

		BufferedReader errStream = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

		BufferedReader inStream = new BufferedReader(new InputStreamReader(proc.getInputStream()));

		// any output from diff means the files differ
		while ((sLine = inStream.readLine()) != null) {
			System.out.println("line is : " + sLine);
			nRetCode = 1;
		}

		while ((sLine = errStream.readLine()) != null) {
			System.out.println("ERROR !!!! line is : " + sLine);
			nRetCode = 1;
		}
		proc.destroy();
		return nRetCode;
	}

	private int truncateQueues() {
		String sCommand = null;

		int nRetCode = 1;

		// Only Oracle and msss have truncate scripts; any other type fails the case before the
		// queues are loaded.
		if (m_nDbType == ORACLE) {

			sCommand = "truncate_ora.sql";
		}
		else if (m_nDbType == MSSS) {
			sCommand = "truncate_msss.sql";
		}
		else {
			System.out.println("ERROR - invalid dbms type " + m_nDbType);
			return 1;
		}

		nRetCode = executeSqlFile(sCommand);

		return nRetCode;
	}

	private int loadQueues(int nTestNum) {

		String sCommand = null;

		int nRetCode = 1;

		if (m_nDbType == ORACLE) {

			// Three files are loaded in order and loading stops at the first failure; for example,
			// type ret and test 2 on Oracle give ret2_trans_Ora.sql, ret2_crq_Ora.sql and
			// ret2_dt2_Ora.sql.
			sCommand = m_sType + nTestNum + "_trans_Ora.sql";
			nRetCode = executeSqlFile(sCommand);

			if (nRetCode != 0) {
				return nRetCode;
			}

			sCommand = m_sType + nTestNum + "_crq_Ora.sql";

			nRetCode = executeSqlFile(sCommand);

			if (nRetCode != 0) {
				return nRetCode;
			}

			sCommand = m_sType + nTestNum + "_dt2_Ora.sql";
			nRetCode = executeSqlFile(sCommand);
			if (nRetCode != 0) {
				return nRetCode;
			}
		}
		else if (m_nDbType == MSSS) {

			sCommand = m_sType + nTestNum + "_trans_msss.sql";
			nRetCode = executeSqlFile(sCommand);

			if (nRetCode != 0) {
				return nRetCode;
			}

			sCommand = m_sType + nTestNum + "_lkr_msss.sql";

			nRetCode = executeSqlFile(sCommand);

			if (nRetCode != 0) {
				return nRetCode;
			}
			sCommand = m_sType + nTestNum + "_mir_msss.sql";
			nRetCode = executeSqlFile(sCommand);

			if (nRetCode != 0) {
				return nRetCode;
			}
		}

		// For a type other than Oracle or msss nothing is loaded and the initial 1 is returned.
		return nRetCode;
	}

	private int runTest(int nTestNum) {

		String sCommand = null;
		String sOptions = null;
		int nRetCode = 1;

		try {
			sOptions =
				" -classpath \"" +
				System.getProperty("java.class.path") +
				"\"";

			// Starts OeTest in a child JVM with the harness's own class path, so both see the same
			// classes.
			sCommand = "java " + sOptions + ";run\\ norrabex.oe.test.OeTest test3";
			nRetCode = execCommand(sCommand);
		}
		catch (InterruptedException excpte) {
			System.out.println("ERROR -interupt executing the command: " + sCommand);
			return nRetCode;
		}
		catch (IOException excpt) {
			System.out.println("ERROR -ioexception executing the command: " + sCommand);
			return nRetCode;
		}
		finally {
			// Runs on the exception paths too, where nRetCode is still 1, so every failure is
			// reported.
			if (nRetCode != 0) {
				System.out.println("ERROR - the command failed: " + sCommand);
			}
		}

		return nRetCode;
	}

	private int verifyTest(int nTestNum) {
		String sCommand = null;
		int nRetCode = 1;

		try {
			// The base file name joins type, test number and dbmstype; for example ret, 2 and
			// Oracle give ..\oe\test\ret2_Oracle_base.dat, compared with retrieverOut.dat in the
			// working folder.
			sCommand = "diff ..\\oe\\test\\" + m_sType + nTestNum + "_"+ m_sDbmsType + "_base.dat " + "retrieverOut.dat";
			nRetCode = execDiffCommand(sCommand);
		}

		catch (InterruptedException excpte) {
			System.out.println("ERROR -interupt executing the command: " + sCommand);
			return nRetCode;
		}
		catch (IOException excpt) {
			System.out.println("ERROR -ioexception executing the command: " + sCommand);
			return nRetCode;
		}

		finally {
			if (nRetCode != 0) {
				System.out.println("ERROR - the command failed: " + sCommand);
			}
		}
		return nRetCode;
	}

	private void connect() {
		try {
			System.out.println(
				"Connecting to database host= "
					+ m_sHost
					+ " port= "
					+ m_sPort
					+ " server= "
					+ m_sServer
					+ " database= "
					+ m_sDatabaseName);

			m_gdbcConn =
				GdbcConnectionFactory.getNewConnection(
					m_sDbmsType,
					m_sHost,
					m_sPort,
					m_sServer,
					m_sDatabaseName);
			// On a failed connection m_gdbcConn may stay null or unconnected, and the error is
			// only printed; later SQL steps then fail.
			m_gdbcConn.connect(m_sRepUser, "<password>");
			System.out.println("Connection succeeded");

		}
		catch (GdbcSqlException e) {
			System.out.println(
				"getConnectionURL failed for host="
					+ m_sHost
					+ "port="
					+ m_sPort
					+ "server="
					+ m_sServer
					+ " databaseName="
					+ m_sDatabaseName);

		}
	}

	private void loadConfigParms() {

		Properties configOptions = new Properties();

		try {
			BufferedInputStream inStream =
				new BufferedInputStream(new FileInputStream(m_sConfigfile));

			System.out.println("Loading configuration file " + m_sConfigfile);

			configOptions.load(inStream);

			m_sHost = configOptions.getProperty("host");
			m_sServer = configOptions.getProperty("server");
			m_sPort = configOptions.getProperty("port");
			// getProperty returns null for a missing key, so a missing or non-numeric port,
			// serverid or numtests throws NumberFormatException, which this IOException handler
			// does not catch.
			m_nPort = new Integer(m_sPort).intValue();
			m_sDbmsType = configOptions.getProperty("dbmstype");

			if (m_sDbmsType.equalsIgnoreCase("Oracle")) {
				m_nDbType = ORACLE;

			}
			else if (m_sDbmsType.equalsIgnoreCase("msss")) {
				m_nDbType = MSSS;

			}
			else if (m_sDbmsType.equalsIgnoreCase("informix")) {
				m_nDbType = INFORMIX;
				// databasename is read only for informix; for other types m_sDatabaseName stays
				// the empty string passed to the factory.
				m_sDatabaseName = configOptions.getProperty("databasename");
			}
			m_sDbmsVersion = configOptions.getProperty("dbmsversion");

			m_nServerID =
				new Integer(configOptions.getProperty("serverid")).intValue();

			m_sModelName = configOptions.getProperty("modelname");

			m_sRequestName = configOptions.getProperty("requestname");
			m_sRepUser = configOptions.getProperty("repuser");

			m_nNumTests =
				new Integer(configOptions.getProperty("numtests")).intValue();

			m_sPath = configOptions.getProperty("sqlfilepath");

			System.out.println(
				"configuration file " + m_sConfigfile + " loaded.");

		}
		catch (IOException ie) {
			System.out.println(" IOerror loading file " + m_sConfigfile);
		}
	}

	private int executeSqlFile(String sFileName) {
		String sLine = null;
		String sWord = null;

		int rc = 1;
		int nLineNum = 0;

		try {
			GdbcStatement gdbcStmt = m_gdbcConn.createStatement();

			System.out.println("reading file " + m_sPath + sFileName);

			// m_sPath is joined directly to the file name, so sqlfilepath must end with a path
			// separator.
			BufferedReader inStream =
				new BufferedReader(new FileReader(m_sPath + sFileName));

			// each line of the file is executed as one statement
			while ((sLine = inStream.readLine()) != null) {
				nLineNum++;
				gdbcStmt.setSql(sLine, GdbcStatement.SQL_OTHER);
				gdbcStmt.executeUpdate();
			}

			// The commit happens only after every line has succeeded; on an error rc stays 1 and
			// nLineNum gives the 1-based line that failed.
			m_gdbcConn.commit();
			gdbcStmt.close();
			rc = 0;
		}
		catch (GdbcSqlException ge) {
			System.out.println(
				"sql failed for Line = "
					+ nLineNum
					+ " host="
					+ m_sHost
					+ " port="
					+ m_sPort
					+ " server="
					+ m_sServer);
			System.out.println("error:  " + ge.getMessage());

		}
		catch (FileNotFoundException fe) {
			System.out.println(
				"Error - Could not find the specified file: " + sFileName);
		}
		catch (IOException e) {
			System.out.println(
				"Error - reading the specified file: " + sFileName);
		}
		return rc;
	}
}
