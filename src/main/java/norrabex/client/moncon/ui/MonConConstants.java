/*
 * Gathers the monitoring console's shared constants in one interface. These cover menu labels and
 * their mnemonic characters, icon and image lookup keys, and integer codes for tree nodes,
 * commands, buttons, node roles and statuses. They also cover table headers, property-row labels
 * with the row indices that point into them, statistics parser labels and look-and-feel names.
 * Many groups come in pairs: a String array of labels goes with int constants that index it, and
 * request status codes are sums of a capture-state code and a run-state code that STATUS_MAPPING
 * turns into display text. Every field is implicitly public, static and final, and the arrays are
 * shared by every class that reads them.
 */
package norrabex.client.moncon.ui;

/**
 * Declares only constants and no methods. A class that implements this interface can use every
 * name unqualified, but a field of the same name declared in that class hides the constant there.
 * Array constants have a fixed reference, yet their elements can still be assigned, and such a
 * change would be seen by every user of the array.
 */
public interface MonConConstants {


    /**
     * Root labels shown as plain text: this one for the request tree, CS_ROOT below for the change
     * selector items tree.
     */
    final static String  TREE_ROOT = "Data Movement Requests" ;
    final static String  CS_ROOT = "Change selector items" ;
    /**
     * Menu title text; the START, STOP and related labels that follow are plain display strings,
     * each with a mnemonic character where one is defined.
     */
    final static String  PROCESS_MNU = "Process" ;

    final static String  START = "Start" ;
    /**
     * The mnemonic character appears in its label ("Start"). The same 'S' is also used by
     * SELECTIVE_START_MNE and STOPCORE_MNE, so all three name the same key.
     */
    final static  char START_MNE = 'S' ;

    final static String  STARTFROMCOPY= "Start from Copy" ;
    /**
     * 'C' is the first letter of "Copy" in the label "Start from Copy".
     */
    final static  char STARTFROMCOPY_MNE = 'C' ;

    final static String  SELECTIVE_START = "Selective Start" ;
    final static  char SELECTIVE_START_MNE = 'S' ;

    final static String  STOP = "Stop" ;
    /**
     * The mnemonic is a lowercase 't' from "Stop". Swing's AbstractButton.setMnemonic(char)
     * converts a to z into the upper-case key code, so passed there it acts the same as 'T'.
     */
    final static char STOP_MNE = 't' ;

    final static String  STOPCORE = "Stop Core" ;
    final static char STOPCORE_MNE = 'S' ;



    /**
     * Action labels without mnemonics; the text here is what appears in menus and dialogs.
     */
    final static String  HOST_SHUTDOWN  = "Shutdown" ;

    final static String  GEN_PROPERTIES  = "Properties..." ;
    final static String  SERVER_REPL  = "Start Replication" ;
    final static String  SERVER_COPY  = "Start Copy" ;
    final static String  TESTDATA  = "Test Data" ;
    final static String  GRAPHICALREP = "Show Graphical representation..."  ;

    /**
     * The register/deregister constant names carry the text "Enable Capture" and "Disable
     * Capture". The icon and status groups below use the REG, DEREG, PARREG and FAILREG tags for
     * the same enable and disable outcomes.
     */
    final static String  REGISTER_REQUEST  = "Enable Capture" ;
    final static String  DEREGISTER_REQUEST = "Disable Capture" ;

    final static String  REGISTER_TABLE  = "Enable Table Capture" ;
    final static String  DEREGISTER_TABLE  = "Disable Table Capture" ;

    /**
     * Label for the action that shuts down the kernel on every host.
     */
    final static String SHUTDOWN_K_ALL ="Shutdown kernel at all hosts" ;

    /**
     * Refresh labels; STATISTICS_COMMAND is a String label, distinct from the int code STATISTICS
     * further down.
     */
    final static String  STATUS   = "Refresh Status" ;
    final static String  STATISTICS_COMMAND   = "Refresh Statistics" ;

    final static String  QUEUEDELETE = "Delete Queues" ;


    /**
     * Graph image keys in active and inactive pairs for hosts, servers, TTM, bidirectional TTM and
     * paths. Each value is spelled exactly as its constant name, so a key found in a log or lookup
     * table reads the same as the source name.
     */
    final static String GRPHS_ACTIVE_HOST = "GRPHS_ACTIVE_HOST" ;
    final static String GRPHS_INACTIVE_HOST = "GRPHS_INACTIVE_HOST" ;
    final static String GRPHS_ACTIVE_SERVER = "GRPHS_ACTIVE_SERVER" ;
    final static String GRPHS_INACTIVE_SERVER = "GRPHS_INACTIVE_SERVER" ;
    final static String GRPHS_ACTIVE_TTM = "GRPHS_ACTIVE_TTM" ;
    final static String GRPHS_INACTIVE_TTM = "GRPHS_INACTIVE_TTM" ;
    final static String GRPHS_ACTIVE_BIRDIRTTM = "GRPHS_ACTIVE_BIRDIRTTM" ;
    final static String GRPHS_INACTIVE_BIDIRTTM = "GRPHS_INACTIVE_BIDIRTTM" ;
    final static String GRPHS_ACTIVE_PATH = "GRPHS_ACTIVE_PATH" ;
    final static String GRPHS_INACTIVE_PATH = "GRPHS_INACTIVE_PATH" ;


    /**
     * Icon keys are plain names with no path or file extension; OMNI_IMG further down is the one
     * constant here written as a slash-separated path.
     */
    final static String TREE_ICON = "TREE" ;
    /**
     * Request icon keys are "REQUEST_" plus a run state: ACTIVE, PARACTIVE, ACTIVEERR, INACTIVE,
     * INACTIVEERR or COMPLETED.
     */
    final static String REQUEST_ACTIVE_ICON  = "REQUEST_ACTIVE" ;
    final static String REQUEST_PARACT_ICON  = "REQUEST_PARACTIVE" ;
    final static String REQUEST_ACTERR_ICON  = "REQUEST_ACTIVEERR" ;
    final static String REQUEST_INACTIVE_ICON  = "REQUEST_INACTIVE" ;
    final static String REQUEST_INACTERR_ICON  = "REQUEST_INACTIVEERR" ;
    final static String REQUEST_COMPLETED_ICON  = "REQUEST_COMPLETED" ;
    /**
     * In the capture variants the constant's prefix becomes a suffix in the value, for example
     * DEREG_REQUEST_INACTIVE_ICON is "REQUEST_INACTIVE_DEREG". The partially active state is
     * spelled "PARACT" in these suffixed keys but "PARACTIVE" in REQUEST_PARACT_ICON, so a
     * suffixed key is not just REQUEST_PARACT_ICON plus "_DEREG".
     */
    final static String DEREG_REQUEST_INACTIVE_ICON="REQUEST_INACTIVE_DEREG";
    final static String DEREG_REQUEST_INACTERR_ICON= "REQUEST_INACTIVEERR_DEREG";
    final static String DEREG_REQUEST_ACTIVE_ICON= "REQUEST_ACTIVE_DEREG";
    final static String DEREG_REQUEST_ACTERR_ICON = "REQUEST_ACTIVEERR_DEREG";
    final static String DEREG_REQUEST_PARACT_ICON = "REQUEST_PARACT_DEREG";
    final static String REG_REQUEST_ACTIVE_ICON = "REQUEST_ACTIVE_REG";
    final static String REG_REQUEST_ACTERR_ICON  = "REQUEST_ACTIVEERR_REG" ;
    final static String REG_REQUEST_INACTIVE_ICON  = "REQUEST_INACTIVE_REG" ;
    final static String REG_REQUEST_INACTERR_ICON  = "REQUEST_INACTIVEERR_REG" ;
    final static String REG_REQUEST_PARACT_ICON  = "REQUEST_PARACT_REG" ;
    /**
     * PARREG keys follow the same state-then-suffix pattern with "_PARREG", covering all five run
     * states.
     */
    final static String PARREG_REQUEST_ACTIVE_ICON = "REQUEST_ACTIVE_PARREG";
    final static String PARREG_REQUEST_ACTERR_ICON  = "REQUEST_ACTIVEERR_PARREG" ;
    final static String PARREG_REQUEST_INACTIVE_ICON  = "REQUEST_INACTIVE_PARREG" ;
    final static String PARREG_REQUEST_INACTERR_ICON  = "REQUEST_INACTIVEERR_PARREG" ;
    final static String PARREG_REQUEST_PARACT_ICON  = "REQUEST_PARACT_PARREG" ;
    /**
     * FAILREG keys cover four run states: active, active with errors, inactive, and inactive with
     * errors.
     */
    final static String FAILREG_REQUEST_ACTIVE_ICON = "REQUEST_ACTIVE_FAILREG";
    final static String FAILREG_REQUEST_ACTERR_ICON = "REQUEST_ACTIVEERR_FAILREG" ;
    final static String FAILREG_REQUEST_INACTIVE_ICON = "REQUEST_INACTIVE_FAILREG" ;
    final static String FAILREG_REQUEST_INACTERR_ICON  = "REQUEST_INACTIVEERR_FAILREG" ;

    /**
     * Host icon keys are "HOST_" plus ACTIVE, INACTIVE, ACTIVEERR or INACTIVEERR. Each capture
     * group below appends its tag to one of these, for example "HOST_ACTIVE_DEREG".
     */
    final static String HST_ACT_ICON =  "HOST_ACTIVE" ;
    final static String HST_INACT_ICON = "HOST_INACTIVE" ;
    final static String HST_ACTERR_ICON = "HOST_ACTIVEERR" ;
    final static String HST_INACTERR_ICON  = "HOST_INACTIVEERR" ;

    final static String DEREG_HST_ACT_ICON =  "HOST_ACTIVE_DEREG" ;
    final static String DEREG_HST_INACT_ICON  = "HOST_INACTIVE_DEREG" ;
    final static String DEREG_HST_ACTERR_ICON = "HOST_ACTIVEERR_DEREG" ;
    final static String DEREG_HST_INACTERR_ICON  = "HOST_INACTIVEERR_DEREG" ;

    final static String REG_HST_ACT_ICON = "HOST_ACTIVE_REG" ;
    final static String REG_HST_INACT_ICON = "HOST_INACTIVE_REG" ;
    final static String REG_HST_ACTERR_ICON  = "HOST_ACTIVEERR_REG" ;
    final static String REG_HST_INACTERR_ICON  = "HOST_INACTIVEERR_REG" ;

    final static String PARREG_HST_ACT_ICON  = "HOST_ACTIVE_PARREG" ;
    final static String PARREG_HST_INACT_ICON = "HOST_INACTIVE_PARREG" ;
    final static String PARREG_HST_ACTERR_ICON  = "HOST_ACTIVEERR_PARREG" ;
    final static String PARREG_HST_INACTERR_ICON  = "HOST_INACTIVEERR_PARREG" ;

    final static String FAILREG_HST_ACT_ICON = "HOST_ACTIVE_FAILREG" ;
    final static String FAILREG_HST_INACT_ICON = "HOST_INACTIVE_FAILREG" ;
    final static String FAILREG_HST_ACTERR_ICON  = "HOST_ACTIVEERR_FAILREG" ;
    final static String FAILREG_HST_INACTERR_ICON  = "HOST_INACTIVEERR_FAILREG" ;


    /**
     * Icon keys for the remaining tree node kinds: distribution, target table mapping, server,
     * process and table.
     */
    final static String DISTRIB_ICON=        "DISTRIBUTION" ;
    final static String TGTTBLMAP_ICON =   "TARGET_TABLE_MAPPING" ;
    final static String SERVER_ICON =        "SERVER" ;
    final static String PROCESS_ICON =       "PROCESS" ;
    final static String TABLE_ICON =        "TABLE" ;
    /**
     * Table icons for capture outcomes add a REG or DEREG tag, with "_FAIL" marking the failed
     * case.
     */
    final static String TABLE_REG_ICON = "TABLE_REG" ;
    final static String TABLE_REGFAIL_ICON = "TABLE_REG_FAIL" ;
    final static String TABLE_DEREGFAIL_ICON = "TABLE_DEREG_FAIL" ;
    final static String TABLE_DEREG_ICON = "TABLE_DEREG" ;


     //Icon names for synchronize request

    //Initial state
    final static String SYNC_COPY_INACTIVE_CAP_DISABLED        = "SYNC_COPY_INACTIVE_CAP_DISABLED" ;
    /**
     * Copy-phase keys combine a run state (INACTIVE, ACTIVE, PARACTIVE, INACTERROR, ACTERROR) with
     * a capture state after "_CAP_". Every value equals its constant name, giving five keys per
     * capture state.
     */
    final static String SYNC_COPY_ACTIVE_CAP_DISABLED          = "SYNC_COPY_ACTIVE_CAP_DISABLED" ;
    final static String SYNC_COPY_PARACTIVE_CAP_DISABLED       = "SYNC_COPY_PARACTIVE_CAP_DISABLED" ;
    final static String SYNC_COPY_INACTERROR_CAP_DISABLED      = "SYNC_COPY_INACTERROR_CAP_DISABLED" ;
    final static String SYNC_COPY_ACTERROR_CAP_DISABLED        = "SYNC_COPY_ACTERROR_CAP_DISABLED" ;

    //Initial capture enabled
    final static String SYNC_COPY_INACTIVE_CAP_ENABLED         = "SYNC_COPY_INACTIVE_CAP_ENABLED" ;
    /**
     * The same five run states as the block above, with capture state ENABLED.
     */
    final static String SYNC_COPY_ACTIVE_CAP_ENABLED           = "SYNC_COPY_ACTIVE_CAP_ENABLED" ;
    final static String SYNC_COPY_PARACTIVE_CAP_ENABLED        = "SYNC_COPY_PARACTIVE_CAP_ENABLED" ;
    final static String SYNC_COPY_INACTERROR_CAP_ENABLED       = "SYNC_COPY_INACTERROR_CAP_ENABLED" ;
    final static String SYNC_COPY_ACTERROR_CAP_ENABLED         = "SYNC_COPY_ACTERROR_CAP_ENABLED" ;

    //Initial capture partially enabled
    final static String SYNC_COPY_INACTIVE_CAP_PARENABLED          = "SYNC_COPY_INACTIVE_CAP_PARENABLED" ;
    /**
     * The same five run states again, with capture state PARENABLED for partially enabled capture.
     */
    final static String SYNC_COPY_ACTIVE_CAP_PARENABLED            = "SYNC_COPY_ACTIVE_CAP_PARENABLED" ;
    final static String SYNC_COPY_PARACTIVE_CAP_PARENABLED         = "SYNC_COPY_PARACTIVE_CAP_PARENABLED" ;
    final static String SYNC_COPY_INACTERROR_CAP_PARENABLED        = "SYNC_COPY_INACTERROR_CAP_PARENABLED" ;
    final static String SYNC_COPY_ACTERROR_CAP_PARENABLED          = "SYNC_COPY_ACTERROR_CAP_PARENABLED" ;


    //Icon names for synchronized request (change phase)
    final static String SYNC_CHANGE_ACTIVE_CAP_DISABLED          = "SYNC_CHANGE_ACTIVE_CAP_DISABLED" ;
    /**
     * The change phase defines no INACTIVE key, so each capture state has four keys (ACTIVE,
     * PARACTIVE, INACTERROR, ACTERROR), making twelve in all across DISABLED, ENABLED and
     * PARENABLED.
     */
    final static String SYNC_CHANGE_PARACTIVE_CAP_DISABLED       = "SYNC_CHANGE_PARACTIVE_CAP_DISABLED" ;
    final static String SYNC_CHANGE_INACTERROR_CAP_DISABLED      = "SYNC_CHANGE_INACTERROR_CAP_DISABLED" ;
    final static String SYNC_CHANGE_ACTERROR_CAP_DISABLED        = "SYNC_CHANGE_ACTERROR_CAP_DISABLED" ;

    final static String SYNC_CHANGE_ACTIVE_CAP_ENABLED           = "SYNC_CHANGE_ACTIVE_CAP_ENABLED" ;
    final static String SYNC_CHANGE_PARACTIVE_CAP_ENABLED        = "SYNC_CHANGE_PARACTIVE_CAP_ENABLED" ;
    final static String SYNC_CHANGE_INACTERROR_CAP_ENABLED       = "SYNC_CHANGE_INACTERROR_CAP_ENABLED" ;
    final static String SYNC_CHANGE_ACTERROR_CAP_ENABLED         = "SYNC_CHANGE_ACTERROR_CAP_ENABLED" ;

    final static String SYNC_CHANGE_ACTIVE_CAP_PARENABLED          = "SYNC_CHANGE_ACTIVE_CAP_PARENABLED" ;
    final static String SYNC_CHANGE_PARACTIVE_CAP_PARENABLED       = "SYNC_CHANGE_PARACTIVE_CAP_PARENABLED" ;
    final static String SYNC_CHANGE_INACTERROR_CAP_PARENABLED      = "SYNC_CHANGE_INACTERROR_CAP_PARENABLED" ;
    final static String SYNC_CHANGE_ACTERROR_CAP_PARENABLED        = "SYNC_CHANGE_ACTERROR_CAP_PARENABLED" ;

    //Synchronize request icons (_ST variants)

    //Initial state
    final static String SYNC_COPY_INACTIVE_CAP_DISABLED_ST        = "SYNC_COPY_INACTIVE_CAP_DISABLED_ST" ;
    /**
     * The _ST keys merge INACTERROR and ACTERROR into a single ERROR state. That gives four
     * copy-phase keys and three change-phase keys per capture state, each value again equal to its
     * name with the "_ST" suffix.
     */
    final static String SYNC_COPY_ACTIVE_CAP_DISABLED_ST          = "SYNC_COPY_ACTIVE_CAP_DISABLED_ST" ;
    final static String SYNC_COPY_PARACTIVE_CAP_DISABLED_ST       = "SYNC_COPY_PARACTIVE_CAP_DISABLED_ST" ;
    final static String SYNC_COPY_ERROR_CAP_DISABLED_ST           = "SYNC_COPY_ERROR_CAP_DISABLED_ST" ;

    //Initital capture enabled
    final static String SYNC_COPY_INACTIVE_CAP_ENABLED_ST         = "SYNC_COPY_INACTIVE_CAP_ENABLED_ST" ;
    final static String SYNC_COPY_ACTIVE_CAP_ENABLED_ST           = "SYNC_COPY_ACTIVE_CAP_ENABLED_ST" ;
    final static String SYNC_COPY_PARACTIVE_CAP_ENABLED_ST        = "SYNC_COPY_PARACTIVE_CAP_ENABLED_ST" ;
    final static String SYNC_COPY_ERROR_CAP_ENABLED_ST           = "SYNC_COPY_ERROR_CAP_ENABLED_ST" ;

    //Initial capture partially enabled
    final static String SYNC_COPY_INACTIVE_CAP_PARENABLED_ST          = "SYNC_COPY_INACTIVE_CAP_PARENABLED_ST" ;
    final static String SYNC_COPY_ACTIVE_CAP_PARENABLED_ST            = "SYNC_COPY_ACTIVE_CAP_PARENABLED_ST" ;
    final static String SYNC_COPY_PARACTIVE_CAP_PARENABLED_ST         = "SYNC_COPY_PARACTIVE_CAP_PARENABLED_ST" ;
    final static String SYNC_COPY_ERROR_CAP_PARENABLED_ST            = "SYNC_COPY_ERROR_CAP_PARENABLED_ST" ;

    //Icon names for synchronized request (Change phase)
    final static String SYNC_CHANGE_ACTIVE_CAP_DISABLED_ST          = "SYNC_CHANGE_ACTIVE_CAP_DISABLED_ST" ;
    /**
     * Change-phase _ST keys with capture disabled: active, partially active and error.
     */
    final static String SYNC_CHANGE_PARACTIVE_CAP_DISABLED_ST       = "SYNC_CHANGE_PARACTIVE_CAP_DISABLED_ST" ;
    final static String SYNC_CHANGE_ERROR_CAP_DISABLED_ST           = "SYNC_CHANGE_ERROR_CAP_DISABLED_ST" ;

    final static String SYNC_CHANGE_ACTIVE_CAP_ENABLED_ST           = "SYNC_CHANGE_ACTIVE_CAP_ENABLED_ST" ;
    final static String SYNC_CHANGE_PARACTIVE_CAP_ENABLED_ST        = "SYNC_CHANGE_PARACTIVE_CAP_ENABLED_ST" ;
    final static String SYNC_CHANGE_ERROR_CAP_ENABLED_ST            = "SYNC_CHANGE_ERROR_CAP_ENABLED_ST" ;

    final static String SYNC_CHANGE_ACTIVE_CAP_PARENABLED_ST        = "SYNC_CHANGE_ACTIVE_CAP_PARENABLED_ST" ;
    final static String SYNC_CHANGE_PARACTIVE_CAP_PARENABLED_ST     = "SYNC_CHANGE_PARACTIVE_CAP_PARENABLED_ST" ;
    final static String SYNC_CHANGE_ERROR_CAP_PARENABLED_ST         = "SYNC_CHANGE_ERROR_CAP_PARENABLED_ST" ;


    /**
     * Application icons and one icon key per message severity: warning, information, error, debug
     * and fatal.
     */
    final static String MONCON_ICON = "MONCON_ICON" ;
    final static String MONCONABOUT_ICON = "MONCONABOUT_ICON" ;
    final static String WARNING_ICON ="WARNING_ICON";
    final static String INFORMATION_ICON ="INFORMATION_ICON";
    final static String ERROR_ICON ="ERROR_ICON";
    final static String DEBUG_ICON ="DEBUG_ICON";
    final static String FATAL_ICON ="FATAL_ICON";

    /**
     * Image keys for the alert, statistics, info and graphics views.
     */
    final static String  ALERT_IMG = "ALERT" ;
    final static String  STATISTICS_IMG = "STATISTICS" ;
    final static String  INFO_IMG = "INFO" ;
    final static String  GRAPHICS_IMG = "GRAPHICS" ;

    /**
     * Root icon key for the statistics tree, alongside the STAT_ host keys below.
     */
    final static String STATROOT_ICON = "STAT_ROOT" ;


    /**
     * Statistics-tree host keys carry a "STAT_" prefix. They follow the same run-state and
     * capture-tag scheme as the HOST_ keys above but are separate keys, so the two trees can be
     * given different images.
     */
    final static String HOSTACT_ICON =          "STAT_HOST_ACTIVE" ;
    final static String HOSTINACT_ICON =         "STAT_HOST_INACTIVE" ;
    final static String HOSTACTERR_ICON =       "STAT_HOST_ACTIVEERR" ;
    final static String HOSTINACTERR_ICON =    "STAT_HOST_INACTIVEERR" ;

    final static String DEREG_HOSTACT_ICON =          "STAT_HOST_ACTIVE_DEREG" ;
    final static String DEREG_HOSTINACT_ICON =         "STAT_HOST_INACTIVE_DEREG" ;
    final static String DEREG_HOSTACTERR_ICON =       "STAT_HOST_ACTIVEERR_DEREG" ;
    final static String DEREG_HOSTINACTERR_ICON =    "STAT_HOST_INACTIVEERR_DEREG" ;

    final static String REG_HOSTACT_ICON = "STAT_HOST_ACTIVE_REG"   ;
    final static String REG_HOSTINACT_ICON = "STAT_HOST_INACTIVE_REG";
    final static String REG_HOSTACTERR_ICON = "STAT_HOST_ACTIVEERR_REG" ;
    final static String REG_HOSTINACTERR_ICON = "STAT_HOST_INACTIVEERR_REG" ;

    final static String FAILREG_HOSTACT_ICON = "STAT_HOST_ACTIVE_FAILREG"   ;
    final static String FAILREG_HOSTINACT_ICON = "STAT_HOST_INACTIVE_FAILREG";
    final static String FAILREG_HOSTACTERR_ICON = "STAT_HOST_ACTIVEERR_FAILREG" ;
    final static String FAILREG_HOSTINACTERR_ICON = "STAT_HOST_INACTIVEERR_FAILREG" ;

    /**
     * PARREG statistics host keys, with the "_PARREG" tag after the run state.
     */
    final static String PARREG_HOSTACT_ICON = "STAT_HOST_ACTIVE_PARREG"   ;
    final static String PARREG_HOSTINACT_ICON = "STAT_HOST_INACTIVE_PARREG";
    final static String PARREG_HOSTACTERR_ICON = "STAT_HOST_ACTIVEERR_PARREG" ;
    final static String PARREG_HOSTINACTERR_ICON = "STAT_HOST_INACTIVEERR_PARREG" ;



    /**
     * Toolbar image keys; some values, such as "REFRESH STATISTICS", contain a space, so lookups
     * must use the value exactly as written.
     */
    final static String SAVE_IMG = "SAVE" ;
    final static String PURGE_IMG = "PURGE" ;
    final static String COLLAPSE_IMG = "COLLAPSE" ;
    final static String OPTIONS_IMG = "OPTIONS";
    final static String HELP_IMG = "HELP" ;
    final static String FIND_IMG = "FIND" ;
    final static String FIRST_IMG = "FIRST" ;
    final static String PREVIOUS_IMG = "PREVIOUS" ;
    final static String NEXT_IMG = "NEXT" ;
    final static String LAST_IMG = "LAST" ;
    final static String EXPAND_IMG = "EXPAND" ;
    final static String NEW_IMG = "NEW" ;
    final static String START_IMG = "START" ;
    final static String STOP_IMG = "STOP" ;
    final static String REFRESH_STAT_IMG = "REFRESH STATISTICS" ;

    /**
     * Key of the splash image; the duration below is the number 1000, which is one second when
     * read as milliseconds as its name says.
     */
    final static String OMNISPLASH_IMG = "OMNI_SPLASH_IMAGE" ;
    final static int OMNISPLASH_MILLIS = 1000 ;
    /**
     * A slash-separated resource-style path, unlike the bare keys around it.
     */
    final static String OMNI_IMG = "norrabex/moncon/images/omni.gif" ;

    /**
     * Image keys written as phrases with spaces and mixed case; they must be matched exactly as
     * written.
     */
    final static String LOGIN_IMG = "Login Image" ;
    final static String REFRESH_IMG = "Refresh" ;
    final static String ANIMATED_REFRESH_IMG = "Model Update" ;
    final static String LOADMODEL_IMG = "Load Model" ;


    /**
     * Tree node kind codes, numbered 0 for the root through 5 for a table.
     */
    final static int ROOT = 0 ;

    final static int REQUEST = 1 ;
    final static int DISTRIBUTION= 2 ;
    final static int TGT_TBL_MAP = 3 ;
    final static int SERVER  = 4;
    final static int TABLE = 5 ;

    /**
     * A separate constant with the value 2, which is also the value of DISTRIBUTION above.
     */
    final static int SERVER_LEVEL  = 2 ;

    /**
     * Menu title text for request actions.
     */
    final static String  REQUEST_MNU="Request" ;

    /**
     * Command codes run from 5 to 16. They share numbers with other groups, for example CONNECT
     * and TABLE are both 5, so a bare int does not tell which group it came from.
     */
    final static int CONNECT = 5 ;
    final static int SHUTDOWN = 6 ;
    final static int SERVERREPL = 7 ;
    final static int TABLECOPY =  8;
    final static int TESTDATAOP = 9 ;
    final static int DISCONNECT =10 ;
    final static int EXECUTESTATUS = 11 ;
    final static int STARTREQUEST = 12 ;
    final static int STOPREQUEST = 13 ;
    final static int STATISTICS = 14 ;
    final static int REGISTERREQ =  15 ;
    final static int DEREGISTERREQ = 16 ;
    /**
     * ALERT is 12, the same value as STARTREQUEST, so a switch over these codes cannot hold a case
     * label for both.
     */
    final static int ALERT= 12;



    /**
     * Button codes numbered 0 to 4.
     */
    final static int BTN_CONNECT = 0 ;
    final static int BTN_CANCEL = 1;
    final static int BTN_HELP = 2 ;
    final static int BTN_TESTDATA  =  3 ;
    final static int BTN_OK = 4 ;


    final static boolean AUTOFLUSH = true ;

    /**
     * Three consecutive codes, 0 to 2, for the monitor, statistics and alert information kinds.
     */
    final static int MON_INFO = 0 ;
    final static int STAT_INFO = 1 ;
    final static int ALERT_INFO = 2 ;

    /**
     * Text shown for a statistic that has no value yet.
     */
    final static String INITIAL_STATISTICS = "Not available";


    /**
     * Column headers for the model version, model update and status tables; each array's length is
     * that table's column count: 3, 2 and 3.
     */
    final static String[] ARRAY_MODEL_VERSION ={"Host" , "Current Version" , "New Version"} ;
    final static String[] ARRAY_MODEL_UPDATE = {"Tasks", "Maximum timeout in minutes" } ;
    final static String[] ARRAY_STATUS_HEADER = {"Hosts","Status", "Description"} ;

    /**
     * Item type names by index: 0 Root, 1 Model, 2 Request, 3 Host. TYPE_MODEL, TYPE_REQUEST and
     * TYPE_HOST use the same literals as elements 1 to 3, and since identical string literals are
     * interned they are the same String objects.
     */
    final static String[] ARRAY_STAT_ITEMTYPE = {"Root" , "Model" , "Request" , "Host" } ;
    final static String TYPE_MODEL = "Model" ;
    final static String TYPE_REQUEST = "Request" ;
    final static String TYPE_HOST=  "Host" ;

    /**
     * Statistics tree level codes; STAT_SERVER and STAT_HOST share the value 2.
     */
    final static int STAT_ROOT = 0 ;
    final static int STAT_REQUEST = 1 ;
    final static int STAT_HOST = 2 ;
    final static int STAT_STATISTICS = 3 ;
    final static int STAT_SERVER = 2 ;


    /**
     * Column headers for the command trace, alert page and process status tables.
     */
    final static String[] ARRAY_COMMANDTRACE_HEADERS ={ "TimeStamp" , "Host" , "Message" } ;
    final static String[] ARRAY_ALERTPAGE_HEADERS = { "TimeStamp" , "Host" , "Message" } ;
    final static String[] ARRAY_PROCESSSTATUS_HEADERS = { "Timestamp" , "Name" , "Process Type","Host","Server",  "Status" } ;


    /**
     * Row labels for request statistics and queue statistics; the third array gives the cumulative
     * form of the queue rows.
     */
    final static String[] ARRAY_REQUEST_STATISTICS_ROWS = {"Reported At" , "Rows" , "Bytes" , "Transactions" , "Rows skipped"} ;
    final static String[] ARRAY_QUEUE_STATISTICS_ROWS ={"Reported At" ,"Rows" ,     "Transactions" } ;
    final static String[] ARRAY_DMXCDC_QUEUE_STATISTICS_ROWS ={"Reported At" ,"Cummulative Rows" ,"Cummlative Transactions" } ;
    /**
     * Header for the request statistics tree-table; the class array below lists the column classes
     * in order, with MonConTreeTableModel first and String for the rest.
     */
    final static String[] ARRAY_REQUEST_STATISTICS_HEADER = {"Name","Retrieved" , "Sent" ,"Applied" } ;
    final static Class[] ARRAY_REQUEST_CLASS_TYPES ={ MonConTreeTableModel.class, String.class,String.class,String.class,String.class};
    /**
     * Queue statistics header with three columns, matched one for one by the three classes in
     * ARRY_QUEUES_CLASS_TYPES.
     */
    final static String[] ARRAY_QUEUES_STATISTICS_HEADER ={"Name" , "DBMS","Queues"} ;
    final static Class[] ARRY_QUEUES_CLASS_TYPES = { MonConTreeTableModel.class, String.class, String.class } ;

    //Parser constants
    final static String PARSE_RETRIEVER = "Retriever" ;
    final static String PARSE_SENDER ="Sender" ;
    final static String PARSE_APPLIER ="Applier" ;
    final static String PARSE_RETRIEVE_DT = "Retrieval started:" ;
    final static String PARSE_RETRIEVED = "Retrieved rows:" ;
    final static String PARSE_SENT_DT = "Sending started:" ;
    final static String PARSE_SENT = "Sent rows:" ;
    final static String PARSE_APPLY_DT = "Apply Started:" ;
    final static String PARSE_APPLIED = "Applied rows:" ;
    /**
     * "rows:" also occurs inside "Retrieved rows:", "Sent rows:" and "Applied rows:", so a plain
     * substring search for it matches those labels too.
     */
    final static String PARSE_ROWS = "rows:" ;
    final static String PARSE_BYTES = "bytes:" ;
    final static String PARSE_TRANSACTION = "transactions:" ;
    final static String PARSE_ROWSSKIPPED = "rows skipped:" ;
    /**
     * Row i holds the labels for component i of ARRAY_COMPONENTS: a start-time label, a row-count
     * label, PARSE_BYTES, and then either PARSE_TRANSACTION or PARSE_ROWSSKIPPED. For example, row
     * 1 (Sender) is "Sending started:", "Sent rows:", "bytes:", "rows skipped:".
     */
    final static String[][] ARRAY_FIRST_PARSING = {  { PARSE_RETRIEVE_DT , PARSE_RETRIEVED, PARSE_BYTES, PARSE_TRANSACTION},
                                                     { PARSE_SENT_DT , PARSE_SENT , PARSE_BYTES, PARSE_ROWSSKIPPED},
                                                    { PARSE_APPLY_DT , PARSE_APPLIED, PARSE_BYTES , PARSE_TRANSACTION }} ;

    /**
     * Component names in the same order as the rows of ARRAY_FIRST_PARSING: 0 Retriever, 1 Sender,
     * 2 Applier.
     */
    final static String[] ARRAY_COMPONENTS = {PARSE_RETRIEVER ,PARSE_SENDER,PARSE_APPLIER} ;

    final static String PROPERTY = "Property" ;
    final static String VALUE = "Value" ;

    /**
     * Two-column property and value header; LOG_HEADER below gives timestamp, severity and
     * description columns.
     */
    final static String[] GRAPHICS_HEADER =  {PROPERTY,VALUE};
    final static String[] LOG_HEADER =  { "Timestamp", "Severity","Description"};

    /**
     * Nine host property labels; the ROW_ constants below index them, from ROW_NAME at 0 to
     * ROW_TGT_REQUEST at 8.
     */
    final static String[] HOST_PROPERTIES ={ "Name:",    "Type:",         "Operating system:","Listener:","I.P. Address:",
                                             "Database Servers:","Use SSL:","Request(Host acts as source):","Request(Host acts as target):"} ;
    final static int ROW_NAME = 0 ;
    final static int ROW_HSTTYPE = 1 ;
    final static int ROW_OPERATING_SYS = 2 ;
    final static int ROW_LISTENER = 3 ;
    final static int ROW_IP = 4 ;
    final static int ROW_DBMSSERVER = 5 ;
    final static int ROW_SSL = 6 ;
    final static int ROW_SRCREQUEST = 7 ;
    final static int ROW_TGT_REQUEST = 8 ;



    /**
     * Seven server property labels. ROW_NAME (0) picks "Name:", and ROW_ID through ROW_USER cover
     * indices 1 to 6.
     */
    final static String[] SERVER_PROPERTIES = { "Name:","ID:"  ,"Type:", "Database:"  ,"JDBC Driver:", "URL:",  "User:"} ;
    final static int ROW_ID = 1  ;
    final static int ROW_SVRTYPE = 2 ;
    final static int ROW_DBMS = 3 ;
    final static int ROW_JDBCDRV = 4 ;
    final static int ROW_URL = 5 ;
    final static int ROW_USER = 6 ;


    /**
     * Ten copy request labels. ROW_REQID (0) selects "Label:", and ROW_FASTLOAD (9) selects "Can
     * use load?:".
     */
    final static String[] COPYREQ_PROPERTIES  ={"Label:","Type:","Error Mode:","Modify Level:","Commit Cycle:","Count:","Isolation Level:","Source Locking:","Target Apply Mode:","Can use load?:"} ;
    final static int ROW_REQID = 0 ;
    final static int ROW_TYPE = 1 ;
    final static int ROW_ERRORMODE = 2 ;
    final static int ROW_MODIFYLEVEL = 3 ;
    final static int ROW_COMMITCYCLE = 4 ;
    final static int ROW_COUNT = 5;
    final static int ROW_ISOLEVEL=6 ;
    final static int ROW_SRCLOC = 7  ;
    final static int ROW_CPYTGTAPPLYMODE = 8 ;
    final static int ROW_FASTLOAD = 9 ;



    /**
     * Replication request labels. Indices 0 to 3 line up with the copy request rows (label, type,
     * error mode, modify level), and 4 to 8 are named by ROW_TRANSINTEGRITY through ROW_RESDELETE.
     */
    final static String[] REPREQ_PROPERTIES ={"Label:","Type","Error Mode:","Modify Level:", "Transaction Integrity:","Protected(shadow table) collision resolution:",
                                              "Unprotected collision resolution for Inserts:",
                                              "Unprotected collision resolution for Updates:",
                                              "Unprotected collision resolution for Deletes:"} ;

    /**
     * Nineteen labels: 0 label, 1 type, 2 a phase heading, 3 to 9 the copy details, 10 a second
     * phase heading, 11 to 17 the replication details, and 18 "Can use load?:". The copy ROW_
     * indices do not fit this array; for example, index 9 here is "Target Apply Mode:", not the
     * load row.
     */
    final static  String[] SYNCREQ_PROPERTIES={"Label:","Type:","Details for Phase:","Error Mode:",         "Modify Level:","Commit Cycle:","Count:","Isolation Level:","Source Locking:","Target Apply Mode:",
                                                                                                                            "Details for Phase","Transaction Error Mode:",
                                                                                   "Modify Level:",
                                                                                   "Transaction Integrity:",
                                                                                   "Protected(shadow table) collision resolution:",
                                                                                   "Unprotected collision resolution for Inserts:",
                                                                                   "Unprotected collision resolution for Updates:",
                                                                                   "Unprotected collision resolution for Deletes:",
                                                                                   "Can use load?:"} ;


    /**
     * These indices point into REPREQ_PROPERTIES (4 is "Transaction Integrity:") and reuse the
     * numbers of ROW_COMMITCYCLE through ROW_CPYTGTAPPLYMODE, so a ROW_ value only has meaning
     * together with the array it indexes.
     */
    final static int ROW_TRANSINTEGRITY =4 ;
    final static int ROW_COLLRESOLVE = 5 ;
    final static int ROW_RESINSERT = 6 ;
    final static int ROW_RESUPDATE = 7 ;
    final static int ROW_RESDELETE = 8 ;


    /**
     * Table mapping labels: source host, server and table at 0 to 2, and target host, server and
     * table at 3 to 5.
     */
    final static String[] TTM_PROPERTIES ={ "Source Host:"  ,"Source Server:", "Source Table:",
                                            "Target Host:","Target Server:","Target Table:"} ;
    final static int ROW_SRCHOST = 0 ;
    final static int ROW_SRCSERVER =1 ;
    final static int ROW_SRCTABLE = 2 ;
    final static int ROW_TGTHOST = 3 ;
    final static int ROW_TGTSERVER = 4 ;
    final static int ROW_TGTTABLE = 5  ;



    /**
     * Look-and-feel display names, matched as plain strings.
     */
    final static String LF_WINDOWS     ="Windows" ;
    final static String LF_METAL       ="Metal";
    final static String LF_CDEMOTIF    ="CDE/Motif" ;
    final static String LF_SKIN        ="SkinLF" ;
    final static String LF_OYOAHA      ="Oyoaha LookAndFeel";


    /**
     * Display item names; DISPLAY_ITEMS lists them in this order, from index 0 "Application
     * Desktop" to 4 "Selected Items".
     */
    final static String DI_APPLICATION = "Application Desktop"  ;
    final static String DI_3DOBJECTS = "3D Objects" ;
    final static String DI_TOOLTIP  = "Tooltip" ;
    final static String DI_WINDOW = "Window" ;
    final static String DI_SELITEMS = "Selected Items" ;

    final static String[] DISPLAY_ITEMS ={ DI_APPLICATION, DI_3DOBJECTS,DI_TOOLTIP,DI_WINDOW,DI_SELITEMS}  ;

    /**
     * Label codes start at 1: foreground 1, background 2, style 3, font 4.
     */
    final static int FG_LABEL= 1 ;
    final static int BG_LABEL = 2 ;
    final static int ST_LABEL = 3 ;
    final static int  FONT_LABEL= 4 ;


    /**
     * Font sizes 8 to 14, seven values. Each is created with new Integer, so it is a distinct
     * object from any Integer.valueOf result and must be compared with equals or intValue, not ==.
     */
    final static Integer[] FONT_SIZE = {new Integer(8),
                                        new Integer(9),
                                        new Integer(10),
                                        new Integer(11),
                                        new Integer(12),
                                        new Integer(13),
                                        new Integer(14)} ;


    /**
     * The index of each label equals the matching java.awt.Font style value: PLAIN 0, BOLD 1,
     * ITALIC 2, BOLD|ITALIC 3.
     */
    final static String[] FONT_STYLE = {"Regular", "Bold","Italic","Bold Italic"};

    /**
     * Field captions for the font name, style and size choices.
     */
    final static String NAME = "Name" ;
    final static String STYLE = "Style" ;
    final static String SIZE  = "Size" ;


    final static String PERIOD = "." ;


    /**
     * Legal notice text joined at compile time into one constant string. It contains embedded "\n"
     * and "\r\n" breaks, so any component showing it must render line breaks to keep its
     * paragraphs.
     */
    final static String COPYRIGHT_NOTICE = "NOTICE: THIS PROGRAM(S) CONSISTS OF TRADE SECRETS THAT ARE THE PROPERTY AND PROPRIETARY MATERIALS OF EXAMPLE SOFTWARE CORP.,  OR ITS LICENSORS.\n" +
       "The program(s) recorded on this media are the property of Example Software Corp. located at 100 Sample Street Suite 1, Sampletown, XX 00000, or its licensors.  All title, copyright and other proprietary rights to the program(s) and in all copies thereof shall be retained by Example Software Corp., or its licensors.   Any use, disclosure or transfer of the program(s) is prohibited, except by the express written authorization of Example Software Corp., or its licensors.  All rights reserved.  NorraBex, OmniDirector,  OmniMonCon, OmniConsole, Example Software Corp., and the Example Software logo are trademarks of Example Software Corp.  All other registered trademarks are the property of their respective owners.\n\r\nIf you are an entity of the U.S. government, you agree that the program(s) are Commercial Computer Software, as defined in the Federal Acquisition Regulations (FAR), and the DoD FAR Supplement, and are delivered with only those rights set forth herein.  Data contained herein is proprietary to Example Software Corp. and its licensors, and may not be used, disclosed, reproduced, modified, performed, or displayed without the prior written approval of Example Software Corp.   United States Government license rights are limited to those mandatory rights identified in DFARS 252.227-7015(b)." ;




     //Status tree messages
     //Host request   level
     final static int HST_REQ_STATE = 10 ;
     /**
      * Host-level request run-state codes 11 to 15, just above the base 10. STATUS_MAPPING keys
      * add them to a host capture code, for example 2070 + 11 = 2081.
      */
     final static int HST_REQ_ACTIVE = 11 ;
     final static int HST_REQ_INACTIVE = 12 ;
     final static int HST_REQ_ACTIVEPROBLEM = 13 ;
     final static int HST_REQ_INACTIVEPROBLEM = 14 ;
     final static int HST_REQ_COMPLETED = 15  ;


     //Model request level
     final static int MODEL_REQ_STATE = 100 ;
     /**
      * Model-level run-state codes 111 to 116 above the base 100. The model capture keys in
      * STATUS_MAPPING add them to a 31xx capture code, for example 3100 + 111 = 3211.
      */
     final static int MODEL_REQ_ACTIVE = 111 ;
     final static int MODEL_REQ_INACTIVE = 112 ;
     final static int MODEL_REQ_INACTIVE_ERR = 113  ;
     final static int MODEL_REQ_ACTIVE_ERR = 114 ;
     final static int MODEL_REQ_PARTIALLYACTIVE = 115 ;
     final static int MODEL_REQ_COMPLETED = 116 ;

     //Table level messages
     final static int TABLE_REGISTERED = 50 ;
     /**
      * Table capture codes step by five: 50 registered, 55 registration failed, 60 deregistered,
      * 65 deregistration failed.
      */
     final static int TABLE_REGISTRATION_FAILED = 55 ;
     final static int TABLE_DEREGISTERED = 60 ;
     final static int TABLE_DEREGISTRATION_FAILED = 65 ;

    //Change selectors status
    final static int CS_INACTIVE = 0 ;
    /**
     * Change selector status codes 0 to 2, used as the keys of CS_STATUS_MAPPING.
     */
    final static int CS_ACTIVE = 1 ;
    final static int CS_UNKNOWN = 2 ;

    /**
     * Image kind codes: host 1, server 2, process 3.
     */
    final static int HOSTIMG = 1 ;
    final static int SERVERIMG =2  ;
    final static int PROCESSIMG = 3 ;


    //Host Request capture enable/disable
    final static int HOST_REQ_CAP_STATE  = 2000 ;


    /**
     * Host capture codes step by five from 2070: registered 2070, partially registered 2075,
     * failed 2080, deregistered 2085, deregistration failed 2090, partially deregistered 2095.
     * Changing HOST_REQ_CAP_STATE or the offsets shifts all of them, but the STATUS_MAPPING keys
     * are written as literal numbers and would not move with them.
     */
    final static int HOST_REQUEST_REGISTERED = HOST_REQ_CAP_STATE + 70;
    final static int HOST_REQUEST_PARTIALLYREGISTERED =  HOST_REQUEST_REGISTERED+5 ;
    final static int HOST_REQUEST_REGISTRATION_FAILED = HOST_REQUEST_REGISTERED +10 ;
    final static int HOST_REQUEST_DEREGISTERED = HOST_REQUEST_REGISTERED +15 ;
    final static int HOST_REQUEST_DEREGISTRATION_FAILED = HOST_REQUEST_REGISTERED +20 ;
    final static int HOST_REQUEST_PARTIALLYDEREGISTERED = HOST_REQUEST_REGISTERED +25 ;



    //Model Request enable/disable capture
    final static int MODEL_REQ_CAP_STATE = 3000 ;
    /**
     * Model capture codes step by five from 3100: registered 3100, partial 3105, failed 3110,
     * deregistered 3115, deregistration failed 3120, partially deregistered 3125.
     */
    final static int REQUEST_REGISTERED = MODEL_REQ_CAP_STATE+100 ;
    final static int REQUEST_PARTIALLYREGISTERED =  REQUEST_REGISTERED + 5 ;
    final static int REQUEST_REGISTRATION_FAILED = REQUEST_REGISTERED +10 ;
    final static int REQUEST_DEREGISTERED = REQUEST_REGISTERED +15 ;
    final static int REQUEST_DEREGISTRATION_FAILED = REQUEST_REGISTERED +20 ;
    final static int REQUEST_PARTIALLYDEREGISTERED = REQUEST_REGISTERED + 25 ;




   /**
    * Phase offsets added on top of a host status key: copy phase 10000 + 2081 = 12081, and change
    * phase 11000 + 2081 = 13081. These match the copy and replication phase entries in
    * STATUS_MAPPING.
    */
   final static int SYNC_COPY_PHASE = 10000 ;
   final static int SYNC_CHANGE_PHASE = 11000 ;


    /**
     * Rows of {Integer code, text}: 0 gives "*STOPPED", 1 "*STARTED", 2 "*UNKNOWN". Keys are boxed
     * Integers, so they must be matched with equals against another Integer or by intValue.
     */
    final static Object[][] CS_STATUS_MAPPING =
            {
            {new Integer(CS_INACTIVE), "*STOPPED"},
            {new Integer(CS_ACTIVE),"*STARTED"},
            {new Integer(CS_UNKNOWN), "*UNKNOWN"}
            } ;



     //Default update timeout options
    final static String  MODELUPDATE_QUEUE_DRAIN_TIMEOUT="QUEUE_DRAIN_TIMEOUT";
    final static  String MODELUPDATE_TABLE_CAPTURE_TIMEOUT = "TABLE_CAPTURE_TIMEOUT";
    final static String MODELUPDATE_STOP_REQUEST_TIMEOUT = "STOP_REQUEST_TIMEOUT";
    /**
     * Each row is {display label, option key}, for example "Queue Draining" with
     * "QUEUE_DRAIN_TIMEOUT".
     */
    final static String[][] MODEL_OPTIONS ={
                                             {"Queue Draining", MODELUPDATE_QUEUE_DRAIN_TIMEOUT},
                                             {"Table Capture",MODELUPDATE_TABLE_CAPTURE_TIMEOUT},
                                             {"Stop Requests", MODELUPDATE_STOP_REQUEST_TIMEOUT}
                                           };


    final static String REQUEST_QUEUE_DRAIN_TIMEOUT="REQUEST_QUEUE_DRAIN_TIMEOUT";
    /**
     * A single {label, key} row; the trailing comma in the initializer is allowed and adds no
     * element, so the array has length 1.
     */
    final static String[][] REQUEST_OPTIONS = {
                                                {"Queue Draining", REQUEST_QUEUE_DRAIN_TIMEOUT},

                                               };



     /**
      * Rows of {Integer code, text}. A host key is a capture code plus a run state: 2070 + 11 =
      * 2081 "Active and capture enabled.", and 2080 + 14 = 2094 "Inactive with errors and failed
      * to enable capture.". A model key works the same way: 3110 + 113 = 3223 "Error and failed to
      * enable capture.". Copy and replication phase keys add 10000 or 11000 to a host key, so
      * 12081 and 13081 both start from 2081. The same text can appear under several keys.
      */
     final static  Object[][] STATUS_MAPPING =
                                    {
                                        //Host level request status
                                        {new Integer(HST_REQ_ACTIVE), "Active"},
                                        {new Integer(HST_REQ_INACTIVE), "Inactive"},
                                        {new Integer(HST_REQ_ACTIVEPROBLEM), "Active with errors"},
                                        {new Integer(HST_REQ_INACTIVEPROBLEM), "Inactive with errors"},



                                        {new Integer(2081),"Active and capture enabled."},
                                        {new Integer(2091),"Active but failed to enable capture."},
                                        {new Integer(2086),"Active with partially enabled capture."},
                                        {new Integer(2096),"Active with capture disabled."},
                                        {new Integer(2101),"Active and failed to disabled capture."},
                                        {new Integer(2106),"Active with partially disabled capture."},
                                        { new Integer(2082),"Inactive with capture enabled."},
                                        { new Integer(2092),"Inactive and failed to enable capture."},
                                        { new Integer(2087),"Inactive with partially enabled capture."},
                                        { new Integer(2097),"Inactive with capture disabled."},
                                        { new Integer(2102),"Inactive and failed to disabled capture."},
                                        { new Integer(2107),"Inactive with partially disabled capture."},

                                        { new Integer(2083),"Active with errors and capture enabled."},
                                        { new Integer(2093),"Active with errors and failed to enable capture."},
                                        { new Integer(2088),"Active with errors and partially enabled capture."},
                                        { new Integer(2098),"Active with errors and capture disabled."},
                                        { new Integer(2103),"Active with errors and failed to disable capture."},
                                        { new Integer(2108),"Active with errors and partially disabled capture."},
                                        { new Integer(2084),"Inactive with errors and capture enabled."},
                                        { new Integer(2094),"Inactive with errors and failed to enable capture."},
                                        { new Integer(2089),"Inactive with errors but partially enabled capture."},
                                        { new Integer(2099),"Inactive with errors and capture disabled."},
                                        { new Integer(2104),"Inactive with errors and failed to disable capture."},
                                        { new Integer(2109),"Inactive with errors and and partially disabled capture."},



                                        //Model request level status
                                        {new Integer(MODEL_REQ_ACTIVE), "Active"},
                                        {new Integer(MODEL_REQ_INACTIVE), "Inactive"},
                                        {new Integer(MODEL_REQ_INACTIVE_ERR), "Error"},
                                        {new Integer(MODEL_REQ_PARTIALLYACTIVE),"Partially active."},


                                        //Model request level status: model request req_cap_state mapping


                                        { new Integer(3211),"Active with capture enabled."},
                                        { new Integer(3221),"Active and failed to enable capture."},
                                        { new Integer(3216),"Active with partially enabled capture."},
                                        { new Integer(3226),"Active with capture disabled."},
                                        { new Integer(3231),"Active and failed to disabled capture."},
                                        { new Integer(3236),"Active with partially disabled capture."},
                                        { new Integer(3212),"Inactive with capture enabled."},
                                        { new Integer(3222),"Inactive and failed to enable capture."},
                                        { new Integer(3217),"Inactive with partially enabled capture."},
                                        { new Integer(3227),"Inactive with capture disabled."},
                                         { new Integer(3232),"Inactive and failed to disabled capture."},
                                         { new Integer(3237),"Inactive with partially disabled capture."},
                                         { new Integer(3213),"Error with capture enabled."},
                                         { new Integer(3223),"Error and failed to enable capture."},
                                         { new Integer(3218),"Error with partially enabled capture."},
                                         { new Integer(3228),"Error with capture disabled."},
                                         { new Integer(3233),"Error and failed to disabled capture."},
                                         { new Integer(3238),"Error with partially disabled capture."},

                                         { new Integer(3215),"Partially active with capture enabled."},
                                         { new Integer(3225),"Partially active and failed to enable capture."},
                                         { new Integer(3220),"Partially active with partially enabled capture."},
                                         { new Integer(3230),"Partially active with capture disabled."},
                                         { new Integer(3235),"Partially active and failed to disabled capture."},
                                         { new Integer(3240),"Partially active with partially disabled capture."},



                                         //copy phase mapping

                                         { new Integer(12081),"(Copy phase) Active and capture enabled."},
                                         { new Integer(12086),"(Copy phase) Active with partially enabled capture."},
                                         { new Integer(12096),"(Copy phase) Active with capture disabled."},
                                         { new Integer(12106),"(Copy phase) Active with partially disabled capture."},
                                         { new Integer(12082),"(Copy phase) Inactive with capture enabled."},
                                         { new Integer(12087),"(Copy phase) Inactive with partially enabled capture."},
                                         { new Integer(12097),"(Copy phase) Inactive with capture disabled."},
                                         { new Integer(12107),"(Copy phase) Inactive with partially disabled capture."},
                                         { new Integer(12083),"(Copy phase) Active with errors and capture enabled."},
                                         { new Integer(12088),"(Copy phase) Active with errors and partially enabled capture."},
                                         { new Integer(12098),"(Copy phase) Active with errors and capture disabled."},
                                         { new Integer(12108),"(Copy phase) Active with errors and partially disabled capture."},
                                         { new Integer(12084),"(Copy phase) Inactive with errors and capture enabled."},
                                         { new Integer(12089),"(Copy phase) Inactive with errors but partially enabled capture."},
                                         { new Integer(12099),"(Copy phase) Inactive with errors and capture disabled."},
                                         { new Integer(12109),"(Copy phase) Inactive with errors and and partially disabled capture."},

                                         //Replication phase mapping
                                         { new Integer(13081),"(Replication phase) Active and capture enabled."},
                                         { new Integer(13086),"(Replication phase) Active with partially enabled capture."},
                                         { new Integer(13096),"(Replication phase) Active with capture disabled."},
                                         { new Integer(13106),"(Replication phase) Active with partially disabled capture."},
                                         { new Integer(13082),"(Replication phase) Inactive with capture enabled."},
                                         { new Integer(13087),"(Replication phase) Inactive with partially enabled capture."},
                                         { new Integer(13097),"(Replication phase) Inactive with capture disabled."},
                                         { new Integer(13107),"(Replication phase) Inactive with partially disabled capture."},
                                         { new Integer(13083),"(Replication phase) Active with errors and capture enabled."},
                                         { new Integer(13088),"(Replication phase) Active with errors and partially enabled capture."},
                                         { new Integer(13098),"(Replication phase) Active with errors and capture disabled."},
                                         { new Integer(13108),"(Replication phase) Active with errors and partially disabled capture."},
                                         { new Integer(13084),"(Replication phase) Inactive with errors and capture enabled."},
                                         { new Integer(13089),"(Replication phase) Inactive with errors but partially enabled capture."},
                                         { new Integer(13099),"(Replication phase) Inactive with errors and capture disabled."},
                                         { new Integer(13109),"(Replication phase) Inactive with errors and and partially disabled capture."},


                                         };


   //Maximum capacity for transfer data in percentage
   final static int MAX_CAPACITY = 100 ;



    /**
     * Node role codes: -1 default, 0 intermediate, 1 source, 2 target; SOURCETARGET is 3, which
     * equals 1 + 2 (SOURCE_NODE | TARGET_NODE).
     */
    final static int DEFAULT_NODE = -1 ;
    final static int INTERMIDIATE_NODE = 0  ;
    final static int SOURCE_NODE = 1 ;
    final static int TARGET_NODE = 2 ;
    final static int SOURCETARGET =3 ;

   /**
    * Process status names by index: 0 UNKNOWN, 1 STARTING, 2 RUNNING, 3 STOPPING, 4 STOPPED, 5
    * DRAINING, 6 DRAINED.
    */
   final static String[] PROCESS_STATUS =
                                    {"UNKNOWN","STARTING", "RUNNING","STOPPING", "STOPPED","DRAINING", "DRAINED"} ;


    /**
     * Error and connection-lost texts kept apart from the indexed status arrays.
     */
    final static String ERROR_KERNEL="Kernel Error";
    final static String ERROR ="Error";
    final static String LOST_CONNECTION = "Lost Connection" ;
   /**
    * Kernel status names by index, 0 "Disconnected" to 6 "Stopping". Both index 1 and index 4 hold
    * "Starting", so searching the array for that text returns index 1.
    */
   final static String[] KERNEL_STATUS =
                                    {"Disconnected","Starting","Stopped","Model Update","Starting","Running","Stopping"};



}
