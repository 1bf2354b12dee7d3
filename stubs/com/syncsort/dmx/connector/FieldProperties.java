/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

/** Layout of one record field: name, type, size, nullability, encoding. */
public class FieldProperties {

    private final String m_name;
    private final DataType m_dataType;
    private final int m_size;
    private final boolean m_nullable;
    private final Encoding m_encoding;
    private String m_nativeTypeName;
    private final String m_format;
    private final String m_defaultValue;
    private final int m_usageIndicator;
    private final int m_scale;
    private final boolean m_variableLength;

    public FieldProperties(String name, DataType dataType, int size, boolean nullable, Encoding encoding,
            String nativeTypeName, String format, String defaultValue, int usageIndicator, int scale,
            boolean variableLength) {
        m_name = name;
        m_dataType = dataType;
        m_size = size;
        m_nullable = nullable;
        m_encoding = encoding;
        m_nativeTypeName = nativeTypeName;
        m_format = format;
        m_defaultValue = defaultValue;
        m_usageIndicator = usageIndicator;
        m_scale = scale;
        m_variableLength = variableLength;
    }

    public FieldProperties(String name, DataType dataType, int size, boolean nullable, Encoding encoding,
            String nativeTypeName, String format, String defaultValue, int usageIndicator, boolean variableLength) {
        this(name, dataType, size, nullable, encoding, nativeTypeName, format, defaultValue, usageIndicator, 0,
                variableLength);
    }

    public FieldProperties(String name, DataType dataType, int size, boolean nullable, Encoding encoding,
            String nativeTypeName, String format, String defaultValue, boolean variableLength) {
        this(name, dataType, size, nullable, encoding, nativeTypeName, format, defaultValue, 0, 0, variableLength);
    }

    public String getName() {
        return m_name;
    }

    public DataType getDataType() {
        return m_dataType;
    }

    public int getSize() {
        return m_size;
    }

    public int getScale() {
        return m_scale;
    }

    public boolean isNullable() {
        return m_nullable;
    }

    public void setNativeTypeName(String nativeTypeName) {
        m_nativeTypeName = nativeTypeName;
    }

    @Override
    public String toString() {
        return m_name + " " + m_dataType + "(" + m_size + "," + m_scale + ")" + (m_nullable ? " null" : "")
                + (m_nativeTypeName != null ? " " + m_nativeTypeName : "");
    }
}
