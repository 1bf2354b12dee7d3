/*
 * Looks up, for each source row, the matching row of a joined table with a parameterised SELECT
 * and copies the selected columns into a join row. The constructor builds the SQL text once from
 * the table's mapped columns and join columns. populateJoinDataRow prepares the statement on first
 * use, binds the source row's key values in join-column order, runs the query and fills the join
 * row. When no row is found and outer joins are allowed, it fills the join row with nulls instead.
 * The prepared statement is reused across calls, dropped after a failed call so the next call
 * prepares it again, and closed by destroyJoinStmt.
 */
package norrabex.expr;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Calendar;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.JoinColumn;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

public class JoinStatement {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private final static OmniLogger LOG = OmniLogger.getOmniLogger(JoinStatement.class);
    private final JoinedTable m_joinTable;
    private UserTable m_sourceTable;
    private final String m_sQuery;
    private final GdbcConnection m_connection;
    /**
     * Created lazily on the first populateJoinDataRow call and reused afterwards; set back to null
     * after a failed call so the next call prepares it anew.
     */
    private GdbcPreparedStatement m_statement = null;
    /**
     * Holds the key values bound by the latest setInputValues call, each in brackets, for example
     * [42][ABC]; it is used only in warning text.
     */
    private StringBuffer m_sInputKeyValues = null;
    /**
     * Taken from the driver; when set, character key values are padded to the column length before
     * binding.
     */
    private boolean m_bPadCharValues = false;
    /**
     * Set from the join table's outer-join option; an empty lookup then yields a null-filled join
     * row instead of a false result.
     */
    private boolean m_bAllowNullJoin = false;

    private JoinStatement(GdbcConnection connection, JoinedTable table) {
        m_connection = connection;
        m_bPadCharValues = connection.getGdbcDriver().isCharPaddingRequiredForBinding();
        m_joinTable = table;
        m_sourceTable = table.getUserTable();
        // m_bAllowNullJoin has to be settled before constructJoinSQLStmt runs below, because that
        // method reads it to log its warning.
        if (m_joinTable.isOuterJoinAllowed()) {
            m_bAllowNullJoin = true;
            LOG.logInfo("For join table " + m_joinTable.getFullyQualifiedTablename()
                    + " 'allow outer' join is allowed!");
        }
        m_sQuery = constructJoinSQLStmt();
    }

    static JoinStatement createJoinStatement(GdbcConnection connection, JoinedTable joinTable) {
        return new JoinStatement(connection, joinTable);
    }

    // Populate the data row with the resulting join row. Return a boolean that tells the
    // caller whether the row was located (or a null row was built for an outer join).
    // The argument ColumnSet indicates whether the call was made with the New row or the
    // Old row provided as the source row.
    boolean populateJoinDataRow(DataRow sourceRow, DataRow joinRow, int ColumnSet) throws IllegalStateException {
        boolean bError = true;
        boolean bRowExists = false;
        if (sourceRow.getRowOperation() == DataRow.ROWOP_TRUNCATE) {
            return true;
        }
        try {
            try {
                if (m_statement == null) {
                    m_statement = prepareJoinStmt();
                }
                setInputValues(sourceRow, ColumnSet);
                GdbcResultSet resultset = execJoinStmt();
                if (resultset != null) {
                    bRowExists = true;
                    constructDataRow(joinRow, ColumnSet, resultset);
                    // The first row has already been copied; this extra next() only detects
                    // duplicate keys, and any further rows are ignored apart from the warning.
                    boolean rc = resultset.next();
                    if (rc != false) {
                        if (OmniLogger.secureLogging()) {
                            LOG.logWarning("For join table (" + this.getJoinTableName()
                                    + ") mulitple rows were selected for key value(s). ");
                        } else {
                            LOG.logWarning("For join table (" + this.getJoinTableName()
                                    + ") mulitple rows were selected for key value(s) "
                                    + m_sInputKeyValues.toString() + ".");
                        }
                    }
                    resultset.close();
                } else {
                    if (m_bAllowNullJoin) {
                        constructNullDataRow(joinRow, ColumnSet);
                        bRowExists = true;
                    }
                }
            } catch (GdbcSqlException except) {
                LOG.logError("Execution of join statement for (" + getJoinTableName() + ") failed; reason="
                        + except.toString());
                throw new IllegalStateException(
                        "Component cannot continue; a join statement is incorrect or failed for some reason.");
            }
            // Reached only when the query path finished. Any exception, including the
            // IllegalStateException above, leaves bError true, so the finally block closes and
            // forgets the statement.
            bError = false;
        } finally {
            try {
                // Commit runs after every lookup, successful or not. A GdbcSqlException from the
                // commit or the close is discarded, so it cannot mask the exception already
                // propagating.
                m_connection.commit();
                if (bError) {
                    if (m_statement != null) {
                        if (m_statement != null) {
                            GdbcPreparedStatement stmt = m_statement;
                            m_statement = null;
                            stmt.close();
                        }
                    }
                }
            } catch (GdbcSqlException e) {
            }
        }
        return bRowExists;
    }

    // Copies the new column values of the join row into its old column values.
    void populateUpdateOldValues(DataRow JoinRow) {
        int colCount = JoinRow.getColumnCount();
        for (int ii = 1; ii <= colCount; ii++) {
            StringColumnValue newColValue = (StringColumnValue) JoinRow.getColumnValue(ii, DataRow.COL_VALUE_NEW);
            if (newColValue != null) {
                if (newColValue.isNull()) {
                    StringColumnValue colValue = new StringColumnValue();
                    colValue.setNull(true);
                    JoinRow.setColumnValue(ii, 1, colValue);
                } else {
                    String sNewValue = newColValue.getColumnValueString();
                    StringColumnValue colValue = new StringColumnValue();
                    colValue.setColumnValue(new String(sNewValue));
                    JoinRow.setColumnValue(ii, 1, colValue);
                }
            }
        }
    }

    /**
     * Parameter ii+1 receives the source value of join column ii. This lines up with the "?"
     * markers only because constructWhereClause walks the same getJoinColumns array in the same
     * order; for example, two join columns bind parameters 1 and 2.
     */
    private void setInputValues(DataRow sourceRow, int ColumnSet) throws GdbcSqlException {
        JoinColumn[] columns = m_joinTable.getJoinColumns();
        m_sInputKeyValues = null;
        m_sInputKeyValues = new StringBuffer(24);
        for (int ii = 0; ii < columns.length; ii++) {
            Column col = columns[ii].getSourceColumn();
            int srcOrdinal = col.getColumnOrdinal();
            StringColumnValue colValue = (StringColumnValue) sourceRow.getColumnValue(srcOrdinal, ColumnSet);
            String strValue = null;
            if (colValue != null) {
                strValue = colValue.getColumnValueString();
            } else {
                // On an update with no new value, fall back to the old value.
                if (colValue == null && sourceRow.getRowOperation() == DataRow.ROWOP_UPDATE
                        && ColumnSet == DataRow.COL_VALUE_NEW) {
                    colValue = (StringColumnValue) sourceRow.getColumnValue(srcOrdinal, DataRow.COL_VALUE_OLD);
                    strValue = colValue.getColumnValueString();
                }
            }
            // Padding is applied only when the driver asks for it and the column's JDBC type code
            // is 1; null values are left unpadded.
            if (m_bPadCharValues && strValue != null) {
                if (col.getJDBCType() == 1) {
                    strValue = StringUtil.padCharacterValue(strValue, col.getColumnLength());
                }
            }
            setInputValue(ii + 1, strValue, col.getJDBCType());
            m_sInputKeyValues.append('[');
            // A null key appends the text "null", so a missing value logs as [null].
            m_sInputKeyValues.append(strValue);
            m_sInputKeyValues.append(']');
        }
    }

    /**
     * Result-set column ii+1 is read into mappedColumns[ii]. This relies on constructJoinSQLStmt
     * selecting the mapped columns in the same array order. Each value is fetched as a string and
     * stored at the mapped column's ordinal in the requested column set.
     */
    private void constructDataRow(DataRow JoinRow, int ColSet, GdbcResultSet resultset) throws GdbcSqlException {
        Column[] mappedColumns = m_joinTable.getMappedColumns();
        int colCount = mappedColumns.length;
        for (int ii = 0; ii < colCount; ii++) {
            StringColumnValue colValue = new StringColumnValue();
            String outputValue = getOutputCharValue(ii + 1, resultset);
            if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
                String val = StringUtil.trimTrailingSpaces(outputValue);
                LOG.logDebug("For join column " + mappedColumns[ii].getColumnName() + " this value was fetched ("
                        + val + ").");
            }
            colValue.setColumnValue(outputValue);
            JoinRow.setColumnValue(mappedColumns[ii].getColumnOrdinal(), ColSet, colValue);

        }
    }

    /**
     * Gives every mapped column a null value in the requested column set, so an outer join with no
     * match still yields a fully populated join row.
     */
    private void constructNullDataRow(DataRow JoinRow, int ColSet) {
        Column[] mappedColumns = m_joinTable.getMappedColumns();
        int colCount = mappedColumns.length;
        for (int ii = 0; ii < colCount; ii++) {
            StringColumnValue colValue = new StringColumnValue();
            if (LOG.isDebugEnabled()) {
                LOG.logDebug("Join column " + mappedColumns[ii].getColumnName() + " is being set to null.");
            }
            colValue.setNull(true);
            JoinRow.setColumnValue(mappedColumns[ii].getColumnOrdinal(), ColSet, colValue);
        }
    }

    /**
     * Returns the result set positioned on its first row, or null after closing it when the query
     * found nothing. populateJoinDataRow relies on a non-null result already having a current row.
     */
    private GdbcResultSet execJoinStmt() throws GdbcSqlException {
        String tableName = m_joinTable.getFullyQualifiedTablename();
        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logDebug("Executing SQL statement for join table (" + tableName + ").");
            LOG.logSqlDebug(m_statement.getSqlString());
        }
        double dblCurTime = Calendar.getInstance().getTimeInMillis();
        GdbcResultSet resultSet = m_statement.executeQuery();
        // The elapsed time is in milliseconds, so a lookup taking more than 30 seconds logs a
        // warning that the join table may have been scanned.
        if ((Calendar.getInstance().getTimeInMillis() - dblCurTime) > 30000) {
            if (OmniLogger.secureLogging()) {
                LOG.logWarning("Long running query for join table (" + this.getJoinTableName()
                        + ") possible table scan against join table for key value(s). ");
            } else {
                LOG.logWarning("Long running query for join table (" + this.getJoinTableName()
                        + ") possible table scan against join table for key value(s) "
                        + m_sInputKeyValues.toString() + ".");
            }
        }
        boolean rc = resultSet.next();
        if (!rc) {
            String msg;
            if (OmniLogger.secureLogging()) {
                msg = "For join table (" + this.getJoinTableName() + ") no row was selected for key value(s). ";
            } else {
                msg = "For join table (" + this.getJoinTableName() + ") no row was selected for key value(s) "
                        + m_sInputKeyValues.toString() + ".";
            }
            // An empty lookup is expected when outer joins are allowed, so it is logged at info
            // level; otherwise it is a warning.
            if (m_bAllowNullJoin) {
                LOG.logInfo(msg);
            } else {
                LOG.logWarning(msg);
            }
            resultSet.close();
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Closes and forgets the prepared statement so a later lookup prepares it again; a failed
     * close is only logged.
     */
    void destroyJoinStmt() {
        String tableName = m_joinTable.getFullyQualifiedTablename();
        try {
            if (m_statement != null) { 
                m_statement.close();
            }
            m_statement = null;
        } catch (GdbcSqlException except) {
            LOG.logWarning("Close of join statement for table " + tableName + " failed but is ignored; reason="
                    + except.toString());
        }
    }

    /**
     * Binds by the column's java.sql.Types code. NUMERIC and DECIMAL keys are parsed into
     * BigDecimal, so "12.50" binds as 12.50; INTEGER keys go through Integer.parseInt, and a null
     * INTEGER key is bound via setDecimal(idx, null). Every other type is bound as character text.
     * Text that does not parse raises NumberFormatException, which populateJoinDataRow's
     * GdbcSqlException handler does not catch, though its finally block still commits and drops
     * the statement.
     */
    private void setInputValue(int idx, String key, short Type) throws GdbcSqlException {
        if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
            LOG.logDebug("Setting character input parameter (" + idx + ") value (" + key + ").");
        }
        switch (Type) {
        case Types.NUMERIC:
        case Types.DECIMAL:
            BigDecimal dec = null;
            if (key != null) {
                dec = new BigDecimal(key);
            }
            m_statement.setDecimal(idx, dec); 
            break;
        case Types.INTEGER:
            if (key == null) {
                m_statement.setDecimal(idx, null);
            } else {
                m_statement.setInt(idx, Integer.parseInt(key));
            }
            break;
        default:
            m_statement.setCharacter(idx, key); 
            break;
        }
    }

    private String getOutputCharValue(int idx, GdbcResultSet resultset) throws GdbcSqlException {
        // Retrieves a character value from the result set.
        String result = null;
        if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
            LOG.logDebug("Getting join character output value for column (" + idx + ").");
        }
        // Every selected column is read as character data, whatever its type in the join table.
        result = resultset.getCharacter(idx);
        return result;
    }

    @SuppressWarnings("unused")
    // Currently not used
    private long getOutputIntegerValue(int idx, GdbcResultSet resultset) throws GdbcSqlException {
        long result = 0L;
        if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
            LOG.logDebug("Getting join long output value for column (" + idx + ").");
        }
        result = resultset.getLong(idx);
        return result;
    }

    @SuppressWarnings("unused")
    // Currently not used
    private BigDecimal getOutputDecimalValue(int idx, GdbcResultSet resultset) throws GdbcSqlException {
        BigDecimal result = null;
        if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
            LOG.logDebug("Getting join decimal output value for column (" + idx + ").");
        }
        result = resultset.getDecimal(idx);
        return result;
    }

    /**
     * Builds the SQL as a select list of the mapped columns in array order, then FROM the quoted
     * table name, then the WHERE clause. For mapped columns A and B and a join column K it gives
     * SELECT "A","B" FROM <table> WHERE "K" = ?, using whatever quoting DbmsEntityName applies. A
     * column flagged as RRN is selected as RRN(<quoted table>) rather than by name.
     */
    private String constructJoinSQLStmt() {
        final StringBuffer stmt = new StringBuffer("SELECT ");
        String colName;

        // Select every mapped column of the join table.
        Column[] mappedColumns = m_joinTable.getMappedColumns();
        int num = mappedColumns.length;
        DbmsEntityName dbmsEntity = m_joinTable.getDbmsEntityName();
        
        Object[] args = {
            m_joinTable.getFullyQualifiedTablename(),
            String.valueOf(num)
        };
        LOG.logInfo(omniMessages.constructJoin(args));

        String quotedName = dbmsEntity.getQuotedFullName();

        for (int ii = 0; ii < num; ii++) {
            Column column = mappedColumns[ii];
            colName = null;
            if (column.isRRN()) {
                colName = "RRN(" + quotedName + ")";
            } else {
                colName = dbmsEntity.getQuotedColumnName(column.getColumnName());
            }
            stmt.append(colName);
            // A comma goes between columns but not after the last one.
            if (ii < num - 1) {
                stmt.append(',');
            }
        }
        stmt.append(" FROM ");
        String tableName = quotedName;
        stmt.append(tableName);
        stmt.append(constructWhereClause());
        if (m_bAllowNullJoin) {
            LOG.logWarning("Join table " + quotedName + " has been set with the 'allow null joins' option.");
        }
        return stmt.toString();
    }

    /**
     * Produces one "col = ?" test per join column, joined by AND, in getJoinColumns order, which
     * setInputValues follows when binding. Names are quoted with the entity name of the joined
     * table's user table. With no join columns it throws, which aborts construction of the
     * JoinStatement.
     */
    private String constructWhereClause() {
        StringBuffer where = new StringBuffer(" WHERE ");
        String col_name;
        JoinColumn[] columns = m_joinTable.getJoinColumns();
        final int num = columns.length;
        if (num == 0) {
            throw new RuntimeException("No join columns were found.");
        }
        DbmsEntityName dbmsEntity = m_joinTable.getUserTable().getDbmsEntityName();
        for (int ii = 0; ii < num; ii++) {
            Column jc = columns[ii].getJoinColumn();
            col_name = dbmsEntity.getQuotedColumnName(jc.getColumnName());
            where.append(col_name);
            where.append(" = ?");
            if (ii < num - 1) {
                where.append(" AND ");
            }
        }
        return where.toString();
    }

    /**
     * The SQL text is logged unless secure logging is on. The statement is created as a query, so
     * execJoinStmt can call executeQuery on it.
     */
    private GdbcPreparedStatement prepareJoinStmt() throws GdbcSqlException {
        Object[] args = { m_sQuery };
        if (!OmniLogger.secureLogging()) {
            LOG.logInfo(omniMessages.joinSqlStatement(args));
        }

        return m_connection.createPreparedStatement(m_sQuery, GdbcStatement.SQL_QUERY);
    }

    JoinedTable getJoinedTable() {
        return m_joinTable;
    }

    // Describes the join table and its source table for log messages.
    private String getJoinTableName() {
        if (m_joinTable == null) {
            return "<unknown>";
        }
        StringBuffer forDisplay = new StringBuffer(64);
        forDisplay.append(m_joinTable.getFullyQualifiedTablename());
        if (m_sourceTable != null) {
            forDisplay.append(" associated with source ");
            forDisplay.append(m_sourceTable.getFullyQualifiedTablename());
        }
        return forDisplay.toString();
    }
}
