/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

/** Description of one target column handed to a cloud output channel. */
public class InternalColumnMetadata {

    private final String m_name;
    private final String m_dbDataType;
    private final int m_jdbcType;
    private final int m_length;
    private final int m_scale;
    private final int m_precision;
    private final boolean m_nullable;
    private final boolean m_distributionKey;
    private final boolean m_primaryKey;
    private final boolean m_identity;
    private final boolean m_autoIncrement;
    private final boolean m_computed;
    private boolean m_systemVariable;
    private boolean m_columnMapped;
    private boolean m_recordManipulationColumn;
    private boolean m_rowSequenceColumn;
    private boolean m_transactionIdColumn;

    public InternalColumnMetadata(String name, String dbDataType, int jdbcType, int length, int scale, int precision,
            boolean nullable, boolean distributionKey, boolean primaryKey, boolean identity, boolean autoIncrement,
            boolean computed) {
        m_name = name;
        m_dbDataType = dbDataType;
        m_jdbcType = jdbcType;
        m_length = length;
        m_scale = scale;
        m_precision = precision;
        m_nullable = nullable;
        m_distributionKey = distributionKey;
        m_primaryKey = primaryKey;
        m_identity = identity;
        m_autoIncrement = autoIncrement;
        m_computed = computed;
    }

    public String getName() {
        return m_name;
    }

    public boolean isSystemVariable() {
        return m_systemVariable;
    }

    public boolean isColumnMapped() {
        return m_columnMapped;
    }

    public void setSytemVariable(boolean systemVariable) {
        m_systemVariable = systemVariable;
    }

    public void setColumnMapped(boolean columnMapped) {
        m_columnMapped = columnMapped;
    }

    public void setRecordManipulationColumn(boolean recordManipulationColumn) {
        m_recordManipulationColumn = recordManipulationColumn;
    }

    public void setRowSequenceColumn(boolean rowSequenceColumn) {
        m_rowSequenceColumn = rowSequenceColumn;
    }

    public void setTransactionIdColumn(boolean transactionIdColumn) {
        m_transactionIdColumn = transactionIdColumn;
    }
}
