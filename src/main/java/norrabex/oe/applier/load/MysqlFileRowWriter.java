/*
 * Row writer for MySQL load files that wraps the byte output in a MysqlFieldWriter and forwards
 * text-plus-terminator writes to it.
 */
package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * Mysql specific subclass of File Row Writer.
 *
 */
public final class MysqlFileRowWriter extends FileRowWriter
{
	private final MysqlFieldWriter m_fileFieldWriter;

	MysqlFileRowWriter(AbstractByteOutput fileByteOutput)
	{
		super(new MysqlFieldWriter(fileByteOutput));
		// Keeps the inherited field writer as its MySQL type, so writeField needs no cast on each
		// call.
		m_fileFieldWriter = (MysqlFieldWriter)m_fieldWriter;
	}

	@Override
	FileRowWriter writeField(String sText, String sTerminator) throws IOException
	{
		// Writes the text, then the terminator, and returns this for chaining.
		m_fileFieldWriter.write(sText, sTerminator);
		return this;
	}

	@Override
	FileRowWriter writeField(String value, int length) throws IOException
	{
		
		return null;
	}


	@Override
	FileRowWriter writeField(byte[] buffer, int length) throws IOException
	{
		
		return null;
	}


	@Override
	FileRowWriter newRecord()
	{
		
		return null;
	}


	@Override
	FileRowWriter finishRecord() throws IOException
	{
		
		return null;
	}

}
