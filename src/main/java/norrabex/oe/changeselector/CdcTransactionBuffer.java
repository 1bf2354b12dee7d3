package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * This class represents an in-memory buffer of CdcTransaction objects waiting
 * to be saved to the rp_trans table.
 */
public final class CdcTransactionBuffer implements CdcConstants
{

    /** Shared logger instance. */
    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(CdcTransactionBuffer.class);

    /** Total rows for all completed current trasactions. */
    private int m_nTotalRows;

    /** Total transaction not yet saved to rp_trans table. */
    private int m_nCompleteTranactions;

    /** Transactions not yet saved to rp_trans. */
    private ArrayList<CdcTransaction> m_arrlCdcTransaction = new ArrayList<CdcTransaction>(
            100);

    /** current transaction. */
    private CdcTransaction m_curTransaction = null;

    /** used for saving replication details for this table. */
    private GdbcPreparedStatement m_InsertRpTrans = null;

    /** connection to database. */
    private GdbcConnection m_conn;

    /** Statement execution wrapper class. */
    private StatementExecutor m_stmtExecutor;

    /** Used for updating restart table using mirror info. */
    private MssRestartTable m_RestartTable;

    /** owner of metabase tables. */
    private final String m_sMetabaseOwner;

    /**
     * Constructs the CdcTransactionBuffer object.
     * 
     * @param conn
     *            connection to database
     * @param stmtExecutor
     *            used for commit and rollback.
     * @param restartTable
     *            used for updating after transaction buffer is saved to
     *            rp_trans table
     * @param sMetabaseOwner
     *            - Owner of Metabase tables
     */
    public CdcTransactionBuffer(GdbcConnection conn,
            StatementExecutor stmtExecutor, MssRestartTable restartTable,
            String sMetabaseOwner)
    {
        m_conn = conn;
        m_stmtExecutor = stmtExecutor;
        m_RestartTable = restartTable;
        m_sMetabaseOwner = sMetabaseOwner;
    }

    /**
     * Add a transaction to m_arrlCdcTransaction ArrayList
     * 
     * @param cdcTransaction
     *            the CdcTransaction that changed
     */
    public void addTransaction(CdcTransaction cdcTransaction)
    {
        // List order is the order in which saveToRpTrans writes transactions. The last one added
        // is the one completeTransaction marks.
        m_arrlCdcTransaction.add(cdcTransaction);
        // remember the transaction that completeTransaction will mark
        m_curTransaction = cdcTransaction;
    }

    /**
     * Remove specified transaction from m_arrlCdcTransaction ArrayList
     * 
     * @param cdcTransaction
     *            the CdcTransaction that changed
     */
    public void remove(CdcTransaction cdcTransaction)
    {
        // CdcTransaction does not override equals, so this removes that exact object. The row and
        // completion counters are not adjusted.
        m_arrlCdcTransaction.remove(cdcTransaction);
    }

    /**
     * Get a CdcTransaction from the current array list of CdcTransaction
     * objects
     * 
     * @param Start_Lsn
     *            the start LSN to uniquely identify the current transaction
     * @return the CdcTransaction that matches the start lsn of the current row,
     *         or null if transaction not found
     */
    public CdcTransaction getTransaction(byte[] Start_Lsn)
    {
        CdcTransaction foundTransaction = null;
        boolean bFound = false;
        Iterator<CdcTransaction> iter = m_arrlCdcTransaction.iterator();
        // This is a linear scan that compares LSN contents with Arrays.equals. The first match is
        // returned, or null if nothing matches or the list is empty.
        while ((iter.hasNext()) && (bFound == false))
        {
            CdcTransaction curTransaction = iter.next();
            if (Arrays.equals(Start_Lsn, curTransaction.getStartLsn()))
            {
                bFound = true;
                foundTransaction = curTransaction;
            }
        }
        return foundTransaction;
    }

    /**
     * Mark current transaction as complete.
     * 
     * @param sDatabaseName
     *            the database that holds the mirrro tables
     * @throws GdbcSqlException
     */
    public void completeTransaction(String sDatabaseName)
            throws GdbcSqlException
    {
        // addTransaction must be called first, or m_curTransaction is null and this throws. Each
        // call adds to both counters, so call it once per transaction.
        m_curTransaction.setTranComplete();
        m_nCompleteTranactions++;
        m_nTotalRows = m_nTotalRows + m_curTransaction.getTotalRowCount();

        // flush once enough rows or transactions are pending
        if (m_nTotalRows >= 10000L
                || m_nCompleteTranactions >= 100L)
        {
            saveToRpTrans(sDatabaseName);
        }
    }

    /**
     * This method is used to drain the list of completed transactions to the
     * metabase, update the restart table with the last saved transaction and
     * commit.
     */
    public void saveToRpTrans(String sDatabaseName) throws GdbcSqlException
    {
        int nTotalSaved = 0;
        byte[] barLastStartLsn = null;
        long lLastTranId = 0;
        String sCommitTimestamp = null;

        // The insert statement is prepared on the first save and reused until terminate closes it.
        if (m_InsertRpTrans == null)
        {
            String insrt = "INSERT INTO "
                    + m_sMetabaseOwner
                    + ".rp_trans "
                    + "(rp_m_tran_id,rp_m_dbid,rp_request_id,rp_t_tstamp,rp_c_tstamp,rp_t_sstamp,rp_num_recs,rp_table_list,rp_start_lsn) "
                    + " values (?,?,?,?,?,?,?,?,?)";
            m_InsertRpTrans = m_conn.createPreparedStatement(insrt, GdbcStatement.SQL_INSERT);
        }

        Iterator<CdcTransaction> iter = m_arrlCdcTransaction.iterator();
        while (iter.hasNext())
        {
            CdcTransaction curTransaction = iter.next();

            // Transactions that are still open stay in the buffer for a later save. Only complete
            // ones are written, counted off and removed.
            if (curTransaction.isTranComplete())
            {
                curTransaction.saveToRpTrans(m_InsertRpTrans);
                // keep track of the last saved transaction for the restart
                // table
                barLastStartLsn = curTransaction.getStartLsn();
                lLastTranId = curTransaction.getTranId();
                sCommitTimestamp = curTransaction.getCommitTimeStamp();

                // update our counters, and destroy the transaction now that its
                // processed
                nTotalSaved++;
                m_nTotalRows = m_nTotalRows - curTransaction.getTotalRowCount();
                m_nCompleteTranactions--;
                curTransaction.destroy();
                // Removing through the iterator avoids a ConcurrentModificationException from the
                // loop.
                iter.remove();
            }
        }

        // The restart table gets the last transaction saved in list order. This is skipped when
        // nothing was saved, but the commit below still runs.
        if (nTotalSaved > 0)
        {
            // update the restart table with the last transaction saved
            m_RestartTable.updateRestartInfo(barLastStartLsn, sDatabaseName,
                    lLastTranId, sCommitTimestamp);
        }
        m_stmtExecutor.doCommit(m_conn);
    }

    /**
     * Called when CdcChangeSelector shuts down. This method will reset
     * CdcTransationBuffer for reuse and deallocate any held resources.
     */
    public void terminate()
    {
        try
        {
            m_nTotalRows = 0;
            m_nCompleteTranactions = 0;
            m_curTransaction = null;

            if (m_arrlCdcTransaction != null)
            {
                m_arrlCdcTransaction.clear();
            }
            // The field is cleared before closing, so the next save prepares a fresh statement
            // even if close throws.
            GdbcPreparedStatement stmt = m_InsertRpTrans;
            m_InsertRpTrans = null;

            if (stmt != null)
            {
                stmt.close();
            }
            // Rollback discards rp_trans inserts that were never committed. If close throws, the
            // rollback is skipped, because both exceptions are swallowed by the same catch.
            m_stmtExecutor.doRollBack(m_conn);
        }
        catch (GdbcSqlException e)
        {
            // ignored during shutdown
        }
    }
}
