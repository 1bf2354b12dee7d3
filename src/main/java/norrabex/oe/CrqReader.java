package norrabex.oe;

import java.math.BigDecimal;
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
import norrabex.metadata.DbmsProperties;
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

public class CrqReader {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CrqReader.class);
	// constants for sql queries
	public final int CRQ_RANGE_QUERY = 0; // query using a tran id range
	public final int CRQ_RANGE_EXCLUDE = 1; // query using a "not in" clause
	public final int CRQ_TRANS_LIST = 2; // query using a in clause
	public final int CRQ_SINGLE_TRAN = 3; // query for a single tran id
	public final int CRQ_END_OF_LIST = 4; // indicator for end of array list

	public final int CRQ_IN_LIST_SIZE = 10; // number of entries in the in clause
	public final int MVS_CRQ_IN_LIST_SIZE = 1;

	public final int LIST_CAPACITY = 500;

	// crq select statement base information
	protected String m_sFullyQualifiedMetabaseOwner = null;

	protected GdbcResultSet m_rs = null;
	private GdbcPreparedStatement[] m_crqStmts = null; // array of crq
														// statements

	// registered reader instances, one per name
	private static CrqReader[] m_crqReaders = null;

	// Instance variables
	private final String m_sName; // reader name
	private final OmniDBMSConnection m_dbmsConn;
	private boolean m_bInitialized = false;
	private int m_nNumRows = 0;
	private int m_nResultSetCount = 0;
	private int m_nSkipProcessedCount = 0;
	private int m_nCurrentRow = 0;

	private ArrayList<CrqRow> m_arrlCrqRows;
	private TransReaderStatus m_rowStatus = null; // row status object

	private OeComponentIF m_Retriever = null;
	private OmniServer m_sourceServer = null;
	private OmniHost m_sourceHost = null;
	private String m_sMinTimeStamp; // start time of first tran
	private String m_sMaxTimeStamp; // commit time of last tran
	private long m_lMinTranId; // lowest tran id of the group
	private long m_lMaxTranId;
	private HashMap<String, TransRow> m_mapTransList; // trans of the current
														// group, keyed by
														// tran id
	private boolean m_bEofRowPending = false;

	private boolean m_bEofTransRows = false;
	private CrqRow m_prevCrqRow = null;
	private int m_ntotalRows = 0;

	private int m_nTranCount; // number of trans in the current group
	private int m_nTranGroupRowCount;
	private TransRow m_SavedTranRow = null;
	private TransReader m_TransReader;
	private DetailsReader m_DetailsReader;
	protected int m_nRequestId; // request number for this CRQ reader
	protected Request m_Request; // request object

	private HashMap<String, int[]> m_mapCaptureAllColsForTable; // cache of the
																// always capture
																// columns per
																// table

	public synchronized static CrqReader getInstance(String sName, OmniServer srcServer) {
		CrqReader crqNew = null;
		if (m_crqReaders != null) {
			for (int i = 0; i < m_crqReaders.length; i++) {
				if (m_crqReaders[i].m_sName.equals(sName))
					return m_crqReaders[i];
			}
		}
		if (m_crqReaders == null)
			m_crqReaders = new CrqReader[1];
		else {
			CrqReader copy[] = m_crqReaders;
			m_crqReaders = new CrqReader[m_crqReaders.length + 1];
			System.arraycopy(copy, 0, m_crqReaders, 0, copy.length);
		}
		if (srcServer.isAS400())
			crqNew = new AS400CrqReader(sName);
		else if (srcServer.isUDB())
			crqNew = new UDBCrqReader(sName);
		else
			crqNew = new CrqReader(sName);
		m_crqReaders[m_crqReaders.length - 1] = crqNew;
		return crqNew;
	}

	// protected constructor
	protected CrqReader(String sName) {
		m_sName = sName;
		// Collaborators are looked up by this reader's name.
		m_TransReader = TransReader.getInstance(sName);
		m_DetailsReader = DetailsReader.getInstance(sName);
		m_arrlCrqRows = new ArrayList<CrqRow>(LIST_CAPACITY);
		m_mapTransList = new HashMap<String, TransRow>(LIST_CAPACITY);
		m_mapCaptureAllColsForTable = new HashMap<String, int[]>(LIST_CAPACITY);
		m_dbmsConn = OmniDBMSConnection.getInstance(m_sName);
	}

	/**
	 * Initializes this reader.
	 * 
	 * @param retriever
	 *            instance of the source.
	 * @param host
	 *            Source host.
	 * @param server
	 *            Source server.
	 * @param rowStatus
	 *            Status of the datablockutility instance.
	 * @param request
	 *            Current request.
	 */
	public void init(OeComponentIF retriever, OmniHost host, OmniServer server, TransReaderStatus rowStatus,
			Request request) {
		// drop any cached statements
		this.m_crqStmts = null;
		m_Retriever = retriever;
		m_sourceServer = server;
		m_sourceHost = host;
		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null)
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		m_nRequestId = request.getRequestNumber();
		m_Request = request;

		this.m_rowStatus = rowStatus;
		// Fields above are refreshed on every call; the flag is only set once.
		if (m_bInitialized)
			return;

		m_bInitialized = true;
	}

	public int getCrqListSize() {
		int list_size = 0;
		// dbms type 6 uses a single entry in list
		if (m_dbmsConn.getConnection().getDbmsType() == 6)
			list_size = MVS_CRQ_IN_LIST_SIZE;
		else
			list_size = CRQ_IN_LIST_SIZE;
		return list_size;

	}

	/**
	 * Initializes and executes the query specific to the current Capture
	 * Registration Configuration.
	 * 
	 * @throws GdbcSqlException
	 */
	public void runQuery() throws GdbcSqlException {
		State oldState = null;
		if (!m_bInitialized) {
			String sError = omniMessages.retCrqReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}

		GdbcConnection gdbcConn = m_dbmsConn.getConnection();
		if (gdbcConn == null) {
			LOG.logError(omniMessages.retDbmsNotConnected());
			return;
		}

		String sTranid = null;

		// The details reader is run for the same group and id range before the crq query replaces
		// m_rs.
		m_DetailsReader.runQuery(m_mapTransList, m_lMinTranId, m_lMaxTranId);
		// Any previous result set is closed before m_rs is reassigned.
		closeResultSet();

		int nQueryType = getQueryType();

		// get appropriate pre-compiled statement, or create if necessary
		GdbcPreparedStatement crqQueryStmt = getCrqQueryStmt(nQueryType);
		if (nQueryType == CRQ_RANGE_QUERY) {
			crqQueryStmt.setLong(1, m_lMinTranId);
			crqQueryStmt.setLong(2, m_lMaxTranId);
			// Only Oracle sources also bound the query by the group's start and commit timestamps.
			if (m_sourceServer.isOracle()) {
				crqQueryStmt.setCharacter(3, m_sMinTimeStamp);
				crqQueryStmt.setCharacter(4, m_sMaxTimeStamp);
				if (OmniLogger.isSqlDebugLogging()) {
					LOG.logSqlDebug("query min timestamp = " + m_sMinTimeStamp);
					LOG.logSqlDebug("query max timestamp = " + m_sMaxTimeStamp);
				}
			}

		} else if (nQueryType == CRQ_TRANS_LIST) {
			// need to loop through the tran list
			Collection<TransRow> transList = m_mapTransList.values();
			Iterator<TransRow> itTransList = transList.iterator();
			for (int i = 1; i <= getCrqListSize(); i++) {
				if (itTransList.hasNext()) {
					sTranid = (itTransList.next()).getTranId();
					crqQueryStmt.setCharacter(i, sTranid);
				} else {
					crqQueryStmt.setCharacter(i, sTranid); // pad with last tran
															// id
				}
			}
		} else if (nQueryType == CRQ_SINGLE_TRAN) {
			// substitute just the tran id
			Collection<TransRow> transList = m_mapTransList.values();
			Iterator<TransRow> itTransList = transList.iterator();
			if (itTransList.hasNext())
				sTranid = (itTransList.next()).getTranId();
			if (sTranid == null) {
				String s = "Internal error, unable to locate transaction id = " + sTranid;
				throw new IllegalStateException(s);
			}
			// The tran id must be numeric text, otherwise BigDecimal throws NumberFormatException.
			BigDecimal dec = new BigDecimal(sTranid);
			crqQueryStmt.setDecimal(1, dec);
			if (OmniLogger.isSqlDebugLogging()) {
				LOG.logSqlDebug("query tranid = " + sTranid);
			}
		}

		if (OmniLogger.isSqlDebugLogging()) {
			Object args[] = { crqQueryStmt.getSqlString() };
			LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
		}

		// The finally clears the active statement whether or not executeQuery throws; the state is
		// restored only if it was changed.
		try {
			// prepare, execute on dbms
			m_Retriever.setComponentActiveStatement(crqQueryStmt);
			oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
			m_rs = crqQueryStmt.executeQuery();
		} finally {
			m_Retriever.setComponentActiveStatement(null);
			if (oldState != null)
				m_Retriever.setComponentState(oldState);
		}
	}

	/**
	 * Gets the next row from the resultset, updates that resultset and the
	 * number of rows contained.
	 * 
	 * @return CrqRow The next crq record.
	 * 
	 * @throws GdbcSqlException
	 */
	public CrqRow getNextRow() throws GdbcSqlException, InvalidTableInQueueException {
		// Row types: 1 = operation, 2 = end of transaction, 3 = end of rows. Every run of
		// operation rows is followed by exactly one type 2 row.
		CrqRow row = null;
		if (!m_bInitialized) {
			String sError = omniMessages.retCrqReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}

		// row types: 1 = operation, 2 = end of transaction, 3 = end of crq rows
		if (m_bEofRowPending) {
			m_bEofRowPending = false;
			row = new CrqRow(null, -1, null, null, QtblRow.END_OF_DATA);
			return row;
		}

		// Block used up; getNextBlock may add zero rows, which leads to an end row below.
		if (m_nCurrentRow >= m_nNumRows) {
			// fetch a new block !
			getNextBlock();
		}

		if (m_nCurrentRow < m_nNumRows) {
			row = m_arrlCrqRows.get(m_nCurrentRow);
			// check if last one before this was an operation,
			// then add an EOF Row
			if (m_prevCrqRow != null && m_prevCrqRow.getRowType() == QtblRow.DATA_ROW && !row.isSameTran(m_prevCrqRow)) {
				// Emit an end-of-transaction row without advancing m_nCurrentRow, so the held row
				// is returned on the next call and becomes the first operation of the new tran.
				row = new CrqRow(null, -1, null, null, QtblRow.COMMIT_ROW);
			} else
				m_nCurrentRow++;
		}

		if (row == null) {
			// end of rows !
			if (m_prevCrqRow != null && m_prevCrqRow.getRowType() == QtblRow.DATA_ROW) {
				row = new CrqRow(null, -1, null, null, QtblRow.COMMIT_ROW);
				// The end-of-transaction row for the last tran goes out first; the pending flag
				// makes the very next call return the end-of-rows row (type 3).
				m_bEofRowPending = true;

			} else
				row = new CrqRow(null, -1, null, null, QtblRow.END_OF_DATA);
		}
		m_prevCrqRow = row;

		return row;
	}

	/**
	 * Resets the internal state of this class so that it can be used again
	 * without having to call init() again. Closes the result set and the
	 * prepared statements.
	 */
	public void reset() {
		// close() keeps the tran group; resetForNewTranGroup clears it here.
		close();
		m_bEofRowPending = false;
		m_bEofTransRows = false; // all trans rows have been retrieved
		resetForNewTranGroup();

		if (m_crqStmts != null) {
			// The array is detached before closing so no closed statement stays cached; close
			// errors are ignored.
			GdbcPreparedStatement[] crqStmts = m_crqStmts;
			m_crqStmts = null;
			for (int i = 0; i < crqStmts.length; i++) {
				GdbcPreparedStatement stmt = crqStmts[i];
				crqStmts[i] = null;
				try {
					if (stmt != null)
						stmt.close();
				} catch (GdbcSqlException e) {
				}
			}
		}
	}

	public void close() {
		closeResultSet();
		m_nNumRows = 0;
		m_ntotalRows = 0;
		m_nCurrentRow = 0;
		m_nTranGroupRowCount = 0;
		m_nSkipProcessedCount = 0;
		m_nResultSetCount = 0;
		m_prevCrqRow = null;
		m_SavedTranRow = null;
		if (m_arrlCrqRows != null)
			m_arrlCrqRows.clear();
	}

	// equals override: only compares the reader names
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof CrqReader))
			return false;

		return m_sName.equals(((CrqReader) obj).m_sName);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: both use only the name.
		return m_sName.hashCode();
	}

	protected String getSelectStmt(String sCrqIndexHint) {
		return "select " + sCrqIndexHint + " rp_m_dbid, rp_m_tran_id, rp_m_tran_sq, " + "rp_m_type, rp_m_owner, "
				+ "rp_m_table, rp_o_dbid, rp_o_tran_id, rp_o_tran_sq, "
				+ "rp_r_tstamp, rp_1st_shdw from " + m_sFullyQualifiedMetabaseOwner + ".rp_crq ";
	}

	/**
	 * Override for AS400. Returns null here.
	 * 
	 * @throws GdbcSqlException
	 */
	protected AS400RowInfo getOptionalColumnValues() throws GdbcSqlException {
		return null;
	}
	
	protected String getCaptureTime() throws GdbcSqlException {
		return null;
	}

	protected TransactionRow createTransRow(Transaction tran, int nTranSq, ShadowRow shadow, String rowTimeStamp,
			String sCaptureTimestamp,
			AS400RowInfo i5Info) {
		// The base version drops the capture timestamp and AS400 info.
		return new TransactionRow(tran, nTranSq, shadow, rowTimeStamp, null, null);
	}

	/**
	 * Gets the next block of crq rows to process. Reads the next group of
	 * transactions if needed, runs the query and fetches up to LIST_CAPACITY
	 * rows.
	 * 
	 * @throws GdbcSqlException 
	 * @throws InvalidTableInQueueException 
	 */
	private void getNextBlock() throws GdbcSqlException, InvalidTableInQueueException {
		m_nNumRows = 0;
		m_nResultSetCount = 0;
		m_nSkipProcessedCount = 0;
		m_nCurrentRow = 0;
		m_arrlCrqRows.clear();
		getNextTranGroup();
		if (m_nTranGroupRowCount > 0) {
			// Only a new group runs the query; later blocks of an oversized group keep reading the
			// open result set.
			if (m_rs == null)
				runQuery();
			if (m_rs != null)
				fetchCrqRows(); // add new rows to rows struct
		}

		if (m_nNumRows > 0) {
			// Sort before handing rows out; getNextRow detects tran boundaries by comparing
			// adjacent rows.
			Collections.sort(m_arrlCrqRows);
			m_ntotalRows += m_nNumRows;
			Object args[] = { m_nNumRows };
			LOG.logInfo(omniMessages.retCrqReadCount(args));
		}

		// determine here if we are done reading all
		// trans for the current RQEVT
		int nNumSkipped = m_nResultSetCount - m_nNumRows;
		if (nNumSkipped > 0) {
			Object args[] = { nNumSkipped, m_nResultSetCount };
			LOG.logInfo(omniMessages.retSkipCrqs(args));
		}
		// A block with fewer than LIST_CAPACITY added rows means the group's result set is used
		// up, so the running total must equal the row count the trans reader promised. Example:
		// trans of 40 and 80 rows give a group count of 120; one block adds 120 < 500 and passes,
		// while adding 119 throws.
		if (m_nNumRows < LIST_CAPACITY && m_ntotalRows != m_nTranGroupRowCount) {
			LOG.logError("Encountered a crq count mismatch error on request "
					+ m_Request.getRequestID());
			this.printTransList(); // log the transactions for this rqevt
									// request
			String s = "Internal error, crq row count does not match tran group, total found = "
					+ m_ntotalRows + " expected total = " + m_nTranGroupRowCount;
			throw new IllegalStateException(s);
		}

	}

	/**
	 * Gets a PreparedStatement to gather the CRQ records for the current
	 * request. A cached statement for the query type is returned if one
	 * exists, else a new one is created and cached.
	 * 
	 * @param nQueryType
	 *            one of CRQ_RANGE_QUERY, CRQ_RANGE_EXCLUDE, CRQ_TRANS_LIST or
	 *            CRQ_SINGLE_TRAN.
	 * @return PreparedStatement A select statement that can gather the CRQ
	 *         records, or null if there is no connection.
	 * @throws GdbcSqlException
	 */
	private GdbcPreparedStatement getCrqQueryStmt(int nQueryType) throws GdbcSqlException {
		String sSelectCols = null;
		String sWhereClause = null;
		String sCrqIndexHint = "";
		String sTstampRange = "";
		// Valid types are 0 through 3; CRQ_END_OF_LIST is only the bound.
		if (nQueryType < CRQ_RANGE_QUERY || nQueryType >= CRQ_END_OF_LIST) {
			LOG.logError(omniMessages.retCrqReaderInvalidQuery());
			throw new IllegalArgumentException();
		}

		// Check if a statement has already been cached and is available for
		// reuse
		if (m_crqStmts == null)
			m_crqStmts = new GdbcPreparedStatement[CRQ_END_OF_LIST];
		GdbcPreparedStatement pStmt = m_crqStmts[nQueryType];
		if (pStmt != null)
			return pStmt;

		if (m_sourceServer.isInformix())
			sCrqIndexHint = "{+INDEX(" + m_sFullyQualifiedMetabaseOwner + ".rp_crq zrp_crq)}";
		sSelectCols = getSelectStmt(sCrqIndexHint);
		// The request id is put into the SQL text, so a cached statement serves one request only;
		// init drops the cache.
		String sRequestIdClause = " and rp_request_id = " + m_nRequestId;

		switch (nQueryType) {
		case CRQ_RANGE_QUERY:
			if (m_sourceServer.isOracle())
				sTstampRange = " and rp_r_tstamp between  ? and ? ";
			sWhereClause = "where rp_m_tran_id between ? and ? " + sTstampRange + sRequestIdClause
					+ " order by rp_m_tran_id, rp_m_tran_sq";
			break;
		case CRQ_RANGE_EXCLUDE:
			sWhereClause = "where rp_r_tstamp >= ? and rp_r_tstamp <= ? and not rp_m_tran_id in (?,?,?,?,?,?,?,?,?,?) "
					+ sRequestIdClause + " order by rp_m_tran_id, rp_m_tran_sq";
			break;
		case CRQ_TRANS_LIST:
			sWhereClause = "where rp_m_tran_id in (?,?,?,?,?,?,?,?,?,?) " + sRequestIdClause
					+ " order by rp_m_tran_id, rp_m_tran_sq";
			break;
		case CRQ_SINGLE_TRAN:
			sWhereClause = "where rp_m_tran_id = ? " + sRequestIdClause + " order by rp_m_tran_id, rp_m_tran_sq";
			break;
		default:
			break;
		}

		String sCrqQuery = sSelectCols + sWhereClause;

		// create a statement
		GdbcConnection gdbcConn = m_dbmsConn.getConnection();
		if (gdbcConn == null) {
			LOG.logError(omniMessages.retDbmsNotConnected());
			// Callers that already checked the connection get null only if it was lost in between.
			return null;
		}
		LOG.logInfo("CRQ query used=" + sCrqQuery);
		pStmt = gdbcConn.createPreparedStatement(sCrqQuery, GdbcStatement.SQL_QUERY);
		// Fetch size is a hint for rows per round trip.
		pStmt.setFetchSize(100);
		m_crqStmts[nQueryType] = pStmt;

		return pStmt;
	}

	private int getQueryType() {
		int nQueryType = 0;
		int nNumTrans = m_mapTransList.size();

		// Two or more trans use the id range; exactly one uses the equality query; an empty group
		// is an error.
		if (nNumTrans > 1) {
			nQueryType = CRQ_RANGE_QUERY;
		} else if (nNumTrans == 1)
			nQueryType = CRQ_SINGLE_TRAN;
		else {
			String s = "Internal error, empty translist";
			throw new IllegalStateException(s);
		}

		return nQueryType;
	}

	/**
	 * Gets a group of rp_repl_tran rows whose total row count does not exceed
	 * LIST_CAPACITY, unless a single transaction alone exceeds it.
	 * 
	 * @throws GdbcSqlException 
	 */
	private void getNextTranGroup() throws GdbcSqlException {
		boolean bDone = false;
		TransRow row;

		if (!isNewTranGroupNeeded())
			// current group has not been fully read yet
			return;

		resetForNewTranGroup();

		// The trans reader ran dry on the previous group; this call returns an empty group once,
		// so the caller sees end of rows before reading resumes.
		if (m_bEofTransRows) {
			m_bEofTransRows = false;
			return;
		}
		// loop to read trans into the hash table until the list is full
		// or the trans reader returns null
		while (!bDone) {
			// A tran saved by the previous group's capacity check is used before the reader is
			// asked for more.
			if (m_SavedTranRow != null) {
				row = m_SavedTranRow;
				m_SavedTranRow = null;
			} else
				row = m_TransReader.getNextRow();

			if (row != null) {
				int nCurTranRowCount = row.getNumRows();
				// A tran that would push the group past LIST_CAPACITY is saved for the next group.
				// When it is the first tran of the group it is accepted anyway, and the group is
				// then read across several blocks of up to 500 rows.
				if (m_nTranGroupRowCount + nCurTranRowCount > LIST_CAPACITY) { // list
																				// full?
					bDone = true;
					if (m_nTranCount > 0) {
						m_SavedTranRow = row;
						break;
					}
				}

				setMinMaxValues(row); // setup current MAP/LIST values

				m_mapTransList.put(row.getTranId(), row);

				m_nTranCount++;
				m_nTranGroupRowCount += nCurTranRowCount; // add to cummulative
															// rows for this
															// group of trans

			} else {
				bDone = true;
				// no more trans; the next group request ends the reading
				if (m_nTranCount > 0)
					m_bEofTransRows = true;
			}
		}
	}

	private boolean isNewTranGroupNeeded()
	{
		// A group is finished once the rows handed out reach the group's expected count; both
		// start at 0, so the first call always reads a group.
		return (m_ntotalRows >= m_nTranGroupRowCount);
	}
	
	/**
	 * Resets all of the member variables associated with a new tran group
	 */
	private void resetForNewTranGroup() {
		if (m_mapTransList != null)
			m_mapTransList.clear();
		if (m_arrlCrqRows != null)
			m_arrlCrqRows.clear();
		// "0" is the marker setMinMaxValues treats as unset.
		m_sMaxTimeStamp = "0";
		m_sMinTimeStamp = "0";
		m_lMinTranId = 0;
		m_lMaxTranId = 0;
		m_ntotalRows = 0;
		m_nTranGroupRowCount = 0;
		m_nTranCount = 0;
	}

	/**
	 * Fetches the CRQ rows
	 * 
	 * @throws GdbcSqlException
	 * @throws InvalidTableInQueueException 
	 */
	private void fetchCrqRows() throws GdbcSqlException, InvalidTableInQueueException {
		Transaction curTransaction = null;

		String sSkipTranId = null;
		String sCurTranId = "";
		String sStartTimestamp = null;
		String sCommitTimestamp = null;
		String sCaptureTimestamp = null;

		try {
			int i = 0;
			// only rows that are added count towards the block size
			while (i < LIST_CAPACITY) {
				if (!m_rs.next()) {
					if (OmniLogger.isSqlDebugLogging()) {
						Object args[] = { (m_ntotalRows + m_nNumRows), m_nNumRows };
						LOG.logSqlDebug(omniMessages.retEndResultSet(args));
					}
					// Exhausted: m_rs is nulled, so the next group runs a new query.
					m_rs.close();
					m_rs = null;
					return;
				}

				m_nResultSetCount++;
				// skip trans not currently being handled, that is
				// beyond the current list of trans being handled
				m_rs.getInt(1);
				String sTranId = m_rs.getCharacter(2);
				int nTranSq = m_rs.getInt(3);
				
				// Normalize the id through a number so textual variants such as "0042" become "42"
				// before comparing with the keys of m_mapTransList.
				BigDecimal dec = new BigDecimal(sTranId);
				long nTranId = dec.longValue();
				sTranId = Long.toString(nTranId);
				
				// Results are ordered by tran id, so rows of a skipped tran are contiguous and
				// remembering only the last skipped id is enough.
				if (sTranId.equals(sSkipTranId)) {
					// Ignore data from this transaction we have previously
					// attempted to process
					continue;
				}
				if (!sTranId.equals(sCurTranId)) {
					TransRow rpTransRow = m_mapTransList.get(sTranId);
					// A range query can return trans inside the id range that are not in this
					// group; their rows count in m_nResultSetCount but not in m_nNumRows and are
					// reported as skipped.
					if (rpTransRow == null) {
						sSkipTranId = sTranId;
						continue;
					} else {
						sCurTranId = rpTransRow.getTranId();
						curTransaction = rpTransRow.getTransaction();
						sCommitTimestamp = rpTransRow.getCommitTimestamp();
						sStartTimestamp = rpTransRow.getStartTimestamp();
					}
				}

				int nType = m_rs.getInt(4); // crq operation type
				String sSrcOwner = m_rs.getCharacter(5);
				String sSrcTable = m_rs.getCharacter(6);
				int nOdbid = m_rs.getInt(7);
				String sOtranId = m_rs.getCharacter(8);
				int nOtranSq = m_rs.getInt(9);
				String sRowTstamp = m_rs.getCharacter(10);
				int nFirstShad = m_rs.getInt(11);

				if (OmniLogger.isSqlDebugLogging()) {
					Object args[] = { sTranId, nTranSq, nType, sSrcOwner + DbmsProperties.getSchemaSeparator(m_sourceServer.getDbmsType()) + sSrcTable, sRowTstamp, nFirstShad };
					LOG.logSqlDebug(omniMessages.retFetchedCrqDetails(args));
				}

				// build the rows
				ShadowRow shadRow;
				if (sOtranId != null) {
					shadRow = new ShadowRow(sOtranId, nOdbid, nOtranSq, 0, sRowTstamp, null, nFirstShad);
				} else
					shadRow = null;

				// optional values, e.g. journal info for AS/400 sources
				AS400RowInfo i5Info = getOptionalColumnValues();
				// Read per row; the base version returns null.
				sCaptureTimestamp = getCaptureTime();
				
				TransactionRow tranRow = createTransRow(curTransaction, nTranSq, shadRow, sRowTstamp, sCaptureTimestamp, 
						i5Info);
				
				CrqRow row = new CrqRow(tranRow, nType,
						sSrcOwner + DbmsProperties.getSchemaSeparator(m_sourceServer.getDbmsType()) + sSrcTable,
						sStartTimestamp, QtblRow.DATA_ROW);
				setCaptureAllColumnsList(row, sSrcOwner + DbmsProperties.getSchemaSeparator(m_sourceServer.getDbmsType()) + sSrcTable);
				m_arrlCrqRows.add(row);
				m_nNumRows++;
				i++;
			}
		} finally {
			// if result complete close as opposed to waiting
			// for a cancel stmt
			if (m_rs != null && (m_nNumRows + m_ntotalRows == m_nTranGroupRowCount))
				closeResultSet();
		}
	}

	private void closeResultSet() {
		if (m_Retriever != null)
			m_Retriever.setComponentActiveStatement(null);
		try {
			GdbcResultSet rs = m_rs;
			m_rs = null;
			if (rs != null)
				rs.close();
		} catch (GdbcSqlException e) {
		}
	}

	/**
	 * Sets the starting and ending block of row id's to be used on subsequent
	 * crq queries.
	 * 
	 * @param curTranRow
	 *            The current row from which id values are fetched and put into
	 *            local variables.
	 */
	private void setMinMaxValues(TransRow curTranRow) {
		long curTranId = curTranRow.getNumTranId();
		// m_lMaxTranId == 0 marks an empty group after a reset, so the first tran sets both
		// bounds.
		if (curTranId < m_lMinTranId || m_lMaxTranId == 0)
			m_lMinTranId = curTranId;

		if (curTranId > m_lMaxTranId || m_lMaxTranId == 0)
			m_lMaxTranId = curTranId;
		
		// Max timestamp is the commit time of the most recently added tran, not compared with
		// earlier ones.
		m_sMaxTimeStamp = curTranRow.getCommitTimestamp();

		// "0" is the reset marker. Start times are compared as strings, so the earliest is found
		// only when their format sorts chronologically.
		if (m_sMinTimeStamp == null || m_sMinTimeStamp.equals("0"))
			m_sMinTimeStamp = curTranRow.getStartTimestamp();
		else if (m_sMinTimeStamp.compareTo(curTranRow.getStartTimestamp()) > 0)
			m_sMinTimeStamp = curTranRow.getStartTimestamp();
	}
	

	/**
	 * Sets the list of always captured columns of the table on the row,
	 * caching the list per table.
	 * 
	 * @param row crq row
	 * @param sCurrentTable full name of the source table
	 * @throws InvalidTableInQueueException 
	 */
	private void setCaptureAllColumnsList(CrqRow row, String sCurrentTable) throws InvalidTableInQueueException {
		
		int[] narrAlwaysCaptureColumns = 
				m_mapCaptureAllColsForTable.get(sCurrentTable);
		if (narrAlwaysCaptureColumns == null) {
			OmniMetaData metadata = OmniMetaData.getInstance();
			UserTable curTable = metadata.getTable(m_sourceHost.getLabel(), 
					m_sourceServer.getServerLabel(), 
					sCurrentTable);
			// A table missing from the metadata stops the whole block.
			if (curTable == null) {
				// table is unknown in the metadata
				InvalidTableInQueueException e = new InvalidTableInQueueException(sCurrentTable, 
						m_sourceServer.getLabel()); 
				LOG.logError(e.getMessage());
				throw e;
			}
				
			Column[] colList = curTable.getColumnsSortedBySeqNo();

			narrAlwaysCaptureColumns = metadata.getAlwaysCaptureColumns(m_Request, 
					m_sourceServer, 
					curTable, 
					colList);
			// The cache is keyed by the full table name and lives as long as the reader.
			m_mapCaptureAllColsForTable.put(sCurrentTable, narrAlwaysCaptureColumns);
		}
		
		// Pass the always capture list to the CrqRow
		row.setAlwaysCaptureList(narrAlwaysCaptureColumns);
		
	}

		/**
		 * Diagnostic method to obtain trans and crq info.
		 * 
		 */
		private void printTransList(){
			int nListSize = m_mapTransList.size();
			Collection<TransRow> transList = m_mapTransList.values();
			Iterator<TransRow>  itTransList = transList.iterator();
			LOG.logInfo("List of transactions for this request " +m_nRequestId+ " where there is a count mismatch:");
			for (int i = 1; i <= nListSize; i++) {
				if (itTransList.hasNext()){
					TransRow transRow = itTransList.next();
					Transaction transObj = transRow.getTransaction();
					// get the crq's list associated with this transaction
					int actualRows = processCrqList(transRow.getTranId(), false);
					if( transRow.getNumRows() != actualRows ){
						LOG.logInfo("Tranid= " +transRow.getTranId()+ " start=" + transRow.getStartTimestamp() +
								" commit=" + transRow.getCommitTimestamp() + " ps=" +transObj.isPseudoTransaction() +
								" numrecs=" + transRow.getNumRows() + " actual=" + actualRows );
						processCrqList(transRow.getTranId(), true);
					}
				}	
			}
		}
		
		/**
		 * Diagnostic method to process all the crq records and print information to the
		 * log.  It is intended only for use when there is a crq/trans count mismatch.
		 * 
		 * @param sTranId
		 *            tran id
		 * @param bPrint
		 *            flag to print
		 * @return the number of crq records for this transaction
		 */
		private int processCrqList(String sTranId, boolean bPrint) {
			int nTotal = 0;
			for (CrqRow rowOp : m_arrlCrqRows) {
				if (!rowOp.getTranId().equals(sTranId))
					continue;
				// found recs for the tran
				nTotal += 1;
				if (bPrint){
					String i5Rcvr = "N/A";
					String i5Seq = "N/A";
					if( rowOp.getTransactionRow().getRcvrName() != null)
						i5Rcvr = rowOp.getTransactionRow().getRcvrName();
					if( rowOp.getTransactionRow().getJrnlSeqno() != null)
						i5Seq = rowOp.getTransactionRow().getJrnlSeqno();
					LOG.logInfo("crq-> "+rowOp.getTranId() +" sq="+ rowOp.getTransactionRow().getSequence() +" op=" + rowOp.getOpType() + 
							" ts=" + rowOp.getTransactionRow().getRowTimeStamp() + 
							" tb=" +  rowOp.m_sSourceTableFullName +
							" rcv=" +  i5Rcvr + " seq=" + i5Seq);
				}	
			}
			return nTotal;
		}

}
