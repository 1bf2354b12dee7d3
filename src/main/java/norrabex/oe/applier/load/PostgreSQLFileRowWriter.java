/*
 * Writes load-file fields through a PostgreSQLFieldWriter that wraps the given byte output. Fields
 * can be text with a terminator, raw bytes, or binary values as octal escapes.
 */
package norrabex.oe.applier.load;

import java.io.IOException;

import norrabex.data.ByteArrayColumnValue;

public final class PostgreSQLFileRowWriter extends FileRowWriter {
    /**
     * The field initializer runs after the super constructor returns, so m_fieldWriter already
     * holds the writer created in the constructor.
     */
    private final PostgreSQLFieldWriter m_fileFieldWriter = (PostgreSQLFieldWriter) m_fieldWriter;

    PostgreSQLFileRowWriter(AbstractByteOutput fileByteOutput) {
        super(new PostgreSQLFieldWriter(fileByteOutput));
    }

	/**
	 * Writes field value followed by a terminator.
	 */
	FileRowWriter writeField(String sText, String sTerminator) throws IOException {
		m_fileFieldWriter.write(sText, sTerminator);
        return this;
	}

    @Override
    FileRowWriter writeField(String sText, int nLengthField) throws IOException {
        return null;
    }

    @Override
    FileRowWriter writeField(byte[] buffer) throws IOException {
        m_fieldWriter.write(buffer);
        return this;
    }

    /**
     * Each byte becomes a doubled backslash and a three-digit octal code padded with zeros.
     * Example: byte 5 becomes \\005, byte 10 becomes \\012, and byte -1 becomes \\377.
     */
    FileRowWriter writeOctetField(ByteArrayColumnValue buffer) throws IOException {
        byte[] byteValue = buffer.getColumnValue();
        StringBuffer newBuffer = new StringBuffer("");
        int numberOfBytes = byteValue.length;
        for (int i = 0; i < numberOfBytes; i++) {
            newBuffer.append("\\\\");
            // Masking with 0xFF maps negative bytes to 128 to 255, so the octal code never gets a
            // sign or extra digits.
            int nbyteCode = byteValue[i] & 0xFF;
            if (nbyteCode < 8)
                newBuffer.append("00");
            else
                if (nbyteCode < 64)
                    newBuffer.append("0");
            newBuffer.append(Integer.toOctalString(nbyteCode));
        }
        String result = newBuffer.toString();
        byte[] byteResult = result.getBytes();
        m_fieldWriter.write(byteResult);
        return this;
    }

    @Override
    FileRowWriter writeField(byte[] buffer, int nLengthField) throws IOException {
        return null;
    }

    @Override
    FileRowWriter newRecord() {
        return null;
    }

    @Override
    FileRowWriter finishRecord() throws IOException {
        return null;
    }

}
