package norrabex.oe.changeselector;

public interface LogMinerConstants {

	// Constants for log type
	public static final int REDO_LOG = 1;
	public static final int ARCHIVE_LOG = 2;

	// Multipliers for logminer SCN to change scn calculation
	public static final long LM_TRAN_MULTIPLIER = 10000;
	public static final long LM_THREADID_MULTIPLIER = 1000;
	/**
	 * getStartingScn stores an SCN as scn * 1000 + threadId * 100, and getCurrentScn divides by
	 * 1000. For example, SCN 5000 on thread 2 becomes 5000200, and 5000200 / 1000 gives 5000 back.
	 * Thread ids must stay below 10, or the thread part reaches the SCN digits.
	 */
	public static final int SCN_MULTIPLIER = 1000;
	public static final long LM_CSCN_THREADID_MULTIPLIER = 100;
	public static final long MAX_ALLOWED_SCN = 281474976710000L;

	// Default idletime to start dictionary for cleanup
	public static final int LM_USER_CLEANUP_WAIT_TIME = 43200;

	// Default Max dictionary tables that can be registered
	public static final int LM_DEFAULT_MAX_TABLE_FILTERS = 20;

	// Transaction cache expire time ,default to 30 minutes
	public static final int LM_TRANS_CACHE_EXPIRE_TIME = 30 * 60 * 1000;

	// Block Size 250 MB
	public static final int LM_BLOCK_SIZE = 250000000;

	// Logminer unique log group name prefix (OMNI FOR OMNI GROUP AND OMNIL FOR
	// LAST GROUP)
	public static final String LOG_GROUP_NAME_PREFIX = "OMNI";
	public static final String LOG_GROUP_NAME_LAST_PREFIX = "OMNIL";
	public static final int LOG_GROUP_NAME_REQUEST_ID_STRLEN = 6;

	// Possible logminer error
	public static final int LM_CORRUPTED_BLOCK_STATUS = 1343; // ORA-01343
																// status.
	public static final int LM_POSSIBLE_DICT_ERROR_STATUS = 2; // ORA-02 status

	// Oracle object class
	public static final int LM_TABLE_SEGMENT = 2;
	public static final int LM_TABLE_PARTITION_SEGMENT = 19;
	public static final int LM_TABLE_SUBPARTITION_SEGMENT = 34;

	// LogMiner operations type
	public static final int LM_OPTYPE_INSERT = 1;
	public static final int LM_OPTYPE_DELETE = 2;
	public static final int LM_OPTYPE_UPDATE = 3;
	public static final int LM_OPTYPE_DDL = 5;
	public static final int LM_OPTYPE_START_TRAN = 6;
	public static final int LM_OPTYPE_COMMIT = 7;	
	public static final int LM_OPTYPE_ROLLBACK = 36;
	
	// Change Selector time formats
	public static final String LM_USER_TSTAMP_FORMAT = "YYYYMMDDHH24MISSFF";
	public static final String LM_DATE_FORMAT = "YYYYMMDDHH24MISS";
	public static final String LM_JAVA_TSTAMP_FORMAT = "yyyyMMddHHmmss";
	public static final String ZERO_PAD = "0000";
	public static final String ZERO_PAD_6 = "000000";
	/**
	 * This is the length of LM_JAVA_TSTAMP_FORMAT, which is 14 characters.
	 */
	public static final int LM_TSTAMP_TO_SECONDS_LEN = 14;

	// Temp rowid to get around the UROWID map error
	public static final String LM_TEMP_ROWID = "AAAAAAAAAAAAAAAAAA";

	// Pipe write muliple definitions
	public static final int CS_PIPE_SIZE_HWM = 10000;
	/**
	 * insertWithRetry writes arrays larger than this in chunks of at most 10000 rows.
	 */
	public static final int CS_PIPE_SIZE_LWM = 4000;
	/**
	 * LogProcessor declares its own 20 second constant with this name and uses that one instead.
	 */
	public static final long CS_PIPE_WAIT_TIME = 5000L;
	public static final long CS_MAX_TEMP_TIME = 20000L;
	public static final long CS_MAX_TEMP_ROWS = 100000L;

	// Component status
	public static final String LM_STATUS_OPEN = "OPEN";
	public static final String LM_STATUS_RESTART = "RESTART_THREAD";
	public static final String LM_STATUS_EOT = "END_OF_THREAD";
	public static final String LM_STATUS_FATAL_ERROR = "FATAL_ERROR";
	public static final String LM_STATUS_LOST_CONN = "LOST_CONN";
	public static final String LM_STATUS_STARTING = "STARTING";

}
