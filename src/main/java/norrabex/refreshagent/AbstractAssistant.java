package norrabex.refreshagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.dataflow.Path;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;

/**
 * Base class for carrying out a model update throughout all refresh hosts 
 * of a model.<BR>
 * 
 * Connections to the listeners of the hosts are created with contactAllHosts()
 * and terminated with disconnectListeners().
 */
public abstract class AbstractAssistant {
	/**
	 * Raised when a listener cannot be reached or handshaken; the message becomes the executor's
	 * error response.
	 */
	static class ContactException extends Exception {
		static final long serialVersionUID = 9128392853117265465L;
		
		ContactException(String sMessage) {
			super(sMessage);
		}
	}
		
	final String m_sModelName;
	final OmniMetaData m_metadata;
	final List<OmniHost> m_refreshHosts;
	final OmniHost m_localHost;
	final MessageDispatcher m_dispatcher;
	private String m_sError;
	
	AbstractAssistant(String sModelName, OmniMetaData metadata, List<OmniHost> refreshHosts,
										OmniHost localHost, MessageDispatcher dispatcher) {
		m_sModelName = sModelName;
		m_metadata = metadata;
		
		m_localHost = localHost;
		m_refreshHosts = refreshHosts;
		
		m_dispatcher = dispatcher;
	}
	
	/**
	 * Override this method to perform metadata maintenance.
	 * 
	 * @throws InterruptedException
	 */
	abstract void execute() throws InterruptedException;
	
	/**
	 * Builds one entry per refresh host, at the same index: the hops from the local host along its
	 * metadata path, ending at the destination. An entry is null when no path exists. Without
	 * metadata the list is empty.
	 */
	List<ArrayList<OmniHost>> getHopsToRefreshHosts() {
		List<ArrayList<OmniHost>> hopsToDest = new ArrayList<ArrayList<OmniHost>>();
		
		// Without metadata no routes are known.
		if (m_metadata == null)
			return hopsToDest;
		
		for (int i = 0; i < m_refreshHosts.size(); i++) {
			OmniHost dest = m_refreshHosts.get(i);
			
			Path currentPath = m_metadata.getPathForClient(m_localHost, dest);
			
			if (currentPath != null) {
				hopsToDest.add(new ArrayList<OmniHost>());
				OmniHost currentHost = m_localHost;
					
				OmniHost nextHop = currentPath.getNextHost(currentHost, dest);
				
				while (nextHop != null) {
					// get(i) is the list just added, because every iteration adds exactly one
					// entry.
					hopsToDest.get(i).add(nextHop);
					currentHost = nextHop;
					
					// Reference comparison; if the destination object never appears, the loop runs
					// until the path returns null. Example: path A to B to C for destination C
					// gives [B, C].
					if (currentHost == dest)
						break;
					
					nextHop = currentPath.getNextHost(currentHost, dest);
				}
			}
			else {
				// No path: the refresh host itself will be contacted.
				hopsToDest.add(null);
			}
		}

		return hopsToDest;
	}
	
	/**
	 * Returns the first hop for each refresh host, or the host itself when its hop list is null or
	 * empty. For hops [B, C] the host to contact is B.
	 */
	OmniHost[] getHostsToContact(List<ArrayList<OmniHost>> hopsToDest) {
		OmniHost[] contactHosts = new OmniHost[m_refreshHosts.size()];
		
		for (int i = 0; i < m_refreshHosts.size(); i++) {
			if ((hopsToDest.get(i) == null) || (hopsToDest.get(i).size() == 0))
				contactHosts[i] = m_refreshHosts.get(i);
			else
				contactHosts[i] = hopsToDest.get(i).get(0);
		}
		
		return contactHosts;
	}
	
	/**
	 * Try to establish connections with all given hosts.  The connections 
	 * will be established in parallel (using multiple threads).
	 * 
	 * @param bAbortOnError If true, an exception will be thrown when at least one
	 * connection fails.
	 * 
	 * @param conns Receives the connections in the order of the hosts to contact.
	 * 
	 * @throws InterruptedException
	 * @throws ContactException
	 */
	void contactAllHosts(OmniHost[] hostsToContact, boolean bAbortOnError,
			Connection[] conns) throws ContactException, InterruptedException  {
		// Connect to all listeners in parallel.
		HostContactor[] contactors = new HostContactor[hostsToContact.length];
		
		for (int i = 0; i < hostsToContact.length; i++)
			contactors[i] = new HostContactor(hostsToContact[i]);
		
		// Blocks until every contactor has finished, so the connections read below are final.
		boolean bSuccess = parallelExecute(contactors);
		
		// At this point, connections for every successful contactor is available
		// (all other items will have null value).
		// Connections are in the same order as hosts to contact.
		for (int i = 0; i < contactors.length; i++)
			conns[i] = contactors[i].getConnection();
		
		// Abort if at least one connection failed.
		if (bAbortOnError && (! bSuccess)) {
			// conns is already filled here, so the successful connections still have to be closed
			// with disconnectListeners().
			int nFailCount = getFailedExecCount(contactors);
			throw new ContactException("Failed to contact " + nFailCount +
					" out of " + contactors.length + " hosts.");
		}
	}
	
	/**
	 * Runs each non-null executor on its own thread and waits for all of them. Returns true only
	 * if every non-null executor succeeded; an empty or all-null array gives true.
	 */
	boolean parallelExecute(ThreadedExecutor[] executors) throws InterruptedException {
			Thread[] threads = new Thread[executors.length];
			
			// Create threads each responsible for executing each Executor
			for (int i = 0; i < executors.length; i++) {
				// Note: executors can be null; no thread is created for them.
				if (executors[i] != null){
					threads[i] = new Thread(executors[i]);
					//	Start thread.
					threads[i].start();
				}
				
			}
			
			// Catch up all threads and flush their logs
			for (int i = 0; i < threads.length; i++) {
				// Only join up the non-null ones.
				if (executors[i] != null) {
					// Logs are flushed after each join, one executor at a time in array order. The
					// dispatcher is detached afterwards.
					executors[i].assignLogDispatcher(m_dispatcher);
					threads[i].join();
					executors[i].flushLog();
					executors[i].assignLogDispatcher(null);
				}
			}
			
			boolean bSuccess = true;

			for (ThreadedExecutor executor : executors) {
				if (executor != null && ! executor.isSuccessful()) {
					bSuccess = false;
					break;
				}
			}

			return bSuccess;
		}
	
	/**
	 * Null entries count as neither success nor failure.
	 */
	int getFailedExecCount(ThreadedExecutor[] executors) {
		int nFailCount = 0;
		
		for (ThreadedExecutor executor : executors)
			if (executor != null && ! executor.isSuccessful())
				nFailCount++;
		
		return nFailCount;
	}

	/**
	 * Disconnects from all established listeners, and sets the associated connection to null.
	 */
	void disconnectListeners(Connection[] connections) {
		if (connections == null)
			return;
		
		// Index i must match m_refreshHosts, because the host label is taken from the same
		// position.
		for (int i = 0; i < connections.length; i++) {
			if (connections[i] != null) {
				m_dispatcher.dispatchInfo(m_refreshHosts.get(i).getLabel(),
						"Disconnecting from OmniListener.");
				
				try {
					// Best effort: a failed write is ignored, and the connection is still closed
					// and cleared.
					connections[i].writeLine("QUIT");
				} 
				catch (IOException e) {
					// Do nothing.  It doesn't matter anymore.
				}

				// Note: we do not wait for confirmation.
				connections[i].close();
				// Cleared so that a repeated call skips this slot.
				connections[i] = null;
			}
		}
	}
	
	String getError() {
		return m_sError;
	}
	
	void resetError() {
		m_sError = null;
	}
	
	/**
	 * Keeps only the first error until resetError(). The label prefix is added only for a
	 * non-empty label, e.g. "Error at h1: timeout".
	 */
	void setError(String sHostLabel, String sError) {
		// Set Error once only, no matter how many times it is called.
		if (m_sError == null) {
			if (sHostLabel != null && sHostLabel.length() > 0)
				m_sError = "Error at " + sHostLabel + ": " + sError;
			else 
				m_sError = sError;
		}
	}
	
}
