/*
 * Runs one refresh-related operation at a time for a model. Each public operation builds a fresh
 * assistant over the model's hosts, which are sorted once at construction, and shares the
 * dispatcher and event. All operations are synchronized on the agent, so a kernel-state query,
 * refresh, version update or version query never overlap on the same instance.
 */
package norrabex.client.generic.refreshagent;

import java.util.Collection;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.util.ThreadSyncEvent;

public class RefreshAgent {
	private final Model					m_metadata;
	private final Host					m_localHost;
	private final Host[]				m_refreshHosts;

	private final ThreadSyncEvent 		m_event = new ThreadSyncEvent("RefreshAgent");
	private final   MessageDispatcher	m_dispatcher;

	private final HashMap<String, Integer> m_hmOptions;
	
	public RefreshAgent(Model metadata, AlertMessageIF aMessageTarget) {
		// The defaults are added after delegation because the map is created inline here. The
		// other constructor stores the caller's map as it is, so its entries are neither defaulted
		// nor copied.
		this(metadata, aMessageTarget, new HashMap<String, Integer>());
		m_hmOptions.put(Constants.QUEUEDRAIN_TIMEOUT, new Integer(4));
		m_hmOptions.put(Constants.REPLREQ_TIMEOUT, new Integer(4));
		m_hmOptions.put(Constants.COPYREQ_TIMEOUT, new Integer(4));
		m_hmOptions.put(Constants.TABLECAPTURE_TIMEOUT, new Integer(8));
	}
	
	public RefreshAgent(Model metadata, AlertMessageIF aMessageTarget, HashMap<String, Integer> hmOptions) {
		m_metadata = metadata;
		// Never set to anything but null here; the assistants still receive it as their local
		// host.
		m_localHost = null;
		m_dispatcher = new MessageDispatcher(metadata.getName(), aMessageTarget);
		m_refreshHosts = sortHosts(metadata.getHosts().values());
		m_hmOptions = hmOptions;
	}

	public ThreadSyncEvent getEvent() {
		return m_event;
	}

	public MessageDispatcher getMessageDispatcher() {
		return m_dispatcher;
	}

	public synchronized String[] getKernelStates() {
		KernelStateQueryAssistant assistant = new KernelStateQueryAssistant(m_metadata, m_refreshHosts, m_localHost, m_dispatcher);
		return assistant.executeQuery();
	}

	/**
	 * Starts a refresh of the model.
	 * 
	 * @return true if the status left in the event starts with "+OK", false otherwise
	 * @throws InterruptedException
	 *             if the refresh is interrupted.
	 */
	public synchronized boolean refreshModel() throws InterruptedException {
		RefreshAssistant assistant = new RefreshAssistant(m_metadata, m_refreshHosts, m_localHost, m_dispatcher, m_event, m_hmOptions);
		assistant.execute();

		// Extract the return status from the event, and check it for success.
		String sStatus = m_event.getValue();
		return ((sStatus != null) && (sStatus.length() >= 3) && sStatus.startsWith("+OK"));
	}

	public synchronized void updateModelVersion() {
		UpdateVersionAssistant assistant = new UpdateVersionAssistant(m_metadata, m_refreshHosts, m_localHost, m_dispatcher);
		assistant.execute();
	}

	public synchronized HostModelVersion[] getModelVersion() {
		VersionQueryAssistant assistant = new VersionQueryAssistant(m_metadata, m_refreshHosts, m_localHost, m_dispatcher);
		return assistant.executeQuery();
	}

	private static Host[] sortHosts(Collection<Host> h) {
		// The TreeSet orders hosts with the lenient comparator and keeps only one of any hosts
		// that the comparator treats as equal.
		SortedSet<Host> ss = new TreeSet<>(HostComparator.LENIENT_COMPARATOR);
		ss.addAll(h);
		return ss.toArray(new Host[ss.size()]);
	}
}
