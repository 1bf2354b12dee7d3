/*
 * Runs the listener process. It accepts socket connections on a port, launches OmniCore kernels as
 * separate Java processes and tracks alert queues and persisted kernels. main checks the JRE and
 * the single port argument, sets up logging, identity and the model directory, then builds the one
 * instance. The constructor binds the server socket, starts a ListenerThread and restarts any
 * kernels persisted by an earlier run. All state is static and shared with the package, so access
 * goes through class-level synchronization or the dedicated lock objects. execStart handles start
 * requests: it serializes state changes under m_execStartLock, spawns the process, then waits
 * outside the lock until the kernel reports in or the wait times out.
 */
package norrabex.oe;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

import norrabex.brand.BrandResource;
import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.listener.ListenerType;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.SysPropertyKeys;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.EncryptionKeys;
import norrabex.security.OmniSocketFactory;
import norrabex.util.ContainerHelper;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.SelfSignedCertificateProperty;
import norrabex.util.StringUtil;
import norrabex.util.WhoAmI;
import norrabex.version.OmniJavaVersions;
import norrabex.version.OmniReplicatorVersion;

/**
 * OmniListener listens for socket connections and starts kernel processes for
 * OmniCore clients. It runs a ListenerThread as its main thread of execution.
 */

public final class OmniListener
{
    /**
     * Message lookups may return null; validateJreVersion and validateArguments then fall back to
     * fixed English text.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Option names, matched in upper case by hidePasswordInRequest, whose following word is masked
     * in logged requests.
     */
    public static final String         passwordOption          = "--pwd";
    public static final String         secretKeyOption          = "--secretKey";
    public static final String         azureSharedKeyOption    = "--azureSharedKey";
    public static final String         azureSASKeyOption       = "--sas";

    /**
     * Used when main is never reached; main always overwrites m_nPort from the command line.
     */
    private static final int           DEFAULT_PORT            = 51701;
    // Backlog of incoming connections on the listener socket
    private static final int           MAX_CLIENTS             = 50;

    /**
     * Keyed first by model URL, then by the name of the thread waiting in execStart.
     * extendWaitTime can then reach every waiter for one model. Guarded only by
     * m_kernelWaitTimeLock.
     */
    private static final HashMap<String, HashMap<String, KernelStartWaitTime>> m_kernelWaitTimeMap =
                                                                                      new HashMap<String, HashMap<String, KernelStartWaitTime>>();
    /**
     * Separate from the class monitor, so wait-time bookkeeping never blocks the synchronized
     * alert and persistence methods.
     */
    private static final Object        m_kernelWaitTimeLock = new Object();

    /**
     * Replaces each masked word in full, so the log does not show the length of the hidden value.
     */
    private static final String passwordHider = "******";
    /**
     * Null until initializeLogger runs in main, so nothing may log before that call.
     */
    private static OmniLogger LOG = null;
    // The port on listener
    private static int                 m_nPort                 = DEFAULT_PORT;
    // The Servr socket for listener.
    private static ServerSocket        m_socListen             = null;
    // Just a count of client sessions as they are processed
    private static long                m_nCounter              = 0;
    // Contains the mapping of alert queues with each model
    private static HashMap<String, LinkedList<String>> m_mapAlertReg = null;
    // Port from where the alert will be listened to.
    private static String              m_sReceiverPort         = "";
    // Persisted names of the active kernels
    private static KernelPersistor     m_activeKernelNames;
    // Auto Restart kernels that were persisted.
    private static boolean             m_bAutoRestartKernels   = true;
    // SSL authentication
    private static boolean             m_bSSLAuth              = false;
    // SSL encryption
    private static boolean             m_bSSLEncrypt           = false;
    // Synchronizer for starts and stops
    private static Object              m_execStartLock         = new Object();
    // Local hostname
    private static String              m_sLocalHostName;
    // Reference to listener thread
    private static ListenerThread      m_listenerThread        = null;

    /**
     * Creates the socket listener.
     */

    private OmniListener(String[] args)
    {
        // Stays null if socket creation fails, but the process has already exited by the time the
        // persistor would use it.
        String sLocalHost = null;

        // Marks the process as the listener before any component that may ask about its role is
        // created.
        OmniWho.setListener();

        // Starts with an empty registry. It replaces any map previously given to setMapAlertReg.
        m_mapAlertReg = new HashMap<String, LinkedList<String>>();

        // The socket and its SSL mode depend on m_nPort, m_bSSLAuth and m_bSSLEncrypt, so main
        // must have set them first.
        LOG.logInfo("Creating listener socket");
        try
        {
            // Create a server socket on the set port. The 2nd argument limits
            // the
            // number of connections that can queue up waiting to get through.

            m_socListen = OmniSocketFactory.createServerSocket(m_nPort, MAX_CLIENTS, m_bSSLAuth, m_bSSLEncrypt, null);
            // Get the name of the host this listener is running on.
            sLocalHost = System.getProperty("host.name");
            // Stays null if socket creation throws; that path ends the process.
            m_sLocalHostName = sLocalHost;
        }
        catch (IOException excpt)
        {
            // Binding failure, such as a port already in use, is fatal: the error names the port
            // and the process exits with status 1.
            Object[] msgArgs = { m_nPort, excpt.getMessage() };
            LOG.logError(omniMessages.mainListenFail(msgArgs));
            System.exit(1);
        }

        // Create the persistor of the active kernels
        m_activeKernelNames = new KernelPersistor(sLocalHost, m_nPort);
        // Startup all the initial components
        startupInitialComponents();
        // Generate the public/private key pair
        EncryptionKeys.generatePublicPrivateKey();

        // Accepting connections starts only after the persistor, thread manager and keys exist, so
        // the first client sees a ready listener.
        m_listenerThread = new ListenerThread(m_socListen);
        // The listener thread starts before auto-restart, so clients can connect while persisted
        // kernels come back up.
        m_listenerThread.start();

        // Memory figures are read only after startup work, so the log shows usage after kernels
        // were launched.
        Runtime rt = Runtime.getRuntime();
        // Auto restart kernels that were persisted.
        if (m_bAutoRestartKernels && !autoStartKernels())
        {
            // Logged both when auto-restart is off and when no kernel names were persisted. This
            // is because the && short-circuits on the flag.
            LOG.logInfo(omniMessages.noKernelRunning());
        }

        // Total and free memory are in bytes, as Runtime reports them.
        Object[] msgArgs = { m_nPort, rt.totalMemory(), rt.freeMemory() };
        LOG.logInfo(omniMessages.mainStarted(msgArgs));
    }

    /**
     * Set once in validateArguments from whether the ssla property exists, and read by other
     * classes afterwards.
     */
    public static boolean isSSLAuth()
    {
        return m_bSSLAuth;
    }

    public static String getLocalHostName()
    {
        return m_sLocalHostName;
    }

    /**
     * Replaces the whole registry. The synchronized alert methods then use the new map, which must
     * not be null.
     */
    public static void setMapAlertReg(final HashMap<String, LinkedList<String>> mapAlertReg)
    {
        m_mapAlertReg = mapAlertReg;
    }

    /**
     * Main entry point of the listener process.
     */
    public static void main(String[] args)
    {
        // reload system properties for this process.
        SysPropertyKeys.loadProperties();

        // Checks run before any logging exists, so failures go to standard error and main returns
        // without starting anything.
        if (!validateJreVersion()) {
            return;
        }
        if (!validateArguments(args)) {
            return;
        }

        // Host name comes only from the host.name system property. DNS is consulted later, and
        // only to warn on a mismatch.
        String sLocalHost = System.getProperty("host.name", "");
        if ("".equals(sLocalHost))
        {
            String sError = "ERROR: Unable to determine local host name. Java system property host.name is not set.";
            System.err.println(sError);
            return;
        }
        // validateArguments has guaranteed exactly one argument. A non-numeric value throws
        // NumberFormatException out of main.
        m_nPort = Integer.parseInt(args[0].trim());

        // Log records are tagged host:port, e.g. a host named alpha on port 52000 gives
        // "alpha:52000".
        ContainerHelper.setLogId(String.format("%s:%d", sLocalHost, m_nPort));

        // The LOG setting holds the log directory. The file name is built from it below.
        SettingsEntry entry = SettingsFactory.getInstance().getListenerSettings().getSetting(ListenerType.LOG);

        // Build the log file individual to this listener

        StringBuilder sLogBuild = new StringBuilder();
        // With directory /logs, host alpha and port 52000 the result is /logs/ALPHA_52000.log.
        // Each listener on a machine gets its own file.
        sLogBuild.append(entry.getValue());
        sLogBuild.append(File.separator);
        sLogBuild.append(sLocalHost.toUpperCase());
        sLogBuild.append("_");
        sLogBuild.append(m_nPort);
        sLogBuild.append(".log");
        String sLogFile = sLogBuild.toString();

        // Must come before any LOG use. displayWelcome and all later steps depend on LOG being
        // set.
        OmniListener.initializeLogger(sLogFile);

        Globals.initializeResources();

        // On this port number the id omits the port; any other port is added as a third part, so
        // several listeners on one host stay distinct.
        if (m_nPort == 51701)
        {
            WhoAmI.setId(sLocalHost, BrandResource.LISTENER);
        }
        else
        {
            WhoAmI.setId(sLocalHost, BrandResource.LISTENER, "" + m_nPort);
        }

        // Welcome, arguments, system info and host check only write to the log. The host check
        // warns but never stops startup.
        displayWelcome();
        displayCLInfo(args);
        displaySystemInfo(sLocalHost);
        checkHostName(sLocalHost);
        // A DirectoryException here exits the process before the socket is ever opened.
        instantiateModelLocator(sLocalHost);

        try
        {
            // The instance is not kept. Everything it sets up lives in static fields and the
            // started listener thread.
            new OmniListener(args);
        }
        catch (Throwable ex)
        {
            // Catching Throwable keeps a constructor failure in the log rather than only on
            // standard error. The listener thread may already be running.
            LOG.logError("Exception caught in main thread=" + ex.getMessage(), ex, false);
        }
    }

    private static boolean validateJreVersion()
    {
        boolean bValid = true;
        // Compares the running JRE with the minimum supported version and prints both when they do
        // not fit.
        if (!OmniJavaVersions.isSupported())
        {
            bValid = false;
            Object[] args = { OmniJavaVersions.getJREVersion(), OmniJavaVersions.getMinimumSupportedVersion() };
            String sError = omniMessages.mainUnsupportedJavaVersion(args);
            if (sError == null)
            {
                sError = "Process is started under JRE " + args[0] + " but requires version " + args[1] +
                        ". Please install the latest version of JRE and ensure that CLASSPATH is set to the correct version.";
            }
            System.err.println(sError);
        }
        return bValid;
    }

    /**
     * Validate command line arguments passed to the listener.
     */
    private static boolean validateArguments(String[] args)
    {
        boolean bValid = true;

        // Side effect: only whether ssla and ssle are defined matters, not their values. These
        // flags later shape both the server socket and every kernel command line.
        m_bSSLAuth = System.getProperty("ssla") != null;
        m_bSSLEncrypt = System.getProperty("ssle") != null;

        // Make sure the port value was submitted.
        if (args.length != 1)
        {
            bValid = false;
            String sError = omniMessages.mainUsage();
            if (sError == null)
            {
                sError = "Usage: OmniListener <port>";
            }
            System.err.println(sError);
        }
        return bValid;
    }

    /** Startup all components specific to the lifecycle of the listener (Start) */
    private static void startupInitialComponents()
    {
        // Must run before the listener thread starts, since it creates the thread manager
        // instance.
        ThreadManager.createInstance();
    }
    
    /**
     * @param sLogFile
     *            the path of the log file to write to
     */
    private static void initializeLogger(String sLogFile)
    {
        // The log configuration file is chosen by ContainerHelper for listener mode. The log file
        // path is built in main.
        OmniLogger.initializeLogger(sLogFile, ContainerHelper.getLogPropertiesFileForListener());

        LOG = OmniLogger.getOmniLogger(OmniListener.class);
        LOG.logInfo("Logger writing to file " + sLogFile);
        // Is debugging turned on
        if (System.getProperty("debug") != null)
        {
            OmniLogger.setDebugLogging();
            LOG.logDebug("Debug logging turned on");
        }
        // Is debugging turned on for sql 
        if (System.getProperty("sqldebug") != null)
        {
            OmniLogger.setSqlDebugLogging(true);
            LOG.info("SqlDebug logging turned on");
        }
        // Logged alerts are routed to the ListenerAlertHandler singleton. That same handler gets
        // the "starting kernel" notices from execStart.
        OmniLogger.setAlertObserver(ListenerAlertHandler.getInstance());
        
        // Preload an instance of the GDBC logger.
        new GdbcLogger();
    }

    /**
     * Only valid after the constructor has created the listener thread; the field is cleared
     * afterwards.
     */
    public static void stop()
    {
        m_listenerThread.stop();
        m_listenerThread = null;
    }
    /**
     * Display standard start strings and listener version information to the log
     * file
     */
    private static void displayWelcome()
    {
        // Both title lines use argsCompany; argsProduct is built but not passed to any message.
        Object[] argsCompany = { BrandResource.COMPANY_ALIAS };
        LOG.logInfo(omniMessages.lakeViewPresents(argsCompany));
        LOG.logInfo(omniMessages.lineOfStars());

        Object[] argsProduct = { BrandResource.PRODUCT };
        LOG.logInfo(omniMessages.coreTitle(argsCompany));
        Object[] argsListener = { BrandResource.LISTENER };
        LOG.logInfo(omniMessages.listener(argsListener));
        LOG.logInfo(omniMessages.lineOfStars());

        // Version and commit lines are logged as plain text, outside the message catalog.
        LOG.info("Version: " + OmniReplicatorVersion.getVersion());
        LOG.info("Commit-Hash: " + OmniReplicatorVersion.getCommitId());
    }

    /** Logs the system and OS version the listener is running on */
    private static void displaySystemInfo(String sLocalHost)
    {
        String sOSName = System.getProperty("os.name", "");
        String sOSVersion = System.getProperty("os.version", "");

        Object[] params = { sLocalHost, sOSName, sOSVersion };
        LOG.logInfo(omniMessages.executingOn(params));

        Object[] params2 = { OmniJavaVersions.getJREVersion() };
        LOG.logInfo(omniMessages.kernelJVMVersion(params2));
    }

    /** Dump the system variables and settings to the log file */
    private static void displayCLInfo(String[] sArgs)
    {
        // Logs each known property that is set. An empty value is logged by name only, e.g.
        // "debug"; otherwise as name=value, e.g. "debug=net".
        for (int i = 0; i < SysPropertyKeys.PROP_LIST.length; ++i)
        {
            String sName = SysPropertyKeys.PROP_LIST[i];
            String sValue = System.getProperty(sName);
            if (sValue != null)
            {
                if (sValue.length() > 0)
                {
                    sName += "=" + sValue;
                }
                Object[] params = { sName };
                LOG.logInfo(omniMessages.definedParameter(params));
            }
        }

        // Every command-line argument is logged as given. With validated input that is just the
        // port.
        for (String sArg : sArgs)
        {
            Object[] params = { sArg };
            LOG.logInfo(omniMessages.clArgument(params));
        }

    }

    /** Verifies the name of the host the listener is running on */
    private static void checkHostName(String sLstnrHostName)
    {
        String sRealHostName;
        try
        {
            // Resolution failure is only a warning. The configured host.name stays the listener's
            // name either way.
            InetAddress address = InetAddress.getLocalHost();
            sRealHostName = address.getHostName();
        }
        catch (UnknownHostException e)
        {
            Object[] arg = { sLstnrHostName };
            LOG.logWarning(omniMessages.noMachineHostname(arg));
            return;
        }

        // Case-insensitive, so ALPHA and alpha count as a match. A short name against a fully
        // qualified DNS name does not.
        if (sRealHostName.compareToIgnoreCase(sLstnrHostName) == 0)
        {
            Object[] arg = { sLstnrHostName };
            LOG.logInfo(omniMessages.listenerHostnameMatch(arg));
        }
        else
        {
            Object[] args = { sLstnrHostName, sRealHostName };
            LOG.logWarning(omniMessages.listenerHostNameNoMatch(args));
        }
    }

    /** Use the model locator to initialize the model directory */
    private static void instantiateModelLocator(String sLocalHost)
    {
        // Set up configuration locator
        try
        {
            // Only the side effect matters: creating the locator for this host initializes the
            // model directory.
            ModelLocator.getInstance(sLocalHost);
        }
        catch (InterruptedException e)
        {
            // ignore
        }
        catch (DirectoryException e)
        {
            String sError = "Unable to initialize OmniListener. " + e.getMessage();
            LOG.logError(sError, false);
            System.exit(1);
        }
    }

    /**
     * Start all the kernels that where persistent on the last listener
     * shutdown
     */
    private static boolean autoStartKernels()
    {
        boolean kernelsStarted = false;
        // Walks the names the persistor loaded for this host and port. Each key encodes both a
        // model name and a host label.
        while (m_activeKernelNames.nextName())
        {
            String sKey = m_activeKernelNames.getName();

            String sModelName = KernelPersistor.extractModelNameFromKey(sKey);
            String sHostLabel = KernelPersistor.extractHostLabelFromKey(sKey);

            // Same command form that clients send, so a restarted kernel gets the same command
            // line as one started on request.
            String sCommandName = "norrabex.oe.OmniCore " + sModelName;
            Object[] arg = { sModelName };
            LOG.logDebug(omniMessages.autoReStartingKernel(arg));
            // Runs synchronously, so restarts happen one after another. Each call may wait for its
            // kernel to report in.
            String sKernel = execStart(sCommandName, new ModelUrl(sModelName), sHostLabel, null);
            StringTokenizer sTokens = new StringTokenizer(sKernel);
            // Each execStart response starts with a non-empty status token: -ERR, +STARTED or
            // +CONNECTED.
            String sTok = sTokens.nextToken();
            if (sTok.equalsIgnoreCase("-ERR"))
            {
                LOG.logWarning(omniMessages.couldNotAutoStartKernel(arg), true);
            }
            else
            {
                LOG.logDebug(omniMessages.kernelAutoReStarted(arg));
            }
            // Set for every persisted name, even if its start failed. The return value means
            // "names were found", not "kernels are up".
            kernelsStarted = true;
        }
        return kernelsStarted;
    }

    static synchronized long getID()
    {
        // Pre-increment from 0, so the first session id is 1. Synchronized on the class so
        // concurrent sessions never share an id.
        return ++m_nCounter;
    }

    /**
     * Create an association between the passed in callback queue name and the
     * passed in model.
     */
    static synchronized void addAlertNotificationQueue(String sQueue, String sModel)
    {
        // Models map to lists of queue names. A queue appears at most once per model, so
        // registering twice has no further effect.
        if (m_mapAlertReg.containsKey(sModel))
        {
            // There's already an entry
            LinkedList<String> listRef = m_mapAlertReg.get(sModel);
            if (listRef.indexOf(sQueue) == -1)
            {
                // Add it if it's not already there
                listRef.add(sQueue);
            }
        }
        else
        {
            // There's no entry yet, add it
            LinkedList<String> listRef = new LinkedList<String>();
            listRef.add(sQueue);
            m_mapAlertReg.put(sModel, listRef);
        }
    }

    /** Returns the list of callback queues for the passed in model */
    static synchronized String[] getListOfAlertQueues(String sModelURL)
    {
        int nSize = 0;
        LinkedList<String> listRefURL = null;
        LinkedList<String> listRefAll = null;
        // Get the size first, call 1
        if (m_mapAlertReg.containsKey(sModelURL))
        {
            listRefURL = m_mapAlertReg.get(sModelURL);
            nSize = nSize + listRefURL.size();
        }
        // Get the size first, call 2
        if (m_mapAlertReg.containsKey(null))
        {
            listRefAll = m_mapAlertReg.get(null);
            nSize = nSize + listRefAll.size();
        }
        // Sized in advance from both lists. Model "m1" with [q1, q2] plus a null-key list [q3]
        // gives a length-3 array.
        String[] arQueues = new String[nSize];
        // Hand out the queue names
        int iSub = 0;
        if (listRefURL != null)
        {
            Object[] arTemp = listRefURL.toArray();
            // The model's queues come first; iSub then carries on as the write position for the
            // all-model queues.
            for (; iSub < arTemp.length; iSub++)
            {
                arQueues[iSub] = (String) arTemp[iSub];
            }
        }
        if (listRefAll != null)
        {
            Object[] arTemp = listRefAll.toArray();
            // If a queue sits in both lists it appears twice in the result.
            for (Object o : arTemp)
            {
                arQueues[iSub++] = (String) o;
            }
        }
        // Returns an empty array, never null, when nothing is registered.
        return arQueues;
    }

    /** Remove the passed in callback queue from the list */
    static synchronized void removeAlertNotificationQueue(String sQueue)
    {
        // Removes the queue from every model and from the null-key list. Emptied lists stay in the
        // map.
        for (LinkedList<String> listRef : m_mapAlertReg.values())
        {
            listRef.remove(sQueue);
        }

    }

    /**
     * Start a kernel and wait for it to be ready, or time out waiting for it
     * to come up.
     * 
     * @param sCommandName
     *            - the kernel class name followed by the model name
     * @param modelUrl
     *            - the actual URL of the model
     * @param sHostLabel
     *            - host label for connection management
     * @return - response string to console or user terminal
     */
    static String execStart(String sCommandName, ModelUrl modelUrl, String sHostLabel, String[] sOtherArgs)
    {
        // Responses have one of three forms: "+CONNECTED <command> <port>" for a running kernel,
        // "+STARTED <command> <message>" after a fresh start, or "-ERR <message>".
        String sResponse = null;
        boolean bRemoveEntry = false;
        String sModelURL = modelUrl.getUrl();
        LOG.logInfo("NETDBG: Listener trying to start kernel, commandName = " + sCommandName + " Url = " + sModelURL +
                " hostlable = " + sHostLabel +
                " args = " + Arrays.toString(sOtherArgs));
        KernelState kernelState;
        // State lookup and process launch are serialized so two requests for one model cannot both
        // spawn a kernel. The wait further down happens outside the lock.
        synchronized (m_execStartLock)
        {
            try
            {
                // Returns the existing state for this model and host label or creates one. A
                // conflicting duplicate fails the request at once.
                kernelState = KernelStateList.createOrGetKernelState(modelUrl, sHostLabel);
            }
            catch (DupeKernelStateException e)
            {
                LOG.logError(e.getMessage());
                return("-ERR " + e.getMessage());
            }

            // Already running: the request simply gets the kernel's port, and no process is
            // started.
            if (kernelState.isKernelRunning())
            {
                String sPort = kernelState.getKernelPort();
                Object[] args = { sPort, sModelURL };
                LOG.logInfo(omniMessages.mainKernelActive(args));
                return "+CONNECTED " + sCommandName + " " + sPort;
            }
            else if (kernelState.isKernelStopped() || kernelState.isKernelFailed())
            {
                // Resets the state and clears the previous failure text before a new attempt. A
                // later failure message then describes only this attempt.
                kernelState.setKernelStopped(""); // set stopping and clear
                                                  // previous message
                Object[] args = { sModelURL };
                String sMessage = omniMessages.startingKernel(args);
                LOG.logInfo(sMessage);
                // Clients registered for this model's alerts hear about the start before the
                // process is launched.
                ListenerAlertHandler.getInstance().notifyAlert(sMessage, modelUrl);
                // The host label is quoted before it is placed on the command line.
                if (!startKernelProcess(sCommandName, sModelURL, QuotedStringTokenizer.getQuotedString(sHostLabel),
                        sOtherArgs))
                {
                    sMessage = omniMessages.mainCannotStart(args);
                    LOG.logError(sMessage);
                    kernelState.setKernelFailed(sMessage);
                    sResponse = "-ERR " + sMessage;
                }
                else
                {
                    kernelState.setKernelStarting();
                }
                // Only a failed launch reaches this. The state is removed so the next request can
                // try again from scratch.
                if (kernelState.isKernelFailed())
                {
                    KernelStateList.dropKernelState(modelUrl);
                    return sResponse;
                }
            }
        }

        // Kernel status is neither running nor stopped and not failed, so now
        // wait for it to start

        try
        {
            // Registers this thread as a waiter for the model, so extendWaitTime can lengthen its
            // timeout while the kernel reports progress.
            KernelStartWaitTime waitTime = getWaitTimeObject(sModelURL);
            kernelState.waitForKernelStartup(waitTime);
        }
        catch (InterruptedException e)
        {
            Object[] args = { sCommandName };
            String sMessage = omniMessages.mainInterruptedStart(args);
            LOG.logError(sMessage);
            // An interrupted wait marks the kernel failed and drops its state, as a launch failure
            // does.
            kernelState.setKernelFailed(sMessage);
            KernelStateList.dropKernelState(modelUrl);
            return "-ERR " + sMessage;
        }
        finally
        {
            // Runs on every exit path so waiter entries do not pile up per thread name.
            discardWaitTimeObject(sModelURL);
        }

        // isNotified separates a reported outcome from a timeout. A timeout leaves the state in
        // place and the kernel may still come up.
        if (kernelState.isNotified())
        {
            // Kernel reached a state other than started, which is
            // currently ok (connected | running) or failed.
            if (kernelState.isKernelRunning())
            {
                sResponse = "+STARTED " + sCommandName + " " + kernelState.getMessage();
            }
            else
            {
                sResponse = "-ERR " + kernelState.getMessage();
                LOG.logError(kernelState.getMessage());
            }
        }
        else
        { // wait timed out
            Object[] args = { sCommandName };
            String sMessage = omniMessages.mainTimedOutStart(args);
            sResponse = "-ERR " + sMessage;
            LOG.logError(sMessage);
        }
        return sResponse;
    }

    /**
     * Add a connection as persistent.
     */
    static synchronized void makeKernelPersistent(KernelState kernelState)
    {
        // Null is ignored. Persisted kernels are the ones autoStartKernels restarts on the next
        // listener start.
        if (kernelState != null)
        {
            m_activeKernelNames.addKernel(kernelState);
        }
    }

    /**
     * Remove a persistent connection.
     */
    static synchronized void makeKernelNonPersistent(KernelState kernelState)
    {
        if (kernelState != null)
        {
            m_activeKernelNames.removeKernel(kernelState);
        }
    }

    /**
     * Start the kernel in a separate JVM from the listener. Return true if
     * successful.
     */
    private static boolean startKernelProcess(String sCommandName, String sModelURL, String sHostLabel,
            String[] sOtherArgs)
    {
        // Builds one command string of the form "java <options> <command> <port> --event:<port>
        // [...]". The kernel gets the listener's port twice.
        StringBuilder optionsBuffer = new StringBuilder();
        Runtime rt = Runtime.getRuntime();
        Process proc = null;
        boolean bSuccess = false;

        try
        {
            String sDebugPort = System.getProperty("Omni.DebugCorePort");
            String sProfile = System.getProperty("Omni.ProfileCore");
            String sOSName = System.getProperty("os.name");
            String sJREVersion = System.getProperty("java.version");

            String sObjectFile = System.getProperty("createobjectfile");
            String sInclude = System.getProperty("Omni.Include");

            // If Omni.Include was not specified, do not pass "null"
            if (sInclude == null)
                sInclude = "";

            optionsBuffer.append(sInclude);

            // Kernels inherit the listener's SSL authentication and encryption modes.
            if (m_bSSLAuth)
                optionsBuffer.append(" -Dssla");
            if (m_bSSLEncrypt)
                optionsBuffer.append(" -Dssle");
            
            // Add property for external configuration.
            String propertyConfigFile = System.getProperty("configuration.file");

            if (!StringUtil.isNullOrEmpty(propertyConfigFile))
            {
                optionsBuffer.append(" -Dconfiguration.file").append("=\"").append(propertyConfigFile).append("\"");
            }

            // Pass the host name to the kernel so that the correct omnicore
            // identifier can be constructed.
            optionsBuffer.append(" -Dhost.name=\"").append(System.getProperty("host.name")).append("\"");

            // The label given here has already been quoted by execStart.
            if (sHostLabel != null)
                optionsBuffer.append(" -Dhost.label=").append(sHostLabel);

            // Pass down any debug identifiers
			String keyValue = System.getProperty("debug");
			// An empty value gives -Ddebug and a value such as "net" gives -Ddebug=net, matching
			// how the listener itself was started.
			if (keyValue != null) {
				String maybeEqualSign = (keyValue.length() == 0) ? "" : "=";
				optionsBuffer.append(" -Ddebug").append(maybeEqualSign).append(keyValue);
			}
			keyValue = System.getProperty("sqldebug");
			if (keyValue != null) {
				String maybeEqualSign = (keyValue.length() == 0) ? "" : "=";
				optionsBuffer.append(" -Dsqldebug").append(maybeEqualSign).append(keyValue);
			}

            // Pass the property for connect etl java home
            String etlJavaHome = System.getProperty("connect.etl.java.home");
            
            // Each connect.* property is forwarded only when set and non-empty, without quotes.
            if(etlJavaHome != null && !etlJavaHome.isEmpty())
                optionsBuffer.append(String.format(" -D%s=%s", "connect.etl.java.home", etlJavaHome));

            // Pass the property for connect etl install path
            String etlInstallPath = System.getProperty("connect.etl.install.path");
            if(etlInstallPath != null && !etlInstallPath.isEmpty())
                optionsBuffer.append(String.format(" -D%s=%s", "connect.etl.install.path", etlInstallPath));

            // Pass the property for connect Snowflake Jar path
            String snowflakeClassPath = System.getProperty("connect.cdc.snowflake.classpath");
            if (snowflakeClassPath != null && !snowflakeClassPath.isEmpty())
                optionsBuffer.append(String.format(" -D%s=%s", "connect.cdc.snowflake.classpath", snowflakeClassPath));
            // Pass the property for the connect CDC working directory
            String connectCDCWorkingDir = System.getProperty("connect.cdc.working.dir");
            if (connectCDCWorkingDir != null && !connectCDCWorkingDir.isEmpty())
                optionsBuffer.append(String.format(" -D%s=%s", "connect.cdc.working.dir", connectCDCWorkingDir));

            // Container mode is always passed as Y when the listener itself runs in container
            // mode.
            if (ContainerHelper.isContainerMode())
            {
                optionsBuffer.append(String.format(" -D%s=Y", ContainerHelper.CONTAINER_MODE));
            }

            // Pass the self signed certificate configuration file
            String tlsConfigFile = SelfSignedCertificateProperty.getSelfSignedCertificate();
            if (!StringUtil.isNullOrEmpty(tlsConfigFile))
            {
                optionsBuffer.append(String.format(" -D%s=\"%s\"", "connect.cdc.tls.config_file", tlsConfigFile));
            }

            // Profiling and remote-debug options are added only when their Omni.* properties are
            // set. The debug agent suspends the kernel until a debugger attaches.
            if (sProfile != null)
            {
                optionsBuffer.append(" -Xrunhprof:").append(sProfile);
            }

            if (sDebugPort != null)
            {
                optionsBuffer.append(
                        " -Xdebug -Xnoagent -Djava.compiler=NONE -Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=")
                        .append(sDebugPort);
            }

            // On OS/400 the classpath is passed unquoted


            if ((sDebugPort != null) || (sOSName.equals("OS/400")))
            {
                if (sDebugPort != null)
                {
                    optionsBuffer.append(" -classpath")
                            .append(" \"")
                            .append(System.getProperty("java.class.path"))
                            .append("\"");
                }
                else
                    optionsBuffer.append(" -classpath")
                            .append(" ")
                            .append(System.getProperty("java.class.path"));
            }

            String sOptions = optionsBuffer.toString();
            
			// Command line here
			String sCommand = "java " + sOptions + " " + sCommandName + " " + m_nPort
					+ " --event:" + m_nPort;

            // Add the no objectfile only if explitly set
            if (sObjectFile != null)
            {
                // Only the value "false", in any case, adds --noobjectfile; any other value
                // changes nothing.
                if (sObjectFile.equalsIgnoreCase("false"))
                {
                    sCommand = sCommand + " --noobjectfile ";
                }
            }

            if (sOtherArgs != null)
            {
                StringBuilder buffer = new StringBuilder(sCommand.length() + 64);
                buffer.append(sCommand);
                for (String sOtherArg : sOtherArgs)
                {
                    // Extra arguments are appended in order. Only those starting with --hl are
                    // quoted.
                    if (sOtherArg.startsWith("--hl"))
                        buffer.append(" ").append(QuotedStringTokenizer.getQuotedString(sOtherArg));
                    else
                        buffer.append(" ").append(sOtherArg);
                }
                sCommand = buffer.toString();
            }

            // Show what we are going to try
            Object[] arg = { sCommand };
            LOG.logInfo(omniMessages.mainExecutingCommand(arg));
            // Runtime.exec(String) splits the command on whitespace and starts it. Success means
            // only that the process launched; readiness is tracked through KernelState.
            proc = rt.exec(sCommand);
            bSuccess = true;
        }
        catch (IOException e)
        {
            Object[] args =
            { sCommandName, e.getMessage() };
            LOG.logError(omniMessages.mainStartCMDError(args));
        }
        return bSuccess;
    }

    /** Gets the wait time object for the current thread and the given model */
    private static KernelStartWaitTime getWaitTimeObject(String sModelUrl)
    {
        // Waiters are told apart by thread name. Two threads with the same name waiting on one
        // model would share one object.
        String sThreadName = Thread.currentThread().getName();

        KernelStartWaitTime waitTimeObject;
        synchronized (m_kernelWaitTimeLock)
        {

            // Creates the per-model map the first time any thread waits on that model.
            HashMap<String, KernelStartWaitTime> modelWaitTimeMap = m_kernelWaitTimeMap.computeIfAbsent(sModelUrl,
                    k -> new HashMap<String, KernelStartWaitTime>());

            waitTimeObject = modelWaitTimeMap.get(sThreadName);
            if (waitTimeObject == null)
            {
                waitTimeObject = new KernelStartWaitTime(sThreadName);
                modelWaitTimeMap.put(sThreadName, waitTimeObject);
            }
        }
        return waitTimeObject;
    }

    /** Reclaim the wait time object for this thread */
    private static void discardWaitTimeObject(String sModelUrl)
    {
        String sThreadName = Thread.currentThread().getName();

        synchronized (m_kernelWaitTimeLock)
        {
            // Leaves the per-model map in place even when it becomes empty; only this thread's
            // entry goes.
            HashMap<String, KernelStartWaitTime> modelWaitTimeMap = m_kernelWaitTimeMap.get(sModelUrl);
            if (modelWaitTimeMap == null)
                return;
            modelWaitTimeMap.remove(sThreadName);
        }
    }

    /**
     * Called when a starting kernel reports progress. It marks the state as starting again and
     * lengthens every pending wait for that model.
     */
    static public void extendWaitTime(ModelUrl modelUrl, KernelState kernelState)
    {
        if (kernelState == null)
        {
            return;
        }
        // Set before the early return on a missing map, so the state changes even when no request
        // is waiting.
        kernelState.setKernelStarting();
        synchronized (m_kernelWaitTimeLock)
        {
            HashMap<String, KernelStartWaitTime> modelWaitTimeMap =
                    m_kernelWaitTimeMap.get(modelUrl.getUrl());
            if (modelWaitTimeMap == null)
            {
                return;
            }

            // Several requests may be waiting on one model, one per thread, and each gets the
            // extension.
            for (KernelStartWaitTime waitTime : modelWaitTimeMap.values())
            {
                waitTime.extendWaitTime(kernelState);
            }

        }

        // Notify activity to thread waiting for kernel to start
        synchronized (kernelState)
        {
            kernelState.notifyAll();
        }
    }

    /** Hides the password in the passed in client request */
    public static String hidePasswordInRequest(String sNextLine)
    {
        // Masks secrets in a client request before it is logged. Keywords are matched in upper
        // case, while the rest of the line keeps its original case.
        String sShowLine;

        sShowLine = sNextLine;
        int len;
        String sShowLineUpper = sShowLine.toUpperCase();
        // Command error lines are returned unchanged. After that, the first matching keyword
        // branch is the only one applied.
        if (sShowLineUpper.contains("COMMAND ERROR: "))
        {
            // skip
        }
        else if (((len = sShowLine.length()) > 8) && (sShowLineUpper.contains("LOGONDB ")))
        {
            // Hides the sixth word after LOGONDB and the first word after --PWD. With "LOGONDB db
            // u x y secret" the word "secret" is replaced.
            sShowLine = parsePassword(sShowLine, "LOGONDB", 6); // NOI18N
            sShowLine = parsePassword(sShowLine, passwordOption.toUpperCase(), 1); // NOI18N
        }
        else if (((len = sShowLine.length()) > 9) && sShowLineUpper.contains("OS400CMD "))
        {
            // OS400CMD LOGIN userid password
            if (sShowLineUpper.indexOf("LOGIN ") > 0)
            {
                // "OS400CMD LOGIN userid password" counts words after LOGIN, so word 2 is the
                // password.
                sShowLine = parsePassword(sShowLine, "LOGIN", 2); // NOI18N
            }
        }
        else if (sShowLineUpper.contains("OS400SESS"))
        {
            sShowLine = parsePassword(sShowLine, "--PASS", 1); // NOI18N
        }
        else if (sShowLineUpper.contains("PASSWORD "))
        {
            // The keyword includes " =", so "PASSWORD = abc" becomes "PASSWORD = ******". A line
            // without the equals sign is returned unchanged.
            sShowLine = parsePassword(sShowLine, "PASSWORD =", 1); // NOI18N
        }
        else if (sShowLineUpper.contains("METABASE "))
        {
            // A METABASE request may carry up to three password options. Each call masks one if
            // present and leaves the line alone otherwise.
            sShowLine = parsePassword(sShowLine, "--ADMINPASS=", 1); // NOI18N
            sShowLine = parsePassword(sShowLine, "--REPUSERPASS=", 1); // NOI18N
            sShowLine = parsePassword(sShowLine, "--CDBROOTUSERPASS=", 1); // NOI18N
        }
        else if (sShowLineUpper.contains("SOURCEDB "))
        {
            sShowLine = parsePassword(sShowLine, "--ADMINPASS=", 1);
        }
        else if (sShowLineUpper.indexOf("VERIFYREMOTEFILECONNECTION ") >= 0)
        {
        	// Remote file checks can carry a secret key, an Azure shared key or a SAS token; each
        	// is masked separately.
        	sShowLine = parsePassword(sShowLine, secretKeyOption.toUpperCase(), 1);
        	sShowLine = parsePassword(sShowLine, azureSharedKeyOption.toUpperCase(), 1);
        	sShowLine = parsePassword(sShowLine, azureSASKeyOption.toUpperCase(), 1);
        }
        return sShowLine;
    } // end -- hidePasswordInRequest

    /**
     * Parse a password out the command line
     * 
     * @param cmdLine
     * @param passKeyword
     * @param wordToHide
     * @return a string
     */
    private static String parsePassword(String cmdLine, String passKeyword, int wordToHide)
    {
        StringTokenizer st;
        int nKeyword, iKeyword, iPassword;
        String cmdLineAfterKeyword;
        String thisWord;
        StringBuilder sb;

        // Only the first occurrence of the keyword, searched case-insensitively, is handled. Later
        // repeats keep their values.
        nKeyword = passKeyword.length();

        iKeyword = cmdLine.toUpperCase().indexOf(passKeyword);
        if (iKeyword < 0)
            return cmdLine;

        iPassword = iKeyword + nKeyword;
        // The text up to the end of the keyword is kept as is. Everything after it is rebuilt word
        // by word.
        sb = new StringBuilder(cmdLine.substring(0, iPassword));

        cmdLineAfterKeyword = cmdLine.substring(iPassword);
        // Tokenizing on whitespace means runs of spaces or tabs after the keyword collapse to
        // single spaces in the result.
        st = new StringTokenizer(cmdLineAfterKeyword);

        for (int wordNumber = 0; st.hasMoreTokens();)
        {
            // if line starts with a blank, then word number will be off by 1
            // but we deal with
            // that...
            wordNumber++;
            thisWord = st.nextToken();

            // A leading blank after the keyword makes the first token's character differ from the
            // text's first character, so one space goes back in. For "--ADMINPASS=secret" they
            // match, giving "--ADMINPASS=******".
            if (!(wordNumber == 1 && (thisWord.charAt(0) == cmdLineAfterKeyword.charAt(0))))
                sb.append(" ");

            // Word numbers count from 1 after the keyword. If there are fewer words than
            // wordToHide, nothing is masked.
            if (wordNumber == wordToHide)
                thisWord = passwordHider;

            sb.append(thisWord);
        }

        // A keyword at the very end of the line produces no tokens, so the result equals the
        // input.
        return sb.toString();
    } // end -- parsePassword

} // End OmniListener
