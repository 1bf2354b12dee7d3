package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ProgramCall;

import norrabex.msg.OmniLogger;

/** This class represents an i5 command or program call interface,
 * with which we control the i5 host.
 */
public class AS400Command {

  /** Constant logger for this class. */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400Command.class);

  /** The host connection, by which we can get host command or called program
   * objects for running commands or programs on the host.
   */
  private AS400 m_hostConnection = null;
  
  /** The name of the host to which we're connected. */
  private String m_sHostName = null;
  
  /** The user name we used for logging into the host. */
  private String m_sUserName = null;
  
  /** The CommandCall object, which we use for running a remote command. */
  private CommandCall m_pCommandCall = null;
  
  /** The ProgramCall object, which we use for running a remote program. */
  private ProgramCall m_pProgramCall = null;

  /** The last command string executed. */
  private String m_sCommand = "";

  /** The messages returned from the last command executed. */
  private String m_sMessages = "";

  /** A flag that enables printing where needed. */
  private boolean m_bPrint = true;

  /** A flag to indicate the status of the host connection. */
  private boolean m_bConnected = false;

  /***************************************************
  * Constructor. */
  public AS400Command(String host, String user, String pass) {
    // Only the host object is built here; no sign-on happens until connect() opens the command
    // service.
    m_sHostName = host;
    m_sUserName = user;
    m_hostConnection = new AS400(host, user, pass);
  }

  /*********************************************************
  * Connect to the iSeries. */
  public boolean connect() {
    // Reports failure by returning false and never throws: null host or user, a sign-on error, or
    // any other exception all end in false.
    boolean bOK = false;
    try {
      // Checked before any host call so that missing credentials fail fast with a log line instead
      // of a library error.
      if ((m_sHostName == null) || (m_sUserName == null)) {
        Object[] args = {m_sHostName, m_sUserName};
        LOG.logInfo("Invalid connection parameters");
        return bOK;
      }
      Object[] args = {m_sHostName, m_sUserName};
      LOG.logInfo("Connecting to host " + m_sHostName + " as user " + m_sUserName);

      // Prevent the password expiration warning from happening.
      AS400.setPasswordExpirationWarningDays(-1);

      // Establish the current connection to the command service.
      m_hostConnection.connectService(AS400.COMMAND);
      // Set only after connectService returns, so isConnected() stays false on every failure path.
      m_bConnected = true;
      bOK = true;
    } catch (AS400SecurityException except) {
      // If there's a security sign-on error, tell the caller we failed, but
      // return normally.
      LOG.logInfo("Login error; reasons=" + except.toString());
      // Returns before the call objects are created, so after a failed first connect both stay
      // null.
      return bOK;
    } catch (Exception except) {
      // For any other exception, log it and also return without
      // throwing an exception.
      LOG.logInfo("I/O error; reasons=" + except.toString());
      return bOK;
    }

    // Log if the connection failed.
    if (!bOK) {
      LOG.logInfo("ERROR: Remote host connect failed");
    }

    // Create a host command interface object.
    m_pCommandCall = new CommandCall(m_hostConnection);
    if (m_pCommandCall == null) {
      LOG.logInfo("ERROR: could not create a host command processor.");
      bOK = false;
    }

    // Create a host program call interface object.
    m_pProgramCall = new ProgramCall(m_hostConnection);
    if (m_pProgramCall == null) {
      LOG.logInfo("ERROR: could not create a host program call processor.");
      bOK = false;
    }

    return bOK;
  }

  /*********************************************************
  * Disconnect from the iSeries. */
  public void disconnect() {
    // After a successful disconnect the connection is dropped, so a later connect() on this object
    // ends in the catch-all and returns false.
    if (m_hostConnection == null) {
      return;
    }

    LOG.logInfo("Disconnecting from the host " + m_sHostName);
    try {
      m_hostConnection.disconnectService(AS400.COMMAND);
      // If disconnectService throws, the flag and the connection are both kept, so isConnected()
      // still reports true.
      m_bConnected = false;
      m_hostConnection = null;
    } catch (Exception except) {
      LOG.logWarning("Disconnect encountered an error; reason=" + except.toString());
    }
  }

  /*********************************************************
  * Returns true if we think we are connected to the host. */
  public boolean isConnected() {
    // Reflects only the outcome of connect() and disconnect(), not the live state of the host.
    return m_bConnected;
  }

  /*********************************************************************
  * Run a command on the iSeries.  Parameters are passed in as a string.
  * true is returned if the command was successful; false if not. */
  public boolean runCommand(String cmdText) {
    // Set true on normal successful completion, otherwise return false.
    boolean bResults = false;
    // Needs a successful connect(); otherwise the command object is null and the run lands in the
    // catch below.
    boolean bReturn = false;

    // Handle to the CommandCall object.
    CommandCall command = m_pCommandCall;

    // Recorded before the run, so it holds the text even when the run throws.
    m_sCommand = cmdText;
    try {
      LOG.logInfo("Running i5 command:" + cmdText);
      bResults = command.run(cmdText);

      if (!bResults) {
        LOG.logWarning("   RESULTS--> ERROR: Command failed.");
      }

      // Show the messages
      showMessages(command);

      // Messages are collected whether the command succeeded or failed, so getMessages() explains
      // a false result.
      bReturn = bResults;
    } catch (Exception except) {
      LOG.logError("Command failed; reason=" + except.toString());
      // Any exception, including one from collecting messages, is turned into this one; the
      // original is only logged, not chained.
      throw new IllegalArgumentException("Connection to host is no longer usable.");
    }

    return bReturn;
  }

  /*********************************************************
  * Return the last messages. */
  public String getMessages() {
    // Empty before the first command; replaced, not appended to, on each run.
    return m_sMessages;
  }

  /*********************************************************
  * Return the ProgramCall object for this class.  This is used to run i5
  * program calls for other modules in this program. */
  ProgramCall getProgramCaller() {
    // Null until connect() has succeeded.
    return m_pProgramCall;
  }

  /*******************************************************
  * Show the messages returned from the last actual command execution. */
  private void showMessages(CommandCall command) {
    // Message texts are joined with no separator, and an empty message list leaves an empty
    // string.
    StringBuffer msgs = new StringBuffer();
    AS400Message[] messageList = command.getMessageList();
    for (int i = 0; i < messageList.length; i++) {
      // Show each message.
      String msg = messageList[i].getText();

      LOG.logInfo("Command output: " + msg);
      msgs.append(msg);
    }
    m_sMessages = msgs.toString();
  }

}
