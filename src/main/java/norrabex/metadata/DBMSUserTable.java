package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import norrabex.msg.OmniLogger;

/**
 * Adds shadow, mirror, capture and joined-table data to a user table. Column order and
 * always-capture columns are resolved lazily by link().
 */
public class DBMSUserTable extends UserTable  {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(DBMSUserTable.class);
	protected Column[] m_aColumnsSortedBySeqNo = null;
	protected long m_lTotalLength;
	protected int m_nProtected = 0;
	protected String m_sShadowTableName = null;
	protected String m_sMirrorTableName = null;
	protected ChangeCaptureParams m_captureParams;
	private String[] m_alwaysCaptureColumnNames;
	private Column[] m_alwaysCaptureColumns = null;
	private boolean m_bProtected = false;
	/**
	 * Volatile so the double-checked test in link() sees a completed link from another thread.
	 */
	private volatile boolean m_bLink = false;
	private ArrayList<JoinedTable> m_joinedTables;	// Join tables
	static final long serialVersionUID = -322296140103836940L;

public DBMSUserTable() {

	super();
	// Set true here, but readExternal resets it to false so a deserialized table is linked on
	// first use.
	m_bLink = true;
}

public DBMSUserTable(String sCatalog,
	                 String sSchema,
	                 String sTable,
	                 TableDefinition tableDef, 
	                 String sShadowTableName,
	                 String sMirrorTableName,
	                 int nProtected,
	                 int nTableId, ChangeCaptureParams captureParam, int nServerID)  {
	super(sCatalog, sSchema, sTable, tableDef, nTableId, nServerID);

	m_sShadowTableName = sShadowTableName;
	// Any non-empty shadow name marks the table protected, whatever nProtected says.
	if ((m_sShadowTableName != null) && (!m_sShadowTableName.equals(""))) {
		m_bProtected = true;
	}
	m_sMirrorTableName = sMirrorTableName;
	m_nProtected = nProtected;
	m_captureParams = captureParam;
	// This constructor sorts columns now. Always-capture columns are resolved by link() on
	// first access, as with the string-definition constructor.
	m_bLink = false;
	sortColumnsBySeqNo();
	m_joinedTables = new ArrayList<JoinedTable>();
}

public DBMSUserTable(String sCatalog,
	                 String sSchema,
	                 String sTable,
	                 String sTableDef, 
	                 String sShadowTableName,
	                 String sMirrorTableName,
	                 int nProtected,
	                 int nTableId, ChangeCaptureParams captureParam, 
	                 MetaDataCollection mdCollection, int nServerID)  {
	super(sCatalog, sSchema, sTable, sTableDef, nTableId, mdCollection, nServerID);

	m_sShadowTableName = sShadowTableName;
	if ((m_sShadowTableName != null) && (!m_sShadowTableName.equals(""))) {
		m_bProtected = true;
	}
	m_sMirrorTableName = sMirrorTableName;
	m_nProtected = nProtected;
	m_captureParams = captureParam;
	m_joinedTables = new ArrayList<JoinedTable>();
}

@Override
public void setAlwaysCaptureColumns(List<String> alwaysCaptureColumns)
{
	// Only names are stored here. They are resolved to Column objects in link().
	m_alwaysCaptureColumnNames = alwaysCaptureColumns.toArray(new String[0]);
}//end setAlwaysCaptureColumns

@Override
public Column[] getAlwaysCaptureColumns()
{
	link();
  return m_alwaysCaptureColumns;
}

@Override
public ChangeCaptureParams getCaptureParam()
{
	return m_captureParams;
}

@Override
public boolean hasShadow()
{
	return (m_sShadowTableName != null) && (!m_sShadowTableName.equals(""));
}

@Override
public boolean isProtected()
{
	return m_bProtected;
}

@Override
public boolean hasMirror() {
	return (m_sMirrorTableName != null) && (!m_sMirrorTableName.equals(""));
}

@Override
public String getMirrorTableName() {
	return m_sMirrorTableName;
}

@Override
public int getProtection() {
	return m_nProtected;
}

@Override
public void setProtection(int nProtection) {
	m_nProtected = nProtection;
}

@Override
public String getShadowTableName() {
	return m_sShadowTableName;
} 

@Override
public int getSourceColumnCount()
{
	link();
	return (m_aColumnsSortedBySeqNo.length);
}

@Override
public Column[] getColumnsSortedBySeqNo()
{
	link();
	return m_aColumnsSortedBySeqNo;
}

@Override
public boolean isAlwaysCapturedColumn(Column column)
{
	boolean bAlwaysCaptured = false;
    Column[] arAlwaysCapturedCols = getAlwaysCaptureColumns();

    for (Column arAlwaysCapturedCol : arAlwaysCapturedCols) {
        if (arAlwaysCapturedCol.equals(column)) {
            bAlwaysCaptured = true;
            break;
        }
    }

	return bAlwaysCaptured;
}//end isAlwaysCapturedColumn

@Override
public boolean isWriteBeforeValueRow() {
	return false;
}

@Override
public boolean isWriteLobForBeforeValue()
{
	return false;
}

@Override
public String getNoChangeLobValue()
{
	return null;
}

/**
 * To write the object to the give stream
 *
 * @param writeOut The stream to write to
 * @throws IOException
 */
@Override
public void writeExternal(ObjectOutput writeOut) throws IOException  {
	// Linked before the base state is written.
	link();
	super.writeExternal(writeOut);

	writeOut.writeObject(m_sShadowTableName);
	writeOut.writeObject(m_sMirrorTableName);
	writeOut.writeInt(m_nProtected);
	writeOut.writeObject(m_captureParams);
	writeOut.writeObject(m_alwaysCaptureColumnNames);
	// This placeholder boolean keeps the stream layout. readExternal reads and discards it.
	writeOut.writeBoolean(false);
	writeOut.writeObject(m_joinedTables);
}

@Override
public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
	// The base state must be read first and in the same order as writeExternal.
	super.readExternal(readIn);

	m_sShadowTableName = (String)readIn.readObject();
	// m_bProtected is only ever set to true here, never cleared.
	if ((m_sShadowTableName != null) && (!m_sShadowTableName.equals(""))) {
		m_bProtected = true;
	}
	m_sMirrorTableName = (String)readIn.readObject();
	m_nProtected = readIn.readInt();
	m_captureParams = (ChangeCaptureParams)readIn.readObject();
	m_alwaysCaptureColumnNames = (String[])readIn .readObject();
	readIn.readBoolean();
	ArrayList<JoinedTable> tables = (ArrayList<JoinedTable>) readIn.readObject();
	
	m_joinedTables = tables;
	
	// Columns are re-linked lazily on first access
	m_bLink = false;
}

/**
 * Sort the columns by sequence number.
 */
private void sortColumnsBySeqNo()  {
	// Columns with sequence number 0 are skipped. On a duplicate number the later column replaces
	// the earlier one. Sequence numbers 3, 1 and 0 give [seq 1, seq 3], and m_lTotalLength sums
	// only those two.
	super.link(); // make sure the base table definition is linked

	TreeMap<Integer,Column> tempMap = new TreeMap<Integer,Column>();
	Column metaColumn;
	List<Column> alColumns = m_tableDef.getColumns();
	int size = alColumns.size();
	
	for (int ni = 0; ni<size; ni++)  {
		metaColumn = alColumns.get(ni);
		if (metaColumn.getSequenceNo() != 0)  {
			tempMap.put(metaColumn.getSequenceNo(), metaColumn);
		}	
	}

	Collection<Column> coll = tempMap.values();
	Object[] objCols = coll.toArray();
	m_aColumnsSortedBySeqNo = new Column[objCols.length];
	m_lTotalLength = 0;
	for (int ni = 0; ni < objCols.length; ni++)  {
		Column curCol = (Column) objCols [ni];
		m_aColumnsSortedBySeqNo [ni] = curCol;
		m_lTotalLength += curCol.getColumnLength();
	}
}

@Override
public String toString() {

	String tableString, temp;
	tableString = super.toString();
	tableString = tableString.replaceAll("\n", "\n  ");
	
	StringBuilder tempBuffer = new StringBuilder("\nDBMSUserTable\n");
	tempBuffer.append(tableString);

	tempBuffer.append("\nProtection: ").append(m_nProtected);
	tempBuffer.append("\nShadow Table Name: ").append(m_sShadowTableName);
	tempBuffer.append("\nMirror Table Name: ").append(m_sMirrorTableName);
	
	if (m_captureParams != null){
		tempBuffer.append(m_captureParams.toString());		
	}
	tempBuffer.append("\nJoinedTables: ");
	for(JoinedTable join_table : m_joinedTables)	{
		temp = join_table.toString();
		temp = temp.replaceAll("\n", "\n  ");
		tempBuffer.append(temp);
	}	
	return (tempBuffer.toString());
}

	@Override
	protected void link()
	{
		super.link();
		// Double-checked: the unsynchronized test avoids locking once linked, and the second test
		// stops two threads from both relinking.
		if (!m_bLink)
		{
			synchronized (this)
			{
				if (!m_bLink)
				{
					sortColumnsBySeqNo();
					// Without names the result is an empty array, so callers can iterate without a
					// null check.
					if (m_alwaysCaptureColumnNames != null)
					{
						m_alwaysCaptureColumns = new Column[m_alwaysCaptureColumnNames.length];
						for (int ni=0; ni<m_alwaysCaptureColumnNames.length; ni++)
							m_alwaysCaptureColumns[ni] = getColumn(m_alwaysCaptureColumnNames[ni]);
					}
					else
					{
						m_alwaysCaptureColumns = new Column[0];
					}//end if/else (m_alwaysCaptureColumnNames != null)

					// Set last so other threads never see a partly built column array.
					m_bLink = true;
				}//end if (m_bLink == false)
			}//end synchronized (this)
		}//end if (m_bLink == false)
	}//end link
	
	//////////////////////////////////////////////////////////////////////////////////
	// Find a column that matches "ColumnName". Table qualification may be given. If
	// Table qualification is given then it may be a table name, it may be an alias
	// or it may be a Joined table name. If the column does not have a table
	// qualifier then the first match in the main table or the joined tables is
	// returned, or null if there is none.
	// JoinIndex is a holder for the index of the Joined Table where the column
	// is found. JoinIndex must be non-null and must be length 1. If the column is from
	// the Main table then it is returned with a JoinIndex = -1;
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public Column getQualifiedColumn(String ColumnName, int[] JoinIndex)
	{
		// The split is at the last dot, so "S.T.C" gives qualifier "S.T" and column "C".
		int separator = ColumnName.lastIndexOf('.');
		if (separator == -1)
		{
			return getColumn("", ColumnName, JoinIndex);
		}
		else
		{
			return getColumn(ColumnName.substring(0,separator), ColumnName.substring(separator +1), JoinIndex);
		}//end if
	}//end getQualifiedColumn

	//////////////////////////////////////////////////////////////////////////////////
	// Find a column that matches "ColumnName". Table qualification may be given. If
	// Table qualification is given then it may be a table name, it may be an alias
	// or it may be a Joined table name. If the column does not have a table
	// qualifier then the first match in the main table or the joined tables is
	// returned, or null if there is none.
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public Column getQualifiedColumn(String ColumnName)
	{
		int[] dummy = new int[1];
		dummy[0] = -1;
		return getQualifiedColumn(ColumnName, dummy);
	}//end getQualifiedColumn

	//////////////////////////////////////////////////////////////////////////////////
	// Get a column from this user table
	// TableName may be a table name, an alias or a joined table name. JoinIndex is
	// the index of the joined table. If the column comes from the main table it is
	// given an index of -1.
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public Column getColumn(String TableName, String ColumnName, int[] JoinIndex)
	{
		Column col;
		
		// A qualifier naming the main table is checked before the joined tables. If no joined
		// table matches, the result is null with JoinIndex set to -1.
		if (TableName.length() > 0)
		{
			if (isTableName(TableName))
			{
				JoinIndex[0] = -1;
				return getColumn(ColumnName);
			}
			else
			{
				JoinedTable join_table = getJoinedTable(TableName, JoinIndex);
				if (join_table == null)
				{
					return null;
				}
				else
				{
					return join_table.getColumn(ColumnName);
				}//end if
			}//end if
		}//end if
		else
		{
			// When unqualified, the main table wins over the joined tables. After that, the first
			// joined table in list order wins.
			col = getColumn(ColumnName);
			if (col != null)
			{
				JoinIndex[0] = -1;
				return col;
			}//end if

			for(int i = 0; i < m_joinedTables.size(); i++)	{
				JoinedTable join_table = m_joinedTables.get(i);
				col = join_table.getColumn(ColumnName);
				if(col != null){
					JoinIndex[0] = i;
					return col;
				}
			}//end for
		}//end if

		JoinIndex[0] = -1;
		return null;
	}//end getColumn
	
	@Override
	public Column getColumn(String TableName, String ColumnName)	{
		int[] dummy = new int[1];
		return getColumn(TableName,ColumnName, dummy);
	}//end getColumn
	
	@Override
	public void AddJoinedTable(JoinedTable Table){
		m_joinedTables.add(Table);
	}//end AddJoinedTable

	@Override
	public void setJoinedTableList(ArrayList<JoinedTable> joinedTableList)
	{
		m_joinedTables = joinedTableList;
	}//end setJoinedTableList

	@Override
	public boolean isJoinSrcColumn(String sColumn)
	{
		if (m_joinedTables == null) return false;
		for (JoinedTable m_joinedTable : m_joinedTables) {
            if (m_joinedTable.isJoinSrcColumn(sColumn))
                return true;
        }
		return false;
	}//end isJoinSrcColumn

	@Override
	public JoinedTable getJoinedTable(String tableName){
		int[] join_index = new int[1];
		return getJoinedTable(tableName, join_index);
	}//end getJoinedTable
	
	@Override
	public JoinedTable getJoinedTable(String tableName, int[] JoinIndex)	{
		// Matches by table name or alias. The first match wins, otherwise JoinIndex is -1.
		for(int i = 0; i < m_joinedTables.size(); i++)	{
			JoinedTable join_table = m_joinedTables.get(i);
			if(join_table.isTableName(tableName) || join_table.isAlias(tableName)){
				JoinIndex[0] = i;
				return join_table;
			}
		}
		JoinIndex[0] = -1;
		return null;
	}//end getJoinedTable
		
	@Override
	public String[] constructUserTableStringArray(char Delimiter){
		JoinedTable table;
		// Slot 0 is the main table, then one slot per joined table.
		String[] table_strings = new String[m_joinedTables.size() + 1];
		table_strings[0] = constructTableString(Delimiter);
		for(int i = 0; i < m_joinedTables.size(); i++){
			table = m_joinedTables.get(i);
			table_strings[i + 1] = table.constructTableString(Delimiter);
		}
		return table_strings;
	}
	
	@Override
	public JoinedTable[] getAllJoinedTables(){
		return m_joinedTables.toArray((new JoinedTable[0]));
	}
	
	@Override
	public JoinedTable getJoinedTable(int Index){
		// An index out of range throws IndexOutOfBoundsException.
		return m_joinedTables.get(Index);
	}
	
	@Override
	public boolean hasJoinedTables(){
		return m_joinedTables.size() > 0;
	}
		
	@Override
	public boolean isPrepstmtSizeExceeded() {
		// This also forces link(), which fills m_lTotalLength. With 16 columns, or with 10 columns
		// totalling 451, the result is true.
		Column columns[] = getColumnsSortedBySeqNo();
		boolean bRowTooLarge = false;
		if ((columns.length > 15) || (m_lTotalLength > 450))
			bRowTooLarge = true;

		return bRowTooLarge;
	}
	
}
