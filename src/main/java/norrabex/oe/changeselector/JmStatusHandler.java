package norrabex.oe.changeselector;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Returns the status of an already running or stopped Journal Manager process.
 */
public class JmStatusHandler {

  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(JmStatusHandler.class);

  private final String        m_sProductLibName;
  private final JmManager     m_jmManager;
  /**
   * "GETJMSTS  " is padded to ten characters, like the start and stop command codes.
   */
  private static final String CMD_GET_JM_STATUS  = "call oedsupport parm( ''GETJMSTS  '' ''{0}'' )";


  /**
   * Constructor.
   *
   * Contruct a handler for the specified server.
   */
  public JmStatusHandler(JmManager parent) {

     m_jmManager       = parent;

     m_sProductLibName = parent.getServer().getMetabaseInfo().getSchema();
  } // End constructor JmStatusHandler()


  /**
   * Process a message received from the Change Selector manager.
   *
   * @param  csMsg
   *         Originating ChangeSelectorMessage to process.
   *
   * @return ChangeSelectorMessage
   *         Processed message.
   *
   * @throws InterruptedException
   *         In case the thread is interrupted.
   */
  public ChangeSelectorMessage processRequest(ChangeSelectorMessage csMsg)
             throws InterruptedException {

    validateCommand(csMsg);

    // getJmStatus dereferences this without a check, so the manager must have a Journal Manager
    // process.
    DBMSProcessInfo     processInfo = m_jmManager.getJmProcess();

    boolean    bError   = true;
    String     sError   = null;

    As400CmdExecutor cmdExecutor = m_jmManager.getCommandExecutor();
    synchronized(m_jmManager.getExecutorLock()) {

       try {
          cmdExecutor.login();    // Ensure that a logon session exists.
          String sStatus = getJmStatus(cmdExecutor, processInfo);
          // The formatted status replaces the preset "+OK". ExternalJmMonitor compares this whole
          // string, so a change in any field, such as jobid, raises an alert.
          csMsg.setResponse(sStatus);
          bError = false;
       } catch (GdbcSqlException gsqle) {
          sError = gsqle.getMessage();
       } catch (As400CmdExecException ceee) {
          sError = ceee.getMessage();
       } finally {

          // bError also stays true when an InterruptedException or an unchecked exception escapes,
          // so those are logged too and the executor is logged off.
          if (bError) {
             Object[] msgArgs = new Object[] { (sError == null)? "" : sError };
             sError = omniMessages.csJMStatusQueryFailed(msgArgs);
             LOG.logError(sError);
             csMsg.setErrorResponse(sError);

             // Logoff the command executor after a failure.
             cmdExecutor.logoff();
          }
       }
    }
    return csMsg;
  } // End processRequest()



  /**
   * Check if the received ChangeSelectorMessage is a valid STATUS command.
   *
   * @param  csMsg
   *         ChangeSelectorMessage.
   *
   * @throws IllegalArgumentException
   *            if the message is not a valid CS_STATUS command.
   */
  static private void validateCommand(ChangeSelectorMessage csMsg) {
     if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS) {
        throw new IllegalArgumentException("Expected command is CS_STATUS");
     }
  } // End validateCommand()


  /**
   * Get the status of the Journal Manager process associated to the command.
   *
   * @param  executor
   *         We offer the CmdExecutor here (instead if using the m_cmdExecutor)
   *         in order to avoid thread synchronization problems.
   * @param  csProcess
   *         associated DBMSProcessInfo object.
   *
   * @return String
   *         Returns status of the associated Journal Manager process.
   *
   * @throws As400CmdExecException
   *         Remote command execution error.
   *
   * @throwns GdbcSqlException
   *         Error ocurred while accessing the AS/400 system.
   *
   * @throws InterruptedException
   *         In case the thread is interrupted.
   */
  private String  getJmStatus(As400CmdExecutor executor,
                             DBMSProcessInfo csProcess)
            throws GdbcSqlException, As400CmdExecException, InterruptedException {

    Object[] args = new Object[] { m_sProductLibName, csProcess.getConfigFileName()  };
    String sGetStatusCmd = StringUtil.format(CMD_GET_JM_STATUS, args);

    As400CmdResult res = executor.execute(sGetStatusCmd);

    String sStatus = res.getDetails();
    if (LOG.isDebugEnabled()) {
       LOG.logDebug("Status query for " + csProcess.getProcessName() +
                            " returned [" + sStatus + "]");
    }

    StringBuffer buffer = new StringBuffer(64);

    // The details are fixed columns. Index 10 holds the activity flag: "A" gives STARTED, and any
    // other flag or a shorter result gives STOPPED.
    String sActivityState = (sStatus.length() >= 11) ? sStatus.substring(10, 11) : "";
    buffer.append(sActivityState.equals("A") ? "STARTED" : "STOPPED");

    // Each field is added only if the text covers its whole column range. Columns 11-20 and 47-56
    // are not read. For example, a 47-character result with "A" at index 10 and "123456" in 41-46
    // gives "STARTED jobid=123456", plus the job name and owner if those columns are not blank.
    if (sStatus.length() >= 31) {
       buffer = appendArgument("jobname", sStatus.substring(21, 31), buffer);
    }

    if (sStatus.length() >= 41) {
       buffer = appendArgument("jobowner", sStatus.substring(31, 41), buffer);
    }

    if (sStatus.length() >= 47) {
       buffer = appendArgument("jobid", sStatus.substring(41, 47), buffer);
    }

    if (sStatus.length() >= 61) {
       buffer = appendArgument("jobstatus", sStatus.substring(57, 61), buffer);
    }

    return buffer.toString();
  } // End getJmStatus()


  /**
   * Appends an argument to the specified buffer.
   *
   * @param sArgument
   *    Argument name.
   *
   * @param sValue
   *    Argument value.
   *
   * @param buffer
   *    Buffer where the argument and value must be appended.
   *
   * @return StringBuffer
   *    Buffer including the same original content plus the space-separated argument
   *    with the specified value: " arg=val".
   *
   */
  private static StringBuffer appendArgument(String sArgument, String sValue,
                                             StringBuffer buffer) {

     // trim() drops leading as well as trailing blanks. A field that is all blank is left out
     // entirely.
     sValue = sValue.trim(); // Trailing whitespaces shoud be removed.
     if (sValue.length() > 0) {
        buffer.append(" ").append(sArgument).append("=").append(sValue);
     }

     return buffer;
  } // End appendArgument()

} // End public class JmStatusHandler
