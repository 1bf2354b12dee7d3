package norrabex.gdbc;

/**
 * A GdbcResultSetMetaData holds the metadata of the result of a query. It can be
 * returned from a GdbcResultSet.
 *
 */

public interface GdbcResultSetMetaData {

    /**
     * The nIndex values accepted below are bounded by this count.
     */
    int getColumnCount();

    short getJdbcType(int nIndex);

    /**
     * A short type code returned next to getJdbcType for the same column.
     */
    short getSuperType(int nIndex);

    byte getJavaType(int nIndex);

    String getDatabaseType(int nIndex);

    String getColumnName(int nIndex);

    int getPrecision(int nIndex);

    int getScale(int nIndex);

    String getCatalog(int nIndex);

    String getSchema(int nIndex);

    String getTable(int nIndex);

    /**
     * Unlike getTable, this returns the table name in qualified form.
     */
    String getFullTablename(int nIndex);
}
