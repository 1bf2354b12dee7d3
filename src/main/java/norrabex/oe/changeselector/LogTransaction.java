package norrabex.oe.changeselector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Buffers the rows of one database transaction, grouped by request. It hands out the tran seqno
 * for each operation, keeps the status bits, and orders transactions by min SCN, then by database
 * transaction id.
 */
public final class LogTransaction implements Comparable<LogTransaction>
{
	private final OmniMessages						omniMessages						= MessageLoader.getInstance()
			.getOmniMessages();
	public static final OmniLogger					LOG									= OmniLogger.getOmniLogger(LogTransaction.class);

	private final int								MAX_LIST_CAPACITY					= 10000;
	private final int								COMMITTED							= 1;		// 00001
	private final int								PENDING_TRAN						= 2;		// 00010
	private final int								OPEN								= 4;
	private int										m_nTransSizeThreshold;
	private int										m_nTranStatus						= OPEN;
	private int										m_nTranSq							= 0;				// Sequence number for a row applied to this transaction
	private int										m_nTotalRows						= 0;				// Total number of rows across requests plus backout rows
																										// and
																										// marker rows
	private int										m_nTotalDataRows					= 0;				// Total number of rows across requests NOT including backout
																										// rows and marker rows
	private int										m_nTotalBufferedRows				= 0;				// Number of rows across all requests currently buffered in
																										// m_listRequestRows. Note this value is 0 for partial tran
																										// that has been output to the log buffer. Also note that
																										// marker rows ARE included in this value
	private boolean									m_bAddedToProcessedList				= false;
	private long									m_lMinSCN;
	private HashMap<Integer, PartialTranRequestInfo>	m_partialTranRequestInfo			= null;
	private Transaction								m_transaction;
	private boolean									m_bContinuationRowPending			= false;
	private int										m_nRowSequence						= 0;
	private Calendar								m_transCacheStartTime				= null;
	private Calendar								m_transOriginalCacheStartTime;
	private String									m_sStartTimestamp;
	private String									m_sDatabaseTranId;
	private ArrayList<RequestRows>					m_listRequestRows					= new ArrayList<RequestRows>();
	private LogRow									m_backoutRow						= null;
	// Save all the rowIds and tableNames that been seen in this tran.
	// Those rows corresponding to these rowIDs should be skipped if thay are changed
	// again in the tran
	private final HashMap<String, Object>			m_mapRowIds							= new HashMap<String, Object>(100);

	private long									m_lPrevSCN							= 0;
	private int										m_nPrevSCNCount						= 0;
	private int										m_nCurSCNCount						= 0;
	/**
	 * temp LogRow for long, not processed.
	 * that row might be merged with the following row for chained row
	 */
	private LogRow									m_TempLongRow						= null;
	private String									m_sTempRowSqlRedo					= null;
	private StringBuffer							m_sbMultiRowMergeSql				= new StringBuffer();
	// Thread id of the log the transaction is read from
	private int										m_nThreadId;

	public static LogTransaction createInstance(String sDatabaseTranId, long lRepTranId, int nServerId, String sUser,
			long lStartScn, String sStartTimeStamp, int nTransSizeThreshold, int nThreadId)
	{
		return new LogTransaction(sDatabaseTranId, lRepTranId, nServerId, sUser, sStartTimeStamp, lStartScn,
				nTransSizeThreshold, nThreadId);
	}

	public static LogTransaction createInstance(String sDatabaseTranId, long lRepTranId, int nServerId, String sUser,
			String sStartTimeStamp, long lMinScn, int nMaxTranSq,
			HashMap<Integer, PartialTranRequestInfo> requestListInfo, int nTransSizeThreshold, int nThreadId)
	{
		return new LogTransaction(sDatabaseTranId, lRepTranId, nServerId, sUser, sStartTimeStamp, lMinScn, nMaxTranSq,
				requestListInfo, nTransSizeThreshold, nThreadId);
	}

	private LogTransaction(String sDatabaseTranId, long lRepTranId, int nServerId, String sUserName,
			String sStartTimestamp, long lStartScn, int nTransSizeThreshold, int nThreadId)
	{
		m_transaction = new Transaction(Long.toString(lRepTranId), nServerId, null);
		m_transaction.setTransactionUserName(sUserName);
		m_transaction.setHighWatermark();
		m_transOriginalCacheStartTime = Calendar.getInstance();
		m_sStartTimestamp = sStartTimestamp;
		m_sDatabaseTranId = sDatabaseTranId;
		setMinSCN(lStartScn);

		// Trans size threshold should not be less or equal to 0;
		// if it is out of range, we just use the default setting.
		if (nTransSizeThreshold > 0)
		{
			m_nTransSizeThreshold = nTransSizeThreshold;
		}
		else
		{
			// A threshold of 0 or less falls back to 10000 rows.
			m_nTransSizeThreshold = MAX_LIST_CAPACITY;
		}

		m_nThreadId = nThreadId;
	}

	private LogTransaction(String sDatabaseTranId, long lRepTranId, int nServerId, String sUserName,
			String sStartTimestamp, long lMinScn, int nTranSq,
			HashMap<Integer, PartialTranRequestInfo> requestListInfo, int nTransSizeThreshold, int nThreadId)
	{
		m_transaction = new Transaction(Long.toString(lRepTranId), nServerId, null);
		m_transaction.setTransactionUserName(sUserName);
		m_transaction.setHighWatermark();
		m_transOriginalCacheStartTime = Calendar.getInstance();
		m_sStartTimestamp = sStartTimestamp;
		m_sDatabaseTranId = sDatabaseTranId;

		// Trans size threshold should not be less or equal to 0;
		// if it is out of range, we just use the default setting.
		if (nTransSizeThreshold > 0)
		{
			m_nTransSizeThreshold = nTransSizeThreshold;
		}
		else
		{
			m_nTransSizeThreshold = MAX_LIST_CAPACITY;
		}

		m_nThreadId = nThreadId;
		setMinSCN(lMinScn);

		// This means we are reading partial transaction and it was left off mid transaction
		m_partialTranRequestInfo = requestListInfo;
		m_nTranSq = nTranSq;

		Collection<PartialTranRequestInfo> partialTranReqList = requestListInfo.values();
		for (PartialTranRequestInfo curRequestInfo : partialTranReqList)
		{
			Request request = curRequestInfo.getRequest();
			int nRowCount = curRequestInfo.getRowCount();

			RequestRows reqRows;
			// A seqno of 0 means the buffer was already given to the log writer, so counts restart
			// at zero.
			if (nTranSq == 0)
			{
				// Buffer was given to log writer
				reqRows = RequestRows.createInstance(request, 0);
			}
			else
			{
				reqRows = RequestRows.createInstance(request, nRowCount);
			}
			m_listRequestRows.add(reqRows);
			m_nTotalRows += nRowCount;

			Object[] args =
			{ String.valueOf(lRepTranId), request.getLabel(), String.valueOf(lMinScn), String.valueOf(nRowCount) };
			LOG.logInfo(omniMessages.csReadOpenTran(args));
		}

		if (nTranSq == 0)
			// Buffer was given to log writer
			m_nTotalDataRows = 0;
		else
			m_nTotalDataRows = m_nTotalRows;

		// A transaction rebuilt from partial info is always partial.
		setPendingTranFlag();
	}

	public int addRow(LogRow row)
	{
		int nRowType = row.getRowType();
		int cntRowsAdded = 0;
		long lScn = row.getScn();

		// See if this row should be skipped for a partial transaction include operation
		if (isPartialTranSkipRow(lScn, row) == true)
			return cntRowsAdded;

		// Check for backout row that needs to be added to tran buffer and DOES NOT have an immediately
		// preceeding insert/update/delete row. This is done for every row type except type 36,
		// which replaces the pending backout row below.
		if (m_backoutRow != null && nRowType != LogRow.ROLLBACK_ROW)
			cntRowsAdded += addBackoutRow();

		if (nRowType == 1)
		{
			// A row merged into the pending temp long row is not stored and takes no seqno. Only
			// its closing piece copies its rowId back.
			if (m_TempLongRow != null && isMultiRowMerge(row))
			{
				/*
				 * this row should merge with the m_TempLongRow, it should not get TranSq.
				 * only when it is the last merge row (not continued)
				 * 
				 * update the rowId: For Oracle, the rowId was null in the first row.
				 * For SQL Server, the rowId of the temp long row need to update to the same
				 * of the following rows. Just simply update it again if it is not a continued row
				 */
				if (!row.isContinued())
					this.setTempRowId(m_TempLongRow, row);
			}
			else if ((row.getOpType() == 2) && (row.getLobSql() != null)
					&& ("STAND_ALONE".equals(row.getLobSql())))
			{
				RequestRows reqRows = getTransactionRequestRows(row.getRequest());
				LogRow prevRow = reqRows.getLastLogRow();
				if (prevRow != null && prevRow.isLobMatch(row))
				{
					// merge LOB SQL statement with last row
					prevRow.setLobSql(row.getSqlRedo());
				}
				else
				{
					addRowToRequestRows(row);
					cntRowsAdded++;
				}
			}
			else
			{
				addRowToRequestRows(row);
				cntRowsAdded++;
			}

			/*
			 * process and store temp rows for long
			 */
			if (row.isTempLongRow() && row.getOpType() < 4)
			{
				if (!m_bContinuationRowPending)
				{
					m_TempLongRow = row;
					m_sbMultiRowMergeSql.setLength(0);
				}
				else if (row.getRowSequence() == LogRow.ROWSEQ_FIRST)
				{
					m_sTempRowSqlRedo = row.getSqlRedo();
				}
			}
			else if (!row.isContinued())
			{
				/* remove the temp request long */
				m_TempLongRow = null;
				m_sTempRowSqlRedo = null;
			}

			/*
			 * Check if current read of pending tran exceeds threshold
			 * Note if we are in mid of handling a temp row for a long
			 * we will just keep going until we finish.
			 */
			if (!this.isRowPending())
				handleTransactionIfTooLarge();
		}
		else if (nRowType == LogRow.LOB_ROW)
		{
			RequestRows reqRows = getTransactionRequestRows(row.getRequest());
			LogRow prevRow = reqRows.getLastLogRow();
			if (prevRow != null && prevRow.isLobMatch(row))
			{
				// merge LOB SQL statement with last row
				prevRow.setLobSql(row.getSqlRedo());
				if (prevRow.isTempLongRow())
				{
					this.setTempRowId(prevRow, row);
				}
			}
			else
			{
				// add a stand alone long row.
				TransactionRow tranRow = new CsTransactionRow(m_transaction, ++m_nTranSq, row.getShadow(),
						row.getRowTimestamp(), row.getRowTimestamp());
				// A stand-alone long row takes the next seqno directly and leaves the continuation
				// state untouched. It is tagged STAND_ALONE so a later update row can merge with
				// it.
				row = LogRow.createDataLobRow(row.getDatabaseTransactionId(), tranRow, row.getScn(),
						2, row.getTableOwner(), row.getUnQualifiedTableName(), row.getUserName(),
						row.getRowId(), row.getSqlRedo(), row.getRequest(), this.m_nThreadId);
				row.setLobSql("STAND_ALONE");
				reqRows.add(row);
				m_nTotalRows++;
				m_nTotalDataRows++;
				m_nTotalBufferedRows++;
				cntRowsAdded++;

				// Order of rows in tran fully updated, put rows RowId in map
				m_mapRowIds.put(row.getSourceTableName() + row.getRowId(), null);

				/*
				 * Check if current read of pending tran exceeds threshold
				 * Note if we are in mid of handling a temp row for a long
				 * we will just keep going until we finish.
				 */
				if (!this.isRowPending())
					handleTransactionIfTooLarge();
			}
		}
		else if (nRowType == LogRow.LOGON_ROW)
		{
			// Request null maps to request id 0. This row takes no seqno and is not counted as a
			// data row.
			RequestRows reqRows = getTransactionRequestRows(null);

			// Make sure to add this row DIRECTLY to the request list. We don't want to increment tranSq
			reqRows.add(row);
			m_nTotalRows++;
			m_nTotalBufferedRows++;
			cntRowsAdded++;
		}
		else if (nRowType == LogRow.ROLLBACK_ROW)
		{
			// The row is written at the time it is received and gets the next tran seqno;
			// any pending backout row is dropped.
			m_backoutRow = null;
			// This row takes a new seqno, and any pending backout row is discarded rather than
			// written.
			row.setTransSeqNo(++m_nTranSq); // update seqno
			RequestRows reqRows = getTransactionRequestRows(null);
			reqRows.add(row);
			m_nTotalRows++;
			m_nTotalBufferedRows++;
			cntRowsAdded++;
		}
		else if (nRowType == LogRow.START_TRAN_ROW)
		{
			// Allow marker rows to be put in tran.

			// set transeqno 0, here we don't increment m_nTranSq
			row.setTransSeqNo(0);

			RequestRows reqRows = getTransactionRequestRows(row.getRequest());

			reqRows.add(row);
			m_nTotalRows++;
			m_nTotalBufferedRows++;
			cntRowsAdded++;
		}
		else if (nRowType == LogRow.REGISTRATION_ROW)
		{
			RequestRows reqRows = getTransactionRequestRows(row.getRequest());

			reqRows.add(row);
			m_nTotalRows++;
			m_nTotalBufferedRows++;
			cntRowsAdded++;
		}
		else
		{
			// An unknown row type is fatal. Under secure logging the row text is left out of the
			// message.
			Object[] args =
			{ nRowType, row.toString() };
			if (OmniLogger.secureLogging())
				args[1] = null;
			String sErrMsg = omniMessages.csInvalidRowType(args);
			LOG.logError(sErrMsg);
			throw new IllegalStateException(sErrMsg);
		}

		return cntRowsAdded;

	}

	/**
	 * A helper function for adding normal data to its request rows and processing the TranSq.
	 * The BackoutRow, MarkerRow are handled separately
	 */
	private void addRowToRequestRows(LogRow row)
	{
		if (!m_bContinuationRowPending)
		{
			// Only the first piece of a chained row takes a new seqno and enters the rowId map;
			// the later pieces reuse it. With m_nTranSq at 7, a three-piece chain is stored as 8,
			// 8, 8.
			m_nTranSq++;
			m_mapRowIds.put(row.getSourceTableName() + row.getRowId(), null);
		}

		row.setTransSeqNo(m_nTranSq);
		processContinuedRow(row);

		RequestRows reqRows = getTransactionRequestRows(row.getRequest());
		reqRows.add(row);
		m_nTotalRows++;
		m_nTotalDataRows++;
		m_nTotalBufferedRows++;
	}

	public int addCommitRow(LogRow row, String sCommitTimestamp)
	{
		int cntRowsAdded;
		long lScn = row.getScn();

		// See if this row should be skipped for a partial transaction include operation
		if (isPartialTranSkipRow(lScn, row) == true)
			return 0;

		int nRowType = row.getRowType();
		// Only row type 2 is accepted as a commit row.
		if (nRowType != 2)
		{
			Object[] args =
			{ row.getRowType(), row.toString() };
			if (OmniLogger.secureLogging())
				args[1] = null;
			String sErrMsg = omniMessages.csInvalidCommitRowType(args);
			LOG.logError(sErrMsg);
			throw new IllegalStateException(sErrMsg);
		}
		cntRowsAdded = 0;

		// Check for backout row that needs to be added to tran buffer and DOES NOT have an immediately
		// preceeding insert/update/delete row.
		if (m_backoutRow != null)
			cntRowsAdded += addBackoutRow();

		// Status is a bit set, so COMMITTED can be set on top of PENDING_TRAN.
		m_nTranStatus |= COMMITTED;
		// A partial transaction does not take the commit timestamp, though the commit SCN is
		// always set.
		if (!isPartialTransaction())
		{
			m_transaction.setCommitTimestamp(sCommitTimestamp);
		}
		m_transaction.setCscn(lScn);
		row.setCommitTimestamp(sCommitTimestamp);
		row.setTransSeqNo(++m_nTranSq);
		cntRowsAdded += addCommitRowToAllRequests(row);
		// After commit, no rowId counts as updated in this transaction.
		m_mapRowIds.clear();

		return cntRowsAdded;
	}

	public int backoutRowOperation(LogRow row)
	{
		RequestRows reqRows = getTransactionRequestRows(row.getRequest());

		int cntRemoved = 0;
		long lScn = row.getScn();

		// See if this row should be skipped for a partial transaction include operation
		if (isPartialTranSkipRow(lScn, row) == true)
			return cntRemoved;

		if (!isPartialTransaction())
		{
			cntRemoved = backoutBufferedRowOperation(row, reqRows);
		}
		else
		{
			// If we reached the log write limit for this tran and we've written the buffer
			// to log writer, the current transaction seq is the last value receipted. If the row
			// to back out was in the buffer at the time we write to the log, we must set up
			// to add the backout operation to remainder of tran data and adjust current transaction
			// sequence. Otherwise, current transaction sequence value is higher than receipted value
			// and corresponding rows should not be backed out.
			if (m_nTotalBufferedRows != 0 && reqRows != null && m_backoutRow == null)
			{
				LogRow lastRow;

				lastRow = reqRows.getLastLogRow();
				if (lastRow != null && !lastRow.isBackoutRow())
				{
					cntRemoved = backoutBufferedRowOperation(row, reqRows);
				}
				else
				{
					backoutNonBufferedRowOperation(row, reqRows);
				}
			}
			else
			{
				backoutNonBufferedRowOperation(row, reqRows);
			}
		}

		// Returned as a negative count so callers can add it to a running row total. It is 0 when
		// nothing buffered was removed, including the deferred backout path.
		return -cntRemoved;
	}

	public boolean isRowUpdatedInTransaction(String sTableName, String sRowId)
	{
		boolean bRowUpdated = false;

		// Make sure tran is open
		if ((m_nTranStatus & OPEN) != OPEN)
			return bRowUpdated;

		// The key is table name concatenated with rowId, the same form used when rows are added. A
		// transaction that is not open always answers false.
		if (m_mapRowIds.containsKey(sTableName + sRowId))
			bRowUpdated = true;

		return bRowUpdated;
	}

	public long getRepTranId()
	{
		return m_transaction.getNumTranId();
	}

	public int getCurBufferSize()
	{
		return m_nTotalBufferedRows;
	}

	public int getRowCount()
	{
		return m_nTotalRows;
	}

	public void getLogRows(ArrayList<LogRow> arrlLogBuffer)
	{
		for (RequestRows reqRows : m_listRequestRows)
		{
			reqRows.getRowsForSending(arrlLogBuffer);
		}

		// Reset buffer count since everything is written for this tran
		m_nTotalBufferedRows = 0;
		if (m_backoutRow != null)
			addBackoutRow();

		m_bAddedToProcessedList = false;
	}

	public boolean isPartialTransaction()
	{
		return (m_nTranStatus & PENDING_TRAN) == PENDING_TRAN;
	}

	public boolean isOnProcessedList()
	{
		return m_bAddedToProcessedList;
	}

	public void resetCurScnCount(boolean bNewLog, boolean bIsRAC)
	{
		// Both arguments are ignored; only the current count is reset.
		m_nCurSCNCount = 0;
	}

	public void setAddedToProcessedList()
	{
		m_bAddedToProcessedList = true;
	}

	public void setRemovedFromProcessedList()
	{
		m_bAddedToProcessedList = false;
	}

	// Clear log info from tran but rows updated info is still resident in hashmap
	public void clearBuffer()
	{
		for (RequestRows reqRows : m_listRequestRows)
		{
			reqRows.clearBuffer();
		}

		// The totals drop by the buffered count, which includes marker rows, so they are clamped
		// at zero. The rowId map is kept.
		m_nTotalRows -= m_nTotalBufferedRows;
		if (m_nTotalRows < 0)
		{
			m_nTotalRows = 0;
		}
		m_nTotalDataRows -= m_nTotalBufferedRows;
		if (m_nTotalDataRows < 0)
		{
			m_nTotalDataRows = 0;
		}
		m_nTotalBufferedRows = 0;
		m_backoutRow = null;
	}

	public boolean isCommitted()
	{
		return (m_nTranStatus & COMMITTED) == COMMITTED;
	}

	public void setPartialTransaction()
	{
		// Make sure tran is still open (safety net)
		if ((m_nTranStatus & OPEN) != OPEN)
			return;

		setPendingTranFlag();
	}

	public long getMinSCN()
	{
		return m_lMinSCN;
	}

	public void setMinSCN(long lMinScn)
	{
		m_lMinSCN = lMinScn;
		// reset the tran cache start time
		m_transCacheStartTime = Calendar.getInstance();
	}

	/**
	 * Equality and hash depend on m_lMinSCN, which setMinSCN changes. A transaction held in a
	 * hashed or sorted collection must be removed before that call and added back after.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof LogTransaction))
			return false;

		LogTransaction other = (LogTransaction) obj;
		return m_sDatabaseTranId.equals(other.m_sDatabaseTranId) && m_lMinSCN == other.m_lMinSCN;
	}

	@Override
	public int hashCode()
	{
		int t = m_sDatabaseTranId.hashCode();
		// Both halves of the 64-bit SCN are folded into the hash.
		t = 37 * t + (int) m_lMinSCN;
		t = 37 * t + (int) (m_lMinSCN >> 32);
		return t;
	}

	// Orders by min SCN, then by database transaction id
	@Override
	public int compareTo(LogTransaction tran)
	{
		if (m_lMinSCN < tran.m_lMinSCN)
			return -1;
		if (m_lMinSCN > tran.m_lMinSCN)
			return 1;
		// Returns 0 exactly when equals holds, so the ordering agrees with equals.
		if (equals(tran))
			return 0;
		return m_sDatabaseTranId.compareTo(tran.m_sDatabaseTranId);
	}

	public boolean isRowPending()
	{
		return m_bContinuationRowPending || // Regular chained row read in progress
				m_TempLongRow != null || // a last row temp for adding
				m_sbMultiRowMergeSql.length() > 0; // merged row set end with continued row
	}

	public boolean isContinuationRowPending()
	{
		return m_bContinuationRowPending;
	}

	private void processContinuedRow(LogRow row)
	{

		if (row.isContinued())
		{
			// This is a continued row. Check to see if it is one of multiple or last chained row
			m_bContinuationRowPending = true;
			// Chained rows are numbered down from 32. The first continued piece gets 32, each
			// further piece one less, and the closing non-continued piece gets 1. A lone row gets
			// 0. A three-piece chain is numbered 32, 31, 1. After 31 continued pieces the count is
			// back at 1, and the next piece restarts at 32.
			if (m_nRowSequence > 1)
				m_nRowSequence--;
			else
				m_nRowSequence = 32;
		}
		else
			// This is the last record of a sequence of chained rows.
			// We must turn the flag off and reset sequence number
			if (m_bContinuationRowPending)
			{
				m_bContinuationRowPending = false;
				m_nRowSequence = 1;
			}
			else
			{
				m_bContinuationRowPending = false;
				// Single row operation, no continuation rows
				m_nRowSequence = 0;
			}
		row.setRowSequence(m_nRowSequence);
	}

	public boolean isCacheTimeExpired(double lCacheLimit)
	{
		Calendar curTime = Calendar.getInstance();

		// Measured in milliseconds from the last setMinSCN, not from creation.
		double lTimeInCache = curTime.getTimeInMillis() - m_transCacheStartTime.getTimeInMillis();

		return (lTimeInCache > lCacheLimit);
	}

	public double getCacheTime()
	{
		Calendar curTime = Calendar.getInstance();
		return (curTime.getTimeInMillis() - m_transCacheStartTime.getTimeInMillis());
	}

	public String getOriginalCacheStartTime()
	{
		// A local formatter, since SimpleDateFormat must not be shared across threads.
		final SimpleDateFormat FORMAT_DATE_TIME_STR = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return FORMAT_DATE_TIME_STR.format(m_transOriginalCacheStartTime.getTime());
	}

	public String getDatabaseTransactionId()
	{
		return m_sDatabaseTranId;
	}

	public String getUserName()
	{
		return m_transaction.getTransactionUserName();
	}

	public Transaction getTransaction()
	{
		return m_transaction;
	}

	public String getStartTimeStamp()
	{
		return m_sStartTimestamp;
	}

	public boolean isEmptyTran()
	{
		return m_nTotalDataRows == 0;
	}

	public void updateScnCount(long lScn)
	{
		// Counts consecutive rows read at the same SCN; a new SCN restarts both counts at 1.
		if (m_lPrevSCN == lScn)
		{
			m_nCurSCNCount++;
			m_nPrevSCNCount++;
		}
		else
		{
			m_lPrevSCN = lScn;
			m_nPrevSCNCount = 1;
			m_nCurSCNCount = 1;
		}
	}

	public boolean isAlreadyProcessed(long lScn)
	{
		boolean bSkipRow = false;
		// Rows below the last counted SCN are skipped. At that SCN, the first m_nPrevSCNCount rows
		// after resetCurScnCount are skipped. With three rows counted at SCN 500, the re-read
		// skips three rows at 500 and keeps the fourth.
		if (lScn < m_lPrevSCN)
			bSkipRow = true;
		else
		{
			if (lScn == m_lPrevSCN)
			{
				if (m_nPrevSCNCount > m_nCurSCNCount)
				{
					// Have not reached last row for last group of rows for this SCN. This means
					// rows before current row have already been processed for this SCN.
					m_nCurSCNCount++;
					bSkipRow = true;
				}
			}
		}

		return bSkipRow;
	}

	private boolean isPartialTranSkipRow(long lScn, LogRow row)
	{
		// Rows are never skipped without partial info, without a request, or when the request has
		// no entry.
		if (m_partialTranRequestInfo == null)
			return false;

		Request request = row.getRequest();
		if (request == null)
			return false;

		PartialTranRequestInfo requestInfo = m_partialTranRequestInfo.get(request.getRequestNumber());

		// No partial transaction info for this request, so the row is not skipped
		if (requestInfo == null)
			return false;

		return requestInfo.isSkipRow(lScn, row);
	}

	private void backoutNonBufferedRowOperation(LogRow row, RequestRows reqRows)
	{
		// No rows in buffer left to back out
		if (m_backoutRow == null)
		{
			// The first unbuffered backout is held with the current seqno and written later by
			// addBackoutRow. Further ones only record the last seqno they cover.
			m_backoutRow = row;
			// set the right tran seqno
			row.setTransSeqNo(m_nTranSq);
		}
		else
		{
			m_backoutRow.setLastBackoutTranSq(m_nTranSq);
		}

		// Continued backout pieces do not step the seqno back; only the piece that ends the
		// operation does.
		if (m_nTranSq > 0 && !row.isContinued())
		{
			m_nTranSq--;
			if (reqRows != null)
				reqRows.adjustRowCountForNonBufferedBackoutRow(row);
		}
	}

	private int backoutBufferedRowOperation(LogRow row, RequestRows reqRows)
	{
		int cntBackedOutRows = 0;
		LogRow rowToBackout = null;
		if (reqRows != null)
			rowToBackout = reqRows.getLastLogRow();

		if (rowToBackout == null)
			return 0;

		if (row.isContinued())
			return 0;

		// Get rid of row
		boolean bMoreRows = false;
		int nTranSq = rowToBackout.getTranSq();
		boolean bAdjustTotalRowsForRequest;

		do
		{
			int nRowSequence = rowToBackout.getRowSequence();
			// Sequences 1 to 31 mark a non-head piece of a chained row, so the request's own total
			// is not reduced for it. 0 and 32 mark the row that began the operation.
			if (nRowSequence >= 1
					&& nRowSequence < 32)
				bAdjustTotalRowsForRequest = false;
			else
				bAdjustTotalRowsForRequest = true;

			// Remove row from list
			reqRows.removeLastLogRow(bAdjustTotalRowsForRequest);

			// Adjust row counts
			m_nTotalRows--;
			m_nTotalDataRows--;
			m_nTotalBufferedRows--;
			cntBackedOutRows++;

			// If the last row in buffer is not preceeded by a chained row for this operation, we are
			// done with all rows. Otherwise, there is at least one row we must get rid of too. Note
			// we must also handle the condition where entire operation ended up in buffer rather than just
			// the last row.
			bMoreRows = (nRowSequence != 0 && nRowSequence != 32);
			rowToBackout = reqRows.getLastLogRow();
		}
		while (bMoreRows && rowToBackout != null && nTranSq == rowToBackout.getTranSq());

		// Done with buffered rows for this operation. Adjust current tran sq for tran
		if (m_nTranSq > 0 && !bMoreRows)
			m_nTranSq--;

		return cntBackedOutRows;
	}

	private int addBackoutRow()
	{
		if (m_backoutRow == null)
			return 0;

		int cntAdded = 0;
		// A last backout seqno above zero means further backouts were folded into this row, so it
		// goes to every request. Otherwise it goes only to its own request.
		if (m_backoutRow.getLastBackoutTranSq() > 0)
			cntAdded += addRowToAllRequests(m_backoutRow);
		else
		{
			RequestRows reqRows;

			reqRows = getTransactionRequestRows(m_backoutRow.getRequest());
			reqRows.add(m_backoutRow);
			cntAdded = 1;
			m_nTotalRows += cntAdded;
			m_nTotalBufferedRows += cntAdded;
		}

		m_backoutRow = null;
		return cntAdded;
	}

	private RequestRows getTransactionRequestRows(Request request)
	{
		RequestRows reqRows;

		// A null request is filed under id 0. An unknown id gets a new list entry.
		int nRequestId = (request == null) ? 0 : request.getRequestNumber();
		int numRequests = m_listRequestRows.size();
		int idx;

		for (idx = 0; idx < numRequests; idx++)
		{
			reqRows = m_listRequestRows.get(idx);
			if (nRequestId == reqRows.getRequestId())
				return reqRows;
		}

		// If we get here, we did not find the request in the list. Add the request to list.
		reqRows = RequestRows.createInstance(request);
		m_listRequestRows.add(reqRows);
		return reqRows;
	}

	private int addRowToAllRequests(LogRow row)
	{
		RequestRows reqRows;
		int numRequests = m_listRequestRows.size();
		LogRow clone = row;

		// Add a copy of this row to the buffer for each request, since there can
		// be multiple requests for a transaction.

		for (int idx = 0; idx < numRequests; idx++)
		{
			reqRows = m_listRequestRows.get(idx);
			// The last request takes the original row and the others take clones, so each request
			// buffer holds its own instance.
			if (idx + 1 == numRequests)
				reqRows.add(row);
			else
			{
				try
				{
					clone = (LogRow) row.clone();
				}
				catch (CloneNotSupportedException e)
				{
					Object[] args =
					{ this.toString(), e.toString() };
					LOG.logError(omniMessages.errorCloneLogRow(args));
				}
				reqRows.add(clone);
			}
		}

		m_nTotalRows += numRequests;
		m_nTotalBufferedRows += numRequests;
		return numRequests;

	}

	private int addCommitRowToAllRequests(LogRow row)
	{
		int numRequests;
		LogRow clone = row;

		// Add a copy of this row to the buffer for each request, since there can
		// be multiple requests for a transaction.
		// Requests without data get a backout start row if the transaction is partial,
		// otherwise they are cleared and removed from the list. The last request in the
		// list gets the commit row itself, all others get a clone.

		RequestRows reqRows;
		Iterator<RequestRows> iterRequest = m_listRequestRows.iterator();

		while (iterRequest.hasNext())
		{
			reqRows = iterRequest.next();

			// If this transaction included only marker rows, we append a backout start row if partial,
			// otherwise we clear and remove from list.
			if (reqRows.isEmptyTran())
			{
				if (isPartialTransaction())
				{
					LogRow backoutStartRow = LogRow.createBackoutStartRow(row.getNumTranId(), row.getScn(),
							row.getUserName(), row.getStartTimestamp(), reqRows.getRequest(), row.getThreadId());
					reqRows.add(backoutStartRow);
				}
				else
				{
					// Empty tran and not populated. Just get rid of it.
					reqRows.clearBuffer();
					iterRequest.remove();
					continue;
				}
			}
			else if (iterRequest.hasNext())
			{
				// There is at least one more request in the list.
				// Clone the source row and add for this request.
				try
				{
					clone = (LogRow) row.clone();
				}
				catch (CloneNotSupportedException e)
				{
					Object[] args =
					{ this.toString(), e.toString() };
					LOG.logError(omniMessages.errorCloneLogRow(args));
				}
				reqRows.add(clone);
			}
			else
			{
				// Last request in the list, just add the commit row.
				reqRows.add(row);
			}
		}

		// The count is taken after removals, so it includes requests that got a backout start row
		// instead of the commit row.
		numRequests = m_listRequestRows.size();
		m_nTotalRows += numRequests;
		m_nTotalBufferedRows += numRequests;
		return numRequests;

	}

	private void setPendingTranFlag()
	{
		m_nTranStatus |= PENDING_TRAN;
	}

	private void handleTransactionIfTooLarge()
	{
		// Check if we exceeded number of rows we will put in a transaction
		if (this.getCurBufferSize() >= m_nTransSizeThreshold)
		{
			Object[] args =
			{ m_transaction.getTranId() };
			LOG.logInfo(omniMessages.csExceededTranCacheSize(args));
			this.setPendingTranFlag();
		}
	}

	/*
	 * check and produce the actual sql.
	 */
	private boolean isMultiRowMerge(LogRow row)
	{
		boolean bMerged = false;

		// (lob row mixed with other data records for same table)
		if (m_TempLongRow.getOpType() == 2
				&& (row.getLobSql() != null) && ("STAND_ALONE".equals(row.getLobSql()))
				&& (m_TempLongRow.getSourceTableName().equals(row.getSourceTableName())))
		{
			// temp row followed by the stand alone lob row
			m_TempLongRow.setLobSql(row.getSqlRedo());
			bMerged = true;
		}
		else if (row.getOpType() == 2
				&& m_TempLongRow.getSourceTableName().equals(row.getSourceTableName()))
		{
			if (row.isContinued())
			{
				// middle rows of the merged row
				m_sbMultiRowMergeSql.append(row.getSqlRedo());
			}
			else if (m_sbMultiRowMergeSql.length() > 0)
			{
				// last row of the merged row
				m_sbMultiRowMergeSql.append(row.getSqlRedo());
				String sMergedSql = m_sbMultiRowMergeSql.toString();
				m_sbMultiRowMergeSql.setLength(0);

				// replace the where clause to set the correct ROWID
				int nWherePos = sMergedSql.indexOf("where");
				sMergedSql = sMergedSql.substring(0, nWherePos);
				sMergedSql = sMergedSql.concat(" where ROWID ='" + row.getRowId() + "'");

				m_TempLongRow.setLobSql(sMergedSql);
			}
			else
			{
				// for single row after the temp row
				m_TempLongRow.setLobSql(row.getSqlRedo());
			}
			bMerged = true;

		}
		// exactly same sql text for first and continue rows
		else if (m_TempLongRow.getOpType() == 1
				&& row.getOpType() == 1
				&& (m_TempLongRow.getSourceTableName().equals(row.getSourceTableName())))
		{
			if (row.isContinued())
			{
				if (m_sbMultiRowMergeSql.length() == 0 && row.getSqlRedo().equals(m_sTempRowSqlRedo))
				{
					// re-continued row
					bMerged = true;
					// first merged row, remove duplicate sql for the same tmp continued row
					m_sbMultiRowMergeSql.append(row.getSqlRedo());
				}
				else if (m_sbMultiRowMergeSql.length() > 0)
				{
					// multiple re-continued rows, keep going
					bMerged = true;
				}
				else
				{
					bMerged = false;
					LOG
							.logWarning("Unexpected status merging multi-row LobRow, first temp row:"
									+ m_sTempRowSqlRedo);
					LOG.logInfo("current temp row:" + m_TempLongRow.toString());
					LOG.logInfo("current merge row:" + row.toString());
				}
			}
			else if (row.getSqlRedo().equals(m_TempLongRow.getSqlRedo()))
			{
				bMerged = true;
				m_sbMultiRowMergeSql.setLength(0);
			}
		}

		return bMerged;
	}

	/*
	 * update the row Id
	 * fill the missed rowId of last long rows.
	 */
	private void setTempRowId(LogRow tempRow, LogRow curRow)
	{
		tempRow.setRowId(curRow.getRowId());
		m_mapRowIds.put(tempRow.getSourceTableName() + tempRow.getRowId(), null);
		m_TempLongRow = null;
		int nRowSequence = tempRow.getRowSequence();

		if (nRowSequence != 0)
		{
			RequestRows reqRows = getTransactionRequestRows(curRow.getRequest());
			List<LogRow> listRows = reqRows.getRequestRowsList();
			int nNumRows = listRows.size();

			// update the sequential temp rows with the same rowId of this long row.
			for (int nIdx = nNumRows - 1; nIdx >= 0
					&& (nRowSequence != 32 && nRowSequence != 0); nIdx--)
			{
				LogRow prevRow = listRows.get(nIdx);
				nRowSequence = prevRow.getRowSequence();
				// update from the end before the last continuation row.
				if (prevRow.isTempLongRow() && nRowSequence != 0
						&& prevRow.getSourceTableName().equals(curRow.getSourceTableName()))
				{
					prevRow.setRowId(curRow.getRowId());
				}
			}
		}
	}
}
