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

/**
 * Holds the per-segment load settings: insert or append mode, the row and byte limits per load,
 * the number of errors allowed, and the commit batch size.
 */
class MsssLoadExecutionPlan extends LoadExecutionPlan {
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public  static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadExecutionPlan.class);
  private Object[] m_msgArgs = new Object[5];
  /**
   * A nonzero batch size below this value is raised to it. A batch size of 0 is left as 0.
   */
  private static final int MINIMUM_BATCH_SIZE = 50000;
  private long    m_lRowLimit         = 0;          // Number of rows allowed in each load
  private long    m_lSizeLimit        = 0;          // Byte size limit, if appropriate
  private boolean m_bInsertMode;                    // If true, the load goes into an empty table
  private int     m_nNumErrorsPermitted;

  private int     m_nBatchSize = 0; // Commit cycle
  private boolean m_bAppendOnly = false;
  private String  m_sRequestName = null;

  /**
   * Insert mode is used only when the target is cleared and this is the table's first segment;
   * later segments append to the rows already loaded.
   */
  MsssLoadExecutionPlan(CopyApplyMode applyMode, Request request, TargetTable table,
                      boolean bFirstTableSegment) {
    // Set upload mode
    m_bInsertMode = applyMode.isDeleteOnTarget() && bFirstTableSegment;

    boolean bStreamColumns = table.hasStreamColumn();

    // Set the row and size limits based on the error handling for the load
    m_lSizeLimit = 25 * 1024 * 1024; // 25MB
    // Rows with stream columns get a smaller row limit: 20000 instead of 100000. The byte limit is
    // 25 * 1024 * 1024 = 26,214,400 bytes.
    if (bStreamColumns)
      m_lRowLimit = 20000;
    else m_lRowLimit = 100000;

    int nErrorMode = request.getErrorMode();
    // Error mode 1 allows any number of errors, and every other mode allows none. An append-only
    // request later overrides this to unlimited.
    if (nErrorMode == 1)
      m_nNumErrorsPermitted = Integer.MAX_VALUE; // No limit on errors permitted
    else m_nNumErrorsPermitted = 0; // Errors are not tolerated
    
    // set up the commit cycle having validated it
    if (request instanceof CopyRequest)
        {
        int commitCycle = 0;
        CopyRequest copyRequest = (CopyRequest)request;
        commitCycle = copyRequest.getCommitCycle();
                
        // commit cycle 2 is count based
        if (commitCycle == 2)
            m_nBatchSize = copyRequest.getCount();
        else m_nBatchSize = 0;
        
        // set the append-only flag
        if (copyRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND)
            m_bAppendOnly = true;
        }
    
    // A commit cycle other than 2 leaves the batch size at 0, meaning no count-based commits.
    if (request instanceof SyncRequest){
        int commitCycle = 0;
        SyncRequest syncRequest = (SyncRequest)request;
        commitCycle = syncRequest.getCommitCycle();
                
        // commit cycle 2 is count based
        if (commitCycle == 2)
            m_nBatchSize = syncRequest.getCount();
        else m_nBatchSize = 0;
        
        // set the append-only flag
        if (syncRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND)
            m_bAppendOnly = true;
        
    }
    // validate the count value
    validateBatchSize();

    // override the error permitted count in the event of an append-only request
    if (isAppendOnly())
        m_nNumErrorsPermitted = Integer.MAX_VALUE;
        
    // true request ID
    m_sRequestName = request.getRequestID();
    }
  //end "MsssLoadExecutionPlan(CopyApplyMode,Request,TargetTable,boolean)"

  /**
   * Returns whether the "insert into" mode is to be used for this load
   * (as opposed to "append").
   */
  @Override
  boolean useInsertMode() {
    return m_bInsertMode;
  }

  /**
   * Returns whether the "append" mode is to be used for this load
   * (as opposed to "insert into").
   */
  @Override
  boolean useAppendMode() {
    return !m_bInsertMode;
  }

  /**
   * Returns the maximum number of rows permitted to be included in an
   * individual load.
   */
  @Override
  long getRowLimit() {
    return m_lRowLimit;
  }

  /**
   * Returns the upper byte limit closure, if in use, that alters the
   * permitted number of rows in the next load.
   */
  @Override
  long getByteLimit() {
    return m_lSizeLimit;
  }

  /**
   * Returns the maximum number of failed rows in
   * a single load, after which loading into the target is canceled.
   */
  @Override
  int getErrorsPermitted() {
    return m_nNumErrorsPermitted;
  }
  
  /**
   * Set the rowLimit value, and zero out the upper byte limit closure
   */
  @Override
  void setRowLimit(long limit) {
    m_lRowLimit  = limit;
    // Setting an explicit row limit turns off the byte limit, so only the row count governs each
    // load.
    m_lSizeLimit = 0;
  }
  
  /**
   * Return the batch size of the commit cycle
   */
  int getBatchSize() {
      return m_nBatchSize;
  }
  
  /**
   * Return the current apply request name
   */
  String getRequestName() {
      return m_sRequestName;
  };
  
  /**
   * Return true if this request is configured with the append only option
   */
  boolean isAppendOnly() {
      return m_bAppendOnly;
  }
  
  /**
   * Raises the batch size to the minimum if it is set below it.
   */
  private void validateBatchSize() {
      // this is not a have-to-have value...
      if (m_nBatchSize == 0)
          return;
      
      // but, if specified, it must meet the minimum...
      if (m_nBatchSize < MINIMUM_BATCH_SIZE) {
          // print a warning message to the log
          m_msgArgs[0] = new Integer(m_nBatchSize); // integer
          m_msgArgs[1] = new Integer(MINIMUM_BATCH_SIZE); // integer
          // Example: a count of 1000 is logged together with the minimum and replaced by 50000.
          LOG.logWarning(omniMessages.msldCommitCycle(m_msgArgs));
          // and reset the commit cycle
          m_nBatchSize = MINIMUM_BATCH_SIZE;
        }
  }
}
