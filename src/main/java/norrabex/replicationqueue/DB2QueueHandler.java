package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.oe.statistics.CaptureQueueStat;

class DB2QueueHandler implements QueueHandlerIF {

	private OmniServer m_server;

	DB2QueueHandler(OmniServer server) {
		m_server = server;
	}

	/**
	 * Checks to see if there are any transactions waiting in the rp_trans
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

		// Unlike the mirror handlers, this counts every rp_trans row regardless of rp_m_dbid.
		String sSqlStmt = "select count(*) from "
		        + sFullyQualifiedMetabaseOwner + ".rp_trans";

		// Only the rp_trans queue is checked.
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

		String strQuery = null;
		// On AS400 the query adds DB2's WITH NC clause and does not filter on rp_m_dbid.
		// Elsewhere, only rows with rp_m_dbid > 0 are counted.
		if (m_server.isAS400() == true)
			strQuery = "Select count(*),SUM(rp_num_recs) from " + sOwner
			        + ".rp_trans where rp_request_id="
			        + request.getRequestNumber().intValue() + " WITH NC";
		else
			strQuery = "Select count(*),SUM(rp_num_recs) from " + sOwner
			        + ".rp_trans where rp_request_id="
			        + request.getRequestNumber().intValue()
			        + " and rp_m_dbid>0";

		CaptureQueueStat queueStat = QueueHelper.statisticsQueues(gdbcConn,
		        strQuery);

		// Unlike the mirror handlers, no commit is issued after reading.
		return queueStat;
	}

	/**
	 * deleteQueues- This method deletes the request's items from the log
	 * queue, rp_trans and rp_rback on AS400, and from rp_dt2, rp_crq and
	 * rp_trans otherwise.
	 *
	 * @param gdbcConn
	 *            the database connection
	 * @param request
	 *            the request object
	 * @exception GdbcSqlException
	 *                when sql Error occurs
	 */

	@Override
	public void deleteQueues(GdbcConnection gdbcConn, Request request)
	        throws GdbcSqlException {
		String sDelQueues[] = null;
		// This condition starts with a space so it can follow a table name directly. rp_rback keys
		// on rb_request_id, so it builds its own condition.
		String sWhereSqlReqId = " where rp_request_id="
		        + request.getRequestNumber().intValue() + " ";
		String sOwner = m_server.getMetabaseInfo().getOwner();
		boolean isa400 = m_server.isAS400();
		if (isa400 == true) {
			// Delete the log queue provided at the source server as well.
			String rp_logq = request.getDistribution()
			        .getCSProcess(m_server)
			        .getRpLogName();
			sDelQueues = new String[3];
			// Order on AS400: the log queue, then rp_trans, then rp_rback.
			sDelQueues[0] = "delete from " + sOwner + "." + rp_logq
			        + sWhereSqlReqId;
			sDelQueues[1] = "delete from " + sOwner + ".rp_trans "
			        + sWhereSqlReqId;
			sDelQueues[2] = "delete from " + sOwner
			        + ".rp_rback where  rb_request_id = "
			        + request.getRequestNumber().intValue();
		} else {
			// Order elsewhere: rp_dt2, then rp_crq, then rp_trans last.
			sDelQueues = new String[3];
			sDelQueues[0] = "delete from " + sOwner + ".rp_dt2 "
			        + sWhereSqlReqId;
			sDelQueues[1] = "delete from " + sOwner + ".rp_crq "
			        + sWhereSqlReqId;
			sDelQueues[2] = "delete from " + sOwner + ".rp_trans "
			        + sWhereSqlReqId;

		}

		QueueHelper.deleteQueues(gdbcConn, sDelQueues);
	}

}
