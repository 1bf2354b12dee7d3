package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * MySQL specific subclass of field writer abstract class.
 *
 */
public final class MysqlFieldWriter extends FieldWriter
{
	MysqlFieldWriter(AbstractByteOutput writer)
	{
		super(writer);
	}

	/**
	 * Writes the text and then its terminator, with no escaping.
	 */
	FieldWriter write(String sText, String sTerminator) throws IOException
	{
		m_byteOutput.write(sText).write(sTerminator);
		return this;
	}

}
