package norrabex.oe.applier.base;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Request codes are mapped to an internal value: -1 commits each table, -2 commits all tables, and
 * a positive value is a row count. Every instance holds one of these.
 */
public class CommitCycle
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CommitCycle.class);

    /**
     * number of rows applied before commit -1 means commit each table, -2 means commit all tables
     */
    public static final int COMMIT_EACH_TABLE = -1;
    public static final int COMMIT_ALL_TABLES = -2;

    private final int m_commitCycle;

    public static CommitCycle getCommitCycle(CopyRequest cpyRequest)
    {
        CommitCycle commitCycle;
        commitCycle = createCommitCycle(cpyRequest.getCommitCycle(), cpyRequest.getCount());
        return commitCycle;
    }

    public static CommitCycle getCommitCycle(SyncRequest syncRequest)
    {
        CommitCycle commitCycle;
        commitCycle = createCommitCycle(syncRequest.getCommitCycle(), syncRequest.getCount());
        return commitCycle;
    }

    public static CommitCycle getCommitCycleCommitAllTables()
    {
        // Code 1 ignores the row count, so 0 is passed.
        CommitCycle commitCycle = createCommitCycle(1, 0);
        return commitCycle;
    }

    /**
     * Create the CommitCycle.
     *
     * @param reqCommitCycle
     *            the requested commit cycle: 0 commit each table, 1 commit all tables, 2 commit every count rows
     * @param commitCnt
     *            the number of rows before commit if commit every
     * @return commitCycle
     */
    private static CommitCycle createCommitCycle(int reqCommitCycle,
        int commitCnt)
    {
        CommitCycle commitCycle = null;
        // Request codes 0, 1 and 2 are translated into the internal encoding. Any other code is
        // logged and rejected with IllegalArgumentException.
        switch (reqCommitCycle)
        {
        case 0:
            commitCycle = new CommitCycle(CommitCycle.COMMIT_EACH_TABLE);
            break;
        case 1:
            commitCycle = new CommitCycle(CommitCycle.COMMIT_ALL_TABLES);
            break;
        case 2:
            // A count of zero or below would otherwise be stored as given, and -2 would read as
            // commit all tables. Mapping it to -1 keeps stored values at -1, -2 or above zero. For
            // example, code 2 with count 0 gives commit each table.
            if (commitCnt <= 0)
            {
                // Treat a row count of zero or less as commit each table
                commitCnt = CommitCycle.COMMIT_EACH_TABLE;
            }
            commitCycle = new CommitCycle(commitCnt);
            break;
        default:
            Object[] args =
            { new Integer(reqCommitCycle) };
            String sMsg = omniMessages.invalidCommitCycle(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException(sMsg);
        }

        return commitCycle;
    }

    /**
     * Constructor.
     * 
     * @param reqCommitCycle
     */
    private CommitCycle(int reqCommitCycle)
    {
        m_commitCycle = reqCommitCycle;
    }

    /**
     * Whether commit every n rows, based on the CommitCycle.
     * 
     * @return
     */
    public boolean isCommitEvery()
    {
        // Positive values only come from code 2 with a count above zero.
        return m_commitCycle > 0;
    }

    /**
     * Whether commit each table, based on the CommitCycle.
     * 
     * @return
     */
    public boolean isCommitEachTable()
    {
        return m_commitCycle == CommitCycle.COMMIT_EACH_TABLE;
    }

    /**
     * Whether commit all tables, based on the CommitCycle.
     * 
     * @return
     */
    public boolean isCommitAllTables()
    {
        return m_commitCycle == CommitCycle.COMMIT_ALL_TABLES;
    }

    /**
     * Get commit count.
     * 
     * @return
     */
    public int getCommitCount()
    {
        // Both table-based modes report 0 here, never their negative marker.
        if (m_commitCycle > 0)
            return m_commitCycle;
        return 0;
    }

    /**
     * Dump the CommitCycle properties to the log.
     *
     */
    public void displayProperty()
    {
        if (isCommitEachTable())
        {
            LOG.logInfo(omniMessages.copyCommitEachTable());
        }
        else if (isCommitAllTables())
        {
            LOG.logInfo(omniMessages.copyCommitAllTables());
        }
        else
        // Commit every
        {
            // Only a positive count reaches this branch.
            Object[] args =
            { new Integer(getCommitCount()) };
            LOG.logInfo(omniMessages.copyCommitEvery(args));
        }
    }

}
