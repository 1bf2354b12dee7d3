/*
 * Checked exception that keeps a stream error handler and the underlying exception. Callers can
 * then have the handler classify the original failure as fatal, as a lost connection or as an
 * interrupt.
 */
package norrabex.oe.applier.base;

import norrabex.oe.applier.streamDB.StreamErrorHandler;

public class StreamApplierException extends Exception {

	private static final long serialVersionUID = -4007861540504399384L;
	private final StreamErrorHandler mErrorHandler;
	private final Exception mOriginalException;	

	public StreamApplierException(String sErrMsg,
								  StreamErrorHandler errHandler,
								  Exception originalException) {
		super(sErrMsg);
		mErrorHandler = errHandler;
	    mOriginalException = originalException;	    
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	/**
	 * Each query hands the stored original exception to the handler given at construction, which
	 * must be non-null.
	 */
	public boolean hasNonRetryableError() {
		return mErrorHandler.isFatalError(mOriginalException);				
	}

	public boolean hasLostConnectionError() {
		return mErrorHandler.hasLostConnectionError(mOriginalException);
	}
	
	public boolean isInterruptError() {
		return mErrorHandler.isInterruptError(mOriginalException);		
	}	
}
