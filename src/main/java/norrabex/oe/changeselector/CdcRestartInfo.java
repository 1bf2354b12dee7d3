/*
 * Holds the point a capture restarts from: database name, start LSN, transaction id and commit
 * timestamp, each set once in the constructor and only read afterwards.
 */
package norrabex.oe.changeselector;

import norrabex.msg.OmniLogger;

public final class CdcRestartInfo
{
  private static final OmniLogger LOG =
      OmniLogger.getOmniLogger(CdcRestartInfo.class);
  private String m_sDbName;
  private byte[] m_barStartLsn;
  private long m_lTransactionId;
  private String m_sCommitTimestamp;

  /**
   * The LSN comes first and the database name second, unlike the field order.
   */
  CdcRestartInfo(byte[] barStartLsn,String sDb_name, long lTranId, String sCommitTimestamp)
  {
      m_sDbName = sDb_name;
      m_barStartLsn = barStartLsn;
      m_lTransactionId = lTranId;
      m_sCommitTimestamp = sCommitTimestamp;
  } // CdcRestartInfo(..)
    
    
    public String getDatabaseName()
    {
      return m_sDbName;
    }
    
    public byte[] getStartLsn()
    {
      return m_barStartLsn;
    }    

    public long getTranId()
    {
      return m_lTransactionId;
    } 

    public String getCommitTimestamp()
    {
      return m_sCommitTimestamp;
    }     

}
