package norrabex.oe;

import java.util.ArrayList;

import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;

/**
 * <b>LogDetailsReader</b>
 *<p>
 * Used by LogDataRowBuilder_db2 to build column lists from detail rows.
 *</p>
 *
 */
public final class LogDetailsReader extends AbstractDetailsReader
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogDetailsReader.class);
  /**
   * Constructs a LogDetailsReader object
   */
  public LogDetailsReader(String sName, int nDdbmsType)
  {
    // nDdbmsType is kept in m_dbmsType.
    super(sName);
    m_dbmsType = nDdbmsType;    
  }  
 
  /**
   * Builds a ColumnList from detail rows
   * @return the ColumnList extracted from the detail rows, or null if there are none
   * @param nOperation A DataOperation type representing the operation 
   * @param arrlDetailRows A list of detail rows to be used as a data source
   */
  public ColumnList getColumnDetails(int nOperation,  ArrayList<Dt2Row>arrlDetailRows) throws GdbcSqlException, LoggedParseException
  {
    // Returns null for an empty list and on a parse failure. OmniParseException is rethrown as
    // LoggedParseException, and finally nulls the result on any exception.
    TransactionRow trLast = null;
    ColumnList collCols = null;
    boolean bError = true; 
    try
    {
      if (arrlDetailRows.size() > 0)
      {
        collCols = extractColumnInfo(nOperation, arrlDetailRows);
        collCols.setSequence(trLast);
      }
      bError = false;
    }
    catch (OmniParseException e)
    {
      bError = true;
      throw new LoggedParseException(e.getMessage());
    }
    finally
    {
      if (bError)
        collCols = null;
    }
    return (collCols);
  }
  
  /**
   * This reader fills no long columns; the method does nothing.
   */
  protected void fillLongColumn(StateValuePair pair, boolean isAfterValue, boolean isLob)
  {
  }
}
