/*
 * Tracks which targets a transaction is sent to and the apply outcome at each one, and keeps
 * running totals so summary questions need no scan. Callers first register targets with addTarget,
 * each starting as Processed. They then report outcomes through setApplied, setUnsendable or
 * setApplyError, which all go through setKnownState. Counters and per-target flags are changed
 * together under the object lock, and setUpdateable(false) makes later outcome reports no-ops.
 * Equality, hashing and ordering come only from the wrapped Transaction.
 */
package norrabex.oe.support;

import java.util.Arrays;

import norrabex.data.Transaction;

/**
 * This class keeps the list of targets for a given transaction. A transaction
 * may go to multiple targets. This class keeps the apply status for each of
 * those targets. It also maintains a summary of the apply status of all
 * targets combined.
 */
public class TransactionStatus implements Comparable<TransactionStatus>
{
	/**
	 * Growth step for the target arrays: each extension adds room for this many more targets.
	 */
	private static final int TS_ARRAY_EXTEND_SIZE = 8;

	/*
	 * An Unsendable state may later be superseded by another state; every
	 * other known state is final once set.
	 */
	private static final int TS_PROCESSED    = 0;	// transaction has been processed for (queued to) target
	private static final int TS_APPLIED      = 1;	// transaction has been applied successfully to target
	private static final int TS_UNSENDABLE   = 2;	// transaction could not be sent to target
	private static final int TS_APPLY_ERROR  = 3;	// transaction was not applied to target because of an error

	private final Transaction m_trans;
	private final int m_nSourceId;
	private final String m_sSessionId;
	private final long m_nRestartId;

	/**
	 * The counters keep the invariant m_nNumApplied + m_nNumAppliedError == m_nNumStateKnown <=
	 * m_nNumTargets; Unsendable and ApplyError targets both count as errors.
	 */
	private int m_nNumTargets = 0;
	private int m_nNumApplied = 0;
	private int m_nNumAppliedError = 0;
	private int m_nNumStateKnown = 0;

	/**
	 * Parallel arrays: slot i of each describes the same target, only the first m_nNumTargets
	 * slots are meaningful, and both stay null until the first addTarget.
	 */
	private int[] m_nTargetIds = null;
	private int[] m_nTargetStateFlags = null;
	private boolean m_bUpdateable = true;

	
	public TransactionStatus(Transaction trans, int nSourceId, String sSessionId, long nRestartId)
	{
		super();

		m_trans = trans;
		m_nSourceId = nSourceId;
		m_sSessionId = sSessionId;
		m_nRestartId = nRestartId;
	}

	/**
	 * A target id already present is ignored, so each target appears once. A new target starts as
	 * Processed, which raises the unapplied and active counts and makes isAllApplied false again.
	 */
	public synchronized void addTarget(int nTargetId)
	{
		for(int i = 0; i < m_nNumTargets; i++) {
			if(m_nTargetIds[i] == nTargetId)
				return;
		}

		if(m_nTargetIds == null || m_nTargetIds.length == m_nNumTargets)
			extendArrays();

		m_nTargetIds[m_nNumTargets] = nTargetId;
		m_nTargetStateFlags[m_nNumTargets] = TS_PROCESSED;
		m_nNumTargets++;
	}

	// If status is not updateable, changes are ignored
	public void setUpdateable(boolean bUpdateable)
	{
		m_bUpdateable = bUpdateable;
	}

	public boolean isUpdateable() { return m_bUpdateable; }

	public Transaction getTransaction()
	{
		return m_trans;
	}

	public int getSourceId() { return m_nSourceId; }
	/**
	 * Returns the backing array itself, which can be longer than the target count (unused slots
	 * hold 0) and is null before any target is added; read only the first getTargetCount()
	 * entries.
	 */
	public int[] getTargetIds() { return m_nTargetIds; }
	public int getTargetCount() { return m_nNumTargets; }

	public String getSessionID()
	{
		return m_sSessionId;
	}

	public long getRestartID()
	{
		return m_nRestartId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;

		if(obj instanceof TransactionStatus == false)
			return false;

		TransactionStatus ts = (TransactionStatus)obj;
		// Two statuses are equal whenever their transactions are equal, whatever their targets or
		// states.
		return m_trans.equals(ts.m_trans);
	}

	@Override
	public int hashCode()
	{
		return m_trans.hashCode();
	}

	@Override
	public int compareTo(TransactionStatus ts)
	{
		return m_trans.compareTo(ts.m_trans);
	}

	public synchronized int getAppliedCount()
	{
		return m_nNumApplied;
	}

	public synchronized int getAppliedErrorCount()
	{
		return m_nNumAppliedError;
	}

	public synchronized int getUnappliedTargetsCount()
	{
		// Counts targets in any state but Applied: Processed, Unsendable or ApplyError.
		return m_nNumTargets - m_nNumApplied;
	}
	
	public synchronized int getActiveTargetsCount()
	{
		// Counts targets still Processed, i.e. with no outcome reported yet.
		return m_nNumTargets - m_nNumStateKnown;
	}

	public synchronized boolean isAllApplied()
	{
		// With no targets this is true, since 0 == 0.
		return m_nNumTargets == m_nNumApplied;
	}

	public synchronized boolean isAnyApplyError()
	{
		return m_nNumAppliedError > 0;
	}

	public synchronized boolean isApplied(int nTargetId)
	throws ServerNotFoundException
	{
		// Linear search by target id; an id that was never added raises ServerNotFoundException
		// instead of returning false.
		for(int i = 0; i < m_nNumTargets; i++) {
			if(m_nTargetIds[i] == nTargetId)
				return m_nTargetStateFlags[i] == TS_APPLIED;
		}

		throw new ServerNotFoundException(nTargetId, m_trans.getTranId());
	}

	public synchronized boolean isAllStateKnown()
	{
		return m_nNumTargets == m_nNumStateKnown;
	}

	public synchronized boolean hasUnsendableTarget()
	{
		for(int i = 0; i < m_nNumTargets; i++) {
			if(m_nTargetStateFlags[i] == TS_UNSENDABLE)
				return true;
		}
		return false;
	}

	public synchronized boolean isStateKnown(int nTargetId)
	throws ServerNotFoundException
	{
		for(int i = 0; i < m_nNumTargets; i++) {
			// Any state other than Processed counts as known, including Unsendable, which may
			// still change.
			if(m_nTargetIds[i] == nTargetId)
				return m_nTargetStateFlags[i] != TS_PROCESSED;
		}

		throw new ServerNotFoundException(nTargetId, m_trans.getTranId());
	}
	
	public void setApplied(int nTargetId)
	throws ServerNotFoundException
	{
		setKnownState(nTargetId, TS_APPLIED);
	}

	public void setUnsendable(int nTargetId)
	throws ServerNotFoundException
	{
		setKnownState(nTargetId, TS_UNSENDABLE);
	}

	public void setApplyError(int nTargetId)
	throws ServerNotFoundException
	{
		setKnownState(nTargetId, TS_APPLY_ERROR);
	}
	
	@Override
	public synchronized String toString()
	{
		// A null transaction yields an empty string; otherwise the output starts with a newline
		// and puts one line per target.
		if(m_trans == null)
			return "";
		
		StringBuilder buffer = new StringBuilder(256);
		buffer.append("\n").append(m_trans.toString());
		
		buffer.append("; Updateable=").append(m_bUpdateable);

		buffer.append("; #Targets=").append(m_nNumTargets);
		for(int i = 0; i < m_nNumTargets; i++) {
			buffer.append("\nTarget: ").append(m_nTargetIds[i]).append("; State=");
			switch(m_nTargetStateFlags[i]) {
			case TS_PROCESSED:
				buffer.append("Processed");
				break;
			case TS_APPLIED:
				buffer.append("Applied");
				break;
			case TS_UNSENDABLE:
				buffer.append("Unsendable");
				break;
			case TS_APPLY_ERROR:
				buffer.append("ApplyError");
				break;
			default:
				break;
			}
		}
		
		return buffer.toString();
	}

	/**
	 * Only a Processed or Unsendable target changes state. Applied and ApplyError are final, so
	 * later reports for such a target are silently dropped. When updates are disabled, the method
	 * returns before the lookup, so even unknown ids raise nothing.
	 */
	private synchronized void setKnownState(int nTargetId, int nTsFlag)
	throws ServerNotFoundException
	{
		if(!m_bUpdateable)
			return;
		
		int i;
		for(i = 0; i < m_nNumTargets; i++) {
			if(m_nTargetIds[i] != nTargetId)
				continue;

			// First outcome for this target: it becomes known, and either the applied or the error
			// counter goes up.
			if(m_nTargetStateFlags[i] == TS_PROCESSED) { // first time
				m_nTargetStateFlags[i] = nTsFlag;
				m_nNumStateKnown++;
				if(nTsFlag == TS_APPLIED) {
					m_nNumApplied++;
				}
				else if(nTsFlag == TS_APPLY_ERROR || nTsFlag == TS_UNSENDABLE) {
					m_nNumAppliedError++;
				}
			}
			else if(m_nTargetStateFlags[i] == TS_UNSENDABLE) { // may be superseded by another state
				m_nTargetStateFlags[i] = nTsFlag;
				if(nTsFlag == TS_APPLIED) {
					m_nNumApplied++;
					m_nNumAppliedError--;
				}
			}
			
			break;
		}

		// The loop breaks on a match, so i reaches m_nNumTargets only when no target has this id.
		if(i == m_nNumTargets)
			throw new ServerNotFoundException(nTargetId, m_trans.getTranId());
	}

	private void extendArrays()
	{
		// Grows by a fixed step: with 8 targets filling both arrays, the ninth addTarget allocates
		// length 16 and copies the 8 existing entries. New slots are zero, which equals
		// TS_PROCESSED.
		int[] nNewTargetIds = new int[m_nNumTargets + TS_ARRAY_EXTEND_SIZE];
		int[] nTargetStateFlags = new int[m_nNumTargets + TS_ARRAY_EXTEND_SIZE];

		if(m_nNumTargets > 0) {
			System.arraycopy(m_nTargetIds, 0, nNewTargetIds, 0, m_nNumTargets);
			System.arraycopy(m_nTargetStateFlags, 0, nTargetStateFlags, 0, m_nNumTargets);
		}

		Arrays.fill(nNewTargetIds, m_nNumTargets, nNewTargetIds.length, 0);
		Arrays.fill(nTargetStateFlags, m_nNumTargets, nTargetStateFlags.length, 0);

		m_nTargetIds = nNewTargetIds;
		m_nTargetStateFlags = nTargetStateFlags;
	}
}
