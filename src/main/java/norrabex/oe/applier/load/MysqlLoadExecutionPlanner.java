/*
 * Builds MySQL load plans for a target table and applies a per-user row limit to them. createPlan
 * passes the stored apply mode and request to each new MysqlLoadExecutionPlan.
 * checkForUserRowLimit looks up a limit by server id, request number and table id, and sets it on
 * the plan only when it is positive.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;

public class MysqlLoadExecutionPlanner extends LoadExecutionPlanner
{
	private final CopyApplyMode m_applyMode;
	private final Request m_request;
	

	MysqlLoadExecutionPlanner(CopyApplyMode applyMode, Request request)
	{
		m_applyMode = applyMode;
		m_request = request;
	}


	@Override
	LoadExecutionPlan createPlan(TargetTable table, DbmsVersion version, 
	                              boolean bFirstTableSegment)
	{
		return new MysqlLoadExecutionPlan(m_applyMode, m_request, table, bFirstTableSegment);
	}


	@Override
	void checkForUserRowLimit(LoadExecutionPlan plan, OmniServer server, 
	                                      TargetTable table)
	{
		long userLimit = getRowLimit(server.getServerId(), 
		                             m_request.getRequestNumber(), 
		                             table.getUserTable().getTableId());
		if (userLimit > 0)
		{
			plan.setRowLimit(userLimit);
		}
	}
}
