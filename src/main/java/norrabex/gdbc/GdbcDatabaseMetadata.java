package norrabex.gdbc;

/**
 * A GdbcDatabaseMetadata defines the interface to gathering information about the types and
 * properties of the feature of a particular database.
 *
 */


public interface GdbcDatabaseMetadata {

    // Constants for the String fields of the Table objects in the methods getDatabaseTables, getGdbcTable and
    // getTables
    public static final String RS_TABLES_TYPE_TABLE = "TABLE";

    /**
     * Like the other RS_TABLES_TYPE_* values, this is passed in straTypes and compared against the
     * TABLE_TYPE column.
     */
    public static final String RS_TABLES_TYPE_VIEW = "VIEW";

    /**
     * The value contains a space. It has to be passed exactly as written to match.
     */
    public static final String RS_TABLES_TYPE_SYSTEMTABLE = "SYSTEM TABLE";

    /**
     * The two temporary-table kinds are separate values, so a filter must list both to get all
     * temporary tables.
     */
    public static final String RS_TABLES_TYPE_GLOBALTEMP = "GLOBAL TEMPORARY";

    public static final String RS_TABLES_TYPE_LOCALTEMP = "LOCAL TEMPORARY";

    public static final String RS_TABLES_TYPE_ALIAS = "ALIAS";

    public static final String RS_TABLES_TYPE_SYNONYM = "SYNONYM";

    // --------------------------------------------------------------------------
    //                       B E G I N    M E T H O D S
    // --------------------------------------------------------------------------

    public GdbcConnection getGdbcConnection();

    /**
     * Each metadata call may go to the database or driver, so each one reports failure as
     * GdbcSqlException.
     */
    public String getDriverVersion() throws GdbcSqlException;

    public String getDatabaseProductName() throws GdbcSqlException;

    public String getDatabaseProductVersion() throws GdbcSqlException;

    /**
     * Returns the limit as a plain int, as the driver reports it.
     */
    public int getMaxStatements() throws GdbcSqlException;

    /**
     * Use this limit to check generated table names before sending them to the database.
     */
    public int getMaxTableNameLength() throws GdbcSqlException;

    /**
     * When this returns true, DDL and DML should not be mixed in the same transaction.
     */
    public boolean supportsDataManipulationTransactionsOnly() throws GdbcSqlException;

    /**
     * Tells whether table references in DML statements may carry a catalog qualifier.
     */
    public boolean supportsCatalogsInDataManipulation() throws GdbcSqlException;

    public boolean supportsSchemasInDataManipulation() throws GdbcSqlException;

    /**
     * The parameter names mirror the RS_TYPE_* and RS_CONCUR_* constants of GdbcResultSet.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency)
            throws GdbcSqlException;

    /**
     * The level is passed as a plain int, with no constant defined in this interface.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws GdbcSqlException;

    /**
     * Separator placed between the catalog name and the rest of a qualified table name.
     */
    public String getCatalogSeparator() throws GdbcSqlException;

    /**
     * Answers true or false for a single catalog, schema and table combination.
     */
    public boolean isTableExisting(String catalog, String schema, String table)
            throws GdbcSqlException;

    /**
     * Returns names as an array, whereas getCatalogs returns a result set that the caller must
     * close.
     */
    public String[] getDatabaseCatalogs() throws GdbcSqlException;

    /**
     * Returns a list of all schema names in the db.
     *
     */

    public String[] getDatabaseSchemas() throws GdbcSqlException;

    /**
     * The method uses a number of patterns for selecting the possible tables.
     *
     * @param strCatalog
     *            The catalog from which tables are to be fetched
     * @param strSchemaPattern
     *            The schema pattern to select tables
     * @param strTablePattern
     *            The table name pattern to select tables
     * @param straTypes
     *            Make the selection on types of tables(possible values are "TABLE","SYNONYM" etc.)
     * @return The possible tables
     * @throws GdbcSqlException
     *             If an exception occurs while fetching the table names
     */

    public GdbcTable[] getDatabaseTables(String strCatalog, String strSchemaPattern,
            String strTablePattern, String[] straTypes) throws GdbcSqlException;

    /**
     * Looks up one table by name, with no catalog or schema argument.
     */
    public GdbcTable getGdbcTable(String strTableName) throws GdbcSqlException;

    /**
     * The returned result set must be closed by the caller.
     */
    public GdbcResultSet getCatalogs() throws GdbcSqlException;

    /**
     * Returns a resultset describing all the schemas.
     *
     * The resultset has the following 1 column: 1 - TABLE_SCHEM
     *
     */

    public GdbcResultSet getSchemas() throws GdbcSqlException;

    /**
     * Returns a resultset describing all the schemas which match the requested catalog scheme.
     *
     * The resultset has the following 1 column: 1 - TABLE_SCHEM
     *
     */

    public GdbcResultSet getSchemas(String catalog, String schemaPattern)
            throws GdbcSqlException;

    /**
     * Returns a resultset describing all the tables in the database.
     *
     * The resultset has the following 10 columns sorted by columns 1 to 3:
     * 1 - TABLE_CAT
     * 2 - TABLE_SCHEM
     * 3 - TABLE_NAME
     * 4 - TABLE_TYPE : "TABLE","VIEW",...
     * 5 - REMARKS
     * 6 - TYPE_CAT
     * 7 - TYPE_SCHEM
     * 8 - TYPE_NAME
     * 9 - SELF_REFERENCING_COL_NAME
     * 10- REF_GENERATION
     *
     * @param strCatalog
     *            The retrieved tables must belong to this catalog.
     * @param strSchemaPattern
     *            The retrieved tables must match this pattern + wildcards.
     * @param strTablePattern
     *            The name of the tables must match this pattern + wildcards.
     * @param straTypes
     *            The retrieved tables must have been declared as one of these types: TABLE, VIEW,
     *            ...
     */

    public GdbcResultSet getTables(String strCatalog, String strSchemaPattern,
            String strTablePattern, String[] straTypes) throws GdbcSqlException;

    /**
     * Returns a resultset with the requested column metadata.
     *
     * @param strCatalog
     *            The retrieved columns must belong to this catalog.
     * @param strSchemaPattern
     *            The columns must belong to schemas which match this pattern + wildcards.
     * @param strTablePattern
     *            The columns must belong to tables which match this pattern. null -> no selection
     *            on tables.
     * @param strColumnPattern
     *            The retrieved columns must match this name pattern + wildcards.
     * @return resultset object with the requested column metadata.
     * @throws GdbcSqlException
     *             If an error occurs.
     */

    public GdbcResultSet getColumns(String strCatalog, String strSchemaPattern,
            String strTablePattern, String strColumnPattern) throws GdbcSqlException;

    /**
     * Returns a resultset describing all the privileges on the specified table.
     *
     * @param catalog
     *            The retrieved privileges must belong to this catalog.
     * @param strSchemaPattern
     *            The retrieved table must belong to schemas which match this pattern + wildcards.
     * @param strTable
     *            The retrieved privileges must belong to this table.
     * @throws GdbcSqlException
     */

    public GdbcResultSet getTablePrivileges(String catalog, String strSchemaPattern,
            String strTable) throws GdbcSqlException;

    /**
     * Get descriptions on the indices of a table
     *
     * @param strCatalog
     *            The retrieved indexes must belong to this catalog.
     * @param strSchemaPattern
     *            The retrieved indexes must belong to schemas which match this pattern + wildcards.
     * @param strTable
     *            The retrieved indexes must belong to this table.
     * @throws GdbcSqlException
     */

    public GdbcResultSet getIndexInfo(String strCatalog, String strSchemaPattern,
            String strTable) throws GdbcSqlException;

    /**
     * Returns a resultset describing all the primary keys of a table.
     *
     * The resultset has the following 6 columns sorted by columns 4:
     * 1 - TABLE_CAT
     * 2 - TABLE_SCHEM
     * 3 - TABLE_NAME
     * 4 - COLUMN_NAME
     * 5 - KEY_SEQ
     * 6 - PK_NAME
     *
     * @param strCatalog
     *            The retrieved primary keys must belong to this catalog.
     * @param strSchemaPattern
     *            The retrieved primary keys must belong to schemas which match this pattern +
     *            wildcards.
     * @param strTable
     *            The retrieved primary keys must belong to this table.
     * @throws GdbcSqlException
     */

    public GdbcResultSet getPrimaryKeys(String strCatalog, String strSchemaPattern,
            String strTable) throws GdbcSqlException;

}
