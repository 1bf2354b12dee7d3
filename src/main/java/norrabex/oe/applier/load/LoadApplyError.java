package norrabex.oe.applier.load;

import norrabex.oe.applier.base.ApplyError;

/**
 * <p>
 * This class encapsulates loader-specific error messages.
 * 
 */
class LoadApplyError extends ApplyError {

	/** Indicates a file I/O error */
	static final int ET_FILE_IO = 1;

	/** Indicates a data format error */
	static final int ET_DATA_FORMAT = 2;

	/** Indicates an internal error */
	static final int ET_INVALID_STATE = 3;

	/** Indicates that an error occurred in the loader */
	static final int ET_LOAD_ERROR = 4;

    /** Indicates that a SQL statement execution error occurred */
    static final int ET_SQL_ERROR = 5;

	// Definition of load error properties that drive retries and other actions
	//
    // A load error must be handled at the request level.  By default the backout
    // phase is executed, unless disabled via setBackoutRequired().
    //
    // No retries are performed.
    //
	private final int m_nErrorType;
	private final String m_sErrorText;
	
	/**
	 * Backout is on by default; only setBackoutRequired(false) turns it off.
	 */
	private boolean m_bRequiresBackout = true;

	/**
	 * Constructor
	 * 
	 * @param sErrorText error text, may be null
	 * @param nErrorType error type
	 */
	LoadApplyError(String sErrorText, int nErrorType) {
        // A null text is formatted as "null", for example "Load Error: null".
        m_sErrorText = sErrorText;  
        m_nErrorType = nErrorType;

		// Sets the inherited m_bErrorMsgDisplayed flag for every load error.
		m_bErrorMsgDisplayed = true;
	}

	/**
	 * @return true if this is a file I/O error
	 */
	public boolean isFileIOError() {
		return m_nErrorType == ET_FILE_IO;
	}

	/**
	 * @return true if this is a data format error
	 */
	public boolean isDataFormatError() {
		return m_nErrorType == ET_DATA_FORMAT;
	}

	/**
	 * @return true if this is an invalid state error
	 */
	public boolean isInvalidStateError() {
		return m_nErrorType == ET_INVALID_STATE;
	}

	/**
	 * @return true if this is a loader error
	 */
	public boolean isLoadError() {
		return m_nErrorType == ET_LOAD_ERROR;
	}
	
	/**
	 * @param bBackout true if a backout phase is required for the transaction id
	 * associated with this error
	 */
	public void setBackoutRequired(boolean bBackout) {
	    m_bRequiresBackout = bBackout;
	}
	
    /**
     * Implementation of requiresBackout(), inherited from ApplyError.
     * 
     * @see norrabex.oe.applier.base.ApplyError#requiresBackout()
     */
    @Override
    public boolean requiresBackout() {
        return m_bRequiresBackout;
    }

	/**
	 * A load error is not retryable.
	 * 
	 * @see norrabex.oe.applier.base.ApplyError#isRetryable()
	 */
	@Override
	public boolean isRetryable() {
		// The policy below is fixed for all load errors: no retry, reapply, reopen or pause, and
		// never fatal. Only backout varies per instance.
		return false;
	}

	/**
	 * A load error requires the request level load handler to process it.
	 * 
	 * @see norrabex.oe.applier.base.ApplyError#requiresRequestLevelHandler()
	 */
	@Override
	public boolean requiresRequestLevelHandler() {
		return true;
	}

	/**
	 * A load error is not required to be reapplied.
	 * 
	 * @see norrabex.oe.applier.base.ApplyError#requiresReapply()
	 */
	@Override
	public boolean requiresReapply() {
		return false;
	}

	/**
	 * A load error does not require a re-open operation.
	 * 
	 * @see norrabex.oe.applier.base.ApplyError#requiresReopen()
	 */
	@Override
	public boolean requiresReopen() {
		return false;
	}

	/**
	 * A load error is not fatal.
	 * 
	 * @see norrabex.oe.applier.base.ApplyError#isFatalError()
	 */
	@Override
	public boolean isFatalError() {
		return false;
	}

	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.base.ApplyError#isNonRestartableError()
	 */
	@Override
	public boolean isNonRestartableError() {
		return false;
	}


    /**
     * A load error does not cause the applier to pause prior to its reapply operation.
     * 
     * @see norrabex.oe.applier.base.ApplyError#isSleepBeforeReapply()
     */
    @Override
    public boolean isSleepBeforeReapply() {
        return false;
    }




    /**
	 * Return a displayable representation of the error, including a key string
	 * (optional)
	 * 
	 * @param bIncludeKey
	 *            include key (if true)
	 * @return error message
	 */
	@Override
	protected String formatText(boolean bIncludeKey) {
		String sCategory = "";

		// An unknown type gets an empty category, so the result starts with ": ".
		switch (m_nErrorType) {
		case ET_FILE_IO:
			sCategory = "File I/O Error";
			break;
		case ET_DATA_FORMAT:
			sCategory = "Internal Data Format Error";
			break;
		case ET_INVALID_STATE:
			sCategory = "Invalid Internal State";
			break;
		case ET_LOAD_ERROR:
			sCategory = "Load Error";
			break;
        case ET_SQL_ERROR:
            sCategory = "SQL Error";
            break;
		default:
			break;
		}
		
		// bIncludeKey is not used; the text is the same either way.
		return sCategory + ": " + m_sErrorText;
	}

}
