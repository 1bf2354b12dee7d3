package norrabex.replicationqueue;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.oe.support.ComponentProperties;

/**
 * Implement queue processing for triger-based capture
 */
class TriggerMirrorQueueHandler extends AbstractMirrorQueueHandler {
    // Only relevant for capture to MSSQL database
	private boolean m_bNoRowPooling;
	
	TriggerMirrorQueueHandler(OmniServer server) {
	  super(server);
	  ComponentProperties componentProperties = ComponentProperties.getInstance();
	  // The flag is read once per handler. A property change after construction does not affect an
	  // existing handler.
	  m_bNoRowPooling = componentProperties.getNoMsssTransRowPooling();
	}	
	
	/**
	 * Delete data from queue tables associated with the request
	 * @param gdbcConn GdbcConnection Database connection
	 * @param request The DataFlow request for which the queue rows need to be deleted
	 * @throws GdbcSqlException since QueueHandlerIF should not be aware of JDBC or other
	 * data source implementation specific error, GdbcSqlException is used instead of JDBC specific SQLExceptions
	 */
	 public void deleteQueues(GdbcConnection gdbcConn, Request request) throws GdbcSqlException {
		String strDeleteTrans;
		String strOwner = m_server.getMetabaseInfo().getOwner();
		// Both forms touch only this request's rp_trans rows with rp_m_dbid not 0. With the flag
		// set the rows are deleted. Otherwise they are kept and rp_m_dbid is reset to 0.
		if(m_bNoRowPooling)
			strDeleteTrans = "delete from " + strOwner + ".rp_trans where rp_m_dbid!=0 and "+
	                              "rp_request_id="+request.getRequestNumber();
		else
			strDeleteTrans = "update " + strOwner + ".rp_trans set rp_m_dbid=0 where rp_m_dbid!=0 and "+
                              "rp_request_id="+request.getRequestNumber();

		String[] sMirrorDeleteQueries= getMirrorTableQueries(request);
		// The rp_trans statement is placed last, after all mirror deletes. For example, 3 source
		// tables with mirror names give 4 statements, with rp_trans at index 3.
		String[] sDelMirrArr = new String[sMirrorDeleteQueries.length+1];
		System.arraycopy(sMirrorDeleteQueries, 0, sDelMirrArr, 0, sMirrorDeleteQueries.length);
		sDelMirrArr[sMirrorDeleteQueries.length]=strDeleteTrans;
		// This overload has no ignore flag, so a failing mirror delete aborts the whole purge
		// before the commit.
		QueueHelper.deleteQueues(gdbcConn, sDelMirrArr);

	} 

	/**
	 * Return an array of queries for queue tables associated with request
	 */
	private String[] getMirrorTableQueries(Request objRequest) {
		ArrayList<String> arlMTQueries = new ArrayList<String>();
		String strOwner = m_server.getMetabaseInfo().getOwner();
		String[] arTables = objRequest.getSourceTables(m_server.getLabel());
		String strHost = m_server.getParentHost().getLabel();
		String strServer = m_server.getLabel();
		String strAppendRequest2DeleteQuery = " where rp_request_id="+objRequest.getRequestNumber(); 
		
		// A null table list gives no mirror statements. Tables without metadata, or whose mirror
		// name is null or empty, are skipped.
		if(arTables != null){
			for (String arTable : arTables) {
				String strQuery = "delete from " + strOwner + '.';
				String strTable = arTable;
				UserTable tblServer = m_metadata.getTable(strHost, strServer, strTable);
				if(tblServer != null){
					String strMirrorTable = tblServer.getMirrorTableName();
					if(strMirrorTable != null && !strMirrorTable.equals("")){
						strQuery += strMirrorTable;
						arlMTQueries.add(strQuery+strAppendRequest2DeleteQuery);
					}
				}
			}
		}
		return arlMTQueries.toArray(new String[0]);
	}
}
