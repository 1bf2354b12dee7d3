package norrabex.oe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeSet;

import norrabex.data.TransRow;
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
 * <p>Title: TriggerMirrorReader</p>
 * <p>Description: Class that retrieves mirror rows for a source server </p>
 *
 */

public final class TriggerMirrorReader
{

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(TriggerMirrorReader.class);
    /**
     * Upper bound on the combined row count of one transaction group. A single transaction larger
     * than this is still taken, but alone.
     */
    private final int LIST_CAPACITY = 5000;
    /**
     * When more tables than this have cursors open, the table added to the open list longest ago
     * has its cursor closed and its lock released.
     */
    private int m_nMaxOpenResults = 50;

    /**
     * One reader per source server name. The array grows by one slot for each new name, and lookup
     * is a linear scan.
     */
    private static TriggerMirrorReader[] m_MirrorReaders = null;

    private OeComponentIF                m_Retriever = null;
    private OmniServer                   m_sourceServer = null;
    private int                          m_nServerId = 0;
    protected Request                    m_Request = null;
    private TransUidReader               m_TransReader;
    private TransReaderStatus            m_rowStatus = null;
    private final String                 m_sName;
    private GdbcConnection               m_gdbcConn;
    private boolean                      m_bInitialized = false;

    private int                          m_nNumRows = 0;
    private int                          m_ntotalRows = 0;
    private int                          m_nTranCount;
    private int                          m_nTranGroupRowCount;
    private int                          m_nSkippedRowCount = 0;

    private ArrayList<MirrorRow>         m_arrlMirrorRows;

    private int                          m_nCurrentRow = 0;

    // data items to keep track of which tables being replicated are referenced in the
    // current set of transactions being processed.
    private HashMap<String, TriggerMirrorTableReader> m_mapOpenReaders      = new HashMap<String, TriggerMirrorTableReader>(60);
    private LinkedList<String>                        m_lnkOpenReadersLRU   = new LinkedList<String>();
    private HashMap<String, TriggerMirrorTableReader> m_mapTableReaders     = new HashMap<String, TriggerMirrorTableReader>(100);
    private HashMap<String, String>                   m_mapTableIds;

    // data items for the current set of transactions being processed
    private String                                    m_sMinTimeStamp;
    private String                                    m_sMaxTimeStamp;
    private long                                      m_lMinTranId;
    private long                                      m_lMaxTranId;
    private HashMap<String,TransRow>                  m_mapTransList;
    private TreeSet<String>                           m_setTableList;


    private TransRow                     m_SavedTranRow = null;
    private boolean                      m_bEofTransRows = false;

    private MirrorRow                    m_prevMirrorRow = null;
    private boolean                      m_bEndofDataPending = false;

    private MirrorTableLockManager       m_MirrorLockMgr = null;

    private int                          m_nNumMirrorRowCountErrors = 0;


    // static interface to lookup an instance of the TriggerMirrorReader given the source server name.
    //
    public static synchronized TriggerMirrorReader getInstance( String sName )
    {
        // Synchronized so that two callers with the same new name cannot each create an instance.
        // Names are matched with equals, the same rule used by equals() and hashCode().
        if (m_MirrorReaders != null)
        {
            for (TriggerMirrorReader m_mirrorReader : m_MirrorReaders)
            {
                if (m_mirrorReader.m_sName.equals(sName))
                {
                    return m_mirrorReader;
                }
            }
        }

        // instance not found, therefore create new instance and add it to the static array.
        if (m_MirrorReaders == null)
        {
            m_MirrorReaders = new TriggerMirrorReader[1];
        }
        else
        {
            TriggerMirrorReader[] copy = m_MirrorReaders;
            m_MirrorReaders = new TriggerMirrorReader[m_MirrorReaders.length + 1];
            System.arraycopy(copy, 0, m_MirrorReaders, 0, copy.length);
        }

        TriggerMirrorReader   mirrorNew = new TriggerMirrorReader(sName);

        m_MirrorReaders[m_MirrorReaders.length - 1] = mirrorNew;

        return mirrorNew;

    }  // static TriggerMirrorReader getInstance( String sName )


    // ctor
    //
    private TriggerMirrorReader( String sName )
    {
        m_sName = sName;

        m_TransReader = TransUidReader.getInstance(sName);

        m_arrlMirrorRows = new ArrayList<MirrorRow>(LIST_CAPACITY);
        m_mapTransList = new HashMap<String, TransRow>( LIST_CAPACITY );
        m_setTableList = new TreeSet<String>();

    }  // TriggerMirrorReader( String sName )

    // init method
    //
    public void init(OmniServer sourceServer, OeComponentIF retriever, TransReaderStatus rowStatus, Request request)
    {

        // Runs once until reset() clears the flag. If the statement below fails, the flag stays
        // false, so a later init() retries and getNextRow() throws IllegalStateException.
        if ( m_bInitialized == true)
        {
            return;
        }

        m_sourceServer = sourceServer;
        m_nServerId = m_sourceServer.getServerId();
        m_Retriever = retriever;
        m_MirrorLockMgr = MirrorTableLockManager.getInstance( retriever.getComponentName() );
        m_Request = request;

        m_mapTableIds = m_Request.getSourceServerTableIds( m_sourceServer.getServerLabel() );

        m_rowStatus = rowStatus;

        OmniDBMSConnection dbmsConn = OmniDBMSConnection.getInstance(m_sName);

        m_gdbcConn = dbmsConn.getConnection();

        GdbcStatement exector = null;
        try
        {
            exector = m_gdbcConn.createStatement();
            exector.setSql( "set quoted_identifier on", GdbcStatement.SQL_OTHER );
            exector.execute();
            m_gdbcConn.commit();
            m_bInitialized = true;
        }
        catch( GdbcSqlException e)
        {
            String sErrorMsgString = e.toString();
            Object args[] = new Object[1];
            args[0] = sErrorMsgString;
            LOG.logError( omniMessages.smcGenericGdbcError( args ) );
        }
        finally
        {
            // Errors while closing the statement are swallowed so they cannot hide the outcome
            // above.
            try { if (exector != null) exector.close();} catch (GdbcSqlException e1){}
        }

    }  // public void init( OmniServer sourceServer, OeComponentIF retriever, TransReaderStatus rowStatus, Request request )


    /**
     * Returns data rows (type 1) interleaved with control rows that have tran_seq_num -1. Type 2
     * closes a transaction and type 3 marks end of data. A stream of data always ends with a 2
     * followed by a 3.
     */
    public MirrorRow getNextRow() throws GdbcSqlException, InvalidTableInQueueException, InterruptedException
    {

        MirrorRow                  row = null;

        // make sure MirrorReader has been initialized
        if (m_bInitialized == false)
        {
            String sError = omniMessages.retMirrorReaderNotInit();
            LOG.logError( sError );
            throw new IllegalStateException( sError );
        }

        // check if we are waiting to return a control record with tran_seq_num = -1
        if (m_bEndofDataPending == true)
        {
            m_bEndofDataPending = false;
            row = new MirrorRow(null, -1, null, null, QtblRow.END_OF_DATA );
            return row;
        }

        // Need to check if we need to read more mirror rows
        if (m_nCurrentRow >= m_nNumRows)
        {
            // need to read across transactions
            getNextBlock();
        }

        // getNextBlock() can leave m_nNumRows at 0, which means no rows are left in this pass.
        if (m_nCurrentRow < m_nNumRows)
        {

            // we have a mirror row that needs to be returned
            row = m_arrlMirrorRows.get(m_nCurrentRow);

            // check if we need to return a signal for tran_seq_num = -1
            if (m_prevMirrorRow != null &&
                m_prevMirrorRow.getRowType() == QtblRow.DATA_ROW &&
                row.isSameTran(m_prevMirrorRow) == false)
            {

                // The current row is not consumed here. This call returns the type 2 marker, and
                // because m_prevMirrorRow then has type 2, the next call returns the same data
                // row.
                row = new MirrorRow(null, -1, null, null, QtblRow.COMMIT_ROW );
            }
            else
            {
                m_nCurrentRow++;
            }
        }

        if (row == null)
        {

            // no OME rows left to read
            if (m_prevMirrorRow != null &&
                m_prevMirrorRow.getRowType() == QtblRow.DATA_ROW)
            {

                // previous row is a normal data row, close the transaction first
                row = new MirrorRow(null, -1, null, null, QtblRow.COMMIT_ROW );

                // return eof signal on next call to getNextRow()
                m_bEndofDataPending = true;

            }
            else
            {
                // previous record is control record, return eof signal now
                row = new MirrorRow(null, -1, null, null, QtblRow.END_OF_DATA );
            }

        }

        // Control rows are recorded too, so a type 2 marker is never emitted twice in a row.
        m_prevMirrorRow = row;

        return row;

    }  // getNextRow()

    /**
     * Requires that init() has run, because m_Request and m_sourceServer are used below. After
     * reset(), init() must be called again before getNextRow().
     */
    public void reset()
    {
        m_bInitialized = false;

        // close all cursors on open mirror tables and then release all metadata
        // associated with each table.
        close();

        resetForNewGroupOfTransactions();

        m_prevMirrorRow = null;
        m_bEndofDataPending = false;

        m_bEofTransRows = false;

        // clean out mirror row list
        if (m_arrlMirrorRows != null)
        {
            m_arrlMirrorRows.clear();
        }

        // Every cached table reader is reset against current metadata and unlocked before the
        // cache is emptied. Readers are then recreated on demand by getMirrorTableReader().
        resetMirrorTableReader();

        m_mapTableReaders.clear();

        // The request's table ids may have changed since the previous run.
        m_mapTableIds = m_Request.getSourceServerTableIds( m_sourceServer.getServerLabel() );

    }  // public void reset()

    /**
     * Unlike reset(), this keeps the initialized state, the previous-row marker and the cached
     * table readers.
     */
    public void closePipeFull()
    {

        // close all cursors on open mirror tables and then release all metadata
        // associated with each table.
        close();

        resetForNewGroupOfTransactions();

        m_bEndofDataPending = false;

        m_bEofTransRows = false;

    }  // public void closePipeFull()

    public void close()
    {

        m_nNumRows = 0;
        m_nCurrentRow = 0;
        m_ntotalRows = 0;
        m_nSkippedRowCount = 0;
        m_nTranGroupRowCount = 0;
        m_nTranCount = 0;

        // Any transaction held back for the next group is dropped.
        m_SavedTranRow = null;

        // clean out mirror row list
        if (m_arrlMirrorRows != null)
        {
            m_arrlMirrorRows.clear();
        }

        closeMirrorTableReader();

        // clean out open cursor lists
        if ( m_mapOpenReaders != null )
            m_mapOpenReaders.clear();

        if ( m_lnkOpenReadersLRU != null )
            m_lnkOpenReadersLRU.clear();

    }  // public void close()

    public boolean equals( Object obj )
    {
        if (obj == this)
        {
            return true;
        }
        else
        {
            if (obj instanceof TriggerMirrorReader == false)
            {
                return false;
            }
            else
            {
                return m_sName.equals( ( (TriggerMirrorReader) obj).m_sName );
            }
        }

    }  // public boolean equals( Object obj )

    public int hashCode()
    {
        return m_sName.hashCode();
    }

    // Method to retrieve the next block of OME records for the current group of
    // transactions, reading across all tables referenced by the group.
    //
    private void getNextBlock() throws GdbcSqlException, InvalidTableInQueueException, InterruptedException
    {

        // m_nNumRows counts only this block. m_ntotalRows accumulates over all blocks of the
        // current group.
        int              nNumTablesComplete = 0;

        // reset record counter
        m_nNumRows = 0;
        m_nCurrentRow = 0;

        // clean out mirror row list
        m_arrlMirrorRows.clear();

        // Read group of transactions
        getNextGroupOfTransactions();

        // The group is empty once the transaction reader is exhausted, and then no rows are
        // returned.
        if (m_nTranGroupRowCount > 0)
        {

            String                    sTableId;

            for (String value : m_setTableList)
            {

                sTableId = value;

                TriggerMirrorTableReader mirrorTableReader = getMirrorTableReader(sTableId);

                // Make sure not all rows have been fetched for this table
                if (mirrorTableReader.isAllRowsFetchedForTable() == true)
                {
                    // Tables already drained in this group are not locked or read again.
                    nNumTablesComplete++;
                    continue;
                }

                // Lock Mirror table
                lockMirrorTable( mirrorTableReader, sTableId);

                // get block of OME rows from table
                ArrayList<MirrorRow> mirrorRows = mirrorTableReader.getNextBlock(m_mapTransList,
                                                                                   m_lMinTranId,
                                                                                   m_lMaxTranId,
                                                                                   m_sMinTimeStamp,
                                                                                   m_sMaxTimeStamp);

                // Add numRows to number skipped and number returned
                m_nSkippedRowCount += mirrorTableReader.getNumSkippedRows();

                // Add table to open cursor list
                updateOpenCursorList( sTableId, mirrorTableReader );

                // A table stays locked while its cursor still has rows. The lock is released here,
                // on LRU eviction, at group init, or in close().
                if (mirrorTableReader.isAllRowsFetchedForTable() == true)
                {
                    nNumTablesComplete++;

                    // Unlock Mirror Table
                    unlockMirrorTable(mirrorTableReader, sTableId);

                }

                m_nNumRows += mirrorRows.size();

                m_arrlMirrorRows.addAll(mirrorRows);

            }
        }

        if (m_nNumRows > 0)
        {

            // Rows from several tables are merged into one list by MirrorRow's natural ordering.
            Collections.sort(m_arrlMirrorRows);

            m_ntotalRows += m_nNumRows;

            Object args[] = new Object[1];
            args[0] = new Integer(m_nNumRows);
            LOG.logInfo( omniMessages.retMirrorReadCount( args ) );

        }

        //  sanity check to verify we have same number of OME rows read as expected from the transaction rows.
        if (   ( m_ntotalRows + m_nSkippedRowCount != m_nTranGroupRowCount ) &&
             ( nNumTablesComplete == m_setTableList.size() )
           )
        {

            // wrong number of OME rows read, generate an error and try restarting the entire process.
            m_nNumMirrorRowCountErrors++;

            Object args[] = new Object[2];
            args[0] = new Integer( m_ntotalRows + m_nSkippedRowCount);
            args[1] = new Integer( m_nTranGroupRowCount);
            String s = omniMessages.retIncorrectMirrorCount(args);

            // On the first mismatch the caller gets QueueCountMismatchException, and the next
            // group is read with a widened timestamp window. A second consecutive mismatch stops
            // processing with IllegalStateException.
            if (m_nNumMirrorRowCountErrors == 1)
            {
                if ( OmniLogger.isSqlDebugLogging() )
                {
                    getDebugInfo();
                    LOG.logError( s );
                }

                throw new QueueCountMismatchException( s );
            }
            else
            {
                getDebugInfo();
                LOG.logError( s );

                // erroneous count back to back, stop processing server
                throw new IllegalStateException( s );
            }
        }

        // Reset error counter if not doing single tran
        if ( (m_nTranCount != 1) || m_SavedTranRow == null )
        {
            m_nNumMirrorRowCountErrors = 0;
        }

    }  // private void getNextBlock()

    // Method to retrieve the next set of Transaction row groupings from Tran reader.  This
    // is necessary when we have a transaction that is big enough to cause the number of
    // OME rows to be greater than allowable number of Mirror records that can be returned
    // in a single group.
    //
    private void getNextGroupOfTransactions() throws GdbcSqlException
    {

        boolean    bDone = false;

        // check if we really need a new group of transactions
        if (isNewGroupOfTransactionsNeeded() == false)
        {
            // nothing to do
            return;
        }

        resetForNewGroupOfTransactions();

        // The call after a group that reached end of input returns an empty group and clears the
        // flag. getNextRow() then emits its end signals, and the call after that reads the
        // transaction reader again.
        if (m_bEofTransRows == true)
        {
            // this method has already run into EOF for the TransRows, there is nothing additional
            // to read.
            m_bEofTransRows = false;
            return;
        }

        while( !bDone  )
        {
            TransRow row;

            if (m_SavedTranRow != null)
            {
                row = m_SavedTranRow;
                m_SavedTranRow = null;
            }
            else
            {
                row = m_TransReader.getNextRow();
            }

            if (row != null)
            {

                // check if adding this transaction would cause us to exceed the desired number of rows per selection.
                int nCurTranRowCount = row.getNumRows();

                // For example, with 4800 rows already grouped, a 300-row transaction gives 5100,
                // which is over 5000. That transaction is held for the next group. If the group is
                // still empty, the loop ends but the oversized transaction is added alone.
                if ((m_nTranGroupRowCount + nCurTranRowCount) > LIST_CAPACITY)
                {
                    bDone = true;

                    if (m_nTranCount > 0)
                    {
                        // we already have some transactions selected, therefore we will leave the current
                        // tran in the m_SavedTranRow so it can be returned on the next invocation of this
                        // method.
                        m_SavedTranRow = row;
                        break;
                    }
                }

                long    curTranId = row.getNumTranId();

                // Update min tran ID
                if (curTranId < m_lMinTranId || m_lMinTranId == 0)
                {
                    m_lMinTranId = curTranId;
                }

                // Update max tran ID
                if (curTranId > m_lMaxTranId || m_lMaxTranId == 0)
                {
                    m_lMaxTranId = curTranId;
                }

                // Taken from the last transaction read, not compared against earlier ones.
                m_sMaxTimeStamp = row.getCommitTimestamp();

                // "0" marks an unset minimum. Timestamps are compared as strings, so ordering is
                // lexicographic.
                if (m_sMinTimeStamp == null || m_sMinTimeStamp.equals("0"))
                {
                    // Set min time stamp to the first start time stamp found
                    m_sMinTimeStamp = row.getStartTimestamp();
                }
                else
                {
                    // Check for lower start time stamp
                    if (m_sMinTimeStamp.compareTo(row.getStartTimestamp()) > 0)
                    {
                        m_sMinTimeStamp = row.getStartTimestamp();
                    }
                }

                // After one count mismatch, both timestamp bounds are replaced with fixed values.
                // This is applied after every transaction so it holds for the whole group.
                if (m_nNumMirrorRowCountErrors == 1)
                {
                    // Want to retrieve all rows for given tran for table on a single error.
                    m_sMinTimeStamp = "0";
                    m_sMaxTimeStamp = "300001010101010000";
                }

                // add row to hash map
                String sKey = row.getTranId()+row.getDbid();
                m_mapTransList.put(sKey, row);

                // add table id to list
                updateTableList(row.getTableIdList());
                m_nTranCount++;

                m_nTranGroupRowCount += nCurTranRowCount;

            }
            else
            {
                bDone = true;

                // Set only when the group is non-empty, so an empty read does not leave a stale
                // end-of-input flag.
                if (m_nTranCount > 0)
                {
                    // this method has processed all of the TransRows, make a note of this fact
                    // for the next time we get called
                    m_bEofTransRows = true;
                }

            }

        }

        // initialize the Mirror Table Reader instances for the new set of trans rows.
        initMirrorTableReader();

    }  // private void getNextGroupOfTransactions()  throws GdbcSqlException


    // This method takes a TokenList and places all the OME tableids into the table list
    private void updateTableList(String sTableIdList)
    {

        // Ids are separated by ';'. StringTokenizer never returns empty tokens, so charAt(0) below
        // always has a character. Ids missing from the request or starting with a space are
        // dropped.
        StringTokenizer  tok = new StringTokenizer(sTableIdList, ";");

        String           sTableId;

        boolean          bIsSqlDebug = OmniLogger.isSqlDebugLogging();

        while (tok.hasMoreTokens())
        {
            sTableId = tok.nextToken();

            // check if sTableId is in request.  If not, skip it
            if ( m_mapTableIds.containsKey( sTableId ) == false)
            {
                if (bIsSqlDebug)
                {
                    LOG.logSqlDebug("Table not in request, skipping tableId = " + sTableId );
                }
                continue;
            }

            if (sTableId.charAt(0) != ' ')
            {
                // The TreeSet removes duplicates and orders ids as strings, so "10" precedes "9".
                m_setTableList.add(sTableId);
            }
        }
    }

    // This method determines whether we should get the next batch of transactions
    // or not.
    private boolean isNewGroupOfTransactionsNeeded()
    {
        if ((m_ntotalRows+m_nSkippedRowCount) >= m_nTranGroupRowCount)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // This method cleans all data pertaining to the previous set of transactions.
    private void resetForNewGroupOfTransactions()
    {

        if (m_mapTransList != null)
            m_mapTransList.clear();

        if (m_setTableList != null)
            m_setTableList.clear();

        if (m_arrlMirrorRows != null)
            m_arrlMirrorRows.clear();

        // "0" is the unset value tested in getNextGroupOfTransactions().
        m_sMinTimeStamp = "0";
        m_sMaxTimeStamp = "0";
        m_lMinTranId = 0L;
        m_lMaxTranId = 0L;
        m_ntotalRows = 0;
        m_nSkippedRowCount = 0;
        m_nTranGroupRowCount = 0;
        m_nTranCount = 0;

    }  // private void resetForNewGroupOfTransactions()

    // This method initializes each existing MirrorTableReader instance referenced by the
    // current set of transactions and releases its table lock.
    private void initMirrorTableReader()
    {

        for( String sTableId : m_setTableList )
        {
            TriggerMirrorTableReader mirrorTableReader = m_mapTableReaders.get( sTableId );

            if ( mirrorTableReader != null )
            {
                mirrorTableReader.init();
                unlockMirrorTable( mirrorTableReader, sTableId );
            }
        }
    }

    // This method resets all instances of the MirrorTableReader in preparation for next replication run
    private void resetMirrorTableReader()
    {
        OmniMetaData                          metadata = OmniMetaData.getInstance();

        for( String sTableId : m_mapTableReaders.keySet() )
        {
            TriggerMirrorTableReader mirrorTableReader = m_mapTableReaders.get( sTableId );

            // Table ids must be numeric; otherwise parseInt throws NumberFormatException.
            int           nTableId = Integer.parseInt(sTableId);

            // Look up the current metadata for the source table
            UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);

            mirrorTableReader.reset(m_gdbcConn, m_Request, curMetaTable, m_Retriever, m_rowStatus);
            unlockMirrorTable( mirrorTableReader, sTableId );
        }
    }

    // This method is called by the close() method to close all open cursors in member TriggerMirrorTableReader
    // instances.
    private void closeMirrorTableReader()
    {
        Collection< TriggerMirrorTableReader>  readerlist = m_mapTableReaders.values();

        for( TriggerMirrorTableReader mirrorTableReader : readerlist )
        {
            if ( mirrorTableReader != null )
            {
                mirrorTableReader.close_eof();
            }

            unlockMirrorTable( mirrorTableReader, mirrorTableReader.getTableId() );
        }
    }


    // Method to return a TriggerMirrorTableReader for the specified tableid
    //
    private TriggerMirrorTableReader getMirrorTableReader(String sTableId) throws InvalidTableInQueueException
    {
        OmniMetaData                          metadata = OmniMetaData.getInstance();

        // Parsed before the cache lookup, so a non-numeric id throws even when a reader is cached.
        int           nTableId = Integer.parseInt(sTableId);

        TriggerMirrorTableReader mirrorTableReader = m_mapTableReaders.get(sTableId);

        if (mirrorTableReader == null)
        {
            UserTable curMetaTable = metadata.getTable(m_nServerId, nTableId);


            // An id with no source metadata is logged and rejected, which stops the block.
            if (curMetaTable == null)
            {
                InvalidTableInQueueException e = new InvalidTableInQueueException( nTableId,
                                                                                   m_sourceServer.getLabel() );

                LOG.logError( e.getMessage() );

                throw e;
            }

            mirrorTableReader = new TriggerMirrorTableReader( m_gdbcConn,
                                                              m_Request,
                                                              curMetaTable,
                                                              m_Retriever,
                                                              m_sourceServer,
                                                              m_rowStatus);

            // Cached per table id so the reader and its cursor carry over between blocks and
            // groups.
            m_mapTableReaders.put(sTableId, mirrorTableReader);

        }

        return mirrorTableReader;
    }

    // Method to update open cursor list
    //
    private void updateOpenCursorList(String sTableId, TriggerMirrorTableReader mirrorTableReader)
    {

        if (mirrorTableReader.isCursorOpen() == true)
        {

            // Add table to open cursor list
            if ( m_mapOpenReaders.put(sTableId, mirrorTableReader) == null)
            {
                // This is the first time this table has been processed since last replication run
                // so add this table to the Recently Used linked list
                m_lnkOpenReadersLRU.addFirst(sTableId);

                // For example, with a limit of 50, opening a 51st table closes and unlocks the
                // table at the tail.
                if (m_lnkOpenReadersLRU.size() > m_nMaxOpenResults)
                {
                    // Too many cursors open. Then remove this table from the linked list
                    String skey = m_lnkOpenReadersLRU.removeLast();
                    TriggerMirrorTableReader reader = m_mapOpenReaders.get(skey);

                    if (reader != null)
                    {
                        reader.close();

                        // Unlock Mirror Table
                        unlockMirrorTable( reader, reader.getTableId() );

                        LOG.logDebug("Maximum cursors open, closing mirror table reader");
                    }

                    m_mapOpenReaders.remove(skey);
                }
            }
        }
        else
        {
            // Cursor is not open, so Remove table from open cursor list
            m_mapOpenReaders.remove(sTableId);
            m_lnkOpenReadersLRU.remove( sTableId );
        }

    }  // private void updateOpenCursorList(String sTableId, TriggerMirrorTableReader mirrorTableReader)

    // Method to lock a table.
    //
    private void lockMirrorTable(TriggerMirrorTableReader mirrorTableReader, String sTableId) throws InterruptedException
    {
        boolean bLocked;
        boolean bDone = false;

        try
        {
            // Waits until the lock is granted, logging each unsuccessful attempt. Only
            // interruption ends the wait without a lock, and the interruption is rethrown to the
            // caller.
            while ( bDone == false)
            {
                bLocked = m_MirrorLockMgr.lockMirrorTable(m_sName, sTableId, 30000L);

                if (bLocked == true)
                {
                    mirrorTableReader.setTableLocked(true);
                    bDone = true;
                }
                else
                {
                    Object args[] = new Object[1];
                    args[0] = sTableId;
                    LOG.logInfo( omniMessages.retMirrorLockWait( args ) );
                }
            }
        }
        catch (InterruptedException ie)
        {
            Object args[] = new Object[1];
            args[0] = sTableId;
            LOG.logError( omniMessages.retMirrorLockFailed( args ) );
            throw ie;
        }

    }  // private void lockMirrorTable(TriggerMirrorTableReader mirrorTableReader, String sTableId) throws InterruptedException

    // Method to unlock a table
    //
    private void unlockMirrorTable(TriggerMirrorTableReader mirrorTableReader, String sTableId)
    {

        // Does nothing unless the reader is marked locked, so repeated calls release the lock at
        // most once.
        if (mirrorTableReader.isTableLocked() == true)
        {
            m_MirrorLockMgr.unlockMirrorTable(m_sName, sTableId);
            mirrorTableReader.setTableLocked(false);
        }
    }

    // Routine to dump debug information
    //
    private void getDebugInfo()
    {

        LOG.logInfo( "Dumping mirror reader information:" );

        String sbDebugInfo = " m_sName = " + m_sName +
                             " ; m_nNumRows = " + m_nNumRows +
                             " ; m_ntotalRows = " + m_ntotalRows +
                             " ; m_nTranCount = " + m_nTranCount +
                             " ; m_nTranGroupRowCount = " + m_nTranGroupRowCount +
                             " ; m_nSkippedRowCount = " + m_nSkippedRowCount;

        LOG.logInfo( sbDebugInfo );

        String                    sTableId;

        for (String value : m_setTableList)
        {

            sTableId = value;

            try
            {
                // This may create and cache readers for tables not read yet. Tables with no
                // metadata are passed over silently.
                TriggerMirrorTableReader mirrorTableReader = getMirrorTableReader(sTableId);

                if ( mirrorTableReader != null)
                {

                    LOG.logInfo( "Dumping mirror table information for tableID = " + sTableId );

                    String sReaderDebug = mirrorTableReader.getDebugInfo();

                    LOG.logInfo( sReaderDebug );
                }
            }
            catch (InvalidTableInQueueException e)
            {
                // cannot surface this message at this point in replication
            }

        }

    }  // private void getDebugInfo()

}  // TriggerMirrorReader
