/*
 * Abstract base for one column of a Q table row. It keeps the column number, a new flag fixed at
 * construction and a one-way skip flag, while subclasses supply the value as text, as bytes or in
 * parsed timestamp, date or time form.
 */
package norrabex.oe;

import java.text.ParseException;

/**
 * This is an abstract class that contains the generic methods to retrieve the values of
 * columns in a Q table row.
 */
public abstract class QtblColumn
{
  protected boolean m_bIsSkip = false;
  protected int m_nColNum;
  protected boolean m_bNew;
  protected boolean m_bCaptureLobOldValue;
  
  public QtblColumn(int nColNum, boolean bNew)
  {
    m_nColNum = nColNum;
    m_bNew = bNew;
  }
  
  public boolean isNew()
  {
    return m_bNew;
  }
  
  public int getColumnNumber()
  {
    return m_nColNum;
  }
  
  public boolean isSkip()
  {
    return m_bIsSkip;
  }
  
  /**
   * Skip can only be turned on; nothing here clears it once set.
   */
  public void setSkip()
  {
    m_bIsSkip = true;
  }
  
  public abstract boolean isLong();
  
  public abstract boolean isCaptureLobOldValue();
  
  public abstract void setCaptureLobOldValue();
  
  public abstract boolean isNull();
  
  public abstract String getValue();
  
  /**
   * These getters declare ParseException for stored text that cannot be parsed into the requested
   * form.
   */
  public abstract String getTimestampValue()
    throws ParseException;
  
  public abstract String getDateValue()
    throws ParseException;

  public abstract String getTimeValue()
    throws ParseException;
  
  public abstract void setByteValue(byte[] colValue);
  
  public abstract byte[] getByteValue();
  
  public abstract boolean isBinary();

  @Override
  public abstract String toString();
  
}
