package norrabex.oe.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * This is a class to track the progress of replication of transactions
 * from a source server to a set of target servers. It tracks which target
 * servers have successfully applied these transactions.
 */
final public class ChangeProgressMeter extends ProgressMeter implements Observer {

    /**
     * a logger for this class
     */
    public static final OmniLogger LOG = OmniLogger
            .getOmniLogger(ChangeProgressMeter.class);

    /**
     * an initial number of replication transactions to hold; more entries
     * may be added if this number is reached
     */
    private static final int INITIAL_TRANS_LIST_CAPACITY = 150;

    /**
     * a number by which to expand changable arrays
     */
    private static final int ARRAY_EXTEND_SIZE = 8;

    /**
     * a number of transactions to allow in the pending cache before issuing a
     * warning
     */
    private static final int CACHE_SIZE_WARNING = 10000;


    /**
     * the statuses of the transactions submitted to replication, keyed by
     * transaction id and dbid.
     */
    private HashMap<String, TransactionStatus> m_mapTransStatus;

    /**
     * a list of transaction feedback messages received from targets
     */
    private ArrayList<TranFeedbackMessage> m_listFeedbackMsgs;

    /** a per server set of data */
    private ArrayList<ChangeProgessMeterPerServer> m_perServer = new ArrayList<ChangeProgessMeterPerServer>();


    /**
     * This is a package level constructor for this class it is not meant to be
     * used publicly.
     *
     * @param dbmsServer
     *            the source server for replication
     * @param request
     *            a request to which execution is to be monitored
     * @param bObserve
     *            whether this ChangeProgressMeter will be observing message
     *            feedback or not. Only when this is true does this
     *            ChangeProgressMeter add itself as an observer to the
     *            OmniMessageCenter for the request number specified in this
     *            method's request parameter.
     */
    ChangeProgressMeter(OmniServer dbmsServer, Request request, boolean bObserve) {

        super(dbmsServer, request);

        m_mapTransStatus = new HashMap<String, TransactionStatus>(
                INITIAL_TRANS_LIST_CAPACITY);
        // The feedback queue starts at 150 * 8 = 1200 entries, allowing several messages per
        // cached transaction.
        m_listFeedbackMsgs = new ArrayList<TranFeedbackMessage>(
                INITIAL_TRANS_LIST_CAPACITY * 8);


        // Without bObserve, no feedback is queued, so transactions stay unresolved unless another
        // caller supplies state.
        if (bObserve) {
            Integer iReqId = request.getRequestNumber();
            OmniMessageCenter.getInstance(iReqId).addObserver(this);
        }
    }

    /**
     * Verifies that this progress meter is valid
     *
     * @return a boolean indicating whether or not this ProgressMeter is valid
     * @see norrabex.oe.support.ProgressMeter#isValid()
     */
    @Override
    public boolean isValid() {
        // Passing false asks for the result instead of enforcing validity.
        return verifyValidProgressMeter("ChangeProgressMeter", false);
    }

    /**
     * Restarts the progress meter with a new session and restart id. Any
     * pending feedback is processed first, then every transaction that has
     * not been applied to all of its targets is dropped from the cache.
     *
     * @param sSessionID
     *            the Session ID associated to resyncId.
     * @param nRestartID
     *            the resynchId associated with the begin resync request.
     * @see norrabex.oe.support.ProgressMeter#restart
     */
    @Override
    public synchronized void restart(String sSessionID, long nRestartID) {

		// Process any feedback received recently.
		//
        updateTransListWithFeedback();

		// Feedback is drained before super.restart so it is checked against the session and
		// restart id in force when it arrived. Afterwards, those messages would be skipped as not
		// matching.
		super.restart(sSessionID, nRestartID);

        if (m_mapTransStatus.isEmpty())
            return;

		// Remove any transaction that has not been fully applied. Copy them over
		// to a new list to avoid problems with concurrent modification.
		//
        ArrayList<TransactionStatus> listToDelete = new ArrayList<TransactionStatus>();
        // Candidates are collected first because removing from the map while iterating its values
        // view throws ConcurrentModificationException.
        for (TransactionStatus ts : m_mapTransStatus.values()) {
            // Only fully applied transactions survive a restart.
            if (!ts.isAllApplied())
                listToDelete.add(ts);
        }

        for (TransactionStatus ts : listToDelete) {
            m_mapTransStatus.remove(getTransKey(ts.getTransaction()));

            removeTranFromLists(ts);
        }
    }

    /**
     * Add a new transaction to the list of pending transactions. A new
     * TransactionStatus will be created for the added transaction.
     *
     * @param tran
     *            the Transaction to add for tracking
     * @param nSrcServerId
     * 			the source server id for this transaction.
     * @return the TransactionStatus that is created for this transaction
     * @see norrabex.oe.support.ProgressMeter#add
     */
    @Override
    public synchronized TransactionStatus addTransaction(Transaction tran, int nSrcServerId) {

        verifyValidProgressMeter("ChangeProgressMeter", true);

        // The count checked is before this insert and warns only above 10000 on exact multiples,
        // e.g. at 20000 and 30000 but not at 10000.
        checkCacheSize();

        TransactionStatus newTs = new TransactionStatus(tran, nSrcServerId, m_sSessionID,
                m_nRestartID);

        // Targets whose hwm or applied list already shows this transaction are marked APPLIED
        // first. Then addTransStatusToList carries over the APPLIED targets of any earlier status
        // with the same key.
        setAppliedTargets(newTs);
        addTransStatusToList(newTs);

        // Until completeTransaction, this status is skipped by the applied and error lists and by
        // cleanup. Feedback for it is dropped by setApplied and setApplyError without error.
        newTs.setUpdateable(false);

        return newTs;
    }

    /**
     * This method is called after a transaction has been added to the
     * progress meter, so the transaction can be marked updateable.
     *
     * @param tsComplete the TransactionStatus that has been added
     */
    @Override
    public synchronized void completeTransaction(TransactionStatus tsComplete) {

        verifyValidProgressMeter("ChangeProgressMeter", true);

        // Only the first getTargetCount entries of the id array are used.
        int[] nTargetIds = tsComplete.getTargetIds();
        int nLoopCount = tsComplete.getTargetCount();

		// Each target needs a server index before its feedback arrives. setApplied and
		// setApplyError throw ServerNotFoundException when getServerIndex returns -1.
		for ( int i = 0 ; i < nLoopCount ; i++ )
            verifyOrAddServer(nTargetIds[i]);

        tsComplete.setUpdateable(true);
    }

    /**
     * Returns the list of all transactions in the cache that have been applied
     * to all targets.
     *
     * @return List that contains all transactions that have been applied to all
     *         targets
     * @see norrabex.oe.support.ProgressMeter#getAppliedTranList
     */
    @Override
    public synchronized List<Transaction> getAppliedTranList() {

		if (LOG.isDebugEnabled())
            LOG.logDebug("Getting list of applied transactions.");

        ArrayList<Transaction> tranList = new ArrayList<Transaction>(m_mapTransStatus
                .size());

        // Do not call verify here. An un-initialized progress meter can be
        // empty, by definition.
        //
        if (!isInitialized() || m_mapTransStatus.isEmpty())
            return tranList;

        verifyValidProgressMeter("ChangeProgressMeter", true);

        // Process any feedback received recently.
        //
        updateTransListWithFeedback();

        Transaction tran;
        for (TransactionStatus ts : m_mapTransStatus.values()) {

            if (!ts.isUpdateable())
                continue;

            // Only transactions of the current session and restart id are returned. Entries left
            // from an earlier one stay in the cache.
            if (ts.isAllApplied()
                    && m_sSessionID.equals(ts.getSessionID())
                    && (m_nRestartID == ts.getRestartID())) {
                tran = ts.getTransaction();
                tranList.add(tran);
			}
        }

		if ( LOG.isDebugEnabled() )
			LOG.logDebug("Found " + tranList.size() + " transactions to delete.");

        // Callers get a read-only view of the collected list.
        return Collections.unmodifiableList(tranList);
    }


    /**
     * Returns the list of all transactions in the cache that have not been
     * applied to at least one of its targets.
     *
     * @return List that contains all transactions that have an apply error
     *         for at least one target
     * @see norrabex.oe.support.ProgressMeter#getApplyErrorTranList
     */
    @Override
    public synchronized List<Transaction> getApplyErrorTranList() {

		if (LOG.isDebugEnabled())
            LOG.logDebug("Getting list of apply error transactions.");

		ArrayList<Transaction> tranList = new ArrayList<Transaction>(m_mapTransStatus
                .size());

        // Do not call verify here. An un-initialized progress meter can be
        // empty, by definition.
        //
        if (!isInitialized() || m_mapTransStatus.isEmpty()) {
            LOG
                    .logDebug("Progress meter not initialized or is empty."
                            + m_mapTransStatus.isEmpty());
            return tranList;
        }

        verifyValidProgressMeter("ChangeProgressMeter", true);

        // Process any feedback received recently.
        //
        updateTransListWithFeedback();


        Collection<TransactionStatus> coll = m_mapTransStatus.values();
        for (TransactionStatus ts : coll) {

            if (!ts.isUpdateable())
                continue;

            // Identify those that have an apply error and are from the
            // appropriate session.
            if (ts.isAnyApplyError()
                    && m_sSessionID.equals(ts.getSessionID())
                    && (m_nRestartID == ts.getRestartID())) {
                Transaction tran = ts.getTransaction();
                tranList.add(tran);
            }
        }

		if ( LOG.isDebugEnabled() )
			LOG.logDebug("Found " + tranList.size() + " error transactions to save.");

        return Collections.unmodifiableList(tranList);
    }

    /**
     * Removes the transactions contained in the list from the cache of pending
     * transactions. The list should contain all transactions that have been
     * applied to the all targets, as returned by getAppliedTranList.
     * <p>
     * Also clean up any other updateable transaction in the cache whose state
     * is known for all targets but that is not applied to all of them.
     *
     * @param listTrans
     *            a list containing the transactions to be deleted from the
     *            cache
     * @see norrabex.oe.support.ProgressMeter#cleanupAppliedTransactions
     */
    @Override
    public synchronized void cleanupAppliedTransactions(List<Transaction> listTrans) {

        verifyValidProgressMeter("ChangeProgressMeter", true);

        if (m_mapTransStatus.isEmpty())
            return;

        for (Transaction tran : listTrans) {
            m_mapTransStatus.remove(getTransKey(tran));

            removeTranFromLists(tran);
        }

        // Handle any other pending transaction (not in trans list) with all its
        // state known but not applied everywhere.
        //
        ArrayList<TransactionStatus> listToDelete = new ArrayList<TransactionStatus>();
        for (TransactionStatus ts : m_mapTransStatus.values()) {

            // Transactions with every target's state known but not applied everywhere are dropped
            // here. Their errors must be collected through getApplyErrorTranList before this call,
            // since they no longer appear afterwards.
            if (ts.isAllStateKnown() && !ts.isAllApplied() && ts.isUpdateable()) {
                listToDelete.add(ts);
			}
        }

        // Avoid problems with concurrent modification.
        for (TransactionStatus ts : listToDelete) {
            m_mapTransStatus.remove(getTransKey(ts.getTransaction()));

            removeTranFromLists(ts);
        }
    }

    /**
     * Sets the state of every pending transaction sent to the given target
     * server to UNSENDABLE, unless its state for that target is already known.
     *
     * @param nServerId
     *            the remote server id whose state is to be reset.
     * @see norrabex.oe.support.ProgressMeter#resetTargetState
     */
    @Override
    public synchronized void resetTargetState(int nServerId) {

		// Process any feedback received recently.
		//
        updateTransListWithFeedback();

        for (TransactionStatus ts : m_mapTransStatus.values()) {
            int[] nTgtIds = ts.getTargetIds();

			// A status with no target array is skipped.
			for ( int i = 0; nTgtIds != null && i < nTgtIds.length; i++) {

                if (nTgtIds[i] == nServerId) {

					// Starting from true makes the finally block a no-op unless the flag was
					// actually changed below.
					boolean bTsUpdateable = true;

                    try {

                        // Only set to UNSENDABLE if the state is not already known.
                        //
                        if ( !ts.isStateKnown(nServerId) ) {

                            // Set updateable in order to update the state of this trans.
                            // It would be false for transactions that have not
                            // been completed yet.
                            //
                            bTsUpdateable = ts.isUpdateable();

                            // setUnsendable needs an updateable status, so a not-yet-completed one
                            // is opened just for this call and closed again in finally.
                            if (!bTsUpdateable)
                                ts.setUpdateable(true);

                            ts.setUnsendable(nServerId);
                        }

                    } catch (ServerNotFoundException e) {
                        // A failure marks the whole meter invalid, and the finally block still
                        // restores the updateable flag.
                        m_bValid = false;

                        // Surface the internal exception with useful info.
                        String sMsg = "Unable to check or set UNSENDABLE state for "
                                + " transaction: " + ts.getTransaction()
                                + " for source server: " + m_sServerLabel
                                + " and target server Id: " + nServerId
                                + " Request:  " + m_sRequestLabel
                                + " Reason: " + e.toString();

                        LOG.logError(sMsg);
                        LOG.logError(toString());

                        throw new ProgressMeterRuntimeException(sMsg);

                    } finally {

                        // Restore the previous updateable state.
                        if (!bTsUpdateable)
                            ts.setUpdateable(false);
                    }

                    // Valid server ids are distinct. Thus no need to continue.
                    break;
                }
            }
        }
    }

    /**
     * This method does nothing for this progress meter.
     *
     * @param transCoupler
     *            the coupler, which is ignored
     * @see norrabex.oe.support.ProgressMeter#addCoupler
     */
    @Override
    synchronized public void addCoupler(ComponentCoupler transCoupler) {
    }

    /**
     * Return an indication as to whether all the pending transactions are
     * resolved, i.e. no pending transaction has any active target left.
     *
     * @return true if no pending transaction has active targets; false
     *         otherwise
     */
    @Override
    synchronized public boolean isDrained() {

        verifyValidProgressMeter("ChangeProgressMeter", true);

		// An empty cache counts as drained.
		boolean bDrained = true;

        for ( TransactionStatus ts : m_mapTransStatus.values() ) {

            // Any transaction with active targets is not drained yet.
            if (ts.getActiveTargetsCount() > 0) {
                bDrained = false;
                break;
            }
        }

        return bDrained;
    }

    /**
     * This is called whenever the observer is notified.
     *
     * @param src
     *            the object that notified this observer.
     * @param objMessage
     *            the object received from src.
     */
    @Override
    public void update(Observable src, Object objMessage) {

        // This runs on the message center's thread without the meter lock. Transaction feedback is
        // only queued under the list's own lock and processed later by a synchronized method.
        if (objMessage instanceof TranFeedbackMessage) {

			if (LOG.isDebugEnabled())
                LOG.logDebug("Got transaction feedback message: " + objMessage);

            if (acceptFeedbackMessage((RequestFeedbackMessage) objMessage)) {
                synchronized (m_listFeedbackMsgs) {
                    m_listFeedbackMsgs.add((TranFeedbackMessage) objMessage);
                }
            }

        } else if (objMessage instanceof TranHwmFeedbackMessage) {

            TranHwmFeedbackMessage hwmMsg = (TranHwmFeedbackMessage) objMessage;
            if (acceptFeedbackMessage(hwmMsg))
                handleHwmFeedbackMsg(hwmMsg);
        }
    }

    /**
     * Return a string containing diagnostic output for this
     * ChangeProgresMeter's list of transactions.
     *
     * @return a string containing diagnostic output for this
     *         ChangeProgressMeter
     */
    @Override
    public synchronized String toString() {
        StringBuilder buffer = new StringBuilder(1024);
        buffer.append("[ChangeProgressMeter Start] Server: ").append(m_sServerLabel);

        buffer.append(super.toString());

        buffer.append(" Targets: (").append(m_nNumServers).append(")\n");

        buffer.append("Processed State:\n");


		// m_nNumServers also bounds m_perServer, since addServer grows both together.
		for (int i = 0; i < m_nNumServers; i++) {
            ChangeProgessMeterPerServer perServer = m_perServer.get(i);

            buffer.append("[");
            buffer.append("Id=").append(m_nServerArr[i]).append(", ");

            buffer.append("hwmTransaction=").append(
                    perServer.m_hwm);

            if (perServer.m_listAppliedTransactions == null) {
                buffer.append(", Applied Transactions:  null");
            } else {
                buffer.append("# Applied Transactions=").append(
                        perServer.m_listAppliedTransactions.size());
                for (Transaction tran : perServer.m_listAppliedTransactions)
                    buffer.append("\n  ").append(tran.toString());
            }

            if (perServer.m_listNotAppliedTransactions != null) {
                buffer.append("\n# Not Applied Transactions=").append(
                        perServer.m_listNotAppliedTransactions.size());
                for (Transaction tran : perServer.m_listNotAppliedTransactions)
                    buffer.append("\n  ").append(tran.toString());
            }

            buffer.append(" ]\n");
        }

        buffer.append("Transactions: (").append(m_mapTransStatus.size()).append(")\n");
		buffer.append(m_mapTransStatus.values().toString()).append("\n");
		buffer.append("[ChangeProgressMeter End]");

        return buffer.toString();
    }

    /**
     * cleans up the progress meter for this Request. Once this operation is
     * called, this progress meter will no longer be usable.
     */
    @Override
    public void destroy() {

        // Delete this object as an observer of the message center.
        OmniMessageCenter msgCenter = OmniMessageCenter.getInstance(Integer.valueOf(m_nRequestId));

        // The observer is removed before the data is cleared, outside the meter lock.
        if (msgCenter != null) {
            msgCenter.deleteObserver(this);
        }

        synchronized (this) {

            super.destroy();

            m_mapTransStatus.clear();

            for (ChangeProgessMeterPerServer perServer : m_perServer) {
                perServer.destroy();
            }
            // After destroy, m_perServer is null, so methods that read per-server data must not be
            // called.
            m_perServer = null;

            if (m_listFeedbackMsgs != null)
                m_listFeedbackMsgs.clear();
        }
    }

    // --------------------
    // -- helper methods --
    // --------------------

    /**
     * Add a new server to the relevant data arrays
     *
     * @param nServerId
     *            the ServerId to be added.
     * @return the index at which the information for the added server can be
     *         found.
     */
    @Override
    protected int addServer(int nServerId) {

        // Grow the server id array if it is full.
        if (m_nNumServers == m_nServerArr.length) {

			int[] nSaved = m_nServerArr;

            m_nServerArr = new int[ nSaved.length + ARRAY_EXTEND_SIZE ];

            // Copy the array over
            System.arraycopy(nSaved, 0, m_nServerArr, 0, nSaved.length);
        }

        int idx = m_nNumServers;
        m_nServerArr[ idx ] = nServerId;

        // Add the per server data for the new target.
        ChangeProgessMeterPerServer perServer = new ChangeProgessMeterPerServer();
        m_perServer.add(perServer);

        // The count is raised last so idx is the slot just filled.
        m_nNumServers++;

        return idx;
    }

    /**
     * Returns a string that will uniquely identify a transaction from the
     * cache.
     *
     * @param tran
     *            the Transaction for which to return the key.
     * @return a String that will uniquely identify a transaction.
     */
    private String getTransKey(Transaction tran) {
        // The key combines transaction id and dbid, e.g. id 42 and dbid 7 give "42:7".
        return tran.getTranId() + ":" + tran.getDbid();
    }

    /**
     * Adds the given TransactionStatus into the list. If there exists a
     * TransactionStatus object for the same transaction, then all of its
     * targets that have the state APPLIED will be added as targets to the new
     * TransactionStatus object.
     *
     * @param newTs
     *            the TransactionStatus to be added
     */
    private void addTransStatusToList(TransactionStatus newTs) {
        Transaction tran = newTs.getTransaction();

        // If an equivalent transaction exists then get all applied states from it.
        TransactionStatus oldTs = m_mapTransStatus.put(getTransKey(tran), newTs);
        if (oldTs != null && oldTs.getAppliedCount() > 0) {

            int[] nTargetIds = oldTs.getTargetIds();
            int nLoopCount = oldTs.getTargetCount();

			for (int i = 0; i < nLoopCount; i++) {

				try {
                    // if old one has the target as applied then set this also
                    // as applied
                    if (oldTs.isApplied(nTargetIds[i])) {
                        newTs.addTarget(nTargetIds[i]);
                        newTs.setApplied(nTargetIds[i]);
                    }

                } catch (ServerNotFoundException e) {
                    m_bValid = false;
                    // Surface the internal exception with useful info.
                    String sMsg = "Unable to set APPLIED state for an already "
                            + "applied  transaction: " + newTs.getTransaction()
                            + " for source server: " + m_sServerLabel
                            + " and target server Id: " + nTargetIds[i]
                            + " Request:  " + m_sRequestLabel
                            + " Reason: " + e.toString();

                    LOG.logError(sMsg);
                    LOG.logError(toString());

                    throw new ProgressMeterRuntimeException(sMsg);
                }
            }
        }
    }


    /**
     * Set applied for targets whose hwm transaction lies beyond the
     * transaction, or whose list of applied transactions contains it.
     *
     * @param newTs
     *            the TransactionStatus to be added
     */
    private void setAppliedTargets(TransactionStatus newTs) {

        Transaction tran = newTs.getTransaction();

        for (int svrIdx = 0; svrIdx < m_nNumServers; svrIdx++) {

            boolean bDone = false;
            ChangeProgessMeterPerServer perServer = m_perServer.get(svrIdx);

            try {
                // Only check the hwm when it is non null.
                if (perServer.m_hwm != null) {
                    int idxNotAppliedList = -1;
                    // Commit timestamps are compared as strings, so this ordering holds only when
                    // the timestamp text sorts in time order.
                    int hwmCompare = perServer.m_hwm.getCommitTimestamp()
                            .compareTo(tran.getCommitTimestamp());

                    if (hwmCompare >= 0)
                        idxNotAppliedList = findTransInSortedList(
                                perServer.m_listNotAppliedTransactions, tran);

					// A target whose hwm is later than tran counts as applied unless its
					// not-applied list holds tran. The decision is final either way, so the
					// applied list is not consulted.
					if (hwmCompare > 0) {

						// This tran comes before hwm, so presumably applied.
                        // Unless the list of non-applied transactions has it.
                        if (( perServer.m_listNotAppliedTransactions == null)
                                || (idxNotAppliedList == -1)) {

							newTs.addTarget(m_nServerArr[svrIdx]);
                            newTs.setApplied(m_nServerArr[svrIdx]);

                        }
						bDone = true;

					} else if (hwmCompare == 0
                            && idxNotAppliedList == -1
                            && perServer.m_hwm.equals(tran) ) {

                        newTs.addTarget(m_nServerArr[svrIdx]);
                        newTs.setApplied(m_nServerArr[svrIdx]);

						bDone = true;
					}

                }

                if (!bDone && perServer.m_listAppliedTransactions != null) {
                    // Not decided by the hwm; check the list of applied
                    // transactions.
                    if (findTransInSortedList( m_perServer.get(svrIdx).m_listAppliedTransactions, tran)
                            != -1) {

                        newTs.addTarget(m_nServerArr[svrIdx]);
                        newTs.setApplied(m_nServerArr[svrIdx]);
                    }
                }

            } catch (ServerNotFoundException e) {
                m_bValid = false;
                // Surface the internal exception with useful info.
                String sMsg = "Unable to set APPLIED state for an already "
                        + "applied  transaction: " + newTs.getTransaction()
                        + " for source server: " + m_sServerLabel
                        + " and target server Id: " + m_nServerArr[svrIdx]
                        + " Request:  " + m_sRequestLabel + " Reason: "
                        + e.toString();

                LOG.logError( sMsg );
                LOG.logError( toString() );

                throw new ProgressMeterRuntimeException(sMsg);
            }
        }
    }


    /**
     * Updates the list of transactions with the messages in the
     * <code>m_listFeedbackMsgs</code>. If an error occurs updating the
     * transaction list when calling handleFeedbackMsg then a
     * ProgressMeterRuntimeException will be thrown.
     */
    private void updateTransListWithFeedback() {

		// Take the received messages out of the shared list so that they
        // can be processed without holding its lock.
        //
        TranFeedbackMessage[] arrMsgs = new TranFeedbackMessage[0];
        // Messages are copied out and the shared list cleared under its lock, so update() can keep
        // queueing while they are processed.
        synchronized (m_listFeedbackMsgs) {
            if (m_listFeedbackMsgs.size() > 0) {
                arrMsgs = m_listFeedbackMsgs.toArray(arrMsgs);
                m_listFeedbackMsgs.clear();
            }
        }

        if ((arrMsgs == null) || (arrMsgs.length == 0))
            return;

        if (LOG.isDebugEnabled())
            LOG
                    .logDebug("Updating transaction list with feedback "
                            + "messages. ");

        // A ProgressMeterRuntimeException from one message ends the loop. The remaining messages
        // of this batch have already been taken off the shared list.
        for (TranFeedbackMessage arrMsg : arrMsgs) {
            handleFeedbackMsg(arrMsg);
        }
    }

    /**
     * this method handles feedback messages that are received from a target.
     * Messages for another session or restart id are skipped. Otherwise the
     * corresponding transaction is set as applied or as an apply error for
     * the target; if it cannot be found a ProgressMeterRuntimeException is
     * thrown.
     *
     * @param tranMsg
     *            The transaction feedback message to process
     */
    private void handleFeedbackMsg(TranFeedbackMessage tranMsg) {

        int nSourceId = tranMsg.getSourceId();
        tranMsg.getRequestId();
        int nTargetId = tranMsg.getTargetId();
        Transaction tran = tranMsg.getTransaction();

        if (LOG.isDebugEnabled()) {
            LOG.logDebug("Got feedback for: " + tran.toString()
                            + "; ServerId: " + nSourceId + "; TargetId: "
                            + nTargetId + " Request:  " + m_sRequestLabel
                            + "; Applied: " + tranMsg.isAppliedSuccessfully()
                            + " pmSessionId: " + m_sSessionID
                            + " msgSessionId: " + tranMsg.getSessionId()
                            + " pmRestartId: " + m_nRestartID
                            + " msgRestartId: " + tranMsg.getResyncId());
        }

        // Ignore any messages received that are not for me (specifically
        // for the current session and restartid).
        if (!m_sSessionID.equals(tranMsg.getSessionId())
                || (m_nRestartID != tranMsg.getResyncId())) {

            if (LOG.isDebugEnabled())
                LOG.logDebug("Skipping message because session id or "
                        + "resync id doesn't match.");
            return;
        }

        // Once the meter is marked invalid, further feedback is logged and ignored.
        if (!verifyValidProgressMeter("ChangeProgressMeter", false)) {
            LOG.logWarning("Ignoring feedback message for target server id "
                    + nTargetId + " request " + m_sRequestLabel
                    + " due to an invalid progress meter");
            return;
        }

        try {
            // Let this update the high-water mark for the target server.
            //
            if (tran.isHighWatermark()) {

                // Find the corresponding target entry.
                int svrIdx = getServerIndex(nTargetId);
                if (svrIdx == -1) {
                    m_bValid = false;

                    // Surface the internal exception with useful info.
                    String sMsg = "Unable to set hwm for transaction "
                            + tran.getTranId() + " source server: "
                            + m_sServerLabel + " target server Id: "
                            + nTargetId + " Request:  " + m_sRequestLabel
                            + "; Applied: " + tranMsg.isAppliedSuccessfully();

                    LOG.logError(sMsg);
                    LOG.logError(toString());

                    throw new ProgressMeterRuntimeException(sMsg);
                }

                ChangeProgessMeterPerServer perServer = m_perServer.get(svrIdx);

                if (perServer.m_hwm != null) {
                    String hwmCommitTs = perServer.m_hwm.getCommitTimestamp();
                    String tranCommitTs = tran.getCommitTimestamp();

                    // The hwm only moves forward: it is replaced only by a strictly later commit
                    // timestamp.
                    if (tranCommitTs.compareTo(hwmCommitTs) > 0)
                        perServer.m_hwm = tran;
                } else {
                    perServer.m_hwm = tran;
                }
            }

            if (tranMsg.isAppliedSuccessfully()) {
                setApplied(tran, nTargetId);
            } else {
                setApplyError(tran, nTargetId);
            }

        } catch (ServerNotFoundException | TransactionNotFoundException e) {
            // Any lookup failure marks the meter invalid, so later feedback is ignored by the
            // check above.
            m_bValid = false;
            // Surface the internal exception with useful info.
            String sState = tranMsg.isAppliedSuccessfully() ? "APPLIED"
                                                     : "APPLY ERROR";
            String sMsg = "Unable to set " + sState
                    + " for transaction: " + tran
                    + " for source server: " + m_sServerLabel
                    + " and target server Id: " + nTargetId
                    + " Request:  " + m_sRequestLabel
                    + " Reason: " + e.toString();

            LOG.logError(sMsg);
            LOG.logError(toString());

            throw new ProgressMeterRuntimeException(sMsg);
        }
    }

    /**
     * this method handles feedback messages that describe the high-watermark
     * transaction known to be applied for the indicated target server in
     * addition to the transactions that are known to be applied or not
     * applied for that target server. The per server data for the target is
     * updated accordingly.
     *
     * @param tgtHwmMsg
     *            The target high-water mark message to process
     */
    private void handleHwmFeedbackMsg(TranHwmFeedbackMessage tgtHwmMsg) {

        int nSourceId = tgtHwmMsg.getSourceId();
        tgtHwmMsg.getRequestId();
        int nTargetId = tgtHwmMsg.getTargetId();

        // This method should not execute at the same time as completeTransaction().
        synchronized (this) {

            // Be sure that all transaction messages are applied first.
            updateTransListWithFeedback();

            if (!verifyValidProgressMeter("ChangeProgressMeter", false)) {
                LOG.logWarning("Ignoring high-water feedback message "
                                + "for target server id " + nTargetId
                                + " request " + m_sRequestLabel
                                + " due to an invalid progress meter");
                return;
            }

            int svrIdx = verifyOrAddServer(nTargetId);
            Transaction newHwm = tgtHwmMsg.getHwmTransaction();
            // The per-server entry is read here for the later hwm update and the debug output.
            Transaction oldHwm = m_perServer.get(svrIdx).m_hwm;
            if (svrIdx == -1) {
                m_bValid = false;

                // Surface the internal exception with useful info.
                String sMsg = "Unable to set transaction "
                        + newHwm.getTranId() + " as hwm for source server: "
                        + m_sServerLabel + " target server Id: "
                        + nTargetId + " Request:  " + m_sRequestLabel;

                LOG.logError(sMsg);
                LOG.logError(toString());

                throw new ProgressMeterRuntimeException(sMsg);
            }

            // Update all data.
            updateHwmAndLists(tgtHwmMsg, svrIdx);

            // When the message carries a hwm but no applied list, drop the
            // applied transactions of the target that precede the new hwm.
            //
            if (newHwm != null
                    && m_perServer.get(svrIdx).m_listAppliedTransactions != null
                    && tgtHwmMsg.getAppliedTransactions() == null) {

                String sHwmCommitTs = newHwm.getCommitTimestamp();

                // We want to avoid concurrent modifications of loop so copy
                // transactions to delete over to a seperate list;
                Iterator<Transaction> iter = m_perServer.get(svrIdx).m_listAppliedTransactions.iterator();
                ArrayList<Transaction> arrTransToDelete = new ArrayList<Transaction>();

                while (iter.hasNext()) {
                    Transaction tranApplied = iter.next();
                    String sTranCommitTs = tranApplied.getCommitTimestamp();
                    int nCompare = sTranCommitTs.compareTo(sHwmCommitTs);

                    if (nCompare < 0)
                        arrTransToDelete.add(tranApplied);

                    // The applied list is ascending, so nothing after the first later entry can
                    // precede the hwm.
                    if (nCompare > 0)
                        break;
                }

                // now delete all tran from the arrTransToDelete that were
                // there in applied list
                for (Transaction transaction : arrTransToDelete) {
                    m_perServer.get(svrIdx).m_listAppliedTransactions.remove(transaction);
                }
            }

            if (LOG.isDebugEnabled()) {

                List<Transaction> appliedTrans = tgtHwmMsg.getAppliedTransactions();
                List<Transaction> notAppliedTrans = tgtHwmMsg.getNotAppliedTransactions();

                LOG.logDebug("Got target hwm feedback message for: ServerId: "
                        + nSourceId + "; TargetId: " + nTargetId
                        + " Request:  " + m_sRequestLabel
                        + " HWM: [" + (newHwm == null ? "null" : newHwm.toString())
                        + " #AppliedTrans: "
                        + (appliedTrans == null
                                ? "null" : String.valueOf(appliedTrans.size()))
                        + " #NotAppliedTrans: "
                        + (notAppliedTrans == null
                                ? "null"
                                        : String.valueOf(notAppliedTrans.size())));

                LOG.logDebug(toString());
            }
        }
    }

    /**
     * Replace any existing information with newly passed information with the
     * exception of when the lists and the hwm are null. This ensures that no
     * existing data is overwriten with nulls. When the message does not report
     * a successful apply, the hwm transaction is also added to the notApplied
     * transactions list.
     *
     * @param tgtHwmMsg
     *            the feedback message from which to obtain transaction purge
     *            status
     * @param svrIdx
     *            the index of the per server data of the target server
     */
    private void updateHwmAndLists(TranHwmFeedbackMessage tgtHwmMsg, int svrIdx) {

        Transaction newHwm = tgtHwmMsg.getHwmTransaction();
        if (newHwm != null) {
            // A null hwm or list in the message leaves the existing value in place. A non-null hwm
            // replaces the old one even if it is earlier, unlike the forward-only update in
            // handleFeedbackMsg.
            m_perServer.get(svrIdx).m_hwm = newHwm;
        }

        List<Transaction> list = tgtHwmMsg.getAppliedTransactions();
        if (list != null) {
            m_perServer.get(svrIdx).m_listAppliedTransactions = list;
        }

        list = tgtHwmMsg.getNotAppliedTransactions();
        if (list != null) {
            m_perServer.get(svrIdx).m_listNotAppliedTransactions = list;
        }

        // Now update this servers list of notApplied transactions.
        if (newHwm != null &&! tgtHwmMsg.isAppliedSuccessfully())
            addNotApplied(newHwm, svrIdx);
    }

    /**
     * Set the specified Transaction as APPLIED for the target that matches the
     * specified tgtServer, and remove it from the applied and notApplied lists
     * kept for that target.
     *
     * @param tran
     *            the tranasction to update
     * @param nServerId
     *            the target server ID to set as applied for the given
     *            transaction
     * @throws TransactionNotFoundException
     *             if the specified transaction cannot be found
     *             in the pending cache
     * @throws ServerNotFoundException
     *             if the target specified cannot be
     *             found in the TransactionStatus object which is corresponding
     *             to the transaction.
     */
    private void setApplied(Transaction tran, int nServerId)
            throws TransactionNotFoundException, ServerNotFoundException {

        // Find the corresponding transaction status and set the servers
        // status.
        TransactionStatus ts = m_mapTransStatus.get(getTransKey(tran));
        // A missing status is an error, but a status not yet completed is ignored.
        if (ts == null)
            throw new TransactionNotFoundException(tran.getTranId(),
                    m_sServerLabel);
        else if (!ts.isUpdateable())
            return;

        // The status is updated before the server index is checked, so a ServerNotFoundException
        // here leaves the status already set to APPLIED.
        ts.setApplied(nServerId);

        // Remove this applied transaction from the
        // applied and notApplied transaction lists which are
        // managed for the target id.
        int svrIdx = getServerIndex(nServerId);
        if (svrIdx == -1)
            throw new ServerNotFoundException(nServerId, null);

        // Delete from the applied list if found there.
        if (m_perServer.get(svrIdx).m_listAppliedTransactions != null) {
            // An emptied list is set to null, so every reader of these lists must handle null.
            if (m_perServer.get(svrIdx).m_listAppliedTransactions.remove(tran)) {
                // If it was deleted then check if the list is empty and if
                // so set list reference to null to reduce storage.
                if (m_perServer.get(svrIdx).m_listAppliedTransactions.isEmpty())
                    m_perServer.get(svrIdx).m_listAppliedTransactions = null;
            }
        }

        // Delete from the notApplied list if found there.
        if (m_perServer.get(svrIdx).m_listNotAppliedTransactions != null) {
            if (m_perServer.get(svrIdx).m_listNotAppliedTransactions.remove(tran)) {
                // If it was deleted then check if the list is empty and if
                // so set list reference to null to reduce storage.
                if (m_perServer.get(svrIdx).m_listNotAppliedTransactions.isEmpty())
                    m_perServer.get(svrIdx).m_listNotAppliedTransactions = null;
            }
        }
    }

    /**
     * Set the specified transaction as an applyError for the specified target
     * and add it to the notApplied list of that target, which is kept in
     * sorted order.
     *
     * @param tran
     *            the tranasction to update
     * @param nServerId
     *            the target server ID to set as having an error for the
     *            specified transaction
     * @throws TransactionNotFoundException
     *             if the specified transaction cannot be found
     *             in the pending cache
     * @throws ServerNotFoundException
     *             if the target specified cannot be
     *             found in the TransactionStatus object which is corresponding
     *             to the transaction.
     */
    private void setApplyError(Transaction tran, int nServerId)
            throws TransactionNotFoundException, ServerNotFoundException {

        // Find the corresponding transaction status and set all the servers status.
        TransactionStatus ts = m_mapTransStatus.get(getTransKey(tran));
        if (ts == null) {
            throw new TransactionNotFoundException(tran.getTranId(), m_sServerLabel);
        } else if (!ts.isUpdateable()) {
            return;
        }
        // The not-applied list entry is added only after the status update succeeds.
        ts.setApplyError(nServerId);

        int svrIdx = getServerIndex(nServerId);
        if (svrIdx == -1)
            throw new ServerNotFoundException(nServerId, null);

        // Now update this servers list of notApplied transactions.
        // Insert it in the correct cronlogical position.
        addNotApplied(tran, svrIdx);
    }

    /**
     * Removed the given transaction from the applied and notApplied lists of
     * all target servers.
     *
     * @param tran
     *            the Transaction to be deleted
     */
    private void removeTranFromLists(Transaction tran) {

        for (int tgtIdx = 0; tgtIdx < m_nNumServers; tgtIdx++) {
            ChangeProgessMeterPerServer server = m_perServer.get(tgtIdx);
            // Entries are null-checked so destroyed or partial per-server data does not fail the
            // removal.
            if (server != null) {

                if (server.m_listAppliedTransactions != null)
                    server.m_listAppliedTransactions.remove(tran);

                if (server.m_listNotAppliedTransactions != null)
                    server.m_listNotAppliedTransactions.remove(tran);
            }
        }
    }

    /**
     * Removes the transaction of the passed in transaction status from the
     * applied and notApplied lists of every target it is applied to. It also
     * removes it from the main tracking map.
     *
     * @param tranStatus
     *            the TransactionStatus whose transaction and applied targets
     *            are to be removed from the lists.
     */
    private void removeTranFromLists(TransactionStatus tranStatus) {

        int[] nTargetId = tranStatus.getTargetIds();
        int nNumTgts = tranStatus.getTargetCount();
        Transaction tran = tranStatus.getTransaction();

        for (int tgtIdx = 0; tgtIdx < nNumTgts; tgtIdx++) {
            try {
                // Only the lists of targets where the transaction is APPLIED are cleaned. Lists of
                // targets with another state keep their entry.
                if (tranStatus.isApplied(nTargetId[ tgtIdx ])) {

                    int svrIdx = getServerIndex(nTargetId[ tgtIdx ]);
                    if (svrIdx == -1) {
                        throw new ServerNotFoundException(
                                nTargetId[ tgtIdx ], null);
                    }

                    // The lists may have been released when they became empty.
                    if (m_perServer.get(svrIdx).m_listAppliedTransactions != null)
                        m_perServer.get(svrIdx).m_listAppliedTransactions.remove(tran);
                    if (m_perServer.get(svrIdx).m_listNotAppliedTransactions != null)
                        m_perServer.get(svrIdx).m_listNotAppliedTransactions.remove(tran);
                }
            } catch (ServerNotFoundException e) {
                m_bValid = false;
                // Surface the internal exception with useful info.
                String sMsg = "Unable to remove transaction: "
                        + tran.getTranId() + " from lists for source server: "
                        + m_sServerLabel + " and target server Id: "
                        + nTargetId[ tgtIdx ] + " Request:  "
                        + m_sRequestLabel + " Reason: " + e.toString();

                LOG.logError(sMsg);
                LOG.logError(toString());

                throw new ProgressMeterRuntimeException(sMsg);
            }
        }

        // Delete the transactionStatus from the cache also.
        m_mapTransStatus.remove(getTransKey(tran));
    }


    /**
     * Returns the index into the specified list at which the specified
     * transaction has been located
     *
     * @param list
     *            the sorted list of transactions on which to search
     * @param tran
     *            the transaction for which to search
     * @return the index at which the specified transaction can be found, or -1
     *         if it cannot be found in the specified list
     */
    private int findTransInSortedList(List<Transaction> list, Transaction tran) {
        if (list == null)
            return -1;

        int size = list.size();
        for (int idx = 0 ; idx < size ; idx++ ) {
            Transaction lTran = list.get(idx);
            // The early exit on a later entry relies on the list being in ascending compareTo
            // order. On an unsorted list, a present transaction can be reported as -1.
            int nCompare = lTran.compareTo(tran);
            if (nCompare == 0)
                return idx;

            if (nCompare > 0)
                return -1;
        }

        return -1;
    }

    /**
     * Add the specified transaction to the notApplied list for the target
     * server specified by its internal bookeeping index number as indicated
     * by <code>svrIdx</code>.
     *
     * @param tran
     *            the tranasction to add to the collection of notApplied trans
     * @param svrIdx
     *            the internal bookeeping index for the specified target
     */
    private void addNotApplied(Transaction tran, int svrIdx) {

        ChangeProgessMeterPerServer perServer = m_perServer.get(svrIdx);

        // The list is created on first use, since it is null when no not-applied transaction is
        // known.
        if (perServer.m_listNotAppliedTransactions == null)
            perServer.m_listNotAppliedTransactions = new ArrayList<>();

        if (perServer.m_listNotAppliedTransactions.isEmpty())
            perServer.m_listNotAppliedTransactions.add(tran);

        else {
            // The list is kept in ascending order without duplicates.
            int size = perServer.m_listNotAppliedTransactions.size();

            // Scan backwards from the tail for the insertion point.
            //
            Transaction priorTrans =
                perServer.m_listNotAppliedTransactions.get(size - 1);

            int priorIdx = size - 1;
            int nCompare;
			// Scan back from the tail while the entry is later than tran, so the loop stops at the
			// first entry not later than it or runs off the front. Example: for [A, C, E] and D, E
			// is later, C is not, so priorIdx ends at 1 and D goes in at index 2, giving [A, C, D,
			// E]. A tran earlier than every entry leaves priorIdx at -1 and goes in at index 0.
			while (( nCompare = priorTrans.compareTo(tran) ) > 0
				&& (( --priorIdx ) >= 0 ) ) {

				priorTrans = perServer.m_listNotAppliedTransactions.get(priorIdx);
			}

            // nCompare == 0 means an equal transaction is already listed, so the list keeps no
            // duplicates.
            if (nCompare != 0) {
                // Transaction does not exist. Add it immediately after
                // the preceeding transactions.
                if (priorIdx == (size-1))
                    perServer.m_listNotAppliedTransactions.add(tran);
                else {
                    perServer.m_listNotAppliedTransactions.add(++priorIdx, tran);
                }
            }
        }
    }

    /**
     * Checks the size of the replication cache, and logs a warning each time
     * it grows by another multiple of the warning threshold.
     */
    private void checkCacheSize(){

        // The modulo makes the warning repeat once per 10000 more entries rather than on every add
        // past the threshold.
        if ( (m_mapTransStatus.size() > CACHE_SIZE_WARNING)
             && (m_mapTransStatus.size() % CACHE_SIZE_WARNING == 0) )
            LOG.logWarning("Size of transaction cache has reached "
                    + m_mapTransStatus.size());
    }

    /**
     * Per-target data. A null list means nothing is known or the list was emptied, and a null
     * m_hwm means no high-water mark has been received.
     */
    static class ChangeProgessMeterPerServer {

    	/** an ordered collection of transactions that have been applied */
        public List<Transaction> m_listAppliedTransactions = null;

    	/** an ordered collection of transactions that have not been applied */
        public List<Transaction> m_listNotAppliedTransactions = null;

    	/** the high-water-mark */
        public Transaction m_hwm = null;

        /**
         * Clears and releases the lists and hwm so this entry holds no transactions after the
         * meter is destroyed.
         */
        void destroy()
        {
            if (m_listNotAppliedTransactions != null) {
                m_listNotAppliedTransactions.clear();
                m_listNotAppliedTransactions = null;
    		}

            if (m_listAppliedTransactions != null) {
                m_listAppliedTransactions.clear();
                m_listAppliedTransactions = null;
    		}

            m_hwm = null;
    	}
    }
}
