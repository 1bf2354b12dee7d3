/*
 * Turns each replicated row into one line of PostgreSQL COPY text format and passes it to the
 * target table's file row writer. Columns are taken in control-field order, separated by tabs,
 * with \N for null, backslash escapes for control characters and octal escapes for binary values.
 * Each call first sets the driver's shared m_rowWriter from the table's control file, then writes
 * the line, then bumps the table's row count.
 */
package norrabex.oe.applier.load;

import java.io.IOException;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;

public class PostgreSQLDataRowWriter implements DataRowWriterIF {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLDataRowWriter.class);

	private PostgreSQLLoadDriverImpl m_postgresqlLoad;	
	
    public static boolean m_bColumnTrace = false;
	
	PostgreSQLDataRowWriter(PostgreSQLLoadDriverImpl postgresqlImpl) {
		m_postgresqlLoad = postgresqlImpl;
	}

	/**
	 * Writes one row as a tab separated, newline terminated text record.
	 */
	public void writeDataRow(UserTable trgTable, LoadApplierRow loadRow) throws ApplyInterruptionException {
		String tableName = trgTable.getFullyQualifiedTablename();
		
		DataRow dataRow = loadRow.getDataRow();

        StringBuilder sb = new StringBuilder(1024);
		
		if (m_bColumnTrace)
		    LOG.logInfo("Dump of TARGET " + dataRow.toString());
		   
	    // Get the control file of the target table and its row writer
		PostgreSQLControlFile m_refControlFile = m_postgresqlLoad.getControlFile(trgTable);
		// The driver's shared row writer is switched to this table's writer on every row, so rows
		// for different tables go to their own files.
		m_postgresqlLoad.m_rowWriter = (PostgreSQLFileRowWriter) m_refControlFile.getRowWriter();
		int numCols = dataRow.getColumnCount();

		if (m_bColumnTrace)
		    LOG.logInfo("Processing (" + numCols + ") columns for table " + tableName);

		// The loop runs over the row's column count but reads columns through each control field's
		// column number, so the file's column order follows the control file.
		for (int i = 0; i < numCols; i++) {
		    PostgreSQLControlField field = m_refControlFile.getControlField(i);

			if (m_bColumnTrace)
				LOG.logInfo("Writing column value for column(" + field.getColName() + ").");

			ColumnValue colValue = dataRow.getColumnValue(field.getColNum(), DataRow.COL_VALUE_NEW);
			// Each value is followed by a tab; the last tab is removed after the loop.
			try {
                writeDataColumn(sb, colValue, field);
                sb.append('\t');
            } catch (IOException e) {
                ApplyError error = new LoadApplyError("I/O error processing a load column value", 1);
                error.setObjectNameInError(tableName);
                throw new ApplyInterruptionException(error);
            }
		}//end of for loop
		
		// With zero columns the builder is empty, nothing is trimmed and the record is a bare
		// newline.
		try {
		    // drop the trailing tab
		    if (sb.length() > 0)
		        sb.setLength(sb.length() - 1);
			sb.append("\n");
			m_postgresqlLoad.m_rowWriter.writeField(sb.toString());
		} catch (IOException e) {
			ApplyError error = new LoadApplyError("I/O error processing end of a load record", 1);
			error.setObjectNameInError(tableName);
			throw new ApplyInterruptionException(error);
		}

		// The row is counted only after its whole line was written without an I/O error.
		m_postgresqlLoad.incrementRows(tableName);
	}
	
	/**
	 * The delimiter and enclosure cannot be changed: the format always uses tabs and no enclosure.
	 */
	public void setFieldDelimiter(String d) {
	}

	public void setFieldEnclosure(String d) {
	}

	private void writeDataColumn(StringBuilder sb, ColumnValue colValue,
	        PostgreSQLControlField field) throws IOException {
		// Construct an N record if needed.
		boolean bValueisNull;
		// A missing value and a value flagged null are both written as \N.
		if (colValue == null) {
		    bValueisNull = true;
		} else {
			bValueisNull = colValue.isNull();
		}
		if (!bValueisNull) {
			if (colValue.getDataType() == 3) {
			    ReaderColumnValue readerColValue = (ReaderColumnValue) colValue;
			    String value = readerColValue.getColumnValueString(field.getFldMaxLen());
                escapeSpecialChars(sb, value, field.getFldMaxLen());
			}
			else if (colValue.getDataType() == 2) {
				// binary data, must use octal code
			    assert colValue instanceof ByteArrayColumnValue;
			    ByteArrayColumnValue byteArrayColValue = (ByteArrayColumnValue) colValue;
			    for (byte b : byteArrayColValue.getColumnValue()) {
		            // The doubled backslash collapses to one when COPY reads it, leaving a \ooo
		            // bytea escape. Example: byte -1 gives digits 3, 7, 7, and byte 10 gives 0, 1,
		            // 2.
		            sb.append("\\\\");  // prevent transformation
			        sb.append((char) (((b >>> 6) & 3) + '0'));
			        sb.append((char) (((b >>> 3) & 7) + '0'));
			        sb.append((char) ((b         & 7) + '0'));
			    }
			}
			else {
			    StringColumnValue strColValue = (StringColumnValue) colValue;
			    String value = strColValue.getColumnValueString();

				// truncate timestamps to the scale(fsp) of the default type.
				if (field.isTimestamp()) {
					int defScale = field.getDefaultTimestampScale();  // timestamp default scale
					// Truncation happens only when the column's scale differs from the default
					// timestamp scale.
					if (field.getScale() != defScale) {
						value = GdbcTimestamp.truncateTimestampValue(value, defScale, field.getScale());
					}
				}

				if (field.isEditingRequired()) {
					value = field.editTargetValue(value);
				}
				
                // Only character columns are capped at the field's maximum length; -1 turns the
                // cap off.
                escapeSpecialChars(sb, value, field.isCharacter() ? field.getFldMaxLen() : -1);
			}
		} else {
			sb.append("\\N");
		}		
	}
	
	/**
	 * maxLen counts source characters, not output characters, so an escaped character takes two
	 * output characters but uses up one. Example: maxLen 3 and "a\tbc" give a, \t, b.
	 */
	private void escapeSpecialChars(StringBuilder sb, String originalText, int maxLen) {
        if (maxLen > 0) {
            int used = 0;
    		for (char c : originalText.toCharArray()) {
    			switch (c) {
    				case '\n': sb.append("\\n"); break;
    				case '\r': sb.append("\\r"); break;
    				case '\\': sb.append("\\\\"); break;
    				case '\t': sb.append("\\t"); break;
    				default: sb.append(c);
    			}
    			// The check comes after the append, so a maxLen of 1 still writes one character.
    			if (++used >= maxLen) break;
    		}
        }
        else {
            for (char c : originalText.toCharArray()) {
                switch (c) {
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\t': sb.append("\\t"); break;
                    default: sb.append(c);
                }
            }
        }
	}
}
