/*
 * Holds the index options that MS SQL Server and Sybase share, on top of the generic TableIndex
 * fields: duplicate-row and duplicate-key handling, clustering, sorted data, unique constraint and
 * file group. The full constructor fixes every value and the getters only read them back. The
 * no-argument constructor leaves every flag false and the file group null until readExternal fills
 * them after the superclass state. writeExternal and readExternal handle the fields in one fixed
 * order, and toString appends one line per option after the superclass text.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/************************************************************************************/
/* Class: MSSSSybaseCommonTableIndex												*/
/************************************************************************************/
/* This class stores all the information about index as different parameters in		*/
/* case of MS SQL Server and Sybase.								*/
/************************************************************************************/
public class MSSSSybaseCommonTableIndex extends TableIndex{
	private static final long serialVersionUID = 689447084349523052L;

	/**
	 * Each flag is false unless the full constructor or readExternal sets it.
	 */
	private boolean m_bAllowDupRow, m_bIgnoreDupRow, m_bIgnoreDupKey, m_bClustered, m_bSortedData, m_bUniqueConstraint;
	/**
	 * May be null; it is written and read as an object, so null round-trips.
	 */
	private String m_sFileGroup;

	/** Constructs a new MSSSSybaseCommonTableIndex */
	public MSSSSybaseCommonTableIndex() {
		super();
	}

	/** Constructs a new MSSSSybaseCommonTableIndex with Index name */
	public MSSSSybaseCommonTableIndex(String sName, boolean bPrimary,
			boolean bUnique, IndexColumn[] arrColumns,
			boolean bAllowDupRow, boolean bIgnoreDupRow,
			boolean bIgnoreDupKey, boolean bClustered,
			boolean bSortedData, boolean bUniqueConstraint,
			String sFileGroup) {
		super(sName, bPrimary, bUnique, arrColumns);

		m_bAllowDupRow = bAllowDupRow;
		m_bIgnoreDupRow = bIgnoreDupRow;
		m_bIgnoreDupKey = bIgnoreDupKey;
		m_bClustered = bClustered;
		m_bSortedData = bSortedData;
		m_bUniqueConstraint = bUniqueConstraint;
		m_sFileGroup = sFileGroup;
	}

	public boolean areDupRowAllowed() {
		return m_bAllowDupRow;
	}

	public boolean areDupRowIgnored() {
		return m_bIgnoreDupRow;
	}

	public boolean areDupKeysIgnored() {
		return m_bIgnoreDupKey;
	}

	public boolean isClustered() {
		return m_bClustered;
	}

	public boolean isSortedData() {
		return m_bSortedData;
	}

	public boolean hasUniqueConstraint() {
		return m_bUniqueConstraint;
	}

	public String getFileGroup() {
		return m_sFileGroup;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException {
		// The superclass state goes first, then the six booleans in declaration order, then the
		// file group; readExternal must consume exactly this sequence, and a subclass appends its
		// own fields after it.
		super.writeExternal(writeOut);

		writeOut.writeBoolean(m_bAllowDupRow);
		writeOut.writeBoolean(m_bIgnoreDupRow);
		writeOut.writeBoolean(m_bIgnoreDupKey);
		writeOut.writeBoolean(m_bClustered);
		writeOut.writeBoolean(m_bSortedData);
		writeOut.writeBoolean(m_bUniqueConstraint);
		writeOut.writeObject(m_sFileGroup);
	}

	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		// All six values are plain booleans, so swapping any two reads would not fail; it would
		// silently put flags into the wrong fields.
		super.readExternal(readIn);

		m_bAllowDupRow = readIn.readBoolean();
		m_bIgnoreDupRow = readIn.readBoolean();
		m_bIgnoreDupKey = readIn.readBoolean();
		m_bClustered = readIn.readBoolean();
		m_bSortedData = readIn.readBoolean();
		m_bUniqueConstraint = readIn.readBoolean();
		m_sFileGroup = (String)readIn.readObject();
	}

	@Override
	public String toString() {
		StringBuffer indexString = new StringBuffer();
		indexString.append(super.toString());
		indexString.append("\nAllow duplicate row: " + m_bAllowDupRow);
		indexString.append("\nIgnore duplicate row: " + m_bIgnoreDupRow);
		indexString.append("\nIgnore duplicate key: " + m_bIgnoreDupKey);
		indexString.append("\nClustered: " + m_bClustered);
		indexString.append("\nSorted Data: " + m_bSortedData);
		indexString.append("\nUnique Constraint: " + m_bUniqueConstraint);
		// The file group is printed under the label "Segment Name"; a null value prints as "null".
		indexString.append("\nSegment Name: " + m_sFileGroup);
		return indexString.toString();
	}
}
