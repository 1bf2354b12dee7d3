/*
 * Detects Teradata timeout and lost-connection failures in JDBC exceptions. Each check first asks
 * the parent class, whose comments cite standard SQLState rules, and only if that says no looks
 * for Teradata native codes: 802 and 2631 for timeouts, 3006 for a lost connection. The
 * single-exception forms wrap their exception in a one-element array so they reuse the same
 * array-based parent and native-code checks.
 */
package norrabex.gdbc;

import java.sql.SQLException;

class
TeradataMessageCodes extends MessageCodes {
	/**
	 * Shared instance returned by getTeradataInstance.
	 */
	private static final TeradataMessageCodes m_gdbcTeradataCodes = new TeradataMessageCodes();
    
    final int NATIVE_TIMEOUT = 802;
    final int NATIVE_DEADLOCK_DETECTED_ERROR = 2631;
    final int NATIVE_CONNECTION_LOGONS_DISABLED = 3006;
    final int NATIVE_CANCELLED_OPERATION = 1013;
    
    /**
     * The deadlock code is in the timeout list, so a deadlock is reported as a timeout.
     */
    final int[] TIMEOUT_NATIVE_CODES = {NATIVE_TIMEOUT,NATIVE_DEADLOCK_DETECTED_ERROR};
    /**
     * Only the logons-disabled code marks a lost connection beyond the parent's checks.
     */
    final int[] CONNECTION_LOST_NATIVE_CODES = {NATIVE_CONNECTION_LOGONS_DISABLED};
    
    static TeradataMessageCodes
    getTeradataInstance() { return m_gdbcTeradataCodes; }
    
    /**
     * Returns true at once when the parent's check finds a timeout; otherwise the result rests on
     * hasNativeCode with the timeout list.
     */
    boolean
   	hasTimeoutError(SQLException[] jdbcExceptions) {
    	boolean bTimeout = false;

    	/*---------------------------------------------
    	 * 1.	Try SQL standard error codes
    	 *---------------------------------------------*/
   		if (super.hasTimeoutError(jdbcExceptions))
        	return true;		/* Standard Error SQLState/SQLStateClass */
   		
   		/*---------------------------------------------
    	 * 2.	Is the native code in TIMEOUT_NATIVE_CODES?
    	 *---------------------------------------------*/
   		if (hasNativeCode(jdbcExceptions, TIMEOUT_NATIVE_CODES))
   			bTimeout = true;
   	
    	return bTimeout;
    }

    boolean
   	isTimeoutError(SQLException jdbcException) {
    	boolean bTimeout = false;

    	// The one-element array lets this single exception go through the same array checks as
    	// hasTimeoutError.
    	SQLException[] singleEx = new SQLException[1];
    	singleEx[0] = jdbcException;
    	/*---------------------------------------------
    	 * 1.	Try SQL standard error codes
    	 *---------------------------------------------*/
   		if (super.hasTimeoutError(singleEx))
        	return true;		/* Standard Error SQLState/SQLStateClass */
   		
   		/*---------------------------------------------
    	 * 2.	Is the native code in TIMEOUT_NATIVE_CODES?
    	 *---------------------------------------------*/
   		if (hasNativeCode(singleEx, TIMEOUT_NATIVE_CODES))
   			bTimeout = true;
   		
    	return bTimeout;
    }

    /**
     * Same two-step order as hasTimeoutError, using the lost-connection list instead.
     */
    boolean
	hasLostConnectionError(SQLException[] jdbcExceptions) {
    	boolean bLostConnection = false;

    	/*---------------------------------------------
    	 * 1.	Try SQL standard error codes
    	 *---------------------------------------------*/
   		if (super.hasLostConnectionError(jdbcExceptions))
        	return true;		/* Standard Error SQLState/SQLStateClass */
   		
   		/*---------------------------------------------
    	 * 2.	Is the native code in CONNECTION_LOST_NATIVE_CODES?
    	 *---------------------------------------------*/
   		if (hasNativeCode(jdbcExceptions, CONNECTION_LOST_NATIVE_CODES))
   			bLostConnection = true;
   		
    	return bLostConnection;
    }
	
    boolean
	isLostConnectionError(SQLException jdbcException) {
    	boolean bLostConnection = false;

    	// Wrapped like isTimeoutError so the array-based parent and native-code checks apply.
    	SQLException[] singleEx = new SQLException[1];
    	singleEx[0] = jdbcException;
    	/*---------------------------------------------
    	 * 1.	Try SQL standard error codes
    	 *---------------------------------------------*/
   		if (super.hasLostConnectionError(singleEx))
        	return true;		/* Standard Error SQLState/SQLStateClass */
   		
   		/*---------------------------------------------
    	 * 2.	Is the native code in CONNECTION_LOST_NATIVE_CODES?
    	 *---------------------------------------------*/
   		if (hasNativeCode(singleEx, CONNECTION_LOST_NATIVE_CODES))
   			bLostConnection = true;
   		
    	return bLostConnection;
    }
    
}
