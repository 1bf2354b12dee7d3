/*
 * Declares the target-side operations a change broker delegates to: open and close, transaction
 * and row apply, unit-of-work commit and backout, keep-alive and resync file handling.
 */
package norrabex.oe.applier.base;

import norrabex.data.DataRow;

public interface ChangeBrokerAdapterIF
{
    public void setErrorHandler(ApplyErrorHandlerIF errorHandler);

    public boolean open();

    public void beginTransaction(String tranId, ChangeApplyMode applyMode);

    public ApplierRow createApplierRow(DataRow dataRow) throws ApplyInterruptionException;

    public void applyRow(ApplierRow applierRow, BAExchangeArea exchangeArea)
            throws ApplyInterruptionException;

    public void endTransaction(String tranId, BAExchangeArea exchangeArea)
            throws ApplyInterruptionException;

    /**
     * ChangeBroker reads this after each apply, end, commit or backout call, even when that call
     * throws, and treats a null result as no rows.
     */
    public ApplierRow[] getExecutedRows();

    public void completeUnitOfWork(BAExchangeArea exchangeArea) throws ApplyInterruptionException;

    public void executeKeepAlive() throws ApplyInterruptionException;

    public void backoutUnitOfWork(BAExchangeArea exchangeArea) throws ApplyInterruptionException;

    /**
     * Each returned entry's segment id must equal the current transaction id, or ChangeBroker
     * throws IllegalStateException; a null result is accepted as no statistics.
     */
    public SegmentFinalStatistics[] getSegmentFinalStatistics();

    public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException;

    public void close();

    public void closeFilesForResync();

    public void openFilesForResync();

    public void terminate();

    public void updateTaskForResync();
}
