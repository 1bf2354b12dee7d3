package norrabex.oe.sqlsupport;

import norrabex.data.ColumnValue;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;

/**
 * An interface defining methods that must be supported for each kind of 
 * row that the applier can apply.
 */
public interface TableRow {
    // -- row operation constants
    /** Value for row operation to insert */
    int OP_INSERT = 1;
    /** Value for row operation to update */
    int OP_UPDATE = 2;
    /** Value for row operation to delete */
    int OP_DELETE = 3;

    // -- column data constants
    /** Value to get old column data */
    int COL_OLD = 1;
    /** Value to get new column data */
    int COL_NEW = 2;

    /**
     * Get table name.
     *
     * @return Table name.
     */
    String getTableName();

    /**
     * Get row operation.
     *
     * @return Row operation.
     */
    int getRowOperation();

    /**
     * Whether this is a key change update row or not.
     * 
     * @return <b>true</b> if this is a key change update row, 
     *         <b>false</b> otherwise.
     */
    boolean isKeyChangeUpdateRow();

    /**
     * Get the old column value for specified column.
     *
     * @param colOrdinal The column ordinal.
     * @return The old <code>ColumnValue</code> for the column.
     */
    ColumnValue getOldColumnValue(final int colOrdinal);

    /**
     * Get the new column value for specified column.
     *
     * @param colOrdinal The column ordinal.
     * @return The new <code>ColumnValue</code> for the column.
     */
    ColumnValue getNewColumnValue(final int colOrdinal);

    /**
     * Get the source <code>ShadowRow</code> object for the table row.
     *
     * @return The <code>ShadowRow</code> object for the table row.
     */
    ShadowRow getSourceShadowRow();

    /**
     * Get the target <code>ShadowRow</code> object for the table row.
     * 
     * @param bDiscard Whether to discard the target <code>ShadowRow</code>
     *                object or not.
     * @return The <code>ShadowRow</code> object for the table row
     *         or <b>null</b>.
     */
    ShadowRow getTargetShadowRow(final boolean bDiscard);

    /**
     * Get the transaction info that this row belongs to.
     *
     * @return Transaction info object <code>TransactionRow</code>.
     */
    TransactionRow getTransactionInfo();
    
}
