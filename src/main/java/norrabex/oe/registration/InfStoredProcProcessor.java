package norrabex.oe.registration;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

/**
 * This class provides means for generating the trigger stored procedures
 * (INSERT, UPDATE, DELETE) and their subsidiary stored procedures, such as the
 * shadow update procedure (used to update the shadow table in the replication
 * database) and the column change procedure used by the UPDATE procedure.
 * 
 */
class InfStoredProcProcessor {

    // global Omni message instance
    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(InfStoredProcProcessor.class);

    // list of resource template files used for this component
    private static final String LIST_TEMPLATE_COMMON = "globalfl.tpl";
    private static final String LIST_TEMPLATE_PROT = "protfl.tpl";
    private static final String LIST_TEMPLATE_UNPROT = "unprotfl.tpl";
    private static final String LIST_TEMPLATE_FORGIVE = "forunplrotfl.tpl";

    // names of the criteria sub-templates within the include list.
    private static final String TEMPLATE_GLOBAL_VARS = "varglob.cri";
    private static final String TEMPLATE_INS_DTRECS = "dtrecsI.cri";
    private static final String TEMPLATE_DEL_DTRECS = "dtrecsD.cri";
    private static final String TEMPLATE_UPD_DTRECS = "dtrecsU.cri";
    private static final String TEMPLATE_SET_MULTI_TRIGS = "multUflgset.cri";
    private static final String TEMPLATE_CREATE_COL_CHANGE_FN = "crColchgPr.cri";
    private static final String TEMPLATE_CALL_COL_CHANGE_FN = "callColchgPr.cri";

    private static final String TEMPLATE_PROT_VARIABLES = "varprot.cri";
    private static final String TEMPLATE_PROT_INS_PROC_BODY = "prprotI.cri";
    private static final String TEMPLATE_PROT_DEL_PROC_BODY = "prprotD.cri";
    private static final String TEMPLATE_PROT_UPD_PROC_BODY = "prprotU.cri";

    private static final String TEMPLATE_UNPROT_VARIABLES = "varunprt.cri";
    private static final String TEMPLATE_UNPROT_INS_PROC_BODY = "prunprotI.cri";
    private static final String TEMPLATE_UNPROT_DEL_PROC_BODY = "prunprotD.cri";
    private static final String TEMPLATE_UNPROT_UPD_PROC_BODY = "prunprotU.cri";

    private static final String TEMPLATE_FORGIVE_DEL_PROC_BODY = "prforunprotD.cri";
    private static final String TEMPLATE_FORGIVE_UPD_PROC_BODY = "prforunprotU.cri";

    // names of the resource templates defined for this component
    private static final String TEMPLATE_CREATE_INSERT_PROC = "crtrgprI.cri";
    private static final String TEMPLATE_CREATE_UPDATE_PROC = "crtrgprU.cri";
    private static final String TEMPLATE_CREATE_DELETE_PROC = "crtrgprD.cri";
    private static final String TEMPLATE_CREATE_SHADOW_UPDATE_PROC = "shproc.cri";
    private static final String TEMPLATE_CALL_UPDATE_PROC_INS = "callshpI.cri";
    private static final String TEMPLATE_CALL_UPDATE_PROC_UPD = "callshpU.cri";
    private static final String TEMPLATE_CALL_UPDATE_PROC_DEL = "callshpD.cri";
    private static final String TEMPLATE_DROP_PROC = "dropproc.cri";

    /**
     * These are set once in the constructor. Only the three procedure names below change, and only
     * after a successful create call.
     */
    private final OmniServer m_server;
    private final Request m_request;
    private final UserTable m_srcTable;
    private final DbmsEntityName m_tableName;
    private final DbmsEntityName m_repDbName;
    private final boolean m_bProtected;
    private final boolean m_bForgiveness;
    private final TemplateSqlExecutor m_repDbExecutor;
    private DbmsEntityName m_insertProcName;
    private DbmsEntityName m_updateProcName;
    private DbmsEntityName m_deleteProcName;

    /**
     * Creates a new instance of this Object
     * 
     * @param server
     *            the OmniServer
     * @param request
     *            the ODE request being processed
     * @param srcTable
     *            the metabase description for corresponding user table
     * @param tableName
     *            the table name
     * @param repDbName
     *            the replication database name
     * @param repDbExecutor
     *            the template executor for the replication database
     */
    InfStoredProcProcessor(OmniServer server, Request request,
            UserTable srcTable, DbmsEntityName tableName,
            DbmsEntityName repDbName, TemplateSqlExecutor repDbExecutor) {
        m_server = server;
        m_request = request;
        m_srcTable = srcTable;
        m_tableName = tableName;
        m_repDbName = repDbName;
        m_repDbExecutor = repDbExecutor;
        // Protection level 1 means protected, and anything above 1 means forgiveness. Zero,
        // negative values or a null srcTable leave both flags false, which selects the unprotected
        // templates. The two flags are never both true.
        m_bProtected = ((m_srcTable != null) && (m_srcTable.getProtection() == 1));
        m_bForgiveness = ((m_srcTable != null) && (m_srcTable.getProtection() > 1));
    }

    /**
     * Gets the name of the INSERT stored procedure generated by the last call
     * to createInsertStoredProc. If no such call has been made yet, returns
     * NULL.
     * 
     * @return the name of the insert stored procedure
     */
    DbmsEntityName getInsertStoredProcName() {
        // This holds the name from the last successful call only; a failed call leaves any earlier
        // value unchanged.
        return m_insertProcName;
    }

    /**
     * Gets the name of the UPDATE stored procedure generated by the last call
     * to createUpdateStoredProc. If no such call has been made yet, returns
     * NULL.
     * 
     * @return the name of the update stored procedure
     */
    DbmsEntityName getUpdateStoredProcName() {
        // This is set only after both the column change and UPDATE procedures succeed; a failed
        // call leaves any earlier value unchanged.
        return m_updateProcName;
    }

    /**
     * Gets the name of the DELETE stored procedure generated by the last call
     * to createDeleteStoredProc. If no such call has been made yet, returns
     * NULL.
     * 
     * @return the name of the delete stored procedure
     */
    DbmsEntityName getDeleteStoredProcName() {
        // This holds the name from the last successful call only; a failed call leaves any earlier
        // value unchanged.
        return m_deleteProcName;
    }

    /**
     * Creates the INSERT stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param colInfoMap
     *            the map with the column names, ids and data types
     * @param regCatalog
     *            the catalog holding the objects created within template
     * 
     * @throws StoredProcCreateException
     *             if SQL execution error occurs
     */
    void createInsertStoredProc(SingleValueMap mainMap,
            MultiValueMap colInfoMap, RegistrationCatalog regCatalog)
            throws StoredProcCreateException {

        DbmsEntityName procName = null;
        // The include list, procedure names and fragments added below go into this copy, so the
        // caller's map is left unchanged by this method.
        SingleValueMap mainMapCopy = mainMap.createCopy();

        // build the code fragment to be used with this template
        MultiValueMap codeFragmentMap = buildInsertCodeFragments(mainMapCopy,
                colInfoMap);

        try {
            // complete the list of rpc template variables
            SingleValueMap includeList = getInsertIncludes();
            // The include list must be in the copy before createStoredProc runs, because the
            // procedure template is expanded from this map.
            mainMapCopy.add(includeList);

            // generate the unique stored procedure name
            InfUniqueNameGenerator uniqueNameGenerator = InfUniqueNameGenerator
                    .getInstance();
            // INSERT, UPDATE and DELETE procedures all use the "btt" argument, while the column
            // change and shadow procedures use "colchg" and "shadupd".
            String sInsProcName = uniqueNameGenerator.generateUniqueName(
                    null,
                    null,
                    null,
                    "btt",
                    null);
            procName = m_server.getMetabaseInfo().getDbmsEntityName(
                    sInsProcName);

            // execute the stored procedure template
            createStoredProc(procName, "CrTrgProcNameI",
                    InfStoredProcProcessor.TEMPLATE_CREATE_INSERT_PROC,
                    mainMapCopy, codeFragmentMap, regCatalog);

            // Ok all is fine
            m_insertProcName = procName;
        }
        catch (TemplateNotFoundException e) {
            // error in retrieving the template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (TemplateExpandException e) {
            // error while expanding template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (GdbcSqlException e) {
            // error while attempting to execute template
            throw new StoredProcCreateException(procName, e);
        }
    }

    /**
     * Creates the UPDATE stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param colInfoMap
     *            the map with the column names, ids and data types
     * @param regCatalog
     *            the catalog holding the objects created within template
     * 
     * @throws StoredProcCreateException
     *             if SQL execution error occurs
     */
    void createUpdateStoredProc(SingleValueMap mainMap,
            MultiValueMap colInfoMap, RegistrationCatalog regCatalog)
            throws StoredProcCreateException {

        DbmsEntityName procName = null;
        // Both the column change and UPDATE procedure names are added to this copy, so the UPDATE
        // template can refer to the column change procedure by its key.
        SingleValueMap mainMapCopy = mainMap.createCopy();

        // build the code fragment to be used with this template
        MultiValueMap codeFragmentMap = buildUpdateCodeFragments(mainMapCopy,
                colInfoMap);

        try {
            // complete the list of rpc template variables
            SingleValueMap includeList = getUpdateIncludes();
            mainMapCopy.add(includeList);

            // generate the unique stored procedure name
            InfUniqueNameGenerator uniqueNameGenerator = InfUniqueNameGenerator
                    .getInstance();
            String sCallChangeProcName = uniqueNameGenerator
                    .generateUniqueName(
                            null,
                            null,
                            null,
                            "colchg",
                            null);

            // get the full name for the change procedure
            MetabaseInfo metaInfo = m_server.getMetabaseInfo();
            procName = metaInfo.getDbmsEntityName(sCallChangeProcName);

            // execute the colchg procedure template
            createStoredProc(procName, "ColChangeProcName",
                    InfStoredProcProcessor.TEMPLATE_CREATE_COL_CHANGE_FN,
                    mainMapCopy, codeFragmentMap, regCatalog);

            // include the colchg procedure call template in the main map
            mainMapCopy.addValue("Call_Colchg_Procedure",
                    InfStoredProcProcessor.TEMPLATE_CALL_COL_CHANGE_FN);

            // generate the unique stored procedure name
            String sUpdProcName = uniqueNameGenerator.generateUniqueName(null,
                    null, null,
                    "btt", null);
            procName = metaInfo.getDbmsEntityName(sUpdProcName);

            // execute the update procedure template
            createStoredProc(procName, "CrTrgProcNameU",
                    InfStoredProcProcessor.TEMPLATE_CREATE_UPDATE_PROC,
                    mainMapCopy, codeFragmentMap, regCatalog);

            // Ok all is fine
            m_updateProcName = procName;
        }
        catch (TemplateNotFoundException e) {
            // error in retrieving the template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (TemplateExpandException e) {
            // error while expanding template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (GdbcSqlException e) {
            // error while attempting to execute template
            throw new StoredProcCreateException(procName, e);
        }
    }

    /**
     * Creates the DELETE stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param colInfoMap
     *            the mapping column name-column id
     * @param regCatalog
     *            the catalog holding the objects created within template
     * 
     * @throws StoredProcCreateException
     *             if SQL execution error occurs
     */
    void createDeleteStoredProc(SingleValueMap mainMap,
            MultiValueMap colInfoMap, RegistrationCatalog regCatalog)
            throws StoredProcCreateException {

        DbmsEntityName procName = null;
        SingleValueMap mainMapCopy = mainMap.createCopy();

        // build the code fragment to be used with this template
        MultiValueMap codeFragmentMap = buildDeleteCodeFragments(mainMapCopy,
                colInfoMap);

        try {
            // complete the list of rpc template variables
            SingleValueMap includeList = getDeleteIncludes();
            mainMapCopy.add(includeList);

            // generate the unique stored procedure name
            InfUniqueNameGenerator uniqueNameGenerator = InfUniqueNameGenerator
                    .getInstance();
            String sDelProcName = uniqueNameGenerator.generateUniqueName(null,
                    null, null,
                    "btt", null);
            procName = m_server.getMetabaseInfo().getDbmsEntityName(
                    sDelProcName);

            // execute the DELETE stored procedure template
            createStoredProc(procName, "CrTrgProcNameD",
                    InfStoredProcProcessor.TEMPLATE_CREATE_DELETE_PROC,
                    mainMapCopy, codeFragmentMap, regCatalog);

            // Ok all is fine
            m_deleteProcName = procName;
        }
        catch (TemplateNotFoundException e) {
            // error in retrieving the template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (TemplateExpandException e) {
            // error while expanding template
            throw new StoredProcCreateException(procName, e.getMessage());
        }
        catch (GdbcSqlException e) {
            // error while attempting to execute template
            throw new StoredProcCreateException(procName, e);
        }
    }

    /**
     * Creates the Shadow Update stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param keyColMap
     *            the mapping column name-column id
     * @param regCatalog
     *            the catalog holding the objects created within template
     * 
     * @throws StoredProcCreateException
     *             if SQL execution error occurs
     */
    void createShadowStoredProc(SingleValueMap mainMap,
            MultiValueMap keyColMap, RegistrationCatalog regCatalog)
            throws StoredProcCreateException {

        DbmsEntityName shadowProcName = null;

        Object[] args = { m_tableName.getFullName() };
        LOG.logInfo(omniMessages.createShadowUpdateProc(args));
        SingleValueMap mainMapCopy = mainMap.createCopy();

        try {
            // generate the unique shadow stored procedure name
            InfUniqueNameGenerator uniqueNameGenerator = InfUniqueNameGenerator
                    .getInstance();
            String sShadProcName = uniqueNameGenerator.generateUniqueName(null,
                    null, null,
                    "shadupd", null);
            shadowProcName = m_server.getMetabaseInfo().getDbmsEntityName(
                    sShadProcName);

            // execute the shadow update stored procedure template
            createStoredProc(shadowProcName, "UpdateShadowProcName",
                    InfStoredProcProcessor.TEMPLATE_CREATE_SHADOW_UPDATE_PROC,
                    mainMapCopy, keyColMap, regCatalog);

            // add the shadow procedure name to the main map
            mainMap.addValue("UpdateShadowProcName", sShadProcName);

            // expand the "call_shp" template for INSERT
            String sCodeFragment = TemplateExpander.expandTemplate(
                    InfStoredProcProcessor.TEMPLATE_CALL_UPDATE_PROC_INS,
                    mainMapCopy,
                    keyColMap,
                    m_repDbExecutor.getEnvironment());
            // Each call fragment is expanded here against keyColMap and stored in mainMap as
            // finished text, one each for INSERT, UPDATE and DELETE.
            mainMap.addValue("Call_Update_ProcedureI", sCodeFragment);

            // expand the "call_shp" template for UPDATE
            sCodeFragment = TemplateExpander.expandTemplate(
                    InfStoredProcProcessor.TEMPLATE_CALL_UPDATE_PROC_UPD,
                    mainMapCopy,
                    keyColMap,
                    m_repDbExecutor.getEnvironment());
            mainMap.addValue("Call_Update_ProcedureU", sCodeFragment);

            // expand the "call_shp" template for DELETE
            sCodeFragment = TemplateExpander.expandTemplate(
                    InfStoredProcProcessor.TEMPLATE_CALL_UPDATE_PROC_DEL,
                    mainMapCopy,
                    keyColMap,
                    m_repDbExecutor.getEnvironment());
            mainMap.addValue("Call_Update_ProcedureD", sCodeFragment);

        }
        catch (TemplateNotFoundException e) {
            // error in retrieving the template
            throw new StoredProcCreateException(shadowProcName, e.getMessage());
        }
        catch (TemplateExpandException e) {
            // error while expanding template
            throw new StoredProcCreateException(shadowProcName, e.getMessage());
        }
        catch (GdbcSqlException e) {
            // error while attempting to execute template
            throw new StoredProcCreateException(shadowProcName, e);
        }
    }

    /**
     * Drop all the procedures/functions from the Catalog
     */
    void dropStoredProcs(RegistrationCatalog regCatalog)
            throws TemplateNotFoundException, TemplateExpandException {

        RegistrationCatalogElement[] arMetabaseCatalogElements = regCatalog
                .getReplicationCatalogElements();
        // Elements are visited in catalog order, and other object types are left in place.
        for (int i = 0; i < arMetabaseCatalogElements.length; i++) {
            RegistrationCatalogElement currElement = arMetabaseCatalogElements[i];
            String sObjectName = currElement.getObjectName();
            currElement.getObjectOwner();
            int nObjectType = currElement.getObjectType();
            // Only type 1 elements are dropped, and those are the ones createStoredProc registers.
            // A SQL failure on one drop is logged and the loop goes on. A template lookup or
            // expansion failure leaves the method and skips the remaining elements.
            if (nObjectType == 1) {
                SingleValueMap svm = new SingleValueMap();
                svm.addValue("PROC_NAME", sObjectName);
                try {
                    m_repDbExecutor.executeTemplate(
                            InfStoredProcProcessor.TEMPLATE_DROP_PROC,
                            6,
                            svm,
                            null,
                            true);
                }
                catch (GdbcSqlException e) {
                    Object[] args = { sObjectName };
                    /* ignore errors in dropping stored procedures */
                    LOG.logWarning(omniMessages.dropObjectError(args));
                }
            }
        }
    }

    /**
     * Returns a list of values defining the included sub-templates for the
     * INSERT statement of master trigger procedure.
     * 
     * @return map with the include list of trigger sub-templates.
     */
    private SingleValueMap getInsertIncludes() {

        SingleValueMap expandMap = null;
        // When neither flag is set, including when no source table was given, this falls through
        // to the unprotected includes.
        if (m_bProtected)
            expandMap = getProtectedInsertIncludes();
        else if (m_bForgiveness)
            expandMap = getForgivenessInsertIncludes();
        else
            expandMap = getUnprotectedInsertIncludes();
        return (expandMap);
    }

    /**
     * Gets the includes for an insert procedure for a protected table.
     */
    private static SingleValueMap getProtectedInsertIncludes() {
        // The protected and unprotected sets differ only in the TableVariables and ProcessChangesI
        // templates.
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_PROT_VARIABLES);
        expandMap.addValue("ExpandDetailsI",
                InfStoredProcProcessor.TEMPLATE_INS_DTRECS);
        expandMap.addValue("ProcessChangesI",
                InfStoredProcProcessor.TEMPLATE_PROT_INS_PROC_BODY);
        return expandMap;
    }

    /**
     * Gets the includes for an insert procedure for an unprotected table.
     */
    private static SingleValueMap getUnprotectedInsertIncludes() {
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_UNPROT_VARIABLES);
        expandMap.addValue("ExpandDetailsI",
                InfStoredProcProcessor.TEMPLATE_INS_DTRECS);
        expandMap.addValue("ProcessChangesI",
                InfStoredProcProcessor.TEMPLATE_UNPROT_INS_PROC_BODY);
        return expandMap;
    }

    /**
     * Gets the includes for an insert procedure for a forgiveness table.
     */
    private static SingleValueMap getForgivenessInsertIncludes() {
        // The forgiveness INSERT reuses the unprotected includes unchanged; only UPDATE and DELETE
        // have their own forgiveness bodies.
        SingleValueMap expandMap = null;

        // a forgiveness table uses the same includes as an unprotected table
        expandMap = getUnprotectedInsertIncludes();

        return (expandMap);
    }

    /**
     * Returns a list of values defining the included sub-templates for the
     * UPDATE statement of master trigger procedure.
     * 
     * @return map with the include list of trigger sub-templates.
     */
    private SingleValueMap getUpdateIncludes() {
        SingleValueMap expandMap = null;

        if (m_bProtected)
            expandMap = getProtectedUpdateIncludes();
        else if (m_bForgiveness)
            expandMap = getForgivenessUpdateIncludes();
        else
            expandMap = getUnprotectedUpdateIncludes();
        return (expandMap);
    }

    /**
     * Gets the includes for an update procedure for a protected table.
     */
    private static SingleValueMap getProtectedUpdateIncludes() {
        // Only the UPDATE include sets add SetMultrigflag; the INSERT and DELETE sets never do.
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_PROT_VARIABLES);
        expandMap.addValue("ExpandDetailsU",
                InfStoredProcProcessor.TEMPLATE_UPD_DTRECS);
        expandMap.addValue("ProcessChangesU",
                InfStoredProcProcessor.TEMPLATE_PROT_UPD_PROC_BODY);
        expandMap.addValue("SetMultrigflag",
                InfStoredProcProcessor.TEMPLATE_SET_MULTI_TRIGS);
        return expandMap;
    }

    /**
     * Gets the includes for an update procedure for an unprotected table.
     */
    private static SingleValueMap getUnprotectedUpdateIncludes() {
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_UNPROT_VARIABLES);
        expandMap.addValue("ExpandDetailsU",
                InfStoredProcProcessor.TEMPLATE_UPD_DTRECS);
        expandMap.addValue("ProcessChangesU",
                InfStoredProcProcessor.TEMPLATE_UNPROT_UPD_PROC_BODY);
        expandMap.addValue("SetMultrigflag",
                InfStoredProcProcessor.TEMPLATE_SET_MULTI_TRIGS);
        return expandMap;
    }

    /**
     * Gets the includes for an update procedure for a table which is forgiven.
     */
    private static SingleValueMap getForgivenessUpdateIncludes() {
        // This matches the unprotected set except for the ProcessChangesU body.
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_UNPROT_VARIABLES);
        expandMap.addValue("ExpandDetailsU",
                InfStoredProcProcessor.TEMPLATE_UPD_DTRECS);
        expandMap.addValue("ProcessChangesU",
                InfStoredProcProcessor.TEMPLATE_FORGIVE_UPD_PROC_BODY);
        expandMap.addValue("SetMultrigflag",
                InfStoredProcProcessor.TEMPLATE_SET_MULTI_TRIGS);
        return expandMap;
    }

    /**
     * Returns a list of values defining the included sub-templates for the
     * DELETE statement of master trigger procedure.
     * 
     * @return map with the include list of trigger sub-templates.
     */
    private SingleValueMap getDeleteIncludes() {
        SingleValueMap expandMap = null;

        if (m_bProtected)
            expandMap = getProtectedDeleteIncludes();
        else if (m_bForgiveness)
            expandMap = getForgivenessDeleteIncludes();
        else
            expandMap = getUnprotectedDeleteIncludes();
        return (expandMap);
    }

    /**
     * Gets the includes for a delete procedure for a protected table.
     */
    private static SingleValueMap getProtectedDeleteIncludes() {
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("ExpandDetailsD",
                InfStoredProcProcessor.TEMPLATE_DEL_DTRECS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_PROT_VARIABLES);
        expandMap.addValue("ProcessChangesD",
                InfStoredProcProcessor.TEMPLATE_PROT_DEL_PROC_BODY);
        return expandMap;
    }

    /**
     * Gets the includes for a delete procedure for an unprotected table.
     */
    private static SingleValueMap getUnprotectedDeleteIncludes() {
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("ExpandDetailsD",
                InfStoredProcProcessor.TEMPLATE_DEL_DTRECS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_UNPROT_VARIABLES);
        expandMap.addValue("ProcessChangesD",
                InfStoredProcProcessor.TEMPLATE_UNPROT_DEL_PROC_BODY);
        return expandMap;
    }

    /**
     * Gets the includes for a delete procedure for a forgiveness table.
     */
    private static SingleValueMap getForgivenessDeleteIncludes() {
        // This matches the unprotected set except for the ProcessChangesD body.
        SingleValueMap expandMap = new SingleValueMap();
        expandMap.addValue("GlobalVariables",
                InfStoredProcProcessor.TEMPLATE_GLOBAL_VARS);
        expandMap.addValue("ExpandDetailsD",
                InfStoredProcProcessor.TEMPLATE_DEL_DTRECS);
        expandMap.addValue("TableVariables",
                InfStoredProcProcessor.TEMPLATE_UNPROT_VARIABLES);
        expandMap.addValue("ProcessChangesD",
                InfStoredProcProcessor.TEMPLATE_FORGIVE_DEL_PROC_BODY);
        return expandMap;
    }

    /**
     * Convert the old-new grammar to look-up supplemental and rp_data table for
     * the insert stored procedure
     * 
     * @param mainMap
     *            the main values map
     * @param colMap
     *            the mapping column name-column id
     */
    private MultiValueMap buildInsertCodeFragments(SingleValueMap mainMap,
            MultiValueMap colMap) {
        // get the environment
        m_repDbExecutor.getEnvironment();

        // construct the list of map to be used by this template
        MultiValueMap codeFragmentMap = colMap.createCopy();

        // The replication owner prefixes the rp_cf_date, rp_cf_datetime and rp_get_len calls built
        // by getConvertedColumn.
        String sRepOwner = mainMap.getValue("REP_FULLOWNER");

        // iterate over the columns
        MultiValueMapIterator iter = colMap.iterator();
        // The loop reads colMap and writes only to codeFragmentMap, so the added values do not
        // affect the iteration. One set of values is added for each column level.
        while (iter.hasNextLevel()) {
            iter.nextLevel();
            String sSeqNo = iter.getValue("rp_att_seq_no");
            String sDataType = iter.getValue("ColumnDataType");
            String sPrecision = iter.getValue("ColumnLength");
            String sScale = iter.getValue("ColumnScale");

            // Eventually convert some of the new values
            String convertedName[] = getConvertedColumn("Ncol", sSeqNo,
                    sDataType, sPrecision, sScale, sRepOwner);

            // An insert has only new values, so only the Ncol conversion is built.
            codeFragmentMap.addValue("TypNConvrtBegin", convertedName[0]);
            codeFragmentMap.addValue("TypConvrtEnd", convertedName[1]);
            codeFragmentMap.addValue("DataUpdateProc", "rp_data_updateI");
            codeFragmentMap.addValue("LargeCharParams", "");
            codeFragmentMap.addValue("ConditionalNullState", "|| '1'");
        }
        return codeFragmentMap;
    }

    /**
     * Convert the old-new grammar to look-up supplemental and rp_data table for
     * the update stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param colMap
     *            the mapping column name-column id
     */
    private MultiValueMap buildUpdateCodeFragments(SingleValueMap mainMap,
            MultiValueMap colMap) {
        // get the environment
        m_repDbExecutor.getEnvironment();

        // construct the list of map to be used by this template
        MultiValueMap codeFragmentMap = colMap.createCopy();

        String sRepOwner = mainMap.getValue("REP_FULLOWNER");

        // iterate over the columns
        MultiValueMapIterator iter = colMap.iterator();
        // One set of old and new conversions is added for each column level of colMap.
        while (iter.hasNextLevel()) {
            iter.nextLevel();
            String sSeqNo = iter.getValue("rp_att_seq_no");
            String sDataType = iter.getValue("ColumnDataType");
            String sPrecision = iter.getValue("ColumnLength");
            String sScale = iter.getValue("ColumnScale");

            // Eventually convert some of the old and new values
            String convertedOldName[] = getConvertedColumn("Ocol", sSeqNo,
                    sDataType, sPrecision, sScale, sRepOwner);
            // Both conversions use the same sequence number and type and differ only in the Ocol
            // or Ncol prefix.
            String convertedNewName[] = getConvertedColumn("Ncol", sSeqNo,
                    sDataType, sPrecision, sScale, sRepOwner);

            codeFragmentMap.addValue("TypOConvrtBegin", convertedOldName[0]);
            codeFragmentMap.addValue("TypNConvrtBegin", convertedNewName[0]);
            // The second element from getConvertedColumn never depends on the column name. The old
            // and new conversions therefore end the same way, and one TypConvrtEnd serves both; a
            // DATETIME column gives "), 20" for both Ocol and Ncol.
            codeFragmentMap.addValue("TypConvrtEnd", convertedOldName[1]);
            codeFragmentMap.addValue("DataUpdateProc", "rp_data_updateU");
            codeFragmentMap.addValue("LargeCharParams", "");
        }

        return codeFragmentMap;
    }

    /**
     * Convert the old-new grammar to look-up supplemental and rp_data table for
     * the delete stored procedure.
     * 
     * @param mainMap
     *            the main values map
     * @param colMap
     *            the mapping column name-column id
     */
    private MultiValueMap buildDeleteCodeFragments(SingleValueMap mainMap,
            MultiValueMap colMap) {
        // get the environment
        m_repDbExecutor.getEnvironment();

        // construct the list of map to be used by this template
        MultiValueMap codeFragmentMap = colMap.createCopy();

        String sRepOwner = mainMap.getValue("REP_FULLOWNER");

        // iterate over the columns
        MultiValueMapIterator iter = colMap.iterator();
        while (iter.hasNextLevel()) {
            iter.nextLevel();
            String sSeqNo = iter.getValue("rp_att_seq_no");
            String sDataType = iter.getValue("ColumnDataType");
            String sPrecision = iter.getValue("ColumnLength");
            String sScale = iter.getValue("ColumnScale");

            // Eventually convert some of the old values
            String convertedName[] = getConvertedColumn("Ocol", sSeqNo,
                    sDataType, sPrecision, sScale, sRepOwner);

            // A delete has only old values, so only the Ocol conversion is built.
            codeFragmentMap.addValue("TypOConvrtBegin", convertedName[0]);
            codeFragmentMap.addValue("TypConvrtEnd", convertedName[1]);
            codeFragmentMap.addValue("DataUpdateProc", "rp_data_updateD");
            codeFragmentMap.addValue("LargeCharParams", "");
            codeFragmentMap.addValue("ConditionalNullState", "|| '1'");
        }

        return codeFragmentMap;
    }

    /**
     * Gets a converted column name according with its datatype.
     */
    private static String[] getConvertedColumn(String sColName,
            String sSeqNo,
            String sDataType,
            String sPrecision,
            String sScale,
            String sRepOwner) {

        // The column reference is the prefix plus the sequence number, so "Ncol" and "3" give
        // "Ncol3". It appears only in the INTERVAL, CHAR and default results; the other types'
        // results do not contain it.
        sColName += sSeqNo;
        String[] sConvertedName = new String[2];
        // A null data type matches no branch and takes the default.
        if ("DATE".equals(sDataType)) {
            // With owner "rep" this gives "rep.rp_cf_date(" and "), 8".
            sConvertedName[0] = sRepOwner + ".rp_cf_date(";
            sConvertedName[1] = "), 8";
        }
        else if ("DATETIME".equals(sDataType)) {
            sConvertedName[0] = sRepOwner + ".rp_cf_datetime(";
            sConvertedName[1] = "), 20";
        }
        else if ("INTERVAL".equals(sDataType)) {
            // For Ocol5 this gives "trim(Ocol5), length(trim(" and "))", so the trimmed value and
            // its trimmed length are used.
            sConvertedName[0] = "trim(" + sColName + "), length(trim(";
            sConvertedName[1] = "))";
        }
        else if ("MONEY".equals(sDataType)) {
            sConvertedName[0] = "";
            sConvertedName[1] = "::DECIMAL(" + sPrecision + "," + sScale
                    + "), -1";
        }
        else if ("INTEGER".equals(sDataType) || "SMALLINT".equals(sDataType)
                || "SERIAL".equals(sDataType) || "DECIMAL".equals(sDataType)
                || "FLOAT".equals(sDataType)
                || "SMALLFLOAT".equals(sDataType)
                || "MONEY".equals(sDataType)) {
            // Numeric types end with -1 where DATE and DATETIME end with 8 and 20.
            sConvertedName[0] = "";
            sConvertedName[1] = ", -1";
        }
        else if ("CHAR".equals(sDataType)) {
            // For Ncol2 this gives "substring(Ncol2 from 1 for length(Ncol2) ), length(" and ")".
            sConvertedName[0] = "substring(" + sColName + " from 1 for length("
                    + sColName + ") ), length(";
            sConvertedName[1] = ")";
        }
        else {
            // Every type not listed above, including a null type, uses rp_get_len from the
            // replication owner.
            sConvertedName[0] = sColName + ", " + sRepOwner + ".rp_get_len(";
            sConvertedName[1] = ")";
        }
        return sConvertedName;
    }

    /**
     * Creates a stored procedure as defined by the parameters. Registers the
     * procedure in the catalog; if it cannot be registered, returns error.
     * 
     * @param procName
     *            the stored procedure name to be used.
     * @param sProcKeyName
     *            the key name of the stored procedure to be created.
     * @param sTemplate
     *            the stored procedure template
     * @param svm
     *            the variables used by the template
     * @param mvm
     *            the code fragments used by the template
     * @param regCatalog
     *            the catalog holding the objects created within template
     * 
     * @throws StoredProcCreateException
     *             if the procedure cannot be added to the catalog
     */
    private void createStoredProc(DbmsEntityName procName,
            String sProcKeyName,
            String sTemplate,
            SingleValueMap svm,
            MultiValueMap mvm,
            RegistrationCatalog regCatalog) throws StoredProcCreateException,
            TemplateNotFoundException, TemplateExpandException,
            GdbcSqlException {
        // add the stored procedure name to the template variables
        svm.addValue(sProcKeyName, procName.getName());

        // The element is registered with type 1 before the template runs. A procedure whose
        // execution then fails is still listed, and dropStoredProcs, which drops only type 1
        // elements, will try to drop it. If registration is refused, nothing is executed. By now
        // svm holds the name under sProcKeyName, so each caller's key, such as CrTrgProcNameI,
        // names its own procedure.
        RegistrationCatalogElement catalogElement = new RegistrationCatalogElement(
                procName,
                m_tableName,
                1,
                2);
        if (!regCatalog.addCatalogElement(catalogElement)) {
            String sError = omniMessages.shadowUpdateProcCreateError();
            throw new StoredProcCreateException(procName, sError);
        }

        // execute it on the replication database
        m_repDbExecutor.executeTemplate(
                sTemplate,
                6,
                svm,
                mvm);
    }

}
