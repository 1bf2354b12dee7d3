/*
 * Front end for one model across a set of hosts: each public operation builds a fresh assistant
 * over the same model name, metadata, host list, local host and shared dispatcher, runs it and
 * returns its result. The methods are synchronized, so on one agent only one operation runs at a
 * time. Progress text reaches observers of the dispatcher, and refreshModel reads its outcome back
 * from the shared event.
 */
package norrabex.refreshagent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.util.ThreadSyncEvent;

public class RefreshAgent {
	private final String m_sModelName;
	private final OmniMetaData m_metadata;
	private final OmniHost m_localHost;
	/**
	 * Sorted by label in the constructor, so per-host results from the assistants follow label
	 * order.
	 */
	private final List<OmniHost> m_refreshHosts;
	private final ThreadSyncEvent m_event = new ThreadSyncEvent("RefreshAgent");
	private final MessageDispatcher m_dispatcher = new MessageDispatcher();
	
	public RefreshAgent(String sModelName, OmniMetaData metadata, List<OmniHost> refreshHosts, OmniHost localHost) {
		this.m_sModelName = sModelName;
		this.m_metadata = metadata;
		this.m_localHost = localHost;
		this.m_refreshHosts = sortHosts(refreshHosts);
	}
	
	public ThreadSyncEvent getEvent() {
		return m_event;
	}
	
	public MessageDispatcher getMessageDispatcher() {
		return m_dispatcher;
	}
	
	public synchronized String[] getKernelStates() {
		KernelStateQueryAssistant assistant = new KernelStateQueryAssistant(m_sModelName, m_metadata, m_refreshHosts, 
			m_localHost, m_dispatcher);
		return assistant.executeQuery();
	}
	
	/**
	* Refresh OMNI model on each host
	* @throws InterruptedException if the refresh is interrupted
	* @return true if successful, false if unsuccessful
	*/
	public synchronized boolean refreshModel() throws InterruptedException {
		RefreshAssistant assistant = new RefreshAssistant(m_sModelName, m_metadata, 
			m_refreshHosts, m_localHost, m_dispatcher, m_event);
		assistant.execute();
		// RefreshAssistant.execute joins its worker thread, whose run posts its status to m_event
		// as its last step, so the value is read after the refresh finished. For example "+OK"
		// gives true, while "-ERR Model update aborted." or null gives false.
		String sStatus = m_event.getValue();
		// "+OK" means success, "-ERR some message" means failure
		return (sStatus != null && sStatus.length() >= 3) &&
			sStatus.startsWith("+OK");
	}
	
	public synchronized void updateModelVersion() {
		UpdateVersionAssistant assistant = new UpdateVersionAssistant(
			m_sModelName, m_metadata, m_refreshHosts, m_localHost, m_dispatcher);
		assistant.execute();
	}
	
	public synchronized HostModelVersion[] getModelVersion() {
		// return an array version of the metadata versions
		VersionQueryAssistant assistant = new VersionQueryAssistant(m_sModelName, m_metadata, 
			m_refreshHosts, m_localHost, m_dispatcher);
		return assistant.executeQuery();
	}
	
	//------------------------------------------------------------------------------------------------
	//  Supporting code for public interface
	//------------------------------------------------------------------------------------------------
	
	private static List<OmniHost> sortHosts(List<OmniHost> hosts) {
		// Lists of zero or one host are returned as given; larger ones are copied before sorting,
		// so the caller's list keeps its order.
		if (hosts.size() < 2) return hosts;
		
		List<OmniHost> listToSort = new ArrayList<OmniHost>(hosts);
		// sort by host label
		listToSort.sort(Comparator.comparing(OmniHost::getLabel));
		return listToSort;
	}
}
