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
 * Vendor-specific information derived from the request settings
 * for use by TeradataTableLoader
 */
class TeradataLoadExecutionPlan extends LoadExecutionPlan
{
    /** The texts in omnimessages_??_??.properties */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Used to report validation problems */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataLoadExecutionPlan.class);

    // Used to insert log message text parameters
    private Object[] m_msgArgs = new Object[5];

    /** Minimum Batch size to use when a commit count is given. */
    private static final int MINIMUM_BATCH_SIZE = 50000;

    /** Maximum rows to load in one cycle. */
    private long m_lRowLimit = 0;
    /** Maximum number of bytes to load in one cycle. */
    private long m_lSizeLimit = 0;
    /** If true, use 'insert' (and 'delete') mode instead of 'append'. */
    private boolean m_bInsertMode;
    /** Set to positive number or zero. */
    private int m_nNumErrorsPermitted;
    /** Number of rows each loader operation will handle. */
    private int m_nBatchSize = 0;

    private boolean m_bAppendOnly = false;
    /** Reference to Request on whose behalf this load is occuring (as Copy or Sync) */
    private Request m_refRequest = null;

    /** Create a TeradataLoadExecutionPlan from the request settings */
    TeradataLoadExecutionPlan(CopyApplyMode applyMode, Request request, TargetTable table,
                              boolean bFirstTableSegment)
    {
        // Insert (and delete) mode is used only for the first segment of a table, and only when
        // the apply mode deletes on target. Every later segment appends, since useAppendMode
        // returns the negation of this flag.
        m_bInsertMode = applyMode.isDeleteOnTarget() && bFirstTableSegment;
        boolean bStreamColumns = table.hasStreamColumn();

        //First, set the row and size limits depending on the
        //stream column types.
        m_lSizeLimit = 209715200L;
        // Tables with stream columns get a fifth of the row limit: 100000 rows per cycle instead
        // of 500000.
        if (bStreamColumns)
        {
            m_lRowLimit = 100000L;
        }
        else
        {
            m_lRowLimit = 500000L;
        }

        int nErrorMode = request.getErrorMode();

        // Error mode 1 permits any number of errors. Every other mode permits none.
        if (nErrorMode == 1)
        {
            m_nNumErrorsPermitted = Integer.MAX_VALUE;
        }
        else
        {
            m_nNumErrorsPermitted = 0;
        }

        if( request instanceof CopyRequest )
        {
            int commitCycle = 0;
            CopyRequest copyRequest = (CopyRequest)request;
            commitCycle = copyRequest.getCommitCycle();

            // Commit cycle 2 takes the batch size from the request count. Any other cycle leaves
            // it at 0, which means no batch size and skips the minimum check.
            if( commitCycle == 2 )
            {
                m_nBatchSize = copyRequest.getCount();
            }
            else
            {
                m_nBatchSize = 0;
            }

            // Target apply mode 1 turns on append-only. Nothing in this class clears the flag once
            // set.
            if( copyRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND )
            {
                m_bAppendOnly = true;
            }
        }

        if( request instanceof SyncRequest )
        {
            int commitCycle = 0;
            SyncRequest syncRequest = (SyncRequest)request;
            commitCycle = syncRequest.getCommitCycle();

            if( commitCycle == 2 )
            {
                m_nBatchSize = syncRequest.getCount();
            }
            else
            {
                m_nBatchSize = 0;
            }

            if( syncRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND )
            {
                m_bAppendOnly = true;
            }
        }

        // Runs after both request branches, so a count taken from either one is raised to the
        // minimum.
        validateBatchSize();

        // If we're doing append only, permit any number of errors
        if (isAppendOnly ())
        {
            // Append-only overrides the error-mode setting above, so this step must stay after it.
            m_nNumErrorsPermitted = Integer.MAX_VALUE;
        }

        m_refRequest = request;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#useInsertMode()
    */
    @Override
    boolean useInsertMode()
    {
        return m_bInsertMode;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#useAppendMode()
    */
    @Override
    boolean useAppendMode()
    {
        return !m_bInsertMode;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#getRowLimit()
    */
    @Override
    long getRowLimit()
    {
        return m_lRowLimit;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#getByteLimit()
    */
    @Override
    long getByteLimit()
    {
        return m_lSizeLimit;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#getErrorsPermitted()
    */
    @Override
    int getErrorsPermitted()
    {
        return m_nNumErrorsPermitted;
    }

    /* (non-Javadoc)
    * @see norrabex.oe.applier.load.LoadExecutionPlan#setRowLimit(long)
    */
    @Override
    void setRowLimit(long limit)
    {
        m_lRowLimit = limit;
        // Clearing the byte limit makes the row limit the only bound per cycle.
        m_lSizeLimit = 0; //limit will now be on number of rows exclusively
    }

    /** Getter method for m_nBatchSize */
    int getBatchSize()
    {
        return m_nBatchSize;
    }

    /** @return the name of the source request we are processing */
    String getRequestName ()
    {
        return m_refRequest.getRequestID();
    }

    /** @return the number of the source request we are processing */
    int getRequestNumber ()
    {
        return m_refRequest.getRequestNumber();
    }

    /** @return true if we are in Append Only mode */
    boolean isAppendOnly ()
    {
        return m_bAppendOnly;
    }

    /**
     * Ensures a non-zero batch size is at least the minimum batch size.
     */
    private void validateBatchSize()
    {
        if (m_nBatchSize == 0)
        {
            return; //No need to check validity further
        }

        // A count of 1000, for example, is logged with 50000 and then raised to 50000.
        if (m_nBatchSize < MINIMUM_BATCH_SIZE)
        {
            m_msgArgs [0] = new Integer (m_nBatchSize);
            m_msgArgs [1] = new Integer (MINIMUM_BATCH_SIZE);
            LOG.logWarning(omniMessages.msldCommitCycle(m_msgArgs));
            //Reset to the minumum
            m_nBatchSize = MINIMUM_BATCH_SIZE;
        }
    }
}
