/*
 * Abstract per-database classifier that marks exceptions as retryable, fatal, non-restartable,
 * lost-connection or interrupt. The batch manager obtains a concrete one for its target server and
 * wraps it in a CloudDWApplierException.
 */
package norrabex.oe.applier.cloudDW;

import norrabex.msg.OmniLogger;

public abstract class CloudDWErrorHandler {

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(CloudDWErrorHandler.class);
		
	public CloudDWErrorHandler() {
	}
	
	/**
	 * 	Methods that provide error handling on a database-specific level.
	 */ 
	protected abstract boolean isRetryable(Exception ex);
	public abstract boolean isFatalError(Exception ex);
	protected abstract boolean isNonRestartableError(Exception ex);
	public abstract boolean hasLostConnectionError(Exception ex);
	public abstract boolean isInterruptError(Exception ex);

}
