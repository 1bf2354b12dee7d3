package norrabex.gdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norrabex.msg.OmniLogger;

/**
 * JDatabaseMetadata is the implementation of the GdbcDatabaseMetadata for a
 * JDBC driver
 */
final class JDatabaseMetadata implements GdbcDatabaseMetadata {
  private static final OmniLogger LOG =
      OmniLogger.getOmniLogger(JDatabaseMetadata.class);

  private DatabaseMetaData m_jdbcMetadata;
  // backpointer, for error handling
  private JConnection m_gdbcConn;

  /**
   * Provide a table of concurrency types to speed up checking. Each entry
   * records whether support is already known and whether it is supported.
   *
   */
  private class ConcurrencyType {
    /**
     * A cell is "known" once its support has been decided, either preset at construction or asked
     * from the driver. m_bSupported has meaning only when m_bSupportKnown is true.
     */
    ConcurrencyType(boolean bSupportKnown, boolean bSupported) {
      m_bSupportKnown = bSupportKnown;
      m_bSupported = bSupported;
    }

    boolean m_bSupportKnown = false;
    boolean m_bSupported = true;
  }

  /**
   * The sizes refer to static constants declared below. They are compile-time constants, so their
   * values are already fixed when this instance field is initialized. The first index is the
   * concurrency and the second is the result set type.
   */
  private ConcurrencyType[][] m_supportedRsConcurrencyTypes =
      new ConcurrencyType[RS_MAX_NUM_CONCURRENCY][RS_MAX_NUM_TYPES];

  /**
   * Concurrency indexes run from 0 to 2 and type indexes from 0 to 3. These bounds size the cache
   * and limit the arguments that supportsResultSetConcurrency accepts.
   */
  private static final int RS_MAX_NUM_CONCURRENCY = 3;
  private static final int RS_MAX_NUM_TYPES = 4;
  /**
   * Column positions in JDBC result sets are 1-based. getCatalogs returns TABLE_CAT in column 1,
   * and getSchemas returns TABLE_SCHEM in column 1.
   */
  private static final int RS_CATALOGS_CATALOG_NAME = 1;
  private static final int RS_SCHEMAS_SCHEMA_NAME = 1;
  /**
   * These follow the standard column order of DatabaseMetaData.getTables: TABLE_CAT, TABLE_SCHEM,
   * TABLE_NAME, TABLE_TYPE.
   */
  private static final int RS_TABLES_CATALOG_NAME = 1;
  private static final int RS_TABLES_SCHEMA_NAME = 2;
  private static final int RS_TABLES_TABLE_NAME = 3;
  private static final int RS_TABLES_TABLE_TYPE = 4;

  /**
   * Constructor initializes the database metadata attributes.
   *
   * @param jdbcMetadata The JDBC database metadata
   * @param gdbcConn The JDBC database metadata's connection
   *
   */
  JDatabaseMetadata(DatabaseMetaData jdbcMetadata, JConnection gdbcConn) {
    m_jdbcMetadata = jdbcMetadata;
    m_gdbcConn = gdbcConn;
    // This must run after m_gdbcConn is assigned, because it reads the driver type from it. A null
    // gdbcConn therefore fails here with a NullPointerException.
    initialConcurrencyTypeTable();
  }

  /**
   * Closes the database metadata by dropping the references to the metadata
   * and the connection so they may be garbage collected.
   *
   */
  void close() {
    // This null check lets close be called more than once.
    if (m_gdbcConn != null && m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("close:  closing JDatabaseMetadata for Connection id #"
          + m_gdbcConn.getConnectionID());
    }

    // After close, the other methods reach m_gdbcConn without checking it, so this object must not
    // be used once it is closed.
    m_gdbcConn = null;
    m_jdbcMetadata = null;
  }

  /**
   * get pointer to JConnection
   *
   */
  JConnection getJConnection() {
    return m_gdbcConn;
  }


  /**
   * get GdbcConnection
   *
   */
  @Override
  public GdbcConnection getGdbcConnection() {
    return m_gdbcConn;
  }

  /**
   * Returns the driver version
   * 
   * @return the driver version as string
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public String getDriverVersion() throws GdbcSqlException {
    // The debug flag is checked first, so the log message is only built when catalog debugging is
    // on.
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getDriverVersion:  getting driver version for Connection id #"
          + m_gdbcConn.getConnectionID());
    }

    try {
      String sVersion = m_jdbcMetadata.getDriverVersion();
      return sVersion;
    }
    catch (SQLException e) {
      String sMsg = "Error getting driver version:  "
          + GdbcConnectionFactory.m_sNewline;
      // The driver error is wrapped together with the connection's message codes. Callers
      // therefore only ever see a GdbcSqlException here, never an SQLException.
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getDriverVersion()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns the database product name
   * 
   * @return the product name as string
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public String getDatabaseProductName() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getDatabaseProductName:  getting database product name for Connection id #"
              + m_gdbcConn.getConnectionID());
    }

    try {
      String sName = m_jdbcMetadata.getDatabaseProductName();
      return sName;
    }
    catch (SQLException e) {
      String sMsg = "Error retrieving database product name:  "
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getDatabaseProductName()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns the database product version
   * 
   * @return the product version as string
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public String getDatabaseProductVersion() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getDatabaseProductVersion:  getting database product version for Connection id #"
              + m_gdbcConn.getConnectionID());
    }

    // Unlike the other getters, a driver failure here does not throw. It logs a warning without
    // the exception and returns "Unknown".
    String sVersion = "Unknown";
    try {
      sVersion = m_jdbcMetadata.getDatabaseProductVersion();
    }
    catch (SQLException e) {
      LOG.logWarning("Error retrieving the database product version.");
    }

    return sVersion;
  }

  /**
   * Returns the max number of open statements.
   * 
   * @return the max number of open statements
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public int getMaxStatements() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getMaxStatements:  getting max number of open statements "
          + "for Connection id #" + m_gdbcConn.getConnectionID());
    }

    int maxStmts;
    try {
      maxStmts = m_jdbcMetadata.getMaxStatements();
    }
    catch (SQLException e) {
      String sMsg = "Error getting max number of open statements:  "
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getMaxStatements()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }

    /*
     * Adjust the reported value for some DBMS and driver types, where 0 means
     * no limit.
     */
    if ((maxStmts == 0) && (m_gdbcConn.getDbmsType() == 1)) {
      maxStmts = 500;
    }

    // This tests the DBMS type, while the check below tests the driver type. Either one alone
    // turns a reported 1 into 0.
    if (maxStmts == 1 && m_gdbcConn.getDbmsType() == 4) {
      maxStmts = 0;
    }

    if (maxStmts == 1 && m_gdbcConn.getDriverType() == GdbcDriver.DRIVER_MSSS) {
      maxStmts = 0;
    }

    if ((maxStmts == 16) && (m_gdbcConn.getDbmsType() == 8)) {
      maxStmts = 0;
    }

    return maxStmts;
  }

  /**
   * Returns the max table name length
   * 
   * @return the max table length
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public int getMaxTableNameLength() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getMaxTableNameLength:  getting max length of table name for Connection id #"
              + m_gdbcConn.getConnectionID());
    }

    try {
      int nMaxLength = m_jdbcMetadata.getMaxTableNameLength();
      return nMaxLength;
    }
    catch (SQLException e) {
      String sMsg = "Error retrieving max table name length:  "
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getMaxTableNameLength()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns if the database supports data manipulation transactions only
   * 
   * @return true if DML transactions only
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean supportsDataManipulationTransactionsOnly()
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("supportsDataManipulationTransactionsOnly: on Connection id #"
              + m_gdbcConn.getConnectionID());
    }

    // decided by DBMS type instead of asking the JDBC driver
    return m_gdbcConn.getDbmsType() == 2;
  }

  /**
   * Returns if the database supports catalog in data manipulation
   * 
   * @return true if catalog is supported in DML
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean supportsCatalogsInDataManipulation() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("supportsCatalogsInDataManipulation: on Connection id #"
              + m_gdbcConn.getConnectionID());
    }
    try {
      boolean bCatalog = m_jdbcMetadata.supportsCatalogsInDataManipulation();
      return bCatalog;
    }
    catch (SQLException e) {
      String sMsg = "Error discovering if catalog qualification used in database "
          + " for connection id # "
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.supportsCatalogsInDataManipulation()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns if the database supports check of schema in data manipulation
   * 
   * @return true if schema check is supported in DML
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean supportsSchemasInDataManipulation() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("supportsSchemasInDataManipulation: version for Connection id #"
          + m_gdbcConn.getConnectionID());
    }
    try {
      boolean bSchema = m_jdbcMetadata.supportsSchemasInDataManipulation();
      return bSchema;
    }
    catch (SQLException e) {
      String sMsg = "Error discovering if schema qualification used in database "
          + " for connection id # "
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.supportsSchemasInDataManipulation()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns if the database supports the specified transaction isolation level
   * 
   * @param iso transaction isolation level
   * @return true if the transaction isolation level is supported
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean supportsTransactionIsolationLevel(int iso)
      throws GdbcSqlException {
    // This is the only method that checks for a connection that is already closed. The exception
    // is built without message codes, since there is no connection to take them from.
    if (m_gdbcConn == null) {
      String sMsg = "No open connection to query supported isolation levels";
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.supportsTransactionIsolationLevel()", sMsg, null,
          null, m_gdbcConn);
    }
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("supportsTransactionIsolationLevel:  asking if " + iso
          + " supported on " + m_gdbcConn.getConnectStr()
          + " on Connection id #" + m_gdbcConn.getConnectionID());
    }

    try {
      boolean bSupported = false;
      // Only the codes 2 to 5 are accepted, mapped to READ_UNCOMMITTED, READ_COMMITTED,
      // REPEATABLE_READ and SERIALIZABLE. Any other value throws instead of returning false.
      switch (iso) {
        case 2:
          bSupported = m_jdbcMetadata
              .supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED);
          break;

        case 3:
          bSupported = m_jdbcMetadata
              .supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED);
          break;

        case 4:
          bSupported = m_jdbcMetadata
              .supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ);
          break;

        case 5:
          bSupported = m_jdbcMetadata
              .supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
          break;

        default:
          // Invalid Isolation level
          String sMsg = "Invalid isolation level for querying if isolation level "
              + iso
              + " supported on connection to host "
              + m_gdbcConn.getConnectStr()
              + " server "
              + m_gdbcConn.getServer();
          throw GdbcSqlException.createGdbcSqlException(
              "JDatabaseMetadata.supportsTransactionIsolationLevel()", sMsg,
              null, null, m_gdbcConn);
      }
      return bSupported;
    }
    catch (SQLException e) {
      String sMsg = "Error querying if isolation level " + iso
          + " supported on connection to host " + m_gdbcConn.getHost()
          + " server " + m_gdbcConn.getServer() + ":"
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.supportsTransactionIsolationLevel()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns if the database supports the specified result set concurrency
   * 
   * @param type result set type
   * @param concurrency result set concurrency
   * @return true if the result set concurrency is supported for the result set
   *         type
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("supportsResultSetConcurrency: type = " + type
          + " concurrency = " + concurrency + " on Connection id #"
          + m_gdbcConn.getConnectionID());
    }

    // These hold -1 until the conversion runs, and they appear in the error message.
    int jdbcRsType = -1;
    int jdbcRsConcur = -1;
    try {
      boolean bSupported = false;

      // The cache is indexed as [concurrency][type], the reverse of the parameter order.
      // Concurrency must be 0 to 2 and type 0 to 3, or the lookup fails with an array index error
      // before any driver call. The driver is asked only on the first call for a pair. Later calls
      // return the stored answer. An SQLException leaves the entry unknown, so the next call asks
      // the driver again.
      if (m_supportedRsConcurrencyTypes[concurrency][type].m_bSupportKnown) {
        bSupported = m_supportedRsConcurrencyTypes[concurrency][type].m_bSupported;
      }
      else {
        jdbcRsType = JStatement.convertGdbcToJdbcRSType(type);
        jdbcRsConcur = JStatement.convertGdbcToJdbcRSConcur(concurrency);
        bSupported = m_jdbcMetadata.supportsResultSetConcurrency(jdbcRsType,
            jdbcRsConcur);
        // The answer is stored before the entry is marked known. This way an entry is never marked
        // known while still holding the default value.
        m_supportedRsConcurrencyTypes[concurrency][type].m_bSupported = bSupported;
        m_supportedRsConcurrencyTypes[concurrency][type].m_bSupportKnown = true;
      }
      return bSupported;
    }
    catch (SQLException e) {
      String sMsg = "Error querying support for result set concurrency of type "
          + jdbcRsType
          + " concurrency "
          + jdbcRsConcur
          + " for connection id # "
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.supportsResultSetConcurrency()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns the catalog separator character
   * 
   * @return the catalog separator character
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public String getCatalogSeparator() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getCatalogSeparator: version for Connection id #"
          + m_gdbcConn.getConnectionID());

    }

    try {
      String sSeparator = m_jdbcMetadata.getCatalogSeparator();
      return sSeparator;
    }
    catch (SQLException e) {
      String sMsg = "Error querying about the catalog separator "
          + " for connection id # "
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getCatalogSeparator()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns if a table exist
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchema the schema the table resides in
   * @param sTable the name of the table
   * @return true if the table exist in the specified catalog and schema
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database metadata
   */
  @Override
  public boolean isTableExisting(String sCatalog, String sSchema, String sTable)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("isTableExisting:  Checking if table '" + sTable
          + "' in catalog '" + sCatalog + "' in schema '" + sSchema
          + "' exists  on Connection id #" + m_gdbcConn.getConnectionID());
    }

    try {
      // The catalog, schema and table arguments are JDBC search patterns, so '_' and '%' in them
      // act as wildcards. A null type list means all table types. Any matching row counts as
      // existing.
      ResultSet jdbcRs = m_jdbcMetadata.getTables(sCatalog, sSchema, sTable,
          null);
      // next() is true when there is at least one row, so one match is enough.
      boolean bExists = jdbcRs.next();
      jdbcRs.close();
      return bExists;
    }
    catch (SQLException e) {
      String sMsg = "Error determining if table '" + sTable + "' for catalog '"
          + sCatalog + "' schema '" + sSchema + "' on host " + m_gdbcConn.getHost()
          + " server " + m_gdbcConn.getServer() + ": connection id #"
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.isTableExisting(String,String,String)", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * Returns the database catalogs
   * 
   * @return an array of all the catalog names
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database catalogs
   */
  @Override
  public String[] getDatabaseCatalogs() throws GdbcSqlException {
    // An empty catalog list gives a zero-length array, not null. Each entry is the catalog name in
    // column 1.
    return readColumnAndClose(getCatalogs(), RS_CATALOGS_CATALOG_NAME);
  }

  /**
   * Returns the database schemas
   * 
   * @return an array of all the schema names
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database schemas
   */
  @Override
  public String[] getDatabaseSchemas() throws GdbcSqlException {
    // An empty schema list gives a zero-length array, not null. Each entry is the schema name in
    // column 1.
    return readColumnAndClose(getSchemas(), RS_SCHEMAS_SCHEMA_NAME);
  }

  /**
   * Reads one string column of every row into an array and closes the result set; a failure to
   * close is ignored. No rows give a zero-length array.
   */
  static String[] readColumnAndClose(GdbcResultSet gdbcRs, int nColumn) throws GdbcSqlException {
    ArrayList<String> listValues = new ArrayList<>();
    try {
      while (gdbcRs.next()) {
        listValues.add(gdbcRs.getCharacter(nColumn));
      }
    }
    finally {
      try {
        gdbcRs.close();
      }
      catch (GdbcSqlException e) {
        // a failure to close is ignored
      }
    }
    // The array is presized to the list size, so toArray fills it in place and no new array is
    // allocated.
    return listValues.toArray(new String[listValues.size()]);
  }

  /**
   * get GdbcTable
   * 
   * @param sFullTablename full table name that may have catalog and schema
   *          components
   * @return GDBC table implementation
   */
  @Override
  public GdbcTable getGdbcTable(String sFullTablename)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getGdbcTable:  creating JTable for '" + sFullTablename
          + "' on connection id #" + m_gdbcConn.getConnectionID());
    }

    // The table name is split into catalog, schema and table at indexes 0, 1 and 2. A null type
    // list asks for tables of every type.
    String[] sTableParts = JTable
        .parseTableNameComponents(sFullTablename, m_gdbcConn);
    JTable[] gdbcTables = getJTables(sTableParts[0],
                                     sTableParts[1],
                                     sTableParts[2],
                                     null);
    // The name parts are passed to getTables as patterns, so they may match several tables. Both
    // zero matches and more than one match are errors. This exception carries no message codes or
    // connection.
    if (gdbcTables.length != 1) {
      String sMsg = "Retrieved table catalog info for " + gdbcTables.length
          + " tables.  Expected one table but found " + gdbcTables.length
          + " tables.  Table name requested  is '" + sFullTablename
          + "' on host " + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + " connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getGdbcTable()", sMsg, null, null, null);
    }
    // The table's metadata is loaded before it is returned. The return value of this call is not
    // used.
    gdbcTables[0].getTableMetaData();
    return gdbcTables[0];
  }

  /**
   * getDatabaseTables gets a list of database table names and their catalog and
   * schema that are part of the table catalog
   * 
   * @param sCatalogPattern the catalog the table resides in
   * @param sSchemaPattern the schema the table resides in
   * @param sTablePattern the name of the table
   * @param sTypesList the list of table types
   * @return the list of all tables with catalog and schema names
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database tables
   */
  @Override
  public GdbcTable[] getDatabaseTables(String sCatalogPattern,
                                       String sSchemaPattern,
                                       String sTablePattern,
                                       String[] sTypesList)
      throws GdbcSqlException {
    // This returns the JTable array unchanged as the wider GdbcTable type.
    return getJTables(sCatalogPattern, sSchemaPattern, sTablePattern, sTypesList);

  }

  /**
   * getJTables gets a list of database table names and their catalog and
   * schema that are part of the table catalog
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchemas the schema the table resides in
   * @param sTables the name of the table
   * @param sTableTypes the list of table types
   * @return the list of all tables with catalog and schema names
   * @throws GdbcSqlException Throws a GdbcSqlException containing the error
   *         information if there is a problem getting the database tables
   */
  JTable[] getJTables(String sCatalog,
                      String sSchemas,
                      String sTables,
                      String[] sTableTypes)
      throws GdbcSqlException {
    GdbcResultSet gdbcRs = null;
    ArrayList<JTable> listTables = new ArrayList<>();
    try {
      // If getTables throws, gdbcRs stays null, and the finally block skips the close.
      gdbcRs = getTables(sCatalog, sSchemas, sTables, sTableTypes);
      while (gdbcRs.next()) {
        String sCatalogName = gdbcRs.getCharacter(RS_TABLES_CATALOG_NAME);
        String sSchemaName = gdbcRs.getCharacter(RS_TABLES_SCHEMA_NAME);
        String sTableName = gdbcRs.getCharacter(RS_TABLES_TABLE_NAME);
        String sTableType = gdbcRs.getCharacter(RS_TABLES_TABLE_TYPE);
          
        JTable gdbcTable;
        // Without a catalog, the table is built from schema and table name only.
        if (sCatalogName != null) {
          gdbcTable = new JTable(sCatalogName, sSchemaName, sTableName, this);
        }
        else {
          gdbcTable = new JTable(sSchemaName, sTableName, this);
        }
        gdbcTable.setTableType(sTableType);
        listTables.add(gdbcTable);
      }
    }
    finally {
      // The close runs even when reading a row throws. A close failure is swallowed so that it
      // cannot replace an exception from the loop, or discard the tables already read.
      try {
        if (gdbcRs != null) {
          gdbcRs.close();
        }
      }
      catch (GdbcSqlException e) {
        // a failure to close is ignored
      }
    }

    // Build the table array.
    int numTables = listTables.size();
    JTable[] gdbcTables = new JTable[numTables];
    gdbcTables = listTables.toArray(gdbcTables);
    return gdbcTables;
  }

  /**
   * getTables gets the tables Result Set
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchemas the schema the table resides in
   * @param sTables the name of the table
   * @param sTypes the list of table types
   * @return the list of all tables with catalog and schema names
   */
  @Override
  public GdbcResultSet getTables(String sCatalog,
                                 String sSchemas,
                                 String sTables,
                                 String[] sTypes)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      StringBuilder sb = new StringBuilder();
      sb.append("getTables:  getting list of tables for Connection id #")
          .append(m_gdbcConn.getConnectionID())
          .append(" on catalog '")
          .append(sCatalog)
          .append("' schema pattern '")
          .append(sSchemas)
          .append("' table pattern '")
          .append(sTables)
          .append("' ");
      // A null type list is logged explicitly, because JDBC treats null as all table types.
      if (sTypes == null) {
        sb.append("table type=null");
      } else {
        for (int ii = 0; ii < sTypes.length; ii++) {
          sb.append("table type(").append(ii).append(")='").append(sTypes[ii]).append("' ");
        }
      }
      LOG.debug(sb.toString());
    }
    try {
      ResultSet jdbcRs = m_jdbcMetadata.getTables(sCatalog,
                                                  sSchemas,
                                                  sTables,
                                                  sTypes);
      // The wrapped result set goes to the caller, who must close it, as getJTables does.
      return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getTables()");
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining table information for catalog '"
          + sCatalog
          + "' schemas '"
          + sSchemas
          + "' tables '"
          + sTables
          + "' on host "
          + m_gdbcConn.getHost()
          + " server " + m_gdbcConn.getServer()
          + ": connection id #"
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getTables(String,String,String,String[])", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * getTablePrivileges gets the privileges
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchema the schema the table resides in
   * @param sTable the name of the table
   * @return  The result set of privileges for the specific table
   */
  @Override
  public GdbcResultSet getTablePrivileges(String sCatalog,
                                          String sSchema,
                                          String sTable)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getTablePrivileges:  getting list of table privileges "
              + " on Connection id #" + m_gdbcConn.getConnectionID()
              + " on catalog '" + sCatalog + "' schema '" + sSchema
              + "' table '" + sTable + "'");
    }

    try {
      ResultSet jdbcRs = m_jdbcMetadata.getTablePrivileges(sCatalog,
                                                           sSchema,
                                                           sTable);

      return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getTablePrivileges()");
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining table privilege information for table '"
          + sTable + "' in catalog '" + sCatalog + "' schema '" + sSchema + "' on host "
          + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + ": connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getTablePrivileges(String,String,String)", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * getColumns gets column metadata
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchemas the schema the table resides in
   * @param sTables the name of the table
   * @param sColumns the column names
   * @return  column metadata
   */
  @Override
  public GdbcResultSet getColumns(String sCatalog,
                                  String sSchemas,
                                  String sTables,
                                  String sColumns)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getColumns:  getting list of columns for Connection id #"
              + m_gdbcConn.getConnectionID() + " on catalog '" + sCatalog
              + "' schema pattern '" + sSchemas + "' table pattern '" + sTables
              + "' column pattern '" + sColumns + "'");
    }

    try {
      ResultSet jdbcRs = m_jdbcMetadata.getColumns(sCatalog,
                                                   sSchemas,
                                                   sTables,
                                                   sColumns);

      return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getColumns()");
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining column information for catalog '"
          + sCatalog
          + "' schemas '"
          + sSchemas
          + "' tables '"
          + sTables
          + "' columns '"
          + sColumns
          + "' on host "
          + m_gdbcConn.getHost()
          + " server " + m_gdbcConn.getServer()
          + ": connection id #"
          + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getColumns(String,String,String,String)", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * getIndexInfo gets the index information for columns in a table
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchema the schema the table resides in
   * @param sTable the table to get the columns indexes for
   * @return  index information for the columns in the table
   */
  @Override
  public GdbcResultSet getIndexInfo(String sCatalog,
                                    String sSchema,
                                    String sTable)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getIndexInfo:  getting list of indexes on Connection id #"
              + m_gdbcConn.getConnectionID() + " on catalog '" + sCatalog
              + "' schema '" + sSchema + "' table '" + sTable + "'");
    }

    try {
      final boolean bUnique = false; // return all indexes, not only unique ones
      final boolean fastCheck = true; // approximate statistics are allowed
      ResultSet jdbcRs = m_jdbcMetadata.getIndexInfo(sCatalog,
                                                     sSchema,
                                                     sTable,
                                                     bUnique,
                                                     fastCheck);

      return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getIndexInfo()");
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining table index information for table '"
          + sTable + "' in catalog '" + sCatalog + "' schema '" + sSchema + "' on host "
          + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + ": connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getIndexInfo(String,String,String)", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * getPrimaryKeys gets the primary key information
   * 
   * @param sCatalog the catalog the table resides in
   * @param sSchema the schema the table resides in
   * @param sTable the table to get the primary keys for
   * @return  primary keys for the columns in the table
   */
  @Override
  public GdbcResultSet getPrimaryKeys(String sCatalog,
                                      String sSchema,
                                      String sTable)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getPrimaryKeys:  getting list of primary keys on Connection id #"
              + m_gdbcConn.getConnectionID() + " on catalog '" + sCatalog
              + "' schema '" + sSchema + "' table '" + sTable + "'");
    }

    try {
      ResultSet jdbcRs = m_jdbcMetadata.getPrimaryKeys(sCatalog,
                                                       sSchema,
                                                       sTable);

      return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getPrimaryKeys()");
    }
    catch (SQLException e) {
      String sMsg = "Error getting primary key info for catalog '" + sCatalog
          + "' schema '" + sSchema + "' table '" + sTable + "':"
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getPrimaryKeys(String,String,String)", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
  }

  /**
   * getSchemas gets the schemas information
   * 
   * @return the list of schemas information
   */
  @Override
  public GdbcResultSet getSchemas() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getSchemas:  getting list of schemas for Connection id #"
          + m_gdbcConn.getConnectionID());
    }

    ResultSet jdbcRs;
    try {
      jdbcRs = m_jdbcMetadata.getSchemas();
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining schema information on host "
          + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + ": connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getSchemas()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
    return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getSchemas()");
  }

  /**
   * getSchemas gets the schemas information
   * 
   * @return the list of schemas information
   */
  @Override
  public GdbcResultSet getSchemas(String sCatalog, String sSchema)
      throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG.debug("getSchemas:  getting list of schemas for Connection id #"
          + m_gdbcConn.getConnectionID());
    }

    ResultSet jdbcRs;
    try {
      // The catalog and schema arguments go to the driver unchanged. The schema is a JDBC search
      // pattern.
      jdbcRs = m_jdbcMetadata.getSchemas(sCatalog, sSchema);
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining schema information on host "
          + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + ": connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getSchemas()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }

    return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getSchemas()");
  }

  /**
   * getCatalogs gets the list of catalogs information
   * 
   * @return the list of catalogs information
   */
  @Override
  public GdbcResultSet getCatalogs() throws GdbcSqlException {
    if (m_gdbcConn.m_bIsDebugCatalog) {
      LOG
          .debug("getCatalogs:  getting list of catalogs for Connection id #"
              + m_gdbcConn.getConnectionID());
    }
    ResultSet jdbcRs;
    try {
      jdbcRs = m_jdbcMetadata.getCatalogs();
    }
    catch (SQLException e) {
      String sMsg = "Error obtaining catalog information on host "
          + m_gdbcConn.getHost() + " server " + m_gdbcConn.getServer() + ": connection id #" + m_gdbcConn.getConnectionID()
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "JDatabaseMetadata.getCatalogs()", sMsg, e,
          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
    }
    return new JResultSet(jdbcRs, m_gdbcConn, "JDatabaseMetadata.getCatalogs()");
  }

  /**
   * Initialize the concurrency table. This table will store if a concurrency
   * option is valid or not for a certain cursor type. By default support for
   * every combination is unknown and assumed; a few combinations are marked
   * as not supported for certain driver types.
   * 
   */
  private void initialConcurrencyTypeTable() {
    // This reads the driver type through m_gdbcConn, so the constructor must assign m_gdbcConn
    // before calling here. Every one of the 3 x 4 = 12 cells gets an object, so
    // supportsResultSetConcurrency never meets a null cell. Cells preset to (true, false) answer
    // "not supported" without asking the driver: [0][0] for driver type 8, and [2][3] for driver
    // types 20, 17 and 19.
    int typeDriver = m_gdbcConn.getDriverType();
    // Using "<= MAX - 1" gives the same range as "< MAX": 0 to 2 for concurrency and 0 to 3 for
    // types.
    for (int currIdx = 0; currIdx <= RS_MAX_NUM_CONCURRENCY - 1; currIdx++) {
      for (int typeIdx = 0; typeIdx <= RS_MAX_NUM_TYPES - 1; typeIdx++) {
        if (currIdx == 0
            && typeIdx == 0
            && typeDriver == GdbcDriver.DRIVER_OS390) {

          // known to be not supported by this driver type
          m_supportedRsConcurrencyTypes[currIdx][typeIdx] = new ConcurrencyType(true, false);
        }
        else if (currIdx == 2
            && typeIdx == 3
            && (typeDriver == GdbcDriver.DRIVER_OS390_UNIVERSAL || typeDriver == GdbcDriver.DRIVER_UDB_IBM_TYPE2
                || typeDriver == GdbcDriver.DRIVER_UDB_IBM_TYPE4)) {

          // known to be not supported by these driver types
          m_supportedRsConcurrencyTypes[currIdx][typeIdx] = new ConcurrencyType(true, false);
        }
        else {
          // support is asked from the driver on first use
          m_supportedRsConcurrencyTypes[currIdx][typeIdx] = new ConcurrencyType(false, true);
        }
      }
    }
  }

}
