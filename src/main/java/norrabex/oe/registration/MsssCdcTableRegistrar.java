package norrabex.oe.registration;

import java.util.HashMap;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MSSSMetabaseInfo;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.StringUtil;

/**
 * Facilitates the registering of tables for replication
 * via SQL Server CDC (Change Data Capture).
 *
 */
public class MsssCdcTableRegistrar extends AbstractTableRegistrar {
	 /**
      * A handle on the OTWO message package.
      * Used to fetch error message templates from the OTWO properties files.
      */
     private static final OmniMessages omniMessages = 
       MessageLoader.getInstance().getOmniMessages();
	/**
	 * The logging engine for this class.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssCdcTableRegistrar.class);
	
    /**
     * The template used to enable capture on a table via CDC extensions.
     */
	private static final String TEMPLATE_ENABLE_CDC = "enablecdc.tpl";
	
	/**
	 * The template used to get current CDC status of user database.
	 */
	private static final String TEMPLATE_USERDB_STATUS = "getcdcdbstatus.tpl";

    /**
     * The template used to update the state in an old Sybase rep define table row to "0".
     */
	private static final String TEMPLATE_SET_REGISTER_PENDING = "setpending.tpl";

    /**
     * The template used to update the rp_rel row.
     */
	private static final String TEMPLATE_SET_CHANGED = "setchanged.tpl";

    /**
     * The template used to get the rp_changed column for comparison.
     */
	private static final String TEMPLATE_GET_CHANGED = "getchanged.tpl";

    /**
     * The state used to indicate a table has not yet been registered to Sybase Rep Agent.
     */
    private static final String REGISTER_PENDING_STATE = "0";
    
	/**
	 * Our DBMS environment object.
	 */
	private MsssDbmsEnvironment m_dbmsEnv;

	/**
	 * Is this the first time through?
	 */
	private boolean m_bFirstTime = true;
	
	/**
	 * Holds the distinct user catalogs of the current batch, with each name as both key and value.
	 * finishUp empties it.
	 */
	private HashMap<String,String> m_listDatabases = new HashMap<String,String> ();
	
	public MsssCdcTableRegistrar (OmniMetaData metadata, OmniServer srcServer,
	        TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory)
	{
		super(metadata, srcServer, executorPool, toolsFactory, new SybaseUniqueNameGenerator());
		m_dbmsEnv = new MsssDbmsEnvironment(srcServer.getDbmsVersion());
		LOG.logInfo("Created CDC table registrar.");
	}
	
	/**
	 * Prepares the session's connection for registration: disables auto commit
	 * and turns quoted identifiers on.
	 */
    @Override
    public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor) throws GdbcSqlException
    {
    	// Disable auto commit, we will do this explicitly at the end 
    	// so we can rollback the transaction if registration fails
    	tplExecutor.setAutoCommit( false);
    		
        // Column names are double quoted, which requires QUOTED IDENTIFIER on.
        String sSqlStmt = "set quoted_identifier on";
        tplExecutor.executeSql(sSqlStmt, 6);
        return true;
    }


	/* (non-Javadoc)
	 * @see norrabex.oe.registration.AbstractTableRegistrar#getStatusString(boolean)
	 */
	@Override
	public String getStatusString(boolean bTaskSucceeded)
	{
		// Success is reported as pending, not as complete.
		return bTaskSucceeded ? "REGISTRATION_PENDING" : "REGISTRATION_FAILED";
	}

	/**
	 * Execute a db commit.
	 * @param tplExecutor  the session's SQL executor object
	 */
	public void commit(TemplateSqlExecutor tplExecutor) {
		try {
            // Commit failures are added to the detailed errors instead of being thrown, so callers
            // cannot tell from the call itself that the commit failed.
            tplExecutor.commit();
        } catch (GdbcSqlException e) {
        	Object [] msgArgs4 = { e.getSqlMessage() };
            addDetailedError(omniMessages.databaseError(msgArgs4));
        }
	}
	
	/**
	 * Does anything that is needed to be done after the specified
	 * number of enable capture operations against the MSSQL database.
	 * For CDC, this drops the cleanup job in each database encountered.
	 */
	@Override
	public void finishUp() {
		// An empty map means no table reached the point of being recorded in this batch, so no
		// cleanup jobs are dropped.
		int num_dbs = m_listDatabases.size();
		LOG.logDebug("Number of database encountered is " + num_dbs);
		
		// If no tables were registered, then nothing to do here
		if (m_listDatabases.size() == 0)
			return;

		//  Get the user database names, which will be used routinely below.
		//  These values are kept up-to-date as tables are requested for
		//  registration.  As each distinct database context changes as
		//  tables are registered, it is added to this list.
		Set<String> listDatabases = m_listDatabases.keySet();
		String [] arrDatabases = new String [num_dbs];
		// The drops follow HashMap iteration order, not the order in which tables were registered.
		// Each catalog appears once.
		arrDatabases = listDatabases.toArray(arrDatabases);
		
		String sKey = "replicator.executor";
		LOG.logDebug("Getting an SQL executor for " + sKey);
		
		// A pooled executor is used here instead of any registration session's executor. The
		// database context is switched on it for each catalog.
		TemplateSqlExecutor tplExecutor = m_executorPool.getExecutor (sKey);
		
		for (int ii = 0; ii < num_dbs; ii++) {
			LOG.logDebug("Stopping cleanup job for database " + arrDatabases[ii]);
			try {
				m_dbmsEnv.switchDatabaseContext(tplExecutor, arrDatabases[ii]);
				
				LOG.logDebug("Executing 'sys.sp_cdc_drop_job' to drop the cleanup job");
				
				int rc = tplExecutor.executeSql("EXEC sys.sp_cdc_drop_job @job_type = N'cleanup'", 6);
				// Only a return of -1 is logged as success. Any other value is logged as an error,
				// but the loop still moves on to the next database.
				if (rc == -1)
					LOG.logInfo("Cleanup job was successfully stopped for database " + arrDatabases[ii]);
				else
					LOG.logError("An error occurred stopping cleanup job for database " + arrDatabases[ii], true);
			}
			catch (GdbcSqlException e) {
	        	Object [] msgArgs4 = { e.getSqlMessage() };
	            addDetailedError(omniMessages.databaseError(msgArgs4));
	        }
			finally {
				// Each database's work is committed separately, even when the drop failed. Commit
				// errors are recorded, not thrown, so one database cannot stop the rest.
				commit (tplExecutor);
			}
		}

		// Now clear the list of databases ready for the next batch of table registrations
		m_listDatabases.clear();
	}

	/**
	 * Does the actual work of registering a table via CDC.
	 *
	 * @param srcTable  the table to register
	 * @param tableName  the data change table's formal db name
	 * @param repDbName  the rep database's formal db name
	 * @param tplExecutor  the session's SQL executor object
	 * @param regCatalog  the registration catalog
	 * @param request  the overall request
	 * @return true if the table was successfully enabled for capture, otherwise false
	 */
	@Override
	boolean doRegisterTable(UserTable srcTable, DbmsEntityName tableName, DbmsEntityName repDbName,
			TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, Request request) {
		//  Results from SQL execution
		boolean bSuccess = false;
		
        //  The replication user's information
        DBMSUser repUser = m_mySrcServer.getReplicationUser();

        //  The DBMS version object
        DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();

        //  The source MSSQL database's metabase information object
        MetabaseInfo metabaseInfo = m_mySrcServer.getMetabaseInfo();

        //  The number of commit records to create in advance in the 
        //  RMCR_MssCommitBlock table
        int nAllocTransPool = getAllocTransPool(metabaseInfo);  
        
		//  The maximum capacity for the above table
        int nMaxTransPool = getMaxTransPool(metabaseInfo);
		
    	//  Template SQL execution map
        SingleValueMap mapGlobal = new SingleValueMap();

		//  Message args in case an error occurs
		Object [] msgArgs = { srcTable.getFullyQualifiedTablename() };

		//  Prepare the DBMS object names and values
        String sTableCatalog = srcTable.getTableCatalog();
        String sTableSchema = srcTable.getTableSchema();
        String sTableName = srcTable.getTableName();
        String sRepCatalog = repDbName.getCatalog();
        
        boolean bRepDbContext = true;
        
        LOG.logDebug("REGISTERING table " + srcTable.getFullyQualifiedTablename());
        
        if (m_bFirstTime) {
            LOG.logDebug("Checking if SQL Server Agent is running . . .");
        	m_bFirstTime = false;
        }

		try {
			mapGlobal.addValue("GENERIC_REP_DBPATH", repDbName.getFullOwner() + ".");
			mapGlobal.addValue("TABLE_TO_REPLICATE", sTableName);
			mapGlobal.addValue("TABLE_OWNER_TO_REPLICATE", sTableSchema);
			mapGlobal.addValue("SYBASE_TOWNER_DBNAME", sTableCatalog);
			mapGlobal.addValue("SYBASE_REP_DBNAME", sRepCatalog);
			mapGlobal.addValue("SYBASE_REP_DBPATH", sRepCatalog + ".");
			mapGlobal.addValue("REPLICATION_USERID", repUser.getUserId());

			//  Switch to user database context to enable CDC there
			try {
				// Every later statement for this table runs in the user database. If the switch
				// fails, no values are needed from the rest of the method and false is returned at
				// once.
				m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
				bRepDbContext = false;
			} catch (GdbcSqlException e) {
	            Object [] msgArgs1 = { sTableCatalog, repUser.getUserId() };
	            addDetailedError(omniMessages.switchDbContextError(msgArgs1));
	            return false;
	        }
			
			String sTableID = m_dbmsEnv.getTableObjectId(tplExecutor, sTableCatalog, sTableSchema, sTableName, dbVersion);
    		// A null object id means the table does not exist in its catalog. In that case
    		// registration stops with a table-does-not-exist error.
    		if (sTableID != null)
    		{
    			mapGlobal.addValue("TABLE_ID", sTableID);
    			
        		//  Flag the replication control database context
    			bRepDbContext = true;

				//
    			//  Values describing the table's rp_rel entry
    			//
    			mapGlobal.addValue("rp_rel_name", sTableName);
    			// The owner is the catalog and schema joined by a dot, for example "sales.dbo".
    			mapGlobal.addValue("rp_rel_owner", sTableCatalog + "." + sTableSchema);
    			mapGlobal.addValue("rp_msg_id", Integer.toString(srcTable.getTableId()));
    			int nProtection = srcTable.getProtection();
    			mapGlobal.addValue("rp_protected", Integer.toString(nProtection));
    			mapGlobal.addValue("rp_rel_mirror", srcTable.getMirrorTableName());
    			mapGlobal.addValue("rp_dbid", Integer.toString(m_mySrcServer.getServerId()));
    			mapGlobal.addValue("rp_crq_pool", Integer.toString(nAllocTransPool));
    			mapGlobal.addValue("rp_max_crq_pool", Integer.toString(nMaxTransPool));
    			// The shadow table name is only supplied when protection is 1 and a shadow exists.
    			// Templates must handle rp_rel_shdw being absent.
    			if (nProtection == 1 && srcTable.hasShadow()) {
    			    mapGlobal.addValue("rp_rel_shdw", srcTable.getShadowTableName());
    			}
    			mapGlobal.addValue("rp_rep_set", m_nRequestId.toString());
    			mapGlobal.addValue("rp_tset", "1");
    			mapGlobal.addValue("rp_retrnsmt", "0");

    			//  Get a map of the captured columns sorted according to column sequence number.
    			MultiValueMap mapAllColumns = getMapAllColumns(srcTable);

    			//  This allows derived classes to add variables specific to unique DBMS Vendors
    			loadDbSpecificKeys(srcTable, tplExecutor.m_myTplEnv, mapGlobal, mapAllColumns);
					
    			//  Add the database name to the list that will be used to manage the
    			//  CDC cleanup process in finishup()
    			String database = m_listDatabases.put(sTableCatalog, sTableCatalog);
    			if (database == null) {
    				LOG.logDebug("Add this database to our list of databases: " + sTableCatalog);
    				//  CDC must be enabled on the user database before any table there
    				if (!checkAndEnabledUserDatabase(tplExecutor, sTableCatalog, repUser.getUserId())) {
    					m_listDatabases.remove(sTableCatalog);
    					return false;
    				}
    				m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
    			}
        		
        		//  Flag the user database context to enable CDC there
				bRepDbContext = false;

				//  Enable the necessary SQL server objects to capture the operation
				bSuccess = enableCdc (srcTable, tplExecutor, regCatalog, mapGlobal, mapAllColumns);
				
        		//  Flag the replication control database context
    			bRepDbContext = true;

				return bSuccess;
			} else {
				//  Log the error and add our error to the table registration error list
	            addDetailedError(omniMessages.tableDoesNotExistError(msgArgs));
	            return false;
			}

        } catch (TemplateNotFoundException e) {
            Object [] msgArgs2 = { e.getTemplateName(), e.getError() };
            addDetailedError(omniMessages.templateProcessingError(msgArgs2));
        } catch (TemplateExpandException e) {
            Object [] msgArgs3 = { e.getTemplateName(), e.getReason() };
            addDetailedError(omniMessages.templateProcessingError(msgArgs3));
        } catch (GdbcSqlException e) {
        	Object [] msgArgs4 = { e.getSqlMessage() };
            addDetailedError(omniMessages.databaseError(msgArgs4));
        }
		//  Let the caller know if registration was successful
		return bSuccess;
	}

	/**
	 * Executes the template that updates the rp_rel row.
	 *
	 * @param tplExecutor  the session's SQL executor object
	 * @param svm  the template values
	 * @return the number of rows updated
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	protected int updateRpRelChanged(TemplateSqlExecutor tplExecutor, SingleValueMap svm)
		       	throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
    {
        return tplExecutor.executeTemplate(
        		TEMPLATE_SET_CHANGED,
                2,
                svm,
                null
         	); 
    }

	/**
	 * Queries the rp_changed column in rp_rel for comparison with 
	 * the timestamp value previously set.
	 *
	 * @param tplExecutor  the session's SQL executor object
	 * @param svm  the template values
	 * @param sPrevTimestamp  the timestamp previously set
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	protected void checkForRollback(TemplateSqlExecutor tplExecutor, SingleValueMap svm, String sPrevTimestamp) 
		throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
	{
		try {
            MultiValueMap mvmResult
                = tplExecutor.executeTemplateQuery(
            		TEMPLATE_GET_CHANGED,
                    svm,
                    null
                );
          MultiValueMapIterator iter = mvmResult.iterator();
          // Only the first result row is read, because rp_changed is expected for a single rp_rel
          // row.
          iter.nextLevel();

          String sCurTimestamp = iter.getValue("rp_changed");
          // A missing rp_changed value, or one that differs from the timestamp this session wrote,
          // means the earlier update is no longer visible. That is reported as a rolled back
          // transaction and sets the rollback error flag.
          if (sCurTimestamp == null || !sCurTimestamp.equals(sPrevTimestamp)) {
              String sError = "Transaction was rolled back, current timestamp=" +
                      sCurTimestamp + " previous timestamp was " + sPrevTimestamp;
              addDetailedError(sError);
              setRollbackError(true);
          }
		} catch (GdbcSqlException e) {
			// A failed query is treated like a mismatch, so the caller still sees a rollback
			// error.
			String sError = "Unable to get current timestamp from rp_rel due to error: " + e.getMessage();
			addDetailedError(sError);
			setRollbackError(true);
		}
	}
	
	/**
	 * Returns a MultiValueMap with name, ordinal and type declaration of each captured
	 * column of the specified UserTable object sorted by sequence number.
	 *
	 * @param srcTable  the UserTable object whose columns are desired
	 * @return a MultiValueMap with the captured columns of the specified
	 * UserTable object sorted by sequence number
	 * @throws GdbcSqlException 
	 */
	MultiValueMap getMapAllColumns(UserTable srcTable) throws GdbcSqlException
	{
        MultiValueMap mapAllColumns  = new MultiValueMap();

        //  Assuming the supplied srcTable object is filled with columns and
        //  is in their SEQUENCE NUMBER order (most will be)...
        Column[] arColumns = srcTable.getColumnsSortedBySeqNo();
        // For each column added, name, ordinal and type are added together, so the three value
        // lists stay aligned row by row.
        for (Column currCol : arColumns)
        {
        	int nColumnOrdinal = currCol.getColumnOrdinal();

            // For CDC, only captured columns are important, keys, RID columns are captured
            // always.
            
            // We also don't care about UDT columns (which have negative sequence numbers)
        	if (currCol.isCapturedColumn() && currCol.getSequenceNo() >= 0)
        	{
        	    // Need to put double quotes around the name for MSSS combination of case
        	    // sensitive databases and quoted_identifier ON
                String sNameValue  = StringUtil.doubleCharacter(currCol.getColumnName(), '"');

                mapAllColumns.addValue("rp_att_name", sNameValue);
                mapAllColumns.addValue("colid", Integer.toString(nColumnOrdinal));
                mapAllColumns.addValue("TypeDeclaration", getTypeDeclaration(currCol));
        	}
        }
        return mapAllColumns;
	}

    /**
     * This method allows OE subclasses to add variables specific to unique DBMS Vendors.
     * This MSSS version does nothing since these parameters don't apply to MSSS.
     *
     * @param srcTable  the UserTable object being registered
     * @param tplEnv  the TemplateEnvironment object used to interact with template files and their SQL
     * @param mapGlobal  the SingleValueMap object used for all template references
     * @param mapAllColumns  the map containing all of the application's columns
     * @throws TemplateExpandException
     * @throws TemplateNotFoundException
     */
	void loadDbSpecificKeys(UserTable srcTable, TemplateEnvironmentIF tplEnv, SingleValueMap mapGlobal,
			MultiValueMap mapAllColumns) throws TemplateNotFoundException,
			TemplateExpandException
	{
	    // Nothing to do for MSSS/CDC here
	}

	/**
	 * Returns the number of commit records to create in advance in the 
	 * MssCommitBlock mirror table.
	 *
	 * @param metabaseInfo  the source MSSQL database's metabase information object
	 */
    int getAllocTransPool(MetabaseInfo metabaseInfo)
    {
        // The metabase info must be an MSSSMetabaseInfo. Any other type fails the cast with a
        // ClassCastException.
        MSSSMetabaseInfo msssMetaInfo = (MSSSMetabaseInfo) metabaseInfo;

        return msssMetaInfo.getAllocTransPool();
    }

	/**
	 * Returns the maximum capacity for the MssCommitBlock mirror table
	 *
	 * @param metabaseInfo  the source MSSQL database's metabase information object
	 */
    int getMaxTransPool(MetabaseInfo metabaseInfo)
    {
        // Same precondition as getAllocTransPool: the metabase info must be an MSSSMetabaseInfo.
        MSSSMetabaseInfo msssMetaInfo = (MSSSMetabaseInfo) metabaseInfo;

        return msssMetaInfo.getMaxTransPool();
    }

    /**
     * Returns a new array on each call. Types listed here are matched ignoring case and get no
     * length or scale suffix.
     */
    String[] getNoLengthDataTypes()
    {
        //  The array containing no-length data types
        String[] arData =
            {
                    "BIT", "TINYINT", "SMALLINT", "INT", "INTEGER",
                    "REAL", "SMALLDATETIME", "DATETIME", "SMALLMONEY", "MONEY"
            };
        return arData;
    }

    /**
     * Return a type declaration string suitable for inclusion in a create table statement.
     */
    private String getTypeDeclaration(Column col) throws GdbcSqlException
    {
        //  The StringBuilder object that will create our type declaration string
        StringBuilder sbTypeDecl = new StringBuilder(16);
        
        //  The column properties we're working with
        String sDataType = getColumnDataType(col);
        int nLength = col.getColumnLength();
        int nScale = col.getScale();

        sbTypeDecl.append(sDataType);
        
        //  Here we add, as appropriate, the length or scale for the data type
        if (!sDataType.equals("DATE"))
        {
            if (sDataType.equals("TIME"))
                sbTypeDecl.append("( ").append(nScale).append(" )");
            else if (!sDataType.contains("CHAR"))
            {
                //  Only specific data types require their length or precision and scale to be appended
                boolean bHasLength = true;
                String arNoLengthDataTypes[] = getNoLengthDataTypes();
                for (String arNoLengthDataType : arNoLengthDataTypes)
                    if (sDataType.equalsIgnoreCase(arNoLengthDataType))
                    {
                        bHasLength = false;
                        break;
                    }
                // Other types get length and, only when scale is above zero, the scale. For
                // example, DECIMAL with length 10 and scale 2 gives "DECIMAL (10, 2)", and with
                // scale 0 gives "DECIMAL (10)". INT gives just "INT".
                if (bHasLength)
                {
                    sbTypeDecl.append(" (");
                    sbTypeDecl.append(nLength);
                    if (nScale > 0)
                        sbTypeDecl.append(", ").append(nScale);
                    sbTypeDecl.append(")");
                }
            }
            else    //  Handle CHAR, VARCHAR, etc...
                sbTypeDecl.append("( ").append(nLength).append(" )");
        }
        
        return sbTypeDecl.toString();
    }

	/**
	 * Perform the steps necessary to enable CDC on the user table we are registering.
	 *
	 * @param srcTable  the table being registered
	 * @param tplExecutor  the session's SQL executor object
	 * @param regCatalog  the registration catalog
	 * @param mapGlobal  the template values
	 * @param mapAllColumns  the captured columns
	 */
	private boolean enableCdc(UserTable srcTable, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, SingleValueMap mapGlobal, MultiValueMap mapAllColumns)
	    	throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
	{
        // A handle on our success
        boolean bSuccess = false;
        // The same fixed role name is also put into TABLE_ROLE_NAME below.
        String sRoleName = "rp_user";       // No role name for MSSS so currently just use this
        
        // The capture instance is named after the table's mirror table name.
        String sInstanceName = srcTable.getMirrorTableName();
        
        LOG.logDebug("ENABLING CDC for table " + srcTable.getFullyQualifiedTablename());
        
        //  Set rp_rel.rp_changed for the table's repdef row to the current timestamp (to track transactional updates).
        String sTimestamp = getGmtTimestamp();
        mapGlobal.addValue("UPDATE_TIMESTAMP", sTimestamp);
		int nNumRows = updateRpRelChanged (tplExecutor, mapGlobal);
		// Exactly one rp_rel row must change. Zero means the table has no repdef row, and more
		// than one means several rows match. In either case CDC is not enabled and no rollback
		// check is made.
		if (nNumRows != 1) {
			bSuccess = false;
			addDetailedError("Enable capture failed, invalid row count for set rp_changed column in rp_rel for table" + srcTable.getFullyQualifiedTablename() + " row count=" + nNumRows);
    		return bSuccess;
		}

		//  Now get the field list of columns that will be CDC-ed from the table catalog
		String columnList = getColumnList(srcTable);
		LOG.logDebug("Captured column list: " + columnList);

		mapGlobal.addValue("COLUMNS_TO_REPLICATE", columnList);
		mapGlobal.addValue("CAPTURE_INSTANCE", sInstanceName);
		mapGlobal.addValue("TABLE_ROLE_NAME", "rp_user");

		int nReturn;
        try {
    		//  Enable the table for CDC
    		nReturn = tplExecutor.executeTemplate(
    				TEMPLATE_ENABLE_CDC,
                    2,
                    mapGlobal,
                    null,
                    false
                );

        	LOG.logDebug("Enable CDC return code = " + nReturn);
		
            //  Successfully enabled CDC, so...
            bSuccess = true;
        } catch (GdbcSqlException except) {
        	LOG.logError("Error enabling CDC; " + except.getMessage());
        } finally {
            if (!bSuccess)
                checkForRollback(tplExecutor, mapGlobal, sTimestamp);
        }
        return bSuccess;
	}

	// Return a comma separated string of column names for the specified table
	private String getColumnList(UserTable srcTable) {
        // Names are joined in sequence order with commas and no spaces, for example
        // "ID,NAME,PRICE". Unlike getMapAllColumns, no capture or sequence-number filter is
        // applied.
        Column[] repColumns = srcTable.getColumnsSortedBySeqNo();
        StringBuilder columnList = new StringBuilder(100);
        for ( int ii = 0; ii < repColumns.length; ii++ ) {
            if ( ii != 0 ) {
                columnList.append(",");
            }
            columnList.append(repColumns[ii].getColumnName());
        }
        return columnList.toString();
	}

	/**
	 * Enable CDC on the user database, since that is required before any tables can be touched there
	 * @param tplExecutor  the session's SQL executor object
	 * @param sTableCatalog  the user database name
	 * @param sRepUser  the replication user id
	 */
	private boolean checkAndEnabledUserDatabase(TemplateSqlExecutor tplExecutor, String sTableCatalog, String sRepUser)
	{
		boolean bEnabledOK;
		
		//  First we need to switch to system catlog context, which we assume must
		//  be master
		try {
			m_dbmsEnv.switchDatabaseContext(tplExecutor, "master");
			bEnabledOK = true;
		} catch (GdbcSqlException e) {
            Object [] msgArgs1 = { sTableCatalog, sRepUser };
            addDetailedError(omniMessages.switchDbContextError(msgArgs1));
            bEnabledOK = false;
		}
		
		if (!bEnabledOK)
			return false;
		
        try {
        	bEnabledOK = false;

        	//  Next check if the specified user database already has CDC enabled
        	LOG.logInfo("Issuing query to determine is CDC is enabled on database " + sTableCatalog);
        	int nNumRows;
        	SingleValueMap svm = new SingleValueMap();
        	svm.addValue("USER_DATABASE_NAME", sTableCatalog);
            MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(TEMPLATE_USERDB_STATUS, svm, null);
			nNumRows = mvmResult.getDepth();
			
			if (nNumRows != 1) {
				addDetailedError ("The database " + sTableCatalog + " does not appear to exist");
				return false;
			}
    		
			//  Get the one and only returned result
			MultiValueMapIterator iterMvmResult = mvmResult.iterator();
			iterMvmResult.nextLevel();
    		String sIsCdcEnabled = iterMvmResult.getValue("is_cdc_enabled");
    		
    		//  If it is not enabled currently, then enable it now
    		if (sIsCdcEnabled.equals("1")) {
    			LOG.logInfo("The database " + sTableCatalog + " currently has CDC enabled.");
                return true;
    		}
    		else {
    			LOG.logInfo("CDC does NOT appear to be enabled on database " + sTableCatalog);

    			bEnabledOK = false;
    			
    			// And switch back to our user database to prepare to enable CDC there
 			    try {
 					m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
 					bEnabledOK = true;
 				} catch (GdbcSqlException e) {
 		            Object [] msgArgs1 = { sTableCatalog, sRepUser };
 		            addDetailedError(omniMessages.switchDbContextError(msgArgs1));
 		            bEnabledOK = false;
 				}
    			
				if (!bEnabledOK)
					return false;
    	
            	//  Execute the enable CDC procedure call
    			LOG.logInfo("Executing procedure to enable CDC on database " + sTableCatalog);
    			int nReturn;
    			
                nReturn = tplExecutor.executeSql("EXEC sys.sp_cdc_enable_db" , 6);
             	LOG.logInfo("PROC RETURN=" + nReturn);
             	
                bEnabledOK = true;
    		}
	    	
        } catch (TemplateNotFoundException e) {
            LOG.logError("TEMPLATE NOT FOUND error");
            Object [] msgArgs2 = { e.getTemplateName(), e.getError() };
            addDetailedError(omniMessages.templateProcessingError(msgArgs2));
        } catch (TemplateExpandException e) {
            LOG.logError("TEMPLATE EXPAND error");
            Object [] msgArgs3 = { e.getTemplateName(), e.getReason() };
            addDetailedError(omniMessages.templateProcessingError(msgArgs3));
        } catch (GdbcSqlException e) {
            LOG.logError("GDBC SQL error");
        	Object [] msgArgs4 = { e.getSqlMessage() };
            addDetailedError(omniMessages.databaseError(msgArgs4));
        }
        return bEnabledOK;
	}
	
}
