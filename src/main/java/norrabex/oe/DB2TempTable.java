package norrabex.oe;

import java.math.BigDecimal;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;

/**
 * DB2TempTable creates a DB2 global temporary table used to store a list of
 * transaction ids, and provides batched inserts into it and deletion of its rows.
 */

public class DB2TempTable
{
	// Logger instance
	public static final OmniLogger LOG = 
			OmniLogger.getOmniLogger(DB2TempTable.class);

	/**
	 * Unlike the rollback table, a full batch here is executed but not committed.
	 */
	private final int MAX_BATCH_STMNTS = 1000;	
	
	private       GdbcConnection m_gdbcConn = null;	// temp table is built on this connection
	
	private QueueTableCleaner m_qtblCleaner;
	
	private String	mTempTblName;
	private int 	  m_nNumRows = 0;
	private GdbcPreparedStatement m_tempInsertStmt = null;	// gdbc temp insert statement
	private GdbcPreparedStatement m_tempDeleteStmt = null;	// gdbc temp delete statement
	private String	 	  m_sTempInsert = null;				// temp insert 
	private String        m_sTempDelete = null;

	// prefix with SESSION to make a global temp table name, unique per request id
	public static String constructTableName(int reqid)
	{
		// For example, request id 42 gives SESSION.DTSQTC42.
		return "SESSION.DTSQTC"+reqid;		
	}
	
	public DB2TempTable(QueueTableCleaner qtblCleaner, GdbcConnection conn, String sTableName)
	{
		m_gdbcConn = conn;
		m_qtblCleaner = qtblCleaner;
		mTempTblName = sTableName;
	}

	public String getTableName()
	{
		return mTempTblName;
	}
	
	public void createTable()
	throws GdbcSqlException
	{
		// A declared global temporary table exists only for the session that declares it. Every
		// statement on it must therefore use m_gdbcConn.
		String sCreateTbl = "declare global temporary table " + 
								mTempTblName + " (rp_m_tran_id numeric(16) NOT NULL) " +
								"NOT LOGGED";
		LOG.logInfo("Creating temporary table " + mTempTblName + " to be used for cleanup.");
		GdbcStatement createTblStmt = m_gdbcConn.createStatement();
		createTblStmt.setSql(sCreateTbl, GdbcStatement.SQL_OTHER);
		try {
			loggedExecute(sCreateTbl, createTblStmt);
		} finally {
			createTblStmt.close();
		}
	}

	public void truncateTable()
	throws GdbcSqlException
	{
		// The delete statement is prepared once and reused until reset().
		if (m_tempDeleteStmt == null)
		{
			m_sTempDelete = "DELETE from " + mTempTblName;
			LOG.logDebug("Preparing statement: " + m_sTempDelete);
			m_tempDeleteStmt = m_gdbcConn.createPreparedStatement(
									m_sTempDelete, 
									GdbcStatement.SQL_DELETE);		
		}
		
		LOG.logDebug("Executing delete of the temp table");
		String sTruncateTbl = m_sTempDelete;
		GdbcStatement truncateTblStmt = m_tempDeleteStmt;
		try {
			loggedExecute(sTruncateTbl, truncateTblStmt);
		} finally {
			// The row count is zeroed even if the delete fails.
			m_nNumRows = 0;
		}
	}
	
	public int addRow(String sTranid)
	throws GdbcSqlException
	{	        
		if (m_tempInsertStmt == null)
		{
			m_sTempInsert = "insert into " + mTempTblName + " values (?)"; 
			LOG.logDebug("Preparing statement: " + m_sTempInsert);
			m_tempInsertStmt = m_gdbcConn.createPreparedStatement(
									m_sTempInsert, 
									GdbcStatement.SQL_INSERT);		
		}
		
		// sTranid must be a decimal number string; otherwise BigDecimal throws
		// NumberFormatException.
		BigDecimal bdTranid = new BigDecimal(sTranid);
		m_tempInsertStmt.setDecimal(1, bdTranid);
		
		LOG.logDebug("Adding to temp table batch - tran_id: " + sTranid);
		m_tempInsertStmt.addBatch();

		// execute the batch once it reaches the maximum size
		if (m_tempInsertStmt.getCountBatchedStatements() >= MAX_BATCH_STMNTS
			) {
				 LOG.logDebug("Executing temp table batch of " + 
						 		m_tempInsertStmt.getCountBatchedStatements() +
						 		" rows.");		
				 m_tempInsertStmt.executeBatch();
				}
		// Counts every row added since reset() or truncateTable(), including those already
		// executed.
		m_nNumRows++;
		return m_nNumRows;
	}

	public void commit()
	throws GdbcSqlException
	{	
		// With no rows added since reset(), neither the batch nor the commit runs.
		if (m_tempInsertStmt == null) return;
		
		LOG.logDebug("Committing temp table inserts");
			// Only execute the batch if there are statements in it
		if (m_tempInsertStmt.getCountBatchedStatements() > 0)
		{
			 LOG.logDebug("Executing temp table batch of " + 
				 		m_tempInsertStmt.getCountBatchedStatements() +
					 	" rows.");		
			m_tempInsertStmt.executeBatch();			
		}
		// The cleaner shows STATE_WAIT_DBMS only while the commit runs.
		State oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);
		m_gdbcConn.commit();
		m_qtblCleaner.setState(oldState);
		oldState = null;
	}

	// method to reset per tranlist building
	public void reset()
	{
		// Only the statements are released. Rows already inserted stay in the table.
		try
		{
			if (m_tempInsertStmt != null)
				m_tempInsertStmt.close();
			if (m_tempDeleteStmt != null)
				m_tempDeleteStmt.close();
			// inserts may have been committed so leave table as is
		}
		catch (GdbcSqlException e)
		{
			// SQL Exceptions ignored apart from a warning.
			LOG.logWarning("Temporary table close failed; reason=" + e.getMessage());
		}
		finally
		{
			m_tempInsertStmt = null;
			m_sTempInsert    = null;
			m_tempDeleteStmt = null;
			m_sTempDelete    = null;
		}	
		
		m_nNumRows = 0;
	}

	private void loggedExecute(String sSql, GdbcStatement gdbcStmt) 
	throws GdbcSqlException
	{
		State oldState = null;
		try
		{
			// The statement is registered with the cleaner only during execution, and cleared
			// afterwards even on failure.
			m_qtblCleaner.setActiveStatement(gdbcStmt);
			LOG.logSqlDebug("About to execute:" + sSql);

			oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);

			gdbcStmt.executeUpdate();
		}
		finally
		{
			m_qtblCleaner.setActiveStatement(null);
			if (oldState != null)
				m_qtblCleaner.setState(oldState);
		}
	}

}
