package norrabex.replicationqueue;

import norrabex.metadata.OmniServer;
import norrabex.oe.support.ServerProperties;

/**
 * Return the appropriate QueueHandler
 * type based on the server connected to
 */
public class QueueFactory {

	
	/**
	 * Obtain an appropriate QueueHandler based
	 * on OmniServer's configuration
	 * @param server OmniServer for which a DB dependent queue implementation is needed
	 *        
	 */
	public static QueueHandlerIF getQueueHandler(OmniServer server){		
		QueueHandlerIF handler;
		// Branch order matters. The MSSQL-with-CDC test must come before the general MSSQL/Sybase
		// test, or CDC servers would get the trigger handler. Any server that matches no test gets
		// DB2QueueHandler.
		if(server.isOracle()){	
			if (ServerProperties.isCaptureFromLogs(server))
                handler = new Oracle9iQueueHandler(server);
			else
		        handler = new OracleQueueHandler(server); 
		} 
		else if(server.isInformix())
		{
			// Informix servers use the same handler as Oracle, which works on rp_trans, rp_crq and
			// rp_dt2.
			handler = new OracleQueueHandler(server);
		}
		else if(server.isMSSQL() && ServerProperties.isCaptureFromCdc(server)) {
			handler  = new CdcMirrorQueueHandler(server);
		}
		else if(server.isMSSQL() || server.isSybase())
            handler = new TriggerMirrorQueueHandler(server);
		
		else if (server.isDMXCDCDB2Z())
            handler = new DMXCDCQueueHandler(server);
		
		else if(server.isPostgres())
			handler  = new PostgresQueueHandler(server);
        else
            handler = new DB2QueueHandler(server); 
		
		return handler;
	}
}
