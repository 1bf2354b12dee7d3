/*
 * Turns applied rows into SQL Server bulk-load data files, one or more segments per target table,
 * and runs the work before and after each load. applyRow passes each row to writeDataRow, which
 * finds or creates a ControlFileCache keyed by the fully qualified table name, writes every column
 * through the current segment's row writer, counts the row and deletes the row's large-value temp
 * files. submitLoad and endTable close the current segment, build its format file (and a control
 * file when the server is not remote), drop indexes before the first segment, and decide whether
 * the next row starts a new segment. finishLoad and abort close leftover files, re-create dropped
 * indexes and compare rows written with rows loaded. applyRow must run before a first table is
 * cached, because getControlFile casts the execution plan it stores.
 */
package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class MsssLoadDriverImpl
    implements
        LoadDriverImplIF {
  /**
   * Message catalog shared by every instance; its methods take the m_msgArgs array as positional
   * arguments.
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadDriverImpl.class);

  /**
   * Scratch argument array reused by every log message, so slots set for one message stay filled
   * until overwritten.
   */
  private Object[] m_msgArgs = new Object[5];
  /**
   * One cache per target table, keyed by fully qualified table name; it holds the table's
   * segments, row count and saved index processor until checkRowCounts clears it.
   */
  private HashMap<String, ControlFileCache> m_mapControlFiles = new HashMap<String, ControlFileCache>();
  /**
   * Counts distinct tables seen by this driver; each new cache takes the next value, so the third
   * table gets 3.
   */
  private int m_nTableNum = 0;

  /**
   * Current segment of the table last written or submitted; writeDataColumn and writeTerminator
   * read its terminators.
   */
  private MsssControlFile m_refControlFile = null;
  private MsssDbProcessor m_refDbProcessor;
  private UserTable m_targetTable = null;
  /**
   * Writer of the current segment's data file, refreshed on every row by writeDataRow.
   */
  private MsssFileRowWriter m_rowWriter = null;
  private LoadExecutionPlan m_execPlan = null;
  private GdbcDatabaseTypes m_refDBMSType;

  private final int LARGE_BUFFER_SIZE = 128000;
  /**
   * Result of the last submitted load, which the next submitLoad may wait on when parallel load
   * jobs are off.
   */
  FinishedResult m_submittedResults = null;
  /**
   * Temp files read for large values in the current row, keyed by file name, so a file read twice
   * is deleted once.
   */
  private HashMap<String, File> m_mapTempFiles = new HashMap<String, File>();
  private final boolean m_bColumnTrace = false;

  private OmniServer m_Server;
  private boolean m_bCopyUseParallelLoadJobs;
  private String m_sCodePage;

  /**
   * Picks the database processor by server kind: Azure always gets the Azure processor, otherwise
   * a major version of 9 or more gets MsssDbProcessor and, for example, version 8 gets the 2000
   * processor.
   */
  public MsssLoadDriverImpl( OmniServer server, DBMSUser user, Request request ) {

    this.m_Server = server;
    final short minVersionNewChecking = 9;
    int dbmsVersion = server.getDbmsVersion().getMajor();
    LOG.logInfo( "SQL Server database version is " + dbmsVersion );
    if ( this.m_Server.isAzure() ) {
      this.m_refDbProcessor = new SQLAzureDbProcessor( server, user );
    } else {
      if ( dbmsVersion >= minVersionNewChecking ) {
        this.m_refDbProcessor = new MsssDbProcessor( server, user );
      } else {
        this.m_refDbProcessor = new Msss2000DbProcessor( server, user );
      }
    }
    this.m_refDBMSType = GdbcDatabaseInfo.getInstance( server.getDbmsType().getDBMSType() )
                                         .getDatabaseTypes();

    ComponentProperties componentProperties = ComponentProperties.getInstance();
    this.m_bCopyUseParallelLoadJobs
        = componentProperties.getCopyUseParallelLoadJobs( request.getRequestNumber() );
    this.m_sCodePage = componentProperties.getMssLoaderCodePage( server.getServerId() );
    // With no configured loader code page, the collation name below is passed to every control
    // file instead.
    if ( this.m_sCodePage == null ) {
      this.m_sCodePage = "SQL_Latin1_General_CP1_CI_AS";
      LOG.logInfo( "Using default code page:" + this.m_sCodePage );
    } else {
      LOG.logInfo( "Using code page:" + this.m_sCodePage );
    }
  }

  @Override
  public void initialize()
      throws ApplierRuntimeException {
    LOG.logInfo( omniMessages.msldLoadInitialization() );
  }

  @Override
  public void applyRow( LoadApplierRow loadRow, LoadExecutionPlan executionPlan )
      throws ApplyInterruptionException {

    this.m_execPlan = executionPlan;
    UserTable userTable = loadRow.getTargetTable().getUserTable();
    writeDataRow( userTable, loadRow );
  }

  /**
   * Closes the table's current segment and prepares its load files, then flags whether the next
   * row written for this table must open a new segment.
   */
  @Override
  public void submitLoad( String sTableName, LoadExecutor executor, FinishedResult result )
      throws ApplyInterruptionException, InterruptedException {

    setupLoad( sTableName );
    // A null control file means no row was ever written for the table, so there is nothing whose
    // indexes need dropping.
    if ( this.m_refControlFile != null && isFirstLoad( sTableName ) ) {
      preLoadProcessing( this.m_targetTable );
    }
    // After endTable no further rows are expected, so the switch is cleared; otherwise the next
    // row for this table goes into a fresh segment file.
    if ( isEndTable( sTableName ) ) {
      setSegmentSwitch( sTableName, false );
    } else {
      setSegmentSwitch( sTableName, true );
    }
    // Without parallel load jobs, only one load may run at a time: this blocks until the
    // previously submitted load reports a result.
    if ( !this.m_bCopyUseParallelLoadJobs ) {
      FinishedResult prevResult = this.m_submittedResults;
      if ( prevResult != null && prevResult.hasResult() == false ) {
        this.m_msgArgs[ 0 ] = sTableName;
        LOG.logInfo(
            "A prior load was submitted for table " + sTableName + " - waiting until that load is "
                + "finished." );
        prevResult.waitForResult();
      }
    }
    this.m_submittedResults = result;

    // The executor's implementor must be an MsssLoadExecutorImpl; it is handed the segment just
    // prepared so it can run that load.
    MsssLoadExecutorImpl execImpl = ( MsssLoadExecutorImpl )executor.getImplementor();
    execImpl.setControlFile( this.m_refControlFile );
  }

  /**
   * Marks the table as ended before submitting, so submitLoad does not turn the segment switch on.
   */
  @Override
  public void endTable( String sTableName, LoadExecutor executor, FinishedResult result )
      throws ApplyInterruptionException, InterruptedException {

    setEndTable( sTableName );
    submitLoad( sTableName, executor, result );
  }

  @Override
  public void finishLoad()
      throws ApplyInterruptionException {
    LOG.logInfo( omniMessages.msldLoadTermination() );
    postLoadProcessing();
  }

  @Override
  public void abort( String sTableName ) {

    this.m_msgArgs[ 0 ] = sTableName;
    LOG.logInfo( omniMessages.msldLoadAbortTable( this.m_msgArgs ) );
  }

  @Override
  public void abort() {

    LOG.logInfo( omniMessages.msldLoadAbort() );
    postLoadProcessing();
  }

  @Override
  public void close() {
    LOG.logInfo( omniMessages.msldLoadClose() );
  }

  /**
   * Writes one row into the table's current segment, column by column in control-field order, then
   * counts it and removes temp files the row used.
   */
  private void writeDataRow( UserTable trgTable, LoadApplierRow loadRow )
      throws ApplyInterruptionException {

    this.m_targetTable = trgTable;
    String tableName = trgTable.getFullyQualifiedTablename();
    DataRow dataRow = loadRow.getDataRow();
    this.m_refControlFile = getControlFile( trgTable );
    this.m_rowWriter = this.m_refControlFile.getRowWriter();

    for ( int nFieldIdx = 0, numCols = dataRow.getColumnCount(); nFieldIdx < numCols; nFieldIdx++ ) {
      MsssControlField field = this.m_refControlFile.getControlField( nFieldIdx );

      // Control field order can differ from data row order, so the value is fetched by the field's
      // column number from the new row image.
      ColumnValue colValue = dataRow.getColumnValue( field.getColNum(), DataRow.COL_VALUE_NEW );
      // A non-null value for an identity column tells the control file that identity values are
      // supplied by the data.
      if ( field.isIdentity() ) {
        StringColumnValue identValue = ( StringColumnValue )colValue;
        if ( identValue != null ) {
          this.m_refControlFile.setIdentityNotMapped( false );
        }
      }
      try {
        writeDataColumn( colValue, field );
      } catch ( InterruptedException e ) {
        ApplyError error = new LoadApplyError( "Error processing a load column value", 1 );
        error.setObjectNameInError( tableName );
        throw new ApplyInterruptionException( error );
      }
    }
    incrementRows( tableName );
    removeTempFiles();
  }

  /**
   * Closes the current segment's data file and writes its format file and, for a local server, its
   * control file; tables with no rows only get a warning.
   */
  private void setupLoad( String sTableName ) {

    this.m_refControlFile = getControlFile( sTableName );
    if ( this.m_refControlFile == null ) {
      this.m_msgArgs[ 0 ] = sTableName;
      LOG.logWarning( omniMessages.msldNoLoadRows( this.m_msgArgs ) );
      return;
    }

    // The row count is cumulative over every segment of the table, since the cache never resets
    // it.
    long rowCount = getRowCount( sTableName );
    closeDataFile();
    this.m_msgArgs[ 0 ] = rowCount;
    LOG.logInfo( omniMessages.msldRowsProcessed( this.m_msgArgs ) );
    if ( rowCount == 0 ) {
      this.m_msgArgs[ 0 ] = sTableName;
      LOG.logWarning( omniMessages.msldNoLoadRows( this.m_msgArgs ) );
      return;
    }

    this.m_refControlFile.setExecutionPlan( this.m_execPlan );
    this.m_targetTable = this.m_refControlFile.getTable();
    if ( this.m_refControlFile.createFormatFile( this.m_targetTable ) == false ) {
      throw new ApplierRuntimeException( "Could not create the format control file." );
    }

    // Control files are only created for a server that is not remote; the format file is always
    // created.
    if ( this.m_Server.isRemote() == false ) {
      if ( this.m_refControlFile.createControlFile( this.m_targetTable ) == false ) {
        throw new ApplierRuntimeException( "Could not create the load control file." );
      }
    }
  }

  /**
   * True for a table with no cache, or when exactly one segment has been created, since the
   * segment counter is 1 after the first segment (numbered 0).
   */
  private boolean isFirstLoad( String sTableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( sTableName );
    if ( fileCache == null ) {
      return true;
    }
    return fileCache.isFirstSegment();
  }

  private boolean isEndTable( String sTableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( sTableName );
    if ( fileCache == null ) {
      return false;
    }
    return fileCache.isEndTable();
  }

  private void setEndTable( String sTableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( sTableName );
    if ( fileCache == null ) {
      return;
    }
    fileCache.setEndTable( true );
  }

  private void setSegmentSwitch( String sTableName, boolean flag ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( sTableName );
    if ( fileCache == null ) {
      return;
    }
    fileCache.setSegmentSwitch( flag );
  }

  /**
   * Drops every index on the target table before its first load and keeps the index processor so
   * createAllIndexes can rebuild them after loading.
   */
  private void preLoadProcessing( UserTable table ) {

    String sTableName = table.getFullyQualifiedTablename();
    String sDatabase = table.getTableCatalog();
    this.m_refDbProcessor.connectToServer();
    this.m_refDbProcessor.preLoadProcessing( sDatabase );

    /*
     * Create appropriate IndexDDL object: normal or ones that
     * tolerate duplicates when load errors are permitted
     */
    MsssIndexDDL indexProcessor;
    // Any positive permitted-error count selects the index processor that tolerates duplicates.
    boolean errorsPermitted = this.m_execPlan.getErrorsPermitted() > 0;
    if ( errorsPermitted ) {
      LOG.logWarning( "Note that errors will be tolerated during this load." );
      indexProcessor = new MsssUniqueIndex( table );
    } else {
      indexProcessor = new MsssIndexDDL( table );
    }
    indexProcessor.setDbProcessor( this.m_refDbProcessor );
    indexProcessor.dropAllIndexes();
    saveIndexProcessor( sTableName, indexProcessor );

    this.m_refDbProcessor.disconnectFromServer();
  }

  /**
   * Runs at finish or abort: closes open data files, reconnects, resets bulk copy state on MSSQL
   * servers, rebuilds indexes and reports counts.
   */
  private void postLoadProcessing() {

    checkDataFiles();
    this.m_refDbProcessor.connectToServer();
    if ( this.m_Server.isMSSQL() ) {
      this.m_refDbProcessor.resetBulkCopyStates();
    }
    // Indexes must be rebuilt before checkRowCounts, because that method clears the cache map that
    // holds the index processors.
    createAllIndexes();
    checkRowCounts();

    this.m_refDbProcessor.disconnectFromServer();
  }

  /**
   * Returns the newest segment of an already cached table, or null when no row was ever written
   * for it.
   */
  private MsssControlFile getControlFile( String tableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( tableName );
    if ( fileCache == null ) {
      return null;
    }
    return fileCache.getCurrentControlFile();
  }

  /**
   * Returns the segment rows for this table should go to, creating the cache and first segment for
   * a new table, or a new segment when submitLoad left the switch on.
   */
  private MsssControlFile getControlFile( UserTable table ) {
    String tableName = table.getFullyQualifiedTablename();
    ControlFileCache fileCache = this.m_mapControlFiles.get( tableName );
    MsssControlFile controlFile;
    if ( fileCache == null ) {
      // Example: with two tables already cached, this table gets number 3 and its first segment
      // number 0.
      this.m_nTableNum++;
      fileCache = new ControlFileCache( tableName, this.m_nTableNum );
      if ( this.m_mapControlFiles.put( tableName, fileCache ) != null ) {
        throw new ApplierRuntimeException( "Control file cache for table already exists: "
            + tableName );
      }
      MsssLoadExecutionPlan plan = ( MsssLoadExecutionPlan )this.m_execPlan;
      controlFile = MsssControlFile.initializeLoadTable(
          plan.getRequestName(),
          table,
          this.m_nTableNum,
          fileCache.getNextSegmentNumber(),
          this.m_Server,
          this.m_sCodePage );
      fileCache.addControlFile( controlFile );
    } else {
      // A new segment keeps the table's number and takes the next segment number, e.g. 1 after the
      // first submit; the switch is cleared so later rows reuse it.
      if ( fileCache.isSegmentSwitch() ) {
        int tableNum = fileCache.getTableNum();
        fileCache.setSegmentSwitch( false );
        MsssLoadExecutionPlan plan = ( MsssLoadExecutionPlan )this.m_execPlan;
        controlFile = MsssControlFile.initializeLoadTable(
            plan.getRequestName(),
            table,
            tableNum,
            fileCache.getNextSegmentNumber(),
            this.m_Server,
            this.m_sCodePage );
        fileCache.addControlFile( controlFile );
      } else {
        controlFile = fileCache.getCurrentControlFile();
      }
    }
    return controlFile;
  }

  private void incrementRows( String tableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( tableName );
    if ( fileCache == null ) {
      return;
    }
    fileCache.incrementRows();
  }

  /**
   * Returns 0 for a table with no cache, which setupLoad treats as a table with no rows.
   */
  private long getRowCount( String tableName ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( tableName );
    if ( fileCache == null ) {
      return 0;
    }
    return fileCache.getRowCount();
  }

  /**
   * Logs written versus loaded rows for every cached table and a summary, then clears all cached
   * table state.
   */
  private void checkRowCounts() {

    // No execution plan means applyRow never ran, so no table was cached and there is nothing to
    // report.
    if ( this.m_execPlan == null ) {
      return;
    }

    boolean errorsPermitted = this.m_execPlan.getErrorsPermitted() > 0;

    LOG.logInfo( omniMessages.msldSummaryFollows() );

    Collection<ControlFileCache> list = this.m_mapControlFiles.values();
    int num = this.m_mapControlFiles.size();
    ControlFileCache[] tableCache = new ControlFileCache[ num ];
    tableCache = list.toArray( tableCache );

    for ( int i = 0; i < num; i++ ) {
      ControlFileCache table = tableCache[ i ];
      long written = table.getRowCount();
      // getLoadedRows also sets the cache's load error flag, so it must run before ifLoadError is
      // checked.
      long loaded = table.getLoadedRows();
      if ( table.ifLoadError() ) {
        // When a segment reported a load error, the loaded count is taken from the table itself
        // with SELECT COUNT(*).
        loaded = getSQLRowCount( table.getTableName() );
      }
      this.m_msgArgs[ 0 ] = table.getTableName();
      this.m_msgArgs[ 1 ] = written;
      this.m_msgArgs[ 2 ] = loaded;
      LOG.logInfo( omniMessages.msldLoadStatistics( this.m_msgArgs ) );
      // Example: 100 written and 98 loaded logs an error, or only a warning when load errors were
      // permitted.
      if ( loaded != written ) {
        if ( !errorsPermitted ) {
          LOG.logError( omniMessages.msldCountMisMatch() );
        } else {
          LOG.logWarning( "Rows loaded is not equal to rows written, but load errors were permitted." );
        }
      }
    }
    // Summary names the request and the number of tables processed.
    this.m_msgArgs[ 0 ] = ( ( MsssLoadExecutionPlan )this.m_execPlan ).getRequestName();
    this.m_msgArgs[ 1 ] = String.valueOf( num );
    LOG.logInfo( omniMessages.msldLoadSummary( this.m_msgArgs ) );
    this.m_mapControlFiles.clear();
  }

  /*
   * Return the number of rows in the target SQL Server database table
   * (for instances where load errors were reported)
   */
  private int getSQLRowCount( String tableName ) {

    return this.m_refDbProcessor.selectIntegerResult( "SELECT COUNT(*) FROM " + tableName );
  }

  /**
   * Closes the data file of every segment of every table, logging each file name with its loaded
   * row count.
   */
  private void checkDataFiles() {

    LOG.logInfo( omniMessages.msldCheckingOpenFiles() );

    Collection<ControlFileCache> list = this.m_mapControlFiles.values();
    int num = this.m_mapControlFiles.size();
    ControlFileCache[] tableCache = new ControlFileCache[ num ];
    tableCache = list.toArray( tableCache );

    for ( int i = 0; i < num; i++ ) {
      ControlFileCache table = tableCache[ i ];
      this.m_msgArgs[ 0 ] = table.getTableName();
      LOG.logInfo( omniMessages.msldCheckingTable( this.m_msgArgs ) );
      MsssControlFile[] controlFiles = table.getControlFiles();
      for ( MsssControlFile controlFile : controlFiles ) {
        this.m_msgArgs[ 0 ] = controlFile.getDataFileName();
        this.m_msgArgs[ 1 ] = String.valueOf( controlFile.getLoadedRows() );
        LOG.logInfo( omniMessages.msldCheckingDataFile( this.m_msgArgs ) );
        // A file closed here is not loaded, so a close failure (already logged) must not stop the
        // index re-creation that follows.
        try {
          controlFile.closeDataFile();
        } catch ( ApplierRuntimeException e ) {
        }
      }
    }
  }

  /**
   * Stores the index processor in the table's cache; a missing cache here throws, since
   * preLoadProcessing only runs for tables that were written.
   */
  private void saveIndexProcessor( String sTableName, MsssIndexDDL indexProcessor ) {

    ControlFileCache fileCache = this.m_mapControlFiles.get( sTableName );
    if ( fileCache == null ) {
      throw new ApplierRuntimeException( "Could not find file cache for table " + sTableName );
    }
    this.m_msgArgs[ 0 ] = sTableName;
    LOG.logInfo( omniMessages.msldSavingIndexInfo( this.m_msgArgs ) );
    fileCache.setIndexProcessor( indexProcessor );
  }

  /**
   * Rebuilds indexes for each table whose indexes were dropped; tables with no saved processor are
   * skipped.
   */
  private void createAllIndexes() {
    Collection<ControlFileCache> list = this.m_mapControlFiles.values();
    int num = this.m_mapControlFiles.size();
    if ( num > 0 ) {
      LOG.logInfo( omniMessages.msldReCreatingIndexes() );
    } else {
      LOG.logInfo( omniMessages.msldNoIndexesToReCreate() );
    }
    ControlFileCache[] tableCache = new ControlFileCache[ num ];
    tableCache = list.toArray( tableCache );

    for ( int i = 0; i < num; i++ ) {
      MsssIndexDDL tableIndexes = tableCache[ i ].getIndexProcessor();
      if ( tableIndexes == null ) {
        continue;
      }
      tableIndexes.createAllIndexes();
    }
  }

  /**
   * Writes one column value in the format its control field requires: length-prefixed or followed
   * by a terminator, with the row terminator after the last field.
   */
  private void writeDataColumn( ColumnValue colValue, MsssControlField field )
      throws InterruptedException {

    boolean isSkipped = false;
    boolean isNull = false;
    // A null ColumnValue means the column was not supplied; it is written the same way as an SQL
    // NULL.
    if ( colValue == null ) {
      isSkipped = true;
    } else {
      isNull = colValue.isNull();
    }

    if ( field.isTimestamp() && isSkipped == false && isNull == false ) {
      StringColumnValue strColValue = ( StringColumnValue )colValue;
      String strValue = strColValue.getColumnValueString();
      try {
        // A timestamp the target type cannot hold is written as NULL instead of its value.
        if ( !this.m_refDBMSType.isTimestampWithinRange( strValue, field.getDbmsDataType() ) ) {
          isNull = true;
        }
      } catch ( GdbcSqlException e ) {
        e.printStackTrace();
        throw new InterruptedException( e.getMessage() );
      }
    }

    try {
      if ( isNull || isSkipped ) {
        // NULL columns
        if ( field.isPrefixed() ) {
          // A NULL in a prefixed field is written as a length prefix of -1 with no data bytes.
          this.m_rowWriter.writePrefix( -1, field.getFldLenPfx() );
          if ( field.isLastField() ) {
            this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
          }
          return;
        } else {
          // A NULL in a terminated field is just an empty field followed by its terminator.
          writeTerminator( field );
          return;
        }
      }

      // Large values are streamed from their temp files, binary ones as raw bytes and character
      // ones as Unicode or single-byte text by field type.
      if ( colValue instanceof InputStreamColumnValue ) {
        InputStreamColumnValue longBinaryValue = ( InputStreamColumnValue )colValue;
        writeLargeBinaryValue( longBinaryValue, field );
        if ( field.isLastField() ) {
          this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
        }
        return;
      } else if ( colValue instanceof ReaderColumnValue ) {
        ReaderColumnValue longBinaryValue = ( ReaderColumnValue )colValue;
        if ( field.isUnicode() ) {
          writeLargeUnicodeValue( longBinaryValue, field );
        } else {
          writeLargeCharValue( longBinaryValue, field );
        }
        if ( field.isLastField() ) {
          this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
        }
        return;
      } else if ( field.isBinary() ) {
        ByteArrayColumnValue byteColValue = ( ByteArrayColumnValue )colValue;
        writeBinaryDataValue( byteColValue.getColumnValue(), field );
        if ( field.isLastField() ) {
          this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
        }
        return;
      } else {
        StringColumnValue strColValue = ( StringColumnValue )colValue;

        String strValue = strColValue.getColumnValueString();
        if ( field.isText() ) {
          writeTextDataValue( strValue, field );
          if ( field.isLastField() ) {
            this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
          }
          return;
        } else if ( field.isUnicode() ) {
          writeUnicodeDataValue( strValue, field );
          if ( field.isLastField() ) {
            this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
          }
          return;
        } else {
          // String data values: default, trimmed or prefixed
          int strLen = strValue.length();
          if ( field.isCharacter() && strLen > field.getFldMaxLen() ) {
            strValue = field.truncateTargetValue( strValue );
          }
          if ( field.isTimestamp() ) {
            strValue = field.editTimestamp( strValue );
          }
          if ( field.isEditingRequired() ) {
            strValue = field.editTargetValue( strValue );
          }
          if ( field.isPrefixed() ) {
            writePrefixedCharValue( strValue, field );
            if ( field.isLastField() ) {
              this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
            }
            return;
          } else {
            // Terminated character data is encoded with the platform default charset and written
            // without a prefix.
            byte[] data = strValue.getBytes();
            this.m_rowWriter.writeField( data );
            writeTerminator( field );
            return;
          }
        }
      }
    } catch ( IOException except ) {
      this.m_msgArgs[ 0 ] = except.toString();
      LOG.logError( omniMessages.msldDataFileError( this.m_msgArgs ) );
      String errorMsg = "Error occurred processing load column " + field.getColName();
      LOG.logError( errorMsg );
      throw new InterruptedException( errorMsg );
    }
  }

  /**
   * Prefixes the byte array with its length, so a 4-byte value gets prefix 4.
   */
  private void writeBinaryDataValue( byte[] byteValue, MsssControlField field )
      throws IOException {

    this.m_rowWriter.writePrefix( byteValue.length, field.getFldLenPfx() );
    this.m_rowWriter.writeField( byteValue );
  }

  /**
   * Truncates to the field's maximum character count and writes the value as UTF-16LE; String
   * length counts UTF-16 units, so length times 2 is the exact byte count, e.g. "abc" gives prefix
   * 6.
   */
  private void writeUnicodeDataValue( String strValue, MsssControlField field )
      throws IOException {
    String dataValue = truncateValue( strValue, field.getFldMaxLen() );
    int dataLen = dataValue.length() * 2;

    this.m_rowWriter.writePrefix( dataLen, field.getFldLenPfx() );
    this.m_rowWriter.writeField( dataValue.getBytes( StandardCharsets.UTF_16LE ) );
  }

  /**
   * Example: "hello" with maxLen 3 returns "hel"; values at or under the limit are returned
   * unchanged.
   */
  private String truncateValue( String dataValue, int maxLen ) {
    int dataLen = dataValue.length();
    if ( dataLen <= maxLen ) {
      return dataValue;
    } else {
      return dataValue.substring( 0, maxLen );
    }
  }

  private void writeTextDataValue( String strValue, MsssControlField field )
      throws IOException {
    byte[] data = strValue.getBytes();

    // The prefix is the byte length of the data encoded with the platform default charset.
    this.m_rowWriter.writePrefix( data.length, field.getFldLenPfx() );
    this.m_rowWriter.writeField( data );
  }

  /**
   * The prefix is the byte length of the platform-default encoding, which can exceed the character
   * count for multi-byte characters.
   */
  private void writePrefixedCharValue( String strValue, MsssControlField field )
      throws IOException {
    byte[] data = strValue.getBytes();

    this.m_rowWriter.writePrefix( data.length, field.getFldLenPfx() );
    this.m_rowWriter.writeField( data );
  }

  /**
   * Copies a large binary value from its temp file one byte at a time, stopping at the field's
   * maximum length.
   */
  private void writeLargeBinaryValue( InputStreamColumnValue largeValue, MsssControlField field )
      throws IOException {
    File tempFile = largeValue.getColumnValue().getDataFile();
    InputStream fileReader = openStream( tempFile );

    // Length prefix is capped at the field's maximum length
    int valueLen = ( int )largeValue.getSize();
    // Example: a 10-byte value in a field of maximum 4 gets prefix 4, and the loop below stops
    // after 4 bytes with a truncation warning.
    if ( valueLen > field.getFldMaxLen() ) {
      this.m_rowWriter.writePrefix( field.getFldMaxLen(), field.getFldLenPfx() );
    } else {
      this.m_rowWriter.writePrefix( valueLen, field.getFldLenPfx() );
    }
    try {
      byte[] data = new byte[ 1 ];
      int num = 0, bytesWritten = 0;

      do {
        num = fileReader.read();
        if ( num == -1 ) {
          break;
        }
        data[ 0 ] = ( byte )num;
        this.m_rowWriter.writeField( data );
        bytesWritten++;
        if ( bytesWritten == field.getFldMaxLen() ) {
          LOG.logWarning(
              "For column " + field.getColName() + " data value of length " + valueLen + " is being "
                  + "truncated to " + field.getFldMaxLen() );
          break;
        }
      } while ( num != -1 );
    } finally {
      closeStream( fileReader );
      this.m_mapTempFiles.put( tempFile.getName(), tempFile );
    }
  }

  /**
   * Copies a large character value byte by byte from its temp file without decoding, so the
   * maximum-length cap applies to bytes read.
   */
  private void writeLargeCharValue( ReaderColumnValue largeValue, MsssControlField field )
      throws IOException {
    File tempFile = largeValue.getColumnValue().getDataFile();
    InputStream fileReader = openStream( tempFile );

    // Length prefix is capped at the field's maximum length
    int valueLen = ( int )largeValue.getSize();
    if ( valueLen > field.getFldMaxLen() ) {
      this.m_rowWriter.writePrefix( field.getFldMaxLen(), field.getFldLenPfx() );
    } else {
      this.m_rowWriter.writePrefix( valueLen, field.getFldLenPfx() );
    }
    try {
      byte[] data = new byte[ 1 ];
      int num = 0, bytesWritten = 0;

      do {
        num = fileReader.read();
        if ( num == -1 ) {
          break;
        }
        data[ 0 ] = ( byte )num;
        this.m_rowWriter.writeField( data );
        bytesWritten++;
        if ( bytesWritten == field.getFldMaxLen() ) {
          LOG.logWarning(
              "For column " + field.getColName() + " data value of length " + valueLen + " is being "
                  + "truncated to " + field.getFldMaxLen() );
          break;
        }
      } while ( num != -1 );
    } finally {
      closeStream( fileReader );
      this.m_mapTempFiles.put( tempFile.getName(), tempFile );
    }
  }

  /**
   * Decodes a large character value from its UTF-8 temp file and rewrites each character as
   * UTF-16LE, capped at the field's maximum character count.
   */
  private void writeLargeUnicodeValue( ReaderColumnValue largeValue, MsssControlField field )
      throws IOException {
    File tempFile = largeValue.getColumnValue().getDataFile();
    Reader fileReader = openReader( tempFile );

    // Character count is capped at the field's maximum length
    int charLen = ( int )largeValue.getSize();
    // Example: 5 characters in a field of maximum 3 are cut to 3, giving a prefix of 6 bytes.
    if ( charLen > field.getFldMaxLen() ) {
      LOG.logWarning(
          "For column " + field.getColName() + " data value of length " + charLen + " is being "
              + "truncated to " + field.getFldMaxLen() );
      charLen = field.getFldMaxLen();
    }
    int valueLen = charLen * 2;
    this.m_rowWriter.writePrefix( valueLen, field.getFldLenPfx() );
    try {

      int num = 0, bytesWritten = 0;

      do {
        num = fileReader.read();
        if ( num == -1 ) {
          break;
        }
        char[] dataChar = new char[ 1 ];
        dataChar[ 0 ] = ( char )num;
        String dataStr = new String( dataChar );
        byte[] dataBytes = dataStr.getBytes( StandardCharsets.UTF_16LE );
        this.m_rowWriter.writeField( dataBytes );
        bytesWritten += dataBytes.length;
        // The loop stops once the bytes written reach the prefix length, so the data never runs
        // past what the prefix announced.
        if ( bytesWritten >= valueLen ) {
          break;
        }
      } while ( num != -1 );
    } finally {
      closeReader( fileReader );
      this.m_mapTempFiles.put( tempFile.getName(), tempFile );
    }
  }

  /**
   * Deletes every temp file recorded for the current row; a failed delete is only logged, and the
   * record is cleared either way.
   */
  private void removeTempFiles() {

    if ( this.m_mapTempFiles.size() == 0 ) {
      return;
    }
    if ( LOG.isDebugEnabled() ) {
      LOG.logDebug( "Deleting temp files associated with this row:" );
    }
    Set<String> list = this.m_mapTempFiles.keySet();
    // The keys are copied to an array before the loop, so iteration does not run over the live key
    // set.
    for ( String fileName : list.toArray( new String[ 0 ] ) ) {
      File tempFile = this.m_mapTempFiles.get( fileName );
      boolean rc = tempFile.delete();
      if ( rc == false ) {
        this.m_msgArgs[ 0 ] = tempFile.getName();
        LOG.logWarning( omniMessages.msldLargeCharError( this.m_msgArgs ) );
      } else {
        if ( LOG.isDebugEnabled() ) {
          LOG.logDebug( "File deleted: " + tempFile.getName() );
        }
      }
    }
    this.m_mapTempFiles.clear();
  }

  private InputStream openStream( File tempFile )
      throws IOException {
    // Large values are read through a 128000-byte buffer since the copy loops read one unit at a
    // time.
    return new BufferedInputStream( new FileInputStream( tempFile ), this.LARGE_BUFFER_SIZE );
  }

  private Reader openReader( File tempFile )
      throws IOException {
    Reader reader;
    Reader inputReader
        = new InputStreamReader( new FileInputStream( tempFile ), StandardCharsets.UTF_8 );
    reader = new BufferedReader( inputReader, this.LARGE_BUFFER_SIZE );
    return reader;
  }

  private void closeStream( InputStream fileReader )
      throws IOException {
    if ( fileReader != null ) {
      fileReader.close();
    }
  }

  private void closeReader( Reader fileReader )
      throws IOException {
    if ( fileReader != null ) {
      fileReader.close();
    }
  }

  private void closeDataFile() {

    if ( this.m_refControlFile != null ) {
      this.m_refControlFile.closeDataFile();
    }
  }

  /**
   * Ends a terminated field: the row terminator after the last field, the field terminator after
   * any other.
   */
  private void writeTerminator( MsssControlField field )
      throws IOException {
    if ( field.isLastField() ) {
      this.m_rowWriter.writeField( this.m_refControlFile.getRowTerminator() );
    } else {
      this.m_rowWriter.writeField( this.m_refControlFile.getFieldTerminator() );
    }
  }

  /**
   * Per-table load state: the segments created in order, their shared table number, the segment
   * counter, the cumulative row count, the saved index processor and the end-of-table and
   * segment-switch flags.
   */
  private class ControlFileCache {
    private int m_nSegment = 0;
    private String m_sTableName;
    private int m_nTableNum;
    private ArrayList<MsssControlFile> m_arrControlFiles = new ArrayList<MsssControlFile>();
    private MsssIndexDDL m_refIndexProcessor = null;
    private long m_nRowCount = 0;
    private boolean m_bLoadError = false;
    private boolean m_bEndTable = false;
    private boolean m_bSegmentSwitch = false;

    private ControlFileCache( String tableName, int tableNum ) {
      this.m_sTableName = tableName;
      this.m_nTableNum = tableNum;
    }

    private void addControlFile( MsssControlFile controlFile ) {
      this.m_arrControlFiles.add( controlFile );
    }

    /**
     * Returns the most recently added segment; getControlFile adds one as soon as a cache is
     * created, so the list is not empty.
     */
    private MsssControlFile getCurrentControlFile() {
      int num = this.m_arrControlFiles.size() - 1;
      return this.m_arrControlFiles.get( num );
    }

    private void setIndexProcessor( MsssIndexDDL indexProcessor ) {

      this.m_refIndexProcessor = indexProcessor;
    }

    private String getTableName() {

      return this.m_sTableName;
    }

    private int getTableNum() {
      return this.m_nTableNum;
    }

    /**
     * Sums loaded rows over all segments and, as a side effect, sets the load error flag if any
     * segment reported an error.
     */
    private long getLoadedRows() {
      long total = 0;
      for ( MsssControlFile file : this.m_arrControlFiles ) {
        total += file.getLoadedRows();
        if ( file.ifLoadError() ) {
          this.m_bLoadError = true;
        }
      }
      return total;
    }

    private MsssIndexDDL getIndexProcessor() {
      return this.m_refIndexProcessor;
    }

    private long getRowCount() {
      return this.m_nRowCount;
    }

    private void incrementRows() {
      this.m_nRowCount++;
    }

    private boolean isFirstSegment() {
      return this.m_nSegment == 1;
    }

    private boolean isEndTable() {
      return this.m_bEndTable;
    }

    private void setEndTable( boolean endTable ) {
      this.m_bEndTable = endTable;
    }

    private boolean isSegmentSwitch() {
      return this.m_bSegmentSwitch;
    }

    private void setSegmentSwitch( boolean segmentSwitch ) {
      this.m_bSegmentSwitch = segmentSwitch;
    }

    /**
     * Returns the current segment number and then advances it, so successive calls give 0, 1, 2.
     */
    private int getNextSegmentNumber() {
      return this.m_nSegment++;
    }

    private MsssControlFile[] getControlFiles() {
      int size = this.m_arrControlFiles.size();
      MsssControlFile[] controlFiles = new MsssControlFile[ size ];
      return this.m_arrControlFiles.toArray( controlFiles );
    }

    private boolean ifLoadError() {
      return this.m_bLoadError;
    }
  }
}
