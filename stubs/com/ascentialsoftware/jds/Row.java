/*
 * Stand-in for the DataStage Java Integration Stage API (com.ascentialsoftware.jds), the host that
 * runs datastage/ApplyStage inside a DataStage job; it is not available. The stand-in host is
 * configured by system properties: jds.userProperties (the stage's user properties) and
 * jds.outputColumns (the output link: name:jdbcType[:precision[:scale[:key]]], comma separated).
 * Rows written to the link go to jds.outputFile (appended, comma separated) or stdout. JobRunner
 * runs a stage through initialize, process until it returns 3, and terminate.
 */
package com.ascentialsoftware.jds;

import java.util.List;

/** One row for the output link. */
public class Row {

    private final List<Column> m_columns;
    private final String[] m_values;

    Row(List<Column> columns) {
        m_columns = columns;
        m_values = new String[columns.size()];
    }

    public int getColumnCount() {
        return m_columns.size();
    }

    public Column getColumn(int index) {
        return m_columns.get(index);
    }

    public void setValueAsString(int index, String value) {
        m_values[index] = value;
    }

    public void setValueAsSQLTyped(int index, Object value) {
        m_values[index] = value == null ? null : value.toString();
    }

    /** The values comma separated, an empty field for null. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            if (m_values[i] != null) {
                sb.append(m_values[i]);
            }
        }
        return sb.toString();
    }
}
