/*
 * Compares the rows of one table on a source server with the matching table on a target server, or
 * with their shadow tables, using a model loaded by the tester base class. main runs the steps in
 * a fixed order: processArgs, loadMetadata, init, doCompare, printSummary and unloadMetadata, then
 * exits with the return code. doCompare counts rows, finds the table mapping that pairs the
 * columns, and issues two key-ordered SELECTs. compareTables then walks both result sets in step,
 * writing each row to a text file and judging each column pair through compareColumnValues. That
 * method and its approximate helpers update shared counters that setReturnCode turns into the exit
 * code and printSummary reports.
 */
package norrabex.oe.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ColumnValueEvaluator;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcReader;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.gdbc.URLItf;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.Table;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.LargeColumnRetriever;
import norrabex.oe.RetrieverInterruptionException;
import norrabex.util.StringUtil;

/**
 * Compares the rows of a source table with those of a target table (or of
 * their shadow tables).  It is invoked either standalone from the command
 * line or by the tester.
 */
public class TableCompareProcessor extends OeTester
{

  /** The directory where the model is stored, from argument. */
  private String m_sModelLoc = null;
  /** The unique name of the model ro load, from argument. */
  private String m_sModel = null;

  /**
   * Host labels of the source and target servers, set by init from each server's parent host;
   * table and shadow lookups need them together with the server labels.
   */
  private String m_sSrcHostLabel = null;
  private String m_sTgtHostLabel = null;

  /** The name of the Omni source server to use, from argument. */
  private String m_sSrcServer = null;
  /** The name of the Omni target server to use, from argument. */
  private String m_sTgtServer = null;

  /** The name of the source table to process, from argument. */
  private String m_sSrcTable = null;
  /** The name of the target table to process, from argument. */
  private String m_sTgtTable = null;

  /**
   * Request ID from argument 8; getTTMID looks the request up in the model to find the table
   * mapping.
   */
  private String m_sRequestID = null;

  /**
   * Test name and mapping ordinal, given only when the tester calls with ten arguments;
   * compareTables uses them to name the output files, and "0" stays in place when run standalone.
   */
  private String m_sTestName = null;
  private String m_sTableMapNo = "0";

  /**
   * Set when ten arguments are given, which switches the output file names to the test-specific
   * form.
   */
  private boolean m_bCalledByTester = false;

  /**
   * The table mapping chosen by doCompare, kept after the mapping has been located.
   */
  TgtTableMap m_TTMID = null;

  /** Type flag for a source table being passed into a method. */
  private final char SOURCE_TABLE = 1;
  /** Type flag for a target table being passed into a method. */
  private final char TARGET_TABLE = 2;

  /**
   * Open connections to each server, created in doCompare and closed and nulled at its end.
   */
  private GdbcConnection m_srcConnection = null;
  private GdbcConnection m_tgtConnection = null;
  /**
   * Server ID of the source server, set by init; getTTMID passes it to narrow the request's
   * mappings to this source server.
   */
  private int m_nServerID = 0;

  /**
   * Resolved source and target servers, set by init and read by doCompare, doTableSelect,
   * doShadowSelect and the DBMS checks in compareColumnValues.
   */
  private OmniServer m_srcServer = null;
  private OmniServer m_tgtServer = null;

  /**
   * Type helpers taken from each connection; compareColumnValues uses them to get column scales
   * and super types.
   */
  private GdbcDatabaseTypes m_srcDatabaseTypes = null;
  private GdbcDatabaseTypes m_tgtDatabaseTypes = null;

  /**
   * Table objects found in the model; the shadow compare reads their shadow names and hasShadow
   * flags.
   */
  private UserTable m_SrcTableObject = null;
  private UserTable m_TgtTableObject = null;

  /**
   * Running counts filled during the fetch loop and in compareColumnValues and its helpers;
   * setReturnCode reads the row and essentially-equal counts, and printSummary prints them all.
   */
  private int m_nSrcRows = 0;
  private int m_nTgtRows = 0;
  private int m_nRowsDifferent = 0;
  private int m_nColumnsDifferent = 0;
  private int m_nColumnsAreEssentiallyEqual = 0;
  private int m_nDateColumnsNormalized = 0;
  private int m_nFloatColumnsNormalized = 0;
  private int m_nCharColumnsNormalized = 0;

  /**
   * Statements behind the two open result sets, stored by doTableSelect so that compareTables and
   * doCompare can close them.
   */
  private GdbcStatement m_srcStatement = null;
  private GdbcStatement m_tgtStatement = null;
  /**
   * Column arrays in SELECT order; index cc of one array pairs with index cc of the other, and
   * doShadowSelect replaces them with the shadow column lists.
   */
  private Column[] m_srcColumns = null;
  private Column[] m_tgtColumns = null;

  /**
   * Per-target-column statistics set up by setupColumnStatistics; -1 in the min and max arrays
   * means no non-null value has been seen yet.
   */
  private boolean[] m_bCollectStats = null;
  private int[] m_arrMaxColValue = null;
  private int[] m_arrMinColValue = null;

  /**
   * Number of selected columns on each side, set by doTableSelect; the fetch loop uses the target
   * count as its column bound.
   */
  private int m_nSrcCols = 0;
  private int m_nTgtCols = 0;

  /**
   * Set by ResultSetProcessor whenever a BLOB or CLOB column is read.
   */
  private boolean m_bLOBprocessed = false;

  /**
   * Turns on per-row and per-column logging and debug connections; its initial value is false.
   */
  private boolean m_debug = false;

  /**
   * Makes sure the warning about comparing trimmed character values is logged at most once per
   * run.
   */
  private boolean m_bCharValuesTrimmedWarningIssued = false;

  /**
   * Return codes used as the process exit status; printSummary treats any code of 16 or more as
   * fatal and prints nothing.
   */
  private final char FATAL_ERROR = 16;

  private final char TBLS_DO_NOT_COMPARE = 12;
  private final char TBLS_A_LITTLE_DIFFERENT = 8;
  private final char TBLS_BOTH_EMPTY = 4;
  private final char TBLS_ESSENTIALLY_EQUAL = 1;
  private final char COMPARE_SUCCESS = 0;

  /**
   * Initial return code; it stays at -1 when no compare sets a result, for example with flag 1
   * when either table has no shadow.
   */
  private final int UNKNOWN_RESULTS = -1;

  private int m_nReturnCode = UNKNOWN_RESULTS;

  /**
   * Start and finish times used only by getElapsedTime.
   */
  private Date m_timeStart = null;
  private Date m_timeFinish = null;

  /**
   * Chosen by argument 1: false compares the base tables, true compares only the shadow tables.
   */
  private boolean m_bCompareShadows = false;

  /**
   * Entry point for both the standalone and tester runs; any GenTestException or other exception
   * skips the remaining steps and forces the FATAL_ERROR exit code, while the elapsed-time line is
   * still logged.
   */
  public static void main(String[] args)
  {
    TableCompareProcessor comparator = new TableCompareProcessor();
    try
    {
      String logName = "tablecmp.log";
      // The harness and log must be initialized before the first LOG call.
      comparator.initializeTestHarness(logName);
      LOG.logInfo("--- START Table Compare --- " + (new Date()).toString());
      comparator.processArgs(args);
      // The model must be loaded before init, because init resolves the server labels against it.
      comparator.loadMetadata(comparator.m_sModelLoc, comparator.m_sModel);
      comparator.init();
      comparator.setStart();
      comparator.doCompare(comparator.m_sSrcTable, comparator.m_sTgtTable);
      comparator.setFinish();
      comparator.printSummary();
      comparator.unloadMetadata(comparator.m_sModelLoc, comparator.m_sModel);
    }
    catch (GenTestException except)
    {
      LOG.logError("TableCompareProcessor ending abnormally; reason=" + except.toString());
      comparator.m_nReturnCode = comparator.FATAL_ERROR;
    }
    catch (Exception except)
    {
      LOG.error("TableCompareProcessor aborted; reason=" + except.toString(), except);
      comparator.m_nReturnCode = comparator.FATAL_ERROR;
    }
    LOG.logInfo("--- END Table Compare --- elapsed " + comparator.getElapsedTime() + " mins");
    // The exit status is whatever return code the compare produced, so callers can tell success
    // (0), essentially equal (1), both empty (4), a little different (8), failed (12) or fatal
    // (16).
    System.exit(comparator.m_nReturnCode);
  }

  /**
   * Checks the argument count and the shadow flag, then copies positional arguments into fields; a
   * count other than 8 or 10 logs usage help and throws GenTestException.
   */
  private void processArgs(String[] args)
  {
    final int ARGS_REQUIRED = 8;  // number of arguments required
    final int ARGS_IF_CALLED = 10;

    // Make sure we have enough arguments, depending on whether we were run standalone
    // ('ARGS_REQUIRED') or called by the tester ('ARGS_IF_CALLED').
    //
    if (args.length != ARGS_REQUIRED && args.length != ARGS_IF_CALLED)
    {
      LOG.logError("Number of arguments input is " + args.length + " but required is " + ARGS_REQUIRED + " or " + ARGS_IF_CALLED);
      for (int nn = 0; nn < args.length; nn++)
      {
        LOG.logInfo("arg=" + args[nn]);
      }
      LOG.logInfo("argument 1 is set to '0' (base table compare) or '1' shadow table.");
      LOG.logInfo("argument 2 is the model location.");
      LOG.logInfo("argument 3 is the model name.");
      LOG.logInfo("argument 4 is the source server label");
      LOG.logInfo("argument 5 is the target server label");
      LOG.logInfo("argument 6 is the source table name");
      LOG.logInfo("argument 7 is the target table name");
      LOG.logInfo("argument 8 is the request ID");
      LOG.logInfo("argument 9 is the test name ID");
      LOG.logInfo("argument 10 is the mapping ordinal");
      throw new GenTestException("input argument error");
    }

    // Validate the 'flag' that selects a base or shadow table compare.
    String flag = args[0];
    // Only the exact strings "0" and "1" are accepted; anything else, including " 0", is rejected.
    if (flag.compareTo("0") == 0)
    {
      m_bCompareShadows = false;
    }
    else
    {
      if (flag.compareTo("1") == 0)
      {
        m_bCompareShadows = true;
      }
      else
      {
        LOG.logError("The first 'flag' argument must be either '0' or '1'.");
        throw new GenTestException("input argument error");
      }
    }

    m_sModelLoc = args[1];
    m_sModelLoc = m_sModelLoc.trim();

    m_sModel = args[2];
    m_sSrcServer = args[3];
    m_sTgtServer = args[4];
    m_sSrcTable = args[5];
    m_sTgtTable = args[6];
    m_sRequestID = args[7];

    LOG.logInfo("argument 1 (" + m_bCompareShadows + ") is 'compare shadow' flag.");
    LOG.logInfo("argument 2 (" + m_sModelLoc + ") is the model location.");
    LOG.logInfo("argument 3 (" + m_sModel + ") is the model name.");
    LOG.logInfo("argument 4 (" + m_sSrcServer + ") is the source server label");
    LOG.logInfo("argument 5 (" + m_sTgtServer + ") is the target server label");
    LOG.logInfo("argument 6 (" + m_sSrcTable + ") is the source table name");
    LOG.logInfo("argument 7 (" + m_sTgtTable + ") is the target table name");
    LOG.logInfo("argument 8 (" + m_sRequestID + ") is the request ID");

    // Because the count was already checked, more than eight arguments means exactly ten, which
    // marks a call from the tester.
    if (args.length > ARGS_REQUIRED)
    {
      m_sTestName = args[8];
      m_sTableMapNo = args[9];

      LOG.logInfo("argument 9 (" + m_sTestName + ") is the test name");
      LOG.logInfo("argument 10 (" + m_sTableMapNo + ") is the mapping number");
      m_bCalledByTester = true;
    }

  }

  /**
   * Resolves both server labels in the loaded model and keeps the server objects, the host labels
   * and the source server ID for the later steps.
   */
  private void init()
  {
    OmniServer srcServer;
    OmniServer tgtServer;

    // set the server ID for the source database
    srcServer = m_omniMetaData.getServerFromLabel(m_sSrcServer);
    m_nServerID = srcServer.getServerId();
    m_sSrcHostLabel = srcServer.getParentHost().getLabel();

    tgtServer = m_omniMetaData.getServerFromLabel(m_sTgtServer);
    m_sTgtHostLabel = tgtServer.getParentHost().getLabel();

    m_srcServer = srcServer;
    m_tgtServer = tgtServer;
  }

  private void setStart()
  {
    m_timeStart = new java.util.Date();
  }

  private void setFinish()
  {
    m_timeFinish = new java.util.Date();
  }

  /**
   * Returns whole minutes, truncated by integer division; for example 150000 ms gives 2. If a
   * timestamp was never set, it is set now, so a run that failed before setStart reports 0.
   */
  private long getElapsedTime()
  {
    if (m_timeStart == null)
    {
      setStart();
    }
    if (m_timeFinish == null)
    {
      setFinish();
    }
    return (m_timeFinish.getTime() - m_timeStart.getTime()) / (60 * 1000);
  }

  /**
   * Runs one compare: it finds both tables, connects, compares row counts, and only when the
   * counts are equal and non-zero builds the paired column lists and key-ordered selects. The
   * outcome is left in m_nReturnCode. Both connections are closed at the end on every path that
   * does not throw.
   */
  private void doCompare(String srcTableName, String tgtTableName) throws GenTestException
  {
    // First find the source/target table objects in the model.
    UserTable srcTable = getTableObject(m_sSrcHostLabel, m_sSrcServer, srcTableName);
    m_SrcTableObject = srcTable;

    UserTable tgtTable = getTableObject(m_sTgtHostLabel, m_sTgtServer, tgtTableName);
    m_TgtTableObject = tgtTable;

    LOG.logInfo("----> Comparing source table " + srcTable.getFullyQualifiedTablename() + " in server " + m_sSrcServer + " with target table " +
        tgtTable.getFullyQualifiedTablename() + " in server " + m_sTgtServer);

    OmniServer srcServer = m_srcServer;
    this.m_srcConnection = connect(srcServer);
    this.m_srcDatabaseTypes = this.m_srcConnection.getDatabaseTypes();

    OmniServer tgtServer = m_tgtServer;
    this.m_tgtConnection = connect(tgtServer);
    this.m_tgtDatabaseTypes = this.m_tgtConnection.getDatabaseTypes();

    DbmsEntityName srcNameObj = new DbmsEntityName(srcTable, srcServer);
    DbmsEntityName tgtNameObj = new DbmsEntityName(tgtTable, tgtServer);

    // See how many rows are in each table.  If the counts differ, they can't be compared and
    // we don't process them.  But if the counts match, then we'll attempt a column-by-column
    // compare just to see how different they may be.
    int srcRows = getSQLRowCount(this.m_srcConnection, srcNameObj.getQuotedFullName());
    LOG.logInfo("NUMBER of rows in source table: " + srcRows);

    int tgtRows = getSQLRowCount(this.m_tgtConnection, tgtNameObj.getQuotedFullName());
    LOG.logInfo("NUMBER of rows in target table: " + tgtRows);

    // Both empty gives 4 and mismatched counts give 12; neither case selects any rows.
    if (tgtRows == srcRows && tgtRows == 0)
    {
      LOG.logWarning("Both tables appear to be empty");
      this.m_nReturnCode = TBLS_BOTH_EMPTY;
    }
    else if (tgtRows != srcRows)
    {
      LOG.logError("Tables do NOT have the same number of rows");
      this.m_nReturnCode = TBLS_DO_NOT_COMPARE;
    }

    else // At this point, both tables have data and the same number of rows.
    {

      // At this point, collect some information including the name of the table mapping, an array of
      // results columns and a corresponding array of of the target columns.
      ArrayList<Column> srcColumns = new ArrayList<Column>();
      ArrayList<Column> srcKeys = new ArrayList<Column>();
      ArrayList<Column> tgtColumns = new ArrayList<Column>();

      // Now try to figure out which target mapping contains the two tables we're
      // trying to compare.
      TgtTableMap ttm = getTTMID();

      // By using per-request and per-table information, we should be able to get a final mapping
      // between the two tables.  That is, we should find a target table mapping that contains
      // a source table component.
      if (ttm == null)
      {
        LOG.logError("Unable to locate a target mapping containing both source and target tables");
        throw new GenTestException("fatal error");
      }
      m_TTMID = ttm;

      String sTTMID = ttm.getTTMID();
      LOG.logInfo("The name of the table mapping that we found and will process is " + sTTMID);

      List<ColumnValueEvaluator> colMappings = ttm.getResultColumns();
      ColumnValueEvaluator[] colEvals = new ColumnValueEvaluator[colMappings.size()];
      colEvals = colMappings.toArray(colEvals);

      ttm.getDistKeyColumns();

      // Now proces each of the column evaluators into the respected source, target and key column arrays.
      for (int mm = 0; mm < colMappings.size(); mm++)
      {

        ColumnValueEvaluator colEval = colEvals[mm];
        if (colEval.isExpression())
        {
          LOG.logWarning("The target column " + colEval.getTgtColumnName() + " is mapped to an expression so is bypassed.");
          continue;
        }
        else
        {
          // The evaluator needs both servers and tables set before getSourceColumn and
          // getTargetColumn are called on it.
          colEval.setSrcServer(srcServer);
          colEval.setTgtServer(tgtServer);

          colEval.setSrcTable(srcTable);
          colEval.setTgtTable(tgtTable);
        }

        Column srcColumn = colEval.getSourceColumn();
        Column tgtColumn = colEval.getTargetColumn();

        srcColumns.add(srcColumn);
        tgtColumns.add(tgtColumn);

        String srcJDBCType = null;
        String tgtJDBCType = null;
        // If the type lookup fails, the trace is printed and the type names stay null; they are
        // only used in the log line.
        try
        {
          srcJDBCType = this.m_srcDatabaseTypes.getStringFromJdbcType(srcColumn.getJDBCType());
          tgtJDBCType = this.m_tgtDatabaseTypes.getStringFromJdbcType(tgtColumn.getJDBCType());
        }
        catch (GdbcSqlException e)
        {
          e.printStackTrace();
        }

        LOG.logInfo("---> SOURCE column (" + srcColumn.getColumnName() + ") of type (" +
            srcJDBCType + "/" + srcColumn.getDBDataType() + ") MAPPED to TARGET column (" + tgtColumn.getColumnName() + ") of type (" +
            tgtJDBCType + "/" + tgtColumn.getDBDataType() + ")");

        // Source columns mapped to a distribution key become the source ORDER BY list, so both
        // sides are sorted on matching keys and their rows can be paired by position.
        if (ttm.isColumnMappedToDistributionKey(srcColumn) == true)
        {
          LOG.logInfo("  (Source column " + srcColumn.getColumnName() + " appears to be mapped to target key column " + tgtColumn.getColumnName() + ")");
          srcKeys.add(srcColumn);
        }
      }

      GdbcResultSet srcResultSet = null;
      GdbcResultSet tgtResultSet = null;

      try
      {
        Column[] srcColumnObjs = new Column[srcColumns.size()];
        srcColumnObjs = srcColumns.toArray(srcColumnObjs);
        m_srcColumns = srcColumnObjs;

        Column[] srcKeyCols = new Column[srcKeys.size()];
        srcKeyCols = srcKeys.toArray(srcKeyCols);
        srcResultSet = doTableSelect(SOURCE_TABLE, srcColumnObjs, m_SrcTableObject, srcKeyCols);
        Column[] tgtColumnObjs = new Column[tgtColumns.size()];
        tgtColumnObjs = tgtColumns.toArray(tgtColumnObjs);
        m_tgtColumns = tgtColumnObjs;
        // The target is ordered by the mapping's distribution key columns, while the source uses
        // the source columns mapped to them.
        tgtResultSet = doTableSelect(TARGET_TABLE, tgtColumnObjs, m_TgtTableObject, ttm.getDistKeyColumns());

        // After selecting from the two tables, we now should see within each result set some amount
        // of data.  Now we walk through the result sets fetching an image, writing it to an
        // output file and comparing the source and target images.
        //
        if (m_bCompareShadows == false)
        {
          LOG.logInfo("-----> COMPARING source and target base tables.");
          compareTables(srcResultSet, tgtResultSet);
        }
        // The shadow compare runs only when flag 1 was given and both tables have a shadow;
        // otherwise no rows are compared and the return code is not set here.
        if (m_bCompareShadows == true && m_SrcTableObject.hasShadow() == true && m_TgtTableObject.hasShadow() == true)
        {
          LOG.logInfo("-----> COMPARING source and target shadow tables.");
          compareShadowTables();
        }
      }
      catch (GdbcSqlException except)
      {
        LOG.logError("An error occurred comparing the source and target tables; reason=" + except.getMessage());
        this.m_nReturnCode = FATAL_ERROR;
      }

      finally
      {
        try
        {
          if (srcResultSet != null)
          {
            srcResultSet.close();
          }
          if (m_srcStatement != null)
          {
            m_srcStatement.close();
          }
            if (tgtResultSet != null)
          {
            tgtResultSet.close();
          }
          if (m_tgtStatement != null)
          {
            this.m_tgtStatement.close();
          }
        }
        catch (GdbcSqlException except)
        {
          LOG.logWarning("Error occurred cleaning up statements, but it is ignore; reason=" + except.getMessage());
        }
      }
    }

    disconnect(this.m_srcConnection);
    this.m_srcConnection = null;
    disconnect(this.m_tgtConnection);
    this.m_tgtConnection = null;

  }

  /**
   * Builds and runs "SELECT cols FROM table [ORDER BY keys]" on the connection chosen by
   * sourceOrTarget. For example, columns A and B with key A give SELECT "A","B" FROM <quoted name>
   * ORDER BY "A". The statement is stored in the matching field so the caller can close it, and
   * the select column count is recorded for the fetch loop.
   */
  private GdbcResultSet doTableSelect(char sourceOrTarget, Column[] selectCols, UserTable table, Column[] keys)
      throws GdbcSqlException
  {
    GdbcConnection connection = null;
    GdbcResultSet resultSet = null;

    // Now that we've found them, collect meta data and create some SQL statement text.
    // This code biulds up the 'SELECT ... FROM ... ORDER BY ...' statement we need to execute.
    StringBuffer sqlSelect = new StringBuffer("SELECT ");

    LOG.logInfo("Table " + table.getQuotedFullName() +
        " has " + selectCols.length + " columns that we care about");

    if (sourceOrTarget == SOURCE_TABLE)
    {
      m_nSrcCols = selectCols.length;
    }
    if (sourceOrTarget == TARGET_TABLE)
    {
      m_nTgtCols = selectCols.length;
    }

    DbmsEntityName nameObj = new DbmsEntityName(table,
        sourceOrTarget == SOURCE_TABLE ? m_srcServer : m_tgtServer);
    for (int cc = 0; cc < selectCols.length; cc++)
    {
      String colName = selectCols[cc].getColumnName();
      // A column named RRN_FIELD_DATA that is flagged as RRN is not a real column, so it is
      // selected through the RRN function on the quoted table name instead of as a quoted
      // identifier.
      if (colName.equals("RRN_FIELD_DATA") && selectCols[cc].isRRN() == true)
      {
        colName = "RRN" + "(" + nameObj.getQuotedFullName() + ")";
        sqlSelect.append(colName);
      }
      else
      {
        // Other column names are wrapped in double quotes, which keeps their exact case and lets
        // reserved words be used.
        sqlSelect.append('"');
        sqlSelect.append(colName);
        sqlSelect.append('"');
      }
      if (cc != (selectCols.length - 1))
      {
        sqlSelect.append(",");
      }
    }
    sqlSelect.append(" FROM ");
    sqlSelect.append(nameObj.getQuotedFullName());
    // With no keys there is no ORDER BY, and the row order is whatever the DBMS returns.
    if (keys.length > 0)
    {
      sqlSelect.append(" ORDER BY ");
    }

    LOG.logInfo("Table has " + table.getColumnCount() + " columns with " + keys.length + " keys");
    for (int kk = 0; kk < keys.length; kk++)
    {
      String keyName = keys[kk].getColumnName();
      if (keyName.equals("RRN_FIELD_DATA") && keys[kk].isRRN() == true)
      {
        keyName = "RRN" + "(" + nameObj.getQuotedFullName() + ")";
        sqlSelect.append(keyName);
      }
      else
      {
        sqlSelect.append('"');
        sqlSelect.append(keyName);
        sqlSelect.append('"');
      }
      if (kk != keys.length - 1)
      {
        sqlSelect.append(",");
      }
    }

    if (sourceOrTarget == SOURCE_TABLE)
    {
      connection = this.m_srcConnection;
    }

    if (sourceOrTarget == TARGET_TABLE)
    {
      connection = this.m_tgtConnection;
    }
    GdbcStatement gdbcStmt = connection.createStatement();
    if (sourceOrTarget == SOURCE_TABLE)
    {
      m_srcStatement = gdbcStmt;
    }
    if (sourceOrTarget == TARGET_TABLE)
    {
      this.m_tgtStatement = gdbcStmt;
    }

    LOG.logInfo("Executing query: " + sqlSelect.toString());
    gdbcStmt.setSql(sqlSelect.toString(), GdbcStatement.SQL_QUERY);
    resultSet = gdbcStmt.executeQuery();
    return resultSet;
  }

  /**
   * Fetches from both result sets in step, one row at a time. Each column value is written to the
   * matching output file and compared after normalization, and the difference counters are
   * updated. At the end it closes the files, result sets and statements and sets m_nReturnCode
   * from setReturnCode. If either result set is null, it sets FATAL_ERROR and returns without
   * reading.
   */
  private void compareTables(GdbcResultSet srcResultSet, GdbcResultSet tgtResultSet)
      throws GdbcSqlException
  {
    if (srcResultSet == null || tgtResultSet == null)
    {
      m_nReturnCode = FATAL_ERROR;
      return;
    }

    final int MAX_DISPLAYED = 32;
    final int FETCH_PROGRESS = 10000;

    GdbcDatabaseTypes srcTypes = m_srcConnection.getDatabaseTypes();
    GdbcDatabaseTypes tgtTypes = m_tgtConnection.getDatabaseTypes();

    ResultSetProcessor srcProcessor = new ResultSetProcessor(srcResultSet, srcTypes, m_srcColumns);
    ResultSetProcessor tgtProcessor = new ResultSetProcessor(tgtResultSet, tgtTypes, m_tgtColumns);

    // Initialize for collection if we want to print column statistics.
    setupColumnStatistics();

    // If we're being called from the tester, create a special name for
    // the output files that includes the test name and mapping number.
    String srcOutFile = "tablecmp_src.out";
    String tgtOutFile = "tablecmp_trg.out";
    if (m_bCalledByTester == true)
    {
      String fileSfx = "";
      if (m_bCompareShadows == true)
      {
        fileSfx = "_shad";
      }
      srcOutFile = m_sTestName + "_src" + m_sTableMapNo + fileSfx + ".out";
      tgtOutFile = m_sTestName + "_trg" + m_sTableMapNo + fileSfx + ".out";
    }
    RowTextWriter srcFileWriter = new RowTextWriter(srcOutFile);
    RowTextWriter tgtFileWriter = new RowTextWriter(tgtOutFile);
    srcFileWriter.openFile();
    tgtFileWriter.openFile();

    LOG.logInfo("Loop fetching and comparing source and target rows . . .");
    boolean more_src, more_trg;

    int nRows = 0;
    int tt = 0;
    while (true)
    {
      if (m_debug == true)
      {
        LOG.logInfo("---> Fetching row (" + (m_nTgtRows + 1) + ") from the target . . .");
      }

      // The target is fetched before the source in each pass. If the target runs out first, the
      // loop ends before the source count is incremented, so the two row counts can differ by the
      // one unconsumed source row.
      more_trg = tgtResultSet.next();

      if (m_debug == true)
      {
        LOG.logInfo("---> Fetching row (" + (m_nSrcRows + 1) + ") from the source . . .");
      }

      more_src = srcResultSet.next();

      if (more_trg == false)
      {
        break;
      }
      else
      {
        m_nTgtRows++;
      }
      if (more_src == false)
      {
        break;
      }
      else
      {
        m_nSrcRows++;
      }
      nRows++;

      if ((nRows % FETCH_PROGRESS) == 0)
      {
        LOG.logInfo(". . . Number of rows fetched so far is " + nRows + " . . .");
      }

      boolean bRowsDifferent = false;

      // The bound is the target column count; for a base compare both column arrays are built in
      // pairs and have the same length.
      for (int cc = 0; cc < m_nTgtCols; cc++)
      {
        Column srcColumn = m_srcColumns[cc];
        Column tgtColumn = m_tgtColumns[cc];

        boolean bDump = false;

        String srcValue;
        if (m_debug == true)
        {
          LOG.logInfo("Getting (" + srcColumn.getDBDataType() + ") value for source column " + (cc + 1) + ". . . .");
        }
        // If either side of the pair is Unicode or graphic, both values are hex-dumped so that the
        // two sides are in the same form for the comparison.
        if (isUnicode(tgtColumn) == true || isGraphic(tgtColumn) == true ||
            isUnicode(srcColumn) == true || isGraphic(srcColumn) == true)
        {
          bDump = true;
        }
        srcValue = srcProcessor.getColumnValue(cc + 1, bDump);
        srcFileWriter.writeColumn(srcValue);

        String tgtValue;
        if (m_debug == true)
        {
          LOG.logInfo("Getting (" + tgtColumn.getDBDataType() + ") value for target column " + (cc + 1) + ". . . .");
        }
        tgtValue = tgtProcessor.getColumnValue(cc + 1, bDump);
        tgtFileWriter.writeColumn(tgtValue);

        // The values as fetched are kept for the difference log, while the trimmed copies below
        // are the ones compared.
        String fetchedSrcValue = srcValue;
        String fetchedTgtValue = tgtValue;

        if (srcColumn.getJDBCType() == Types.CHAR)
        {
          if (srcValue != null)
          {
            srcValue = srcValue.trim(); // compare CHAR values without surrounding blanks
          }
        }
        if (tgtColumn.getJDBCType() == Types.CHAR)
        {
          if (tgtValue != null)
          {
            tgtValue = tgtValue.trim(); // compare CHAR values without surrounding blanks
          }
        }

        boolean bCompare = compareColumnValues(srcValue, srcColumn, tgtValue, tgtColumn);

        if (bCompare == false)
        {

          // Detailed difference messages stop once the column-difference counter passes
          // MAX_DISPLAYED; counting continues, so the summary totals stay complete.
          if (m_nColumnsDifferent <= MAX_DISPLAYED)
          {
            LOG.logError("-> Src col(" + srcColumn.getColumnName() +
                ") type(" + srcColumn.getDBDataType() +
                ") len(" + srcColumn.getColumnLength() +
                ") scale(" + srcColumn.getScale() +
                ") differs from ");
            LOG.logInfo("    Tgt col(" + tgtColumn.getColumnName() +
                ") type(" + tgtColumn.getDBDataType() +
                ") len(" + tgtColumn.getColumnLength() +
                ") scale(" + tgtColumn.getScale() +
                ")");
            LOG.logInfo("    Src value (" + fetchedSrcValue + ")");
            LOG.logInfo("    Tgt value (" + fetchedTgtValue + ")");
            LOG.logInfo("    In row number (" + m_nTgtRows + ")");
          }
          if (m_nColumnsDifferent == MAX_DISPLAYED)
          {
            LOG.logWarning(". . . maximum number of messages logged reached - further display suppressed . . . ");
          }

          bRowsDifferent = true;
          m_nColumnsDifferent++;
        }
        // Length statistics are gathered on the target value after any CHAR trimming, whether or
        // not the pair matched.
        gatherColumnStatistics(tgtColumn, tgtValue, cc);

      }
      // A row counts once toward m_nRowsDifferent no matter how many of its columns differ.
      if (bRowsDifferent == true)
      {
        m_nRowsDifferent++;
      }
      srcFileWriter.writeRow();
      tgtFileWriter.writeRow();
      tt++;

    } // END WHILE - we've processed all the rows in the two tables

    LOG.logInfo("End of loop fetching rows.");

    srcFileWriter.closeFile();
    tgtFileWriter.closeFile();

    tgtResultSet.close();
    this.m_tgtStatement.close();

    srcResultSet.close();
    this.m_srcStatement.close();

    m_nReturnCode = setReturnCode();
  }

  /**
   * Points the table name fields at the shadow tables so the summary reports them. It then selects
   * both shadows and runs the same row compare on them.
   */
  private void compareShadowTables() throws GdbcSqlException
  {
    LOG.logInfo("Comparing shadow tables " + m_SrcTableObject.getShadowTableName() + " and " +
        m_TgtTableObject.getShadowTableName());
    m_sSrcTable = m_SrcTableObject.getShadowTableName();
    m_sTgtTable = m_TgtTableObject.getShadowTableName();

    // Do the SELECT from the source and target shadow tables.
    GdbcResultSet srcResult = doShadowSelect(SOURCE_TABLE, m_SrcTableObject);
    GdbcResultSet tgtResult = doShadowSelect(TARGET_TABLE, m_TgtTableObject);
    compareTables(srcResult, tgtResult);
  }

  /**
   * Builds a shadow-table select: 11 fixed replication columns followed by the base-table columns
   * named as shadow keys, ordered by those keys. It also replaces this side's column array so
   * compareTables reads the shadow layout. The table object is built in the server's metabase
   * catalog and schema so DbmsEntityName can quote its full name.
   */
  private GdbcResultSet doShadowSelect(char sourceOrTarget, UserTable baseTable) throws GdbcSqlException
  {

    Column[] commonColumns =
    {
        new Column("RP_I_DBID", 1, (short) 4, 0, 1, 0, false, "INTEGER", false),
        new Column("RP_I_TRAN_ID", 2, (short) 2, 16, 2, 0, false, "NUMERIC", false),
        new Column("RP_I_TRAN_SQ", 3, (short) 4, 0, 3, 0, false, "INTEGER", false),
        new Column("RP_R_TSTAMP", 4, (short) 12, 18, 4, 0, false, "VARCHAR", false),

        new Column("RP_M_DBID", 5, (short) 4, 0, 5, 0, false, "INTEGER", false),
        new Column("RP_M_TRAN_ID", 6, (short) 2, 16, 6, 0, false, "NUMERIC", false),
        new Column("RP_M_TRAN_SQ", 7, (short) 4, 0, 7, 0, false, "INTEGER", false),
        new Column("RP_RETRNSMT", 8, (short) 5, 0, 8, 0, false, "SMALLINT", false),

        new Column("RP_M_TYPE", 9, (short) 5, 0, 9, 0, false, "SMALLINT", false),
        new Column("RP_REP_SET", 10, (short) 5, 0, 10, 0, false, "SMALLINT", false),
        new Column("RP_FLAGS", 11, (short) 5, 0, 11, 0, false, "SMALLINT", false)
    };

    GdbcResultSet resultSet = null;

    ShadowTable objShadow = null;

    if (sourceOrTarget == SOURCE_TABLE)
    {
      objShadow = m_omniMetaData.getShadowTable(m_sSrcHostLabel, m_sSrcServer,
          baseTable.getShadowTableName());
    }
    else
    {
      objShadow = m_omniMetaData.getShadowTable(m_sTgtHostLabel, m_sTgtServer,
          baseTable.getShadowTableName());
    }

    // Each shadow key name is looked up in the base table to get its Column metadata, so those key
    // columns keep their base types.
    String[] shadowKeys = objShadow.getShadowTableKeys();

    Column[] distKeys = new Column[shadowKeys.length];
    for (int colIdx = 0; colIdx < shadowKeys.length; colIdx++)
    {
      Column column = baseTable.getColumn(shadowKeys[colIdx]);
      distKeys[colIdx] = column;
    }
    int nShdCols = commonColumns.length + distKeys.length;
    Column[] shadowColumns = new Column[nShdCols];

    System.arraycopy(commonColumns, 0, shadowColumns, 0, commonColumns.length);
    System.arraycopy(distKeys, 0, shadowColumns, commonColumns.length, distKeys.length);

    String mbschema = null;
    String mbDb = null;
    if (sourceOrTarget == SOURCE_TABLE)
    {
      mbDb = m_srcServer.getMetabaseInfo().getCatalog();
      m_srcColumns = shadowColumns;
      mbschema = m_srcServer.getMetabaseInfo().getSchema();
    }
    else
    {
      mbDb = m_tgtServer.getMetabaseInfo().getCatalog();
      m_tgtColumns = shadowColumns;
      mbschema = m_tgtServer.getMetabaseInfo().getSchema();
    }

    // Create a OMNI UserTable structure for use with the DBMSEntityName class.
    ArrayList<Column> colList = new ArrayList<Column>(shadowColumns.length);
    Collections.addAll(colList, shadowColumns);
    TableDefinition tableDef = new TableDefinition("", colList);
    UserTable shadowTable = new DBMSUserTable(mbDb, mbschema,
        baseTable.getShadowTableName(), tableDef, "", "", 0, 1, null, 0);

    // Now that the column array is finalized - select the image from either
    // source or target.
    resultSet = doTableSelect(sourceOrTarget, shadowColumns, shadowTable, distKeys);
    return resultSet;
  }

  /**
   * Decides whether two fetched values count as equal by applying a sequence of rules, returning
   * at the first one that matches: the MySQL timestamp rule, then null handling, then exact text
   * equality, then a branch chosen by the JDBC type pair. Each branch tolerates known
   * representation differences and bumps the normalization counters when it accepts a value that
   * is not an exact match. Any case not accepted falls through to false.
   */
  private boolean compareColumnValues(String srcValue, Column srcColumn,
                                      String tgtValue, Column tgtColumn) throws GdbcSqlException
  {
    if (m_debug == true)
    {
      final short MAX_DISPLAY = 32;
      String srcDisplay = srcValue;
      String tgtDisplay = tgtValue;
      if (srcValue == null)
      {
        srcDisplay = "NULL";
      }
      if (tgtValue == null)
      {
        tgtDisplay = "NULL";
      }
      if (srcValue != null && srcValue.length() >= MAX_DISPLAY)
      {
        srcDisplay = srcValue.substring(0, MAX_DISPLAY) + "...";
      }
      if (tgtValue != null && tgtValue.length() >= MAX_DISPLAY)
      {
        tgtDisplay = tgtValue.substring(0, MAX_DISPLAY) + "...";
      }
      LOG.logInfo("-> Comparing src_col " + srcColumn.getColumnName() + " value(" + srcDisplay + ") with tgt_col " +
          tgtColumn.getColumnName() + " value (" + tgtDisplay + ")");
    }
    // If the target system is MySQL, then system dates could change - so a target
    // timestamp of today (or null) is considered equal.
    //
    if (this.m_tgtServer.isMySQL() && tgtColumn.getJDBCType() == Types.TIMESTAMP &&
        (isToday(tgtValue) || tgtValue == null))
    {
      this.m_nDateColumnsNormalized++;
      return true;
    }

    // If both values are null, then they are considered 'equal'.  If only one value
    // is null, they are different.
    if (srcValue == null && tgtValue == null)
    {
      return true;
    }
    else
    {
      if (srcValue == null || tgtValue == null)
      {
        return false;
      }
    }

    if (srcValue.equals(tgtValue))
    {
      return true;
    }

    if ((m_srcServer.getDbmsType().getDBMSType() == m_tgtServer.getDbmsType().getDBMSType()) &&
        (srcColumn.getDBDataType().equals(tgtColumn.getDBDataType())) &&
        (srcValue.equals(tgtValue)))
    {
      return true;
    }

    GdbcDatabaseTypes srcTypes = this.m_srcDatabaseTypes;
    GdbcDatabaseTypes tgtTypes = this.m_tgtDatabaseTypes;

    // The effective scales come from each side's type helper; the TIME and TIMESTAMP branches use
    // them to decide how many fractional digits both values share.
    int srcScale = srcTypes.getScale(srcColumn.getJDBCType(), srcColumn.getDBDataType(), srcColumn.getScale());
    int tgtScale = tgtTypes.getScale(tgtColumn.getJDBCType(), tgtColumn.getDBDataType(), tgtColumn.getScale());

    // A DATE compared with a TIMESTAMP matches when the date text equals the first 10 characters
    // (YYYY-MM-DD) of the timestamp, in either direction.
    if (srcColumn.getJDBCType() == Types.DATE && tgtColumn.getJDBCType() == Types.TIMESTAMP)
    {
      String editedTarget = tgtValue.substring(0, 10);
      if (srcValue.equals(editedTarget) == true)
      {
        return true;
      }
    }
    else
    {
      if (srcColumn.getJDBCType() == Types.TIMESTAMP && tgtColumn.getJDBCType() == Types.DATE)
      {
        String editedSource = srcValue.substring(0, 10);
        if (editedSource.equals(tgtValue) == true)
        {
          return true;
        }
      }
      else if (srcColumn.getJDBCType() == Types.TIMESTAMP && tgtColumn.getJDBCType() == Types.TIME)
      {
        // Characters 11 to 18 are the HH:MM:SS part of a timestamp. The pair matches if this part
        // equals the TIME value or if either one is a prefix of the other.
        String editedSource = srcValue.substring(11, 19);
        if (tgtValue.length() == editedSource.length() &&
            editedSource.equals(tgtValue) == true)
        {
          return true;
        }
        if (editedSource.length() > tgtValue.length() && editedSource.startsWith(tgtValue) == true)
        {
          return true;
        }
        if (tgtValue.length() > editedSource.length() && tgtValue.startsWith(editedSource) == true)
        {
          return true;
        }
      }
      else if (srcColumn.getJDBCType() == Types.TIME && tgtColumn.getJDBCType() == Types.TIMESTAMP)
      {
        String editedTarget = tgtValue.substring(11, 19);
        if (srcValue.length() == editedTarget.length() &&
            srcValue.equals(editedTarget) == true)
        {
          return true;
        }

        if (srcValue.length() > editedTarget.length() && srcValue.startsWith(editedTarget) == true)
        {
          return true;
        }
        if (editedTarget.length() > srcValue.length() && editedTarget.startsWith(srcValue) == true)
        {
          return true;
        }
      }
      else if (srcColumn.getJDBCType() == Types.TIME && tgtColumn.getJDBCType() == Types.TIME)
      {
        // TIME values are cut to 8 characters plus the dot and digits of the smaller scale. For
        // example, with scales 3 and 0 both are cut to 8 characters, so 10:15:30.123 matches
        // 10:15:30.
        final int MIN_TIME_LEN = 8; // HH.MM.SS
        if (srcValue.length() == tgtValue.length() && srcScale == tgtScale)
        {
          if (srcValue.equals(tgtValue) == true)
          {
            return true;
          }
        }
        if (srcScale > tgtScale)
        {
          int fracs = tgtScale;
          if (fracs > 0)
          {
            fracs++;  // include the '.' in the fractions part of the timestamp
          }
          int strlen = MIN_TIME_LEN + fracs;
          srcValue = srcValue.substring(0, strlen);
          tgtValue = tgtValue.substring(0, strlen);
          if (srcValue.equals(tgtValue) == true)
          {
            return true;
          }
        }
        if (tgtScale > srcScale)
        {
          int fracs = srcScale;
          if (fracs > 0)
          {
            fracs++;  // include the '.' in the fractions part of the timestamp
          }
          int strlen = MIN_TIME_LEN + fracs;
          srcValue = srcValue.substring(0, strlen);
          tgtValue = tgtValue.substring(0, strlen);
          if (tgtValue.equals(srcValue) == true)
          {
            return true;
          }
        }
        // With equal scales but different lengths, both values are cut to the shorter length and
        // then compared.
        if (srcScale == tgtScale && srcValue.length() != tgtValue.length())
        {
          int strlen = srcValue.length();
          if (tgtValue.length() < strlen)
          {
            strlen = tgtValue.length();
          }
          srcValue = srcValue.substring(0, strlen);
          tgtValue = tgtValue.substring(0, strlen);
          if (tgtValue.equals(srcValue) == true)
          {
            return true;
          }
        }
      }
      else
      {

        if (srcColumn.getJDBCType() == Types.TIMESTAMP && tgtColumn.getJDBCType() == Types.TIMESTAMP)
        {
          final int MAX_TIMESTAMP_LEN = 27;
          final int MIN_TIMESTAMP_LEN = 19; // YYYY-MM-DD-HH.MM.SS

          // A datetimeoffset value is cut to at most 27 characters, which removes the offset and
          // keeps date, time and up to 7 fractional digits.
          if (srcColumn.getDBDataType().equals("datetimeoffset"))
          {
            int strlen = srcValue.length();
            if (strlen > MAX_TIMESTAMP_LEN)
            {
              strlen = MAX_TIMESTAMP_LEN;
            }
            srcValue = srcValue.substring(0, strlen);
          }
          if (tgtColumn.getDBDataType().equals("datetimeoffset"))
          {
            int strlen = tgtValue.length();
            if (strlen > MAX_TIMESTAMP_LEN)
            {
              strlen = MAX_TIMESTAMP_LEN;
            }
            tgtValue = tgtValue.substring(0, strlen);
          }
          // For Informix, the scale is derived from the text instead: 19 characters give 0, and 23
          // characters give 23 - 20 = 3.
          if (m_srcServer.isInformix())
          {
            srcScale = 0;
            if (srcValue.length() > MIN_TIMESTAMP_LEN)
            {
              srcScale = srcValue.length() - (MIN_TIMESTAMP_LEN + 1);
            }
          }
          if (m_tgtServer.isInformix())
          {
            tgtScale = 0;
            if (tgtValue.length() > MIN_TIMESTAMP_LEN)
            {
              tgtScale = tgtValue.length() - (MIN_TIMESTAMP_LEN + 1);
            }
          }
          if (srcValue.length() == tgtValue.length() && srcScale == tgtScale)
          {
            if (srcValue.equals(tgtValue) == true)
            {
              return true;
            }
          }
          // The longer fraction is cut to the shorter scale. With scales 6 and 3, both values are
          // cut to 19 + 3 + 1 = 23 characters before the compare.
          if (srcScale > tgtScale)
          {
            int fracs = tgtScale;
            if (fracs > 0)
            {
              fracs++;  // include the '.' in the fractions part of the timestamp
            }
            int strlen = MIN_TIMESTAMP_LEN + fracs;
            srcValue = srcValue.substring(0, strlen);
            tgtValue = tgtValue.substring(0, strlen);
            if (srcValue.equals(tgtValue) == true)
            {
              return true;
            }
          }
          if (tgtScale > srcScale)
          {
            int fracs = srcScale;
            if (fracs > 0)
            {
              fracs++;  // include the '.' in the fractions part of the timestamp
            }
            int strlen = MIN_TIMESTAMP_LEN + fracs;
            srcValue = srcValue.substring(0, strlen);
            tgtValue = tgtValue.substring(0, strlen);
            if (tgtValue.equals(srcValue) == true)
            {
              return true;
            }
          }
          if (srcScale == tgtScale && srcValue.length() != tgtValue.length())
          {
            int strlen = srcValue.length();
            if (tgtValue.length() < strlen)
            {
              strlen = tgtValue.length();
            }
            srcValue = srcValue.substring(0, strlen);
            tgtValue = tgtValue.substring(0, strlen);
            if (tgtValue.equals(srcValue) == true)
            {
              return true;
            }
          }
          // The remaining millisecond tolerance applies only to MSSQL datetime and smalldatetime
          // targets; every other timestamp mismatch is final here.
          if (m_tgtServer.isMSSQL() == false)
          {
            return false;
          }

          if ((tgtColumn.getDBDataType().equals("datetime") == false) &&
              (tgtColumn.getDBDataType().equals("smalldatetime") == false))
          {
            return false;
          }

          String editedSrc = null;
          String editedTgt = null;

          // Both values are cut to the shorter length, and the two timestamps are then compared
          // with a tolerance of up to 2 ms.
          if (srcValue.length() > tgtValue.length())
          {
            editedSrc = srcValue.substring(0, tgtValue.length());
            editedTgt = tgtValue;
          }
          else
          {
            editedSrc = srcValue;
            editedTgt = tgtValue.substring(0, srcValue.length());
          }
          return compareApproximateTimestamps(editedSrc, editedTgt);
        }

        else
        {
          // Floating values are checked in order: exact text, one text a prefix of the other,
          // BigDecimal numeric equality, then prefixes of BigDecimal text. Values without an
          // exponent go to digit-wise approximation. When both have an exponent, the exponents
          // must match exactly and only the mantissas are approximated, so 1.2345E10 matches
          // 1.2346E10.
          if ((srcColumn.getJDBCType() == Types.DOUBLE ||
              srcColumn.getJDBCType() == Types.FLOAT ||
              srcColumn.getJDBCType() == Types.REAL) &&
              (tgtColumn.getJDBCType() == Types.DOUBLE ||
                  tgtColumn.getJDBCType() == Types.FLOAT ||
                  tgtColumn.getJDBCType() == Types.REAL))
          {
            if (srcValue.equals(tgtValue) == true)
            {
              return true;
            }

            // Account for differences in how each DBMS represents floating point values.
            if (srcValue.length() < tgtValue.length() && tgtValue.startsWith(srcValue) == true)
            {
              this.m_nFloatColumnsNormalized++;
              return true;
            }
            if (tgtValue.length() < srcValue.length() && srcValue.startsWith(tgtValue) == true)
            {
              this.m_nFloatColumnsNormalized++;
              return true;
            }

            // BigDecimal parsing throws NumberFormatException for text it cannot parse, for
            // example a value such as NaN.
            BigDecimal srcDecValue = new BigDecimal(srcValue);
            BigDecimal tgtDecValue = new BigDecimal(tgtValue);
            if (srcDecValue.compareTo(tgtDecValue) == 0)
            {
              return true;
            }
            if (srcDecValue.toString().length() < tgtDecValue.toString().length() &&
                tgtDecValue.toString().startsWith(srcDecValue.toString()) == true)
            {
              this.m_nFloatColumnsNormalized++;
              return true;
            }
            if (tgtDecValue.toString().length() < srcDecValue.toString().length() &&
                srcDecValue.toString().startsWith(tgtDecValue.toString()) == true)
            {
              this.m_nFloatColumnsNormalized++;
              return true;
            }
            if (srcValue.indexOf("E") == -1)
            {
              return compareApproximateValues(srcValue, tgtValue);
            }
            if (tgtValue.indexOf("E") == -1)
            {
              return compareApproximateValues(srcValue, tgtValue);
            }
            String[] srcDoubleParts = srcValue.split("E");
            String[] tgtDoubleParts = tgtValue.split("E");

            if (srcDoubleParts[1].equals(tgtDoubleParts[1]) == false)
            {
              return false;
            }
            return compareApproximateValues(srcDoubleParts[0], tgtDoubleParts[0]);
          }
          else
          {
            // A DATE source against a character target assumes the target is stored as YYYYMMDD.
            // Year, month and day are taken from positions 0-4, 5-7 and 8-10 of YYYY-MM-DD and
            // checked against positions 0-4, 4-6 and 6-8 of the target.
            if (srcColumn.getJDBCType() == Types.DATE &&
                tgtTypes.getSuperType(tgtColumn.getJDBCType(), tgtColumn.getDBDataType()) == Types.CHAR)
            {
              if (srcValue.substring(0, 4).equals(tgtValue.substring(0, 4)) &&
                  srcValue.substring(5, 7).equals(tgtValue.substring(4, 6)) &&
                  srcValue.substring(8, 10).equals(tgtValue.substring(6, 8)))
              {
                return true;
              }
              return false;
            }
            else
            {
              // If either side is DECIMAL or NUMERIC, the pair goes to digit-wise approximation,
              // which first checks numeric equality so that 1.50 and 1.5 match.
              if ((srcColumn.getJDBCType() == Types.DECIMAL) ||
                  (tgtColumn.getJDBCType() == Types.DECIMAL) ||
                  (srcColumn.getJDBCType() == Types.NUMERIC) ||
                  (tgtColumn.getJDBCType() == Types.NUMERIC))
              {
                return compareApproximateValues(srcValue, tgtValue);
              }
              else
              {
                // For CHAR on both sides, trailing spaces are removed and equal-length values must
                // match exactly. A target that is a shorter prefix of the source is accepted as
                // truncated and counted as essentially equal.
                if (srcColumn.getJDBCType() == Types.CHAR &&
                    tgtColumn.getJDBCType() == Types.CHAR)
                {
                  srcValue = StringUtil.trimTrailingSpaces(srcValue);
                  tgtValue = StringUtil.trimTrailingSpaces(tgtValue);

                  if (srcValue.length() == tgtValue.length())
                  {
                    if (srcValue.compareTo(tgtValue) == 0)
                    {
                      return true;
                    }
                    else
                    {
                      return false;
                    }
                  }
                  if (tgtValue.length() < srcValue.length() && srcValue.startsWith(tgtValue) == true)
                  {
                    this.m_nColumnsAreEssentiallyEqual++;
                    this.m_nCharColumnsNormalized++;
                    return true;
                  }
                }
                else
                {
                  // For other character pairs, trailing blanks are removed only from CHAR or nchar
                  // sides. The pair is then tried as an exact match, then target truncation, and
                  // finally a full trim of both values.
                  if (srcColumn.getJDBCType() == Types.CHAR ||
                      srcColumn.getDBDataType().compareToIgnoreCase("nchar") == 0)
                  {
                    srcValue = StringUtil.trimTrailingSpaces(srcValue);
                  }
                  if (tgtColumn.getJDBCType() == Types.CHAR ||
                      tgtColumn.getDBDataType().compareToIgnoreCase("nchar") == 0)
                  {
                    tgtValue = StringUtil.trimTrailingSpaces(tgtValue);
                  }

                  if (srcValue.length() == tgtValue.length())
                  {
                    if (srcValue.compareTo(tgtValue) == 0)
                    {
                      return true;
                    }
                    else
                    {
                      return false;
                    }
                  }
                  if (tgtValue.length() < srcValue.length() && srcValue.startsWith(tgtValue) == true)
                  {
                    this.m_nColumnsAreEssentiallyEqual++;
                    this.m_nCharColumnsNormalized++;
                    return true;
                  }
                  if (this.m_bCharValuesTrimmedWarningIssued == false)
                  {
                    LOG.logWarning("Original character value will be displayed but it's trimmed value is compared!");
                    this.m_bCharValuesTrimmedWarningIssued = true;
                  }
                  if (srcValue.trim().equals(tgtValue.trim()) == true)
                  {
                    this.m_nColumnsAreEssentiallyEqual++;
                    this.m_nCharColumnsNormalized++;
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Parses both values with millisecond precision when at least 23 characters are shared, and to
   * the second otherwise, after cutting both to the shared length of at most 23. The values match
   * if the texts are equal or if the parsed times differ by 2 ms or less, for example
   * ...12:00:00.123 and ...12:00:00.125. A parse failure is logged and counts as a difference.
   */
  private boolean compareApproximateTimestamps(String srcValue, String tgtValue)
  {

    int minLen = srcValue.length();
    if (tgtValue.length() < minLen)
    {
      minLen = tgtValue.length();
    }
    // If the minimum length of the values is greater than the timestamp
    // format that includes milliseconds, then we truncate at milliseconds.
    //
    if (minLen > 23)
    {
      minLen = 23;
    }

    final String TIMESTAMP_FORMAT_23 = "yyyy-MM-dd HH:mm:ss.SSS";
    final String TIMESTAMP_FORMAT_19 = "yyyy-MM-dd HH:mm:ss";

    String TIMESTAMP_FORMAT = null;

    if (minLen == 23)
    {
      TIMESTAMP_FORMAT = TIMESTAMP_FORMAT_23;
    }
    else
    {
      TIMESTAMP_FORMAT = TIMESTAMP_FORMAT_19;
    }

    // Create substrings of the source and target values that are of equal lengths,
    // truncating the longer one to match the shorter.
    srcValue = srcValue.substring(0, minLen);
    tgtValue = tgtValue.substring(0, minLen);

    DateFormat formatter = new SimpleDateFormat(TIMESTAMP_FORMAT);
    Date srcDate = null;
    Date tgtDate = null;

    try
    {
      srcDate = formatter.parse(srcValue);
      tgtDate = formatter.parse(tgtValue);
    }
    catch (ParseException except)
    {
      LOG.logError("Error parsing source timestamp " + srcValue +
          " or target timestamp " + tgtValue + " into a Java Date value");
      return false;
    }

    if (srcValue.equals(tgtValue) == true)
    {
      return true;
    }

    // We permit a difference of up to 2 milliseconds to allow for rounding
    // in time conversions.
    //
    long nSrcValue = srcDate.getTime();
    long nTgtValue = tgtDate.getTime();

    if ((Math.abs(Math.abs(nSrcValue) - Math.abs(nTgtValue))) <= 2)
    {
      this.m_nColumnsAreEssentiallyEqual++;
      this.m_nDateColumnsNormalized++;
      return true;
    }
    return false;
  }

  /**
   * Returns true when the values are numerically equal. Otherwise it checks that the common
   * leading characters match, with the last compared character allowed to differ by one, and that
   * the longer value has at most 5 extra characters. For example, 3.14159 and 3.1416 compare 6
   * characters; the last differ by one ('5' and '6') and there is 1 extra character, so they
   * match. Parsing throws NumberFormatException on non-numeric text.
   */
  private boolean compareApproximateValues(String srcValue, String tgtValue)
  {
    BigDecimal srcNumValue = new BigDecimal(srcValue);
    BigDecimal tgtNumValue = new BigDecimal(tgtValue);
    if (srcNumValue.compareTo(tgtNumValue) == 0)
    {
      return true;
    }
    int nMant = srcValue.length();
    int diff = 0;

    if (srcValue.length() != tgtValue.length())
    {
      if (tgtValue.length() < srcValue.length())
      {
        nMant = tgtValue.length();
        diff = srcValue.length() - tgtValue.length();
      }
      else
      {
        nMant = srcValue.length();
        diff = tgtValue.length() - srcValue.length();
      }
    }

    int last_digit = nMant - 1;
    int ii = 0;
    for (ii = 0; ii < nMant; ii++)
    {
      // Integer.valueOf on a char boxes its character code, so for digits a code difference of 1
      // means a difference of one unit in the last digit.
      if ((tgtValue.charAt(ii) == srcValue.charAt(ii)) ||
          (ii == last_digit &&
              Math.abs(Integer.valueOf(tgtValue.charAt(ii)) - Integer.valueOf(srcValue.charAt(ii))) == 1))
      {
        continue;
      }
      else
      {
        break;
      }
    }

    if (diff < 0 || ii < nMant)
    {
      return false;
    }
    else
    {
      if (diff <= 5)
      {
        this.m_nColumnsAreEssentiallyEqual++;
        this.m_nFloatColumnsNormalized++;
        return true;
      }
    }
    return false;
  }

  /**
   * Maps the counters to a return code: 1 to 4 differing rows give 8, and 5 or more give 12. With
   * no differing rows, the result is 1 if any value was accepted as essentially equal and 0
   * otherwise. Float prefix matches and the MySQL date rule do not raise the essentially-equal
   * counter, so they alone still give 0.
   */
  private int setReturnCode()
  {
    int final_rc = UNKNOWN_RESULTS;
    if (this.m_nRowsDifferent > 0)
    {
      if (this.m_nRowsDifferent < 5)
      {
        final_rc = TBLS_A_LITTLE_DIFFERENT;
      }
      else
      {
        final_rc = TBLS_DO_NOT_COMPARE;
      }
    }
    else
    {
      // If nothing was different, then they're either of course completely identical
      // or essentially identical (e.g. like differences in char/varchar lengths when
      // char and varchar values are otherwise equal).
      if (this.m_nColumnsAreEssentiallyEqual > 0)
      {
        final_rc = TBLS_ESSENTIALLY_EQUAL;
      }
      else
      {
        final_rc = COMPARE_SUCCESS;
      }
    }
    return final_rc;
  }

  private String getRCDescription()
  {
    switch (this.m_nReturnCode)
    {
    case TBLS_DO_NOT_COMPARE:
      return "Compare FAILED";
    case COMPARE_SUCCESS:
      return "Compare SUCCESSFUL!";
    case FATAL_ERROR:
      return "Compare ABORTED!!!!!";
    case TBLS_A_LITTLE_DIFFERENT:
      return "Compare FAILED: tables are a little different";
    case TBLS_BOTH_EMPTY:
      return "Compare WARNING: both tables are empty";
    case TBLS_ESSENTIALLY_EQUAL:
      return "Compare SUCCESSFUL! (tables are essentially equal)";
    case UNKNOWN_RESULTS:
      return "Results are UNKNWON";
    default:
      return "Oh! Oh! Unknown return code encountered";
    }
  }

  /**
   * Returns the table's row count, or 0 if the count query fails.
   */
  private int getSQLRowCount(GdbcConnection connection, String tableName)
  {
    StringBuffer stmt = new StringBuffer("SELECT COUNT(*) FROM ");
    stmt.append(tableName);
    int count = selectIntegerResult(connection, stmt.toString());
    return count;
  }

  /**
   * Runs a query whose first column of the first row is an integer. Any SQL error is logged and 0
   * is returned, and the finally block closes the result and statement on every path.
   */
  private int selectIntegerResult(GdbcConnection connection, String sSql)
  {
    int intValue = 0;

    GdbcStatement gdbcStmt = null;
    GdbcResultSet gdbcResult = null;

    try
    {
      gdbcStmt = connection.createStatement();
      LOG.logInfo("Executing query: " + sSql);
      gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
      gdbcResult = gdbcStmt.executeQuery();
      gdbcResult.next();
      intValue = gdbcResult.getInt(1); // column index is 1-based
      gdbcResult.close();
      gdbcStmt.close();
    }
    catch (GdbcSqlException except)
    {
      LOG.logError(except.getMessage());
      return intValue;
    }

    finally
    {
      try
      {
        if (gdbcResult != null)
        {
          gdbcResult.close();
        }
        if (gdbcStmt != null)
        {
          gdbcStmt.close();
        }
      }
      catch (GdbcSqlException e)
      {
        LOG.logWarning("Statement error occurred but is ignored; reason=" + e.getMessage());
      }
      gdbcResult = null;
      gdbcStmt = null;
    }

    return intValue;
  }

  /**
   * Finds the request by ID and its mappings for the source server ID and source table. It returns
   * the first mapping whose target table's fully qualified name equals the target argument, or
   * null if none matches. It throws GenTestException if the request or the mapping list is
   * missing.
   */
  private TgtTableMap getTTMID()
  {
    // Retrieve the request and target table maping list for this request/source table set.
    Request reqObject = m_omniMetaData.getRequest(m_sRequestID);
    if (reqObject == null)
    {
      LOG.logError("The request " + m_sRequestID + " could not be found in the model.");
      throw new GenTestException("fatal error");
    }

    TgtTableMap[] ttmList = reqObject.getTargetTableMappingForServerAndTable(m_nServerID, m_sSrcTable);
    if (ttmList == null)
    {
      LOG.logError("The table " + m_sSrcTable + " could not be found in list of mappings associated with request " +
          m_sRequestID);
      throw new GenTestException("fatal error");
    }

    for (int ii = 0; ii < ttmList.length; ii++)
    {
      if (ttmList[ii].getTargetTable().getFullyQualifiedTablename().equals(m_sTgtTable))
      {
        LOG.logInfo("Found the target table mapping " + ttmList[ii].getTTMID() +
            " which contains both the source and target tables.");
        return ttmList[ii];
      }
    }
    return null;
  }

  /**
   * Scans the server's tables in the model for an exact, case-sensitive match on the fully
   * qualified name and casts the match to UserTable. If there is no match, it logs the model
   * version and throws GenTestException.
   */
  private UserTable getTableObject(String hostLbl, String srvLbl, String tableName)
  {
    List<Table> tables = m_omniMetaData.getTables(hostLbl, srvLbl);
    int nSize = tables.size();
    Table[] arrTables = new Table[nSize];
    arrTables = tables.toArray(arrTables);

    for (int ii = 0; ii < nSize; ii++)
    {
      if (m_debug == true)
      {
        LOG.logInfo("Scanning table in server = " + arrTables[ii].getFullyQualifiedTablename());
      }
      if (arrTables[ii].getFullyQualifiedTablename().equals(tableName) == true)
      {
        if (m_debug == true)
        {
          LOG.logDebug("Found table (" + tableName + ") at host (" + hostLbl + ") in server (" + srvLbl + ").");
        }
        return (UserTable) arrTables[ii];
      }
    }
    LOG.logError("Could NOT find table (" + tableName + ") at host (" + hostLbl + ") in server (" + srvLbl + ").");
    LOG.logWarning("Model was loaded at version (" + m_sModelVersion + ") - make sure this is the latest version!");
    throw new GenTestException("fatal error");
  }

  /**
   * Opens a connection as the server's replication user, with auto-commit turned off. Connect
   * failures and a missing replication user become GenTestException, so callers never receive an
   * unconnected connection.
   */
  private GdbcConnection connect(OmniServer server)
  {
    boolean bOK = false;
    GdbcConnection gdbcConn = null;

    // Connect as the replication user defined for the server.
    DBMSUser rpUser = server.getReplicationUser();
    if (rpUser == null)
    {
      throw new GenTestException("RP User is not defined in the model");
    }
    try
    {
      URLItf url = server.getServerURL();
      gdbcConn = GdbcConnectionFactory.getNewConnection(url, server.getEncryptionProperties());
      if (m_debug == true)
      {
        gdbcConn.setDebugConnection(true);
        gdbcConn.setDebugStatements(true);
        OmniLogger.setDebugLogging();
        OmniLogger.setSqlDebugLogging(true);
      }
      String connUser = rpUser.getUserId();
      String password = rpUser.getPassword();
      LOG.logInfo("Connecting to the database on (" + server.getServerName() + ") as (" + connUser + ").");
      try
      {
        gdbcConn.connect(connUser, password);
        bOK = true;
      }
      catch (GdbcSqlException e)
      {
        LOG.logError("Error processiong connect; reason=" + e.toString());
        throw new GenTestException(e.toString());
      }
      if (!bOK)
      {
        throw new GenTestException("DBMS connection failed.");
      }
      gdbcConn.setAutoCommit(false);
      String driver = gdbcConn.getDatabaseMetadata().getDriverVersion();
      LOG.logInfo("Driver version is " + driver);
    }
    catch (GdbcSqlException e)
    {
      Object[] args =
      {
          e.getMessage()
      };
      LOG.logError("Connection error; reason=" + args[0]);
    }

    if (!bOK)
    {
      throw new GenTestException("DBMS connection not available.");
    }
    return gdbcConn;
  }

  /**
   * Closes the connection and logs the result; close errors are only logged so that disconnect
   * cannot abort the run, and a null connection is ignored.
   */
  private void disconnect(GdbcConnection connection)
  {
    if (connection == null)
    {
      return;
    }
    try
    {
      connection.close();
      LOG.logInfo("Disconnected from server " + connection.getServer());
    }
    catch (GdbcSqlException except)
    {
      LOG.logError("Disconnect error; reason=" + except.getMessage());
    }
  }

  /**
   * Logs row counts, difference and normalization counters, per-column length statistics and the
   * return code description. Nothing is printed for fatal results.
   */
  private void printSummary()
  {
    if (m_nReturnCode >= FATAL_ERROR)
    {
      return;
    }
    LOG.logInfo("*******************");
    LOG.logInfo("* COMPARE SUMMARY *");
    LOG.logInfo("*******************");
    LOG.logInfo("Number of rows read: " + this.m_nTgtRows + " --- target table (" + this.m_sTgtTable + ")");
    LOG.logInfo("Number of rows read: " + this.m_nSrcRows + " --- source table (" + this.m_sSrcTable + ")");

    LOG.logInfo("Number of row    differences: " + this.m_nRowsDifferent);
    LOG.logInfo("Number of column differences: " + this.m_nColumnsDifferent);

    LOG.logInfo("Number of date,time,timestamp columns normalized: " + this.m_nDateColumnsNormalized);
    LOG.logInfo("Number of numeric type columns normalized:        " + this.m_nFloatColumnsNormalized);
    LOG.logInfo("Number of target character values truncated:      " + this.m_nCharColumnsNormalized);
    LOG.logInfo("Number of column values 'essentially' equal:      " + this.m_nColumnsAreEssentiallyEqual);

    printColumnStatistics();

    String returnDesc = getRCDescription();
    LOG.logInfo("Return code = " + this.m_nReturnCode + " ---------> " + returnDesc);
  }

  /**
   * Sizes the statistics arrays to the target columns of the current compare and starts every
   * minimum and maximum at -1. It must run after the column arrays are final, including for shadow
   * compares.
   */
  private void setupColumnStatistics()
  {
    m_arrMaxColValue = new int[m_tgtColumns.length];
    m_arrMinColValue = new int[m_tgtColumns.length];
    m_bCollectStats = new boolean[m_tgtColumns.length];
    for (int ii = 0; ii < m_tgtColumns.length; ii++)
    {
      Column column = m_tgtColumns[ii];
      if (column.isLongColumn() == true ||
          column.getJDBCType() == Types.CHAR ||
          column.getJDBCType() == Types.VARCHAR ||
          column.getJDBCType() == Types.LONGVARCHAR ||
          column.getJDBCType() == Types.NCHAR ||
          column.getJDBCType() == Types.NVARCHAR ||
          column.getJDBCType() == Types.LONGNVARCHAR ||
          column.getJDBCType() == Types.BINARY ||
          column.getJDBCType() == Types.VARBINARY ||
          column.getJDBCType() == Types.LONGVARBINARY)
      {
        m_bCollectStats[ii] = true;
      }
      else
      {
        m_bCollectStats[ii] = false;
      }
      m_arrMaxColValue[ii] = -1;
      m_arrMinColValue[ii] = -1;
    }
  }

  private boolean isBinary(Column column)
  {
    if (column.getJDBCType() == Types.LONGVARBINARY ||
        column.getJDBCType() == Types.BINARY ||
        column.getJDBCType() == Types.VARBINARY ||
        column.getJDBCType() == Types.BLOB)
    {
      return true;
    }
    return false;
  }

  private boolean isGraphic(Column column)
  {
    if (column.getDBDataType().equalsIgnoreCase("DBCLOB") ||
        column.getDBDataType().indexOf("GRAPHIC") >= 0)
    {
      return true;
    }
    return false;
  }

  private boolean isUnicode(Column column)
  {
    if (column.isUnicode() == true)
    {
      return true;
    }
    if (column.getDBDataType().equalsIgnoreCase("NCLOB") ||
        column.getDBDataType().equalsIgnoreCase("NCHAR") ||
        column.getDBDataType().equalsIgnoreCase("NVARCHAR") ||
        column.getDBDataType().startsWith("ntext") ||
        column.getDBDataType().startsWith("nvarchar"))
    {
      return true;
    }
    return false;
  }

  /**
   * Builds today's date as YYYY-MM-DD from the local clock and checks whether the timestamp text
   * starts with it; null is never today.
   */
  private boolean isToday(String timestamp)
  {
    if (timestamp == null)
    {
      return false;
    }
    String today = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    today = today.substring(0, 10); // yyyy-MM-dd
    if (timestamp.startsWith(today) == true)
    {
      return true;
    }
    return false;
  }

  /**
   * Updates the min and max lengths for a column, skipping nulls. Binary values arrive as hex text
   * with two characters per byte, so their length is halved: a 20-character hex string counts as
   * 10.
   */
  private void gatherColumnStatistics(Column column, String value, int colIndex)
  {
    if (value == null)
    {
      return;
    }
    int colValueLen = value.length();
    if (isBinary(column))
    {
      colValueLen = colValueLen / 2;
    }
    if (m_arrMaxColValue[colIndex] == -1)
    {
      m_arrMaxColValue[colIndex] = colValueLen;
    }
    if (colValueLen > m_arrMaxColValue[colIndex])
    {
      m_arrMaxColValue[colIndex] = colValueLen;
    }
    if (m_arrMinColValue[colIndex] == -1)
    {
      m_arrMinColValue[colIndex] = colValueLen;
    }
    if (colValueLen < m_arrMinColValue[colIndex])
    {
      m_arrMinColValue[colIndex] = colValueLen;
    }
  }

  private void printColumnStatistics()
  {
    if (m_tgtColumns == null)
    {
      return;
    }
    LOG.logInfo("Some column statistics follow:");
    for (int cc = 0; cc < m_tgtColumns.length; cc++)
    {
      LOG.logInfo("  column (" + m_tgtColumns[cc].getColumnName() + ") type(" + m_tgtColumns[cc].getDBDataType() +
          ") defined length(" + m_tgtColumns[cc].getColumnLength() + ")    maxlen(" +
          m_arrMaxColValue[cc] + ")    minlen(" + m_arrMinColValue[cc] + ")");
    }
  }

  /**
   * Collects one row's column values in a buffer and writes the row as one line to a buffered
   * file.
   */
  private class RowTextWriter
  {
    String m_sFileName = null;
    BufferedWriter m_fSQLOutput = null;
    StringBuffer m_sOutputLine = new StringBuffer(256);

    RowTextWriter(String fileName)
    {
      m_sFileName = fileName;
    }

    /**
     * Returns false and logs if the file cannot be created; the writer then stays closed, and
     * writeRow writes nothing.
     */
    private boolean openFile()
    {
      boolean bOK = false;

      try
      {
        m_fSQLOutput = new BufferedWriter(new FileWriter(m_sFileName), 256000);
        bOK = true;
      }
      catch (IOException e)
      {
        LOG.error("Error opening SQL output file.", e);
        bOK = false;
      }
      return bOK;
    }

    private void closeFile()
    {
      if (m_fSQLOutput == null)
      {
        return;
      }
      try
      {
        m_fSQLOutput.flush();
        m_fSQLOutput.close();
        m_fSQLOutput = null;
      }
      catch (IOException e)
      {
        LOG.warn("Error closing SQL output file.", e);
      }
    }

    /**
     * Each value is written as 'value', followed by a comma, so every line ends with a trailing
     * comma. A null value appears as 'null'.
     */
    private void writeColumn(String colValue)
    {
      m_sOutputLine.append("'");
      m_sOutputLine.append(colValue);
      m_sOutputLine.append("',");
    }

    /**
     * Writes the buffered line and a line separator, then clears the buffer for the next row.
     */
    private void writeRow()
    {
      if (m_fSQLOutput == null)
      {
        return;
      }
      try
      {
        m_fSQLOutput.write(m_sOutputLine.toString(),
            0, m_sOutputLine.toString().length());
        m_fSQLOutput.newLine();
      }
      catch (IOException except)
      {
        LOG.logError("Could not write SQL row image to file;reason=" + except.getMessage());
      }
      m_sOutputLine.setLength(0); // start new line
    }
  }

  /**
   * Reads column values from one result set as strings, in a form that can be compared and written
   * out, choosing the read method from the column's Java type.
   */
  private class ResultSetProcessor
  {
    private GdbcResultSet m_resultSet = null;
    GdbcDatabaseTypes m_databaseTypes = null;
    Column[] m_columns = null;

    ResultSetProcessor(GdbcResultSet resultSet, GdbcDatabaseTypes dbmsTypes, Column[] columns)
    {
      m_resultSet = resultSet;
      m_databaseTypes = dbmsTypes;
      m_columns = columns;
    }

    /**
     * valueIndex is 1-based, matching the result set, so the column metadata is taken from index
     * valueIndex - 1. Columns of type OTHER get their Java and JDBC types from the database type
     * name. Java types 1 to 5 are read as character, binary hex, BLOB hex, CLOB text and timestamp
     * text; any other type throws GenTestException.
     */
    private String getColumnValue(int valueIndex, boolean dump) throws GdbcSqlException
    {
      String value = null;
      long byteCount = 0;
      Column column = m_columns[valueIndex-1];

      // Columns of type OTHER take their java and JDBC types from the
      // database type name of the column definition.
      short jdbcType = column.getJDBCType();
      byte javaType = 0;

      if (jdbcType == Types.OTHER)
      {
        String sDatabaseType = column.getDBDataType();
        javaType = m_databaseTypes.getOtherJavaType(sDatabaseType);
        short otherType = m_databaseTypes.getOtherSubType(sDatabaseType);
        jdbcType = m_databaseTypes.getBestJdbcTypeForOther(otherType);
      }
      else
      {
        javaType = m_databaseTypes.getJavaType(jdbcType);
      }

      switch (javaType)
      {

      case 1: // character
      {
        // When the database type code is 8 and the column is TIME, the value is read as a
        // timestamp and its first 11 characters (the date and separator) are dropped.
        if (m_databaseTypes.getDatabaseType() == 8 && jdbcType == Types.TIME)
        {
          GdbcTimestamp timeValue = m_resultSet.getTimestamp(valueIndex);
          if (timeValue != null)
          {
            value = timeValue.toString().substring(11); // remove the date part
          }
          else
          {
            value = null;
          }
        }
        else
        {
          value = m_resultSet.getCharacter(valueIndex);
          // Graphic, Unicode or dump-requested character values are trimmed and then hex-dumped,
          // so both sides compare code units instead of possibly differently decoded text.
          if (value != null && (isGraphic(column) == true ||
              isUnicode(column) == true || dump == true))
          {
            value = value.trim();
            value = dumpString(value);
          }
        }
        break;
      }

      case 2: // binary
      {
        StringBuffer hexDisplay = new StringBuffer();
        byte[] binaryValue = m_resultSet.getBinary(valueIndex);
        if (binaryValue == null)
        {
          value = null;
        }
        else
        {
          GdbcDatabaseTypes.convertBytesToHex(binaryValue, hexDisplay);
          value = hexDisplay.toString();
        }
        break;
      }

      case 3: // BLOB
      {
        // LargeColumnRetriever reads the whole stream into a byte array, which is then converted
        // to hex. A null stream or a null array yields null, and a read interruption becomes
        // GenTestException.
        LargeColumnRetriever blobRet = new LargeColumnRetriever();
        m_bLOBprocessed = true;

        GdbcInputStream binaryReader = m_resultSet.getBinaryStream(valueIndex);
        if (binaryReader == null)
        {
          value = null;
          break;
        }

        // Now retrieve the long binary value using a dynamically allocated
        // buffer that returns a byte array at the end of the retrieve.
        //
        try
        {
          byteCount = blobRet.retrieveBinaryValue(binaryReader);
        }
        catch (RetrieverInterruptionException e1)
        {
          LOG.logError("Error occurred retrieving a BLOB value; reason=" + e1.getMessage());
          throw new GenTestException("Column value retrieval error.");
        }

        if (m_debug == true)
        {
          LOG.logInfo("Retrieved BLOB value with a byte length of (" + byteCount + ").");
        }
        if (blobRet.getBaValue() == null)
        {
          value = null;
          break;
        }

        StringBuffer binaryDisplay = new StringBuffer(120 * 1000);
        GdbcDatabaseTypes.convertBytesToHex(blobRet.getBaValue(), binaryDisplay);
        value = binaryDisplay.toString();

        break;
      }

      case 4: // CLOB
      {
        LargeColumnRetriever clobRet = new LargeColumnRetriever();
        m_bLOBprocessed = true;

        GdbcReader streamReader = m_resultSet.getCharacterStream(valueIndex);
        if (streamReader == null)
        {
          value = null;
          break;
        }

        try
        {
          byteCount = clobRet.retrieveCharValue(streamReader);
        }
        catch (RetrieverInterruptionException e1)
        {
          LOG.logError("Error occurred retrieving a CLOB value; reason=" + e1.getMessage());
          throw new GenTestException("Column value retrieval error.");
        }

        if (m_debug == true)
        {
          LOG.logInfo("Retrieved CLOB value with a character length of (" + byteCount + ").");
        }
        if (clobRet.getStrValue() == null)
        {
          value = null;
          break;
        }
        value = clobRet.getStrValue();
        if (isUnicode(column) == true || isGraphic(column) == true)
        {
          value = dumpString(value);
        }

        break;
      }

      case 5: // timestamp
      {
        // Some database types ask for timestamps to be read as plain character text; the others
        // are read through GdbcTimestamp.toString.
        if (m_databaseTypes.processTimestampAsCharacter(column.getDBDataType()) == true)
        {
          value = m_resultSet.getCharacter(valueIndex);
          break;
        }
        GdbcTimestamp gdbcTs = m_resultSet.getTimestamp(valueIndex);
        if (gdbcTs != null)
        {
          value = gdbcTs.toString();
        }
        else
        {
          value = null;
        }
        break;
      }

      default:
      {
        LOG.logError("Java type " + javaType + " is not currently supported");
        throw new GenTestException("fatal error");
      }
      }

      if (m_debug == true)
      {
        String prefix = "  index (" + (valueIndex + 1) + ") ";
        if (value == null)
        {
          LOG.logInfo(prefix + "returning retrieved value of 'null'.");
        }
        else
        {
          LOG.logInfo(prefix + "returning retrieved value of length (" + value.length() + ").");
        }
      }
      return value;
    }

    /**
     * Dump a character string as hex numbers (four for each 16 bit character).
     *
     * @param inputValue String to dump as hex numbers.
     * @return Hex digit based display of the input character string.
     */
    private String dumpString(String inputValue)
    {
      if (inputValue == null)
      {
        return "null";
      }

      String value = inputValue;
      StringBuffer hexDisplay = new StringBuffer(value.length() * 2);

      // Basically, we loop through the Java character array that came in, transfering
      // each character to the 'display' string as a hex digit.  We then prefix the
      // hex digit with an appropriate number of leading zeroes (so four digit string
      // is always sent out).
      //
      char[] charList = value.toCharArray();
      for (int ii = 0; ii < charList.length; ii++)
      {
        int intValue = (int) value.charAt(ii);
        String hexValue = Integer.toHexString(intValue).toUpperCase();
        if (hexValue.length() == 1)
        {
          hexDisplay.append("000");
        }
        if (hexValue.length() == 2)
        {
          hexDisplay.append("00");
        }
        if (hexValue.length() == 3)
        {
          hexDisplay.append("0");
        }
        hexDisplay.append(hexValue);
      }
      return hexDisplay.toString();
    }

  }
}
