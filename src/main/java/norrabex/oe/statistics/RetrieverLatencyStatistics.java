package norrabex.oe.statistics;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norrabex.data.DataRow;
import norrabex.msg.OmniLogger;

/*
 * RetrieverLatencyStatistics
 * Capture latency is the elapsed time between a row's timestamp and its capture timestamp,
 * measured on commit rows.
 */

public class RetrieverLatencyStatistics extends DMComponentLatencyStatistics
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RetrieverLatencyStatistics.class);

    // Date that capture started.
    private Date mDateCaptureStarted = null;

    private long mTotalRowsCaptured;
    private double mTotalCaptureTime, mAverageLatency, mCaptureTime;
    private DateTimeFormatter mDateTimeFormat;

    // Snapshot currently being filled, and the completed snapshots.
    private LatencySnapshot curCaptureSnapshot;
    private final List<LatencySnapshot> snapshotList;

    private final int m_nSourceServerID;

    /**
     * initializeStats must be called before rows are added. Until then the current snapshot and
     * the formatter are null.
     */
    public RetrieverLatencyStatistics(String sComponent, int nSourceServer)
    {
        super(sComponent);
        m_nSourceServerID = nSourceServer;
        snapshotList = new ArrayList<>();
    }

    public void initializeStats()
    {
        mTotalRowsCaptured = 0;
        mTotalCaptureTime = 0;
        mCaptureTime = 0;
        mDateCaptureStarted = new Date();
        curCaptureSnapshot = new LatencySnapshot(20000, 1);
        // Parses 20-digit UTC timestamps: a four-digit year, two digits each for month, day, hour,
        // minute and second, then six digits of microseconds.
        mDateTimeFormat = new DateTimeFormatterBuilder()
                    .appendValue(ChronoField.YEAR, 4)
                    .appendValue(ChronoField.MONTH_OF_YEAR, 2)
                    .appendValue(ChronoField.DAY_OF_MONTH, 2)
                    .appendValue(ChronoField.HOUR_OF_DAY, 2)
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
                    .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
                    .appendValue(ChronoField.MICRO_OF_SECOND, 6)
                    .toFormatter().withZone(ZoneId.of("UTC"));
    }

    /**
     * Only commit rows count toward latency; other operations are ignored.
     */
    public void addRetrievedRowToLatency(DataRow rowRetrieved)
    {
        // Row operation 4 is a commit.
        if (rowRetrieved.getRowOperation() == DataRow.ROWOP_COMMIT)
        {
            double lCaptureLatency = getLatency(rowRetrieved.getTransactionInfo().getRowTimeStamp(), rowRetrieved.getTransactionInfo().getCaptureTimestamp());

            // A false return means the current snapshot takes no more rows. It is archived and the
            // row goes into a fresh snapshot, so no row is lost.
            if (! curCaptureSnapshot.addRow(lCaptureLatency))
            {
                snapshotList.add(curCaptureSnapshot);
                curCaptureSnapshot = new LatencySnapshot(20000, 1);
                curCaptureSnapshot.addRow(lCaptureLatency);
            }

            // Most recent capture latency.
            mCaptureTime = lCaptureLatency;
        }
    }

    public void setDateCaptureStarted()
    {
        mDateCaptureStarted = new Date();
    }

    @Override
    public void contributeLatencyStatistics(LatencyStatistics collectionBox)
    {
        // If this is a per source/target component, only add to the collector if match is found.
        if ((collectionBox.isGranularitySourceTarget()) && (collectionBox.m_nSourceServerID != m_nSourceServerID))
            return;

        // Expired snapshots are dropped before averaging, so the average covers only the remaining
        // snapshots plus the current one.
        removeExpiredSnapshots(snapshotList);
        gatherLatencyStats();

        collectionBox.addCaptureTime(mCaptureTime);
        collectionBox.addAverageLatency(mAverageLatency);
        collectionBox.updateCaptureDate(mDateCaptureStarted);
    }

    /**
     * With no rows the previous average is kept. For example, snapshots totalling 30.0 s over 20
     * rows plus a current 6.0 s over 4 rows give 36.0 / 24 = 1.5 s.
     */
    private void gatherLatencyStats()
    {
        // Aggregate all remaining snapshots into a single rolling average.

        mTotalRowsCaptured = 0;
        mTotalCaptureTime = 0;

        for (LatencySnapshot snapshot : snapshotList)
        {
            mTotalRowsCaptured += snapshot.getTranCount();
            mTotalCaptureTime += snapshot.getTotalLatency();
        }

        // Include the current, possibly partial, snapshot.
        mTotalRowsCaptured += curCaptureSnapshot.getTranCount();
        mTotalCaptureTime += curCaptureSnapshot.getTotalLatency();

        if (mTotalRowsCaptured != 0)
        {
            mAverageLatency = (mTotalCaptureTime / mTotalRowsCaptured);
        }
    }

    // Difference between the capture and row timestamps, converted to seconds.
    // Returns 0 when a timestamp is missing or cannot be parsed.
    private double getLatency(String sRowTimestamp,String sCaptureTimestamp)
    {
        double diff;

        try
        {
            if ((sRowTimestamp == null) || (sCaptureTimestamp == null)) return 0;

            Instant captureTime = mDateTimeFormat.parse(sCaptureTimestamp, Instant::from);
            Instant rowTime = mDateTimeFormat.parse(sRowTimestamp, Instant::from);

            // For example, a capture 2500 ms after the row gives a latency of 2.5 seconds.
            diff = captureTime.toEpochMilli() - rowTime.toEpochMilli();

            // Change millisecond difference into seconds
            diff = diff/1000.0;

        }
        catch (DateTimeParseException pe)
        {
            LOG.logInfo("Unable to parse timestamp for capture latency row timestamp= " + sRowTimestamp + " capture timestamp= " + sCaptureTimestamp);
            diff = 0;
        }

        return diff;
     }
}
