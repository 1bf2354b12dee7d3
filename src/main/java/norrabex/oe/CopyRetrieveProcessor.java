package norrabex.oe;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.RowDumper;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.CopyRequestIF;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcReader;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.metadata.TimeUnit;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.FileCopyMeter;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.AbstractSyncMeter;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.CopyCompleteMessage;
import norrabex.oe.support.CopyMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterManager;
import norrabex.oe.support.SyncMeterConnection;
import norrabex.oe.test.RetrieverTestDriver;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.util.Counter;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
 * Retrieves data from source tables for a copy request and forwards the data as rows
 * through the data pipe.
 */
public class CopyRetrieveProcessor extends RetrieveProcessor implements Observer
{
	/**
	 * Localized messages
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * Logging facility for this class
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyRetrieveProcessor.class);

	/**
	 * Various constants
	 *
	 */
    private static final String CONTRET_QUOTED_IDENTIFIER = "set quoted_identifier on";
    private static final String CONTRET_LOCK_MODE = "set lock mode to wait 300";
    // Two minutes
    private static final int CONTRET_ATTEMPT_TIME = 60000*2; 
    private static final int FETCH_SIZE = 100;

    /**
	 * DBMS connection used
	 */
    protected GdbcConnection m_gdbcConn = null;

    /**
     * The active statement
     */
    private GdbcStatement m_stmt = null;

    /**
     * Database type information
     */
    private GdbcDatabaseTypes m_gdbcTypes = null;

    /**
     * The active result set
     */
    private GdbcResultSet m_resSet = null;

    /**
     * Interface of metadata source for log metering and progress & status communications
     */
    protected AbstractSyncMeter m_abstractSyncMeter = null;

    /**
     * Names of source tables to be retrieved for this server for this request
     */
    protected String[] m_arSourceTables = null;

    /**
     * Name of current source table being extracted
     */
    private String m_sSourceTable = null;

    /**
     * UserTable object representing the metadata for currently extracted table
     */
    private UserTable m_currTable = null;

    /**
     * List of source columns - used only while doing the copy phase
     */
    private Column[] m_currColumns = null;
    
    /**
     * Fake transaction row needed to create a DataRow.
     * Used only while doing the copy phase
     */
    private TransactionRow m_fakeTransRow = null;
    
    /**
     * Fake transaction needed to create a TransactionRow.
     * Used only while doing the copy phase
     */
    private Transaction m_fakeTrans = null;
    
    protected LargeColumnRetriever m_largeColRetriever;          // provides access to LOB data

    /**
     * Holder for coupler given to RunProgressMeter (so we can be told when results are ready)
     */
    protected ComponentCoupler m_pmCoupler = null;

    /**
     * Results from target apply of copy request
     */
    protected int m_nTargetApplyResults = 0;
    protected static final int RESULTS_UNKNOWN = 0;
    protected static final int RESULTS_SUCCESS = 1;
    protected static final int RESULTS_ERROR = 2;

    /**
     * Flags for managing results of retrieve and for state changes
     */
    protected boolean m_bAllTablesRetrieved = false;
    protected boolean m_bTableRetrieveError = false;
    protected boolean m_bCopySuccessful = false;

    /**
     * Object to wait upon for messages from target apply and
     * Run Progress Meter
     */
    protected final Object m_objWaitCopyResults = new Object();
    // Used for changing and restoring the locale if needed
    Locale m_CurLocale;
    NumberFormat m_NumberFormat = null;
    DecimalFormat m_DecimalFormat;
    boolean m_bConvertNumeric = false;

	/**
	 * Whether source locking is off or on
	 */
    private int m_nSourceLocking = 0;

    // Whether select by table
    private boolean m_bSelectiveCopy;

    // Rows with conversion errors
    private int m_nRowsWithErrors = 0;     

    // Option to dump rows after internal formatting
    private RowDumper m_rowDumper = null;

    // Whether conversion to MultiPoint needs to be done
    private boolean m_bConvertLineToMultiPt;

    // Number of rows of the current table whose spatial column could not be processed
    private int m_nCountSpatialFetchErrors = 0;

    // Row count per LIMIT block; 0 means no LIMIT clause is used
    private int m_nLimit_Fetch_Size = 0;	 

	/**
	 * Constructor.
	 * @param owningRetriever AbstractRetriever which is controlling this process
	 * @param request Request associated with this copy, contains target tables
	 * @param sourceServer source server
	 * @param retStats global statistics object
	 * @param sSessionId identifies session for log entries
	 * @param sTableNames only the tables named here should be captured
	 * @param fatalErrorCounter Dataflow-global error counter which is shut down when it hits maximum
	 * @param bMultiThread indicates whether or not parent is in multi-threaded mode
	 */
	public CopyRetrieveProcessor(OeComponentIF owningRetriever, Request request, OmniServer sourceServer,
								 RetrieverStatistics retStats, String sSessionId,
								 String[] sTableNames, Counter fatalErrorCounter, boolean bMultiThread)
	{
		// Base class constructor
		super(owningRetriever, request, sourceServer, retStats, sSessionId, fatalErrorCounter, bMultiThread, null);
		
		if (m_sourceServer.isOracle()) {
			ComponentProperties serverProps = ComponentProperties.getInstance();
			m_bConvertLineToMultiPt = serverProps.getConvertLineToMultiPoint(m_nServerId);
			if (m_bConvertLineToMultiPt) {
				LOG.logInfo("ConvertLineStringToMultiPoint=Y, all LINESTRINGs will be converted to MultiPoint for server " +
						m_sourceServer.getLabel());
			}
		}
		
		if (m_sourceServer.isAS400() || m_sourceServer.isOS390()) {
			ComponentProperties serverProps = ComponentProperties.getInstance();
			m_nLimit_Fetch_Size = serverProps.getLimitFetchSize(m_nServerId, m_nRequestId);
			if (m_nLimit_Fetch_Size > 0) {
				LOG.logInfo ("Using LIMIT clause for select query with a fetchsize = " + m_nLimit_Fetch_Size);
			}
		}
		
		/**
		 * If no names of tables specified use all capture tables from metadata.
		 * Otherwise use the list of tables given.
		 * This interface allows one to copy only specified tables.
		 *
		 */
		if (sTableNames != null) {
			CopyRequestIF copyRequest = (CopyRequestIF)request;
			m_bSelectiveCopy = true;
			
			if (copyRequest.isOrdered()) {
				m_arSourceTables = orderTableNames(sTableNames);
			}
			else {
				m_arSourceTables = sTableNames;
			}
		}
		
		m_CurLocale = Locale.getDefault();
		LOG.logInfo("The current locale is set to " + m_CurLocale.getDisplayName());
		
		if (!m_CurLocale.equals(Locale.US)) {
			Locale.setDefault(Locale.US);
			m_CurLocale = Locale.getDefault();
			LOG.logWarning ("Executing using locale " + m_CurLocale.getDisplayName());
			m_bConvertNumeric = false;
			m_NumberFormat = NumberFormat.getInstance();
		}

		// Format numbers as plain decimals with up to 64 fraction digits
		DecimalFormatSymbols fSymb = new DecimalFormatSymbols();
		m_DecimalFormat = new DecimalFormat(String.valueOf(fSymb.getZeroDigit()) + fSymb.getDecimalSeparator() + fSymb.getZeroDigit());
		m_DecimalFormat.setMaximumFractionDigits(64);

		m_largeColRetriever = new LargeColumnRetriever();
	}

	/**
	 * Tells this process that the specified object (which is a CopyCompleteMessage object)
	 * has changed. Only valid action here is notification that this copy is complete,
	 * which will contain the results of the target apply for the copy.
     *
	 * @param src the ComponentCoupler which has changed
	 * @param obj the CopyCompleteMessage object which tells whether copy was successfull
	 */
	@Override
	public void update(Observable src, Object obj)
	{
		if (!(obj instanceof CopyCompleteMessage)) {
			return;
		}
		CopyCompleteMessage msg = (CopyCompleteMessage)obj;
		boolean bSuccess = msg.wereAllTargetsSuccessfull();
		Object[] args = {m_sRequestId};
		if (bSuccess) {
			LOG.logInfo(omniMessages.retCopyMessageSuccess(args));
        }
        else {
			LOG.logError(omniMessages.retCopyMessageFailure(args));
        }

		// Get the lock, copy the message and tell the waiting thread to check it
		synchronized (m_objWaitCopyResults) {
            if (bSuccess) {
                m_nTargetApplyResults = RESULTS_SUCCESS;
            }
            else {
                m_nTargetApplyResults = RESULTS_ERROR;
            }
			m_objWaitCopyResults.notifyAll();
		}
	}

	/**
	 * Called at start of retrieve. Here retriever determines which tables are in the
	 * request for its server, if not passed to standalone retriever. Also locates the
	 * pipe and obtains a RowWriter
	 */
	@Override
	protected void initializeRetrieval()
	{
		if ((m_arSourceTables == null) || (m_arSourceTables.length == 0)) {
			m_arSourceTables = getSourceTables(m_sRequestId, m_sourceServer.getServerLabel());
		}

		if ((m_arSourceTables == null) || (m_arSourceTables.length == 0)) {
			Object[] args = {m_sRequestId, m_sourceServer.getServerLabel()};
			String sError = omniMessages.retCopyNoTable(args);
			throw new IllegalStateException(sError);
		}
		else {
			// Connect to next pipeline component that will do part of copy
			ComponentArguments arguments = new ComponentArguments();
			arguments.setSourceServer(m_sourceServer);
			arguments.setRequest(m_sRequestId).setSession(m_sSessionID);
			m_preparerDataPipe = m_ReqManager.getNextComponentPipe(arguments);
			if (m_preparerDataPipe == null) {
				String sError = omniMessages.retNoPrepInPipe();
				LOG.logError(sError);
				RetrieverRuntimeException retExcep = new RetrieverRuntimeException(sError);
				retExcep.setFatalError();
				throw retExcep;
			}
			m_preparerDataPipe.addDataPipeUser(this);
			// Obtain the row writer of the pipe
			m_RowWriter = m_preparerDataPipe.getRowWriter();
        }
	}

	/**
	 * Called during the termination flow. Tell user what happened. Disconnect from
	 * pipeline and set component state.
	 */
	@Override
	protected void terminateRetrieval()
	{
		Object[] args = {m_sRequestId};
		if (m_bCopySuccessful) {
			LOG.logInfo(omniMessages.retCopySuccess(args));
        }
        else {
            if ((m_nTargetApplyResults == RESULTS_ERROR) || (m_nTargetApplyResults == RESULTS_UNKNOWN)) {
                LOG.logError(omniMessages.retCopyResultsUnknown(args));
            }
            else {
                if (m_bTableRetrieveError || !m_bAllTablesRetrieved) {
					LOG.logError(omniMessages.retCopyRetrieveFailed(args));
				}
                else {
					LOG.logInfo(omniMessages.retCopyRetrieveSuccess(args));
				}
            }
        }

		m_retriever.setComponentState(State.STATE_STOPPING);

		// Make sure that coupler is deleted
		if (m_pmCoupler != null) {
			m_pmCoupler.deleteObserver(this);
			m_pmCoupler = null;
		}

		if (!this.m_bMultiThread) {
			// If pipe still useable then a valid abort request would
			// not have caused pipe and channel to be terminated. So send a terminate
			// request row and let the channel close nicely
			if (m_preparerDataPipe != null && !m_retriever.isComponentRestartable()) {
				sendTerminateRequestRow();
			}
			if (m_preparerDataPipe != null && m_RowWriter != null) {
				m_RowWriter.close();
				m_RowWriter = null;
				m_preparerDataPipe.removeDataPipeUser(this);
			}
        }
	}

	/**
	 * Determines if the copy retriever should continue copying tables.
	 *
	 * @return true if copy should continue, false if copy should stop
	 */
	@Override
	protected boolean shouldRequestContinue()
	{
		return ((!m_retriever.isComponentShutdownSet()) &&
				isUsable() && !m_bCopySuccessful &&
				!m_bAllTablesRetrieved && !m_bTableRetrieveError);
	}

	/**
	 * Determines if an error was encountered while retrieving the tables of the request.
	 * 
	 * @return true if an error occurred during copy, else false
	 */
	protected boolean isTableRetrieveError()
	{
		return m_bTableRetrieveError;
	}

	/**
	 * Actual work of extracting and sending one copy request. Constructs a select query
	 * from the table metadata and executes it against the source DBMS server. Produces
	 * a data row for each row returned by DBMS query and sends data row through pipe hierarchy.
	 *
	 * @exception InterruptedException thrown if thread interrupted
	 */
	@Override
	protected void executeRequest() throws InterruptedException
	{
		/*
		 * initializeRequest: connects to the DBMS and sets up the fake transaction.
		 * initializeMeter, setCopyMeterBeginCopy, sendResync: only when not multi-threaded.
		 * processRequest: copies each table in the order of the request.
		 * setCopySuccessfull: marks the end of the copy phase in the meter when all tables were retrieved.
		 * disconnectFromDbms: disconnects from the DBMS.
		 * completeRequest: sends the commit and end request rows and waits for the copy results.
		 */
		try {
			// Resets needed for rerunning a copy request
			m_bResetRetriever = false;
			m_bTableRetrieveError = false;
			m_bAllTablesRetrieved = false;

			initializeRequest();
			if (!m_bMultiThread) {
				initializeMeter();
				setCopyMeterBeginCopy();
				sendResync();
			}
			processRequest();    // does all the tables
			if ((m_bAllTablesRetrieved) && !m_bMultiThread) {
				setCopySuccessfull();
			}
			disconnectFromDbms();
			if (!m_bMultiThread) {
				completeRequest();
            }
            else {
                // If retrieval only, then got all rows in copy
                m_nTargetApplyResults = RESULTS_SUCCESS;
            }
		}
		catch (RetrieverInterruptionException rie) {
			m_bTableRetrieveError = true;
			String sMsg = rie.getMessage();
			m_retriever.setComponentRequestErrorState(m_sRequestId, true, sMsg);
			// If channel available, send broken channel row so pipe will be closed
			if ((m_bOutputChannelAvailable) && (m_RowWriter != null) && !m_retriever.isComponentShutdownSet()) {
				sendBrokenChannelRow();
			}
		}
		catch (RetrieverRuntimeException rre) {
			m_bTableRetrieveError = true;
			String sError = rre.getMessage();
			m_retriever.setComponentRequestErrorState(m_sRequestId, true, sError);
			rre.setFatalError();
			throw rre;
		}
		finally {
		    if (m_timer.hasStatistics()) {
  		        LOG.logInfo(m_timer.toString());
		    }
		    m_timer.reset();

		    if (m_bResyncSent) {
    			sendEndRequestRow();
		    }
			disconnectFromDbms();
		}
	}

	/**
	 * Does all preliminary processing needed to retrieve a request. Opens connection
	 * to source DBMS.
	 *
	 * @exception RetrieverInterruptionException thrown if request processing must stop because of an external reason
	 */
	protected void initializeRequest() throws RetrieverInterruptionException
	{
		// Stop everything if we can't get set up with a good DBMS connection
		if (!connectToDatabase(true)) {
			String sError = "Unable to connect to server " + m_sourceServer.getServerLabel();
			RetrieverInterruptionException rie = new RetrieverInterruptionException(sError);
			rie.setLostDbmsConnection();
			throw rie;
        }

		// Row dumper for the rows of this request
		m_rowDumper = RowDumper.getInstance(
				'\u0001',
				m_Request.getRequestNumber());

		// Although these objects are not passed to the actual apply, we still need them
		// for the internal purpose of creating them and supplying the values
		// to the DataRow
		this.m_fakeTrans = new Transaction("123456", m_sourceServer.getServerId(), null, true);
		this.m_fakeTransRow = new TransactionRow(m_fakeTrans, 1, null, null, (String)null);
	}

	/**
	 * Does all meter initialization needed for a request. Creates the meter object
	 * if not already created.
	 *
	 * @exception RetrieverInterruptionException thrown if request processing must stop because of an external reason
	 */
	protected void initializeMeter() throws RetrieverInterruptionException
	{
        SyncMeterConnection meterConn = null;
        /**
         * Create and initialize the monitor which interfaces to meter table
         */
        try {
        	if (m_abstractSyncMeter == null) {
        		// Copy request, with file and not DBMS copy phase meter
        		if (m_sourceServer.isDMXCDCDB2Z()) {
        			String sModelName = OmniMetaData.getInstance().getModelInfo().getModelName();
    				m_abstractSyncMeter = new FileCopyMeter(m_sourceServer, m_Request, (short) 1, m_retriever, sModelName);
        		}
        		else {
        			// Copy request, with DBMS copy phase meter
        			meterConn = new SyncMeterConnection(m_gdbcConn);
					m_abstractSyncMeter = new CopyMeter(m_sourceServer, m_Request, (short) 1, m_retriever, meterConn);
        		}
            }
            else if (m_abstractSyncMeter instanceof CopyMeter) {
                // Check every time, since DBMS connection may have been reopened
                m_abstractSyncMeter.getSyncMeterConnection().setGdbcConnection(m_gdbcConn);
            }
	    	
        	m_abstractSyncMeter.initial();
        }
        catch (GdbcSqlException e) {
        	Object[] args = {e.toString()};
        	String sMsg = omniMessages.retErrorInitialCopyMeter(args);
        	LOG.logError(sMsg);
        	RetrieverInterruptionException rie =
        		new RetrieverInterruptionException(sMsg);

        	if (e.hasLostConnectionError()) {
        		rie.setLostDbmsConnection();
        	}
        	throw rie;
        }
        catch (ApplyInterruptionException e) {
            Object[] args = {e.toString()};
            String sMsg = omniMessages.retErrorInitialCopyMeter(args);
            LOG.logError(sMsg);
            RetrieverInterruptionException rie = new RetrieverInterruptionException(sMsg);
            throw rie;
        }
	}

	/**
	 * Informs the meter that the copy phase of the request is about to begin.
	 */
	protected void setCopyMeterBeginCopy() throws RetrieverInterruptionException
	{
		try {
			m_abstractSyncMeter.setBeginCopyPhase();
		}
		catch (GdbcSqlException e) {
			Object[] args = {e.toString()};
			String sMsg = omniMessages.retErrorInitialCopyMeter(args);
			LOG.logError(sMsg);
			RetrieverInterruptionException rie =
				new RetrieverInterruptionException(sMsg);

			if (e.hasLostConnectionError()) {
				rie.setLostDbmsConnection();
			}

			throw rie;
		}
		catch (ApplyInterruptionException e) {
			Object[] args = {e.toString()};
			String sMsg = omniMessages.retErrorInitialCopyMeter(args);
			LOG.logError(sMsg);
			RetrieverInterruptionException rie = new RetrieverInterruptionException(sMsg);
			throw rie;
		}
	}

	/**
	 * Completes the request after all tables are copied: sends the commit row and the
	 * end request row and, if all tables were retrieved, waits for the copy results.
	 *
	 * @exception RetrieverInterruptionException thrown if the request has to be terminated
	 */
	protected void completeRequest() throws RetrieverInterruptionException
	{
		if (!m_bResyncSent) {
			return;
		}

		if (m_bOutputChannelAvailable) {
			sendCommitRow();
		}

		sendEndRequestRow();

		// If all tables were sent then wait for results
		if (m_bAllTablesRetrieved && !m_retriever.isComponentShutdownSet() && !m_bResetRetriever) {
			getCopyResults();
		}
	}

	/**
	 * Called when retrieve of all tables successfull
	 *
	 * @exception RetrieverInterruptionException thrown if the request has to be terminated
	 */
	protected void setCopySuccessfull() throws RetrieverInterruptionException
	{
		boolean bConnected = true;
		boolean bMeterUpdated = false;
		Object[] args = {m_sRequestId};
		LOG.logInfo(omniMessages.retCopySuccess(args));
		while (bConnected && !bMeterUpdated) {
			try {
				m_abstractSyncMeter.setEndCopyPhase(Globals.getCurrentGMTTImeStampMilli());
				bMeterUpdated = true;
			}
			catch (GdbcSqlException e) {
				if (e.hasLostConnectionError()) {
					String sMsg = "Lost connection while attempting to set the copy phase complete";
					LOG.logWarning(sMsg);
					LOG.logInfo("Attempting to reconnect to database to complete the copy phase");
					bConnected = connectToDatabase(true);
				}
				else {
					args[0] = e.toString();
					String sMsg = omniMessages.retErrorRequestCopyCplt(args);
					LOG.logError(sMsg);
					throw new RetrieverInterruptionException(sMsg);
				}
			}
			catch (ApplyInterruptionException e) {
				String sMsg = "Lost connection while attempting to set the copy phase complete";
				LOG.logWarning(sMsg);
				LOG.logInfo("Attempting to reconnect to database to complete the copy phase");
				bConnected = connectToDatabase(true);
			}
		}
	}

	/**
	 * Creates the resync row for this request. For ordered requests, the relevant
	 * target table mappings are attached.
	 *
	 * @return a resynchronize row for the target apply side
	 */
	@Override
	protected ResyncRow createResyncRow()
	{
		ResyncRow row = new ResyncRow(m_sRequestId, m_nServerId, 2, m_sSessionID);
		row.assignChannel(m_sChannelID);
		if (((CopyRequest)m_Request).isOrdered()){
			ArrayList<TgtTableMap> tempList = retainRelevantMappings(m_Request.getTargetTableMappingForServer(this.m_sourceServer.getLabel()),m_arSourceTables);
		    row.setTtmList(tempList);
		}
		return row;
	}

	/**
	 * Copies each table in the order specified in the request until all tables are complete
	 *
	 * @exception RetrieverInterruptionException thrown if the request has to be terminated
	 */
	protected final void processRequest() throws RetrieverInterruptionException
	{
		try {
			for (int tableIdx = 0; (tableIdx < m_arSourceTables.length && isNotInterrupted()); tableIdx++) {
				m_sSourceTable = m_arSourceTables[tableIdx];
				Object[] singleArg = {m_sSourceTable};
				LOG.logInfo(omniMessages.retCopyingTable(singleArg), true);
				copyTable(m_sSourceTable);
				reset();
			}
			m_bAllTablesRetrieved = true;
		}
		finally {
			if (m_nSourceLocking == 1) {
				commit();
			}
			reset();
		}
	}

	/**
	 * Called when all tables of a request were retrieved. This method waits for
	 * the results of the copy at the target.
	 */
	protected final void getCopyResults()
	{
		State oldState = null;
		Object[] args = {m_sRequestId};

		synchronized (m_objWaitCopyResults) {
			LOG.logInfo(omniMessages.retFiniCopyRetrieve(args));
			ProgressMeter progressMeter = null;

			// Try to get progress meter for waiting (for 1 minute)
			for (int i = 0; i < 60; i++) {
				if (((progressMeter = ProgressMeterManager.getInstance(m_sourceServer, m_Request)) != null) && progressMeter.isValid())  {
					break; // for
				}
				try {
					m_objWaitCopyResults.wait(1000);
				}
				catch (InterruptedException ex) {
					// Allows shutdown signal to be received
				}
			}

			// If found meter and not drained, attach listener
			if ((progressMeter != null) && progressMeter.isValid()) {
				if (!progressMeter.isDrained()) {
					m_pmCoupler = new ComponentCoupler();
					m_pmCoupler.addObserver(this);
					progressMeter.addCoupler(m_pmCoupler);
                }
                else {
                    // If drained, set results appropriately
                    List<Transaction> listApplied = progressMeter.getAppliedTranList();
                    if (listApplied.size() > 0) {
                        m_nTargetApplyResults = RESULTS_SUCCESS;
                    }
                    else {
                        m_nTargetApplyResults = RESULTS_ERROR;
                    }
                }
			}

			// Wait until all done
			while ((m_nTargetApplyResults==RESULTS_UNKNOWN) &&
					!m_retriever.isComponentShutdownSet() && !m_bResetRetriever) {
				LOG.logInfo(omniMessages.retCopyWaitCompleteMessage(args));
				try {
					oldState = m_retriever.setComponentState(State.STATE_WAIT_MESSAGE);
					m_objWaitCopyResults.wait(0);
				}
				catch (InterruptedException ex) {
					// Allows shutdown signal to be received
					LOG.logInfo(omniMessages.retIntWaitCopyComplete(args));
				}
				finally {
					if (oldState != null) {
						m_retriever.setComponentState(oldState);
                    }
				}

                if (m_nTargetApplyResults != RESULTS_UNKNOWN) {
					LOG.logInfo(omniMessages.retIntGotCopyMessage(args));
                    continue;
                }
                else if (m_bOutputChannelTerminated) {
					LOG.logInfo(omniMessages.retTerminatedChan(args));
					break;
				}
                else if (m_bStopRequestFlagged) {
					LOG.logInfo(omniMessages.retAckStopRequest(args));
					break;
				}
                else if (m_retriever.isComponentShutdownSet()) {
					LOG.logInfo(omniMessages.retAckShutdownRequest(args));
					continue;
                }
                else if (m_bResetRetriever && m_bOutputChannelAvailable) {
					LOG.logInfo(omniMessages.retRestoreChan(args));
					continue;
                }
                else if (!m_bOutputChannelAvailable) { 
                	LOG.logInfo("Output channel unavailable");
                	continue;
                }
			}
		}
	}

	/**
	 * Determines which source tables from a particular request were assigned to this server
	 *
	 * @param sRequestId string containing the request name
	 * @param sServerLabel string label of the server to retrieve
	 *
	 * @return String list of source table names from request assigned to this server
	 */
	protected String[] getSourceTables(String sRequestId, String sServerLabel)
	{
		String[] sTableList = null;

		OmniMetaData omniMetaData = OmniMetaData.getInstance();
		CopyRequestIF request = (CopyRequestIF)omniMetaData.getRequest(sRequestId);

		if (request != null) {
			sTableList = request.getSourceTables(sServerLabel);

			boolean isOrdered = request.isOrdered();
			if (isOrdered){
			    sTableList = orderTableNames(sTableList);
			}
		}

		return sTableList;
	}

	/**
	 * Obtains a UserTable object from the omni metadata.
	 *
	 * @param sCurrentTable the name of the current table being retrieved
	 *
	 * @return UserTable object for the specified table, as recorded in the
	 * 	metadata model
	 */
	protected final UserTable getTableFromMetabase(String sCurrentTable)
	{
		UserTable tblCurrent = OmniMetaData.getInstance().getTable(m_sourceHost.getLabel(), 
																   m_sourceServer.getServerLabel(),
																   sCurrentTable);
		if (tblCurrent == null) {
			Object[] args = {sCurrentTable, m_sourceServer.getServerLabel()};
			String sError = omniMessages.retSrcTableAbsent(args);
			LOG.logError(sError);
			RetrieverRuntimeException rre = new RetrieverRuntimeException(sError);
			rre.setFatalError();
			throw rre;
		}

		return tblCurrent;
	}

	/**
	 * Connects to the database using the DBMS username and password. If the connection
	 * cannot be opened and bWaitForConnection is set, retries every three minutes
	 * until connected or interrupted.
	 *
	 * @param bWaitForConnection true means that AbstractRetriever should wait for DBMS connection to be reestablished, else false
	 *
	 * @return true if connection to DBMS established, false if not
	 *
	 * @exception RetrieverInterruptionException thrown if request processing must stop because of an external reason
	 */
	protected final boolean connectToDatabase(boolean bWaitForConnection) throws RetrieverInterruptionException
	{
		Thread.currentThread();
		boolean bConnected = false;
		State oldState = null;

		// Loop until (a) connection established, (b) shutdown,
		// or (c) connection failed and bWaitForConnection false
		bConnected = openConnection();
		try {
			while (!bConnected && bWaitForConnection && isNotInterrupted()) {
				LOG.logInfo("Unable to restore DBMS connection. Will try again after three minutes ...");
				oldState = m_retriever.setComponentState(State.STATE_SUSPENDED);
				try {
					Thread.sleep(180000L);
				}
				catch (InterruptedException ex) {
					if (!m_retriever.isComponentShutdownSet()) {
						LOG.logDebug("Retriever thread was interrupted, but will continue");
					}
				}
				finally {
					m_retriever.setComponentState(oldState);
				}

				if (!m_retriever.isComponentShutdownSet()) {
					bConnected = openConnection();
				}
			}
		}
		finally {
			if (oldState != null) {
				m_retriever.setComponentState(oldState);
			}
		}
		
		return bConnected;
	}

	/**
	 * Waits until the supplied pipe writer is not full or termination
	 * condition occurs and then inserts the row into the RowWriter.
	 *
	 * @param row Row object to be inserted
	 *
	 * @exception InterruptedException thrown if waiting thread is interrupted
	 */
	protected final void insertWithRetry(Row row) throws InterruptedException, BrokenChannelException
	{
		boolean bRowAdded = false;
		State oldState = null;

		try {
			int nCounter = 0;

			while (!bRowAdded) {
				bRowAdded = m_RowWriter.writeRow(row);

				if (bRowAdded && (nCounter > 0)) {
					LOG.logInfo(omniMessages.componentRetrySuccessful());
				}

				if (!bRowAdded) {
					// Wait until the writer is ready and try again
					LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
					oldState = m_retriever.setComponentState(State.STATE_WAIT_PIPE_WRITE);
					m_RowWriter.waitTillReady(0);
					m_retriever.setComponentState(oldState);
					oldState = null;
				}

				nCounter++;
			}
		}
		finally {
			if (oldState != null) {
				m_retriever.setComponentState(oldState);
			}
		}
	}

	/**
	 * Disconnects from the database if connected.
	 */
	protected final void disconnectFromDbms()
	{
		try {
			if (m_gdbcConn != null) {
				m_gdbcConn.close();
			}
		}
		catch (norrabex.gdbc.GdbcSqlException e) {
			// Don't care
		}
	}

	/**
	 * Sets the retriever to shutdown state immediately so everything gets shutdown and
	 * a shutdown message gets sent to the client
	 */
	@Override
	protected final void processFatalError()
	{
		m_retriever.setComponentShutdown();
	}

	/**
	 * Clears active resultset and statement
	 */
	protected final void reset()
	{
		try {
			if (m_resSet != null) {
				m_resSet.close();
            }
        }
        catch (GdbcSqlException e) {
        }
        try {
			if (m_stmt != null) {
				m_stmt.close();
            }
        }
        catch (GdbcSqlException e) {
		}
		m_stmt = null;
		m_resSet = null;
	}

	/**
	 * Commits current DBMS transaction
	 *
	 * @exception RetrieverInterruptionException thrown if DBMS error
	 */
	private void commit() throws RetrieverInterruptionException
	{
		try {
			m_gdbcConn.commit();
		}
		catch (GdbcSqlException e) {
			Object[] args = {e.getMessage()};
			String sError = omniMessages.retCopyErrorCommit(args);
			LOG.logError(sError);
			RetrieverInterruptionException rie = new RetrieverInterruptionException(sError);
			if (e.hasLostConnectionError()) {
				rie.setLostDbmsConnection();
			}
			throw rie;
		}
	}

	/**
	 * Retrieves the next row from the active result set and builds a DataRow object. 
	 * Column values are added to the DataRow in column order, which 
	 * is UserTable sequential order.
	 *
	 * @return DataRow object built from the current DBMS row, or null if there are no more rows
	 *
	 * @exception RetrieverInterruptionException thrown if DBMS error
	 */
	private DataRow getNextRow() throws RetrieverInterruptionException
	{
		DataRow newRow = null;
		Column metaColumn = null;
		short jdbcType = 0;
		byte javaType = 0;
		GdbcTimestamp gdbcTs = null;
		InputStream inIStream = null;
		GdbcInputStream gdbcIs = null;
		GdbcReader gdbcReader = null;
		long sizeStream = 0;
		byte[] ba = null;
		char[] ca = null;
		int nColOrdinalIdx = 0;
		boolean bDumpThisRow = false;
		boolean bDumpTheKeys = false;
		boolean bSpatialError = false;
		// Reused objects for getting data from DBMS and value to ColumnValue objects
		StringColumnValue strColValue = null;
		ByteArrayColumnValue byarColValue = null;
		ReaderColumnValue readerColValue = null;
		InputStreamColumnValue inStreamColValue = null;

		boolean bHasResult = positionNextRow();
		if (!bHasResult) {
			return null;
		}

		final int nColCount = m_currColumns.length;
		// a new row each time (since references in target apply streams)
		newRow = new DataRow(m_sSourceTable, 2, 1,
				  nColCount, m_sRequestId, m_nServerId);
		newRow.setTransactionInfo(m_fakeTransRow);
		newRow.assignChannel(m_sChannelID);
		if (m_currTable.hasLongColumn()) {
			newRow.setHasLongCol();
		}

		try {
			// nColNum counts only the selected (captured) columns
			int nColNum = 1;
			for (int nColIndx = 0; nColIndx < nColCount; nColIndx++) {
				// Columns that are not captured get no value
				metaColumn = m_currColumns[nColIndx];
				nColOrdinalIdx = metaColumn.getColumnOrdinal();
				if (!metaColumn.isCapturedColumn()) {
					newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW, null);
				}
				else {
					jdbcType = metaColumn.getJDBCType();
					if (jdbcType == java.sql.Types.OTHER) {
						String sDatabaseType = metaColumn.getDBDataType();
						javaType = m_gdbcTypes.getOtherJavaType(sDatabaseType);

						short otherType = m_gdbcTypes.getOtherSubType(sDatabaseType);
						jdbcType = m_gdbcTypes.getBestJdbcTypeForOther(otherType);
					}
					else {
						javaType = m_gdbcTypes.getJavaType(jdbcType);
					}

					// Build column value for User Table column based
					// on its datatype.
					String sValue = null;
					switch (javaType) {
						case 1: // character
							strColValue = new StringColumnValue();
							try {
								sValue = m_resSet.getCharacter(nColNum);
								if ((sValue != null) && ((jdbcType == java.sql.Types.DECIMAL) || (jdbcType == java.sql.Types.NUMERIC))) {
									// Validate numeric values read from AS/400
									if (m_sourceServer.isAS400()) {
										verifyNumericValue(sValue);
									}
								}
							}
							catch (NumberFormatException except) {
								sValue = handleNumericError(sValue, m_currTable, metaColumn, except);
								m_nRowsWithErrors++;
								if (LOG.isDebugEnabled()) {
									bDumpThisRow = true;
								}
								bDumpTheKeys = true;
							}

							if (sValue != null) {
								if (jdbcType == java.sql.Types.CHAR) {
									sValue = StringUtil.trimTrailingSpaces(sValue);
                                }
                                // Convert to compat ISO format
                                else if (jdbcType == java.sql.Types.DATE) {
                                    sValue = GdbcTimestamp.normalizeDateString(sValue);
                                }
                                // Must be formatted as all digits
                                else if (((jdbcType == java.sql.Types.DECIMAL) || (jdbcType == java.sql.Types.NUMERIC)) &&
                                         (sValue.indexOf('E') >= 0)) {
                                    Number bdValue = new BigDecimal(sValue);
                                    sValue = m_DecimalFormat.format(bdValue);
                                }
								else if ((jdbcType == java.sql.Types.INTEGER) || (jdbcType == java.sql.Types.SMALLINT) || (jdbcType == java.sql.Types.BIGINT)) {
									// Need to get rid of decimal point if applicable
									if (metaColumn.getScale() > 0) {
										sValue = removeDecimalPoint(sValue);
                                    }
								}
                                else if (m_bConvertNumeric &&
                                        ((jdbcType == java.sql.Types.DECIMAL) || (jdbcType == java.sql.Types.NUMERIC))) {
                                    sValue = doNumericLocaleConversion(sValue);
                                }

								// Handle postgres boolean and money column types
								if (m_sourceServer.isPostgres()) {
									String sDatabaseType = metaColumn.getDBDataType();
									if (sDatabaseType.equalsIgnoreCase("boolean")) {
										if (sValue.equalsIgnoreCase("t") || sValue.equalsIgnoreCase("true")) {
											sValue = "1";
                                        }
										else if (sValue.equalsIgnoreCase("f") || sValue.equalsIgnoreCase("false")) {
											sValue = "0";
                                        }
                                    }

                                    // Money column has format like this: $32,000.00
                                    else if (sDatabaseType.equalsIgnoreCase("money")) {
                                        // Doesn't start with any digit?
                                        if (!Character.isDigit(sValue.charAt(0))) {
                                            sValue = sValue.substring(1).replaceAll(",","");
                                        }
									}
								}
							}

							strColValue.setColumnValue(sValue);
							newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW,
									strColValue);
							break;

						case 2: // binary
							byarColValue = new ByteArrayColumnValue();
							byarColValue.setColumnValue(m_resSet.getBinary(nColNum));
							newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW, byarColValue);
							break;

						case 3: // binary stream
							// Uses our local retrieval methods for LOBs
							gdbcIs = m_resSet.getBinaryStream(nColNum, jdbcType);
							// Could have had null LOB
							if (gdbcIs == null) {
								byarColValue = new ByteArrayColumnValue();
								byarColValue.setNull(true);
								newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW, byarColValue);
								break;
							}
							// The value is either held in memory or in a data file
							sizeStream = m_largeColRetriever.retrieveBinaryStreamValue(gdbcIs);
							if (m_largeColRetriever.getIsDataFile() != null) {
								inStreamColValue = new InputStreamColumnValue();
								inStreamColValue.setColumnValue(m_largeColRetriever.getIsDataFile(), sizeStream);
								newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW,
										inStreamColValue);
								break;
							}
							else {
								byarColValue =new ByteArrayColumnValue();
								byarColValue.setColumnValue(m_largeColRetriever.getBaValue());
								newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW, byarColValue);
								break;
							}

						case 4: // character stream
						{
							// Get db user defined datatype
                            String sDatabaseType = metaColumn.getDBDataType();
							// Spatial types are read through the spatial retriever
							if (sDatabaseType.equals("SDO_GEOMETRY") || sDatabaseType.equals("ST_GEOMETRY")) {
								try {
									setSpatialValueInRow(nColOrdinalIdx, nColNum, newRow);
								}
								catch (RetrieverRuntimeException re) {
									bSpatialError = true;
								}
							}
							else {
								// Uses our local retrieval methods for LOBs
								gdbcReader = m_resSet.getCharacterStream(nColNum, jdbcType);
								// Could have had null LOB
								if (gdbcReader == null) {
									readerColValue = new ReaderColumnValue();
									readerColValue.setNull(true);
									newRow.setColumnValue(nColOrdinalIdx,
														  2, 
														  readerColValue);
									break;
								}
								// The value is either held in memory or in a data file
								sizeStream = m_largeColRetriever.retrieveCharStreamValue(gdbcReader);
								if (m_largeColRetriever.getRdrDataFile() != null) {
									readerColValue = new ReaderColumnValue();
									readerColValue.setColumnValue(m_largeColRetriever.getRdrDataFile(), sizeStream);
									newRow.setColumnValue(nColOrdinalIdx,
												2, readerColValue);
									break;
								}
								else {
									strColValue = new StringColumnValue();
									strColValue.setColumnValue(m_largeColRetriever.getStrValue());
									newRow.setColumnValue(nColOrdinalIdx,
												2, strColValue);
								}
							}
							break;
						}

						case 5: // timestamp
							strColValue = new StringColumnValue();
							if (m_gdbcTypes.processTimestampAsCharacter(metaColumn.getDBDataType())) {
								sValue = m_resSet.getCharacter(nColNum);
								if (sValue != null) {
									strColValue.setColumnValue(sValue);
                                } else {
                                    strColValue.setNull(true);
                                }
							} else {
								gdbcTs = m_resSet.getTimestamp(nColNum);
								if (gdbcTs != null) {
									sValue = gdbcTs.toString();
									if (metaColumn instanceof TimeIntervalColumn) {
										sValue = formatIntervalToTimestamp(sValue, (TimeIntervalColumn)metaColumn);
                                    } else {
                                        // Convert to compat ISO format
                                        sValue = GdbcTimestamp.normalizeTimestampString(sValue);
                                    }
									strColValue.setColumnValue(sValue);
                                } else {
                                    strColValue.setNull(true);
                                }
							}
							newRow.setColumnValue(nColOrdinalIdx, DataRow.COL_VALUE_NEW, strColValue);
							break;

						default:
							Object[] args = {
								(int) javaType, (int) jdbcType, nColNum, m_sSourceTable
							};
							String sMsg = omniMessages.retUnsupportedJavaType(args);

							LOG.logError(sMsg);

							RetrieverRuntimeException rre = new RetrieverRuntimeException(sMsg);
							rre.setFatalError();
							throw rre;
					}
					nColNum++;
				}
			}
		}
		catch (GdbcSqlException sqlExcept) {
			Object[] args = {
				metaColumn.getColumnName(), sqlExcept.getMessage()
			};
			String sError = omniMessages.retFetchValueError(args);
			LOG.logError(sError);
			RetrieverInterruptionException rie = new RetrieverInterruptionException(sError);
			if (sqlExcept.hasLostConnectionError()) {
				rie.setLostDbmsConnection();
			}
			throw rie;
		}
		catch (RetrieverInterruptionException rie) {
			Object[] args = {metaColumn.getColumnName(), rie.getMessage()};
			String sError = omniMessages.retFetchValueError(args);
			LOG.logError(sError);
			throw rie;
		}

		if (bDumpThisRow && !OmniLogger.secureLogging()) {  // Dump the row if logging is set for row dumps.
			LOG.logInfo("Dump of data row with column in error - " + newRow.toString());
			bDumpThisRow = false;
		}
		if (bDumpTheKeys && !OmniLogger.secureLogging()) {
			displayRowKeys(newRow, m_currTable);
			bDumpTheKeys = false;
		}

		if (bSpatialError) {
			LOG.logWarning("Spatial column was set to null!");
			if (!OmniLogger.secureLogging()) {
				displayRowKeys(newRow, m_currTable);
			}
			m_nCountSpatialFetchErrors++;
		}

		return newRow;
	}

	/**
	 * Sets the result set object to point to the next row from the DBMS
	 *
	 * @return true if there was another row in the result set; false otherwise
	 *
	 * @exception RetrieverInterruptionException thrown if DBMS error
	 */
	private boolean positionNextRow() throws RetrieverInterruptionException
	{
		boolean bHasResult = false;
		State oldState = null;

		try {
			m_retriever.setComponentActiveStatement(m_stmt);
			oldState = m_retriever.setComponentState(State.STATE_WAIT_DBMS_CONN);
			m_retriever.setComponentBlockStmtCancel();
			bHasResult = m_resSet.next();
		}
		catch (GdbcSqlException e) {
			String sErrorPrefix = omniMessages.retCantFetchRow();
			String sError = sErrorPrefix + e.getMessage();
			LOG.logError(sError);
			RetrieverInterruptionException rie = new RetrieverInterruptionException(sError);
			if (e.hasLostConnectionError()) {
				rie.setLostDbmsConnection();
			}
			throw rie;
		}
		finally {
			m_retriever.setComponentAllowStmtCancel();
			m_retriever.setComponentState(oldState);
			m_retriever.setComponentActiveStatement(null);
		}

		return bHasResult;
	}

	/**
     * Builds an EOFRow object from the supplied table name
	 *
     * @return EOFRow object for the specified table
	 */
	private EOFRow getEOFRow(String sTableName)
	{
		EOFRow newRow = new EOFRow(2, sTableName, m_sRequestId, m_nServerId);
		newRow.assignChannel(m_sChannelID);

		return newRow;
	}

	/**
	 * Creates a new GdbcConnection object using properties obtained from server
	 * configuration object
	 */
	private void createGdbcConnection()
	{
		try {
			Properties addProps = getAdditionalConnProperties();

			m_gdbcConn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL(), addProps);
			m_gdbcTypes = m_gdbcConn.getDatabaseTypes();
		}
		catch (GdbcSqlException e) {
			Object[] args = {
				m_sourceServer.getServerLabel(), e.toString()
			};
			String sError = omniMessages.retCreateConnectionError(args);
			LOG.logError(sError);
			throw new RetrieverRuntimeException(sError);
		}
	}

	/**
	 * Merges optional connection properties and encryption properties to form
	 * the properties for DBMS connection.
	 *
	 * @return Properties object with additional DBMS connection properties
	 */
	private Properties getAdditionalConnProperties()
	{
		Properties addProps = m_sourceServer.getEncryptionProperties();

		if (!(m_sourceServer.isAS400())) {
			return addProps;
		}

		// Block properties for AS/400
		Properties connProps = new Properties();

		// A larger block size is used together with the LIMIT clause
		String sBlockSize = "128";

		if (m_nLimit_Fetch_Size > 0) {
			sBlockSize = "512";
			connProps.setProperty("BlockCriteria", "1");
			LOG.logInfo("Setting block criteria to 1");
		}

		LOG.logInfo("Setting block size to " + sBlockSize + "kb");
		connProps.setProperty("BlockSize", sBlockSize);
		
		// Copy encrypt stuff
		if (addProps != null) {
			Enumeration<?> etor = addProps.propertyNames();		
			while (etor.hasMoreElements()) {
				String sName = (String)etor.nextElement();
				connProps.setProperty(sName, addProps.getProperty(sName));
			}
		}
		
		return connProps;
	}

	/**
	 * Attempts to open connection to DBMS server specified in request
	 * object. After connecting, the transaction isolation level and the
	 * server specific settings are applied.
	 *
	 * @return true if connection made, false if not
	 *
	 * @exception RetrieverInterruptionException thrown if request processing must stop because of an external reason
	 */
	private boolean openConnection() throws RetrieverInterruptionException
	{
		boolean bConnected = false;
		if (m_gdbcConn == null) {
			createGdbcConnection();
		}

		try {
			DBMSUser user = m_sourceServer.getReplicationUser();
			Object[] args = {m_sourceServer.getServerLabel(), user.getUserId()};
			LOG.logInfo(omniMessages.retConnectingToDbms(args));

			State oldState = m_retriever.setComponentState(State.STATE_WAIT_DBMS_CONN);
			try {
				m_gdbcConn.connect(user.getUserId(), user.getPassword());
			}
			finally {
				m_retriever.setComponentState(oldState);
			}

			LOG.logInfo(omniMessages.retConnectedToDbms(args));
			{
				Object[] args2 = {m_gdbcConn.getDatabaseMetadata().getDriverVersion()};
				LOG.logInfo(omniMessages.retConnectedSuccess(args2));
			}

		    bConnected = true;
		}
		catch (GdbcSqlException e) {
			Object[] args = {m_sourceServer.getServerType(), e.getMessage()};
			String sError = omniMessages.retDbmsConnectionFailed(args);
			LOG.logError(sError);
		}

		// Further test connection by doing transaction level and lock mode
		// setting
		boolean bError = true;
		try {
			if (bConnected) {
				setupAfterConnect();
				bError = false;
			}
		}
		catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				Object[] args ={m_sourceServer.getServerLabel(), e.toString()};
				String sError = omniMessages.retLostConnectionDbms(args);
				LOG.logError(sError);
			}
			else {
				Object[] args ={m_sourceServer.getServerLabel(), e.toString()};
				String sError = omniMessages.retConnectionError(args);
				LOG.logError(sError);
				throw new RetrieverRuntimeException(sError);
			}
		}
		finally {
			if (bConnected && bError)  // bad thing happened in setupAfterConnect
			{
				disconnectFromDbms();
				bConnected = false;
			}
		}
		return bConnected;
	}

	/**
	 * Performs transaction isolation and lock mode definition after DBMS connection.
	 */
    private void setupAfterConnect() throws GdbcSqlException, RetrieverInterruptionException
	{
		int nTransIso = getIsolationLevel();
		String sTransIso = getIsolationString(nTransIso);
		Object[] arg = {sTransIso};
		LOG.logInfo(omniMessages.retDefaultIsolation(arg));

		// Change the isolation level to the requested one if needed
		setIsolationLevel(nTransIso);

		// Get source locking flag
		if (m_Request.isCopyRequest()) {
			m_nSourceLocking = ((CopyRequest)m_Request).getSourceLocking();
        }
        else if (m_Request.isSyncRequest()) {
			m_nSourceLocking = ((SyncRequest)m_Request).getSourceLocking();
		}

		// Set quoted_identifier on for compatibility with ANSI reserved words
		if (m_sourceServer.isSybase() || m_sourceServer.isMSSQL()) {
			executeSQLOther(CONTRET_QUOTED_IDENTIFIER);
        }

 		// Wait for locks instead of failing immediately
		if (m_sourceServer.isInformix()) {
 			executeSQLOther(CONTRET_LOCK_MODE);
		}
	}

    /**
     * Obtains the current DBMS isolation level setting
     *
     * @return int isolation level currently in effect at DBMS
     *
     * @exception RetrieverInterruptionException thrown if request should be canceled or not retried
     */
    private int getIsolationLevel() throws GdbcSqlException, RetrieverInterruptionException
    {
		try {
			int nTransIso = m_gdbcConn.getIsolationLevel();
			return nTransIso;
		}
		catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				throw e;
			}
			else {
				Object[] args ={e.toString()};
				String sError = omniMessages.retGetIsoError(args);
				LOG.logError(sError);
				throw new RetrieverInterruptionException(sError);
			}
		}
    }

	/**
	 * Sets the transaction isolation level requested by the request if it differs
	 * from the current one and is supported by the DBMS.
	 *
	 * @param nTransIso int containing the current transaction isolation
	 *
	 * @exception RetrieverInterruptionException thrown if request should be canceled or not retried
	 */
	private void setIsolationLevel(int nTransIso) throws GdbcSqlException, RetrieverInterruptionException
	{
		GdbcSqlException sqlException = null;

		// Set new transaction isolation level if different
		boolean bSet = false;
		int nRequestedIso = 0;
        if (m_Request.isCopyRequest()) {
			nRequestedIso = ((CopyRequest)m_Request).getIsolationLevel();
        }
        else if (m_Request.isSyncRequest()) {
			nRequestedIso = ((SyncRequest)m_Request).getIsolationLevel();
		}

        // No isolation level requested: the connection keeps its own
        if (nRequestedIso == CopyRequestIF.IL_NONE) {
            return;
        }

        // If are already set then don't do it
        if (nTransIso == nRequestedIso) {
			Object[] arg = {getIsolationString(nRequestedIso)};
			LOG.logInfo(omniMessages.retNewIsolation(arg));
            return;
        }

		// An isolation level that is not supported is only reported
		if (m_gdbcConn.getDatabaseMetadata().supportsTransactionIsolationLevel(nRequestedIso)) {
			try {
				m_gdbcConn.setIsolationLevel(nRequestedIso);
				Object[] arg = {getIsolationString(nRequestedIso)};
				LOG.logInfo(omniMessages.retNewIsolation(arg));
				bSet = true;
			}
			catch (GdbcSqlException e) {
				if (e.hasLostConnectionError()) {
					throw e;
				}
				else
 				{
					Object[] args ={(sqlException == null)
							? e.toString()
							: sqlException.toString()};
					String sError = omniMessages.retSetIsoError(args);
					LOG.logError(sError);
					throw new RetrieverInterruptionException(sError);
				}
			}
		}
 		else
		{
			Object[] arg = {getIsolationString(nRequestedIso)};
			LOG.logWarning(omniMessages.retIsoNotSupported(arg));
		}
	}

	/**
	 * Obtains a string describing the given transaction isolation level.
	 *
	 * @param nTransIso int containing transaction isolation
	 *
	 * @return string describing the transaction isolation level
	 */
	private static String getIsolationString(int nTransIso)
	{
		switch (nTransIso) {
			default:
				return omniMessages.retIsoUnknown();

			case 2:
				return omniMessages.retIsoDirtyRead();

			case 3:
				return omniMessages.retIsoReadCommitted();

			case 4:
				return omniMessages.retIsoRepeatableRead();

			case 5:
				return omniMessages.retIsoSerializable();

			case 6:
				return omniMessages.retIsoNone();
		}
	}

	/**
	 * Executes a standard SQL statement through JDBC such as "set transaction
	 * level..." or "set lock mode to ..."
	 *
	 * @param sCommand string containing the statement to be executed at DBMS
	 *
	 * @exception RetrieverInterruptionException thrown if request should be canceled or not retried
	 */
	private void executeSQLOther(String sCommand) throws GdbcSqlException, RetrieverInterruptionException
	{
		GdbcStatement exector = null;
		boolean bSqlError = false;

		try {
			exector = m_gdbcConn.createStatement();
			exector.setSql(sCommand, GdbcStatement.SQL_OTHER);
			// Method for running SQL command other than a query or update
			exector.execute();
			// Commit these settings
			m_gdbcConn.commit();
		}
		catch (GdbcSqlException e) {
			bSqlError = true;
			if (e.hasLostConnectionError()) {
				throw e;
			}
			else {
				Object[] args = {e.toString(), sCommand};
				String sError = omniMessages.retSqlOtherError(args);
				LOG.logError(sError);
				throw new RetrieverInterruptionException(sError);
			}
		}
		finally {
			try {
				if (exector != null) {
					exector.close();
				}
			}
			catch (GdbcSqlException e) {
				if (!bSqlError && e.hasLostConnectionError()) {
					throw e;
				}
			}
		}
	}

	/**
	 * Constructs the select statement that retrieves the current table's data.
	 *
	 * @param bWhere true to add the where clause built from the gate conditions
	 * @param lLimit_offSet offset used in the LIMIT clause
	 *
	 * @return string containing the table's select statement
	 */
	private String buildSelectStatement(boolean bWhere, long lLimit_offSet)
	{
		int nColIdx = 0;
		int nNumCols = m_currTable.getColumnCount();
		String sColName = null;
		boolean bFirstCol = true;
		StringBuilder sbQuerySqlString = new StringBuilder(128);
		sbQuerySqlString.append("select ");
		// Column index counts from 1
		for (nColIdx = 1; nColIdx <= nNumCols; nColIdx++) {
			sColName = getColumnNameString(nColIdx);
			// User can define columns not to be fetched
			if (sColName != null) {
				String sDatabaseType = m_currTable.getColumn(nColIdx).getDBDataType();
				if ("CLOBEXTSTRTYPE".equals(sDatabaseType)) {
					sColName = "to_clob(" + sColName + ") ";
                }
				if (bFirstCol) {
					bFirstCol = false;
					sbQuerySqlString.append(sColName);
                }
                else {
					sbQuerySqlString.append(", ").append(sColName);
				}
			}
		}

		sbQuerySqlString.append(" from ").append(m_currTable.getQuotedFullName());

		// Add where clause if first trial of statement
		if (bWhere) {
			OmniMetaData.getInstance();
			TgtTableMap[] ttm = m_Request.getTargetTableMappingForServerAndTable(m_sourceServer.getServerId(),
					m_sSourceTable);
			// If there is any GC that is null, then there is no overall GC.
			// This means we need to capture all the rows,  not just those that meet one or more GCs
			StringBuffer sbWhere = new StringBuffer(128);
			for (TgtTableMap tgtTableMap : ttm) {
				if (!tgtTableMap.hasGateCondition())  {
					sbWhere.setLength(0);
					break;
				}
				String sGC = tgtTableMap.getExprString();
				if (sbWhere.length() > 0)  {
					sbWhere.append(" OR ");
				}
				sbWhere.append("(").append(sGC).append(")");
			}


			// Add where clause to the SQL if it was specified.
			if (sbWhere.length() > 0)  {
				sbQuerySqlString.append(" where ");
				String sRepl = replaceInWhereClause(sbWhere);
				String sWhereDisplay = null;
				if (OmniLogger.secureLogging()) {
					sWhereDisplay = "Normally displayed text removed by Secure Logging";
                } else {
                    sWhereDisplay = sRepl;
                }

				Object[] argWhere = {sWhereDisplay};
				LOG.logInfo(omniMessages.retWhereClause(argWhere));
				sbQuerySqlString.append(sRepl);
			}
		}

		// If we use LIMIT clause (AS/400 or OS/390), we have to add it here 
		if (m_nLimit_Fetch_Size > 0) {
			sbQuerySqlString.append(" LIMIT "+String.valueOf(lLimit_offSet)+","+String.valueOf(m_nLimit_Fetch_Size)
					+" FOR READ ONLY");		                	
		}		
		return sbQuerySqlString.toString();
	}

	/**
	 * Converts a where clause given in "compat" syntax by the user to ANSI standard.
	 *
	 * @param sbWhere the original where clause
	 * @return The where clause in ANSI standard
	 */
	private String replaceInWhereClause(StringBuffer sbWhere)
	{
		LOG.logSqlDebug("replaceInWhereClause for:" + sbWhere);

		String sUniConstHdr_from = "'\\u";
		String sUniConstHdr_to =   "'\\'";
		String[] sFrom = {"&&","||"," le "," ge "," lt "," gt "," eq "," ne ","==", sUniConstHdr_from};
		String[] sTo =   {" AND "," OR "," <= "," >= "," < "," > "," = "," != ","=", sUniConstHdr_to};

		// Replace \r, \n and \t with blanks and mark which positions
		// are inside quoted names
		int len = sbWhere.length();
		boolean[] bQuoted = new boolean[len];
		StringBuilder sbRepl = new StringBuilder(len);
		StringBuilder sbOutput = new StringBuilder(len);
		boolean bQuote = false;
		int k;
		for (k=0; k<len; k++) {
			char c = sbWhere.charAt(k);
			if (c=='\r' || c=='\n' || c=='\t') {
				sbRepl.append(' ');
				bQuoted[k] = bQuote;
			}
			else {
				sbRepl.append(c);
				if (c == '"')  {
					if (bQuote)  {
						// Quote inside a quoted name: closing or doubled
						if (k<len-1)  {
							char c2 = sbWhere.charAt(k+1);
							sbRepl.append(c2);
							if (c2=='"')  {  // doubled quote stays inside
								bQuoted[k++] = true;
								bQuoted[k] = bQuote = true;
							}
							else {
								// Closing quote is still marked as inside
								bQuoted[k++] = true;
								// Next char is first char outside
								bQuoted[k] = bQuote = false;
							}
						}
						else {
							bQuote = false;
							bQuoted[k] = true;
						}
					}
					else {
						// Opening quote
						bQuoted[k] = bQuote = true;
					}
				}
				else {
					// Inside or outside
					bQuoted[k] = bQuote;
				}
			}
		}

		// Replace if outside of string constants
		boolean bFound = false;
		for (int jPos=0; jPos<sbRepl.length(); jPos++) {
			bFound = false;
			if (!bQuoted[jPos]) {
				for (k=0; k<sFrom.length; k++) {
					if (jPos+sFrom[k].length() <= sbRepl.length()) {
						String s1 = sbRepl.substring(jPos, (jPos+sFrom[k].length()));
						if (s1.equalsIgnoreCase(sFrom[k])) {
							sbOutput.append(sTo[k]);
							// Move position ahead by length of from string
							jPos += (sFrom[k].length() - 1);
							bFound = true;
							break;  // found it, take next position
						}
					}
				}
			}
			if (!bFound) {
				sbOutput.append(sbRepl.charAt(jPos));
			}
		}
		LOG.logSqlDebug("replaceInWhereClause gives:" + sbOutput);
		return sbOutput.toString();
	}

	/**
	 * Provides a string representing the properly quoted name of the given column
	 * belonging to the current table being retrieved.
	 *
	 * @param nColIdx the 1-based index of the column in the current table
	 *
	 * @return the properly quoted name of the column, or null if the column is not captured
	 */
	private String getColumnNameString(int nColIdx)
	{
		Column column = m_currTable.getColumn(nColIdx);
		if (column == null) {
			String sError = "Column number " + nColIdx + " in table " +
				m_currTable.getFullyQualifiedTablename() +  " could not be located in" +
						" the metadata.";
			LOG.logError(sError);
			throw new RuntimeException(sError);
		}

		if (!column.isCapturedColumn()) {
			return null;
		}

		final DbmsEntityName dbmsEntity = m_currTable.getDbmsEntityName();

		String colName;
		if (column.isRRN()) {
			// Relative record number of the row
			colName = "RRN(" + dbmsEntity.getQuotedFullName() + ")";
		} else if (column.isLongColumn() && (column.getJDBCType() == java.sql.Types.CLOB) && column.getDBDataType().equals("XMLTYPE")){
			colName ="(" + dbmsEntity.getQuotedColumnName(column.getColumnName()) + ").getCLobVal() " ;
        } else {
            colName = dbmsEntity.getQuotedColumnName(column.getColumnName());
        }

		return colName;
	}

	/**
	 * Extracts all rows for the specified table by building a select statement,
	 * executing it and converting each DBMS row to a data row. Sends all data
	 * through pipe hierarchy, followed by an EOF row.
	 *
	 * @param sCurrTable string containing the table name to be processed
	 *
	 * @exception RetrieverInterruptionException thrown if request should be canceled or not retried
	 */
	private void copyTable(String sCurrTable) throws RetrieverInterruptionException
	{
		DataRow contentRow = null;
	    boolean bSuccess = false;
		boolean bSendEof = false;
		long nCurrTableRowCount = 0;
		long nIntervalCount = 0;
	    long lLimit_offset = 0;   // offset of the current LIMIT block
	    long lLimitRowCount = 0;  // rows read in the current LIMIT block
	    
		m_nCountSpatialFetchErrors = 0;  // initialize in case resuming a failed copy

		m_currTable = getTableFromMetabase(sCurrTable);
		m_currColumns = getAllCaptureColumns(sCurrTable);
        m_resSet = executeQueryStmt(sCurrTable, lLimit_offset);

        boolean bCalledForTest = false;
        String testRequest = null;
        String testTable = null;
        String fileName = null;
        RetrieverTestDriver testHarness = null;
		ComponentProperties serverProps = ComponentProperties.getInstance();
		String[] parmList = serverProps.getCopyRetrieverTestHarness(m_sourceServer.getServerId());

        if (parmList != null) {
			testRequest = parmList[0];
			testTable = parmList[1];
			fileName = parmList[2];
			LOG.logInfo("Checking if retriever test harness should be invoked for copy request " +
			        m_sRequestId + " for table " + sCurrTable);
			bCalledForTest = ((m_currTable.getFullyQualifiedTablename().equals(testTable)) &&
				 (m_sRequestId.equals(testRequest)));
			if (bCalledForTest) {
				testHarness = new RetrieverTestDriver(m_sRequestId, fileName);
				testHarness.initialize();
			}
        }

		try {
			// For entire ResultSet
			while (isNotInterrupted()) {
				// Get the current row from the source server
				if (bCalledForTest) {
					contentRow = testHarness.getNextRow();
				}
				else {
					contentRow = getNextRow();
				}

				if (contentRow != null) {
					// Log row if row dump requested
					if (m_rowDumper != null) {
						m_rowDumper.dumpRow(contentRow);
                    }

					insertWithRetry(contentRow);
					m_timer.updateCount(1, contentRow.getSize());
					nCurrTableRowCount++;
	                lLimitRowCount++;
					m_RetrieverStatistics.addRetrievedRowToStatistics(contentRow);
					nIntervalCount++;
					if (nIntervalCount == 5000) {
						nIntervalCount = 0;
						Object[] args ={nCurrTableRowCount, sCurrTable};
						LOG.logInfo(omniMessages.retCopyProgress(args));
					}
					contentRow = null;
                }
                else {
                	// More rows to select?
                	if (m_nLimit_Fetch_Size > 0 && lLimitRowCount >= m_nLimit_Fetch_Size) {
                		// Update offset for next block
                		lLimit_offset = lLimit_offset + m_nLimit_Fetch_Size;  
        				reset();
        				lLimitRowCount = 0;
        				m_resSet = executeQueryStmt(sCurrTable, lLimit_offset);
                		continue; // while   
                	}
   					
                    if (LOG.isDebugEnabled()) {
                        Object[] args = {m_sSourceTable};
                        LOG.logDebug(omniMessages.retEndData(args));
                    }

                    // Without source locking, commit after each table
                    if (m_nSourceLocking == 0) {
						commit();
                    }
                    break; // while
                }
			}

			bSuccess = true;
			bSendEof = true;
		}
		catch (RetrieverInterruptionException rie) {
			if (m_bOutputChannelAvailable && !m_bResetRetriever &&
			    !(rie.isLostDbmsConnection()) && !m_retriever.isComponentShutdownSet()) {
				Object[] args = {sCurrTable};
				LOG.logError(omniMessages.retTableSkipped(args));
				bSendEof = true;
		    }
		    else {
				throw rie;
			}
		}
		catch (BrokenChannelException e) {
			m_bOutputChannelAvailable = false;
			Object[] args3 = {m_sRequestId};
			String sMsg = omniMessages.retBrokenChan(args3);
			LOG.logError(sMsg);
			Object[] args = {sCurrTable};
			LOG.logError(omniMessages.retTableSkipped(args));
			throw new RetrieverInterruptionException(sMsg);
		}
		catch (InterruptedException e) {
			Object[] args = {sCurrTable, m_sRequestId};
			String sError = omniMessages.retIntSendCopyRows(args);
			LOG.logError(sError);
			throw new RetrieverInterruptionException(sError);
		}
		finally {
			if (bSendEof)  {
				sendEofRow(sCurrTable, !(bSuccess));
		    }

		    if (bSuccess) {
				Object[] args = {sCurrTable, nCurrTableRowCount};
				LOG.logInfo(omniMessages.retCopyTableDone(args), true);
		    }
		    else {
				m_bTableRetrieveError = true;
		    }

			if (contentRow != null) {
				contentRow.destroy();
			}

			if (m_nCountSpatialFetchErrors > 0) {
				String sMsg = "The total count of rows with spatial columns that could not be processed was: " +
						m_nCountSpatialFetchErrors + " for table " + sCurrTable;
				LOG.logWarning(sMsg, true);
			}
		}
	}

	/**
	 * Executes the sql statement to retrieve data for a given table. If the statement
	 * with the where clause fails, it is retried without the where clause.
	 *
	 * @param sCurrTable string containing the table name to be processed
	 * @param lLimit_offSet offset for using the LIMIT clause if required
	 *
	 * @return  GdbcResultSet Result Set from the query
	 * @exception RetrieverInterruptionException thrown if request should be canceled or not retried
	 */
	private GdbcResultSet executeQueryStmt(String sCurrTable, long lLimit_offSet)
	throws RetrieverInterruptionException
	{
		GdbcResultSet gdbcRs = null;
		State oldState = null;
		boolean bCalledForTest = false;
		String testRequest = null;
		String testTable = null;
		String fileName = null;
		ComponentProperties serverProps = ComponentProperties.getInstance();
		String[] parmList = serverProps.getCopyTestResultSet(m_sourceServer.getServerId());

        if (parmList != null) {
			testRequest = parmList[0];
			testTable = parmList[1];
			fileName = parmList[2];
			LOG.logInfo("TEST HARNESS: attempting to invoke test harness for copy request "+ testRequest +
				 " for table " + testTable);
			bCalledForTest = ((m_currTable.getFullyQualifiedTablename().equals(testTable)) &&
				 (m_sRequestId.equals(testRequest)));
        }

		try {
			if (bCalledForTest) {
				m_stmt = m_gdbcConn.createTestStatement(m_sRequestId, fileName);
			}
			else {
				m_stmt = m_gdbcConn.createStatement();
			}
			// Set 100 row fetch size
			m_stmt.setFetchSize(FETCH_SIZE);

			String sQuery = buildSelectStatement(true, lLimit_offSet);
			if (OmniLogger.isSqlDebugLogging()) {
				Object[] argQuery = {sQuery};
				LOG.logSqlDebug(omniMessages.retExecutingStatement(argQuery));
            }

			m_stmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
			m_retriever.setComponentActiveStatement(m_stmt);
			oldState = m_retriever.setComponentState(State.STATE_WAIT_DBMS);
			gdbcRs = m_stmt.executeQuery();
		}
		catch (GdbcSqlException e) {
			Object[] msgArgs ={sCurrTable};
			LOG.logInfo(omniMessages.retTableQueryRetryNeeded(msgArgs));
			String sQuery = buildSelectStatement(false, lLimit_offSet);
			if (OmniLogger.isSqlDebugLogging()) {
				Object[] argQuery = {sQuery};
				LOG.logSqlDebug(omniMessages.retExecutingStatement(argQuery));
            }

			try {
				m_stmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
				m_retriever.setComponentActiveStatement(m_stmt);
				gdbcRs = m_stmt.executeQuery();
			}
			catch (GdbcSqlException e2) {
				Object[] args = {sCurrTable, e2.toString()};
				String sError = omniMessages.retExecQueryError(args);
				LOG.logError(sError);
				RetrieverInterruptionException rie = new RetrieverInterruptionException(sError);
				if (e2.hasLostConnectionError()) {
					rie.setLostDbmsConnection();
				}
				throw rie;
			}
		}
		finally {
			if (oldState != null) {
				m_retriever.setComponentState(oldState);
			}

			m_retriever.setComponentActiveStatement(null);
		}

		return gdbcRs;
	}

	/**
	 * Sends an EOF Row through the pipe hierarchy.
	 *
	 * @param sCurrTable string containing the name of the table
	 * @param bIgnoreError true if a broken channel should not raise an exception
	 *
	 * @exception RetrieverInterruptionException thrown if copy shutting down or thread interrupted
	 */
	private void sendEofRow(String sCurrTable, boolean bIgnoreError) throws RetrieverInterruptionException
	{
		Object[] msgArgs ={sCurrTable, m_sRequestId};
		LOG.logInfo(omniMessages.retSendCopyEof(msgArgs));
		LOG.logInfo("Running count of rows with data errors that were fixed and bypassed: " + m_nRowsWithErrors);

		try {
			EOFRow eofRow = getEOFRow(sCurrTable);
			insertWithRetry(eofRow);
		}
		catch (BrokenChannelException e) {
			m_bOutputChannelAvailable = false;
			m_bTableRetrieveError = true;
			Object[] args ={m_sRequestId};
			String sMsg = omniMessages.retBrokenChan(args);
			LOG.logError(sMsg);
			if (!bIgnoreError) {
				throw new RetrieverInterruptionException(sMsg);
			}
		}
		catch (InterruptedException e) {
			Object[] args ={m_sRequestId};
			String sError = omniMessages.retIntSendEof(args);
			LOG.logError(sError);
			throw new RetrieverInterruptionException(sError);
		}
	}

	/**
	 * Sends a commit row through channel after all rows are sent
	 *
	 * @exception RetrieverInterruptionException thrown if copy shutting down or thread interrupted
	 */
	protected void sendCommitRow() throws RetrieverInterruptionException
	{
		Object[] args = {m_sRequestId};
		LOG.logInfo(omniMessages.retSendingCopyCommit(args));

		DataRow commitRow = new DataRow(null, 2, 4,
				      0, m_sRequestId, m_nServerId);
		TransactionRow transRow = new TransactionRow(m_fakeTrans, 0,
		                                             null, null, (String)null);
		commitRow.setTransactionInfo(transRow);
		commitRow.assignChannel(m_sChannelID);
		try {
			insertWithRetry(commitRow);
		}
		catch (BrokenChannelException e) {
			m_bOutputChannelAvailable = false;
			Object[] args1 = {m_sRequestId};
			String sError = omniMessages.retBrokenChan(args1);
			LOG.logError(sError);
			throw new RetrieverInterruptionException(sError);
		}
		catch (InterruptedException e) {
			String sError = omniMessages.retIntSendCommit(args);
			LOG.logError(sError);
			throw new RetrieverInterruptionException(sError);
		}
	}

	/**
	 * Converts a numeric string using the current number format
	 *
	 * @param  sValue string with a numeric value
	 * @return the converted value, or sValue if it cannot be parsed
	 */
	private String doNumericLocaleConversion(String sValue)
	{
		String sNewVal;
        try    {
            m_NumberFormat.setParseIntegerOnly(false);
	        Number nVal = m_NumberFormat.parse(sValue);  // does the conversion!
	        sNewVal = nVal.toString();
        }
        catch (ParseException pe) {
            sNewVal = sValue;   // we had some other string
        }
        return sNewVal;
	}

	/**
	 * Converts an interval string to a timestamp.
	 *
	 * @param  sTimeInterval string containing the SQL interval to be converted
	 * @param  tiColumn TimeIntervalColumn holding the column descriptor information about intervals
	 *
	 * @return string containing timestamp for the interval
	 */
	private static String formatIntervalToTimestamp(String sTimeInterval, TimeIntervalColumn tiColumn)
	{
		final int beginUnit = toGdbcTimeUnitCode(tiColumn.getBeginningTimeUnit());
		final int endUnit = toGdbcTimeUnitCode(tiColumn.getEndTimeUnit());

		return GdbcTimestamp.padCurrentDate(
		GdbcTimestamp.extractUnits(sTimeInterval, beginUnit, endUnit,
			tiColumn.getBeginningTimeUnitDigits(),
			tiColumn.getEndTimeUnitDigits()));
	}

	/**
	 * Converts a TimeUnit to a GdbcTimeStamp time unit code
	 *
	 * @param  timeUnit the TimeUnit object to be converted
	 *
	 * @return GdbcTimeStamp time unit code
	 */
	private static int toGdbcTimeUnitCode(TimeUnit timeUnit)
	{
		int gdbcUnit;
		if (timeUnit.isYear()) {
			gdbcUnit = 1;
        } else if (timeUnit.isMonth()) {
			gdbcUnit = 2;
        } else if (timeUnit.isDay()) {
			gdbcUnit = 3;
        } else if (timeUnit.isHour()) {
			gdbcUnit = 4;
        } else if (timeUnit.isMinute()) {
			gdbcUnit = 5;
        } else if (timeUnit.isSecond()) {
			gdbcUnit = 6;
        } else if (timeUnit.isFraction()) {
			gdbcUnit = 7;
        } else {
			// Shouldn't happen...but don't fail
			gdbcUnit = 1;
		}

		return gdbcUnit;
	}

	/**
	 * Returns the array of all columns of the current table
	 *
	 * @param sCurrTable the name of the current table being retrieved
	 *
	 * @return array of columns for the current table, or null if there is no current table
	 */
	private Column[] getAllCaptureColumns(String sCurrTable)
	{
		if (m_currTable == null) {
			LOG.logError("Internal Error: usertable is null for tablename = " +
				sCurrTable);
			return null;
		}

		// Get the total number of columns
		int nColCount = m_currTable.getColumnCount();
		ArrayList<Column> arrlCaptureColumns = new ArrayList<Column>(nColCount);
		// Columns that are not captured are included; they are skipped when fetching
		for (int nColIndx = 1; nColIndx <= nColCount; nColIndx++) {
			Column currCol = m_currTable.getColumn(nColIndx);
			arrlCaptureColumns.add(currCol);
		}

		return arrlCaptureColumns.toArray(new Column[0]);
	}

	/**
	 * Remove any decimal point from value
	 *
	 * @param value string possibly containing decimal point
	 * @return string without decimal point
	 */
	private String removeDecimalPoint(String value)
	{
		StringBuilder editValue = new StringBuilder(value);
		int decPt = editValue.indexOf(".");
		if (decPt == -1) {
			return value;
        }

		editValue.deleteCharAt(decPt);

		return editValue.toString();
	}

	/**
	 * Displays the current locale and sets the default locale to French (France)
	 * if that locale is available.
	 *
	 * @param  currentLocale reference to the default locale for the machine
	 */
	private void displayAndSetLocale(Locale currentLocale)
	{
		Locale newLocale = null;
		LOG.logInfo("The current locale is set to " + currentLocale.getDisplayName());
		Locale[] allLocales = Locale.getAvailableLocales();
		for (Locale allLocale : allLocales) {
			if (allLocale.getDisplayName().equals("French (France)")) {
				newLocale = allLocale;
			}
		}
		if (newLocale != null) {
			LOG.logWarning("Setting the locale to " + newLocale.getDisplayName());
			Locale.setDefault(newLocale);
		}
	}

	/**
	 * Keeps the target table maps whose source table is one of the given tables.
	 * All maps are kept when not copying selectively.
	 *
	 * @param a_mapToTruncate the Target Table Maps
	 * @param a_sTableNames names of the tables to keep
	 * @return ArrayList holding the relevant Target Table Maps
	 */
	ArrayList<TgtTableMap> retainRelevantMappings(TgtTableMap[] a_mapToTruncate,String[] a_sTableNames)
	{
		ArrayList<TgtTableMap> tempList = new ArrayList<TgtTableMap>();
		for (TgtTableMap tgtTableMap : a_mapToTruncate) {
			if (m_bSelectiveCopy == true) {
				for (String a_sTableName : a_sTableNames) {
					if (tgtTableMap.getSourceTableName().equals(a_sTableName)) {
						tempList.add(tgtTableMap);
						break;
                    }
                }
            }
            else {
				tempList.add(tgtTableMap);
            }
		}

		return tempList;
	}

	/**
	 * Orders the given table names in the order of the source tables of the request.
	 *
	 * @param a_arrTableNames string array with the table names for this retriever
	 *
	 * @return string array with ordered table names for this retriever.
	 */
	String[] orderTableNames(String[] a_arrTableNames)
	{
		String[] orderedTableNames = new String[a_arrTableNames.length];
		String[] requestOrderedTableNames = m_Request.getSourceTables(m_sourceServer.getLabel());
		int nk = 0;
		for (int ni = 0; ni < requestOrderedTableNames.length; ni++) {
			if (nk >= orderedTableNames.length) {
				break;
            }

            for (String a_arrTableName : a_arrTableNames) {
				if (requestOrderedTableNames[ni].equals(a_arrTableName)) {
					orderedTableNames[nk] = requestOrderedTableNames[ni];
					++nk;
					break;
				}
			}
		}

		return orderedTableNames;
	}

	/**
	 * Read the value for the spatial column from the ResultSet and set it in the given DataRow
	 * 
	 * @param nOrdinalIdx ordinal of the DataRow column
	 * @param nColNum ordinal of the ResultSet column
	 * @param newRow DataRow to be updated
	 * @throws RetrieverInterruptionException
	 * @throws GdbcSqlException
	 */
	private void setSpatialValueInRow(int nOrdinalIdx, int nColNum, DataRow newRow)
		throws RetrieverInterruptionException, GdbcSqlException
	{
		SpatialColumnRetriever spatialRetriever =
			new SpatialColumnRetriever(m_bConvertLineToMultiPt);
		try {
			if (m_resSet == null) {
				StringColumnValue strColValue = new StringColumnValue();
				strColValue.setNull(true);
				newRow.setColumnValue(nOrdinalIdx, DataRow.COL_VALUE_NEW, strColValue);
				newRow.setLobNotFound();
			}
			else {
				long lSizeStream = spatialRetriever.retrieveSpatialValue(m_resSet, nColNum);
				if (lSizeStream == -1) {
					StringColumnValue strColValue = new StringColumnValue();
					strColValue.setNull(true);
					newRow.setColumnValue(nOrdinalIdx, DataRow.COL_VALUE_NEW, strColValue);
                }
                else if (spatialRetriever.getRdrDataFile() != null) {
					ReaderColumnValue rdrColValue = new ReaderColumnValue();
					rdrColValue.setColumnValue(spatialRetriever.getRdrDataFile(), lSizeStream);
					newRow.setColumnValue(nOrdinalIdx, DataRow.COL_VALUE_NEW, rdrColValue);
                }
                else {
					StringColumnValue strColValue = new StringColumnValue();
					strColValue.setColumnValue(spatialRetriever.getStrValue());
					newRow.setColumnValue(nOrdinalIdx, DataRow.COL_VALUE_NEW, strColValue);
				}
			}
		}
		catch (GdbcSqlException e) {
			Object[] argsError = {nOrdinalIdx, m_stmt.getSqlString(), e.getMessage()};
			String sError = omniMessages.retLongColFetchError(argsError);
			LOG.logError(sError);
		}
		catch (RetrieverRuntimeException re) {
			StringColumnValue strColValue = new StringColumnValue();
			strColValue.setNull(true);
			newRow.setColumnValue(nOrdinalIdx, DataRow.COL_VALUE_NEW, strColValue);
			String sMsg = "Error retrieving spatial column value for column " +
						  nOrdinalIdx + " Reason: " + re.getMessage();
			LOG.logWarning(sMsg);
			throw re;
		}
	}

}
