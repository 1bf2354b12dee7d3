package norrabex.oe.appproperties;

/**
 * 
 *
 * Usage:
 * Constant values used internally for many requirements in the application
 * 
 * 
 */
public class ApplicationConst
{
  /* Global Application Properties */
  public static String LISTENER_PORT = "omni.listener.port";
  /**
   * Global keys are looked up in the loaded properties exactly as written, so renaming a constant
   * changes which key is read.
   */
  public static String CLASS_PATH    = "omni.class.path";
  public static String MIN_MEM       = "omni.java.minmemory";
  public static String MAX_MEM       = "omni.java.maxmemory";
  public static String LOCAL_HOST    = "omni.localhost.name";
  /**
   * A bare file name, so the no-argument load resolves it against the working directory.
   */
  public static String PROP_FILE     = "config.properties";
  public static String SSLA          = "omni.security.ssla";
  public static String SSLE          = "omni.security.ssle";
  public static String OBJ_FILE      ="omni.kernel.createobjectfile";
  public static String XRUNHPROF     ="omni.debug.xprofile";
  public static String XDEBUGPORT    ="omni.debug.port";
  @Deprecated
  public static String OMNI_INCLUDE  ="omni.kernel.include";
  public static String FOR_REFRESH   ="omni.kernel.refresh";
  public static String OMNI_COMMON   = "omni.common";
  /**
   * Per-server keys are built as omni.common.<name>.<index>, e.g. type with index 2 gives
   * omni.common.type.2.
   */
  public static String OMNI_SERVER_COUNT = "totalservers";
  public static String OMNI_SERVER = "server";
  public static String OMNI_DBMS_TYPE = "type";
  public static String OMNI_DBMS_VERSION = "version";
  
  /* Oracle specific - these are in servers section of the properties file */
  public static String OMNI_ORCL_LOG_CORRUPTION = "log.ignorecorruption";
  public static String OMNI_ORCL_LOG_PROCESSED = "log.deleteprocessed";
  public static String OMNI_ORCL_LOG_USEPREFIX = "log.userenamedprefix";
  public static String OMNI_ORCL_LOG_PREFIX = "log.renameprefix";

  /**
   * Separator joining prefix, property name and server index in every composed key.
   */
  public static String OMNI_POINT            =".";

  /* Some constants for sake of Oracle log/no log status */
  public static final int NO_DEL_PROS_LOGS = 0;
  public static final int DEL_PROS_LOGS_ALL_DEST = 1;
  public static final int DEL_PROS_LOGS_PRI_DEST = 2; 

  /*
    All required elements are mentioned here. If a new property is to be added, please
    edit here
  */
  public static String[] REQ_ELEMENTS = {ApplicationConst.OMNI_COMMON+ApplicationConst.OMNI_POINT+
          ApplicationConst.OMNI_SERVER_COUNT};
}
