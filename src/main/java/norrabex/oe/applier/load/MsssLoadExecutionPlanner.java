package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;

/**
 * Produces one MsssLoadExecutionPlan per table segment from the apply mode and request given at
 * construction.
 */
class MsssLoadExecutionPlanner extends LoadExecutionPlanner {
    private final CopyApplyMode m_applyMode;
    private final Request m_request;

    /**
     * The request supplies the error mode and commit settings for each plan, and its number is
     * used to look up a user row limit.
     */
    MsssLoadExecutionPlanner(CopyApplyMode applyMode, Request request ) {
        m_applyMode = applyMode;
        m_request   = request;
    }

    /**
     * Gather up the assumptions about the niceties of the engine on the target server,
     * versus the settings and metadata contained in this request
     *
     * @param table TargetTable to be evaluated
     * @param dbmsVersion version of target DBMS
     * @param bFirstTableSegment Is the current operation the first committed operation against this table?
     * @return LoadExecutionPlan with the detailed plan for the load execution
     */
    @Override
    LoadExecutionPlan createPlan(TargetTable table, DbmsVersion dbmsVersion, boolean bFirstTableSegment)
    {
        // dbmsVersion is not consulted; the plan depends only on the apply mode, the request, the
        // table and the segment flag.
        return new MsssLoadExecutionPlan(m_applyMode, m_request, table, bFirstTableSegment);
    }
    
    /**
     * Applies a user-defined row limit for the table to the plan, if one is set.
     *
     * @param plan      incoming plan build so far
     * @param server    server we're applying to
     * @param table     table we're copying
     */
    @Override
    void checkForUserRowLimit(LoadExecutionPlan plan, OmniServer server, TargetTable table) {
        
        // get the row limit for this table in this request
        long userLimit = getRowLimit(server.getServerId(),
                                     m_request.getRequestNumber(), 
                                     table.getUserTable().getTableId()
                                    );
        // if anything greater than zero (0) was returned, set it into the plan
        if (userLimit > 0)
            plan.setRowLimit(userLimit);
    }

}
