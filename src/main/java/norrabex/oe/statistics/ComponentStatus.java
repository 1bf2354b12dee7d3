/*
 * Tracks the current RequestState and the most recent error of one component of a request. The
 * identity fields are final, and only the state and the error change, both through updateState.
 * The hasErrors, isActive and isCompleted queries delegate to the current state, so their meaning
 * comes from RequestState.
 */
package norrabex.oe.statistics;

/**
 * State of one component of a request, as kept by RequestStatusStatistics.
 */
public class ComponentStatus
{
	private final String m_sComponentName;
	private final Class<?> m_componentType;
	private final String m_sRequestId;
	private final String m_sSessionId;
	private final String m_sServerId;
	private final boolean m_bHeadOfFlow;
	/**
	 * Every component starts inactive until its first updateState.
	 */
	private RequestState m_state = RequestState.REQ_STATE_INACTIVE;
	/**
	 * Starts empty and keeps the last non-empty error even after the state moves on; a later null
	 * or empty error never clears it.
	 */
	private String m_sError = "";

	public ComponentStatus(String sComponentName, Class<?> componentType, String sRequestId, String sSessionId,
	                       String sServerId, boolean bHeadOfFlow)
	{
		m_sComponentName = sComponentName;
		m_componentType = componentType;
		m_sRequestId = sRequestId;
		m_sSessionId = sSessionId;
		m_sServerId = sServerId;
		m_bHeadOfFlow = bHeadOfFlow;
	}

	// Sets the new state and returns the previous one; a non-empty error becomes the most recent error.
	public RequestState updateState(RequestState newState, String sError)
	{
		// Returning the old state lets the caller compare it with the new one in a single call.
		RequestState prevState = m_state;
		m_state = newState;
		if (sError != null && sError.length() > 0)
			m_sError = sError;
		return prevState;
	}

	public String getComponentName()
	{
		return m_sComponentName;
	}

	public Class<?> getComponentType()
	{
		return m_componentType;
	}

	public String getServerId()
	{
		return m_sServerId;
	}

	public boolean isHeadOfFlow()
	{
		return m_bHeadOfFlow;
	}

	public RequestState getRequestState()
	{
		return m_state;
	}

	public String getError()
	{
		return m_sError;
	}

	public boolean hasErrors()
	{
		return m_state.hasErrors();
	}

	public boolean isActive()
	{
		return m_state.isActive();
	}

	public boolean isCompleted()
	{
		return m_state.isCompleted();
	}
}
