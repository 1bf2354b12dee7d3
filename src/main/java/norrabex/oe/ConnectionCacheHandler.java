package norrabex.oe;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class contains the code to run a ConnectionCacheHandler object 
 * as a separate thread that purges old connection caches periodically
 * 
 * @see norrabex.oe.base.ThreadManager
 * 
 */
public class ConnectionCacheHandler extends AbstractComponent {
	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(ConnectionCacheHandler.class);

	private final String m_sDescription = ConnectionCacheHandler.omniMessages.descQueueClip();

	private static ConnectionCacheHandler m_connectionCacheHandler = null;
	private OmniMetaData m_metadata = OmniMetaData.getInstance();
	private OmniHost m_localHost;
	private DBMSConnectionCache m_connCache;

	private ConnectionCacheHandler() {
		super("ConnectionCacheHandler", 60);
		m_localHost = getLocalHost();
		m_connCache = new DBMSConnectionCache();
	}

	/**
	 * returns new dummy instance used as template for the thread manager to
	 * find real instances
	 * 
	 * @return the instance with a dummy name
	 */
	public static ConnectionCacheHandler createTemplate() {
		ConnectionCacheHandler handler = new ConnectionCacheHandler();
		return handler;
	}
	
	/**
	 * get instance of ConnectionCacheHandler
	 * 
	 * @return Instance
	 */
	public synchronized static ConnectionCacheHandler getInstance() {
		// Synchronized on the class, so only one caller creates and starts the shared instance.
		if (ConnectionCacheHandler.m_connectionCacheHandler == null) {
			initialize();
		}

		return ConnectionCacheHandler.m_connectionCacheHandler;
	}

	/**
	 * run method for ConnectionCacheHandler
	 */
	public void run() {
		boolean bDiedNormally = false;
		String sError = null;
		String sInternalError = omniMessages.unexpectedInternalError(); 

		Object[] singleArg = { m_sName };
		LOG.logInfo(omniMessages.componentRunning(singleArg));
		setState(State.STATE_RUNNING);
		try {
			ConnectionCacheHandler.initialize();
			State oldState = null;
			while (!isShutdownSet()) {
				oldState = setState(State.STATE_WAIT_WORK);
				// wake up every 5 minutes (in milliseconds) to clear
				// cached connections
				try{
					Thread.sleep(300000L);
				} catch(InterruptedException ie){
					// An interrupt skips this expiry round and re-checks the shutdown flag, so
					// interruptThread ends the sleep early.
					continue;
				}
				m_connCache.expireAllConnections();
				setState(oldState);
			}
			// Reached only when the shutdown flag ended the loop, in which case the thread is
			// marked not restartable.
			bDiedNormally = true;
		} 
		catch (IllegalStateException ise) {
			sError = ise.getMessage();

			LOG.logError(sError);
		}
		finally {
			setState(State.STATE_STOPPING);

			if (bDiedNormally) {
				setRestartable(false);
				exitThread(State.STATE_STOPPED_NORMAL);
			} else {
				// Failures other than IllegalStateException arrive here without a message and are
				// reported with the generic internal error text.
				if (sError == null)
					sError = sInternalError;
				exitThread(State.STATE_STOPPED_ERROR, sError);
			}
		}
	}

	/**
	 * This method destroys the single instance of 
	 * connection cache handler.
	 */
	public void destroy ()
	{
		// Clears only the static reference and does not stop the running thread. The next
		// getInstance creates and starts a new handler.
		ConnectionCacheHandler.m_connectionCacheHandler = null;
	}
	
	/**
	 * match current template against instance of Queue clip
	 * 
	 * @param template
	 *            template to compare
	 */
	public boolean matchesTemplate(AbstractComponent template) {	
		if (!(template instanceof ConnectionCacheHandler)) {
			return false;
		} 
		return true;
	}

	/**
	 * This method returns the component description string for the component.
	 * 
	 * @return the component's description
	 */
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * This method is exposed to user threads to be able to get a connection
	 * from connection cache for the specified server.
	 * 
	 * @return Returns GdbcConnection
	 */

	synchronized GdbcConnection getConnectionFromCache(OmniServer server) 
			throws GdbcSqlException{
		// Calls made through this handler are serialized on the instance.
		return m_connCache.getConnection(server);
	}

	/**
	 * This method is exposed to all worker threads to be able to expire
	 * the cached connections of the specified server.
	 */
	
	synchronized void expireServer (OmniServer server) {
		m_connCache.expireServer(server);
	}
	
	synchronized void expireAllConnections() {
		m_connCache.expireAllConnections();
	}

	public void interruptThread() {
		interrupt();
	}

	/**
	 * Not synchronized itself; when called from getInstance, the null check is protected by that
	 * method's lock.
	 */
	private static void initialize() {
		if (ConnectionCacheHandler.m_connectionCacheHandler == null) {
			ConnectionCacheHandler.m_connectionCacheHandler = new ConnectionCacheHandler();
			ConnectionCacheHandler.m_connectionCacheHandler.start();
		}
	}

	/*
	 * Searches for local host using current host name.
	 */
	private OmniHost getLocalHost() {
		String strHost = m_metadata.getHostName();
		String strHostLabel = m_metadata.getHostLabelFromName(strHost);
		// Returns null when the current host name has no host label in the metadata.
		if (strHostLabel != null) {
			return m_metadata.getHost(strHostLabel);
		}
		return null;
	}
}
