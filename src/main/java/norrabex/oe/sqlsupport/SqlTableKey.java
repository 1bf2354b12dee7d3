package norrabex.oe.sqlsupport;

import norrabex.data.ColumnValue;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;

/**
 * This class represents a primary index or constraint key.
 * @see TableKey TableKey
 */
public class SqlTableKey extends TableKey
{
    /**
     * This is cached gateway type information.
     */
    protected final GdbcDatabaseTypes   m_gdbcTypes;

    private final String    m_sKeyWhereClause;
    private final boolean   m_bNonBindingNullsPossible;
    private final boolean m_bIsPostgres;

    /**
     * Constructor that takes an array of TableColumns that make up the key.
     * @param keyColumns array of the table columns that make up the key
     * @param sTablename name of the table associated with this key
     * @param gdbcTypes gdbc type information of the target database.
     * @param bIsPostgres whether the target database is PostgreSQL
     */
    public SqlTableKey(TableColumn[] keyColumns, String sTablename,
                       GdbcDatabaseTypes gdbcTypes, boolean bIsPostgres)
    {
        // The order of these assignments matters: createKeyWhereClause reads m_bIsPostgres and
        // canNullValuesChangeKeyWhereClause reads m_gdbcTypes, so both fields must be set before
        // the two calls below.
        super(keyColumns, sTablename);
        m_gdbcTypes = gdbcTypes;
        m_bIsPostgres = bIsPostgres;

        // Built once per key and reused for every row unless null values can change its shape; see
        // getKeyWhereClause.
        m_sKeyWhereClause = createKeyWhereClause();
        m_bNonBindingNullsPossible = canNullValuesChangeKeyWhereClause();
    }   // constructor

    /**
     * Returns one formatted SQL literal per key column, in key column order, with a null entry for
     * each null value. A value too long for its column is truncated once and formatted again; one
     * that still does not fit raises SqlSupportRuntimeException.
     */
    public String[] getKeyStringValues(TableRow tableRow, boolean bUpdateNewKeys)
        throws SqlException
    {
        ColumnValue colValue = null;
        Column      metaColumn = null;
        String[]    arrKeyValues = new String [m_keyColumns.length];

        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            metaColumn = m_keyColumns[keyIdx].getColumnMetadata();
            int colOrdinal = metaColumn.getColumnOrdinal();
            int nOperation = tableRow.getRowOperation();

            // Get the value of the column
            if ( (nOperation == TableRow.OP_INSERT) ||
                 ((bUpdateNewKeys) &&
                  (nOperation == TableRow.OP_UPDATE)) )
            {
                // Row operation 1, or 2 when bUpdateNewKeys is set, reads the new value and falls
                // back to the old one when the row has none for this column; every other case
                // reads the old value. This rule is repeated in each method here and must stay
                // identical so literals, clauses and binds describe the same key.
                colValue = tableRow.getNewColumnValue(colOrdinal);
                if (colValue == null)
                    colValue = tableRow.getOldColumnValue(colOrdinal);
            }
            else
            {
                colValue = tableRow.getOldColumnValue(colOrdinal);
            }

            SqlTableColumn tableColumn = (SqlTableColumn)m_keyColumns[keyIdx];
            if (colValue.isNull())
            {
                arrKeyValues[keyIdx] = null;
            }
            else
            {
                try
                {
                    arrKeyValues[keyIdx] =
                        tableColumn.getFormattedSqlValue(colValue);
                }
                catch (ValueTooLongException e)
                {
                    // This key column value does not fit in the table
                    //  column.  We must truncate the column value
                    //  to force it to fit.
                    colValue = tableColumn.truncateValue(colValue);

                    try
                    {
                        arrKeyValues[keyIdx] =
                            tableColumn.getFormattedSqlValue(colValue);
                    }
                    catch (ValueTooLongException e2)
                    {
                        throw new SqlSupportRuntimeException(e2.getMessage());
                    }
                }
            }
        }
        return arrKeyValues;
    }

    /**
     * Builds the key where clause with values inlined as literals instead of placeholders. Element
     * 0 is the clause, which starts with a space and has no where keyword; element 1 stays null
     * unless a value was truncated, in which case it is an empty string. For key columns A (null)
     * and B it yields " A is null and B = <literal>", with names quoted by getQuotedName.
     */
    public String[] getUnpreparedKeyWhereClause(TableRow tableRow,
                                                boolean bUpdateNewKeys)
        throws SqlException
    {
        ColumnValue colValue = null;
        Column      metaColumn = null;
        StringBuffer sbWhere = new StringBuffer();
        String[]    arrReturnValues = new String[2];

        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            metaColumn = m_keyColumns[keyIdx].getColumnMetadata();
            int colOrdinal = metaColumn.getColumnOrdinal();
            int nOperation = tableRow.getRowOperation();

            // Get the value of the column
            if ( (nOperation == TableRow.OP_INSERT) ||
                 ((bUpdateNewKeys) &&
                  (nOperation == TableRow.OP_UPDATE)) )
            {
                colValue = tableRow.getNewColumnValue(colOrdinal);
                if (colValue == null)
                    colValue = tableRow.getOldColumnValue(colOrdinal);
            }
            else
            {
                colValue = tableRow.getOldColumnValue(colOrdinal);
            }

            SqlTableColumn tableColumn = (SqlTableColumn)m_keyColumns[keyIdx];
            if (keyIdx == 0)
                sbWhere.append(" " + tableColumn.getQuotedName());
            else
                sbWhere.append(" and " + tableColumn.getQuotedName());

            // A null value is written as is null because a comparison with null never matches in
            // SQL.
            if (colValue.isNull())
            {
                sbWhere.append(" is null");
            }
            else
            {
                try
                {
                    sbWhere.append(" = " +
                        tableColumn.getFormattedSqlValue(colValue));
                }
                catch (ValueTooLongException e)
                {
                    // This key column value does not fit in the table
                    //  column.  We must truncate the column value
                    //  to force it to fit.
                    colValue = tableColumn.truncateValue(colValue);
                    // Callers can test element 1 for non-null to learn that the clause holds a
                    // truncated value.
                    arrReturnValues[1] = "";

                    try
                    {
                        sbWhere.append(" = " +
                            tableColumn.getFormattedSqlValue(colValue));
                    }
                    catch (ValueTooLongException e2)
                    {
                        throw new SqlSupportRuntimeException(e2.getMessage());
                    }
                }
            }
        }
        arrReturnValues[0] = sbWhere.toString();
        return arrReturnValues;
    }

    /**
     * True only when the gateway cannot bind nulls in a where clause and at least one key column
     * allows nulls; the clause shape then depends on each row's values.
     */
    public boolean isKeyWhereClauseChangeable()
    {
        return (m_bNonBindingNullsPossible);
    }

    /**
     * Callers must pass the same row and bUpdateNewKeys to bindTableKey, since the clause returned
     * here decides which columns get a placeholder.
     */
    public String getKeyWhereClause(TableRow tableRow,
                                    boolean bUpdateNewKeys)
    {
        if (!isKeyWhereClauseChangeable())
            return (m_sKeyWhereClause);
        else
            return (createKeyWhereClauseWithNulls(tableRow, bUpdateNewKeys));
    }

    /**
     * Binds the key values into gdbcPStmt starting at beginStmtIdx and returns true if any value
     * had to be truncated to fit. A value that still does not fit after truncation raises
     * SqlSupportRuntimeException.
     */
    public boolean bindTableKey(TableRow tableRow,
                                GdbcPreparedStatement gdbcPStmt,
                                int beginStmtIdx,
                                boolean bUpdateNewKeys)
        throws GdbcSqlException
    {
        // This method will bind the table key to the prepared statement and
        //  returns whether the value was truncated or not.
        boolean bValueTruncated = false;
        ColumnValue colValue = null;
        int stmtIdx = beginStmtIdx;
        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            int colOrdinal = m_keyColumns[keyIdx].getColumnMetadata().getColumnOrdinal();
            int nOperation = tableRow.getRowOperation();

            // Get the value of the column
            if ( (nOperation == TableRow.OP_INSERT) ||
                 ((bUpdateNewKeys) &&
                  (nOperation == TableRow.OP_UPDATE)) )
            {
                colValue = tableRow.getNewColumnValue(colOrdinal);
                if (colValue == null)
                    colValue = tableRow.getOldColumnValue(colOrdinal);
            }
            else
            {
                colValue = tableRow.getOldColumnValue(colOrdinal);
            }

            // If the column value is null, we are doing an 'update'
            //  where a key contains a nullable column, and the gateway
            //  does not support binding nulls in a where clause then we
            //  must always check to ensure that the where clause
            //  has correct values and is valid!
            // Run through this loop and check whether the column value is
            //  null or not and if it is our bind index should skip to
            //  the next column without making or changing any gdbc calls.
            if ((!colValue.isNull()) ||
                (gdbcPStmt.getStmtType() == 1) ||
                (!m_bNonBindingNullsPossible) )
            {
                // Bind this key column
                SqlTableColumn tableColumn = (SqlTableColumn)m_keyColumns[keyIdx];
                try
                {
                    if (LOG.isDebugEnabled())
                        LOG.logDebug("Binding key value " + (keyIdx + 1) +
                                " stmtIdx(" + stmtIdx + ") for column(" +
                                tableColumn.m_sQuotedName + ") null(" +
                                colValue.isNull() + ") op(" + nOperation +
                                ") non-bind-nulls(" + m_bNonBindingNullsPossible +
                                ")");
                    tableColumn.bindValue(gdbcPStmt, colValue, stmtIdx, true);
                }
                catch (ValueTooLongException e)
                {
                    // We must truncate this value and try the bind again
                    colValue = tableColumn.truncateValue(colValue);
                    bValueTruncated = true;

                    try
                    {
                        if (LOG.isDebugEnabled())
                            LOG.logDebug("Binding truncated key value " + (keyIdx + 1) +
                                    " stmtIdx(" + stmtIdx + ") for column(" +
                                    tableColumn.m_sQuotedName + ") null(" +
                                    colValue.isNull() + ") op(" + nOperation +
                                    ") non-bind-nulls(" + m_bNonBindingNullsPossible +
                                    ")");
                        tableColumn.bindValue(gdbcPStmt, colValue, stmtIdx, true);
                    }
                    catch (ValueTooLongException e2)
                    {
                        throw new SqlSupportRuntimeException(e2.getMessage());
                    }
                }
                // The index advances only for bound columns, matching the placeholders from
                // createKeyWhereClauseWithNulls; statement type 1 binds every column, nulls
                // included. With beginStmtIdx 3 and a skipped null first column, the second column
                // binds at 3 and a third at 4.
                stmtIdx++;
            }
        }
        return (bValueTruncated);
    }   // bindTableKey()

    /**
     * A gateway that can bind nulls in a where clause always uses the fixed clause. Otherwise a
     * single nullable key column is enough to make the clause row dependent.
     */
    private boolean canNullValuesChangeKeyWhereClause()
    {
        GdbcDatabaseInfo dbmsInfo = GdbcDatabaseInfo.getInstance(
                m_gdbcTypes.getDatabaseType());

        if (dbmsInfo.supportsBindingNullsInWhereClause())
        {
            return (false);
        }

        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            if (m_keyColumns[keyIdx].getColumnMetadata().isNullAllowed())
            {
                return(true);
            }
        }
        return(false);
    }

    /**
     * createKeyWhereClause() is used to generate a where clause for this
     * key.
     * @return where clause.
     */
    private String createKeyWhereClause()
    {
        // Produces one placeholder per key column joined by and, with a leading space and no where
        // keyword. On PostgreSQL, TIME, DATE, TIMESTAMP and TIMESTAMPTZ columns, matched ignoring
        // case, get the placeholder wrapped in a cast to the metadata type name, e.g. " A = ? and
        // B = CAST (? AS DATE)".
        StringBuffer sb = new StringBuffer();

        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            if (keyIdx > 0)
                sb.append(" and");
            SqlTableColumn sqlColumn = (SqlTableColumn)m_keyColumns[keyIdx];
            String sDbType = sqlColumn.getColumnMetadata().getDBDataType();
            if ((m_bIsPostgres) && ((sDbType.equalsIgnoreCase("TIME"))
                                    || (sDbType.equalsIgnoreCase("DATE"))
                                    || (sDbType.equalsIgnoreCase("TIMESTAMP"))
                                    || (sDbType.equalsIgnoreCase("TIMESTAMPTZ"))))
            {
                sb.append(" " +
                          ((SqlTableColumn)m_keyColumns[keyIdx]).getQuotedName() +
                          " = CAST (? AS ");
                sb.append(sDbType);
                sb.append(")");
            }
            else
            {
                sb.append(" " +
                          ((SqlTableColumn)m_keyColumns[keyIdx]).getQuotedName() +
                          " = ?");
            }

        }

        return (sb.toString());
    }   // createKeyWhereClause()

    /**
     * Same as createKeyWhereClause except that a nullable column whose value is null becomes is
     * null and takes no placeholder, so bindTableKey must skip binding it.
     */
    private String createKeyWhereClauseWithNulls(TableRow tableRow,
                                                 boolean  bUpdateNewKeys)
    {
        StringBuffer sb = new StringBuffer();

        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++)
        {
            if (keyIdx > 0)
                sb.append(" and");

            boolean     bValueNull = false;
            Column      metaColumn = m_keyColumns[keyIdx].getColumnMetadata();
            SqlTableColumn sqlColumn = (SqlTableColumn)m_keyColumns[keyIdx];
            String sDbType = sqlColumn.getColumnMetadata().getDBDataType();

            // The row value is read only for nullable columns; a non-nullable column always gets a
            // placeholder, even if its value is null.
            if (metaColumn.isNullAllowed())
            {
                ColumnValue colValue = null;
                int colOrdinal = metaColumn.getColumnOrdinal();
                int nOperation = tableRow.getRowOperation();

                // Get the ColumnValue for this column
                if ( (nOperation == TableRow.OP_INSERT) ||
                     ((bUpdateNewKeys) &&
                      (nOperation == TableRow.OP_UPDATE)) )
                {
                    colValue = tableRow.getNewColumnValue(colOrdinal);
                    if (colValue == null)
                        colValue = tableRow.getOldColumnValue(colOrdinal);
                }
                else
                {
                    colValue = tableRow.getOldColumnValue(colOrdinal);
                }

                // See if the column value is null or not
                if (colValue.isNull())
                    bValueNull = true;
            }

            if (bValueNull)
            {
                // Nullable column with null value
                sb.append(" " + sqlColumn.getQuotedName() + " is null");
            }

            else
            {
                // Not null column or there is non-null value in this column
                if ((m_bIsPostgres) && ((sDbType.equalsIgnoreCase("TIME"))
                                    || (sDbType.equalsIgnoreCase("DATE"))
                                    || (sDbType.equalsIgnoreCase("TIMESTAMP"))
                                    || (sDbType.equalsIgnoreCase("TIMESTAMPTZ"))))
                {
                    sb.append(" " + sqlColumn.getQuotedName() + " = CAST (? AS ");
                    sb.append(sDbType);
                    sb.append(")");
                }
                else
                {
                    sb.append(" " + sqlColumn.getQuotedName() + " = ?");
                }
            }
        }

        return (sb.toString());
    }   // createKeyWhereClauseWithNulls()
}
