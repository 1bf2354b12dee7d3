/*
 * Purges one request's queued capture rows for a Postgres server by deleting from rp_trans and
 * rp_data in a single transaction, keeping the other queue operations of its parent class.
 */
package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;

public class PostgresQueueHandler extends AbstractMirrorQueueHandler 
{

	PostgresQueueHandler(OmniServer server) 
	{
		super(server);
	}
	
	@Override
	public void deleteQueues(GdbcConnection gdbcConn, Request request)
			throws GdbcSqlException {
		
		String strOwner = m_server.getMetabaseInfo().getOwner();
		String[] statements = new String[2];
		statements[0] = "delete from " + strOwner + "." + RP_TRANS
			+" where rp_request_id="+request.getRequestNumber();
		statements[1] = "delete from " + strOwner + ".rp_data"
			+" where request_id="+request.getRequestNumber();
        // Passing true makes a delete that fails with native error code 208 get logged as a
        // warning and skipped instead of thrown.
        QueueHelper.deleteQueues(gdbcConn, statements, true);
   		
	}

}
