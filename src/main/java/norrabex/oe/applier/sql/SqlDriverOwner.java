package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcStatement;
import norrabex.oe.applier.base.ApplyInterruptionException;

/**
 * Callbacks from a SqlDriver to its owner for error handling and for
 * tracking the statement in execution.
 *
 */
public interface SqlDriverOwner {

    /**
     * Implemented by the component that owns a SqlDriver. It receives the driver's
     * StmtExecutionMgrOwner callbacks unchanged.
     */
    public void handleError(SqlApplierRow applierRow)
        throws ApplyInterruptionException;

    public void setExecutingStatement(GdbcStatement gdbcStmt);

    public boolean canBatchedRowsBeExecutedOutOfOrder();
}
