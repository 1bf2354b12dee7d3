/*
 * Holds the driver exception and connection for a failed row or batch statement and answers
 * message, duplicate-key and timeout queries from them, choosing per-statement or exception-wide
 * answers by driver type and batch index. A null exception yields an empty message and false for
 * both checks.
 */
package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;

class SqlRowError {
	
	private final GdbcSqlException m_gdbcEx;
	private final GdbcConnection m_gdbcConn;
	/**
	 * The value -1 from the single-statement constructor marks no batch index; any value above -1
	 * counts as an index.
	 */
	private final int m_numBatchStmt;

	SqlRowError(GdbcConnection gdbcConn, GdbcSqlException gdbcEx) {
		m_gdbcEx = gdbcEx;
		m_gdbcConn = gdbcConn;
		m_numBatchStmt = -1; // not valid
	}
	
	/**
	 * numBatchStmt picks the statement inside the batch exception; passing -1 makes this behave
	 * like the single-statement form.
	 */
	SqlRowError(GdbcConnection gdbcConn, GdbcSqlBatchException gdbcEx, int numBatchStmt) {
		m_gdbcEx = gdbcEx;
		m_gdbcConn = gdbcConn;
		m_numBatchStmt = numBatchStmt;
	}

	GdbcSqlException getGdbcSqlException() {
		return m_gdbcEx;
	}
	
	String getMessage() {
		if (m_gdbcEx == null)
			return "";
		
		// Per-statement lookup is used only with the ODBC JNI driver and a valid index. Otherwise the
		// exception-wide answer is used.
		boolean bJNIDriver = m_gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_MSSS_ODBC_JNI;
		if (bJNIDriver && m_numBatchStmt > -1)
			return m_gdbcEx.getMessage(m_numBatchStmt);
		else
			return m_gdbcEx.getMessage();
	}

	boolean hasDuplicateKeyError() {
		if (m_gdbcEx == null)
			return false;
		
		boolean bJNIDriver = m_gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_MSSS_ODBC_JNI;
		if (bJNIDriver && m_numBatchStmt > -1)
			return m_gdbcEx.isDuplicateKeyError(m_numBatchStmt);
		else
			return m_gdbcEx.hasDuplicateKeyError();
	}

	public boolean hasTimeoutError() {
		if (m_gdbcEx == null)
			return false;
		
		boolean bJNIDriver = m_gdbcConn.getGdbcDriver().getDriverType() == GdbcDriver.DRIVER_MSSS_ODBC_JNI;
		if (bJNIDriver && m_numBatchStmt > -1)
			return m_gdbcEx.isTimeoutError(m_numBatchStmt);
		else
			return m_gdbcEx.hasTimeoutError();
	}
	
}
