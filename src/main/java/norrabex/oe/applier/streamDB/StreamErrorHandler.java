package norrabex.oe.applier.streamDB;

import norrabex.msg.OmniLogger;

/** 
 * This abstract class is to be implemented for a particular type of stream target
 * 
 */

public abstract class StreamErrorHandler
{
   public final static OmniLogger LOG = OmniLogger.getOmniLogger(StreamErrorHandler.class);
   
   /**
    * Each predicate classifies one exception from the target; subclasses decide how it maps to
    * retry, restart or stop.
    */
   protected abstract boolean isRetryable(Exception errorSQLException);
   
   public abstract boolean isFatalError(Exception errorSQLException);
   
   protected abstract boolean isNonRestartableError(Exception errorSQLException);
   
   public abstract boolean hasLostConnectionError (Exception errorSQLException);
   
   public abstract boolean isInterruptError(Exception errorSQLException);
   
}
