package norrabex.gdbc;

import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

import norrabex.msg.OmniLogger;

import oracle.sql.CLOB;

/**
 * OClob is an implementation of the {@link GdbcClob}
 * interface for the Omni Jdbc driver.
 * <p>
 * OClob is simply a wrapper for the platform-specific
 * JDBC Clob implementation (e.g. OracleClob!) and adds logging.
 */
public class OClob implements GdbcClob
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OClob.class);

    /**
     * All state is final and set once in a constructor. Table and column names are used only in
     * log and error text.
     */
    private final Clob m_jdbcClob; //the platform-specific JDBC Clob implementation
    private final String m_sTableName; //table name that this Clob references
    private final String m_sColumnName; //column name that this Clob references
    private final OConnection m_gdbcConn; //the GDBC connection that created this Clob
    private final boolean m_bNCLOB; //is according database type NCLOB?

    //################################################################################
    //
    //                  C L A S S   C O N S T R U C T O R
    //
    //################################################################################
    /**
     * Implementation-specific constructor.
     * @param clob           The platform-specific JDBC Clob implementation
     * @param sTableName     The name of the table that this Clob references.
     * @param sColumnName    The name of the column that this Clob references.
     * @param gdbcConn       The GDBC connection that created this Clob
     */
    OClob(Clob clob, String sTableName, String sColumnName, OConnection gdbcConn)
    {
        m_jdbcClob       = clob;
        m_sTableName     = sTableName;
        m_sColumnName    = sColumnName;
        m_gdbcConn       = gdbcConn;
        // Precondition: clob must be an oracle.sql.CLOB, or this cast throws ClassCastException
        // and no object is built. The NCLOB flag is read once here and never refreshed.
        CLOB oclob       = (CLOB) m_jdbcClob;
        m_bNCLOB         = oclob.isNCLOB();
    }

    /**
     * Constructor for loading with given database type.
     * @param clob           The platform-specific JDBC Clob implementation
     * @param sDbmsType      The database type of the Clob as returned from the driver
     * @param sTableName     The name of the table that this Clob references.
     * @param sColumnName    The name of the column that this Clob references.
     * @param gdbcConn       The GDBC connection that created this Clob
     */
    OClob(Clob clob, String sDbmsType, String sTableName, String sColumnName, OConnection gdbcConn)
    {
        m_jdbcClob       = clob;
        m_sTableName     = sTableName;
        m_sColumnName    = sColumnName;
        m_gdbcConn       = gdbcConn;
        // This constructor takes the wide-character flag from the driver-reported type name
        // through the connection's type table, so it never casts. A non-Oracle Clob passes here
        // but fails with ClassCastException in setCharacterStream, getBufferSize, truncate and
        // close.
        m_bNCLOB         = gdbcConn.getDatabaseTypes().isWideCharType(sDbmsType);
    }
        
    //################################################################################
    //
    //                     I N T E R F A C E   M E T H O D S
    //
    //################################################################################
    /**
     * getCharacterStream() must be called before
     * reading character data from this Clob.
     * @return  a Gdbc-specific object for reading
     *          character data from this Clob
     * @exception GdbcSqlException:   Any exceptions that occurred getting a stream
     *                                are converted to GdbcSqlException and thrown.
     */
    @Override
    public GdbcReader getCharacterStream() throws GdbcSqlException
    {
        // The debug text is built only when the connection flag is set, so the string work is
        // skipped otherwise.
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("getCharacterStream:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", Table name '" + m_sTableName + "', Column name '" + m_sColumnName + "'");
        }
        Reader rdr; //temp storage for a character stream reader
        long length; //length of character stream
        try
        {
            // The reader and the length are fetched in one try, so a failure in either gives the
            // same error message and no GdbcReader is created.
            rdr = m_jdbcClob.getCharacterStream();
            length = m_jdbcClob.length();
        }
        catch(SQLException e)
        {
            String sMsg = "Error getting character stream for Clob column." +
                "  Table name '" + m_sTableName +  "', Column name '" +
                m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.getCharacterStream()", 
                    sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        // The GdbcReader receives the wrapped Clob itself along with the length read above.
        return new GdbcReader(rdr, length, m_jdbcClob);
    }

    /**
     * setCharacterStream() must be called before
     * writing character data to this Clob.
     * @param position the position at which to start writing to the Lob
     * @return  a Writer object that can be used to write
     *          to the Clob starting at the given position
     * @exception GdbcSqlException:   Any exceptions that occurred getting a stream
     *                                are converted to GdbcSqlException and thrown.
     */
    @Override
    public Writer setCharacterStream(long position) throws GdbcSqlException
    {
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("setCharacterStream:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", starting position #" + position + ", Table name '" + m_sTableName +
                              "', Column name '" + m_sColumnName + "'");
        }
        // This cast sits outside the try, so a ClassCastException is not a SQLException and
        // reaches the caller unconverted.
        CLOB oClob = (CLOB) m_jdbcClob;
        try
        {
            //get the writer first, then open the Clob for read/write access
            Writer wtr = oClob.getCharacterOutputStream(position);
            // If getting the writer throws, open is never reached and the Clob is not left opened.
            // If open throws, the writer already obtained is dropped and not returned. An opened
            // Clob is ended by close() below.
            oClob.open(CLOB.MODE_READWRITE);
            return wtr;
        }
        catch(SQLException e)
        {
            String sMsg = "Error acquiring writer for Clob column" +
                ",  position #" + position + " Table name '" + m_sTableName +
                "', Column name '" + m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.setCharacterStream(long)", sMsg,
                                                          e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }

    }       

    /**
     * @return  the current length of the Clob object
     * @exception GdbcSqlException:  Any exceptions that occurred
     *            getting the length of the Clob are converted to
     *            a GdbcSqlException and thrown.
     */
    @Override
    public long length() throws GdbcSqlException
    {
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("length:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", Table name '" + m_sTableName + "', Column name '" + m_sColumnName + "'");
        }
        try
        {
            // Each call asks the driver, so the value reflects writes or truncation done since the
            // reader was created.
            long nLength = m_jdbcClob.length();
            return(nLength);
        }
        catch(SQLException e)
        {
            String sMsg = "Error getting length for Clob column" +
                ", Table name '" + m_sTableName +  "', Column name '" +
                m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.length()", sMsg, e,
                                                          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * @return  the recommended buffer size for a Clob object
     * @exception GdbcSqlException:  Any exceptions that occurred
     *            getting the buffer size of the Clob are converted
     *            to a GdbcSqlException and thrown.
     */
    @Override
    public int getBufferSize() throws GdbcSqlException
    {
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("getBufferSize:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", Table name '" + m_sTableName + "', Column name '" + m_sColumnName +"'");
        }
        try
        {
            // The recommended buffer size comes from the Oracle CLOB class; the wrapped Clob is
            // cast for it.
            int size = ((CLOB) m_jdbcClob).getBufferSize();
            return(size);
        }
        catch(SQLException e)
        {
            String sMsg = "Error acquiring recommended buffer size for Clob column" +
                ", Table name '" + m_sTableName +  "', Column name '" +
                m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.getBufferSize()", sMsg, e,
                                                          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * @param length  The length to which the Clob column should be truncated.
     * @exception GdbcSqlException:  Any exceptions that occurred
     *            truncating the Clob column are converted to
     *            a GdbcSqlException and thrown.
     */
    @Override
    public void truncate(long length) throws GdbcSqlException
    {
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("truncate:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", Table name '" + m_sTableName + "', Column name '" + m_sColumnName +"'");
        }
        // Oracle's trim is used to shorten the Clob to the given length.
        try
        {
            ((CLOB) m_jdbcClob).trim(length);
        }
        catch(SQLException e)
        {
            String sMsg = "Error truncating Clob column" +
                ", Table name '" + m_sTableName +  "', Column name '" +
                m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.truncate(long)", sMsg, e,
                                                          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }        
    }

    /**
     * Closes the Clob column referenced by this object.
     * @exception GdbcSqlException:  Any exceptions that occurred
     *            closing the Clob column are converted to
     *            a GdbcSqlException and thrown.
     */
    @Override
    public void close() throws GdbcSqlException
    {
        if(m_gdbcConn.m_bDebugStatementsFlag)
        {
            LOG.debug("close:  Connection id #" + m_gdbcConn.getConnectionID() +
                              ", Table name '" + m_sTableName + "', Column name '" + m_sColumnName +"'");
        }
        try
        {
            //Oracle-specific close of the Clob
            ((CLOB) m_jdbcClob).close();
        }
        catch(SQLException e)
        {
            String sMsg = "Error closing Clob column" +
                ", Table name '" + m_sTableName +  "', Column name '" +
                m_sColumnName + "'" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OClob.close()", sMsg, e,
                                                          m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }        
    }

    //################################################################################
    //
    //                     I N T E R N A L   M E T H O D S
    //
    //################################################################################
    /**
     * @return   The platform-specific JDBC Clob
     *           implementation of this object.
     */
    Clob getJdbcClob()
    {
        // Returns the wrapped instance itself, so calls made on it act on the same Clob this
        // object uses.
        return(m_jdbcClob);
    }

    /**
     * @return   whether this Clob's column type is a wide character type (NCLOB)
     */
    boolean bIsWideCharSet()
    {
        // Fixed at construction and never changed afterwards.
        return(m_bNCLOB);
    }


}  //END: class OClob
