package norrabex.oe;

import com.syncsort.db2z.impl.DB2ZConnector;
import com.syncsort.db2z.impl.DB2ZInputChannel;
import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.Connector;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.FieldProperties;
import com.syncsort.dmx.connector.InputChannel;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.DB2DatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DmxCdcDb2zDatabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterManager;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Turns DMX-CDC messages from a DB2 source into DataRows. connect() and init() set up the
 * connector, the input channel and the message reader. getNextRow() then yields a data row, a
 * commit row, or null; null at end of input also purges applied transactions from capture.
 */
public class DMXCDCMsgDataRowBuilder_db2 extends DataRowBuilder 
{
	/** Omni Messages */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    /*Omni Logger */
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(DMXCDCMsgDataRowBuilder_db2.class);
    
    /** Reader for DMX-CDC messages. */
    private DMXCDCMsgReader_db2 m_msgReader = null;
    
	/**
	 * Reader for detailed information on a logical log record, as handled by us.
	 * It deals with raw DB2 log records that were concatenated/spanned a
	 * logical log record, but still may contain other separate log records.
	 * It can extract the insert/update/delete information as well as the column
	 * information from these detailed logs.
	 */
	private LogDetailsReader m_DetailsReader = null;
    
    /** Most recent message row (from DB2 log manager) to get passed to merge logical op. */
    private DMXCDCMsgRow_db2 m_prevMsgRow = null;

    /** Current message row (from DB2 log manager) that getNextRow() is processing/returning. */
    private DMXCDCMsgRow_db2 m_currentMsgRow = null;
    
    private InputChannel m_inputChannel = null;
    private Connection m_connection = null;
    Connector m_connector = null;
    DB2ZInputChannel m_db2ZInputChannel = null;
    Properties m_ioProp = null; 
    
    private ProgressMeter m_pMeter;
    private String m_sSessionId;
    
	/**
	 * Construct a DMXCDCMsgDataRowBuilder_db2 object.
	 * @param retriever Reference to the Retriever object that instantiated us.
	 * @param sChannelID The channel label that slices us.
	 * @param request Reference to the database request object.
	 * @param srcHost Reference to the source host object.
	 * @param srcServer Reference to the source server object.
	 * @param nRowCacheSize Row cache size.
	 * @param sSessionId Session id the progress meter must match.
	 */
	public DMXCDCMsgDataRowBuilder_db2 (OeComponentIF retriever,
							 String sChannelID,
							 Request request,
						 	 OmniHost srcHost,
						 	 OmniServer srcServer,
						 	 int nRowCacheSize,
						 	 String sSessionId)
	{		
		super (retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);
        // This meter is the one reset() resets. Transaction cleanup looks up its own meter through
        // getValidProgressMeter() instead.
        m_progressMeter = RetrieveProgressMeter.createInstance(srcServer, request);
        m_sSessionId = sSessionId;
	}
	
	
    /**
     * Initialize access to the input sources/channels (including gdbc types and qualifier service).
     * @return Error indicator. False means no real error, and true means init
     *     failed and retriever/channel needs to fail.
     */
    @Override
    public boolean init ()
    {
        boolean bError = false; 

        // connect() fills m_inputChannel, m_connection and m_ioProp. Returning here leaves
        // m_msgReader null, so getNextRow() will throw IllegalStateException.
        boolean bConnected = connect(); 
        if (!bConnected) {
        	LOG.warn("Could not get connection to DB2 Capture Server");
        	bError = true; 
        	return bError; 
        }
        
        List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>(); 
		List<FieldProperties> fieldProperties = new ArrayList<FieldProperties>(); 
		LOG.info("Updating source columns");
		// The field names read here are passed to both initializeIO and the message reader, so
		// both see the same columns in the same order.
		int status = m_inputChannel.getFields(fieldProperties, messages);
		DMXCDCCaptureHelper.logMessageList(messages);
	    if(status == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()){
	    	//success
	    	List<String> fieldNames = new ArrayList<String>();
			for(FieldProperties field : fieldProperties) {
				fieldNames.add(field.getName());
				LOG.debug("DMXCDC source The column name : "+field.getName());
			}    	
	    	//initialize the i/o channel
	    	LOG.logInfo("Initializing the i/o channel");
	    	// The channel must be a DB2ZInputChannel; any other type throws ClassCastException
	    	// here.
	    	m_db2ZInputChannel = (DB2ZInputChannel) m_inputChannel;
	    	messages.clear();
	    	status = m_db2ZInputChannel.initializeIO(fieldNames, m_ioProp, messages);
	    	DMXCDCCaptureHelper.alertMessageList(messages);
	    	if(status == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()){  
	    		//success
	    		m_msgReader = new DMXCDCMsgReader_db2(m_Retriever.getComponentName(), m_nRowCacheSize);				
	    		m_msgReader.init(m_Retriever, m_sourceHost, m_sourceServer, m_Request, m_db2ZInputChannel, fieldNames);
	    		// The details reader builds the column lists of truncate rows.
	    		m_DetailsReader = new LogDetailsReader(m_Retriever.getComponentName(), m_sourceServer.getDbmsType().getDBMSType());
	    	}
	    	else {
	    		//failure
	    		bError = true;
	    	}
	    }
	    else{
	    	//failure
	    	bError = true;
	    }	
	    
		// Set GDBC types for DB2 (big or small endian, no need to differentiate
		// here, is handled when dealing with binary data).
	    m_gdbcTypes = new DB2DatabaseTypes(5);
		
		return bError;
    }
    
    
    /**
     * Shutdown the data row builder, closing the input channel and the
     * connection.
     */
   @Override
   public void	shutDown ()
   {
       // The base class shuts down first. Each close below is guarded and its field nulled, so a
       // repeated shutDown does not close twice.
       super.shutDown();
       
       List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
       if (m_db2ZInputChannel != null) {
    	// close the input channel
           m_db2ZInputChannel.close(messages);
           DMXCDCCaptureHelper.logMessageList(messages);
           m_db2ZInputChannel = null;
       }
       if (m_connection != null) {
    	// close the connection
           m_connection.closeConnection(messages);
           DMXCDCCaptureHelper.logMessageList(messages);
           m_connection = null;
       }
   }
   

    /**
     * Reset the data row builder (and underlying message reader and progress meter).
     */
    @Override
    public void	reset ()
    {
    	super.reset();
    	
    	if (m_msgReader != null) {
        	m_msgReader.reset();
    	}
        if (m_progressMeter != null) {
        	m_progressMeter.reset();
        }
    	// With the reader dropped, getNextRow() throws IllegalStateException until init() builds a
    	// new one.
    	m_msgReader = null;
    	m_prevMsgRow = null;
    	m_currentMsgRow = null; 
    }
    
    
    /**
     * Get the next logical row (DataRow type) to be sent, or null if have none ready.
     * @return Next DataRow implementation to be sent (or null if have none ready).
     * @throws OmniLoggedException  An error occurred that's logged but not fatal to the Retrieve service.
     * @throws RetrieverRuntimeException  An error occurred requiring service shutdown if terminal.
     * @throws InterruptedException  The thread was interrupted (such as during a message queue read).
     */
    @Override
    public DataRow getNextRow () throws OmniLoggedException, GdbcSqlException, RetrieverRuntimeException, InterruptedException
    {
		if (m_msgReader == null) {
			String sError = omniMessages.retInitFailNullReader();
			LOG.logError(sError);
			throw new IllegalStateException(sError);
		}
		
		DataRow nextRow = null;
		String sCurrentTable;
		TransactionRow transRowCurrent; 
		boolean bSkipped;
		do
		{
		bSkipped = false;
		// bError stays true unless the try block runs to its end. Any exception, including the
		// fatal one below, therefore closes the message reader in finally.
		boolean bError = true;
		try {
			// Row type 1 is a data row and 2 a transaction-done row. Anything else is end of
			// input, such as the type-3 row from createEofRow.
			m_currentMsgRow = m_msgReader.getNextRow();

			// Normal data row.
			if (m_currentMsgRow.getRowType() == QtblRow.DATA_ROW) {
				transRowCurrent = m_currentMsgRow.getTransactionRow();

				//continue to get the column list here
				sCurrentTable = m_currentMsgRow.getSourceTableName();
				m_currMetaTable = getTableDefinition(sCurrentTable);
				int nOpType = m_currentMsgRow.getOpType();
				ColumnList colList = null;
				// Kept before the op is examined, so a following transaction-done row can report
				// this row's transaction even when this row sends nothing.
				m_prevMsgRow = m_currentMsgRow;

				// Truncate operation.
				if(nOpType == QtblRow.OP_TRUNCATE){
					LOG.logDebug ("Processing truncate operation (" +
							transRowCurrent.getTranId() + ") for source table " + m_currMetaTable.getFullyQualifiedTablename() + " with " +
							m_currMetaTable.getColumnCount () + " columns.");

					m_DetailsReader.reset();
					colList = m_DetailsReader.getTruncateDetails (m_currMetaTable, transRowCurrent);

				}
				else{
					colList = m_currentMsgRow.getColumnList();
				}

				// A missing column list is a hard error. The message carries the table, the tran
				// id, the dbid (-1 when there is no transaction row) and a zero.
				if (colList == null) {
					String sTranId = null;
					int nDbid = -1;
					if (transRowCurrent != null) {
						sTranId = transRowCurrent.getTranId();
						nDbid = transRowCurrent.getDbid();
					}
					Object[] args =	{m_currentMsgRow.getSourceTableName(), sTranId, new Integer(nDbid), new Long(0L)};
					String sError = omniMessages.retInvalidLogRow(args);
					LOG.logError(sError);
					throw new IllegalStateException(sError);
				}

				// Fully calculated row contains data to be sent?
				bSkipped = !colList.hasSendableData (nOpType);
				if (!bSkipped) {
					sCurrentTable = m_currentMsgRow.getSourceTableName();

					// The cached long-column query statement belongs to the previous table, so it
					// is closed and dropped when the table changes.
					if (m_sPrevTable==null || !sCurrentTable.equals(m_sPrevTable)) {
						m_currMetaTable = getTableDefinition(sCurrentTable);
						if (m_gdbcLongsQueryStmt!=null) { 
							m_gdbcLongsQueryStmt.close();
							m_gdbcLongsQueryStmt = null;
						}
					}

					m_sPrevTable = sCurrentTable;

					int nNumTableCols = m_currMetaTable.getColumnCount();
					DataRow dataRow = new DataRow
							(sCurrentTable, 1, nOpType, nNumTableCols, m_sRequestId, m_nServerId);

					dataRow.setTransactionInfo (transRowCurrent);
					dataRow.assignChannel (m_sChannelID);

					if (m_currMetaTable.hasLongColumn()) {
						dataRow.setHasLongCol();
					}

					setSkipCols (m_currentMsgRow, colList);

					if (m_currentMsgRow.isSkipRow()) { 
						dataRow.setSkipRow();
					}
					
					populateRow (dataRow, colList);
					nextRow = dataRow;
				}
			}
			// Transaction done row.
			else if (m_currentMsgRow.getRowType() == QtblRow.COMMIT_ROW) {
				TransactionRow transRowCompleted = null; 
				// The commit row takes the transaction of the latest data row if there is one,
				// else that of the done row itself. Clearing m_prevMsgRow makes the next
				// transaction start fresh.
				if (m_prevMsgRow != null)
					transRowCompleted = m_prevMsgRow.getTransactionRow();
				else
					transRowCompleted = m_currentMsgRow.getTransactionRow(); 
				nextRow = getCommitRow (transRowCompleted);
				m_prevMsgRow = null;
			}
			else {
				// Terminal condition.
				nextRow = null;
				// Applied transactions are purged only when the reader reports end of input.
				cleanupAppliedTransactions ();
			}
			bError = false;
		}
		catch (InvalidTableInQueueException e) {
			// An invalid table in the queue is made fatal, so the service stops rather than
			// skipping the row.
			RetrieverRuntimeException rre = new RetrieverRuntimeException (e.getMessage());
			rre.setFatalError(); 
			throw rre;
		}
		finally
		{
			if (bError)
			{
				// If some other error and not null reader, shutdown it.
				if (m_msgReader != null)
				{
					m_msgReader.close ();
				}
				LOG.logSqlDebug(omniMessages.retChgRowFetchFail());
			}
		}
		} while (bSkipped);
		return nextRow;
    }
    
    
    /**
     * Get the specified time (timecol) value in the appropriate format.
     * @param colCurrent The time field column.
     * @return Time value formatted as hh:mm:ss.
     */
    @Override
	protected String getTimeValue (QtblColumn colCurrent) throws ParseException {
    	// Expects "hhmmss" with at least six characters: "123045" gives "12:30:45". Everything
    	// from index 4 on becomes seconds, so "1230451" gives "12:30:451". Shorter input throws
    	// StringIndexOutOfBoundsException.
    	String time = colCurrent.getTimeValue();
    	return String.format("%s:%s:%s", time.substring(0,2),time.substring(2,4), time.substring(4));
    }
   /**
     * Connect to DB2 Capture Server
     * @return True if the connection and input channel were created.
     */
    boolean connect (){
    	
    	boolean bconnected = false;
		//get connector	,message list will have the error information 	
		List<ConnectorMessage> connectorMessageList = new ArrayList<ConnectorMessage>();
		// Lookup errors arrive in the message list and are logged. A null connector makes
		// connect() return false.
		m_connector = DMXCDCCaptureHelper.getDMXCDCConnector(connectorMessageList);
		DMXCDCCaptureHelper.logMessageList(connectorMessageList);
		
		DmxCdcDb2zDatabaseInfo databaseInfo = null; 
		//set required connector properties here
		if(m_connector != null){
			if(m_connector instanceof DB2ZConnector){
				DB2ZConnector db2Connector = (DB2ZConnector) m_connector;
				// The source server's database info must be DmxCdcDb2zDatabaseInfo, or this cast
				// throws.
				databaseInfo = ((DmxCdcDb2zDatabaseInfo)m_sourceServer.getDatabaseInfo());
				Properties connectorProp = databaseInfo.getConnectorProperty();
				db2Connector.setProperties(connectorProp);
			}	
			//create connection to publisher
			Properties connectionProp = new Properties();
			
			String publisherUrl = null;
			
			if(m_Request == null || m_Request.getDistribution() == null){
				LOG.logError("Request or Distribution doesn't exist for DMXCDC connection");
				return false; 
			}
			
			// The distribution label names the publisher whose URL is looked up.
			String publisherName =  m_Request.getDistribution().getLabel(); 
			publisherUrl = databaseInfo.getPublisherUrl(publisherName); 
			connectionProp.setProperty("dmx.connector.dmxcdc.publisher.url", publisherUrl);
			
			
			// The key path property is set only when a key is configured.
			if (databaseInfo.getPrivateKey() != null) {
				connectionProp.setProperty("dmx.connector.dmxcdc.private.key.path", databaseInfo.getPrivateKey());
			}	
					
					
			LOG.info("Establishing DMXCDC connection for publisher: "+publisherUrl+
					" and private key: "+ databaseInfo.getPrivateKey());
			
			connectorMessageList.clear();
		    m_connection = m_connector.getConnection(connectionProp, connectorMessageList);
		    DMXCDCCaptureHelper.logMessageList(connectorMessageList);
		    
			connectorMessageList.clear();
			if(m_connection == null) {
				LOG.error(String.format("DMXCDC connection to publisher %s publisherUrl failed",publisherUrl));
				DMXCDCCaptureHelper.alertMessageList(connectorMessageList);
				return false; 
			}
			
			bconnected = true;
			LOG.debug("DMXCDC connection was successful");
		    //create inputchannel
		    m_inputChannel = m_connection.createInputChannel(Connection.ObjectIdentifierType.OBJECT_IDENTIFIER_TYPE_DEFAULT, "", connectorMessageList);
		    if(m_inputChannel == null) {
		    	LOG.error("Error creating inputchannel.");
		    	DMXCDCCaptureHelper.alertMessageList(connectorMessageList);
		    	return false; 
		    }
		    
		    //to capture all messages in a single iteration of DMXCDC pump call
		    m_ioProp = new Properties();
		    // by default, we are only sending 512 records per retriever pump call
		    int maxReceiveMessages = 512; 
		    // A cache size of zero or less keeps the default of 512. A cache size of 1000 allows
		    // 1000 messages per pump call.
		    if (m_nRowCacheSize > 0) {
		    	maxReceiveMessages = m_nRowCacheSize;
		    }
		    
		    LOG.info("Setting max number of received message from connector to: " + maxReceiveMessages);
		    m_ioProp.setProperty("dmx.connector.dmxcdc.maximum.number.of.receive.message", Integer.toString(maxReceiveMessages));
		    m_ioProp.setProperty("dmx.connector.dmxcdc.supress.metadata.messages", "true");
    	}
		return bconnected;
    }
    
    /**
     * Returns a meter only if it is valid and its session id matches ours, otherwise null. A null
     * result is looked up again on the next call, so a later valid session is picked up.
     */
    protected ProgressMeter getValidProgressMeter() {
        if (m_pMeter == null || !m_pMeter.isValid()) {
            m_pMeter = ProgressMeterManager.getInstance(m_sourceServer, m_Request);
            if (m_pMeter != null && !m_pMeter.isValid()) {
                m_pMeter = null;
            }
        }
        
        if (m_pMeter != null && !m_pMeter.isValidSessionID(m_sSessionId)){
        	LOG.logInfo("The session id does not match the progress meter session id, waiting for a valid session id ...");
        	m_pMeter = null;
        }
        
        return m_pMeter;
    }
    private void cleanupAppliedTransactions() {
        List<Transaction> listAppliedTrans = null;
        
        ProgressMeter pMeter = getValidProgressMeter();
        if (pMeter == null) {
        	LOG.logInfo("Skipping cleanup, progress meter is null!");
            return;
        }
        
        try {
            listAppliedTrans = pMeter.getAppliedTranList();
        } catch (ProgressMeterRuntimeException e) {
            // A failure to read the list is treated like an empty list, so nothing is purged.
            LOG.logInfo(" Hit an exception while getting applied transaction list - will treat as if list is empty");
            return;
        }
        
        if (listAppliedTrans.isEmpty()) {
            return;
        }
        
        /* Generate a Max Tran and purge all tranids less than equal to hwmTran from the capture */
        Transaction hwmTran = getHwmTransaction(listAppliedTrans);
        // Capture is purged up to the high-water transaction. The meter's applied list is cleaned
        // only after that delete succeeds, so a failed delete leaves the list in place.
        boolean success = m_msgReader.deleteTransFromCapture(hwmTran);
        if (success == false) {
            LOG.logError("Transactions could not be deleted from capture ");
        } else {
            pMeter.cleanupAppliedTransactions(listAppliedTrans);         
        }
    }

    /**
     * A transaction replaces the current pick unless the pick has both a tran id and a commit
     * timestamp at least as high. For [(5,T1),(9,T3),(7,T2)] the result is (9,T3). Null or empty
     * input gives null, and commit timestamps must be non-null.
     */
    private Transaction getHwmTransaction(List<Transaction> listAppliedTrans) {
        Transaction lastTransaction = null;
        if (listAppliedTrans != null) {
            for (Transaction transaction : listAppliedTrans) {
                if (lastTransaction == null) {
                    lastTransaction = transaction; 
                }
                
                if (lastTransaction.getNumTranId() >= transaction.getNumTranId()&& lastTransaction.getCommitTimestamp().compareTo(transaction.getCommitTimestamp()) >= 0) {
                    continue;
                } else {
                    lastTransaction = transaction; 
                }
            }
        } 
        return lastTransaction;
    }
}
