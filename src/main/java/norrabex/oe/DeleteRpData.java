package norrabex.oe;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The purpose of this class is to delete old transactions from the queue table
 * of the postgres server.  This is different than the other versions of the
 * queue tables in that the queue table consists of two tables - one for 
 * transaction info and one for data for all rows within a transaction.
 */
public class DeleteRpData extends DeleteQueue {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DeleteRpData.class);
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final int MAX_BATCH_STMNTS = 100;
	
	private PostgresRpDataTable m_rpdataTable;
	private PostgresRpTransTable m_rpTransTable;
	private int m_nRequestId;

	/**
	 * Construct a Delete queue object for the given source server and request
	 */
	public DeleteRpData(QueueTableCleaner qtblCleaner, OmniServer sourceServer, Request request, String sSessionId) {
		super(qtblCleaner, sourceServer, request, sSessionId);

		m_sDescription = "Deletes processed rows from rp_trans and rp_data tables on server "
				+ m_sourceServer.getServerLabel() + " for request " + request.getLabel();
		
		// save request id.
		m_nRequestId = request.getRequestNumber();
	}

	/**
	 * Order matters. rp_data rows go first, then the list is saved to the translist file, then
	 * rp_trans rows go and the file is cleared. If a run stops between the two deletes, the next
	 * run finds the saved list and deletes only the rp_trans rows.
	 */
	@Override
	public boolean deleteQueues()
			throws GdbcSqlException {
		boolean bWorkDone = false;
        boolean bError = true;
		boolean bPrevList = false; // Indicate we are working on previous list
		State oldState = m_qtblCleaner.getState();
		int nIdx = 0;
		
		ProgressMeter pMeter = getValidProgressMeter();
		if (pMeter == null) {
			LOG.logDebug("Skipping cleanup, progress meter is null!");
			// Reports true even though nothing was deleted.
			return true;
		}
		
		// connect to the server
		if (m_conn == null) {
			// connect also creates the rp_data and rp_trans handlers, which the dummy select and
			// the deletes below need.
			connect();
		}

		List<Transaction> tranList;
		try {
			// check if a previous interrupted run does not have any list of transactions
			// to be deleted.
			// If there are some leftovers transactions then we would start deleting them
			// before proceeding with the delete of the list of applied transactions
			List<Transaction> prevList = readTransList();
			// A leftover list takes priority. In that run the applied list is not fetched from the
			// progress meter.
			if (prevList.isEmpty()) {
				// Get list of transactions that are available in the progress meter.
				tranList = pMeter.getAppliedTranList();
			}
			else {
				tranList = prevList;
				bPrevList = true;
				LOG.logInfo("Previous cleanup of transactions was interrupted before completion. Transaction count is " + tranList.size());
			}

		} catch (ProgressMeterRuntimeException e) {
			// initialize list here
			tranList = new ArrayList<Transaction>();
		}

		// if we have no transactions here return
		if (tranList.isEmpty()) {
			
			// do dummy select
			execDummySelect();
			// Returns false after the dummy select when there is nothing to delete.
			return bWorkDone;
		}

		try {
			ListIterator<Transaction> li = tranList.listIterator();
			List<Transaction> lTran = new ArrayList<Transaction>();
			m_nTranCount = 0;
			
			Transaction transaction;
			// Copy transactions are left out of the deletes and of m_nTranCount, but still reach
			// cleanupAppliedTransactions through tranList.
			while (li.hasNext()) {
				transaction = li.next();
				if (!transaction.isCopyTransaction()) {
					lTran.add(transaction);
				} else {
					continue;
				}
				m_nTranCount++;
			}

			if (m_nTranCount > 0 ){
				LOG.logInfo("Cleanup started on list of " + lTran.size() + " transactions.");
				// On a resumed list the rp_data rows are already gone, because the file is written
				// only after that delete.
				if (!bPrevList) {
					// delete from rp_data table
					deleteFromRpDataTable(lTran,  m_nRequestId);
					if (m_qtblCleaner.isShutdownSet())
						return bWorkDone;
					LOG.logInfo("Successfully deleted data rows from rp_data table. Now, we can proceed to delete rp_trans rows.");
					// save transactions to file
					writeTransList(lTran);
				}
				
				// delete from rp_trans table
				deleteFromRpTrans(lTran,  m_nRequestId);
				if (m_qtblCleaner.isShutdownSet())
					return bWorkDone;
				// An empty list deletes the translist file, so a later run does not repeat this
				// cleanup.
				writeTransList(new ArrayList<Transaction>());
			}

			try {
				// Passes the full list, copy transactions included.
				pMeter.cleanupAppliedTransactions(tranList);
				bWorkDone = true;
				bError = false;
			} catch (ProgressMeterRuntimeException e) {
				Object[] args = { m_sourceServer.getServerLabel(), m_request.getRequestID() };
				LOG.logWarning(omniMessages.delQueueInvalidPm(args));
                // Counted as work done, but bError stays true, so the finally block rolls back the
                // connection.
                bWorkDone = true;
			}
		} finally {
			// Rolls back on any exception and on a progress meter failure. Rollback errors are
			// ignored.
			if (bError && (m_conn != null)) {
				try {
					m_conn.rollback();
				} catch (GdbcSqlException ex) {
					//ignore exception - best effort
					ex = null;
				}
			}
			// Restores the state read at the start of this call.
			if (oldState != null) {
				m_qtblCleaner.setState(oldState);
				oldState = null;
			}
		}

	    return bWorkDone;
	}

	
	// Delete applied transactions from rp_data table given the list of transactions to be processed
	private void deleteFromRpDataTable(List<Transaction> listTrans,
			int m_nRequestId) throws GdbcSqlException {
		// nNumDeleted counts deletes queued in the batch, not rows the database removed.
		int nNumDeleted = 0;
		int nNumTrans = listTrans.size();
		long lTranId;
		boolean bexecuteBatch = false;
		
		// loop over all transactions, adding a delete for each one to the batch
		for (int ntrIdx = 0; (ntrIdx < nNumTrans)
				&& !m_qtblCleaner.isShutdownSet(); ntrIdx++) {
			Transaction trans = listTrans.get(ntrIdx);
			lTranId = trans.getNumTranId();
			
			m_rpdataTable.deleteRequestTransaction(lTranId, m_nRequestId);
			bexecuteBatch = true;
			
			nNumDeleted++;
		}

		// A shutdown stops queuing and skips executing the batch, so the queued deletes are never
		// sent.
		if (bexecuteBatch && !m_qtblCleaner.isShutdownSet())
			m_rpdataTable.executeDeleteRequestTransactionBatch();

		// check to see that we deleted rows from this table, if no transactions
		// were
		// deleted, then there will be records in the queue table which never
		// get removed
		if ((nNumDeleted == 0) && !m_qtblCleaner.isComponentShutdownSet()) { 
			// marked for deletion, but no rows were deleted
			LOG.logError("Delete from rp_data deleted no rows");
		}
		
	}

	// Delete applied transactions from rp_trans table on Postgres
	private void deleteFromRpTrans(List<Transaction> listTrans,	int m_nRequestId)
			throws GdbcSqlException {
		int nNumDeleted = 0;
		int nNumTrans = listTrans.size();
		long lTranId;
		boolean bexecuteBatch = false;
		
		// loop over all transactions, adding a delete for each one to the batch
		for (int ntrIdx = 0; (ntrIdx < nNumTrans)
				&& !m_qtblCleaner.isShutdownSet(); ntrIdx++) {
			Transaction trans = listTrans.get(ntrIdx);
			lTranId = trans.getNumTranId();
			
			m_rpTransTable.deleteRequestTransaction(lTranId, m_nRequestId);
			bexecuteBatch = true;
			
			nNumDeleted++;
		}

		if (bexecuteBatch && !m_qtblCleaner.isShutdownSet())
			m_rpTransTable.executeDeleteRequestTransactionBatch();

		// check to see that we deleted rows from this table, if no transactions
		// were
		// deleted, then there will be records in the queue table which never
		// get removed
		if (nNumDeleted == 0) { 
			// marked for deletion, but no rows were deleted
			if (!m_qtblCleaner.isComponentShutdownSet()) {
				LOG.logError("Delete from rp_trans deleted no rows");
			}
		} else {
			// The number logged is transactions queued, not rows affected.
			LOG.logInfo("Deleted " + nNumDeleted + " rows from rp_trans");
		}
		
	}


	
	/**
	 * Connect to the server and create the rp_data and rp_trans table handlers.
	 */
	@Override
	protected void connect() throws GdbcSqlException {
		
		super.connect();

		// The handlers are bound to the new connection and are rebuilt on every connect.
		m_rpdataTable = PostgresRpDataTable.createInstance(m_conn, m_sFullyQualifiedMetabaseOwner, m_qtblCleaner);
		m_rpTransTable = PostgresRpTransTable.createInstance(m_conn, m_sFullyQualifiedMetabaseOwner, m_qtblCleaner);
	}

	/**
	 * This overloads init() and does not override it. Clearing the connection and handlers makes
	 * the next deleteQueues connect again for the new request.
	 */
	public void init(Request request) {

		super.init();

		m_conn = null;
		m_rpTransTable = null;
		m_rpdataTable = null;
		m_nRequestId = request.getRequestNumber();
	}
	
    @Override
    public void reset() {
    	// Handler reset and close failures are ignored so the references are always cleared.
    	try {
    		if ( m_rpdataTable != null )
    			m_rpdataTable.reset();
    		if ( m_rpTransTable != null )
    			m_rpTransTable.reset();
		} catch (GdbcSqlException e) {
			// silently ignore exception
		}
		
		try {
			if (m_conn != null)
				m_conn.close();
		} catch (GdbcSqlException e) {
			// silently ignore exception
		}
		
		m_conn = null;
		m_rpTransTable = null;
		m_rpdataTable = null;
		// The request id stays zero until init(Request) sets it again.
		m_nRequestId = 0;
		LOG.logInfo("Disconnected from server " + m_sourceServer.getServerLabel());
    }
    
    /**
     * Uses the rp_trans handler, which exists only after connect.
     */
    private void execDummySelect() throws GdbcSqlException {
    	m_rpTransTable.dummySelectTransaction(m_nRequestId);
	}
}
