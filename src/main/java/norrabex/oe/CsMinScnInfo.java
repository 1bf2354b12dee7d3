package norrabex.oe;

import java.util.HashMap;

import norrabex.msg.OmniLogger;

/**
 * CsMinScnInfo tracks the min_scn and required CScn values for a series of qtbl rows.  
 * It maintains a list of any transactions associated with those rows.
 * 
 */

public class CsMinScnInfo
{
	// Logger instance
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CsMinScnInfo.class);

	private       long    m_minScn;
	private       long    m_CScn;
	private	      String  m_sLastCommitTimestamp;

	/**
	 * Only the keys matter; values are always null. Ids are stored as decimal strings from
	 * String.valueOf.
	 */
	private       HashMap<String,String>   m_mapTranIds;	// hash map to store set of transaction ids
	
	private       boolean 	m_bMinOnly = false;
	/**
	 * Stays true after removals until reset(). This way setScnValues marks min-only only when no
	 * transaction was ever added.
	 */
	private       boolean   m_bTransactionAdded = false;	// flags if any tran ids have been added					   
	
	private		  int	  m_nThreadId;					// thread id for which these scn values are valid
	
	private final int	  LIST_CAPACITY = 500;
	
	public CsMinScnInfo(int nThreadId)
	{
		m_nThreadId = nThreadId;

		m_mapTranIds = new HashMap<String, String>(LIST_CAPACITY);
	}
	
	public void reset()
	{
		m_mapTranIds.clear();
		m_bTransactionAdded = false;
		m_bMinOnly = false;
		m_minScn = 0;
		m_CScn = 0;
		m_sLastCommitTimestamp = null;
	}

	public void addTran(long lTranId)
	{
		synchronized (m_mapTranIds)
		{
			m_mapTranIds.put(String.valueOf(lTranId), null);
			m_bTransactionAdded = true;
		}
	}
	
	public boolean removeTransaction(long lTranId)
	{
		boolean bEmpty = false;
		synchronized (m_mapTranIds)
		{
			m_mapTranIds.remove(String.valueOf(lTranId));
			// True once the last id is removed. Removing an id that is not present still reports
			// the current emptiness.
			bEmpty = m_mapTranIds.size() == 0;
		}
		return bEmpty;
	}
	
	public long getMinScn()
	{
		return m_minScn;
	}
	public int getThreadId()
	{
		return m_nThreadId;
	}
	public long getBatchCScn()
	{
		return m_CScn;
	}
	public String getLastCommitTimeStamp()
	{
		return m_sLastCommitTimestamp;
	}
	public boolean isMinOnly()
	{
		return m_bMinOnly;
	}
	public boolean isEmpty()
	{
		boolean bEmpty = false;
		synchronized (m_mapTranIds)
		{
			bEmpty = m_mapTranIds.size() == 0;
		}
		return bEmpty;
	}
	
	public void setScnValues(long lMinScn, long lCScn, String sLastCommitTimestamp)
	{
		m_minScn = lMinScn;
		m_CScn   = lCScn;
		m_sLastCommitTimestamp = sLastCommitTimestamp;
		
		// Min-only means the SCN values were set with no transaction ever recorded since the last
		// reset().
		if (isEmpty() && !m_bTransactionAdded)
			m_bMinOnly = true;
	}
	
	public void dumpScnInfo()
	{
		synchronized (m_mapTranIds)
		{
			LOG.logInfo("Display scnInfo min_scn:" + m_minScn + " cscn:" + m_CScn + " threadId:" + m_nThreadId +
						      " last commit: " + m_sLastCommitTimestamp + " is MinScn only:" + m_bMinOnly + 
						      " number of transactions:" + m_mapTranIds.size()
		         );
		
		// Logs at most four ids; the loop breaks after the fourth.
		int nCnt = 0;
		for (String sCurTranid : m_mapTranIds.keySet())
		{
			LOG.logInfo("ScnInfo contains transaction:" + sCurTranid);
			nCnt++;
			if (nCnt > 3)
				break;
		}
		}
	}
}
