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

/**
 * JDBC implementation of a {@link norrabex.gdbc.GdbcResultSet} using the standard
 * JDBC classes for result sets ({@link java.sql.ResultSet}s).
 *
 * @see GdbcResultSet
 * @see GdbcSqlException
 */

class JResultSet implements GdbcResultSet {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(JResultSet.class);
	
	//	Parent Gdbc Statement, its JConnection, ResultSet MetaData, and SQL String
	private JStatement m_gdbcStmt = null;		//	JDBC implementation only
	private ResultSet m_jdbcRs = null;
	/**
	 * Filled by getMetaData() and cleared by close(); the stream and LOB fetchers load it on first
	 * use.
	 */
	private JResultSetMetaData m_gdbcMetadata = null;
	private JConnection m_gdbcConn = null;
	private String m_sSqlStmt = null;
	/**
	 * True only when the constructor was given a null ResultSet; only next() consults it.
	 */
	private boolean m_bEmptyResultSet = false;			//  Set when the driver gives us a null RS
	
	/**
	 * Constructor.
	 * <p>
	 * Different permutations of constructors will be useful at various
	 * times in the implementation.
	 *
	 * @param rs the JDBC {@link java.sql.ResultSet}
	 * @param gdbcStmt the parent {@link GdbcStatement}
	 */
	JResultSet (ResultSet rs, JStatement gdbcStmt) {
		// The statement must not be null, because its connection and SQL text are read at once.
		m_jdbcRs=rs;
		m_gdbcStmt=gdbcStmt;
		m_gdbcConn = m_gdbcStmt.getJConnection();
		m_sSqlStmt = m_gdbcStmt.getSqlString();
		
		if (m_jdbcRs == null) {
			m_bEmptyResultSet = true;
		}
	}

	/**
	 * Constructor with extra params, for a result set without a parent statement.
	 * <p>
	 * @param rs the JDBC {@link java.sql.ResultSet}
	 * @param gdbcConn the parent {@link GdbcConnection}
	 * @param sSqlStmt the SQL statement (String)
	 */
	JResultSet (ResultSet rs, JConnection gdbcConn, String sSqlStmt) {
		// Without a parent statement, m_gdbcStmt stays null, so getGdbcStatement() and
		// getStatement() return null for result sets built here. The connection must not be null,
		// since every method reads its debug flags.
		m_sSqlStmt=sSqlStmt;
		m_gdbcConn = gdbcConn;
		m_jdbcRs=rs;
		if (m_jdbcRs == null) {
			m_bEmptyResultSet = true;
		}
	}

	/** @see GdbcResultSet#next() */
	@Override
	public boolean next() throws GdbcSqlException {
		boolean b = false;
		if (m_gdbcConn.m_bIsDebugResults) {
			LOG.debug("next:  getting next row for: " + m_sSqlStmt);
		}
		try {
			// A driver that handed back no result set is treated as having zero rows. next()
			// returns false without touching m_jdbcRs, so a fetch loop ends at once.
			if (!m_bEmptyResultSet) {
				b = m_jdbcRs.next();
				// Warnings are read right after next() because JDBC clears a result set's warning
				// chain each time a new row is read, so the chain shown here belongs to the row
				// just reached.
				if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
			}
		} catch (SQLException e) {
			String sMsg = "Error getting next row in result set for '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.next()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return b;
	}

	/** @see GdbcResultSet#isFirst() */
	@Override
	public boolean isFirst() throws GdbcSqlException {
		boolean b = false;
		if (m_gdbcConn.m_bIsDebugResults) {
			LOG.debug("isFirst:  checking if first row for: " + m_sSqlStmt);
		}
		try {
			// JDBC makes isFirst optional for forward-only result sets. A driver that refuses
			// raises an SQLException, which is wrapped below.
			b = m_jdbcRs.isFirst();
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error asking isFirst() of result set for '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.isFirst()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return b;
	}

	/** @see GdbcResultSet#isAfterLast() */
	@Override
	public boolean isAfterLast() throws GdbcSqlException {
		boolean b = false;
		if (m_gdbcConn.m_bIsDebugResults) {
			LOG.debug("isAfterLast:  checking if after last row for: " + m_sSqlStmt);
		}
		try {
			// Per JDBC this is false when the result set has no rows, so it cannot by itself tell
			// an empty result from an exhausted one.
			b = m_jdbcRs.isAfterLast();
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error asking if after last row in result set for '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.isAfterLast()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return b;
	}

	/** @see GdbcResultSet#getGdbcStatement() */
	@Override
	public GdbcStatement getGdbcStatement() {
		return m_gdbcStmt;
	}

	/**
	 * Non-interface method to get the parent statement.
	 * <p>
	 * @return the {@link JStatement} parent statement
	 */
	JStatement getStatement() {
		return m_gdbcStmt;
	}

	/** @see GdbcResultSet#getSqlString() */
	@Override
	public String getSqlString() {
		return m_sSqlStmt;
	}
	
	/** @see GdbcResultSet#close() */
	@Override
	public void close() throws GdbcSqlException {
		//	Close this thing, saying adios to all of its resources...
		if ((m_gdbcConn.m_bIsDebugResults)||(m_gdbcConn.m_bIsDebugStatements)) {
			// Logged under either the result or the statement debug flag, since closing a result
			// set concerns both.
			LOG.debug("close:  closing result set for: " + m_sSqlStmt);
		}
		try {
			if (m_jdbcRs != null) {
				if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
				m_jdbcRs.close();
			}
		} catch (SQLException e) {
			String sMsg = "Error closing result set for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.close()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		} finally {
			// References are dropped even when the driver's close fails. A second close() then
			// skips the driver, and getMetaData() afterwards reports a closed result set.
			// m_gdbcConn is kept, so logging and error building still work after close.
			m_jdbcRs=null;
			m_gdbcStmt=null;
			m_gdbcMetadata=null;
			m_sSqlStmt=null;
		}
	}

	//	**************************************************************************
	//		Value fetchers
	//	**************************************************************************

	/** @see GdbcResultSet#getCharacter(int) */
	@Override
	public String getCharacter(int valueIndex) throws GdbcSqlException {
		String sValue = null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getCharacter:  getting string for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as null.
			sValue=m_jdbcRs.getString(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting string value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getCharacter()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return sValue;
	}
	
	/** @see GdbcResultSet#getCharacterStream(int) */
	@Override
	public GdbcReader getCharacterStream(int valueIndex) throws GdbcSqlException {
		Reader rdrValue = null;
		GdbcReader gdbcRdr = null;
		Clob clobValue=null;
		// -1 is passed on as the length whenever it is unknown, that is, for any column not typed
		// CLOB.
		long length=-1;

		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getCharacterStream:  getting character stream for value #: " + valueIndex);
		}
		// Metadata is fetched lazily and then cached. A copy left by an earlier getMetaData(true)
		// is reused; otherwise this builds it with unsupported types not ignored.
		if (m_gdbcMetadata==null) getMetaData();
		// Only CLOB columns go through the Clob object, which supplies a length. Every other type
		// is read straight from the driver and keeps the length of -1.
		if (m_gdbcMetadata.getJdbcType(valueIndex) == Types.CLOB) {
			//	Read CLOB columns through the Clob object so the length is known
			clobValue=getJdbcClob(valueIndex);
			try {
				if (clobValue != null) {
					// The length and the stream both come from the same Clob, and the length is
					// read before the stream is opened.
					length = clobValue.length();
					rdrValue=clobValue.getCharacterStream();
				}
			} catch (SQLException e) {
				String sMsg = "Error getting length of clob or reader for column '"
					+ valueIndex + "' for statement '"
					+ m_sSqlStmt + "':"
					+ GdbcConnectionFactory.m_sNewline;
				throw GdbcSqlException.createGdbcSqlException("JResultSet.getCharacterStream(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
			}
		} else {
			try {
				rdrValue=m_jdbcRs.getCharacterStream(valueIndex);
				if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
			} catch (SQLException e) {
				String sMsg = "Error getting Reader from result set for column '"
					+ valueIndex + "' for statement '"
					+ m_sSqlStmt + "':"
					+ GdbcConnectionFactory.m_sNewline;
				throw GdbcSqlException.createGdbcSqlException("JResultSet.getCharacterStream(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
			}
		}
		// SQL NULL, or a null Clob, gives null rather than an empty reader.
		if (rdrValue==null) return null;
		// The Clob is handed over with the reader, so it stays reachable while the stream is read.
		// It is null for non-CLOB columns.
		gdbcRdr= new GdbcReader(rdrValue, length, clobValue);
		return gdbcRdr;
	}

	/** @see GdbcResultSet#getCharacterStream(int, int) */
	@Override
	public GdbcReader getCharacterStream(int valueIndex, int nJdbcType) throws GdbcSqlException {
		// The type argument is ignored, and the column type always comes from the result set
		// metadata.
		return getCharacterStream(valueIndex);
	}

	/** @see GdbcResultSet#getClob(int) */
	@Override
	public GdbcClob getClob(int valueIndex) throws GdbcSqlException {
		//	Find the Clob object, and wrap it...
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getClob:  getting clob for value #: " + valueIndex);
		}
		if (m_gdbcMetadata==null) getMetaData();
		Clob clobValue = getJdbcClob(valueIndex);
		GdbcClob gdbcClob=null;
		if (clobValue != null) {
			// Metadata is needed here for the table and column names given to the wrapper, which
			// is why it is loaded above.
			gdbcClob=new JClob(clobValue, m_gdbcMetadata.getFullTablename(valueIndex), m_gdbcMetadata.getColumnName(valueIndex), m_gdbcConn);
		}
		return gdbcClob;
	}

	/** @see GdbcResultSet#getBinary(int) */
	@Override
	public byte[] getBinary(int valueIndex) throws GdbcSqlException {
		byte[] baValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getBinary:  getting binary for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as null rather than an empty array.
			baValue=m_jdbcRs.getBytes(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting array of bytes from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getBytes()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return baValue;
	}

	/** @see GdbcResultSet#getBinaryStream(int) */
	@Override
	public GdbcInputStream getBinaryStream(int valueIndex) throws GdbcSqlException {
		InputStream isValue=null;
		Blob blobValue=null;
		GdbcInputStream gdbcStream=null;
		long length=-1;

		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getBinaryStream:  getting binary stream for value #: " + valueIndex);
		}
		if (m_gdbcMetadata==null) getMetaData();
		// BLOB columns mirror the CLOB handling: the Blob provides the length, while other types
		// leave it at -1.
		if (m_gdbcMetadata.getJdbcType(valueIndex) == Types.BLOB) {
			blobValue=getJdbcBlob(valueIndex);
			try {
				if (blobValue != null) {
					length=blobValue.length();
					isValue=blobValue.getBinaryStream();
				}
			} catch (SQLException e) {
				String sMsg = "Error getting length of blob or binary stream for column '"
					+ valueIndex + "' for statement '"
					+ m_sSqlStmt + "':"
					+ GdbcConnectionFactory.m_sNewline;
				throw GdbcSqlException.createGdbcSqlException("JResultSet.getBinaryStream(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
			}
		} else {
			try {
				isValue=m_jdbcRs.getBinaryStream(valueIndex);
				if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
			} catch (SQLException e) {
				String sMsg = "Error getting InputStream object from result set for column '"
					+ valueIndex + "' for statement '"
					+ m_sSqlStmt + "':"
					+ GdbcConnectionFactory.m_sNewline;
				throw GdbcSqlException.createGdbcSqlException("JResultSet.getBinaryStream(int)", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
			}
		}
		if (isValue==null) return null;
		// Unlike the reader path, the Blob itself is not kept; only the stream and its length are
		// wrapped.
		gdbcStream=new GdbcInputStream(isValue, length);
		return gdbcStream;
	}

	/** @see GdbcResultSet#getBinaryStream(int, int) */
	@Override
	public GdbcInputStream getBinaryStream(int valueIndex, int nJdbcType) throws GdbcSqlException {
		// The type argument is ignored here as well.
		return getBinaryStream(valueIndex);
	}
	
	/** @see GdbcResultSet#getBlob(int) */
	@Override
	public GdbcBlob getBlob(int valueIndex) throws GdbcSqlException {
		//	Find the Blob object, and wrap it...
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getBlob:  getting blob for value #: " + valueIndex);
		}
		if (m_gdbcMetadata==null) getMetaData();
		Blob blobValue = getJdbcBlob(valueIndex);
		GdbcBlob gdbcBlob=null;
		if (blobValue != null) {
			// As with CLOBs, the wrapper takes its table and column names from the cached
			// metadata.
			gdbcBlob=new JBlob(blobValue, m_gdbcMetadata.getFullTablename(valueIndex), m_gdbcMetadata.getColumnName(valueIndex), m_gdbcConn);
		}
		return gdbcBlob;
	}

	/** @see GdbcResultSet#getDouble(int) */
	@Override
	public double getDouble(int valueIndex) throws GdbcSqlException {
		double dblValue=0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getDouble:  getting double for value #: " + valueIndex);
		}
		try {
			// Per JDBC, SQL NULL comes back as 0, so NULL and zero look the same to callers.
			dblValue=m_jdbcRs.getDouble(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting double value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getDouble()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return dblValue;
	}

	/** @see GdbcResultSet#getLong(int) */
	@Override
	public long getLong(int valueIndex) throws GdbcSqlException {
		long longValue=0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getLong:  getting long for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as 0.
			longValue=m_jdbcRs.getLong(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting long value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getLong()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return longValue;
	}
	
	/** @see GdbcResultSet#getDecimal(int) */
	@Override
	public BigDecimal getDecimal(int valueIndex) throws GdbcSqlException {
		BigDecimal bdValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getDecimal:  getting decimal for value #: " + valueIndex);
		}
		try {
			// Unlike the numeric primitive fetchers, this returns null for SQL NULL.
			bdValue=m_jdbcRs.getBigDecimal(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting big decimal value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getBigDecimal()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return bdValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a {@link GdbcTimestamp}.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return a {@link GdbcTimestamp} object with the value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	@Override
	public GdbcTimestamp getTimestamp(int valueIndex) throws GdbcSqlException {
		Timestamp ts=null;
		GdbcTimestamp gdbcTs=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getTimestamp:  getting timestamp for value #: " + valueIndex);
		}
		try {
			ts=m_jdbcRs.getTimestamp(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting timestamp from result set metadata for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getTimestamp()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		// SQL NULL yields null, not a wrapper around a null Timestamp.
		if (ts==null) return null;
		gdbcTs=new GdbcTimestamp(ts);
		return gdbcTs;
	}

	/**
	 * Get the value at the 1-based index in this row as a {@link java.sql.Blob}.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return a {@link java.sql.Blob} object with the value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	Blob getJdbcBlob(int valueIndex) throws GdbcSqlException {
		Blob blobValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getJdbcBlob:  getting Blob for value #: " + valueIndex);
		}
		try {
			// The driver returns null for SQL NULL. Both callers check for that before using the
			// Blob.
			blobValue=m_jdbcRs.getBlob(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting Blob from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getJdbcBlob()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return blobValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a {@link java.sql.Clob}.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return a {@link java.sql.Clob} object with the value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	Clob getJdbcClob(int valueIndex) throws GdbcSqlException {
		Clob clobValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getJdbcClob:  getting clob for value #: " + valueIndex);
		}
		try {
			// The driver returns null for SQL NULL. Both callers check for that before using the
			// Clob.
			clobValue=m_jdbcRs.getClob(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting Clob from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getJdbcClob()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return clobValue;
	}

	/** @see GdbcResultSet#getBoolean(int) */
	@Override
	public boolean getBoolean(int valueIndex) throws GdbcSqlException {
		boolean bValue=false;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getBoolean:  getting boolean for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as false.
			bValue=m_jdbcRs.getBoolean(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting boolean value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getBoolean()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return bValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a byte.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return the byte value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	byte getByte(int valueIndex) throws GdbcSqlException {
		byte byValue=0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getByte:  getting byte for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as 0.
			byValue=m_jdbcRs.getByte(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting byte from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getByte()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return byValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a float.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return the float value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	float getFloat(int valueIndex) throws GdbcSqlException {
		float floatValue=(float)0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getFloat:  getting Float for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as 0.
			floatValue=m_jdbcRs.getFloat(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting float from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getFloat()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return floatValue;
	}

	/** @see GdbcResultSet#getInt(int) */
	@Override
	public int getInt(int valueIndex) throws GdbcSqlException {
		int intValue=0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getInt:  getting Int for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as 0.
			intValue=m_jdbcRs.getInt(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting int from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getInt()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return intValue;
	}

	/** @see GdbcResultSet#getShort(int) */
	@Override
	public short getShort(int valueIndex) throws GdbcSqlException {
		short shortValue=0;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getShort:  getting Short for value #: " + valueIndex);
		}
		try {
			// SQL NULL comes back as 0.
			shortValue=m_jdbcRs.getShort(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting short from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getShort()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return shortValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a {@link java.sql.Date}.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return a {@link java.sql.Date} object with the value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	Date getDate(int valueIndex) throws GdbcSqlException {
		Date dateValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getDate:  getting Date for value #: " + valueIndex);
		}
		try {
			dateValue=m_jdbcRs.getDate(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting Date from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getDate()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return dateValue;
	}

	/**
	 * Get the value at the 1-based index in this row as a {@link java.sql.Time}.  Does not
	 * perform column index validity check; call inside a guarded code block.
	 * <p>
	 * @param valueIndex the 1-based index position in the current row of the value to access
	 * @return a {@link java.sql.Time} object with the value
	 * @throws GdbcSqlException if the value can't be retrieved
	 */
	Time getTime(int valueIndex) throws GdbcSqlException {
		Time timeValue=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getTime:  getting Time for value #: " + valueIndex);
		}
		try {
			timeValue=m_jdbcRs.getTime(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting Time from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getTime()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return timeValue;
	}

	/** @see GdbcResultSet#getObject(int) */
	@Override
	public Object getObject(int valueIndex) throws GdbcSqlException {
		Object obj=null;
		if (m_gdbcConn.m_bIsDebugResultsValues) {
			LOG.debug("getObject:  getting Object for value #: " + valueIndex);
		}
		try {
			// The driver picks the Java type from the column's SQL type, and SQL NULL comes back
			// as null.
			obj=m_jdbcRs.getObject(valueIndex);
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error getting Object value from result set for column '"
				+ valueIndex + "' for statement '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getObject()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		return obj;
	}

	//	**************************************************************************
	//		Metadata fetcher
	//	**************************************************************************

	/** @see GdbcResultSet#getMetaData() */
	@Override
	public GdbcResultSetMetaData getMetaData() throws GdbcSqlException {
		return getMetaData(false);
	}

	/** @see GdbcResultSet#getMetaData(boolean) */
	@Override
	public GdbcResultSetMetaData getMetaData(boolean bIgnoreUnsupportedTypes) throws GdbcSqlException {
		int valueIndex=0;
		ResultSetMetaData jdbcMetadata=null;
		if (m_gdbcConn.m_bIsDebugResults) {
			LOG.debug("getMetaData:  getting metadata for result set: " + m_sSqlStmt);
		}
		try {
			// m_jdbcRs is null both after close() and for a result set built from a null driver
			// result set, so both cases land here. The exception carries no cause, codes or
			// connection.
			if (m_jdbcRs == null) {
				String sMsg = "Error using a closed result set";
				throw GdbcSqlException.createGdbcSqlException("JResultSet.getMetaData()", sMsg, null, null, null);
			}
			jdbcMetadata = m_jdbcRs.getMetaData();
			if (m_gdbcConn.m_bIsDebugSqlWarnings) JConnection.displaySqlWarnings(this, m_jdbcRs.getWarnings());
		} catch (SQLException e) {
			String sMsg = "Error acquiring result set metadata for '"
				+ m_sSqlStmt + "':"
				+ GdbcConnectionFactory.m_sNewline;
			throw GdbcSqlException.createGdbcSqlException("JResultSet.getMetaData()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn);
		}
		// Each call builds a new metadata object and replaces the cached one. The
		// bIgnoreUnsupportedTypes setting of the last call is therefore what the stream and LOB
		// fetchers use later.
		m_gdbcMetadata=new JResultSetMetaData(jdbcMetadata, this, m_gdbcConn, bIgnoreUnsupportedTypes);
		return m_gdbcMetadata;
	}
}
