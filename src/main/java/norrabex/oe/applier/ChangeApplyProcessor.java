package norrabex.oe.applier;

import java.util.ArrayList;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.TransHwmRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplierTasks;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.ChangeTransaction;
import norrabex.oe.applier.base.ShutdownInterruptionException;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.oe.support.TranHwmFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

/**
 * Applies change rows transaction by transaction through the ChangeBroker. It records progress in
 * the ApplyMeter so that transactions and sequence numbers already applied are skipped, and it
 * sends feedback for each completed transaction.
 */
public class ChangeApplyProcessor extends ApplyProcessor {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ChangeApplyProcessor.class);
	
	protected ChangeApplyProperties m_chgProperties = null;
	
	protected ChangeBroker m_chgBroker = null;
	protected TableTruncator m_tableTruncator = null;
	protected ApplyMeter m_applyMeter = null;
	
	private OmniMessageCenter m_messageCenter = null;
	
	// the transaction currently being applied; null between transactions
	protected ChangeTransaction m_chgTransaction = null;
	
	/**
	 * 0 means the timer is not running.
	 */
	private long m_lStartTime = 0;
	/**
	 * Set once the high-water mark feedback has been dispatched. Cleared only by resync.
	 */
	private boolean m_bSentAppliedInfo = false;
	
	protected long m_nTransactionCount = 0;
	protected long m_nRowCount = 0;
	protected long m_nByteCount = 0;
	
	/**
	 * Integer markers stored next to the ApplyMeter in an error's special-handling objects. They
	 * tell handleSpecialError which meter operation to retry, and they are compared with equals.
	 */
	private static Integer SPECIAL_HANDLE_AM_PARTIAL_TRANS = new Integer(1);
	private static Integer SPECIAL_HANDLE_AM_COMMIT_TRANS = new Integer(2);
	
	public static int BIG_TRANSACTION_RETRIEVED = 50000;
	
	private int nRowCount = 0;
	
    /**
     * Create the change apply processor component object.
     * 
     * @param owningApplier object for the owning applier.
     * @param inputPipe object where data rows are to be received from.
     * @param request object for this component (can be an update, materialized, or replication request).
     * @param sourceServer object describing the source server.
     * @param targetServer object describing the target server.
     * @param appStats object for tracking Applier counts and statistics.
     * @param sSessionId string uniquely identying this apply session.
     * @param latencyStatistics object for tracking apply latency.
     */
    public ChangeApplyProcessor(OeComponentIF owningApplier, DataPipe inputPipe, Request request, 
    		OmniServer sourceServer, OmniServer targetServer, 
    		ApplierStatistics appStats, String sSessionId, ApplierLatencyStatistics latencyStatistics) 
    {
    	super(owningApplier, inputPipe, request, sourceServer, targetServer, appStats, sSessionId, latencyStatistics);
    	// There is one message center per request number.
    	m_messageCenter = OmniMessageCenter.getInstance(m_request.getRequestNumber());
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.ApplyProcessor#initializeComponent()
     */
    @Override
    protected boolean initializeComponent() {
    	m_rowReader = m_inputPipe.getRowReader();
    	
      	// initialize connections, etc. based on the component-specific objects
    	m_chgProperties = initializeRequestProperties();
    	    	
    	initialConnections();
    	
        boolean bUseLoad = false;
        
        if (m_request.isRepRequest()) {
        	RepRequest repRequest = (RepRequest) m_request;
        	if (repRequest.isFastRepToBeUsed())
        		bUseLoad = true;
        }
    		
        // don't truncate anything for a Teradata target when fast replication is used
		if (bUseLoad && m_tgtServer.isTeradata())
			m_tableTruncator = null;
		else
			m_tableTruncator = TableTruncatorFactory.createTruncator(m_tgtServer, m_accessMethodManager.getSqlApplyConnection(), m_applier);
			
		enableChannel();
		
		m_chgTransaction = null;
		nRowCount = 0;
    	
    	return false;
    }
    
    /**
	 * Initialize source and target server properties for this component.
	 */
    protected ChangeApplyProperties initializeRequestProperties() {
    	ChangeApplyProperties applyProps = ChangeApplyProperties.getChangeApplyProperties(m_tgtServer, m_request);
    	
    	displayRequestProperties(applyProps);
    	
    	return applyProps;
    }
    
    /**
     * Display various startup messages involving the request provides application.
     * @param applyProps object describing various properties of the component.
     */
    protected void displayRequestProperties(ChangeApplyProperties applyProps) {
    	applyProps.getApplyMode().displayProperty();
    	applyProps.getErrorMode().displayProperty();
    	applyProps.getProtectedResolutionType().displayProperty();
		applyProps.checkRequestMappings();
		
		// A value of zero or less disables the commit threshold.
		int cntCommitThreshold = applyProps.getTransactionCommitThresholdCount();
		if (cntCommitThreshold > 0)
			LOG.logInfo(omniMessages.commitThresholdCount(new Object[] {new Integer(cntCommitThreshold)}));

		int nTransactionCommitTimeoutThreshold = applyProps.getTransactionCommitTimeoutThreshold();
		if (nTransactionCommitTimeoutThreshold > 0) {
			// The base class timeout is only overridden by a positive value.
			m_nTransactionCommitTimeoutThreshold = nTransactionCommitTimeoutThreshold;
			LOG.logInfo("Committing every " + m_nTransactionCommitTimeoutThreshold + " seconds when no incoming data");
		}
		
		// prepared statement parameters
		if (applyProps.getMaxOpenUpdateStmts() != -1)
			LOG.logInfo("Max open prepared updates:" + applyProps.getMaxOpenUpdateStmts());
		if (applyProps.getUpdateStmtsCacheSize() != -1)
			LOG.logInfo("Cache size for prepared updates:" + applyProps.getUpdateStmtsCacheSize());
		
		boolean bProtectEnclosureChar = applyProps.getProtectEnclosureChar();
		if (m_tgtServer.isStreaming()) {
			LOG.logInfo(omniMessages.protectEnclosureChar(
				new Object[] {
					new Boolean(bProtectEnclosureChar),
					m_tgtServer.getServerLabel()				
				}
			));
		}
	}
	
	/**
	 * Initial connection to the target server. If the connection cannot be opened, 
	 * an ApplierRuntimeException is thrown.
	 */
	protected void initialConnections() {
		OmniMetaData omniMetadata = OmniMetaData.getInstance();
		String sModelName = omniMetadata.getModelInfo().getModelName();
		
		m_accessMethodManager = AccessMethodFactory.createAccessMethodManager(m_chgProperties, sModelName, 
			m_srcServer, m_tgtServer, m_request, m_applier, this);
		
		m_chgBroker = m_accessMethodManager.getChangeBroker();
		
		// open the broker connection
		ApplyConnection brokerConn = m_accessMethodManager.getBrokerConnection();
		
		if (!openConnection(brokerConn)) {
			String sMsg = omniMessages.applierNeverInitialized();
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
		
		// the meter is initialized before the access method state is changed
		initialMeter();
		
		m_accessMethodManager.setState(AccessMethodManager.STATE_APPLYING);
		
		// The broker connection is checked again after the state change and reopened if it is no
		// longer open.
		if (!brokerConn.isOpen())
			if (!openConnection(brokerConn)) {
				String sMsg = omniMessages.applierNeverInitialized();
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);
			}
		
		openMeterConnection();
	}
	
	/**
	 * Initialize the apply meter for this request. If the meter cannot be initialized, 
	 * an ApplierRuntimeException is thrown.
	 */
	protected void initialMeter() {
		m_applyMeter = m_accessMethodManager.getApplyMeter();
			
		ApplyConnection meterConn = m_accessMethodManager.getApplyMeterConnection();		
		boolean bOpened = meterConn.isOpen();
		
		boolean bInitialized = false;
			
		if (!bOpened)		
			bOpened = openConnection(meterConn);

		// Retries initialization as long as each reopen succeeds and the error asks for a reopen.
		// Any other error, or a failed reopen, ends the loop and throws.
		while (!bInitialized && bOpened) {
			try {
				m_applyMeter.initial();
				bInitialized = true;
			}
			catch (ApplyInterruptionException e) {
				meterConn.close();
				
				LOG.logInfo("Closing Applier connection to server when initializing");
				ApplyError applyError = e.getApplyError();
				
				if (applyError.requiresReopen())
					bOpened = openConnection(meterConn);
				else {
					applyError.displayErrorMessage();
					bOpened = false;
				}
			}
		}
			
		if (!bInitialized) {
			String sMsg = omniMessages.initApplyMeterError(null);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
		
	}
	
	/**
	 * Open the meter connection if it is not already open.
	 */	
	protected void openMeterConnection() {
		ApplyConnection meterConn = m_accessMethodManager.getApplyMeterConnection();
		
		if (!meterConn.isOpen()) {
			if (!openConnection(meterConn)) {
				String sMsg = omniMessages.applierNeverInitialized();
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);
			}	
		}
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#doProcessRow(norrabex.data.Row)
	 */
	@Override
	protected boolean doProcessRow(Row row) {		
		int nRowType = row.getRowType();
		
		// Only row types 0 and 1 are accepted. Any other type stops the applier.
		if ((nRowType == Row.ROW_TYPE_CHANGE) || (nRowType == Row.ROW_TYPE_UNSPECIFIED) ) {
			return true;
		}
		else {
			Object[] args = new Object[] {row.toString()};
			String sMsg = omniMessages.errorCopyRowInChg(args);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#processDataRow(norrabex.data.DataRow)
	 */
	@Override
	protected void processDataRow(DataRow dataRow) throws ApplyInterruptionException, ShutdownInterruptionException {
		int nOperation = dataRow.getRowOperation();
		
		switch(nOperation) 	{
			case DataRow.ROWOP_COMMIT: // commit
				if (LOG.isDebugEnabled())
					LOG.logDebug(omniMessages.readCommitFromPipe(null));
				processCommitDataRow(dataRow);
				break;
			
			case DataRow.ROWOP_ROLLBACK: // rollback
				if (LOG.isDebugEnabled())
					LOG.logDebug(omniMessages.readRollbackFromPipe(null));
				backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
				break;
				
			default:
				// Retained so that endProcessRow does not destroy this row.
				m_currDataRow = dataRow;
				
				m_nRowCount++;
				m_nByteCount += dataRow.getSize();
				
				// check if this data row is for the same transaction
				// as the transaction that this processor has 
				// started.
				TransactionRow transInfo = dataRow.getTransactionInfo();
				Transaction rowTrans = transInfo.getTransaction();
				int rowSeqno = transInfo.getSequence();
				
				if (LOG.isDebugEnabled()) {
					LOG.debug( "Processing target row type " + dataRow.getRowOperation() + " for trans " +
					transInfo.getTranId() + "transaction date: " + transInfo.getCommitTimestamp() + 
					" seq " + transInfo.getSequence());
				}
	
				// intiial the m_chgTransaction object if the current transaction is just begun
				// else just verify that this data row is part of the current change transaction, if not, 
				// throw an exception
				if (m_chgTransaction == null)
					beginTransaction(rowTrans);
				else {		
					Transaction chgTrans = m_chgTransaction.getTransactionInfo();
					if (!chgTrans.isSameTran(rowTrans.getTranId(),rowTrans.getDbid())) {
						Object[] args = new Object[] {chgTrans.getTranId() , rowTrans.getTranId()};
						String sMsg = omniMessages.transChangeNoCommit(args);
						LOG.logError(sMsg);
						
						// A row from a different transaction before the commit of the current one
						// is a protocol error, so this throws instead of starting a new
						// transaction.
						throw new IllegalStateException(sMsg);
					}
				}
				
				// A row is skipped rather than applied when the whole transaction is already
				// recorded in the meter, or when the meter reports this row's sequence number as
				// applied by an earlier partial commit. Skipped rows are counted on the
				// transaction and never reach the broker.
				if (!m_chgTransaction.isTransactionAlreadyApplied() && !m_applyMeter.isSequenceNumApplied(rowTrans, rowSeqno))
					m_chgBroker.applyRow(dataRow);
				else if (m_chgTransaction.isTransactionAlreadyApplied())
					m_chgTransaction.incrementRowSkipped(dataRow);
				else if (m_applyMeter.isSequenceNumApplied(rowTrans, rowSeqno))
					m_chgTransaction.incrementRowSkipped(dataRow);
				
				break;			
		}
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#endProcessRow(norrabex.data.DataRow)
	 */
	@Override
	protected void endProcessRow(Row row) throws ApplyInterruptionException {
		// do nothing if row is not a DataRow
		if (!(row instanceof DataRow))
			return;
		
		DataRow dataRow = (DataRow) row;
		int nOperation = dataRow.getRowOperation();
		
		// endCommitRollbackRow sets m_chgTransaction to null, so the threshold check below never
		// fires for commit and rollback rows.
		if ((nOperation == DataRow.ROWOP_COMMIT) || (nOperation == DataRow.ROWOP_ROLLBACK)) {
			// if this is a commit/rollback row, then end the current
			// change transaction
			endCommitRollbackRow(dataRow);
		}
			
		// record latency for committed transactions
		if (nOperation == DataRow.ROWOP_COMMIT){
			mLatencyStatistics.addAppliedRowToLatency(dataRow);			
		}
		
		// if the cache threshold is set to a value, then check if a commit point needs
		// to be created in order to flush the cache
		int cntCommitThreshold = m_chgProperties.getTransactionCommitThresholdCount();				
		if (cntCommitThreshold > 0) {
			// if the transaction is already complete or it's being skipped, then
			// there's no need to check the uncommitted row count.
			if (m_chgTransaction != null && 
				!m_chgTransaction.isTransactionComplete()  &&
				!m_chgTransaction.isTransactionSkipped()) {
				
				int cntUncommittedRows = m_chgTransaction.getCountUncommittedRows();
				// With a threshold of 1000, a partial commit happens once 1000 rows are
				// uncommitted, and the count starts again from the next row.
				if (cntUncommittedRows >= cntCommitThreshold)
					completePartialTransaction();
			}
		}
			
		// The row retained as m_currDataRow is kept; every other data row is destroyed once
		// processed.
		if (m_currDataRow == null || (m_currDataRow != dataRow))
			dataRow.destroy();
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#completeUnitOfWork()
	 */
	@Override
	protected void completeUnitOfWork() throws ApplyInterruptionException {
		// a skipped transaction only needs its feedback message
		if (m_chgTransaction != null && m_chgTransaction.isTransactionSkipped()) {
			sendFeedbackMessage();

			return;
		}
		
 		// bCommitSucceeded stays false on any exception, so the finally block marks the meter
 		// transaction for rollback whenever the target commit did not finish.
 		boolean bCommitSucceeded = false;
		boolean bSendAppliedFeedbackMsg = false;
		
		try {
			// no change transaction is in progress
			if (m_chgTransaction == null)
				LOG.logDebug(omniMessages.commitNoChgTrans(null));
			
			else if (m_chgTransaction.isTransactionSkipped())
				sendFeedbackMessage();
				
			// if the transaction has already been applied then we just need to issue an EOUOW to the 
			// broker and send the app msg back.
			else if (m_chgTransaction.isTransactionAlreadyApplied()) 
				bSendAppliedFeedbackMsg = true;
			else {			
				m_chgBroker.endTransaction(m_chgTransaction);
	
				updateApplyMeter();
				
				bSendAppliedFeedbackMsg = true;
			
			}
			// The broker's unit of work is completed even when no transaction is open or the
			// transaction was already applied.
			m_chgBroker.completeUnitOfWork();		
		        			
			if ( m_chgTransaction != null && !m_chgTransaction.isTransactionAlreadyApplied()) {
				int cntCommitted = m_chgTransaction.getCountTotalRowsApplied();
				
				    Object[] args = new Object[] {
				        new Integer(cntCommitted),
				        (m_chgTransaction.getTransactionInfo()).getTranId(),
				        (m_chgTransaction.getTransactionInfo()).getCommitTimestamp(),
				        new Integer(m_chgTransaction.getCountTotalRowsSkipped())
				        };
				    LOG.logInfo(omniMessages.commitSuccessTrans(args));
				
			}			
			
			if (m_chgTransaction != null)
				m_chgTransaction.setTransactionComplete();

	        // This must be set as near to the end of the method as possible so that
	        // methods in the finally clause will know whether the commit was performed.
	        bCommitSucceeded = true;			
		}
		catch(ApplyInterruptionException aie) {
			ApplyError applyError = aie.getApplyError();
			// Tags the error as raised while completing the unit of work before it is passed up.
			applyError.setCompleteUOWError();
			throw aie;
		}
		finally {
			if (m_chgTransaction != null && !bCommitSucceeded)	{					
				m_applyMeter.setRollbackTransaction();
			}
		}
									
		// Feedback is sent outside the try block, so an interrupted commit never produces it
		// because the exception is rethrown first.
		if (bSendAppliedFeedbackMsg)
				sendFeedbackMessage();		

		// The meter commit runs only after the target unit of work and the feedback message. If it
		// fails, the error carries the commit marker, so handleSpecialError retries only the meter
		// commit and not the target commit.
		if (m_chgTransaction != null)
			commitTransactionInApplyMeter(m_chgTransaction);
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#executeKeepAlive()
	 */
	@Override
	protected void executeKeepAlive() throws ApplyInterruptionException {
		m_chgBroker.executeKeepAlive();
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#savePartialTransaction()
	 */
	@Override
	protected void savePartialTransaction() throws ApplyInterruptionException {
		// Only streaming targets save a partial transaction here, and never for an already-applied
		// transaction.
		if (m_tgtServer.isStreaming() && m_chgTransaction != null &&
			!m_chgTransaction.isTransactionAlreadyApplied()) {
			Transaction trans = m_chgTransaction.getTransactionInfo();

			int nLastSeqno = m_chgTransaction.getLastAppliedSequenceNumber(true);		
			if (LOG.isDebugEnabled()) {
				LOG.debug("ChangeApplyProcessor - Saving partial transaction: " + trans + 
					"with last SeqNo: " + nLastSeqno);
			}
			
			// check if a row of this transaction with this sequence number has already been applied, if 
			// so, then there is no reason to try to partial commit this trans.
			if (!m_applyMeter.isSequenceNumApplied(trans, nLastSeqno))
				completePartialTransaction();	
		}
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#backoutUnitOfWork()
	 */
	@Override
	protected void backoutUnitOfWork(boolean bClearCache, boolean bReapplyPlanned) throws ApplyInterruptionException {
		boolean bRollbackSucceeded = false;
		// Nothing can be backed out before initialization has created the broker.
		if (m_chgBroker == null)
			return;
		
		try	{
			// Clearing the cache discards the uncommitted rows. Otherwise the broker keeps them,
			// with bReapplyPlanned telling it whether a reapply follows.
			if (bClearCache)
				m_chgBroker.backoutClearUnitOfWork();
			else
				m_chgBroker.backoutUnitOfWork(bReapplyPlanned);
			
			bRollbackSucceeded = true;
			LOG.logInfo(omniMessages.rollbackSuccess());
		}
		finally {
			if (m_chgTransaction != null && !bRollbackSucceeded)
				m_applyMeter.setRollbackTransaction();
		}		
	
		// a skipped transaction still needs to be ended, recorded in the meter
		// and its unit of work completed
		if (m_chgTransaction != null && m_chgTransaction.isTransactionSkipped() &&
			!m_chgTransaction.isTransactionComplete()) {	
			try {		
				m_chgBroker.endTransaction(m_chgTransaction);
				updateApplyMeter();				
				m_chgBroker.completeUnitOfWork();
				
				m_chgTransaction.setTransactionComplete();		
			}
			catch(ApplyInterruptionException aie) {
				ApplyError applyError = aie.getApplyError();				
				// Errors that need a reopen are rethrown as backout errors for retry. Any other
				// error stops the applier with an ApplierRuntimeException.
				if (applyError.requiresReopen()) {
					applyError.setBackoutUOWError();
					throw aie;
				}
				else {
					// if this is basically a sql error, then just print out
					// the error. (a sql error shouldn't be retried)
					Object[] args = new Object[] {applyError.getDescription()};
					String sText = omniMessages.amSqlError(args);
					
					LOG.logError(sText);
					throw new ApplierRuntimeException(sText);
				}
			}			
			commitTransactionInApplyMeter(m_chgTransaction);
		}
		
	}
	
	/**
	 * Record the last applied sequence number of the current transaction in the apply meter 
	 * and call the broker to perform a partial commit point.
	 */	
	private void completePartialTransaction() throws ApplyInterruptionException {
		Transaction trans = m_chgTransaction.getTransactionInfo();
		int cntCommitted = m_chgTransaction.getCountUncommittedRowsApplied();
		int cntSkipped = m_chgTransaction.getCountUncommittedRowsSkipped();
		
		int nLastSeqno = m_chgTransaction.getLastAppliedSequenceNumber(true);
	
		boolean bCommitSucceeded = false;
		try {
			if (m_tgtServer.isStreaming())
				LOG.logInfo("Saving partial transaction: " + 
					trans.getNumTranId() + " Seqno: " + 
					nLastSeqno);
			
			// The partial commit's sequence number goes into the meter before the broker completes
			// the unit of work. A failure in either step leaves bCommitSucceeded false and the
			// meter transaction rolled back.
			m_applyMeter.addAppliedSequenceNum(trans, nLastSeqno);
			m_chgBroker.completeUnitOfWork();
			
			bCommitSucceeded = true;

			if (LOG.isDebugEnabled()) {
			    Object[] args = new Object[] {
			        new Integer(cntCommitted),
			        new Integer(nLastSeqno),
			        trans.getTranId(),
			        new Integer(cntSkipped)
			        };
			    LOG.logDebug(omniMessages.commitSuccessPartialTrans(args));
			}
		}
		catch (ApplyInterruptionException e) {
			ApplyError ae = e.getApplyError();
				
		   	Object[] objs = new Object[] {m_applyMeter, SPECIAL_HANDLE_AM_PARTIAL_TRANS};
		   	// The ApplyMeter and the partial marker are attached to the error so that
		   	// handleSpecialError runs completePartialTransaction again.
		   	ae.setSpecialHandling(objs, true);
			throw e;				
		}
		finally	{
			if (!bCommitSucceeded)	{
			    LOG.logError(omniMessages.errorCommitPartialTrans(new Object[] {trans.getTranId()}));			
				
				m_applyMeter.setRollbackTransaction();
			}
		}
			
		commitTransactionInApplyMeter(m_chgTransaction);		
		
	}

	@Override
	protected void executeCommitTimeout() throws ApplyInterruptionException {
		// if the transaction is already complete or it's being skipped, then
		// there's no need to check the uncommitted row count.
		boolean bCommitExecuted = false;
		
		if (m_chgTransaction != null && 
			!m_chgTransaction.isTransactionComplete()  &&
			!m_chgTransaction.isTransactionSkipped()) {
			
			int cntUncommittedRows = m_chgTransaction.getCountUncommittedRows();
			// A timeout commits only when there are uncommitted rows, and that resets the idle
			// count. Every timeout without a commit increments it.
			if (cntUncommittedRows > 0) {
				completePartialTransaction();
				bCommitExecuted = true;
				m_bTargetIdleCount = 0;
			}
		}
		
		if (!bCommitExecuted)
			m_bTargetIdleCount = m_bTargetIdleCount + 1;
	}
	
	
	/**
	 * update the applymeter when we're done with a change transaction.  to do so, call
	 * the ApplyMeter to record the transaction as an error or as applied.
	 */
	private void updateApplyMeter() throws ApplyInterruptionException {
		try {
			// record the transaction as an error if it was skipped, else as applied
			Transaction trans = m_chgTransaction.getTransactionInfo();
			
			// Skipped transactions are recorded as errors. Already-applied ones add nothing new.
			if (m_chgTransaction.isTransactionSkipped())
				m_applyMeter.addErrorTransaction(trans);
			else if (!m_chgTransaction.isTransactionAlreadyApplied())
				m_applyMeter.addAppliedTransaction(trans);			
		}
		catch(ApplyInterruptionException aie) {
			ApplyError applyError = aie.getApplyError();
			applyError.setCompleteUOWError();
			throw aie;
		}
	}
	
	/**
	 * commit the change transaction into applier meter
	 * @param chgTransaction is the change transaction to be committed
	 */
	private void commitTransactionInApplyMeter(ChangeTransaction chgTransaction) throws ApplyInterruptionException {
		try	{
			m_applyMeter.setCommitTransaction(chgTransaction.getTransactionInfo());			
		}
		catch(ApplyInterruptionException aie) {
			ApplyError applyError = aie.getApplyError();
		   	Object[] objs = new Object[] {m_applyMeter, SPECIAL_HANDLE_AM_COMMIT_TRANS};
		   	applyError.setSpecialHandling(objs, false);
			throw aie;
		}
	}
	
	/**
	 * Dispatch the feedback message for the current transaction. For an already applied
	 * transaction, the high-water mark information is sent once beforehand.
	 */
	private void sendFeedbackMessage() {
		Transaction trans = m_chgTransaction.getTransactionInfo();
		// Only a skipped transaction is reported as not applied. An already-applied transaction is
		// reported as applied.
		boolean bApplied = !m_chgTransaction.isTransactionSkipped();
		int nRequestId = m_request.getRequestNumber().intValue();
		
		// The high-water mark message goes out at most once. It is sent the first time feedback is
		// sent for an already-applied transaction, and resync clears the flag.
		if (!m_bSentAppliedInfo) {			
			
			if (m_chgTransaction.isTransactionAlreadyApplied()) {
				// send the transaction high-water mark as well as
				//  the list of applied and error txs
				
				Transaction hwmTran = m_applyMeter.getTransactionHwm();
				boolean bHwmApplied = m_applyMeter.isHwmTransactionApplied();
				 
				ArrayList<Transaction> listApplied = m_applyMeter.getAppliedTranList();
				ArrayList<Transaction> listError = m_applyMeter.getErrorTranList();
				
				TranHwmFeedbackMessage hwmMsg = new TranHwmFeedbackMessage(
					hwmTran, 
					trans.getDbid(),
					m_tgtServer.getServerId(),
					nRequestId,
					m_sSessionID,
					m_nResyncID,
					bHwmApplied,
								
					listApplied,
					listError);
								
				m_bSentAppliedInfo = true;
				m_messageCenter.dispatch(hwmMsg); 
				
				// An empty id is logged when the meter holds no high-water mark transaction.
				String sHwmTranId = "";
				if (hwmTran != null)
					sHwmTranId = hwmTran.getTranId();
			
				Object[] hwmArgs = new Object[] {
					sHwmTranId,
					m_request.getLabel(),
					m_tgtServer.getLabel(),
					m_srcServer.getLabel(),
					new Boolean(bHwmApplied),
				    new Integer(listApplied.size()),
				    new Integer(listError.size())						
				};
				
				LOG.logInfo(omniMessages.fbHwmMessageSent(hwmArgs));				
			}				
		}
		
		TranFeedbackMessage msg = new TranFeedbackMessage(
			trans,
			trans.getDbid(),
			m_tgtServer.getServerId(),
			nRequestId,
			m_sSessionID,
			m_nResyncID,
			bApplied);
					
		m_messageCenter.dispatch(msg);
        if (LOG.isDebugEnabled()) {
            Object[] args = new Object[] {
                trans.getTranId(),
                m_request.getLabel(),
                m_tgtServer.getLabel(),
                m_srcServer.getLabel(),
                new Boolean(bApplied)					
            };
            
            LOG.logDebug(omniMessages.fbMessageSent(args));							
        }		
	}

	/**
	 * Called when a target commit or rollback row has been encountered.
	 * 
	 * @param dataRow DataRow object that will be converted to a commit or rollback.
	 */
	private void endCommitRollbackRow(DataRow dataRow) throws ApplyInterruptionException {
		// if there is no current change transaction, then just
		// exit since the broker doesn't need to be notified of the
		// end of a transaction
		if (m_chgTransaction == null)
			return;

		int nOperation = dataRow.getRowOperation();
		if (nOperation != DataRow.ROWOP_COMMIT && nOperation != DataRow.ROWOP_ROLLBACK)
			return;
		
		if ((nOperation == DataRow.ROWOP_COMMIT) && LOG.isDebugEnabled()) {
			Object[] args = new Object[] {
				new Integer(m_chgTransaction.getCountTotalRowsApplied()),
				new Integer(m_chgTransaction.getCountTotalRowsSkipped()),
			    (m_chgTransaction.getTransactionInfo()).getTranId()
			    };
			
			LOG.logDebug(omniMessages.changeCommitCounts(args));
		}
		m_chgBroker.endTransaction(m_chgTransaction);
		m_chgTransaction.setTransactionComplete();
		// Cleared so that the next data row begins a new transaction.
		m_chgTransaction = null;
	}
	
	/**
	 * Process a data row which is an commit operation.
	 * 
	 * @param dataRow object that represents the commit operation.
	 */
	protected void processCommitDataRow(DataRow dataRow) throws ApplyInterruptionException {
		// Guarantees a transaction object exists, so a commit with no preceding rows is still
		// committed, metered and given feedback.
		handleEmptyTransaction(dataRow);
		
		// Just complete the unit of work
		completeUnitOfWork();
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#processEOFRow(norrabex.data.EOFRow)
	 */
	@Override
	protected void processEOFRow(EOFRow eofRow) throws ApplyInterruptionException, ShutdownInterruptionException {
		displayTimings();
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#performEORProcessing(norrabex.data.EndRequestRow)
	 */
	@Override
	protected void performEORProcessing(EndRequestRow eor) throws ApplyInterruptionException {
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#processResyncRow(norrabex.data.ResyncRow)
	 */
	@Override
	protected boolean processResyncRow(ResyncRow resyncRow) throws ApplyInterruptionException, ShutdownInterruptionException  {
		Object[] args = new Object[] {
			m_applier.getComponentName(),
			m_request.getRequestID()			
		};
		
		LOG.logInfo(omniMessages.applierReSyncReInitChg(args));
		
		boolean bclosedFilesForResync = false;
		try {			
			super.processResyncRow(resyncRow);
			
			// A transaction whose rows were not all sent is ended, and the broker's files are
			// closed. They are reopened in the finally block.
			if (m_chgTransaction != null && !m_chgTransaction.isTransactionAllRowsSent()) {
				m_chgBroker.endTransaction(m_chgTransaction);
				m_chgTransaction.setTransactionComplete();
				m_chgBroker.closeFilesForResync();
				bclosedFilesForResync = true;
			}
		}
		finally {
			// The finally block runs even if the base resync fails. It resets the meter
			// (re-initializing it for streaming and cloud targets), drops the current transaction,
			// and restarts the counters and timer.
			m_applyMeter.resetApply();	
			// for streaming and cloud targets, reinitialize the apply meter
			if (m_tgtServer.isStreaming() || m_tgtServer.isCloudDW()) {
				LOG.logInfo("Initializing the ApplyMeter for resync row.");
				initialMeter();
			}				

			m_chgTransaction = null;
			
			m_bSentAppliedInfo = false;
			m_lStartTime = 0;
			m_nRowCount = 0;
			m_nByteCount = 0;
			m_nTransactionCount = 0;
			
			// if we closed the files for resync, then open them again
			if (bclosedFilesForResync) 
				m_chgBroker.openFilesForResync();
				
			m_chgBroker.updateTaskForResync();
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#processOtherRow(norrabex.data.Row)
	 */
	@Override
	protected boolean processOtherRow(Row row) throws ApplyInterruptionException {
		if (row instanceof TransHwmRow) {
			processTransHwmRow((TransHwmRow) row);
			return false;
		}
			
		super.processOtherRow(row);
		return true;
	}
	
	/**
	 * Process a special TransHwmRow that often is encountered as the first row sent to the Applier.
	 * 
	 * @param hwmRow object describing the high-water mark timestamp.
	 */
	private void processTransHwmRow(TransHwmRow hwmRow) throws ApplyInterruptionException {
		Transaction hwmTran;
				
		// A high-water mark row is only accepted between transactions. Arriving in the middle of a
		// transaction stops the applier.
		if (m_chgTransaction != null) {
			String sMsg = omniMessages.tranHwmMiddleTrans();
			LOG.logError(sMsg);
			
			throw new ApplierRuntimeException(sMsg);
		}
		
		try	{				
			if (LOG.isDebugEnabled()) {
				Object[] args = new Object[] {
					hwmRow.getHwmTimestamp()					
				};				
				LOG.logDebug(omniMessages.gotHwmRow(args));				
			}			
			// Order matters here: set the timestamp, flush the target unit of work, then mark it
			// committed in the meter. The returned transaction is null when there is nothing to
			// report.
			m_applyMeter.setHwmTimestamp(hwmRow.getHwmTimestamp());
				
	
			// perform a complete unit of work - this will flush any
			// changes to the target server.
			
				m_chgBroker.completeUnitOfWork();
				hwmTran = null;
		}
		catch(ApplyInterruptionException aie) {
			m_applyMeter.setRollbackTransaction();
			ApplyError ae = aie.getApplyError();
			// The failed row itself is attached to the error, so handleSpecialError replays
			// processTransHwmRow from the start.
			ae.setSpecialHandling(new Object[] {hwmRow}, false);	
			throw aie;
			
		}	
		try	{
			hwmTran = m_applyMeter.setCommittedHwmTimestamp();
		}
		catch(ApplyInterruptionException aie) {
			m_applyMeter.setRollbackTransaction();
			ApplyError ae = aie.getApplyError();
			ae.setSpecialHandling(new Object[] {hwmRow}, false);
			throw aie;			
		}

		// Feedback is sent only when the meter returns a high-water mark transaction. The applied
		// and error lists are null in this message.
		if (hwmTran != null) {
			TranHwmFeedbackMessage msg = new TranHwmFeedbackMessage(
				hwmTran,
				hwmTran.getDbid(),
				m_tgtServer.getServerId(),
				m_request.getRequestNumber().intValue(),
				m_sSessionID,
				m_nResyncID,
				m_applyMeter.isHwmTransactionApplied(),
				null,
				null);				
			m_messageCenter.dispatch(msg);
		}
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#areAllCachedRowsRecoverable()
	 */
	@Override
	protected boolean areAllCachedRowsRecoverable() {
		// Currently checks only for the current change transaction.
		if (m_chgTransaction != null && !m_chgTransaction.areAllUncommittedRowsInMemory()) {
			Object[] args = new Object[] {
				(m_chgTransaction.getTransactionInfo()).getTranId(),
				new Integer(m_chgTransaction.getCountUncommittedRows())
			};
			
			LOG.logError(omniMessages.changeCacheOverflow(args));
			return false;
		}
		else
			return true;
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#getCountUncommittedAppliedRows()
	 */
	@Override
	protected int getCountUncommittedAppliedRows() {
		if (m_chgTransaction != null)
			return m_chgTransaction.getCountUncommittedRowsApplied();
		else 
			return 0;
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#reapplyUncommittedRows()
	 */
	@Override
	protected void reapplyUncommittedRows() throws ApplyInterruptionException {
		m_chgBroker.reapply();
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#handleSpecialError()
	 */
	@Override
	protected void handleSpecialError(ErrorHandlerState errorState) throws ApplyInterruptionException {
		// the special handling object is either a TransHwmRow or the ApplyMeter
		// followed by the kind of meter operation to retry
		Object[] details = errorState.getSpecialHandlingObjects();
		if (details == null || details.length == 0) {
			Object[] args = new Object[] {errorState.getErrorDescription()};
			String sMsg = omniMessages.noSpecialHndArgs(args);
			LOG.logError(sMsg);
			
			throw new ApplierRuntimeException(sMsg);
		}
		else if (details[0] instanceof TransHwmRow) {
			processTransHwmRow((TransHwmRow) details[0]);
		}
		else if (details[0] instanceof ApplyMeter) {
		    // details[1] must be one of the Integer markers. Any value other than the partial
		    // marker is retried as a meter commit of the current transaction.
		    Integer iType = (Integer) details[1];
		    
		    if (iType.equals(SPECIAL_HANDLE_AM_PARTIAL_TRANS))
		        completePartialTransaction();
		    else
		        commitTransactionInApplyMeter(m_chgTransaction);
		}
		else {
			Object[] args = new Object[] {errorState.getErrorDescription()};
			String sMsg = omniMessages.unknownSpecialHndArgs(args);
			LOG.logError(sMsg);
			
			throw new ApplierRuntimeException(sMsg);			
		}
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#executeApplierTasks()
	 */
	@Override
	protected void executeApplierTasks() throws ApplyInterruptionException {
		ApplierTasks applierTasks = null;
		
		// The pending tasks are taken and cleared under the lock, so tasks posted during
		// notifyEvent wait for the next call. notifyEvent receives null when nothing was posted.
		synchronized(m_lockApplierTasks) {
			applierTasks = m_applierTasks;
			m_applierTasks = null;
		}
		
		m_chgBroker.notifyEvent(applierTasks);			
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#canApplyEnableChannelAndRestart()
	 */
	@Override
	protected boolean canApplyEnableChannelAndRestart() {
		return true;
	}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#destroy()
	 */
	@Override
	public void destroy() {}

	/* (non-Javadoc)
	 * @see norrabex.oe.applier.ApplyProcessor#getConnectionRetryInterval()
	 */
	@Override
	public int getConnectionRetryInterval() {
		return m_chgProperties.getConnectionRetryInterval();
	}

	// a commit without any preceding rows still begins a transaction
	protected void handleEmptyTransaction(DataRow row) throws ApplyInterruptionException {
		int nRowOp = row.getRowOperation();
		// Only a commit row can start an empty transaction.
		if (m_chgTransaction == null && nRowOp == DataRow.ROWOP_COMMIT) {
			Transaction tran = row.getTransactionInfo().getTransaction();
			
			Object[] msgArgs = new Object[] {tran.getTranId()};
			LOG.logWarning(omniMessages.commitEmptyTransaction(msgArgs));
			
			beginTransaction(tran);		
			return;
		}
	}
	
	/**
	 * Display various timing statistics about the current session.
	 */
	protected void displayTimings()	{
		// A start time of 0 means no transaction has begun since the last display or resync.
		if (m_lStartTime == 0)
			return;
		
		long lEndTime = System.currentTimeMillis();
		
		// For example, 10000 ms elapsed and 50,000,000 bytes give 10.0 s and 5.0 MB per second. A
		// zero elapsed time gives Infinity or NaN rather than an exception.
		float fSecs = (lEndTime - m_lStartTime) / (float) 1000.0;		
		float fRate = ((float) m_nByteCount / (float) 1000000) / fSecs;
		
		Object[] args = new Object[] {
			m_request.getRequestID(),
			m_tgtServer.getServerLabel(),			
			new Long(m_nTransactionCount),
			new Long(m_nRowCount),
			new Float(fSecs),
			new Long(m_nByteCount),			
			new Float(fRate)										
		};
		
		LOG.logInfo(omniMessages.applierChangeTimingLabel(args));
		
		// The counters restart, so the next figures cover only the work done after this display.
		m_lStartTime = 0;
		m_nRowCount = 0;
		m_nByteCount = 0;
		m_nTransactionCount = 0;
	}

	/**
	 * Notification that a new transaction has been started by the processor, 
	 * initialize all the necessary state and may call the change broker beginTransaction.
	 * @param tran which is the transaction that caused the call to begin. 
	 */
	protected void beginTransaction(Transaction tran) throws ApplyInterruptionException {
		// if the first row after startup or a resync then purge any old txs
		// from the error table
		if (m_bFirstRowAfterSync) {
			// Done once after startup or resync. Old error transactions are purged, using this
			// transaction's commit timestamp.
			m_bFirstRowAfterSync = false;					
			m_applyMeter.deleteOldErrorTransactions(tran.getCommitTimestamp());
		}
		
		// start the timer if it is not running
		if (m_lStartTime == 0) {
			LOG.logDebug(omniMessages.applierStartTimer(null));
			m_lStartTime = System.currentTimeMillis();					
		}
		
		m_chgTransaction = new ChangeTransaction(tran, m_chgProperties.getApplyMode(),
				m_chgProperties.getCacheSize(), m_ApplierStatistics);

		m_nTransactionCount++;

		// if it is already applied then we don't need to notify the broker
		if (m_applyMeter.isTransactionApplied(tran)) {
			m_chgTransaction.setTransactionAlreadyApplied();
			
		    Object[] args = new Object[] {
		        tran.getTranId(),
			    tran.getCommitTimestamp()
		        };
		    LOG.logInfo(omniMessages.chgTransAlreadyApplied(args));
		}
		else {
			// Transactions with 50000 or more rows are logged as they begin.
			if (tran.getNumRows() >= BIG_TRANSACTION_RETRIEVED)
				LOG.logInfo("Begin processing transaction " + tran.getTranId() + " with " + tran.getNumRows() + " operations.");
				
			m_chgBroker.beginTransaction(m_chgTransaction);
		}
	}
}
