package norrabex.gdbc;

import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

import norrabex.msg.OmniLogger;

/**
 * This class implements the JDBC specific implementation of a Clob object.  It contains
 * a single JDBC Clob object and an implementation of each of the methods in our 
 * base class GdbcClob.  
 *
 */
public class JClob implements GdbcClob
{
	/**
	 * Each GdbcClob wraps one JDBC Clob. Only getCharacterStream() and length() reach the driver;
	 * the write, buffer-size, truncate and close methods always throw.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(JClob.class);

	/*
	 * The JDBC Clob containing the data for this clob
	 */
	private final Clob m_jdbcClob;

	/*
	 * Save the table name and the column name that this JClob came from
	 */
	private final String m_sTableName;
	private final String m_sColumnName;
	
	private final JConnection m_gdbcConn;
	

	/**
	 * This constructor is for the JDBC flavor of the Clob object.  It saves the JDBC Clob
	 * object along with the table name, column name and connection.
	 *
	 * @param clob
	 *            the JDBC clob object that this Gdbc object must wrap.
	 *            
	 */	
	JClob(Clob clob, String sTableName, String sColumnName, JConnection gdbcConn)
	{
		// The table and column names are kept only for debug logs and error messages. They are
		// never sent to the database.
		m_jdbcClob = clob;
		m_sTableName = sTableName;
		m_sColumnName = sColumnName;
		m_gdbcConn = gdbcConn;
	}

	/**
	 * This constructor is for the JDBC flavor of the Clob object.  The DBMS type is ignored.
	 *
	 * @param clob
	 *            the JDBC clob object that this Gdbc object must wrap.
	 *            
	 */	
	JClob(Clob clob, String sDbmsType, String sTableName, String sColumnName, JConnection gdbcConn)
	{
		// sDbmsType is accepted for signature compatibility and then ignored, so both constructors
		// produce identical objects.
		m_jdbcClob = clob;
		m_sTableName = sTableName;
		m_sColumnName = sColumnName;
		m_gdbcConn = gdbcConn;
	}

	
	/**
	 * Method to get the character stream for java.io processing
	 * 
	 * @return GdbcReader object from the character stream
	 * @throws GdbcSqlException
	 */
	public GdbcReader getCharacterStream() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("getCharacterStream:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		Reader rdr = null;
		long length = 0L;
		try
		{
			// Both calls sit in one try, so a failure in either raises the same error. The length
			// is read once here and handed to the reader.
			rdr = m_jdbcClob.getCharacterStream();
			length = m_jdbcClob.length();
		}
		catch (SQLException e)
		{
			String sMsg = "Error getting character stream for Clob column.  Table name '" 
				+ m_sTableName + "', Column name '" + m_sColumnName
				+ "'" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException
					.createGdbcSqlException(
							"JClob.getCharacterStream()",
							sMsg, e, m_gdbcConn
									.getDatabaseMessageCodes(), m_gdbcConn);
		}
		// Create a GdbcReader for the caller to us to process the Clob
		return new GdbcReader(rdr, length, m_jdbcClob);
		
	}

	/**
	 * Method to get the buffer size for this descriptor.  Not supported; always throws.
	 * 
	 * @return I/O buffer size for this descriptor 
	 * @throws GdbcSqlException
	 */
	public int getBufferSize() throws GdbcSqlException
	{
		int size = 0;
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("getBufferSize:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		// We don't support Clob's yet thru JDBC
		String sMsg = "Clob data type not supported:  column '" + m_sColumnName + "' of table '"
				+ m_sTableName + "'" + GdbcConnectionFactory.m_sNewline;
		// Always throws. The caller gets a GdbcSqlException with no cause, naming the column and
		// table.
		throw GdbcSqlException.createGdbcSqlException("JClob.getBufferSize()",
				sMsg, null, null, m_gdbcConn);
	}

	/**
	 * Method to set the character stream for java.io processing.  Not supported; always throws.
	 * 
	 * @param position the position in the column where we will start to write the data
	 * @return Writer object for the character stream
	 * @throws GdbcSqlException
	 */
	public Writer setCharacterStream(long position) throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("setCharacterStream:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", starting position #" + position + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		Writer wtr = null;
		
		// We don't support Clob's yet thru JDBC
		String sMsg = "Clob data type not supported:  column '" + m_sColumnName + "' of table '"
				+ m_sTableName + "'" + GdbcConnectionFactory.m_sNewline;
		// Always throws, so no Writer is ever returned and the position is only logged.
		throw GdbcSqlException.createGdbcSqlException("JClob.setCharacterStream(long)",
				sMsg, null, null, m_gdbcConn);
	}


	/**
	 * Method to close the descriptor.  Not supported; always throws.
	 * 
	 * @throws GdbcSqlException
	 *
	 */
	public void close() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("close:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		// We don't support Clob's yet thru JDBC
		String sMsg = "Clob data type not supported:  column '" + m_sColumnName + "' of table '"
				+ m_sTableName + "'" + GdbcConnectionFactory.m_sNewline;
		// Always throws, even though nothing is open. Callers that close every descriptor must
		// expect this exception.
		throw GdbcSqlException.createGdbcSqlException("JClob.close()",
				sMsg, null, null, m_gdbcConn);
		
	}

	/**
	 * Method to determine whether the Content-Type is wide charset
	 * 
	 * @return Whether the Content-Type is wide charset
	 *
	 */
	boolean bIsWideCharSet()
	{
		// Always false for the JDBC flavour.
		return false;
			
	}
	
	
	
	/**
	 * Method to return the length of a Clob (in characters).
	 * 
	 * @return the length of a Clob (in characters)
	 * @throws GdbcSqlException
	 */
	public long length() throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("length:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		long nLength = -1L;
		try
		{
			// The length is in characters, not bytes, as returned by the driver.
			nLength = m_jdbcClob.length();
		}
		catch (SQLException e)
		{
			String sMsg = "Error getting length for Clob column, Table name '" 
				+ m_sTableName + "', Column name '" + m_sColumnName
				+ "'" + GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException
					.createGdbcSqlException(
							"JClob.length()",
							sMsg, e, m_gdbcConn
									.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return nLength;
	}
	
	/**
	 * Method to return the JDBC Clob object for this GdbcClob object
	 * 
	 * @return the JDBC Clob object for this GdbcClob object
	 * 
	 */
	Clob getJdbcClob()
	{
		// Gives package code the wrapped driver Clob, for example to bind it back to a statement.
		return m_jdbcClob;
	}

	
	/**
	 * Method to truncate the size of the Clob to length.  Not supported; always throws.
	 * 
	 * @param  length the size you want the Clob truncated to
	 * @throws GdbcSqlException
	 */
	public void truncate(long length) throws GdbcSqlException
	{
		if (m_gdbcConn.m_bIsDebugStatements) {
			LOG.debug("truncate:  Connection id #"
					+ m_gdbcConn.getConnectionID() + ", Table name '" + m_sTableName 
					+ "', Column name '" + m_sColumnName + "'");
		}
		// We don't support Clob's yet thru JDBC
		String sMsg = "Clob data type not supported:  column '" + m_sColumnName + "' of table '"
				+ m_sTableName + "'" + GdbcConnectionFactory.m_sNewline;
		// Always throws. The requested length is not even logged.
		throw GdbcSqlException.createGdbcSqlException("JClob.truncate()",
				sMsg, null, null, m_gdbcConn);
	}


}
