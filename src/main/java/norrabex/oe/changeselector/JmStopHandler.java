package norrabex.oe.changeselector;

import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Handler for a Stop Journal Mamanger command.
 */
public class JmStopHandler {

  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(JmStopHandler.class);

  private final String        m_sProductLibName;
  private final JmManager     m_jmManager;
  /**
   * "ENDJRNMGR " is padded to ten characters, like the start and status command codes.
   */
  private static final String CMD_STOP_JM  = "call oedsupport parm( ''ENDJRNMGR '' ''{0}'' )";


  /**
   * Constructor.
   *
   * Contruct a handler for the specified server.
   */
  public JmStopHandler(JmManager parent) {

     m_jmManager       = parent;

     // The schema is read once, at construction, and requires metabase info to be present.
     m_sProductLibName = parent.getServer().getMetabaseInfo().getSchema();
  } // End constructor JmStopHandler()


  /**
   * Process a message received from the Change Selector manager.
   *
   * @param  csMsg
   *         Originating ChangeSelectorMessage to process.
   *
   * @return ChangeSelectorMessage
   *            Processed message.
   *
   * @throws InterruptedException
   *         In case the thread is interrupted.
   */
  public ChangeSelectorMessage processRequest(ChangeSelectorMessage csMsg)
             throws InterruptedException {

    // A message with the wrong code throws before the lock is taken, and no error response is set.
    validateCommand(csMsg);

    boolean    bError   = true;
    String     sError   = null;

    As400CmdExecutor cmdExecutor = m_jmManager.getCommandExecutor();
    // This is the same lock used by the start and status handlers and by JmManager.detroy(), so a
    // stop never overlaps another command.
    synchronized(m_jmManager.getExecutorLock()) {

       try {
          cmdExecutor.login();    // Ensure that a logon session exists.
          csMsg = stopJm(csMsg, cmdExecutor);
          bError = false;
       } catch (GdbcSqlException gsqle) {
          sError = gsqle.getMessage();
       } catch (As400CmdExecException ceee) {
          sError = ceee.getMessage();
       } finally {

          // bError also stays true when an InterruptedException or an unchecked exception escapes.
          // The failure is then logged and the executor logged off before the exception
          // propagates.
          if (bError) {
             // A null exception message is replaced with an empty argument.
             Object[] msgArgs = new Object[] { (sError == null)? "" : sError };
             sError = omniMessages.csJMStopFailed(msgArgs);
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
   * Check if the received ChangeSelectorMessage is a valid STOP command.
   *
   * @param  csMsg
   *         ChangeSelectorMessage.
   *
   * @throws IllegalArgumentException
   *            if the message is not a valid CS_STOP command.
   */
  static private void validateCommand(ChangeSelectorMessage csMsg) {
     if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STOP) {
        throw new IllegalArgumentException("Expected command is CS_STOP");
     }
  } // End validateCommand()


  /**
   * Stop the Journal Manager process and Log the result.
   *
   * @param  csMsg
   *         Originating ChangeSelectorMessage.
   * @param  executor
   *         We offer the CmdExecutor here (instead if using the m_cmdExecutor)
   *         in order to avoid thread synchronization problems.
   *
   * @return ChangeSelectorMessage
   *            Processed message.
   *
   * @throws As400CmdExecException
   *            Remote command execution error.
   *
   * @throwns GdbcSqlException
   *            Error ocurred while accessing the AS/400 system.
   *
   * @throws InterruptedException
   *         In case the thread is interrupted.
   */
  private ChangeSelectorMessage stopJm(ChangeSelectorMessage csMsg,
                                     As400CmdExecutor executor)
             throws As400CmdExecException, GdbcSqlException, InterruptedException {

    LOG.logInfo(omniMessages.csStopJMProcess(), true);

    Object[] cmdArgs = new Object[] { m_sProductLibName };
    String sStopCmd = StringUtil.format(CMD_STOP_JM, cmdArgs);

    executor.execute(sStopCmd);
    LOG.logInfo(omniMessages.csJMProcessStopped(), true);

    // This overwrites any earlier response with the success reply.
    csMsg.setResponse("+OK");
    return csMsg;
  } // End stopJm()

} // End public class JmStopHandler
