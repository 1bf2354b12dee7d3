/*
 * Turns a cloud warehouse apply failure into the retry, reapply, reopen and escalation decisions
 * that the base ApplyError asks for. An error carries either a wrapped CloudDWApplierException or
 * just a message with an explicit fatal flag. When present, the exception's checks drive the
 * lost-connection, interrupt and non-retryable answers.
 */
package norrabex.oe.applier.cloudDW;

import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.CloudDWApplierException;

public class CloudDWApplyError extends ApplyError {
	protected CloudDWApplierException m_cloudDWException = null;
    private final String m_sErrorMsg;
    private final boolean m_bFatalError;
    
    /**
     * The fatal flag is false here, so fatality can come only from the exception reporting a
     * non-retryable error.
     */
    public CloudDWApplyError(CloudDWApplierException cloudDWException, ApplierRow applierRow) {
    	super(applierRow);
    	m_cloudDWException = cloudDWException;
    	m_sErrorMsg = cloudDWException.getMessage();
    	m_bFatalError = false;
    }
    /**
     * No row is attached; the batch manager uses this form for errors that describe a whole batch.
     */
    public CloudDWApplyError( String sErrorMsg, boolean bFatalError) {
		super();
    	m_sErrorMsg = sErrorMsg;
    	m_bFatalError = bFatalError;
	}
    
    public CloudDWApplyError( String sErrorMsg, boolean bFatalError, CloudDWApplierRow applierRow ) {
		super(applierRow);
    	m_sErrorMsg = sErrorMsg;
    	m_bFatalError = bFatalError;
	}
    
    @Override
	public boolean isRetryable()
    {
    	// Only a lost connection makes the error retryable, and only when it is not fatal, not a
    	// skip-unit-of-work case and not an interrupt. Every other case returns false.
    	boolean bRetry = false;   
 
    	if(isFatalError())
    		bRetry = false;
    	else if(isSkipUOWContinueNext())
    		bRetry = false;

    	// Interrupt errors should shutdown application and not be retried
    	else if(m_cloudDWException != null && m_cloudDWException.isInterruptError())
    		bRetry = false;

    	// Lost connection errors should be retried
    	else if(isDatabaseConnectionLost())
    		bRetry = true;
    	
    	return bRetry;    	
    }

    @Override
	public boolean isFatalError()
    {
    	return m_bFatalError || isNonRetryableError();
    }

    @Override
	public boolean isNonRestartableError()
    {
    	return (!isRetryable() && isShutdownErrorMode());
    }

    @Override
	public boolean isSleepBeforeReapply()
    {
    	return false;
    }

    @Override
	public boolean requiresReopen()
    {
    	return isDatabaseConnectionLost();
    }

    @Override
	public boolean requiresBackout()
    {	
    	return false;
    }

    @Override
	public boolean requiresRequestLevelHandler()
    {
    	boolean bRequestLevelHandler = false;
    	
    	// Lost connections, interrupts and fatal errors all need the request-level handler.
    	if(isDatabaseConnectionLost())
    		bRequestLevelHandler = true;
    	else if(m_cloudDWException != null && m_cloudDWException.isInterruptError())
    		bRequestLevelHandler = true;
    	else if(isFatalError())
    		bRequestLevelHandler = true;

    	return bRequestLevelHandler;
    }

    @Override
	public boolean requiresReapply()
    {	
        // Anything not fatal and not marked skip-UOW is reapplied, including errors that
        // isRetryable rejects.
        if (!isSkipUOWContinueNext() && !isFatalError()) {
            return true;
        }
        return false;
    }

    public boolean isNonRetryableError() {
    	if(m_cloudDWException != null && m_cloudDWException.hasNonRetryableError()) {
    		return true;
    	}
    	return false;
    }

    public boolean isDatabaseConnectionLost() {
    	if(m_cloudDWException != null && m_cloudDWException.hasLostConnectionError()) {
    		return true;
    	}
    	return false;
    }

    @Override
	protected String formatText(boolean bIncludeKey)
    {
    	// bIncludeKey is ignored and the stored message is returned as is.
    	return m_sErrorMsg;
    }
}
