/*
 * Sits between the console's command layer and the generic client mediator: a typed line goes
 * through execute, which applies the Commit/Rollback prompt gate, records whether the line is an
 * exit, checks the user's role, and hands the text to the console command manager. Most handlers
 * first check the named request, server, host, process or tables against the loaded model, print a
 * message on the first failure, and otherwise forward to GenericClientMediator. Callbacks from
 * that mediator print results through printResponse, which writes each message to the logger at
 * info level. Shared state is the loaded model name (empty meaning none), the prompt, a request
 * waiting for Commit or Rollback, and flags for exit, a command being processed and a model
 * refresh the user started. Output and commands that arrive while a command is running are queued
 * and replayed after it ends. A model only becomes current when validateModel succeeds and calls
 * setModel.
 */
package norrabex.console.userversion;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import norrabex.console.userversion.command.LOGINCommand;
import norrabex.console.userversion.command.ResponseUpdateIF;
import norrabex.genericclient.command.ClientRefreshIF;
import norrabex.genericclient.command.QImpl;
import norrabex.genericclient.command.Queue;
import norrabex.genericclient.command.ReadAlertNotifications;
import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.config.LoginInformation;
import norrabex.genericclient.data.AS400ChangeSelectorParameters;
import norrabex.genericclient.data.AS400Server;
import norrabex.genericclient.data.CaptureServer;
import norrabex.genericclient.data.ChangeSelectorParameters;
import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConChangeSelector;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConLogInfo;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConModelSecurity;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.genericclient.data.MonConProcess;
import norrabex.genericclient.data.MonConQueueStatistics;
import norrabex.genericclient.data.MonConRefreshModel;
import norrabex.genericclient.data.MonConServer;
import norrabex.genericclient.data.MonConStatistics;
import norrabex.genericclient.data.MonConStatisticsComponent;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.genericclient.process.GenericClientMediator;
import norrabex.genericclient.process.GenericProcessIF;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * This is the mediator class for the generic command processor.
 */

public final class ConsoleMediator implements ResponseUpdateIF, ClientRefreshIF, 
GenericProcessIF
{

    /** Message resource bundle. */
    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();
    /**
     * Logger behind all console output: printResponse and printResponse() write to its info level,
     * so what the user sees depends on how this logger is configured.
     */
    public static OmniLogger LOG = OmniLogger.getOmniLogger(ConsoleMediator.class);
    
    /**
     * True only while execute is running a typed command. Callbacks such as handleModelRefresh and
     * showCachedMessage check it to queue their output instead of printing it, and
     * insertMessageText and insertProcessInfo check it to decide whether to add the "press <ENTER>
     * to continue..." hint.
     */
    private boolean m_bCommandProcessing;

    /**
     * Name of the loaded model. The empty string stands for no model: isUserAuthorized then lets
     * every command through, and executeUnload does nothing. It is set through setModel by
     * validateModel, and cleared to empty on unload, failed reload, missing host or barred login.
     */
    private String m_strModel;

    /**
     * Prompt text shown to the user. setPrompt appends ">", so "Command" becomes "Command>"; the
     * constructor sets "Command" directly without it. execute looks for the Commit/Rollback
     * wording in this text to know a confirmation is pending.
     */
    private String m_strPrompt;

    /**
     * Request whose queue delete is waiting for Commit or Rollback.
     * showDeleteQueueConfirmationMessage stores it; executeCommits and executeRollback use it once
     * and reset it to empty, and empty makes them report that the command is not supported.
     */
    private String m_strRequest;

    /**
     * Mediator that holds the model data and carries out every remote operation forwarded from
     * this class; it is built with this instance as its callback target.
     */
    private GenericClientMediator m_gcMediator;

    /**
     * Runs command text: typed lines from execute and queued TYPE_COMMAND items from
     * processUnprocessedCommands.
     */
    private ConsoleCommandManager m_cslcmdManager;

    /**
     * Command manager built with this instance and also registered with the generic mediator in
     * the constructor. Its resources are cleared by exit and, per host and listener, by the
     * lost-connection handlers.
     */
    private final CommandManager m_cmdManager;

    /**
     * Instance handed out by getInstance; the constructor is private, so getInstance is the only
     * way to get one.
     */
    private static ConsoleMediator m_objMediator;

    /**
     * Items deferred while a command was running. addCommand inserts at the front and
     * processUnprocessedCommands removes from the back, so as long as the queue keeps those two
     * ends apart the items replay in arrival order.
     */
    private final Queue m_queueCommand;

    /**
     * Receives model-refresh progress from addDetails and addDetails4ModelUpdate together with the
     * current command-processing flag.
     */
    private ConsoleModelRefreshCoordinator m_cmrCoordinator;

    /**
     * Reset by assignExitFlag for every typed command, so only the latest command decides it.
     * While it is true, insertMessageText and insertProcessInfo print nothing.
     */
    private boolean m_bExit;

    /**
     * True from executeModelRefresh until setModelUpdateComplete.
     * executeModelRefresh4NewlyAddedHosts only pushes the update to new hosts, or reports that
     * there are none, while it is true.
     */
    private boolean m_bInitiatedModelRefresh;

    /**
     * File that alerts are appended to; null, the initial value, makes insertAlertMessage log a
     * debug note and write nothing.
     */
    private String m_strAlertFileName;
    
    /**
     * Alert threads registered through setAlertThread; shutdownAlerts flags each one and empties
     * the list when the model is unloaded or the console exits.
     */
    private List <ReadAlertNotifications> m_alertThreads = new ArrayList<>();
    
    /**
     * Labels indexed by the request type number, used by getRequestType: 1 gives "(Replication
     * request)", 2 gives "(Copy request)", 3 gives "(Synchronization request)", and 0 gives
     * "(Invalid request)".
     */
    private static String[] REQUEST_TYPE =
    {
            "(Invalid request)",
            "(Replication request)",
            "(Copy request)",
            "(Synchronization request)"
    };
    
    private static final String AS400Name = "i5/OS";
    private static final String OS390Name = "z/OS";
    /**
     * Suffix passed to the printResponseFor helpers whenever no change selector applies to the
     * chosen host, server or process; changeSelectorSupportedMsg is printed right after it as the
     * explanation.
     */
    private static final String noChangeSelectorsDefined = "no change selectors defined.";
    private static final String changeSelectorSupportedMsg = "Change selectors are used only for UDB source tables or source tables on i5/OS or z/OS systems.";
    
    /**
     * Constructor
     */

    private ConsoleMediator()
    {
        // The generic mediator gets this instance before the rest of the fields are set, so it
        // must not call back into the console while it is being built.
        m_gcMediator = new GenericClientMediator(this);
        m_cslcmdManager = new ConsoleCommandManager();
        m_strModel = "";
        m_strPrompt = "Command";
        m_strRequest = "";
        // The command manager is created only after the generic mediator exists, because the next
        // line registers it with that mediator.
        m_cmdManager = new CommandManager(this);
        m_gcMediator.setCommandManager(m_cmdManager);
        m_bCommandProcessing = false;
        m_queueCommand = new QImpl();
        // The coordinator also takes this instance; it is used only when refresh details are
        // passed on in addDetails and addDetails4ModelUpdate.
        m_cmrCoordinator = new ConsoleModelRefreshCoordinator(this);
        m_bExit = false;
        m_bInitiatedModelRefresh = false; // true - model refresh initiated by
                                          // user
        m_strAlertFileName = null;
    }

    /**
     * Method getInstance
     * 
     * @return ConsoleMediator
     */

    public static ConsoleMediator getInstance()
    {
        // Creates the instance on the first call and returns the same object after that, so every
        // caller shares one model, prompt and queue.
        if (m_objMediator == null)
        {
            m_objMediator = new ConsoleMediator();
        }
        return m_objMediator;
    }

    /**
     * Method addModel
     * 
     * @param strModel
     *            String
     */

    @Override
    public synchronized void addModel(String strModel)
    {
        // Registers the model name with the generic mediator; validateModel calls it after the
        // model's metadata was parsed, just before making the model current.
        m_gcMediator.addModel(strModel);
    }

    @Override
    public String getModel()
    {
        return m_strModel;
    }

    /**
     * Method execute
     * 
     * @param strCommand
     *            String
     */

    // The command is checked for "exit" by assignExitFlag(), which sets the
    // exit flag accordingly. Any unprocessed commands are executed after the
    // command itself.
    public void execute(String strCommand)
    {
        // Set first so that any callback fired while the command runs is queued rather than
        // printed in the middle of the command's own output.
        m_bCommandProcessing = true;
        // showDeleteQueueConfirmationMessage sets this prompt. While it is shown only Commit or
        // Rollback are accepted, in any case and with surrounding spaces ignored, so " COMMIT "
        // passes and "commit now" does not.
        if (m_strPrompt.contains("\"Commit\" or \"Rollback\""))
        {
            String strVerify = strCommand.toLowerCase().trim();
            boolean bContinue = strVerify.equalsIgnoreCase("Commit")
                    || strVerify.equalsIgnoreCase("Rollback");
            if (!bContinue)
            {
                printResponse("Please type \"Commit\" or \"Rollback\"");
                // Nothing is run and the prompt is left as it is, so the next line goes through
                // the same check.
                return;
            }
        }
        // Evaluated before authorization, so even a denied EXIT or QUIT line still sets the exit
        // flag.
        assignExitFlag(strCommand);
        // When this returns false the reason has already been printed by isUserAuthorized.
        if (isUserAuthorized(strCommand))
        {
            m_cslcmdManager.execute(strCommand);
        }
        // Cleared before the queue is drained, so items replayed by processUnprocessedCommands run
        // and print as if no command were active.
        m_bCommandProcessing = false;
        processUnprocessedCommands();
    }

    /**
     * Method assignExitFlag
     * 
     * @param strCommand
     *            String
     */

    public void assignExitFlag(String strCommand)
    {
        // Upper-casing makes the check case-insensitive. The match is on the prefix, so "quit"
        // becomes "QUIT", is rewritten to "EXIT" and sets the flag, while "load m1" clears a flag
        // set by an earlier line.
        String strUCCommand = strCommand.toUpperCase();

        // QUIT and EXIT command behave in the same manner
        if (strUCCommand.startsWith("QUIT"))
        {
            strUCCommand = "EXIT";
        }

        m_bExit = strUCCommand.startsWith("EXIT");
    }

    /**
     * Method isExitSet
     * 
     * @return
     */

    public boolean isExitSet()
    {
        return m_bExit;
    }

    /**
     * Method isUserAuthorized
     * 
     * @param strCommand
     *            String
     * @return boolean
     */

    public boolean isUserAuthorized(String strCommand)
    {
        // Upper-cased once, so both the fixed prefixes below and the access-table lookup are
        // case-insensitive.
        String strUCCommand = strCommand.toUpperCase();
        // With no model loaded there is nothing to protect, so every command passes. These
        // prefixes pass in all cases so that a user can log in or out, load or unload a model, get
        // help and leave without holding a role.
        if (m_strModel.equals("") || strUCCommand.startsWith("LOGIN")
                || strUCCommand.startsWith("LOGOUT")
                || strUCCommand.startsWith("LOAD")
                || strUCCommand.startsWith("UNLOAD")
                || strUCCommand.startsWith("EXIT")
                || strUCCommand.startsWith("QUIT")
                || strUCCommand.startsWith("HELP"))
        {
            return true;
        }
        // A model that does not set security allows every command.
        if (!m_gcMediator.isModelSecuritySet())
        {
            return true;
        }
        String sUserRole = m_gcMediator.getRoleString();
        // A null role means the current login gives no access to this model, so every remaining
        // command is refused until a valid login is given.
        if (sUserRole == null)
        {
            printResponse("You do not have privileges to access this model.\n"
                    + "Please enter valid login information.\n");
            return false;
        }
        CommandAccessControl accessControlTable = CommandAccessControl
                .getInstance();
        String sfirstWord;
        // Only the first word is checked against the table: "STATUS req1" gives "STATUS", and a
        // line without a space is used whole.
        if (strUCCommand.contains(" "))
        {
            sfirstWord = strUCCommand.substring(0, strUCCommand.indexOf(" "));
        }
        else
        {
            sfirstWord = strUCCommand;
        }
        // canAccessCmd returns 1 to allow, -1 for an unknown command, -2 for an unknown role, and
        // anything else for a known command that this role may not run; each refusal prints its
        // own message.
        int returnCode = accessControlTable.canAccessCmd(sfirstWord, sUserRole);
        if (returnCode == 1)
        {
            return true;
        }
        else if (returnCode == -1)
        {
            printResponse("Invalid command: " + sfirstWord + " used.");
        }
        else if (returnCode == -2)
        {
            printResponse("Invalid security role: " + sUserRole
                    + " for current user.");
        }
        else
        {
            printResponse("You do not have sufficient privileges to execute "
                    + "the command: " + sfirstWord + " with this model.");
        }
        return false;
    }

    /**
     * Method getPrompt
     * 
     * @return String
     */

    public String getPrompt()
    {
        return m_strPrompt;
    }

    /**
     * Method executeRollback
     */

    @Override
    public void executeRollback()
    {
        // An empty pending request means no queue-delete confirmation is open, so Rollback has
        // nothing to act on.
        if (m_strRequest.equals(""))
        {
            printResponse("This command is not supported.");
        }
        else
        {
            m_gcMediator.executeRollback(m_strModel, m_strRequest);
            // Cleared after one use, so a second Rollback reports that the command is not
            // supported.
            m_strRequest = "";
        }
    }

    /**
     * Method executeCommits
     */

    @Override
    public void executeCommits()
    {
        // Same one-shot rule as executeRollback: only valid while a queue-delete confirmation is
        // pending.
        if (m_strRequest.equals(""))
        {
            printResponse("This command is not supported.");
        }
        else
        {
            m_gcMediator.executeCommit(m_strModel, m_strRequest);
            // Cleared so the confirmation is used once; the prompt itself is not reset here.
            m_strRequest = "";
        }
    }

    /**
     * Method executeQueueDelete
     * 
     * @param strRequest
     *            String
     */
    @Override
    public void executeQueueDelete(String strRequest, String sSrcServerLabel)
    {
        // Checks run in order and stop at the first failure: the request must exist, the server
        // must exist if one is given, and the request must be a replication or synchronization
        // request. A null server label skips the server check and is passed on as null.
        if (!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (sSrcServerLabel != null && ! m_gcMediator.isServerAvailable(sSrcServerLabel)) 
        {
          printResponse("Server \"" + sSrcServerLabel + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isReplicationRequest(strRequest)
           && !m_gcMediator.isSynchronizationRequest(strRequest))
        {
          printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
        }
        else
        {
            // The confirmation message and Commit/Rollback prompt come back later through
            // showDeleteQueueConfirmationMessage.
            m_gcMediator.executeQueDel(m_strModel, strRequest, sSrcServerLabel);
        }
    }

    /**
     * Method executeQueueStat
     * 
     * @param strRequest
     *            String
     */
    @Override
    public void executeQueueStat(String strRequest, String sSrcServerLabel)
    {
        // Same validation chain as executeQueueDelete, including the optional server label that
        // may be null.
        if (!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (sSrcServerLabel != null && ! m_gcMediator.isServerAvailable(sSrcServerLabel))
        {
          printResponse("Server \"" + sSrcServerLabel + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isReplicationRequest(strRequest)
           && !m_gcMediator.isSynchronizationRequest(strRequest))
        { 
          printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
        }
        else
        {
            m_gcMediator.executeQueStat(m_strModel, strRequest, sSrcServerLabel);
        }
    }

    /**
     * This method unloads the currently loaded model.
     */
    @Override
    public void executeUnload()
    {
        // Does nothing when no model is loaded, so it is safe to call before every load.
        if (!m_strModel.equals(""))
        {
            // shutdown the alert threads
            exit();
            // exit() has already stopped the alert threads, cleared command resources and stopped
            // the generic mediator, so the message follows the shutdown.
            printResponse("Model \"" + m_strModel + " \" is unloaded.");
            this.setPrompt("Command");
            // Clearing the model name is what makes isUserAuthorized treat the console as having
            // no model again.
            this.setModel("");
        }
    }

    /**
     * Method executeSleep
     * 
     * @param seconds
     *            int
     */
    @Override
    public void executeSleep(int seconds)
    {
        try
        {
            printResponse("Sleeping for "+seconds+" seconds . . .");
            // seconds * 1000 is int arithmetic, so values above 2147483 overflow; a negative
            // product makes Thread.sleep throw IllegalArgumentException, which is not caught here.
            // Zero returns at once.
            Thread.sleep(seconds * 1000);
        }
        catch (InterruptedException e)
        {
            // The interrupt is reported but the thread's interrupt status is not restored.
            printResponse("'sleep' command was interrupted.");
        }
    }

    /**
     * Method for executing model refresh.
     */
    @Override
    public void executeModelRefresh()
    {
        this.setBusyCursor();
        // Marks the refresh as started by the user; executeModelRefresh4NewlyAddedHosts reads this
        // flag when the refreshed model comes back.
        m_bInitiatedModelRefresh = true;
        m_gcMediator.executeModelRefresh(m_strModel);
    }

    /**
     * Method for executing model version update.
     */
    @Override
    public void executeModelVersionUpdate()
    {
        // Unlike executeModelRefresh, this leaves the user-refresh flag as it is.
        this.setBusyCursor();
        m_gcMediator.executeModelVersionUpdate(m_strModel);
    }

    /**
     * Method for querying the model version.
     */
    @Override
    public void executeModelVersion()
    {
        // Only asks for versions when a model is loaded; with an empty name it does nothing and
        // prints nothing.
        if (m_strModel != null && !m_strModel.equals(""))
        {
            m_gcMediator.executeModelVersion(m_strModel);
        }
    }

    /**
     * Method executeRefreshStatus
     */
    @Override
    public void executeRefreshStatus()
    {
        // Forwards with the current model name and no local checks, even when no model is loaded.
        m_gcMediator.executeRefreshStatus(m_strModel);
    }

    /**
     * This method handles the continue command for synchronization requests.
     * @param strRequest Request command
     */
    @Override
    public void executeContinueRequest(String strRequest)
    {
        // The request must exist and be a synchronization request; copy and replication requests
        // are refused with a message.
        if (!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isSynchronizationRequest(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is not a synchronization request.");
        }
        else
        {
            m_gcMediator.executeContinueRequest(m_strModel, strRequest);
        }

    }

    /**
     * This method handles the selective start commands. It will copy or synchronize table
     * specified.
     * @param strRequest Name of the request.
     * @param strServer Server label
     * @param strTable Table name.
     */
    @Override
    public void executeSelectiveStart(String strRequest, String strServer, String strTable)
    {
        if (m_gcMediator.isRequestAvailable(strRequest))
        {
            // Only copy or synchronization requests qualify; then the server and then the table
            // are checked, each with its own message.
            if (!m_gcMediator.isCopyRequest(strRequest) && !m_gcMediator.isSynchronizationRequest(strRequest))
            {
                printResponse("This command is applied only to copy or synchronized type of request.");
            }
            else if (m_gcMediator.isServerAvailable(strServer))
            {
                if (m_gcMediator.isTableAvailable(strRequest, strServer, strTable))
                {
                    // The mediator takes a list, so the single table is wrapped in a one-element
                    // list.
                    ArrayList <String> arlTables = new ArrayList<>();
                    arlTables.add(strTable);
                    m_gcMediator.executeSelectiveStart(m_strModel, strRequest, strServer, arlTables);
                }
                else
                {
                    printResponse("Table \"" + strTable + "\" is missing or may not be a source table.");
                }
            }
            else
            {
                printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
            }
        }
        else
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
    }

    /**
     * Method executeStartRequest
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void executeStartRequest(String strRequest)
    {
        if (m_gcMediator.isRequestAvailable(strRequest))
        {
            m_gcMediator.executeStartRequest(m_strModel, strRequest);
        }
        else
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
    }

    /**
     * Method executeDeleteLog
     * 
     * @param strServer
     *            String
     * @param strProcess
     *            String
     */
    @Override
    public void executeDeleteLog(String strServer, String strProcess)
    {
        // The server must exist; the process is optional and is checked only when given, so null
        // means all processes of the server.
        if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if ((strProcess != null) && !m_gcMediator.isProcessPresent(strServer, strProcess))
        {
            printResponse("Process \"" + strProcess + "\" is missing on server \"" + strServer + "\".");
        }
        else
        {
            // The host is looked up from the server label, since the user names only the server.
            String strHost = m_gcMediator.getHost(strServer);
            // Log collection and cropping run only where a change selector can run; otherwise the
            // model, server and process context are printed with an explanation.
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                m_gcMediator.executeDeleteLog(m_strModel, strHost, strServer,
                                                            strProcess);
            } else {
                printResponseForModelServerProcess(strServer, strProcess, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method executeLog
     * 
     * @param strServer
     *            String
     * @param strProcess
     *            String
     */
    @Override
    public void executeLog(String strServer, String strProcess)
    {
        if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if ((strProcess != null) && !m_gcMediator.isProcessPresent(strServer, strProcess))
        {
            printResponse("Process \"" + strProcess + "\" is missing on server \"" + strServer + "\".");
        }
        else
        {
            // Same host lookup and change-selector gate as executeDeleteLog, but it collects the
            // log instead of cropping it.
            String strHost = m_gcMediator.getHost(strServer);
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                m_gcMediator.executeLogCollect(m_strModel, strHost, strServer,
                                                             strProcess);
            } else {
                printResponseForModelServerProcess(strServer, strProcess, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method executeStartAllRequests
     */

    @Override
    public void executeStartAllRequests()
    {
        // Each request goes through executeStartRequest, so each one is checked again and a
        // missing one prints its own message without stopping the loop.
        ArrayList<String> arlRequests = m_gcMediator.getRequestList();
        for (String strRequest : arlRequests)
        {
            executeStartRequest(strRequest);
        }
    }

    /**
     * Method executeStopRequest
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void executeStopRequest(String strRequest)
    {
        if (m_gcMediator.isRequestAvailable(strRequest))
        {
            m_gcMediator.executeStopRequest(m_strModel, strRequest);
        }
        else
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
    }

    /**
     * Method executeLoadModel
     * 
     * @param strModel
     *            String
     * @return boolean
     */

    public boolean executeLoadModel(String strModel, String strHost, int iPort)
    {
        // A loaded model is shut down through exit() first, but its name is not cleared here; the
        // name is replaced later, when validateModel succeeds.
        if (!m_strModel.equals(""))
        {
            printResponse("Model \"" + m_strModel + " \" is unloaded.");
            exit();
        }
        // Only fetches the model from the given host and port; the caller still has to run
        // validateModel before the model becomes current.
        return m_gcMediator.executeGetModel(strModel, strHost, iPort);
    }

    @Override
    public boolean executeSocketVerification(String strBroker, String strHost,
            int iPort, boolean SSLA, boolean SSLE)
    {
      // On failure the reason is read from the directory response and printed by handleSocketError
      // before false is returned.
      if (!m_gcMediator.executeSocketVerification(strBroker, strHost, iPort, SSLA, SSLE))
      {
        handleSocketError(strBroker, strHost, iPort);
        return false;
      }
      return true;
    }
      
    /**
     * Method executeStopAllRequests
     */

    @Override
    public void executeStopAllRequests()
    {
        // Each request goes through executeStopRequest, so each one is checked and reported on its
        // own.
        ArrayList<String> arlRequests = m_gcMediator.getRequestList();
        for (String strRequest : arlRequests)
        {
            executeStopRequest(strRequest);
        }
    }

    /**
     * Method executeStatistics
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void executeStatistics(String strRequest)
    {
        if (m_gcMediator.isRequestAvailable(strRequest))
        {
            m_gcMediator.executeStatistics(m_strModel, strRequest);
        }
        else
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
    }

    /**
     * Method executeStatusRequest
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void executeStatusRequest(String strRequest)
    {
        if (m_gcMediator.isRequestAvailable(strRequest))
        {
            m_gcMediator.executeStatus(m_strModel, strRequest);
        }
        else
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
    }

    /**
     * Method stopChangeSelector
     * 
     */

    @Override
    public void stopChangeSelector()
    {
        // Visits every change-selector host of each kind and stops them; the counter counts hosts
        // visited, not selectors stopped.
        int iHstCount = 0;
        int stoppedCount = 0;

        String[] arAS400Hsts = m_gcMediator.getAS400CSHosts();
        for (iHstCount = 0; iHstCount < arAS400Hsts.length; iHstCount++)
        {
            String strHost = arAS400Hsts[iHstCount];
            // AS/400 hosts go through the per-host dispatcher, which checks the host type again,
            // while OS/390 and UDB hosts go straight to their own stop methods.
            stopChangeSelector(strHost);
            stoppedCount++;
        }
        String[] arOS390Hsts = m_gcMediator.getOS390CSHosts();
        for (iHstCount = 0; iHstCount < arOS390Hsts.length; iHstCount++)
        {
            String strHost = arOS390Hsts[iHstCount];
            stopMVSChangeSelector(strHost);
            stoppedCount++;
        }
        String[] arUDBHsts = m_gcMediator.getUDBHosts();
        for (iHstCount = 0; iHstCount < arUDBHsts.length; iHstCount++)
        {
            String strHost = arUDBHsts[iHstCount];
            stopUDBChangeSelector(strHost);
            stoppedCount++;
        }
        // The message appears only when all three host lists are empty; a host whose servers all
        // fail their checks still counts.
        if (stoppedCount == 0) {
            printResponseForModel(noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method stopChangeSelector
     * 
     * @param strHost
     *            String
     */
    @Override
    public void stopChangeSelector(String strHost)
    {
        // After the host check, the first matching type decides: AS/400 first, then an OS/390 DBMS
        // type, then UDB; any other host only gets the no-change-selector message.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            stopAS400ChangeSelector(strHost);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            stopMVSChangeSelector(strHost);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            stopUDBChangeSelector(strHost);
        } else {
            printResponseForModelHost(strHost, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method stopChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */
    @Override
    public void stopChangeSelector(String strHost, String strServer)
    {
        // Host and then server must exist before the host type is used, with the same type order
        // as the single-host form.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            stopAS400ChangeSelector(strHost, strServer);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            stopMVSChangeSelector(strHost, strServer);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            stopUDBChangeSelector(strHost, strServer);
        } else {
            printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method stopAS400ChangeSelector
     * 
     * @param strHost
     *            String
     */
    public void stopAS400ChangeSelector(String strHost)
    {
        // Stops every process of every AS/400 change-selector server on the host; each server goes
        // through the two-argument form.
        for (String strServer : m_gcMediator.getAS400CSServers(strHost))
        {
            stopAS400ChangeSelector(strHost, strServer);
        }
    }

    /**
     * Method stopUDBChangeSelector
     * 
     * @param strHost
     *            String
     */
    public void stopUDBChangeSelector(String strHost)
    {
        // Stops each UDB server on the host through the two-argument form, which checks the host
        // and server again.
        List<String> arServers = m_gcMediator.getUDBServers(strHost);
        for (String strServer : arServers)
        {
            stopUDBChangeSelector(strHost, strServer);
        }
    }

    /**
     * Method stopAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */

    public void stopAS400ChangeSelector(String strHost, String strServer)
    {
        // Each change-selector process of the server is stopped on its own, so one missing process
        // does not stop the others.
        ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost,
                strServer);
        for (String strProcess : arlProcess)
        {
            stopAS400ChangeSelector(strHost, strServer, strProcess);
        }
    }

    /**
     * This method processes the 'StopChangeSelector' command.
     * It will stop an AS/400 Change Selector for given Host, Server and Process
     * @param strHost
     * @param strServer
     * @param strProcess
     */
    public void stopAS400ChangeSelector(String strHost, String strServer, String strProcess)
    {
        // Host, server and process are checked in that order, and the first failure ends the call
        // with its message.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isProcessPresent(strServer, strProcess))
        {
            printResponse("Process \"" + strProcess + "\" is missing in server \"" + strServer + "\".");
        }
        else
        {
            // Even a valid process is only stopped where the mediator reports that a change
            // selector can run on that host and server.
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                m_gcMediator.executeAS400StopChangeSelector(m_strModel, strHost, strServer, strProcess);
            } else {
                printResponseForModelHostServerProcess(strHost, strServer, strProcess, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method stopUDBChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */

    public void stopUDBChangeSelector(String strHost, String strServer)
    {
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        } else {
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                // A UDB stop is sent per change-selector process of the server; note the argument
                // order of model, process, host, server.
                ArrayList<String> arlCS = m_gcMediator.getCSProcess(strHost,
                        strServer);
                for (String strCS : arlCS)
                {
                    m_gcMediator.executeStopUDBChangeSelector(m_strModel, strCS,
                            strHost, strServer);
                }
            } else {
                printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * OS/390 hosts have their own server list but stop through the same per-server path as UDB.
     */
    public void stopMVSChangeSelector(String hostName)
    {
        for (String serverName : m_gcMediator.getOS390CSServers(hostName))
        {
            stopMVSChangeSelector(hostName, serverName);
        }
    }

    /**
     * OS/390 and UDB share validation and the stop call, so a change there affects both kinds.
     */
    public void stopMVSChangeSelector(String hostName,
                                                   String serverName)
    {
        stopUDBChangeSelector(hostName, serverName);
    }

    /**
     * Method statusChangeSelector
     * 
     */
    @Override
    public void statusChangeSelector()
    {
        // Mirrors the stop-all method: every change-selector host of each kind is queried, and the
        // counter counts hosts, not selectors.
        int iHstCount = 0;
        int statusCount = 0;

        String[] arAS400Hsts = m_gcMediator.getAS400CSHosts();
        for (iHstCount = 0; iHstCount < arAS400Hsts.length; iHstCount++)
        {
            String strHost = arAS400Hsts[iHstCount];
            // AS/400 hosts go through the per-host dispatcher; OS/390 and UDB hosts call their own
            // status methods directly.
            statusChangeSelector(strHost);
            statusCount++;
        }
        String[] arOS390Hsts = m_gcMediator.getOS390CSHosts();
        for (iHstCount = 0; iHstCount < arOS390Hsts.length; iHstCount++)
        {
            String strHost = arOS390Hsts[iHstCount];
            statusMVSChangeSelector(strHost);
            statusCount++;
        }
        String[] arUDBHsts = m_gcMediator.getUDBHosts();
        for (iHstCount = 0; iHstCount < arUDBHsts.length; iHstCount++)
        {
            String strHost = arUDBHsts[iHstCount];
            statusUDBChangeSelector(strHost);
            statusCount++;
        }
        // Printed only when the model has no change-selector host of any kind.
        if (statusCount == 0) {
            printResponseForModel(noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method statusChangeSelector
     * 
     * @param strHost
     *            String
     */
    @Override
    public void statusChangeSelector(String strHost)
    {
        // Host must exist; then the first matching type, AS/400, OS/390 or UDB, decides which
        // status path is used.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            statusAS400ChangeSelector(strHost);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            statusMVSChangeSelector(strHost);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            statusUDBChangeSelector(strHost);
        } else {
            printResponseForModelHost(strHost, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method statusChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */
    @Override
    public void statusChangeSelector(String strHost, String strServer)
    {
        // Host and server must both exist before the host type is used to choose the status path.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            statusAS400ChangeSelector(strHost, strServer);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            statusMVSChangeSelector(strHost, strServer);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            statusUDBChangeSelector(strHost, strServer);
        } else {
            printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method statusAS400ChangeSelector
     * 
     * @param hostName
     *            String
     */

    public void statusAS400ChangeSelector(String hostName)
    {
        // Queries every AS/400 change-selector server on the host, process by process.
        for (String serverName : m_gcMediator.getAS400CSServers(hostName))
        {
            statusAS400ChangeSelector(hostName, serverName);
        }
    }

    /**
     * Method statusUDBChangeSelector
     * 
     * @param strHost
     *            String
     */

    public void statusUDBChangeSelector(String strHost)
    {
        // Queries each UDB server of the host through the two-argument form.
        List<String> crsList = m_gcMediator.getUDBServers(strHost);
        for (String serverName : crsList)
        {
            statusUDBChangeSelector(strHost, serverName);
        }
    }

    /**
     * Method statusMVSChangeSelector
     * 
     * @param hostName
     *            String
     */
    public void statusMVSChangeSelector(String hostName)
    {
        // OS/390 servers take the shared UDB status path through the two-argument form.
        for (String serverName : m_gcMediator.getOS390CSServers(hostName))
        {
            statusMVSChangeSelector(hostName, serverName);
        }
    }

    /**
     * Method statusAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */

    public void statusAS400ChangeSelector(String strHost, String strServer)
    {
        // Each change-selector process of the server gets its own status request.
        ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost,
                strServer);
        for (String strProcess : arlProcess)
        {
            statusAS400ChangeSelector(strHost, strServer, strProcess);
        }
    }

    /**
     * Method statusAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strProcess
     *            String
     */

    public void statusAS400ChangeSelector(String strHost, String strServer,
            String strProcess)
    {
        // Host, server and process must exist, checked in that order, before the status request is
        // sent.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isProcessPresent(strServer, strProcess))
        {
            printResponse("Process \"" + strProcess + "\" is missing in server \"" + strServer + "\".");
        }
        else
        {
            // Status is only asked for where the mediator reports that a change selector can run
            // on the host and server.
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                m_gcMediator.executeAS400StatusChangeSelector(m_strModel, strHost, strServer, strProcess);
            } else {
                printResponseForModelHostServerProcess(strHost, strServer, strProcess, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method statusMVSChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */
    public void statusMVSChangeSelector(String strHost, String strServer)
    {
        // OS/390 and UDB share this status path, so validation and messages are the same for both.
        statusUDBChangeSelector(strHost, strServer);
    }

    /**
     * Method statusUDBChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */

    public void statusUDBChangeSelector(String strHost, String strServer)
    {
        // Host and server must exist; then one UDB status request is sent per change-selector
        // process of the server.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        } else {
            if (m_gcMediator.isCSStartable(strHost, strServer))
            {
                ArrayList<String> arlCS = m_gcMediator.getCSProcess(strHost,
                        strServer);
                for (String strCS : arlCS)
                {
                    m_gcMediator.executeStatusUDBChangeSelector(m_strModel, strCS,
                            strHost, strServer);
                }
            } else {
                printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method startChangeSelector
     * 
     * @param iWarmStart
     *            int
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     */
    @Override
    public void startChangeSelector(int iWarmStart, String strRecv, String strSeq)
    {
        // Starts change selectors on every change-selector host of each kind. The receiver and
        // sequence values reach only AS/400 hosts; OS/390 and UDB hosts get only the warm-start
        // flag.
        int iHstCount = 0;
        int startedCount = 0;
        String strHost;

        String[] arAS400Hsts = m_gcMediator.getAS400CSHosts();
        for (iHstCount = 0; iHstCount < arAS400Hsts.length; iHstCount++)
        {
            strHost = arAS400Hsts[iHstCount];
            // AS/400 hosts go through the per-host dispatcher, which checks the host type again.
            startChangeSelector(strHost, strRecv, strSeq, iWarmStart);
            startedCount++;
        }
        String[] arOS390Hsts = m_gcMediator.getOS390CSHosts();
        for (iHstCount = 0; iHstCount < arOS390Hsts.length; iHstCount++)
        {
            strHost = arOS390Hsts[iHstCount];
            startMVSChangeSelector(strHost, iWarmStart);
            startedCount++;
        }
        String[] arUDBHsts = m_gcMediator.getUDBHosts();
        for (iHstCount = 0; iHstCount < arUDBHsts.length; iHstCount++)
        {
            strHost = arUDBHsts[iHstCount];
            startUDBChangeSelector(strHost, iWarmStart);
            startedCount++;
        }
        // Printed only when the model has no change-selector host of any kind.
        if (startedCount == 0) {
            printResponseForModel(noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method startChangeSelector
     * 
     * @param strHost
     *            String
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     * @param iWarmStart
     *            int
     */
    public void startChangeSelector(String strHost, String strRecv,
            String strSeq, int iWarmStart)
    {
        // Host must exist; then AS/400, OS/390 or UDB, in that order, picks the start path, and
        // receiver and sequence are passed on only on the AS/400 path.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            startAS400ChangeSelector(strHost, strRecv, strSeq, iWarmStart);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            startMVSChangeSelector(strHost, iWarmStart);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            startUDBChangeSelector(strHost, iWarmStart);
        } else {
            printResponseForModelHost(strHost, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method startAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     * @param iWarmStart
     *            int
     */

    public void startAS400ChangeSelector(String strHost, String strRecv,
            String strSeq, int iWarmStart)
    {
        // Starts each AS/400 change-selector server on the host through the five-argument form,
        // which loops over that server's processes.
        List<String> arServers = m_gcMediator.getAS400CSServers(strHost);
        for (String strServer : arServers)
        {
            startAS400ChangeSelector(strHost, strServer, strRecv,
                    strSeq, iWarmStart);
        }
    }

    /**
     * Method startMVSChangeSelector
     * 
     * @param hostName
     *            String
     * @param iWarmStart
     *            int
     */
    public void startMVSChangeSelector(String hostName, int iWarmStart)
    {
        // Each OS/390 change-selector server of the host is started through the three-argument
        // form.
        for (String serverName : m_gcMediator.getOS390CSServers(hostName))
        {
            startMVSChangeSelector(hostName, serverName, iWarmStart);
        }
    }

    /**
     * Method startUDBChangeSelector
     * 
     * @param strHost
     *            String
     * @param iWarmStart
     *            int
     */

    public void startUDBChangeSelector(String strHost, int iWarmStart)
    {
        // Each UDB server of the host is started through the three-argument form, which checks
        // host and server again.
        List<String> arServers = m_gcMediator.getUDBServers(strHost);
        for (String strServer : arServers)
        {
            startUDBChangeSelector(strHost, strServer, iWarmStart);
        }
    }

    /**
     * Method startUDBChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param iWarmStart
     *            int
     */

    public void startUDBChangeSelector(String strHost, String strServer,
            int iWarmStart)
    {
        // Host and server must exist and a change selector must be able to run there before the
        // UDB start is sent with the warm-start flag.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isCSStartable(strHost, strServer))
        {
            m_gcMediator.executeStartUDBChangeSelector(m_strModel, strHost,
                    strServer, iWarmStart);
        } else {
            printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method startChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     * @param iWarmStart
     *            int
     */

    public void startChangeSelector(String strHost, String strServer,
            String strRecv, String strSeq, int iWarmStart)
    {
        // Host and server are checked before the host type picks the path; on AS/400 this starts
        // every process of the server.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isAs400Host(strHost))
        {
            startAS400ChangeSelector(strHost, strServer, strRecv,
                    strSeq, iWarmStart);
        }
        else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
        {
            startMVSChangeSelector(strHost, strServer, iWarmStart);
        }
        else if (m_gcMediator.isUDBHost(strHost))
        {
            startUDBChangeSelector(strHost, strServer, iWarmStart);
        }
        else
        {
            printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method startChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strProcess
     *            String
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     * @param iWarmStart
     *            int
     */

    public void startChangeSelector(String strHost, String strServer,
            String strProcess, String strRecv, String strSeq, int iWarmStart)
    {
        // The process must exist on the server even though only the AS/400 path uses it; OS/390
        // and UDB start the whole server.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isProcessPresent(strServer, strProcess))
        {
            printResponse("Process \"" + strProcess + "\" is missing in server \"" + strServer + "\".");
        }
        else
        {
            if (m_gcMediator.isAs400Host(strHost))
            {
                // Goes through startAS400CS so that, on a cold start, missing receiver and
                // sequence values are filled in before starting.
                startAS400CS(strHost, strServer, strProcess, strRecv,
                                    strSeq, iWarmStart);
            }
            else if (m_gcMediator.getHostDBMSType(strHost) == MonConHost.HOST_OS390)
            {
                startMVSChangeSelector(strHost, strServer, iWarmStart);
            }
            else if (m_gcMediator.isUDBHost(strHost))
            {
                startUDBChangeSelector(strHost, strServer, iWarmStart);
            }
            else
            {
                printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
                printResponse(changeSelectorSupportedMsg);
            }
        }
    }

    /**
     * Method startAS400CS
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strProcess
     *            String
     * @param strReceiverName
     *            String
     * @param strSequenceno
     *            String
     * @param iWarmStart
     *            int
     */

    public void startAS400CS(String strHost, String strServer,
            String strProcess, String strReceiverName, String strSequenceno,
            int iWarmStart)
    {
    	// The warm-start flag is true only for iWarmStart == 1; any other value, such as 2, gives
    	// false here but also skips the default filling below, which runs only for 0.
    	AS400ChangeSelectorParameters as400Params = new AS400ChangeSelectorParameters(strHost, strServer, strProcess, iWarmStart==1 ? true : false , ChangeSelectorParameters.DBMS_AS400);
        // On a cold start (0) a null receiver or sequence is taken from the process's
        // change-selector parameters; given values are kept.
        if (iWarmStart == 0)
        {
            if (strReceiverName == null)
            {
                strReceiverName = as400Params.getReceiverValue();
            }
            if (strSequenceno == null)
            {
                strSequenceno = as400Params.getSequenceno();
            }
            // Both branches end in the six-argument start, which checks host, server and process
            // again.
            startAS400ChangeSelector(strHost, strServer, strProcess, strReceiverName, strSequenceno, iWarmStart);
        }
        else
        {
            startAS400ChangeSelector(strHost, strServer, strProcess, strReceiverName, strSequenceno, iWarmStart);
        }
    }

    /**
     * Method startAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strReceiverValue
     *            String
     * @param strSequenceNo
     *            String
     * @param iWarmStart
     *            int
     */
    public void startAS400ChangeSelector(String strHost, String strServer,
            String strReceiverValue, String strSequenceNo, int iWarmStart)
    {

        // Loops over the server's change-selector processes and builds parameters for each one
        // before starting it.
        String strProcess = null;
        ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost, strServer);
        for (String strCSProcess : arlProcess)
        {
        	strProcess = strCSProcess;
        	// Parameters are read per process, because receiver and sequence defaults come from
        	// that process's own settings.
        	AS400ChangeSelectorParameters as400Params = new AS400ChangeSelectorParameters(strHost, strServer, strProcess, iWarmStart==1 ? true : false , ChangeSelectorParameters.DBMS_AS400);
            // Only a cold start (0) fills missing receiver and sequence values; a warm start
            // passes them on as given, null included.
            if (iWarmStart == 0)
            {
                if (strReceiverValue == null)
                {
                	strReceiverValue = as400Params.getReceiverValue();
                }
                if (strSequenceNo == null)
                {
                	strSequenceNo = as400Params.getSequenceno();
                }
                startAS400ChangeSelector(strHost, strServer, strProcess, strReceiverValue, strSequenceNo, iWarmStart);
            }
            else
            {
                startAS400ChangeSelector(strHost, strServer, strProcess, strReceiverValue, strSequenceNo, iWarmStart);   
            }
        }
    }

    /**
     * Method startMVSChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param iWarmStart
     *            int
     */
    public void startMVSChangeSelector(String strHost, String strServer,
            int iWarmStart)
    {
        // Host and server must exist and a change selector must be able to run there; the OS/390
        // start then uses the same mediator call as UDB.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (m_gcMediator.isCSStartable(strHost, strServer))
        {
            m_gcMediator.executeStartUDBChangeSelector(m_strModel, strHost,
                    strServer, iWarmStart);
        } else {
            printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
            printResponse(changeSelectorSupportedMsg);
        }
    }

    /**
     * Method startChangeSelector
     * 
     * @param iWarmStart
     *            int
     * @param strRecv
     *            String
     * @param strSeq
     *            String
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strProcess
     *            String
     */
    @Override
    public void startChangeSelector(int iWarmStart, String strRecv,
            String strSeq, String strHost, String strServer, String strProcess)
    {
        // The most specific argument given decides the scope: process, then server, then host,
        // then all hosts. For host "H1" with server and process null, only H1 is started.
        if (strProcess != null)
        {
            startChangeSelector(strHost, strServer, strProcess, strRecv,
                    strSeq, iWarmStart);
        }
        else if (strServer != null)
        {
            startChangeSelector(strHost, strServer, strRecv, strSeq,
                    iWarmStart);
        }
        else if (strHost != null)
        {
            startChangeSelector(strHost, strRecv, strSeq, iWarmStart);
        }
        else
        {
            startChangeSelector(iWarmStart, strRecv, strSeq);
        }
    }

    /**
     * Method startAS400ChangeSelector
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strProcess
     *            String
     * @param strReceiverValue
     *            String
     * @param strSequenceNo
     *            String
     * @param iWarmStart
     *            int
     */
    public void startAS400ChangeSelector(String strHost, String strServer,
            String strProcess, String strReceiverValue, String strSequenceNo,
            int iWarmStart)
    {
        // A missing host returns at once; the other checks fall through nested branches to the end
        // of the method.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
            return;
        }
        if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            if (!m_gcMediator.isProcessPresent(strServer, strProcess))
            {
                printResponse("Process \"" + strProcess + "\" is missing in server \"" + strServer + "\".");
            }
            else
            {
                // Even with a valid process, the start is sent only where the mediator reports
                // that a change selector can run on the host and server.
                if (m_gcMediator.isCSStartable(strHost, strServer))
                {
                    // The second argument is a string holding one space, the same value
                    // executeShutdownKernelCommand passes as its request.
                    m_gcMediator.executeStartAS400ChangeSelector(m_strModel, " ",
                            strHost, strServer, strProcess, strReceiverValue,
                            strSequenceNo, iWarmStart);
                } else {
                    printResponseForModelHostServer(strHost, strServer, noChangeSelectorsDefined);
                    printResponse(changeSelectorSupportedMsg);
                }
            }
        }
    }

    /**
     * Method exit
     */
    @Override
    public void exit()
    {
        // Order matters: alert threads are flagged to stop first, then the command manager drops
        // its resources, and then the generic mediator is stopped.
        shutdownAlerts();
        m_cmdManager.clearResources();   
        m_gcMediator.stop();
    }

    /**
     * Flags each registered alert thread and removes it from the list, so a later call finds
     * nothing left to stop.
     */
    private void shutdownAlerts()
    {
        Iterator <ReadAlertNotifications> iter = m_alertThreads.iterator();
        while(iter.hasNext())
        {
          ReadAlertNotifications alertThread = iter.next();
          // Only asks the thread to stop; this method does not wait for it to finish.
          alertThread.setShutdown();
          // Removing through the iterator avoids a ConcurrentModificationException while the list
          // is emptied.
          iter.remove();
        }
    }

    /**
     * The directory is read again before the lookup, so a broker recorded after startup is found;
     * a model with no recorded broker gets BrokerDetails.LOCAL.
     */
    @Override
    public String getBroker(String strModel)
    {
        MonConMonitoringInformation mcInfo = m_gcMediator
                .getModelInformation();
        mcInfo.getModelsFromDirectory();
        String strBroker = mcInfo.getModelBroker(strModel);
        if (strBroker == null)
        {
            return BrokerDetails.LOCAL;
        }
        return strBroker;
    }

    @Override
    public String[] getRequestsOfModel()
    {
        // Copies the mediator's request list into a new array; a model without requests gives an
        // empty array.
        return m_gcMediator.getRequestList().toArray(new String[0]);
    }

    @Override
    public void setPrompt(String strPrompt)
    {
        // Appends ">" to every prompt, so the Commit/Rollback text check in execute still matches
        // with the suffix attached.
        m_strPrompt = strPrompt + ">";
    }

    @Override
    public void setModel(String strModel)
    {
        m_strModel = strModel;
    }

    /** create a list of all spawned threads for Alert Notifications */
    @Override
    public void setAlertThread(ReadAlertNotifications alert)
    {
        // Kept so that shutdownAlerts can stop the thread when the model is unloaded or the
        // console exits.
        m_alertThreads.add(alert);
        LOG.getLogger().debug("Alert notification thread saved for host "+ alert.getHost());
    }

    /**
     * Method loadModel
     * 
     * @param strModel
     *            String
     * @return boolean
     */
    @Override
    public boolean loadModel(String strModel, String strBroker)
    {
        MonConMonitoringInformation mcInfo = m_gcMediator
                .getModelInformation();
        // A different loaded model is unloaded first; asking for the loaded model again keeps it
        // loaded and reloads it over itself.
        if (!m_strModel.equals("") && !m_strModel.equals(strModel))
        {
            executeUnload();
        }
        // The literal "LOCAL" loads from the local directory without any socket check.
        if (strBroker.equals("LOCAL"))
        {
            return loadLocalModel(strModel, mcInfo);
        }

        // An unknown broker name stops the load with a hint on how to create a broker or list the
        // existing ones.
        BrokerDetails brkDetails = mcInfo.getBrokerDetails(strBroker);
        if (brkDetails == null)
        {
            printResponse("Broker \"" + strBroker + "\" is not available for model \""
                    + strModel + "\".\n\n"
                    + "You can create a broker using \"CreateBroker\" command " +
                            "or specify broker from the list of existing brokers. " +
                            "You can query for this list using \"List -brokers\" command.");
            return false;
        }
        String strHost = brkDetails.getHost();
        int iPort = brkDetails.getPort();

        // The host and port are printed before any connection is tried, so the user sees the
        // target even if it later fails.
        printResponse("The model \"" + strModel +
                "\" will be loaded after contacting host \"" +
                brkDetails.getHost() + "\" at port " + brkDetails.getPort() + ".");
        return loadModel(strModel, strBroker, strHost, iPort);
    }

    /**
     * Loads a model through the "LOCAL" broker and, on success, records that broker for the model
     * so later reloads use it.
     */
    private boolean loadLocalModel(String strModel,
            MonConMonitoringInformation mcInfo)
    {
        String strBroker = "LOCAL";
        // Queued rather than printed while a command is running, so the notice comes after that
        // command's own output.
        showCachedMessage("The model \"" + strModel +
                "\" will be loaded using \"" + strBroker + "\" broker.");
        // validateModel parses the model and makes it current; it prints its own error when it
        // fails.
        if (validateModel(strModel,strBroker))
        {
            mcInfo.setModelBroker(strModel, strBroker);
            return true;
        }
        return false;
    }

    /**
     * Reloads a model through the broker last recorded for it, as used by loadModel(String) and
     * refreshClient.
     */
    private boolean loadModelHandler(String strModel)
    {
        MonConMonitoringInformation mcInfo = m_gcMediator
                .getModelInformation();
        String strBroker = mcInfo.getModelBroker(strModel);
        
        // A model with no recorded broker, or one recorded as "LOCAL", loads locally.
        if (strBroker == null || strBroker.equals("LOCAL"))
        {
            return loadLocalModel(strModel, mcInfo);
        }

        // Unlike loadModel(String, String), there is no check here that the recorded broker still
        // exists.
        BrokerDetails brkDetails = mcInfo.getBrokerDetails(strBroker);
        String strHost = brkDetails.getHost();
        int iPort = brkDetails.getPort();

        printResponse("The model \"" + strModel +
                "\" will be loaded after contacting host \"" +
                brkDetails.getHost() + "\" at port " + brkDetails.getPort() + ".");

      return loadModel(strModel, strBroker, strHost, iPort);
    }
    
    /**
     * Unloads whatever is loaded, even the same model, then reloads through the model's recorded
     * broker.
     */
    @Override
    public boolean loadModel(String strModel)
    {
        executeUnload();
        return loadModelHandler(strModel);
    }

    /**
     * Method loadModel
     * 
     * @param strModel
     *            String
     * @param strHost
     *            String
     * @param iPort
     *            int
     * @return boolean
     */

    public boolean loadModel(String strModel, String strBroker, String strHost, int iPort)
    {
    	  // Goes through three stages: check the socket, fetch the model from the host, then parse
    	  // it; each failing stage prints its own reason and the result is false.
    	  boolean bLoaded = false;
        MonConMonitoringInformation mcInfo = m_gcMediator.getModelInformation();
        // The broker is found by host and port so its SSL settings can be used for the socket
        // check.
        BrokerDetails brkDetails = mcInfo.getBroker(strHost, iPort);
        
        // If the socket check fails, handleSocketError has already printed the reason and bLoaded
        // stays false.
        if (executeSocketVerification(strBroker, strHost, iPort, brkDetails.isSSLA(), brkDetails.isSSLE()))
        {
          // Fetching the model also unloads any model that is already loaded.
          if (executeLoadModel(strModel, strHost, iPort))
          {
            // The model information is read again after the fetch, because the fetch can change
            // what the mediator holds.
            mcInfo = getModelInformation();
            if (validateModel(strModel, strBroker))
            {
                // The broker is recorded only after the model parsed, so a failed load does not
                // change the model's broker.
                mcInfo.setModelBroker(strModel, strBroker);
                bLoaded = true;
            }
          }
          else
          {
            // A failed fetch is reported from the directory response, which can name the
            // connection or host-lookup error.
            handleModelLoadError(strModel, strHost, iPort);
            return false;
          }
        }
        // True only when all three stages succeeded and the model is now current.
        return bLoaded;
	  }


    /**
     * Turns the directory response into a user message: a response starting with
     * java.net.ConnectException or java.net.UnknownHostException gets a hint to pick another
     * broker, and any other text is shown as it is.
     */
    private void handleModelLoadError(String strModel, String strHost,
            int iPort)
    {
        MonConMonitoringInformation mcInfo = m_gcMediator
                .getModelInformation();
        String strMessage = mcInfo.getDirResponse();
        String strDisplay;
        // The system line separator puts the host name on its own line in the two known-error
        // messages.
        String ls = System.getProperty("line.separator");
        if (strMessage.startsWith("java.net.ConnectException"))
        {
            strDisplay = "The monitoring and control application could not "
                    + "connect to host" + ls + strHost + " at port " + iPort + ". "
                    + "Please select/create another broker."; 
        }
        else if (strMessage.startsWith("java.net.UnknownHostException"))
        {
            strDisplay = "The monitoring and control application could not" + ls
                    + "find host " + strHost + ". Please create/select another broker.";
        }
        else
        {
            strDisplay = strMessage; 
        }
        printResponse("Remote Model Load Error: " + strDisplay);
    }

    /**
     * Same mapping as handleModelLoadError, but for a failed socket check and with a different
     * prefix.
     */
    private void handleSocketError(String strBroker, String strHost, int iPort)
    {
        MonConMonitoringInformation mcInfo = m_gcMediator.getModelInformation();
        String strMessage = mcInfo.getDirResponse();
        String strDisplay;
        String ls = System.getProperty("line.separator");
        if (strMessage.startsWith("java.net.ConnectException"))
        {
            strDisplay = "The monitoring and control application could not "
                    + "connect to host" + ls + strHost + " at port " + iPort 
                    + ". Please select/create another broker."; 
        }
        else if (strMessage.startsWith("java.net.UnknownHostException"))
        {
            strDisplay = "The monitoring and control application could not" + ls
                    + "find host " + strHost + ". Please create/select another broker.";
        }
        else
        {
            strDisplay = strMessage; 
        }
        printResponse("Socket Error " + strDisplay);
    }
    
    /**
     * Method validateModel
     * 
     * @param strModel
     *            String
     * @return boolean
     */

    public boolean validateModel(String strModel, String strBroker)
    {
        boolean bSuccess = false;
        try
        {
            // Parses the model into metadata; each failure type is caught and shown with its own
            // advice, and bSuccess stays false.
            m_gcMediator.createMetaData(strModel, strBroker);
            bSuccess = true;
        }
        catch (OmniModelParseException exp)
        {
            String sDetails = "The Monitoring and Control application could not "
                    + "parse Model.\n\nPlease commit the model and try again. " +
                           		"\n\nIf the problem still persists please contact your System Administrator.\n";
            // The model name and the parser's message fill the localized parse-error text, which
            // is printed after the fixed advice.
            Object messageArgs[] =
            {
                    strModel, exp.getMessage()
            };
            String sError = omniMessages.modelParseError(messageArgs);
            sError = sDetails + sError;
            printResponse(sError);
        }
        catch (IOException exp)
        {
            String sError = "The Monitoring and Control application could not access "
                    + "the model \""
                    + strModel
                    + "\".\n\nPlease check the following and try again\n"
                    + "1. Model Name(Model name is case sensitive- be sure to use correct upper and lower case)\n"
                    + "2. Access Permissions\n"
                    + "3. Disk Space\n\n"
                    + "If the problem still persists please contact your System Administrator.\n"
                    + "ERR - " 
                    + exp.getMessage();
            printResponse(sError);
        }
        catch (DirectoryException exp)
        {
            String sDetails = "The Monitoring and Control application could not load Model.\n\nPlease check " +
                     				"your access permissions, disk space and \nrecommit the model and try again. " +
                     				"\n\nIf the problem still persists please contact your System Administrator.\n";
            String sError = ("Unable to load model. Reason: " + exp
                    .getMessage());
            sError = sDetails + sError;
            printResponse(sError);
        }
        catch (InterruptedException exp)
        {
            // The interrupt is reported as a load failure; the thread's interrupt status is not
            // restored.
            String sError = ("Unable to load model. Reason: " +
                    "Thread Interrupted while reading model");
            printResponse(sError);          
        }

        // Only a parsed model is registered and made current; on failure the previously current
        // model name is left unchanged.
        if (bSuccess)
        {
            addModel(strModel);
            setModel(strModel);
        }
        return bSuccess;
    }

    /**
     * The request must exist and be a replication or synchronization request before registration
     * is sent; copy requests are refused.
     */
    @Override
    public void executeRequestRegistration(String strRequest)
    {
        if (!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.isReplicationRequest(strRequest) && !m_gcMediator.isSynchronizationRequest(strRequest))
        {
            printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
        }
        else
        {
            m_gcMediator.executeRequestRegistration(m_strModel, strRequest);
        }
    }
    
    /**
     * Same checks as executeRequestRegistration, before deregistration is sent.
     */
    @Override
    public void executeRequestDeRegistration(String strRequest)
    {
      if (!m_gcMediator.isRequestAvailable(strRequest))
      {
          printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
      }
      else if (!m_gcMediator.isReplicationRequest(strRequest) && !m_gcMediator.isSynchronizationRequest(strRequest))
      {
          printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
      }
      else
      {
          m_gcMediator.executeRequestDeRegistration(m_strModel, strRequest);
      }
    }
    
    
    /**
     * The validity check also removes missing tables from listTables, so only tables that exist
     * are registered.
     */
    @Override
    public void executeRegisterTable(String strRequest, String strServer, ArrayList<String> listTables)
    {
      if (analyzeValidityOfTableCaptureParameters(strRequest, strServer, listTables, true))
      {
        if (!m_gcMediator.isReplicationRequest(strRequest) && !m_gcMediator.isSynchronizationRequest(strRequest))
        {
            printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
        }
        else
        {
          m_gcMediator.executeRegisterTable(m_strModel, strRequest, strServer, listTables);
        }
      }
    }

    /**
     * Same filtering as executeRegisterTable: missing tables are reported and removed from the
     * caller's list before deregistration.
     */
    @Override
    public void executeDeRegisterTable(String strRequest, String strServer, ArrayList<String> listTables)
    {
    	if (analyzeValidityOfTableCaptureParameters(strRequest, strServer, listTables, false))
        {
          if (!m_gcMediator.isReplicationRequest(strRequest) && !m_gcMediator.isSynchronizationRequest(strRequest))
          {
            printResponse("\"" + strRequest + "\" is neither a replication nor synchronized type of request.");
          }
          else
          {
            m_gcMediator.executeDeRegisterTable(m_strModel, strRequest, strServer, listTables);
          }
        }
    }
    
    /**
     * Method executeHelp
     */
    @Override
    public void executeHelp()
    {
        // Fixed help text printed a line block at a time; each block passes through printResponse
        // and so goes to the logger.
        printResponse("Control commands");
        printResponse("================");
        printResponse(" ContinueRequest requestname -\n     - This command is available only for synchronization requests.\n       It will skip the copy phase of the specified request,\n       and will continue to replicate. If the request \n       is started for the first time then it will ignore the continue \n       command and will proceed to copy first and then replicate.\n");
        printResponse(" CROPLOG --server=serverlabel [--process=processname] -\n     - Deletes entries more than 24 hours old in a log of a process.\n");
        printResponse(" DisableCapture requestName -\n     - Deregisters all source tables on this host participating in the given request.\n");
        printResponse(" DisableTableCapture requestName serverLabel fullyQualifiedTableNames -\n     - Deregisters specified tables on the given server for specified request on this host.\n");
        printResponse(" EnableCapture requestName -\n     - Registers all source tables on this host that participate in the given request.\n");
        printResponse(" EnableTableCapture requestName serverLabel fullyQualifiedTableNames -\n     - Registers specified tables on the given server for specified request on this host.\n");
        printResponse(" RefreshModel/ModelUpdate -\n     - Updates the model on all hosts.\n");
        printResponse(" SelectiveStart requestname -s servername -t tablename - \n      - This command is available only for copy and synchronization type of requests.\n        It will selectively copy/synchronize specified tables in a given request.\n        Options:\n        requestname - Name of the request.\n        -s serverlabel - Server label.\n        -t tablename - table name.");
        printResponse(" Shutdown K [hosts] -\n     - Defaults to shut down kernel on all the hosts \n       Options:\n         hosts  - Shutdown kernel on the specified hosts.\n");
        printResponse(" Start [hosts] -\n     - Defaults to start the kernel on all the hosts \n       Options:\n         hosts  - Start the kernel on the specified hosts.\n");
        printResponse(" StartChangeSelector [-ws=1|0 [-recv **** -seq xxxx]] [-h hostname [-s servername [-p processname]]] -\n     - Starts one or more change selectors.\n       Options:\n         -ws=1|0 -\n             - Starts change selector on all hosts.\n" +
        		"               To do cold start, use -ws=0. To do warm start, use -ws=1.\n         [-ws=1|0] hostname -\n             - Starts change selector on the specified host.\n" +
        		"               The value of warm start can be 0 or 1.\n         [-ws=1|0] hostname servername -\n             - Starts" +
				" change selector on the specified host and server.\n               The value of warm start can be 0 or 1.\n         -recv **** -seq xxxx -\n" +
				"             - These parameters are applicable for AS400 change selector only.\n             - recv is the receiver library name. The predefined values for this parameter are\n               *CURRENT and *CURCHAIN. If the value" +
    			" for this parameter is not defined then it is *CURRENT by default\n             - seq is the sequence no. The predefined values for this parameter are\n               *FIRST and *LAST. If the value for this parameter is not defined, then it is *LAST by default");
        printResponse(" StartRequest requestname -\n     - Starts the given request on all the source hosts.\n       Use \"*\" to start all the requests in the current model.\n");
        printResponse(" StopChangeSelector [hostname [servername]] -\n     - Defaults to stop change selector on all the hosts. \n       Options:\n         hostname            - Stops change selector on the specified host. \n         hostname servername - Stops change selector on the specified host and server.\n");
        printResponse(" StopRequest requestName -\n     - Stops the given request on all source hosts.\n       Use \"*\" to stop all the requests in the current model.\n");
        printResponse();
        printResponse("Monitoring commands");
        printResponse("===================");
        printResponse(" ModelVersion -\n     -  Lists the version of the current model at all hosts.\n");
        printResponse(" RefreshStatus -\n     -  Refreshes the status of all the requests in the current model.\n");
        printResponse(" StartAlertCollect hostname -\n     - Starts email collection at the specified host.\n");
        printResponse(" Statistics requestName -\n     - Retrieves statistics for the specified request.\n");
        printResponse(" Status requestName -\n     - Queries the status of the specified request.\n");
        printResponse(" StatusChangeSelector [hostname [servername]] -\n     - Defaults to query the status of change selector on all hosts. \n       Options:\n         hostname - Queries status of change selector on the specified host. \n         hostname servername - Queries status of change selector on the specified host and server.\n");
        printResponse(" StopAlertCollect [hostname] -\n     - Stops email collection at a host.\n" +
        		"       Hostname can be omitted if email alert collection was started in the current session:\n" +
        		"       When hostname is omitted, StopAlertCollect applies to the host specified in the most recent StartAlertCollect command.\n" +
        		"       If email alert collection was started in a prior session, the host name must be provided.\n");
        printResponse();
        printResponse("Miscellaneous commands");
        printResponse("======================");
        printResponse(" CreateBroker hostname portnumber [broker name] [-ssle]-\n     - Creates a broker to load models from remote machines.\n       Options:\n         hostname    - name of host to contact to load a model.\n         portnumber  - the port number of the remote OmniListener.\n         broker name - specify a broker name .\n         -SSLE - an optional parameter to specify encryption.\n");
        printResponse(" Help -\n     - Syntax of all commands supported by OmniConsole.\n");
        printResponse(" List [options]\n     - Defaults to list all the requests for a model.\n\n       Options:\n         -brokers       - Lists all brokers.\n         -h             - Defaults to list all the hosts for a model.\n         -h requestname - Lists all the hosts for the specified request.\n         -m requestname - Lists all the target table mappings for the specified request.\n         -r             - Lists all the requests in a model.\n         -s             - Defaults to list all the servers for a model.\n         -s hostname    - Lists all the servers for the specified host.\n         -t servername  - Lists all the tables for the specified server.\n         -cs            - Lists all the change selectors");
        printResponse(" Load modelname [brokername] -\n     - Loads the specified model. Defaults to the last broker used to load a model.\n       Options:\n         brokername - name of specific broker to use to load the model.\n");
        printResponse(" LOG --server=serverlabel --process=processname -\n     - Displays the log of a process (The process can be change selector or journal manager).\n");
        printResponse(" Login \"loginID\" \"password\" -\n     - Logs in with the specified userid and password.\n");
        printResponse(" Logout -\n     - Logs out current user.\n");
        printResponse(" Quit/Exit -\n     - Quits out of OmniConsole.\n");
        printResponse(" SetLogLevel [SQLDEBUG|NOSQLDEBUG] [DEBUG|INFO|WARN] [host] [host] ... -\n     - Sets the level of verbosity for logging.\n" +
            "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n");
        printResponse(" SetSecureLogging [ON|OFF] [host] [host] ... -\n" +
            "     - Sets the logging of user data to ON or OFF.\n" +
            "       If a host is unspecified or \"*\", level will be set for all hosts in the model.\n");
        printResponse(" Unload -\n     - Unloads the model.\n");
        printResponse(" Sleep seconds -\n     - Console 'sleeps' for the number of seconds specified, defaulting to 5.\n");
        printResponse(" # -\n     - A pound sign as first non-blank character in a line handles line as a comment.\n");
        printResponse();
        printResponse("Queue commands");
        printResponse("======================");
        printResponse(" QueueStat --request=requestname [--server=server label]-\n     - Displays the queue statistics for the request name. If the server label \n       is specified, then the combination of the server label and request name will \n       be used to get the queue statistics.");
        printResponse(" QueueDel --request=requestname [--server=server label]-\n     - Deletes the queues for the request name. If the server label \n       is specified, then the combination of server label and request name will \n       be used to delete data from the queues.");
        printResponse();
        printResponse(" commandname ? = \n     - Displays the syntax of the specified command name.\n" +
          "\n" +
          "       If the argument has a space or any special characters, then it should be\n" +
          "       embedded in quotes. For example,\n" +
          "           STARTREQUEST \"Copy Employee_SRC\" : The request name has space.\n" +
          "           STARTREQUEST \"Replicate \\\"AS400\\\" to \\\"OS390\\\"\" : \n" +
          "              The request name has quotes embedded in it.\n" +
          "           STARTREQUEST REPREQUEST : This request does not have any special characters.\n" +
          "       Please follow the above guidelines for specifying command parameters.\n");
      }

    /**
     * Starts the kernel on hosts that are not yet connected and reports the connected ones as
     * already started.
     */
    @Override
    public void executeStartKernelCommand(List<String> arlHosts)
    {
        StringBuilder strResponse = new StringBuilder();
        List<String> arlActHosts;
        // An empty list means every host in the model; otherwise names that do not exactly match a
        // model host are dropped without a message.
        if (arlHosts.size() == 0)
        {
            arlActHosts = m_gcMediator.getHostList(m_strModel);
        }
        else
        {
            // getValidHosts keeps the user's order and is case-sensitive.
            arlActHosts = getValidHosts(arlHosts);
        }
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        for (String strHost : arlActHosts)
        {
            MonConHost mcHost = mcModel.getMonConHost(strHost);
            // Connected hosts are collected for the report instead of being started again. With A
            // connected and B not, the output is "The kernel is started on A" and a start goes to
            // B only.
            if (mcHost != null && mcHost.isConnected() == true)
            {
                strResponse.append(strHost).append(" ");
                continue;
            }
            m_gcMediator.executeStartKernel(m_strModel, strHost);
        }
        // Printed only when at least one host was already connected; the trailing space is trimmed
        // off the list.
        if (!strResponse.toString().equals(""))
        {
            printResponse("The kernel is started on " + strResponse.toString().trim());
        }
    }

    @Override
    public void executeShutdownKernelCommand(List<String> arlHosts)
    {
        // The request argument is a string holding one space, since a kernel shutdown is not tied
        // to a request.
        String strRequest = " ";
        List<String> arlActHosts;
        if (arlHosts.size() == 0)
        {
            arlActHosts = m_gcMediator.getHostList(m_strModel);
        }
        else
        {
            arlActHosts = getValidHosts(arlHosts);
        }
        // All hosts are sent in one call; unknown names given by the user are already dropped, and
        // an empty result list is still sent.
        m_gcMediator.executeShutdownKernelCommand(m_strModel, strRequest, arlActHosts);
    }
    
    /**
     * Same host selection as executeShutdownKernelCommand, for the call that also shuts down the
     * listener.
     */
    @Override
    public void executeShutdownKernelListenerCommand(List<String> arlHosts)
    {
        String strRequest = " ";
        List<String> arlActHosts;
        if (arlHosts.size() == 0)
        {
            arlActHosts = m_gcMediator.getHostList(m_strModel);
        }
        else
        {
            arlActHosts = getValidHosts(arlHosts);
        }
        m_gcMediator.executeShutdownKernelListenerCommand(m_strModel, strRequest, arlActHosts);
    }

    /**
     * Method listRequests
     */
    @Override
    public void listRequests()
    {
        printResponse("Each request is displayed in the following format");
        printResponse("requestname"
                + "(Type of request for e.g. "
                + "Copy, Replication or Synchronized)");

        printResponse();
        printResponse("------------------------------------------");
        printResponse("Requests in a model:" + m_strModel);
        printResponse("------------------------------------------");
        ArrayList<String> arlRequests = m_gcMediator.getRequestList();
        for (String strRequest : arlRequests)
        {
            // Each name is followed by its bracketed type label from getRequestType, for example
            // "rep1(Replication request)".
            printResponse(strRequest + getRequestType(strRequest));
        }
        printResponse("------------------------------------------");
    }

    /**
     * method listBrokers
     */
    @Override
    public void listBrokers()
    {
        MonConMonitoringInformation mcInfo = m_gcMediator
                .getModelInformation();
        
        printResponse("------------------------------------------");
        printResponse("List of brokers");
        printResponse("------------------------------------------");
        
        // For each broker name the full details are looked up to print its host and port.
        String[] arBrokers = mcInfo.getAllBrokers();
        for (int iCount = 0; iCount < arBrokers.length; ++iCount)
        {
            BrokerDetails brkDetails = mcInfo
                    .getBrokerDetails(arBrokers[iCount]);
            printResponse("Broker: " + brkDetails.getBroker());
            
            printResponse("------------------------------------------");
            printResponse("Host: " + brkDetails.getHost());
            printResponse("Port: " + brkDetails.getPort());
            
            printResponse("------------------------------------------");
        }

    }

    @Override
    public void listAllServers()
    {
        printResponse("------------------------------------------");
        printResponse("Servers in a model:" + m_strModel);
        printResponse("------------------------------------------");
        ArrayList<String> arlServers = m_gcMediator.getServers();
        for (String strServer : arlServers)
        {
            // Every server of the model is printed with the DBMS text the mediator returns for it.
            printResponse(strServer + ": "
                    + m_gcMediator.getDBMSServers(strServer));
        }
        printResponse("------------------------------------------");
    }

    @Override
    public void listTables(String strServer)
    {
        // A missing server is reported; otherwise the server's tables are listed under a header
        // that shows its DBMS text.
        if (!m_gcMediator.isServerAvailable(strServer))
        {
            printResponse("Server \"" + strServer + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            printResponse("------------------------------------------");
            printResponse("Tables in server:" + strServer +" "+ m_gcMediator.getDBMSServers(strServer));
            printResponse("------------------------------------------");
            for (String strTable : m_gcMediator.getTableList(strServer))
            {
                printResponse(strTable);
            }
            printResponse("------------------------------------------");
        }
    }
    
    /**
     * Method listServersOfHosts
     * 
     * @param strHost
     *            String
     */

    @Override
    public void listServersOfHosts(String strHost)
    {
        // A missing host is reported; otherwise each server on the host is printed with its DBMS
        // text.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            printResponse("------------------------------------------");
            printResponse("Servers on Host:" + strHost);
            printResponse("------------------------------------------");
            ArrayList<String> arlServers = m_gcMediator.getServers(strHost);
            for (String strServer : arlServers)
            {
                printResponse(strServer + ": "
                        + m_gcMediator.getDBMSServers(strServer));
            }
            printResponse("------------------------------------------");
        }
    }
    
    /**
     * Prints a tree of change selectors by kind: AS/400, then OS/390, then UDB hosts, each with
     * its servers and their processes.
     */
    @Override
    public void listChangeSelector()
    {
        for (String strHost : m_gcMediator.getAS400CSHosts())
        {
            // The printed host labels "AS400", "OS390" and "UDB" come from which host list is
            // being walked, not from the host record.
            printCSHost( strHost, "AS400");
            for (String strServer : m_gcMediator.getAS400CSServers(strHost))
            {
                printCSServer( strServer, m_gcMediator.getDBMSServers(strServer));
                ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost, strServer);
                for (String strProcess : arlProcess)
                {
                    printCSProcess(strProcess);
                }
            }
        }
        for (String strHost : m_gcMediator.getOS390CSHosts())
        {
          printCSHost(strHost, "OS390");
          for (String serverName : m_gcMediator.getOS390CSServers(strHost))
          {
          	printCSServer( serverName, m_gcMediator.getDBMSServers(serverName));
            ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost,
                         serverName);
            for (String strProcess : arlProcess)
            {
                        printCSProcess(strProcess);
            }
          }
        }
        for (String strHost : m_gcMediator.getUDBHosts())
        {
                printCSHost( strHost, "UDB");
                for (String strServer : m_gcMediator.getUDBServers(strHost))
                {
                    printCSServer( strServer, m_gcMediator.getDBMSServers(strServer));
                    ArrayList<String> arlProcess = m_gcMediator.getCSProcess(strHost, strServer);
                    for (String strProcess : arlProcess)
                    {
                        printCSProcess(strProcess);
                    }
                }
        }
    }

    /**
     * Host header between separator lines, with the change-selector kind in brackets.
     */
    private void printCSHost(String strHost, String strType)
    {
        printResponse("------------------------------------------");
        printResponse("Host: " + strHost + "(" + strType +")");
        printResponse("------------------------------------------");        
    }
    
    /**
     * Server line with its DBMS text in brackets, followed by a separator.
     */
    private void printCSServer(String strServer, String strType)
    {
        printResponse("Server: " + strServer + "(" + strType +")");
        printResponse("------------------------------------------");
    }
    
    private void printCSProcess(String strProcess)
    {
        printResponse("Change Selector: " + strProcess);        
    }

    /**
     * Method listServersOfRequest
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void listServersOfRequest(String strRequest)
    {
        if(!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            // get list of hosts
            ArrayList<String> arlHosts = m_gcMediator.getHostList(m_strModel);
            // Lists every host of the model, not only the hosts that take part in the request.
            printResponse("Servers of request " + strRequest + getRequestType(strRequest));
            for (String strHost : arlHosts)
            {
                printResponse("------------------------------------------");
                // The host type from the mediator is 1-based: type 1 prints HOST_TYPE[0], and a
                // type of 0 would index -1 and throw ArrayIndexOutOfBoundsException.
                printResponse("Host: " + strHost + " "
                        + ConsoleConstants.HOST_TYPE[m_gcMediator.getHostType(strRequest, strHost) - 1]);
                printResponse("------------------------------------------");
                ArrayList<String> arlServers = m_gcMediator.getServers(strHost);
                for (String strServer : arlServers)
                {
                    printResponse(strServer + ": "
                            + m_gcMediator.getDBMSServers(strServer));
                }
            }
            printResponse("------------------------------------------");
        }
    }

    /**
     * Method listMappings
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void listMappings(String strRequest)
    {
        if(!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            printResponse("-------------------------------------------------");
            printResponse("Target table mapping of the request:" + strRequest);
            printResponse("-------------------------------------------------");
            // Each target table mapping of the request is printed as the mediator returns it.
            ArrayList<String> arlTTMs = m_gcMediator.getTTMList(strRequest);
            for (String strTTM : arlTTMs)
            {
                printResponse(strTTM);
            }
            printResponse("------------------------------------------");
        }
    }

    /**
     * method listHosts
     */

    @Override
    public void listHosts()
    {
        printResponse("------------------------------------------");
        printResponse("Hosts in a model:" + m_strModel);
        printResponse("------------------------------------------");

        // Hosts are printed in the order the mediator's list returns them.
        ArrayList<String> arlHosts = m_gcMediator.getHostList(m_strModel);
        for (String strHost : arlHosts)
        {
            printResponse(strHost);
        }

        printResponse("------------------------------------------");
    }

    /**
     * Method listRequestHosts
     * 
     * @param strRequest
     *            String
     */

    @Override
    public void listRequestHosts(String strRequest)
    {
        if (!m_gcMediator.isRequestAvailable(strRequest))
        {
            printResponse("Request \"" + strRequest + "\" is missing in model \"" + m_strModel + "\".");
        }
        else
        {
            printResponse("------------------------------------------");
            printResponse("Hosts in the request:" + strRequest + getRequestType(strRequest));
            printResponse("------------------------------------------");

            // Only the hosts of this request are listed, each with its 1-based host type shifted
            // to a 0-based index into HOST_TYPE.
            String[] arHosts = m_gcMediator.getHosts(strRequest);
            for (String strHost : arHosts)
            {
                printResponse(strHost
                        + ": "
                        + ConsoleConstants.HOST_TYPE[m_gcMediator.getHostType(
                                strRequest, strHost) - 1]);
            }
            printResponse("------------------------------------------");
        }
    }

    /**
     * Interface methods
     */
    /**
     * Method getModelInformation
     * 
     * @return MonConMonitoringInformation
     */

    @Override
    public MonConMonitoringInformation getModelInformation()
    {
        // Gives callers the generic mediator's model information without a copy being made here.
        return m_gcMediator.getModelInformation();
    }

    @Override
    public void insertMessageText(String strMessage)
    {
        // When the application was being closed, the console was printing erroneously.
        // Exit from here.
        if (m_bExit)
        {
            return;
        }
        // The blank line separates pushed messages from each other.
        printResponse(strMessage);
        printResponse();
        // The ENTER hint is printed only when no typed command is running, because a running
        // command already owns the prompt.
        if (!m_bCommandProcessing)
        {
            printResponse("press <ENTER> to continue...");
        }
    }

    /**
     * Method insertAlertMessage
     * 
     * @param strAlert
     *            String
     */

    @Override
    public void insertAlertMessage(String strAlert)
    {
        // With no alert file set the alert is dropped and only a debug line is logged.
        if (m_strAlertFileName == null)
        {
            LOG.getLogger().debug("The alerts will not be written to an output file");
            return;
        }
        
        try
        {
            // Append mode keeps earlier alerts; the file is opened and closed again for each
            // alert.
            FileOutputStream fos = new FileOutputStream(m_strAlertFileName,true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            BufferedWriter out = new BufferedWriter(osw);
            // Written as UTF-8, one alert per line, using the platform's line separator.
            out.write(strAlert);
            out.newLine();
            out.close();
            osw.close();
            fos.close();
        }
        catch (Exception e)
        {
            LOG.error("ERROR CREATING FILE", e);
        }
    }

    /**
     * Turns on writing of alerts to the named file; null turns it off again.
     */
    public void setAlertFileName(String strAlertFileName)
    {
        m_strAlertFileName = strAlertFileName;
    }

    /**
     * Method insertStatusInformation
     * 
     * @param strComponent
     *            String
     * @param strStatus
     *            String
     */
    @Override
    public void insertStatusInformation(String strComponent, String strStatus)
    {
        // Prints only an empty line; the component and status arguments are not used.
        printResponse();
    }

    /**
     * Method insertConsolidatedStatusInformation
     * 
     * @param strHost
     *            String
     * @param strRequest
     *            String
     * @param bStatus
     *            boolean
     */
    @Override
    public void insertConsolidatedStatusInformation(String strHost,
            String strRequest, boolean bStatus)
    {
        // A false status means there is nothing to show, so the call returns without printing.
        if (!bStatus)
        {
            return;
        }

        // Model, host and host request must all be present; if any is missing, nothing is printed.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        if (mcModel != null)
        {
            MonConHost objHost = mcModel.getMonConHost(strHost);
            if (objHost != null)
            {
                MonConHostRequest objRequest = objHost
                        .getRequest(strRequest);
                if (objRequest != null)
                {
                    printResponse("====================================================");
                    printResponse("Host: " + strHost
                            + ConsoleConstants.HOST_TYPE[m_gcMediator.getHostType(strRequest, strHost) - 1]);
                    printResponse("====================================================");
                    printResponse("Status of " + getRequestType(strRequest));
                    // The state is read for this host's role in the request and turned into text
                    // by the mediator.
                    printResponse(strRequest
                            + ": "
                            + m_gcMediator.findStatusDescription(objRequest
                                    .getRequestState(m_gcMediator.getHostType(strRequest, strHost))));
                    // Per-table capture state is printed only for request types 1 and 3, the
                    // indexes REQUEST_TYPE labels as replication and synchronization.
                    if (objRequest.getType() == 1 || objRequest.getType() == 3)
                    {
                        String[] arServers = objRequest.getServers();
                        for (String strServer : arServers)
                        {
                            printResponse("==============================================");
                            printResponse("Server: " + strServer +" "+ m_gcMediator.getDBMSServers(strServer));
                            printResponse("==============================================");
                            // The cast assumes every server of such a request is a CaptureServer.
                            CaptureServer capServer = (CaptureServer) objRequest.getServer(strServer);
                            String[] arTables = capServer.getTables();
                            for (String strTable : arTables)
                            {
                                int iStatus = capServer.getStatus(strTable);
                                // A status of 50 is shown as On and any other value as Off.
                                printResponse(strTable + ": "
                                        + (iStatus == 50 ? "On" : "Off"));
                            }
                        }
                    }
                    printResponse();
                }
            }
        }
    }

    /**
     * Method updateComponentStatus
     * 
     * @param strModel
     *            String
     * @param strHost
     *            String
     * @param strRequest
     *            String
     */
    @Override
    public void updateComponentStatus(String strModel, String strHost, String strRequest)
    {
    }

    /**
     * Method insertChangeSelectorStatus
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     */

    @Override
    public void insertChangeSelectorStatus(String strHost, String strServer, String strRequest)
    {
        // Model, host and server must all be found; otherwise nothing is printed.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        if (mcModel != null)
        {
            MonConHost objHost = mcModel.getMonConHost(strHost);
            if (objHost != null)
            {
                MonConServer mcServer = objHost.getServer(strServer);
                if (mcServer != null)
                {
                    mcServer.getType();
                    String strType = "OS390";
                    printResponse("====================================================");
                    printResponse("The status of " + strType + " change selector at host:" + strHost + " and on server:" + strServer);
                    printResponse("====================================================");
                    // The mediator turns the server's numeric status into text.
                    printResponse("Status: " + m_gcMediator.findCSStatusDescription(mcServer.getStatus()));
                    printResponse("--------------");
                }
            }
        }
    }

    @Override
    public void setNodeIcon(String strRequest, int iState)
    {
    }

 
    @Override
    public void setTableRegistrationIcon(String strRequest, String strServer, String strTable, int iStatus)
    {
    }

    /**
     * Method refreshQueueStatistics
     * @param strRequest String
     * @param strServer String
     */
    @Override
    public void refreshQueueStatistics(String strRequest, String strServer)
    {
        // Nothing is printed when the current model cannot be found.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        if (mcModel != null)
        {
            MonConConsolidateRequest mcRequest = mcModel.getRequest(strRequest);
            // A request that is missing from the monitoring model is created with its type from
            // the mediator, so its server can be looked up.
            if (mcRequest == null)
            {
                mcRequest = mcModel.createRequest(strRequest, m_gcMediator.getRequestType(strRequest));
            }
            // The server is found by label and DBMS type; a missing server, queue statistics or
            // component each lead to "Not Available".
            MonConServer mcServer = mcRequest.getServer(strServer, m_gcMediator.getServerDBMSType(strServer));
            MonConQueueStatistics mcQueueStat = null;
            if (mcServer != null)
            {
                mcQueueStat = mcServer.getQueueStatistics();
            }
            MonConStatisticsComponent statQueues = null;
            if (mcQueueStat != null)
            {
                statQueues = mcQueueStat.getStatistics();
            }
            printResponse("====================================================");
            printResponse("Queue statistics at server:" + strServer);
            printResponse("====================================================");
            printResponse("Queue Statistics");
            printResponse("--------------");
            if (statQueues == null)
            {
                printResponse("Not Available");
            }
            else
            {
                printResponse("Reported At:" + statQueues.getDateTime());
                printResponse("No. of rows:" + statQueues.getRows());
                printResponse("No. of transactions:" + statQueues.getTransactions());
            }
        }
    }

    /**
     * Method refreshStatistics
     * @param strRequest String
     * @param strHost String
     */
    @Override
    public void refreshStatistics(String strRequest, String strHost)
    {
        // Model, request and statistics for the host are read in a chain; if no statistics exist,
        // all three sections print "Not Available".
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        MonConConsolidateRequest mcConsolidateReq = mcModel
                .getRequest(strRequest);
        MonConStatistics mcStat = mcConsolidateReq
                .getStatisticalInformation(strHost);
        MonConStatisticsComponent statRetriever = null;
        MonConStatisticsComponent statSender = null;
        MonConStatisticsComponent statApplier = null;
        // Statistics are read by component name: Retriever, Sender and Applier.
        if (mcStat != null)
        {
            statRetriever = mcStat.getStatistics("Retriever");
            statSender = mcStat.getStatistics("Sender");
            statApplier = mcStat.getStatistics("Applier");
        }
        printResponse("Statistics of request " + strRequest + getRequestType(strRequest));
        printResponse("====================================================");
        // The host type is 1-based and shifted to a 0-based index into HOST_TYPE.
        printResponse(strHost + ConsoleConstants.HOST_TYPE[m_gcMediator.getHostType(strRequest, strHost) - 1]);
        printResponse("====================================================");
        printResponse("Data Retrieved");
        printResponse("--------------");
        if (statRetriever == null)
        {
            printResponse("Not Available");
        }
        else
        {
            printResponse("Reported At:" + statRetriever.getDateTime());
            printResponse("No. of rows:" + statRetriever.getRows());
            printResponse("No. of bytes:" + statRetriever.getBytes());
            printResponse("No. of transactions:" + statRetriever.getTransactions());
        }
        printResponse();
        printResponse("Data Sent");
        printResponse("---------");
        if (statSender == null)
        {
            printResponse("Not Available");
        }
        else
        {
            printResponse("Reported At:" + statSender.getDateTime());
            printResponse("No. of rows:" + statSender.getRows());
            printResponse("No. of bytes:" + statSender.getBytes());
            // For the sender the transactions figure is shown as rows skipped.
            printResponse("No. of rows skipped:" + statSender.getTransactions());
        }
        printResponse();
        printResponse("Data Applied");
        printResponse("------------");
        if (statApplier == null)
        {
            printResponse("Not Available");
        }
        else
        {
            printResponse("Reported At:" + statApplier.getDateTime());
            printResponse("No. of rows:" + statApplier.getRows());
            printResponse("No. of bytes:" + statApplier.getBytes());
            printResponse("No. of transactions:" + statApplier.getTransactions());
        }
        printResponse();
    }

    /**
     * Method getValidHosts
     * 
     * @param arlHosts
     *            List
     * @return List
     */

    private List<String> getValidHosts(List<String> arlHosts)
    {
    	// Keeps the user's host names that exactly match a model host, in the user's order. Input
    	// ["a","x","a"] with model hosts ["a","b"] gives ["a","a"], since each entry is matched on
    	// its own.
    	List<String> arlCorrectHosts = new LinkedList<>();
    	List<String> arlExpHosts = m_gcMediator.getHostList(m_strModel);
        for (String strActHost : arlHosts)
        {
            for (String strExpHost : arlExpHosts)
            {
                // Case-sensitive: "HostA" does not match "hosta".
                if (strActHost.equals(strExpHost))
                {
                    arlCorrectHosts.add(strActHost);
                    break;
                }
            }
        }
        return arlCorrectHosts;
    }

    /**
     * Method insertAS400ChangeSelectorStatus
     * 
     * @param strHost
     *            String
     * @param strServer
     *            String
     * @param strCS
     *            String
     */

    @Override
    public void insertAS400ChangeSelectorStatus(String strHost,
            String strServer, String strCS, String strRequest)
    {
        // Model, host, server and the process status must all be found; otherwise nothing is
        // printed.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        if (mcModel != null)
        {
            MonConHost objHost = mcModel.getMonConHost(strHost);
            if (objHost != null)
            {
                // The cast assumes that the server on this host is an AS400Server.
                AS400Server mcServer = (AS400Server) objHost
                        .getServer(strServer);
                if (mcServer != null)
                {
                    MonConChangeSelector mcCS = mcServer
                            .getStatusInformation(strCS);
                    if (mcCS != null)
                    {
                        printResponse("====================================================");
                        printResponse("The status of process at host:" + strHost + " and on server:" + strServer + "(" + m_gcMediator.getDBMSServers(strServer) +")");
                        printResponse("====================================================");
                        printResponse("Process: " + strCS);
                        printResponse("Status: " + mcCS.getStatus());
                        printResponse("Description: "
                                + mcCS.getDescription());
                        printResponse("--------------");
                    }
                }
            }
        }
    }

    /**
     * Method showDeleteQueueErrorMessage
     * 
     * @param strMessage
     *            String
     */

    @Override
    public void showDeleteQueueErrorMessage(String strMessage)
    {
        printResponse(strMessage);
    }

    /**
     * Method showDeleteQueueConfirmationMessage
     * @param strMessage String
     * @param strRequest String
     */
    @Override
    public void showDeleteQueueConfirmationMessage(String strMessage, String strRequest)
    {
        printResponse(strMessage);
        // The prompt change puts execute in confirmation mode, where only Commit or Rollback are
        // accepted.
        this.setPrompt("\"Commit\" or \"Rollback\"");
        // Remembered for executeCommits or executeRollback, which use it once and then clear it.
        m_strRequest = strRequest;
    }

    public void setCursor()
    {
    }

    /**
     * Method showRefreshAgentMessage
     * 
     * @param strMessage
     *            String
     */
    @Override
    public void showRefreshAgentMessage(String strMessage)
    {
        printResponse(strMessage);
    }
   
      /**
       * Method insertModelVersionInformation
       * 
       * @param strHost
       *            String
       */
    @Override
    public void insertModelVersionInformation(String strHost)
    {
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        if (mcModel != null)
        {
            // The version text of the host is split and printed by showModelVersion; without a
            // current model nothing is printed.
            showModelVersion(strHost, (mcModel.getVersionInfo(strHost)));
        }
    }
 
    /**
     * Method showKernelStateMessage
     * 
     * @param strMessage
     *            String
     */
    @Override
    public void showKernelStateMessage(String strMessage)
    {
        printResponse(strMessage);
    }

    
    /**
     * Splits the host's version text at the first tab: the part before it is printed as the
     * current version and the part after it as the newer one.
     */
    public void showModelVersion(String strHost, String strValue)
    {
        String NOT_AVAILABLE = "Not Available";
        int iEndIndex;
        String strPrevVersion= NOT_AVAILABLE;
        String strCurrVersion= NOT_AVAILABLE;
        
        // previous and current versions are separated by a tab
        iEndIndex = strValue.indexOf('\t');
        // Without a tab both versions stay "Not Available". For "1.2\t1.3" the output is Current
        // Version:1.2 Newer Version:1.3.
        if (iEndIndex != -1)
        {
            // An empty part, as in "\t1.3", becomes "Not Available" rather than a blank.
            strPrevVersion = strValue.substring(0,iEndIndex).trim();
            if (strPrevVersion.equals(""))
            {
                strPrevVersion = NOT_AVAILABLE;
            }
            // The substring starts at the tab itself; trim removes the tab.
            strCurrVersion = strValue.substring(iEndIndex).trim();
            if (strCurrVersion.equals(""))
            {
                strCurrVersion = NOT_AVAILABLE;
            }
        }
        printResponse("Host:" + strHost);
        printResponse("Current Version:" + strPrevVersion + " Newer Version:" + strCurrVersion);
    }

    /**
     * Method handleModelRefresh
     * @param strModel String
     * @param objMetaData OmniMetaData
     */
    @Override
    public void handleModelRefresh(String strModel, OmniMetaData objMetaData)
    {
        String strMessage="You have received the new version of model \"" + strModel + "\".";
        // While a command is running, the notice and a MODELVERSION command are queued and
        // replayed once the command finishes.
        if (m_bCommandProcessing)
        {
            UnprocessedItems unprocessedInfo
                = new UnprocessedItems(strMessage, UnprocessedItems.TYPE_INFO);
            // The notice is queued first so it prints before the version output when the queue is
            // drained in order.
            this.addCommand(unprocessedInfo);
            UnprocessedItems unprocessedItems
                = new UnprocessedItems("MODELVERSION", UnprocessedItems.TYPE_COMMAND);
            this.addCommand(unprocessedItems);
        }
        else
        {
            printResponse(strMessage);
            // Outside a command the versions are asked for at once, and the ENTER hint follows
            // because no command owns the prompt.
            executeModelVersion();
            printResponse("press <ENTER> to continue...");
        }
    }

    @Override
    public void notifyClientModelRefresh(String strModel, int iHosts, String strMessage)
    {
        m_gcMediator.getModel(m_strModel);
    }

    /**
     * Method addDetails
     * @param mcrModel MonConRefreshModel
     * @param strModel String
     * @param strMessage String
     */
    @Override
    public void addDetails(MonConRefreshModel mcrModel, String strModel, String strMessage)
    {
        // Progress goes to the coordinator together with the expected host count and the
        // command-processing flag, so it can decide how to show it.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        m_cmrCoordinator.updateDisplay(mcModel, mcrModel, strMessage,
                mcrModel.getExpHostCount(), m_bCommandProcessing);
    }

    /**
     * Method addDetails4ModelUpdate
     * @param mcrModel MonConRefreshModel
     * @param strModel String
     * @param strMessage String
     */
    public void addDetails4ModelUpdate(MonConRefreshModel mcrModel, String strModel,
            String strMessage)
    {
        // Same hand-off as addDetails, used while new hosts are being updated.
        MonConModel mcModel = m_gcMediator.getModel(m_strModel);
        m_cmrCoordinator.updateDisplay(mcModel, mcrModel, strMessage,
                mcrModel.getExpHostCount(), m_bCommandProcessing);
    }

    /**
     * After a reload, finds hosts that are new in the model and, when the user started the
     * refresh, updates the model on them.
     */
    public void executeModelRefresh4NewlyAddedHosts(String strModel)
    {
        //find the hosts that are added.
        String []arHosts = m_gcMediator.findNewHostsAdded(strModel);
        // With new hosts, the count is recorded on the model so refresh progress counts against
        // it. For 2 new hosts the message reads "2 new host(s) found. Now updating model on new
        // host(s)".
        if (arHosts.length  > 0)
        {
            MonConModel mcModel = m_gcMediator.getModel(m_strModel);
            mcModel.setHostNumber(arHosts.length);
            addDetails4ModelUpdate(mcModel.getRefreshModel(), strModel,
                    "" + arHosts.length
                            + " new host(s) found. Now updating model on new host(s)");
            // The update is only pushed to new hosts when the user started the refresh; otherwise
            // only the message is shown.
            if (m_bInitiatedModelRefresh)
            {
                m_gcMediator.executeModelUpdateOnNewlyAddedHosts(m_strModel);
            }
        }
        else if (m_bInitiatedModelRefresh)
        {
            //No hosts are added. Set the flag.
            addDetails4ModelUpdate(new MonConRefreshModel(arHosts.length),
                    strModel, "No more hosts to be updated");
            // With no new hosts the user's refresh is finished here, which clears the flag.
            setModelUpdateComplete();
        }
    }

    @Override
    public void refreshModel(String strModel)
    {
        // A refresh notice is handled the same way as refreshClient.
        refreshClient(strModel);
    }

    /**
     * @see GenericProcessIF#refreshClient(String)
     */
    @Override
    public void refreshClient(String strModel)
    {
        // A failed reload leaves no model: the prompt and model name are reset so the console
        // works as if nothing were loaded.
        if (!loadModelHandler(strModel))
        {
          setPrompt("Command");
          m_strModel = "";
        }    
        else 
        {
            // Order matters: new hosts are handled before resources for the old version are
            // cleaned up, and request status is fetched last.
            executeModelRefresh4NewlyAddedHosts(strModel);
            m_gcMediator.cleanupResource4NewModelVersion(strModel);
            // get the status of all the requests.
            m_gcMediator.executeStatusAfterModelRefresh(strModel);
      
        }
    }

    @Override
    public void showMissingHostinaModelMessage(String strMessage)
    {
        printResponse(strMessage);
        // A model with a missing host is shut down at once and cleared, so later commands act as
        // if no model were loaded.
        exit();
        setPrompt("Command");
        m_strModel = "";
    }

    @Override
    public void setBusyCursor()
    {
        // The console has no cursor, so busy is shown as a "Please wait..." line.
        printResponse("Please wait...");
    }

    @Override
    public void setNormalCursor()
    {
    }

    private String getRequestType(String strRequest)
    {
        String[] types = REQUEST_TYPE;
        int nType = m_gcMediator.getRequestType(strRequest);
        // Type numbers inside the array give a label, for example 2 gives "(Copy request)"; -1 or
        // 4 give "(none)".
        if (nType >= 0 && nType < types.length)
        {
            return types[nType];
        }
        return "(none)";
    }

   /**
    * Method recvVerificationResponse
    * 
    * @param strMessage
    *            String
    */
   @Override
   public void recvVerificationResponse(String strModel, String strHost, int iResponse,
           String strMessage)
   {
       // Only the message is shown; model, host and response code are not used here.
       printResponse(strMessage);
   }

    /**
     * The only output path for single messages: each goes to the logger at info level with a
     * newline added.
     */
    public void printResponse(String strMessage)
    {
      String NEWLINE = "\n";
      LOG.getLogger().info(strMessage + NEWLINE);
    }
    
    /**
     * Queues an informational message while a command is running; otherwise prints it with the
     * ENTER hint.
     */
    private void showCachedMessage(String strMessage)
    {
        if (m_bCommandProcessing)
        {
            UnprocessedItems unprocessedInfo
                = new UnprocessedItems(strMessage, UnprocessedItems.TYPE_INFO);
            this.addCommand(unprocessedInfo);
        }
        else
        {
            printResponse(strMessage);
            printResponse("press <ENTER> to continue...");
        }
    }
    
    /**
     * Logs a newline alone, used as a blank separator line.
     */
    public void printResponse()
    {
      String NEWLINE = "\n";
      LOG.getLogger().info(NEWLINE);
    }
    
    /**
     * Method addCommand
     * 
     * @param unprocessedItems
     *            UnprocessedItems
     */
    public void addCommand(UnprocessedItems unprocessedItems)
    {
        // Items go in at the front and are taken from the back by processUnprocessedCommands.
        m_queueCommand.insertFirst(unprocessedItems);
    }

    /**
     * Method processUnprocessedCommands. Executes queued commands and prints
     * queued informational messages.
     * 
     * @return true if there were queued items to process.
     */

    public boolean processUnprocessedCommands()
    {
        // Returns false right away on an empty queue, so execute can call this after every
        // command.
        if (m_queueCommand.size() == 0)
        {
            return false;
        }
        // Runs until the queue is empty, so items added while draining are also handled in the
        // same call.
        while (m_queueCommand.size() > 0)
        {
            // Taken from the back, the opposite end from where addCommand inserts.
            UnprocessedItems unprocessedItems = (UnprocessedItems) m_queueCommand
                    .removeLast();
            if (unprocessedItems.getType() == UnprocessedItems.TYPE_COMMAND)
            {
                // Queued commands go straight to the command manager without the exit check or the
                // role check that execute applies.
                m_cslcmdManager.execute(unprocessedItems.getItem());
            }
            else
            {
                printResponse(unprocessedItems.getItem());
            }
        }
        return true;
    }
    
    /**
     * Checks if the model identified by the input parameter is still accessible or not.
     * @param strModel Name of the model.
     * @return True if model can be accessed, false otherwise.
     */
    @Override
    public boolean isModelAccess(String strModel)
    {
      // A verified login gives access; otherwise the model's security state picks the message.
      if (verifyLoginInformation(strModel))
      {
        return true;
      }
      MonConModel mcModel = m_gcMediator.getModel(strModel);
      MonConModelSecurity mcrModel = mcModel.getModelSecurity();
      // isAccess true means the user may still try to log in; false means login is barred and the
      // barred message is shown.
      if (mcrModel.isAccess())
      {
        String strMessage = "Please provide valid login id and password to access the model.";
        printResponse(strMessage);
      }
      else
      {
        String strMessage = "You have failed to login 3 times. You can continue\n" +
                            " to work on another model or close this application\n" +
                            " and try again.";
        printResponse(strMessage);          
      }
      return false;
    }
    
    /**
     * Set login information - this gets invoked on "login" command execution.
     * @param strLoginID User ID
     * @param strPassword Password
     */
    @Override
    public void setLoginInformation(String strLoginID, String strPassword) 
    {
     // Stores the credentials in the generic mediator; the later verification against the model
     // uses them.
     m_gcMediator.setLoginInformation(strLoginID, strPassword);  
    }
    
    /**
     * Logs out user - this gets invoked on "logout" command execution.
     */
    @Override
    public void doLogout(String strModel)
    {
      String strMessage = "Logging out ";
      LoginInformation lgnInformation = m_gcMediator.getLoginInformation();
      // The user name is added to the message only when one is stored.
      if (lgnInformation != null && ! lgnInformation.getUser().equals(""))
      {
        strMessage += lgnInformation.getUser();
      }
      printResponse(strMessage.trim());
      // Credentials are cleared by setting them to empty strings, not null.
      this.setLoginInformation("", "");
      if (! strModel.equals(""))
      {
        // With a model loaded, the empty login is checked against it, and a warning is printed if
        // the model now refuses access.
        if (!verifyLoginInformation(strModel))
        {
          printResponse("You do not have privileges to access this model.\n" +
                        "Please enter valid login information.");
        }        
      }
    }
    
    /**
     * Validates given login information.
     * @return One of the LOGINCommand login status values.
     */
    @Override
    public int validateLoginfromMetadata()
    {
      MonConModel mcModel = m_gcMediator.getModel(m_strModel);
      MonConModelSecurity mcrModel = mcModel.getModelSecurity();
      // If access is still open the stored login is verified; if not, the user is barred and the
      // current model name is cleared.
      if (mcrModel.isAccess())
      {
        boolean bStatus = verifyLoginInformation(m_strModel);
        if (!bStatus)
        {
          String strMessage = "Please enter valid login information.\n" +
          		     "User ID and Password fields are case-sensitive - " +
          		     "be sure to use correct upper and lower case\n";

          printResponse(strMessage);
          return LOGINCommand.LOGIN_FAILED;
        }
        else
        {
          return LOGINCommand.LOGIN_SUCCESS;
        }
      }
      else
      {
        String strMessage = "You have failed to login 3 times. You can continue\n" +
        " to work on another model or close this application\n" +
        " and try again.";
        printResponse(strMessage);
        // Clearing the name means isUserAuthorized afterwards lets every command through, as with
        // no model loaded.
        m_strModel = "";
        return LOGINCommand.LOGIN_BARRED;
      }
    }
    
    /**
     * Verifies given login information.
     * @param strModel String model name.
     * @return True. if verified. otherwise false.
     */
    @Override
    public boolean verifyLoginInformation(String strModel)
    {
      // Delegates to the mediator, which checks the stored credentials against the model.
      return m_gcMediator.verifyLoginInformation(strModel);
    }
    
    @Override
    public boolean isEmailConfigured()
    {
      return m_gcMediator.isEmailConfigured();      
    }
    
    @Override
    public void executeStartEmailAlerts(String strHost)
    {
        // The host must be in the model; a failed start asks the user to choose another host.
        if (!m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
        }
        else if (!m_gcMediator.executeStartEmailAlerts(m_strModel, strHost))
        {
            printResponse("The OmniConsole failed to establish connection with " + strHost +
                            "\nPlease select another host for email handling.");
        }
    }

    @Override
    public void executeStopEmailAlerts(String strHost)
    {
        // A null host is allowed and passed on, so the mediator can choose the host; a named host
        // must be in the model.
        if (strHost != null && !m_gcMediator.isHostPresent(strHost))
        {
            printResponse("Host \"" + strHost + "\" is missing in model \"" + m_strModel + "\".");
            return;
        }
        else
        {
            // The mediator returns a message to show, or null when there is nothing to say.
            String msg = m_gcMediator.executeStopEmailAlerts(m_strModel, strHost);
            if (msg != null)
            {
                printResponse(msg);
            }
        }
    }
    
    @Override
    public void displayLog(MonConProcess mcProcess)
    {
      String strSeparator = "\t";
      ArrayList<MonConLogInfo> listResponse = mcProcess.getLogs();
      printResponse("===========================================================");      
      printResponse(" Log information");
      printResponse("===========================================================");      
      printResponse("Time Stamp" + strSeparator +  
                    "Severity" + strSeparator +
                    "Code" + strSeparator +
                    "Description");
      printResponse("===========================================================");      
        for (MonConLogInfo logInfo : listResponse)
        {
          // Two tabs follow the severity so the code lines up under its header column.
          String strLog = logInfo.getTimeStamp() + strSeparator +
                        logInfo.getSeverity() + strSeparator + strSeparator +
                        logInfo.getErrorCode() + strSeparator +
                        logInfo.getDescription();
          printResponse(strLog);          
        }
    }

    @Override
    public void executeSetLogLevel(String[] aHost, String aLevel, String aSqlDebug)
    {
      List<String> allHosts = m_gcMediator.getHostList(m_strModel);
      List<String> sendToHosts;
      // No hosts means all hosts of the model.
      if(aHost == null || aHost.length == 0) 
        sendToHosts = allHosts;
      else
      {
        boolean hasError = false;
        // Every named host is checked first, so each unknown one is reported; with ["h1","zz"]
        // where zz is unknown, "Unknown host zz" is printed and nothing is sent.
        for(String s : aHost)
        {
          if(!allHosts.contains(s)) 
          {
            printResponse("Unknown host " + s);
            hasError = true;
          }
        }
        // All-or-nothing: a single unknown host stops the whole command.
        if(hasError) return;
        // The array is wrapped as a list without copying.
        sendToHosts = Arrays.asList(aHost);
      }
      m_gcMediator.executeSetLogLevel(m_strModel, sendToHosts, aLevel, aSqlDebug);
    }
    
    @Override
    public void executeSetSecureLogging(String[] aHost, String sOnOrOff)
    {
        // Same host selection and all-or-nothing rule as executeSetLogLevel, for the
        // secure-logging switch.
        List<String> allHosts = m_gcMediator.getHostList(m_strModel);
        List<String> sendToHosts;
        if(aHost == null || aHost.length == 0) 
            sendToHosts = allHosts;
        else
        {
            boolean hasError = false;
            for(String s : aHost)
            {
                if(!allHosts.contains(s)) 
                {
                    printResponse("Unknown host " + s);
                    hasError = true;
                }
            }
            if(hasError) return;
            sendToHosts = Arrays.asList(aHost);
        }
        m_gcMediator.executeSetSecureLogging(m_strModel, sendToHosts, sOnOrOff);
    }
    
    @Override
    public void saveStatistics2File(String strRequest, String strFile)
    {
    	// Statistics are requested first, then the mediator writes them to the file.
    	executeStatistics(strRequest);
    	File f = new File(strFile);
    	try
    	{
	    	// FileOutputStream without append, so an existing file is replaced.
	    	FileOutputStream out = new FileOutputStream(f);
	    	PrintStream p = new PrintStream(out);
	    	// The mediator writes through this stream, which is closed afterwards; a file that
	    	// cannot be opened is reported by its path.
	    	m_gcMediator.saveStatistics2File(p, m_strModel, strRequest);
	    	p.close();
    	} 
    	catch (FileNotFoundException exp)
    	{
    		printResponse(strFile + " cannot be found.");
    	} catch (SecurityException exp)
    	{
    		printResponse("Access denied to " + strFile);
    	}
    }
 
    @Override
    public void notifyClient(Object strMessage)
    {
    }
    
    @Override
    public void showCommandState(String strInfo)
    {
    }
    
    @Override
    public void setModelUpdateComplete()
    {
        // Ends the user-started refresh, so later model updates no longer push to new hosts.
        m_bInitiatedModelRefresh = false;
    }

    @Override
    public void handleLostConnectionWithListener(String strModel, 
                                          String strHost)
    {
      // Frees the command manager's resources tied to this model, host and listener.
      m_cmdManager
      .clearResources(strModel, strHost,
              m_cmdManager.getResetListenerID());    
    }
    
    
    @Override
    public void handleLostConnectionWithKernel(String strModel, 
                                             String strHost)
    {
      // Same cleanup as for a lost listener, keyed by the kernel listener identifier instead.
      m_cmdManager
      .clearResources(strModel, strHost,
              m_cmdManager.getKernelListenerID());    
    }
    
    @Override
    public void insertProcessInfo(CommandTraceRequestResponseObject ctObject)
    {
        String strSpace = " ";
        // Suppressed once an exit is under way, like insertMessageText.
        if (m_bExit)
        {
            return;
        }
        // Format is host, colon, space, timestamp, space and message.
        printResponse(ctObject.getHost() + ':' + strSpace + 
                      ctObject.getTimeStamp() + strSpace + 
                      ctObject.getMessage());
        printResponse();
        if (!m_bCommandProcessing)
        {
            printResponse("press <ENTER> to continue...");
        }
        
    }

    @Override
    public void insertProcessAlerts(CommandTraceRequestResponseObject ctObject)
    {
    }

    @Override
    public void setProcessStatus(MonConProcess mcProcess)
    {
        ProcessStatus processStatus = mcProcess.getStatus();
        // Only statuses that answer a command are printed; other updates are ignored.
        if (processStatus.isCommandResponse())
        {
          printResponse("===================================================");
        printResponse("Status of " + processStatus.getType() + " at " + mcProcess.getSource());
        printResponse("===================================================");
        String strStatus = processStatus.getStatus();
        // A non-empty description is appended in brackets, for example "Running[ok]".
        if (! processStatus.getDescription().equals(""))
        {
            strStatus = strStatus + "[" + processStatus.getDescription() + "]";
        }
        printResponse(processStatus.getProcessName() + ":" + strStatus);
        printResponse("===================================================");      
        }
    }
  
	/**
	 * Checks if this command is a valid command and prints the error message,
	 * if not.
	 * 
	 * @param strRequest            Name of the request.
	 * @param strServer             Name of the server.
	 * @param listTables             Fully qualified names of the tables.
	 * 
	 * @return True if command is valid, false otherwise.
	 */
	private boolean analyzeValidityOfTableCaptureParameters(String strRequest,
			String strServer, ArrayList<String> listTables,
			boolean bCaptureEnabled) {
		// Missing tables are gathered before the request and server are checked; all checks run
		// and print their messages, so several problems can be reported at once.
		ArrayList<String> arlNETables = m_gcMediator
				.getNonExistentTables(strRequest, strServer, listTables);
		boolean bRequestExists = true;
		boolean bServerExists = true;
		boolean bTablesExists = true;

		// A missing request or server is reported but does not stop the remaining checks.
		if (!m_gcMediator.isRequestAvailable(strRequest)) {
			bRequestExists = false;
			printResponse("Request \"" + strRequest
					+ "\" is missing in model \"" + m_strModel + "\".");
		}
		if (!m_gcMediator.isServerAvailable(strServer)) {
			bServerExists = false;
			printResponse("Server \"" + strServer
					+ "\" is missing in model \"" + m_strModel + "\".");
		}
		// Each missing table is reported on its own line.
		if (arlNETables.size() != 0) {
			Iterator<String> tableIterator = arlNETables.iterator();
			while (tableIterator.hasNext()) {
				String arlNETable = tableIterator.next();
				printResponse("Table \"" + arlNETable
						+ "\" does not exists or is not a source table"
						+ " for request \"" + strRequest + "\".");
			}
			// Removes the missing tables from the caller's list, so the caller continues with only
			// the valid ones. With [T1, T2] and T2 missing, the list becomes [T1].
			listTables.removeAll(arlNETables);
		}
		// An empty list, whether given empty or emptied by the removal above, fails the check with
		// a register or deregister message chosen by bCaptureEnabled.
		if (listTables.size() == 0) {
			String strMessage = bCaptureEnabled ? "There are no tables to be registered."
					: "There are no tables to be deregistered.";
			printResponse(strMessage);
			bTablesExists = false;
		}
		// True only when the request and server exist and at least one table is left.
		return bRequestExists && bServerExists && bTablesExists;
	}

	/**
	 * Prefixes a message with model, server, server type and, when given, the process; a null
	 * process leaves the process part out.
	 */
	void printResponseForModelServerProcess(String strServer, String strProcess, String msg)
	{
	    String processBlurb = (strProcess == null) ? "" : ", process \"" + strProcess + "\"";
	    String strServerType = m_gcMediator.getServerType(strServer);
	    printResponse("Model \"" + m_strModel + "\", server \"" + strServer + "\", server type \"" +
	         strServerType + "\"" + processBlurb + ": " + msg);
	}
	
	/**
	 * Same as printResponseForModelServerProcess, with the host added before the server.
	 */
	void printResponseForModelHostServerProcess(String strHost, String strServer, String strProcess, String msg)
	{
	    String processBlurb = (strProcess == null) ? "" : ", process \"" + strProcess + "\"";
	    String strServerType = m_gcMediator.getServerType(strServer);
	    printResponse("Model \"" + m_strModel + "\", host \"" + strHost + 
	    		      "\", server \"" + strServer + "\", server type \"" +
	         strServerType + "\"" + processBlurb + ": " + msg);
	}
	
	/**
	 * Context line for host and server without a process; the server type comes from the mediator.
	 */
	void printResponseForModelHostServer(String strHost, String strServer, String msg)
	{
	    String strServerType = m_gcMediator.getServerType(strServer);
	    printResponse("Model \"" + m_strModel + "\", host \"" + strHost + 
	    		      "\", server \"" + strServer + "\", server type \"" +
	         strServerType + "\": " + msg);
	}
	
	/**
	 * Context line naming only the model and host.
	 */
	void printResponseForModelHost(String strHost, String msg)
	{
	    printResponse("Model \"" + m_strModel + "\", host \"" + strHost + "\": " + msg);
	}
	
	/**
	 * Context line naming only the current model, which may be the empty name.
	 */
	void printResponseForModel(String msg)
	{
	    printResponse("Model \"" + m_strModel + "\": " + msg);
	}
  
}
