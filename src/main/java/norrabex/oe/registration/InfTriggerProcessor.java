package norrabex.oe.registration;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

/**
 * Creates and removes the replication triggers on one user table. User triggers whose text is
 * embedded in replication triggers are saved to the catalog so they can be recreated later. All
 * trigger SQL runs through m_executorUser.
 */
class InfTriggerProcessor {

	// Messages
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	// Logger
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(InfTriggerProcessor.class);
	private static final String UPDATE_COLUMN_LIST = "updcollst.cri"; ///< Template file name
	private static final String UPDATE_FLAG = "upflchg.cri"; ///< Template file name 
	private static final String UPDATE_BEFORE_INIT = "updbefinit.cri"; ///< Template file name
	private static final String CREATE_INSERT_TRIGGER  = "crtrigrI.cri"; ///< Template file name
	private static final String CREATE_UPDATE_TRIGGER  = "crtrigrU.cri"; ///< Template file name
	private static final String CREATE_DELETE_TRIGGER = "crtrigrD.cri"; ///< Template file name
	private static final String DROP_TRIGGER_SQL = "droptrig.cri"; ///  Template file
	private final OmniServer m_server;
	private final Request m_request;
	private final UserTable m_userTable;   // dbms_table to be replicated
	private final DbmsEntityName m_tableName;
	private final DbmsEntityName m_repDbName;  // primary replication database
	private final boolean m_bProtected;
	private final TemplateSqlExecutor m_executorUser;
	private final TemplateSqlExecutor m_executorRep;
	private DbmsEntityName m_insertTrigName;
	private DbmsEntityName[] m_updateTrigNames;
	private DbmsEntityName m_deleteTrigName;

	/**
	 * Trigger processor for replicated tables
	 * 
	 * @param server
	 * @param request
	 * @param userTable
	 * @param tableName
	 * @param repDbName
	 * @param bProtected
	 * @param executorUser
	 * @param executorRep
	 */
	InfTriggerProcessor(OmniServer server, Request request, UserTable userTable, DbmsEntityName tableName, DbmsEntityName repDbName, 
			 boolean bProtected, TemplateSqlExecutor executorUser, TemplateSqlExecutor executorRep ) {
		m_server = server;
		m_request = request;
		m_repDbName = repDbName;
		m_tableName = tableName;
		m_userTable = userTable;
		m_bProtected = bProtected;
		m_executorUser = executorUser;
		m_executorRep = executorRep;
	}
	
	// Methods
	
    /**
     * discovers user-defined triggers 
     * @param mainMap
     * @param colInfoMap
     * @return array of InfTrigger instances
     * @throws GdbcSqlException
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     */
    InfTrigger[] discoverUserTriggers(SingleValueMap mainMap, MultiValueMap colInfoMap) 
    	throws GdbcSqlException, TemplateNotFoundException, TemplateExpandException {
        // Set up trigger reader
        InfTriggerReader infTriggerReader = new InfTriggerReader(m_executorUser);
        // Get the trigger list
        InfTriggerList triggerList  = infTriggerReader.fetchDbmsTriggers(m_tableName);
        // Get the user triggers
        InfTrigger[] infTriggers = triggerList.getUserTriggers();
        // Triggers of m_tableName are read through the user-side executor, and only the user
        // triggers among them are returned.
        return infTriggers;
    }
	
	/**
	 * Create replication triggers expanded from templates
	 * @param mainMap
	 * @param colInfoMap
	 * @param userTriggers - array of InfTrigger instances
	 * @param storedProcProcessor
	 * @param regCatalogs
	 * @throws StoredProcCreateException
	 * @throws TriggerCreateException
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	void createRepTriggers(SingleValueMap mainMap, MultiValueMap colInfoMap, 
			InfTrigger[] userTriggers, InfStoredProcProcessor  storedProcProcessor,
			RegistrationCatalog regCatalogs) 
    throws StoredProcCreateException, TriggerCreateException, TemplateNotFoundException, TemplateExpandException, GdbcSqlException {

		InfTrigger[] repTriggerObjs = null;

		// Fill the InfTrigger objects that need to enhanced
		InfRepObjectBuilder infRepObjectBuilder = new InfRepObjectBuilder(userTriggers, m_userTable, m_tableName, m_repDbName);
		// Order matters. createStoredProcs puts the procedure names (CrTrgProcNameI/U/D) into
		// mainMap, and createTriggersForReplication copies mainMap into every trigger map, so the
		// procedures must come first. Each embedded user trigger is cataloged and dropped before
		// any replication trigger is created.
		repTriggerObjs = infRepObjectBuilder.getRepTriggerObjects(colInfoMap);
		// Create the "stored procedures"
		createStoredProcs(storedProcProcessor, mainMap, colInfoMap,
				repTriggerObjs, regCatalogs);
		// Catalog and drop user-defined triggers whose text is embedded in replication triggers
		if(!dropUserTriggers( mainMap, repTriggerObjs, regCatalogs)) {
			// Catalog error
			Object[] args = {m_tableName.getFullName(), " unable to add catalog entry"};
			String sError = omniMessages.triggerCreateError(args);
			throw new TriggerCreateException(null, sError);
		}
		// Add trigger information to catalog and template and create replication triggers
		createTriggersForReplication(mainMap, colInfoMap, repTriggerObjs, regCatalogs);			
	}
	
    /**
     * Find existing DBMS triggers
     * @param mainMap - mapMainTpl
     * @param colInfoMap - mapColInfo
     * @return - list of current DBMS triggers
     * @throws GdbcSqlException - SQL returned an error
     * @throws TemplateNotFoundException - template not found
     * @throws TemplateExpandException - if template cannot be expanded
     */
    InfTriggerList discoverRepTriggers(SingleValueMap mainMap, MultiValueMap colInfoMap) 
    throws GdbcSqlException, TemplateNotFoundException, TemplateExpandException {
        // Set up trigger reader
        InfTriggerReader infTriggerReader = new InfTriggerReader(m_executorUser);
        // Get the trigger list
        InfTriggerList triggerList  = infTriggerReader.fetchDbmsTriggers(m_tableName);
        return triggerList;
    }
	    
	/**
	 * Drop replication triggers and recreate user triggers saved in the catalog
	 * @param mainMap - mapMainTpl
	 * @param colInfoMap - mapColInfo
	 * @param infTriggerList - list of current triggers
	 * @param storedProcProcessor - method of accessing stored procedure templates
	 * @param regCatalogs - registration catalog interface
	 */
    void restoreUserTriggers(SingleValueMap mainMap, MultiValueMap colInfoMap, InfTriggerList infTriggerList,
    		InfStoredProcProcessor storedProcProcessor, RegistrationCatalog regCatalogs) 
    	throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException, TriggerCreateException {
		InfTrigger[] arUserTriggers = infTriggerList.getUserTriggers();
		InfTrigger[] arRepTriggers = infTriggerList.getRepTriggers();
		((InfRegistrationCatalog) regCatalogs).resolveCatalogEntries(arUserTriggers, arRepTriggers);
		// Replication triggers are dropped before the saved user triggers are recreated. An SQL
		// error during a drop propagates, and then nothing is restored.
		dropRepTriggers(mainMap, arRepTriggers, regCatalogs);
		restoreUserTriggersFromCatalog(regCatalogs);		
    }
	
	// Getters
	
	/**
	 * Get the insert trigger DbmsEntityName
	 * @return insert trigger name
	 */
	DbmsEntityName getInsertTriggerName() { return m_insertTrigName; }
	
	/**
	 * Get the update trigger DbmsEntityName(s)
	 * @return update trigger names
	 */
	DbmsEntityName[] getUpdateTriggerNames() { return m_updateTrigNames; }
	
	/**
	 * Get the delete trigger DbmsEntityName
	 * @return delete trigger name
	 */
	DbmsEntityName getDeleteTriggerName() { return m_deleteTrigName; }
	
	// Private Methods

	/**
	 * Expand trigger-creation templates
	 * @param mainMap - main CRI parameters
	 * @param colInfoMap - column CRI parameters
	 * @param repTriggerObjs - InfTrigger object(s)
	 * @param regCatalogs - registration catalog interface
	 */
	private void createTriggersForReplication(SingleValueMap mainMap,
		MultiValueMap colInfoMap, InfTrigger[] repTriggerObjs, RegistrationCatalog regCatalogs)
	throws TriggerCreateException, TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
	    final int nNumTriggerObjects = repTriggerObjs.length;

	    // For each InfTrigger object that needs an replicate trigger  
	    for(int i=0; i<nNumTriggerObjects; i++) {	    	
	        boolean bHaveBefore = false;	    	        
	        // Get the correct trigger name
	        DbmsEntityName triggerName = repTriggerObjs[i].getTriggerName();
	        // A fresh map for each trigger, seeded from mainMap, keeps values such as rp_trigid or
	        // TRIGGER_COLUMN_LIST from carrying over to the next trigger.
	        SingleValueMap mapTrigger = new SingleValueMap();
	        mapTrigger.add(mainMap);
	        mapTrigger.addValue("TRIGGER_RAW_NAME", triggerName.getName());
	        // The owner comes from the replication database schema, not from the trigger name.
	        mapTrigger.addValue("TRIGGER_RAW_OWNER", m_repDbName.getSchema());
	        mapTrigger.addValue("TRIGGER_RESTORE_LINE", repTriggerObjs[i].getRestoreLine());
	        String sBefore = repTriggerObjs[i].getTriggerBody().getBeforeAction();
	        // getBeforeAction must not return null; an empty string means there is no before
	        // action.
	        if(!sBefore.equals(""))
	            bHaveBefore = true;
	        
	        mapTrigger.addValue("EmbedModifiedSQLBeforeCode", sBefore);

	        // Only triggers limited to a column list get an update flag. For them rp_trigid is the
	        // array index, so the third object gets "2"; all others get "-1".
	        if(repTriggerObjs[i].isUpdateOnColumnsTrigger()) {
	            // Get list of ordered (appeared in trigger text) update columns
	            MultiValueMap mapUpdColumns = getUpdateColumnMap( repTriggerObjs[i]);
	            
	            // Have column listed in trigger
	            mapTrigger.addValue("rp_trigid", Integer.toString(i)); 
	            
	            // Get list of columns we modify in the trigger text
	            String sTriggerColList =  
	                TemplateExpander.expandTemplate(UPDATE_COLUMN_LIST, mapTrigger,  mapUpdColumns, m_executorUser.m_myTplEnv);
	            
	            // TRIGGER_COLUMN_LIST and WhenClauseToFire are added before the next templates are
	            // expanded from mapTrigger, so those templates can refer to them.
	            mapTrigger.addValue("TRIGGER_COLUMN_LIST", sTriggerColList);
	            
	            // Expand the update flag condition
	            String sUpdFlag =  TemplateExpander.expandTemplate(UPDATE_FLAG, mapTrigger, null, m_executorUser.m_myTplEnv);
	            mapTrigger.addValue("WhenClauseToFire", sUpdFlag);
	            
	            // If there's a before action, still need to call it and need to embed the before.
	            String sCommaOrBefore = null;
	            // If there is a before action, the init code follows it after a comma. Otherwise
	            // it opens its own "before " section.
	            if(bHaveBefore) 
	                sCommaOrBefore = ",";
	            else
	                sCommaOrBefore = "before ";
	            mapTrigger.addValue("isitcomma_or_before", sCommaOrBefore);
	            
	            // Create the SPL to initialize the flag that controls replication for the update 
	            // on a particular set of columns 
	            String sBeforeInit =  
	                TemplateExpander.expandTemplate(UPDATE_BEFORE_INIT, mapTrigger, null, m_executorUser.m_myTplEnv);
	            mapTrigger.addValue("EmbedSQLBeforeInitCode", sBeforeInit);
	        }else {
	            // No update columns listed
	            mapTrigger.addValue("rp_trigid", "-1");
	        }
	        String sForEach = repTriggerObjs[i].getTriggerBody().getForEachAction();
	        // A non-empty for-each action gets a trailing comma. An empty one stays empty, so no
	        // stray comma is produced.
	        if( ! sForEach.equals("")) sForEach = sForEach+",";
	        mapTrigger.addValue("EmbedModifiedSQLFERCode", sForEach);
	        String sAfter =  repTriggerObjs[i].getTriggerBody().getAfterAction();
	        mapTrigger.addValue("EmbedModifiedSQLAfterCode", sAfter);
	        // IsSemicolonNeeded is ";" only when there is no after action.
	        if(sAfter.equals(""))
	            mapTrigger.addValue("IsSemicolonNeeded", ";");
	        else
	            mapTrigger.addValue("IsSemicolonNeeded", " ");
	        // The trigger type determines if it's an insert, delete or update trigger
	        String sCreateTrigTpl = null;
	        if(repTriggerObjs[i].isInsertTrigger()) {
	            sCreateTrigTpl = CREATE_INSERT_TRIGGER;
	            mapTrigger.addValue("InsRefNew", repTriggerObjs[i].getNewValueRef());
	        }else if(repTriggerObjs[i].isUpdateTrigger()) {
	            sCreateTrigTpl = CREATE_UPDATE_TRIGGER;
	            mapTrigger.addValue("UpdRefNew", repTriggerObjs[i].getNewValueRef());
	            mapTrigger.addValue("UpdRefOld", repTriggerObjs[i].getOldValueRef());
	        }else if(repTriggerObjs[i].isDeleteTrigger()) {
	            sCreateTrigTpl = CREATE_DELETE_TRIGGER;
	            mapTrigger.addValue("DelRefOld", repTriggerObjs[i].getOldValueRef());
	        }
	        // Create the trigger
	        m_executorUser.executeTemplate(sCreateTrigTpl,6,mapTrigger,colInfoMap);
	    	// Catalog trigger
	        RegistrationCatalogElement catalogElement = null;
	        // Create Catalog Element
	        catalogElement = new RegistrationCatalogElement(triggerName, m_tableName, 2, 2);
	        // Add catalog element
	        if(!regCatalogs.addCatalogElement(catalogElement)) {
	            // Catalog error
	            Object[] args = {triggerName.getFullName(), " unable to add catalog entry"};
	            String sError = omniMessages.triggerCreateError(args);
	        	throw new TriggerCreateException(triggerName, sError);
	        }
	    } // end for 		
	}

	/**
	 * Get map of update columns 
	 * @param updTrigger - InfTrigger for update trigger
	 * @return MultiValueMap of update columns
	 */
	private MultiValueMap getUpdateColumnMap(InfTrigger updTrigger) {
	    // Get list of ordered (appeared in trigger text) update columns
	    MultiValueMap mapUpdColumns = new MultiValueMap();
	    // Column order follows the trigger text. Columns a, b, c give the Comma/UpdFieldName pairs
	    // " "/a, ","/b and ","/c, so only the first column has no comma before it. An empty list
	    // gives an empty map.
	    String[] arUpdCols = updTrigger.getUpdateColumnList();
	    final int nNumUpdateCols = arUpdCols.length;
	    // For each column in update list
	    for(int i=0; i < nNumUpdateCols; i++) {
	        // If column 0 (no comma needed)
	        if(i == 0) {
	            // Adjust offset in template line
	            mapUpdColumns.addValue("Comma", " ");
	        }else {
	            // Adjust offset in template line
	            mapUpdColumns.addValue("Comma", ",");
	        }

	        mapUpdColumns.addValue("UpdFieldName", arUpdCols[i]);
	    }

	    return mapUpdColumns;
	}

	/**
	 * Catalog and drop user-defined triggers whose text is embedded in replication triggers
	 * @param mainMap - main CRI parameter map
	 * @param repTriggerObjs - array of InfTrigger objects
	 * @param regCatalogs - registration catalog interface
	 * @return true if successful
	 */
	private boolean dropUserTriggers(SingleValueMap mainMap,
	        InfTrigger[] repTriggerObjs, RegistrationCatalog regCatalogs)
	throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
	    final int nNumTriggerObjects = repTriggerObjs.length;
	    boolean bSuccess = true;
	    // Only objects carrying embedded user-trigger text are touched. Each one is cataloged with
	    // its full text before it is dropped.
	    for(int i=0; i<nNumTriggerObjects; i++) {
	        // DROP only the triggers whose text is embedded in replication triggers
	        if(repTriggerObjs[i].hasEmbeddedUserTriggerText()) {
	            // Get trigger name
	            DbmsEntityName triggerName = repTriggerObjs[i].getTriggerName();
	            // Store the full text of the trigger in the catalog to be recreated
	            RegistrationCatalogElement catalogElement = null;
	            // Create Catalog Element
	            catalogElement = new RegistrationCatalogElement(triggerName, m_tableName, 2, 1);
	            // Set trigger information
	            catalogElement.setUserTriggerText(repTriggerObjs[i].getTriggerText());
	            // Add catalog element
	            if(!regCatalogs.addCatalogElement(catalogElement)) {
	                // Catalog entry was not created
	                bSuccess = false;
	                // Stop at the first catalog failure so that no trigger is dropped without its
	                // text saved. Triggers dropped in earlier iterations stay dropped.
	                break;  // get out of loop
	            }

	            SingleValueMap mapTrigger = new SingleValueMap();
	            mapTrigger.addValue("TRIGGER_RAW_NAME", triggerName.getName());
	            // The drop uses the trigger's own quoted owner, unlike creation, which uses the
	            // replication database schema.
	            mapTrigger.addValue("TRIGGER_RAW_OWNER", triggerName.getQuotedFullOwner());
	            m_executorUser.executeTemplate(DROP_TRIGGER_SQL,6,mapTrigger, null); 


	        } //end if(user defined trigger  
	    }  // for each trigger

	    return bSuccess;
	}

	private boolean dropRepTriggers(SingleValueMap mainMap,
			InfTrigger[] repTriggerObjs, RegistrationCatalog regCatalogs)
	throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
		final int nNumTriggerObjects = repTriggerObjs.length;
		boolean bSuccess = true;
		for(int i=0; i<nNumTriggerObjects; i++) {
			// Only replication triggers are dropped. An SQL error from a drop propagates and ends
			// the loop; otherwise the method returns true.
			if(repTriggerObjs[i].isReplicationTrigger()) {
				// Get trigger name
				DbmsEntityName triggerName = repTriggerObjs[i].getTriggerName();
				SingleValueMap mapTrigger = new SingleValueMap();
				mapTrigger.addValue("TRIGGER_RAW_NAME", triggerName.getName());
				mapTrigger.addValue("TRIGGER_RAW_OWNER", triggerName.getQuotedFullOwner());
	            m_executorUser.executeTemplate(DROP_TRIGGER_SQL, 6, mapTrigger, null); 
			} //end if(replication trigger  
		}  // for each trigger
		return bSuccess;
	}
	
	private void restoreUserTriggersFromCatalog(
	        RegistrationCatalog regCatalogs)
	throws GdbcSqlException, TriggerCreateException {

	    RegistrationCatalogElement[] arUserCatTriggers 
							= regCatalogs.getUserTriggerCatalogElements();
		final int nNumCatEntries = arUserCatTriggers.length;
		boolean bFailed = false;
		for(int i=0; i < nNumCatEntries; i++) {
		    // The text is read for each catalog entry by name and owner. Only a GdbcSqlException
		    // from executing it is caught, so a failing read ends the method at once.
		    String sTriggerText  
		    	= regCatalogs.getSavedUserTriggerText(arUserCatTriggers[i].getObjectName(), arUserCatTriggers[i].getObjectOwner());
		    // Convert escaped characters in the saved text back
		    sTriggerText = restoreSpecialChars(sTriggerText);
		    // Every saved trigger is attempted. Failures are logged, then reported together by one
		    // exception after the loop, so one bad trigger does not block the rest.
		    try {
		    	m_executorUser.executeSql( sTriggerText, 
		        				6);
		    } catch (GdbcSqlException e) {
		    	// Create error message and log it
    			Object[] arg = {arUserCatTriggers[i].getObjectName(), e.getSqlMessage()};
    			LOG.logError(omniMessages.userTriggerRestoreError(arg));
		    	// Set the failure flag - throw error after all triggers attempted
		    	bFailed = true;
		    }
		}
		
		if (bFailed) {
			// Something failed
	    	Object[] args = {m_tableName.getFullName()};
	    	String sError = omniMessages.triggerRestoreFail(args);
			// The exception carries no trigger name because it may cover several triggers; the
			// names are in the log.
			throw new TriggerCreateException(null, sError);			
		}
	}
	
	private void createStoredProcs(InfStoredProcProcessor  storedProcProcessor,
			SingleValueMap mainMap, MultiValueMap colInfoMap, InfTrigger[] repTriggerObjs, 
			RegistrationCatalog regCatalogs) throws StoredProcCreateException {
	    final int nNumTriggerObjects = repTriggerObjs.length;
		DbmsEntityName ProcName = null;
		// For the needed InfTrigger objects 
		for(int i=0; i< nNumTriggerObjects; i++) {
			InfTrigger curTrigger = repTriggerObjs[i];
	    	// Procedures are created only for replication triggers. Each kind also puts its
	    	// procedure name into mainMap for the trigger templates.
	    	if(curTrigger.isReplicationTrigger()) {
	        	// Create corresponding stored procedure 
	        	if(curTrigger.isInsertTrigger()) {
	        		storedProcProcessor.createInsertStoredProc(mainMap, colInfoMap, regCatalogs);
	        		ProcName = storedProcProcessor.getInsertStoredProcName(); 
                    mainMap.addValue("CrTrgProcNameI",ProcName.getName());              				
	        	}else if(curTrigger.isUpdateTrigger()) {
	        		storedProcProcessor.createUpdateStoredProc(mainMap, colInfoMap, regCatalogs);
	        		ProcName = storedProcProcessor.getUpdateStoredProcName(); 
                    mainMap.addValue("CrTrgProcNameU",ProcName.getName());              				

	        	}else if(curTrigger.isDeleteTrigger()) {
	        		storedProcProcessor.createDeleteStoredProc(mainMap, colInfoMap, regCatalogs);
	        		ProcName = storedProcProcessor.getDeleteStoredProcName(); 
                    mainMap.addValue("CrTrgProcNameD",ProcName.getName());              				
	        	} // end if/elseif
	        } // end if(curTrigger.isRep...
	    }    // end for
	}

	/**
	 * Restores escaped characters: backslash-n becomes a newline, a doubled backslash a single one
	 * @param sTriggerText - escaped trigger text
	 * @return restored trigger text
	 */
    private String restoreSpecialChars(String sTriggerText) {
        // Allocate string buffer
        StringBuffer sbConvertedText = new StringBuffer(1024);
        final int nTriggerLen = sTriggerText.length();
        
        // True after a backslash has been read
        boolean bInEscMode = false;
        // prevChar is non-zero only while in escape mode, and then it always holds the backslash.
        char prevChar = 0x00;
        
        // For each character in sTriggerText 
        for(int nCurIndex = 0; nCurIndex < nTriggerLen; nCurIndex++) {
            char curChar = sTriggerText.charAt(nCurIndex);
            // A backslash followed by n becomes a newline, two backslashes become one, and a
            // backslash followed by t keeps both characters. A backslash at the very end of the
            // text is dropped.
            if(curChar == '\\') {
                // If in escape mode
                if(bInEscMode) {
                    // Just append backslash
                    sbConvertedText.append('\\');
                    bInEscMode = false;
                    prevChar = 0x00;
                    
                // Get in escape mode
                }else{
                    bInEscMode = true;
                    prevChar = curChar;
                }
                
            }else if(curChar == 'n') {
                // If in escape mode
                if(bInEscMode) {
                    // Just append a newline
                    sbConvertedText.append('\n');
                    bInEscMode = false;
                // Not in escape mode, just insert n
                }else{
                    sbConvertedText.append('n');
                }
                prevChar = 0x00;
            
            // If we were not using an escape token, forget about it    
            }else if(bInEscMode) {
                // For an escape other than n or backslash, the backslash is written back and then
                // the character.
                sbConvertedText.append(prevChar);
                sbConvertedText.append(curChar);
                bInEscMode = false;
                prevChar = 0x00;
                
            // Else append the character
            }else{
                sbConvertedText.append(curChar);
            } // end if/elseif..
            
        } // end for
        
        return sbConvertedText.toString();
    }

}
