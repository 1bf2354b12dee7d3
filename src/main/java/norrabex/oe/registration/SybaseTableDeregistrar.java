package norrabex.oe.registration;

import java.util.StringTokenizer;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * Deregisters a table for Sybase capture.
 */
public class SybaseTableDeregistrar extends AbstractTableDeregistrar {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SybaseTableDeregistrar.class);

    // Template file names
    private static final String TEMPLATE_DROP_TRIGGER     = "droptrig.crs";
    /**
     * Chosen only when the environment's getDbmsType() returns DT_MSSQL and the server is version
     * 9.0 or later. SybaseDbmsEnvironment itself returns DT_SYBASE.
     */
    private static final String TEMPLATE_DROP_TRIGGER_90  = "droptrig_90.crs";
    private static final String TEMPLATE_DROP_PROC        = "dropproc.crs";


    //------------------
    // Member Variables
    //------------------
    private SybaseDbmsEnvironment   m_dbmsEnv;


    //---------------
    // Constructors
    //---------------
    /**
     * Class constructor.
     *
     * Initialize the Sybase-dependent environment.
     *
     * @param metadata The metadata associated with the path directory.  This may not be the model in which the table
     *                  was registered.
     * @param srcServer The {@code OmniServer} on which Sybase replication should be deregistered.
     * @param executorPool The <code>TemplateSqlExecutor</code> pool.
     * @param toolsFactory The Factory to create registration tool instances.
     */
    public SybaseTableDeregistrar(OmniMetaData metadata,
                                  OmniServer srcServer,
                                  TemplateSqlExecutorPool executorPool,
                                  AbstractCaptureToolsFactory toolsFactory) {
        super(metadata, srcServer, executorPool, toolsFactory);
        // The environment takes the source server's version, and trigger names built by it carry
        // that version.
        m_dbmsEnv = new SybaseDbmsEnvironment(srcServer.getDbmsVersion());
    }

    /**
     * Constructor that takes the DBMS environment to use.
     * @param metadata
     * @param srcServer
     * @param executorPool
     * @param toolsFactory
     * @param dbmsEnv
     */
    protected SybaseTableDeregistrar(OmniMetaData metadata,
                                     OmniServer srcServer,
                                     TemplateSqlExecutorPool executorPool,
                                     AbstractCaptureToolsFactory toolsFactory,
                                     SybaseDbmsEnvironment dbmsEnv) {
        super(metadata, srcServer, executorPool, toolsFactory);
        // Uses the supplied environment as given, in place of one built from the server version.
        m_dbmsEnv = dbmsEnv;
    }


    //----------------------
    // Overridden abstract methods
    //----------------------

    /**
     * Executes the sequence of commands to deregister a table in Sybase.
     *
     * Drops the table's replication triggers and its metabase objects.
     *
     * @param tableName The table to deregister. This must specify the fully-qualified name.
     * @param repDbName The replication database associated with the table.
     * @param tplExecutor The <code>TemplateSqlExecutor</code> back to the source server.
     * @param regCatalog The registration metabase catalog associated with the table to deregister.
     * @return <code>0</code> on a successful deregistration.
     *         <code>2</code> if the table does not exist.
     *         <code>3</code> if the table name is not fully-qualified.
     *         <code>98</code> if the triggers were dropped but the metabase cleanup failed.
     *         <code>99</code> if switching to the table's database or another step failed.
     */
    int doDeregisterTable(UserTable srcTable,
                          DbmsEntityName tableName,
                          DbmsEntityName repDbName,
                          TemplateSqlExecutor tplExecutor,
                          RegistrationCatalog regCatalog) {
        // Failure until the steps succeed: a template or SQL exception caught below leaves 99, or
        // 98 once the replication triggers are dropped.
        int nErrorCode = 99;
        String sError = null;
        // Starts true because the connection has not been switched yet. The finally block switches
        // back only when this is false.
        boolean bRepDbContext = true;

        OmniServer srcServer  = m_mySrcServer;
        DBMSUser repUser      = srcServer.getReplicationUser();
        DbmsVersion dbVersion = srcServer.getDbmsVersion();

        String sRepUserId = repUser.getUserId();

        try {
            String sTableCatalog = tableName.getCatalog();
            String sTableSchema = tableName.getSchema();
            String sTableName = tableName.getName();

            // Rejected with 3 before the connection is touched. A null part would throw
            // NullPointerException here rather than return 3.
            if (sTableCatalog.length() == 0 || sTableSchema.length() == 0 || sTableName.length() == 0) {
                Object[] arg = new Object[] {tableName.getFullName()};
                addDetailedError(omniMessages.invalidTableName(arg));
                return 3;
            }

            String sFullyQualifiedTableName = tableName.getFullName();
            Object[] msgArgs = {sFullyQualifiedTableName};

            // Table keys shared by every trigger template. TABLE_ID is added once it is known, and
            // trigger keys are added and removed per trigger.
            SingleValueMap svm = new SingleValueMap();
            svm.addValue("SYBASE_TOWNER_DBNAME", sTableCatalog);
            svm.addValue("TABLE_OWNER_TO_REPLICATE", sTableSchema);
            svm.addValue("TABLE_TO_REPLICATE", sTableName);

            // First switch to the table's catalog
            try {
                m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
                // Cleared only after the switch succeeds. A failed switch returns 99 without the
                // finally block trying to switch back.
                bRepDbContext = false;
            } catch (GdbcSqlException e) {
                msgArgs = new Object[] {sTableCatalog, sRepUserId};
                addDetailedError(omniMessages.switchDbContextError(msgArgs));
                return 99;
            }

            String sTableId = m_dbmsEnv.getTableObjectId(tplExecutor, tableName, dbVersion);
            // A missing table returns 2. The finally block still restores the replication
            // database, because the switch above succeeded.
            if (sTableId == null) {
                addDetailedError(omniMessages.tableDoesNotExistError(msgArgs));
                return 2;
            }
            svm.addValue("TABLE_ID", sTableId);

            SybaseTrigger[] arCurrTriggers = detectTriggers(tplExecutor, tableName);
            // The catalog is matched against the live triggers before any of them is dropped.
            regCatalog.resolveCatalogEntries(arCurrTriggers);

            // Drop all triggers before dropping the procs referenced;
            // concatenate all the ONCE block statements that need to be re-executed.
            StringBuffer sbOnceBlock = new StringBuffer(128);

            // Metabase objects and ONCE statements are handled only if every replication trigger
            // drop succeeded. Otherwise they are left in place, and the finally block restores the
            // database context.
            if (dropReplicationTriggers(arCurrTriggers, tplExecutor, svm, sbOnceBlock)) {
                // Switch back to the replication database
                nErrorCode = 98;
                // The metabase drops and the ONCE statements run in the replication database, not
                // in the table's database.
                m_dbmsEnv.switchDatabaseContext(tplExecutor, repDbName.getCatalog());
                bRepDbContext = true;
                // Drop the metabase objects and execute the ONCE block statements.
                dropMetabaseObjects(regCatalog, sbOnceBlock.toString(), tplExecutor);
                nErrorCode = 0;
            }
        } catch (TemplateNotFoundException e) {
            Object[] msgArgs = {e.getTemplateName(), e.getError()};
            addDetailedError(omniMessages.templateProcessingError(msgArgs));
        } catch (TemplateExpandException e) {
            Object[] msgArgs = {e.getTemplateName(), e.getReason()};
            addDetailedError(omniMessages.templateProcessingError(msgArgs));
        } catch (GdbcSqlException e) {
            Object[] msgArgs = {e.getSqlMessage()};
            addDetailedError(omniMessages.databaseError(msgArgs));
        } finally {
            // Switch back to the replication database
            if (!bRepDbContext) {
                try {
                    // A failure here is swallowed so that the result and errors already recorded
                    // stand.
                    m_dbmsEnv.switchDatabaseContext(tplExecutor, repDbName.getCatalog());
                } catch (GdbcSqlException e) {
                    // Ignored.
                }
            }
        }

        return nErrorCode;
    }

    // ----------------------
    // --   Trigger detection methods
    // ----------------------

    /**
     * Identifies and returns all triggers for the specified table.
     *
     * This also fetches the body of each trigger.
     *
     * @param tplExecutor The template executor used to get the templates and execute the SQL call.
     * @param tableName The table to get the triggers for. This call does not verify the existence
     *                      of the table.
     * @return All triggers for the table, or the zero-length array if no triggers or if table isn't found.
     * @throws TemplateNotFoundException If the template is not found.
     * @throws TemplateExpandException If the template expansion fails.
     * @throws GdbcSqlException If the SQL call fails.
     */
    SybaseTrigger[] detectTriggers(TemplateSqlExecutor tplExecutor, DbmsEntityName tableName)
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
        String sServerVersion = m_mySrcServer.getDbmsVersionStr();
        String sFullTableName = tableName.getFullName();

        // Call the DBMS environment method to populate the triggers
        SybaseTrigger[] arTriggers = m_dbmsEnv.detectTriggers(tplExecutor, sServerVersion, tableName);

        // Normalised so that callers can rely on a non-null array.
        if (arTriggers == null) {
            arTriggers = new SybaseTrigger[0];
        }
        if (arTriggers.length == 0) {
            Object[] msgArgs = {sFullTableName};
            LOG.logInfo(omniMessages.noTriggersOnBaseTable(msgArgs));
        } else {
            // Extract all the trigger names into a single list
            StringBuffer sbTriggerNames = new StringBuffer(64);
            for (int i = 0; i < arTriggers.length; i++) {
                if (i > 0) {
                    sbTriggerNames.append(", ");
                }
                sbTriggerNames.append(arTriggers[i].getTriggerName());
            }
            Object[] msgArgs = {sFullTableName, sbTriggerNames.toString()};
            LOG.logInfo(omniMessages.triggersOnBaseTable(msgArgs));

            // Fetch the body of the trigger, needed for finding ONCE blocks.
            for (int i = 0; i < arTriggers.length; i++) {
                // Runs before dropReplicationTriggers, so each body is read while its trigger
                // still exists. The ONCE blocks are extracted from these bodies.
                arTriggers[i].fetchTriggerText(tplExecutor);
            }
        }

        return arTriggers;
    }

    /**
     * Drops the replication triggers for the specified table.
     *
     * Also updates the {@code ONCE} block statements related to replication.
     *
     * @param arTriggers All triggers found for the table, list of {@code SybaseTrigger}.
     * @param tplExecutor The executor used for template processing.
     * @param svm The {@code SingleValueMap} that will be passed to the template for expansion.
     * @param sbOnceBlock The concatenated {@code ONCE} block commands related to replication.
     * @return {@code true} if successful or if no triggers are found, {@code false} otherwise.
     */
    private boolean dropReplicationTriggers(SybaseTrigger[] arTriggers,
                                            TemplateSqlExecutor tplExecutor,
                                            SingleValueMap svm,
                                            StringBuffer sbOnceBlock)
        throws TemplateNotFoundException, TemplateExpandException {
        // If there are no triggers found, success!
        if (arTriggers.length == 0) {
            // An empty array counts as success, so metabase cleanup still runs.
            return true;
        }
        boolean bReturn = true; // turned to false if there's an error

        DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();

        // Set the template to drop a trigger
        String sDropTemplate = TEMPLATE_DROP_TRIGGER;
        // Compared with isAtLeast, so this means version 9.0 or later.
        int[] schemaVersion = {9, 0};
        if (m_dbmsEnv.getDbmsType() == DbmsType.DT_MSSQL &&
                dbVersion.isAtLeast(schemaVersion)) {
            sDropTemplate = TEMPLATE_DROP_TRIGGER_90;
        }

        // Remove each replication trigger
        String sFullTableName = svm.getValue("TABLE_OWNER_TO_REPLICATE") +
                                "." + svm.getValue("TABLE_TO_REPLICATE");
        Object[] msgArgs = {sFullTableName};
        LOG.logInfo(omniMessages.droppingReplicationTriggers(msgArgs));

        for (int i = 0; i < arTriggers.length; i++) {
            SybaseTrigger currTrigger = arTriggers[i];
            // Triggers that are not replication triggers are left untouched.
            if (currTrigger.isReplicationTrigger()) {
                // The model check applies only to MSSQL servers. On other servers every
                // replication trigger is dropped, whatever its model.
                if (m_mySrcServer.isMSSQL() &&
                    !currTrigger.isSameModel(m_myMetaData.getModelName())) {
                    LOG.logInfo("Found replication trigger for another model, skipping drop of trigger " + currTrigger.getTriggerName());
                    continue;
                }
                svm.addValue("TRIGGER_RAW_NAME", currTrigger.getTriggerName());
                // The trigger owner is set to the table owner.
                svm.addValue("TRIGGER_RAW_OWNER", svm.getValue("TABLE_OWNER_TO_REPLICATE"));

                try {
                    // Does not fetch any results; the return value is ignored.
                    tplExecutor.executeTemplate(sDropTemplate, 6, svm, null);
                } catch (GdbcSqlException e) {
                    msgArgs = new Object[] {currTrigger.getTriggerName(), e.getSqlMessage()};
                    addDetailedError(omniMessages.dropTriggerError(msgArgs));
                    // The loop goes on with the remaining triggers, but one failure makes the
                    // whole call return false.
                    bReturn = false;
                }

                // Collect the ONCE block statements of the trigger
                sbOnceBlock.append(currTrigger.extractOnceBlockSqlStatements());
                // Removed so that after the loop the map again holds only the table keys and
                // TABLE_ID.
                svm.removeKey("TRIGGER_RAW_NAME");
                svm.removeKey("TRIGGER_RAW_OWNER");
            }
        }

        return bReturn;
    }


    //----------------------
    // --   Drop procedure methods
    // ----------------------

    /**
     * Drops the specified metabase objects and executes the ONCE block list for specified table.
     *
     * @param regCatalog The {@code RegistrationCatalog} that contains the metabase catalog entries
     *                      for all objects associated with this table replication.
     * @param sOnceBlock The concatenated {@code ONCE} block statement for all triggers
     *                      associated with this table replication.
     * @param tplExecutor The executer for template and SQL processing.
     */
    private void dropMetabaseObjects(RegistrationCatalog regCatalog,
                                     String sOnceBlock,
                                     TemplateSqlExecutor tplExecutor)
        throws TemplateNotFoundException, TemplateExpandException {

        RegistrationCatalogElement[] arMetabaseCatalogElements = regCatalog.getReplicationCatalogElements();
        for (int i = 0; i < arMetabaseCatalogElements.length; i++) {
            RegistrationCatalogElement currElement = arMetabaseCatalogElements[i];
            String sObjectName = currElement.getObjectName();
            currElement.getObjectOwner();
            int nObjectType = currElement.getObjectType();

            String sObjDropTemplate = null;
            String sObjNameKey = null;

            // Elements of any other type are logged as a warning and skipped.
            switch (nObjectType) {
                case 1: // procedure
                    sObjDropTemplate = TEMPLATE_DROP_PROC;
                    sObjNameKey = "PROCEDURE_NAME";
                    break;
                case 2: // trigger
                    // Always the plain drop template here, whatever the server version.
                    sObjDropTemplate = TEMPLATE_DROP_TRIGGER;
                    sObjNameKey = "TRIGGER_RAW_NAME";
                    break;
                default:
                    break;
            }

            if (sObjDropTemplate == null) {
                Object[] msgArgs = {sObjectName, new Integer(nObjectType)};
                LOG.logWarning(omniMessages.invalidObjectTypeForDropError(msgArgs));
                continue;
            }

            // A fresh map per object holds only the name key, with no table, owner or ID keys.
            SingleValueMap svm = new SingleValueMap();
            svm.addValue(sObjNameKey, sObjectName);

            // Does not fetch any results; the return value is ignored.
            try {
                // A failed drop is only logged. The loop continues and the deregistration result
                // is unchanged.
                tplExecutor.executeTemplate(sObjDropTemplate, 6, svm, null);
            } catch (GdbcSqlException e) {
                // Warn that the specified object could not be removed
                Object[] msgArgs = {sObjectName};
                LOG.logWarning(omniMessages.dropObjectError(msgArgs));
            }
        } // for each metabase catalog element

        // Process any queries in the ONCE block as part of cleanup
        processOnceBlock(sOnceBlock, tplExecutor);
    }

    /**
     * Executes the ONCE block statements, one statement per line.
     * @param sOnceBlock The newline-delimited ONCE block statements.
     * @param tplExecutor The executer for SQL processing.
     */
    private void processOnceBlock(String sOnceBlock, TemplateSqlExecutor tplExecutor) {
        // StringTokenizer skips empty lines, and trim also strips a trailing carriage return.
        // Example: "a;\r\n\n  b\n" runs "a;" and then "b".
        StringTokenizer stTokens = new StringTokenizer(sOnceBlock, "\n");
        while (stTokens.hasMoreTokens()) {
            String sSql = stTokens.nextToken();
            sSql = sSql.trim();

            try {
                if (sSql.length() > 0) {
                    // Each statement runs on its own. A failure is ignored so that the remaining
                    // statements still run.
                    tplExecutor.executeSql(sSql, 6);
                }
            } catch (GdbcSqlException e) {
                // Ignored.
            }
        }
    }
}
