package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcStatement;
import norrabex.oe.applier.base.ApplyInterruptionException;

/**
 * Callbacks through which StmtExecutionMgr reports failed rows, exposes the running statement and
 * learns about batching. handleError may be called while row results are evaluated; any
 * executeUpdate calls it makes then are treated as nested and keep the current row list.
 */
public interface StmtExecutionMgrOwner
{
    /**
     * Process errors on an updated row or a failed Batch call.  This
     * may handle an exception or throw a new exception.
     * @param applierRow            Row being processed.
     * @throws ApplyInterruptionException   If there is an exception
     *                              caught and not ignored or a new exception
     *                              is to be thrown.
     */
    public abstract void handleError(SqlApplierRow applierRow)
    throws ApplyInterruptionException;
    
    
    /**
     * Set the statement which may execute.  This is either a prepared
     * statement or a direct statement; null when none is executing.
     * @param sqlExecutingStatement The statement which may
     *                              be executing. 
     */
    public void setExecutingStatement(GdbcStatement sqlExecutingStatement);
    
    /**
     * Can rows in a batch which came after a failed row be accepted as
     * processed?
     * @return  If rows may be processed after a failed row in the batch.
     */
    public boolean canBatchedRowsBeExecutedOutOfOrder();
    
    /**
     * Set whether or not that the StmtExecutionMgr thinks that batching is
     * recommended to be continued or not.  When errors are reported in
     * batches, the StmtExecutionMgr will indicate to the owner that future
     * rows should not be batched (it may change later to TRUE when batching
     * can be resumed).
     * @param bBatchingRecommended  Is batching to be allowed to continue?
     */
    public void setBatchingRecommended(boolean bBatchingRecommended);
}
