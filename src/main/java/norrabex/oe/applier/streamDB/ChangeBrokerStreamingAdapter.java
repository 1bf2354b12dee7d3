/*
 * Sends change-capture rows to per-topic Kafka output channels, either one row at a time or
 * through the inherited batch manager when batching is enabled. For updates on tables that ask for
 * it, a separate before-value row is built and sent ahead of the row itself. Counts for each
 * transaction live in m_transStatistics, which beginTransaction creates, so beginTransaction must
 * run before the first applyRow. completeUnitOfWork flushes the rows still held in the batch,
 * backoutUnitOfWork discards them, and getSegmentFinalStatistics hands out the counts and starts a
 * fresh set.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.base.StreamApplierException;
import norrabex.oe.applier.base.StreamErrorHandlerFactory;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.kafka.KafkaOutputChannelWrapper;
import norrabex.oe.applier.kafka.KafkaRecordFactory;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ChangeBrokerStreamingAdapter extends BrokerStreamingAdapter implements ChangeBrokerAdapterIF {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public final static OmniLogger LOG = OmniLogger.getOmniLogger(ChangeBrokerStreamingAdapter.class);

    /**
     * Attempted, applied and skipped counts for the current transaction. beginTransaction creates
     * it; backoutUnitOfWork and getSegmentFinalStatistics replace it with a new object under the
     * same segment id.
     */
    private SegmentFinalStatistics m_transStatistics = null;

    /**
     * Topic of the rows now held in the batch, so that a batch never mixes topics. Null means no
     * row has been added since the batch was last reset.
     */
    private String m_sPrevTopicContext = null;

    public ChangeBrokerStreamingAdapter(OmniServer tgtServer, Request request, OeComponentIF applier,
                                        Map<String, CSVTargetFileProperties> mapTgtTables, boolean bProtectEnclosureChar) {
        super(tgtServer, request, applier, mapTgtTables, bProtectEnclosureChar);
    }

    @Override
    public void applyRow(ApplierRow applierRow, BAExchangeArea baex) throws ApplyInterruptionException {
        // Cleared first so that getExecutedRows reports nothing for this call unless writeRecord
        // (unbatched) or finishBatch (batch full) sets it again.
        m_lastExecutedRow = null;

        boolean bApplyError = false;

        StreamApplierRow strApplierRow = (StreamApplierRow) applierRow;
        long sizeRow = applierRow.getDataRow().getSize();

        // Only the incoming row counts as attempted; the before-value row built below adds nothing
        // here.
        m_transStatistics.incrementAttemptedRow(sizeRow);

        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logInfo(strApplierRow.getRowDisplayString());
        }

        DataRow dataRow = strApplierRow.getDataRow();

        // if before value rows are to be written and a row is an update, then first write the before value row to the target
        if(dataRow.isUpdate()) {
            // get the user table associated with the target
            CSVTargetFileProperties fileProps = (CSVTargetFileProperties) strApplierRow.getTargetTable();
            UserTable table = fileProps.getUserTable();
            // Both the table's before-value setting and its SEPARATE_IMAGES option must be on;
            // otherwise an update goes out as the single row only.
            if (table.isWriteBeforeValueRow() && table.isOption(UserTable.SEPARATE_IMAGES)) {
                // The before-value row is built from the target file properties, and the schema
                // flag decides its layout. It is wrapped as its own applier row so it goes through
                // the same write path as the current row.
                DataRow beforeValueRow = dataRow.getNewBeforeValuesDataRow(fileProps, m_kafkaConnectorHelper.isUseSchema());
                StreamApplierRow beforeValuesAapplierRow = (StreamApplierRow) createApplierRow(beforeValueRow);
                //write to target
                bApplyError =  writeRecord(beforeValuesAapplierRow);
                //Log message about failure
                if(bApplyError) {
                    String sTopic = strApplierRow.getTopicName();
                    String errorMessage = "Before value not applied successfully: " + beforeValuesAapplierRow.getRowDisplayString();
                    String sErrMsg = omniMessages.stWriteMsgFailed(new Object[]{sTopic, errorMessage});
                    LOG.logWarning(sErrMsg);
                }
            }
        }
        // write the current row to the target
        bApplyError = writeRecord(strApplierRow);
    }

    //build ApplierRow data statistics and apply data to target
    private boolean writeRecord(StreamApplierRow strApplierRow) throws ApplyInterruptionException {
        // Returns true when the row failed. In batch mode the row is only queued and this stays
        // false; failures then show up as unapplied rows when finishBatch runs.
        boolean bApplyError = false;
        if(m_kafkaConnectorHelper.isBatchEnabled()) { // if batch is enabled
            // before adding more rows to this batch, check if this is a new topic context.  If so execute the batch.
            handleContextSwitch(strApplierRow);
            m_batchManager.addBatch(strApplierRow);
            if (m_batchManager.isBatchFull()) {
                // A full batch is executed against the channel map right away, and
                // finishBatch(null) counts the results and resets the batch.
                m_batchManager.executeBatch(m_mapOutputChannels);
                // write the executed rows to stats
                finishBatch(null);
            }
        } else { //if batch is disabled
            byte[] strMessage = strApplierRow.getSendingMessage();
            String sTopic = strApplierRow.getTopicName();
            String sKeyValue = null;
            byte[] baKeyValue = null;
            List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();
            Record record = null;
            // generate the DMX-h Record to write to the Channel
            if (m_kafkaConnectorHelper.isOneTopicPerTable()) {
                if (m_kafkaConnectorHelper.isUseSchema()) {//If Schema is used, all fields are present already in DMXH Fields
                    record = strApplierRow.getRecord(); //Record only contains DMXH fields in this mode
                } else {
                    baKeyValue = strApplierRow.getRecordPartitionKey();
                    record = KafkaRecordFactory.buildRecord(baKeyValue, strMessage);
                }
            } else {
                baKeyValue = strApplierRow.getRecordPartitionKey();
                record = KafkaRecordFactory.buildRecord(baKeyValue, strMessage);
            }

            try {
                // Write the record to the channel
                KafkaOutputChannelWrapper kafkaOutputChannelWrapper = m_mapOutputChannels.get(sTopic);
                int status = kafkaOutputChannelWrapper.writeRecord(record, connectorMessages);
                if(LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Kafka writeRecord status for topic :%s: %d", sTopic, status));
                    for (ConnectorMessage msg : connectorMessages) {
                        LOG.debug(String.format(msg.getMessage()));
                    }
                }
                // Only the failure status code counts as an error; any other status is treated as
                // a successful write.
                if (status == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode()) {
                    String errorMessage = "";
                    // All connector messages are joined into one text with no separator. For
                    // example, two messages give "Severity: E, msg: aSeverity: W, msg: b".
                    for (ConnectorMessage msg : connectorMessages) {
                        errorMessage += String.format("Severity: %s, msg: %s", msg.getSeverity(), msg.getMessage());
                    }
                    String sErrMsg = omniMessages.stWriteMsgFailed(new Object[]{sTopic, errorMessage});
                    StreamErrorHandler errHandler = StreamErrorHandlerFactory.getStreamErrorHandler(m_tgtServer);
                    StreamApplierException streamException = new StreamApplierException(sErrMsg, errHandler,
                            new Exception(sErrMsg));

                    StreamApplyError applyError = new StreamApplyError(streamException, strApplierRow);
                    applyError.setObjectNameInError(strApplierRow.getOwnerName());
                    // The error handler receives the exception together with the row and its owner
                    // name. Setting the flag makes the row count as skipped below.
                    m_errorHandler.handleError(applyError);
                    bApplyError = true;
                }
            } catch (Exception e) {
                if(LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Exception - Kafka writeRecord status for topic :%s", sTopic));
                    for (ConnectorMessage msg : connectorMessages) {
                        LOG.debug(String.format(msg.getMessage()));
                    }
                }
                String errorMessage = "";
                // Only a non-empty exception message is added, so the reported text may be empty.
                if(e.getMessage()!= null && !e.getMessage().isEmpty()) {
                    errorMessage += e.getMessage();
                }
                String sErrMsg = omniMessages.stWriteMsgFailed(new Object[]{sTopic, errorMessage});
                StreamErrorHandler errHandler = StreamErrorHandlerFactory.getStreamErrorHandler(m_tgtServer);
                StreamApplierException streamException = new StreamApplierException(sErrMsg, errHandler,
                        e);
                StreamApplyError applyError = new StreamApplyError(streamException, strApplierRow);
                applyError.setObjectNameInError(strApplierRow.getOwnerName());
                m_errorHandler.handleError(applyError);
                bApplyError = true;
            }
            // Build the ApplierRow data that will be used to update the auditing and monitoring
            m_lastExecutedRow = new ApplierRow[] {strApplierRow};
            long sizeRow = strApplierRow.getDataRow().getSize();
            // before value rows are not counted in the statistics
            boolean bCounted = !strApplierRow.getDataRow().isBeforeValueRow();
            if(bApplyError) {
                if (bCounted) {
                    m_transStatistics.incrementSkippedRows(1,sizeRow);
                }
            } else{
                // The row is marked applied only on success; finishBatch and the callers that read
                // the executed rows rely on that mark.
                strApplierRow.setApplied();
                if (bCounted) {
                    m_transStatistics.incrementAppliedRows(1,sizeRow);
                }
            }
        }
        return bApplyError;
    }

    /**
     * Notification that this batch of rows has finished being executed.  We assume any rows in the current
     * batch that have not yet been applied were the ones that caused the error (i.e. they were successfully skipped).
     * @throws ApplyInterruptionException
     */

    @Override
    public void finishBatch(String sTableContext) throws ApplyInterruptionException {
        // If reading the applied rows throws, the last executed rows are recorded so
        // getExecutedRows still returns them, and the exception is rethrown. In that case the
        // counts are not updated and the batch is not reset.
        ApplierRow row = null;
        long sizeRow = 0;
        //get batched rows and determine which ones succeeded, which ones were skipped
        try {
            m_lastExecutedRow = m_batchManager.getApplied();
        } catch(Exception ex){// If something goes wrong getting the applied rows.
            m_lastExecutedRow = m_batchManager.getlastExecutedRows();
            throw ex;
        }
        // Each non-before-value row in the finished batch adds to the applied count if it was
        // marked applied and to the skipped count otherwise, using its own size.
        for(int rowIdx = 0; rowIdx < m_lastExecutedRow.length; rowIdx++) {
            row = m_lastExecutedRow[rowIdx];
            sizeRow = row.getDataRow().getSize();
            // before value rows are not counted in the statistics
            if (!row.getDataRow().isBeforeValueRow()) {
                if (row.wasApplied()) {
                    m_transStatistics.incrementAppliedRows(1, sizeRow);
                } else {
                    m_transStatistics.incrementSkippedRows(1, sizeRow);
                }
            }
        }
        // Clearing the topic context lets the next row start a new batch under its own topic.
        m_sPrevTopicContext = null;
        m_batchManager.initBatch(); // reset internal structure in preparation for another batch.
    }

    /**
     * The first row sets the topic. A row on a different topic triggers flushBatch before the new
     * topic is recorded, and a row on the same topic changes nothing. Example: rows on topics A,
     * A, B cause one flush when the B row arrives, before that row is added.
     */
    private void handleContextSwitch(ApplierRow strApplierRow) throws ApplyInterruptionException {
        String sCurTableContext = ((StreamApplierRow)strApplierRow).getTopicName();
        if(m_sPrevTopicContext != null && !m_sPrevTopicContext.equals(sCurTableContext)) {
            flushBatch();
            // Assigned after flushBatch, so the new topic is kept even when the flush clears the
            // context.
            m_sPrevTopicContext = sCurTableContext;
        } else {
            if(m_sPrevTopicContext == null) {
                m_sPrevTopicContext = sCurTableContext;
            }
        }

    }

    @Override
    public void beginTransaction(String sTransactionId, ChangeApplyMode applyMode) {
        m_sTransactionId = sTransactionId;
        // Statistics are keyed by the transaction id. The executed rows and the topic context are
        // cleared so nothing carries over from the previous transaction.
        m_transStatistics = new SegmentFinalStatistics(sTransactionId);
        m_lastExecutedRow = null;
        m_sPrevTopicContext = null;
    }

    @Override
    public void endTransaction(String sTransactionId, BAExchangeArea baex) throws ApplyInterruptionException {
        // Only the id and the executed rows are cleared here; the counts stay until
        // getSegmentFinalStatistics or backoutUnitOfWork.
        m_sTransactionId = "";
        m_lastExecutedRow = null;
    }

    @Override
    public ApplierRow[] getExecutedRows() {
        // Never returns null: when no rows have been recorded, it returns an empty array.
        ApplierRow[] lastExecutedRow = m_lastExecutedRow;
        if(m_lastExecutedRow == null) {
            lastExecutedRow = new ApplierRow[0];
        }
        return lastExecutedRow;
    }

    @Override
    public void completeUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        m_lastExecutedRow = null;

        // Rows still waiting in the batch are sent at the unit-of-work boundary, before the
        // final-statistics flag is set.
        flushBatch();//Flush out Batch with Transaction boundries
        // Final statistics are announced only when at least one row was attempted in this
        // transaction.
        if(m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0) {
            baex.setFinalSegmentStatsAvailable();
        }

    }

    @Override
    public void executeKeepAlive() throws ApplyInterruptionException {
    }

    @Override
    public void backoutUnitOfWork(BAExchangeArea baex) throws ApplyInterruptionException {
        // nothing extra to do to rollback for kafka beyond dropping rows still held in the batch
        m_lastExecutedRow = null;
        // Only batch mode holds unsent rows; in unbatched mode every row has already gone to its
        // channel.
        if (m_kafkaConnectorHelper.isBatchEnabled()) {
            m_batchManager.initBatch();
        }
        m_sPrevTopicContext = null;

        if(m_transStatistics != null && m_transStatistics.getAttemptedRowCount() > 0) {
            // The counts are reset under the same segment id, but only if something was attempted.
            m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());
        }

    }

    @Override
    public SegmentFinalStatistics[] getSegmentFinalStatistics() {
        // Returns the current counts and replaces them with a fresh object under the same segment
        // id, so each call reports only the rows since the previous call.
        SegmentFinalStatistics[] stats = new SegmentFinalStatistics[] {m_transStatistics};
        m_transStatistics = new SegmentFinalStatistics(m_transStatistics.getSegmentId());

        return stats;
    }

    @Override
    public void updateTaskForResync() {

    }

    @Override
    public void notifyEvent(ApplierTasks task) throws ApplyInterruptionException {
        // no applier task is supported by this adapter
        String sMsg = omniMessages.dsUnknownApplierTasks(null);
        LOG.logError(sMsg);
        throw new ApplierRuntimeException(sMsg);
    }

    @Override
    public void openFilesForResync() {

    }

    @Override
    public void closeFilesForResync() {

    }

    @Override
    public void close() {
        // Each non-null channel is closed in its own try block, so an exception on one channel
        // does not stop the rest from closing.
        List<ConnectorMessage> connectorMessages = new ArrayList<>();
        m_lastExecutedRow = null;
        KafkaOutputChannelWrapper kafkaOutputChannelWrapper = null;
        Collection<KafkaOutputChannelWrapper> outChannels = m_mapOutputChannels.values();
        Iterator<KafkaOutputChannelWrapper> iter = outChannels.iterator();
        while(iter.hasNext()) {
            try {
                kafkaOutputChannelWrapper = iter.next();
                if (kafkaOutputChannelWrapper != null) {
                    kafkaOutputChannelWrapper.close(connectorMessages);
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void terminate() {
        m_lastExecutedRow = null;
        // Executed rows are cleared, then every output channel is closed.
        close();
    }
}
