package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * Row writer for Teradata load files that passes field writes to a TeradataFieldWriter built from
 * the same output and encoding.
 */
final class TeradataFileRowWriter extends FileRowWriter
{

	/** Record type for delimited fields. */
	static final int RT_DELIMITED_FIELDS = 1;
	/** Record type for mixed fields. */
	static final int RT_MIXED_FIELDS = 2;

	private final int m_nRecordType;
	private final String m_sEncoding;

	/**
	 * This initializer runs after the super constructor has stored the writer built in this
	 * class's constructor, so the cast always succeeds here.
	 */
	private final TeradataFieldWriter m_fileFieldWriter = (TeradataFieldWriter) m_fieldWriter;

	/**
	 * The constructor for this class.
	 * 
	 * @param fileByteOutput is the AbstractByteOutput being used.
	 * @param sEncoding is the character encoding to use.
	 * @param nRecordType is the record type.
	 */
	TeradataFileRowWriter(AbstractByteOutput fileByteOutput, String sEncoding, int nRecordType)
	{
		super(new TeradataFieldWriter(fileByteOutput, sEncoding));
		m_sEncoding = sEncoding;
		m_nRecordType = nRecordType;
	}

	/**
	 * Write a text followed by a terminator.
	 * 
	 * @param sText
	 * @param sTerminator
	 * @throws IOException
	 */
	@Override
	FileRowWriter writeField(String sText, String sTerminator) throws IOException
	{
		m_fileFieldWriter.write(sText, sTerminator);
		return this;
	}

	/**
	 * Write a field. The string is formatted as follows:
	 * 
	 * <pre>
	 *    nFieldlen chars of length info, then sText's bytes.
	 * </pre>
	 * 
	 * @param sText is the text to write.
	 * @param nLengthField is the size of the length info; if the length needs more digits, all of
	 *            them are written.
	 * @throws IOException if a write error occurs.
	 */
	@Override
	FileRowWriter writeField(String sText, int nLengthField) throws IOException
	{
		m_fileFieldWriter.write(sText, nLengthField);
		return this;
	}


	/**
	 * Write a field. The buffer is formatted as follows:
	 * 
	 * <pre>
	 *    nFieldlen chars of length info, then the buffer's bytes.
	 * </pre>
	 * 
	 * @param buffer
	 * @param nLengthField
	 * @return this
	 * @throws IOException
	 */
	@Override
	FileRowWriter writeField(byte[] buffer, int nLengthField) throws IOException
	{
		m_fileFieldWriter.write(buffer, nLengthField);
		return this;
	}


	/**
	 * Start a new record; nothing needs to be written.
	 * 
	 * @return this FileRowWriter (flow control).
	 */
	@Override
	FileRowWriter newRecord()
	{
		return this;
	}

	/**
	 * Close a row/record given a FileRowWriter.
	 * 
	 * @return this FileRowWriter (flow control).
	 */
	@Override
	FileRowWriter finishRecord() throws IOException
	{
		// Every record ends with an "<OR-EOR>" marker line.
		m_byteOutput.writeln("<OR-EOR>");
		return this;
	}

	@Override
	FileRowWriter writeField(String sText) throws IOException
	{
		// The text is written as is, with no length prefix or terminator.
		m_fieldWriter.write(sText);
		return this;
	}

	@Override
	FileRowWriter writeField(byte[] buffer) throws IOException
	{
		m_fieldWriter.write(buffer);
		return this;
	}

	/**
	 * Writes only a binary little-endian length prefix of size bytes (1, 2 or 4). The caller must
	 * write the data bytes after it.
	 */
	FileRowWriter writePrefix(int length, int size) throws IOException
	{
		// Values too large for the prefix size keep only their low bytes.
		m_fileFieldWriter.write(m_fileFieldWriter.numToPrefix(length, size));
		return this;
	}

}
