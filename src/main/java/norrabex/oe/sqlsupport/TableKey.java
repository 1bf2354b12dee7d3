package norrabex.oe.sqlsupport;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A class to keep information about table's keys and some common logic about
 * keys.
 */
public class TableKey {

    /** Omni message object */
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();

    /** Logger class  for this class */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(TableKey.class);

    /** Key columns */
    protected final TableColumn[] m_keyColumns;

    /** Table name */
    protected final String m_sTablename;

    /**
     * Constructor.
     * 
     * @param keyColumns generic table key columns
     * @param sTablename table name
     */
    public TableKey(final TableColumn[] keyColumns,
                    final String sTablename) {
        // The array is kept as passed, not copied. A null array counts as zero key columns in
        // getCountKeyColumns, but the other methods index it directly.
        m_keyColumns = keyColumns;
        m_sTablename = sTablename;
    }

    /**
     * Get the number of key columns
     * 
     * @return count of key columns
     */
    public int getCountKeyColumns() {
        return m_keyColumns == null ? 0 : m_keyColumns.length;
    }

    /**
     * Get the key columns.
     * 
     * @return key columns
     */
    public TableColumn[] getKeyColumns() {
        return m_keyColumns;
    }

    /**
     * Get the distribution key columns as Metadata columns.
     * 
     * @return distribution key columns
     */
    public Column[] getDistributionKeyColumns() {
        // Returns null rather than an empty array when there are no key columns.
        Column [] columnKeys = null;
        if (m_keyColumns != null) {
            columnKeys = new Column[m_keyColumns.length];
            for (int indx = 0; indx < m_keyColumns.length; indx++) {
                columnKeys[indx] = m_keyColumns[indx].getColumnMetadata();
            }
        }
        return columnKeys;
    }

    /**
     * Get the keys' values in a comma separated list of key values. Each
     * entry has the format 'value'(index), where value is the display value
     * of the key column and index is the statement index of the key.
     * 
     * @param tableRow table row to get new or old key values from
     * @param stmtIdx index into statement
     * @param bUpdateNewKeys whether to use new keys if updating
     * @return key values of columns in the row formatted for display
     */
    public String getKeyDisplayValues(final TableRow tableRow,
                                      int stmtIdx,
                                      boolean bUpdateNewKeys) {
        final StringBuffer sb = new StringBuffer();
        ColumnValue colValue = null;
        // stmtIdx goes up by one per key column, so keys starting at index 3 print as "'a'(3),
        // 'b'(4), " with the trailing separator left in.
        for (int keyIdx = 0; keyIdx < m_keyColumns.length; keyIdx++, stmtIdx++) {
            Column metaColumn = m_keyColumns[keyIdx].getColumnMetadata();
            int colOrdinal = metaColumn.getColumnOrdinal();

            int nOperation = tableRow.getRowOperation();
            // figure out which operation we're on, and take the appropriate key
            if (nOperation == TableRow.OP_INSERT ||
                (bUpdateNewKeys && nOperation == TableRow.OP_UPDATE)) {
                colValue = tableRow.getNewColumnValue(colOrdinal);
                if (colValue == null) {
                    colValue = tableRow.getOldColumnValue(colOrdinal);
                }
            } else {
                colValue = tableRow.getOldColumnValue(colOrdinal);
            }
            sb.append("'" + m_keyColumns[keyIdx].getDisplayValue(colValue) +
                      "'(" + stmtIdx + "), ");
        }

        return sb.toString();
    }

    /**
     * Return true if the keys from <code>firstRow</code> are equal to
     * the keys from <code>secondRow</code>.
     *
     * @param firstRow first <code>TableRow</code>
     * @param secondRow second <code>TableRow</code>
     * @param firstUpdateNewKeys whether to use new keys of the first row if updating
     * @param secondUpdateNewKeys whether to use new keys of the second row if updating
     * @return true if all of the key values are equal in both rows,
     *         false otherwise
     */
    public boolean areKeysEqual(final TableRow firstRow,
                                final TableRow secondRow,
                                final boolean firstUpdateNewKeys,
                                final boolean secondUpdateNewKeys) {
        boolean bKeysEqual = true;

        // The same row object always matches itself, whatever the new-key flags say.
        if (firstRow == secondRow) {
            // identical objects.
            return true;
        }

        // The loop stops at the first key column that differs.
        for (int keyIdx = 0; bKeysEqual && keyIdx < m_keyColumns.length;
             ++keyIdx) {
            Column metaColumn = m_keyColumns[keyIdx].getColumnMetadata();
            int colOrdinal = metaColumn.getColumnOrdinal();
            int firstOperation = firstRow.getRowOperation();
            int secondOperation = secondRow.getRowOperation();
            ColumnValue firstColValue = null;
            ColumnValue secondColValue = null;

            // figure out which operation we're on, and take the appropriate key
            if (firstOperation == TableRow.OP_INSERT ||
                (firstUpdateNewKeys && firstOperation == TableRow.OP_UPDATE)) {
                firstColValue = firstRow.getNewColumnValue(colOrdinal);
                if (firstColValue == null) {
                    firstColValue = firstRow.getOldColumnValue(colOrdinal);
                }
            } else {
                firstColValue = firstRow.getOldColumnValue(colOrdinal);
            }
            if (secondOperation == TableRow.OP_INSERT ||
                (secondUpdateNewKeys &&
                 secondOperation == TableRow.OP_UPDATE)) {
                secondColValue = secondRow.getNewColumnValue(colOrdinal);
                if (secondColValue == null) {
                    secondColValue = secondRow.getOldColumnValue(colOrdinal);
                }
            } else {
                secondColValue = secondRow.getOldColumnValue(colOrdinal);
            }

            final int firstColType = firstColValue.getDataType();
            final int secondColType = secondColValue.getDataType();
            // A mismatch in type or size makes the keys unequal before nulls are looked at. Two
            // null values of the same type and size count as equal.
            if (firstColType != secondColType ||
                firstColValue.getSize() != secondColValue.getSize()) {
                bKeysEqual = false;
            } else if (firstColValue.isNull() || secondColValue.isNull()) {
                if (firstColValue.isNull() != secondColValue.isNull()) {
                    bKeysEqual = false;
                }
            } else {
                // values are non-null if we get here
                if (firstColType == 1) {
                    // string column value
                    String firstValue =
                        ((StringColumnValue) firstColValue).getColumnValueString();
                    String secondValue =
                        ((StringColumnValue) secondColValue).getColumnValueString();
                    if (!firstValue.equals(secondValue)) {
                        bKeysEqual = false;
                    }
                } else if (firstColType == 2) {
                    // byte array column value
                    byte[] firstValue =
                        ((ByteArrayColumnValue) firstColValue).getColumnValue();
                    byte[] secondValue =
                        ((ByteArrayColumnValue) secondColValue).getColumnValue();
                    // Scans until the first differing byte. Stopping before the end of the first
                    // array means the keys differ.
                    int idx = 0;
                    for (; idx < firstValue.length &&
                         firstValue[idx] == secondValue[idx]; idx++) {
                    }
                    if (idx < firstValue.length) {
                        bKeysEqual = false;
                    }
                } else {
                    // unsupported data type for key==internal error
                    Object[] args = {new Integer(firstColType),
                        metaColumn.getDBDataType(),
                        metaColumn.getColumnName(),
                        firstRow.getTableName()};
                    String sMsg = omniMessages.unsupportedTypeKeyColumn(args);
                    LOG.logError(sMsg);
                    throw new IllegalStateException(sMsg);
                }
            }
        }

        return bKeysEqual;
    }

    /**
     * Check if an update on the table row would be a key change update.
     *
     * @param tableRow <code>TableRow</code> to check
     * @return true if the row is a key change update, false otherwise
     */
    public boolean isUpdateKeyChangeRow(final TableRow tableRow) {
        // Uses the same key columns as getDistributionKeyColumns, including its null result when
        // there are none.
        boolean bUpdateKeyChange =
            BasicTargetTable.isKeyChangeUpdateRow(getDistributionKeyColumns(),
                                                  tableRow);
        return bUpdateKeyChange;
    }

    /**
     * Get if a column is one of the key columns for the row.
     * 
     * @param nOrdinal ordinal position of the column
     * @return true if the column is a key, false otherwise
     */
    public boolean isKeyColumn(int nOrdinal) {
        boolean bKeyCol = false;
        // A linear scan comparing against each key column's metadata ordinal.
        for (int keyCol = 0; keyCol < m_keyColumns.length; keyCol++) {
            int ordIdx = m_keyColumns[keyCol].getColumnMetadata().getColumnOrdinal();
            if (ordIdx == nOrdinal) {
                return true;
            }
        }
        return bKeyCol;
    }
}
