/*
 * Wraps one driver Blob so callers of the GdbcBlob interface can read it, tagging every log line
 * and error with the owning table, column and connection. Reading the stream and the length go
 * straight to the driver Blob, and any SQLException becomes a GdbcSqlException built with the
 * connection's message codes. Writing, buffer size, truncate and close each log and then always
 * throw a GdbcSqlException, so callers can only read through this wrapper. Debug logging in every
 * method depends on the connection's m_bIsDebugStatements flag at call time.
 */
package norrabex.gdbc;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

import norrabex.msg.OmniLogger;

/**
 * Wrapper for a JDBC BLOB
 *
 */
public class JBlob implements GdbcBlob 
{
	private static final OmniLogger LOG =
	    OmniLogger.getOmniLogger(JBlob.class);
	
	/**
	 * Set once in the constructor; the table and column names serve only in log and error text,
	 * while the connection supplies the debug flag, its id and the message codes.
	 */
	private final Blob m_jdbcBlob;
	private final String m_sTableName;
	private final String m_sColumnName;
	private final JConnection m_gdbcConn;
	/**
	 * @param jdbcBlob
	 * @param sTableName
	 * @param sColumnName
	 * @param gdbcConn
	 */
	JBlob(Blob jdbcBlob,String sTableName,String sColumnName,JConnection gdbcConn)
	{
		m_jdbcBlob = jdbcBlob;
		m_sTableName = sTableName;
		m_sColumnName = sColumnName;
		m_gdbcConn = gdbcConn;
	}

    /** 
	 * @return the binary input stream
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#getBinaryStream()
	 */
	public GdbcInputStream getBinaryStream() throws GdbcSqlException
	{
		// String building for the log runs only when statement debugging is on for this
		// connection.
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("getBinaryStream:  Connection id #"+
				m_gdbcConn.getConnectionID()+
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	

		InputStream is = null;
		long length = 0;
		try
		{
			is = m_jdbcBlob.getBinaryStream();
			// The length is read together with the stream so the returned GdbcInputStream knows
			// how many bytes to expect; a failure in either call is reported the same way.
			length = m_jdbcBlob.length();
		}
		catch (SQLException e)
		{
			String sMsg = "Error getting binary stream for Blob column." +
				"  Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'"+
				GdbcConnectionFactory.m_sNewline;
			// The caught driver exception and the connection's message codes are passed along,
			// unlike the throws further down, which have no driver exception to pass.
			throw GdbcSqlException.createGdbcSqlException(
				"JBlob.getBinaryStream()",
				sMsg,
				e,
				m_gdbcConn.getDatabaseMessageCodes(),
				m_gdbcConn);
		}
		return new GdbcInputStream(is,length);
	}

    /** 
	 * @return
	 * @param position
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#setBinaryStream(long)
	 */
	public OutputStream setBinaryStream(long position) 
	throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("setBinaryStream:  Connection id #"+
				m_gdbcConn.getConnectionID()+", starting position #"+
				position+", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	
		// Never returned, since the method ends by throwing whatever the position is.
		OutputStream os = null;
		String sMsg = "Blob data type not supported:  column '"+m_sColumnName+
		"' of table '"+m_sTableName+"'"+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException(
			"JBlob.setBinaryStream(long)",
			sMsg,
			null,
			null,
			m_gdbcConn);
	}

    /** 
	 * @return the length of the BLOB value
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#length()
	 */
	public long length() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("length:  Connection id #"+
				m_gdbcConn.getConnectionID()+
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	
		// Starting value only; a driver failure throws instead, so the caller receives the
		// driver's own length.
		long nLength = -1;
		try
		{
			nLength = m_jdbcBlob.length();
		}
		catch (SQLException e)
		{
			String sMsg = "Error getting length for Blob column" +
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+
				"'"+GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException(
				"JBlob.length()",
				sMsg,
				e,
				m_gdbcConn.getDatabaseMessageCodes(),
				m_gdbcConn);
		}
		return nLength;
	}

    /** 
	 * @return the default buffer size for retrieving the BLOB
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#getBufferSize()
	 */
	public int getBufferSize() throws GdbcSqlException
	{
		// Never returned; the method always throws after logging.
		int size = 0;
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("getBufferSize:  Connection id #"+
				m_gdbcConn.getConnectionID()+
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	
		String sMsg = "Blob data type not supported:  column '"+m_sColumnName+
		"' of table '"+m_sTableName+"'"+GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException(
			"JBlob.getBufferSize()",
			sMsg,
			null,
			null,
			m_gdbcConn);
	}

    /** 
	 * Truncate dummy routine. This does not work.
	 * @param length
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#truncate(long)
	 */
	public void truncate(long length) throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("truncate:  Connection id #"+
				m_gdbcConn.getConnectionID()+
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	
		String sMsg = "Blob data type not supported:  column '"+m_sColumnName+
		"' of table '"+m_sTableName+"'"+GdbcConnectionFactory.m_sNewline;
		// Thrown for any length argument; the Blob is left as it was.
		throw GdbcSqlException.createGdbcSqlException(
			"JBlob.truncate()",
			sMsg,
			null,
			null,
			m_gdbcConn);

	}

    /** 
	 * Close this BLOB. This does not work. The throws GdbcSqlException.
	 * @throws GdbcSqlException
	 * @see norrabex.gdbc.GdbcBlob#close()
	 */
	public void close() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements)
		{
			LOG.debug("close:  Connection id #"+
				m_gdbcConn.getConnectionID()+
				", Table name '"+m_sTableName+"', Column name '"+m_sColumnName+"'");
		}	
		String sMsg = "Blob data type not supported:  column '"+m_sColumnName+
		"' of table '"+m_sTableName+"'"+GdbcConnectionFactory.m_sNewline;
		// Nothing is released here; the driver Blob stays reachable through getJdbcBlob.
		throw GdbcSqlException.createGdbcSqlException(
			"JBlob.close()",
			sMsg,
			null,
			null,
			m_gdbcConn);
	}
	/**
	 * @return Returns the jdbcBlob.
	 */
	protected Blob getJdbcBlob()
	{
		// Gives same-package and subclass code the driver object directly, bypassing the logging
		// and exception wrapping above.
		return m_jdbcBlob;
	}
	
}
