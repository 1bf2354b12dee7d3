package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.util.Globals;

//--------------------------------------------------------------------------
//CLASS: EndRequestRow
//--------------------------------------------------------------------------

/**
 * This control row marks the end of a replication request.
 * 
 */

public class EndRequestRow extends ControlRow
{
	static final long serialVersionUID = 2670614116181559414L;

	/** The request session ID */
	private String	m_sSessionID;

	/** the row creation timestamp */
	private String	m_sTimestamp;

	/** 
	 * Construct an empty <CODE>EndRequestRow</CODE> 
	 */
	
	public EndRequestRow()
	{
	}

	/**
	 * Constructs a <CODE>EndRequestRow</CODE> with the specified data
	 * 
	 * @param sReqID
	 *            The logical request ID
	 * @param nSrcServerID
	 *            The logical source server ID
	 * @param sSessionID
	 *            The request session ID
	 */
	public EndRequestRow(String sReqID, int nSrcServerID, String sSessionID)
	{
		// Always row type 0.
		super(sReqID, nSrcServerID, 0);
		this.m_sSessionID = sSessionID;
		// The inherited override flag is always true for end-of-request rows.
		this.m_bOverrideDisabledChannel = true;
		// The timestamp is taken when the row is built, not when it is sent. A deserialized row
		// keeps the sender's value, because readExternal overwrites it.
		this.m_sTimestamp = Globals.getCurrentGMTTImeStampMilli();
	}

	/**
	 * Constructs a <CODE>EndRequestRow</CODE> with the specified data
	 * 
	 * @param sReqID
	 *            The logical request ID
	 * @param nSrcServerID
	 *            The logical source server ID
	 * @param nTrgServerID
	 *            The logical target server ID
	 * @param sSessionID
	 *            The request session ID
	 */
	public EndRequestRow(String sReqID, int nSrcServerID, int nTrgServerID, String sSessionID)
	{
		super(sReqID, nSrcServerID, nTrgServerID, 0);
		this.m_sSessionID = sSessionID;
		this.m_bOverrideDisabledChannel = true;
		this.m_sTimestamp = Globals.getCurrentGMTTImeStampMilli();
	}

	/**
	 * The session ID and then the timestamp follow the ControlRow state, in the order readExternal
	 * reads them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeObject(m_sSessionID);
		out.writeObject(m_sTimestamp);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		m_sSessionID = (String) in.readObject();
		m_sTimestamp = (String) in.readObject();
	}	
	
	/**
	 * Returns the session ID
	 * 
	 * @return The session ID
	 */

	public String getSessionID()
	{
		return this.m_sSessionID;
	}

	/**
	 * Returns the time stamp
	 * 
	 * @return The time stamp
	 */

	public String getTimestamp()
	{
		return this.m_sTimestamp;
	}
	
	public String toString()
	{
		return "EndRequest:\n  " + super.toString() + "; Session ID: " + this.m_sSessionID + "; Time:" + this.m_sTimestamp; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
