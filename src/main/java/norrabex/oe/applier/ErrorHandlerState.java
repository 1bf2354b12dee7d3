package norrabex.oe.applier;

import java.util.ArrayList;
import java.util.List;

import norrabex.oe.applier.base.ApplyError;

/**
 * <p>Track the error and state for an ErrorHandler</p>
 *
 */
public class ErrorHandlerState {
  
	private final AccessMethodManager m_amManager;
	
	private boolean  m_bStopApply;
  
	/**
	 * The list of ApplyErrors that have been encountered in this instance of ErrorHandler.
	 * The initial apply error is added to the end of the list.  If more apply errors occur after successfully
	 * completing previous actions in the list the new apply errors are added to the beginning of the list as
	 * the prior ApplyError will only be remembered until it is determined if the prior action is still required.
	 */
	private List<ApplyError> m_applyErrors;
  
	/**
	 * The requires* checks compare m_priorState with <, so the state values must rise in order of
	 * recovery progress.
	 */
	private int m_newState;
	private int m_priorState;
  
	/**
	 * Holding five or more errors counts as too many.
	 */
	private static final int MAX_ERRORS = 4;
  
	private static final int NO_STATE                     = 0;
	private static final int INITIAL_STATE                = 1;
	private static final int BACKOUT_COMPLETED_STATE      = 2;
	private static final int REOPEN_COMPLETED_STATE       = 3;
	private static final int COMPLETED_STATE              = 4;	

	/**
	 * Construct an ErrorHandlerState for an initial ApplyError
	 * 		 
	 * @param applyError        The initial and only ApplyError that has occurred.
	 * @param amManager         The associated AccessMethodManager to be updated if the ApplyError 
	 *                          indicates that reopen is required.
	 */
	ErrorHandlerState(ApplyError applyError, AccessMethodManager amManager) { 
    
		m_bStopApply = false;
    
		m_applyErrors = new ArrayList<ApplyError>();
    
		m_applyErrors.add(applyError);
    
		m_newState = INITIAL_STATE;
		m_priorState = NO_STATE;
    
		m_amManager = amManager;
		// When an error needs reopen, the manager learns the lost object immediately.
		if (applyError.requiresReopen()) {
			String sObjInError = applyError.getObjectNameInError();
			m_amManager.setLostConnectionObject(sObjInError);
		}
  
	}
  
	/**
	 * Set the current ApplyError.  If the new ApplyError requires reopen and the
	 * original ApplyError requires reopen as well then the original ApplyError is 
	 * replaced with the new ApplyError so that the number of ApplyErrors of different
	 * types will be limited.  If the new apply error does not replace a prior apply 
	 * error then it is inserted into the beginning of the list of errors.
	 * 
	 * @param applyError    A newly encountered ApplyError.
	 */
	void setNewApplyError(ApplyError applyError) {
    
		// Never empty, because the constructor adds the first error. Replacing at index 0 means
		// back-to-back reopen errors do not grow the list or count toward MAX_ERRORS.
		ApplyError priorError = m_applyErrors.get(0);
    
		// If both errors requires reopen then replace the first (prior) error
    
		if (priorError.requiresReopen() && applyError.requiresReopen())
			m_applyErrors.set(0, applyError);
		else
			m_applyErrors.add(0, applyError);

		// Tell the access method manager which object lost its connection
    
		if (applyError.requiresReopen()) {
			String sObjInError = applyError.getObjectNameInError();
			m_amManager.setLostConnectionObject(sObjInError);
		}
    
		// Saves the state reached so the requires* checks can tell whether the earlier error's
		// action has already finished.
		m_priorState = m_newState;
		m_newState = INITIAL_STATE;
	}
  
	void setBackoutComplete() {
		m_newState = BACKOUT_COMPLETED_STATE;
	}
  
	void setReopenComplete() {
		m_newState = REOPEN_COMPLETED_STATE;
	}  
  
	void setErrorHandlingComplete() {
		m_newState = COMPLETED_STATE;
	}
  
   
  
  
	void setStopApply() {
		m_bStopApply = true;
	}
  
	boolean isStopApply() {
		return m_bStopApply;
	}
  
	boolean isTooManyErrrors() {
    
		return (m_applyErrors.size() > MAX_ERRORS) ? true :false;
    
	}
  
	/**
	 * True if any held error is fatal, not just the newest.
	 */
	boolean isFatalError() {
    
		//Check if any error is fatal
		for (ApplyError applyError : m_applyErrors) {
			if (applyError.isFatalError())
				return true;
		}
		return false;
	}
  
	boolean isNonRestartableError() {
    
		//Check if any error is non-restartable
		for (ApplyError applyError : m_applyErrors) {
			if (applyError.isNonRestartableError())
				return true;
		}
		return false;
	}
 
	boolean isSkipUOWContinueNext() {
    
		//Check if any error requires UOW to be skipped 
		for (ApplyError applyError : m_applyErrors) {
			if (applyError.isSkipUOWContinueNext())
				return true;
		}
		return false;
	}
 
	boolean isShutdownErrorMode() {
    
		for (ApplyError applyError : m_applyErrors) {
			if (applyError.isShutdownErrorMode())
				return true;
		}
		return false;
	}
 
	boolean isSleepBeforeReapply() {
    
		// Only the newest error decides this.
		ApplyError newApplyError = m_applyErrors.get(0);
    
		return newApplyError.isSleepBeforeReapply();
	}
  
	String getErrorDescription() {

		ApplyError applyError = m_applyErrors.get(0);
    
		return applyError.getDescription();
  
	}

	/**
	 * A stop request overrides everything. A single non-retryable error anywhere in the list
	 * prevents retry.
	 */
	boolean isRetryable() {
    
		if (m_bStopApply) {
			//The apply was requested to stop.
			return false;
		}
    
		//Check if any error is not retryable
		for (ApplyError applyError : m_applyErrors) {
			if (!applyError.isRetryable())
				return false;
		}
		return true;
	}

	/**
	 * Only the newest and the next-newest errors are checked. For example, if the prior error
	 * needed backout and backout completed (prior state 2), the next error needs backout only if
	 * it requires backout itself.
	 */
	boolean requiresBackout() {
    
		ApplyError newApplyError = m_applyErrors.get(0);
    
		//Check if the new/latest error requires backout
    
		if (newApplyError.requiresBackout())
			return true;
    
		// Check if this is an initial error or if it is a new error that occurred
		// following successful completion of a prior action, in this case
		// verify that the prior action requires backout is now complete.
    
		ApplyError priorApplyError = m_applyErrors.size() > 1 ? 
			m_applyErrors.get(1) : null;
    
		//If the priorState indicates that backout has already been successfully completed then the prior error is to be disregarded.
    
		return (priorApplyError != null && priorApplyError.requiresBackout() &&
			m_priorState < BACKOUT_COMPLETED_STATE) ? true : false;
	}

	boolean requiresReopen() {
    
		//Do not attempt any recovery actions if fatal error or when requested to stop the apply.
		if (m_bStopApply || isFatalError())
			return false;
  
		ApplyError newApplyError = m_applyErrors.get(0);
    
		//Check if the new error requires reopen
		if (newApplyError.requiresReopen())
			return true;
    
		// Check if this is an initial error or if it is a new error that occurred
		// following successful completion of a prior action.  Check if any prior
		// action requires reopen, in this case check if the reopen action is
		// completed.
    
		ApplyError priorApplyError = m_applyErrors.size() > 1 ? 
			m_applyErrors.get(1) : null;
    
		//If the priorState indicates that reopen has already been successfully completed then the prior error is to be disregarded.
		return (priorApplyError != null && priorApplyError.requiresReopen() &&
			m_priorState < REOPEN_COMPLETED_STATE) ? true : false;
	}
 
	boolean requiresReapply() {
    
		if (m_bStopApply)
			return false;
  
		//Check if the new error requires reapply
    
		ApplyError newApplyError = m_applyErrors.get(0);
    
		if (newApplyError.requiresReapply())
			return true;
    
		// Check if this is an initial error or if it is a new error that occurred
		// following successful completion of a prior action.    
    
		//If the priorState indicates that apply was already successfully completed then the prior error is to be disregarded.
    
		ApplyError priorApplyError = m_applyErrors.size() > 1 ? 
			m_applyErrors.get(1) : null;
    
		// A prior reapply is disregarded only once the whole handling reached COMPLETED_STATE.
		return (priorApplyError != null && priorApplyError.requiresReapply() &&
			m_priorState < COMPLETED_STATE) ? true : false;
	}
  
	boolean wasErrorOnApplyingTransaction() {
    
		//the original apply error is the last in the list.
		ApplyError origApplyError = m_applyErrors.get(m_applyErrors.size() - 1);
    
		return origApplyError.wasErrorOnApplyingTransaction();
	}
 
	boolean wasErrorOnBackoutUOW() {
    
		//Check if error occured while backing out
		for (ApplyError applyError : m_applyErrors) {
			if (applyError.wasErrorOnBackoutUOW())
				return true;
		}
		return false;
	}

	boolean wasErrorOnCompleteUOW() {
    
		//the original apply error is the last in the list.
		ApplyError origApplyError = m_applyErrors.get(m_applyErrors.size() - 1);
    
		return origApplyError.wasErrorOnCompleteUOW();
	}
 
	boolean errorRequiresSpecialHandling() {
    
		//the original apply error is the last in the list.
		ApplyError origApplyError = m_applyErrors.get(m_applyErrors.size() - 1);
    
		return origApplyError.errorRequiresSpecialHandling();
	}
   
	Object[] getSpecialHandlingObjects() {
		
		/*
		 * the original apply error is the last in the list; it dictates the special handling objects.
		 */ 
		ApplyError origApplyError = m_applyErrors.get(m_applyErrors.size() - 1);
    
		return origApplyError.getSpecialHandlingObjects();
	}
  
	@Override
	public String toString() {
    
		StringBuilder sb = new StringBuilder(1000);
    
		sb.append("[ErrorHandlerState] m_bStopApply=").append(m_bStopApply).append(" numErrors=").append(m_applyErrors.size());
		sb.append(" m_newState=").append(m_newState == INITIAL_STATE ? "INITIAL_STATE"
													: m_newState == BACKOUT_COMPLETED_STATE ? "BACKOUT_COMPLETED_STATE"
														: m_newState == REOPEN_COMPLETED_STATE ? "REOPEN_COMPLETED_STATE"
															: m_newState == COMPLETED_STATE ? "COMPLETED_STATE" :
																"UNKNOWN (" + m_newState + ")");
		sb.append(" m_priorState=").append(m_priorState == NO_STATE ? "NO_STATE"
														: m_priorState == INITIAL_STATE ? "INITIAL_STATE"
															: m_priorState == BACKOUT_COMPLETED_STATE ? "BACKOUT_COMPLETED_STATE"
																: m_priorState == REOPEN_COMPLETED_STATE ? "REOPEN_COMPLETED_STATE"
																		: m_priorState == COMPLETED_STATE ? "COMPLETED_STATE" :
																			"UNKNOWN (" + m_priorState + ")");    
    
		for (int idx = 0; idx < m_applyErrors.size(); ++idx) {
			ApplyError applyError = m_applyErrors.get(idx);
			sb.append(" applyError(").append(idx).append(")=").append(applyError.toString());
		}
    
		return sb.toString();
	}
     
	/**
	 * Index 0 holds the newest error, not the original one.
	 */
	public ApplyError getFirstError() { return m_applyErrors.get(0); }
     
}
