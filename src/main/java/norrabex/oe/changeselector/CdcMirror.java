/*
 * Abstract base for readers of one SQL Server change-data-capture instance, holding its names,
 * request and table ids, connection and statement executor. setMinLsn reads the instance's oldest
 * start LSN from cdc.change_tables into m_barInitialMinLsn, and verifyStartLsnRange then rejects
 * any LSN below it. Subclasses set m_barMinLsn and m_barMaxLsn, run their query through
 * runMirrorQuery and turn the result into rows with getMirrorRows. Until setMinLsn has found a
 * row, every range check passes.
 */
package norrabex.oe.changeselector;

import java.math.BigInteger;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

public abstract class CdcMirror
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcMirror.class);

  protected HashMap<String,Integer> m_MapStartLsns = new HashMap<String,Integer>(100);
  /**
   * Lower and upper LSN bounds that subclasses bind into their change query; both stay null until
   * a subclass sets the range.
   */
  protected byte[] m_barMinLsn = null;
  protected byte[] m_barMaxLsn = null;
  // Oldest LSN of the capture instance
  protected byte[] m_barInitialMinLsn = null;
  protected String m_sMirrorName;
  protected String m_sDatabaseName;
  protected String m_sFullyQualifiedTableName;
  protected int m_nRequestId;
  protected int m_nTableId;
  protected GdbcConnection m_conn;
  protected GdbcPreparedStatement m_cdcMirrorStmt = null;
  protected StatementExecutor m_stmtExecutor;
  
  
  public CdcMirror(String sMirrorName, String sDatabaseName, String sTableName,
                   int nRequestId, int nTableId,
                   GdbcConnection conn,
                   StatementExecutor stmtExecutor)
  {
      super();
      m_sMirrorName = sMirrorName;
      m_sDatabaseName = sDatabaseName;
      m_sFullyQualifiedTableName = sTableName;
      m_nRequestId = nRequestId;
      m_nTableId = nTableId;
      m_conn = conn;
      m_stmtExecutor = stmtExecutor;
  }
  
  public String getMirrorName()
  {
      return m_sMirrorName;
  }
  
  public String getFullyQualifiedTableName()
  {
      return m_sFullyQualifiedTableName;
  }

  public String getDatabaseName()
  {
      return m_sDatabaseName;
  }
    
  public int getRequestId()
  {
      return m_nRequestId;
  }
  
  public int getTableId()
  {
      return m_nTableId;
  }  
  
  /**
   * Reads only the first matching row; if none is found m_barInitialMinLsn keeps its earlier
   * value, and the statement and result set are closed in the finally block even when the query
   * throws.
   */
  protected void setMinLsn() throws GdbcSqlException
  {
      // escape quotes so the name stays inside the string literal
      String sQuotedMirrorName = (m_sMirrorName == null) ? null : m_sMirrorName.replace("'", "''");
      String sSql = "select start_lsn from " + m_sDatabaseName +
      ".cdc.change_tables with (nolock) where capture_instance=\'" + 
      sQuotedMirrorName + "'";

      GdbcStatement cdcMirrorStmt = m_conn.createStatement();
      GdbcResultSet rs = null;
      try
      {
          cdcMirrorStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
          rs = m_stmtExecutor.loggedQuery(cdcMirrorStmt);
          if (rs.next())
          {
              m_barInitialMinLsn = rs.getBinary(1);
          }
      }
      finally
      {
          m_stmtExecutor.closeResultSet(rs);
          m_stmtExecutor.closeStatement(cdcMirrorStmt);
      }

      if (m_barInitialMinLsn == null)
      {
          LOG.logWarning("Min LSN not found for table " + 
                         m_sMirrorName);
      }
      else
      {
          LOG.logInfo("Found min LSN for table " + m_sMirrorName + ", min LSN=" +
                         byteArrayToHexString(m_barInitialMinLsn));
      }
  }
  
  /**
   * Compares the LSNs as signed big-endian integers through BigInteger, so {0x00,0x0F} (15) is
   * below {0x00,0x10} (16) and is reported invalid, while an LSN equal to the oldest one passes.
   */
  protected boolean verifyStartLsnRange(byte[] startLsn)
  {
      boolean bRangeIsValid = true;
   
      if (m_barInitialMinLsn == null)
          return bRangeIsValid; //  select of cdc.change_tables gave no result

      BigInteger bigStartLsn = new BigInteger(startLsn);
      BigInteger bigInitialMinLsn = new BigInteger(m_barInitialMinLsn);

      if (bigStartLsn.compareTo(bigInitialMinLsn) < 0)
      {
          bRangeIsValid = false;
          LOG.logWarning("Start LSN is invalid, skipping this transaction for table:" +
                         m_sFullyQualifiedTableName + ", Start_Lsn=" + byteArrayToHexString(startLsn));
      }    
      return bRangeIsValid; 
  }
  
  /**
   * Renders each byte as two uppercase hex digits, high nibble first, so {0x0A, (byte)0xFF} gives
   * "0AFF"; null or empty input returns null rather than an empty string.
   */
  protected String byteArrayToHexString(byte[] in)
  {
    byte ch = 0x00;

    int i = 0;

    if (in != null && in.length > 0)
    {

      String[] pseudo = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D",
                         "E",  "F" };

      StringBuffer out = new StringBuffer(in.length * 2);

      while (i < in.length)
      {
        ch = (byte) (in[i] & 0xF0); // Strip off high nibble

        ch = (byte) (ch >>> 4); // shift the bits down

        // The shift promotes the byte to int with sign extension, so (byte)0xF0 becomes 0x0FFFFFFF
        // and casts back to 0xFF (-1); masking with 0x0F turns it into 15, a valid index into
        // pseudo.
        ch = (byte) (ch & 0x0F); // must do this is high order bit is on!

        out.append(pseudo[ch]); // convert the nibble to a String
                                        // Character

        ch = (byte) (in[i] & 0x0F); // Strip off low nibble

        out.append(pseudo[ch]); // convert the nibble to a String
                                        // Character

        i++;
      }

      return new String(out);
    }
    else
    {
      return null;
    }
  }    

  /**
   * Subclasses run their change query over the range held in m_barMinLsn and m_barMaxLsn.
   */
  protected abstract GdbcResultSet runMirrorQuery() throws GdbcSqlException;

  /**
   * Subclasses read and close the result set returned by runMirrorQuery.
   */
  protected abstract void getMirrorRows(GdbcResultSet rs) 
    throws GdbcSqlException, CSRuntimeException;
      
}
