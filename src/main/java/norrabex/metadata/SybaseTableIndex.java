/*
 * Adds a maximum-rows-per-page value to the index metadata kept by the common base index class.
 * The full constructor sets the value once and it is exposed read-only. It is serialized as one
 * int after the superclass data and appended to the superclass's text description.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Contains information about a index including information specific to Sybase.
 */

public class SybaseTableIndex extends MSSSSybaseCommonTableIndex
{


	private static final long	serialVersionUID	= -874931656047284870L;
	
	private int				m_nMaxRowsPerPage;

	/**
	 * Externalization needs this public no-argument constructor; the row limit stays 0 until
	 * readExternal sets it.
	 */
	public SybaseTableIndex()
	{

	}

	public SybaseTableIndex(String sName, boolean bPrimary, boolean bUnique, IndexColumn[] arrColumns,
			boolean bAllowDupRow, boolean bIgnoreDupRow, boolean bIgnoreDupKey, boolean bClustered,
			boolean bSortedData, boolean bUniqueConstraint, String sFileGroup, int nMaxRowsPerPage)
	{
		super(sName, bPrimary, bUnique, arrColumns, bAllowDupRow, bIgnoreDupRow, bIgnoreDupKey, bClustered,
					 bSortedData, bUniqueConstraint, sFileGroup);

		m_nMaxRowsPerPage = nMaxRowsPerPage;
	}

	public int getMaxRowsPerPage()
	{
		return m_nMaxRowsPerPage;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		super.writeExternal(writeOut);
		// Must stay the last field written, since readExternal reads it right after the superclass
		// data.
		writeOut.writeInt(m_nMaxRowsPerPage);
	}

	// Reads the superclass data first, then this class's fields in the
	// order writeExternal() wrote them.
	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{
		super.readExternal(readIn);

		m_nMaxRowsPerPage = readIn.readInt();
	}

	@Override
	public String toString()
	{
		StringBuffer indexString = new StringBuffer();

		indexString.append(super.toString());
		indexString.append("\nMax rows per page: " + m_nMaxRowsPerPage);

		return indexString.toString();
	}

}
