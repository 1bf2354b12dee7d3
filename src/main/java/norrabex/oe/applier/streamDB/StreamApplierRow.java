/*
 * Turns one replicated DataRow into the payload a stream target sends. The constructor copies the
 * topic, partition scheme, table-prefix flag and LOB size limit from the target table's UserTable.
 * It then builds either a schema record (key, an empty field, then one field per mapped column) or
 * a byte message in JSON or quoted CSV. Callers read the result through getRecord or
 * getSendingMessage, and the partition key through getRecordPartitionKey. For the distribution-key
 * scheme that key is computed once and cached in recordPartitionKey. The record, CSV and
 * distribution-key paths all cast the target table to CSVTargetFileProperties.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.sqlsupport.SchemaRegistryColumn;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.support.KafkaPartitionScheme;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class StreamApplierRow extends ApplierRow
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();	

	private byte[]                  m_baMessage      = null;
	private String                  m_sTopicName;	
	private KafkaPartitionScheme    m_partitionScheme;
	private boolean                 m_bPrefixTabName;
	private int                     m_nMaxLobSize;
	private Record                  m_Record         = null;
	/**
	 * Cache for the distribution-key hash; once it is set, later calls return it whatever DataRow
	 * they pass.
	 */
	byte[]                          recordPartitionKey = null;
    private boolean                 m_bProtectEnclosureChar;
	
	/**
	* Constructor: Build the message (or schema record) for the stream target from the data in the DataRow object
	* @param sOwner The user bookmark 
	* @param dataRow current data row in the source row
	* @param targetTable target table properties
	* @param bUseSchema Build a schema based record instead of a JSON or CSV message
	* @param bProtectEnclosureChar Protect the Enclosure Char within the data by duplicating it.
	* @throws Exception 
	*/

	StreamApplierRow (
		String sOwner,
		DataRow dataRow,                
		BasicTargetTable targetTable,
		boolean bUseSchema,
		boolean bProtectEnclosureChar) 
		throws Exception
	{
		super(sOwner, dataRow, targetTable);
		
		m_sTopicName = targetTable.getUserTable().getTopicName() ;
		m_partitionScheme = targetTable.getUserTable().getPartitionScheme() ;
		m_bPrefixTabName = targetTable.getUserTable().isPrefixTableName();
        m_bProtectEnclosureChar = bProtectEnclosureChar;
		m_nMaxLobSize = targetTable.getUserTable().getMaxLobSize();
		// Runs last so that m_nMaxLobSize, m_bPrefixTabName and the enclosure flag are already set
		// when the message builders read them.
		createMessage(bUseSchema, dataRow);
	}
	
	private void createMessage (boolean bUseSchema, DataRow dataRow) throws Exception
	{
		// Only one of m_Record and m_baMessage is filled and the other stays null, so getRecord
		// returns null for JSON or CSV rows and getSendingMessage returns null for schema rows.
		if(bUseSchema)
		{
			m_Record = createRecord(dataRow);	
		}
		else if(m_targetTable.getUserTable().getFormat() == UserTable.FORMAT_JSON) 
		{
			 m_baMessage = createJsonMessage(dataRow);
		}
		else
		{
			// Any format other than JSON falls through to the CSV builder.
			m_baMessage = createCSVMessage(dataRow);
		}
		
	}
	
	byte[] getSendingMessage()
	{
		return(m_baMessage);
	}	

	public Record getRecord()
	{
		return m_Record;
	}

	public DataRow getDataRow()
	{
		return m_origDataRow;
	}
	
	String getTopicName()
	{
		return(m_sTopicName);
	}

	public KafkaPartitionScheme getPartitionScheme()
	{
		return(m_partitionScheme);
	}

	private Record createRecord (DataRow dataRow) throws Exception {
		ArrayList<Field> fields = new ArrayList<Field>();
		// The column definitions and the mapping for this row's target-table ID both come from the
		// file properties; the loop below walks mapping positions 1 to cntCols.
		CSVTargetFileProperties  fileProps = (CSVTargetFileProperties)m_targetTable;
		TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID()); 
		int cntCols = tgtMapping.getTgtColumnCount();
		TableColumn[] tableColumns = fileProps.getTableColumns();

		ColumnValue colValue = null;
		ShareFieldImpl shareField;

		/**
		* The record is built in three steps:
		* a/ the message key
		* b/ an empty second field
		* c/ the user data columns. These are formatted by the individual
		*    schema registry column classes.
		**/
		
		// message key
		byte[] partitionKey = getRecordPartitionKey(dataRow);
		// A null key (round robin, or a scheme the switch does not match) becomes an empty field
		// built with the true flag in place of a key field.
		if(partitionKey != null)
		{
			shareField = new ShareFieldImpl(partitionKey);
		}
		else
		{
			shareField = new ShareFieldImpl(new byte[0], true);
		}
		fields.add(shareField);
		
		// empty second field
		shareField = new ShareFieldImpl(new byte[0], true);
		fields.add(shareField);

		for (int colIdx = 1;  colIdx <= cntCols;  colIdx++) {
			int colOrdinal = tgtMapping.getTgtColumn(colIdx).getColumnOrdinal();
			// Column ordinals are 1-based while tableColumns is 0-based, so ordinal 3 reads
			// tableColumns[2]; each entry must be a SchemaRegistryColumn or the cast fails.
			SchemaRegistryColumn tableColumn = (SchemaRegistryColumn)tableColumns[colOrdinal-1];
			colValue = dataRow.getColumnValue(colOrdinal);
			if (colValue != null) {
				// Only data types 1 through 4 are accepted here; any other type aborts the whole
				// row with the localized wrong-value-type message instead of producing a partial
				// record.
				if (colValue.getDataType() != 1 &&
					colValue.getDataType() != 2 &&
					colValue.getDataType() != 3 &&
					colValue.getDataType() != 4
					) {
					Object[] args = {colValue.getDataType(), "", getRowDisplayString()};
					String sMsg = omniMessages.fsWrongsValueType(args);
					throw new IllegalStateException(sMsg);
				}

				// The column class decides the byte encoding; a null buffer and a missing column
				// value both yield the same empty flagged field, so the record always has 2 +
				// cntCols fields.
				ByteBuffer valueByteBuffer = tableColumn.getFormattedValue(colValue);
				if(valueByteBuffer != null)
				{
					shareField = new ShareFieldImpl(valueByteBuffer.array());
				}
				else 
				{
					shareField = new ShareFieldImpl(new byte[0], true);
				}
				fields.add(shareField);
			} 
			else 
			{
				shareField = new ShareFieldImpl(new byte[0], true);
				fields.add(shareField);
			}
		}
		
		return new ShareRecordImpl(fields);
	}


	private byte[] createJsonMessage(DataRow dataRow) throws ApplyInterruptionException
	{
		UserTable table = m_targetTable.getUserTable();
		return dataRow.toJsonString(table, 0).getBytes(StandardCharsets.UTF_8);
	}

	private byte[] createCSVMessage(DataRow dataRow) throws ApplyInterruptionException
	{

		CSVTargetFileProperties  fileProps = (CSVTargetFileProperties)m_targetTable;
		TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID()); 
		String charQuote = fileProps.getQuoteChar();
		String fldDelim = fileProps.getFieldDelimiter();
		String recDelim = fileProps.getRecordDelimiter();
		int cntCols = tgtMapping.getTgtColumnCount();
		
		StringBuffer sb = new StringBuffer();

		ColumnValue colValue = null;
		String sProtectedColValue = null;
		// Doubling the quote escapes an embedded enclosure character: with quote " the value a"b
		// becomes a""b.
		String sReplacement = charQuote + charQuote;


		// The quoted, fully qualified source table name becomes the first field, so every column
		// after it is preceded by the delimiter.
		if (m_bPrefixTabName) {
			 sb.append(charQuote).append(tgtMapping.getSourceTable().getFullyQualifiedTablename()).append(charQuote);
		}

		for (int colIdx = 1;  colIdx <= cntCols;  colIdx++) {
			Column tgtColumn = tgtMapping.getTgtColumn(colIdx);
			int colOrdinal = tgtColumn.getColumnOrdinal();
			colValue = dataRow.getColumnValue(colOrdinal);
	// A column with no value object is skipped outright and adds neither a delimiter nor a field;
	// a value whose isNull is true writes the configured null string inside quotes.
	if (colValue != null) {
		// The delimiter goes before every field except the first one written, judged by whether
		// the buffer has any content yet.
		if (sb.length() > 0) {
			 sb.append(fldDelim);
		}
		if (colValue.isNull()) {
			sb.append(charQuote).append(fileProps.getNullStringValue()).append(charQuote);
		} else {
			// Only types 1 and 3 can be written as CSV; type 3 is read through
			// DataRow.getClobValue with the max LOB size, and type 1 as a StringColumnValue.
			if (colValue.getDataType() != 1 &&
								colValue.getDataType() != 3) {
				Object[] args = {colValue.getDataType(), recDelim, getRowDisplayString()};
				String sMsg = omniMessages.fsWrongsValueType(args);
				throw new IllegalStateException(sMsg);
			}

			if (colValue.getDataType() == 3) {
				sProtectedColValue = DataRow.getClobValue(tgtColumn, colValue, m_nMaxLobSize, m_targetTable.getUserTable().getTableName());
			} else {
				sProtectedColValue = ((StringColumnValue)colValue).getColumnValueString();
			}

            // Example: quote ", delimiter ',', values x and 5"7 with protection on give "x","5""7"
            // followed by the record delimiter.
            if (m_bProtectEnclosureChar) {
                sProtectedColValue =   sProtectedColValue.replace(charQuote, sReplacement);
            }

			sb.append(charQuote).append(sProtectedColValue).append(charQuote);
		}
	}
		}
		// The record delimiter ends the message even when every column was skipped.
		sb.append(recDelim);

		return String.valueOf(sb).getBytes(StandardCharsets.UTF_8);		

	}
	

	/**
	 * Keys on the row this object was built from, which is what the batch manager uses.
	 */
	public byte[] getRecordPartitionKey() throws ApplyInterruptionException
	{
		return getRecordPartitionKey(m_origDataRow);
	}

	public byte[] getRecordPartitionKey(DataRow dataRow) throws ApplyInterruptionException
	{
		byte[] partitionKeyBytes = null;
		
		// Source-name gives every row of a table the same key, round robin returns null so no key
		// is set, and distribution key hashes the row's key columns.
		switch (getPartitionScheme()) {

		case KAFKA_PARTITION_SCHEME_SOURCE_NAME:
			partitionKeyBytes = getTgtTableMap().getSourceTable().getFullyQualifiedTablename().getBytes();
			break;
	
		case KAFKA_PARTITION_SCHEME_ROUND_ROBIN :
			partitionKeyBytes = null;
			break;
	
		case KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY :
			partitionKeyBytes = getDistributionKeyPartion(dataRow);
			break;
		}
		
		return partitionKeyBytes;
	}

	private byte[] getDistributionKeyPartion(DataRow dataRow) throws ApplyInterruptionException
	{
		// The scheme check repeats the caller's switch, so this returns null if it is called under
		// another scheme.
		if (recordPartitionKey == null && 
			getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY)
		{
			CSVTargetFileProperties  fileProps = (CSVTargetFileProperties)m_targetTable;
			String sourceTablename =  getTgtTableMap().getSourceTable().getFullyQualifiedTablename();
			// Sized for the table name plus the configured total distribution-key length; the
			// builder still grows if the values are longer.
			StringBuilder partitionKey = new StringBuilder(sourceTablename.length()+fileProps.getTotalDistributionKeyLength());
			partitionKey.append(sourceTablename);

			// Key columns are appended in the order getSortedDistributionKeys returns them; with
			// no key columns only the table name is hashed.
			Column[] distributionKeys = fileProps.getSortedDistributionKeys();
			if(distributionKeys!=null)
			{
				for(Column keyColum : distributionKeys)
				{
					int colOrdinal = keyColum.getColumnOrdinal();

					ColumnValue colValue = dataRow.getColumnValue(colOrdinal);
					appendNormalizeColumnValueForDistributionKey(colValue, keyColum, partitionKey);
				}
			}
			// Only the decimal text of String.hashCode is kept: for a plain column, table A.B and
			// value 42 give the string A.B42, and a hash such as -1234 becomes the bytes of
			// "-1234", so equal key strings always give equal keys.
			recordPartitionKey = String.valueOf(partitionKey.toString().hashCode()).getBytes();
			if(LOG.isDebugEnabled())
			{
				LOG.debug("Distributed Key hash: " +partitionKey);
			}
		}
		return recordPartitionKey;
	}
	
	private void appendNormalizeColumnValueForDistributionKey(ColumnValue colValue, Column column, StringBuilder partitionKey) throws ApplyInterruptionException
	{
		// Null or absent values add nothing, so a null key column and an absent one produce the
		// same key string.
		if (colValue!=null && !colValue.isNull()) 
		{
			// Type 1 values are trimmed, then passed through DataRow's JSON integer or float
			// appenders for integer or numeric columns, and appended as they are otherwise.
			if(colValue.getDataType() == 1)
			{
				String value = ((StringColumnValue)colValue).getColumnValueString().trim();
				if (column.isInteger())
				{
					 DataRow.appendJsonInteger(partitionKey,value);
				}
				else if (column.isNumber())
				{
					DataRow.appendJsonFloat(partitionKey, value);
				}
				else
				{
					partitionKey.append(value);
				}
			}
			else if(colValue.getDataType() == 3)
			{
				partitionKey.append(DataRow.getClobValue(column, colValue, m_nMaxLobSize, m_targetTable.getUserTable().getTableName()));
			}
			else
			{
				// Any other type is left out of the key and only noted in the debug log.
				LOG.debug("Distributed Key Invalid type: " +colValue.getDataType());
			}
		}
	}
}
