package norrabex.oe;

import java.util.Observable;
import java.util.Observer;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.RowDumper;
import norrabex.data.TransHwmRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.statistics.RetrieverLatencyStatistics;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.RetrieverMessage;
import norrabex.oe.support.ServerProperties;
import norrabex.oe.test.RetrieverTestDriver;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.RowWriter;
import norrabex.util.Counter;
import norrabex.util.Globals;

/**
 * This class is the processor for retrieving changed data from
 * a source DBMS based on logs or queue tables for a replication
 * request. It creates a sequence of data rows where each operation
 * which has been performed is processed to insert, update and delete
 * rows in the target tables.
 */
public class ChangeRetrieveProcessor extends RetrieveProcessor implements Observer {
    /** Instance of OmniMessages for loading application messages */
    private static final OmniMessages omniMessages =
            MessageLoader.getInstance().getOmniMessages();

    /** Instance of OmniLogger for this class */
    public static final OmniLogger LOG =
            OmniLogger.getOmniLogger(ChangeRetrieveProcessor.class);

    /** Length of time to wait for a row to be written to an
        input pipe (20 seconds, expressed in milliseconds) before retrying */
    private static final int CR_PIPE_WAIT_TIME = 20000;

    /** Default sleep period before checking for work
        (20 seconds, expressed in milliseconds). */
    private static final int FS_SLEEP_CYCLE = 20000;

    private static final int SHUT_PRIORITY_QUEUE_CLEANER = 9;

    protected OmniDBMSConnection   m_dbmsConn  = null;

    private DataRowBuilder         m_DataRowBuilder  = null;

    private MirrorTableLockManager m_MirrorLockMgr   = null;

    private QueueTableCleaner      m_QueueCleaner    = null;

    /** Timestamp of the previously retrieved high watermark row. */
    private String m_sPrevHwmTimestamp    = null;

    /** Timestamp of the currently retrieved high watermark row. */
    private String m_sCurHwmTimestamp     = null;

    /** Timestamp of the latest commit of the retrieved rows. */
    private String m_sLatestCommitTimestamp   = null;

    private boolean  m_bRunOnce       = false;

    private RPLogQueueStatus m_QueueStatus = null;

    /** Flag to indicate if the source Dbms was configured to use rplog */
    private boolean  m_bIsInternalCaptureFromLogs = false;

    /** Flag to indicate if the source Dbms was configured to use CDC tables*/
    private boolean m_bIsCaptureFromCdc = false;

    private HwmSynchronizer m_HwmSync = null;

    /** Flag to indicate whether a new HWM timestamp is ready to send when
     *  processing a request based on source Dbms triggers.
     * */
    private boolean m_bisNewHwmTimestamp = false;

    private boolean m_bSupportsRealHwmTimestamp = true;

    /** Length of time for the sleep period when waiting to check for new
     * work.  Default is determined based on the number of rows retrieved.
     * Default value of -1 means that the engine determines the sleep period.
     */
    private int m_nUserSetSleepTime = -1;

    /** Number of rows to cache for rows with columns that are not logged. */
    private int m_nRowCacheSize = -1;

    /** Pipe from which this processor reads source server log records */
    private RpLogRowPipe m_LogRowPipe = null;

    /** Lock object for changeselector */
    private CSPathLock m_PathLock = null;

    /** Coupler for the changeselector */
    private ComponentCoupler m_csCoupler;

    /** Coupler for the queuetablecleaner */
    private ComponentCoupler m_Coupler;

    /** Flag to indicate that rplog mode is being used only for savior rows */
    private boolean m_bAlwaysUseRpLog;

    /** Notify object for QueueTableCleaner status */
    private final Object m_objWaitLogRowsSaved = new Object();

    /** Notification status for QueueTableCleaner. */
    private int m_nLogRowsSaved = 0;

    /** Flag to indicate that test harness will be used */
    private boolean m_bTestHarness = false;

    private RetrieverTestDriver  m_testHarness = null;

    private long m_nRowsRead = 0;

    private RowDumper m_rowDumper = null;

    /**
     * Creates an instance of the <code>ChangeRetrieveProcessor</code> class
     * with the specified parameters and initializes the retriever statistics,
     * and the OEServer specific datarow builder.
     * @param owningRetriever The retriever for which this processor applies
     * @param request The replication request being processed
     * @param sourceServer Metadata for the source server
     * @param retrieverStatistics Statistics being gathered for the retriever.
     * @param sSessionId Session id assigned to processor
     */
    public ChangeRetrieveProcessor(OeComponentIF owningRetriever,
            Request request,
            OmniServer sourceServer,
            RetrieverStatistics retrieverStatistics,
            String sSessionId,
            Counter fatalErrorCounter,
            RpLogRowPipe logRowPipe,
            ComponentCoupler csCoupler,
            boolean bUseRplog,
            RetrieverLatencyStatistics latencyStatistics) {
        super(owningRetriever, request, sourceServer, retrieverStatistics,
                sSessionId, fatalErrorCounter, false, latencyStatistics);

        m_dbmsConn = OmniDBMSConnection.getInstance(m_retriever.getComponentName());

        m_bIsInternalCaptureFromLogs = ServerProperties.isInternalCaptureFromLogs(m_sourceServer);
        m_bIsCaptureFromCdc = ServerProperties.isCaptureFromCdc(m_sourceServer);
        getRowCacheSize();

        // set flag to indicate if source Dbms has a real high watermark timestamp.
        if (ServerProperties.isCaptureFromTriggers(m_sourceServer)) {
            m_bSupportsRealHwmTimestamp = false;
        }

        //set the DataRowBuilder for the server type being used.
        if (m_bIsInternalCaptureFromLogs) {
            m_LogRowPipe = logRowPipe;
            m_csCoupler = csCoupler;
            m_bAlwaysUseRpLog = bUseRplog;
            m_DataRowBuilder = new LogDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, bUseRplog, m_nRowCacheSize);

        } else {
            if (m_sourceServer.getDbmsType().isDMXCDCDB2Z()) {
                m_DataRowBuilder = new DMXCDCMsgDataRowBuilder_db2(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize, sSessionId);
            } else if (m_sourceServer.isAS400()) {
                m_DataRowBuilder = new LogDataRowBuilder_db2(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
            } else if (m_sourceServer.isOracle()
                    || m_sourceServer.isOS390()
                    || m_sourceServer.isUDB()
                    || m_sourceServer.isInformix()) {
                //use CrqDataRowBuilder data row builder for these source servers.
                m_DataRowBuilder = new CrqDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
            } else if (m_bIsCaptureFromCdc) {
                m_bSupportsRealHwmTimestamp = true;
                m_MirrorLockMgr = MirrorTableLockManager.getInstance(m_retriever.getComponentName());
                m_DataRowBuilder = new CdcMirrorDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
            } else if (m_sourceServer.isMSSQL() || m_sourceServer.isSybase()) {
                m_MirrorLockMgr = MirrorTableLockManager.getInstance(m_retriever.getComponentName());
                m_DataRowBuilder = new TriggerMirrorDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
            } else if (m_sourceServer.isPostgres()) {
                m_DataRowBuilder = new PostgresDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
            }else {
                Object [] args = { m_sourceServer.getServerType() };
                String errMsg = omniMessages.retUnsupportedDbms(args);
                throw new IllegalStateException(errMsg);
            }
        }
    }

    /**
     * Creates an instance of the <code>ChangeRetrieveProcessor</code> class
     * with the specified parameters and initializes the retriever statistics,
     * and the OEServer specific datarow builder.
     * @param owningRetriever The retriever for which this processor applies
     * @param request The replication request being processed
     * @param sourceServer Metadata for the source server
     * @param retrieverStatistics Statistics being gathered for the retriever.
     * @param sSessionId Session id assigned to processor
     * @param bRunOnce    Flag indicating if retriever should process just one cycle.
     *
     */
    public ChangeRetrieveProcessor(OeComponentIF owningRetriever,
            Request request,
            OmniServer sourceServer,
            RetrieverStatistics retrieverStatistics,
            String sSessionId,
            boolean bRunOnce,
            Counter fatalErrorCounter,
            RpLogRowPipe logRowPipe,
            ComponentCoupler csCoupler,
            boolean bUseRplog,
            RetrieverLatencyStatistics latencyStatistics) {
        super(owningRetriever, request, sourceServer, retrieverStatistics,
                sSessionId, fatalErrorCounter, false, latencyStatistics);

        // set flag to indicate if source Dbms has a real high watermark timestamp.
        if (ServerProperties.isCaptureFromTriggers(m_sourceServer)) {
            m_bSupportsRealHwmTimestamp = false;
        }
        m_bIsInternalCaptureFromLogs = ServerProperties.isInternalCaptureFromLogs(m_sourceServer);
        m_bIsCaptureFromCdc = ServerProperties.isCaptureFromCdc(m_sourceServer);
        getRowCacheSize();

        // instantiate a datarowbuilder for the server type being used.
        if (m_bIsInternalCaptureFromLogs) {
            m_LogRowPipe = logRowPipe;
            m_csCoupler = csCoupler;
            m_bAlwaysUseRpLog = bUseRplog;
            m_DataRowBuilder = new LogDataRowBuilder(m_retriever, m_sChannelID, m_Request, 
                    m_sourceHost, m_sourceServer, bUseRplog, m_nRowCacheSize);
        } else if (m_sourceServer.isAS400()) {
            m_DataRowBuilder = new LogDataRowBuilder_db2(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
        } else if (m_sourceServer.getDbmsType().isDMXCDCDB2Z()) {
            m_DataRowBuilder = new DMXCDCMsgDataRowBuilder_db2(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize, m_sSessionID);
        } else if (m_sourceServer.isOracle()
                || m_sourceServer.isOS390()
                || m_sourceServer.isUDB()
                || m_sourceServer.isInformix()) {
            m_DataRowBuilder = new CrqDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
        } else if (m_bIsCaptureFromCdc) {
            m_bSupportsRealHwmTimestamp = true;
            m_MirrorLockMgr = MirrorTableLockManager.getInstance(m_retriever.getComponentName());

            m_DataRowBuilder = new CdcMirrorDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
        } else if (m_sourceServer.isMSSQL() || m_sourceServer.isSybase()) {
            m_MirrorLockMgr = MirrorTableLockManager.getInstance(m_retriever.getComponentName());

            m_DataRowBuilder = new TriggerMirrorDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
        } else if (m_sourceServer.isPostgres()) {
            m_DataRowBuilder = new PostgresDataRowBuilder(m_retriever, m_sChannelID, m_Request, m_sourceHost, m_sourceServer, m_nRowCacheSize);
        } else {
            Object [] args = { m_sourceServer.getServerType() };
            String errMsg = omniMessages.retUnsupportedDbms(args);
            throw new IllegalStateException(errMsg);
        }
        m_bRunOnce = bRunOnce;
    }

    /**
     * Perform tasks to initialize this processor.
     *
     */
    protected void initializeRetrieval() {
        if (!m_sourceServer.getDbmsType().isDMXCDCDB2Z()) {
            startQueueTableCleaner();
        }
    }

    /**
     * Perform tasks for this processor subclass to reset connections
     * before resuming processing.
     */
    protected void resetRetrieval() {
        if (!m_sourceServer.getDbmsType().isDMXCDCDB2Z()) {
            startQueueTableCleaner();
        }
    }

    /**
     * Perform tasks for this processor subclass to terminate
     * retrieval.
     */
    protected void terminateRetrieval() {
        displayExitCause();

        disconnectFromDbms();

        if (m_QueueCleaner != null) {
            m_QueueCleaner.shutDownComponent();
        }

        if (m_bStopRequestFlagged &&
                m_LogRowPipe != null &&
                !m_bAlwaysUseRpLog){
            LOG.logInfo("calling notify to save csqueuewriter rows.");
            m_LogRowPipe.disableStopRequest(m_sRequestId, m_sSessionID);
        }
        if (m_preparerDataPipe != null) {
            if(!m_retriever.isComponentRestartable()) {
                sendTerminateRequestRow();
            }
        }
        if (m_preparerDataPipe != null) {
            m_preparerDataPipe.removeDataPipeUser(this);
        }

        RowWriter rowWriter = m_RowWriter;
        m_RowWriter = null;

        if (rowWriter != null) {
            rowWriter.close();
        }
        if (m_bStopRequestFlagged && m_LogRowPipe != null){
            m_LogRowPipe.destroy();
        }
    }

    /**
     *  called to receive messages from other components for this request.
     */
    public void update(Observable src, Object obj) {
        if (obj instanceof RetrieverMessage) {
            if (LOG.isDebugEnabled()) {
                LOG.logDebug("DBG: Got RetrieverMessage: "+obj);
            }
            RetrieverMessage retMsg = (RetrieverMessage)obj;
            //return quietly if this is my own message.
            String sName = m_retriever.getComponentName();
            if(sName.equals(retMsg.getDispatcher())) {
                return;
            }
            int nRequestId = retMsg.getRequestId();
            //verify that the message is targeted to my request.
            if(nRequestId!=m_nRequestId) {
                return;
            }
            // message code 2: log rows saved, 4: saving log rows failed
            if (retMsg.getMessageCode() == RetrieverMessage.LOGROWS_SAVED) {
                synchronized(m_objWaitLogRowsSaved) {
                    LOG.logInfo("DBG: notifying retriever that queuetable cleaner saved log rows");
                    m_nLogRowsSaved = RetrieverMessage.LOGROWS_SAVED; // make sure status is set before notify
                    m_objWaitLogRowsSaved.notifyAll();
                }
            }else if (retMsg.getMessageCode() == RetrieverMessage.LOGROWS_SAVE_FAILED) {
                synchronized(m_objWaitLogRowsSaved) {
                    LOG.logInfo("DBG: notifying retriever that queuetable cleaner save FAILED!!");
                    m_nLogRowsSaved = RetrieverMessage.LOGROWS_SAVE_FAILED; // make sure status is set before notify
                    m_objWaitLogRowsSaved.notifyAll();
                }
            }
        }
    }

    /**
     * Live copy returned by this call will be destroyed by the caller.
     * Classes overriding must return a new live copy on each invocation.
     */
    public EOFRow getEOFRow() {
        EOFRow newRow = new EOFRow(1, null, m_sRequestId, m_nServerId);
        newRow.assignChannel(m_sChannelID);
        return newRow;
    }

    /**
     * Create a resync row to send to this processor's output channel.
     */
    protected ResyncRow createResyncRow() {
        Object[] args = {m_retriever.getComponentName(), m_sRequestId};
        LOG.logInfo(omniMessages.retSendResync(args));

        ResyncRow row = new ResyncRow(m_sRequestId, m_nServerId, 1, m_sSessionID);
        row.assignChannel(m_sChannelID);

        return row;
    }

    /**
     * Main routine for retrieving changed data from the source DBMS and
     * sending the rows for input to the preparer component.
     *
     * @throws InterruptedException If this retriever is terminated.
     * @throws RetrieverRuntimeException If the input pipe is broken, or
     * if the source Dbms is no longer available.
     */
    protected void executeRequest() throws InterruptedException, RetrieverRuntimeException {
        boolean bError = true;
        boolean bDiedNormally = false;
        boolean bSendEndRequest = false;

        try {
            do {
                //check for Shutdown condition before continuing.
                if (m_retriever.isComponentShutdownSet()) {
                    break;
                } else if (!isReady()) {
                    break;
                }
                //initialize connections, sequence numbers and other restart state info.
                initialize();

                //Send resync row when beginning to process this request.
                sendResync();

                updateChannelInfo();

                //retrieve data rows from source server and send to preparer.
                process();
            } while (true);

            bSendEndRequest = isEndRequestRowDue();

        } catch (RetrieverRuntimeException rre2) {
            if (m_bStopRequestFlagged) {
                rre2.setUserInterrupt();
            }
            if (isErrorInRequest(rre2)) {
                // make sure error is set on restart, to prevent handling of that
                //  interrupt as user canceled.
                String sError = rre2.getMessage();
                m_retriever.setComponentRequestErrorState(m_sRequestId, true, sError);
            }
            //handle retrieve error and decide if endrequest message should be sent
            bSendEndRequest = handleRetrieveError(rre2) & isEndRequestRowDue();
            //rethrow the original exception.
            throw rre2;
        } catch (InterruptedException e) {
            bSendEndRequest = isEndRequestRowDue();
            throw e;
        } finally {
            if (m_timer.hasStatistics()) {
                LOG.logInfo(m_timer.toString());
            }
            m_timer.reset();

            if (bSendEndRequest) {
                sendEndRequestRow();
            }

            disconnectFromDbms();
        }
    }

    /**
     * Notify both input and output channel that a fatal error occurred and
     * then terminate the retriever.  This also counts the fatal error, and
     * determines if it is possible to perform any restarts.  If the fatal
     * error count reaches the max defined limit, the retriever's
     * restartable flag is set to false, so it won't be added to the
     * work queue, and an error message is logged.
     * Note: this method overrides the same method in the base class.
     *
     */
    protected void processFatalError() {
        notifyCSPipe();
        m_retriever.setComponentShutdown();
        m_fatalErrorCounter.increment();

        //check to see if max fatal error count reached, and if so,
        //set this retriever to be no longer restartable.
        if (m_fatalErrorCounter.getValue()==3) {
            Object [] args = { m_retriever.getComponentName() };
            LOG.logError(omniMessages.retMaxFatalError(args));
            m_retriever.setComponentRestartable(false);
        }
    }

    /**
     * Perform tasks to get the pipe and datarow builder initialized.
     *
     * @throws RetrieverRuntimeException if for any reason this request
     * could not be initialized, and if it should not be retried again by
     * this retriever and the request should be resynced.
     */
    private void initialize() throws RetrieverRuntimeException {
        boolean bInitialized = false;
        String sErr = null;
        RetrieverRuntimeException trappedException = null;

        getSleepTime();

        m_rowDumper = RowDumper.getInstance('\u0001', m_Request.getRequestNumber());
        m_bTestHarness = isUsingTestHarness();
        if (m_bTestHarness) m_testHarness.initialize();

        try {
            if (!m_bSupportsRealHwmTimestamp) {
                // need an hwm timestamp synchronizer if supporting legacy OE
                m_HwmSync = HwmSynchronizer.getInstance(m_sourceServer.getLabel());
                if (m_HwmSync == null) {
                    sErr = "Could not find HwmSynchronizer for server " + m_sourceServer.getLabel();
                    RetrieverRuntimeException rre = new RetrieverRuntimeException(sErr);
                    rre.setFatalError();
                    throw rre;
                }
            }

            m_sPrevHwmTimestamp = Globals.getCurrentGMTTImeStamp() + "000000";
            LOG.logInfo("The current GMT timestamp is " + m_sPrevHwmTimestamp);

            //initialize the datarow builder for this retriever
            m_DataRowBuilder.reset();
            //input to datarow builder depends on change capture strategy
            m_DataRowBuilder.setInputPipe(m_LogRowPipe);
            boolean bError = m_DataRowBuilder.init();

            if (bError) {
                sErr = omniMessages.retNoSrcDbms();
                RetrieverRuntimeException rre = new RetrieverRuntimeException(sErr);
                if (!m_DataRowBuilder.isConnected()) {
                    //error or Dbms is being shutdown.
                    rre.setLostDbmsConnection();
                } else {
                    rre.setFatalError();
                }
                throw rre;
            }

            if (m_sourceServer.isOracle() &&
                    m_bIsInternalCaptureFromLogs &&
                    !m_bAlwaysUseRpLog) {
                CSDatachannelInfo dataChannelInfo = CSDatachannelManager.getInstanceWait(m_Request.getRequestID());
                if (dataChannelInfo == null) {
                    sErr = "Could not find CsDataChannel for requestId=" + m_Request.getRequestID();
                    RetrieverRuntimeException rre = new RetrieverRuntimeException(sErr);
                    rre.setFatalError();
                    throw rre;
                }
                m_PathLock = dataChannelInfo.getCSPathLock();
            }

            if (m_RowWriter != null) {
                //This closes the old preparer input pipe.
                m_RowWriter.close();
                m_RowWriter = null;
            }

            ComponentArguments arguments = new ComponentArguments();
            arguments.setSourceServer(m_sourceServer);
            arguments.setRequest(m_sRequestId).
                    setSession(m_sSessionID);
            m_preparerDataPipe = m_ReqManager.getNextComponentPipe(arguments);
            if (m_preparerDataPipe == null) {
                sErr = omniMessages.retInitFailNoQueue();
                return;
            }

            m_preparerDataPipe.addDataPipeUser(this);

            m_RowWriter = m_preparerDataPipe.getRowWriter();

            bInitialized = true;

        } catch (RetrieverRuntimeException e) {
            trappedException = e;
            // Save this for now, even if a different error because of this
            //exception is indicated, we want to report this exception
            //by rethrowing at finally level.

        } finally {
            if (!bInitialized) {
                //if exception from init, rethrow this and skip rest of processing
                if (trappedException != null) {
                    throw trappedException;
                }
                else if (sErr == null) {
                    sErr = omniMessages.retInitError();
                }
                Object [] argsError = { sErr };
                LOG.logError(omniMessages.retChangeInitFailure(argsError));

                //we didn't get the pipe, it is no longer available, throw an error
                RetrieverRuntimeException rre = new RetrieverRuntimeException(sErr);
                rre.setFatalError();
                throw rre;
            }
        }
    }

    /**
     * Main loop for retrieving data rows from the datarow builder
     * and inserting them into the pipe for the preparer component.
     *
     * @throws InterruptedException If any interruptions occur while processing.
     * @throws RetrieverRuntimeException If processing the source server log can
     * no longer continue.
     */
    private void process() throws InterruptedException, RetrieverRuntimeException {
        DataRow changeRow = null;
        RetrieverRuntimeException rre = null;

        try {
            // reset flag each time this method is entered.
            // It will be set when need to switch to process based on source Dbms logs.
            m_bResetRetriever = false;

            boolean bContinue;
            do {
                if (m_retriever.isComponentShutdownSet() || m_bResetRetriever) {
                    return;
                }

                bContinue = processSingleRow();

            } while (bContinue);
        } catch (GdbcSqlException e) {
            rre = new RetrieverRuntimeException(e.getMessage());
            if (e.hasLostConnectionError() || e.hasTimeoutError()) {
                Object[] args = {m_sourceServer.getServerLabel(), e.getMessage()};
                String sError = omniMessages.retLostConnectionDbms(args);
                LOG.logError(sError);
                rre.setLostDbmsConnection();
            } else {
                if (e.hasCancelledOperation()) {
                    rre.setCancelledOperation();

                } else {
                    // Unknown error - we don't want to lose any data. So, set
                    // to gracefully shut down the Replication Engine
                    // to ensure last committed row is restart point.
                    rre.setFatalError();
                }
            }
            //throw exception to be handled at higher level
            throw rre;
        } catch (IllegalStateException e) {
            //this is a fatal exception.
            rre = new RetrieverRuntimeException(e.getMessage());
            rre.setFatalError();
            throw rre;
        } catch (InterruptedException ie) {
            //In case shutdown requested while waiting, notify
            //the changeselector to save rows.
            if (m_bOutputChannelTerminated || !m_bOutputChannelAvailable) {
                notifyCSPipe();
            }

            //rethrow the interrupt without processing it.
            throw ie;
        } catch (BrokenChannelException e) {
            //In case csqueuewriter is waiting for rows to be saved...
            notifyCSPipe();
            m_bOutputChannelAvailable = false;
            //This is an informational exception for the request.
            Object [] args = {m_sRequestId};
            String sMsg = omniMessages.retBrokenChan(args);
            LOG.logError(sMsg);
            rre = new RetrieverRuntimeException(sMsg);
            rre.setBrokenChannel();
            //throw exception to be handled at higher level
            throw rre;
        } catch (OmniLoggedException e) {
            //An already logged, unhandled DBMS error; treat it as fatal
            //for the current request.
            String sErr = omniMessages.retUnhandledDbmsError();
            rre = new RetrieverRuntimeException(sErr);
            rre.setFatalError();
            throw rre;
        } catch (RetrieverSwitchToRpLogException e) {
            LOG.logInfo("Retriever switching to rp_log mode and resynching the request.");
        } catch (DataChannelTerminatedException dce) {
            setCSRestartError();
            rre = new RetrieverRuntimeException(dce.getMessage());
            if (!m_retriever.isComponentShutdownSet()) {
                rre.setFatalError();
            }
            throw rre;
        } catch (QueueCountMismatchException qcme) {
            // need to retrieve rows again and process
            LOG.logInfo("Retriever encountered an invalid mirror row count, attempting to reprocess.");
        }
    }

    /**
     * Method to retrieve single row from Changeselector
     * or trigger/failsafe mirror tables, prepare a new
     * data row and send it to the Preparer.
     *
     * @return true if processing can continue with the next row, or false
     * otherwise.
     *
     * @throws BrokenChannelException  If writing to the pipe is broken, and
     * processing cannot proceed.
     * @throws InterruptedException If any interruptions occur while processing.
     * @throws RetrieverRuntimeException If processing the source server log can
     * no longer continue.
     */
    private boolean processSingleRow() throws BrokenChannelException,
            GdbcSqlException,
            OmniLoggedException,
            InterruptedException,
            IllegalStateException,
            RetrieverRuntimeException,
            RetrieverSwitchToRpLogException,
            DataChannelTerminatedException {
        DataRow changeRow = null;
        boolean bChangeRowSent = false;
        boolean bContinueWithNext = true;

        try {
            //Quick check on output channel
            if(!m_bOutputChannelAvailable) {
                throw new BrokenChannelException(m_sChannelID);
            }

            blockPipeInterrupt();

            if (m_bTestHarness) {
                changeRow = m_testHarness.getNextRow();
            } else {
                changeRow = m_DataRowBuilder.getNextRow();
            }

            permitPipeInterrupt();

            if(!m_bOutputChannelAvailable) {
                throw new BrokenChannelException(m_sChannelID);
            }

            m_nRowsRead += 1;

            if (m_retriever.isComponentShutdownSet() ||
                    m_bOutputChannelTerminated) {
                throw new InterruptedException();

            } else if (m_bResetRetriever) {
                return false;
            }

            if (changeRow == null) {
                LOG.logInfo("No rows to process - latest commit (" + m_sLatestCommitTimestamp
                        + ") previous hwm (" + m_sPrevHwmTimestamp + ")");

                processEndOfRows();

                // continue processing with next row.
                return true;
            }

            if(m_rowDumper!=null) m_rowDumper.dumpRow(changeRow);

            insertWithRetry(changeRow);
            // the row now belongs to the pipe and must not be destroyed here
            bChangeRowSent = true;

            m_timer.updateCount(1, changeRow.getSize());

            m_RetrieverStatistics.addRetrievedRowToStatistics(changeRow);
            mLatencyStatistics.addRetrievedRowToLatency(changeRow);

            tryProcessCommit(changeRow);

        } catch (InterruptedException e) {
            //check to see if it is directly due to a shutdown
            if (m_bOutputChannelTerminated || m_bStopRequestFlagged || m_retriever.isComponentShutdownSet()) {
                throw e;
            }

            //Perhaps because the output channel terminated
            if(!m_bOutputChannelAvailable) {
                throw new BrokenChannelException(m_sChannelID);
            }

            //otherwise stop processing rows for now
            bContinueWithNext = false;
        } finally {
            // even if cleared before acting on the interrupt, clear it (again)
            permitPipeInterrupt();

            //destroy the row if it was not sent to the pipe
            if (changeRow != null && !bChangeRowSent) {
                changeRow.destroy();
            }
        }

        return bContinueWithNext;
    }

    /**
     * Method to process the current state as being at the end of the set of
     * rows in the current source Dbms log.  This involves sleeping, and
     * saving and removing processed transactions.
     *
     * @throws InterruptedException If any interruptions occur while processing.
     * @throws BrokenChannelException If the output pipe is broken.
     */
    private void processEndOfRows() throws InterruptedException, BrokenChannelException {
        long lSleepTime = FS_SLEEP_CYCLE;

        //Send EOF row to preparer
        int nRowsProcessed = 0;
        if (m_timer.hasStatistics()) {
            nRowsProcessed = m_timer.getRowCount();
            EOFRow eofRow = getEOFRow();
            insertWithRetry(eofRow);

            LOG.logInfo(m_timer.toString());
            m_timer.reset();
        }

        // start new select for committed query where clause.
        m_DataRowBuilder.setQueryDateTime();

        m_DataRowBuilder.removeProcessedTransactions();

        if (m_bRunOnce) {
            m_retriever.stopComponent();
        }

        State oldState = m_retriever.setComponentState(State.STATE_WAIT_WORK);
        try {
            // sleep until more may be available

            if (m_sourceServer.isMSSQL() || m_sourceServer.isSybase()) {
                // everything has been removed from mirror, allow new log rows to be handled
                m_MirrorLockMgr.allowMirrorDeletes();
            }

            if (m_bIsInternalCaptureFromLogs ||
                    m_bIsCaptureFromCdc ||
                    m_sourceServer.isPostgres()) {
                if (m_PathLock != null && m_PathLock.isPathRpLog() ||
                        m_bAlwaysUseRpLog ||
                        m_sourceServer.isMSSQL() ||
                        m_sourceServer.isPostgres()) {
                    if (m_QueueStatus == null) {
                        m_QueueStatus = RPLogQueueStatus.getInstance(m_nServerId,m_nRequestId);
                    }

                    if (m_bIsInternalCaptureFromLogs && !m_bAlwaysUseRpLog) {
                        lSleepTime = 500;
                    }
                    //rplog/CDC mode is active
                    if (!m_QueueStatus.isDataAvailable()) {
                        m_QueueStatus.waitForData(lSleepTime); // otherwise sleep until data is available...
                    }
                }

            } else {
                if (!m_sourceServer.isDMXCDCDB2Z()) {
                    if (nRowsProcessed > 5000) {
                        lSleepTime = 2000;

                    } else if (nRowsProcessed > 0) {
                        lSleepTime = 10000;
                    }
                }

                if (m_nUserSetSleepTime != -1) {
                    lSleepTime = m_nUserSetSleepTime;
                }

                if (!m_DataRowBuilder.isLargeTranPending()) {
                    Thread.sleep(lSleepTime);
                }
            }

        } finally {
            m_retriever.setComponentState(oldState);
        }
    }

    /**
     * Method to process any commit transaction rows, and save the
     * tranId for the current changeRow being processed.
     * It updates the latest commit timestamp if this is a newer commit.
     * When real HWM timestamps are not supported and a new HWM has been
     * received that is older than the latest commit, a new HWM transaction
     * row is sent.
     *
     * @param changeRow The data row to examine for committing a transaction.
     *
     * @throws InterruptedException If any interruptions occur while processing.
     * @throws BrokenChannelException If the output pipe is broken.
     */
    private void tryProcessCommit(DataRow changeRow) throws InterruptedException, BrokenChannelException {
        // operation 4 is a transaction commit
        boolean bCommit = (changeRow.getRowOperation() == 4);

        if (!bCommit) {
            // not committing so nothing to do.
            return;
        }

        //if the latest transaction is a commit, then save it in the DataRowBuilder
        TransactionRow tranRow = changeRow.getTransactionInfo();
        m_DataRowBuilder.saveProcessedTran(tranRow);

        String sCurrCommitTimestamp = tranRow.getCommitTimestamp();
        if (m_sLatestCommitTimestamp == null ||
                sCurrCommitTimestamp.compareTo(m_sLatestCommitTimestamp) > 0) {
            m_sLatestCommitTimestamp = sCurrCommitTimestamp;
        }

        // if real Hwm timestamps are available, then this row is not for OE legacy support, so we're done.
        if (m_bSupportsRealHwmTimestamp) {
            return;
        }

        // if the hwm flag is not set,
        //then we need to check if it is time to send a new high watermark row
        if (!m_bisNewHwmTimestamp) {
            m_sCurHwmTimestamp = m_HwmSync.getHwmTimestamp();

            //the hwm timestamp may be null.
            m_bisNewHwmTimestamp = isNewHwmTimestamp(m_sPrevHwmTimestamp, m_sCurHwmTimestamp);
        }

        if (m_bisNewHwmTimestamp &&
                m_sLatestCommitTimestamp.compareTo(m_sCurHwmTimestamp) > 0) {
            //send a new hwm transaction to preparer with this hwm timestamp
            Row hwmRow = getTransHwmRow(m_sCurHwmTimestamp);
            insertWithRetry(hwmRow);
            LOG.logInfo("Sent new high watermark row with timestamp = " +
                        m_sCurHwmTimestamp);
            m_sPrevHwmTimestamp = m_sCurHwmTimestamp;

            //reset the hwm received flag
            m_bisNewHwmTimestamp = false;
        }
    }

    /**
     * Method to insert the specified row into the current output row writer,
     * waiting and retrying until successful or an interrupt occurs.
     *
     * @param changeRow  Row to insert into the output pipe.
     *
     * @return Returns true if the row could be inserted into the row writer, false
     * otherwise.
     *
     * @throws BrokenChannelException if the output pipe has a broken connection due to terminating the pipe.
     * @throws InterruptedException if the wait is interrupted.
     */
    private boolean insertWithRetry(Row changeRow) throws InterruptedException, BrokenChannelException {
        boolean bRowAdded = false;

        boolean bFirstTime = true;
        long lStartTime = 0;
        long lEndTime = 0;
        int nCounter = 0;
        long lWaitTime = 0;
        State oldState = null;

        nCounter = 0;
        do {
            // No need to check for interrupt here since writeRow()
            //will pick it up and throw the right exception for
            //handling the interrupt.
            bRowAdded = m_RowWriter.writeRow(changeRow);
            if(bRowAdded) {
                if(nCounter>0) {
                    LOG.logInfo(omniMessages.componentRetrySuccessful());
                }
            } else {
                LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
                //Pipe is full, adjust the time for the next wait
                long lCurrentTime;
                if(bFirstTime) {
                    lCurrentTime = lStartTime = System.currentTimeMillis();
                    lEndTime = lStartTime + CR_PIPE_WAIT_TIME;
                    bFirstTime = false;
                }
                else {
                    lCurrentTime = System.currentTimeMillis();
                }
                if(lCurrentTime>=lEndTime) {
                    //Wait time elapsed and pipe is still full, make a partial transaction
                    setPartialTran(changeRow);
                    lWaitTime = 0;
                }
                else {
                    lWaitTime = lEndTime - lCurrentTime;
                }
                //Wait can be interrupted
                oldState = m_retriever.setComponentState(State.STATE_WAIT_PIPE_WRITE);
                try {
                    m_RowWriter.waitTillReady(lWaitTime);
                }
                finally {
                    m_retriever.setComponentState(oldState);
                }
            }
            ++nCounter;
        }
        while(!bRowAdded);

        return bRowAdded;
    }

    /**
     * Method to tag the transaction associated with the specified data row
     * as partial because the pipe is full, and to let the datarow builder
     * handle the full pipe.
     */
    private void setPartialTran(Row changeRow) {
        boolean bDataRow = changeRow instanceof DataRow;
        //Check if because rows are timer/EOF/etc
        if(bDataRow) {
            String sTranId = null;
            int nTranSq = 0;
            TransactionRow tranRow = ((DataRow)changeRow).getTransactionInfo();
            if ( tranRow != null ) {
                sTranId = tranRow.getTransaction().getTranId();
                nTranSq = tranRow.getSequence();
            }
            else {
                sTranId = "null";
            }
            String sReason = "pipe full";
            Object [] argsTran = { sTranId, new Integer(nTranSq), sReason };
            LOG.logInfo(omniMessages.retPipeFullPartialTran(argsTran));

            m_DataRowBuilder.updatePartialTran(tranRow);
        }
        m_DataRowBuilder.closePipeFull();
    } // End setPartialTran()

    /**
     * Method to start queue table cleaner thread.
     *
     */
    private void startQueueTableCleaner() {

        LOG.logInfo("Request to create a new QueueTableCleaner");
        QueueTableCleaner template = QueueTableCleaner.createTemplate();
        // use of a template insures singleton functionality
        template.setTemplateServer(m_sourceServer);
        template.setTemplateRequest(m_Request);
        // if no queuetablecleaner is found, or a non-restartable one is found
        //and terminated, a new queuetablecleaner is started
        AbstractComponent existingQueueTableCleaner = ThreadManager.getInstance().getComponent(template);

        if (existingQueueTableCleaner == null) {
            createNewQueueTableCleaner();

        } else if (!existingQueueTableCleaner.isRestartable()) {
            LOG.logInfo("Found non_restartable queuetablecleaner, terminating component " +
                        existingQueueTableCleaner.getName());
            try {
                ThreadManager.getInstance().terminateComponent(existingQueueTableCleaner, -1L);
                ((QueueTableCleaner)existingQueueTableCleaner).shutDownComponent();
            } catch (InterruptedException ie) {
                //ignore interrupts from here
            }
            createNewQueueTableCleaner();

        } else {
            //there is an existing queuetablecleaner running for this request.
            m_QueueCleaner = (QueueTableCleaner) existingQueueTableCleaner;
            LOG.logInfo("Using existing queuetablecleaner " + m_QueueCleaner.getComponentName());
            LOG.logInfo("Current state is " + m_QueueCleaner.getComponentState());
        }
    }

    /**
     * Method to actually create a new QueueTableCleaner.
     *
     */
    private void createNewQueueTableCleaner() {
        m_Coupler = new ComponentCoupler();
        m_Coupler.addObserver(this);
        LOG.logInfo("Creating a new QueueTableCleaner");
        m_QueueCleaner = new QueueTableCleaner(SHUT_PRIORITY_QUEUE_CLEANER, m_retriever,m_sourceServer, m_Request,m_sSessionID, m_Coupler);
        m_QueueCleaner.start();
    }

    /**
     * Live copy returned by this call will be destroyed by the caller.
     * Classes overriding must return a new live copy on each invocation.
     *
     * @param sHwmTimestamp hwm timestamp value to use as timestamp value
     *        of a new transaction hwm row.
     *
     * @return TransHwmRow created for transaction.
     */
    private TransHwmRow getTransHwmRow(String sHwmTimestamp) {
        TransHwmRow hwmRow = new TransHwmRow(m_sRequestId, m_nServerId,
                sHwmTimestamp);
        hwmRow.assignChannel(m_sChannelID);
        return hwmRow;
    }

    /**
     *
     * @param sPrevHwmTimestamp prevous hwm timestamp seen
     * @param sCurrHwmTimestamp most recent hwm timestamp seen
     * @return boolean indicating if the most recent timestamp is new and in
     * increasing order from the previous one.
     */
    private boolean isNewHwmTimestamp(String sPrevHwmTimestamp, String sCurrHwmTimestamp) {
        boolean bNewHwm = false;

        //the hwm timestamp may be null.
        if (sPrevHwmTimestamp == null) {
            bNewHwm = (sCurrHwmTimestamp != null);
        } else if (sCurrHwmTimestamp != null) {
            bNewHwm = sCurrHwmTimestamp.compareTo(sPrevHwmTimestamp) > 0;
        }

        return bNewHwm;
    }

    /**
     * Perform tasks to release all connections.
     */
    private void disconnectFromDbms() {
        m_DataRowBuilder.reset();

        m_DataRowBuilder.shutDown();
    }

    /**
     * Method to log messages for the request depending on the
     * cause for exiting the service method of this retriever.
     *
     */
    private void displayExitCause() {
        String	msgKey = null;
        Object [] msgArgs = { m_sRequestId };

        if (m_bStopRequestFlagged) {
            msgKey = omniMessages.retAckStopRequest(msgArgs);

        } else if(m_retriever.isComponentShutdownSet()) {
            msgKey = omniMessages.retAckShutdownRequest(msgArgs);

        } else if(m_bOutputChannelTerminated) {
            msgKey = omniMessages.retTerminatedChan(msgArgs);
        }

        if(msgKey!=null) {
            LOG.logInfo(msgKey);
        }
    }

    /**
     * Method determines if the given runtime error is reported as a request error or not.
     *
     * @param rre RetrieverRuntimeException thrown while processing the current request.
     *
     * @return True if the exception indicates an error in the request,
     * other wise false.
     *
     */
    private boolean isErrorInRequest(RetrieverRuntimeException rre) {
        if (rre.isUserInterrupt() || m_bStopRequestFlagged) {
            // an error due to a user request cancellation is possible,
            // except stop/discard cancels should not be set to error on save.
            return false;
        } else if (rre.isCancelledOperation() &&
                m_retriever.isComponentShutdownSet()) {
            //otherwise cancelled operation can be reported as user request
            //cancellation if retriever was being shutdown.
            return false;
        }

        // assume request has error
        return true;
    }

    /**
     * Method to process the error for the given runtime error, notifying the
     * changeselector pipe and sending a broken channel row where needed.
     *
     * @param rre The RetrieverRuntimeException which identifies the error.
     *
     * @return true if an endREquest row should be sent for this request on exit.
     */
    private boolean handleRetrieveError(RetrieverRuntimeException rre) {
        boolean bSendEndRequest = false;

        //a lost connection is not the same as a retryable error.
        if (!rre.isFatalError() && !rre.isBrokenChannel()) {
            // try to notify sender that csqueuewriter pipe is pausing for this request
            notifyCSPipe();
        }

        // If not an error from broken channel, we can report error upstream
        boolean bNotifyError = !rre.isBrokenChannel() && m_RowWriter != null;
        if (bNotifyError && !m_retriever.isComponentShutdownSet()) {
            // send broken channel to preparer, to initiate all components for
            // this request cleaning up and preparing for resync.
            sendBrokenChannelRow();
        }

        if (rre.isFatalError()) {
            //fatal errors indicate the request provider can't process this request,
            // and needs to send an endrequest.
            bSendEndRequest = true;
        }

        if (m_retriever.isComponentShutdownSet()) {
            // also send an endRequest row downstream during shutdown.
            bSendEndRequest = true;
        }

        return bSendEndRequest;
    }

    /**
     *  Get the sleep time for retriever component in case it's
     *  configured with a non-default value.
     *
     */
    private void getSleepTime() {
        ComponentProperties serverProps = ComponentProperties.getInstance();
        int userSleepTime = serverProps.getRetrieverSleepTime(m_nServerId,
                m_nRequestId);
        if (userSleepTime != -1) {
            LOG.logInfo("Default sleep time is overridden and set to " +
                        userSleepTime + " milliseconds.");
            m_nUserSetSleepTime =userSleepTime;
        }
    }

    /**
     * Method to set the configured number of rows to hold in the cache
     * for source server rows with columns who's values must be cached
     * in order to process the rows.  This may occur anytime that columns
     * are not logged by the DBMS.
     *
     */
    private void getRowCacheSize() {

        ComponentProperties serverProps = ComponentProperties.getInstance();
        int nRowSize = serverProps.getRetrieverRowCache(m_nServerId,
                m_nRequestId);
        if (nRowSize != -1) {
            LOG.logInfo("Default Retriever cache size is overridden and set to " +
                        nRowSize + " rows.");
            m_nRowCacheSize = nRowSize;
        }
    }

    //Send a message to the CS Queue writer
    private void notifyCSPipe() {
        if (m_LogRowPipe == null) {
            LOG.logInfo("There is no input pipe, no rows need to be saved");
            return;
        }

        // skip this step if
        // a) shutdown
        // b) we're using rplog for replication (savior not necessary)
        // c) we've had a restart error - we are no longer connected
        if (m_retriever.isComponentShutdownSet()) {
            LOG.logInfo("Shutdown set, no rp_log rows will be saved.");
            return;

        } else if (m_bAlwaysUseRpLog || m_bCSRestartError) {
            if (m_bCSRestartError) {
                LOG.logInfo("ChangeSelector restarting, no rp_log rows will be saved.");

            } else if (m_LogRowPipe == null) {
                LOG.logInfo("ChangeSelector pipe is null, no rp_log rows will be saved.");
            }
            return;
        }

        if (m_QueueCleaner != null) {
            m_QueueCleaner.shutDownComponent();
            m_QueueCleaner = null;
        }

        LOG.logInfo("Calling notify to save csqueuewriter rows.");
        try {
            m_LogRowPipe.disableChannel(m_sRequestId, m_sSessionID);

        } catch(IllegalStateException ie) {
            //this is a fatal exception.
            String sErrMsg = "Internal error, channel not found, shutting down request for requestId= " + m_sRequestId;
            LOG.logError(sErrMsg);
            RetrieverRuntimeException rre = new RetrieverRuntimeException(sErrMsg);
            rre.setFatalError();
            m_retriever.setComponentRestartable(false);
            throw rre;
        }
    }

    private void updateChannelInfo() {

        if (m_sourceServer.isOracle() &&
                m_bIsInternalCaptureFromLogs &&
                !m_bAlwaysUseRpLog) {
            // ask the changeselector to update the channel info (message code 14)
            ChangeSelectorMessage msg = new ChangeSelectorMessage(m_retriever.getComponentName(),
                    ChangeSelectorMessage.CS_UPDATE_CHANNEL,
                    m_sRequestId);
            m_csCoupler.dispatch(msg);
        }
    }

    private boolean isQueueTableCleanerRunning() {
        boolean bIsUp = true;
        QueueTableCleaner template = QueueTableCleaner.createTemplate();

        // use a template for front end queries
        template.setTemplateServer(m_sourceServer);
        template.setTemplateRequest(m_Request);

        AbstractComponent existingQueueTableCleaner = ThreadManager.getInstance().getComponent(template);

        if (existingQueueTableCleaner == null) {
            bIsUp = false;
        }
        return bIsUp;
    }

    private boolean isUsingTestHarness() {
        boolean bCalledForTest = false;
        String testRequest = null;
        String fileName = null;
        RetrieverTestDriver testHarness = null;

        ComponentProperties serverProps = ComponentProperties.getInstance();
        String [] parmList = serverProps.getChangeRetrieverTestHarness(m_sourceServer.getServerId());
        // check that this server is enabled for testharness
        if (parmList != null) {
            testRequest = parmList[0];
            fileName = parmList[1];

            LOG.logInfo("Checking if retriever test harness should be invoked for replication request " + m_sRequestId);

            bCalledForTest = m_sRequestId.equals(testRequest);
            if (bCalledForTest) {
                testHarness = new RetrieverTestDriver(m_sRequestId, fileName);
                m_testHarness = testHarness;
                return true;
            }
        }
        return false;
    }
}
