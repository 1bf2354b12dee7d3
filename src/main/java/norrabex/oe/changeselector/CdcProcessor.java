/*
 * Runs a change-data-capture loop that turns start LSN rows from per-database LSN time mapping
 * tables into buffered CdcTransaction objects, saves them to the restart table and wakes the
 * retrievers of the affected requests. runCdcProcessor calls executeCdc over and over. executeCdc
 * loads the registered tables into per-database DatabaseInfo and LsnTimeMapping objects, then
 * polls until shutdown; a non-fatal failure brings a one-minute suspended wait and a fresh start.
 * Each poll first applies pending table registration and deregistration commands from two
 * CaptureStateCache instances, then processes each database while holding the CDC cache lock. The
 * connection and one StatementExecutor are shared with every object the processor creates.
 */
package norrabex.oe.changeselector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.RPLogQueueStatus;
import norrabex.oe.base.State;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ByteArrayUtil;
import norrabex.util.ByteSizeTextFormatter;

public class CdcProcessor
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcProcessor.class);
    /**
     * Milliseconds (60000, one minute) that runCdcProcessor waits in waitForRecovery after a
     * non-fatal CSRuntimeException before it calls executeCdc again.
     */
    private static final long CS_ERROR_RECOVERY_INTERVAL = 60000;
    private static final int MAX_FATAL_ERRORS = 3;
    private static final int RESTART_WAIT_TIME = 5000 ;  // 5 seconds

    /**
     * Cast to ChangeSelector to get and close the DBMS connection; also supplies the shutdown flag
     * and holds the component state changed while waiting.
     */
    protected OeComponentIF m_owningCdcComponent = null;
    protected GdbcConnection m_conn = null;
    private OmniServer m_server;
    /**
     * Holds only the metabase owner; initOmnirepInfo prefixes it to rp_rel to build a qualified
     * name.
     */
    private String m_sFullyQualifiedMetabaseOwner = null;
    private String m_sMetabaseCatalog = null;
    /**
     * Database name returned by db_name() during initialization.
     */
    private String m_sDatabaseContext = null;

    /**
     * Registered tables and their requests, built from m_rpRelTable at each initialization and
     * then changed by registration commands.
     */
    private CaptureTableList m_captureTableList = null;
    private RpRelTable m_rpRelTable = null;

    /**
     * Objects for the metabase's own rp_rel table, assigned only by initOmnirepInfo.
     */
    private LsnTimeMapping m_OmnirepLsnTimeMapping = null;
    private DatabaseInfo m_OmnirepDatabaseInfo = null;

    private StatementExecutor m_StmtExecutor = null; // shared with the objects created by CdcProcessor
    /**
     * Quoted catalog names of databases that have registered mirror tables.
     * populateDatabaseObjects, registerTable and deRegisterTable change it together with the two
     * maps below, which use the same keys.
     */
    private Set<String> m_setDatabases = new HashSet<>(10);
    private HashMap<String, DatabaseInfo> MapDatabaseInfo = new HashMap<>(10);
    private HashMap<String, LsnTimeMapping> MapLsnTimeMapping = new HashMap<>(10);
    private CdcTransactionBuffer m_TransactionBuffer = null;
    private CdcTransaction m_PreviousTransaction = null; // Previous transaction allocated within the run, if one exists
    /**
     * Queue statuses of requests whose mirror tables appeared in new transactions since the last
     * notifyRetrievers; being a set, each request is notified once per batch.
     */
    private Set<RPLogQueueStatus> m_setQueueStatusToUpdate = new HashSet<>();
    /**
     * Cache of RPLogQueueStatus by request id, filled on first use by getRPLogQueueStatus.
     */
    private Map<Integer, RPLogQueueStatus> m_mapQueueStatus = new HashMap<>();

    /**
     * Read during initialization. It gives each database's restart info to LsnTimeMapping and is
     * passed to the transaction buffer for saving.
     */
    private MssRestartTable m_RestartTable;


    public CdcProcessor(OeComponentIF owningComponent)
    {
        m_owningCdcComponent = owningComponent;
    }

    /**
     * Order matters. The connection must be set before RpRelTable, the db_name() query and the
     * restart table are used. The restart table must be read before populateDatabaseObjects asks
     * it for each database's restart info. executeCdc calls this on every attempt, so each restart
     * rebuilds all of this state.
     */
    public void initializeCdcProcessor(OmniServer server) throws GdbcSqlException, CSRuntimeException
    {
        ChangeSelector cs = (ChangeSelector) m_owningCdcComponent;

        m_conn = cs.getDbmsConnection();
        m_server = server;

        String sMetabaseOwner = m_server.getMetabaseInfo().getOwner();
        m_sMetabaseCatalog = m_server.getMetabaseInfo().getCatalog();
        m_sFullyQualifiedMetabaseOwner = sMetabaseOwner;
        m_rpRelTable = RpRelTable.createInstance(m_conn, m_server, sMetabaseOwner, m_owningCdcComponent);
        m_captureTableList = CaptureTableList.createInstance(m_rpRelTable, true);
        // Any command execution by CS should use this instance
        m_StmtExecutor = new StatementExecutor(m_owningCdcComponent);

        m_sDatabaseContext = getDatabaseContext(); // record original Db context from the metabase
        m_RestartTable = MssRestartTable.createInstance(m_conn, sMetabaseOwner, m_owningCdcComponent);
        m_RestartTable.readRestartTable();

        m_TransactionBuffer = new CdcTransactionBuffer(m_conn, m_StmtExecutor, m_RestartTable, sMetabaseOwner);
        // Cleared so the first transaction after a restart chains from the restart table's
        // transaction id, not from one made before the failure.
        m_PreviousTransaction = null;

        populateDatabaseObjects();

        // Logs one info message for each request that has registered tables.
        Set<Request> registeredRequests = m_captureTableList.getRegisteredRequests();
        for (Request request : registeredRequests)
        {
            LOG.logInfo(omniMessages.csRequestActive(new Object[]{request.getLabel()}));
        }
    }

    /**
     * Outer restart loop. A fatal CSRuntimeException ends the loop and is rethrown. Any other is
     * logged, and the next pass only waits in waitForRecovery before retrying.
     * InterruptedException propagates. The finally terminates the transaction buffer and closes
     * the connection, whether the loop ends by shutdown or by error.
     */
    public void runCdcProcessor(OmniServer server) throws InterruptedException, CSRuntimeException
    {
        boolean bSuspend = false;

        try
        {
            // continue to execute until the shutdown command is received.
            while (shouldContinue())
            {
                // execute CDC
                if (bSuspend)
                {
                    bSuspend = false;
                    waitForRecovery();
                    // continue goes back to shouldContinue, so a shutdown set during the recovery
                    // wait stops the loop without another executeCdc.
                    continue;
                }
                try
                {
                    executeCdc(server);
                }
                catch (CSRuntimeException csre)
                {
                    if (csre.isFatalError())
                    {
                        throw csre;
                    }
                    String sErr = csre.getMessage();
                    LOG.logError(sErr);
                    bSuspend = true;
                }
            }
        }
        finally
        {
            terminateLogProcessing();
        }
    }

    /**
     * Each call initializes again from the metabase, then polls until shutdown or an error. A
     * GdbcSqlException thrown during initialization is wrapped here without a fatal flag;
     * processLsnTimeMappingTables converts its own SQL errors. The finally closes the connection
     * after every attempt, so the next call gets a new one.
     */
    public void executeCdc(OmniServer server) throws InterruptedException, CSRuntimeException
    {
        try
        {
            initializeCdcProcessor(server);
            processLsnTimeMappingTables();
        }
        catch (GdbcSqlException e)
        {
            throw new CSRuntimeException(e.getMessage());
        }
        finally
        {
            closeDbmsConnection();
        }
    }

    protected boolean shouldContinue()
    {
        return !m_owningCdcComponent.isComponentShutdownSet();
    }


    /**
     * Rebuilds the per-database objects from the registered tables. Clearing the set and maps
     * first keeps entries from an earlier attempt from surviving a restart. For example, tables
     * db1.dbo.a, db1.dbo.b and db2.dbo.c give two LsnTimeMapping entries, and db1's DatabaseInfo
     * holds two mirrors. The metadata UserTable and a request must exist for every registered
     * table, because both are used without checks.
     */
    private void populateDatabaseObjects() throws GdbcSqlException
    {
        Set<RelTable> setRegisteredTables = m_captureTableList.getRegisteredTables();
        Iterator<RelTable> itorTables = setRegisteredTables.iterator();
        String sTableName = null;
        String sDatabaseName = null;
        String sUnQotedDatabaseName = null;
        LsnTimeMapping curTimeMapping = null;
        DatabaseInfo curDatabase = null;
        CdcUserTableMirror curMirror = null;
        UserTable usrTable = null;
        OmniMetaData metaData = OmniMetaData.getInstance();
        String sMirrorTableName = null;

        // clear the data structures
        m_setDatabases.clear();
        MapLsnTimeMapping.clear();
        MapDatabaseInfo.clear();

        while (itorTables.hasNext())
        {
            RelTable table = itorTables.next();
            sTableName = table.getfullyQualifiedTableName();

            // Check for a new database name.  If not found, add it to the Set of databases and create its time mapping and database info
            LOG.logSqlDebug("Intializing source table: " + sTableName);

            DbmsEntityName dbmsTable = new DbmsEntityName(sTableName, m_server.getDbmsType(), m_server.getDbmsVersion());
            // The quoted catalog is the key for the set and both maps; the unquoted form is passed
            // to LsnTimeMapping as well.
            sDatabaseName = dbmsTable.getQuotedCatalog();
            sUnQotedDatabaseName = dbmsTable.getCatalog();
            if (!m_setDatabases.contains(sDatabaseName))
            {
                LOG.logSqlDebug("Intializing database: " + sDatabaseName);
                m_setDatabases.add(sDatabaseName);
                // The restart table's info for this database is passed in here; registerTable
                // passes null for databases that are first added by a registration command.
                curTimeMapping = new LsnTimeMapping(m_server.getServerId(), sDatabaseName, sUnQotedDatabaseName, m_conn, m_StmtExecutor, m_RestartTable.getRestartInfo(sDatabaseName));
                MapLsnTimeMapping.put(sDatabaseName, curTimeMapping);

                curDatabase = new DatabaseInfo(sDatabaseName,  curTimeMapping);
                MapDatabaseInfo.put(sDatabaseName, curDatabase);
            }
            else
            {
                curDatabase = MapDatabaseInfo.get(sDatabaseName);
            }

            // get the correct properties for the table registration, it must be found in the table list
            usrTable = metaData.getTable(m_server.getParentHost().getLabel(),m_server.getLabel(),dbmsTable.getFullName());
            sMirrorTableName = usrTable.getMirrorTableName();
            Request curRequest = m_captureTableList.getRequest(dbmsTable.getFullOwner(), dbmsTable.getName());
            LOG.logSqlDebug("Creating Mirror table instance for source table: " + sTableName);
            curMirror = new CdcUserTableMirror(sMirrorTableName, sDatabaseName, sTableName, curRequest.getRequestNumber(),usrTable.getTableId(),m_conn, m_StmtExecutor);
            curMirror.setMinLsn();
            curDatabase.addMirrorTable(curMirror);
        }
    }

    /**
     * Polling loop of one executeCdc attempt. Each pass resets the counters and applies
     * registration commands. If a commit is pending on the CDC cache, it waits 500 ms and tries
     * again; otherwise it processes every known database under the cache lock. Error handling: SQL
     * lost-connection and timeout errors get the lost-connection flag, other SQL errors are marked
     * fatal, and cancelled operations are flagged too. IllegalStateException and every
     * CSRuntimeException, the lock timeout included, are marked fatal.
     */
    private void processLsnTimeMappingTables() throws CSRuntimeException, InterruptedException
    {
        int nCountDeleted = 0;
        int nNumTransactions = 0;
        int nTotalTransactions = 0;
        boolean bCacheLocked = false;
        // The "CDC_" cache holds the pending commands, the commit flag and the lock;
        // processRegistrationCommands also updates the cache named by the plain server label.
        CaptureStateCache cdcCache = CaptureStateCache.getInstance("CDC_" + m_server.getServerLabel());
        try
        {
            while (shouldContinue())
            {
                nCountDeleted = 0;
                nNumTransactions = 0;
                nTotalTransactions = 0;

                // first, process any registration commands that are ready.
                processRegistrationCommands();
                if (cdcCache.isCommitPending())
                {
                    LOG.logInfo("Waiting for registration commands to commit");
                    waitForWork(500);
                }
                else
                {
                    // Copies the values into a list, so the loop walks the databases known after
                    // this pass's registration commands.
                    ArrayList<LsnTimeMapping> arrlLsnTimeMappings = new ArrayList<>(MapLsnTimeMapping.values());
                    for (LsnTimeMapping arrlLsnTimeMapping : arrlLsnTimeMappings)
                    {
                        // Waits up to 30000 ms for the lock; if it is not obtained, the exception
                        // thrown below is made fatal by the catch block.
                        bCacheLocked = cdcCache.lockCache(30000);
                        if (bCacheLocked)
                        {
                            // A commit that becomes pending after the lock is taken stops the rest
                            // of this pass. Because the check at the end of the pass then sees the
                            // commit pending, it skips the 4000 ms wait and handles commands again
                            // at once.
                            if (cdcCache.isCommitPending())
                            {
                                cdcCache.unlockCache();
                                bCacheLocked = false;
                                break;
                            }
                        }
                        else
                        {
                            String sError = "Time out waiting for the cache lock.";
                            // fatal error
                            throw new CSRuntimeException(sError);
                        }
                        LsnTimeMapping curTimeMapping = arrlLsnTimeMapping;

                        String sDatabaseName = curTimeMapping.getDatabaseName();
                        List<StartLsn> StartLsnList = curTimeMapping.getStartLsnRows();

                        // for each LSN time mapping table, process the startLsn rows and save the CdcTransactions to memory
                        nNumTransactions = processTransactions(StartLsnList, curTimeMapping);
                        // The lock is released right after the transactions are built and before
                        // the restart table save and the row deletion, so it is held only during
                        // processTransactions.
                        cdcCache.unlockCache();
                        bCacheLocked = false;
                        nTotalTransactions += nNumTransactions;

                        LOG.logInfo("Count of transactions created from LsnTimeMapping table for database " + sDatabaseName + " is " + nNumTransactions);
                        // save/update to RP_TRANS (restart table) the transactions and restart info
                        m_TransactionBuffer.saveToRpTrans(sDatabaseName);

                        // delete the processed startlsns, make sure transactions are saved first!
                        if (nNumTransactions > 0)
                        {
                            LOG.logInfo("Deleting processed StartLsn rows from LsnTimeMapping table for database " + sDatabaseName);
                            nCountDeleted = curTimeMapping.deleteStartLsnRows();
                            LOG.logInfo("StartLsn rows Deleted: " + nCountDeleted);
                            // Retrievers are woken only after the transactions are saved and the
                            // source rows deleted.
                            notifyRetrievers();
                        }
                    }

                // Sleeps 4000 ms only when the whole pass found nothing. For example, two
                // databases giving 0 and 3 transactions make nTotalTransactions 3, and the loop
                // runs again without waiting.
                if (nTotalTransactions == 0 && !cdcCache.isCommitPending())
                {
                    LOG.logSqlDebug("DBG: no new transactions were found. ");
                    waitForWork(4000);
                }
            }
          }
        }
        catch (GdbcSqlException e)
        {
           CSRuntimeException csre = new CSRuntimeException(e.getMessage());
            // Lost connections and timeouts are not marked fatal here, unlike the other SQL errors
            // below.
            if(e.hasLostConnectionError() || e.hasTimeoutError())
            {
                csre.setLostDbmsConnection();
            }
            else
            {
                csre.setFatalError();
            }
            if(e.hasCancelledOperation())
            {
                csre.setCancelledOperation();
            }
            throw csre;
        }
        catch (IllegalStateException ie)
        {
            CSRuntimeException csre = new CSRuntimeException(ie.getMessage());
            // TODO: classify illegal state exception
            csre.setFatalError();
            throw csre;
        }
        catch (CSRuntimeException csre)
        {
            // all CSRuntimeExceptions are Treated as fatal
            csre.setFatalError();
            throw csre;   // pass up to caller again
        }
        finally
        {
            // Releases the lock if an exception left it held, for example one thrown from
            // processTransactions.
            if (bCacheLocked)
                cdcCache.unlockCache();
        }
    }

    /**
     * Builds one CdcTransaction for each start LSN. Each chains to the previous transaction id:
     * the time mapping's restart id, or the last transaction made in this run, even one made for
     * another database earlier in the pass. A mirror whose changes include the start LSN, within
     * the mapping's min and max LSN, is added with its row count. A transaction with at least one
     * mirror is completed; one with none is removed from the buffer. For example, three start LSNs
     * where the second matches no mirror return 2. An empty list returns 0. A database without
     * mirror tables throws, and the caller makes that fatal.
     */
    private int processTransactions(List<StartLsn> startLsnList, LsnTimeMapping curTimeMapping) throws GdbcSqlException, CSRuntimeException
    {
        Iterator<StartLsn> startlsnIter = startLsnList.iterator();
        StartLsn curStartLsn = null;
        CdcTransaction curTransaction = null;
        long lPrevTranId = curTimeMapping.getRestartTranId();
        String sDatabaseName = curTimeMapping.getDatabaseName();
        DatabaseInfo dbInfo = MapDatabaseInfo.get(sDatabaseName);
        ArrayList<CdcMirror> arrlCdcMirrorTables = dbInfo.getCaptureTables();
        CdcUserTableMirror curMirror = null;
        int nNumTransactions = 0;
        int nMirrorCnt = 0;
        boolean bSqlDebug = OmniLogger.isSqlDebugLogging();
        byte[] barrStartLsn = null;

        if (arrlCdcMirrorTables.size() == 0 )
        {
            String sMsg = "There are no registered tables in this database:" + sDatabaseName;
            LOG.logError(sMsg);
            throw new CSRuntimeException(sMsg);
        }

        while (startlsnIter.hasNext())
        {
            // the next transaction follows the one created last
            if (m_PreviousTransaction != null)
            {
                lPrevTranId = m_PreviousTransaction.getTranId();
            }
            nMirrorCnt = 0;
            curStartLsn = startlsnIter.next();
            barrStartLsn = curStartLsn.getStartLsn();
            curTransaction = new CdcTransaction(lPrevTranId, curStartLsn, m_server.getServerId(), m_conn, m_StmtExecutor);
            // Set before the mirror check, so even a transaction removed below gives its id as the
            // previous id of the next one.
            m_PreviousTransaction = curTransaction;
            if (bSqlDebug){LOG.logInfo("Processing startLsn=" + ByteArrayUtil.byteArrayToHexString(barrStartLsn,0,barrStartLsn.length));}

            // add this transaction to the buffer
            m_TransactionBuffer.addTransaction(curTransaction);

            // add every CDC mirror table that has this startLsn to the transaction
            for (CdcMirror arrlCdcMirrorTable : arrlCdcMirrorTables)
            {
                curMirror = (CdcUserTableMirror) arrlCdcMirrorTable;
                if (curMirror.isStartLsnFound(barrStartLsn,curTimeMapping.getMinLsn(),curTimeMapping.getMaxLsn()))
                {
                    if (bSqlDebug){LOG.logInfo("Adding mirror table to transaction for tablename:" + curMirror.getFullyQualifiedTableName());}
                    // add the mirror tables that have changes in the current transaction processed
                    curTransaction.addCdcMirror(curMirror,curMirror.getRowCount(barrStartLsn));
                    nMirrorCnt++;
                    // Records the request's queue status for notifyRetrievers; repeated requests
                    // collapse to one entry.
                    m_setQueueStatusToUpdate.add(getRPLogQueueStatus(curMirror.getRequestId()));
                }
            }
            if (nMirrorCnt > 0)
            {
                nNumTransactions++;
                // complete the transaction in the buffer
                m_TransactionBuffer.completeTransaction(sDatabaseName);
            }
            else
            {
                LOG.logInfo("Removing transaction from buffer, no mirror tables were found for startLsn=" + ByteArrayUtil.byteArrayToHexString(barrStartLsn,0,barrStartLsn.length));
                m_TransactionBuffer.remove(curTransaction);
            }
        }
        return nNumTransactions;
    }

    /**
     * Adds the unquoted catalog, whereas populateDatabaseObjects and registerTable key
     * m_setDatabases by the quoted catalog.
     */
    private void addDatabasetoList(String sTableName)
    {
        DbmsEntityName dbmsTable = new DbmsEntityName(sTableName, m_server.getDbmsType(), m_server.getDbmsVersion());

        m_setDatabases.add(dbmsTable.getCatalog());
    }

    // ************************************************************
    // ********************** Helper Methods **********************
    private void waitForRecovery()
    {
        State oldState = null;
        try {
            oldState = m_owningCdcComponent.setComponentState(State.STATE_SUSPENDED);
            Thread.sleep(CS_ERROR_RECOVERY_INTERVAL);
        } catch (InterruptedException e) {
            return;
        } finally {

            m_owningCdcComponent.setComponentState(oldState);
        }
    }

    /**
     * Same pattern as waitForRecovery with a duration in milliseconds from the caller;
     * processLsnTimeMappingTables uses 500 and 4000.
     */
    private void waitForWork(long lSleepTime)
    {
        State oldState = null;
        try {
            oldState = m_owningCdcComponent.setComponentState(State.STATE_SUSPENDED);
            Thread.sleep(lSleepTime);
        } catch (InterruptedException e) {
            return;
        } finally {

            m_owningCdcComponent.setComponentState(oldState);
        }
    }


    /**
     * The null check covers a failure before initializeCdcProcessor created the buffer.
     */
    private void terminateLogProcessing()
    {
        if (m_TransactionBuffer != null)
        {
            m_TransactionBuffer.terminate();
        }
        closeDbmsConnection();
    }

    /**
     * The owning ChangeSelector closes the connection; the field is cleared and
     * initializeCdcProcessor gets a new one on the next attempt.
     */
    private void closeDbmsConnection()
    {
        ChangeSelector cs = (ChangeSelector) m_owningCdcComponent;
        cs.closeDbmsConnection(m_conn);
        m_conn = null;
    }



    /**
     * Logs the JVM's current total heap, free heap, and used heap computed as total minus free,
     * each formatted as byte-size text.
     */
    private static void displayMemory()
    {
        Runtime rt = Runtime.getRuntime();

        long total = rt.totalMemory();
        long free = rt.freeMemory();
        String sTotalMemory = ByteSizeTextFormatter.toString(total);
        String sFreeMemory = ByteSizeTextFormatter.toString(free);
        String sUsedMemory = ByteSizeTextFormatter.toString(total - free);
        Object[] argMessage = new Object[]{sTotalMemory, sFreeMemory, sUsedMemory};
        LOG.logInfo(omniMessages.currentMemory(argMessage));
    }

    /**
     * Builds a time mapping and DatabaseInfo for the metabase catalog with server id 0 and no
     * restart info, holding one CdcRpRelMirror for rp_rel with -1 as request number and table id.
     */
    private void initOmnirepInfo() throws GdbcSqlException
    {
        //TODO: fix capture server ID and start lsn
        m_OmnirepLsnTimeMapping = new LsnTimeMapping(0, this.m_sMetabaseCatalog, this.m_sMetabaseCatalog,
                                                        m_conn, m_StmtExecutor, null);

        m_OmnirepDatabaseInfo = new DatabaseInfo(this.m_sMetabaseCatalog,  m_OmnirepLsnTimeMapping);

        // table information for rp_rel
        String sMirrorTableName = "rp_rel";
        String sFullyQualifiedName = m_sFullyQualifiedMetabaseOwner + "." + "rp_rel";
        CdcRpRelMirror curMirror = new CdcRpRelMirror(sMirrorTableName, m_sMetabaseCatalog, sFullyQualifiedName, -1,-1,
                                                  m_conn, m_StmtExecutor);
        curMirror.setMinLsn();
        m_OmnirepDatabaseInfo.addMirrorTable(curMirror);
    }

    /**
     * Applies the pending commands from the CDC cache in sorted order: state 4 registers a table
     * and state 5 deregisters one. Both caches get the same capture on or off change, so they stay
     * in step. One GMT timestamp, taken once, serves as registered and changed time for every
     * registration in the batch. The collected RelTable objects are alerted together at the end.
     */
    private void processRegistrationCommands() throws GdbcSqlException, CSRuntimeException
    {
        LOG.logInfo("Checking for table registration commands");
        OmniMetaData metaData = OmniMetaData.getInstance();
        CaptureStateCache cache = CaptureStateCache.getInstance(m_server.getServerLabel());
        CaptureStateCache cdcCache = CaptureStateCache.getInstance("CDC_" + m_server.getServerLabel());
        ArrayList<String> arrlPendingTables = cdcCache.getCapturePendingTablesSorted();
        Iterator<String> regCommandIter = arrlPendingTables.iterator();
        int nState = 0;
        int nProtected = 0;
        String sTableName = null;
        String sRequestId = null;
        DbmsEntityName dbmsTable = null;
        RelTable curRelTable = null;
        Request curRequest = null;
        String sChangedTimestamp = getCurrentGMTdate();
        String sRegisteredTimestamp = sChangedTimestamp;
        ArrayList<RelTable> arrlRegisterCommands = new ArrayList<>();

        LOG.logInfo("Table registration commands count=" +  arrlPendingTables.size());

        while (regCommandIter.hasNext())
        {
            sTableName = regCommandIter.next();
            dbmsTable = new DbmsEntityName(sTableName, m_server.getDbmsType(), m_server.getDbmsVersion());

            // lookup table state and request label from cache
            nState = cdcCache.getCaptureState(sTableName);
            sRequestId = cdcCache.getRequestInCapturePendingState(sTableName);
            curRequest = metaData.getRequest(sRequestId);
            // state 4: table pending registration
            if (4 == nState)
            {
                curRelTable = new RelTable(dbmsTable.getFullOwner(), dbmsTable.getName(), sRegisteredTimestamp, sChangedTimestamp, curRequest, nProtected, 0L );
                // register the table with table list, omnirepmirror and timemapping cache
                registerTable(dbmsTable, curRequest, curRelTable);
                // registerTable has already returned without changes for a missing request;
                // capture is turned off in both caches, and continue keeps this table out of the
                // alert list.
                if (curRequest == null)
                {
                    cache.setCaptureOff(sTableName, false, true);
                    cdcCache.setCaptureOff(sTableName, false, true);
                    continue;
                }
                cache.setCaptureOn(sTableName, sRequestId, true);
                cdcCache.setCaptureOn(sTableName, sRequestId, true);
            }
            // state 5: table pending deregistration
            else if (5 == nState)
            {
               // deregister the table with table list, timemapping cache
                deRegisterTable(sTableName, curRequest);
                // Both caches are updated even when deRegisterTable returned early because the
                // request was missing.
                cache.setCaptureOff(sTableName, true, true);
                cdcCache.setCaptureOff(sTableName, true, true);
                // for alerts, use the empty curRelTable that wil have capturing False
                curRelTable = new RelTable(dbmsTable.getFullOwner(), dbmsTable.getName(), null, sChangedTimestamp, curRequest, nProtected, 0L );
            }
            arrlRegisterCommands.add(curRelTable);
        }
        if (arrlRegisterCommands.size() > 0)
        {
            sendRegistrationAlerts(arrlRegisterCommands);
        }
    }

    /**
     * Registers the table in the capture table list first. It then creates the database objects if
     * the database is new, with no restart info, and adds the mirror. Any mirror already held for
     * the same table is removed first, so registering twice leaves one mirror. A null request only
     * logs and returns, changing nothing.
     */
    private void registerTable(DbmsEntityName dbmsTable, Request curRequest, RelTable curRelTable) throws GdbcSqlException
    {
        String sTableName = dbmsTable.getFullName();
        String sDatabaseName = dbmsTable.getQuotedCatalog();
        String sUnQuotedDatabaseName = dbmsTable.getCatalog();
        OmniMetaData metaData = OmniMetaData.getInstance();
        String sRegistrationTimestamp = curRelTable.getLastChangedTimestamp();
        getCurrentGMTdate();
        LsnTimeMapping curTimeMapping = null;
        DatabaseInfo curDatabase = null;
        CdcUserTableMirror curMirror = null;
        UserTable usrTable = null;



        if (curRequest == null)
        {
            LOG.logError("Skipping registration command, request not found for table: " + sTableName);
            return;
        }

        // add the table to the cache.  If the database does not exist, create db related objects
        LOG.logInfo("Starting Registration for table " + sTableName);
        // add the table to the capture table list.
        m_captureTableList.registerTable(dbmsTable.getFullOwner(), dbmsTable.getName(), curRequest, 0L , sRegistrationTimestamp);

        if (!m_setDatabases.contains(sDatabaseName))
        {
            LOG.logInfo("Creating new cache entry for database " + sDatabaseName);
            m_setDatabases.add(sDatabaseName);
            curTimeMapping = new LsnTimeMapping(m_server.getServerId(), sDatabaseName, sUnQuotedDatabaseName,  m_conn, m_StmtExecutor, null);
            MapLsnTimeMapping.put(sDatabaseName, curTimeMapping);

            curDatabase = new DatabaseInfo(sDatabaseName,  curTimeMapping);
            MapDatabaseInfo.put(sDatabaseName, curDatabase);
        }
        else
        {
            // find the correct database info object for the table having its mirror created
            curDatabase = MapDatabaseInfo.get(sDatabaseName);
        }

        // add the Mirror table.  if one already exists, we need to remove it
        usrTable = metaData.getTable(m_server.getParentHost().getLabel(),m_server.getLabel(),dbmsTable.getFullName());
        String sMirrorTableName = usrTable.getMirrorTableName();
        curMirror = new CdcUserTableMirror(sMirrorTableName, sDatabaseName, sTableName,
                                           curRequest.getRequestNumber(),usrTable.getTableId(), m_conn, m_StmtExecutor);
        curMirror.setMinLsn();
        // remove it just in case it exists
        curDatabase.removeMirrorTable(sTableName);
        curDatabase.addMirrorTable(curMirror);
        LOG.logInfo("Registration completed for table " + sTableName);
    }

    /**
     * Removes the table from the capture table list with a new timestamp, then removes its mirror.
     * When none remain, the database leaves the set and both maps, so later passes of
     * processLsnTimeMappingTables stop reading its time mapping. For example, a database with two
     * mirrors keeps its entry after the first deregistration (1 remaining) and loses it after the
     * second (0). A null request only logs and returns.
     */
    private void deRegisterTable(String sTableName, Request curRequest) throws GdbcSqlException, CSRuntimeException
    {
        DbmsEntityName dbmsTable = null;
        DatabaseInfo curDatabase = null;
        LOG.logInfo("Starting Deregistration for table " + sTableName);

        dbmsTable = new DbmsEntityName(sTableName, m_server.getDbmsType(), m_server.getDbmsVersion());
        String sDatabaseName = dbmsTable.getQuotedCatalog();
        if (curRequest == null)
        {
            LOG.logError("Skipping registration command, request not found for table: " + sTableName);
            return;
        }
        String sChangedTimestamp = getCurrentGMTdate();

        // remove table from the capture table list
        m_captureTableList.deregisterTable(dbmsTable.getFullOwner(), dbmsTable.getName(), sChangedTimestamp);

        // remove table from cache
        curDatabase = MapDatabaseInfo.get(sDatabaseName);
        // if the database is not in the cache, skip this step
        if (curDatabase == null)
        {
            String sMsg = "Database not in cache for deregister command, tablename = " + sTableName;
            LOG.logSqlDebug(sMsg);
        }
        else
        {
            int nNumRemaining = curDatabase.removeMirrorTable(sTableName);

            // if no tables remain, remove the time mapping table and any other objects, remove all linked data structures
            if (nNumRemaining == 0)
            {
                LOG.logInfo("Removing cache entry, no registered tables remaining for database " + sDatabaseName);
                m_setDatabases.remove(sDatabaseName);
                MapLsnTimeMapping.remove(sDatabaseName);
                MapDatabaseInfo.remove(sDatabaseName);
            }
        }
        LOG.logInfo("Deregistration completed for table " + sTableName);
    }

    /**
     * Returns the current time in GMT as 18 characters: the pattern's digits give 17, and the
     * trailing 0 is a literal that SimpleDateFormat copies unchanged.
     */
    private String getCurrentGMTdate()
    {
        SimpleDateFormat Rep1DateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS0");
        Date localDate= new Date();
        Calendar cal = Calendar.getInstance();
        int gmtOff = cal.getTimeZone().getOffset(localDate.getTime());
        // Subtracts the zone offset in effect now, daylight saving included, so the local-time
        // fields read as GMT. For example, an offset of +3600000 ms at local 14:30:05.123 gives
        // 13:30:05.123, ending the string in 1330051230.
        cal.add(Calendar.MILLISECOND, -gmtOff);
        String sConvertedDate = Rep1DateFormatter.format(cal.getTime());
        return sConvertedDate;
    }

    /**
     * Notifies each collected request once, then clears the set so the next batch starts empty.
     */
    private void notifyRetrievers()
    {
        for (RPLogQueueStatus queueStatus : m_setQueueStatusToUpdate)
        {
            queueStatus.notifyDataAvailable();
        }
        m_setQueueStatusToUpdate.clear();
    }

    /**
     * Looks up each request's queue status once and reuses it for all later transactions of that
     * request in this processor.
     */
    private RPLogQueueStatus getRPLogQueueStatus(int nRequestId)
    {
        Integer iRequestId = nRequestId;
        RPLogQueueStatus queueStatus = m_mapQueueStatus.get(iRequestId);
        if (queueStatus == null)
        {
            queueStatus = RPLogQueueStatus.getInstance(m_server.getServerId(), nRequestId);
            m_mapQueueStatus.put(iRequestId, queueStatus);
        }
        return queueStatus;
    }

    /**
     * Asks the CaptureStateLoader to poll once for the batch, then sends one alert per table. The
     * state is chosen by the first flag that holds: pending deregistration, pending registration,
     * registered, otherwise deregistration succeeded.
     */
    private void sendRegistrationAlerts(ArrayList<RelTable> arrlRegisterCommands)
    {
        String sTableName = null;
        RelTable curRelTable = null;
        String sState = null;
        Request request = null;
        String sRequestLabel = null;
        int cntAlerts = arrlRegisterCommands.size();
        if (cntAlerts > 0)
        {
            CaptureStateLoader.getInstance(m_server).requestPolling();
            for (RelTable arrlRegisterCommand : arrlRegisterCommands)
            {
                curRelTable = arrlRegisterCommand;
                sTableName = curRelTable.getfullyQualifiedTableName();
                request = curRelTable.getRequest();
                if (request != null)
                {
                    sRequestLabel = request.getLabel();
                }
                //TODO: move to common code
                if (curRelTable.isPendingDeregistration())
                {
                    sState = "DEREGISTRATION_FAILED";
                }
                else if (curRelTable.isPendingRegistration())
                {
                    sState = "REGISTRATION_FAILED";
                }
                else if (curRelTable.isRegistered())
                {
                    sState = "REGISTRATION_SUCCEEDED";
                }
                else
                {
                    sState = "DEREGISTRATION_SUCCEEDED";
                }

                CaptureAlertSender.getInstance().alertStatus(m_server.getLabel(),sTableName, sRequestLabel, sState);
            }
        }
    }
    /**
     * Returns the current database name from db_name() on m_conn, or null if the query returns no
     * row.
     */
    protected String getDatabaseContext() throws GdbcSqlException
    {
        String sDatabaseName = null;

        String sSql = "select db_name()";

        GdbcStatement cdcMirrorStmt = m_conn.createStatement();
        cdcMirrorStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
        GdbcResultSet rs = m_StmtExecutor.loggedQuery(cdcMirrorStmt);

        if (rs.next())
        {
            sDatabaseName = rs.getCharacter(1);
        }

        return sDatabaseName;

    }
    /**
     * Puts the name in double quotes in a USE statement, which changes the current database of
     * m_conn; getDatabaseContext then returns the new name.
     */
    private void setDatabaseContext(String sDatabaseName) throws GdbcSqlException
    {
        String sSqlStmt = "use \"" + sDatabaseName + "\"";

        LOG.logSqlDebug("Switching database context to " + sDatabaseName);
        m_StmtExecutor.executeSQLcommand(sSqlStmt, m_conn, false);
    }

}
