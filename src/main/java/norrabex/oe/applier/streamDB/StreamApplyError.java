/*
 * Describes one failed stream write and answers the applier's recovery questions from two sources:
 * a fatal flag given at construction and, when built from a StreamApplierException, that
 * exception's lost-connection, non-retryable and interrupt states. Errors built from a message
 * alone hold no exception, so only their flag can make them fatal.
 */
package norrabex.oe.applier.streamDB;

import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.StreamApplierException;

public class StreamApplyError extends ApplyError{
	
	protected StreamApplierException m_streamException = null;

	private final String m_sErrorMsg;
	private final boolean m_bFatalError;
	

	public StreamApplyError (StreamApplierException streamException, ApplierRow applierRow) {
		super(applierRow);
		m_streamException = streamException;
		m_sErrorMsg = streamException.getMessage();
		m_bFatalError = false;		
	}
	
	public StreamApplyError (String sErrorMsg, boolean bFatalError) {
		super();
		m_sErrorMsg = sErrorMsg;
		m_bFatalError = bFatalError;
	}
	
	public StreamApplyError (String sErrorMsg, boolean bFatalError, StreamApplierRow applierRow) {
		super(applierRow);
		m_sErrorMsg = sErrorMsg;
		m_bFatalError = bFatalError;
	}

	/**
	 * Checks run in order and the first match wins; only a lost connection with none of the
	 * earlier conditions yields true, and every other error is not retried.
	 */
	public boolean isRetryable ( ) {
		boolean bRetry = false;

		if (isFatalError()) {
			bRetry = false;
		} else if (isSkipUOWContinueNext()) {
			bRetry = false;
		} else if ((m_streamException != null) && m_streamException.isInterruptError()) {
			bRetry = false;
		} else if (isDatabaseConnectionLost()) {
			bRetry = true;
		}

		return bRetry;
	}
	
	public boolean  isFatalError	( ) {
		// A non-retryable exception makes the error fatal even though the exception-based
		// constructor sets the flag to false.
		return (m_bFatalError || isNonRetryableError());
	}

	public boolean isNonRestartableError	( ) {
		return (!isRetryable()) && isShutdownErrorMode();
	}
	
	public boolean isSleepBeforeReapply ( ) {
		return false;
	}

	public boolean requiresReopen() {
		return isDatabaseConnectionLost();		
	}

	public boolean requiresBackout() {
		return false;
	}

	/**
	 * True for a lost connection, an interrupt or a fatal error, and false for any other failure.
	 */
	public boolean requiresRequestLevelHandler() {
		boolean bRequestLevelHandler = false;
		if (isDatabaseConnectionLost()) {
			bRequestLevelHandler = true;
		} else if ((m_streamException != null) && m_streamException.isInterruptError()) {
			bRequestLevelHandler = true;
		} else if (isFatalError()) {
			bRequestLevelHandler = true;
		}
		return bRequestLevelHandler;
	}

	
	public boolean requiresReapply() {
		if ((isSkipUOWContinueNext() || isFatalError())) {
			return false;
		}
		return true;
	}
	
	public boolean isNonRetryableError() {		
		if(m_streamException!=null && m_streamException.hasNonRetryableError()) {
			return true;
		}
		
		return false;
	}
	
	public boolean isDatabaseConnectionLost() {		
		if(m_streamException!=null && m_streamException.hasLostConnectionError()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The key flag is ignored; the text is always the message taken at construction.
	 */
	protected String formatText(boolean bIncludeKey) {
		return m_sErrorMsg;
	}
	
}
