/*
 * Streams logical-replication changes from a PostgreSQL slot using the pgoutput protocol and
 * writes them as rows into the metabase rp_data table. runProcess loops over initialize and
 * executeChangeSelection. initialize opens the DBMS connection, derives the slot and publication
 * names, and loads table metadata and the capture table list. executeChangeSelection alternates
 * between processRegistration, which runs at most every five seconds, and streamSlot, which
 * decodes messages and batches change rows. persistChangeRows inserts each batch, commits,
 * acknowledges the stream position and notifies retrievers. Any failure becomes a
 * CSRuntimeException, after which runProcess waits one minute and reinitializes.
 */
package norrabex.oe.changeselector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.RPLogQueueStatus;
import norrabex.oe.base.State;
import norrabex.oe.changeselector.postgres.MessageType;
import norrabex.oe.changeselector.postgres.PgOutputMessageDecoder;
import norrabex.oe.changeselector.postgres.PostgresChangeRow;
import norrabex.oe.changeselector.postgres.PostgresColumn;
import norrabex.oe.changeselector.postgres.PostgresCsStats;
import norrabex.oe.changeselector.postgres.PostgresRelationMeta;
import norrabex.oe.changeselector.postgres.PostgresRpTableMeta;
import norrabex.oe.changeselector.postgres.PostgresTransaction;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.PostgresTableRegistrar;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

import org.postgresql.PGConnection;
import org.postgresql.replication.PGReplicationStream;
import org.postgresql.util.PSQLException;

public class PostgresCsProcessor {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCsProcessor.class);
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Pause in milliseconds, here one minute, that runProcess waits after a failed cycle before
     * calling initialize again.
     */
    private static final long CS_ERROR_RECOVERY_INTERVAL = 60 * 1000;
    /**
     * Row count that triggers a mid-transaction flush in streamSlot; processRegistration also
     * passes it to waitForWork, where it means a 1000 ms sleep.
     */
    private static final int WRITE_BATCH_SIZE = 1000;
    private static final int LOW_THROUGHPUT_WAIT_TIME =3000;
    /**
     * Minimum gap in milliseconds between registration checks, measured from lastRegistered.
     */
    private static final int REG_ATTEMPT_GAP_DURATION = 5000;

    private final PostgresChangeSelector changeSelector;
    private GdbcConnection connection = null;
    /**
     * Separate replication connection that createStream opens and closeStream closes along with
     * the stream.
     */
    private Connection replConn = null;
    private RpRelTable rpRelTable = null;
    private CaptureTableList captureTableList = null;
    private OmniServer server;
    private String slotName = "";
    private String pubName = "";
    private final PgOutputMessageDecoder decoder;
    private PostgresRpTableMeta tableMetaMap;
    private final ObjectMapper mapper;
    private PostgresCsStats statistics;
    private PGReplicationStream stream;
    /**
     * One RPLogQueueStatus is cached per request id; setQueueStatusToUpdate collects those touched
     * since the last commit, so notifyRetrievers signals each one only once.
     */
    private Map<Integer, RPLogQueueStatus> mapQueueStatus = new HashMap<>();
    private Set<RPLogQueueStatus> setQueueStatusToUpdate = new HashSet<>();
    /**
     * Starting at -1 makes the first elapsed-time check in executeChangeSelection pass, because
     * currentTimeMillis minus -1 is far above 5000.
     */
    private long lastRegistered = -1;
    /**
     * Set by initialize, and read by processRegistration and streamSlot, so initialize must run
     * before either of them.
     */
    private CaptureStateCache cache=null;

    public PostgresCsProcessor(PostgresChangeSelector cs) {
        this.changeSelector = cs;
        this.decoder = new PgOutputMessageDecoder();
        this.mapper = new ObjectMapper();
    }

    /**
     * Any still-connected connection from an earlier attempt is closed first, because runProcess
     * calls this again after every failure. The method sets server, statistics, tableMetaMap and
     * cache, and the rest of the class depends on those fields.
     */
    public void initialize(OmniServer server) throws GdbcSqlException {
        if (connection != null && connection.isConnected()) {
            changeSelector.closeDbmsConnection(connection);
        }
        connection = changeSelector.getDbmsConnection();

        //creating the slotName and pubName
        String name_suffix = PostgresTableRegistrar.getNameSuffix();
        // Both names share the registrar's suffix, so a suffix of "x" yields slot "sub_x" and
        // publication "pub_x"; createStream passes both to the server.
        slotName = "sub_" + name_suffix;
        pubName = "pub_" + name_suffix;
        statistics = PostgresCsStats.getInstance();
        statistics.setCsIdle(false);
        statistics.setChangeRowsRead(0L);
        
        this.server = server;
        String metabaseOwner = this.server.getMetabaseInfo().getOwner();
        tableMetaMap = new PostgresRpTableMeta(mapper, connection, metabaseOwner);
        // Relation metadata is loaded once per initialize, and the decoder later uses it to
        // resolve the relation of each incoming change.
        tableMetaMap.fetchMetadata();
        rpRelTable = RpRelTable.createInstance(connection, this.server, metabaseOwner, changeSelector);
        captureTableList = CaptureTableList.createInstance(rpRelTable, true);
        cache=CaptureStateCache.getInstance(server.getServerLabel());
        Set<Request> registeredRequests = captureTableList.getRegisteredRequests();
        for (Request request: registeredRequests) {
            LOG.logInfo(omniMessages.csRequestActive(new Object[] {request.getLabel()}));
        }
        LOG.logInfo("Postgres Processor init successful!!");
    }

    /**
     * Applies pending registration (state 4) and deregistration (state 5) commands from the
     * capture state cache. For each table it updates the capture list, rp_rel and the cache, opens
     * the stream when the first table becomes capture-enabled, and closes it when none remain. It
     * then sends alerts and records the time of this pass.
     */
    public void processRegistration() throws GdbcSqlException, SQLException {
        LOG.logInfo("PGCS : Checking for table registration commands");

        ArrayList<String> pendingTables = cache.getCapturePendingTablesSorted();
        // A single GMT timestamp is shared by every table handled in this pass.
        String newTimestamp = getCurrentGMTdate();
        String metaOwner = server.getMetabaseInfo().getOwner();

        ArrayList<RelTable> processedTables = new ArrayList<>();
        LOG.logInfo("Total Pending tables for registration : " + pendingTables.size());

        //iteration on pending tables for registration
        for (String tableName : pendingTables) {
            int state = cache.getCaptureState(tableName);
            String requestId = cache.getRequestInCapturePendingState(tableName);
            Request request = OmniMetaData.getInstance().getRequest(requestId);
            // creates Dbms entity name object using fullyQualifiedTableName
            DbmsEntityName dbmsTable = new DbmsEntityName(tableName, server.getDbmsType(), server.getDbmsVersion());
            // Stays null when the table's state is neither 4 nor 5.
            RelTable currentRelTable = null; // to send alerts

            // 4: pending registration
            if (4 == state) {
                // Registration is written to the capture list and to rp_rel before the cache flag
                // is set.
                LOG.logInfo("Registering Table " + tableName);
                currentRelTable = new RelTable(dbmsTable.getFullOwner(), dbmsTable.getName(), newTimestamp, newTimestamp, request, 0, 0L);
                captureTableList.registerTable(dbmsTable.getFullOwner(), dbmsTable.getName(), request, 0L, newTimestamp);
                updateRpRel(dbmsTable.getFullOwner(), dbmsTable.getName(), request.getRequestNumber(), newTimestamp, newTimestamp, metaOwner);
                cache.setCaptureOn(tableName, requestId, true); // performing this later ensures failed reg attempts will be redone

                 // A stream is started only if at least one table is capture-enabled and no open
                 // stream exists yet, so the first registration begins streaming.
                 if (cache.getCaptureEnabledTables().length >= 1 && (stream==null || stream.isClosed())) {
                    createStream();
                }
            }
            // 5: pending deregistration
            else if (5 == state) {
                LOG.logInfo("Deregistering Table "+ tableName);
                captureTableList.deregisterTable(dbmsTable.getFullOwner(), dbmsTable.getName(), newTimestamp);
                updateRpRel(dbmsTable.getFullOwner(), dbmsTable.getName(), request.getRequestNumber(), "", newTimestamp, metaOwner);
                cache.setCaptureOff(tableName, true, true);

                currentRelTable = new RelTable(dbmsTable.getFullOwner(), dbmsTable.getName(), null, newTimestamp, request, 0,0L);
                // After the last table is deregistered the stream is closed, and
                // executeChangeSelection then falls into its idle branch.
                if (cache.getCaptureEnabledTables().length==0) {
                    closeStream();
                }
            }
            processedTables.add(currentRelTable);
        }

        if(processedTables.size()>0){
            sendRegistrationAlerts(processedTables);
        }
        // Sleeps 1000 ms so that the pending registration commands can commit before the next
        // pass.
        if(cache.isCommitPending()){
            LOG.logInfo("Waiting for registration commands to commit");
            waitForWork(WRITE_BATCH_SIZE);
        }
        // Recorded even when nothing was pending, so the next check happens no sooner than five
        // seconds later.
        lastRegistered = System.currentTimeMillis();
    }

    /**
     * Outer service loop. A GdbcSqlException or CSRuntimeException marks the processor suspended;
     * the next iteration waits CS_ERROR_RECOVERY_INTERVAL, and the one after that reinitializes
     * and resumes change selection.
     */
    public void runProcess(OmniServer server) {
        LOG.logInfo("Postgres Processor started running.");
        boolean isSuspended = false;
        try {
            while (shouldContinue()) {
                if (isSuspended) {
                    isSuspended = false;
                    waitForRecovery();
                } else {
                    try {
                        initialize(server);
                        executeChangeSelection();
                    } catch (GdbcSqlException e) {
                        LOG.logError(e.getMessage());
                        isSuspended = true;
                    } catch (CSRuntimeException csre) {
                        String sErr = csre.getMessage();
                        LOG.logError(sErr);
                        isSuspended = true;
                    }
                }
            }
        }finally {
            // Closes the DBMS connection once the loop ends, whether through shutdown or an
            // uncaught error.
            try {
                if (connection != null && connection.isConnected()) {
                    changeSelector.closeDbmsConnection(connection);
                    connection = null;
                }
            }
            catch (GdbcSqlException e) {
                LOG.logError(e.getMessage());
            }
        }
    }

    /**
     * Runs until shutdown is set and converts every failure into a CSRuntimeException for
     * runProcess. Lost-connection and timeout errors are flagged as a lost connection and other
     * SQL errors as fatal; cancellation is flagged separately; an interrupt counts as cancelled,
     * and anything else is fatal.
     */
    private void executeChangeSelection() {
        try {
            while (shouldContinue()) {

                // Registration runs only after the gap has elapsed; for example, lastRegistered
                // 10,000 and now 14,000 gives 4,000, so this pass skips it.
                if((System.currentTimeMillis()-lastRegistered )>=REG_ATTEMPT_GAP_DURATION) processRegistration();

                // streamSlot returns when the stream closes, when shutdown is set, or when
                // registrations are pending, which gives control back to this loop so
                // processRegistration can run.
                if(cache.getCaptureEnabledTables().length>0){
                    this.streamSlot(decoder, cache);
                }
                else {
                    statistics.setCsIdle(true);
                    waitForWork(LOW_THROUGHPUT_WAIT_TIME);
                }
            }
        } catch (GdbcSqlException e) {
                CSRuntimeException csre = new CSRuntimeException(e.getMessage());
                if(e.hasLostConnectionError() ||e.hasTimeoutError() ){
                    csre.setLostDbmsConnection();
                } else csre.setFatalError();

                if (e.hasCancelledOperation()) {
                    csre.setCancelledOperation();
                }
                throw csre;

        } catch (InterruptedException e) {
            CSRuntimeException csre = new CSRuntimeException(e.getMessage());
            csre.setCancelledOperation();
            throw csre;
        }
        catch (Throwable e) {
            CSRuntimeException csre = new CSRuntimeException(e.getMessage());
            csre.setFatalError();
            LOG.logError(csre.getMessage());
            throw csre;
        }finally{
            // The stream is closed on every exit path, normal or exceptional.
            closeStream();
            // A restart after a failure opens a new stream in streamSlot.
            stream = null;
        }
    }

    /**
     * Opens a replication connection and starts a logical stream on the slot with protocol version
     * 1 and the publication, sending status updates to the server every second. If the start
     * fails, the replication connection is closed before the exception is rethrown.
     */
    private void createStream()throws SQLException{
        replConn = changeSelector.getReplicationConnection();
        PGConnection pgconn = replConn.unwrap(PGConnection.class);

        try {
            this.stream = pgconn.getReplicationAPI().replicationStream().logical()
                .withSlotName(slotName)
                .withSlotOption("proto_version", 1)
                .withSlotOption("publication_names", pubName)
                .withStatusInterval(1, TimeUnit.SECONDS)
                .start();
        } catch (SQLException e) {
            replConn.close();
            throw e;
        }
    }

    protected void closeStream(){

        // Only an open stream is closed, together with its replication connection; close errors
        // are logged instead of thrown.
        if( stream != null && !stream.isClosed()){
            try {
                stream.close();
                replConn.close();
            } catch (SQLException throwables) {
                LOG.logError("Unable to close replication stream." , throwables);
            }
        }

    }

    /**
     * Reads pgoutput messages without blocking and turns them into change rows and commit rows.
     * tranSeq numbers the rows within one source transaction. Auto-commit is switched off so that
     * the rp_data inserts and the stats update in persistChangeRows commit together.
     */
    private void streamSlot(PgOutputMessageDecoder decoder, CaptureStateCache cache) throws SQLException, InterruptedException, GdbcSqlException {
                PostgresTransaction transaction = new PostgresTransaction();
        ArrayList<PostgresChangeRow> changeRowList = new ArrayList<>();

        String metaOwner = server.getMetabaseInfo().getOwner();
        int tranSeq = 0;
        connection.setAutoCommit(false);

        // The stream is opened here when processRegistration has not already opened it.
        if(stream == null)
        {
            createStream();
        }

        while ( shouldContinue() && stream != null && !stream.isClosed()) {
            try {
                PostgresChangeRow changeRow = new PostgresChangeRow();
                ArrayList<Integer> truncateRelIds = new ArrayList<>();

                ByteBuffer row = stream.readPending();
                // A null buffer means no message is waiting. After a 3 s idle wait the method
                // leaves if registration commands are pending, so they are not held up by an idle
                // stream.
                if (row == null) {
                    statistics.setCsIdle(true);
                    waitForWork(LOW_THROUGHPUT_WAIT_TIME);
                    if (cache.getCapturePendingTables().length > 0) {
                        break;
                    } else continue;
                }
                statistics.setCsIdle(false);
                // The decoder fills transaction, changeRow and truncateRelIds in place and returns
                // the message kind.
                MessageType type = decoder.processMessage(row, transaction, changeRow, tableMetaMap, cache, truncateRelIds);

                switch (type) {
                    case BEGIN:
                        transaction.setReadTimestamp(Globals.getCurrentGMTTImeStampMilli());
                        transaction.setDbId(server.getServerId());
                        break;
                    case INSERT:
                    case UPDATE:
                    case DELETE: {
                        // If the transaction id is not yet known and cannot be fetched, the row is
                        // dropped.
                        if (!checkTransaction(transaction, metaOwner)) {
                            break;
                        }
                        tranSeq += 1;
                        changeRow.setTransactionId(transaction.getTransactionId());
                        changeRow.setOperation(MessageType.forChar(type));
                        changeRow.setTranSeq(tranSeq);
                        changeRow.setCaptureTimeStamp(Globals.getCurrentGMTTImeStampMilli());

                        int requestId =  changeRow.getRequestId();
                        boolean changeRowFlag=false;
                        // Compares old and new columns position by position on name, value and
                        // type; changeRowFlag is set as soon as any of them differ.
                        if (changeRow.getOperation() == 'U') {
                        for(int i=0;i<changeRow.getOldValues().size();i++) {
                            PostgresColumn OLD = changeRow.getOldValues().get(i);
                            PostgresColumn NEW = changeRow.getNewValues().get(i);
                            if(!OLD.getName().equals(NEW.getName()) || !Objects.equals(OLD.getValue(), NEW.getValue()) || !(OLD.getType() == NEW.getType()))
                            {
                                changeRowFlag = true;
                                break;
                            }
                         }
                        }
                        // The first row of a request in this transaction registers that request
                        // with addNewRequest; later rows only increment its count.
                        if (transaction.containsRequest(requestId)) {
                            transaction.incrementCount(requestId);
                        } else {
                            // An update with no differing column is skipped only when it would be
                            // the request's first row here, and tranSeq is decremented so the
                            // numbering stays contiguous.
                            if(!changeRowFlag && changeRow.getOperation() =='U')
                            {
                                LOG.logInfo("No change Rows present. Hence, not applying the change");
                                tranSeq -= 1;
                                break;
                            }
                            transaction.addNewRequest(requestId, connection,  metaOwner);
                        }
                        // Queue status to be updated at next commit, otherwise the Active Retriever
                        // may not find the new data.
                        setQueueStatusToUpdate.add(getRPLogQueueStatus(requestId));

                        changeRowList.add(changeRow);
                        // A long transaction is flushed in batches of 1000 rows. Each flush
                        // commits and acknowledges the stream position, and tranSeq keeps counting
                        // across flushes.
                        if (changeRowList.size() >= WRITE_BATCH_SIZE) {
                            persistChangeRows(changeRowList, transaction, stream);
                            changeRowList = new ArrayList<>();
                        }
                        break;
                    }
                    case TRUNCATE: {
                        //Build row for every truncate relation
                        if (!checkTransaction(transaction, metaOwner)) {
                            break;
                        }
                        // One row is built per truncated relation, and it is only logged.
                        for (int relationId : truncateRelIds) {
                            PostgresRelationMeta tableMeta = tableMetaMap.getRelation(relationId);
                        PostgresChangeRow truncateRow = new PostgresChangeRow();
                        truncateRow.setTransactionId(transaction.getTransactionId());
                        truncateRow.setRequestId(tableMeta.getRequestId());
                        truncateRow.setOperation(MessageType.forChar(type));
                        truncateRow.setSchema(tableMeta.getSchemaName());
                        truncateRow.setTable(tableMeta.getTableName());

                            LOG.logWarning("Truncate row encountered and ignored: " + truncateRow.toString());
                        }
                        //truncate is not captured yet, the rows are only logged.
                        break;
                    }
                    case COMMIT: {
                        // tranSeq of 0 means no change row was kept for this transaction, so
                        // nothing is written or acknowledged for this commit.
                        if (tranSeq > 0) {
                            if (!checkTransaction(transaction, metaOwner)) {
                                break;
                            }
                            tranSeq += 1;
                            // One commit row is added per request seen, all with the same
                            // sequence. For example, three change rows for two requests produce
                            // two commit rows, each with tranSeq 4.
                            for (int commitRequestId: transaction.getRequestRowCountMap().keySet()) {
                                PostgresChangeRow commitRow = new PostgresChangeRow();
                                commitRow.setOperation(MessageType.forChar(type));
                                commitRow.setTransactionId(transaction.getTransactionId());
                                commitRow.setTranSeq(tranSeq);
                                commitRow.setRequestId(commitRequestId);
                                commitRow.setCaptureTimeStamp(Globals.getCurrentGMTTImeStampMilli());
                                changeRowList.add(commitRow);
                            }
                            persistChangeRows(changeRowList, transaction, stream);
                        }
                        // The row list, sequence and transaction are reset on every COMMIT,
                        // whether or not anything was written.
                        changeRowList = new ArrayList<>();

                        tranSeq = 0;

                        //empty map while initiating new transaction
                        transaction = new PostgresTransaction();

                        break;
                    }
                    default:
                        break;
                }
            } catch (PSQLException e) {
                // On a PostgreSQL driver error the stream is recreated and the loop continues with
                // the same transaction state.
                LOG.logError("Streaming failed due to lost connection, creating stream again,Exception msg:" +e.getMessage());
                createStream();

            }
        }
        // Auto-commit is restored only when the loop exits normally.
        connection.setAutoCommit(true);
    }

    /**
     * Called after each commit, so retrievers are woken only for data that is already visible. The
     * set is cleared so that each queue is signalled once per commit.
     */
    private void notifyRetrievers() {
        for (RPLogQueueStatus queueStatus:this.setQueueStatusToUpdate) {
            queueStatus.notifyDataAvailable();
        }
        this.setQueueStatusToUpdate.clear();
    }

    private boolean checkTransaction(PostgresTransaction transaction, String metaOwner) throws GdbcSqlException {
        // A negative id means the transaction id is not yet known; the result of fetchLatest then
        // decides whether rows are kept.
        if (transaction.getTransactionId() < 0) {
                boolean isFetched = transaction.fetchLatest(connection, metaOwner);
                return isFetched;
            }
        return true;
    }

    /**
     * Creates the queue status for a request on first use and reuses it afterwards.
     */
    private RPLogQueueStatus getRPLogQueueStatus(int nRequestId) {
        Integer iRequestId = nRequestId;
        RPLogQueueStatus queueStatus = mapQueueStatus.get(iRequestId);
        if (queueStatus == null) {
            queueStatus = RPLogQueueStatus.getInstance(server.getServerId(), nRequestId);
            mapQueueStatus.put(iRequestId, queueStatus);
        }
        return queueStatus;
    }

    private boolean shouldContinue() {
        return !changeSelector.isComponentShutdownSet();
    }

    private void waitForRecovery() {
        waitForWork(CS_ERROR_RECOVERY_INTERVAL);
    }

    /**
     * Marks the component suspended for the duration of the sleep and restores the previous state
     * in finally, so the state is reset even when the wait is interrupted.
     */
    private void waitForWork(long sleepDuration) {
        State oldState = null;
        try {
            oldState = changeSelector.setComponentState(State.STATE_SUSPENDED);
            Thread.sleep(sleepDuration);
        } catch (InterruptedException e) {
            // an interrupt just ends the wait early
            return;
        } finally {
            changeSelector.setComponentState(oldState);
        }
    }

    /**
     * Subtracts the local zone offset to get GMT wall-clock time. For example, an offset of
     * +3,600,000 ms moves the time back one hour. The '0' at the end of the pattern is a literal
     * character, so the result has 18 characters.
     */
    private String getCurrentGMTdate() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS0");
        Date localDate = new Date();
        Calendar cal = Calendar.getInstance();
        int gmtOff = cal.getTimeZone().getOffset(localDate.getTime());
        cal.add(Calendar.MILLISECOND, -gmtOff);
        String sConvertedDate = dateFormatter.format(cal.getTime());
        return sConvertedDate;
    }

    /**
     * Adds one parameterised insert per row to a batch, executes it, updates the transaction stats
     * and commits. Only after the commit is the last received LSN reported as applied and flushed,
     * so the slot does not move past data that is not yet stored. A row whose values fail JSON
     * serialisation is logged and left out of the batch.
     */
    void persistChangeRows(ArrayList<PostgresChangeRow> changeRows, PostgresTransaction transaction, PGReplicationStream stream) throws GdbcSqlException {
        ObjectMapper mapper = new ObjectMapper();
        String metaOwner = server.getMetabaseInfo().getOwner();
        String sql = "insert into " + metaOwner +".rp_data (tran_id, tran_seq, operation, src_table, src_schema, col_count,  old_values, new_values, request_id, rp_capture_time) values (?,?,?,?,?,?,?,?,?,?)";

            GdbcPreparedStatement statement = connection.createPreparedStatement(sql, GdbcStatement.SQL_INSERT);


            for (PostgresChangeRow row : changeRows) {

                try {
                    statement.setLong(1, row.getTransactionId());
                    statement.setInt(2, row.getTranSeq());
                    statement.setCharacter(3, String.valueOf(row.getOperation()));
                    statement.setCharacter(4, row.getTable());
                    statement.setCharacter(5, row.getSchema());
                    statement.setInt(6, row.getColCount());

                    // Missing or empty value lists, such as the old values of an insert or a
                    // commit row, are stored as SQL NULL.
                    if (row.getOldValues() == null || row.getOldValues().isEmpty())
                        statement.setNull(7, 0);
                    else
                        statement.setCharacter(7, mapper.writeValueAsString(row.getOldValues()));

                    if (row.getNewValues() == null || row.getNewValues().isEmpty())
                        statement.setNull(8, 0);
                    else
                        statement.setCharacter(8, mapper.writeValueAsString(row.getNewValues()));
                    statement.setInt(9, row.getRequestId());
                    statement.setCharacter(10, row.getCsCaptureTimeStamp());

                    statement.addBatch();
                    statement.clearParameters();


                } catch (JsonProcessingException e) {
                    LOG.logError(e.getMessage());
                }
            }

        statement.executeBatch();
        statement.close();
        LOG.logInfo("persisted " + changeRows.size() + " change rows for transaction id : " + transaction.getTransactionId());


            transaction.updateStats(connection, metaOwner);
            connection.commit();
            // Confirming the position after the commit means that messages received after the last
            // confirmed position are delivered again when a stream restarts.
            stream.setAppliedLSN(stream.getLastReceiveLSN());
            stream.setFlushedLSN(stream.getLastReceiveLSN());
            statistics.addChangeRowsRead(changeRows.size());
            notifyRetrievers();
    }


    /**
     * Builds the rp_data update text with MessageFormat and runs it in its own transaction, then
     * switches auto-commit back on. rp_at_stamp is always set to '0'.
     */
    void updateRpRel(String sOwner, String sTableName, Integer iRequestNum, String sRegistrationTimestamp, String sChangedTimestamp, String metaOwner) throws GdbcSqlException {
        // An empty timestamp, as used for deregistration, becomes SQL null; "T" becomes 'T'.
        String rp_registered = sRegistrationTimestamp.length() == 0 ? "null" : "'" + sRegistrationTimestamp + "'";
        // names go into quoted SQL literals, so embedded quotes are doubled
        Object[] args = {metaOwner, rp_registered, sChangedTimestamp, iRequestNum, 0, sTableName.replace("'", "''"), sOwner.replace("'", "''")};
        // In MessageFormat, a doubled quote prints as a single quote, so ''{2}'' yields a quoted
        // literal. The #0 pattern prints 1234 rather than "1,234".
        String sSql = MessageFormat.format("update {0}.rp_rel set rp_registered = {1}, rp_changed = ''{2}'', rp_rep_set = {3,number,#0}, rp_at_stamp = ''{4,number,#0}'' where rp_rel_name = ''{5}'' and rp_rel_owner = ''{6}''", args);
        GdbcStatement stmt = connection.createStatement();
        stmt.setSql(sSql, GdbcStatement.SQL_UPDATE);

        connection.setAutoCommit(false);
        stmt.execute();
        stmt.close();
        connection.commit();
        connection.setAutoCommit(true);

        LOG.logInfo("Cs processor Updated rp_rel for table " + sTableName+" with Registration TIMESTAMP as "+sRegistrationTimestamp+ " and state: "+rp_registered);
    }
    private void sendRegistrationAlerts(ArrayList<RelTable> processedTables) {
        String sRequestLabel = null;
        // Asks the capture state loader to poll, then sends one status alert per processed table.
        CaptureStateLoader.getInstance(server).requestPolling();
        for (RelTable curRelTable : processedTables) {
            String sTableName = curRelTable.getfullyQualifiedTableName();
            Request request = curRelTable.getRequest();
            if(request!=null) sRequestLabel = request.getLabel();
            String sState;
            // Pending deregistration is checked first, then pending registration, then registered;
            // a table matching none of these is reported as successfully deregistered.
            if (curRelTable.isPendingDeregistration()) sState =  "DEREGISTRATION_FAILED";
            else if (curRelTable.isPendingRegistration()) sState = "REGISTRATION_FAILED";
            else if (curRelTable.isRegistered()) sState = "REGISTRATION_SUCCEEDED";
            else sState = "DEREGISTRATION_SUCCEEDED";
            CaptureAlertSender.getInstance().alertStatus(server.getLabel(),sTableName, sRequestLabel,sState);
        }
    }
}
