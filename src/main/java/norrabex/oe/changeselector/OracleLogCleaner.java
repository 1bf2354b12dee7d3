/*
 * Runs as a component thread that connects to the source Oracle server, reads the valid and active
 * archive destinations once, then loops until shutdown. Each pass reads the restart table for its
 * thread id, derives a cutoff SCN, has every destination's OracleArchiveDirCleaner process its
 * logs against that cutoff over the shared connection, then removes logged-off users from the user
 * cache and sleeps. Template instances from createTemplate carry only a server and thread id,
 * which matchesTemplate compares against running clones. When a DBMS or archive-log error ends a
 * run, a restartable component is delayed through m_lStartTime and isReady. Every exit tears down
 * the restart table, the user cache cleaner and the connection, in that order.
 */
package norrabex.oe.changeselector;

import java.io.File;
import java.util.LinkedList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.DbmsSavvyComponent;
import norrabex.oe.OracleRestartTable;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;

/**
 * Oracle component which periodically processes the archive logs of every
 * active archive destination up to the lowest SCN of the restart table and
 * removes logged off users from the user cache.
 */

public final class OracleLogCleaner extends DbmsSavvyComponent implements OeComponentIF 
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLogCleaner.class);  
    /**
     * Milliseconds run() sleeps between passes; an interrupt during this sleep ends the run as a
     * normal exit.
     */
    private final int LC_SLEEP_TIME  = 120000;        // 2 Minutes
    /**
     * Delay in milliseconds handed to setNextStartTime after a DBMS or archive-log failure, so
     * isReady holds the next start back by that long.
     */
    private final long LC_DBMS_ERROR_INTERVAL  = 30000; // 30 seconds
    /**
     * Subdirectory created under the JVM working directory (user.dir) by createArchiveListDir.
     */
    private final String ARCHIVE_DIR = "Archive";  


    private final String m_sDescription;          	  // Description of this component
    /**
     * Set by the constructor or setTemplateServer; initLogCleaner falls back to the change
     * selector's server while it is still null.
     */
    private OmniServer m_sourceServer;
	/**
	 * Passed to the restart table, the user cache cleaner and every archive dir cleaner, and
	 * compared by matchesTemplate.
	 */
	private int	m_nthreadId;
	
	private ChangeSelector m_oraCS;

	/**
	 * Opened in initLogCleaner and shared by the restart table, the user cache cleaner and every
	 * archive dir cleaner; disconnectFromDbms nulls it.
	 */
	private GdbcConnection m_conn = null;
	private StatementExecutor m_stmtExecutor = null;

    private OracleRestartTable m_restartTable = null; 
    /**
     * Wall-clock millisecond from which isReady returns true; 0 means no delay, and only
     * setNextStartTime changes it.
     */
    private volatile long m_lStartTime = 0 ; 
    
	
	/**
	 * Stays null when the server has no MetabaseInfo; it is concatenated into the archive
	 * destination view name.
	 */
	private String m_sFullyQualifiedMetabaseOwner = null; 
	
	private UserCache m_userCache = null;	
	private UserCacheCleaner m_userCacheCleaner = null;
	
	/**
	 * Builds an instance through the private constructor, which sets only the description;
	 * setTemplateServer then supplies the fields matchesTemplate compares.
	 */
	public static OracleLogCleaner createTemplate()
	{
		return new OracleLogCleaner();
	}
	
    public void setTemplateServer(OmniServer server, int nThreadId)
    {
    	// Silently ignored on non-template instances, so a running cleaner's server and thread id
    	// cannot be replaced.
    	if (!m_bTemplate)
    	{
    		return;
    	}
    	m_sourceServer = server;
        m_nthreadId = nThreadId;
    }

	/**
	 * Constructor for a template (non-running) instance.
	 */
	private OracleLogCleaner()
	{
		 m_sDescription = "OracleLogCleaner";
    }

    /**
     * Constructor
     * @param nShutdownPriority Shutdown priority (not used)
     * @param srcServer Source server 
     * @param oraCS Parent change selector
     * @param userCache User cache to clean
     * @param nThreadId Thread ID
     */ 
    public OracleLogCleaner(int nShutdownPriority, 
						    OmniServer srcServer,
						    ChangeSelector oraCS,
						    UserCache userCache,
						    int nThreadId)
    {		
		// The AutoIncrement suffix gives each instance a distinct name, such as
		// "OracleLogCleaner7".
		super(("OracleLogCleaner" + AutoIncrement.getNext()), 1);
		m_sourceServer = srcServer;
        m_nthreadId = nThreadId;
        // srcServer must be non-null here, because getMetabaseInfo is called on it at once.
        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        if (metaInfo != null)
        {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }        
		m_oraCS = oraCS;
		m_userCache = userCache;
		// Only this constructor creates the executor, so template instances have none.
		m_stmtExecutor = new StatementExecutor(this);
		m_sDescription = "OracleLogCleaner"; 
	}
    
    
	/**
	 * This function is used when searching for components to find
	 * a clone instance that is eligible for starting. 
	 */
	@Override
	public boolean matchesTemplate( AbstractComponent template)
	{
		if (!(template instanceof OracleLogCleaner))
		{
			return false;
		}		
		
		OracleLogCleaner cleanerTemplate = (OracleLogCleaner) template;
		
		// A template without a server matches any cleaner. With a server, a non-null label must
		// equal this cleaner's label, and the thread ids must match. For example, a template with
		// label A and thread 2 matches a clone with A and 2 but not one with A and 1.
		if (cleanerTemplate.m_sourceServer != null){
			String sTemplateLabel = cleanerTemplate.m_sourceServer.getServerLabel();

			if (sTemplateLabel != null && !sTemplateLabel.equals(m_sourceServer.getServerLabel())){
				return false;
			}
			if (cleanerTemplate.m_nthreadId != m_nthreadId){
				return false;
			}
		}
		 
		return true;
	}
    
    
    /**
     * Return the current description for this component.
     * @return The descriptive string of this instance 
     */
    @Override
    public String getDescription()
    {
        return m_sDescription;
    }    
    
	@Override
	public boolean isReady()
    {
        // return false until it is time to start controlled by m_lStartTime. 		    	
    	return(m_lStartTime == 0 || System.currentTimeMillis() >= m_lStartTime);        
    }

    public void shutDownComponent()
    {
		LOG.logInfo("Shutting down " + m_sName + " because the ChangeSelector coupled with it has stopped.");
		
		LOG.logInfo("Setting " + m_sName + " as non-restartable.");			
		// Cleared before stopping, so the error path in run() will not schedule a restart.
		setRestartable(false);
				
		LOG.logInfo("Stopping " + m_sName);
        stopComponent();		
    }

    @Override
    public void setComponentBlockStmtCancel()
    {
    	blockStmtCancel();
    }

    @Override
    public void setComponentAllowStmtCancel()
    {
    	allowStmtCancel();
    }

	
    @Override
    public void run()
    {
    	// Starts true, so any exit that skips a normal-exit assignment is reported as an error in
    	// finally, including the early return when no destinations exist.
    	boolean bError = true;
    	String sErr = null; 
        long lSCN = 0;        
        int nNumDestinations = 0;

        LOG.logInfo(m_sName + " is running");
        setState(State.STATE_RUNNING); 

        LinkedList<OracleArchiveDirCleaner> archiveDestList;  
        
        try 
		{    
        	// Check to make sure the source change selector is still running first.
        	if (m_oraCS.isStopping() || m_oraCS.isStopped()){
        		// A stopped or stopping change selector ends the run as a normal exit and also
        		// makes it non-restartable.
        		LOG.logInfo("Shutting down because the oracle change selector is no longer running");
        		bError = false;
        		setRestartable(false); 
				return;
        	}
        	
        	// get the restart table and init the archive dir. cleaner objects
            initLogCleaner(); 
            // Must follow initLogCleaner, because the destination query uses m_conn.
            archiveDestList = getArchiveDestinations();
            nNumDestinations = archiveDestList.size(); 
        		
			if (nNumDestinations == 0)
			{
				// Ends through finally as an error with an alert; no restart delay is scheduled
				// here.
				sErr = "No active archive destinations were found.";
				return;
			}

			while (!isShutdownSet())
			{                                               
                // Read restart table to get lowest SCN
                m_restartTable.readRestartTable(m_nthreadId); 
                lSCN = m_restartTable.getMinScn(m_nthreadId);
                // Integer division truncates, for example 5,000,123 becomes 5,000; the same value
                // goes to every destination and to the user cache cleaner.
                lSCN = lSCN / 1000;
                
                // Process the archive logs of each destination up to the lowest SCN;
				// an error on the first destination ends the run
				for (int nDestIdx = 0; nDestIdx < nNumDestinations; nDestIdx++)
				{					
					OracleArchiveDirCleaner archiveDir = archiveDestList.get(nDestIdx);
					
					try 
					{
					    // The position in the list (1-based) is passed, not the dest_id read from
					    // the view.
					    archiveDir.processArchiveLogs(m_conn, lSCN, (nDestIdx+1) );
					}
					catch (GdbcSqlException e)
					{
						sErr = "DBMS error: " + e.getMessage();
						// Only the first destination rethrows. The outer catch then keeps this
						// message because sErr is already set.
						if (nDestIdx <= 0){
							throw e;
						}
						LOG.logError(sErr);
						LOG.logInfo("Processing next archive destination.");
					}
					catch (CSArchiveLogException cse)
					{
						sErr = cse.getMessage();
						if (nDestIdx <= 0){
							throw cse;							
						}
						LOG.logError(sErr);
						LOG.logInfo("Processing next archive destination.");
					}
				}
				
				// Runs once per pass, after all destinations, with the same cutoff.
				m_userCacheCleaner.removeLoggedOffUsers(lSCN);
			
				// Wait before the next pass
				State oldState = setState(State.STATE_WAIT_WORK);				
				Thread.sleep(LC_SLEEP_TIME);	// Sleep for 2 minutes
				setState(oldState);				
			}
			
			// Normal exit 
			bError = false;
		}
		catch (GdbcSqlException  e)
		{
			// Errors from initLogCleaner or getArchiveDestinations arrive with sErr still null and
			// get their message here.
			if (sErr == null)
			{
				sErr = "DBMS error: " + e.getMessage();
			}
			// A restart is delayed only while the component stays restartable; the error path in
			// finally leaves that flag as it is.
			if (isRestartable())
			{
				setNextStartTime(LC_DBMS_ERROR_INTERVAL);
			}
		}
		catch (CSArchiveLogException ale)
		{
			if (sErr == null)
			{
				sErr = "Error processing log: " + ale.getMessage();
			}
			if (isRestartable())
			{
				setNextStartTime(LC_DBMS_ERROR_INTERVAL);
			}	
		}
		catch (InterruptedException e)
		{
            // an interrupt is treated as a normal exit
			bError = false;
		}
		finally
		{
			// Runs on every exit, including the early returns, so resources are always released.
			setState(State.STATE_STOPPING);
			terminateCleaner();
			
			if (bError)
            {
				if (sErr == null)
				{
					// Fallback for exits, such as unchecked exceptions, that set no message.
					sErr = omniMessages.unexpectedInternalError();
				}            	
				LOG.logError(sErr); 
				notifyAlert(sErr);
				exitThread(State.STATE_STOPPED_ERROR, sErr);
            }
            else
            {
				setRestartable(false);
				exitThread(State.STATE_STOPPED_NORMAL);            	
            }
		}		       
    }


	/**
	 * Connect to the source database and initialize needed stuff
	 */
	private void initLogCleaner()
		throws GdbcSqlException
	{
		// Template-style instances may have no server yet; the change selector's server is used
		// instead.
		if (m_sourceServer == null)
		{
			m_sourceServer = m_oraCS.getServer();
		}

		m_conn = null; 

		// A failure to create the directory is only logged and alerted, and initialization
		// continues.
		createArchiveListDir();
        connect();

        // The restart table is bound to the new connection, so connect() must come first.
        m_restartTable = OracleRestartTable.createInstance(m_conn, 
				                                           m_sFullyQualifiedMetabaseOwner,
							        			                  this );

        // Create the user cache cleaner for this server
		ComponentProperties componentProperties = ComponentProperties.getInstance();		
        // The user cleanup wait time is looked up per server id from the component properties.
        int nWaitTime = componentProperties.getUserCleanupWaitTime(m_sourceServer.getServerId());
        m_userCacheCleaner = new UserCacheCleaner(m_conn, 
	                                              m_sFullyQualifiedMetabaseOwner,
                                                  nWaitTime, 
	               			                      m_userCache,
				                                  this,
                                                  m_nthreadId);
    }
    
    /**
     * Connect to the DBMS
     */
    private void connect() 
    	throws GdbcSqlException
    {
    	// Each call opens a new connection with auto-commit turned off.
    	m_conn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL(), m_sourceServer.getEncryptionProperties());    	
    	m_conn.setAutoCommit(false);
    	
        if (m_conn == null)
        {
            String s = "Not connected to DBMS";
            throw new IllegalStateException(s);
        }
                       
        // Connect to dbms 
        DBMSUser user = m_sourceServer.getReplicationUser();
        Object[] args = { m_sourceServer.getServerLabel(), user.getUserId() };
		LOG.logInfo(omniMessages.csConnectingToDBMS(args));        
		// Logs in as the server's replication user, with a log message before and after that show
		// the server label and user id.
		m_conn.connect(user.getUserId(), user.getPassword());               
        LOG.logInfo(omniMessages.csConnectedToDBMS(args));  
    }    
        
    /**
     * Disconnect from the DBMS
     */
    private void disconnectFromDbms()
    {    	
    	// A no-op when not connected, so teardown is harmless if connect never succeeded.
    	if  (m_conn == null) return;
    	
    	try
    	{
    		LOG.logInfo("Disconnecting from database " + m_sourceServer.getServerLabel());
			
			// The field is cleared before close, so a failing close still leaves m_conn null and a
			// repeated call does nothing.
			GdbcConnection tempConn = m_conn;
			m_conn =null;  
    		tempConn.close(false);    		
    	}
    	catch (GdbcSqlException sqle)
    	{
    		// log but let it continue     		
    		LOG.logError("Error disconnecting from DBMS: " + sqle.getMessage());
    	}   		
    }
        
    /**
     * Reset the restart table, ignoring errors
     */
	private void reset()
	{                               
        try
        {
            if (m_restartTable != null)
            {
                // Errors are swallowed so that terminateCleaner can still stop the user cache
                // cleaner and disconnect.
                m_restartTable.reset();
            }
        }
        catch (GdbcSqlException e)
        {
            // do nothing
        }
	}


    
    /**
     * Log out and reset
     */
    private void terminateCleaner()
    {      
    	// The restart table is reset while the connection is still open; the disconnect comes
    	// last.
    	reset();
    	if (m_userCacheCleaner != null){
    		m_userCacheCleaner.terminate();
    	}
    	disconnectFromDbms();
    }
 

	/**
	 *  Execute a dynamic view query with retry
	 */	
	private GdbcResultSet executeDynamicViewQuery(GdbcStatement stmt)
		throws GdbcSqlException, InterruptedException
	{
		// Lost-connection and timeout errors are rethrown at once. Any other error is retried
		// after 4 seconds, up to 10 retries (11 attempts, about 40 seconds of waiting), and then a
		// resource-busy message with the SQL is logged and the error rethrown. The sleep can raise
		// InterruptedException.
		boolean bDone = false;		
		GdbcResultSet rs = null;
		int nRetryCount = 0;
		while (!bDone)
		{
			 try
			 {
				 rs = m_stmtExecutor.loggedQuery(stmt);
				 bDone = true;
			 }
			 catch (GdbcSqlException se)
			 {
				 if (se.hasLostConnectionError() || se.hasTimeoutError())
				 {
				 	throw se;
				 }

				 if (nRetryCount < 10){
				 	nRetryCount++;
				 	Thread.sleep(4000);
				 }
				 else
				 {
					 Object[] args = {stmt.getSqlString()};
					 LOG.logError(omniMessages.csResourceBusy(args));
				 	throw se;
				 }
			 }
		}
		return rs;		
	}

	/**
	 * Create the Archive directory in the working directory if it does not exist
	 */	
	private void createArchiveListDir()
	{
		File archListFile = new File(System.getProperty("user.dir"), ARCHIVE_DIR);
		// Any existing path with that name, file or directory, counts as present.
		if (archListFile.exists())		{
			return;
		}
		boolean bResult = archListFile.mkdir();
		if (!bResult)
		{
			String sMsg = "Unable to create " + ARCHIVE_DIR + " directory.";
			LOG.logError(sMsg);
			notifyAlert(sMsg);
		}		
	}


	/**
	 * get the Oracle archive destinations from the DBMS and create list of OracleArchiveDirCleaner
	 * objects.
	 */
	private LinkedList<OracleArchiveDirCleaner> getArchiveDestinations()
		throws GdbcSqlException, InterruptedException
	{
		String sSql;
		int nDestId = 0;		
		String sArchiveDir = null;
		GdbcResultSet rsDestId = null; 
		GdbcStatement gdbcStmt = null;
		LinkedList<OracleArchiveDirCleaner> arcDestinationList = new LinkedList<OracleArchiveDirCleaner>();

		try
		{
			// The view name is built as sys. + owner + _v_archive_dest; for owner X it is
			// sys.X_v_archive_dest. Ordering by dest_id makes the lowest id the first destination,
			// whose errors end the run.
			sSql = "select dest_id, destination from sys." +
				   m_sFullyQualifiedMetabaseOwner +
				   "_v_archive_dest where status='VALID' and schedule='ACTIVE' order by dest_id ";			
			
			// find the oracle archive directory so we can get the archive logs
			gdbcStmt = m_conn.createStatement();
			gdbcStmt.setSql(sSql,GdbcStatement.SQL_QUERY);

			rsDestId = executeDynamicViewQuery(gdbcStmt);
			while (rsDestId.next())
			{
				nDestId = rsDestId.getInt(1);
				sArchiveDir = rsDestId.getCharacter(2);
			
				// Remove trailing file.separator if present.
				int nLastSeparatorPos = sArchiveDir.lastIndexOf(File.separatorChar);				
				// Only a single trailing platform separator is removed, for example "/u01/arch/"
				// becomes "/u01/arch".
				if (nLastSeparatorPos == (sArchiveDir.length() - 1))
				{
					sArchiveDir = sArchiveDir.substring(0, sArchiveDir.length() - 1);
				}												
				if (OmniLogger.isSqlDebugLogging())
				{
					LOG.logInfo("Found archive destination " + nDestId);
				}
				
				OracleArchiveDirCleaner archiveDir = new OracleArchiveDirCleaner(m_sourceServer, 
				                                                                 sArchiveDir, 
								                                                 nDestId,
				                                                                 m_nthreadId,
								                                                 this);
				arcDestinationList.add(archiveDir);
			}
			
		}
		finally
		{
			// The result set and the statement are closed even if the query or building a cleaner
			// throws.
			if (rsDestId != null)
			{
				rsDestId.close();
			}
			if (gdbcStmt != null)
			{
				gdbcStmt.close();
			}			
		}
		
		return arcDestinationList;
	}


    /**
     * This and the following overrides expose the base component's name, restart flag, shutdown
     * flag, state, active statement and stop/interrupt through the OeComponentIF interface.
     */
    @Override
    public String getComponentName()
    {
        return m_sName;
    }

    @Override
    public boolean isComponentRestartable()
    {
        return isRestartable();
    }

    @Override
    public void setComponentRestartable(boolean bRestartable)
    {
        setRestartable(bRestartable);
    }

    @Override
    public boolean isComponentShutdownSet()
    {
        return isShutdownSet();
    }

    @Override
    public void setComponentShutdown()
    {
        setShutdown();
    }

    @Override
    public State setComponentState(State state)
    {
        return setState(state);
    }

    @Override
    public State getComponentState()
    {
        return getState();
    }

    @Override
    public void setComponentActiveStatement(GdbcStatement stmt)
    {
        setActiveStatement(stmt);
    }
    
    @Override
    public void setNextStartTime(long lInterval)
    {
    	// Example: 30000 sets the start time to now + 30000 ms and logs an interval of 30 seconds.
    	m_lStartTime = System.currentTimeMillis() + lInterval; 
    	Object[] args = {lInterval / 1000};     	
        LOG.logInfo(omniMessages.componentRestartInterval(args));
    }
    
    @Override
    public void stopComponent()
    {
    	super.stop();
    }
    
    @Override
    public void interruptComponent()
    {
    	super.interrupt();
    }

    @Override
	public void notifyAlert(String sMsg)
	{
		// Alerts go to the process-wide AlertHandler singleton.
		AlertHandler.getInstance().notifyAlert(sMsg);
	}

    /**
     * No-op, and the next two overrides are no-ops as well; this component tracks no requests.
     */
    @Override
    public void setComponentRequestState(String requestId, RequestState state, String error)
    {
        // OracleLogCleaner does not have Request states
    }

    @Override
    public void setComponentRequestErrorState(String requestId, boolean error, String message)
    {
        // OracleLogCleaner does not have Request states
    }

    @Override
    public void setComponentRequestActiveState(String requestId, boolean active)
    {
        // OracleLogCleaner does not have Request states
    }
}
