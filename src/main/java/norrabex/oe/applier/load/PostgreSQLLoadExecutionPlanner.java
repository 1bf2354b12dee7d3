/*
 * Creates one PostgreSQL load plan per table segment from the apply mode and request it was built
 * with, and lets a user-specified per-session row limit override a plan's defaults.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;

public class PostgreSQLLoadExecutionPlanner extends LoadExecutionPlanner
{
  private final CopyApplyMode  m_applyMode;
  private final Request        m_request;

  PostgreSQLLoadExecutionPlanner( CopyApplyMode applyMode, Request request )
  {
    m_applyMode = applyMode;
    m_request   = request;
  }

  /**
   * The DBMS version is not consulted; each plan depends only on the shared apply mode and
   * request, the table and whether this is the first segment.
   */
  LoadExecutionPlan createPlan(TargetTable table, DbmsVersion dbmsVersion,
                               boolean bFirstTableSegment )
  {
    return new PostgreSQLLoadExecutionPlan(m_applyMode, m_request, table, bFirstTableSegment);
  }

  /**
   * A user limit of 0 or less leaves the plan's default row and byte limits untouched; a positive
   * one replaces the row limit and clears the byte limit.
   */
  void checkForUserRowLimit( LoadExecutionPlan plan, OmniServer server,
                             TargetTable table )
  {
    // Check for user-specified limit on number of rows in each session.
      long userLimit = getRowLimit( server.getServerId(),
					             m_request.getRequestNumber(),
                             table.getUserTable().getTableId());

      if ( userLimit > 0 ) {
         plan.setRowLimit( userLimit );
      }
  }
}
