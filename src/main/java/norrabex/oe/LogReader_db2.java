package norrabex.oe;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.data.AS400RowInfo;
import norrabex.data.ShadowRow;
import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Reads rows from the RP_LOG table for the transaction groups supplied by
 * TransReader, which reads RP_TRANS.
 * 
 */
public class LogReader_db2 {
	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(LogReader_db2.class);

	public final int LOG_RANGE_QUERY = 0;
	public final int LOG_SINGLE_TRAN = 1;
	public final int LOG_END_OF_LIST = 2;
	public final int DEFAULT_CAPACITY = 5000;

	private int m_nRowCacheSize = -1;
	protected String m_sFullyQualifiedMetabaseOwner = null;
	protected GdbcResultSet m_rs = null; // the rp_log result set
	private GdbcPreparedStatement[] m_logStmts = null; // cached rp_log queries,
														// indexed by query type
	private LogDetailsReader m_DetailsReader = null;

	private final String m_sName;
	private final OmniDBMSConnection m_dbmsConn;
	private boolean m_bInitialized = false;

	private int m_nNumRows = 0; // number of rows currently cached
	private int m_nCurrentRow = 0; // current row being returned
	private ArrayList<LogRow_db2> m_arrlLogRows;

	private OeComponentIF m_Retriever = null;
	private OmniServer m_sourceServer = null;
	private OmniHost m_sourceHost = null;

	private long m_lMinTranId;
	private long m_lMaxTranId;
	private HashMap<String, TransRow> m_mapTransList = null;
	private boolean m_bEofRowPending = false;
	private boolean m_bEofTransRows = false;

	private LogRow_db2 m_prevReadLogRow = null;
	private LogRow_db2 m_prevSentLogRow = null;

	private int m_ntotalRows = 0;
	private int m_nTranCount;
	private int m_nTranGroupRowCount;

	private TransRow m_SavedTranRow = null;

	private TransReader m_TransReader = null;

	// the following are used for association of log rows to capture
	// all columns
	protected int m_nRequestId;
	protected Request m_Request;
	private HashMap<String, int[]> m_mapCaptureAllColsForTable = null;

	private String m_sCurrentReceiver = null;

	/**
	 * Create a new LogReader for the specified Retriever
	 */
	public LogReader_db2(String sName, int nRowCacheSize) {
		m_sName = sName;
		// -1 selects DEFAULT_CAPACITY; any other value, including 0, is used as is.
		if (nRowCacheSize != -1) {
			m_nRowCacheSize = nRowCacheSize;
		} else {
			m_nRowCacheSize = DEFAULT_CAPACITY;
		}
		LOG.logInfo("Retriever cache size is set to " + m_nRowCacheSize);
		m_TransReader = TransReader.getInstance(sName);
		m_arrlLogRows = new ArrayList<LogRow_db2>(m_nRowCacheSize);
		m_mapTransList = new HashMap<String, TransRow>(m_nRowCacheSize);
		m_mapCaptureAllColsForTable = new HashMap<String, int[]>(
				m_nRowCacheSize);
		m_dbmsConn = OmniDBMSConnection.getInstance(m_sName);
	}

	public void init(final OeComponentIF retriever, final OmniHost host,
			final OmniServer server, final Request request) {
		// Cached statements embed the previous request id, so they are dropped on every init.
		m_logStmts = null;
		m_Retriever = retriever;
		m_sourceServer = server;
		m_sourceHost = host;

		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null) {
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}
		m_nRequestId = request.getRequestNumber();
		m_Request = request;
		m_DetailsReader = new LogDetailsReader(m_sName, server.getDbmsType()
				.getDBMSType());
		m_prevSentLogRow = null;
		m_prevReadLogRow = null;
		// Per-request fields are refreshed on every call; only the initialized flag is set once.
		if (m_bInitialized) {
			return;
		}
		m_bInitialized = true;
	}

	/**
	 * get the next row from the LogReader
	 * 
	 * @return the next log row, an end-of-transaction-group row, or an
	 *         end-of-cache row when no more rows are available.
	 * @throws GdbcSqlException
	 *             exception thrown by database.
	 */
	public LogRow_db2 getNextRow() throws GdbcSqlException,
			InvalidTableInQueueException, LoggedParseException {
		LogRow_db2 row = null;
		if (!m_bInitialized) {
			String sError = omniMessages.retLogReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}
		if (m_bEofRowPending) {
			m_bEofRowPending = false;
			return LogRow_db2.createEofRow();
		}
		if (m_nCurrentRow >= m_nNumRows) {
			getNextBlock();
		}
		if (m_nCurrentRow < m_nNumRows) {
			row = m_arrlLogRows.get(m_nCurrentRow);
			// When the previous row sent was a data row (type 1) and this one belongs to another
			// transaction, a type 2 end-of-group marker is sent instead and m_nCurrentRow is not
			// advanced, so the postponed row is returned on the next call.
			if (m_prevSentLogRow != null
					&& m_prevSentLogRow.getRowType() == QtblRow.DATA_ROW
					&& !row.isSameTran(m_prevSentLogRow)) {
				// it is the end of a transaction group
				// and we want to send a special log row to indicate this
				// and we want to postpone the row associated with the next
				// transaction for now
				row = new LogRow_db2(null, -1, null, null, QtblRow.COMMIT_ROW);
			} else {
				m_nCurrentRow++;
			}

		}
		if (row == null) {
			// we've exhausted all of our rows, it is now time to return EOF
			if (m_prevSentLogRow != null
					&& m_prevSentLogRow.getRowType() == QtblRow.DATA_ROW) {
				row = new LogRow_db2(null, -1, null, null, QtblRow.COMMIT_ROW);
				m_bEofRowPending = true;
			} else {
				row = new LogRow_db2(null, -1, null, null, QtblRow.END_OF_DATA);
			}
		}
		m_prevSentLogRow = row;
		return row;
	}

	/**
	 * execute the query against the database to retrieve rows from the log
	 */
	public void runQuery() throws GdbcSqlException {
		State oldState = null;
		final GdbcPreparedStatement logQueryStmt;
		int nQueryType = 0;
		String sTranid = null;
		if (!m_bInitialized) {
			String sError = omniMessages.retLogReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}
		GdbcConnection gdbcConn = m_dbmsConn.getConnection();
		if (gdbcConn == null) {
			LOG.logError(omniMessages.retDbmsNotConnected());
			return;
		}

		// Any earlier result set is closed before a new query replaces it.
		closeResultSet();
		nQueryType = getQueryType();
		logQueryStmt = getLogQueryStmt(nQueryType);
		if (nQueryType == LOG_RANGE_QUERY) {
			logQueryStmt.setLong(1, m_lMinTranId);
			logQueryStmt.setLong(2, m_lMaxTranId);
		} else if (nQueryType == LOG_SINGLE_TRAN) {
			Collection<TransRow> TransList = m_mapTransList.values();
			Iterator<TransRow> itTransList = TransList.iterator();
			if (itTransList.hasNext()) {
				sTranid = (itTransList.next()).getTranId();
			}
			if (sTranid == null) {
				String s = "Internal error, unable to locate transaction id = "
						+ sTranid;
				throw new IllegalStateException(s);
			}
			// Tran ids are passed as decimals; a non-numeric id throws NumberFormatException.
			BigDecimal dec = new BigDecimal(sTranid);
			logQueryStmt
					.setDecimal(1, dec);
			if (OmniLogger.isSqlDebugLogging()) {
				LOG.logSqlDebug("query tranid = " + sTranid);
			}
		}
		if (OmniLogger.isSqlDebugLogging()) {
			Object[] args = { logQueryStmt.getSqlString() };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}
		try {
			m_Retriever.setComponentActiveStatement(logQueryStmt);
			oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
			LOG.logInfo("About to execute rp_log query");
			m_rs = logQueryStmt.executeQuery();
			LOG.logInfo("executed rp_trans query");
		} finally {
			m_Retriever.setComponentActiveStatement(null);
			if (oldState != null) {
				m_Retriever.setComponentState(oldState);
			}
		}

	}

	/**
	 * reset the LogReader to default state.
	 */
	public void reset() {
		close();
		m_bEofRowPending = false;
		m_bEofTransRows = false;
		resetForNewTranGroup();
		if (m_logStmts != null) {
			// The field is cleared before closing so the statements are never reused; errors from
			// closing are ignored.
			final GdbcPreparedStatement logStmts[] = m_logStmts;
			m_logStmts = null;
			for (int i = 0; i < logStmts.length; i++) {
				final GdbcPreparedStatement stmt = logStmts[i];
				logStmts[i] = null;
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (GdbcSqlException e) {
					;
				}
			}
		}

	}

	/**
	 * close the current result set and clear the cached rows. The prepared
	 * query statements are kept for reuse
	 */
	public void close() {
		// Prepared statements and the receiver name survive close; counters and cached rows do
		// not.
		closeResultSet();
		m_nNumRows = 0;
		m_ntotalRows = 0;
		m_nCurrentRow = 0;
		m_nTranGroupRowCount = 0;
		m_prevSentLogRow = null;
		m_prevReadLogRow = null;
		m_SavedTranRow = null;
		if (m_arrlLogRows != null) {
			m_arrlLogRows.clear();
		}
	}

	/**
	 * indicates whether this log reader equals another object
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof LogReader_db2)) {
			return false;
		}
		return m_sName.equals(((LogReader_db2) obj).m_sName);
	}

	/**
	 * Return the hash code of this instance
	 */
	@Override
	public int hashCode() {
		return m_sName.hashCode();
	}

	/**
	 * Creates the SELECT statement which is executed to read the log
	 */
	protected String getSelectStmt() {
		String rp_logq = "rp_log";
		try {
			// Any failure resolving the configured log table name falls back to rp_log.
			rp_logq = m_Request.getDistribution().getCSProcess(m_sourceServer)
					.getRpLogName();
		} catch (Exception e) {
		}
		// The column order here fixes the result-set indexes 1 to 24 used in fetchLogRows and
		// getOptionalColumnValues; change both together.
		return "select rp_m_tran_id, rp_m_tran_sq, rp_row_seq, rp_m_type, rp_o_dbid, rp_o_tran_id, "
				+ "rp_o_tran_sq, rp_1st_shdw, rp_row_tstamp, rp_capture_tstamp, rp_m_table, rp_m_owner, "
				// I5/OS datacatcher changes
				+ "rp_program_name, rp_job_name, rp_job_user, rp_job_number, rp_file_member, rp_rcvr_library, "
				+ "rp_rcvr_name, rp_jrnl_seqno,"
				+ "rp_old_states, rp_new_states, rp_old_value, rp_new_value from "
				+ m_sFullyQualifiedMetabaseOwner
				+ "."
				+ rp_logq + " ";
	}

	protected AS400RowInfo getOptionalColumnValues() throws GdbcSqlException {
		// get the optional i5 values
		String sProgramName = m_rs.getCharacter(13).trim();
		String sJobName = m_rs.getCharacter(14).trim();
		String sJobUser = m_rs.getCharacter(15).trim();
		// Unlike the other i5 fields, the job number is kept untrimmed.
		String sJobNumber = m_rs.getCharacter(16);
		String sFileMember = m_rs.getCharacter(17).trim();
		String sRcvrLibrary = m_rs.getCharacter(18).trim();
		String sRcvrName = m_rs.getCharacter(19).trim();
		BigDecimal dJrnlSeqno = m_rs.getDecimal(20);
		BigInteger lJrnlSeqno = dJrnlSeqno.toBigInteger();
		// Zero-padding to 20 digits makes string order match numeric order, e.g. 1234 becomes
		// 00000000000000001234. Any fraction is dropped by toBigInteger.
		String sJrnlSeqno = String.format("%020d", lJrnlSeqno);
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug("rp_log row: pgm=" + sProgramName + "; job="
					+ sJobName + "; usr=" + sJobUser + "; nbr=" + sJobNumber
					+ "; mbr=" + sFileMember + "; rcvlb=" + sRcvrLibrary
					+ "; rvcnm=" + sRcvrName + "; seq#=" + sJrnlSeqno);
		}
		return new AS400RowInfo(sProgramName, sJobName, sJobUser, sJobNumber,
				sFileMember, sRcvrLibrary, sRcvrName, sJrnlSeqno);

	}

	protected TransactionRow createTransRow(Transaction tran, int nTranSq,
			ShadowRow shadow, String rowTimeStamp, String sCaptureTimestamp,
			AS400RowInfo i5Info) {
		return new TransactionRow(tran, nTranSq, shadow, rowTimeStamp,
				sCaptureTimestamp, i5Info);
	}

	/**
	 * read the next block of log rows, starting a new transaction group
	 * when the current one has been fully read
	 */
	private void getNextBlock() throws GdbcSqlException,
			InvalidTableInQueueException, LoggedParseException {
		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_arrlLogRows.clear();
		getNextTranGroup(); // fill m_mapTransList
		if (m_nTranGroupRowCount > 0) {
			if (m_rs == null) {
				runQuery();
			}
			if (m_rs != null) {
				fetchLogRows();
			}
		}
		if (m_nNumRows > 0) {
			// Sorting applies only within one block, never across blocks.
			Collections.sort(m_arrlLogRows);
			m_ntotalRows += m_nNumRows;
			Object[] args = { new Integer(m_nNumRows) };
			LOG.logInfo(omniMessages.retRpLogReadCount(args));
		}
		// do not fail the following check on a shutdown
		if (m_nNumRows < m_nRowCacheSize && m_ntotalRows != m_nTranGroupRowCount
				&& !m_Retriever.isComponentShutdownSet()) {
			LOG.logError("Encountered a log count mismatch error on request "
					+ m_Request.getRequestID());
			printTransList();
			String s1 = "Internal error, log row count does not match tran group, total found = "
					+ m_ntotalRows
					+ " expected total = "
					+ m_nTranGroupRowCount;
			throw new IllegalStateException(s1);
		}

	}

	/**
	 * format a database SQL statement that will execute to read rows from the
	 * log table for a given range of transaction ids
	 */
	private GdbcPreparedStatement getLogQueryStmt(int nQueryType)
			throws GdbcSqlException {
		String sLogQuery = null;
		String sWhereClause = null;
		GdbcPreparedStatement pStmt = null;
		String sRequestIdClause = " ";
		String sTstampRange = "";
		if (m_logStmts == null) {
			m_logStmts = new GdbcPreparedStatement[2];
		}
		// Statements are cached per query type, which is also the array index, so only types 0 and
		// 1 are valid.
		pStmt = m_logStmts[nQueryType];
		if (pStmt != null) {
			return pStmt;
		}
		String sSelectCols = getSelectStmt();
		// The request id is written into the SQL text rather than bound, so a cached statement is
		// tied to the request it was built for; init discards the cache for that reason.
		sRequestIdClause = " and " + "rp_request_id" + " = " + m_nRequestId;
		switch (nQueryType) {
		case LOG_RANGE_QUERY:
			sWhereClause = "where rp_m_tran_id between ? and ?" + " "
					+ sTstampRange + sRequestIdClause
					+ " order by rp_m_tran_id, rp_m_tran_sq, rp_row_seq";
			break;
		case LOG_SINGLE_TRAN:
			sWhereClause = "where rp_m_tran_id = ?" + " " + sRequestIdClause
					+ " order by rp_m_tran_id, rp_m_tran_sq, rp_row_seq";
			break;
		default:
			LOG.logError("Invalid query type " + nQueryType);
			throw new IllegalArgumentException();

		}
		sLogQuery = sSelectCols + sWhereClause;
		final GdbcConnection gdbcConn = m_dbmsConn.getConnection();
		// Without a connection null is returned and nothing is cached.
		if (gdbcConn == null) {
			LOG.logError(omniMessages.retDbmsNotConnected());
			pStmt = null;
			return pStmt;
		}
		LOG.logInfo("RP_LOG query used=" + sLogQuery);
		pStmt = gdbcConn.createPreparedStatement(sLogQuery, GdbcStatement.SQL_QUERY);
		pStmt.setFetchSize(200);
		m_logStmts[nQueryType] = pStmt;
		return pStmt;

	}

	/**
	 * determine what type of query will be executed to retrieve log rows (this
	 * can be for a range of transactions or for a particular transaction)
	 */
	private int getQueryType() {
		int nQueryType = -1;
		int nNumTrans = 0;
		nNumTrans = m_mapTransList.size();
		if (nNumTrans > 1) {
			nQueryType = LOG_RANGE_QUERY;
		} else if (nNumTrans == 1) {
			nQueryType = LOG_SINGLE_TRAN;
		} else {
			String s = "Internal error, empty translist";
			throw new IllegalStateException(s);
		}
		return nQueryType;
	}

	/**
	 * Read info from RP_TRANS to get log details. This time we get one
	 * "transaction group", i.e. at most m_nRowCacheSize number of log
	 * rows, unless a single transaction alone is larger
	 * 
	 * @throws GdbcSqlException
	 *             thrown by database
	 */
	private void getNextTranGroup() throws GdbcSqlException {
		TransRow row = null;
		boolean bDone = false;
		int nCurTranRowCount = 0;

		// The current group is kept while fewer rows have been returned than RP_TRANS announced,
		// so later blocks keep reading the same open result set.
		if (!isNewTranGroupNeeded()) {
			return;
		}
		resetForNewTranGroup();
		// The previous group ended because TransReader ran out, so one empty group is produced
		// here; getNextRow then emits its end markers, and the next call reads TransReader again.
		if (m_bEofTransRows) {
			m_bEofTransRows = false;
			return;
		}
		while (!bDone) {
			if (m_SavedTranRow != null) {
				row = m_SavedTranRow;
				m_SavedTranRow = null;
			} else {
				row = m_TransReader.getNextRow();

			}
			if (row != null) {
				nCurTranRowCount = row.getNumRows();
				// A transaction that would push the group past the cache size is saved for the
				// next group, unless the group is still empty, in which case it is taken alone.
				// Example: with a size of 5000 and 4800 rows grouped, a 300-row transaction waits;
				// a lone 7000-row transaction forms its own group.
				if ((m_nTranGroupRowCount + nCurTranRowCount) > m_nRowCacheSize) {
					bDone = true;
					if (m_nTranCount > 0) {
						// keep this transaction for the next group
						m_SavedTranRow = row;
						return;
					}

				}
				setMinMaxValues(row);
				m_mapTransList.put(row.getTranId(), row);
				m_nTranCount++;
				m_nTranGroupRowCount += nCurTranRowCount;

			} else {
				bDone = true;
				if (m_nTranCount > 0) {
					m_bEofTransRows = true;
				}

			}
		}

	}

	/**
	 * Returns a boolean indicating whether a new transaction group is needed
	 */
	private boolean isNewTranGroupNeeded() {
		if (m_ntotalRows < m_nTranGroupRowCount) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reset state in preparation of a new transaction group
	 */
	private void resetForNewTranGroup() {
		if (m_mapTransList != null) {
			m_mapTransList.clear();
		}
		if (m_arrlLogRows != null) {
			m_arrlLogRows.clear();
		}
		m_prevReadLogRow = null;
		m_lMinTranId = 0L;
		m_lMaxTranId = 0L;
		m_ntotalRows = 0;
		m_nTranGroupRowCount = 0;
		m_nTranCount = 0;
	}

	/**
	 * retrieve the rows from the current rp_log result set and turn them into
	 * log row objects
	 * 
	 * @throws GdbcSqlException
	 *             thrown by database
	 */
	private void fetchLogRows() throws GdbcSqlException,
			InvalidTableInQueueException, LoggedParseException {
		LogRow_db2 curLogRow = null;
		Dt2Row dt2Row = null;
		TransactionRow tranRow = null;
		Transaction curTransaction = null;
		TransRow rpTransRow = null;
		ShadowRow shadRow = null;
		String sSkipTranId = null;
		String sCurTranId = "";
		String sStartTimestamp = null;
		String sCaptureTimestamp = null;
		boolean bDone = false;
		try {
			// A row read but not stored when the previous block filled up is carried into this
			// block first, so no logical row is lost across block boundaries.
			if (m_prevReadLogRow != null) {
				m_arrlLogRows.add(m_prevReadLogRow);
				m_nNumRows++;
			}
			while (!bDone && !m_Retriever.isComponentShutdownSet()) {
				if (m_rs.next()) {
					String sTranId = m_rs.getCharacter(1);
					// Rows are ordered by rp_m_tran_id, so all rows of a skipped transaction are
					// contiguous and remembering the last skipped id avoids repeated map lookups.
					if (sTranId.equals(sSkipTranId)) {
						continue;
					}
					if (!sTranId.equals(sCurTranId)) {
						rpTransRow = m_mapTransList.get(sTranId);
						// The range query covers every id between min and max, which can include
						// transactions outside this group; those rows are skipped.
						if (rpTransRow == null) {
							// transaction not in translist, skip
							if (OmniLogger.isSqlDebugLogging()) {
								LOG.logInfo("Transaction not on list, skipping transaction "
										+ sTranId);
							}
							sSkipTranId = sTranId;
							continue;
						} else {
							sCurTranId = rpTransRow.getTranId();
							curTransaction = rpTransRow.getTransaction();
							sStartTimestamp = rpTransRow.getStartTimestamp();
						}
					}
					int nTranSq = m_rs.getInt(2);
					int nRowSeq = m_rs.getInt(3);
					int nType = m_rs.getInt(4);
					int nOdbid = m_rs.getInt(5);
					String sOtranId = m_rs.getCharacter(6);
					int nOtranSq = m_rs.getInt(7);
					int nFirstShad = m_rs.getInt(8);
					String sRowTstamp = m_rs.getCharacter(9);
					sCaptureTimestamp = m_rs.getCharacter(10);
					String sSrcTable = m_rs.getCharacter(11);
					String sSrcOwner = m_rs.getCharacter(12);
					// I5/OS changes
					// get rcvr name, jrnl seqno

					AS400RowInfo i5Info = getOptionalColumnValues();
					boolean bRcvrSwitch = false;
					String sReceiver = i5Info.getRcvrName();
					String sJrnlSeqno = i5Info.getJrnlSeqno();
					// m_sCurrentReceiver is not cleared by close or reset, so the receiver is only
					// logged on the first row and when the name changes, compared ignoring case.
					if (m_sCurrentReceiver == null) {
						// first row read, report the receiver in use
						m_sCurrentReceiver = sReceiver;
						bRcvrSwitch = true;
					} else if (!sReceiver
							.equalsIgnoreCase(m_sCurrentReceiver)) {
						// we've switched to a new receiver
						m_sCurrentReceiver = sReceiver;
						bRcvrSwitch = true;
					}
					if (bRcvrSwitch) {
						LOG.logInfo("The Retriever is now processing log rows from the receiver "
								+ sReceiver
								+ " at journal sequence "
								+ sJrnlSeqno);
					}

					// end of I5 changes
					String sOldStates = m_rs.getCharacter(21);
					String sNewStates = m_rs.getCharacter(22);
					String sOldValues = m_rs.getCharacter(23);
					String sNewValues = m_rs.getCharacter(24);
					if (OmniLogger.isSqlDebugLogging()) {
						Object[] args = { sTranId, new Integer(nTranSq),
								new Integer(nRowSeq), new Integer(nType),
								sSrcOwner + "." + sSrcTable, sRowTstamp,
								new Integer(nFirstShad), sOldStates,
								sOldValues, sNewStates, sNewValues };
						LOG.logSqlDebug(omniMessages
								.retFetchedLogDb2Details(args));
					}
					if (sOtranId != null) {
						shadRow = new ShadowRow(sOtranId, nOdbid, nOtranSq, 0,
								sRowTstamp, null, nFirstShad);
					} else {
						shadRow = null;
					}
					// I5/OS change - add sCaptureTimestamp
					tranRow = createTransRow(curTransaction, nTranSq, shadRow,
							sRowTstamp, sCaptureTimestamp, i5Info);

					// Result rows whose TransactionRow equals the previous one are detail rows of
					// the same logical row and are merged into it rather than creating a new
					// LogRow_db2.
					if ((m_prevReadLogRow != null)
							&& tranRow.equals(m_prevReadLogRow
									.getTransactionRow())) {
						dt2Row = new Dt2Row(tranRow, nRowSeq, sOldStates,
								sOldValues, sNewStates, sNewValues);
						m_prevReadLogRow.addDt2Row(dt2Row);
						continue;
					}
					if (m_prevReadLogRow != null) {
						// all logical rows for the last logical row object are
						// complete
						m_prevReadLogRow.completeLogicalDt2Row(m_DetailsReader);
					}
					curLogRow = new LogRow_db2(tranRow, nType, sSrcOwner + "."
							+ sSrcTable, sStartTimestamp, QtblRow.DATA_ROW);
					setCaptureAllColumnsList(curLogRow, sSrcOwner + "."
							+ sSrcTable);
					dt2Row = new Dt2Row(tranRow, nRowSeq, sOldStates,
							sOldValues, sNewStates, sNewValues);
					curLogRow.addDt2Row(dt2Row);
					// When the cache is full the new row is not stored, but it is kept in
					// m_prevReadLogRow so the next block starts with it and can still merge its
					// remaining detail rows.
					if (m_arrlLogRows.size() >= m_nRowCacheSize) {
						bDone = true;
					} else {

						m_arrlLogRows.add(curLogRow);
						m_nNumRows++;
					}
					m_prevReadLogRow = curLogRow;
				} else {
					if (m_prevReadLogRow != null) {
						m_prevReadLogRow.completeLogicalDt2Row(m_DetailsReader);
						m_prevReadLogRow = null;
					}
					if (OmniLogger.isSqlDebugLogging()) {
						Object[] args = { new Integer(m_ntotalRows
								+ m_nNumRows), new Integer(m_nNumRows) };
						LOG.logSqlDebug(omniMessages.retEndResultSet(args));
					}
					m_rs.close();
					m_rs = null;
					bDone = true;
				}
			}
		} catch (OmniParseException e) {
			throw new LoggedParseException(e.getMessage());
		} finally {
			// Once every row expected for the group has been counted, the result set is closed
			// even if it is not exhausted, so the next group runs a fresh query with its own
			// bounds.
			if (m_rs != null && (m_nNumRows + m_ntotalRows) == m_nTranGroupRowCount) {
				// we are done with the ResultSet for sure
				closeResultSet();
			}
		}

	}

	private void closeResultSet() {
		if (m_Retriever != null) {
			m_Retriever.setComponentActiveStatement(null);
		}
		try {
			// m_rs is nulled before close, so it is cleared even if close throws.
			GdbcResultSet rs = m_rs;
			m_rs = null;
			if (rs != null) {
				rs.close();
			}
		} catch (GdbcSqlException e) {
			;
		}
	}

	/**
	 * set the range of the minimum and maximum transaction id's
	 * 
	 * @param row
	 *            the row to get the transaction id from
	 */
	private void setMinMaxValues(TransRow row) {
		long curTranId = row.getNumTranId();
		// After a reset both bounds are 0, so a max of 0 marks the range as unset and the first
		// transaction sets both bounds.
		if ((curTranId < m_lMinTranId) || (m_lMaxTranId == 0)) {
			m_lMinTranId = curTranId;
		}
		if ((curTranId > m_lMaxTranId) || (m_lMaxTranId == 0)) {
			m_lMaxTranId = curTranId;
		}
	}

	/**
	 * Use the metadata class to calculate the list of columns which should
	 * always be captured
	 * 
	 * @param row
	 *            the log row being updated
	 * @param sCurrentTable
	 *            the source table of the log row
	 */
	private void setCaptureAllColumnsList(LogRow_db2 row, String sCurrentTable)
			throws InvalidTableInQueueException {
		int[] narrAlwaysCaptureColumns = null;
		// first step: retrieve the array of int's
		// indicating the list of always capture columns
		// for this table
		narrAlwaysCaptureColumns = m_mapCaptureAllColsForTable
				.get(sCurrentTable);
		// second step: if not already in our list,
		// add the source table array to the list of always captures columns
		if (narrAlwaysCaptureColumns == null) {
			OmniMetaData metadata = OmniMetaData.getInstance();
			UserTable curTable = metadata.getTable(m_sourceHost.getLabel(),
					m_sourceServer.getServerLabel(), sCurrentTable);

			// A table missing from metadata fails the whole block with
			// InvalidTableInQueueException.
			if (curTable == null) {
				InvalidTableInQueueException e = new InvalidTableInQueueException(
						sCurrentTable, m_sourceServer.getLabel());
				LOG.logError(e.getMessage());
				throw e;
			}
			Column[] colList = curTable.getColumnsSortedBySeqNo();
			narrAlwaysCaptureColumns = metadata.getAlwaysCaptureColumns(
					m_Request, m_sourceServer, curTable, colList);
			m_mapCaptureAllColsForTable.put(sCurrentTable,
					narrAlwaysCaptureColumns);
		}
		// third step: finally, update the log row with
		// this additional information

		row.setAlwaysCaptureList(narrAlwaysCaptureColumns);
	}

	/**
	 * print the list of transactions with issues.
	 */
	private void printTransList() {
		int actualRows;
		Transaction transObj;
		int nListSize = m_mapTransList.size();
		Collection<TransRow> TransList = m_mapTransList.values();
		Iterator<TransRow> itTransList = TransList.iterator();
		LOG.logInfo("List of transactions for this request " + m_nRequestId
				+ " where there is a count mismatch:");

		// go through each transaction from our list, and
		// find out if we have any issues
		for (int i = 1; (i <= nListSize) && (itTransList.hasNext()); i++) {
			TransRow transRow = itTransList.next();
			transObj = transRow.getTransaction();
			// Counts logical rows in the current block only, not in the whole result set.
			actualRows = processLogList(transRow.getTranId(), false);
			if (transRow.getNumRows() != actualRows) {
				LOG.logInfo("Tranid= " + transRow.getTranId() + " start="
						+ transRow.getStartTimestamp() + " commit="
						+ transRow.getCommitTimestamp() + " ps="
						+ transObj.isPseudoTransaction() + " numrecs="
						+ transRow.getNumRows() + " actual=" + actualRows);

				processLogList(transRow.getTranId(), true);
			}
		}
	}

	/**
	 * go through the list of log rows.
	 * 
	 * Log them when requested
	 * 
	 * @param sTranId
	 *            the transaction id we are currently working on
	 * @param bPrint
	 *            if true, log the row information
	 * @return number of log rows for the sTranId transaction
	 */
	private int processLogList(String sTranId, boolean bPrint) {
		LogRow_db2 rowOp;
		int nTotal = 0;
		int nRows = m_arrlLogRows.size();
		for (int rr = 0; rr < nRows; rr++) {
			rowOp = m_arrlLogRows.get(rr);
			if (rowOp.getTranId().equals(sTranId)) {
				nTotal++;
				if (bPrint) {
					// Begin print
					String i5Rcvr = "N/A";
					String i5Seq = "N/A";

					if (rowOp.getTransactionRow().getRcvrName() != null) {
						i5Rcvr = rowOp.getTransactionRow().getRcvrName();
					}
					if (rowOp.getTransactionRow().getJrnlSeqno() != null) {
						i5Seq = rowOp.getTransactionRow().getJrnlSeqno();
					}
					LOG.logInfo("logRow-> "
							+ rowOp.getTranId()
							+ " sq="
							+ rowOp.getTransactionRow().getSequence()
							+ " op="
							+ rowOp.getOpType()
							+ " ts="
							+ rowOp.getTransactionRow().getRowTimeStamp()
							+ " tb="
							+ rowOp.m_sSourceTableFullName
							+ " rcv="
							+ i5Rcvr
							+ " seq="
							+ i5Seq
					);
					// End print
				}
			}
		}

		return nTotal;
	}

}
