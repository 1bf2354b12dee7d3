/*
 * Holds the runtime state of one monitored model. Its hosts, consolidated requests, statistics
 * requests and processes are each kept in a map keyed by name, alongside capped buffers of alerts,
 * info lines, monitoring info and process trace objects, per-host version text, a refresh tracker
 * and login security. Callers create or fetch hosts and requests by name and then push status,
 * alerts and info through the model. stop tears everything down by stopping each held object
 * before clearing the maps and buffers. Most accessors lock on the model instance, while the clear
 * methods lock on the individual buffers.
 */
package norrabex.genericclient.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MonConModel {
	
	/**
	 * Consolidated requests by name. They are created by createRequest and dropped by
	 * removeRequest, which also detaches the request from every host.
	 */
	private final HashMap<String, MonConConsolidateRequest> m_hmRequest;
	private final HashMap<String, MonConHost> m_hmMonConHost;
	/**
	 * Processes keyed by source, server and process name joined with no separator; for example,
	 * source "h1", server "s" and name "cs" give the key "h1scs".
	 */
	private final HashMap<String, MonConProcess> m_hmProcess;
	protected final String m_strModel;
	/**
	 * Model-wide alert buffer that starts with room for 100 entries; setAlertSize changes its
	 * capacity.
	 */
	private final CircularQueue m_arAlerts;
	private final HashMap<String, MonConStatisticsRequest> m_hmStatRequest;
	private boolean m_bMdlDisplyMode;
	/**
	 * Plain info lines. addInfo keeps this list and the two lists below at no more than 100
	 * entries.
	 */
	private final ArrayList<String> m_arlInfo;
	private final ArrayList<CommandTraceRequestResponseObject> m_arlProcessInfo;
	private final ArrayList<CommandTraceRequestResponseObject> m_arlProcessAlert;
	private String m_strModelVersion;
	/**
	 * Version text per host. getVersionInfo returns a tab for hosts that have no entry here.
	 */
	private final HashMap<String, String> m_hmUpdatedModelVersion;
	/**
	 * Null until setHostNumber is first called; the refresh checks treat null as completed but not
	 * refreshed.
	 */
	private MonConRefreshModel m_mcRefreshModel;
	private final MonConModelSecurity m_mcMdlSecurity;
	private String m_strEmailHandlingHost;
	private final ArrayList<String> m_arlMonitoringInfo;

	public MonConModel(String strModel, String strModelVersion) {
		m_strModel = strModel;
		m_hmRequest = new HashMap<String, MonConConsolidateRequest>();
		m_hmMonConHost = new HashMap<String, MonConHost>();
		m_arAlerts = new CircularQueue(100);
		m_arlMonitoringInfo = new ArrayList<String>();
		m_hmStatRequest = new HashMap<String, MonConStatisticsRequest>();
		m_arlInfo = new ArrayList<String>();
		m_arlProcessInfo = new ArrayList<CommandTraceRequestResponseObject>();
		m_arlProcessAlert = new ArrayList<CommandTraceRequestResponseObject>();
		m_hmUpdatedModelVersion = new HashMap<String, String>();
		m_bMdlDisplyMode = true;
		m_strModelVersion = strModelVersion;
		m_mcMdlSecurity = new MonConModelSecurity(strModel);
		m_strEmailHandlingHost = null;
		m_hmProcess = new HashMap<String, MonConProcess>();
	}

	/**
	 * Empties both monitoring lists, each under its own lock; process alerts and info lines are
	 * left as they are.
	 */
	public void clearMonitoringInformation() {
		synchronized (m_arlMonitoringInfo) {
			m_arlMonitoringInfo.clear();
		}

		synchronized (m_arlProcessInfo) {
			m_arlProcessInfo.clear();
		}
	}

	public void clearInformation() {
		synchronized (m_arlInfo) {
			m_arlInfo.clear();
		}
	}

	/**
	 * Stops processes, consolidated requests, hosts and statistics requests in that order,
	 * clearing each map after its members are stopped. Because the hosts are removed first, the
	 * later clearAlerts only resets the model's own alert buffers.
	 */
	public void stop() {
		for (MonConProcess mcProcess : m_hmProcess.values()) {
			mcProcess.stop();
		}
		m_hmProcess.clear();

		for (MonConConsolidateRequest mcRequest : m_hmRequest.values()) {
			mcRequest.stop();
		}
		m_hmRequest.clear();

		for (MonConHost monconHost : m_hmMonConHost.values()) {
			monconHost.stop();
		}
		m_hmMonConHost.clear();

		for (MonConStatisticsRequest monconStatReq : m_hmStatRequest.values()) {
			monconStatReq.stop();
		}
		m_hmStatRequest.clear();

		clearAlerts();
		clearInformation();
		clearVersionInfo();
	}

	public void clearServerDetails() {
	}

	public void clearAlerts() {
		synchronized (m_arAlerts) {
			m_arAlerts.reset();
			for (MonConHost monconHost : m_hmMonConHost.values()) {
				monconHost.clearAlerts();
			}
		}

		synchronized (m_arlProcessAlert) {
			m_arlProcessAlert.clear();
		}
	}

	public String getModelName() {
		return m_strModel;
	}

	/**
	 * The type only matters on first creation. If "h" was created with HOST_AS400, a later call
	 * with another type still returns the same ChangeSelectorHost.
	 */
	public synchronized MonConHost createMonConHost(String strHost, int iType) {
		MonConHost mcHost = m_hmMonConHost.get(strHost);
		if (mcHost == null) {
			// type 1 hosts are change selector hosts
			if (iType == MonConHost.HOST_AS400) {
				mcHost = new ChangeSelectorHost(strHost, iType);
			}

			else {
				mcHost = new MonConHost(strHost, iType);
			}

			m_hmMonConHost.put(strHost, mcHost);
		}

		return mcHost;
	}

	public synchronized MonConHost getMonConHost(String strHost) {
		return m_hmMonConHost.get(strHost);
	}

	/**
	 * Does nothing when no request of that name has been created.
	 */
	public synchronized void setRequestState(String strRequest, String strHost, int iState) {
		MonConConsolidateRequest mcConsolidateRequest = m_hmRequest.get(strRequest);
		if (mcConsolidateRequest != null)
			mcConsolidateRequest.addToConsolidateState(strHost, iState);
	}

	public synchronized void setAlertInfo(String strInfo) {
		m_arAlerts.enqueue(strInfo);
	}

	/**
	 * Resizes the model's alert buffer and that of every host currently held.
	 */
	public synchronized void setAlertSize(int iSize) {
		m_arAlerts.setSize(iSize);

		for (MonConHost monconHost : m_hmMonConHost.values()) {
			monconHost.setAlertSize(iSize);
		}
	}

	/**
	 * Returns the capacity of the alert buffer, not the number of alerts it holds.
	 */
	public int getSize() {
		return m_arAlerts.getQueueCapacity();
	}

	public synchronized MonConConsolidateRequest getRequest(String strRequest) {
		return m_hmRequest.get(strRequest);
	}

	public synchronized MonConConsolidateRequest createRequest(String strRequest, int iType) {
		MonConConsolidateRequest mcConsolidateRequest = m_hmRequest.get(strRequest);
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = new MonConConsolidateRequest(strRequest, iType);
			m_hmRequest.put(strRequest, mcConsolidateRequest);
		}

		return mcConsolidateRequest;
	}

	/**
	 * Returns a new list holding all model alerts; it does not filter by strRequest.
	 */
	public synchronized List<String> getAlertInfo(String strRequest) {
		return new ArrayList<String>(Arrays.asList((String[]) m_arAlerts.getData()));
	}

	public synchronized void setModelDisplayMode(boolean bMode) {
		m_bMdlDisplyMode = bMode;
	}

	public synchronized boolean getModelDisplayMode() {
		return m_bMdlDisplyMode;
	}

	public synchronized void setStatusInformation(String strRequest, String strHost, String strComponent,
			String strInformation) {
		MonConConsolidateRequest mcConsolidateRequest = m_hmRequest.get(strRequest);
		if (mcConsolidateRequest != null) {
			mcConsolidateRequest.addStatusInformation(strHost, strComponent, strInformation);
		}
	}

	public synchronized void clearStatusInformation(String strRequest) {
		MonConConsolidateRequest mcConsolidateRequest = m_hmRequest.get(strRequest);
		if (mcConsolidateRequest != null) {
			mcConsolidateRequest.clearStatusInformation();
		}
	}

	/**
	 * An unknown request yields an empty map rather than null.
	 */
	public synchronized HashMap<String, String> getStatusInformation(String strRequest) {
		MonConConsolidateRequest mcConsolidateRequest = m_hmRequest.get(strRequest);
		if (mcConsolidateRequest != null) {
			return mcConsolidateRequest.getStatusInformation();
		}

		return new HashMap<String, String>();
	}

	public synchronized String[] getRequests() {
		return m_hmRequest.keySet().toArray(new String[0]);
	}

	/**
	 * Takes a snapshot of the request names, then keeps only those whose request reports that
	 * statistics should be retrieved.
	 */
	public synchronized String[] getActiveRequests() {
		String[] arRequests = m_hmRequest.keySet().toArray(new String[0]);
		List<String> arlActRequests = new ArrayList<String>();

		for (String requestName : arRequests) {
			MonConConsolidateRequest mcConRequest = m_hmRequest.get(requestName);
			if (mcConRequest != null) {
				if (mcConRequest.shouldStatisticsbeRetrieved()) {
					arlActRequests.add(requestName);
				}
			}
		}
		return arlActRequests.toArray(new String[0]);
	}

	/**
	 * An existing statistics request is returned unchanged, even when iType differs from the type
	 * it was created with.
	 */
	public MonConStatisticsRequest addStatRequest(String strRequest, int iType) {
		MonConStatisticsRequest mcRequest;
		if (!m_hmStatRequest.containsKey(strRequest)) {
			mcRequest = new MonConStatisticsRequest(strRequest, iType);
			m_hmStatRequest.put(strRequest, mcRequest);
		} else {
			mcRequest = m_hmStatRequest.get(strRequest);
		}
		return mcRequest;

	}

	public String[] getStatRequests() {
		return m_hmStatRequest.keySet().toArray(new String[0]);
	}

	public MonConStatisticsRequest getStatRequest(String strRequest) {
		return m_hmStatRequest.get(strRequest);
	}

	/**
	 * Once the list holds 100 entries, the oldest is dropped before the new one is added. For
	 * example, the 101st add removes the first entry and the size stays at 100.
	 */
	public synchronized void addInfo(String strInfo) {
		if (m_arlInfo.size() == 100) {
			m_arlInfo.remove(0);
		}
		m_arlInfo.add(strInfo);
	}

	public synchronized void addMonitoringInfo(String strInfo) {
		if (m_arlMonitoringInfo.size() == 100) {
			m_arlMonitoringInfo.remove(0);
		}
		m_arlMonitoringInfo.add(strInfo);
	}

	/**
	 * Returns the list itself, so the caller sees later adds and clears.
	 */
	public synchronized List<String> getMonitoringInfo() {
		return m_arlMonitoringInfo;
	}

	public synchronized void addProcessMonitoringInfo(CommandTraceRequestResponseObject ctObject) {
		if (m_arlProcessInfo.size() == 100) {
			m_arlProcessInfo.remove(0);
		}
		m_arlProcessInfo.add(ctObject);
	}

	public synchronized List<CommandTraceRequestResponseObject> getProcessMonitoringInfo() {
		return m_arlProcessInfo;
	}

	public synchronized void addProcessAlerts(CommandTraceRequestResponseObject ctObject) {
		if (m_arlProcessAlert.size() == 100) {
			m_arlProcessAlert.remove(0);
		}
		m_arlProcessAlert.add(ctObject);
	}

	public synchronized List<CommandTraceRequestResponseObject> getProcessAlerts() {
		return m_arlProcessAlert;
	}

	public synchronized List<String> getInfo() {
		return m_arlInfo;
	}

	public void clearVersionInfo() {
		m_hmUpdatedModelVersion.clear();
	}

	/**
	 * Clears the request after removing it from the map. The loop over hosts runs even when the
	 * model has no such request, so stale host entries are still removed.
	 */
	public synchronized void removeRequest(String strRequest) {
		if (m_hmRequest.containsKey(strRequest)) {
			MonConConsolidateRequest mcRequest = m_hmRequest.get(strRequest);
			if (mcRequest != null) {
				m_hmRequest.remove(strRequest);
				mcRequest.clear();
			}
		}

		String[] arHosts = m_hmMonConHost.keySet().toArray(new String[0]);
		for (String strHost : arHosts) {
			MonConHost mcHost = m_hmMonConHost.get(strHost);
			if (mcHost != null) {
				if (mcHost.getRequest(strRequest) != null) {
					mcHost.removeRequest(strRequest);
				}
			}
		}
	}

	public void addVersionInfo(String strHost, String strValue) {
		m_hmUpdatedModelVersion.put(strHost, strValue);
	}

	/**
	 * Hosts without version info get a single tab character instead of null.
	 */
	public String getVersionInfo(String strHost) {
		if (m_hmUpdatedModelVersion.containsKey(strHost)) {
			return m_hmUpdatedModelVersion.get(strHost);
		} else {
			return "\t";
		}
	}

	public String[] getVersionHosts() {
		return m_hmUpdatedModelVersion.keySet().toArray(new String[0]);
	}

	public void setModelVersion(String strModelVersion) {
		m_strModelVersion = strModelVersion;
	}

	public String getModelVersion() {
		return m_strModelVersion;
	}
	
	/**
	 * Clears any previous tracker before replacing it with one sized for iHosts hosts.
	 */
	public synchronized void setHostNumber(int iHosts) {
		if (m_mcRefreshModel != null) {
			m_mcRefreshModel.clear();
			m_mcRefreshModel = null;
		}

		m_mcRefreshModel = new MonConRefreshModel(iHosts);
	}

	public synchronized MonConRefreshModel getRefreshModel() {
		return m_mcRefreshModel;
	}

	public synchronized boolean isRefreshCompleted() {
		if (m_mcRefreshModel != null) {
			return m_mcRefreshModel.isRefreshCompleted();
		} else {
			return true;
		}
	}

	public synchronized boolean isModelRefreshed() {
		if (m_mcRefreshModel != null) {
			return m_mcRefreshModel.isMetadataToBeUpdate();
		}
		return false;
	}

	public MonConModelSecurity getModelSecurity() {
		return m_mcMdlSecurity;
	}

	public void setEmailHost(String strHost) {
		m_strEmailHandlingHost = strHost;
	}

	public String getEmailHost() {
		return m_strEmailHandlingHost;
	}

	public List<String> getHostsWithNoAlertRegistererd() {
		List<String> arlHosts = new ArrayList<String>();

		for (String hostName : m_hmMonConHost.keySet()) {
			if (!(m_hmMonConHost.get(hostName)).isAlertRegistered()) {
				arlHosts.add(hostName);
			}
		}
		return arlHosts;
	}

	public String[] getHosts() {
		return m_hmMonConHost.keySet().toArray(new String[0]);
	}

	/**
	 * Stops at the first connected host; with no hosts it returns false.
	 */
	public boolean isAnyHostsConnected() {
		boolean bConnected = false;
		for (String strHost : getHosts()) {
			MonConHost mcHost = getMonConHost(strHost);
			if (mcHost != null && mcHost.isConnected()) {
				bConnected = true;
				break;
			}
		}

		return bConnected;
	}

	public void addNewVersion(String strHost, int iNewVersion) {
		MonConHost mcHost = getMonConHost(strHost);
		if (mcHost != null) {
			mcHost.addNewVersionInfo(iNewVersion);
		}
	}

	/**
	 * The host receives the version number as its decimal text, so 7 is passed as "7".
	 */
	public void clearNewVersion(int iNewVersion) {
		for (String hostName : getHosts()) {
			MonConHost mcHost = getMonConHost(hostName);
			mcHost.clearNewVersionInfo(iNewVersion + "");
		}
	}

	/**
	 * Counts how many hosts report iNewVersion as present.
	 */
	public int getHosts4NewVersion(int iNewVersion) {
		int iNoOfHosts = 0;
		for (String hostName : getHosts()) {
			MonConHost mcHost = getMonConHost(hostName);
			if (mcHost.isNewVersionPresent(iNewVersion)) {
				iNoOfHosts++;
			}
		}

		return iNoOfHosts;
	}

	/**
	 * Only change selector and journal manager processes are stored; any other type is ignored. A
	 * process whose key is already present replaces the earlier one.
	 */
	public void addProcess(MonConProcess mcProcess) {
		synchronized (m_hmProcess) {
			if(mcProcess.isChangeSelector()){
				ChangeSelectorProcess csProcess = (ChangeSelectorProcess) mcProcess;
				m_hmProcess.put(csProcess.getSource() + csProcess.getServer() + csProcess.getChangeSelectorName(), csProcess);
			}else if(mcProcess.isJournalManager()){
				JournalManagerProcess jmProcess = (JournalManagerProcess)mcProcess;
				m_hmProcess.put(jmProcess.getSource() + jmProcess.getServer() + jmProcess.getJournalManagerName(), jmProcess);
			}
		}
	}
	
	public MonConProcess getProcess(String strHost, String strServer, String strProcess) {
		synchronized (m_hmProcess) {
			MonConProcess process = m_hmProcess.get(strHost+strServer+strProcess);
			return process;
		}
	}

	/**
	 * Returns null when nothing is stored under the key or when the stored process is not a change
	 * selector.
	 */
	public ChangeSelectorProcess getCSProcess(String strHost, String strServer, String strChangeSelector) {
		synchronized (m_hmProcess) {
			MonConProcess csProcess = m_hmProcess.get(strHost+strServer+strChangeSelector);
			if(csProcess instanceof ChangeSelectorProcess){
				return (ChangeSelectorProcess)csProcess;
			}else{
				return null;
			}
		}
	}

	public JournalManagerProcess getJMProcess(String strHost, String strServer, String strJournalManager) {
		synchronized (m_hmProcess) {
			JournalManagerProcess process = (JournalManagerProcess) m_hmProcess.get(strHost+strServer+strJournalManager);
			return process;
		}
	}
	
	/**
	 * Builds a new list on each call, filtered by runtime type.
	 */
	public List<ChangeSelectorProcess> getAllChangeSelectors(){
		synchronized (m_hmProcess) {
			List<ChangeSelectorProcess> processes = new ArrayList<ChangeSelectorProcess>();
			for(MonConProcess process : m_hmProcess.values()){
				if(process instanceof ChangeSelectorProcess){
					processes.add((ChangeSelectorProcess)process);
				}
			}
			return processes;
		}
	}
	
	public List<JournalManagerProcess> getAllJournalManager(){
		synchronized (m_hmProcess) {
			List<JournalManagerProcess> processes = new ArrayList<JournalManagerProcess>();
			for(MonConProcess process : m_hmProcess.values()){
				if(process instanceof JournalManagerProcess){
					processes.add((JournalManagerProcess)process);
				}
			}
			return processes;
		}
	}
}
