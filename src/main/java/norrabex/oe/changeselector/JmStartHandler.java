package norrabex.oe.changeselector;

import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * Handler for a Start Journal Manager command.
 */
public class JmStartHandler {

  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(JmStartHandler.class);

  private final String        m_sProductLibName;
  private final JmManager     m_jmManager;
  /**
   * {0} receives the product library name. "STRJRNMGR " is padded to ten characters, the same
   * width as the stop and status command codes.
   */
  private static final String CMD_START_JM  = "call oedsupport parm( ''STRJRNMGR '' ''{0}'' )";


  /**
   * Constructor.
   *
   * Contruct a handler for the specified server.
   */
  public JmStartHandler(JmManager parent) {

     m_jmManager       = parent;

     // The schema is read once, at construction, and requires metabase info to be present. Later
     // metabase changes are not seen.
     m_sProductLibName = parent.getServer().getMetabaseInfo().getSchema();
  } // End constructor JmStartHandler()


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

    // A message with the wrong code throws before the lock is taken, and no error response is set.
    validateCommand(csMsg);

    boolean    bError   = true;
    String     sError   = null;

    As400CmdExecutor cmdExecutor = m_jmManager.getCommandExecutor();
    // The lock is shared with the other handlers and JmManager.detroy(), so start, stop and status
    // commands run one at a time.
    synchronized(m_jmManager.getExecutorLock()) {

       try {
          cmdExecutor.login();    // Ensure that a logon session exists.
          csMsg = startJm(csMsg, cmdExecutor);
          bError = false;
       } catch (GdbcSqlException gsqle) {
          sError = gsqle.getMessage();
       } catch (As400CmdExecException ceee) {
          sError = ceee.getMessage();
       } finally {

          // bError is still true when an InterruptedException or an unchecked exception escapes.
          // In that case the failure is logged and the executor logged off before the exception
          // propagates.
          if (bError) {
             // A null exception message is replaced with an empty argument.
             Object[] msgArgs = new Object[] { (sError == null)? "" : sError };
             sError = omniMessages.csJMStartFailed(msgArgs);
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
   * Check if the received ChangeSelectorMessage is a valid START command.
   *
   * @param  csMsg
   *         ChangeSelectorMessage.
   *
   * @throws IllegalArgumentException
   *            if the message is not a valid CS_START command.
   */
  static private void validateCommand(ChangeSelectorMessage csMsg) {
     if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_START) {
        throw new IllegalArgumentException("Expected command is CS_START");
     }
  } // End validateCommand()


  /**
   * Start the Journal Manager process associated to the command and Log the result.
   *
   * @param  csMsg
   *         Originating ChangeSelectorMessage.
   * @param  executor
   *         We offer the CmdExecutor here (instead if using the m_cmdExecutor)
   *         in order to avoid thread synchronization problems.
   *
   * @return ChangeSelectorMessage
   *         Processed message.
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
  private ChangeSelectorMessage startJm(ChangeSelectorMessage csMsg,
                                     As400CmdExecutor executor)
             throws As400CmdExecException, GdbcSqlException, InterruptedException {

    LOG.logInfo(omniMessages.csStartJMProcess(), true);

    Object[] cmdArgs = new Object[] { m_sProductLibName };
    String sStartCmd = StringUtil.format(CMD_START_JM, cmdArgs);

    executor.execute(sStartCmd);
    LOG.logInfo(omniMessages.csJMProcessStarted(), true);

    // This overwrites any earlier response with the success reply.
    csMsg.setResponse("+OK");      // OK
    return csMsg;
  } // End startJm()

} // End public class JmStartHandler
