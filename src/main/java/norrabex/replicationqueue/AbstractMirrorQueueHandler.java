package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.statistics.CaptureQueueStat;

/**
 * Base class for mirror-based handlers. The emptiness check and the statistics count only rp_trans
 * rows with rp_m_dbid > 0. Each subclass supplies its own deletion.
 */
public abstract class AbstractMirrorQueueHandler implements QueueHandlerIF {

	protected OmniServer m_server;
	protected OmniMetaData m_metadata;

	protected AbstractMirrorQueueHandler(OmniServer server) {
		this.m_server = server;
		// Metadata comes from the shared instance at construction and is not refreshed afterwards.
		m_metadata = OmniMetaData.getInstance();
	}

	/** Check to see if there are any transactions waiting in the rp_trans
	 * queue.
	 *
	 * @param gdbcConn
	 *            database connection
	 * @return true if the queue is empty
	 * @exception GdbcSqlException
	 *                when sql error occurs
	 */
	@Override
	public boolean isQueueEmpty(GdbcConnection gdbcConn)
	        throws GdbcSqlException {
		MetabaseInfo metaInfo = m_server.getMetabaseInfo();
		String sFullyQualifiedMetabaseOwner = metaInfo.getOwner();

		// Rows with rp_m_dbid of 0 or less do not count as waiting, so the queue can report empty
		// while such rows remain.
		String sSqlStmt = "select count(*) from "
		        + sFullyQualifiedMetabaseOwner
		        + ".rp_trans where rp_m_dbid > 0";

		if (!QueueHelper.isTableEmpty(gdbcConn, sSqlStmt, "rp_trans")) {
			return false;
		}
		return true;
	}

	/**
	 * statisticsQueues- This method finds out the number of transactions in
	 * REP_trans table for corresponding request number And sum of data rows in
	 * those transactions for that request
	 *
	 * @param gdbcConn
	 *            the database connection
	 * @param request
	 *            the request object
	 * @return the number of transactions and rows in that transactions
	 * @exception GdbcSqlException
	 *                when sql Error occurs
	 * @see CaptureQueueStat
	 */

	@Override
	public CaptureQueueStat statisticsQueues(GdbcConnection gdbcConn,
	        Request request) throws GdbcSqlException {
		String sOwner = m_server.getMetabaseInfo().getOwner();
		// The request number must be non-null, because intValue() is called on it.
		String strQuery = "Select count(*),SUM(rp_num_recs) from " + sOwner
		        + ".rp_trans where rp_request_id="
		        + request.getRequestNumber().intValue() + " and rp_m_dbid>0";

		CaptureQueueStat queueStat = QueueHelper.statisticsQueues(gdbcConn,
		        strQuery);

		// This commits on the caller's connection after the read, so any other work pending on
		// that connection is committed too.
		gdbcConn.commit();
		return queueStat;
	}

	/**
	 * deleteQueues- Deletes the queued items of the request.
	 *
	 * @param gdbcConn
	 *            the database connection
	 * @param request
	 *            the request object
	 * @exception GdbcSqlException
	 *                when sql Error occurs
	 */

	@Override
	public abstract void deleteQueues(GdbcConnection gdbcConn, Request request)
	        throws GdbcSqlException;

}
