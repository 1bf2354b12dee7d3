/*
 * Adapts a JDBC DatabaseMetaData for one OConnection to the GdbcDatabaseMetadata interface, and
 * holds both references until close() drops them. Most methods log a debug line when the
 * connection's m_bDebugCatalogFlag is set, then delegate to the JDBC metadata. Any SQLException
 * becomes a GdbcSqlException built from the method name, a message ending in
 * GdbcConnectionFactory.m_sNewline, the cause, the connection's message codes and the connection.
 * Catalog queries return live JDBC result sets wrapped in OResultSet, and getOTables and
 * getGdbcTable turn getTables rows into OTable objects. Some answers come from the connection's
 * DBMS or driver type rather than JDBC, and result set concurrency answers are cached in a table
 * the constructor seeds.
 */
package norrabex.gdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norrabex.msg.OmniLogger;

/**
 * Package-private implementation, created with the JDBC metadata of an open connection and owned
 * by that OConnection.
 */
final class ODatabaseMetadata implements GdbcDatabaseMetadata
{
	/**
	 * One logger shared by all instances; only debug and error lines are written through it.
	 */
	private static final OmniLogger LOG= OmniLogger.getOmniLogger(ODatabaseMetadata.class);

	// reference to jdbc metadata for getting database version etc.
	private DatabaseMetaData m_jdbcMetadata;

	// reference to gdbc connection to store information about the server
	private OConnection m_gdbcConn;

	// information whether the result set concurrency supports the types.
	// the first dimension is concurrency, the second type
	private class ConcurrencyType{
		/**
		 * False until the JDBC driver has been asked or the constructor has preset the answer;
		 * while false, m_bSupported holds no answer.
		 */
		boolean m_bSupportKnown= false;
		boolean m_bSupported= true;
		/**
		 * Each table cell gets its own instance, because supportsResultSetConcurrency updates the
		 * cell in place once it learns the answer.
		 */
		ConcurrencyType(boolean bSupportKnown, boolean bSupported) {
			m_bSupportKnown= bSupportKnown;
			m_bSupported= bSupported;
		}
	}
	/**
	 * Indexed [concurrency][type]; the sizes 3 and 4 match the loop bounds 0..2 and 0..3 in
	 * initialConcurrencyTypeTable.
	 */
	private ConcurrencyType m_supportedRsConcurrencyTypes[][] = new ConcurrencyType[3][4];
	private static final int RS_MAX_NUM_CONCURRENCY= 3;
	private static final int RS_MAX_NUM_TYPES= 4;

	// column positions in the catalog result sets
	private static final int RS_CATALOGS_CATALOG_NAME= 1;
	/**
	 * Follows the JDBC DatabaseMetaData column layout: TABLE_CAT, TABLE_SCHEM, TABLE_NAME and
	 * TABLE_TYPE are columns 1 to 4 of getTables, and TABLE_SCHEM is column 1 of getSchemas.
	 */
	private static final int RS_SCHEMAS_SCHEMA_NAME= 1;
	private static final int RS_TABLES_CATALOG_NAME= 1;
	private static final int RS_TABLES_SCHEMA_NAME= 2;
	private static final int RS_TABLES_TABLE_NAME= 3;
	private static final int RS_TABLES_TABLE_TYPE= 4;

	/**
	 * Both fields must be assigned before initialConcurrencyTypeTable runs, since it reads the
	 * driver type from m_gdbcConn; a null gdbcConn makes construction fail with a
	 * NullPointerException.
	 */
	ODatabaseMetadata(DatabaseMetaData jdbcMetadata, OConnection gdbcConn) {
	m_jdbcMetadata= jdbcMetadata;
	m_gdbcConn= gdbcConn;
	initialConcurrencyTypeTable();
	}

	// package local method to close the object
	void close() {
		// Null check lets close be called twice without failing.
		if(m_gdbcConn!=null&&m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("close:  closing ODatabaseMetadata for Connection id #"+m_gdbcConn.getConnectionID());
		}
		// After this, methods that read m_gdbcConn throw NullPointerException;
		// supportsTransactionIsolationLevel is the one query method that checks and reports a
		// GdbcSqlException instead.
		m_gdbcConn= null;
		m_jdbcMetadata= null;
	}

	//access methods (used by other classes, not through GenericDatabase API)
	OConnection getOConnection() { return m_gdbcConn; }
		

	/**
	 * Returns null once close has run.
	 */
	@Override
	public GdbcConnection getGdbcConnection() { return m_gdbcConn; }

	// metadata: information about integrated database
	// these should never be able to throw SQLException, but if they do, then this SQLException
	// is translated into an applicable GdbcSqlException
	@Override
	public String getDriverVersion() throws GdbcSqlException {
		// Same pattern as the other simple getters: the driver string is passed through unchanged,
		// and only a failing JDBC call is translated.
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getDriverVersion:  getting driver version for Connection id #"+m_gdbcConn.getConnectionID());
		}
		try {
		String sVersion= m_jdbcMetadata.getDriverVersion();
		return sVersion;
		}
		catch (SQLException e) {
			// The message ends with the factory's newline so that text added later by
			// createGdbcSqlException starts on its own line.
			String sMsg= "Error getting driver version:  "+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.getDriverVersion()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}
	@Override
	public String getDatabaseProductName() throws GdbcSqlException {
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getDatabaseProductName:  getting database product name for Connection id #"+m_gdbcConn.getConnectionID());
		}
		try {
		String sName= m_jdbcMetadata.getDatabaseProductName();
		return sName;
		}
		catch (SQLException e) {
			String sMsg= "Error retrieving database product name:  "+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.getDatabaseProductName()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	@Override
	public String getDatabaseProductVersion() throws GdbcSqlException {
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getDatabaseProductVersion:  getting database product version for Connection id #"+m_gdbcConn.getConnectionID());
		}
		try {
		String sVersion= m_jdbcMetadata.getDatabaseProductVersion();
		return sVersion;
		}
		catch (SQLException e) {
			String sMsg= "Error retrieving database product version:  "+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.getDatabaseProductVersion()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	/**
	 * Gets the limit on number of open statements for the current connection.
	 * Currently this works only for Oracle databases.
 	 *
	 * @return Max number of open statements allowed by the database.  0 unknown/0 no limit/1 one statement
	 */
	@Override
	public int getMaxStatements() throws GdbcSqlException {
		// The answer comes from a SQL query on the connection itself, not from JDBC metadata, so
		// it costs a round trip and opens a statement.
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getMaxStatements:  getting max number of open statements for Connection id #"+m_gdbcConn.getConnectionID());
		}
		// Stays 0 if the query returns no row, and that 0 then goes through the adjustments below.
		int maxStmts= 0;

		GdbcStatement stmt= null;
		GdbcResultSet rs= null;

		try {
			// Reads the open_cursors parameter from a system view; on a database without that view
			// executeQuery fails and the exception is rethrown, so none of the adjustments below
			// run.
			String sSQL= "select value from sys.v_$parameter where name = 'open_cursors'";
			stmt= m_gdbcConn.createStatement();
			stmt.setSql(sSQL, GdbcStatement.SQL_QUERY);

			rs= stmt.executeQuery();
			// Only the first row is read, and getInt(1) converts its value column to an int.
			if (rs.next()) {
				maxStmts= rs.getInt(1);
			}
		}
		catch (GdbcSqlException e) {
			// The error is logged here and the original GdbcSqlException is rethrown unchanged,
			// with no message codes added.
			String sMsg= "Error getting max number of open statements:  "+GdbcConnectionFactory.m_sNewline;
			LOG.logError(sMsg);
			throw e;
		}
		finally { 
			// Close failures are swallowed so they cannot hide the result or an exception already
			// in flight; the result set is closed before its statement.
			try {
				if (rs != null) { rs.close(); }
			}
			catch (GdbcSqlException e) {}
			try {
				if (stmt != null) { stmt.close(); }
			}
			catch (GdbcSqlException e) {}
		}

	// 0 unknown/0 no limit
		if  (maxStmts==0 && m_gdbcConn.getDbmsType() == 1) {
			// A DBMS type 1 that reports 0 gets a fixed limit of 50; for example an empty result
			// gives maxStmts 0, which becomes 50 here.
			maxStmts= 50;
		}

	// return 0 (unlimited)
		if (maxStmts==1 && m_gdbcConn.getDbmsType() == 4) {
			// For DBMS type 4 a reported 1 is turned into 0, so callers see no limit instead of a
			// one-statement limit.
			maxStmts= 0;
		}

	// return 0 (unlimited)
		if (maxStmts==1 && m_gdbcConn.getDriverType() == GdbcDriver.DRIVER_MSSS) {
			// Same rewrite keyed on driver type instead of DBMS type; a value of 1 with
			// DRIVER_MSSS becomes 0.
			maxStmts= 0;
		}

	// return 0 (unlimited)
		if (maxStmts==16 && m_gdbcConn.getDbmsType() == 8) {
			// For DBMS type 8 only the exact value 16 is rewritten to 0; for example 20 would be
			// returned as 20.
			maxStmts= 0;
		}
	// The checks run in sequence and each tests maxStmts afresh, but no rewrite yields a value
	// that a later check matches, so at most one applies.
	return maxStmts;
	}


	@Override
	public int getMaxTableNameLength() throws GdbcSqlException {

		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getMaxTableNameLength:  getting max length of table name for Connection id #"+m_gdbcConn.getConnectionID());
		}

		try {
		int nMaxLength= m_jdbcMetadata.getMaxTableNameLength();
		return nMaxLength;
		}
		catch (SQLException e) {
			String sMsg= "Error retrieving max table name length:  "+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.getMaxTableNameLength()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws GdbcSqlException {

		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("supportsDataManipulationTransactionsOnly: on Connection id #"+m_gdbcConn.getConnectionID());
		}

		// Decided only from the DBMS type with no JDBC call, so the declared GdbcSqlException is
		// never thrown here.
		boolean bSupported= false;
		if  (m_gdbcConn.getDbmsType() == 2) {
			bSupported= true;
		}

		return bSupported;

	}

	// Check if the dbms used (through the connection) uses catalogs for data manipulation
	@Override
	public boolean supportsCatalogsInDataManipulation() throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("supportsCatalogsInDataManipulation: on Connection id #"+m_gdbcConn.getConnectionID());
		}

		try {
		boolean bCatalog= m_jdbcMetadata.supportsCatalogsInDataManipulation();
		return bCatalog;
		}
		catch (SQLException e) {
			String sMsg= "Error discovering if catalog qualification used in database "
				 + " for connection id # " + m_gdbcConn.getConnectionID()
				 + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.supportsCatalogsInDataManipulation()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	// Check if the dbms used (through the connection) uses schemas for data manipulation
	@Override
	public boolean supportsSchemasInDataManipulation() throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("supportsSchemasInDataManipulation: version for Connection id #"+m_gdbcConn.getConnectionID());
		}

		try {
		boolean bSchema= m_jdbcMetadata.supportsSchemasInDataManipulation();
		return bSchema;
		}
		catch (SQLException e) {
			String sMsg= "Error discovering if schema qualification used in database "
				 + " for connection id # " + m_gdbcConn.getConnectionID()
				 + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.supportsSchemasInDataManipulation()", sMsg, e,
				m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	@Override
	public boolean supportsTransactionIsolationLevel(int iso) throws GdbcSqlException {
	boolean bSupported;
		// Checked before the debug flag is read, because that read would throw
		// NullPointerException after close.
		if (m_gdbcConn == null) {
			String sMsg= "No open connection to query supported isolation levels";
			throw GdbcSqlException.createGdbcSqlException(
				"ODatabaseMetadata.supportsTransactionIsolationLevel()", sMsg, null, null, m_gdbcConn);
		}

		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("supportsTransactionIsolationLevel:  asking if "+iso+" supported on "+m_gdbcConn.getConnectStr()+" on Connection id #"+m_gdbcConn.getConnectionID());
		}
		try {
			// map the gdbc isolation level to the jdbc one
			switch (iso) {
				// Gdbc isolation codes 2 to 5 map to read-uncommitted, read-committed,
				// repeatable-read and serializable in that order; for example iso 3 asks JDBC
				// about TRANSACTION_READ_COMMITTED.
				case 2:
					bSupported= m_jdbcMetadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED);
					break;
				case 3:
					bSupported= m_jdbcMetadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED);
					break;
				case 4:
					bSupported= m_jdbcMetadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ);
					break;
				case 5:
					bSupported= m_jdbcMetadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
					break;

				// Any other code, including 0 or 1, is rejected as a GdbcSqlException with no
				// cause or message codes; JDBC is not consulted.
				default:
					String sMsg= "Invalid isolation level for querying if isolation level "+iso+" supported on connection to host "+m_gdbcConn.getConnectStr()+" server "+m_gdbcConn.getServer();
					throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.supportsTransactionIsolationLevel()", sMsg, null, null, m_gdbcConn);
			}
			// bSupported is definitely assigned here because every non-throwing case assigns it
			// before break.
			return bSupported;
		}
		catch (SQLException e) {
			// This message names the host, while the invalid-level message above uses the connect
			// string.
			String sMsg= "Error querying if isolation level "+iso+" supported on connection to host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+":"+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.supportsTransactionIsolationLevel()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}			
	}

	@Override
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws GdbcSqlException {
	// The initial true is always replaced by either the cached value or the driver's answer before
	// it is returned.
	boolean bSupported= true;
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("supportsResultSetConcurrency: type = "+type+" concurrency = "+concurrency+" on Connection id #"+m_gdbcConn.getConnectionID());
		}

		int jdbcRsType= -1;
		int jdbcRsConcur= -1;
		try {
		// Callers must pass concurrency 0..2 and type 0..3; other values index outside the table
		// and raise ArrayIndexOutOfBoundsException, which is not translated.
		if (m_supportedRsConcurrencyTypes[concurrency][type].m_bSupportKnown == true) {
			bSupported= m_supportedRsConcurrencyTypes[concurrency][type].m_bSupported;
		}
		else {
			// Conversion happens only on a cache miss, so the -1 defaults still show in the error
			// message only if a conversion helper itself throws SQLException.
			jdbcRsType= OStatement.convertGdbcToJdbcRSType(type);
			jdbcRsConcur= OStatement.convertGdbcToJdbcRSConcur(concurrency);

			bSupported= m_jdbcMetadata.supportsResultSetConcurrency(jdbcRsType, jdbcRsConcur);
			// The answer is stored only after the JDBC call succeeds, so a failed query leaves the
			// cell unknown and the next call asks the driver again.
			m_supportedRsConcurrencyTypes[concurrency][type].m_bSupported= bSupported;
			m_supportedRsConcurrencyTypes[concurrency][type].m_bSupportKnown= true;
		}

		return bSupported;
		}
		catch (SQLException e) {
			String sMsg= "Error querying support for result set concurrency of type "+jdbcRsType
				+" concurrency "+jdbcRsConcur+" for connection id # "+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.supportsResultSetConcurrency()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	@Override
	public String getCatalogSeparator() throws GdbcSqlException {
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getCatalogSeparator: version for Connection id #"+m_gdbcConn.getConnectionID());
		}

		try {
		String sSeparator= m_jdbcMetadata.getCatalogSeparator();
		return sSeparator;
		}
		catch (SQLException e) {
			String sMsg= "Error querying about the catalog separator "
				 + " for connection id # " + m_gdbcConn.getConnectionID()
				 + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getCatalogSeparator()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}

	@Override
	public boolean isTableExisting(String sCatalog, String sSchema, String sTable) throws GdbcSqlException {
		if(m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("isTableExisting:  Checking if table '"+sTable+"' in catalog '"+sCatalog+"' in schema '"+sSchema+"' exists  on Connection id #"+m_gdbcConn.getConnectionID());
		}

		try {
		// A null types argument means every table type counts, so a view with the given name also
		// makes this return true; the name arguments are JDBC patterns, so '%' or '_' in them
		// match more than one name.
		ResultSet jdbcRs= m_jdbcMetadata.getTables(sCatalog, sSchema, sTable ,null);	
		// Only whether a first row exists matters; the row contents are never read.
		boolean bExists= jdbcRs.next();
		jdbcRs.close();
		return bExists;
		}
		catch (SQLException e) {
			String sMsg= "Error determining if table '"+sTable+"' for catalog '"+sCatalog+"' schema '"+sSchema+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.isTableExisting(String,String,String)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
	}



	//Metadata routines for catalog information.
	/**
	 * Extracts info about a table from the catalog information and returns
	 * an OTable.  The full table name is split into catalog, schema and table
	 * and the rest of the info is retrieved from the catalog.
	 *
	 * @param sFullTablename fully qualified table name (catalog.owner.table) (catalog.schema.table)
	 * @return OTable on success
	 */
	@Override
	public GdbcTable getGdbcTable(String sFullTablename) throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getGdbcTable:  creating OTable for '"+sFullTablename+"' on connection id #"+m_gdbcConn.getConnectionID());
		}

		OTable[] gdbcTables= null;
		// The three parts are used in order as catalog, schema and table for the lookup below.
		String[] sTableParts= OTable.parseTableNameComponents(sFullTablename, m_gdbcConn);
		// With null types every matching object counts, so a table and a view of the same name
		// both match and make the lookup fail below.
		gdbcTables= getOTables(sTableParts[0], sTableParts[1], sTableParts[2], null);

		// the table name has to be unique enough to get one table if no types are provided for the
		// overloaded method used above
		if (gdbcTables.length != 1) {
			// Zero matches and several matches both end here; for example a name matching two rows
			// reports 2 tables, and no connection is attached to this exception.
			String sMsg= "Retrieved table catalog info for "+gdbcTables.length+" tables.  Expected one table but found "+gdbcTables.length+" tables.  Table name requested  is '"+sFullTablename+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+" connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getGdbcTable()", sMsg, null, null, null);
		}

		// retrieve column information for the table
		gdbcTables[0].getTableMetaData();
		// The lookup above has filled only names and type; getTableMetaData loads the column
		// information before the table is returned.
		return gdbcTables[0];
	}

	/**
	 * Will return all tables (and views) in the database meeting provided selection criteria.
	 * The return values include catalog information about the database.
	 * Be careful b/c large databases may have thousands of tables.
	 *
	 * @param sCatalogPattern Pattern of catalog to be searched for tables
	 * @param sSchemaPattern Pattern of the schema to be searched for tables
	 * @param sTablePattern Pattern of the table name to search for
	 * @param sTypesList TABLE or VIEW to restrict search on type of returned information
	 *
	 * @return An OTable for each table meeting criteria.
	 */
	@Override
	public GdbcTable[] getDatabaseTables(String sCatalogPattern, String sSchemaPattern, String sTablePattern, String[] sTypesList) throws GdbcSqlException
	{
	return getOTables(sCatalogPattern, sSchemaPattern, sTablePattern, sTypesList);
	}

	/**
	 * Package-private so other classes can get OTable directly, where getDatabaseTables returns
	 * the interface type.
	 */
	OTable[] getOTables(String sCatalogPattern, String sSchemaPattern, String sTablePattern, String[] sTypesList) throws GdbcSqlException
	{
		GdbcResultSet gdbcRs= null;
		OTable gdbcTable= null;
		ArrayList<OTable> listTables= new ArrayList<>();

		try {
			// Reuses the public getTables wrapper, so the debug log and error translation come
			// from there.
			gdbcRs= getTables(sCatalogPattern, sSchemaPattern, sTablePattern, sTypesList);
		while (gdbcRs.next())
		{
			String sCatalog= gdbcRs.getCharacter(1);
			String sSchema= gdbcRs.getCharacter(2);
			String sTable= gdbcRs.getCharacter(3);
			String sType= gdbcRs.getCharacter(4);

			// A row with no catalog uses the two-part constructor, so such tables carry only
			// schema and table names.
			if (sCatalog != null)
				gdbcTable= new OTable(sCatalog, sSchema, sTable, this);	
			else
				gdbcTable= new OTable(sSchema, sTable, this);	

			// update to table type
			gdbcTable.setTableType(sType);
			listTables.add(gdbcTable);
		}
		}
		finally {
			// The result set is closed whether reading succeeded or not; an exception from next or
			// getCharacter still propagates after the close.
			try {
			if (gdbcRs != null) { gdbcRs.close(); }
			}
			catch (GdbcSqlException e) {}
		}

		// No matching rows gives a zero-length array, never null.
		int numTables= listTables.size();
		OTable[] gdbcTables= new OTable[numTables];
		gdbcTables= listTables.toArray(gdbcTables);
		return gdbcTables;
	}


	@Override
	public String[] getDatabaseCatalogs() throws GdbcSqlException
	{
		// Column 1 of the JDBC getCatalogs result is the catalog name.
		return JDatabaseMetadata.readColumnAndClose(getCatalogs(), 1);
	}

	@Override
	public String[] getDatabaseSchemas() throws GdbcSqlException
	{
		// Column 1 of the JDBC getSchemas result is the schema name.
		return JDatabaseMetadata.readColumnAndClose(getSchemas(), 1);
	}

	@Override
	public GdbcResultSet getCatalogs() throws GdbcSqlException {
	if (m_gdbcConn.m_bDebugCatalogFlag) {
		LOG.debug("getCatalogs:  getting list of catalogs for Connection id #"+m_gdbcConn.getConnectionID());
	}

	ResultSet jdbcRs= null;
	try {
		// Only this call is inside the try, so a translation failure can only come from the JDBC
		// query and not from building the wrapper.
		jdbcRs= m_jdbcMetadata.getCatalogs();
	}
	catch (SQLException e) {
		String sMsg= "Error obtaining catalog information on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getCatalogs()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
	}
	// The wrapper holds an open JDBC result set; the caller owns it and must close it, as
	// getOTables does.
	return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getCatalogs()");
	}

	@Override
	public GdbcResultSet getSchemas() throws GdbcSqlException {
	if (m_gdbcConn.m_bDebugCatalogFlag) {
		LOG.debug("getSchemas:  getting list of schemas for Connection id #"+m_gdbcConn.getConnectionID());
	}

	ResultSet jdbcRs= null;
	try {
		jdbcRs= m_jdbcMetadata.getSchemas();
	}
	catch (SQLException e) {
		String sMsg= "Error obtaining schema information on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getSchemas()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
	}
	return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getSchemas()");
	}

	@Override
	public GdbcResultSet getSchemas(String sCatalog, String sSchema) throws GdbcSqlException {
	if (m_gdbcConn.m_bDebugCatalogFlag) {
		LOG.debug("getSchemas:  getting list of schemas for Connection id #"+m_gdbcConn.getConnectionID());
	}

	ResultSet jdbcRs= null;
	try {
		// Follows JDBC semantics: sCatalog is matched as a name, sSchema as a pattern, and null
		// for either means no narrowing on it.
		jdbcRs= m_jdbcMetadata.getSchemas(sCatalog, sSchema);
	}
	catch (SQLException e) {
		String sMsg= "Error obtaining schema information on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getSchemas()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
	}
	return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getSchemas()");
	}

	@Override
	public GdbcResultSet getTables(String sCatalog, String sSchemas, String sTables, String[] sTypes) throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			// The log line is built only when debugging is on, listing each requested type or the
			// text table type=null.
			StringBuilder sb= new StringBuilder();
			sb.append("getTables:  getting list of tables for Connection id #").append(m_gdbcConn.getConnectionID());
			sb.append(" on catalog '").append(sCatalog).append("' schema pattern '").append(sSchemas);
			sb.append("' table pattern '").append(sTables).append("' ");

			if (sTypes == null)
				sb.append("table type=null");
			else {
				for (int ii= 0; ii < sTypes.length; ii++)
					sb.append("table type(").append(ii).append(")='").append(sTypes[ii]).append("' ");
			}
			LOG.debug(sb.toString());
		}

		ResultSet jdbcRs= null;
		try {
		// A null sTypes array means no filtering by type in JDBC.
		jdbcRs= m_jdbcMetadata.getTables(sCatalog, sSchemas, sTables, sTypes);
		}
		catch (SQLException e) {
			String sMsg= "Error obtaining table information for catalog '"+sCatalog+"' schemas '"+sSchemas+"' tables '"+sTables+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getTables(String,String,String,String[])", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}

		// As with the other catalog queries, the returned result set stays open until the caller
		// closes it.
		return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getTables()");
	}

	@Override
	public GdbcResultSet getTablePrivileges(String sCatalog, String sSchema, String sTable) throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getTablePrivileges:  getting list of table privileges "
				+" on Connection id #"+m_gdbcConn.getConnectionID()+" on catalog '"+sCatalog+"' schema '"+sSchema+"' table '"+sTable+"'");
		}

		ResultSet jdbcRs= null;
		try {
		jdbcRs= m_jdbcMetadata.getTablePrivileges(sCatalog,sSchema,sTable);
		}
		catch (SQLException e) {
			String sMsg= "Error obtaining table privilege information for table '"+sTable+"' in catalog '"+sCatalog+"' schema '"+sSchema+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getTablePrivileges(String,String,String)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getTablePrivileges()");
	}

	@Override
	public GdbcResultSet getColumns(String sCatalog, String sSchemas, String sTables, String sColumns) throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getColumns:  getting list of columns for Connection id #"+m_gdbcConn.getConnectionID()+" on catalog '"+sCatalog+"' schema pattern '"+sSchemas+"' table pattern '"+sTables+"' column pattern '"+sColumns+"'");
		}

		ResultSet jdbcRs= null;
		try {
		jdbcRs= m_jdbcMetadata.getColumns(sCatalog, sSchemas, sTables, sColumns);
		}
		catch (SQLException e) {
			String sMsg= "Error obtaining column information for catalog '"+sCatalog+"' schemas '"+sSchemas+"' tables '"+sTables+"' columns '"+sColumns+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getColumns(String,String,String,String)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}

		return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getColumns()");
	}

	@Override
	public GdbcResultSet getIndexInfo(String sCatalog, String sSchema, String sTable) throws GdbcSqlException {
		if (m_gdbcConn.m_bDebugCatalogFlag) {
			LOG.debug("getIndexInfo:  getting list of indexes"
				+" on Connection id #"+m_gdbcConn.getConnectionID()+" on catalog '"+sCatalog+"' schema '"+sSchema+"' table '"+sTable+"'");
		}

		ResultSet jdbcRs= null;
		try {
		// getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
		//	unique = When true, return only indices for unique values; when false, return indices regardless of whether unique or not
		//	approximate = When true, result is allowed to reflect approximate or out of data values; when false, results are requested to be accurate. 
		// approximate data is acceptable so true is used.
		jdbcRs= m_jdbcMetadata.getIndexInfo(sCatalog,sSchema,sTable,false,true);
		}
		catch (SQLException e) {
			String sMsg= "Error obtaining table index information for table '"+sTable+"' in catalog '"+sCatalog+"' schema '"+sSchema+"' on host "+m_gdbcConn.getHost()+" server "+m_gdbcConn.getServer()+": connection id #"+m_gdbcConn.getConnectionID()+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getIndexInfo(String,String,String)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}

		return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getIndexInfo()");
	}

	@Override
	public GdbcResultSet getPrimaryKeys(String sCatalog, String sSchema, String sTable) throws GdbcSqlException {
	if (m_gdbcConn.m_bDebugCatalogFlag) {
		LOG.debug("getPrimaryKeys:  getting list of primary keys"
			+" on Connection id #"+m_gdbcConn.getConnectionID()+" on catalog '"+sCatalog+"' schema '"+sSchema+"' table '"+sTable+"'");
	}

	ResultSet jdbcRs= null;
	try {
		// The table name here is an exact name, not a pattern, as JDBC getPrimaryKeys defines it.
		jdbcRs= m_jdbcMetadata.getPrimaryKeys(sCatalog, sSchema, sTable);
	}
	catch (SQLException e) {
		String sMsg= "Error getting primary key info for catalog '"+sCatalog+"' schema '"+sSchema+"' table '"+sTable+"':"+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("ODatabaseMetadata.getPrimaryKeys(String,String,String)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
	}
	return new OResultSet(jdbcRs, m_gdbcConn, "ODatabaseMetadata.getPrimaryKeys()");
	}


	/**
	 * Seeds every cell of the concurrency table; cells are either known unsupported or unknown
	 * with a provisional true that is replaced on first query.
	 */
	private void initialConcurrencyTypeTable() {

		// Read once because the driver type decides which cells are preset for the whole life of
		// this object.
		int typeDriver= m_gdbcConn.getDriverType();

		for (int currIdx= 0; currIdx <= 2; currIdx++) {
			for (int typeIdx = 0; typeIdx <= 3; typeIdx++) {
				// Only DRIVER_OS390 has cell [0][0] marked as known unsupported; for it
				// supportsResultSetConcurrency(0, 0) returns false without asking JDBC.
				if (currIdx==0 && typeIdx==0 && (typeDriver==GdbcDriver.DRIVER_OS390 ) ) {
					m_supportedRsConcurrencyTypes[currIdx][typeIdx]= new ConcurrencyType(true,false);
				}
				// these driver types are known not to support this concurrency/type combination
				else if (currIdx==2 && typeIdx==3 &&
					(typeDriver==GdbcDriver.DRIVER_OS390_UNIVERSAL ||
					 typeDriver==GdbcDriver.DRIVER_UDB_IBM_TYPE2 ||
					 typeDriver==GdbcDriver.DRIVER_UDB_IBM_TYPE4) ) {
					// Cell [2][3] is preset unsupported for the three listed driver types; for
					// example supportsResultSetConcurrency(3, 2) then returns false at once.
					m_supportedRsConcurrencyTypes[currIdx][typeIdx]= new ConcurrencyType(true,false);
				}
				else
					m_supportedRsConcurrencyTypes[currIdx][typeIdx]= new ConcurrencyType(false,true);
			}
		}

	}
}
