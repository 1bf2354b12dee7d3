/*
 * Stores two restart values per thread id, a Cscn and a MinScn, in parallel arrays indexed
 * directly by the thread id.
 */
package norrabex.oe;

public class CSDatachannelScnInfo
{
	/**
	 * Fixed at 50 slots: thread ids outside 0 to 49 throw ArrayIndexOutOfBoundsException.
	 */
	long[]		m_arrRestartCscn = new long[50];
	long[]		m_arrRestartMinScn = new long[50];

	public CSDatachannelScnInfo()
	{
	}

	public void setScnValues(long lMinScn, long lCscn, int nThreadId)
	{
		m_arrRestartMinScn[nThreadId] = lMinScn;
		m_arrRestartCscn[nThreadId] = lCscn;
	}

	public long getRestartCscn(int nThreadId)
	{
		return m_arrRestartCscn[nThreadId];
	}

	public void setRestartCscn(int nThreadId, long lCscn)
	{
		m_arrRestartCscn[nThreadId] = lCscn;
	}

	public long getRestartMinScn(int nThreadId)
	{
		return m_arrRestartMinScn[nThreadId];
	}

	public void setRestartMinScn(int nThreadId, long lMinScn)
	{
		m_arrRestartMinScn[nThreadId] = lMinScn;
	}

}
