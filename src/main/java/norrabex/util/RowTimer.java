package norrabex.util;

import java.text.MessageFormat;

/** Simple object for capturing row counts and time spent retrieving rows. */

public class RowTimer
{
    /**
     * These constants only select the prefix text shown by toString.
     */
    public static final int COUNT_RECEIVED_ROWS = 1;
    public static final int COUNT_SENT_ROWS = 2;

    private long m_startTime;
    private long m_endTime;
    private long m_lBytes;
    private int m_nRows;
    private String m_sPrefix;
    private MessageFormat m_format;

    /** Construct a RowTimer. */
    public RowTimer(int nMeasurementType)
    {
        // Any value other than COUNT_SENT_ROWS gets the received prefix.
        m_sPrefix = (nMeasurementType == COUNT_SENT_ROWS ? "Rows Sent:" : "Rows Received:");
        m_format = new MessageFormat("{0,number,#.###}");
    }

    /** Reset the current statistics. */
    public void reset()
    {
        m_nRows = 0;
        m_lBytes = 0L;
        m_endTime = 0L;
        m_startTime = 0L;
    }

    /** Start timing if not already started. */
    public void start()
    {
        // Zero means not started. reset() returns the timer to that state.
        if (m_startTime == 0L)
            m_startTime = System.currentTimeMillis();
    }

    /** Accumulate statistics based on type. */
    public void updateCount(int nRows, long lBytes)
    {
        // When updateCount runs before start(), both times are set to now, so elapsed time stays 0
        // until a later update.
        if (m_startTime == 0L)
            m_startTime = m_endTime = System.currentTimeMillis();
        else
            m_endTime = System.currentTimeMillis();

        m_nRows += nRows;
        m_lBytes += lBytes;
    }

    /** Return the accumlated row count. */
    public int getRowCount() { return m_nRows; }

    /** Return true if statistics are available. */
    public boolean hasStatistics() {return ((m_startTime != 0L) && (m_nRows != 0));}

    /**
     * Return a text representation of the accumulated statistics.
     * For example: "Rows Received: (Rows: 2347) [Data: 803K] (Elapsed Time: 2.458 seconds) [Rate: 326K/second]"
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(128);

        // The end time moves only in updateCount, so elapsed time runs from start to the last
        // update.
        long timeDiff = m_endTime - m_startTime;

        if (m_sPrefix != null)
            buffer.append(m_sPrefix);

        buffer.append(" (Rows: ").append(m_nRows).append(")");

        if (m_lBytes > 0)
            buffer.append(" [Data: ").append(ByteSizeTextFormatter.toString(m_lBytes)).append("]");

        buffer.append(" (Elapsed Time: ");
        // Values of 1000 ms or more are shown in seconds with up to three decimals, e.g. 2458
        // becomes "2.458 seconds".
        if (timeDiff >= 1000L)
        {
            Object[] timeArg = new Object[1];
            timeArg[0] = new Double((double)timeDiff / 1000.0d);

            buffer.append(m_format.format(timeArg))
            	  .append(" seconds)");
        }
        else
        {
            buffer.append(timeDiff)
                  .append(" milliseconds)");
        }

        if (timeDiff > 0L && m_lBytes > 0L)
        {
            // Bytes per second. For example, 803000 bytes over 2458 ms gives about 326688. The
            // guard above prevents division by zero.
            double rate = (double)m_lBytes * 1000.0d / (double)timeDiff;
            // Note the unit text "/second" is not localized.
            buffer.append(" [Rate: ");
            buffer.append(ByteSizeTextFormatter.toString(rate))
            	  .append("/second]");
        }
        return buffer.toString();
    }
}
