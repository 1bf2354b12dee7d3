/*
 * Builds DataRow objects from log rows read through a LogReader_db2, with a TransReader and a
 * LogDetailsReader set up alongside it in init. Truncate operations take their column list from
 * the details reader; all other operations take it from the log row. A commit row becomes a commit
 * DataRow and then clears the previous-row reference, so each commit uses only a data row read
 * since the last commit. When the reader returns any other row type, both readers are closed, the
 * connection is committed and null is returned. bError stays true until the body finishes, so any
 * exception closes both readers before it propagates.
 */
package norrabex.oe;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Concrete class LogDataRowBuilder_db2<br>
 *
 *<p>
 * This class reads DB2 log rows and builds DataRow objects.
 *</p>
 *
 */
public class LogDataRowBuilder_db2 extends DataRowBuilder
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger    LOG = OmniLogger.getOmniLogger(LogDataRowBuilder_db2.class);
	
  private LogReader_db2   m_logReader    = null;
  private TransReader     m_transReader = null;
  private LogDetailsReader m_DetailsReader = null;
  private LogRow_db2      m_prevLogRow = null;
  private LogRow_db2      m_currentLogRow = null;
  /**
   * Taken from the parent's DBMS connection in init; it is committed once the log reader has no
   * more rows.
   */
  private GdbcConnection  m_gdbcConn = null;
  
  /**
   * Constructs a LogDataRowBuilder_db2
   */
  public LogDataRowBuilder_db2(OeComponentIF retriever, String sChannelID,
      Request request, OmniHost srcHost, OmniServer srcServer, int nRowCacheSize)
  {
    super(retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);
    m_progressMeter = RetrieveProgressMeter.createInstance(srcServer, request);
  }
  
  public boolean init()
  {    
    boolean bError=false;

    bError = super.init();
    if (bError) 
      return bError;
  
    // The connection is fetched first, so it is available when the no-row branch commits.
    m_gdbcConn = m_dbmsConn.getConnection();
    // Initialize RpLog row data structures/objects.
    TransReaderStatus rowStatus = m_progressMeter.getTransReaderStatus();
    // The TransReader is looked up by component name, while the log reader and the details reader
    // are created new on each init.
    m_transReader = TransReader.getInstance(m_Retriever.getComponentName());
    m_transReader.init (m_Retriever, m_sourceServer, rowStatus, m_Request);
    
    m_logReader = new LogReader_db2 (m_Retriever.getComponentName(), m_nRowCacheSize) ;
    m_logReader.init( m_Retriever, m_sourceHost,
        m_sourceServer, m_Request);
    
    // The details reader is given the source server's DBMS type code.
    m_DetailsReader = new LogDetailsReader(m_Retriever.getComponentName(), m_sourceServer.getDbmsType().getDBMSType());
    return (bError);
  }  
	
	
  /**
   * Resets and drops the log reader, the trans reader and both rows. The details reader and the
   * connection stay, and init replaces them.
   */
  public void reset()
  {
    super.reset();
    if (null != m_logReader)
      m_logReader.reset();
    if(m_progressMeter != null)
      m_progressMeter.reset();
    if (null != m_transReader)
      m_transReader.reset();
    m_logReader = null;
    m_transReader = null;
    m_prevLogRow = null;
    m_currentLogRow = null;
  }
  
  
  public DataRow getNextRow() throws OmniLoggedException, GdbcSqlException, RetrieverRuntimeException, InterruptedException
  {
	    // Both readers are required, since the no-row branch closes each of them.
	    if((m_logReader == null) || (m_transReader == null))
	    {
	      String sError = omniMessages.retInitFailNullReader();
	      LOG.logError(sError);
	      throw new IllegalStateException(sError);
	    }
	    DataRow nextRow = null;
	    boolean bSkipped;
	    do
	    {
	    bSkipped = false;
	    // Starts as true and becomes false only after the try body completes, so the finally block
	    // cleans up after any exception.
	    boolean bError=true;

	    try
	    {	      
	      m_currentLogRow = m_logReader.getNextRow();
	      // row type 1: data row
	      if(m_currentLogRow.getRowType() == QtblRow.DATA_ROW)
	      {	      
	        //Get the ChainId (Sequence and tranId) and assign to a collective object
	        TransactionRow transRowCurrent = m_currentLogRow.getTransactionRow();
	        String sCurrentTable = m_currentLogRow.getSourceTableName();
	        // Metadata is fetched for every data row here, because the truncate path needs the
	        // table before a column list exists.
	        m_currMetaTable = getTableDefinition(sCurrentTable);
	        int nOpType = m_currentLogRow.getOpType();
	        
	        ColumnList colList = null;
	        m_prevLogRow = m_currentLogRow;
	        // operation type 6: truncate
	        if( nOpType == QtblRow.OP_TRUNCATE)
	        {  
	          LOG.logInfo("Processing truncate operation (" + transRowCurrent.getTranId() + ") for source table " +
	              m_currMetaTable.getFullyQualifiedTablename() + " with " +  m_currMetaTable.getColumnCount() + " columns.");
	          // re-initialize the details reader before reading the truncate details
            m_DetailsReader.reset();
	          // The truncate column list is read from detail rows for this table and transaction.
	          // Resetting first discards any state left from an earlier truncate.
	          colList = m_DetailsReader.getTruncateDetails(m_currMetaTable, transRowCurrent);	          
	        }
	        else
	        {
	          colList = m_currentLogRow.getColumnList();
	        }
	        if(colList == null)
	        {
	          String sTranId = null; 
            int nDbid = -1;
            if(transRowCurrent != null)
            {
	            sTranId = transRowCurrent.getTranId();
	            nDbid = transRowCurrent.getDbid();
            }
	          // Passes 0 in the position where LogDataRowBuilder passes the log sequence number.
	          Object[] args = { 
	              m_currentLogRow.getSourceTableName(),
	              sTranId,
	              new Integer(nDbid),
	              new Long(0) };
	          String sError = omniMessages.retInvalidLogRow(args);
	          LOG.logError(sError);
	          
	          throw new IllegalStateException(sError);
	        }
	        bSkipped = !colList.hasSendableData(nOpType);
	        if (!bSkipped)
	        {	          
	          sCurrentTable = m_currentLogRow.getSourceTableName();
	          // The long-column statement is dropped only when the table name differs from the
	          // last sendable row's table.
	          if((m_sPrevTable == null) || !(sCurrentTable.equals(m_sPrevTable)))
	          {
	            //first time the same RpLog table is checked
	            m_currMetaTable = getTableDefinition(sCurrentTable);
	            //make sure the long column prepareStatement gets reset
	            if (m_gdbcLongsQueryStmt != null)
	            {
	              m_gdbcLongsQueryStmt.close();
	              m_gdbcLongsQueryStmt = null;
	            }
	            
	          }
	          m_sPrevTable = sCurrentTable;
	            
	          int nNumTableCols = m_currMetaTable.getColumnCount();
	          DataRow dataRow = new DataRow(sCurrentTable, 1, nOpType, nNumTableCols, m_sRequestId, m_nServerId);
	          dataRow.setTransactionInfo(transRowCurrent);
	          dataRow.assignChannel(m_sChannelID);
	          if (m_currMetaTable.hasLongColumn())
	          {
	            dataRow.setHasLongCol() ;
	          }
	          
	          // Skip columns are applied here only after the column list has passed the null
	          // check.
	          setSkipCols(m_currentLogRow, colList);

            if (m_currentLogRow.isSkipRow())
              dataRow.setSkipRow();

	          // Rows flagged as truncate are returned without their columns being populated.
	          if (!dataRow.isTruncate())
	            populateRow(dataRow, colList);                       
	          nextRow = dataRow;    
	        }
	      }
	      // row type 2: commit row
	      else if (m_currentLogRow.getRowType() == QtblRow.COMMIT_ROW)
	      {
	        TransactionRow transRowCompleted = null;
	        if(m_prevLogRow != null)
	        {
	          // Take the TransactionRow info from the previous row read, so the TranId is built correctly.
	          transRowCompleted = m_prevLogRow.getTransactionRow();
	        }
	        else
	        {
	          transRowCompleted = m_currentLogRow.getTransactionRow();
	        }
	        // After the commit row is built, the previous row is cleared. Two commits in a row
	        // therefore leave the second one using its own transaction info.
	        nextRow = getCommitRow(transRowCompleted);	        
	        //reset m_prevLogRow
	        m_prevLogRow = null;
	      }
        else
        {
          //no row available: close the readers and commit
          nextRow = null;
          // The end of available rows closes both readers and commits the connection before null
          // is returned to the caller.
          m_logReader.close();
          m_transReader.close();
          m_gdbcConn.commit();          
        }
	      // Reached only when no exception occurred, including in the no-row branch that closed
	      // the readers.
	      bError = false;
	    }
	    catch (InvalidTableInQueueException e)
	    {
	      RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
        rre.setFatalError() ;
        throw rre;
	    }
	    finally
	    {
	      // On failure both readers are closed and the fetch failure is logged at SQL debug level;
	      // the exception still propagates.
	      if (bError)
	      {
	        if (m_logReader != null)
	        {
	          m_logReader.close();
	        }
          if (m_transReader != null)
          {
            m_transReader.close();
          }
	        LOG.logSqlDebug(omniMessages.retChgRowFetchFail());
	      }
	    }
	    
	    } while (bSkipped);
	    return nextRow;
  }
}
