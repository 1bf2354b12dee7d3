package norrabex.oe;

import java.text.ParseException;

import norrabex.gdbc.GdbcTimestamp;
import norrabex.util.ByteArrayUtil;

/**
 * This is a container of attributes of a Column of a Table in the Mirror library.
 */

final class MirrorColumn extends QtblColumn
{

  /**
   * This stores the column's value.
   * @see <code>setValue</code>
   */
  private String m_sValue = null;

  /**
   * The type of value of the column.
   * @see <code>isLong</code>
   * @see <code>setLong</code>
   */
  private boolean m_bIsLong = false;

  /**
   * Indicates whether or not the value of this column is NULL.
   * @see <code>setNull</code>
   * @see <code>isNull</code>
   */
  private boolean m_bIsNull = false;

  /**
   * Byte array for storing binary data of datatypes BLOB/BINARY etc.
   * @see <code>getByteValue() / setByteValue()</code>
   */
  private byte[] m_byValue = null;

  /**
   * Indicates whether or not data in this object is binary in kind.
   * Set by setByteValue and cleared by setValue.
   * @see <code>setValue</code>
   */
  private boolean m_bBinary = false;


  /**
   * The column number and new/old flag are handled entirely by QtblColumn.
   */
  public MirrorColumn(int nColNum, boolean bNew)
  {
    super(nColNum, bNew);
  }


  /**
   * Return LOB flag
   * @return Boolean result.
   */
  @Override
  public boolean isLong( )
  {
    return m_bIsLong;
  }


  /**
   * Capture old LOB value
   * @return Boolean result of <code>m_bCaptureLobOldValue</code>
   */
  @Override
  public boolean isCaptureLobOldValue ()
  {
    return m_bCaptureLobOldValue;
  }


  /**
   * Sets capturing of the old LOB value.
   */
  @Override
  public void setCaptureLobOldValue ()
  {
    m_bCaptureLobOldValue = true;
  }


  /**
   * Returns NULL flag, which indicates if the column value is null or not.
   */
  @Override
  public boolean isNull( )
  {
    return m_bIsNull;
  }


  @Override
  public String getValue( )
  {
    return m_sValue;
  }

  /**
   * Returns the normalized string value of the timestamp.
   * @return timestamp value as a string.
   * @see <code>norrabex.gdbc.GdbcTimestamp.normalizeTimestampString()</code>
   *   for normalization rules.
   */

  @Override
  public String getTimestampValue( )
  {
    return GdbcTimestamp.normalizeTimestampString(m_sValue);
  }


  /**
   * Returns the date value without any validation.
   * @return String
   * @throws ParseException declared by the overridden method.
   */
  @Override
  public String getDateValue( ) throws ParseException
  {
    return m_sValue;
  }


  /**
   * Returns the string value of the time without any validation.
   * @return time value as a string
   * @throws ParseException declared by the overridden method.
   */
  @Override
  public String getTimeValue( ) throws ParseException
  {
    return m_sValue;
  }


  public void setValue(String sValue)
  {
    // Only the binary flag is cleared; an earlier byte value is kept.
    m_sValue = sValue;
    m_bBinary = false;
    // The column becomes null only if both the string and byte values are null. A non-null value
    // never clears an earlier null flag; only setNull(false) does.
    setNull();
  }


  /**
   * Sets LOB flag
   * @param bLong true/false
   */
  public void setLong(boolean bLong )
  {
    m_bIsLong = bLong;
  }


  /**
   * Sets the null status of the column. When set to null, the string
   * and byte values are cleared.
   * @param bNull true/false
   */
  public void setNull(boolean bNull)
  {
    // setNull(false) leaves the stored values untouched.
    m_bIsNull = bNull;
    if ( bNull )
    {
      m_sValue = null;
      m_byValue = null;
    }
  }


  @Override
  public void setByteValue(byte[] inByteArr)
  {
    m_byValue = inByteArr;
    m_bBinary = true;
    // A null byte array marks the column null only if the string value is also null.
    setNull();
  }


  @Override
  public byte[] getByteValue()
  {
    return m_byValue;
  }


  /**
   * Returns data binary flag. m_sValue is valid iff this is false.
   * @return m_bBinary 
   */
  @Override
  public boolean isBinary()
  {
    return m_bBinary;
  }


  /**
   * @return A summary of this MirrorColumn object.
   */
  @Override
  public String toString()
  {
    String sType = m_bNew ? "New" : "Old";
    String sValue;
    // Precedence is null, then LOB (value not printed), then binary as hex, then the string value.
    // E.g. "Col# 3 [New] value= abc".
    if ( m_bIsNull )
    {
      sValue = "<NULL>";
    }
    else if ( m_bIsLong )
    {
      sValue = "<LONG>";
    }
    else if ( m_bBinary )
    {
      sValue = ( m_byValue == null ) ? null
          : ByteArrayUtil.byteArrayToHexString(m_byValue, 0, m_byValue.length);
    }
    else
    {
      sValue = m_sValue;
    }
    return "Col# " + m_nColNum + " [" + sType + "] value= " + sValue;
  }


  /**
   * Checks if both the member objects (ColumnValue and ByteValue)
   * are set to null. If yes set m_bIsNull to true
   */
  private void setNull()
  {
    // Only ever sets the flag to true, never clears it.
    if ( ( m_sValue == null ) && ( m_byValue == null ) )
    {
      m_bIsNull = true;
    }
  }

}
