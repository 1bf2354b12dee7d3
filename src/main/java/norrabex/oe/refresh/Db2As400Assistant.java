/*
 * Stops and restarts the change selector (CS) processes listed in the server's Db2 database info.
 * It drives them by sending stop, start and status messages through the CS manager. blockCapture
 * records in ExternalCsState which processes were active, and restartLogRead later starts only
 * those, so the two must be called in that order. shutDownRBA separately connects, sends a
 * shutdown message through SQL for each CS process, commits each one and disconnects.
 */
package norrabex.oe.refresh;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.ChangeSelectorManager;
import norrabex.oe.changeselector.ChangeSelectorMessage;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.changeselector.ExternalCsManager;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class Db2As400Assistant extends Db2Assistant {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Db2As400Assistant.class);

	/**
	 * Action code passed to createRBAMessageSql by shutDownRBA.
	 */
	public static final int _RBA_ACTION_SHUTDOWN_ = 5;
	
	public Db2As400Assistant(OmniServer server) {
		super(server);
	}

	/**
	 * First pass records each CS state and issues stop requests to active ones. Second pass waits
	 * for each one marked active, all sharing one deadline. Returns true when no exception occurs;
	 * a shutdown timeout throws CommandExecException.
	 */
	@Override
	public boolean blockCapture(CaptureStateCache captureCache) throws CommandExecException, InterruptedException {
		// Cleared first so states from an earlier block do not cause restarts.
		ExternalCsState.clear();
		DBMSProcessInfo[] csProcesses = getChangeSelectorProcesses();
		Object[] args = new Object[1];
		for (DBMSProcessInfo csProcess : csProcesses) {
			boolean bCsActive = isCsRunning(getCsStatus(csProcess.getProcessName()));
			ExternalCsState.recordState(csProcess.getMessageName(), bCsActive);
			String csStatus = bCsActive ? "ACTIVE" : "NOT ACTIVE"; // debug
			debug("Current status of CS " + csProcess.getProcessName() + " is " + csStatus + ".");
			if (bCsActive) {
				args[0] = csProcess.getProcessName();
				LOG.logInfo(omniMessages.mrStoppingCs(args));
				stopCs(csProcess.getProcessName());
			}
		}
		// One 120 s deadline covers all processes. Example: if the first takes 100 s to stop, the
		// rest share the remaining 20 s.
		long lWaitTime = 120000L;
		long lEndTime = System.currentTimeMillis() + lWaitTime;
		// Waiting starts only after every stop request is issued, so the processes shut down
		// concurrently.
		for (DBMSProcessInfo csProcess : csProcesses) {
			if (ExternalCsState.isMarkedActive(csProcess.getMessageName())) {
				waitForCsShutdown(csProcess, lEndTime);
				args[0] = csProcess.getProcessName();
				LOG.logInfo(omniMessages.mrCsStopped(args));
			}
		}
		return true;
	}

	/**
	 * Starts only processes recorded active by the last blockCapture; with no CS processes it
	 * returns true at once.
	 */
	@Override
	public boolean restartLogRead() throws CommandExecException,
			InterruptedException {
		DBMSProcessInfo[] csProcesses = getChangeSelectorProcesses();
		if (csProcesses.length == 0) {
			return true;
		}
		Object[] args = new Object[1];
		for (DBMSProcessInfo csProcess : csProcesses) {
			if (ExternalCsState.isMarkedActive(csProcess.getMessageName())) {
				args[0] = csProcess.getProcessName();
				LOG.logInfo(omniMessages.mrStartingCS(args));
				startCs(csProcess.getProcessName());
				LOG.logInfo(omniMessages.mrCsStarted(args));
			}
		}
		return true;
	}

	/**
	 * Sends a CS_STOP message with the process name. Success means the request was accepted, not
	 * that the process has stopped.
	 */
	private void stopCs(String processName) throws CommandExecException,
			InterruptedException {
		debug("Stopping CS " + processName + " . . .");
		ChangeSelectorManager csManager = CsManagerFactory.getCsManager(m_server);
		if (csManager == null) {
			throw new CommandExecException("Could not obtain CS manager");
		}
		String[] cmdArgs = new String[1];
		cmdArgs[0] = processName;
		ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_STOP, cmdArgs);
		csMsg = csManager.processRequest(null, csMsg);
		if (csMsg.isErrorSet()) {
			throw new CommandExecException("Stop of CS failed");
		}
		debug("Stop request of CS " + processName + " has been issued.");
	}

	/**
	 * Mirror of stopCs using CS_START; a message with its error flag set becomes a
	 * CommandExecException.
	 */
	private void startCs(String processName) throws CommandExecException,
			InterruptedException {
		debug("Starting CS " + processName + " . . .");
		ChangeSelectorManager csManager = CsManagerFactory.getCsManager(m_server);
		if (csManager == null) {
			throw new CommandExecException("Could not obtain CS manager");
		}
		String[] cmdArgs = new String[1];
		cmdArgs[0] = processName;
		ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START, cmdArgs);
		csMsg = csManager.processRequest(null, csMsg);
		if (csMsg.isErrorSet()) {
			throw new CommandExecException("Start of CS failed");
		}
		debug("Start request of CS " + processName + " has been issued.");
	}

	/**
	 * Returns an empty array when database info or its process list is null; otherwise only
	 * entries flagged as CS, in list order.
	 */
	private DBMSProcessInfo[] getChangeSelectorProcesses() {
		DBMSProcessInfo[] zeroLengthArray = new DBMSProcessInfo[0];
		Db2DatabaseInfo dbInfo = (Db2DatabaseInfo) m_server.getDatabaseInfo();
		if (dbInfo == null) {
			return zeroLengthArray;
		}
		List<DBMSProcessInfo> processList = dbInfo.getDBMSProcesses();
		if (processList == null) {
			return zeroLengthArray;
		}
		LinkedList<DBMSProcessInfo> csProcessList = new LinkedList<DBMSProcessInfo>();
		for (DBMSProcessInfo processInfo : processList) {
			if (processInfo.isCS()) {
				csProcessList.add(processInfo);
			}
		}
		return csProcessList.toArray(zeroLengthArray);
	}

	/**
	 * Same CS filtering as getChangeSelectorProcesses, returning each process's config file name.
	 */
	String[] getChangeSelectorCfgFileNames() {
		String[] zeroLengthArray = new String[0];
		Db2DatabaseInfo dbInfo = (Db2DatabaseInfo) m_server.getDatabaseInfo();
		if (dbInfo == null) {
			return zeroLengthArray;
		}
		List<DBMSProcessInfo> processList = dbInfo.getDBMSProcesses();
		if (processList == null) {
			return zeroLengthArray;
		}
		ArrayList<String> csCfgNameList = new ArrayList<String>();
		for (DBMSProcessInfo processInfo : processList) {
			if (processInfo.isCS()) {
				csCfgNameList.add(processInfo.getConfigFileName());
			}
		}
		return csCfgNameList.toArray(zeroLengthArray);
	}

	/**
	 * Polls status until the process is not running. It throws when the deadline is reached while
	 * the process is still active.
	 */
	private void waitForCsShutdown(DBMSProcessInfo csProcess, long lEndTime)
			throws CommandExecException, InterruptedException {
		boolean bActive = isCsRunning(getCsStatus(csProcess.getProcessName()));
		while (bActive) {
			long lCurrentTime = System.currentTimeMillis();
			if (lCurrentTime >= lEndTime) {
				String sError = omniMessages.mrTimeoutCsShutdown();
				throw new CommandExecException(sError);
			}
			// Sleeps 10 s at most, capped to the time left. Example: with 4 s left it sleeps 4 s,
			// rechecks, and throws on the next pass if still active.
			long lWaitTime = 10000L;
			if (lEndTime - System.currentTimeMillis() < lWaitTime) {
				lWaitTime = lEndTime - System.currentTimeMillis();
			}
			Thread.sleep(lWaitTime);
			bActive = isCsRunning(getCsStatus(csProcess.getProcessName()));
			String csStatus = bActive ? "ACTIVE" : "NOT ACTIVE"; // debug
			debug("Status of CS " + csProcess.getProcessName() + " is " + csStatus + " . . .");
		}
	}
	
	/**
	 * Sends CS_STATUS and returns the raw response text, which isCsRunning interprets.
	 */
	private String getCsStatus(String processName) throws CommandExecException, InterruptedException {
		debug("Getting status for CS " + processName + " . . .");
		ChangeSelectorManager csManager = CsManagerFactory.getCsManager(m_server);
		if (csManager == null) {
			throw new CommandExecException("Could not obtain CS manager");
		}
		String[] cmdArgs = new String[1];
		cmdArgs[0] = processName;
		ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_STATUS, cmdArgs);
		csMsg = csManager.processRequest(null, csMsg);
		if (csMsg.isErrorSet()) {
			throw new CommandExecException("CS status request failed");
		}
		String sResponse = csMsg.getResponse();
		debug("Status for CS " + processName + " is " + sResponse);
		return sResponse;
	}
	
	/**
	 * A null status counts as not running without contacting the manager. Otherwise the manager
	 * must be an ExternalCsManager, which decides from the status text.
	 */
	private boolean isCsRunning(String sStatus)	throws CommandExecException {
		if (sStatus == null) {
			return false;
		}
		ChangeSelectorManager csManager = CsManagerFactory.getCsManager(m_server);
		if (csManager == null) {
			throw new CommandExecException("Could not obtain CS manager");
		}
		ExternalCsManager extMgr = (ExternalCsManager)csManager;
		return extMgr.isCsRunning(sStatus);
	}
	
	private static void debug(String s) {
	}
	
	 /**
	  * Connects first; on connect failure it logs and returns false. Each CS process then gets its
	  * own SQL message with owner, rollback name, config file and shutdown action, committed on
	  * success. A failure is logged, marks bError and is rolled back, and the loop continues with
	  * the next process.
	  */
	 public boolean shutDownRBA() throws CommandExecException, InterruptedException {
		 Object[] args1 = new Object[1];
		 Object[] args3 = new Object[3];
		 boolean bError = false;
		 
		 String sOwner = m_server.getMetabaseInfo().getOwner();
		 args3[0] = sOwner;
		 args3[2] = m_server.getLabel();
		 args1[0] = m_server.getLabel();
		 DBMSProcessInfo [] csProcessList = getChangeSelectorProcesses();
		 try {
			connect();
		 } catch (GdbcSqlException e) {
			 LOG.logError(omniMessages.mrRollbackAgentShutDownConnectionFailed(args1), e, true);
			 return false;
		 }
			
		 for (DBMSProcessInfo process : csProcessList) {
			 // Slot 1 of the message arguments is refilled per process; owner and label stay
			 // fixed.
			 args3[1] = process.getConfigFileName();
			 try {
				 String sSql = createRBAMessageSql(sOwner, process.getRpRbackName(), process.getConfigFileName(), _RBA_ACTION_SHUTDOWN_);
				 executeSql(m_dbmsConn, sSql);
				 m_dbmsConn.commit();
				 LOG.logInfo(omniMessages.mrShuttingDownRBA(args3), true);
			 } catch (GdbcSqlException e) {
				 LOG.logError(omniMessages.mrRollbackAgentShutDownFailed(args3), e, true);
				 bError = true;
				 try {
					// Rollback errors are ignored so the remaining processes are still handled.
					m_dbmsConn.rollback();
				} catch (GdbcSqlException e1) {
				}
			 }
		}
		// Reached after the loop whatever the outcome. The result is true only if some message
		// failed.
		disconnect();
		return bError;
	}
}
