package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;

/**
 * Determine the best vendor-specific settings to load one source table
 * by consulting the current source Request
 */
class TeradataLoadExecutionPlanner extends LoadExecutionPlanner
{
    /** Used to report validation problems */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(LoadExecutionPlanner.class);

    /** Apply mode of the current Sync/Copy Request */
    private final CopyApplyMode m_applyMode;

    /** This references the current Sync or Copy Request in flight. */
    private final Request m_request;

    /**
     * Constructor.
     * @param applyMode request's apply mode
     * @param request the current Sync/Copy Request, which contains
     * information about the error mode the user has chosen.
     */
    TeradataLoadExecutionPlanner(CopyApplyMode applyMode, Request request)
    {
        m_applyMode = applyMode;
        m_request = request;
    }

    @Override
    LoadExecutionPlan createPlan(TargetTable table,
                                 DbmsVersion dbmsVersion,
                                 boolean bFirstTableSegment)
    {
        // Each call builds a new plan, so a row limit set on it by checkForUserRowLimit affects
        // only that plan.
        return new TeradataLoadExecutionPlan(m_applyMode, m_request, table, bFirstTableSegment);
    }

    /**
     * Retrieves the user-defined maximum number of rows per load and set it
     * @param plan execution plan for this run containing settings
     * @param server the TD system on which this load will occur
     * @param table directs us to where the user's parameter would be
     */
    @Override
    void checkForUserRowLimit (LoadExecutionPlan plan, OmniServer server, TargetTable table)
    {
        // The user parameter is looked up by server id, request number and table id.
        long userLimit = getRowLimit(server.getServerId(), m_request.getRequestNumber(),
                                     table.getUserTable().getTableId());

        // Zero or a negative value keeps the plan's default limits. A positive value replaces the
        // row limit and drops the byte limit.
        if (userLimit > 0)
        {
            LOG.logInfo("Using parameter, setting loader row size limit to "+ userLimit);
            plan.setRowLimit(userLimit);
        }
    }
}
