package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import norrabex.msg.OmniLogger;

/**
 * Not synchronized. Formats field data for an Oracle load file.
 */
final class OracleFieldWriter extends FieldWriter
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleFieldWriter.class);
	private final String m_sEncoding;
	/**
	 * Allocated on first file write and reused by every later one, so one instance must not copy
	 * two files at the same time.
	 */
	private byte[] m_txArray;
	private static final int TX_ARRAY_SIZE = 32768;


	OracleFieldWriter(AbstractByteOutput writer,String sEncoding)
	{
		super(writer);
		m_sEncoding = sEncoding;
	}

	/**
	 * writes text to the output, followed by the given terminator. Use a terminator that is known to not
	 * occur in the text.
	 * @param sText
	 * @param sTerminator
	 */
	FieldWriter write(String sText,String sTerminator) throws IOException
	{
		m_byteOutput.write(sText).write(sTerminator);
		return this;
	}

	FieldWriter write(String sText,int nLengthField) throws IOException
	{
		// The text is encoded first so that the length prefix counts encoded bytes, not
		// characters.
		byte[] buffer = sText.getBytes(m_sEncoding);
		write(buffer,nLengthField);
		return this;
	}

	FieldWriter write(byte[] buffer,int nLengthField) throws IOException
	{
		// The prefix is the byte count as zero-padded digits; 42 bytes with nLengthField 5 gives
		// "00042".
		m_byteOutput.write(numToByteString(buffer.length,nLengthField));
		m_byteOutput.write(buffer);
		return this;
	}

	/**
	 * write the contents of the file to the output, the data length is written first, based on that of
	 * the file unless it is larger than max. The target field maximum determines if truncation is performed.
	 * @param srcFile
	 * @param nLengthField - is the prefix length in bytes
	 * @param nTrgFieldMax
	 * @throws IOException
	 * @return this writer
	 */
	FieldWriter write(File srcFile,int nLengthField,int nTrgFieldMax) throws IOException
	{
		boolean bTrunc = false;
		if(m_txArray == null)
			m_txArray = new byte[TX_ARRAY_SIZE];

		long lDataLen = srcFile.length();

		// The length written is the smaller of the file length and nTrgFieldMax, so the prefix
		// always matches the number of bytes copied when truncating.
		if(nTrgFieldMax < lDataLen)
		{
			LOG.logWarning("Target value is being truncated from " + lDataLen + " to " + nTrgFieldMax);
			lDataLen = nTrgFieldMax;
			bTrunc = true;
		}

		// The prefix is written before the file is opened and reflects srcFile.length() at that
		// moment.
		byte[] lengthBytes = numToByteString(lDataLen,nLengthField);
		m_byteOutput.write(lengthBytes);

		BufferedInputStream bis = null;
		try
		{
			bis = new BufferedInputStream(new FileInputStream(srcFile));
			if(bTrunc)
			{
				byte[] aByte = new byte[1];

				// Copies one byte per read and stops at lDataLen bytes or at end of file,
				// whichever comes first.
				for(int nCount=0; nCount<lDataLen; nCount++)
				{
					if(bis.read(aByte) != -1)
						m_byteOutput.write(aByte, 0, 1);
					else
						break;
				}
			}
			else
			{
				int nCount=0;
				// Without truncation the whole file is copied in chunks of up to TX_ARRAY_SIZE
				// bytes until end of file.
				while(-1 != (nCount = bis.read(m_txArray)))
				{
					m_byteOutput.write(m_txArray,0,nCount);
				}
			}
		}
		finally
		{
			// Closes the file even when a read or write throws.
			if(bis != null)
				bis.close();
		}
		return this;
	}
	/**
	 * assign array of bytes representing the number converted to a string
	 * with leading zeros. If the target size is not big enough, the bytes of the
	 * number are returned without padding. The encoding used is sEncoding.
	 * This function is used for the prefix Length field which must match the
	 * encoding used plus the fact that the number is pushed to the right,
	 * so that there are leading zeros.
	 * @param num
	 * @param nFieldSize
	 * @param sEncoding
	 * @return byte[]
	 */
	static byte[] numToByteString(long num,int nFieldSize,String sEncoding) throws UnsupportedEncodingException
	{
		// Digits are taken to be one byte each; 0x30 fill supplies the leading zeros.
		byte[] targetBuffer = new byte[nFieldSize];  //bounded array, encoding is single byte values
		Arrays.fill(targetBuffer, (byte)0x30);

		byte[] numberBuffer = String.valueOf(num).getBytes(sEncoding);
		// A number as wide as or wider than the field comes back whole, so the result may be
		// longer than nFieldSize; 123456 with size 4 gives "123456".
		if(numberBuffer.length >= nFieldSize)
			return numberBuffer;

		// With 42 and size 5, nDestPos is 3 and the result is "00042".
		int nDestPos = targetBuffer.length - numberBuffer.length;
		System.arraycopy(numberBuffer, 0, targetBuffer, nDestPos, numberBuffer.length);
    	return targetBuffer;
    }

	/**
	 * convenience method using this writer's encoding
	 * @param num
	 * @param nFieldSize
	 * @return byte array for specific number
	 * @throws UnsupportedEncodingException
	 */
	byte[] numToByteString(long num,int nFieldSize) throws UnsupportedEncodingException
	{
		return numToByteString(num,nFieldSize,m_sEncoding);
	}

	/**
	 * @param sText
	 * @param nFieldSize
	 * @param sEncoding
	 * @return byte array
	 * @throws UnsupportedEncodingException
	 */
	static byte[] fitStringToField(String sText,int nFieldSize,String sEncoding) throws UnsupportedEncodingException
	{
		byte[] targetBuffer = new byte[nFieldSize];  //bounded array, encoding is single byte values
		// Pads on the right with spaces; "ab" with size 4 gives "ab  ". Longer text is returned
		// whole and is not cut.
		Arrays.fill(targetBuffer, (byte)0x20);

		byte[] stringBuffer = sText.getBytes(sEncoding);
		if(stringBuffer.length >= nFieldSize)
			return stringBuffer;

		System.arraycopy(stringBuffer, 0, targetBuffer, 0, stringBuffer.length);
    	return targetBuffer;
    }
	byte[] fitStringToField(String sText,int nFieldSize) throws UnsupportedEncodingException
	{
		return fitStringToField(sText,nFieldSize,m_sEncoding);
	}
}
