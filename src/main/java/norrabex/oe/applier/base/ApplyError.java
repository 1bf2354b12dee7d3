package norrabex.oe.applier.base;

import norrabex.data.TransactionRow;
import norrabex.msg.OmniLogger;

/**
 * Base for apply errors. Subclasses decide retry, fatal, reopen, backout and reapply behaviour and
 * the message text.
 */
public abstract class ApplyError {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ApplyError.class);

	/**
	 * Null when built with the no-arg constructor; transaction seqno and id then read as 0.
	 */
	protected final ApplierRow   m_applierRow;
    protected       String       m_sObjectInError     = null;
	protected       boolean      m_bErrorOnCompleteUOW    = false;      // True if error on completion of UOW
	protected       boolean      m_bErrorOnBackoutUOW     = false;      // True if unexpected failure on backout
	/**
	 * Defaults to true; only setSpecialHandling changes it.
	 */
	protected       boolean      m_bErrorOnTransaction    = true;       // True if error occurred on applying the transaction content
	protected       boolean      m_bSkipContinueNext  = false;      // True if skip-and-continue-with-next was requested
	protected       boolean      m_bShutdownErrorMode = false;      // True if error occurred during shutdown
	protected       boolean      m_bErrorMsgDisplayed = false;		// True if error message was already displayed
	protected       Object[]	 m_objSpecialHandlers	= null;		// Optional objects involved in causing the error

	/**
	 * Values for the bErrorOnTransaction argument of setSpecialHandling.
	 */
	public static final boolean IN_TRANSACTION = true;
	public static final boolean NOT_IN_TRANSACTION = false;

	protected       ApplyError() { m_applierRow = null; }
	
	protected ApplyError(ApplierRow applierRow) {
	    m_applierRow = applierRow;
	}

	public void setCompleteUOWError() {
		m_bErrorOnCompleteUOW = true;
	}

	public boolean wasErrorOnCompleteUOW() {
		return m_bErrorOnCompleteUOW;
	}

	public void setBackoutUOWError() {
		m_bErrorOnBackoutUOW = true;
	}

	public boolean wasErrorOnBackoutUOW() {
		return m_bErrorOnBackoutUOW;
	}

	public void setShutdownErrorMode()
	{
		m_bShutdownErrorMode = true;
	}

	public boolean isShutdownErrorMode()
	{
		return m_bShutdownErrorMode;
	}

	/**
	 * Sets the special handler objects and whether the error occurred on applying the transaction.
     */
    public void setSpecialHandling(Object[] objSpecialHandlers, boolean bErrorOnTransaction)
	{
		m_objSpecialHandlers = objSpecialHandlers;
		m_bErrorOnTransaction = bErrorOnTransaction;
	}
	
	/**
	 * Any non-null array, even an empty one, counts as needing special handling.
	 */
	public boolean errorRequiresSpecialHandling()
	{
		return (m_objSpecialHandlers != null);
	}
	
	public Object[] getSpecialHandlingObjects()
	{
		return m_objSpecialHandlers;
	}
	
	public boolean wasErrorOnApplyingTransaction() 
	{
		return m_bErrorOnTransaction;
	}

	public void setSkipUOWContinueNext(boolean bContinue) 
	{
		m_bSkipContinueNext = bContinue;
	}
	
	public boolean isSkipUOWContinueNext() 
	{
		// A fatal error overrides any skip-and-continue request.
		if ( isFatalError() )
		{
			return false;
		}

		return m_bSkipContinueNext;
	}

    /**
     * setObjectNameInError set name of the object in error.
     * @param   sObjectName 
     */
    public void setObjectNameInError(String sObjectName)
    {
        m_sObjectInError = sObjectName;
    }

    public String getObjectNameInError()
    {
        return m_sObjectInError;
    }

	/**
	 * True whenever a row is attached, even if that row has no transaction info and
	 * getTransactionSeqno returns 0.
	 */
	public boolean isKnownTransactionSeqno()
	{
		// Known only when the error is tied to an applier row
		if (m_applierRow != null)
			return true;

		return false;
	}

	/**
	 * Returns 0 when there is no row or no transaction info. Check isKnownTransactionSeqno to tell
	 * this from a real 0.
	 */
	public int getTransactionSeqno()
	{
		if (m_applierRow == null)
			return 0;

		TransactionRow transInfo = m_applierRow.getTransactionInfo();
		
		if ( transInfo != null )
			return transInfo.getSequence();
		
		return 0;
	}

	public long getTransactionId()
	{
		if (m_applierRow == null)
			return 0;
		
		TransactionRow transInfo = m_applierRow.getTransactionInfo();
		
		if ( transInfo != null )
			return transInfo.getNumTranId();
		
		return 0;
	}

	public abstract boolean isRetryable();
	public abstract boolean isFatalError();
	public abstract boolean isNonRestartableError();
	public abstract boolean isSleepBeforeReapply();
	public abstract boolean requiresReopen();
	public abstract boolean requiresBackout();
	public abstract boolean requiresRequestLevelHandler();
	public abstract boolean requiresReapply();

	public boolean hasErrorMessageBeenDisplayed()
	{
		return m_bErrorMsgDisplayed;
	}

	public void resetErrorMessageDisplayed()
	{
		m_bErrorMsgDisplayed = false;
	}

	/**
	 * Logs the log-form text and marks it shown until resetErrorMessageDisplayed is called.
	 */
	public void displayErrorMessage() {
		LOG.logError(formatText(true));
		m_bErrorMsgDisplayed = true;
	}

	public String getDescription() {
		return formatText(false);
	}

	protected abstract String formatText(boolean bForLog);

	/**
	 * Define string representation of an apply error object.  This is used
	 * for debugging purposes and not for the display of the message to a user.
	 */
    @Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(1000);
		sb.append("[ApplyError] "
				+ "m_sObjectInError=" 		+ ((m_sObjectInError == null) 					
                                                            ?"null"
						                            :m_sObjectInError.toString())
						+ " m_bErrorOnCompleteUOW=" + m_bErrorOnCompleteUOW
						+ " m_bErrorOnBackoutUOW=" 	+ m_bErrorOnBackoutUOW
						+ " m_bErrorOnTransaction=" + m_bErrorOnTransaction
						+ " m_bSkipContinueNext=" 	+ m_bSkipContinueNext
						+ " m_bShutdownErrorMode=" 	+ m_bShutdownErrorMode
						+ " m_bErrorMsgDisplayed=" 	+ m_bErrorMsgDisplayed
						+ " m_objSpecialHandlers="	+ ((m_objSpecialHandlers == null) 			? "null" : "(" + m_objSpecialHandlers.length + ")")
		);
		return sb.toString();
	}

}
