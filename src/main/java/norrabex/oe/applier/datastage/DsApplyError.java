package norrabex.oe.applier.datastage;

import norrabex.oe.applier.base.ApplyError;

/**
 * DsApplyError describes errors that occurred while applying a data to 
 * the DataStage environment.
 */
public class DsApplyError extends ApplyError
{
    // The error message that caused this ApplyError to be created.  Each
    // vendor applier will have its own way of generating error messages
    // that will be displayed to the user.
    private final String  m_sErrorMsg;

    // True if the error is a retryable IO error, otherwise, false.
    private final boolean m_bRetryableIOError;
    
    // True if the error is a fatal error, otherwise, false.
    private final boolean m_bFatalError;

    /**
     * Creates a new DsApplyError object.  This constructor is used when
     * the error is not associated with a particular row.  An example of
     * such an error is an error that occurs when execution of a job is 
     * attempted.
     * 
     * @param sErrorMsg the error message returned by formatText.
     * @param bRetryableIOError true if the error is a retryable IO error.
     * @param bFatalError true if the error is fatal.
     */
    DsApplyError(String sErrorMsg, boolean bRetryableIOError, boolean bFatalError)
    {
        // This error is not tied to a row, so the base class receives none.
        super();

        m_sErrorMsg = sErrorMsg;

        // This error is retryable IO error
        m_bRetryableIOError = bRetryableIOError;
        
        // This is fatal error?
        m_bFatalError = bFatalError;        
    }

    /**
     * Creates a new DsApplyError object associated with the given row.
     * 
     * @param sErrorMsg the error message returned by formatText.
     * @param bRetryableIOError true if the error is a retryable IO error.
     * @param bFatalError true if the error is fatal.
     * @param applierRow the row being applied when the error occurred.
     */
    DsApplyError(String sErrorMsg, boolean bRetryableIOError, boolean bFatalError, DsApplierRow applierRow)
    {
        super(applierRow);

        m_sErrorMsg = sErrorMsg;
        m_bRetryableIOError = bRetryableIOError;
        m_bFatalError = bFatalError;
    }

    /**
     * Retrieves true if the request should be retried. Applies
     * to attempt and continue connection strategies. 
     * 
     * @return true if the request should be retried, otherwise false.
     */                    
    @Override
    public boolean isRetryable()
    {
        // Retry only a retryable IO error that is not also fatal; the fatal flag always wins.
        // requiresReopen and requiresReapply use the same test and must stay in step with this
        // one.
        boolean bReturn = false;
        
        if (m_bRetryableIOError && !m_bFatalError)
        {
            bReturn = true;
        }
        
        return bReturn;
    }

    @Override
    public boolean isFatalError()
    {
        // The fatal flag alone drives both isFatalError and isNonRestartableError.
        return m_bFatalError;
    }
    
    @Override
    public boolean isNonRestartableError()
    {
        return m_bFatalError;
    }
   
    @Override
    public boolean isSleepBeforeReapply()
    {
        // This error type never asks for a pause before reapplying.
        return false;
    }

    @Override
    public boolean requiresReopen()
    {        
        boolean bReturn = false;

        if (m_bRetryableIOError && !m_bFatalError)
        {
            bReturn = true;
        }

        return bReturn; 
    }
    
    @Override
    public boolean requiresBackout()
    {
        boolean bReturn = false;
        
        // Unlike retry, reopen and reapply, backout is requested for any retryable IO error, even
        // one that is also flagged fatal.
        if (m_bRetryableIOError)
        {
            bReturn = true;
        }
        
        return bReturn; 
    }
    
    @Override
    public boolean requiresRequestLevelHandler()
    {
        // Always true: errors here are handled per request, never per row.
        boolean bReturn = true; //DS, Flat only error model at request only not for all rows.

        return bReturn; 
    }

    @Override
    public boolean requiresReapply()
    {
        boolean bReturn = false;

        if (m_bRetryableIOError && !m_bFatalError)
        {
            bReturn = true;
        }
        
        return bReturn; 
    }
    
    //=====================================================================    
    /**
     * Returns the error text.  The context flag is ignored; the result
     * always contains only the original error text.
     * 
     * @param bContext Indicates whether the context information should 
     * be included in the message.
     */
    @Override
    protected String formatText(boolean bContext)
    {
        /*
         * For now just return the original message.
         */
        return m_sErrorMsg;
    }

}
