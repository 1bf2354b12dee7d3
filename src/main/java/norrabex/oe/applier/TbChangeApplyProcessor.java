package norrabex.oe.applier;

import java.util.ArrayList;
import java.util.ListIterator;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.TransHwmRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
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
import norrabex.oe.applier.base.BundledRowCache;
import norrabex.oe.applier.base.ShutdownInterruptionException;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.base.TbChangeTransaction;
import norrabex.oe.applier.base.TbOriginalTransaction;
import norrabex.oe.applier.sql.SqlApplyError;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.RequestFeedbackMessage;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.oe.support.TranHwmFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

public class TbChangeApplyProcessor extends ApplyProcessor
{
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public final static OmniLogger LOG = OmniLogger.getOmniLogger(TbChangeApplyProcessor.class);

	protected ChangeApplyProperties				m_chgProperties		  = null;
	protected TbChangeBroker                    m_bundleChgBroker     = null;
	protected TableTruncator 					m_tableTruncator      = null;
	protected ApplyMeter     					m_applyMeter     	  = null;
	protected ApplyMeter     					m_applyMeterBeforeBundle = null;
	private   OmniMessageCenter					m_messageCenter;

	protected TbChangeTransaction               m_bundleTransaction   = null;      // for apply I/O in transaction order
	private boolean								m_bSentAppliedInfo    = false;
	private long								m_lStartTime          = 0L;
	private long								m_nTransactionCount   = 0L;
	private long								m_nTransactionCountBeforeBundle   = 0L;
	private long								m_nRowCount           = 0L;
	private long								m_nRowCountBeforeBundle           = 0L;
	private long								m_nByteCount          = 0L;
	private long								m_nByteCountBeforeBundle          = 0L;
	private BundledRowCache						m_bundleCache         = null;
	private Transaction							m_curTrans            = null;
	private boolean								m_bSkipCurrentTrans   = false;
	private boolean								m_bAlreadyAppliedTrans   = false;
    private boolean								m_bPrevRowWasCommit      = true;
    protected boolean							m_bNeedNewBundle		= true;
    private ArrayList<TbOriginalTransaction>    m_originals;                   // for bundling
    private TbOriginalTransaction				m_curOriginalTran   	  = null;
    private TbOriginalTransaction				m_prevOriginalTran   	  = null;
    private long								m_nBundleCount;
    private ArrayList<RequestFeedbackMessage>	m_msgsToBeSent;

	private final static Integer			    SPECIAL_HANDLE_AM_PARTIAL_TRANS          = 1;
	private final static Integer			    SPECIAL_HANDLE_AM_COMMIT_ORIGINAL_TRANS  = 2;
	private final static Integer			    SPECIAL_HANDLE_AM_COMMIT_BUNDLE          = 3;

	public static int BIG_TRANSACTION_RETRIEVED = 50000;

	private boolean								bCapturedWithTriggers;

	public TbChangeApplyProcessor(OeComponentIF owningApplier, DataPipe inputPipe
	        , Request request, OmniServer sourceServer, OmniServer targetServer, ApplierStatistics appStats
	        , String sSessionId, ApplierLatencyStatistics latencyStatistics)
    {
		super(owningApplier, inputPipe, request, sourceServer, targetServer, appStats, sSessionId, latencyStatistics);

		m_messageCenter = OmniMessageCenter.getInstance(m_request.getRequestNumber());

		m_msgsToBeSent = null;

        m_originals	  = new ArrayList<TbOriginalTransaction>();
        m_nBundleCount = 0;

        bCapturedWithTriggers = sourceServer.isAlwaysUseTriggers();
   }

	@Override
    protected boolean initializeComponent()
	{
		m_rowReader = m_inputPipe.getRowReader();
		m_chgProperties = initializeRequestProperties();

		initialConnections();
		m_tableTruncator = TableTruncatorFactory.createTruncator(m_tgtServer, m_accessMethodManager.getSqlApplyConnection(), m_applier);

		enableChannel();
		m_bundleTransaction = null;
		m_applyMeterBeforeBundle = null;
		return false;
	 }

	protected ChangeApplyProperties initializeRequestProperties()
    {
		ChangeApplyProperties applyProps = ChangeApplyProperties.getChangeApplyProperties(m_tgtServer, m_request);

		displayRequestProperties(applyProps);
		return applyProps;
	}

	protected void displayRequestProperties(ChangeApplyProperties applyProps)
	{
		applyProps.getApplyMode().displayProperty();
		applyProps.getErrorMode().displayProperty();
		applyProps.getProtectedResolutionType().displayProperty();
		applyProps.checkRequestMappings();

		int cntCommitThreshold = applyProps.getTransactionCommitThresholdCount();
		if (cntCommitThreshold > 0)
		{
			LOG.logInfo(omniMessages.commitThresholdCount(new Object[] {cntCommitThreshold}));
		}

		int nTransactionCommitTimeoutThreshold = applyProps.getTransactionCommitTimeoutThreshold();
		if (nTransactionCommitTimeoutThreshold > 0)
		{
			m_nTransactionCommitTimeoutThreshold = nTransactionCommitTimeoutThreshold;
			LOG.logInfo("Committing every " + m_nTransactionCommitTimeoutThreshold +
			        " seconds when no incoming data");
		}
		if(applyProps.getMaxOpenUpdateStmts()!= -1)
		{
			LOG.logInfo("Max open prepared updates:"+ applyProps.getMaxOpenUpdateStmts() );
		}

		if(applyProps.getUpdateStmtsCacheSize() != -1)
		{
			LOG.logInfo("Cache size for prepared updates:"+ applyProps.getUpdateStmtsCacheSize() );
		}
		LOG.logInfo("Transactions are bundled ");

   }

	protected void initialConnections()
	{
		// Create the AM, which will be the holder for all the connections and AMObjects
		String sModelName = OmniMetaData.getInstance().getModelInfo().getModelName();

		m_accessMethodManager = AccessMethodFactory.createAccessMethodManagerForTb(
		        m_chgProperties, sModelName, m_srcServer, m_tgtServer, m_request, m_applier, this);

		m_bundleChgBroker = m_accessMethodManager.getTbChangeBroker();

		// Connection for Change Broker
		ApplyConnection brokerConn = m_accessMethodManager.getBrokerConnection();

		// the first apply connection must get established or the applier will not start up
		if (!openConnection(brokerConn))
		{
			String sMsg = omniMessages.applierNeverInitialized();
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}

		initialMeter();
		m_accessMethodManager.setState(AccessMethodManager.STATE_APPLYING);

		if (!brokerConn.isOpen())   // since apply meter initialization may reopen connection
		{
			if (!openConnection(brokerConn))
			{
				String sMsg = omniMessages.applierNeverInitialized();
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);
			}
		}

		openMeterConnection();
	}


	protected void initialMeter()
	{
		m_applyMeter = m_accessMethodManager.getApplyMeter();

		// the first apply connection must get established or the applier will not start up

		ApplyConnection meterConn = m_accessMethodManager.getApplyMeterConnection();

		boolean bOpened = meterConn.isOpen();
		boolean bInitialized = false;

		if (!bOpened) {
			bOpened = openConnection(meterConn);
		}

		// The loop retries only while reopening succeeds. An error that needs no reopen ends it,
		// and the applier then fails to start.
		while (!bInitialized && bOpened)
		{
			try
			{
				m_applyMeter.initial();
				bInitialized = true;
			}
			catch (ApplyInterruptionException e)
			{
				meterConn.close();		// make sure we didn't partially make a connection
				ApplyError applyError = e.getApplyError();
				if (applyError.requiresReopen()) {
					bOpened = openConnection(meterConn);
				}
				else
				{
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


	protected void openMeterConnection()
	{
		// the apply meter connection needs to be established or the applier will not start up

		ApplyConnection meterConn = m_accessMethodManager.getApplyMeterConnection();

		if (!meterConn.isOpen())
		{
			if (!openConnection(meterConn)) {
				String sMsg = omniMessages.applierNeverInitialized();
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);
			}
		}

	}


	@Override
	protected boolean doProcessRow(Row row)
	{
		int nRowType = row.getRowType();

		// Only row types 0 and 1 are accepted in change apply. Any other type stops the applier.
		if (nRowType != Row.ROW_TYPE_CHANGE && nRowType != Row.ROW_TYPE_UNSPECIFIED)
		{
			Object[] args = {row.toString()};
			String sMsg = omniMessages.errorCopyRowInChg(args);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}

		return true;  // everything is handled by processDataRow
	}




	@Override
	protected void processDataRow(DataRow dataRow) throws ApplyInterruptionException
	{
		switch (dataRow.getRowOperation()) {
		case DataRow.ROWOP_COMMIT:
		{
			if (LOG.isDebugEnabled()) {
				// For logging purposes
				TransactionRow transInfo = dataRow.getTransactionInfo();
				m_curTrans = transInfo.getTransaction();
			}
			LOG.logDebug(omniMessages.readCommitFromPipe(null));
			// A bundle can begin with a commit that has no data rows. That transaction opens both
			// the bundle and its first original transaction.
			if (m_bNeedNewBundle) {
				// The first row of the bundle is a commit of a transaction without rows.
				// Use this transaction to start a bundle.
				TransactionRow transInfo = dataRow.getTransactionInfo();
				Transaction rowTrans = transInfo.getTransaction();
				m_curTrans = rowTrans;
				LOG.logInfo(" Commit of first transaction in bundle and it does not have any rows");
				beginBundle(rowTrans, false);
				beginOriginalTransaction(rowTrans, false);
				m_bNeedNewBundle = false;
			}

			processOriginalCommitDataRow(dataRow);
			// A commit is cached only for transactions that were applied in this bundle. This way
			// a reapply replays the same transaction boundaries.
			if (!m_bSkipCurrentTrans && !m_bAlreadyAppliedTrans) {
				// Adding commit for the source original transaction
				m_bundleCache.addCommitRow(dataRow);
				m_bundleTransaction.incrementTransactionsApplied();
				// update the latency statistic for the the transaction
				mLatencyStatistics.addAppliedRowToLatency(dataRow);
			}
			else if (m_bSkipCurrentTrans) {
				// the skipped original transaction is taken out of the statistics
				m_ApplierStatistics.subtractTransactionsFromStatistics(1);
				processBundledCommitRow();
			}
			// These flags apply to one original transaction and must be cleared before the next
			// one begins.
			m_bSkipCurrentTrans = false;
			m_bPrevRowWasCommit = true;
			m_bAlreadyAppliedTrans = false;

			break;
		}
		case DataRow.ROWOP_ROLLBACK:
		{
			if (LOG.isDebugEnabled()) {
				LOG.logDebug(omniMessages.readRollbackFromPipe(null));
			}
			backoutUnitOfWork(CLEAR_CACHE, NO_IMMED_REAPPLY_FOLLOWS);
			break;
		}
		case DataRow.ROWOP_BUNDLED_COMMIT:
			// The bundled commit row (for all the transactions in the bundle)
		{
			if (LOG.isDebugEnabled()) {
				LOG.logDebug(omniMessages.readBundledCommitFromPipe(null));
			}

			processBundledCommitRow();
			break;
		}
		default:
		{
			m_currDataRow = dataRow;
			TransactionRow transInfo = dataRow.getTransactionInfo();
			Transaction rowTrans = transInfo.getTransaction();
			int rowSeqno = transInfo.getSequence();

			if (LOG.isDebugEnabled()) {
			}

			if (m_bNeedNewBundle) {
				// need to start the bundle transaction and init the bundle's cache
				beginBundle(rowTrans, false);
				beginOriginalTransaction(rowTrans, false);
				m_bPrevRowWasCommit = false;
				m_bNeedNewBundle = false;
			}

            /* The first data row after a commit implies that a new original transaction has started. */
            if (m_bPrevRowWasCommit) {
				 beginOriginalTransaction(rowTrans, false);
				 m_bPrevRowWasCommit = false;
            }

			m_curTrans = rowTrans;

			m_nRowCount++;

			// A row whose sequence number the meter already holds, for example from an earlier
			// partial commit, is counted as skipped instead of applied.
			if (!m_bAlreadyAppliedTrans && !m_bSkipCurrentTrans && !m_applyMeter.isSequenceNumApplied(rowTrans, rowSeqno))
			{
				// add row to bundled cache
				m_bundleCache.addDataRow(dataRow);

				// apply row to target DB
		    	m_bundleChgBroker.applyRow(dataRow);

				m_curOriginalTran.incrementApplied();
				m_curOriginalTran.incrementBytesApplied(dataRow.getSize());

			}
			else if (!m_bAlreadyAppliedTrans && !m_bSkipCurrentTrans)
			{
				if (m_applyMeter.isSequenceNumApplied(rowTrans, rowSeqno))
				{
					m_curOriginalTran.incrementSkipped();
             		// Adds to the Skipped Row Global Hash table
		    		m_bundleTransaction.incrementRowSkipped(dataRow);
				}
			 }
			 // the transaction is already applied or is being skipped:
			 // consume the row, but don't apply.  Just count it as a 'skipped'.
			 else
			 {
				m_curOriginalTran.incrementSkipped();
				// Adds to the Skipped Row Global Hash table
		    	m_bundleTransaction.incrementRowSkipped(dataRow);
			 }
			break;
		}
		}
	}

	@Override
	protected void endProcessRow(Row row) throws ApplyInterruptionException
	{
		if ((row instanceof DataRow) == false)    // then skip any non-data rows
			return;

		DataRow dataRow = (DataRow) row;

		int nOperation = dataRow.getRowOperation();

		// The bundle transaction ends on a bundled commit row (operation 7) or a rollback row
		// (operation 5).
		if (nOperation == DataRow.ROWOP_BUNDLED_COMMIT || nOperation == DataRow.ROWOP_ROLLBACK)
			endCommitRollbackRow(dataRow);

		// Check if a partial commit is needed because we have reach the threshold number of uncommitted rows.
		int cntCommitThreshold = m_chgProperties.getTransactionCommitThresholdCount();
		// A threshold of 0 or less turns off partial commits by row count.
		if (cntCommitThreshold > 0)
		{
			if ((m_bundleTransaction != null) &&
					(m_bundleTransaction.isTransactionComplete() == false))
			{
				int cntUncommittedRows = m_bundleTransaction.getCountUncommittedRows();
				if (cntUncommittedRows >= cntCommitThreshold)
				{
					completePartialTransaction(null);
				}
			}
		}

		// The row kept in m_currDataRow is not destroyed here, because it is still referenced.
		// Every other data row is destroyed once it has been processed.
		if (m_currDataRow == null || m_currDataRow != dataRow)
			dataRow.destroy();
	}




	@Override
	protected void executeCommitTimeout() throws ApplyInterruptionException
	{
		boolean bCommitExecuted = false;

		if ((m_bundleTransaction != null) && (m_bundleTransaction.isTransactionComplete() == false))
		{
			int cntUncommittedRows = m_bundleTransaction.getCountUncommittedRows();
			if (cntUncommittedRows > 0)
			{
				// The rows of this transaction may have been partially committed, so do a partial commit
				completePartialTransaction(null);
				bCommitExecuted = true;
				// The idle count is reset only when a timeout actually committed rows.
				m_bTargetIdleCount = 0;
			}
		}

		if (!bCommitExecuted)
		{
			m_bTargetIdleCount++;
		}
	}


	protected void completeOriginalUnitOfWork() throws ApplyInterruptionException
	{
		// if true, the feedback message is held and sent after the commit of the bundle
		boolean bSendAppliedFeedbackMsg = false;

		if (m_bundleTransaction == null) {
			LOG.logDebug(omniMessages.commitNoChgTrans(null));
		}
		else
		{
			// Skipped and already-applied transactions have nothing left to commit, so their
			// feedback is sent at once. Applied transactions have their feedback held until the
			// bundle commits.
			if (m_bSkipCurrentTrans)
			{
				sendFeedbackMessage(false);
			}
			else if (m_bAlreadyAppliedTrans)
			{
				sendFeedbackMessage(false);
			}
			else
				bSendAppliedFeedbackMsg = true;
		}

		if (m_bAlreadyAppliedTrans || m_bSkipCurrentTrans) {
			Object[] args = {m_curOriginalTran.getTransaction().getTranId()};
			LOG.logInfo(omniMessages.commitFailTrans(args));
		} else {
			int cntCommitted = (int) m_curOriginalTran.getRowsApplied();
			Object[] args = {
					cntCommitted,
					m_curOriginalTran.getTransaction().getTranId(),
					m_curOriginalTran.getTransaction().getCommitTimestamp(),
					(int) m_curOriginalTran.getRowsSkipped()
			};
			LOG.logInfo(omniMessages.commitSuccessTrans(args));
		}

		if (bSendAppliedFeedbackMsg)
			sendFeedbackMessage(true);
	}

	@Override
	protected void completeUnitOfWork() throws ApplyInterruptionException
	{
		// nothing to do here; commits are done per bundle
	}



	@Override
	protected void executeKeepAlive() throws ApplyInterruptionException
	{
		// Defer sending keep alive token to change broker
		m_bundleChgBroker.executeKeepAlive();

	}

	@Override
	protected void savePartialTransaction()  throws ApplyInterruptionException
	{
		// Partial transactions are saved only for streaming targets. Nothing is saved when the
		// last sequence number is 0 or less, or when the meter already holds it.
		if (m_tgtServer.isStreaming() == false)
			return;

		if (m_bundleTransaction != null)
		{
			if (m_bundleTransaction.isTransactionAlreadyApplied())
				return;

			Transaction lastAppliedTran = m_bundleTransaction.getLastAppliedTransaction();
			int nLastSeqno = m_bundleTransaction.getLastAppliedSequenceNumber(true);

			if (LOG.isDebugEnabled()) {
				LOG.debug("TbChangeApplyProcessor - Saving partial transaction: " + lastAppliedTran +
				"with last SeqNo: " +  nLastSeqno);
			}


			if ( ( lastAppliedTran != null && nLastSeqno > 0)  &&
				 ( m_applyMeter.isSequenceNumApplied(lastAppliedTran, nLastSeqno) == false ) )
			{
				completePartialTransaction(lastAppliedTran);
			}
		}
	}


	private void completePartialTransaction(Transaction lastAppliedTran) throws ApplyInterruptionException
	{
		int cntCommitted = m_bundleTransaction.getCountUncommittedRowsApplied();
		int cntSkipped = m_bundleTransaction.getCountUncommittedRowsSkipped();
		int nLastSeqno  = m_bundleTransaction.getLastAppliedSequenceNumber(true);
		boolean bCommitSucceeded = false;

		try
		{
			// The sequence number is added to the meter before the commit, so the rows and the
			// meter entry belong to the same unit of work. With no explicit transaction,
			// m_curTrans is used.
			if (lastAppliedTran != null)
			{
				m_applyMeter.addAppliedSequenceNum(lastAppliedTran, nLastSeqno);
			}
			else
			{
				m_applyMeter.addAppliedSequenceNum(m_curTrans, nLastSeqno);
			}

			m_bundleChgBroker.completeUnitOfWork();
			bCommitSucceeded = true;

			if (LOG.isDebugEnabled()) {
				Object[] args = {cntCommitted, nLastSeqno, m_curTrans.getTranId(), cntSkipped};
				LOG.logDebug(omniMessages.commitSuccessPartialTrans(args));
			}
		}
		catch (ApplyInterruptionException e)		// here because of commit failure or complete session error
		{
			ApplyError ae = e.getApplyError();

		    // This marker makes handleSpecialError run completePartialTransaction again, using
		    // m_curTrans.
		    Object[] objs = new Object[]{m_applyMeter, SPECIAL_HANDLE_AM_PARTIAL_TRANS};
			ae.setSpecialHandling(objs, true);
			throw e;
		}
		finally
		{
			// When the commit fails, the meter's uncommitted work is rolled back, so the sequence
			// number added above is not kept.
			if (!bCommitSucceeded)
			{
				LOG.logError(omniMessages.errorCommitPartialTrans(new Object[] {m_curTrans.getTranId()}));
				m_applyMeter.setRollbackTransaction();
			}
	    }

		// Streaming targets record the original transaction that owns the last applied row and
		// then flush. Other targets record the current original transaction without flushing.
		if (m_tgtServer.isStreaming())
		{
			TbOriginalTransaction originalTran = findOriginalTran(lastAppliedTran != null ? lastAppliedTran : m_curTrans);
			commitTransactionInApplyMeter(originalTran);
			m_applyMeter.flush();

		}
		else
		{
			commitTransactionInApplyMeter(m_curOriginalTran);
		}
	}

	private void updateApplyMeter(TbOriginalTransaction sourceTran) throws ApplyInterruptionException
	{
		try
		{
			Transaction trans = sourceTran.getTransaction();

			if (sourceTran.isSkipped())
			{
				m_applyMeter.addErrorTransaction(trans);
			}
			else if (sourceTran.isAlreadyApplied() == false)
			{
				m_applyMeter.addAppliedTransaction(trans);
			}
			return;
		}
		catch (ApplyInterruptionException e)		// here because of commit failure
		{
			ApplyError applyError = e.getApplyError();
			applyError.setCompleteUOWError();
			throw e;
		}
   }

	private void commitTransactionInApplyMeter(TbOriginalTransaction sourceTran) throws ApplyInterruptionException
	{
		try
		{
			m_applyMeter.setCommitTransactionWithOutFlush(sourceTran.getTransaction());
			return;
		}
		catch (ApplyInterruptionException e) // here because of commit failure or complete session error
		{
			ApplyError applyError = e.getApplyError();

		    Object[] objs = new Object[]{m_applyMeter, SPECIAL_HANDLE_AM_COMMIT_ORIGINAL_TRANS};
			applyError.setSpecialHandling(objs, false);
			throw e;
		}
	}


	@Override
	protected void backoutUnitOfWork(boolean bClearCache, boolean bReapplyPlanned)
	throws ApplyInterruptionException
	{
		if (m_bundleChgBroker == null) return;

		backoutOfBundle();
	}


    private void sendFeedbackMessage(boolean bholdForSending)
    {
		Transaction hwmTran = null;
		// it is not skipped and either applied in this bundle or applied previous run
		boolean bApplied = !m_bSkipCurrentTrans;
		int nRequestId = m_request.getRequestNumber().intValue();

		// the high water mark message is sent once, when an already applied transaction is met
		if ( (!m_bSentAppliedInfo) &&
         	 (m_bAlreadyAppliedTrans))
		{
		    // Now ask applymeter what the hwm is so that we may retrieve it's corresponding dbid
			hwmTran = m_applyMeter.getTransactionHwm();

			// Get the state of the hwm tran
			boolean bHwmApplied = m_applyMeter.isHwmTransactionApplied();

			ArrayList<Transaction> listApplied = m_applyMeter.getAppliedTranList();
			ArrayList<Transaction> listError = m_applyMeter.getErrorTranList();

			TranHwmFeedbackMessage msg2 = new TranHwmFeedbackMessage(hwmTran, m_curOriginalTran.getTransaction().getDbid(),
					m_tgtServer.getServerId(), nRequestId,
					m_sSessionID, m_nResyncID, bHwmApplied, listApplied, listError);

			// this is done only one time
			m_bSentAppliedInfo = true;

			if (bholdForSending)
			{
				// m_msgsToBeSent is created by beginBundle and set to null by a resync. Holding a
				// message is valid only while a bundle is open.
				m_msgsToBeSent.add(msg2);
			}
			else
			{
				m_messageCenter.dispatch(msg2);
			}

			String sHwmTranId = "";
			if (hwmTran != null)
				sHwmTranId = hwmTran.getTranId();

			Object[] args2 = {sHwmTranId, m_request.getLabel(), m_tgtServer.getLabel(), m_srcServer.getLabel(), bHwmApplied, listApplied.size(), listError.size()};
			LOG.logInfo(omniMessages.fbHwmMessageSent(args2));
		}

		TranFeedbackMessage msg = new TranFeedbackMessage(m_curOriginalTran.getTransaction(), m_curOriginalTran.getTransaction().getDbid(),
				m_tgtServer.getServerId(), nRequestId,
				m_sSessionID, m_nResyncID, bApplied);

		if (bholdForSending)
		{
			m_msgsToBeSent.add(msg);
		}
		else
		{
			m_messageCenter.dispatch(msg);
			if (LOG.isDebugEnabled()) {
				LOG.logInfo("Sending feedback message immediately: " + msg);
			}
		}


		if (LOG.isDebugEnabled()) {
			Object[] args = {m_curOriginalTran.getTransaction().getTranId(), m_request.getLabel(),
					m_tgtServer.getLabel(), m_srcServer.getLabel(), bApplied};
			LOG.logInfo(omniMessages.fbMessageSent(args));
		}
    }

   /**
    * Ends the bundle transaction on a bundled commit or rollback row.
    */
	private void endCommitRollbackRow(DataRow dataRow) throws ApplyInterruptionException
	{
		if (m_bundleTransaction == null)    // the transaction has not been defined yet and is not complete.
			return;

		int nOperation = dataRow.getRowOperation();

		if (nOperation != DataRow.ROWOP_BUNDLED_COMMIT && nOperation != DataRow.ROWOP_ROLLBACK) return;

		if (nOperation == DataRow.ROWOP_BUNDLED_COMMIT)
		{
			if (LOG.isDebugEnabled())
			{
				Object[] args = {m_bundleTransaction.getCountTotalRowsApplied(), m_bundleTransaction.getCountTotalRowsSkipped(),
						m_curTrans.getTranId()};
				LOG.logDebug(omniMessages.changeCommitCounts(args));
			}
		}

		m_bundleChgBroker.endTransaction(m_bundleTransaction);

		m_bundleTransaction.setTransactionComplete();
		// A null m_bundleTransaction is what processTransHwmRow requires before it accepts a high
		// water mark row.
		m_bundleTransaction = null;   // indicate by nulling that the next row is a new transaction
	}


	protected void processOriginalCommitDataRow(DataRow dataRow) throws ApplyInterruptionException
	{
		// In the case of a BUNDLE the source transaction may be empty.
		handleEmptyTransaction(dataRow);

		completeOriginalUnitOfWork();

		m_nTransactionCount++;

		m_prevOriginalTran = m_curOriginalTran;

		m_curOriginalTran = null;
	}

	/**
	 * The processing of a bundle of transactions when the BundleCommit is encountered
	 * @throws ApplyInterruptionException
	 */
	protected void processBundledCommitRow() throws ApplyInterruptionException
	{
		if (m_bNeedNewBundle)  // no bundle has been started
			return;

		// For streaming targets the rows are committed before the apply meter is updated. For
		// other targets the commit at 786 comes after the meter updates and after endTransaction.
		if (m_tgtServer.isStreaming())
		{
			m_bundleChgBroker.completeUnitOfWork();
		}

		if (bCapturedWithTriggers) {
			bundleApplyUpdateForTriggers();
		} else {
			bundleApplyUpdate();
		}

		this.m_bundleChgBroker.endTransaction(m_bundleTransaction);

		if (m_tgtServer.isStreaming() == false)
		{
			m_bundleChgBroker.completeUnitOfWork();
		}

    	// Held feedback messages are dispatched only after the bundle commit and the meter flush
    	// have both succeeded. If flush throws, they stay held and none are sent.
    	ListIterator<RequestFeedbackMessage> msgIterator = m_msgsToBeSent.listIterator();

		try
		{
			m_applyMeter.flush();
		}
		catch (ApplyInterruptionException aie)
		{
			ApplyError applyError = aie.getApplyError();

		    Object[] objs = new Object[]{m_applyMeter, SPECIAL_HANDLE_AM_COMMIT_BUNDLE};
			applyError.setSpecialHandling(objs, false);
			throw aie;
		}


    	while (msgIterator.hasNext())
    	{
    	    RequestFeedbackMessage message = msgIterator.next();
    		m_messageCenter.dispatch(message);
			if (LOG.isDebugEnabled()) {
				TranFeedbackMessage msg = (TranFeedbackMessage) message;
        		LOG.logInfo(" Message being sent:" + msg.toString());
			}
    	}

		// m_originals must not be empty here. Every started bundle begins an original transaction,
		// either in processDataRow or in handleEmptyTransaction.
		LOG.logInfo("The number of transactions processed in the bundle is: " + m_bundleTransaction.getAppliedTransactions());
		LOG.logInfo("The first transaction in the bundle is: "
				+ m_originals.get(0).getTransaction().getTranId()
				+ " and the last transaction is " + m_curTrans.getTranId());


		m_bundleTransaction.setTransactionComplete();
		// The next data or commit row from the pipe starts a new bundle.
		this.m_bNeedNewBundle = true;
	}

	@Override
	protected void processEOFRow(EOFRow eofRow) throws ApplyInterruptionException, ShutdownInterruptionException
	{
		displayTimings();
	}

	@Override
	protected void performEORProcessing(EndRequestRow eor) throws ApplyInterruptionException
	{
	}

	@Override
	protected boolean processResyncRow(ResyncRow resyncRow)
	throws ApplyInterruptionException, ShutdownInterruptionException
	{
		Object [] args = new Object[] {m_applier.getComponentName(), m_request.getRequestID()};
		LOG.logInfo(omniMessages.applierReSyncReInitCopy(args));

		try {
			super.processResyncRow(resyncRow);

			// make sure we don't get into another Bundled Transaction (after commit of old, or after a rollback )
			if ((m_bundleTransaction != null) &&
					(m_bundleTransaction.isTransactionAllRowsSent() == false))   {
				m_bundleChgBroker.endTransaction(m_bundleTransaction);
				m_bundleTransaction.setTransactionComplete();
			}
		}
		finally
		{
			// Cleanup the old state of bundle before resync
			m_applyMeter.resetApply();
			// For streaming and cloud data warehouse targets, the meter is initialized again after
			// it has been reset.
			if (m_tgtServer.isStreaming() || m_tgtServer.isCloudDW())
			{
				LOG.logInfo("Initializing the ApplyMeter for resync row.");
				initialMeter();
			}
			m_bundleTransaction = null;
			m_bSentAppliedInfo = false;

			m_lStartTime = 0L;
			m_nRowCount = 0L;
			m_nByteCount = 0L;
			m_nTransactionCount = 0L;

			m_bNeedNewBundle = true;
			m_nBundleCount = 0;

			m_applyMeterBeforeBundle = null;
			m_prevOriginalTran = null;

			m_bSkipCurrentTrans = false;
			m_bAlreadyAppliedTrans = false;
			m_bPrevRowWasCommit = true;
			m_originals	  = new ArrayList<TbOriginalTransaction>();
			m_curOriginalTran	= null;
			m_msgsToBeSent	  = null;
			m_bundleChgBroker.updateTaskForResync();
		}

		return false;
	}

	@Override
	protected boolean processOtherRow(Row row) throws ApplyInterruptionException
	{
		if (row instanceof TransHwmRow)
		{
			processTransHwmRow( (TransHwmRow)row );
			return false;   // finished processing this row
		}

		super.processOtherRow(row);
		return true;
	}

	private void processTransHwmRow(TransHwmRow hwmRow) throws ApplyInterruptionException
	{
		/* The high water mark token must arrive outside of a bundle. The hwm timestamp is saved
		   and committed, and a feedback message is sent for the committed hwm transaction. */

		if (m_bundleTransaction != null)
		{
			String sMsg = omniMessages.tranHwmMiddleTrans();
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}

		// set apply meter's hwm timestamp in memory and in database

		try {
			if (LOG.isDebugEnabled()) {
				Object[] args = {hwmRow.getHwmTimestamp()};
				LOG.logDebug(omniMessages.gotHwmRow(args));
			}
			// The timestamp is saved and committed first. Only after a successful commit does the
			// meter treat it as committed and return the high water mark transaction for feedback.
			m_applyMeter.setHwmTimestamp(hwmRow.getHwmTimestamp());
			m_bundleChgBroker.completeUnitOfWork();   // this commits the saving of the hwm timestamp
		}
		catch (ApplyInterruptionException aie)
		{
			m_applyMeter.setRollbackTransaction();
			ApplyError ae = aie.getApplyError();
			ae.setSpecialHandling(new Object[] {hwmRow}, false);
			throw aie;
		}

		// update the high water mark on our transaction
		Transaction hwmTran;
		try
		{
			hwmTran = m_applyMeter.setCommittedHwmTimestamp();
		}
		catch (ApplyInterruptionException aie)
		{
			m_applyMeter.setRollbackTransaction();
			ApplyError ae = aie.getApplyError();
			ae.setSpecialHandling(new Object[] {hwmRow}, false);
			throw aie;
		}

		if(hwmTran!= null)
		{
			TranHwmFeedbackMessage msg = new TranHwmFeedbackMessage(hwmTran, hwmTran.getDbid(),
					m_tgtServer.getServerId(), m_request.getRequestNumber().intValue(),
					m_sSessionID, m_nResyncID, m_applyMeter.isHwmTransactionApplied(), null, null);
			m_messageCenter.dispatch(msg);
		}
	}

	/**
	 * Handle the error and determine the course of the continued application
	 * @param errorState
	 * @throws ApplyInterruptionException
	 * @return true if applying stops
	 */
	@Override
	boolean handleApplyError(ErrorHandlerState errorState) throws ApplyInterruptionException
    {
		if (LOG.isDebugEnabled()) {
			Object[] msgArgs = { errorState.toString() };
			LOG.logDebug(omniMessages.enteringHandleApplyError(msgArgs));
		}

		// The order of these checks matters. Reopen is handled first, then too many errors, then
		// fatal errors, then special handling. Only after those are non-retryable, non-skip errors
		// stopped.
		if (errorState.requiresReopen())
		{
			// If the cache has wrapped, some rows of the bundle can no longer be replayed. The
			// channel is disabled and the request is marked in error before reconnecting.
			boolean bAllCachedRowsRecoverable = !m_bundleCache.hasCacheWrapped();

			if (!bAllCachedRowsRecoverable)
			{
				String sReason = omniMessages.disablingChannelUnCachedRows();
				LOG.logInfo(sReason);
				disableChannel();
				m_applier.setComponentRequestErrorState(m_request.getLabel(), true, sReason);
			}

			boolean bconnectionReOpened = reOpenConnections(errorState);

			if (bconnectionReOpened) {
				errorState.setReopenComplete();
				backoutOfBundle();
				// If the channel was disabled, it is enabled again instead of reapplying, because
				// the cached rows are incomplete.
				if (m_bApplierDisabledChannel) {
					enableChannel();
				} else {
					applyRestOfBundle(false, errorState.wasErrorOnCompleteUOW());   // reapply within the current bundle
				}
			}
			return false;
		}
		else if (errorState.isTooManyErrrors()) {
			backoutOfBundle();
			errorState.setStopApply();
			LOG.logError(omniMessages.tooManyErrorsInErrors());
			return true;
		}
		else if (errorState.isFatalError()) {
			errorState.setStopApply();
			disableChannel();
			m_applier.setComponentRequestErrorState(m_request.getLabel(), true, errorState.getErrorDescription());
			return true;
		}

		else if (errorState.errorRequiresSpecialHandling())
		{
			handleSpecialError(errorState);

			return false;
		}

		/* only non-retryable (stop and abort), retryable (rollback the bundle and reapply the rows),
		   or skip the failed UOW are supported. */
		else if (!errorState.isRetryable() && !errorState.isSkipUOWContinueNext()) {
			errorState.setStopApply();

			if(errorState.isShutdownErrorMode())
			{
				LOG.logError(omniMessages.shuttingDownErrorMode());
			}

			disableChannel();
			m_applier.setComponentRequestErrorState(m_request.getLabel(), true, errorState.getErrorDescription());
			return true;
		}

		else if (errorState.isRetryable())
		{
			backoutOfBundle();

			// A wrapped cache no longer holds the whole bundle, so wait for a resync instead, as on a reopen.
			if (m_bundleCache.hasCacheWrapped())
				disableChannel();
			else
				applyRestOfBundle(false, errorState.wasErrorOnCompleteUOW());   // reapply within the current bundle
	    }
		else {

			backoutOfBundle();   // roll back the bundle

			if (m_bundleCache.hasCacheWrapped() == false) {

				// reapply the transactions before the failed one, then the rest of the cache in a new bundle
				if (applyBundlePriorToError(errorState)) {
					if (errorState.isSkipUOWContinueNext()) {
						applyRestOfBundle(true, errorState.wasErrorOnCompleteUOW());
						m_bundleCache = new BundledRowCache();
						m_bundleCache.intializeForWrite();
					}
				}
			}

			if (errorState.isFatalError()) {
				return false;
			}

			else if (errorState.isSkipUOWContinueNext()) {
				if (errorState.isTooManyErrrors())
					return true;

				// rows that are no longer cached cannot be reapplied, so skip the rest of the current transaction
				if (m_bundleCache.hasCacheWrapped())
				{
					m_bSkipCurrentTrans = true;
					m_curOriginalTran.setSkipped( );
				}

				return false;
			}
			else { // in case an unknown action code was returned
				LOG.logInfo("Error type not yet supported in Error Handler");
				return true;
			}
		}

		return false;
    }



    @Override
    protected boolean areAllCachedRowsRecoverable()
	{
		// Bundling always caches the rows it applies, so this returns true in every case.
		return true;  // since always caching when bundling
	}


	@Override
	protected int getCountUncommittedAppliedRows()
	{
		int nCountUncommittedRows = 0;

		if(m_bundleTransaction != null) {
			nCountUncommittedRows = m_bundleTransaction.getCountUncommittedRowsApplied();
		}

		return nCountUncommittedRows;
	}

	@Override
	protected void reapplyUncommittedRows() throws ApplyInterruptionException { }


	@Override
	protected void handleSpecialError(ErrorHandlerState errorState) throws ApplyInterruptionException
    {
    	Object[] details = errorState.getSpecialHandlingObjects();

    	if (details == null || details.length == 0)
    	{
			Object [] args = new Object[] {errorState.getErrorDescription()};
			String sMsg = omniMessages.noSpecialHndArgs(args);
    		LOG.logError(sMsg);
    		throw new ApplierRuntimeException(sMsg);
    	}

		if (details[0] instanceof TransHwmRow)
		{
		    // The whole high water mark step is redone, including the timestamp save and its
		    // commit.
		    processTransHwmRow((TransHwmRow)details[0]);
		}
		else if ((details[0] instanceof ApplyMeter))
		{
		    // details[1] must be one of the SPECIAL_HANDLE_AM_* markers. Any marker other than the
		    // first two only repeats the meter flush from processBundledCommitRow.
		    Integer iType = (Integer)details[1];

		    if (iType.equals(SPECIAL_HANDLE_AM_PARTIAL_TRANS))
		    {
		        completePartialTransaction(null);
		    }
		    else if (iType.equals(SPECIAL_HANDLE_AM_COMMIT_ORIGINAL_TRANS))
		    {
		        commitTransactionInApplyMeter(m_curOriginalTran);
		    }
		    else
		    {
		    	m_applyMeter.flush();
		    }
		}
		else
		{
			Object [] args = new Object[] {errorState.getErrorDescription()};
			String sMsg = omniMessages.unknownSpecialHndArgs(args);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
	}


	@Override
	protected void executeApplierTasks() throws ApplyInterruptionException
	{
		// Deferred to change broker
		ApplierTasks applierTasks;
		synchronized(m_lockApplierTasks)
		{
			// The tasks are taken out under the lock, so each set is passed to the broker only
			// once. The value may be null.
			applierTasks = m_applierTasks;
			m_applierTasks = null;
		}

		m_bundleChgBroker.notifyEvent(applierTasks);
	}


	@Override
	protected boolean canApplyEnableChannelAndRestart()
	{
		return true;
	}


	@Override
	public void destroy()
	{
	}

	@Override
	public int getConnectionRetryInterval()
	{
	    return m_chgProperties.getConnectionRetryInterval();
	}

	/**
	 * Always verify if a transaction has no rows
	 * @param row
	 * @throws ApplyInterruptionException
	 */
	protected void handleEmptyTransaction(DataRow row)
	throws ApplyInterruptionException
	{
		int nRowOp = row.getRowOperation();

		if (m_bundleTransaction == null) {
			LOG.logError("There is no Transaction Bundle context for an empty transaction");
		}

		// A commit with no open original, for a transaction not already applied, is a transaction
		// without rows. An original is begun so that completeOriginalUnitOfWork has one to finish.
		if (m_curOriginalTran == null && nRowOp == DataRow.ROWOP_COMMIT && !m_bAlreadyAppliedTrans) {

            // log that an empty transaction (no rows) was input from source pipe
			Transaction tran = row.getTransactionInfo().getTransaction();
			Object [] msgArgs = new Object[] {tran.getTranId()};
			LOG.logWarning(omniMessages.commitEmptyTransaction(msgArgs));
			this.beginOriginalTransaction(tran, false);
		}
	}

	protected void displayTimings()
	{
		// A zero start time means no bundle has begun since the last display, so nothing is
		// logged.
		if (m_lStartTime == 0L)
			return;

		long lEndTime = System.currentTimeMillis();
		float fSecs = (lEndTime - m_lStartTime) / (float) 1000.;    // convert to seconds
		// Example: 2,000,000 bytes over 4 seconds gives 2 / 4 = 0.5 MB/sec.
		float fRate = (m_nByteCount / (float) 1000000.) / fSecs;    // MB/sec

		Object[] args = {m_request.getRequestID(), m_tgtServer.getServerLabel(), m_nTransactionCount, m_nRowCount, fSecs, m_nByteCount, fRate};
		LOG.logInfo(omniMessages.applierChangeTimingLabel(args));
		LOG.logInfo("The bundle count was " + m_nBundleCount + " during the above period");
		m_lStartTime = 0L; // so that the timing occurs from the first row after the EOF, not after this EOF
		m_nRowCount = 0L;
		m_nByteCount = 0L;
		m_nTransactionCount = 0L;
		m_nBundleCount = 0L;
	}

	/**
	 * Starts a new bundle of transactions.
	 */

	protected void beginBundle(Transaction firstTrans, boolean breApply)
	throws ApplyInterruptionException
	{

		// This runs only for the first bundle after a sync. Old error transactions are cleared
		// using the first transaction's commit timestamp.
		if (this.m_bFirstRowAfterSync) {  // remove old and unwanted transaction information
			this.m_bFirstRowAfterSync = false;
			m_applyMeter.deleteOldErrorTransactions(firstTrans.getCommitTimestamp());
		}

		if (m_lStartTime == 0L)
		{
			LOG.logDebug(omniMessages.applierStartTimer(null));
			m_lStartTime = System.currentTimeMillis();
		}

		try {
			// This snapshot of the apply meter is what backoutOfBundle restores. Without it, a
			// rolled-back bundle would stay recorded as applied in memory, and its rows would be
			// skipped when they are reapplied.
			this.m_applyMeterBeforeBundle = (ApplyMeter) m_applyMeter.clone();
		} catch (CloneNotSupportedException e) {
			LOG.logInfo("Exception thrown when cloning the Apply Meter - should never happen");
		}
		// These counters are saved together with the meter snapshot so that a backout also rewinds
		// the timing statistics to the start of the bundle.
		m_nTransactionCountBeforeBundle = m_nTransactionCount;
		m_nRowCountBeforeBundle = m_nRowCount;
		m_nByteCountBeforeBundle = m_nByteCount;

		// a reapply keeps the original transactions and the cache of the bundle
		if (!breApply) {
			m_originals	  = new ArrayList<TbOriginalTransaction>(); // the list of the original trans for this bundle of changes
			m_bundleCache = new BundledRowCache();
			m_bundleCache.intializeForWrite();
		}
		m_msgsToBeSent	  = new ArrayList<RequestFeedbackMessage>();
		// The count also rises for a bundle begun during a reapply. Each TbChangeTransaction gets
		// its bundle number from it.
		m_nBundleCount++;

		m_bundleTransaction = new TbChangeTransaction(m_chgProperties.getApplyMode(), m_chgProperties.getCacheSize(), m_ApplierStatistics, m_nBundleCount);
		m_bundleChgBroker.beginTransaction(m_bundleTransaction);
	}

	protected void beginOriginalTransaction(Transaction tran, boolean breApply)
	throws ApplyInterruptionException
	{

		boolean bAlreadyAppliedInBundle = false;

		if(m_prevOriginalTran != null )
		{
			String sPrevTran = m_prevOriginalTran.getTransaction().getTranId();
			if(sPrevTran.equals(tran.getTranId()))
			{
		       LOG.logInfo("Two consecutive transactions have the same id: " + sPrevTran);
			}
		}

		TbOriginalTransaction originalTrans = new TbOriginalTransaction(tran);

		// A transaction already held by the apply meter is still added to m_originals, so its
		// commit keeps the bundle's order. Its rows are counted as skipped.
		if (m_applyMeter.isTransactionApplied(tran)) {
			m_bAlreadyAppliedTrans = true;
			originalTrans.setAlreadyApplied();
			Object[] args = {tran.getTranId(), tran.getCommitTimestamp()};
			LOG.logInfo(omniMessages.chgTransAlreadyApplied(args));

			String sApplyMeter = m_applyMeter.toString();
			LOG.logDebug(sApplyMeter);
		} else if(alreadyAppliedInThisBundle(tran) && !breApply) {
			m_bAlreadyAppliedTrans = true;
			bAlreadyAppliedInBundle = true;
			Object[] args = {tran.getTranId(), tran.getCommitTimestamp()};
			LOG.logInfo(omniMessages.transAlreadyAppliedInBundle(args));
		} else if(tran.getNumRows() >= BIG_TRANSACTION_RETRIEVED) {
			LOG.logInfo("Begin processing transaction " + tran.getTranId() + " with " + tran.getNumRows() + " operations.");
		}

		if (!breApply && !bAlreadyAppliedInBundle) {
			m_bundleTransaction.setSourceTranId(tran.getTranId());
			m_originals.add(originalTrans);
		}
		m_curOriginalTran = originalTrans;
	}

/**
 * Reapplies the rows held in the bundle cache, optionally in a new bundle,
 * and commits the bundle when the reapplied rows end on a commit.
 *
 *  @param bnewBundle
 *  @param errorOnBundleCommit
 *  @throws ApplyInterruptionException
 */
	protected void applyRestOfBundle(boolean bnewBundle, boolean errorOnBundleCommit) throws ApplyInterruptionException
	{

		if (m_bundleCache.dataRowsInCache() == 0)
			return;

		m_bundleCache.intializeForRead();
		boolean breApplying = true;
		boolean bFirstTransInReapply = true;
		int noriginalsIdx = 0;
		DataRow reReadRow;
		// Replay starts inside a transaction, so the first data row is handled by the
		// bFirstTransInReapply branch below, not by the commit branch.
		m_bPrevRowWasCommit = false;

		while ((reReadRow = m_bundleCache.readDataRow()) != null)
		{
			Transaction tranJustRead = reReadRow.getTransactionInfo().getTransaction();

			if (reReadRow.getRowOperation() == DataRow.ROWOP_COMMIT)
			{
				if (LOG.isDebugEnabled()) {
					LOG.logInfo(
							"Read commit row from bundled cache with transaction id " + tranJustRead.getTranId());
				}

				// The commit is replayed from the cache so that the transaction's feedback message
				// is held again. This is needed because the backout dropped the earlier held
				// messages.
				processOriginalCommitDataRow(reReadRow);

				m_bundleTransaction.incrementTransactionsApplied();
				m_bSkipCurrentTrans = false;
				m_bPrevRowWasCommit = true;
				m_bAlreadyAppliedTrans = false;
			}
			else
			{
				m_currDataRow = reReadRow;
				reReadRow.getTransactionInfo().getSequence();
				TransactionRow transInfo = reReadRow.getTransactionInfo();
				Transaction rowTrans = transInfo.getTransaction();

				if (LOG.isDebugEnabled()) {
					LOG.debug("Reprocessing target row type " + reReadRow.getRowOperation() + " for trans "
							+ transInfo.getTranId() + "transaction date: " + transInfo.getCommitTimestamp() + " seq "
							+ transInfo.getSequence());
				}

				// the first data row after a commit starts the next original transaction
	            if (m_bPrevRowWasCommit) {
					m_curOriginalTran = this.m_originals.get(noriginalsIdx);
	            	// With breApply true, beginOriginalTransaction neither adds to m_originals nor
	            	// changes the bundle's source id. It also skips the in-bundle duplicate check,
	            	// since every replayed transaction is already listed.
	            	this.beginOriginalTransaction(tranJustRead, breApplying);
	            	noriginalsIdx++;
					m_bPrevRowWasCommit = false;
	            }

	            if (bFirstTransInReapply) {
	            	// A new bundle is begun with breApply true, so it keeps the current cache and
	            	// m_originals for the rest of this replay.
	            	if (bnewBundle) {
		            	beginBundle(tranJustRead, breApplying);
	            	}
	                beginOriginalTransaction(tranJustRead, breApplying);
	                m_bPrevRowWasCommit = false;
	                bFirstTransInReapply = false;
	            }

				m_nRowCount++;

				m_curTrans = rowTrans;

				// apply row
				m_curOriginalTran.incrementApplied();
		    	m_curOriginalTran.incrementBytesApplied(reReadRow.getSize());
		    	if(m_tgtServer.isStreaming())
		    		m_bundleChgBroker.reapplyRow(reReadRow);
		    	else
		    		m_bundleChgBroker.applyRow(reReadRow);

			}
		}

		// The bundle is committed in three cases: the reapply ran in a new bundle and ended on a
		// commit, the error happened on the bundle commit itself, or a streaming reapply ended on
		// a commit. Otherwise the cache is set back to write mode, and further pipe rows are added
		// to the same bundle.
		if ((bnewBundle && m_bPrevRowWasCommit) || errorOnBundleCommit  ||  (m_bPrevRowWasCommit && m_tgtServer.isStreaming()))
		{
			this.processBundledCommitRow();
		}
		else
		{
			m_bundleCache.setForWrite();
		}
	}

/**
 * Reapplies the cached rows of the bundle, marking the failed original transaction
 * as skipped. When the reapplied rows end on a commit, the bundle is committed and
 * the cache and the original transactions up to the failed one are removed.
 *
 * @return true if the reapply ended on a commit or the cache was empty
 */
	protected boolean applyBundlePriorToError(ErrorHandlerState errorState) throws ApplyInterruptionException
	{
			// The first error must be a SqlApplyError that carries its applier row. That row
			// identifies the transaction to skip.
			SqlApplyError primaryError = (SqlApplyError)errorState.getFirstError();
			Transaction failedTrans = primaryError.getApplierRow().getTransactionInfo().getTransaction();

			int idx = 0;
			int numOfTransInBundle = m_originals.size();
			boolean found = false;

			// idx ends at the failed transaction's position, or at m_originals.size() if it is not
			// listed.
			while (idx < numOfTransInBundle && !found) {
				if (failedTrans.equals(m_originals.get(idx).getTransaction())) {
					found = true;
					m_originals.get(idx).setSkipped();
				} else {
					idx++;
				}
			}

			boolean bendedOnCommit = false;
			m_bundleCache.intializeForRead();
			DataRow reReadRow = m_bundleCache.readDataRow();

			if (reReadRow == null) {
				return true;
			}

			Transaction tranJustRead = reReadRow.getTransactionInfo().getTransaction();
			boolean breApplying = true;
			boolean bFirstTransInReapply = true;
			int noriginalsIdx = 0;
			m_curOriginalTran = null;
			LOG.logInfo("Re-apply Bundle prior to error  ");

			while (tranJustRead != null) {
				if (reReadRow.getRowOperation() == DataRow.ROWOP_COMMIT) {

					if (LOG.isDebugEnabled()) {
						LOG.logInfo(
								"Read commit row from bundled cache with transaction id " + tranJustRead.getTranId());
					}

					// A commit with no open original means the transaction had no data rows. Its
					// entry is taken from m_originals in order, so noriginalsIdx stays aligned
					// with the cache.
					if (m_curOriginalTran == null) {
						m_curOriginalTran = this.m_originals.get(noriginalsIdx);
						tranJustRead = reReadRow.getTransactionInfo().getTransaction();
						beginOriginalTransaction(tranJustRead, breApplying);
						noriginalsIdx++;
					}

					processOriginalCommitDataRow(reReadRow);
					m_bundleTransaction.incrementTransactionsApplied();
					m_bSkipCurrentTrans = false;
					m_bPrevRowWasCommit = true;
					m_bAlreadyAppliedTrans = false;
					m_curOriginalTran  = null;
				} else {
					m_currDataRow = reReadRow;
					reReadRow.getTransactionInfo().getSequence();
					TransactionRow transInfo = reReadRow.getTransactionInfo();
					Transaction rowTrans = transInfo.getTransaction();

					if (LOG.isDebugEnabled()) {
						LOG.debug("Reprocessing target row type " + reReadRow.getRowOperation() + " for trans "
								+ transInfo.getTranId() + "transaction date: " + transInfo.getCommitTimestamp()
								+ " seq " + transInfo.getSequence());
					}

					// the first data row after a commit starts the next original transaction
					if (m_bPrevRowWasCommit) {
						m_curOriginalTran = this.m_originals.get(noriginalsIdx);
						this.beginOriginalTransaction(tranJustRead, breApplying);
						noriginalsIdx++;
						m_bPrevRowWasCommit = false;
					}

					if (bFirstTransInReapply) {
						beginOriginalTransaction(tranJustRead, breApplying);
						m_bPrevRowWasCommit = false;
						bFirstTransInReapply = false;
					}



					m_curTrans = rowTrans;
					m_nRowCount++;

					// apply row if the row is not the failed transaction or the failed transaction
					// that is retryable
					if(rowTrans.equals(failedTrans) && !errorState.isRetryable()) {
						m_bSkipCurrentTrans = true;
					} else {
						m_curOriginalTran.incrementApplied();
						m_curOriginalTran.incrementBytesApplied(reReadRow.getSize());
						m_bundleChgBroker.applyRow(reReadRow);
					}
				}

				reReadRow = m_bundleCache.readDataRow();
				if (reReadRow == null) {
					LOG.logInfo("Switching back to the pipe to read more rows");
					tranJustRead = null;
					break;
				}
				tranJustRead = reReadRow.getTransactionInfo().getTransaction();
			}

			if (m_bPrevRowWasCommit && tranJustRead != null) {
				this.processBundledCommitRow();
				//position the cache to start right after the error transaction
				boolean found2 = this.m_bundleCache.removeAllBeforeTran(failedTrans);
				if(!found2) {
					LOG.logInfo("Something seriously wrong here: could not find the failed transaction in cache");
				} else {
					TbOriginalTransaction[] tempOriginals = m_originals.toArray(new TbOriginalTransaction[0]);
					// Removal runs through idx inclusive, so the failed transaction is removed as
					// well.
					for(int i = 0; i <= idx; i++) {
						TbOriginalTransaction delTran = tempOriginals[i];
						this.m_originals.remove(delTran);
					}
				}
				bendedOnCommit = true;
			} else {
				bendedOnCommit = false;
				m_bundleCache.setForWrite();
			}

		return bendedOnCommit;
	}

	/**
	 * Rolls back the current bundle and restores the apply meter and the
	 * counters to their state at the start of the bundle.
	 * @throws ApplyInterruptionException
	 *
	 */
	protected void backoutOfBundle() throws ApplyInterruptionException
    {
		if (m_bundleChgBroker == null) return;

		// no bundle in progress
		if (this.m_bNeedNewBundle)
			return;

		// Streaming targets are not rolled back here. Their rows are replayed with reapplyRow in
		// applyRestOfBundle instead.
		if(m_tgtServer.isStreaming())
			return;

		// Held feedback messages belong to transactions that are being rolled back. They are
		// dropped so that no rolled-back transaction is ever reported as applied.
		m_msgsToBeSent	  = new ArrayList<RequestFeedbackMessage>();  // drop the held feedback messages

		boolean bRollbackSucceeded = false;

		try
		{
			this.m_bundleChgBroker.backoutUnitOfWork(false);
			bRollbackSucceeded = true;
			LOG.logInfo(omniMessages.rollbackSuccess());
		}
		catch (ApplyInterruptionException aie)
		{
			ApplyError applyError = aie.getApplyError();
			// A rollback that fails on a lost connection is not rethrown. The rollback then
			// happens through the reopen path in handleApplyError.
			if (!applyError.requiresReopen())			// we rollback when the connection is reopened!
			{
				throw aie;
			}
		}
		finally
		{
			// Any failed rollback with an open bundle also rolls back the apply meter, so the
			// meter's uncommitted work is not kept.
			if (m_bundleTransaction != null && !bRollbackSucceeded)
			{
				m_applyMeter.setRollbackTransaction();
			}
		}

		// Restore the meter as it was when the bundle began. A new copy is then taken so that a
		// second backout in the same bundle returns to this same state.
		if (m_applyMeterBeforeBundle != null)
 			m_applyMeter = m_applyMeterBeforeBundle;

		try {
			this.m_applyMeterBeforeBundle = (ApplyMeter) m_applyMeter.clone();
		} catch (CloneNotSupportedException e) {
			LOG.logInfo("Exception thrown when cloning the Apply Meter - should never happen");
		}

		m_nTransactionCount = m_nTransactionCountBeforeBundle;
		m_nRowCount = m_nRowCountBeforeBundle;
		m_nByteCount = m_nByteCountBeforeBundle;

		if (m_originals.size() > 0)
			m_curOriginalTran = m_originals.get(0);

		LOG.logInfo(omniMessages.bundleRollBackSuccess());

    }


	/*
	 * Reopens the lost connections of the access method manager.
	 * Stops when the error state is set to stop applying.
	 */
	protected boolean reOpenConnections(ErrorHandlerState errorState)
	{
		boolean breOpened = true;
		boolean bDisabledBeforeOpen = m_bApplierDisabledChannel;
		ApplyConnection[] applyConns = m_accessMethodManager.getLostConnections();

		// Each lost connection is closed before it is reopened. The loop stops once applying has
		// been stopped.
		for (int connIdx = 0; connIdx < applyConns.length && !errorState.isStopApply(); connIdx++)
		{
			applyConns[connIdx].close();

			if (!openConnection(applyConns[connIdx])) {
				errorState.setStopApply();
			}

			// A channel that was disabled during these opens also counts as a failed reopen.
			if (errorState.isStopApply() || (m_bApplierDisabledChannel && !bDisabledBeforeOpen)) {
				breOpened = false;
			}
		}

		return breOpened;
	}

    private void bundleApplyUpdate() throws ApplyInterruptionException
    {
    		boolean bupdateSucceeded = true;
		int numOfTransInBundle = m_originals.size();

		// Finds the first transaction that has the same commit_timestamp as the last
		// transaction in the bundle
		String scommitTimeStampOfLastTran = m_originals.get(numOfTransInBundle - 1)
				.getTransaction().getCommitTimestamp();

		boolean bfoundFirst = false;
		int nidxOriginals = 0;
		while (!bfoundFirst && nidxOriginals < numOfTransInBundle) {
			TbOriginalTransaction originalFromBundle = m_originals.get(nidxOriginals);
			String scommitTimeStampOfTran = originalFromBundle.getTransaction().getCommitTimestamp();
			if (scommitTimeStampOfTran.matches(scommitTimeStampOfLastTran)) {
				bfoundFirst = true;
			} else {
				nidxOriginals++;
			}
		}

		if (bfoundFirst) {
			int numFound = numOfTransInBundle - nidxOriginals;
			LOG.logInfo(" There are " + numFound + " ending transactions in the bundle with the same time stamp "
					+ scommitTimeStampOfLastTran);
		} else {
			LOG.logError(" No ending transactions for the bundle ");
		}

    	try
    	{
			// Now update the apply meter for the ending transactions with the same time stamp
			for (int i = nidxOriginals; i < numOfTransInBundle; i++)
			{
				TbOriginalTransaction origTrans = m_originals.get(i);

				if (m_applyMeter.isTransactionApplied(origTrans.getTransaction()) == false)
				{
					updateApplyMeter(origTrans);
					commitTransactionInApplyMeter(origTrans);
				}
			}
    	}
    	catch (ApplyInterruptionException aie)		// here because of commit failure
    	{
    		ApplyError applyError = aie.getApplyError();
    		applyError.setCompleteUOWError();

    		bupdateSucceeded = false;
    		throw aie;
    	}
    	finally
    	{
    		// If a meter update fails, the meter's work is rolled back and the error is marked as
    		// a complete-unit-of-work error. handleApplyError then reapplies with
    		// errorOnBundleCommit set.
    		if (m_bundleTransaction != null && !bupdateSucceeded)
    		{
    			m_applyMeter.setRollbackTransaction();
    		}
    	}
    }

    private void bundleApplyUpdateForTriggers() throws ApplyInterruptionException
    {
        boolean bupdateSucceeded = true;

    	try
    	{
    		// With trigger capture, every original transaction in the bundle is recorded, not just
    		// the trailing ones that share a timestamp.
    		for (TbOriginalTransaction origTrans : m_originals)
			{
				if (m_applyMeter.isTransactionApplied(origTrans.getTransaction()) == false)
				{
					updateApplyMeter(origTrans);
					commitTransactionInApplyMeter(origTrans);
				}
			}
    	}
    	catch (ApplyInterruptionException aie)		// here because of commit failure
    	{
    		ApplyError applyError = aie.getApplyError();
    		applyError.setCompleteUOWError();

    		bupdateSucceeded = false;
    		throw aie;
    	}
    	finally
    	{
    		if (m_bundleTransaction != null && !bupdateSucceeded)
    		{
    			m_applyMeter.setRollbackTransaction();
    		}
    	}
    }

	private boolean alreadyAppliedInThisBundle(Transaction trans) {

		int numOfTransInBundle = m_originals.size();

		boolean bfound = false;
		int nidxOriginals = 0;
		while (!bfound && nidxOriginals < numOfTransInBundle) {
			TbOriginalTransaction originalFromBundle = m_originals.get(nidxOriginals);
			Transaction originalTrans = originalFromBundle.getTransaction();
			// Matching here is by transaction id string, whereas applyBundlePriorToError compares
			// Transaction objects with equals.
			if (trans.getTranId().equals(originalTrans.getTranId())) {
				bfound = true;
			} else {
				nidxOriginals++;
			}
		}
		return bfound;

	}

   private void dumpOriginalTransactions() {

	   LOG.logInfo(" Dumping Transactions in the Bundle");
	   for (Object element : m_originals) {
			TbOriginalTransaction originalFromBundle = (TbOriginalTransaction) element;
		   LOG.logInfo(originalFromBundle.toString());
	   }

	 }

	private TbOriginalTransaction findOriginalTran(Transaction trans) {

		int numOfTransInBundle = m_originals.size();
		boolean bfound = false;
		int nidxOriginals = 0;
		TbOriginalTransaction originalFromBundle = null;

		while (!bfound && nidxOriginals < numOfTransInBundle) {
			originalFromBundle = m_originals.get(nidxOriginals);
			if (trans.getTranId().equals(originalFromBundle.getTransaction().getTranId())) {
				bfound = true;
			} else {
				nidxOriginals++;
			}
		}

		// If no id matches, this returns the last listed original. If m_originals is empty, it
		// returns null.
		return originalFromBundle;
	}

}
