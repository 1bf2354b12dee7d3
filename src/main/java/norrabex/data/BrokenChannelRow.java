package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
//CLASS: BrokenChannelRow
//--------------------------------------------------------------------------

/**
 * This class represents a broken channel row.
 * 
 */

public class BrokenChannelRow extends ControlRow
{
	static final long serialVersionUID = 7652416264534701990L;

	/** Flag indicating a network error */
	private boolean m_bNetworkError;
	
	/** 
	 * Construct an empty <code>BrokenChannelRow</code> object
	 */
	
	public BrokenChannelRow()
	{
		// Uses a null request ID, -1 for both server IDs and row type 0. The network error flag
		// stays false.
		super(null, -1, -1, 0);
	}

	/** 
	 * Construct a <code>BrokenChannelRow</code> with the specified network error flag
	 * 
	 * @param bNetworkError		Flag indicating a network error
	 */
	
	public BrokenChannelRow(boolean bNetworkError)
	{
		super(null, -1, -1, 0);
		
		m_bNetworkError = bNetworkError;
	}

	/** 
	 * Construct a <code>BrokenChannelRow</code> with the specified data
	 * 
	 * @param bNetworkError		Flag indicating a network error
	 * @param sReqID            The logical request ID
	 * @param nSrcServerID      The logical source server ID
	 */
	
	public BrokenChannelRow(boolean bNetworkError, String sReqID, int nSrcServerID)
	{
		// This overload uses the three-argument ControlRow constructor, so no target server ID is
		// passed.
		super(sReqID, nSrcServerID, 0);
		
		m_bNetworkError = bNetworkError;
	}

	/** 
	 * Construct a <code>BrokenChannelRow</code> with the specified data
	 * 
	 * @param bNetworkError		Flag indicating a network error
	 * @param sReqID            The logical request ID
	 * @param nSrcServerID      The logical source server ID
	 * @param nTrgServerID      The logical target server ID
	 */
	
	public BrokenChannelRow(boolean bNetworkError, String sReqID, int nSrcServerID, int nTrgServerID)
	{
		super(sReqID, nSrcServerID, nTrgServerID, 0);
		
		m_bNetworkError = bNetworkError;
	}

	/**
	 * The flag is written after all ControlRow state, and readExternal expects it in that last
	 * position.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeBoolean(m_bNetworkError);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		// Check version number; if it's at least 3.1, read network error flag
		if (isVersionAtLeast(3, 1))
			m_bNetworkError = in.readBoolean();
	}
	
	/**
	 * Returns true when broken connection was due to a network error
	 * 
	 * @return		True when broken connection was due to a network error.
	 */
	
	public boolean isNetworkError()
	{
		return m_bNetworkError;
	}
	
	public String toString()
	{
		return "BrokenChannelRow:\n  " + super.toString() + ", network error=" + m_bNetworkError; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
