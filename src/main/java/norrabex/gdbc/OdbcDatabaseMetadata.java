package norrabex.gdbc;

import java.sql.SQLException;

import norrabex.msg.OmniLogger;

/**
 * ODBC-backed metadata for one OdbcConnection. Only isTableExisting reaches the server, through
 * the connection's JdbcToOdbcMap. The other queries either return fixed values or throw a
 * GdbcSqlException saying they are not supported. Every method reads m_odbcConn, so none may be
 * called after close().
 */
final class OdbcDatabaseMetadata implements GdbcDatabaseMetadata
{
    private final static OmniLogger LOG = OmniLogger.getOmniLogger(OdbcDatabaseMetadata.class);

    /**
     * Set in the constructor and cleared by close(); the rest of this class reads it without a
     * null check.
     */
    private OdbcConnection	m_odbcConn = null;
    /**
     * Taken from the connection once, at construction. close() leaves it in place.
     */
    private JdbcToOdbcMap	m_OdbcMap = null;
    /**
     * These three error fields hold the last error copied from the map by getOdbcErrorInfo(). They
     * are shared by all calls on this instance.
     */
    private int		m_nNativeError = 0;
    private String	m_sSqlState = null;
    private String	m_sMessage = null;

    /**
     * Represents the ResultSet column that contains the catalog name.
     */
    private final static int RS_CATALOGS_CATALOG_NAME = 1;

    /**
     * Represents the ResultSet column that contains the schema name.
     */
    private final static int RS_SCHEMAS_SCHEMA_NAME	= 1;

    /**
     * Represents the ResultSet column that contains the catalog name.
     */
    private final static int RS_TABLES_CATALOG_NAME	= 1;

    /**
     * Represents the ResultSet column that contains the schema name.
     */
    private final static int RS_TABLES_SCHEMA_NAME	= 2;

    /**
     * Represents the ResultSet column that contains the table name.
     */
    private final static int RS_TABLES_TABLE_NAME	= 3;

    /**
     * Represents the ResultSet column that contains the table type.
     */
    private final static int RS_TABLES_TABLE_TYPE	= 4;

    /**
     * Constructor
     */
    OdbcDatabaseMetadata(OdbcConnection odbcConn)
    {
	// odbcConn must be non-null, because the next line calls it straight away.
	m_odbcConn	= odbcConn;
	m_OdbcMap	= m_odbcConn.getOdbcInterface();
    }

    /**
     * Nothing to initialize for ODBC connections.
     */ 
    public void initMetadataInfo()
	    throws SQLException
    {
    }

    /**
     * Releases the reference to the connection.
     * 
     */
    void close()
    {
        // Messages are only built and logged when the connection's catalog debug flag is set.
        // Without it, close() produces no output.
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "close:  closing OdbcDatabaseMetadata for Connection id #" + m_odbcConn.getConnectionID() );
        // Only the reference is dropped; the connection itself is not closed here.
        m_odbcConn = null;
    }

    /**
     * Accesses the connection.
     * 
     */
    OdbcConnection getOdbcConnection()
    {
        return m_odbcConn;
    }

    /**
     * Accesses the related connection.
     * 
     */
    public GdbcConnection getGdbcConnection()
    {
        return m_odbcConn;
    }

    /**
     * Retrieves the version of the GDBC driver (not API). 
     * 
     * @return The version of the GDBC driver (not API). 
     * @exception GdbcSqlException An error occured while retrieving the driver's version. 
     */
    public String getDriverVersion()
        throws GdbcSqlException
    {
        String	sVersion	= null;

        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "getDriverVersion:  getting driver version for Connection id #" + m_odbcConn.getConnectionID() );

        // A fixed value; no driver or server call is made.
        sVersion = "1.0";

        return sVersion;
    }

    /**
     * Retrieves the product name of the underlying relational Database Server. 
     * 
     * @return The product name of the underlying relational Database Server. 
     * @exception GdbcSqlException An error occured while retrieving the product name. 
     */
    public String getDatabaseProductName()
        throws GdbcSqlException
    {
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "getDatabaseProductName:  getting database product name for Connection id #" + m_odbcConn.getConnectionID() );

        // Always an empty string, never null; the server is not asked.
        return "";
    }

    /**
     * Retrieves the product version of the underlying relational Database Server. 
     * 
     * @return The product version of the underlying relational Database Server. 
     * @exception GdbcSqlException An error occured while retrieving the product version. 
     */
    public String getDatabaseProductVersion()
        throws GdbcSqlException
    {
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "getDatabaseProductVersion:  getting database product version for Connection id #" + m_odbcConn.getConnectionID() );

        // Always an empty string, never null; the server is not asked.
        return "";
    }


    /**
     * Retrieves whether the underlying relational Database Server supports the combination of 
     * a given ResultSet type with a given concurrency type. 
     * 
     * @param type Specifies a ResultSet type. 
     * @param concurrency Specifies a concurrency type. 
     * @return true if the combination is supported; false in the other case. 
     * @exception GdbcSqlException An error occured while performing the query. 
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency)
        throws GdbcSqlException
    {
        // The arguments are used only in the debug message. The answer is false for every type and
        // concurrency pair.
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "supportsResultSetConcurrency: type = " + type + " concurrency = " + concurrency + " on Connection id #" + m_odbcConn.getConnectionID() );

        return false;
    }

    /**
     * Retrieves the maximum number of open Statements at the same time on the underlying
     * relational Database Server. 
     * 
     * @return The maximum number of open Statements at the same time on the underlying
     * relational Database Server. 
     * A value of zero indicates that the real value is either unknow, or no limit exists. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public int getMaxStatements()
        throws GdbcSqlException
    {
        // Always 0, which by this method's contract means unknown or no limit.
        int	maxStmts = 0;

        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "getMaxStatements:  getting max number of open statements for Connection id #" + m_odbcConn.getConnectionID() );

        return maxStmts;
    }

    /**
     * Retrieves the maximum number of characters that the underlying
     * relational Database Server permits for a GdbcTable name. 
     * 
     * @return The maximum number of characters that the underlying
     * relational Database Server permits for a GdbcTable name. 
     * A value of zero indicates that the real value is either unknow, or no limit exists. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public int getMaxTableNameLength()
        throws GdbcSqlException
    {
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "getMaxTableNameLength:  getting max length of table name for Connection id #" + m_odbcConn.getConnectionID() );

        // Always 0, which by this method's contract means unknown or no limit.
        return 0;
    }


    /**
     * Retrieves whether catalogs appear in data manipulation statements on the underlying
     * relational Database Server. 
     * 
     * @return true if catalogs appear in data manipulation statements; false in the other case. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public boolean supportsCatalogsInDataManipulation()
        throws GdbcSqlException
    {
        // Not supported for ODBC. The exception has no cause because no driver call is made, and
        // nothing is logged even with the debug flag on.
        String sMsg = "supportsCatalogsInDataManipulation() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.supportsCatalogsInDataManipulation()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves whether data manipulation statements are supported on transactions only
     * on the underlying relational Database Server. 
     * 
     * @return true if data manipulation statements are supported on transactions only; false in the other case. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public boolean supportsDataManipulationTransactionsOnly()
        throws GdbcSqlException
    {
        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "supportsDataManipulationTransactionsOnly: on Connection id #" + m_odbcConn.getConnectionID() );
        // A fixed answer; no server call is made.
        return false;
    }


    /**
     * Retrieves whether schemas appear in data manipulation statements on the underlying
     * relational Database Server. 
     * 
     * @return true if schemas appear in data manipulation statements; false in the other case. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public boolean supportsSchemasInDataManipulation()
        throws GdbcSqlException
    {
        // Not supported for ODBC. The exception has no cause, and callers must be ready for it
        // instead of a boolean.
        String sMsg = "supportsSchemasInDataManipulation() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.supportsSchemasInDataManipulation()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves whether the Database Server supports the Statement level transaction
     * isolation Level denoted by the given integer.
     * 
     * @param iso integer that indicate the isolation level, see Statement class variables. 
     * @return true if supported; false in the other case. 
     * @exception GdbcSqlException An error occured while retrieving the information. 
     */
    public boolean supportsTransactionIsolationLevel(int iso)
        throws GdbcSqlException
    {
        // Thrown for every isolation level; iso is never examined.
        String sMsg = "supportsTransactionIsolationLevel() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.supportsTransactionIsolationLevel()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * Retrieves the character(s) used by the underlying relational Database Server
     * to separate Catalog name
     * 
     * @return character(s) use as catalog separator
     */
    public String getCatalogSeparator()
	throws GdbcSqlException
    {
        // Not supported. Callers get an exception, not a default separator.
        String sMsg = "getCatalogSeparator() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getCatalogSeparator()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Determines if the specified table exists or not
     * 
     * @param sCatalog the catalog in which to locate the table.
     * @param sSchema the schema in which to locate the table.
     * @param sTable the table name to be checked for
     * @return true of false depending on the existence of the table
     * @exception GdbcSqlException An error occured while checking for the table. 
     */
    public boolean isTableExisting(String sCatalog, String sSchema, String sTable)
	    throws GdbcSqlException
    {
        boolean	bExists = false;
        int	nRetCode = 0;

        if( m_odbcConn.m_bDebugCatalogFlag )
            LOG.debug( "isTableExisting:  Checking if table '" + sTable + "' in catalog '" + sCatalog + "' in schema '" + 
                sSchema + "' exists  on Connection id #" + m_odbcConn.getConnectionID() );

        // Both failure paths below throw SQLException inside this outer try, so they land in the
        // catch at the end. There they are wrapped once in a GdbcSqlException that carries host,
        // server and connection id. Any SQLException raised here is never passed to the caller
        // unwrapped.
        try
        {
            try
            {
                // The pattern and null handling of the three names is decided by the map, not
                // here. They are passed on unchanged.
                nRetCode = m_OdbcMap.isTableExisting( sCatalog, sSchema, sTable );
            }
            catch( Exception ex )
            {
                // The SQLException is built from the map's last recorded error (state, native
                // code, message), not from ex. So the error fields must be refreshed here before
                // they are read on the next line.
                getOdbcErrorInfo();
	        throw new SQLException( m_sMessage, m_sSqlState, m_nNativeError );
            }
            // A negative return code means the map call failed. Its error details are read back
            // the same way as for a thrown exception.
            if( nRetCode < 0 )
            {
                getOdbcErrorInfo();
	        throw new SQLException( m_sMessage, m_sSqlState, m_nNativeError );
	    }
            // Only a return code of exactly 1 means the table exists. Zero, and any positive value
            // other than 1, leave bExists false.
            if( nRetCode == 1 )
            {
                bExists = true;
            }
            
            // Reached only when the map call returned a non-negative code.
            return bExists;
        }
        catch( SQLException e )
        {
	    // This message reads host, server and id from m_odbcConn. The connection must still be set
	    // when a failure is reported.
	    String  sMsg = 	"Error determining if table '" + sTable + "' for catalog '" + sCatalog + "' schema '" +
				sSchema + "' on host " + m_odbcConn.getHost() + " server " +
			     	m_odbcConn.getServer() + ": connection id #" + m_odbcConn.getConnectionID() +
				GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException(	"OdbcDatabaseMetadata.isTableExisting(String,String,String)",
				    	sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
        }
    }



    /**
     * Retrieves the list of catalogs available in the database.
     * 
     * @return String array of catalogs. NULL if no catalogs are available. 
     * @exception GdbcSqlException An error occured while retrieving the catalogs list. 
     */
    public String[] getDatabaseCatalogs()
        throws GdbcSqlException
    {
        // Not supported, so the documented null return for "no catalogs" is never produced here.
        String sMsg = "getDatabaseCatalogs() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getDatabaseCatalogs()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves the list of schemas available in the database.
     * 
     * @return String array of schemas. 
     * A length of zero indicates that the real value is either unknow, or no limit exists. 
     * @exception GdbcSqlException An error occured while retrieving the schemas list. 
     */
    public String[] getDatabaseSchemas()
        throws GdbcSqlException
    {
        // Not supported, so the documented empty array is never produced here.
        String sMsg = "getDatabaseSchemas() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getDatabaseSchemas()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves a list of access rights for a table and its columns.
     * 
     * @param sCatalog the catalog with which the access privilege information is retrieved.
     * @param sSchema the schema with which the access privilege information is retrieved.
     * @param sTable the table with which the access privilege information is retrieved.
     * @return ResultSet The access rights result set of GdbcTable
     * @exception GdbcSqlException An error occured while retrieving the columns information. 
     */
    public GdbcResultSet getTablePrivileges(String sCatalog, String sSchema, String sTable)
        throws GdbcSqlException
    {
        // Not supported. The same exception pattern is used by every metadata method that returns
        // a result set or table.
        String sMsg = "getTablePrivileges() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getTablePrivileges()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }



    /**
     * Retrieves the specified GdbcTable .
     * 
     * @param sFullTablename Full name of the GdbcTable.
     * @return GdbcTable if requeted table exist. null if no GdbcTable exist with the corresponding name. 
     * @exception GdbcSqlException An error occured while retrieving the table. 
     */
    public GdbcTable getGdbcTable(String sFullTablename)
        throws GdbcSqlException
    {
        // Not supported, so the documented null for a missing table is never returned.
        String sMsg = "getGdbcTable() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getGdbcTable()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves the list of tables available in the database. Only tables that match the specified attributes are retrieved. 
     * Empty string is used to remove this attribute from the search. 
     * 
     * @param sCatalogPattern Name of the catalog containing wanted tables. 
     * @param sSchemaPattern Name of the schema containing wanted tables. 
     * @param sTablePattern Name of wanted tables. 
     * @param sTypesList Types of wanted tables. 
     * @return GdbcTable[] That satisfy the specified attributes. null if no GdbcTable exist with the corresponding name. 
     * @exception GdbcSqlException An error occured while retrieving the tables list. 
     */
    public GdbcTable[] getDatabaseTables(	String sCatalogPattern, String sSchemaPattern, String sTablePattern, String[] sTypesList ) 
        throws GdbcSqlException
    {
        // Not supported for any combination of patterns or types, including an empty or null types
        // list.
        String sMsg = "getDatabaseTables() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getDatabaseTables()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves a GdbcResultSet containing the list of catalogs available in the database.
     * GdbcResultSet is an empty one if no catalog exists on the database
     * 
     * @return GdbcResultSet a ResultSet.
     * @exception GdbcSqlException An error occured while retrieving the catalogs list. 
     */
    public GdbcResultSet getCatalogs()
        throws GdbcSqlException
    {
        // Not supported, so the documented empty result set is never returned.
        String sMsg = "getCatalogs() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getCatalogs()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * Retrieves a GdbcResultSet containing the list of schemas available in the database.
     * GdbcResultSet is an empty one if no schema exists on the database
     * 
     * @return GdbcResultSet a ResultSet.
     * @exception GdbcSqlException An error occured while retrieving the schemas list. 
     */
    public GdbcResultSet getSchemas()
        throws GdbcSqlException
    {
        // Not supported. Both getSchemas overloads throw with the same method name in the
        // exception.
        String sMsg = "getSchemas() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getSchemas()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * Retrieves the list of schemas available in the database.
     * GdbcResultSet is an empty one if no schemas exists on the database
     * 
     * @param sCatalog catalog from which schemas are retrieved.
     * @param sSchema schema name pattern
     * @return ResultSet an empty result set when no schema exists for the database.
     * @exception GdbcSqlException An error occured while retrieving the schemas list. 
     */
    public GdbcResultSet getSchemas(String sCatalog, String sSchema)
        throws GdbcSqlException
    {
        // The exception names getSchemas() without arguments, the same as the no-argument
        // overload.
        String sMsg = "getSchemas() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getSchemas()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }



    /**
     * Retrieves the list of table available in the database. The information retrieves
     * has some detailed structure but is returned into GdbcResultSet.
     * 
     * @param sCatalog the catalog from which table information are retrieves
     * @param sSchemas the schema from which table information are retrieves
     * @param sTables the table name regex
     * @param sTypes the array of type table to retrieve the information, null for all types
     * @return ResultSet .
     * @exception GdbcSqlException An error occured while retrieving the tables list. 
     */
    public GdbcResultSet getTables( String sCatalog, String sSchemas, String sTables, String[] sTypes )
        throws GdbcSqlException
    {
        // Not supported for any arguments, including null sTypes.
        String sMsg = "getTables() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getTables()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }


    /**
     * Retrieves a list of columns for the specified GdbcTable. 
     * This method returns a result set containing information about table columns.
     * 
     * @param sCatalog the catalog the information is retrieved.
     * @param sSchemas the schema the information is retrieved.
     * @param sTables the table name regex
     * @param sColumns the columns name path
     * @return ResultSet The column information result set of GdbcTable
     * @exception GdbcSqlException An error occured while retrieving the columns information. 
     */
    public GdbcResultSet getColumns(String sCatalog, String sSchemas, String sTables, String sColumns)
        throws GdbcSqlException
    {
        // Not supported for any arguments.
        String sMsg = "getColumns() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getColumns()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * Retrieves a information on indexes for the specified GdbcTable. 
     * This method returns a result set containing informations.
     * 
     * @param sCatalog the catalog with which the information is put.
     * @return ResultSet The index information 
     * @exception GdbcSqlException An error occured while retrieving the columns information. 
     */
    public GdbcResultSet getIndexInfo(String sCatalog, String sSchema, String sTable)
        throws GdbcSqlException
    {
        // Not supported for any arguments.
        String sMsg = "getIndexInfo() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getIndexInfo()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * Retrieves a information on primary key for the specified GdbcTable. 
     * This method returns a result set containing informations.
     * 
     * @param sCatalog the catalog with which the information is put.
     * @return ResultSet The primary key information 
     * @exception GdbcSqlException An error occured while retrieving the columns information. 
     */
    public GdbcResultSet getPrimaryKeys(String sCatalog, String sSchema, String sTable)
        throws GdbcSqlException
    {
        // Not supported for any arguments.
        String sMsg = "getPrimaryKeys() not supported. for connection id # " + m_odbcConn.getConnectionID() + GdbcConnectionFactory.m_sNewline;
        throw GdbcSqlException.createGdbcSqlException(  "OdbcDatabaseMetadata.getPrimaryKeys()",
                                                        sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn );
    }

    /**
     * This method will get the last errors from the JdbcToOdbcMap.
     */
    protected void getOdbcErrorInfo()
    {
        // The three error fields are cleared before they are refilled. If one of the map getters
        // below throws, no values from an earlier error survive in the fields.
        m_nNativeError = 0;
        m_sSqlState = null;
        m_sMessage = null;
	
        // This order matches the SQLException(reason, SQLState, vendorCode) arguments the callers
        // build from these fields. All three values must come from the same failed map call.
        m_sSqlState = m_OdbcMap.getSqlState();
        m_nNativeError = m_OdbcMap.getNativeError();
        m_sMessage = m_OdbcMap.getSqlErrorMsg();
    }
}
