/*
 * Carries an error message together with the exception that caused it and the handler used to
 * classify it, so callers can ask whether the failure is fatal, a lost connection or an interrupt.
 */
package norrabex.oe.applier.base;

import norrabex.oe.applier.cloudDW.CloudDWErrorHandler;

public class CloudDWApplierException extends Exception
{
    private static final long serialVersionUID = -4007861540504399384L;

    private final CloudDWErrorHandler mErrorHandler;
    private final Exception mOriginalException;
    
    public CloudDWApplierException(String sErrMsg, CloudDWErrorHandler errHandler, Exception originalException)
    {
        super(sErrMsg);
        
        mErrorHandler = errHandler;
        mOriginalException = originalException;
    }
    
    @Override
    public String getMessage()
    {
        return super.getMessage();
    }

    /**
     * Each query passes the stored cause to the handler, so the handler given at construction must
     * not be null.
     */
    public boolean hasNonRetryableError()
    {
        return mErrorHandler.isFatalError(mOriginalException);
    }
    
    public boolean hasLostConnectionError()
    {
        return mErrorHandler.hasLostConnectionError(mOriginalException);
    }
    
    public boolean isInterruptError()
    {
        return mErrorHandler.isInterruptError(mOriginalException);
    }
}
