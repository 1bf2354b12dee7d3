package norrabex.oe;

import java.util.HashMap;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;

/**
 * RetrieveProgressMeter implementation for Oracle.
 */
class OracleRetrieveProgressMeter extends RetrieveProgressMeter {

	/** Class logger */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleRetrieveProgressMeter.class);

	/** Instances of OracleRetrieveProgressMeter, one per key */
	static HashMap<String, OracleRetrieveProgressMeter> m_mapOracleRetrieveProgressMeters = new HashMap<String, OracleRetrieveProgressMeter>(10);

	/**
	 * Batch cap: once 100 updates are queued they are executed, so 250 transactions go out as
	 * batches of 100, 100 and 50.
	 */
	private final int MAX_BATCH_STMNTS = 100;
	final String m_sSqlUpdateProcessed;
	final String m_sSqlResetProcessed;
	
	/**
	 * Constructor -- builds the SQL used to update and reset RP_PROCESSED.
	 * @param srcServer	Source server metadata
	 * @param req		Request metadata
	 */
	private OracleRetrieveProgressMeter(OmniServer srcServer, Request req) {
		
		super(srcServer, req);

		// The hint stays empty except for Informix sources, where it names index zrp_trans2 on
		// rp_trans; it sits right after "update" in both statements.
		String sTransIndexHint = "";
		if (srcServer.isInformix())
			sTransIndexHint = "{+INDEX("+m_sFullyQualifiedMetabaseOwner+".rp_trans zrp_trans2)} ";
		
		// Server id and request id are fixed per instance and built into the text; only the
		// RP_PROCESSED value (parameter 1) and the numeric transaction id (parameter 2) are bound
		// per row.
		m_sSqlUpdateProcessed = "update "+sTransIndexHint+m_sFullyQualifiedMetabaseOwner+".RP_TRANS " +
									"set RP_PROCESSED = ? " +
									"where RP_M_TRAN_ID = ? " +
									"and RP_M_DBID = "+m_nServerId+" " +
									"and RP_REQUEST_ID = "+m_nRequestId;
		
		// Clears the flag on every RP_TRANS row of this server and request, whatever the
		// transaction.
		m_sSqlResetProcessed = "update "+sTransIndexHint+m_sFullyQualifiedMetabaseOwner+".RP_TRANS " +
									"set RP_PROCESSED = 0 " +
									"where RP_M_DBID = "+m_nServerId+" " +
									"and RP_REQUEST_ID = "+m_nRequestId;
	
	}

	/**
	 * Create (if needed) a singleton progress meter instance for a server and request.
	 * 
	 * @param srcServer	Source database's metadata
	 * @param req Request metadata
	 */
	static RetrieveProgressMeter createInstance(OmniServer srcServer, Request req) {
		String sKey = getKey(srcServer, req);
		
		OracleRetrieveProgressMeter retrProgressMeter;

		// Lookup and insert happen under one lock, so callers with the same key get the same
		// instance; it is also put in the base-class map so cleanup can reach it.
		synchronized(m_mapRetrieveProgressMeters) {
			retrProgressMeter = m_mapOracleRetrieveProgressMeters.get(sKey);
			if(retrProgressMeter == null){ // no singleton instance for this retriever
				retrProgressMeter = new OracleRetrieveProgressMeter(srcServer,req);
				// add to the list of singletons
				m_mapOracleRetrieveProgressMeters.put(sKey, retrProgressMeter);
				m_mapRetrieveProgressMeters.put(sKey, retrProgressMeter); // for cleanup
			}
		}
		return retrProgressMeter;
	}
	
	/**
	 * Set the RP_PROCESSED flag to 1 for the processed transactions.
	 * Transactions already in the saved transactions map are left untouched.
	 * 
	 * @param dbmsConn	GDBC connection used for the update
	 * @param callingComponent StateManager that created this OracleRetrieveProgressMeter, and
	 * 	which should be acknowledged for any long-running SQL requests.
	 * @throws GdbcSqlException
	 */
	@Override
	void updateProcessedTransactions(GdbcConnection dbmsConn, OeComponentIF callingComponent) throws GdbcSqlException {
		// Shares m_objResetLock with init, so this update never overlaps the reset.
		synchronized(m_objResetLock) {
			
			HashMap<String,Transaction> mapSavedTrans = m_tranStatus.getSavedTransactionsMap();
			// Works from a snapshot, and saves that same snapshot afterwards; if updateRpTrans
			// throws, the save is skipped.
			Transaction[] arProcessedTrans = m_tranStatus.getListSnapshot();
			if(arProcessedTrans.length == 0) return;

			updateRpTrans(dbmsConn, arProcessedTrans, 1, callingComponent, mapSavedTrans);
			m_tranStatus.saveProcessedTransactions(arProcessedTrans); // keep the processed transactions
		}
	}
	
	@Override
	void removeProcessedTransactions() {
		m_tranStatus.removeProcessedTransactions();
	}

	@Override
	void init(GdbcConnection dbmsConn, OeComponentIF callingComponent) throws GdbcSqlException {
		// Base initialization runs before the reset and outside the lock.
		super.init(dbmsConn, callingComponent);

		synchronized(m_objResetLock) {
			// Clear out RP_PROCESSED flags in RP_TRANS.
			GdbcStatement stmt=null;
			State prevState = null;

			try
			{
				LOG.logInfo("Resetting RP_PROCESSED in RP_TRANS ...");

				stmt = dbmsConn.createStatement();
				stmt.setSql(m_sSqlResetProcessed, GdbcStatement.SQL_UPDATE);

				// While the update runs, the component holds the statement and is in
				// STATE_WAIT_DBMS; prevState is cleared after restoring, so the finally block
				// restores only if executeUpdate threw.
				if(callingComponent != null) {
					callingComponent.setComponentActiveStatement(stmt);
					prevState = callingComponent.setComponentState(State.STATE_WAIT_DBMS);
				}
				
				if(OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug("Executing:  "+stmt.getSqlString()); 
				int nRowCount = stmt.executeUpdate();

				if(callingComponent != null) {
					callingComponent.setComponentState(prevState);
					callingComponent.setComponentActiveStatement(null);
					prevState = null;
				}
				
				LOG.logInfo("Reset RP_PROCESSED for "+nRowCount+" transactions");
			} finally {
				if(prevState != null) {
					callingComponent.setComponentState(prevState);
					callingComponent.setComponentActiveStatement(null);
				}
				// Close failures are ignored, and the commit runs in finally, so it is attempted
				// even when the update failed.
				if(stmt != null) try {stmt.close();} catch(GdbcSqlException e) {};
				dbmsConn.commit();
			}
		}
	}

	/**
	 * Set the RP_PROCESSED flag for the given transactions.
	 * @param dbmsConn	GDBC connection used for the update
	 * @param arTrans array of transactions to process
	 * @param nProcessed The RP_PROCESSED value to be assigned to the transactions.
	 * @param callingComponent StateManager that created this OracleRetrieveProgressMeter, and
	 * 	which should be acknowledged for any long-running SQL requests.
	 * @param mapSavedTrans	Transactions found in this map are skipped.
	 * @throws GdbcSqlException
	 */
	private void updateRpTrans(GdbcConnection dbmsConn, Transaction[] arTrans, int nProcessed, OeComponentIF callingComponent, HashMap<String,Transaction> mapSavedTrans)
		throws GdbcSqlException 
			{
		GdbcPreparedStatement sqlStmt=null;
		State prevState = null;
		
		// A null or empty array returns before any statement is created.
		int nCount = arTrans == null ? 0 : arTrans.length;
		if(nCount == 0) return;	// nothing to do

		try
		{
				LOG.logInfo("Setting RP_PROCESSED for "+nCount+" transactions to "+nProcessed);
				sqlStmt = dbmsConn.createPreparedStatement(m_sSqlUpdateProcessed, GdbcStatement.SQL_UPDATE); 

				for(int i=0; i<nCount; i++) {

					// Saved transactions are skipped by their string id, while the update binds
					// the numeric id; mapSavedTrans must not be null.
					if(mapSavedTrans.containsKey(arTrans[i].getTranId())) continue; // don't overwrite other codes

					if(OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug(
							"Setting RP_PROCESSED to "+nProcessed+" for transaction "+arTrans[i].getTranId()); 

					sqlStmt.setInt(1, nProcessed);
					sqlStmt.setLong(2, arTrans[i].getNumTranId());
					sqlStmt.addBatch();
					
					// don't let too many statements pile up before executing them...
					if(sqlStmt.getCountBatchedStatements()>=MAX_BATCH_STMNTS) {
						if(OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug("Executing batch of "+sqlStmt.getCountBatchedStatements()+" rows."); 
						if(callingComponent != null) {
							callingComponent.setComponentActiveStatement(sqlStmt);
							prevState = callingComponent.setComponentState(State.STATE_WAIT_DBMS);
						}
						
						sqlStmt.executeBatch();
						
						// Restore only when a state was saved; clearing prevState keeps the
						// finally block from restoring it a second time.
						if(prevState != null) {
							callingComponent.setComponentState(prevState);
							callingComponent.setComponentActiveStatement(null);
							prevState = null;
						}
					}
				}
				
				// Flushes the rows left below the cap.
				if(sqlStmt.getCountBatchedStatements()>0) {
					if(OmniLogger.isSqlDebugLogging()) LOG.logSqlDebug("Executing batch of "+sqlStmt.getCountBatchedStatements()+" rows."); 

					if(callingComponent != null) {
						callingComponent.setComponentActiveStatement(sqlStmt);
						prevState = callingComponent.setComponentState(State.STATE_WAIT_DBMS);
					}
					
					sqlStmt.executeBatch();
					
					if(prevState != null) {
						callingComponent.setComponentState(prevState);
						callingComponent.setComponentActiveStatement(null);
						prevState = null;
					}
				}
				
				// One commit covers all batches; an exception before it skips the commit.
				dbmsConn.commit();
				
		}	finally {
		// Reached with a saved state only when executeBatch threw.
		if(prevState != null) {
			callingComponent.setComponentState(prevState);
			callingComponent.setComponentActiveStatement(null);
		}
		try {
				if(sqlStmt != null) sqlStmt.close();
			} catch (GdbcSqlException e) {
				LOG.logError("Error closing statement: "+e.getMessage());
			}
		}
		
	}

}
