package norrabex.oe.applier.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Types;
import java.util.List;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcBlob;
import norrabex.gdbc.GdbcClob;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsType;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.ValueTooLongException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.TempFile;

/**
 * This abstraction represents a prepared insert/update/delete statement to be submitted to an SQL DBMS.
 *
 * This implementation deals specifically with Replication data values and
 * uses support provided by the GDBC classes/software.
 */

public class SqlPreparedStatement extends SqlStatement
{

    /** Localized messages used for logging and exceptions. */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Logger for this class. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlPreparedStatement.class);

    /** The GDBC prepared statement object that will use the prepared SQL statement */
    protected GdbcPreparedStatement m_gdbcPStmt = null;
    /** The number of parameters in the statement for non-key columns to be inserted,
     * or the number of values in the SET clause for a update statement for non-key columns */
    protected int m_nCntNonkeyInParams = 0;
    /** Builds the prepared SQL string for a DataRow */
    private PreparedStatementBuilder m_stmtBuilder = null;
    /** Stores Reader/InputStream objects from setXXXStream calls so they can be closed
     * when the next row is set or the statement is closed. 
     */
    private Object [] m_arrayRdrsIStreams = new Object [] {};
    /** The number of CLOB or BLOB columns in the statement */
    protected int m_nCntStmtLobColumns = 0;
    /** The number of CLOB or BLOB columns in the row having data values */
    private int m_nCntNonEmptyLobValues = 0;
    /** The statement used to query and update the LOB columns of the target table row. */
    private SqlLobStatement m_sqlLobQueryStmt = null;

    
    /**
     *  Creates an SqlPreparedStatement abstraction for a GDBC connection. 
     * @param gdbcConn A GDBC connection to initialize with.
     */
    
    public SqlPreparedStatement (GdbcConnection gdbcConn)
    {
        super(gdbcConn);
        // A parameterized prepared statement is used, not an unprepared statement with literals.
        m_bUnprepared = false;
        return;
    }
    
   
    /**
     *  Get the SQL string applicable for the applier row for a debug or logging scenario.
     *  A prepared statement string is constructed locally and not used with a
     *  database connection.  
     * @param applierRow
     * @return the prepared SQL string
     */
    
    public static String getSqlString(SqlApplierRow applierRow)
    {
        // Builds the SQL locally on every call, without touching a connection or the state of this
        // object.
        PreparedStatementBuilder stmtBuilder = new PreparedStatementBuilder(applierRow, applierRow.isUsingUpdateNewKeys());
        return stmtBuilder.getSqlString();
    }

    /**
     * Initialize the prepared statement for an applier row.
     * @param applierRow The new applierRow for this prepared statement.
     * @throws GdbcSqlException
     */
    public void setApplierRow(SqlApplierRow applierRow)throws GdbcSqlException
    {
        // Close any existing reader/inputstream objects bound to the previous applierRow.
        closeRdrsIStreams();
        // Reset for each row because the CLOB/BLOB bind helpers increment it, and
        // getPostStatementSql decides on it. A stale count would run a LOB statement for a row
        // with no LOB data.
        m_nCntNonEmptyLobValues = 0;

        m_applierRow = applierRow;
        m_bUpdateUseNewKeys = applierRow.isUsingUpdateNewKeys();
        m_applyError = null;
        m_bDisplaySqlString = false;
        
        // The SQL and the GDBC statement are built only for the first row given to this object.
        // Later rows reuse m_sSqlString, m_nStmtType and the counts from that build, so every row
        // passed here must have the same operation and table mapping as the first.
        if (m_gdbcPStmt == null)
        {
            
            TargetTable tgtTable = (TargetTable)m_applierRow.getTargetTable();
            DataRow dataRow = m_applierRow.getDataRow();
            // The key and unique indexes come from the mapping of the first row and are kept for
            // later rows.
            m_distKey = (SqlTableKey)tgtTable.getDistributionKey(dataRow.getTargetTableMappingID());
            m_UniqueIndexList = tgtTable.getUniqueIndexList(dataRow.getTargetTableMappingID());
    
            int nRowOp = dataRow.getRowOperation();
            switch (nRowOp)
            {
            // Row operations 1, 2 and 3 map to the same statement type. Any other operation builds
            // no statement.
            case DataRow.ROWOP_INSERT:
                m_nStmtType = GdbcStatement.SQL_INSERT;
                // Build and open the prepared INSERT statement.
                buildInsertStatement();
                break;
            case DataRow.ROWOP_UPDATE:
                m_nStmtType = GdbcStatement.SQL_UPDATE;
                // Build and open the prepared UPDATE statement.
                buildUpdateStatement();
                break;
            case DataRow.ROWOP_DELETE:
                m_nStmtType = GdbcStatement.SQL_DELETE_WHERE;
                // Build and open the prepared DELETE statement.
                buildDeleteStatement();
                break;
            default:
                break;
            }
        }
        else
        {
            // A closed statement is recreated from the saved SQL and type without rerunning the
            // builder, so the stream array and LOB count from the first build still apply.
            if (!m_gdbcPStmt.isOpen())
                m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, m_nStmtType);
        }
        // For an UPDATE with LOB columns, binding waits: the LOB query is returned by
        // getPreStatementSql, and its result set supplies the CLOB/BLOB locators that the bind
        // helpers need. Values are then bound in setPreStatementResults. The LOB statement object
        // is created once and reused for later rows.
        if (m_nCntStmtLobColumns > 0
                && m_nStmtType == GdbcStatement.SQL_UPDATE)
        {
            // Values are bound once the LOB query results are available.
            if (m_sqlLobQueryStmt == null)
                m_sqlLobQueryStmt = new SqlLobStatement(m_gdbcConn);
            m_sqlLobQueryStmt.setApplierRow(m_applierRow);
        }        
        else
        {
            bindInputColumnValues();
        }
    }

    /**
     * Get the GdbcPreparedStatement used by this statement abstraction.
     * @return the one GdbcPreparedStatement used discretely by this abstraction or null 
     */
    public GdbcPreparedStatement getGdbcPreparedStatement()
    {
        return m_gdbcPStmt;
    }
    
    /**
     *  Is true if the SQL statement in use contains columns that have stream data values.
     */
    public boolean hasStreamColumns () { return (m_arrayRdrsIStreams.length > 0); }
    
    /**
     * Returns the total number of parameters in a prepared statement. 
     * @return total number of input parameters
     */
    public int getParamCount()
    {
        // Non-key parameters plus WHERE key columns. For example, an UPDATE of 3 columns on a
        // 2-column key has 5 parameters.
        return m_nCntNonkeyInParams + m_distKey.getCountKeyColumns();
    }
    
    /**
     * Return the input parameter values as string of comma separated values for the applierRow argument. For debugging purposes.
     * @param applierRow The applier row for this statement.
     * @return A string of comma separated values for the statement input parameters.
     */
    public static String toStringBoundValues(SqlApplierRow applierRow)
    {
        return toStringBoundValues(applierRow, applierRow.isUsingUpdateNewKeys());
    }
    
    /**
     *  Return the input parameter values as string of comma separated values. For debugging purposes.
     * @return comma separated string of input parameter values
     */
    public String toStringBoundValues()
    {
        return toStringBoundValues(m_applierRow, m_bUpdateUseNewKeys);
    }

    /**
     *  An array containing statements to execute before the current statement 
     * is submitted to the database server or null.  For an UPDATE with LOB columns
     * this returns the statement that queries the LOB values.
     * @return If any, the statements to execute first.
     */
    @Override
    public Object[] getPreStatementSql()
    {
        // The super class method will check other applicable conditions 
        // then return the result. 
        Object [] arrSqlStmts = super.getPreStatementSql();
        // Statements from the super class take precedence; when it returns any, the LOB query is
        // not added.
        if (arrSqlStmts != null)
            return arrSqlStmts;
     
        if (m_nCntStmtLobColumns != 0
                && m_gdbcPStmt.getStmtType() == GdbcStatement.SQL_UPDATE)
        {
            return new Object[] { m_sqlLobQueryStmt };
        }
        return null;
    }
    
    /**
     *  Process the results of executing the pre-execution statements.
     *  For an UPDATE with LOB columns the LOB query result set is handed to the
     *  LOB statement and the input values are then bound.
     * @param resultsPreStmts The results of the pre-execution statements.
     * @return the result of the super class method.
     * @throws GdbcSqlException 
     * @throws IllegalStateException if the LOB query results were not received.
     */
    @Override
    public boolean setPreStatementResults(Object[] resultsPreStmts)
    throws GdbcSqlException
    {
        boolean bMore = super.setPreStatementResults(resultsPreStmts);
        if (m_nCntStmtLobColumns != 0
                && m_nStmtType == GdbcStatement.SQL_UPDATE)
        {
            // Expected shape: element 0 holds the results of the first pre-statement as an array,
            // whose element 0 must be the LOB query GdbcResultSet. Any other shape binds nothing.
            if (resultsPreStmts[0] instanceof Object [])
            {
                Object [] resultsOneStmt = (Object [])resultsPreStmts[0];
                if (((resultsOneStmt instanceof Object []) 
                        && resultsOneStmt[0] != null)
                    && (resultsOneStmt[0] instanceof GdbcResultSet))
                {
                    m_sqlLobQueryStmt.setLobResults((GdbcResultSet)resultsOneStmt[0]);
                    // The current prepared statement can now have its values bound.
                    bindInputColumnValues();
                }
            }
            
            // If no result set was handed over, the LOB statement still expects results, so the
            // UPDATE cannot be bound and processing stops. Under secure logging the main SQL text
            // is left out of the message.
            if (m_sqlLobQueryStmt.isExpectingQueryResults())
            {
                String sLineSeparator = System.getProperty("line.separator");
                Object [] args = { m_sqlLobQueryStmt.getSqlString(), sLineSeparator, m_sSqlString };
                if (OmniLogger.secureLogging())
                    args[2] = null;
                String sMsg = omniMessages.expectedLobRs(args);  
                LOG.logError(sMsg);
                throw new IllegalStateException(sMsg);
            }
            return bMore;
        }
        return bMore;
    }    

    /**
     *  Get the statements to be executed after the current statement is executed
     *  or null.  For an INSERT with non-empty LOB values the LOB statement is returned.
     *  For an UPDATE the LOBs are updated directly, or the LOB statement is returned
     *  when null LOB values were found.
     * @return array of one object or null
     */
    @Override
    public Object[] getPostStatementSql() throws GdbcSqlException
    {
        Object[] arrSqlStmts = super.getPostStatementSql();
        if (arrSqlStmts != null)
            return arrSqlStmts;

        // A post statement is needed only when the row bound at least one non-empty LOB value.
        // Empty LOB values were already bound as empty LOB objects.
        if (m_nCntStmtLobColumns != 0
                && m_nCntNonEmptyLobValues != 0)
        {
            // The INSERT has just created the row, so the LOB statement is pointed at it and
            // returned. The LOB data is written in setPostStatementResults once the query result
            // arrives.
            if (m_gdbcPStmt.getStmtType() == GdbcStatement.SQL_INSERT)
            {
                if (m_sqlLobQueryStmt == null)
                    m_sqlLobQueryStmt = new SqlLobStatement(m_gdbcConn);
                m_sqlLobQueryStmt.setApplierRow(m_applierRow);
                arrSqlStmts = new Object[] { m_sqlLobQueryStmt};
            }
            else if (m_gdbcPStmt.getStmtType() == GdbcStatement.SQL_UPDATE)
            {
                // For an UPDATE the locators were queried before execution. When none of them was
                // null, the LOBs are written now with no extra statement. Otherwise the LOB
                // statement is reset and returned so it can query the row again after the UPDATE.
                if(!m_sqlLobQueryStmt.hasNullLobValues())                
                {                    
                    m_sqlLobQueryStmt.updateLobsInTable();
                }
                else
                {                    
                    m_sqlLobQueryStmt.resetApplierRow();
                    arrSqlStmts = new Object[] { m_sqlLobQueryStmt};
                }
           }
            // Null for a DELETE, since only types 1 and 2 set the array.
            return arrSqlStmts;            
        }
        return null;
    }


    /**
     *  Process the results of executing the post-execution statements.
     *  A LOB query result set is handed to the LOB statement, which then
     *  updates the LOB values in the table.
     * @param resultsPostStmts The results of the post-execution statements.
     * @return the result of the super class method.
     * @throws GdbcSqlException 
     * @throws IllegalStateException if the LOB query results were not received.
     */
    @Override
    public boolean setPostStatementResults(Object[] resultsPostStmts) throws GdbcSqlException
    {
        boolean bMore = super.setPostStatementResults(resultsPostStmts);
        if (m_nCntStmtLobColumns != 0
                && m_nCntNonEmptyLobValues != 0)
        {
            if (resultsPostStmts[0] instanceof Object [] )
            {
                Object [] resultsOneStmt = (Object [])resultsPostStmts[0];
                if ((resultsOneStmt != null)
                        && (resultsOneStmt instanceof Object [])
                            && (resultsOneStmt[0] instanceof GdbcResultSet))
                {
                    // Write the LOB values into the queried row.
                    m_sqlLobQueryStmt.setLobResults((GdbcResultSet)resultsOneStmt[0]);
                    m_sqlLobQueryStmt.updateLobsInTable();
                }
            }

            // Same check as before execution. A missing LOB query result aborts with the main SQL
            // omitted under secure logging.
            if (m_sqlLobQueryStmt.isExpectingQueryResults())
            {
                String sLineSeparator = System.getProperty("line.separator");
                Object [] args = { m_sqlLobQueryStmt.getSqlString(), sLineSeparator, m_sSqlString };
                if (OmniLogger.secureLogging())
                    args[2] = null; 
                String sMsg = omniMessages.expectedLobRs(args);  
                LOG.logError(sMsg);
                throw new IllegalStateException(sMsg);
            }
            return bMore;
        }
        return bMore;
    }

    /**
     * Close the GDBC prepared statement associated with this object.
     * @throws GdbcSqlException This exception is a result of a JDBC API failure.
     */
    @Override
    public void close() throws GdbcSqlException
    {
        // Streams are closed first. The nested finally blocks clear both references and still
        // close the LOB statement even when closing the prepared statement throws.
        closeRdrsIStreams();
        try
        {
            // Close the GdbcPreparedSatement
            if (m_gdbcPStmt != null)
            {
                if(m_gdbcPStmt.isOpen())
                    m_gdbcPStmt.close();
            }
        }
        finally
        {
            m_gdbcPStmt = null;
            try
            {
                if (m_sqlLobQueryStmt != null)
                    m_sqlLobQueryStmt.close();
            }
            finally
            {
                m_sqlLobQueryStmt = null;
            }
        }
    }
    
    /**
     * Determines if an InputStream/Reader of BLOB/CLOB data has a dataLength
     * that is too long to fit into the target table column. A NULL value
     * cannot be too long. If it is too long an apply error is set on the row.
     *
     * @param metaColumn   The target metadata column the data will be copied to.
     * @param colValue    The column value with the stream data.
     * @param sTablename The target store table name for the column.
     * @return true if the stream value dataLength is too long for the metadata column.
     */
    protected boolean isStreamValueTooLong (Column metaColumn,
            ColumnValue colValue, String sTablename)
    {
        // A NULL value is never too long.
        int length = metaColumn.getColumnLength();
        if (!colValue.isNull() && colValue.getSize() > length)
        {
            // A column of the maximum int length is not flagged for longer streams.
            if (length == Integer.MAX_VALUE && colValue.getSize() > Integer.MAX_VALUE)
                return false;
        
            Object [] args = { 
                    metaColumn.getColumnName(),
                    sTablename,
                    new Long(colValue.getSize()),
                    new Long(length)};
            LOG.logError(omniMessages.streamValueTooLong(args));
            // Only the first too-long column of a row creates the apply error; later ones are just
            // logged.
            if (m_applyError == null)
            {
                m_applyError = new SqlApplyError (this,
                        m_applierRow,
                        7);
                m_applyError.setObjectNameInError(m_applierRow.getOwnerName());
                m_applierRow.setApplyError(m_applyError);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Build the SQL string and PreparedStatement for an INSERT statement
     *
     */
    private void buildInsertStatement() throws GdbcSqlException
    {
        m_stmtBuilder = new PreparedStatementBuilder (m_applierRow, m_bUpdateUseNewKeys);
        m_sSqlString = m_stmtBuilder.getSqlString();
        m_nCntStmtLobColumns = m_stmtBuilder.getCountLobColumns();
        m_nCntNonkeyInParams = m_stmtBuilder.getCountNonKeyParameters();
        m_bContainsIdentityColumn = m_stmtBuilder.containsIdentityColumn();
        
        // If the statement has stream columns, then create an array for the stream objects
        // used with the setXXXStream methods of the prepared statement.
        // Statements with stream or identity columns cannot be batched.
        
        int cntStreamColumns = m_stmtBuilder.getCountStreamColumns();
        // The array length must equal the number of stream binds per row, or
        // saveRdrIStreamForClose throws.
        if (cntStreamColumns > 0)
            m_arrayRdrsIStreams = new Object [cntStreamColumns];
        
        // Stream and identity columns both rule out batching for an INSERT.
        if (cntStreamColumns > 0 || m_bContainsIdentityColumn)
            m_bBatchable = false;
        
        // Create and open the prepared insert statement for this row.
        m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_INSERT);
    }

    /**
     * Build the SQL string and PreparedStatement for an UPDATE.
     *
     */
    private void buildUpdateStatement()
    throws GdbcSqlException
    {
        m_stmtBuilder = new PreparedStatementBuilder (m_applierRow, m_bUpdateUseNewKeys);
        m_sSqlString = m_stmtBuilder.getSqlString();
        m_nCntStmtLobColumns = m_stmtBuilder.getCountLobColumns();
        m_nCntNonkeyInParams = m_stmtBuilder.getCountNonKeyParameters();
        m_bContainsIdentityColumn = m_stmtBuilder.containsIdentityColumn();

        // If the statement has stream columns, then create an array for the stream objects
        // used with the setXXXStream methods of the prepared statement.
        // Also these statements cannot participate in a PreparedStatement batch operation.
        
        int cntStreamColumns = m_stmtBuilder.getCountStreamColumns();
        if (cntStreamColumns > 0)
        {
            m_arrayRdrsIStreams = new Object [cntStreamColumns];
            m_bBatchable = false;
        }
        
        // Make sure that at least one item was added to the SET clause
        if (m_nCntNonkeyInParams < 1)
        {
            // An UPDATE with an empty SET clause is rejected before any statement is created.
            // Under secure logging the SQL is left out of the message.
            Object [] args = { m_sSqlString };
            if (OmniLogger.secureLogging())
                args[0] = null;
            String sMsg = omniMessages.noNewValuesInUpdateRow(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // Create and open the prepared update statement for this row.
        m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_UPDATE);
    }
    
    
    /**
     * Build the SQL string and PreparedStatement for a DELETE.
     *
     */
    private void buildDeleteStatement()
    throws GdbcSqlException
    {
        // A DELETE binds no streams, so the stream array and batching flag are left as they are.
        m_stmtBuilder = new PreparedStatementBuilder (m_applierRow, m_bUpdateUseNewKeys);
        m_sSqlString = m_stmtBuilder.getSqlString();
        m_nCntStmtLobColumns = m_stmtBuilder.getCountLobColumns();
        m_nCntNonkeyInParams = m_stmtBuilder.getCountNonKeyParameters();
        m_bContainsIdentityColumn = m_stmtBuilder.containsIdentityColumn();
        
        // Create and open the prepared delete statement for this row.
        m_gdbcPStmt = m_gdbcConn.createPreparedStatement(m_sSqlString, GdbcStatement.SQL_DELETE_WHERE);
    }
    
    

    /**
     * Bind the column values and the WHERE clause key values of the applier row
     * to this statement.
     * @throws GdbcSqlException Occurs when the GDBC layer does not support a data type.
     */
    
    private void bindInputColumnValues() throws GdbcSqlException
    {    
        // Update-all applies only to a prepared row that has the flag set.
        boolean bUpdateAllValues = m_applierRow.isPrepared() && m_applierRow.isUpdateAllColumns();
        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        String sTableName = tgtMap.getTargetTableName();
        int numTgtCols = tgtMap.getTgtColumnCount();
        
        // Store the DataRow in a local variable so we do not have
        // to request it from the SqlApplierRow for each SQL value.
        DataRow dataRow = m_applierRow.getDataRow();
        // The binding helpers of the target table columns.
        TableColumn [] tableColumns = m_applierRow.getTargetTable().getTableColumns();

        // Object reference loop variables
        SqlTableColumn tableColumn = null;
        ColumnValue columnValue = null; 
        Column metaColumn = null;

        // Primitive scalar loop variables
        int rowCol = 0;     // the current row column ordinal
        // Parameter positions are 1-based and advance only when a value is actually bound, so they
        // follow the order of target columns that have values and must match the order the
        // statement builder emits markers. For example, with target columns A, B, C and B skipped,
        // A binds at 1, C at 2 and the first WHERE key column at 3.
        int stmtCol = 1;    // 1 based column index that is incremented when a value is bound.
        String sDbType = null;

        if (OmniLogger.isSqlDebugLogging())
        {
            String sLineSeparator = System.getProperty("line.separator");
            Object [] args = { m_sSqlString, sLineSeparator, toStringBoundValues() }; 
            LOG.logInfo(omniMessages.applierBindingValues(args));
        } 

        //1st Parameter Marker Group: Bind column for parameter marker list to values
        // This is done only for INSERT and UPDATE. Always a "new" value in the column map.
        if (m_nStmtType == GdbcStatement.SQL_INSERT
                || m_nStmtType == GdbcStatement.SQL_UPDATE)
        {
            if (LOG.isDebugEnabled())
                LOG.logDebug("Binding data values for an INSERT or UPDATE prepared statement for table " + sTableName);

            for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
            {
                metaColumn = tgtMap.getTgtColumn(tgtCol);
                // Do not bind values for column marked as Identity properties in the target.
                if (m_nStmtType == GdbcStatement.SQL_UPDATE
                        && metaColumn.isIdentity())
                    continue;

                rowCol = metaColumn.getColumnOrdinal();
                // Ordinals are 1-based and the table column array is 0-based.
                tableColumn = (SqlTableColumn)tableColumns[rowCol-1];
                columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
                // A missing new value is skipped unless this is an UPDATE with update-all on a
                // non-key column, or a PostgreSQL upsert. In those cases the old value (kind 1) is
                // bound instead. If that is null too, nothing is bound and stmtCol does not
                // advance.
                if (columnValue == null)
                {
                    if ((m_nStmtType != GdbcStatement.SQL_UPDATE 
                            || !bUpdateAllValues 
                                || m_distKey.isKeyColumn(rowCol))
                        && !m_applierRow.isPostgresUpsert()) 
                        continue;

                    columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_OLD);

                }
                else
                {
                    // For an upsert with a key change, bind the old value of the key columns.
                    if (m_nStmtType == GdbcStatement.SQL_UPDATE
                            && m_applierRow.isKeyChange()
                                && m_applierRow.isPostgresUpsert()
                                    && m_distKey.isKeyColumn(rowCol))
                    {
                        columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_OLD);
                    }
                }
                
                if (columnValue != null)
                {
                    try
                    {
                        sDbType = tableColumn.getColumnMetadata().getDBDataType();
                        // Type names are compared case-sensitively. The Oracle spatial check looks
                        // at the source server, and the boolean check at the target server.
                        if ( tgtMap.isSrcServerOracle()
                                && (sDbType.equals("geometry") || sDbType.equals("geography")))
                        {
                            bindOracleSpatialValue(tableColumn, columnValue, stmtCol, sTableName);
                        }
                        else if (tgtMap.isTgtServerPostgres() && sDbType.equals("boolean"))
                        {
                            bindBooleanValue(columnValue, stmtCol);
                        }
                        else
                        {
                            bindValue(tableColumn, columnValue, stmtCol, sTableName);
                        }
                        // Advanced only after a successful bind, because any failure leaves this
                        // method by throwing.
                        stmtCol++;
                    }
                    catch (GdbcSqlException except)
                    {
                        // Bound values are logged here only if SQL debug logging has not already
                        // logged them and secure logging is off.
                        if (!OmniLogger.isSqlDebugLogging() && !OmniLogger.secureLogging())
                        {
                            Object [] args = { toStringBoundValues() };
                            LOG.logError(omniMessages.boundValuesErrorStatement(args));
                            LOG.logWarning("Applier was binding a value for column " + metaColumn.getColumnName());
                        }
                        throw except;
                    }
                    catch (RuntimeException except)
                    {
                        LOG.logError("Applier encountered an error binding a value for a column; reason:" + except.toString());
                        LOG.logWarning("The column name is " + metaColumn.getColumnName() +  " in table " + sTableName);
                        // The value is left out under secure logging.
                        if (!OmniLogger.secureLogging())
                            LOG.logWarning("The column value is "+columnValue.toString());
                        
                        throw except;
                    }
                }
            }
        }
        
        // The multi-key WHERE applies only to a DELETE with the flag set and a unique index list
        // present. Otherwise the distribution key alone is bound.
        if (m_nStmtType == GdbcStatement.SQL_DELETE_WHERE
                && m_applierRow.isUseMultiKeyInWhere()
                    && m_UniqueIndexList != null)
        {
            bindMultiKeyInWhere(sTableName, stmtCol);
        }
        else
        {
            // Bind the values to the Where clause for an UPDATE or DELETE, unless
            // this is a postgres upsert without a key change.
            if ((!m_applierRow.isPostgresUpsert() || m_applierRow.isKeyChange())
                    && (m_nStmtType == GdbcStatement.SQL_DELETE_WHERE
                            || m_nStmtType == GdbcStatement.SQL_UPDATE))
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.logDebug("Binding WHERE clause values for a DELETE or UPDATE prepared statement for table " 
                            + sTableName + " - idx=" + stmtCol);
                }
                // True when a key value was truncated, so the full SQL is shown for diagnosis.
                boolean bValueTruncated = m_distKey.bindTableKey(m_applierRow, m_gdbcPStmt, stmtCol, m_bUpdateUseNewKeys);
                if (bValueTruncated)
                    m_bDisplaySqlString = true;
            }
        }        
    }

    /**
     * Bind values for a multi key driven DELETE statement.
     * @param sTableName Name of the table used for logging a error/warning messages.
     * @param stmtCol an open column for binding values; typically one based. 
     * @throws GdbcSqlException for database access errors.
     */
    private void bindMultiKeyInWhere(String sTableName, int stmtCol) throws GdbcSqlException
    {
        int curStmtCol = stmtCol;
        boolean bValueTruncated = false;
        if (LOG.isDebugEnabled())
        {
            LOG.logDebug("Binding WHERE clause values for a DELETE with multiple unique indexes for table "
                    + sTableName + " - idx=" + curStmtCol);
        }
        
        // Bind the distribution key values first, then the values of each unique index.
        bValueTruncated = m_distKey.bindTableKey(m_applierRow, m_gdbcPStmt, curStmtCol, m_bUpdateUseNewKeys);
        // Each key starts right after the previous one. For example, a 2-column distribution key
        // bound from position 4 puts the first unique index at 6.
        curStmtCol += m_distKey.getCountKeyColumns();
        
        for( SqlTableKey sqlTableKey : m_UniqueIndexList)
        {
            // The OR keeps a truncation reported by any of the keys.
            bValueTruncated |= sqlTableKey.bindTableKey(m_applierRow, m_gdbcPStmt, curStmtCol, m_bUpdateUseNewKeys);
            curStmtCol += sqlTableKey.getCountKeyColumns();
        }
        
        if (bValueTruncated)
            m_bDisplaySqlString = true;
    }
    
    /**
     * Bind data values to a input parameters.
     * @param tableColumn The helper for binding objects provided by the TargetTable.
     * @param colValue The column value to be bound.
     * @param stmtCol The index in the prepared statement to bind the column vale with(1 based).
     * @param sTableName The name of the table.  Used for logging error information.
     * @throws GdbcSqlException For database access errors.
     */

    private void bindValue(SqlTableColumn tableColumn, ColumnValue colValue, int stmtCol, String sTableName) throws GdbcSqlException
    {
        // Get the Jdbc type from the column meta data and the data type of the column value.
        short jdbcType = getJdbcTypeFromMetaData(tableColumn.getColumnMetadata(),
                colValue.getDataType(),
                tableColumn.getJdbcType());
        // A NULL binds with its type. OTHER needs the database subtype, and some drivers require
        // NULLs typed as CHAR.
        short superType = tableColumn.getSuperType();
        
        if (colValue.isNull())
        {
            if (jdbcType == java.sql.Types.OTHER)
                m_gdbcPStmt.setOtherNull(stmtCol, tableColumn.getDatabaseSubType());
            else if (m_gdbcConn.getGdbcDriver().isNullValueBoundAsChar(jdbcType))
                m_gdbcPStmt.setNull(stmtCol, java.sql.Types.CHAR);
            else
                m_gdbcPStmt.setNull(stmtCol, jdbcType);
        }
        else if (superType == 9)
        {
            // Handle CharStream types.
            bindCharStreamValue(tableColumn, colValue, stmtCol, sTableName);
        }    
        else if (superType == 8)
        {
            // Handle BinaryStream types.
            bindBinaryStreamValue(tableColumn, colValue, stmtCol, sTableName);
            
        }
        else
        {
            try
            {
                tableColumn.bindValue(m_gdbcPStmt, colValue, stmtCol, false);
            }
            catch (ValueTooLongException e)
            {
                // One retry after truncation. A second ValueTooLongException becomes an unchecked
                // ApplierRuntimeException, not a GdbcSqlException.
                colValue = tableColumn.truncateValue(colValue);
                // Set the flag to print the entire statement for human debugging.
                m_bDisplaySqlString = true;
                
                // Try again to bind the value.
                try
                {
                    tableColumn.bindValue(m_gdbcPStmt, colValue, stmtCol, false);
                }
                catch (ValueTooLongException e2)
                {
                    // Again an unexpected error.
                    throw new ApplierRuntimeException(e2.getMessage());
                }
            }
        }        
    }
    
    /**
     *  Binds a Boolean TRUE or FALSE value to a PostgreSQL column of type Boolean.
     * @param boolValue The column value to be bound.
     * @param colPos The index in the prepared statement to bind the column vale with(1 based).
     * @throws GdbcSqlException For database access errors.
     */
    private void bindBooleanValue(ColumnValue boolValue, int colPos ) throws GdbcSqlException
    {
        // The value must be a StringColumnValue. Only "1" binds true, and every other string, such
        // as "0", "t" or "true", binds false.
        DbmsType dbmsType = DbmsType.getDbmsTypeObject("postgresql");
        GdbcDatabaseTypes gdbcDatabaseType =
            GdbcDatabaseInfo.getInstance(dbmsType.getDBMSType()).getDatabaseTypes();
        StringColumnValue strColVal = (StringColumnValue)boolValue;
        if (boolValue.isNull())
        {
            m_gdbcPStmt.setNull(colPos, gdbcDatabaseType.getJdbcTypeFromString("BOOLEAN"));
        }
        else
        {
            boolean bValue = false;
            if(strColVal.getColumnValueString().equalsIgnoreCase("1"))
                bValue = true;
            
            m_gdbcPStmt.setBoolean(colPos, bValue);
        }
    }
    
    
    
    /**
     *  A specialized Oracle Spatial binding
     *
     * @param tableColumn
     * @param colValue
     * @param stmtCol
     * @param sTableName
     * @throws GdbcSqlException 
     */
    
    private void bindOracleSpatialValue (SqlTableColumn tableColumn, ColumnValue colValue, int stmtCol, String sTableName) throws GdbcSqlException
    {

        short jdbcType = tableColumn.getJdbcType();
        short superType = tableColumn.getSuperType();
        int colDataType = colValue.getDataType();
        Column metaColumn = tableColumn.getColumnMetadata();
        
        try
        {
            // LONGVARBINARY spatial data goes through the character path as LONGVARCHAR.
            if (jdbcType == Types.LONGVARBINARY) // LONGVARBINARY is bound as LONGVARCHAR
            {
                jdbcType = Types.LONGVARCHAR;
                superType = 9;
            }

            if (colValue.isNull())
            {
                if (jdbcType == java.sql.Types.OTHER)
                {
                    m_gdbcPStmt.setOtherNull(stmtCol, tableColumn.getDatabaseSubType());
                }
                else if (m_gdbcConn.getGdbcDriver().isNullValueBoundAsChar(jdbcType))
                {
                    m_gdbcPStmt.setNull(stmtCol, java.sql.Types.CHAR);
                }
                else
                {
                    m_gdbcPStmt.setNull(stmtCol, jdbcType);
                }
            }
            else
            {                
                //Set the length of the column to the maximum length of the replicated character type.
                
                int nMaxTargetColLength = metaColumn.getColumnLength();
                // The length is capped at the column length with a warning. For example, a
                // 5000-character value for a 4000-character column binds 4000 characters.
                int nColValueLength = (int)colValue.getSize();
                if (nColValueLength > nMaxTargetColLength)
                {
                	 Object[] args = { metaColumn.getColumnName(), sTableName, (long)nColValueLength, nMaxTargetColLength};
                	LOG.logWarning(omniMessages.truncatingCharValue(args));
                    nColValueLength = nMaxTargetColLength;
                }

                // A string value is bound through a StringReader unless the type is CLOB; a reader
                // value goes through its temp file when the type is LONGVARCHAR.
                if (colDataType == 1
                        && jdbcType != java.sql.Types.CLOB)
                {
                    StringColumnValue strColValue = (StringColumnValue)colValue;
                    String sValue = strColValue.getColumnValueString();
                    if (sValue != null
                            && sValue.length() > nColValueLength)
                        sValue = sValue.substring(0, nColValueLength);
                    StringReader strReader = new StringReader (sValue);

                    // Unicode columns use the N-character binding only when the driver asks for
                    // it.
                    if (m_gdbcPStmt.getGdbcConnection().getGdbcDriver().bindUnicodeWithNSet()
                            && metaColumn.isUnicode())
                        m_gdbcPStmt.setNCharacterStream(stmtCol, strReader, nColValueLength);
                    else if (jdbcType == java.sql.Types.OTHER)
                    {
                        m_gdbcPStmt.setOther(stmtCol, strReader, nColValueLength, tableColumn.getDatabaseSubType());
                    }
                    else
                        m_gdbcPStmt.setCharacterStream(stmtCol, strReader, nColValueLength);
                    
                    
                }
                else if (jdbcType == Types.LONGVARCHAR)
                {

                    ReaderColumnValue readerColValue = (ReaderColumnValue)colValue;
                    TempFile tmpFile = readerColValue.getColumnValue();
                    // If the stream length is greater than the expected length, truncate to the expected length.
                    if (readerColValue.getSize() > nColValueLength)
                    {
                        // The backing file is shortened in place, so the value is cut for any
                        // later reader of this TempFile as well.
                        truncateFileRdr (tmpFile, nColValueLength);
                    }
                    Reader rdr = tmpFile.getReader();
    
                    if (m_gdbcPStmt.getGdbcConnection().getGdbcDriver().bindUnicodeWithNSet()
                            && metaColumn.isUnicode())
                        m_gdbcPStmt.setNCharacterStream(stmtCol, rdr, nColValueLength);
                    else if (jdbcType == java.sql.Types.OTHER)
                        m_gdbcPStmt.setOther(stmtCol, rdr, nColValueLength, tableColumn.getDatabaseSubType());
                    else
                        m_gdbcPStmt.setCharacterStream(stmtCol, rdr, nColValueLength);
                    // Kept so the reader is closed when the next row is set or the statement
                    // closes.
                    saveRdrIStreamForClose(rdr, stmtCol);
                }
            }    
        }
        catch (java.io.IOException ioExcept)
        {
           // An I/O failure becomes an IllegalStateException. Under secure logging the SQL is left
           // out.
           Object [] args = { metaColumn.getColumnName(), m_sSqlString, ioExcept };
           if (OmniLogger.secureLogging())
               args[1] = null;
           String sMsg = omniMessages.streamBindIoError(args);  
           LOG.logError(sMsg);
           throw new IllegalStateException(sMsg);
        }    
    }

    
    /**
     *  Bind a character stream value to a column in a INSERT/UPDATE statement.
     *  CLOB values are handled specially because a GDBC CLOB object is bound
     *  to the GDBC prepared statement. 
     * @param tableColumn The SqlTableColumn object that helps with binding the value for the database type. 
     * @param colValue The value to bind
     * @param stmtCol The column of index in the statement for the value
     * @param sTableName The tablename of the column.  Used for logging messages.
     * @throws GdbcSqlException For database access errors.
     */
    
    private void bindCharStreamValue(SqlTableColumn tableColumn, ColumnValue colValue, int stmtCol, String sTableName) throws GdbcSqlException
    {
        int typeColumn = colValue.getDataType();
        Column metaColumn = tableColumn.getColumnMetadata();
        // The best JDBC type is the default here, where bindValue uses the plain JDBC type.
        short jdbcType = getJdbcTypeFromMetaData(metaColumn, typeColumn, tableColumn.getBestJdbcType());
        
        try
        {
            //Set the length of the column to the maximum length of the replicated character type.
            
            int nMaxTargetColLength = metaColumn.getColumnLength();
            int nColValueLength = (int)colValue.getSize();
            if (nColValueLength > nMaxTargetColLength)
            {
            	 Object[] args = { metaColumn.getColumnName(), sTableName, (long)nColValueLength, nMaxTargetColLength};
            	LOG.logWarning(omniMessages.truncatingCharValue(args));
                nColValueLength = nMaxTargetColLength;
            }


            if (typeColumn == 1
                    && jdbcType != java.sql.Types.CLOB)
            {
                StringColumnValue strColValue = (StringColumnValue)colValue;
                String sValue = strColValue.getColumnValueString();
                if (sValue != null
                        && sValue.length() > nColValueLength)
                    sValue = sValue.substring(0, nColValueLength);
                StringReader strReader = new StringReader (sValue);

                if (m_gdbcPStmt.getGdbcConnection().getGdbcDriver().bindUnicodeWithNSet()
                        && metaColumn.isUnicode())
                    m_gdbcPStmt.setNCharacterStream(stmtCol, strReader, nColValueLength);
                else if (jdbcType == java.sql.Types.OTHER)
                {
                    m_gdbcPStmt.setOther(stmtCol, strReader, nColValueLength, tableColumn.getDatabaseSubType());
                }
                else
                    m_gdbcPStmt.setCharacterStream(stmtCol, strReader, nColValueLength);
             }
            else if (jdbcType == Types.LONGVARCHAR)
            {

                ReaderColumnValue readerColValue = (ReaderColumnValue)colValue;
                TempFile tmpFile = readerColValue.getColumnValue();
                // If the stream length is greater than the expected length, truncate to the expected length.
                if (readerColValue.getSize() > nColValueLength)
                {
                    truncateFileRdr (tmpFile, nColValueLength);
                }
                Reader rdr = tmpFile.getReader();

                if (m_gdbcPStmt.getGdbcConnection().getGdbcDriver().bindUnicodeWithNSet()
                        && metaColumn.isUnicode())
                    m_gdbcPStmt.setNCharacterStream(stmtCol, rdr, nColValueLength);
                else if (jdbcType == java.sql.Types.OTHER)
                    m_gdbcPStmt.setOther(stmtCol, rdr, nColValueLength, tableColumn.getDatabaseSubType());
                else
                    m_gdbcPStmt.setCharacterStream(stmtCol, rdr, nColValueLength);
                saveRdrIStreamForClose(rdr, stmtCol);
            }
            else
            {
                // Get the LOB object
                GdbcClob gdbcClob = null;
                // Only an UPDATE has a queried LOB object available.
                if (m_gdbcPStmt.getStmtType() == GdbcStatement.SQL_UPDATE)
                {
                    gdbcClob = m_sqlLobQueryStmt.getGdbcClob(metaColumn);
                }
                // The queried locator is bound only for a non-empty value. Otherwise an empty CLOB
                // is bound, built from the database type name when the column type is OTHER.
                if (gdbcClob != null && colValue.getSize() != 0)
                    m_gdbcPStmt.setClob(stmtCol, gdbcClob);
                else
                {
                    if (tableColumn.getJdbcType() == java.sql.Types.OTHER)
                        gdbcClob = m_gdbcPStmt.getEmptyClob(metaColumn.getDBDataType());
                    else
                        gdbcClob = m_gdbcPStmt.getEmptyClob();
                    
                    // Bind an empty CLOB value.
                    m_gdbcPStmt.setClob(stmtCol, gdbcClob);
                }
                // Only values with data are counted. This count alone decides whether
                // getPostStatementSql returns a LOB statement.
                if (colValue.getSize() > 0)
                    m_nCntNonEmptyLobValues++;
            }
        }
        catch (java.io.IOException ioExcept)
        {
           Object [] args = { metaColumn.getColumnName(), m_sSqlString, ioExcept };
           if (OmniLogger.secureLogging())
               args[1] = null;
           String sMsg = omniMessages.streamBindIoError(args);  
           LOG.logError(sMsg);
           throw new IllegalStateException(sMsg);
        }    
    }
       

    /**
     * Binds a byte array or TempFile/InputStream value to a column in a INSERT/UPDATE statement.
     * @param tableColumn  The column metadata of the object..
     * @param colValue  The column value to bind as a BLOB to column in on index of a prepared statement.
     * @param stmtCol A 1-based index of the column we wish to bind
     * @param sTableName A limited table name only used used for log messaging for an application problem.
     * @throws GdbcSqlException For JDBC specific errors
     */
    private void bindBinaryStreamValue (TableColumn tableColumn, ColumnValue colValue , int stmtCol, String sTableName) throws GdbcSqlException
    {
        int typeColumn = colValue.getDataType();
        short jdbcType = tableColumn.getJdbcType();
        Column metaColumn = tableColumn.getColumnMetadata();
        
        try
        {
            // A value too long for the column is not bound; an apply error is set instead.
            if (isStreamValueTooLong(metaColumn, colValue, sTableName))
                return;

            // A byte array not going to a BLOB is bound from memory with its exact length.
            if (typeColumn == 2
                    && jdbcType != java.sql.Types.BLOB)
            {
                ByteArrayColumnValue byarColValue = (ByteArrayColumnValue)colValue;
                byte [] baValue = byarColValue.getColumnValue();
                ByteArrayInputStream baIs = new ByteArrayInputStream(baValue);
                m_gdbcPStmt.setBinaryStream(stmtCol, baIs, baValue.length);
            }
            else if (jdbcType == Types.LONGVARBINARY)
            {
                InputStreamColumnValue inStreamColValue = (InputStreamColumnValue)colValue;
                TempFile tmpFile = inStreamColValue.getColumnValue();
                InputStream inStream = tmpFile.getInputStream();

                // Sizes beyond int range use the overload without a length, for example a 3 GB
                // temp file.
                if (inStreamColValue.getSize() > Integer.MAX_VALUE)
                    m_gdbcPStmt.setBinaryStream(stmtCol, inStream);
                else
                    m_gdbcPStmt.setBinaryStream(stmtCol, inStream, (int)inStreamColValue.getSize());
                saveRdrIStreamForClose(inStream, stmtCol);
            }    
            else
            {
                // Get the LOB object
                GdbcBlob gdbcBlob = null;
                // Only an UPDATE has a queried LOB object available.
                if (m_gdbcPStmt.getStmtType() == GdbcStatement.SQL_UPDATE)
                {
                    gdbcBlob = m_sqlLobQueryStmt.getGdbcBlob(metaColumn);
                }
                // The queried BLOB locator is bound only for a non-empty value; otherwise an empty
                // BLOB.
                if (gdbcBlob != null && colValue.getSize() != 0)
                    m_gdbcPStmt.setBlob(stmtCol, gdbcBlob);
                else
                {
                    gdbcBlob = m_gdbcPStmt.getEmptyBlob();
                    
                    // Bind an empty BLOB value.
                    m_gdbcPStmt.setBlob(stmtCol, gdbcBlob);
                }
                // Feeds the same post-statement decision as the CLOB count.
                if (colValue.getSize() > 0)
                    m_nCntNonEmptyLobValues++;
            }
        }
        catch (java.io.IOException ioExcept)
        {
           Object [] args = { metaColumn.getColumnName(), m_sSqlString, ioExcept };
           if (OmniLogger.secureLogging())
               args[1] = null;
           String sMsg = omniMessages.streamBindIoError(args);  
           LOG.logError(sMsg);
           throw new IllegalStateException(sMsg);
        }    
    }

    /**
     * Stores a open object input/reader stream object in a fixed length Object array so a close can be
     * performed later.
     * @param rdrIStream
     * @param stmtCol the column index bound as a stream; used in the error message.
     * @throws IllegalStateException if the m_arrayRdrsIStreams is full.
     */
    private void saveRdrIStreamForClose (Object rdrIStream, int stmtCol)
    {
        // Takes the first free slot. Slots are freed only by closeRdrsIStreams, so the array sized
        // in the build methods must hold every stream bound for one row; one stream too many
        // throws.
        boolean bStored = false;
        for (int idx =0; idx < m_arrayRdrsIStreams.length && !bStored; idx++)
        {
            if (m_arrayRdrsIStreams[idx] == null)
            {
                m_arrayRdrsIStreams[idx] = rdrIStream;
                bStored = true;
            }
        }
        if (!bStored)
        {
           // The SQL is left out under secure logging.
           Object [] args = { stmtCol, m_sSqlString };
           if (OmniLogger.secureLogging())
               args[1] = null;
           String sMsg = omniMessages.rdrIsArrayFull(args);  
           LOG.logError(sMsg);
           throw new IllegalStateException(sMsg);
        }
    }
    
    
    /**
     * Return the input parameter values as string of comma separated values for the applierRow argument. For debugging purposes.
     * @param applierRow The applier row for this statement.
     * @param bUpdateUseNewKeys If true the new key values are used in the Where clause for UPDATE and DELETE statements.
     * @return A string of comma separated values for the statement input parameters.
     */
    
    private static String toStringBoundValues(SqlApplierRow applierRow, boolean bUpdateUseNewKeys)
    {
        // Repeats the binding order for display. Each value shows its position, e.g. "'abc'(1),
        // '42'(2), ", followed by the key values.
        boolean bUpdateAllValues = applierRow.isPrepared() && applierRow.isUpdateAllColumns();
        DataRow dataRow = applierRow.getDataRow();
        TgtTableMap tgtMap = applierRow.getTgtTableMap();
        tgtMap.getTargetTableName();
        int numTgtCols = tgtMap.getTgtColumnCount();
        TableColumn [] tableColumns = applierRow.getTargetTable().getTableColumns();
        
        StringBuilder sb = new StringBuilder (300);
        int stmtCol = 1;    // 1 based column index that is incremented when a value is bound.
        SqlTableKey distKey = null;
        List<SqlTableKey> sqlTableKeyList = null;
        boolean bBindUpSert = applierRow.isPostgresUpsert();
        int nStmtType = 0;
        
        switch (dataRow.getRowOperation())
        {
        case DataRow.ROWOP_INSERT:
            nStmtType = GdbcStatement.SQL_INSERT;
            break;
        case DataRow.ROWOP_UPDATE:
            nStmtType = GdbcStatement.SQL_UPDATE;
            break;
        case DataRow.ROWOP_DELETE:
            nStmtType = GdbcStatement.SQL_DELETE_WHERE;
            break;
        default:
            break;
        }
        
        // The distKey is needed for the WHERE clause of a delete and update statement.
        if (nStmtType == GdbcStatement.SQL_DELETE_WHERE
                || nStmtType == GdbcStatement.SQL_UPDATE)
        {
            TargetTable tgtTable = (TargetTable)applierRow.getTargetTable();
            distKey = (SqlTableKey)tgtTable.getDistributionKey(dataRow.getTargetTableMappingID());
            if (nStmtType == GdbcStatement.SQL_DELETE_WHERE)
            {
                sqlTableKeyList = tgtTable.getUniqueIndexList(dataRow.getTargetTableMappingID());
            }
        }

        //1st Parameter Marker Group: Bind column for parameter marker list to values
        // This is done only for INSERT and UPDATE. Always a "new" value in the column map.
        if (nStmtType == GdbcStatement.SQL_INSERT
                || nStmtType == GdbcStatement.SQL_UPDATE)
        {

            for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
            {
                Column metaColumn = tgtMap.getTgtColumn(tgtCol);
                // Do not bind values for column marked as Identity properties in the target.
                if (nStmtType == GdbcStatement.SQL_UPDATE
                        && metaColumn.isIdentity())
                    continue;

                int rowCol = metaColumn.getColumnOrdinal();
                ColumnValue columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
                if (columnValue == null)
                {
                    if ((nStmtType != GdbcStatement.SQL_UPDATE 
                            || !bUpdateAllValues 
                                || distKey.isKeyColumn(rowCol))
                        && !bBindUpSert) 
                        continue;

                    columnValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_OLD);
                }
                
                if (columnValue != null)
                {
                    TableColumn tableColumn = tableColumns[rowCol-1];
                    sb.append("'").append(tableColumn.getDisplayValue(columnValue)).append("'(").append(stmtCol).append("), ");
                    stmtCol++;
                }
            }
        }
        if (!bBindUpSert || applierRow.isKeyChange())
        {
            if (nStmtType == GdbcStatement.SQL_DELETE_WHERE
                    || nStmtType == GdbcStatement.SQL_UPDATE)
            {
                sb.append(distKey.getKeyDisplayValues(applierRow, stmtCol, bUpdateUseNewKeys));
            }
        }
        
        if  (nStmtType == GdbcStatement.SQL_DELETE_WHERE
                && applierRow.isUseMultiKeyInWhere()
                    && sqlTableKeyList != null)
        {
            // Unique index positions start after the distribution key columns.
            stmtCol += distKey.getCountKeyColumns();
            for (SqlTableKey sqlTableKey : sqlTableKeyList)
            {
                sb.append(sqlTableKey.getKeyDisplayValues(applierRow, stmtCol, bUpdateUseNewKeys));
                stmtCol += sqlTableKey.getCountKeyColumns();
                
            }
        }
        
        return sb.toString();
    }

    /**
     *  Closes this prepared statements Reader/InputStream objects and logs any problems
     *  with closing them as a warning.
     */
    private void closeRdrsIStreams()
    {
        // Each slot is cleared even when its close fails, so a failing stream is not closed again.
        // The warning gives the 1-based slot.
        for (int idx = 0; idx < m_arrayRdrsIStreams.length; idx++)
        {
            if (m_arrayRdrsIStreams[idx] != null)
            {
                try
                {
                    if (m_arrayRdrsIStreams[idx] instanceof Reader)
                        ((Reader) m_arrayRdrsIStreams[idx]).close();
                    else
                        ((InputStream) m_arrayRdrsIStreams[idx]).close();
                }
                catch (java.io.IOException e)
                {
                    Object [] args = { idx + 1 };
                    LOG.logWarning(omniMessages.errorClosingRdrIs(args));
                }
                finally
                {
                    m_arrayRdrsIStreams[idx] = null;
                }
            }
        }
    }

    /**
     *  Truncates a stream at the TempFile level by preserving data values of length nNewLength
     * @param tmpFile  The file to truncate.
     * @param nNewLength The new length of the TempFile.
     * @throws IOException cannot open a random access IO stream.
     */
    private void truncateFileRdr(TempFile tmpFile, int nNewLength) throws IOException
    {
        try (RandomAccessFile file = new RandomAccessFile( tmpFile.getDataFile().getPath(), "rw");  )
        {
            // try-with-resources closes the file even if setLength throws.
            file.setLength(nNewLength);
        }
        
    }
    
    
    /**
     *  Get a Jdbc type from metadata data type.
     *
     * @param metaColumn The metadata column object from the target.
     * @param typeColumn The data type of the column from the <code>columnValue</code>.
     * @param defaultJdbcType The default query returned JDBC java.sql.Types type.
     * @return the Jdbc type to bind the value with
     */
    
    private short getJdbcTypeFromMetaData(Column metaColumn, int typeColumn, short defaultJdbcType)
    {
        short jdbcType = defaultJdbcType;
        // XML takes precedence over the extended string CLOB rule. Other columns keep the default
        // type.
        if (metaColumn.isXMLColumn())
        {
            // XML columns are bound as LONGVARCHAR.
            jdbcType = -1;
        }
        else if (metaColumn.isExtendedStringClobColumn())
        {
            // A string value is bound as VARCHAR and a reader value as LONGVARCHAR.
            switch (typeColumn)
            {
            case 1:
                jdbcType = java.sql.Types.VARCHAR;
                break;
             case 3:
                jdbcType = -1;
                break;
            default:
                break;
            }
        }
        return jdbcType;
    }
    
}
