package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Batches either unprepared statements through one reusable statement, or repeated executions of a
 * single prepared statement. A batch never mixes the two, and never holds two different prepared
 * statements.
 */
class GenericBatcher extends StmtBatcher {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(GenericBatcher.class);

	protected final GdbcConnection m_gdbcConn;
	protected GdbcStatement m_gdbcStmt=null; // batching one unprepared stmt at a time
	protected GdbcPreparedStatement m_gdbcPStmt=null; // batching prepared stmts

	GenericBatcher(GdbcConnection gdbcConn, int nBatchSize) {	
		super(nBatchSize);	
		m_gdbcConn = gdbcConn;
		// For Teradata the maximum batch count is set to 500 after the base class has been
		// given nBatchSize.
		if (gdbcConn.getDbmsType()==GdbcConnection.DBMS_TYPE_TERADATA) {
			// limit the batch size for this dbms type
			setMaxBatchCount(500);  
		}	
	}

	/** Determines if the last statement added to the batch can share the same batch as the given stmt.
	 * If the given statement is a prepared statement, this method will perform preparedStmt.getGdbcPreparedStatement() 
	 * @param stmt
	 * @return true if the given statement can be added to the last statement in this batch
	 */
	@Override
	boolean canStmtBeAddedToCurrentBatch(SqlStatement stmt) {
		SqlPreparedStatement pStmt=null;
		
		// Prepared statements with stream columns never join a batch, not even an empty one.
		if (! stmt.isUnprepared()) {
			pStmt = (SqlPreparedStatement) stmt;
			if (pStmt.hasStreamColumns()) {
				return false; // statements with stream columns are not batched
			}
			}
		if (m_cntBatched==0) {
			return true;
		} 
		// Both are unprepared: a null m_gdbcPStmt in a non-empty batch means the batch holds
		// unprepared statements.
		if (m_gdbcPStmt == null && pStmt== null) {
			return true;
		}
		// Prepared statements share a batch only when they wrap an equal gdbc prepared statement.
		if (m_gdbcPStmt != null && pStmt != null && (m_gdbcPStmt).equals(pStmt.getGdbcPreparedStatement())) {
				return true;
		}
		return false;
	}
	
	// pre: canStmtBeAddedToCurrentBatch has been called
	@Override
	void addBatch(SqlStatement sqlStmt) throws GdbcSqlException {
		SqlPreparedStatement sqlPStmt=null;
		GdbcPreparedStatement gdbcPStmt=null;

		// With secure logging on, the SQL text is left out of the message.
		if (m_cntBatched >= m_cntBatchMax) {
			Object[] args = { sqlStmt.getSqlString() };
			if (OmniLogger.secureLogging()) args[0] = null;
			String sMsg = omniMessages.batchingStatementWhenFull(args);
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}

		if (sqlStmt.isUnprepared()) {
			String sSql = sqlStmt.getSqlString(); 
			int stmtType = sqlStmt.getStatementType();
			// Created on first use and kept across batches until close(); resetBatch does not drop
			// it.
			if (m_gdbcStmt == null) {
				m_gdbcStmt = m_gdbcConn.createStatement();
			}
			m_gdbcStmt.setSql(sSql, stmtType);
			m_gdbcStmt.addBatch();
		
		} else {
					
			sqlPStmt = (SqlPreparedStatement) sqlStmt;
			gdbcPStmt = sqlPStmt.getGdbcPreparedStatement();
			
			// sanity check: the prepared stmt must match the current batch
			if ((m_gdbcPStmt != null && !gdbcPStmt.equals(m_gdbcPStmt))
				|| (m_cntBatched > 0 && m_gdbcPStmt==null)) {
				Object[] args = { sqlStmt.getSqlString() };
				if (OmniLogger.secureLogging()) args[0] = null;
				String sMsg = omniMessages.batchingStatementWrongBatch(args);
				LOG.logError(sMsg);
				throw new IllegalStateException(sMsg);
			}
						
			(gdbcPStmt).addBatch();
			// Remembered so that later additions and executeBatch use this same prepared
			// statement.
			m_gdbcPStmt = gdbcPStmt;	
		}
		// These arrays are indexed in parallel by m_cntBatched.
		m_batchedStmts[m_cntBatched] = sqlStmt;
		m_batchedRows[m_cntBatched] = sqlStmt.getApplierRow();
		m_cntBatched++;
	}

	@Override
	int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException {
		// An empty batch returns null, not an empty array.
		if (m_cntBatched == 0)
			return null;
		try {	
			if (m_gdbcPStmt != null) {
				m_batchReturnCodes= (m_gdbcPStmt).executeBatch();
			} else {
					m_batchReturnCodes=m_gdbcStmt.executeBatch();
				}
		} catch (GdbcSqlBatchException be) {
			if (m_gdbcPStmt != null) {
				m_batchReturnCodes= (m_gdbcPStmt).getBatchReturnCodes();
			} else {
					m_batchReturnCodes= (m_gdbcStmt.getBatchReturnCodes());
				}
				throw be;
		} finally {
			// Runs on success and on failure alike. The batched rows are recorded before
			// resetBatch is called.
			setLastExecutedRows(getBatchedRows());
			resetBatch();
		}
		return m_batchReturnCodes;
	}
	
	/** Empties out the batch. Throws GdbcSqlException if a problem occurs interacting
	 * with the database; the batch is reset in any case. */
	@Override
	void clearBatch() throws GdbcSqlException {
		try {
			if (m_cntBatched>0) {
				if (m_gdbcPStmt != null) {
					m_gdbcPStmt.clearBatch();
				} else 	{
								m_gdbcStmt.clearBatch();
							}
			}
		} finally {
				resetBatch();
		}
	}
	
	@Override
	GdbcStatement getBatchingGdbcStatement() {
		if (m_cntBatched==0) return null;
		if (m_gdbcPStmt != null) {
			return m_gdbcPStmt;	
		} else {
				return m_gdbcStmt;
			}
	}
	
	@Override
	protected void resetBatch(){
		super.resetBatch();
		// Only the reference is dropped, and the prepared statement is not closed. The next batch
		// may then use a different prepared statement.
		m_gdbcPStmt=null;
	}

	@Override
	void close() {
		// Only the unprepared statement created here is closed. Close errors are ignored, and the
		// state is reset either way.
		try {
			if (m_gdbcStmt != null) {
				m_gdbcStmt.close();
			}
			} catch (GdbcSqlException e) {
				// ignore these, can't do anything about them.
			} finally {
			m_gdbcStmt = null;
			resetBatch();
		}
	}
}
