/*
 * Defines a driver-neutral database connection: which DBMS it targets and where, connecting with
 * credentials, transaction and isolation control, creating plain, prepared and callable
 * statements, and switching debug output. It also holds the integer codes for DBMS kinds and
 * isolation levels, and named booleans for ending a connection.
 */
package norrabex.gdbc;

import java.sql.Connection;

public interface GdbcConnection {
	/**
	 * DBMS kind codes run from 0 to 14 with no gaps; DBMS_INVALID_TYPE, 15, sits one past the last
	 * valid code, so any value below it names a known kind.
	 */
	int DBMS_TYPE_GENERIC 		= 0;
	int DBMS_TYPE_ORACLE 		= 1;
	int DBMS_TYPE_SYBASE 		= 2;
	int DBMS_TYPE_MSSS 			= 3;
	int DBMS_TYPE_INFORMIX 		= 4;
	int DBMS_TYPE_DB2_400 		= 5;
	int DBMS_TYPE_DB2_MVS 		= 6;
	int DBMS_TYPE_DB2_UDB 		= 7;
	int DBMS_TYPE_TERADATA 		= 8;
	int DBMS_TYPE_MYSQL 		= 9;
	int DBMS_TYPE_SQLAZURE 		= 10;
	int DBMS_TYPE_POSTGRESQL 	= 11;
	int DBMS_TYPE_STREAMING 	= 12;
	int DBMS_TYPE_DB2Z 			= 13;
	int DBMS_TYPE_SNOWFLAKE		= 14;
	int DBMS_INVALID_TYPE		= 15;

	/**
	 * Isolation codes start at 1 and do not match java.sql.Connection's TRANSACTION_ constants:
	 * read committed is 3 here but 2 in JDBC.
	 */
	int ISOLATION_NOT_SET 			= 1;
	int ISOLATION_READ_UNCOMMITTED 	= 2;
	int ISOLATION_READ_COMMITTED 	= 3;
	int ISOLATION_REPEATABLE_READ 	= 4;
	int ISOLATION_SERIALIZABLE 		= 5;
	int ISOLATION_NONE 				= 6;
	
	
	/**
	 * Named values for the boolean argument of close(boolean), so a call reads as close(COMMIT) or
	 * close(ROLLBACK).
	 */
	boolean COMMIT = true;
	boolean ROLLBACK = false;

	int getDbmsType();

	String getHost();

	String getServer();

	String getPort();

	GdbcDatabaseInfo getDatabaseInfo();

	GdbcDriver getGdbcDriver();

	String getDriverStr();

	int getDriverType();

	String getConnectStr();

	GdbcDatabaseTypes getDatabaseTypes();

	void connect(String userid, String password) throws GdbcSqlException;

	String getUserid();

	String getPassword();

	boolean isConnected() throws GdbcSqlException;

	void close() throws GdbcSqlException;

	void close(boolean commit) throws GdbcSqlException;

	void reconnect() throws GdbcSqlException;

	void setIsolationLevel(int isolationLevel) throws GdbcSqlException;

	int getIsolationLevel() throws GdbcSqlException;

	/**
	 * Returns the underlying java.sql.Connection, for JDBC calls that go beyond the methods
	 * declared here.
	 */
	Connection getJdbcConnection();

	void setAutoCommit(boolean autoCommit) throws GdbcSqlException;

	boolean getAutoCommit();

	void commit() throws GdbcSqlException;

	void rollback() throws GdbcSqlException;

	GdbcStatement createStatement() throws GdbcSqlException;

	GdbcStatement createTestStatement(String testRequest, String testFile) throws GdbcSqlException;

	GdbcStatement createStatement(int resultSetType, int resultSetConcurrency) throws GdbcSqlException;

	GdbcPreparedStatement createPreparedStatement(String sql, int stmtType) throws GdbcSqlException;

	GdbcPreparedStatement createPreparedStatement(String sql, int stmtType, int resultSetType, int resultSetConcurrency) throws GdbcSqlException;

	GdbcCallableStatement createCallableStatement(String sql) throws GdbcSqlException;
	
	GdbcCallableStatement createCallableStatement(String sql, int resultSetType, int resultSetConcurrency) throws GdbcSqlException;

	int getTransactionStatementCount();

	GdbcDatabaseMetadata getDatabaseMetadata() throws GdbcSqlException;

	void setDebugConnection(boolean debug);

	void setDebugCatalog(boolean debug);

	void setDebugStatements(boolean debug);

	void setDebugResults(boolean debug);

	void setDebugResultsValues(boolean debug);

	void setDebugSqlWarnings(boolean debug);

	void setLostConnection(boolean lost);
}
