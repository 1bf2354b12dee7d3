package norrabex.oe.changeselector;

import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.support.StatementExecutor;

/**
 * Writes shadow-table rows for change-log rows. The SQL text comes entirely from ShadowSqlCreator;
 * this class only creates, runs and closes the statement.
 */
public class CsShadowWriter {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CsShadowWriter.class);

	private ShadowTable			m_shadowTable;
	private String[] 			m_distKeys;
	private GdbcConnection 		m_conn;	// Need for Type info		
	private UserTable			m_usrTable; 
	private StatementExecutor	m_stmtExecutor;
	ShadowSqlCreator			m_shadowSqlCreator = null;
	
	
	// Constructor
	public CsShadowWriter(ShadowTable shadowTable, String[] distKeys, GdbcConnection conn, UserTable usrTable, 
					ShadowSqlCreator shadowSqlCreator, StatementExecutor stmtExecutor ) {
		m_shadowTable = shadowTable;
		m_distKeys = distKeys;
		m_conn = conn;
		m_usrTable = usrTable;
		m_shadowSqlCreator = shadowSqlCreator;
		m_stmtExecutor = stmtExecutor;
	}	

	/**************************************************************
	 * Method: insertShadowRow()
	 *
	 * Insert a row into the Shadow Table
	 * Arguments:
	 *   LogRow: current DML row from change log
	 *   HashMap: Key value for change log row   
	 *  
	 * @throws GdbcSqlException 
	 ****************************************************************/
	public void insertShadowRow(LogRow row, HashMap<String,String> keyValueMap, boolean bKeyChanged) throws GdbcSqlException
	{
		GdbcStatement stmt = null;			
	    int nOperationType = 0;
	    
	    if (bKeyChanged)
	    	nOperationType = 4;
	    else
	    	nOperationType = row.getOpType();
			    
	    // Execute insert into Shadow table
	    String sSql = m_shadowSqlCreator.getShadowInsertSQL(row, m_shadowTable.getTableName(), m_distKeys, 
	    				keyValueMap, m_usrTable, bKeyChanged);	    
	    // Unlike CsShadowReader, execution errors are not caught here and reach the caller.
	    try {
			stmt = m_conn.createStatement();			
			stmt.setSql(sSql, GdbcStatement.SQL_UPDATE );
			m_stmtExecutor.loggedExecute(stmt);
			
		} finally {
			// Runs whether or not execution failed, so each call releases its statement.
			m_stmtExecutor.closeStatement(stmt);
		}
		    
	}  // end insertShadowRow

	
	/**************************************************************
	 * Method: updateShadowRow()
	 *
	 * Update a row in the Shadow Table
	 * Arguments:
	 *   LogRow: current DML row from change log
	 *   HashMap: Key value for change log row
	 *   bKeyChanged: update shadow row because change log row has a key column change   
	 *  
	 * @throws GdbcSqlException 
	 ****************************************************************/
	public void updateShadowRow(LogRow row, HashMap<String,String> keyValueMap, boolean bKeyChanged) throws GdbcSqlException
	{
		GdbcStatement stmt = null;			
	    int nOperationType = 0;
	    
	    if (bKeyChanged)
	    	nOperationType = 4;
	    else
	    	nOperationType = row.getOpType();
			    	    
	    // bKeyChanged is passed to the SQL builder as given; this method adds no logic of its own
	    // for a key change.
	    String sSql = m_shadowSqlCreator.getShadowUpdateSQL(row, m_shadowTable.getTableName(), m_distKeys, 
	    				keyValueMap, m_usrTable, bKeyChanged);	    
	    // Errors from execution propagate to the caller, as in insertShadowRow.
	    try {
			stmt = m_conn.createStatement();			
			stmt.setSql(sSql, GdbcStatement.SQL_UPDATE );
			m_stmtExecutor.loggedExecute(stmt);
			
		} finally {
			// Runs on both success and failure, so no statement is left open by this method.
			m_stmtExecutor.closeStatement(stmt);
		}
		

		    
	}  // end updateShadowRow

}
