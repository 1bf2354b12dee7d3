package norrabex.oe.registration;

/**
 * This class is used to communicate the current capture registration state
 * across the boundary between the recognition modules and the capture code
 * to which they delegate work.
 */
public final class CaptureState {

    /** state value for the current registration */
	private final int		m_nState;
	/**
	 * Whether or not the current capture state is "blocked" (has reached
	 * the point at which rollback cannot occur); a value greater than zero
	 * means blocked.
	 */
	private int				m_nBlockedState = 0;

	/** whether or not the current registration is rolling back */
	private boolean			m_bRollback;
	/** registration's request label */
	private final String	m_sRequestLabel;
	/** current source sequence number for this registration */
	private int				m_nRegSequence;

	/**
	 * Constructor for initializing the CaptureState
	 * with the core pieces of information that it needs to retain.
	 * The state value is immutable for this instance.
     * 
	 * @param nState Capture state (see CaptureStateConstants) of the given table combination
	 * @param sRequestLabel Performing request label
	 * @param nRegSequence Current sequence number for the registration
	 */
    CaptureState(int nState, String sRequestLabel, int nRegSequence) {
		m_nState = nState;
		m_sRequestLabel = sRequestLabel;
		m_nRegSequence = nRegSequence;
    }

	/**
	 * Get the value of the immutable state member for this CaptureState object.
     * 
	 * @return state value for this CaptureState object 
	 */
	int getState() {
		return m_nState;
	}
	
	/**
	 * Get the current source sequence number for this registration.
     * 
	 * @return current sequence number for the registration
	 */
	int getRegSequence() {
		return m_nRegSequence;
	}

	/**
	 * Report whether the capture processing has reached a point at which it
	 * can no longer be rolled back.
	 * 
	 * @return true if the current state is blocked
	 */
	boolean isCaptureBlockedState() {
		// Any positive value counts as blocked; zero or a negative value does not.
		return (m_nBlockedState > 0);
	}	// isCaptureBlockedState
	
	/**
	 * Command this CaptureState instance to set its capture blocked state to the
	 * specified nBlocked value.
     * 
	 * @param nBlocked the blocked state to use 
	 */
	void setCaptureBlocked(int nBlocked) {
		// Setting zero or a negative value clears the blocked state, which in turn clears
		// isInvalidState() if rollback is set.
		m_nBlockedState = nBlocked;
	}	// setCaptureBlocked	

	/**
	 * Set the rollback indicator on this instance.
     * 
	 * @param bRollback whether or not this registration is rolling back
	 */
	void setRollback(boolean bRollback) {
		m_bRollback = bRollback;
	}	// setRollback	
	
	/**
	 * Report whether this registration is rolling back.
     * 
	 * @return true if this registration is rolling back.
	 */
	boolean isRollback() {
		return m_bRollback;
	}
	
	/**
	 * Reports whether or not this instance of the CaptureState represents
	 * an illegal state: rollback has been initiated, but the capture state
	 * has already reached a point at which it cannot be rolled back.
	 * 
	 * @return true if the current state is invalid
	 */
	boolean isInvalidState() {
		// Both flags are set independently, so this is the only check that combines them.
		return (m_bRollback && m_nBlockedState > 0);
	}
	
	/**
	 * Retrieves the request label field for this instance of the CaptureState.
     * 
	 * @return request label that started this registration
	 */
	String getRequest() {
		return m_sRequestLabel;
	}
}	// class CaptureState
