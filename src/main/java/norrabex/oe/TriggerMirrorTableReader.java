package norrabex.oe;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.data.ShadowRow;
import norrabex.data.TransRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * This class encapsulates the management of all the database activities for queries for rows in a Trigger
 * Mirror table. We build three basic SQL statement based on information known prior to accessing the
 * rows from the mirror table. These SQL statements are as follows:
 *
 * 1. Query used to get all the rows for a range of transactions stored in VTM.. This query uses time stamp column
 * and tran ids that is use to define the boundaries of what went into VTM.
 *
 * 2. Query used to get all the rows for a single transactions stored in VTM.
 *
 * 3. Query used to get all the after values row for a set of update rows retrieved using queries
 *  1 and 2. This query is used in special situations where an update operation spanned two or more
 *  transactions. For example, consider the following tran ids all for the same table and the same user operation.
 *
 *  transaction 1 - includes before values and part after rows.
 *  transaction 2 - includes before values and the final after rows.
 *
 *  The tran ids and before values for transaction 1 and 2 will be retrieved using queries 1 and 2
 *  but the final after rows in transaction two will not. This class will detect after values row and issue query 3
 *  to get the final set of after value rows for all the transactions.
 *
 *  When condition occurs there will be two queries open at the same time to read the same table, one for tran id
 *  and timestamp ranges and the other (allways special case 3) to read the last  part of the after values.
 *
 */
public final class TriggerMirrorTableReader {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TriggerMirrorTableReader.class);

    private final int AFTER_VALUE = 1;           // rp_m_after value of an after value row
    private final int BEFORE_VALUE = 0;          // rp_m_after value of a before value row
    private final int RANGE_QUERY = 1;           // Mirror table query using a set of transactions
    private final int SINGLE_TRAN = 2;           // Mirror table query using a Single transaction
    private final int AFTER_VAL = 3;             // Mirror table query to get after values for a single transaction
    /**
     * This must equal the number of columns selected ahead of the user columns in
     * buildMirrorQuery. User column n is read at result set index n + 11.
     */
    private final int NUM_INTERNAL_COLS = 11;    // Jobvm specific columns.
    private final int IN_LIST_SIZE = 10;

    private   TransReaderStatus      m_rowStatus = null;            // remember what were processed.
    private   OeComponentIF           m_Retriever = null;            // Active component, used to signal state changes
    private   int                    m_nRequestId;

    private   OmniServer             m_sourceServer = null;
    private   GdbcConnection         m_gdbcConn;
    private   GdbcDatabaseTypes      m_gdbcTypes = null;
    private   int                    m_dbmsType;

    private   ArrayList<MirrorRow>   m_arrlMirrorRows;             // array of mirror rows
    private   ArrayList<MirrorRow>   m_arrlUpdateRows;             // List of update rows not yet full populated

    private   GdbcResultSet          m_rs = null;
    private   GdbcResultSet          m_rsNewValues = null;
    private   GdbcPreparedStatement  m_pRangeStmt = null;
    private   GdbcPreparedStatement  m_pTranStmt = null;
    private   GdbcPreparedStatement  m_pAfterStmt = null;

    private   String                 m_sMinTimeStamp;                   // Time stamp of oldest tran in translist
    private   String                 m_sMaxTimeStamp;                   // time stamp of most current tran in translist
    private   long                   m_lMinTranId;                      // Smallest tran id to process
    private   long                   m_lMaxTranId;                      // Largest tran id to process
    private   HashMap<String,TransRow> m_mapTransList = null;           // List of Tran to process

    private   boolean                m_bAllRowsFetchedForTable = false; // have we reached eof
    private   boolean                m_bTableLocked = false;            // has the user table been locked.

    private   String                 m_sSkipTranId = null;              // Skip rows until we get to this tran id.
    private   int                    m_nSkipDbid = 0;
    private   int                    m_nUpdateRowsPending = 0;          // Number of update rows pending
    private   TransRow               m_curTransRow = null;
    private   int                    m_nNumSkippedFromPipeFull = 0;     // how many rows were ignored because pipe was already full;
    private   int                    m_nSkipAfterValCount = 0;          // Number of after value rows to skip for already processed updates


    private   String                 m_sPrevTranId = "";               // Previous Tran id
    private   int                    m_nPrevTranSq = 0;                // Previous Tran sequence
    private   int                    m_nAdjustedTranSq = 0;            // Prev tran sq + number of previous update rows in this transaction
    /**
     * Row sequence of the first row of the current tran sq. It is the exclusive lower bound bound
     * into every query.
     */
    private   long                   m_lRowSeq = 0l;
    private   long                   m_lPrevAfterValueRowSeq = 0l;     // Used to flag that after value row found in original range query is not needed.
    private   int                    m_nRowsSkipped = 0;
    private   int                    m_nAfterValuesSkipped = 0;
    private   int                    m_nUnwantedCount = 0;             // how many rows were ignored because tran not in tran list;
    private   int                    m_nFetchCount = 0;

    private   UserTable              m_CurMetaTable;
    private   String                 m_sMirrorName;
    private   String                 m_sTableId;
    private   String                 m_sUserTableName;
    private   Column[]               m_metaColumns;
    private   int                    m_nNumCols;
    private   int[]                  m_narrAlwaysCaptureColumns;

    protected String                 m_sFullyQualifiedMetabaseOwner = null;

    /**
     * This field is static. Each constructor overwrites it with its own server's setting, so all
     * readers share the value set last.
     */
    private static int               m_nMaxListCapacity;                 // Max number of mirror rows in block.
    /**
     * Extra rows allowed past m_nMaxListCapacity while update rows wait for their after values.
     */
    private final int                MAX_OVERFLOW = 1000;

    private Request                  m_Request;
    /**
     * null until the first lookup.
     */
    private Boolean                  m_bAlwaysWriteLobBeforeValue = null;

    /**
     * Constructor
     *
     * @param gdbcConn        Active jdbc connection for the VTM
     * @param request         Request linked to this table
     * @param curMetaTable    Metadata Object that contains all the information part the user table
     * @param ChgRetriever    References to active component.
     * @param sourceServer    Metabase Object for the source server  --
     * @param rowStatus       class that remember what row have already been processed.
     */

    public TriggerMirrorTableReader(final GdbcConnection gdbcConn,
                                    Request request,
                                    final UserTable curMetaTable,
                                    final OeComponentIF ChgRetriever,
                                    final OmniServer sourceServer,
                                    final TransReaderStatus rowStatus) {

        LOG.logInfo("Allocating table reader");

        this.m_rowStatus = rowStatus;
        this.m_gdbcConn = gdbcConn;
        this.m_gdbcTypes = gdbcConn.getDatabaseTypes();
        this.m_dbmsType = gdbcConn.getDbmsType();
        this.m_Retriever = ChgRetriever;
        this.m_sourceServer = sourceServer;

        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        if (metaInfo != null) {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }

        m_nRequestId = request.getRequestNumber();
        m_CurMetaTable  = curMetaTable;
        m_sMirrorName   = curMetaTable.getMirrorTableName();
        int nTableId = curMetaTable.getTableId();
        m_sTableId = Integer.toString(nTableId);
        m_sUserTableName = curMetaTable.getFullyQualifiedTablename();

        m_metaColumns  = curMetaTable.getColumnsSortedBySeqNo();
        m_nNumCols      = m_metaColumns.length;
        m_narrAlwaysCaptureColumns = OmniMetaData.getInstance().getAlwaysCaptureColumns(request, sourceServer,curMetaTable,this.m_metaColumns);

        ComponentProperties serverProps = ComponentProperties.getInstance();
        m_nMaxListCapacity = serverProps.getMaxRowsInMirrTableBuff(this.m_sourceServer.getServerId());
        m_arrlMirrorRows = new ArrayList<MirrorRow>(this.m_nMaxListCapacity);
        m_arrlUpdateRows = new ArrayList<MirrorRow>(this.m_nMaxListCapacity);
        m_Request = request;

    }

    /**
     * Main procedure that runs the query to get as many rows for the mirror table as possible up to a
     * configurable limit.
     * When called by the user this procedure will char string tran ids and an upper and lower bounds on the timestamp for tran id
     * used to narrow the search.
     *
     * @param mapTransList  List of trans associated with the mirror table.
     * @param MinTranId      minimum tran ID to process
     * @param MaxTranId      maximum tran ID to process
     * @param sMinTimeStamp  time stamp associated with min tranid.
     * @param sMaxTimeStamp  time stamp associated with max tran id.
     */
    public ArrayList<MirrorRow> getNextBlock(final HashMap<String, TransRow> mapTransList,
                               final long MinTranId,
                               final long MaxTranId,
                               final String sMinTimeStamp,
                               final String sMaxTimeStamp) throws GdbcSqlException {

        this.m_mapTransList = mapTransList;
        this.m_lMinTranId = MinTranId;
        this.m_lMaxTranId = MaxTranId;
        this.m_sMinTimeStamp = sMinTimeStamp;
        this.m_sMaxTimeStamp = sMaxTimeStamp;
        // Counts only the rows of the current block.
        m_nNumSkippedFromPipeFull = 0;

        m_arrlMirrorRows.clear();
        m_arrlUpdateRows.clear();

        // The cursor stays open across calls and continues where the last block stopped. A new
        // query runs only after a close or init that did not reach eof.
        if (m_rs == null && m_bAllRowsFetchedForTable == false) {
            m_rs = runQuery();
        }

        fetchMirrorRows(m_rs, false);

        // Rows can only be pending here if the block stopped at capacity plus overflow or the
        // cursor ended. A block below capacity means the cursor ended with before values still
        // unmatched, and this is treated as an internal error.
        if (m_nUpdateRowsPending > 0) {

            if (m_arrlMirrorRows.size() < this.m_nMaxListCapacity) {
                LOG.logInfo(getDebugInfo());
                String s1 = "Internal error, update rows pending after all rows fetched ";
                throw new IllegalStateException(s1);
            }

             // getQueryType now returns AFTER_VAL, so this reads only the update after value rows
             // of the current transaction past m_lRowSeq. Meanwhile m_rs stays open at its
             // position.
             if (m_rsNewValues == null) {
                m_rsNewValues = runQuery();
            }

            // In this mode fetchMirrorRows stops as soon as the last pending row is matched, and
            // it throws if the cursor ends first.
            fetchMirrorRows(m_rsNewValues, true);

            if (m_nUpdateRowsPending != 0) {
                LOG.logInfo(getDebugInfo());
                String s1 = "Internal error, unable to locate after value rows for  a bulk update operation. ";
                throw new IllegalStateException(s1);
            }

            // Otherwise the after value cursor stays open for the next call, and adjustTranSq
            // closes it when a new tran id appears.
            if (m_bAllRowsFetchedForTable) {
                  close_rs();
            }
        }

       return m_arrlMirrorRows;
    }

    /**
     *  Initialize the object, clear all the local buffers and close the Resultsets of any queries in progress.
     *  Note this procedure should be called when the previous query completed.
     */
    public void init() {

        m_arrlMirrorRows.clear();
        m_arrlUpdateRows.clear();

        close_rs();

        // The read position goes back to row sequence 0, so the next query starts the table from
        // its first row.
        m_bAllRowsFetchedForTable = false;
        m_sSkipTranId = null;
        m_nSkipDbid = 0;
        m_nUpdateRowsPending = 0;
        m_curTransRow =  null;
        m_sPrevTranId = "";
        m_nPrevTranSq = 0;
        m_nAdjustedTranSq = 0;
        m_lRowSeq = 0l;
        m_lPrevAfterValueRowSeq = 0l;

    }

    /**
     * Reinitialize the object with data associated with a different table, after calling this procedure, all cursors are closed for previous table just as
     * when calling close() the program must make sure we are not dropping data.
     * Call when we want to reuse the object for a second table.
     *
     * @param gdbcConn          active gdbc connection to the vtm
     * @param request           linked to this table
     * @param curMetaTable      MetaData Object that contains all of the table specific data
     * @param ChgRetriever      Active runnable object, used for signaling compoents state changings for information
     * @param rowStatus         Information about already processed mirror row, as we fetch rows, we need to consult this object before we include
     *                          the row in the output.
     */
    public void reset(final GdbcConnection gdbcConn,
                      Request request,
                      final UserTable curMetaTable,
                      final OeComponentIF ChgRetriever,
                      final TransReaderStatus rowStatus) {

        this.m_rowStatus = rowStatus;
        this.m_gdbcConn = gdbcConn;
        this.m_gdbcTypes = gdbcConn.getDatabaseTypes();
        this.m_Retriever = ChgRetriever;

        m_nRequestId = request.getRequestNumber();
        m_CurMetaTable  = curMetaTable;
        m_sMirrorName   = curMetaTable.getMirrorTableName();
        m_sUserTableName = curMetaTable.getFullyQualifiedTablename();
        m_metaColumns   = curMetaTable.getColumnsSortedBySeqNo();
        m_nNumCols      = m_metaColumns.length;
        m_sTableId = Integer.toString(curMetaTable.getTableId());
        m_narrAlwaysCaptureColumns = OmniMetaData.getInstance().getAlwaysCaptureColumns(request, m_sourceServer, curMetaTable, this.m_metaColumns);
        m_Request = request;
        m_bAlwaysWriteLobBeforeValue = null;

        m_arrlMirrorRows = new ArrayList<MirrorRow>(this.m_nMaxListCapacity);
        m_arrlUpdateRows = new ArrayList<MirrorRow>(this.m_nMaxListCapacity);

        init();
        this.close();

        // Clean up the statement Cursors

        try {
            // The cached statements hold the previous table's SQL, so they are closed here and
            // rebuilt on the next query.
            if (m_pRangeStmt != null) {
                m_pRangeStmt.close();
                m_pRangeStmt = null;
            }

            if (m_pTranStmt != null) {
                m_pTranStmt.close();
                m_pTranStmt = null;
            }

            if (m_pAfterStmt != null) {
                m_pAfterStmt.close();
                m_pAfterStmt = null;
            }
        } catch (GdbcSqlException e) {
        }
    }

    /**
     * Called when we reach eof on teh mirrortable cursor.
     */
    public void close_eof() {
        // The flag is set before close() so that the position state is cleared as well.
        m_bAllRowsFetchedForTable = true;
        this.close();
    }


    /**
     *
     * This procedure should be called when the query has closued in a deliberate manner
     * we should have processed each transaction and when all update after values are processed.
     * Note it does not mean all user rows have been processed, we may have processed the rows
     * but the buffer containing them is not yet empty.
     * Note also that leaving this procedure does not mean that user rows are still waiting to be processed.
     */
    public void close() {

        if (OmniLogger.isSqlDebugLogging()) {
            String s = "executing close() for mirror table = " + m_sMirrorName + " user table = " + m_sUserTableName;
            LOG.logSqlDebug(s);
        }

        m_arrlMirrorRows.clear();
        m_arrlUpdateRows.clear();
        // Position state is kept unless the table reached eof, so the next query for this table
        // resumes after m_lRowSeq. init() clears it unconditionally.
        if (m_bAllRowsFetchedForTable) {
            m_lRowSeq = 0l;
            m_curTransRow =  null;
            m_sPrevTranId = "";
            m_nPrevTranSq = 0;
            m_nAdjustedTranSq = 0;
            m_lPrevAfterValueRowSeq = 0l;
        }
        m_sSkipTranId = null;
        m_nSkipDbid = 0;
        m_nUpdateRowsPending = 0;
        m_nSkipAfterValCount = 0;
        close_rs();
    }

    /**
     * returns true while either of the cursors, the one used to get transactions or the one
     * used to get after value rows, is still open.
     * @return boolean value set true when at least one cursor is open.
     */
    public boolean isCursorOpen() {
        return m_rsNewValues != null || m_rs != null;
    }

     /**
     * Accessor procedure
     * @return boolean value set true when all rows for this table have been fetched and closed.
     */
    public boolean isAllRowsFetchedForTable() {
        return m_bAllRowsFetchedForTable;
    }

    /**
     * Accessor procedure
     * @return String user table id associated with this table reader
     */
    public String getTableId() {
        return m_sTableId;
    }

  /**
    * Accessor procedure
    * @return boolean flag set to true after user talbe has been locked.
    */
    public boolean isTableLocked() {
    return m_bTableLocked;
    }

    /**
     *  Set flag that indicate that the table is locked.
     * @param bTableLocked
     *
     */
    public void setTableLocked(boolean bTableLocked) {
          m_bTableLocked = bTableLocked;
    }

    /**
     * Return the number of mirror table row skipped because processed previously
     * @return
     */
    public int getNumSkippedRows() {
        // Counts rows skipped as already processed in the current block; getNextBlock resets it.
        return m_nNumSkippedFromPipeFull;
    }

    /**
     * Procedure that run the actual query against one of three basic queries
     * @return     Resultset contains all of the rows for this query.
     * @throws GdbcSqlException
     */

    private GdbcResultSet runQuery() throws GdbcSqlException  {

        State oldState = null;
        GdbcPreparedStatement mirrorQueryStmt = null;
        GdbcResultSet  ResultSet = null;
        String sTranid = null;
        int nQueryType = getQueryType();
        // These skip counters cover a single query and only feed getDebugInfo.
        m_nRowsSkipped = 0;
        m_nAfterValuesSkipped = 0;
        m_nUnwantedCount = 0;

        if (m_gdbcConn == null) {
            LOG.logError(omniMessages.retDbmsNotConnected());
            throw new IllegalStateException();
        }

        mirrorQueryStmt = getMirrorQueryStmt(nQueryType);

        // bind in variables

        if (nQueryType == RANGE_QUERY) {
            mirrorQueryStmt.setLong(1, m_lMinTranId);
            mirrorQueryStmt.setLong(2, m_lMaxTranId);
            mirrorQueryStmt.setCharacter(3, m_sMinTimeStamp);
            mirrorQueryStmt.setCharacter(4, m_sMaxTimeStamp);
            mirrorQueryStmt.setLong(5, m_lRowSeq);
        }
        else if (nQueryType == SINGLE_TRAN) {

            // This query type is used only when the list holds exactly one transaction, so the
            // first value is that transaction.
            Collection<TransRow> TransList = m_mapTransList.values();
            Iterator<TransRow> itTransList = TransList.iterator();
            if (itTransList.hasNext()) {
                sTranid = itTransList.next().getTranId();
            }

            if (sTranid == null) {
                LOG.logInfo(getDebugInfo());
                String s1 = "Internal error, unable to locate transaction id for table " + m_sMirrorName;
                throw new IllegalStateException(s1);
            }
            // The tran id is bound as a decimal, so a non numeric id makes the BigDecimal
            // constructor throw NumberFormatException.
            BigDecimal bdTranid = new BigDecimal(sTranid);
            mirrorQueryStmt.setDecimal(1, bdTranid);
            mirrorQueryStmt.setLong(2, m_lRowSeq);
        }
        else if (nQueryType == AFTER_VAL) {
            // m_curTransRow is the transaction whose update rows are pending.
            BigDecimal bdTranid = new BigDecimal(m_curTransRow.getTranId());
            mirrorQueryStmt.setDecimal(1, bdTranid);
            mirrorQueryStmt.setLong(2, m_lRowSeq);
        }


        if (OmniLogger.isSqlDebugLogging()) {

            Object[] args = { mirrorQueryStmt.getSqlString()};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }

        try {
            m_Retriever.setComponentActiveStatement(mirrorQueryStmt);
            oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);  // Signal we are waitng for dbms
            ResultSet = mirrorQueryStmt.executeQuery();
        } finally {
            m_Retriever.setComponentActiveStatement(null);
            if (oldState != null) {
                m_Retriever.setComponentState(oldState);
            }
        }

        return ResultSet;
    }


    /**
     * Commit the mirror table query thus releasing the cursor stability locks.
     * @throws GdbcSqlException
     */
    protected void doCommit() throws GdbcSqlException  {

        State oldState = null;

        LOG.logDebug("Committing mirror table query");
        oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
        m_gdbcConn.commit();
        m_Retriever.setComponentState(oldState);

    }

    /**
     * Close the open resultset, one contains tran row and the other second pass.
     */
    private void close_rs() {

        try {
            if (m_rs != null) {
               m_rs.close();
            }
            if (m_rsNewValues != null) {
               m_rsNewValues.close();
            }
        } catch (GdbcSqlException e) {
        }
        if (m_Retriever != null) {
            m_Retriever.setComponentActiveStatement(null);
        }
        m_rs = null;
        m_rsNewValues = null;
    }

    /**
     * Return a prepared statement for one of the three types of queries possible.
     * @param nQueryType  indicate which types of query to return.
     * @return GdbcPreparedStatement for the specified query. The statements are intially set to 100 rows.
     * @throws GdbcSqlException
     */
    private GdbcPreparedStatement getMirrorQueryStmt(int nQueryType)
            throws GdbcSqlException {

        // Statements are cached per query type. Their SQL fixes the mirror table, the user columns
        // and the request id as a literal, so a cached statement only fits the table and request
        // it was built for.
        if (nQueryType == RANGE_QUERY) {
            if (m_pRangeStmt != null) {
                return m_pRangeStmt;
            }
        }
        else if (nQueryType == SINGLE_TRAN) {
            if (m_pTranStmt != null) {
                return m_pTranStmt;
            }
        }
        else if (nQueryType == AFTER_VAL){
            if (m_pAfterStmt != null) {
                return m_pAfterStmt;
            }
        }

        String sMirrorQuery = buildMirrorQuery(nQueryType);
        GdbcPreparedStatement pStmt = m_gdbcConn.createPreparedStatement(sMirrorQuery, GdbcStatement.SQL_QUERY);
        pStmt.setFetchSize(100);

        if (nQueryType == RANGE_QUERY) {
             m_pRangeStmt = pStmt;
        }
        else if (nQueryType == SINGLE_TRAN) {
             m_pTranStmt = pStmt;
        }
        else if (nQueryType == AFTER_VAL){
             m_pAfterStmt = pStmt;
        }

       return pStmt;
    }


    /**
     * Return the type of query based on how much information is available. The information avaliable
     * is the number of transactions in the current translist and the how may after value rows we have from
     * the multi-table update
     *
     * If there are some update rows from previous pass then get them. If we do not have any update rows, get all of
     * transactions from the translist.
     *
     * @return type of query to return.
     */
    private int getQueryType() {

        int nNumTrans = m_mapTransList.size();
        int nQueryType;

        // Pending update rows take priority over the size of the trans list, and an empty list is
        // an error.
        if (m_nUpdateRowsPending > 0 ) {
           nQueryType = AFTER_VAL;
        }

        else if (nNumTrans > 1) {
            nQueryType = RANGE_QUERY;
        }

        else if (nNumTrans == 1) {
            nQueryType = SINGLE_TRAN;
        }
        else {
            String s = "Internal error, empty translist";
            throw new IllegalStateException(s);
        }
        return nQueryType;
    }

    /**
     * Build the query that selects all the rows from the mirror table we can accomodate. For each mirrortable
     * we have three queries based one one of three situations.
     *
     *   1. Range Query - based on number of transaction in translist
     *   2. Single query - when we have a single Tran in a list
     *   3. After value - when we encounter an after value from a previous multi-table update.
     * @param nQueryType     type of query to build.
     * @return sql query to return rows for userdata
     */
    private String buildMirrorQuery(int nQueryType) {

        StringBuilder sbSelectCols = new StringBuilder( 2000);
        String sWhereClause = null;
        int nCurColumn;
        String sIndexHint = null;

        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        DbmsType dbmsType = this.m_sourceServer.getDbmsType();
        DbmsVersion dbmsVersion = this.m_sourceServer.getDbmsVersion();
        DbmsEntityName dbmsEntityName = metaInfo.getDbmsEntityName(m_sMirrorName);

        //   Column list that make up mirror query


        sbSelectCols.append("select ");

        // 1 - 5 name row the m_ mean mirror table
        sbSelectCols.append(
            "rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_m_after, rp_m_type," +
        // 6-10 Old tran info.
            "rp_o_dbid, rp_o_tran_id, rp_o_tran_sq, rp_r_tstamp, rp_1st_shdw, " +
        // 11 Internal row sequence number.
            "rp_m_row_seq");

       // Append user table columns after jobvm columns.
        for (nCurColumn = 1; nCurColumn <= this.m_nNumCols; nCurColumn++) {

            // User columns follow the internal ones in seq no order, the same order
            // getUserColumnList reads them.
            Column metaColumn = this.m_metaColumns[nCurColumn - 1];
            short jdbcType = metaColumn.getJDBCType();
            sbSelectCols.append(", ");
            // CHAR columns are trimmed and padded with a single blank for dbms type 3
            if (jdbcType == Types.CHAR && 3 == this.m_dbmsType) {
                sbSelectCols.append("rtrim(");
             }
            sbSelectCols.append(dbmsEntityName.getQuotedColumnName(metaColumn.getColumnName()));
            if (jdbcType == Types.CHAR && 3 == this.m_dbmsType) {
                sbSelectCols.append(") + ' ' ");
            }
        }

        TableDDL mirrorDDL = new TableDDL(this.m_gdbcTypes, dbmsEntityName, dbmsType, dbmsVersion);
        String sIndex1 = mirrorDDL.getIndexName(1);

        // append the where clause based on type of SQL statement we are building

        switch(nQueryType) {

            case RANGE_QUERY :
                // Ordering by tran id, tran sq and row seq keeps each transaction contiguous and
                // puts after values behind their before values. Both adjustTranSq and the pending
                // update matching rely on this.
                sWhereClause = " where rp_m_tran_id between ? and ? and rp_r_tstamp >= ? and rp_r_tstamp <= ? " +
                               " and rp_m_row_seq > ? and rp_request_id = "+m_nRequestId+" order by rp_m_tran_id, rp_m_tran_sq, rp_m_row_seq ";
                sIndexHint = sIndex1;

                break;

            case SINGLE_TRAN :
                sWhereClause = " where rp_m_tran_id = ? and rp_m_row_seq > ? and rp_request_id = "+m_nRequestId+" order by rp_m_tran_sq, rp_m_row_seq";
                sIndexHint = sIndex1;
                break;

            case AFTER_VAL :
                // Only update after value rows (rp_m_after = 1, rp_m_type = 2) of one transaction
                // are read here.
                sWhereClause = " where rp_m_tran_id = ? and rp_m_row_seq > ? "+
                               " and rp_m_after = 1 and rp_m_type=2 and rp_request_id = "+m_nRequestId+ " order by rp_m_tran_sq, rp_m_row_seq";
                sIndexHint = sIndex1;
                break;
        }

        String sFrom = " from " + this.m_sFullyQualifiedMetabaseOwner + "." + this.m_sMirrorName +  " ";

        // index hint for dbms type 3
        if ( m_gdbcConn.getDbmsType() == 3)
            sFrom+="WITH (INDEX=" + sIndexHint + ") ";

        String sMirrorQuery = sbSelectCols.toString() + sFrom + sWhereClause;
        return sMirrorQuery;
    }

    /**
     * Method that retrieves all the row based on execution of one of three SequenceQuery possibilities.
     * 1. Regular range based query
     * 2. Single tran query
     * 3. After value query used to collect all after value rows for a set of mirror rows.
     *
     *
     * @param   ResultSet, resultset to process.
     * @param   bAfterValueQuery    boolean set to true if current RS is after value query (special case).
     *
     * @throws GdbcSqlException
     */
    private void fetchMirrorRows(GdbcResultSet ResultSet, boolean bAfterValueQuery) throws GdbcSqlException {

        boolean bCloseResultSet = false;
        boolean bDone = false;
        int  nDbid;                    // Dbid of Vtm where the mirror row belongs
        int  nAfter;                   // After value ( 1 before 0 )
        int  nType;                    // Single or multi-table update
        int  nFirstShad;               // Shadow associated with first transaction operation
        int  nOldDbid;                 // set of shadow values associated with first transaction operation
        String sOldTranId;             //
        int nOldTranSq;                //
        String sRowTstamp;
        String sTranId;
        int  nTranSq;
        long lRowSeq = 0l;

        m_nFetchCount = 0;

        while (!bDone) {

            if (ResultSet.next()) {

                sTranId = ResultSet.getCharacter(1);
                nDbid = ResultSet.getInt(2);
                nTranSq = ResultSet.getInt(3);
                nAfter = ResultSet.getInt(4);
                nType = ResultSet.getInt(5);
                nOldDbid = ResultSet.getInt(6);
                sOldTranId = ResultSet.getCharacter(7);
                nOldTranSq = ResultSet.getInt(8);
                sRowTstamp = ResultSet.getCharacter(9);
                nFirstShad = ResultSet.getInt(10);
                lRowSeq = ResultSet.getLong(11);
                m_nFetchCount += 1;

                // An after value row at or below the row sequence last matched has already been
                // consumed, either earlier on this cursor or by the after value query. It shows up
                // again when the range cursor reads on, and dropping it here keeps it from being
                // attached twice.
                if (lRowSeq <= m_lPrevAfterValueRowSeq && nAfter == AFTER_VALUE && nType == 2) {
                    m_nRowsSkipped++;
                    m_nAfterValuesSkipped++;
                }

                else if (nAfter == AFTER_VALUE && nType == 2) {
                   handleUpdateAfterValueRow(sTranId, nTranSq, lRowSeq, ResultSet);
                   // All queued before values now have their after values. In after value mode,
                   // stop here so the range cursor can carry on where it left off.
                   if (m_nUpdateRowsPending == 0) {
                       if (bAfterValueQuery) {
                           bDone = true;
                       }
                       m_arrlUpdateRows.clear();
                   }
                }
                else {

                    // This must run before isSkipCondition, which checks processed status using
                    // the adjusted sequence produced here.
                    adjustTranSq(sTranId, nTranSq, lRowSeq);

                    // Besides deciding the skip, this sets m_curTransRow when a new transaction
                    // starts. The row built below depends on it.
                    if (isSkipCondition(sTranId, nDbid, m_nAdjustedTranSq, nType, nAfter)) {
                        m_nRowsSkipped++;
                    }
                    else {

                        ShadowRow shadRow = new ShadowRow(sOldTranId, nOldDbid, nOldTranSq, 0, sRowTstamp, null, nFirstShad);
                        TransactionRow tranRow = new TransactionRow(m_curTransRow.getTransaction(), m_nAdjustedTranSq, shadRow, sRowTstamp, sRowTstamp);
                        String sStartTimestamp = m_curTransRow.getStartTimestamp();
                        MirrorRow row = new MirrorRow(tranRow, nType, m_sUserTableName, sStartTimestamp, QtblRow.DATA_ROW);

                        if (OmniLogger.isSqlDebugLogging()) {
                            Object[] args2 = { sTranId, nTranSq, nType, this.m_sMirrorName, sRowTstamp, lRowSeq, nAfter};
                            LOG.logSqlDebug(omniMessages.retFetchedMirrorDetails(args2));
                       }

                       row.setAlwaysCaptureList(m_narrAlwaysCaptureColumns);
                       row.addColumnList(getUserColumnList(ResultSet, nAfter, tranRow));
                       m_arrlMirrorRows.add(row);

                      // Update after value rows never reach this branch, so a type 2 row here is a
                      // before value. It waits in m_arrlUpdateRows for its after value.
                      if (nType == 2) {
                          m_arrlUpdateRows.add(row);
                          m_nUpdateRowsPending++;
                      }

                      // The block normally closes at capacity. While update rows still wait for
                      // their after values, it may grow by up to MAX_OVERFLOW more rows. With a
                      // capacity of 500 the hard stop is 1500 rows, after which getNextBlock
                      // switches to the after value query.
                      if (m_arrlMirrorRows.size() >= this.m_nMaxListCapacity) {
                            if (m_nUpdateRowsPending <= 0 ||
                                m_arrlMirrorRows.size() >= (this.m_nMaxListCapacity + MAX_OVERFLOW) ) {
                                bDone = true;
                            }
                      }
                    } //else
                }
            }

            else {      // end of the resultset reached

                     // The after value cursor must not end while rows are still pending.
                     if (bAfterValueQuery) {
                        LOG.logInfo(getDebugInfo());
                        String s1 = "Internal error, read all after values, pending values = " + m_nUpdateRowsPending
                          + " last row sequence = " + lRowSeq;
                        throw new IllegalStateException(s1);
                    }

                    // set flags to indicate that we are done with the table.
                    bCloseResultSet = true; // indicator that we need to close, we reached eof
                    bDone = true;
                    m_bAllRowsFetchedForTable = true;
            }
        }

        if (bCloseResultSet) {
            close_rs();
        }
    }

    /**
     * Called to extract all user data from current Resultset. We loop through each column found in the resultset except for the
     * JobVm specific columns.
     *
     * @param ResultSet
     * @param nAfter     before or after value
     * @param tranRow
     * @return
     * @throws GdbcSqlException
     */

    private ColumnList getUserColumnList(GdbcResultSet ResultSet,
                                         final int nAfter,
                                         TransactionRow tranRow) throws GdbcSqlException {

        // Only 1 counts as an after value; any other rp_m_after value is read as a before value.
        boolean bNew = (nAfter == 1);
        short superType;
        short jdbcType;
        int nColIndex;
        MirrorColumnList colList = new MirrorColumnList();
        boolean isAlwaysWriteLob = isAlwaysWriteLobBeforeValue(m_sourceServer.getServerLabel(), m_CurMetaTable.getFullyQualifiedTablename());

        colList.setSequence(tranRow);

        for (nColIndex = 1; nColIndex <= m_nNumCols; nColIndex++) {

            Column metaColumn = m_metaColumns[nColIndex - 1];
            jdbcType = metaColumn.getJDBCType();

            if (jdbcType == Types.OTHER) {
                superType = m_gdbcTypes.getOtherSuperType(metaColumn.getDBDataType());
            } else {
                superType = m_gdbcTypes.getSuperType(jdbcType);
            }

            MirrorColumn mirrorCol = new MirrorColumn(nColIndex, bNew);

            // super type 2 is read as binary
            if (superType == 2) {
                // The index is offset by the internal columns selected ahead of the user columns.
                byte[] byteArr = ResultSet.getBinary(nColIndex + NUM_INTERNAL_COLS);
                mirrorCol.setByteValue(byteArr);
            }   else {
                String sValue = ResultSet.getCharacter(nColIndex + NUM_INTERNAL_COLS);

                // CHAR values lose their trailing spaces, including the blank appended by the dbms
                // type 3 select.
                if (jdbcType == Types.CHAR) {
                    mirrorCol.setValue(StringUtil.trimTrailingSpaces(sValue));
                }
                else{
                    mirrorCol.setValue(sValue);
                }
            }

            // super types 8 and 9 are long (lob) columns
            if (superType == 8 ||
                superType == 9) {

                // A long column's value is remapped. An after value of "1" stays "1", becomes "1"
                // for a LOB column when LOB before values are always written, and is otherwise
                // null. A before value of "1" becomes "<NO_CHANGE>" under that setting, or null
                // otherwise. Any other before value becomes an empty string.
                mirrorCol.setLong(true);
                if (bNew) {
                    if ( "1".equals(mirrorCol.getValue()) ) {
                        mirrorCol.setValue("1");
                    }
                    else if (isAlwaysWriteLob && metaColumn.isLobColumn()) {
                        mirrorCol.setValue("1");
                    }
                    else {
                        mirrorCol.setValue(null);
                    }
                }
                else {
                    if ("1".equals(mirrorCol.getValue())) {
                        if (isAlwaysWriteLob && metaColumn.isLobColumn()) {
                            mirrorCol.setValue("<NO_CHANGE>");
                        }
                        else {
                            mirrorCol.setValue(null);
                        }
                    }
                    else {
                        mirrorCol.setValue("");
                    }
                }
            }

        colList.addColumn(mirrorCol);
    }

        return colList;
    }

    /**
     * Looked up once per table. Later calls return the cached answer whatever arguments they get,
     * until reset() clears it.
     */
    private boolean isAlwaysWriteLobBeforeValue(String sServerLabel, String sTableName) {
        if(m_bAlwaysWriteLobBeforeValue == null) {
            m_bAlwaysWriteLobBeforeValue = m_Request.isWriteLobBeforeValueOnAnyTarget(sServerLabel, sTableName);
        }
        return m_bAlwaysWriteLobBeforeValue;
    }

    /**
     * Determine if we are to skip fetched row because we either already process it or the row
     * does not belong to the list or transactions that we are to process on this pass.
     *
     * @param sTranId
     * @param nDbid
     * @param nTranSq
     * @return
     */
    private boolean isSkipCondition(final String sTranId,
                                    final int nDbid,
                                    final int nTranSq,
                                    final int nType,
                                    final int nAfter) {

        boolean bSkipRow = false;
        boolean bDone = false;

        // The body runs exactly once because bDone is never set, so the condition is false. The
        // continue below jumps to that condition and leaves the loop with bSkipRow already true.
        do {
            if ( sTranId.equals(m_sSkipTranId) && nDbid == m_nSkipDbid) {
                bSkipRow = true;
            }
            else {
                  if (m_curTransRow == null || !m_curTransRow.isSameTran(sTranId, nDbid)) {
                        // After values must belong to the same transaction as their before values,
                        // so a transaction change while rows are pending is an error.
                        if (m_nUpdateRowsPending > 0) {
                            LOG.logInfo(getDebugInfo());
                            String s1 = "Internal error, new transaction found while pending new values, new tranid = " + sTranId;
                            throw new IllegalStateException(s1);
                        }
                        // Keys in the trans list must be built the same way, as tran id followed
                        // by dbid. For example, tran 1234 on dbid 5 gives "12345".
                        String sKey = sTranId + nDbid;
                        TransRow tempTran = m_mapTransList.get(sKey);
                        if (tempTran == null) {
                             // Remembering the unwanted transaction lets its remaining rows be
                             // skipped by the first test, without another map lookup.
                             m_sSkipTranId = sTranId;
                             m_nSkipDbid = nDbid;
                             m_nUnwantedCount++;
                             bSkipRow = true;
                             if (OmniLogger.isSqlDebugLogging()) {
                               String s =" Skipping transaction, not on process list. Tranid = " + sTranId +
                                           " transq = " + nTranSq;
                               LOG.logSqlDebug(s);
                             }
                             continue;
                       }
                    m_curTransRow = tempTran;
                  }

                   //determine if we need to skip this row because it was processed on the previous pass.

                     if (m_rowStatus.isProcessedTran(m_curTransRow.getTransaction(), nTranSq)) {
                       bSkipRow = true;
                       m_nNumSkippedFromPipeFull++;
                       // A skipped update before value leaves its after value row to drop, and
                       // handleUpdateAfterValueRow uses this count to do so.
                       if (nType == 2 && nAfter == 0) {
                           m_nSkipAfterValCount++;
                       }
                       if (OmniLogger.isSqlDebugLogging()) {
                           String s = " Skipping already processed mirror row. Tranid = " + sTranId +
                                      " transq = " + nTranSq;
                           LOG.logSqlDebug(s);
                       }
                   }
            }
         } while (bDone == true);

        return bSkipRow;
    }


    /**
     * After looping through all the columns append the particular rows.
     *
     * Code based on teh assumption that we do not have more that two after values for a before value.
     * If this changes then the code will have to be enhanced. This code maintains the tranid and sequenece
     * of the before values of the update and adjust the tran sequence of the after value row  to match it.
     *
     * @param sTranId
     * @param nTranSq
     * @throws GdbcSqlException
     */
    private void adjustTranSq(final String sTranId,
                              final int nTranSq,
                              final long lRowSeq)  throws GdbcSqlException{

        // Consecutive rows with the same tran id and tran sq get consecutive adjusted sequences.
        // For example, three rows at sq 7 become 7, 8 and 9.
        if (sTranId.equals(m_sPrevTranId)) {
             if (nTranSq == m_nPrevTranSq ) {                    // After value present from part of vtm processed on same loop
                 m_nAdjustedTranSq++;
              }
              else {
                 m_nPrevTranSq = nTranSq;
                 m_nAdjustedTranSq = nTranSq;
                 // m_lRowSeq marks the first row of this tran sq. A rerun query resumes with rows
                 // whose rp_m_row_seq is greater, and rows already emitted are dropped through the
                 // processed status.
                 m_lRowSeq = lRowSeq;
              }
        }
        else {
              m_sPrevTranId = sTranId;
              m_nPrevTranSq = nTranSq;
              m_nAdjustedTranSq = nTranSq;
              m_lRowSeq = lRowSeq;
              // A new transaction clears the after value bookkeeping and closes the after value
              // cursor, which was bound to the previous tran id.
              m_lPrevAfterValueRowSeq = 0l;
              m_nSkipAfterValCount = 0;
              if (m_rsNewValues != null) {
                  m_rsNewValues.close();
                  m_rsNewValues = null;
              }
        }
    }

    /**
     * Each after value has to match (constraint) a previous before value for the same tran id and same
     * tran sequence, this procedure identified a before value on the pass and apped the nbecessary
     * user columns to the before value entry before are added to the list or arraylist entry.
     *
     * Both the before values and the after values are to be found in the same vtm thus the same
     * transaction number.
     *
     * @param sTranId   this value should always be the same
     * @param nTranSq   may vary depending on application situation
     * @param lRowSeq
     * @param ResultSet
     * @throws GdbcSqlException
     */


    private void handleUpdateAfterValueRow(final String sTranId,
                                           final int nTranSq,
                                           final long lRowSeq,
                                           GdbcResultSet ResultSet) throws GdbcSqlException {

        boolean bAfterRowFound = false;
        int       nUpdateIdx;
        MirrorRow row;
        TransactionRow tranRow;

        // Consumes one after value for each update before value that isSkipCondition dropped as
        // already processed, so it is not attached to another row. With nothing pending and no
        // skip count, the row is ignored.
        if (m_nSkipAfterValCount > 0) {
            m_nSkipAfterValCount--;
            return;
        }
        if (m_nUpdateRowsPending > 0 ) {

            // This is recorded before matching so that, if the range cursor later returns this
            // row, the check in fetchMirrorRows skips it.
            m_lPrevAfterValueRowSeq = lRowSeq;

           // A match needs the same tran id and tran sq as the last non after value row seen by
           // adjustTranSq. Any other after value while rows are pending is an error.
           if (sTranId.equals(m_sPrevTranId) &&  nTranSq == m_nPrevTranSq) {
                // Pending rows are the tail of m_arrlUpdateRows, so this picks the oldest
                // unmatched before value. With 5 update rows and 2 pending, that is index 3. After
                // values must therefore arrive in the same order as their before values.
                nUpdateIdx = m_arrlUpdateRows.size() - m_nUpdateRowsPending;
                row = m_arrlUpdateRows.get(nUpdateIdx);
                tranRow = row.getTransactionRow();
                if (sTranId.equals(tranRow.getTranId())) {
                   row.addColumnList(getUserColumnList(ResultSet, AFTER_VALUE, tranRow));
                   m_nUpdateRowsPending--;
                   bAfterRowFound = true;
                }
            }

            if (!bAfterRowFound) {
                LOG.logInfo(getDebugInfo());
                String s1 = "Internal error, unable to match after value row, tranid = " + sTranId + " transq = " + nTranSq;
                throw new IllegalStateException(s1);
            }
        }
    }

    /**
     * Build the string that includes all important variables used by the reader in case of abnormal termination.
     * @return String for debug information
     */
    public String getDebugInfo() {

        StringBuilder sbDebugInfo = new StringBuilder();
        String sCurTran = null;
        if (m_curTransRow != null) {
            sCurTran = m_curTransRow.getTranId ();
        }

        sbDebugInfo.append(" m_curTransRow = ").append(sCurTran);
        sbDebugInfo.append(" m_lRowSeq = ").append(m_lRowSeq);
        sbDebugInfo.append(" m_sPrevTranId = ").append(m_sPrevTranId);
        sbDebugInfo.append(" m_nPrevTranSq = ").append(m_nPrevTranSq);
        sbDebugInfo.append(" m_lPrevAfterValueRowSeq = ").append(m_lPrevAfterValueRowSeq);
        sbDebugInfo.append(" m_nAdjustedTranSq = ").append(m_nAdjustedTranSq);
        sbDebugInfo.append(" m_nUpdateRowsPending = ").append(m_nUpdateRowsPending);
        sbDebugInfo.append(" m_nNumSkippedFromPipeFull = ").append(m_nNumSkippedFromPipeFull);
        sbDebugInfo.append(" m_nSkipAfterValCount = ").append(m_nSkipAfterValCount);
        sbDebugInfo.append(" m_nRowsSkipped = ").append(m_nRowsSkipped);
        sbDebugInfo.append(" m_nAfterValuesSkipped = ").append(m_nAfterValuesSkipped);
        sbDebugInfo.append(" m_sSkipTranId = ").append(m_sSkipTranId);
        sbDebugInfo.append(" m_nUnwantedCount = ").append(m_nUnwantedCount);
        sbDebugInfo.append(" m_lMaxTranId = ").append(m_lMaxTranId);
        sbDebugInfo.append(" m_lMinTranId = ").append(m_lMinTranId);
        sbDebugInfo.append(" m_sMaxTimeStamp = ").append(m_sMaxTimeStamp);
        sbDebugInfo.append(" m_sMinTimeStamp = ").append(m_sMinTimeStamp);
        sbDebugInfo.append(" m_nFetchCount = ").append(m_nFetchCount);

        if (m_arrlMirrorRows != null) {
            sbDebugInfo.append(" m_arrlMirrorRows size  = ").append(m_arrlMirrorRows.size());
        }

        if (m_arrlUpdateRows != null) {
            sbDebugInfo.append(" m_arrlUpdateRows size  = ").append(m_arrlUpdateRows.size());
        }

        // Logs every buffered row unless secure logging is on. It is called just before each
        // internal error exception is thrown.
        LOG.logInfo("dumping mirror row array list ");
        if (this.m_arrlMirrorRows != null && !OmniLogger.secureLogging()) {
            for (MirrorRow m_arrlMirrorRow : m_arrlMirrorRows) {
                LOG.logInfo(m_arrlMirrorRow.toString());
            }
        }

        LOG.logInfo("dumping update row array list ");
        if (this.m_arrlUpdateRows != null && !OmniLogger.secureLogging()) {
            for (MirrorRow m_arrlUpdateRow : m_arrlUpdateRows) {
                LOG.logInfo(m_arrlUpdateRow.toString());
            }
        }

        return sbDebugInfo.toString();
    }

}
