package norrabex.gdbc;

import java.sql.SQLException;

/**
 * Oracle native error codes layered over MessageCodes. Each check asks the base class first and
 * only then the native codes; the single-exception forms wrap the exception in a one-element array
 * so both forms use the same lists.
 */
class OracleMessageCodes extends MessageCodes
{
    /**
     * The one shared instance; the code lists below are instance fields, so this instance holds
     * the only copy of them.
     */
    private static final OracleMessageCodes m_gdbcOracleCodes = new OracleMessageCodes();

    // Class data...
   
    final int  NATIVE_MAX_EXTENTS_TABLE = 1631;             // Max extents reached
    final int  NATIVE_CANT_EXTEND_TABLE = 1653;

    // Represents a key/batch collision
    final int NATIVE_DUPLICATE_KEY = 1;
    final int NATIVE_BATCH_DUPLICATE_KEY = 2002;

    final int  NATIVE_TIMEOUT           = 51;               // Oracle Timeout error code
    final int  NATIVE_RESOURCE_BUSY     = 54;
    final int  NATIVE_DEADLOCK          = 60;

    final int  NATIVE_CONNECTION_LOST_EOF                   = 3113;
    final int  NATIVE_CONNECTION_LOST_NOT_CONNECTED         = 3114;
    final int  NATIVE_CONNECTION_LOST_INSTANCE_TERMINATED   = 1092;
    final int  NATIVE_CONNECTION_LOST_PROTOCOL_ADAPTER      = 12560;
    final int  NATIVE_CONNECTION_LOST_INSTANCE_SHUTTING_DOWN = 1089;
    final int  NATIVE_CONNECTION_NOT_ALLOWED_SHUTTING_DOWN = 1090;
    final int  NATIVE_CONNECTION_LOST_BROKEN_PIPE = 17002;
    final int  NATIVE_CONNECTION_NO_MORE_DATA_SOCKET = 17410;
    final int  NATIVE_CONNECTION_INITIALIZING_SHUTTING_DOWN = 1033;
    final int  NATIVE_CONNECTION_NOT_AVAILABLE = 1034;
    final int  NATIVE_CONNECTION_RESTRICTED_ACCESS = 1035;

    // Message code when a cancel is issued with a JDBC cancel request
    final int  NATIVE_CANCELLED_OPERATION = 1013;
    
    // Transient error messages when oracle listener refuses connection request
    final int  NATIVE_CONNECTION_LISTENER_REFUSED   = 12514;

    final int[] DUPLICATE_KEY_NATIVE_CODES = 
    {
        NATIVE_DUPLICATE_KEY,
        NATIVE_BATCH_DUPLICATE_KEY
    };
    
    /**
     * Resource busy and deadlock are counted as timeouts, alongside NATIVE_TIMEOUT.
     */
    final int[] TIMEOUT_NATIVE_CODES = 
    {
        NATIVE_TIMEOUT,
        NATIVE_RESOURCE_BUSY,
        NATIVE_DEADLOCK
    };

    /**
     * A match here makes hasNonRetryableError true without looking at the lost connection sets.
     */
    final int[] NONRETRYABLE_NATIVE_CODES = 
    { 
        NATIVE_MAX_EXTENTS_TABLE,
        NATIVE_CANT_EXTEND_TABLE
    };
    
    /**
     * 17002 appears here, in the stream error list and in LOST_CONN_SET_1, so one broken pipe
     * error can count as a lost connection and, through the set, as non-retryable.
     */
    final int[] CONNECTION_LOST_NATIVE_CODES = 
    {
        NATIVE_CONNECTION_LOST_EOF,
        NATIVE_CONNECTION_LOST_NOT_CONNECTED,
        NATIVE_CONNECTION_LOST_INSTANCE_TERMINATED,
        NATIVE_CONNECTION_LOST_PROTOCOL_ADAPTER,
        NATIVE_CONNECTION_LOST_INSTANCE_SHUTTING_DOWN,
        NATIVE_CONNECTION_NOT_ALLOWED_SHUTTING_DOWN,
        NATIVE_CONNECTION_LOST_BROKEN_PIPE,
        NATIVE_CONNECTION_INITIALIZING_SHUTTING_DOWN,
        NATIVE_CONNECTION_NOT_AVAILABLE,
        NATIVE_CONNECTION_RESTRICTED_ACCESS,
        NATIVE_CONNECTION_NO_MORE_DATA_SOCKET,
        NATIVE_CONNECTION_LISTENER_REFUSED
    };
    /*
     * Native code reported for stream column errors.
     */
    final int[] STREAM_COLUMN_ERROR_NATIVE_CODE = 
    {
        NATIVE_CONNECTION_LOST_BROKEN_PIPE
    };
    
    final String STREAM_COLUMN_ERROR_SUBSTRING_TEXT = "Stream closed";
    
    /**
     * Not the same list as CONNECTION_LOST_NATIVE_CODES: 1090 and 12514 are left out, and of the
     * timeout codes only 51 is in. Each list has to be edited on its own.
     */
    final int[] TRANSACTION_ROLLBACK_NATIVE_CODES = 
    {
        NATIVE_TIMEOUT,             // Ora-51
        
        NATIVE_CONNECTION_LOST_EOF,
        NATIVE_CONNECTION_LOST_NOT_CONNECTED,
        NATIVE_CONNECTION_LOST_INSTANCE_TERMINATED,
        NATIVE_CONNECTION_LOST_PROTOCOL_ADAPTER,
        NATIVE_CONNECTION_LOST_INSTANCE_SHUTTING_DOWN,
        
        NATIVE_CONNECTION_LOST_BROKEN_PIPE,             // Error 17002
        NATIVE_CONNECTION_INITIALIZING_SHUTTING_DOWN,
        NATIVE_CONNECTION_NOT_AVAILABLE,
        NATIVE_CONNECTION_RESTRICTED_ACCESS,
        
        NATIVE_CONNECTION_NO_MORE_DATA_SOCKET,
    };
    
    final int[] CANCELLED_OPERATION_NATIVE_CODES = 
    {
        NATIVE_CANCELLED_OPERATION,
    };
    
    /**
     * The three entries are passed as one set to hasSqlStateNativeCodeText; the non-retryable and
     * inoperable checks both use this same set.
     */
    private final Object[] LOST_CONN_SET_1 = { null, 
                                               new Integer(NATIVE_CONNECTION_LOST_BROKEN_PIPE), 
                                               STREAM_COLUMN_ERROR_SUBSTRING_TEXT };
    private final Object[][] LOST_CONNECTION_SETS =
    {
        LOST_CONN_SET_1
    };

    private final int[] NATIVE_FATAL_LOG_MINER_ERROR = 
    {
        1280
    };

    
    /** Get the singleton instance of an Oracle error code handler. */
    static OracleMessageCodes getOracleInstance()
    {
        return m_gdbcOracleCodes;
    }

    @Override
    boolean hasDuplicateKeyError(final SQLException[] jdbcExceptions) 
    {
        return hasNativeCode( jdbcExceptions, DUPLICATE_KEY_NATIVE_CODES ) ;
    }

    @Override
    boolean isDuplicateKeyError( final SQLException jdbcException )
    {
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison
        // Check to see if any of the exceptions has the native error code
        return hasNativeCode( singleEx, DUPLICATE_KEY_NATIVE_CODES );
    }
    

    /* (non-Javadoc)
     * @see norrabex.gdbc.MessageCodes#hasTimeoutError(java.sql.SQLException[])
     */
    @Override
    boolean hasTimeoutError(final SQLException[] jdbcExceptions) 
    {
        // First, check to see if one of the standard SQLExceptions reports a timeout
        if ( super.hasTimeoutError( jdbcExceptions ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not have a standard state code for timeout, so we need to check ourselves.
        return hasNativeCode( jdbcExceptions, TIMEOUT_NATIVE_CODES );
    }

    @Override
    boolean isTimeoutError( final SQLException jdbcException )
    {
        // Calls the base class's array form hasTimeoutError, not isTimeoutError, with the
        // one-element array.
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison

        // First, check to see if one of the standard SQLExceptions reports a timeout
        if ( super.hasTimeoutError( singleEx ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // Since JDBC has no native state code for timeout, we need to check ourselves
        return hasNativeCode( singleEx, TIMEOUT_NATIVE_CODES );
    }

    
    @Override
    boolean hasNonRetryableError(final SQLException[] jdbcExceptions) 
    {
        // First, check to see if one of the standard SQLExceptions reports a non-retryable error
        if ( super.hasNonRetryableError( jdbcExceptions ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for these errors.  For them we need to
        // check ourselves.
        if ( hasNativeCode( jdbcExceptions, NONRETRYABLE_NATIVE_CODES ) )
            return true;
        
        // A lost connection set match also makes the error non-retryable.
        // hasInoperableLostConnection uses the same sets and argument, so the two agree in that
        // case.
        return hasSqlStateNativeCodeText( jdbcExceptions, 
                                          LOST_CONNECTION_SETS, 
                                          2 );       
    }

    /**
     * An overload, not an override. It mirrors the array form step for step, so both give the same
     * answer for a single exception.
     */
    boolean hasNonRetryableError( final SQLException jdbcException )
    {
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison

        // First, check to see if one of the standard SQLExceptions reports a non-retryable error
        if ( super.hasNonRetryableError( singleEx ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for these errors.  For them we need to
        // check ourselves.
        if ( hasNativeCode( singleEx, NONRETRYABLE_NATIVE_CODES ) )
            return true;
        
        return hasSqlStateNativeCodeText( singleEx, 
                                          LOST_CONNECTION_SETS, 
                                          2 );       
    }

    @Override
    boolean hasLostConnectionError( final SQLException[] jdbcExceptions )
    {
        // First, check to see if one of the standard SQLExceptions reports a lost connection
        if ( super.hasLostConnectionError( jdbcExceptions ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( jdbcExceptions, CONNECTION_LOST_NATIVE_CODES );
    }

    @Override
    boolean isLostConnectionError( final SQLException jdbcException ) 
    {
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison

        // First, check to see if one of the standard SQLExceptions reports a lost connection
        if ( super.hasLostConnectionError( singleEx ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( singleEx, CONNECTION_LOST_NATIVE_CODES );
    }

    @Override
    boolean hasInoperableLostConnection( final SQLException[] jdbcExceptions )
    {
        // Check the native code and message text of the lost connection sets.
       return hasSqlStateNativeCodeText( jdbcExceptions, 
                                          LOST_CONNECTION_SETS, 
                                          2 );      
    }
    
    @Override
    boolean hasTransactionRollback(final SQLException[] jdbcExceptions) 
    {
        // First, check to see if one of the standard SQLExceptions reports a rollback
        if ( super.hasTransactionRollback(jdbcExceptions) )
            return true;

        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( jdbcExceptions, TRANSACTION_ROLLBACK_NATIVE_CODES );
    }

    @Override
    boolean isTransactionRollback(final SQLException jdbcException) 
    {
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison

        // First, check to see if one of the standard SQLExceptions reports a rollback
        if ( super.hasTransactionRollback( singleEx ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( singleEx, TRANSACTION_ROLLBACK_NATIVE_CODES );
    }

    @Override
    boolean hasCancelledOperation(final SQLException[] jdbcExceptions) 
    {
        // First, check to see if one of the standard SQLExceptions reports a cancel
        if ( super.hasCancelledOperation( jdbcExceptions ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( jdbcExceptions, CANCELLED_OPERATION_NATIVE_CODES );
    }

    @Override
    boolean isCancelledOperation( final SQLException jdbcException )
    {
        SQLException[] singleEx = { jdbcException }; // Create an array of one element for comparison

        // First, check to see if one of the standard SQLExceptions reports a cancel
        if ( super.hasCancelledOperation( singleEx ) )
            return true;
        
        // Check to see if any of the exceptions has the native error code
        // JDBC does not fill the standard state code for this error.  For it we need to
        // check ourselves.
        return hasNativeCode( singleEx, CANCELLED_OPERATION_NATIVE_CODES );
    }

    /**
     * Unlike the other checks, the base class is not consulted; only the native code list decides.
     */
    public boolean isFatalLogMinerError(SQLException[] jdbcExceptions)
    {
        // Check for Error 1280 - internal miner error that we can not acknowledge
        // Instead provide job ending error.
        return hasNativeCode( jdbcExceptions, NATIVE_FATAL_LOG_MINER_ERROR );
    }
}
