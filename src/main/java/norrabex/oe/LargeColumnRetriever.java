package norrabex.oe;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcReader;
import norrabex.msg.OmniLogger;
import norrabex.util.TempFile;
import norrabex.util.TempFileException;
import norrabex.util.TempFileManager;

//##################################################################
//#
//# CLASS: LargeColumnRetriever
//#
//##################################################################
public class LargeColumnRetriever
{

    //------------------------------------------------------
    // Get a hold of the tracer.
    //------------------------------------------------------
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(LargeColumnRetriever.class);

    //------------------------------------------------------
    // Input stream + reader parameters.
    //------------------------------------------------------
    protected File m_dirStreams = new File(System.getProperty("user.dir"), "omnistreams");
    /**
     * Each threshold below must stay under this size. While offset is below the threshold,
     * buffer.length - offset stays positive, so each first-phase read asks for at least one unit.
     */
    protected final int m_nSTREAMBUFFERSIZE = 30000;
    protected final int m_nMAXSIZEROWBYTEARRAY = 10000; // Needs to be smaller than m_nSTREAMBUFFERSIZE
    protected final int m_nMAXSIZEROWSTRING = 5000; // Needs to be smaller than m_nSTREAMBUFFERSIZE
    /**
     * The buffers are allocated on first use and reused by every later call on this instance. Two
     * calls on the same instance therefore must not overlap.
     */
    protected byte m_isBuffer[] = null;
    protected char m_rdrBuffer[] = null;

    //------------------------------------------------------
    // Return values for large values.
    //------------------------------------------------------
    private TempFile m_rdrDataFile = null;
    /**
     * Each retrieve call first resets all four results to null, then sets exactly one. When
     * RetrieverInterruptionException is thrown, all four stay null.
     */
    private TempFile m_isDataFile = null;
    private String m_strValue = null;
    private byte[] m_baValue = null;

    //------------------------------------------------------
    // getRdrDataFile
    //------------------------------------------------------
    public TempFile getRdrDataFile()
    {
        return m_rdrDataFile;
    }

    //------------------------------------------------------
    // getIsDataFile
    //------------------------------------------------------
    public TempFile getIsDataFile()
    {
        return m_isDataFile;
    }

    //------------------------------------------------------
    // getStrValue
    //------------------------------------------------------
    public String getStrValue()
    {
        return m_strValue;
    }

    //------------------------------------------------------
    // getBaValue
    //------------------------------------------------------
    public byte[] getBaValue()
    {
        return m_baValue;
    }

    //------------------------------------------------------
    // retrieveBinaryStreamValue
    // For a BINARY value supplied as a stream
    //------------------------------------------------------
    protected long retrieveBinaryStreamValue(GdbcInputStream gdbcIs) throws RetrieverInterruptionException
    {
        // Reads the whole stream and closes it in every case. Values of up to 9999 bytes end in
        // m_baValue. From 10000 bytes on, the whole value goes to a temp file recorded in
        // m_isDataFile.
        TempFile tmpFile = null;
        File fileStream = null;
        OutputStream outStream = null;
        boolean bOutClosed = false;
        int cntRead = 0;
        int offset = 0; // keep offset since read may not block until completely full
        boolean bSizeRequiresStream = false;

        // Reset members to record the values provided by this method.
        m_rdrDataFile = null;
        m_isDataFile = null;
        m_strValue = null;
        m_baValue = null;

        try
        {
            // Allocate byte stream buffer.
            if (m_isBuffer == null)
            {
                m_isBuffer = new byte[m_nSTREAMBUFFERSIZE];
            }

            // Iterate and read stream until end of file reached
            cntRead = 0;
            while (cntRead != -1)
            {
                // If it is not necessary to allocate a new file, read data from input stream directly into the 'm_isBuffer' array.
                if (!bSizeRequiresStream)
                {
                    // Read IS using static buffer.  Any bytes read will add to the length of already read data, unless end of data
                    // reached.
                    cntRead = gdbcIs.read(m_isBuffer, offset, m_isBuffer.length - offset);
                    if (cntRead != -1)
                    {
                        // Add to byte offset.
                        offset += cntRead;

                        // If number of bytes read exceeds or equals the maximum size of a column whose fetching does not require
                        // dumping to a file, then flag that files are needed from here on.
                        if (offset >= m_nMAXSIZEROWBYTEARRAY)
                        {
                            // For example, reads of 6000 and then 4500 bytes make offset 10500.
                            // cntRead becomes 10500, so all of it is written from the buffer start
                            // below. Later reads refill the buffer from index 0.
                            bSizeRequiresStream = true;
                            cntRead = offset;
                            offset = 0;
                        }
                    }
                }
                else
                // Read IS using the same static buffer, filling it from its start.
                {
                    cntRead = gdbcIs.read(m_isBuffer);
                }

                // Once a temporary file is required, create it and write the data read into it.
                if (bSizeRequiresStream)
                {
                    if (tmpFile == null)
                    {
                        // Created once, on the pass that switched modes, so the first write holds
                        // every byte gathered so far.
                        tmpFile = TempFileManager.getInstance().createTempFile("instream", ".bin");
                        outStream = tmpFile.getOutputStream();
                    }

                    if (cntRead != -1)
                    {
                        // A -1 after the switch writes nothing, since every byte was already
                        // written.
                        outStream.write(m_isBuffer, 0, cntRead);
                    }
                }
            }
        }
        catch (IOException exc)
        {
            String sMsg = "Error creating temporary file: " + exc.getMessage();
            LOG.logError(sMsg);
            // Both kinds of failure are logged and rethrown as RetrieverInterruptionException. The
            // finally block still closes both streams.
            throw new RetrieverInterruptionException(sMsg);
        }
        catch (TempFileException exc)
        {
            String sMsg = exc.getMessage();
            LOG.logError(sMsg);
            throw new RetrieverInterruptionException(sMsg);
        }
        finally
        {
            try
            {
                // note, data placed in m_isBuffer and process accepts provided byte array or file
                if (outStream != null)
                {
                    // This preserves all the bytes that were read in all reads from this file, not just the last one, i.e. the one that
                    // made cntRead be -1.
                    outStream.close();
                    bOutClosed = true;
                }
                // Close the input stream once all of its data has been read.
                if (gdbcIs != null)
                {
                    gdbcIs.close();
                }
            }
            catch (IOException exc)
            {
                LOG.logError(exc.getMessage());
            }
        }

        // Based on whether a temp file was allocated or not, record the byte array read, or the temp. file used to store the
        // input stream with (byte) data.
        if (outStream != null)
        {
            // outStream is set only in file mode, so it decides which result is recorded.
            if (!bOutClosed)
            {
                throw new RetrieverInterruptionException("Error writing temporary file");
            }
            m_isDataFile = tmpFile;
        }
        else
        // Otherwise, a byte array will suffice to convey the bytes read.
        {
            // An empty stream gives a zero-length array, not null.
            m_baValue = new byte[offset];
            System.arraycopy(m_isBuffer, 0, m_baValue, 0, offset);
        }
        // The count comes from the stream rather than offset, because offset is reset to 0 in file
        // mode.
        return gdbcIs.getCountBytesRead(); // return bytes read from stream regardless
    }

    //------------------------------------------------------
    // retrieveCharStreamValue
    // For a CHAR value supplied as a stream
    //------------------------------------------------------
    protected long retrieveCharStreamValue(GdbcReader gdbcReader) throws RetrieverInterruptionException
    {
        // Same scheme as the binary stream variant, with a 5000-char threshold. Shorter values end
        // in m_strValue and longer ones in a temp file recorded in m_rdrDataFile. An empty reader
        // yields an empty string.
        TempFile tmpFile = null;
        File fileStream = null;
        Writer outWriter = null;
        boolean bOutClosed = false;
        int cntRead = 0;
        int offset = 0; // keep offset since read may not block until completely full
        boolean bSizeRequiresStream = false;

        // Reset members to record the values provided by this method.
        m_rdrDataFile = null;
        m_isDataFile = null;
        m_strValue = null;
        m_baValue = null;

        try
        {

            // Allocate character stream buffer.
            if (m_rdrBuffer == null)
            {
                m_rdrBuffer = new char[m_nSTREAMBUFFERSIZE];
            }

            // Iterate and read stream until end of file reached
            cntRead = 0;
            while (cntRead != -1)
            {
                if (!bSizeRequiresStream)
                {
                    // Read Reader using static buffer.  Any chars read will add to the length of already read data, unless end of data
                    // reached.
                    cntRead = gdbcReader.read(m_rdrBuffer, offset, m_rdrBuffer.length - offset);
                    if (cntRead != -1)
                    {
                        // Add to char offset.
                        offset += cntRead;

                        // If number of chars read exceeds or equals the maximum size of a column whose fetching does not require
                        // dumping to a file, then flag that files are needed from here on.
                        if (offset >= m_nMAXSIZEROWSTRING)
                        {
                            // For example, 3000 and then 2500 chars make offset 5500. All 5500 are
                            // written from the buffer start, and later reads refill the buffer
                            // from index 0.
                            bSizeRequiresStream = true;
                            cntRead = offset;
                            offset = 0;
                        }
                    }
                }
                else
                {
                    // read using the same static buffer
                    cntRead = gdbcReader.read(m_rdrBuffer);
                }

                if (bSizeRequiresStream)
                {
                    if (tmpFile == null)
                    {
                        // Created once, on the pass that switched modes, so the first write holds
                        // every char gathered so far.
                        tmpFile = TempFileManager.getInstance().createTempFile("rdrstream", ".char");
                        outWriter = tmpFile.getWriter();
                    }

                    if (cntRead != -1)
                    {
                        outWriter.write(m_rdrBuffer, 0, cntRead);
                    }
                    else if (offset > 0)
                    // In case the end of data was reached, write any remaining data that was read into the rdrBuffer.
                    {
                        outWriter.write(m_rdrBuffer, 0, offset);
                    }
                }
            }
        }
        catch (IOException exc)
        {
            String sMsg = "Error creating temporary file: " + exc;
            LOG.logError(sMsg);
            throw new RetrieverInterruptionException(sMsg);
        }
        catch (TempFileException exc)
        {
            String sMsg = exc.getMessage();
            LOG.logError(sMsg);
            throw new RetrieverInterruptionException(sMsg);
        }
        finally
        {
            try
            {
                // note, data placed in m_rdrBuffer and process accepts provided string or file
                if (outWriter != null)
                {
                    // This preserves all the chars that were read in all reads from this reader, not just the last one, i.e. the one
                    // that made cntRead be -1.
                    outWriter.close();
                    bOutClosed = true;
                }
                // Close the reader once all of its data has been read.
                gdbcReader.close();
            }
            catch (IOException exc)
            {
                LOG.logError(exc.getMessage());
            }
        }

        // Based on whether a temp file was allocated or not, record the string read, or the temp. file used to store the reader
        // with char data.
        if (outWriter != null)
        {
            // outWriter is set only in file mode, so it decides which result is recorded.
            if (!bOutClosed)
            {
                throw new RetrieverInterruptionException("Error writing temporary file");
            }
            m_rdrDataFile = tmpFile;
        }
        else
        // Otherwise, a string will suffice to convey the chars read.
        {
            m_strValue = new String(m_rdrBuffer, 0, offset);
        }
        // The count comes from the reader rather than offset, because offset is reset to 0 in file
        // mode.
        return gdbcReader.getCountCharsRead(); // return chars read from reader regardless
    }

    //------------------------------------------------------
    // retrieveBinaryValue
    // For a BINARY value supplied as a byte array
    //------------------------------------------------------
    public long retrieveBinaryValue(GdbcInputStream gdbcIs) throws RetrieverInterruptionException
    {
        // Like retrieveBinaryStreamValue, but long values collect in a ByteArrayOutputStream. The
        // result is always m_baValue, held wholly in memory whatever its size.
        ByteArrayOutputStream outStream = null;
        int cntRead = 0;
        int offset = 0; // keep offset since read may not block until completely full
        boolean bSizeRequiresStream = false;

        // Reset members to record the values provided by this method.
        m_rdrDataFile = null;
        m_isDataFile = null;
        m_strValue = null;
        m_baValue = null;

        try
        {
            // Allocate byte stream buffer.
            if (m_isBuffer == null)
            {
                m_isBuffer = new byte[m_nSTREAMBUFFERSIZE];
            }

            // Iterate and read stream until end of file reached
            cntRead = 0;
            while (cntRead != -1)
            {
                if (!bSizeRequiresStream)
                {
                    // Read IS using static buffer.  Any bytes read will add to the length of already read data, unless end of data
                    // reached.
                    cntRead = gdbcIs.read(m_isBuffer, offset, m_isBuffer.length - offset);
                    if (cntRead != -1)
                    {
                        // Add to byte offset.
                        offset += cntRead;

                        // If number of bytes read exceeds or equals the maximum size of a column that fits in the static buffer,
                        // then flag that a growing output buffer is needed from here on.
                        if (offset >= m_nMAXSIZEROWBYTEARRAY)
                        {
                            bSizeRequiresStream = true;
                            cntRead = offset;
                            offset = 0;
                        }
                    }
                }
                else
                // Read IS using the same static buffer, filling it from its start.
                {
                    cntRead = gdbcIs.read(m_isBuffer);
                }

                // Once an output buffer is required, create it and write the data read into it.
                if (bSizeRequiresStream)
                {
                    if (outStream == null)
                    {
                        // Initial capacity is 4 * 30000 = 120000 bytes, and it grows past that as
                        // needed.
                        outStream = new ByteArrayOutputStream(4 * m_nSTREAMBUFFERSIZE);
                    }

                    if (cntRead != -1)
                    {
                        outStream.write(m_isBuffer, 0, cntRead);
                    }
                }
            }
        }
        catch (IOException exc)
        {
            String sMsg = "Error creating temporary file: " + exc.getMessage();
            LOG.logError(sMsg);
            throw new RetrieverInterruptionException(sMsg);
        }
        finally
        {
            try
            {
                // note, data placed in m_isBuffer and process accepts provided byte array
                if (outStream != null)
                {
                    // This preserves all the bytes that were read in all reads from this stream, not just the last one, i.e. the one
                    // that made cntRead be -1.
                    outStream.close();
                }
                // Close the input stream once all of its data has been read.
                if (gdbcIs != null)
                {
                    gdbcIs.close();
                }
            }
            catch (IOException exc)
            {
                LOG.logError(exc.getMessage());
            }
        }

        // Based on whether an output buffer was allocated or not, record its contents, or the bytes held in the static buffer.
        if (outStream != null)
        {
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
            m_baValue = outStream.toByteArray();
        }
        else
        // Otherwise, a byte array will suffice to convey the bytes read.
        {
            // An empty stream gives a zero-length array, not null.
            m_baValue = new byte[offset];
            System.arraycopy(m_isBuffer, 0, m_baValue, 0, offset);
        }
        return gdbcIs.getCountBytesRead(); // return bytes read from stream regardless
    }

    //------------------------------------------------------
    // retrieveCharValue
    // For a CHAR value supplied as a String
    //------------------------------------------------------
    public long retrieveCharValue(GdbcReader gdbcReader) throws RetrieverInterruptionException
    {
        // Like retrieveCharStreamValue, but long values collect in a CharArrayWriter. The result
        // is always m_strValue, held wholly in memory.
        CharArrayWriter outWriter = null;
        int cntRead = 0;
        int offset = 0; // keep offset since read may not block until completely full
        boolean bSizeRequiresStream = false;

        // Reset members to record the values provided by this method.
        m_rdrDataFile = null;
        m_isDataFile = null;
        m_strValue = null;
        m_baValue = null;

        try
        {

            // Allocate character stream buffer.
            if (m_rdrBuffer == null)
            {
                m_rdrBuffer = new char[m_nSTREAMBUFFERSIZE];
            }

            // Iterate and read stream until end of file reached
            cntRead = 0;
            while (cntRead != -1)
            {
                if (!bSizeRequiresStream)
                {
                    // Read Reader using static buffer.  Any chars read will add to the length of already read data, unless end of data
                    // reached.
                    cntRead = gdbcReader.read(m_rdrBuffer, offset, m_rdrBuffer.length - offset);
                    if (cntRead != -1)
                    {
                        // Add to char offset.
                        offset += cntRead;

                        // If number of chars read exceeds or equals the maximum size of a column that fits in the static buffer,
                        // then flag that a growing output buffer is needed from here on.
                        if (offset >= m_nMAXSIZEROWSTRING)
                        {
                            bSizeRequiresStream = true;
                            cntRead = offset;
                            offset = 0;
                        }
                    }
                }
                else
                {
                    // read using the same static buffer
                    cntRead = gdbcReader.read(m_rdrBuffer);
                }

                if (bSizeRequiresStream)
                {
                    if (outWriter == null)
                    {
                        // Initial capacity is 4 * 30000 = 120000 chars, and it grows past that as
                        // needed.
                        outWriter = new CharArrayWriter(4 * m_nSTREAMBUFFERSIZE);
                    }

                    if (cntRead != -1)
                    {
                        outWriter.write(m_rdrBuffer, 0, cntRead);
                    }
                    else if (offset > 0)
                    // In case the end of data was reached, write any remaining data that was read into the rdrBuffer.
                    {
                        outWriter.write(m_rdrBuffer, 0, offset);
                    }
                }
            }
        }
        catch (IOException exc)
        {
            String sMsg = "Error creating temporary file: " + exc;
            LOG.logError(sMsg);
            throw new RetrieverInterruptionException(sMsg);
        }
        finally
        {
            try
            {
                // note, data placed in m_rdrBuffer and process accepts provided string
                if (outWriter != null)
                {
                    // This preserves all the chars that were read in all reads from this reader, not just the last one, i.e. the one
                    // that made cntRead be -1.
                    outWriter.close();
                }
                // Close the reader once all of its data has been read.
                gdbcReader.close();
            }
            catch (IOException exc)
            {
                LOG.logError(exc.getMessage());
            }
        }

        // Based on whether an output buffer was allocated or not, record its contents, or the chars held in the static buffer.
        if (outWriter != null)
        {
            // Closing a CharArrayWriter keeps its contents, so toString still returns every char
            // written.
            m_strValue = outWriter.toString();
        }
        else
        // Otherwise, a string built from the static buffer will suffice to convey the chars read.
        {
            m_strValue = new String(m_rdrBuffer, 0, offset);
        }
        return gdbcReader.getCountCharsRead(); // return chars read from reader regardless
    }
}
