package norrabex.gdbc;

import java.sql.SQLException;

/**
 *  DB2-specific MessageCodes subclass
 * 
 */
class DB2MessageCodes extends MessageCodes {
	
	/**
	 * This is a single instance, created eagerly when the class loads and shared by all callers.
	 */
	private static final DB2MessageCodes m_gdbcDB2Codes = new DB2MessageCodes();

	/**
	 *  Get an instance of the DB2-specific JDBC driver integrity 
	 *  message codes
	 */
	static DB2MessageCodes getDB2Instance()
	{
		return m_gdbcDB2Codes;
	}

	
	/**
	 * DB2 native error codes are negative.
	 */
	final int NATIVE_DUPLICATE_KEY = -803;			// UNIQUE KEY constraint violation
	final int NATIVE_TIMEOUT_ROLLBACK_KEY = -911;	// Rollback with lock time out
	final int NATIVE_TIMEOUT_KEY = -913;			// Lock time out without rollback
	
	final int[] DUPLICATE_KEY_NATIVE_CODES = { NATIVE_DUPLICATE_KEY };
	final int[] TIMEOUT_NATIVE_CODES = { NATIVE_TIMEOUT_ROLLBACK_KEY, NATIVE_TIMEOUT_KEY };
	/**
	 * Only -911 means rollback. -913 is a timeout without rollback, so it appears in the timeout
	 * set but not in this one.
	 */
	final int[] TRANSACTION_ROLLBACK_NATIVE_CODES = { NATIVE_TIMEOUT_ROLLBACK_KEY };
    private final int NATIVE_COMMUNICATION_ERROR = -4499; // communication failure
    private final int NATIVE_CONNECTION_INTERNAL_ERROR = -924; // connection internal error
    private final int NATIVE_CONNECTION_FETCH_ERROR = -227; // connection fetch error
	/**
	 * A match on any of these three codes marks the connection as possibly lost.
	 */
	final int[] CONNECTION_LOST_NATIVE_CODES = { NATIVE_COMMUNICATION_ERROR, NATIVE_CONNECTION_INTERNAL_ERROR, NATIVE_CONNECTION_FETCH_ERROR };

	
	/**
	 * The set is ordered as SQLState, native code, message text; the call in hasCancelledOperation
	 * passes 3, the element count.
	 */
	final static Object[] CANCEL_ERROR_SET_1 = { "HY000", null, "Internal driver error. (class java.lang.InterruptedException)" };
	final static Object[][] CANCEL_ERROR_SETS = { CANCEL_ERROR_SET_1};
	
	/**
	 *  Check whether one or more of the SQLExceptions indicate a duplicate key error
	 * 	
	 * 	
	 * 	@param jdbcExceptions the JDBC Exception contents of an GdbcSqlException
	 * 	@return whether one or more of the SQLExceptions indicate a duplicate key error
	 */
	boolean hasDuplicateKeyError(SQLException[] jdbcExceptions) {
		return hasNativeCode(jdbcExceptions, DUPLICATE_KEY_NATIVE_CODES);
	}
	
	/**
	 *  Check whether a single SQLException indicates a duplicate key error
	 * 	
	 * 	@param jdbcException the JDBC Exception instance
	 * 	@return whether the SQLException indicates a duplicate key error
	 */
	boolean isDuplicateKeyError(SQLException jdbcException) {
		// The single exception is wrapped in an array so the same array-based matcher serves both
		// forms.
		SQLException[] singleEx = { jdbcException };
		return hasNativeCode(singleEx, DUPLICATE_KEY_NATIVE_CODES);
	}


	/**
	 *  Check whether one or more of the SQLExceptions indicate a DB2-specific
	 *  timeout error
	 * 	
	 * 	
	 * 	@param jdbcExceptions the JDBC Exception contents of an GdbcSqlException
	 * 	@return whether one or more of the SQLExceptions indicate a DB2-specific
	 *          timeout error
	 */
	boolean hasTimeoutError(SQLException[] jdbcExceptions)
	{
		// The base check runs first; the DB2 native codes are only a fallback.
		if (super.hasTimeoutError(jdbcExceptions))
			return true;
		else
			return hasNativeCode(jdbcExceptions, TIMEOUT_NATIVE_CODES);
	}
	
	/**
	 *  Check whether a single SQLException indicates a DB2-specific timeout 
	 *  error
	 * 	
	 * 	@param jdbcException the JDBC Exception instance
	 * 	@return whether the SQLException indicates a DB2-specific timeout 
	 *          error
	 */
	boolean isTimeoutError(SQLException jdbcException) {
		SQLException[] singleEx = { jdbcException };
		// The base array check is reused on the one-element array, so single and array results
		// always agree.
		if (super.hasTimeoutError(singleEx))
			return true;
		else
			return hasNativeCode(singleEx, TIMEOUT_NATIVE_CODES);
	}

	/**
	 *  Check whether one or more of the SQLExceptions indicate the
	 *  JDBC connection to the database may have been lost
	 * 	
	 * 	@param jdbcExceptions the JDBC Exception contents of an GdbcSqlException
	 * 	@return whether one or more of the SQLExceptions indicate the JDBC 
	 *          connection to the database may have been lost
	 */
	boolean hasLostConnectionError(SQLException[] jdbcExceptions)
	{
		if (super.hasLostConnectionError(jdbcExceptions))
			return true;
		else
			return hasNativeCode(jdbcExceptions, CONNECTION_LOST_NATIVE_CODES);
	}
	
	/**
	 *  Check whether a single SQLException indicates the JDBC connection to
	 *  the database may have been lost
	 * 	
	 * 	@param jdbcException the JDBC Exception instance
	 * 	@return whether the SQLException indicates the JDBC connection to the 
	 *          database may have been lost
	 */
	boolean isLostConnectionError(SQLException jdbcException) {
		SQLException[] singleEx = { jdbcException };
		// This follows the same pattern: base check first, then the DB2 connection-lost codes.
		if (super.hasLostConnectionError(singleEx))
			return true;
		else
			return hasNativeCode(singleEx, CONNECTION_LOST_NATIVE_CODES);
	}

	/**
	 *  Check whether one or more of the SQLExceptions indicate the
	 *  current transaction has been rolled back
	 * 	
	 * 	
	 * 	@param jdbcExceptions the JDBC Exception contents of an GdbcSqlException
	 * 	@return whether one or more of the SQLExceptions indicate the current 
	 *          transaction has been rolled back
	 */
	boolean hasTransactionRollback(SQLException[] jdbcExceptions)
	{
		if (super.hasTransactionRollback(jdbcExceptions))
			return true;
		else
			return hasNativeCode(jdbcExceptions, TRANSACTION_ROLLBACK_NATIVE_CODES);
	}
	
	/**
	 *  Check whether a single SQLException indicates that the current 
	 *  transaction has been rolled back
	 * 	
	 * 	@param jdbcException the JDBC Exception instance
	 * 	@return whether the SQLException indicates that the current transaction 
	 *          has been rolled back
	 */
	boolean isTransactionRollback(SQLException jdbcException) {
		SQLException[] singleEx = { jdbcException };
		// Only -911 is added on top of the base rollback check.
		if (super.hasTransactionRollback(singleEx))
			return true;
		else
			return hasNativeCode(singleEx, TRANSACTION_ROLLBACK_NATIVE_CODES);
	}


	/**
	 *  Check whether one or more of the SQLExceptions indicate the operation was
	 *  cancelled.
	 *  
	 *  @param jdbcExceptions the JDBC Exception contents of an GdbcSqlException
	 *  @return whether one or more of the SQLExceptions indicate the operation was 
	 *  cancelled.
	 */
	boolean hasCancelledOperation(SQLException[] jdbcExceptions)
	{
		// if the generic check fails, match SQLState, native code and message text against the known cancel sets
		if( super.hasCancelledOperation(jdbcExceptions))
			return true;
		else
			return hasSqlStateNativeCodeText(jdbcExceptions, CANCEL_ERROR_SETS, 3);
	}


}
