package norrabex.oe;

import java.util.HashMap;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;

/**
 * Writes progress by setting rp_processed in the source's rp_data rows for this meter's request.
 * There is one instance per key from getKey(server, request), and the factory shares it.
 */
public class PostgresRetrieveProgressMeter extends RetrieveProgressMeter {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresRetrieveProgressMeter.class);

    /** RA replication table data accessor  */
    private PostgresRpDataTable m_rpDataTable;

    private OmniServer m_sourceServer = null;

    // Map the key to the pmeter for a req srv db and request.
    static HashMap<String, PostgresRetrieveProgressMeter> m_mapPostgresRetrieveProgressMeters = new HashMap<String, PostgresRetrieveProgressMeter>(10);

    /** Construct a sub-class specific subclass instance */
    private PostgresRetrieveProgressMeter (OmniServer srcServer, Request request) {
        super(srcServer, request);
        m_sourceServer = srcServer;
    }

    /** Factory method. Instantiate the RetrieveProgressMeter subclass
     * instance keyed by <code>RetrieveProgressMeter.getKey(...)</code>.
     * If an instance has already been instantiated for this key,
     * then reuse it.
     * @param srcServer the source server for a subscription.
     * @param req the Request for the Subscription.
     * @return  the instantiated subclass instance.  */
    static RetrieveProgressMeter createInstance(OmniServer srcServer, Request req){
        String sKey = getKey(srcServer, req) ;
        PostgresRetrieveProgressMeter retrProgressMeter = null ;
        // Locking the base-class map guards both maps together. Both maps then hold the same
        // instance for a key, and concurrent callers with the same key get one meter.
        synchronized (m_mapRetrieveProgressMeters) {
            retrProgressMeter = m_mapPostgresRetrieveProgressMeters.get(sKey) ;
            if (retrProgressMeter == null) {
                retrProgressMeter = new PostgresRetrieveProgressMeter(srcServer, req) ;
                m_mapPostgresRetrieveProgressMeters.put(sKey, retrProgressMeter) ;
                m_mapRetrieveProgressMeters.put(sKey, retrProgressMeter) ;
            }
        }
        return retrProgressMeter ;
    }

    /** Do any necessary database initialization.
     * @param dbmsConn Admin connection to the metabase to which we will
     * write the progress info.
     * @param callingComponent the thread that is calling init. */
    @Override
    void init(GdbcConnection dbmsConn, OeComponentIF callingComponent) throws GdbcSqlException {
        super.init(dbmsConn, callingComponent) ;
    }

    /** Write an update of the progress  in terms of the
     * transactions processed in rp data  table.
     * The transactions committed at the source db have already been read,
     * so we just need to update the RP_PROCESSED field to 1 in the
     * source dbms rp data table.
     * @param dbmsConn the dbms connection that this meter
     * writes to.
     * @param callingComponent the thread that is calling updateProcessedTransactions. */
    @Override
    void updateProcessedTransactions(GdbcConnection dbmsConn, OeComponentIF callingComponent)
            throws GdbcSqlException {
        // Holding the reset lock keeps reset() from clearing the status between taking the
        // snapshot and saving it.
        synchronized (m_objResetLock) {
            // Snapshot the transactions processed so far
            Transaction[] arProcessedTrans = m_tranStatus.getListSnapshot();
            // With nothing processed, no accessor is created and the connection is not touched.
            if (arProcessedTrans.length == 0) {
                return;
            }

            updateRpData(dbmsConn, arProcessedTrans, 1, callingComponent) ;
            // This runs only if updateRpData returns normally. If it throws, the snapshot is not
            // saved.
            m_tranStatus.saveProcessedTransactions(arProcessedTrans);
        }
    }

    /** Remove processed transactions from the transaction status.  */
    @Override
    void removeProcessedTransactions(){
        m_tranStatus.removeProcessedTransactions() ;
    }
    private void updateRpData(GdbcConnection dbmsConn, Transaction[] arTrans, int nProcessed, OeComponentIF callingComponent)
            throws GdbcSqlException {
        int nCount = (arTrans == null) ? 0 : arTrans.length;
        boolean bExecuteBatch = false;

        if (nCount == 0) {
            return;
        }

        // The owner is read again on each call. Without metabase info, the owner already held by
        // the meter stays in use.
        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        if(metaInfo != null) {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }
        // A new accessor is built on every call, so its statements are prepared again against
        // dbmsConn each time.
        if (m_rpDataTable != null) {
            try {
                m_rpDataTable.reset() ;
            } catch (GdbcSqlException e) {
                // ignored; the previous accessor is replaced regardless
            }
        }
        m_rpDataTable = PostgresRpDataTable.createInstance(dbmsConn,
                m_sFullyQualifiedMetabaseOwner,
                callingComponent);

        LOG.logInfo("Setting RP_PROCESSED for " + nCount + " transactions to " + nProcessed);
        for (int i=0; i < nCount; i++) {
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug("Setting RP_PROCESSED to " + nProcessed
                        + " for transaction " + arTrans[i].getTranId());
            }
            // Tran ids must be decimal numbers in long range, or Long.parseLong throws
            // NumberFormatException. The SQL always sets rp_processed to 1, so nProcessed only
            // changes the log text. Each full batch of 100 is executed and committed inside
            // updateRpProcessed.
            m_rpDataTable.updateRpProcessed(Long.parseLong(arTrans[i].getTranId()), m_nRequestId);
            bExecuteBatch = true;
        }
        // Only the last partial batch waits for this call. When shutdown is set it is left
        // unexecuted, while earlier full batches are already committed.
        if (bExecuteBatch && !callingComponent.isComponentShutdownSet()) {
            m_rpDataTable.executeUpdateRpProcessedTransactionBatch();
        }
    }

    @Override
    void reset(){
        try {
            if (m_rpDataTable != null) {
                m_rpDataTable.reset() ;
            }
        } catch (GdbcSqlException e) {
            // ignored; the transaction status is reset regardless
        }
        // This takes the same lock as updateProcessedTransactions, so a reset never falls between
        // a snapshot and its save.
        synchronized (m_objResetLock) {
            m_tranStatus.reset() ;
        }
    }
}
