package norrabex.oe.registration;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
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
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.StringUtil;

public class OracleTableRegistrar extends AbstractTableRegistrar
{  
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleTableRegistrar.class);
 // External template file names 
    private static final String TEMPLATE_GLOBAL_KEY_LIST = "lstglob.cro";
    private static final String TEMPLATE_PROT_KEY_LIST = "lstprot.cro";
    private static final String TEMPLATE_UNPROT_KEY_LIST = "lstunprt.cro";
    private static final String TEMPLATE_FORGIVE_KEY_LIST = "lstfor.cro";
    private static final String TEMPLATE_LONG_COL_KEY_LIST = "lstlongs.cro";
    private static final String TEMPLATE_XML_COL_KEY_LIST = "lstxmlcols.cro";
    private static final String TEMPLATE_VALUE_INTERNAL_REFNEW = "InternalReferencingNew";
    private static final String TEMPLATE_VALUE_INTERNAL_REFOLD = "InternalReferencingOld";
    private static final String TEMPLATE_VALUE_INTERNAL_SHREFNEW = "ShInternalReferencingNew";
    private static final String TEMPLATE_VALUE_INTERNAL_SHREFOLD = "ShInternalReferencingOld";

    private static final String TEMPLATE_DROP_SYN = "p_drop.cro";
    private static final String TEMPLATE_CREATE_SYN = "p_syn.cro";
    private static final String TEMPLATE_PKG_DEF = "p_def.cro";
    private static final String TEMPLATE_PKG_BODY = "p_body.cro";
    private static final String TEMPLATE_CREATE_SHADOW_UPDATE_PROC = "shproc.cro";
    private static final String TEMPLATE_GRANT_SHADOW_PROC = "grshproc.cro";
    private static final String TEMPLATE_CALL_SHADOW_UPD_PROC = "callshp.cro";
    private static final String TEMPLATE_BASE_TABLE_TRIGGER = "crotrigr.cro";
    private static final String TEMPLATE_QUERY_OBJ_CREATE_ERRORS = "geterrs.cro";

    //======================================================
    // Constructors
    //======================================================

    /**
     * Constructor. 
     * 
     * @param metadata The metadata instance being amended by this process
     * @param srcServer The details of the source server (where the table 
     *          exists).
     * @param executorPool
     * @param toolsFactory
     */
    public OracleTableRegistrar(  OmniMetaData metadata, 
                                    OmniServer srcServer,
                                    TemplateSqlExecutorPool executorPool,
                                    AbstractCaptureToolsFactory toolsFactory )
    {
        super( metadata, srcServer, executorPool, toolsFactory, 
                    new OracleUniqueNameGenerator() );
        
    } // Constructor
    
    /**
     * Registers the given user table for replication.
     * <p>
     * This constructs the replication package, the shadow update procedure
     * (in protected mode) and the trigger on the user table in the
     * underlying RDBMS.
     * 
     * @param srcTable The source table being registered
     * @param tableName The name that will be used to register the
     *                      user table. Note the schema name here should be 
     *                      the Replication system owner name
     * @param repName The name of the replication system owner
     * @param tplExecutor The TemplateSqlExecutor that is to be used in this registrar
     * @param regCatalog
     * @param request The request that is creating the table
     * @return true if the registration succeeded, false otherwise.
     */
    @Override
    boolean doRegisterTable(    UserTable srcTable, 
                                    DbmsEntityName tableName,
                                    DbmsEntityName repName, 
                                    TemplateSqlExecutor tplExecutor,
                                    RegistrationCatalog regCatalog, 
                                    Request request )
    {
        // Define local vars
        boolean bSuccess = false;
        SingleValueMap mapGlobal = new SingleValueMap();
        boolean bForgivenessMode = false;
        String sRequestId = null;
        // Only protection value 1 takes the protected (shadow) path. Every other value is treated
        // as unprotected.
        int nProtection = srcTable.getProtection();
        Column[] mappedSrcCols = null;
        MultiValueMap mapAllColumns = null;
        MultiValueMap mapKeyColumns = null;
        // The long and XML column key lists are built only when the request maps long columns.
        boolean bLongsAreMapped = request.isLongColumnMapped(srcTable);
        
        try
        {
            // Get the DBMS version
            AbstractVersionFinder vf = 
                                OracleVersionFinder.getInstance(
                                        this.m_mySrcServer.getServerName());
            vf.getDbmsVersion(tplExecutor);
            
            // Let's set the values which we need for this set of queries
            
            // Global stuff
            mapGlobal.addValue("RPSystemOwner", repName.getSchema().toUpperCase());
            mapGlobal.addValue("RP_DBID", Integer.toString(this.m_mySrcServer.getServerId()));
            mapGlobal.addValue("tablename", srcTable.getTableName());
            mapGlobal.addValue("tableowner", srcTable.getTableSchema());
            
            // Safe Multi stuff
            mapGlobal.addValue("RP_REL_NAME", srcTable.getTableName());
            mapGlobal.addValue("RP_REL_OWNER", srcTable.getTableSchema());
            mapGlobal.addValue("RP_MSG_ID", Integer.toString(srcTable.getTableId()));
            
            sRequestId = m_nRequestId.toString();
            
            // Left-pads the request id to six digits, so "42" becomes "000042". The id must have
            // at most six characters, because a longer one gives a negative end index and
            // substring throws StringIndexOutOfBoundsException.
            mapGlobal.addValue("request_id_padded", 
                    "000000".substring(0, 6 - sRequestId.length())
                    + sRequestId );
            mapGlobal.addValue("last_group_flag", "");
            // This is the REQUEST id
            mapGlobal.addValue("RP_REP_SET", this.m_nRequestId.toString()); 
            
            // Trigger stuff
            mapGlobal.addValue( TEMPLATE_VALUE_INTERNAL_REFOLD, "OLD");
            mapGlobal.addValue( TEMPLATE_VALUE_INTERNAL_REFNEW, "NEW");
            mapGlobal.addValue( TEMPLATE_VALUE_INTERNAL_REFNEW, "NEW");
            
            // Key stuff
            bForgivenessMode = getForgivenessFlag(request);
            // Columns are sorted by sequence number, so the rows in mapAllColumns follow table
            // order.
            mappedSrcCols = srcTable.getColumnsSortedBySeqNo();
            mapAllColumns = getMapAllColumns(srcTable, request, mappedSrcCols);
            // Shadow-specific stuff (protected mode)
            if ( nProtection == 1 )
            {
                // The shadow reference keys and the shadow table name exist only in protected
                // mode.
                mapGlobal.addValue( TEMPLATE_VALUE_INTERNAL_SHREFOLD, "OLD");
                mapGlobal.addValue( TEMPLATE_VALUE_INTERNAL_SHREFNEW, "NEW");
                mapGlobal.addValue( "RP_REL_SHDW", srcTable.getShadowTableName() );
            } // if shadowtable

            // Load the key lists      
            // Builds the global key list
            loadKeyListTemplate(   tplExecutor.m_myTplEnv, 
                                        TEMPLATE_GLOBAL_KEY_LIST, 
                                        mapGlobal, 
                                        mapAllColumns );

            // Define version-specific keys
            defineVersionSpecific( tplExecutor, mapGlobal );
            
            if ( bLongsAreMapped )
            {
                loadLongColumnMapKeys( srcTable, tplExecutor.m_myTplEnv, 
                                mapGlobal, mappedSrcCols );

                loadXMLColumnMapKeys( srcTable, tplExecutor.m_myTplEnv, 
                                mapGlobal, mappedSrcCols );
            }
            
            // Step 1: Construct the replication package
            // To do this we use the following templates:
            //  TEMPLATE_PKG_DEF
            //  TEMPLATE_PKG_BODY
            if ( createReplicationPackage( tplExecutor, mapGlobal, mapAllColumns, regCatalog ) )
            {
                // Success with package creation
                
                
                // Step 2 - Shadow-specific actions
                if ( nProtection == 1 )
                {
                    // We'll need the distribution key columns for this
                    mapKeyColumns = getDistKeyColumns(  srcTable, request );
                    
                    // Create the shadow update procedure
                    if ( !createShadowUpdateProcedure( srcTable, tplExecutor, mapGlobal, mapKeyColumns, regCatalog ) )
                    {
                        return bSuccess;
                    } // if shadow update procedure create failed
                    
                    // Load up the global key list for the update trigger
                    
                    loadKeyListTemplate( tplExecutor.m_myTplEnv, 
                                        TEMPLATE_PROT_KEY_LIST, 
                                        mapGlobal, 
                                        mapAllColumns );
                    
                } // if PROTECTED mode
                else 
                {
                    // In unprotected, we have two other options:
                    // forgiveness and none !!
                    // Forgiveness
                    if ( bForgivenessMode )
                    {
                        loadKeyListTemplate( tplExecutor.m_myTplEnv, 
                                                TEMPLATE_FORGIVE_KEY_LIST, 
                                                mapGlobal, 
                                                mapAllColumns );
                    } // if forgiveness mode
                    else
                    {
                        loadKeyListTemplate( tplExecutor.m_myTplEnv, 
                                TEMPLATE_UNPROT_KEY_LIST, 
                                mapGlobal, 
                                mapAllColumns );
                    }// else unprotected mode
                
                } // else not protected
                
                // STEP 3
                // Create the user table trigger
                bSuccess = createUserTableTrigger( tplExecutor, mapGlobal, mapAllColumns, regCatalog );
            }// if package creation is ok
            
        }catch ( TemplateNotFoundException tnfe )
        {
            
            Object[] msgArgs = { tnfe.getTemplateName(), tnfe.getError() };
            addDetailedError( omniMessages.templateProcessingError(msgArgs) );
        }catch ( TemplateExpandException tee)
        {
            Object[] msgArgs = { tee.getTemplateName(), tee.getReason() };
            addDetailedError( omniMessages.templateProcessingError(msgArgs) );
        }catch ( GdbcSqlException sqle )
        {
            Object[] msgArgs = { sqle.getSqlMessage() };
            addDetailedError( omniMessages.databaseError(msgArgs) );
        }
        
        return bSuccess;
    }

    //======================================================
    // Private Methods
    //======================================================

    private MultiValueMap getMapAllColumns( UserTable srcTable, Request request,
            Column[] arColumns ) throws GdbcSqlException
    {
        // Builds one row per captured column whose sequence number is 0 or more. Columns with
        // negative sequence numbers are left out, and an empty array gives an empty map.
        MultiValueMap mapAllColumns = new MultiValueMap();
        
        for ( int i=0; i<arColumns.length; i++ )
        {
            Column currCol = arColumns[i];
            if ( currCol.isCapturedColumn()  && currCol.getSequenceNo() >= 0)
            {
                boolean bDistKeyColumn = request.isColumnMappedToDistributionKey( srcTable, currCol );
                mapAllColumns = addColumnInfo(  srcTable, 
                                                        currCol, 
                                                        mapAllColumns, 
                                                        bDistKeyColumn );

            } // if this column is captured  
       } // for each col

        return mapAllColumns;
    }

    /**
     * Appends one row to colMap and returns that same map. Quotes in the name are doubled, so a"b
     * becomes a""b. The sequence number is stored one-based, so 0 becomes "1". RP_ATT_KEY is
     * always the literal "True" or "False".
     */
    private MultiValueMap addColumnInfo(UserTable srcTable, Column col, 
            MultiValueMap colMap, boolean bDistKeyColumn ) 
            throws GdbcSqlException
    {
        int nSeqNo = col.getSequenceNo();
        String sNameValue = StringUtil.doubleCharacter(col.getColumnName(), '"');
        
        colMap.addValue("RP_ATT_NAME", sNameValue);
        colMap.addValue("RP_ATT_SEQ_NO", Integer.toString(nSeqNo+1) );
        colMap.addValue("RP_ATT_KEY", bDistKeyColumn ? "True" : "False" );

       colMap.addValue("DATA_TYPE", getColumnDataType(col) );
       
       return colMap;
        
    }

    /**
     * In order to construct the shadow procedure, we need to know the details
     * about the distribution column(s).
     * 
     * @param srcTable
     * @param request
     * @return
     * @throws GdbcSqlException
     */
    private MultiValueMap getDistKeyColumns( UserTable srcTable, Request request ) 
                    throws GdbcSqlException
    {
        // Unlike getMapAllColumns, this does not check isCapturedColumn and writes no RP_ATT_KEY.
        // The map is empty when no column is mapped to the distribution key.
        MultiValueMap distKeyColumns = new MultiValueMap();
        
        Column[] columnsInTable = srcTable.getColumnsSortedBySeqNo();
        
        for (int i = 0; i < columnsInTable.length; i++)
        {
            Column currCol = columnsInTable[i];
            
            if (currCol.getSequenceNo() >= 0) // i.e. 0+
            {
                if (request.isColumnMappedToDistributionKey
                                    (srcTable, currCol))
                {
                    // Include this column in the key column list
                    int nSeqNo = currCol.getSequenceNo();
                    String sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(), '"');
                    
                    distKeyColumns.addValue("RP_ATT_NAME", sNameValue);
                    distKeyColumns.addValue("RP_ATT_SEQ_NO", Integer.toString(nSeqNo+1) );
                    distKeyColumns.addValue("DATA_TYPE", getColumnDataType(currCol) );
                    
                } // if column included in distribution key
            }// if column has a valid sequence number
        }// for each column
        
        
        return distKeyColumns;
    }
    
    /**
     * Lists long columns other than XMLTYPE. Together with loadXMLColumnMapKeys, each long column
     * lands in exactly one of the two lists.
     */
    private void loadLongColumnMapKeys(
            UserTable srcTable, 
            TemplateEnvironmentIF tplEnv, 
            SingleValueMap globalMap, 
            Column[] arColumns) 
                throws TemplateNotFoundException, TemplateExpandException
    {
        MultiValueMap mapLongCols = new MultiValueMap(); 
        
        for ( int i=0; i<arColumns.length; i++ )
        {
            Column currCol = arColumns[i];
            
            // The type comparison is exact and case-sensitive against "XMLTYPE".
            if ( currCol.isLongColumn() && !currCol.getDBDataType().equals("XMLTYPE") )
            {                
               String sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(), '"');               
               mapLongCols.addValue("RP_ATT_NAME", sNameValue);
               mapLongCols.addValue("RP_ATT_KEY", "False");              
            }

        } // for each col per straight cols - use sorted cols

        // With the populated map, generate the list of long columns
        if ( mapLongCols.getDepth() == 0 )
        {
            // none of the tables columns are long columns
            return;
        }
        
        loadKeyListTemplate(  tplEnv, 
                                  TEMPLATE_LONG_COL_KEY_LIST, 
                                  globalMap, 
                                  mapLongCols );
    }

    /**
     * XMLTYPE counterpart of loadLongColumnMapKeys, with the same rule: when there are no rows,
     * nothing is loaded.
     */
    private void loadXMLColumnMapKeys(
            UserTable srcTable, 
            TemplateEnvironmentIF tplEnv,
            SingleValueMap globalMap, 
            Column[] arColumns) 
                       throws TemplateNotFoundException, TemplateExpandException
    {
        MultiValueMap mapXMLCols = new MultiValueMap(); 
        
        for ( int i=0; i<arColumns.length; i++ )
        {
            Column currCol = arColumns[i];
            
            if ( currCol.isLongColumn() && currCol.getDBDataType().equals("XMLTYPE") ) 
            {                
               String sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(), '"');
               mapXMLCols.addValue("RP_ATT_NAME", sNameValue);
               mapXMLCols.addValue("RP_ATT_KEY", "False");              
            }
        } // for each col
        // With the populated map, generate the list of XML columns
        if ( mapXMLCols.getDepth() == 0 )
        {
            // none of the tables columns are XML columns
            return;
        }
        
        loadKeyListTemplate(  tplEnv, 
                                  TEMPLATE_XML_COL_KEY_LIST, 
                                  globalMap, 
                                  mapXMLCols );
    }

    /**
     * 
     * @param tplExecutor
     * @param mapGlobal
     * @return true if the package was created without errors
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     */
    private boolean createReplicationPackage(   TemplateSqlExecutor tplExecutor, 
                                                SingleValueMap mapGlobal,
                                                MultiValueMap mapAllColumns,
                                                RegistrationCatalog regCatalog )
                            throws TemplateNotFoundException, 
                                    TemplateExpandException
    {
        boolean bSuccess = false;
        
        String sMsgId = mapGlobal.getValue("RP_MSG_ID");
        String sRepUserName = mapGlobal.getValue("RPSystemOwner");
        String sTableName = mapGlobal.getValue("tablename");
        String sTableOwner = mapGlobal.getValue("tableowner");
        String sFullTableName = sTableOwner + "." + sTableName;
        
        // Object names derive from the table id, so RP_MSG_ID "17" gives OMNI_17_SYN and
        // OMNI_17_PKG. These must match the names the templates create, or the catalog entries and
        // error queries refer to the wrong objects.
        String sSynonymName = "OMNI_" + sMsgId + "_SYN";
        String sPkgName = "OMNI_" + sMsgId + "_PKG";
        String sErrors = omniMessages.unexpectedError(); 
        
        RegistrationCatalogElement catalogElement = null;
        
//      Log start of process
        Object[] msgArgs = { sFullTableName };
        LOG.logInfo( omniMessages.createReplPackage(msgArgs) );
        
        // Step 1 - Define the Table name from which we are creating
        // anything!
        DbmsEntityName tableName = new DbmsEntityName( sTableOwner, sTableName );
        
        // If a template exception escapes this block, sErrors still holds the generic
        // unexpected-error text. The finally block therefore always has something to report.
        try
        {
            // Step 1 - drop the replication synonym
            tplExecutor.executeTemplate(  TEMPLATE_DROP_SYN, 
                                                6, 
                                                 mapGlobal, 
                                                 null,
                                                 true );
            
            // The catalog entry is added before the create template runs. The synonym is therefore
            // recorded for cleanup even when its creation fails afterwards.
            int nObjectType = 5;
            int nOwnerType = 2;
            DbmsEntityName objectName = new DbmsEntityName( sRepUserName, sSynonymName );
            
            catalogElement = new RegistrationCatalogElement(
                    objectName, tableName, nObjectType, nOwnerType );

            // Record this object name in case we delete the owning table
            regCatalog.addCatalogElement( catalogElement );
            
            // Step 2 = Create The synonym
            tplExecutor.executeTemplate(  TEMPLATE_CREATE_SYN, 
                                               6, 
                                               mapGlobal, 
                                               null );
            
            // Step 3 = Create the package structure
            nObjectType = 4;
            nOwnerType = 2;
            objectName = new DbmsEntityName( sRepUserName, sPkgName );
            
            catalogElement = new RegistrationCatalogElement(
                                              objectName, tableName, nObjectType, nOwnerType );

            // Record this object name in case we delete the owning table
            regCatalog.addCatalogElement( catalogElement );
            
            tplExecutor.executeTemplate(  TEMPLATE_PKG_DEF, 
                                               6, 
                                               mapGlobal, 
                                               mapAllColumns );
            
            tplExecutor.executeTemplate(  TEMPLATE_PKG_BODY, 
                                               6, 
                                               mapGlobal, 
                                               mapAllColumns );

            // Get all the errors on this package creation
            sErrors = getObjectCreateErrors(tplExecutor, mapGlobal, sPkgName);
                
            if ( null == sErrors )
            {
                // Success
                bSuccess = true;
            }// if creation ok
            
        }
        catch ( GdbcSqlException sqle )
        {
            sErrors = sqle.getSqlMessage();
        }
        finally
        {
            // Reports every failure path: SQL errors, creation errors found by the query, and
            // template exceptions that propagate through this finally.
            if ( !bSuccess )
            {
                Object[] errorArgs = { sErrors };
                addDetailedError( omniMessages.replPackageCreateError( errorArgs ) );
            }
            
        }
        return bSuccess;
        
    } // createReplicationPackage
    
    /**
     * Major versions below 9 get varchar2 and the rest get nvarchar2. An unparseable version gives
     * 0 and therefore varchar2.
     */
    private void defineVersionSpecific( TemplateSqlExecutor tplExecutor,
            SingleValueMap mapGlobal )
    {
        int nVersion = getOracleMajorVersion(m_mySrcServer, tplExecutor);
        

        if ( nVersion < 9 )
        {
            mapGlobal.addValue("dt2valtype", "varchar2"); 
        }
        else
        {
            mapGlobal.addValue("dt2valtype", "nvarchar2");
        }
        
    } // define version specific
    
    /**
     * Creates a shadow update procedure. On success, the statement that calls
     * the procedure is stored in the parameter map using the UpdateShadow key. 
     * 
     * @param srcTable
     * @param tplExecutor
     * @param mapGlobal
     * @param mapKeyColumns
     * @return true if the creation was successful
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     */
    private boolean createShadowUpdateProcedure( 
            UserTable srcTable, 
            TemplateSqlExecutor tplExecutor,
            SingleValueMap mapGlobal, 
            MultiValueMap mapKeyColumns,
            RegistrationCatalog regCatalog)
                throws TemplateNotFoundException, TemplateExpandException
    {
        String sTableName = mapGlobal.getValue("tablename");
        String sTableOwner = mapGlobal.getValue("tableowner");
        String sRepUserName = mapGlobal.getValue("RPSystemOwner");
        String sFullTableName = sTableOwner + "." + sTableName;
        String sShadProcName = null;
        
        RegistrationCatalogElement catalogElement = null;
        
        boolean bSuccess = false;
        // Starts as the generic message, so a template exception escaping the try still leaves a
        // reportable text in the finally block.
        String sErrors = omniMessages.unexpectedError(); 
        
        // Record creation in log 
        Object[] msgArgs = { sFullTableName };
        LOG.logInfo( omniMessages.createShadowUpdateProc( msgArgs ) );
        
        try
        {
            // Step 1 
            // Generate name of shadow procedure and in doing so checks
            // to make sure it is available
            
            mapGlobal.addValue("objecttype", "TID");
            
            sShadProcName = m_uniqueNameGenerator.generateUniqueName(
                    tplExecutor, mapGlobal, null, null, null );
            
            // This will also store the name of the procedure (because we'll need it
            // for permissions later)
            mapGlobal.addValue("UpdateShadowProcName", sShadProcName );

            int nObjectType = 1;
            int nOwnerType = 2;
            DbmsEntityName objectName = new DbmsEntityName( sRepUserName, sShadProcName );
            DbmsEntityName tableName = new DbmsEntityName( sTableOwner, sTableName );
            
            catalogElement = new RegistrationCatalogElement(
                    objectName, tableName, nObjectType, nOwnerType );

            // Record this object name in case we delete the owning table
            // NB we add the procedure to the catalog straight
            regCatalog.addCatalogElement( catalogElement );
            
            // Now we've got the name, let's baby step: execute the create statement
            // and get any resulting error.
            
            String sCreateTpl = TEMPLATE_CREATE_SHADOW_UPDATE_PROC;
            
            tplExecutor.executeTemplate(  sCreateTpl, 
                       6, mapGlobal, mapKeyColumns );
            
            // Get all the errors on this procedure's creation 
            sErrors = getObjectCreateErrors( tplExecutor, mapGlobal, sShadProcName );
            
            // Grants are issued and the call statement is built only when the procedure was
            // created without errors.
            if ( null == sErrors )
            {
                // Creation went OK
                
                // Grant permissions to execute this procedure to appropriate source users
                tplExecutor.executeTemplate(  TEMPLATE_GRANT_SHADOW_PROC, 
                         6, mapGlobal, mapKeyColumns );
                
                // Define the macro that will call the shadow update procedure
                String sCallShadProc = 
                                    TemplateExpander.expandTemplate( 
                                            TEMPLATE_CALL_SHADOW_UPD_PROC, 
                                            mapGlobal, 
                                            mapKeyColumns, 
                                            tplExecutor.m_myTplEnv );
                mapGlobal.addValue("UpdateShadow", sCallShadProc );

                bSuccess = true;
            }// if procedure was created OK
        }
        catch ( GdbcSqlException sqle )
        {
            sErrors = sqle.getMessage();
        }
        finally
        {
            if ( !bSuccess )
            {
                Object[] errorArgs = { sErrors };
                addDetailedError( omniMessages.shadowUpdateProcCreateError( errorArgs ) );
            }// if unsuccessful
            
            // Runs on success and on failure, so the procedure name never stays in mapGlobal for
            // later expansions. UpdateShadow is left in place because the trigger still needs it.
            mapGlobal.removeKey( "UpdateShadowProcName");
        }
        
        return bSuccess;
        
    } // createShadowUpdateProc
    
    /**
     * Creates the trigger on the user table to perform the necessary logging/
     * replication actions in the case of all of the following features:
     * <ol>
     * <li>Horizontal Sharding/Filtering</li>
     * <li>Vertical Transformation/Mapping</li>
     * <li>Protecting of data integrity in shadow tables</li>
     * </ol>
     * 
     * @param tplExecutor
     * @param mapGlobal
     * @return true if the trigger was created successfully
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     */
    private boolean createUserTableTrigger(    TemplateSqlExecutor tplExecutor, 
                                                            SingleValueMap mapGlobal,
                                                            MultiValueMap mapAllColumns,
                                                            RegistrationCatalog regCatalog)
                                                    throws TemplateNotFoundException, 
                                                                TemplateExpandException
    {
        boolean bSuccess = false;
        // Starts as the generic message for the same reason as in the other create methods.
        String sErrors = omniMessages.unexpectedError();
        
        String sTableName = mapGlobal.getValue("tablename");
        String sTableOwner = mapGlobal.getValue("tableowner");
        String sRepUserName = mapGlobal.getValue("RPSystemOwner");
        String sFullTableName = sTableOwner + "." + sTableName;
        String sTriggerName = null;
        
        RegistrationCatalogElement catalogElement = null;
        int nObjectType = 2;
        int nOwnerType = 2;
        
        Object[] msgArgs = { sFullTableName };
        LOG.logInfo( omniMessages.createReplicationTriggers( msgArgs ) );
             
        try
        {
            // Step 1 
            // Generate name of the trigger and in doing so checks
            // to make sure it is available
            
            mapGlobal.addValue("objecttype", "TID");
            
            sTriggerName = m_uniqueNameGenerator.generateUniqueName(
                    tplExecutor, mapGlobal, null, null, null );
            
            // We have the name so let's add it to the catalog
            DbmsEntityName objectName = new DbmsEntityName( sRepUserName, sTriggerName );
            DbmsEntityName tableName = new DbmsEntityName( sTableOwner, sTableName );
            
            catalogElement = new RegistrationCatalogElement(
                    objectName, tableName, nObjectType, nOwnerType );

            // Record this object name in case we delete the owning table
            // NB we add the trigger to the catalog straight
            regCatalog.addCatalogElement( catalogElement );
            
            // The trigger object only supplies the create line that the template embeds.
            OracleTrigger replTrigger = 
                new OracleTrigger(  sTriggerName, sRepUserName, sTableName, 
                                        sTableOwner, sRepUserName );
            
            // Step 2 
            // Create the trigger statement
            mapGlobal.addValue(     "TriggerCreateStatement", 
                                         replTrigger.getTriggerCreateLine());
                       
            
            // Step 3 
            // Execute the trigger creation template
            tplExecutor.executeTemplate(  TEMPLATE_BASE_TABLE_TRIGGER, 
                         6, mapGlobal, mapAllColumns );
            
            // Get all the errors on this trigger's creation 
            sErrors = getObjectCreateErrors( tplExecutor, mapGlobal, sTriggerName );
            
            if ( null == sErrors )
            {
                // Creation went OK
                bSuccess = true;
            } // if triggers were created ok
        } // try 2 construct the trigger
        catch ( GdbcSqlException sqle )
        {
            sErrors = sqle.getSqlMessage();
        }
        finally
        {
            if ( !bSuccess )
            {
                Object[] errorArgs = { sErrors };
                addDetailedError( omniMessages.replTriggerCreateError( errorArgs ) );
            }// if unsuccessful
            // Removed on every path, so the create line is only visible while the trigger template
            // is executed.
            mapGlobal.removeKey( "TriggerCreateStatement" );
        }
        
           
        return bSuccess;
    }   // createUserTableTrigger

    /**
     * Queries the creation errors for a given object. 
     * 
     * @param tplExecutor
     * @param mapGlobal Used to get the database user name being used as Replicator
     * @param sObjectName The object to check
     * @return Null if no errors, or a String displaying all errors
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     * @throws GdbcSqlException
     */
    private String getObjectCreateErrors(   TemplateSqlExecutor tplExecutor,
                                                        SingleValueMap mapGlobal,
                                                        String sObjectName) 
                                throws TemplateNotFoundException, 
                                        TemplateExpandException, GdbcSqlException
    {
        // Define local vars
        StringBuffer sbErrors = new StringBuffer( 64 );
        
        // Define a macro set
        SingleValueMap svm = new SingleValueMap();
        
        // Errors are looked up by the replication owner and object name, so sObjectName must be
        // the exact name that was created.
        svm.addValue("RPSystemOwner", mapGlobal.getValue("RPSystemOwner") );
        svm.addValue("ObjectName", sObjectName );
        
        // Query for errors
        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
                TEMPLATE_QUERY_OBJ_CREATE_ERRORS, svm, null );
        
        // No rows means no creation errors, and the method returns null.
        if ( mvmResult.getDepth() > 0 )
        {
            String sLineNum, sPosition, sErrorText;
            MultiValueMapIterator iterErrors = mvmResult.iterator();
            int nLevel = 0;
            
            // Build error string
            while ( iterErrors.hasNextLevel() )
            {
                iterErrors.nextLevel();
                // Obtain the line, position and error text
                sLineNum = iterErrors.getValue("LINE");
                sPosition = iterErrors.getValue("POSITION");
                sErrorText = iterErrors.getValue("TEXT");
                
                // Add this to the StringBuffer
                if ( ++nLevel > 1 )
                {
                    sbErrors.append( "\n" );
                } // if more than one error
                
                sbErrors.append( "LINE: " + sLineNum );
                sbErrors.append( "; POSITION: " + sPosition );
                sbErrors.append( "; ERROR: " + sErrorText );
                
            } // while errors
            
        } // if some results
        
        // The error text is logged through the executor as well as returned, so the caller gets it
        // back for its own detailed error.
        if ( sbErrors.length() > 0 )
        {
            String sErrors = sbErrors.toString();
                
            String sObjName =( mapGlobal.getValue("RPSystemOwner") + "." + sObjectName );
            Object[] msgArgs = { sObjName, sErrors };
            
            String sLogMsg = omniMessages.objectCreateError( msgArgs );
            tplExecutor.logMessage( sLogMsg );
            
            return sErrors;
            
        } // if errors in creation proc
        
        return null;

    }

    
    /**
     * This accesses the current DBMS Version Finder and asks it to return
     * the major version for this database.
     * <p>
     * If the version cannot be parsed, the major version defaults to 0.
     * 
     * @param server
     * @param tplExecutor
     * @return
     */
    private static int getOracleMajorVersion( OmniServer server, 
                                                TemplateSqlExecutor tplExecutor )
    {
        // Get a database version finder instance for this server
        AbstractVersionFinder vf = OracleVersionFinder.getInstance(
                server.getServerName() ); 
        
        // Ask the version finder for the DB version
        String sVersion = vf.getDbmsVersion(tplExecutor);
        
        // sVersion is of format major.minor.release.patch so to get major
        // we need to find the first dot
        int nVersion = 0;
        
        if ( !"".equals( sVersion ) )
        {
            int nPos = sVersion.indexOf(".");
            
            if ( nPos >= 0 )
            {
                sVersion = sVersion.substring(0, nPos);
            }
            
            try
            {
                // A NumberFormatException is swallowed, so callers get 0 rather than an exception.
                nVersion = Integer.parseInt( sVersion );
            }catch ( NumberFormatException nfe)
            {
                // Can't determine version - default to 0
            }
            
        }// if version available
        
        return nVersion;
    }
    
} // OracleTableRegistrar
