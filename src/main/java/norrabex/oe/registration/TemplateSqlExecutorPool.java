package norrabex.oe.registration;

import java.util.HashMap;
import java.util.Iterator;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * Manages a registry of <a>TemplateSqlExecutor</a> objects, organized by String keys.
 * Each <a>TemplateSqlExecutor</a> manages its own database connection.
 * Note that if client obtains a handle to the executor using <a>getExecutor()</a>
 * and the executor is then replaced by calling <a>getNewExecutor()</a> (using the
 * same key), the handle obtained by <a>getExecutor()</a> is not updated.
 * 
 * @see TemplateSqlExecutor
 *
 */
public class TemplateSqlExecutorPool
{
    /**
     * Predefined entity key for use with replicator connections.
     */
    public static final String ID_REPLICATOR = "replicator.executor";

	/**
	 * Reference to norrabex OmniLogger instance used to log errors.
	 */
    private static final OmniLogger  LOG =  OmniLogger.getOmniLogger(TemplateSqlExecutorPool.class);

    /**
     * Map of active executors in this pool, by key.
     */
    private HashMap<String, TemplateSqlExecutor> m_executorPool = new HashMap<String, TemplateSqlExecutor>();

    /**
     * The object passed to every executor created by this pool,
     * which is notified of the start and end of database activity.
     */
    private final TemplateSqlExecutorUserIF m_poolOwner;

    /**
     * Creates a pool for TemplateSqlExecutor scoped by the provided object.
     * 
     * @param poolOwner An object that will be notified of the start and end
     * 	of database activity of the executors in this pool.
     */
    public TemplateSqlExecutorPool(TemplateSqlExecutorUserIF  poolOwner)
    {
        m_poolOwner = poolOwner;
    }

	/**
     * Returns a new instance of <a>TemplateSqlExecutor</a> with a new database
     * connection, and stores it in this pool under the given key.  The previous
     * instance for that key will be disconnected and discarded.
     * 
	 * @param sKey The key that represents this connection.
     * @param server Source or target server to connect to.
     * @param sCatalog Default catalog to use for the executor service, or <code>null</code>.
     * @param toolsFactory Factory providing the template environment for the executor.
     * 
     * @return An executor object that is used to execute template-expanded 
     *  SQL statements on the target database.
     * @throws GdbcSqlException if an error occurred in establishing a connection
     * 	to the target database.
     */
    public TemplateSqlExecutor getNewExecutor
	(
		String               sKey,
		OmniServer           server,
	    String               sCatalog,
		AbstractCaptureToolsFactory toolsFactory
	)
        throws GdbcSqlException
    {
        // The new connection is opened and configured before the old executor is discarded. A
        // failed connect therefore throws and leaves the existing executor under sKey in place.
        URLItf url = server.getServerURL();
        DBMSUser  repUser = server.getReplicationUser();

        GdbcConnection dbmsConn = null;

        if (sCatalog == null)
        {
            dbmsConn =
            GdbcConnectionFactory.getNewConnection(url, server.getEncryptionProperties());
        }
        else
        {
            dbmsConn =
            GdbcConnectionFactory.getNewConnection(url, sCatalog, server.getEncryptionProperties());
        }

        dbmsConn.connect(repUser.getUserId(), repUser.getPassword());

        // AS/400 connections run with autocommit off, so their work must be committed explicitly
        // through the executor. All other connections commit each statement.
        if (server.isAS400())
        {
            LOG.logInfo("'autocommit' is being set to 'false'.");
        	dbmsConn.setAutoCommit(false);
        }
        else
        {
            LOG.logInfo("'autocommit' is being set to 'true'.");
            dbmsConn.setAutoCommit(true);
        }

        TemplateSqlExecutor executor = 
        	new TemplateSqlExecutor(m_poolOwner, dbmsConn, toolsFactory.getTemplateEnvironment(), server);

        // Discard the old instance
        discardExecutor(sKey);

        // Associate this reference with the entity key passed in
        m_executorPool.put(sKey, executor);
        return executor;
    }

    /**
     * Look up an instance of <a>TemplateSqlExecutor</a> in the pool using 
     * the specified key. May return <a>null</a> if pool does 
     * not contain any instances associated with the key.
     * 
     * @param sKey A predefined key representing a connection being managed by this
     * 	pool.
     * @return The executor that had already been stored in the pool against the key 
     * 	provided by the caller.
     */
	public TemplateSqlExecutor getExecutor(String sKey)
    {
        return m_executorPool.get(sKey);
    }

    /**
     * Removes the instance of <a>TemplateSqlExecutor</a> associated with the key from 
     * the pool and closes its connection. If no matching instance exists, nothing is done.
     * 
     * @param sKey A predefined key representing a connection being managed by this
     * 	pool that is about to be discarded. 
     */
    public void discardExecutor(String sKey)
    {
		TemplateSqlExecutor executor = m_executorPool.get(sKey);
        
        // A missing key gives null, which closeExecutor ignores.
        m_executorPool.remove(sKey);
        closeExecutor(executor);
    }
    
    /**
     * Removes specified instance of <a>TemplateSqlExecutor</a> from the pool 
     * and closes its connection. No action if the executor is not in the pool.
     * 
     * @param executor An executor that should be closed entirely.  
     */
    public void discardExecutor(TemplateSqlExecutor executor)
    {
        Iterator<TemplateSqlExecutor> iter = m_executorPool.values().iterator();
        
        while (iter.hasNext())
        {
        	// Matches by identity, and only the first entry holding that instance is removed.
        	if (executor == iter.next())
        	{
        		closeExecutor(executor);
        		iter.remove();
        		break;
        	}
        }
    }
    
    /**
     * Removes all executors from the pool and closes their connections.
     */
    public void discardAllExecutors()
    {
        // The map is cleared only after the loop, so it is not modified while its values are being
        // iterated.
        for (TemplateSqlExecutor executor : m_executorPool.values())
        {
       		closeExecutor(executor);
        }
        
        m_executorPool.clear();
    }
    
    /**
     * Returns the owner that is passed to every executor this pool creates.
     */
    public TemplateSqlExecutorUserIF getExecutorUser()
    {
    	return m_poolOwner;
    }

    /**
     * Only connected connections are closed. Close errors are ignored so the executor's log file
     * still gets closed.
     */
    private static void closeExecutor (TemplateSqlExecutor executor)
    {
    	if (executor == null) return;

    	GdbcConnection conn = executor.getConnection();

		if (conn == null) return;

		try
		{
			if (conn.isConnected())
			{
				conn.close();
			}
		}
		catch(GdbcSqlException e){}
		
		executor.closeLogFile();
    }
}
