package norrabex.oe;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeSet;

import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The <CODE>CdcMirrorReader</CODE> class is responsible for reading rows from mirror tables
 * into memory. <br/>
 * It uses <code>TransReader</code> to get the list of transactions and reads rows from the
 * respective mirror tables through <code>CdcMirrorTableReader</code>. <br/>
 * The rows read from mirror tables are sorted and returned one by one. <br/>
 */

public final class CdcMirrorReader {

  // i18n messages
  private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();

  // Define Logger.
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcMirrorReader.class);

  // Various internal constants.
  // Maximum rows in a single block of rows
  private final int LIST_CAPACITY = 5000;
  // Maximum databases
  private final int MAX_DATABASES = 20;
  // Maximum open cursors
  private int m_nMaxOpenResults = 50;

  /** One CdcMirrorReader instance for every name. */
  private static CdcMirrorReader[] m_MirrorReaders = null;

  /** Member variables for the Oe component. */
  private OeComponentIF m_Retriever = null;
  private OmniServer m_sourceServer = null;
  private int m_nServerId = 0;
  protected Request m_Request = null;
  private TransReader m_TransReader;
  private TransReaderStatus m_rowStatus = null;

  /** The name of this object. This is used to lookup dmbsConnection */
  private final String m_sName;

  /** Instance of the Gdbc connection. */
  private GdbcConnection m_gdbcConn;
  private boolean m_bInitialized = false;

  private int m_nNumRows = 0;
  private int m_ntotalRows = 0;
  private int m_nTranCount;
  private int m_nTranGroupRowCount;
  private int m_nSkippedRowCount = 0;

  private ArrayList<MirrorRow> m_arrlMirrorRows;
  private int m_nCurrentRow = 0;

  private HashMap<String, CdcMirrorTableReader> m_mapOpenReaders =
      new HashMap<String, CdcMirrorTableReader>(60);
  private LinkedList<String> m_lnkOpenReadersLRU = new LinkedList<String>();
  private HashMap<String, CdcMirrorTableReader> m_mapTableReaders =
      new HashMap<String, CdcMirrorTableReader>(100);
  private HashMap<String, String> m_mapTableIds;
  private byte[][] m_byMinStartLsn;
  private byte[][] m_byMaxStartLsn;
  private HashMap<String, TransRow> m_mapTransList;
  private TreeSet<String> m_setTableList;
  private TransRow m_SavedTranRow = null;
  private boolean m_bEofTransRows = false;
  private long m_nPotentialLongTranId = 0;
  private int m_nSeqNoOfLongTran = 0;
  private MirrorRow m_prevMirrorRow = null;
  private boolean m_bEndofDataPending = false;
  private MirrorTableLockManager m_MirrorLockMgr = null;
  private ArrayList<String> m_MssDatabaseList;

  

  /**
   * Get a static instance of this class.
   * 
   * @param sName The name/key of desired instance.
   * @return the <code>CdcMirrorReader</code> instance.
   */public static synchronized CdcMirrorReader getInstance(String sName)
  {
	// Search the list of existing instances.
	if (m_MirrorReaders != null) {
		// Lookup is a linear scan by name. One instance exists per name for the life of the class.
		for (CdcMirrorReader m_mirrorReader : m_MirrorReaders) {
			if (m_mirrorReader.m_sName.equals(sName)) {
				return m_mirrorReader;
			}
		}
	}
	
	// If not found, create a new instance.
	if (m_MirrorReaders == null) {
		m_MirrorReaders = new CdcMirrorReader[1];
	}
	else {
		CdcMirrorReader[] copy = m_MirrorReaders;
		// The array grows by one slot for each new name, and existing instances keep their
		// positions.
		m_MirrorReaders = new CdcMirrorReader[m_MirrorReaders.length + 1];
		System.arraycopy(copy, 0, m_MirrorReaders, 0, copy.length);
	}
	
	CdcMirrorReader mirrorNew = new CdcMirrorReader(sName);
	m_MirrorReaders[m_MirrorReaders.length - 1] = mirrorNew;
	
	return mirrorNew;
  }

  /**
   * Private constructor for CdcMirrorReader to be called by getInstance method.
   * 
   * @param sName The key used to index the CdcMirrorReader instance.
   */  private CdcMirrorReader(String sName)
  {
	// Save the name of instance, this is used to get DbmsConnection.
	m_sName = sName;
	m_TransReader = TransReader.getInstance(sName);
	
	// Initialize variables needed.
	m_arrlMirrorRows = new ArrayList<MirrorRow>(LIST_CAPACITY);
	m_mapTransList = new HashMap<String, TransRow>(LIST_CAPACITY);
	m_setTableList = new TreeSet<String>();
	m_MssDatabaseList = new ArrayList<String>(MAX_DATABASES);
	m_byMinStartLsn = new byte[MAX_DATABASES][];
	m_byMaxStartLsn = new byte[MAX_DATABASES][];
  }

  /**
   * Initializes references to:
   * <ul>
   * <li> Gdbc connection via dbmsConnection
   * <li> Source server and tables list via request
   * <li> TransReaderStatus
   * </ul>
   * 
   * @param sourceServer Reference to the source server from the metadata model
   * @param retriever Reference to parent thread
   * @param rowStatus TransReaderStatus
   * @param request Reference to Request.
   */
  public void init(OmniServer sourceServer, OeComponentIF retriever, TransReaderStatus rowStatus,
      Request request) {

    // Once initialization succeeds, later calls return here. reset() clears the flag, so init must
    // be called again after it.
    if (m_bInitialized) {
      return;
    }

    m_sourceServer = sourceServer;
    m_nServerId = m_sourceServer.getServerId();
    m_Retriever = retriever;

    m_MirrorLockMgr = MirrorTableLockManager.getInstance(retriever.getComponentName());

    m_Request = request;
    // Get the hashlist of table ids from request to check for table existence
    m_mapTableIds = m_Request.getSourceServerTableIds(m_sourceServer.getServerLabel());
    m_rowStatus = rowStatus;

    OmniDBMSConnection dbmsConn = OmniDBMSConnection.getInstance(m_sName);
    m_gdbcConn = dbmsConn.getConnection();

    // set quoted identifier on
    GdbcStatement exector = null;
    try {
      exector = m_gdbcConn.createStatement();
      exector.setSql("set quoted_identifier on", GdbcStatement.SQL_OTHER);
      exector.execute();
      m_gdbcConn.commit();

      // The flag is set only after the statement and commit succeed. On failure, getNextRow throws
      // IllegalStateException.
      m_bInitialized = true;
    } catch (GdbcSqlException e) {
      String sErrorMsgString = e.toString();
      Object[] args = {sErrorMsgString};
      LOG.logError(omniMessages.smcGenericGdbcError(args));
    } finally {
      try {
        if (exector != null) {
          exector.close();
        }
      } catch (GdbcSqlException e) {
        // $JL-EXC$
        // no except actions
      }
    }
  }

  /**
   * Returns the next mirror row, or a special end-of-transaction or end-of-data row.
   */
  public MirrorRow getNextRow() throws GdbcSqlException, InvalidTableInQueueException,
      InterruptedException {
    MirrorRow row = null;
    if (!m_bInitialized) {
      // Reader is not initialized properly. Since a process was started this
      // should be considered an exception to be cautious
      String sError = omniMessages.retMirrorReaderNotInit();
      LOG.logError(sError);
      throw new IllegalStateException(sError);
    }

    // If end of data is pending, we will always
    // give back the special EOD row, and skip checking
    // anything else
    if (m_bEndofDataPending) {
      m_bEndofDataPending = false;
      // return special EOD row (row type 3)
      row = new MirrorRow(null, -1, null, null, QtblRow.END_OF_DATA);
      return row;
    }

    if (m_nCurrentRow >= m_nNumRows) {
      getNextBlock();
    }

    if (m_nCurrentRow < m_nNumRows) {
      // The row is not consumed yet: when the transaction id changes after a mirror row (type 1),
      // an end-of-transaction marker (type 2) is returned in its place.
      row = m_arrlMirrorRows.get(m_nCurrentRow);

      // Row type 1 is a mirror row
      if (m_prevMirrorRow != null && m_prevMirrorRow.getRowType() == QtblRow.DATA_ROW
          && !row.isSameTran(m_prevMirrorRow)) {
        // We have some rows, and the next row is a different tranID than
        // previous, so set 'row' to indicate End of Tran (row type 2)
        row = new MirrorRow(null, -1, null, null, QtblRow.COMMIT_ROW);

      } else {
        // Advance only when the stored row itself is returned, so after a type 2 marker the same
        // row is handed out on the next call.
        m_nCurrentRow++;
      }
    }
    // If row is null, it means there are no more rows, so
    // indicate End of Tran now if the previous row was a mirror row, or
    // indicate End of Data if no Eotran is necessary
    if (row == null) {
      if (m_prevMirrorRow != null && m_prevMirrorRow.getRowType() == QtblRow.DATA_ROW) {
        // send out eotran now, and the next returned row will be a Eod
        row = new MirrorRow(null, -1, null, null, QtblRow.COMMIT_ROW);
        // The stream always ends in the order end-of-transaction, then end-of-data (type 3), when
        // the last row was a mirror row.
        m_bEndofDataPending = true;
      } else {
        // no more data, send out special eod row
        row = new MirrorRow(null, -1, null, null, QtblRow.END_OF_DATA);
      }

    }

    // Keeping the marker as the previous row means the next call sees type 2, not type 1, so it
    // cannot emit a second end-of-transaction before the held-back row.
    m_prevMirrorRow = row;

    return row;
  }

  /**
   * Reset the transaction Reader for the next poll of source server
   */
  public void reset() {
    // reset() re-reads table ids from m_Request and m_sourceServer, so init must have been called
    // before it.
    m_bInitialized = false;
    close();
    resetForNewGroupOfTransactions();
    m_prevMirrorRow = null;
    m_bEndofDataPending = false;
    m_bEofTransRows = false;
    if (m_arrlMirrorRows != null) {
      m_arrlMirrorRows.clear();
    }
    resetMirrorTableReader();
    m_mapTableReaders.clear();
    // The table ids are refreshed because the request's tables may differ for the next poll.
    m_mapTableIds = m_Request.getSourceServerTableIds(m_sourceServer.getServerLabel());
  }

  /**
   * Closes the open resources, without resetting all mirror table readers.
   */
  public void closePipeFull() {
    // Unlike reset(), this keeps the table readers, the previous row and the initialized state.
    close();
    resetForNewGroupOfTransactions();
    m_bEndofDataPending = false;
    m_bEofTransRows = false;
  }

  /**
   * Every table reader is closed to end-of-file and its lock is released. The readers themselves
   * stay registered.
   */
  public void close() {
    m_nNumRows = 0;
    m_nCurrentRow = 0;
    m_ntotalRows = 0;
    m_nSkippedRowCount = 0;
    m_nTranGroupRowCount = 0;
    m_nTranCount = 0;
    m_SavedTranRow = null;
    if (m_arrlMirrorRows != null) {
      m_arrlMirrorRows.clear();
    }

    closeMirrorTableReader();
    if (m_mapOpenReaders != null) {
      m_mapOpenReaders.clear();
    }

    if (m_lnkOpenReadersLRU != null) {
      m_lnkOpenReadersLRU.clear();
    }
  }

  /**
   * Compares two CdcMirrorReader objects for equality.
   * 
   * @param obj the other object to compare with.
   * @return Returns true if both of the CdcMirrorReader objects are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof CdcMirrorReader)) {
      return false;
    }

    // Equality and hashCode depend only on the name, matching the one-instance-per-name rule.
    return m_sName.equals(((CdcMirrorReader) obj).m_sName);
  }

  /**
   * The overriding hashCode method of CdcMirrorReader.
   * 
   * @return the hash code
   */
  @Override
  public int hashCode() {
    return m_sName.hashCode();
  }

  /**
   * Gets the next block of rows from the mirror.
   * 
   * @throws GdbcSqlException
   * @throws InterruptedException
   */
  private void getNextBlock() throws GdbcSqlException, InvalidTableInQueueException,
      InterruptedException {

    int nNumTablesComplete = 0;

    m_nNumRows = 0;
    m_nCurrentRow = 0;
    m_arrlMirrorRows.clear();

    // This does nothing while rows of the current group remain unread, so several blocks can come
    // from one group.
    getNextGroupOfTransactions(); // sets m_nTranGroupRowCount


    if (m_nTranGroupRowCount > 0) {
      // Read rows from each table of this group of transactions
      for (String sTableId : m_setTableList) {
        // Tables are visited in the TreeSet's string order of table ids.
        CdcMirrorTableReader mirrorTableReader = getMirrorTableReader(sTableId);

        if (!mirrorTableReader.isAllRowsFetchedForTable()) {
          if (!mirrorTableReader.isTableLocked()) {
            lockMirrorTable(mirrorTableReader, sTableId);
          }
          // The database index must match the one assigned when the group was loaded, because the
          // per-database LSN bounds limit what the reader fetches.
          int nDbIndex = m_MssDatabaseList.indexOf(getMssDbId(sTableId));
          ArrayList<MirrorRow> mirrorRows =
              mirrorTableReader.getNextBlock(m_mapTransList, nDbIndex, m_byMinStartLsn[nDbIndex],
                  m_byMaxStartLsn[nDbIndex]);

          // Tally skipped rows because they are not included in any of the
          // previous counts
          m_nSkippedRowCount += mirrorTableReader.getNumSkippedRows();

          // For each table check the current state of cursors and
          // limit the number of open cursors.
          updateOpenCursorList(sTableId, mirrorTableReader);

          // A table that finishes releases its mirror lock at once, without waiting for the rest
          // of the group.
          if (mirrorTableReader.isAllRowsFetchedForTable()) {
            nNumTablesComplete++;
            unlockMirrorTable(mirrorTableReader, sTableId);
          }

          m_nNumRows += mirrorRows.size();
          m_arrlMirrorRows.addAll(mirrorRows);
        }
      }
    }

    // Sort the list
    if (m_nNumRows > 0) {
      // Sorting happens per block, so ordering holds within a block, not across blocks of the same
      // group.
      Collections.sort(m_arrlMirrorRows);
      m_ntotalRows += m_nNumRows;
      // log the mileStone
      Object[] args = {m_nNumRows};
      LOG.logInfo(omniMessages.retMirrorReadCount(args));
      // Sequences are assigned after sorting, because numbering follows the sorted row order.
      setTransSeq();
    }

    // Warn if sum of row counts did not match
    // AND every table in the list is complete
    if ((m_ntotalRows + m_nSkippedRowCount != m_nTranGroupRowCount)
        && (nNumTablesComplete == m_setTableList.size())) {
      // This is reached only when every table finished during this call. nNumTablesComplete does
      // not count tables completed in earlier blocks.
      Object[] args = {m_ntotalRows + m_nSkippedRowCount, m_nTranGroupRowCount};
      String s = omniMessages.retIncorrectMirrorCount(args);
      LOG.logWarning(s);
    }

    if (OmniLogger.isSqlDebugLogging()) {
      getDebugInfo();
    }
  }

  /**
   * Loads list of transactions in m_mapTransList (keyed by LSN+Db#).
   * 
   * @throws GdbcSqlException
   */
  private void getNextGroupOfTransactions() throws GdbcSqlException {

    boolean bDone = false;

    if (!isNewGroupOfTransactionsNeeded()) {
      return;
    }
    resetForNewGroupOfTransactions();

    // The end of the transaction rows was reached while reading the previous
    // group, so return an empty group once before reading again
    if (m_bEofTransRows) {
      // The group that reached the end of the transaction rows is followed by exactly one empty
      // group. getNextBlock then yields no rows, and getNextRow emits end-of-data. The next call
      // after that reads transactions again.
      m_bEofTransRows = false;
      return;
    }

    while (!bDone) {
      TransRow row = null;
      // If we have set aside a trans row unused, that means we ran out
      // of sort list space
      // and so we use that saved row now.
      if (m_SavedTranRow != null) {
        row = m_SavedTranRow;
        m_SavedTranRow = null;
      } else {
        row = m_TransReader.getNextRow();
      }

      if (row != null) {
        int nCurTranRowCount = row.getNumRows();

        // A group is capped at LIST_CAPACITY rows. For example, with 4800 rows loaded, a 300-row
        // transaction would make 5100, so it is saved for the next group. A transaction of 6000
        // rows that comes first in a group is still loaded alone, and the loop ends after it.
        if (m_nTranGroupRowCount + nCurTranRowCount > LIST_CAPACITY) {
          bDone = true;

          // If this is the first transaction and it has many rows, process it now.
          // This way we avoid looping indefinitely if the space reserved is not large enough

          if (m_nTranCount > 0) {
            // Save the current row and stop.
            m_SavedTranRow = row;
            // The saved row is taken before asking TransReader again, so no transaction is lost
            // between groups.
            break;
          }
        }

        byte[] byCurStartLsn = row.getStartLsn();
        // Initialize MIN & MAX as of first row
        String sMssDbId = getMssDbId(row);
        // Each distinct database gets an index into the LSN bound arrays. A group can span at most
        // MAX_DATABASES (20) databases, because the arrays are that size.
        int nDbIndex = m_MssDatabaseList.indexOf(sMssDbId);
        if (nDbIndex < 0) {
          m_MssDatabaseList.add(sMssDbId);
          nDbIndex = m_MssDatabaseList.size() - 1;
        }

        // BigInteger(byte[]) reads the LSN as a signed big-endian two's-complement value. All
        // min/max comparisons use that ordering.
        BigInteger bigCurStartLsn = new BigInteger(byCurStartLsn);
        if (m_byMaxStartLsn[nDbIndex] == null) {
          m_byMaxStartLsn[nDbIndex] = byCurStartLsn;
        } else {
          BigInteger bigMaxStartLsn = new BigInteger(m_byMaxStartLsn[nDbIndex]);
          if (bigMaxStartLsn.compareTo(bigCurStartLsn) < 0) {
            m_byMaxStartLsn[nDbIndex] = byCurStartLsn;
          }
        }

        if (m_byMinStartLsn[nDbIndex] == null) {
          m_byMinStartLsn[nDbIndex] = byCurStartLsn;
        } else {
          BigInteger bigMinStartLsn = new BigInteger(m_byMinStartLsn[nDbIndex]);
          if (bigMinStartLsn.compareTo(bigCurStartLsn) > 0) {
            m_byMinStartLsn[nDbIndex] = byCurStartLsn;
          }
        }
        // The key is the decimal LSN followed by the database index. For example, LSN 255 in
        // database 2 gives "2552".
        String sKey = bigCurStartLsn.toString() + nDbIndex;
        m_mapTransList.put(sKey, row);

        // Add tables to list to be processed in this group
        updateTableList(row.getTableIdList());

        m_nTranCount++;
        m_nTranGroupRowCount += nCurTranRowCount;
      } // if (row != null)
      else {
        bDone = true;

        m_gdbcConn.commit();
        if (m_nTranCount > 0) {
          // The flag is set only if this group loaded at least one transaction. If the group is
          // empty, the empty result already signals end of data.
          m_bEofTransRows = true;
        }

      } // else row = null
    } // while not done

    // Readers left over from earlier groups are re-initialized and their locks released. Readers
    // for tables new to this group are created lazily in getNextBlock.
    initMirrorTableReader();
  }

  /**
   * Updates the table list for the tables of a transaction.
   * 
   * @param sTableIdList The ';' separated list of table ids to add
   */
  private void updateTableList(String sTableIdList) {
    // StringTokenizer drops empty tokens, so charAt(0) below always has a character.
    StringTokenizer tok = new StringTokenizer(sTableIdList, ";");
    boolean bIsSqlDebug = OmniLogger.isSqlDebugLogging();
    while (tok.hasMoreTokens()) {
      String sTableId = tok.nextToken();
      // For every table id, check if the table is part of request;
      // tables not in the request are skipped.
      if (!m_mapTableIds.containsKey(sTableId)) {
        if (bIsSqlDebug) {
          LOG.logSqlDebug("Table not in request, skipping tableId = " + sTableId);
        }
        continue;
      }

      // The request check runs first, so an id both missing from the request and starting with a
      // blank is logged as not in the request.
      if (sTableId.charAt(0) == ' ') {
        // Ids starting with a blank are not processed
        continue;
      }

      m_setTableList.add(sTableId);
    }
  }

  /**
   * Returns true if all the rows of the loaded group of transactions are accounted for.
   * 
   * @return newGoupOfTransactionsNeeded The boolean result
   */
  private boolean isNewGroupOfTransactionsNeeded() {
    // This is true when the loaded row count is reached or passed. Because all counters start at
    // zero, the first call always loads a group.
    boolean newGroupOfTransactionsNeeded = true;
    // True UNLESS all num Rows in the loaded group of transactions are accounted for
    if (m_ntotalRows + m_nSkippedRowCount >= m_nTranGroupRowCount) {
      newGroupOfTransactionsNeeded = true;
    } else {
      // There remain rows to be read, so newGroupOfTransactionsNeeded = false
      newGroupOfTransactionsNeeded = false;
    }
    return newGroupOfTransactionsNeeded;
  }

  /**
   * Quite simply, reset the essential member variables in use for the new group of transactions.
   */
  private void resetForNewGroupOfTransactions() {
    if (m_mapTransList != null) {
      m_mapTransList.clear();
    }
    if (m_setTableList != null) {
      m_setTableList.clear();
    }
    if (m_MssDatabaseList != null) {
      m_MssDatabaseList.clear();
    }
    if (m_arrlMirrorRows != null) {
      m_arrlMirrorRows.clear();
    }
    for (int i = 0; i < MAX_DATABASES; i++) {
      m_byMaxStartLsn[i] = null;
      m_byMinStartLsn[i] = null;
    }
    m_ntotalRows = 0;
    m_nSkippedRowCount = 0;
    m_nTranGroupRowCount = 0;
    m_nTranCount = 0;
    m_nPotentialLongTranId = 0;
    m_nSeqNoOfLongTran = 0;
  }

  /**
   * Initialize all existing mirror table readers.
   */
  private void initMirrorTableReader() {
    for (String sTableId : m_setTableList) {
      CdcMirrorTableReader mirrorTableReader = m_mapTableReaders.get(sTableId);

      if (mirrorTableReader != null) {
        mirrorTableReader.init();
        unlockMirrorTable(mirrorTableReader, sTableId);
      }
    }
  }

  /**
   * Reset all existing mirror table readers.
   */
  private void resetMirrorTableReader() {
    OmniMetaData metadata = OmniMetaData.getInstance();

    for (String sTableId : m_mapTableReaders.keySet()) {
      CdcMirrorTableReader mirrorTableReader = m_mapTableReaders.get(sTableId);
      // Table ids are stored as decimal strings and parsed for the metadata lookup.
      UserTable curMetaTable = metadata.getTable(m_nServerId, Integer.parseInt(sTableId));

      mirrorTableReader.reset(m_gdbcConn, m_Request, curMetaTable, m_Retriever, m_rowStatus);
      unlockMirrorTable(mirrorTableReader, sTableId);
    }
  }

  /**
   * Closes all existing mirror table readers.
   */
  private void closeMirrorTableReader() {
    for (CdcMirrorTableReader mirrorTableReader : m_mapTableReaders.values()) {
      if (mirrorTableReader != null) {
        mirrorTableReader.close_eof();
        unlockMirrorTable(mirrorTableReader, mirrorTableReader.getTableId());
      }
    }
  }

  /**
   * Gets the mirror table reader for this tableId.
   * 
   * @param sTableId The mirror table's id for which reader has to be fetched
   * @return mirrorTableReader The table specific mirror table reader.
   */
  private CdcMirrorTableReader getMirrorTableReader(String sTableId)
      throws InvalidTableInQueueException {
    //
    // If no mirror table reader has been created for this table yet,
    // create it here by first getting the metadata and then creating a
    // mirror table reader for it.
    //
    int nTableId = Integer.parseInt(sTableId);
    OmniMetaData metadata = OmniMetaData.getInstance();

    // m_nServerId is the id of the source server
    CdcMirrorTableReader mirrorTableReader = m_mapTableReaders.get(sTableId);
    if (mirrorTableReader == null) {

      UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);
      if (curMetaTable == null) {
        InvalidTableInQueueException e =
            new InvalidTableInQueueException(nTableId, m_sourceServer.getLabel());
        LOG.logError(e.getMessage());
        throw e;
      }

      mirrorTableReader = new CdcMirrorTableReader(m_gdbcConn, m_Request, curMetaTable,
          m_Retriever, m_sourceServer, m_rowStatus);

      m_mapTableReaders.put(sTableId, mirrorTableReader);
    }
    return mirrorTableReader;
  }

  /**
   * Get MSS database name for this table
   * 
   * @param sTableId The table id whose database has to be fetched.
   * @return mssDbName The MSS database name
   */
  private String getMssDbId(String sTableId) {
    OmniMetaData metadata = OmniMetaData.getInstance();
    int nTableId = Integer.parseInt(sTableId);
    UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);
    // The table catalog serves as the database identity for grouping LSN bounds.
    return curMetaTable.getTableCatalog();
  }

  /**
   * Get MSS database name for this table
   * 
   * @param transRow The transaction row whose database has to be fetched.
   * @return mssDbName The MSS database name
   */
  private String getMssDbId(TransRow transRow) {
    // Get the first Table Id in the list of tableids,
    // skipping the leading character of the list
    String sTableIdList = transRow.getTableIdList();
    OmniMetaData metadata = OmniMetaData.getInstance();
    // This assumes the list starts with one leading character and has a ';' after the first id.
    // For example, ";12;34;" yields table 12.
    String sAbrvTableIdList = sTableIdList.substring(1);
    int nTableId =
        Integer.parseInt(sAbrvTableIdList.substring(0, sAbrvTableIdList.indexOf(';')));

    UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);
    return curMetaTable.getTableCatalog();
  }

  /**
   * Add to and maintain the list of open mirror table readers with their associated cursors If the
   * limit is exceeded, close the LRU cursor and remove from both lists, but do not remove reader
   * from the mirror table reader list
   * 
   * @param sTableId The mirror table's id for which reader was just used to fetch rows
   * @param mirrorTableReader The table specific mirror table reader.
   */
  private void updateOpenCursorList(String sTableId, CdcMirrorTableReader mirrorTableReader) {
    if (mirrorTableReader.isCursorOpen()) {
      // Only a reader newly added to the map is placed at the head of the list. A reader already
      // present keeps its position.
      if (m_mapOpenReaders.put(sTableId, mirrorTableReader) == null) {
        m_lnkOpenReadersLRU.addFirst(sTableId);
        // Check maximum open
        if (m_lnkOpenReadersLRU.size() > m_nMaxOpenResults) {
          // Close the least recently used cursor,
          // then remove it from both sets
          String skey = m_lnkOpenReadersLRU.removeLast();
          // The evicted reader's cursor is closed and its lock released, but it stays in
          // m_mapTableReaders and can reopen a cursor later.
          CdcMirrorTableReader reader = m_mapOpenReaders.get(skey);
          if (reader != null) {
            reader.close();
            unlockMirrorTable(reader, reader.getTableId());
            
            LOG.logDebug("Maximum cursors open, closing mirror table reader");
          }
          m_mapOpenReaders.remove(skey);
        }
      }
    } else {
      m_mapOpenReaders.remove(sTableId);
      // A reader whose cursor is already closed leaves both structures, so it no longer counts
      // toward m_nMaxOpenResults.
      m_lnkOpenReadersLRU.remove(sTableId);
    }
  }

  private void lockMirrorTable(CdcMirrorTableReader mirrorTableReader, String sTableId)
      throws InterruptedException {

    boolean bDone = false;

    try {
      while (!bDone) {
        // Each attempt waits up to 30000 ms. The loop keeps retrying until the lock is obtained or
        // the thread is interrupted.
        boolean bLocked = m_MirrorLockMgr.lockMirrorTable(m_sName, sTableId, 30000L);
        if (bLocked) {
          mirrorTableReader.setTableLocked(true);
          bDone = true;
        } else {
          Object[] args = {sTableId};
          LOG.logInfo(omniMessages.retMirrorLockWait(args));
        }
      }
    } catch (InterruptedException ie) {
      Object[] args = {sTableId};
      LOG.logError(omniMessages.retMirrorLockFailed(args));
      throw ie;
    }
  }

  private void unlockMirrorTable(CdcMirrorTableReader mirrorTableReader, String sTableId) {
    // The unlock happens only when this reader holds the lock, so calling it again has no effect.
    if (mirrorTableReader.isTableLocked()) {
      m_MirrorLockMgr.unlockMirrorTable(m_sName, sTableId);
      mirrorTableReader.setTableLocked(false);
    }
  }

  /*
   * Assign transaction sequence no to each row
   */
  private void setTransSeq() {
    long nTransId = -1;
    // Numbering continues across blocks. If the last block ended with transaction 7 at sequence 3,
    // a block that starts with transaction 7 gives its first row 4.
    long nPrevTransID = m_nPotentialLongTranId;
    int nTransSeq = m_nSeqNoOfLongTran;

    for (MirrorRow m : m_arrlMirrorRows) {

      Transaction trans = (m).getTransactionRow().getTransaction();
      nTransId = trans.getNumTranId();

      if (nTransId == nPrevTransID) {
        // Same transaction
        nTransSeq++;
      } else {
        // New transaction
    	if (m_rowStatus.isPartialTran(trans))
    	{
          // This is a continuation of a long open transaction 
    	  // Set sequence to the last one processed during the last batch +1
    	  nTransSeq = m_rowStatus.getPartialTranSeq() + 1;
    	
          // A transaction left partial by the previous poll resumes from TransReaderStatus's last
          // sequence plus one.
          if (OmniLogger.isSqlDebugLogging()) {
        	String s =
                " Setting the initial trans sequence for partial transaction id = " + nTransId
                    + " the starting sequnce is  " + nTransSeq;
            LOG.logSqlDebug(s);
          }
    	}
    	else
    	{
          nTransSeq = 1;
    	}
      }

      (m).getTransactionRow().setSequence(nTransSeq);
      nPrevTransID = nTransId;
    }
    // These carry-over values are cleared only when a new group of transactions starts.
    m_nPotentialLongTranId = nTransId;
    m_nSeqNoOfLongTran = nTransSeq;

  }

  /*
   * This method collects and dumps the debug information into log file. Used in debugging the code
   */
  private void getDebugInfo() {

    Iterator<String> itTabList = m_setTableList.iterator();
    LOG.logInfo("Dumping mirror reader information:");

    String sDebugInfo =
        " m_sName = " + m_sName + " ; m_nNumRows = " + m_nNumRows + " ; m_ntotalRows = "
            + m_ntotalRows + " ; m_nTranCount = " + m_nTranCount + " ; m_nTranGroupRowCount = "
            + m_nTranGroupRowCount + " ; m_nSkippedRowCount = " + m_nSkippedRowCount;
    LOG.logInfo(sDebugInfo);
    while (itTabList.hasNext()) {
      String sTableId = itTabList.next();

      CdcMirrorTableReader mirrorTableReader;
      try {
        // This may create and register a reader for a table that has not been read yet.
        mirrorTableReader = getMirrorTableReader(sTableId);

        if (mirrorTableReader != null) {
          LOG.logInfo("Dumping mirror table information for tableID = " + sTableId);
          String sReaderDebug = mirrorTableReader.getDebugInfo();
          LOG.logInfo(sReaderDebug);
        }
      } catch (InvalidTableInQueueException e) {
        // The error is already logged by getMirrorTableReader; ignore it while dumping debug info.
        // $JL-EXC$
      }
    }
  }
}
