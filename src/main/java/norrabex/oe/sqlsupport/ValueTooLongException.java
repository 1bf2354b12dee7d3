/*
 * Checked exception pairing a message with the TableColumn whose value was too long and that
 * value's length; both are fixed in the constructor and read back unchanged through the two
 * getters.
 */
package norrabex.oe.sqlsupport;

public final class ValueTooLongException extends Exception {

    /** Unique serializable class identifier */
    static final long serialVersionUID = -3236094555458013712L;

    /** Attributes of a ValueTooLongException */
    private final TableColumn m_tableColumn;
    /**
     * Holds the length exactly as the thrower passes it; the constructor does not check it against
     * the column.
     */
    private final long m_valueLength;

    public ValueTooLongException(final String sMessage,
                                 final TableColumn tableColumn,
                                 final long valueLength) {
        super(sMessage);
        m_tableColumn = tableColumn;
        m_valueLength = valueLength;
    }

    public TableColumn getTableColumn() {
        return m_tableColumn;
    }

    public long getColumnValueLength() {
        return m_valueLength;
    }
}
