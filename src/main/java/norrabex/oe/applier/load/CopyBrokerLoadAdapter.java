package norrabex.oe.applier.load;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norrabex.data.DataRow;
import norrabex.dataflow.Request;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BAExchangeArea;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.CopyBrokerAdapterIF;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Feeds applied rows to a LoadDriver, turns finished load results into per-table segment
 * statistics, and sends failures to the registered error handler.
 */
public final class CopyBrokerLoadAdapter implements CopyBrokerAdapterIF {

  private static final OmniMessages omniMessages =
    MessageLoader.getInstance().getOmniMessages();

  private static OmniLogger LOG =
    OmniLogger.getOmniLogger( CopyBrokerLoadAdapter.class );

  // The # of rows to pass to loader driver before
  // collecting intermediate results.
  private static final int RESULT_TESTING_THRESHOLD = 5000;

  // Tracks the # of applied rows before considering result testing.
  private int m_nRowsSinceLastResult = 0;

  // Params for issuing error messages.
  private Object [] m_msgArgs = new Object [5];

  private final OmniServer m_server;
  private final Request m_request;
  private final CopyApplyMode m_applyMode;
  private final OeComponentIF m_applier;

  // Map of the TargetTable structure for each table being loaded,
  // keyed by the data row's table name.
  private final Map<String,TargetTable> m_mapTargetTables;

  private final LoadDriver m_loadDriver;

  private ApplyErrorHandlerIF m_errorHandler;

  private ArrayList<SegmentFinalStatistics> m_segmentFinalStatsList =
    new ArrayList<SegmentFinalStatistics>();

  // Dummy used to convey the SegmentFinalStatistics elements to
  // the caller as an array.
  private final SegmentFinalStatistics[] m_dummyStats =
    new SegmentFinalStatistics[]{};

  public CopyBrokerLoadAdapter(
      OmniServer tgtServer,
      Request request,
      OeComponentIF applier,
      Map<String,TargetTable> mapTgtTables,
      CopyApplyMode applyMode ) {
    DbmsType dbmsType = tgtServer.getDbmsType();
    m_server = tgtServer;
    m_request = request;
    m_applyMode = applyMode;
    m_applier = applier;
    m_mapTargetTables = mapTgtTables;
    // Get the server login user. If for some reason
    // null is returned, use the replication user.
    DBMSUser connUser = request.getServerLoginDBMSUser( tgtServer );
    if ( connUser == null ) {
      connUser = tgtServer.getReplicationUser();
    }
    // Each check overrides the earlier ones; with no matching DBMS type the planner reaches
    // LoadDriver as null.
    LoadExecutionPlanner executionPlanner = null;
    if ( dbmsType.isOracle() ) {
      executionPlanner = new OracleLoadExecutionPlanner( applyMode, request );
    }
    // Azure shares the SQL Server planner.
    if ( dbmsType.isMSSQL() || dbmsType.isAzure() ) {
      executionPlanner = new MsssLoadExecutionPlanner( applyMode, request );
    }
    if ( dbmsType.isTeradata() ) {
      executionPlanner = new TeradataLoadExecutionPlanner( applyMode, request );
    }
    if ( dbmsType.isMySQL() ) {
      executionPlanner = new MysqlLoadExecutionPlanner( applyMode, request );
    }

    if ( dbmsType.isPostgreSQL() ) {
      executionPlanner = new PostgreSQLLoadExecutionPlanner(applyMode, request);
    }

    m_loadDriver = new LoadDriver(
      m_server, connUser, executionPlanner, applier, m_request );
  }

  public void setErrorHandler( ApplyErrorHandlerIF errorHandler ) {
    m_errorHandler = errorHandler;
  }

  public boolean open() {
    m_loadDriver.initialize();
    return true;
  }

  public ApplierRow createApplierRow( DataRow dataRow ) {
    // The target table is found by the row's table name; an unknown name yields a null
    // TargetTable.
    return new LoadApplierRow(
      dataRow,
      m_mapTargetTables.get( dataRow.getTableName() ) );
  }

  public void applyRow(
      ApplierRow loadRow,
      BAExchangeArea baex ) throws ApplyInterruptionException {

    m_loadDriver.applyRow( loadRow );

    // Results are polled every 5000 rows, for example after rows 5000 and 10000; endTable does not
    // reset this count.
    ++m_nRowsSinceLastResult;
    if ( m_nRowsSinceLastResult >= RESULT_TESTING_THRESHOLD ) {
      m_nRowsSinceLastResult = 0;
      processResults( collectFinishedResults( baex ) );
    }
  }

  public ApplierRow[] getExecutedRows( String sTableContext ) {
    return m_loadDriver.getExecutedRows();
  }

  public SegmentFinalStatistics[] getSegmentFinalStatistics() {
    // This method may be called but may not
    // find completed information yet. In this case we return a dummy with
    // zero elements so that one can assume the method will always return
    // only valid elements.  If some segments were found then
    // the valid elements will be returned as an array.
    if ( m_segmentFinalStatsList.size() == 0 ) {
      // Returns a shared zero-length array, never null, when nothing has finished.
      return m_dummyStats;
    } else {
      // convert the arraylist to an array and reset.
      SegmentFinalStatistics [] segmentFinalStats =
        m_segmentFinalStatsList.toArray( m_dummyStats );
      m_segmentFinalStatsList.clear();
      return segmentFinalStats;
    }
  }

  public void beginTable( String sTablename ) {
  }

  public void endTable(
      String sTablename,
      BAExchangeArea baex ) throws ApplyInterruptionException {
    m_loadDriver.endTable( sTablename );
    // Draining results here reports a table's load errors before the next table starts.
    processResults( collectFinishedResults( baex ) );
  }

  public void completeUnitOfWork(
      BAExchangeArea baex ) throws ApplyInterruptionException {
    m_loadDriver.finishLoad();
    // Finishes all loads, then reports their errors before the unit of work counts as complete.
    processResults( collectFinishedResults( baex ) );
  }

  public void backoutUnitOfWork( BAExchangeArea baex ) {
    // Get the load driver to abort processing on any
    // loads that are running...
    m_loadDriver.abort();
    // However we collect the results in case of failure
    // so that our stats show that the loads were in trouble.
    collectFinishedResults( baex );
  }

  public void close() {
    m_loadDriver.close();
  }

  public void terminate() {
    // Same cleanup as close().
    m_loadDriver.close();
  }

  private FinishedResult [] collectFinishedResults( BAExchangeArea baex ) {
    FinishedResult [] results = m_loadDriver.fetchFinishedResults();
    // Returning early skips the availability flag when nothing finished.
    if ( results.length == 0 ) {
      return results;
    }

    for ( FinishedResult result : results ) {
      SegmentFinalStatistics stats =
        new SegmentFinalStatistics( result.getTablename(), true );
      stats.incrementAttemptedRows(
        result.getRowAttemptCount(), result.getRowAttemptBytes() );
      // A failed load counts all attempted rows and bytes as skipped; a successful one adds only
      // its skipped row count, with zero bytes.
      if ( ! result.isSuccess() ) {
        stats.incrementSkippedRows(
          // A failed load counts all attempted rows as skipped.
          result.getRowAttemptCount(), result.getRowAttemptBytes() );
      } else {
        stats.incrementSkippedRows( result.getRowSkippedCount(), 0L );
      }
      m_segmentFinalStatsList.add( stats );
    }

    // flag to mainline task that a segment has completed
    baex.setFinalSegmentStatsAvailable();
    return results;
  }

  private void processResults(
      FinishedResult [] results )
    throws ApplyInterruptionException {

    if ( m_errorHandler == null ) {
      // A handler must be registered before any call that processes results, even when every load
      // succeeded.
      throw new IllegalStateException( "No error handler registered" );
    }

    boolean bErrorOccurred = false;
    String sCurrentTable = null;
    try {
      // We record unique values of failed tablenames so that each
      // failed table is listed only once in the message.
      final HashMap<String,String> errorTablesMap = new HashMap<String,String>();
      final StringBuilder tablesBuffer = new StringBuilder( 128 );
      for ( FinishedResult result : results ) {
        if ( ! result.isSuccess() ) {
          bErrorOccurred = true;
          sCurrentTable = result.getTablename();
          if ( null == errorTablesMap.get( sCurrentTable ) ) {
            errorTablesMap.put( sCurrentTable, "" );
            if ( tablesBuffer.length() > 0 ) {
              tablesBuffer.append( ", " );
            }
            tablesBuffer.append( sCurrentTable );
          }
        }
      }
      // In this case one message suffices here for multiple table errors.
      m_msgArgs[0] = tablesBuffer.toString();
      // The message is built even with no failures but is logged only when one occurred.
      String sSingleError = omniMessages.cbLaLoadFailedFor( m_msgArgs );
      if ( bErrorOccurred ) {
        LOG.logError( sSingleError );
      }
      // handle multiple table errors and divert to the error handler.
      for ( FinishedResult result : results ) {
        if ( ! result.isSuccess() ) {
          sCurrentTable = result.getTablename();
          // Every failed result, including repeats of a table, goes to the handler with the
          // combined message.
          ApplyError applyError = new LoadApplyError( sSingleError, 4 );
          applyError.setObjectNameInError( sCurrentTable );
          m_errorHandler.handleError( applyError );
        }
      }
    } catch ( ApplyInterruptionException aex ) {
      // If the handler interrupts, loads for the table being reported are aborted before the
      // exception is rethrown.
      m_loadDriver.abort( sCurrentTable );
      throw aex;
    }
  }

  private static void debug( String s ) {
    LOG.logInfo( "[CopyBrokerLoadAdapter] " + s );
  }

  public void updateTaskForResync() {}
}
