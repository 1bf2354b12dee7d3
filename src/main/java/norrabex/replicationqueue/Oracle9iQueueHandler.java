package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.oe.statistics.CSQueueStatistics;
import norrabex.oe.statistics.CaptureQueueStat;

class Oracle9iQueueHandler implements QueueHandlerIF {

	private OmniServer m_server;

	/**
	 * Constructor
	 *
	 * @param server
	 *            OmniServer
	 */
	Oracle9iQueueHandler(OmniServer server) {
		m_server = server;
	}

	/**
	 * Checks if the rp_log queue is empty
	 *
	 * @param gdbcConn
	 *            database connection
	 * @return empty queue
	 * @throws GdbcSqlException
	 *             when sql error occurs
	 */
	@Override
	public boolean isQueueEmpty(GdbcConnection gdbcConn)
	        throws GdbcSqlException {
		MetabaseInfo metaInfo = m_server.getMetabaseInfo();
		String sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		// Only rows with rp_m_type 1, 2 or 3 count as waiting. Rows of any other type leave the
		// queue reported as empty.
		String sSqlStmt = "select count(*) from "
		        + sFullyQualifiedMetabaseOwner
		        + ".rp_log where rp_m_type in (1,2,3)";

		if (!QueueHelper.isTableEmpty(gdbcConn, sSqlStmt, "rp_log")) {
			return false;
		}

		return true;
	}

	/**
	 * statisticsQueues- This method finds out the number of transactions and
	 * rows in the rp_log table for the corresponding request number, adding
	 * the counts held in memory for that request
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
		// Transactions are counted as distinct rp_m_tran_id values and rows as all matching
		// entries. The column order follows the other handlers: transactions first, rows second.
		String strQuery = "Select count(distinct rp_m_tran_id),count(rp_m_tran_id) from "
		        + sOwner
		        + ".rp_log where rp_request_id="
		        + request.getRequestNumber().intValue()
		        + " and rp_m_type in (1,2,3) and rp_committed in (0,1,2)";

		CaptureQueueStat RpLogStats = QueueHelper.statisticsQueues(gdbcConn,
		        strQuery);
		long lQueueRowCount, lQueueTranCount;
		lQueueRowCount = RpLogStats.getRowCount();
		lQueueTranCount = RpLogStats.getTransactionCount();
		// Counts still held in memory for this request are added to the rp_log counts. Example: 4
		// transactions and 10 rows in rp_log, plus 1 and 3 in memory, give 5 and 13.
		CSQueueStatistics csQstats = CSQueueStatistics.getInstance(
		        request.getRequestID(), m_server.getLabel());
		// With no in-memory instance, only the rp_log counts are returned.
		if (csQstats != null) {
			long lMemRowCount = csQstats.getRowCount();
			long lMemTranCount = csQstats.getTransactionCount();
			lQueueRowCount += lMemRowCount;
			lQueueTranCount += lMemTranCount;
		}
		// The argument order is transactions, then rows.
		return new CaptureQueueStat(lQueueTranCount, lQueueRowCount);
	}

	/**
	 * deleteQueues- This method deletes the request's items from the rp_log,
	 * rp_lob, rp_restart, rp_user_cache and rp_open_trans tables.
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
		final String strOwner = m_server.getMetabaseInfo().getOwner();
		final String strAppendRequest2DeleteQuery = " where rp_request_id="
		        + request.getRequestNumber().intValue();

		// All five tables are cleared by the same rp_request_id condition.
		String sDelLogQueues[] = new String[5];
		sDelLogQueues[0] = "delete from " + strOwner + ".rp_log"
		        + strAppendRequest2DeleteQuery;
		sDelLogQueues[1] = "delete from " + strOwner + ".rp_lob"
		        + strAppendRequest2DeleteQuery;
		sDelLogQueues[2] = "delete from " + strOwner + ".rp_restart"
		        + strAppendRequest2DeleteQuery;
		sDelLogQueues[3] = "delete from " + strOwner + ".rp_user_cache"
		        + strAppendRequest2DeleteQuery;
		sDelLogQueues[4] = "delete from " + strOwner + ".rp_open_trans"
		        + strAppendRequest2DeleteQuery;

		QueueHelper.deleteQueues(gdbcConn, sDelLogQueues);
	}
}
