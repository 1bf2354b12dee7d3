package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * <p>
 * This class provides internal support for writing to field in a file.
 */
class FieldWriter {
    /** ByteOuput where the current record is being written */
    final AbstractByteOutput m_byteOutput;
    
    /**
     * Constructor
     * 
     * @param byteOutput where the current record is being written
     */
    FieldWriter(AbstractByteOutput byteOutput) {
        // Every write goes straight to this output; this class adds no separators, escaping or
        // buffering.
        m_byteOutput = byteOutput;
    }

    /**
     * Get byteOutput where the current record is being written
     * 
     * @return byteOutput where the current record is being written
     */
    final AbstractByteOutput getByteOutput()  {
        return m_byteOutput;
    }
    
    /**
     * Write a field value to the file.
     * <p>
     * There is no error checking.
     * 
     * @param sText field value
     * @return this object for a fluent interface style
     * @throws IOException An I/O error occurred
     */
    final FieldWriter write(String sText) throws IOException {
        m_byteOutput.write(sText); 
        return this;
    }
        
    /**
     * Write a field value to the file.
     * <p>
     * There is no error checking.
     * 
     * @param buffer field value
     * @return this object for a fluent interface style
     * @throws IOException An I/O error occurred
     */
    final FieldWriter write(byte[] buffer) throws IOException {
        m_byteOutput.write(buffer); 
        return this;
    }
    
    /**
     * Write a portion of a field value to the file.
     * <p>
     * There is no error checking.
     * 
     * @param buffer field value
     * @param nStart start offset
     * @param nEnd end offset value
     * @return this object for a fluent interface style
     * @throws IOException An I/O error occurred
     */
    final FieldWriter write(byte[] buffer, int nStart, int nEnd) throws IOException {
        // The offsets are passed through unchanged, so whether nEnd is an end offset or a length
        // is up to AbstractByteOutput.
        m_byteOutput.write(buffer,nStart,nEnd); 
        return this;
    }

}
