/*
 * Sends line-based text commands to a remote kernel listener over a socket and routes each reply
 * through response parsers into the monitoring model and the client display. Most public do* entry
 * points first call assignParameters to copy the socket, streams, alert thread, model and host out
 * of a CommandArgument. They then check that the host is connected, build a command with
 * formatCommand and pass it to commandExecute, which writes the line and reads reply lines until
 * one ends the response. Many change-selector and journal-manager actions first try a single
 * listener command and, when no reply comes back, fall back to a multi-step path: log into the
 * server database through the listener, obtain connection and statement handles, run SQL, fetch
 * rows and free the handles. Fields such as m_strServer, m_iResponse and the stored handles carry
 * state between these steps, so the order of calls matters.
 */
package norrabex.genericclient.command;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import norrabex.data.OmniLoggedException;
import norrabex.dataflow.Path;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.genericclient.changeselector.AS400ChangeSelector;
import norrabex.genericclient.changeselector.ChangeSelector;
import norrabex.genericclient.changeselector.ChangeSelectorIF;
import norrabex.genericclient.changeselector.MVSChangeSelector;
import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.data.AS400ChangeSelectorParameters;
import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConData;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.genericclient.data.MonConProcess;
import norrabex.genericclient.data.MonConRefreshModel;
import norrabex.genericclient.data.MonConServer;
import norrabex.genericclient.parse.CollectResponse;
import norrabex.genericclient.parse.KernelInformationResponse;
import norrabex.genericclient.parse.ParseConstants;
import norrabex.genericclient.parse.ProcessCommandIF;
import norrabex.genericclient.parse.ResponseManager;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniListener;
import norrabex.oe.support.ServerProperties;
import norrabex.security.OmniSocketFactory;
import norrabex.util.Arguments;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.ThreadSyncEvent;

/**
 * The class receives message from the listener, processes and displays the
 * response.
 */
public class CommandReceiver implements ChangeSelectorIF, ProcessCommandIF {

	public static OmniLogger LOG = OmniLogger.getOmniLogger(CommandReceiver.class);
	
	protected final String SPACE = " ";
	protected String m_strModel;
	protected String m_strHost;
	/**
	 * Last change-selector request name; only doStopChangeSelector and
	 * doTraditionalStopUDBChangeSelector assign it, and getRequest returns it.
	 */
	protected String m_strRequest;
	/**
	 * Metadata for the current model, loaded by assignParameters; several methods dereference it
	 * without a null check, so assignParameters must run before them.
	 */
	protected OmniMetaData m_metaData;
	/**
	 * Reader of alert notifications for the connected host; startAlertRegistration creates it, and
	 * establishConnection and doAlertRegistration copy it back into the CommandArgument so that
	 * later calls find it.
	 */
	protected ReadAlertNotifications m_threadAlert;
	/**
	 * Socket and streams are reloaded from the CommandArgument on every assignParameters call and
	 * written back by establishConnection after a new connection; commandExecute treats a null
	 * writer as having no connection at all.
	 */
	protected Socket m_socListener;
	protected BufferedReader m_strListenerIn;
	protected BufferedWriter m_strListenerOut;
	/**
	 * Monitoring entries for the current host and model, resolved from the model information by
	 * name in assignParameters; most state updates are skipped when either is null.
	 */
	protected MonConHost m_mcHost;
	protected MonConModel m_mcModel;
	/**
	 * Number left by response parsing through setResponseValue and read after commandExecute as a
	 * handle number, a row count or a loop condition; -1 marks it as unset.
	 */
	protected int m_iResponse;
	protected final ClientRefreshIF m_refreshUI;
	protected CommandArgument m_cmdArgument;
	/**
	 * Label of the server the current database step targets; every handle lookup and SQL builder
	 * reads it, so callers set it first, and loops over source servers overwrite it on each pass.
	 */
	protected String m_strServer;
	protected int m_iRecordCount;
	/**
	 * Result of the last receiver check, written by recvVerificationResponse;
	 * doStartAS400ChangeSelector reads it right after doVerifyRecv to decide whether a cold start
	 * may go ahead.
	 */
	protected boolean m_bVerifiedRecv; 
	protected final ResponseManager m_responseMgr;
	/**
	 * Lock held for one whole request and reply exchange in commandExecute, so that two threads
	 * using this object cannot interleave their lines on the shared reader and writer.
	 */
	protected Object m_objSync;

	/**
	 * Starts with no streams and with m_iResponse at -1; the socket, model, host and metadata
	 * arrive later through assignParameters.
	 */
	public CommandReceiver(ClientRefreshIF objRefresh) {
		m_strListenerIn = null;
		m_strListenerOut = null;
		m_iResponse = -1;
		m_refreshUI = objRefresh;
		m_strServer = "";
		m_iRecordCount = 0;
		m_responseMgr = new ResponseManager();
		m_bVerifiedRecv = false;
		m_objSync = new Object();
	}

	public void notifyClient(Object strMessage) {
		m_refreshUI.notifyClient(strMessage);
	}

	/**
	 * Tears down the kernel side first, which also clears the streams stored in the argument, then
	 * stops the alert reader, and finally removes the alert thread from the argument so that the
	 * next doAlertRegistration starts a fresh one.
	 */
	public void handleLostConnectionWithListener(CommandArgument cmdArgument) {
		assignParameters(cmdArgument);
		handleLostConnectionWithKernel(cmdArgument);
		nullifyListenerParameters();
		if (m_cmdArgument != null)
			m_cmdArgument.setAlertThread(null);
	}

	/**
	 * Closes the reader, writer and socket through nullifyKernelParameters, then clears them in
	 * the argument so that a later establishConnection finds no socket and reconnects.
	 */
	public void handleLostConnectionWithKernel(CommandArgument cmdArgument) {
		assignParameters(cmdArgument);
		nullifyKernelParameters();
		if (m_cmdArgument != null) {
			m_cmdArgument.setReader(null);
			m_cmdArgument.setWriter(null);
			m_cmdArgument.setSocket(null);
		}
	}

	/**
	 * Runs the kernel-loss handling, then also marks the host's alert state disconnected; m_mcHost
	 * is dereferenced here without a check, so a host must already be loaded.
	 */
	public void handleLostConnectionWithListener(String strRequest,
			String strMessage) {
		handleLostConnectionWithKernel(strRequest, strMessage);
		m_mcHost.setHostAlertState(MonConHost.HOST_STATE_DISCONNECTED);
	}

	/**
	 * Updates the model after a lost connection for one request. AS400 hosts are marked logged
	 * out, so the next change-selector action logs in again. The host is marked disconnected and
	 * the request's queued responses are reset. The request gets an INACTIVE status, a -ERR
	 * command response and a +OK shutdown response; the client view is refreshed only when a
	 * CommandArgument has been assigned.
	 */
	public void handleLostConnectionWithKernel(String strRequest,
			String strMessage) {
		if (m_mcHost != null) {
			if (m_mcHost.getType() == MonConHost.HOST_AS400)
				setHostLoginState(strRequest, false);
			disconnectHostFromKernel(strRequest);
			disableQueueResponse(strRequest);
			setStatusInformation(strRequest, strMessage, "INACTIVE");
			setResponse(strRequest, "-ERR");
			setShutdownResponse(strRequest, "+OK");
			if (m_cmdArgument != null) {
				updateStatusAtClient(strRequest, MonConData.HST_REQ_INACTIVE, false);
				refreshStatusInfo(strRequest, strMessage, "INACTIVE");
			}
		}
	}

	/**
	 * Only forwards the model and host names to the refresh interface; nothing in this object
	 * changes.
	 */
	public void resetConnectionWithListener(String strModel,
			String strHost) {
		m_refreshUI.handleLostConnectionWithListener(strModel, strHost);
	}

	public void resetConnectionWithKernel(String strModel,
			String strHost) {
		m_refreshUI.handleLostConnectionWithKernel(strModel, strHost);
	}

	/**
	 * Marks the host disconnected and sets the request inactive in both the model entry and the
	 * host entry.
	 */
	protected void disconnectHostFromKernel(String strRequest) {
		m_mcHost.setHostConnectionState(MonConHost.HOST_STATE_DISCONNECTED);
		setStatusState(strRequest, MonConData.HST_REQ_INACTIVE);
	}

	/**
	 * Returns quietly when no model is loaded or the request is unknown; otherwise clears the
	 * request's stored responses for the current server label.
	 */
	protected void disableQueueResponse(String strRequest) {
		if (m_mcModel == null)
			return;

		MonConConsolidateRequest mcConsolidateRequest = m_mcModel
				.getRequest(strRequest);

		if (mcConsolidateRequest != null)
			mcConsolidateRequest.initializeResponse(m_strServer);
	}

	/**
	 * Closes the kernel streams and then stops the alert reader; m_cmdArgument is dereferenced
	 * without a check, so an argument must have been assigned.
	 */
	public void nullifyListenerParameters() {
		nullifyKernelParameters();
		if (m_threadAlert != null) {
			m_threadAlert.stop();
			m_threadAlert = null;
		}
		m_cmdArgument.setAlertThread(null);
	}

	/**
	 * QUIT is sent while the writer is still open and before the reader is closed, so the listener
	 * gets an orderly end. If any close throws, all three references are dropped and the alert
	 * reader is stopped anyway, leaving the object disconnected.
	 */
	public void nullifyKernelParameters() {
		try {
			if (m_strListenerIn != null) {
				doQuit();
				m_strListenerIn.close();
				m_strListenerIn = null;
			}

			if (m_strListenerOut != null) {
				m_strListenerOut.close();
				m_strListenerOut = null;
			}

			if (m_socListener != null) {
				m_socListener.close();
				m_socListener = null;
			}
		} catch (IOException exp) {
			m_strListenerIn = null;
			m_strListenerOut = null;
			m_socListener = null;

			if (m_threadAlert != null) {
				m_threadAlert.stop();
				m_threadAlert = null;
			}
		}
	}

	/**
	 * Full disconnect for the given argument: QUIT is sent if a reader exists, the streams are
	 * closed and the alert reader is stopped.
	 */
	public void stop(CommandArgument cmdArgument) {
		assignParameters(cmdArgument);
		nullifyListenerParameters();
	}

	/**
	 * args[0] names the request. After making sure that a socket exists, sends CONNECT followed by
	 * the quoted model and an --hl: option carrying the host label. With an empty model name
	 * nothing is sent.
	 */
	public void doConnect(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strRequest = args[0];

		if (establishConnection(m_cmdArgument, strRequest)) {
			String sModel = m_strModel;

			if (!sModel.equals("")) {
				String[] arg = { m_strModel, "--hl:" + m_strHost };
				String strCommand = formatCommand("CONNECT", arg);
				commandExecute(ParseConstants.CONNECTION_TYPE, strRequest, strCommand);
			}
		}
	}

	/**
	 * Only one host per model handles email notification. When the model names a different email
	 * host, nothing is sent and an info trace line says where it runs; otherwise ALERTCOLLECT with
	 * args[0] goes out under the empty request name. A disconnected host gets -ERR for that
	 * empty-named request.
	 */
	public void doStartAlertCollect(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strEmailHost = m_mcModel.getEmailHost();
			if ((strEmailHost != null) && !(strEmailHost.equals(m_strHost))) {
				insertProcessInfo(m_strModel, m_strHost, CommandTraceRequestResponseObject.INFO,
						"Email notification is running at " + strEmailHost);
			} else {
				String[] argsAlertCollect = { args[0] };
				String strCommand = formatCommand("ALERTCOLLECT",
						argsAlertCollect);
				commandExecute(ParseConstants.CMD_STARTALERTCOLLECT, "", strCommand);
			}
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Uses the same gate and builds the same ALERTCOLLECT text from args[0] as
	 * doStartAlertCollect; only the command type given to commandExecute, and so the way the reply
	 * is parsed, differs.
	 */
	public void doStopAlertCollect(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strEmailHost = m_mcModel.getEmailHost();
			if ((strEmailHost != null) && !(strEmailHost.equals(m_strHost))) {
				insertProcessInfo(m_strModel, m_strHost, CommandTraceRequestResponseObject.INFO,
						"Email notification is running at " + strEmailHost);
			} else {
				String[] argsAlertCollect = { args[0] };
				String strCommand = formatCommand("ALERTCOLLECT",
						argsAlertCollect);
				commandExecute(ParseConstants.CMD_STOPALERTCOLLECT, "", strCommand);
			}
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Sends MODELVERSION for the current model under the request in args[0]; a host that is not
	 * connected gets -ERR for that request instead.
	 */
	public void doModelVersion(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String[] verArgs = { m_strModel };
			String strCommand = formatCommand("MODELVERSION", verArgs);
			commandExecute(ParseConstants.CMD_MODELVERSION, strRequest, strCommand);
		} else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * Passes every argument through to STARTREQUEST; args[0] is the request name used to route the
	 * reply, or the -ERR when the host is not connected.
	 */
	public void doStartRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strStartRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("STARTREQUEST", args);
			commandExecute(ParseConstants.CMD_STARTREQUEST, strStartRequest, strCommand);
		} else
			setResponse(strStartRequest, "-ERR");
	}

	/**
	 * Unlike doStartRequest, nothing is recorded for the request when the host is not connected.
	 */
	public void doRegisterTable(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strRegTableRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("REGISTERTABLE", args);
			commandExecute(ParseConstants.CMD_REGISTERTABLE, strRegTableRequest, strCommand);
		}
	}

	/**
	 * Same shape as doRegisterTable: all args go into DEREGISTERTABLE, and nothing is recorded
	 * when the host is not connected.
	 */
	public void doDeRegisterTable(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strDeRegTableRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("DEREGISTERTABLE", args);
			commandExecute(ParseConstants.CMD_DEREGISTERTABLE, strDeRegTableRequest, strCommand);
		}
	}

	/**
	 * Sends STOPREQUEST with all args only on a connected host; no -ERR is recorded otherwise.
	 */
	public void doStopRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strStopRequest = args[0];
			String strCommand = formatCommand("STOPREQUEST", args);
			commandExecute(ParseConstants.CMD_STOPREQUEST, strStopRequest, strCommand);
		}
	}

	/**
	 * Connects on demand instead of requiring an already connected host, then sends SHUTDOWN K
	 * with the model. When establishConnection fails it returns quietly; only a failed contact has
	 * already set -ERR there.
	 */
	public void doShutdownKernel(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strShutdown = args[0];

		if (establishConnection(m_cmdArgument, strShutdown)) {			
			if ((m_mcHost != null) && !m_strModel.equals("")) {
				String[] arg = { m_strModel };
				String strCommand = formatCommand("SHUTDOWN K", arg);
				commandExecute(ParseConstants.CMD_SHUTDOWNKERNEL, strShutdown, strCommand);
			} else
				setResponse(strShutdown, "-ERR");
		}
	}

	/**
	 * Same flow as doShutdownKernel, with KERNELSTATE under the empty request name; commandExecute
	 * keeps this command type out of the process trace because it is polled.
	 */
	public void doKernelState(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strRequest = "";

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")) {
				String[] arg = { m_strModel };
				String strCommand = formatCommand("KERNELSTATE", arg);
				commandExecute(ParseConstants.CMD_KERNELSTATE, strRequest, strCommand);
			} else
				setResponse(strRequest, "-ERR");
		}
	}

	/**
	 * Deletes old rp_info rows on the current server through the listener's database commands. It
	 * obtains handles, sends AUTOCOMMIT ON so the delete needs no separate commit, runs the delete
	 * under command type 5 and then frees the handles.
	 */
	protected void doDeleteLogsImpl(String strProcess, int iHostType) {
		String strRequest = "";

		if (initializeDBMSParams(strRequest)) {
			int iDBMSHandle = getDBMSHandle(strRequest);
			String strDeleteLogCommand = constructDeleteLogCommand(iHostType);

			if (strDeleteLogCommand != null) {
				String strSql = formatCommand("AUTOCOMMIT", new String[] {
						"" + iDBMSHandle, "ON" });
				commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strSql);
				strSql = constructRunSqlStatement(strRequest, strDeleteLogCommand);

				// constructRunSqlStatement returns an empty string when a handle is missing, and
				// that equals the empty strRequest here, so the delete is skipped in that case.
				if (!(strSql.equals(strRequest)))
					commandExecute(5, strProcess, strSql);

				freeDBMSResource(strRequest);
			} else {
				String strConstructResponse = m_strHost + ": " + "delete log command was not constructed";
				setResponse("", "-ERR" + strConstructResponse);
				LOG.logInfo(strConstructResponse);
			}
		}
	}

	/**
	 * Builds a delete in the server's metabase owner schema for rp_info rows whose timestamp is
	 * older than one day before now, formatted as yyyyMMddHHmmss. Host type 3 additionally limits
	 * it to rows typed Message. Returns null when metadata or the server label is missing, which
	 * doDeleteLogsImpl reports as -ERR.
	 */
	protected String constructDeleteLogCommand(int iHostType) {
		String strCommand = null;
		String strDate = getLocalDateTime(); 

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();

				if (iHostType == 3)
					strCommand = "delete from " + strMetaData + ".rp_info where rp_i_tstamp<'" + strDate + "' and rp_i_type='Message'";
				else
					strCommand = "delete from " + strMetaData + ".rp_info where rp_i_tstamp<'" + strDate + "'"; 
			}
		}

		return strCommand;
	}


	/**
	 * Sends the login command built by the AS400 change selector; success is judged by the host's
	 * logged-in flag after the reply has been processed, not by what commandExecute returns.
	 */
	protected boolean doAS400login(ChangeSelectorHost objHost, String strRequest, AS400ChangeSelector as400CS) {
		String strLoginCommand = as400CS.constructLoginIDCommand();
		commandExecute(ParseConstants.CMD_OS400CMD, strRequest, strLoginCommand);
		return objHost.isHostLoggedin();
	}

	/**
	 * Returns true whatever the reply, so doInitialProcessing goes on to the library change.
	 */
	protected boolean doInsertInstallLib(ChangeSelectorHost objHost, String strRequest, AS400ChangeSelector as400CS) {
		String strInsertInstallLibCommand = as400CS.constructAddLibCommand();
		commandExecute(ParseConstants.CMD_OS400CMD, strRequest,strInsertInstallLibCommand);
		return true;
	}

	/**
	 * Returns true whatever the reply.
	 */
	protected boolean doChangeLib(ChangeSelectorHost objHost,
			String strRequest, AS400ChangeSelector as400CS) {
		String strChangeLibCommand = as400CS.constructChangeCurLibCommand();
		commandExecute(ParseConstants.CMD_OS400CMD, strRequest, strChangeLibCommand);
		return true;
	}

	/**
	 * args are the server label and the process. Tries the single CS_AS400 status command first;
	 * when commandExecute returns false (no writer, no reply or an I/O error), the traditional
	 * login-and-feedback path runs instead.
	 */
	public void doStatusAS400ChangeSelector(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);
		m_strServer = args[0];
		String strProcess = args[1];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("CS_AS400", new String[] {
					"status", "--server=" + m_strServer, strProcess });

			if (!commandExecute(ParseConstants.CMD_STATUS_AS400_CS, strProcess, strCommand))
				doTraditionalStatusAS400ChangeSelector(m_strServer, strProcess);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Fallback status path. It makes sure the AS400 session is logged in and runs the status
	 * command on the host under a fresh feedback key. It then reads the feedback through SQL, one
	 * row per FETCH.
	 */
	private void doTraditionalStatusAS400ChangeSelector(String strServer,
			String strProcess) {
		String strRequest = "";
		m_strServer = strServer;
		int iWarmStart = 0;

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")
					&& m_mcHost.getType() == MonConHost.HOST_AS400) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, iWarmStart, 1);

				if (doInitialProcessing(strProcess, as400CS)) {
					String strStatus = as400CS.constructStatusCommand();
					String strFeedbackKey = as400CS.generateFeedBackKey();
					String stroeRunCmd = as400CS.constructOERunCmd(strStatus,
							strFeedbackKey);
					commandExecute(ParseConstants.CMD_OS400CMD,
							strProcess, "os400cmd \"" + stroeRunCmd
									+ "\"");
					String strFeedbackCmd = as400CS
							.constructFeedBackCommand(strFeedbackKey);
					if (initializeDBMSParams(strRequest)) {
						String strSql = constructRunSqlStatement(strRequest,
								strFeedbackCmd);
						commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strSql);

						// The loop ends only when a FETCH reply has set m_iResponse to 0 through
						// setResponseValue; every other value keeps fetching one more row.
						do {
							strSql = constructFetchSqlStatement(strRequest, 1);
							commandExecute(ParseConstants.CMD_DBMS_FETCH, strProcess, strSql);
						} while (m_iResponse != 0);

						freeDBMSResource(strRequest);
					}
				}
			}
		} else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * Same pattern as doStatusAS400ChangeSelector with JM_AS400: a single listener command first,
	 * and the older feedback path when no reply arrives.
	 */
	public void doStatusJournalManager(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);
		m_strServer = args[0];
		String strProcess = args[1];
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("JM_AS400", new String[] {
					"status", "--server=" + m_strServer, strProcess });

			if (!commandExecute(ParseConstants.CMD_STATUS_AS400_JM, strProcess, strCommand))
				doOldWaytoMonitorJournalManager(m_strServer, strProcess);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Same sequence as the change-selector fallback, but runs the journal-manager status command;
	 * here the feedback SELECT is tagged with the process name rather than the empty request.
	 */
	private void doOldWaytoMonitorJournalManager(String strServer,
			String strProcess) {
		String strRequest = "";
		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, 0, 1);
				if (doInitialProcessing(strProcess, as400CS)) {

					String strStatus = as400CS.constructStatusJournalManagerCommand();
					String strFeedbackKey = as400CS.generateFeedBackKey();
					String stroeRunCmd = as400CS.constructOERunCmd(strStatus,
							strFeedbackKey);
					commandExecute(ParseConstants.CMD_OS400CMD,
							strProcess, "os400cmd \"" + stroeRunCmd
									+ "\"");

					String strFeedbackCmd = as400CS
							.constructFeedBackCommand(strFeedbackKey);
					if (initializeDBMSParams(strRequest)) {
						String strSql = constructRunSqlStatement(strRequest,
								strFeedbackCmd);
						commandExecute(ParseConstants.OPEN_DBMS_CONN, strProcess, strSql);

						do {
							strSql = constructFetchSqlStatement(strRequest, 1);
							commandExecute(ParseConstants.CMD_DBMS_FETCH, strProcess, strSql);
						} while (m_iResponse != 0);

						freeDBMSResource(strRequest);
					}
				}
			}
		}
	}

	/**
	 * Reads --server and an optional --process from args and sends CROPLOG with them; args[0] is
	 * also the request name under which the reply is routed.
	 */
	public void dodeleteLogs(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		if (m_mcHost != null
			&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {		
			Arguments parseargs = new Arguments(args);
			String strServer = parseargs.getArgumentValue("--server");
			String strProcess = parseargs.getArgumentValue("--process");
			String[] requestargs;	
			
			if(strProcess == null)
			{
			 requestargs = new String[1];
			 requestargs[0] = "--server=" + strServer;
			}
			else{
				requestargs = new String[2];
				requestargs[0] = "--server=" + strServer;
				requestargs[1] = "--process=" + strProcess;
			}
			String strCommand = formatCommand("CROPLOG", requestargs);
			commandExecute(ParseConstants.CMD_CROP_LOG, args[0], strCommand);
			}
		}


	/**
	 * Unlike dodeleteLogs, both --server and --process always go into the LOG command.
	 */
	public void doGetLog(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			Arguments parseargs = new Arguments(args);
			String strProcess = parseargs.getArgumentValue("--process");
			String strServer = parseargs.getArgumentValue("--server");
			String[] requestargs = new String[2];
			requestargs[0] = "--server=" + strServer;
			requestargs[1] = "--process=" + strProcess;
			String strCommand = formatCommand("LOG", requestargs);
			commandExecute(ParseConstants.CMD_INFO_LOG, args[0], strCommand);
		}
	}


	/**
	 * args are the server label and the process. Only AS400 hosts proceed; the session login is
	 * made sure of before the log rows are read through doGetLogInformation.
	 */
	public void doGetAS400Log(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = "";
		m_strServer = args[0];
		String strProcess = args[1];
		int iWarmStart = 0;

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")
					&& m_mcHost.getType() == MonConHost.HOST_AS400) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, iWarmStart, 1);

				if (doInitialProcessing(strProcess, as400CS))
					doGetLogInformation(strProcess);
			}
		} else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * args are the server label and the process; connects if needed and reads log rows parsed in
	 * the UDB change-selector layout.
	 */
	public void doGetUDBLog(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = "";
		m_strServer = args[0];
		String strProcess = args[1];

		if (establishConnection(m_cmdArgument, strRequest))
			doGetUDBLogInformation(strProcess);
		else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * args are the request, server label and process; unlike the AS400 variant there is no login
	 * step and no host-type check.
	 */
	public void doGetMVSLog(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = args[0];
		m_strServer = args[1];
		String strProcess = args[2];

		if (establishConnection(m_cmdArgument, strRequest))
			doGetLogInformation(strProcess);
		else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * Runs the log SELECT. When the parser reports rows (m_iResponse above 0), it resets the value
	 * and fetches up to 1000 rows in one FETCH, parsed as UDB change-selector log rows; the
	 * handles are freed in every case once initialization succeeded.
	 */
	private void doGetUDBLogInformation(String strProcess) {
		String strRequest = "";

		if (initializeDBMSParams(strRequest)) {
			getDBMSHandle(strRequest);

			String strLog = constructLogCommand(strProcess);
			String strSql = constructRunSqlStatement(strRequest, strLog);

			// An empty statement means a handle was missing, so no SELECT is sent and m_iResponse
			// keeps its earlier value.
			if (!strSql.equals(""))
				commandExecute(ParseConstants.DBMS_SELECT_STMT, strProcess, strSql);

			if (m_iResponse > 0) {
				setResponseValue(0);
				strSql = constructFetchSqlStatement(strRequest, 1000);
				commandExecute(ParseConstants.DBMS_FETCH_UDB_CS_SELECT_LOGSTMT, strProcess, strSql);
			}

			freeDBMSResource(strRequest);
		}
	}

	/**
	 * Same as doGetUDBLogInformation, except that the FETCH reply is parsed as generic select
	 * rows.
	 */
	private void doGetLogInformation(String strProcess) {
		String strRequest = "";

		if (initializeDBMSParams(strRequest)) {
			getDBMSHandle(strRequest);

			String strLog = constructLogCommand(strProcess);
			String strSql = constructRunSqlStatement(strRequest, strLog);

			if (!strSql.equals(""))
				commandExecute(ParseConstants.DBMS_SELECT_STMT, strProcess, strSql);

			if (m_iResponse > 0) {
				setResponseValue(0);
				strSql = constructFetchSqlStatement(strRequest, 1000);
				commandExecute(ParseConstants.DBMS_FETCH_SELECT_STMT, strProcess, strSql);
			}

			freeDBMSResource(strRequest);
		}
	}

	/**
	 * args are the server label and the process. MVS is tested before UDB; a server that is
	 * neither gets no command and no -ERR.
	 */
	public void doGetUDBCSStatus(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		m_strServer = args[0];
		String strProcess = args[1];

		if (m_mcHost != null
			   && m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			if (isMVS(m_strServer))
				monitorMVSChangeSelector(m_strServer, strProcess);
			else
			if (isUDB(m_strServer))
				monitorUDBChangeSelector(m_strServer, strProcess);

		} else
			setResponse("", "-ERR");
	}

	/**
	 * Both the UDB and the MVS fallback use the same SQL status query in
	 * doTraditionalGetUDBCSStatus.
	 */
	private void monitorUDBChangeSelector(String strServer, String strProcess) {
		//"CS_UDB status --server=#{sourceserver} #{udb_cs}"
		String strCommand = formatCommand("CS_UDB", new String[] {
				"status", "--server=" + m_strServer, strProcess });

		if (!commandExecute(ParseConstants.CMD_STATUS_MVSUDB_CS, strProcess, strCommand))
			doTraditionalGetUDBCSStatus(m_strServer, strProcess);
	}
	
	/**
	 * Same as the UDB variant with CS_MVS; both reply types are parsed under CMD_STATUS_MVSUDB_CS.
	 */
	private void monitorMVSChangeSelector(String strServer, String strProcess) {
		//"CS_MVS status --server=#{sourceserver} #{mvs_cs}"
		String strCommand = formatCommand("CS_MVS", new String[] {
				"status", "--server=" + m_strServer, strProcess });

		if (!commandExecute(ParseConstants.CMD_STATUS_MVSUDB_CS, strProcess, strCommand))
			doTraditionalGetUDBCSStatus(m_strServer, strProcess);
	}
	
	
	/**
	 * Connects if needed and reads the change-selector status row by SQL; a failed connection gets
	 * -ERR for the empty request.
	 */
	public void doTraditionalGetUDBCSStatus(String strServer, String strProcess) {
		String strRequest = "";

		if (establishConnection(m_cmdArgument, strRequest))
			doGetUDBChangeSelectorStatus(strProcess);
		else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * Queries the Status row built by constructUDBCSStatusCommand, then fetches up to 1000 rows
	 * when the SELECT reported any, and frees the handles.
	 */
	private void doGetUDBChangeSelectorStatus(String strProcess) {
		String strRequest = "";

		if (initializeDBMSParams(strRequest)) {
			getDBMSHandle(strRequest);

			String strLog = constructUDBCSStatusCommand();
			String strSql = constructRunSqlStatement(strRequest, strLog);

			if (!strSql.equals(""))
				commandExecute(ParseConstants.DBMS_SELECT_STMT, strProcess, strSql);

			if (m_iResponse > 0) {
				setResponseValue(0);
				strSql = constructFetchSqlStatement(strRequest, 1000);
				commandExecute(ParseConstants.DBMS_FETCH_UDB_CS_SELECT_STMT, strProcess, strSql);
			}

			freeDBMSResource(strRequest);
		}
	}

	public void setRecordCount(int iRecordCount) {
		m_iRecordCount = iRecordCount;
	}

	/**
	 * args are the server label and the process. A single JM_AS400 start command is tried first,
	 * then the older path.
	 */
	public void doStartJournalManager(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		m_strServer = args[0];
		String strProcess = args[1];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("JM_AS400", new String[] {
					"start", "--server=" + m_strServer, strProcess });

			if (!commandExecute(ParseConstants.CMD_START_AS400_JM, strProcess, strCommand))
				doOldWayofStartJournalManager(m_strServer, strProcess);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Unlike the other fallbacks, this one neither connects nor checks the host type; it relies on
	 * the caller's connection, and doInitialProcessing requires m_mcHost to be a
	 * ChangeSelectorHost. It ends with a status query whether or not the start ran, and that query
	 * may itself fall back.
	 */
	private void doOldWayofStartJournalManager(String strServer,
			String strProcess) {
		String strRequest = "";

		ChangeSelector objChangeSelector = new ChangeSelector(this);
		AS400ChangeSelector as400CS = objChangeSelector
				.createAS400ChangeSelector(m_strModel, m_strHost, strServer,
						strProcess, 0, 1);

		if (doInitialProcessing(strProcess, as400CS)) {
			String strStatus = as400CS.constructStartJournalManagerCommand();
			String strFeedbackKey = as400CS.generateFeedBackKey();
			String stroeRunCmd = as400CS.constructOERunCmd(strStatus,
					strFeedbackKey);
			commandExecute(ParseConstants.CMD_OS400CMD,
					strProcess, "os400cmd \"" + stroeRunCmd
							+ "\"");

			String strFeedbackCmd = as400CS
					.constructFeedBackCommand(strFeedbackKey);

			if (initializeDBMSParams(strRequest)) {
				String strSql = constructRunSqlStatement(strRequest,
						strFeedbackCmd);
				commandExecute(ParseConstants.OPEN_DBMS_CONN, strProcess, strSql);

				do {
					strSql = constructFetchSqlStatement(strRequest, 1);
					commandExecute(ParseConstants.CMD_DBMS_FETCH, strProcess, strSql);
				} while (m_iResponse != 0);

				freeDBMSResource(strRequest);
			}
		}
		doStatusJournalManager(m_cmdArgument, new String[] { strServer,
				strProcess });
	}

	//									    JOURNAL MANAGER STOP PROCESS

	public void doStopJournalManager(CommandArgument cmdArgument, String[] args) {

		// args are the server label and the process; the single JM_AS400 stop command is tried
		// first.
		assignParameters(cmdArgument);
		m_strServer = args[0];
		String strProcess = args[1];
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("JM_AS400", new String[] {
					"stop", "--server=" + m_strServer, strProcess });
			if (!commandExecute(ParseConstants.CMD_STOP_AS400_JM, strProcess, strCommand))
				doOldWaytoStopJournalManager(m_strServer, strProcess);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Older stop path; here the status query follows only after a successful login, inside the
	 * checks.
	 */
	private void doOldWaytoStopJournalManager(String strServer,
			String strProcess) {
		String strRequest = "";
		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								strServer, strProcess, 0, 1);
				if (doInitialProcessing(strProcess, as400CS)) {

					String strStatus = as400CS.constructStopJournalManagerCommand();
					String strFeedbackKey = as400CS.generateFeedBackKey();
					String stroeRunCmd = as400CS.constructOERunCmd(strStatus,
							strFeedbackKey);
					commandExecute(ParseConstants.CMD_OS400CMD,
							strProcess, "os400cmd \"" + stroeRunCmd
									+ "\"");

					String strFeedbackCmd = as400CS
							.constructFeedBackCommand(strFeedbackKey);
					if (initializeDBMSParams(strRequest)) {
						String strSql = constructRunSqlStatement(strRequest,
								strFeedbackCmd);
						commandExecute(ParseConstants.OPEN_DBMS_CONN, strProcess, strSql);

						do {
							strSql = constructFetchSqlStatement(strRequest, 1);
							commandExecute(ParseConstants.CMD_DBMS_FETCH, strProcess, strSql);
						} while (m_iResponse != 0);

						freeDBMSResource(strRequest);
					}
					doStatusJournalManager(m_cmdArgument, new String[] {
							strServer, strProcess });
				}
			}
		}
	}

	/**
	 * args are the request, server label, process and journal receiver. Sends the object-check
	 * command for the receiver; the return value only tells whether a reply arrived, while the
	 * verdict is read separately from m_bVerifiedRecv, which recvVerificationResponse sets.
	 */
	public boolean doVerifyRecv(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = args[0];
		m_strServer = args[1];
		String strProcess = args[2];
		String strRecv = args[3];

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")
					&& m_mcHost.getType() == MonConHost.HOST_AS400) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, 0, 1);

				if (doInitialProcessing(strRequest, as400CS)) {
					String strVerify = as400CS.getChkObjCommand(strRecv);
					return commandExecute(ParseConstants.CMD_VERIFYRECVDETAILS, strProcess, strVerify);
				}
			}
		}

		return false;
	}

	/**
	 * args are the warm-start flag, server label and process; Integer.parseInt throws
	 * NumberFormatException for a non-numeric flag. A single listener command is tried first, and
	 * the traditional STARTCS path runs when no reply comes back.
	 */
	public void doStartUDBChangeSelector(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		int iWarmStart = Integer.parseInt(args[0]);
		String strServer = args[1];
		String strProcess = args[2];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = getMVSUDBCSStartCommand(strServer, strProcess, iWarmStart);
			
			if (!commandExecute(ParseConstants.CMD_START_MVSUDB_CS, strProcess, strCommand))
				doTraditionalStartUDBChangeSelector(strServer, strProcess,	iWarmStart);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Picks CS_UDB for UDB servers and CS_MVS otherwise. Example: flag 0, server S and process P
	 * give CS_UDB start --cold --server=S P, each argument quoted by formatCommand; a non-zero
	 * flag omits --cold.
	 */
	private String getMVSUDBCSStartCommand(String strServer, String strProcess,
			int iWarmStart) {
		// "CS_UDB start --cold --server=#{sourceserver} #{udb_cs}"
		String strCSType = isUDB(strServer) ? "CS_UDB" : "CS_MVS";
		String strCommand;
		if (iWarmStart == 0)
			strCommand = formatCommand(strCSType, new String[] {
					"start", "--cold",
					"--server=" + strServer, strProcess });
		else
			strCommand = formatCommand(strCSType, new String[] {
					"start", "--server=" + strServer, strProcess });
		return strCommand;
	}

	/**
	 * Fallback start: sends STARTCS with the config file of the server's change-selector process,
	 * adding -coldstart for flag 0. Model and host are then written back into the argument,
	 * because doGetUDBCSStatus reloads every field from it through assignParameters.
	 */
	private void doTraditionalStartUDBChangeSelector(String strServer, String strProcess, int iWarmStart) {
		String strConfigFile = getConfigFile4MVSUDBCS(strServer);
		
		if (establishConnection(m_cmdArgument, "")) {
			String sModel = m_strModel;

			if (!sModel.equals("")) {
				String strCommand;
				if (iWarmStart == 0)
					strCommand = formatCommand("STARTCS", new String[] {
							"-config-file", strConfigFile, "-coldstart" });
				else
					strCommand = formatCommand("STARTCS", new String[] {
							"-config-file", strConfigFile });

				commandExecute(ParseConstants.START_UDB_CHANGESELECTOR, strProcess, strCommand);
				m_cmdArgument.setModel(m_strModel);
				m_cmdArgument.setHost(m_strHost);
				// after sending the startcs command, query the change selector status
				doGetUDBCSStatus(m_cmdArgument,	new String[] { strServer, strProcess });
			}
		}
	}

	/**
	 * args are the server label, process, receiver, sequence number and warm-start flag. A cold
	 * start with a receiver that is not one of the predefined values is first checked on the host,
	 * and the method returns without sending anything when that check failed.
	 */
	public void doStartAS400ChangeSelector(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);

		m_strServer = args[0];
		String strProcess = args[1];
		String strReceiver = args[2];
		String strSequenceNo = args[3];
		int iWarmStart = Integer.parseInt(args[4]);

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			if (iWarmStart == 0
					&& !(AS400ChangeSelectorParameters
							.ispredefinedReceiverValue(strReceiver))) {
				doVerifyRecv(cmdArgument, new String[] { "", m_strServer,
						strProcess, strReceiver });
				if (!m_bVerifiedRecv)
					return;
			}
			String strCommand;
			if (iWarmStart == 0) {
				// Cold start example: receiver R, sequence 42, server S and process P give
				// CS_AS400 start --cold --recv=R --seq=42 --server=S P; a warm start sends only
				// the server and the process.
				strCommand = formatCommand("CS_AS400", new String[] {
								"start",      "--cold",      "--recv=" + strReceiver,
							"--seq=" + strSequenceNo,  "--server=" + m_strServer,	strProcess });
			} else
				strCommand = formatCommand("CS_AS400", new String[] {
								"start",					"--server=" + m_strServer,
								strProcess });

			if (!commandExecute(ParseConstants.CMD_START_AS400_CS, strProcess, strCommand))
				doTraditionalStartAS400ChangeSelector(m_strServer, strProcess,
						strReceiver, strSequenceNo, iWarmStart);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * The receiver and sequence go in as /receiver_name and /journal_seq_no arguments only for a
	 * cold start. The start runs on the host under a feedback key, the feedback is read row by
	 * row, and the status query closes the sequence.
	 */
	private void doTraditionalStartAS400ChangeSelector(String strServer, String strProcess, 
									String strReceiver,	String strSequenceNo, int iWarmStart) 
	{
		String strRequest = "";
		String strArgs = "";

		if (iWarmStart == 0)
			strArgs = "/receiver_name=" + strReceiver + " /journal_seq_no="	+ strSequenceNo;

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")
					&& m_mcHost.getType() == MonConHost.HOST_AS400) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, iWarmStart, 1);
				if (doInitialProcessing(strProcess, as400CS)) {
					String strCSCommand = as400CS.constructChangeSelectorStartCommand(strArgs);
					String strFeedbackKey = as400CS.generateFeedBackKey();
					String stroeRunCmd = as400CS.constructOERunCmd(strCSCommand, strFeedbackKey);
					commandExecute(ParseConstants.CMD_OS400CMD, strProcess, "os400cmd \"" + stroeRunCmd + "\"");
			
					String strFeedbackCmd = as400CS.constructFeedBackCommand(strFeedbackKey);
					if (initializeDBMSParams(strRequest)) {
						String strSql = constructRunSqlStatement(strRequest, strFeedbackCmd);
						commandExecute(ParseConstants.OPEN_DBMS_CONN, strProcess, strSql);

						do {
							strSql = constructFetchSqlStatement(strRequest, 1);
							commandExecute(ParseConstants.CMD_DBMS_FETCH, strProcess, strSql);
						} while (m_iResponse != 0);

						freeDBMSResource(strRequest);
					}

					doStatusAS400ChangeSelector(m_cmdArgument, new String[] { m_strServer, strProcess });
				}
			}
		} else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * args are the server label and the process; the single CS_AS400 stop command is tried first.
	 */
	public void doStopAS400ChangeSelector(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);
		m_strServer = args[0];
		String strProcess = args[1];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("CS_AS400", new String[] {
					"stop", "--server=" + m_strServer, strProcess });

			if (!commandExecute(ParseConstants.CMD_STOP_AS400_CS, strProcess, strCommand))
				doTraditionalStopAS400ChangeSelector(cmdArgument, args);
		} else
			setResponse("", "-ERR");
	}

	/**
	 * Stops by inserting a Shutdown row for the process into rp_msg, then sends a separate RUNSQL
	 * commit; no AUTOCOMMIT command is issued on this path. The status query follows once the
	 * login has succeeded.
	 */
	private void doTraditionalStopAS400ChangeSelector(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = "";
		m_strServer = args[0];
		String strProcess = args[1];
		int iWarmStart = 0;

		if (establishConnection(m_cmdArgument, strRequest)) {
			if ((m_mcHost != null) && !m_strModel.equals("")
					&& m_mcHost.getType() == MonConHost.HOST_AS400) {
				ChangeSelector objChangeSelector = new ChangeSelector(this);
				AS400ChangeSelector as400CS = objChangeSelector
						.createAS400ChangeSelector(m_strModel, m_strHost,
								m_strServer, strProcess, iWarmStart, 1);
				ChangeSelectorHost objHost = (ChangeSelectorHost) m_mcHost;

				if (doInitialProcessing(strRequest, as400CS)) {
					String strSql = "";

					if (initializeDBMSParams(strRequest)) {
						getDBMSHandle(strRequest); 
						String strShutdownCS = constructSDAS400ChangeSelector(strProcess);
						strSql = constructRunSqlStatement(strRequest, strShutdownCS);

						if (!strSql.equals(""))
							commandExecute(ParseConstants.OPEN_DBMS_CONN, strProcess, strSql);

						strSql = constructRunSqlStatement(strRequest, "commit");

						if (!strSql.equals(""))
							commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest,  strSql);

						freeDBMSResource(strRequest);
					}
					doStatusAS400ChangeSelector(cmdArgument, args);
				}
			}
		} else
			setResponse(strRequest, "-ERR");
	}

	/**
	 * args are the request, server label and warm-start flag. Builds an MVS change selector from
	 * the host's real name and the server metadata, starts it and then queries its status with the
	 * same args; -ERR is set only when model or host is missing or no selector could be built.
	 */
	public void doStartChangeSelector(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strCSRequest = args[0];
		m_strServer = args[1];
		int iWarmStart = Integer.parseInt(args[2]);

		if ((m_mcHost != null) && !m_strModel.equals("")) {
			ChangeSelector objChangeSelector = new ChangeSelector(this);
			String strHost = m_metaData.getHost(m_strHost).getHostName();
			MVSChangeSelector objMVSChangeSelector = objChangeSelector
					.createMVSChangeSelector(m_strModel, strHost,
							strCSRequest, m_metaData
									.getServerFromLabel(m_strServer),
							iWarmStart, 0);

			if (objMVSChangeSelector != null) {
				objMVSChangeSelector.start();
				doQueryChangeSelectorStatus(cmdArgument, args);
				return;
			}
		}
		setResponse(strCSRequest, "-ERR");
	}

	/**
	 * Uses the current host label.
	 */
	protected boolean establishConnection(CommandArgument cmdArgument, String strRequest)
	{
		return establishConnection(cmdArgument, strRequest, m_strHost);
	}

	/**
	 * Reconnects only when no socket is held; an existing socket is returned as usable without
	 * probing it. After a new connection the socket, streams and alert thread are copied into the
	 * argument so that later assignParameters calls reuse them. A failed contact sets -ERR for the
	 * request.
	 */
	protected boolean establishConnection(CommandArgument cmdArgument, String strRequest, String strHost)
    {
       	if (m_socListener == null)
       	{
       		try 
       		{
       			contactServer(strRequest, strHost);

       			if (m_socListener == null)
       				return false;

       			cmdArgument.setSocket(m_socListener);
       			cmdArgument.setReader(m_strListenerIn);
    			cmdArgument.setWriter(m_strListenerOut);
    			cmdArgument.setAlertThread(m_threadAlert);
    			return true;    			
			} 
       		catch (OmniLoggedException exp) 
			{
				setResponse(strRequest, "-ERR");
				return false;
			}	
       	}
       	
       	return true;
    }
   	
	/**
	 * args are the request and server label. Stops by inserting a Shutdown row with class CS2 into
	 * rp_msg with autocommit on. The handles are freed even when initialization failed, because
	 * freeDBMSResource acts only on the handles it finds; the status query follows.
	 */
	public void doStopChangeSelector(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strCSRequest = args[0];
		m_strServer = args[1];
		m_strRequest = strCSRequest;

		if (!establishConnection(m_cmdArgument, strCSRequest))
			return;

		if ((m_mcHost != null) && !m_strModel.equals("")) {
			if (initializeDBMSParams(strCSRequest)) {
				int iDBMSHandle = getDBMSHandle(strCSRequest);

				String strCommand = formatCommand("AUTOCOMMIT", new String[] {
						"" + iDBMSHandle, "ON" });
				commandExecute(ParseConstants.OPEN_DBMS_CONN, strCSRequest, strCommand);
				String strShutdownCS = constructSDChangeSelector();
				String strSql = constructRunSqlStatement(strCSRequest,strShutdownCS);

				if (!strSql.equals(""))
					commandExecute(ParseConstants.OPEN_DBMS_CONN, strCSRequest, strSql);
			}

			freeDBMSResource(strCSRequest);
			doQueryChangeSelectorStatus(cmdArgument, args);
			return;
		}

		setResponse(strCSRequest, "-ERR");
	}

	/**
	 * The argument order here is process first and server second, the reverse of doGetUDBCSStatus.
	 * As there, MVS is tested before UDB, and a server that is neither gets nothing.
	 */
	public void doStopUDBChangeSelector(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strProcess  = args[0];
		m_strServer = args[1];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			if (isMVS(m_strServer))
				stopMVSChangeSelector(m_strServer, strProcess);
			else
			if (isUDB(m_strServer))
				stopUDBChangeSelector(m_strServer, strProcess);
			
		} else 
			setResponse("", "-ERR");
	}

	/**
	 * When no reply arrives, both the UDB and the MVS stop fall back to the same rp_msg insert.
	 */
	private void stopUDBChangeSelector(String strServer, String strProcess) {
		String strCommand = formatCommand("CS_UDB", new String[] {
				"stop", "--server=" + strServer, strProcess });

		if (!commandExecute(ParseConstants.CMD_STOP_MVSUDB_CS, strProcess, strCommand))
			doTraditionalStopUDBChangeSelector(m_strServer, strProcess);
	}
	

	private void stopMVSChangeSelector(String strServer, String strProcess) {
		String strCommand = formatCommand("CS_MVS", new String[] {
				"stop", "--server=" + strServer, strProcess });

		if (!commandExecute(ParseConstants.CMD_STOP_MVSUDB_CS, strProcess, strCommand))
			doTraditionalStopUDBChangeSelector(m_strServer, strProcess);
	}
	

	/**
	 * Fallback stop: inserts a Shutdown row for the process with autocommit on and frees the
	 * handles. Model and host are written into the argument before doGetUDBCSStatus reloads the
	 * fields from it.
	 */
	public void doTraditionalStopUDBChangeSelector(String strServer, String strProcess) {
		String strCSRequest = "";
		m_strRequest = strCSRequest;

		if (!establishConnection(m_cmdArgument, strCSRequest))
			return;

		if ((m_mcHost != null) && !m_strModel.equals("")) {
			if (initializeDBMSParams(strCSRequest)) {
				int iDBMSHandle = getDBMSHandle(strCSRequest);

				String strCommand = formatCommand("AUTOCOMMIT", new String[] {
						"" + iDBMSHandle, "ON" });
				commandExecute(ParseConstants.OPEN_DBMS_CONN, strCSRequest, strCommand);

				String strShutdownCS = constructStopUDBChangeSelector(strProcess);
				String strSql = constructRunSqlStatement(strCSRequest, strShutdownCS);

				if (!strSql.equals(""))
					commandExecute(ParseConstants.OPEN_DBMS_CONN, strCSRequest, strSql);
			}

			freeDBMSResource(strCSRequest);
			m_cmdArgument.setModel(m_strModel);
			m_cmdArgument.setHost(m_strHost);
			doGetUDBCSStatus(m_cmdArgument, new String[] { strServer, strProcess });
			return;
		} 

		setResponse(strCSRequest, "-ERR");
	}

	/**
	 * args are the request and server label. Builds a selector with warm-start 0 only to call
	 * status(); -ERR when model or host is missing or no selector could be built.
	 */
	public void doQueryChangeSelectorStatus(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);

		String strCSRequest = args[0];
		m_strServer = args[1];
		int iWarmStart = 0;

		if ((m_mcHost != null) && !m_strModel.equals("")) {
			ChangeSelector objChangeSelector = new ChangeSelector(this);
			MVSChangeSelector objMVSChangeSelector = objChangeSelector
					.createMVSChangeSelector(m_strModel, m_metaData
							.getHost(m_strHost).getHostName(), strCSRequest,
							m_metaData.getServerFromLabel(m_strServer),
							iWarmStart, 0);

			if (objMVSChangeSelector != null) {
				objMVSChangeSelector.status();
				return;
			}
		}

		setResponse(strCSRequest, "-ERR");
	}

	public void doShutdownKernelListener(CommandArgument cmdArgument,
			String[] args) {
		assignParameters(cmdArgument);
		String strShutdown = args[0];

		if (establishConnection(m_cmdArgument, strShutdown)) {
			// The listener answers only a refusal; once it stops, it closes the connection.
			if (m_mcHost != null) {
				// commandExecute returns false when the stream ends without a reply line, which
				// here means the listener went down as asked, so that case is recorded as +OK; a
				// reply line is a refusal and is parsed normally.
				if (!commandExecute(ParseConstants.CMD_SHUTDOWNKERNEL, strShutdown, "SHUTDOWN L"))
					setShutdownResponse(strShutdown, "+OK");
			} else
				setResponse(strShutdown, "-ERR");
		}
	}

	/**
	 * Sends INTENT STARTREQUEST with all args; args[0] names the request used for routing and for
	 * -ERR.
	 */
	public void doIntentStartRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strIntentStartRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("INTENT STARTREQUEST", args);
			commandExecute(ParseConstants.CMD_INTENTSTARTREQUEST, strIntentStartRequest, strCommand);
		} else
			setResponse(strIntentStartRequest, "-ERR");
	}

	/**
	 * Same shape as doIntentStartRequest with INTENT REGISTERREQUEST.
	 */
	public void doIntentRegisterRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strIntentStartRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strCommand = formatCommand("INTENT REGISTERREQUEST", args);
			commandExecute(ParseConstants.CMD_INTENTREGISTERREQUEST, strIntentStartRequest, strCommand);		
		} else
			setResponse(strIntentStartRequest, "-ERR");
	}

	/**
	 * Only the request name goes into REGISTERREQUEST, unlike the intent variant, which passes
	 * every argument.
	 */
	public void doRegisterRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strRegRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String[] argsRegister = { strRegRequest };
			String strCommand = formatCommand("REGISTERREQUEST", argsRegister);
			commandExecute(ParseConstants.CMD_REGISTERREQUEST, strRegRequest, strCommand);
		} else
			setResponse(strRegRequest, "-ERR");
	}

	/**
	 * Opens its own connection to the broker using its host, port and SSL flags instead of a
	 * CommandArgument, then sends GetModel under the empty request. An I/O failure returns at
	 * once; an OmniLoggedException is caught and the send still goes ahead, and commandExecute
	 * reports a missing listener when no writer exists.
	 */
	public void doGetModel(BrokerDetails brkDetails, String[] args) {
		String strModel = args[0];
		try {
			contactServer(brkDetails.getHost(), brkDetails.getPort(), brkDetails.isSSLA(), brkDetails.isSSLE());
		} catch (IOException exp) {
			return;
		} catch (OmniLoggedException e) {
			
		}
		
		String[] argCmd = { strModel };
		String strCommand = formatCommand("GetModel", argCmd);
		commandExecute(ParseConstants.CMD_GETMODEL, "", strCommand);
	}

	/**
	 * Connects if needed and sends DISPLAY with the raw args. The connect result is not checked;
	 * without a writer, commandExecute reports the missing listener itself.
	 */
	public void doSetLevel(CommandArgument cmdArgument, String[] args)
	{
		assignParameters(cmdArgument);
		establishConnection(cmdArgument, "",m_strHost);
		String strCommand = formatCommand("DISPLAY", args);
		commandExecute(ParseConstants.CMD_SETLEVEL, "", strCommand);
	}	
	
	/**
	 * Same flow as doSetLevel with SECURELOGGING.
	 */
	public void doSetSecureLogging(CommandArgument cmdArgument, String[] args)
	{
		assignParameters(cmdArgument);
		establishConnection(cmdArgument, "",m_strHost);
		String strCommand = formatCommand("SECURELOGGING", args);
		commandExecute(ParseConstants.CMD_SETSECURELOGGING, "",
				strCommand);		
	}
	
	/**
	 * Sends DEREGISTERREQUEST with all args only on a connected host; nothing is recorded
	 * otherwise.
	 */
	public void doDeregisterRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strDeRegRequest = args[0];
			String strCommand = formatCommand("DEREGISTERREQUEST", args);
			commandExecute(ParseConstants.CMD_DEREGISTERREQUEST, strDeRegRequest, strCommand);
		}

	}

	/**
	 * On a connected host it captures status first (for replication or sync requests only) and
	 * then sends STATUS. Otherwise it marks the request inactive locally with a fixed explanatory
	 * text, without contacting the listener; nothing happens when no host is loaded.
	 */
	public void doStatusRequest(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strStatusRequest = args[0];

		if (m_mcHost != null) {
			if (m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
				doCaptureStatus(strStatusRequest);
				String[] arg = { strStatusRequest };
				String strCommand = formatCommand("STATUS", arg);
				commandExecute(ParseConstants.STATUS_TYPE, strStatusRequest, strCommand);
			} else {
				refreshStatus(strStatusRequest, MonConData.HST_REQ_INACTIVE);
			    refreshStatusInfo(strStatusRequest,"Connection with kernel or kernel listener may be terminated.","INACTIVE");
			
			}
		}
	}

	/**
	 * Like doStatusRequest, but sends only the capture-status part.
	 */
	public void doCaptureStatusRequest(
			CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		String strStatusRequest = args[0];

		if (m_mcHost != null) {
			if (m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED)
				doCaptureStatus(strStatusRequest);
			else {
				refreshStatus(strStatusRequest, MonConData.HST_REQ_INACTIVE);
				refreshStatusInfo(
						strStatusRequest,
						"Connection with kernel or kernel listener may be terminated.",
						"INACTIVE");
			}
		}
	}

	/**
	 * Starts an alert reader only when the argument holds none, so repeated calls for one
	 * connection do not stack readers.
	 */
	public void doAlertRegistration(
			CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		if (m_cmdArgument.getAlertThread() == null) {
			startAlertRegistration(m_strModel, m_strHost);
			m_cmdArgument.setAlertThread(m_threadAlert);
		}
	}

	/**
	 * Does nothing when the host's alert state is already connected. The new reader is registered
	 * with the display layer and started on a thread named after the host, and then the caller
	 * waits on the reader's ThreadSyncEvent; an InterruptedException from that wait is swallowed.
	 */
	protected void startAlertRegistration(String strModel, String strHost) {
		if (m_mcHost == null)
			return;

		if (m_mcHost.getHostAlertState() != MonConHost.HOST_STATE_CONNECTED) {
			m_threadAlert = new ReadAlertNotifications(strModel, strHost, this, m_responseMgr);
			m_refreshUI.setAlertThread(m_threadAlert);
			String sName = strHost + " ReadAlertNotifications";

			if (m_threadAlert != null) {
				try {
					Thread newReaderThread = new Thread(m_threadAlert, sName);
					newReaderThread.start();
					ThreadSyncEvent event = m_threadAlert.getEvent();
					event.waitForEvent(0L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * CAPTURESTATUS goes out only for replication or synchronization requests; an unknown request
	 * name sends nothing.
	 */
	public void doCaptureStatus(String strStatusRequest) {
		Request objRequest = m_metaData.getRequest(strStatusRequest);

		if (objRequest != null
				&& (objRequest.getRequestType() == RequestIF.REP_REQUEST || objRequest
						.getRequestType() == RequestIF.SYNC_REQUEST)) {
			String[] args = { strStatusRequest };
			String strCommand = formatCommand("CAPTURESTATUS", args);
			commandExecute(ParseConstants.CMD_CAPTURESTATUS, strStatusRequest, strCommand);
		}
    }

	/**
	 * QUIT has its own command type, so an empty reply or an I/O error during shutdown is not
	 * reported as a missing listener.
	 */
	public void doQuit() {
		commandExecute(ParseConstants.CMD_QUIT, "", "QUIT");
	}

	/**
	 * args[0] is the request; the commit runs only on a connected host.
	 */
	public void doCommitQueueDelete(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = args[0];
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED)
			issueCommitQueueDeleteCommand(strRequest);
	}

	/**
	 * args[0] is the request; the rollback runs only on a connected host.
	 */
	public void doRollbackQueueDelete(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = args[0];

		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED)
			issueRollbackQueueDeleteCommand(strRequest);
	}

	/**
	 * For each source server of the request on this host, runs commit on that server's stored
	 * handles and then frees them. This completes the autocommit-off deletes of
	 * issueQueueCleanupCommand, whose handles stay stored after the deletes; a server without
	 * handles gets an empty statement and sends nothing.
	 */
	public void issueCommitQueueDeleteCommand(String strRequest) {
		Request objRequest = m_metaData.getRequest(strRequest);
		if (objRequest != null)
		{
			String[] arSrcServers = objRequest.getSourceServers(m_strHost);
			if (arSrcServers != null)
			{
				String strSQL;
				for (int i = 0 ; i < arSrcServers.length ; i++)
				{
					m_strServer = arSrcServers[i];
					strSQL = constructRunSqlStatement(strRequest, "commit");
					if ((strSQL != null) && !strSQL.equals(""))
							commandExecute(ParseConstants.CMD_DBMS_QUEUE_DELETE, strRequest, strSQL);
					freeDBMSResource(strRequest);
				}
			}
		}

	}

	/**
	 * Mirror of issueCommitQueueDeleteCommand that discards the pending deletes with rollback and
	 * then frees each server's handles.
	 */
	public void issueRollbackQueueDeleteCommand(String strRequest) {
		Request objRequest = m_metaData.getRequest(strRequest);
		if (objRequest != null)
		{
			String[] arSrcServers = objRequest.getSourceServers(m_strHost);
			if (arSrcServers != null)
			{
				String strSQL;
				for (int i = 0 ; i < arSrcServers.length ; i++)
				{
					m_strServer = arSrcServers[i];
					strSQL = constructRunSqlStatement(strRequest, "rollback");
					if ((strSQL != null) && !strSQL.equals(""))
							commandExecute(ParseConstants.CMD_DBMS_QUEUE_DELETE, strRequest, strSQL);
					freeDBMSResource(strRequest);
				}
			}
		}
	}

	/**
	 * args[0] is the request; cleanup runs only on a connected host.
	 */
	public void doQueueCleanup(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);

		String strRequest = args[0];
		m_cmdArgument = cmdArgument;
		
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED)
			issueQueueCleanupCommand(strRequest);

	}

	/**
	 * Picks the delete set per source server: log-capture servers clear the log tables, MSSQL and
	 * Sybase servers clear mirror tables and reset transaction markers, and the others clear
	 * rp_dt2, rp_trans and rp_crq. All of them leave the transaction open for a later commit or
	 * rollback.
	 */
	public void issueQueueCleanupCommand(String strRequest) {
		Request objRequest = m_metaData.getRequest(strRequest);
		int iResponse = 0;
		if (objRequest != null) {
			String[] arSrcServers = objRequest.getSourceServers(m_strHost);
			if (arSrcServers != null)
				for (int i = 0; i < arSrcServers.length; i++) {
					m_strServer = arSrcServers[i];
					OmniServer objServer = m_metaData
							.getServerFromLabel(m_strServer);

                    if(objServer != null) {
						if (ServerProperties.isInternalCaptureFromLogs(objServer))
							deleteLogMinerQueues(strRequest, objServer, objRequest);
                        else if(objServer.isMSSQL() || objServer.isSybase())
                            iResponse = deleteSQLQueues(strRequest, objServer, objRequest);    
                        else
                            iResponse = deleteQueues(strRequest, objServer, objRequest);
                        setDeleteQueueResponse(strRequest, iResponse);
					}
				}
		}
	}

	/**
	 * Builds one delete for each source table of the request on m_strServer that has a non-empty
	 * mirror table name. Example: owner OWN, mirror table MT1 and request number 7 give delete
	 * from OWN.MT1 where rp_request_id=7; tables without metadata or without a mirror name are
	 * left out.
	 */
	public ArrayList<String> getMirrorTableDeleteQueries(String strRequest,	OmniServer objServer, Request objRequest) {
		ArrayList<String> arlMTQueries = new ArrayList<String>();
		String strOwner = objServer.getMetabaseInfo().getOwner();
		String[] arTables = objRequest.getSourceTables(m_strServer);
		String strAppendRequest2DeleteQuery = " where rp_request_id=" + objRequest.getRequestNumber();

		if (arTables != null) {
			for (String tableName : arTables) {
				String strQuery = "delete from " + strOwner + '.';
				UserTable tblServer = m_metaData.getTable(m_strHost, m_strServer, tableName);

				if (tblServer != null) 	{
					String strMirrorTable = tblServer.getMirrorTableName();

					if (strMirrorTable != null && !strMirrorTable.equals("")) {
						strQuery += strMirrorTable;
						arlMTQueries.add(strQuery + strAppendRequest2DeleteQuery);
					}
				}
			}
		}
		return arlMTQueries;
	}

	/**
	 * Appends an update that sets rp_m_dbid to 0 on the request's rp_trans rows after the mirror
	 * deletes and runs them all with autocommit off. m_iResponse is reset to -1 before each
	 * statement, so each recorded queue state reflects only that statement's reply. Returns the
	 * last statement's result, or the earlier m_iResponse when handles could not be obtained.
	 */
	public int deleteSQLQueues(String strRequest,  OmniServer objServer, Request objRequest) {
		String strOwner = objServer.getMetabaseInfo().getOwner();
		String strUpdateTrans = "update " + strOwner + ".rp_trans set rp_m_dbid=0 where rp_m_dbid!=0 and rp_request_id=" +	objRequest.getRequestNumber();

        List<String> arlDeleteQueues = getMirrorTableDeleteQueries(strRequest, objServer, objRequest);

        arlDeleteQueues.add(strUpdateTrans);
		if (initializeDBMSParams(strRequest)) {
			int iDBMSHandle = getDBMSHandle(strRequest);

			String strCommand = formatCommand("AUTOCOMMIT", new String[] {	"" + iDBMSHandle, "OFF"	});
			commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strCommand);

			String strQuery; 

			for (String deleteQuery : arlDeleteQueues) {
				strQuery = constructRunSqlStatement(strRequest,	deleteQuery);
				m_iResponse = -1;
				commandExecute(ParseConstants.CMD_DBMS_QUEUE_DELETE, strRequest, strQuery);
				setQueuesResponseState(strRequest, m_strServer, strQuery, m_iResponse);
			}
		}

		return m_iResponse;
	}

	/**
	 * Clears the request's rows from five log-capture tables in the owner schema with autocommit
	 * off, recording each statement's result on the server's queue state.
	 */
	public int deleteLogMinerQueues(String strRequest, OmniServer objServer, Request objRequest) {
		ArrayList<String> arlDeleteQueues = new ArrayList<String>();

		String strOwner = objServer.getMetabaseInfo().getOwner();
		String strAppendRequest2DeleteQuery = " where rp_request_id=" + objRequest.getRequestNumber();
		arlDeleteQueues.add("delete from " + strOwner + ".rp_log" + strAppendRequest2DeleteQuery);
		arlDeleteQueues.add("delete from " + strOwner + ".rp_lob" + strAppendRequest2DeleteQuery);
		arlDeleteQueues.add("delete from " + strOwner + ".rp_restart" + strAppendRequest2DeleteQuery);
		arlDeleteQueues.add("delete from " + strOwner + ".rp_user_cache" + strAppendRequest2DeleteQuery);
		arlDeleteQueues.add("delete from " + strOwner + ".rp_open_trans" + strAppendRequest2DeleteQuery);

		if (initializeDBMSParams(strRequest)) {
			int iDBMSHandle = getDBMSHandle(strRequest);

			String strCommand = formatCommand("AUTOCOMMIT", new String[] {	"" + iDBMSHandle, "OFF"	});
			commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strCommand);
			
			String strQuery; 

			for (String strDeleteQuery : arlDeleteQueues) {
				strQuery = constructRunSqlStatement(strRequest,	strDeleteQuery);
				m_iResponse = -1;
				commandExecute(ParseConstants.CMD_DBMS_QUEUE_DELETE, strRequest, strQuery);
				setQueuesResponseState(strRequest, m_strServer, strQuery, m_iResponse);
			}
		}
		return m_iResponse;
	}

	/**
	 * Deletes in the order rp_dt2, rp_trans, rp_crq for the request number, with autocommit off,
	 * recording each statement's result.
	 */
	public int deleteQueues(String strRequest,  OmniServer objServer, Request objRequest) {
		String strOwner = objServer.getMetabaseInfo().getOwner();
		String strAppendRequest2DeleteQuery = " where rp_request_id=" +	objRequest.getRequestNumber();
		String strDeleteDT2 = "delete from " + strOwner + ".rp_dt2" + strAppendRequest2DeleteQuery;
		String strDeleteTRANS = "delete from " + strOwner + ".rp_trans" + strAppendRequest2DeleteQuery;
		String strDeleteCRQ = "delete from " + strOwner + ".rp_crq" + strAppendRequest2DeleteQuery;

		ArrayList<String> arlDeleteQueues = new ArrayList<String>();
		arlDeleteQueues.add(strDeleteDT2);
		arlDeleteQueues.add(strDeleteTRANS);
		arlDeleteQueues.add(strDeleteCRQ);
		
		if (initializeDBMSParams(strRequest)) {
			int iDBMSHandle = getDBMSHandle(strRequest);

			String strCommand = formatCommand("AUTOCOMMIT", new String[] {	"" + iDBMSHandle, "OFF"	});
			commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strCommand);
			
			String strQuery; 

			for (String strDeleteQuery : arlDeleteQueues) {
				strQuery = constructRunSqlStatement(strRequest,	strDeleteQuery);
				m_iResponse = -1;
				commandExecute(ParseConstants.CMD_DBMS_QUEUE_DELETE, strRequest, strQuery);
				setQueuesResponseState(strRequest, m_strServer, strQuery, m_iResponse);
			}
		}
		return m_iResponse;
	}

	/**
	 * Sends STATISTICS and then queries queue depths directly in each source server's metabase.
	 */
	public void doStatistics(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {
			String strStatisticsRequest = args[0];
			String[] requestargs = { strStatisticsRequest };
			String strCommand = formatCommand("STATISTICS", requestargs);
			commandExecute(ParseConstants.STATISTICS_TYPE, strStatisticsRequest, strCommand);
			// Capture queue statistics
			doQueueStatistics(strStatisticsRequest);
		}

	}

	/**
	 * Without --server only the request option is sent; the parsed request also names the request
	 * under which the reply is routed.
	 */
	public void doQueueDel(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {			
			Arguments parseargs = new Arguments(args);
			String strRequest = parseargs.getArgumentValue("--request");
			String strServer = parseargs.getArgumentValue("--server");
			String[] requestargs;
			
			if(strServer == null)
			{
			 requestargs = new String[1];
			 requestargs[0] = "--request=" + strRequest;
			}
			else{
				requestargs = new String[2];
				requestargs[0] = "--request=" + strRequest;
				requestargs[1] = "--server=" + strServer;
			}
			String strCommand = formatCommand("QUEUEDEL", requestargs);
			commandExecute(ParseConstants.CMD_QUEUE_DEL, strRequest, strCommand);
		}
	}

	/**
	 * Same option handling as doQueueDel, for QUEUESTAT.
	 */
	public void doQueueStat(CommandArgument cmdArgument, String[] args) {
		assignParameters(cmdArgument);
		if (m_mcHost != null
				&& m_mcHost.getHostConnectionState() == MonConHost.HOST_STATE_CONNECTED) {			
			Arguments parseargs = new Arguments(args);
			String strRequest = parseargs.getArgumentValue("--request");
			String strServer = parseargs.getArgumentValue("--server");
			String[] requestargs;
			
			if(strServer == null)
			{
			 requestargs = new String[1];
			 requestargs[0] = "--request=" + strRequest;
			}
			else{
				requestargs = new String[2];
				requestargs[0] = "--request=" + strRequest;
				requestargs[1] = "--server=" + strServer;
			}
			String strCommand = formatCommand("QUEUESTAT", requestargs);
			commandExecute(ParseConstants.CMD_QUEUE_STAT, strRequest, strCommand);
		}
	}

	/**
	 * For replication or sync requests, counts queued work on each source server of this host.
	 * Log-capture servers count distinct and total transaction ids of committed rows of types 1, 2
	 * and 3. AS400 servers count rp_trans rows and sum rp_num_recs, and other servers do the same
	 * restricted to rp_m_dbid above 0.
	 */
	public void doQueueStatistics(String strRequest) {
		Request objRequest = m_metaData.getRequest(strRequest);
		if (objRequest != null && (objRequest.getRequestType() == RequestIF.REP_REQUEST || 
				objRequest.getRequestType() == RequestIF.SYNC_REQUEST))
		{
			String[] arSrcServers = objRequest.getSourceServers(m_strHost);
			if (arSrcServers != null)
			{
				String strQuery;
				for (int i = 0; i < arSrcServers.length; i++) {
					m_strServer = arSrcServers[i];
					OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);
					if (objServer != null) {
						if (initializeDBMSParams(strRequest)) {												
							if (ServerProperties.isInternalCaptureFromLogs(objServer))
								strQuery = "Select count(distinct rp_m_tran_id),count(rp_m_tran_id) from " + objServer.getMetabaseInfo().getOwner() + ".rp_log where rp_request_id=" + 
									objRequest.getRequestNumber() + " and rp_m_type in (1,2,3) and rp_committed=1";
							else if(objServer.isAS400())
								strQuery = "Select count(*),SUM(rp_num_recs) from " + objServer.getMetabaseInfo().getOwner() + ".rp_trans where rp_request_id=" +
									objRequest.getRequestNumber();
							else
								strQuery = "Select count(*),SUM(rp_num_recs) from " + objServer.getMetabaseInfo().getOwner() + ".rp_trans where rp_request_id=" + 
									objRequest.getRequestNumber() + " and rp_m_dbid>0";
							
							strQuery = constructRunSqlStatement(strRequest, strQuery);
							commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strQuery);
							// Rows are fetched one at a time until a reply leaves m_iResponse at
							// 0; the handles are freed per server even when initialization failed.
							do {
								strQuery = constructFetchSqlStatement(strRequest, 1);
								commandExecute(ParseConstants.CMD_DBMS_STATISTICS_FETCH, strRequest, strQuery);
							} while (m_iResponse != 0);
						}
						freeDBMSResource(strRequest);
					}
				}
			}
		}			
	}
	
	public void insertInfo(String strText) {
		m_refreshUI.insertMessageText(strText);
	}

	public void displayLog(MonConProcess mcProcess) {
		m_refreshUI.displayLog(mcProcess);
	}

	/**
	 * Records the alert on the named model's monitoring data and then displays it; an unknown
	 * model name drops it.
	 */
	public void insertProcessAlerts(String strModel, CommandTraceRequestResponseObject ctObject)
	{
		MonConModel mcModel = m_refreshUI.getModelInformation().getModel( strModel );
		if ( mcModel != null )
		{
			mcModel.addProcessAlerts(ctObject);
			m_refreshUI.insertProcessAlerts(ctObject);
		}
	}

	/**
	 * Same as insertProcessAlerts, but for monitoring info entries.
	 */
	public void insertProcessInfo(String strModel, CommandTraceRequestResponseObject ctObject) {
		MonConModel mcModel = m_refreshUI.getModelInformation().getModel( strModel );
		if ( mcModel != null )
		{
			mcModel.addProcessMonitoringInfo(ctObject);
			m_refreshUI.insertProcessInfo(ctObject);
		}
	}
	
	/**
	 * Wraps the text into a trace object stamped with the current logger time and records it under
	 * the model.
	 */
	public void insertProcessInfo(String strModel, String strHost, int iType, String strMessage) {
		
		CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject
			( iType, strHost, OmniLogger.getCurrentTimeStamp(), strMessage );
		
		insertProcessInfo( strModel, ctObject );	
	}

	public void insertAlertMessage(String strAlert) {
		m_refreshUI.insertAlertMessage(strAlert);
	}

	public void handleModelRefresh(String strModel, OmniMetaData objMetaData) {
		m_refreshUI.handleModelRefresh(strModel, objMetaData);
	}
	
	/**
	 * Forwarded only when the current model is in display mode; m_mcModel must already be loaded.
	 */
	public void notifyClientModelRefresh(String strModel, int iHosts, String strMessage) 
	{
		if (m_mcModel.getModelDisplayMode())
			m_refreshUI.notifyClientModelRefresh(strModel, iHosts, strMessage);
	}

	public void addDetails(MonConRefreshModel mcrModel, String strModel, String strMessage) {
		if (m_mcModel.getModelDisplayMode())
			m_refreshUI.addDetails(mcrModel, strModel, strMessage);
	}


	public void insertStatus() {
		// Overridden insertStatus to do nothing
	}

	public void insertAlert() {
		// Overridden insertAlert to do nothing
	}

	public MonConModel getModel() {
		return m_mcModel;
	}

	public MonConHost getHost() {
		return m_mcHost;
	}

	public String getRequest() {
		return m_strRequest;
	}

	public OmniMetaData getMetaData() {
		return m_metaData;
	}

	/**
	 * Sets the value that the handle setup and the fetch loops read after each commandExecute.
	 */
	public void setResponseValue(int iRet) {
		m_iResponse = iRet;
	}

	/**
	 * Connection and alert state are set to the same value.
	 */
	public void setHostConnectionStatus(int iHostConnectionState) {
		m_mcHost.setHostConnectionState(iHostConnectionState);
		m_mcHost.setHostAlertState(iHostConnectionState);
	}

	/**
	 * Only AS400 hosts, which are ChangeSelectorHost instances here, carry a login flag; other
	 * host types are left unchanged.
	 */
	public void setHostLoginState(String strStatisticsRequest, boolean bLoggedin) {
		if (m_mcHost.getType() == MonConHost.HOST_AS400)
			((ChangeSelectorHost)m_mcHost).setLoginStatus(bLoggedin);			
	}

	/**
	 * Copies all per-connection state from the argument into fields, so one object can serve
	 * several hosts, one call at a time. If the model name or model information is null,
	 * m_mcModel, m_metaData and m_mcHost keep their previous values; if the model is not found or
	 * the host name is null, m_mcHost keeps its previous value.
	 */
	protected void assignParameters(CommandArgument cmdArgument) {
		m_cmdArgument = cmdArgument;
		m_socListener = m_cmdArgument.getSocket();
		m_strListenerIn = m_cmdArgument.getReader();
		m_strListenerOut = m_cmdArgument.getWriter();
		m_threadAlert = m_cmdArgument.getAlertThread();
		m_strModel = m_cmdArgument.getModel();
		m_strHost = m_cmdArgument.getHost();
		MonConMonitoringInformation mcInfo = m_refreshUI.getModelInformation();

		if (m_strModel != null && mcInfo != null) {
			m_mcModel = mcInfo.getModel(m_strModel);
			m_metaData = OmniMetaData.getInstance(m_strModel);

			if (m_mcModel != null && m_strHost != null) {
				m_mcHost = m_mcModel.getMonConHost(m_strHost);

				// A host missing from the model is created with a type taken from metadata: AS400,
				// then OS/390, otherwise trigger-based.
				if (m_mcHost == null) {
					OmniHost objHost = m_metaData.getHost(m_strHost);
					int iHstType = objHost.isAs400() ? MonConHost.HOST_AS400 : ( objHost.isOS390() ? MonConHost.HOST_OS390 : MonConHost.HOST_TRIGGERBASED );
					m_mcHost = m_mcModel.createMonConHost(m_strHost, iHstType);
				}
			}
		}
	}

	/**
	 * Sends one command line and collects reply lines for CollectResponse, which parses them under
	 * the given command type. Returns true only after a line that ends the response has been read.
	 * Returns false when there is no writer, when the stream ends first or on an I/O error; in
	 * those cases -ERR MISSING LISTENER goes to the error parser, except for QUIT on the
	 * stream-end and I/O paths.
	 */
	protected boolean commandExecute(int iCommandType, String strRequest, String sCommand) {
		CollectResponse objCollResponse = new CollectResponse(iCommandType, m_strModel,	m_strHost, strRequest, m_mcModel, m_metaData, this);
		ArrayList<String> listErrResponse = new ArrayList<String>();
		// Without a writer nothing is sent; the problem is logged, shown and recorded as the
		// directory response, with passwords hidden from the command text.
		if (m_strListenerOut == null) {
			String sReply = "No connection - cannot send " + OmniListener.hidePasswordInRequest(sCommand);
			LOG.logError(m_strHost + ":" + sReply);
			setMonitoringInfo("Error - " + sReply);
			listErrResponse.add("-ERR MISSING LISTENER");
			processErrorMessage(strRequest, listErrResponse);
			getModelInformation().setDirResponse("Error - " + sReply);
			return false;
		}

		synchronized (m_objSync) {
			try {
				String strHideCmdParam=OmniListener.hidePasswordInRequest(sCommand);
				
				// Command types above 1000 are echoed into the process trace, except the status
				// and kernel-state polls. Lower types go to the monitoring log unless they are
				// routine status, statistics, database or QUIT traffic, which keeps frequent
				// polling out of both displays.
				if (iCommandType > 1000) {
					if (iCommandType != ParseConstants.CMD_STATUS_AS400_CS	
							&& iCommandType != ParseConstants.CMD_STATUS_MVSUDB_CS
							&& iCommandType != ParseConstants.CMD_KERNELSTATE
							&& iCommandType != ParseConstants.CMD_STATUS_AS400_JM)
						insertProcessInfo(m_strModel, m_strHost,
							CommandTraceRequestResponseObject.INFO, "Sent: " + strHideCmdParam + " to " + m_strHost);
				} else
				if (iCommandType != ParseConstants.STATISTICS_TYPE &&
					iCommandType != ParseConstants.CMD_CAPTURESTATUS &&
					iCommandType != ParseConstants.STATUS_TYPE &&
					iCommandType != ParseConstants.OPEN_DBMS_CONN &&
					iCommandType != ParseConstants.CMD_DBMS_STATISTICS_FETCH &&
					iCommandType != ParseConstants.CMD_DBMS_QUEUE_DELETE &&
					iCommandType != ParseConstants.CMD_DBMS_FETCH &&
					iCommandType != ParseConstants.CMD_QUIT)
					setMonitoringInfo("Sent: " + strHideCmdParam + " to " + m_strHost);

				// The command is terminated and flushed before the read, so the listener has the
				// whole line before this thread blocks on the reply.
				m_strListenerOut.write(sCommand);
				m_strListenerOut.newLine();
				m_strListenerOut.flush();
				LOG.logInfo(m_strHost + ":" + strHideCmdParam);
				String sReply = m_strListenerIn.readLine();

				while (sReply != null) {
					// Empty lines are skipped and do not end the response.
					if (sReply.length() > 0) {
						// Suppress the GetModel response from being printed in the trace file
						if (iCommandType != ParseConstants.CMD_GETMODEL)
							LOG.logInfo(m_strHost + ":" + sReply);

						String sPrefix;

						// The first four characters decide the role of a line; shorter lines are
						// compared whole.
						if (sReply.length() >= 4)
							sPrefix = sReply.substring(0, 4);
						else
							sPrefix = sReply;

						// +EOM and -EOM only end the response and are not collected. For +ROW the
						// payload starts after the prefix and one separator character, and for
						// -ROW the rest is trimmed: "+ROW 5" yields "5" and "-ROW  err" yields
						// "err".
						if (!sPrefix.equals("+EOM") && !sPrefix.equals("-EOM")) {
							if (sPrefix.equals("+ROW"))
								sReply = (sReply.length() > 4) ? sReply.substring(5) : "";
							else
							if (sPrefix.equals("-ROW"))
								sReply = sReply.substring(4).trim();

							// Lines the response manager classifies as connection errors are kept
							// apart and go to the error parser instead of the normal one.
							if (m_responseMgr.isConnectionError(sReply))
								listErrResponse.add(sReply);
							else
								objCollResponse.addResponse(sReply);

							// rows keep the response open; any other line ends it
							if (sPrefix.equals("+ROW") || sPrefix.equals("-ROW")) 
							{
								sReply = m_strListenerIn.readLine();	
								continue;
							}
						}

						// The first line that is not a row closes the exchange, including a plain
						// reply line, which was collected above. Errors are processed first, then
						// the collected lines, scoped to m_strServer when one is set.
						if (listErrResponse.size() > 0)
							processErrorMessage(strRequest, listErrResponse);
						if (m_strServer != null && !m_strServer.equals(""))
							objCollResponse.process(m_responseMgr, m_strServer);
						else
							objCollResponse.process(m_responseMgr);
						return true;
					}
					sReply = m_strListenerIn.readLine();
				}

				// The stream ended before any line that closes a response.
				if (iCommandType != ParseConstants.CMD_QUIT) {
					listErrResponse.add("-ERR MISSING LISTENER");
					processErrorMessage(strRequest, listErrResponse);
					getModelInformation().setDirResponse("-ERR MISSING LISTENER");
				}

				return false;
			} catch (IOException e) {
				if (iCommandType != ParseConstants.CMD_QUIT) {
					setMonitoringInfo("Error - " + e);

					if (iCommandType > 1000)
						insertProcessInfo(m_strModel, m_strHost, CommandTraceRequestResponseObject.ERROR, "Error - " + e);

					listErrResponse.add("-ERR MISSING LISTENER");
					processErrorMessage(strRequest, listErrResponse);
					LOG.logInfo(m_strHost + ":Error - " + e);
					getModelInformation().setDirResponse("Error - " + e);
				}

				return false;
			}
		}
	}

	/**
	 * Wraps the error lines as an ERROR_TYPE kernel response for the current model, host and
	 * request, and lets the response manager apply it.
	 */
	protected void processErrorMessage(String strRequest, ArrayList<String> listErrResponse) {
		KernelInformationResponse errResponse = new KernelInformationResponse(ParseConstants.ERROR_TYPE, m_strModel, m_strHost, strRequest, m_mcModel, m_metaData, this, listErrResponse);
		m_responseMgr.processKernelResponse(errResponse);
	}

	/**
	 * LOGONDB arguments in order: driver, the host's real name, server port, server name,
	 * replication user id and password. The result is empty when metadata, server or host is
	 * missing, and sendDBMSHandleCommand then sends nothing.
	 */
	protected String constructDBMSConnectCommand() {
		String strDBMSCommand = "";

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);
			OmniHost objHost = m_metaData.getHost(m_strHost);

			if (objServer != null && objHost != null) {
				String[] args = { objServer.getDriver(), objHost.getHostName(), "" + objServer.getServerURL().getPort(), objServer.getServerName(), objServer.getReplicationUser().getUserId(), objServer.getReplicationUser().getPassword()};

				strDBMSCommand = formatCommand("LOGONDB", args);
			}
		}

		return strDBMSCommand;
	}


	/**
	 * Selects log rows newest first: for a change-selector process by its message name, for a
	 * journal-manager process under the fixed name JM. Returns empty when the database info or the
	 * process entry is missing; the database info must be a Db2DatabaseInfo.
	 */
	protected String constructLogCommand(String strProcess) {
		String strSql = "";
		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();

				Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer
						.getDatabaseInfo();
				if (objDatabaseInfo == null)
					return "";

				DBMSProcessInfo objDBMSProcessInfo = objDatabaseInfo
						.getDBMSProcessInfo(strProcess);

				if (objDBMSProcessInfo == null)
					return "";

				if (objDBMSProcessInfo.isCS())
					strSql = "select rp_i_tstamp,rp_info from " + strMetaData
							+ ".rp_info where rp_process='"
							+ objDBMSProcessInfo.getMessageName()
							+ "' and rp_i_tstamp>'0' order by rp_i_tstamp desc";
				else if (objDBMSProcessInfo.isJM())
					strSql = "select rp_i_tstamp,rp_info from " + strMetaData
							+ ".rp_info where rp_process='JM' " +
							"and rp_i_tstamp>'0' order by rp_i_tstamp desc";

			}
		}
		return strSql + " for read only";
	}

	/**
	 * Reads the change selector's Status row with uncommitted read. The process name is filled in
	 * only when the server has exactly one change-selector process; with several, the query uses
	 * an empty name.
	 */
	protected String constructUDBCSStatusCommand() {
		String strSql = "";
		String strProcess = "";

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();
				List<DBMSProcessInfo> lstCS = ((Db2DatabaseInfo) objServer
						.getDatabaseInfo()).getCSProcesses();

				if (lstCS == null)
					return "";

				if (lstCS.size() == 1)
					strProcess = lstCS.get(0).getMessageName();

				strSql = "select rp_info from " + strMetaData
						+ ".rp_info where rp_process='" + strProcess
						+ "' and rp_i_type='Status' with UR";
			}
		}
		return strSql;
	}

	/**
	 * Builds the rp_msg insert that asks the change selector to shut down, with a message time
	 * derived by Globals from the current GMT timestamp and the fixed message class CS2.
	 */
	protected String constructSDChangeSelector() {
		String strSql = "";
		String sTimestamp = "'"	+ Globals.getTimestampForCSImmediateCmd(getGmtTimestamp()) + "'";
		String strMsg = "CS2"; 

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();
				strSql = "insert into " + strMetaData + ".rp_msg" + " "
					+ "(rp_p_class,rp_action,rp_msg_time,rp_msg,RP_M_OFFSET,RP_M_INTERVL,RP_MSGID)" + " "
					+ "values('" + strMsg + "','Shutdown'," + sTimestamp
					+ ",'000000000000000000','0','00000000',0)";
			}
		}

		return strSql;
	}

	/**
	 * Same insert as constructSDChangeSelector, but with the process name as message class.
	 */
	protected String constructStopUDBChangeSelector(String strProcess) {
		String strSql = "";
		String sTimestamp = "'" + Globals.getTimestampForCSImmediateCmd(getGmtTimestamp()) + "'";

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();
				strSql = "insert into " + strMetaData + ".rp_msg" + " "
					+ "(rp_p_class,rp_action,rp_msg_time,rp_msg,RP_M_OFFSET,RP_M_INTERVL,RP_MSGID)" + " "
					+ "values('" + strProcess + "','Shutdown'," + sTimestamp
					+ ",'000000000000000000','0','00000000',0)";
			}
		}
		return strSql;
	}

	/**
	 * Same insert, using the process's configured message name; empty unless the host is AS400 and
	 * the server knows the process.
	 */
	protected String constructSDAS400ChangeSelector(String strProcess) {
		String strSql = "";
		String strMsg = null;
		String sTimestamp = "'"	+ Globals.getTimestampForCSImmediateCmd(getGmtTimestamp()) + "'";

		if (m_metaData != null) {
			OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

			if (objServer != null) {
				String strMetaData = objServer.getMetabaseInfo().getOwner();
				OmniHost objHost = m_metaData.getHost(m_strHost);

				if (objHost != null && objHost.isAs400()) {
					Db2DatabaseInfo objInfo = (Db2DatabaseInfo) objServer.getDatabaseInfo();
					if (objInfo != null) {
						DBMSProcessInfo objProcessInfo = objInfo.getDBMSProcessInfo(strProcess);

						if (objProcessInfo != null) {
							strMsg = objProcessInfo.getMessageName();
							strSql = "insert into " + strMetaData + ".rp_msg" + " "
								+ "(rp_p_class,rp_action,rp_msg_time,rp_msg,RP_M_OFFSET,RP_M_INTERVL,RP_MSGID)" + " "
								+ "values('" + strMsg + "','Shutdown'," + sTimestamp + ",'000000000000000000','0','00000000',0)";
						}
					}
				}
			}
		}
		return strSql;
	}

	/**
	 * yyyyMMddHHmmssSSS gives 17 digits in GMT, ending for example in 120005123 for 12:00:05.123.
	 */
	protected String getGmtTimestamp() {
		final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";
		SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
		gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return gmtDateFormatter.format(new Date());
	}

	/**
	 * Example: connection handle 3, statement handle 8 and "commit" give RUNSQL 3 8 commit. Empty
	 * when either handle is -1 or the SQL is empty, which callers test to skip the send.
	 */
	protected String constructRunSqlStatement(String strRequest, String strSQL) {
		String strCommand = "";

		int iDBMSHandle = getDBMSHandle(strRequest);
		int iStmtHandle = getStmtHandle(strRequest);

		if (iDBMSHandle != -1 && iStmtHandle != -1 && !strSQL.equals(""))
			strCommand = "RUNSQL " + iDBMSHandle + " " + iStmtHandle + " " + strSQL;

		return strCommand;
	}

	/**
	 * Example: handles 3 and 8 with count 1 give FETCH 3 8 1; empty for a missing handle or a
	 * count below 1.
	 */
	protected String constructFetchSqlStatement(String strRequest, int iCount) {
		String strCommand = "";
		int iDBMSHandle = getDBMSHandle(strRequest);
		int iStmtHandle = getStmtHandle(strRequest);

		if (iDBMSHandle != -1 && iStmtHandle != -1 && iCount > 0)
			strCommand = "FETCH " + iDBMSHandle + " " + iStmtHandle + " " + iCount;

		return strCommand;
	}

	public void refreshStatistics(String strRequest, String strHost) {
		m_refreshUI.refreshStatistics(strRequest, strHost);
	}

	/**
	 * Stores rows and transactions for the current server on the request and refreshes the queue
	 * view; nothing happens when model, request or server metadata is missing.
	 */
	public void setQueuesStatistics(String strRequest, String strDateTime,
			int iRows, int iTransactions) {
		if (m_mcModel == null)
			return;

		MonConConsolidateRequest mcConRequest = m_mcModel.getRequest(strRequest);

		if (mcConRequest == null)
			return;

		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);
		if (objServer != null) {
			int iType =  objServer.isAS400() ? MonConServer.SERVER_AS400 : ( objServer.isOS390() ? MonConServer.SERVER_OS390 : MonConServer.SERVER_CAPTURE );
			MonConServer mcServer = mcConRequest.getServer(m_strServer, iType); 
			mcServer.setQueueStatistics(strDateTime, iRows, 0, iTransactions);
			m_refreshUI.refreshQueueStatistics(strRequest, m_strServer);
		}
	}

	/**
	 * Records one statement's result on the current server's queue state; the server entry is
	 * looked up by m_strServer with a type taken from metadata.
	 */
	public void setQueuesResponseState(String strRequest, String strServer, String strQuery, int iState) {
		if (m_mcModel == null)
			return;

		MonConConsolidateRequest mcConRequest = m_mcModel.getRequest(strRequest);

		if (mcConRequest == null)
			return;

		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);
		if (objServer != null)
		{
			int iType =  objServer.isAS400() ? MonConServer.SERVER_AS400 : ( objServer.isOS390() ? MonConServer.SERVER_OS390 : MonConServer.SERVER_CAPTURE );
			MonConServer mcServer = mcConRequest.getServer(m_strServer, iType); 
			mcServer.setQueueStatus(strQuery, iState);
		}
	}

	/**
	 * Updates the stored request state and then the display.
	 */
	public void refreshStatus(String strStatusRequest, int iState) {
		setStatusState(strStatusRequest, iState);
		updateStatusAtClient(strStatusRequest, iState, true);
	}

	protected void setStatusState(String strStatusRequest, int iState) {
		if (m_mcModel != null && m_mcHost != null) {
			m_mcModel.setRequestState(strStatusRequest, m_strHost, iState);
			m_mcHost.setRequestState(strStatusRequest, iState);
		}
	}

	public void setTableRegistrationIcon(String strRequest, String strServer, String strTable, int iStatus) {
		m_refreshUI.setTableRegistrationIcon(strRequest, strServer, strTable, iStatus);
	}

	/**
	 * Any response other than ERR_RESPONSE counts as verified.
	 */
	public void recvVerificationResponse(String strModel, String strHost, int iResponse, String strMessage) {
		m_bVerifiedRecv =
			iResponse == ChangeSelectorHost.ERR_RESPONSE ? false : true;
	}

	public void setNodeIcon(String strRequest, int iState) {
		m_refreshUI.setNodeIcon(strRequest, iState);
	}

	public void insertConsolidatedStatusInformation(String strHost, String strRequest, boolean bStatus) {
		m_refreshUI.insertConsolidatedStatusInformation(strHost, strRequest, bStatus);
	}

	/**
	 * Needs the request in the model, the host and the metadata. With host-level display the node
	 * icon shows this host's state for its role from getHostType; otherwise a consolidated display
	 * gets a status line. In model display mode the icon also shows the state consolidated over
	 * the request's expected host count.
	 */
	protected void updateStatusAtClient(String strStatusRequest, int iState, boolean bStatus) {
		if (m_mcModel != null && m_mcHost != null) {
			MonConConsolidateRequest mcConsolidateRequest = m_mcModel.getRequest(strStatusRequest);
			MonConHostRequest mcHostRequest = m_mcHost.getRequest(strStatusRequest);
			Request dfRequest = m_metaData.getRequest(strStatusRequest);

			if (mcConsolidateRequest != null && mcHostRequest != null	&& dfRequest != null) {
				int iExpHosts = dfRequest.getHosts().length;
				int iReqState = mcConsolidateRequest.getState(iExpHosts);

				if (mcHostRequest.getDisplayMode())
					setNodeIcon(strStatusRequest,
							mcHostRequest.getRequestState(getHostType(dfRequest,	m_strHost)));
				else
				if (mcConsolidateRequest.getDisplayMode())
					insertConsolidatedStatusInformation(m_strHost, strStatusRequest, bStatus);

				if (m_mcModel.getModelDisplayMode())
					setNodeIcon(strStatusRequest, iReqState);
			}
		}
	}

	/**
	 * Returns 3 when the host is both source and target, 1 for source only, 2 for target only, and
	 * -1 otherwise or for a null request.
	 */
	public int getHostType( Request  mcRequest, String strHost)
	{
		if ( mcRequest != null )
		{
			  if ( mcRequest.isHostSource(strHost) && mcRequest.isHostTarget(strHost))
			 	return 3;
			  else
			  if ( mcRequest.isHostSource(strHost))
			  	return 1;
			  else
			  if ( mcRequest.isHostTarget(strHost))
			  	return 2;
		}

	  	return -1;
	}

	protected Socket contactServer(String strRequest) throws OmniLoggedException
	{
		return contactServer(strRequest, m_strHost);
	}

	/**
	 * Connects to the host's listener with the name, port and SSL flags from metadata. On an I/O
	 * failure it retries once with the host address when that differs from the name; a failure
	 * with nothing new to try records the loss for the request and throws. After a successful
	 * connection the alert reader is started.
	 */
	protected Socket contactServer(String strRequest, String strEndHost) throws OmniLoggedException 
	{
		OmniHost hstConnect = m_metaData.getHost(strEndHost);
		String strHostName = hstConnect.getHostName();
		int nPort = hstConnect.getListenerPort();
		boolean bSSLAuth = hstConnect.isSSLA();
		boolean bSSLEncrypt = hstConnect.isSSLE();

		while (true) 
		{
			try 
			{
				contactServer(strHostName, nPort, bSSLAuth, bSSLEncrypt);
			}
			catch (IOException e) 
			{
				// retry once with the host address when it differs from the host name
				String strName = hstConnect.getHostAddress();
				strHostName = (strName != null) && !strHostName.equals(strName) ? strName : null;
				
				if (strHostName == null) {
					String sError = "Error - " + e;
					LOG.logError(m_strHost + ":" + sError);
					setMonitoringInfo(sError);
					handleLostConnectionWithListener(strRequest, sError);
					throw new OmniLoggedException(sError);
				}	

				continue;
			}			   	
			startAlertRegistration(m_strModel, strEndHost);
			return m_socListener;
		}
	}
	
	/**
	 * Creates the socket through OmniSocketFactory, wraps its streams as UTF-8 and reads the
	 * listener's greeting line, so that the first command reply is not mistaken for it. The fields
	 * are overwritten even when the caller is doGetModel.
	 */
	public Socket contactServer(String strHost, int iPort, boolean bSSLAuth, boolean bSSLEncrypt) throws OmniLoggedException, IOException
	{
		String sGreeting;

		LOG.logInfo("===========================================================");
		LOG.logInfo("* create socket for " + strHost + " using port " + iPort + " SSLA " + bSSLAuth + " SSLE " + bSSLEncrypt);
		LOG.logInfo("===========================================================");

		m_socListener = OmniSocketFactory.createSocket(null, strHost, iPort, bSSLAuth, bSSLEncrypt, null);
		m_strListenerIn = new BufferedReader(new InputStreamReader(m_socListener.getInputStream(), StandardCharsets.UTF_8));
		m_strListenerOut = new BufferedWriter(new OutputStreamWriter(m_socListener.getOutputStream(), StandardCharsets.UTF_8));
		String sReply = m_strListenerIn.readLine();
	
		if (sReply != null)
			sReply = sReply.trim();
	
		sGreeting = sReply;
		LOG.logInfo(m_strHost + ":" + sGreeting);
		return m_socListener;
	}
		
	/**
	 * Appends each argument after a space, quoted with double quotes by QuotedStringTokenizer; an
	 * empty string becomes a single space before quoting so it keeps its position. A null array
	 * gives the bare command, and elements must not be null.
	 */
	public String formatCommand( String sCommand, String[] sArguments )
	{
		StringBuilder buffer = new StringBuilder(128);
		buffer.append( sCommand );
		
		if ( sArguments != null )
		{
			for (String arg: sArguments)
			{
				if (arg.equals(""))
					arg = " ";
								
				buffer.append( " " );
				buffer.append( QuotedStringTokenizer.getQuotedString( arg, '"' ) );				
			}
		}
		
		return buffer.toString();
	}

	/**
	 * Updates the capture state on the host and shows it at host level when the host knows that
	 * server, or else in the consolidated view; both lookups use the empty request name.
	 */
	public void setOS390CSStatus(String strServer, int iState)
    {
    	if (m_mcModel != null && m_mcHost != null)
    	{
    		m_mcHost.setCaptureState(strServer, iState);
    		MonConConsolidateRequest mcConsolidateRequest = m_mcModel.getRequest("");
    		MonConHostRequest mcHostRequest = m_mcHost.getRequest("");

        	if (mcHostRequest != null && mcHostRequest.getDisplayMode() && m_mcHost.getServer(strServer) != null)
				m_refreshUI.insertChangeSelectorStatus(m_strHost, strServer, "");
			else
            if (mcConsolidateRequest != null && mcConsolidateRequest.getDisplayMode())
				m_refreshUI.insertChangeSelectorStatus(m_strHost, strServer, "");
    	}    		    		
    }

	/**
	 * Stores the AS400 change-selector status for m_strServer and shows it with the same
	 * host-level or consolidated choice as setOS390CSStatus.
	 */
	public void setAS400CSStatus(String strCS, String strStatus, String strInfo) {
		if (m_mcModel != null && m_mcHost != null) {
			m_mcHost.setCSStatus(m_strServer, strCS, strStatus, strInfo);
			MonConConsolidateRequest mcConsolidateRequest = m_mcModel .getRequest("");
			MonConHostRequest mcHostRequest = m_mcHost.getRequest("");

			if (mcHostRequest != null && mcHostRequest.getDisplayMode()
					&& m_mcHost.getServer(m_strServer) != null)
				m_refreshUI.insertAS400ChangeSelectorStatus(m_strHost,
						m_strServer, strCS, "");
			else if (mcConsolidateRequest != null
					&& mcConsolidateRequest.getDisplayMode())
				m_refreshUI.insertAS400ChangeSelectorStatus(m_strHost,
						m_strServer, strCS, "");
		}
	}

	public void setProcessStatus(MonConProcess mcProcess) {
		m_refreshUI.setProcessStatus(mcProcess);
	}

	/**
	 * Adds the delete result for the current server to the request; it is ignored when model, host
	 * or request is missing.
	 */
	public void setDeleteQueueResponse(String strRequest, int iResponse) {
		if (m_mcModel == null || m_mcHost == null)
			return;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		if (mcRequest == null)
			return;

		mcRequest.addQueueResponse(m_strServer, iResponse);
	}

	public MonConMonitoringInformation getModelInformation() {
		return m_refreshUI.getModelInformation();
	}

	public void refreshModel(String strModel) {
		m_refreshUI.refreshModel(strModel);
	}

	/**
	 * Keeps the version per host and shows it only in model display mode.
	 */
	public void setModelVersion(String strVersion) {	
		if (m_mcModel == null)
			return;
				
		m_mcModel.addVersionInfo(m_strHost,strVersion);
		if (m_mcModel.getModelDisplayMode())
			m_refreshUI.insertModelVersionInformation(m_strHost);
	}

	/**
	 * Prefixes each message with the formatted date, keeps it on the model with the host label,
	 * and shows it only in model display mode.
	 */
	public void setMonitoringInfo(String strMessage) {
		if (m_mcModel == null)
			return;
	
		String strInfo = Globals.formatDate(new Date()) + " " + strMessage;
		m_mcModel.addMonitoringInfo(m_strHost + ": " + strInfo);
	
		if (m_mcModel.getModelDisplayMode())
			insertInfo(m_strHost + ": " + strInfo);
	}

	/**
	 * Ignored when model, host or request is missing; otherwise stores the message as this host's
	 * command response.
	 */
	public void setResponse(String strRequest, String strMessage) {	
		if (m_mcModel == null || m_mcHost == null)
			return;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		if (mcRequest == null)
			return;
			
		mcRequest.setCommandResponse(m_strHost, strMessage);
	}

	/**
	 * Stores the message like setResponse and returns whether it is +OK once trimmed.
	 */
	public boolean setShutdownResponse(String strRequest, String strMessage) {
		if (m_mcModel == null || m_mcHost == null)
			return false;
		
		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		if (mcRequest == null) {
			return false;
		}

		mcRequest.setCommandResponse(m_strHost, strMessage);
		return strMessage.trim().equals("+OK");
	}

	protected void setStatusInformation(String strRequest, String strComponent, String strInformation) {
		if (m_mcHost == null)
			return;

		m_mcHost.setStatusInformation(strRequest, strComponent, strInformation);
	}

	/**
	 * Shown only when the host's request entry is in display mode.
	 */
	protected void updateStatusInfoAtClient(String strRequest, String strComponent, String strInformation) {
		if (m_mcHost == null)
			return;

		MonConHostRequest mcHostRequest = m_mcHost.getRequest(strRequest);

		if (mcHostRequest != null && mcHostRequest.getDisplayMode())
			insertStatusInformation(strComponent, strInformation);
	}

	public void insertStatusInformation(String strComponent, String strInformation) {
		m_refreshUI.insertStatusInformation(strComponent, strInformation);
	}
	
	public void updateComponentStatus(String strModel, String strHost, String strRequest)
	{	
		m_refreshUI.updateComponentStatus(strModel, strHost, strRequest);
	}

	public void refreshStatusInfo(String strRequest, String strComponent,
			String strInformation) {
		setStatusInformation(strRequest, strComponent, strInformation);
		updateStatusInfoAtClient(strRequest, strComponent, strInformation);
	}

	/**
	 * Two-step handle setup for m_strServer: LOGONDB yields a connection handle, then ALLOSTMT on
	 * it yields a statement handle, both stored on the request's server entry. True only when both
	 * handles can be read back.
	 */
	protected boolean initializeDBMSParams(String strRequest) {
		sendDBMSHandleCommand(strRequest);
		int iDBMSHandle = getDBMSHandle(strRequest);
		
		if (iDBMSHandle != -1) {
			sendStmtHandleCommand(strRequest, iDBMSHandle);
			int iStmtHandle = getStmtHandle(strRequest);
			return (iStmtHandle != -1);
		}
		return false;
	}

	/**
	 * The parser leaves the new handle number in m_iResponse; it is copied to the server entry and
	 * m_iResponse is reset to -1, so a later read does not take it for a new result.
	 */
	protected void sendDBMSHandleCommand(String strRequest) {
		String strDBMSCommand = constructDBMSConnectCommand();

		if (!strDBMSCommand.equals(""))
			if (commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest,
					strDBMSCommand)) {
				setDBMSHandle(strRequest, m_iResponse);
				// Reset response
				m_iResponse = -1;
			}
	}

	/**
	 * Clears the stored handles so that getDBMSHandle and getStmtHandle return -1 afterwards.
	 */
	public void clearDBMSHandles(String strRequest) {
		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

		if (m_mcModel == null || m_mcHost == null || objServer == null)
			return;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		if (mcRequest != null) {
			MonConServer mcServer = mcRequest.getServer(m_strServer);

			if (mcServer != null)
				mcServer.resetDBMSHandles();
		}
	}

	/**
	 * When the plain lookup finds no server entry, the two-argument getServer with a type from
	 * metadata is used; nothing is stored when model, host, server metadata or request is missing.
	 */
	protected void setDBMSHandle(String strRequest, int iDBMSHandle) {
		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

		if (m_mcModel == null || m_mcHost == null || objServer == null)
			return;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		if (mcRequest != null) {
			MonConServer mcServer = mcRequest.getServer(m_strServer);

			if (mcServer == null) {
				int iType =  objServer.isAS400() ? MonConServer.SERVER_AS400 : ( objServer.isOS390() ? MonConServer.SERVER_OS390 : MonConServer.SERVER_CAPTURE );
				mcServer = mcRequest.getServer(m_strServer, iType);
			}

			mcServer.setConnHandle(iDBMSHandle);
		}
	}

	/**
	 * -1 means no handle, because the model, server metadata, request or server entry is missing.
	 */
	protected int getDBMSHandle(String strRequest) {
		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

		if (m_mcModel == null || objServer == null)
			return -1;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);
		int iDBMSHandle = -1;

		if (mcRequest != null) {
			MonConServer mcServer = mcRequest.getServer(m_strServer);

			if (mcServer != null)
				iDBMSHandle = mcServer.getConnHandle();
		}

		return iDBMSHandle;
	}

	/**
	 * Same lookup as getDBMSHandle, for the statement handle.
	 */
	protected int getStmtHandle(String strRequest) {
		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

		if (m_mcModel == null || objServer == null)
			return -1;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);

		int iStmtHandle = -1;
		if (mcRequest != null) {
			MonConServer mcServer = mcRequest.getServer(m_strServer);
			if (mcServer != null)
				iStmtHandle = mcServer.getStmtHandle();
		}

		return iStmtHandle;
	}

	protected void setSTMTHandle(String strRequest, int iStmtHandle) {
		OmniServer objServer = m_metaData.getServerFromLabel(m_strServer);

		if (m_mcModel == null || m_mcHost == null || objServer == null)
			return;

		MonConConsolidateRequest mcRequest = m_mcModel.getRequest(strRequest);
		if (mcRequest != null) {
			MonConServer mcServer = mcRequest.getServer(m_strServer);

			if (mcServer == null) {
				int iType =  objServer.isAS400() ? MonConServer.SERVER_AS400 : ( objServer.isOS390() ? MonConServer.SERVER_OS390 : MonConServer.SERVER_CAPTURE );
				mcServer = mcRequest.getServer(m_strServer, iType);
			}

			mcServer.setStmtHandle(iStmtHandle);
		}
	}

	/**
	 * ALLOSTMT takes the connection handle; the returned statement handle is stored the same way
	 * as in sendDBMSHandleCommand.
	 */
	protected void sendStmtHandleCommand(String strRequest, int iDBMSHandle) {
		String[] args = { "" + iDBMSHandle };
		String strCommand = formatCommand("ALLOSTMT", args);

		if (commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest,	strCommand)) {
			setSTMTHandle(strRequest, m_iResponse);
			m_iResponse = -1; // Reset response
		}
	}

	/**
	 * On the first AS400 action of a session it logs in, then adds the install library and changes
	 * the current library. Later calls skip all three while the host's login flag holds, and the
	 * flag is cleared when the kernel connection is lost.
	 */
	protected boolean doInitialProcessing(String strRequest, AS400ChangeSelector as400CS) {
		ChangeSelectorHost objHost = (ChangeSelectorHost) m_mcHost;

		if (!objHost.isHostLoggedin()) {
			if (!doAS400login(objHost, strRequest, as400CS))
				return false;

			doInsertInstallLib(objHost, strRequest, as400CS);
			doChangeLib(objHost, strRequest, as400CS);
		}

		return true;
	}
	
	/**
	 * Frees the statement before logging off the connection, then clears the stored handles even
	 * if the commands failed.
	 */
	protected void freeDBMSResource(String strRequest) {
		int iDBMSHandle = getDBMSHandle(strRequest);
		int iStmtHandle = getStmtHandle(strRequest);

		if (iDBMSHandle != -1 && iStmtHandle != -1) {
			String[] args = { "" + iDBMSHandle, "" + iStmtHandle };
			String strFSCommand = formatCommand("FREESTMT", args);
			commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest,	strFSCommand);
		}

		if (iDBMSHandle != -1) {
			String[] args = { "" + iDBMSHandle };
			String strCommand = formatCommand("LOGOFFDB", args);
			commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strCommand);
		}

		clearDBMSHandles(strRequest);
	}
	
	/**
	 * Prefixes forwarding hops when the metadata has a path from this machine's host to the
	 * target; otherwise returns the command unchanged.
	 */
	public String modifyClipCommand(String strClipCmd, String strHost) {			
		OmniHost objHost = getLocalHost();
		Path pthFwd = m_metaData.getPathForClient(objHost, m_metaData.getHost(strHost));
		
		if ( pthFwd != null )
			return createForwardCommand(pthFwd, strClipCmd, objHost, strHost);
		else 
			return strClipCmd;
	}

	//This command intercepts the Clip Command and accordingly injects a set of Forward Commands based on the 
	//information in the Path For Forwarding Feature
	public String createForwardCommand(Path pthFwd, String strClipCmd, OmniHost hostClient, String strCCHost) {
		
		// Collects the hosts along the path, starting after the client and heading toward the
		// target host.
		ArrayList<OmniHost> arlIntHosts = new ArrayList<OmniHost>();
		OmniHost objIntHost = hostClient;
		StringBuilder strFwdRequest = new StringBuilder();
			
		while ( (objIntHost = pthFwd.getNextHost(objIntHost, m_metaData.getHost(strCCHost))) != null )
			arlIntHosts.add(objIntHost);				

		// Prefixes are added only with more than one intermediate host. Example: hops A and B give
		// "FORWARD SSL A 5000 FORWARD NOSSL B 6000 " before the command, then the whole is
		// trimmed.
		if ( arlIntHosts.size() > 1)
		{	
			for (OmniHost host: arlIntHosts)
				strFwdRequest.append( constructForwardCommand(host) );				
		}
		
		return (strFwdRequest + strClipCmd).trim();
	}
	
	// Always returns false
	public boolean isBidirectional(Path pthFwd)
	{
		return false;
	}
	

	/**
	 * Example: a host with both SSL flags, address ADDR and listener port 7000 gives "FORWARD SSL
	 * ADDR 7000 " with a trailing space; the host name is used when no address is set.
	 */
	public  String constructForwardCommand(OmniHost hstInt) {
		String strCommand = "FORWARD ";
		String SPACE = " ";

		if( hstInt != null ) {				
			strCommand += getPortProperty(hstInt) + SPACE;
			strCommand += (hstInt.getHostAddress() == null ? hstInt.getHostName() + SPACE : 
								hstInt.getHostAddress() + SPACE);
		 	strCommand += hstInt.getListenerPort() + SPACE;	
		}

		return strCommand;
	}

	/**
	 * Both flags give SSL, one flag gives SSLA or SSLE, and none gives NOSSL.
	 */
	public String getPortProperty(OmniHost objHost)
	{
		String  strPortProp;
		if(objHost.isSSLA() && objHost.isSSLE())
			strPortProp = "SSL";
		else
		if(objHost.isSSLA())
			strPortProp = "SSLA";
		else
		if(objHost.isSSLE())
			strPortProp = "SSLE";
		else
			strPortProp = "NOSSL";

		return strPortProp;
	}

	/**
	 * Maps this machine's host name to a metadata host through its label; null when the name or
	 * label cannot be resolved.
	 */
	public OmniHost getLocalHost()
	{
		try {
				String strHost = InetAddress.getLocalHost().getHostName();
				String strHostLabel = m_metaData.getHostLabelFromName(strHost);
				if (strHostLabel == null)
					return null;
				return m_metaData.getHost(strHostLabel);
			}
		catch (UnknownHostException exp)
		{
			return null;	
		}
	}

	/**
	 * Uses the default time zone, unlike getGmtTimestamp, and the yyyyMMddHHmmss format without
	 * milliseconds.
	 */
	protected String getLocalDateTime() {

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dtToday = new Date();

	    long time = dtToday.getTime();
		// one day before now
		time -= 86400000L; 

	    dtToday.setTime(time);

		return sdFormat.format(dtToday);
	}

	/**
	 * False when the metadata or the server label is missing.
	 */
	private boolean isMVS(String strServer) {
		boolean bIsMVS = false;
		if (m_metaData != null) {
			OmniServer omniServer = m_metaData.getServerFromLabel(strServer);
			if (omniServer != null)
					bIsMVS = omniServer.isOS390();
		}			
			
		return bIsMVS;
	}
	
	/**
	 * False when the metadata or the server label is missing.
	 */
	private boolean isUDB(String strServer) {
		boolean bIsUDB = false;
		if (m_metaData != null) {
			OmniServer omniServer = m_metaData.getServerFromLabel(strServer);
			if (omniServer != null)
					bIsUDB = omniServer.isUDB();
		}			
			
		return bIsUDB;
	}    

	/**
	 * Returns the config file of the last change-selector process in the list, or null when the
	 * server or its database info is missing or the list is empty.
	 */
	private String getConfigFile4MVSUDBCS(String strServer) {
		String strConfigFile = null;
		OmniServer omniServer = m_metaData.getServerFromLabel(strServer);

		if (omniServer != null) {
			Db2DatabaseInfo dbInfo = (Db2DatabaseInfo) omniServer.getDatabaseInfo();	
				
			if(dbInfo != null) {
				List<DBMSProcessInfo> dbmsProcessList = dbInfo.getCSProcesses();
					
				for( DBMSProcessInfo dbmsProcess: dbmsProcessList)
					strConfigFile = dbmsProcess.getConfigFileName();
			}else 
				LOG.logInfo("DatabaseInfo for " + strServer + " is null");
		}
		
		return strConfigFile;
	}

}
