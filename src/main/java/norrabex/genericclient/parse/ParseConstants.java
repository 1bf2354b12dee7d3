/*
 * Holds the int and string constants used when parsing kernel replies: command type codes,
 * response and listener error codes, and fixed message texts that replies are matched against.
 * ResponseManager reads ERR_CONNECTION to decide whether a reply is a connection error; the other
 * constants are plain values with no behaviour of their own.
 */
package norrabex.genericclient.parse;

/**
 * Class for storing constants which the Client parsing needs
 * Such as the variables that captures the State of KernelProcess
 */
public class ParseConstants
{
  /********************************************************************************
   * Constants for storing command types (identifying the intent of command)
   ********************************************************************************/
  
  public static final int STATUS_TYPE        = 0;
  /**
   * Each command type code is a plain int, so values in this group must stay distinct for one code
   * to name one command; the sequence skips values such as 12, 13 and 19, so check the whole list
   * before adding a code.
   */
  public static final int STATISTICS_TYPE    = 1;
  public static final int CONNECTION_TYPE    = 2;
  public static final int OPEN_DBMS_CONN     = 3;
  
  public static final int CMD_INTENTSTARTREQUEST   = 4;
  public static final int CMD_STARTREQUEST         = 5;
  public static final int CMD_STOPREQUEST          = 6;
  public static final int CMD_INTENTREGISTERREQUEST= 7;
  public static final int CMD_REGISTERREQUEST      = 8;
  public static final int CMD_DEREGISTERREQUEST    = 9;
  public static final int CMD_REGISTERTABLE        = 10;
  public static final int CMD_DEREGISTERTABLE      = 11;
  
  public static final int   CMD_DBMS_FETCH              = 14;
  public static final int   CMD_DBMS_STATISTICS_FETCH   = 15;
  public static final int   CMD_DBMS_QUEUE_DELETE       = 16;
  public static final int   CMD_MODELVERSION            = 17;
  public static final int   CMD_CAPTURESTATUS           = 18;
  public static final int   CMD_GETMODEL                = 20;
  public static final int   DBMS_SELECT_STMT            = 23;
  public static final int   DBMS_FETCH_SELECT_STMT      = 24;
  public static final int   CMD_QUIT                    = 28;
  public static final int   CMD_QUEUE_DEL               = 29;
  public static final int   CMD_QUEUE_STAT              = 30;
  public static final int   CMD_INFO_LOG                = 31;
  public static final int   CMD_CROP_LOG                = 32;
  
  /**
   * The codes from here jump to 125 and then to 1000 and above, which keeps them apart from the 0
   * to 32 range above.
   */
  public static final int   CMD_SETLEVEL                  = 125;
  public static final int   CMD_SETSECURELOGGING          = 126;
  
  public static final int   CMD_PROCESS                   = 1000;
  public static final int   CMD_OS400CMD                  = 1011;
  public static final int   CMD_SHUTDOWNKERNEL            = 1012;
  public static final int   CMD_VERIFYRECVDETAILS         = 1013;
  
  public static final int   CMD_STARTALERTCOLLECT         = 1014;
  public static final int   CMD_STOPALERTCOLLECT          = 1015;
  
  public static final int DBMS_FETCH_UDB_CS_SELECT_STMT   = 1016;
  public static final int DBMS_FETCH_UDB_CS_SELECT_LOGSTMT= 1017;
  
  public static final int START_UDB_CHANGESELECTOR      = 1018;
  
  public static final int   CMD_START_AS400_CS          = 1019;
  public static final int   CMD_STOP_AS400_CS           = 1020;
  public static final int   CMD_STATUS_AS400_CS         = 1021;
  
  public static final int   CMD_START_MVSUDB_CS         = 1022;
  public static final int   CMD_STOP_MVSUDB_CS          = 1023;
  public static final int   CMD_STATUS_MVSUDB_CS        = 1024;
  
  public static final int   CMD_KERNELSTATE             = 1025;

  public static final int   CMD_START_AS400_JM          = 1026;
  public static final int   CMD_STOP_AS400_JM           = 1027;
  public static final int   CMD_STATUS_AS400_JM         = 1028;
  
  /********************************************************************************
   * Constants for setting the Response from Kernel
   ********************************************************************************/
  public static final int ERROR_TYPE              = 100;
  /**
   * RESPONSE_TYPE and RESPONSE_MSG share the values 0 and 1 with STATUS_TYPE and STATISTICS_TYPE,
   * so a bare int cannot show which group it came from; read each value only within its own
   * context.
   */
  public static final int RESPONSE_TYPE           = 0;
  public static final int RESPONSE_MSG            = 1;
  
  /********************************************************************************
   * Constants for setting the Error returned from Listener
   ********************************************************************************/
  public static final int ERR_COMMAND_NOT_PROCESSED     = -1;
  /**
   * The listener codes run from -1 to 2, with 0 named for a processed command.
   */
  public static final int ERR_COMMAND_PROCESSED         = 0;
  public static final int ERR_LISTENER_COMM             = 1;
  public static final int ERR_KERNEL_CONNECT            = 2;
  
  /********************************************************************************
   * Constants of error msg displayed on connection to Kernel
   ********************************************************************************/
  public static final String ERR_CONNECT_KERNEL = "-ERR Not yet connected to a OmniReplicator Kernel. First do a CONNECT";
  public static final String ERR_MISSING_KERNEL = "-ERR The OmniReplicator Kernel";
  public static final String ERR_LISTENER_COMMUNICATION = "-ERR MISSING LISTENER";
  /**
   * ResponseManager.isConnectionError tests a reply with startsWith against each entry, so a reply
   * counts as a connection error when it begins with any of these texts; for example "-ERR MISSING
   * LISTENER" followed by more text matches the third entry, and adding an entry here widens the
   * match.
   */
  public static final String ERR_CONNECTION[] = {ERR_CONNECT_KERNEL, ERR_MISSING_KERNEL, ERR_LISTENER_COMMUNICATION};
  
  /********************************************************************************
   * Constants like string message returned on Successful connection to Kernel
   ********************************************************************************/
  public static final String SUC_CONNECT_KERNEL = "+CONNECTED";
  public static final String SUC_START_KERNEL = "+STARTED";
  /**
   * Groups the two success prefixes in one array, in the same manner as ERR_CONNECTION groups the
   * error prefixes.
   */
  public static final String[] CONNECTION_STATE = {SUC_CONNECT_KERNEL, SUC_START_KERNEL};
  
  /********************************************************************************
   * Constants for AS/400 Command
   ********************************************************************************/
  public static final String OS400CMD_LOGIN_SUCCESS = "OS400CMD - login successful";
  /**
   * This text starts with -ERR like the connection errors, but none of the ERR_CONNECTION entries
   * is a prefix of it, so isConnectionError returns false for it.
   */
  public static final String OS400CMD_LOGIN = "-ERR OS400CMD - please login";
  public static final String OS400CMD_CMD_SUCCEEDED = "OS400CMD succeeded";
  public static final String OS400CMD_CMD_FAILED = "OS400CMD failed";
  public static final String OS400CMD_EXCEPTION = "Exception in OS400CMD";
  public static final String OS400CMD_ERROR = "Error in OS400CMD - AS400 class not found; either you are not connected to an AS/400 platform, or the jt400.jar file is not on your classpath";

}
