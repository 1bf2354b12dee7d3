package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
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
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * The <b>OracleTableDeregistrar</b> class contains the functionality
 * for deregistering tables on an Oracle source server.
 * The table deregistration is aborted if any error is encountered.
 */
public class OracleTableDeregistrar
    extends AbstractTableDeregistrar
{
    /*------------------  omniMessages --------------------------------- */
    /**
     * We need this object to be able to write error messages
     * to the user in the locale determined by the locale onfiguration
     * options or from the environment.
     */

    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();

    /*------------------  LOG -------------------------------------*/
    /**
     * This object will allow us to log user oriented messages
     * independent of the transport medium.
     */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(OracleTableDeregistrar.class);

    /*------------------  TEMPLATE_CHECK_TABLE_EXISTS -----------------*/
    /**
     * This is the client side database template that will check whether
     * a table described, as a variable map, exists or not. The query
     * returns at least one row if the table exists.
     */
    private static final String TEMPLATE_CHECK_TABLE_EXISTS =
        "does_table_exist.cro";

    /*--------------------  TEMPLATE_DETECT_TRIGGERS ------------------*/
    /**
     * This is the name of the extrig template that will serve us to fill
     * a list of trigger-names on a table. We use this to discover all the
     * triggers that were already existing on this table, if any, in order to do
     * a smart restore on deregistration.
     */
    private static final String TEMPLATE_DETECT_TRIGGERS =
        "extrig.cro";

    /*-------------------- TEMPLATE_DROP_OBJECT -----------------------*/
    /**
     * This is the name of the dropobject template that will serve us to remove
     * an object of any kind from user schemas.
     */
    private static final String TEMPLATE_DROP_OBJECT =
        "dropobject.cro";



    /******************************   OracleTableDeregistrar   ********************************/
    /**
     * Create a table deregistrar object. The super constructor does all
     * of the initialization.
     *
     * @param metadata            : the model of the metadata repository
     * @param srcServer           : source server
     * @param executorPool        : pool of executors
     * @param toolsFactory        : factory to generate capture tools
     */
    public OracleTableDeregistrar ( OmniMetaData        metadata,
                                    OmniServer          srcServer,
                                    TemplateSqlExecutorPool executorPool,
                                    AbstractCaptureToolsFactory   toolsFactory )
    {
        // No lock timeout or timestamp formatter is set up here; all state comes from the base
        // class.
        super ( metadata, srcServer, executorPool, toolsFactory );
    }


    /*****************************    doDeregisterTable   *********************************************/
    /**
     * Carry out a deregistration of a table identified using the passed
     * source server and the possibly partially qualified table name.
     * A template sql executor is used to perform the deregistration.
     *
     * @param srcTable           source table object extracted from grid metadata model
     * @param tableName          the table to be deregistered
     * @param repDbName          internal database name to help in template deregistration
     * @param tplExecutor        the sql executor to use to perform the deregistration
     * @param regCatalog         the registration catalog of the table
     *
     * @return 0 if the job was succesful, or an error code otherwise
     */
    @Override
    int doDeregisterTable ( UserTable        srcTable,
                            DbmsEntityName   tableName,
                            DbmsEntityName   repDbName,
                            TemplateSqlExecutor tplExecutor,
                            RegistrationCatalog regCatalog )
    {
        // 0 means success, 99 means failure
        //
        int nErrorCode = 99;

        // The whole sequence runs in one try so that template and SQL failures become detailed
        // errors. The early return of 3 below leaves the method without passing through the catch
        // blocks.
        try
        {
            // we can only currently register a table that is in the default
            // db on the source and in the user schema
            //
            if ( tableName.hasCatalog() ||
                 tableName.getSchema().length() == 0 ||
                 tableName.getName().length() == 0 )
            {
                Object [] arg = new Object[1];
                arg[0] = tableName.getFullName();

                addDetailedError (omniMessages.invalidTableName(arg) );

                // Code 3 marks a name with a catalog part or an empty schema or table name;
                // nothing is sent to the server.
                return 3;
            }

            // the table is specified as owner.table, we want an object
            // called owner.table
            //
            String sSourceSchema  = tableName.getSchema();
            String sTableName     = tableName.getName();
            String sFullyQualifiedTableName = tableName.getFullName();
            Object [] msgArgs = new Object[1];
            msgArgs[0] = sFullyQualifiedTableName;

            // Only the replication owner is upper-cased; the table owner and name are passed as
            // given.
            String   sRepUserName = repDbName.getSchema().toUpperCase();

            // build a value map that we will use in all templates to be executed
            //
            SingleValueMap svm = new SingleValueMap();
            // These keys are read back by name in detectTriggers and dropReplicationTriggers, so
            // renaming one needs the same change there and in the templates.
            svm.addValue ( "tableowner",       sSourceSchema );
            svm.addValue ( "tablename",        sTableName );
            svm.addValue ( "RPSystemOwner",   sRepUserName );

            // Zero rows means the table is missing. A SQL error during the check goes to the
            // GdbcSqlException handler and leaves code 99.
            if ( !doesTableExist( tplExecutor, svm ) )
            {
                // the table does not exist on the current source server.
                // Maybe it was dropped and recreated under our feet ?
                // We thus have no other choice but to return an error indicating
                // that the table does not exist, and this will set the registration
                // state to DEREGISTRATION_FAILED
                //
                addDetailedError( omniMessages.tableDoesNotExistError(msgArgs) );

                // Code 2 means the table was not found; no trigger or catalog object is touched.
                nErrorCode = 2;
            }
            else
            {
                // assume failure until all steps have succeeded
                //
                nErrorCode = 99;

                // We first have to detect any existing triggers on the table
                // There are several possibilities.
                // 1) If the existing trigger is a replication trigger,
                //    then we remove it.
                // 2) If the trigger is user defined we save both its
                //    text and name in order to deal with the support tables
                //
                OracleTrigger [] arCurrTriggers = detectTriggers( tplExecutor, svm );


                // now the previous registration catalog is augmented with
                // information about the format of the current user
                // defined triggers if any to enable deregistration.
                //
                regCatalog.resolveCatalogEntries( arCurrTriggers );

                // drop any replication trigger
                //
                if ( dropReplicationTriggers( arCurrTriggers, tplExecutor, svm ) )
                {
                    // Code 98 means the replication triggers are gone but the catalog objects are
                    // not yet handled. It is what the method returns if a template error escapes
                    // from dropMetabaseObjects.
                    nErrorCode = 98;

                    // now that we have successfully dropped the replication triggers
                    // we drop the metabase objects listed in the catalog
                    //
                    dropMetabaseObjects( regCatalog, tplExecutor );

                    // The boolean result of dropMetabaseObjects is ignored. SQL errors there are
                    // swallowed, so only template errors can keep the code from reaching 0.
                    nErrorCode = 0;
                }
            }
        }
        catch( TemplateNotFoundException e )
        {
            // Depending on where the failure happened, nErrorCode is 99 or 98 when any catch block
            // runs.
            Object [] msgArgs = new Object[2];
            msgArgs[0] = e.getTemplateName();
            msgArgs[1] = e.getError();

            addDetailedError (omniMessages.templateProcessingError(msgArgs) );
        }
        catch( TemplateExpandException e )
        {
            Object [] msgArgs = new Object[2];
            msgArgs[0] = e.getTemplateName();
            msgArgs[1] = e.getReason();

            addDetailedError (omniMessages.templateProcessingError(msgArgs) );
        }
        catch( GdbcSqlException e )
        {
            Object [] msgArgs = new Object[1];
            msgArgs[0] = e.getSqlMessage();

            addDetailedError (omniMessages.databaseError(msgArgs));
        }

        // The possible results are 0, 2, 3, 98 and 99.
        return nErrorCode;
    }



    /**********************************   doesTableExist   *********************************************/
    /**
     * Query the data dictionary of the source server in order to establish
     * whether the source table in question exists or not. This is necessary
     * as a pre-condition of the current registration operations to avoid ending
     * up with bogus trigger names for example if the table was created on a
     * database and then dropped, and the recreated on the same database.
     *
     * @param tplExecutor       sql executor for executing the query
     * @param svm               value map to use in query
     *
     * @return true if the query returned at least one row and therefore the table
     *              exists, and false otherwise
     */
    private boolean doesTableExist( TemplateSqlExecutor tplExecutor,
                                    SingleValueMap      svm ) throws TemplateNotFoundException,
                                                                     TemplateExpandException,
                                                                     GdbcSqlException
    {
        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
                                                  TEMPLATE_CHECK_TABLE_EXISTS,
                                                  svm,
                                                  null );

        return (mvmResult.getDepth() > 0 );
    }



    /****************************   detectTriggers   **********************************************/
    /**
     * Use our trigger template (extrig.cro) to get the list of all existing
     * triggers on the table, build a trigger object for each one including its
     * text, and return them as an array for the purpose of further processing.
     *
     * @param tplExecutor    sql executor for executing templates
     * @param svm            contains input parameters
     *
     * @return the triggers found on the table
     */
    private OracleTrigger [] detectTriggers( TemplateSqlExecutor tplExecutor,
                                    SingleValueMap      svm ) throws TemplateNotFoundException,
                                                                              TemplateExpandException,
                                                                              GdbcSqlException
    {
        // retrieve some element from the value map
        //
        String   sTableSchema = svm.getValue("tableowner");
        String   sTableName   = svm.getValue("tablename");
        String   sRepUserName = svm.getValue( "RPSystemOwner" );


        String   sFullTableName = sTableSchema+"."+sTableName;

        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
                                                  TEMPLATE_DETECT_TRIGGERS,
                                                  svm,
                                                  null );

        // make as many Trigger objects as there are values (depth) and then
        // populate the actual object fields in turn
        //
        int nNumTriggers = mvmResult.getDepth();
        // Sized from the query depth, so an empty result gives a zero-length array, never null,
        // which the length check in dropReplicationTriggers relies on.
        OracleTrigger [] arTriggers = new OracleTrigger[ nNumTriggers ];

        if ( nNumTriggers == 0 )
        {
            // we want to log the fact that no triggers were found
            //
            Object [] msgArgs = new Object[1];
            msgArgs[0] = sFullTableName;

            LOG.logInfo(omniMessages.noTriggersOnBaseTable( msgArgs));
        }
        else
        {
            int nCurrTrigger = 0;

            // a string buffer to use in log messages about all the triggers found
            //
            StringBuffer sbTriggerNames = new StringBuffer(64);

            MultiValueMapIterator iterMvm = mvmResult.iterator();
            while ( iterMvm.hasNextLevel() )
            {
                // advance the iterator
                //
                iterMvm.nextLevel();

                String sTriggerOwner = iterMvm.getValue ("OWNER");
                String sTriggerName  = iterMvm.getValue ("TRIGGER_NAME");

                // Each trigger's text is fetched with the same executor before doDeregisterTable
                // resolves the catalog.
                arTriggers[nCurrTrigger] = new OracleTrigger( sTriggerName,
                                                        sTriggerOwner,
                                                        sTableName,
                                                        sTableSchema,
                                                        sRepUserName );

                // now get the text of the trigger
                //
                arTriggers[nCurrTrigger].fetchTriggerText( tplExecutor );

                // keep building up a nice string of triggers
                //
                if ( nCurrTrigger > 0 ) sbTriggerNames.append(", ");

                // The separator goes only before the second and later names; three triggers give
                // "T1, T2, T3".
                sbTriggerNames.append(sTriggerName);

                nCurrTrigger++;
            };

            // we want to log the fact that the following triggers were found
            //
            Object [] msgArgs = new Object[2];
            msgArgs[0] = sFullTableName;
            msgArgs[1] = sbTriggerNames.toString();

            LOG.logInfo(omniMessages.triggersOnBaseTable(msgArgs));
        }

        return arTriggers;
    } 



    /************************   dropReplicationTriggers   ***************************/
    /**
     * Go through the array of triggers, and drop each one, provided it is a
     * replication trigger.
     *
     * @param arTriggers        the array of triggers
     * @param tplExecutor       the sql executor used to drop the triggers
     * @param svm               to pass parameters to the drop template
     */
    private boolean dropReplicationTriggers( OracleTrigger [] arTriggers,
                                             TemplateSqlExecutor tplExecutor, 
                                             SingleValueMap  svm  ) throws TemplateNotFoundException,
                                                                            TemplateExpandException
    {
        // An empty array counts as success, and the log message is skipped.
        if ( arTriggers.length == 0 ) return true;

        String sFullTableName = svm.getValue("tableowner")+"."+svm.getValue("tablename");
        Object [] msgArgs = new Object[1];
        msgArgs[0] = sFullTableName;
        LOG.logInfo(omniMessages.droppingReplicationTriggers(msgArgs));

        boolean bReturn = true;

        // No explicit commit here; each drop runs in the executor's current commit mode.
        for ( int i = 0; i < arTriggers.length; i++ )
        {
            OracleTrigger currTrigger = arTriggers[i];

            // User-defined triggers are never dropped; only those flagged as replication triggers
            // are.
            if ( currTrigger.isReplicationTrigger() )
            {
                // set up the value map
                //
                svm.addValue( "ObjectType",  "TRIGGER" );
                svm.addValue( "ObjectOwner", currTrigger.getTriggerOwner()  );
                svm.addValue( "ObjectName",  currTrigger.getTriggerName() );

                // drop it
                //
                try
                {
                    // execute a drop template.
                    //
                    tplExecutor.executeTemplate( TEMPLATE_DROP_OBJECT,
                                                 6,
                                                 svm,
                                                 null );
                }
                catch ( GdbcSqlException e )
                {
                    Object [] msgArgs2 = new Object[2];
                    msgArgs2[0] = currTrigger.getTriggerName();
                    msgArgs2[1] = e.getSqlMessage();

                    // report an error to user
                    //
                    addDetailedError(omniMessages.dropTriggerError( msgArgs2 ));
                    // The error is recorded and the loop continues, so every failing trigger is
                    // reported. Template exceptions are not caught and end the loop.
                    bReturn = false;
                }

                // clear out the value map
                //
                svm.removeKey( "ObjectType" );
                svm.removeKey( "ObjectOwner" );
                svm.removeKey( "ObjectName" );
            }
        }
        return bReturn;
    }


    /********************************   dropMetabaseObjects   *****************************/
    /**
     * Go through the array of replication catalog elements, and drop each one 
     * for the replicated table in question. For dependency reasons the elements
     * of the array should be ordered in a reverse fashion to that stored at
     * registration in the replication catalog.
     *
     * @param regCatalog        the registration catalog
     * @param tplExecutor       the sql executor used to drop the objects
     */
    private boolean dropMetabaseObjects( RegistrationCatalog regCatalog,
                                         TemplateSqlExecutor tplExecutor ) throws TemplateNotFoundException,
                                                                                  TemplateExpandException
    {
        // acquire the array of replication catalog elements from the 
        // registration catalog
        //
        RegistrationCatalogElement [] arMetabaseCatalogElements = regCatalog.getReplicationCatalogElements();

        // Elements are dropped in the order the catalog returns them. No reordering happens here,
        // so the catalog must already be in reverse dependency order.
        for ( int i = 0; i < arMetabaseCatalogElements.length; i++ )
        {
            RegistrationCatalogElement currElement = arMetabaseCatalogElements[i];

            String sObjectOwner = currElement.getObjectOwner();
            String sObjectName  = currElement.getObjectName();
            int nObjectType     = currElement.getObjectType();
            String sObjectType = null;

            // Catalog type codes map to the object keyword passed to dropobject.cro: 1 is
            // PROCEDURE, 2 and 3 are TRIGGER, 4 is PACKAGE, 5 is SYNONYM.
            switch( nObjectType )
            {
                case 1 :
                {
                    sObjectType = "PROCEDURE";
                    break;
                }
                case 2 :
                case 3 :
                {
                    sObjectType = "TRIGGER";
                    break;
                }
                case 4 :
                {
                    sObjectType = "PACKAGE";
                    break;
                }
                case 5 :
                {
                    sObjectType = "SYNONYM";
                    break;
                }
                default :
                {
                    break;
                }
            }


            // An unknown type code is logged as an error and that element is skipped; the
            // remaining elements are still dropped.
            if ( sObjectType == null )
            {
                Object [] args = new Object[2];
                args[0] = sObjectName;
                args[1] = new Integer( nObjectType );

                LOG.logError((omniMessages.invalidObjectTypeForDropError(args)));
            }
            else
            {
                // set up the value map with the actual object types that need to
                // be dropped
                //
                SingleValueMap svm = new SingleValueMap();
                // A fresh map for each element, so keys from the table-level map never reach this
                // template.
                svm.addValue( "ObjectName",  sObjectName );
                svm.addValue( "ObjectOwner", sObjectOwner );
                svm.addValue( "ObjectType",  sObjectType );

                // drop it. Errors are not reported here
                //
                try
                {
                    // execute a drop template.
                    //
                    tplExecutor.executeTemplate( TEMPLATE_DROP_OBJECT,
                                                 6,
                                                 svm,
                                                 null,
                                                 true );
                }
                catch ( GdbcSqlException e )
                {
                    // deliberately ignored
                }

                // clear out the value map
                //
                svm.removeKey( "ObjectName" );
                svm.removeKey( "ObjectOwner" );
                svm.removeKey( "ObjectType" );
            }
        }
        // Always true, because SQL errors from individual drops are ignored and a failed drop does
        // not stop the remaining ones.
        return true;
    }

}
