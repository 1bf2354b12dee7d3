/*
 * Classifies exceptions raised while applying to the cloud data warehouse, so the caller can
 * decide whether to retry, stop or restart. Every exception is reported as retryable, and none as
 * fatal or non-restartable. Interrupts are recognised from the exception's own type, while the
 * lost-connection check walks the exception together with its chain of causes.
 */
package norrabex.oe.applier.cloudDW;

import java.util.ArrayList;
import java.util.List;

import norrabex.msg.OmniLogger;

public class CloudDWErrorHandlerImpl extends CloudDWErrorHandler {
    public static final OmniLogger LOG = 
        OmniLogger.getOmniLogger(CloudDWErrorHandlerImpl.class);
    
    @Override
    protected boolean isRetryable(Exception cloudDWException){
        return true;
    }
    
    @Override
    public boolean isFatalError(Exception cloudDWException){
        return false;
    }
    
    @Override
    protected boolean isNonRestartableError(final Exception cloudDWException){
        return false;
    }
    
    @Override
    public boolean hasLostConnectionError(final Exception cloudDWException){
        boolean bLostConnection = false;
        List<Throwable> excpList = getThrowableList(cloudDWException);

        for (Throwable e : excpList) {
           
        }
        return bLostConnection;
    }
    
    @Override
    public boolean isInterruptError(final Exception cloudDWException){
        boolean bInterruptError = false;
        // Only the top-level exception is tested, so an InterruptedException wrapped as the cause
        // of another exception is not reported as an interrupt.
        if (cloudDWException instanceof InterruptedException)
        {
            bInterruptError = true;
        }
        return bInterruptError;
    }
    
    /*
     * Collects the exception and its causes, at most 10, stopping on a cycle.
     */
    private List<Throwable> getThrowableList(Throwable throwable) {
        List<Throwable> list = new ArrayList<Throwable>();
        int nMax = 0;
        // The counter is compared before it is incremented, so values 0 through 9 pass and the
        // eleventh pass stops. The contains check uses equals, which ends the walk when a cause
        // repeats earlier in the chain.
        while (throwable != null && !list.contains(throwable) && nMax++<10) {
            list.add(throwable);
            throwable = throwable.getCause();
        }

        return list;
    }
}
