package norrabex.replicationqueue;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;

/**
 * Deletes a request's rows from the CDC change tables of its mirror tables, then from rp_trans.
 */
class CdcMirrorQueueHandler extends AbstractMirrorQueueHandler {


	CdcMirrorQueueHandler(OmniServer server) {
		super(server);
	}

	/**
	 * Deletes all recitems from the REP_trans (that are from metabase),
	 * mirrortables and their cdc meta tables
	 *
	 * @param gdbcConn
	 *            database connection
	 * @param request
	 *            request for which the queues to be deleted
	 * @exception GdbcSqlException
	 *                when exception occurs
	 * */

	@Override
	public void deleteQueues(GdbcConnection gdbcConn, Request request)
	        throws GdbcSqlException {
		String strOwner = m_server.getMetabaseInfo().getOwner();
		String strUpdateTrans = "delete from " + strOwner
		        + ".rp_trans where rp_request_id="
		        + request.getRequestNumber().intValue();
		// The mirror-table deletes come first, and the rp_trans delete is placed last in the
		// batch.
		String[] sMirrorDeleteQueries = getMirrorTableQueries(request);
		// add mirror queries related queries
		String[] sDelMirrArr = new String[sMirrorDeleteQueries.length + 1];
		for (int ni = 0; ni < sMirrorDeleteQueries.length; ni++) {
			sDelMirrArr[ni] = sMirrorDeleteQueries[ni];
		}
		sDelMirrArr[sMirrorDeleteQueries.length] = strUpdateTrans;
		QueueHelper.deleteQueues(gdbcConn, sDelMirrArr, true);
	}

	/** *
	 * returns the queries to delete mirror tables and corresponding cdc meta
	 * tables
	 *
	 * @param objRequest
	 *            request
	 * @return an array of queries that has to be executed
	 */
	private String[] getMirrorTableQueries(Request objRequest) {
		ArrayList<String> arlMTQueries = new ArrayList<>();

		// A null table list produces no mirror queries, so only the rp_trans delete runs.
		String[] arTables = objRequest.getSourceTables(m_server.getLabel());
		String strTable = "",
		strMirrorTable = "",
		strQuery = "";
		String strHost = m_server.getParentHost().getLabel();
		String strServer = m_server.getLabel();

		if (arTables != null) {
			for (int iTblCount = 0; iTblCount < arTables.length; iTblCount++) {
				strTable = arTables[iTblCount];

				UserTable tblServer = m_metadata.getTable(strHost, strServer,
				        strTable);

				// Tables missing from the metadata, or with no mirror table name, are skipped.
				if (tblServer != null) {
					strMirrorTable = tblServer.getMirrorTableName();
					if ((strMirrorTable != null)
					        && (!strMirrorTable.equals(""))) {
						// Example: catalog sales with mirror table orders_m gives "delete from
						// sales.cdc.orders_m_CT". There is no request filter, so every row in that
						// change table is removed.
						strQuery = "delete from " + tblServer.getTableCatalog();// delete
																				// mirrortable
						strQuery += ".cdc.";
						strMirrorTable += "_CT";// suffix to delete meta table
						strQuery += strMirrorTable;
						arlMTQueries.add(strQuery);
					}
				}

			}
		}

		// Returns an empty array, never null, when no table qualifies.
		return arlMTQueries.toArray(new String[0]);

	}

}
