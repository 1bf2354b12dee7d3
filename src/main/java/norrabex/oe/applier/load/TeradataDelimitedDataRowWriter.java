package norrabex.oe.applier.load;

import java.io.IOException;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;

/**
 * This class is responsible for writing data rows in a delimited file format.
 */
public final class TeradataDelimitedDataRowWriter implements DataRowWriterIF
{

    /** Logger */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataDelimitedDataRowWriter.class);

    /** Load driver supplying the control files and the row writer */
    private TeradataLoadDriverImpl m_teradataLoad = null;

    /**
     * When null, a tab is used as the delimiter.
     */
    private String m_sFieldDelimiter = null;

    /** Row terminator(s) */
    private byte[] m_bytesRowTerm = {'\r', '\n'};

    /**
     * When true, every row and column is logged at info level.
     */
    private boolean m_bColumnTrace = false;

	/**
	 * The constructor for this class
	 *
	 * @param teradataImpl the teradata load driver
	 */
	TeradataDelimitedDataRowWriter(TeradataLoadDriverImpl teradataImpl)
	{
		// UNIX targets end rows with LF only; all others keep CR LF.
		byte[] bytesUnixRowTerm = {'\n'};

		m_teradataLoad = teradataImpl;

		if ( m_teradataLoad.isUNIX() )
			m_bytesRowTerm = bytesUnixRowTerm;
	}

	/**
	 * Write a datarow to the row-writer in a TD-specific format.
	 *
	 * @param trgTable the target table
	 * @param loadRow the data content
	 * @throws ApplyInterruptionException if the load row cannot be written
	 */
	@Override
	public void writeDataRow(UserTable trgTable, LoadApplierRow loadRow) throws ApplyInterruptionException
	{
		// extract row info to process
		String tableName = trgTable.getFullyQualifiedTablename();
		DataRow dataRow = loadRow.getDataRow();

		if(m_bColumnTrace)
			LOG.logInfo("Dump of TARGET " + dataRow.toString());

		TeradataControlFile m_refControlFile = m_teradataLoad.getControlFile(trgTable);
		// The driver's row writer is switched to this table's writer before any column is written,
		// because writeDataColumn writes through m_teradataLoad.m_rowWriter.
		m_teradataLoad.m_rowWriter = (TeradataFileRowWriter) m_refControlFile.getRowWriter();

		int numCols = dataRow.getColumnCount();

		if(m_bColumnTrace)
			LOG.logInfo("Processing (" + numCols + ") columns for table " + tableName);

		// walk through the data row and write each column
		for ( int nFieldIdx = 0; nFieldIdx < numCols; nFieldIdx++ )
		{
			// Fields follow control file order, and each value is fetched by the field's column
			// number. The output column order is therefore set by the control file, which needs at
			// least numCols fields.
			TeradataControlField field = m_refControlFile.getControlField(nFieldIdx);
			if(m_bColumnTrace)
				LOG.logInfo("Writing column value for column(" + field.getColName() + ").");

			ColumnValue colValue = dataRow.getColumnValue(field.getColNum(), DataRow.COL_VALUE_NEW);
			// Control characters are replaced only in non-null character values, and the data row
			// itself is changed in place.
			if(field.isCharacter() && colValue != null)
			{
				StringColumnValue charValue = (StringColumnValue)colValue;

				if(!charValue.isNull())
				{
					String cleansedValue = cleanseData(charValue.getColumnValueString());
					charValue.setColumnValue(cleansedValue);
				}
			}

			try
			{
				writeDataColumn(colValue, field);
			}
			catch (InterruptedException e)
			{
				// Interruption and I/O errors both become an ApplyInterruptionException naming the
				// table, and the rest of the row is not written.
				ApplyError error = new LoadApplyError("Interrupted processing a load column value", 1);
				error.setObjectNameInError(tableName);
				throw new ApplyInterruptionException(error);

			}
			catch (IOException e)
			{
				ApplyError error = new LoadApplyError("I/O error processing a load column value", 1);
				error.setObjectNameInError(tableName);
				throw new ApplyInterruptionException(error);
			}
		}
		// write the row terminator
		try
		{
			// Each field is already followed by its delimiter, so a row reads like "a<TAB>b<TAB>"
			// plus the terminator.
			m_teradataLoad.m_rowWriter.writeField(m_bytesRowTerm, 0, m_bytesRowTerm.length);
		}
		catch (IOException e)
		{
			ApplyError error = new LoadApplyError("I/O error processing end of a load record", 1);
			error.setObjectNameInError(tableName);
			throw new ApplyInterruptionException(error);
		}

		// A row is counted only after its terminator has been written.
		m_teradataLoad.incrementRows(tableName);
	}

	/**
	 * Set the field delimiter.
	 *
	 * @param sFieldDelimiter the field delimiter
	 */
	@Override
	public void setFieldDelimiter(String sFieldDelimiter)
	{
		m_sFieldDelimiter = sFieldDelimiter;
	}


	/**
	 * Field enclosures are not used by this writer.
	 *
	 * @param sFieldEncloser the field enclosure
	 */
	@Override
	public void setFieldEnclosure(String sFieldEncloser)
	{
	}


	/**
	 * Get the field delimiter as a byte array. If no field delimiter has been set, the tab character
	 * is used.
	 *
	 * @return the field delimiter
	 */
	private byte[] getFieldDelimiter()
	{
		byte[] byteFieldTerm = {'\t'};
		if (m_sFieldDelimiter != null)
			return m_sFieldDelimiter.getBytes();
		return byteFieldTerm;
	}


	/**
	 * Write a column value to TD. Build the column value as a String value and then call row-writer's
	 * writeField() method passing it the byte array and its size, followed by the field delimiter.
	 *
	 * @param colValue the column value to be processed
	 * @param field the control file field that represents the column value
	 * @throws InterruptedException
	 * @throws IOException
	 */
	private void writeDataColumn(ColumnValue colValue, TeradataControlField field) throws InterruptedException, IOException
	{
		// Every column value must be a StringColumnValue or null. Only the first byte of the
		// delimiter is written after each field.
		StringColumnValue strColValue = (StringColumnValue)colValue;
		String value=null;
		if(strColValue == null)
		{
			value = null;
		}
		else
		{
			value = strColValue.getColumnValueString();
		}

		// A null value writes nothing but the delimiter, so an empty field means null. That is why
		// empty strings become a single blank.
		if (value != null)
		{
			// replace empty strings with a blank (' ') so they are not
			// interpreted as a null value
			if ( value.length() == 0 )
				value = " ";

			// truncate timestamp values to the default scale accepted for the field
			if (field.isTimestamp() )
			{
				int defScale = field.getDefaultTimestampScale();
				if((field.getScale() != defScale))
				{
					value = GdbcTimestamp.truncateTimestampValue(value, defScale, field.getScale());
				}
			}

			// The platform default charset is used, not the load file encoding.
			byte[] valueBytes = value.getBytes();
			m_teradataLoad.m_rowWriter.writeField(valueBytes, 0, valueBytes.length);
		}
		// write the delimiter for a value or a null field
		m_teradataLoad.m_rowWriter.writeField(getFieldDelimiter(), 0, 1);
	}

	/**
	 * For tabs and any other control characters (ascii < 32),
	 * change it to white space.
	 *
	 * @param dataValue
	 * @return String of the cleansed data.
	 */
	private String cleanseData(String dataValue)
	{
		// Codes 0 to 31, including tab, CR and LF, become spaces so they cannot split fields or
		// rows, e.g. "a<TAB>b<LF>" becomes "a b ".
		StringBuffer cleansedValue = new StringBuffer(dataValue);
		char replaceChar= ' ';

		for(int ii = 0; ii < cleansedValue.length(); ii++)
		{
			if (cleansedValue.charAt(ii) >= 0 && cleansedValue.charAt(ii) <= 31 )
			{
				cleansedValue.setCharAt(ii, replaceChar);
			}
		}
		return cleansedValue.toString();
	}
}
