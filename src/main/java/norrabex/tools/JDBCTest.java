/*
 * Checks a database connection from the command line, using six arguments: type, host, port,
 * database, user and password. The type name picks an index that selects both a driver class and a
 * URL pattern. The driver is loaded, fetched back from DriverManager for the built URL, and used
 * to open a connection. One fixed SELECT is run and each first-column value is printed. Result
 * set, statement and connection are then closed in that order, with a progress line printed around
 * each step.
 */
package norrabex.tools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * A command-line utility to test a JDBC connection.  <B>USAGE
 * NOTE:</B> the specified driver must be in your CLASSPATH, or the utility
 * will fail to locate the driver.
 */
public class JDBCTest {

	/**
	 * TYPE, DRIVER_CLASS and URL_FORMAT are parallel arrays, so index i in each describes the same
	 * database type; a new type needs an entry at the same position in all three.
	 */
	private static final String[] TYPE = new String[] { "sqlserver", "oracle",
			"DB2/z" };

	private static final String[] DRIVER_CLASS = new String[] {
			"com.microsoft.jdbc.sqlserver.SQLServerDriver",
			"oracle.jdbc.driver.OracleDriver", "com.ibm.db2.jcc.DB2Driver" };

	private static final String[] URL_FORMAT = new String[] {
			"jdbc:microsoft:sqlserver://{0}:{1};DatabaseName={2}",
			"jdbc:oracle:thin:@{0}:{1}:{2}", "jdbc:db2://{0}:{1}/{2}" };

	public static void main(String[] argv) throws Exception {
		// Any count other than exactly six prints the usage line and returns without touching a
		// driver.
		if (argv.length != 6) {
			System.out
					.println("Usage: JDBCTest <type> <host> <port> <db> <user> <password>");
			return;
		}

		int i = 0;
		String typeStr = argv[i++];
		String host = argv[i++];
		String port = argv[i++];
		String db = argv[i++];
		String user = argv[i++];
		String pass = argv[i++];

		// Verify & Decode DB type

		int type = -1;
		// The match ignores case, so "ORACLE" selects index 1; i is reused here after the argument
		// parsing.
		for (i = 0; i < TYPE.length; ++i) {
			if (TYPE[i].equalsIgnoreCase(typeStr)) {
				type = i;
				break;
			}
		}
		// type stays -1 when no name matched, and the supported names are listed comma-separated
		// before returning.
		if (type < 0) {
			System.out.println("Unrecognized DB type \"" + typeStr + "\"");
			System.out.print("Currently supported options are: ");
			for (i = 0; i < TYPE.length; ++i) {
				if (i > 0) {
					System.out.print(", ");
				}
				System.out.print(TYPE[i]);
			}
			System.out.println();
			return;
		}

		// Format Connection URL
		String url = MessageFormat.format(URL_FORMAT[type], (Object[]) new String[] {
				host, port, db });
		System.out.println("Connection URL=" + url);

		// Register JDBC Driver
		System.out.print("Registering driver \"" + DRIVER_CLASS[type]
				+ "\" ... ");
		// Loading the class runs its static initializer, which is how a JDBC driver registers
		// itself with DriverManager; a class missing from the classpath throws
		// ClassNotFoundException here.
		Class<?> driverClass = Class.forName(DRIVER_CLASS[type]);
		System.out.println("done: " + driverClass);

		// Acquire Driver from DriverManager
		System.out.print("Acquiring driver for URL ... ");
		// getDriver throws SQLException if no registered driver accepts the URL.
		Driver driver = DriverManager.getDriver(url);
		System.out.println("done: " + driver + " (major="
				+ driver.getMajorVersion() + ", minor="
				+ driver.getMinorVersion() + ")");

		// Create Connection Property
		Properties info = new Properties();
		if (user != null) {
			info.put("user", user);
		}
		if (pass != null) {
			info.put("password", pass);
		}

		// Open a connection
		System.out.print("Opening connection ... ");
		// The driver receives the credentials as the standard "user" and "password" connection
		// properties.
		Connection conn = driver.connect(url, info);
		System.out.println("done: " + conn);

		// Print connection driver information
		DatabaseMetaData metaData = conn.getMetaData();
		System.out
				.println("Driver information from connection: name="
						+ metaData.getDriverName() + ", version="
						+ metaData.getDriverVersion());

		// Create a statement object
		Statement stmt = conn.createStatement();
		System.out.println("**** Created JDBC Statement object");
		// Select some data
		ResultSet rs = stmt
				.executeQuery("SELECT FIRSTNAME FROM ALLTEXT_CNTST");
		System.out.println("**** Created JDBC ResultSet object");
		String sName;
		// An empty table prints no names, and the run still goes on to close everything.
		while (rs.next()) {
			sName = rs.getString(1);
			System.out.println("First name = " + sName);
		}
		System.out.println("**** Fetched all rows from JDBC ResultSet");
		rs.close();
		System.out.println("**** Closed JDBC ResultSet");
		stmt.close();
		System.out.println("**** Closed JDBC Statement");
		// Commit is called only with auto-commit off, because JDBC rejects commit in auto-commit
		// mode.
		if (!conn.getAutoCommit()) {
			conn.commit();
		}
		System.out.println("**** Transaction committed");
		conn.close();
		System.out.println("**** Disconnected from data source");
		System.out.println("**** JDBC Exit from class EzJava - no errors");
	}
}
