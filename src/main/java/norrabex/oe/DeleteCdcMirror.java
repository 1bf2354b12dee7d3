package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class defines the object that performs the tasks specific to deleting
 * rows from rp_trans and the CDC mirror tables after successful apply. It uses
 * the methods and fields of its super class <code>DeleteQueue</code>.
 * 
 * @see DeleteQueue
 * 
 */
public final class DeleteCdcMirror extends DeleteQueue
{
    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger
            .getOmniLogger(DeleteCdcMirror.class);
    private static final String DEADLOCK_PRIORITY = "SET DEADLOCK_PRIORITY LOW";

    private final int MAX_PREP_MIRROR_STMNTS = 40;    // max number of delete statements in LRU cache
    private final int MAX_DATABASES = 20;             // initial capacity of the database list

    private GdbcPreparedStatement m_stmtDelTrans;
    private HashMap<String, GdbcPreparedStatement> m_mapMirrorStmts = new HashMap<String, GdbcPreparedStatement>(10);
    private LinkedList<String> m_lnkPrepStmtsLRU = new LinkedList<String>();

    // The integer uniquely identifying the submitted request
    private int m_nRequestId;

    // Temporary table to hold the tran ids of transactions to prune
    private TempTable m_TempTable = null;

    // The HashSet of table ids affected by the collected transactions,
    // used to know which mirror tables need to be cleaned
    private HashSet<String> m_setTableList;

    // the hash list of the transactions to purge
    private HashSet<Transaction> m_setTransList;

    // the max amount of time to wait for acquiring a mirror table lock
    private long m_lRetrWaitTime = 30000L;

    // The instance of the MirrorTableLockManager which controls if we can
    // delete rows from rp_trans and the mirror tables
    private MirrorTableLockManager m_MirrorLockMgr = null;

    // the hash list of table ids in a request
    private HashMap<String, String> m_mapTableIds;

    // the names of the source SQL Server databases in the request
    private ArrayList<String> m_MssDatabaseList;

    /**
     * Constructor for this class. It initializes its fields and passes the
     * arguments to the super class constructor
     * 
     * @param qtblCleaner parent queue table cleaner instance
     * @param retriever ReplicationEngine component instance for retriever
     * @param sourceServer OmniServer instance of source server
     * @param request Request object for a replication request
     * @param sSessionId a session ID instance variable
     */
    public DeleteCdcMirror(QueueTableCleaner qtblCleaner,
            OeComponentIF retriever, OmniServer sourceServer, Request request,
            String sSessionId)
    {
        super(qtblCleaner, sourceServer, request, sSessionId);

        m_sDescription = "Deletes processed rows from rp_trans and mirror tables on server "
                + m_sourceServer.getServerLabel()
                + " for request "
                + request.getLabel();

        m_nRequestId = request.getRequestNumber();
        m_mapTableIds = m_request.getSourceServerTableIds(m_sourceServer
                .getServerLabel());
        m_setTableList = new HashSet<String>();
        m_setTransList = new HashSet<Transaction>();
        m_MssDatabaseList = new ArrayList<String>(MAX_DATABASES);
    }

    /**
     * Collects the applied transactions into #translist and, once enough work
     * has accumulated, deletes the matching rows from rp_trans and from the
     * CDC mirror tables.
     * 
     * @return true if a delete pass was performed or skipped because the
     *         progress meter is not available
     * @throws GdbcSqlException
     * @throws InterruptedException
     */
    @Override
    public boolean deleteQueues() throws GdbcSqlException,
            InterruptedException
    {
        boolean bWorkDone = false;
        boolean bError = true;
        State oldState = null;
        int nPrevTransCount = m_nTranCount;
        boolean bPrevList = false;

        // Get the progress meter holding the applied transactions
        ProgressMeter pMeter = getValidProgressMeter();
        if (pMeter == null)
        {
            // Skip this delete pass if progress meter is null
            LOG.logDebug("Skipping cleanup, progress meter is null!");
            // Returning true reports the pass as handled even though nothing was deleted.
            return true;
        }

        if (m_conn == null)
        {
            connect();
        }

        if (m_TempTable == null)
        {
            // #translist is a session temp table, so it belongs to m_conn; reset drops both
            // together and the next pass recreates them.
            m_TempTable = new TempTable(m_qtblCleaner, m_conn, "#translist");
            m_TempTable.createTableForCdc();
        }

        List<Transaction> tranList;
        try
        {
            // If a previous list was left unfinished, resume from it
            List<Transaction> prevList = readTransList();
            // A non-empty saved list means the last cleanup stopped partway and takes priority
            // over newly applied transactions.
            if (prevList.isEmpty())
            {
                // Nothing from previous list so get the new list
                tranList = pMeter.getAppliedTranList();
            }
            else
            {
                // Log previous list was not all complete
                tranList = prevList;
                bPrevList = true;
                LOG
                        .logInfo("Previous cleanup of transactions was interrupted before completion. Transaction count is "
                                + tranList.size());
            }
        }
        catch (ProgressMeterRuntimeException e)
        {
            // Request has not been applied yet
            tranList = new ArrayList<Transaction>();
        }

        try
        {
            // Compose the transaction list
            for (Transaction trans : tranList)
            {
                // Skip copy transactions because they are not saved in
                // the mirror tables anyway
                if (trans.isCopyTransaction()
                        || !m_setTransList.add(trans))
                {
                    // (trans already in list - skip over duplicates)
                    continue;
                }
                String sMssDbId = getMssDbId(trans);
                // The database's position in m_MssDatabaseList is stored as db_index in
                // #translist; deleteMirror looks up the same position, so each mirror delete only
                // matches LSNs from its own database.
                int nDbIndex = m_MssDatabaseList.indexOf(sMssDbId);
                if (nDbIndex < 0)
                {
                    m_MssDatabaseList.add(sMssDbId);
                    nDbIndex = m_MssDatabaseList.size() - 1;
                }
                byte[] byStartLsn = trans.getStartLsn();
                m_TempTable.addRowForCdc(trans.getTranId(), byStartLsn,
                                              nDbIndex);
                m_nTranCount++;
                m_nRowCount += trans.getNumRows();
                updateMirrorTableList(trans.getTableIdList());
            }
            // Commit only when this pass added rows; with nothing new the temp table has no
            // pending work.
            if (nPrevTransCount < m_nTranCount)
            {
                m_TempTable.commit();
            }

            // If there are enough to start the cleanup, or if any other
            // factors make it advantageous to start it, have at it
            if ((m_nTranCount > 5000)
                    || (m_nRowCount > 10000)
                    || bPrevList
                    || ((m_nTranCount > 0) && (nPrevTransCount == m_nTranCount)))
            {

                // A resumed list already had its rp_trans rows deleted before it was saved, so
                // only the mirror tables remain to clean.
                if (!bPrevList)
                {
                    // Delete from rp_trans and save the list so that an
                    // interrupted cleanup can resume with the mirror tables
                    deleteRpTrans(tranList);
                    // The list is saved after rp_trans is committed and before the mirror deletes,
                    // so an interruption in between is picked up by readTransList on the next
                    // pass.
                    writeTransList(tranList);
                }
                deleteMirrorTables();
                // Saving an empty list marks the cleanup complete, so the next pass reads fresh
                // transactions from the progress meter.
                writeTransList(new ArrayList<Transaction>());

                // Reset for the next delete
                resetForNextDelete(tranList, pMeter);
                bWorkDone = true;
            }
            bError = false;
        }
        finally
        { // if exception was thrown rollback any work
            try
            {
                // bError stays true unless the try body finishes, so any exception rolls back
                // uncommitted temp table or delete work; rollback failures are ignored so the
                // original exception propagates.
                if (bError && m_conn != null)
                {
                    m_conn.rollback();
                }
            }
            catch (GdbcSqlException e)
            {
                // ignore rollback exception if it occurs
            }

            if (null != oldState)
            { // restore old state if necessary
                m_qtblCleaner.setState(oldState);
                oldState = null;
            }
        }
        return bWorkDone;
    }

    /**
     * Close/null out all fields and sql statements.
     */
    @Override
    public void reset()
    {
        try
        {
            if (m_stmtDelTrans != null)
            {
                m_stmtDelTrans.close();
            }
            if (m_mapMirrorStmts != null)
            {
                for (GdbcPreparedStatement pStmt : m_mapMirrorStmts.values())
                {
                    if (pStmt != null)
                    {
                        pStmt.close();
                    }
                }
                m_mapMirrorStmts.clear();
            }
            if (m_TempTable != null)
            {
                m_TempTable.reset();
                m_TempTable = null;
            }
            m_nTranCount = 0;
            m_nRowCount = 0;
            if (m_setTableList != null)
            {
                m_setTableList.clear();
            }
            if (m_setTransList != null)
            {
                m_setTransList.clear();
            }
            if (m_MssDatabaseList != null)
            {
                m_MssDatabaseList.clear();
            }
        }
        catch (GdbcSqlException e)
        {
        }
        // The connection is closed in its own try so it is still attempted when closing a
        // statement or the temp table throws.
        try
        {
            if (m_conn != null)
            {
                m_conn.close();
            }
        }
        catch (GdbcSqlException e)
        {
        }
        m_stmtDelTrans = null;
        // Nulling m_conn makes the next deleteQueues call reconnect and recreate #translist.
        m_conn = null;
        LOG.logInfo("Disconnected from server "
                + m_sourceServer.getServerLabel());
    }

    /** {@inheritDoc} */
    @Override
    protected void setConnectionProps() throws GdbcSqlException
    {
        // SET DEADLOCK_PRIORITY LOW makes SQL Server pick this session as the deadlock victim, so
        // other work on the same tables is the one that continues.
        executeSQLcommand(DEADLOCK_PRIORITY, m_conn);
        LOG
                .logInfo(" Setting the deadlock priority of the QueueTableCleaner to low ");
    }

    /**
     * Delete applied rows from rp_trans - uses a prepared SQL statement that
     * selects the delete targets from the #translist temp table.
     * 
     * @param tranList List of transactions to delete
     * @throws GdbcSqlException
     */
    private void deleteRpTrans(List<Transaction> tranList)
            throws GdbcSqlException
    {

        if (m_stmtDelTrans == null)
        {
            String sDelTrans;
            sDelTrans = "delete from "
                    + " "
                    + m_sFullyQualifiedMetabaseOwner
                    + ".rp_trans where rp_request_id = "
                    + m_nRequestId
                    + " and rp_m_tran_id in (select distinct rp_m_tran_id from #translist)";

            // The statement reads its targets from #translist, so the temp table must be filled
            // and committed before it runs.
            m_stmtDelTrans = m_conn.createPreparedStatement(sDelTrans, GdbcStatement.SQL_DELETE_WHERE);
        }
        int nRowCount = loggedExecute(m_stmtDelTrans);

        LOG.logDebug("Deleted " + nRowCount + " rows from rp_trans ");
        // rp_trans deletes are committed on their own, before the list is saved and the mirror
        // tables are touched.
        doCommit();
    }

    /**
     * Delete data from the mirror tables of all tables collected in the table
     * id list.
     * 
     * @throws GdbcSqlException when invalid SQL is used in the prepared
     *             statements
     * @throws InterruptedException
     */
    private void deleteMirrorTables() throws GdbcSqlException,
            InterruptedException
    {
        OmniMetaData metaData = OmniMetaData.getInstance();

        // Process each mirror table in the table id list
        for (String sTableId : m_setTableList)
        {
            // A non-numeric id throws NumberFormatException and aborts the whole mirror pass.
            int nTableId = new Integer(sTableId).intValue();
            UserTable metaTable = metaData.getTable(m_nServerId, nTableId);
            String sMirrorTableName = metaTable.getMirrorTableName();
            String sMssDbId = metaTable.getDbmsEntityName().getQuotedCatalog();
            // Every queued table must map to a CDC mirror table; a missing name stops the pass,
            // and the finally block in deleteQueues rolls back.
            if (sMirrorTableName == null)
            {
                String s = "Internal error, unable to locate CDC mirror table for table id = "
                        + sTableId;
                throw new IllegalStateException(s);
            }
            deleteMirror(sMirrorTableName, sMssDbId, sTableId);
        }
    }

    /**
     * Delete data from the indicated mirror table.
     * 
     * @param sTableName
     * @param sMssDbId
     * @param sTableId
     * @throws GdbcSqlException
     * @throws InterruptedException
     */
    private void deleteMirror(String sTableName, String sMssDbId,
                                   String sTableId) throws GdbcSqlException,
            InterruptedException
    {
        int nNumDeleted = 0;
        int nDbIndex = m_MssDatabaseList.indexOf(sMssDbId);
        String sStmtKey = sMssDbId + "." + sTableName + ":" + nDbIndex;
        GdbcPreparedStatement pStmt = m_mapMirrorStmts.get(sStmtKey);
        if (pStmt == null)
        {
            String sDelMirror = "delete from "
                    + sMssDbId
                    + ".cdc."
                    + sTableName
                    + "_CT where __$start_lsn in (select distinct start_lsn from #translist where db_index = "
                    + nDbIndex + ")";
            pStmt = m_conn.createPreparedStatement(sDelMirror, GdbcStatement.SQL_DELETE_WHERE);
            // Cache hits do not reorder the list, so eviction drops the statement that was
            // prepared earliest, keeping at most 40 cached.
            if (m_lnkPrepStmtsLRU.size() >= MAX_PREP_MIRROR_STMNTS)
            {
                GdbcPreparedStatement pOldStmt = m_mapMirrorStmts.remove(m_lnkPrepStmtsLRU.removeLast());
                if (pOldStmt != null)
                {
                    pOldStmt.close();
                }
            }
            m_mapMirrorStmts.put(sStmtKey, pStmt);
            m_lnkPrepStmtsLRU.addFirst(sStmtKey);
        }
        int nRowCount = loggedExecute(pStmt);
        nNumDeleted += nRowCount;
        // A mirror table listed by a collected transaction is expected to lose rows, so zero
        // deletions is logged as an error, not treated as a failure.
        if (nNumDeleted == 0)
        {
            LOG.logError("Delete from " + sTableName + " deleted no rows.");
        }
        else
        {
            LOG.logInfo("Deleted " + nNumDeleted + " rows from " + sTableName);
        }
        // Each mirror table commits separately, so a failure leaves earlier tables cleaned and the
        // saved list lets the next pass retry.
        doCommit();
    }

    /**
     * Updates the tableid list collection based on each transaction tableid
     * list instance.
     * 
     * @param sTableIdList
     */
    private void updateMirrorTableList(String sTableIdList)
    {
        StringTokenizer tok = new StringTokenizer(sTableIdList, ";");
        boolean bIsSqlDebug = OmniLogger.isSqlDebugLogging();
        while (tok.hasMoreTokens())
        {
            String sTableId = tok.nextToken();
            // Ids are matched as the full token, including any leading space, against the
            // request's table ids for this server.
            if (!m_mapTableIds.containsKey(sTableId))
            { // table from this server that is not
                // in request at all
                if (bIsSqlDebug)
                {
                    LOG.logSqlDebug("Table not in request, skipping tableId = " + sTableId);
                }
                continue;
            }
            // Ids that begin with a space are not added, so their mirror tables are never cleaned
            // here.
            if (sTableId.charAt(0) != ' ')
            { // table is queued
                m_setTableList.add(sTableId);
            }
        }
    }

    /**
     * Returns the quoted database name of the first table in the
     * transaction's table id list.
     */
    private String getMssDbId(Transaction trans)
    {
        String sTableIdList = trans.getTableIdList();
        OmniMetaData metadata = OmniMetaData.getInstance();
        // The first character of the list is skipped before reading the first id; for a list whose
        // first character is followed by "12;7;", the id parsed is 12.
        String sAbrvTableIdList = sTableIdList.substring(1);
        // The list must contain a ';' after the first id; otherwise indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        int nTableId = Integer.parseInt(sAbrvTableIdList.substring(0, sAbrvTableIdList.indexOf(';')));
        UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);
        return curMetaTable.getDbmsEntityName().getQuotedCatalog();
    }

    /**
     * Resets the tran count and row count for the next delete, notifies the
     * progress meter so it knows that it successfully applied the last
     * transaction, and truncates #translist (after it was committed)
     * 
     * @param tranList
     * @param pMeter
     * @throws GdbcSqlException
     */
    private void resetForNextDelete(List<Transaction> tranList,
                                          ProgressMeter pMeter) throws GdbcSqlException
    {
        try
        {
            // The progress meter is told the transactions are cleaned before the counters reset;
            // if it has become invalid, only a warning is logged and the reset continues.
            pMeter.cleanupAppliedTransactions(tranList);
        }
        catch (ProgressMeterRuntimeException e)
        {
            Object[] args = new Object[2];
            args[0] = m_sourceServer.getServerLabel();
            args[1] = m_request.getRequestID();
            LOG.logWarning(omniMessages.delQueueInvalidPm(args));
        }
        // Truncating runs only after both deletes have committed, so a failure before this point
        // keeps #translist intact for the rollback and retry.
        m_TempTable.truncateTable();
        m_nTranCount = 0;
        m_nRowCount = 0;
        if (m_setTableList != null)
        {
            m_setTableList.clear();
        }
        if (m_setTransList != null)
        {
            m_setTransList.clear();
        }
        if (m_MssDatabaseList != null)
        {
            // Clearing the database list renumbers db_index from 0 for the next batch.
            m_MssDatabaseList.clear();
        }
    }

    /**
     * Attempt to acquire a lock on a mirror table
     * 
     * @param sTableId The tableid of the mirror to lock
     * @return boolean indicating if we have acquired the lock or are waiting
     * @throws InterruptedException
     */
    private boolean lockMirrorTable(String sTableId)
            throws InterruptedException
    {
        // If the MirrorTableLockManager is interrupted then this will
        // throw InterruptedException. An exception generated here is
        // unrecoverable.
        try
        {
            // A zero wait returns at once; false means the lock is busy and the caller must try
            // again later.
            boolean bLocked = m_MirrorLockMgr
                    .lockMirrorTable(m_qtblCleaner.getComponentName(),
                                     sTableId, 0L);

            if (!bLocked)
            {
                Object[] args = new Object[1];
                args[0] = sTableId;
                LOG.logInfo(omniMessages.qtcMirrorLockWait(args));
            }
            return bLocked;
        }
        catch (InterruptedException ie)
        {
            Object[] args = new Object[1];
            args[0] = sTableId;
            LOG.logError(omniMessages.retMirrorLockFailed(args));
            // Interruption is logged with the table id and then rethrown, since the code above
            // treats it as unrecoverable.
            throw new InterruptedException();
        }
    }

    /**
     * Unlock mirror table
     * 
     * @param sTableId The tableid of the mirror to unlock
     */
    private void unlockMirrorTable(String sTableId)
    {
        m_MirrorLockMgr.unlockMirrorTable(m_qtblCleaner.getComponentName(),
                                          sTableId);
    }
}
