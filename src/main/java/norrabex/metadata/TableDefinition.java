/*
 * Holds a table's metadata: its label, its columns in list order, an ordinal-indexed copy of those
 * columns, a Unicode flag and optional index definitions. Both constructing with columns and
 * deserializing run sort, which builds the ordinal array and sets the long-column flag. Neither
 * derived field is written out; both are rebuilt from the column list. Lookups by name walk the
 * list, while lookups by ordinal index the array. Serialization writes label, columns, Unicode
 * flag and indexes in that order and reads them back the same way.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableDefinition implements Externalizable {
    private String m_sLabel;
    private ArrayList<Column> m_alColumns;
    /**
     * Indexed by column ordinal, not list position; slots whose ordinal no column has stay null.
     */
    private Column[] m_aSortedColumns;
    /**
     * Set only by sort and never serialized; once any column is long it stays true.
     */
    private boolean m_bHasLongColumn = false;
    private boolean m_bIsUnicode = false;
    private TableIndex[] m_arrTableIndex = null;

    static final long serialVersionUID = -267857828275675549L;

    public TableDefinition() {
    }

    public TableDefinition(String sLabel, ArrayList<Column> alColumns) {
        m_sLabel = sLabel;
        m_alColumns = alColumns;
        // sort throws NoSuchElementException on an empty list, so at least one column is required
        // here.
        m_aSortedColumns = sort(alColumns);
    }

    public void setTableIndex(TableIndex[] arrTableIndex) {
        m_arrTableIndex = arrTableIndex;
    }

    public TableIndex[] getTableIndex() {
        return m_arrTableIndex;
    }

    public String getLabel() {
        return m_sLabel;
    }

    public List<Column> getColumns () {
        // The view cannot be modified through, but it is backed by the live list, so later changes
        // to that list show through.
        return Collections.unmodifiableList(m_alColumns);
    }

    /**
     * Exact, case-sensitive match; the first column in list order with that name wins, and null
     * comes back when none matches.
     */
    public Column getColumn(String sColumnName) {
        for (int nCount = 0; nCount < m_alColumns.size(); nCount++) {

            Column col_n = m_alColumns.get(nCount);
            if (col_n.getColumnName().equals(sColumnName)) {
                return col_n;
            }
        }
        return null;
    }

    /**
     * some source system may store the column name in different case. we need a
     * utility method to work around this weirdness.
     */
    public Column getColumnIgnoreCase(String sColumnName) {
        for (Column col : m_alColumns) {
            if (col.getColumnName().equalsIgnoreCase(sColumnName)) {
                return col;
            }
        }
        return null;
    }

    public Column getColumn(int nColumnOrdinal) {
        try {
            // With ordinals 1, 2 and 4 the array has length 5, so ordinals 0 and 3 return null, as
            // does any index below 0 or above 4.
            return m_aSortedColumns[nColumnOrdinal];
        } catch (ArrayIndexOutOfBoundsException except) {
            return null;
        }
    }

    /**
     * return the JDBCType short array of the columns in list order.
     */
    public short[] getColumnJDBCTypes() {

        // Filled by list position, so entry n need not belong to the column with ordinal n.
        short[] nJDBCType = new short[m_alColumns.size()];
        for (int nCount = 0; nCount < m_alColumns.size(); nCount++) {

            nJDBCType[nCount] = m_alColumns.get(nCount).getJDBCType();
        }
        return nJDBCType;
    }

    public boolean areColumnsInThisTableDefUnicode() {
        return m_bIsUnicode;
    }

    public boolean hasLongColumn() {
        return m_bHasLongColumn;
    }

    public void setUnicode(boolean bUnicode) {
        m_bIsUnicode = bUnicode;
    }

    public int getColumnCount() {
        return m_alColumns.size();
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_sLabel);
        writeOut.writeObject(m_alColumns);
        writeOut.writeBoolean(m_bIsUnicode);
        writeOut.writeObject(m_arrTableIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        // Must read in exactly the order writeExternal wrote.
        m_sLabel = (String) readIn.readObject();
        ArrayList<Column> cols = (ArrayList<Column>) readIn.readObject();
        m_alColumns = cols;
        m_bIsUnicode = readIn.readBoolean();
        m_arrTableIndex = (TableIndex[])readIn.readObject();
        // Rebuilds the ordinal array and long-column flag, which the stream does not carry.
        m_aSortedColumns = sort(m_alColumns);
    }

    @Override
    public String toString() {

        StringBuilder tempBuffer = new StringBuilder("TableDefinition");
        tempBuffer.append("\nLabel: ").append(m_sLabel);
        tempBuffer.append("\nIsUnicode: ").append((m_bIsUnicode ? "true" : "false"));
        for (Column col : m_alColumns) {
            String col_str = col.toString();
            // Indents every line of a column's text by two spaces under the table header.
            col_str = col_str.replaceAll("\n", "\n  ");
            tempBuffer.append(col_str);
        }
        if (m_arrTableIndex != null) {
            for (TableIndex index : m_arrTableIndex) {
                // Null entries in the index array are skipped.
                if (index != null) {
                    tempBuffer.append(index.toString());
                }
            }
        }
        return tempBuffer.toString();
    }

    private Column[] sort(ArrayList<Column> alColumns) {
        // The length is one more than the ordinal of the largest column under Column's natural
        // ordering; ordinals 0, 3 and 7 give length 8. When two columns share an ordinal, the
        // later one in the list keeps the slot.
        Column[] tempColumn = new Column[Collections.max(alColumns).getColumnOrdinal() + 1];
        for (Column column : alColumns) {
            tempColumn[column.getColumnOrdinal()] = column;
            if (column.isLongColumn()) {
                m_bHasLongColumn = true;
            }
        }
        return tempColumn;
    }
}
