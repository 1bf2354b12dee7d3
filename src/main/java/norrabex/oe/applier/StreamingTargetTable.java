package norrabex.oe.applier;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;

/** 
 * Internal class holding target table (or topic) specific information
 * <br>
 *
 */
public class StreamingTargetTable
{
	public UserTable table;
	public TgtTableMap [] target_mappings;
	List<Column> distKey;
	List<Column> metaCols ;
	List<Column> dataCols ;	
	List<Column> allCols ;	
	/**
	 * Pre-formatted column names in json format.
	 */
	byte[][] json_colnames;
	String topic;
	public RowFormatter formatter;
	public RowWriter writer;
	ByteBuffer key;
	
	public StreamingTargetTable()
	{
	}

	/**
	 * Constructor that initializes the table specific information for a particular table (or topic)
	 * @param table
	 * @param target_mappings
	 * @param distKeys
	 * @param default_topic
	 */
	public StreamingTargetTable(UserTable table,
			TgtTableMap  target_mappings[],  
			Column[] distKeys,
			String  default_topic)
	{
		super();
		this.table = table;
		// The clone keeps the caller's array unsorted; sorting by ordinal makes the key order
		// independent of input order.
		Column[] sortedDistKey = distKeys.clone();
		Arrays.sort(sortedDistKey, Comparator.comparingInt(Column::getColumnOrdinal));
		this.distKey = Arrays.asList(sortedDistKey);
		this.target_mappings = target_mappings;
		List<Column> mcols = new ArrayList<Column>();
		List<Column> dcols = new ArrayList<Column>();
		String cn;
		
		// Indexed by ordinal minus one, so ordinals must run from 1 to the column count. For
		// example, column ID with ordinal 1 is stored at index 0 as the bytes of "ID": with its
		// quotes.
		json_colnames = new byte[table.getColumns().size()][];
		for (Column c : table.getColumns())
		{
			// System-variable columns become metadata columns; all others are data columns.
			if (c.isSystemVariable()) {
				mcols.add(c);
			}
			else {
				dcols.add(c);
			}
			cn = "\"" + c.getColumnName() + "\":";
			json_colnames[c.getColumnOrdinal()-1] = cn.getBytes(StandardCharsets.UTF_8);		
		}
		metaCols = mcols;
		// dataCols is null, not empty, when the table has no data columns.
		if (dcols.size() > 0) {
			dataCols = dcols;
		}
		else {
			dataCols = null;
		}
		topic = table.getTopicName();
		// The table's own topic wins; the default topic is used only when none is set.
		if (topic == null) {
			topic = default_topic;
		}
		allCols = table.getColumns();	
	}

	public RowWriter getWriter()
	{
		return writer;
	}

	public void setWriter(RowWriter writer)
	{
		this.writer = writer;
	}

	public String getTableName()
	{
		return table.getFullyQualifiedTablename();
	}
	
	/**
	 * @return the underlying table.
	 */
	public UserTable getTable()
	{
		return table;
	}

	/**
	 * @return List of columns that are part of the distribution key
	 */
	public List<Column> getDistKey()
	{
		return distKey;
	}

	/**
	 * @return the associated topic name
	 */
	public String getTopic()
	{
		return topic;
	}

	/**
	 * @return List of columns that represent metadata information.
	 */
	public List<Column> getMetaCols()
	{
		return metaCols;
	}

	/**
	 * @return List of columns that represent actual data transferred by Change Data Capture.
	 */
	public List<Column> getDataCols()
	{
		return dataCols;
	}

	/**
	 * @return Pre-formatted JSON column name.
	 */
	public byte[] getJsonColname(int index)
	{
		return json_colnames[index];
	}

	public void setDataCols(List<Column> data)
	{
		dataCols = data;
	}

	/**
	 * Get entry in mapping array for a given TARGET_TABLE_MAP_ID
	 * @return int value of entry in mapping array.
	 */
	protected int getMappingEntry(String sTgtMapId)
	{
		int mapIdx;
		boolean found = false;
		int numEntry = 0;
		for (mapIdx = 0; mapIdx < this.target_mappings.length && !found; mapIdx++) {
			if (sTgtMapId.compareTo(this.target_mappings[mapIdx].getTTMID()) == 0) {
				numEntry = mapIdx;
				found = true;
			}
		}
		return numEntry;
	}	
	
	/**
	 * Get the target table map for the specified TgtMapId.
	 * @param sTgtMapId - Target table map ID
	 * @return TgtTableMap object.
	 */
	public TgtTableMap getTgtTableMap(String sTgtMapId)
	{
		int numEntry = getMappingEntry(sTgtMapId);
		return this.target_mappings[numEntry];
	}	
	
}
