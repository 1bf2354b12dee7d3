/*
 * Builds one SQL text string, with the values written in as literals, that applies a single
 * replicated row to its target table: an insert, an update, a delete, a select of the mapped
 * columns, or a row-exists probe. Each public constructor stores the row and connection and looks
 * up the distribution key for the row's target table mapping. It then calls one builder, which
 * fills m_sSqlString, m_nStmtType and the flags for batching and SQL display. Every key-based
 * WHERE clause comes from getKeyWhereClause. When an insert carries an identity column, callers
 * fetch the SET IDENTITY_INSERT statements from getPreStatementSql, run them, and pass the results
 * to setPreStatementResults.
 */
package norrabex.oe.applier.sql;

import java.util.List;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class SqlStatement
{

    /**
     * Message catalog used to build the error text thrown when an update row has no column to set.
     */
    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger
            .getOmniLogger(SqlStatement.class);

    /**
     * Passed by callers as bUpdateUseNewKeys: false picks the old key values for the WHERE clause
     * and NEW_KEY_VALUES, true, picks the new ones.
     */
    public static final boolean OLD_KEY_VALUES = false;
    public static final boolean NEW_KEY_VALUES = !OLD_KEY_VALUES;
    /**
     * Both constants are true, so passing BUILD_EXISTS_QUERY_STMT as an argument means the same as
     * passing BUILD_SELECT_STMT.
     */
    public static final boolean BUILD_SELECT_STMT = true;
    public static final boolean BUILD_EXISTS_QUERY_STMT = BUILD_SELECT_STMT;

    /**
     * Starting capacity of every statement buffer; the buffers grow past it when a statement is
     * longer.
     */
    protected static final short INITIAL_STMT_SIZE = 300;

    protected static final String sQUOTE = "'";

    protected final GdbcConnection m_gdbcConn;

    protected final GdbcDatabaseTypes m_gdbcTypes;
    protected SqlApplierRow m_applierRow;
    /**
     * Key whose columns form the WHERE clause of update, delete, select and row-exists statements;
     * in an update upsert it also decides which columns are treated as key columns.
     */
    protected SqlTableKey m_distKey = null;
    /**
     * Passed to getUnpreparedKeyWhereClause, where it chooses between new and old key values for
     * the WHERE clause.
     */
    protected boolean m_bUpdateUseNewKeys = false;

    protected boolean m_bUnprepared = true;
    protected String m_sSqlString = null;
    /**
     * Stays 0 after a select or row-exists build, or when the row operation is not insert, update
     * or delete.
     */
    protected int m_nStmtType = 0;
    /**
     * Cleared when an insert writes a non-null value into an identity column.
     */
    protected boolean m_bBatchable = true;
    protected ApplyError m_applyError = null;

    /**
     * Each non-null value appended by the insert or update builders overwrites this with that
     * column's result, while getKeyWhereClause can only set it to true.
     */
    protected boolean m_bDisplaySqlString = false;
    /**
     * Set only by buildInsertStatement; getPreStatementSql and setPreStatementResults do nothing
     * unless it is true.
     */
    protected boolean m_bContainsIdentityColumn = false;
    /**
     * Unique indexes offered as OR alternatives in a delete's WHERE clause; the five-argument
     * constructor does not assign it, so it stays null there.
     */
    protected List<SqlTableKey> m_UniqueIndexList;

    /**
     * Sets only the connection and its type information; a subclass using this constructor must
     * set the row, statement type and SQL string itself.
     */
    protected SqlStatement(GdbcConnection gdbcConn)
    {
        m_gdbcConn = gdbcConn;
        m_gdbcTypes = m_gdbcConn.getDatabaseTypes();

    }

    /**
     * The key and unique-index lookups must come before the build, because the builders read
     * m_distKey and m_UniqueIndexList.
     */
    public SqlStatement(SqlApplierRow applierRow, GdbcConnection gdbcConn,
            boolean bUpdateUseNewKeys)
    {
        m_applierRow = applierRow;
        m_gdbcConn = gdbcConn;
        m_gdbcTypes = m_gdbcConn.getDatabaseTypes();
        m_bUpdateUseNewKeys = bUpdateUseNewKeys;
        // Use the distribution key list to get the where columns
        TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
        DataRow dataRow = applierRow.getDataRow();

        m_distKey = (SqlTableKey) tgtTable.getDistributionKey(dataRow
                .getTargetTableMappingID());
        m_UniqueIndexList = tgtTable.getUniqueIndexList(dataRow
                .getTargetTableMappingID());

        buildInsertUpdateDeleteStmt(applierRow, m_gdbcTypes, bUpdateUseNewKeys);
    }

    /**
     * Same setup as the three-argument constructor, but bBuildSelectStmt true builds a select of
     * the mapped columns instead of DML.
     */
    public SqlStatement(SqlApplierRow applierRow, GdbcConnection gdbcConn,
            boolean bUpdateUseNewKeys, boolean bBuildSelectStmt)
    {
        m_applierRow = applierRow;
        m_gdbcConn = gdbcConn;
        m_gdbcTypes = m_gdbcConn.getDatabaseTypes();
        m_bUpdateUseNewKeys = bUpdateUseNewKeys;
        // Use the distribution key list to get the where columns
        TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
        DataRow dataRow = applierRow.getDataRow();

        m_distKey = (SqlTableKey) tgtTable.getDistributionKey(dataRow
                .getTargetTableMappingID());

        m_UniqueIndexList = tgtTable.getUniqueIndexList(dataRow
                .getTargetTableMappingID());

        if (!bBuildSelectStmt)
            buildInsertUpdateDeleteStmt(applierRow, m_gdbcTypes,
                    bUpdateUseNewKeys);
        else
            buildSelectStatement(applierRow, m_gdbcTypes, bUpdateUseNewKeys);
    }

    /**
     * bBuildRowExistsQuery true builds a "select 1" probe on the distribution key; otherwise the
     * row's operation picks insert, update or delete.
     */
    public SqlStatement(SqlApplierRow applierRow, GdbcConnection gdbcConn,
            boolean bUpdateUseNewKeys, boolean bBuildSelect,
            boolean bBuildRowExistsQuery)
    {
        m_applierRow = applierRow;
        m_gdbcConn = gdbcConn;
        m_gdbcTypes = m_gdbcConn.getDatabaseTypes();
        m_bUpdateUseNewKeys = bUpdateUseNewKeys;
        // Use the distribution key list to get the where columns
        TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
        DataRow dataRow = applierRow.getDataRow();

        m_distKey = (SqlTableKey) tgtTable.getDistributionKey(dataRow
                .getTargetTableMappingID());

        if (!bBuildRowExistsQuery)
            buildInsertUpdateDeleteStmt(applierRow, m_gdbcTypes,
                    bUpdateUseNewKeys);
        else
            buildRowExistsStatement();
    }

    // <-----------------------------------------------------------------------
    // Provide access to data and behavior specific to DB setting invocation
    // -----------------------------------------------------------------------

    public String getSqlString()
    {
        return m_sSqlString;
    }

    public boolean isUnprepared()
    {
        return m_bUnprepared;
    }

    public SqlApplierRow getApplierRow()
    {
        return m_applierRow;
    }

    public int getStatementType()
    {
        return m_nStmtType;
    }

    public ApplyError getApplyError()
    {
        return m_applyError;
    }

    public boolean isBatchable()
    {
        return m_bBatchable;
    }

    public boolean isDisplaySqlSuggested()
    {
        return m_bDisplaySqlString;
    }
    
    /**
     * Returns null unless the insert included an identity column value. Otherwise it casts the
     * row's database-dependent data to MsssSybaseDependentData, which throws ClassCastException
     * for any other type, and returns that object's SET IDENTITY_INSERT statements for the quoted
     * table name.
     */
    public Object[] getPreStatementSql() 
    {
        if (!m_bContainsIdentityColumn)
            return null;

        String sTableName = null;
        sTableName = m_applierRow.getTgtTableMap().getTargetTable().getQuotedFullName( );

        // Generate "SET IDENTITY_INSERT" statements
        MsssSybaseDependentData msDepend =
                (MsssSybaseDependentData)m_applierRow.getDatabaseDependentData();

        String[] sSetSql = msDepend.getSetIdentityInsertSql(sTableName);
        if (sSetSql == null)
            return null;
        return sSetSql;
    }

    /**
     * After the pre-statement SQL has run, passes the quoted table name to the dependent data
     * through setIdentityInsertTableName. It returns false whether or not an identity column is
     * present.
     */
    public boolean setPreStatementResults(Object[] stmtResults)
            throws GdbcSqlException
    {
        if (m_bContainsIdentityColumn)
        {
            String sTableName = null;
            sTableName = m_applierRow.getTgtTableMap().getTargetTable()
                    .getQuotedFullName();

            MsssSybaseDependentData msDepend =
                    (MsssSybaseDependentData)m_applierRow.getDatabaseDependentData();
            msDepend.setIdentityInsertTableName(sTableName);
        }
        return false;
    }

    /**
     * No post-statement SQL is needed, so this returns null and setPostStatementResults returns
     * false.
     */
    public Object[] getPostStatementSql() throws GdbcSqlException
    {
        return null;
    }

    public boolean setPostStatementResults(Object[] stmtResults)
            throws GdbcSqlException
    {
        return false;
    }

    /**
     * For updates the statement type is set after building, so an update sent through the Postgres
     * upsert path still reports SQL_UPDATE. An unsupported operation leaves m_sSqlString null.
     */
    private void buildInsertUpdateDeleteStmt(SqlApplierRow applierRow,
            GdbcDatabaseTypes gdbcTypes, boolean bUpdateUseNewKeys)
    {

        int nRowOp = applierRow.getDataRow().getRowOperation();

        // 1 = insert, 2 = update, 3 = delete
        switch (nRowOp)
        {
        case DataRow.ROWOP_INSERT:
            m_nStmtType = GdbcStatement.SQL_INSERT;
            buildInsertStatement();
            break;
        case DataRow.ROWOP_UPDATE:
            buildUpdateStatement();
            m_nStmtType = GdbcStatement.SQL_UPDATE;
            break;
        case DataRow.ROWOP_DELETE:
            buildDeleteStatement();
            m_nStmtType = GdbcStatement.SQL_DELETE_WHERE;
            break;
        default:
            return; // all others are unsupported
        }
    }

    // -------------------------------------------------------
    // Insert/Update/Delete

    private void buildInsertStatement()
    {
        // Fills two parallel buffers, "insert into T ( cols )" and " values ( vals )", then joins
        // them. A column is left out when its new ColumnValue object is missing, which differs
        // from a value that is SQL NULL. For a Postgres upsert, the builder's conflict clause is
        // appended last.
        StringBuffer sbStmt = null;
        StringBuffer sbValues = null;

        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        UserTable userTable = tgtMap.getTargetTable();
        DataRow dataRow = m_applierRow.getDataRow();

        final int numTgtCols = tgtMap.getTgtColumnCount();
        TableColumn tableColumns[] = m_applierRow.getTargetTable()
                .getTableColumns();
        SqlTableColumn sqlColumn = null;
        boolean bSeenFirstColumn = false;
        int rowCol = 0;
        Column metaColumn = null;
        ColumnValue currColValue = null;
        // The upsert builder gathers each column's quoted name and ordinal while the insert is
        // built.
        boolean bBuildUpSert = m_applierRow.isPostgresUpsert();
        UpsertStatementBuilder upsertBuilder = null;
        if (bBuildUpSert)
        {
            upsertBuilder = new UpsertStatementBuilder(
                    m_applierRow, false);
        }

        sbStmt = new StringBuffer(INITIAL_STMT_SIZE);
        sbValues = new StringBuffer(INITIAL_STMT_SIZE);

        sbStmt.append("insert into " + userTable.getQuotedFullName() + " ( ");
        sbValues.append(" values ( ");

        // tgtCol counts the mapped columns from 1, and rowCol is the column's ordinal in the row,
        // also counted from 1. So an ordinal of 3 reads tableColumns[2].
        for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
        {
            metaColumn = tgtMap.getTgtColumn(tgtCol);
            rowCol = metaColumn.getColumnOrdinal();
            // 2 = current value, 1 = original value
            currColValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
            // For an update turned into an upsert, the old value fills the gap so the insert
            // carries every column; any other missing value, or a missing old value, skips the
            // column.
            if (currColValue == null)
            {
                if (!bBuildUpSert || dataRow.getRowOperation() != DataRow.ROWOP_UPDATE)
                    continue;
                // patch column value for update upsert
                currColValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_OLD);
                if (currColValue == null)
                    continue;
            }

            // A separator goes before every column except the first, written to both buffers so
            // the column list and value list stay aligned.
            if (bSeenFirstColumn)
            {
                sbStmt.append(", ");
                sbValues.append(", ");
            }

            sqlColumn = (SqlTableColumn) tableColumns[rowCol - 1];
            String sColName = sqlColumn.getQuotedName();
            sbStmt.append(sColName);

            if (bBuildUpSert)
            {
                upsertBuilder.addColumn(sColName, rowCol);
                // When an update changes a key column, the new key value goes to the upsert
                // clause. If the row asks to use the old key, the insert part then takes the old
                // value.
                if (dataRow.getRowOperation() == DataRow.ROWOP_UPDATE &&
                    m_applierRow.isKeyChange() && m_distKey.isKeyColumn(rowCol))
                {
                    upsertBuilder.addColumnValue(sqlColumn, currColValue,rowCol);
                    if (m_applierRow.isUseOldKeyForUpsert())
                        currColValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_OLD);
                }
            }

            bSeenFirstColumn = true;

            // A ColumnValue that is SQL NULL is written as the literal NULL. Only a non-null
            // identity value turns on the identity handling and clears batching.
            if (currColValue.isNull())
                sbValues.append("NULL");
            else
            {
                m_bDisplaySqlString = sqlColumn.appendColumnValue(sbValues,
                        currColValue);
                if (metaColumn.isIdentity())
                {
                    m_bContainsIdentityColumn = true;
                    m_bBatchable = false;
                }
            }

        }

        sbStmt.append(")");
        sbValues.append(")");

        // Create the complete statment (insert with values)
        sbStmt.append(sbValues.toString());

        // Append the upsert clause if needed
        if (bBuildUpSert)
        {
            // The upsert clause is built only after every column has been added to the builder.
            upsertBuilder.buildStatement();
            sbStmt.append(upsertBuilder.getSqlString());
        }
        m_sSqlString = sbStmt.toString();
    }

    private void buildUpdateStatement()
    {
        // Writes "update T set c=v, ... where <key clause>" using the columns that have a new
        // value. Identity columns are left out of the SET list, and nCountChanged counts the
        // columns written.
        int tgtCol = 0;
        StringBuffer sbStmt = new StringBuffer(INITIAL_STMT_SIZE);

        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        UserTable userTable = tgtMap.getTargetTable();
        final int numTgtCols = tgtMap.getTgtColumnCount();
        DataRow dataRow = m_applierRow.getDataRow();
        TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
        TableColumn tableColumns[] = tgtTable.getTableColumns();
        SqlTableColumn sqlColumn = null;
        int rowCol = 0;
        Column metaColumn = null;
        ColumnValue colValue = null;
        int nCountChanged = 0;

        // Postgres upsert rows are written as insert-with-conflict statements by
        // buildInsertStatement instead.
        if (m_applierRow.isPostgresUpsert())
        {
            buildInsertStatement();
            return;
        }

        sbStmt.append("update " + userTable.getQuotedFullName() + " set ");

        tgtTable.getDistributionKey(tgtMap.getTTMID()).getKeyColumns();

        boolean bSeenFirstSetCol = false;
        for (tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
        {
            metaColumn = tgtMap.getTgtColumn(tgtCol);
            rowCol = metaColumn.getColumnOrdinal();
            colValue = dataRow.getColumnValue(rowCol, DataRow.COL_VALUE_NEW);
            if (colValue == null || metaColumn.isIdentity())
                continue;

            if (bSeenFirstSetCol)
            {
                sbStmt.append(", ");
            }

            bSeenFirstSetCol = true;
            nCountChanged++;

            sqlColumn = (SqlTableColumn) tableColumns[rowCol - 1];
            sbStmt.append(sqlColumn.getQuotedName() + "=");
            if (colValue.isNull())
                sbStmt.append("NULL");
            else
                m_bDisplaySqlString = sqlColumn.appendColumnValue(sbStmt,
                        colValue);

        } // end for (tgtCol...

        sbStmt.append(" where " + getKeyWhereClause(m_distKey));
        m_sSqlString = sbStmt.toString();

        // With no column to set, it logs the error and throws IllegalStateException. Under secure
        // logging the SQL argument is replaced by null, because the text contains the row's
        // values.
        if (nCountChanged < 1)
        {
            String sMsg;
            Object[] args = { m_sSqlString };
            if (OmniLogger.secureLogging())
                args[0] = null; // mask the column values
            sMsg = omniMessages.noNewValuesInUpdateRow(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
    }

    private String buildMultiIndexWhereClause()
    {
        // The distribution-key clause comes first, with one OR branch per unique index. For key
        // clause K and indexes U1 and U2 the result is " (K) OR (U1) OR (U2)", and an empty list
        // gives " (K)".
        StringBuffer sbStmt = new StringBuffer(INITIAL_STMT_SIZE);
        sbStmt.append(" (" + getKeyWhereClause(m_distKey) + ")");
        for (SqlTableKey sqlTableKey : m_UniqueIndexList)
        {
            sbStmt.append(" OR (" + getKeyWhereClause(sqlTableKey) + ")");
        }
        return sbStmt.toString();
    }

    private void buildDeleteStatement()
    {
        StringBuffer sbStmt = null;

        UserTable userTable = m_applierRow.getTgtTableMap().getTargetTable();

        sbStmt = new StringBuffer(INITIAL_STMT_SIZE);

        String sWhereClause = null;
        
        // The multi-index form is used only when the row asks for it and the index list is
        // non-null; otherwise only the distribution key is used.
        if (m_applierRow.isUseMultiKeyInWhere() &&
            m_UniqueIndexList != null)
        {
            sWhereClause = buildMultiIndexWhereClause();
        }
        else
        {
            sWhereClause = getKeyWhereClause(m_distKey);
        }

        sbStmt.append("delete from " + userTable.getQuotedFullName()
                + " where " + sWhereClause);


        m_sSqlString = sbStmt.toString();
    }

    private void buildSelectStatement(SqlApplierRow applierRow,
            GdbcDatabaseTypes gdbcTypes, boolean bUpdateUseNewKeys)
    {
        // Lists every mapped column in mapping order, unlike the insert and update builders, which
        // skip missing values. The WHERE clause again comes from the distribution key.
        StringBuffer sbStmt = null;

        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        UserTable userTable = tgtMap.getTargetTable();

        DataRow dataRow = m_applierRow.getDataRow();
        final int numTgtCols = tgtMap.getTgtColumnCount();

        boolean bSeenFirstColumn = false;
        TargetTable tgtTable = (TargetTable) m_applierRow.getTargetTable();
        TableColumn tableColumns[] = tgtTable.getTableColumns();
        Column metaColumn = null;
        ColumnValue colValue = null;
        int rowCol = 0;
        short superType = 0;

        sbStmt = new StringBuffer(INITIAL_STMT_SIZE);

        sbStmt.append("select ");

        for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
        {
            if (bSeenFirstColumn)
            {
                sbStmt.append(", ");
            }
            bSeenFirstColumn = true;
            metaColumn = tgtMap.getTgtColumn(tgtCol);
            rowCol = metaColumn.getColumnOrdinal();
            SqlTableColumn sqlColumn = (SqlTableColumn) tableColumns[rowCol - 1];

            superType = sqlColumn.getSuperType();
            // super types 8 and 9 are selected as a constant
            if (superType == 8 || superType == 9)
                sbStmt.append("1");
            else
                sbStmt.append(sqlColumn.getQuotedName());
        }

        sbStmt.append(" from " + userTable.getQuotedFullName());

        dataRow.getRowOperation();
        sbStmt.append(" where " + getKeyWhereClause(m_distKey));

        m_sSqlString = sbStmt.toString();
    }

    private void buildRowExistsStatement()
    {
        // A probe for whether a row with this key exists; the select list is the constant 1, so no
        // column data is read.
        StringBuffer sbStmt = null;

        TgtTableMap tgtMap = m_applierRow.getTgtTableMap();
        UserTable userTable = tgtMap.getTargetTable();

        sbStmt = new StringBuffer(INITIAL_STMT_SIZE);

        sbStmt.append(" select 1 " + "from " + userTable.getQuotedFullName());

        sbStmt.append(" where " + getKeyWhereClause(m_distKey));

        m_sSqlString = sbStmt.toString();
    }

    // ---------------------------------------------
    // Utility functions
    // ---------------------------------------------

    private String getKeyWhereClause(SqlTableKey distKey)
    {
        // Element 0 of the returned array is the clause text, and a non-null element 1 turns on
        // SQL display. A SqlException is rethrown as ApplierRuntimeException with the same
        // message, so constructors and builders raise only unchecked exceptions.
        String sWhereClause[] = null;

        try
        {
            sWhereClause = distKey.getUnpreparedKeyWhereClause(m_applierRow,
                    m_bUpdateUseNewKeys);

            // suggest displaying the SQL when the key clause reports it
            if (sWhereClause[1] != null)
                m_bDisplaySqlString = true;
        } catch (SqlException e)
        {
            throw new ApplierRuntimeException(e.getMessage());
        }

        return sWhereClause[0];
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    public void close() throws GdbcSqlException
    {
        // do nothing.
    }
}
