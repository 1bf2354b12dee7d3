package norrabex.replicationqueue;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.oe.statistics.CaptureQueueStat;

/**
 * Oracle Queue Handler.
 */
class OracleQueueHandler implements QueueHandlerIF {
    private OmniServer m_server; 
    OracleQueueHandler(OmniServer server) {
        m_server = server;
    }

    /**
     * Will query the oracle queue tables rp_trans, rp_crq, and rp_dt2.
     * If all three tables are empty then return true, otherwise return false.
     */
    @Override
    public boolean isQueueEmpty(GdbcConnection gdbcConn) throws GdbcSqlException {        
    	String sSqlStmt;            
        MetabaseInfo metaInfo = m_server.getMetabaseInfo(); 
    	String sFullyQualifiedMetabaseOwner = metaInfo.getOwner();

    	// Tables are checked in the order rp_trans, rp_crq, rp_dt2. The method returns false at
    	// the first table that has rows, so the later tables are not queried.
    	sSqlStmt = "select count(*) from " + sFullyQualifiedMetabaseOwner + '.' + RP_TRANS;   
    	if (! QueueHelper.isTableEmpty(gdbcConn, sSqlStmt, RP_TRANS)) return false;

    	sSqlStmt = "select count(*) from " + sFullyQualifiedMetabaseOwner + '.' + RP_CRQ;   
    	if (! QueueHelper.isTableEmpty(gdbcConn, sSqlStmt, RP_CRQ)) return false;

    	sSqlStmt = "select count(*) from " + sFullyQualifiedMetabaseOwner + '.' + RP_DT2;   
    	if (! QueueHelper.isTableEmpty(gdbcConn, sSqlStmt, RP_DT2)) return false;
    	
    	return true;
    }

	/**
	 * Obtain queue statistics for capture components
	 * @param gdbcConn GdbcConnection Database connection
	 * @param request The DataFlow request for which queue statistics need to be queired
	 * @return CaptureQueueStat the results of the statistics query
	 */
    @Override
	public CaptureQueueStat statisticsQueues(GdbcConnection gdbcConn, Request request)  throws GdbcSqlException
	{
    	String sOwner = m_server.getMetabaseInfo().getOwner();
		// QueueHelper hands column 1 and column 2 to CaptureQueueStat in that order, so the select
		// list must keep this order. Only this request's rows with rp_m_dbid greater than 0 are
		// counted.
		String strQuery = "Select count(*),SUM(rp_num_recs) from "+sOwner+"."+RP_TRANS+" " +
				"where "+ "rp_request_id="+request.getRequestNumber().intValue()+" and rp_m_dbid>0";
       return QueueHelper.statisticsQueues(gdbcConn, strQuery);
	}

    /**
     * Delete oracle queues rp_dt2, rp_crq, rp_trans for the request.
     */
    @Override
    public void deleteQueues(GdbcConnection gdbcConn, Request request)
                   throws GdbcSqlException {
        String[] sDelQueues = new String[3]; 
        String sWhereSqlReqId = " where rp_request_id=" + request.getRequestNumber().intValue() + " ";
        String sOwner = m_server.getMetabaseInfo().getOwner();
        
        // Statements run in this order, rp_dt2, rp_crq and then rp_trans, and all three commit as
        // one transaction. An exception from any of them means the commit is never reached.
        sDelQueues[0] = "delete from " + sOwner + '.' + RP_DT2 + ' ' + sWhereSqlReqId;
		sDelQueues[1] = "delete from " + sOwner + '.' + RP_CRQ + ' ' + sWhereSqlReqId;
		sDelQueues[2] = "delete from " + sOwner + '.' + RP_TRANS + ' ' + sWhereSqlReqId;	   
		QueueHelper.deleteQueues(gdbcConn, sDelQueues);
    }
}
