package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
// CLASS: EOFRow
//--------------------------------------------------------------------------

/**
 * This class represents an EOF row, marking that a table's source has no more data.
 * 
 */

public class EOFRow extends ControlRow
{
	static final long	serialVersionUID		= -6804680652406306320L;

	/** The table name */
	String				m_sTableName			= null;

	// ----------------------------------------------------------------------
	/** Construct an empty <Code>EOFRow</Code> object. */

	public EOFRow()
	{
	}

	// ----------------------------------------------------------------------
	/**
	 * Construct an <Code>EOFRow</Code> object with the specified IDs and table name.
	 * 
	 * @param nRowType
	 *            The row type
	 * @param sTableName
	 *            The table name
	 * @param sReqID
	 *            The logical request ID
	 * @param nSrcServerID
	 *            The logical source server ID
	 */

	public EOFRow(int nRowType, String sTableName, String sReqID, int nSrcServerID)
	{
		// Note the argument order: the row type comes first here but last in the ControlRow
		// constructor.
		super(sReqID, nSrcServerID, nRowType);

		m_sTableName = sTableName;
	}

	// ----------------------------------------------------------------------
	/**
	 * Construct a <Code>EOFRow</Code> object with other IDs and table name.
	 * 
	 * @param nRowType
	 *            The row type
	 * @param sTableName
	 *            The table name
	 * @param sReqID
	 *            The logical request ID
	 * @param nSrcServerID
	 *            The logical source server ID
	 * @param nTrgServerID
	 *            The logical target server ID
	 */

	public EOFRow(int nRowType, String sTableName, String sReqID, int nSrcServerID, int nTrgServerID)
	{
		super(sReqID, nSrcServerID, nTrgServerID, nRowType);

		m_sTableName = sTableName;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		// The table name is written as an object, so a null name survives the round trip.
		out.writeObject(m_sTableName);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		m_sTableName = (String) in.readObject();
	}
	
	/**
	 * Returns the table name
	 * 
	 * @return The table name
	 */

	public String getTableName()
	{
		return m_sTableName;
	}

	/**
	 * Returns a String representation of this object
	 * 
	 * @return A String representing this object.
	 */

	public String toString()
	{
		StringBuilder sbRow = new StringBuilder(128);

		sbRow.append("EOFRow:\n  "); //$NON-NLS-1$

		sbRow.append(super.toString());

		// The table name is shown only for row type 2 with a non-null name. A target server ID of
		// -1 labels it as the source table; any other value labels it as the target table.
		if (m_nRowType == ROW_TYPE_CONTENT)
		{
			if (m_sTableName != null)
			{
				if (m_nTargetServerID == -1)
					sbRow.append("\n  Source table name = ").append(m_sTableName); //$NON-NLS-1$
				else
					sbRow.append("\n  Target table name = ").append(m_sTableName); //$NON-NLS-1$
			}
		}

		return sbRow.toString();
	}
}
