/*
 * Sends initial-copy rows to Kafka one table at a time, always through the inherited batch
 * manager. Each table has a TableSql entry, keyed by table name, that holds its attempted, applied
 * and skipped counts and an active flag. The rows of the last finished batch are also kept per
 * table for getExecutedRows. beginTable must run before applyRow for that table, because applyRow
 * reads the table's entry. endTable flushes the batch and marks the table inactive.
 * getSegmentFinalStatistics reports the tables that have attempted rows, resets all counts and
 * only then drops the inactive tables.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.CopyBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.kafka.KafkaOutputChannelWrapper;
import norrabex.oe.applier.sql.TableSql;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;

public class CopyBrokerStreamingAdapter extends BrokerStreamingAdapter implements CopyBrokerAdapterIF {
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBrokerStreamingAdapter.class);

    /**
     * Table name mapped to the rows of that table's most recently finished batch. A table's entry
     * is removed when a new row arrives for it or when the table ends.
     */
    private Map<String, ApplierRow[]> m_mapTableLastExecutedRows = new HashMap<>();
    /**
     * Per-table statistics holders. Entries stay after endTable, marked inactive, so their counts
     * can still be reported before removeInactiveTables drops them.
     */
    private Map<String, TableSql> m_mapActiveTables = new HashMap<>();

    protected ApplierRow[] m_lastExecutedRows = new ApplierRow[1000];

    public CopyBrokerStreamingAdapter(OmniServer tgtServer, Request request, OeComponentIF applier,
                                      Map<String, CSVTargetFileProperties> mapTgtTables) {
        super(tgtServer, request, applier, mapTgtTables, false);
        // The superclass receives false, and the enclosure flag is then set from the component
        // properties for this target server.
        m_bProtectEnclosureChar = ComponentProperties.getInstance().getProtectEnclosureChar(tgtServer.getServerId());
    }

    @Override
    public void beginTable(String sTableName) {
        // A table seen before reuses its entry and is made active again, so its counts continue.
        // The batch manager is told which table the following rows belong to.
        TableSql tableSql = m_mapActiveTables.get(sTableName);
        if (tableSql == null) {
            tableSql = new TableSql(sTableName);
            m_mapActiveTables.put(sTableName, tableSql);
        } else {
            tableSql.setTableActive(true);
        }
        m_batchManager.setTableContext(sTableName);
    }

    @Override
    public void endTable(String sTableName, BAExchangeArea baex) throws ApplyInterruptionException {
        // The table's executed rows are dropped before the flush, so only rows from a batch
        // finished during the flush can appear for it afterwards.
        m_mapTableLastExecutedRows.remove(sTableName);

        flushBatch();

        TableSql tableSql = m_mapActiveTables.get(sTableName);
        if (tableSql != null) {
            tableSql.setTableActive(false);
        }
    }

    @Override
    public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {
        String sTableContext = applierRow.getDataRow().getTableName();
        // Clearing this table's executed rows first means getExecutedRows shows rows only if this
        // call finishes a batch.
        m_mapTableLastExecutedRows.remove(sTableContext);

        StreamApplierRow strApplierRow = (StreamApplierRow) applierRow;

        // the table sql keeps track of the statistics for this table
        TableSql tableSql = m_mapActiveTables.get(sTableContext);
        // Attempted counts grow as rows arrive, before any batch is executed.
        tableSql.addRowToAttemptedCounts(applierRow);

        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logInfo(strApplierRow.getRowDisplayString());
        }

        m_batchManager.addBatch(strApplierRow);
        if (m_batchManager.isBatchFull()) {
            // Every row is batched. When the batch fills, it is executed and the results are
            // counted against this row's table.
            m_batchManager.executeBatch(m_mapOutputChannels);

            // write the executed rows to stats
            finishBatch(sTableContext);
        }
    }

    /**
     * Notification that this batch of rows has finished being executed.
     *
     * @throws ApplyInterruptionException
     */

    @Override
    public void finishBatch(String sTableContext) throws ApplyInterruptionException {
        // The table context must name a table known to beginTable; the rows and counts are
        // recorded under that table.
        TableSql tableSql = m_mapActiveTables.get(sTableContext);

        //get batched rows and determine which ones succeeded, which ones were skipped
        m_lastExecutedRows = m_batchManager.getApplied();
        m_mapTableLastExecutedRows.put(sTableContext, m_lastExecutedRows);

        for (ApplierRow mLastExecutedRow : m_lastExecutedRows) {
            // TableSql decides for each row whether it counts as applied or skipped.
            tableSql.addRowToAppliedSkippedCounts(mLastExecutedRow);
        }

        m_batchManager.initBatch(); // reset internal structure in preparation for another batch.
    }

    @Override
    public void endTransaction(String sTransactionId, BAExchangeArea baex) throws ApplyInterruptionException {
        m_lastExecutedRows = null;
    }

    @Override
    public ApplierRow[] getExecutedRows(String sTableName) {
        ApplierRow[] executedRows = m_mapTableLastExecutedRows.get(sTableName);
        if (executedRows == null) {
            executedRows = new ApplierRow[0];
        }
        return executedRows;
    }

    @Override
    public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        // Executed rows are cleared, the rows still pending are executed, and final statistics are
        // flagged if any table attempted a row.
        m_lastExecutedRows = null;
        m_mapTableLastExecutedRows.clear();

        // any remaining rows in the batch get executed
        flushBatch();

        if(haveSegmentFinalStatistics()) {
            baex.setFinalSegmentStatsAvailable();
        }
    }

    private boolean haveSegmentFinalStatistics() {
        // Stops scanning at the first table with an attempted row.
        boolean haveAttemptedToApplyRows = false;

        Collection<TableSql> collTables = m_mapActiveTables.values();
        Iterator<TableSql> itor = collTables.iterator();
        while(itor.hasNext() && ! haveAttemptedToApplyRows) {
            TableSql tableSql = itor.next();
            SegmentFinalStatistics tableStats = tableSql.getTransactionStatistics();
            if(tableStats.getAttemptedRowCount() > 0) {
                haveAttemptedToApplyRows = true;
            }
        }
        return haveAttemptedToApplyRows;
    }

    @Override
    public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        // Pending batch rows are discarded and every table's counts are reset.
        m_lastExecutedRows = null;
        m_mapTableLastExecutedRows.clear();

        // Rows still pending in the batch are discarded; they are reapplied.
        m_batchManager.initBatch();

        clearSegmentFinalStatistics();
    }

    private void clearSegmentFinalStatistics() {
        Collection<TableSql> collTables = m_mapActiveTables.values();
        Iterator<TableSql> itor = collTables.iterator();
        while(itor.hasNext()) {
            TableSql tableSql = itor.next();
            tableSql.resetTransactionStatistics();
        }
    }

    @Override
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {
        List<SegmentFinalStatistics> listStats = new ArrayList<>();
        Collection<TableSql> collTables = m_mapActiveTables.values();
        Iterator<TableSql> itor = collTables.iterator();
        while(itor.hasNext()) {
            TableSql tableSql = itor.next();
            SegmentFinalStatistics tableStats = tableSql.getTransactionStatistics();
            if(tableStats.getAttemptedRowCount() > 0) {
                listStats.add(tableStats);
            }
        }
        SegmentFinalStatistics[] finalStats = new SegmentFinalStatistics[listStats.size()];
        finalStats = listStats.toArray(finalStats);
        clearSegmentFinalStatistics();
        removeInactiveTables();
        return finalStats;
    }

    private void removeInactiveTables() {
        // Names are collected first and removed in a second loop, because removing map entries
        // while iterating its values view would throw ConcurrentModificationException.
        List<String> listInactiveTables = new ArrayList<>();
        Collection<TableSql> collTables = m_mapActiveTables.values();
        Iterator<TableSql> itor = collTables.iterator();
        while(itor.hasNext()) {
            TableSql tableSql = itor.next();
            if(!tableSql.isTableActive()) {
                String sTableName = tableSql.getTableName();
                listInactiveTables.add(sTableName);
            }
        }
        Iterator<String> itorInactive = listInactiveTables.iterator();
        while(itorInactive.hasNext()) {
            String tableName  = itorInactive.next();
            m_mapActiveTables.remove(tableName);
        }
    }

    @Override
    public void updateTaskForResync() {
        // nothing to do here
    }

    @Override
    public void close() {
        // Each non-null channel is closed, and an exception on one channel does not stop the
        // others from closing.
        List<ConnectorMessage> connectorMessages = new ArrayList<>();
        m_lastExecutedRows = null;

        Collection<KafkaOutputChannelWrapper> outChannels = m_mapOutputChannels.values();
        Iterator<KafkaOutputChannelWrapper> iter = outChannels.iterator();
        while(iter.hasNext()) {
            KafkaOutputChannelWrapper outChannel = iter.next();
            try {
                if (outChannel != null) {
                    outChannel.close(connectorMessages);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void terminate() {
        // Every table is marked inactive and removed, the map is cleared, and all per-table rows
        // are dropped before the channels are closed.
        Collection<TableSql> collTables = m_mapActiveTables.values();
        Iterator<TableSql> itor = collTables.iterator();
        while(itor.hasNext()) {
            TableSql tableSql = itor.next();
            tableSql.setTableActive(false);
        }
        removeInactiveTables();

        m_mapActiveTables.clear();

        m_lastExecutedRows = null;
        m_mapTableLastExecutedRows.clear();
        close();
    }
}
