/*
 * Base for refresh steps run against a model's refresh hosts; subclasses supply execute. The
 * helpers work out each host's hop list from its configured path, pick the host to contact first,
 * and open connections in parallel threads. They also close those connections with QUIT. The
 * arrays they produce are indexed like m_refreshHosts, so index i means the same refresh host in
 * hop lists, contact hosts and connections. Only the first recorded error is kept until resetError
 * clears it.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Path;

public abstract class AbstractAssistant {

     final String m_sModelName;
    
     final Model m_metadata;
     final Host m_localHost;
    
     final Host[] m_refreshHosts;    
     final MessageDispatcher m_dispatcher;
    
    private String m_sError;
    
    class ContactException extends Exception {
	private static final long serialVersionUID = -8203472352301269623L;

		ContactException(String s) {
            super(s);
        }
    }
    
    AbstractAssistant(Model metadata, Host[] refreshHosts, Host localHost, MessageDispatcher dispatcher) {
        m_sModelName = metadata.getName();
        m_metadata = metadata;
        m_localHost = localHost;
        m_refreshHosts = refreshHosts;
        m_dispatcher = dispatcher;
        
    }
   
    abstract void execute() throws InterruptedException;
    
    /**
     * For each refresh host, copies its path hosts in order and appends the host itself unless the
     * path already ends with that same object. Path [A,B] to C gives [A,B,C], and [A,C] gives
     * [A,C]. An entry stays null when the path is null or empty; every entry is null when the
     * metadata is null.
     */
    @SuppressWarnings("unchecked")
	List<Host>[] getHopsToRefreshHosts() {
            
        List<Host>[] hopsToDest = new ArrayList[m_refreshHosts.length];
        if (m_metadata == null)
        {
        	return hopsToDest;
        }
        for (int i=0; i < m_refreshHosts.length; i++) {
        
            Host dest = m_refreshHosts[i];
            
            Path currentPath = dest.getPathTo();
            
            if (currentPath == null || currentPath.size()==0) {
                continue;
            }
            
            hopsToDest[i] = new ArrayList<Host>();
            
            Host lastHost = null;
            for(int j = 0; j <currentPath.size(); j++) {
                lastHost = currentPath.getHost(j);
                hopsToDest[i].add(lastHost);
            }
            
            if (lastHost != dest) {
                hopsToDest[i].add(dest);
            }
        }
        return hopsToDest;
    }
    
    /**
     * Uses the first hop, or the refresh host itself when there are no hops; hopsToDest must have
     * at least as many entries as m_refreshHosts.
     */
    Host[] getHostsToContact(List<Host>[] hopsToDest) {
        Host[] contactHosts = new Host[m_refreshHosts.length];
        for (int i=0; i < m_refreshHosts.length; i++) {

            if (hopsToDest[i] == null || hopsToDest[i].size() == 0) {
                contactHosts[i] = m_refreshHosts[i];
            }
            else {
                contactHosts[i] = hopsToDest[i].get(0);
            }

        }
        return contactHosts;
    }
    
    /**
     * Fills conns from every contactor even when some fail, so the caller can still disconnect the
     * ones that opened. conns must be at least as long as hostsToContact. The message counts
     * failures, e.g. "Failed to contact 1 out of 3 hosts."
     */
    void contactAllHosts(Host[] hostsToContact, boolean bAbortOnError, Connection[] conns) throws ContactException, InterruptedException{
        HostContactor[] contactors = new HostContactor[hostsToContact.length];
        
        for (int i=0; i<hostsToContact.length; i++) {
            contactors[i] = new HostContactor(hostsToContact[i]);
        }
        
        boolean bSuccess = parallelExecute(contactors);

        for (int i=0; i<contactors.length; i++) {
            conns[i] = contactors[i].getConnection();
        }
                
        if (bAbortOnError && !bSuccess) {
        
            int nFailCount = getFailedExecCount(contactors);
            throw new ContactException("Failed to contact " + nFailCount + " out of " + contactors.length + " hosts.");
        
        }
    }
    
    /**
     * Starts all threads first and then joins them in index order. Each executor's log dispatcher
     * is assigned before its join and flushed and detached after it, so logs reach m_dispatcher
     * one executor at a time. Null slots are skipped, and the result is false if any non-null
     * executor failed.
     */
    boolean parallelExecute(ThreadedExecutor[] executors) throws InterruptedException {
                
        Thread[] threads = new Thread[executors.length];
        
        for (int i=0; i<executors.length; i++) {
            if (executors[i] == null) {
                continue;
            }
            threads[i] = new Thread(executors[i]);
            threads[i].start();
        }
        
        for (int i=0; i<threads.length; i++) {
            if( executors[i] == null) {
                continue;
            }
        
            executors[i].assignLogDispatcher(m_dispatcher);
            
            threads[i].join();

            executors[i].flushLog();
            executors[i].assignLogDispatcher(null);
        }
        
        boolean bSuccess = true;
        for(int i=0; i< executors.length; i++) {
            if (executors[i] == null) {
                continue;
            }
            if (executors[i].isSuccessful() == false) {
                bSuccess = false;
                break;
            }
        }

        return bSuccess;
        
    }
    
    int getFailedExecCount(ThreadedExecutor[] executors) {
        int nFailCount = 0;
        for (int i=0; i<executors.length; i++) {
            if (executors[i] != null && executors[i].isSuccessful() == false) {
                nFailCount++;
            }
        }
        return nFailCount;
    }
    
    /**
     * @param connections - Collection of connections to listeners on hosts
     */
    void disconnectListeners(Connection[] connections) {        
        
    	// A null array is ignored so callers can pass connections that were never opened.
    	if (connections == null)
    	{
    		return;
    	}
    	
        for (int i=0; i<connections.length; i++) {
            if (connections[i] == null) {
                continue;
            }

            // Uses m_refreshHosts[i] for the label, so connections must be indexed like the
            // refresh hosts.
            m_dispatcher.dispatchInfo(m_refreshHosts[i].getLabel(), "Disconnecting from Listener.");

            try {
                // A failed QUIT is ignored so the connection is still closed.
                connections[i].writeLine("QUIT");
            } catch (IOException e) {
            }
            connections[i].close();
            // Clearing the slot makes a repeated call skip this connection.
            connections[i] = null;
        }
    }
    

    String getError() {
    	return m_sError;
    }

    void resetError() {
    	m_sError = null;
    }
    
    /**
     * Keeps only the first error until resetError; a non-empty label gives e.g. "Error at hostA:
     * timeout".
     */
    void setError(String sHostLabel, String sError) {
    	if (m_sError == null) {
    		if (sHostLabel != null && sHostLabel.length() > 0) {
    			m_sError = "Error at " + sHostLabel + ": " + sError;
    		}
    		else {
        	    m_sError = sError;
    		}
    	}
    }
  
   
}
