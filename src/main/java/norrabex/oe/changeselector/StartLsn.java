/*
 * Carries a transaction's start LSN bytes together with its begin and commit timestamp strings.
 * The values are set once through the constructor and read back through getters.
 */
package norrabex.oe.changeselector;

import norrabex.msg.OmniLogger;

/**
 * This class holds the start LSN of a transaction together with its begin and commit timestamps.
 */
public final class StartLsn
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(StartLsn.class);

  private byte [] m_barStartLsn = null;
  /**
   * Package-private, so other classes in this package can read or change the timestamps directly.
   */
  String m_sTranBegin = null;
  String m_sTranCommit = null;

    /**
     * Returns an instance with all three fields null, built through the private no-argument
     * constructor.
     */
    public static StartLsn createTemplate()
    {
        return new StartLsn();
    }

    private StartLsn()
    {
        
    }
    /**
     * Creates an instance of StartLsn.
     * @param startLsn The Start LSN.
     * @param sBeginTime Transaction begin timestamp.
     * @param sEndTime Transaction end timestamp.
     */
    public StartLsn(byte[] startLsn, String sBeginTime, String sEndTime)
    {
        super();
        // The array is kept by reference, not copied, so later changes the caller makes to it show
        // through getStartLsn.
        m_barStartLsn = startLsn;
        m_sTranBegin = sBeginTime;
        m_sTranCommit = sEndTime;
    }

    /**
     * Gets the Start LSN.
     * @return The Start LSN.
     */
    public byte[] getStartLsn()
    {
        return this.m_barStartLsn;
    }

    /**
     * Gets get the begin timestamp of transaction.
     * @return The transaction begin timestamp.
     */
    public String getStartTimeStamp()
    {
        return this.m_sTranBegin;
    }

    /**
     * Gets the commit timestamp.
     * @return The commit timestamp.
     */
    public String getCommitTimeStamp()
    {
        return this.m_sTranCommit;
    }

}
