/*
 * Adds padding, a sorted-data-reorg flag and a fill factor to the shared MS SQL Server/Sybase
 * index options. Its external form is the parent's form followed by these three values in a fixed
 * order. toString likewise appends them after the parent's text.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MSSSTableIndex extends MSSSSybaseCommonTableIndex {
	private static final long serialVersionUID = 1942498940784143134L;

	private boolean m_bPadded, m_bSortedDataReorg;
	private int m_nFillFactor;

	/** Constructs a new MSSSTableIndex */
	public MSSSTableIndex() {
		super();
	}

	/** Constructs a new MSSSTableIndex with Index name */
	public MSSSTableIndex(String sName, boolean bPrimary, boolean bUnique, IndexColumn[] arrColumns,
			boolean bAllowDupRow, boolean bIgnoreDupRow, boolean bIgnoreDupKey, boolean bClustered,
			boolean bSortedData, boolean bUniqueConstraint, String sFileGroup, boolean bPadded,
			boolean bSortedDataReorg, int nFillFactor) {
		super(sName, bPrimary, bUnique, arrColumns, bAllowDupRow,  bIgnoreDupRow, bIgnoreDupKey, bClustered,
				bSortedData, bUniqueConstraint, sFileGroup);

		m_bPadded = bPadded;
		m_bSortedDataReorg = bSortedDataReorg;
		// The fill factor is stored as given, with no range check.
		m_nFillFactor = nFillFactor;
	}

	public boolean isPadded() {
		return m_bPadded;
	}

	public boolean isSortedDataReorg() {
		return m_bSortedDataReorg;
	}

	public int getFillFactor() {
		return m_nFillFactor;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException {
		// The fields are written after all parent fields: padded, then reorg, then the fill factor
		// as a 4-byte int; readExternal reads them back in this order.
		super.writeExternal(writeOut);
		writeOut.writeBoolean(m_bPadded);
		writeOut.writeBoolean(m_bSortedDataReorg);
		writeOut.writeInt(m_nFillFactor);
	}

	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		super.readExternal(readIn);
		m_bPadded = readIn.readBoolean();
		m_bSortedDataReorg = readIn.readBoolean();
		m_nFillFactor = readIn.readInt();
	}

	@Override
	public String toString() {
		StringBuffer indexString =  new StringBuffer();
		indexString.append(super.toString());
		indexString.append("\nis Padded: " + m_bPadded);
		indexString.append("\nis sorted data reorg: " + m_bSortedDataReorg);
		indexString.append("\nFill factor: " + m_nFillFactor);
		return indexString.toString();
	}
}
