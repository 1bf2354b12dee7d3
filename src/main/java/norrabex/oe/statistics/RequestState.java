package norrabex.oe.statistics;

/**
 * A request state object indicates the current state of a request 
 * with relation to its responsible worker. It indicates whether
 * the request is currently active. In particular, a request is
 * active when loading in an Apply worker, when unloading in a
 * capture worker and when not loading nor unloading in a DMWorker.
 * In addition, the object indicates the existence of errors in 
 * any of the last two cases. 
 */
public class RequestState
{
	
	// State flag constants
	protected final boolean m_bActive;
	protected final boolean m_bError;
	protected final boolean m_bCompleted;
	
	// State flag combinations
	public static final RequestState REQ_STATE_INACTIVE = new RequestState(false, false);
	public static final RequestState REQ_STATE_ACTIVE = new RequestState(true, false);
	public static final RequestState REQ_STATE_INACTIVE_ERROR = new RequestState(false, true);
	public static final RequestState REQ_STATE_ACTIVE_ERROR = new RequestState(true, true);
	/**
	 * The only completed combination: inactive with no error.
	 */
	public static final RequestState REQ_STATE_COPY_COMPLETED = new RequestState(false, false, true);
	
	/******************************************************************
	 * Constructs a state that is not completed.
	 * 
	 * @param a_bActive	Whether the request is active (see: isActive)
	 * @param a_bError	Whether the request has errors (see: hasErrors)
	 */
	protected RequestState(boolean a_bActive, boolean a_bError)
	{
		m_bActive = a_bActive;
		m_bError = a_bError;
		m_bCompleted = false;
	}
	
	/******************************************************************
	 * Constructs a state from all three flags.
	 * 
	 * @param a_bActive		See: isActive
	 * @param a_bError		See: hasErrors
	 * @param a_bCompleted	See: isCompleted
	 */
	protected RequestState(boolean a_bActive, boolean a_bError, boolean a_bCompleted)
	{
		m_bActive = a_bActive;
		m_bError = a_bError;
		m_bCompleted = a_bCompleted;
	}

	/******************************************************************
	 *  
	 * @param a_bActive		See: isActive
	 * @param a_bError		See: hasErrors
	 * @param a_bCompleted	See: isCompleted
	 * 
	 * @return	A request state object matching the passed active,
	 * error and completed parameters. Only the predefined state
	 * combinations are returned.
	 */
	public static RequestState getRequestState(boolean a_bActive, boolean a_bError, boolean a_bCompleted)
	{
		RequestState state;
		// Completed is kept only when inactive and error-free; e.g. (false, true, true) yields
		// REQ_STATE_INACTIVE_ERROR and drops it.
		if (!a_bActive && !a_bError)
		{
			if (a_bCompleted)
				state = REQ_STATE_COPY_COMPLETED;
			else 
				state = REQ_STATE_INACTIVE;
		}
		else if (!a_bActive && a_bError)
			state = REQ_STATE_INACTIVE_ERROR;
		else if (a_bActive && !a_bError)
			state = REQ_STATE_ACTIVE;
		else
			state = REQ_STATE_ACTIVE_ERROR;
		return state;
	}

	/******************************************************************
	 * Whether the associated request is currently active. Active means
	 * already loading (in apply worker), currently unloading (in 
	 * capture worker) or servicing (in DMWorker). 
	 */
	public final boolean isActive() 
	{
		return m_bActive;
	}
	
	/******************************************************************
	 * Returns whether the request is in a complete state or not.
	 */
	public final boolean isCompleted()
	{
		return m_bCompleted;
	}
	
	/******************************************************************
	 * Whether the associated request has an error.
	 */
	public final boolean hasErrors() 
	{
		return m_bError;
	}
	
	/******************************************************************
	 * Returns the request state object that has a different
	 * error flag.
	 * 
	 * @param a_bErrorFlag The new error flag 
	 * @return The request state object.
	 */
	public RequestState changeErrorState(boolean a_bErrorFlag)
	{
		// Setting the error flag drops a completed flag, and clearing it later does not restore
		// it.
		return getRequestState(m_bActive, a_bErrorFlag, m_bCompleted);
	}

	/******************************************************************
	 * Returns the request state object that has a different
	 * active flag.
	 * 
	 * @param a_bActiveFlag The new active flag 
	 * @return The request state object.
	 */
	public RequestState changeActiveState(boolean a_bActiveFlag)
	{
		// Activating drops a completed flag; deactivating does not restore it.
		return getRequestState(a_bActiveFlag, m_bError, m_bCompleted);
	}

	/******************************************************************
	 * Returns the inactive request state object that has the given
	 * completed flag.
	 * 
	 * @param a_bCompletedFlag The new completed flag 
	 * @return The request state object.
	 */
	public RequestState changeCompletedState(boolean a_bCompletedFlag)
	{
		// The result is always inactive; completed survives only when there is no error.
		return getRequestState(false, m_bError, a_bCompletedFlag);
	}

	/****************************************************************
	 * The method creates a printable string representation of this 
	 * object.
	 */
	@Override
	public String toString()
	{
		StringBuffer sbDesc = new StringBuffer(16);
		if (m_bError)
			sbDesc.append("-");
		else
			sbDesc.append("+");
		// Active wins over completed; e.g. "+COMPLETED", "-ACTIVE", "+INACTIVE".
		if (m_bActive)
			sbDesc.append("ACTIVE");
		else if (m_bCompleted)
			sbDesc.append("COMPLETED");
		else
			sbDesc.append("INACTIVE");
		return sbDesc.toString();
	}
	
}
