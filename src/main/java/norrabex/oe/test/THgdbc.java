/*
 * Drives a console test of the gdbc driver's error reporting against one server taken from a
 * model. It covers four cases: duplicate keys, a deadlock between two connections, data truncation
 * and a lost connection. Each test runs through the same cycle: genericSetup drops and recreates
 * three scratch tables on a connection of its own, a test-specific setup opens connection one and
 * seeds rows, the test body runs, and genericShutdown closes and clears the shared connections,
 * statements and sync objects. The SQL templates are MessageFormat patterns whose {0} is the table
 * owner chosen per server type. The deadlock test adds a second thread that takes turns with the
 * main thread through one shared flag, using a plain Observable as the lock, and the
 * lost-connection test waits for an operator to stop and restart the database.
 */
package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * The instance fields carry state from a test's setup to its body and on to genericShutdown, so
 * the tests run one after another on the same instance, each cycle overwriting what the previous
 * one cleared.
 */
class THgdbc implements Observer {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(THgdbc.class);

    /**
     * Set once by the constructor; m_server supplies the URL, encryption properties, the "qadba"
     * user and the driver name to every setup.
     */
    final String m_sModelName;
    final OmniMetaData m_metaData;
    final OmniServer m_server;
    final String m_sLineSeparator = System.getProperty("line.separator");
    /**
     * Pair one is opened by each test-specific setup and used by the main thread; pair two is
     * assigned only by the deadlock test's second thread, and genericShutdown closes both pairs.
     */
    GdbcConnection m_gdbcConn1 = null;
    GdbcStatement  m_gdbcStmt1 = null;
    GdbcConnection m_gdbcConn2 = null;
    GdbcStatement  m_gdbcStmt2 = null;
    /**
     * Driver name recorded by the setups; genericShutdown resets it to null.
     */
    String m_sServerType = null;
    /**
     * One-element MessageFormat argument array that fills {0} in the DML templates with the owner,
     * "QADBA" on Oracle or "qatest.dbo" otherwise; it is set by each test-specific setup and
     * cleared by genericShutdown.
     */
    Object[] m_argsSqlOwner = null;
    /**
     * Created fresh for each deadlock run and used as the monitor for wait and notify between the
     * two threads; its observer list plays no part in the hand-off.
     */
    Observable m_gate = null;
    int        m_bState = 0;
    /**
     * Every write to these flags happens while holding the gate's monitor, which is what lets the
     * waiting side see the change after notify.
     */
    class MessageBoard {
        /**
         * True means it is the second thread's turn, false the main thread's; each side flips it,
         * notifies, then waits until the other side flips it back.
         */
        boolean bGo2ndThread = false;
        /**
         * Written in the second thread's finally block as whether that thread got a timeout error,
         * then read by deadlockTest to decide the result.
         */
        boolean bSuccess2ndThread = false;
    }
    MessageBoard m_msgBoard = null;

    /**
     * In these templates {0} is the owner; in the creates {1} is "2" on Oracle, turning
     * "varchar{1}(20)" into "varchar2(20)", and empty elsewhere, giving "varchar(20)". Doubled
     * single quotes come out of MessageFormat as one quote, so Insert1 with owner "QADBA" becomes
     * "insert into QADBA.GDBC_TEST_TABLE1 (key1, col1, col2) values(1, 'col1', 'col2')".
     */
    static final String m_sTable1Drop   = "drop table {0}." + "GDBC_TEST_TABLE1";
    static final String m_sTable2Drop   = "drop table {0}." + "GDBC_TEST_TABLE2";
    static final String m_sTable3Drop   = "drop table {0}." + "GDBC_TEST_TABLE3";
    static final String m_sTable1Create = "create table {0}." + "GDBC_TEST_TABLE1 (key1 integer not null primary key, col1 varchar{1}(20), col2 varchar{1}(256))";
    static final String m_sTable2Create = "create table {0}." + "GDBC_TEST_TABLE2 (key1 integer not null primary key, col1 varchar{1}(20), col2 varchar{1}(256))";
    /**
     * Table three makes key1 unique instead of a primary key, so the duplicate-key test checks a
     * unique-constraint violation apart from a primary-key one.
     */
    static final String m_sTable3Create = "create table {0}." + "GDBC_TEST_TABLE3 (key1 integer not null unique, col1 varchar{1}(20), col2 varchar{1}(256))";
    static final String m_sTable3Index  = "create unique index on {0}." + "GDBC_TEST_TABLE3";
    static final String m_sTable1Insert1= "insert into {0}." + "GDBC_TEST_TABLE1 (key1, col1, col2) values(1, ''col1'', ''col2'')";
    static final String m_sTable2Insert1= "insert into {0}." + "GDBC_TEST_TABLE2 (key1, col1, col2) values(1, ''col1'', ''col2'')";
    static final String m_sTable3Insert1= "insert into {0}." + "GDBC_TEST_TABLE3 (key1, col1, col2) values(1, ''col1'', ''col2'')";
    static final String m_sTable1Insert2= "insert into {0}." + "GDBC_TEST_TABLE1 (key1, col1, col2) values(2, ''col1'', ''col2'')";
    static final String m_sTable2Insert2= "insert into {0}." + "GDBC_TEST_TABLE2 (key1, col1, col2) values(2, ''col1'', ''col2'')";
    /**
     * The 33-character col2 value fits in varchar(256); this key-3 row is the one the truncation
     * update targets.
     */
    static final String m_sTable1Insert3= "insert into {0}." + "GDBC_TEST_TABLE1 (key1, col1, col2) values(3, ''col1'', ''abcdefghijklmnopqrstuvwxyzABCDEFG'')";
    static final String m_sTable2Insert3= "insert into {0}." + "GDBC_TEST_TABLE2 (key1, col1, col2) values(3, ''col1'', ''col2'')";
    static final String m_sTable1Insert4= "insert into {0}." + "GDBC_TEST_TABLE1 (key1, col1, col2) values(4, ''col1'', ''col2'')";
    static final String m_sTable2Insert4= "insert into {0}." + "GDBC_TEST_TABLE2 (key1, col1, col2) values(4, ''col1'', ''col2'')";
    /**
     * The key-4 updates lock rows for the deadlock test: the main thread runs Table1Update1 then
     * Table2Update2, while the second thread runs Table2Update1 then Table1Update2, so the two
     * threads take the same two rows in opposite order.
     */
    static final String m_sTable1Update1= "update {0}." + "GDBC_TEST_TABLE1 set col2 = ''abcdefghijklmnopqrstuvwxyz'' where key1 = 4";
    static final String m_sTable2Update1= "update {0}." + "GDBC_TEST_TABLE2 set col2 = ''abcdefghijklmnopqrstuvwxyz'' where key1 = 4";
    static final String m_sTable1Update2= "update {0}." + "GDBC_TEST_TABLE1 set col2 = ''0123456789'' where key1 = 4";
    static final String m_sTable2Update2= "update {0}." + "GDBC_TEST_TABLE2 set col2 = ''0123456789'' where key1 = 4";
    static final String m_sTable1Update3= "update {0}." + "GDBC_TEST_TABLE1 set col1 = ''abcdef'' where key1 = 4";
    static final String m_sTable2Update3= "update {0}." + "GDBC_TEST_TABLE2 set col1 = ''abcdef'' where key1 = 4";
    /**
     * Sets col1, declared varchar(20), to the 26 letters a to z, six characters over the limit, so
     * the database should reject it.
     */
    static final String m_sTable1Update4= "update {0}." + "GDBC_TEST_TABLE1 set col1 = ''abcdefghijklmnopqrstuvwxyz'' where key1 = 3";
    static final String m_sTable1Select1= "select key1, col1, col2 from {0}." + "GDBC_TEST_TABLE1 where key1 = 3";

    /**
     * Expects exactly two arguments, the model name and a numeric server ID; any other count
     * prints the usage text and runs nothing.
     */
    public static void main(String[] args) {

		// Parse the command line args

        if (args != null && args.length == 2) {
            String sModelName = args[0];
            int nServerID = Integer.parseInt(args[1]);

            OmniMetaData metaData = null;
            OmniServer server = null;
            // Loads the model from XML and looks up the server by ID; each listed failure prints
            // the exception on a fresh line and returns before any test starts.
            try {
                Globals.initializeResources();
                metaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
                server = metaData.getServer(nServerID);
            }
            catch (FileNotFoundException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (NumberFormatException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (OmniModelParseException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (IOException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (DupeInstanceException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (MissingResourceException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (InterruptedException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }
            catch (DirectoryException exc) {
                System.out.println(System.getProperty("line.separator")+exc.toString());
                return;
            }

            // Tests run only once both the metadata and the server have been obtained.
            THgdbc th = new THgdbc(sModelName, metaData, server);
            th.THRunTests();
        }

		else {
		    displayCommandFormat();
        }
    }

    /**
     * Only stores its arguments; no connection is opened until a test's setup runs.
     */
    public THgdbc(String sModelName, OmniMetaData metaData, OmniServer server) {
        m_sModelName = sModelName;
        m_metaData = metaData;
        m_server = server;
    }

    /**
     * The gate's observer registration has no effect on the tests, because this callback does
     * nothing and the threads coordinate only through wait and notify on the gate.
     */
    public void update(Observable o, Object arg) {
    }

    /**
     * Invokes the various gdbc tests that currently exist.
     */

    public void THRunTests() {
	    // Each test calls genericSetup and genericShutdown itself, so the tables are recreated and
	    // the shared fields cleared between tests; the lost-connection test runs last and is the
	    // only one that waits for console input.
	    boolean bDupkeySuccess = runTestDuplicateKey();
        boolean bDeadlockSuccess = runTestDeadlock();
		boolean bTruncationSuccess = runTestDataTruncation();
	    boolean bLostConnectionSuccess = runTestLostConnections();

		// Report summary of the test results

 		System.out.println(m_sLineSeparator+"Results of the tests are:");
		System.out.println("   Duplicate Key success    = " + bDupkeySuccess);
        System.out.println("   Deadlock success         = " + bDeadlockSuccess);
		System.out.println("   Truncation success       = " + bTruncationSuccess);
		System.out.println("   Lost Connections success = " + bLostConnectionSuccess);
    }

    /**
     * The result stays false when genericSetup or lostconnSetup throws, because the catch swallows
     * the IllegalStateException they raise; genericShutdown runs in finally either way.
     */
    boolean runTestLostConnections() {
        boolean bTestSuccess = false;
        try {
            genericSetup();
            lostconnSetup();
            bTestSuccess = lostconnTest();
        }
        catch (Exception exc) {
        }
        finally {
            genericShutdown();
        }
        return bTestSuccess;
    }

    /**
     * Does all the setup required before testing the errors that can
     * occur if the connection to the DBMS is lost.
     */

    void lostconnSetup() {
        // Opens connection one as "qadba" with SQL warning debugging on, then picks the owner by
        // comparing the driver name with "oracle" ignoring case. No rows are seeded here, because
        // lostconnTest does its own first insert.
        System.out.println("*** Beginning lostconnSetup()");

        try {
            URLItf url = m_server.getServerURL();
            m_gdbcConn1 = GdbcConnectionFactory.getNewConnection(url,              // Connect to server
                m_server.getEncryptionProperties());
            m_gdbcConn1.setDebugSqlWarnings(true);                                  // Hook up an observer for warnings

            // Connect, create statement

            DBMSUser user = m_server.getUser("qadba");
            LOG.logInfo("Connection #1 connecting to " + m_server.getServerName() + " as " + user.getUserId() + "...");
            m_gdbcConn1.connect(user.getUserId(), user.getPassword());
            m_gdbcStmt1 = m_gdbcConn1.createStatement();

            m_sServerType = m_server.getDriver();
			Object[] sqlArgs = null;
			if (m_sServerType.compareToIgnoreCase("oracle") == 0) {
				m_argsSqlOwner = new Object[] { "QADBA" };
			}
			else {
				m_argsSqlOwner = new Object[] { "qatest.dbo" };
			}

             System.out.println("*** lostconnSetup() completed successfully");
        }

		catch (GdbcSqlException exc) {
	        System.out.println("lostconnSetup failed:  " + exc.toString());
		    throw new IllegalStateException("lostconnSetup failed:  " + exc.toString());
        }
    }

    /**
     * After setup (performed by lostconnSetup()) these tests insert records into the server.
     * This tests whether the driver can handle the DBMS going down while it has open connections.
     * @return boolean - indicating the success or failure of the test.
     */

    boolean lostconnTest() {
        // The test passes only when both flags end up true: the first when the insert after
        // shutdown fails with a lost-connection error, the second when reconnect and a new
        // statement succeed after the restart.
        boolean bTest1Success = false;
		boolean bTest2Success = false;
        try {

			// Try an insert, prompt for shutdown, try another insert

			String sSql = MessageFormat.format(m_sTable1Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            // This insert runs before the shutdown prompt to show the connection works; it is
            // never committed.
            m_gdbcStmt1.executeUpdate();

			BufferedReader inRdr = new BufferedReader(new InputStreamReader(System.in));
			String sReply = null;
			// Keeps prompting until the reply equals "g" ignoring case, so "G" also proceeds while
			// any other text prints the prompt again.
			while (sReply == null || sReply.compareToIgnoreCase("g") != 0) {
				System.out.println("Please shutdown the instance now.  Enter a 'g' for go when done:  ");
				System.out.println("  For Oracle enter:  shutdown immediate");
				sReply = inRdr.readLine();
			}

			// The nested try keeps a failing insert from skipping the restart prompt and the
			// reconnect below.
			try {
		        sSql = MessageFormat.format(m_sTable1Insert2, m_argsSqlOwner);
				m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
				System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
        	    m_gdbcStmt1.executeUpdate();                                     // should throw an exception
		    }
		    catch (GdbcSqlException exc) {
		        if (exc.hasLostConnectionError()) {
					bTest1Success = true;
		            System.out.println("Caught lost connection exception.  Transaction " + 
						(exc.hasTransactionRollback() ? "" : "may not have ") + "rolled back:  " + exc.toString());
		        }
				else {
					// A failure that is not a lost-connection error leaves the first flag false,
					// so the test fails.
					System.out.println("Another exception caught:  " + exc.toString() + 
						m_sLineSeparator + "Exception has " + exc.getJdbcMessageCount() + " SqlExceptions");
				}
			}

			sReply = null;
			while (sReply == null || sReply.compareToIgnoreCase("g") != 0) {
				System.out.println("Please restart your instance.  Reply 'g' when done.");
				sReply = inRdr.readLine();
			}

			// After this point tests involving multiple statements should be considered bogus.  After server reboot
			// all statement/connection interdependencies should be re-established independently of each other.

			LOG.logInfo("Reconnecting to " + m_server.getServerName());
            // Reconnects the same connection object, then replaces the statement with one created
            // on the reconnected connection.
            m_gdbcConn1.reconnect();
            m_gdbcStmt1 = m_gdbcConn1.createStatement();
            bTest2Success = true;
        }

		// Catch generic SQL exceptions

        catch (GdbcSqlException exc) {
            System.out.println("Exception caught:  " + exc.toString() + 
				m_sLineSeparator + "Exception has " + exc.getJdbcMessageCount() + " SqlExceptions");
        }
        catch (IOException exc) {
            System.out.println("IOException caught:  " + exc.toString() + m_sLineSeparator);
        }

        return (bTest1Success && bTest2Success);
    }

    /**
     * This test executes an update statement that should cause (if all goes well) a data truncation error.
     * @return boolean indicating the test's success or failure
     */

    boolean runTestDataTruncation() {
        // The test body runs inline here. The catch order matters: a GdbcSqlException decides the
        // result, while any other exception, including a setup's IllegalStateException, leaves it
        // false. If the update does not throw, the result also stays false.
        boolean bTestSuccess = false;
        try {
            genericSetup();
            datatruncSetup();

            System.out.println("*** Beginning data truncation test");
            // Targets the key-3 row committed by datatruncSetup, writing 26 characters into a
            // 20-character column.
            String sSql = MessageFormat.format(m_sTable1Update4, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_UPDATE);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();                                     // should throw an exception
        }
        catch (GdbcSqlException exc) {
            // The update is built to fail on its value too long for col1, so an error that the
            // database raised counts as the truncation error.
            bTestSuccess = exc.isDatabaseError();
            System.out.println("Exception caught:  " + exc.toString() + m_sLineSeparator + "Exception has "
				+ exc.getJdbcMessageCount() + " SqlExceptions");
        }
        catch (Exception exc) {
        }
        finally {
            genericShutdown();
        }

        return bTestSuccess;
    }

    /**
     * Connects as in the other setups and commits a key-3 row, so the update in
     * runTestDataTruncation matches an existing committed row.
     */
    void datatruncSetup() {
        System.out.println("*** Beginning datatruncSetup()");

        try {
            URLItf url = m_server.getServerURL();
            m_gdbcConn1 = GdbcConnectionFactory.getNewConnection(url,              // Connect to server
				m_server.getEncryptionProperties());
            m_gdbcConn1.setDebugSqlWarnings(true);                               // Hook up an observer for warnings

			// Connect, create statement

            DBMSUser user = m_server.getUser("qadba");
            LOG.logInfo("Connection #1 connecting to " + m_server.getServerName() + " as " + user.getUserId() + "...");
            m_gdbcConn1.connect(user.getUserId(), user.getPassword());
            m_gdbcStmt1 = m_gdbcConn1.createStatement();

            m_sServerType = m_server.getDriver();
			Object[] sqlArgs = null;
			if (m_sServerType.compareToIgnoreCase("oracle") == 0) {
				m_argsSqlOwner = new Object[] { "QADBA" };
			}
			else {
				m_argsSqlOwner = new Object[] { "qatest.dbo" };
			}

            // Insert 1 record:  3, col1, long col2

            String sSql = MessageFormat.format(m_sTable1Insert3, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
			System.out.println("Committing");
            m_gdbcConn1.commit();

            System.out.println("*** datatruncSetup() completed successfully");
        }

		catch (GdbcSqlException exc) {
	        System.out.println("datatruncSetup failed:  " + exc.toString());
		    throw new IllegalStateException("datatruncSetup failed:  " + exc.toString());
        }
    }

    /**
     * Performs tests of duplicate key handling and gdbc's response to duplicate keys (unique indexes).
     * @return boolean - indicating the success or failure of the test.
     */

    boolean runTestDuplicateKey() {
        // Same pattern as the other runners: a failed setup is swallowed, the result stays false,
        // and shutdown always runs.
        boolean bTestSuccess = false;
        try {
            genericSetup();
            dupkeySetup();
            bTestSuccess = dupkeyTest();
        }
        catch (Exception exc) {
        }
        finally {
            genericShutdown();
        }
        return bTestSuccess;
    }

    /**
     * Does all the setup required before testing the errors that can occur when a duplicate
     * key is inserted.
     */

    private void dupkeySetup() {
        // Commits key 1 into tables one and three, so the reinserts in dupkeyTest collide with
        // committed rows.
        System.out.println("*** Beginning dupkeySetup()");

        try {
            URLItf url = m_server.getServerURL();
            m_gdbcConn1 = GdbcConnectionFactory.getNewConnection(url,              // Connect to server
				m_server.getEncryptionProperties());
            m_gdbcConn1.setDebugSqlWarnings(true);                               // Hook up an observer for warnings

			// Connect, create statement

            DBMSUser user = m_server.getUser("qadba");
            LOG.logInfo("Connection #1 connecting to " + m_server.getServerName() + " as " + user.getUserId() + "...");
            m_gdbcConn1.connect(user.getUserId(), user.getPassword());
            m_gdbcStmt1 = m_gdbcConn1.createStatement();

            m_sServerType = m_server.getDriver();
			Object[] sqlArgs = null;
			if (m_sServerType.compareToIgnoreCase("oracle") == 0) {
				m_argsSqlOwner = new Object[] { "QADBA" };
			}
			else {
				m_argsSqlOwner = new Object[] { "qatest.dbo" };
			}

            // Insert 1 record:  1, col1, col2

            String sSql = MessageFormat.format(m_sTable1Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();

            // Insert 1 record:  1, col1, col2

            sSql = MessageFormat.format(m_sTable3Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
			System.out.println("Committing");
            m_gdbcConn1.commit();

            System.out.println("*** dupkeySetup() completed successfully");
        }

		catch (GdbcSqlException exc) {
	        System.out.println("dupkeySetup failed:  " + exc.toString());
		    throw new IllegalStateException("dupkeySetup failed:  " + exc.toString());
        }
    }

    /**
     * The two checks sit in separate try blocks, so the table-three insert is attempted even when
     * the table-one insert does not throw. Both must report a duplicate-key error for the result
     * to be true.
     */
    boolean dupkeyTest() {
        boolean bTestKeySuccess = false;
		boolean bTestIndexSuccess = false;
        try {
			// Insert a duplicate primary key
            System.out.println("*** Beginning dupkey test");

			// Reuses key 1 from dupkeySetup, violating table one's primary key.
			String sSql = MessageFormat.format(m_sTable1Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();                                     // should throw an exception
        }
        catch (GdbcSqlException sqlExc) {
            // Whether the transaction rolled back is only printed; it does not affect the result.
            if (sqlExc.hasDuplicateKeyError()) {
                bTestKeySuccess = true;
                System.out.println("Duplicate key exception caught:  " + sqlExc.toString() +
                    m_sLineSeparator + "Exception has " + sqlExc.getJdbcMessageCount() + " SqlExceptions.  Transaction " +
                    (sqlExc.hasTransactionRollback() ? "" : "may not have ") + "rolled back");
            }
            else {
                System.out.println("Exception caught:  " + sqlExc.toString() + m_sLineSeparator + "Exception has "
                    + sqlExc.getJdbcMessageCount() + " SqlExceptions");
            }
        }

        try {
			// Reuses key 1 in table three, violating its unique constraint on key1.
			String sSql = MessageFormat.format(m_sTable3Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();                                     // should throw an exception
        }
        catch (GdbcSqlException sqlExc) {
		    if (sqlExc.hasDuplicateKeyError()) {
                bTestIndexSuccess = true;
                System.out.println("Duplicate index exception caught:  " + sqlExc.toString() +
                    m_sLineSeparator + "Exception has " + sqlExc.getJdbcMessageCount() + " SqlExceptions.  Transaction " +
                    (sqlExc.hasTransactionRollback() ? "" : "may not have ") + "rolled back");
            }
            else {
                System.out.println("Exception caught:  " + sqlExc.toString() + m_sLineSeparator + "Exception has "
                    + sqlExc.getJdbcMessageCount() + " SqlExceptions");
            }
        }

        return (bTestKeySuccess && bTestIndexSuccess);
    }

    /**
     * The result stays false when genericSetup or deadlockSetup throws, because the catch swallows
     * the exception; genericShutdown runs in finally either way.
     */
    boolean runTestDeadlock() {
        boolean bTestSuccess = false;
        try {
            genericSetup();
            deadlockSetup();
            bTestSuccess = deadlockTest();
        }
        catch (Exception exc) {
        }
        finally {
            genericShutdown();
        }

        return bTestSuccess;
    }

    /**
     * Does all the setup required before testing the errors that can occur when two transactions
     * deadlock, and starts the second thread.
     */

    private void deadlockSetup() {
        // The order matters here. The owner, gate and message board must exist before
        // startDeadlock2ndThread, because the thread's run method copies them when it starts. The
        // thread then connects on its own and blocks until bGo2ndThread becomes true, which only
        // deadlockTest sets, so the seeding below commits before either thread takes locks.
        System.out.println("*** Beginning deadlockSetup()");

            // Determine the table owner

		m_sServerType = m_server.getDriver();
		Object[] sqlArgs = null;
		// Chooses the owner with isOracle rather than by comparing the driver name, as the other
		// setups do.
		if (m_server.isOracle()) {
			m_argsSqlOwner = new Object[] { "QADBA" };
		}
		else {
			m_argsSqlOwner = new Object[] { "qatest.dbo" };
		}

        m_gate = new Observable();
        m_gate.addObserver(this);
        m_msgBoard = new MessageBoard();
        startDeadlock2ndThread();

        try {
            URLItf url = m_server.getServerURL();
            DBMSUser user = m_server.getUser("qadba");
            m_gdbcConn1 = GdbcConnectionFactory.getNewConnection(url,              // Connect to server
				m_server.getEncryptionProperties());
            m_gdbcConn1.setDebugSqlWarnings(true);                               // Hook up an observer for warnings

			// Connect, create statement

            LOG.logInfo("Connection #1 connecting to " + m_server.getServerName() + " as " + user.getUserId() + "...");
            m_gdbcConn1.connect(user.getUserId(), user.getPassword());
            m_gdbcStmt1 = m_gdbcConn1.createStatement();

            // 4. Insert 1 record into the 2 tables in the same transaction:  4, col1, col2

            String sSql = MessageFormat.format(m_sTable1Insert4, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();

			sSql = MessageFormat.format(m_sTable2Insert4, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("Executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
			System.out.println("Committing");
            m_gdbcConn1.commit();

			// Report the isolation level

			int iso = m_gdbcConn1.getIsolationLevel();
			System.out.println("Isolation level = " + iso);

            System.out.println("*** deadlockSetup() completed successfully");
        }

		catch (GdbcSqlException exc) {
	        System.out.println("deadlockSetup failed:  " + exc.toString());
		    throw new IllegalStateException("deadlockSetup failed:  " + exc.toString());
        }
    }

    /**
     * The returned Thread is not joined by its caller; deadlockTest waits on the flag instead,
     * which the thread's finally block sets to false on every exit from the try.
     */
    private Thread startDeadlock2ndThread() {
        class DeadlockSecondThread implements Runnable, Observer {
            public void update(Observable o, Object arg) {
            }
            public void run() {
                // Copies the shared fields into locals at start, so genericShutdown nulling m_gate
                // and m_msgBoard later does not change the objects this thread synchronizes on.
                OmniServer server = m_server;
                Observable gate = m_gate;
                MessageBoard msgBoard = m_msgBoard;
                Object[] argsSqlOwner = m_argsSqlOwner;
                GdbcConnection gdbcConn2 = null;
                GdbcStatement  gdbcStmt2 = null;
                boolean bTimeoutOccured = false;

                gate.addObserver(this);

                try {
                    URLItf url = server.getServerURL();
                    // Stored in the field so genericShutdown closes it, and mirrored in a local
                    // for use below.
                    m_gdbcConn2 = GdbcConnectionFactory.getNewConnection(url,          // Connect to server
                        server.getEncryptionProperties());
                    m_gdbcConn2.setDebugSqlWarnings(true);                           // Hook up an observer for warnings
                    gdbcConn2 = m_gdbcConn2;

					// Connect, create statement

                    DBMSUser user = server.getUser("qadba");
                    LOG.logInfo("Connection #2 connecting to " + server.getServerName() + " as " + user.getUserId() + "...");
                    gdbcConn2.connect(user.getUserId(), user.getPassword());
                    m_gdbcStmt2 = gdbcConn2.createStatement();
                    gdbcStmt2 = m_gdbcStmt2;

                    // Wait for main thread to tell us to go

                    synchronized( gate ) {
                        while (msgBoard.bGo2ndThread == false) {
                            gate.wait();
                        }
                    }

                    // 2. Insert 1 record into table 1:  2, col1, col2

		            String sSql = MessageFormat.format(m_sTable1Insert2, argsSqlOwner);
					gdbcStmt2.setSql(sSql, GdbcStatement.SQL_INSERT);
		            System.out.println("2nd thread executing: " + gdbcStmt2.getSqlString());
                    gdbcStmt2.executeUpdate();
		            System.out.println("2nd thread returned successfully");

                    // signal main thread to go

                    synchronized( gate ) {
                        msgBoard.bGo2ndThread = false;
                        gate.notify();

                        // Wait for main thread to tell us to go

                        while (msgBoard.bGo2ndThread == false) {
                            gate.wait();
                        }
                    }

		    		// 3. Acquire lock on record in Table 2:  Update text column of row with key = 4

        	        sSql = MessageFormat.format(m_sTable2Update1, argsSqlOwner);
					gdbcStmt2.setSql(sSql, GdbcStatement.SQL_UPDATE);
		            System.out.println("2nd thread executing: " + gdbcStmt2.getSqlString());
               	    gdbcStmt2.executeUpdate();
		            System.out.println("2nd thread returned successfully");

                    // signal main thread to go

                    synchronized( gate ) {
                        msgBoard.bGo2ndThread = false;
                        gate.notify();

                        // Wait for main thread to tell us to go

                        while (msgBoard.bGo2ndThread == false) {
                            gate.wait();
                        }
                    }

		    		// 5. Acquire lock on record in Table 1:  Update text column of row with key = 4

        	        sSql = MessageFormat.format(m_sTable1Update2, argsSqlOwner);
					gdbcStmt2.setSql(sSql, GdbcStatement.SQL_UPDATE);
		            System.out.println("2nd thread executing: " + gdbcStmt2.getSqlString());
               	    gdbcStmt2.executeUpdate();
		            System.out.println("2nd thread returned successfully");
                }
                catch (GdbcSqlException exc) {
                    if (exc.hasTimeoutError()) {
		                System.out.println("Caught timeout error on thread #2.  Transaction " + 
						    (exc.hasTransactionRollback() ? "" : "may not have ") + "rolled back:  " + exc.toString());
                        bTimeoutOccured = true;
                    }
                    else {
		                System.out.println("Caught exception on thread #2:  " + exc.toString());
                    }

                    // Roll back the transaction (so that the other transaction can continue)

                    try {
                        m_gdbcConn2.rollback();
		                System.out.println("Rolled back transaction on thread #2");
                    }
		            catch (GdbcSqlException exc2) {
		                System.out.println("Error rolling back on thread #2:  " + exc2.toString());
		            }
                }
                catch (InterruptedException exc) {
                    System.out.println("Caught InterruptedException on thread #2");
                }
                finally {

                    // Record the success or failure of the test in a shared data structure

                    synchronized( gate ) {
                        msgBoard.bSuccess2ndThread = bTimeoutOccured;
                        msgBoard.bGo2ndThread = false;
                        gate.notify();
                    }
                }
            }
        };

        // Create second thread & start it

        Thread thr = new Thread(new DeadlockSecondThread());
        thr.start();
        return thr;
    }

    /**
     * The turn order works like this. The main thread inserts key 1 and hands over, and the second
     * inserts key 2 and hands back. The main thread locks table one's key-4 row and hands over,
     * and the second locks table two's key-4 row and hands back. After one more hand-off, each
     * thread requests the row the other holds.
     */
    private boolean deadlockTest() {
        boolean bMainThreadTimeout = false;
    
        try {

            System.out.println("*** Beginning deadlock test");

		    // 1. Insert 1 record into table 1:  1, col1, col2

			String sSql = MessageFormat.format(m_sTable1Insert1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_INSERT);
			System.out.println("main thread executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
		    System.out.println("main thread returned successfully");

            // signal second thread to go, then wait for it to finish

            synchronized( m_gate ) {
                m_msgBoard.bGo2ndThread = true;
                m_gate.notify();

                // Wait for second thread to tell us to go

                while (m_msgBoard.bGo2ndThread == true) {
                    m_gate.wait();
                }
            }

		    // 2. Acquire lock on record in Table 1:  Update text column of row with key = 4

	        sSql = MessageFormat.format(m_sTable1Update1, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_UPDATE);
			System.out.println("main thread executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
		    System.out.println("main thread returned successfully");

            // signal second thread to go, then wait for it to finish

            synchronized( m_gate ) {
                m_msgBoard.bGo2ndThread = true;
                m_gate.notify();

                // Wait for second thread to finish (so that 3 and 4 insure sequential exeuation)

                while (m_msgBoard.bGo2ndThread == true) {
                    m_gate.wait();
                }

                // Tell second thread to continue

                m_msgBoard.bGo2ndThread = true;
                m_gate.notify();
            }

		    // 3. Acquire lock on record in Table 2:  Update text column of row with key = 4

	        sSql = MessageFormat.format(m_sTable2Update2, m_argsSqlOwner);
			m_gdbcStmt1.setSql(sSql, GdbcStatement.SQL_UPDATE);
			System.out.println("main thread executing: " + m_gdbcStmt1.getSqlString());
            m_gdbcStmt1.executeUpdate();
		    System.out.println("main thread returned successfully");

            // wait for second thread to finish

            synchronized( m_gate ) {

                // Wait for second thread to finish (so that 5 can still have a lock conflict)

                while (m_msgBoard.bGo2ndThread == true) {
                    m_gate.wait();
                }
            }
        }

		// Catch generic SQL exceptions

        catch (GdbcSqlException exc) {

            if (exc.hasTimeoutError()) {
                bMainThreadTimeout = true;
		        System.out.println("Caught timeout error on thread #1.  Transaction " + 
				    (exc.hasTransactionRollback() ? "" : "may not have ") + "rolled back:  " + exc.toString());
            }
            else {
		        System.out.println("Caught exception on thread #1:  " + exc.toString());
            }

            // Roll back the transaction (so that the other transaction can continue)

            try {
                m_gdbcConn1.rollback();
		        System.out.println("Rolled back transaction on thread #1");
            }
		    catch (GdbcSqlException exc2) {
		        System.out.println("Error rolling back on thread #1:  " + exc2.toString());
		    }
        }
        catch (InterruptedException exc) {
            System.out.println("Caught InterruptedException on thread #1");
        }

		// The test is successful when 1 or both of the transactions experiences a timeout error

        if (m_msgBoard.bSuccess2ndThread || bMainThreadTimeout) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Works on a local connection that is closed in finally, so nothing opened here is left for
     * the tests. Its argument array has a second element for the column type in the create
     * statements.
     */
    private void genericSetup() {
        GdbcConnection gdbcConn = null;
        GdbcStatement  gdbcStmt = null;

        System.out.println(m_sLineSeparator + "*** Beginning genericSetup()");
        try {
            URLItf url = m_server.getServerURL();
            gdbcConn = GdbcConnectionFactory.getNewConnection(url,              // Connect to server
				m_server.getEncryptionProperties());
            gdbcConn.setDebugSqlWarnings(true);                               // Hook up an observer for warnings

			// Connect, create statement

            DBMSUser user = m_server.getUser("qadba");
            LOG.logInfo("Setup connecting to " + m_server.getServerName() + " as " + user.getUserId() + "...");
            gdbcConn.connect(user.getUserId(), user.getPassword());
            gdbcStmt = gdbcConn.createStatement();

            m_server.getDriver();                               				  // is this really necessary still

			Object[] sqlArgs = null;
			// "2" turns the varchar columns into varchar2 on Oracle; the empty string leaves them
			// as varchar.
			if (m_server.isOracle()) {
				sqlArgs = new Object[] { "QADBA", "2" };
			}
			else {
				sqlArgs = new Object[] { "qatest.dbo", "" };
			}

            // Drop the tables if they exist, then create them

            try {
                String sDrop = MessageFormat.format(m_sTable1Drop, sqlArgs);
	            gdbcStmt.setSql(sDrop, GdbcStatement.SQL_OTHER);
	            System.out.println("Executing: " + gdbcStmt.getSqlString());
                gdbcStmt.executeUpdate();
            }
            catch (GdbcSqlException exc) {
                System.out.println("drop failed:  " + exc.toString());
            }
            try {
                String sDrop = MessageFormat.format(m_sTable2Drop, sqlArgs);
	            gdbcStmt.setSql(sDrop, GdbcStatement.SQL_OTHER);
	            System.out.println("Executing: " + gdbcStmt.getSqlString());
                gdbcStmt.executeUpdate();
            }
            catch (GdbcSqlException exc) {
                System.out.println("drop failed:  " + exc.toString());
            }
            try {
                String sDrop = MessageFormat.format(m_sTable3Drop, sqlArgs);
	            gdbcStmt.setSql(sDrop, GdbcStatement.SQL_OTHER);
	            System.out.println("Executing: " + gdbcStmt.getSqlString());
                gdbcStmt.executeUpdate();
            }
            catch (GdbcSqlException exc) {
                System.out.println("drop failed:  " + exc.toString());
            }
			// The creates are not guarded: any failure becomes an IllegalStateException that ends
			// this test's setup, and the runner reports the test as failed.
			String sSql = MessageFormat.format(m_sTable1Create, sqlArgs);
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
			System.out.println("Executing: " + gdbcStmt.getSqlString());
            gdbcStmt.executeUpdate();
			sSql = MessageFormat.format(m_sTable2Create, sqlArgs);
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
			System.out.println("Executing: " + gdbcStmt.getSqlString());
            gdbcStmt.executeUpdate();
			sSql = MessageFormat.format(m_sTable3Create, sqlArgs);
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
			System.out.println("Executing: " + gdbcStmt.getSqlString());
            gdbcStmt.executeUpdate();
			System.out.println("Committing");
            // Commits before closing so the new tables are in place when the test-specific setup
            // connects.
            gdbcConn.commit();

            System.out.println("*** genericSetup() completed successfully");
        }
		catch (GdbcSqlException exc) {
	        System.out.println("genericSetup failed:  " + exc.toString());
		    throw new IllegalStateException("genericSetup failed:  " + exc.toString());
        }
        finally {
            // Closes the statement before its connection; a close failure is also rethrown as an
            // IllegalStateException.
            try {
                if (gdbcStmt != null) gdbcStmt.close();
                if (gdbcConn != null) gdbcConn.close();
            }
		    catch (GdbcSqlException exc) {
		        System.out.println("cleanup of genericSetup failed:  " + exc.toString());
			    throw new IllegalStateException("genericSetup failed:  " + exc.toString());
            }
        }
    }

    /**
     * Performs appropriate cleanup after running all the individual tests.
     */

    private void genericShutdown() {
        // Runs in each runner's finally, even after a setup failed partway, so every resource is
        // checked for null before it is closed.
        System.out.println("*** Beginning genericShutdown()");
        if (m_gate != null) {
            // Removes every registration, including the main instance and the second thread's.
            m_gate.deleteObservers();
            m_gate = null;
        }
        m_msgBoard = null;

        try {
            // Each close has its own try, so one failing close only prints a warning and the rest
            // still run; the finally nulls the field so the next test never reuses it.
            if (m_gdbcStmt1 != null) m_gdbcStmt1.close();
        }
        catch (GdbcSqlException exc) {
            System.out.println("Warning:  Error closing m_gdbcStmt1:  " + exc.toString());
        }
        finally {
            m_gdbcStmt1 = null;
        }

        try {
            if (m_gdbcStmt2 != null) m_gdbcStmt2.close();
        }
        catch (GdbcSqlException exc) {
            System.out.println("Warning:  Error closing m_gdbcStmt2:  " + exc.toString());
        }
        finally {
            m_gdbcStmt2 = null;
        }

        try {
            if (m_gdbcConn1 != null) m_gdbcConn1.close();
        }
        catch (GdbcSqlException exc) {
            System.out.println("Warning:  Error closing m_gdbcConn1:  " + exc.toString());
        }
        finally {
            m_gdbcConn1 = null;
        }

        try {
            if (m_gdbcConn2 != null) m_gdbcConn2.close();
        }
        catch (GdbcSqlException exc) {
            System.out.println("Warning:  Error closing m_gdbcConn2:  " + exc.toString());
        }
        finally {
            m_gdbcConn2 = null;
        }

        // The next test's setup must set the owner again before formatting any template.
        m_sServerType = null;
        m_argsSqlOwner = null;
        System.out.println("*** genericShutdown() completed");
    }

    /**
     * Prints the expected arguments: the model name followed by the numeric server ID.
     */
    private static void displayCommandFormat() {
        System.out.println("Command format is:");
        System.out.println("      java norrabex.oe.test.THgdbc modelName serverID");
    }
}
