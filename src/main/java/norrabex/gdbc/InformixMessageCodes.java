package norrabex.gdbc;

import java.sql.SQLException;

/**
 * Informix timeout checks add driver native codes to the ones the base class already detects.
 */
class InformixMessageCodes extends MessageCodes
{
	// Informix driver native timeout codes.  These are all instaces where a 
	// proper timeout, not an internal DB error occurred. 
    final int NATIVE_TIMEOUT_POSITION_ERROR = -243;	
    final int NATIVE_TIMEOUT = -154;
    final int NATIVE_DEADLOCK_DETECTED_ERROR = -143;
    final int NATIVE_TIMEOUT_RECORD_LOCKED = -107;
        
    /**
     * A native code in this list is treated as a timeout, and a detected deadlock counts as one
     * too.
     */
    final int[] TIMEOUT_NATIVE_CODES = {
        NATIVE_TIMEOUT, NATIVE_TIMEOUT_RECORD_LOCKED
		,NATIVE_TIMEOUT_POSITION_ERROR, NATIVE_DEADLOCK_DETECTED_ERROR,
    };
    private static final InformixMessageCodes m_gdbcInformixCodes = 
    	new InformixMessageCodes();
	/**
	 * @return	singleton InformixMessageCodes
	 */
	static InformixMessageCodes getInformixInstance()
	{
		return m_gdbcInformixCodes;
	}
	/** 
	 * @param	sqlExceptions	JDBC exception
	 * @return	true if this is a statement timeout  
	 */
	boolean hasTimeoutError(SQLException[] sqlExceptions)
	{
		if (super.hasTimeoutError(sqlExceptions))
		{
			return true;
		}
		if (hasNativeCode(sqlExceptions, TIMEOUT_NATIVE_CODES))
		{
			return true;
		}

		return false;
	}
	/** 
	 * @param jdbcException
	 * @return true if this is an SDT timeout exception
	 */
	boolean isTimeoutError(SQLException jdbcException)
	{
		// The single exception is wrapped in an array so that the same array-based checks apply.
		SQLException[] singleEx = { jdbcException };
		if (super.hasTimeoutError(singleEx))
		{
			return true;
		}
		if (hasNativeCode(singleEx, TIMEOUT_NATIVE_CODES))
		{
			return true;
		}
		return false;
	}
}
