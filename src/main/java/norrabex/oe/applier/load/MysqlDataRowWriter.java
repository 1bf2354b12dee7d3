/*
 * Writes one row per call into a target table's MySQL load file. writeDataRow takes the table's
 * row writer from its control file and then walks the control fields in order. Each field's new
 * value is written as an unquoted NULL, as an escaped and possibly enclosed string, or as a large
 * value copied byte by byte from its temp file, with the field delimiter between fields and the
 * row terminator at the end. All writes go through the shared m_mysqlLoad.m_rowWriter. Temp files
 * read for the row are gathered in m_mapTempFiles and deleted once the row is terminated.
 */
package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is implementation logic that writes a data row for the specific LOAD target dbms
 * 
 */
public class MysqlDataRowWriter implements DataRowWriterIF
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();

	public final static OmniLogger LOG = OmniLogger
			.getOmniLogger(MysqlDataRowWriter.class);

	/**
	 * Driver that supplies each table's control file, the current row writer and the row counts.
	 */
	private MysqlLoadDriverImpl m_mysqlLoad;
	/**
	 * Null makes getFieldDelimiter fall back to its built-in byte.
	 */
	private String m_sFieldDelimiter = null;
	private String m_sRowTerm = "\n";
	private char m_sFieldEnclosure = '"';
	/**
	 * Prefixed to every enclosure or escape character found in a value.
	 */
	private char m_cEscape = '`'; // backtick character

	private boolean m_bColumnTrace = false;

	/**
	 * Temp files read during the current row, keyed by file name, so a repeated name keeps only
	 * the last file.
	 */
	HashMap<String, File> m_mapTempFiles = new HashMap<String, File>();

	/**
	 * Reused message-argument array; index 0 is filled before each message is logged.
	 */
	private Object[] m_msgArgs = new Object[5]; 

	/**
	 * 1024 * 125 = 128000 bytes, used as the buffer for reading large values one byte at a time.
	 */
	private final int LARGE_BUFFER_SIZE   = (1024 * 125);

	/**
	 * Class constructor
	 */
	MysqlDataRowWriter(MysqlLoadDriverImpl mysqlImpl)
	{
		String sUnixRowTerm = "\n";
		m_mysqlLoad = mysqlImpl;
		if (m_mysqlLoad.isUNIX())
		{
			m_sRowTerm = "\n";
		}
	}

	/**
	 * Writes all column values of the row to the table's load file,
	 * followed by the row terminator.
	 */
	@Override
	public void writeDataRow(UserTable trgTable, LoadApplierRow loadRow)
			throws ApplyInterruptionException
	{
		String tableName = trgTable.getFullyQualifiedTablename();
		DataRow dataRow = loadRow.getDataRow();

		if (m_bColumnTrace)
		{
			LOG.logInfo("Dump of TARGET " + dataRow.toString());
		}

		MysqlControlFile m_refControlFile = m_mysqlLoad.getControlFile(trgTable);

		// Must run before the column loop, because writeDataColumn and writeLargeCharValue write
		// only through m_mysqlLoad.m_rowWriter.
		m_mysqlLoad.m_rowWriter = (MysqlFileRowWriter)m_refControlFile.getRowWriter();

		int numCols = dataRow.getColumnCount();

		if (m_bColumnTrace)
		{
			LOG.logInfo("Processing (" + numCols + ") columns for table " + tableName);
		}

		// Field order comes from the control file, and getColNum maps each field to its column in
		// the row, so file order can differ from row order.
		for (int nFieldIdx = 0; nFieldIdx < numCols; nFieldIdx++)
		{
			MysqlControlField field = m_refControlFile
					.getControlField(nFieldIdx);

			if (m_bColumnTrace)
			{
				LOG.logInfo("Writing column value for column(" + field.getColName() + ").");
			}

			ColumnValue colValue = dataRow.getColumnValue(
					field.getColNum(), DataRow.COL_VALUE_NEW);

			try
			{
				// Only the last field skips the trailing delimiter; with 3 columns, fields 0 and 1
				// are followed by a delimiter and field 2 is not.
				if (nFieldIdx < (numCols - 1))
				{
					writeDataColumn(colValue, field, false);
				}
				else
				{
					writeDataColumn(colValue, field, true);
				}
			}
			catch (InterruptedException e)
			{
				// Both failure kinds become an ApplyInterruptionException that names the table.
				ApplyError error = new LoadApplyError(
						"Interrupted processing a load column value",
						1);
				error.setObjectNameInError(tableName);
				throw new ApplyInterruptionException(error);
			}
			catch (IOException e)
			{
				ApplyError error = new LoadApplyError(
						"I/O error processing a load column value",
						1);
				error.setObjectNameInError(tableName);
				throw new ApplyInterruptionException(error);
			}
		}

		try
		{
			// The terminator directly follows the last field, with no delimiter before it.
			m_mysqlLoad.m_rowWriter.writeField(m_sRowTerm);
		}
		catch (IOException e)
		{
			ApplyError error = new LoadApplyError(
					"I/O error processing end of a load record",
					1);
			error.setObjectNameInError(tableName);
			throw new ApplyInterruptionException(error);
		}

		// The row is counted only after its terminator is written.
		m_mysqlLoad.incrementRows(tableName);

		// If an exception leaves earlier, the files stay in the map and are deleted after the next
		// completed row.
		removeTempFiles();
	}

	@Override
	public void setFieldDelimiter(String d)
	{
		m_sFieldDelimiter = d;
	}

	@Override
	public void setFieldEnclosure(String d)
	{
		// Only the first character is kept, and an empty string throws
		// StringIndexOutOfBoundsException.
		m_sFieldEnclosure = d.charAt(0);
	}

	private byte[] getFieldDelimiter()
	{
		byte[] byteFieldTerm = { 0x2C };

		if (m_sFieldDelimiter != null)
		{
			// Uses the platform default charset, and callers write only the first byte of the
			// result.
			return m_sFieldDelimiter.getBytes();
		}
		else
		{
			return byteFieldTerm;
		}

	}

	private byte[] getFieldEnclosure()
	{
		byte[] byteFieldEnclosure = { 0x22 };
		// The enclosure bytes also come from the platform default charset, and only byte 0 is ever
		// written.
		String tempString = new String(new char[] { m_sFieldEnclosure });

		if (m_sFieldEnclosure != 0x22)
		{ //not default

			return tempString.getBytes();

		}
		else
		{
			return byteFieldEnclosure;
		}

	}

	/**
	 * Method that writes a single column to the temporary file.
	 */
	private void writeDataColumn
	(
		ColumnValue colValue, 
		MysqlControlField field,
		boolean blastCol
	)
	throws InterruptedException, IOException
	{  
		ReaderColumnValue readerColValue;
		StringColumnValue strColValue;
		boolean bValueisNull;

		// A missing value is written the same way as an SQL NULL.
		if (colValue == null)
		{
			bValueisNull = true;
		}
		else
		{
			bValueisNull = colValue.isNull();
		}

		byte[] encl;

		if (! bValueisNull)
		{
			// Values with type code 3 are read from a temp file and are always enclosed.
			if (colValue.getDataType() == 3)
			{
				readerColValue = (ReaderColumnValue)colValue;

				readerColValue.getColumnValue();

				m_mysqlLoad.m_rowWriter.writeField(getFieldEnclosure(), 0, 1);
				writeLargeCharValue(readerColValue, field);
				m_mysqlLoad.m_rowWriter.writeField(getFieldEnclosure(), 0, 1);
			}
			else
			{
				strColValue = (StringColumnValue)colValue;
				String value = strColValue.getColumnValueString();
				if (value.length() == 0)
				{
					// An empty string becomes one space, so "" is written as " " with type code 1
					// enclosures around it.
					value = " "; // blankout zero length character strings

				}

				if (field.isTimestamp())
				{

					int defScale = field.getDefaultTimestampScale();
					if (field.getScale() != defScale)
					{
						// Trims the fractional part when the field's scale differs from the
						// default timestamp scale.
						value = GdbcTimestamp.truncateTimestampValue(value, defScale,
																	field.getScale());
					}
				}

				// Round-trip through UTF-8 so unmappable characters are replaced
				Charset charset = StandardCharsets.UTF_8;
				// Charset.encode replaces malformed input, such as a lone surrogate, with '?'.
				value = charset.decode(charset.encode(value)).toString();

				// Escaping runs after truncation and re-encoding, so the escapes added here are
				// not altered by those steps.
				String escapedValue = escapeSpecialChars(value);

				encl = getFieldEnclosure();
				// Only type code 1 is enclosed; other types are written bare.
				if (colValue.getDataType() == 1)
				{
					m_mysqlLoad.m_rowWriter.writeField(encl, 0, 1);
				}

				byte[] escapedBytes = escapedValue.getBytes(StandardCharsets.UTF_8);
				m_mysqlLoad.m_rowWriter.writeField(escapedBytes, 0, escapedBytes.length);
				if (colValue.getDataType() == 1)
				{
					m_mysqlLoad.m_rowWriter.writeField(encl, 0, 1);
				}
			}
		} 
		else
		{
			// Unquoted, so it differs from a type code 1 string "NULL", which is enclosed.
			m_mysqlLoad.m_rowWriter.writeField("NULL");
		}

		if (blastCol == false)
		{
			// Also follows NULL values, which keeps the column positions aligned.
			m_mysqlLoad.m_rowWriter.writeField(getFieldDelimiter(), 0, 1);
		}
	}

	/**
	 * With the defaults, a`b"c becomes a``b`"c.
	 */
	private String escapeSpecialChars(String originalText) {
		char enclose = m_sFieldEnclosure;
		char escape = m_cEscape;

		StringBuilder sb = new StringBuilder();
		for (char c : originalText.toCharArray()) {
			if (c == enclose || c == escape) {
				sb.append(escape);
			}
			sb.append(c);
		}
		String newString = sb.toString();
		return newString;
	}

    private void removeTempFiles()
    {
		// Clears the map even when a delete fails; a failed delete only logs a warning.
		if (m_mapTempFiles.size() == 0)
		{
			return;
		}

		if (LOG.isDebugEnabled())
		{
			LOG.logDebug("Deleting temp files associated with this row:");
		}
		boolean rc;
		// Iterates over a copy of the keys.
		for (String arrName : m_mapTempFiles.keySet().toArray(new String[0]))
		{
			File tempFile = m_mapTempFiles.get(arrName);

			rc = tempFile.delete();
			if (rc == false) 
			{ 
			  //Error Deleting File
			  m_msgArgs[0] = tempFile.getName();
			  LOG.logWarning(omniMessages.msldLargeCharError(m_msgArgs));
			}
			else
			{
				if (LOG.isDebugEnabled())
				{
					LOG.logDebug("File deleted: " + tempFile.getName());
				}
			}
		}

		m_mapTempFiles.clear();
    }

	/**
	 * Method that copies a large char value from its temp file into the
	 * load file, escaping enclosure and escape characters and truncating
	 * the value at the field's maximum length.
	 */
	private void writeLargeCharValue
	(
		ReaderColumnValue largeValue,
		MysqlControlField field
	)
	throws IOException
	{
		File tempFile = largeValue.getColumnValue().getDataFile();

		InputStream fileReader = openStream(tempFile);
		// Cast to int and used only in log messages.
		int valueLen = (int)largeValue.getSize();

		if (m_bColumnTrace)
		{
			LOG.logInfo("WRITING large CHAR value of size " + valueLen);
		}

		try
		{
			byte[] data = new byte[1];
			int bytesWritten = 0;
			int nEnclosure = m_sFieldEnclosure;
			int nEscape = m_cEscape;
			String sEscape = ""+m_cEscape;

			int num;
			do
			{
				// Compares raw bytes with the enclosure and escape codes; characters are not
				// decoded.
				num = fileReader.read();
				if (num == -1)
				{
					break;
				}

				data[0] = (byte)num;

				if (num == nEnclosure || num == nEscape)
				{
					m_mysqlLoad.m_rowWriter.writeField(sEscape);
				}

				m_mysqlLoad.m_rowWriter.writeField(data);
				bytesWritten++;

				// Counts input bytes, not escape bytes. With a maximum of 10 and a 12-byte file,
				// 10 bytes are copied. A maximum below 1 never matches, so no truncation happens.
				if (bytesWritten == field.getFldMaxLen())
				{
					LOG.logWarning
					(
						"For column " + field.getColName() +
						" data value of length " + valueLen +
						" is being truncated to " + field.getFldMaxLen()
					);
					break;
				}
			}
			while (!(num == -1));

			if (m_bColumnTrace)
			{
				LOG.logInfo("WRITTEN large CHAR value - size="+valueLen +
			        " bytes written="+bytesWritten);
			}
		}
		finally
		{
			closeStream(fileReader);
			// Registered in finally so the file is deleted after the row even when copying fails.
			m_mapTempFiles.put(tempFile.getName(), tempFile);
		}
	}

	private InputStream openStream(File tempFile)
	throws IOException
	{
		if (m_bColumnTrace)
		{
			LOG.logInfo("Opening input stream reader located in "+tempFile.getPath());
		}

		return new BufferedInputStream(new FileInputStream(tempFile), LARGE_BUFFER_SIZE);
	}

	private void closeStream(InputStream fileReader)
	throws IOException
	{
		// Tolerates a null stream.
		if (fileReader != null)
		{
			fileReader.close();
		}
	}


}
