/*
 * Handles monitoring commands that arrive on a client connection to the listener. processRequest
 * routes each request by its type. Model-scoped commands go unchanged to the connected kernel
 * through passRequestToCore, and the rest go to local handlers. Those handlers connect to a model
 * by launching a kernel process, report listener or kernel state, shut down a kernel or the
 * listener, register for alerts, and launch an external change selector script. The request
 * handler holds shared state (the model URL and the connected-to-kernel flag), which CONNECT and a
 * kernel-scoped SHUTDOWN set and later forwarded and display commands read, so model-scoped
 * commands only work after a successful CONNECT. Each process method replies to the client through
 * the request handler, except a listener shutdown that goes ahead.
 */
package norrabex.oe;

import java.io.IOException;

import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;

class MonitorCommandHandler extends ClientCommandHandler {
    /**
     * Localized message catalogue, used here only for the error text when SHUTDOWN K lacks a model
     * name.
     */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(MonitorCommandHandler.class);

    /**
     * Alert delivery thread for this connection, created by the first ALERTREGISTER and stopped in
     * destroy; null means no alert registration is active.
     */
    private AlertThread m_alertThread;

    /**
     * The request handler passed here owns the client connection and the model and connection
     * state that the handlers below read and update.
     */
    MonitorCommandHandler(ClientRequestHandler reqHandler) {
        super(reqHandler);
    }

    /**
     * Returns true only when the request type is one handled here. Responses are never handled,
     * and unknown types fall through the default branch and return false. The first group of types
     * is forwarded verbatim to the kernel; each other type has its own local handler.
     */
    @Override
    boolean processRequest(OmniMessage msg) throws IOException, InterruptedException {
        if (msg.isResponse())
            return false;

        boolean bProcessed = false;

        LOG.debug("request type = " + msg.getRequestType());
        switch (msg.getRequestType()) {
            // request types passed through to the core
            case CLiPCommand.CLIP_STARTREQUEST:
            case CLiPCommand.CLIP_STOPREQUEST:
            case CLiPCommand.CLIP_CAPTURESTATUS:
            case CLiPCommand.CLIP_JM_AS400:
            case CLiPCommand.CLIP_STATISTICS:
            case CLiPCommand.CLIP_REGISTERTABLE:
            case CLiPCommand.CLIP_DEREGISTERTABLE:
            case CLiPCommand.CLIP_REGISTERREQUEST:
            case CLiPCommand.CLIP_DEREGISTERREQUEST:
            case CLiPCommand.CLIP_INTENT:
            case CLiPCommand.CLIP_UPDATEGMTOFFSET:
            case CLiPCommand.CLIP_ALERTCOLLECT:
            case CLiPCommand.CLIP_CS_AS400:
            case CLiPCommand.CLIP_CS_MVS:
            case CLiPCommand.CLIP_CS_UDB:
            case CLiPCommand.CLIP_QUEUE_STAT:
            case CLiPCommand.CLIP_QUEUE_DEL:
            case CLiPCommand.CLIP_LOG:
            case CLiPCommand.CLIP_CROP_LOG:
            case CLiPCommand.CLIP_SECURELOGGING:
            case CLiPCommand.CLIP_LATENCY:
                processCoreRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_STATUS:
                processStatusRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_SHUTDOWN:
                processShutdownRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_KERNELSTATE:
                processKernelStateRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_CONNECT:
                processConnectRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_ALERTREGISTER:
                processAlertRegisterRequest(msg);
                bProcessed = true;
                break;

            case CLiPCommand.CLIP_STARTCS:
                processStartChangeSelectorRequest(msg);
                bProcessed = true;
                break;

            default:
                break;
        }

        return bProcessed;
    }
        
    /**
     * Appends this handler's help to any help text already placed on the message, so several
     * handlers can each add a section to one HELP reply; the message's response is then replaced
     * with the combined string.
     */
    @Override
    void processHelpRequest(OmniMessage msg) {
        StringBuilder sbResponse = new StringBuilder();
        String sPrevHelp = msg.getResponse();
        if (sPrevHelp != null)
            sbResponse.append(sPrevHelp);

        String sOurHelp =
            "Monitoring commands available:\n" +
            "  ALERTREGISTER model list - to register for alert notifications on this\n" +
            "         - thread from all specified models (or ALL models if none specified).\n" +
            "         - This converts the thread to output-only; caller must hang out a read.\n" +
            "  ALERTCOLLECT [START|STOP|SHOW|SEND]\n" +
            "         - to start/stop alert collection by a core\n" +
            "  CONNECT model --hl:hostLabel [--startExternalCS=true/false]\n" +
            "         - to start OmniReplicator Kernel for the model url and host label\n" +
            "         - optional argument specifies whether kernel should auto-start external\n" +
            "           change selectors at startup.\n" +
            "  KERNELSTATE modelname - to get the state of the kernel for the model\n" +
            "  SHUTDOWN [L[ISTENER] [immediate]] - to stop OmniListener\n" +
            "  STATUS [L[ISTENER]] - status of all listener threads\n" +
            "  STARTCS [ valid udbcs input parameters ]\n" +
            "  \n" +
            "  The following commands need a successful CONNECT to establish a model context.\n" +
            "  CAPTURESTATUS requestName -\n" +
            "         - to get the state of capture for this replication request on this host\n" +
            "  CS_AS400 (Stop | Status) --server=xxx csname -\n" +
            "         - to stop or get the status of an AS/400 change selector on a server.\n" +
            "  CS_AS400 Start --server=xxx [--cold [--lib=yyy] [--seq=zzz]] csname -\n" +
            "         - to start an AS/400 change selector in warm start or cold start mode.\n" +
            "  CS_MVS (Stop | Status) --server=xxx csname -\n" +
            "         - to stop or get the status of an MVS change selector on a server.\n" +
            "  CS_MVS Start --server=xxx [--cold] csname -\n" +
            "         - to start an MVS change selector in warm start or cold start mode.\n" +
            "  CS_UDB (Stop | Status) --server=xxx csname -\n" +
            "         - to stop or get the status of an UDB change selector on a server.\n" +
            "  CS_UDB Start --server=xxx [--cold] csname -\n" +
            "         - to start an UDB change selector in warm start or cold start mode.\n" +
            "  DEREGISTERREQUEST requestName -\n" +
            "         - to deregister all source tables on this host that participate in the given request\n" +
            "  DEREGISTERTABLE requestName serverLabel fullyQualifiedTableNames [--nowait] [--startExternalCs=true/false]\n" +
            "         - to deregister the given tables on the given server on this host\n" +
            "  REGISTERREQUEST requestName -\n" +
            "         - to register all source tables on this host that participate in the given request\n" +
            "  REGISTERTABLE requestName serverLabel fullyQualifiedTableNames [--nowait] [--startExternalCs=true/false]\n" +
            "         - to register the given tables on the given server on this host\n" +
            "  SHUTDOWN C[ORE] - to stop the connected OmniReplicator Kernel\n" +
            "  STARTREQUEST requestName -\n" +
            "         -  to start the given request on all the source servers on this host\n" +
            "  STATISTICS C[ORE] - to retrieve the statistics for all OmniReplicator Kernel data movement threads\n" +
            "  STATISTICS requestName - to retrieve statistics for a specific request\n" +
            "  STATUS C[ORE] - to retrieve status of all OmniReplicator Kernel threads\n" +
            "  STATUS requestName - to retrieve status of a specific request\n" +
            "  STOPREQUEST requestName -\n" +
            "         - to stop the given request on all source servers on this host\n" +
            "  QUEUESTAT --request=requestName [--server=serverlabel]- to get queue statistics\n" +
            "            for a specific request or request-server combination\n" +
            "  QUEUEDEL --request=requestName [--server=serverlabel]- to delete queues for a specific request or request-server combination\n" +
            "  LOG --server=serverlabel --process=processname\n" +
            "         - Displays log of a process (The process can be change selector or journal manager).\n" +
            "  CROPLOG --server=serverlabel [--process=processname]\n" +
            "         - Deletes entries more than 24 hours old in a log of a process.\n" +
            " \n";

        sbResponse.append(sOurHelp);

        msg.setResponse(sbResponse.toString());
    }

    /**
     * Applies each parameter as a logging change in the listener, then, if connected to a running
     * kernel, forwards the same request so the kernel applies it too. Returns true when any
     * response text was produced. The finally block stores that text on the message on every path,
     * including the early return when not connected.
     */
    @Override
    boolean processDisplayRequest(OmniMessage msg) {
        StringBuilder sbResponse = new StringBuilder();

        try {
            int nNumParams = msg.getCountParms();
            for (int i = 0; i < nNumParams; i++) {
                String s = msg.getParm(i);
                // Global level names switch the listener-wide level; they match in any case and
                // are echoed upper-cased.
                if ("DEBUG".equalsIgnoreCase(s)
                 || "INFO" .equalsIgnoreCase(s)
                 || "WARN" .equalsIgnoreCase(s))
                {
                    OmniLogger.setOmniLevel(s);
                    sbResponse.append("Listener-Set logging level to ").append(s.toUpperCase()).append("\n");
                }
                else if ("SQLDEBUG".equalsIgnoreCase(s)) {
                    OmniLogger.setSqlDebugLogging(true);
                    sbResponse.append("Listener-Turned SQL debugging ON\n");
                }
                else if ("NOSQLDEBUG".equalsIgnoreCase(s)) {
                    OmniLogger.setSqlDebugLogging(false);
                    sbResponse.append("Listener-Turned SQL debugging OFF\n");
                }
                else if (s.contains("(") && s.contains(")")) {
                    String sClass = s.substring(0, s.indexOf("("));
                    try {
                        // The class lookup only adds a warning line to the reply; a missing class
                        // does not stop the logger level from being set below.
                        Class.forName(sClass);
                    }
                    catch (ClassNotFoundException ex) {
                        sbResponse.append("Listener-Class not found \"").append(sClass).append("\"\n");
                    }

                    OmniLogger LOGT = OmniLogger.getOmniLogger(sClass);
                    if (LOGT != null) {
                        // For 'a.B(WARN)' this yields sClass 'a.B' and sLevel 'WARN'; when
                        // setLevel throws IllegalArgumentException, its message is reported
                        // instead of a confirmation.
                        String sLevel = s.substring(s.indexOf("(")+1, s.indexOf(")"));
                        try {
                            LOGT.setLevel(sLevel);
                            sbResponse.append("Listener-Set ").append(sClass);
                            sbResponse.append(" to level ").append(sLevel).append("\n");
                        }
                        catch (IllegalArgumentException ex) {
                            sbResponse.append("Listener-").append(ex.getMessage());
                        }
                    }
                    else {
                        sbResponse.append("Listener-Ignored invalid option \"").append(s).append("\"\n");
                    }
                }
                else {
                    sbResponse.append("Listener-Ignored invalid option \"").append(s).append("\"\n");
                }
            }

            // Not connected: only the local changes apply, and an empty response means no
            // parameter was recognised.
            if (!m_reqHandler.isConnectedToKernel())
                return sbResponse.length() > 0;

            // if connected to a running core, send this command there also
            ModelUrl modelUrl = m_reqHandler.getModelUrl();
            KernelState kernelState = null;
            try {
                // A duplicate kernel state leaves kernelState null, so the request is then handled
                // locally only.
                kernelState = KernelStateList.getKernelState(modelUrl);
            }
            catch (DupeKernelStateException e) {
            }

            if (kernelState != null && kernelState.isKernelRunning()) {
                // The kernel's reply is appended after the listener's own lines, preceded by any
                // response the forwarding left on the original message.
                OmniMessage coreResponse = passRequestToCore(msg);
                if (msg.getResponse() != null)
                    sbResponse.append(msg.getResponse());
                sbResponse.append(coreResponse.getResponse());
            }

            return sbResponse.length() > 0;
        }
        finally {
            if (sbResponse.length() > 0)
                msg.setResponse(sbResponse.toString());
        }
    }
            
    /**
     * Stops the alert thread if one was registered and drops the message queue reference; a later
     * ALERTREGISTER would start a fresh thread.
     */
    @Override
    void destroy() {
        if (m_alertThread != null) {
            m_alertThread.stop();
            m_alertThread = null;
        }
        m_refMessageQueue = null;
    }

    /**
     * Requires at least two parameters, the model name and further arguments such as
     * --hl:hostLabel; fewer gives an error reply and no state change. The name is resolved
     * case-insensitively against the model directory so later lookups use its canonical spelling,
     * and if the directory cannot be read the name is used as typed.
     */
    private void processConnectRequest(OmniMessage msg) throws IOException, InterruptedException {
        int nParmCount = msg.getCountParms();
        if (nParmCount < 2) {
            String sResponse = "Incorrect number of arguments. Expected 2, got " + nParmCount;
            msg.setErrorResponse(sResponse);
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        String sModelURL = msg.getParm(0);
        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();
            ModelEntry modelEntry = modelLocator.getModelEntryIgnoreCase(sModelURL);
            if (modelEntry != null)
                sModelURL = modelEntry.getModelName();
        }
        catch (DirectoryException e) {
            // ignore and continue with the name as given
        }

        ModelUrl modelUrlObject  = new ModelUrl(sModelURL);
        // The model is recorded and marked not connected before the launch, so a failed start
        // leaves the handler pointing at the model but disconnected.
        m_reqHandler.setModelUrl(modelUrlObject);
        m_reqHandler.setConnectedToKernel(false);

        // The name is quoted and its spaces become backslashes for the start command line; for
        // example My Model becomes "My\Model", quotes included.
        sModelURL = "\"" + sModelURL + "\"";
        sModelURL = sModelURL.replace(' ', '\\');

        // get 2nd, 3rd, ... command args
        String[] sOtherArgs = new String[nParmCount - 1];
        for (int i = 0, j = 1; i < sOtherArgs.length; i++, j++)
            sOtherArgs[i] = msg.getParm(j);

        // look for "--hl:hostLabel" argument
        String sHostLabel = msg.getArgumentValue("--hl");

        // A reply starting with '+' is the only condition that marks the handler as connected; the
        // reply text goes to the client either way.
        String sResponse = OmniListener.execStart("norrabex.oe.OmniCore " + sModelURL, modelUrlObject, sHostLabel, sOtherArgs);
        if (sResponse.startsWith("+"))
            m_reqHandler.setConnectedToKernel(true);
        m_reqHandler.sendResponseToClient(sResponse);
    }

    /**
     * Forwards a model-scoped command to the connected kernel and relays the kernel's reply
     * message to the client unchanged. The trace lines log only for CS_AS400 commands and only
     * when bTrace is true.
     */
    private void processCoreRequest(OmniMessage msg) throws IOException {
        final boolean bTrace = false;     // set TRUE to trace AS/400 traffic
        boolean bAS400Cmd = false;

        String sCommand = msg.getClipCommand();
        if (sCommand.startsWith("CS_AS400"))
            bAS400Cmd = true;

        if (bAS400Cmd && bTrace)
            LOG.logInfo("TRACE REQ to core: " + msg.toString());

        OmniMessage response = passRequestToCore(msg);

        if (bAS400Cmd && bTrace)
            LOG.logInfo("TRACE REQ to clnt: " + msg.toString());

        m_reqHandler.sendResponseToClient(response);
    }

    /**
     * The first registration creates and starts one alert thread bound to this message's
     * originator. Later registrations reuse that thread and only add models, so alerts keep going
     * to the first request's originator.
     */
    private void processAlertRegisterRequest(OmniMessage msg) throws IOException, InterruptedException {
        if (m_alertThread == null) {
            m_alertThread = new AlertThread(m_reqHandler, msg.getOriginator());
            m_alertThread.start();
        }

        // No parameters registers for every model, which the thread receives as a null model name.
        if (msg.getCountParms() == 0) {
            m_alertThread.registerModel(null);      // register for all models
        }
        else {
            // register for the specified model URLs
            ModelLocator modelLocator = null;
            // If the directory cannot be read, modelLocator stays null and every name is
            // registered exactly as given.
            try {
                modelLocator = ModelLocator.getInstance();
                modelLocator.refresh();
            }
            catch (DirectoryException e) {
            }

            for (int i = 0; i < msg.getCountParms(); i++) {
                String sModel = msg.getParm(i);
                ModelEntry entry = (modelLocator != null) ? modelLocator.getModelEntryIgnoreCase(sModel) : null;
                if (entry != null)
                    sModel = entry.getModelName();
                m_alertThread.registerModel(sModel);
            }
        }

        // The reply is always +OK, even for names that match no known model.
        msg.setResponse("+OK");
        m_reqHandler.sendResponseToClient(msg);
    }

    //
    // listener status or core status?
    // a STATUS request with no parms or listener-related parms is a listener status;
    // any other STATUS request is passed to the core
    //
    private void processStatusRequest(OmniMessage msg) throws IOException {
        boolean bStatusCore = false;

        // command is listener's status if no parms or if listener-related parms
        if (msg.getCountParms() > 0) {
            String sParam = msg.getParm(0);
            // Only 'l' or 'listener', in any case, selects listener status; any other first
            // parameter, such as 'c' or a request name, goes to the kernel.
            bStatusCore = !(sParam.equalsIgnoreCase("l") || sParam.equalsIgnoreCase("listener"));
        }

        OmniMessage msgResponse;
        if (bStatusCore) {
            // get core status and send to client
            msgResponse = passRequestToCore(msg);
        }
        else {
            // generate listener status and send to client
            String sStatus = OmniReplicatorVersion.getString() + ThreadManager.getInstance().getDetailedStatusAll();
            msg.setResponse(sStatus);
            msgResponse = msg;
        }
        m_reqHandler.sendResponseToClient(msgResponse);
    }

    /**
     * With no argument, lists every known kernel as 'model: STATE' lines, or replies +OK when
     * there are none. With a model name, resolves it case-insensitively and replies with that
     * kernel's state word.
     */
    private void processKernelStateRequest(OmniMessage msg) throws IOException, InterruptedException {
        if (msg.getCountParms() == 0) {
            // no argument; return list of kernel models/status
            StringBuilder buffer = new StringBuilder(128);

            KernelState[] allKernelStates = KernelStateList.getAllKernelStates();
            for (KernelState allKernelState : allKernelStates) {
                buffer.append(allKernelState.getModelUrl().getModelName());
                buffer.append(": ").append(getKernelStateString(allKernelState));
                buffer.append(Constants.sNEWLINE);
            }

            msg.setResponse((buffer.length() == 0) ? "+OK" : buffer.toString());
        }
        else {
            // look for kernel status for a model
            String sModelName = msg.getParm(0);

            try {
                ModelLocator modelLocator = ModelLocator.getInstance();
                modelLocator.refresh();
                ModelEntry modelEntry = modelLocator.getModelEntryIgnoreCase(sModelName);
                if (modelEntry != null)
                    sModelName = modelEntry.getModelName();
            }
            catch (DirectoryException e) {
                // ignore and continue with the name as given
            }

            ModelUrl modelUrl = new ModelUrl(sModelName);

            try {
                // A model with no recorded state gets null here, reported as STOPPED; a
                // duplicate-state error is logged and returned as an error reply.
                KernelState kernelState = KernelStateList.getKernelState(modelUrl);
                msg.setResponse(getKernelStateString(kernelState));
            }
            catch (DupeKernelStateException e) {
                LOG.logError(e.getMessage());
                msg.setErrorResponse(e.getMessage());
            }
        }

        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * The checks are ordered so that STARTING and MODELUPDATE win over RUNNING when several flags
     * hold; null, and any state that is none of these, reads as STOPPED.
     */
    private static String getKernelStateString(KernelState kernelState) {
        if (kernelState == null)
            return "STOPPED";
        else if (kernelState.isKernelStarting())
            return "STARTING";
        else if (kernelState.isKernelUpdatingModel())
            return "MODELUPDATE";
        else if (kernelState.isKernelRunning())
            return "RUNNING";
        else
            return "STOPPED";
    }

    /**
     * With no parameters, or with L[ISTENER], the listener shuts down. C[ORE] shuts down the
     * kernel this handler is connected to. K[ERNEL] model first locates that model's kernel and
     * turns the request into a core shutdown. Case does not matter, and any other first parameter
     * is rejected.
     */
    private void processShutdownRequest(OmniMessage msg) throws IOException, InterruptedException {
        boolean bShutdownCore         = false;
        boolean bCheckKernelState     = false;
        boolean bShutdownImmediate    = false;
        String  sModelName            = null;

        // shutdown listener or core?
        if (msg.getCountParms() > 0) {
            String sParam = msg.getParm(0).toLowerCase();
            if ("c".equals(sParam) || "core".equals(sParam)) {
                bShutdownCore = true;
            }
            else if ("k".equals(sParam) || "kernel".equals(sParam)) {
                // K needs the model name as its second parameter; without it the error is sent and
                // nothing is shut down.
                if (msg.getCountParms() < 2) {
                    String sError = omniMessages.mainShitKMissingModelName();
                    msg.setErrorResponse(sError);
                    m_reqHandler.sendResponseToClient(msg);
                    return;
                }
                else {
                    bShutdownCore = true;
                    bCheckKernelState = true;
                    sModelName = msg.getParm(1);
                    try {
                        ModelLocator modelLocator = ModelLocator.getInstance();
                        modelLocator.refresh();
                        ModelEntry modelEntry = modelLocator.getModelEntryIgnoreCase(sModelName);
                        if (modelEntry != null)
                            sModelName = modelEntry.getModelName();
                    }
                    catch (DirectoryException e) {
                        // ignore and continue with the name as given
                    }
                }
            }
            else if ("l".equals(sParam) || "listener".equals(sParam)) {
                // 'immediate' is optional
                if (msg.getCountParms() > 1) {
                    String sOptional = msg.getParm(1).toLowerCase();
                    if ("immediate".equals(sOptional))
                        bShutdownImmediate = true;
                }
            }
            else {
                msg.setErrorResponse("Invalid argument for shutdown command");
                m_reqHandler.sendResponseToClient(msg);
                return;
            }
        }

        // For C and listener shutdowns sModelName is still null here; only the K path fills it.
        ModelUrl modelUrl = new ModelUrl(sModelName);

        if (bCheckKernelState) {
            KernelState kernelState;
            try {
                kernelState = KernelStateList.getKernelState(modelUrl);
            }
            catch (DupeKernelStateException e) {
                msg.setErrorResponse(e.getMessage());
                m_reqHandler.sendResponseToClient(msg);
                return;
            }

            // A kernel that is absent, stopped or failed needs no shutdown, so the reply is +OK
            // without contacting any process.
            if (kernelState == null || kernelState.isKernelStopped() || kernelState.isKernelFailed()) {
                // no process; nothing to do
                msg.setResponse("+OK");
                m_reqHandler.sendResponseToClient(msg);
                return;
            }

            // listener might be connected to another model
            boolean bConnected = isConnectedToKernel();
            // A handler already connected to a different model may not stop this kernel; the
            // client must disconnect from that model first.
            if (bConnected && !isConnectedToKernel(sModelName)) {
                String sError = "Cannot shutdown kernel for model " + sModelName
                              + ". First disconnect from kernel for model " + m_reqHandler.getModelUrl().getUrl();
                msg.setErrorResponse(sError);
                m_reqHandler.sendResponseToClient(msg);
                return;
            }

            // An unconnected handler adopts the target model so that passRequestToCore below
            // reaches that kernel.
            if (!bConnected) {
                m_reqHandler.setModelUrl(modelUrl);
                m_reqHandler.setConnectedToKernel(true);
            }

            // change command to a core shutdown before sending to core
            msg.setRequest("SHUTDOWN core");
        }

        if (bShutdownCore) {
            // The kernel state is captured before forwarding because the connected flag is cleared
            // right after, whatever the outcome.
            KernelState kernelState = m_reqHandler.getKernelState();
            OmniMessage msgResponse = passRequestToCore(msg);
            m_reqHandler.setConnectedToKernel(false);

            // The local state is marked stopped even if the kernel replied with an error.
            if (kernelState != null)
                kernelState.setKernelStopped("");

            // Only a non-error reply makes the kernel non-persistent and removes its entry from
            // the state list.
            if (msgResponse != null && !msgResponse.isError()) {
                m_reqHandler.makeKernelNonPersistent(kernelState);
                KernelStateList.dropKernelState(modelUrl);
            }

            m_reqHandler.sendResponseToClient(msgResponse);
        }
        else {
            // reject shutdown request if any kernels are active, unless 'immediate' specified
            if (!bShutdownImmediate && KernelStateList.getActiveKernelCount() > 0) {
                msg.setErrorResponse("Cannot shutdown OmniListener; OmniReplicator Kernel(s) are running");
                m_reqHandler.sendResponseToClient(msg);
            }
            else {
                // no active kernels, or 'shutdown listener immediate'; shutdown the listener
                m_reqHandler.stop();
                ThreadManager.getInstance().requestShutdownAll();
            }
        }
    }

    /**
     * Launches the platform's change selector script from the working directory, passing the
     * message parameters as separate arguments, then waits two seconds. A process still running
     * then counts as started; one that has already exited counts as not started, whatever its exit
     * code.
     */
    private void processStartChangeSelectorRequest(OmniMessage msg) throws IOException, InterruptedException {
        String sOSName                = System.getProperty("os.name");
        // The script is startudbcs.cmd when os.name begins with Windows and udbcs.sh otherwise.
        String sExecutableName        = (sOSName.startsWith("Windows")) ? "startudbcs.cmd" : "udbcs.sh";
        String sExecPath              = System.getProperty("user.dir") +  System.getProperty("file.separator") + sExecutableName ;

        int cntParms = msg.getCountParms();
        StringBuilder sbStartCmd = new StringBuilder(sExecPath);

        String[] cmdString;
        if (cntParms > 0) {
            // Slot 0 holds the script path and parameter i goes to slot i+1; for parms [--cold,
            // cs1] the array is [path, --cold, cs1].
            cmdString = new String[cntParms + 1];
            cmdString[0] = sExecPath;
            for (int parmIdx = 0; parmIdx < cntParms; parmIdx++) {
                String sParm = msg.getParm(parmIdx);
                // On Windows, a parameter containing any of & | < > ^ % ! or a double quote,
                // carriage return or line feed stops the launch before any process starts. The
                // reply names the parameter by its 1-based position, so a bad first parameter
                // gives 'invalid parameter 1'.
                if (sOSName.startsWith("Windows") && sParm != null && sParm.matches("(?s).*[&|<>^%!\"\\r\\n].*")) {
                    msg.setResponse("-Change Selector NOT started" + " reason: invalid parameter " + (parmIdx + 1));
                    m_reqHandler.sendResponseToClient(msg);
                    return;
                }
                cmdString[parmIdx + 1] = sParm;
                // sbStartCmd only builds text for the debug log; the process receives the array.
                sbStartCmd.append(" ").append(cmdString[parmIdx + 1]);
            }
        }
        else {
             cmdString = new String[] {sExecPath};
        }

        LOG.logDebug("Executing:  " + sbStartCmd.toString());
        Runtime rt = Runtime.getRuntime();
        Process proc;
        int exitValue;
        String sResponse;

        try {
            // A failure to start the process at all is reported with the exception message, and
            // the method returns before the wait.
            proc = rt.exec(cmdString);
            exitValue = -1;
            sResponse = null;
        }
        catch (IOException except) {
            String sResponse1 = "-Change Selector NOT started" + " reason: " + except.getMessage();
            msg.setResponse(sResponse1);
            OmniMessage msgResponse = msg;
            m_reqHandler.sendResponseToClient(msgResponse);
            return;
        }

        try {
            // exitValue throws IllegalThreadStateException while the process is still running, and
            // that exception is the success signal here.
            Thread.sleep(2000);
            exitValue = proc.exitValue();
        }
        catch (IllegalThreadStateException itse) {
            // process has not terminated
            sResponse = "+Change Selector started";
        }
        finally {
            // sResponse is still null only when exitValue returned, meaning the script ended
            // within the two seconds. An InterruptedException from the sleep leaves the method
            // after this block runs.
            if (sResponse == null)
                sResponse = "-Change Selector NOT started";
        }

        msg.setResponse(sResponse);
        OmniMessage msgResponse = msg;
        m_reqHandler.sendResponseToClient(msgResponse);
    }

}
