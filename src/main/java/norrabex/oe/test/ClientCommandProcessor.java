/*
 * Drives a kernel console for test automation by writing console commands into a batch file named
 * after the process number and running a Perl console script over that file. The outer methods
 * forward each operation to a ConsoleCommand variant chosen by the constructor: the three-argument
 * constructor picks the developer console and the two-argument one picks the user console. Each
 * operation writes clientcmd<process>.in, closes it, and passes its name to processClientCommand,
 * which builds the perl command line for submitCommand. submitCommand stores the script's standard
 * output in m_sLastOutput, and the variants then scan that text for markers such as "-ERR" to
 * decide success. The model name, host name, host label and port are shared fields that the inner
 * classes read when building each command, and fatal problems surface as GenTestException.
 */
package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

/*
 * The ClientCommandProcessor class processes console commands for a 
 * client used in the test automation process. This class writes a batch
 * command file and invokes a console client script to submit the commands
 * in it.
 * 
 * Both user and developer versions of the console can be used: the user
 * console is driven through 'consub.pl', and the developer console
 * through 'consb.pl'.
 */
public class ClientCommandProcessor {
	/**
	 * Shared logger for progress and error messages, including the captured output of each console
	 * script run.
	 */
	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(ClientCommandProcessor.class);

	/**
	 * Start-type codes for startLogReader: the developer console adds --cold for 0x00 and 0x02,
	 * adds a --lib/--seq position only for 0x02, and adds neither for warm start 0x01.
	 */
	public static final char CS_WARM_START = 0x01;
	public static final char CS_COLD_START = 0x00;
	public static final char CS_COLD_START_REPLAY = 0x02;

	/**
	 * Chosen once in a constructor; every outer command method forwards to it.
	 */
	private ConsoleCommand m_consoleProcessor;
	/**
	 * Open only while one batch file is being written: each command creates it, writes lines
	 * through writeCmdLine, closes it and resets it to null before the script runs.
	 */
	private BufferedWriter m_fCmdFile = null;
	/**
	 * Also decides in processClientCommand whether consb.pl with a host name argument or consub.pl
	 * is run.
	 */
	private boolean m_bDevConsole; // true if using developer's console
	private String m_sModelName = null;
	/**
	 * Model metadata used to map host names to labels and labels to listener ports, and to check
	 * whether e-mail information is configured.
	 */
	private OmniMetaData m_omniMetaData;
	private String m_sHostName; // local host name
	/**
	 * The developer console puts this after --hl= when connecting for kernel and log reader
	 * commands; the user console uses it to look up the port.
	 */
	private String m_sHostLabel;
	/**
	 * Port placed in every user console createbroker line; it is assigned only in the two-argument
	 * constructor.
	 */
	private int m_nPort = 0; // local port
	/**
	 * For example, process 3 writes clientcmd3.in, so each command in this process overwrites the
	 * file of the previous one.
	 */
	private int m_nProcess; // process no. used in the command file name
	/**
	 * Null until the first script runs; afterwards it holds that run's standard output, possibly
	 * empty, which the inner classes read straight after running a command.
	 */
	private String m_sLastOutput = null; // last output returned

	/**
	 * Selects the developer console and takes the host name from the caller, looking up its label
	 * for the connect lines.
	 */
	ClientCommandProcessor(int process, String model, String host) {
		m_omniMetaData = OmniMetaData.getInstance();
		m_nProcess = process;
		m_sModelName = model;
		m_sHostName = host;
		m_sHostLabel = m_omniMetaData.getHostLabelFromName(host);
		LOG.logInfo("Client command processor running for host " + m_sHostName);

		m_bDevConsole = true;
		m_consoleProcessor = new DeveloperConsoleCommand();
	}

	/*
	 * No host name specified, get the one to use locally from 'host.name' property
	 */
	ClientCommandProcessor(int process, String model) {
		// The metadata must be loaded before anything else, because every later lookup goes
		// through it.
		m_omniMetaData = OmniMetaData.getInstance();

		if (m_omniMetaData == null) {
			LOG.logError("Model for " + model + " could not be loaded.");
			throw new GenTestException("Fatal error");
		}

		m_nProcess = process;
		m_sModelName = model;
		// get host name to use locally
		m_sHostName = System.getProperty("host.name");
		if (m_sHostName == null) {
			LOG.logError("The property 'host.name' is not set; this is used for determining the local host name.");
			throw new GenTestException("Fatal error");
		}
		// get host label, used to look up the port number
		m_sHostLabel = m_omniMetaData.getHostLabelFromName(m_sHostName);
		// When the named host is not in the model, the first host in the model's list is adopted
		// instead. The loop body runs at most once because it breaks after taking the first entry.
		if (m_sHostLabel == null) {
			LOG.logWarning("The host name " + m_sHostName
					+ " set via 'host.name' could not be found in model " + m_sModelName);
			// get the first host in the model
			List<OmniHost> hostList = m_omniMetaData.getHostList();
			for (Iterator iterator = hostList.iterator(); iterator.hasNext();) {
				OmniHost host = (OmniHost) iterator.next();
				m_sHostName = host.getHostName();
				m_sHostLabel = host.getLabel();
				// A first host without a label cannot be used to find a port, so this is treated
				// as fatal.
				if (m_sHostLabel == null) {
					LOG.logError("Could not locate a host to use for a local host in this model.");
					throw new GenTestException("Fatal error");
				}
				LOG.logInfo("Host " + m_sHostLabel + " will be used as the local host for this test.");
				break;
			}
		}
		// The listener port of the chosen host, which every createbroker line of the user console
		// uses.
		m_nPort = m_omniMetaData.getHost(m_sHostLabel).getListenerPort();
		LOG.logInfo("User console command processor running for model "
				+ m_sModelName + " at local host " + m_sHostName);

		// The two-argument constructor always uses the user console.
		m_consoleProcessor = new UserConsoleCommand();
		m_bDevConsole = false;
	}

	/**
	 * This method sends a start command to the server where this kernel runs.
	 * @param debug true/false
	 * @throws IOException
	 */
	void startKernel(boolean debug) throws IOException {
		// The user variant throws when the output contains "-ERR", and the developer variant
		// throws when it contains "ERROR:".
		m_consoleProcessor.startKernel(debug);
		return;
	}
	
	/**
	 * This method sends a shutdown command to the server where this kernel runs.
	 * @param host Host name
	 * @param debug true/false
	 * @throws IOException
	 */
	void shutdownKernel(String host, boolean debug) throws IOException {
		// Both variants build their createbroker or connect line from the stored host fields.
		m_consoleProcessor.shutdownKernel(host, debug);
		return;
	}

	/**
	 * This method issues a start request command on behalf of a request
	 * task.
	 * @param sRequestName Request name
	 * @param sReqType Request type
	 * @param server Server name
	 * @param tableList Table list
	 * @return true if succesfully started
	 * @throws IOException
	 */
	boolean startRequest(String sRequestName, String sReqType, String server,
			String tableList) throws IOException {
		// Both variants return false when the script output contains "-ERR" and true otherwise.
		return m_consoleProcessor.startRequest(sRequestName, sReqType, server,
				tableList);
	}

	/**
	 * This method stops a named request with the given request name.
	 * @param sRequestName Request name
	 * @throws IOException
	 */
	void stopRequest(String sRequestName) throws IOException {
		// Neither variant inspects the output of the stop command.
		m_consoleProcessor.stopRequest(sRequestName);
	}

	/**
	 * This method executes the status command for a named request, and can be
	 * used to check that a request is active or otherwise.
	 * @param sRequestName
	 * @return true if the request is active
	 * @throws IOException
	 */
	boolean statusRequest(String sRequestName) throws IOException {
		// The user variant looks for "<name>: Active" in the output, and the developer variant
		// looks for "+ACTIVE".
		return m_consoleProcessor.statusRequest(sRequestName);
	}

	/**
	 * This method registers a named request
	 * @param sRequestName
	 * @return true if the request was successfully registered
	 * @throws IOException
	 */
	boolean registerRequest(String sRequestName) throws IOException {
		// The user console issues EnableCapture, and the developer console issues registerrequest.
		return m_consoleProcessor.registerRequest(sRequestName);
	}

	/**
	 * This method deregisters a named request.
	 * @param sRequestName
	 * @return true if the operation was successful
	 * @throws IOException
	 */
	boolean deregisterRequest(String sRequestName) throws IOException {
		// The user console issues DisableCapture, and the developer console issues
		// deregisterrequest.
		return m_consoleProcessor.deregisterRequest(sRequestName);
	}

	/**
	 * This method starts an RDBMS log reader process
	 * @param serverName
	 * @param csName
	 * @param dbmsType
	 * @param startType
	 * @throws IOException
	 */
	void startLogReader(String serverName, String csName, String dbmsType,
			char startType, String startPosition) throws IOException {
		// Only the developer console supports this; the user console logs an error and throws.
		m_consoleProcessor.startLogReader(serverName, csName, dbmsType,
				startType, startPosition);
	}

	/**
	 * This method stops a RDBMS log reader process
	 * @param serverName
	 * @param csName
	 * @param dbmsType
	 * @throws IOException
	 */
	void stopLogReader(String serverName, String csName, String dbmsType)
			throws IOException {
		// Only the developer console supports this; the user console logs an error and throws.
		m_consoleProcessor.stopLogReader(serverName, csName, dbmsType);
	}

	/**
	 * This method starts a console client to issue a model update command
	 * @param host Host name
	 * @throws IOException
	 */
	void doModelUpdate(String host) throws IOException {
		// Only the user console supports this, and it also replaces the stored host name and label
		// with those of the given host, so later commands on this processor address that host.
		m_consoleProcessor.doModelUpdate(host);
	}

	/**
	 * This method forces a refresh model command to be invoked by the
	 * kernel.
	 * @throws IOException
	 */
	void forceModelUpdate() throws IOException {
		// Only the developer console supports this; the user console logs an error and throws.
		m_consoleProcessor.forceModelUpdate();
	}

	/**
	 * Returns the 'output' from the last execution of a console (kernel)
	 * command
	 * @return Output text from the most recent command execution
	 */
	private String getLastOutput() {
		return m_sLastOutput;
	}

	/**
	 * FileWriter truncates any existing file, so only this call's lines are in the batch file. The
	 * caller's list is emptied after writing, and the script runs only after the file is closed so
	 * that it sees every line.
	 */
	private void executeCommands(ArrayList<String> sLines) throws IOException {
		String fileName = "clientcmd" + m_nProcess + ".in";
		m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);

		for (String sLine : sLines) {
			writeCmdLine(sLine);
		}

		m_fCmdFile.close();
		m_fCmdFile = null;
		sLines.clear();
		processClientCommand(fileName);
	}

	/**
	 * Runtime.exec(String) splits the command on whitespace, so the host name and file name must
	 * contain no spaces to arrive as single script arguments.
	 */
	private void submitCommand(String command) {
		LOG.logInfo("Executing command (" + command + ").");
		Runtime cmd = Runtime.getRuntime();
		try {
			Process cmp = cmd.exec(command);

			/*
			 * Get output (if any)
			 */
			String sMessages = getCommandOutput(cmp.getInputStream());
			// Set even when the output is empty, so callers see an empty string rather than the
			// output of an earlier run.
			m_sLastOutput = sMessages;
			if (sMessages.length() > 0) {
				LOG.logInfo("Command output follows:");
				LOG.logInfo(sMessages);

				m_sLastOutput = sMessages; // save the output for possible
													// later use
			}
			/*
			 * Get standard error (if any)
			 */
			String sStdErr = getCommandOutput(cmp.getErrorStream());
			if (sStdErr.length() > 0) {
				LOG
						.logInfo("Command issued the following standard error message:");
				LOG.logInfo(sStdErr);
			}

			/*
			 * Wait for command to complete and get return code
			 */
			int rc = cmp.waitFor();
			if (rc != 0) {
				LOG.logError("Command returned " + rc);
			}
		} catch (IOException except) {
			LOG.logError("I/O error occurred executing command; reason="
					+ except.toString());
			throw new GenTestException("Fatal error");
		} catch (InterruptedException except) {
			LOG.logError("Command was interrupted; reason=" + except.toString());
			// Restores the thread's interrupt flag before turning the interruption into a fatal
			// test error.
			Thread.currentThread().interrupt();
			throw new GenTestException("Fatal error");
		}
	}

	/**
	 * Returns output (if any) from a command executed on the command line.
	 * 
	 * @param is -
	 *            standard output or error stream from the invoked process.
	 * @return output generated
	 * @throws InterruptedException
	 */
	private String getCommandOutput(InputStream is)
			throws InterruptedException {
		// readLine strips line terminators and each line gets "\n" appended, so script output
		// "a\r\nb" becomes "a\nb\n", and no output gives "".
		StringBuilder sOutput = new StringBuilder(512);
		String sLine;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while (null != (sLine = reader.readLine())) {
				sOutput.append(sLine).append("\n");
			}
			is.close();
		} catch (IOException except) {
			LOG.logError("I/O error getting command output; reason="
					+ except.getMessage());
			// Rethrown as InterruptedException so that submitCommand's interrupted branch handles
			// read failures and ends the test.
			throw new InterruptedException(except.toString());
		}
		return sOutput.toString();
	}

	/**
	 * Synchronized on this processor, so script runs started through the same instance do not
	 * overlap. For example, host hostA with file clientcmd3.in gives "perl consb.pl hostA
	 * clientcmd3.in" for the developer console and "perl consub.pl clientcmd3.in" for the user
	 * console.
	 */
	private synchronized void processClientCommand(String cmd) {
		StringBuffer cmd_str;
		if (m_bDevConsole) {
			cmd_str = new StringBuffer("perl consb.pl ");
			cmd_str.append(m_sHostName);
			cmd_str.append(" ");
		} else {
			cmd_str = new StringBuffer("perl consub.pl ");
		}
		cmd_str.append(cmd);
		submitCommand(cmd_str.toString());
	}

	/**
	 * Requires m_fCmdFile to be open. Each command is followed by the platform line separator, and
	 * any write failure is fatal.
	 */
	private void writeCmdLine(String cmdLine) {
		try {
			m_fCmdFile.write(cmdLine, 0, cmdLine.length());
			m_fCmdFile.newLine();
		} catch (IOException except) {
			LOG.logError("Error writling command line to console batch file; reason="
					+ except.getMessage());
			throw new GenTestException("Fatal error");
		}
	}

	/*
	 * Abstract class defining the interface used by the client command
	 * processor class.
	 */
	abstract class ConsoleCommand {
		/**
		 * Each operation either writes and runs a batch file, or, where a console variant lacks
		 * it, logs an error and throws GenTestException.
		 */
		abstract void startKernel(boolean debug) throws IOException;
		
		abstract void shutdownKernel(String host,boolean debug) throws IOException;

		abstract boolean startRequest(String sRequestName, String sReqType,
				String server, String tableList) throws IOException;

		abstract void stopRequest(String sRequestName) throws IOException;

		abstract boolean statusRequest(String sRequestName) throws IOException;

		abstract boolean registerRequest(String sRequestName) throws IOException;

		abstract boolean deregisterRequest(String sRequestName)
				throws IOException;
		
		abstract void startLogReader(String serverName, String csName,
				String dbmsType, char startType, String startPosition) throws IOException;

		abstract void stopLogReader(String serverName, String csName,
				String dbmsType) throws IOException;

		abstract void doModelUpdate(String host) throws IOException;
		
		abstract void forceModelUpdate() throws IOException;
	}

	/*
	 * Class that implements user console commands
	 */
	class UserConsoleCommand extends ConsoleCommand {

		/**
		 * The constructor is private, so instances are made only by the enclosing processor's
		 * constructor.
		 */
		private UserConsoleCommand() {
			super();
		}

		/**
		 * Every user console session is framed by createbroker and load at the start and unload at
		 * the end, for example "createbroker hostA 9000 local" followed by "load M1 local". Kernel
		 * errors are thrown with the whole output as the exception message.
		 */
		@Override
		void startKernel(boolean debug) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);

			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			sLines.add("Start");
			// Alert collection is started only when the model has e-mail information configured.
			if (m_omniMetaData.getModelInfo().getEmailInformation() != null) {
				// Start Alert Collect
				sLines.add("StartAlertCollect " + m_sHostName);
			}
			if (debug) {
				sLines.add("SetLogLevel SQLDEBUG DEBUG");
			}
			sLines.add("unload");

			executeCommands(sLines);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG.logError("An ERROR occurred attempting to start the kernel.");
				throw new GenTestException(lastOutput);
			}

		}
		
		/**
		 * Mirrors startKernel in reverse: it stops alert collection, resets the log level to INFO,
		 * then shuts down before unloading and quitting. The output is not checked.
		 */
		@Override
		void shutdownKernel(String host,boolean debug) throws IOException{
			ArrayList<String> sLines = new ArrayList<String>(5);

			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			if (m_omniMetaData.getModelInfo().getEmailInformation() != null) {
				// Stop Alert Collect
				sLines.add("StopAlertCollect " + m_sHostName);
			}
			if (debug) {
				sLines.add("SetLogLevel NOSQLDEBUG INFO");
			}
			sLines.add("shutdown k");
			sLines.add("unload");
			sLines.add("quit");			
			executeCommands(sLines);
		}

		@Override
		boolean startRequest(String sRequestName, String sReqType,
				String server, String tableList) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);
			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");

			// Only COPY with a table list uses a selective start. Request R1, server S1 and tables
			// "T1,T2" give "SelectiveStart R1 -s S1 -t T1,T2", and every other case gives
			// "StartRequest R1".
			if (sReqType.equals("COPY")) {
				if (tableList != null) {
					sLines.add("SelectiveStart " + sRequestName + " -s "
							+ server + " -t " + tableList);
				} else {
					sLines.add("StartRequest " + sRequestName);
				}
			} else {
				if (sReqType.equals("SYNC")) {
					sLines.add("StartRequest " + sRequestName);
				} else {
					sLines.add("StartRequest " + sRequestName);
				}
			}
			sLines.add("unload");
			executeCommands(sLines);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG
						.logError("Start Request seems to have encountered some kind of error - check logs for details.");
				return false;
			} else {
				return true;
			}

		}

		@Override
		void stopRequest(String sRequestName) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);
			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			sLines.add("StopRequest " + sRequestName);
			sLines.add("unload");
			executeCommands(sLines);
		}

		/**
		 * Errors reported in the status are only logged; the result depends solely on the active
		 * token.
		 */
		@Override
		boolean statusRequest(String sRequestName) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);
			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			sLines.add("Status " + sRequestName);
			sLines.add("unload");
			executeCommands(sLines);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("Most recent error:")) {
				LOG
						.logError("Request encountered some kind of error - check logs for details.");
			}
			// For request R1 the output must contain "R1: Active" for this to return true.
			String activeToken = sRequestName + ": Active";
			return (lastOutput.contains(activeToken) ? true : false);
		}

		@Override
		boolean registerRequest(String sRequestName) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);
			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			sLines.add("EnableCapture " + sRequestName);
			sLines.add("unload");
			executeCommands(sLines);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG.logError("Error detected attempting to register request "
						+ sRequestName);
				return false;
			}
			return true;
		}

		@Override
		boolean deregisterRequest(String sRequestName) throws IOException {
			ArrayList<String> sLines = new ArrayList<String>(5);
			sLines.add("createbroker " + m_sHostName + " " + m_nPort + " local");
			sLines.add("load " + m_sModelName + " local");
			sLines.add("DisableCapture " + sRequestName);
			sLines.add("unload");
			executeCommands(sLines);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG.logError("Error detected attempting to deregister request "
						+ sRequestName);
				return false;
			}
			return true;
		}

		/**
		 * Log reader control is available only through the developer console.
		 */
		@Override
		void startLogReader(String serverName, String csName, String dbmsType,
				char startType, String startPosition) throws IOException {
			LOG
					.logError("Starting a log reader is not implemented for the user console.");
			throw new GenTestException("fatal error");
		}

		@Override
		void stopLogReader(String serverName, String csName, String dbmsType)
				throws IOException {
			LOG
					.logError("Stopping a log reader is not implemented for the user console.");
			throw new GenTestException("fatal error");
		}

		/**
		 * Writes the batch file directly instead of through executeCommands, and ends it with
		 * quit.
		 */
		@Override
		void doModelUpdate(String host) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			// This host replaces the stored name and label for every later command of this
			// processor, and an unknown host is fatal.
			m_sHostName = host;
			m_sHostLabel = m_omniMetaData.getHostLabelFromName(m_sHostName);
			if (m_sHostLabel == null) {
				LOG
						.logError("Could not find the host label associated with this host!");
				throw new GenTestException("fatal error");
			}
			// The port is taken from the new host and kept only for this file.
			int port = m_omniMetaData.getHost(m_sHostLabel).getListenerPort();

			LOG
					.logInfo("Writing batch console command file to issue model update: "
							+ fileName);
			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("createbroker " + m_sHostName + " " + port + " local");
			writeCmdLine("load " + m_sModelName + " local");
			writeCmdLine("ModelUpdate");
			writeCmdLine("unload");
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);
		}

		/**
		 * Forcing a model update is available only through the developer console.
		 */
		@Override
		void forceModelUpdate() throws IOException {
			LOG.logError("Forcing model update is not implemented for the user console.");
			throw new GenTestException("fatal error");
		}
	}

	/*
	 * Class that implements developer console commands
	 */
	class DeveloperConsoleCommand extends ConsoleCommand {

		/**
		 * Developer console sessions open with "connect <model> --hl=<label>". Debug display is
		 * switched on before alert collection starts, and a load failure is detected by the marker
		 * "ERROR:" rather than "-ERR".
		 */
		@Override
		void startKernel(boolean debug) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to start kernel: "
							+ fileName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostLabel);
			if (debug) {
				writeCmdLine("display debug sqldebug");
			}
			if (m_omniMetaData.getModelInfo().getEmailInformation() != null) {
				// Start Alert Collect
				writeCmdLine("alertcollect start");
			}
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("ERROR:")) {
				LOG
						.logError("Loading kernel encountered some kind of error - check logs for details.");
				throw new GenTestException("Fatal error");
			}
		}
		
		/**
		 * Alert collection is stopped before the display level is reset, and then "shutdown c" is
		 * sent. The output is not checked.
		 */
		@Override
		void shutdownKernel(String host,boolean debug) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to shutdown kernel: "
							+ fileName);
			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostLabel);
			if (m_omniMetaData.getModelInfo().getEmailInformation() != null) {
				// Stop Alert Collect
				writeCmdLine("alertcollect stop");
			}
			if (debug) {
				writeCmdLine("display info nosqldebug");
			}
			writeCmdLine("shutdown c");
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);			
		}

		/**
		 * The connect line here puts the host name, not the label, after --hl=.
		 */
		@Override
		boolean startRequest(String sRequestName, String sReqType,
				String server, String tableList) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to start request: "
							+ fileName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostName);

			// COPY with tables gives "startrequest R1 S1 T1,T2". COPY without tables, or SYNC,
			// gives "startrequest R1". Any other type gives startrequest R1 "CONTINUE", with the
			// quotes written into the file.
			if (sReqType.equals("COPY")) {
				if (tableList != null) {
					writeCmdLine("startrequest " + sRequestName + " " + server
							+ " " + tableList);
				} else {
					writeCmdLine("startrequest " + sRequestName);
				}
			} else {
				if (sReqType.equals("SYNC")) {
					writeCmdLine("startrequest " + sRequestName);
				} else {
					writeCmdLine("startrequest " + sRequestName
							+ " \"CONTINUE\"");
				}
			}
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;
			processClientCommand(fileName);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG
						.logError("Start Request seems to have encountered some kind of error - check logs for details.");
				return false;
			} else {
				return true;
			}
		}

		@Override
		void stopRequest(String sRequestName) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to stop request: "
							+ fileName);
			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostName);
			writeCmdLine("stoprequest " + sRequestName);
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;
			processClientCommand(fileName);
		}

		/**
		 * Errors reported in the status are only logged, and the active check does not involve the
		 * request name.
		 */
		@Override
		boolean statusRequest(String sRequestName) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to get request status: "
							+ fileName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostName);
			writeCmdLine("Status " + sRequestName);
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;
			processClientCommand(fileName);
			String lastOutput = getLastOutput();
			if (lastOutput.contains("Most recent error:")) {
				LOG
						.logError("Request encountered some kind of error - check logs for details.");
			}
			// True whenever "+ACTIVE" appears anywhere in the output.
			return lastOutput.contains("+ACTIVE");
		}

		@Override
		boolean registerRequest(String sRequestName) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to register request: "
							+ fileName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostName);
			writeCmdLine("registerrequest " + sRequestName);
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;
			processClientCommand(fileName);

			String lastOutput = getLastOutput();
			if (lastOutput.contains("-ERR")) {
				LOG.logError("Error detected attempting to register request "
						+ sRequestName);
				return false;
			}
			return true;
		}

		/**
		 * The result does not depend on the script output; it returns true once the script has run
		 * without throwing.
		 */
		@Override
		boolean deregisterRequest(String sRequestName) throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing batch console command file to deregister request: "
							+ fileName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostName);
			writeCmdLine("deregisterrequest " + sRequestName);
			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);
			return true;
		}

		/**
		 * The command prefix follows the DBMS type: db2udb gives cs_udb, db2390 gives cs_mvs, and
		 * any other value gives cs_as400.
		 */
		@Override
		void startLogReader(String serverName, String csName, String dbmsType,
				char startType, String startPosition) throws IOException {
			StringBuilder sCommand = new StringBuilder();

			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing console command to start log reader at host "
							+ m_sHostName + " server " + serverName);

			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostLabel);
			String sCmdPfx = "cs_as400";
			if (dbmsType.equals("db2udb")) {
				sCmdPfx = "cs_udb";
			}
			if (dbmsType.equals("db2390")) {
				sCmdPfx = "cs_mvs";
			}
			sCommand.append(sCmdPfx);
			sCommand.append(" start");
			sCommand.append(" --server=");
			sCommand.append(serverName);
			// For example, db2udb, server S1, cold replay start at "LIB1,42" and CS1 give "cs_udb
			// start --server=S1 --cold --lib=LIB1 --seq=42 CS1", while a warm start gives "cs_udb
			// start --server=S1 CS1".
			if ((startType == CS_COLD_START) || (startType == CS_COLD_START_REPLAY)) {
				sCommand.append(" --cold");
			}
			sCommand.append(" ");
			if (startType == CS_COLD_START_REPLAY) {
				sCommand.append(coldStartPosition(startPosition)).append(" ");
			}
			sCommand.append(csName);
			writeCmdLine(sCommand.toString());

			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);
		}

		/*
		 * Converts a "library,sequence" start position into the console's
		 * --lib/--seq options.
		 */
		String coldStartPosition(String startPosition) {
			// Only the first two comma-separated parts are used and any further parts are ignored.
			// A position with no comma makes startParms[1] throw ArrayIndexOutOfBoundsException.
			StringBuilder position = new StringBuilder();
			String[]startParms = startPosition.split(",");
			position.append("--lib=");
			position.append(startParms[0]);
			position.append(" ");
			position.append("--seq=");
			position.append(startParms[1]);
			return position.toString(); 
		}
		
		/**
		 * Uses the same prefix mapping as startLogReader, and never adds start options.
		 */
		@Override
		void stopLogReader(String serverName, String csName, String dbmsType)
				throws IOException {
			StringBuilder sCommand = new StringBuilder();
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing console command to stop log reader at host "
							+ m_sHostName + " server " + serverName);
			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("connect " + m_sModelName + " --hl=" + m_sHostLabel);

			String sCmdPfx = "cs_as400";
			if (dbmsType.equals("db2udb")) {
				sCmdPfx = "cs_udb";
			}
			if (dbmsType.equals("db2390")) {
				sCmdPfx = "cs_mvs";
			}
			sCommand.append(sCmdPfx);
			sCommand.append(" stop");
			sCommand.append(" --server=");
			sCommand.append(serverName);
			sCommand.append(" ");
			sCommand.append(csName);
			writeCmdLine(sCommand.toString());

			writeCmdLine("quit");
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);
		}

		/**
		 * Model update by host is available only through the user console.
		 */
		@Override
		void doModelUpdate(String host) throws IOException {
			LOG
					.logError("Executing a model update is not implemented for the developer's console.");
			throw new GenTestException("fatal error");
		}

		/**
		 * The file holds a single line with the model name in quotes, for example RefreshModel
		 * VersionOnly "M1", and has no connect or quit line.
		 */
		@Override
		void forceModelUpdate() throws IOException {
			String fileName = "clientcmd" + m_nProcess + ".in";

			LOG
					.logInfo("Writing console command to force update of model " + m_sModelName + " at host " + m_sHostName);
			m_fCmdFile = new BufferedWriter(new FileWriter(fileName), 1200);
			writeCmdLine("RefreshModel VersionOnly \"" + m_sModelName + "\""); 
			m_fCmdFile.close();
			m_fCmdFile = null;

			processClientCommand(fileName);			
		}
	}
}
