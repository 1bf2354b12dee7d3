package norrabex.oe.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * CopyProgressMeter
 * 
 * <p>
 * The Copy version of {@link ProgressMeter ProgressMeter} class. The <code>CopyProgressMeter</code> is
 * much simpler than it's replication counterpart. It tracks the progress of a single copy transaction.
 * 
 * <p>
 * When the Retriever begins copy of a source server, an instance of a
 * <code>CopyProgressMeter</code> is created for the request. The single transaction is stored in the
 * <code>CopyProgressMeter</code>.
 * 
 *
 */
public final class CopyProgressMeter extends ProgressMeter implements Observer {
	/**
	 * Shared message catalogue used for the copy-complete log entries.
	 */
	private static final OmniMessages	omniMessages			= MessageLoader.getInstance().getOmniMessages();
    @SuppressWarnings("deprecation")
	public static final OmniLogger	LOG					= OmniLogger.getOmniLogger(CopyProgressMeter.class);

	/**
	 * Growth step used by addServer when the server array is full. For example, a full array of 8
	 * grows to 16.
	 */
	private static final int		ARRAY_EXTEND_SIZE		= 8; ///< The number of elements to extend the server size array by each time it is expanded

	// Time to wait for target servers with invalid transid to send their feedback msgs
	private static final long WAIT_TIME_FOR_FEEDBACK_MSG = 30000;

	/** 	Original transaction status */
	private TransactionStatus m_copyTranStatus = null; // Will be set to null or it will contain one element

		
	/** Shared Component Coupler */
	private ComponentCoupler m_coupler = null;

	// Class to call a TimerTask to delay the CopyCompleteMessage for target(s) with an Invalid TransId
	private class SendMsgTask extends TimerTask
	{
		/**
		 * Built when the task is scheduled, so the copy outcome it carries is fixed at that
		 * moment.
		 */
		final CopyCompleteMessage m_msgCopyComplete;
		
		SendMsgTask(CopyCompleteMessage msg)
		{
			m_msgCopyComplete = msg;
		}
				
		public void run()
		{
			// The coupler is dropped after this dispatch, so a later notifyCopyComplete returns
			// early and the message goes out only once.
			if (m_coupler != null)
			{
				m_coupler.dispatch(m_msgCopyComplete);
				m_coupler = null;
			}
		}
	}

	private Timer m_sendTimer = null;
	private SendMsgTask m_sendMsgTask = null;
	
	/**
	 * Default Constructor
	 * 
	 * @param dbmsServer Database Server with which this is associated
	 * @param request Associated request
	 * @param bObserve true if feedback messages should be observed, false otherwise.
	 */
	CopyProgressMeter(OmniServer dbmsServer, Request request, boolean bObserve) {
		super(dbmsServer, request);
		
		// Only observing meters receive TranFeedbackMessages. The registration is keyed by request
		// number and destroy removes it.
		if (bObserve)
		{
			//Register with the OmniMessageCenter for TranFeedbackMessages
			Integer iReqId = request.getRequestNumber();
	        OmniMessageCenter.getInstance(iReqId).addObserver(this);
		}
	}

	/*
	 * isValid
	 * 
	 * @return NorraBexComponentIF#isValid
	 */
	public boolean isValid() {
		// Check for invalid state and log information
		return verifyValidProgressMeter("CopyProgressMeter", false);
	}

	/*
	 * addTransaction
	 * 
	 * @throws IllegalStateException if this <code>isValid</code> returns false
	 * 
	 * @param tran {@inheritDoc}
	 * @param nSrcServerId {@inheritDoc}
	 * 
	 * @return Actually returns TransactionStatus
	 */
	public synchronized TransactionStatus addTransaction(Transaction tran, int nSrcServerId) {
		// Check for invalid state and log information
		verifyValidProgressMeter("CopyProgressMeter", true);

        // The new status always replaces the tracked one, so this meter never holds more than one
        // transaction.
        TransactionStatus newTs = 
        	new TransactionStatus(tran, nSrcServerId, m_sSessionID, m_nRestartID);

        //If one transaction was already waiting for targets resync
        //we copy its already applied states and replace it with this one
        if(m_copyTranStatus != null)
        {
        	// Targets already APPLIED on the replaced status are carried over, so their feedback
        	// is not needed again.
        	setAppliedTargets(newTs);
        }
                
        m_copyTranStatus = newTs;
        // Feedback is ignored while the status is not updateable. completeTransaction lifts this
        // once its targets are registered.
        m_copyTranStatus.setUpdateable(false);
		return m_copyTranStatus;
	}

	/*
	 * completeTransaction
	 * 
	 * @throws IllegalStateException if this <code>isValid</code> returns false
	 * 
	 * @param tsComplete transaction status whose targets are registered and which becomes updateable
	 */
	public synchronized void completeTransaction(TransactionStatus tsComplete) {
		// Check for invalid state and log information
		verifyValidProgressMeter("CopyProgressMeter", true);
		
		
        // Each target must be known to the meter before feedback arrives. Feedback from an
        // unregistered target is only logged and ignored.
        int [] nTargetIds = tsComplete.getTargetIds();
        int nLoopCount = tsComplete.getTargetCount();
        for (int i = 0; i < nLoopCount; ++i)
        {
            verifyOrAddServer(nTargetIds[i]);
        }
        // Done last, so feedback cannot be applied before every target is registered.
        tsComplete.setUpdateable(true);
	}

	/*
	 * getAppliedTranList
	 * 
	 * @throws IllegalStateException if this <code>isValid</code> returns false
	 * 
	 * @return {@inheritDoc}
	 */
	public synchronized List<Transaction> getAppliedTranList() {
		verifyValidProgressMeter("CopyProgressMeter", true);
		
		// Holds at most one transaction, and only once every target has applied it. Otherwise the
		// list is empty.
		List<Transaction> tranList = new ArrayList<Transaction>(1);
		if (m_copyTranStatus != null && m_copyTranStatus.isAllApplied())
		{
			Transaction tran = m_copyTranStatus.getTransaction();
			tranList.add(tran);			
		}
        return Collections.unmodifiableList(tranList);
	}

	
	/*
	 * getApplyErrorTranList
	 * @return an empty list of type transactions
	 */
	public synchronized List<Transaction> getApplyErrorTranList() {
		return new ArrayList<Transaction>();
	}
	
	/**
	 * cleanupAppliedTransactions
	 * Nothing to clean up for a copy transaction.
	 * @param listTrans - list of transactions to be dealt with -- not used
	 */
	public synchronized void cleanupAppliedTransactions(List<Transaction> listTrans)
	{
		
	}
		

	/*
	 * isDrained
	 * 
	 * @throws IllegalStateException if this <code>isValid</code> returns false
	 * 
	 * @return OERestartTracker#isDrained
	 */
	public synchronized boolean isDrained() {
		// Check for invalid state and log information
		verifyValidProgressMeter("CopyProgressMeter", true);

		// Stays false until completeTransaction has made the status updateable and every target
		// state is known.
		boolean bCopyComplete = false;
		// Allow this method to use the Updateable control on the TSs since it is
		// not called for non-copy progress meters
		if (m_copyTranStatus != null && m_copyTranStatus.isUpdateable())
		{
			bCopyComplete = m_copyTranStatus.isAllStateKnown();
		}
		return bCopyComplete;
	}

	/** {@inheritDoc} */
	public synchronized void resetTargetState(int nServerId) {
		// The reset target may never send feedback. Marking it unsendable can be the step that
		// makes every state known.
		updateTargetUnsendable(nServerId);
		
		// Check if copy complete
		if (m_copyTranStatus != null && m_copyTranStatus.isAllStateKnown())
		{
			notifyCopyComplete();
		}
	}

	/*
	 * addCoupler
	 * 
	 * @param coupler
	 */
	public synchronized void addCoupler(ComponentCoupler coupler) {
		m_coupler = coupler;
	}

	/*
	 * update
	 * 
	 * @param src
	 *            Observable object
	 * @param objMessage
	 *            information about object
	 * @see Observer#update(Observable, Object)
	 */
	public void update(Observable src, Object objMessage) {
		// The message center may deliver other message types, and those are ignored.
		if (!(objMessage instanceof TranFeedbackMessage))
			return;

		TranFeedbackMessage tranMsg = (TranFeedbackMessage) objMessage;
		handleFeedbackMsg(tranMsg);
	}

	/*
	 * toString
	 */
	public synchronized String toString() {
		StringBuilder buffer = new StringBuilder(1024);

		buffer.append("[CopyProgressMeter Start] Server: ").append(m_sServerLabel);
		buffer.append(super.toString());
		if (m_copyTranStatus != null) {
			buffer.append(m_copyTranStatus.toString());
		}
		buffer.append("\n[CopyProgressMeter End]");

		return buffer.toString();
	}

	/** {@inheritDoc} */
	public void destroy()
	{
		OmniMessageCenter msgCenter = OmniMessageCenter.getInstance(Integer.valueOf(m_nRequestId));
		if(msgCenter != null)
		{
			msgCenter.deleteObserver(this);
		}
		
		synchronized(this)
		{
			super.destroy();
			m_copyTranStatus = null;
			m_coupler = null;
		}
	}
	
	// Handle feedback messages from Target servers
	private void handleFeedbackMsg(TranFeedbackMessage tranMsg) {
		// Check if the feedback message is for this server
		if (!acceptFeedbackMessage(tranMsg)) {
			return;
		}

		int nSourceId = tranMsg.getSourceId();
		tranMsg.getRequestId();
		int nTargetId = tranMsg.getTargetId();
		Transaction tran = tranMsg.getTransaction();

		if ( OmniLogger.isSqlDebugLogging() )
			LOG.logDebug("Got feedback for copy transaction: " + tran.toString() + "; ServerId: " + nSourceId
					+ "; TargetId: " + nTargetId + " Request:  " + m_sRequestLabel + "; Applied: " + tranMsg.isAppliedSuccessfully());

		// The acceptance check and debug logging run outside the lock. The tracked status is read
		// only while holding it.
		synchronized (this) {
			// Feedback that arrives before completeTransaction, or after destroy, is dropped.
			if (m_copyTranStatus == null || !m_copyTranStatus.isUpdateable())
			{
				return;
			}

			// Check for an invalid state since migration or some other process
			// could have rendered the progress meter invalid
			if (!verifyValidProgressMeter("CopyProgressMeter", false))
			{
				LOG.logWarning("Ignoring copy feedback message for target server id " + nTargetId + " request " + m_sRequestLabel + " due to an invalid progress meter");
				return;
			}
			

			updateTargetStatus(tranMsg);

			if (m_copyTranStatus.isAllStateKnown()) {
				notifyCopyComplete();
			}
		}
	}

	/**
	 * updateTargetStatus
	 * 
	 * @param tranMsg
	 *            message with status update from target
	 */
	private void updateTargetStatus(TranFeedbackMessage tranMsg) {
		int nTargetId = tranMsg.getTargetId();
		Transaction tran = tranMsg.getTransaction();

		try {
			// Feedback for a different transaction makes the meter invalid and throws. A target
			// that is not registered only logs a warning.
			if (!m_copyTranStatus.getTransaction().equals(tran))
				throw new TransactionNotFoundException(tran.getTranId(), m_sServerLabel);

			int svrIdx = getServerIndex(nTargetId);
			if (svrIdx == -1)
				throw new ServerNotFoundException(nTargetId, null);

			if (tranMsg.isAppliedSuccessfully()) {
				m_copyTranStatus.setApplied(nTargetId);
				LOG.logInfo("Copy completed successfully at target " + nTargetId + " request " + m_sRequestLabel);
			} else {
				m_copyTranStatus.setApplyError(nTargetId);
				LOG.logError("Copy failed at target " + nTargetId + " request " + m_sRequestLabel);
			}
		} catch (ServerNotFoundException e) {
			String sState = tranMsg.isAppliedSuccessfully() ? "APPLIED" : "APPLY ERROR";
			String sMsg = "Unable to set state " + sState + " for transaction: " + tran + " for source server: "
					+ m_sServerLabel + " and target server Id: " + nTargetId + " Request:  " + m_sRequestLabel
					+ " Reason: target server id not found.";
			LOG.logWarning(sMsg);
			
			LOG.logInfo("Ignoring results for this server and continuing");
		} catch (TransactionNotFoundException e) {
			// Feedback for a transaction other than the tracked one
			// renders the progress meter invalid
			m_bValid = false;

			String sState = tranMsg.isAppliedSuccessfully() ? "APPLIED" : "APPLY ERROR";
			String sMsg = "Unable to set " + sState + " for transaction: " + tran + " for source server: "
					+ m_sServerLabel + " and target server Id: " + nTargetId + " Request:  " + m_sRequestLabel
					+ " Reason: " + e.toString();
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ProgressMeterRuntimeException(sMsg);
		}
	}

	/**
	 * Copies the APPLIED state of the targets of the current copy transaction
	 * status to the new transaction status.
	 * 
	 * @param newTs TransactionStatus - the new transaction status set as applied on the server
	 *                                 if the server is listed as "APPLIED" to the old one.
	 */
	private void setAppliedTargets(TransactionStatus newTs) {
		newTs.getTransaction();
		// Only servers registered with this meter are checked. For example, if 2 of 3 registered
		// targets had applied, the new status starts with those 2 as APPLIED.
		for (int svrIdx = 0; svrIdx < m_nNumServers; svrIdx++) {
			try {
				if(m_copyTranStatus.isApplied(m_nServerArr[svrIdx]))
				{
					newTs.addTarget(m_nServerArr[svrIdx]);
					newTs.setApplied(m_nServerArr[svrIdx]);
				}
			} catch (ServerNotFoundException e) {
				m_bValid = false;
				String sMsg = "Unable to set APPLIED state for an already applied  copy transaction for source server: "
						+ m_sServerLabel + " and target server Id: " + m_nServerArr[svrIdx]
						+ " Request:  " + m_sRequestLabel + " Reason: " + e.toString();
				LOG.logError(sMsg);
				LOG.logError(toString());
				throw new ProgressMeterRuntimeException(sMsg);
			}
		}
	}

	/**
	 * Check if some target has become unsendable and will not send
	 * any feedback and mark it as so.
	 * 
	 * @param nServerId the Id of the server that was reset or removed 
	 */
	private void updateTargetUnsendable(int nServerId) 
	{
		if(m_copyTranStatus == null)
			return;
		
		int[] nTgtIds = m_copyTranStatus.getTargetIds();
		TransactionStatus ts = m_copyTranStatus;
		{
						
			for (int nTgtId : nTgtIds) 
			{
				if (nTgtId != nServerId) {
					continue;
				}

				// The status may be frozen (not updateable). It is opened just long enough to mark
				// the target unsendable, and the finally block restores it.
				boolean bTsUpdateable = true;
				try
				{
					if(ts.isStateKnown(nServerId) == false)
					{
						bTsUpdateable = ts.isUpdateable();
						if(bTsUpdateable == false)
						{						
							ts.setUpdateable(true);
						}
						ts.setUnsendable(nServerId);
					}
				} 
				catch (ServerNotFoundException e) 
				{
					m_bValid = false;
					String sMsg = "Unable to check or set UNSENDABLE state for "+
								  " transaction: " + ts.getTransaction() + 
								  " for source server: "+
								  m_sServerLabel + " and target server Id: " +
								  nServerId + " Request:  " + m_sRequestLabel + 
								  " Reason: " + e.toString();
					LOG.logError(sMsg);
					LOG.logError(toString());
					throw new ProgressMeterRuntimeException(sMsg);
				}
				finally
				{
					if(bTsUpdateable == false)
					{
						ts.setUpdateable(false);
					}
				}
				// Only the first matching target entry is handled.
				break;
			}			
		}		
	}

	// Notify component coupler that copy is complete
	private void notifyCopyComplete() {
		// A null coupler means the message was already dispatched or no coupler was added, so
		// nothing is sent.
		if (m_coupler == null) {
			return;
		}
		
		LOG.logDebug(omniMessages.retTsCopyCmpltMsg(new Object[] { String.valueOf(m_copyTranStatus) }));	
		boolean bUnsendableTgt = m_copyTranStatus != null && m_copyTranStatus.hasUnsendableTarget();			
		CopyCompleteMessage msg = new CopyCompleteMessage(m_nRequestId,
				(m_copyTranStatus != null && m_copyTranStatus.isAllApplied()));

		// With an unsendable target, dispatch waits WAIT_TIME_FOR_FEEDBACK_MSG so late feedback
		// can still arrive. Each new call replaces a pending task with a fresh message.
		if (bUnsendableTgt) {
			boolean bMsgNotSent = true;
			if (m_sendMsgTask != null) {
				bMsgNotSent = m_sendMsgTask.cancel();
			}
			// cancel returns false once the task has already run, so in that case no second
			// message is scheduled.
			if (bMsgNotSent) {
				final Object [] args = { Long.valueOf( WAIT_TIME_FOR_FEEDBACK_MSG / 1000 )};
				if (m_sendMsgTask != null) {
				    LOG.logInfo(omniMessages.retCancelledCopyCompleteMessage(args));
				} else {
				    LOG.logInfo(omniMessages.retSchedCopyCompleteMessage(args));
				}
				m_sendMsgTask = new SendMsgTask(msg);
				if (m_sendTimer == null) {
					// A daemon timer, so a pending send does not keep the JVM running.
					m_sendTimer = new Timer(true);
				}
				m_sendTimer.schedule(m_sendMsgTask, WAIT_TIME_FOR_FEEDBACK_MSG);
			} else {
				LOG.logInfo(omniMessages.retAlreadySentCopyCompleteMessage());
			}
		} else {
			m_coupler.dispatch(msg);
			// Dropping the coupler after dispatch makes any later completion notice a no-op.
			m_coupler = null;
		}
	}

	/** {@inheritDoc} */
	protected int addServer(int nServerId) {
		// Grows by ARRAY_EXTEND_SIZE only when full. Existing indexes stay valid because the old
		// entries are copied to the same positions.
		if (m_nNumServers == m_nServerArr.length)
		{
			// Target arrays are full, create a new expanded one and copy over the old ones...
			int [] nSaved = m_nServerArr;
			m_nServerArr = new int[nSaved.length + ARRAY_EXTEND_SIZE];

			// Copy old entries
			System.arraycopy(nSaved, 0, m_nServerArr, 0, nSaved.length);
		}

		// Add the new one
		int idx = m_nNumServers;
		m_nServerArr[idx] = nServerId;

		++m_nNumServers;

		return idx;
	}

	/** {@inheritDoc} */
	protected boolean verifyValidProgressMeter(String sTypeMeter, boolean bThrowException) {
		boolean bValid = super.verifyValidProgressMeter(sTypeMeter, bThrowException);

		// Make sure that everybody knows if the meter is invalid
		if (!bValid) {
			// An invalid meter still sends a completion message, so a waiting coupler is not left
			// without an outcome.
			notifyCopyComplete();
		}

		return bValid;
	}
}
