package norrabex.oe.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * This class processes the component.properties file found in
 * the config directory. 
 * 
 * The application loads data from the properties file using java.util.Properties. It
 * is then broken out into individual properties with defaults as listed.
 * See the individual get methods for details on parameters.
 *
 */
public class ComponentProperties  
{

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
	/** 
	 * Configuration logger
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ComponentProperties.class); 

  /** Filename */
  private static final String PROPS_FILENAME = "component.properties";
	/** Property name - CS sleep time in seconds. */
  private static final String CS_SLEEP_TIME = "CSSleepTime";
	/** Property name - CS sleep time in milliseconds. */
  private static final String CS_SLEEP_TIME_MS = "CSSleepTimeMs";
  /** Property name - CS logminer run time. */
  private static final String CS_LOGMINER_RUNTIME = "LogMinerQueryRunTime";
  /** Property name - CS PGA size limit. */
  private static final String CS_MAX_PGA_SIZE = "MaximumPGASize";
	/** Property name - Query to Copy limit fetch size. */
  private static final String COPY_LIMIT_FETCH_SIZE = "LimitFetchSize";
	/** Property name - Query to Copy maximum delete size. */
  private static final String QTC_MAX_DELETE = "MaxDeleteSize";
	/** Property name - CS logminer cache size. */
  private static final String CS_LOGMNR_CACHE_SIZE = "LogMinerCacheSize";
	/** Property name - Applier batch size. */
  private static final String APPLIER_BATCH_SIZE = "ApplierBatchSize";
	/** Property name - CS row cache size (commit cache). */
  private static final String CS_ROW_CACHE = "CSRowCache";
	/** Property name - Retriever row cache size. */
  private static final String RET_ROW_CACHE = "RetrieverRowCache";
	/** Property name - User cleanup wait time. */
  private static String CS_USER_CLEANUP_WAIT_TIME = "UserCleanupWaitTime";
	/** Property name - Time to wait for the CS to initialize. */
  private static String CS_MAX_INIT_WAIT_TIME = "CSInitWaitTime";
	/** Property name - Used by the CS to determine it will be reading replication logs or not. */
  private static String CS_USE_RPLOG = "CSUseRpLog";
  /** Property name - Whether to use dictionary in the logs or not. */
  private static String DICTIONARY_IN_LOGS = "DictionaryInRedo";
	/** Property name - Retriever sleep time. */
  private static final String RETRIEVER_SLEEP_TIME = "RetrieverSleepTime";
	/** Property name - Oracle cache expire time. */
  private static final String ORACLE_CACHE_EXPIRE_TIME = "OracleInMemoryExpireTime";
	/** Property name - Sender retry interval. */
  private static final String SENDER_RETRY_INTERVAL = "SenderRetryInterval";
	/** Property name - Applier retry interval. */
  private static final String APPLIER_RETRY_INTERVAL = "ApplierRetryInterval";
	/** Property name - Applier table autosave */
  private static final String APPLIER_POSTGRES_AUTOSAVE = "PostgresAutosave";
  /** Property name - Applier transaction commit threshold. */
  private static final String COMMIT_THRESHOLD = "TransactionCommitThreshold";
  /** Property name - Applier transaction timeout commit threshold. */
  private static final String COMMIT_TIMEOUT_THRESHOLD = "TransactionCommitTimeoutThreshold";
  /** Property name - CS Cache expire time. */
  private static final String CACHE_EXPIRE_TIME = "CacheExpireTime";
  /** Property name - Logminer block size. */
  private static final String LOGMINER_BLOCK_SIZE = "LogminerBlockSize";
  /** Property name - As a400 forced bit encoding */
  private static final String AS400_FORBIT_ENCODING = "As400ForBitEncoding";
  /** Property name - SQL Server loader code page */
  private static final String MSS_LOADER_CODE_PAGE = "MssLoaderCodePage";
  /** Property name - Maximum allowable LogMiner table filters. */
  private static final String CS_LM_MAX_TABLE_FILTERS = "CSMaxTableFilters";
  /** Property name - Whether or not to auto start the Retriever */
  private static final String CS_AUTOSTART_RETRIEVER = "CSautostartRetriever";
  /** Property name - Query to copy use unprepared statements */
  private static final String COPY_USE_UNPREPARED_STMS = "CopyUseUnprepared";
  /** Property name - Query to copy use parallel load jobs */
  private static final String COPY_USE_PARALLEL_LOAD_JOBS = "CopyUseParallelLoadJobs";
  /** Property name - Whether to use old debug memory method or not */
  private static final String CS_DEBUG_MEMORY = "CSDebugMemory";
	/** Property name - Whether or not to capture LOB old values. */
  private static final String RET_CAPTURE_LOB_OLDVALUES = "DisableCaptureLobOldValues";
	/** Property name - Larger Change Selector transaction starve out protection threshold. */
  private static final String CS_TRANS_SIZE_THRESHOLD = "CSTransSizeThreshold";
	/** Property name - Whether or not to prepare journalling target table statements. */
  private static final String PREPARE_JOURNAL_STATEMENTS = "PrepareJournalTargetStatements";
  /** Property name - Large table load segment size */
  private static final String LOAD_SEGMENT_SIZE = "LoadSegmentSize";
  /** Property name - Teradata table load delimiter */
  private static final String TERADATA_LOAD_DELIMITER = "TeradataLoadDelimiter";
  /** Property name - Teradata table row count for fast row replication (fast export). */
  private static final String TERADATA_TPT_ROWCOUNT = "TeradataFastRepRowCount";
  /** Property name - Teradata Oracle replication temporary database name */
  private static final String TERADATA_TEMP_DATABASE= "TeradataTempDatabase";
  /** Property name - Applier - Maximum cached update statements. */
  private static final String MAX_CACHED_UPDATES= "MaxCachedUpdateStatements";
  /** Property name - Max open applier prepared update statements */
  private static final String MAX_OPEN_PREPARED_UPDATES = "MaxOpenPreparedUpdateStatements";
  /** Property name - Large table load async output buffer option */
  private static final String LOAD_ASYNC_OUTPUT_BUFFER = "UseAsyncOutputBuffer";
  /** Property name - Maximum number of times a load will be resubmitted. Defaults to 5. */
  private static final String MAX_LOAD_RESUBMITS = "MaxLoadResubmits";
  /** Property name - SQL statement timing option */
  private static final String SQL_STATEMENT_TIMING = "SqlStatementTiming";
  /** Property name - Whether to create uncommitted SQL Server triggers */
  private static final String CREATE_UNCOMMITTED_MSSS_TRIGGERS = "CreatUncommittedMsssTriggers";
  /** Property name - Whether SQL Server transaction rows should not be pooled */
  private static final String NO_MSSS_TRANS_ROW_POOLING = "NoMsssTransRowPooling";

  /**
   * Property name - Per-server flag read by getConvertLineToMultiPoint. Only "Y" turns it on.
   */
  private static final String CONVERT_LINESTRING_TO_MULTIPOINT = "ConvertLineStringToMultiPoint";

  /**
   * Property name - Per-request comma-separated list of component labels, read by
   * getDumpDataRowComponents.
   */
  private static final String DUMP_DATA_ROW = "DumpDataRow";

  /**
   * Property name - Per-request comma-separated list of component labels, read by
   * getDumpDataRowInHexComponents.
   */
  private static final String DUMP_DATA_ROW_IN_HEX = "DumpDataRowInHex";

  /**
   * Property name - Per-server value of exactly three comma-separated fields.
   */
  private static final String COPY_TEST_RESULT_SET = "CopyTestResultSet";

  /**
   * Property name - Per-server value of exactly three comma-separated fields.
   */
  private static final String COPY_RETRIEVER_TEST_HARNESS = "CopyRetrieverTestHarness";

  /**
   * Property name - Per-server value of exactly two comma-separated fields.
   */
  private static final String CHANGE_RETRIEVER_TEST_HARNESS = "ChangeRetrieverTestHarness";

	/** Property name - Whether to allow a null JOIN column. */
  private static final String ALLOW_NULL_JOIN = "AllowNullJoin";
  
  /**
   * Property name - Global flag, not qualified by server. Only "Y" turns it on.
   */
  private static final String TRACK_AS400_CONNECTIONS = "TrackAS400Connections";
  
  /** Property name - Maximum number of sessions for a TPT job .*/
  private static final String MAX_TPT_SESSIONS = "MaxTPTSessions";

  /** Property name - Whether to delete TPT source files */
  private static final String DELETE_TPT_SOURCE_FILES = "DeleteTPTSourceFiles";

  /** Property name - User defined null value. */
  private static final String TPT_NULL_VALUE_STRING = "TPTNullValue";
  
  /** Property name - Time to wait for the CSs to start up before continuing.*/
  private static String DB2_CS_WAIT_TIME_TO_START = "DB2CSWaitToStart";

  /** Property name - Maximum number of attempts allowed for re-executing a TPT job.*/
  private static final String MAX_TPT_JOB_RETRIES = "MaxTPTJobRetries";

  /** Property name - Sleep time between attempts to re-execute a TPT job.*/
  private static final String TPT_JOB_RETRY_SLEEP_TIME = "TPTJobRetrySleepTime";
  
  /** Property name - Queue Table Cleaner sleep time */
  private static final String QT_BUSY_SLEEP_TIME = "QTSleepTime";

  /** Property name - Maximum rows a mirror table buffer can have. */
  private static final String MAX_ROWS_IN_MIRROR_TABLE_BUFFER = "MaxRowsInMirTableBuffer";
  
  /** Property name - Mysql table load delimiter. */
  private static final String MYSQL_LOAD_DELIMITER = "MysqlLoadDelimiter";
  
  /** Property name - Mysql table load enclosure character. */
  private static final String MYSQL_LOAD_ENCLOSURE_CHR = "MysqlLoadEnclosureChr";
  
  /** Property name - Mysql table load ignore index option. */
  private static final String MYSQL_LOAD_IGNORE_INDEXES_FLAG = "MysqlLoadIgnoreIndexes";

  /** Property name - Whether or not to protect the enclosure character when there is a delimiter char in the data */
  private static final String APPLIER_PROTECT_ENCLOSURE_CHAR = "ProtectEnclosureChar";
  
  /** Property name - Oracle DDL lock timeout */
  private static final String ORACLE_DDL_LOCK_TIMEOUT = "OracleDDLLockTimout";

  /** Property name - The maximum amount of time in seconds Omni should try to reach the server*/
  private static final String SERVER_CONNECT_TOTAL_RETRY_TIME_SECONDS= "ServerConnectRetryTimeSeconds"; 
  
  /** Property name - GCP PubSub Batch Size in Bytes **/
  private static final String GCPPUBSUB_BATCH_SIZE_BYTES = "GcpPubSubBatchSizeBytes";
  
  /** Property name - GCP PubSub Batch Message Count **/
  private static final String GCPPUBSUB_BATCH_COUNT = "GcpPubSubBatchCount";
  
  /** Property name - GCP PubSub Batch Message Delay in ms **/
  private static final String GCPPUBSUB_BATCH_DELAY_MS = "GcpPubSubBatchDelayMs";
  
  /** Property name - GCP PubSub Total Retry Timeout in Sec **/
  private static final String GCPPUBSUB_RETRY_TOTAL_TIMEOUT_SECS = "GcpPubSubRetryTotalTimeoutSecs";
  
  /** Property name - GCP PubSub Retry Delay Time in Sec **/
  private static final String GCPPUBSUB_RETRY_DELAY_TIME_SECS = "GcpPubSubRetryDelayTimeSecs";

  /** Property name - GCP PubSub Retry Initial Time Ms **/
  private static final String GCPPUBSUB_RETRY_INITIAL_TIMEOUT_MS = "GcpPubSubRetryInitialTimeMs";
  
  /** Property name - GCP PubSub Disable Ordering Keys **/
  private static final String GCPPUBSUB_DISABLE_ORDERING = "GcpPubSubDisableOrdering";

  /** Property name - GCP PubSub endpoint (host:port) of another Pub/Sub service, e.g. an emulator **/
  private static final String GCPPUBSUB_ENDPOINT = "GcpPubSubEndpoint";
    
  /** Properties from the component properties file */
  private Properties m_appProperties;
  
  /**
   * True only once the file was found and loaded completely. Every getter checks it through
   * isValid() before touching m_appProperties and returns its default when it is false.
   */
  private boolean bParmsLoaded;
  
  /**
   * Constructor - Process the properties file.
   */
   private ComponentProperties()
   {
    // Any exception from readProperties is swallowed here, including runtime failures from the
    // settings or metadata lookups. The instance is still created, with bParmsLoaded false, so
    // callers get defaults instead of an exception.
    try
    {
      // instantiate Properties object
      m_appProperties = new Properties();
      // parms are not valid until the file has been read
      bParmsLoaded = false;
      // load parms
      readProperties();
    }
    catch (Exception e) {}
   }

   /**
    * Static instance method.
    */
   public static ComponentProperties getInstance()
   {
     // Each call builds a new instance and reads the file again. Every caller works on its own
     // snapshot, and edits to the file show up on the next call. Holding one instance keeps the
     // values it loaded.
     return new ComponentProperties();
   }
  
  /**
   * Get the change selector sleep time for the server id.
   * @param nServerId  Server identifier.
   * @return  CS sleep time.  Return -1 if not specified.
   */
  public int getCSSleepTime(int nServerId)
  {
    int nSleepTime = -1;
    if (!isValid()) { return nSleepTime; }
    
    // look for sleep time in seconds property using server id
    String sParameter = CS_SLEEP_TIME + "." + nServerId;
    // The key is logged before the lookup, so the log shows every key consulted, even when it is
    // absent.
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sSleepTime = m_appProperties.getProperty(sParameter);
    try
    {
      // The seconds key takes precedence. CSSleepTimeMs is read only when CSSleepTime.<server> is
      // absent, even if both are present. For example, CSSleepTime.3=5 gives 5000, and
      // CSSleepTimeMs.3=250 gives 250 only when the seconds key is missing.
      if (sSleepTime != null)
      {
        nSleepTime = Integer.parseInt(sSleepTime);
        // No range check is applied, so negative values come back scaled, for example -2 gives
        // -2000, and are not mapped to -1. The product is int arithmetic, so values above
        // 2,147,483 seconds wrap.
        nSleepTime = nSleepTime * 1000;
      }
      else 
      {
        // look for sleep time in milliseconds property using server id
        sParameter = CS_SLEEP_TIME_MS + "." + nServerId;
        LOG.logInfo(omniMessages.componentConfigReadParm(new String[] { sParameter }));
        sSleepTime = m_appProperties.getProperty(sParameter);
        if (sSleepTime != null) { nSleepTime = Integer.parseInt(sSleepTime); }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set change selector sleep time, invalid value specified: " + sSleepTime);
      nSleepTime = -1;
    }
    return nSleepTime;
  }


  /**
   * Get the change selector run time for the logminer query.
   * @param nServerId  Server identifier.
   * @return  CS logminer query run time in milliseconds.  Return -1 if not specified.
   *          Values below the minimum of 10 minutes use 20 minutes.
   */
  public long getCSLogMinerRunTime(int nServerId)
  {
    long lRunTime = -1;
    if (!isValid()) { return lRunTime; }
    
    // look for logminer run time property using server id
    String sParameter = CS_LOGMINER_RUNTIME + "." + nServerId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sRunTime = m_appProperties.getProperty(sParameter);
    try
    {
      if (sRunTime == null) { return lRunTime; }
      
        lRunTime = Long.parseLong(sRunTime);
        // The value is in minutes. For example, 15 becomes 15 * 60 * 1000 = 900,000 ms. Values
        // below 10, including zero and negatives, become 1,200,000 ms, which is 20 minutes. An
        // absent or unparsable key gives -1, so callers can tell "unset" apart from "too small".
        if (lRunTime >= 10)
        {
          // Multiplication is done in long, so large minute values do not wrap as they would in
          // int.
          lRunTime = lRunTime * 60 * 1000; // convert from minutes to milliseconds
        }
        else
        {
          LOG.logError("Minimum run time value allowed is 10, value specified: " + sRunTime);
          lRunTime = 1200000;
        }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set change selector run time, invalid value specified: " + sRunTime);
      lRunTime = -1;
    }
    return lRunTime;
  }


  /**
   * Get the PGA size limit for an Oracle server.  The PGA size limit specifies
   * the maximum amount of memory the Oracle server is allowed to use in the
   * Logminer PGA area.  The minimum allowed value is 200 megabytes.
   * @param nServerId  Server identifier.
   * @return  PGA size limit in megabytes.  Return -1 if not specified or invalid.
   */
  public long getPGASizeLimit(int nServerId)
  {
    long lPgaSize = -1;
    if (!isValid()) { return lPgaSize; }
    
    // look for PGA size limit property using server id
    String sParameter = CS_MAX_PGA_SIZE + "." + nServerId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sPgaSize = m_appProperties.getProperty(sParameter);
    try
    {
      if (sPgaSize == null) { return lPgaSize; }
      
        lPgaSize = Long.parseLong(sPgaSize);
        // Values below 200, including zero and negatives, are raised to 200 instead of rejected.
        // The result stays in megabytes. An unparsable value still gives -1.
        if (lPgaSize >= 200)
        {
          return lPgaSize;
        }
        else
        {
          LOG.logError("Minimum PGA size allowed is 200, value specified: " + sPgaSize, true);
          lPgaSize = 200;
          return lPgaSize;
        }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set PGA size limit, invalid value specified: " + sPgaSize);
      lPgaSize = -1;
    }
    return lPgaSize;
  }
  
  /**
   * Get the limit fetch size.
   * @param nServerId Server ID
   * @param nRequestId   Request identifier.  
   * @return  Row limit fetch size, value must be 500 or greater.
   *          Return -1 if not specified or invalid.
   */
  public int getLimitFetchSize(int nServerId,  int nRequestId)
  { 
    int nFetchSize = -1;
    if (!isValid()) { return nFetchSize; }
    
    // Properties matches keys literally, so the fallback only applies if the file contains the
    // text "LimitFetchSize.<server>.*" with a literal asterisk. No pattern matching is done. The
    // same holds for every ".*" fallback in this class.
    String sFetchSize = m_appProperties.getProperty(COPY_LIMIT_FETCH_SIZE + "." + nServerId + "." + nRequestId);
    // if not found use a wildcard specification
    if (sFetchSize == null)
    {
      sFetchSize = m_appProperties.getProperty(COPY_LIMIT_FETCH_SIZE + "." + nServerId + ".*");
    }
    try
    {
      if (sFetchSize != null)
      {
        nFetchSize = Integer.parseInt(sFetchSize);
        // 500 itself is accepted. Anything below it, including zero and negative values, returns
        // -1, the same as an absent key.
        if (nFetchSize < 500)
        {
          LOG.logError("Unable to set fetch size, value must be greater than 500, zero." + sFetchSize);
          nFetchSize = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set fetch size, invalid value specified: " + sFetchSize);
      nFetchSize = -1;
    }
    return nFetchSize;
  }

  /**
   * Get the query to copy maximum delete size.  Overrides default of 100,000.
   * Value must be 500 or greater,
   * @param nServerId  Server identifier.
   * @param nRequestId   Request identifier.  
   * @return  Maximum delete size.  The default is 100,000.
   */
  public int getMaxDeleteSize(int nServerId, int nRequestId)
  {
    int nDeleteSize = 100000;
    if (!isValid()) { return nDeleteSize; }
    
    
    String sDeleteSize = m_appProperties.getProperty(QTC_MAX_DELETE + "." + nServerId + "." + nRequestId);
    // if not found use a wildcard specification
    if (sDeleteSize == null)
    {
      sDeleteSize = m_appProperties.getProperty(QTC_MAX_DELETE + "." + nServerId + ".*");
    }
    try
    {
      if (sDeleteSize != null)
      {
        nDeleteSize = Integer.parseInt(sDeleteSize);
        // Below 500 and unparsable both fall back to 100,000, the same as an absent key. This
        // getter does not log the key it reads.
        if (nDeleteSize < 500)
        {
          LOG.logError("Unable to set max delete size, value must be greater than 500, size=" + sDeleteSize);
          nDeleteSize = 100000;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set max delete size, invalid value specified: " + sDeleteSize);
      nDeleteSize = 100000;
    }
    return nDeleteSize;
  }

  /**
   * Get the LogMiner cache size in megabytes.  Value must be 1 or greater,
   * invalid values use 25.
   * @param nServerId  Server identifier.
   * @return  LogMiner cache size.  Return -1 if not specified.
   */
  public int getLogMinerCacheSize(int nServerId)
  {
    int nCacheSize = -1;
    if (!isValid()) { return nCacheSize; }
    
    // look for logminer cache size property using server id
    String sParameter = CS_LOGMNR_CACHE_SIZE + "." + nServerId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sCacheSize = m_appProperties.getProperty(sParameter);
    try
    {
      // An absent key gives -1, but an out-of-range or unparsable value gives 25. Callers see a
      // different result for "unset" and "invalid".
      if (sCacheSize == null) { return nCacheSize; }
      
        nCacheSize = Integer.parseInt(sCacheSize);
        // Zero and negative values are replaced by 25.
        if (nCacheSize >= 1)
        {
          return nCacheSize;
        }
        else
        {
          LOG.logError("Minimum LogMiner cache size allowed is 1, value specified: " + sCacheSize, true);
          nCacheSize = 25;
          return nCacheSize;
        }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set LogMiner cache size, invalid value specified: " + sCacheSize);
      nCacheSize = 25;
    }
    return nCacheSize;
  }
 
  /**
   * Get the expire time for the commit cache.
   * @param nServerId  Server identifier.
   * @return  CS row cache expire time.  Return -1 if not specified.
   */
  public long getExpireTime(int nServerId)
  {
    long lExpireTime = -1;
    if (!isValid()) { return lExpireTime; }
    
    // look for cache row expiration time property
    String sExpireTime = m_appProperties.getProperty(CACHE_EXPIRE_TIME + "." + nServerId);
    try
    {
      if (sExpireTime != null)
      {
        // No range check is applied. A negative value is returned scaled, for example -3 gives
        // -3000, not -1.
        lExpireTime = Long.parseLong(sExpireTime);
        lExpireTime = lExpireTime * 1000;
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set change selector cache expire time, invalid value specified: " + sExpireTime);
      lExpireTime = -1;
    }
    return lExpireTime;
  }
  
  /**
   * Get the block size used for the Oracle logminer query.
   * The specified value is multiplied by 1,000,000.
   * @param nServerId  Server identifier.
   * @return  the block size used for Oracle logminer query.
   *           Must be between 50 and 5000.  Return -1 (default value) if not specified or invalid.
   */
  public long getLogminerBlockSize(int nServerId)
  {
	  long lBlockSize=-1;
	  if (!isValid())
	  {
		  LOG.logInfo("Parameters have not been loaded, Logminer block size was not set!!");
		  return lBlockSize;
	  }
	  String sBlockSize=m_appProperties.getProperty(LOGMINER_BLOCK_SIZE+"." + nServerId);
	  try 
	  {
		  if (sBlockSize!=null)
		  {
			  lBlockSize=Long.parseLong(sBlockSize);
			  // Both bounds are inclusive. For example, 100 becomes 100,000,000. The top value of
			  // 5000 gives 5,000,000,000, which does not fit in an int, which is why a long is
			  // used. Values outside the range log two warnings and return -1.
			  if (lBlockSize >= 50 && lBlockSize <= 5000)
			  {
				  lBlockSize=lBlockSize * 1000000;
			  }
			  else
			  {
				  LOG.logWarning("Invalid value specified, value must be between 50 and 5000, value specified=" + lBlockSize);
				  LOG.logWarning("Using default, Logminer block size was not set!!");
				  lBlockSize=-1;
			  }
		  }
	  }
	  catch (NumberFormatException nfe)
	  {
		LOG.logError("Unable to set Logminer Block Size, invalid value specified: "+  sBlockSize);
	  	lBlockSize = -1;
	  }
	  return lBlockSize;
  }
	  
  /**
   * Get the change selector row cache size.
   * @param nServerId  Server identifier.
   * @return  CS row cache (commit cache) size.  Return -1 if not specified.
   */
  public int getCSRowCache(int nServerId)
  {
    int nRowCache = -1;
    if (!isValid()) { return nRowCache; }
    
    // look for CS row cache size property
    String sParameter = CS_ROW_CACHE + "." + nServerId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sRowCache = m_appProperties.getProperty(sParameter);
    try
    {
      if (sRowCache != null)
      {
        // Any integer, including zero and negatives, is passed through unchanged.
        nRowCache = Integer.parseInt(sRowCache); // assume user will use value as it is
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set max commit cache, invalid value specified: " + sRowCache);
      nRowCache = -1;
    }
    return nRowCache;
  }
    

  /**
   * Get the Retriever row cache size.
   * @param nServerId  Server identifier.
   * @param nRequestId   Request identifier.  
   * @return  retriever row cache size.  Return -1 if not specified.
   */
  public int getRetrieverRowCache(int nServerId, int nRequestId)
  {
    int nRowCache = -1;
    if (!isValid()) { return nRowCache; }
    
    // look for Retriever row cache size property
    String sParameter = RET_ROW_CACHE +  "." + nServerId + "." + nRequestId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sRowCache = m_appProperties.getProperty(sParameter);
    // if not found look for row cache property using wildcard request id
    // (to make it same for all replications using this server)
    if (sRowCache == null)
    {
      sRowCache = m_appProperties.getProperty(RET_ROW_CACHE + "." + nServerId + ".*");
    }
    try
    {
      if (sRowCache != null)
      {
        nRowCache = Integer.parseInt(sRowCache);
        // Zero is accepted as a valid cache size. Negatives give -1.
        if (nRowCache >= 0)
        {
          // value is fine as is, nothing else needed
        }
        else
        {
          LOG.logError("Unable to set Retriever row cache, invalid value specified: " + sRowCache);
          nRowCache = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set Retriever row cache, invalid value specified: " + sRowCache);
      nRowCache = -1;
    }
    return nRowCache;
  }
  
  /**
   * Get the Retriever sleep time.
   * @param nServerId  Server identifier.
   * @param nRequestId   Request identifier.  
   * @return  retriever sleep time.  Return -1 if not specified.
   */
  public int getRetrieverSleepTime(int nServerId, int nRequestId)
  {
    int nSleepTime = -1;
    if (!isValid()) { return nSleepTime; }
    
    // look for sleep time property using request id
    String sSleepTime = m_appProperties.getProperty(RETRIEVER_SLEEP_TIME + "." + nServerId + "." + nRequestId);
    // if not found look for sleep time property using wildcard request id
    // (to make it same for all replications using this server)
    if (sSleepTime == null)
    {
      sSleepTime = m_appProperties.getProperty(RETRIEVER_SLEEP_TIME + "." + nServerId + ".*");
    }
    try
    {
      if (sSleepTime != null)
      {
        nSleepTime = Integer.parseInt(sSleepTime);
        // Zero is rejected along with negatives. For example, 2 seconds becomes 2000 ms.
        if (nSleepTime > 0)
        {
          nSleepTime = nSleepTime * 1000;
        }
        else
        {
          LOG.logError("Unable to set Retriever sleep time, value must be greater than zero." + sSleepTime);
          nSleepTime = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set Retriever sleep time, invalid value specified: " + sSleepTime);
      nSleepTime = -1;
    }
    return nSleepTime;
  }
  
  /**
   * Get the Oracle cache expire time.
   * @param nServerId  Server identifier.
   * @param nRequestId   Request identifier.  
   * @return  retriever cache expire time.  Return -1 if not specified.
   */
  public long getOracleCacheExpireTime(int nServerId, int nRequestId)
  {
    long lExpireTime = -1;
    if (!isValid()) { return lExpireTime; }
    
    // look for expire time property using request id
    String sExpireTime = m_appProperties.getProperty(ORACLE_CACHE_EXPIRE_TIME + "." + nServerId + "." + nRequestId);
    // if not found look for expire time property using wildcard request id
    // (to make it same for all replications using this server)
    if (sExpireTime == null)
    {
      sExpireTime = m_appProperties.getProperty(ORACLE_CACHE_EXPIRE_TIME + "." + nServerId + ".*");
    }
    try
    {
      if (sExpireTime != null)
      {
        lExpireTime = Long.parseLong(sExpireTime);
        // Zero is accepted and returns 0 ms. Only negatives are mapped to -1. For example, 30
        // seconds becomes 30,000.
        if (lExpireTime < 0)
        {
          LOG.logError("Unable to set transaction cache expiration time value must be greater than or equal to zero." + sExpireTime);
          lExpireTime = -1;
        }
        else
        {
          lExpireTime = lExpireTime * 1000;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set transaction cache expiration time, invalid value specified: " + sExpireTime);
      lExpireTime = -1;
    }
    return lExpireTime;
  }
  
  /**
   * Get the Maximum number of sessions TPT will spawn 
   * @see #MAX_TPT_SESSIONS
   * @param nServerId  Server identifier.
   * @return Maximum number of sessions to start.
   */
  public int getMaxTptSessions(int nServerId)
  {
    // An absent, unparsable or not-loaded value gives 0, not -1. Any integer from the file is
    // returned unchanged.
    int nmaxSessions = 0;
    if (!isValid()) { return nmaxSessions; }
    
    String smaxSessions = m_appProperties.getProperty(MAX_TPT_SESSIONS + "." + nServerId);
    try
    {
      if (smaxSessions != null) 
      {
        nmaxSessions = Integer.parseInt(smaxSessions);
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set maximum number of sessions for a TPT job, invalid value specified: " + smaxSessions);
      nmaxSessions = 0;
    }
    return nmaxSessions;
  }
  
  /**
   * Get the user defined null value that should be sent to TPT instead of Java null values
   * @return A user defined null value that should be sent to TPT instead of Java NULL values
   */
  public String getTptNullValue()
  {
    String sNullValue = null;
    if (!isValid()) { return sNullValue; }
    
    // The key is global. The value is returned untrimmed, and an empty string is returned as is,
    // not as null.
    sNullValue = m_appProperties.getProperty(TPT_NULL_VALUE_STRING);
    return sNullValue;
  }
  

  /**
   * Should sql server transaction rows be pooled (kept in memory)
   * @return true if sql server transaction rows should not be pooled;false otherwise
   */
  public boolean getNoMsssTransRowPooling()
  {
     boolean bNoMsssTransRowPooling = false;
     if (!isValid()) { return bNoMsssTransRowPooling; }

     String sNoMsssTransRowPooling = m_appProperties.getProperty(NO_MSSS_TRANS_ROW_POOLING);
     if (sNoMsssTransRowPooling != null)
     {
       // Only "Y", in any case and with surrounding spaces ignored, returns true. Values such as
       // "YES" or "1" give false.
       sNoMsssTransRowPooling = sNoMsssTransRowPooling.toUpperCase().trim();
       if (sNoMsssTransRowPooling.equals("Y"))
         bNoMsssTransRowPooling = true;
     }
      return bNoMsssTransRowPooling;
  }
  
  /**
   * Returns true only when ConvertLineStringToMultiPoint.<server> is "Y" in any case after
   * trimming. The default is false.
   */
  public boolean getConvertLineToMultiPoint(int nServerId)
  {
    boolean bConvertLineToMultiPoint = false;
    if (!isValid()) { return bConvertLineToMultiPoint; }

    String sConvertLineToMultiPoint = m_appProperties.getProperty(CONVERT_LINESTRING_TO_MULTIPOINT+"." + nServerId);
    if (sConvertLineToMultiPoint != null)
    {
      sConvertLineToMultiPoint = sConvertLineToMultiPoint.toUpperCase().trim();
      if (sConvertLineToMultiPoint.equals("Y"))
        bConvertLineToMultiPoint = true;
    }
    return bConvertLineToMultiPoint;
  }

  
  
  /**
   * Return the number of seconds the sender should wait (sleep) for before
   * attempting any connection retry.
   * If the property is not defined the method returns -1.
   * @return number of seconds sender should wait before retrying a connection attempt, or -1, if not specified
   */
  public int getSenderRetryInterval()
  {
    int nWaitTime = -1;
    if (!isValid()) { return nWaitTime; }
    
    String sWaitTime = m_appProperties.getProperty(SENDER_RETRY_INTERVAL);
    try
    {
      // The key is global, not qualified by server. Negatives are returned unchanged, and only an
      // unparsable value gives -1.
      if (sWaitTime != null)
        nWaitTime = Integer.parseInt(sWaitTime);
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError ("Unable to set SenderRetryInterval for this host; encountered invalid value (" + sWaitTime + ")");
      nWaitTime = -1;
    }
    return nWaitTime;
  }

  
  /**
   * Return the number of seconds the applier should wait (sleep) for before
   * attempting any connection to the target server.  If not set, the method returns -1.
   * @return number of seconds applier should wait, or -1 when the retry interval has not been set
   */
  public int getApplierConnectionRetryInterval(int nServerId, int nRequestId)
  {
    int nRetryInterval = -1;
    if (!isValid()) { return nRetryInterval; }
    
    String sParameter = APPLIER_RETRY_INTERVAL + "." + nServerId + "." + nRequestId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sRetryInterval = m_appProperties.getProperty(sParameter);
    if (sRetryInterval == null)
    {
      sRetryInterval = m_appProperties.getProperty(APPLIER_RETRY_INTERVAL + "." + nServerId + ".*");
    }
    try
    {
      if (sRetryInterval != null)
      {
        nRetryInterval = Integer.parseInt(sRetryInterval);
        // Zero is accepted. Only negatives are mapped to -1.
        if (nRetryInterval < 0)          {
          LOG.logError("Unable to set Applier connection retry interval, invalid value specified: " + sRetryInterval);
          nRetryInterval = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set Applier connection retry interval, invalid value specified: " + sRetryInterval);
      nRetryInterval = -1;
    }
    return nRetryInterval;
  }
  
  /**
   * Returns whether the Postgres "autosave" setting is "always" for the target server.
   * @param nServerId Target server id
   * @return True if the auto save setting is "always", false otherwise
   */
  public boolean getPostgresAutoSave (int nServerId)
  {
    boolean bEnableAutoSave = false;
    if (!isValid()) return bEnableAutoSave;

    String sParameter = APPLIER_POSTGRES_AUTOSAVE + "." + nServerId;
    Object [] args = new Object [] {sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sAutoSave = m_appProperties.getProperty(sParameter);

    if (sAutoSave != null)
    {
      // Matching ignores case and surrounding spaces. Any value other than "always" gives false.
      sAutoSave = sAutoSave.toLowerCase().trim();
      if (sAutoSave.equals("always"))
      {
        bEnableAutoSave=true;
      }
    }

    return bEnableAutoSave;
  }


  /**
   * Retrieves the GCP PubSub batch size in bytes for the server. 
   * @param nServerId Server Id
   * @return GCP PubSub batch size in bytes if given, 1 if not given.
   */
  public long getGcpPubSubBatchSizeBytes (int nServerId)
  {
    final long nBatchSizeBytesDefault = 1L;
    // No range check is applied, so zero and negatives from the file are returned as written.
    return getNumericLongParameter(GCPPUBSUB_BATCH_SIZE_BYTES, nServerId, nBatchSizeBytesDefault);
  }
  
  /**
   * Retrieves the GCP PubSub message count for batching.
   * @param nServerId Server Id
   * @return GCP PubSub batch count if given; 1 if not given.
   */
  public long getGcpPubSubBatchCount (int nServerId)
  {
    final long nBatchCountDefault = 1L;
    return getNumericLongParameter(GCPPUBSUB_BATCH_COUNT, nServerId, nBatchCountDefault);
  }
      
  /**
   * Retrieves the GCP PubSub message delay for batching.
   * @param nServerId Server Id
   * @return GCP PubSub batch delay if given; 1 if not given.
   */
  public long getGcpPubSubBatchDelayMs (int nServerId)
  {
    final long nBatchCountDefault = 1L;
    return getNumericLongParameter(GCPPUBSUB_BATCH_DELAY_MS, nServerId, nBatchCountDefault);
  }

  /*
   * Retrieves the retry delay time for PubSub connections. 
   * @param nServerId Server Id
   * @return retry delay in seconds. 60 if not specified.
   */
  public int getGcpPubSubRetryDelaySeconds (int nServerId)
  {
    final int nRetryDelaySecondsDefault = 60; // One minute
    return getNumericIntegerParameter(GCPPUBSUB_RETRY_DELAY_TIME_SECS, nServerId, nRetryDelaySecondsDefault);
  }

  /**
   * Returns GcpPubSubRetryTotalTimeoutSecs.<server> in seconds. An absent or unparsable value
   * gives 600.
   */
  public int getGcpPubSubRetryTotalSeconds (int nServerId)
  {
    final int nRetryTotalSecondsDefault = 600; // Ten minutes
    return getNumericIntegerParameter(GCPPUBSUB_RETRY_TOTAL_TIMEOUT_SECS, nServerId, nRetryTotalSecondsDefault);
  }

  /**
   * Returns GcpPubSubRetryInitialTimeMs.<server> in milliseconds. An absent or unparsable value
   * gives 100.
   */
  public int getGcpPubSubRetryInitialTimeMs (int nServerId)
  {
    final int nRetryInitialTimeMsDefault = 100; // One tenth of  a second
    return getNumericIntegerParameter(GCPPUBSUB_RETRY_INITIAL_TIMEOUT_MS, nServerId, nRetryInitialTimeMsDefault);
  }

  /**
   * Returns GcpPubSubDisableOrdering.<server> using the spellings accepted by getBooleanParameter.
   * The default is false.
   */
  public boolean getGcpPubSubDisableOrdering (int nServerId)
  {
    final boolean bDisableOrderingDefault = false; // Use ordering keys
    return getBooleanParameter(GCPPUBSUB_DISABLE_ORDERING, nServerId, bDisableOrderingDefault);
  }

  /**
   * Returns GcpPubSubEndpoint.<server>: the host:port of a Pub/Sub service other than Google's (an
   * emulator), reached in plain text without credentials; null when not given.
   */
  public String getGcpPubSubEndpoint (int nServerId)
  {
    return isValid() ? m_appProperties.getProperty(GCPPUBSUB_ENDPOINT + "." + nServerId) : null;
  }

  /**
   * Get the value associated with a long number property from the component.properties file
   * for the given server.
   * @param propertyName Property name to retrieve
   * @param nServerId Server Id
   * @param defaultVal Default value if not found.
   * @return Property value. Default value if not specified.
   */  
  private long getNumericLongParameter(String propertyName, int nServerId, long defaultVal) {
    if (!isValid()) { return defaultVal; }

    long parameterVal = defaultVal;

    String sParameterName = propertyName + "." + nServerId;
    final Object [] args = new Object [] { sParameterName }; 
    LOG.logInfo (omniMessages.componentConfigReadParm (args));
    String sParameterVal = m_appProperties.getProperty (sParameterName);

    try
    {
      // An unparsable value keeps the caller's default and logs it. The key has no request part,
      // so 0 is passed in the slot that getLoadSegmentSize fills with a request id.
      if (sParameterVal != null)
        parameterVal = Long.parseLong (sParameterVal);
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError (omniMessages.cpInvalidParameter (new Object [] { 
        propertyName, new Integer (nServerId), new Integer (0), sParameterVal}));
    }

    return parameterVal;
  }

      /**
   * Get the value associated with a Integer number property from the component.properties file
   * for the given server.
   * @param propertyName Property name to retrieve
   * @param nServerId Server Id
   * @param defaultVal Default value if not found.
   * @return Property value. Default value if not specified.
   */  
  private int getNumericIntegerParameter(String propertyName, int nServerId, int defaultVal) {
    if (!isValid()) { return defaultVal; }

    int parameterVal = defaultVal;

    String sParameterName = propertyName + "." + nServerId;
    final Object [] args = new Object [] { sParameterName }; 
    LOG.logInfo (omniMessages.componentConfigReadParm (args));
    String sParameterVal = m_appProperties.getProperty (sParameterName);

    try
    {
      // The same rules as getNumericLongParameter apply, but with int parsing. A value outside the
      // int range is a NumberFormatException, so it keeps the default.
      if (sParameterVal != null)
        parameterVal = Integer.parseInt (sParameterVal);
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError (omniMessages.cpInvalidParameter (new Object [] { 
        propertyName, new Integer (nServerId), new Integer (0), sParameterVal}));
    }

    return parameterVal;
  }

  /**
   * Get the value associated with a boolean property from the component.properties file
   * for the given server.
   * @param propertyName Property name to retrieve
   * @param nServerId Server Id
   * @param defaultVal Default value if not found.
   * @return Property value. Default value if not specified.
   */  
  private boolean getBooleanParameter(String propertyName, int nServerId, boolean defaultVal) {
    if (!isValid()) { return defaultVal; }

    boolean parameterVal = defaultVal;

    String sParameterName = propertyName + "." + nServerId;
    final Object [] args = new Object [] { sParameterName }; 
    LOG.logInfo (omniMessages.componentConfigReadParm (args));
    String sParameterVal = m_appProperties.getProperty (sParameterName);

    try
    {
      if(sParameterVal != null) {
        // Matching ignores case but not surrounding spaces, so " true" keeps the default. Any
        // value outside these six spellings also keeps the default without logging.
        switch(sParameterVal.toLowerCase()) {
          case "true":
          case "t":
          case "1":
            parameterVal = true;
            break;
          case "false":
          case "f":
          case "0":
            parameterVal = false;
        }
      }
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError (omniMessages.cpInvalidParameter (new Object [] { 
        propertyName, new Integer (nServerId), new Integer (0), sParameterVal}));
    }

    return parameterVal;
  }


  /**
   * Get the applier batch size
   * @param nServerId
   * @param nRequestId
   * @return applier batch size, 100 if not specified or invalid
   */
  public int getApplierBatchSize(int nServerId, int nRequestId)
  {
    int nBatchSize = 100;
    if (!isValid()) { return nBatchSize; }
    
    String sParameter = APPLIER_BATCH_SIZE + "." + nServerId + "." + nRequestId;
    Object[] args = new Object[]{sParameter};
    LOG.logInfo(omniMessages.componentConfigReadParm(args));
    String sBatchSize = m_appProperties.getProperty(sParameter);
    if (sBatchSize == null)
    {
      sBatchSize = m_appProperties.getProperty(APPLIER_BATCH_SIZE + "." + nServerId + ".*");
    }
    try
    {
      if (sBatchSize != null)
      {
        nBatchSize = Integer.parseInt(sBatchSize);
        // Zero is accepted. Only negative values fall back to 100.
        if (nBatchSize < 0)
        {
          LOG.logError("Unable to set Applier batch size, invalid value specified: " + sBatchSize);
          nBatchSize = 100;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set Applier batch size, invalid value specified: " + sBatchSize);
      nBatchSize = 100;
    }
    return nBatchSize;
  }

  /**
   * Get the executes per transaction until a commit is performed
   * @param nServerId
   * @param nRequestId
   * @return commit threshold, -1 if not specified or invalid
   */
  public int getTransactionCommitThreshold(int nServerId, int nRequestId)
  {
    int nCommitThreshold = -1;
    if (!isValid()) { return nCommitThreshold; }
    
    // Only the exact server.request key is read. There is no ".*" or server-level fallback for
    // this property.
    String sCommitThreshold = m_appProperties.getProperty(COMMIT_THRESHOLD + "." + nServerId + "." + nRequestId );
    try
    {
      if (sCommitThreshold != null)
      {
        nCommitThreshold = Integer.parseInt(sCommitThreshold);
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError(omniMessages.cpInvalidTransCommitThresh (new Object [] {new Integer (nServerId), new Integer (nRequestId), sCommitThreshold}));
      nCommitThreshold = -1;
    }
    return nCommitThreshold;
  }

  /**
   * Get the maximum number of open update statements
   * @param nServerId
   * @return nMaxOpenUpdateStmts
   */
  public int getMaxOpenUpdateStmts(int nServerId)
  {
    int nMaxOpenUpdateStmts = -1;
    
    if (!isValid())
    {
      return nMaxOpenUpdateStmts;
    }
    
    String sMaxOpenUpdateStmts = m_appProperties.getProperty( MAX_OPEN_PREPARED_UPDATES + "." + nServerId );
    
    try
    {
      if (null != sMaxOpenUpdateStmts )
      {
        nMaxOpenUpdateStmts = Integer.parseInt( sMaxOpenUpdateStmts );
        // Negatives are mapped to -1 without logging. Zero is returned as 0.
        if ( nMaxOpenUpdateStmts < 0 )
        {
          nMaxOpenUpdateStmts = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      nMaxOpenUpdateStmts = -1;
    }
    
    return nMaxOpenUpdateStmts;
  } // getMaxOpenUpdateStmts
  
  /**
   * Get size of update statement cache
   * @param nServerId
   * @return update statement cache size, -1 if not specified, invalid or less than 5
   */
  public int getUpdateStmtsCacheSize(int nServerId)
  {
    int nUpdateStmtsCacheSize = -1;
    
    if ( !isValid() )
    {
      return nUpdateStmtsCacheSize;
    }
    
    String sUpdateStmtsCacheSize = m_appProperties.getProperty( MAX_CACHED_UPDATES + "." + nServerId );
    try
    {
      if (null != sUpdateStmtsCacheSize)
      {
        nUpdateStmtsCacheSize = Integer.parseInt( sUpdateStmtsCacheSize );
        // Values below 5, including zero, are mapped to -1 without logging.
        if ( nUpdateStmtsCacheSize < 5 )
        {
          nUpdateStmtsCacheSize = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      nUpdateStmtsCacheSize = -1;
    }
    
    return nUpdateStmtsCacheSize;
  } // getUpdateStmtsCacheSize


  /**
   * Return the user cleanup wait time for the server.  If not set, the method returns -1.
   * @return user cleanup wait time
   */
  public int getUserCleanupWaitTime(int nServerId)
  {
    int nWaitTime = -1;
    if (!isValid()) { return nWaitTime; }
    
    String sWaitTime = m_appProperties.getProperty(CS_USER_CLEANUP_WAIT_TIME + "." + nServerId);
    try
    {
      if (sWaitTime != null)
      {
        // Any integer, including negatives, is returned unchanged. Only an unparsable value gives
        // -1.
        nWaitTime = Integer.parseInt(sWaitTime);
       }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError(omniMessages.cpInvalidUserCleanupWait(new Object[]{new Integer(nServerId), sWaitTime}));
      nWaitTime = -1;
    }
    return nWaitTime;
  }

    /**
   * Get the limit for the maximum number of table filters allowed
   * in LogMiner statements.
   * @param nServerId Server ID
   * @return  -1 if a maximum value was not set
   */
  public int getCsMaxNumTableFilters(int nServerId)
  {
    int nMaxFilters = -1;
    if (!isValid()) { return nMaxFilters; }
    
    String sMaxFilters = m_appProperties.getProperty(CS_LM_MAX_TABLE_FILTERS + "." + nServerId);
    try
    {
      if (sMaxFilters != null)
      {
        int numFilters = Integer.parseInt(sMaxFilters);
        // Negative values are ignored without logging and leave the result at -1. Zero is
        // accepted.
        if (numFilters >= 0)
        {
          nMaxFilters = numFilters;
        } 
      }
    }
    catch(NumberFormatException nfe)
    {
      OmniMetaData metadata = OmniMetaData.getInstance();
      String sFilename = Globals.constructFileNameFromModel(metadata.getModelName(),metadata.getHostName(), "");
      sFilename = sFilename + "_" + ComponentProperties.PROPS_FILENAME;

      Object [] args = new Object [] {sMaxFilters,CS_LM_MAX_TABLE_FILTERS,new Integer(nServerId), sFilename};
    LOG.logError (omniMessages.cpInvalidTransCommitThresh (new Object [] {new Integer (nServerId), sMaxFilters}));
    }
    return nMaxFilters;
  }
  
  
  /**
   * Return the time the daemon should wait after it initiates
   * a change server for the server to finish starting up. 
   * If not set, the method returns -1.
   * @return wait time that the CS initializing status checker should wait for.  Returns -1 if no valid value exists
   */
  public int getCsInitializationWaitTime(int nServerId)
  {
    int nWaitTime = -1;
    if (!isValid()) { return nWaitTime; }
    
    String sWaitTime = m_appProperties.getProperty(CS_MAX_INIT_WAIT_TIME + "." + nServerId);
    try
    {
      if (sWaitTime != null)
      {
        // Any integer is returned unchanged. Only an unparsable value gives -1.
        nWaitTime = Integer.parseInt(sWaitTime);
       }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError (omniMessages.cpInvalidParameter (new Object [] {
      CS_MAX_INIT_WAIT_TIME, new Integer(nServerId), new Integer(0), sWaitTime} ));
      nWaitTime = -1;
    }
    return nWaitTime;
  }
  

  /**
   * Get the larger Change Selector transaction starve out protection threshold.
   * @param nServerId  Server ID
   * @return the threshold.  Returns -1 if a valid value is not set.
   */
  public int getCsTransSizeThreshold(int nServerId)
  {
    int nThreshold = -1;
    if (!isValid()) { return nThreshold; }
    
    String sThreshold = m_appProperties.getProperty(CS_TRANS_SIZE_THRESHOLD + "." + nServerId);
    try
    {
      if (sThreshold != null)
      {
        // Any integer is returned unchanged. Only an unparsable value gives -1.
        nThreshold = Integer.parseInt(sThreshold);
      } 
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError(omniMessages.cpInvalidParameter(
          new Object []{CS_TRANS_SIZE_THRESHOLD, new Integer(nServerId), new Integer(0),sThreshold}));
      nThreshold = -1;
    }
    return nThreshold;
  }
  
  /**
   * Get flag to determine if a retriever should be started automatically on the CS initialization or not
   * @param nServerId Server ID
   * @param nRequestId  Request ID
   * @return flag indicating whether the retriever should be started
   */
  public boolean getCsAutoStartRetriever(int nServerId, int nRequestId)
  {
    boolean bAutoStart = false;
    if (!isValid()) { return bAutoStart; }
    
    // Only the exact server.request key is read, with no wildcard or server-level fallback.
    String sAutoStart = m_appProperties.getProperty(CS_AUTOSTART_RETRIEVER + "." + nServerId + "." + nRequestId);
    if (sAutoStart != null)
    {
      sAutoStart = sAutoStart.toUpperCase().trim();
      if (sAutoStart.equals("Y")){
        bAutoStart = true;
      } 
    }
    return bAutoStart;
  }
  
  /**
   * Get flag to determine if the old method of  debug memory is to be used or not
   * @param nServerId server Id
   * @return flag indicating whether the CS should use the old memory debug method
   */
  public boolean getCsDebugMemory(int nServerId)
  {
    boolean bDebugMemory = false;
    if (!isValid()) { return bDebugMemory; }
    
    String sDebugMemory = m_appProperties.getProperty(CS_DEBUG_MEMORY+"."+nServerId);
    if (sDebugMemory != null)
    {
      sDebugMemory = sDebugMemory.toUpperCase().trim();
      if (sDebugMemory.equals("Y")){
        bDebugMemory = true;
      } 
    }
    return bDebugMemory;
  }
  
  /**
   * Disable capturing of old lob values. The default is false.
   * @param nServerId  Server ID
   * @param nRequestId   Request identifier.  
   * @return flag indicating whether capturing lob old values is disabled.
   */
  public boolean getDisableCaptureLobOldValues(int nServerId,int nRequestId)
  {
    boolean bDisableCapture = false;
    if (!isValid()) { return bDisableCapture; }
    
    String sParameter = RET_CAPTURE_LOB_OLDVALUES + "." + nServerId + "." + nRequestId;
    String sDisableCapture = m_appProperties.getProperty(sParameter);

    // if not found, look for property for the server id and all requests
    if (sDisableCapture == null)
    {
      // This wildcard key applies to every request on the server unless a request-specific key is
      // present.
      sParameter = RET_CAPTURE_LOB_OLDVALUES + "." + nServerId + ".*";
      sDisableCapture = m_appProperties.getProperty(sParameter);
    }

    // determine if we are disabling capture of lob old values
    if (sDisableCapture != null)
    {
      sDisableCapture = sDisableCapture.toUpperCase().trim();
      
      if (sDisableCapture.equals("Y"))
      {
        bDisableCapture = true;
      }
    }
    return bDisableCapture;
  }
  
  /**
   * Determine if the CS will be reading replication logs and not change notification information
   * @param nServerId  Server ID
   * @return flag indicating whether the CS reads replication logs
   */
  public boolean getCsUseRpLog(int nServerId)
  {
    boolean bUseRpLog = false;
    if (!isValid()) { return bUseRpLog; }
    
    String sUseRpLog = m_appProperties.getProperty(CS_USE_RPLOG + "." + nServerId);

    if (sUseRpLog != null)
    {
      sUseRpLog = sUseRpLog.toUpperCase().trim();
      if (sUseRpLog.equals("Y")){
        bUseRpLog = true;
      } 
    }
    return bUseRpLog;
  }
  
  /**
   * Determine if the dictionary is in the redo logs
   * @param nServerId  Server ID
   * @return flag indicating whether the CS reads from dictionary redo logs
   */
  public boolean getDictionaryInLogs(int nServerId)
  {
    boolean bDictionaryInLogs = false;
    if (!isValid()) { return bDictionaryInLogs; }

    String sDictionaryInLogs = m_appProperties.getProperty(DICTIONARY_IN_LOGS + "." + nServerId);

    if (sDictionaryInLogs != null)
    {
      sDictionaryInLogs = sDictionaryInLogs.toUpperCase().trim();
      if (sDictionaryInLogs.equals("Y")){
        bDictionaryInLogs = true;
      } 
    }
    return bDictionaryInLogs;
  }
  
  /**
   * Get large table load segment size.  This parameter allows the user
   * to specify the number of rows per load segment for large tables.
   * The default is 0.
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return the large table load segment size.
   */
  public int getLoadSegmentSize(int nServerId, int nRequestId, int nTableId)
  {
    int nLoadSegmentSize=0;
    if (!isValid()) { return nLoadSegmentSize; }
    // This property is at the table level, request level, or server level id
    String propStr=LOAD_SEGMENT_SIZE + "." + nServerId + "." + nRequestId  + "." + nTableId;
    String sLoadSegmentSize = m_appProperties.getProperty(propStr);

    if( sLoadSegmentSize == null)
    {
      //  try again, this time look at request level property
      sLoadSegmentSize = m_appProperties.getProperty(LOAD_SEGMENT_SIZE +"." + nServerId + "." + nRequestId);
    }
   
   if( sLoadSegmentSize == null)
    {
      //  try again, this time look at server level property
      sLoadSegmentSize = m_appProperties.getProperty(LOAD_SEGMENT_SIZE +"." + nServerId );
    }
    
    try
    {
     // The first key found wins, even when its value cannot be parsed. An unparsable table-level
     // value does not fall through to the request or server level; it leaves the result at 0.
     if(sLoadSegmentSize != null)
     {
       nLoadSegmentSize = Integer.parseInt(sLoadSegmentSize);
     }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError (omniMessages.cpInvalidParameter (new Object [] {
      LOAD_SEGMENT_SIZE, new Integer(nServerId), new Integer(nRequestId), sLoadSegmentSize} ));
    }
    
    return nLoadSegmentSize;
  }

  /**
   * Get Teradata load file delimiter.
   * The propStr chain is -- table, request.  This method returns
   * the first value found or null if no data is found
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return the Teradata load delimiter.
   */
  public String getTeradataLoadDelimiter(int nServerId, int nRequestId, int nTableId)
  {
    String sLoadDelimiter=null;
    if (!isValid()) { return sLoadDelimiter; }
    
    // This property is at the table level or request level
    String propStr=TERADATA_LOAD_DELIMITER + "." + nServerId + "." + nRequestId  + "." + nTableId;
    // The chain stops at the request level; no server-level key is read. The value is not trimmed,
    // so a delimiter made of whitespace is returned as written.
    sLoadDelimiter = m_appProperties.getProperty(propStr);

    if( sLoadDelimiter == null)
    {
      //  try again, this time look at request level property
      sLoadDelimiter = m_appProperties.getProperty(TERADATA_LOAD_DELIMITER +"." + nServerId + "." + nRequestId);
    }
   
    if(sLoadDelimiter != null){
    	// An empty value is returned as null, so callers cannot tell "empty" from "absent".
    	if(sLoadDelimiter.length() == 0){
    		sLoadDelimiter = null;
    	}
    }
    return sLoadDelimiter;
  }
  
  /**
   * Get Teradata export row count limit.
   * The propStr chain is -- table, request; the server level is used
   * only when the request level value is empty.  This method returns
   * the value found or -1 if no data is found
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return Teradata fast replication row count.
   */
  public int getFastRepRowLimit(int nServerId, int nRequestId, int nTableId)
  {
    int nRowCount=-1;
    if (!isValid()) { return nRowCount; }
    
    // This property is at the table level, request level, or server level id
    String propStr=TERADATA_TPT_ROWCOUNT + "." + nServerId + "." + nRequestId  + "." + nTableId;
    String sRowCount = m_appProperties.getProperty(propStr);

    if( sRowCount == null)
    {
      //  try again, this time look at request level property
      sRowCount = m_appProperties.getProperty(TERADATA_TPT_ROWCOUNT +"." + nServerId + "." + nRequestId);
    }
   
    // The server level key is read only when the table or request value found is an empty string.
    // If neither the table nor the request key exists, the server key is never consulted. For
    // example, with only "TeradataFastRepRowCount.2=1000" in the file, this returns -1 for server
    // 2. An empty table-level value skips the request level and goes straight to the server level.
    if (sRowCount != null){
    	if (sRowCount.length() == 0){
    		sRowCount = m_appProperties.getProperty(TERADATA_TPT_ROWCOUNT +"." + nServerId);
      }
    }
   
    // The server level lookup can itself return null or an empty string, and both end as -1.
    if(sRowCount == null){
      nRowCount = -1;
    }
    else if(sRowCount.length() == 0){
      nRowCount = -1;
    }
    else{
   	  try{
   	    nRowCount = Integer.parseInt(sRowCount);
   	  }
   	  catch(NumberFormatException nfe){
        LOG.logError("Unable to set Teradata fast replication row count, invalid value specified: " + sRowCount);
        nRowCount = -1;
      }
    }
    return nRowCount;
  }

  
  /**
   * Get Teradata temporary database name for replications from Oracle.
   * The propStr chain is -- request, server.  This method returns
   * the first value found or null no data is found
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @return Teradata temp database name
   */
  public String getTeradataTempDatabase(int nServerId, int nRequestId)
  {
    String sTempDatabase=null;
    if (!isValid()) { return sTempDatabase; }
    
    // This property is at the server or the server /request level.
    //First,  look at request level
    String propStr=TERADATA_TEMP_DATABASE + "." + nServerId + "." + nRequestId ;
    // The request-level key wins over the server-level key.
    sTempDatabase = m_appProperties.getProperty(propStr);

    if( sTempDatabase == null)
    {
      //  try again, this time look at server level property
      propStr=TERADATA_TEMP_DATABASE + "." + nServerId;
      sTempDatabase = m_appProperties.getProperty(propStr);
    }
    
    if(sTempDatabase != null){
      // Empty means absent here too.
      if(sTempDatabase.length() == 0){
        sTempDatabase = null;
   	  }
   }
   return sTempDatabase;
  }

  /**
   * Get the AS400 forced bit encoding.
   * @return the encoding name, or null if not specified or empty
   */
  public String getAs400ForBitEncoding()
  {
    String sEncoding=null;
    if (!isValid()) { return sEncoding; }
    
    String propStr=AS400_FORBIT_ENCODING;
    sEncoding = m_appProperties.getProperty(propStr);

    if( sEncoding == null)
    {
       return sEncoding;
    }
    
    if(sEncoding != null){
      // An empty value is returned as null. Other values are returned untrimmed.
      if(sEncoding.length() == 0){
    	  sEncoding = null;
   	  }
   }
   return sEncoding;
  }

  /**
   * Get mss code page for loader imports.
   * @param nServerId  Server ID
   * @return Mss code page name
   */
  public String getMssLoaderCodePage(int nServerId)
  {
    String sEncoding=null;
    if (!isValid()) { return sEncoding; }
    
    String propStr=MSS_LOADER_CODE_PAGE + "." + nServerId;
    sEncoding = m_appProperties.getProperty(propStr);

    if( sEncoding == null)
    {
       return sEncoding;
    }
    
    if(sEncoding != null){
      if(sEncoding.length() == 0){
    	  // Only a zero-length value becomes null. A value of only spaces is trimmed to an empty
    	  // string and returned as that.
    	  sEncoding = null; 
   	  }else{
   	    sEncoding = sEncoding.trim();
   	  }
    }
    return sEncoding;
  }

 /**
 * Get large table load using output buffers or not option
 * @param nServerId  Server ID
 * @return Use output buffer option
 */
public int getAsyncOutputBufferOption(int nServerId)
{
  int bUseAsyncOutputBufferOption=-1;
  if (!isValid()) { return bUseAsyncOutputBufferOption; }
 
  String sUseAsyncOutputBufferOption= m_appProperties.getProperty(LOAD_ASYNC_OUTPUT_BUFFER+"."+nServerId);

  try
  {
   if(sUseAsyncOutputBufferOption != null)
   {
     int bufOption = Integer.parseInt(sUseAsyncOutputBufferOption);
     // This is a three-state result: -1 when absent or unparsable, 1 for any positive value, and 0
     // for zero or negative values.
     if (bufOption >0) bUseAsyncOutputBufferOption = 1;
     if (bufOption <= 0) bUseAsyncOutputBufferOption = 0;
   }
  }
  catch(NumberFormatException nfe)
  {
    LOG.logError (omniMessages.cpInvalidParameter (new Object [] {
    LOAD_ASYNC_OUTPUT_BUFFER, new Integer(nServerId), new Integer(0), sUseAsyncOutputBufferOption} ));
  }
  
  
  return bUseAsyncOutputBufferOption;
}
  
 
  /**
   * Get the SQL statement timing option.
   * The default is null.
   * @param nServer The target server id
   * @param nRequestId Replication identifier.
   * @return the SQL statement timing option
   */
  public String getSqlStatementTiming(int nServer, int nRequestId)
  {
	  String sTiming=null;
	  if (!isValid()) { return sTiming; }
	  
	  String propStr=SQL_STATEMENT_TIMING + "." + nServer + "." + nRequestId;
	  sTiming = m_appProperties.getProperty(propStr);
	  // The request-level key wins. An empty value at either level ends as null.
	  if (sTiming == null){
		  propStr=SQL_STATEMENT_TIMING + "." + nServer;
		  sTiming = m_appProperties.getProperty(propStr);
	  }
	  if (sTiming != null){
	    if (sTiming.length() == 0 ){
	  	
	      sTiming = null;
	    }
	  }
	  return sTiming;
  }

  
  /**
   * Get the maximum number of load resubmits. The
   * default is 5.
   * @return Maximum number of load resubmits
   */
  public int getMaxLoadResubmits(){
  	int nValue = 5;
  	if (!isValid()) return nValue;
  	
  	String sValue = m_appProperties.getProperty(MAX_LOAD_RESUBMITS);
  	
  	// The key is global, not qualified by server. An unparsable value keeps 5, and negatives are
  	// returned unchanged.
  	if (sValue == null) return nValue;
  	
  	try {
  	  nValue = Integer.parseInt(sValue);
  	} catch (NumberFormatException nfe) {
  		LOG.logError ("Value for parameter "+MAX_LOAD_RESUBMITS+" is "+sValue+" which is not numeric. Will use default value " + nValue);
  	}
  	
  	return nValue;
  }
  
  /**
   * Gets the parameter that determines of a separate uncommitted-version of the sql server audit trigger should be created
   * @return flag indicating whether creation of triggers should be applied
   */
  public boolean getCreateUncommittedMssTriggers()
  {
    boolean bCreateUncommitted = false;
     if (!isValid()) { return bCreateUncommitted; }
     
     // create uncommitted triggers
     String sCreateUncommitted = m_appProperties.getProperty(CREATE_UNCOMMITTED_MSSS_TRIGGERS);
     if (sCreateUncommitted != null)
     {
        sCreateUncommitted = sCreateUncommitted.toUpperCase().trim();
        if (sCreateUncommitted.equals("Y"))
          bCreateUncommitted = true;
     }
     return bCreateUncommitted;
  }
  /**
   * Should TPT source data and control files be deleted? The default is true.
   * @return true if the source files should be deleted; false otherwise
   */
  public boolean getDeleteTPTSourceFiles()
  {
    boolean bDeleteTPTSourceFiles = true; // default
    if (!isValid()) { return bDeleteTPTSourceFiles; }
     
    String sDeleteTPTSourceFiles = m_appProperties.getProperty(DELETE_TPT_SOURCE_FILES);
    if (sDeleteTPTSourceFiles != null)
    {
       sDeleteTPTSourceFiles = sDeleteTPTSourceFiles.toUpperCase().trim();
       // Only "N" disables deletion. Any other value, including empty, keeps the default of true.
       if (sDeleteTPTSourceFiles.equals("N"))
         bDeleteTPTSourceFiles = false;
    }
    return bDeleteTPTSourceFiles;
  }
  
  
  /**
   * Get the data row components for which the row image will be written to the session log.
   * The value is a comma separated list of component labels.
   * @param nRequestId Request ID
   * @return the array of components, empty if not specified
   */
  public String[] getDumpDataRowComponents(int nRequestId)
  {
    String[] sComponentList = new String[0];
    if (!isValid()) { return sComponentList; }
    
    String sComponents = m_appProperties.getProperty(DUMP_DATA_ROW + "." + nRequestId);
    if (sComponents == null) { return sComponentList; }
    
    // No trimming is done, so "A, B" yields "A" and " B". An empty value yields a one-element
    // array holding an empty string, not an empty array.
    sComponentList = sComponents.split(",");
    return sComponentList;
  }
  
    
 /**
   * Get the data row components for which the row image will be written to the session log in hex format.
   * The value is a comma separated list of component labels.
   * @param nRequestId Request ID
   * @return the array of components, empty if not specified
   */
  public String[] getDumpDataRowInHexComponents(int nRequestId)
  {
    String[] sComponentList = new String[0];
    if (!isValid()) { return sComponentList; }
    
    String sComponents = m_appProperties.getProperty(DUMP_DATA_ROW_IN_HEX + "." + nRequestId);
    if (sComponents == null) { return sComponentList; }
    
    // The same splitting rules apply as for getDumpDataRowComponents.
    sComponentList = sComponents.split(",");
    return sComponentList;
  }

  /**
   * Returns the three comma-separated fields of CopyTestResultSet.<server>, or null when the file
   * is not loaded, the key is absent, or there are fewer than three fields.
   */
  public String[] getCopyTestResultSet(int nServerId)
  {
    String[] testResultSetParms = null;
    if (!isValid()) { return null;}

    String parmList = m_appProperties.getProperty(COPY_TEST_RESULT_SET+"."+nServerId);
    if(parmList == null){ return null; }

    // With a limit of 3, any further commas stay in the last field. For example, "a,b,c,d" gives
    // "a", "b" and "c,d". Fewer than three fields returns null.
    testResultSetParms = parmList.split(",",3);

    if(testResultSetParms.length != 3){
   	  return null;
    }

    if(testResultSetParms[0] == null) return null;
    if(testResultSetParms[1] == null) return null;
    if(testResultSetParms[2] == null) return null;

    return testResultSetParms;
  }

  /**
   * Retrieves the copy retriever test harness information from the
   * properties file component.properties.
   * @param nServerId Server ID
   * @return String array holding the three copy retriever test harness settings.
   * Null is returned if no parameters are found.
   */
  public String[] getCopyRetrieverTestHarness(int nServerId)
  {
    String[] testParms = null;

    if (!isValid()) { return null;}

    String parmList = m_appProperties.getProperty(COPY_RETRIEVER_TEST_HARNESS+"."+nServerId);
    if(parmList == null){ return null; }

    // A limit of 3 keeps extra commas in the third field. Fewer than three fields returns null.
    testParms = parmList.split(",",3);

    if(testParms.length != 3){
   	  return null;
    }

    if(testParms[0] == null) return null;
    if(testParms[1] == null) return null;
    if(testParms[2] == null) return null;

    return testParms;
  }
  
  /**
   * Retrieves the change retriever test harness information from the
   * properties file component.properties.
   * @param nServerId Server ID
   * @return String array holding the two change retriever test harness settings.
   * Null is returned if no parameters are found.
   */
  public String[] getChangeRetrieverTestHarness(int nServerId)
  {
    String[] testParms = null;

    if (!isValid())
    {
      return null;
    }

    String parmList = m_appProperties.getProperty(
            CHANGE_RETRIEVER_TEST_HARNESS + "." + nServerId);
    if (parmList == null)
    {
      return null;
    }

    // With a limit of 2, everything after the first comma is the second field. A value without a
    // comma returns null.
    testParms = parmList.split(",", 2);

    if (testParms.length != 2)
    {
      return null;
    }

    if (testParms[0] == null)
    {
      return null;
    }
    if (testParms[1] == null)
    {
      return null;
    }

    return testParms;
  }


/**
 * Query to copy use unprepared option
 * @return true if unprepared statements should be used
 */
  public boolean getCopyUseUnprepared(int nRequestId)
  {
    boolean bUseUnprepared = false;
    if (!isValid()) { return bUseUnprepared; }
    
    // The key is qualified only by request id, not by server.
    String sUseUnprepared = m_appProperties.getProperty(COPY_USE_UNPREPARED_STMS + "."+nRequestId);

    if (sUseUnprepared != null)
    {
      sUseUnprepared = sUseUnprepared.toUpperCase().trim();
      if (sUseUnprepared.compareTo("Y") == 0)
      {
        bUseUnprepared = true;
      }
    }
    return bUseUnprepared;
  }

/**
 * Whether or not to protect the enclosure
 * character when there is a delimiter char in the data. The default is no.
 * @param nServerId
 * @return true if the enclosure character should be protected
 */
  public boolean getProtectEnclosureChar(int nServerId)
  {
    boolean bProtectEnclosureChar = false;
    if (!isValid()) { return bProtectEnclosureChar; }
    
    String sProtectEnclosureChar= m_appProperties.getProperty(APPLIER_PROTECT_ENCLOSURE_CHAR+"."+nServerId);

    if (sProtectEnclosureChar != null)
    {
      sProtectEnclosureChar = sProtectEnclosureChar.toUpperCase().trim();
      if (sProtectEnclosureChar.compareTo("Y") == 0)
      {
        bProtectEnclosureChar = true;
      }
    }
    return bProtectEnclosureChar;
  }
    
  /** Whether to use parallel load jobs for the request. The default is true. */
  public boolean getCopyUseParallelLoadJobs(int nRequestId)
  {
    boolean bUseParallel = true;
    if (!isValid()) { return bUseParallel; }
    
    // Only "N" disables parallel loads. Any other value keeps the default of true.
    String sUseParallel = m_appProperties.getProperty(COPY_USE_PARALLEL_LOAD_JOBS + "."+nRequestId);
    if (sUseParallel != null)
    {
      sUseParallel = sUseParallel.toUpperCase().trim();
      if (sUseParallel.compareTo("N") == 0)
      {
        bUseParallel = false;
      }
    }
    return bUseParallel;
  }
  
  /**
   * DEPRECATED 
   * This property is now ignored, but queried in case a user had
   * set up an incompatible configuration.
   * @param nServerId
   * @param nRequestId
   * @return always false
   */
  public boolean getAllowNullJoin(int nServerId, int nRequestId)
  {
    boolean bAllowNullJoins = false;
    
    if (!isValid())
    {
      return false;
    }
    
    String sAllowNullJoins = m_appProperties.getProperty(ALLOW_NULL_JOIN + "."+nServerId+"."+nRequestId);

    // The server-level key is read only when the server.request key is absent.
    if (sAllowNullJoins == null)
    {
      sAllowNullJoins = m_appProperties.getProperty(ALLOW_NULL_JOIN + "."+nServerId);
      if(sAllowNullJoins == null) return false;
    }

    sAllowNullJoins = sAllowNullJoins.toUpperCase().trim();
    // The warning is the only effect. The result stays false whether the value is "Y" or anything
    // else.
    if(sAllowNullJoins.equalsIgnoreCase("Y")){ 
      LOG.logWarning("The property 'AllowNullJoin' is now deprecated and ignored.");
      bAllowNullJoins =false;
    }
    return bAllowNullJoins;
  }
  
  /**
   * Get flag for tracking AS400 connections.
   * @return true if AS400 connections should be tracked
   */
  public boolean getTrackAS400Connections()
  {
    boolean bTrackConnections = false;
    if (!isValid()) { return bTrackConnections; }
    
    // The key is global. Only "Y", in any case and trimmed, returns true.
    String sTrackConnections = m_appProperties.getProperty(TRACK_AS400_CONNECTIONS);
    if (sTrackConnections != null)
    {
      sTrackConnections = sTrackConnections.toUpperCase().trim();
      if (sTrackConnections.equals("Y")){
        bTrackConnections = true;
      } 
    }
    return bTrackConnections;
  }
  

  /**
   * Get the time that the Omni Db2 daemon should wait for the CSs to start
   * before continuing the startup process
   * @param nServerId  Server ID
   * @return  the time to wait.  Returns -1 if not specified or invalid
   */
  public int getDB2CSWaitToStart(int nServerId)
  {
    int nWaitTime = -1;
    if (!isValid()) { return nWaitTime; }
    
    String sWaitTime = m_appProperties.getProperty(DB2_CS_WAIT_TIME_TO_START + "."  + nServerId);
    try
    {
      if (sWaitTime != null)
     {
       // Any integer is returned unchanged. Only an unparsable value gives -1.
       nWaitTime = Integer.parseInt(sWaitTime);
     }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Value for parameter "+DB2_CS_WAIT_TIME_TO_START+" ("+sWaitTime+") is not numeric. Will use default value.");
      nWaitTime = -1;
    }
    return nWaitTime;
  }
  
  /**
   * This parameter signifies the sleep time between
   * re-execution attempts of a TPT job. The default is 30.
   * Invalid or negative values are set to 0.
   * @param nServerId  Server ID
   * @return sleep time.
   */
  public int getTPTJobRetrySleepTime(int nServerId)
  {
    // Set a default value:
    int nSleepTime = 30;

    if (!isValid()) { return nSleepTime;}

    String sSleepTime = m_appProperties.getProperty(TPT_JOB_RETRY_SLEEP_TIME + "."+nServerId);
  
    try
    {
      if (sSleepTime != null) {
   	    // An absent key keeps 30. An unparsable value becomes 0, not the default.
   	    nSleepTime = Integer.parseInt(sSleepTime);
      }
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError("Unable to set sleep time between attempts to re-execute a TPT job, invalid value specified: " + sSleepTime );
      nSleepTime = 0;
    }

    // This also catches negatives parsed above, so the result is never below zero.
    if(nSleepTime < 0 ){
      LOG.logError("Unable to set sleep time between attempts to re-execute a TPT job, negative value specified: " + sSleepTime );
      nSleepTime = 0;
    }
    
    return nSleepTime;
  }

  /**
   * This parameter signifies the sleep time between
   * sleep attempts for the queue table cleaner. The default is 1.
   * @param nServerId  Server ID
   * @param nRequestId
   * @return sleep time.
   */
  public int getQTCSleepTime(int nServerId, int nRequestId)
  {
    // Set a default value:
    int nSleepTime = 1;
    
   if (!isValid()) { return nSleepTime;}

   String sSleepTime = m_appProperties.getProperty(QT_BUSY_SLEEP_TIME + "."+nServerId+"."+nRequestId);
   
   // The request-level key wins, and the server-level key is read only when it is absent. An
   // unparsable value keeps the default of 1.
   if (sSleepTime == null){
     // try to retrieve it at the server level, if no request id is given
     sSleepTime = m_appProperties.getProperty(QT_BUSY_SLEEP_TIME + "."+nServerId);
   }
   
   try
   {
     if (sSleepTime != null) {
        nSleepTime = Integer.parseInt(sSleepTime);
     }
   }
   catch (NumberFormatException nfe)
   {
     LOG.logError("Unable to set sleep time for the QueueTableCleaner, invalid value specified: " + sSleepTime );
   }

   if(nSleepTime < 0 ){
     LOG.logError("Attempt to set sleep time for the QueueTableCleaner to a negative value: " + sSleepTime );
   }
    
    return nSleepTime;
  }

  /**
   * This parameter signifies the maximum number of times a tpt process should be reexecuted.
   * The default is 3; invalid values are set to 0.
   * @param nServerId  Server ID
   * @return Maximum number of allowed retries;
   */
  public int getMaxTPTJobRetries(int nServerId)
  {
    // Set a default value:
    int nmaxRetries=3;
    
    if (!isValid()) { return nmaxRetries;}

    String smaxRetries = m_appProperties.getProperty(MAX_TPT_JOB_RETRIES + "."+nServerId);
  
    try
    {
     if (smaxRetries != null) {
    	 // An absent key keeps 3. An unparsable value becomes 0, and negatives pass through
    	 // unchanged.
    	 nmaxRetries = Integer.parseInt(smaxRetries);
     }
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError("Unable to set maximum number of attempts to re-execute a TPT job, invalid value specified: " + smaxRetries );
      nmaxRetries = 0;
    }
    
    return nmaxRetries;
  }

  /**
   * This parameter describes the maximum number of rows that a mirror table buffer can have.
   * @param nServerId  Server ID
   * @return Maximum number of rows a mirror table buffer can accumulate before being flushed
   */
  public int getMaxRowsInMirrTableBuff(int nServerId)
  {
    // Set a default value:
    int nbufSize=5000;
    
    if (!isValid()) { return nbufSize;}

    String sMirTableBufferSize = m_appProperties.getProperty(MAX_ROWS_IN_MIRROR_TABLE_BUFFER + "."+nServerId);
  
    try
    {
     if (sMirTableBufferSize != null) {
    	 // An absent key keeps 5000. An unparsable value becomes 0, not the default.
    	 nbufSize = Integer.parseInt(sMirTableBufferSize);
     }
    }
    catch (NumberFormatException nfe)
    {
      LOG.logError("Unable to set maximum number of rows in a the mirror table buffer, invalid value specified: " + sMirTableBufferSize );
      nbufSize = 0;
    }
    
    return nbufSize;
  }

  /**
   * The time a transaction will wait for a commit to come in.
   * The default is 0; negative values are returned as -1.
   * @param nServerId  Server ID
   * @return transaction commit timeout threshold.
   */
  public int getTransactionCommitTimeoutThreshold(int nServerId , int nRequestId)
  {
    // Set a default value:
    int nSleepTime=0;
    
   if (!isValid()) { return nSleepTime;}

   String sSleepTime = m_appProperties.getProperty(COMMIT_TIMEOUT_THRESHOLD + "."+nServerId + "."+nRequestId);

   // The request-level key wins over the server-level key. When both are absent, 0 is returned
   // without logging.
   if (sSleepTime == null ){
     sSleepTime = m_appProperties.getProperty(COMMIT_TIMEOUT_THRESHOLD + "."+nServerId);
     if( sSleepTime == null){
   	     return nSleepTime;
     }
   }
    
   try
   {
     if (sSleepTime != null) {
  	   nSleepTime = Integer.parseInt(sSleepTime);
     }
   }
   catch (NumberFormatException nfe)
   {
     LOG.logError("Unable to set transaction commit timeout, invalid value specified: " + sSleepTime );
   }

   // Zero is a valid setting. Negative values become -1. An unparsable value keeps 0.
   if(nSleepTime < 0 ){
     LOG.logError("Attempt to set transaction commit timeout to a negative value: " + sSleepTime );
     nSleepTime=-1;
   }
    
    
    return nSleepTime;
  }
  
  /**
   * Get MySql load file delimiter.
   * The propStr chain is -- table, request, server.  This method returns
   * the first value found or null if no data is found
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return the mysql load delimiter.
   */
  public String getMysqlLoadDelimiter(int nServerId, int nRequestId, int nTableId)
  {
    String sLoadDelimiter=null;
    if (!isValid()) { return sLoadDelimiter; }
    
    // This property is at the table level, request level, or server level id
    String propStr=MYSQL_LOAD_DELIMITER + "." + nServerId + "." + nRequestId  + "." + nTableId;
    sLoadDelimiter = m_appProperties.getProperty(propStr);

    // The first key present wins, even when it is empty. An empty table-level value does not fall
    // through; it ends as null below.
    if( sLoadDelimiter == null)
    {
      //  try again, this time look at request level property
      sLoadDelimiter = m_appProperties.getProperty(MYSQL_LOAD_DELIMITER +"." + nServerId + "." + nRequestId);
    }
   
    if( sLoadDelimiter == null)
    {
      //  try again, this time look at server level property
      sLoadDelimiter = m_appProperties.getProperty(MYSQL_LOAD_DELIMITER +"." + nServerId );
    }
    
    if(sLoadDelimiter != null){
    	if(sLoadDelimiter.length() == 0){
    		sLoadDelimiter = null;
    	}
    }
    return sLoadDelimiter;
  }
  
  
  /**
   * Get MySql load file field enclosure.
   * The propStr chain is -- table, request, server.  This method returns
   * the first value found or null if no data is found
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return the mysql load enclosure character
   */
  public String getMysqlLoadEnclosureChr(int nServerId, int nRequestId, int nTableId)
  {
    String sEnclosure=null;
    if (!isValid()) { return sEnclosure; }
    
    // This property is at the table level, request level, or server level id
    String propStr=MYSQL_LOAD_ENCLOSURE_CHR + "." + nServerId + "." + nRequestId  + "." + nTableId;
    sEnclosure = m_appProperties.getProperty(propStr);

    // The same table, request, server precedence applies, and an empty value at any level ends as
    // null.
    if( sEnclosure == null)
    {
      //  try again, this time look at request level property
      sEnclosure = m_appProperties.getProperty(MYSQL_LOAD_ENCLOSURE_CHR +"." + nServerId + "." + nRequestId);
    }
   
    if( sEnclosure == null)
    {
      //  try again, this time look at server level property
      sEnclosure = m_appProperties.getProperty(MYSQL_LOAD_ENCLOSURE_CHR +"." + nServerId );
    }
    
    if(sEnclosure != null){
    	if(sEnclosure.length() == 0){
    		sEnclosure = null;
    	}
    }
    
    return sEnclosure;
  }
  
  
  
  /**
   * Get the MySql load ignore indexes flag.
   * The propStr chain is -- table, request, server.
   * @param nServerId  Server ID
   * @param nRequestId    Request ID
   * @param nTableId  Table id
   * @return  ignore index flag.  Return false if not specified.
   */
  public boolean getMysqlLoadIgnoreIndexFlag(int nServerId, int nRequestId, int nTableId)
  {
    boolean bIgnoreIndex = false;
    if (!isValid()) { return bIgnoreIndex; }
    
    // This property is at the table level, request level, or server level id
    String propStr=MYSQL_LOAD_IGNORE_INDEXES_FLAG + "." + nServerId + "." + nRequestId  + "." + nTableId;
    String sIgnoreIndex = m_appProperties.getProperty(propStr);

    if( sIgnoreIndex == null)
    {
      //  try again, this time look at request level property
      sIgnoreIndex = m_appProperties.getProperty(MYSQL_LOAD_IGNORE_INDEXES_FLAG +"." + nServerId + "." + nRequestId);
    }
   
    if( sIgnoreIndex == null)
    {
      //  try again, this time look at server level property
      sIgnoreIndex = m_appProperties.getProperty(MYSQL_LOAD_IGNORE_INDEXES_FLAG +"." + nServerId );
    }
    
    // A narrower key blocks wider ones. For example, a table-level "N" wins over a server-level
    // "Y" and gives false.
    if (sIgnoreIndex != null) {
     sIgnoreIndex = sIgnoreIndex.toUpperCase().trim();
     if (sIgnoreIndex.equals("Y")){
        bIgnoreIndex = true;
      } 
    }
    return bIgnoreIndex;
  }

  
  /**
   * Get Oracle Alter Table (ddl) lock timeout
   * @param nServerId  Server ID
   * @return Lock timeout
   */
  public int getDDLLockTimeout(int nServerId)
  {
    int nTimeout = -1;
    if (!isValid()) { return nTimeout; }
    
    String sTimeout = m_appProperties.getProperty(ORACLE_DDL_LOCK_TIMEOUT + "."  + nServerId);
    
    if (sTimeout == null)
    {
      // The fallback key is the property name followed by the exact text "..*", matched literally
      // like every other key.
      sTimeout = m_appProperties.getProperty(ORACLE_DDL_LOCK_TIMEOUT + "..*");
    }

    try
    {
      if (sTimeout != null)
      {
        nTimeout = Integer.parseInt(sTimeout);
        // Zero and negative values return -1, the same as an absent or unparsable value.
        if (nTimeout > 0)
        {
          // value is fine as is, nothing else needed
        }
        else
        {
          LOG.logError("Unable to set DDL Lock Timeout parameter, value must be greater than zero." + nTimeout);
          nTimeout = -1;
        }
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to set DDL Lock Timeout parameter, invalid value specified: " + sTimeout);
      nTimeout = -1;
    }
    return nTimeout;
  }
  
  /**
   * @return the amount of time in seconds Omni should try to reach the server
   */
  public int getMaxRetryTimeReachServerSeconds()
  {
    final int DefaultTotalRetryTimeSeconds = 180;
    if(!isValid())
    {
      return DefaultTotalRetryTimeSeconds;
    }
    String sRetryTime = m_appProperties.getProperty(SERVER_CONNECT_TOTAL_RETRY_TIME_SECONDS);
    
    if(sRetryTime == null)
    {
      // An absent key is logged at info level and gives 180.
      LOG.info("ServerConnectRetryTimeSeconds property not specified returning default value of "+ DefaultTotalRetryTimeSeconds +" seconds.");
      return DefaultTotalRetryTimeSeconds;
    }
    
    int nRetryTime = DefaultTotalRetryTimeSeconds;
    
    try
    {
      nRetryTime = Integer.parseInt(sRetryTime);
      
      // Zero is accepted and returned as is. Only negative values fall back to 180.
      if(nRetryTime >= 0)
      {
        return nRetryTime;
      }
      else
      {
        LOG.info("ServerConnectRetryTimeSeconds property value of '"+nRetryTime+"' is invalid; returning default value of "+
          DefaultTotalRetryTimeSeconds+" seconds.");
        return DefaultTotalRetryTimeSeconds;
      }
    }
    catch(NumberFormatException nfe)
    {
      LOG.logError("Unable to retrieve retry time parameter to connect to server, invalid value specified: " + sRetryTime);
      // nRetryTime still holds 180 here, because the failed parse never assigned it. An unparsable
      // value therefore yields the default.
      return nRetryTime;
    }
  }

  /**
   * Read in the properties file.
   */
  private void readProperties()
  {
    OmniMetaData metadata = OmniMetaData.getInstance();
    // The file name is the result of constructFileNameFromModel for this model and host, followed
    // by "_component.properties". So each model and host pair reads its own file from the same
    // directory.
    String sFilename = Globals.constructFileNameFromModel(metadata.getModelName(), metadata.getHostName(), "");
    sFilename = sFilename + "_" + ComponentProperties.PROPS_FILENAME;
    FileInputStream fStream = null;
    // The directory comes from the COMPONENT_PROPERTIES kernel common setting. A failure in this
    // lookup ends up in the constructor's catch, not in the IOException handler below.
    String sDirectory =
        SettingsFactory.getInstance().getKernelCommonSettings().
            getSetting(KernelCommonType.COMPONENT_PROPERTIES).getValue();
    String sPath = sDirectory + File.separatorChar + sFilename;

    try
    {
      File configFile = new File(sPath);
      // A missing file is not treated as an error. It is only logged at info level, and
      // bParmsLoaded stays false, so every getter on this instance returns its own default,
      // exactly as if the file were empty.
      if(configFile.exists())
      {
        fStream = new FileInputStream(sPath);
        m_appProperties.load(fStream);
        // The flag is set only after load() returns. If load() throws an IOException partway
        // through the file, the flag stays false and none of the partly read entries are ever
        // used.
        bParmsLoaded = true;
        Object[] args = new Object[] {sPath};
        LOG.logInfo(omniMessages.componentLoadConfig(args));
        // The whole property set is written to the log at info level every time an instance is
        // created.
        LOG.logInfo(m_appProperties.toString());
      }
      else
      {
        Object[] args = new Object[] {sFilename, sDirectory};
        LOG.logInfo(omniMessages.componentConfigNotFound(args));
      }
    }
    catch (IOException except)
    {
      Object[] args = new Object[] {sPath, except.getMessage()};
      LOG.logInfo(omniMessages.componentConfigError(args));
    }
    finally
    {
      if (fStream != null)
      {
        // A failure on close is ignored, because by this point the values are already loaded or
        // the load has already failed and been logged.
        try
        {
          fStream.close();
        }
        catch (IOException ioe)
        {
          // do nothing
        }
        finally
        {
          fStream = null;
        }
      }
    }
  }
  
  /**
   * Determine if the parmater have been successfully loaded.
   * @return  TRUE if properties are ok to use, otherwise FALSE.
   */
  private boolean isValid()
  {
    // Every public getter calls this first. When it returns false, no key is read at all.
    return bParmsLoaded;
  }

}
