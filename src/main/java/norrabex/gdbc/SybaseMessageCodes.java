package norrabex.gdbc;

import java.sql.SQLException;

/**
 * This is the MessageCodes class for Sybase.
 *
 */
class SybaseMessageCodes extends MessageCodes {
    // This programming pattern forces this class to be a singleton
    private static final SybaseMessageCodes m_gdbcSybaseCodes = new SybaseMessageCodes();

    static SybaseMessageCodes getSybaseInstance() {
        return m_gdbcSybaseCodes;
    }

    // native error codes of interest related to Duplicate Keys.
    final int NATIVE_DUPLICATE_KEY = 2615;     //SYBASE
    final int NATIVE_DUPLICATE_INDEX = 2601;     //SYBASE
    final int NATIVE_PRIMARY_KEY_CONSTRAINT = 2627;     //SYBASE

    // -- Timeout error
    int NATIVE_TIMEOUT = 1222;
    
    // -- Non-retryable errors
    final int NATIVE_FULL_UNABLE_TO_ALLOCATE_SPACE = 1105;

    /**
     * These arrays take the code values when the instance is built, so assigning NATIVE_TIMEOUT
     * later does not change TIMEOUT_NATIVE_CODES.
     */
    final int DUPLICATE_KEY_NATIVE_CODES[] = {NATIVE_DUPLICATE_KEY,
        NATIVE_DUPLICATE_INDEX,
        NATIVE_PRIMARY_KEY_CONSTRAINT};
    
    // -- Non-retryable errors
    final int NONRETRYABLE_NATIVE_CODES[] = {NATIVE_FULL_UNABLE_TO_ALLOCATE_SPACE};
    
    // -- Timeout error
    final int TIMEOUT_NATIVE_CODES[] = {NATIVE_TIMEOUT};


    // Returns true if we have a native code related to Duplicate Key
    @Override
    boolean hasDuplicateKeyError(SQLException jdbcExceptions[]) {
        // Duplicate keys rely only on Sybase native codes, with no base class check, unlike
        // timeouts and non-retryable errors.
        return hasNativeCode(jdbcExceptions, DUPLICATE_KEY_NATIVE_CODES);
    }

    // Returns true if we have a native code related to Duplicate Key
    @Override
    boolean isDuplicateKeyError(SQLException jdbcException) {
        SQLException[] singleEx = {jdbcException};
        return hasNativeCode(singleEx, DUPLICATE_KEY_NATIVE_CODES);
    }
    
    @Override
    boolean hasTimeoutError(SQLException jdbcExceptions[]) {
        // A true result from the base class check stands; Sybase native codes can only add further
        // matches.
        if (super.hasTimeoutError(jdbcExceptions))
            return true;
        
        return hasNativeCode(jdbcExceptions, TIMEOUT_NATIVE_CODES);
    }

    // Returns true if we have a non-retryable error native codes 
    @Override
    boolean hasNonRetryableError(SQLException jdbcExceptions[]) {
        if (super.hasNonRetryableError(jdbcExceptions))
            return true;
        
        return hasNativeCode(jdbcExceptions, NONRETRYABLE_NATIVE_CODES);
    }

    // Returns true if we have a non-retryable error native codes 
    boolean hasNonRetryableError(SQLException jdbcException) {
        // The single exception is wrapped so that both the base class check and the native code
        // check go through their array forms.
        SQLException[] singleEx = {jdbcException};
        
        if (super.hasNonRetryableError(singleEx))
            return true;
        
        return hasNativeCode(singleEx, NONRETRYABLE_NATIVE_CODES);
    }
}
