package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * Row writer for MSSS load files. A record has no start marker, and its fields are written back to
 * back until finishRecord writes the end marker.
 */
final class MsssFileRowWriter extends FileRowWriter
{
    static final int RT_DELIMITED_FIELDS = 1;
    static final int RT_MIXED_FIELDS     = 2;

    private final int m_nRecordType;
    private final String m_sEncoding; // String storing the Java encoding name
    private final MsssFieldWriter m_fileFieldWriter;

    // package visibility constructor
    MsssFileRowWriter(AbstractByteOutput fileByteOutput, String sEncoding,
        int nRecordType)
        {
        // The field writer is created here and handed to the base class, so both classes share one
        // instance. The cast below depends on this.
        super(new MsssFieldWriter(fileByteOutput, sEncoding));

        // copy over the derived-class field writer type
        m_fileFieldWriter = (MsssFieldWriter)m_fieldWriter;

        m_sEncoding = sEncoding;
        m_nRecordType = nRecordType;
        }

    /**
     * This writes a field to the specified file and terminates it with
     * sTerminator.
     *
     * @param sText
     *            The text to be written.
     * @param sTerminator
     *            The terminator.
     * @return A reference to the readable file.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    @Override
    FileRowWriter writeField(String sText, String sTerminator)
                        throws IOException
        {
        m_fileFieldWriter.write(sText, sTerminator);
        return this;
        }
    //end "writeField(String,String)"

    /**
     * This writes a field if the field is a column value to the specified file
     * preceded by its length.
     *
     * @param sText
     *            The text to be written.
     * @param nLengthField
     *            The size of the length field.
     * @return A reference to the readable file.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    @Override
    FileRowWriter writeField(String sText, int nLengthField)
                        throws IOException
        {
        m_fileFieldWriter.write(sText, nLengthField);
        return this;
        }
    //end "writeField(String,int)"

    /**
     * This writes a field if the field is a column value to the specified file
     * preceded by its length.
     *
     * @param buffer
     *            The bytes to be written.
     * @param nLengthField
     *            The size of the length field.
     * @return A reference to the readable file.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    @Override
    FileRowWriter writeField(byte[] buffer, int nLengthField) throws IOException
            {
        m_fileFieldWriter.write(buffer, nLengthField);
        return this;
    }
    //end "writeField(byte[],int)"

    /**
     * Starts a new record; nothing is written.
     *
     * @return A reference to the readable file.
     */
    @Override
    FileRowWriter newRecord()
        {
        // Nothing comes before a record's first field; record boundaries come only from
        // finishRecord.
        return this;
        }
    //end "newRecord()"

    /**
     * This writes the end of record token to the file as a line.
     *
     * @return A reference to the readable file.
     * @exception IOException
     *                A file read/write error has occurred.
     */
    @Override
    FileRowWriter finishRecord()
                        throws IOException
        {
        // Every record ends with this marker line, even a record with no fields.
        m_byteOutput.writeln("<OR-EOR>");


        return this;
        }
    //end "finishRecord()"
    
    // specify that we can write a String of bytes
    @Override
    FileRowWriter writeField(String sText) throws IOException
        {
        // Writes the text with no length and no terminator. Its extent must be known from a prefix
        // or from the record layout.
        m_fileFieldWriter.write(sText);
        return this;
        }
    
    
    @Override
    FileRowWriter writeField(byte[] buffer) 
        throws IOException
        {
            m_fileFieldWriter.write(buffer);
            return this;
        }
    
    // specify that we can write the length prefix field
    FileRowWriter writePrefix(int length, int size) throws IOException
        {
        // write the binary prefix field to the file
        m_fileFieldWriter.write(m_fileFieldWriter.numToPrefix(length, size));
        // writePrefix writes only the binary prefix, for example 2C 01 for length 300 with size 2.
        // The caller writes the field bytes next.
        return this;
        }

}
