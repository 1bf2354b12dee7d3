package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
//CLASS: EndSyncCopyRow
//--------------------------------------------------------------------------

/**
 * This control row indicates the end of a Sync-mode copy.
 * 
 */

public class EndSyncCopyRow extends ControlRow
{
	static final long serialVersionUID = -3976108617570157527L;
	
	/** 
	 * Copy end timestamp
	 */
	
	private String m_sCopyEndTimestamp;

	/** 
	 * Construct an empty <CODE>EndSyncCopyRow</CODE>
	 */
	
	public EndSyncCopyRow()
	{
		
	}
	
	/**
	 * Construct an <CODE>EndSyncCopyRow</CODE> with the specified data
	 * 
	 * @param sReqID		Logical request ID
	 * @param nSrcServerID	Logical source server ID
	 * @param sCopyEndTimestamp		Copy end timestamp
	 */
	
	public EndSyncCopyRow(String sReqID, int nSrcServerID, String sCopyEndTimestamp)
	{
		// Always row type 2, in both constructors.
		super(sReqID, nSrcServerID, 2);
		
		m_sCopyEndTimestamp = sCopyEndTimestamp;
	}

	/**
	 * Construct an <CODE>EndSyncCopyRow</CODE> with the specified data
	 * 
	 * @param sReqID		Logical request ID
	 * @param nSrcServerID	Logical source server ID
	 * @param nTrgServerID	Logical target server ID
	 * @param sCopyEndTimestamp		Copy end timestamp
	 */
	
	public EndSyncCopyRow(String sReqID, int nSrcServerID, int nTrgServerID, String sCopyEndTimestamp)
	{
		super(sReqID, nSrcServerID, nTrgServerID, 2);
		
		m_sCopyEndTimestamp = sCopyEndTimestamp;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		// The timestamp is written as an object, so a null value round-trips as null.
		out.writeObject(this.m_sCopyEndTimestamp);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		m_sCopyEndTimestamp = (String) in.readObject();
	}	
	

	/**
	 * Returns the copy end timestamp
	 * 
	 * @return		Copy end timestamp
	 */
	
	public String getCopyEndTimestamp()
	{
		return m_sCopyEndTimestamp;
	}
	
	public String toString()
	{
		return "EndSyncCopyRow:\n  " + super.toString() + " Copy End Time=" + m_sCopyEndTimestamp; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
