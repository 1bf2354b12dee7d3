package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.oe.statistics.CaptureQueueStat;
import norrabex.oe.statistics.QueueStatistics;

/**
 * Queries no queue tables and always returns fixed answers.
 */
public class DMXCDCQueueHandler implements QueueHandlerIF {

	private OmniServer m_server;

	public DMXCDCQueueHandler(OmniServer server) {
		m_server = server;
	}

	/**
	 * @return false Doesn't check for empty queues; always reports them as
	 *         not empty
	 * @param gdbcConn
	 *            a gdbc connection to the database
	 * @exception GdbcSqlException
	 *                if an SQL error occurs during the access
	 */
	public boolean isQueueEmpty(GdbcConnection gdbcConn)
	        throws GdbcSqlException {
		// Always false, so a caller waiting for this queue to drain never sees it empty.
		return false;
	}

	/**
	 * Does nothing; the DMXCDC queues are not deleted by this handler.
	 *
	 * @param gdbcConn
	 *            a gdbc connection to the database
	 * @param request
	 *            a database request
	 * @exception GdbcSqlException
	 *                if an SQL error occurs during the access
	 */
	public void deleteQueues(GdbcConnection gdbcConn, Request request)
	        throws GdbcSqlException {
	}

	/**
	 * @param gdbcConn
	 *            a gdbc connection to the database
	 * @param request
	 *            a database request
	 * @return a QueueStatistics object for the stats on the current request
	 * @exception GdbcSqlException
	 *                if an SQL error occurs during the access
	 */
	public CaptureQueueStat statisticsQueues(GdbcConnection gdbcConn,
	        Request request) throws GdbcSqlException {
		QueueStatistics queueStatistics = null;

		// Both counts are reported as zero whatever the actual queue state.
		queueStatistics = new QueueStatistics(request.getLabel(),
		        m_server.getServerLabel(), 0L, 0L);

		return queueStatistics;
	}
}
