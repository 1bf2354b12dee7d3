/*
 * Persists the apply high watermark and per-transaction outcome rows in a SQL table keyed by
 * transaction id, source server id and request number, using the GDBC connection handed over by
 * setSqlApplyConnection. getTransactions reads every row for this source and request back into the
 * base meter's watermark fields, and into lists of applied, errored and partial transactions used
 * to decide where a restart begins. The protected insert, update and delete methods write the rows
 * the HwmMeter base class asks for, reusing lazily prepared statements until close() releases
 * them. Each statement execution switches the owning component to a DBMS-wait state and restores
 * the previous state in a finally block. Inserts and watermark updates for an applied transaction
 * recover from a duplicate key by deleting that transaction's errored row (applied = 2) and
 * retrying once.
 */
package norrabex.oe.applier.sql;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.HwmMeter;
import norrabex.oe.applier.base.PersistentHwmMeter;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class maintains the High Watermark for the Apply in the trans_hwm table.  In addition, it also keeps
 * rows for applied, errored and partial transactions of the source server and request.
 * 
 * The applied column of the trans_hwm table holds: -1 = applied HWM transaction, -2 = errored HWM transaction,
 * 1 = applied transaction, 2 = errored transaction, 3 = partial transaction.
 */
public final class SqlHwmMeter extends HwmMeter {

    /**
     * Message catalog that builds the localized log lines and exception texts used throughout.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Logger for this class
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlHwmMeter.class);
    
    /**
     * Bare table name; the constructor prefixes it with the target metabase's quoted owner when
     * one is available.
     */
    private static final String HWM_TABLENAME = "trans_hwm";
    
    /**
     * Set by setSqlApplyConnection; flush commits through its SQL connection, so when commits are
     * required that setter must run before flush.
     */
    private SqlApplyConnection m_sqlApplyConn;

    /**
     * 
     * This attribute tells whether flush() has to commit the current connection.
     */
    private final boolean m_bRequiresCommits;
    
    /**
     * 
     * This attribute is used to track which component owns this meter object and is used to update the state
     * for the right context when this component does work that must be tracked.
     */
    private final OeComponentIF m_owningComponent;
    
    /**
     * Cached from the apply connection; every statement in this class is created on it, so it must
     * be set before any read or write.
     */
    private GdbcConnection m_gdbcConn = null;
    
    /**
     * Name used in all SQL text and messages: a quoted owner O gives O.trans_hwm, otherwise plain
     * trans_hwm.
     */
    private String m_sHWMTablename;

    /**
     * Used by this object to insert rows into the trans_hwm table.
     */
    private GdbcPreparedStatement m_gdbcInsertStmt = null;

    /**
     * Used by this object to update transaction rows in the trans_hwm table.
     */
    private GdbcPreparedStatement m_gdbcUpdateStmt = null;

    /**
     * Used by this object to update rows in the trans_hwm table for the watermark transaction row.
     */
    private GdbcPreparedStatement m_gdbcUpdateHwmStmt = null;

    /**
     * Used by this object to remove applied rows older than the watermark from the trans_hwm table.
     */
    private GdbcPreparedStatement m_gdbcDeleteHwmStmt = null;
    
    /**
     * 
     * Constructor with parameters
     * 
     * @param tgtServer
     * @param nSrcServerId
     * @param request
     * @param bRequiresCommits
     * @param owningComponent
     */
    public SqlHwmMeter(OmniServer tgtServer, int nSrcServerId, Request request, boolean bRequiresCommits, OeComponentIF owningComponent)
    {
        // m_tgtServer, read just below, and the source id and request used in every WHERE clause,
        // are available only after the base constructor has run.
        super(tgtServer, nSrcServerId, request);
        
        m_bRequiresCommits = bRequiresCommits;
        m_owningComponent = owningComponent;
        
        // If there is no metabase info, or it has no quoted owner, the table name stays
        // unqualified.
        MetabaseInfo metaInfo = m_tgtServer.getMetabaseInfo();
        String sFullyQualifiedOwner = null;
        m_sHWMTablename = HWM_TABLENAME;
        if (metaInfo != null) {
            sFullyQualifiedOwner = metaInfo.getQuotedOwner();
            if (sFullyQualifiedOwner != null) {
                m_sHWMTablename = sFullyQualifiedOwner + "." + HWM_TABLENAME;
            }
        }
    }
    
    /**
     * 
     * Creates a duplicate copy of this HwmMeter object.
     * 
     * @see norrabex.oe.applier.base.HwmMeter#copy()
     */
    @Override
    public PersistentHwmMeter copy()
    {
        // Building through the constructor sets the final fields and the qualified table name; the
        // base watermark state and counters are then copied field by field.
        SqlHwmMeter copy = new SqlHwmMeter(m_tgtServer, m_nSrcServerId, m_request, m_bRequiresCommits, m_owningComponent);
        
        copy.m_bHwmAppliedTrans = m_bHwmAppliedTrans;
        copy.m_bTranLastUpdateApplied = m_bTranLastUpdateApplied;
        copy.m_cntAppliedTransWithHwmTs = m_cntAppliedTransWithHwmTs;

        // The connection and prepared statements are shared by reference, so close() on either
        // meter closes statements the other still holds; each lazy-creation check tests isOpen(),
        // so the other meter then prepares new statements on its next use.
        copy.m_gdbcConn = m_gdbcConn;
        copy.m_gdbcDeleteHwmStmt = m_gdbcDeleteHwmStmt;
        copy.m_gdbcInsertStmt = m_gdbcInsertStmt;
        copy.m_gdbcUpdateHwmStmt = m_gdbcUpdateHwmStmt;
        copy.m_gdbcUpdateStmt = m_gdbcUpdateStmt;
        copy.m_hwmTransaction = m_hwmTransaction;
        
        copy.m_nCntRowsDeletedLastStmt = m_nCntRowsDeletedLastStmt;
        copy.m_nHwmErrorTransactionSeqno = m_nHwmErrorTransactionSeqno;
        copy.m_nSeqnoLastUpdated = m_nSeqnoLastUpdated;
        
        copy.m_sHWMTablename = m_sHWMTablename;
        copy.m_sHwmTimestamp = m_sHwmTimestamp;
        
        copy.m_sqlApplyConn = m_sqlApplyConn;
        copy.m_tranLastUpdated = m_tranLastUpdated;

        return copy;
    }

    /**
     * Used to update this object with the proper reference to the ApplyConnection object being used.
     * @param sqlApplyConn
     */
    public void setSqlApplyConnection(SqlApplyConnection sqlApplyConn)
    {
        // Prepared statements are created on whatever connection is cached here, so this call must
        // precede getTransactions and every row write.
        m_sqlApplyConn = sqlApplyConn;
        m_gdbcConn = m_sqlApplyConn.getSqlConnection().getGdbcConnection();
    }

    /* 
     * @return Object[]           Return an array of objects containing the following:
     * <pre>
     * [0] = m_hwmTransaction (Transaction)
     * [1] = m_nHwmErrorTransactionSeqno (Integer)
     * [2] = m_bHwmAppliedTrans (Boolean)
     * [3] = m_sHwmTimestamp (String)
     * [4] = ArrayList of Transactions in the trans_hwm table that are flagged as applied transactions.
     * [5] = ArrayList of Transactions in the trans_hwm table that are flagged as errored transactions.
     * [6] = ArrayList of Integer objects containing the tran_seqno values for the errored transactions
     *          in ArrayList element 5 (this is stored by position).
     * [7] = Partial tran (Transaction)
     * [8] = partial transaction seqno (Integer) 
     * </pre>
     * 
     * This method will return a copy of the information that is stored in the underlying repository that is
     * used to determine where reapply processing should start from.
     * @see norrabex.oe.applier.base.HwmMeter#getTransactions()
     */

    @Override
    public Object[] getTransactions() throws ApplyInterruptionException
    {
        initial();

        GdbcResultSet gdbcRs = null;
        GdbcStatement gdbcStmt = null;
        
        // New lists on every call; when no row has applied = 3 the partial transaction stays null
        // and its seqno stays 0.
        ArrayList<Transaction> listApplied = new ArrayList<Transaction>();
        ArrayList<Transaction> listErrored = new ArrayList<Transaction>();
        ArrayList<Integer> listErrorSeqno = new ArrayList<Integer>();
        Transaction tranPartial = null;
        int nPartialSeqno = 0;

        // Rows come back ordered by tstamp and then tran_id; the binary search in
        // handleDuplicateHwm needs each list sorted in Transaction's natural ordering.
        String sQuery = "select tran_id, applied, tstamp, tran_seqno from " + m_sHWMTablename + " where src_id = " +
                        m_nSrcServerId + " and req_id = " + m_request.getRequestNumber() + " order by tstamp, tran_id";

        if (OmniLogger.isSqlDebugLogging()) {
            Object[] args = { sQuery };
            LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
        }
        
        // The previous state is kept so the finally block can restore it whether the query
        // succeeds or throws.
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);
        try {
            gdbcStmt = m_gdbcConn.createStatement();
            gdbcStmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
            gdbcRs = gdbcStmt.executeQuery();
            while (gdbcRs.next()) {
                
                String sTranId = gdbcRs.getCharacter(1);
                int nApplied = gdbcRs.getInt(2);
                String sTimestamp = gdbcRs.getCharacter(3);
                // tran_seqno is read as text and parsed below; a value that isn't an integer
                // throws NumberFormatException, which the GdbcSqlException handler does not catch,
                // though the finally block still closes the result set and statement.
                String sSeqno = gdbcRs.getCharacter(4);
    
                if (OmniLogger.isSqlDebugLogging()) {
                    Object[] args = {sTranId, (long) nApplied, sTimestamp, sSeqno };
                    LOG.logSqlDebug(omniMessages.hwmRowContents(args));
                }
                
                Transaction tran = new Transaction(sTranId, m_nSrcServerId, sTimestamp);
                int nSeqno = Integer.parseInt(sSeqno);
    
                // Codes -1 and -2 mark a watermark row; the first one read becomes the watermark,
                // and any later one goes through handleDuplicateHwm, which keeps the row with the
                // later timestamp and files the other into the ordinary lists.
                if (nApplied == -1 || nApplied == -2) {
                    if (m_hwmTransaction != null) {
                        handleDuplicateHwm(tran, nSeqno, nApplied, listApplied, listErrored, listErrorSeqno);
                    } else {
                        tran.setHighWatermark();
                        m_hwmTransaction = tran;
                        if (nApplied == -1) {
                            m_bHwmAppliedTrans = true;
                        } else {
                            m_bHwmAppliedTrans = false;
                        }
                        // The seqno is stored in the errored-seqno field even for an applied
                        // watermark (-1), as the row holds it.
                        m_nHwmErrorTransactionSeqno = nSeqno;
                        m_sHwmTimestamp = m_hwmTransaction.getCommitTimestamp();
                    }
                } else {
                    // Rows with any applied value other than -2, -1, 1, 2 or 3 are skipped without
                    // notice.
                    if (nApplied == 1) {
                        listApplied.add(tran);
                    } else if (nApplied == 2) {
                        listErrored.add(tran);
                        // listErrorSeqno is kept parallel to listErrored, so index i in both lists
                        // refers to the same errored transaction.
                        listErrorSeqno.add(nSeqno);
                    } else if (nApplied == 3) {
                        // A second partial row aborts the read: handleDuplicatePartialTransaction
                        // always throws ApplierRuntimeException, so at most one partial
                        // transaction is returned.
                        if (tranPartial != null) {
                            handleDuplicatePartialTransaction(tranPartial, nPartialSeqno, tran, nSeqno);
                        }
                        tranPartial = tran;
                        nPartialSeqno = nSeqno;
                    }
                }
            }
        } catch (GdbcSqlException e) {
            // SQL failures leave no partial result; the caller receives an
            // ApplyInterruptionException tagged ApplyMeter.
            ApplyError ae = new SqlApplyError(e);
            ae.setObjectNameInError("ApplyMeter");
            throw new ApplyInterruptionException(ae);
        } finally {
            // Close failures are swallowed so they can't hide the query's own exception or discard
            // a result that was read successfully.
            try {
                if (gdbcRs != null)
                    gdbcRs.close();
            } catch (GdbcSqlException e) {
                // ignored
            }
            try {
                if (gdbcStmt != null)
                    gdbcStmt.close();
            } catch (GdbcSqlException e) {
                // ignored
            }
            
            m_owningComponent.setComponentState(oldState);
        }

        /*
         * Count up how many transactions in the applied transaction list have the same timestamp as the
         * HWM transaction.
         */
        int size = listApplied.size();
        // An empty watermark timestamp skips the count through the lenHwmTs > 0 test. The counter
        // is added to, not reset, so with a watermark timestamp T and two applied rows stamped T
        // it grows by 2 on top of any earlier value.
        int lenHwmTs = m_sHwmTimestamp.length();
        for (int idx=0;idx < size && lenHwmTs > 0;idx++) {
            Transaction tran = listApplied.get(idx);
            if (m_sHwmTimestamp.equals(tran.getCommitTimestamp())) {
                m_cntAppliedTransWithHwmTs++;
            }
        }
        
        // Element order matches the index layout in the Javadoc above; the int and boolean fields
        // are autoboxed to Integer and Boolean.
        Object[] objRV = { m_hwmTransaction, m_nHwmErrorTransactionSeqno, m_bHwmAppliedTrans, m_sHwmTimestamp,
                           listApplied, listErrored, listErrorSeqno, tranPartial, nPartialSeqno };
        
        return objRV;
    }

    /**
     * Returns the owner-qualified name whenever the constructor found a quoted owner; toString
     * shows the same value.
     */
    @Override
    public String getHwmMeterName()
    {
       return m_sHWMTablename;
    }
    
    /* 
     * Issues a commit for the current connection assigned to this HWM object.
     * @see norrabex.oe.applier.base.HwmMeter#flush()
     */
    @Override
    public void flush() throws ApplyInterruptionException
    {
        // A meter built with bRequiresCommits false never commits here and returns before touching
        // the component state.
        if (!m_bRequiresCommits) {
            return;
        }

        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        SqlConnection sqlConn = m_sqlApplyConn.getSqlConnection();
        try {
            sqlConn.commit();
        } catch (GdbcSqlException e) {
            // A lost connection is reported as an ApplyInterruptionException; any other commit
            // failure is logged and thrown as ApplierRuntimeException. The finally block restores
            // the state in both cases.
            if (e.hasLostConnectionError()) {
                ApplyError applyError = new SqlApplyError(e);
                applyError.setObjectNameInError("ApplyMeter");
                throw new ApplyInterruptionException(applyError);
            } else {
                Object[] args = { e.getMessage() };
                String sMsg = omniMessages.applierHwmCommitError(args);
                LOG.logError(sMsg);
                    
                throw new ApplierRuntimeException(sMsg);
            }
        } finally {
            m_owningComponent.setComponentState(oldState);
        }
    }

    /**
     * this method will close all of the stored SQL statement objects.
     * @see norrabex.oe.applier.base.HwmMeter#close()
     */
    @Override
    public void close()
    {
        // Each statement is closed in its own try block so one failure can't stop the rest, and
        // each field is nulled even when close throws, so the next use prepares a new statement.
        // The cached connection itself is not closed here.
        try {
            if (m_gdbcInsertStmt != null && m_gdbcInsertStmt.isOpen())
                m_gdbcInsertStmt.close();
        } catch (GdbcSqlException e) {
            // ignored
        } finally {
            m_gdbcInsertStmt = null;
        }

        try {
            if (m_gdbcUpdateStmt != null && m_gdbcUpdateStmt.isOpen())
                m_gdbcUpdateStmt.close();
        } catch (GdbcSqlException e) {
            // ignored
        } finally {
            m_gdbcUpdateStmt = null;
        }

        try {
            if (m_gdbcUpdateHwmStmt != null && m_gdbcUpdateHwmStmt.isOpen())
                m_gdbcUpdateHwmStmt.close();
        } catch (GdbcSqlException e) {
            // ignored
        } finally {
            m_gdbcUpdateHwmStmt = null;
        }

        try {
            if (m_gdbcDeleteHwmStmt != null && m_gdbcDeleteHwmStmt.isOpen())
                m_gdbcDeleteHwmStmt.close();
        } catch (GdbcSqlException e) {
            // ignored
        } finally {
            m_gdbcDeleteHwmStmt = null;
        }
    }
    
    @Override
    public int deleteOldErrorTransUsingHwm(String sHwmTimestamp)
    {
        // Removes errored rows (applied = 2) for this source and request whose tstamp is lower
        // than the given value; errored watermark rows (-2) are kept. SQL errors never leave this
        // method: they are logged as a warning and the count reached so far is returned, 0 if the
        // delete itself failed.
        int cntDeleted = 0;
        GdbcPreparedStatement deleteHwmStatement = null;
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        try {
            // The timestamp is bound as a character value, so tstamp < ? is evaluated against the
            // column as the database compares it, while source id and request number are inlined
            // as literals.
            String sSql = "delete from " + m_sHWMTablename + 
                          " where src_id = " + m_nSrcServerId +
                          " and req_id = " + m_request.getRequestNumber() + 
                          " and tstamp < ?" + 
                          " and applied = " + 2;

            // A one-off statement prepared per call and closed in the finally block, unlike the
            // cached statements the other writers use.
            deleteHwmStatement = m_gdbcConn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE_WHERE);
            deleteHwmStatement.setCharacter(1, sHwmTimestamp);
            
            Object[] args = { sSql };
            LOG.logInfo(omniMessages.sqlStatementExec(args));
            
            cntDeleted = deleteHwmStatement.executeUpdate();
            // Commits regardless of m_bRequiresCommits, so the delete and any other pending work
            // on this connection are committed together.
            m_gdbcConn.commit();
            
            LOG.logInfo("Deleted " + cntDeleted + " orphaned rows from trans_hwm table");
            
        } catch (GdbcSqlException e) {
            LOG.logWarning("Unable to remove orphaned Error rows from trans_hwm table due to error: " + e.getMessage());
        } finally {
            try {
                if (deleteHwmStatement != null)
                    deleteHwmStatement.close();
            } catch (GdbcSqlException e) {
                // ignored
            }
            m_owningComponent.setComponentState(oldState);
        }
        
        return cntDeleted;
    }
    
    @Override
    public String toString()
    {
        // Uses the platform line separator so the base class's text sits between two bracketed
        // marker lines.
        String sNewline = System.getProperty("line.separator");
        
        return "[SqlHwmMeter Start] TableName="+getHwmMeterName()+sNewline+super.toString()+sNewline+
               "[SqlHwmMeter End]";
    }
    
    /**
     * This method is used to insert a transaction row into the trans_hwm table.  On a duplicate key error
     * for an applied transaction, the errored row of that transaction is deleted and the insert is retried.
     */
    @Override
    protected void insertTransactionRow(Transaction tran, int nSeqno, boolean bAppliedTrans, boolean bHwm)
        throws ApplyInterruptionException
    {
        // insertHwmRow passes a raw GdbcSqlException out only for a duplicate key on an applied
        // transaction; every other failure already arrives as ApplyInterruptionException and
        // propagates untouched. For example, an applied transaction that has an errored row
        // (applied = 2) from an earlier run collides on insert; deleting that row frees the key
        // and one retry writes code 1, -1 or 3.
        boolean bSuccess = false;
        try {
            insertHwmRow(tran, nSeqno, bAppliedTrans, bHwm);
            bSuccess = true;
        } catch (GdbcSqlException e) {
            
            try {
                if (e.hasDuplicateKeyError()) {
                    LOG.logInfo("Attempting to recover from duplicate key error inserting into trans_hwm table for transaction: " +
                                tran.toString());
                    int nDeleteCount = deleteErrorTransactionRow(tran);
                    // The retry runs only when exactly one errored row was removed; zero means the
                    // collision was with a row that isn't an errored row, and the original
                    // duplicate-key error is reported.
                    if (nDeleteCount == 1) {
                        insertHwmRow(tran, nSeqno, bAppliedTrans, bHwm);
                        bSuccess = true;
                    }
                }
            } catch (ApplyInterruptionException aie) {
                // A failure during recovery is only logged; the exception then thrown wraps the
                // original duplicate-key error, not the recovery error.
                LOG.logInfo("Unable to recover from duplicate key error due to error: " + aie.getMessage());
            } catch (GdbcSqlException e2) {
                LOG.logInfo("Unable to recover from duplicate key error due to error: " + e2.getMessage());
            }
            
            if (!bSuccess) {
               ApplyError ae = new SqlApplyError(e);
               ae.setObjectNameInError("ApplyMeter");
               throw new ApplyInterruptionException(ae);
            }
        } finally {
            // Also logs when an ApplyInterruptionException from the first insert attempt passes
            // straight through, since bSuccess is still false.
            if (!bSuccess) {
                LOG.logInfo("Insert into trans_hwm table failed for transaction " + tran.toString());
            }
        }
    }

    /**
     * This method is called to update a transaction row in the hwm table.
     */
    @Override
    protected void updateTransactionRow(Transaction tran, int nSeqno, boolean bAppliedTrans,
        boolean bPreviouslyAppliedTrans, boolean bHwm)
        throws ApplyInterruptionException
    {
        // Changes only the applied code and tran_seqno of the row with this tran_id; the timestamp
        // column is left as it was.
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        int cntUpdated;
        try {
            // Prepared on first use and reused while open; after close() nulls it, the next call
            // prepares it again.
            if (m_gdbcUpdateStmt == null || !m_gdbcUpdateStmt.isOpen()) {
                String sSql = "update " + m_sHWMTablename + " set applied = ?, tran_seqno = ?" +
                              " where tran_id = ? and src_id = " + m_nSrcServerId + " and req_id = " +
                              m_request.getRequestNumber();

                m_gdbcUpdateStmt = m_gdbcConn.createPreparedStatement(sSql, GdbcStatement.SQL_UPDATE);
            }

            // An applied transaction with a positive seqno is partial (3), and this test comes
            // before bHwm; otherwise applied maps to -1 for the watermark or 1, and errored maps
            // to -2 or 2. For example, bAppliedTrans true, nSeqno 5, bHwm true gives 3.
            int appliedValue = 2;
            if (bAppliedTrans) {
                if (nSeqno > 0) {
                    appliedValue = 3;
                } else if (bHwm) {
                    appliedValue = -1;
                } else {
                    appliedValue = 1;
                }
            } else {
                if (bHwm) {
                    appliedValue = -2;
                } else {
                    appliedValue = 2;
                }
            }

            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = {appliedValue, nSeqno, tran.getTranId() };
                LOG.logSqlDebug(omniMessages.sqlStatementBind3(args));
                args[0] = m_gdbcUpdateStmt.getSqlString();
                LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
            }
            
            m_gdbcUpdateStmt.setInt(1, appliedValue);            // applied flag
            m_gdbcUpdateStmt.setInt(2, nSeqno);               // transaction seqno
            
            // The id text is converted to BigDecimal for a numeric tran_id column; text that isn't
            // a number throws NumberFormatException before any SQL runs.
            BigDecimal decValue = new BigDecimal(tran.getTranId());
            m_gdbcUpdateStmt.setDecimal(3, decValue);             // tran_id

            cntUpdated = m_gdbcUpdateStmt.executeUpdate();
        } catch (GdbcSqlException e) {
            ApplyError ae = new SqlApplyError(e);
            ae.setObjectNameInError("ApplyMeter");
            throw new ApplyInterruptionException(ae);
        } finally {
            m_owningComponent.setComponentState(oldState);
        }

        // Exactly one row must match: 0 means no row exists for this transaction and more than 1
        // means duplicates. Either case is logged and thrown as ApplierRuntimeException with no
        // retry.
        if (cntUpdated != 1) {
            Object[] args = { m_sHWMTablename, tran.getTranId(), (long) cntUpdated };
            String sMsg = omniMessages.badTranHwmRowUpdate(args);
            LOG.logError(sMsg);
            
            throw new ApplierRuntimeException(sMsg);
        }
    }

    /**
     * This method directly updates the hwm transaction
     */
    @Override
    protected void updateHwmTransactionRow(Transaction tran, int nSeqno, boolean bAppliedTrans)
            throws ApplyInterruptionException
    {
        // Same recovery as insertTransactionRow: updateHwmRow passes a raw duplicate-key error out
        // only for an applied transaction, typically because the new tran_id already has an
        // errored row. Deleting exactly one such row lets the single retry move the watermark onto
        // that id.
        boolean bSuccess = false;
        try {
            updateHwmRow(tran, nSeqno, bAppliedTrans);
            bSuccess = true;
        } catch (GdbcSqlException e) {
            
            try {
                if (e.hasDuplicateKeyError()) {
                    LOG.logInfo("Attempting to recover from duplicate key error updating trans_hwm table for transaction: " +
                                tran.toString());
                    int nDeleteCount = deleteErrorTransactionRow(tran);
                    if (nDeleteCount == 1) {
                        updateHwmRow(tran, nSeqno, bAppliedTrans);
                        bSuccess = true;
                    }
                }
            } catch (ApplyInterruptionException aie) {
                // Recovery errors are logged only; the exception then thrown wraps the first
                // duplicate-key failure.
                LOG.logInfo("Unable to recover from duplicate key error due to error: " + aie.getMessage());
            } catch (GdbcSqlException e2) {
                LOG.logInfo("Unable to recover from duplicate key error due to error: " + e2.getMessage());
            }
            
            if (!bSuccess) {
               ApplyError ae = new SqlApplyError(e);
               ae.setObjectNameInError("ApplyMeter");
               throw new ApplyInterruptionException(ae);
            }
        } finally {
            if (!bSuccess) {
                LOG.logInfo("Update of trans_hwm table failed for transaction " + tran.toString());
            }
        }
     }
    
    /**
     * This method is used to delete a row for a transaction that was previously applied, but has been applied in the
     * latest run of the applier.
     */
    @Override
    protected int deleteNewlyAppliedTransactionRow(Transaction tran, boolean bPreviouslyApplied)
        throws ApplyInterruptionException
    {
        // Deletes the row for this tran_id whatever its applied code, so errored, partial or
        // watermark rows all match.
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);
        
        int cntDeleted;
        try {
            // The transaction id is written straight into the SQL text, so each call builds and
            // executes a new plain statement rather than reusing a prepared one.
            String sSql = "delete from " + m_sHWMTablename + 
                          " where tran_id = " + tran.getTranId() + " and src_id = " + 
                          m_nSrcServerId + " and req_id = " + m_request.getRequestNumber();
        
            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = { sSql };
                LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
            }
    
            GdbcStatement gdbcDeleteStmt = m_gdbcConn.createStatement();
            gdbcDeleteStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
            cntDeleted = gdbcDeleteStmt.executeUpdate();
            gdbcDeleteStmt.close();
        } catch (GdbcSqlException e) {
            ApplyError ae = new SqlApplyError(e);
            ae.setObjectNameInError("ApplyMeter");
            throw new ApplyInterruptionException(ae);
        } finally {
            m_owningComponent.setComponentState(oldState);
        }

        // Exactly one deleted row is required; 0 or more than 1 is logged and raised as
        // ApplierRuntimeException after the state has been restored.
        if (cntDeleted != 1) {
            
            Object[] args = { m_sHWMTablename, tran.getTranId(), (long) cntDeleted };
            String sMsg = omniMessages.badTranHwmRowDelete(args);
            LOG.logError(sMsg);

            throw new ApplierRuntimeException(sMsg);
        }
        
        return cntDeleted;
    }

    /**
     * This method is used to delete applied transaction rows in the trans_hwm table that have a timestamp
     * less than the specified value.
     */
    @Override
    protected int deleteAppliedTransUsingHwm(String sHwmTimestamp, boolean bIncludeAppliedHwmTran)
        throws ApplyInterruptionException
    {
        // Removes applied (1) and applied-watermark (-1) rows strictly older than the given
        // timestamp for this source and request. Errored and partial rows are kept, and so is any
        // row stamped exactly at that timestamp, because the comparison is strict. A count of 0 is
        // a normal result.
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        int cntDeleted;
        try {
            // Cached like the other prepared statements; only the timestamp changes between calls.
            if (m_gdbcDeleteHwmStmt == null || !m_gdbcDeleteHwmStmt.isOpen()) {
                String sSql = "delete from " + m_sHWMTablename + " where src_id = " + m_nSrcServerId +
                              " and req_id = " + m_request.getRequestNumber() + " and tstamp < ? and (applied = " +
                              1 + " or applied = " + -1 + ")";

                m_gdbcDeleteHwmStmt = m_gdbcConn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE_WHERE);
            }

            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = { sHwmTimestamp };
                LOG.logSqlDebug(omniMessages.sqlStatementBind1(args));
                args[0] = m_gdbcDeleteHwmStmt.getSqlString();
                LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
            }

            m_gdbcDeleteHwmStmt.setCharacter(1, sHwmTimestamp);

            cntDeleted = m_gdbcDeleteHwmStmt.executeUpdate();
        }
        catch (GdbcSqlException e) {
            ApplyError ae = new SqlApplyError(e);
            ae.setObjectNameInError("ApplyMeter");
            throw new ApplyInterruptionException(ae);
        } finally {
            m_owningComponent.setComponentState(oldState);
        }
        
        return cntDeleted;
    }
    
    /**
     * Resolves a second watermark row read by getTransactions. The row with the later timestamp
     * stays the watermark, and the other is filed as an ordinary applied or errored entry
     * according to the sign-stripped code. On equal timestamps the watermark already held is kept.
     */
    private void handleDuplicateHwm(Transaction tran, int nSeqno, int nApplied, List<Transaction> listApplied, List<Transaction> listErrored,
                                    List<Integer> listErrorSeqno)
    {
        Integer iSeqno = nSeqno;

        Object[] args = {m_sHWMTablename, m_hwmTransaction.getTranId(), m_nHwmErrorTransactionSeqno,
                         m_hwmTransaction.getCommitTimestamp(), m_bHwmAppliedTrans, tran.getTranId(),
                         iSeqno, tran.getCommitTimestamp(), nApplied};
        LOG.logWarning(omniMessages.tooManyHwmTrans(args));

        // Both values are Strings, so this is a lexicographic comparison of the timestamp text.
        int nCompare = tran.getCommitTimestamp().compareTo(m_sHwmTimestamp);
        
        if (nCompare <= 0) {
            // Stripping the sign turns -1 into 1 (applied list) and -2 into 2 (errored list, with
            // its seqno at the same index).
            nApplied = StrictMath.abs(nApplied);
            if (nApplied == 1) {
                listApplied.add(tran);
            } else {
                listErrored.add(tran);
                listErrorSeqno.add(iSeqno);
            }
        } else {
            // The demoted watermark is rebuilt from its id and timestamp instead of reusing
            // m_hwmTransaction, on which setHighWatermark was called.
            Transaction replaceTran = new Transaction(m_hwmTransaction.getTranId(), m_nSrcServerId, m_sHwmTimestamp);
            List<Transaction> listToSearch = listApplied;
            if (m_bHwmAppliedTrans == false) {
                listToSearch = listErrored;
            }
            // Arrays.binarySearch returns the match index, or -(insertion point) - 1 when there is
            // no match. For example, -3 gives Math.abs(-3) - 1 = 2, so the entry is inserted at
            // index 2 and the list keeps its sort order.
            int nEntry = Arrays.binarySearch(listToSearch.toArray(), replaceTran);
            if (nEntry >= 0) {
                listToSearch.set(nEntry, replaceTran);
                if (m_bHwmAppliedTrans == false) {
                    // The errored-seqno list is updated at the same index so it stays parallel to
                    // listErrored.
                    listErrorSeqno.set(nEntry, m_nHwmErrorTransactionSeqno);
                }
            } else {
                listToSearch.add(Math.abs(nEntry) - 1, replaceTran);
                if (m_bHwmAppliedTrans == false) {
                    listErrorSeqno.add(Math.abs(nEntry) - 1, m_nHwmErrorTransactionSeqno);
                }
            }

            tran.setHighWatermark();
            m_hwmTransaction = tran;
            m_nHwmErrorTransactionSeqno = nSeqno;
            // nApplied still carries its sign in this branch, so -1 yields true and -2 yields
            // false.
            m_bHwmAppliedTrans = (Math.abs(nApplied) == 1);
            m_sHwmTimestamp = tran.getCommitTimestamp();
        }
    }
    
    /**
     * Always throws, so getTransactions stops at the second partial row it finds; the message
     * names both partial transactions and their seqnos.
     */
    private void handleDuplicatePartialTransaction(Transaction tranPartial, int nSeqno, Transaction tranNewPartial, int nNewSeqno)
            throws ApplyInterruptionException
    {
        Object[] args = { m_tgtServer.getLabel(), m_request.getLabel(), tranPartial.getTranId(),
                          nSeqno, tranNewPartial.getTranId(), nNewSeqno };
        String sMsg = omniMessages.hwmDupPartialTrans(args);
        LOG.logError(sMsg);
            
        throw new ApplierRuntimeException(sMsg);
    }

    /**
     * Deletes only the errored row (applied = 2) for this transaction and returns how many rows
     * went. SQL errors propagate as raw GdbcSqlException so the recovery callers can log them and
     * fall back to the original error; the finally block still closes the statement and restores
     * the state.
     */
    private int deleteErrorTransactionRow(Transaction tran) throws GdbcSqlException
    {
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);
        
        GdbcStatement gdbcDeleteStmt = null;
        int cntDeleted;
        try {
            String sSql = "delete from " + m_sHWMTablename +
                          " where tran_id = " + tran.getTranId() + " and src_id = " +
                          m_nSrcServerId + " and req_id = " + m_request.getRequestNumber() +
                          " and applied = " + 2;
        
            Object[] args = { sSql };
            LOG.logInfo(omniMessages.sqlStatementExec(args));
    
            gdbcDeleteStmt = m_gdbcConn.createStatement();
            gdbcDeleteStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
            cntDeleted = gdbcDeleteStmt.executeUpdate();

            LOG.logInfo("deleted " + cntDeleted + " error transaction rows");
        } finally {
            try {
                if (gdbcDeleteStmt != null)
                    gdbcDeleteStmt.close();
            } catch (GdbcSqlException e) {
                // ignored
            }
            m_owningComponent.setComponentState(oldState);
        }
        return cntDeleted;
    }

    /**
     * updates the hwm row with the data from the current transaction
     * @param tran
     * @param nSeqno
     * @param bAppliedTrans
     * @throws ApplyInterruptionException
     */
    private void updateHwmRow(Transaction tran, int nSeqno, boolean bAppliedTrans)
        throws ApplyInterruptionException, GdbcSqlException
    {
        // Rewrites the current watermark row in place: the WHERE clause finds it by
        // m_hwmTransaction's id, and the SET clause gives it the new transaction's id, timestamp,
        // seqno and code. m_hwmTransaction must therefore be non-null and still match an existing
        // row.
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        int cntUpdated;
        try {
            if (m_gdbcUpdateHwmStmt == null || !m_gdbcUpdateHwmStmt.isOpen()) {
                String sSql = "update " + m_sHWMTablename + " set applied = ?, tran_id = ?, tstamp = ?, tran_seqno = ?" +
                              " where tran_id = ? and src_id = " + m_nSrcServerId + " and req_id = " +
                              m_request.getRequestNumber();

                m_gdbcUpdateHwmStmt = m_gdbcConn.createPreparedStatement(sSql, GdbcStatement.SQL_UPDATE);
            }

            // The starting value of 2 is always overwritten: -1 for an applied watermark, -2 for
            // an errored one.
            int appliedValue = 2;
            if (bAppliedTrans) {
                appliedValue = -1;
            } else {
                appliedValue = -2;
            }

            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = {appliedValue, tran.getTranId(), tran.getCommitTimestamp(), nSeqno, m_hwmTransaction.getTranId() };
                LOG.logSqlDebug(omniMessages.sqlStatementBinds(args));
                args[0] = m_gdbcUpdateHwmStmt.getSqlString();
                LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
            }
            
            m_gdbcUpdateHwmStmt.setInt(1, appliedValue);               // applied flag
            BigDecimal decValue = new BigDecimal(tran.getTranId());
            m_gdbcUpdateHwmStmt.setDecimal(2, decValue);                // base 10 TranId

            m_gdbcUpdateHwmStmt.setCharacter(3, tran.getCommitTimestamp());    // tstamp
            m_gdbcUpdateHwmStmt.setInt(4, nSeqno);                   // transaction seqno
            BigDecimal decValue2 = new BigDecimal(m_hwmTransaction.getTranId());
            m_gdbcUpdateHwmStmt.setDecimal(5, decValue2);               // tran_id

            cntUpdated = m_gdbcUpdateHwmStmt.executeUpdate();
        } catch (GdbcSqlException e) {
            // A duplicate key on an applied transaction is rethrown raw so updateHwmTransactionRow
            // can try its delete-and-retry; any other error, or a duplicate for an errored
            // transaction, becomes ApplyInterruptionException.
            if (e.hasDuplicateKeyError() && bAppliedTrans) {
                throw e;
            } else {
                ApplyError ae = new SqlApplyError(e);
                ae.setObjectNameInError("ApplyMeter");
                throw new ApplyInterruptionException(ae);
            }
        } finally {
            m_owningComponent.setComponentState(oldState);
        }

        // Exactly one row must change; any other count means the old watermark row wasn't found or
        // wasn't unique, and is raised as ApplierRuntimeException.
        if (cntUpdated != 1) {

            Object[] args = { m_sHWMTablename, tran.getTranId(), m_hwmTransaction.getTranId(), (long) cntUpdated };
            String sMsg = omniMessages.badTranHwmRowUpdate2(args);
            LOG.logError(sMsg);

            throw new ApplierRuntimeException(sMsg);
        }
    }

    /**
     * Writes one new row using the same applied-code mapping as updateTransactionRow; source id
     * and request number are inlined when the statement is first prepared, since they don't change
     * for this meter.
     */
    private void insertHwmRow(Transaction tran, int nSeqno, boolean bAppliedTrans, boolean bHwm) 
        throws ApplyInterruptionException, GdbcSqlException
    {
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);
        
        try {
            if (m_gdbcInsertStmt == null || !m_gdbcInsertStmt.isOpen()) {
                String sSql = "insert into " + m_sHWMTablename + " (tran_id, src_id, req_id, applied, tstamp, tran_seqno)" +
                              " values(?, " + m_nSrcServerId + ", " + m_request.getRequestNumber() + ", ?, ?, ?)";
                
                m_gdbcInsertStmt = m_gdbcConn.createPreparedStatement(sSql, GdbcStatement.SQL_INSERT);
            }

            // Mapping: applied with seqno > 0 gives 3, else -1 for the watermark or 1; errored
            // gives -2 for the watermark or 2.
            int appliedValue = 2;
            if (bAppliedTrans) {
                if (nSeqno > 0) {
                    appliedValue = 3;
                } else if (bHwm) {
                    appliedValue = -1;
                } else {
                    appliedValue = 1;
                }
            } else {
                if (bHwm) {
                    appliedValue = -2;
                } else {
                    appliedValue = 2;
                }
            }

            if (OmniLogger.isSqlDebugLogging()) {
                Object[] args = {tran.getTranId(), appliedValue, tran.getCommitTimestamp(), nSeqno };
                LOG.logSqlDebug(omniMessages.sqlStatementBind4(args));
                args[0] = m_gdbcInsertStmt.getSqlString();
                LOG.logSqlDebug(omniMessages.sqlStatementExec(args));
            }
            
            // bind 1st param (tran_id)
            BigDecimal decValue = new BigDecimal(tran.getTranId());
            m_gdbcInsertStmt.setDecimal(1, decValue);

            // bind 2nd param (applied)
            m_gdbcInsertStmt.setInt(2, appliedValue);

            // bind 3rd param (tstamp)
            m_gdbcInsertStmt.setCharacter(3, tran.getCommitTimestamp());
            // bind 4th param (tran_seqno); on an applied transaction a positive value is what
            // selected code 3 above.
            m_gdbcInsertStmt.setInt(4, nSeqno);

            // The row count is not checked; a failed insert shows up only as an exception.
            m_gdbcInsertStmt.executeUpdate();
        } catch (GdbcSqlException e) {
            // Only a duplicate key for an applied transaction escapes raw, which lets
            // insertTransactionRow attempt recovery; every other failure is wrapped and tagged
            // ApplyMeter here.
            if (e.hasDuplicateKeyError() && bAppliedTrans) {
                throw e;
            } else {
                ApplyError ae = new SqlApplyError(e);
                ae.setObjectNameInError("ApplyMeter");
                throw new ApplyInterruptionException(ae);
            }
        } finally {
            m_owningComponent.setComponentState(oldState);
        }
    }

}
