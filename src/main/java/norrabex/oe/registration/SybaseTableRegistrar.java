package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.StringTokenizer;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.SybaseMetabaseInfo;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
 * <code>TableRegistrar</code> for Sybase.
 * 
 *
 */
public class SybaseTableRegistrar extends AbstractTableRegistrar
{
    /** The NorraBex Messages. */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    /** The OmniLogger for issuing messages. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SybaseTableRegistrar.class);

    /** Name of template to drop trigger. */
    private static final String TEMPLATE_DROP_TRIGGER = "droptrig.crs";
    
    /** Name of template to drop shadow update procedure. */
    private static final String TEMPLATE_DROP_PROC = "dropproc.crs";
    
    /** Name of the template to create the protected key list. */
    private static final String TEMPLATE_PROT_KEY_LIST = "protfl.tpl";
    
    /** Name of the template for the Create UnCommited Protected key list. */
    private static final String UC_TEMPLATE_PROT_KEY_LIST = "UCprotfl.tpl";
    
    /** Name of the template for the No Pool Protected key list. */
    private static final String NP_TEMPLATE_PROT_KEY_LIST = "NPprotfl.tpl";
    
    /** Name of the template to create the unprotcted key list. */
    private static final String TEMPLATE_UNPROT_KEY_LIST = "unprotfl.tpl";
    
    /** Name of the template for the Create UnCommited Unprotected key list. */
    private static final String UC_TEMPLATE_UNPROT_KEY_LIST = "UCunprotfl.tpl";
    
    /** Name of the template for the No Pool Unprotected key list. */
    private static final String NP_TEMPLATE_UNPROT_KEY_LIST = "NPunprotfl.tpl";

    /** Name of the template to create the shadow update procedure. */
    private static final String TEMPLATE_CREATE_SHADOW_UPDATE_PROC = "shproc.crs";
    
    /** Name of the template to grant permissions on the shadow update procedure. */
    private static final String TEMPLATE_GRANT_SHADOW_UPDATE_PROC = "grants.crs";
    
    /** Name of the template to set the transaction mode of the shadow update proc. */
    private static final String TEMPLATE_SET_PROC_TRAN_MODE = "proctranmode.crs";
    
    /** Name of the template to call the shadow update procedure from triggers. */
    private static final String TEMPLATE_CALL_UPDATE_PROC = "shproccl.crs";
    
    /** Name of the template to call the shadow update procedure from Insert triggers. */
    private static final String TEMPLATE_CALL_UPDATE_PROC_INS = "shprocclI.crs";
    
    /** Name of the template to call the shadow update procedure from Update triggers. */
    private static final String TEMPLATE_CALL_UPDATE_PROC_UPD = "shprocclU.crs";
    
    /** Name of the template to call the shadow update procedure from Delete triggers. */
    private static final String TEMPLATE_CALL_UPDATE_PROC_DEL = "shprocclD.crs";

    /** Name of the template for the protected code for triggers. */
    private static final String TEMPLATE_PROTECTED_CODE = "prot.crs";
    
    /** Name of the template for the protected code for insert triggers. */
    private static final String TEMPLATE_PROTECTED_CODE_INS = "protI.crs";
    
    /** Name of the template for the protected code for update triggers. */
    private static final String TEMPLATE_PROTECTED_CODE_UPD = "protU.crs";
    
    /** Name of the template for the protected code for delete triggers. */
    private static final String TEMPLATE_PROTECTED_CODE_DEL = "protD.crs";

    /** Name of template to generate script to create embedded replication trigger. */
    private static final String TEMPLATE_PREPARE_EMBEDDED_TRIGGER = "prepembd.crs";
    
    /** Name of generic replication trigger template */
    private static final String TEMPLATE_CREATE_TRIGGER_GENERIC = "basetrig.tpl";
    
    /** Name of insert replication trigger template */
    private static final String TEMPLATE_CREATE_TRIGGER_INSERT = "basetrigI.tpl";
    
    /** Name of update replication trigger template */
    private static final String TEMPLATE_CREATE_TRIGGER_UPDATE = "basetrigU.tpl";
    
    /** Name of delete replication trigger template */
    private static final String TEMPLATE_CREATE_TRIGGER_DELETE = "basetrigD.tpl";
    
    /** Name of read uncommitted insert replication trigger template */
    private static final String UC_TEMPLATE_CREATE_TRIGGER_INSERT = "UCbasetrigI.tpl";
    
    /** Name of read uncommitted update replication trigger template */
    private static final String UC_TEMPLATE_CREATE_TRIGGER_UPDATE = "UCbasetrigU.tpl";
    
    /** Name of read uncommitted delete replication trigger template */
    private static final String UC_TEMPLATE_CREATE_TRIGGER_DELETE = "UCbasetrigD.tpl";

    /** Once block prefix text. */
    private static final String ONCE_BLOCK_PREFIX = "--^";
 
    /** The DBMS environment object specific to this Sybase remote server. */
    private SybaseDbmsEnvironment m_dbmsEnv;

    /** If /<b>true</b>/, the read uncommitted (UC) key list and
     * replication trigger templates are used.
     */
    protected boolean m_bCreateReadUncommittedTriggers = false;
    
	/** If /<b>true</b>/, the no pool (NP) key list templates are used.
     */
    protected boolean m_bNoMsssTransRowPooling = false;

    /**
     * Initializes the <code>TableRegistrar</code> for a Sybase
     * remote server.
     * 
     * @param metadata The model metadata repository object.
     * @param srcServer The <code>OmniServer</code> of the source table to be
     *          registered for replication.
     * @param executorPool The thread pool of 
     *          <code>TemplateSqlExecutor</code> objects.
     * @param toolsFactory The factory object to create the capture tools
     *          objects that can execute scripts for source remote server.
     */
    public SybaseTableRegistrar( OmniMetaData metadata, OmniServer srcServer, 
                                 TemplateSqlExecutorPool executorPool, 
                                 AbstractCaptureToolsFactory toolsFactory)
    {
        // Chain to base class constructor
        super(metadata, srcServer, executorPool, toolsFactory, 
              new SybaseUniqueNameGenerator());
        
        // Load the DBMS environment for this server.
        m_dbmsEnv = new SybaseDbmsEnvironment(srcServer.getDbmsVersion());
        
    } // end constructor(4)
    
    /**
     * Protected constructor for subclasses.
     * 
     * @param metadata The model metadata repository object.
     * @param srcServer The <code>OmniServer</code> of the source table to be
     *          registered for replication.
     * @param executorPool The thread pool of 
     *          <code>TemplateSqlExecutor</code> objects.
     * @param toolsFactory The factory object to create the capture tools
     *          objects that can execute scripts for source remote server.
     * @param dbmsEnv The DBMS environment for the subclassed remote server.
     */
    protected SybaseTableRegistrar( OmniMetaData metadata, 
                                    OmniServer srcServer, 
                                    TemplateSqlExecutorPool executorPool,
                                    AbstractCaptureToolsFactory toolsFactory,
                                    SybaseDbmsEnvironment dbmsEnv )
    {
        // Chain to base class constructor
        super(metadata, srcServer, executorPool, toolsFactory, 
              new SybaseUniqueNameGenerator());
        
        // Load the DBMS environment for this server.
        m_dbmsEnv = dbmsEnv;
        
    } // end constructor(5)

    /**
     * Does Sybase-specific operations required by cached statements, i.e.
     * setting the SET OPTION.
     * 
     * @param tplExecutor The <code>TemplateSqlExecutor</code> object.
     * 
     * @return /<b>true</b>/ if successful, /<b>false</b>/ if fails.
     * @throws GdbcSqlException If a database error occurs.
     * 
     * @see 
     * norrabex.oe.registration.AbstractTableRegistrar#setupConnectionProperties(
     *       norrabex.oe.registration.TemplateSqlExecutor)
     */
    @Override
    public boolean setupConnectionProperties( TemplateSqlExecutor tplExecutor ) 
        throws GdbcSqlException
    {
        boolean bSuccess = false;

        // Execute the statement to set option
        String sSqlStmt = "set quoted_identifier on";
        // With quoted_identifier on, double-quoted text is read as an identifier. Column names are
        // wrapped in double quotes when placed in the maps. Success is reported only if this
        // statement does not throw.
        tplExecutor.executeSql(sSqlStmt, 6);
        bSuccess = true;

        return( bSuccess );
        
    } // end setupConnectionProperties(TemplateSqlExecutor)

    /**
     * Registers the specified table for replication.  All errors generated
     * will be stored as detailed errors.
     * <p>
     * The table's <i>Protection</i> attribute decides whether a shadow
     * update procedure is created (row-protected) or not.
     * 
     * @param srcTable The table to be registered.
     * @param tableName The table name used for replication, which includes
     *             the Table Owner, to be registered.
     * @param repDbName The naming used for replication name, which includes the
     *             Table Owner component.
     * @param tplExecutor The <code>TemplateSqlExecutor</code> object.
     * @param regCatalog The <code>RegistrationCatalog</code> object for recording
     *             the source table's object dependencies.
     * @param request The <code>Request</code> line.
     * 
     * @return /<b>true</b>/ if successful, /<b>false</b>/ if fail.
     */
    @Override
    boolean doRegisterTable( UserTable srcTable, DbmsEntityName tableName, 
                             DbmsEntityName repDbName,
                             TemplateSqlExecutor tplExecutor, 
                             RegistrationCatalog regCatalog,
                             Request request )
    {
        boolean bSuccess = false;
        // Unused here. Errors are recorded through addDetailedError instead.
        String sError = null;
        
        // Set up the needed objects
        DBMSUser repUser = m_mySrcServer.getReplicationUser();
        DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();
        MetabaseInfo metabaseInfo = m_mySrcServer.getMetabaseInfo();
        // Both helpers cast to SybaseMetabaseInfo outside the try block. Any other metabase type
        // throws ClassCastException out of this method rather than being recorded as a detailed
        // error.
        int nAllocTransPool = getAllocTransPool ( metabaseInfo );
        int nMaxTransPool = getMaxTransPool ( metabaseInfo );
        
        // Create the global value map with various values that
        // need to be remembered and passed around.
        SingleValueMap mapGlobal = new SingleValueMap();
        // One argument, the fully qualified table name, reused by the table-not-found message.
        Object[] msgArgs;
        msgArgs = new Object[1];
        msgArgs[0] = srcTable.getFullyQualifiedTablename();

        // Get the source table's naming components
        String sTableCatalog = srcTable.getTableCatalog();
        String sTableSchema = srcTable.getTableSchema();
        String sTableName = srcTable.getTableName();
        
        // For Sybase ASE, the replication DBNAME needs to be included
        // in certain naming components.
        String sRepCatalog = repDbName.getCatalog();
        
        // Keep track of whether replication database is currently
        // in context.
        boolean bRepDbContext = true;

        try
        {
            // For Sybase, add important Catalog, Schema, Table and Column
            // names to the global map for the template.
            mapGlobal.addValue("TABLE_TO_REPLICATE", sTableName );
            mapGlobal.addValue("TABLE_OWNER_TO_REPLICATE", sTableSchema );
            mapGlobal.addValue("SYBASE_TOWNER_DBNAME", sTableCatalog );
            mapGlobal.addValue("SYBASE_REP_DBNAME", sRepCatalog );
            // The catalog with a trailing dot, e.g. "repdb" gives "repdb.", ready to prefix object
            // names in templates.
            mapGlobal.addValue("SYBASE_REP_DBPATH", (sRepCatalog + ".") );
            mapGlobal.addValue("REPLICATION_USERID", repUser.getUserId() );

            // Switch db context to the table owner's DB
            try
            {
                // Switch db context to table owner's DB
                m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
                // Cleared only after the switch succeeds. If the switch throws, the flag stays
                // true and the early return below leaves the context unchanged.
                bRepDbContext = false;
            }
            catch (GdbcSqlException sqle)
            {
                // The replication user is named in the message because the context switch is made
                // on that user's connection.
                Object[] msgArgs1 = { sTableCatalog, repUser.getUserId() };
                addDetailedError(omniMessages.switchDbContextError(msgArgs1));

                // Return error
                return( false );
            }
            
            // Get the table's object id
            String sTableID = m_dbmsEnv.getTableObjectId( tplExecutor, sTableCatalog, 
                                     sTableSchema, sTableName, dbVersion );
            // The lookup runs in the table owner's database context set just above. Null means the
            // table was not found there. This return leaves that context current, and the finally
            // block switches back to the replication database.
            if( sTableID == null )
            {
                // Table doesn't exist!  Tell user
                addDetailedError(omniMessages.tableDoesNotExistError(msgArgs));
                return( false );
            }
            mapGlobal.addValue("TABLE_ID", sTableID );
            
            // Switch to the replication database because all the catalog
            // entries need to be entered there.
            m_dbmsEnv.switchDatabaseContext(tplExecutor, sRepCatalog);
            // The key-list templates and the shadow update procedure are executed in the
            // replication database. This switch must come before them.
            bRepDbContext = true;
            
            mapGlobal.addValue("rp_rel_name", sTableName );
            // Owner qualified with the database, e.g. catalog "sales" and schema "dbo" give
            // "sales.dbo".
            mapGlobal.addValue("rp_rel_owner", 
                               (sTableCatalog + "." + sTableSchema) );
            mapGlobal.addValue("rp_msg_id", 
                               Integer.toString(srcTable.getTableId()) );
            
            // Now figure which protection option the Table has.
            int nProtection = srcTable.getProtection();
            mapGlobal.addValue("rp_protected", 
                               Integer.toString(nProtection) );
            
            // Now set the attributes related to protection.
            mapGlobal.addValue("rp_rel_mirror", srcTable.getMirrorTableName() );
            mapGlobal.addValue("rp_dbid", 
                               Integer.toString(m_mySrcServer.getServerId()) );
            mapGlobal.addValue("rp_crq_pool", 
                               Integer.toString(nAllocTransPool) );
            mapGlobal.addValue("rp_max_crq_pool", 
                               Integer.toString(nMaxTransPool) );

            // If the protection option indicates row protection and the Table has a shadow
            // Table, then add the shadow table name.
            if ( (nProtection == 1) && ( srcTable.hasShadow() ) )
            {
                // This key is present only for row-protected tables (protection 1) that have a
                // shadow table. Otherwise templates see no rp_rel_shdw at all.
                mapGlobal.addValue("rp_rel_shdw", 
                                   srcTable.getShadowTableName() );
            }
            
            // Add the replicateion set placeholder
            mapGlobal.addValue("rp_rep_set", m_nRequestId.toString() );
            
            // Set a default transaction set size of 1.  
            mapGlobal.addValue("rp_tset", "1" );
            
            // Set default retry count to "0" for Sybase
            mapGlobal.addValue("rp_retrnsmt", "0" );

            // For Sybase, we need a list of all the column names 
            // in the table so we can
            // recreate the triggers. This is a multi-value map holding
            // the attributes of each column.
            MultiValueMap mapAllColumns = getMapAllColumns( srcTable );
            
            // Load additional DBMS-specific key values used by registration.
            loadDbSpecificKeys( srcTable, tplExecutor.m_myTplEnv, mapGlobal, mapAllColumns );
            
            // Now we need to do one of two different things depending
            // on whether it is a row protected table, or a non-protected table.
            if ( nProtection == 1 )
            {
                // For row-protected tables, generate a shadow update procedure
            	MultiValueMap mapKeyColumns = getDistKeyColumns(srcTable, request);

                // This runs after loadDbSpecificKeys, so keys a subclass adds to mapGlobal are
                // visible to the key-list template. The read-uncommitted flag wins over the
                // no-pool flag when both are set. Row-protected tables pass no column map;
                // unprotected tables pass all captured columns.
                if  ( m_bCreateReadUncommittedTriggers )
                	loadKeyListTemplate(tplExecutor.m_myTplEnv, UC_TEMPLATE_PROT_KEY_LIST, 
                            mapGlobal, null ); 
                else if (m_bNoMsssTransRowPooling) 
                	loadKeyListTemplate(tplExecutor.m_myTplEnv, NP_TEMPLATE_PROT_KEY_LIST, 
                            mapGlobal, null );
                else
                 	loadKeyListTemplate(tplExecutor.m_myTplEnv, TEMPLATE_PROT_KEY_LIST, 
                                     mapGlobal, null ); 

                // Create the shadow update procedure
                if ( ! createShadowUpdateProc(srcTable, tplExecutor, 
                                              regCatalog, mapGlobal, 
                                              mapKeyColumns) )
                {
                    // The cause has already been added as a detailed error. The context is still
                    // the replication database, so the finally block does no switch.
                    return( false );
                }
            } // end if row-protected table
            else
            {
                // The table is not row-protected; pass in the
                // current allColumnsMap for the unprotected key list.
            	
            	if ( m_bCreateReadUncommittedTriggers )
                	loadKeyListTemplate(tplExecutor.m_myTplEnv, UC_TEMPLATE_UNPROT_KEY_LIST, 
                            mapGlobal, mapAllColumns ); 
                else if ( m_bNoMsssTransRowPooling )
                	loadKeyListTemplate(tplExecutor.m_myTplEnv, NP_TEMPLATE_UNPROT_KEY_LIST, 
                            mapGlobal, mapAllColumns );
                else
                	loadKeyListTemplate(tplExecutor.m_myTplEnv, TEMPLATE_UNPROT_KEY_LIST, 
                                        mapGlobal, mapAllColumns );

            } // end else non-row protected table

            // Now need to setup the replication triggers.
            // Make sure database context is back to the table's context
            m_dbmsEnv.switchDatabaseContext(tplExecutor, sTableCatalog);
            // The replication triggers belong to the user table, so they are created in the table
            // owner's database, not the replication database.
            bRepDbContext = false;
            
            // This is the only place that sets the result to true. Every caught exception leaves
            // it false. A false result here still falls through to the switch back below.
            bSuccess = processUserTableTriggers( srcTable, tplExecutor, 
                                                 regCatalog, mapGlobal,
                                                 mapAllColumns);
            
            // Make sure we leave the context back in the replication DB context
            m_dbmsEnv.switchDatabaseContext(tplExecutor, sRepCatalog);
            bRepDbContext = true;
            
        } // end try
        catch( TriggerParseException tpe )
        {
            // Tell the user the error.
            addDetailedError(tpe.getMessage());            
        }
        catch( TemplateNotFoundException tnfe )
        {
            // Issue warning message for problem.
            msgArgs = new Object[2];
            // Template errors from the key lists, the shadow procedure and the triggers all end
            // here and are reported in the same format.
            msgArgs[0] = tnfe.getTemplateName();
            msgArgs[1] = tnfe.getError();
            addDetailedError(omniMessages.templateProcessingError(msgArgs));
        }
        catch( TemplateExpandException tee )
        {
            // Issue warning message for problem.
            msgArgs = new Object[2];
            msgArgs[0] = tee.getTemplateName();
            msgArgs[1] = tee.getReason();
            addDetailedError(omniMessages.templateProcessingError(msgArgs));
        }
        catch( GdbcSqlException sqle )
        {
            // Issue warning message for problem.
            msgArgs = new Object[1];
            // The SQL message alone is recorded. Any context switch still pending is undone in the
            // finally block.
            msgArgs[0] = sqle.getSqlMessage();
            addDetailedError(omniMessages.databaseError(msgArgs));
        }
        finally
        {
            // Make sure we leave the context back in the replication DB context
            if ( ! bRepDbContext )
            {
                // A failure to switch back is swallowed so it cannot replace the return value. The
                // registration has already succeeded or failed, and its errors are already
                // recorded.
                try
                {
                    m_dbmsEnv.switchDatabaseContext(tplExecutor, sRepCatalog);
                    bRepDbContext = true;
                }
                catch( GdbcSqlException sqle )
                {
                    // Ignored; the result is already determined.
                }
            }
        }

        // True only when every trigger was created and catalogued.
        return( bSuccess );

    } // end doRegisterTable(6)

    /**
     * Creates a Map for all the columns of the given table.
     * For each column, the map entries include as a <code>String</code>
     * key the following tokens and value:
     * <ul>
     *  <li>rp_att_name = column name
     *  <li>TypeDeclaration = column type declaration
     *  <li>colid = column ordinal
     * </ul>
     * 
     * @param srcTable The UserTable for which the column list is mapped.
     * 
     * @return The multi-value map of all column attributes.  It may be an 
     *             empty map if no columns are defined for the table.
     * 
     * @throws GdbcSqlException If a database error occurs.
     */
    MultiValueMap getMapAllColumns( UserTable srcTable )
        throws GdbcSqlException
    {
        // Create the list to return, with one entry for each of the columns.
        MultiValueMap mapAllColumns = new MultiValueMap();

        // NB: we insert the columns into the map in sequence number order.
        Column[] arColumns = srcTable.getColumnsSortedBySeqNo();

        for (Column currCol : arColumns)
        {
            // The ordinal is what goes into colid. The map order follows sequence number, not
            // ordinal.
            int nColumnOrdinal = currCol.getColumnOrdinal();

            // Only include those columns with captured status and with sequence no >= 0.
            if (currCol.isCapturedColumn() && (currCol.getSequenceNo() >= 0))
            {
                // Add the column name, properly escaped with double quotes
                String sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(),'"');
                // The name, colid and type are always added together for each column, so the three
                // value lists stay aligned index by index.
                mapAllColumns.addValue("rp_att_name", sNameValue);

                //Add the column ID 
                mapAllColumns.addValue("colid", Integer.toString(nColumnOrdinal));

                // Add the column type declaration and length as specifed
                String type_name = getTypeDeclaration(currCol);               
                mapAllColumns.addValue("TypeDeclaration", type_name);

            } // end if column attributes are wanted
        } // end for each column

        return (mapAllColumns);
    }
    
    /**
     * Creates a Map for each of the distribution key columns of the given table.
     * For each column, the map entries include as a <code>String</code>
     * key the following tokens and value:
     * <ul>
     *  <li>rp_att_name = column name
     *  <li>TypeDeclaration = column type declaration
     *  <li>colid = column ordinal
     * </ul>
     * 
     * @param srcTable The UserTable for which the column list is mapped.
     * @param request The <code>Request</code> holding the distribution key mapping.
     * 
     * @return The multi-value map of all column attributes.  It may be an 
     *             empty map if no columns are defined for the table.
     * 
     * @throws GdbcSqlException If a database error occurs.
     */
    MultiValueMap getDistKeyColumns( UserTable srcTable, Request request )
        throws GdbcSqlException
    {
        // Create the list to return, with one entry for each of the columns.
    	MultiValueMap distKeyColumns = new MultiValueMap();
        Column[] columnsInTable = srcTable.getColumnsSortedBySeqNo();
        Column[] distKeyColumnInShadow = null;
        
        // Stays null when the table has no shadow. Columns can then qualify only through the
        // request's distribution key mapping.
        if(srcTable.hasShadow()) {
        	distKeyColumnInShadow = getShadowDistKeysForTable(srcTable);
        }
        
        // Iteration follows sequence-number order, so key columns appear in that order in the
        // shadow procedure template.
        for (Column currCol : columnsInTable)
        {
            // Only include those columns with a non-negative sequence number that
            // are mapped as a distribution key or are a shadow table distribution key.
            if (currCol.getSequenceNo() >= 0 && 
            		(request.isColumnMappedToDistributionKey(srcTable, currCol) ||
            		 OracleLogReaderTableRegistrar.isColumnShadowTableDistKey(currCol, distKeyColumnInShadow))) {
            	
            	int nColumnOrdinal = currCol.getColumnOrdinal();
                String sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(),'"');
                // The same three keys as getMapAllColumns are added together per column, keeping
                // their value lists aligned.
                distKeyColumns.addValue("rp_att_name", sNameValue);
                distKeyColumns.addValue("colid", Integer.toString(nColumnOrdinal));
                String type_name = getTypeDeclaration(currCol);               
                distKeyColumns.addValue("TypeDeclaration", type_name);
            }
        } // end for each column

        // This may be empty when no column qualifies. The templates are still expanded with it.
        return (distKeyColumns);
    }
    
    
    /**
     * Loads the additional DBMS-specific information into <code>mapGlobal</code>.
     * <p>
     * Default implementation does nothing
     * 
     * @param srcTable The source table to be registered for replication.
     * @param tplEnv The template evnrionment.
     * @param mapGlobal The global map of template keys and values for the table.
     * @param mapAllColumns The optional map of all columns for the source table.
     * 
     * @throws TemplateNotFoundException If template for adding DBMS-specific keys
     *          is not found.
     * @throws TemplateExpandException If failed to expand the template for adding
     *          DBMS-specific keys.
     */
    void loadDbSpecificKeys(UserTable srcTable, TemplateEnvironmentIF tplEnv, 
                              SingleValueMap mapGlobal, MultiValueMap mapAllColumns)
        throws TemplateNotFoundException, TemplateExpandException
    {
        // Default implementation does nothing.
        
    } // end loadDbSpecificKeys(4)


    /**
     * Creates the shadow update procedure for the specified table.
     * 
     * @param srcTable The table to be registered for replication.
     * @param tplExecutor The <code>TemplateSqlExecutor</code> that can process
     *          and execute template.
     * @param regCatalog The registration catalog element for recording the object
     *          added as result of registration.
     * @param mapGlobal The global map of all table-related keys and values for
     *          use in templates.
     * @param mapKeyColumns The map of the distribution key columns for the table.
     * 
     * @return /<b>true</b>/ if successful, /<b>false</b>/ if fail.
     * @throws TemplateNotFoundException If the template needed to process this
     *             method is not found in the templates package.
     * @throws TemplateExpandException If an error occurs when a template is 
     *             expanding the keywords found in the template.
     */
    boolean createShadowUpdateProc(UserTable srcTable, 
                                   TemplateSqlExecutor tplExecutor, 
                                   RegistrationCatalog regCatalog, 
                                   SingleValueMap mapGlobal, 
                                   MultiValueMap mapKeyColumns)
    throws TemplateNotFoundException, TemplateExpandException
    {
        String  sTableOwner  = srcTable.getTableCatalog() + "." + srcTable.getTableSchema();
        boolean bSuccess     = false;
        // Reassigned before use. The argument holds the table name for the log message.
        Object  msgArgs [] = null;
        
    	// Let user know procedure is being created
        msgArgs = new Object[1];
        msgArgs[0] = srcTable.getFullyQualifiedTablename();
        // Logged before any SQL runs, so the message appears even when creation fails.
        LOG.logInfo(omniMessages.createShadowUpdateProc(msgArgs));
        
        try
        {
            // Generate the name of the shadow update procedure
            String sShadProcName = 
                    m_uniqueNameGenerator.generateUniqueName(tplExecutor, 
                    		mapGlobal, null, 
                            "shadupd", 
                            null);
            // The name must be in mapGlobal before the create, grant and option templates and the
            // code fragments below are expanded, since all of them are given this map.
            mapGlobal.addValue("InternalUpdateProcName", sShadProcName );

            // Add information about the shadow update procedure to the 
            // registration catalog element.
            DbmsEntityName objectName = 
                m_mySrcServer.getMetabaseInfo().getDbmsEntityName(sShadProcName);
            DbmsEntityName tableName  = 
                srcTable.getDbmsEntityName();
            RegistrationCatalogElement catalogElement = 
                new RegistrationCatalogElement( objectName, tableName, 
                                    1, 
                                    2 );
            
            // The catalog entry is added before any SQL runs. If it cannot be added, the method
            // returns without creating the procedure.
            if (!regCatalog.addCatalogElement(catalogElement) )
            {
                addDetailedError(omniMessages.shadowUpdateProcCatalogError());
                
                // Need catalog info to record the shadow update proc
                // entry in the catalog
                return( false );
            }            
            
            // Create the shadow update procedure in the remote database
            String sCreateTpl = TEMPLATE_CREATE_SHADOW_UPDATE_PROC;

            // Execute the template to create the shadow update procedure
            tplExecutor.executeTemplate(sCreateTpl, 
                                        6, 
                                        mapGlobal, mapKeyColumns);
            
            // Grant permissions to the replication user 
            tplExecutor.executeTemplate(TEMPLATE_GRANT_SHADOW_UPDATE_PROC, 
                                        6, 
                                        mapGlobal, null);

            // Set the shadow update procedure's options
            setProcedureOptions(tplExecutor, mapGlobal);

            // Now set up the key words for the code fragments needed in the
            // actual triggers on the user table. Do the expansions and set 
            // the keyword strings.  The first thing is the code fragment that calls
            // the shadow update procedure from the triggers.
            String sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_CALL_UPDATE_PROC, 
                                                mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            // These fragments stay in mapGlobal after this method returns. They are expanded with
            // the same map later passed to the replication trigger templates.
            mapGlobal.addValue("Call_Update_Procedure", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_CALL_UPDATE_PROC_INS, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("Call_Update_ProcedureI", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_CALL_UPDATE_PROC_UPD, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("Call_Update_ProcedureU", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_CALL_UPDATE_PROC_DEL, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("Call_Update_ProcedureD", sCodeFragment );
            
            // Next is the code that has to be embedded in each of the replication triggers.
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_PROTECTED_CODE, 
                                                mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("SybaseProtectedCode", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_PROTECTED_CODE_INS, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("SybaseProtectedCodeI", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_PROTECTED_CODE_UPD, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("SybaseProtectedCodeU", sCodeFragment );
            
            sCodeFragment = TemplateExpander.expandTemplate(TEMPLATE_PROTECTED_CODE_DEL, 
            		mapGlobal, mapKeyColumns, tplExecutor.m_myTplEnv);
            mapGlobal.addValue("SybaseProtectedCodeD", sCodeFragment );

           
            
            // Generate the script to drop the shadow update procedure
            mapGlobal.addValue("PROCEDURE_NAME", sShadProcName );

            // Generate the text to go in the ONCE batch block
            String sDropProcStmt = TemplateExpander.expandTemplate(TEMPLATE_DROP_PROC, 
                    										       mapGlobal, null, tplExecutor.m_myTplEnv);
            // The once block holds the statement that drops this procedure. Only the first
            // replication trigger receives it.
            addSqlToOnceBlock( mapGlobal, sDropProcStmt );
            // Removed right away so later expansions with mapGlobal do not see a stale procedure
            // name.
            mapGlobal.removeKey("PROCEDURE_NAME");

            // Reached only after the create, grant and option templates and all fragment
            // expansions succeed.
            bSuccess = true;
        }
        catch( GdbcSqlException sqle)
        {
            // Tell user the procedure creation failed
            msgArgs = new Object[1];
            msgArgs[0] = sqle.getSqlMessage();
            // Only database errors are caught here. Template lookup and expansion errors propagate
            // to doRegisterTable, which records them there.
            addDetailedError(omniMessages.shadowUpdateProcCreateError(msgArgs));
        }
        
        return( bSuccess );
    }
    
   /**
    * Runs after the grant, once the procedure exists. Subclasses may override this to set
    * different options.
    */
   void setProcedureOptions(TemplateSqlExecutor tplExecutor, 
    		SingleValueMap mapGlobal ) 
    throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
     {
    	// Set the shadow update procedure's transaction mode.
    	tplExecutor.executeTemplate(TEMPLATE_SET_PROC_TRAN_MODE, 
    	                        6, 
    	                        mapGlobal, null);
    } 

    /**
     * Creates and installs the replication triggers for the specified table.
     * 
     * @param srcTable The table to be registered for replication.
     * @param tplExecutor The <code>TemplateSqlExecutor</code> that can process 
     *          template and execute script in remote server.
     * @param regCatalog The registration catalog element for recording the object
     *          added as result of registration.
     * @param mapGlobal The global map of all table-related keys and values.
     * @param mapAllColumns The map of all columns for the source table.
     * 
     * @return /<b>true</b>/ if successful, /<b>false</b>/ if fail.
     * @throws TemplateNotFoundException If the trigger template(s) are not found.
     * @throws TemplateExpandException If an error occurs processing the trigger template(s).
     * @throws TriggerParseException If an error occurs parsing the user-defined trigger to be
     *          replicated.
     * @throws GdbcSqlException If any remote server errors occur.
     */
    boolean processUserTableTriggers( UserTable srcTable, 
    		TemplateSqlExecutor tplExecutor, 
    		RegistrationCatalog regCatalog, 
    		SingleValueMap mapGlobal,
    		MultiValueMap mapAllColumns)
    throws TemplateNotFoundException, TemplateExpandException, 
    TriggerParseException, GdbcSqlException
    {
    	// Stays false if the trigger array were empty. It always has three entries.
    	boolean bSuccess = false;
    	Object  msgArgs [] = null;

    	// Log that the update triggers are being created
    	msgArgs = new Object[1];
    	// The log names the table whose triggers are being created.
    	msgArgs[0] = srcTable.getFullyQualifiedTablename();
    	LOG.logInfo(omniMessages.createReplicationTriggers(msgArgs));

    	// Call method to create the trigger objects for the insert, update
    	// and delete replication triggers of the table.
    	SybaseTrigger[] arReplTriggers = 
    		createReplicationTriggerObjects ( srcTable, mapGlobal, tplExecutor );

    	// Process each of the potential trigger objects
    	for ( int i=0; i<arReplTriggers.length; i++ )
    	{
    		// If processing other than first trigger, need to reset the
    		// ONCE block.
    		if ( i > 0 )
    		{
    			// The drop-procedure entry placed in the once block by createShadowUpdateProc
    			// reaches only the first trigger. Every later trigger starts with no once block.
    			// Unprotected tables never have one.
    			mapGlobal.removeKey("SYSTEM_ONCE_BLOCK");
    		}

    		// Process the replication trigger
    		bSuccess = createReplicationTrigger( srcTable, tplExecutor, regCatalog, 
    				mapGlobal, mapAllColumns, arReplTriggers[i] );
    		// Stops at the first trigger whose catalog element cannot be added. Triggers already
    		// created stay in place. Template and SQL exceptions propagate instead of returning
    		// false.
    		if ( !bSuccess )
    		{
    			// Replication trigger creation failed
    			break;
    		}
    	} // end for each trigger

    	// With three trigger objects always built, this is the result of the last trigger
    	// attempted.
    	return ( bSuccess );
    }
    
    /**
     * Creates the array of <code>SybaseTrigger</code> objects to be created for the
     * table to be registered.
     * 
     * @param srcTable The <code>UserTable</code> to be registered.
     * @param mapGlobal The global map of template keywords.
     * @param tplExecutor The <code>TemplateSqlExecutore</code> object.
     * 
     * @return A array of three <code>SybaseTrigger</code> objects, for the
     *              insert, update and delete operations.
     * @throws TemplateNotFoundException If a template is not found.
     * @throws TemplateExpandException If an error occurs when a template is 
     *             being expanded.
     * @throws GdbcSqlException If a database error occurs.
     */
    SybaseTrigger[] createReplicationTriggerObjects(UserTable srcTable, SingleValueMap mapGlobal, TemplateSqlExecutor tplExecutor)
		throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
    {
		// Generate names for the three triggers that handle the
    	// replication the event.  The names are internally generated unique
    	// names with the trigger prefix.  For MSSQL servers the cleansed
    	// model name is appended to the trigger name.
    	
		// Get the source table entity name
		DbmsEntityName tableEntity = srcTable.getDbmsEntityName();
		
		// Create the list to return, with one entry for each of the replication triggers.
		ArrayList<SybaseTrigger> arReplTriggers = new ArrayList<SybaseTrigger>(3);
		
		// Insert, update and delete operations
		int[] arTriggerOps = new int[] { 1, 2, 4 };
		
		int nNumReplTriggers = 0;
		// Always three triggers, one per entry of arTriggerOps, each with its own generated name.
		for( int i = 0; i < 3; i++ )
		{
	        // Generate a name for the replication trigger for this template.
	        String sTriggerName = 
	            m_uniqueNameGenerator.generateUniqueName(tplExecutor, mapGlobal, null, 
	                    "btt", null);

            // For MSSQL, we also add the model name to the trigger name.
            if( m_mySrcServer.isMSSQL() )
            {
                // MSSQL trigger names get the cleansed model name appended after the generated
                // unique name.
                String sCleansedModelName = Globals.cleanseName(m_myMetaData.getModelInfo().getModelName());
                sTriggerName += sCleansedModelName;
            }
            
            // Create the trigger entity's name
            DbmsEntityName triggerEntity = 
                new DbmsEntityName(tableEntity.getCatalog(), tableEntity.getSchema(), sTriggerName, 
                        m_mySrcServer.getDbmsType(), m_mySrcServer.getDbmsVersion());

            // The trigger is placed in the same catalog and schema as the source table.
            arReplTriggers.add(new SybaseTrigger(triggerEntity, arTriggerOps[i], tableEntity));
            // The count and the list size change together, one trigger per pass.
            ++nNumReplTriggers;
            
		} // end for each trigger operation
		
		// nNumReplTriggers always equals the list size, so the array has exactly three elements.
		return ( arReplTriggers.toArray( new SybaseTrigger[nNumReplTriggers] ) );
    }

    /**
     * Creates a replication trigger for a specific replication trigger object
     * of the <code>SybaseTrigger</code>.
     * 
     * @param srcTable The <code>UserTable</code> to be registered.
     * @param tplExecutor The <code>TemplateSqlExecutor</code> object.
     * @param regCatalog the registration catalog to record this table's
     *              entries.
     * @param mapGlobal The table's global map of template keywords.
     * @param mapAllColumns The map of all columns for the source table.
     * @param replTrigger The <code>SybaseTrigger</code> object used to generate
     *              the replication trigger.
     * 
     * @return /<b>true</b>/ if successful, /<b>false</b>/ if the catalog
     *              element could not be added.
     * @throws TemplateNotFoundException If template not found error occurs.
     * @throws TemplateExpandException If an error occurs when a template is 
     *             expanding the keywords tokens.
     * @throws GdbcSqlException If a database error occurs.
     * @throws TriggerParseException If an error occurs when parsing the trigger. 
     */
	boolean createReplicationTrigger ( UserTable srcTable, 
			TemplateSqlExecutor tplExecutor, 
			RegistrationCatalog regCatalog, 
			SingleValueMap mapGlobal,
			MultiValueMap mapAllColumns,
			SybaseTrigger replTrigger )
    throws TemplateNotFoundException, TemplateExpandException, 
   		GdbcSqlException, TriggerParseException
   {
      	boolean bSuccess = false;
      	
      	try
      	{
      		// The restore line is the model name for every trigger of the table.
      		String sRestoreLine = null;
      		DbmsEntityName tableName = null;
      		DbmsEntityName objectName = null;
      		RegistrationCatalogElement catalogElement = null;
      		String sTriggerTemplate = null;
      		
    		// The create line comes from the trigger object. Together with the model-name restore
    		// line it is only added to the map for this trigger's expansion.
    		String sCreateLine = replTrigger.getTriggerCreateLine();
      		
            // The restore line is the model name.
            sRestoreLine = m_myMetaData.getModelName();    
            
    		// Set the catalog element parameters
     		tableName = srcTable.getDbmsEntityName();
     		// The trigger entity named in createReplicationTriggerObjects becomes the catalogued
     		// object.
     		objectName = replTrigger.getTriggerEntityName();
     		// Built before the template runs but added to the catalog only after it succeeds.
     		catalogElement = 
     			new RegistrationCatalogElement( objectName, tableName, 
     					2,
     					2 );
                
            // Add temporary template parameters for the trigger restore
            // and create lines.
    		mapGlobal.addValue("TRIGGER_RESTORE_LINE", sRestoreLine);
    		
    		// Removed in the finally block below so the next trigger's create line replaces it
    		// cleanly.
    		mapGlobal.addValue("TRIGGER_CREATE_LINE", sCreateLine);
      			
 			// Now produce the trigger's script from the template for its operation.
 			int nTriggerOps = replTrigger.getTriggerOps();

 			// Based on operation, call correct replication trigger template
 			sTriggerTemplate = null;
           
 			// Operation codes 1, 2 and 4 select the insert, update and delete templates. The
 			// read-uncommitted flag switches each to its UC variant. The no-pool flag has no
 			// effect on trigger templates.
 			if ( nTriggerOps == 1 )
 			{
 			   if ( !m_bCreateReadUncommittedTriggers )
				{
 			     sTriggerTemplate = TEMPLATE_CREATE_TRIGGER_INSERT;
				}
 			   else 
 			   {
 				  sTriggerTemplate = UC_TEMPLATE_CREATE_TRIGGER_INSERT;
 			   }
 			}
 			else if ( nTriggerOps == 2 )
 			{
 				if ( !m_bCreateReadUncommittedTriggers )
 				{
 					sTriggerTemplate = TEMPLATE_CREATE_TRIGGER_UPDATE;
 				}
 				else
 				{
 					sTriggerTemplate = UC_TEMPLATE_CREATE_TRIGGER_UPDATE;
 				}
 			}
 			else if ( nTriggerOps == 4 )
 			{
 				if ( !m_bCreateReadUncommittedTriggers )
 				{
 					sTriggerTemplate = TEMPLATE_CREATE_TRIGGER_DELETE;
 				}
 				else
 				{
 					sTriggerTemplate = UC_TEMPLATE_CREATE_TRIGGER_DELETE;
 				}
 			}
 			else
 			{
 				// Reached only for an operation code other than 1, 2 or 4.
 				// createReplicationTriggerObjects never builds one.
 				sTriggerTemplate = TEMPLATE_CREATE_TRIGGER_GENERIC;
 			}
 			// Executed in whatever database context the caller set. doRegisterTable switches to
 			// the table owner's database first. The catalog element is recorded only after the
 			// template runs without throwing.
 			tplExecutor.executeTemplate(sTriggerTemplate, 
                                         6, 
                                         mapGlobal, mapAllColumns);
                
           	// This is the only false result. All other failures are exceptions.
           	bSuccess = regCatalog.addCatalogElement(catalogElement);
      	} // end try		
      	finally
      	{
      		// Enforce cleanup of temporary map entries
    		mapGlobal.removeKey("PrepareEmbeddedTrigger");
    		// Cleared in the finally block whether or not they were set, and even when the
    		// template throws. Each trigger in the loop therefore starts from the same map, apart
    		// from the once block handled by the caller.
    		mapGlobal.removeKey("TRIGGER_EMBED_FILENAME");
    		mapGlobal.removeKey("TRIGGER_RESTORE_LINE");
    		mapGlobal.removeKey("TRIGGER_CREATE_LINE");
    		mapGlobal.removeKey("TRIGGER_RAW_NAME");
    		mapGlobal.removeKey("TRIGGER_RAW_OWNER");
      	}
      	
      	return ( bSuccess );
   }


    /**
     * Retrieves the allocated transaction pool size from the Sybase
     * metabase information.
     * 
     * @param metabaseInfo The metabase information of the source server.
     * 
     * @return The allocated transaction pool size.
     */
    int getAllocTransPool ( MetabaseInfo metabaseInfo ) {
            // Throws ClassCastException when the server's metabase info is not SybaseMetabaseInfo.
            SybaseMetabaseInfo sybMetaInfo = (SybaseMetabaseInfo) metabaseInfo ;
            return sybMetaInfo.getAllocTransPool();
    }

    /**
     * Retrieves the maximum transaction pool size from the Sybase
     * metabase information.
     *
     * @param metabaseInfo The metabase information of the source server.
     * 
     * @return The maximum transaction pool size.
     */
    int getMaxTransPool ( MetabaseInfo metabaseInfo )
    {
        // Same cast requirement as getAllocTransPool.
        SybaseMetabaseInfo sybMetaInfo = (SybaseMetabaseInfo) metabaseInfo ;
        return sybMetaInfo.getMaxTransPool();
    }
    
    /**
     * Gets the array of Sybase data types that have no length or scale
     * in a column declaration.
     * 
     * @return An array string of Sybase data types.
     */
    String[] getNoLengthDataTypes()
    {
        // Upper-case names. Subclasses can override this list. Matching is case-insensitive.
        return ( new String[] { "BIT", "TINYINT", "SMALLINT", "INT", "INTEGER", 
                                "REAL", "SMALLDATETIME", "DATETIME", "SMALLMONEY", "MONEY" } );
    }

    /**
     * Adds the SQL stateement to the "once" block of statements in the
     * global map.  A new once block starts with a NOTE line, and each
     * statement is added as a single SQL line.
     * 
     * @param mapGlobal The global map holding the once block.
     * @param sSql The SQL statement to add.
     */
    private void addSqlToOnceBlock(SingleValueMap mapGlobal, String sSql)
    {
        // Null means no once block has been started for the current trigger.
        String sPrevOnceBlock = mapGlobal.getValue("SYSTEM_ONCE_BLOCK");
        // The NOTE line is written only once, at the head of a new block.
        if (sPrevOnceBlock == null)
        {
            // The first entry starts the block. For example, one statement S gives
            // "--^NOTE:Created OK\n--^SQL:S\n", and each later call appends another "--^SQL:"
            // line.
            sPrevOnceBlock = ONCE_BLOCK_PREFIX + "NOTE:Created OK\n";            
        }
        
        // Get a buffer the length of the SQL string and then generate the string
        // with the SQL statement collapsed to a single line.
        StringBuilder sbOnceBlock = new StringBuilder(sPrevOnceBlock);
        // The collapsed text is never longer than the input, so the input length is enough
        // capacity.
        StringBuilder sbSql = new StringBuilder(sSql.length());
        // CR and LF are both delimiters, so every line break is dropped. Adjacent lines are joined
        // with nothing inserted between them.
        StringTokenizer stTokens = new StringTokenizer(sSql, "\r\n");
        while (stTokens.hasMoreTokens())
        {
            // Each token is one line of the original statement, with its line break removed.
            sbSql.append(stTokens.nextToken());
        }
        
        // Append a new once block entry and add it back to the map.
        sbOnceBlock.append(ONCE_BLOCK_PREFIX + "SQL:")
                    .append(sbSql.toString()).append("\n");
        
        // Replaces the previous value under the same key, so the block grows by one line per call
        // until a caller removes the key.
        mapGlobal.addValue("SYSTEM_ONCE_BLOCK", sbOnceBlock.toString());
    }
    
    /**
     * Returns the column's type declaration to be used in other definitions like
     * triggers.
     * 
     * @param col An user table column.
     * 
     * @return The type declaration of column, including the length and scale.
     * @throws GdbcSqlException If any errors occur when doing transformation or lookup.
     */
    private String getTypeDeclaration(Column col) throws GdbcSqlException
    {
        // The builder grows as needed. 16 characters only cover the common short declarations.
        StringBuilder sbTypeDecl = new StringBuilder(16);
        
        // Get data type name
        String sDataType = getColumnDataType(col);
        // Ignored for DATE, DATETIME2, TIME and the no-length types.
        int nLength = col.getColumnLength();
        // Used only by DATETIME2, TIME and types with a length, when above zero.
        int nScale = col.getScale();
        
        // Now build the template type declaration for the column.
        sbTypeDecl.append(sDataType);
        
        // The exact-match checks here are case-sensitive and come before the CHAR test. DATE,
        // DATETIME2 and TIME never reach the no-length list.
        if (sDataType.equals("DATE"))
        {
            // Ignore length and scale elements for the date type.
        }
        else if (sDataType.equals("DATETIME2"))
        {
            // Need scale on a date time type.
            sbTypeDecl.append("( ").append(nScale).append(" )");
        }
        else if (sDataType.equals("TIME"))
        {
            // Need parantheses to print scale of a TIME type.
            sbTypeDecl.append("( ").append(nScale).append(" )");
        }
        else if (sDataType.contains("CHAR"))
        {
            // All the types with CHAR in it will need length column of the Column set
            sbTypeDecl.append("( ").append(nLength).append(" )");
        }
        else
        {
            // This is checked case-insensitively against getNoLengthDataTypes. For example, INT
            // gives plain "INT".
            boolean bHasLength = true;
            
            String[] arNoLengthDataTypes = getNoLengthDataTypes();
            
            for (String arNoLengthDataType : arNoLengthDataTypes) {
                // Ends the search at the first match. One match is enough to drop the length.
                if (sDataType.equalsIgnoreCase(arNoLengthDataType)) {
                    bHasLength = false;
                    break;
                }
            }
            // True for any type not in the list, including names unknown to the list.
            if (bHasLength)
            {
                // The length and optional scale follow a space. For example, DECIMAL of length 10
                // and scale 2 gives "DECIMAL (10, 2)".
                sbTypeDecl.append(" (");
                sbTypeDecl.append(nLength);
                // Scale 0 or less is left out, so NUMERIC of length 10 and scale 0 gives "NUMERIC
                // (10)".
                if (nScale > 0)
                {
                    // Only positive scales are written, after a comma.
                    sbTypeDecl.append(", ").append(nScale);
                }
                // Closes the declaration whether or not a scale was added.
                sbTypeDecl.append(")");
            }
        }
        
        // Never includes a NULL or NOT NULL clause, only the type name with length and scale.
        return sbTypeDecl.toString();
    }

} // end class
