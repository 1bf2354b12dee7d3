/*
 * Stand-in for the DataStage Java Integration Stage API (com.ascentialsoftware.jds), the host that
 * runs datastage/ApplyStage inside a DataStage job; it is not available. The stand-in host is
 * configured by system properties: jds.userProperties (the stage's user properties) and
 * jds.outputColumns (the output link: name:jdbcType[:precision[:scale[:key]]], comma separated).
 * Rows written to the link go to jds.outputFile (appended, comma separated) or stdout. JobRunner
 * runs a stage through initialize, process until it returns 3, and terminate.
 */
package com.ascentialsoftware.jds;

import java.sql.JDBCType;

/** A column of an output link. */
public class Column {

    private final String m_name;
    private final int m_sqlType;
    private final int m_precision;
    private final int m_scale;
    private final boolean m_key;

    Column(String name, int sqlType, int precision, int scale, boolean key) {
        m_name = name;
        m_sqlType = sqlType;
        m_precision = precision;
        m_scale = scale;
        m_key = key;
    }

    public String getName() {
        return m_name;
    }

    public int getSQLType() {
        return m_sqlType;
    }

    public int getSQLPrecision() {
        return m_precision;
    }

    public int getSQLScale() {
        return m_scale;
    }

    public boolean isKey() {
        return m_key;
    }

    public boolean nullAllowed() {
        return !m_key;
    }

    public static String getSQLTypeName(int sqlType) {
        try {
            return JDBCType.valueOf(sqlType).getName();
        } catch (IllegalArgumentException e) {
            return "UNKNOWN(" + sqlType + ")";
        }
    }
}
