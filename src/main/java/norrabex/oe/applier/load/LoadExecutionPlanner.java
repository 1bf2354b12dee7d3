package norrabex.oe.applier.load;

import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.support.ComponentProperties;

/**
 * LoadDriver calls createPlan once per segment. bTableFirstSegment is true for the table's first
 * segment in the run, and again after endTable() or an abort clears the table.
 */
abstract class LoadExecutionPlanner
{
  /****************************
  LoadExecutionPlanner()
 ******************************/
 LoadExecutionPlanner()
 {
   super();
 }

 /****************************
  createPlan()
  DBMS-Specific: creates the load execution plan for a table segment.
 ******************************/
 abstract LoadExecutionPlan createPlan(TargetTable table, DbmsVersion dbmsVer, boolean bTableFirstSegment);

 /**
  * Applies any user row limit of the table to the LoadExecutionPlan.
  */
 abstract void checkForUserRowLimit(LoadExecutionPlan execPlan, OmniServer server, TargetTable table);

 /*************************
 getRowLimit()
 Gets the max rows to send per segment.

 Requires: ComponentProperties.getLoadSegmentSize()
 *************************/
 protected long getRowLimit(int nServerId, int nRequestId, int nTableId)
 {
   ComponentProperties hostProps = ComponentProperties.getInstance();
   // The segment size comes from the component properties for the given server, request and table
   // ids.
   long limit = hostProps.getLoadSegmentSize(nServerId, nRequestId, nTableId);
   return limit;
 }

}
