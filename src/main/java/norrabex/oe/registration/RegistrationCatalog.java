package norrabex.oe.registration;

import java.util.ArrayList;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * RegistrationCatalog, represents a single catalog for a table that is registered/replicated with NorraBex.
 */
public class RegistrationCatalog {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    //** LOGGING SUPPORT (per class logger) ***************************************
    /** Allow logging of messages from this class */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RegistrationCatalog.class);

    //** PRIVATE DATA MEMBERS *****************************************************
    
    /** Maximum length of user trigger text fragment, used in creating user trigger catalog entries */
    private static final int MAX_USER_TRIGGER_FRAGMENT_LENGTH = 240;
    
    /** Trailing character appended to every stored fragment so that trailing spaces are kept */
    private static final char TRAILING_SPACE_SAVER = ';';
    
    // name of table to be replicated for which catalog stores metadata
    private final DbmsEntityName m_tableName;
    
    // Name of table that is replicated
    private final String m_sTableName;
    
    // owner of table that is replicated
    private final String m_sTableOwner;
    
    // owner of generic replication database objects
    private final String m_sRepDbOwner;
    
    // template executor object
    private final TemplateSqlExecutor m_myTplExecutor;
    
    // RegistrationCatalogTemplateSelector object for the RegistrationCatalog API instance
    final RegistrationCatalogTemplateSelector m_templateSelector;
    
    // list of catalog element objects
    ArrayList<RegistrationCatalogElement> m_listCatalogElements;

    //** API METHODS ***************************************************************
    
    /**
     * <b>getCountCatalogEntries</b>
     * Returns the number of entries in the catalog.
     * @return number of entries in catalog.
     */
    public int getCountCatalogEntries() { return m_listCatalogElements.size(); }
    
    /**
     * <b>loadCatalogFromDbms</b>
     * Reads all entries from catalog.  if catalog entry is completely invalid, log error and continue processing
     * @return true on success, false on failure
     */
    public boolean loadCatalogFromDbms(){
        // Each call appends to m_listCatalogElements without clearing it, so loading twice lists
        // every entry twice. An exception other than the three caught ones leaves bSuccess false,
        // so the finally block logs the generic message before the exception propagates.
        boolean bSuccess = false; String sError = null;
        try{
            // create required parameters for template execution
            final SingleValueMap singleValueMap = new SingleValueMap();
            final String sTplLoadEntries = m_templateSelector.getTemplateForLoadCatalog();
            // The repdb owner is passed with a trailing dot; for example, owner REP gives "REP.".
            singleValueMap.addValue("GENERIC_REP_DBPATH", m_sRepDbOwner+".");
            singleValueMap.addValue("TABLE_TO_REPLICATE", m_sTableName);
            singleValueMap.addValue("TABLE_OWNER_TO_REPLICATE", m_sTableOwner);
            
            // execute template
            final MultiValueMap mvmResult = m_myTplExecutor.executeTemplateQuery(sTplLoadEntries, singleValueMap, null);
            final MultiValueMapIterator iterMvmResult = mvmResult.iterator();
            
            // loop thru results
            while (iterMvmResult.hasNextLevel()){
                iterMvmResult.nextLevel();
                
                // get values
                try{
                    // first try to get fields using the primary column names
                    String sObjectName  = iterMvmResult.getValue("TheObject");
                    String sObjectOwner = iterMvmResult.getValue("ObjectOwner");
                    String sObjectType  = iterMvmResult.getValue("TheType");
                    String sOwnerType   = iterMvmResult.getValue("ObjectOwnerType");
                    
                    // if one or more are null, then try fields using the alternate column names
                    if (sObjectName  == null){ sObjectName  = iterMvmResult.getValue("rp_object_name"); }
                    if (sObjectOwner == null){ sObjectOwner = iterMvmResult.getValue("rp_object_owner"); }
                    if (sObjectType  == null){ sObjectType  = iterMvmResult.getValue("rp_object_type"); }
                    if (sOwnerType   == null){ sOwnerType   = iterMvmResult.getValue("rp_object_owner_type"); }
                    
                    // now convert type numbers to int and create new element
                    final int nObjectType = Integer.parseInt(sObjectType);
                    final int nOwnerType  = Integer.parseInt(sOwnerType);
                    final DbmsEntityName objectName = new DbmsEntityName(sObjectOwner, sObjectName);
                    final RegistrationCatalogElement newElement
                        = new RegistrationCatalogElement(objectName, m_tableName, nObjectType, nOwnerType);
                    
                    // add new element to list of catalog elements
                    m_listCatalogElements.add(newElement);
                }catch (NumberFormatException nfe){
                    // catalog table contains at least one invalid entry!
                    final Object[] msgArgs = { m_sTableName };
                    // Only the table name is logged, not the offending row; later rows are still
                    // read and the load still reports success.
                    LOG.logError(omniMessages.invalidRegCatalogDataError(msgArgs));
                }
            }
            
            // if we make it this far, then read of catalog was successful, although possibly incomplete
            bSuccess = true;
        }catch (TemplateNotFoundException | TemplateExpandException | GdbcSqlException e){
            // The message of the caught exception is logged by the finally block.
            sError = e.getMessage();
        }finally{
            if ( ! bSuccess){
                // Reached on any exit without success, including uncaught exceptions, so there is
                // always text to log.
                if (sError == null){ sError = omniMessages.unexpectedError(); }
                final Object[] msgArgs = { sError };
                LOG.logError(omniMessages.regCatalogReadError(msgArgs));
            }
        }
        return bSuccess;
    }
    
    /**
     * <b>addCatalogElement</b>
     * Adds an entry to catalog.
     * If a user trigger is being saved, its text is stored as well, in fragments
     * @param newElement The entry to add to catalog
     * @return true on success, false on failure
     */
    boolean addCatalogElement(final RegistrationCatalogElement newElement){
        boolean bSuccess = false; String sError = null;
        try{
            // create required parameters for template execution
            final String sTplAddCatalogEntry = m_templateSelector.getTemplateForWriteCatalog(); int nNumRows;
            final SingleValueMap svm = new SingleValueMap();
            // Same dotted repdb owner prefix as in loadCatalogFromDbms.
            svm.addValue("GENERIC_REP_DBPATH", m_sRepDbOwner+".");
            svm.addValue("TheObject",       newElement.getObjectName());
            svm.addValue("ObjectOwner",     newElement.getObjectOwner());
            svm.addValue("ObjectTable",     m_sTableName);
            svm.addValue("ObjectTableOwner",m_sTableOwner);
            svm.addValue("ObjectOwnerType", Integer.toString(newElement.getObjectOwnerType()));
            svm.addValue("TheType",         Integer.toString(newElement.getObjectType()));
            
            // add to list of catalog elements
            m_listCatalogElements.add(newElement);
            
            // add entry to catalog using template
            nNumRows = m_myTplExecutor.executeTemplate(sTplAddCatalogEntry, 1, svm, null);
            // The element is already in the in-memory list at this point, so it stays there
            // whatever the insert returns. Anything other than exactly one inserted row counts as
            // failure. The early return still runs the finally block, which logs sError.
            if (nNumRows != 1){
                sError = omniMessages.insertCatalogEntryFail();
                bSuccess = false; return bSuccess;
            }
            
            // if user trigger (object type 2, owner type 1) is being saved, then we must also save the user trigger text
            if (newElement.getObjectType() == 2   &&
                newElement.getObjectOwnerType() == 1 &&
                newElement.getUserTriggerText() != null)
            {
                // create required parameters for user trigger text template execution
                final String sTplSaveTrigText = m_templateSelector.getTemplateForWriteTriggerText();
                // Only reached for object type 2, owner type 1 with non-null text. An empty text
                // gives no loop pass, so no text rows are written and the call still succeeds.
                final String sUserTriggerText = newElement.getUserTriggerText(); int nFragmentLength;
                int nCurrentIndex = 0; int nTotalLength = sUserTriggerText.length();
                int nSequence = 0; String sFragment;
                // The trigger text template reuses the remaining keys: GENERIC_REP_DBPATH,
                // TheObject, ObjectOwner, ObjectTable and ObjectTableOwner.
                svm.removeKey("ObjectOwnerType");    // these are not needed for trigger text operations
                svm.removeKey("TheType");            // but we keep the rest
                
                // store user trigger text in user trigger text table
                while (nCurrentIndex < nTotalLength){
                    nSequence++; nFragmentLength = nTotalLength - nCurrentIndex;
                    if (nFragmentLength > MAX_USER_TRIGGER_FRAGMENT_LENGTH){
                        nFragmentLength = MAX_USER_TRIGGER_FRAGMENT_LENGTH;
                    }
                    // Fragment length is counted on the raw text, before apostrophes are doubled
                    // and the saver character is appended, so a stored fragment can be longer than
                    // 240 characters. A fragment of 240 apostrophes is stored as 481 characters.
                    // Example: a text of 500 characters gives fragments of 240, 240 and 20
                    // characters with sequence numbers 1, 2 and 3.
                    sFragment = sUserTriggerText.substring(nCurrentIndex, nCurrentIndex+nFragmentLength);
                    sFragment = doubleApostrophes(sFragment); // escape internal apostrophes
                    sFragment += TRAILING_SPACE_SAVER;        // keep trailing spaces of the fragment
                    // add additional required parameters for each fragment
                    svm.addValue("Sequence", Integer.toString(nSequence));
                    svm.addValue("TrigText", sFragment);
                    // write the fragment to the table
                    nNumRows = m_myTplExecutor.executeTemplate(sTplSaveTrigText, 1, svm, null);
                    // A failed fragment write returns at once. The catalog entry and any fragments
                    // already written are not removed here.
                    if (nNumRows != 1){
                        sError = omniMessages.saveTrigTextFail();
                        bSuccess = false; return bSuccess;
                    }
                    // Sequence and TrigText are removed after each write, so every fragment adds
                    // them to a map holding only the shared keys.
                    svm.removeKey("Sequence"); svm.removeKey("TrigText"); nCurrentIndex += nFragmentLength;
                }
            }
            bSuccess = true;
        }catch (TemplateNotFoundException | TemplateExpandException e){
            sError = e.getMessage();
        }catch (GdbcSqlException e){
            // For SQL failures the SQL message is logged rather than getMessage.
            sError = e.getSqlMessage();
        }finally{
            if ( ! bSuccess){
                // Reached after the early returns above as well as on uncaught exceptions.
                if (sError == null){ sError = omniMessages.unexpectedError(); }
                final Object[] msgArgs = { sError };
                LOG.logError(omniMessages.regCatalogEntryAndError(msgArgs));
            }
        }
        return bSuccess;
    }
    
    /**
     * <b>getUserTriggerCatalogElements</b>
     * Get all valid user trigger catalog elements from catalog
     * @return array of elements.  size of array equals number of user trigger catalog entries
     */
    public RegistrationCatalogElement[] getUserTriggerCatalogElements(){
        final ArrayList<RegistrationCatalogElement> arUserTrigObjects
        = new ArrayList<> (m_listCatalogElements.size());
        
        // collect all valid user triggers (owner type 1) from catalog
        for (RegistrationCatalogElement currElement : m_listCatalogElements) {
            // Any object type with owner type 1 is returned here.
            // getOrphanedUserTriggerCatalogElements additionally requires object type 2.
            if (currElement.isValid() &&
                currElement.getObjectOwnerType() == 1)
            {
                arUserTrigObjects.add(currElement);
            }
        }
        return arUserTrigObjects.toArray(new RegistrationCatalogElement[0]);
    }
    
    /**
     * <b>deleteCatalogEntries</b>
     * Delete all entries for {m_sTableName, m_sTableOwner} from catalog, including user trigger text
     * Since we are deleting all catalog entries, empty current list of catalog entries
     * @return true on success, false on failure
     * @throws GdbcSqlException if a delete statement fails
     */
    boolean deleteCatalogEntries() throws GdbcSqlException{
        boolean bSuccess = false; String sError = null;
        try{
            // create required parameters for template execution
            final SingleValueMap svm = new SingleValueMap();
            svm.addValue("GENERIC_REP_DBPATH", m_sRepDbOwner+".");
            svm.addValue("ObjectTable",     m_sTableName);
            svm.addValue("ObjectTableOwner",m_sTableOwner);
            
            // first execute the delete catalog template
            final String sTplDelCatalog = m_templateSelector.getTemplateForDeleteCatalog();
            // Catalog entries are deleted before the saved trigger text. If this statement throws,
            // the text delete does not run.
            int nNumRows = m_myTplExecutor.executeTemplate(sTplDelCatalog, 4, svm, null);
            
            // then execute the delete saved user trigger text template
            final String sTplDelSavedTrigText = m_templateSelector.getTemplateForDeleteTriggerText();
            nNumRows = m_myTplExecutor.executeTemplate(sTplDelSavedTrigText, 4, svm, null);
            bSuccess = true;
        }catch (TemplateNotFoundException | TemplateExpandException e){
            sError = e.getMessage();
        }finally{
            // The in-memory list is cleared in the finally block, so it is empty after this call
            // even when a template is missing or a GdbcSqlException propagates to the caller. In
            // that last case sError is still null and the generic unexpected-error text is logged
            // before the exception leaves the method.
            m_listCatalogElements.clear();
            if ( ! bSuccess){
                if (sError == null){ sError = omniMessages.unexpectedError(); }
                final Object[] msgArgs = { sError };
                LOG.logError(omniMessages.regCatalogDeleteError(msgArgs));
            }
        }
        return bSuccess;
    }
    
    /**
     * <b>getReplicationCatalogElements</b>
     * Get all valid replication catalog elements from catalog
     * The object owner for a replication object must be equal to the owner of repdb database objects
     * @return array of elements.  size of array equals number of replication catalog entries
     */
    RegistrationCatalogElement[] getReplicationCatalogElements(){
        final ArrayList<RegistrationCatalogElement> arReplObjects =
            new ArrayList<> (m_listCatalogElements.size());
        
        // collect all valid replication objects (owner type 2) from catalog
        for (RegistrationCatalogElement currElement : m_listCatalogElements) {
            // A replication entry must also belong to the repdb owner. An owner type 2 entry under
            // another owner is left out. The comparison uses String.equals, so case must match
            // exactly.
            if (currElement.isValid() &&
                currElement.getObjectOwnerType() == 2 &&
                m_sRepDbOwner.equals(currElement.getObjectOwner())
               ){
                arReplObjects.add(currElement);
            }
        }
        return arReplObjects.toArray(new RegistrationCatalogElement[0]);
    }
    
    /**
     * <b>resolveCatalogEntries</b>
     * create two lists from trigger array: replication triggers and user triggers
     * Determine which catalog entries are no longer valid.  This is true:
     * 1 - if catalog contains a trigger entry matching an existing user trigger
     * 2 - if catalog contains a replication trigger entry that has no matching existing replication trigger
     * @param arTriggers existing triggers for base table to check against replication catalog
     */
    void resolveCatalogEntries(final Trigger[] arTriggers){
        int nNumTriggers = arTriggers.length;
        int nNumReplTriggers = 0;
        int nNumUserTriggers = 0;
        
        // Both lists are sized for the full trigger count, since either may receive every trigger.
        final ArrayList<Trigger> listReplTriggers = new ArrayList<> (nNumTriggers);
        final ArrayList<Trigger> listUserTriggers = new ArrayList<> (nNumTriggers);
        for (int i = 0; i < nNumTriggers; i++){
            final Trigger currTrigger = arTriggers[i];
            // Replication triggers start marked for restore by parsing; resetRestoreByParseFlag
            // clears that for those whose saved text can be read. User triggers are never restored
            // by parsing.
            if (currTrigger.isReplicationTrigger()){
                currTrigger.setRestoreByParsing(true, null);
                listReplTriggers.add(currTrigger); nNumReplTriggers++;
            }else{
                currTrigger.setRestoreByParsing(false, null);
                listUserTriggers.add(currTrigger); nNumUserTriggers++;
            }
        }
        
        // we will split array of all triggers of base table into two arrays
        final Trigger[] arReplTriggers = listReplTriggers.toArray(new Trigger[nNumReplTriggers]);
        // Order matters. eliminateUnexpectedUserTriggers runs first, so replication entries that
        // collide with an existing user trigger are already invalid. The later passes only look at
        // valid entries, so they neither report those entries as missing nor restore from them.
        // User entries that match an existing user trigger are likewise invalid before
        // resetRestoreByParseFlag looks for saved text.
        final Trigger[] arUserTriggers = listUserTriggers.toArray(new Trigger[nNumUserTriggers]);
        
        // invalidate catalog entries that match existing user triggers (type 1 eliminated entries)
        eliminateUnexpectedUserTriggers(arUserTriggers);
        
        // invalidate catalog entries that do not correspond to existing replication triggers (type 2 eliminated entries)
        eliminateMissingReplicationTriggers(arReplTriggers);
        
        // replication triggers with a saved user trigger text are restored from that text,
        // the others stay marked for restore-by-parse
        resetRestoreByParseFlag(arReplTriggers);
    }
    
    /**
     * <b>resolveCatalogEntries</b>
     * create two lists from log groups array: replication log groups and user log groups
     * Determine which catalog entries are no longer valid.  This is true:
     * 2 - if catalog contains a replication log group entry that has no matching existing replication log group
     * @param arLogGroup existing log groups for base table to check against replication catalog
     */
    void resolveCatalogEntries(final OracleLogGroup[] arLogGroup){
        int nNumLogGroups = arLogGroup.length;
        int nNumReplLogGroups = 0;
        int nNumUserLogGroups = 0;
        
        final ArrayList<OracleLogGroup> listReplLogGroups = new ArrayList<> (nNumLogGroups);
        final ArrayList<OracleLogGroup> listUserLogGroups = new ArrayList<> (nNumLogGroups);
        for (int i = 0; i < nNumLogGroups; i++){
            final OracleLogGroup currLogGroup = arLogGroup[i];
            
            if (currLogGroup.isReplicationLogGroup()){
                listReplLogGroups.add(currLogGroup); nNumReplLogGroups++;
            }else{
                listUserLogGroups.add(currLogGroup); nNumUserLogGroups++;
            }
        }
        
        // we will split array of all Oracle Log Groups of base table into two arrays
        final OracleLogGroup[] arReplLogGroups = listReplLogGroups.toArray(new OracleLogGroup[nNumReplLogGroups]);
        // Only the replication log groups are compared with the catalog.
        final OracleLogGroup[] arUserLogGroups = listUserLogGroups.toArray(new OracleLogGroup[nNumUserLogGroups]);
        
        // eliminate log group catalog entries that do not correspond to existing replication log groups
        eliminateMissingReplicationLogGroups(arReplLogGroups);
    }
    
    /**
     * <b>getOrphanedUserTriggerCatalogElements</b>
     * Scan catalog for orphaned user triggers and return them as an array
     * @return array of orphaned user trigger catalog elements
     */
    RegistrationCatalogElement[] getOrphanedUserTriggerCatalogElements(){
        final int nNumCatalogElements = m_listCatalogElements.size();
        final ArrayList<RegistrationCatalogElement> arUserTriggers =
            new ArrayList<> (nNumCatalogElements);
        int nNumUserTriggers = 0;
        
        // get each valid user trigger object from catalog
        for (RegistrationCatalogElement currElement : m_listCatalogElements){
            if (currElement.isValid()               && // is entry valid?
                currElement.getObjectType() == 2    && // is it a trigger?
                currElement.getObjectOwnerType() == 1  // is it a user trigger?
               ){
                // An orphan is a valid user trigger entry with no valid replication trigger entry
                // of the same name and owner. Entries already invalidated by resolveCatalogEntries
                // count neither as orphans nor as partners, so the result depends on whether that
                // ran first.
                final String sTriggerName = currElement.getObjectName();
                final String sTriggerOwner = currElement.getObjectOwner();
                boolean bFound = false;
                
                // look for corresponding replication trigger
                for (RegistrationCatalogElement replCatElement : m_listCatalogElements){
                    // replCatElement is the current candidate replication trigger catalog element
                    // check to see if replCatElement is a replication trigger on specified trigger owner and name
                    if ( replCatElement.isValid()                                   && 
                         replCatElement.getObjectType()==2                          &&
                         replCatElement.getObjectOwnerType()==2                     &&   
                         sTriggerName.equals(replCatElement.getObjectName())        &&
                         sTriggerOwner.equals(replCatElement.getObjectOwner())                          
                        )
                    {
                        // found corresponding replication trigger, stop looking
                        bFound = true; break;
                    }
                }
                if ( ! bFound){
                    // no replication trigger found for this user trigger, therefore it is an orphan
                    // add it to array of orphaned user triggers
                    arUserTriggers.add(currElement);
                }
            }
        }
        // The array passed in has length nNumUserTriggers, which is 0 here, so toArray allocates
        // an array of the exact size.
        return arUserTriggers.toArray(new RegistrationCatalogElement[nNumUserTriggers]);
    }
    
    /**
     * <b>getSavedUserTriggerText</b>
     * Scan catalog table for user trigger text (stored in chunks)
     * @param sTriggerName name of user trigger text to retrieve
     * @param sTriggerOwner owner of user trigger text to retrieve
     * @return saved user trigger text, or null on error
     */
    String getSavedUserTriggerText(final String sTriggerName, final String sTriggerOwner){
        // sError starts as the generic message, so the finally block always has text to log. A
        // null result means either no non-empty fragment was found or a template or SQL error
        // occurred. Both cases are logged with the trigger name.
        String sTriggerText = null; String sError = omniMessages.unexpectedError();
        try{
            // create required parameters for template execution
            final String sTplLoadTrigText = m_templateSelector.getTemplateForLoadTriggerText();
            final SingleValueMap svm = new SingleValueMap();
            svm.addValue("GENERIC_REP_DBPATH", m_sRepDbOwner+".");
            svm.addValue("TriggerNameForFetch",  sTriggerName);
            svm.addValue("TriggerOwnerForFetch", sTriggerOwner);
            
            // execute template
            final MultiValueMap mvmResult = m_myTplExecutor.executeTemplateQuery(sTplLoadTrigText, svm, null);
            final MultiValueMapIterator iterMvmResult = mvmResult.iterator();
            
            // loop thru results
            final StringBuilder sbSavedText = new StringBuilder(1024);
            // Fragments are concatenated in the order the query returns them. Each row is read
            // from "text", falling back to "rp_data".
            while (iterMvmResult.hasNextLevel()){
                iterMvmResult.nextLevel(); String sFragment = iterMvmResult.getValue("text");
                if (sFragment == null){ sFragment = iterMvmResult.getValue("rp_data"); }
                // strip trailing saver character
                int nLength = 0;
                if (sFragment != null){ nLength = sFragment.length(); }
                // Null and empty fragments are skipped. Otherwise only one trailing ';' is
                // removed, the one added on write. A fragment whose own text ended in ';' was
                // stored as ";;" and so keeps its last ';'. A fragment stored without the saver is
                // appended unchanged.
                if (nLength == 0){ continue; }
                else if (sFragment.charAt(nLength-1) == TRAILING_SPACE_SAVER){ sFragment = sFragment.substring(0,nLength-1); }
                // append fragment to fragment buffer
                sbSavedText.append(sFragment);
            }
            // Text made only of empty or null fragments is treated as missing, and null is
            // returned.
            if (sbSavedText.length() > 0){
                // return fragment buffer as String
                sTriggerText = sbSavedText.toString();
            }else{
                sError = omniMessages.savedUserTriggerMissingError();
            }
        }catch (TemplateNotFoundException | TemplateExpandException e) { sError = e.getMessage();
        }catch (GdbcSqlException e) { sError = e.getSqlMessage();
        }finally{
            if (sTriggerText == null){
                final Object[] msgArgs = { sTriggerName, sError };
                LOG.logError(omniMessages.savedUserTriggerTextReadError(msgArgs));
            }
        }
        return sTriggerText;
    }
    
    //** PRIVATE METHODS **********************************************************
    
    /**
     * <b>eliminateMissingReplicationLogGroups</b>
     * Invalidate replication log group entries in catalog which have no matching log group in the current list of
     * existing replication log groups for this table.  Leave the rest alone.
     * @param arReplLogGroups array of existing replication log groups for this table
     */
    private void eliminateMissingReplicationLogGroups(final OracleLogGroup[] arReplLogGroups){
        final StringBuilder sbMissingReplLogGroup = new StringBuilder(128);
        int nNumMissingLogGroups = 0;
        for (RegistrationCatalogElement currCatalogElement : m_listCatalogElements){
            // valid replication (owner type 2) log group (object type 6) entries only
            if (currCatalogElement.isValid()                   &&
                currCatalogElement.getObjectType() == 6        &&
                currCatalogElement.getObjectOwnerType() == 2
               )
            {
                final String sObjectOwner = currCatalogElement.getObjectOwner();
                final String sObjectName = currCatalogElement.getObjectName();
                boolean bFound = false;
                
                // search for current repl log group element in list of actual replication log groups for this table
                for (OracleLogGroup currLogGroup : arReplLogGroups){
                    // Both name and owner must match exactly, including case.
                    if (sObjectName.equals(currLogGroup.getName()) &&
                        sObjectOwner.equals(currLogGroup.getOwner())
                       )
                    {
                        bFound = true; break;
                    }
                }
                
                // if log group not in the list, then remove element from list of valid catalog entries
                if ( ! bFound){
                    nNumMissingLogGroups++;
                    // The entry is only flagged invalid, not removed. All missing names are
                    // collected into one warning, and processing continues.
                    currCatalogElement.setValid(false);
                    if (sbMissingReplLogGroup.length() > 0){ sbMissingReplLogGroup.append(", "); }
                    sbMissingReplLogGroup.append("\"").append(sObjectName).append("\"");
                }
            }
        }
        if (nNumMissingLogGroups > 0){
            final Object[] msgArgs = { sbMissingReplLogGroup.toString() };
            LOG.logWarning(omniMessages.missingReplLogGroupsError(msgArgs));
        }
    }
    
    /**
     * <b>eliminateMissingReplicationTriggers</b>
     * Invalidate replication trigger entries in catalog which have no matching trigger in the current list of
     * existing replication triggers for this table.  Leave the rest alone.
     * @param arReplTriggers array of existing replication triggers for this table
     */
    private void eliminateMissingReplicationTriggers(final Trigger[] arReplTriggers){
        final StringBuilder sbMissingReplTriggers = new StringBuilder(128);
        int nNumMissingTriggers = 0;
        for (RegistrationCatalogElement currCatalogElement : m_listCatalogElements){
            // valid replication (owner type 2) trigger (object type 2) entries only
            if (currCatalogElement.isValid()                   &&
                currCatalogElement.getObjectType() == 2        &&
                currCatalogElement.getObjectOwnerType() == 2
               )
            {
                final String sObjectOwner = currCatalogElement.getObjectOwner();
                final String sObjectName = currCatalogElement.getObjectName();
                boolean bFound = false;
                
                // search for current repl trigger element in list of actual replication triggers for this table
                for (Trigger currTrigger : arReplTriggers){
                    if (sObjectName.equals(currTrigger.getTriggerName()) &&
                        sObjectOwner.equals(currTrigger.getTriggerOwner())
                       )
                    {
                        bFound = true; break;
                    }
                }
                
                // if Trigger not in the list, then remove element from list of valid catalog entries
                if ( ! bFound){
                    nNumMissingTriggers++;
                    // The entry is only flagged invalid, not removed. All missing names are
                    // collected into one warning.
                    currCatalogElement.setValid(false);
                    if (sbMissingReplTriggers.length() > 0){ sbMissingReplTriggers.append(", "); }
                    sbMissingReplTriggers.append("\"").append(sObjectName).append("\"");
                }
            }
        }
        if (nNumMissingTriggers > 0){
            final Object[] msgArgs = { sbMissingReplTriggers.toString() };
            LOG.logWarning(omniMessages.missingReplTriggersError(msgArgs));
        }
    }
    
    /**
     * <b>eliminateUnexpectedUserTriggers</b>
     * Invalidate trigger entries in catalog which match a trigger in the current list of
     * existing user triggers for this table.  Leave the rest alone.
     * Matching replication trigger entries are reported as collisions.
     * @param arUserTriggers array of existing user triggers for this table
     */
    private void eliminateUnexpectedUserTriggers(final Trigger[] arUserTriggers){
        final StringBuilder sbUnexpectedUserTriggers = new StringBuilder(128); int nNumCollisions = 0;
        for (Trigger currTrigger : arUserTriggers){
            final String sTriggerName = currTrigger.getTriggerName();
            final String sTriggerOwner = currTrigger.getTriggerOwner();
            for (RegistrationCatalogElement currCatalogElement : m_listCatalogElements){
                // Matching ignores owner type. A user entry with the same name and owner as an
                // existing user trigger is invalidated silently. A replication entry with that
                // name and owner is invalidated and reported as a collision. A name appears once
                // per colliding entry.
                if (currCatalogElement.isValid()                           &&
                    currCatalogElement.getObjectType() == 2                &&
                    sTriggerOwner.equals(currCatalogElement.getObjectOwner()) &&
                    sTriggerName.equals(currCatalogElement.getObjectName())
                   )
                {
                    if (currCatalogElement.getObjectOwnerType() == 1){
                        // user trigger catalog entry matches an existing user trigger: invalidate it
                        currCatalogElement.setValid(false);
                    }else{
                        // conflict with replication trigger catalog entry!
                        // remove replication trigger catalog entry from list since this is a collision (not a restore)
                        // of a user trigger in a replicated database.
                        nNumCollisions++;
                        currCatalogElement.setValid(false);
                        if (sbUnexpectedUserTriggers.length() > 0){
                            sbUnexpectedUserTriggers.append(", ");
                        }
                        sbUnexpectedUserTriggers.append("\"").append(sTriggerName).append("\"");
                    }
                }
            }
        }
        if (nNumCollisions > 0){
            final Object[] msgArgs = { sbUnexpectedUserTriggers.toString() };
            LOG.logWarning(omniMessages.unexpectedUserTriggersError(msgArgs));
        }
    }
    
    /**
     * <b>resetRestoreByParseFlag</b>
     * Look at each replication trigger and check that it has a replication trigger catalog entry and a
     * corresponding user trigger catalog entry.
     * If both exist and the saved user trigger text can be read, the trigger is restored from that text.
     * The user trigger catalog entry is then marked as processed (valid=false).
     * Triggers without the required catalog entries or saved text are reported as incomplete.
     * @param arReplTriggers array of existing replication triggers for this table
     */
    private void resetRestoreByParseFlag(final Trigger[] arReplTriggers){
        // Runs after both eliminate passes, so only entries that are still valid take part.
        final StringBuilder sbMissingCatalogs = new StringBuilder(128);
        int nNumMissingCatalogs = 0;
        
        for (int nTriggerIndex=0; nTriggerIndex<arReplTriggers.length; nTriggerIndex++){
            final Trigger currTrigger = arReplTriggers[nTriggerIndex];
            RegistrationCatalogElement currCatalogElement = null;
            final String sTriggerName = currTrigger.getTriggerName();
            final String sTriggerOwner = currTrigger.getTriggerOwner();
            boolean bFoundCatalog = false; int nCatalogIndex;
            
            // look for replication trigger object (owner type 2) in list of trigger catalog entries
            for (nCatalogIndex=0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++){
                currCatalogElement = m_listCatalogElements.get(nCatalogIndex);
                if (currCatalogElement.isValid() &&
                    currCatalogElement.getObjectType() == 2                        &&
                    currCatalogElement.getObjectOwnerType() == 2                   &&
                    sTriggerName.equals(currCatalogElement.getObjectName())        &&
                    sTriggerOwner.equals(currCatalogElement.getObjectOwner())
                   )
                {   // indicate catalog entry found for replication trigger
                    bFoundCatalog = true; break;
                }
            }
            if ( bFoundCatalog ){
                // replication trigger catalog entry found
                // now look for user trigger catalog entry (owner type 1) corresponding to replication trigger
                bFoundCatalog = false;
                // If the replication entry exists but no user entry does, nothing is reported and
                // the trigger stays marked for restore by parsing.
                for (nCatalogIndex=0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++){
                    currCatalogElement = m_listCatalogElements.get(nCatalogIndex);
                    if (currCatalogElement.isValid() &&
                        currCatalogElement.getObjectType() == 2                      &&
                        currCatalogElement.getObjectOwnerType() == 1                 &&
                        sTriggerName.equals(currCatalogElement.getObjectName())      &&
                        sTriggerOwner.equals(currCatalogElement.getObjectOwner())
                       )
                    {
                        // indicate catalog entry found for user trigger
                        bFoundCatalog = true; break;
                    }
                }
                if ( bFoundCatalog){
                    // user trigger catalog entry found: restore from saved user trigger text
                    String sUserTriggerText = getSavedUserTriggerText(sTriggerName, sTriggerOwner);
                    if (sUserTriggerText != null){
                        currTrigger.setRestoreByParsing(false, sUserTriggerText);
                    }else{
                        // The count is raised after the name is appended, so the first name gets
                        // no leading comma.
                        if (nNumMissingCatalogs > 0){ sbMissingCatalogs.append(", "); }
                        sbMissingCatalogs.append("\"").append(sTriggerName).append("\"");
                        nNumMissingCatalogs++;
                    }
                    // mark user trigger entry as processed
                    currCatalogElement.setValid(false);
                }
            }else{
                // No valid replication entry exists for this existing replication trigger. It is
                // reported as incomplete and stays marked for restore by parsing.
                if (nNumMissingCatalogs > 0){ sbMissingCatalogs.append(", "); }
                sbMissingCatalogs.append("\"").append(sTriggerName).append("\"");
                nNumMissingCatalogs++;
            }
        }
        if (nNumMissingCatalogs > 0){
            final Object[] msgArgs = { sbMissingCatalogs.toString() };
            LOG.logWarning(omniMessages.incompleteRegCatalogError(msgArgs));
        }
    }
    
    /**
     * <b>doubleApostrophes</b>
     * double internal apostrophes.
     * Return a new string copy with internal apostrophes doubled.
     * @param sFragment original string representing user trigger text fragment
     * @return string with doubled internal apostrophes
     */
    private static String doubleApostrophes(final String sFragment){
        // The capacity of nLength*2 covers a fragment made only of apostrophes. Example: it's
        // becomes it''s.
        int nLength = sFragment.length(); int nIndex = 0; StringBuilder sb = new StringBuilder(nLength*2);
        while (nIndex < nLength){
            char currChar = sFragment.charAt(nIndex++);
            if (currChar == '\''){
                sb.append(currChar);
            }
            sb.append(currChar);
        }
        return sb.toString();
    }
    
    //** CONSTRUCTORS *************************************************************
    
    /**
     * <b>RegistrationCatalog</b>
     * Instantiate a catalog for a database table that is registered/replicated with NorraBex
     * @param tableName name of table to be replicated for which catalog stores metadata
     * @param repDbName name of repdb for which catalog stores metadata
     * @param tplExecutor template executor object to use for API template execution
     * @param tplSelector template selector object to use for API template selection
     */
    public RegistrationCatalog(final DbmsEntityName tableName, final DbmsEntityName repDbName,
        final TemplateSqlExecutor tplExecutor, final RegistrationCatalogTemplateSelector tplSelector)
    {
        m_tableName = tableName;
        m_sTableName = tableName.getName();
        m_sTableOwner = tableName.getFullOwner();
        m_sRepDbOwner = repDbName.getFullOwner();
        m_myTplExecutor = tplExecutor;
        m_templateSelector = tplSelector;
        // The list holds every loaded or added entry. The eliminate passes only flip isValid and
        // never remove anything, so getCountCatalogEntries also counts invalidated entries.
        m_listCatalogElements = new ArrayList<> (10);
    }
}
