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
 * ApplierLatencyStatistics
 * Replication latency is the elapsed time between a row's timestamp at the source and the time
 * its transaction is committed at the target, measured on commit rows.
 */
public class ApplierLatencyStatistics extends DMComponentLatencyStatistics
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ApplierLatencyStatistics.class);

    private final String m_sRequestID;
    private final int m_nSourceServerID;
    private final int m_nTargetServerID;

    private Date mDateApplyStarted;
    private double mRepLatency, mAverageRepLatency;
    private DateTimeFormatter mDateTimeFormat;

    private LatencySnapshot curApplySnapshot;
    private final List<LatencySnapshot> snapshotList = new ArrayList<>();

    public ApplierLatencyStatistics(String sRequest, String sComponent, int nSourceServer, int nTargetServer)
    {
        super(sComponent);
        m_sRequestID = sRequest;
        m_nSourceServerID = nSourceServer;
        m_nTargetServerID = nTargetServer;
        initializeStats();
    }

    public void initializeStats()
    {
        mRepLatency = 0;
        mAverageRepLatency = 0;
        mDateApplyStarted = new Date();
        snapshotList.clear();
        curApplySnapshot = new LatencySnapshot(20000, 1);
        // The same 20-digit UTC row timestamps as the capture side reads.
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

    // Only commit rows count toward latency.
    public synchronized void addAppliedRowToLatency(DataRow rowApplied)
    {
        if (rowApplied.getRowOperation() != DataRow.ROWOP_COMMIT || rowApplied.getTransactionInfo() == null)
            return;
        double dLatency = getLatency(rowApplied.getTransactionInfo().getRowTimeStamp());
        if (! curApplySnapshot.addRow(dLatency))
        {
            snapshotList.add(curApplySnapshot);
            curApplySnapshot = new LatencySnapshot(20000, 1);
            curApplySnapshot.addRow(dLatency);
        }
        mRepLatency = dLatency;
    }

    @Override
    public synchronized void contributeLatencyStatistics(LatencyStatistics collectionBox)
    {
        if ((collectionBox.isGranularitySourceTarget())
            && (collectionBox.m_nSourceServerID != m_nSourceServerID || collectionBox.m_nTargetServerID != m_nTargetServerID))
            return;

        removeExpiredSnapshots(snapshotList);
        long lCount = curApplySnapshot.getTranCount();
        double dTotal = curApplySnapshot.getTotalLatency();
        for (LatencySnapshot snapshot : snapshotList)
        {
            lCount += snapshot.getTranCount();
            dTotal += snapshot.getTotalLatency();
        }
        if (lCount != 0)
            mAverageRepLatency = dTotal / lCount;

        collectionBox.addRepLatencyTime(mRepLatency);
        collectionBox.addAverageRepLatency(mAverageRepLatency);
        collectionBox.updateDateApplied(mDateApplyStarted);
    }

    // Seconds between the row timestamp and now; 0 when the timestamp is missing or unreadable.
    private double getLatency(String sRowTimestamp)
    {
        if (sRowTimestamp == null)
            return 0;
        try
        {
            Instant rowTime = mDateTimeFormat.parse(sRowTimestamp, Instant::from);
            double diff = System.currentTimeMillis() - rowTime.toEpochMilli();
            return diff / 1000.0;
        }
        catch (DateTimeParseException pe)
        {
            LOG.logInfo("Unable to parse timestamp for replication latency row timestamp= " + sRowTimestamp);
            return 0;
        }
    }
}
