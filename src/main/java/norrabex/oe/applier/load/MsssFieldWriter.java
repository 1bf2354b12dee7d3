package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Writes the fields of an MSSS load file. A field is either text ended by a terminator, text or
 * bytes behind a zero-padded decimal length, or raw bytes behind a little-endian binary length
 * prefix.
 */
final class MsssFieldWriter extends FieldWriter
    {
    private final String  m_sEncoding;  // String storing the user's Java encoding name
    /**
     * This and m_intBuffer are set and cleared within a single numToPrefix call, so outside that
     * method they are always null.
     */
    private ByteBuffer    m_shortBuffer = null; // a buffer for writing 2-byte prefixes, may be null
    private ByteBuffer    m_intBuffer = null; // a buffer for writing 4-byte prefixes, may be null

    // package visibility constructor...should only be called from
    // MsssFileRowWriter
    MsssFieldWriter(AbstractByteOutput writer, String sEncoding)
        {
        super(writer);
        m_sEncoding = sEncoding;
        }

    /**
     * This method writes the given String sText to the field followed by
     * sTerminator.
     *
     * @param sText
     *            The text to be written.
     * @param sTerminator
     *            The field terminator.
     * @return A reference to this FieldWriter object.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    FieldWriter write(String sText, String sTerminator)
                               throws IOException
        {
        // No length is written here; only the terminator marks where the field ends.
        m_byteOutput.write(sText).write(sTerminator);
        return this;
        }
    //end "write(String,String)"

    /**
     * This method converts the given String sText to a byte array using
     * m_sEncoding and writes it preceded by its length in a length field of
     * nLengthField digits.
     *
     * @param sText
     *            The text to be written.
     * @param nLengthField
     *            The size of the length field.
     * @return A reference to this FieldWriter object.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    FieldWriter write(String sText, int nLengthField)
              throws IOException
        {
        // The length counts encoded bytes, not characters. An unknown encoding name throws
        // UnsupportedEncodingException, which is an IOException.
        byte[] buffer = sText.getBytes(m_sEncoding);
        write(buffer, nLengthField);
        return this;
        }
    //end "write(String,int)"

    /**
     * This method writes the given array of bytes, buffer, preceded by its
     * length in a length field of nLengthField digits.
     *
     * @param buffer
     *            The buffer to be written.
     * @param nLengthField
     *            The size of the length field.
     * @return A reference to this FieldWriter object.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    FieldWriter write(byte[] buffer, int nLengthField)
              throws IOException
        {
        // Write the # bytes in buffer as number in format of length
        // field.
        m_byteOutput.write(numToByteString(buffer.length, nLengthField));
        // The length field must come before the data so the reader knows how many bytes to take.
        m_byteOutput.write(buffer);
        return this;
        }
        
    /**
     * This method is used to write header string for column length data
     *
     * @param num
     *            The number to be converted.
     * @param nFieldSize
     *            The width of the field the number is right justified into.
     * @return A byte array.
     * @exception UnsupportedEncodingException
     *                The encoding is not supported.
     */
    byte[] numToByteString(int num, int nFieldSize)
        throws UnsupportedEncodingException
        {
        // The string representation of num is right justified with
        // zeros into targetBuffer

        byte[] targetBuffer = new byte[nFieldSize];
        // Initialize targetBuffer with zeros (0).
        Arrays.fill(targetBuffer, (byte)'0');

        // Convert num to a String and then get the bytes.
        byte[] numberBuffer = String.valueOf(num).getBytes(m_sEncoding);

        // If the length of numberBuffer is greater than or equal to that
        // of the nFieldSize then return numberBuffer.
        if (numberBuffer.length >= nFieldSize)
            return numberBuffer;

        // The position where numberBuffer will start in targetBuffer.
        int nDestPos = targetBuffer.length - numberBuffer.length;

        // Copy numberBuffer into targetBuffer starting at position
        // nDestPos in targetBuffer.
        System.arraycopy(numberBuffer, 0, targetBuffer, nDestPos,
                         numberBuffer.length);

        // Example: num 42 with nFieldSize 5 gives the bytes "00042". Digits that fill or overflow
        // the field were already returned unpadded above, so 123456 with a width of 4 yields all
        // six digits and the field is wider than asked.
        return targetBuffer;
        }
    //end "numToByteString(int,int)"

    /**
     * This method is used to write col value from String to byte based on
     * nFieldSize
     *
     * @param sText
     *            The text to be converted.
     * @param nFieldSize
     *            The size of field.
     * @return A byte array.
     * @exception UnsupportedEncodingException
     *                The encoding is not supported.
     */
    byte[] fitStringToField(String sText, int nFieldSize)
        throws UnsupportedEncodingException
        {
        // Left-justifies the text and pads it on the right with spaces, so "ab" with size 5 gives
        // "ab   ". Text whose encoded form is nFieldSize bytes or longer is returned whole and is
        // never truncated.
        byte[] targetBuffer = new byte[nFieldSize];
        // Initialize targetBuffer with Space (32).

        Arrays.fill(targetBuffer, (byte)' ');

        // Convert sText to bytes.
        byte[] stringBuffer = sText.getBytes(m_sEncoding);

        // If the length of stringBuffer is greater than or equal to that
        // of the nFieldSize then return stringBuffer.
        if (stringBuffer.length >= nFieldSize)
            return stringBuffer;

        // Copy stringBuffer into targetBuffer.
        System.arraycopy(stringBuffer, 0, targetBuffer, 0, stringBuffer.length);

        return targetBuffer;
        }
    //end "fitStringToField(String,int)"

    /**
     * This method is used to write the binary length prefix for column data
     *
     * @param num
     *            The number to be converted.
     * @param nFieldSize
     *            The size of the prefix in bytes (1, 2 or 4).
     * @return A byte array.
     * @exception UnsupportedEncodingException
     *                The encoding is not supported.
     */
    byte[] numToPrefix(int num, int nFieldSize)
        throws UnsupportedEncodingException
        {
        // num is stored as a little-endian binary number of nFieldSize bytes

        byte[] targetBuffer = new byte[nFieldSize];

        // Only sizes 1, 2 and 4 are encoded. Any other size returns nFieldSize zero bytes. Size 1
        // keeps the low 8 bits, so 300 becomes 44.
        if (nFieldSize == 1)
            {
            targetBuffer[0] = new Integer(num).byteValue();
            }
            
            
        // Example: 300 gives the bytes 2C 01. Values outside the short range keep only their low
        // 16 bits.
        if (nFieldSize == 2)
            {
            m_shortBuffer = ByteBuffer.allocate(2);
            m_shortBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // cast to a short
            short numShort = (short)num;

            // add the 2-byte number
            m_shortBuffer.putShort(numShort);

            // buffer's contents become the targetBuffer
            targetBuffer = m_shortBuffer.array();

            // free the buffer
            m_shortBuffer = null;
            }

        // Example: 300 gives the bytes 2C 01 00 00.
        if (nFieldSize == 4)
            {
            m_intBuffer = ByteBuffer.allocate(4);
            m_intBuffer.order(ByteOrder.LITTLE_ENDIAN);

            m_intBuffer.putInt(num);

            // array() returns the backing array of an allocated buffer, so it stays valid after
            // the field is cleared below.
            targetBuffer = m_intBuffer.array();

            m_intBuffer = null;
            }

        return targetBuffer;
        }

    }
//end class MsssFieldWriter
