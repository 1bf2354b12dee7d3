/*
 * Describes one monitored process by its type string and its source, plus a status and a list of
 * log entries. The type is fixed at construction. The is... checks compare it with the PROCESS_
 * constants, and MonConModel.addProcess relies on them to decide how to cast and key the process.
 * stop only empties the log list; the status is read and written under the instance lock.
 */
package norrabex.genericclient.data;

import java.util.ArrayList;

public class MonConProcess {
	public static final String PROCESS_CHANGESELECTOR = "Change Selector";
	public static final String PROCESS_JOURNALMANAGER = "Journal Manager";
	public static final String PROCESS_OMNILISTENER = "Omni Listener";
	public static final String PROCESS_OMNIKERNEL = "Omni Kernel";

	protected final String STATUS_UNKNOWN = "UNKNOWN";
	
	protected final String m_strProcess;
	protected final String m_strSource;
	protected ProcessStatus m_processstatus;
	protected ArrayList<MonConLogInfo> m_arlLogs;

	/**
	 * The type checks match only when strProcessType equals one of the PROCESS_ constants exactly.
	 */
	public MonConProcess(String strProcessType, String strSource) {
		m_strProcess = strProcessType;
		m_strSource = strSource;
		m_arlLogs = new ArrayList<MonConLogInfo>();
	}

	public void stop() {
		m_arlLogs.clear();
	}

	public String getProcess() {
		return m_strProcess;
	}

	public String getSource() {
		return m_strSource;
	}

	public synchronized ProcessStatus getStatus() {
		return m_processstatus;
	}

	public synchronized void setStatus(ProcessStatus processstatus) {
		m_processstatus = processstatus;
	}

	public boolean isChangeSelector() {
		return m_strProcess.equals(PROCESS_CHANGESELECTOR);
	}

	public boolean isJournalManager() {
		return m_strProcess.equals(PROCESS_JOURNALMANAGER);
	}

	public boolean isOmniKernel() {
		return m_strProcess.equals(PROCESS_OMNIKERNEL);
	}

	public void setLogs(ArrayList<MonConLogInfo> arlLogs) {
		synchronized (m_arlLogs) {
			m_arlLogs = arlLogs;
		}
	}

	public ArrayList<MonConLogInfo> getLogs() {
		synchronized (m_arlLogs) {
			return m_arlLogs;
		}
	}
}
