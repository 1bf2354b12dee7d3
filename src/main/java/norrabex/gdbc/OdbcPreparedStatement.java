package norrabex.gdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;
import norrabex.util.ByteArrayUtil;

/**
 * This class implements GdbcPreparedStatement interface.
 *
 */
class OdbcPreparedStatement extends OdbcStatement implements GdbcPreparedStatement {
    private final static OmniLogger LOG = OmniLogger.getOmniLogger(OdbcPreparedStatement.class);

    private PreparedStatement m_jdbcPStmt = null;  //the embedded JDBC prepared statement
    /**
     * The value is -1 until OdbcPrepareStatement assigns it, and it is reset to -1 by ODBCclose()
     * and update().
     */
    private int m_nStmtRefNum = -1;  ///< ODBC statement reference number
    /**
     * This is null until OdbcPrepareStatement runs, then holds one string per parameter, with slot
     * i holding parameter i+1.
     */
    private String m_arrParamValues[] = null;  ///< ODBC parameter values passed to execute()
    
    /**
     * Constructor.
     * @param odbcConn OdbcConnection object
     * @param sStmt SQL string for this statement
     * @param type Statement type flag
     * @param connObservable Connection observable; when notify() fires the statement closes
     * @param nStmtNum Application supplied statement sequence number
     * @throws GdbcSqlException on error
     */
    OdbcPreparedStatement(OdbcConnection odbcConn, String sStmt, int type, Observable connObservable, long nStmtNum) throws GdbcSqlException {
        super(nStmtNum);
        m_odbcConn = odbcConn;
        // m_odbcConn and m_OdbcMap must be set before createOdbcPreparedStatement runs, since
        // preparation calls sqlPrepare through m_OdbcMap.
        m_OdbcMap = m_odbcConn.getOdbcInterface();
        m_sSubclassName = "OdbcPreparedStatement";
        // super.setSql is called directly because this class's setSql override always throws. The
        // SQL string must be in place before createOdbcPreparedStatement prepares it.
        super.setSql(sStmt, type);
        m_connObservable = connObservable;
        // Registration lets a connection close reach this statement through update().
        m_connObservable.addObserver(this);
        createOdbcPreparedStatement();
        if (m_odbcConn.m_bDebugStatementsFlag) {
            LOG.debug("OdbcPreparedStatement constructor: Created statement #" + this.m_nStatementNumber + " for connection id #" + odbcConn.getConnectionID());
        }
     }
 
    /**
     * Overrides setSql for prepared statements.  SQL string can not be changed for prepared statements.
     * @param sStmt New SQL string for statement
     * @param type Statement type flag
     * @throws GdbcSqlException always
     */
    @Override public void setSql(String sStmt, int type) throws GdbcSqlException {
        String sMsg = "SQL string can not be changed in a prepared statement:  '" + sStmt + "'";
        throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setSql(String,int)", sMsg, null, null, m_odbcConn);
    }
   
    /**
     * @return True if this statement was connected to a database and not closed, otherwise false
     */
    @Override public boolean isOpen() {return m_nStmtRefNum != -1 || m_connOpen;}

    /**
     * Only displays pending JDBC warnings; the stored ODBC parameter values are left unchanged.
     * @throws GdbcSqlException on error
     */
    @Override public void clearParameters() throws GdbcSqlException {                                       //    clearParameters(void)
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("clearParameters:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", clearing parameters for '" + m_sSqlString + "'");}

           {
	    // Because m_arrParamValues is untouched, the next ODBCexecuteUpdate resends the values
	    // last set.
	    try {
					if (m_odbcConn.m_bDebugSqlWarningsFlag) {
					      JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } //...Display warnings, if any
				    } catch (SQLException e) {
	        		String sMsg = "Error clearing parameters for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
				throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.clearParameters()", sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
	}
	return; }

  /* Set the parameter value as a String
   *
   * @param paramIndex parameter id (starting with parameter 1)
   * @param sValue value to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setCharacter (int paramIndex, String sValue) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setCharacter:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + sValue + "' for parameter #'" + paramIndex); }

	// Only the upper bound is checked, so an index below 1 reaches the array write and raises
	// ArrayIndexOutOfBoundsException instead of GdbcSqlException. A null sValue is stored as null.
	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setCharacter(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setCharacter()", sMsg, null, null, m_odbcConn); }

	m_arrParamValues[paramIndex-1] = sValue;
    	return; }

  /* Set the parameter value as a String holding Unicode data
   *
   * @param paramIndex parameter id (starting with parameter 1)
   * @param sValue value to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setNCharacter (int paramIndex, String sValue) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setCharacter:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + sValue + "' for parameter #'" + paramIndex); }

	// This always throws after logging. No parameter slot changes, so any value set earlier for
	// paramIndex remains.
	String sMsg = "Unsupported Unicode string data type for input binding of column '" + paramIndex + "' of statement '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;
	throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setNCharacter(int paramIndex, String sValue)", sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }

  /* Set the parameter value as a byte array
   *
   * @param paramIndex parameter id (starting with parameter 1)
   * @param ba byte array object to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
   @Override public void setBinary (int paramIndex, byte[] ba) throws GdbcSqlException {
   if (m_odbcConn.m_bDebugStatementsFlag) {
           // The hex dump is built only when statement debugging is on, so ordinary calls do no
           // conversion work.
           StringBuffer sb = new StringBuffer();
           GdbcDatabaseTypes.convertBytesToHex(ba, sb);
           LOG.debug("setBinary:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + sb.toString() + "' for parameter #'" + paramIndex); }
        
	// The bytes go as two hex digits each, the text form that ODBC converts character data to
	// binary from. A null ba is stored as null.
	setCharacter(paramIndex, (ba == null) ? null : ByteArrayUtil.byteArrayToHexString(ba, 0, ba.length));
	return; }


  @Override public void setClob(int parameterIndex, GdbcClob clob) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setClob:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", ' for parameter #'" + parameterIndex); }

	// This always throws, and the clob argument is never read.
	String sMsg = "Clob data type not supported:  column '" + parameterIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setClob()", sMsg, null, null, m_odbcConn); }

 @Override public void setBlob (int parameterIndex, GdbcBlob blob) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setBlob:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", ' for parameter #'" + parameterIndex); }

	// This always throws, and the blob argument is never read.
	String sMsg = "Blob data type not supported:  column '" + parameterIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setBlob()", sMsg, null, null, m_odbcConn); }

  /**
   * Set parameter value as a long.
   * @param paramIndex parameter id (starting with parameter 1)
   * @param l value to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setLong (int paramIndex, long l) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setLong:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + l + "' for parameter #'" + paramIndex); }

	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setLong(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setLong()", sMsg, null, null, m_odbcConn); }

	// The value is stored as decimal text, e.g. -42L becomes "-42", because the parameter array
	// holds only strings.
	m_arrParamValues[paramIndex-1] = Long.toString(l);
    return; }

  /**
   * Set parameter value as a Double
   * @param paramIndex parameter id (starting with parameter 1)
   * @param dbl value to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setDouble (int paramIndex, double dbl) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setDouble:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + dbl + "' for parameter #'" + paramIndex); }

	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setDouble(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setDouble()", sMsg, null, null, m_odbcConn); }

	m_arrParamValues[paramIndex-1] = Double.toString(dbl);
    return; }

  @Override public void setDecimal (int paramIndex, BigDecimal bd) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setDecimal:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + bd + "' for parameter #'" + paramIndex); }
	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setDecimal(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setDecimal()", sMsg, null, null, m_odbcConn); }

	// BigDecimal.toString() can use exponent notation: new BigDecimal("1E+3") is stored as "1E+3",
	// not "1000". A null bd throws NullPointerException here, after the index check.
	m_arrParamValues[paramIndex-1] = bd.toString();
     	return; }

  @Override public void setCharacterStream (int paramIndex, Reader rdr, int length) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setCharacterStream:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + rdr + "' for parameter #'" + paramIndex + "' + length '" + length + "'"); }

	try {
		m_jdbcPStmt.setCharacterStream(paramIndex, rdr, length);
		if (m_odbcConn.m_bDebugSqlWarningsFlag) {
			JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); }}
	catch (SQLException e) {
		String sMsg = "Error setting character stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setCharacterStream()", sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
	return; }
  
  @Override public void setNCharacterStream (int paramIndex, Reader rdr, int length) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setNCharacterStream:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + rdr + "' for parameter #'" + paramIndex + "' + length '" + length + "'"); }

	// This always throws, and the reader is neither read nor closed here.
	String sMsg = "Unsupported Unicode character streamg data type for input binding of column '" + paramIndex + "' of statement '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;
	throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setNCharacterStream(int paramIndex, Reader rdr, int length)", sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
  
  @Override public void setBinaryStream (int paramIndex, InputStream istream, int length) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setBinaryStream:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + istream + "' for parameter #'" + paramIndex + "' + length '" + length + "'"); }

	try {
		m_jdbcPStmt.setBinaryStream(paramIndex, istream, length);
		if (m_odbcConn.m_bDebugSqlWarningsFlag) {
			JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); }}
	catch (SQLException e) {
		String sMsg = "Error setting binary stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setBinaryStream()", sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
	return; }

  @Override public void setBinaryStream (int paramIndex, InputStream istream) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setBinaryStream:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + istream + "' for parameter #'" + paramIndex); }

	try {
		m_jdbcPStmt.setBinaryStream(paramIndex, istream);
		if (m_odbcConn.m_bDebugSqlWarningsFlag) {
			JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); }}
	catch (SQLException e) {
		String sMsg = "Error setting binary stream for column '" + paramIndex + "' for statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setBinaryStream()", sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
	return; }
  
  @Override public void setTimestamp(int paramIndex, GdbcTimestamp ts) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setTimestamp:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + ts + "' for parameter #'" + paramIndex); }

	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setTimestamp(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setTimestamp()", sMsg, null, null, m_odbcConn); }

	m_arrParamValues[paramIndex-1] = (ts == null) ? null : ts.toString();
     	return; }

  @Override public void setNull(int paramIndex, int jdbcType) throws GdbcSqlException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		// The cast to short narrows the type code only for the name lookup; setNull still receives
		// the full int.
		LOG.debug("setNull:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", parameter #'" + paramIndex + " to jdbcType " + m_odbcConn.getDatabaseTypes().getStringFromJdbcType((short)jdbcType)); }

	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setNull(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setNull()", sMsg, null, null, m_odbcConn); }

	m_arrParamValues[paramIndex-1] = null;
	return; }
  
  @Override public void setOtherNull(int paramIndex,  short otherType) throws GdbcSqlException {
	  GdbcDatabaseTypes gdbcTypes = m_odbcConn.getDatabaseTypes();
	  if (m_odbcConn.m_bDebugStatementsFlag) {
		  LOG.debug("Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", setOtherNull:  parameter #'" + paramIndex + " to other subtype " + gdbcTypes.getStringFromOtherSubtype(otherType)); }

	  // The database-specific subtype is mapped to a JDBC type code first, because setNull
	  // takes only JDBC type codes.
	  setNull(paramIndex, gdbcTypes.getBestJdbcTypeForOther(otherType));
	  return; }

  @Override public void setBoolean(int paramIndex, boolean b) throws GdbcSqlException {                        //    setBoolean(int, boolean)
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setBoolean:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + b + "' for parameter #'" + paramIndex); }

	// ODBC converts the character values "1" and "0" to a bit.
	setInt(paramIndex, b ? 1 : 0);
	return; }


 /**
   * Set the parameter value as a single floating point value.
   *
   * @param paramIndex parameter id (starting with parameter 1)
   * @param fl value to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setFloat (int paramIndex, float fl) throws GdbcSqlException {                  //    setFloat(int, float)
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setFloat:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + fl + "' for parameter #'" + paramIndex); }
	
	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setFloat(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setFloat()", sMsg, null, null, m_odbcConn); }

	m_arrParamValues[paramIndex-1] = Float.toString(fl);
    return; }

  /**
   * Set the parameter value as an int.
   * @param paramIndex parameter id (starting with parameter 1)
   * @param iValue to use for 'paramIndex'
   * @throws GdbcSqlException on error
   */
  @Override public void setInt (int paramIndex, int iValue) throws GdbcSqlException {                       //    setInt(int, int)
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("setInt:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + iValue + "' for parameter #'" + paramIndex); }

	if (paramIndex > m_arrParamValues.length) {
		String sMsg = "Invalid parameter index value for setInt(): paramIndex = " + paramIndex + " max value is = " + m_arrParamValues.length;
		throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setInt()", sMsg, null, null, m_odbcConn); }

	// This uses the same text form as setLong: 7 becomes "7" and -1 becomes "-1".
	m_arrParamValues[paramIndex-1] = Integer.toString(iValue);
     return; }

 @Override public void setOther (int paramIndex, String sValue, short otherType)throws GdbcSqlException {
	 GdbcDatabaseTypes gdbcTypes = m_odbcConn.getDatabaseTypes();
	 if (m_odbcConn.m_bDebugStatementsFlag) {
	     LOG.debug("setOther:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", '" + sValue + "' for parameter #'" + paramIndex + "' database data type '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "'"); }

	 // This always throws, and sValue is never bound.
	 String sMsg = "Unsupported OTHER data type for input binding of column '" + paramIndex + "' database data type of '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "' of statement '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;
	 throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setOther(int,String,short)", sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }

 @Override public void setOther (int paramIndex, Reader rdr, int length, short otherType) throws GdbcSqlException {
	 GdbcDatabaseTypes gdbcTypes = m_odbcConn.getDatabaseTypes();
	 if (m_odbcConn.m_bDebugStatementsFlag) {
	     LOG.debug("setOther:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", Reader character stream of length '" + length + "' for parameter #'" + paramIndex + "' database data type '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "'"); }

	 // This always throws, and the reader is neither read nor closed here.
	 String sMsg = "Unsupported OTHER data type for input binding of column '" + paramIndex + "' database data type of '" + gdbcTypes.getStringFromOtherSubtype(otherType) + "' of statement '" + m_sSqlString + "'" + GdbcConnectionFactory.m_sNewline;
	 throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.setOther(int,Reader,int,short)", sMsg, null, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }

 @Override public GdbcClob getEmptyClob() throws GdbcSqlException {
	 if (m_odbcConn.m_bDebugStatementsFlag) {
		 LOG.debug("setEmptyClob:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber); }

	 // This always throws, so this statement type never hands out an empty Clob.
	 String sMsg = "Clob data type not supported for this database & statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	 throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyClob()", sMsg, null, null, m_odbcConn); }

 @Override public GdbcClob getEmptyClob(String sDbmsType) throws GdbcSqlException {
	 if (m_odbcConn.m_bDebugStatementsFlag) {
		 LOG.debug("setEmptyClob: database type " + sDbmsType + " Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber); }

	 String sMsg = "Clob data type not supported for this database & statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	 throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyClob(String)", sMsg, null, null, m_odbcConn); }

 @Override public GdbcBlob getEmptyBlob() throws GdbcSqlException {
	 if (m_odbcConn.m_bDebugStatementsFlag) {
         LOG.debug("setEmptyBlob:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber); }

	 // This always throws, so this statement type never hands out an empty Blob.
	 String sMsg = "Blob data type not supported for this database & statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	 throw GdbcSqlException.createGdbcSqlException("JPreparedStatement.getEmptyBlob()", sMsg, null, null, m_odbcConn); }

  @Override int ODBCexecuteUpdate() throws SQLException {
		int nRetCode = 0;
		int nRowCount = 0;
		try {
			int[] nCount = new int[1];
		   	 	// The array is passed as it stands, so values from an earlier execution are sent
		   	 	// again unless a setter replaced them. Of the setters in this class, only
		   	 	// setCharacter, setBinary, setLong, setDecimal, setInt, setDouble, setFloat,
		   	 	// setTimestamp, setBoolean, setNull and setOtherNull write it. nCount is a one-slot
		   	 	// out-parameter that receives the row count.
		   	 	nRetCode = m_OdbcMap.sqlExecute(m_nStmtRefNum, m_arrParamValues, nCount);
		   	 	nRowCount = nCount[0];
		} catch (Exception ex) {
	  		// This is called before building the SQLException, which is built from m_sMessage,
	  		// m_sSqlState and m_nNativeError. The caught exception is not chained into it.
	  		getOdbcErrorInfo();
	 		throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
		}
		// Only a negative return code is an error; zero and positive codes fall through and return
		// the row count.
		if (nRetCode < 0) {
			getOdbcErrorInfo();
	 		throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
		}
	return nRowCount; }  //...return updated row count

  int JDBCgetUpdateCount() throws SQLException {
    int count = m_jdbcPStmt.getUpdateCount();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } // end if
    return count; }

  ResultSet JDBCexecuteQuery() throws SQLException {                                     //    JDBCexecuteQuery(void)
    ResultSet jdbcRs = m_jdbcPStmt.executeQuery();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } // end if
    return jdbcRs; }

  /**
   * Make a best effort to cancel a statement that is currently executing
   * @throws SQLException on error
   */
  void JDBCcancel() throws SQLException {                                                  //    cancel(void)
    m_jdbcPStmt.cancel();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } // end if
    return; }

  /**
   * Add to statement's batch
   * @throws SQLException on error
   */
  void JDBCaddBatch() throws SQLException {
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("JDBCaddBatch:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", jdbc addBatch() for '" + m_sSqlString + "'"); }
	m_jdbcPStmt.addBatch();
	if (m_odbcConn.m_bDebugSqlWarningsFlag) {
		JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); }
	return; }

  /**
   * Clear all statements scheduled for this statement's batch
   * @throws SQLException on error
   */
  void JDBCclearBatch() throws SQLException {
    m_jdbcPStmt.clearBatch();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } //...Display warnings, if any
    return; }

  /**
   * Submit a batch of commands to the database for execution.
   *
   * @return an array of update counts containing one element for each command in the batch
   * @throws SQLException on error
   */
  int[] JDBCexecuteBatch() throws SQLException {                                                         //    executeBatch(void)
    int[] returnCodes = m_jdbcPStmt.executeBatch();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); }
    return returnCodes; }

  /**
   * Set statement fetch size on the JDBC statement
   * @param nFetchSize The new fetch size (number of rows)
   * @throws SQLException on error
   */
  void JDBCsetFetchSize(int nFetchSize) throws SQLException {
    m_jdbcPStmt.setFetchSize(nFetchSize);
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } //...Display warnings, if any
    return; }

  int JDBCgetFetchSize() throws SQLException {                                                      //    getFetchSize(void)
    int nSize = m_jdbcPStmt.getFetchSize();
    if (m_odbcConn.m_bDebugSqlWarningsFlag) {
          JConnection.displaySqlWarnings(this, m_jdbcPStmt.getWarnings()); } //...Display warnings, if any
    return nSize; }

  @Override void ODBCclose() throws SQLException {                                          //    close(void)
	int nRetCode = 0;
	try {
		 nRetCode = m_OdbcMap.closeStmt(m_nStmtRefNum);
	} catch (Exception ex) {
	  	getOdbcErrorInfo();
	  	throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
	} finally {
		m_connOpen = false;
		m_nStmtRefNum = -1; } //...= -1 to indicate statement closed
	if (nRetCode < 0) {
		getOdbcErrorInfo();
	  	throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
	}
	return; }

  /**
   * Observable Update method for Observer interface.  This only gets called when the connection is being closed.
   * @param connObservable Connection that is closing
   * @param action Boolean true if connection is going away and all connection resources will be destroyed later; if true then just tag resources dead and return, if false then call close() to cleanly disconnect all statements
   */
  @Override public void update(Observable connObservable, Object action) {                               //    update(java.util.Observable, java.lang.Object)
	if (m_odbcConn.m_bDebugStatementsFlag) {
		LOG.debug("update:  Connection id #" + this.m_nSavedConnectionID + ", statement #" + this.m_nStatementNumber + ", Closing statement due to connection close: " + m_sSqlString); }

	try {
		// action must be a non-null Boolean. Anything else raises ClassCastException or
		// NullPointerException out of update(), because only GdbcSqlException is caught below.
		Boolean bIgnoreCloses = (Boolean)action;

		if (bIgnoreCloses) {    //...If connection is being closed and won't be reopened, don't close the statement, just delete the JDBC statement references so that Garbage Collection can destroy it.
			// closeStmt is never called in this branch; the statement is only detached from the
			// connection and marked closed.
			m_jdbcPStmt = null;
			m_nBatchedStmtCnt = 0;
			m_naBatchExecuteRc = new int[0];
    	// Deregistering stops further notifications and drops the observable's reference to this
    	// statement.
    	m_connObservable.deleteObserver(this);
    	m_connOpen = false;
 	     	m_nStmtRefNum = -1; } //...= -1 to indicate statement closed
		else { //...Call normal close processing
			close(); }}

	// These exceptions can't be thrown on an Observer update, since applications woudn't know what to do with them.
	catch (GdbcSqlException e) {
   		// Do nothing
	}
    return; }

  void createOdbcPreparedStatement() throws GdbcSqlException {
	 try {
	    	    OdbcPrepareStatement(); }
	     catch (SQLException e) {
	     String sMsg = "Error preparing statement '" + m_sSqlString + "':" + GdbcConnectionFactory.m_sNewline;
	     // The SQLException is wrapped with the connection's database message codes, so the
	     // constructor's callers see only GdbcSqlException.
	     throw GdbcSqlException.createGdbcSqlException("OdbcPreparedStatement.createJdbcPreparedStatement()", sMsg, e, m_odbcConn.getDatabaseMessageCodes(), m_odbcConn); }
	 return; }

  void OdbcPrepareStatement() throws SQLException {
	    int nRetCode = 0;
	    int[] nPrepInfo = null;
	    try {
		    nPrepInfo = new int[2];  //...[0] = statement reference number, [1] = number of parameters
		    nRetCode = m_OdbcMap.sqlPrepare(m_sSqlString, nPrepInfo);
		    // The reference number and parameter array are assigned before nRetCode is checked, so
		    // on a negative return they still take whatever sqlPrepare left in nPrepInfo. Java
		    // starts both slots of a new int array at 0.
		    m_nStmtRefNum = nPrepInfo[0];
		    int nNumParams = nPrepInfo[1];
		    // The array length fixes the valid index range for the text setters. If sqlPrepare
		    // reports 2 parameters, indexes 1 and 2 map to slots 0 and 1, and index 3 is rejected.
		    // Slots stay null until a setter fills them.
		    m_arrParamValues = new String[nNumParams];
	    } catch (Exception ex) {
		  getOdbcErrorInfo();
		  throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
	    }
	    if (nRetCode < 0) {
		    getOdbcErrorInfo();
		    throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
	    }
	 return; }

} //...end class OdbcPreparedStatement
