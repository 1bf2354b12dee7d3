package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import norrabex.msg.OmniLogger;

// Class to maintain information on the commit order of the 
// various transactions in the journal.
//
public class Transaction extends VersionedObject implements Comparable<Transaction> 
{
	static final long serialVersionUID = 9137533494110705240L;
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Transaction.class); 

	private String m_sTranId;	// Unit of work id

	private int m_nDbid;		// Server id

	private int m_nNumRows = 0;	// The total number of rows (0 if not known)
	
	private int m_nRpUid = 0;
	
	private String m_sCommitTimestamp;	// The commit time of the database transaction
	
	private long m_lTranId;	
	private long m_lTranSeq;
	
	private boolean m_bIsRealCommitTimestamp;
	
	private String m_sTableIdList = null;
	
	private boolean m_bCopyTransaction = false;

	private String m_sTransactionUserName;

	private boolean m_bPseudoTransaction  = false;
	
	private long m_lCscn;
	
	private byte[] m_byStartLsn;

	private boolean m_bIsLargeTran;
	
	/**
	 * Tie-breaker in equals and compareTo that keeps repeated uses of one id on one server apart.
	 * It stays 0 unless the four-argument constructor sets it.
	 */
	long m_ltranCount = 0;

	/** create a modified transaction object
	 * 
	 * @param sTranId
	 * @param nDbid
	 * @param sCommitTimestamp
	 * @param tranCount  a unique iteration number (increasing order)
	 */
	public Transaction(String sTranId, int nDbid, String sCommitTimestamp, long tranCount) {
		this(sTranId, nDbid, sCommitTimestamp);
		m_ltranCount = tranCount;
		
	}

	// Generate a Transaction object from the transaction id, server id and commit timestamp
	public Transaction(String sTranId, int nDbid, String sCommitTimestamp)
	{
		m_nDbid = nDbid;
		
		// we do this largely to remove leading 0's
		BigDecimal dec = new BigDecimal(sTranId);
		// longValue drops any fraction and keeps only the low 64 bits. For example "00123" gives
		// 123 and "12.9" gives 12.
		m_lTranId = dec.longValue();  
		
		// The stored id string is the normalized form. isSameTran("007", n) therefore fails where
		// isSameTran("7", n) matches.
		m_sTranId = Long.toString(m_lTranId);
		
		// A missing timestamp is stored as "0", so compareTo gets a non-null string from every
		// constructor.
		if (sCommitTimestamp == null || sCommitTimestamp.length() == 0)
			m_sCommitTimestamp = "0";
		else 
			m_sCommitTimestamp = sCommitTimestamp;
		
		m_lTranSeq = 0;
		
		m_bIsRealCommitTimestamp = false;
		
		m_bIsLargeTran = false;
	}

	
	public Transaction(String sTranId, int nDbid, String sCommitTimestamp, boolean bCopyTransaction) {
		this(sTranId, nDbid, sCommitTimestamp);
		m_bCopyTransaction = bCopyTransaction;
	}


	// Default constructor for Externalization
	public Transaction()
	{		
	}

	/**
	 * The field order here must match readExternal exactly. Row count, RP uid, user name, CSCN and
	 * the large-transaction flag are not written, so they come back as defaults after a read.
	 */
	@Override
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		super.writeExternal(oo);
		
		oo.writeObject(m_sTranId);
		oo.writeInt(m_nDbid);
		oo.writeObject(m_sCommitTimestamp);
		oo.writeLong(m_lTranId);
		oo.writeLong(m_lTranSeq);
		oo.writeBoolean(m_bIsRealCommitTimestamp);
		oo.writeBoolean(m_bCopyTransaction);
		if (isVersionAtLeast(5,1))
		{
			oo.writeBoolean(m_bPseudoTransaction);
		}
		
		if (isVersionAtLeast(6,1))
		{
			oo.writeObject(m_sTableIdList);
			oo.writeObject(m_byStartLsn);
		}
		oo.writeLong(m_ltranCount);
        
        if (LOG.isDebugEnabled())
        {
        	LOG.debug("Serialized Transaction Written: " + this);
        }
	}

	
	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		super.readExternal(oi);
		m_sTranId = (String) oi.readObject();
		m_nDbid = oi.readInt();
		m_sCommitTimestamp = (String) oi.readObject();
		m_lTranId = oi.readLong();
		m_lTranSeq = oi.readLong();
		m_bIsRealCommitTimestamp = oi.readBoolean();
		m_bCopyTransaction = oi.readBoolean();
		
        // Older versions might not have the boolean, so set a default if unavailable
		if (isVersionAtLeast(5,1))
		{
			m_bPseudoTransaction = oi.readBoolean();
		} else {
            // Default							
            m_bPseudoTransaction = false;
        
		}
			
		// The table list and start LSN exist only in 6.1 and later streams. For older streams they
		// stay null.
		if (isVersionAtLeast(6,1))
		{
			m_sTableIdList = (String) oi.readObject();
			m_byStartLsn = (byte[]) oi.readObject();
		}
		
		// This is read whatever the version, so every accepted stream must carry the count after
		// the gated fields.
		m_ltranCount = oi.readLong();
		
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Serialized Transaction read: " + this);
        }
	}


	@Override
	public long getSize()
	{
		return 0;
	}

	/**
	 * Identity is the numeric id, server id and tranCount. The commit timestamp and flags take no
	 * part.
	 */
	@Override
	public boolean equals(Object oTran)
	{
		if (this == oTran) return true;
		if (!(oTran instanceof Transaction)) return false;
		
		Transaction tran = (Transaction)oTran;
		if (m_lTranId != tran.m_lTranId)
		{
			return false;
		}
		
        return m_nDbid == tran.m_nDbid && this.m_ltranCount == tran.m_ltranCount;
	}
	
    /**
     * tranCount is left out, which still agrees with equals: equal objects share id and server,
     * and differing counts only collide.
     */
    @Override
    public int hashCode()
    {
        int result = 17;
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does.
        int nTranHashCode = (int)(m_lTranId ^ (m_lTranId >>> 32));
        
        result = 37*result + nTranHashCode;
        result = 37*result + m_nDbid;
        
        return result;
    }

	// compare transactions on the basis of when they were committed
	@Override
	public int compareTo(Transaction tran)
	{
		// A null argument sorts before every transaction.
		if (tran == null)
		{
			return 1;
		}

		// Timestamps compare as strings, so the order is lexicographic. It is chronological only
		// when all values use one fixed-width format.
		int nResult = m_sCommitTimestamp.compareTo(tran.m_sCommitTimestamp);
		if (nResult == 0)
		{
			nResult = Long.compare(m_lTranId, tran.m_lTranId);
		}
		
		if (nResult == 0)
		{
			nResult = Integer.compare(m_nDbid, tran.m_nDbid);
		}
		
		if( nResult == 0) {
	           nResult = Long.compare(this.m_ltranCount, tran.m_ltranCount);
		}
		
		return nResult;
	}
	
	/**
	 * Matches on the string id and server only, ignoring tranCount.
	 */
	public boolean isSameTran(String sTranId, int nDbid)
	{
		if (!m_sTranId.equals(sTranId))
			return false;
		
		return m_nDbid == nDbid;
	}

	public String getTranId()
	{
		return m_sTranId;
	}
	
	public long getNumTranId()
	{
		return m_lTranId;
	}

	public int getDbid()
	{
		return m_nDbid;
	}
	
	public int getNumRows() {	return m_nNumRows;}
	
	public void setNumRows(int nNumRows) { m_nNumRows = nNumRows;}
	public void setCommitTimestamp(String sCommitTimestamp) { m_sCommitTimestamp = sCommitTimestamp;}

	public int getRpUid() {
		return m_nRpUid;
	}

	public void setRpUid(int nRpUid) {
		this.m_nRpUid = nRpUid;
	}
	
	public String getCommitTimestamp() {
		return m_sCommitTimestamp;
	}
	
	public String getTableIdList() {
		return m_sTableIdList;
	}
	
	public String getTransactionUserName() {
		return m_sTransactionUserName;
	}
	
	public void setTransactionUserName(String sUserName) {
		m_sTransactionUserName = sUserName;
	}

	public void setTableIdList(String m_sTableIdList) {
		this.m_sTableIdList = m_sTableIdList;
	}
	
	// This is a sequence number assigned to the transaction relative to all
	// other transactions in the journal.
	public void setTranSequence(long lTranSeq)
	{
		m_lTranSeq = lTranSeq;
	}
	
	public long getTranSequence()
	{
		return m_lTranSeq;
	}
	
	// Mark the commit timestamp of this transaction as the real one
	public void setHighWatermark()
	{
		m_bIsRealCommitTimestamp = true;
	}
	
	public boolean isHighWatermark()
	{
		return m_bIsRealCommitTimestamp;
	}
	
	public void setLargeTran() {
		m_bIsLargeTran = true;
	}
	 
	public boolean isLargeTran() {
		return m_bIsLargeTran;
	}
	
	// Indicates whether this transaction is a copy of another or a real transaction
	public boolean isCopyTransaction()
	{
		return m_bCopyTransaction;
	}
	
	public void setPseudoTransaction()
	{
		m_bPseudoTransaction = true;
	}
	
	public boolean isPseudoTransaction()
	{
		return m_bPseudoTransaction;
	}
	
	public void setStartLsn(byte[] startLsn) {
		m_byStartLsn = startLsn;
	}
	
	public byte[] getStartLsn() {
		return m_byStartLsn;
	}
	
	/**
	 * Synchronized so that a CSCN set on one thread is seen by getCscn on another.
	 */
	public synchronized void setCscn(long lCscn)
	{ 
		m_lCscn = lCscn;
	}
	
    // 0 means not used.
	public synchronized long getCscn()
	{
		return m_lCscn;
	}
	
	@Override
	public String toString()	
	{
		return "TranId=" + m_sTranId 
				+ "; lTranId=" + m_lTranId 
				+ "; Commit=" + m_sCommitTimestamp 
				+ "; ServerId=" + m_nDbid
				+ "; NumRows=" + m_nNumRows 
				+ "; IsRealCommitTimestamp=" + m_bIsRealCommitTimestamp 
				+ "; LargestTranSeq=" + m_lTranSeq
				+ "; User=" + m_sTransactionUserName
				+ "; isCopy="  + m_bCopyTransaction 
				+ "; isPseudoTrans=" + m_bPseudoTransaction 
				+ "; Cscn=" + m_lCscn
				+ "; IsLargeTran=" + m_bIsLargeTran;
				}

}
