package norrabex.oe.registration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * The <b>OracleLogReaderTableDeregistrar</b> class contains the
 * functionality for deregistering tables controlled by the LogReader.
 * The table deregistration is aborted if any error is encountered.
 */
public class OracleLogReaderTableDeregistrar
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
        OmniLogger.getOmniLogger(OracleLogReaderTableDeregistrar.class);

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

    /*--------------------  TEMPLATE_DETECT_LOG_GROUPS ------------------*/
    /**
     * This is the name of the exloggroup template that will serve us to fill
     * a list of log-group names on a table. We use this to discover all the
     * log-groups that were already existing on this table, if any, in order to do
     * a smart restore on deregistration.
     */
    private static final String TEMPLATE_DETECT_LOG_GROUPS =
        "exloggroup.cro";

    /*-------------------- TEMPLATE_DROP_OBJECT -----------------------*/
    /**
     * This is the name of the dropobject template that will serve us to remove
     * an object of any kind from user schemas.
     */
    private static final String TEMPLATE_DROP_OBJECT =
        "dropobject.cro";

    /*-------------------- TEMPLATE_DROP_LOG_GROUP -----------------------*/
    /**
     * This is the name of the droploggroup template that will serve us to remove
     * a log-group.
     */
    private static final String TEMPLATE_DROP_LOG_GROUP =
        "droploggroup.cro";


    /*---------------------  TEMPLATE_SET_REGISTER_PENDING ---------------*/
    /**
     * This is the template used for marking a table as having a pending
     * deregistration.
     */
    private static final String TEMPLATE_SET_REGISTER_PENDING =
        "setderegisterpending.tpl";

    /**
     * Value written into the value map as PENDING_CAPTURE_STATE by updateRpRel;
     * setderegisterpending.tpl receives it as a string, not as a number.
     */
    private static final String DEREGISTER_PENDING_STATE = "1";

    /**
     * Fourteen digits with no separators and no milliseconds; getRegisteredStatusQueryTimestamp
     * appends four zeros to reach eighteen characters.
     */
    private static final String GMT_TIMESTAMP_FORMAT_WO_MILLI = "yyyyMMddHHmmss";

    /**
     * One formatter per deregistrar instance; SimpleDateFormat keeps mutable state, so one
     * instance should not format timestamps from several threads at once.
     */
    private SimpleDateFormat    m_gmtDateFormatterNoMilli;

    /**
     * the timeout to use when acquiring exclusive access for DDL
     * operations. A value of zero or less means to use the default value
     */
    protected int m_nDDL_LockTimeout = 0;



    /******************************   OracleLogReaderTableDeregistrar   ********************************/
    /**
     * Create a table deregistrar object. The super constructor is called first.
     * Then the DDL lock timeout configured for the source server is read and
     * the GMT timestamp formatter is initialized.
     *
     * @param metadata            : the model of the metadata repository
     * @param srcServer           : source server for which we are deregistering
     * @param executorPool        : the pool of executors
     * @param toolsFactory        : the factory for getting capture tools
     */
    public OracleLogReaderTableDeregistrar ( OmniMetaData        metadata,
                                        OmniServer          srcServer,
                                        TemplateSqlExecutorPool executorPool,
                                        AbstractCaptureToolsFactory   toolsFactory )
    {
        super ( metadata, srcServer, executorPool, toolsFactory );
        ComponentProperties componentProperties = ComponentProperties.getInstance();
        // Read once per deregistrar. Zero or a negative value is stored as is and is only replaced
        // by the 120 second default when the session is set up.
        m_nDDL_LockTimeout = componentProperties.getDDLLockTimeout(srcServer.getServerId());

        m_gmtDateFormatterNoMilli = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT_WO_MILLI);
        // The formatter is pinned to GMT, not the JVM default zone, so the same instant gives the
        // same string on any host.
        m_gmtDateFormatterNoMilli.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    /*****************************    doDeregisterTable   *********************************************/
    /**
     * Carry out a deregistration of a table identified using the passed
     * source server and the possibly partially qualified table name.
     * A template sql executor is used to perform the deregistration.
     * First the existence of the table is checked queriying the source server,
     * then any replication log groups and replication triggers are dropped.
     * The error code is used to determine how to update the registration status
     * of the table.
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

        // The whole sequence runs in one try so that any template or SQL failure becomes a
        // detailed error and the current code is returned. The early return of 3 below leaves the
        // method without reaching the catch blocks.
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

                // Code 3 marks a name that has a catalog part or lacks a schema or table name;
                // nothing is sent to the server in this case.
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

            // Only the replication owner is upper-cased; the table owner and table name go into
            // the templates exactly as given.
            String   sRepUserName = repDbName.getSchema().toUpperCase();

            // build a value map that we will use in all templates to be executed
            //
            SingleValueMap svm = new SingleValueMap();
            // These three keys are read back by name in detectTriggers, detectLogGroups and the
            // drop helpers, so renaming a key here needs the same change there and in the
            // templates.
            svm.addValue ( "tableowner",       sSourceSchema );
            svm.addValue ( "tablename",        sTableName );
            svm.addValue ( "RPSystemOwner",   sRepUserName );

            // A zero-row result is the only sign of a missing table. A SQL error during the check
            // goes to the GdbcSqlException handler instead and leaves code 99.
            if ( !doesTableExist( tplExecutor, svm ) )
            {
                // the table does not exist on the current source server.
                // Maybe it was dropped and recreated under our feet ?
                // We thus have no other choice but to return an error indicating
                // that the table does not exist, and this will set the registration
                // state to DEREGISTRATION_FAILED
                //
                addDetailedError( omniMessages.tableDoesNotExistError(msgArgs) );

                // Code 2 means the table was not found; no log group or trigger is touched.
                nErrorCode = 2;
            }
            else
            {
                // assume failure until all steps have succeeded
                //
                nErrorCode = 99;

                // We first need to drop any log groups if any.
                //
                if ( dropLogGroups( tplExecutor, svm, regCatalog ) )
                {   
                    // Now we have to detect any existing trigger on the table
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
                        // Success needs both steps. If any log group drop fails, triggers are not
                        // even inspected and code 99 is returned.
                        nErrorCode = 0;
                    }
                }
            }
        }
        catch( TemplateNotFoundException e )
        {
            // nErrorCode is still 99 in every catch block, because it only changes to 0 after the
            // last step succeeds.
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
            // A SQL error reaching here came from the existence check or the detection queries.
            // SQL failures on individual drops are caught inside the drop helpers and never arrive
            // here.
            Object [] msgArgs = new Object[1];
            msgArgs[0] = e.getSqlMessage();
            addDetailedError (omniMessages.databaseError(msgArgs));
        }

        // The result is 0 only when every step succeeded; otherwise it is 2, 3 or 99.
        return nErrorCode;
    }


    /**
     * Update the variable map and the catalog to represent
     * that deregistration is pending.
     */
    @Override
    protected void updateRpRel(Request request, TemplateSqlExecutor tplExecutor, SingleValueMap svm) 
                                            throws TemplateNotFoundException, 
                                                   TemplateExpandException, 
                                                   GdbcSqlException
    {
        // The key is added to the caller's map and is not removed, so later templates run with the
        // same map will also see it.
        svm.addValue ( "PENDING_CAPTURE_STATE", DEREGISTER_PENDING_STATE );

        // mark this table as having a pending deregistration
        //
        tplExecutor.executeTemplate( TEMPLATE_SET_REGISTER_PENDING, 2, svm, null );

    }

    /***********************************   dropLogGroups   ****************************/
    /**
     * Use our log group template (exloggroup.cro) to get the list of all existing
     * log groups, resolve them against the registration catalog, and then drop
     * all replication log groups.
     *
     * @param tplExecutor    sql executor for executing templates
     * @param svm            contains input parameters
     * @param regCatalog     the registration catalog of the table
     *
     * @return boolean value indicating whether the operation was succesful
     */
    private boolean dropLogGroups( TemplateSqlExecutor tplExecutor,
                                   SingleValueMap      svm, 
                                   RegistrationCatalog regCatalog ) 
                                   throws TemplateNotFoundException,
                                          TemplateExpandException,
                                          GdbcSqlException
    {
        // Now we have to detect any existing log groups on the table.
        //
        OracleLogGroup [] arCurrLogGroups = detectLogGroups( tplExecutor, svm );

        // now the previous registration catalog is augmented with
        // information about the format of the current user
        // defined groups if any to enable deregistration.
        //
        regCatalog.resolveCatalogEntries( arCurrLogGroups );

        // drop any replication log group
        //
        return dropReplicationLogGroups( arCurrLogGroups, tplExecutor, svm );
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
        // Any returned row counts; the columns of the result are not examined.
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


        // Built only for log messages; the queries use the separate owner and name keys.
        String   sFullTableName = sTableSchema+"."+sTableName;

        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
                                                  TEMPLATE_DETECT_TRIGGERS,
                                                  svm,
                                                  null );

        // make as many Trigger objects as there are values (depth) and then
        // populate the actual object fields in turn
        //
        int nNumTriggers = mvmResult.getDepth();
        // Sized from the query depth, so an empty result gives a zero-length array, never null.
        // The length checks in dropReplicationTriggers and regCatalog rely on this.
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
            // Index into arTriggers, advanced once per result level, so the array keeps the order
            // the query returned.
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

                // fetchTriggerText is called with the same executor for every trigger found, so
                // each trigger's text is loaded before doDeregisterTable resolves the catalog.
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



    /****************************   detectLogGroups   **********************************************/
    /**
     * Use our log group template (exloggroup.cro) to get the list of all existing
     * log-groups on the table, build a log group object for each one, and
     * return them as an array for the purpose of further processing.
     *
     * @param tplExecutor    sql executor for executing templates
     * @param svm            contains input parameters
     *
     * @return the log groups found on the table
     */
    private OracleLogGroup [] detectLogGroups( TemplateSqlExecutor tplExecutor,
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
                                                  TEMPLATE_DETECT_LOG_GROUPS,
                                                  svm,
                                                  null );

        // make as many LogGroup objects as there are values (depth) and then
        // populate the actual object fields in turn
        //
        int nNumLogGroups = mvmResult.getDepth();
        // Same zero-length rule as detectTriggers. Unlike triggers, no further text is fetched for
        // a log group; only owner and name are kept.
        OracleLogGroup [] arLogGroups = new OracleLogGroup[ nNumLogGroups ];

        if ( nNumLogGroups == 0 )
        {
            // we want to log the fact that no log-groups were found
            //
            Object [] msgArgs = new Object[1];
            msgArgs[0] = sFullTableName;

            LOG.logInfo(omniMessages.noLogGroupsOnBaseTable( msgArgs));
        }
        else
        {
            int nCurrLogGroup = 0;

            // a string buffer to use in log messages about all the groups found
            //
            StringBuffer sbLogGroupNames = new StringBuffer(64);

            MultiValueMapIterator iterMvm = mvmResult.iterator();
            while ( iterMvm.hasNextLevel() )
            {
                // advance the iterator
                //
                iterMvm.nextLevel();

                String sLogGroupOwner = iterMvm.getValue ("OWNER");
                String sLogGroupName  = iterMvm.getValue ("LOG_GROUP_NAME");

                arLogGroups[nCurrLogGroup] = new OracleLogGroup( sLogGroupName,
                                                                 sLogGroupOwner,
                                                                 sTableName,
                                                                 sTableSchema,
                                                                 sRepUserName );

                // keep building up a nice string of groups
                //
                if ( nCurrLogGroup > 0 ) sbLogGroupNames.append(", ");

                sbLogGroupNames.append(sLogGroupName);

                nCurrLogGroup++;
            };

            // we want to log the fact that the following log-groups were found
            //
            Object [] msgArgs = new Object[2];
            msgArgs[0] = sFullTableName;
            msgArgs[1] = sbLogGroupNames.toString();

            LOG.logInfo(omniMessages.logGroupsOnBaseTable(msgArgs));
        }

        return arLogGroups;
    }


    /************************   dropReplicationLogGroups   ***************************/
    /**
     * Go through the array of log-groups, and drop each one, provided it is a
     * replication log group.
     *
     * @param arLogGroups       the array of log-groups
     * @param tplExecutor       the sql executor used to drop the log-groups
     * @param svm               to pass parameters to the drop template
     */
    private boolean dropReplicationLogGroups( OracleLogGroup []        arLogGroups,
                                              TemplateSqlExecutor        tplExecutor,
                                              SingleValueMap            svm ) throws TemplateNotFoundException,
                                                                                     TemplateExpandException,
                                                                                     GdbcSqlException
    {
        // An empty array counts as success, and the informational message is skipped.
        if ( arLogGroups.length == 0 ) return true;

        String sFullTableName = svm.getValue("tableowner")+"."+svm.getValue("tablename");
        Object [] msgArgs = new Object[1];
        msgArgs[0] = sFullTableName;
        LOG.logInfo(omniMessages.droppingLogGroup(msgArgs));

        // Stays true unless a drop raises a SQL error. A failure is recorded and the loop goes on,
        // so every failing group is reported in one run.
        boolean bReturn = true;

        for ( int i = 0; i < arLogGroups.length; i++ )
        {
            OracleLogGroup currLogGroup = arLogGroups[i];

            // Groups not flagged as replication log groups are left on the table.
            if ( currLogGroup.isReplicationLogGroup() )
            {
                // set up the value map
                //
                svm.addValue( "LogGroupName",  currLogGroup.getName() );

                // drop it
                //
                try
                {
                    // execute a drop template.
                    //
                    tplExecutor.setAutoCommit( false );
                    // Auto-commit is off only around this drop, so each group is committed on its
                    // own. The finally block turns it back on even when the drop fails or a
                    // template exception escapes, so later statements on this executor run in
                    // auto-commit mode again.
                    tplExecutor.executeTemplate( TEMPLATE_DROP_LOG_GROUP,
                                                 6,
                                                 svm,
                                                 null );
                    tplExecutor.commit();
                }
                catch ( GdbcSqlException e )
                {
                    Object [] msgArgs2 = new Object[2];
                    msgArgs2[0] = currLogGroup.getName();
                    msgArgs2[1] = e.getSqlMessage();

                    // report an error to user
                    //
                    addDetailedError(omniMessages.dropLogGroupError( msgArgs2 ));
                    // Only SQL errors are handled per group; a template exception is not caught
                    // here and ends the whole loop.
                    bReturn = false;
                }
                finally
                {
                    // restore auto commit mode
                    //
                    tplExecutor.setAutoCommit( true );
                }

                // clear out the value map
                //
                svm.removeKey( "LogGroupName" );
            }
        }

        return bReturn;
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
        if ( arTriggers.length == 0 ) return true;

        String sFullTableName = svm.getValue("tableowner")+"."+svm.getValue("tablename");
        Object [] msgArgs = new Object[1];
        msgArgs[0] = sFullTableName;
        LOG.logInfo(omniMessages.droppingReplicationTriggers(msgArgs));

        boolean bReturn = true;

        // Unlike the log group drops, no explicit commit is issued here; each drop runs in the
        // executor's current commit mode.
        for ( int i = 0; i < arTriggers.length; i++ )
        {
            OracleTrigger currTrigger = arTriggers[i];

            // Only triggers flagged as replication triggers are dropped; user-defined triggers
            // stay in place.
            if ( currTrigger.isReplicationTrigger() )
            {
                // set up the value map
                //
                svm.addValue( "ObjectType",  "TRIGGER" );
                // ObjectType, ObjectOwner and ObjectName are the inputs of dropobject.cro. They
                // are removed after each trigger, so between iterations the map holds only the
                // three base keys.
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
                    // The error is recorded and the loop continues with the next trigger; template
                    // exceptions are not caught and end the loop.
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


    /* ------------------------- getRegisteredStatusQueryTimestamp --------------------------------------*/
    /**
     * Return a new instance of a GMT-based string in a specific format,
     * specifically, the system time in the format yyyyMMddHHmmss followed
     * by "0000".
     * <p>
     * @return A GMT timestamp in a specific format, as described above.
     */
    @Override
    protected String getRegisteredStatusQueryTimestamp()
    {
        // The formatter yields fourteen digits for the current second, and the four zeros make an
        // eighteen-character value.
        return  m_gmtDateFormatterNoMilli.format(new Date()) + "0000";
    }
    
    @Override
    public String getStatusString(boolean bTaskSucceeded)
    {
    	// Success maps to a pending state, not a completed one, which matches the pending mark
    	// written by updateRpRel.
    	return bTaskSucceeded ? "DEREGISTRATION_PENDING" : "DEREGISTRATION_FAILED";
    }
    
    /******************************   setupConnectionProperties   *********************************/
    /**
     * See if this is version 11 or greater and if so set the amount of time this 
     * session will wait to get an exclusive lock on DDL operations
     * <p>
     * @return true
     */
    @Override
    public boolean setupConnectionProperties( TemplateSqlExecutor tplExecutor ) throws GdbcSqlException
    {
        DbmsVersion dbmsVersion = m_mySrcServer.getDbmsVersion();
        int [] compareVersion = new int[]{ 11 };                                                
        // The default of 120 seconds applies when the configured timeout is zero or negative; a
        // configured 0 gives 120, a configured 300 gives 300.
        int nDDL_LockTimeout = 120;
        
        if(m_nDDL_LockTimeout > 0)
            nDDL_LockTimeout = m_nDDL_LockTimeout;
        
        // Servers below major version 11 get no statement at all, and the configured timeout is
        // not used for them.
        if ( dbmsVersion.isAtLeast( compareVersion ) )
        {
            String sSqlStmt = "ALTER SESSION SET ddl_lock_timeout=" + nDDL_LockTimeout;
            LOG.logInfo("Executing sql: " + sSqlStmt);

            // A failure here throws GdbcSqlException to the caller instead of producing a false
            // return value.
            tplExecutor.executeSql( sSqlStmt, 6 );
        }
        // Always true; the only failure path is the exception.
        return true;
    }

}
