/*
 * Supplies the Retriever with logged change rows one at a time, filling a bounded row cache either
 * from a committed-transaction query on the rp_log table or from the ChangeSelector row pipe, and
 * moving between the two paths as the shared path lock allows. getNextRow calls getNextBlock when
 * the cache is spent; getNextBlock uses readFromPipe, or runQuery or runOpenTranQuery followed by
 * fetchLogRows, and getNextRow then parses each data row's redo SQL into old and new column lists
 * using per-table metadata cached in the instance maps. Rows stored in several parts are joined by
 * their sequence numbers. The commit row of a partially stored large transaction is held back, the
 * transaction's open rows are read, and the commit row is appended after them. Instances are
 * registered per name through getInstance; getNextRow, runQuery and runOpenTranQuery throw
 * IllegalStateException until init has set the initialized flag.
 */
package norrabex.oe;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.changeselector.CSParseException;
import norrabex.oe.changeselector.CsPipeReader;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.RetrieverMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Description: LogReader reads logged transaction rows for the Retriever component,
 * either from the rp_log table or from the ChangeSelector data pipe (memory mode).
 * One instance exists per name and is obtained through getInstance().
 *
 */

public final class LogReader {

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private final static OmniLogger LOG = OmniLogger.getOmniLogger(LogReader.class);

	/**
	 * Two uses: fetchLogRows stops a query after this many rows, at the next type 7 row, and
	 * getRpLogCount uses it as the width of each RPLOG_SEQ window in rp_log mode.
	 */
	final public int MAX_ROWS = 100000;

	private GdbcPreparedStatement m_logMaxStmt = null;

	/**
	 * Grows by exactly one slot for each new name in getInstance and is searched linearly by name.
	 */
	private static LogReader[] m_LogReaders = null;    // all LogReader instances, one per name
	private final         String       m_sName;
	private               GdbcConnection       m_gdbcConn;
	private               boolean      m_bInitialized = false;     // initialized is set true when init called
	private               GdbcResultSet        m_rs           = null;        // SQL result set of RP_LOG transaction

	private int            m_nNumRows           = 0;    // current number of rows in m_arrlLogRows
	private int            m_nCurrentRow        = 0;   // an index pointer
	/**
	 * Row cache. getNextBlock clears it and fetchLogRows appends to it. readFromPipe replaces the
	 * list object with its own list whenever it collected rows.
	 */
	private ArrayList<LogRow> m_arrlLogRows;
	private OeComponentIF      m_Retriever          = null;
	private SQLParser m_SQLParser                  = null;
	private OmniServer       m_sourceServer;
	private OmniHost           m_sourceHost;
	private String               m_sFullyQualifiedMetabaseOwner = null;
	/**
	 * Rows delivered in blocks since the last close(); only used for logging.
	 */
	private int m_ntotalRows = 0;
	/**
	 * Rows read from the current result set; closeResultSet sets it back to zero, so the MAX_ROWS
	 * check in fetchLogRows counts per query.
	 */
	private int m_ntotalRowsQuery = 0;
	protected int m_nRequestId;
	protected Request          m_Request;

	/**
	 * The four maps below are keyed by source table name and are filled lazily as rows of each
	 * table arrive; init clears them.
	 */
	private       Map<String, int[]>               m_mapAlwaysCaptureCols;
	private       HashMap<String, UserTable>       m_mapMetadata; 	
	private       HashMap<String, Column[]>      m_mapAllCaptureCols; 
	/**
	 * The value is the LONG or LONG RAW column name of a table, or null when the table has none or
	 * has not been scanned yet.
	 */
	private       HashMap<String, String>          m_mapLongCols; 

	/**
	 * Set only for tables that have a LONG column: it maps every column name of the table to null
	 * and is passed to parseSqlWithLong.
	 */
	private HashMap<String, HashMap<String, Object>> m_mapAllColumns = null;

	private OmniMetaData         m_metadata = null;
	private GdbcDatabaseTypes m_gdbcTypes = null;

	/**
	 * RPLOG_SEQ bounds used in rp_log mode. m_lMaxLogSeq is the upper end of the last queried
	 * window and m_lEOFLogSeq is the highest sequence seen at the last count.
	 */
	private long          m_lMinLogSeq = 0;
	private long          m_lMaxLogSeq = 0;
	private long          m_lEOFLogSeq = 0;
	/**
	 * CSCN of the most recent transaction started in fetchLogRows. The memory-mode query starts
	 * from it, and trySwitchToMemory compares it with the table's highest CSCN.
	 */
	private long          m_lPrevCscn = 0;
	/**
	 * Set when a result set reaches its end, so the next getNextRow call returns an EOF row before
	 * another block is read.
	 */
	private boolean       m_bEofRowPending = false;
	private long          m_lCurTranId = 0;
	private Transaction m_Transaction = null;
	private TransReaderStatus m_rowStatus = null;
	private RpLogRowPipe m_csInputPipe = null;
	private CsPipeReader   m_logRowReader = null;
	private CSPathLock m_csPathLock = null;
	/**
	 * Path this reader is on: 2 while reading rp_log and 1 after trySwitchToMemory moved it to the
	 * pipe. init and reset put it back to 2.
	 */
	private int                 m_nCurPath = 2;
	private long m_lLastCommitScn;
	private String m_sLastCommitTimestamp;

	/**
	 * Message centers cached by request id, filled lazily by sendRequestMessage.
	 */
	private HashMap<Integer, OmniMessageCenter> m_mapRequestMsgCenters = new HashMap<Integer, OmniMessageCenter>();

	// commit row belonging to a partial transaction
	private LogRow m_LargeTranCommitRow = null;
	/**
	 * True while a commit row of a partially stored transaction is held in m_LargeTranCommitRow.
	 * While it is set, getNextBlock reads that transaction's open rows from rp_log instead of from
	 * the pipe.
	 */
	private boolean m_bLargeTranPending = false;
	/**
	 * When true, every block comes from rp_log in RPLOG_SEQ windows, the pipe is never read and no
	 * switch to memory is tried.
	 */
	private boolean m_bAlwaysUseRpLog = false;
	private boolean m_bDebugMem = false;

	/**
	 * Cache size used when getInstance is given -1.
	 */
	final public int DEFAULT_CAPACITY      = 5000;


	/**
	 * fetchLogRows ends a block once the cache reaches this size; readFromPipe uses its own limit
	 * of 10000 rows instead.
	 */
	private final int m_nRowCacheSize;
	private boolean m_bDisableCaptureLobOldVals = false;
	private CSDatachannelInfo m_dataChannelInfo;
	/**
	 * Carry-over for a continued row whose parts were split across two readFromPipe calls: the
	 * transaction id and the redo text collected so far.
	 */
	long m_lPrevContinuedTranId;
	String m_sContinuedRowSqlRedo;
	private OracleRpLogTable m_rplogTable;

	//---------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------

	// datarow timeout values
	private static final long MAX_ROW_READ_TIME     = (1000 * 10);    // = 10 seconds
	/**
	 * Pipe read timeout: logReaderReadTime starts at this value, rises to MAX_ROW_READ_TIME after
	 * a read that returned nothing and drops back after a read that returned a row.
	 */
	private static final long DEFAULT_ROW_READ_TIME = 10;             // = 10 milliseconds

	// variable to keep track of the log reading timeout value
	private long logReaderReadTime = DEFAULT_ROW_READ_TIME;
	

   /**
    * getInstance() is the static constructor method for logReader.
    */

	public static synchronized LogReader getInstance(final String sName,
	                                                 final int nRowCacheSize)
	{
		// Returns the registered reader with an equal name, so the cache size of a later call for
		// the same name is ignored.
		if (m_LogReaders != null)
		{
			for (LogReader m_logReader : m_LogReaders) {
				if (m_logReader.m_sName.equals(sName))
					return m_logReader;
			}
		}

		// Grows the registry by one and copies the old entries in order. For example, with two
		// readers registered, the new array has length 3 and the new reader goes into index 2.
		if (m_LogReaders == null)
			m_LogReaders = new LogReader[1];
		else
		{
			LogReader[] copy = m_LogReaders;
			m_LogReaders = new LogReader[m_LogReaders.length + 1];
			System.arraycopy(copy, 0, m_LogReaders, 0, copy.length);
		}

		LogReader logNew = new LogReader(sName,nRowCacheSize);
		m_LogReaders[m_LogReaders.length - 1] = logNew;
		return logNew;
	}

	/**
	 * LogReader constructor
	 *
	 * @param    sName  - the name to associate with this instance
	 * @param nRowCacheSize - size of the row cache, -1 for the default
	 */

	private LogReader(final String     sName,
	                  final int                nRowCacheSize) {

		m_sName = sName;

		// Only -1 selects the default. Any other value is used as given: 0 ends each fetched block
		// after one row, and a negative value makes the ArrayList constructor below throw
		// IllegalArgumentException.
		if(nRowCacheSize != -1)
		{
			m_nRowCacheSize = nRowCacheSize;
		}
		else
		{
			m_nRowCacheSize = DEFAULT_CAPACITY;
		}

		LOG.logInfo("Retriever cache size is set to " + m_nRowCacheSize);
		// cache of the rows read from rp_log or from the pipe
		m_arrlLogRows = new ArrayList<LogRow>(m_nRowCacheSize);

		// Initial capacity of 200 tables for each metadata cache.
		m_mapAlwaysCaptureCols = new HashMap<String, int[]>(200);
		m_mapMetadata = new HashMap<String, UserTable>(200);
		m_mapLongCols = new HashMap<String, String>(200);

		m_mapAllColumns = new HashMap<String, HashMap<String, Object>>(200);
		m_mapAllCaptureCols = new HashMap<String, Column[]>(200);
	}


	/**
	 * init
	 *
	 * @param server
	 * @param host
	 * @param retriever
	 * @param rowStatus
	 * @param request
	 * @param csInputPipe
	 * @param bUseRplog
	 * @see OeComponentIF
	 * @see TransReaderStatus
	 * @see OmniServer
	 * @see OmniHost
	 * @see Request
	 * @see RpLogRowPipe
	 */
	public void init(final OmniServer  server,
	                 final OmniHost    host,
	                 final OeComponentIF       retriever,
	                 final TransReaderStatus rowStatus,
	                 final Request     request,
	                 final RpLogRowPipe csInputPipe,
	                 final boolean   bUseRplog)
	{

		LOG.logSqlDebug("Entering logReader init()");

		// Resets the window, the transaction and the path state, so a reader that is initialized
		// again starts on the rp_log path with no held commit and no sequence window.
		m_logMaxStmt = null;
		m_lMaxLogSeq = 0;
		m_lEOFLogSeq = 0;
		m_lPrevCscn = 0;
		m_nCurPath = 2;
		m_lMinLogSeq = 0;
		m_lCurTranId = 0;
		m_Retriever = retriever;
		m_sourceServer = server;
		m_sourceHost = host;
		m_rowStatus = rowStatus;
		m_bAlwaysUseRpLog = bUseRplog;
		m_LargeTranCommitRow = null;
		m_bLargeTranPending = false;

		m_metadata = OmniMetaData.getInstance();


		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();

		// The metabase owner is only taken when the server reports metabase info; otherwise the
		// field keeps its current value, which is null on a new reader.
		if (metaInfo != null)
		{
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}


		m_nRequestId = request.getRequestNumber();
		m_Request = request;

		m_csInputPipe = csInputPipe;

		// The pipe reader is needed only by getNextRowFromPipe, which is reached only on the
		// memory path.
		if (csInputPipe != null)
			m_logRowReader = csInputPipe.getPipeReader();

		m_dataChannelInfo = 
			CSDatachannelManager.getInstanceWait(m_Request.getRequestID());

		// Without channel info there is no path lock, so the flag is cleared and every reading
		// call will throw IllegalStateException.
		if (m_dataChannelInfo == null) {
			m_bInitialized = false;
			LOG.logError("Request was not started because the CSDataChannel was not initialized");
			return;
		}

		m_csPathLock = m_dataChannelInfo.getCSPathLock();


		// Clears the per-table caches so metadata loaded for an earlier request is not reused.
		m_SQLParser = new SQLParser();
		m_mapMetadata.clear();
		m_mapAlwaysCaptureCols.clear();
		m_mapAllCaptureCols.clear();
		m_mapLongCols.clear();
		m_arrlLogRows.clear();

		m_mapAllColumns.clear();

		m_gdbcConn = OmniDBMSConnection.getInstance(m_sName).getConnection();

		// Returns before the flag is set to true, leaving the per-table caches cleared but no
		// connection types or rp_log table.
		if (m_gdbcConn == null) {
			LOG.logError(omniMessages.retDbmsNotConnected());
			return;
		}

		m_gdbcTypes = m_gdbcConn.getDatabaseTypes();

		m_rplogTable = OracleRpLogTable.createInstance(m_gdbcConn,m_sFullyQualifiedMetabaseOwner,m_Retriever);

		ComponentProperties  componentProperties = ComponentProperties.getInstance();

		// Read per source server id; this value replaces the bUseRplog argument stored earlier in
		// init.
		m_bAlwaysUseRpLog = componentProperties.getCsUseRpLog(m_sourceServer.getServerId());
		m_bDebugMem  = componentProperties.getCsDebugMemory(m_sourceServer.getServerId());

		// When true, isCaptureLobOldValues always answers false, so populateLobColumns never
		// writes the "2" marker.
		m_bDisableCaptureLobOldVals = componentProperties.getDisableCaptureLobOldValues(m_sourceServer.getServerId(), m_nRequestId);
		LOG.logInfo("DisableCaptureLobOldValues parameter set to "
										   + m_bDisableCaptureLobOldVals);
		m_bInitialized = true;

	}   // ~init()



	/**
	 * getNextRow() returns the next row of the cache, reading the next block
	 * when the cache is exhausted. An EOF row is returned when no row is left.
	 *
	 * @throws GdbcSqlException
	 * @throws InvalidTableInQueueException
	 * @throws InterruptedException
	 * @throws RetrieverSwitchToRpLogException
	 * @throws DataChannelTerminatedException
	 */

	public LogRow getNextRow() throws GdbcSqlException,
	                                       InvalidTableInQueueException,
	                                       InterruptedException,
	                                       RetrieverSwitchToRpLogException,
	                                       DataChannelTerminatedException {

		LogRow row = null;
		boolean bFoundRow = false;

		if (!m_bInitialized) {
 
			String sError = omniMessages.retLogReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}

		// A new block is read only when the cache is spent and no EOF row is owed. When an EOF row
		// is owed, the else branch below returns it and clears the flag, so the following call
		// reads again.
		if (m_nCurrentRow >= m_nNumRows 
			&& !m_bEofRowPending)
			getNextBlock();


		// Loops so that data rows which end up with no column list are skipped rather than
		// returned.
		while (!bFoundRow)
		{

			if (m_nCurrentRow < m_nNumRows && m_nNumRows > 0)
			{
				row = m_arrlLogRows.get(m_nCurrentRow);

				if (row.isDatarow()) {

					// The always-capture list is attached before parsing; it also loads and caches
					// the table metadata, which throws InvalidTableInQueueException for an unknown
					// table.
					setAlwaysCaptureColumns(row, row.getSourceTableName());
					populateColumnList(row);

					// A column list is missing when populateColumnList returned early, for example
					// an update on a table with a LONG column whose redo names no new column.
					if (row.getColumnList() == null)
					{
						// no column list was built, skip the row
						m_nCurrentRow++;
						continue;
					}
				}
				m_nCurrentRow++;
				bFoundRow = true;
			}

			else
				{
					// Also reached when getNextBlock left the cache empty, for instance after
					// waitForSave, after a shutdown request, or when neither path had rows.
					row = LogRow.createEofRow(-1);
					m_bEofRowPending = false;
					bFoundRow = true;
					if (OmniLogger.isSqlDebugLogging())
						LOG.logSqlDebug("Created EOF row.");
				}
		}
		return row;
	}

	/*
		runQuery

		Closes the current result set and populates m_rs with the committed transactions
		of rp_log: by previous CSCN when not always using rp_log, otherwise by a
		RPLOG_SEQ range of at most MAX_ROWS rows.
*/

	public void runQuery() throws GdbcSqlException
	{
		if (!m_bInitialized) {
			String sError = omniMessages.retLogReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}


		// Any open result set is closed first, so runQuery always starts a fresh query.
		closeResultSet();
		if (!m_bAlwaysUseRpLog)
		{
			prepareToReadFromMemory();
		}
		else
			prepareToReadFromRpLog();

	}

	private void prepareToReadFromMemory() throws GdbcSqlException {

		LOG.logInfo("Querying rp_log with previous Cscn = "
			+m_lPrevCscn + ", requestid="+m_nRequestId);

		// Reads from the rp_log table, not from the pipe, using the last recorded CSCN and the
		// request number.
		m_rs = m_rplogTable.queryCommittedTransactions(m_lPrevCscn,m_nRequestId);

	}


	private void prepareToReadFromRpLog() throws GdbcSqlException {

		// Keeps the old upper bound because getRpLogCount advances it. The new window is old max +
		// 1 through new max, for example 100001 to 200000 after a window that ended at 100000.
		long lPrevLogSeq = m_lMaxLogSeq;
		getRpLogCount();
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug("setting " + "previous log seq to " + (lPrevLogSeq + 1));
			LOG.logSqlDebug("setting " + "max log seq to " + m_lMaxLogSeq);
		}
		// When the window did not move, m_rs stays null, getNextBlock skips fetchLogRows and finds
		// no rows.
		if (lPrevLogSeq >= m_lMaxLogSeq)
			return;

		m_rs = m_rplogTable.queryCommittedTransactions(lPrevLogSeq + 1, 
																	  m_lMaxLogSeq,m_nRequestId);

	}

	/**
	 * runOpenTranQuery
	 *
	 * @throws GdbcSqlException if an error occurs accessing the database.
	 * @see    GdbcSqlException
	 * @see OmniMessages
	 */
	public void runOpenTranQuery() throws GdbcSqlException {

		if (!m_bInitialized) {
			String sError = omniMessages.retLogReaderNotInit();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}

		closeResultSet();

		// Requires a held commit row. The open transaction is queried by that row's transaction id
		// and by the request number of that row's request.
		LOG.logInfo("querying open transaction for tranid="
			+m_LargeTranCommitRow.getNumTranId());

		m_rs = m_rplogTable.queryOpenTransaction(m_LargeTranCommitRow.getNumTranId(),
																		 m_LargeTranCommitRow.getRequest().getRequestNumber());

	}   // ~runOpenTranQuery() 



	/**
	 * reset() does a low level reinitialize.  This is used by Retriever only.
	 */

	public void reset() {

		LOG.logSqlDebug("Entering logReader reset()");
		// Puts the reader back on the rp_log path before dropping the cached rows and the result
		// set.
		m_nCurPath = 2;
		close();
		try {
			if (m_logMaxStmt != null)
			{
				m_logMaxStmt.close();
			}
			if (m_rplogTable != null)
				m_rplogTable.reset();
		}
		catch (final GdbcSqlException e) {
			// A close failure ends the reset early; the finally block still clears the statement
			// reference.
			return;
		}
		finally {
			m_logMaxStmt = null;
		}

	}   // ~reset()


	/**
	 * close() sets all the data to its unpopulated state.
	 */

	public void close() {

		// Also resets m_ntotalRowsQuery through closeResultSet; the per-table caches and the
		// transaction state are kept.
		closeResultSet();
		m_nNumRows = 0;
		m_ntotalRows = 0;
		m_nCurrentRow = 0;
		if (m_arrlLogRows != null)
			m_arrlLogRows.clear();
	}   // ~close()

	/**
	 * equals
	 *
	 * @param obj to compare
	 * @return status of comparison
	 * @see Object#equals(Object)
	 */
	@Override
		   public boolean equals(final Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof LogReader))
			return false;
		// Equality and hashCode both use only the name, matching the one-instance-per-name
		// registry.
		return m_sName.equals(((LogReader) obj).m_sName);
	}   // ~equals()

	/**
	 * hashCode
	 *
	 * @return hashcode
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {

		return m_sName.hashCode();
	}   // ~hashCode()

	public boolean isLargeTranPending()
	{
		return m_bLargeTranPending;
	}


	/**
	 * getNextBlock fills the row cache with the next block of log rows,
	 * read either from the data pipe or from rp_log.
	 *
	 * @throws GdbcSqlException
	 * @throws InterruptedException
	 * @throws RetrieverSwitchToRpLogException
	 * @throws DataChannelTerminatedException
	 */

	private void getNextBlock() throws GdbcSqlException, InterruptedException,
	                                      RetrieverSwitchToRpLogException,  
	                                      DataChannelTerminatedException

	{
		if (OmniLogger.isSqlDebugLogging())
			LOG.logSqlDebug("Entering getNextBlock()");

		// Each block starts from an empty cache; getNextRow has consumed the previous one by the
		// time this runs.
		m_nNumRows = 0;
		m_nCurrentRow = 0;
		m_arrlLogRows.clear();

		boolean bDone = false;

		// Repeats until some rows were cached or an exit case sets bDone; a shutdown request also
		// ends the loop and leaves the cache empty.
		while (!bDone && !m_Retriever.isComponentShutdownSet())
		{

			// check that the CsDatachannel has not terminated.
			if (m_csPathLock.isChannelTerminated()) {

				String sMsg = "Retriever shutting down, CsDataChannel has terminated for requestId="
				              + m_nRequestId;

				LOG.logInfo(sMsg);
				throw new DataChannelTerminatedException(sMsg);
			}

			// The pipe is read only when rp_log is not forced, the shared lock says memory, this
			// reader has switched to path 1 and no large transaction is waiting for its open rows.
			if (!m_bAlwaysUseRpLog  &&
			    m_csPathLock.isPathMemory() && m_nCurPath == 1  &&
			    ! m_bLargeTranPending)
			{
				LOG.logInfo("Reading log rows from the data pipe.");
				readFromPipe();
			}

			else {

				// The reader is on the memory path but the ChangeSelector lock now says rp_log;
				// the exception lets the caller switch over instead of reading rp_log here.
				if (!m_bAlwaysUseRpLog  &&
				    m_nCurPath == 1   && m_csPathLock.isPathRpLog()) {

					String sMsg = "Detected a switch from memory mode to rp_log "
					              + "mode in the ChangeSelector. Retriever preparing "
					              + "to switch to rp_log mode.";
					LOG.logInfo(sMsg);
					throw new RetrieverSwitchToRpLogException(sMsg);
				}

				LOG.logInfo("Reading log rows from rp_log.");

				// A new query runs only when no result set is open, so a block that ended at the
				// cache size resumes from the same result set on the next call.
				if (m_rs == null)
				{
					if (m_bLargeTranPending)
					{
						runOpenTranQuery();
					}
					else
					{
						// While a transaction save is pending, the reader sleeps for two seconds
						// and ends the block empty, so getNextRow returns an EOF row.
						if ( ! m_bAlwaysUseRpLog &&
									m_dataChannelInfo.isTransactionSavePending())
						{
							waitForSave();
							bDone = true;
							continue;
						}
						else
							runQuery();
					}
				}

				if (m_rs != null) {
					fetchLogRows();
				}
			}

			if (m_nNumRows > 0)
			{
				m_ntotalRows += m_nNumRows;
				Object[] args = {m_nNumRows};
				LOG.logInfo(omniMessages.retRpLogReadCount(args));
				bDone = true;
			}

			else { // no rows returned from rp_log query

				// In rp_log mode the block ends empty once the window has reached the EOF
				// sequence; otherwise the loop queries the next window. In memory mode both bounds
				// stay at zero, so this always ends the block.
				if (m_lMaxLogSeq >= m_lEOFLogSeq)
					bDone = true;

				// An empty rp_log read on the rp_log path is the point at which the reader tries
				// to move to the pipe.
				if (!m_bAlwaysUseRpLog &&  m_nCurPath == 2
					&& ! m_bLargeTranPending
					&& !m_Retriever.isComponentShutdownSet())
				{
					LOG.logInfo("No rows found in rp_log, trying to switch path to memory");

					trySwitchToMemory(m_nRequestId);
				}
			}
		}
	}

	/**
	 * fetchLogRows reads rows of the current rp_log result set into the
	 * row cache, joining the parts of continued rows.
	 *
	 * @throws GdbcSqlException if an error occurs accessing the database.
	 * @see    GdbcSqlException
	 * @see OmniMessages
	 * @see Transaction
	 */

	private void fetchLogRows() throws GdbcSqlException {


		// Collects the redo text of a continued row across its parts; it is emptied when the last
		// part arrives.
		StringBuilder sSqlRedoBuffer = new StringBuilder();
		long lContTranId = 0;
		int nContTranSq = 0;
		int nContRowSequence = 0;
		boolean bDone = false;
		

		while(! bDone && ! m_Retriever.isComponentShutdownSet()) {

				
				// Reads the 23 columns by position. Their order must match the select list used by
				// the OracleRpLogTable queries.
				if (m_rs.next())
				{
					long lTranId = m_rs.getLong(1);
					int nTranSq = m_rs.getInt(2);
					long lRpLogSeq = m_rs.getLong(3);
					int nRowSequence = m_rs.getInt(4);
					String sRowId = m_rs.getCharacter(5);
					long lScn = m_rs.getLong(6);
					long lCScn = m_rs.getLong(7);
					String sRowTstamp = m_rs.getCharacter(8);
					String sCommitTstamp = m_rs.getCharacter(9);                     
					String sOtranId = m_rs.getCharacter(10);            
					int nOdbid = m_rs.getInt(11);                
					int nOtranSq = m_rs.getInt(12);             
					int nFirstShad = m_rs.getInt(13);
					String sSrcOwner = m_rs.getCharacter(14);              
					String sSrcTable = m_rs.getCharacter(15);             
					String sUserName = m_rs.getCharacter(16);
					int nType = m_rs.getInt(17);
					String sSqlRedo = m_rs.getCharacter(18);
					String sLobSql = m_rs.getCharacter(19);
					int nCommitted = m_rs.getInt(20);
					int nThreadId =  m_rs.getInt(21);
					String sDbTranId =  m_rs.getCharacter(22);
					String sCaptureTime =  m_rs.getCharacter(23);


					if (OmniLogger.isSqlDebugLogging())
					{
						Object[] args2 = {lTranId, nTranSq, lRpLogSeq, lScn,
											sRowTstamp, sCommitTstamp, sRowId,
						sSrcOwner + "." + sSrcTable, nType, nRowSequence, nFirstShad, nThreadId, sSqlRedo};
						LOG.logInfo(omniMessages.retReadRplogRow(args2));
					}

					m_ntotalRowsQuery++;
				
					// Rows of the open transaction have a committed flag of 0 and take their
					// commit timestamp from the held commit row.
					if (nCommitted == 0) // row of the pending large transaction
					{				
						sCommitTstamp = m_LargeTranCommitRow.getCommitTimestamp();
					}

					// skip rows of type 6
					if (nType == 6)
						continue;

					// The parts of a continued row must come in a row for the same transaction id
					// and tran sequence, with row sequences counting down to 1. For example, a
					// three-part row arrives as 3, 2, 1 and its redo is joined in that order. Any
					// other row here is fatal.
					if (lContTranId != 0) // check for continued row
					{
						if (lContTranId != lTranId || 
							nContTranSq != nTranSq || 
								  (
								  nRowSequence != 1 &&
								  nRowSequence != nContRowSequence - 1
									  )
								 ) // missing continued row - fatal error
						{
							// Dumps the reader state and the cached rows before throwing the fatal
							// exception.
							LOG.info("FATAL ERROR occurred, dumping information!!!");
							LOG.info(" saved transaction id="+m_lCurTranId);
							LOG.info(" previous cscn ="+m_lPrevCscn);
							LOG.info(" totals rows fetched this query="+m_ntotalRowsQuery);							
							LOG.info(" number of rows in cache="+m_nNumRows);
							LOG.info("current tranid="+lTranId+" current transq="+nTranSq+ " current row sequence="+nRowSequence);
							LOG.info("continued tranid="+lContTranId+" continued transq="+nContTranSq+ " continued row sequence="+nContRowSequence);
							LOG.info("dump of current transaction: "+m_Transaction.toString());
							LOG.info("list size ="+m_arrlLogRows.size());
							for (LogRow arrlLogRow : m_arrlLogRows) {
								LOG.logInfo(arrlLogRow.toString());
							}
							Object[] args = {lContTranId, nContTranSq, nContRowSequence};
							String sMsg = omniMessages.retMissingContinuedRow(args);
							RetrieverRuntimeException rre =  new RetrieverRuntimeException(sMsg);
							rre.setFatalError();
							throw rre;
						}
					}

					sSqlRedoBuffer.append(sSqlRedo);
					// A row sequence above 1 marks a part that is followed by more parts of the
					// same row.
					if (nRowSequence > 1)    // save the continued row information
					{
						// a continued row close to the end of the RPLOG_SEQ range ends
						// the range before it, so the next query reads the whole row
						if (m_bAlwaysUseRpLog
							&& m_lMaxLogSeq < m_lEOFLogSeq
							&& nRowSequence == 32)
						{
							// If at least 32 sequence numbers remain in the window, the row can
							// finish inside it. For example, with the window ending at 1000 and
							// the part at 980, 20 < 32, so the window is cut to end at 979, and
							// the next window starts at 980 and rereads the whole row.
							if (m_lMaxLogSeq - lRpLogSeq >= 32
								|| m_bLargeTranPending)
							{
								lContTranId = lTranId; // set continued row tranid
								nContTranSq = nTranSq;
								nContRowSequence = nRowSequence;
							}
							else
							{
								m_lMaxLogSeq = lRpLogSeq - 1; // recompute rplog max
								closeResultSet();
								bDone = true;
							}
						}
						else
						{
							lContTranId = lTranId;
							nContTranSq = nTranSq;
							nContRowSequence = nRowSequence;
						}
					}
					else // last part of the row
					{
						// Last part: the continuation state is cleared and the joined redo
						// replaces the part's own text.
						lContTranId = 0;
						nContTranSq = 0;
						nContRowSequence = 0;
						sSqlRedo = sSqlRedoBuffer.toString();
						sSqlRedoBuffer.setLength(0);
						ShadowRow shadRow;
						// A shadow row is built only when the row has an original transaction id.
						if (sOtranId != null)
						{
							shadRow  = new ShadowRow(sOtranId, nOdbid, nOtranSq,  0,
															sRowTstamp, null, nFirstShad);
						}
						else
						{
							shadRow = null;
						}

						
						// The first row of a new transaction creates a Transaction and records its
						// CSCN in m_lPrevCscn; later rows of the same transaction share that
						// object.
						if (m_lCurTranId != lTranId) // first row of a new transaction
						{
							m_lCurTranId = lTranId;
							m_Transaction = new
									Transaction(Long.toString(lTranId),m_sourceServer.getServerId(), sCommitTstamp);
							m_Transaction.setCscn(lCScn);
							m_lPrevCscn = lCScn;
							m_Transaction.setHighWatermark();
							m_Transaction.setTransactionUserName(sUserName);
							if (isLargeTranPending())
							{
								m_Transaction.setLargeTran();
							}
						}

							TransactionRow tranRow = new TransactionRow(m_Transaction, nTranSq, shadRow,
							sRowTstamp,        sCaptureTime);
							LogRow row =
							LogRow.createLogRow(sDbTranId, tranRow, nType, sSrcOwner, sSrcTable,
							sUserName, sRowId, sSqlRedo, lRpLogSeq, lScn,
							nRowSequence, 0, 0, 0, m_Request, nThreadId);
						
						if (sLobSql != null)
						{
							row.setLobSql(sLobSql);
						}
						
						// A type 7 row with committed flag 2 is the commit of a partially stored
						// transaction. It is held rather than cached, the result set is closed,
						// and getNextBlock then runs runOpenTranQuery. In rp_log mode the window
						// is cut to end at the row's sequence.
						if ( nCommitted == 2 
							&& nType == 7 )
						{
							m_bLargeTranPending = true;
							m_LargeTranCommitRow = row;

							if (m_bAlwaysUseRpLog)
								m_lMaxLogSeq = lRpLogSeq;
							closeResultSet();
							// exit fetch
							bDone = true;
						}
						else {
							m_arrlLogRows.add(row);
							m_nNumRows++;

							// Ends the block when the cache is full while the result set stays
							// open for the next block.
							if (m_arrlLogRows.size() >= m_nRowCacheSize)
								bDone = true;
						}

						// After MAX_ROWS rows from this query the fetch stops at the next type 7
						// row and closes the result set, so the next runQuery issues a fresh query
						// with the updated m_lPrevCscn.
						if (m_ntotalRowsQuery >= MAX_ROWS && nType ==
							7 && ! m_bLargeTranPending)
						{
							
							LOG.logInfo("Max rows fetched for rp_log query, "
								+"m_lPrevCscn= "+m_lPrevCscn);
							bDone = true;
							closeResultSet();
						}
					}
				}   //if
				else  // EOF
				{
					if (OmniLogger.isSqlDebugLogging()) {
						Object[] args = {m_ntotalRows + m_nNumRows, m_nNumRows};
						LOG.logSqlDebug(omniMessages.retEndResultSet(args));
					}
					closeResultSet();
					// The end of a result set always makes getNextRow return an EOF row after the
					// cached rows.
					m_bEofRowPending = true;
					bDone = true;
					
					// At the end of the open-transaction query, the held commit row is appended
					// after that transaction's rows and the pending state ends.
					if (m_bLargeTranPending)
					{
						m_bLargeTranPending = false;
						m_arrlLogRows.add(m_LargeTranCommitRow);
						m_nNumRows++;
					}
				}
		}

	}   //fetchLogRows

	/**
	 * closeResultSet
	 */
	private void closeResultSet() {

		// Clears the retriever's active statement before the result set goes away.
		if (m_Retriever != null)
			m_Retriever.setComponentActiveStatement(null);

		try {

			// m_rs is cleared before close, so a failing close still leaves no result set to
			// reuse; close errors are ignored.
			GdbcResultSet rs = m_rs;
			m_rs = null;
			m_ntotalRowsQuery = 0;
			if (rs != null)
				rs.close();
		}
		catch (final GdbcSqlException e){
			// just do nothing
		}
	}


	/**
	 * populateColumnList
	 *
	 * @param row
	 * @throws GdbcSqlException
	 * @throws InvalidTableInQueueException
	 * @see LogRow
	 */

	private void populateColumnList(final LogRow row) throws GdbcSqlException,
			InvalidTableInQueueException{


		int nOpType = row.getOpType();
		String sSqlRedo = row.getSqlRedo();
		String sLobSql = row.getLobSql();
		// A LOB SQL text of "STAND_ALONE" marks the row and keeps it out of LOB merging and LONG
		// parsing.
		boolean bStandAloneLob = "STAND_ALONE".equals(sLobSql);

			boolean bError = true;
			boolean bLogRowOnError = true;

			try {

				String sTableName = row.getSourceTableName();

				Column[]           allColumns  = getAllCaptureColumns(sTableName);
				String             sLongColName = m_mapLongCols.get(sTableName);

				if (bStandAloneLob)
				{
					row.setStandAloneLob();
				}

				// Tables with a LONG column are parsed with the table's full column name set. An
				// update whose parse finds no new columns returns with no column list, and
				// getNextRow then skips the row.
				if ( sLongColName != null && ! bStandAloneLob) {
					HashMap<String, Object> mapColNames = m_mapAllColumns.get(sTableName);
							m_SQLParser.parseSqlWithLong(sSqlRedo, nOpType, false, sLongColName, mapColNames);

							if (nOpType == QtblRow.OP_UPDATE
								&& m_SQLParser.getNewColumnCount() == 0) {
								return;
							}
				}

				else {
							m_SQLParser.parseSql(sSqlRedo, nOpType, false);
						}

				// The parser keeps the results of its last parse, so these maps must be read right
				// after the parse above.
				HashMap<String, String> mapOldColValues = m_SQLParser.getOldColumnValues();
				HashMap<String, String> mapNewColValues = m_SQLParser.getNewColumnValues();


				// LOB SQL is merged into the parsed values; otherwise plain updates still get LOB
				// placeholder values from populateLobColumns.
				if (sLobSql != null && ! bStandAloneLob)
				{
						processLobSql(row, mapOldColValues, mapNewColValues);
				}

				else
				{
							if (nOpType == QtblRow.OP_UPDATE)
							{
								populateLobColumns(row, mapOldColValues, mapNewColValues);
							}
				}



				// Updates get two lists, old then new; deletes get only old values and inserts
				// only new ones.
				if (nOpType ==  QtblRow.OP_UPDATE || nOpType == QtblRow.OP_DELETE) { // column list of the old values
									row.addColumnList(getColumnList(false,
										allColumns, mapOldColValues, null));
				}

				if (nOpType ==  QtblRow.OP_UPDATE || nOpType == QtblRow.OP_INSERT) { // column list of the new values

					// Rows that carry LOB SQL are reported to the reader status under their
					// transaction and database transaction id.
					if (sLobSql != null)
					{
						m_rowStatus.addLobRow(row.getTransactionRow().getTransaction(),
														row.getDatabaseTransactionId());
					}

					ColumnList changedColList = getColumnList(true,
						allColumns, null, mapNewColValues);
					row.addColumnList(changedColList);
				}
				// Reached only when parsing and list building finished, so the finally block logs
				// the row only on failure.
				bError = false;

			}

			catch(GdbcSqlException e) {
				// Database and runtime errors are logged and rethrown unchanged; a parse error
				// becomes a fatal RetrieverRuntimeException.
				LOG.logError(e.getMessage());
				throw e;
			} catch(RuntimeException e) {
				LOG.logError(e.getMessage());
				throw e;
			}
			catch(CSParseException e) {
				LOG.logError(e.getMessage());
				RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
				rre.setFatalError();
				throw rre;
			}

			catch (Error e)
			{
				// For a JVM Error the row is not formatted for the log, because building the
				// message allocates objects.
				bLogRowOnError = false; // cannot (should not) allocate objects in JVM 
				throw e;
			}
			finally
			{
				if (bError && bLogRowOnError && row != null)
				{
					Object[] args = {row.toString(), row.getSqlRedo()};
					LOG.logInfo(omniMessages.retRplogRowInError(args));
				}
			}
}
	

	/**
	 * Adds columns to column list.  Column list is built for either the
	 * OLD or the NEW values; columns without a value are set to null.
	 *
	 * @param bNew              true if NEW list, false if OLD list
	 * @param mappedColumns     capture columns of the source table
	 * @param mapOldColValues   mapped value from OLD sql-redo SQL statement
	 * @param mapNewColValues   mapped value from NEW sql-redo SQL statement
	 * @return ColumnList
	 * @throws GdbcSqlException GdbcSqlException
	 */
	private ColumnList getColumnList(final boolean           bNew,
	                                                  final Column[]      mappedColumns,
	                                                  final HashMap<String, String> mapOldColValues,
	                                                  final HashMap<String, String> mapNewColValues)
			throws GdbcSqlException {

		// nColIndex is one-based and moves with j, so mappedColumns[nColIndex - 1] is the same
		// column as mappedColumns[j].
		int       nColIndex = 1;
		LogRowColumnList colList = new LogRowColumnList();
		short     superType = 0;


		for(int j=0; j<mappedColumns.length; j++, nColIndex++) {
			final Column metaColumn   = mappedColumns[nColIndex - 1];
			// This if else logic is necessary especially for Oracle handling of LOBs
			final short   jdbcType   = metaColumn.getJDBCType();
			// Types.OTHER columns get their super type from the database type name, all others
			// from the JDBC type.
			if (jdbcType == Types.OTHER)
			{
				final String  sDatabaseType     = metaColumn.getDBDataType();
				superType     = m_gdbcTypes.getOtherSuperType(sDatabaseType);
			}
			else
			{
				superType     = m_gdbcTypes.getSuperType(jdbcType);
			}
			final String  sColName = mappedColumns[j].getColumnName();
			String sColValue;

			if (bNew) {
				sColValue = mapNewColValues.get(sColName);
			} else {
				sColValue = mapOldColValues.get(sColName);
			}

			LogColumn     logCol       = new LogColumn(nColIndex, bNew);

			// A column without a value in the parsed map, for example one not named in the redo,
			// is added as null.
			if (sColValue == null) {
				logCol.setNull(true);
			} else {
				// Super types 8 and 9 take the long path: the column is flagged long, the old list
				// keeps the value, and the new list keeps none.
				if(superType != 8 &&
								superType != 9) {

					if (jdbcType == Types.CHAR) // trim the blank padding of CHAR values
					{
						logCol.setValue(StringUtil.trimTrailingSpaces(sColValue));
					}
					else
					{
						logCol.setValue(sColValue);
					}
				}
				else
				{
					logCol.setLong(true);

					// In the new list only the "2" marker from populateLobColumns has an effect:
					// it sets the capture-old-value flag. Other values such as "1" leave just the
					// long flag.
					if (! bNew)
					{
						logCol.setValue(sColValue);
					}
					// bNew is true here
					else if ( sColValue.equals("2") )
					{
						logCol.setCaptureLobOldValue();
					}
				}
			}
			colList.addColumn(logCol);

		}

		return colList;
	}



	/**
	 * set the always replicate columns for a row in a source table
	 *
	 * @param row
	 * @param sCurrentTable
	 * @throws InvalidTableInQueueException
	 * @see LogRow
	 */

	private void setAlwaysCaptureColumns(final LogRow   row, 
						final String   sCurrentTable) throws InvalidTableInQueueException {


		// Cached per table, so the metadata lookup runs only for the first row of each table.
		int[] narrAlwaysCaptureColumns = m_mapAlwaysCaptureCols.get(sCurrentTable);

		if (narrAlwaysCaptureColumns == null)
		{
			final UserTable      curTable         = getTableMetadata(row.getSourceTableName());
			final Column[]      colList          = getAllCaptureColumns(sCurrentTable);
			narrAlwaysCaptureColumns =
				m_metadata.getAlwaysCaptureColumns(m_Request,m_sourceServer,
								   curTable, colList);

			m_mapAlwaysCaptureCols.put(sCurrentTable, narrAlwaysCaptureColumns);
		}
		row.setAlwaysCaptureList(narrAlwaysCaptureColumns);


	}

	/**
	 * Returns the metadata of a source table, loading and caching it on first use.
	 */

	private UserTable getTableMetadata(String sTableName) throws InvalidTableInQueueException {

		// A null table name is an internal error, raised before any map lookup.
		if (sTableName == null)
		{
			String sError = "Internal error: null table specified for getTableMetadata.";
			LOG.logError(sError);
			throw new IllegalStateException(sError);

		}

		UserTable curTable = m_mapMetadata.get(sTableName);

		if (curTable == null)
		{
			curTable = m_metadata.getTable(m_sourceHost.getLabel(),m_sourceServer.getServerLabel(),
				sTableName);
			// A missing table is stored as null, so the next call looks it up again and throws
			// again.
			m_mapMetadata.put(sTableName, curTable);
			// This placeholder is written when the table is first loaded; getAllCaptureColumns
			// later calls getLongColumn, which fills in the name.
			m_mapLongCols.put(sTableName, null);   // put null for now - we update this in getLongColumn
		}

		// An unknown table stops the row with InvalidTableInQueueException after logging.
		if (curTable == null) {
			final InvalidTableInQueueException e = new InvalidTableInQueueException(sTableName,
							m_sourceServer.getLabel());
			LOG.logError(e.getMessage());
			throw e;
		}

		return curTable;
	}


	private Column[] getAllCaptureColumns(String sTableName) throws InvalidTableInQueueException {

		Column[] arColumns = m_mapAllCaptureCols.get(sTableName);

		if (arColumns == null)
		{
			final UserTable srcTable = getTableMetadata(sTableName);

			// Sorting by sequence number fixes the column positions used by getColumnList for the
			// column indexes.
			arColumns = srcTable.getColumnsSortedBySeqNo();

			ArrayList<Column> arrlCaptureColumns = new ArrayList<Column>(100);
			for (Column currCol : arColumns) {
				if (currCol.isCapturedColumn())
				{
					arrlCaptureColumns.add(currCol);
				}
			}

			// the capture columns keep the column sequence order of the sorted source table columns

			arColumns = arrlCaptureColumns.toArray(new Column[0]);

			m_mapAllCaptureCols.put(sTableName, arColumns);

			// Runs once per table, when its capture columns are first built, and detects the LONG
			// column.
			getLongColumn(srcTable, sTableName);
		}

		return arColumns;
	}



	public void getRpLogCount() throws GdbcSqlException {

		// While the window is below the EOF sequence, the window moves up by MAX_ROWS without
		// querying, capped at EOF. For example, max 200000 and EOF 250000 give 250000.
		if (m_lMaxLogSeq < m_lEOFLogSeq)
		{
			if (OmniLogger.isSqlDebugLogging()) {
				LOG.logSqlDebug("Processed 100000 rows. ");
			}
			m_lMaxLogSeq += MAX_ROWS;

			if (m_lMaxLogSeq > m_lEOFLogSeq)
				m_lMaxLogSeq = m_lEOFLogSeq;
			return;
		}

		// Once the window has reached EOF, the current lowest and highest RPLOG_SEQ values are
		// queried again.
		m_lMinLogSeq = m_rplogTable.queryMinSeq();
		m_lEOFLogSeq = m_rplogTable.queryMaxSeq();

		long lRowCount = m_lEOFLogSeq - m_lMinLogSeq;

		// A table spanning at most MAX_ROWS is read up to EOF at once. For example, with min 1 and
		// EOF 50, the first window is 1 to 50. Larger gaps advance by MAX_ROWS, and a smaller
		// remaining gap jumps straight to EOF.
		if (lRowCount <= MAX_ROWS) {
			m_lMaxLogSeq = m_lEOFLogSeq;
		} else if (m_lEOFLogSeq - m_lMaxLogSeq > MAX_ROWS) {
			m_lMaxLogSeq += MAX_ROWS;
		} else if (m_lEOFLogSeq > m_lMaxLogSeq) {
			m_lMaxLogSeq = m_lEOFLogSeq;
		}
	}


	private void getLongColumn(UserTable usrTable, String sTableName ) {

		// mapColumns is stored by reference, so columns added after the LONG column is found are
		// in the map as well.
		Column[] arColumns = usrTable.getAllColumns();
		HashMap<String, Object> mapColumns = new HashMap<String, Object>(100);

		for (Column currCol : arColumns) {
			mapColumns.put(currCol.getColumnName(), null);

			String sDbType = currCol.getDBDataType();

			// If a table has several LONG or LONG RAW columns, the last one found is recorded.
			if (sDbType.equals("LONG")
								   || sDbType.equals("LONG RAW"))
			{
				m_mapLongCols.put(sTableName, currCol.getColumnName());
				m_mapAllColumns.put(sTableName, mapColumns);
			}
		}
	}


	private String stripQuotes(final String sColValue)
	{
		if (sColValue == null)
		{
			return null;
		}

		final int nLength = sColValue.length();
		String sReturnValue;

		// Removes one pair of enclosing single quotes: "'abc'" becomes "abc", and a value without
		// both quotes is returned unchanged.
		if (sColValue.charAt(0) == '\'' &&
		    sColValue.charAt(nLength - 1) == '\'') {
			sReturnValue = sColValue.substring(1, (nLength - 1));
		}
		else
		{
			sReturnValue = sColValue;
		}

		return sReturnValue;
	}



	         private void readFromPipe() throws InterruptedException, RetrieverSwitchToRpLogException
		{
			String sRequestId = m_Request.getRequestID();
			long lPrevTranId = 0;
			// This batch's own list, limited to 10000 rows; the finally block installs it as the
			// row cache.
			ArrayList<LogRow> arrlLogRows = new ArrayList<LogRow>(10000);
			boolean bReadDataRow = false;
			StringBuilder sSqlRedoBuffer = new StringBuilder();

			try {

				LogRow lCurRow = getNextRowFromPipe();

				if (lCurRow != null)
				{
					// resume a continued row interrupted in the previous read
					if (m_lPrevContinuedTranId > 0
						&& m_lPrevContinuedTranId == lCurRow.getNumTranId())
					{
						sSqlRedoBuffer.append(m_sContinuedRowSqlRedo);
						lPrevTranId = lCurRow.getNumTranId();
						m_lPrevContinuedTranId = 0;
					}
					else
					{
						m_lPrevContinuedTranId = 0;
					}

				}

				while (lCurRow != null  && ! m_Retriever.isComponentShutdownSet()) {

					// A MIN_SCN row ends this read in either case.
					if (lCurRow.getRowType() == LogRow.MIN_SCN_ROW) {
						if (m_bDebugMem)
						LOG.logInfo("DBG: read min_scn row from pipe " + lCurRow.toString());
						if (bReadDataRow)
							return;
						lCurRow = null;
						return;
					} else if (lCurRow.getRowType() == QtblRow.COMMIT_ROW) {

						if (m_bDebugMem)
						LOG.logInfo("DBG: read commit row from pipe " + lCurRow);
						m_lLastCommitScn = lCurRow.getScn();
						m_sLastCommitTimestamp = lCurRow.getCommitTimestamp();

						// The commit of a partially stored transaction is held and the read stops.
						// getNextBlock then takes the rp_log path and reads the transaction's open
						// rows.
						if (lCurRow.isMemberOfPartialTransaction()) {
							if (m_bDebugMem)
							LOG.logInfo("DBG: Saving commit as pending transaction!!");
							m_bLargeTranPending = true;
							m_LargeTranCommitRow = lCurRow;
							lPrevTranId = lCurRow.getNumTranId();
							return;
						} else {
							arrlLogRows.add(lCurRow);
						}

					} else if (lCurRow.getNumTranId() != lPrevTranId) {


						if (m_bDebugMem) {
							LOG.logInfo("DBG: read new transaction row from pipe, tranid="
								+ lCurRow.getNumTranId() + " transq=" + lCurRow.getTranSq()
								+ " requestid =" + sRequestId + " SCN=" + lCurRow.getScn()
								+ " optype=" + lCurRow.getOpType());
						}

						lPrevTranId = lCurRow.getNumTranId();

						// The first row of a new transaction is cached directly unless it is
						// continued, in which case its text starts the buffer.
						if (!lCurRow.isContinued()) {
							sSqlRedoBuffer.setLength(0);
							arrlLogRows.add(lCurRow);
							bReadDataRow = true;
						} else {
							sSqlRedoBuffer.append(lCurRow.getSqlRedo());
						}
					} else {

						if (m_bDebugMem) {
							LOG.logInfo("DBG: read data row from pipe, tranid=" +
							lCurRow.getNumTranId() + " transq=" + lCurRow.getTranSq()
							+ " requestid =" + sRequestId + " SCN=" + lCurRow.getScn()
							+ " optype=" + lCurRow.getOpType());
						}

						String sSqlRedo = lCurRow.getSqlRedo();
						sSqlRedoBuffer.append(sSqlRedo);

						if (!lCurRow.isContinued()) {

							// If the buffer holds more than this part, the row was continued. A
							// clone gets the joined text, for example "UPDATE t SET " plus "c=1".
							// If cloning fails, the row is cached with only its last part.
							if (sSqlRedoBuffer.length() > sSqlRedo.length()) {
								try {
									sSqlRedo = sSqlRedoBuffer.toString();
									lCurRow = (LogRow) lCurRow.clone();
									lCurRow.setSqlRedo(sSqlRedo);

								} catch (CloneNotSupportedException e) {
									Object[] args = {toString(), e.toString()};
									LOG.logError(omniMessages.errorCloneLogRow(args));
								}

							}

							sSqlRedoBuffer.setLength(0);

							arrlLogRows.add(lCurRow);

							bReadDataRow = true;

						}
					}

					// The batch may stop at 10000 rows only after a row that is complete, so a
					// continued row is not split here.
					if (arrlLogRows.size() >= 10000 && !lCurRow.isContinued()) {

						return;

					}
					
					LogRow prevRow = lCurRow;
					lCurRow = getNextRowFromPipe();

					// A null row means the timed read returned nothing. If the last row was a
					// continued part, its buffered text is saved for the next call.
					if (lCurRow == null)
					{
						if (prevRow.isContinued()) {
							LOG.logInfo("Continued row interrupted, tranid=" +
											prevRow.getNumTranId() + " transq= " + prevRow
											.getTranSq() + " sequence=" + prevRow.getRowSequence()
											+ " scn= " + prevRow.getScn());
							m_sContinuedRowSqlRedo = sSqlRedoBuffer.toString();
							m_lPrevContinuedTranId = prevRow.getNumTranId();

						} else {
							m_lPrevContinuedTranId = 0;
						}
					}
				}
			}
			catch(InterruptedException e)
			{
				LOG.logInfo("Retriever readFromPipe interrupted while reading from the input pipe.");
				throw e;
			}

			finally {

				// Runs on every exit, including the early returns and an interrupt, so rows
				// already collected are delivered.
				int nListSize = arrlLogRows.size();
				if (nListSize > 0) {

					m_arrlLogRows = arrlLogRows;
					m_nNumRows += arrlLogRows.size();
				}
			}

		}

	       private void sendRequestMessage(RetrieverMessage requestMessage) {

		       Integer iReqId = requestMessage.getRequestId();

		       // Message centers are created on first use per request id and reused afterwards.
		       OmniMessageCenter reqMessageCenter = m_mapRequestMsgCenters.get(iReqId);

		       if (reqMessageCenter == null) {
			       reqMessageCenter = OmniMessageCenter.getInstance(iReqId);
			       m_mapRequestMsgCenters.put(iReqId, reqMessageCenter);
		       }

		       reqMessageCenter.dispatch(requestMessage);

	       }

	       private LogRow getNextRowFromPipe() throws RetrieverSwitchToRpLogException,
					       InterruptedException {

		       LogRow row;
		       State oldState = null;

		       try {

			       // The ChangeSelector has moved to rp_log; the exception lets the Retriever
			       // switch before any further pipe reads.
			       if (m_csPathLock.getPath() == 2) {

				       String sMsg =
					       "Detected a switch from memory mode to rp_log "
					       + "mode in the ChangeSelector. Retriever preparing "
					       + "to switch to rp_log mode.";
				       LOG.logInfo(sMsg);
				       throw new RetrieverSwitchToRpLogException(sMsg);
			       }

			       // The component shows the wait-on-pipe state during the read; the finally block
			       // restores the previous state.
			       oldState = m_Retriever.setComponentState(State.STATE_WAIT_PIPE_READ);

			       row = m_logRowReader.readRow(logReaderReadTime);

			       // After an empty read the next wait uses the long timeout; after a row it goes
			       // back to the short one.
			       if (row == null)
			       {
				       logReaderReadTime =  MAX_ROW_READ_TIME;
							
			       }
			       else
			       {
				       logReaderReadTime = DEFAULT_ROW_READ_TIME;
			       }
					       
		       }
		       catch (InterruptedException e)
			       {
				       LOG.logInfo("Retriever getNextRowFromPipe interrupted while reading from the input pipe.");

				       throw e;
			       }
		       finally {

			       m_Retriever.setComponentState(oldState);

		       }

		       return row;
	       }

		private void trySwitchToMemory(int nRequestId) throws GdbcSqlException {


			boolean bPathLocked = false;


			try {
				LOG.logInfo("Getting pathlock to see if rp_log is empty");

				// Switching needs the path lock, waited for with a limit of 3000 * 10. The path is
				// left as it is when the lock is not obtained or an update to rp_log is pending.
				bPathLocked = m_csPathLock.lockPath(3000 * 10);

				if (bPathLocked && !m_csPathLock.isUpdatePending()) {

					LOG.logInfo("previous Cscn = "+m_lPrevCscn);

					long lMaxCscn = m_rplogTable.queryMaxCscn(nRequestId);

					LOG.logInfo("max CSCN from rp_log = "+lMaxCscn);

					// The switch happens only when the reader's last CSCN has reached the highest
					// CSCN rp_log reports for this request.
					if (m_lPrevCscn >= lMaxCscn) {

						LOG.logInfo("Retriever switching path to memory for requestId=" + m_nRequestId);

						// Both the shared lock and this reader move to path 1, so the next pass of
						// getNextBlock reads from the pipe.
						m_csPathLock.setPath(1);

						m_nCurPath = 1;

					}
				} else {
					LOG.logInfo("Could not obtain pathlock to see if rp_log is empty");

					if (m_csPathLock.isUpdatePending()) {
						LOG.logInfo("Path was not switched because update to rp_log is pending.");
					}
				}
			}
			finally {
				// The lock is released only if this call acquired it.
				if (bPathLocked) {

					m_csPathLock.unlockPath();
				}
			}
		}

		private boolean isAlwaysWriteLobBeforeValue(String sServerLabel, String sTableName)
		{
			return m_Request.isWriteLobBeforeValueOnAnyTarget(sServerLabel, sTableName);
		}

		private boolean isCaptureLobOldValues(LogRow row, UserTable lobTable,
								     String sTableName,
								     Map<String, String> mapNewColVals)
		{
				boolean bSaveOldLobValue = false;

				// The property that disables capture overrides every table.
				if (m_bDisableCaptureLobOldVals)
					return bSaveOldLobValue;


				// Only updates on tables that have a long column qualify. The result is true
				// whenever the table has at least one key column; the key check below only adds a
				// debug message.
				if (row.getOpType() == QtblRow.OP_UPDATE
					&& lobTable.hasLongColumn())
				{
					Column[] pKeys = lobTable.getKeyColumns();

					// only the first key column is checked
					if (pKeys.length > 0) {
						Column pKey = pKeys[0];
						String sColumnName = pKey.getColumnName();

						if (mapNewColVals.containsKey(sColumnName)) {
							LOG.logSqlDebug("Primary Key Column " + pKey.getColumnName() +
											" modified for table containing LOB: " + sTableName);
						}
						bSaveOldLobValue = true;

					}
				}

				return bSaveOldLobValue;
		}

		private void processLobSql(LogRow row, Map<String, String> mapOldColVals,
						  	Map<String, String> mapNewColVals)
							throws CSParseException, InvalidTableInQueueException
		{
			String sLobSql =  row.getLobSql();

			switch (row.getOpType())
			{
				// Operation 1 parses the LOB SQL as operation 2 with the flag set and adds the new
				// values it yields to the row's new values.
				case 1:
					m_SQLParser.parseSql(sLobSql, 2, true);

					mapNewColVals.putAll(m_SQLParser.getNewColumnValues());
					break;

				// Operation 2 fills the LOB maps with placeholders and then merges them into the
				// row's old and new values.
				case 2:
					m_SQLParser.parseSql(sLobSql, 2, false);
					Map<String, String> mapOldLobColVals = m_SQLParser.getOldColumnValues();
					Map<String, String> mapNewLobColVals = m_SQLParser.getNewColumnValues();

					populateLobColumns(row, mapOldLobColVals, mapNewLobColVals);
					mergeLobColumns(row.getSourceTableName(),
													mapOldColVals, mapOldLobColVals);
					mergeLobColumns(row.getSourceTableName(),
																	mapNewColVals, mapNewLobColVals);
					break;

				default:
					break;


			}
		}

		private void populateLobColumns(LogRow row, Map<String, String> mapOldColVals,
																			 Map<String, String> mapNewColVals)
			throws InvalidTableInQueueException
		{
			String sTableName = row.getSourceTableName();

			UserTable curTable = getTableMetadata(sTableName);

			boolean isAlwaysWriteLob =
				isAlwaysWriteLobBeforeValue(m_sourceServer.getServerLabel(),
					curTable.getFullyQualifiedTablename());

			boolean bCaptureLobOldValue =
							isCaptureLobOldValues(row, curTable, sTableName, mapNewColVals);

			Column[] colList = getAllCaptureColumns(sTableName);
			// For each LOB capture column, a column named in the new values gets an empty old
			// value. Otherwise, always-write gives "<NO_CHANGE>" and "1", and old-value capture
			// gives "" and "2". A column matching none of these stays absent and becomes null in
			// the column lists.
			for (Column column : colList) {
				if (column.isLobColumn()) {
					String colName = column.getColumnName();

					// the lob field was modified: use an empty old value
					if (mapNewColVals.containsKey(colName)) {
						mapOldColVals.put(colName, "");
					}
					else if (isAlwaysWriteLob)
					{
						mapOldColVals.put(colName, "<NO_CHANGE>");
						mapNewColVals.put(colName, "1");
					}
					else if (bCaptureLobOldValue)
					{
						// use empty
						mapOldColVals.put(colName, "");
						mapNewColVals.put(colName, "2");
					}
				}
			}
		}

	private void waitForSave() throws InterruptedException
		{
			State oldState = null;
			try {
				String sInfoMsg = omniMessages.retWaitForSave();
				LOG.logInfo(sInfoMsg);
				// The component shows as suspended for two seconds; the previous state is restored
				// even if the sleep is interrupted.
				oldState = m_Retriever.setComponentState(State.STATE_SUSPENDED);
				Thread.sleep(2000);

			}
			finally {
				m_Retriever.setComponentState(oldState);
			}

		}

		private void mergeLobColumns(String sTableName, Map<String,String> mapDestination,
								Map<String, String> mapLobCols) throws InvalidTableInQueueException
		{


			UserTable curTable = getTableMetadata(sTableName);

			for (Map.Entry<String, String> entry : mapLobCols.entrySet()) {
				String sColName = entry.getKey();
				String sValue = entry.getValue();

				// A column already in the destination is overwritten only if the table says it is
				// a LOB column; new column names are always added.
				if (mapDestination.containsKey(sColName))
				{
					Column curCol = curTable.getColumn(sTableName, sColName);
					if (curCol != null && curCol.isLobColumn())
						mapDestination.put(sColName, sValue);
				}
				else
					mapDestination.put(sColName, sValue);
			}

		}


}
