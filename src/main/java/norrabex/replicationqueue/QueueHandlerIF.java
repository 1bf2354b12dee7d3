package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.oe.statistics.CaptureQueueStat;

/**
 * Interface implemented by the specific
 * queue handler classes.
 */
public interface QueueHandlerIF {

	/**
	 * These names are unqualified. Every handler here builds SQL as owner + "." + name, using the
	 * metabase owner. The Oracle handler treats rp_trans, rp_crq and rp_dt2 as one queue: it is
	 * empty only when all three are, and a purge deletes from all three. statisticsQueues may
	 * return null when the query yields no row.
	 */
	public static final String RP_TRANS = "rp_trans";
	public static final String RP_CRQ = "rp_crq";
	public static final String RP_DT2 = "rp_dt2";
	public static final String RP_LOG = "rp_log";
	
	/**
	 * Check if the queues are empty
	 * @param gdbcConn GdbcConnection The database connection for querying the queue
	 * @return true if all queues are empty
	 * @throws GdbcSqlException - if an error occurred wile query the queue tables
	 */
	public boolean isQueueEmpty(GdbcConnection gdbcConn)
	throws GdbcSqlException;
	
	/**
	 * Delete the rows associated with the request.
	 * @param gdbcConn GdbcConnection Database connection
	 * @param request The DataFlow request for which the queue rows need to be deleted
	 * @throws GdbcSqlException since QueueHandlerIF should not be aware of JDBC or other
	 * data source implementation specific error, GdbcSqlException is used instead of JDBC specific SQLExceptions
	 */
	public void deleteQueues(GdbcConnection gdbcConn, Request request)
	throws GdbcSqlException;


	/**
	 * Obtain queue statistics for capture components
	 * @param gdbcConn GdbcConnection Database connection
	 * @param request The DataFlow request for which queue statistics need to be queired
	 * @throws GdbcSqlException since QueueHandlerIF should not be aware of JDBC or other
	 * data source implementation specific error, GdbcSqlException is used instead of JDBC specific SQLExceptions
	 */
	public CaptureQueueStat statisticsQueues(GdbcConnection gdbcConn,Request request) throws GdbcSqlException;
	
}
