/*
 * Collects transaction ids into a batched prepared insert on a rollback table and writes them
 * through the connection given to setConnection, which must be set before addRow or commit. The
 * insert is prepared on the first addRow with the owner, table name, CS name and request number
 * formatted in. Each row binds a transaction id and a commit timestamp. A batch executes and
 * commits once 500 rows are queued, and commit() flushes the rest. Every batch execute and commit
 * sets the cleaner's state to STATE_WAIT_DBMS and restores the earlier state afterwards.
 */
package norrabex.oe;

import java.math.BigDecimal;
import java.text.MessageFormat;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;

/**
 * DB2RollbackTable is used to store a list of transactions that have been 
 * identified as having rolled back.
 */

public class DB2RollbackTable
{
	// Logger instance
	public static final OmniLogger LOG = 
			OmniLogger.getOmniLogger(DB2RollbackTable.class);

	private static final int MAXBATCHSTMNTS = 500;	
	
	private       GdbcConnection m_gdbcConn;

	private	final String	mMetabaseOwner;
	private final String	mCSName;
	private final String	mCSNum;
	private final Boolean	mIsDedicatedQ;
	private final String mRpRbackName;
	private final QueueTableCleaner mQtblCleaner;
	protected 	  Request mRequest;
	
	private int			  mNumRows = 0;		
	private GdbcPreparedStatement m_rbackInsertStmt = null;	// gdbc rp_rback insert statement
	private String	 	  m_sRBackInsert = null;				// rp_rback insert 
	
	/**
	 * MessageFormat turns ''{2}'' into the CS name inside single quotes as an SQL literal, while
	 * {3} goes in unquoted; the two markers take the transaction id and the commit timestamp.
	 */
	private static final String INSERT_ROW_STMT =
		  "insert into {0}.{1} "
		+ " (rb_csname, rb_state, rb_retry, rb_request_id, rb_tran_id, rb_tran_dlt, rb_jrn_seq_min, rb_jrn_seq_max, rb_time_in) "
		+ " values (''{2}'',0,0,{3},?,1,0,0,?) "
		+ " WITH NC";

	public DB2RollbackTable(QueueTableCleaner qtblCleaner, Request request,
					String sMetabaseOwner, String sCsName, String sCsNum, Boolean bIsDedicatedQ)
	{
		mQtblCleaner = qtblCleaner;
		mRequest = request;
		mMetabaseOwner = sMetabaseOwner;
		mCSName = sCsName;
		mCSNum = sCsNum;
		mIsDedicatedQ = bIsDedicatedQ;
		// A dedicated queue appends the CS number, so CS number "3" gives rp_rback3. A null flag
		// fails here on unboxing.
		if (mIsDedicatedQ)
			mRpRbackName = "rp_rback"+mCSNum;			
		else 
			mRpRbackName = "rp_rback";		
	}
	
	public void setConnection(GdbcConnection conn)
	{
		m_gdbcConn = conn;
	}
	
	public int addRow(String sTranid, String sCommitTstamp) throws GdbcSqlException
	{	        
		if (m_rbackInsertStmt == null)
		{
			Object[] args = {mMetabaseOwner, mRpRbackName, mCSName, mRequest.getRequestNumber()};
			m_sRBackInsert = 
				MessageFormat.format(INSERT_ROW_STMT,args);
			
			LOG.logDebug("Preparing statement: " + m_sRBackInsert);
			m_rbackInsertStmt = m_gdbcConn.createPreparedStatement(
									m_sRBackInsert, 
									GdbcStatement.SQL_INSERT);		
		}
		
		// A transaction id that is not numeric throws NumberFormatException before anything is
		// bound or batched.
		BigDecimal bdTranid = new BigDecimal(sTranid);
		m_rbackInsertStmt.setDecimal(1, bdTranid);
		m_rbackInsertStmt.setCharacter(2, sCommitTstamp);
		
		LOG.logDebug("Adding to rp_rback batch - tran_id: " + sTranid);
		m_rbackInsertStmt.addBatch();

		// The 500th queued row flushes and commits the batch, and the 501st starts a new one.
		// mNumRows keeps counting across flushes, so it returns the total since the last reset and
		// not the batch size.
		if (m_rbackInsertStmt.getCountBatchedStatements() >= MAXBATCHSTMNTS)
		{
			loggedBatchExecute(m_rbackInsertStmt);
		}
		mNumRows++;
		return mNumRows;
	}
	
	// Executes any pending batched inserts and commits
	public void commit()
	throws GdbcSqlException
	{	
		// A null statement means no addRow since the last reset, so there is nothing to flush or
		// commit.
		if (m_rbackInsertStmt == null) return;
		
		LOG.logDebug("Committing rp_rback table inserts");
			// Only execute the batch if there are statements in it
		if (m_rbackInsertStmt.getCountBatchedStatements() > 0)
		{
			loggedBatchExecute(m_rbackInsertStmt);			
		}
		doCommit();
		
	}

	// method to reset per tranlist building
	public void reset()
	{
		try
		{
			if (m_rbackInsertStmt != null)
				m_rbackInsertStmt.close();
			// inserts may have been committed so leave table as is
		}
		catch (GdbcSqlException e)
		{
			// SQL Exceptions ignored apart from a warning.
			LOG.logWarning("RP_RBACK table close failed; reason=" + e.getMessage());
		}
		finally
		{
			// These are cleared even when close fails, so the next addRow prepares a fresh
			// statement.
			m_rbackInsertStmt = null;
			m_sRBackInsert    = null;
		}	
		
		mNumRows = 0;
	}
	
	public void loggedBatchExecute(GdbcPreparedStatement gdbcStmt) 
	throws GdbcSqlException
	{
		State oldState = null;
		try
		{
			if (OmniLogger.isSqlDebugLogging())
			{
				LOG.logSqlDebug("DBG: Executing batch of " +
						gdbcStmt.getCountBatchedStatements() +
						" rows:  " + gdbcStmt.getSqlString());
			}
			mQtblCleaner.setComponentActiveStatement(gdbcStmt);

			oldState = mQtblCleaner.setState(State.STATE_WAIT_DBMS);
			gdbcStmt.executeBatch();
			doCommit();
		}
		finally
		{
			mQtblCleaner.setComponentActiveStatement(null);
			// oldState stays null if setState was never reached, and then there is nothing to
			// restore.
			if (oldState != null)
				mQtblCleaner.setState(oldState);
		}
	}

	protected void doCommit() throws GdbcSqlException
	{
		LOG.logDebug("Committing queue table batch rp_rback delete");
		State oldState = mQtblCleaner.setState(State.STATE_WAIT_DBMS);
		try
		{
			m_gdbcConn.commit();			
		}
		finally
		{
			// The restore runs in finally, so a failed commit does not leave the cleaner in the
			// wait state.
			mQtblCleaner.setState(oldState);
		}
	}
}
