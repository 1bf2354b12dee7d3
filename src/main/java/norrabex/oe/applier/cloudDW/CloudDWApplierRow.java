/*
 * Turns one replicated data row into a delimited text record for a cloud data warehouse when the
 * row is built, then packs that text with routing details into a connector record. The constructor
 * stores the table name and calls createRecord. createRecord reads the column mapping from the
 * target table, truncates and escapes each value, and prefixes the text with its own UTF-8 byte
 * length. getDMXRecord later wraps the cached bytes with the table name, operation, transaction id
 * and row size. The enclosing character and both delimiters come from CloudDatabaseInfo defaults.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.data.TransactionRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.streamDB.ShareFieldImpl;
import norrabex.oe.applier.streamDB.ShareRecordImpl;
import norrabex.oe.support.CloudDatabaseInfo;

class CloudDWApplierRow extends ApplierRow {
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(CloudDWApplierRow.class);
	private byte[] m_Record = null;
	private String m_sTableName = null;

	CloudDWApplierRow(String sOwner ,DataRow dataRow, BasicTargetTable targetTable) throws Exception
	{
		super(sOwner ,dataRow, targetTable);
		// Must be set before createRecord, which writes getTableName() as the first field of the
		// record.
		m_sTableName =  targetTable.getTableName();
		createRecord(dataRow);
	}
	
	byte[] getSendingRecord()
	{
		return m_Record;
	}

	@Override
	public DataRow getDataRow() {
		return m_origDataRow;
	}

	@Override
	public String getTableName() {
		return m_sTableName;
	}
	
	private void createRecord(DataRow dataRow) throws ApplyInterruptionException
	{
		// The target table must be a CSVTargetFileProperties or this cast throws; the mapping ID
		// carried by the row picks which column mapping applies.
		CSVTargetFileProperties fileProps = (CSVTargetFileProperties)m_targetTable;
		TgtTableMap tgtMapping = fileProps.getTgtTableMap(dataRow.getTargetTableMappingID() );
		
		String charQuote = CloudDatabaseInfo.getDefaultEnclosedBy();
		String fldDelim = CloudDatabaseInfo.getDefaultETLFieldDelimiter();
		String recDelim = CloudDatabaseInfo.getDefaultRecordDelimiter();
		int cntCols = tgtMapping.getTgtColumnCount();
		
		StringBuilder sb = new StringBuilder();
		// Layout: enclosed table name, operation, 30-digit sequence, one field per mapped target
		// column, then the record delimiter. Journal-mapped targets always get "I" as the
		// operation instead of the row's own.
		sb.append(charQuote + getTableName() + charQuote);
		if (fileProps.hasJournalMapping()) {
			sb.append(fldDelim + "I");
		}
		else {
			sb.append(fldDelim + dataRow.getRowOperationInText());
		}
		sb.append(fldDelim + getSequenceRow(dataRow));
		
		// Target columns are numbered from 1, and each one is looked up in the row by its source
		// ordinal. A null ColumnValue and a value whose isNull() is true both come out as an empty
		// field.
		for(int colIdx = 1; colIdx <= cntCols; colIdx++)
		{
			Column tgtColumn = tgtMapping.getTgtColumn(colIdx);
			ColumnValue colValue = null;
			
			int colOrdinal = tgtColumn.getColumnOrdinal();
			colValue = dataRow.getColumnValue(colOrdinal);
			
			// check for a null value
			if(colValue != null)
			{
				if (sb.length() > 0)
					sb.append(fldDelim);
				if (colValue.isNull())
				{
					if (sb.length() == 0)
						sb.append(fldDelim);
					continue;
				}
				
				String colStringValue = null;
				int dataType = colValue.getDataType();
				
				if (tgtColumn.isBinary() || tgtColumn.isLobColumn() || tgtColumn.isTextColumnType()) {
					boolean shouldEncloseTextField = false;
					boolean isBase64Encode = false;
					 
					
					// Type code 3 is read through getClobValue and code 4 through getBlobValue.
					// Both are capped by the user table's maximum LOB size before truncation to
					// the column length, and the code 4 bytes are Base64-encoded.
					if(dataType == 3 )
					{
						colStringValue = getTruncatedString(tgtColumn,DataRow.getClobValue(tgtColumn, colValue, m_targetTable.getUserTable().getMaxLobSize(), getTableName()));
					}
					else if(dataType == 4 )
					{
						isBase64Encode = true;
						colStringValue = Base64.getEncoder().encodeToString(getTruncatedBytes(tgtColumn,DataRow.getBlobValue(tgtColumn, colValue, m_targetTable.getUserTable().getMaxLobSize(), getTableName())));
					}
					else if( tgtColumn.isBinary() ) {
						if (colValue instanceof ByteArrayColumnValue) {
							isBase64Encode = true;
							byte[] columnValue = ((ByteArrayColumnValue) colValue).getColumnValue();
				            colStringValue = Base64.getEncoder().encodeToString(getTruncatedBytes(tgtColumn,columnValue));
				        }
						else {
							colStringValue = ((StringColumnValue) colValue).getColumnValueString();
						}
					}
					else if( tgtColumn.isBlob() )
					{
						isBase64Encode = true;
						colStringValue = getTruncatedString(tgtColumn,((StringColumnValue)colValue).getColumnValueString());
						// Truncation counts characters before encoding. getBytes() then uses the
						// platform default charset, as does new String(...) for type code 2 below.
						colStringValue = Base64.getEncoder().encodeToString(colStringValue.getBytes());
					}
					else if( tgtColumn.isClob() )
					{
						colStringValue = getTruncatedString(tgtColumn,((StringColumnValue)colValue).getColumnValueString());
					}
					else if(dataType == 2 )
					{
						byte[] columnValue = ((ByteArrayColumnValue) colValue).getColumnValue();
						colStringValue = new String(getTruncatedBytes(tgtColumn,columnValue));
					}
					else {
						colStringValue = getTruncatedString(tgtColumn,((StringColumnValue)colValue).getColumnValueString());
					}
					
					
					// Quotes are doubled, and the field is enclosed when it held a quote or
					// contains a field or record delimiter. With a " enclosure and a , delimiter,
					// a"b becomes "a""b", x,y becomes "x,y", and abc stays abc.
					if (! isBase64Encode) {
                        if (colStringValue.contains(charQuote)) {
                            colStringValue=colStringValue.replace(charQuote, charQuote+charQuote);
                            shouldEncloseTextField = true;
                        }
                        if (colStringValue.contains(fldDelim) || colStringValue.contains(recDelim)) {
                                shouldEncloseTextField = true;
                        }
                        if (shouldEncloseTextField){
                        	sb.append(charQuote + colStringValue + charQuote);
                        } else {
                        	sb.append(colStringValue); 
                        }
							
					}
					else {
						/* dont surround base64-encoded fields with enclose chars to save on space */
                        sb.append(colStringValue);
					}
				} // end CLOB and BLOB data types
				else {
					// Non-text columns are truncated to the column length and appended without
					// quote doubling or enclosing.
					colStringValue = getTruncatedString(tgtColumn,((StringColumnValue)colValue).getColumnValueString());
					sb.append(colStringValue);
				}
			}
			else
			{
				sb.append(fldDelim);
			}
		}
		sb.append(recDelim);
		String record =sb.toString();
		// The prefix counts the UTF-8 bytes of the whole record, including its trailing record
		// delimiter but not the prefix itself. A 42-byte record becomes "42", a field delimiter,
		// then the record.
		int length = record.getBytes(StandardCharsets.UTF_8).length;
		record = length + fldDelim + record;
		
		m_Record = record.getBytes(StandardCharsets.UTF_8);
		if (LOG.isDebugEnabled())
			LOG.debug("Record: " +record);
		
	}
	/**
	 * Cuts the string to the column's declared length in characters when that length is positive.
	 * Numeric columns with a positive scale get one extra character, so length 5 with scale 2
	 * keeps "123.45" from "123.456". A null column or value is returned unchanged.
	 */
	private String getTruncatedString(Column tgtColumn, String columnValueString) {
		if (tgtColumn != null && columnValueString != null) {
			int columnLength = tgtColumn.getColumnLength();
			if (columnLength > 0) {
				if (tgtColumn.getScale()>0 && tgtColumn.isNumber()) {
					columnLength = columnLength+1;
				}
				
				if (columnValueString.length() > columnLength)
					columnValueString = columnValueString.substring(0,columnLength);
			}
		}
		return columnValueString;

	}
	/**
	 * Byte-level counterpart that keeps at most the column length in bytes, e.g. 10 bytes against
	 * length 8 keeps the first 8. A non-positive length leaves the array untouched.
	 */
	private byte[] getTruncatedBytes(Column tgtColumn, byte[] columnValue) {
		if (tgtColumn != null && columnValue != null) {
			int columnLength = tgtColumn.getColumnLength();
			if (columnLength > 0) {
				if (columnValue.length > columnLength)
					columnValue = Arrays.copyOf(columnValue, columnLength);
			}
		}
		return columnValue;
	}	
	private String getSequenceRow(DataRow dataRow) {
		String sequenceRow = null;
		
		TransactionRow transactionInfo = dataRow.getTransactionInfo();
		// Zero-padded transaction id (20 digits) followed by sequence (10 digits), e.g. id 123 and
		// sequence 7 give 00000000000000000123 then 0000000007.
		sequenceRow=String.format("%020d%010d",transactionInfo.getNumTranId(), transactionInfo.getSequence());
		return sequenceRow;
	}


	@Override
	public boolean isKeyChangeUpdateRow()
	{
		CSVTargetFileProperties fileProps = (CSVTargetFileProperties)m_targetTable;
		return fileProps.isKeyChangeUpdateRow(this);
	}

	 /**
	  * Fields are added in a fixed order as byte arrays: table name, operation, transaction id,
	  * row size, then the cached record.
	  */
	 public Record getDMXRecord() {
		ArrayList<Field> fields = new ArrayList<Field>();
		
		String sTableName = getTableName();
		ShareFieldImpl recordKey = new ShareFieldImpl(sTableName.getBytes(StandardCharsets.UTF_8));
		fields.add(recordKey);
		
		String rowOperation = m_origDataRow.getRowOperationInText();
		// Unlike the record text, the journal-mapping setting is not consulted here; only a
		// missing or empty operation falls back to "I".
		if (rowOperation == null || rowOperation.isEmpty())
			rowOperation = "I";
		ShareFieldImpl rowOperationField = new ShareFieldImpl(rowOperation.getBytes(StandardCharsets.UTF_8));		
		fields.add(rowOperationField);
		
		TransactionRow transactionInfo = getTransactionInfo();
		ShareFieldImpl transId = new ShareFieldImpl(transactionInfo.getTranId().getBytes(StandardCharsets.UTF_8));		
		fields.add(transId);
		
		// ByteBuffer defaults to big-endian, so the row size becomes an 8-byte big-endian long.
		ByteBuffer dataSizeBuffer = ByteBuffer.allocate(8);
		dataSizeBuffer.putLong(getDataRow().getSize());
		ShareFieldImpl dataSize = new ShareFieldImpl(dataSizeBuffer.array());		
		fields.add(dataSize);		
		
		byte[] RecordInBytes = getSendingRecord();
		ShareFieldImpl shareField = new ShareFieldImpl(RecordInBytes);		
		fields.add(shareField);
		
		
		return new ShareRecordImpl(fields);		
	}
}
