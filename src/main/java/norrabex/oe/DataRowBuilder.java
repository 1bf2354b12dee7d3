package norrabex.oe;

import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.OmniLoggedException;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcReader;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.ValueTooLongException;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * This is the super-class for all data row builders. It handles interfacing with
 * the base componentData reader/retriever. It also provides common code between
 * capture method types that can be leveraged when running in different capture
 * modes.
 */
public abstract class DataRowBuilder
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  public static final OmniLogger LOG = OmniLogger.getOmniLogger(DataRowBuilder.class);
  // Statement to change LOCK mode to wait 5 minutes. 
  private final static String RET_LOCK_MODE = "SET LOCK MODE TO WAIT 300";
  
  // Base class component that implements both Capture and Reader interface
  protected OeComponentIF m_Retriever;
  // Channel (connector) ID associated with this components work
  protected String m_sChannelID;
  // Request Identification (string and numeric)
  protected String m_sRequestId;
  protected int    m_nRequestId;
  // The request currently being processed 
  protected Request m_Request;
  // For handling large columns that are written via files instead of to memory
  protected LargeColumnRetriever m_LargeColRetriever;
  // Helper class used to track and save/load transient progress meter for this channel
  protected RetrieveProgressMeter m_progressMeter = null;
  // Status of the transaction reader
  protected TransReaderStatus m_rowStatus = null;

  // Conection used for executing DBMS SQL
  protected OmniDBMSConnection m_dbmsConn;
  // GDBC connection to the source database from the above
  protected GdbcConnection  m_gdbcConn = null;
  // Source host and server being read
  protected OmniHost m_sourceHost;
  protected OmniServer m_sourceServer;
  protected int m_nServerId;
  // Metadata for some of the server database types
  protected GdbcDatabaseTypes m_gdbcTypes = null;
  // Object for tracking the current tranlog record
  protected ColumnList m_currColList = null;
  // Previous table processed
  protected String m_sPrevTable = null;
  // Table metadata from OmniMetaData
  protected UserTable m_currMetaTable = null;
  /**
   * Set by populateRow for the row being built and read by the LONG query code and getQtblColumn,
   * indexed by column number minus 1.
   */
  protected Column[] m_metaColumns = null;
  // Statement to fetch all longs data for the given row
  GdbcPreparedStatement m_gdbcLongsQueryStmt = null;
  GdbcResultSet m_gdbcLongsQueryResultSet = null;
  // Column information for the current table for use getting LONG values
  StringBuffer m_sLongsQuerySql = new StringBuffer();
  /**
   * Built together with the cached longs statement; buildLongsQueryStatement describes the layout.
   */
  int[] m_nLongsQueryLongColumns = null;
  int m_nNumLongColumnsInTable = 0;
  // Table and connection the cached longs statement was built for
  private UserTable m_longsQueryTable = null;
  private GdbcConnection m_longsQueryConn = null;
  // Work buffer for building new strings
  StringBuffer m_sbWorkBuffer = new StringBuffer();
  // For handling locale specific currency symbols
  DecimalFormatSymbols m_formatSymbols;
  String m_sCurrencySymbol;
  // Cache of table metadata by table name
  private HashMap<String, UserTable> m_mapMetadata;
  // Default CCSID encoding to translate a CHAR FOR BIT datatype
  private String m_sAs400ForBitEncoding = null;
  
  // flag indicating if LINESTRING is converted to MULTIPOINT
  private boolean m_bConvertLineToMultiPt;
  
  // structure to handle schema-changed DBMS names
  protected final DbmsEntityName m_dbmsEntityName;
  
  /**
   * Input pipe for inter-thread communication.
   */
  protected RpLogRowPipe m_csInputPipe = null;
  
  // Row cache size to use for any resultset
  protected int m_nRowCacheSize = -1;
  
 /**
  * Constructor that gets the channel identifier, server/host we are reading
  * from and the owning reader/capture interface. Create the base class for
  * controlling all the info we need 
  * 
  * @param retriever Base class peer to this object in this framework
  * @param sChannelID Channel (connector) we represent
  * @param request Request being processed
  * @param srcHost Host we are reading from
  * @param srcServer Server we are reading from
  * @param nRowCacheSize Row cache size for any resultset processed
  */
  public DataRowBuilder(OeComponentIF retriever,
                        String        sChannelID,
                        Request       request,
                        OmniHost      srcHost,
                        OmniServer    srcServer,
                        int           nRowCacheSize)
  {
    // Save the arguments for future use
    m_Retriever = retriever;
    m_sChannelID = sChannelID;
    m_Request = request;
    m_sRequestId = request.getRequestID();
    m_nRequestId = request.getRequestNumber();
    m_sourceHost = srcHost;
    m_sourceServer = srcServer;
    m_nServerId = srcServer.getServerId();
    m_nRowCacheSize = nRowCacheSize;
    
    /* Every DataRowBuilder uses DBMS. So get the singleton instance of
     * OmniDBMSConnection (DBMS connection handler class). */
    m_dbmsConn = OmniDBMSConnection.getInstance(m_Retriever.getComponentName());
    
    /* Some stuff for handling localized currency symbols (after digit groups) */
    m_formatSymbols = new DecimalFormatSymbols();
    // Read once from the default locale; populateRow strips this symbol from numeric values.
    m_sCurrencySymbol = m_formatSymbols.getCurrencySymbol();

    // Helper class to retrieve LONG column values
    m_LargeColRetriever = new LargeColumnRetriever();

    // Cache of metadata we have currently retrieved
    m_mapMetadata = new HashMap<String, UserTable>(200);
    
    // in case of AS400 we should know encoding for "CHAR FOR BIT" fields
    // (in order to avoid "wrong" automatic conversion to UTF-16) 
    if (m_sourceServer.isAS400() || m_sourceServer.isDMXCDCDB2Z())
    {
      // Only AS400 and DB2 z servers read the CHAR FOR BIT encoding; populateRow decodes such
      // columns with it.
      ComponentProperties componentProperties = ComponentProperties.getInstance();
      m_sAs400ForBitEncoding = componentProperties.getAs400ForBitEncoding();
      
      if (m_sAs400ForBitEncoding == null)
      {
        // use EBCDIC (IBM-037) as default encoding for "CHAR FOR BIT" 
        m_sAs400ForBitEncoding = "IBM-037";
        LOG.logInfo("The CHAR FOR BIT CCSID encoding is defaulting to " + m_sAs400ForBitEncoding);
      }
      else
      {
        LOG.logInfo("The CHAR FOR BIT CCSID encoding has been set to " + m_sAs400ForBitEncoding);
      }
    }
    else if (m_sourceServer.isOracle())
    {
      ComponentProperties serverProps = ComponentProperties.getInstance();
      // The LINESTRING conversion flag is read only for Oracle servers and stays false for every
      // other type.
      m_bConvertLineToMultiPt = serverProps.getConvertLineToMultiPoint(m_nServerId);
      
      if (m_bConvertLineToMultiPt)
      {
        // all LINESTRINGs will be converted to MultiPoint's
        LOG.logInfo("ConvertLineStringToMultiPoint=Y, all LINESTRINGs will be " +
                           "converted to MultiPoint for server " + m_sourceServer.getLabel());
      }
    }
    
    MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
    
    // Without metabase info m_dbmsEntityName stays null. buildLongsQueryStatement quotes every
    // name through it.
    if (metaInfo == null)
      m_dbmsEntityName = null;
    else
      m_dbmsEntityName = metaInfo.getDbmsEntityName("irrelevant");
  }
  
  /**
   * First initialization of any fields, also connects to the server database and
   * for some servers sets the GDBC type handling
   * 
   * @return Boolean indicating if an error occurred (true) or success (false)
   */
  public boolean init()
  {
    String sErr = null;
    
    // The result is inverted: true means initialization failed, and it stays true unless every
    // step below completes.
    boolean bError = true;
    boolean bConnected = false;
    
    // Initialize the client connection we use to execute DBMS SQL
    try
    {
      // Clear the meta data HashMap and disconnect any previously open connection
      if (m_mapMetadata != null)
        m_mapMetadata.clear();
      // Any connection left from an earlier init is dropped first, and the metadata cache was
      // emptied above, so a re-init starts fresh.
      m_dbmsConn.disconnect();
      
      GdbcConnection gdbcConn;
      
      // Setup the driver specific connection with any driver specific properties
      if (m_sourceServer.isJdbcEncryption())
      {
        // Encryption properties take precedence, so an MSSQL server with encryption enabled does
        // not get the selectMethod setting.
        Properties props = m_sourceServer.getEncryptionProperties();
        gdbcConn = GdbcConnectionFactory.getNewConnection(
            m_sourceServer.getServerURL(),
            props);
      }
      else if (m_sourceServer.isMSSQL())
      {
        Properties props = new Properties();
        // Set selectMethod to "cursor" for MSSQL
        props.setProperty("selectMethod", "cursor");
        gdbcConn = GdbcConnectionFactory.getNewConnection(
            m_sourceServer.getServerURL(),
            props);
      }
      else
      {
        gdbcConn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL());
      }
      
      // Connect with the replication login on the source server
      DBMSUser user = m_sourceServer.getReplicationUser();
      Object[] args = {m_sourceServer.getServerLabel(), user.getUserId()};
      LOG.logInfo(omniMessages.retConnectingToDbms(args));
      gdbcConn.connect(user.getUserId(), user.getPassword());
      
      m_dbmsConn.setConnection(gdbcConn);
      // From here on a failure disconnects in finally and reports the raw GDBC message. Before
      // this point the message names the server as a connection failure.
      bConnected = true;

      m_gdbcConn = m_dbmsConn.getConnection();
  
      LOG.logInfo(omniMessages.retConnectedToDbms(args));
      Object[] args2 = {gdbcConn.getDatabaseMetadata().getDriverVersion()};
      LOG.logInfo(omniMessages.retConnectedSuccess(args2));

      // For Informix change the LOCK MODE to WAIT to prevent timeouts.
      if(m_sourceServer.isInformix())
      {
        // Informix lock waits are set to 300 seconds. A failure here fails the whole
        // initialization.
        executeSQLcommand(RET_LOCK_MODE, gdbcConn);
      }
      
      // Get the GDBC datatype handling of this connection
      m_gdbcTypes = gdbcConn.getDatabaseTypes();
      
      // Initialize the progress meter for recording progress at commit time
      m_progressMeter.init(gdbcConn, m_Retriever);
      bError = false;
    }
    // Just set the error and handle it later (to ensure proper logging)
    catch (GdbcSqlException e)
    {
      if (bConnected)
        sErr = e.getMessage();
      else
      {
        Object[] args = {m_sourceServer.getServerLabel(), e.getMessage()};
        sErr = omniMessages.retDbmsConnectionFailed(args);
      }
    }
    catch (RetrieverInterruptionException rie)
    {
      sErr = rie.getMessage();
    }
    finally
    {
        // Only errors of the two caught types reach the log here. The connection is dropped
        // whenever setup stopped after connecting, whatever the cause.
        if ((bError) && (sErr != null))
        {
          Object[] argsError = {sErr};
          LOG.logError(omniMessages.retChangeInitFailure(argsError));
        }
        
        // Disconnect the client connection to the DBMS server
        if ((bError) && (bConnected))
          m_dbmsConn.disconnect();
    }
    
    return (bError);
  }

  /**
   * Boolean indicating if we are connected to the server database or not
   * 
   * @return Boolean indicating if we are connected or not
   */
  public boolean isConnected()
  {
    return ((m_dbmsConn != null) && (m_dbmsConn.getConnection() != null));
  }
 
  /**
   * Called during a shut down or restart to free any open server database
   * connection.
   */
   public void shutDown()
   {
    // Disconnect the connection we had for reading metadata
    m_dbmsConn.disconnect();
  }

  /**
   * Reset to the initial state, does not clear OmniDBMSConnection
   * as it is a shared object.
   */
  public void reset()
  {
    // Only per-table tracking is cleared here; the metadata cache is emptied by init().
    m_currColList = null;
    m_sPrevTable = null;
    m_currMetaTable = null;
  }

  /**
   * Set the input pipe after being created.
   * 
   * @param   csInputPipe Input pipe to use for communication
   */
  public void setInputPipe(RpLogRowPipe csInputPipe)
  {
    m_csInputPipe = csInputPipe;
  }
  
  /**
   * Hook for builders that need to handle the closing of a full pipe.
   */
  public void closePipeFull()
  {
    // Default it does nothing
    return;
  }
  
  /**
   * Hook for builders that need to update the partial transaction info of a
   * transaction read in segments.
   */
  public void updatePartialTran(TransactionRow tranRow)
  {
    // Default to doing nothing
    return;
  }
  
  /**
   * Hook that gets called when a transaction has been successfully committed
   * by the target loader. The transaction is added to the progress meter.
   */
  public void saveProcessedTran(TransactionRow tranRow)
  {
    m_progressMeter.addTran(tranRow.getTransaction());
  }
  
  /**
   * Hook that gets called when transactions have been processed; removes the
   * processed transactions from the progress meter.
   */
  public void removeProcessedTransactions()
  {
    m_progressMeter.removeProcessedTransactions();
  }

  /**
   * Hook to record the time the last find of row changes was completed.
   */
  public void setQueryDateTime()
  {
    // The default implementation does nothing
    return;
  }

  /**
   * Get the next data row possible to return.
   * 
   * @return Data row read that is the current next row, handles txn info
   * 
   * @throws OmniLoggedException If this components received an invalid row
   * @throws GdbcSqlException If a GDBC error occurs
   * @throws InterruptedException If the processing is interrupted
   * @throws RetrieverRuntimeException Thrown from base class for internal errors
   */
  abstract DataRow getNextRow() throws OmniLoggedException, GdbcSqlException,
                                       InterruptedException, RetrieverRuntimeException;

  /**
   * Create and populate a row that is used to denote a commit operation 
   * @param cur_tran Current tran info for the commit
   * @return Data row to represent the commit of this transaction
   */
  protected DataRow getCommitRow(TransactionRow cur_tran)
  {
    // A commit row carries no column values, only the transaction info and channel. getRollbackRow
    // differs only in the third constructor argument.
    DataRow commitRow = new DataRow(null, 1, 4, 0, m_sRequestId, m_nServerId);
    commitRow.setTransactionInfo(cur_tran);
    commitRow.assignChannel(m_sChannelID);
    
    return (commitRow);
  }

  /**
   * To be overriden by other builders that detect a "large pending transaction".
   * @return true If one of the builders has detected there is "large pending transaction" 
   */
  public boolean isLargeTranPending()
  {
    return false;
  }

  /**
   * Create and populate a row that is used to denote a rollback operation 
   * @param cur_tran Current tran info for the rollback
   * @return Data row to represent the rollback of this transaction
   */
  protected DataRow getRollbackRow(TransactionRow cur_tran)
  {
    DataRow rollbackRow = new DataRow(null, 1,
                                      5, 0, m_sRequestId, m_nServerId);
    rollbackRow.setTransactionInfo(cur_tran);
    rollbackRow.assignChannel(m_sChannelID);
    
    return (rollbackRow);
  }

  /**
   * Considers the current row and the qtblRow that should reflect the values
   * of the same columns.  Calculates which of the columns should be applied
   * and which should not. Compares the before value of each column with
   * its after value.
   * 
   * @param qtblRow Current transaction log record
   * @param colList Columns calculated so far from metadata while processing
   */
  protected void setSkipCols(QtblRow qtblRow, ColumnList colList)
  {
    // Skip INSERT and TRUNCATE, nothing to compare to (over write version)
    if ((qtblRow == null) ||
        (qtblRow.getOpType() == QtblRow.OP_INSERT) ||
        (qtblRow.getOpType() == QtblRow.OP_TRUNCATE))
     { return; }

    // The list holds the before image at positions 1 to N and the after image at N+1 to 2N, so old
    // column i pairs with new column N+i. With N = 3, old column 2 is compared with column 5. When
    // N is 0 the counts stay 0 and the whole row is marked skipped.
    int nNumCols = colList.getOldColCount();
    
    int nNewColStartIdx = nNumCols;
    int nNumSkipped = 0;
    int nNumLobNoChanged = 0;
    // Compare each pair of before/after columns from the DBMS
    int [] nAlwaysCaptureColumns = qtblRow.getAlwaysCaptureList();
    // The always-capture flags are indexed from 0 while columns are numbered from 1, hence nIdx-1.
    // A flag of 0 drops the before value whatever the after value turns out to be.
    for (int nIdx = 1; nIdx <= nNumCols; nIdx++)
    {
      QtblColumn oldCol = colList.getColumn(nIdx);
      if (nAlwaysCaptureColumns[nIdx-1] == 0)
        oldCol.setSkip();
      
      // Operation type 3 has no after image, only check the before capture flag
      if (qtblRow.getOpType() == QtblRow.OP_DELETE)
      {
        // For this operation only flag values that include bit 2 keep the before value. No column
        // is ever counted as unchanged here, so such a row is marked skipped only when it has no
        // columns at all.
        if ((nAlwaysCaptureColumns[nIdx-1] & 2) != 2)
         { oldCol.setSkip(); }
        
        continue;
      }
      
      // Otherwise compare the column before and after values
      QtblColumn newCol = colList.getColumn(nNewColStartIdx + nIdx);
      // A LONG before value marked <NO_CHANGE> counts toward an unchanged row, and the pair still
      // goes through the checks below.
      if (oldCol.isLong())
      {
        // A LOB column that has not changed values
        if ("<NO_CHANGE>".equals(oldCol.getValue()))
          nNumLobNoChanged++;
      }
      else if (newCol.isLong())
      {
        // When only the after value is LONG it is never compared. A null after value is skipped
        // and counted as unchanged; a non-null one is always kept.
        if (newCol.isNull())
        {
          nNumSkipped++;
          newCol.setSkip();
        }
        else if (nAlwaysCaptureColumns[nIdx-1] == 0)
          oldCol.setSkip();
        
        continue;
      }
      
      // An after value already marked skip counts as unchanged without comparing values.
      if (newCol.isSkip())
      {
        nNumSkipped++;
        continue;
      }

      // Both columns must be null or both must be non-null
      // to be considered to be skipped
      if (oldCol.isNull() != newCol.isNull()) { continue; }

      // Both images have the column set to NULL
      if (oldCol.isNull())
      {
        nNumSkipped++;
        newCol.setSkip();
        continue;
      }

      // Get the column data (and don't consider padding here)
      String sOldVal = oldCol.getValue();
      String sNewVal = newCol.getValue();

      // Binary columns need to be handled with a byte compare
      if (oldCol.isBinary())
      {
        byte[] baOldValue = oldCol.getByteValue();
        byte[] baNewValue = newCol.getByteValue();
      
        // A null old value is never considered unchanged
        if (baOldValue != null)
        {
          if (Arrays.equals(baOldValue, baNewValue))
          {
            nNumSkipped++;
            newCol.setSkip();
          }
        } 
      }
      // This handles character and temporal column comparisons 
      else
      {
        // A null old value is never considered unchanged
        if (sOldVal != null)
        {
          if (sOldVal.equals(sNewVal))
          {
            nNumSkipped++;
            newCol.setSkip();
          }
        }
      }
    }
    
    // Skip the whole row when no column has changed
    if ((nNumSkipped+nNumLobNoChanged) == nNumCols)
       { qtblRow.setSkipRow(); }
  }

  /** 
   * This method populates a row for UPDATE, INSERT, and DELETE operations from
   * the from the values contained in the ColumnList passed in. Note that for FPO
   * we need to have this approach of using a ColumnList since DataRow does not
   * understand "skip" from the old value and new value.  Only this class does that
   * so it can only be handled by this approach!
   *  
   * @param row The row object to populate with the database values
   * @param colList Columns of the row data from the tranlog
   * 
   * @throw OmniLoggedException If there is a mapped error metadata error
   * @throw GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  protected void populateRow(DataRow row,
                             ColumnList colList) throws OmniLoggedException, GdbcSqlException
  {
    Object[] args;

    boolean bExceptionOccurred = false;
    String sTableBeingProcessed = "unknown";
    String sColumnBeingProcessed  = "unknown";
    String sOperBeingProcessed = "unknown";
    int nOpType = row.getRowOperation();
    
    int nColLoop = 0;
    boolean bNewCol = false;
    boolean bDumpThisRow = false;
    boolean bDumpTheKeys = false;
    // Number of loops is reflected by update and delete OLD and NEW images
    // regardless of if they are actually populated or not, the before image
    // for a delete will be just populated
    int nNumColLoops = 1;
    int nNumDetailCols = colList.getColumnCount();
    // nIdx lives outside both loops so the second pass of an UPDATE resumes where the first
    // stopped instead of restarting at column 1. Example: with 3 before and 3 after columns, pass
    // 1 handles columns 1 to 3, breaks on column 4, and pass 2 starts again at column 4.
    int nIdx = 1;
    int nColOrdinalIdx = 1;
    int nSrcSeqIdx = 0;
    // 1 = OLD value, 2 = NEW value
    int nValueType = DataRow.COL_VALUE_OLD;
    QtblColumn colCurrent = null;
    byte javaType = 0;
    short jdbcType = 0;
    short superType = 0;
    String sDatabaseType = null;
    String sValue = null;
    StringColumnValue  strColValue = null;
    ByteArrayColumnValue  byarColValue = null;
    // LONG columns of the NEW image, fetched together after the column loop
    List<QtblColumn> listLongs = null;
    
    // m_currMetaTable must already describe this row's table. m_metaColumns is refreshed here and
    // later read by the LONG query code and getQtblColumn, so those work only for the row last
    // populated.
    m_metaColumns = m_currMetaTable.getColumnsSortedBySeqNo();
    sTableBeingProcessed = m_currMetaTable.getFullyQualifiedTablename();
    
    sOperBeingProcessed = "DELETE";
    // Number of loops is reflected by update and delete OLD and NEW images
    // regardless of if they are actually populated or not, the before image
    // for a delete will be just populated
    if (nOpType == DataRow.ROWOP_UPDATE)
    {
      nNumColLoops = 2;
      sOperBeingProcessed = "UPDATE";
    }
    if (nOpType == DataRow.ROWOP_INSERT)
    {
      bNewCol = true;
      nValueType = DataRow.COL_VALUE_NEW;
      sOperBeingProcessed = "INSERT";
    }
    if (nOpType == DataRow.ROWOP_TRUNCATE)
    {
      sOperBeingProcessed = "TRUNCATE";
    }
      
    // The following catches conversion/truncation errors and tries to 
    // handle it gracefully. It still throws exceptions for hard issues.
    try
    {
      for (nColLoop = 1; nColLoop <= nNumColLoops; nColLoop++)
      {
        // Loop through the columns received from the DBMS that are included
        for ( ; nIdx <= nNumDetailCols; nIdx++)
        {
          colCurrent = colList.getColumn(nIdx);

          // We may have just processed the loop for DELETE BEFORE values
          // and be here for the INSERT INTO AFTER values. Reset if needed
          if (bNewCol != colCurrent.isNew())
          {
            // The first column whose image differs from the one being filled ends the pass without
            // advancing nIdx, so that column is processed again by the next pass under the flipped
            // flag. A DELETE has only one pass, so any after-image columns in its list are never
            // read.
            bNewCol = colCurrent.isNew();
            break;
          }

          // To save reduncant logging, use this to track the column we are
          // going to process in case an error occurs
          nSrcSeqIdx = colCurrent.getColumnNumber() - 1;
          // getColumnNumber() is the 1-based position in table sequence order and indexes
          // m_metaColumns from 0. The ordinal it maps to is the position used in the DataRow,
          // which need not be the same.
          nColOrdinalIdx = m_metaColumns[nSrcSeqIdx].getColumnOrdinal();
          sColumnBeingProcessed = m_metaColumns[nSrcSeqIdx].getColumnName();
          
          // In the case where there is no data in the TBL just set the column
          // to the null value in the row to be returned. This will cause just
          // the default (null) value to be written out by the loader
          if (colCurrent.isSkip())
          {
            // A skipped column gets no ColumnValue at all. This differs from a column whose logged
            // value is null, which gets a ColumnValue flagged null.
            row.setColumnValue(nColOrdinalIdx, nValueType, null);
            continue;
          }
          
          jdbcType = m_metaColumns[nSrcSeqIdx].getJDBCType();
          sDatabaseType = m_metaColumns[nSrcSeqIdx].getDBDataType();
          // Derive the JAVA type to act upon
          javaType = getJavaType(colCurrent, m_metaColumns[nSrcSeqIdx]);
          
          // Long columns are handled separately
          if (colCurrent.isLong())
          {
            // With a new image LONGs are done in a batch for the row done later
            if (bNewCol)
            {
              // After-image LONG values are collected here and read from the source table by key
              // once all other columns are set. The key values bound to that query come from this
              // row, so they must already be in it.
              if (listLongs == null)
                listLongs = new ArrayList<>();
              listLongs.add(colCurrent);
            }
            // Save LOBs for BEFORE image column-by-column as fetched
            else
            {
              // A before-image LONG keeps the logged string, which may be the <NO_CHANGE> marker
              // tested in setSkipCols.
              strColValue = new StringColumnValue();
              strColValue.setColumnValue(colCurrent.getValue());
              row.setColumnValue(nColOrdinalIdx, nValueType, strColValue);
            }
          }
          // All non-long values come here
          else
          {
            // null is setup here to handle the SQL exception case
            if (colCurrent.isNull())
            {
              // Nulls of every non-LONG type, binary included, are stored as a null-flagged
              // StringColumnValue.
              strColValue = new StringColumnValue();
              strColValue.setNull(true);
              row.setColumnValue(nColOrdinalIdx, nValueType, strColValue);
              continue;
            }
            // Binary values get handled differently
            else if (javaType == 2)
            {
              byarColValue = new ByteArrayColumnValue();
              sValue = colCurrent.getValue();
              
              // Log capture processes binary columns in hex so we need to convert 
              if (colCurrent.isBinary())
              {
                byarColValue.setColumnValue(colCurrent.getByteValue());
              }
              else
              {
                // A value not carried as binary arrives as a hex string and is decoded to bytes
                // here.
                byte[] baValue = GdbcDatabaseTypes.convertHexToBytes(sValue);
                byarColValue.setColumnValue(baValue);
              }
              row.setColumnValue(nColOrdinalIdx, nValueType, byarColValue);
            }
            /*
            * Timestamp values are either taken as character values or
            * formatted from the tranlog timestamp format.
            */
            else if (javaType == 5)
            {
              strColValue = new StringColumnValue();
              try
              {
                // Some database types keep timestamps as plain text; others are reformatted from
                // the log format. A parse failure stops the row with an error naming the table,
                // column and raw value.
                if (m_gdbcTypes.processTimestampAsCharacter(sDatabaseType))
                  sValue = colCurrent.getValue();
                else
                  sValue = colCurrent.getTimestampValue();
              }
              catch(ParseException e)
              {
                args = new Object[] {m_currMetaTable.getFullyQualifiedTablename(),
                                     m_metaColumns[nSrcSeqIdx].getColumnName(),
                                     colCurrent.getValue(), e.toString()};
                throw createLoggedException(omniMessages.retInternalTimestampFormatError(args));
              }
              strColValue.setColumnValue(sValue);
              row.setColumnValue(nColOrdinalIdx, nValueType, strColValue);
            }
            /*
            * For all other supported data types we can simple treat the string representation
            * of the value as a java string object.
            */
            else if (javaType == 1)
            {
              strColValue = new StringColumnValue();

              if (jdbcType == Types.OTHER)
              {
                superType = m_gdbcTypes.getOtherSuperType(sDatabaseType);
              }
              else
              {
                superType = m_gdbcTypes.getSuperType(jdbcType);
              }
              
              // Date and time values are converted from the tranlog format
              if (superType == 7)
              {
                try
                {
                  if (jdbcType == Types.DATE)
                    sValue = colCurrent.getDateValue();
                  else if (jdbcType == Types.TIME)
                    sValue = getTimeValue(colCurrent);
                }
                catch(ParseException e)
                {
                  args = new Object[] {m_currMetaTable.getFullyQualifiedTablename(),
                                       m_metaColumns[nSrcSeqIdx].getColumnName(),
                                       colCurrent.getValue(), e.toString()};
                  throw createLoggedException(omniMessages.retInternalTimestampFormatError(args));
                }
              }
              else 
              {
                // For number types to be on the safe side verify the value that will go to DDTs for loading
                if (superType == 4)
                {
                  sValue = colCurrent.getValue();
                  
                  // AS400 uses zoned decimals so check the value for digits + or - sign
                  if ((jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC) &&
                      m_sourceServer.isAS400())
                  {
                    try
                    {
                      // A failed check does not stop the row: handleNumericError supplies the
                      // value to use. The row and its keys are logged after all columns, LONGs
                      // included, are set.
                      RetrieveProcessor.verifyNumericValue(sValue);
                    }
                    catch (NumberFormatException except)
                    {
                      sValue = RetrieveProcessor.handleNumericError(sValue,
                                      m_currMetaTable, m_metaColumns[nSrcSeqIdx], except);
                      if (LOG.isDebugEnabled())
                        bDumpThisRow = true;
                      
                      // To simplify the code write the keys later (to avoid duplication of code)
                      bDumpTheKeys = true;
                    }
                  }

                  // Strip the locale currency symbol, either leading or following the digits
                  int nCurrencyStartPos = -1;
                  
                  // Guard against a null value
                  if (sValue != null)
                    nCurrencyStartPos = sValue.indexOf(m_sCurrencySymbol);
                    
                  // Only the first occurrence of the locale currency symbol is handled. With a
                  // symbol of "$", "$12.50" becomes "12.50", and "12.50$" also becomes "12.50",
                  // since everything from a non-leading symbol onward is dropped.
                  if (nCurrencyStartPos >= 0)
                  {
                    if (nCurrencyStartPos == 0)
                      sValue = sValue.substring(m_sCurrencySymbol.length());
                    else
                      sValue = sValue.substring(0, nCurrencyStartPos);
                  }
                }
                else
                {
                  sValue = colCurrent.getValue();
                  Column column = m_metaColumns[nSrcSeqIdx];
                  
                  // Need decode the hex string value with the configured CCSID encoding
                  if (column.isForBitDatatype() && 
                      (m_sourceServer.isAS400() || m_sourceServer.isDMXCDCDB2Z()))
                  {
                    byte[]  bValue = GdbcDatabaseTypes.convertHexToBytes(sValue);
                    try 
                    {
                      // The hex text is decoded with the configured encoding, which defaults to
                      // IBM-037. An encoding name the JVM does not support stops the row with a
                      // logged error.
                      sValue = new String(bValue, m_sAs400ForBitEncoding);

                      // For CHAR columns trim the trailing spaces of the decoded value
                      if (column.getJDBCType() == Types.CHAR)
                      {
                        // Only CHAR values lose trailing spaces; VARCHAR values keep them.
                        sValue = StringUtil.trimTrailingSpaces(sValue); 
                      }                      
                    }
                    catch(UnsupportedEncodingException except)
                    {
                      args = new Object[] {m_currMetaTable.getFullyQualifiedTablename(),
                                           m_metaColumns[nSrcSeqIdx].getColumnName(),
                                           except.toString()};
                      String sMsg = omniMessages.retEncodingException(args);
                      LOG.logError(sMsg);
                      throw new OmniLoggedException(sMsg);                      
                    }
                  }
                }
              }
              strColValue.setColumnValue(sValue);
              row.setColumnValue(nColOrdinalIdx, nValueType, strColValue);
            }
            // if we reach this point the column data type will not be supported by OmniData.
            // Throw an exception. 
            else
            {
              // Java types other than 1, 2 and 5 cannot be carried as a non-LONG value, so the row
              // is rejected.
              args = new Object[] {(int) javaType, 
                                   (int) jdbcType, 
                                   nColOrdinalIdx,
                                   m_currMetaTable.getFullyQualifiedTablename()};
              String sMsg = omniMessages.retInternalBadNonLongType(args);
              LOG.logError(omniMessages.retInternalBadNonLongType(args));
              throw new OmniLoggedException(sMsg);
            }
          }
        } // End of for each column
        // Every pass after the first writes NEW values. For an INSERT nValueType was already 2,
        // and a DELETE never gets a second pass.
        nValueType = DataRow.COL_VALUE_NEW;
        
      } // End of for each NEW/OLD value set
    }
    // Rethrow connection loss and timeouts, report any other GDBC error
    catch (GdbcSqlException e)
    {
      // Lost connections and timeouts pass through unchanged so the caller can tell them apart
      // from data errors. Every other GDBC error becomes a logged exception.
      bExceptionOccurred = true;
      
      // For any loss of connection type error, rethrow the object
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw(e);
      
      args = new Object[] {sTableBeingProcessed,
                           sColumnBeingProcessed,
                           sValue, e.getMessage() };
      throw createLoggedException(omniMessages.retInternalTimestampFormatError(args));
    }
    // Convert any other exception to a omni logged exception
    catch (Exception except)
    {
      bExceptionOccurred = true;
      args = new Object[] {except.getMessage()};
      throw createLoggedException(omniMessages.retUnknownRowConstError(args));
    }
    finally
    {
      // If an error occurred at least log the last column processed and
      // the last value, if one exists, being processed.
      if (bExceptionOccurred)
      {
        bExceptionOccurred = false;
        LOG.logError("An error occurred processing data for column(" +
                     sColumnBeingProcessed + ") in table(" + sTableBeingProcessed + ") - " +
                     "operation=" + sOperBeingProcessed);
        
        // For an UPDATE, nColLoop still holds the pass that failed: 1 for the before image, 2 for
        // the after image.
        if (nOpType == DataRow.ROWOP_UPDATE)
        {
          String imageType;
          if (nColLoop == 1)
            imageType = "BEFORE image";
          else // (nColLoop == 2)
            imageType = "AFTER image";
          
          LOG.logWarning("Retriever was processing column values for an UPDATE " + imageType);
        }
          
        // Give the last value processed if it exists
        if (sValue != null)
          LOG.logWarning("Last value being processed (length=" + sValue.length() + "): '" + sValue + "'");
        
        // Output the tran info to be explicit about the replication rows affected
        TransactionRow rowOp = row.getTransactionInfo();
        if (rowOp != null)
        {
          LOG.logWarning("Retriever was processing operation sequence " +
            rowOp.getSequence() + " in tranid " + rowOp.getTranId() + " committed " +
            rowOp.getCommitTimestamp());
        }
      }
    }
    
    // Take care of processing the long values
    retrieveSetLongValues(row, colList, listLongs);
      
    // These dumps run after the LONG values are set, so they show the complete row. Secure logging
    // suppresses them because they print column values and keys.
    if ((bDumpThisRow) && (!OmniLogger.secureLogging()))
    {
      LOG.logInfo("Dump of data row with column in error - " + row.toString());
      bDumpThisRow = false;
    }
    
    if ((bDumpTheKeys) && (!OmniLogger.secureLogging()))
    {
      RetrieveProcessor.displayRowKeys(row, m_currMetaTable);
      bDumpTheKeys = false;
    }
  }
  
  /**
   * Returns the formatted time value of the column; subclasses may override it.
   */
  protected String getTimeValue(QtblColumn colCurrent) throws ParseException
  {
    return colCurrent.getTimeValue();
  } 
  
  /**
   * Committing to free any transient LOB locks on the source database connection
   */
  protected void doCommit()
  {
    if (OmniLogger.isSqlDebugLogging())
      LOG.logSqlDebug("Committing to free resources");

    // The component reports a DBMS wait while the commit runs, and the previous state is restored
    // in finally even when the commit fails.
    State oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
    try
    {
      if (m_gdbcConn != null)
        m_gdbcConn.commit();
      else
        LOG.logSqlDebug("Commit not executed, connection was lost or closed.");
    }
    catch (GdbcSqlException ge)
    {
      // A failed commit is only logged at SQL debug level and is never propagated.
      LOG.logSqlDebug("Error while committing to free resources, message ="
          + ge.getMessage());
    }
    finally
    {
      // Set the componenent back to the original state to enable clean shutdown
      m_Retriever.setComponentState(oldState);
    }    
  }
  

  /**
   * Retrieve unloaded Long column values directly from the database, either
   * via returning the value itself from the DBMS or initialized as a reader
   * object.  The object type will be one of the following and it is up to 
   * the load process to determine what to do accordingly:
   * 
   * Byte Array (BLOB may not be large)
   * InputStream (LongBinary)
   * String (CLOB may not be large)
   * Reader (LongCharacter)
   * 
   * Note that to in the case of connectivity or too large errors exceptions
   * are throw and the calling process can decide how to handle.
   * 
   * @param row Data row beimg prepared for processing
   * @param listColumns Columns in the edited image of the row (before or after)
   * @param listLongs List of any long (LOB) columns being processed
   * 
   * @throws OmniLoggedException If the query SQL generation cannot be done
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private void retrieveSetLongValues(DataRow row,
                                     ColumnList listColumns,
                                     List<QtblColumn> listLongs) throws OmniLoggedException, GdbcSqlException
  {
    QtblColumn colCurrent;
    short javaType;
    short jdbcType;
    String sDatabaseType;
    int nSrcSeqIdx;
    int nColOrdinalIdx;
    int nValueType;
    boolean bSpatialError = false;

    // No LOBs to process
    if ((listLongs == null) || row.isSkipRow()) { return; }

    // From here on the row has at least one LONG column, which buildLongsQueryStatement needs to
    // produce a select list.
    int cntLongs = listLongs.size();
    
    // Build based on the row being retrieved and the columns it has.
    buildAndExecuteLongsQueryStatement(row, listColumns);
    
    // Process the LOB columns in column number order
    if (cntLongs > 1)
    {
     // LONG columns are read in ascending column number, which is also ascending select position,
     // because JDBC result sets are only portably read left to right with each column read once.
     // Example: columns 7, 3 and 5 are read as 3, 5, 7.
     listLongs.sort(new Comparator<QtblColumn>() 
     {
       @Override
       public int compare(QtblColumn o1, QtblColumn o2)
       {
         int colSeqIdx1 = o1.getColumnNumber();
         int colSeqIdx2 = o2.getColumnNumber();
         
         if (colSeqIdx1 < colSeqIdx2)
            return -1;
         
         if (colSeqIdx1 > colSeqIdx2)
           return 1;
         
         return 0;
       }
     });
    }
    
    try
    {
      for (Iterator<QtblColumn> it = listLongs.iterator(); it.hasNext(); )
      {
        colCurrent = it.next();
        
        // Need to get the proper column info for the source table information
        nSrcSeqIdx = colCurrent.getColumnNumber() - 1;
        nColOrdinalIdx = m_metaColumns[nSrcSeqIdx].getColumnOrdinal();
        javaType = (short)getJavaType(colCurrent, m_metaColumns[nSrcSeqIdx]);
        jdbcType = m_metaColumns[nSrcSeqIdx].getJDBCType();
        // OLD (1) or NEW (2) value in the DR
        nValueType = colCurrent.isNew() ? DataRow.COL_VALUE_NEW : DataRow.COL_VALUE_OLD;
        // LOB old values captured in the new image are stored as OLD values
        if (nValueType == DataRow.COL_VALUE_NEW && colCurrent.isLong() &&
            colCurrent.isCaptureLobOldValue())
          nValueType = DataRow.COL_VALUE_OLD;
         
        // And import the value into the row accordingly
        if (javaType == 3)
          setLongBinaryValueInRow(nColOrdinalIdx, nSrcSeqIdx, row, nValueType, jdbcType);
        else if (javaType == 4)
        {
          // AMD processing requires spatial values be formatted to fixed digits after the decimal
          sDatabaseType = m_metaColumns[nSrcSeqIdx].getDBDataType();
          if (sDatabaseType.equals("SDO_GEOMETRY") ||
              sDatabaseType.equals("ST_GEOMETRY"))
          {
            try
            {
               // A spatial failure leaves the column null and moves on to the next LONG column
               // instead of failing the row. It is reported once, with the row image, in the
               // finally block.
               setSpatialValueInRow(nColOrdinalIdx, nSrcSeqIdx, row, nValueType);
            } 
            catch (OmniLoggedException ole)
            {
              bSpatialError = true;
              continue;
            }
          }
          else
          {
            setLongCharacterValueInRow(nColOrdinalIdx, nSrcSeqIdx, row, nValueType, jdbcType);
          }
        }
        else
        {
          Object[] args = new Object[] {(int) javaType,
                                        (int) m_metaColumns[nSrcSeqIdx].getJDBCType(),
                                        nColOrdinalIdx,
                                        m_currMetaTable.getFullyQualifiedTablename()};
          String sError = omniMessages.retInternalBadLongType(args);
          LOG.logError(sError);
          throw new OmniLoggedException(sError);
        }
      }
    }
    catch (GdbcSqlException e)
    {
      // Lost connections and timeouts keep their type; any other GDBC error becomes a logged
      // exception.
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw e;

      // For all other JDBC errors convert to a OmniLoggedException
      LOG.logError(e.getMessage());
      throw new OmniLoggedException(e.getMessage());
    }
    finally
    {
      // The result set is closed whether or not reading succeeded, and the field is cleared so the
      // next row starts without one.
      if (m_gdbcLongsQueryResultSet != null)
      {
        try
        {
          m_gdbcLongsQueryResultSet.close();
        }
        catch (GdbcSqlException e)
        {
          // Only a lost connection escapes the close, and it then replaces any exception already
          // in flight. A timeout here is only logged.
          if (e.hasLostConnectionError())
            throw e;

          Object[] argsError = new Object[] {m_gdbcLongsQueryResultSet.getGdbcStatement().getSqlString(), e.getMessage()};
          LOG.logError(omniMessages.retResultSetCloseError(argsError));
        }
        finally
        {
          m_gdbcLongsQueryResultSet = null;
        }
      }

      // If we had a spatial error this may have just been a column null
      // value for the row.  So really debug where it is that way we know
      // the row being processed (if possible)
      if (bSpatialError)
      {
        LOG.logWarning("Spatial column was set to null!");
        
        // For safety write the row image for AMD processing/analysis
        if (!OmniLogger.secureLogging())
        {
          RetrieveProcessor.displayRowKeys(row, m_currMetaTable);
          LOG.logInfo("Dump of data row with column in error - " + row.toString());
        }
      }
    }
  }

  /**
   * Extracts the current LONG character column vale and processes it.
   * If a large object then it is written to a file and the file is the
   * data set to the LONG column object in the row.  For LONG VARCHAR
   * columns operating on strings this is what we want.
   * 
   * @param nOrdinalIdx Long column ordinal index in row being set
   * @param nSrcSeqIdx Long column sequence number in the table definition
   * @param row Data row being data populated
   * @param nValueType Indicates Old or New values for the row
   * @param nJdbcType JDBC type of the long value being set
   * 
   * @throws OmniLoggedException If an (non-JDBC) error occurs getting LONG column values
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private void setLongCharacterValueInRow(int nOrdinalIdx,
                                          int nSrcSeqIdx,
                                          DataRow row,
                                          int nValueType, 
                                          int nJdbcType) throws OmniLoggedException, GdbcSqlException
  {
    StringColumnValue  strColValue = null;
    
    try
    {
      // In the event of a lob not processed
      if (m_gdbcLongsQueryResultSet == null)
      {
        // No result set means the key query found no row. The column is set null and the whole row
        // is flagged with setLobNotFound.
        strColValue = new StringColumnValue();
        strColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
        row.setLobNotFound();
        return;
      }

      // Get the long stream in the statement and extract it for processing
      int nStmtLongColIdx = m_nLongsQueryLongColumns[nSrcSeqIdx];
      // The map turns the 0-based table position into the 1-based select position built by
      // buildLongsQueryStatement.
      GdbcReader gdbcReader = m_gdbcLongsQueryResultSet.getCharacterStream(nStmtLongColIdx,
          nJdbcType);
      // A null reader is a SQL NULL value. Unlike the no-row case, the row is not flagged.
      if (gdbcReader == null)
      {
        strColValue = new StringColumnValue();
        strColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
        return;
      }

      // Retrieve the value and set it in the row depending
      // on the type of the value processed (LOB vs. normal)
      long sizeStream = m_LargeColRetriever.retrieveCharStreamValue(gdbcReader);
      // A data file is present when LargeColumnRetriever wrote the value to a file. The value then
      // travels as a file reader with its size; otherwise it is held as an in-memory string.
      if (m_LargeColRetriever.getRdrDataFile() != null)
      {
        ReaderColumnValue rdrColValue = new ReaderColumnValue();
        rdrColValue.setColumnValue(m_LargeColRetriever.getRdrDataFile(), sizeStream);
        row.setColumnValue(nOrdinalIdx, nValueType, rdrColValue);
      }
      else
      {
        strColValue = new StringColumnValue();
        strColValue.setColumnValue(m_LargeColRetriever.getStrValue());
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
      }
    }
    catch (GdbcSqlException e)
    {
      Object[] argsError = new Object[] {nOrdinalIdx, m_gdbcLongsQueryStmt.getSqlString(), e.getMessage()};
      String sError = omniMessages.retLongColFetchError(argsError);
      LOG.logError(sError);
      // The error is logged with the column ordinal and statement text first. Lost connections and
      // timeouts then keep their type, and anything else is converted.
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw e;
      else
        throw new OmniLoggedException(sError);
    }
    catch (RetrieverInterruptionException e)
    {
      // Convert it into OmniLoggedException
      throw new OmniLoggedException(e.toString());
    }
  }

  /**
   * Extracts the current LONG binary column value and processes it.
   * If a large object then it is written to a file and the file is the
   * data set to the LONG column object in the row.
   * 
   * @param nOrdinalIdx Long column ordinal index in row being set
   * @param nSrcSeqIdx Long column sequence number in the table definition
   * @param row Data row being data populated
   * @param nValueType Indicates Old or New values for the row
   * @param nJdbcType JDBC type of the long value being set
   * 
   * @throws OmniLoggedException If an (non-JDBC) error occurs getting LONG column values
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private void setLongBinaryValueInRow(int nOrdinalIdx,
                                       int nSrcSeqIdx,
                                       DataRow row,
                                       int nValueType,
                                       int nJdbcType) throws OmniLoggedException, GdbcSqlException
  {
    ByteArrayColumnValue  byarColValue = null;
    
    try
    {
      // In the event of a lob not processed
      if (m_gdbcLongsQueryResultSet == null)
      {
        // Same no-row handling as the character case: a null value plus setLobNotFound on the row.
        byarColValue = new ByteArrayColumnValue();
        byarColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, byarColValue);
        row.setLobNotFound();
        return;
      }
      
      // Get the long input stream in the statement and extract it for processing
      int nStmtLongColIdx = m_nLongsQueryLongColumns[nSrcSeqIdx];
      GdbcInputStream gdbcIs = m_gdbcLongsQueryResultSet.getBinaryStream(nStmtLongColIdx, nJdbcType);
      if (gdbcIs == null)
      {
        byarColValue = new ByteArrayColumnValue();
        byarColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, byarColValue);
        return;
      }
            
      // Retrieve the value and set it in the row depending
      // on the type of the value processed (LOB vs. normal)
      long sizeStream = m_LargeColRetriever.retrieveBinaryStreamValue(gdbcIs);
      // A data file means the bytes were written to a file and are passed as a stream with their
      // size. Otherwise the bytes are held in memory.
      if (m_LargeColRetriever.getIsDataFile() != null)
      {
        InputStreamColumnValue isColValue = new InputStreamColumnValue();
        isColValue.setColumnValue(m_LargeColRetriever.getIsDataFile(), sizeStream);
        row.setColumnValue(nOrdinalIdx, nValueType, isColValue);
      }
      else
      {
        byarColValue = new ByteArrayColumnValue();
        byarColValue.setColumnValue(m_LargeColRetriever.getBaValue());
        row.setColumnValue(nOrdinalIdx, nValueType, byarColValue);
      }
    }
    catch (GdbcSqlException e)
    {
      Object[] argsError = new Object[] {nOrdinalIdx, m_gdbcLongsQueryStmt.getSqlString(), e.getMessage()};
      String sError = omniMessages.retLongColFetchError(argsError);
      LOG.logError(sError);
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw e;
      else
        throw new OmniLoggedException(sError);
    }
    catch (RetrieverInterruptionException e)
    {
      // throw as OmniLoggedException
      throw new OmniLoggedException(e.toString());
    }
  }
  
  /**
   * Extracts the current spatial column value and processes it.
   * If a large object then it is written to a file and the file is the
   * data set to the column object in the row.
   * 
   * @param nOrdinalIdx Long column ordinal index in row being set
   * @param nSrcSeqIdx Long column sequence number in the table definition
   * @param row Data row being data populated
   * @param nValueType Indicates Old or New values for the row
   * 
   * @throws OmniLoggedException If an (non-JDBC) error occurs getting LONG column values
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private void setSpatialValueInRow(int nOrdinalIdx,
                                    int nSrcSeqIdx,
                                    DataRow row,
                                    int nValueType) throws OmniLoggedException, GdbcSqlException
  {
    // LINESTRINGs are converted to MultiPoints when configured
    SpatialColumnRetriever spatialRetriever = new SpatialColumnRetriever(m_bConvertLineToMultiPt);
    StringColumnValue  strColValue = null;
    
    try
    {
      // In the event of a lob not processed
      if (m_gdbcLongsQueryResultSet == null)
      {
        strColValue = new StringColumnValue();
        strColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
        row.setLobNotFound();
        return;
      }
            
      // Retrieve the value and set it in the row depending
      // on the type of the value processed (LOB vs. normal)
      int nStmtLongColIdx = m_nLongsQueryLongColumns[nSrcSeqIdx];
      long lSizeStream = spatialRetriever.retrieveSpatialValue(m_gdbcLongsQueryResultSet, nStmtLongColIdx);
      // -1 from the retriever denotes a null geometry, so the column is set null without flagging
      // the row.
      if (lSizeStream == -1)
      {
        // Indicates the value was a null spatial value
        strColValue = new StringColumnValue();
        strColValue.setNull(true);
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
      }
      else if (spatialRetriever.getRdrDataFile() != null)
      {
        ReaderColumnValue rdrColValue = new ReaderColumnValue();
        rdrColValue.setColumnValue(spatialRetriever.getRdrDataFile(), lSizeStream);
        row.setColumnValue(nOrdinalIdx, nValueType, rdrColValue);
      }
      else
      {
        strColValue = new StringColumnValue();
        strColValue.setColumnValue(spatialRetriever.getStrValue());
        row.setColumnValue(nOrdinalIdx, nValueType, strColValue);
      }
    }
    catch (GdbcSqlException e)
    {
      Object[] argsError = new Object[] {nOrdinalIdx, m_gdbcLongsQueryStmt.getSqlString(), e.getMessage()};
      String sError = omniMessages.retLongColFetchError(argsError);
      LOG.logError(sError);
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw e;
      else
        throw new OmniLoggedException(sError);
    }
    catch (RetrieverInterruptionException e)
    {
      // throw as OmniLoggedException
      throw new OmniLoggedException(e.toString());
    }
    catch (RetrieverRuntimeException re)
    {
      // Set the column to null, log a warning and report the error
      strColValue = new StringColumnValue();
      // The column is set null before rethrowing. For spatial columns the caller catches the
      // logged exception, keeps this null value and goes on with the next LONG column.
      strColValue.setNull(true);
      row.setColumnValue(nOrdinalIdx, nValueType, strColValue);

      String sMsg = "Error retrieving spatial column value for column " + nOrdinalIdx +
                    " Reason: " + re.getMessage();
      LOG.logWarning(sMsg, true);
      throw new OmniLoggedException(re.getMessage());
    }
  }
  
  /**
   * Executes the query for the long columns of the row being processed.
   * Set the results in the class fields so the caller can use them to
   * read the data into the row properly.  Call this method to actually run
   * the query to get all pending LONGs in the row.
   * 
   * @param row The row object to populate with the database values
   * @param listColumns Columns of the row data from the tranlog
   * 
   * @throw OmniLoggedException If there is a mapped error metadata error
   * @throw GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private void buildAndExecuteLongsQueryStatement(DataRow row, ColumnList listColumns) throws OmniLoggedException, GdbcSqlException
  {
    Object[] args;
    Column[] metaColumns = null;
    State oldState = null;
    
    // The statement and its position map are reused while the table and connection stay the same.
    try
    {
      // Build the statement again when the table or connection has changed
      GdbcConnection curConn = m_dbmsConn.getConnection();
      if ((m_gdbcLongsQueryStmt == null) || (m_longsQueryTable != m_currMetaTable)
          || (m_longsQueryConn != curConn))
      {
        if (m_gdbcLongsQueryStmt != null)
        {
          try
          {
            m_gdbcLongsQueryStmt.close();
          }
          catch (Exception e)
          {
            // The old statement is no longer needed
          }
          m_gdbcLongsQueryStmt = null;
        }
        m_gdbcLongsQueryStmt = buildLongsQueryStatement();
        m_longsQueryTable = m_currMetaTable;
        m_longsQueryConn = curConn;
      }
      
      // Report the values being used for the processing
      args = new Object[] {m_gdbcLongsQueryStmt.getSqlString()};
      LOG.logSqlDebug(omniMessages.retExecutingStatement(args));
      
      // Bind the column values to the statement
      setLongsQueryInputParams(row, listColumns);
      
      // Set the current statement for historical logging and state tracing
      m_Retriever.setComponentActiveStatement(m_gdbcLongsQueryStmt);
      
      // Run the query and process the result set (always)
      // Set the retriever component state for correct shutdown state processing
      oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
      // The component state is switched only just before the query runs and restored in finally
      // only if it was switched, so a failure while building or binding leaves the state
      // untouched.
      m_gdbcLongsQueryResultSet = m_gdbcLongsQueryStmt.executeQuery();
      // Only the first result row is read. When no row matches the keys, the key values are logged
      // and the result set is closed and cleared. Each LONG column is then set null and the row
      // flagged as not found.
      if (!m_gdbcLongsQueryResultSet.next())
      {
        args = new Object[] {m_gdbcLongsQueryStmt.getSqlString()};
        String sMessage = omniMessages.retLongQueryNoRows(args);
        
        m_sbWorkBuffer.setLength(0);
        m_sbWorkBuffer.append(sMessage).append(" ");
  
        /* extracts the context of table keys from a row to be displayed as
         * part of the warning message.
         */
        Column[] keyColumns = m_currMetaTable.getKeyColumns();
        int numKeys = m_currMetaTable.getColumnKeyCount();
        for (int keyIndex = 0; keyIndex < numKeys; keyIndex++)
        {
          // Each key value shown comes from the logged column list, using the after value when one
          // is present and not skipped.
          QtblColumn qtblCol = getQtblColumn(listColumns, keyColumns[keyIndex].getColumnOrdinal());
          int nSeqNoIdx = qtblCol.getColumnNumber() - 1; 
          
          m_sbWorkBuffer.append(m_metaColumns[nSeqNoIdx].getColumnName())
          .append("='").append(qtblCol.getValue()).append("' ");
        }
  
        // Write the warning to the log
        LOG.logWarning(m_sbWorkBuffer.toString());
        
        // Done with this result set, close it
        m_gdbcLongsQueryResultSet.close();
        m_gdbcLongsQueryResultSet = null;
      }
    }
    catch (GdbcSqlException e)
    {
      // The statement is not set when building it failed
      String sSql = (m_gdbcLongsQueryStmt != null) ? m_gdbcLongsQueryStmt.getSqlString()
                                                   : m_sLongsQuerySql.toString();
      // When building the statement failed the field is still null, so the partly built SQL text
      // is reported instead.
      args = new Object[] {sSql, e.getMessage() };
      String sError = omniMessages.retLongQueryBuildError(args);
      LOG.logError(sError);

      // For lost connection type errors just rethrow the object
      if (e.hasLostConnectionError() || e.hasTimeoutError())
        throw(e);
      
      throw new OmniLoggedException(sError);
    }
    finally
    {
      // Clear the current statement for historical logging and state tracing
      m_Retriever.setComponentActiveStatement(null);

      // Reset the retriever component state
      if (oldState != null)
        m_Retriever.setComponentState(oldState);
    }
  }

  /**
   * Build the query used to retrieve all LONG/LOB column values for a row.
   * The WHERE clause is always based on the key columns of the current table
   * definition.
   * 
   * Syntax for the SQL string is:
   * 
   *   SELECT column1 [, column2[, ...]] FROM table WHERE key=?
   * 
   * When SQL debug logging is enabled the column mapping is tracked.
   * 
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   */
  private GdbcPreparedStatement buildLongsQueryStatement() throws GdbcSqlException
  {
    boolean bFirstColumn = true;
    m_sLongsQuerySql.setLength(0);
    m_nNumLongColumnsInTable = 0;

    // Report the metadata in use for LONG processing
    if (OmniLogger.isSqlDebugLogging())
    {
      m_sbWorkBuffer.setLength(0);
      m_sbWorkBuffer.append("Table ").append(m_currMetaTable.getQuotedFullName()).append(": ");
    }

    // Handle the LONG column selects
    int nNumCols = m_metaColumns.length;

    // One entry per table column in sequence order: the 1-based select position for a LONG column
    // and -1 for any other. Example: columns ID, NOTES, NAME, PHOTO, where only NOTES and PHOTO
    // have a LONG super type, give [-1, 1, -1, 2].
    m_nLongsQueryLongColumns = new int[nNumCols];
    for (int nSeqNoIdx = 0; nSeqNoIdx < nNumCols; nSeqNoIdx++)
    {
      short superType;
      short jdbcType = m_metaColumns[nSeqNoIdx].getJDBCType();
      String sDatabaseType = m_metaColumns[nSeqNoIdx].getDBDataType();

      if (jdbcType == Types.OTHER)
        superType = m_gdbcTypes.getOtherSuperType(sDatabaseType);
      else
        superType = m_gdbcTypes.getSuperType(jdbcType);

      // Only the two LONG super types are selected. The Java type later decides between character,
      // binary and spatial reading.
      if ((superType == 9) 
          || (superType == 8))
      {
        String sColumnFunction;
        // Names are quoted through m_dbmsEntityName, which the constructor leaves null when the
        // server has no metabase info.
        String sColumnName = m_dbmsEntityName.getQuotedColumnName(m_metaColumns[nSeqNoIdx].getColumnName()); 
        switch (sDatabaseType)
        {
          // Remap the Oracle extended String type to something we know works
          case "CLOBEXTSTRTYPE":
            // The column is wrapped so the driver returns a CLOB, while its select position stays
            // the same.
            sColumnFunction = "to_clob(" + sColumnName + ") ";
            break;
          // Strip off the CLOB value from a SQL expression
          case "XMLTYPE":
            // The CLOB is extracted from the XML value, again at the same select position.
            sColumnFunction = "(" + sColumnName + ").getCLobVal() ";
            break;
          default:
            sColumnFunction = sColumnName;
            break;
        }

        if (bFirstColumn)
        {
          m_sLongsQuerySql.append("select ").append(sColumnFunction);
          bFirstColumn = false;
        }
        else
          m_sLongsQuerySql.append(", ").append(sColumnFunction);
        
        m_nNumLongColumnsInTable++;
        m_nLongsQueryLongColumns[nSeqNoIdx] = m_nNumLongColumnsInTable;
        // Report the mapping for the long columns being processed.
        // LOB count, and all stmt position to value position mapping.
        if (OmniLogger.isSqlDebugLogging())
        {
          m_sbWorkBuffer.append("long column stmt position(").append(m_nNumLongColumnsInTable)
            .append("), value position(").append(nSeqNoIdx).append(") ");
        }
      }
      else
      {
        m_nLongsQueryLongColumns[nSeqNoIdx] = -1;
      }
    }

    // Example for LONG columns NOTES and PHOTO and keys ID and REGION: select NOTES, PHOTO from T
    // where ID = ? and REGION = ?, with names quoted by the entity-name rules. Parameter i is key
    // column i, the order setLongsQueryInputParams binds in.
    m_sLongsQuerySql.append(" from ").append(m_currMetaTable.getQuotedFullName()).append(" where ");
    
    // Add the key columns to the WHERE clause
    Column[] keyColumns = m_currMetaTable.getKeyColumns();
    int numKeys = m_currMetaTable.getColumnKeyCount();
    for (int keyIndex = 0; keyIndex < numKeys; keyIndex++)
    {
      String sColumnName = m_dbmsEntityName.getQuotedColumnName(keyColumns[keyIndex].getColumnName());
      if (keyIndex == 0)
      {
        m_sLongsQuerySql.append(sColumnName).append(" = ?");
      }
      else
      {
        m_sLongsQuerySql.append(" and ").append(sColumnName).append(" = ?");
      }
    }
    
    GdbcConnection gdbcConn = m_dbmsConn.getConnection();
    GdbcPreparedStatement gdbcLongsQueryStmt = gdbcConn.createPreparedStatement(m_sLongsQuerySql.toString(), 
      GdbcStatement.SQL_QUERY);
    
    return (gdbcLongsQueryStmt);
  }
  
  /**
   * Sets up the parameters for the execution of the longs query.  The image used to be
   * is the post image of an INSERT or UPDATE operations and the pre image of an
   * DELETE operation.
   * 
   * @param row The row object to populate with the database values
   * @param listColumns Columns of the row data from the tranlog
   * 
   * @throws GdbcSqlException If a GDBC error occurs getting LONG column values
   * @throws OmniLoggedException If an error occurs setting the query parameters
   */
  private void setLongsQueryInputParams(DataRow row, ColumnList listColumns) throws GdbcSqlException, OmniLoggedException
  {
    short superType = 0;
    GdbcDatabaseTypes gdbcTypes = m_sourceServer.getServerURL().getDatabaseInfo().getDatabaseTypes();
    GdbcDriver gdbcDriver = m_sourceServer.getServerURL().getGdbcDriver();
    int numKeys = m_currMetaTable.getColumnKeyCount();
  
    if (OmniLogger.isSqlDebugLogging())
    {
      m_sbWorkBuffer.setLength(0);
      m_sbWorkBuffer.append(" Bound values=");
    }
    
    // Bind the key column values of the row
    Column[] keyColumns = m_currMetaTable.getKeyColumns();
    // Keys are bound in getKeyColumns() order at position nKeyIndex + 1, matching the order the
    // WHERE clause was built in.
    for (int nKeyIndex = 0; nKeyIndex < numKeys; nKeyIndex++)
    {
      // Find the current column to process in the column list 
      Column curkeyColumn = keyColumns[nKeyIndex];
      short jdbcType = curkeyColumn.getJDBCType();
      // The logged column decides whether the key is bound as null. A non-null value is instead
      // read from the DataRow, which populateRow has already filled before the LONG query runs.
      QtblColumn qtblCol = getQtblColumn(listColumns, curkeyColumn.getColumnOrdinal());
      
      // Set the value (or null) in the prepared statement as the placeholder value.
      if (qtblCol.isNull())
      {
        if (jdbcType == Types.OTHER)
        {
          // A null of a database-specific type is bound with its subtype, since Types.OTHER alone
          // does not say which type to bind.
          short nDBType = m_gdbcTypes.getOtherSubType(curkeyColumn.getDBDataType());
          m_gdbcLongsQueryStmt.setOtherNull(nKeyIndex + 1, nDBType);
        }
        else
          m_gdbcLongsQueryStmt.setNull(nKeyIndex + 1, jdbcType);
        
        if (OmniLogger.isSqlDebugLogging())
        {
          m_sbWorkBuffer.append("Column#=").append(qtblCol.getColumnNumber()).append(" value=null");
        }
      }
      // Actually process non-null values
      else
      {
        // SqlTableColumn is a wrapper for convenient bind value operations
        SqlTableColumn tableColumn = new SqlTableColumn(curkeyColumn,
            m_currMetaTable.getDbmsEntityName(), gdbcTypes, gdbcDriver);
        
        // Use the NEW value, or the OLD value of an UPDATE without one
        ColumnValue curColumnValue = row.getColumnValue(curkeyColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);
        // An UPDATE whose after image holds no key value falls back to the before value. Other
        // operations use only the NEW slot.
        if ((curColumnValue == null) && (row.getRowOperation() == 2))
          curColumnValue = row.getColumnValue(curkeyColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
        try
        {
          tableColumn.bindValue(m_gdbcLongsQueryStmt, curColumnValue, nKeyIndex + 1, true);
          if (OmniLogger.isSqlDebugLogging())
          {
            m_sbWorkBuffer.append("src column=").append(tableColumn.getQuotedName()).append(" value='")
            .append(curColumnValue.toString()).append("'");
          }
        }
        // A value too long for the key column is ignored
        catch (ValueTooLongException e)
        {
        }
      }
    }
    
    LOG.logSqlDebug(m_sbWorkBuffer.toString());
  }
  
  /**
   * Helper method finds the QtblColumn by matching the Column ordinal and returns
   * the selected QtblColumn object.
   *  
   * @param qtblColumnlist
   * @param nOrdinal
   * @return a valid QtblColumn object if found; null otherwise.
   */
  private QtblColumn getQtblColumn(ColumnList qtblColumnlist, int nOrdinal)
  {
    QtblColumn foundCol = null;
    QtblColumn colCurrent = null;
    int nSrcSeqIdx = 0;
    int nColOrdinalIdx;
    int nNumDetailCols = qtblColumnlist.getColumnCount();

    // A key ordinal can match both a before and an after column. Skipped matches are ignored. The
    // first after-image match wins; otherwise the last before-image match is returned. The result
    // is null when every match is skipped or none exists.
    for (int nIdx = 1; nIdx <= nNumDetailCols; nIdx++)
    {
      colCurrent = qtblColumnlist.getColumn(nIdx);
      nSrcSeqIdx = colCurrent.getColumnNumber() - 1;
      nColOrdinalIdx = m_metaColumns[nSrcSeqIdx].getColumnOrdinal();

      if (nColOrdinalIdx == nOrdinal)
      {
        // Skipped columns are ignored, a NEW column is preferred
        if (colCurrent.isSkip())
          continue;
        
        foundCol = colCurrent;
        if (colCurrent.isNew())
          break;
        }
    }
    
    return (foundCol);
  }
  
  /**
   * Returns the JAVA type (declare) for this column for the current DBMS,
   * derived from the JDBC type of the metadata column.
   * 
   * @param valueColumn Column from the tranlog row record
   * @param metaColumn Column from the table metadata
   * @return Java equivalent type to use for binding this column
   * 
   * @throws OmniLoggedException If there is a mapped error metadata error
   */
  private byte getJavaType(QtblColumn valueColumn, Column metaColumn) throws OmniLoggedException
  {
    Object[] args = null;
    String sError = null;
    
    byte javaType = 0;
    short jdbcType = metaColumn.getJDBCType();
    String sDatabaseType = metaColumn.getDBDataType();

    // Derive the Java type for the current table column being processed
    try
    {
      if (jdbcType == Types.OTHER)
        javaType = m_gdbcTypes.getOtherJavaType(sDatabaseType);
      else
      {
        javaType = m_gdbcTypes.getJavaType(jdbcType);
      }
    }
    catch (GdbcSqlException e)
    {
      // A JDBC type the GDBC type tables cannot map stops the row with an error naming the column
      // number and table.
      args = new Object[] {valueColumn.getColumnNumber(), m_currMetaTable.getFullyQualifiedTablename() };
      sError = omniMessages.retInternalInvalidJdbcType(args);
      LOG.logError(sError);
      throw new OmniLoggedException(sError);
    }
    
    return javaType;
  }
  
  /**
   * This method requests from underlying metadata helper information about the given
   * user table in the given DBMS. If the table information isn't cached, the helper
   * is queried to get it and then it is cached in the local repository.
   * 
   * @param sTableName, the name of the table to use
   * @return a valid metadata table object
   * 
   * @throw OmniLoggedException if the table does not exist
   */
  protected UserTable getTableDefinition(String sTableName) throws OmniLoggedException
  {
    // Entries are keyed by the table name exactly as passed. A table that is not found is not
    // cached, so each later request looks it up again.
    String sError;
    // First check to see if the table information is in the repository and return if exists.
    UserTable curUserTable = m_mapMetadata.get(sTableName);
    // If the metadata isn't cached, get it and add it to the cache
    if (curUserTable == null)
    {
      if (LOG.isDebugEnabled())
        LOG.logDebug("NEW Table " + sTableName + ". Need to get table definition.");
      
      // Go get the table metadata
      curUserTable = OmniMetaData.getInstance().getTable(
          m_sourceHost.getLabel(), m_sourceServer.getServerLabel(), sTableName);
      if (curUserTable == null)
      {
        sError = "Cannot find source table " + sTableName + " in server " + m_sourceServer.getServerLabel();
        LOG.logError(sError);
        throw new OmniLoggedException(sError);
      }
      
      // Cache for any future use in this instance of capture
      m_mapMetadata.put(sTableName, curUserTable);
    }
    
    if (LOG.isDebugEnabled())
      LOG.logDebug("Table " + sTableName + " has "
          + curUserTable.getColumnCount() + " columns");
    
    // Return the table info we just got (or found)
    return (curUserTable);
  }
  
  /**
   * Create and execute a statement from the passed in SQL and commit.
   * A lost connection is rethrown, any other SQL error is logged and
   * reported as a RetrieverInterruptionException.
   * 
   * @param sCommand SQL to execute
   * @param gdbcConn Connection for method to execute the SQL
   */
  private void executeSQLcommand(String sCommand, GdbcConnection gdbcConn)
      throws GdbcSqlException, RetrieverInterruptionException
  {
    GdbcStatement exector = null;
    boolean bSqlError = false;

    try
    {
      // Create the statement and execute it
      exector = gdbcConn.createStatement();
      exector.setSql(sCommand, GdbcStatement.SQL_OTHER);
      
      Object[] args = {sCommand};
      LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
      exector.execute();
      gdbcConn.commit();
    }
    catch (GdbcSqlException e)
    {
      // Any GDBC error other than a lost connection becomes a RetrieverInterruptionException,
      // which init() reports as its initialization failure.
      bSqlError = true;
      
      // For lost connection type errors just rethrow the object
      if (e.hasLostConnectionError())
        throw(e);
      
      // For any other error just log and handle like a non-retry error
      Object[] args = {e.toString(), sCommand};
      String sError = omniMessages.retSqlOtherError(args);
      LOG.logError(sError);
      throw new RetrieverInterruptionException(sError);
    }
    finally
    {
      // Close the statement
      try
      {
        if (exector != null)
          exector.close();
      }
      // Rethrow a lost connection only if no earlier error occurred
      catch (GdbcSqlException e)
      {
        // A lost connection on close is rethrown only when the command itself succeeded, so it
        // never masks the original error.
        if (!bSqlError && e.hasLostConnectionError())
          throw(e);
      }
    }
  }
  
  /**
   * Short cut for logging an "ERROR" log entry and preparing the exception to be thrown.
   *  
   * @param sError Error message to report
   * @return The exception to throw
   */
  private static OmniLoggedException createLoggedException(String sError)
  {
    LOG.logError(sError);
    return new OmniLoggedException(sError);
  }
}
