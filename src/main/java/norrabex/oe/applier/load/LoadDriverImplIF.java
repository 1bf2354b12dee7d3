package norrabex.oe.applier.load;

import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;

/*********************************
This is the DBMS-specific implementor for load job operations, driven by
LoadDriver.
*********************************/
interface LoadDriverImplIF
{

  /*************
  Prepares the implementor for the load.
  ************/
 void initialize() throws ApplierRuntimeException;

 /*************
  Handles the load-data of one row.
 *************/
 void applyRow(LoadApplierRow loadRow, LoadExecutionPlan execPlan) throws ApplyInterruptionException;

 /*********************
 Submits a full segment of the table.
 Note: This variant does NOT signal the end of the table
 ********************/
 void submitLoad(String sTableName, LoadExecutor executor, FinishedResult result) throws ApplyInterruptionException, InterruptedException;

 /*********************
 This method differs from the above in that it signals that all data of the
 table has been written.
 ********************/
 void endTable(String sTableName, LoadExecutor executor, FinishedResult result) throws ApplyInterruptionException, InterruptedException;

 /*********************
 Finish the load
 ********************/
 void finishLoad() throws ApplyInterruptionException;

 /****************
 Used by the driver to abort all jobs for the given table.
 ***************/
 void abort(String sTablename);

 /****************
 Used by the driver to abort all jobs for all tables.
 ***************/
 void abort();

 /**********************************
Used to free open handles, streams,
and other resources
 ********************************/
 void close();

}
