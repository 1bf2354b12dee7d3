package norrabex.oe.applier.base;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Pared down Apply Broker implementation specifically designed for Copy/Populate.
 */
public class CopyBroker implements ApplyErrorHandlerIF
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyBroker.class);

    /**
     * The metadata of target connection
     */
    private OmniServer m_tgtServer;

    /**
     * Error modes
     */
    private final ErrorMode m_errorMode;

    /**
     * Contains applier-specific handler and apply operations
     */
    private final CopyBrokerAdapterIF m_brokerAdapter;

    /**
     * Map of tables currently open for this broker
     */
    private final Map<String, CopyTable> m_mapCopyTables = new HashMap<String, CopyTable>();

    /**
     * Tracks the number of tables that have been activated
     */
    private int m_cntActivatedTables;

    /**
     * Exchange area shared with the broker adapter
     */
    private BAExchangeArea m_baExchangeArea = new BAExchangeArea();

    /**
     * Create broker instance
     *
     * @param target
     * @param errorMode
     *            Reference to the broker error mode
     * @param brokerAdapter
     *            Reference to the collaborator handling applier-specific functions
     */
    public CopyBroker(OmniServer target,
        Request request,
        ErrorMode errorMode,
        CopyBrokerAdapterIF brokerAdapter)
    {
        m_tgtServer = target;

        // Store supplied request properties: errorMode
        
        m_errorMode = errorMode;

        // Initialize internal broker components; brokerAdapter
        m_brokerAdapter = brokerAdapter;
        // The adapter routes the errors it catches to handleError on this broker.
        m_brokerAdapter.setErrorHandler(this);
    }

    /**
     * Perform initialization prior to starting apply; occurs once, at beginning of request
     *
     * @return
     */
    public boolean open()
    {
        return (m_brokerAdapter.open());
    }

    /**
     * Initialize information for a sequential table apply for RowApply orders
     *
     * @param copyTable
     * @throws ApplyInterruptionException
     */
    public void beginTable(CopyTable copyTable) throws ApplyInterruptionException
    {
        String sTablename = copyTable.getTableName();

        // Validate/initialize table-specific apply mechanisms/supporting data
        CopyTable oldTable = m_mapCopyTables.get(sTablename);
        // An earlier entry for the name is replaced only once it is no longer active. The exception
        // is raised if the table registered under the name is still active.
        if (oldTable != null && oldTable.isTableActive())
        {
            Object[] args =
            { sTablename };
            String sMsg = omniMessages.cbExistingCopyTable(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        m_mapCopyTables.put(sTablename, copyTable);
        // Each activation gets the next number, starting at 1, including a table begun again under
        // the same name.
        copyTable.setTableActive(++m_cntActivatedTables);

        // adapter specific
        m_brokerAdapter.beginTable(sTablename);
    }

    /**
     * Apply data for a non-DDL order contained in a unit of work
     *
     * @param dataRow
     * @throws ApplyInterruptionException
     */
    public void applyRow(DataRow dataRow) throws ApplyInterruptionException
    {
        // Cleared before every adapter call, so only a flag set by this call triggers segment
        // processing.
        m_baExchangeArea.reset();

        // Create applier-specific object to handle this dataRow
        ApplierRow applierRow = m_brokerAdapter.createApplierRow(dataRow);

        // Link row to its originating table and track it
        String sTableName = dataRow.getTableName();
        CopyTable copyTable = m_mapCopyTables.get(sTableName);
        // The row's table must have been begun. An unknown name yields null here. The row is
        // tracked even when the table is skipped, so it stays among the uncommitted rows without
        // being sent.
        copyTable.addRow(applierRow);

        // If table has not been skipped yet, then try to apply it
        if (!copyTable.isTableSkipped())
        {
            m_brokerAdapter.applyRow(applierRow, m_baExchangeArea);
            // Executed-row counts are updated before segments are committed; the same order
            // follows every adapter call.
            processExecutedRows(sTableName);
            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                processSegmentFinalStatistics();
            }
        }
    }

    /**
     * Complete information for a sequential table apply for Row Apply orders
     *
     * @param copyTable
     * @throws ApplyInterruptionException
     */
    public void endTable(CopyTable copyTable) throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        // Apply order-specific transformation to underlying data, update table status
        String sTableName = copyTable.getTableName();
        m_brokerAdapter.endTable(sTableName, m_baExchangeArea);
        processExecutedRows(sTableName);
        if (m_baExchangeArea.isFinalSegmentStatsAvailable())
        {
            processSegmentFinalStatistics();
        }
        // Marked inactive only after the table's last executed rows and segments are recorded. The
        // entry stays in the map.
        copyTable.setTableInactive();
    }

    /**
     * Commit the current Unit of Work to ensure all completed orders are permanently applied to target
     *
     * @throws ApplyInterruptionException
     */
    public void completeUnitOfWork() throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        // The finally block records executed rows and completed segments even when the commit
        // throws. Every table is scanned because a commit can cover rows of any open table.
        try
        {
            // Commit applied rows and complete transaction
            m_brokerAdapter.completeUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // Update counts for executed rows and commit completed segments
            for (CopyTable copyTable : m_mapCopyTables.values())
            {
                processExecutedRows(copyTable.getTableName());
            }
            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                processSegmentFinalStatistics();
            }
        }
    }

    /**
     * Abort the current Unit of Work (back-out tx) to remove any orders already applied to target during tx
     *
     * @throws ApplyInterruptionException
     */
    public void backoutUnitOfWork() throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        // Uncommitted rows stay tracked and are reset for reapply. Executed rows are not counted
        // here, but segments reported final are still committed.
        try
        {
            // Back out applied rows
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // Commit rows of completed segments
            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                processSegmentFinalStatistics();
            }

            // Reset applier table status
            prepareTablesForReapply();
        }
    }

    /**
     * Abort the current Unit of Work (back-out tx) to remove any orders already applied to target during tx
     *
     * @throws ApplyInterruptionException
     */
    public void backoutClearUnitOfWork() throws ApplyInterruptionException
    {
        m_baExchangeArea.reset();

        // Same adapter call as backoutUnitOfWork, but uncommitted rows are discarded instead of
        // kept for reapply.
        try
        {
            // Back out applied rows
            m_brokerAdapter.backoutUnitOfWork(m_baExchangeArea);
        }
        finally
        {
            // Commit rows of completed segments
            if (m_baExchangeArea.isFinalSegmentStatsAvailable())
            {
                processSegmentFinalStatistics();
            }

            // Remove uncommitted table rows
            clearTableRows();
        }
    }

    /**
     * Handle errors caught within broker adapter based on define error mode
     *
     * @param applyError
     */
    public void handleError(ApplyError applyError) throws ApplyInterruptionException
    {
        // Reused for each message built below.
        Object[] args = new Object[1];

        // Validate available and display message
        if (applyError == null)
        {
            String sMsg = omniMessages.missingApplyError(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        else
        {

            // Display applyError, if not done by applier
            if (LOG.isDebugEnabled())
            {
                args[0] = applyError.getDescription();
                LOG.logDebug(omniMessages.caughtHandleError(args));
            }

            if (!applyError.hasErrorMessageBeenDisplayed())
            {
                applyError.displayErrorMessage();
            }
        }

        // When shutting down on error, mark the error as shutdown to force request termination
        if (m_errorMode.isShutdownOnError())
        {
            // Marking the error here before throwing lets the request-level handler end the
            // request.
            applyError.setShutdownErrorMode();
        }

        // Throw higher level exception if error mode prevents continuation of this request
        // Or if supplied ApplyError indicates error requires shutting down
        if (applyError.requiresRequestLevelHandler() || m_errorMode.isShutdownOnError())
        {
            // Either condition ends broker-level handling, and the error leaves as
            // ApplyInterruptionException.
            throw new ApplyInterruptionException(applyError);
        }

        // Otherwise handle at broker level
        String sTableName = applyError.getObjectNameInError();
        CopyTable copyTable = m_mapCopyTables.get(sTableName);

        // Validate table currently active in broker
        if (null == copyTable)
        {
            args[0] = sTableName;
            String sMsg = omniMessages.cbErrorInactiveTable(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // If must skip rest of table based on error mode, do so here
        if (m_errorMode.isRollbackSkipOnError())
        {
            // Skip rest of table
            copyTable.setTableSkipped();

            // continue with the next unit of work
            applyError.setSkipUOWContinueNext(true);

            // With the table now marked skipped, later applyRow and reapply calls track its rows
            // but no longer send them. The error also asks to continue with the next unit of work.
            args[0] = sTableName;
            LOG.logError(omniMessages.skippingRestOfTable(args));
        }
        else if (m_errorMode.isSkipRowOnError())
        {
            // Skip only the row in error
            args[0] = sTableName;
            // Returning normally lets the adapter carry on with the remaining rows.
            LOG.logError(omniMessages.skippingSingleRow(args));
        }
        else
        {
            // Any error mode other than these two is rejected.
            String sMsg = omniMessages.invalidErrorMode(null);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }

        // For all other cases, simply return to caller
    }

    /**
     * Reapply any previously applied rows that have not yet been committed; order applied is table order and row index
     * in original file (i.e., unsorted)
     *
     * @throws ApplyInterruptionException
     */
    public void reapply() throws ApplyInterruptionException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.logDebug(omniMessages.reApplyingUnCommittedRows(null));
        }
        // Tables come in ascending table order, and rows come in their tracked index order.
        for (CopyTable copyTable : getReapplyTableList())
        {
            // The count and the row array are taken before the loop because addRow below re-tracks
            // each row in the same table.
            int cntApply = copyTable.getCountUncommittedRows();
            String sTableName = copyTable.getTableName();

            Object[] args =
            { cntApply, sTableName };
            LOG.logInfo(omniMessages.reApplyingRowsToTable(args));

            // Retrieve array of all uncommitted rows in table
            ApplierRow[] applierRows = copyTable.getUncommittedRows();
            for (int rowIdx = 0; rowIdx < cntApply; rowIdx++)
            {
                m_baExchangeArea.reset();

                // Move row into reapply state
                applierRows[rowIdx].setReapplyState();
                // Rows of a skipped table are re-added but not sent.
                copyTable.addRow(applierRows[rowIdx]);

                // If table has not been skipped yet, then try to apply it
                if (!copyTable.isTableSkipped())
                {
                    m_brokerAdapter.applyRow(applierRows[rowIdx], m_baExchangeArea);
                    processExecutedRows(sTableName);
                    if (m_baExchangeArea.isFinalSegmentStatsAvailable())
                    {
                        processSegmentFinalStatistics();
                    }
                }
            }
        }
        if (LOG.isDebugEnabled())
        {
            LOG.logDebug(omniMessages.reApplyingComplete(null));
        }
    }

    /**
     * Close the broker; occurs once, at end of request
     */
    public void close()
    {
        m_brokerAdapter.close();
    }

    /**
     * Ask broker to terminate immediately, asynchronously from other thread; occurs once, at end of request
     */
    public void terminateBroker()
    {
        m_brokerAdapter.terminate();
    }

    /**
     * Update row counts based on executed rows passed back from broker adapter
     *
     * @param sTableName
     */
    private void processExecutedRows(String sTableName)
    {
        ApplierRow[] executedRows = m_brokerAdapter.getExecutedRows(sTableName);

        // For all rows that were sent to apply layer, update status accordingly
        CopyTable copyTable = m_mapCopyTables.get(sTableName);
        // A null array means nothing was executed for the table.
        for (int rowIdx = 0; executedRows != null && rowIdx < executedRows.length; rowIdx++)
        {
            // Update apply/skip statistics
            if (executedRows[rowIdx].wasApplied())
            {
                copyTable.incrementRowApplied(executedRows[rowIdx].getDataRow());
            }
            else
            {
                copyTable.incrementRowSkipped(executedRows[rowIdx].getDataRow());
            }
        }
    }

    /**
     * Process segment row counts for those segments requested by adapter; supplied by applier
     */
    private void processSegmentFinalStatistics()
    {
        SegmentFinalStatistics[] finalStats = m_brokerAdapter.getSegmentFinalStatistics();
        for (int segIdx = 0; finalStats != null && segIdx < finalStats.length; segIdx++)
        {
            // Retrieve summary data for this completed segment
            String sTableName = finalStats[segIdx].getSegmentId();
            CopyTable copyTable = m_mapCopyTables.get(sTableName);
            copyTable.commitSegmentOfRows(finalStats[segIdx]);
        }
    }

    /**
     * For each table process any pending/uncommitted rows; used on rollback of unit of work
     */
    private void clearTableRows()
    {
        for (CopyTable copyTable : m_mapCopyTables.values())
        {
            int cntCleared = copyTable.getCountUncommittedRows();
            // Tables with nothing uncommitted are passed over, avoiding the call and the log line.
            if (0 == cntCleared)
            {
                continue;
            }

            // Remove any rows that have not yet been committed
            copyTable.removeUncommittedRows();

            // Build display for pending rows, if needed
            if (LOG.isDebugEnabled())
            {
                Object[] args =
                { cntCleared, copyTable.getTableName() };
                LOG.logDebug(omniMessages.clearingCacheCopyRows(args));
            }
        }
    }

    /**
     * Reset broker state prior to re-executing applies on rollback of a unit of work; simply reset uncommitted rows
     */
    protected void prepareTablesForReapply()
    {
        for (CopyTable copyTable : m_mapCopyTables.values())
        {
            // Unlike clearTableRows, rows are reset rather than removed, so reapply can send them
            // again.
            int cntCleared = copyTable.getCountUncommittedRows();
            if (0 == cntCleared)
            {
                continue;
            }

            // Reset uncommitted rows
            copyTable.rollbackUncommittedRows();

            // Build display for pending rows, if needed
            if (LOG.isDebugEnabled())
            {
                Object[] args =
                { cntCleared, copyTable.getTableName() };
                LOG.logDebug(omniMessages.reSettingCacheCopyRows(args));
            }
        }
    }

    /**
     * Select tables with uncommitted rows for reapply, sorted by table order
     *
     * @return
     */
    private Collection<CopyTable> getReapplyTableList()
    {
        TreeMap<Integer, CopyTable> activeTables = new TreeMap<Integer, CopyTable>();
        for (CopyTable copyTable : m_mapCopyTables.values())
        {
            if (copyTable.getCountUncommittedRows() > 0)
            {
                Integer iTableOrder = copyTable.getTableOrder();
                // Tables sharing an order value overwrite each other here, and only the last one
                // seen is reapplied, so orders must be distinct.
                activeTables.put(iTableOrder, copyTable);
            }
        }

        return activeTables.values();
    }

    public void updateTaskForResync()
    {
        m_brokerAdapter.updateTaskForResync();
    }

}
