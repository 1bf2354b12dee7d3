/*
 * Writes the rows of an Oracle load file in one of two layouts, chosen by which constructor is
 * used. In delimited mode each field goes straight to the file through the field writer, and
 * finishRecord ends the line with the delimiter. In record-length mode the fields of a row are
 * collected in memory between newRecord and finishRecord, which then writes a zero-padded length
 * prefix, the collected bytes and a newline. Each finishRecord call adds one to the record count.
 */
package norrabex.oe.applier.load;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

final class OracleFileRowWriter extends FileRowWriter
{
	private final String m_sEncoding;
	private final String m_sDelimiter;
	private final int m_nRecordLengthBytes;
	private final OracleFieldWriter m_fileFieldWriter;
	private long m_lRecordCount;

	/**
	 * This is used for delimited text format and therefore writes the delimiter rather than the length
	 * prefix.
	 * @param fileByteOutput
	 * @param sEncoding
	 * @param sDelimiter
	 */
	OracleFileRowWriter(AbstractByteOutput fileByteOutput,String sEncoding,String sDelimiter)
	{
		super(new OracleFieldWriter(fileByteOutput, sEncoding));
		// Typed reference to the same writer the superclass holds, so the Oracle-specific write
		// overloads can be called without casting each time.
		m_fileFieldWriter = (OracleFieldWriter)m_fieldWriter;

		m_sEncoding = sEncoding;
		m_sDelimiter = sDelimiter;
		m_nRecordLengthBytes = 0;

		// A null memory writer marks delimited mode, and every writeField and record method
		// branches on that null.
		m_baos = null;
		m_memoryFieldWriter = null;
	}

	/**
	 * This is used for a fixed length output file format and writes the length of each record
	 * as a prefix on the line.
	 * @param fileByteOutput
	 * @param sEncoding
	 * @param nRecordLengthBytes
	 */
	OracleFileRowWriter(AbstractByteOutput fileByteOutput,String sEncoding,int nRecordLengthBytes)
	{
		super(new OracleFieldWriter(fileByteOutput, sEncoding));
		m_fileFieldWriter = (OracleFieldWriter)m_fieldWriter;

		m_sEncoding = sEncoding;
		m_sDelimiter = null;
		m_nRecordLengthBytes = nRecordLengthBytes;

		m_baos = new ByteArrayOutputStream(5 * 1024);
		// This second field writer targets the in-memory buffer rather than the file, so a
		// record's full length is known before its prefix is written.
		m_memoryFieldWriter = new OracleFieldWriter(new ByteOutput(m_baos, sEncoding), sEncoding);
	}


	@Override
	FileRowWriter writeField(String sText) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(sText);
		else
			m_fieldWriter.write(sText);
		return this;
	}

	@Override
	FileRowWriter writeField(byte[] buffer) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(buffer);
		else
			m_fieldWriter.write(buffer);

		return this;
	}

	@Override
	FileRowWriter writeField(String sText,String sTerminator) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(sText,sTerminator);
		else
			m_fileFieldWriter.write(sText,sTerminator);

		return this;
	}

	@Override
	FileRowWriter writeField(String sText,int nLengthField) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(sText,nLengthField);
		else
			m_fileFieldWriter.write(sText,nLengthField);
		return this;
	}

	@Override
	FileRowWriter writeField(byte[] buffer,int nLengthField) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(buffer,nLengthField);
		else
			m_fileFieldWriter.write(buffer,nLengthField);
		return this;
	}

	FileRowWriter writeField(File srcFile,int nLengthField,int nTrgFieldMax) throws IOException
	{
		if(m_memoryFieldWriter != null)
			m_memoryFieldWriter.write(srcFile,nLengthField,nTrgFieldMax);
		else
			m_fileFieldWriter.write(srcFile,nLengthField,nTrgFieldMax);

		return this;
	}

	private final ByteArrayOutputStream m_baos;
	private final OracleFieldWriter m_memoryFieldWriter;

	@Override
	FileRowWriter newRecord()
	{
		if(m_memoryFieldWriter != null)
			m_baos.reset();
		return this;
	}

	@Override
	FileRowWriter finishRecord() throws IOException
	{
		if(m_memoryFieldWriter != null)
		{
			// The length covers the buffered fields plus the newline but not the prefix itself;
			// for example, 120 buffered bytes with a 2-byte newline and a 5-byte prefix give
			// "00122".
			int nLen = m_baos.size() + ByteOutput.getNewlineLength();
			m_byteOutput.write(m_memoryFieldWriter.numToByteString(nLen,m_nRecordLengthBytes));
			m_byteOutput.write(m_baos).writeln("");
			// Clearing the buffer here lets the next record start empty even if newRecord is not
			// called first.
			m_baos.reset();
		}
		else
			m_byteOutput.writeln(m_sDelimiter);

		m_lRecordCount++;
		return this;
	}

	long getRecordCount()
	{
		return m_lRecordCount;
	}
}
