package norrabex.gdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.msg.OmniLogger;

/**
 * Rows come from the owning statement's row retriever, not from the JDBC result set. The JDBC
 * result set is used only for metadata, warnings and close.
 */
class TResultSet implements GdbcResultSet {

	// logging variable
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(TResultSet.class);

    private TStatement m_gdbcStmt = null;
    private ResultSet  m_jdbcRs = null;
    private JResultSetMetaData m_gdbcMetadata = null;
    private JConnection m_gdbcConn = null;
    private String m_sSqlStmt = null;
    
    // records whether the result set is empty or not. a result set is empty when no JDBC result set
    // was passed in, or when a retrieval was interrupted.
    private boolean m_bEmptyResultSet = false;
    
    // the data row most recently returned by the row retriever; the get methods read their values from it.
    private DataRow m_currentDataRow = null;

    /**
     * Constructor that creates a result set from a JDBC result set.
     *
     * @param rs a JDBC result set, or null for an empty result set.
     */
    TResultSet( ResultSet rs, TStatement gdbcStmt) {
	m_jdbcRs = rs;
	m_gdbcStmt = gdbcStmt;
	// The statement must not be null. The connection is kept here and close() does not clear it,
	// so the debug checks at the top of each method still work after close.
	m_gdbcConn = m_gdbcStmt.getJConnection();
	m_sSqlStmt = m_gdbcStmt.getSqlString();
	
	// if the passed in JDBC result set is null, it indicates an empty result set
	if( m_jdbcRs == null) {
	    m_bEmptyResultSet = true;
	}
    }

    /**
     * Returns false without touching the retriever when the result set is empty. When it returns
     * false, the previously stored data row is left in place and the get methods still read it.
     */
    public boolean next() throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResults ) {
	    LOG.debug( "next:  getting next row for: " + m_sSqlStmt);
	}

	Row row = null;
	try {
		// The retriever is looked up on the statement at every call. If the statement executes
		// again, this result set reads from the new retriever.
		if( !m_bEmptyResultSet ) {
			row = m_gdbcStmt.getRetriever().getNextRow();
		}		
	}
	catch (InterruptedException e) {
		// treat an interrupted retrieval like an empty result set
		LOG.logError("TResultSet.next was interrupted; reason:" + e.getMessage());
		// keep the interrupt status so callers can detect the interruption
		Thread.currentThread().interrupt();
		// The flag stays set, so every later call returns false without asking the retriever
		// again.
		m_bEmptyResultSet = true;
	}

	// check if a null row was returned which indicates there are no more rows (either because an empty result
	// set was returned, or there were no more rows to return), or check if a row was returned that was not
	// the expected data format
	if (row == null) {
		// a row of null signifies that there are no more rows in the retrieval or an empty result set
		return false;
	}
	else if (row instanceof DataRow) {
		// good.  got a data row as expected.  store pointer to the data row for later use in the
		// various get methods (getCharacter(), getLong(), etc.)
		m_currentDataRow = (DataRow)row;
	}
	else {
		// uh-oh. we got a row but wasn't a data row.  this is bad
		throw new RuntimeException("TResultSet.next encountered a row that was not a data row");	
	}

	return true;
    }
    
    public boolean isFirst() throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResults ) {
	    LOG.debug( "isFirst:  checking if first row for: " + m_sSqlStmt);
	}
	
	throw new RuntimeException("The TResultSet.isFirst method is not currently supported");
    }

    public boolean isAfterLast() throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResults ) {
	    LOG.debug( "isAfterLast:  checking if after last row for: " + m_sSqlStmt);
	}
	
	throw new RuntimeException("The TResultSet.isAfterLast method is not currently supported");
    }

    public GdbcStatement getGdbcStatement() {
	return m_gdbcStmt;
    }
    
    JStatement getStatement() {
	return m_gdbcStmt;
    }

    public String getSqlString() {
	return m_sSqlStmt;
    }
    
    /**
     * Every field except the connection is cleared in the finally block. The result set counts as
     * closed even if the JDBC close throws.
     */
    public void close() throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResults || m_gdbcConn.m_bIsDebugStatements ) {
	    LOG.debug( "close:  closing result set for: " + m_sSqlStmt);
	}

	try {
	    if( m_jdbcRs != null ) {
		if( m_gdbcConn.m_bIsDebugSqlWarnings ) {
		    // Warnings are read before closing because JDBC getWarnings throws on a closed result
		    // set.
		    JConnection.displaySqlWarnings( this, m_jdbcRs.getWarnings() );
		}
		
		m_jdbcRs.close();
	    }
	}
	catch( SQLException e ) {
	    String sMsg = "Error closing result set for statement '" + m_sSqlStmt +
		"':" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException( "JResultSet.close()", sMsg, e,
		    	m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn );
	}
	finally {
	    // A null JDBC result set is what getMetaData checks to detect a closed result set.
	    m_jdbcRs = null;
	    m_gdbcStmt = null;
	    m_gdbcMetadata = null;
	    m_sSqlStmt = null;
	}
    }

    /*************************************************************************
	Low-level methods
    *************************************************************************/
    public String getCharacter( int valueIndex ) throws GdbcSqlException {
	String sValue = null;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getCharacter:  getting string for value #: " + valueIndex );
	}
	
    // Reads from the row stored by the last successful next(). Before that, the row is null. The
    // cast throws ClassCastException when the column holds a value other than a string column
    // value.
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

    StringColumnValue strValue = (StringColumnValue) colValue;
    sValue = strValue.getColumnValueString();

	return sValue;
    }


    public GdbcReader getCharacterStream( int valueIndex ) throws GdbcSqlException {

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getCharacterStream:  getting character stream for value #: " + valueIndex );
	}

	throw new RuntimeException("The TResultSet.getCharacterStream method is not currently supported");
    }


    public GdbcReader getCharacterStream(int valueIndex, int nJdbcType) throws GdbcSqlException {

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getCharacterStream:  getting character stream for value #: " + valueIndex );
	}

	throw new RuntimeException("The TResultSet.getCharacterStream method is not currently supported");
    }


    public GdbcClob getClob(int valueIndex) throws GdbcSqlException {

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getClob:  getting clob for value #: " + valueIndex );
	}

	throw new RuntimeException("The TResultSet.getClob method is not currently supported");
    }


    public byte[] getBinary( int valueIndex ) throws GdbcSqlException {
	
	byte[] baValue = null;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getBinary:  getting binary for value #: " + valueIndex);
	}
	
    // Binary columns must hold a byte array column value. A string column value fails this cast.
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);
    ByteArrayColumnValue byteColValue = (ByteArrayColumnValue) colValue;
    baValue = byteColValue.getColumnValue();

	return baValue;
    }


    public GdbcInputStream getBinaryStream( int valueIndex )  throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getBinaryStream:  getting binary stream for value #: " + valueIndex);
	}

	throw new RuntimeException("The TResultSet.getBinaryStream method is not currently supported");
    }

    
    public GdbcInputStream getBinaryStream(int valueIndex, int nJdbcType) throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getBinaryStream:  getting binary stream for value #: " + valueIndex);
	}

	throw new RuntimeException("The TResultSet.getBinaryStream method is not currently supported");
    }


    public GdbcBlob getBlob(int valueIndex) throws GdbcSqlException {
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getBlob:  getting blob for value #: " + valueIndex );
	}

	throw new RuntimeException("The TResultSet.getBlob method is not currently supported");
    }


    public double getDouble( int valueIndex ) throws GdbcSqlException {

	double dblValue = 0;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getDouble:  getting double for value #: " + valueIndex);
	}
	
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

    StringColumnValue strValue = (StringColumnValue) colValue;
    // The double is derived from the string column value rather than stored as a number.
    dblValue = strValue.getColumnValueDouble();

	return dblValue;
    }


    public long getLong(int valueIndex) throws GdbcSqlException {

	long longValue = 0;

		if( m_gdbcConn.m_bIsDebugResultsValues ) {
		    LOG.debug("getLong:  getting long for value #: " + valueIndex);
		}
		
		ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

		StringColumnValue strValue = (StringColumnValue) colValue;
		longValue = strValue.getColumnValueLong();
	
		return longValue;
    }

    public BigDecimal getDecimal( int valueIndex ) throws GdbcSqlException {

	BigDecimal bdValue = null;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getDecimal:  getting decimal for value #: " + valueIndex);
	}
	
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

    StringColumnValue strValue = (StringColumnValue) colValue;
    bdValue = strValue.getColumnValueBigDecimal();

	return bdValue;
    }


    public GdbcTimestamp getTimestamp( int valueIndex ) throws GdbcSqlException {
	
	GdbcTimestamp gdbcTs = null;
	String sValue = null;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getTimestamp:  getting timestamp for value #: " + valueIndex);
	}
	
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

    StringColumnValue strValue = (StringColumnValue) colValue;
    sValue = strValue.getColumnValueString();
	// The timestamp is parsed from the column's string form, so the string must match what
	// parseGdbcTimestamp accepts.
	gdbcTs = GdbcTimestamp.parseGdbcTimestamp( sValue );

	return gdbcTs;
    }


    public boolean getBoolean(int valueIndex) throws GdbcSqlException {

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getBoolean:  getting boolean for value #: " + valueIndex);
	}
	
	throw new RuntimeException("The TResultSet.getBoolean method is not currently supported");
    }
    

    byte getByte( int valueIndex ) throws GdbcSqlException {
	
	byte byValue = (byte) 0;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getByte:  getting byte for value #: " + valueIndex);
	}
	
    ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);
    ByteArrayColumnValue byteColValue = (ByteArrayColumnValue) colValue;
    byte[] byteArray = byteColValue.getColumnValue();

	// get the first byte in the byte buffer
	byValue = byteArray[0] ;

	return byValue;
    }

    
    float getFloat( int valueIndex ) throws GdbcSqlException {
	
	float floatValue = 0;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getFloat:  getting Float for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	// Narrowing to float rounds the value: 0.1 becomes about 0.10000000149. Values beyond
	// Float.MAX_VALUE become infinity.
	floatValue = (float) strValue.getColumnValueDouble();
	
	return floatValue;
    }


    public int getInt( int valueIndex ) throws GdbcSqlException {
	
	int intValue = 0;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getInt:  getting Int for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	// The cast keeps only the low 32 bits: 2147483648 becomes -2147483648, and 4294967297 becomes
	// 1.
	intValue = (int)strValue.getColumnValueLong();
	
	return intValue;
    }

    public short getShort( int valueIndex ) throws GdbcSqlException {
	
	short shortValue = 0;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getShort:  getting Short for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	// The cast keeps only the low 16 bits: 32768 becomes -32768, and 65537 becomes 1.
	shortValue = (short) strValue.getColumnValueLong();
	
	return shortValue;
    }


    Date getDate( int valueIndex ) throws GdbcSqlException {

	Date dateValue = null;
	String sValue = null;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getDate:  getting Date for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	sValue = strValue.getColumnValueString();
	// Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws IllegalArgumentException for
	// anything else.
	dateValue = Date.valueOf( sValue );
	
	return dateValue;
    }


    Time getTime( int valueIndex ) throws GdbcSqlException {
	
	Time timeValue= null;
	String sValue = null;

	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getTime:  getting Time for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	sValue = strValue.getColumnValueString();
	// Time.valueOf accepts only the hh:mm:ss form and throws IllegalArgumentException for anything
	// else.
	timeValue = Time.valueOf( sValue );
	
	return timeValue;
    }


    public Object getObject( int valueIndex ) throws GdbcSqlException {
	
	Object obj = null;
	String sValue = null;
	
	if( m_gdbcConn.m_bIsDebugResultsValues ) {
	    LOG.debug("getObject:  getting Object for value #: " + valueIndex);
	}
	
	ColumnValue colValue = m_currentDataRow.getColumnValue(valueIndex, DataRow.COL_VALUE_NEW);

	StringColumnValue strValue = (StringColumnValue) colValue;
	sValue = strValue.getColumnValueString();
	// Whatever the column type, the object returned is always the column's string value.
	obj = sValue;
	
	return obj;
    }

    /*************************************************************************
	Public high-level methods
    *************************************************************************/
    public GdbcResultSetMetaData getMetaData() throws GdbcSqlException {
	// By default, unsupported column types are not ignored.
	return getMetaData( false );
    }

    /**
     * Returns the metadata for this result set. An overload that passes bIgnoreUnsupportedTypes on to the
     * created metadata object.
     * 
     * @return the metadata of the underlying JDBC result set.
     * @throws GdbcSqlException thrown if a database error occurs or the result set is closed.
     */
    public GdbcResultSetMetaData getMetaData( boolean bIgnoreUnsupportedTypes ) throws GdbcSqlException {
	
	int valueIndex = 0;
	ResultSetMetaData jdbcMetadata = null;
	
	if( m_gdbcConn.m_bIsDebugResults ) {
	    LOG.debug("getMetaData:  getting metadata for result set: " + m_sSqlStmt);
	}
	
	try {
	    // The JDBC result set is null both after close() and for a result set built without one.
	    // Both cases raise this error.
	    if( m_jdbcRs == null ) {
		String sMsg = "Error using a closed result set";
		throw GdbcSqlException.createGdbcSqlException( "JResultSet.getMetaData()", sMsg, null, null, null );
	    }
	    jdbcMetadata = m_jdbcRs.getMetaData();
	
	    if( m_gdbcConn.m_bIsDebugSqlWarnings ) {
		JConnection.displaySqlWarnings( this, m_jdbcRs.getWarnings() );
	    }
	}
	catch( SQLException e ) {
	    String sMsg = "Error acquiring result set metadata for '" + m_sSqlStmt +
		"':" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException( "JResultSet.getMetaData()", sMsg, e, m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn );
	}
	
	// send in null for the jdbc result set because no row values are read through this meta data
	m_gdbcMetadata = new JResultSetMetaData( jdbcMetadata, null, m_gdbcConn, bIgnoreUnsupportedTypes );
	
	// Each call builds a new metadata object and replaces the one kept from the previous call.
	return m_gdbcMetadata;
    }
}
