package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
//CLASS: ControlRow
//--------------------------------------------------------------------------

/**
 * This is an abstract class that contains the information needed to 
 * identify control rows<br>
 * 
 */

public abstract class ControlRow extends Row
{
	static final long serialVersionUID = 804446921806618692L;

	/** Activate Request flag: True for activate, false for de-activate */
	protected boolean	m_bActivateRequest		= false;

	// ----------------------------------------------------------------------
	/** Construct a <Code>ControlRow</Code> object */

	public ControlRow()
	{
	}

	// ----------------------------------------------------------------------
	/**
	 * Construct a <Code>ControlRow</Code> object with the specified IDs
	 * 
	 * @param sReqID
	 *            The request ID
	 * @param nSrcServerID
	 *            The source server ID
	 * @param nRowType
	 *            The row type
	 */

	public ControlRow(String sReqID, int nSrcServerID, int nRowType)
	{
		super(sReqID, nSrcServerID, nRowType);
	}

	// ----------------------------------------------------------------------
	/**
	 * Construct a <Code>ControlRow</Code> object with the specified IDs
	 * 
	 * @param sReqID
	 *            The request ID
	 * @param nSrcServerID
	 *            The source server ID
	 * @param nTrgServerID
	 *            The target server ID
	 * @param nRowType
	 *            The row type
	 */

	public ControlRow(String sReqID, int nSrcServerID, int nTrgServerID, int nRowType)
	{
		super(sReqID, nSrcServerID, nTrgServerID, nRowType);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		// The flag is written after Row's state, and readExternal reads it back in that same
		// position.
		out.writeBoolean(m_bActivateRequest);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		m_bActivateRequest = in.readBoolean();
	}
	
	/**
	 * Returns the size of this row
	 * 
	 * @return The size of this row
	 */

	public long getSize()
	{
		//
		// Can always return zero for the size of this object
		//
		
		return 0;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Returns <Code>true</Code> if this is a request activator
	 * 
	 * @return True if request activator
	 */

	public boolean isRequestActivator()
	{
		// This class never assigns the flag. It stays false unless a subclass or code in this
		// package sets the protected field.
		return m_bActivateRequest;
	}

	/**
	 * Returns the row in String form
	 * 
	 * @return The String form of the row
	 */

	public String toString()
	{
		// The activate flag is appended after Row's own string form.
		return super.toString() + " Activate Request = " + m_bActivateRequest; //$NON-NLS-1$
	}
}
