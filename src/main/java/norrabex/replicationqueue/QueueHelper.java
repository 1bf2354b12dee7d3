package norrabex.replicationqueue;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.CaptureQueueStat;

/**
 * Some helper methods for querying and purging queue
 * tables.
 */
class QueueHelper {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(QueueHelper.class);
    /**
     * Will query the queue table to determine if the table is empty
     */
    static boolean isTableEmpty(
            GdbcConnection gdbcConn, String sSqlStmt, String sQueueTableName)
    throws GdbcSqlException {    
        
        GdbcResultSet gdbcRs = null; 
    	GdbcStatement sqlstmt = gdbcConn.createStatement();    	
    	sqlstmt.setSql( sSqlStmt, GdbcStatement.SQL_OTHER );

    	LOG.logInfo(sSqlStmt);

    	try {
    	    gdbcRs = sqlstmt.executeQuery();

            // A result with no row at all is treated as an empty table.
            if (gdbcRs.next() == false) {
                return true;
            }

            int nTransCount = gdbcRs.getInt(1);

            if (nTransCount > 0) {
                String sMsg = "Rows found in queue table " + 
                        sQueueTableName + ", rowcount=" + nTransCount;

                LOG.logInfo(sMsg, true);
                return false;
            }

            return true;
            
    	} finally {                
    		// Errors from closing the result set are dropped unless the connection was lost, so a
    		// close failure does not replace the count result.
    		try {
                if (gdbcRs != null) {
                    gdbcRs.close();
                }
            } catch (GdbcSqlException e) {
            	// Rethrow only if the connection was lost;
            	// other errors on close are ignored.
            	if (e.hasLostConnectionError()) {
            		throw e;
            	}
            }    		    		
    	}        
    }
    
    /**
     * Delete the queue tables in sSqlStmts in a single transaction.
     */
    static void deleteQueues(
            GdbcConnection gdbcConn, String[] sSqlStmts) throws GdbcSqlException {
        
        GdbcStatement sqlStmt = gdbcConn.createStatement();
        
        // Auto-commit is switched off so that every statement commits together. If any statement
        // throws, the commit and the restore below are both skipped, and the caller gets the
        // connection back with auto-commit still off.
        boolean bAuto = gdbcConn.getAutoCommit();
        gdbcConn.setAutoCommit(false);
        	        
        // Statements run in array order. Callers rely on this to delete dependent tables first.
        for (int ni = 0; ni < sSqlStmts.length; ni++) {                                                           
            sqlStmt.setSql( sSqlStmts[ni], GdbcStatement.SQL_OTHER );
            
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug(sSqlStmts[ni]);
            }
            
            sqlStmt.execute();
        }
        gdbcConn.commit();        
        gdbcConn.setAutoCommit(bAuto);        
    }

    /**
     * Delete the queue tables in sSqlStmts in a single transaction,
     * optionally ignoring missing tables.
     */
    static void deleteQueues(
            GdbcConnection gdbcConn, String[] sSqlStmts, boolean bIgnoreMissingMirror) throws GdbcSqlException {
        
        GdbcStatement sqlStmt = gdbcConn.createStatement();
        
        boolean bAuto = gdbcConn.getAutoCommit();
        // Same transaction handling as the two-argument overload. If a statement throws,
        // auto-commit is left off.
        gdbcConn.setAutoCommit(false);
        	        
        for (int ni = 0; ni < sSqlStmts.length; ni++) {                                                           
            sqlStmt.setSql( sSqlStmts[ni], GdbcStatement.SQL_OTHER );
            
            if (OmniLogger.isSqlDebugLogging()) {
                LOG.logSqlDebug(sSqlStmts[ni]);
            }
            try {
            	sqlStmt.execute();
            } catch (GdbcSqlException ge) {
            	// A failure is tolerated only when the native code is 208 and the flag is set. The
            	// remaining statements still run and the commit still happens.
            	if (ge.getNativeErrorCode() == 208 && bIgnoreMissingMirror) {
            		// ignore deletion of mirror tables which may have got skipped
            		// during capture mirror tables creation.
            		LOG.warn(ge.getMessage());
            	} else {
            		throw ge;
            	}
            	
            }
        }
        gdbcConn.commit();        
        gdbcConn.setAutoCommit(bAuto);
    }

    /**
   	 * Returns the Number of Records and Transactions Pending for each request.
   	 * @param gdbcConn
   	 * @param sSqlStmts
   	 * @return CaptureQueueStat
   	 * @throws GdbcSqlException
   	 */
   	static CaptureQueueStat statisticsQueues(GdbcConnection gdbcConn, String sSqlStmts)  throws GdbcSqlException 
   	{
   		long lRowCount = 0;
		long lTransactionCount = 0;
		CaptureQueueStat qStat = null; 
   		GdbcResultSet resultset = null; 

   		// Execute the SQL query.
   		GdbcStatement sqlStmt = gdbcConn.createStatement();
   		LOG.debug("Statement created to get queue statistics:" + sqlStmt);
   		sqlStmt.setSql(sSqlStmts, GdbcStatement.SQL_QUERY);
   		if (OmniLogger.isSqlDebugLogging()) 
   		{
   			LOG.logSqlDebug(sSqlStmts);
   		}

   		try 
   		{
   			resultset = sqlStmt.executeQuery();

   			// Obtain the Number of Records and Transactions pending for the queue.
   			if (resultset.next() == true) 
   			{
   				lRowCount = resultset.getLong(1);
   				lTransactionCount = resultset.getLong(2);
   				qStat = new CaptureQueueStat(lRowCount, lTransactionCount);
   			}
   		} 

   		finally 
   		{
   			// The result set is closed before the statement. An exception from the first close
   			// skips the second.
   			if (resultset != null) 
   			{
   				resultset.close();
   				LOG.debug("Closed result set for queue statistics");
   			}

   			if (sqlStmt != null) 
   			{
   				sqlStmt.close();
   				LOG.debug("closed statement for queue statistics");
   			}	

   		}
   		return qStat;
   	}
}
