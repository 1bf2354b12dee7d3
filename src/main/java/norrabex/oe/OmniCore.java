package norrabex.oe;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import norrabex.brand.BrandResource;
import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.data.OmniExceptions;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.support.SysPropertyKeys;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.security.OmniSocketFactory;
import norrabex.util.Arguments;
import norrabex.util.ByteSizeTextFormatter;
import norrabex.util.ContainerHelper;
import norrabex.util.Globals;
import norrabex.util.ProcessProperties;
import norrabex.util.SelfSignedCertificateProperty;
import norrabex.util.TempFileManager;
import norrabex.util.WhoAmI;
import norrabex.version.OmniJavaVersions;
import norrabex.version.OmniReplicatorVersion;

/**
 * The Kernel class contains all the code necessary to initiate, parse and
 * profile a model. It contains the main() method.
 * <p>
 * The Kernel requires two parameters from the command line that provide
 * instructions to run.
 * </p>
 * 
 * <ol>
 * 
 * <li>The first parameter is the model to load. This parameter should be either
 * just the model name (relative names like "test.mdo" work) or the fully
 * qualified path name to the model.</li>
 * 
 * <li>The second parameter is the port number of the OmniListener. The port
 * number referenced here must match the listener port defined in the model for
 * this host.</li>
 * 
 * </ol>
 * 
 * The system properties ssla and ssle, when defined, turn on ssl client
 * authentication and ssl data encryption respectively.
 * <p>
 * Optional command line arguments may follow the required second parameter.
 * The supported ones are --event, --forrefresh, --noobjectfile and
 * --startExternalCS. --noobjectfile "disables" creation of the object file for
 * a model.
 * </p>
 */
@SuppressWarnings("restriction")
public final class OmniCore {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/* Class variables */

	private static OmniLogger LOG = null;

	/**
	 * Holds 0 until processCommandLine parses the second argument, so the listener connection and
	 * the model port check both depend on that step running first.
	 */
	private static int m_nOLPort = 0; // The port number from the command line
										// as an integer
	private static String m_sOLPort = null; // The port number from the command
											// line as a string
	private static String m_sEventID = ""; // The format of the startup event. A
											// null event means the Kernel was
											// started from the command line.
	private static String m_sModelName = ""; // The name of the model as
	// provided by the command line
	private static OmniHost m_selfHost = null; // The host which kernel is
	// running on
	private static ServerSocket m_socMyListenSocket = null; // The server
															// socket that
															// accepts
															// client
															// connections

	private static Socket m_socToOmniListener = null; // The socket
														// connection to
														// the
														// OmniListener
	private static boolean m_bStartedFromCommandLine = true;

	/** flag whether external change selectors should be auto started */
	private static boolean m_bAutoStartExternalCs = true;

	@SuppressWarnings("unused")
	private static long m_nID = 0;
	private static boolean m_bSSLAuth = false;
	private static boolean m_bSSLEncrypt = false;

	private static class SelfIdentificationException extends Exception {
		static final long serialVersionUID = -3826873479815941698L;

		SelfIdentificationException(String sError) {
			super(sError);
		}
	}

	private static class MetabaseCreateException extends Exception {
		static final long serialVersionUID = -5936210955550708443L;

		MetabaseCreateException(String sError) {
			super(sError);
		}
	}

	
	/**
	 * Returns the port number provided from the command line.
	 *
	 * @return The port number provided from the command line.
	 */
  public static synchronized int getListenerPort() {

		// Returns 0 if called before the command line has been processed.
		return m_nOLPort;

	}

	/**
	 * Sets the utility socket to the OmniListener. The socket is held and
	 * reused instead of being opened and closed as needed.
	 * 
	 * @param soc
	 *            The socket to set.
	 */
  public static synchronized void setListenerSocket(Socket soc) {

		m_socToOmniListener = soc;
	}

	/**
	 * Returns the utility socket to the OmniListener. The socket is held and
	 * reused instead of being opened and closed as needed.
	 */
  public static synchronized Socket getListenerSocket() {

		return m_socToOmniListener;
	}

	/**
	 * Returns the kernel's server socket for callers to get the data port.
	 */
  public static ServerSocket getKernelServerSocket() {

		// Not synchronized, and null until createServerSocket succeeds during post-connect
		// initialization.
		return m_socMyListenSocket;
	}

	/**
	 * Returns the name of the model the Kernel is running
	 * 
	 * @return The name of the model
	 */
  public static synchronized String getModelName() {

		return m_sModelName;
	}

	/**
	 * Determines whether the Kernel was invoked from the command line or from
	 * OmniAdmin.
	 * 
	 * @return True if the Kernel was invoked from the command line. False if
	 *         the Kernel was invoked from OmniAdmin.
	 */
  public static boolean isStartedFromCommandLine() {

		return m_bStartedFromCommandLine;
	}

	/**
	 * Returns the format of the startup event string. A null means the Kernel
	 * was started from the command line.
	 * 
	 * @return The startup event, or null.
	 */
  public static String getStartupEvent() {

		// Starts as ""; after processCommandLine it holds the --event value, and a non-null value
		// marks a kernel started from OmniAdmin.
		return m_sEventID;
	}

	/**
	 * Returns the local Omni Enterprise hostname, if it's available at the
	 * time, else null.
	 * 
	 * @return The local Omni Enterprise hostname, if it's available at the
	 *         time, else null.
	 */
  public static synchronized String getLocalHostName() {

		if (m_selfHost == null) {
			return null;
		} else {
			return m_selfHost.getHostName();
		}
	}

	/**
	 * Returns the local Omni Enterprise host label, if it's available at the
	 * time, else null.
	 * 
	 * @return The local Omni Enterprise host label, if it's available at the
	 *         time, else null.
	 */
  public static synchronized String getLocalHostLabel() {

		if (m_selfHost == null) {
			return null;
		} else {
			return m_selfHost.getLabel();
		}
	}

	/**
	 * Return the local Omni Enterprise host, if it's available at the time,
	 * else null.
	 * 
	 * @return The local Omni Enterprise host, if it's available at the time,
	 *         else null.
	 */
  public static synchronized OmniHost getLocalHost() {

		return m_selfHost;
	}

	/**
	 * Re-retrieve the local host based on latest model.
	 * 
	 * @param metadata
	 *            Latest model.
	 * @return Re-retrieved local host, or null if unable to retrieve it.
	 */
  public static synchronized OmniHost refreshLocalHost(OmniMetaData metadata) {

		// Cleared first so that a null metadata or a failed lookup leaves no stale host behind;
		// the host getters then return null.
		m_selfHost = null;
		if (metadata == null) {
			return null;
		} else try {
			m_selfHost = getLocalHostFromModel(metadata);
		} catch (SelfIdentificationException e) {
			// LOG is assigned during pre-connect initialization, so this path assumes startup has
			// got that far.
			LOG.logError(e.getMessage());
			return null;
		}
		return m_selfHost;
	}

	/**
	 * Main method that is called when the Omni Enterprise Kernel is called
	 * 
	 * @param args
	 *            Command line arguments.
	 */
	public static void main(String args[]) {
		SysPropertyKeys.loadProperties();
		String sLocalHost = identifySelf();
		// Both flags must be read before connecting, because connectToListener and
		// createServerSocket pass them to the socket factory.
		m_bSSLAuth = System.getProperty("ssla") != null; // get the ssl
															// authentication
															// property
		m_bSSLEncrypt = System.getProperty("ssle") != null; // get the ssl
															// encryption
															// property
		doPreConnectInits(args, sLocalHost);
		// Runs only after doPreConnectInits has set m_nOLPort; any failure there has already
		// exited the process.
		m_socToOmniListener = connectToListener(sLocalHost);
		// The listener socket must already be set here, because sendCorefailAndExit reports
		// startup failures over it.
		doPostConnectInits(sLocalHost);
		startupInitialComponents();
	}

	/**
	 * Figure out who I am, setup, and advertise who I am.
	 * 
	 * @return The name of my host, or the text "UNKNOWN" if my host unknown.
	 */
	private static String identifySelf() {

		// Registers this process as the core before anything else runs; the host name falls back
		// to "UNKNOWN" when host.name is unset.
		OmniWho.setCore();

		// Who am I?
		return System.getProperty("host.name", "UNKNOWN");
	}

	/**
	 * Initialize stuff before connecting to Listener.
	 * 
	 * @param args
	 *            Command line arguments.
	 * @param sLocalHost
	 *            My host name.
	 */
	private static void doPreConnectInits(String[] args, String sLocalHost) {
		// LOG does not exist yet, so failures in this block go to System.err. A missing first
		// argument also lands here and exits with -1.
		try {
			// Find out what mode in which we are to run.
			KernelMode.setMode(new DefaultKernelMode());
			// Initialize i18n resource bundles.
			Globals.initializeResources();
			// Initialize who I am.
			WhoAmI.setId(sLocalHost, BrandResource.KERNEL, Globals.getModelFileNameFromURL(args[0]));
			// Model name from the command line, without optional quotes.
			String sModelArg = args[0].replace('\\', (char) 32);
			// This must match the model name derived in processCommandLine, because the log id,
			// log file and process properties are keyed on it.
			String sModelName = trimQuotes(sModelArg.trim());
			// Initialize my log subject id, used for filtering.
			ContainerHelper.setLogId(sModelName);
			// Initialize log path.
			SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings()
					.getSetting(KernelCommonType.LOG);
			// The log file is the configured LOG directory, then the separator, then the
			// model/host file name, then ".log".
			String logFile = entry.getValue() + File.separator
					+ Globals.constructFileNameFromModel(sModelName, sLocalHost, "") + ".log";
			// Initialize the logger.
			initializeLogger(logFile);
			// Initialize process properties.
			ProcessProperties.init(Globals.constructFileNameFromModel(sModelName, sLocalHost, ""));
		} catch (Throwable x) {
			System.err.println("Error occurred during initialization: " + x);
			x.printStackTrace(System.err);
			System.exit(-1);
		}
		try {
			// LOG is assigned only after the logger is initialized. Any earlier use would throw
			// NullPointerException.
			LOG = OmniLogger.getOmniLogger(OmniCore.class);
			// Extra runtime logging?
			if (System.getProperty("debug") != null) { // Get debug logging
				// state.
				OmniLogger.setDebugLogging(); // Turn on Debug Logging
				LOG.debug("Debug logging turned on");
			}
			if (System.getProperty("sqldebug") != null) {
				OmniLogger.setSqlDebugLogging(true);
				LOG.info("SqlDebug logging turned on");
			}
			// Throws IllegalArgumentException for fewer than two arguments or a non-integer port;
			// the catch below logs it and exits with -1.
			processCommandLine(args);
			displayWelcome(sLocalHost); // Display a welcome message with the
			// product.
			displayCLInfo(args);
		} catch (Throwable x) {
			LOG.error(x.toString(), x);
			System.exit(-1);
		}
	}

	/**
	 * Connect to listener so we can perform I/O with him later.
	 * 
	 * @param sLocalHost
	 *            My host name.
	 * @return Connection to OmniListener. Exits the process if unable to
	 *         connect.
	 */
	private static Socket connectToListener(String sLocalHost) {
		Socket socketToListener = null;
		// On IOException the process exits with status 1, so callers never have to handle a failed
		// connection.
		try {
			// Print a notice of out attempt to connect to the Omni Enterprise
			// Listener.
			Object[] argMessage = new Object[] { sLocalHost, m_nOLPort };
			LOG.logInfo(omniMessages.connectAttempt(argMessage));
			socketToListener = OmniSocketFactory.createSocket(sLocalHost, sLocalHost, m_nOLPort, m_bSSLAuth,
					m_bSSLEncrypt, SelfSignedCertificateProperty.getSelfSignedCertificate());
		} catch (IOException e) {
			Object[] argMessage = { "OmniListener", sLocalHost, m_nOLPort, e.getMessage() };
			LOG.logError(omniMessages.unableToConnect(argMessage));
			System.exit(1);
		}
		return socketToListener;
	}

	/**
	 * Initialize whatever is necessary after connected to the OmniListener.
	 * 
	 * @param sLocalHost
	 *            My host name.
	 */
	private static void doPostConnectInits(String sLocalHost) {
		// Starts as true so that every path not reaching the end of the try, including Errors,
		// sends COREFAIL.
		boolean bError = true;
		String sError = null;
		KernelHeartbeatSender heartbeatSender = null;
		// All our error handling ultimately send COREFAIL message, so
		// let's default to an "unexpected" error.
		String sInternalError = omniMessages.unexpectedInternalError();
		try {
			// Make sure the JRE version we're running with is supported.
			validateJreVersion();
			// Start sending heartbeats before doing anything else.
			heartbeatSender = startHeartbeatSender(sLocalHost);
			OmniMetaData metadata = loadMetadata(sLocalHost);
			// loadMetadata returns only after setting m_selfHost and confirming the listener port,
			// so the local host is non-null here.
			int nPort = getLocalHost().getDataPort();
			LOG.logInfo("Using data port " + nPort);
			createServerSocket(nPort);
			displayHostList(metadata);
			String sModelName = metadata.getModelName();
			deleteOldTempFiles(sModelName, sLocalHost);
			displayStartupSuccess();
			bError = false;
		} catch (OmniExceptions e) {
			// OmniExceptions messages are already localized text built by the throwing step, so
			// they are sent as they are.
			sError = e.getMessage();
		} catch (Throwable e) {
			Object[] arg = { e.toString() };
			LOG.logError(omniMessages.caughtException(arg));
			sError = omniMessages.unhandledException(arg);
		} finally {
			// Stop the heartbeat sender, because we're in the process of
			// sending a COREFAIL or going online.
			if (heartbeatSender != null)
				heartbeatSender.stop();
			// The heartbeat is stopped before COREFAIL is sent; sendCorefailAndExit never returns.
			if (bError) { // There were errors, so send COREFAIL message.
				if (sError == null)
					sError = sInternalError;
				sendCorefailAndExit(sError);
			}
		}
	}

	/**
	 * Validate configuration of JRE.
	 * 
	 * @throws OmniExceptions
	 *             If current JRE is not supported, specifying detailed reason.
	 */
	private static void validateJreVersion() throws OmniExceptions {
		boolean bValid = OmniJavaVersions.isSupported();
		if (!bValid) {
			Object[] args = new Object[] { OmniJavaVersions.getJREVersion(),
					OmniJavaVersions.getMinimumSupportedVersion() };
			String sError = omniMessages.wrongJreVersion(args);
			throw new OmniExceptions(sError);
		}
	}

	/**
	 * Start up all the initial components (threads of execution) of the core.
	 */
	private static void startupInitialComponents() {

		/* Warn of any currently existing components */
		ThreadManager threadManager = ThreadManager.createInstance();
		// Existing components are only warned about, never stopped.
		if (threadManager.getComponentCount() > 0) {
			LOG.logWarning("ThreadManager has previous components running, count is " + threadManager.getComponentCount());
			LOG.logWarning("Components still active:");

			for (AbstractComponent activeComponent : threadManager.getAllActiveComponents()) {
				LOG.logWarning(activeComponent.getName());
			}
		}
		/* Create the request manager */
		RequestManager oRequestMgr = RequestManager.createInstance();
		/* Start external change selectors that should be auto started */
		oRequestMgr.autoStartExternalChangeSelectors(m_bAutoStartExternalCs);
	}

	/**
	 * Start sending heartbeat messages to the registration application.
	 * 
	 * @return Sender that was started.
	 */
	private static KernelHeartbeatSender startHeartbeatSender(String sLocalHost) {
		// Open a connection to the OmniListener.
		Socket hbSocket = connectToListener(sLocalHost);
		// Uses its own listener connection, separate from m_socToOmniListener, and the model name
		// set by processCommandLine.
		KernelHeartbeatSender heartbeatSender = new KernelHeartbeatSender(m_sModelName, hbSocket);
		heartbeatSender.start();
		return heartbeatSender;
	}

	/**
	 * Initialize and send messages out to console <b>and log files</b>
	 * 
	 * @param sLogFile
	 *            Name of file to send output
	 */
	private static void initializeLogger(String sLogFile) {
		OmniLogger.initializeLogger(sLogFile, ContainerHelper.getLogPropertiesFileForKernel());
		// sendCorefailAndExit clears this observer before logging the failure.
		OmniLogger.setAlertObserver(AlertHandler.getInstance());
		// Begin listening on the "GDBC" node of the debug logger.
		@SuppressWarnings("unused")
		GdbcLogger gdbcHandle = new GdbcLogger();

		// Create the sender of CAPTURE alerts.
		CaptureAlertSender.createInstance(AlertHandler.getInstance());
	}

	/**
	 * Check the command line parameters.
	 * <p>
	 * Command line parameters can be provided in a quoted or non-quoted format.
	 * </p>
	 * 
	 * @param args
	 *            command line arguments.
	 * @throws IllegalArgumentException
	 *             if the arguments list is invalid.
	 */
	private static void processCommandLine(String[] args) throws IllegalArgumentException {
		try {
			// Check number of arguments.
			if (args.length < 2)
				throw new IllegalArgumentException(omniMessages.kernelUsage());
			// Model name and optional quotes.
			String sModelArg = args[0].replace('\\', (char) 32);
			// For example, an argument "test.mdo" in quotes becomes test.mdo.
			m_sModelName = trimQuotes(sModelArg.trim());
			// Listener port number.
			m_sOLPort = args[1].trim();
			try {
				// Only non-integer text is rejected here; the value's range is not checked.
				m_nOLPort = Integer.parseInt(m_sOLPort);
			} catch (NumberFormatException e) {
				Object[] argsMessage = { m_sOLPort };
				String sError = omniMessages.invalidPortNumber(argsMessage);
				throw new IllegalArgumentException(sError);
			}
			// All remaining arguments will be optional.
			Arguments argsObject = new Arguments(args);
			// Was the Kernel started from the command line or from OmniAdmin?
			m_sEventID = argsObject.getArgumentValue("--event");
			if (m_sEventID != null)
				m_bStartedFromCommandLine = false;
			// Replaces the DefaultKernelMode set during pre-connect initialization, so it must run
			// after that.
			if (argsObject.existsArgument("--forrefresh"))
				KernelMode.setMode(new RefreshOnlyKernelMode());
			// Don't generate object files?
			if (argsObject.existsArgument("--noobjectfile"))
				OmniMetaData.setCreateObjectFile(false);
			// Auto start external change selectors?
			String sOption = argsObject.getArgumentValue("--startExternalCS");
			// The option defaults to true when absent. "TRUE" and "true" enable it; any other
			// value, such as "no", disables it.
			m_bAutoStartExternalCs = (sOption == null) || sOption.equalsIgnoreCase("true");
		} catch (IllegalArgumentException e) {
			LOG.logError(e.getMessage());
			throw e; // Don't do anything with it here, just pass it up the
						// line
		}
	}

	/**
	 * Get and display any command line arguments involved in the system tokens
	 * and the runtime tokens.
	 * 
	 * @param sArgs
	 *            Command line used to start Kernel.
	 */
	private static void displayCLInfo(String[] sArgs) {
		// Find out what system tokens were set from the command line and
		// display them with their values for the user.
		for (int i = 0; i < SysPropertyKeys.PROP_LIST.length; i++) {
			String sName = SysPropertyKeys.PROP_LIST[i];
			String sValue = System.getProperty(sName);
			if (sValue != null) {
				// A property set with an empty value is logged by name alone. For example, ssla
				// with "" logs "ssla", and with "x" logs "ssla=x".
				if (sValue.length() > 0) {
					sName += "=" + sValue;
				}
				Object propParams[] = new Object[1];
				propParams[0] = sName;
				LOG.logInfo(omniMessages.definedParameter(propParams));
			}
		}
		// Display all command line arguments at or after index 0.
		for (String sArg : sArgs) {
			Object argParams[] = new Object[1];
			argParams[0] = sArg;
			LOG.logInfo(omniMessages.clArgument(argParams));
		}
	}

	/**
	 * Trim a leading double quote and, if present, a trailing one.
	 * 
	 * @param str
	 *            String to have quotations trimmed.
	 * @return The trimmed string.
	 */
	private static String trimQuotes(String str) {
		String sTrimmedStr = str;
		// Example: "a" in quotes becomes a, and a leading quote alone ("a) also becomes a. A
		// trailing quote without a leading one (a") is kept.
		if (sTrimmedStr.startsWith("\"")) {
			sTrimmedStr = sTrimmedStr.substring(1);
			if (sTrimmedStr.endsWith("\"")) {
				sTrimmedStr = sTrimmedStr.substring(0, sTrimmedStr.length() - 1);
			}
		}
		return sTrimmedStr;
	}

	/**
	 * Displays the product welcome message to the console.
	 * 
	 * @param sLocalHost
	 *            The short local host name.
	 */
	private static void displayWelcome(String sLocalHost) {
		Object[] argsCompany = new Object[] { BrandResource.COMPANY_ALIAS };
		LOG.logInfo(omniMessages.lakeViewPresents(argsCompany));
		LOG.logInfo(omniMessages.lineOfStars());
		Object[] argsProduct = new Object[] { BrandResource.PRODUCT };
		LOG.logInfo(omniMessages.coreTitle(argsProduct));
		Object[] argsKernel = new Object[] { BrandResource.KERNEL };
		LOG.logInfo(omniMessages.kernel(argsKernel));
		LOG.logInfo(omniMessages.lineOfStars());
		LOG.info("Version: "+OmniReplicatorVersion.getVersion()); //$NON-NLS-1$
		LOG.info("Commit-Hash: "+OmniReplicatorVersion.getCommitId());

		String sOSName = System.getProperty("os.name", "");
		String sOSVersion = System.getProperty("os.version", "");
		Object[] executingParams = { sLocalHost, sOSName, sOSVersion };
		LOG.logInfo(omniMessages.executingOn(executingParams));
		Object[] jvmParams = { OmniJavaVersions.getJREVersion() };
		LOG.logInfo(omniMessages.kernelJVMVersion(jvmParams));
		displayMemory();
		LOG.logInfo(KernelMode.getInstance()
				.getDescription());
		// Reuses the array, replacing only element 0, so the message receives the model name, OS
		// name and OS version.
		executingParams[0] = m_sModelName;
		LOG.logInfo(omniMessages.kernelModelName(executingParams));
	}

	/**
	 * Create a server socket to listen for client connections on.
	 * 
	 * @param nPort
	 *            Port to listen on.
	 * @throws OmniExceptions
	 *             If exceptions occur.
	 */
	private static void createServerSocket(int nPort) throws OmniExceptions {
		try {
			// Allows a backlog of up to 50 pending connections.
			m_socMyListenSocket = OmniSocketFactory.createServerSocket(nPort, 50, m_bSSLAuth, m_bSSLEncrypt, null);
		} catch (IOException e) {
			String[] args = { e.getMessage() };
			String sError = omniMessages.unableToFindPort(args);
			throw new OmniExceptions(sError);
		}
	}

	/**
	 * Load up the model.
	 * 
	 * @param sLocalHost
	 *            The short local host name.
	 * @return Model object loaded.
	 * @throws OmniExceptions
	 *             If exceptions occur.
	 */
	private static OmniMetaData loadMetadata(String sLocalHost) throws OmniExceptions {
		// Starts as true so the finally block throws OmniExceptions on every path except full
		// success. Because Throwable is caught, every failure reaches the caller as
		// OmniExceptions.
		boolean bError = true;
		String sError = null;
		OmniMetaData metadata = null;
		try {
			// Start creation of the model.
			Object[] args = { m_sModelName };
			LOG.logInfo(omniMessages.validatingModel(args));
			metadata = OmniMetaData.createInstance(m_sModelName);
			// If the user defined secure logging
			// then turn on secure logging permanently in the logger.
			if (metadata.getModelInfo().isSecureLoggingOn()) {
				OmniLogger.setSecureLogging(true);
			}
			ModelInfo modelInfo = metadata.getModelInfo();
			Object[] modelInfoArgs = new Object[] { modelInfo.getModelName(), modelInfo.getModelVersion(),
					modelInfo.getModelTimeStamp() };
			LOG.logInfo(omniMessages.validationDone(modelInfoArgs));
			// Start expression processing.
			metadata.generateExpression();
			LOG.logInfo(omniMessages.exprProcessingDone());
			// Identify ourself in the model.
			m_selfHost = getLocalHostFromModel(metadata);
			// The listener port in the model for this host must equal
			// the port we're running on.
			int nPort = m_selfHost.getListenerPort();
			// Example: if the model gives 4000 and the command line gave 4001, bError stays true
			// and the mismatch message is thrown.
			if (m_nOLPort != nPort) {
				Object[] messageArgs = new Object[] { nPort, m_nOLPort };
				sError = omniMessages.listenerPortMismatch(messageArgs);
			} else {
				// Tell ServerRequestMonitor to create a RequestLoader
				CountDownLatch latch = new CountDownLatch(1);
				ServerRequestMonitor.createInstance(metadata, m_selfHost.getLabel(), latch);
				// Wait for RequestLoader to get initialized.
				latch.await(); // There is no timeout on this wait unfortunately
				bError = false;
			}
		} catch (DupeInstanceException except) {
			LOG.getLogger()
					.debug("Caught DupeInstanceException", except);
			sError = except.getMessage();
		} catch (SelfIdentificationException e) {
			LOG.getLogger()
					.debug("Caught SelfIdentificationException", e);
			sError = e.getMessage();
		} catch (ExprGenerateException e) {
			LOG.getLogger()
					.debug("Caught ExprGenerateException", e);
			Object[] args = { m_sModelName, e.getMessage() };
			sError = omniMessages.genExprDetailedError(args);
		} catch (FileNotFoundException ioExcept) {
			LOG.getLogger()
					.debug("Caught FileNotFoundException", ioExcept);
			Object[] messageArgs = { ioExcept.getMessage() };
			sError = omniMessages.fileNotFound(messageArgs);
		} catch (EOFException ioExcept) {
			// An EOFException without a message gets fixed text, so the error is never reported
			// with null.
			Object[] messageArgs = { m_sModelName, ioExcept.getMessage() == null
					? "End-of-file exception: *.mdo file may be corrupt." : ioExcept.getMessage() };
			sError = LOG.logError(omniMessages.modelParseError(messageArgs), ioExcept);
		} catch (OmniModelParseException | IOException modelExcept) {
			Object[] messageArgs = new Object[] { m_sModelName, modelExcept.getMessage() };
			sError = LOG.logError(omniMessages.modelParseError(messageArgs), modelExcept);
		} catch (DirectoryException dirExcept) {
			Object[] arg = { dirExcept.getMessage() };
			sError = LOG.logError(omniMessages.modelLoadError(arg), dirExcept);
		} catch (InterruptedException e) {
			Object[] messageArgs = new Object[] { e.getMessage() };
			sError = omniMessages.interruptWaitingServerRequestMonitor(messageArgs);
		} catch (Throwable e) {
			Object[] arg = new Object[] { m_sModelName, e.toString() };
			sError = LOG.logError(omniMessages.modelParseError(arg), e);
		} finally {
			if (bError)
				throw new OmniExceptions(sError);
		}
		return metadata;
	}

	/**
	 * Find my host in the model by my host label.
	 * 
	 * @param model
	 *            Loaded model.
	 * @return The host.
	 * @throws SelfIdentificationException
	 *             If host label is not in the model.
	 */
	private static OmniHost getLocalHostFromModel(OmniMetaData model) throws SelfIdentificationException {

		// What is my host label?
		String sLocalHostLabel = System.getProperty("host.label", "");
		// Find ourself in the model.
		OmniHost localHost = model.getHost(sLocalHostLabel);
		// A host.label that names no host in the model stops startup, with the label included in
		// the message.
		if (localHost == null) {
			Object[] arg = { sLocalHostLabel };
			String sError = omniMessages.hostNotInModel(arg);
			throw new SelfIdentificationException(sError);
		}

		return localHost;
	}

	/**
	 * Log information about all the OE hosts found defined in the model.
	 * 
	 * @param metadata
	 *            Model metadata.
	 */
	private static void displayHostList(OmniMetaData metadata) {
		// selfHost is the local model host object.
		LOG.logInfo(m_selfHost.toString());
		for (OmniHost oHost : metadata.getHostList()) {
			// The local host was already logged at info level above; only the other hosts are
			// logged, at debug level.
			if (oHost.getLabel()
					.equals(m_selfHost.getLabel())) {
				continue;
			}
			// All other hosts.
			LOG.logDebug(oHost.toString());
		}
	}

	/**
	 * Delete all previously existing Omni temp files.
	 * 
	 * @param sModelName
	 *            Model name.
	 * @param sLocalHost
	 *            Local host name.
	 */
	private static void deleteOldTempFiles(String sModelName, String sLocalHost) {
		// Determine pattern for filtering old temp files.
		String sFileNameFilter = Globals.constructFileNameFromModel(sModelName, sLocalHost, "");
		// Uses the same model/host file name as the log file and process properties, so only this
		// model's files on this host match.
		TempFileManager tempFileMgr = TempFileManager.createInstance(sFileNameFilter);
		int nNumDeleted = tempFileMgr.deleteAllTempFiles();
		if (nNumDeleted > 0) {
			Object[] args = { nNumDeleted };
			LOG.logInfo(omniMessages.oldTempFilesDeleted(args));
		}
	}

	private static void displayStartupSuccess() {
		// Signal of service.
		int nMyPort = m_socMyListenSocket.getLocalPort();
		Object[] argMessage = { nMyPort, getModelName() };
		LOG.logInfo(omniMessages.coreStarted(argMessage));
		displayMemory();
	}

	/**
	 * Display current memory statistics.
	 */
	private static void displayMemory() {
		// Display the total, free and used memory of this JVM.

		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory();
		long free = rt.freeMemory();
		String sTotalMemory = ByteSizeTextFormatter.toString(total);
		String sFreeMemory = ByteSizeTextFormatter.toString(free);
		// Example: 512 MB total and 200 MB free give 312 MB used.
		String sUsedMemory = ByteSizeTextFormatter.toString(total - free);
		Object[] argMessage = { sTotalMemory, sFreeMemory, sUsedMemory };
		LOG.logInfo(omniMessages.currentMemory(argMessage));
	}

	/**
	 * Send a COREFAIL message back to the Listener and exit.
	 * 
	 * @param sErrorText
	 *            Error text describing why startup failed.
	 */
	private static void sendCorefailAndExit(String sErrorText) {

		// Stop sending the alerts to prevent calling the alert handler above.
		OmniLogger.setAlertObserver(null);
		// We're failing, so send error text to log. But send response only if
		// started
		// not from the command line.
		LOG.logError(sErrorText);
		// Only a kernel started from OmniAdmin, with a listener socket, gets a COREFAIL reply;
		// otherwise it exits with status 1.
		if (isStartedFromCommandLine() || m_socToOmniListener == null) {
			System.exit(1);
		} else try {
			// Format the text to make it look like a valid quoted
			// string.
			String sCleanText = sErrorText.replace('\r', (char) 32);
			sCleanText = sCleanText.replace('\n', (char) 32);
			sCleanText = sCleanText.replace('\"', '\'');
			// Send the text out the socket. UTF-8
			PrintWriter strListenerOut = new PrintWriter(
					new OutputStreamWriter(m_socToOmniListener.getOutputStream(), StandardCharsets.UTF_8), true);

			int nMyPort = -1; // No data port is reported on failure.
			// Example: COREFAIL "test.mdo" -1 "Host not in model".
			String sReply = "COREFAIL \"" + getModelName() + "\" " + nMyPort + " \"" + sCleanText + "\"";
			Object[] args = { sReply };
			LOG.logInfo(omniMessages.stringSent(args));
			strListenerOut.println(sReply.trim());
			// The pause gives the socket time to send the reply before the finally block exits.
			Thread.sleep(2000); // to keep Java from terminating too fast
								// before socket send
		} catch (InterruptedException e) {
		} catch (UnsupportedEncodingException excpt) {
			Object[] args = new Object[] { m_socToOmniListener.getInetAddress(), excpt.getMessage() };
			LOG.logError(omniMessages.unsupportedEncoding(args));
		} catch (IOException excpt) {
			Object[] args = new Object[] { m_socToOmniListener.getInetAddress(), excpt.getMessage() };
			LOG.logError(omniMessages.failedIo(args));
		} finally {
			// Every path through this method ends with status 1.
			System.exit(1);
		}
	}
}
