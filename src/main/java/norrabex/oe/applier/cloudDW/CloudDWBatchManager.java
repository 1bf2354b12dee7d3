/*
 * Sends applier rows to a cloud warehouse in batches through a data connector, then maps the
 * asynchronous completion result back onto each row. Callers add rows until isBatchFull, then call
 * executeBatch to write the pending connector records. Next, getApplied waits for a return code in
 * the shared completion-status map. It either marks every row applied or attaches an error to each
 * row and passes it to the error handler, which must be set before a failing batch reaches
 * getApplied. initBatch clears the buffers, but getApplied calls it only before throwing.
 */
package norrabex.oe.applier.cloudDW;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.internal.InternalCDCCompletionInfo;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CloudDWApplierException;
import norrabex.oe.applier.base.CloudDWErrorHandlerFactory;
import norrabex.oe.support.CloudDWConnectorHelper;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class CloudDWBatchManager {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public final static OmniLogger LOG = OmniLogger.getOmniLogger(CloudDWBatchManager.class);

    private CloudDWConnectorHelper	m_cloudDWConnectorHelper;
    private ApplyErrorHandlerIF m_errorHandler = null;
    /**
     * Kept index-aligned with m_DMXRecordList by addBatch; getApplied walks this list to set each
     * row's outcome.
     */
    private ArrayList<CloudDWApplierRow> m_applierRowsBuffer = new ArrayList<CloudDWApplierRow>(1000);
    private ArrayList<Record> m_DMXRecordList  = new ArrayList<Record>(1000);
    /**
     * Receives result entries such as return code, error text and job log path from writeRecords;
     * a new map is created for each executed batch.
     */
    private ConcurrentHashMap<InternalCDCCompletionInfo, String> m_completionStatus = null;
    private OmniServer m_tgtServer;
    private String	m_sTableName = null;
    /**
     * Null from the start of each executeBatch until getApplied fills it with that batch's rows.
     */
    private ApplierRow[] m_lastExecutedRows = null;
    private int		m_nMaxBatchSize;

    CloudDWBatchManager( CloudDWConnectorHelper cloudDWConnectorHelper, OmniServer tgtServer) {
        m_cloudDWConnectorHelper = cloudDWConnectorHelper;
        m_nMaxBatchSize = cloudDWConnectorHelper.getBatchSize();
        m_tgtServer = tgtServer;
    }

    public void setErrorHandler(ApplyErrorHandlerIF errorHandler) {
        m_errorHandler =  errorHandler;
    }

    public void addBatch(CloudDWApplierRow cloudApplierRow) {
        m_applierRowsBuffer.add(cloudApplierRow);
        m_DMXRecordList.add(cloudApplierRow.getDMXRecord());
    }

    void setTableContext(String sTableName)
    {
        m_sTableName = sTableName;
    }

    String getTableContext()
    {
        return m_sTableName;
    }

    boolean isBatchFull()
    {
        // Counts connector records; with a batch size of zero or less the batch reports full even
        // when empty.
        return (m_DMXRecordList.size() >= m_nMaxBatchSize);
    }

    int getBatchSize()
    {
        return m_DMXRecordList.size();
    }

    /**
     * Send the current batch of records to the output channels.
     * @param mapOutputChannels - the output channels that receive the records
     * @throws ApplyInterruptionException if the records could not be written
     */
    public void executeBatch(CloudDWOutputChannelWrapper mapOutputChannels) throws ApplyInterruptionException {

        // An empty batch is a no-op and leaves the previous completion map in place.
        if ( m_DMXRecordList.size() <= 0 )
            return;


        /* Send the record list to CloudDW*/


        ApplyInterruptionException applyInterruptionException = null;
        try {
            /**
             * Refresh list before any processing
             */
            m_lastExecutedRows = null;


            List<ConnectorMessage> connectorMessages = new ArrayList<ConnectorMessage>();

            // A fresh map, so getApplied cannot read a return code left over from the previous
            // batch.
            m_completionStatus = new ConcurrentHashMap<InternalCDCCompletionInfo, String>();

            int status = mapOutputChannels.writeRecords(m_DMXRecordList, m_completionStatus, connectorMessages); // do not wait for completion status. Check it later

            // A non-success status becomes a fatal error built from the error message, or the
            // exception message when that is absent, plus the job log path. It is thrown after the
            // try block so the catch below does not wrap it a second time.
            if (status != DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()) {

                String errorMsg =  m_completionStatus.get(InternalCDCCompletionInfo.ErrorMessage);
                if (errorMsg == null)
                    errorMsg = m_completionStatus.get(InternalCDCCompletionInfo.ExceptionErrorMessage);
                String jobLog = m_completionStatus.get(InternalCDCCompletionInfo.DMXJobLogFilePath);
                errorMsg = omniMessages.stCloudDwBatchError(new Object[]{errorMsg,jobLog});
                CloudDWApplyError applyError = new CloudDWApplyError(errorMsg,true  /* fatal error */
                );

                applyInterruptionException = new ApplyInterruptionException(applyError);
            }
        } // try
        catch (Exception e) {
            // The map is already allocated here, so its error message is preferred and the
            // exception's own text is used only when none was left. Any exception is reported as
            // fatal.
            String errorMsg =  m_completionStatus.get(InternalCDCCompletionInfo.ErrorMessage);
            if (errorMsg == null)
                errorMsg =e.getMessage();
            String jobLog = m_completionStatus.get(InternalCDCCompletionInfo.DMXJobLogFilePath);
            errorMsg = omniMessages.stCloudDwBatchError(new Object[]{errorMsg,jobLog});
            CloudDWApplyError applyError = new CloudDWApplyError(errorMsg,true  /* fatal error */
            );

            ApplyInterruptionException ai = new ApplyInterruptionException(applyError);

            throw ai;
        }

        if (applyInterruptionException != null){
            throw applyInterruptionException;
        }
    }

    /**
     * Wait for the completion status of the last batch, then mark its rows as
     * applied or pass an apply error for each row to the error handler.
     */
    public ApplierRow[] getApplied() throws ApplyInterruptionException
    {
        final int nNumRows = m_applierRowsBuffer.size();

        boolean bCompletionStatusTimeout = false;
        Exception checkCompletionStatusException = null;
        try {
            // Any failure other than an interrupt aborts at once with a fatal error and leaves the
            // rows unmarked. An interrupt is remembered so each row can report it.
            checkCompletionStatus(nNumRows);
        }
        catch (Exception e) {

            if ( !(e instanceof InterruptedException) ) {
                String sErrMsg =e.getMessage();
                CloudDWApplyError applyError = new CloudDWApplyError(sErrMsg,true  /* fatal error */ );
                throw new ApplyInterruptionException(applyError);
            }

            bCompletionStatusTimeout = true;
            checkCompletionStatusException= e;
        }

        m_lastExecutedRows = new ApplierRow[nNumRows];
        ApplyInterruptionException shutdownError = null;
        ApplyInterruptionException retryableError = null;
        boolean bRowsApplied = false;
        // Rows count as applied only when ReturnCode exists and parses to 0. A missing entry, as
        // after the wait runs out, counts as failure.
        String bRetrunCodeString = m_completionStatus.get(InternalCDCCompletionInfo.ReturnCode);
        if (bRetrunCodeString != null) {
            int returnCode = Integer.parseInt(bRetrunCodeString);
            if(returnCode == 0) {
                bRowsApplied = true;
            }
        }
        String errorMsg = m_completionStatus.get(InternalCDCCompletionInfo.ErrorMessage);
        String exceptionMessage = m_completionStatus.get(InternalCDCCompletionInfo.ExceptionErrorMessage);
        String dmxjobLogFile = m_completionStatus.get(InternalCDCCompletionInfo.DMXJobLogFilePath);
        if (errorMsg == null)
            errorMsg = exceptionMessage;
        // On failure the job log path, if known, is logged once for the whole batch.
        if (! bRowsApplied) {
        	if (dmxjobLogFile!= null) {
                Object[] args = { dmxjobLogFile };
                String sMsg = omniMessages.stDmxApplierLogPath(args);
                LOG.logInfo(sMsg);
        	}
        }
        for(int idx=0; idx<nNumRows; idx++)
        {
            ApplierRow row = m_applierRowsBuffer.get(idx);
            m_lastExecutedRows[idx] = row;
            if(bRowsApplied) {
                row.setApplied();

            }
            else
            {
                CloudDWApplyError applyError;
                // When the connector left an error message, each row gets a non-fatal error.
                // Otherwise the cause is wrapped with the handler for the target server. That
                // cause is the interrupt if the wait was interrupted, or an IllegalStateException
                // when the wait ran out without a message.
                String sErrMsg = errorMsg;
                if(errorMsg != null)
                    applyError = new CloudDWApplyError(sErrMsg,false);
                else {
                    Exception exception;
                    if (bCompletionStatusTimeout)
                        exception = checkCompletionStatusException;
                    else
                        exception = new IllegalStateException("Exception not set in the applier");
                    sErrMsg = exception.getMessage();
                    CloudDWErrorHandler errHandler = CloudDWErrorHandlerFactory.getCloudDWErrorHandler(m_tgtServer);
                    CloudDWApplierException cloudOrBigDataException = new CloudDWApplierException(sErrMsg, errHandler, exception);
                    applyError = new CloudDWApplyError(cloudOrBigDataException, row);
                }
                row.setApplyError(applyError);
                applyError.setObjectNameInError(row.getOwnerName());
                try {
                    // Every failed row is handed to the handler even after an interruption; a
                    // later interruption of the same kind replaces an earlier one.
                    m_errorHandler.handleError(applyError);
                }
                catch(ApplyInterruptionException ai)
                {
                    if(ai.getApplyError().isRetryable())
                        retryableError = ai;
                    else
                        shutdownError = ai;
                }

            }
        }
        // A shutdown interruption takes precedence over a retryable one, and either way the
        // buffers are cleared first so the next batch starts empty. On success nothing is cleared
        // here.
        if (shutdownError != null) {
            initBatch();
            throw shutdownError;
        }
        if (retryableError != null) {
            initBatch();
            throw retryableError;
        }
        return m_lastExecutedRows;
    }

    ApplierRow[] getlastExecutedRows() {
        return m_lastExecutedRows;
    }
    private void checkCompletionStatus(int nExpectedRows) throws InterruptedException
    {
        int nMaxRetries = 0;
        long lSleep = 250;

        // Polls up to 7 times, sleeping 250, 500, 1000, 2000, 4000, 8000 and 16000 ms (31.75 s in
        // all), and stops early once a ReturnCode entry appears.
        while (!m_completionStatus.containsKey(InternalCDCCompletionInfo.ReturnCode) && (nMaxRetries++ < 7)) {
            try {
                Thread.sleep(lSleep);
                // Double the sleep time after every iteration
                lSleep *= 2;
            }  catch (InterruptedException ie) {
                LOG.logInfo("checkCompletionStatus was interrupted while waiting for completion status results. " + ie.getMessage());

                throw ie;
            }
        }
        // Running out of time is only logged; the caller then finds ReturnCode missing and treats
        // the batch as failed.
        if (!m_completionStatus.containsKey(InternalCDCCompletionInfo.ReturnCode)) {
            Object[] args = { nExpectedRows };
            String sMsg = omniMessages.stCompletionStatusTimeout(args);
            LOG.logError(sMsg);
            if (LOG.isDebugEnabled()) {
                String errorMsg = m_completionStatus.get(InternalCDCCompletionInfo.ErrorMessage);
                if (errorMsg == null)
                    errorMsg = m_completionStatus.get(InternalCDCCompletionInfo.ExceptionErrorMessage);
                LOG.logInfo("Completion status is not set for the batch of " +nExpectedRows + " rows sent ,error message: " + errorMsg);
            }
        }
    }

    /**
     * m_completionStatus is null until the first executeBatch; before that only the pending rows
     * are cleared.
     */
    void initBatch() {
        m_applierRowsBuffer.clear();
        m_DMXRecordList.clear();
        if (m_completionStatus != null) {
            m_completionStatus.clear();
        }
    }

    /**
     * Missing files are skipped; false is returned only if checking or deleting throws.
     */
    private boolean deleteFile(String filePath) {
        boolean status = true;

        try {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }

        catch(Exception e) {
            status = false;
        }

        return(status);
    }
}
