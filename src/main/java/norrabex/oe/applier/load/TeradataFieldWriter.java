package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * This class is responsible for writing data for teradata. It is responsible for formatting data
 * before passing it to parent FieldWriter class for actual custom writing of the data.
 * TeradataFileRowWriter instances use an TeradataFieldWriter to write fields to the File in the
 * format specified.
 * 
 * Each field written either
 * 
 * write data directly, or convert to proper form and write via m_byteOutput.write
 * 
 */
final class TeradataFieldWriter extends FieldWriter
{

	/** The Encoding to use. */
	private final String m_sEncoding;
	/**
	 * These buffers are allocated inside numToPrefix and cleared after each use, so nothing is
	 * kept between calls.
	 */
	private ByteBuffer m_shortBuffer = null;
	private ByteBuffer m_intBuffer = null;


	/**
	 * Construct with the given AbstractByteOutput to use.
	 * 
	 * @param writer
	 * @param sEncoding
	 */
	TeradataFieldWriter(AbstractByteOutput writer, String sEncoding)
	{
		super(writer);
		m_sEncoding = sEncoding;
	}


	/**
	 * Write a text followed by a terminator.
	 * 
	 * @param sText
	 * @param sTerminator
	 * @throws IOException
	 */
	FieldWriter write(String sText, String sTerminator) throws IOException
	{
		m_byteOutput.write(sText).write(sTerminator);
		return this;
	}


	/**
	 * Write a field. The string is formatted as follows:
	 * 
	 * <pre>
	 *    nFieldlen chars of length number, then sText's bytes.
	 * </pre>
	 * 
	 * @param sText is the text to write.
	 * @param nLengthField is the length value to write.
	 * @throws IOException if a write error occurs.
	 */
	FieldWriter write(String sText, int nLengthField) throws IOException
	{
		// The length prefix counts encoded bytes, not characters.
		byte[] buffer = sText.getBytes(m_sEncoding);
		write(buffer, nLengthField);
		return this;
	}

	/**
	 * Write a field. The buffer is formatted as follows:
	 * 
	 * <pre>
	 *    nFieldlen chars of length number, then the buffer's bytes.
	 * </pre>
	 * 
	 * @param buffer
	 * @param nLengthField
	 * @return this
	 * @throws IOException if a write error occurs.
	 */
	FieldWriter write(byte[] buffer, int nLengthField) throws IOException
	{
		// The prefix is the decimal byte count, zero-padded on the left, e.g. a 5-byte buffer with
		// nLengthField 3 gives "005".
		m_byteOutput.write(numToByteString(buffer.length, nLengthField));
		m_byteOutput.write(buffer);

		return this;
	}


	/**
	 * Convert a number to a 0-padded byte string of size nFieldSize.
	 * 
	 * @param num is the number to convert.
	 * @param nFieldSize is the desired field size.
	 * @return a 0-prefixed byte string (as a byte array).
	 */
	byte[] numToByteString(int num, int nFieldSize) throws UnsupportedEncodingException
	{
		byte[] targetBuffer = new byte[nFieldSize];
		Arrays.fill(targetBuffer, (byte) 0x30); // fill with '0'
		byte[] numberBuffer = String.valueOf(num).getBytes(m_sEncoding); // bytes to copy to target
		// A number wider than the field is returned whole rather than cut, e.g. 12345 with size 3
		// gives "12345".
		if (numberBuffer.length >= nFieldSize)
		{
			return numberBuffer;
		}
		int nDestPos = targetBuffer.length - numberBuffer.length;
		System.arraycopy(numberBuffer, 0, targetBuffer, nDestPos, numberBuffer.length);
		return targetBuffer;
	}
	
	/**
	 * Left-aligns text and pads it with spaces on the right, e.g. "ab" with size 4 gives "ab  ".
	 * Text that does not fit is returned whole, so the result can be longer than nFieldSize.
	 */
	byte[] fitStringToField(String sText, int nFieldSize) throws UnsupportedEncodingException
	{
		byte[] targetBuffer = new byte[nFieldSize];
		Arrays.fill(targetBuffer, (byte) 0x20); // fill with ' '
		byte[] stringBuffer = sText.getBytes(m_sEncoding); // bytes to copy to target
		if (stringBuffer.length >= nFieldSize)
		{
			return stringBuffer;
		}
		System.arraycopy(stringBuffer, 0, targetBuffer, 0, stringBuffer.length);
		return targetBuffer;
	}

	/**
	 * Convert a number to a little-endian prefix of 1, 2 or 4 bytes.
	 * 
	 * @param num is the number to convert.
	 * @param nFieldSize is the prefix size in bytes.
	 * @return the prefix byte array.
	 */
	byte[] numToPrefix(int num, int nFieldSize) throws UnsupportedEncodingException
	{
		byte[] targetBuffer = new byte[nFieldSize];
		if (nFieldSize == 1)
		{
			// Only the low 8 bits are kept, e.g. 300 gives 44.
			targetBuffer[0] = new Integer(num).byteValue();
		}
		if (nFieldSize == 2)
		{
			m_shortBuffer = ByteBuffer.allocate(2);
			m_shortBuffer.order(ByteOrder.LITTLE_ENDIAN);
			// Only the low 16 bits are kept, e.g. 70000 gives 4464. Bytes are stored low first, so
			// 258 gives {0x02, 0x01}.
			short numShort = (short) num;
			m_shortBuffer.putShort(numShort);
			targetBuffer = m_shortBuffer.array();
			m_shortBuffer = null;
		}

		if (nFieldSize == 4)
		{
			m_intBuffer = ByteBuffer.allocate(4);
			m_intBuffer.order(ByteOrder.LITTLE_ENDIAN);
			m_intBuffer.putInt(num);
			targetBuffer = m_intBuffer.array();
			m_intBuffer = null;
		}

		// Sizes other than 1, 2 or 4 return nFieldSize zero bytes.
		return targetBuffer;
	}

}
