/*
 * Turns rows read from a LogReader into DataRow objects for one channel, returning one row per
 * getNextRow call. init must run after construction and after every reset, because it creates the
 * reader; without one, getNextRow throws IllegalStateException. A data row is turned into a
 * DataRow only if its columns hold sendable data for its operation, and rows without such data are
 * skipped. A commit row becomes a commit DataRow that carries the transaction of the last data row
 * read. The last data row and the last table name persist across calls, so table metadata is
 * fetched again only when the table changes.
 */
package norrabex.oe;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Concrete class LogDataRowBuilder<br>
 *
 *<p>
 * This class reads from a RpLog and builds DataRow objects.
 *</p>
 *
 */
public class LogDataRowBuilder extends DataRowBuilder
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger    LOG = OmniLogger.getOmniLogger(LogDataRowBuilder.class);
	
  /// Flag that indicates if we should always use the RpLog reader.
  private boolean    m_bAlwaysUseRpLog;
  /**
   * Created in init and set to null in reset; while it is null, getNextRow refuses to run.
   */
  private LogReader  m_logReader = null;
  /**
   * Last data row read, even one that was skipped. Its transaction info is attached to the next
   * commit row, and it is never cleared when a commit is produced.
   */
  private LogRow     m_logPrevRow = null;
  private LogRow     m_logCurrentRow = null;
  
  /**
   * Constructs a LogDataRowBuilder
   */
  public LogDataRowBuilder(OeComponentIF retriever, String sChannelID,
      Request request, OmniHost srcHost, OmniServer srcServer, boolean bUseRpLog,
      int nRowCacheSize)
  {
    super(retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);
    this.m_bAlwaysUseRpLog = bUseRpLog;
    // Created here so that init can take its TransReaderStatus and hand it to the reader.
    m_progressMeter = RetrieveProgressMeter.createInstance(srcServer, request);
  }

  /**
   * Resets the reader and the progress meter, then drops the reader and both row references, so
   * init must run again before getNextRow.
   */
  public void reset()
  {
    super.reset();
    if (null != m_logReader)
      m_logReader.reset();  
    if(m_progressMeter != null)
      m_progressMeter.reset();
    m_logReader = null;
    m_logPrevRow = null; 
    m_logCurrentRow = null;
  }
  
  
  public boolean init()
  {    
    boolean bError=false;

    // The parent reports an error by returning true, and in that case no reader is created.
    bError = super.init();
    if (bError) 
      return bError;
  
    // Initialize RpLog row data structures/objects.
    TransReaderStatus rowStatus = m_progressMeter.getTransReaderStatus();
    // The reader is sized by the row cache size given to the constructor.
    m_logReader = LogReader.getInstance(m_Retriever.getComponentName(), m_nRowCacheSize);
      
    m_logReader.init( m_sourceServer, m_sourceHost, m_Retriever,
        rowStatus, m_Request, m_csInputPipe, m_bAlwaysUseRpLog);
    
    // Always false at this point, since an error from the parent has already returned.
    return (bError);
  }  

  
  public void setQueryDateTime()
  {    
  }
  
  
  public void saveProcessedTran(TransactionRow tranRow)
  {
  }
 

  /**
   * Delegates to the reader, so init must already have run.
   */
  public boolean isLargeTranPending()
  {
    return m_logReader.isLargeTranPending();
  }

  
  public DataRow getNextRow() throws OmniLoggedException, GdbcSqlException, RetrieverSwitchToRpLogException, InterruptedException, RetrieverRuntimeException, DataChannelTerminatedException 
  {
    if(m_logReader == null)
    {
      String sError = omniMessages.retInitFailNullReader();
      LOG.logError(sError);
      throw new IllegalStateException(sError);
    }
    DataRow nextRow = null;
    boolean bSkipped;
    // Repeats only when a data row had no sendable data, so the caller never receives an empty
    // change; commit rows and other row types end the loop at once.
    do
    {
    bSkipped = false;
    boolean bError=false;

    try
    {
      m_logCurrentRow = m_logReader.getNextRow();
      // row type 1: data row
      if(m_logCurrentRow.getRowType() == QtblRow.DATA_ROW)
      {                
        //Get the ChainId (Sequence and tranId) and assign to a collective object
        TransactionRow transRowCurrent = m_logCurrentRow.getTransactionRow();  
        int nOpType = m_logCurrentRow.getOpType();
        // Recorded before the column list is checked, so a later commit row uses this row's
        // transaction even if this row is skipped.
        m_logPrevRow = m_logCurrentRow;
      
        ColumnList colList = m_logCurrentRow.getColumnList();
        setSkipCols(m_logCurrentRow, colList);
        if(colList == null)
        {
          String sTranId = null; 
          // The value -1 fills the error message when the row carries no transaction info.
          int nDbid = -1;
          int nTranSq = -1;
          if(transRowCurrent != null)
          {
            sTranId = transRowCurrent.getTranId();
            nDbid = transRowCurrent.getDbid();
            nTranSq = transRowCurrent.getSequence();
          }
          long lRpLogSeq = m_logCurrentRow.getRpLogSeq();
          
          Object[] args = { 
              m_logCurrentRow.getSourceTableName(),
              sTranId,
              new Integer(nDbid),
              new Long(lRpLogSeq) };
          String sError = omniMessages.retInvalidLogRow(args);
          LOG.logError(sError);
          
          throw new IllegalStateException(sError);          
        }
        // Whether the column list holds data worth sending depends on the operation type.
        bSkipped = !colList.hasSendableData(nOpType);
        if (!bSkipped)
        {          
          String sCurrentTable = m_logCurrentRow.getSourceTableName();
          // Metadata is looked up only on a change of table. For rows of tables A, A, B it is
          // fetched for the first A and again for B.
          if((m_sPrevTable == null) || !(sCurrentTable.equals(m_sPrevTable)))
          {
            //first time the same RpLog table is checked
            m_currMetaTable = getTableDefinition(sCurrentTable);
            //make sure the long column prepareStatement gets reset
            if (m_gdbcLongsQueryStmt != null)
            {
              // The long-column statement belongs to the previous table, so it is closed and left
              // for the new table to prepare again.
              m_gdbcLongsQueryStmt.close();
              m_gdbcLongsQueryStmt = null;
            }
            
          }
          m_sPrevTable = sCurrentTable;
            
          int nNumTableCols = m_currMetaTable.getColumnCount();
          // The row is sized to the column count from the table metadata, not to the size of the
          // log's column list.
          DataRow row = new DataRow(sCurrentTable, 1, nOpType, nNumTableCols, m_sRequestId, m_nServerId);
          row.setTransactionInfo(transRowCurrent);
          row.assignChannel(m_sChannelID);
          if (m_currMetaTable.hasLongColumn())
          {
            row.setHasLongCol();
          }
          if (m_logCurrentRow.isSkipRow())
          {            
            row.setSkipRow();
          }
          if (m_logCurrentRow.isStandAloneLob())      
            row.setStandAloneLob();
          populateRow(row, colList);
          
          nextRow = row;    
        }
      }
      // row type 2: commit row
      else if (m_logCurrentRow.getRowType() == QtblRow.COMMIT_ROW)
      {
        TransactionRow transRowCompleted = null;
        if(m_logPrevRow != null)
        {
          // Take the TransactionRow info from the previous row read, so the TranId is built correctly.
          transRowCompleted = m_logPrevRow.getTransactionRow();
        }
        else
        {
          transRowCompleted = m_logCurrentRow.getTransactionRow();
        }
        // The commit uses the last data row's transaction; if no data row has been read yet, it
        // falls back to the commit row's own transaction.
        nextRow = getCommitRow(transRowCompleted);           
      }
      else
      {
        // Any other row type yields null. The loop ends because bSkipped is still false.
        nextRow = null;
      }
    }
    catch (InvalidTableInQueueException e)
    {
      // A queue entry for an invalid table becomes a fatal RetrieverRuntimeException that carries
      // the same message.
      RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
      rre.setFatalError() ;
      throw rre;
    }
    finally
    {
      if (bError)
      {
        if (m_logReader != null)
        {
          m_logReader.close();
        }
        LOG.logError(omniMessages.retChgRowFetchFail());
      }
    }
    } while (bSkipped);
    return nextRow;    
  }
  
  /**
   * This builder keeps no high-water-mark timestamp.
   */
  String getHwmTimestamp()
  {
    return null;
  }
}
