/*
 * Wraps a JDBC ResultSet from the Oracle driver as a GdbcResultSet: it moves the cursor and reads
 * column values by one-based index, and it turns each SQLException into a GdbcSqlException. That
 * exception carries the SQL text, the column index where one applies, and the connection's message
 * codes. Nearly every method follows the same pattern: debug logging gated by flags on the owning
 * OConnection, then the JDBC call, then an optional dump of the result set's warning chain. The
 * large-object getters (CLOB and BLOB streams, GdbcClob, GdbcBlob) need column metadata, which
 * getMetaData builds lazily and caches in m_gdbcMetadata. close releases the JDBC result set and
 * clears the statement, metadata and SQL references but keeps the connection, so the debug flags
 * can still be read afterwards.
 */
package norrabex.gdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import norrabex.msg.OmniLogger;

import oracle.jdbc.OracleResultSet;

class OResultSet implements GdbcResultSet {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OResultSet.class);

    /**
     * Statement that produced these rows. It is null when the connection-based constructor was
     * used, and close clears it.
     */
    private OStatement            m_gdbcStmt           = null;
    /**
     * Driver result set that every read goes through. It is null for an empty wrapper and after
     * close.
     */
    private ResultSet            m_jdbcRs             = null;
    /**
     * Cached wrapper metadata. getMetaData fills it, the stream and LOB getters call getMetaData
     * when it is still null, and close drops it.
     */
    private OResultSetMetaData    m_gdbcMetadata       = null;
    /**
     * Owning connection. It supplies the debug flags and message codes read on every call. close
     * leaves it set, so logging and error building keep working after close.
     */
    private OConnection            m_gdbcConn           = null;
    /**
     * SQL text, used in log lines and error messages.
     */
    private String                m_sSqlStmt           = null;
    /**
     * Set when the constructor receives a null ResultSet, so that next can report no rows without
     * calling the driver.
     */
    private boolean                m_bEmptyResultSet    = false;

    /**
     * Builds the wrapper for rows returned by an OStatement. The connection and SQL text are read
     * from gdbcStmt, so gdbcStmt must be non-null even when rs is null.
     */
    OResultSet(ResultSet rs,
               OStatement gdbcStmt)
    {
        m_jdbcRs = rs;
        m_gdbcStmt = gdbcStmt;
        m_gdbcConn = m_gdbcStmt.getOConnection();
        m_sSqlStmt = m_gdbcStmt.getSqlString();
        if (m_jdbcRs == null)
        {
            m_bEmptyResultSet = true;
        }
    }

    /**
     * Builds the wrapper from a connection and SQL text directly. m_gdbcStmt stays null, so
     * getGdbcStatement and getStatement return null for a result set built this way.
     */
    OResultSet(ResultSet rs,
               OConnection gdbcConn,
               String sSqlStmt)
    {
        m_sSqlStmt = sSqlStmt;
        m_gdbcConn = gdbcConn;
        m_jdbcRs = rs;
        if (m_jdbcRs == null)
        {
            m_bEmptyResultSet = true;
        }
    }

    /**
     * Advances the cursor by one row. For an empty wrapper it returns false without calling the
     * driver. Otherwise it returns the driver's answer, which is false once the cursor has moved
     * past the last row.
     */
    public boolean next() throws GdbcSqlException {
        boolean b = false;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsFlag)
        {
            LOG.debug("next:  getting next row for: " + m_sSqlStmt);
        }
        try
        {
            if (! m_bEmptyResultSet)
            {
                b = m_jdbcRs.next();
                // Warnings are read after the move. Standard JDBC clears the warning chain each
                // time a new row is read, so this shows warnings raised while fetching the new
                // row.
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
            }
        }
        catch (SQLException e)
        {
            // Every error message in this class has the same shape: what failed, the SQL text in
            // quotes (plus the column index for value reads), a colon, then the factory's newline
            // string.
            sMsg = "Error getting next row in result set for '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            // The factory builds the exception from the caller label, the message, the
            // SQLException as cause, the connection's message codes and the connection. This
            // method throws what the factory returns.
            throw GdbcSqlException.createGdbcSqlException("OResultSet.next()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return b;
    }


    /**
     * Delegates to the driver's isFirst, which is true only while the cursor is on the first row.
     * It does not consult m_bEmptyResultSet.
     */
    public boolean isFirst() throws GdbcSqlException {
        boolean b = false;
        String sMsg;
       if (m_gdbcConn.m_bDebugResultsFlag)
       {
           LOG.debug("isFirst:  checking if first row for: " + m_sSqlStmt);
       }
       try
        {
            b =  m_jdbcRs.isFirst();
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error asking isFirst() of result set for '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.isFirst()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return b;
    }

    /**
     * Delegates to the driver's isAfterLast, which becomes true once next has moved past the final
     * row. Like isFirst, it does not check m_bEmptyResultSet.
     */
    public boolean isAfterLast() throws GdbcSqlException {
        boolean b = false;
        String sMsg;
       if (m_gdbcConn.m_bDebugResultsFlag)
       {
           LOG.debug("isAfterLast:  checking if after last row for: " + m_sSqlStmt);
       }
       try
       {
            b =  m_jdbcRs.isAfterLast();
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error asking if after last row in result set for '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.isAfterLast()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return b;
    }

    /**
     * Returns the producing statement as the interface type. The result is null after close, or
     * when the wrapper was built from a connection and SQL text.
     */
    public GdbcStatement getGdbcStatement()
    {
        return m_gdbcStmt;
    }

    /**
     * Package-level access to the same statement field, typed as the concrete OStatement.
     */
    OStatement getStatement()
    {
        return m_gdbcStmt;
    }

    /**
     * SQL text of the query; this returns null after close.
     */
    public String getSqlString()
    {
        return m_sSqlStmt;
    }

    /**
     * Closes the driver result set if one is held. The finally block clears the references even
     * when the driver's close fails. A second call therefore skips the driver, and getMetaData
     * afterwards reports a closed result set.
     */
    public void close() throws GdbcSqlException {
        String sMsg;
        // Logging happens when either results debugging or statement debugging is enabled on the
        // connection.
        if (m_gdbcConn.m_bDebugResultsFlag
            ||
            m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("close:  closing result set for: " + m_sSqlStmt);
        }
        try
        {
            if (m_jdbcRs != null)
            {
                // Warnings are read before closing, because standard JDBC throws when getWarnings
                // is called on a closed result set.
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
                m_jdbcRs.close();
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error closing result set for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.close()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        finally
        {
            // Cleared last, so the statement, metadata and SQL text are no longer reachable from
            // this wrapper whatever the outcome above.
            m_jdbcRs = null;
            m_gdbcStmt = null;
            m_gdbcMetadata = null;
            m_sSqlStmt = null;
        }
    }

    /**
     * Reads the column through the driver's getString. A SQL NULL comes back as null, and
     * non-character columns are converted by the driver.
     */
    public String getCharacter(int valueIndex) throws GdbcSqlException {
        String sValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getCharacter:  getting string for value #: " + valueIndex);
        }
        try
        {
            // valueIndex is passed through unchanged, so it follows JDBC numbering: the first
            // column is 1.
            sValue = m_jdbcRs.getString(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting string value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getCharacter()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return sValue;
    }

    /**
     * Returns a character stream for a column and chooses the source from the column's JDBC type
     * in the cached metadata. A CLOB column is read as a Clob, and its length and the Clob itself
     * go to GdbcReader. Any other type uses the driver's getCharacterStream, with length left at
     * -1 and no Clob. SQL NULL returns null.
     */
    public GdbcReader getCharacterStream(int valueIndex) throws GdbcSqlException {
        Reader rdrValue = null;
        GdbcReader gdbcRdr = null;
        String sMsg;
        Clob clobValue = null;
        long length = -1;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getCharacterStream:  getting character stream for value #: " + valueIndex);
        }
        // Metadata is built on first use. getMetaData stores it in m_gdbcMetadata, so later LOB
        // and stream calls on this result set reuse it.
        if (m_gdbcMetadata == null)
        {
            getMetaData();
        }
        if (m_gdbcMetadata.getJdbcType(valueIndex) == Types.CLOB)
        {
            // getJdbcClob does its own logging, warning display and error wrapping. The try below
            // therefore only covers the length and reader calls on the returned Clob.
            clobValue = getJdbcClob(valueIndex);
            try
            {
                if (clobValue != null)
                {
                    // The length is read before the reader is opened. For a 10,000-character CLOB,
                    // GdbcReader gets 10000. For SQL NULL the Clob is null, length stays -1 and no
                    // reader is opened.
                    length = clobValue.length();
                    rdrValue = clobValue.getCharacterStream();
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting length of clob or reader for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getCharacterStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        else
        {
            try
            {
                rdrValue = m_jdbcRs.getCharacterStream(valueIndex);
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting Reader from result set for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getCharacterStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        // A null reader means the value was SQL NULL in either branch, so no wrapper is created.
        if (rdrValue == null)
        {
            return null;
        }
        gdbcRdr = new GdbcReader(rdrValue, length, clobValue);
        return gdbcRdr;
    }

    /**
     * Same as getCharacterStream(int), except that the caller supplies the JDBC type, so no
     * metadata is fetched. The CLOB branch is chosen from nJdbcType alone, whatever the column's
     * real type.
     */
    public GdbcReader getCharacterStream(int valueIndex, int nJdbcType) throws GdbcSqlException {
        Reader rdrValue = null;
        GdbcReader gdbcRdr = null;
        String sMsg;
        Clob clobValue = null;
        long length = -1;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getCharacterStream:  getting character stream for value #: " + valueIndex);
        }
        // Only Types.CLOB selects the Clob route. Every other value, including character types,
        // goes to the driver's getCharacterStream.
        if (nJdbcType == Types.CLOB)
        {
            clobValue = getJdbcClob(valueIndex);
            try
            {
                if (clobValue != null)
                {
                    length = clobValue.length();
                    rdrValue = clobValue.getCharacterStream();
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting length of clob or reader for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getCharacterStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        else
        {
            try
            {
                rdrValue = m_jdbcRs.getCharacterStream(valueIndex);
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting Reader from result set for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getCharacterStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        if (rdrValue == null)
        {
            return null;
        }
        gdbcRdr = new GdbcReader(rdrValue, length, clobValue);
        return gdbcRdr;
    }

    /**
     * Wraps a column's Clob as an OClob that also carries the column's full table name and column
     * name from metadata. It returns null for SQL NULL. The column type is not checked here, so
     * the driver decides what getClob does on a non-CLOB column.
     */
    public GdbcClob getClob(int valueIndex) throws GdbcSqlException {
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getClob:  getting clob for value #: " + valueIndex);
        }
        // The metadata must be present before the OClob is built, because the table and column
        // names come from it.
        if (m_gdbcMetadata == null)
        {
            getMetaData();
        }
        Clob clobValue = getJdbcClob(valueIndex);
        GdbcClob gdbcClob = null;
        if (clobValue != null)
        {
            gdbcClob = new OClob(clobValue,
                                m_gdbcMetadata.getFullTablename(valueIndex),
                                m_gdbcMetadata.getColumnName(valueIndex),
                                m_gdbcConn);
        }
        return gdbcClob;
    }

    /**
     * Reads the column as raw bytes through the driver's getBytes. SQL NULL gives null rather than
     * an empty array.
     */
    public byte[] getBinary(int valueIndex) throws GdbcSqlException {
        byte[] baValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getBinary:  getting binary for value #: " + valueIndex);
        }
        try
        {
            baValue = m_jdbcRs.getBytes(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting array of bytes from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getBytes()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return baValue;
    }

    /**
     * The binary counterpart of getCharacterStream(int). BLOB columns are read through getJdbcBlob
     * using the Blob's length. Other types go through the driver's getBinaryStream with length -1.
     * SQL NULL returns null.
     */
    public GdbcInputStream getBinaryStream(int valueIndex) throws GdbcSqlException {
        InputStream isValue = null;
        Blob blobValue = null;
        GdbcInputStream gdbcStream = null;
        String sMsg;
        long length = -1;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getBinaryStream:  getting binary stream for value #: " + valueIndex);
        }
        if (m_gdbcMetadata == null)
        {
            getMetaData();
        }
        // The type check uses the metadata loaded just above. Only an exact Types.BLOB match takes
        // the Blob route.
        if (m_gdbcMetadata.getJdbcType(valueIndex) == Types.BLOB)
        {
            blobValue = getJdbcBlob(valueIndex);
            try
            {
                if (blobValue != null)
                {
                    // For example, a 2048-byte BLOB yields a length of 2048 for GdbcInputStream.
                    // Only the stream and length are passed on; unlike the CLOB reader, the Blob
                    // itself is not kept.
                    length = blobValue.length();
                    isValue = blobValue.getBinaryStream();
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting length of blob or binary stream for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getBinaryStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        else
        {
            try
            {
                isValue = m_jdbcRs.getBinaryStream(valueIndex);
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting InputStream object from result set for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getBinaryStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        // A null stream means SQL NULL in either branch, so no wrapper is created.
        if (isValue == null)
        {
            return null;
        }
        gdbcStream = new GdbcInputStream(isValue, length);
        return gdbcStream;
    }

    /**
     * A variant where the caller supplies the type. The BLOB branch is chosen from nJdbcType
     * alone, so no metadata call happens, and any other value falls through to getBinaryStream.
     */
    public GdbcInputStream getBinaryStream(int valueIndex, int nJdbcType) throws GdbcSqlException {
        InputStream isValue = null;
        Blob blobValue = null;
        GdbcInputStream gdbcStream = null;
        String sMsg;
        long length = -1;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getBinaryStream:  getting binary stream for value #: " + valueIndex);
        }
        if (nJdbcType == Types.BLOB)
        {
            blobValue = getJdbcBlob(valueIndex);
            try
            {
                if (blobValue != null)
                {
                    length = blobValue.length();
                    isValue = blobValue.getBinaryStream();
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting length of blob or binary stream for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getBinaryStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        else
        {
            try
            {
                isValue = m_jdbcRs.getBinaryStream(valueIndex);
                if (m_gdbcConn.m_bDebugSqlWarningsFlag)
                {
                    OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
                }
            }
            catch (SQLException e)
            {
                sMsg = "Error getting InputStream object from result set for column '"
                            + valueIndex + "' for statement '"
                            + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getBinaryStream(int)",
                                                sMsg,
                                                e,
                                                m_gdbcConn.getDatabaseMessageCodes(),
                                                m_gdbcConn);
            }
        }
        if (isValue == null)
        {
            return null;
        }
        gdbcStream = new GdbcInputStream(isValue, length);
        return gdbcStream;
    }

    /**
     * Wraps a column's Blob as an OBlob that carries its full table name and column name, which is
     * why metadata is loaded first. It returns null for SQL NULL, and the column type is not
     * checked.
     */
    public GdbcBlob getBlob(int valueIndex) throws GdbcSqlException {
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getBlob:  getting blob for value #: " + valueIndex);
        }
        if (m_gdbcMetadata == null)
        {
            getMetaData();
        }
        Blob blobValue = getJdbcBlob(valueIndex);
        GdbcBlob gdbcBlob = null;
        if (blobValue != null)
        {
            gdbcBlob = new OBlob(blobValue,
                                m_gdbcMetadata.getFullTablename(valueIndex),
                                m_gdbcMetadata.getColumnName(valueIndex),
                                m_gdbcConn);
        }
        return gdbcBlob;
    }

    /**
     * Reads through the driver's getDouble. As in standard JDBC, SQL NULL yields 0, so a stored
     * zero cannot be told apart from NULL by this method alone.
     */
    public double getDouble(int valueIndex) throws GdbcSqlException {
        double dblValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getDouble:  getting double for value #: " + valueIndex);
        }
        try
        {
            dblValue = m_jdbcRs.getDouble(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting double value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getDouble()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return dblValue;
    }

    /**
     * Reads through the driver's getLong. SQL NULL yields 0, and conversion of non-integral
     * numbers is left to the driver.
     */
    public long getLong(int valueIndex) throws GdbcSqlException {
        long longValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getLong:  getting long for value #: " + valueIndex);
        }
        try
        {
            longValue = m_jdbcRs.getLong(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting long value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getLong()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return longValue;
    }

    /**
     * Reads through getBigDecimal. Unlike the primitive getters, it returns null for SQL NULL and
     * keeps the value's scale, so 12.50 stays 12.50.
     */
    public BigDecimal getDecimal(int valueIndex) throws GdbcSqlException{
        BigDecimal bdValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getDecimal:  getting decimal for value #: " + valueIndex);
        }
        try
        {
            bdValue = m_jdbcRs.getBigDecimal(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting big decimal value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getBigDecimal()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return bdValue;
    }

    /**
     * Reads a java.sql.Timestamp and wraps it in GdbcTimestamp. SQL NULL returns null rather than
     * a wrapper around null.
     */
    public GdbcTimestamp getTimestamp(int valueIndex) throws GdbcSqlException {
        Timestamp ts = null;
        GdbcTimestamp gdbcTs = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getTimestamp:  getting timestamp for value #: " + valueIndex);
        }
        try
        {
            ts = m_jdbcRs.getTimestamp(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            // The message text says metadata, but the failing call is the value read above.
            sMsg = "Error getting timestamp from result set metadata for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getTimestamp()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        if (ts == null)
        {
            return null;
        }
        gdbcTs = new GdbcTimestamp(ts);
        return gdbcTs;
    }

    /**
     * Fetches the raw Blob through the Oracle-specific interface. The cast requires the wrapped
     * result set to be an OracleResultSet and throws ClassCastException otherwise, which this
     * method does not catch. getBinaryStream and getBlob both route BLOB reads through here.
     */
    Blob getJdbcBlob(int valueIndex) throws GdbcSqlException {
        Blob blobValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getJdbcBlob:  getting Blob for value #: " + valueIndex);
        }
        try
        {
            blobValue = ((OracleResultSet) m_jdbcRs).getBlob(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting Blob from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getJdbcBlob()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return blobValue;
    }

    /**
     * Fetches the raw Clob through the standard ResultSet interface, with no Oracle cast.
     * getCharacterStream and getClob both route CLOB reads through here.
     */
    Clob getJdbcClob(int valueIndex) throws GdbcSqlException {
        Clob clobValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getJdbcClob:  getting clob for value #: " + valueIndex);
        }
        try
        {
            clobValue = m_jdbcRs.getClob(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting Clob from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getJdbcClob()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return clobValue;
    }

    /**
     * Reads through the driver's getBoolean. SQL NULL yields false, and the conversion of numbers
     * or text to a boolean is the driver's.
     */
    public boolean getBoolean(int valueIndex) throws GdbcSqlException{
        boolean bValue = false;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getBoolean:  getting boolean for value #: " + valueIndex);
        }
        try
        {
            bValue = m_jdbcRs.getBoolean(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting boolean value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':"+ GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getBoolean()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return bValue;
    }

    /**
     * Package-level byte reader. SQL NULL yields 0, and out-of-range values are left to the driver
     * to convert or reject.
     */
    byte getByte(int valueIndex) throws GdbcSqlException{
        byte byValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getByte:  getting byte for value #: " + valueIndex);
        }
        try
        {
            byValue = m_jdbcRs.getByte(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting byte from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getByte()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return byValue;
    }

    /**
     * Package-level float reader. SQL NULL yields 0, and precision beyond float's range is lost in
     * the driver conversion.
     */
    float getFloat(int valueIndex) throws GdbcSqlException{
        float floatValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getFloat:  getting Float for value #: " + valueIndex);
        }
        try
        {
            floatValue = m_jdbcRs.getFloat(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting float from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getFloat()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return floatValue;
    }

    /**
     * Reads through the driver's getInt. SQL NULL yields 0, and a value outside int range is left
     * to the driver to convert or reject.
     */
    public int getInt(int valueIndex) throws GdbcSqlException {
        int intValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getInt:  getting Int for value #: " + valueIndex);
        }
        try
        {
            intValue = m_jdbcRs.getInt(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting int from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getInt()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return intValue;
    }

    /**
     * Reads through the driver's getShort. SQL NULL yields 0.
     */
    public short getShort(int valueIndex) throws GdbcSqlException{
        short shortValue = 0;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getShort:  getting Short for value #: " + valueIndex);
        }
        try
        {
            shortValue = m_jdbcRs.getShort(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting short from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getShort()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return shortValue;
    }

    /**
     * Package-level reader that returns java.sql.Date unwrapped, unlike getTimestamp. SQL NULL
     * gives null.
     */
    Date getDate(int valueIndex) throws GdbcSqlException{
        Date dateValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getDate:  getting Date for value #: " + valueIndex);
        }
        try
        {
            dateValue = m_jdbcRs.getDate(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting Date from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getDate()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return dateValue;
    }

    /**
     * Package-level reader that returns java.sql.Time unwrapped. SQL NULL gives null.
     */
    Time getTime(int valueIndex) throws GdbcSqlException{
        Time timeValue = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag)
        {
            LOG.debug("getTime:  getting Time for value #: " + valueIndex);
        }
        try
        {
            timeValue = m_jdbcRs.getTime(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting Time from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getTime()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return timeValue;
    }

    /**
     * Returns whatever Java object the driver maps the column's type to, or null for SQL NULL. The
     * caller has to test the runtime class.
     */
    public Object getObject(int valueIndex) throws GdbcSqlException{
        Object obj = null;
        String sMsg;
        if (m_gdbcConn.m_bDebugResultsValuesFlag) {
            LOG.debug("getObject:  getting Object for value #: " + valueIndex);
        }
        try
        {
            obj = m_jdbcRs.getObject(valueIndex);
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error getting Object value from result set for column '"
                        + valueIndex + "' for statement '"
                        + m_sSqlStmt + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("JResultSet.getObject()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        return obj;
    }

    /**
     * Builds metadata without ignoring unsupported types. The lazy loads in the stream and LOB
     * getters go through this overload.
     */
    public GdbcResultSetMetaData getMetaData() throws GdbcSqlException {
        return getMetaData(false);
    }

    /**
     * Creates a new OResultSetMetaData on every call and stores it in m_gdbcMetadata, replacing
     * any earlier one. The most recent bIgnoreUnsupportedTypes setting is therefore what the LOB
     * getters use afterwards.
     */
    public GdbcResultSetMetaData getMetaData(boolean bIgnoreUnsupportedTypes)
                                                throws GdbcSqlException {
        int valueIndex = 0;
        String sMsg;
        ResultSetMetaData jdbcMetadata = null;
        if (m_gdbcConn.m_bDebugResultsFlag)
        {
            LOG.debug("getMetaData:  getting metadata for result set: " + m_sSqlStmt);
        }
        try
        {
            // Checked before the driver call, so use after close is reported as a closed result
            // set. That exception is created with no cause, message codes or connection.
            if (m_jdbcRs == null)
            {
                sMsg = "Error using a closed result set";
                throw GdbcSqlException.createGdbcSqlException("OResultSet.getMetaData()",
                                                sMsg,
                                                null,
                                                null,
                                                null);
            }
            jdbcMetadata = m_jdbcRs.getMetaData();
            // Warnings are shown only after the driver has returned its metadata.
            if (m_gdbcConn.m_bDebugSqlWarningsFlag)
            {
                OConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
            }
        }
        catch (SQLException e)
        {
            sMsg = "Error acquiring result set metadata for '" + m_sSqlStmt
                        + "':" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OResultSet.getMetaData()",
                                            sMsg,
                                            e,
                                            m_gdbcConn.getDatabaseMessageCodes(),
                                            m_gdbcConn);
        }
        // The wrapper receives this result set and the connection along with the driver metadata.
        // It is built outside the try, so its own failures surface as they are.
        m_gdbcMetadata = new OResultSetMetaData(jdbcMetadata, this, m_gdbcConn, bIgnoreUnsupportedTypes);
        return m_gdbcMetadata;
    }
}
