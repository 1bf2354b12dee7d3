/*
 * Adapts a SQL driver to a copy apply, where each target table gets a named driver context and a
 * TableSql that holds its shared prepared statement and its per-transaction counts. beginTable
 * sets up that state, and createApplierRow wraps each data row in a CopyRow. applyRow executes
 * rows through the driver, and endTable flushes the table's pending batch and marks the table
 * inactive. completeUnitOfWork flushes every table before committing, while backoutUnitOfWork
 * discards batches and statistics. getSegmentFinalStatistics hands out the counts and then drops
 * inactive tables, so a table stays in the map until its statistics have been collected.
 */
package norrabex.oe.applier.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.CopyBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;

public class CopyBrokerSqlAdapter extends BrokerSqlAdapter implements CopyBrokerAdapterIF {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyBrokerSqlAdapter.class);

    /**
     * Decides the default batching, which is on only when the mode deletes on the target.
     */
    private final CopyApplyMode m_applyMode;

    // Copy-specific data
    private Map<String, TableSql> m_mapActiveTables = new HashMap<>();
    /**
     * Holds the rows that the driver last reported as executed for each table name. It is read
     * through getExecutedRows and cleared at open, close, terminate and each unit-of-work
     * boundary.
     */
    private Map<String, ApplierRow[]> m_mapTableLastExecutedRows = new HashMap<>();

    /**
     * Prepared statements are the default, and unprepared ones are used only when the component
     * properties for this request number ask for them.
     */
    public CopyBrokerSqlAdapter(OmniServer tgtServer, Request request, OeComponentIF applier, Map<String, SqlTargetTable> mapTgtTables, CopyApplyMode applyMode) {
        super(tgtServer, request, applier, mapTgtTables, 100);

        m_applyMode = applyMode;
        setDefaultForBatching();

        m_sqlDriver = createSqlDriver(false);

        setDefaultStatementType();
        ComponentProperties componentProperties = ComponentProperties.getInstance();

        boolean bCopyUseUnprepared = componentProperties.getCopyUseUnprepared(request.getRequestNumber());
        if (!bCopyUseUnprepared) {
            setDefaultStatementType();
        }
        else {
            m_bDefaultUnpreparedStmts = true;
        }
        String sStmtType = m_bDefaultUnpreparedStmts ? "UNPREPARED" : "PREPARED";
        LOG.logInfo("Copy SQL statements are set to use " + sStmtType + " statements.");
    }

    public boolean open() {
        // Drop any executed rows left over from a previous run.
        m_mapTableLastExecutedRows.clear();

        return super.open();
    }

    /**
     * The named context is created only once per table name. A table seen before and not yet
     * removed keeps its TableSql and is reactivated, so its statistics keep accumulating until
     * they are collected.
     */
    public void beginTable(String sTableName) {
        if (!m_sqlDriver.existsNamedContext(sTableName))
            m_sqlDriver.createNamedContext(sTableName);

        TableSql tableSql = m_mapActiveTables.get(sTableName);

        if (tableSql == null) {
            tableSql = new TableSql(sTableName);
            m_mapActiveTables.put(sTableName, tableSql);
        }
        else
            tableSql.setTableActive(true);
    }

    /**
     * beginTable must already have run for the row's table, otherwise the CopyRow gets a null
     * TableSql.
     */
    public ApplierRow createApplierRow(DataRow dataRow) {
        String sTableName = dataRow.getTableName();
        SqlTargetTable tgtTable = m_mapTargetTables.get(sTableName);
        TableSql tableSql = m_mapActiveTables.get(sTableName);

        return new CopyRow(sTableName, dataRow, tgtTable, m_dbmsDependData, m_bDefaultUnpreparedStmts,
            m_applyMode, tableSql, m_tgtServer);
    }

    /**
     * Applies a row to the target table.
     *
     * @param applierRow The applier row wrapper to apply against.
     */
    public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {
        String sTableContext = applierRow.getDataRow().getTableName();

        // Cleared first so that a failing driver call leaves no stale executed rows behind.
        m_mapTableLastExecutedRows.remove(sTableContext);

        // Requires beginTable for this table. The attempt is counted before execution, so a
        // failing execute still shows up as attempted.
        TableSql tableSql = m_mapActiveTables.get(sTableContext);
        tableSql.addRowToAttemptedCounts(applierRow);

        m_sqlDriver.execute((SqlApplierRow) applierRow, sTableContext);
        // Stores the rows the driver reports as executed for this table and adds each one to the
        // applied or skipped counts.
        retrieveLastExecutedRowsFromDriver(sTableContext);
    }

    public void endTable(String sTableName, BAExchangeArea baex) throws ApplyInterruptionException {
        // The pending batch is finished before closeTable drops the table's prepared statement.
        executeBatchedRows(sTableName);

        TableSql tableSql = m_mapActiveTables.get(sTableName);
        if (tableSql != null) {
            closeTable(tableSql);

            // The table is now inactive, but is kept until its statistics have been collected.
            tableSql.setTableActive(false);
        }
    }

    /**
     * Never returns null: a table with no recorded rows yields an empty array.
     */
    public ApplierRow[] getExecutedRows(String sTableName) {
        ApplierRow[] executedRows = m_mapTableLastExecutedRows.get(sTableName);
        if (executedRows == null)
            executedRows = new ApplierRow[0];

        return executedRows;
    }

    public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        m_mapTableLastExecutedRows.clear();

        // Flushes every table still in the map, including tables already ended but whose
        // statistics are not yet collected.
        for (TableSql tableSql : m_mapActiveTables.values()) {
            String sTableName = tableSql.getTableName();
            executeBatchedRows(sTableName);
        }

        // Commits only after all batches have reached the database.
        super.completeUnitOfWork();

        // Signals final statistics only when some table attempted at least one row in this
        // transaction.
        if (haveSegmentFinalStatistics()) {
            baex.setFinalSegmentStatsAvailable();
        }
    }

    public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        m_mapTableLastExecutedRows.clear();
        // Statistics of a backed out transaction are not reported.
        clearSegmentFinalStatistics();

        // Nothing more to back out on a closed connection
        if (!m_sqlDriver.getSqlConnection().isOpen())
            return;

        // The component shows that it is waiting on the DBMS while the batches are cleared, and
        // the finally block restores the previous state even if a driver call fails.
        State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);

        try {
            for (TableSql tableSql : m_mapActiveTables.values()) {
                String sTableName = tableSql.getTableName();

                m_sqlDriver.clearBatch(sTableName);
            }
        } finally {
            m_applier.setComponentState(oldState);
        }

        super.backoutUnitOfWork();
    }

    /**
     * Only tables with attempted rows are reported, and the counts are reset afterwards. For
     * example, with A active at 5 attempted rows and B ended at 0, only A's statistics are
     * returned, and B's context is destroyed and B is removed.
     */
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {
        List<SegmentFinalStatistics> listStats = new ArrayList<>();

        for (TableSql tableSql : m_mapActiveTables.values()) {
            SegmentFinalStatistics tableStats = tableSql.getTransactionStatistics();
            if (tableStats.getAttemptedRowCount() > 0)
                listStats.add(tableStats);
        }
        SegmentFinalStatistics[] finalStats = listStats.toArray(new SegmentFinalStatistics[0]);

        clearSegmentFinalStatistics();
        removeInactiveTables();

        return finalStats;
    }

    public void updateTaskForResync() {
        // Nothing to do
    }

    /**
     * Closes the prepared statements of active tables but keeps the map entries and named
     * contexts.
     */
    public void close() {
        m_mapTableLastExecutedRows.clear();

        for (TableSql tableSql : m_mapActiveTables.values())
            closeTable(tableSql);

        super.close();
    }

    @Override
    public void terminate() {
        // Each table is marked inactive after closing, so that removeInactiveTables destroys every
        // named context before the map is cleared.
        for (TableSql tableSql : m_mapActiveTables.values()) {
            closeTable(tableSql);
            tableSql.setTableActive(false);
        }

        removeInactiveTables();
        m_mapActiveTables.clear();

        m_mapTableLastExecutedRows.clear();

        super.terminate();
    }

    ////////////////////////////////////////////////////////////
    // Private methods
    ////////////////////////////////////////////////////////////

    private void setDefaultForBatching() {
        m_bDefaultBatching = m_applyMode.isDeleteOnTarget();
    }

    private void setDefaultStatementType() {
        m_bDefaultUnpreparedStmts = false;
    }

    private void executeBatchedRows(String sTableName) throws ApplyInterruptionException {
        // Finishes any pending batch for the table and reloads the rows executed by the driver.
        m_mapTableLastExecutedRows.remove(sTableName);

        // The previous component state is restored in finally even if finishing the batch throws.
        State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);
        try {
            m_sqlDriver.finishBatch(sTableName);
        } finally {
            m_applier.setComponentState(oldState);
        }
        // Runs only after finishBatch succeeds, so a failure leaves no executed rows recorded for
        // the table.
        retrieveLastExecutedRowsFromDriver(sTableName);
    }

    /**
     * The table must be in the active map, since its TableSql receives the counts.
     */
    private void retrieveLastExecutedRowsFromDriver(String sTableName) {
        ApplierRow[] lastExecutedRows = m_sqlDriver.getExecutedRows(sTableName);
        m_mapTableLastExecutedRows.put(sTableName, lastExecutedRows);

        TableSql tableSql = m_mapActiveTables.get(sTableName);
        for (ApplierRow lastExecutedRow : lastExecutedRows)
            tableSql.addRowToAppliedSkippedCounts(lastExecutedRow);
    }

    private void closeTable(TableSql tableSql) {
        // Clear out the cached data
        if (tableSql.isTableActive()) {
            tableSql.closeSqlPreparedStatement();
            tableSql.setSqlPreparedStatement(null);
        }
    }

    private void removeInactiveTables() {
        // Names are gathered first because removing map entries while iterating its values would
        // throw ConcurrentModificationException.
        List<String> listInactiveTables = new ArrayList<>();

        for (TableSql tableSql : m_mapActiveTables.values()) {
            if (!tableSql.isTableActive()) {
                String sTableName = tableSql.getTableName();

                m_sqlDriver.destroyNamedContext(sTableName);

                listInactiveTables.add(sTableName);
            }
        }

        for (String listInactiveTable : listInactiveTables) {
            m_mapActiveTables.remove(listInactiveTable);
        }
    }

    private boolean haveSegmentFinalStatistics() {
        for (TableSql table : m_mapActiveTables.values()) {
            SegmentFinalStatistics finalStats = table.getTransactionStatistics();
            if (finalStats.getAttemptedRowCount() > 0)
                return true;
        }
        return false;
    }

    private void clearSegmentFinalStatistics() {
        Collection<TableSql> collTables = m_mapActiveTables.values();
        for (TableSql tableSql : collTables)
            tableSql.resetTransactionStatistics();
    }

    /**
     * Reports that batched rows may be executed out of order.
     */
    public boolean canBatchedRowsBeExecutedOutOfOrder() {
        return true;
    }
}
