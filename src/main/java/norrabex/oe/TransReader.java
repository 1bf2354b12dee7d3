/*
 * Reads transaction headers from the metabase rp_trans table for one named reader and hands them
 * out one at a time, skipping ones already handled. getInstance keeps one reader per name.
 * runQuery builds a server-specific prepared query once and caches it; the query is bounded below
 * by the status high water mark, and on AS400 also above by the rp_restart commit time.
 * getNextBlock pulls up to 5000 unprocessed rows into the buffer, and getNextRow serves them,
 * refilling when the buffer is used up. Statements, result set, buffer and counters are fields
 * inherited from the parent, so rows must be consumed through getNextRow after initialization.
 */
package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class TransReader extends AbstractTransReader
{
	private final static OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TransReader.class);

	/**
	 * Fourteen date digits are followed by four literal zeros, because digits are not pattern
	 * letters, giving an 18-character string; this fixed width is what lets commit timestamps be
	 * compared as strings, and it is why rp_restart values are cut to 18 characters.
	 */
	static final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmss0000";
	/**
	 * Caps how many accepted rows one block buffers and sets the buffer's initial capacity;
	 * skipped rows do not count toward it.
	 */
	private final int LIST_CAPACITY = 5000;
	/**
	 * Row cap written into the AS400 and MSSQL queries only; the query built for other servers
	 * carries no cap.
	 */
	private final int MAX_FETCH = 25000;

	/**
	 * Registry of readers, one per distinct name, grown by one slot for each new name; it is only
	 * touched inside the synchronized getInstance.
	 */
	protected static TransReader[] m_transReaders = null;

	/**
	 * Returns the reader already registered under sName, or creates and appends one; the method is
	 * synchronized on the class, so two threads asking for the same new name get the same
	 * instance.
	 */
	public synchronized static TransReader getInstance(String sName)
	{
		/*
		 * See if it already exists for this name.
		 */
		if (m_transReaders != null) {
			for (TransReader m_transReader : m_transReaders) {
				if (m_transReader.m_sName.equals(sName)) {
					return m_transReader;
				}
			}
		}

		// Create a new instance if needed
		if (m_transReaders == null) {
			m_transReaders = new TransReader[1];
		} else {
			// Arrays have a fixed size, so the old entries are copied into an array one longer and
			// the new reader takes the last slot.
			TransReader[] copy = m_transReaders;
			m_transReaders = new TransReader[m_transReaders.length + 1];
			System.arraycopy(copy, 0, m_transReaders, 0, copy.length);
		}

		TransReader rpTransNew = new TransReader(sName);
		m_transReaders[m_transReaders.length - 1] = rpTransNew;

		return rpTransNew;
	}

	private TransReader(String sName)
	{
		super(sName);

		// Renders times in GMT with the 18-character pattern, regardless of the host's time zone.
		m_gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
		m_gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		m_arrlTransRows = new ArrayList<TransRow>(LIST_CAPACITY);
	}

	/*
	 * Reset to initial state.
	 */
	@Override
	public void reset()
	{
		super.reset();
	}

	/**
	 * Runs the query against rp_trans.
	 * 
	 * throws GdbcSqlException Thrown on an SQL exception
	 */
	public void runQuery() throws GdbcSqlException
	{
		State oldState = null;
		String sRequestIdClause = " ";
		String sRpProcessedClause = " ";
		String sOrderByClause = "";
		String sTransIndexHint = "";
		String sTimestampHWM = null;
		String sMaxCommitTimestamp = null;

		initQuery();

		// Start from the high water mark of the processed transactions
		sTimestampHWM = m_rowStatus.getTimestampHWM();
		// With no high water mark, "0" compares below every timestamp string that starts with a
		// digit ('0' is the smallest digit and a shorter prefix sorts first), so the lower bound
		// admits every row.
		if (sTimestampHWM == null) {
			sTimestampHWM = "0";
		}

		// Get the max commit timestamp from rp_restart on an AS400 source server
		if (m_sourceServer.isAS400()) {
			// A "0" result means rp_restart gave no usable commit time; no query is then run here
			// and no result set is opened.
			sMaxCommitTimestamp = getMaxCommitTimestamp();

			/*
			 * If last commit time is zero, then Change Selector has not been run for this Request
			 * so we get out
			 */
			if (sMaxCommitTimestamp.equals("0")) {
				LOG.logInfo("Last commit time has not been set by the change selector in rp_restart.");
				return;
			}
			/*
			 * This case is not a true error, but it does indicate that a problem might be
			 * encountered later.
			 */
			if (sMaxCommitTimestamp.compareTo(sTimestampHWM) < 0) {
				// restart time is less than the Retriever's 'last processed commit time': 
				LOG.logWarning("The commit time in rp_restart is less than the last processed commit time in the retriever.");
				// String comparison is valid here because both values are 18-character fixed-width
				// timestamps; the reader still goes on to run the query.
				LOG.logWarning("rp_restart commit and last processed commit are: "
						+ sMaxCommitTimestamp
						+ " : " + sTimestampHWM);
				LOG.logWarning("A cold start of the change selector may have been done without stopping  the request and draining the queues.");
			}
			// maxCommitTimestamp has the max_commit_time now.
		}
		// The statement is built and prepared only on the first call and reused afterwards, so the
		// clauses below matter only then; later calls just rebind the parameters.
		if (m_rptransQueryStmt == null) {

			/*
			 * Is this a Oracle or Informix source? In these cases the rp_processed flag is
			 * checked as well.
			 */
			if (m_sourceServer.isOracle() || m_sourceServer.isInformix()) {

				// Restrict to transactions of this request
				sRequestIdClause = " and rp_request_id = " + m_nRequestId;

				// Need to check the processed flag (and order for index probe)
				sRpProcessedClause = " and rp_processed = 0";
				// Rows come back in ascending commit timestamp, with ties broken by transaction
				// id, which is the direction in which the status high water mark advances.
				sOrderByClause =
					" order by rp_t_tstamp, rp_m_tran_id";

				if (m_sourceServer.isInformix()) {
					// This optimizer hint forces the zrp_trans index; Informix is the only server
					// given a hint, so every other query splices in an empty string.
					sTransIndexHint =
						"{+INDEX(" + m_sFullyQualifiedMetabaseOwner + ".rp_trans zrp_trans)}";
				}
			} else {

				// Restrict to transactions of this request
				sRequestIdClause = " and rp_request_id = " + m_nRequestId;

				sOrderByClause =
					" order by rp_t_tstamp, rp_m_tran_id";
			}

			// Set up the global transaction array query
			if (m_sourceServer.isAS400()) {
				int nDbid = m_sourceServer.getServerId();

				// On AS400 the database id is not a column: the server id is selected as a quoted
				// literal in column 1 and later read back with getInt, and rp_flags arrives as
				// column 7. The second placeholder caps the commit timestamp at the rp_restart
				// value. For example, server id 3 yields "select  '3', rp_m_tran_id, ... fetch
				// first 25000 row only".
				m_sTransQuery =
					new StringBuilder().append("select ").append(sTransIndexHint).append(" '").append(nDbid).append(
						"', " + "rp_m_tran_id, rp_t_tstamp, rp_t_sstamp, rp_num_recs, rp_user_name, rp_flags from ").append(m_sFullyQualifiedMetabaseOwner).append(
						".rp_trans where rp_t_tstamp >= ? and rp_t_tstamp <= ? ").append(sRequestIdClause).append(sRpProcessedClause).append(
						sOrderByClause).append(" fetch first ").append(MAX_FETCH).append(
						" row only ").toString();
			} else if (m_sourceServer.isMSSQL()) {
				// MSSQL limits rows with TOP and returns three extra columns (capture timestamp,
				// start LSN and table list), which getNextBlock reads as columns 7 to 9.
				m_sTransQuery =
					"select top "
						+ MAX_FETCH
						+ sTransIndexHint
						+ " "
						+ "rp_m_dbid, rp_m_tran_id, rp_t_tstamp, rp_t_sstamp, rp_num_recs, "
						+ "rp_user_name, rp_c_tstamp, rp_start_lsn, rp_table_list "
						+ "from "
						+ m_sFullyQualifiedMetabaseOwner + ".rp_trans where "
						+ "rp_t_tstamp >= ? " + sRequestIdClause + sRpProcessedClause + sOrderByClause;
			} else {
				// Other servers select only the six common columns with no row cap, so one query
				// can return every qualifying row.
				m_sTransQuery =
					"select " + sTransIndexHint + " " + "rp_m_dbid, rp_m_tran_id, rp_t_tstamp, "
						+ "rp_t_sstamp, rp_num_recs, rp_user_name  from "
						+ m_sFullyQualifiedMetabaseOwner + ".rp_trans where "
						+ "rp_t_tstamp >= ? " + sRequestIdClause
						+ sRpProcessedClause + sOrderByClause;
			}

			m_rptransQueryStmt = m_gdbcConn.createPreparedStatement(m_sTransQuery, GdbcStatement.SQL_QUERY);
			// Rows come from the server 200 at a time, independent of the 5000-row block size.
			m_rptransQueryStmt.setFetchSize(200);
		}

		// Set up the prepared statement parameters
		m_rptransQueryStmt.setCharacter(1, sTimestampHWM);

		// Use maxCommitTimestamp as the upper bound on AS400
		if (m_sourceServer.isAS400()) {
			// Only the AS400 query has a second placeholder.
			m_rptransQueryStmt.setCharacter(2, sMaxCommitTimestamp);
		}
		if (OmniLogger.isSqlDebugLogging()) {
			Object[] args = { m_sTransQuery };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
			LOG.logSqlDebug("Commit timestamp =" + sTimestampHWM);
		}

		try {
			// Set DBMS status
			m_Retriever.setComponentActiveStatement(m_rptransQueryStmt);
			// setComponentState returns the prior state, which the finally block restores whether
			// or not executeQuery throws; the active statement is always cleared there.
			oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

			// Execute the query
			m_rs = m_rptransQueryStmt.executeQuery();
		} finally {
			// Reset component status
			m_Retriever.setComponentActiveStatement(null);

			if (oldState != null) {
				m_Retriever.setComponentState(oldState);
			}
		}
	}

	/**
	 * Gets the next transaction row from rp_trans. If necessary it loads a new block of rows.
	 * 
	 * @return The next transaction row from rp_trans.
	 * @throws GdbcSqlException 
	 */
	public TransRow getNextRow() throws GdbcSqlException
	{
		TransRow row = null;

		if (!m_bInitialized) {
			LOG.logError(omniMessages.retTransReaderNotInit());
			// Calling getNextRow before the parent's initialization flag is set is treated as a
			// programming error, not as an empty result.
			throw new IllegalStateException();
		}

		// Load the next block if all buffered rows have been returned
		if (m_nCurrentRow >= m_nNumRows) {
			// getNextBlock resets both counters, so after a refill m_nCurrentRow starts again at
			// 0.
			getNextBlock();
		}

		// An empty block means the result set is exhausted or absent, and null is returned to
		// signal that no row is available.
		if (m_nNumRows > 0 && m_nCurrentRow < m_nNumRows) {

			row = m_arrlTransRows.get(m_nCurrentRow);
			m_nCurrentRow++;

			// Counts rows handed out for the current query; getNextBlock zeroes it when a new
			// query starts and adds it into the end-of-result-set log.
			m_nTotalRowsQuery++;
		}
		return row;
	}

	/**
	 * Implements equals()
	 * 
	 * @param obj Object to check for equality
	 * @return True if equal, false if not equal
	 */

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof TransReader)) {
			return false;
		}

		// Equality, like hashCode, rests on the name alone, which matches getInstance keeping one
		// reader per name.
		return m_sName.equals(((TransReader) obj).m_sName);

	}

	/**
	 * Implements hashCode()
	 * 
	 * @return Hashcode
	 */
	@Override
	public int hashCode()
	{
		return m_sName.hashCode();
	}

	/**
	 * Loads another block of rows from rp_trans.
	 * 
	 * @throws GdbcSqlException 
	 */
	private void getNextBlock() throws GdbcSqlException
	{
		int nResultSetCount = 0;
		int nSkipProcessedCount = 0;
		byte[] byStartLsn = null;
		String sTableIdList = null;
		String sCaptureTimestamp = null;
		boolean bPseudoTrans = false; // Only used by AS400
		String sFirstSkippedTrans = null;
		String sLastSkippedTrans = null;
		String sFirstSkippedTime = null;
		String sLastSkippedTime = null;

		// See if a new query is needed
		if (isNewQueryNeeded()) {

			// Initialize query params
			initQuery();

			m_nTotalRowsQuery = 0;

			// Get result set
			boolean bRetry = true;
			
			// A timeout from runQuery is logged and retried with no limit; any other SQL error
			// propagates to the caller.
			while (bRetry) {
				try {
					runQuery();
					bRetry = false;
				} catch (GdbcSqlException se) {
					if (se.hasTimeoutError()) {

						Object[] args = { m_rptransQueryStmt.getSqlString() };
						LOG.logInfo(omniMessages.retTimeoutError(args));

					} else {
						bRetry = false;
						throw se;
					}
				}
			}
		}

		// Load a block of rows
		int nBlockRows = 0;

		// The buffer is emptied before loading, so getNextRow only ever sees rows from this block.
		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_arrlTransRows.clear();

		// With no open result set nothing is read and the block stays empty.
		if (m_rs == null) {
			return;
		}

		// Only accepted rows advance nBlockRows, so a long run of already processed rows is read
		// through without ending the block; the loop stops at 5000 accepted rows or at the end of
		// the result set.
		while (nBlockRows < LIST_CAPACITY) {

			// Try and get the next row
			if (getNextResultSetRow()) {

				nResultSetCount++;
				String sCommitTimestamp;
				String sStartTimestamp;
				int nNumRecords;
				int nDbid;
				String sUserName;
				String sTranId;

				// Get the transaction data
				nDbid = m_rs.getInt(1);
				sTranId = m_rs.getCharacter(2);
				sCommitTimestamp = m_rs.getCharacter(3);
				sStartTimestamp = m_rs.getCharacter(4);
				nNumRecords = m_rs.getInt(5);
				sUserName = m_rs.getCharacter(6);
				sUserName = (sUserName != null) ? sUserName.trim() : sUserName;

				if (m_sourceServer.isAS400()) {
					short nPseudoTrans;
					// Column 7 on AS400 is rp_flags; the value 1 marks a pseudo transaction.
					nPseudoTrans = m_rs.getShort(7);
					bPseudoTrans = (nPseudoTrans == 1);
				}

				if (m_sourceServer.isMSSQL()) {
					sCaptureTimestamp = m_rs.getCharacter(7);
					byStartLsn = m_rs.getBinary(8);
					sTableIdList = m_rs.getCharacter(9);
				}

				if (OmniLogger.isSqlDebugLogging()) {
					Object[] args = { sTranId, nDbid, sCommitTimestamp,
							sStartTimestamp, nNumRecords };
					LOG.logSqlDebug(omniMessages.retFetchedRpTranDetails(args));
				}

				// Add rp_trans row to a new rp_trans array, if not a dup
				TransRow tranRow;

				if (m_sourceServer.isMSSQL()) {
					tranRow =
						new TransRow(sTranId, nDbid, sCommitTimestamp,
								sStartTimestamp, nNumRecords, sTableIdList, byStartLsn,
								sCaptureTimestamp);
				} else {
					tranRow =
						new TransRow(sTranId, nDbid, sCommitTimestamp,
								sStartTimestamp, nNumRecords);
				}

				Transaction tran = tranRow.getTransaction();

				if (bPseudoTrans) {
					tran.setPseudoTransaction();
				}

				// Check to see if in the processed list
				if (!m_rowStatus.isProcessedTran(tran, nNumRecords + 1)) {

					// Save the user name in the transaction
					tran.setTransactionUserName(sUserName);

					// Save the sequence if the database does not
					// support it
					if (m_bSupportsRealHwmTimestamp) {
						// When the database supplies a real high water mark timestamp, the
						// transaction is only flagged; otherwise each accepted row takes one
						// sequence number from the connection.
						tran.setHighWatermark();
					} else {
						tran.setTranSequence(getNextTransactionSequence(m_gdbcConn));
					}

					// Add to rptrans batch
					m_arrlTransRows.add(tranRow);
					m_nNumRows++;
					nBlockRows++;
				} else {
					// Skip this transaction
					nSkipProcessedCount++;

					if (OmniLogger.isSqlDebugLogging()) {
						Object[] args = { sTranId, nNumRecords,
								sCommitTimestamp };
						LOG.logSqlDebug(omniMessages.retTranSkipped(args));
					}

					// see if we need to save first or last skipped details
					// for LOGGING
					if (nSkipProcessedCount == 1) {
						// then first one
						sFirstSkippedTrans = sTranId;
						sFirstSkippedTime = sCommitTimestamp;
					} else {
						sLastSkippedTrans = sTranId;
						sLastSkippedTime = sCommitTimestamp;
					}
				}
			} else {
				// End of result set
				if (OmniLogger.isSqlDebugLogging()) {
					// m_nTotalRowsQuery counts rows already handed out by getNextRow, so adding
					// the rows just buffered gives the query's total of accepted rows.
					Object[] args = { (m_nTotalRowsQuery + m_nNumRows),
							m_nNumRows };
					LOG.logSqlDebug(omniMessages.retEndResultSet(args));
				}

				// Once the result set is closed and nulled, later blocks come back empty until a
				// new query opens another one.
				m_rs.close();
				m_rs = null;

				break;
			}
		}

		// Log read messages
		if (m_nNumRows > 0) {
			Object[] args = { m_nNumRows };
			LOG.logInfo(omniMessages.retRpTransReadCount(args));
		}

		// Log messages for skipped rows
		int nNumSkipped = nResultSetCount - m_nNumRows;

		if (nNumSkipped > 0) {

			// There are skipped rows
			if (nNumSkipped == 1) {

				Object[] args = { sFirstSkippedTrans, sFirstSkippedTime };
				LOG.logInfo(omniMessages.retSkipCount(args));
			} else {
				Object[] args =
					{ nNumSkipped, sFirstSkippedTrans, sFirstSkippedTime,
							sLastSkippedTrans, sLastSkippedTime };
				LOG.logInfo(omniMessages.retSkipGroup(args));
			}
		}
	}

	/**
	 * Gets the next row from the rp_trans result set. If a row is locked, then it will skip it and
	 * try the next one.
	 * 
	 * @return True if the next row was retrieved, false if there are no more rows to retrieve.
	 */
	private boolean getNextResultSetRow() throws GdbcSqlException
	{
		boolean bNextRow = false;

		// Try and get the next row until there are no more rows to
		// retrieve or a non-timeout exception has been encountered
		boolean bRetry = true;
		
		// A timeout on next() is logged as a locked row and the call is retried with no limit; any
		// other error is rethrown.
		while (bRetry) {
			try {

				bNextRow = m_rs.next();
				bRetry = false;
			} catch (GdbcSqlException se) {
				if (se.hasTimeoutError()) {
					if (OmniLogger.isSqlDebugLogging()) {
						LOG.logSqlDebug("Skipping locked row in rp_trans.");
					}
				} else {
					bRetry = false;
					throw se;
				}
			}
		}

		return bNextRow;
	}

	/**
	 * Get the last commit timestamp for this request
	 * 
	 * @return The max commit timestamp for this request
	 */
	public String getMaxCommitTimestamp() throws GdbcSqlException
	{
		// "0" is returned when rp_restart yields no row, and runQuery treats that value as "commit
		// time not set".
		String sMaxCommitTimestamp = "0";
		State oldState = null;
		GdbcResultSet rs = null;

		// Create the SQL for retrieving the last commit timestamp from rp_restart
		if (m_rpRestartQueryStmt == null) {

			// Prepared once and reused; its only parameter is the capture process number for this
			// source server.
			m_sRestartQuery =
				"select RP_M_LST_TSTAMP from " + m_sFullyQualifiedMetabaseOwner + ".rp_restart "
					+ "where RP_JRNL_NO = ? and RP_FLAGS = 4";
			m_rpRestartQueryStmt = m_gdbcConn.createPreparedStatement(m_sRestartQuery, GdbcStatement.SQL_QUERY);
		}

		m_rpRestartQueryStmt.setInt(1, m_Request.getCsProcess(m_sourceServer).getCsNumber());

		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug("rp_restart csNumber is "
					+ m_Request.getCsProcess(m_sourceServer).getCsNumber());
			Object[] args = { m_sRestartQuery };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}

		// Run the stmt to retrieve the last commit timestamp
		try {
			// Set DBMS status
			m_Retriever.setComponentActiveStatement(m_rpRestartQueryStmt);
			// The prior state is restored in the finally block, as in runQuery.
			oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

			rs = m_rpRestartQueryStmt.executeQuery();

			if (rs.next()) {
				/*
				 * Get the restart timestamp from the ResultSet that was returned from rp_restart
				 */
				sMaxCommitTimestamp = rs.getCharacter(1);
				if (OmniLogger.isSqlDebugLogging()) {
					LOG.logSqlDebug("last commit time stamp from rp_restart is "
							+ sMaxCommitTimestamp);
				}

				/*
				 * Set the lastCommitTimeStamp, providing it is non-blank
				 */
				if (sMaxCommitTimestamp == null || sMaxCommitTimestamp.isEmpty()
						|| sMaxCommitTimestamp.startsWith(" ")) {
					// A null, empty or blank-leading value counts as unset and maps to "0".
					sMaxCommitTimestamp = "0";
				} else {
					// Trim any additional characters returned on the valid restart ts
					sMaxCommitTimestamp = sMaxCommitTimestamp.substring(0, 18);
				}
			}

		} finally {
			// Reset component status
			m_Retriever.setComponentActiveStatement(null);

			if (oldState != null) {
				m_Retriever.setComponentState(oldState);
			}

			if (rs != null) {
				// This local result set is always closed here, whether or not the query throws.
				rs.close();
			}
		}
		return sMaxCommitTimestamp;
	}
}
