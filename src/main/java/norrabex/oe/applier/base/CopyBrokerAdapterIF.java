package norrabex.oe.applier.base;

import norrabex.data.DataRow;

/**
 * Interface that defines the core set of operations required to execute change transactions
 */
public interface CopyBrokerAdapterIF
{
    /**
     * Establish listener to handle errors encountered while applying data
     */
    public void setErrorHandler(ApplyErrorHandlerIF handler);

    /**
     * Open the broker by performing initialization of applier-specific components
     */
    public boolean open();

    /**
     * Initialize information for a sequential table apply for RowApply orders
     */
    public void beginTable(String sTableName);

    /**
     * Create applier-specific wrapper object for data row
     */
    public ApplierRow createApplierRow(DataRow dataRow) throws ApplyInterruptionException;

    /**
     * Apply data for a non-DDL order contained in a unit of work
     */
    public void applyRow(ApplierRow applierRow, BAExchangeArea baExchangeArea)
            throws ApplyInterruptionException;

    /**
     * Complete information for a sequential table apply for Row Apply orders
     */
    public void endTable(String sTableName, BAExchangeArea baExchangeArea)
            throws ApplyInterruptionException;

    /**
     * Retrieve array of all rows executed by applier during submitting of tasks
     */
    public ApplierRow[] getExecutedRows(String sTableName);

    /**
     * Commit the current Unit of Work to ensure all completed work is permanently applied to target
     */
    public void completeUnitOfWork(BAExchangeArea baExchangeArea) throws ApplyInterruptionException;

    /**
     * Abort the current Unit of Work (back-out tx) to remove any work already applied during the tx
     */
    public void backoutUnitOfWork(BAExchangeArea baExchangeArea)
            throws ApplyInterruptionException;

    /**
     * Provide array of summary information for SegmentFinalStatistics that have been completed
     */
    public SegmentFinalStatistics[] getSegmentFinalStatistics();

    /**
     * Perform shutdown of applier-specific components
     */
    public void close();

    /**
     * Ask broker to terminate immediately, asynchronously from other thread
     */
    public void terminate();

    /**
     * After re-replicate completes, update task info
     */
    public void updateTaskForResync();
}
