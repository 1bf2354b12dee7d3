package norrabex.oe.applier.load;

import java.io.IOException;

/**
 * <p>
 * This class encapsulates the strategy to write a single row to a file.
 */
abstract class FileRowWriter {
    /** Current FileWriter */
    final FieldWriter m_fieldWriter;
    /** byteOutput associated with the FieldWriter */
    final AbstractByteOutput m_byteOutput;

    /**
     * Constructor
     * 
     * @param fieldWriter field level writer for this file
     */
    FileRowWriter(FieldWriter fieldWriter) {
        // Subclasses can reach the field-level writer and the raw output directly.
        m_fieldWriter = fieldWriter;
        // This is the same object the FieldWriter writes to, so both see the same bytes and share
        // its closing.
        m_byteOutput = fieldWriter.getByteOutput();
    }

    /**
     * Write a field value to the file and advance to the next field.
     * <p>
     * There is no error checking.
     * 
     * @param sText field value
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    FileRowWriter writeField(String sText) throws IOException {
        // Writes the value only; no separator is added here. Field boundaries come from the
        // abstract overloads and from finishRecord in subclasses.
        m_fieldWriter.write(sText);
        return this;
    }
    
    /**
     * Write a field value to the file and advance to the next field.
     * <p>
     * There is no error checking.
     * 
     * @param buffer field value
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    FileRowWriter writeField(byte[] buffer) throws IOException {
        m_fieldWriter.write(buffer);
        return this;
    }
    
    /**
     * Write a portion of a field value to the file and advance to the nextfield.
     * <p>
     * There is no error checking.
     * 
     * @param buffer field value
     * @param nStart start offset
     * @param nEnd end offset
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    FileRowWriter writeField(byte[] buffer, int nStart, int nEnd) throws IOException {
        m_fieldWriter.write(buffer,nStart,nEnd);
        return this;
    }
    
    /**
     * Close this writer.
     * 
     */
    void close() {
        // Closes the output the FieldWriter writes to, so neither writer should be used
        // afterwards.
        m_byteOutput.close();
    }
    
    /**
     * Write a field value to the file and advance to the next field.
     * <p>
     * There is no error checking.
     * 
     * @param sField field name
     * @param sText field value
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    abstract FileRowWriter writeField(String sField, String sText) throws IOException;
    
    /**
     * Write a field value to the file and advance to the next field.
     * <p>
     * There is no error checking.
     * 
     * @param sField field name
     * @param nValue field value
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    abstract FileRowWriter writeField(String sField, int nValue) throws IOException;
    
    /**
     * Write a field value to the file and advance to the next field.
     * <p>
     * There is no error checking.
     * 
     * @param buffer field name
     * @param nValue field value
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    abstract FileRowWriter writeField(byte[] buffer, int nValue) throws IOException;
    
    /**
     * Start a new record
     * 
     * @return this object for a fluent interface style
     */
    abstract FileRowWriter newRecord();
    
    /**
     * Conclude the record and issue a new line character.  This allows terminator
     * writing strategies specific to the writer.
     * 
     * @return this object for a fluent interface style
     * @throws IOException an I/O error occurred
     */
    abstract FileRowWriter finishRecord() throws IOException;

}
