package norrabex.gdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;

/**
 * A GdbcPreparedStatement is a statement which is used to let the database driver manage the
 * query as a prepared statement. Use a GdbcPreparedStatement if the same statement is used many
 * times with different bindings for the parameters.
 *
 */

public interface GdbcPreparedStatement extends GdbcStatement {

    /**
     * Drops every bound value, so all parameters must be bound again before the next execution.
     */
    void clearParameters() throws GdbcSqlException;

    void setCharacter(int nParamIndex, String sValue) throws GdbcSqlException;

    /**
     * The N variants bind national character data and are separate from setCharacter.
     */
    void setNCharacter(int nParamIndex, String sValue) throws GdbcSqlException;

    /**
     * The array is bound as the whole value, with no offset or length.
     */
    void setBinary(int nParamIndex, byte[] arrValue) throws GdbcSqlException;

    void setInt(int nParamIndex, int nValue) throws GdbcSqlException;

    void setLong(int nParamIndex, long nValue) throws GdbcSqlException;

    void setDouble(int nParamIndex, double dblValue) throws GdbcSqlException;

    void setDecimal(int nParamIndex, BigDecimal bdValue) throws GdbcSqlException;

    /**
     * The length is an int, so a stream cannot be declared longer than Integer.MAX_VALUE
     * characters.
     */
    void setCharacterStream(int nParamIndex, Reader readerValue, int lengthInput)
            throws GdbcSqlException;

    void setNCharacterStream(int nParamIndex, Reader readerValue, int lengthInput)
            throws GdbcSqlException;
    
    /**
     * Sets the given stream of specified length as the value for the column, which is inserted or
     * updated.
     *
     * @param nParamIndex
     *            Specifies the column number of the parameter in the sql String.
     * @param streamValue
     *            An inputStream object which contains the value for the parameter.
     * @param lengthStream
     *            The length of streamValue.
     * @throws GdbcSqlException
     */

    void setBinaryStream(int nParamIndex, InputStream streamValue, int lengthStream)
            throws GdbcSqlException;

    /**
     * Without a length, the driver must read the stream to its end to find the size.
     */
    void setBinaryStream(int nParamIndex, InputStream streamValue)
            throws GdbcSqlException;

    void setClob(int nParamIndex, GdbcClob clobValue) throws GdbcSqlException;

    void setBlob(int nParamIndex, GdbcBlob blobValue) throws GdbcSqlException;

    void setTimestamp(int nParamIndex, GdbcTimestamp timestampValue) throws GdbcSqlException;

    /**
     * Takes a length, not a column type. For a specific column type use setOtherNull.
     */
    void setNull(int nParamIndex, int nlaNullLength) throws GdbcSqlException;

    /**
     * Binds a NULL value for the specified parameter index which has the specified "other" datatype.
     */

    void setOtherNull(int nParamIndex, short tableColumnType) throws GdbcSqlException;

    void setBoolean(int nParamIndex, boolean bValue) throws GdbcSqlException;

    void setFloat(int nParamIndex, float fValue) throws GdbcSqlException;

    /**
     * dataType is a short, the same form as the tableColumnType passed to setOtherNull.
     */
    void setOther(int nParamIndex, String sValue, short dataType) throws GdbcSqlException;

    /**
     * Stream variant of setOther, with the character length given up front.
     */
    void setOther(int nParamIndex, Reader readerValue, int lengthCharStream, short dataType) 
    		throws GdbcSqlException;

    /**
     * Returns a GdbcClob object which contains an empty LOB.
     *
     * @return LOB locator
     */
    public GdbcClob getEmptyClob() throws GdbcSqlException;

    /**
     * Returns a GdbcBlob object which contains an empty LOB.
     *
     * @return LOB locator
     */
    public GdbcBlob getEmptyBlob() throws GdbcSqlException;

    /**
     * Returns a GdbcClob object which contains an empty LOB.
     *
     * @param strColumnName
     *            Name of the LOB column which will later be read, i.e. "StrAdr" for the statement
     *            "SELECT StrAdr FROM MyTable WHERE ..." or NULL if unknown.
     * @return The LOB locator.
     */

    public GdbcClob getEmptyClob(String strColumnName) throws GdbcSqlException;

}
