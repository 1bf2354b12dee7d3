/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

import java.util.List;

/** A target table and its columns, handed to a cloud output channel. */
public class InternalTableMetadata {

    private final String m_tableName;
    private final List<InternalColumnMetadata> m_columns;
    private boolean m_journaled;

    public InternalTableMetadata(String tableName, List<InternalColumnMetadata> columns) {
        m_tableName = tableName;
        m_columns = columns;
    }

    public String getTableName() {
        return m_tableName;
    }

    public List<InternalColumnMetadata> getColumns() {
        return m_columns;
    }

    public boolean isJournaled() {
        return m_journaled;
    }

    public void setJournaled(boolean journaled) {
        m_journaled = journaled;
    }
}
