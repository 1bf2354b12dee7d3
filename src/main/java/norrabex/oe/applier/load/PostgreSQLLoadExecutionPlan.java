/*
 * Holds the load settings for one PostgreSQL target table segment, all fixed in the constructor
 * from the apply mode, the request and the table. These settings are insert versus append mode,
 * row and byte limits per load, how many row errors are permitted, the commit batch size and
 * whether the target is append only. Copy and sync requests are read the same way; then a small
 * batch size is raised to the minimum and append-only targets are allowed every error. The planner
 * may later replace the row limit, which also clears the byte limit.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.CopyRequestIF;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PostgreSQLLoadExecutionPlan extends LoadExecutionPlan
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  // Define the instance of Omni logger
  public static final OmniLogger LOG = OmniLogger.getOmniLogger (PostgreSQLLoadExecutionPlan.class);

  /**
   * Scratch argument array for the batch-size warning; only the first two slots are filled.
   */
  private Object[] m_msgArgs = new Object[5];
  private static final int  MINIMUM_BATCH_SIZE = 50000;
  
  private long        m_lRowLimit             = 0;
  private long        m_lSizeLimit            = 0;
  private boolean     m_bInsertMode;
  private int         m_nNumErrorsPermitted;
  private int         m_nBatchSize    = 0;
  private boolean     m_bAppendOnly   = false;
  private Request     m_Request       = null;

  PostgreSQLLoadExecutionPlan( CopyApplyMode applyMode, Request request,
                            TargetTable table, boolean bFirstTableSegment )
  {
    // Insert mode applies only to the first segment of a table whose apply mode deletes on target;
    // every later segment, and any non-deleting mode, uses append mode.
    m_bInsertMode  = applyMode.isDeleteOnTarget() && bFirstTableSegment;

    // use a smaller row limit when the table has a stream column
    boolean bStreamColumns = table.hasStreamColumn();
    // 26214400 bytes is 25 × 1024 × 1024; the same byte limit applies whether or not the table has
    // a stream column.
    m_lSizeLimit   = 26214400;
    if (bStreamColumns)
      m_lRowLimit    = 20000;
    else
      m_lRowLimit    = 100000;

    // error mode 1 permits any number of errors
    int nErrorMode = request.getErrorMode();
    if (nErrorMode == 1)
         m_nNumErrorsPermitted = Integer.MAX_VALUE;
    else m_nNumErrorsPermitted = 0;
    
    // A request that is neither a copy nor a sync request keeps a batch size of 0 and is never
    // append only.
    if(request instanceof CopyRequest ) {
    int commitCycle = 0;
    CopyRequest copyRequest = (CopyRequest) request;
    commitCycle = copyRequest.getCommitCycle();
    
    // commit cycle 2 commits after a given number of rows
    if(commitCycle ==2)
       m_nBatchSize = copyRequest.getCount();
    else
       m_nBatchSize = 0;
    
    // target apply mode 1 is append only
    if  (copyRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND)
      m_bAppendOnly = true;
    }
    
    if(request instanceof SyncRequest) {
      int commitCycle = 0;
      SyncRequest syncRequest = (SyncRequest) request;
      commitCycle = syncRequest.getCommitCycle();
      
      if(commitCycle ==2)
         m_nBatchSize = syncRequest.getCount();
      else
         m_nBatchSize = 0;
      
      if (syncRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND)
         m_bAppendOnly = true;
      }
    
    // Must run after both request branches have set the batch size, so the minimum is applied to
    // whichever count was read.
    validateBatchSize();
      
    // Runs last so that an append-only target permits any number of errors whatever the request's
    // error mode; for example error mode 0 still ends with Integer.MAX_VALUE.
    if (isAppendOnly())
      m_nNumErrorsPermitted = Integer.MAX_VALUE;
    
    m_Request = request;
  }

  boolean useInsertMode()
  {
    return m_bInsertMode;
  }

  /**
   * The complement of useInsertMode; it is unrelated to isAppendOnly, which comes from the
   * request's target apply mode.
   */
  boolean useAppendMode()
  {
    return !m_bInsertMode;
  }

  long getRowLimit()
  {
    return m_lRowLimit;
  }
  
  long getByteLimit()
  {
    return m_lSizeLimit;
  }

  int getErrorsPermitted()
  {
    return m_nNumErrorsPermitted;
  }

  /**
   * Replaces the table's default row limit, for example with a user limit from the planner, and
   * zeroes the byte limit so only the row count bounds a load.
   */
  void setRowLimit( long limit )
  {
    m_lRowLimit  = limit;
    m_lSizeLimit = 0;     // so it won't be used for anything
  }
  
  int getBatchSize() {
     return m_nBatchSize; 
  }
  
  String getRequestName() {
     return m_Request.getRequestID();
  }
  
  int getRequestNumber() {
     return m_Request.getRequestNumber();
  }
  
  boolean isAppendOnly() {
     return m_bAppendOnly;
  }
  
  /**
   * A batch size of 0 means no row-count commit and is left alone. Any nonzero size below 50000 is
   * raised to 50000 and a warning gives the requested and minimum sizes; for example a count of
   * 1000 becomes 50000, while 60000 is kept.
   */
  private void validateBatchSize() {
     if (m_nBatchSize == 0) return;                      
     
     if (m_nBatchSize < MINIMUM_BATCH_SIZE) {
        m_msgArgs[0] = new Integer(m_nBatchSize);
        m_msgArgs[1] = new Integer(MINIMUM_BATCH_SIZE);
                                                  
        LOG.logWarning(omniMessages.msldCommitCycle(m_msgArgs));                                               
        m_nBatchSize = MINIMUM_BATCH_SIZE;
     }
  }
}
