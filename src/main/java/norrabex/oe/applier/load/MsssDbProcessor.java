package norrabex.oe.applier.load;

import java.util.Collection;
import java.util.HashMap;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Prepare the databases before loading
 * 
 */
class MsssDbProcessor extends DbProcessor
{
	private static final OmniMessages omniMessages   = MessageLoader.getInstance().
				getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssDbProcessor.class);

	/** 
	 * A Hashmap of the databases being manipulated by this
	 * processor
	 */
    private HashMap<String, MsssDatabase> m_listDatabases = new HashMap<String, MsssDatabase>();
    
	
	/**
	 * Construct the SQL Server database Processor
	 * 
	 * @param server The server to connect to.
	 * @param user The user who is connecting.
	 */
    MsssDbProcessor(OmniServer server, DBMSUser user)
    {
    	super(server, user);
    }
    
    /**
     * reset the bulk copy state; we keep track of all databases'
     * state and then reset them at the end of the load
     *
     */
    void resetBulkCopyStates()
    {
    	LOG.logInfo(omniMessages.msldResetBulkCopy());
        Collection<MsssDatabase> list = this.m_listDatabases.values();
        int num = m_listDatabases.size();
        MsssDatabase[] databases = new MsssDatabase[num];
        databases = list.toArray(databases);
        int ii;
        MsssDatabase database;

        this.m_msgArgs[0] = num;
        LOG.logInfo(omniMessages.msldNumberOfDatabases(m_msgArgs));

        for (ii = 0; ii < num; ++ii)
        {
        	database = databases[ii];
        	this.m_msgArgs[0] = database.getDbName();
        	LOG.logInfo(omniMessages.msldEvaluatingDatabase(m_msgArgs));
        	// Only databases whose model this processor switched are altered back. Those that were
        	// already BULK_LOGGED are left alone.
        	if (database.isProcessed())
        	{
	        	if (database.wasStateChanged())
	        	{
	        		if (!resetState(database))
	            		LOG.logWarning(omniMessages.msldBulkCopyNotReset());
	        	}
	        	else LOG.logInfo(omniMessages.msldBulkCopyNotChanged());
        	}
        }

        // The map is emptied after the reset, so the next load queries every database again.
        this.m_listDatabases.clear();
    }

    /**
     * we need to have the database in bulk logged mode before
     * we can process the loads
     *
     */
	@Override
	void preLoadProcessing(String database)
	{
		setBulkCopyOption(database);
	}

	/**
     * Switch the recovery model of the given database to bulk logged,
     * but only if this database has not been processed yet.
     */
    private void setBulkCopyOption(String sDatabase)
    {
    	MsssDatabase database = m_listDatabases.get(sDatabase);
    	
    	if (database == null)
    	{
    		database = new MsssDatabase(sDatabase);
    		m_listDatabases.put(sDatabase, database);
    	}
    	else if (database.isProcessed())
    	{
            this.m_msgArgs[0] = sDatabase;
            LOG.logInfo(omniMessages.msldDatabaseProcessed(m_msgArgs));
            return;
    	}

    	if (!isBulkCopyOptionOn(database))
    	{
    		database.setBulkCopyState(false);
    		setState(database);
    	}
    	else
    	{
    		database.setBulkCopyState(true);
    	}
    	// Marked processed even when setState fails. wasStateChanged() is then still true, so the
    	// reset issues an alter back to the prior state.
    	database.setIsProcessed(true);
    }
    
    /**
     * check the status of the bulk copy option
     * @return true if the recovery model is already bulk logged
     */
    protected boolean isBulkCopyOptionOn(MsssDatabase database)
    {
        String sDatabase = database.getDbName();

        // Query the existing recovery model
        String queryStr = "select recovery_model_desc"
                + " from master.sys.databases" + " where name = '" + sDatabase.replace("'", "''") + "'";

        // The prior state is captured before any change so resetState can restore it.
        String output = this.selectStringResult(queryStr);
        database.setPriorState(output);
        LOG.logInfo("The recovery model setting for this database is " + output);

        if (output.equals("BULK_LOGGED"))
        {
        	LOG.logInfo(omniMessages.msldOptionAlreadySet());
            return true;
        }
        else return false;
    }

    /**
     * reset the database back to its prior state
     * @return always true; a failure is only logged
     */
    protected boolean resetState(MsssDatabase database)
    {
    	String sDatabase = database.getDbName();
    	String priorstate = database.getPriorState();
    	LOG.logInfo("Resetting the state of database " + sDatabase + " back to original state of " +
    			priorstate);
        StringBuilder sSQL = new StringBuilder("alter database ");

        sSQL.append('"');
        // The name is a double-quoted identifier with embedded quotes doubled, so a"b becomes
        // "a""b".
        sSQL.append(sDatabase.replace("\"", "\"\""));
        sSQL.append('"');
        // priorstate is the recovery_model_desc value read earlier, such as FULL or SIMPLE, and is
        // appended unquoted as a keyword.
        sSQL.append(" set recovery ").append(priorstate).append(" with no_wait");

        if (!this.executeDDL(sSQL.toString()))
        {
        	LOG.logWarning(omniMessages.msldBulkCopyNotReset());
        }
        
        // Always true; a failed alter is only logged, and the database is marked unprocessed
        // regardless.
        boolean results = true;
        database.setIsProcessed(false);
        return results;
    }
    
    /**
     * set the state to bulk logged
     * @param database
     * @return whether the statement succeeded
     */
    protected boolean setState(MsssDatabase database)
    {
    	String sDatabase = database.getDbName();
    	String state = "BULK_LOGGED";
    	LOG.logInfo("Setting recovery state of database " + sDatabase + " to " + state);
    	
        StringBuilder sSQL = new StringBuilder("alter database ");

        sSQL.append('"');
        sSQL.append(sDatabase.replace("\"", "\"\""));
        sSQL.append('"');
        sSQL.append(" set recovery ").append(state).append(" with no_wait");
        if (!this.executeDDL(sSQL.toString()))
        {
        	LOG.logWarning(omniMessages.msldDatabaseNotProcessed());
        	return false;
        }

    	return true;
    }
    
    class MsssDatabase
    {
        /**
         * The name of the database
         */
        private String m_sDatabaseName;
        
        /**
         * The original setting of the
         * recovery model
         */
        private String m_sPriorState = null;
        
        /**
         * Whether the recovery model was already bulk logged
         * when the database was first evaluated.
         */
        private boolean m_bBulkCopyState = false;
    	
        /**
         * A setting indicating whether the database has already 
         * been evaluated and processed within the scope of this 
         * profile.
         */
        private boolean m_bProcessed = false;
        
    	private MsssDatabase(String sDatabase)
    	{
    		this.m_sDatabaseName = sDatabase;
    	}
    	
    	String getDbName()
    	{
    		return this.m_sDatabaseName;
    	}
    	
    	String getPriorState()
    	{
    		return this.m_sPriorState;
    	}
    	
    	private void setBulkCopyState(boolean b)
    	{
    		this.m_bBulkCopyState = b;
    	}
    	
    	/**
    	 * this can only be called after setBulkCopyState is 
    	 * called
    	 * @return true if the recovery model had to be changed
    	 */
    	private boolean wasStateChanged()
    	{
    		// True when the model was not BULK_LOGGED on first evaluation, whether or not setState
    		// then succeeded.
    		return !this.m_bBulkCopyState;
    	}
    	
    	void setIsProcessed(boolean b)
    	{
    		this.m_bProcessed = b;
    	}
    	
    	private void setPriorState(String state)
    	{
    		this.m_sPriorState = state;
    	}
    	
        private boolean isProcessed()
        {
        	return this.m_bProcessed;
        }
    }
}
