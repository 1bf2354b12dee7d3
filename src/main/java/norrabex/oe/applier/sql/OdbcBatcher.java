package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlBatchException;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;

/**
 * A batcher for batching separate commands. It created one gdbc statement and
 * batches all string commands added into it.
 */
class OdbcBatcher extends StmtBatcher {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(OdbcBatcher.class);

	/**
	 * Compared against getBatchBufferLength plus String.length of the new SQL.
	 */
	private final int BATCH_BUFFER_SIZE = 32000;
	protected final GdbcConnection m_gdbcConn;

	private int bCntRowsPending=0;

	protected GdbcStatement m_gdbcStmt = null; // batching one unprepared stmt at
	// a time

	OdbcBatcher(GdbcConnection gdbcConn) {
		super(100);
		m_gdbcConn = gdbcConn;
		// Replaces the batch count of 100 given to the base class with a maximum of 300.
		setMaxBatchCount(300);  
	}

	@Override
	boolean canStmtBeAddedToCurrentBatch(SqlStatement stmt) {
		// only unprepared stmts can be batched
		if (stmt.isUnprepared()) {
			String sSql = stmt.getSqlString();
			int nSqlLen = sSql.length();
			// reached batch count
			if (m_cntBatched >= m_cntBatchMax) {
				return false;
			}
			// if current batch is full
			if (m_gdbcStmt != null
					&& m_gdbcStmt.getBatchBufferLength() + nSqlLen > BATCH_BUFFER_SIZE) {
				// if the stmt fits in an empty batch buffer, let the caller
				// put it in the next batch
				if (nSqlLen < BATCH_BUFFER_SIZE) {	
					return false;
				}
				// the stmt is too big no matter what...
				// if the current batch is not empty, it goes into a batch of its own
				if (m_cntBatched != 0) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	// pre: canStmtBeAddedToCurrentBatch has been called
	@Override
	void addBatch(SqlStatement sqlStmt) throws GdbcSqlException {
		// Created on first use and reused across batches until close().
		if (m_gdbcStmt == null) {
			m_gdbcStmt = m_gdbcConn.createStatement();
		}

		if (!sqlStmt.isUnprepared()) {
			Object[] args = { sqlStmt.getSqlString() };
			String sMsg = "prepared statement can't be added to odbc batch";
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}

		String sSql = sqlStmt.getSqlString();
		int nSqlLen = sSql.length();
			
		// Manager.addBatch should not be adding a statement that doesn't
		// fit in the batch, the caller of canStmtBeAddedToCurrentBatch should
		// be using canStmtBeAddedToCurrentBatch to correctly fill up the batch
		if (m_cntBatched >= m_cntBatchMax
				|| (m_cntBatched != 0
						&& m_gdbcStmt.getBatchBufferLength() + nSqlLen > BATCH_BUFFER_SIZE)) {
			String sMsg = "batch buffer is full";
			LOG.logError(sMsg);
			throw new IllegalStateException(sMsg);
		}
			
		// add the string to the batch
		int stmtType = sqlStmt.getStatementType();
		m_gdbcStmt.setSql(sSql, stmtType);
		m_gdbcStmt.addBatch();

		// These arrays are indexed in parallel by m_cntBatched.
		m_batchedStmts[m_cntBatched] = sqlStmt;
		m_batchedRows[m_cntBatched] = sqlStmt.getApplierRow();
		m_cntBatched++;
	}

	@Override
	public int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException {
		int nRetCode = 0;
		// An empty batch returns null, not an empty array.
		if (m_cntBatched == 0) {
			return null;
		}
		try {
			m_batchReturnCodes = m_gdbcStmt.executeBatch();
		} catch (GdbcSqlBatchException be) {
			// The return codes are captured before rethrowing, so callers can see which entries
			// succeeded.
			m_batchReturnCodes = (m_gdbcStmt.getBatchReturnCodes());
			throw be;
		} finally {
			// Runs on success and on failure alike. The batched rows are recorded before the
			// reset.
			setLastExecutedRows(getBatchedRows());
			resetBatch();
		}

		return m_batchReturnCodes;
	}

	/**
	 * Empties out the batch. Throws GdbcSqlException if a problem occurs
	 * interacting with the database; the batch is reset in any case.
	 */
	@Override
	void clearBatch() throws GdbcSqlException {
		try {
			if (m_cntBatched > 0) {
				m_gdbcStmt.clearBatch();
			}
		} finally {
			resetBatch();
		}
	}

	@Override
	GdbcStatement getBatchingGdbcStatement() {
		if (m_cntBatched == 0) {
			return null;
		} else {
			return m_gdbcStmt;
		}
	}

	@Override
	protected void resetBatch() {
		super.resetBatch();
	}

	@Override
	void close() {
		try {
			if (m_gdbcStmt != null) {
				m_gdbcStmt.close();
			}
		} catch (GdbcSqlException e) {
			// ignore these, can't do anything about them.
		} finally {
			// Dropped so that the next addBatch creates a new statement.
			m_gdbcStmt = null;
			resetBatch();
		}
	}

}
