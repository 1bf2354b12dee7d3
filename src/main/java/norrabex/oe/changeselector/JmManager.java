package norrabex.oe.changeselector;

import java.util.List;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;

/**
 * Controls the Journal Manager process on an AS/400 server.
 */
public final class JmManager {

  //----------------------------------------------------------------------
  // Variable declarations
  //----------------------------------------------------------------------
  private static JmManager     m_instance;

  final private OmniServer      m_server;
  final private DBMSProcessInfo m_jmProcessInfo;
  final private ExternalJmMonitor   m_jmMonitor;

  /**
   * These are set once in the constructor and are never null afterwards. The null checks in
   * processRequest never skip a handler.
   */
  private JmStatusHandler   m_jmStatusHandler   = null;
  private JmStartHandler    m_jmStartHandler    = null;
  private JmStopHandler     m_jmStopHandler     = null;

  final private As400CmdExecutor  m_cmdExecutor;
  final private Object            m_cmdExecutorLock = new Object();


  /**
   * Obtain the unique instance of the JmManager class.
   *
   * @return JmManager
   *    Instance of the JmManager class.
   */
  synchronized public static JmManager getInstance(final OmniServer server) {

    // Only create a new instance if it's an AS/400 server and the journal manager is really
    // configured on that system.
    if (m_instance == null && server.isAS400()) {
       DBMSProcessInfo jmProcess = getJmProcess(server);
       if (jmProcess != null) {
          m_instance = new JmManager(server);
          // The monitor starts while the class lock is still held. Its queries go through
          // processRequest, which does not need this lock.
          m_instance.startJmMonitor();
       }
    }

    return m_instance;
  } // End getInstance()


  /**
   * Used to destroy all the singleton objects created during runtime.
   */
  synchronized public static void deleteInstance() {
     if (m_instance != null) {
        m_instance.detroy();
     }
     // The instance is cleared even if none existed, so the next getInstance call builds a new
     // one.
     m_instance = null;
  } // End deleteInstance()


  /**
   * Constructor.
   */
  private JmManager(final OmniServer server) {
    // Order matters here. The handlers call getServer() in their constructors, and the monitor
    // reads getJmProcess(), so m_server and m_jmProcessInfo must be assigned first.
    m_server              = server;
    m_jmProcessInfo       = getJmProcess(server);
    m_jmStatusHandler     = new JmStatusHandler(this);
    m_jmStartHandler      = new JmStartHandler(this);
    m_jmStopHandler       = new JmStopHandler(this);
    m_jmMonitor           = new ExternalJmMonitor(server, this);
    // The handlers fetch the executor only when a request runs, so assigning it last is enough.
    m_cmdExecutor         = new As400CmdExecutor("JM", server);
  } // End constructor JmManager()


  /**
   * Obtain the server managed for the Journal Manager.
   *
   * @return
   *    OmniServer instance.
   */
  public OmniServer getServer() {
     return m_server;
  } // End getServer()


  /**
   * Obtain the associated journal manager process.
   *
   * @return
   *    Process information about the journal manager used to control this server
   */
  public DBMSProcessInfo getJmProcess() {
     return m_jmProcessInfo;
  } // End getJmProcess()


  /**
   * Process a command by delegating it to the corresponding
   * handler class.
   *
   * @param  csMsg
   *         Originating Command.
   *
   * @return ChangeSelectorMessage
   *            Response for the originating command set in this object.
   *
   * @throws InterruptedException
   *         Thread was interrupted.
   */
   public ChangeSelectorMessage processRequest(ChangeSelectorMessage csMsg)
            throws InterruptedException {

      // This preset becomes the reply for any handler that does not overwrite it. The status
      // handler replaces it with the status text.
      csMsg.setResponse("+OK");
      switch (csMsg.getMessageCode()) {
         case ChangeSelectorMessage.CS_STOP:
            if (m_jmStopHandler != null) {
               csMsg = m_jmStopHandler.processRequest(csMsg);
            }
            break;

         case ChangeSelectorMessage.CS_START:
            if (m_jmStartHandler != null) {
               csMsg = m_jmStartHandler.processRequest(csMsg);
            }
            break;

         case ChangeSelectorMessage.CS_STATUS:
            if (m_jmStatusHandler != null) {
               csMsg = m_jmStatusHandler.processRequest(csMsg);
            }
            break;

         default:
            // An unknown code throws after the response was already set to "+OK".
            throw new IllegalArgumentException("Invalid command for the JmManager");
      } // End switch

      return csMsg;
   } // End processRequest()


  /**
   * Start the Journal Manager Monitor associated to this class.
   */
  public void startJmMonitor() {
     if (m_jmMonitor != null) {
        m_jmMonitor.start();
     }
  } // End startJmMonitor()


  /**
   * Cleanup and release any allocated resources.
   */
  public void detroy() {
     // Logoff the command executor, if not yet logged off.
     synchronized(m_cmdExecutorLock) {
        m_cmdExecutor.logoff();
     }
  } // End destroy()


  // ---------------------------------------------------------------------------------------------
  // -- Private and 'friendly' methods.
  // ---------------------------------------------------------------------------------------------

  /**
   * Obtain the command executor used internally by this class and the Oe Handlers.
   *
   * @return As400CmdExecutor
   */
  As400CmdExecutor getCommandExecutor() {
    return m_cmdExecutor;
  } // End getCommandExecutor()


  /**
   * Obtain the internal lock used to synhronize access to the As400CmdExecutor object.
   *
   * @return Object
   */
  Object getExecutorLock() {
    // Callers must hold this lock around the whole login, execute and logoff sequence on the
    // executor.
    return m_cmdExecutorLock;
  } // End getExecutorLock()


  /**
   * Obtain the Journal Manager process for the specified server.
   *
   * @param server
   *    OmniServer to check
   *
   * @return
   *    Journal Manager process; null if none configured.
   */
  private static DBMSProcessInfo getJmProcess(final OmniServer server) {

     // A database info object that is not Db2DatabaseInfo fails this cast with ClassCastException.
     Db2DatabaseInfo dbInfo = (Db2DatabaseInfo) server.getDatabaseInfo();
     if (dbInfo == null) {
        return null;
     }

     List<DBMSProcessInfo> processList = dbInfo.getDBMSProcesses();
     if (processList == null) {
        return null;
     }

     // If several processes are flagged as the Journal Manager, the first one in the list is used.
     for (DBMSProcessInfo processInfo : processList) {
        if (processInfo.isJM() == true) {
           return processInfo;
        }
     }

     // A Jornal Manager is not configured on the current server.
     return null;
  } // End getJmProcess()

} // End public class JmManager
