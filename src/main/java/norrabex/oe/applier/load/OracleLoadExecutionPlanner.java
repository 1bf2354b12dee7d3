package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;

/**
 * Creates the plans for a bulk load to Oracle from the apply mode and the request,
 * and applies any row limit set by the user.
 */
class OracleLoadExecutionPlanner extends LoadExecutionPlanner
{
	private final CopyApplyMode m_applyMode;
	private final Request m_request;

	OracleLoadExecutionPlanner(CopyApplyMode applyMode,Request request)
	{
		m_applyMode = applyMode;
		m_request = request;
	}

	@Override
	LoadExecutionPlan createPlan(TargetTable table,DbmsVersion dbmsVersion,boolean bFirstTableSegment)
	{
		return new OracleLoadExecutionPlan(m_applyMode,m_request,table,dbmsVersion,bFirstTableSegment);
	}

	@Override
	void checkForUserRowLimit(LoadExecutionPlan plan,OmniServer server,TargetTable table)
	{
		// The user limit is keyed by server id, request number and table id; only a positive value
		// replaces the plan's limits.
		long userLimit = getRowLimit(server.getServerId(),m_request.getRequestNumber(),table.getUserTable().getTableId());
		// Setting it also clears the plan's byte limit, so the row count becomes the only bound.
		if(userLimit > 0)
			plan.setRowLimit(userLimit);
	}
	
}
