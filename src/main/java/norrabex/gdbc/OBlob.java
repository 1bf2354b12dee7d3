/*
 * Wraps a JDBC Blob read from one table column so callers get GDBC types and GDBC errors instead
 * of driver ones. Every method follows the same path. When the owning connection's statement-debug
 * flag is set, it logs the connection id, table and column. It then calls the driver and turns any
 * SQLException into a GdbcSqlException whose message names the table and column and which carries
 * the connection's database message codes. Reading and length use only the java.sql.Blob
 * interface, while writing, buffer sizing, truncation and closing cast to oracle.sql.BLOB, so
 * those four need an Oracle driver Blob.
 */
package norrabex.gdbc;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;

import norrabex.msg.OmniLogger;

import oracle.sql.BLOB;

//=======================
public class OBlob implements GdbcBlob
//=======================
{
	/**
	 * One logger shared by all instances; it is written to only when the connection's
	 * statement-debug flag is set.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OBlob.class);
	
	/**
	 * The driver Blob that every call delegates to; it is fixed at construction, so one wrapper
	 * always serves the same LOB.
	 */
	private final Blob m_jdbcBlob;
	/**
	 * The table and column names are used only in log lines and error messages; they are never
	 * passed to the driver.
	 */
	private final String m_sTableName;
	private final String m_sColumnName;
	/**
	 * Supplies the debug flags, the connection id for logging and the message codes handed to
	 * every GdbcSqlException built here.
	 */
	private final OConnection m_gdbcConn;


    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------
    //-----------------------------------------------------------------
    OBlob(Blob blob, String sTableName, String sColumnName, OConnection gdbcConn)
    //-----------------------------------------------------------------
    {
        // Package-private, so only norrabex.gdbc creates instances. No argument is checked
        // here: a null gdbcConn fails at the first debug-flag check of any method.
        m_jdbcBlob   = blob;
        m_sTableName  = sTableName;
        m_sColumnName = sColumnName;
        m_gdbcConn    = gdbcConn;
    }

    //-----------------------------------------------------------------
    public GdbcInputStream getBinaryStream()
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        // The flag is read on every call, so a change to it on the connection shows up in the next
        // call of any wrapper.
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("getBinaryStream:  Connection id #" +m_gdbcConn.getConnectionID()+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }
        
        //_________________________________________
        InputStream  is     = null;
        long         length = 0;
        //_________________________________________
        try
        {
            is       = m_jdbcBlob.getBinaryStream();
            // The length is read right after the stream is opened so both can go into the
            // GdbcInputStream; a failure in either call is reported as the one GdbcSqlException
            // below.
            length   = m_jdbcBlob.length();
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error getting binary stream for Blob column." +
                          "  Table name '" +m_sTableName+ "'" +
                          ", Column name '" +m_sColumnName+ "'" +
                          GdbcConnectionFactory.m_sNewline;
            // The driver exception goes in with the connection's message codes, and the first
            // argument names this method.
            throw GdbcSqlException.createGdbcSqlException("OBlob.getBinaryStream()", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
        // The length handed over is the byte count at the moment the stream was opened.
        return new GdbcInputStream(is, length);
    }

    //-----------------------------------------------------------------
    public OutputStream setBinaryStream(long position)
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        // The requested position is logged so a write at the wrong offset can be traced.
        if (m_gdbcConn.m_bDebugStatementsFlag) {
            LOG.debug("setBinaryStream:  Connection id #" +m_gdbcConn.getConnectionID()+ ", starting position #" +(position)+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }
        
        OutputStream os = null;
        // The cast sits outside the try, so a non-Oracle Blob fails here with a ClassCastException
        // that is not converted to a GdbcSqlException.
        BLOB oBlob = (BLOB) m_jdbcBlob;
        try
        {
            // Positions follow the JDBC 1-based LOB rule: position 1 writes from the first byte,
            // and on a 10-byte BLOB position 11 writes just past the current end.
            os = oBlob.getBinaryOutputStream(position);
            // The stream is obtained first and the LOB is then opened read-write; if open throws,
            // the caller gets only the GdbcSqlException and no stream. close() ends this
            // read-write opening.
            oBlob.open(BLOB.MODE_READWRITE);
            return os;
        }
        catch(java.sql.SQLException e) {
            String sMsg = "Error acquiring output binary stream for Blob column, " +
                    " position #" +position+
                    " Table name '" +m_sTableName+ "'" +
                    ", Column name '" +m_sColumnName+ "'" +
                    GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OBlob.setBinaryStream(long)", sMsg, e,
                    m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    //-----------------------------------------------------------------
    public long length()
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
             LOG.debug("length:  Connection id #" +m_gdbcConn.getConnectionID()+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }

        //_________________________________________
        long nLength = -1;
        //_________________________________________
        try
        {
            // The -1 start value is never returned: the driver call either returns the length or
            // throws.
            nLength = m_jdbcBlob.length();
            return(nLength);
        }
        catch(java.sql.SQLException e) {
                String sMsg = "Error getting length for Blob column"+
                              ", Table name '" +m_sTableName+ "'" +
                              ", Column name '" +m_sColumnName+ "'" +
                              GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OBlob.length()", sMsg, e,
                        m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }
    
    /**
     * Gets the recommended buffer size for this Blob object
     * @return recommended buffer size
     * @throws GdbcSqlException
     */
    //-----------------------------------------------------------------
    public int getBufferSize()
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        int size = 0;
        if (m_gdbcConn.m_bDebugStatementsFlag) {
             LOG.debug("getBufferSize:  Connection id #" +m_gdbcConn.getConnectionID()+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }

        try
        {
            // The size comes from the Oracle driver, and a caller can use it to size the chunks it
            // writes into the stream from setBinaryStream.
            size = ((BLOB)m_jdbcBlob).getBufferSize();
            return(size);
        }
        catch(java.sql.SQLException e) {
                String sMsg = "Error acquiring recommended buffer size for Blob column"+
                              ", Table name '" +m_sTableName+ "'" +
                              ", Column name '" +m_sColumnName+ "'" +
                              GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OBlob.getBufferSize()", sMsg, e,
                        m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Shortens the BLOB to length bytes
     * @param length number of bytes
     * @throws GdbcSqlException
     */
    //-----------------------------------------------------------------
    public void truncate(long length)
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
             LOG.debug("truncate:  Connection id #" +m_gdbcConn.getConnectionID()+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }

        // trim keeps the first length bytes: on a 10-byte BLOB, truncate(4) leaves bytes 1 to 4.
        // The requested length is not part of the debug line above.
        try
        {
            ((BLOB)m_jdbcBlob).trim(length);
            return;
        }
        catch(java.sql.SQLException e) {
                String sMsg = "Error truncating Blob column"+
                              ", Table name '" +m_sTableName+ "'" +
                              ", Column name '" +m_sColumnName+ "'" +
                              GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OBlob.truncate(long)", sMsg, e,
                        m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }

    /**
     * Closes the underlying Oracle BLOB
     * @throws GdbcSqlException
     */
    //-----------------------------------------------------------------
    public void close()
    throws GdbcSqlException
    //-----------------------------------------------------------------
    {
        if (m_gdbcConn.m_bDebugStatementsFlag) {
             LOG.debug("close:  Connection id #" +m_gdbcConn.getConnectionID()+ ", Table name '" +m_sTableName+ "', Column name '" +m_sColumnName+"'");
        }

        // Closes the Oracle BLOB opened read-write by setBinaryStream; the wrapper keeps its
        // reference, so later calls still go to the same object.
        try
        {
            ((BLOB)m_jdbcBlob).close();
            return;
        }
        catch(java.sql.SQLException e) {
                String sMsg = "Error closing Blob column"+
                              ", Table name '" +m_sTableName+ "'" +
                              ", Column name '" +m_sColumnName+ "'" +
                              GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException("OBlob.close()", sMsg, e,
                        m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
        }
    }
    
    /**
     * Gives access to the wrapped JDBC Blob.
     * @return The lower level JDBC Blob object
     */
    protected java.sql.Blob getJdbcBlob() 
    {
        // Returns the very object the wrapper delegates to, so anything done through it is seen by
        // this wrapper's later calls.
        return m_jdbcBlob; 
    }
}
