package norrabex.oe;

import com.syncsort.db2z.impl.DB2ZDataMessage;
import com.syncsort.db2z.impl.DB2ZField;
import com.syncsort.db2z.impl.DB2ZInputChannel;
import com.syncsort.db2z.impl.DB2ZRecord;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.DataMessage;
import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.data.AS400RowInfo;
import norrabex.data.ShadowRow;
import norrabex.data.TransRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.DB2DatabaseTypes;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Reads change messages from a DB2 z/OS input channel one at a time and turns them into cached
 * DMXCDCMsgRow_db2 rows handed out by getNextRow. Each committed transaction's commit message is
 * kept until deleteTransFromCapture acknowledges it.
 */
public class DMXCDCMsgReader_db2 {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DMXCDCMsgReader_db2.class);
    private static final int MAX_RECORDS_TILL_END_OF_ROW = 5000;                                // records after which an EOF row is sent
    
    public final int DEFAULT_CAPACITY = 1024; // Set default size if invalid

    /////////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    /////////////////////////////////////////////////////////////////////////////////
    private final String m_sName;                               // name of this connection

    protected int m_nRequestId;                                 // id of current request
    protected Request m_Request;                                // current request associated with this connection
    protected String m_sFullyQualifiedMetabaseOwner = null;     // Metabase owner

    Transaction m_curTransaction = null;
    DB2ZInputChannel m_db2ZInputChannel =null;
    
    private int m_nRowCacheSize;                                // number of rows to cache at a time
    private boolean m_bInitialized = false;                     // true if the current connection has been initialized

    private int m_numberOfRecordsSinceEndOfRow = 0;             // records received since the last EOF row
    private int m_nNumRows = 0;                                 // number of rows cached
    private int m_nTranSq = 0;                                  // transaction sequence number
    private int m_nCurrentRow = 0;                              // current row number
    private boolean m_bTranContext = false;                     // true if current row and previous row are in the 
                                                                // same tran context
    
    private ArrayList<DMXCDCMsgRow_db2> m_arrlMsgRows;           // list of cached rows

    private OeComponentIF m_Retriever = null;                            // retriever component
    private OmniServer m_sourceServer = null;                   // requests' source server
    private OmniHost m_sourceHost = null;                       // server host
    private HashMap <String, TransRow> m_mapTransList;          // list of transactions
    private boolean m_bEofRowPending = false;
   
    private DMXCDCMsgRow_db2 m_prevSentLogRow = null;
    private HashMap<String, int[]> m_mapCaptureAllColsForTable;                 // Map containing table name and columns for always_capture list.

    /**
     * a map of table metadata objects (UserTable), keyed by the table name
     */
    private HashMap<String, UserTable> m_mapMetadata = null;
    /**
     * a map of Column[] sorted by sequence number
     * keyed by table name
     */
    private HashMap<String,Column[]> m_mapAllCaptureCols = null;
    
    /**
     * a map of Column[] 
     * keyed by table name
     */
    private HashMap<String,Column[]> m_mapAllCols = null;                       // all columns (captured and not) indexed by table name
    
    /**
     * a map of long column names
     * keyed by table name
     */
    private HashMap<String,Object> m_mapLongCols = null;

    /**
     * reference to the OmniMetadata
     */
    private OmniMetaData m_metadata = null;
    
    /**
     * reference to the gdbc database types object
     */
    private GdbcDatabaseTypes m_gdbcTypes = null;
    
    private InflightTransactionList m_inflightTrans;
    private long m_instanceTransacstionCount = 0;
        
    /////////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>DMXCDCMsgReader_db2</code> instance.
     *
     * @param sName a name for this connection, typically the request name that gets the data
     * @param nRowCacheSize number of rows in the row cache
     */
    public DMXCDCMsgReader_db2(String sName, int nRowCacheSize) {
        m_sName = sName;
        // Only -1 selects the default of 1024. Any other value is used as is, and a negative one
        // makes the ArrayList and HashMap constructors throw IllegalArgumentException.
        if (nRowCacheSize != -1)
            m_nRowCacheSize = nRowCacheSize;
        else
            m_nRowCacheSize = DEFAULT_CAPACITY;
        LOG.logInfo("Retriever cache size is set to " + m_nRowCacheSize);
        m_arrlMsgRows = new ArrayList<DMXCDCMsgRow_db2>(m_nRowCacheSize);
        m_mapTransList = new HashMap<String, TransRow> (m_nRowCacheSize);
        m_mapCaptureAllColsForTable = new HashMap<String, int[]> (m_nRowCacheSize);
        m_inflightTrans = new InflightTransactionList();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Instance Methods
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes this object so that it is ready to use.
     */
    public void init(OeComponentIF retriever, OmniHost host, OmniServer server, Request request, DB2ZInputChannel inputChannel,
                     List<String> fieldNames) { 
        
        // store the reader connection's retriever
        m_Retriever = retriever;

        // store the source server and host
        m_sourceServer = server;
        m_sourceHost = host;

        m_db2ZInputChannel = inputChannel;
        
        // store the metadata object instance
        m_metadata = OmniMetaData.getInstance();

        // get retriever's database owner
        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        if (metaInfo != null) {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }

        // get other request attributes
        m_nRequestId = request.getRequestNumber();
        m_Request = request;

        m_prevSentLogRow = null;

        // These caches are rebuilt on every call, so re-initializing drops cached table metadata
        // and columns. Every assignment here runs even when the reader is already initialized.
        m_mapMetadata = new HashMap<String, UserTable>(200);
        m_mapLongCols = new HashMap<String,Object>(200);
        m_mapAllCaptureCols = new HashMap<String, Column[]>(200);
        m_mapAllCols = new HashMap<String, Column[]>(200);
        
        m_gdbcTypes = new DB2DatabaseTypes(5); 
        
        // exit if already initialized
        if (m_bInitialized) {
            return;
        }
        m_bInitialized = true;
    }

    /**
     * Returns the next row received from the capture. This will read
     * messages from the input channel if necessary.
     *
     * @return DMXCDCMsgRow_db2 a row of captured data
     *
     * @exception GdbcSqlException database access error
     * @exception InvalidTableInQueueException invalid table found in queue
     * @exception LoggedParseException if this reader cannot continue because there is no
     *                replication update found for this request
     */
    public DMXCDCMsgRow_db2 getNextRow()
        throws GdbcSqlException, InvalidTableInQueueException, 
        LoggedParseException {
        DMXCDCMsgRow_db2 row = null;                 // log row to return
        
        if (!m_bInitialized) {
            String sError = omniMessages.retLogReaderNotInit();
            LOG.logError(sError);
            throw new IllegalStateException(sError);
        }
        // The held EOF row is returned before the record-count check and before any read, so it
        // always directly follows the type-2 row that set it.
        if(m_bEofRowPending)
        {
            m_bEofRowPending = false;
            return DMXCDCMsgRow_db2.createEofRow();
        }
        
        // The counter counts DB2 record messages taken from the channel, not rows returned, and it
        // is checked before the cache. Once 5000 record messages are read, the next call returns
        // an EOF row even if cached rows remain; those rows follow on later calls.
        if(m_numberOfRecordsSinceEndOfRow>=MAX_RECORDS_TILL_END_OF_ROW)      // If more than certain number of records are sent to DMX-h then send end of row.
        {
            m_numberOfRecordsSinceEndOfRow=0;
            LOG.info("Sending EOF row...");
            return  DMXCDCMsgRow_db2.createEofRow();
        }

        if (m_nCurrentRow >= m_nNumRows) {
            // get next block
            getNextBlock();
        }
        
        // get the appropriate row
        if (m_nCurrentRow < m_nNumRows) {
            row = m_arrlMsgRows.get(m_nCurrentRow);
            // set to next row
            m_nCurrentRow++;
        }
        
        if (row == null) {
            // When the cache runs dry right after a normal row (type 1), a type-2 row with no
            // transaction row and op -1 is returned now, and the EOF row is held for the next
            // call. Otherwise the EOF row goes out at once.
            if (m_prevSentLogRow != null && m_prevSentLogRow.getRowType() == QtblRow.DATA_ROW) {
                row = new DMXCDCMsgRow_db2(null, -1, null, null, QtblRow.COMMIT_ROW);   // if the last row sent was a normal row then send eof row
                m_bEofRowPending = true;
            }
            else
                row = DMXCDCMsgRow_db2.createEofRow();                
        }
        
        m_prevSentLogRow = row;
        return row;
    }
    
    public void cleanupInflightTransList(Transaction trans)
    {
        m_inflightTrans.removeInFlightTransactions(trans);
    }

    /**
     * Reset this reader object so that it can be reused. The same
     * parameters are re-used.
     */
    public void reset() {
        close();
        // reset also drops a held EOF row, which close alone keeps.
        m_bEofRowPending = false;
    }

    /**
     * Close the reader.
     */
    public void close() {
        // close the statement 
        closeResultSet();
        
        // reset the rest of the instance variables (except the ones used per init)
        m_nNumRows = m_nCurrentRow = m_nTranSq = 0;
        // Clearing the cache and its counters leaves the record counter for forced EOF rows, the
        // transaction context and the in-flight list unchanged.
        m_prevSentLogRow = null;
        if (m_arrlMsgRows != null)
            m_arrlMsgRows.clear();
    }
        
    /**
     * Readers compare equal by connection name alone, and hashCode uses the same name. A null name
     * throws NullPointerException in both.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DMXCDCMsgReader_db2)) {
            return false;
        } else {
            return m_sName.equals(((DMXCDCMsgReader_db2)obj).m_sName);
        }
    }

    public int hashCode() {
        return (m_sName.hashCode());
    }
    
    public boolean deleteTransFromCapture(Transaction hwmTran) {
        boolean bsuccess = false;
        
        int SUCCESS = 0;
        // Only a commit message that fetchMsgRows stored for this transaction can be acknowledged.
        // Without one, nothing is sent and false is returned.
        DB2ZDataMessage committMsg = (DB2ZDataMessage)m_inflightTrans.getCommitMessage(hwmTran);
        if(committMsg == null)
        {
            LOG.logError("We could not find the commit message for HWM with transaction id = "+hwmTran.getTranId());
        }
        else
        {
            List<ConnectorMessage> messages = new ArrayList<>();
            int status = m_db2ZInputChannel.acknowledgeMessage(committMsg, messages);
            DMXCDCCaptureHelper.alertMessageList(messages);
            
            // On success the result of removing the in-flight entries is returned. On any other
            // status the entries stay and false is returned.
            if(status == SUCCESS)
            {
                LOG.info(String.format("Successfully Commit DMX CDC DB2 Transaction ID: %s(0X%s), LSN: 0X%s, Trans Time: %s"
                    , hwmTran.getTranId(), committMsg.getCommitLogSequenceNumberInHex(), committMsg.getLogSequenceNumberInHex(),
                    committMsg.getTransactionDateTime()));
                return m_inflightTrans.removeInFlightTransactions(hwmTran);
            }
            else
            {
                LOG.logWarning(String.format("Failed to clear out transactions from DMX CDC DB2 capture using transaction id:%s (0X%s), LSN:0X%s "
                    , hwmTran.getTranId(), committMsg.getCommitLogSequenceNumberInHex(), committMsg.getLogSequenceNumberInHex()));
            }
        }
        return bsuccess;
    }
    /////////////////////////////////////////////////////////////////////////////////
    // Protected Methods
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new TransactionRow so it can be used in a log row.
     * 
     * @return TransactionRow a new instance of TransactionRow
     */
    protected TransactionRow createTransRow(Transaction tran, int nTranSq, ShadowRow shadow, 
                                             String rowTimeStamp, AS400RowInfo i5Info) {
        return new TransactionRow(tran, nTranSq, shadow, rowTimeStamp, null, i5Info);
    }
    
    /////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Gets the next block of rows from the input channel. 
     * @throws InvalidTableInQueueException 
     */
    private void getNextBlock() throws InvalidTableInQueueException {
        // reset variables
        m_nNumRows = m_nCurrentRow = 0;
        m_arrlMsgRows.clear();
                    
        // fetch the rows
        fetchMsgRows();
                
        if (m_nNumRows > 0) {            
            
           Object[] args = {m_nNumRows};

            LOG.logInfo(omniMessages.retRpLogReadCount(args));
        } else {    
            LOG.info("No data from source capture for request "+m_Request.getRequestID()+" In Distribution "+m_Request.getDistribution().getLabel());
            // With nothing read, a soft keep-alive is sent on the channel in place of data.
            if(m_db2ZInputChannel != null)
            {
                List<ConnectorMessage> messages = new ArrayList<>();
                int status = m_db2ZInputChannel.sendSoftKeepAliveCDCMessage(messages);
                DMXCDCCaptureHelper.logMessageList(messages);
                LOG.debug("soft keep alive CDC Message status: "+status+" Number of in-flight trans: "+m_inflightTrans.getInflightTransactionsCount());
            }
        }        
    }

    /**
     * Fetch the rows from the input channel.
     * @throws InvalidTableInQueueException 
     */
    private void fetchMsgRows() throws InvalidTableInQueueException {
        DMXCDCMsgRow_db2 curMsgRow = null;           // current log row
        
        List<ConnectorMessage> messages = new ArrayList<>();
        List<DataMessage> dataMessages = new ArrayList<>();
        // One message is read per call, so a block holds the rows of at most one record message or
        // one commit.
        int status = m_db2ZInputChannel.receiveMessages(dataMessages, 1, messages); ///Reading just one message at a time.
        DMXCDCCaptureHelper.logMessageList(messages);
        
        // On any other status nothing is cached and m_nNumRows stays 0, so getNextBlock sends a
        // keep-alive and the caller gets an EOF row.
        if(status == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()) ///Success
        {
            LOG.debug(String.format(" %d Data Messages successfully read ",dataMessages.size()));
            //get messages
            Iterator<DataMessage> iterator = dataMessages.iterator();
            while(iterator.hasNext())
            {
                DataMessage datamessage = iterator.next();
                DB2ZDataMessage db2ZDataMessage = (DB2ZDataMessage)datamessage;
                
                //filter records or commits
                boolean isRecord = db2ZDataMessage.isRecordMessage();
                boolean isCommit = db2ZDataMessage.isCommitMessage();
                
                // Messages that are neither record nor commit are dropped before any field is
                // read.
                if (!isRecord && !isCommit)
                    continue;
                
                String transactionDateTime = PrepareTimStamp(db2ZDataMessage.getTransactionDateTime());                    
                String curHexTransactionId = db2ZDataMessage.getCommitLogSequenceNumberInHex();
                // The commit log sequence number in hex becomes the decimal transaction id, e.g.
                // "1A" gives "26". A value that is not valid hex throws NumberFormatException out
                // of this method.
                String curTransactionId = new BigInteger(curHexTransactionId, 16).toString(10); //Converting HEX to Decimal
                String logSequenceNumberInHex = db2ZDataMessage.getLogSequenceNumberInHex();                            
                
                if(isRecord)
                {
                    boolean isDB2 = db2ZDataMessage.isDB2ZOSMessage();
                    if(!isDB2)
                    {
                        LOG.info("Non-DB2 DMXCDC records message is received");
                        continue;
                    }
                    
                    // This is counted before the empty-name and unknown-table checks, so skipped
                    // messages still bring the next forced EOF row closer.
                    m_numberOfRecordsSinceEndOfRow++;

                    String objectName = db2ZDataMessage.getObjectName();
                    // An empty name skips the message; a null one throws NullPointerException
                    // here.
                    if (objectName.isEmpty()) {
                        LOG.logError("Invalid Empty DMXCDC source name ");
                        continue;
                    }

                    try
                    {
                        // This is called only to reject unknown tables before any row is built.
                        // The result is cached for populateColumnList.
                        getTableMetadata(objectName);
                    }
                    catch (InvalidTableInQueueException e) {
                        LOG.logError("Invalid table name "+objectName);
                        continue;
                    }

                    if (LOG.isDebugEnabled()){
                        LOG.debug(String.format("The Record Transaction row for request %s is: Table name:%s trans time:%s Trans ID:%s(0X%s), LSN:0X%s"
                            , m_Request.getLabel(), objectName, transactionDateTime, curTransactionId, curHexTransactionId, logSequenceNumberInHex));
                    }                    
                    
                    // Transaction Management
                    if(!m_bTranContext)
                    {
                        m_curTransaction = new Transaction(curTransactionId, m_sourceServer.getServerId(), transactionDateTime, 
                                                          m_instanceTransacstionCount);
                        m_curTransaction.setHighWatermark();
                        m_curTransaction.setTransactionUserName(db2ZDataMessage.getAuthenticaionId());
                        m_bTranContext = true;
                        m_nTranSq = 0;
                        ++m_instanceTransacstionCount;
                    }

                    // The row count rises once per queued row. getNextRow reads the cache up to
                    // this count.

                    // Transformation and filteration of records and their fields
                    Iterator<Record> recordIterator = db2ZDataMessage.getRecords();
                    boolean isFirstRecord = true;
                    
                    while(recordIterator.hasNext())
                    {
                        boolean bnew = false;
                        int nOpType;
                        if(db2ZDataMessage.isInsertRecordMessage()==true)
                        {
                            nOpType = QtblRow.OP_INSERT; // insert
                            m_nTranSq++;
                            bnew = true;
                        }
                        else if(db2ZDataMessage.isDeleteRecordMessage()==true)
                        {
                            nOpType = QtblRow.OP_DELETE; // delete
                            m_nTranSq++;
                            bnew = false;
                        }
                        else
                        {
                            // Only the first record of an update message takes a new sequence
                            // number and fills the new-value list; every later record of the same
                            // message fills the old-value list of that same row.
                            if(isFirstRecord)
                            {
                                bnew = true;
                                m_nTranSq++;
                            }
                            nOpType = QtblRow.OP_UPDATE; // update
                        }

                        if(isFirstRecord) // create a new row for the first record of the message
                        {
                            TransactionRow tranRow = new TransactionRow(m_curTransaction, m_nTranSq, null, transactionDateTime, null);
                            curMsgRow = new DMXCDCMsgRow_db2(tranRow, nOpType, objectName, transactionDateTime, QtblRow.DATA_ROW);
                            setCaptureAllColumnsList(curMsgRow, objectName);
                        }
                        
                        String recordActionIndicator=db2ZDataMessage.getRecordActionIndicator(isFirstRecord);
                        if(LOG.isDebugEnabled()) {
                            String logText = String.format("Info about record: %s, table:%s, tran date:%s, tran id:%s (0X%s), LSN: 0X%s, record type %s"
                                    , m_nTranSq, objectName, transactionDateTime, curTransactionId, curHexTransactionId, logSequenceNumberInHex
                                    ,recordActionIndicator);
                            LOG.debug(logText);                    
                        }
                        
                        DB2ZRecord record = (DB2ZRecord)recordIterator.next(); //Read and filter every next record.
                        populateColumnList(curMsgRow, record, bnew);                 

                        // For an update the first record only fills the row and clears
                        // isFirstRecord; the row is queued when the next record arrives, so both
                        // value lists are attached before it can be read. Insert and delete
                        // records keep isFirstRecord true, so each of their records builds and
                        // queues a row of its own.
                        if(nOpType==QtblRow.OP_UPDATE && isFirstRecord) 
                            isFirstRecord = false;
                        else // dont add until the after images are also added
                        {
                            m_arrlMsgRows.add(curMsgRow);
                            m_nNumRows++;
                        }
                    }
                }
                else if(isCommit && m_curTransaction != null)
                {                    
                    m_curTransaction.setCommitTimestamp(transactionDateTime);
                    TransactionRow tranRow = new TransactionRow(m_curTransaction, ++m_nTranSq, null, transactionDateTime, (String) null);
                    curMsgRow = new DMXCDCMsgRow_db2(tranRow, 1, null, transactionDateTime, QtblRow.COMMIT_ROW);
                    m_nNumRows++;
                    m_arrlMsgRows.add(curMsgRow); 
                    // The commit message is kept with the transaction so deleteTransFromCapture
                    // can later acknowledge it on the channel.
                    m_inflightTrans.addInflightTransaction(m_curTransaction, db2ZDataMessage);
                    
                    // Size is m_nTranSq-1 because the commit row took a number of its own. For
                    // example, three inserts and then a commit leave m_nTranSq at 4, and 3 is
                    // logged.
                    LOG.info(String.format(" Request %s commit transaction ID: %s(0X%s), LSN: 0X%s, Time: %s, Size: %d, Count: %d"
                        ,m_Request.getLabel(), curTransactionId, curHexTransactionId, logSequenceNumberInHex, transactionDateTime, m_nTranSq-1, m_instanceTransacstionCount));
                    
                    m_bTranContext = false;
                }
                else
                {
                    LOG.info("DMXCDC SYNC MESSAGE");
                    
                    continue;
                }
            } 
        }
    }
    
    private void populateColumnList(DMXCDCMsgRow_db2 row, Record record, boolean bnew)
    {
        int nOpType = row.getOpType();
        int nFieldNo = 0;
        Field field = null;
        Column currCol = null;
        HashMap<String, String> mapNewColValues = new HashMap<String, String>();
        HashMap<String, String> mapOldColValues = new HashMap<String, String>();
        
        List<ConnectorMessage> messages =new ArrayList<>();
         
        String sTableName = row.getSourceTableName();
        Column[] allColumns;
        Column[] mappedColumns;
        try
        {
            allColumns = getAllColumns(sTableName);
            mappedColumns = getAllCaptureColumns(sTableName);
        }catch(InvalidTableInQueueException e)
        {
            // On failure no values are attached to the row, yet the caller still queues it.
            LOG.logError(" Could not find table in metadata "+e.getMessage());
            return; 
        }
        
        for (Iterator<Field> fieldIterator=record.getFields(messages);fieldIterator.hasNext();){
            // Fields are paired with table columns purely by position, so the record must carry
            // them in the order of getAllColumns. More fields than columns throws
            // ArrayIndexOutOfBoundsException. Uncaptured columns still use up a position.
            currCol = allColumns[nFieldNo];
            nFieldNo++;
            field = fieldIterator.next();
            DB2ZField db2ZField =(DB2ZField)field;  //All input fields have DB2Z as source, but not all of them are captured change columns.
            if(!currCol.isCapturedColumn()) //Dont save values of the columns which are not captured change columns.
                continue;
            
            String colName = currCol.getColumnName();
            try {
                // bnew picks the target map: true for inserts and the first record of an update,
                // false for deletes and later update records. A null field is stored as a null
                // value, not left out.
                if (bnew)
                {
                    if(db2ZField.isNull())
                        mapNewColValues.put(colName, null);
                    else
                        mapNewColValues.put(colName, db2ZField.getFieldAsText());
                }
                else{
                    if(db2ZField.isNull())
                        mapOldColValues.put(colName, null); 
                    else
                        mapOldColValues.put(colName, db2ZField.getFieldAsText());
                }
            } catch (UnsupportedEncodingException e) {
                // The column is left out of the map, so getColumnList later writes it as a null
                // value.
                LOG.logError("Error Getting data as text: "+e);
            }
        }
            
        // get the old column values if the operation type is DELETE or the before image of an UPDATE
        if ((nOpType == QtblRow.OP_UPDATE && !bnew) || nOpType == QtblRow.OP_DELETE) {
            row.addOldColumnList(getColumnList(false, mappedColumns, mapOldColValues, null));
        }
        // get the new column values if the operation type is INSERT or UPDATE
        if (nOpType == QtblRow.OP_INSERT || (nOpType == QtblRow.OP_UPDATE && bnew)) {
            ColumnList changedColList = getColumnList(true, mappedColumns, null, mapNewColValues);
            row.addNewColumnList(changedColList);
        }
    }
    
    /**
     * Closes the result set. Also resets the statement that is using
     * the result set.
     */
    private void closeResultSet() {
        if (m_Retriever != null) {
            m_Retriever.setComponentActiveStatement(null);
        }
    }
    
    /**
     * Sets the always capture columns for the table. The current UserTable is retrieved from
     * the metabase and is used to compare to columns in the current transaction to determine
     * if any columns are marked always capture.  The columns marked always capture are stored in the
     * DMXCDCMsgRow_db2 and can be obtained through its methods.
     * @param row The current DMXCDCMsgRow_db2
     * @param sCurrentTable The Table being processed
     * @throws InvalidTableInQueueException 
     */
    private void setCaptureAllColumnsList(DMXCDCMsgRow_db2 row, String sCurrentTable) throws InvalidTableInQueueException {
        //Check to see if we already have the Always Capture colum list for this table.
        int[] narrAlwaysCaptureColumns=m_mapCaptureAllColsForTable.get(sCurrentTable);
        // This cache is created in the constructor and init does not clear it, so an
        // always-capture list lasts for the reader's whole life. The table is looked up in
        // OmniMetaData directly, not through m_mapMetadata.
        if(narrAlwaysCaptureColumns == null) {
            OmniMetaData metadata = OmniMetaData.getInstance();
            UserTable curTable = metadata.getTable(m_sourceHost.getLabel(), m_sourceServer.getServerLabel(), sCurrentTable);
            if (curTable == null) {
                InvalidTableInQueueException e = new InvalidTableInQueueException(sCurrentTable, m_sourceServer.getLabel());
                LOG.logError(e.getMessage());
                throw e;
            }
            Column[] colList = curTable.getColumnsSortedBySeqNo();
            narrAlwaysCaptureColumns=metadata.getAlwaysCaptureColumns(m_Request, m_sourceServer, curTable, colList);
            m_mapCaptureAllColsForTable.put(sCurrentTable, narrAlwaysCaptureColumns);
        }
        row.setAlwaysCaptureList(narrAlwaysCaptureColumns);
    }

    /**
     * Prints the transactions whose row count does not match the
     * number of cached rows.
     */
    private void printTransList() {
        TransRow transRow;
        int i, nListSize, actualRows;
        Transaction transObj = null;
        Collection<TransRow> TransList;
       
        nListSize = m_mapTransList.size();
        TransList = m_mapTransList.values();
        Iterator<TransRow> itTransList = TransList.iterator();
        
        LOG.info("List of transactions for this request " + m_nRequestId + " where there is a count mismatch:");
        // Each transaction is counted by scanning the whole row cache. Mismatched transactions are
        // scanned a second time to print their rows.
        for (i = 1; ((i <= nListSize) && (itTransList.hasNext())); i++) {
            transRow = itTransList.next();
            transObj = transRow.getTransaction();
            actualRows = processLogList(transRow.getTranId(), false);
            // check for rows count being incorrect
            if (transRow.getNumRows() != actualRows) {
                LOG.info("Tranid= " + transRow.getTranId() + " start=" + transRow.getStartTimestamp() + " commit=" + 
                            transRow.getCommitTimestamp() + " ps=" + transObj.isPseudoTransaction() + " numrecs=" + 
                            transRow.getNumRows() +  " actual=" + actualRows);
                processLogList(transRow.getTranId(), true);
            }
        }  
    }
        
    /**
     * Gets a column list containing the columns and their values.
     * This method is used for UPDATE, INSERT, and DELETE log rows.
     *
     * @param bNew boolean value specifying the DB2Z change Column type which is either before image or after image
     * @param mappedColumns the table's columns
     * @param mapOldColValues map of column names to old values
     * @param mapNewColValues map of column names to new values
     *
     * @return ColumnList a column list representing the columns and their values
     */
    private ColumnList getColumnList(boolean bNew, Column[] mappedColumns, HashMap<String, String> mapOldColValues,
                                  HashMap<String, String> mapNewColValues) {
        int nColIndex = 1;
        LogRowColumnList colList = new LogRowColumnList();
        Column metaColumn = null;
        LogColumn logCol = null;
        short superType = 0;
        short jdbcType = 0;
        int j=0;
        while(j<mappedColumns.length){
            // nColIndex is always j+1, so this reads the same column as mappedColumns[j].
            // LogColumn indexes start at 1.
            metaColumn = mappedColumns[nColIndex-1];
            
            jdbcType = metaColumn.getJDBCType();
            try {
                if (jdbcType == Types.OTHER) {
                    String sDatabaseType = metaColumn.getDBDataType();
                    superType = m_gdbcTypes.getOtherSuperType(sDatabaseType);
                } else {
                    superType = m_gdbcTypes.getSuperType(jdbcType);
                }
            } catch (GdbcSqlException e) {
                LOG.logError("Caught an exception when determining super type for DB2/z " + e);
            }
            //SET VALUE AND ADJUST FOR TRAILING BLANKS
            String sColName=mappedColumns[j].getColumnName();
            String sColValue;
            if(bNew){
                sColValue=mapNewColValues.get(sColName);
            }else{
                sColValue=mapOldColValues.get(sColName);
            }
            logCol = new LogColumn(nColIndex, bNew);
            // A column missing from the map also reads as null, so uncaptured columns and failed
            // text conversions come out as null columns.
            if (sColValue == null) {
                logCol.setNull(true);
            }
            else {
                // Super types 8 and 9 are only flagged as long; their text value is never set on
                // the column.
                if ((superType == 8) 
                            || (superType == 9)) {
                    logCol.setLong(true);
                }
                else 
                {
                    // Only CHAR values lose trailing spaces; every other JDBC type keeps them.
                    if (jdbcType == Types.CHAR) {
                        logCol.setValue(StringUtil.trimTrailingSpaces(sColValue));
                    }
                    else {
                        logCol.setValue(sColValue);
                    }
                }
            }
            colList.addColumn(logCol);
            j++;
            nColIndex++;
        }
        return colList;
    }
    
    /**
     * Counts the cached rows of a transaction.
     * @param sTranId the transaction to process
     * @param bPrint print summary of the transaction
     * @return int number of cached rows for the transaction
     */
    private int processLogList(String sTranId, boolean bPrint) {
        int nTotal = 0;
        String i5Rcvr="N/A";
        String i5Seq="N/A";
        for (DMXCDCMsgRow_db2 rowOp:  m_arrlMsgRows) {
            if (rowOp.getTranId().equals(sTranId)) {
                nTotal++;
                
                if(bPrint){
                    // These are reset for each row so that a missing receiver name or sequence
                    // prints as N/A instead of the previous row's value.
                    i5Rcvr="N/A";
                    i5Seq="N/A";
                    if(rowOp.getTransactionRow().getRcvrName() != null)
                        i5Rcvr=rowOp.getTransactionRow().getRcvrName();
                    if(rowOp.getTransactionRow().getJrnlSeqno() != null)
                        i5Seq=rowOp.getTransactionRow().getJrnlSeqno();
                    LOG.info("logRow-> " + rowOp.getTranId() + " sq=" + rowOp.getTransactionRow().getSequence() + 
                             " op=" + rowOp.getOpType() + " ts=" + rowOp.getTransactionRow().getRowTimeStamp() +  
                             " tb=" + rowOp.m_sSourceTableFullName + 
                             " rcv=" + i5Rcvr + " seq=" + i5Seq);
                }
            }
        }
        return nTotal;
    }

    /**
     * Get metadata for a table from the metabase.
     *
     * @param sTableName the table to retrieve
     *
     * @return UserTable the table object
     * @throws InvalidTableInQueueException 
     */
    private UserTable getTableMetadata(String sTableName) throws InvalidTableInQueueException {
        // A null name is treated as an internal error, not as an unknown table.
        if (sTableName == null) {
            String sError = "Internal error: null table specified for getTableMetadata.";
            LOG.logError(sError);            
            throw new IllegalStateException(sError);
        }
        
        // A failed lookup stores null, which get cannot tell apart from an absent entry, so an
        // unknown table is looked up again on every call. Each fresh lookup also resets that
        // table's long-column entry to null.
        UserTable curTable = m_mapMetadata.get(sTableName);
        if (curTable == null) 
        {
            curTable = m_metadata.getTable(m_sourceHost.getLabel(), m_sourceServer.getServerLabel(), sTableName);
            m_mapMetadata.put(sTableName, curTable);
            m_mapLongCols.put(sTableName, null);
        }
        if (curTable == null) { 
            InvalidTableInQueueException e = new InvalidTableInQueueException(sTableName, m_sourceServer.getLabel());
            LOG.logError(e.getMessage());
            throw e;
        }
        return curTable;
    
    }

    /**
     * Get the columns of a table sorted by sequence number.
     *
     * @param sTableName specifying the name of table
     *
     * @return Column[] an array of the table's columns sorted by sequence number
     * @throws InvalidTableInQueueException 
     */
    private Column[] getAllCaptureColumns(String sTableName) throws InvalidTableInQueueException {
        
        Column[] arColumns = m_mapAllCaptureCols.get(sTableName);
        if (arColumns == null) {
            
            UserTable srcTable = getTableMetadata(sTableName);
            arColumns = srcTable.getColumnsSortedBySeqNo();
            
            ArrayList<Column> arrlCaptureColumns = new ArrayList<Column>(100);
            Column col;
            
            // Every column is copied, so the result holds all columns in sequence order, captured
            // or not. The cache makes the copy once per table.
            for (int i=0; i<arColumns.length; i++) {
                col = arColumns[i];
                    arrlCaptureColumns.add(col);
            }
            
            arColumns = arrlCaptureColumns.toArray(new Column[0]);
            m_mapAllCaptureCols.put(sTableName, arColumns);
        }
        return arColumns;
    }

    /**
     * Get all columns for a table.
     *
     * @param sTableName specifying the name of table
     *
     * @return Column[] an array of all the columns (captured or not) for the table
     * @throws InvalidTableInQueueException 
     */
    private Column[] getAllColumns(String sTableName) throws InvalidTableInQueueException {
        
        Column[] arColumns = m_mapAllCols.get(sTableName);
        if (arColumns == null) {
            UserTable srcTable = getTableMetadata(sTableName);
            arColumns = srcTable.getAllColumns();
            m_mapAllCols.put(sTableName, arColumns);
        }
        return arColumns;
    }

    /**
     * Convert the DB2 time stamp to a digits-only time stamp.
     *
     * @param sDb2TimeStamp the log row's time stamp in the original DB2 format
     *
     * @return the first 20 characters of the time stamp without separators
     */
    private String PrepareTimStamp(String sDb2TimeStamp) {
        if (LOG.isDebugEnabled()) {
            LOG.logDebug(" The original times stamp was: " + sDb2TimeStamp);
        }
        // Strip off colons, spaces, dashes and periods.
        String str = sDb2TimeStamp.replaceAll(":", "");
        str = str.replaceAll(" ", "");
        str = str.replaceAll("-", "");
        str = str.replaceAll("\\.", "");
        
        // Trim to 20 chars
        str = str.substring(0, 20);
        return str;
    }   

}
