package norrabex.oe.applier.load;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * TeradataFormattedDataRowWriter is responsible for writing column data in a load 
 * data row to a Teradata data file (of specified format). It
 * implements the DataRowWriterIF interface. The class method receives the load 
 * data row and writes it to the (already opened) data file. 
 *
 */
public class TeradataFormattedDataRowWriter implements DataRowWriterIF
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger  LOG = OmniLogger.getOmniLogger(TeradataFormattedDataRowWriter.class);
  private Object[]             m_msgArgs = new Object[5];
  
  private TeradataLoadDriverImpl      m_teradataLoad = null;
  private TeradataFileRowWriter       m_rowWriter = null;
  private TeradataControlFile         m_refControlFile = null;
  private byte[]                      m_bytesRowTerm = { (byte)0x0D, (byte)0x0A };
  private boolean                     m_bColumnTrace = true; 
  private boolean[]                   m_arrNullIndicators = null;
  
  /**
   * Constructor for TeradataFormattedDataRowWriter that requires a valid reference
   * to the top-level load driver class.
   * @param teradataImpl
   */
  TeradataFormattedDataRowWriter( TeradataLoadDriverImpl teradataImpl ) 
  {
    byte[] bytesUnixRowTerm = { (byte)0x0A };
    
    m_teradataLoad = teradataImpl;
    m_rowWriter = m_teradataLoad.getFileRowWriter();
    if (m_teradataLoad.isUNIX())
      m_bytesRowTerm = bytesUnixRowTerm;
  }
  
  /*
   * (non-Javadoc)
   * @see norrabex.oe.applier.load.DataRowWriterIF#writeDataRow(norrabex.metadata.UserTable, norrabex.oe.applier.load.LoadApplierRow)
   */
  public void writeDataRow( UserTable trgTable, LoadApplierRow loadRow ) 
    throws ApplyInterruptionException
  {
    // The row layout is the null-indicator bytes, then one field per control field in order, then
    // the row terminator.
    String tableName = trgTable.getFullyQualifiedTablename();
    DataRow dataRow = loadRow.getDataRow();
    if (m_bColumnTrace)
      LOG.logInfo("Dump of TARGET " + dataRow.toString());
    // The control file and its row writer are looked up again for every row, so rows for different
    // tables go to each table's own file. This replaces the writer taken in the constructor.
    m_refControlFile = m_teradataLoad.getControlFile(trgTable);
    m_rowWriter = (TeradataFileRowWriter)m_refControlFile.getRowWriter();
    int numCols = dataRow.getColumnCount();
    // A fresh indicator array is sized to this row's column count. findNullColumns must fill it
    // before writeNullIndicators reads it.
    m_arrNullIndicators = new boolean[ numCols ];
    findNullColumns( dataRow );
    writeNullIndicators( numCols );
    
    int nFieldIdx = 0;
    while (nFieldIdx < numCols) {
      // Fields are walked by position. getColNum() maps each control field to its column in the
      // data row, so the two orders may differ.
      TeradataControlField field = m_refControlFile.getControlField(nFieldIdx);
      if (m_bColumnTrace)
        LOG.logInfo("Writing column value for column(" + field.getColName() + ").");
      ColumnValue colValue = dataRow.getColumnValue(field.getColNum(), DataRow.COL_VALUE_NEW);
  
      try {
        writeDataColumn( colValue, field, nFieldIdx );
        nFieldIdx++;
      } catch ( InterruptedException e ) {              
        ApplyError error =
          new LoadApplyError( "Error processing a load column value", 1 );
        error.setObjectNameInError( tableName );
        throw new ApplyInterruptionException( error );
      }
    }
    
    // Terminate the record
    try {
      m_rowWriter.writeField( m_bytesRowTerm, 0, m_bytesRowTerm.length );
    } catch ( IOException e ) {
      ApplyError error =
          new LoadApplyError( "I/O error processing end of a load record", 1 );
        error.setObjectNameInError( tableName );
      throw new ApplyInterruptionException( error );
    }
    // The row is counted only after its terminator has been written.
    m_teradataLoad.incrementRows( tableName );
  }

  /**
   * Setting the field delimiter is not supported by this data character writer.  This method
   * was added as a method of the DataRowWriterIF class because a character delimited writer
   * needs this method and all writers must implement the same interface.
   * @param d The field delimiter. 
   */
  public void setFieldDelimiter( String d )
  {
    return;
  }

  /**
   * Setting the field enclosure is not supported by this data character writer.  This method
   * was added as a method of the DataRowWriterIF class because a character delimited writer
   * needs this method and all writers must implement the same interface.
   * @param d The field enclosure character.
   */
  public void setFieldEnclosure( String d )
  {
    return;
  }
  
  
  /**
   * Each branch writes exactly one field in the layout the control field declares. Null and absent
   * values still write a full-width placeholder, so later fields keep their positions.
   */
  private void writeDataColumn( ColumnValue colValue, TeradataControlField field, int nFieldIdx ) 
      throws InterruptedException
  {
    boolean      isSkipped=false, isNull=false;
    String       strValue=null;

    if ( colValue == null ) 
      isSkipped = true;
    else
      isNull = colValue.isNull();
    if (m_bColumnTrace) {
      String colType = null;
      // A null column value has no data type, so it is traced as UNKNOWN.
      switch( colValue == null ? 0 : colValue.getDataType() ) {
        case 1:
          colType = "STRING";
          break;
        case 2:
          colType = "BYTEARR";
          break;
        case 3:
          colType = "READER";
          break;
        case 4:
          colType = "INPUTSTREAM";
          break;
        default:
          colType = "UNKNOWN";
          break;
      }
      LOG.logInfo("--> Processing COLUMN(" + field.getColName() + ") type(" + colType + ") - null(" + 
                  isNull + ") - skip(" + isSkipped + ")");
    }
    
    try {
      if(  isNull || isSkipped ) {
        // Fill null or skipped columns with '?' bytes up to the field's maximum length
        int dummyLen = field.getFldMaxLen();
        byte[] dummyValue = new byte[dummyLen];
        for( int ii=0;ii<dummyLen;ii++)
          dummyValue[ii] = 0x003F;        // 0x20 would be spaces
        if (field.isText() || field.isUnicode() || field.isBinary())
          m_rowWriter.writePrefix(dummyLen, field.getFldLenPfx());
        m_rowWriter.writeField(dummyValue);
      } else if ( colValue instanceof InputStreamColumnValue ) {
        InputStreamColumnValue  longBinaryValue = (InputStreamColumnValue) colValue;
        writeLargeBinaryValue( longBinaryValue, field );
      } else if ( colValue instanceof ReaderColumnValue ) {
        ReaderColumnValue longBinaryValue = (ReaderColumnValue) colValue;
        // Reader values are split by the field's type: Unicode fields go out as UTF-16LE
        // characters, other fields as raw bytes from the temporary file.
        if (field.isUnicode())
          writeLargeUnicodeValue( longBinaryValue, field );
        else                
          writeLargeCharValue( longBinaryValue, field );
      } else if (field.isBinary()) {
        ByteArrayColumnValue byteColValue = (ByteArrayColumnValue)colValue;
        writeBinaryDataValue( byteColValue.getColumnValue(), field );
      } else {
        // Character data is written either length-prefixed (text and Unicode) or
        //     padded with spaces to the field's maximum length.
        
        StringColumnValue strColValue = (StringColumnValue)colValue;
        strValue = strColValue.getColumnValueString();
        
        if (field.isText())
          writeTextDataValue( strValue, field );
        else
          if (field.isUnicode()) 
            writeUnicodeDataValue( strValue, field );
          else {
            int strLen = strValue.length();
            // Truncation through the control field is applied only to character fields that are
            // longer than the maximum.
            if (field.isCharacter() && strLen > field.getFldMaxLen())
              strValue = field.truncateTargetValue( strValue );
            byte[] data = strValue.getBytes();       // default encoded using platform character set
            int expandedLen;
            // The width check compares the encoded byte count against the field length.
            if (field.getFldMaxLen() == data.length) {
              m_rowWriter.writeField( data );
            } else {
              // Example: a maximum length of 10 and the value "abc" give 61 62 63 followed by
              // seven 0x20 bytes.
              expandedLen = field.getFldMaxLen();
              byte[] expanded = new byte[expandedLen];
              for (int ii=0;ii<expandedLen;ii++) 
                expanded[ii] = 0x20;
              System.arraycopy(data, 0, expanded, 0, Math.min(data.length, expandedLen));
              m_rowWriter.writeField( expanded );
            }
            
          }
      }
    } catch ( IOException except ) {
      m_msgArgs[0] = except.toString();
      LOG.logError( omniMessages.msldDataFileError( m_msgArgs ) );
      String errorMsg = "Error occurred processing load column " + field.getColName();
      LOG.logError( errorMsg );
      throw new InterruptedException( errorMsg );
    }    
    return; 
  }  

  /**
   * Marks a column when its value is null or absent, using the same field-to-column mapping as the
   * write loop. The marks must agree with the placeholders written later.
   */
  private void findNullColumns( DataRow dataRow )
  {
    int   numCols = dataRow.getColumnCount(); 

    for (int nFieldIdx = 0; nFieldIdx < numCols; nFieldIdx++) {
      TeradataControlField field = m_refControlFile.getControlField(nFieldIdx);
      ColumnValue colValue = dataRow.getColumnValue(field.getColNum(), DataRow.COL_VALUE_NEW);
      boolean      isSkipped=false, isNull=false;
  
      if ( colValue == null ) 
        isSkipped = true;
      else
        isNull = colValue.isNull();
      if ( isNull || isSkipped ) 
        // NULL or skipped - turn on the indicator
        m_arrNullIndicators[nFieldIdx] = true;
      else
        m_arrNullIndicators[nFieldIdx] = false;
    }
  }
  
  private void writeNullIndicators( int numCols )
  {
    StringBuffer bitTrace = new StringBuffer( numCols);
    // One bit per column, rounded up to whole bytes. Example: 10 columns give 10/8 = 1 plus 1 for
    // the remainder, so 2 bytes.
    int numBytes = numCols / 8;
    if ((numCols % 8) > 0)
      numBytes++;
    byte[] indBytes = new byte[ numBytes ];
    LOG.logInfo("Number of columns = " + numCols + " - indicator bytes = " + numBytes);
    for(int zz=0;zz<indBytes.length;zz++)
      indBytes[zz]=0;
    
    int bb=0, bit=0;

    for( int ii=0;ii<m_arrNullIndicators.length; ii++ ) {
      // After eight bits the next byte starts, so column 8 maps to bit 0 of byte 1.
      if (bit == 8) {
        bit = 0;
        bb++;
      }
      // Each bit is added at most once per byte, so the addition acts as a bitwise OR. Example:
      // with columns 0 and 9 null out of 10, the bytes are 0x80 and 0x40.
      if (m_arrNullIndicators[ii]) {
        bitTrace.append('1');
     
        // Brute-force approach to setting the right bit, most significant bit first
        if (bit == 0)
          indBytes[bb] += (byte)0x80;
        if (bit == 1)
          indBytes[bb] += (byte)0x40;
        if (bit == 2)
          indBytes[bb] += (byte)0x20;
        if (bit == 3)
          indBytes[bb] += (byte)0x10;
        if (bit == 4)
          indBytes[bb] += (byte)0x08;
        if (bit == 5)
          indBytes[bb] += (byte)0x04;
        if (bit == 6)
          indBytes[bb] += (byte)0x02;
        if (bit == 7)
          indBytes[bb] += (byte)0x01;
      } else 
        bitTrace.append('0');
      bit++;
    }

    // Call the File Row Writer and write the field !!
    try {
      if (m_bColumnTrace)
        LOG.logInfo("Writing null ind bits:" + bitTrace.toString());
      m_rowWriter.writeField(indBytes);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  
  private void writeBinaryDataValue( byte[] byteValue, TeradataControlField field )
    throws IOException
  {
    if (m_bColumnTrace)
      LOG.logInfo("WRITING binary value of size " + byteValue.length);
    
    // Write the length of the binary field
    m_rowWriter.writePrefix(byteValue.length, field.getFldLenPfx());
    
    // Write the bytes themselves
    m_rowWriter.writeField(byteValue);
  }
  
  private void writeUnicodeDataValue( String strValue, TeradataControlField field )
    throws IOException
  {
    String dataValue = truncateValue(strValue, field.getFldMaxLen());
    // The prefix holds bytes, not characters. UTF-16LE uses two bytes per UTF-16 unit, so "abc"
    // gets the prefix 6 and six data bytes.
    int dataLen = dataValue.length() * 2;               // Truncate characters then expand to bytes

    if (m_bColumnTrace)
      LOG.logInfo("WRITING Unicode value of size " + dataValue.length());
    
    // Write the length of the unicode field
    m_rowWriter.writePrefix(dataLen, field.getFldLenPfx());
    
    // Write the bytes themselves
    m_rowWriter.writeField(dataValue.getBytes("UTF-16LE"));
  }
  
  /**
   * Truncate at maxLen if necessary.
   * @param dataValue
   * @param maxLen
   */
  private String truncateValue( String dataValue, int maxLen ) {
    // Lengths are in UTF-16 units. Example: "abcdefg" with a maximum of 5 becomes "abcde".
    int dataLen = dataValue.length();
    if (dataLen <= maxLen)
      return dataValue;
    else {
      if (this.m_bColumnTrace)
        LOG.logWarning("Data value of length " + dataLen + " is being truncated to " + maxLen);
      return dataValue.substring(0,maxLen);
    }
  }
  
  private void writeTextDataValue( String strValue, TeradataControlField field )
    throws IOException
  {
    byte[] data = strValue.getBytes();   // default encoded using platform character set
    int strLen = data.length;
    
    // Write the length of the text....
    m_rowWriter.writePrefix(strLen, field.getFldLenPfx());
    
    if (m_bColumnTrace)
      LOG.logInfo("WRITING text value of size " + strLen);
    
    m_rowWriter.writeField( data );
  }
  
  
  @SuppressWarnings("unused")
  private void writePrefixedCharValue( String strValue, TeradataControlField field )
    throws IOException
  {
    int strLen = strValue.length();
    
    // Write the length of the string
    m_rowWriter.writePrefix(strLen, field.getFldLenPfx());
    
    // Write the bytes themselves
    m_rowWriter.writeField( strValue.getBytes() );   // default encoded using platform character set
  }
  
  private void writeLargeBinaryValue( InputStreamColumnValue largeValue, TeradataControlField field )
    throws IOException
  {
    // The value is streamed from its temporary file one byte at a time, so it is never held in
    // memory as a whole.
    File tempFile = largeValue.getColumnValue().getDataFile();
    InputStream fileReader = m_teradataLoad.openStream( tempFile );
    // The length prefix is written from this size, limited to the field's maximum, before any
    // bytes are copied.
    int valueLen = (int) largeValue.getSize();
    int bytesWritten = 0;
    
    if (m_bColumnTrace)
      LOG.logInfo("WRITING large BINARY value of size " + valueLen);
  
    // Write the length of the binary field
    m_rowWriter.writePrefix(Math.min(valueLen, field.getFldMaxLen()), field.getFldLenPfx());

    try {
      // pump out the bytes, stopping at the column max length
      byte[] data = new byte[1];
      int num = 0;
      
      do {      
        // Read the next byte from the input stream
        num = fileReader.read();
        if (num == -1)
          break;
          
        data[0] = (byte)num;      
        // Write the data value to the data file.
        m_rowWriter.writeField( data );
        bytesWritten++;
        
        // Copying stops once the field's maximum length has been written, even if the stream has
        // more bytes.
        if (bytesWritten == field.getFldMaxLen()) {
          LOG.logWarning( "For column " + field.getColName() + " data value of length " + 
              valueLen + " is being truncated to " + field.getFldMaxLen());
          break;
        }
      } while (num != -1);
      if (m_bColumnTrace)
        LOG.logInfo("WRITTEN large BINARY value - size=" + valueLen + " bytes written=" + bytesWritten);
    } finally {
      m_teradataLoad.closeStream( fileReader );
      // The temporary file is recorded in the driver's m_mapTempFiles under its file name, whether
      // or not the copy finished.
      m_teradataLoad.m_mapTempFiles.put(tempFile.getName(), tempFile);
    }

  }
  
  /**
   * Write the specified large character data value byte by byte from its temporary file,
   * stopping at the field's maximum length.
   * @param largeValue
   * @param field
   * @throws IOException
   */
  private void writeLargeCharValue( ReaderColumnValue largeValue, TeradataControlField field )
    throws IOException
  {
    File tempFile = largeValue.getColumnValue().getDataFile();
    InputStream fileReader = m_teradataLoad.openStream( tempFile );
    // As in the Unicode path, this size is limited to the field's maximum before it becomes
    // the prefix.
    int valueLen = (int) largeValue.getSize();
    int bytesWritten = 0;
    
    if (m_bColumnTrace)
      LOG.logInfo("WRITING large CHAR value of size " + valueLen);

    // Write the length of the character field
    m_rowWriter.writePrefix(Math.min(valueLen, field.getFldMaxLen()), field.getFldLenPfx());
    
    try {
      // pump out the bytes
      byte[] data = new byte[1];
      int num = 0;
      
      do {      
        // Read the next byte from the input stream
        num = fileReader.read();
        if (num == -1)
          break;
          
        data[0] = (byte)num;
      
        // Write the data value to the data file.
        m_rowWriter.writeField( data );
        bytesWritten++;
        
        if (bytesWritten == field.getFldMaxLen()) {
          LOG.logWarning( "For column " + field.getColName() + " data value of length " + 
              valueLen + " is being truncated to " + field.getFldMaxLen());
          break; 
        }
      } while (num != -1);
      if (m_bColumnTrace)
        LOG.logInfo("WRITTEN large CHAR value - size=" + valueLen + " bytes written=" + bytesWritten);
    } finally {
      m_teradataLoad.closeStream( fileReader );
      // The temporary file is registered here on every exit path, the same way as in
      // writeLargeBinaryValue.
      m_teradataLoad.m_mapTempFiles.put(tempFile.getName(), tempFile);
    }
  }
  
  /**
   * Write the specified large Unicode data value from its temporary file, converting each
   * character to UTF-16LE and stopping at the field's maximum length.
   * @param largeValue
   * @param field
   * @throws IOException
   */
  private void writeLargeUnicodeValue( ReaderColumnValue largeValue, TeradataControlField field )
    throws IOException
  {
    File            tempFile = largeValue.getColumnValue().getDataFile();
    Reader fileReader = m_teradataLoad.openReader( tempFile );
    int             charLen = (int)largeValue.getSize();
    int             valueLen = 0, bytesWritten = 0;
    // The character count is limited to the field's maximum before the prefix is written, so the
    // prefix matches the bytes the loop emits. Example: 150 characters and a maximum of 100 give a
    // prefix of 200 and 100 characters written.
    if (charLen > field.getFldMaxLen()) {
      LOG.logWarning( "For column " + field.getColName() + " data value of length " + 
          charLen + " is being truncated to " + field.getFldMaxLen());
      charLen = field.getFldMaxLen();
    }
    
    valueLen = charLen * 2;
    
    if (m_bColumnTrace)
      LOG.logInfo("WRITING large UNICODE value of size " + charLen);
  
    // Write the length of the character field
    m_rowWriter.writePrefix(valueLen, field.getFldLenPfx());
    
    try {
      // pump out the characters
      int num = 0;
      do {      
        char dataChar[] = new char[1];
        byte dataBytes[];
        String dataStr;
      
        // Read the next character from the reader
        num = fileReader.read();
        if (num == -1)
          break;
          
        dataChar[0] = (char)num;
        dataStr = new String(dataChar);
        // One char at a time, so each write is exactly two bytes. A surrogate pair is written as
        // two separate units.
        dataBytes = dataStr.getBytes( "UTF-16LE" );  // Converting to this encoding cause two bytes to be produced
      
        // Write the data value to the data file.
        m_rowWriter.writeField( dataBytes );
        bytesWritten += dataBytes.length;
      } while (bytesWritten < valueLen && num != -1);
      if (m_bColumnTrace)
        LOG.logInfo("WRITTEN large CHAR value - size=" + charLen + " bytes written=" + bytesWritten);
    } finally {
      m_teradataLoad.closeReader( fileReader );
      m_teradataLoad.m_mapTempFiles.put(tempFile.getName(), tempFile);
    }
  }
}
