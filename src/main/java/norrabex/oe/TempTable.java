/*
 * Collects rows in a scratch table through one reused prepared insert, sending them to the
 * database in batches of up to 100 and flushing whatever is left on commit. createTable builds a
 * two-column table and createTableForCdc a three-column one; the first add after construction or
 * reset fixes the insert's placeholder count, so only the matching add method should be used until
 * the next reset. Table creation and truncation run with auto-commit forced on, and the previous
 * setting is put back afterwards. The cleaner's state is set to STATE_WAIT_DBMS while statements
 * or commits wait on the database. reset closes the insert and zeroes the row count so a new set
 * of rows can be gathered.
 */
package norrabex.oe;

import java.math.BigDecimal;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;

/**
 * This object provides a mechanism for adding rows to a temporary table, 
 *  committing them, then resetting the table to add more rows.
 */
public class TempTable 
{
	public static final OmniLogger LOG				= OmniLogger.getOmniLogger(TempTable.class);

	/**
	 * Queue limit for the insert batch: the add that brings the queued count to 100 runs
	 * executeBatch, and anything below that waits for a later add or for commit().
	 */
	private final int MAX_BATCH_STMNTS				= 100;

	// Passed to constructor
	private GdbcConnection			m_gdbcConn			= null;
	/**
	 * Receives STATE_WAIT_DBMS around database waits and holds the running statement during create
	 * and truncate.
	 */
	private QueueTableCleaner 		m_qtblCleaner;
	private String					m_sTableName;

	// Information on the current state of the table
	private int						m_nNumRows		= 0;
	
	// Prepared statement used to write rows
	private GdbcPreparedStatement 	m_tempInsertStmt= null;
	/**
	 * Insert SQL, built only when the statement is first prepared; its placeholder count follows
	 * whichever add method ran first.
	 */
	private String					m_sTempInsert	= null;
	
	/**
	 * Constructor
	 * @param	qtblCleaner	Component whose state and active statement are updated while executing
	 * @param	conn		GdbcConnection object used for setting statements and committing rows
	 * @param 	sTableName	Name of the temporary table
	 */
	public TempTable(QueueTableCleaner qtblCleaner, GdbcConnection conn, String sTableName)
	{
		m_gdbcConn					= conn;
		m_qtblCleaner				= qtblCleaner;
		m_sTableName				= sTableName;
	}
	
	public void createTable() throws GdbcSqlException
	{
		GdbcStatement createTblStmt;
		// Saved before anything runs so the finally block can restore it even when the create
		// fails.
		boolean bCurAutoCommit = m_gdbcConn.getAutoCommit();
	
		String sCreateTbl = "create table " + m_sTableName + 
							" (rp_m_tran_id   numeric(16) NOT NULL , " +
							" spid  int    NOT NULL) ";
		
		createTblStmt = m_gdbcConn.createStatement();
		createTblStmt.setSql(sCreateTbl, GdbcStatement.SQL_OTHER);
		try
		{
			// With auto-commit on, the create is committed as soon as it runs instead of waiting
			// for commit().
			m_gdbcConn.setAutoCommit(true);
			loggedExecute(sCreateTbl, createTblStmt);
		}
		finally
		{
			m_gdbcConn.setAutoCommit(bCurAutoCommit);
			createTblStmt.close();
		}
	}


	public void createTableForCdc() throws GdbcSqlException
	{
		GdbcStatement createTblStmt;
		boolean bCurAutoCommit = m_gdbcConn.getAutoCommit();
	
		// Three columns, so rows for this table must come through addRowForCdc and its
		// three-placeholder insert.
		String sCreateTbl = "create table " + m_sTableName + 
							" (rp_m_tran_id   numeric(16) NOT NULL , " +
							"start_lsn     binary(10) NOT NULL, " +
							" db_index      int    NOT NULL) ";
		
		createTblStmt = m_gdbcConn.createStatement();
		createTblStmt.setSql(sCreateTbl, GdbcStatement.SQL_OTHER);
		try
		{
			m_gdbcConn.setAutoCommit(true);
			loggedExecute(sCreateTbl, createTblStmt);
		}
		finally
		{
			m_gdbcConn.setAutoCommit(bCurAutoCommit);
			createTblStmt.close();
		}
	}


	
	public void truncateTable() throws GdbcSqlException
	{
		GdbcStatement truncateTblStmt;
		boolean bCurAutoCommit = m_gdbcConn.getAutoCommit();
	
		String sTruncateTbl = "truncate table " + m_sTableName;
		
		truncateTblStmt = m_gdbcConn.createStatement();
		truncateTblStmt.setSql(sTruncateTbl, GdbcStatement.SQL_OTHER);
		try
		{
			m_gdbcConn.setAutoCommit(true);
			loggedExecute(sTruncateTbl, truncateTblStmt);
		}
		finally
		{
			m_gdbcConn.setAutoCommit(bCurAutoCommit);
			truncateTblStmt.close();
			// Zeroed in finally, so the count resets even when the truncate throws; the prepared
			// insert is kept for reuse.
			m_nNumRows = 0;
		}
	}
	
	
	
	public int addRow(String sTranid, int nSpid) throws GdbcSqlException
	{
		// Prepared lazily once and reused for every later row until reset() nulls it.
		if (m_tempInsertStmt == null)
		{
			m_sTempInsert = "insert into " + m_sTableName + " values (?,?) ";
			LOG.logDebug("Preparing statement: " + m_sTempInsert);
			m_tempInsertStmt = m_gdbcConn.createPreparedStatement(m_sTempInsert, GdbcStatement.SQL_UPDATE);
		}
		
		// Text that does not parse as a number throws here, before anything is queued; a value
		// such as "1234567890123456" fills numeric(16).
		BigDecimal bdTranid = new BigDecimal(sTranid);
		
		m_tempInsertStmt.setDecimal(1, bdTranid);
		m_tempInsertStmt.setInt(2, nSpid);
		
		m_tempInsertStmt.addBatch();
		LOG.logDebug("Adding to temp table batch, values: " + sTranid + "," + nSpid);
		
		if (m_tempInsertStmt.getCountBatchedStatements() >= MAX_BATCH_STMNTS)
		{
			LOG.logDebug("Executing temp table batch of " + m_tempInsertStmt.getCountBatchedStatements() + " rows.");
			m_tempInsertStmt.executeBatch();
		}
		
		// The count includes rows still queued in the batch, not only rows already sent.
		++m_nNumRows;
		
		return m_nNumRows;
	}

	/**
	 * Same batching as addRow, but with three placeholders to match the table from
	 * createTableForCdc.
	 */
	public int addRowForCdc(String sTranid, byte[] byStartLsn, int nDbIndex) throws GdbcSqlException
	{
		if (m_tempInsertStmt == null)
		{
			m_sTempInsert = "insert into " + m_sTableName + " values (?,?,?) ";
			LOG.logDebug("Preparing statement: " + m_sTempInsert);
			m_tempInsertStmt = m_gdbcConn.createPreparedStatement(m_sTempInsert, GdbcStatement.SQL_UPDATE);
		}
		
		BigDecimal bdTranid = new BigDecimal(sTranid);
		
		m_tempInsertStmt.setDecimal(1, bdTranid);
		m_tempInsertStmt.setBinary(2, byStartLsn);
		m_tempInsertStmt.setInt(3, nDbIndex);

		m_tempInsertStmt.addBatch();
		LOG.logDebug("Adding to temp table batch, CDC values: " + sTranid + "," + nDbIndex);
		
		if (m_tempInsertStmt.getCountBatchedStatements() >= MAX_BATCH_STMNTS)
		{
			LOG.logDebug("Executing temp table batch of " + m_tempInsertStmt.getCountBatchedStatements() + " rows.");
			m_tempInsertStmt.executeBatch();
		}
		
		++m_nNumRows;
		
		return m_nNumRows;
	}
	
	
	public void commit() throws GdbcSqlException
	{
		LOG.logDebug("Committing temp table inserts");
		// Sends the partial batch left below the limit; if nothing has been added since the last
		// reset, there is no statement and this step is skipped.
		if (m_tempInsertStmt != null && m_tempInsertStmt.getCountBatchedStatements() > 0)
		{
			LOG.logDebug("Executing temp table batch of " + m_tempInsertStmt.getCountBatchedStatements() + " rows.");
			m_tempInsertStmt.executeBatch();
		}
		
		// setState returns the state it replaced, which is put back once the commit returns.
		State oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);
		m_gdbcConn.commit();
		
		m_qtblCleaner.setState(oldState);
		oldState = null;
	}
	
	
	/**
	 * Closes the insert and clears the count, but leaves the table's contents alone; truncateTable
	 * empties it.
	 */
	public void reset()
	{
		try
		{
			if (m_tempInsertStmt != null)
			{	m_tempInsertStmt.close();
			}
		}
		catch (GdbcSqlException e) {;}

		// A closed statement cannot be reused; the next add prepares a new one
		m_tempInsertStmt = null;
		
		m_nNumRows = 0;
		
		return;
	}
	
	/**
	 * Sets the cleaner's active statement for the duration of the run, and always clears it
	 * afterwards.
	 */
	private void loggedExecute(String sSql, GdbcStatement gdbcStmt) throws GdbcSqlException
	{
		State oldState = null;
		try
		{
			m_qtblCleaner.setActiveStatement(gdbcStmt);
			LOG.logSqlDebug("About to execute:" + sSql);
			oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);
			gdbcStmt.executeUpdate();
		}
		finally
		{
			m_qtblCleaner.setActiveStatement(null);
			// The state is restored only if setState was reached; an exception thrown before it
			// leaves the state untouched.
			if (oldState != null)
			{m_qtblCleaner.setState(oldState);}
		}
	}

	
}
