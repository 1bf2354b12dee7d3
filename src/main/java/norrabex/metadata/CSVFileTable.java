/*
 * Describes a table whose captured changes are written as delimited text files. It holds the
 * delimiters, quote and null markers, output location, charset and rollover policy alongside the
 * UserTable metadata it extends. One constructor takes every setting from the caller; the other
 * fills fixed values for TPT load files. The state crosses processes through writeExternal and
 * readExternal, which must handle the same fields in the same order. The join, shadow, mirror,
 * protection and always-capture overrides report empty or absent results, and column lookups
 * ignore table names and join indexes.
 */
package norrabex.metadata;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import norrabex.oe.support.KafkaPartitionScheme;

public final class CSVFileTable extends UserTable
{
	static final long serialVersionUID = 6112833022971615126L;
	private String m_sFieldDelim;
	private String m_sRecordDelim;
	private String m_sCharQuote;
	private String m_sNullValue;
	private String m_sFilePath;
	private String m_sFileName;
	/**
	 * Set only through setCharset, which stores null when the caller passes "default" in any
	 * letter case.
	 */
	private String m_sCharset;					// if null use JVM default

	/**
	 * Holds one of the ROLLOVER_* codes. setRollover keeps it in the range 0 to 4 and decides
	 * which of m_sRolloverTime and m_cntRolloverLimit is meaningful.
	 */
	private int m_typeRollover;
	private String m_sRolloverTime;
	private long m_cntRolloverLimit;
	private boolean m_bBeforeValues;
	private String m_sNoChangeLobValue;

	public static final int ROLLOVER_STOP_REQUEST = 0;	// Stop capture rather than rollover
	public static final int ROLLOVER_TIME_OF_DAY = 1;
	public static final int ROLLOVER_INTERVAL = 2;
	public static final int ROLLOVER_SIZE = 3;
	public static final int ROLLOVER_ROWS = 4;
	public static final String CHARSET_OS_DEFAULT = "default";
	private static final String TPT_DEFAULT_NULL_VALUE = "^NULL^";

	public CSVFileTable()
	{
	}

	/**
	 * Full constructor. recordDelim and sCharset must be non-null, because their length and a
	 * case-insensitive comparison are taken directly. The rollover triple is normalized by
	 * setRollover, so an unknown type code becomes ROLLOVER_STOP_REQUEST.
	 */
	public CSVFileTable(
		String		sCatalog, 
		String		sSchema, 
		String		sTable, 
		String		sTableDef,						// syntax respecting definition
		int			nTableId,						// Assigned identifier
		int			nServerID,						// Server instance identifier
		String		fieldDelim,
		String		recordDelim,
		String		charQuote,
		String		sNullValue,
		String		sFilePath,
		String		sFileName,
		String		sCharset, 
		int			typeRollover,
		String		sRolloverLimit,
		long		cntRolloverLimit,
		MetaDataCollection mdCollection,
		boolean		bBeforeValues,
		boolean		bLobBeforeValue,
		String		sNoChangeLobValue)	
	{	
		super(sCatalog, sSchema, sTable, sTableDef, nTableId, mdCollection, nServerID);
		m_sFieldDelim = fieldDelim;

		// An empty record delimiter falls back to the platform line separator, for example "\n" on
		// Linux or "\r\n" on Windows.
		if ( recordDelim.length() == 0)		// use default
		{
			m_sRecordDelim = System.getProperties().getProperty("line.separator");
		}
		else
			m_sRecordDelim = recordDelim;

		m_sCharQuote = charQuote;
		m_sNullValue = sNullValue;
		m_sFilePath = sFilePath;

		m_sFileName = sFileName;
		m_bBeforeValues = bBeforeValues;

		// option bit 16: write LOB data for before-value rows
		if ( bLobBeforeValue)
			setOptions(HAS_LOB_BEFORE_VALUE);

		m_sNoChangeLobValue = sNoChangeLobValue;

		this.setCharset(sCharset);

		this.setRollover(
			typeRollover,
			sRolloverLimit,
			cntRolloverLimit);
	}

	// special contructor for TPT load files
	public CSVFileTable(
		String		sCatalog, 
		String		sSchema, 
		String		sTable, 
		String		sTableDef,						// syntax respecting definition
		int			nTableId,						// Assigned identifier
		int			nServerID,						// Server instance identifier
		String		sModel,
		String	 	sServer,
		String 		sFullyQualifiedTableName,
		MetaDataCollection mdCollection)	
	{	
		super(sCatalog, sSchema, sTable, sTableDef, nTableId, mdCollection, nServerID);
		// TPT files use fixed formatting: comma-separated fields, platform line breaks, no quote
		// character and the ^NULL^ marker for nulls.
		m_sFieldDelim = ",";
		m_sRecordDelim = System.getProperties().getProperty("line.separator");
		m_sCharQuote = "";
		m_sNullValue = TPT_DEFAULT_NULL_VALUE;
		// Builds a relative path from model, server and schema folders; with model M, server S and
		// schema SALES on Unix this yields TeradataFiles/M/S/SALES.
		m_sFilePath = "TeradataFiles"+File.separator+sModel+File.separator+sServer+File.separator+sSchema;
		m_sFileName = sFullyQualifiedTableName;

		this.setCharset(CHARSET_OS_DEFAULT);

		// Rolls over every 50,000 rows. The blank time string is discarded, because setRollover
		// stores an empty time for ROLLOVER_ROWS. Before-value rows, the LOB option bit and the
		// no-change LOB value keep their Java defaults in this constructor.
		this.setRollover(
			ROLLOVER_ROWS,
			" ",
			50000L);
	}

	@Override
    public void writeExternal(ObjectOutput writeOut)
		throws IOException
	{
		// Calls link() before serializing the superclass state. It then writes this class's own
		// fields, followed by the inherited topic, partition scheme, schema registry and LOB size
		// fields. readExternal reads them back in exactly this order, so adding or moving a field
		// needs the same change in both methods.
		link();
		
		super.writeExternal(writeOut);

		writeOut.writeObject(m_sFieldDelim);
		writeOut.writeObject(m_sRecordDelim);
		writeOut.writeObject(m_sCharQuote);
		writeOut.writeObject(m_sNullValue);
		writeOut.writeObject(m_sFilePath);
		writeOut.writeObject(m_sFileName);
		writeOut.writeObject(m_sCharset);

		writeOut.writeInt(m_typeRollover);
		writeOut.writeObject(m_sRolloverTime);
		writeOut.writeLong(m_cntRolloverLimit);
		writeOut.writeBoolean(m_bBeforeValues);
		writeOut.writeObject(m_sTopicName);
		writeOut.writeObject(m_partitionScheme);

		writeOut.writeBoolean(m_bPrefixTableName);
		writeOut.writeObject(m_sSchemaRegistrySubjectName);
		writeOut.writeInt(m_nSchemaRegistry_Key_schemaId);
		writeOut.writeInt(m_nSchemaRegistry_Value_schemaId);

		writeOut.writeObject(m_sNoChangeLobValue);
		writeOut.writeInt(m_nMaxLobSize);

	}

	@Override
    public void readExternal(ObjectInput readIn)
		throws IOException, ClassNotFoundException
	{
		// Reads the stream in the sequence writeExternal produced. The casts assume that layout,
		// so a mismatch shows up as a ClassCastException or as wrong values in the primitives.
		super.readExternal(readIn);

		m_sFieldDelim = (String) readIn.readObject();
		m_sRecordDelim = (String) readIn.readObject();
		m_sCharQuote = (String) readIn.readObject();
		m_sNullValue = (String) readIn.readObject();
		m_sFilePath = (String) readIn.readObject();
		m_sFileName = (String) readIn.readObject();
		m_sCharset = (String) readIn.readObject();
		m_typeRollover = readIn.readInt();
		m_sRolloverTime = (String) readIn.readObject();
		m_cntRolloverLimit = readIn.readLong();
		m_bBeforeValues = readIn.readBoolean();
		m_sTopicName = (String) readIn.readObject();
		m_partitionScheme = (KafkaPartitionScheme) readIn.readObject();

		m_bPrefixTableName = readIn.readBoolean();
		m_sSchemaRegistrySubjectName =  (String) readIn.readObject();
		m_nSchemaRegistry_Key_schemaId = readIn.readInt();
		m_nSchemaRegistry_Value_schemaId = readIn.readInt();

		m_sNoChangeLobValue = (String) readIn.readObject();
		m_nMaxLobSize = readIn.readInt();
	}

	@Override
	public String toString()
	{
		String tableString = super.toString();

		// Prepare Table information for String display
			String	sLineSep	= System.getProperty("line.separator");
			// Converts each \n break in the superclass text to the platform separator plus two
			// spaces, so its lines nest under the CSVFileTable heading.
			tableString = tableString.replaceAll("\n", sLineSep+"  ");
			StringBuilder tempBuffer;
			tempBuffer = new StringBuilder(1024);

			tempBuffer.append(sLineSep).append("CSVFileTable");
			tempBuffer.append(sLineSep).append(tableString);
			tempBuffer.append(sLineSep).append("FieldDelim: ").append(m_sFieldDelim);
			tempBuffer.append(sLineSep).append("RecordDelim: ").append(m_sRecordDelim);
			tempBuffer.append(sLineSep).append("QuoteChar: ").append(m_sCharQuote);
			tempBuffer.append(sLineSep).append("NullValue: ").append(m_sNullValue);
			tempBuffer.append(sLineSep).append("FilePath: ").append(m_sFilePath);
			tempBuffer.append(sLineSep).append("FileName: ").append(m_sFileName);
			tempBuffer.append(sLineSep).append("TopicName: ").append(m_sTopicName);
			tempBuffer.append(sLineSep).append("Partition Key: ").append(m_partitionScheme);
			tempBuffer.append(sLineSep).append("Prefix table name: ").append(m_bPrefixTableName);
			tempBuffer.append(sLineSep).append("SR Subject name: ").append(m_sSchemaRegistrySubjectName);
			tempBuffer.append(sLineSep).append("SR Key Schema Id: ").append(m_nSchemaRegistry_Key_schemaId);
			tempBuffer.append(sLineSep).append("SR Value Schema Id: ").append(m_nSchemaRegistry_Value_schemaId);

			tempBuffer.append(sLineSep).append("Before Values: ").append(m_bBeforeValues);
			tempBuffer.append(sLineSep).append("No Change LOB Value: ").append(m_sNoChangeLobValue);
			tempBuffer.append(sLineSep).append("MaxLOBSize: ").append(m_nMaxLobSize);

			// A null charset is shown as the "default" keyword, which is the form setCharset
			// turned into null.
			tempBuffer.append(sLineSep).append("Charset: ").append( (m_sCharset == null) ? CHARSET_OS_DEFAULT : m_sCharset );

			// Codes 0 to 3 get their own labels, and every other value prints as rows, which
			// covers ROLLOVER_ROWS.
			tempBuffer.append(sLineSep).append("typeRollover: ").append(
				(m_typeRollover == CSVFileTable.ROLLOVER_STOP_REQUEST) ? "stopRequest" : (m_typeRollover == CSVFileTable.ROLLOVER_TIME_OF_DAY ) ? "time" :
				(m_typeRollover == CSVFileTable.ROLLOVER_INTERVAL ) ? "interval" : (m_typeRollover == CSVFileTable.ROLLOVER_SIZE ) ? "size" : "rows");

			tempBuffer.append(sLineSep).append("timeRollover:  ").append(m_sRolloverTime).
					append(" cntRollover: ").append(m_cntRolloverLimit);

		tableString = tempBuffer.toString();

		return tableString;
	}

	public String getFieldDelimiter()
	{
		return m_sFieldDelim;
	}

	public String getRecordDelimiter()
	{
		return m_sRecordDelim;
	}

	public String getQuoteChar()
	{
		return m_sCharQuote;
	}

	@Override
	public boolean isWriteBeforeValueRow() {
		return m_bBeforeValues;
	}

	@Override
	public boolean isWriteLobForBeforeValue() {
		// Reflects the HAS_LOB_BEFORE_VALUE option bit, which only the full constructor sets, and
		// only when bLobBeforeValue is true.
		return isOption(HAS_LOB_BEFORE_VALUE);
	}

	@Override
	public String getNoChangeLobValue() {
		return m_sNoChangeLobValue;
	}

	public String getFilePath()
	{
		return m_sFilePath;
	}

	public String getFileName()
	{
		return m_sFileName;
	}

	public String getCharset()
	{
		return m_sCharset;
	}

	public String getNullStringValue()
	{
		return m_sNullValue;
	}

	public void setNullStringValue(String sNullValue)
	{
		this.m_sNullValue = sNullValue;
	}

	public int getRolloverType()
	{
		return m_typeRollover;
	}

	public String getRolloverTime()
	{
		return m_sRolloverTime;
	}

	public long getRolloverLimit()
	{
		return m_cntRolloverLimit;
	}

	/**
	 * Compares case-insensitively, so "DEFAULT" or "Default" also map to null; a null argument
	 * throws NullPointerException.
	 */
	private void setCharset(String sCharset)
	{
		if ( sCharset.compareToIgnoreCase(CHARSET_OS_DEFAULT) == 0)
			m_sCharset = null;
		else
			m_sCharset = sCharset;
	}

	/**
	 * Keeps only the setting that matches the rollover type. Time-of-day and interval store the
	 * time string with a zero count; size and rows store the count with an empty time. Any other
	 * code becomes ROLLOVER_STOP_REQUEST with both cleared. For example,
	 * setRollover(ROLLOVER_SIZE, "12:00", 1000) keeps 1000 and drops "12:00".
	 */
	public void setRollover(
		int typeRollover,
		String sRolloverTime,
		long cntRolloverLimit)
	{
		switch (typeRollover)
		{
		case ROLLOVER_TIME_OF_DAY:
		case ROLLOVER_INTERVAL:
			m_typeRollover = typeRollover;
			m_sRolloverTime = sRolloverTime;
			m_cntRolloverLimit = 0;
			break;
		case ROLLOVER_SIZE:
		case ROLLOVER_ROWS:
			m_typeRollover = typeRollover;
			m_sRolloverTime = "";
			m_cntRolloverLimit = cntRolloverLimit;
			break;
		default:
			m_typeRollover = ROLLOVER_STOP_REQUEST;
			m_sRolloverTime = "";
			m_cntRolloverLimit = 0;
			break;
		}
	}

	public boolean isBatchingJournalInserts()
	{
		// Journal inserts are never batched for this table type.
		return false;
	}

	@Override
	public void setAlwaysCaptureColumns(final List<String> alwaysCaptureColumns)
	{
		// Always-capture columns are ignored here, and getAlwaysCaptureColumns returns null to
		// match.
		return;
	}

	@Override
	public Column[] getAlwaysCaptureColumns()
	{
		return null;
	}

	@Override
	public ChangeCaptureParams getCaptureParam() {
		// This table type carries no ChangeCaptureParams, so callers must handle a null result.
		return null;
	}

	@Override
	public boolean hasShadow()
	{
		return false;
	}

	@Override
	public boolean isProtected() 
	{
		return false;
	}
	
	@Override
	public boolean hasMirror() 
	{
		return false;
	}
	
	@Override
	public String getMirrorTableName()
	{
		return null;
	}
	
	@Override
	public int getProtection() 
	{
		return 0;
	}

	@Override
	public void setProtection(int nProtection) 
	{
	}

	@Override
	public String getShadowTableName() 
	{
		return null;
	}

	@Override
	public int getSourceColumnCount()
	{
		return 0;
	}

	@Override
	public Column[] getColumnsSortedBySeqNo() 
	{
		return null;
	}

	@Override
	public boolean isAlwaysCapturedColumn(Column column)
	{
		return false;
	}

	@Override
	public Column getQualifiedColumn(String ColumnName, int[] JoinIndex)
	{
		// Qualified and table-scoped lookups all resolve by column name alone, ignoring the table
		// name and the join index.
		return getColumn(ColumnName);
	}

	@Override
	public Column getQualifiedColumn(String ColumnName)
	{
		return getColumn(ColumnName);
	}

	@Override
	public Column getColumn(String TableName, String ColumnName, int[] JoinIndex)
	{
		return getColumn(ColumnName);
	}

	@Override
	public Column getColumn(String TableName, String ColumnName)
	{
		return getColumn(ColumnName);
	}

	@Override
	public void AddJoinedTable(JoinedTable Table)
	{
	}

	@Override
	public void setJoinedTableList(ArrayList<JoinedTable> joinedTableList)
	{
		
	}

	@Override
	public boolean isJoinSrcColumn(String sColumn)
	{
		return false;
	}

	@Override
	public JoinedTable getJoinedTable(String tableName)
	{
		return null;
	}

	@Override
	public JoinedTable getJoinedTable(String tableName, int[] JoinIndex)
	{
		return null;
	}

	@Override
	public String[] constructUserTableStringArray(char Delimiter)
	{
		// Returns a one-element array, because this table has no joined tables to add further
		// entries.
		String[] tableString = new String[1];
		tableString[0] = constructTableString(Delimiter);
		return tableString;
	}

	@Override
	public JoinedTable[] getAllJoinedTables() 
	{
		// Joined-table queries report none, consistent with AddJoinedTable and setJoinedTableList
		// discarding their input.
		return null;
	}

	@Override
	public JoinedTable getJoinedTable(int Index)
	{
		return null;
	}

	@Override
	public boolean hasJoinedTables()
	{
		return false;
	}

	@Override
	public boolean isPrepstmtSizeExceeded() {
		return false;
	}
}
