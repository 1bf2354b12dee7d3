package norrabex.gdbc;

import java.sql.SQLException;

class MessageCodes {
	/**
	 * Single shared instance; the class keeps no mutable state, so all callers can use it through
	 * getInstance().
	 */
	private static final MessageCodes m_gdbcCodes= new MessageCodes();
	
	/* SQL States values representing for various types of errors
	 * each jdbc/odbc driver vendor might use different code for same
	 * error depending on how the driver wanted to communicate the 
	 * state to the client App. A state alone may not tell a duplicated
	 * key apart from another integrity constraint violation, since both
	 * can be mapped into the same state 23000; the native error code
	 * may be needed to find out which one it really is.
	 */
	final String INTEGRITY_CONSTRAINT					= "23000";	// duplicate key/null value
	final String INTEGRITY_CONSTRAINT_RESTRICT_VIOLATION= "23001";	// restrict Violation
	final String INTEGRITY_CONSTRAINT_DUPLICATE_KEY		= "23505";	// duplicate key
	final String INTEGRITY_CONSTRAINT_TRANSACTION_ROLLBACK = "40002";//transaction rolled back
	final String DEADLOCK_SERIALIZATION_ROLLBACK		= "40001";  // transaction rollbackable deadlock or serialization error
	final String DEADLOCK_SERIALIZATION_NOROLLBACK		= "57033";	// transaction can't  be rolled back
	final String CONNECTION_LOST_DURING_STMT_EXECUTION	= "40003";  // connection lost during execution
	final String CONNECTION_NOT_OPEN					= "08003";  
	final String CONNECTION_FAILED_TO_CONNECT			= "08004";
	final String CONNECTION_FAILURE						= "08006";
	final String CONNECTION_LOST_TRANSACTION_UNCERTAIN	= "08007";
	final String CONNECTION_LOST_COMMUNICATION_LINK_FAILURE	= "08S01";
	final String CONNECTION_NO_SOCKET					= "08001";
	final String OPERATION_CANCELLED					= "HY008";
	final String OBJECT_NOT_FOUND						= "42S02";
	final String OBJECT_DOESNOT_EXIST					= "42704";
	
	// Timeout errors applicable to all databases
	final String [] TIMEOUT_SQLSTATE_CODES = {
			DEADLOCK_SERIALIZATION_ROLLBACK,
			DEADLOCK_SERIALIZATION_NOROLLBACK
	};
	
	// Integrity constraint violation applicable to all databases
	final String [] INTEGRITY_CONSTRAINT_SQLSTATE_CODES = {
			INTEGRITY_CONSTRAINT,		
			INTEGRITY_CONSTRAINT_RESTRICT_VIOLATION,
			INTEGRITY_CONSTRAINT_TRANSACTION_ROLLBACK,
			INTEGRITY_CONSTRAINT_DUPLICATE_KEY
		};
	
	// Connection lost errors applicable to all databases
	final String [] CONNECTION_LOST_SQLSTATE_CODES = {
			CONNECTION_LOST_DURING_STMT_EXECUTION,	
			CONNECTION_NOT_OPEN,					
			CONNECTION_LOST_TRANSACTION_UNCERTAIN,	
			CONNECTION_LOST_COMMUNICATION_LINK_FAILURE,
			CONNECTION_NO_SOCKET,
			CONNECTION_FAILURE,
	};
	
	/**
	 * Besides deadlock and integrity rollbacks, this set holds every connection-lost state except
	 * CONNECTION_NO_SOCKET. A lost connection during a statement is therefore also reported as a
	 * rolled-back transaction.
	 */
	final String [] TRANSACTION_ROLLBACK_SQLSTATE_CODES = {
			DEADLOCK_SERIALIZATION_ROLLBACK,
			INTEGRITY_CONSTRAINT_TRANSACTION_ROLLBACK,
			/* Connection Lost errors thrown by following codes */
			CONNECTION_LOST_DURING_STMT_EXECUTION,	
			CONNECTION_NOT_OPEN,					
			CONNECTION_LOST_TRANSACTION_UNCERTAIN,	
			CONNECTION_LOST_COMMUNICATION_LINK_FAILURE,
			CONNECTION_FAILURE,	
	};
	
	final String [] CANCELLED_SQLSTATE_CODES = {
			OPERATION_CANCELLED,		
	}; 

	final String [] OBJECT_NOT_FOUND_SQLSTATE_CODES = {
			OBJECT_DOESNOT_EXIST,
			OBJECT_NOT_FOUND,	
	};
	
	/**
	 * Scan modes for hasSqlStateNativeCodeText. Any value other than 1 or 2 falls through to the
	 * substring search.
	 */
	static final int TEXT_SCAN_BEGIN_WITH	= 1;
	static final int TEXT_SCAN_END_WITH		= 2;
	static final int TEXT_SCAN_SUBSTRING	= 3;
				
	static MessageCodes getInstance()
	{
		return m_gdbcCodes;
	}
	boolean hasDuplicateKeyError(SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,INTEGRITY_CONSTRAINT_SQLSTATE_CODES);
	}
	/**
	 * Matches any state in the integrity constraint set, not only the duplicate key state 23505.
	 * Wrapping the single exception in an array lets it reuse the same scan as the array form.
	 */
	boolean isDuplicateKeyError(SQLException jdbcException)
	{
		SQLException [] singleEx = { jdbcException };
		return hasSqlstateCode(singleEx,INTEGRITY_CONSTRAINT_SQLSTATE_CODES);
	}
	
	/**
	 * The timeout set holds only the deadlock and serialization states 40001 and 57033.
	 */
	boolean hasTimeoutError(SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,TIMEOUT_SQLSTATE_CODES);
	}
	boolean isTimeoutError(SQLException jdbcException)
	{
		SQLException [] singleEx = { jdbcException };
		return hasSqlstateCode(singleEx,TIMEOUT_SQLSTATE_CODES);
	}
	
	boolean hasNonRetryableError(SQLException [] jdbcExceptions)
	{
		// We might need to handle some unrecoverable or non-retryable errors here
		// and return true to the caller
		return false;
	}
	boolean isNonRetryableError(SQLException jdbcException)
	{
		return false;
	}
	
	boolean hasLostConnectionError(SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,CONNECTION_LOST_SQLSTATE_CODES);
	}
	boolean hasInoperableLostConnection (SQLException [] jdbcExceptions)
	{
		return false;
	}
	boolean isLostConnectionError(SQLException jdbcException)
	{
		SQLException [] singleEx = { jdbcException };
		return hasSqlstateCode(singleEx,CONNECTION_LOST_SQLSTATE_CODES);
	}
	boolean hasTransactionRollback(SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,TRANSACTION_ROLLBACK_SQLSTATE_CODES);
	}
	boolean isTransactionRollback(SQLException jdbcException)
	{
		SQLException [] singleEx = { jdbcException };
		return hasSqlstateCode(singleEx,TRANSACTION_ROLLBACK_SQLSTATE_CODES);
	}
	
	boolean hasCancelledOperation (SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,CANCELLED_SQLSTATE_CODES);
	}
	boolean isCancelledOperation (SQLException jdbcException)
	{
		SQLException [] singleEx = { jdbcException };
		return hasSqlstateCode(singleEx,CANCELLED_SQLSTATE_CODES);
	}

	boolean hasObjectNotFoundError (SQLException [] jdbcExceptions)
	{
		return hasSqlstateCode(jdbcExceptions,OBJECT_NOT_FOUND_SQLSTATE_CODES);
	}

	/**
	 * Returns true on the first exception whose SQLState equals any listed state, compared exactly
	 * and case-sensitively. A null array or an empty list gives false.
	 */
	final boolean hasSqlstateCode(SQLException [] jdbcExceptions, String [] sSqlStates)
	{	
		int nMsgIndex=0, nStateIndex=0;
		String sMsgState= null;
		if (jdbcExceptions==null)
			return false;
		
		for (nMsgIndex=0;nMsgIndex<jdbcExceptions.length;nMsgIndex++) {	
			sMsgState = jdbcExceptions[nMsgIndex].getSQLState();				
			for (nStateIndex=0;nStateIndex<sSqlStates.length;nStateIndex++) {
				// An exception with a null SQLState matches only a null entry in sSqlStates, never
				// a real code.
				if ((sMsgState!=null) && (sSqlStates[nStateIndex]!=null)) {
					if (sMsgState.compareTo(sSqlStates[nStateIndex])==0)
						return true;					
				}
				else if ((sMsgState==null) && (sSqlStates[nStateIndex]==null))
					return true;
			} // inner loop
		} // outer loop
		return false;
	}
	
	/**
	 * Exact integer match of getErrorCode() against the listed vendor codes; the first hit across
	 * the chain wins.
	 */
	final boolean hasNativeCode(SQLException [] jdbcExceptions, int[] nNativeCodes)
	{
		int nMsgIndex=0, nCodeIndex=0;
		int nMsgCode=0; 
	
		if (jdbcExceptions==null)
			return false;
		
		for (nMsgIndex=0;nMsgIndex<jdbcExceptions.length;nMsgIndex++){
			nMsgCode = jdbcExceptions[nMsgIndex].getErrorCode();				
			for (nCodeIndex=0;nCodeIndex<nNativeCodes.length;nCodeIndex++) {
				if (nMsgCode == nNativeCodes[nCodeIndex])
					return true;
			} // inner loop
		} // outer loop
		return false;
	}
	
	/*
	 * Matches the error chain against sets of criteria. Each entry of
	 * codesStatesText is an array holding a SQLState, a native code (Integer)
	 * and a text string; a null element matches anything. The text is compared
	 * with the error message according to scanType (begins with, ends with or
	 * substring).
	 * */
	
	final boolean hasSqlStateNativeCodeText(SQLException [] jdbcExceptions, 
			                                Object[] codesStatesText,
			                                int scanType)
	{
		int nCodeTextIndex=0, nMsgIndex=0;
		String sSqlStateCode= "", sMsgText= "";
		int nativeCode= 0;
		
		if (jdbcExceptions==null)
			return false;
	
		Object [] setCodes = null;
		
		
		for (nMsgIndex=0;nMsgIndex<jdbcExceptions.length;nMsgIndex++){
			nativeCode  = jdbcExceptions[nMsgIndex].getErrorCode();
			sSqlStateCode   = jdbcExceptions[nMsgIndex].getSQLState();
			sMsgText    = jdbcExceptions[nMsgIndex].getMessage();
			
			for (nCodeTextIndex=0;nCodeTextIndex<codesStatesText.length;nCodeTextIndex++) {
				// Each entry must be an Object[] of at least three elements: String state, Integer
				// native code and String text. Example: {"23000", null, "unique"} with scanType 3
				// matches a 23000 error with any native code whose message contains "unique".
				setCodes = (Object [])(codesStatesText[nCodeTextIndex]);
				
				// A non-null state criterion never matches an exception whose SQLState is null,
				// because equals(null) is false.
				if ((setCodes[0]==null)||(((String)setCodes[0]).equals(sSqlStateCode))) {
					// sSqlStateCode matches, check the native code next
					if ((setCodes[1]!=null) && (((Integer)setCodes[1]).intValue()!=nativeCode))
						continue; // try next
					
					// If there is no text criteria, return true
					if (setCodes[2]==null)
						return true;
					
					// a message without text can't match the text criteria
					if (sMsgText==null)
						continue;
					
					// The text criterion is case-sensitive in all three modes.
					switch (scanType) {
						case TEXT_SCAN_BEGIN_WITH:
							if (sMsgText.startsWith((String)setCodes[2]))
								return true;
							break;
						case TEXT_SCAN_END_WITH:
							if (sMsgText.endsWith((String)setCodes[2]))
								return true;
							break;
						default:
							if (sMsgText.indexOf((String)setCodes[2])>=0)
								return true;
							break;
					} //case
				}
			} // check on text substring
		} // for error chain loop
		return false;
	}	
	
					
}
