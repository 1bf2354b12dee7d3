/*
 * Keeps one ChangeSelectorManager per server id. A manager is created on the first request, with a
 * type picked from the server's capture settings and database kind, and is destroyed on delete.
 * All three methods synchronize on the class, so lookup, creation and removal do not interleave.
 */
package norrabex.oe.changeselector;

import java.util.HashMap;

import norrabex.metadata.OmniServer;
import norrabex.oe.support.ServerProperties;

public class CsManagerFactory {

	private final static HashMap<String, ChangeSelectorManager>m_instances = new HashMap<String, ChangeSelectorManager>();

	public synchronized static ChangeSelectorManager getCsManager(OmniServer server) {
	    // Keyed by the server id as text, so two OmniServer objects with the same id share one
	    // manager.
	    String sKey = String.valueOf(server.getServerId());
	    ChangeSelectorManager instance = m_instances.get(sKey);
	    if(instance == null) {
	        // The checks run in order, so a server using internal capture from logs gets an
	        // OracleCsManager even if it also matches a later test.
	        if(ServerProperties.isInternalCaptureFromLogs(server))
	            instance = new OracleCsManager(server);
	        else if (ServerProperties.isCaptureFromCdc(server))
	            instance = new CdcChangeSelectorManager(server);
	        else if (server.isAS400())
	            instance = new Db2As400CsManager(server);
	        else if (server.isUDB() || server.isOS390())
	            instance = new UdbCsManager(server);
	        else if (server.isPostgres())
	            instance = new PostgresCsManager(server);
	        
	        // When no test matches, null is returned and nothing is cached, so each later call
	        // tries again.
	        if(instance != null) {
	            m_instances.put(sKey, instance);
	            // The monitor is started once, only for a newly cached manager, while the class
	            // lock is held.
	            instance.startCsMonitor();
	        }
	    }
	    return instance;
	}
	
	public synchronized static void deleteCsManager(OmniServer server) {
	    String sKey = String.valueOf(server.getServerId());
	    ChangeSelectorManager csManager = m_instances.get(sKey);
	    if( csManager != null)
	        csManager.destroy();
	    m_instances.remove(sKey);
	}
	
	public synchronized static void deleteAllCsManagers() {
	    for(ChangeSelectorManager csManager : m_instances.values()) {
	        if(csManager != null)
	            csManager.destroy();
	    }
	    m_instances.clear();
	}
}
