package norrabex.protocol.CLiP;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.TreeMap;

import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.impl.RequestStatusResultImpl;
import norrabex.util.Assert;
import norrabex.util.REUtil;
import norrabex.util.regex.REProgram;

/**
 * Command templates and response patterns for the CLiP text protocol. Templates are MessageFormat
 * objects filled by argument index. Patterns are REProgram objects whose capture groups are read
 * by position, so changing a pattern's groups changes what callers read.
 */
public final class ClientTextConstants extends TextConstants {

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ClientTextConstants.class);

  // Regular expressions...
  public static final String RE_PLUS_0 = "\\+";
  public static final String RE_MINUS_0 = "\\-";
  /**
   * The _0, _1 and _3 suffixes give the number of capture groups each fragment adds. Keep them
   * accurate: patterns built from these fragments number their groups by position, so turning a
   * non-capturing group into a capturing one shifts every later group index.
   */
  public static final String RE_PLUS_MINUS_0 = "(?:" + RE_PLUS_0 + "|" + RE_MINUS_0 + ")";
  public static final String RE_PLUS_MINUS_1 = "(" + RE_PLUS_0 + "|" + RE_MINUS_0 + ")";
  public static final String RE_ROW_0 = RE_PLUS_MINUS_0 + "ROW";
  public static final String RE_EOM_0 = RE_PLUS_MINUS_0 + "EOM";
  public static final String RE_HELLO_0 = "\\+HELLO";
  public static final String RE_FILE_0 = "\\+FILE";
  public static final String RE_END_0 = "\\+END";
  public static final String RE_OK_0 = "\\+OK";
  public static final String RE_ERR_0 = "\\-ERR";
  public static final String RE_TIMEOUT_0 = RE_PLUS_MINUS_0 + "TIMEOUT";
  public static final String RE_UNKNOWN_0 = "\\-UNKNOWN";

  // Regular expressions used by the CLiP client interface...
  public static final REProgram REGEX_LINE_ROW = REUtil.makeRE("^" + RE_ROW_0 + "\\s*(.*)$");
  /**
   * Only whitespace may follow the marker, which may carry either sign.
   */
  public static final REProgram REGEX_LINE_EOM = REUtil.makeRE("^" + RE_EOM_0 + "\\s*$");
  public static final REProgram REGEX_LINE_ERR = REUtil.makeRE("^" + RE_ERR_0 + "\\s*(.*)$");
  /**
   * Accepts either sign before TIMEOUT, not only "+".
   */
  public static final REProgram REGEX_LINE_PLUSTIMEOUT = REUtil.makeRE("^" + RE_TIMEOUT_0 + "\\s*(.*)$");
  /**
   * Every line this matches also matches REGEX_LINE_ROW, so it must be tried before that pattern
   * for a timed-out row to be recognized. Group 1 is the text after "Request timed out".
   */
  public static final REProgram REGEX_LINE_TIMEOUT = REUtil.makeRE("^" + RE_ROW_0 + "\\s*" + RE_ERR_0 + "\\s*Request timed out(.*)$");
  public static final REProgram REGEX_LINE_OK = REUtil.makeRE("^" + RE_OK_0 + "\\s*(.*)$");

  /**
   * The bracketed tag is not captured, and group 1 keeps the ':' or '=' that ends the key: "[AB:3]
   * key= v" gives "key=" and "v".
   */
  public static final REProgram REGEX_LINE_TAGGED = REUtil.makeRE("^(?:\\[[A-Z]+\\:\\d+\\])\\s*([^\\:\\=]+[\\:\\=])\\s*(.*)$");

  // Hello message from the server...
  // Arg0 - port
  // Arg1 - ip
  public final static MessageFormat FORMAT_HELLO_LISTENER = new MessageFormat("\n\n\n\n\n");
  /**
   * The address group takes only digits and dots, so host names do not match.
   */
  public final static REProgram REGEX_HELLO_LISTENER = REUtil.makeRE("^" + RE_HELLO_0 + "\\s+(-?\\d+)\\s+([\\d\\.]+)\\s*$");

  // Show the status of a listener...
  public final static MessageFormat FORMAT_STATUS_LISTENER = new MessageFormat("STATUS L");

  // Parse the status of a listener...
  // Arg0 - Version string
  // Arg1 - Startup date string
  public final static REProgram REGEX_LISTENER_STATUS = REUtil.makeRE("^(.*)\\s+\\-\\s+Revision:\\s*(.*)\\s+Date:\\s*(.*)$");

  // Get distribution env info from the server...
  // No params
  public final static MessageFormat FORMAT_GET_HOSTINFO = new MessageFormat("GETHOSTINFO");

  // Parse the results from GETHOSTINFO. One part for each key.
  // Arg0 - OS name
  // Arg1 - OS version
  // Arg2 - JVM Version
  // Arg3 - GMT Offset
  // Arg4 - Server Directory
  // Arg5 - Path Separator
  // Arg6 - File Separator
  // Arg7 - Server Jar Archive
  public final static REProgram REGEX_HOST_INFO = REUtil.makeRE("^OSName:(?:\\'([^\\']*)\\')\\s*OSVersion:(?:\\'([^\\']*)\\')\\s*JVMVersion:(?:\\'([^\\']*)\\')\\s*GMTOffset:'(-?\\d+)'(?:\\s+user.dir:(?:\\'([^\\']*)\\'))(?:\\s+path.separator:(?:\\'([^\\']*)\\'))(?:\\s+file.separator:(?:\\'([^\\']*)\\'))(?:\\s+omni.jar:(?:\\'([^\\']*)\\'))$");

  // Get the model definition in binary form
  // Arg0 - Model Name
  public final static MessageFormat FORMAT_GET_MODEL = new MessageFormat("GETMODEL " + TextConstants.FT_QUOTED_PARAM(0));

  // Get the model's latest version number
  // Arg0 - Model Name
  public final static MessageFormat FORMAT_GET_MODEL_VERSION = new MessageFormat("MODELVERSION " + TextConstants.FT_QUOTED_PARAM(0));

  // Parse the results from MODELVERSION
  // Arg0 - Version Number
  // Arg1 - Newer Version Number, if any
  public final static REProgram REGEX_MODEL_VERSION = REUtil.makeRE("^Version:(-?\\d+)?\\s*(?:NewerVersion:(-?\\d+))?\\s*$");

  // Get the latest metabase version for a JDBC type.
  // Arg0 - JDBC type
  public final static MessageFormat FORMAT_LATEST_METABASE_VERSION = new MessageFormat("METABASE Version --jdbctype=" + TextConstants.FT_PARAM(0));
  /**
   * Matches exactly two digits followed by one lowercase letter, e.g. "07b"; nothing is captured.
   */
  public final static REProgram REGEX_LATEST_METABASE_VERSION = REUtil.makeRE("^^[0-9]{2}[a-z]{1}$$");

  // Responses to LOGONDB, ALLOSTMT, RUNSQL and any other command
  public final static REProgram REGEX_LOGONDB_RESPONSE = REUtil.makeRE("\\+OK (-?\\d+)$");
  /**
   * Not anchored at the start, so text before "+OK" is accepted. Unlike the LOGONDB pattern above,
   * it allows trailing whitespace.
   */
  public final static REProgram REGEX_ALLOSTMT_RESPONSE = REUtil.makeRE("\\+OK (-?\\d+)\\s*$");
  /**
   * Anchored only at the end, so it captures the trailing integer of any line: "+OK 42" gives "42"
   * and "count-7" gives "-7".
   */
  public final static REProgram REGEX_RUNSQL_RESPONSE = REUtil.makeRE("(-?\\d+)\\s*$");
  /**
   * The greedy group also takes trailing whitespace, so group 1 is the whole line unchanged and
   * the \s* matches empty.
   */
  public final static REProgram REGEX_ANY_RESPONSE = REUtil.makeRE("^(.*)\\s*$");

  // Get a list of models that are defined on the server
  // No params
  public final static MessageFormat FORMAT_GET_MODEL_LIST = new MessageFormat("LISTMODELS");

  // Parse the results from LISTMODELS. One line per model.
  // Arg0 = Model name, if quoted
  // Arg1 = Model name, if not quoted
  // Arg2 = Latest Version Number
  // Arg3 = Newer Version Number
  public final static REProgram REGEX_MODEL_LIST_ENTRY = REUtil.makeRE("^Model:(?:(?:\\\"([^\\\"]*)\\\")|([^\\s]+))\\s*Version:(-?\\d+)\\s*NewerVersion:(-?\\d+)\\s*$");

  // Parse the results from DB/2400 logon.
  public final static REProgram REGEX_DB2400_LOGON_RESPONSE = REUtil.makeRE("^OS400CMD\\s+\\-\\s+login successful$");

  // Parse the command response from DB/2400.
  public final static REProgram REGEX_DB2400_COMMAND_RESPONSE = REUtil.makeRE("^OS400CMD\\s+succeeded\\s*$");

  // Display an item of a model...
  // Arg0 - Model Name
  // Arg1 - Item Name
  public final static MessageFormat FORMAT_DISPLAY = new MessageFormat("DISPLAY " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_QUOTED_PARAM(1));

  // Special Command for debugging
  // Arg0 - Command String
  public final static MessageFormat FORMAT_DISPLAY_DEBUG = new MessageFormat("DISPLAY " + TextConstants.FT_QUOTED_PARAM(0));

  // Regular expressions for parsing file transfer responses...
  public final static REProgram REGEX_FILE_BEGIN = REUtil.makeRE("^" + RE_FILE_0 + "\\s+(?:(?:\\\"([^\\\"]*)\\\")|([^\\s]+))\\s*$");
  public final static REProgram REGEX_FILE_END = REUtil.makeRE("^" + RE_END_0 + "\\s*$");

  // Shutdown the listener process
  public final static MessageFormat FORMAT_SHUTDOWN_LISTENER = new MessageFormat("SHUTDOWN L");

  // Log off of the server
  // No parms
  public final static MessageFormat FORMAT_QUIT = new MessageFormat("QUIT");

  // FORWARD command
  // Arg0 - Host name
  // Arg1 - TCP port
  // Arg2 - Command string
  public final static MessageFormat FORMAT_FORWARD = new MessageFormat("FORWARD " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + " ");

  // Logon Command
  // Arg0 - Database Name
  // Arg1 - Database Type
  // Arg2 - User ID
  // Arg3 - User Password
  // Arg4 - Release DB2 Connections
  // Arg5 - Extra arguments for Metabase Lookup
  // Arg6 - Metabase Directory
  public final static MessageFormat FORMAT_LOGONDB = new MessageFormat("LOGONDB " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + " " + TextConstants.FT_PARAM(3) + " " + TextConstants.FT_PARAM(4) + " " + TextConstants.FT_PARAM(5) + " " + TextConstants.FT_PARAM(6));
  /**
   * Same command as FORMAT_LOGONDB without argument 6.
   */
  public final static MessageFormat FORMAT_LOGONDB_NO_EXTRA = new MessageFormat("LOGONDB " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + " " + TextConstants.FT_PARAM(3) + " " + TextConstants.FT_PARAM(4) + " " + TextConstants.FT_PARAM(5));

  // Logon Command with a connection URL
  // Arg0 - Database Name
  // Arg1 - URL
  // Arg2 - User ID
  // Arg3 - User Password
  public final static MessageFormat FORMAT_LOGONDB_WITH_URL = new MessageFormat("LOGONDB " + TextConstants.FT_QUOTED_PARAM(0) + " --url=" + TextConstants.FT_PARAM(1) + " --user=" + TextConstants.FT_PARAM(2) + " --pwd=" + TextConstants.FT_PARAM(3));

  // Allocate a statement within a DB connection
  // Arg0 - Connection name
  public final static MessageFormat FORMAT_ALLOSTMT = new MessageFormat("ALLOSTMT " + TextConstants.FT_PARAM(0));

  // Release a statement within a DB connection
  // Arg0 - Connection name
  // Arg1 - Statement name
  public final static MessageFormat FORMAT_FREESTMT = new MessageFormat("FREESTMT " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1));

  // Logoff DB Command
  // Arg0 - Database Name
  public final static MessageFormat FORMAT_LOGOFFDB = new MessageFormat("LOGOFFDB " + TextConstants.FT_PARAM(0));

  // RUNSQL command
  // Arg0 - Connection name
  // Arg1 - Statement name
  // Arg2 - SQL string
  public final static MessageFormat FORMAT_RUNSQL = new MessageFormat("RUNSQL " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2));

  // FETCHSQL command, fetching 100 rows at a time
  // Arg0 - Connection name
  // Arg1 - Statement name
  public final static MessageFormat FORMAT_FETCHSQL = new MessageFormat("FETCH " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + "100");

  // DB2/400 Special Commands
  // Arg0 - Database Name
  public final static MessageFormat FORMAT_DB2400_LOGON = new MessageFormat("OS400CMD \"login " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + "\"" + " ");
  // Arg0 - Database Name
  public final static MessageFormat FORMAT_DB2400_LOGON_ONBOX = new MessageFormat(
      "OS400CMD \"login " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + "\"" + " ");
  // Arg0 - Command
  public final static MessageFormat FORMAT_DB2400_CMD = new MessageFormat("OS400CMD " + TextConstants.FT_PARAM(0));

  // Alert-related commands
  // Arg0 - Process String
  public final static MessageFormat FORMAT_ALERTREGISTER = new MessageFormat("ALERTREGISTER " + TextConstants.FT_QUOTED_PARAM(0));
  // Alert header
  // Arg0 - Alert date
  // Arg1 - Model name, if quoted
  // Arg2 - Model name, if not quoted
  public final static REProgram REGEX_ALERTPOST_HEADER = REUtil.makeRE("^(.*)\\s+Alert received for model:\\s+(?:(?:\\\"([^\\\"]*)\\\")|([^\\s]+))\\s*$");
  // Date parser for the alert date string
  public static final DateFormat ALERT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  // Control parser for alert control string
  public final static REProgram REGEX_ALERTPOST_CONTROL = REUtil.makeRE("^Control:\\s*(.*)\\s*$");

  /**
   * Compared with the sign captured by RE_PLUS_MINUS_1; translateRequestStatus tests only for "-".
   */
  public static final String STR_ERROR_PREFIX = "-";
  public static final String STR_NO_ERROR_PREFIX = "+";
  public static final String STR_ACTIVE = "ACTIVE";
  public static final String STR_INACTIVE = "INACTIVE";
  public static final String STR_COMPLETED = "COMPLETED";
  public static final String RE_ACTIVE_1 = "(" + STR_ACTIVE + "|" + STR_INACTIVE + "|" + STR_COMPLETED + ")";
  public static final String STR_PHASE_COPY = "COPY";
  public static final String STR_PHASE_CHANGE = "CHANGE";
  public static final String RE_PHASE_1 = "(?:\\((" + STR_PHASE_COPY + "|" + STR_PHASE_CHANGE + ")\\))";
  /**
   * Three capture groups in order: sign, activity, phase. "+ACTIVE(COPY)" gives "+", "ACTIVE",
   * "COPY". "-COMPLETED" gives "-", "COMPLETED" and an unmatched phase. No whitespace is allowed
   * between the parts.
   */
  public static final String RE_REQUEST_STATUS_3 = RE_PLUS_MINUS_1 + RE_ACTIVE_1 + RE_PHASE_1 + "?";

  /**
   * Convert a TIO request status to an external form.
   */
  public static RequestStatusResultImpl translateRequestStatus(final String aError, final String aActive, final String aPhase) {
    // Each test puts the constant on the left, so a null argument, such as an unmatched phase
    // group, gives false instead of throwing. Any sign other than "-" means no errors.
    RequestStatusResultImpl result = new RequestStatusResultImpl();
    
    // Fill in the hash...
    result.setHasErrors(STR_ERROR_PREFIX.equals(aError));
    // COMPLETED sets isCopyCompleted and leaves isActive false; INACTIVE leaves both false.
    result.setIsCopyCompleted(STR_COMPLETED.equals(aActive));
    result.setIsActive(STR_ACTIVE.equals(aActive));
    // CHANGE and a missing phase both give isCopyPhase false.
    result.setIsCopyPhase(STR_PHASE_COPY.equals(aPhase));
    
    return result;
  }

  // Model version info from an alert
  public final static REProgram REGEX_ALERTPOST_MODEL_COMMIT = REUtil.makeRE("^NewModelVersion=(-?\\d+)\\s*$");
  public final static REProgram REGEX_ALERTPOST_MODEL_RECOVERY = REUtil.makeRE("^RecoveryVersion=(-?\\d+)\\s*$");
  
  // Info set by a REFRESHMODEL alert command
  public final static REProgram REGEX_ALERTPOST_MODEL_REFRESH = REUtil.makeRE("^REFRESHMODEL\\s+" + RE_OK_0 + "\\s+(-?\\d+)\\s*$");
  public final static REProgram REGEX_ALERTPOST_MODEL_REFRESH_FAILED = REUtil.makeRE("^REFRESHMODEL\\s+" + RE_ERR_0 + "\\s*$");

  // Info set by a REQUEST_STATE alert command
  public final static REProgram REGEX_ALERTPOST_REQUEST_STATE = REUtil.makeRE("^REQUEST_STATE\\s+(?:\\\"([^\\\"]*)\\\")\\s+" + RE_REQUEST_STATUS_3);
  
  // Info set by a KERNELSTATE alert command
  public static final String STR_STARTING = "STARTING";
  /**
   * STR_DRAINING and STR_DRAINED appear in no kernel pattern and have no entry in
   * KERNEL_STATUS_MAP.
   */
  public static final String STR_STARTED = "STARTED";
  public static final String STR_STOPPING = "STOPPING";
  public static final String STR_STOPPED = "STOPPED";
  public static final String STR_DRAINING = "DRAINING";
  public static final String STR_DRAINED = "DRAINED";
  public static final String STR_RUNNING = "RUNNING";
  public static final String STR_MODELUPDATE = "MODELUPDATE";
  
  /**
   * These are the same strings as the STR_* values, so changing an STR_* value changes the kernel
   * patterns and the kernel map together.
   */
  public static final String KERNEL_STATUS_STARTING = STR_STARTING;
  public static final String KERNEL_STATUS_STARTED = STR_STARTED;
  public static final String KERNEL_STATUS_STOPPING = STR_STOPPING;
  public static final String KERNEL_STATUS_STOPPED = STR_STOPPED;
  public static final String KERNEL_STATUS_RUNNING = STR_RUNNING;
  public static final String KERNEL_STATUS_UPDATE = STR_MODELUPDATE;
  public final static REProgram REGEX_ALERTPOST_EMAIL_STATE = REUtil.makeRE("^AlertReceiver\\s+(" + STR_STARTED + "|" + STR_STOPPED + ")\\s*$");
  /**
   * Not anchored at the end, so text after the state is ignored. The model name must be in double
   * quotes. Group 1 is the model and group 2 the state.
   */
  public final static REProgram REGEX_ALERTPOST_KERNEL_STATE = REUtil.makeRE("^KERNELSTATE\\s+model=(?:\\\"([^\\\"]*)\\\")\\s+state=(" + STR_STARTING + "|" + STR_STARTED + "|" + STR_STOPPING + "|" + STR_STOPPED + "|" + STR_MODELUPDATE + ")");
  
  // Info set by a PROCESSSTATE command
  public static final String PROCESS_TYPE_JM = "JM";
  public static final String PROCESS_TYPE_CS = "CS";
  public static final String PROCESS_TYPE_LM = "LM";

  // Process status values
  public static final String PROCESS_STATUS_STARTING = "STARTING";
  public static final String PROCESS_STATUS_STARTED = "STARTED";
  public static final String PROCESS_STATUS_STOPPING = "STOPPING";
  public static final String PROCESS_STATUS_STOPPED = "STOPPED";
  public static final String PROCESS_STATUS_DRAINING = "DRAINING";
  public static final String PROCESS_STATUS_DRAINED = "DRAINED";

  public static final String PLATFORM_AS400 = "AS400";
  public static final String PLATFORM_MVS = "MVS";
  public static final String PLATFORM_UDB = "UDB";
  /**
   * "CS_UDB: STARTED detail" gives "CS", "UDB", "STARTED", " detail". Group 4 keeps the leading
   * space and may be empty.
   */
  public final static REProgram REGEX_ALERTPOST_PROCESS_STATE = REUtil.makeRE("^(" + PROCESS_TYPE_LM + "|" + PROCESS_TYPE_CS + "|" + PROCESS_TYPE_JM + ")_(" + PLATFORM_AS400 + "|" + PLATFORM_UDB + "|" + PLATFORM_MVS + ")\\:\\s*(" + PROCESS_STATUS_STARTING + "|" + PROCESS_STATUS_STARTED + "|" + PROCESS_STATUS_STOPPING + "|" + PROCESS_STATUS_STOPPED + "|" + PROCESS_STATUS_DRAINING + "|" + PROCESS_STATUS_DRAINED + ")(.*)");

  // Info set by a REGISTER command
  public static final String STR_REGISTRATION = "REGISTRATION";
  public static final String STR_DEREGISTRATION = "DEREGISTRATION";
  /**
   * Group 4 runs until the first whitespace outside double quotes and keeps the quotes, so x"a b"y
   * is one value.
   */
  public final static REProgram REGEX_ALERTPOST_REGISTRATION_SUCCESS = REUtil.makeRE("^(" + STR_REGISTRATION + "|" + STR_DEREGISTRATION + ")_SUCCEEDED:\\s+(?:\\\"([^\\\"]*)\\\")\\s+(?:\\\"([^\\\"]*)\\\")\\s+((?:[^\\s\\\"]+|\\\"[^\\\"]*\\\")+)");

  // Info set by a REQUEST_STATE alert command
  public final static REProgram REGEX_REQUEST_STATE = REUtil.makeRE("^" + RE_PLUS_MINUS_1 + RE_ACTIVE_1 + "(?:" + RE_PHASE_1 + ")?$");
  
  // Log messages posted as alerts...
  public final static REProgram REGEX_ALERTPOST_MESSAGE = REUtil.makeRE("^\\[(DEBUG|INFO|WARN|ERROR|FATAL)\\]\\s*(.*)$");


  // Kernel methods
  // Lookup a kernel state
  // Arg0 - Kernel host name
  public final static MessageFormat FORMAT_KERNEL_GET_STATE = new MessageFormat("KERNELSTATE " + TextConstants.FT_QUOTED_PARAM(0));
  /**
   * Whole-line match of one state. STARTED and STOPPING are rejected here although
   * REGEX_ALERTPOST_KERNEL_STATE accepts them, and RUNNING is accepted only here.
   */
  public final static REProgram REGEX_KERNEL_STATE = REUtil.makeRE("^" + "(" + KERNEL_STATUS_STOPPED + "|" + KERNEL_STATUS_RUNNING + "|" + KERNEL_STATUS_STARTING + "|" + KERNEL_STATUS_UPDATE + ")$");

  // CONNECT STUFF
  // Set up the CONNECT command
  // Arg0 - Host String
  public final static MessageFormat FORMAT_KERNEL_HELLO = new MessageFormat("CONNECT " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_NAMED_ARG("--hl", 1));
  public final static MessageFormat FORMAT_KERNEL_HELLO_REFRESH = new MessageFormat("CONNECT " + TextConstants.FT_QUOTED_PARAM(0) + " " + "--forRefresh" + " " + TextConstants.FT_NAMED_ARG("--hl", 1));
  public final static MessageFormat FORMAT_KERNEL_HELLO_START_EX_CS = new MessageFormat("CONNECT " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_NAMED_ARG("--hl", 1) + " " + TextConstants.FT_NAMED_ARG("--startExternalCS", 2));
  
  // Parse the connect result
  public final static String KERNEL_HELLO_STARTED = "STARTED";
  public final static String KERNEL_HELLO_CONNECTED = "CONNECTED";
  /**
   * Groups: 1 is STARTED or CONNECTED, 2 a dotted word such as "a.b", 3 the name if quoted, 4 the
   * name if not, 5 a signed integer. For +CONNECTED a.b "m x" 7, group 3 is "m x" and group 4 is
   * unmatched. Only "+" is accepted.
   */
  public final static REProgram REGEX_HELLO_RESULT = REUtil.makeRE("^" + RE_PLUS_0 + "(" + KERNEL_HELLO_STARTED + "|" + KERNEL_HELLO_CONNECTED + ")\\s+(\\w+(?:\\.\\w+)*)\\s+(?:(?:\\\"([^\\\"]*)\\\")|([^\\s]+))\\s+(-?\\d+)\\s*$");

  // Get the kernel status
  public final static MessageFormat FORMAT_KERNEL_GET_STATUS = new MessageFormat("STATUS C");

  // End the client connection
  public final static MessageFormat FORMAT_KERNEL_SHUTDOWN = new MessageFormat("SHUTDOWN C");

  // INTENTREQUEST 
  public final static MessageFormat FORMAT_INTENTREQUEST = new MessageFormat("INTENT STARTREQUEST " + TextConstants.FT_QUOTED_PARAM(0));

  // STARTREQUEST - can take optional secondary names
  public final static MessageFormat FORMAT_STARTREQUEST_TABLE = new MessageFormat(" " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_QUOTED_PARAM(1));
  /**
   * The leading space is what separates this keyword from the text before it in
   * FORMAT_STARTREQUEST.
   */
  public final static String STR_CONTINUE = " CONTINUE";
  /**
   * Parameters 1 and 2 follow the quoted name with no separator. Any text for them must bring its
   * own leading space, as STR_CONTINUE and the output of FORMAT_STARTREQUEST_TABLE do.
   */
  public final static MessageFormat FORMAT_STARTREQUEST = new MessageFormat("STARTREQUEST " + TextConstants.FT_QUOTED_PARAM(0) + TextConstants.FT_PARAM(1) + TextConstants.FT_PARAM(2));
  
  // STOPREQUEST
  public final static MessageFormat FORMAT_STOPREQUEST = new MessageFormat("STOPREQUEST " + TextConstants.FT_QUOTED_PARAM(0));

  // REQUESTSTATUS
  public final static MessageFormat FORMAT_REQUESTSTATUS = new MessageFormat("STATUS " + TextConstants.FT_QUOTED_PARAM(0));
  /**
   * Same three groups as RE_REQUEST_STATUS_3, in the order translateRequestStatus takes its
   * arguments. Only trailing whitespace may follow.
   */
  public final static REProgram REGEX_REQUESTSTATUS = REUtil.makeRE("^" + RE_PLUS_MINUS_1  + RE_ACTIVE_1 + RE_PHASE_1 + "?" + "\\s*$");
  public final static REProgram REGEX_REQUEST_ERROR = REUtil.makeRE("^" + "Most recent error:" + "\\s*(.*)$");
  
  // CAPTURESTATUS
  public final static REProgram REGEX_CAPTURESTATUS_SERVER = REUtil.makeRE("^\\[([^\\]]+)\\]" + "\\s*$");
  public final static MessageFormat FORMAT_CAPTURESTATUS = new MessageFormat("CAPTURESTATUS " + TextConstants.FT_QUOTED_PARAM(0));
  public static final String STR_ON = "On";
  public static final String STR_OFF = "Off";
  /**
   * A quoted table name containing spaces is captured with its quotes. On and Off are matched
   * case-sensitively.
   */
  public final static REProgram REGEX_CAPTURESTATUS_TABLE = REUtil.makeRE("^((?:[^\\s\\\"]+|\\\"[^\\\"]*\\\")+):\\s+(" + STR_ON + "|" + STR_OFF + ").*$");

  // STATISTICS (common)
  public final static String STR_STAT_NA = "Not Available";
  /**
   * The Z field expects a numeric zone offset such as -0500.
   */
  public static final DateFormat STAT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  public final static MessageFormat FORMAT_STATISTICS = new MessageFormat("STATISTICS " + TextConstants.FT_QUOTED_PARAM(0));

  public final static REProgram REGEX_STATS_REPORTED = REUtil.makeRE("^Reported:\\s*(.*)$");
  public final static REProgram REGEX_RETRIEVE_STARTED = REUtil.makeRE("^Retrieval started:\\s*(.*)$");
  /**
   * No whitespace is allowed between a label's colon and its number. "Retrieved rows:10,
   * bytes:2048, transactions:3" gives 10, 2048 and 3.
   */
  public final static REProgram REGEX_RETRIEVE_STATS = REUtil.makeRE("^Retrieved rows:" 
      + "(-?\\d+)" + "," + "\\s*" 
               + "bytes:" + "(-?\\d+)" + "," + "\\s*" 
               + "transactions:" + "(-?\\d+)" + "\\s*$");

  public final static REProgram REGEX_SEND_STARTED = REUtil.makeRE("^Sending started:\\s*(.*)$");
  /**
   * Same layout as REGEX_RETRIEVE_STATS, but the third number is the skipped-row count.
   */
  public final static REProgram REGEX_SEND_STATS = REUtil.makeRE("^Sent rows:" 
      + "(-?\\d+)" + "," + "\\s*" 
      + "bytes:" + "(-?\\d+)" + "," + "\\s*" 
      + "rows skipped:" + "(-?\\d+)" + "\\s*$");

  /**
   * The label must match exactly, with a capital S, unlike the retrieval and send lines.
   */
  public final static REProgram REGEX_APPLY_STARTED = REUtil.makeRE("^Apply Started:\\s*(.*)$");
  public final static REProgram REGEX_APPLY_STATS = REUtil.makeRE("^Applied rows:" 
      + "(-?\\d+)" + "," + "\\s*" 
      + "bytes:" + "(-?\\d+)" + "," + "\\s*" 
      + "transactions:" + "(-?\\d+)" + "\\s*$");
  
  // QUEUESTATS
  public final static MessageFormat FORMAT_QUEUE_DEL = new MessageFormat("QUEUEDEL " + TextConstants.FT_NAMED_ARG("--request", 0) + " " + TextConstants.FT_NAMED_ARG("--server", 1));
  public final static MessageFormat FORMAT_QUEUE_STATS = new MessageFormat("QUEUESTAT " + TextConstants.FT_NAMED_ARG("--request", 0) + " " + TextConstants.FT_NAMED_ARG("--server", 1));
  public final static REProgram REGEX_QUEUE_STATS_SERVER = REUtil.makeRE("^Server:\\s*(?:(?:\\\"([^\\\"]*)\\\")|([^\\s]+))\\s*$");
  /**
   * Unlike the statistics lines, spaces are allowed around the numbers and the comma. "Pending
   * rows: 5, txns: 2" gives 5 and 2.
   */
  public final static REProgram REGEX_QUEUE_STATS = REUtil.makeRE("^Pending rows:\\s*(-?\\d+)\\s*,\\s*txns:\\s*(-?\\d+)\\s*$");
  
  // Request registration commands
  public final static MessageFormat FORMAT_REGISTER_REQUEST = new MessageFormat("REGISTERREQUEST " + TextConstants.FT_QUOTED_PARAM(0));
  public final static MessageFormat FORMAT_REGISTER_REQUEST_WITH_OPTIONS = new MessageFormat("REGISTERREQUEST " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_QUOTED_PARAM(1));
  public final static MessageFormat FORMAT_DEREGISTER_REQUEST = new MessageFormat("DEREGISTERREQUEST " + TextConstants.FT_QUOTED_PARAM(0));
  public final static MessageFormat FORMAT_DEREGISTER_REQUEST_WITH_OPTIONS = new MessageFormat("DEREGISTERREQUEST " + TextConstants.FT_QUOTED_PARAM(0) + " " + TextConstants.FT_QUOTED_PARAM(1));
  
  // Table registration commands
  public final static MessageFormat FORMAT_REGISTER_TABLE = new MessageFormat("REGISTERTABLE " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2));
  public final static MessageFormat FORMAT_REGISTER_TABLE_WITH_OPTIONS = new MessageFormat("REGISTERTABLE " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + " " + TextConstants.FT_QUOTED_PARAM(3));
  
  public final static MessageFormat FORMAT_DEREGISTER_TABLE = new MessageFormat("DEREGISTERTABLE " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2));
  public final static MessageFormat FORMAT_DEREGISTER_TABLE_WITH_OPTIONS = new MessageFormat("DEREGISTERTABLE " + TextConstants.FT_PARAM(0) + " " + TextConstants.FT_PARAM(1) + " " + TextConstants.FT_PARAM(2) + " " + TextConstants.FT_QUOTED_PARAM(3));
  
  // PROCESSSTATUS - Arguments for start, status, stop
  // arg0 - Service type
  // arg1 - Platform
  // arg2 - Server name
  // arg3 - TIO command 
  // arg4 - Whether to force a start or not
  public final static MessageFormat FORMAT_START_PROCESS = new MessageFormat(TextConstants.FT_PARAM(0) + "_" + TextConstants.FT_PARAM(1) + " start " + TextConstants.FT_PARAM(4) + " " + TextConstants.FT_NAMED_ARG("--server", 2) + " "+ TextConstants.FT_QUOTED_PARAM(3));
  /**
   * Only the start form uses argument 4. MessageFormat ignores unused arguments, so stop and
   * status can take the same array. The {0}_{1} prefix has the same shape as the one
   * REGEX_ALERTPOST_PROCESS_STATE parses, such as "CS_UDB".
   */
  public final static MessageFormat FORMAT_STOP_PROCESS = new MessageFormat(TextConstants.FT_PARAM(0) + "_" + TextConstants.FT_PARAM(1) + " stop " + TextConstants.FT_NAMED_ARG("--server", 2) + " "+ TextConstants.FT_QUOTED_PARAM(3));
  public final static MessageFormat FORMAT_PROCESS_STATUS = new MessageFormat(TextConstants.FT_PARAM(0) + "_" + TextConstants.FT_PARAM(1) + " status " + TextConstants.FT_NAMED_ARG("--server", 2) + " "+ TextConstants.FT_QUOTED_PARAM(3));
  // Response
  public final static REProgram REGEX_PROCESS_STATE = REUtil.makeRE("^(" + PROCESS_STATUS_STARTING + "|" + PROCESS_STATUS_STARTED + "|" + PROCESS_STATUS_STOPPING + "|" + PROCESS_STATUS_STOPPED + "|" + PROCESS_STATUS_DRAINING + "|" + PROCESS_STATUS_DRAINED + ")(.*)$");

  // Crop the log...
  // Arg0 - Host
  // Arg1 - Number of seconds to capture
  public final static MessageFormat FORMAT_CROP_LOG = new MessageFormat("CROPLOG " + TextConstants.FT_NAMED_ARG("--server", 0) + TextConstants.FT_PARAM(1));

  // View the log...
  // Arg0 - Server name
  // Arg1 - Process name
  // Arg2 - Maximum # of events
  public final static MessageFormat FORMAT_VIEW_LOG = new MessageFormat("LOG " + TextConstants.FT_NAMED_ARG("--server", 0) + " " + TextConstants.FT_NAMED_ARG("--process", 1) + " " + TextConstants.FT_NAMED_ARG("--maxEvents", 2));
  /**
   * Exactly one tab separates the number from the name, and a colon after the name is dropped:
   * "12\tWARN: text" gives "12", "WARN", "text".
   */
  public final static REProgram REGEX_LOG_ENTRY = REUtil.makeRE("^(-?\\d+)" + "\\t" + "([^\\s\\:]+)\\:?" + "\\s+" + "(.*)$");

  // Start the email alert process
  public final static MessageFormat FORMAT_START_EMAIL = new MessageFormat("ALERTCOLLECT START");

  // Stop the email alert process
  public final static MessageFormat FORMAT_STOP_EMAIL = new MessageFormat("ALERTCOLLECT STOP");

  // Break the model name so that we support old-style and new-style drop dirs
  public final static REProgram REGEX_CLIP_URL_WITH_MODEL = REUtil.makeRE("^clip://((?:[^\\/]+\\/)+)([^\\/]+)$");
  public final static REProgram REGEX_CLIP_URL_NO_MODEL = REUtil.makeRE("^clip://([^\\/]+(?:\\/[^\\/]+)*)$");

  // Break the host piece into server and port
  public final static REProgram REGEX_CLIP_URL_PART = REUtil.makeRE("([^\\/\\;\\:]+)(?:\\:(\\d+))?([^\\/]*)");

  /**
   * Maps one of the six PROCESS_STATUS_* strings to 1 through 6, matching exactly and
   * case-sensitively. "DRAINING" gives 5, and "draining" has no entry. Null and unknown strings
   * fail as in translateKernelStatus.
   */
  public static int translateProcessStatus(final String aStatus) {
    Integer i = PROCESS_STATUS_MAP.get(aStatus);
    Assert._assert(i != null);
    return i.intValue();
  }
  
  /**
   * Static fields are initialized in source order, so this map is still null while any static
   * initializer above this line runs. translateProcessStatus must not be called from such an
   * initializer. The PROCESS_STATUS_* keys are constant strings, so they are ready here wherever
   * they sit.
   */
  private final static TreeMap<String, Integer> PROCESS_STATUS_MAP = makeProcessStatusMap();
  
  private static TreeMap<String, Integer> makeProcessStatusMap() {
    TreeMap<String, Integer> result = new TreeMap<String, Integer>();
    
    // Map process states to their numeric codes...
    result.put(PROCESS_STATUS_STARTING, 1);
    result.put(PROCESS_STATUS_STARTED, 2);
    result.put(PROCESS_STATUS_STOPPING, 3);
    result.put(PROCESS_STATUS_STOPPED, 4);
    result.put(PROCESS_STATUS_DRAINING, 5);
    result.put(PROCESS_STATUS_DRAINED, 6);
    
    return result;
  }

  /**
   * Maps a kernel status string to its numeric code, matching exactly and case-sensitively.
   */
  public static int translateKernelStatus(final String aStatus) {
    Integer i = KERNEL_STATUS_MAP.get(aStatus);
    // Only the six KERNEL_STATUS_* strings have entries; STR_DRAINING and STR_DRAINED have none. A
    // null status makes TreeMap.get throw NullPointerException. If the assertion lets an unknown
    // status through, unboxing null on the next line throws it instead.
    Assert._assert(i != null);
    return i.intValue();
  }
  
  /**
   * The same ordering rule as PROCESS_STATUS_MAP applies. The same text maps to different numbers
   * in the two tables: "STARTED" gives 5 here but 2 from translateProcessStatus, so use the
   * translator that fits where the string came from.
   */
  private final static TreeMap<String, Integer> KERNEL_STATUS_MAP = makeKernelStatusMap();
  
  private static TreeMap<String, Integer> makeKernelStatusMap() {
    TreeMap<String, Integer> result = new TreeMap<String, Integer>();
    
    // Map kernel status strings to their numeric codes...
    result.put(KERNEL_STATUS_STARTING, 4);
    // STARTED and RUNNING share code 5, so the numeric result cannot tell them apart. The codes do
    // not follow the order of the states: STOPPED is 2 and STARTING is 4.
    result.put(KERNEL_STATUS_STARTED, 5);
    result.put(KERNEL_STATUS_RUNNING, 5);
    result.put(KERNEL_STATUS_STOPPING, 6);
    result.put(KERNEL_STATUS_STOPPED, 2);
    result.put(KERNEL_STATUS_UPDATE, 3);
    
    return result;
  }

  /**
   * Maps a server type to one of the PLATFORM_* names, e.g. "db2390" gives "MVS".
   */
  public static String translatePlatform(final String aServerType) {
    String s = PLATFORM_MAP.get(aServerType);
    // Keys are lowercase and TreeMap compares case-sensitively, so "DB2400" is unknown. A null
    // server type throws NullPointerException from the lookup.
    Assert._assert(s != null, "unknown server type " + aServerType);
    return s;
  }

  private final static TreeMap<String, String> PLATFORM_MAP = makePlatformMap();

  private static TreeMap<String, String> makePlatformMap() {
    TreeMap<String, String> result = new TreeMap<String, String>();
    
    // Server type to PLATFORM
    result.put("db2400", PLATFORM_AS400);
    result.put("db2390", PLATFORM_MVS);
    result.put("db2udb", PLATFORM_UDB);
    
    return result;
  }

  /**
   * Return true if the platform is an AS400
   */
  public static boolean isAS400(final String aServerType) {
    String strPlatform = translatePlatform(aServerType);
    
    // For non-null strings this is the same as equals. An unknown server type reaches here only if
    // the assertion in translatePlatform does not stop it, and then calling compareTo on null
    // throws NullPointerException.
    return (strPlatform.compareTo(PLATFORM_AS400) == 0);
  }
}
