package norrabex.oe.applier.sql;

import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlKeyLock;

/**
 * Base for SQL key lockers. Subclasses decide how shadow rows are handled. This class locks and
 * unlocks base table rows and turns SqlException into apply errors.
 */
abstract class SqlKeyLocker implements DistributionKeyLocker {
	
    protected final OmniServer m_server;
    
    protected SqlKeyLocker(OmniServer server) {
        m_server = server;
    }
    @Override
    public abstract boolean locksShadowRows();
    @Override
    public abstract boolean acquiresTargetShadowRow();
    @Override
    public abstract boolean areDupKeysOnShadowExpected();

    @Override
    public abstract void lockAll(ProtectedRow protRow, ProtectedKey[] protKeys, SqlConnection sqlConn)
           throws ApplyInterruptionException;
    
    @Override
    public abstract void unlockAll(ProtectedRow protRow, ProtectedKey[] protKeys)
            throws ApplyInterruptionException;
    
    @Override
    public void unlockAll(ProtectedRow protRow, ProtectedKey protKey)
            throws ApplyInterruptionException {
        
        // The single-key form wraps the key and uses the array form.
        unlockAll(protRow, new ProtectedKey[] { protKey });
    } 
    
    @Override
    public void unlockBaseRow(ProtectedRow protRow, ProtectedKey protKey)
        throws ApplyInterruptionException {
    
        // Only a key holding its table row lock is unlocked. Unlike unlockAllBaseRows, a failure
        // here throws at once.
        if (protKey.isTableRowLocked()) {
            SqlApplyError applyError = unlockRow(protRow, protKey.getTableRowLock());
            if (applyError != null) {
                throw new ApplyInterruptionException(applyError);
            }
        }
    }
    
    @Override
    public abstract void unlockShadowRow(ProtectedRow protRow, ProtectedKey protKey)
            throws ApplyInterruptionException;
    
    /**
     * This method attempts to unlock the base rows of all keys.  If an error occurs,
     * it will report the error but will not attempt to rollback, and continues with
     * the remaining keys.
     * 
     * @param protRow contains the original applier row that came in.
     * @param protKeys the keys whose locked rows are to be unlocked.
     * @return the error to report, preferring a lost connection; otherwise null.
     */
    protected SqlApplyError unlockAllBaseRows(ProtectedRow protRow,ProtectedKey protKeys[]) {
         
        SqlApplyError applyError = null;
        // Keeps going after a failure so every held lock gets an unlock attempt. An empty array
        // returns null.
        for (int keyIdx = 0; keyIdx < protKeys.length; keyIdx++) {
            ProtectedKey protKey = protKeys[keyIdx];
            if (protKey.isTableRowLocked()) {
                SqlApplyError currError = unlockRow(protRow, protKey.getTableRowLock());
                applyError = handleError(applyError, currError);
            }
        }
        return applyError;
    }
    
    /**
     * This method requests a lock on a row.
     * 
     */
    protected boolean lockRow(ProtectedRow protRow, ProtectedKey protKey, SqlKeyLock rowLock)
          throws ApplyInterruptionException {

        boolean bLocked = false;
        boolean bError = true;
        try {
            // A false result is passed back as "not locked" and is not treated as an error.
            bLocked = rowLock.lock();
            bError = false;
            
        } catch (SqlException e) {
            String sMsg = e.getMessage();
            // Database errors keep the failing statement. Timeouts carry only the message. Any
            // other SqlException becomes an unchecked ApplierRuntimeException.
            if (e.isGdbcException()) {
                ApplyError applyError
                    = new SqlApplyError(e.getGdbcException(), e.getGdbcStatement(), protRow);
                applyError.setObjectNameInError(protRow.getOwnerName());
                throw new ApplyInterruptionException(applyError);
                
            } else  if (e.isTimeout()) {
                ApplyError applyError
                    = new SqlApplyError(protRow, sMsg, 9);
                applyError.setObjectNameInError(protRow.getOwnerName());
                throw new ApplyInterruptionException(applyError);

            } else {
                throw new ApplierRuntimeException(sMsg);
            }
      }
      return bLocked;
    }
    
    protected SqlApplyError unlockRow(ProtectedRow protRow, KeyLock rowLock) {
        
        SqlApplyError applyError = null;
        try {
            // Unlocking a lock that is not held does nothing. Errors are returned, not thrown, so
            // callers can continue with other rows.
            if (rowLock.isLocked()) {
                rowLock.unlock();
            }
        } catch (SqlException e) {
            applyError =
               new SqlApplyError(e.getGdbcException(), e.getGdbcStatement(), protRow);
            applyError.setObjectNameInError(protRow.getOwnerName());
        }
        return applyError;
    }

    /**
     * Every error is displayed, but only one is kept. The first error wins unless a later one is a
     * lost connection. Example: a failed unlock followed by two lost connections reports the first
     * lost connection.
     */
    protected SqlApplyError handleError(SqlApplyError priorError, SqlApplyError currError) {
        if (currError != null) {
            // unlock failed, but we're going to attempt to continue to
            // try to unlock other rows.
            currError.displayErrorMessage();
            if (priorError == null) {
                // first error seen; save it for an eventual throw
                priorError = currError;
            } else if (!priorError.isDatabaseConnectionLost() && currError.isDatabaseConnectionLost()) {
                // a lost connection takes precedence in what is reported.
                priorError = currError;
            }
        }
        return priorError;
    }
}
