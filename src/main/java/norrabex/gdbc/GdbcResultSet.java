package norrabex.gdbc;

import java.math.BigDecimal;

/**
 * A GdbcResultSet contains the fetched rows of a table. A GdbcResultSet object maintains a cursor
 * which points to its current row of data. Initially the cursor is positioned before the first
 * row, call the method next to move to the next row.
 *
 */

public interface GdbcResultSet {

    // Resultset types.

    public static final int RS_DEFAULT = 0; // DEFAULT

    /**
     * The concurrency and type constants reuse the values 1 and 2, so a bare int does not tell
     * which kind it is.
     */
    public static final int RS_CONCUR_READ_ONLY = 1; // READ_ONLY

    /**
     * RS_DEFAULT (0) is outside both ranges and stands for either kind.
     */
    public static final int RS_CONCUR_UPDATABLE = 2; // UPDATABLE

    public static final int RS_TYPE_FORWARD_ONLY = 1; // FORWARD_ONLY

    public static final int RS_TYPE_SCROLL_INSENSITIVE = 2; // SCROLL_INSENSITIVE

    public static final int RS_TYPE_SCROLL_SENSITIVE = 3; // SCROLL_SENSITIVE

    // -----------------------------------------------------------
    //                    B E G I N     M E T H O D S
    // -----------------------------------------------------------

    /**
     * Move to the next row of data in the GdbcResultSet. If the return value is true, the cursor
     * points on the next row of the resultset. Otherwise the cursor was moved after the last row.
     *
     * @return true if we successfully moved to the next row, false if not.
     */

    public boolean next() throws GdbcSqlException;

    /**
     * True only while the cursor is on row one. Before the first next() it is false.
     */
    public boolean isFirst() throws GdbcSqlException;

    /**
     * Becomes true after next() has returned false.
     */
    public boolean isAfterLast() throws GdbcSqlException;

    /**
     * Close the GdbcResultSet.
     */

    public void close() throws GdbcSqlException;

    /**
     * Returns the statement that produced this result set.
     */
    public GdbcStatement getGdbcStatement();

    public String getSqlString();

    public GdbcResultSetMetaData getMetaData() throws GdbcSqlException;

    /**
     * The flag asks for more detailed metadata, as its name states. The overload without the flag
     * omits it.
     */
    public GdbcResultSetMetaData getMetaData(boolean fDetailedOracleMetaData)
            throws GdbcSqlException;

    public String getCharacter(int nColumnIndex) throws GdbcSqlException;

    public GdbcReader getCharacterStream(int nColumnIndex) throws GdbcSqlException;

    /**
     * The length overload bounds how much is read, as with getBinaryStream(int, int).
     */
    public GdbcReader getCharacterStream(int nColumnIndex, int length) throws GdbcSqlException;

    public GdbcClob getClob(int nColumnIndex) throws GdbcSqlException;

    public byte[] getBinary(int nColumnIndex) throws GdbcSqlException;

    /**
     * The stream reports its length once fully read, if the length was not known.
     */
    public GdbcInputStream getBinaryStream(int nColumnIndex) throws GdbcSqlException;

    public GdbcInputStream getBinaryStream(int nColumnIndex, int length) throws GdbcSqlException;

    /**
     * Reads the value from the column specified by <i>nColumnIndex</i> and picks the right datatype methods
     * depending on the sqlType.
     *
     * @param nColumnIndex
     *            The column index.
     * @return the column value
     */
    public Object getObject(int nColumnIndex) throws GdbcSqlException;

    public GdbcBlob getBlob(int nColumnIndex) throws GdbcSqlException;

    public BigDecimal getDecimal(int nColumnIndex) throws GdbcSqlException;

    /**
     * Primitive getters have no way to return null.
     */
    public double getDouble(int nColumnIndex) throws GdbcSqlException;

    public long getLong(int nColumnIndex) throws GdbcSqlException;

    /**
     * Returns a timestamp value.
     *
     * @param nColumnIndex
     *            The column number of the table
     * @return The timestamp object
     */
    public GdbcTimestamp getTimestamp(int nColumnIndex) throws GdbcSqlException;

    public int getInt(int nColumnIndex) throws GdbcSqlException;

    public short getShort(int nColumnIndex) throws GdbcSqlException;

    public boolean getBoolean(int nColumnIndex) throws GdbcSqlException;
}
