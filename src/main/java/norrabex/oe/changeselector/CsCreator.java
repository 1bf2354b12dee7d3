/*
 * Builds the Oracle change selector and log cleaner threads. getOracleChangeSelector reuses a
 * change selector that ThreadManager already holds for the same source server. Otherwise it starts
 * a new one and waits in 30-second rounds for its initialize event to report "initialized",
 * returning null if that does not happen within the allowed time. getOracleLogCleaner always
 * starts a new cleaner.
 */
package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

public class CsCreator {
    
	private static final OmniMessages omniMessages;
	private static final OmniLogger LOG;
	private static final int SHUT_PRIORITY_CHANGESELECTOR;
	private static final int SHUT_PRIORITY_LOG_CLEANER;
	
	
	static {
		omniMessages = MessageLoader.getInstance().getOmniMessages();
		LOG = OmniLogger.getOmniLogger(CsCreator.class);
		SHUT_PRIORITY_CHANGESELECTOR = 2;
		SHUT_PRIORITY_LOG_CLEANER = 9;
	}

	static ChangeSelector getOracleChangeSelector(OmniServer sourceServer, OracleCsManager csManager) {
		// Default allowed wait. A configured value in seconds replaces it, and -1 means nothing is
		// configured.
		long lWaitTime = 300000L; // 5 minutes
		LOG.logDebug("Request to create a new Oracle Change selector");
		OracleChangeSelector template = OracleChangeSelector.createTemplate();
		ComponentProperties componentProperties = ComponentProperties.getInstance();
		int nConfigWait = componentProperties.getCsInitializationWaitTime(sourceServer.getServerId());
		if(nConfigWait != -1) {
			lWaitTime = nConfigWait * 1000;
		}
		template.setTemplateServer(sourceServer);
		// The template carries only the source server, so that ThreadManager can look up a
		// matching component that is already registered.
		AbstractComponent existingChangeSelector = ThreadManager.getInstance().getComponent(template);
		OracleChangeSelector changeSelector = null;
		if(existingChangeSelector == null) {
			changeSelector = new OracleChangeSelector("OracleChangeSelector", SHUT_PRIORITY_CHANGESELECTOR, sourceServer, csManager);
			boolean bCsInitialized = false;
			ThreadSyncEvent initializedEvent = changeSelector.createInitializeEvent();
			changeSelector.start();
			try {
				// The budget is spent in 30000 ms steps whether or not each wait runs its full
				// length. A configured 45 seconds gives two rounds (45000, then 15000), and the
				// default 300000 gives at most ten.
				while( !bCsInitialized && lWaitTime > 0L ) {
					initializedEvent.waitForEvent(30000L);
					lWaitTime -= 30000L;
					if((initializedEvent.getValue()).compareTo("initialized") == 0)
						bCsInitialized = true;
					else 
						LOG.logInfo(omniMessages.csInitWait(), true);
				}
			}catch(InterruptedException e) {
				
			}
			// A selector that did not report initialization is not returned, including one whose
			// wait was interrupted, even though its thread was already started.
			if(!bCsInitialized) {
				changeSelector = null;
			}
		} else {
			changeSelector  = (OracleChangeSelector) existingChangeSelector;
			LOG.logDebug("A Oracle Change Selector for the source server already exists");
		}
		return changeSelector;
	}
	
    public static OracleLogCleaner getOracleLogCleaner(OmniServer sourceServer, ChangeSelector oraCS, UserCache userCache, int nThreadId) {
    	LOG.logInfo("Request to create a new Oracle Log Cleaner");
      	// Started before it is returned, with shutdown priority 9 against 2 for the change
      	// selector.
      	OracleLogCleaner logCleaner = new OracleLogCleaner(SHUT_PRIORITY_LOG_CLEANER, sourceServer, oraCS, userCache, nThreadId);
       	logCleaner.start();
       	return logCleaner;
    }
}
