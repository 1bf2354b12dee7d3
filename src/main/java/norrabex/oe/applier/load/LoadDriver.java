package norrabex.oe.applier.load;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ByteSizeTextFormatter;
import norrabex.util.TempFile;

/**
 * Feeds rows to a DBMS-specific implementor in segments, one open segment per table name. Rows
 * build up in an unsubmitted result until the plan's byte or row limit is reached. The segment is
 * then handed to a LoadExecutor job and its result moves to the submitted list.
 */
public final class LoadDriver
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(LoadDriver.class);

  // Arguments for log messages
  private Object [] m_msgArgs = new Object[5];

  // Base arguments
  private final OmniServer         m_server;
  private final Request            m_request;
  private final DBMSUser           m_user;
  private final LoadExecutionPlanner m_executionPlanner;
  private final OeComponentIF       m_applier;

  // Implementor factory (DBMS-specific)
  private final LoadDriverImplFactory m_implFactory;

  // The worker instance (DBMS-specific)
  private final LoadDriverImplIF  m_driverImpl;

  // Last applied row, or null when none is pending
  private final LoadApplierRow[] m_cachedRows = new LoadApplierRow[1];
  /**
   * Shared zero-length array, returned by getExecutedRows() whenever no row is cached.
   */
  private static final LoadApplierRow[] EMPTY_ROW_CACHE = new LoadApplierRow[0];

  // Result objects of the not yet submitted load segments, keyed by table name
  private final HashMap<String,FinishedResult> m_unsubmittedResultsMap = new HashMap<String,FinishedResult>();

  // List of results available to be returned to the caller
  // Size grows as table-loads are submitted and shrinks as result objects
  // are returned.
  private final ArrayList<FinishedResult> m_submittedResultsList = new ArrayList<FinishedResult>();

  // HashMap of the load execution plans for each in-progress table
  private final HashMap<String,LoadExecutionPlan> m_executionPlanMap = new HashMap<String,LoadExecutionPlan>();

  // Names of tables encountered in current applier run
  // Used to detect the first segment of a table
  private final HashSet<String> m_tablesEncountered = new HashSet<String>();

  // Load-jobs submitted
  private final ArrayList<LoadExecutor> m_loadJobs = new ArrayList<LoadExecutor>();

  // Tracks whether or not any load jobs are pending
  private boolean m_bPendingRows;

  // Keep a reference to the current table for purpose of obtaining
  // the corresponding ExecutionPlan and FinishedResult object
  // Goal is to eliminate HashMap-lookup overhead for the common case
  // (multiple rows for one table)
  private TargetTable          m_currentTable;
  /**
   * Valid only while m_currentTable is the table they were fetched for; resetOptimizerCache()
   * clears all three whenever map entries are dropped.
   */
  private LoadExecutionPlan    m_currentPlan;
  private FinishedResult       m_currentResult;

  /**********************
   Constructor
   **********************/

  /*
    This always creates the instances responsible for driving the DB-side load
    operation.
  */
  public LoadDriver(OmniServer server, DBMSUser user,
		  	        LoadExecutionPlanner execPlanner, OeComponentIF applier,
		  	        Request request)
  {
	// Instance variables
	m_server = server;
	m_user = user;
	m_executionPlanner = execPlanner;
	m_applier = applier;
	m_request = request;

	// Create the Factory
	if (server.getDbmsType().isOracle())
	  m_implFactory = new OracleLoadDriverImplFactory(server, user);
	else if (server.getDbmsType().isMSSQL() || server.getDbmsType().isAzure())
	  m_implFactory = new MsssLoadDriverImplFactory(server, user, request);
	else if (server.getDbmsType().isTeradata())
	  m_implFactory = new TeradataLoadDriverImplFactory(server, user);
    else if (server.getDbmsType().isMySQL())
      m_implFactory = new MysqlLoadDriverImplFactory(server, user, request);
    else if (server.getDbmsType().isPostgreSQL())
      m_implFactory = new PostgreSQLLoadDriverImplFactory(server, user, request);
	else
      throw new UnsupportedOperationException("Load is not supported for " + server.getDbmsType());

	// Create the worker instance
	m_driverImpl = m_implFactory.createLoadDriverImplementor();
  }

  /*******************
   initialize()
   Initializes the driver implementor.

   Throws: ApplierRuntimeException for any error occurring during initialization.
   *******************/
  void initialize() throws ApplierRuntimeException
   {
	 try
	  {
       m_driverImpl.initialize();
      }
     catch (ApplierRuntimeException e)
  	  {
  	  Object [] args = new Object[2];
  	  args[0] = m_server.getLabel();
  	  args[1] = e.getMessage();
  	  String sError = omniMessages.ldInitFailure(args);
  	  LOG.logError(sError);
      throw new ApplierRuntimeException(sError);
  	  }
   }

  /*******************
   applyRow()
     Performs the DB-specific operation for the row image.

   Throws: ApplyInterruptionException: if component received a shutdown request
   *******************/
  void applyRow(ApplierRow applierRow) throws ApplyInterruptionException
  {
  TargetTable workingTable;
  boolean bSubmitLoad;

  	// Indicates we have at least one data row to send to DB
  	m_bPendingRows = true;

  	// Cast ApplierRow instance to Load-specific sub-class
  	LoadApplierRow loadRow = (LoadApplierRow) applierRow;

  	// Get the target table
  	workingTable = (TargetTable) loadRow.getTargetTable();

  	// Retain a reference to applier-row
  	m_cachedRows[0] = loadRow;

  	// Make sure stream columns are NOT auto-deleted
  	claimRow(loadRow);

	// Obtain the load execution plan - NULL if there is no planner
	LoadExecutionPlan execPlan = this.getExecutionPlan(loadRow);

	// Obtain the result-object for the current table
	FinishedResult resultObj = fetchUnsubmittedResult(loadRow);

	// Keep a reference to table in flight
	// Method calls above have side-effects which set this value
	// We want to set this before submitting a load job
	m_currentTable = workingTable;

  	// If current load expression is full, send it to DB for processing
  	bSubmitLoad = isBatchFull(execPlan, resultObj);
	// The limit is checked before this row is counted, so the row that finds the batch full starts
	// the next segment. A fresh result has zero rows and never triggers a submission.
	// m_currentTable was set only after both lookups above, so switching tables could not reuse
	// the previous table's cached plan or result.
	if (bSubmitLoad)
	  {
	  // Make a copy of the current table name
	  String sTablename = workingTable.getTableName();
  	  // This removes the plan and result for the table and clears the optimizer cache, which is
  	  // why m_currentTable is restored below.
  	  LoadExecutor executor = prepareToSubmit(sTablename, resultObj);

  	  // Start the load job
  	  // Note: aborts processing if the driver-implementor is interrupted
  	  if (!submitLoad(m_driverImpl, sTablename, executor, resultObj))
  	    return;

	  // Log entry for load-job
	  m_msgArgs[0] = resultObj.getRowAttemptCount();
	  // m_msgArgs is shared by every log call, so slots not set here keep values from earlier
	  // messages.
	  m_msgArgs[1] = sTablename;
	  LOG.logInfo(omniMessages.ldSubmitLoadJob(m_msgArgs));

	  // Keep a reference to load-job so it can be aborted if necessary
	  m_loadJobs.add(executor);
	  // PostgreSQL runs through the JDBC path; other servers get the request number.
	  if (m_server.isPostgres())
        executor.executeJDBC();
	  else
	    executor.execute(m_request.getRequestNumber());

	  // Obtain the execution plan and result object for the next segment
	  m_currentTable = workingTable;
	  // The table is already in m_tablesEncountered, so the new plan is created as a non-first
	  // segment. The fetch below creates a new, empty result.
	  execPlan = this.getExecutionPlan(loadRow);
	  resultObj = this.fetchUnsubmittedResult(loadRow);
  	  }

  	// Update the unsubmitted result stats
	updateUnsubmittedStats(loadRow, resultObj);

    // Delegate to implementation
	m_driverImpl.applyRow(loadRow, execPlan);

	// Mark the row as applied
	loadRow.setApplied();
  }

  /*******************
    endTable()

    Called when all rows for the current table have been delivered. The end-of-
    data signal submits any pending rows without waiting for a load expression
    to fill.

    Throws: ApplyInterruptionException
    *******************/
  void endTable(String sTablename) throws ApplyInterruptionException
   {
   FinishedResult resultObj;
   LoadExecutor executor;

    // Log entry for end-of-table signal
	m_msgArgs[0] = sTablename;
    LOG.logInfo(omniMessages.ldEndOfRows(m_msgArgs));

 	// Remove any previous row cache - all rows sent to workerImpl
	m_cachedRows[0] = null;

  	// Handle the zero-row case - no rows encountered for table
 	if (!m_tablesEncountered.contains(sTablename))
 	  this.endEmptyTable(sTablename);
    else
      {
      // Null means nothing is left unsubmitted for the table.
      resultObj = m_unsubmittedResultsMap.get(sTablename);

      // Submit the outstanding rows, if any
      if (resultObj != null)
         {
         // Moves the result to the submitted list before the implementor sees the end-of-table
         // signal.
         executor = this.prepareToSubmit(sTablename, resultObj);

         // Signal end-of-table to the implementor
         if (!endTable(m_driverImpl, sTablename, executor, resultObj))
           return;

  	 	 // Log entry for load-job
         m_msgArgs[0] = resultObj.getRowAttemptCount();
         m_msgArgs[1] = sTablename;
         LOG.logInfo(omniMessages.ldSubmitLoadJob(m_msgArgs));

         // Keep the job so finishLoad() can wait for it
         m_loadJobs.add(executor);

   		 // Start the load job
         // PG-Specific: Use a separate execution path
         if( m_server.getDbmsType().isPostgreSQL() )
           executor.executeJDBC();
         else
           executor.execute(m_request.getRequestNumber());
      }
   }

    // Forget the table so its next rows start a first segment again
    m_tablesEncountered.remove(sTablename);
}

  /*******************
    finishLoad()
    Called when no more rows remain to be processed during the run.
   *******************/
 void finishLoad() throws ApplyInterruptionException
  {
  m_cachedRows[0] = null;
  // An interrupt without shutdown restarts the wait over the whole job list.
  while (true)
    {
    try
	  {
	  // Wait for all submitted load jobs
      for (LoadExecutor executor : m_loadJobs)
          executor.getResult().waitForResult();

      // Delegate to implementation
      m_driverImpl.finishLoad();

      // No more pending rows remain in driver
      m_bPendingRows = false;

      LOG.logInfo(omniMessages.ldLoadJobsDone());

      // Driver is guaranteed to be done!
      break;
      }
    catch(InterruptedException e)
      {
      // The applier is shutting down - comply ASAP
      if (m_applier.isComponentShutdownSet())
         {
         // abort() also clears m_bPendingRows, so the loop ends with no rows pending.
         this.abort();
         break;
         }
      else
         // Not shutting down - keep waiting
         continue;
      }
   }
 }

 /***********************
  getExecutedRows()
  Returns a array containing EITHER the sole cached row or an empty array,
  depending upon whether any rows remain to be delivered to the DBMS.

  Used to distinguish between real rows and the EOT signal. We do not
  want to mark the empty END-OF-TABLE marker rows as applied.
 ***********************/
  ApplierRow [] getExecutedRows()
   {
    // The one-element array is the driver's own cache; its slot is overwritten by the next
    // applyRow() and cleared by endTable(), finishLoad(), abort() and close().
    return (m_cachedRows[0] == null) ? EMPTY_ROW_CACHE : m_cachedRows;
  }

 /***********************
   fetchFinishedResults()
   Returns an array of zero or more submitted result objects that have a
   result. Results include success, warning, or error messages.
  ***********************/
  FinishedResult[] fetchFinishedResults()
    {
    if (m_submittedResultsList.size() == 0)
      return new FinishedResult[0];

    ArrayList<FinishedResult> resultsList = new ArrayList<FinishedResult>();

    // Only results that already have an outcome are removed; the rest stay in order for a later
    // call.
    Iterator<FinishedResult> iter = m_submittedResultsList.iterator();
    for (; iter.hasNext(); )
    {
      // Obtain current load result-object
      FinishedResult currentResult = iter.next();

      // Remove any result-object fetched
      if (currentResult.hasResult())
        {
  	    resultsList.add(currentResult);
	    iter.remove();
        }
    }
    return resultsList.toArray(new FinishedResult[0]);
  }

 /*******************
   abort(String)
   Aborts all load jobs for the given table.

  Requires: at least one row be delivered before call may succeed
  *******************/
  void abort(String sTablename)
  {
  // No current table to clean up!
  if (!m_bPendingRows) return;

  // Log abort at table-level
	m_msgArgs[0] = sTablename;
  // Pending rows are tracked for the whole driver, not per table, so this runs once any row of any
  // table is pending.
  LOG.logInfo(omniMessages.ldAbortTable(m_msgArgs));

  // Delegate to driver implementor
  m_driverImpl.abort(sTablename);

  Iterator<LoadExecutor> iter = m_loadJobs.iterator();
  LoadExecutor executor;
  for (; iter.hasNext(); )
    {
     executor = iter.next();
     if (executor.getTablename().equals(sTablename))
       {
       executor.terminate();
       iter.remove();
       }
    }

  // Inject error into already-submitted table
  for (FinishedResult currentResult : m_submittedResultsList)
    {
     // Results that already have an outcome keep it; only unfinished ones for this table get the
     // abort error.
     if (!currentResult.hasResult() && currentResult.getTablename().equals(sTablename))
       {
       m_msgArgs[0] = sTablename;
       currentResult.setError(omniMessages.ldTableJobAborted(m_msgArgs));
       }
    }

  // Inject error into unsubmitted results
  Iterator<FinishedResult> iter1 = m_unsubmittedResultsMap.values().iterator();
  FinishedResult currentResult;
  for (; iter1.hasNext(); )
    {
    currentResult = iter1.next();
    if (currentResult.getTablename().equals(sTablename))
      {
      m_msgArgs[0] = sTablename;
      currentResult.setError(omniMessages.ldTableJobAborted(m_msgArgs));
      // Moved to the submitted list so fetchFinishedResults() reports the abort for this table.
      m_submittedResultsList.add(currentResult);
      iter1.remove();
      }
    }

  // Drop references
  m_cachedRows[0] = null;
  m_executionPlanMap.remove(sTablename);
  // Both are dropped for this table only, so its next row builds a new plan as a first
  // segment.
  m_tablesEncountered.remove(sTablename);

  // Don't know which table we were on
  this.resetOptimizerCache();
  }

 /*******************
    abort()
      Aborts all load jobs for all tables.

    Requires: at least one row be delivered before call may succeed
   *******************/
  void abort()
   {
    // Does nothing until a row has been applied since the last finishLoad() or abort().
    if (!m_bPendingRows) return;
    
   LOG.logInfo(omniMessages.ldAbortAllTables());
   m_driverImpl.abort();

   // Kill all pending jobs
   for (LoadExecutor executor : m_loadJobs)
      executor.terminate();

   // Clear outstanding jobs list
   m_loadJobs.clear();

   // Generate an error-result for all in-flight loads
   String sErrorText = omniMessages.ldAllJobsAborted();
   // Every submitted result without an outcome gets the error; setError leaves one that has it.
   for (FinishedResult currentResult : m_submittedResultsList)
     currentResult.setError(sErrorText);

   for (FinishedResult currentResult : m_unsubmittedResultsMap.values())
     {
     currentResult.setError(sErrorText);
     m_submittedResultsList.add(currentResult);
     }

   m_unsubmittedResultsMap.clear();

   // No more unfinished rows
   m_bPendingRows = false;

   // Throw away any references
   m_cachedRows[0] = null;
   m_executionPlanMap.clear();

   // Clear the set of encountered tables
   m_tablesEncountered.clear();

   // Don't know which table we were on!
   resetOptimizerCache();
   }

 /*******************
    close()
      Closes the implementor and discards all cached state.
   *******************/
  void close()
  {
    // Our cached row becomes fodder for garbage collection
    m_cachedRows[0] = null;
    
    // The implementor is closed before the result and plan state is discarded.
    m_driverImpl.close();

    // Discard any processed results
    m_submittedResultsList.clear();
    
    // Empty our maps
    m_unsubmittedResultsMap.clear();
    m_executionPlanMap.clear();
    m_tablesEncountered.clear();

    // Empty the optimizer references
    resetOptimizerCache();
  }

  /*********************
    Turns off auto-delete of the temp files behind stream columns [InputStream/Reader]
    *  The intent is to prevent the underlying temp files from being removed ...
 		*********************/
  private static void claimRow(LoadApplierRow loadRow)
	{
	// Don't waste time if no streams
	TargetTable tgtTable = (TargetTable) loadRow.getTargetTable();
	// Tables without stream columns have no temp files to keep.
	if (!tgtTable.hasStreamColumn())
	  return;
	Column metaColumn;
  TempFile columnDataFile;

	DataRow dataRow = loadRow.getDataRow();
	TgtTableMap tgtMap = loadRow.getTgtTableMap();
	int nTgtColCount = tgtMap.getTgtColumnCount();
	// Target columns are numbered from 1 to nTgtColCount inclusive.
	for(int tgtCol = 1; tgtCol <= nTgtColCount; tgtCol++)
		{
		metaColumn = tgtMap.getTgtColumn(tgtCol);
		ColumnValue currColValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);

		columnDataFile = null;
		if (currColValue instanceof InputStreamColumnValue)
			columnDataFile = ((InputStreamColumnValue) currColValue).getColumnValue();
		else if (currColValue instanceof ReaderColumnValue)
			columnDataFile = ((ReaderColumnValue) currColValue).getColumnValue();

		// Only stream and reader values carry a temp file; other values are left untouched.
		if (columnDataFile != null)
		    columnDataFile.resetAutoDelete();
		}
	}

 /*******************
  getExecutionPlan()
  Gets the execution plan for the next row.

  Requires: LoadExecutionPlan mechanism
 *******************/
 private LoadExecutionPlan getExecutionPlan(LoadApplierRow loadRow)
   {
   // No planner - no plan
   if (m_executionPlanner == null) return null;

   LoadExecutionPlan execPlan;
   String sTablename;

   TargetTable table = (TargetTable) loadRow.getTargetTable();
   // Compares references, not names, and relies on m_currentTable being the table of the previous
   // row.
   if (m_currentTable == table && m_currentPlan != null)
      {
	  // Same table as last row - reuse its plan
	  execPlan = m_currentPlan;
      }
    else
	  {
	  sTablename = table.getTableName();

	  execPlan = m_executionPlanMap.get(sTablename);

	  // Reuse the plan already made for this table, if any
	  if (execPlan == null)
		{
        // Determine if this is the first segment to be processed
		// for the current table
	    boolean bTableFirstSegment = !m_tablesEncountered.contains(sTablename);

	    // Mark table encountered
	    if (bTableFirstSegment)
	      m_tablesEncountered.add(sTablename);

	    // Create execution plan for the current table
	    execPlan = m_executionPlanner.createPlan(table, m_server.getDbmsVersion(), bTableFirstSegment);
	    // The user row limit is applied once per plan, right after creation, so every row of the
	    // segment sees the same limits.
	    m_executionPlanner.checkForUserRowLimit(execPlan, m_server, table);

	    // The plan stays cached until prepareToSubmit() removes it when the segment is submitted.
	    m_executionPlanMap.put(sTablename, execPlan);
		}

	  // Keep a reference to current plan for next row - save on lookups
	  m_currentPlan = execPlan;
	  }

   return execPlan;
  }

 /*******************
  Returns the load-result associated with the current table. This is the
  in-flight, unsubmitted result of the table, created if necessary.
 *******************/
 private FinishedResult fetchUnsubmittedResult(LoadApplierRow loadRow)
 {
 FinishedResult result;

 	// Get the current table
 	TargetTable rowTable = (TargetTable) loadRow.getTargetTable();

	// Possible shortcut if we have seen current table recently
	if (rowTable == m_currentTable && m_currentResult != null)
        result = m_currentResult;
	else
	  {
	  String sTablename = rowTable.getTableName();

	  // Retrieve (or create) result object tracking current table
	  result = m_unsubmittedResultsMap.get(sTablename);
	  // A null entry means this row opens a new segment for the table.
	  if (result == null)
        {
		// Create our result holder for current table
		result = new FinishedResult(sTablename);

		// Track the unsubmitted result object
        this.m_unsubmittedResultsMap.put(sTablename, result);
		}

	  // Playing the odds that next row is for same table
	  this.m_currentResult = result;
	  }

	return result;
 }

 /*******************
  updateUnsubmittedStats
  Increments the running total of rows and bytes sent to target DBMS.

  Requires: LoadApplierRow.getDataRow()
 *******************/
  private void updateUnsubmittedStats(LoadApplierRow loadRow, FinishedResult result)
  {
  DataRow dataRow = loadRow.getDataRow();

  // Increment total rows-sent-for-table
  result.incrementCount(1, (int) dataRow.getSize());
  }

 /*******************
   isBatchFull()
       Checks whether the current segment has reached its byte or row limit.
       Checks the byte total first, and then the number of rows.

   Requires: Thresholds defined in LoadExecutionPlan object
  *******************/
  private boolean isBatchFull(LoadExecutionPlan execPlan, FinishedResult resultObj)
  {
  boolean bBatchFull = false;

    // Don't waste time or effort if there's nothing to do
    if (resultObj.getRowAttemptCount() == 0L) return false;

    // A limit of zero or less turns that check off.
    long lSizeLimit = execPlan.getByteLimit();
    long lRowLimit  = execPlan.getRowLimit();

    // Check byte-size first
    if (lSizeLimit > 0 && resultObj.getRowAttemptBytes() >= lSizeLimit)
       {
       // Only one reason is logged; when both limits are reached, the byte limit wins. For
       // example, with a byte limit of 10485760 the first row after 10485760 counted bytes submits
       // the segment.
       m_msgArgs[0] = ByteSizeTextFormatter.toString(lSizeLimit);
       LOG.logInfo(omniMessages.ldSubmitSegmentFileSize(m_msgArgs));
       bBatchFull = true;
       }
    else
      // Check row-count second
      if (lRowLimit > 0 && resultObj.getRowAttemptCount() >= lRowLimit)
        {
        m_msgArgs [0] = lRowLimit;
        LOG.logInfo(omniMessages.ldSubmitSegmentRowCount(m_msgArgs));
        bBatchFull = true;
        }

    // Fall through and we're not done
    return bBatchFull;
  }

 /******************
   endEmptyTable()
   Creates a minimal result object for the zero-row case (i.e., only 'end table'
   signal encountered).
  *******************/
  private void endEmptyTable(String sTablename)
  {
  FinishedResult result;

  m_msgArgs[0] = sTablename;
  LOG.logWarning(omniMessages.ldZeroRows(m_msgArgs));

    // Handle the zero-row case
  	result = new FinishedResult(sTablename);
  	// A zero-row table gets a success result with zero counts and no load job.
  	result.setSuccess();

  	// Table is done - track as a completed load-job
  	m_submittedResultsList.add(result);
  }

 /****************
   prepareToSubmit()
   Combines the task of preparing for the submitLoad() and endTable() calls.
  ****************/
 private LoadExecutor prepareToSubmit(String sTablename, FinishedResult result)
 {
    // Make it impossible to submit a load-job without a result-object
    m_submittedResultsList.add(result);
    // The result moves to the submitted list before any job exists, so every job has a result that
    // can be fetched or aborted.
    m_unsubmittedResultsMap.remove(sTablename);

    // The next segment gets a new plan
    m_executionPlanMap.remove(sTablename);

    // The plan and result just removed may still be cached here; clearing the cache forces fresh
    // lookups.
    resetOptimizerCache();

    // Create a new executor with its own implementor
    LoadExecutorImplIF execImpl = m_implFactory.createLoadExecImplementor();

    // Share the driver implementor's DB processor with the executor-implementor
    if (m_server.getDbmsType().isPostgreSQL())
       {
       // These casts hold only if the factory for a PostgreSQL server returns the PostgreSQL
       // implementors.
       PostgreSQLLoadExecutorImpl pgExecImpl = (PostgreSQLLoadExecutorImpl) execImpl;
       PostgreSQLLoadDriverImpl pgDriveImpl = (PostgreSQLLoadDriverImpl) m_driverImpl;
       pgExecImpl.setDbProcessor(pgDriveImpl.getDbProcessor());
       }

    return new LoadExecutor(sTablename, execImpl, result);
  }

 /***********************
    submitLoad()
    Delegates the Load-statement submission to the appropriate implementor.
    An InterruptedException aborts all loads.
*************************/
private boolean submitLoad(LoadDriverImplIF implementor, String sTablename,
                           LoadExecutor executor, FinishedResult result)
                           throws ApplyInterruptionException
{
	try
	{
	    // Delegate to the implementation
	    implementor.submitLoad(sTablename, executor, result);

	    // Signal to caller that job was submitted successfully
	    return true;
	}
	catch(InterruptedException e)
	{
      // Interrupted - abort all loads
      LOG.logInfo(omniMessages.ldLoadInterrupted());
      // abort() clears all tables' state, not just this table.
      this.abort();
      return false;
	}
   }

 /** *******************************
    endTable()
    Delegates the end-of-table submission to the appropriate implementor.

   Requires: first row for table encountered and we have a valid result ptr
 ********************************** */
private boolean endTable(LoadDriverImplIF implementor, String sTablename,
						 LoadExecutor executor, FinishedResult result)
						 throws ApplyInterruptionException
 {
	try
	{
	    // Delegate to the implementation
	    implementor.endTable(sTablename, executor, result);

	    // Signal to caller that job was submitted successfully
	    return true;
	}
	catch(InterruptedException e)
	{
      // Interrupted - abort all loads
      LOG.logInfo(omniMessages.ldLoadInterrupted());
      this.abort();
      return false;
	}
  }

 /* ****************
    Empties the Optimizer cache for LoadDriver instance
   * ********** */
  private void resetOptimizerCache()
  {
   // Called whenever plans or results leave the maps, so the shortcut lookups cannot return
   // removed entries.
   m_currentTable = null;
   m_currentPlan = null;
   m_currentResult = null;
  }

 /*********************
    Debugging support
 **********************/

 private static void debug(String sMessage)
   {
   LOG.logInfo("[LoadDriver] " + sMessage);
  }
}
