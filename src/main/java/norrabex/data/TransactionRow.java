/*
 * Ties one shadow row to its parent Transaction, which many rows can share, plus the row's
 * sequence number within that transaction. Rows order by the parent's commit ordering and then by
 * sequence. They are stored through Externalizable under the version kept in VersionedObject.
 * setVersion pushes one version down to the parent and the shadow row, so the whole graph writes
 * and reads the same optional fields.
 */
package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

//class to keep the information for each shadow row of the transaction.
//each shadow row points to its parent transaction (n:1)

public class TransactionRow extends VersionedObject implements Comparable<TransactionRow> 
{
	static final long serialVersionUID = 8732082589903803939L;

	/**
	 * Shared parent; equals, hashCode, compareTo and the delegating getters dereference it, so it
	 * must be non-null for those calls.
	 */
	protected Transaction m_tran;
	
	/**
	 * Position of this event inside its transaction and the second key in compareTo; -1 when built
	 * from a binary sequence value.
	 */
	protected int m_nTranSq;
		
	protected ShadowRow m_shadow;
	
	protected String m_sRowTimeStamp;
	
	protected String mCaptureTimestamp;
	
	/**
	 * Stays null unless the AS400RowInfo constructor supplies it; the job and receiver getters
	 * below then return null.
	 */
	protected AS400RowInfo m_as400RowInfo = null;
	
	// Only set by the constructor taking a binary sequence value.
	private byte[] m_bySeqVal = null;

	// Default constructor for Externalization
	public TransactionRow()
	{	
	}

	public TransactionRow(
			Transaction tran,
			int nTranSq,	
			ShadowRow shadow,
			String rowTimeStamp,
			String sCaptureTimestamp)
	{
		super();

		m_tran = tran;		// The parent transaction
		m_nTranSq = nTranSq;	// The sequence number of this event in the transaction
		m_shadow = shadow;
				
		m_sRowTimeStamp = rowTimeStamp;		
		mCaptureTimestamp = sCaptureTimestamp;
		
		// No AS400 info is carried by this constructor
		m_as400RowInfo = null;		
	}
	
	public TransactionRow(
			Transaction tran,
			int nTranSq,	
			ShadowRow shadow,
			String rowTimeStamp,
			String sCaptureTimestamp,
			AS400RowInfo i5Info)
	{
		super();

		m_tran = tran;		// The parent transaction
		m_nTranSq = nTranSq;	// The sequence number of this event in the transaction
		m_shadow = shadow;
				
		m_sRowTimeStamp = rowTimeStamp;		
		mCaptureTimestamp = sCaptureTimestamp;
		
		m_as400RowInfo = i5Info;		
	}
	
	
	// Constructor that creates an empty row with a binary transaction sequence number
	public TransactionRow(
			Transaction tran,
			byte[] bySeqVal,
			String sCaptureTimestamp)
	{
		super();

		m_tran = tran;		// The parent transaction
		m_bySeqVal = bySeqVal;
		m_nTranSq = -1;	// Invalid value
		mCaptureTimestamp = sCaptureTimestamp;
	}

	
	@Override
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		// The base class writes the major and minor version first, and readExternal relies on that
		// order to decide which optional fields follow.
		super.writeExternal(oo);
		
		// The parent is written through its own writeExternal, so it adds its version-gated
		// fields; m_bySeqVal is not written, so a row read back has it null.
		oo.writeObject(m_tran);
		oo.writeInt(m_nTranSq);
		oo.writeObject(m_shadow);
		oo.writeObject(m_sRowTimeStamp);
		// Only streams at version 5.1 or later carry the AS400 info; write and read must test the
		// same versions in the same order.
		if (isVersionAtLeast(5,1))
		{
			oo.writeObject(m_as400RowInfo);
		}
		if (isVersionAtLeast(6, 2))
		{
			oo.writeObject(mCaptureTimestamp);
		}
	}
	
	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		// Reading the version here also throws IOException if the major version differs from the
		// current one.
		super.readExternal(oi);

		m_tran = (Transaction) oi.readObject();
		m_nTranSq = oi.readInt();
		m_shadow = (ShadowRow) oi.readObject();
		m_sRowTimeStamp = (String) oi.readObject();
		
		if (isVersionAtLeast(5,1))
		{
			m_as400RowInfo = (AS400RowInfo) oi.readObject();
		}
		else
		{
			m_as400RowInfo = null;
		}
		
		// Streams older than 6.2 have no capture timestamp, so it is reset to null rather than
		// left at its prior value.
		if( isVersionAtLeast(6, 2))
		{
			mCaptureTimestamp = (String) oi.readObject();
		}else
			mCaptureTimestamp = null; 
	}

	@Override
	public long getSize()
	{
		return 0;
	}
	
	@Override
	public void setVersion(int nMajorVersion, int nMinorVersion)
	{
		// Keeps the nested objects on the same version as this row, otherwise their version checks
		// could write fields this row's reader won't expect.
		super.setVersion(nMajorVersion, nMinorVersion);
		
		if (m_tran != null)
		{
			m_tran.setVersion(nMajorVersion, nMinorVersion);
		}
		
		if (m_shadow != null)
		{
			m_shadow.setVersion(nMajorVersion, nMinorVersion);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) return true;
		if (!(obj instanceof TransactionRow)) return false;
		
		TransactionRow row = (TransactionRow)obj;
		// Parent equality compares the numeric tran id, server id and tranCount, so two rows match
		// only with the same parent and the same sequence.
		if (!m_tran.equals(row.m_tran))
		{
			return false;
		}
		
		return row.m_nTranSq == m_nTranSq;
	}
	
	 @Override
    public int hashCode()
	{
	// Uses only the parent's hash; rows that are equal have equal parents, so the hash stays
	// consistent with equals, and all rows of one transaction share a bucket.
	return m_tran.hashCode();
	}

	@Override
	public int compareTo(TransactionRow row)
	{
		// Example: two rows of the same transaction with sequences 3 and 5 give 0 here, then
		// Integer.compare(3, 5) returns -1, so the row with sequence 3 sorts first.
		int nResult = m_tran.compareTo(row.m_tran);
		if (nResult == 0)
		{
			nResult = Integer.compare(m_nTranSq, row.m_nTranSq);
		}
		return nResult;
	}
	
	/** Check whether a shadow row is present in this row.
	 * 
	 * @return boolean
	 */
	public boolean isShadowRowPresent() {
		return m_shadow == null ? false : true;
	}
	
	
	// The following methods assume that a parent
	// Transaction object exists.
	public boolean isSameTran(TransactionRow row)
	{
		return m_tran.equals(row.m_tran);
	}
	
	public String getTranId()
	{
		return m_tran.getTranId();
	}

	public long getNumTranId()
	{
		return m_tran.getNumTranId();
	}

	public int getDbid()
	{
		return m_tran.getDbid();
	}

	public ShadowRow getShadowRow()	
	{
		return m_shadow;
	}

	public String getCommitTimestamp()
	{
		return m_tran.getCommitTimestamp();
	}
	
	public int getSequence()
	{
		return m_nTranSq;
	}
	
	public void setSequence(int nSeq)
	{
		m_nTranSq = nSeq;
	}
	
	public String getRowTimeStamp()
	{
		return m_sRowTimeStamp;
	}
	
	public String getCaptureTimestamp()
	{
		return mCaptureTimestamp;
	}
	
	public String getProgramName()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getProgramName();
		else
			return null;
	}
	
	public String getJobName()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getJobName();
		else
			return null;
	}
	
	public String getJobUser()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getJobUser();
		else
			return null;
	}
	
	public String getJobNumber()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getJobNumber();
		else
			return null;
	}

	public String getFileMember()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getFileMember();
		else
			return null;
	}
	
	public String getRcvrLibrary()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getRcvrLibrary();
		else
			return null;
	}

	public String getRcvrName()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getRcvrName();
		else
			return null;
	}

	public String getJrnlSeqno()
	{
		if (m_as400RowInfo != null)
			return m_as400RowInfo.getJrnlSeqno();
		else
			return null;
	}

	public String getTranCommitSeqNo()
	{
		// A Cscn of 0 means unset and yields null, while 1234 yields "1234"; getCscn is read
		// twice, once for the test and once for the value.
		return m_tran.getCscn() != 0 ? String.valueOf(m_tran.getCscn()) : null;
	}

	public Transaction getTransaction()
	{
		return m_tran;
	}
	
	public long getTranSequence()
	{
		return m_tran.getTranSequence();
	}

	/**
	 * Binary transaction sequence value, or null if not set.
	 * 
	 * @return the binary sequence value
	 */
	public byte[] getSeqVal()
	{
		return m_bySeqVal;
	}

	
	@Override
	public String toString()
	{
		StringBuilder sbTransRow = new StringBuilder(64);
		
		// Guarded because a default-constructed row has no parent yet.
		if(m_tran==null) {
			sbTransRow.append("Tran=" + "null");
		}else 
			sbTransRow.append(m_tran.toString());
		sbTransRow.append("; TranSq = " + m_nTranSq);
		sbTransRow.append("; RowTimestamp = " + m_sRowTimeStamp);
		sbTransRow.append("; Capture Timestamp = " + mCaptureTimestamp);
		
		if (m_shadow != null)
		{
			sbTransRow.append("; Shadow row = " + m_shadow.toString());
		}
		if (m_as400RowInfo != null)
		{
			sbTransRow.append(m_as400RowInfo.toString());
		}
		if( m_bySeqVal != null) {
			sbTransRow.append("; binary sequence value = " + Arrays.toString(m_bySeqVal));
		}
		return sbTransRow.toString();
	}

}
