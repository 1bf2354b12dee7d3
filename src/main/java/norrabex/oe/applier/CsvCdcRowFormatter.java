/*
 * Formats change-data rows into CSV records, plus optional partition keys, for a streaming target
 * table. The constructor converts the CSV table's delimiters, quote character and null marker into
 * UTF-8 bytes once. format fills the working data's value buffer through format_value,
 * format_value_single, format_cols and format_col, and fills its key buffer through format_key. A
 * BufferOverflowException from either buffer grows that buffer and restarts formatting. Each
 * method therefore writes into a cleared buffer and may run more than once per row.
 */
package norrabex.oe.applier;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.CSVFileTable;
import norrabex.metadata.Column;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.KafkaPartitionScheme;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class CsvCdcRowFormatter extends RowFormatter {
    private static final OmniMessages omniMessages = MessageLoader.getInstance()
    .getOmniMessages();
    private StreamingTargetTable m_table;
    private CSVFileTable m_csv_table;
    private byte[] m_row_prefix = null;
    /**
     * Source-table prefixes keyed by target table mapping ID, used instead of m_row_prefix when
     * the table has more than one mapping.
     */
    private Map<String, byte[]> m_row_prefixes = null;
    private byte[] recdel;
    private byte[] flddel;
    private byte[] chrdel;
    /**
     * A null value is written as the null string wrapped in quote characters; for example, NULL
     * with quote " becomes "NULL".
     */
    private byte[] null_string_value;
    private String doubled_char_del;
    private boolean m_bProtectEnclosureChar; // per server property to always protect enclosers

    public CsvCdcRowFormatter(StreamingTargetTable table) {
	String d;
	
	m_table = table;
	m_csv_table = (CSVFileTable)table.getTable();

	d = m_csv_table.getFieldDelimiter();
	// A missing delimiter becomes an empty array, so the put calls later write nothing for it.
	if (d != null)
	    flddel = d.getBytes(StandardCharsets.UTF_8);
	else
	    flddel = new byte [0];

	d = m_csv_table.getQuoteChar();
	if (d != null)
	    chrdel = d.getBytes(StandardCharsets.UTF_8);
	else
	    chrdel = new byte [0];

	// Used to double embedded quote characters; for example, quote " gives "", so the value a"b is
	// written as "a""b".
	doubled_char_del = d+d;
	
	d = m_csv_table.getRecordDelimiter();
	if (d != null)
	    recdel = d.getBytes(StandardCharsets.UTF_8);
	else
	    recdel = new byte [0];

	d = m_csv_table.getNullStringValue();
	if (d != null)
	    null_string_value = (m_csv_table.getQuoteChar() + m_csv_table.getNullStringValue() + m_csv_table.getQuoteChar()).getBytes(StandardCharsets.UTF_8);
	else
	    null_string_value = new byte [0];

	// Each prefix is the quoted, fully qualified source table name followed by the field
	// delimiter, so it reads as the first field of every record.
	if (m_csv_table.isPrefixTableName()) {
	    if (table.target_mappings.length == 1) {
		m_row_prefix = (m_csv_table.getQuoteChar() + table.target_mappings[0].getSourceTable().getFullyQualifiedTablename() + 
				m_csv_table.getQuoteChar() + m_csv_table.getFieldDelimiter()).getBytes(StandardCharsets.UTF_8);
	    } else {
		m_row_prefixes = new HashMap<String, byte[]>();
		for (TgtTableMap ttm : table.target_mappings) {
		    m_row_prefixes.put(ttm.getTTMID(), 
				       (m_csv_table.getQuoteChar() + 
					ttm.getSourceTable().getFullyQualifiedTablename() + 
					m_csv_table.getQuoteChar() + m_csv_table.getFieldDelimiter()).getBytes(StandardCharsets.UTF_8));
		}
	    }
	}
	
	ComponentProperties props = ComponentProperties.getInstance();
    	m_bProtectEnclosureChar = props.getProtectEnclosureChar(m_csv_table.getServerID());
    	
    }

    /**
     * Writes one column with no trailing delimiter: a null colval writes nothing, a null value
     * writes the null marker, strings and CLOBs are quoted, and any other type throws
     * IllegalStateException.
     */
    private void format_col(ByteBuffer result, Column col, ColumnValue colval) throws ApplyInterruptionException {
	if (colval != null) {
	    if (colval.isNull()) {
	        result.put(null_string_value);
	    }
	    else {
		// only string (1) and CLOB (3) values can be written
		if (colval.getDataType() == 1 || colval.getDataType() == 3) {
			String sProtectedColValue;
		    if (colval.getDataType() == 3) {
		    	 // CLOB text is fetched through DataRow.getClobValue, limited by the table's
		    	 // maximum LOB size.
		    	 sProtectedColValue = DataRow.getClobValue(col, colval, m_csv_table.getMaxLobSize(), m_csv_table.getTableName());
		    }
		    else {
			  sProtectedColValue = ((StringColumnValue)colval).getColumnValueString();
		    }
		
		    //If Protect enclosure char specified then only to double the quote char.
		    if(m_bProtectEnclosureChar) {
				sProtectedColValue = sProtectedColValue.replace(m_csv_table.getQuoteChar(), doubled_char_del);
		    }
		    
		    result.put(chrdel);
		    result.put(sProtectedColValue.getBytes(StandardCharsets.UTF_8));
		    result.put(chrdel);
		} else {
		    Object[] args = {colval.getDataType(), "", m_table.getTableName() + " " + col.getColumnName()};
		    String sMsg = omniMessages.fsWrongsValueType(args);
		    throw new IllegalStateException(sMsg);
		}
	    }
	}
    }

    /**
     * Walks the column definitions in order and uses each 1-based ordinal as the array index. A
     * null in cols falls back to alt_cols, and a column that is null in both is left out together
     * with its delimiter.
     */
    private void format_cols(ByteBuffer result, List<Column> coldefs, ColumnValue[] cols, ColumnValue[] alt_cols) throws ApplyInterruptionException {
	Iterator<Column> it = coldefs.iterator();

	while (it.hasNext()) {
	    Column col = it.next();
	    int i = col.getColumnOrdinal() - 1;

	    ColumnValue colval = cols[i];
	    if (colval == null && alt_cols != null)
		colval = alt_cols[i];

	    if (colval != null) {
		format_col(result,
			   col,
			   colval);
		// Every written column is followed by a delimiter; format_value_single removes the last
		// one.
		result.put(flddel);
	    }
	}
    }

    private ByteBuffer format_value_single(ByteBuffer result, DataRow row,
    				 ColumnValue[] cols, ColumnValue[] alt_cols) throws ApplyInterruptionException {

	if (m_row_prefix != null)
	    result.put(m_row_prefix);
	else if (m_row_prefixes != null) {
	    // The prefix is looked up by the row's target table mapping ID.
	    result.put(m_row_prefixes.get(row.getTargetTableMappingID()));
	}
	
	format_cols(result,
		    m_csv_table.getColumns(),
		    cols, alt_cols);

	// Steps back over the trailing field delimiter; with delimiter , the output "a","b", becomes
	// "a","b" before the record delimiter is added. If only the prefix was written, the prefix's
	// own trailing delimiter is the one removed.
	if (result.position() > 0) {
	    result.position(result.position() - flddel.length);
	}

	result.put(recdel);
	return result;
    }

    /**
     * Fills the key by partition scheme. Distribution-key partitioning hashes the key image when a
     * distribution key exists, otherwise uses the table's fixed key bytes, otherwise returns null.
     * Source-name partitioning writes the fully qualified source table name. Any other scheme
     * returns null.
     */
    private ByteBuffer format_key(ByteBuffer key, ColumnValue[] after,
			    ColumnValue[] before,
			    int change_op,
			    DataRow row) throws ApplyInterruptionException, BufferOverflowException {
	key.clear();
	if (m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY) {
	    if (m_table.getDistKey() != null)
		key_image_to_hash(key, m_table, row);
	    else if (m_table.key != null) {
		key.clear();
		key.put(m_table.key);
	    }
	    else
		key = null;
	}
	else if (m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_SOURCE_NAME) {
	    String fqSourceTableName = m_table.getTgtTableMap(row.getTargetTableMappingID()).getSourceTable().getFullyQualifiedTablename();
	    key.put(fqSourceTableName.getBytes(StandardCharsets.UTF_8));
	}
	else {
	    key = null;
	}
	return key;
    }

    private ByteBuffer format_value(ByteBuffer out, DataRow row,
			      ColumnValue[] after, ColumnValue[] before,
			      int chop) throws ApplyInterruptionException, BufferOverflowException {
	// Chooses which image supplies values and which fills gaps: 1 uses after only, 2 before only,
	// 3 after with nulls filled from before, 4 before with nulls filled from after; any other
	// value returns null.
	switch (chop) {
	case 1:
	    return format_value_single(out, row, after, null);
	case 2:
	    return format_value_single(out, row, before, null);
	case 3:
	    return format_value_single(out, row, after, before);
	case 4:
	    return format_value_single(out, row, before, after);
	default:
	    return null;
	}
    }

    @Override
    public int format(RowToken<?> token, WorkingData wd, int change_op)
	throws ApplyInterruptionException {
	int rc = 0;
	DataRow row;

	row = (DataRow)token.row;
	ColumnValue after[] = row.getImageOrNull(2);
	ColumnValue before[] = row.getImageOrNull(1);

	// For updates and deletes a before-image row operation value of "U" is written as "B"
	if (before != null && (change_op == 3 ||
			 change_op == 4)) {
	    // Only row-operation meta columns are checked, and the before image is changed in place
	    // ahead of the retry loop, so the rewrite happens once per call.
	    for (Column col : m_table.getMetaCols()) {
			int i = col.getColumnOrdinal() - 1;
			if (col.isRowOperationType() && before[i] != null && ((StringColumnValue)before[i]).getColumnValueString() != null &&
			    ((StringColumnValue)before[i]).getColumnValueString().equals("U")) {
				((StringColumnValue)before[i]).setColumnValue("B");
			}
	    }
	}
	
	// A key buffer overflow formats the value again after growing the key buffer
	while (true) {
	    try {
	    	ByteBuffer out = wd.getValueBuffer();
	    	out.clear();
	    	token.wd.value_to_write = format_value(out, row, after, before, change_op);
	    } catch (BufferOverflowException e) {
	        wd.growValue();
	        continue;
	    }
	    try {
		ByteBuffer key = wd.getKeyBuffer();
		key.clear();
	        token.wd.key_to_write = format_key(key, after, before, change_op, row);
	        break;
	    } catch (BufferOverflowException e) {
	        wd.growKey();
	    }
	}
	
	// rc is never changed, so every call that does not throw returns 0.
	return rc;
    }
}
