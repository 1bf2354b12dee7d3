/*
 * Adds a copy or change phase to the active/error request state. One shared instance exists for
 * each of the eight flag-and-phase combinations. getSyncRequestState maps a triple of active,
 * error and phase to its instance. The change methods return a different shared instance instead
 * of altering this one, so callers must use the returned value. toString appends the phase to the
 * base description.
 */
package norrabex.oe.statistics;

public class SyncRequestState extends RequestState {

	
	private final int m_nPhase;
	public final static int REQ_COPY_PHASE = 1;
	public final static int REQ_CHANGE_PHASE = 2;
	
	/**
	 * Built during class initialization. The phase constants above are compile-time constants, so
	 * they are already set when these run.
	 */
	public final static SyncRequestState REQ_COPY_STATE_INACTIVE = new SyncRequestState(false, false, REQ_COPY_PHASE);
	public final static SyncRequestState REQ_COPY_STATE_ACTIVE = new SyncRequestState(true, false, REQ_COPY_PHASE);
	public final static SyncRequestState REQ_COPY_STATE_INACTIVE_ERROR = new SyncRequestState(false, true, REQ_COPY_PHASE);
	public final static SyncRequestState REQ_COPY_STATE_ACTIVE_ERROR = new SyncRequestState(true, true, REQ_COPY_PHASE);
	public final static SyncRequestState REQ_CHANGE_STATE_INACTIVE = new SyncRequestState(false, false, REQ_CHANGE_PHASE);
	public final static SyncRequestState REQ_CHANGE_STATE_ACTIVE = new SyncRequestState(true, false, REQ_CHANGE_PHASE);
	public final static SyncRequestState REQ_CHANGE_STATE_INACTIVE_ERROR = new SyncRequestState(false, true, REQ_CHANGE_PHASE);
	public final static SyncRequestState REQ_CHANGE_STATE_ACTIVE_ERROR = new SyncRequestState(true, true, REQ_CHANGE_PHASE);
	
	
	protected SyncRequestState(boolean bActive, boolean bError, int phase) {
		super(bActive, bError);
		m_nPhase = phase;
	}
	

	
	public static SyncRequestState getSyncRequestState(boolean bActive, boolean bError, int nPhase)
	{
		SyncRequestState state;
		// Any phase other than REQ_COPY_PHASE, such as 0 or 7, falls into the change branch. For
		// example, (true, false, 1) yields REQ_COPY_STATE_ACTIVE, and (false, true, 5) yields
		// REQ_CHANGE_STATE_INACTIVE_ERROR.
		if ( nPhase == REQ_COPY_PHASE )  {
			if ( ! bActive && ! bError ) {
				state = REQ_COPY_STATE_INACTIVE;
			} else if ( ! bActive && bError ) {
				state = REQ_COPY_STATE_INACTIVE_ERROR;
			} else if ( bActive && ! bError ) {
				state = REQ_COPY_STATE_ACTIVE;
			} else {
				state = REQ_COPY_STATE_ACTIVE_ERROR;
			}
		} else {
			if ( ! bActive && ! bError ) {
				state = REQ_CHANGE_STATE_INACTIVE;
			} else if ( ! bActive && bError ) {
				state = REQ_CHANGE_STATE_INACTIVE_ERROR;
			} else if ( bActive && ! bError ) {
				state = REQ_CHANGE_STATE_ACTIVE;
			} else {
				state = REQ_CHANGE_STATE_ACTIVE_ERROR;
			}
		}
		return state;
	}
	
	/**
	 * States obtained through getSyncRequestState hold only phase 1 or 2, so exactly one of the
	 * two phase tests is true for them.
	 */
	public final boolean isCopyPhase()
	{
		return ( m_nPhase == REQ_COPY_PHASE );
	}
	
	public final boolean isChangePhase()
	{
		return ( m_nPhase == REQ_CHANGE_PHASE );
	}
	

	
	
	/* (non-Javadoc)
	 * @see norrabex.oe.statistics.RequestState#changeErrorState(boolean)
	 */
	@Override
	public RequestState changeErrorState(boolean bError)
	{
		// Keeps the active flag and phase, and returns the shared instance for the new error flag;
		// this object is never modified.
		return getSyncRequestState(m_bActive, bError, m_nPhase);
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.statistics.RequestState#changeActiveState(boolean)
	 */
	@Override
	public RequestState changeActiveState(boolean bActive)
	{
		return getSyncRequestState(bActive, m_bError, m_nPhase);
	}
	
	/**
	 * An unrecognized phase value yields a change-phase state, following the factory's fallback.
	 */
	public RequestState changePhase(int nPhase)
	{
		return getSyncRequestState(m_bActive, m_bError, nPhase);
	}
	

	/* (non-Javadoc)
	 * @see norrabex.oe.statistics.RequestState#toString()
	 */
	public final String toString()
	{
		String sDesc = null;
		// Every phase other than copy is labelled CHANGE.
		if ( m_nPhase == REQ_COPY_PHASE ) {
			sDesc = super.toString() + "(COPY)";
		}
		else {
			sDesc = super.toString() + "(CHANGE)";
		}
		return sDesc;
	}
}
