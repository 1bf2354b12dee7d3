package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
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
 * The <CODE>InfTableDeregistrar</CODE> is a specialization of the <CODE>AbstractTableDeregistrar</CODE>
 * that removes replication definitions for tables in Informix database.
 */
public class InfTableDeregistrar extends AbstractTableDeregistrar
{
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(InfTableDeregistrar.class);

    private static final String TEMPLATE_GET_TABLE_ID = "gettabid.cri";

    /**
     * DeregistrationException
     */
    private static class DeregistrationException extends Exception
    {
		static final long serialVersionUID = -3486955048366633584L;

		/**
		 * Constructor with String
		 * @param sError
		 *    error message
		 */
	    DeregistrationException(String sError)
	    {
	        super(sError);
	    }
    }

    /**
     * Constructs a new <CODE>InfTableDeregistrar</CODE> instance and associates it with the specified
     * metadata repository object and the originating DBMS server.
     * @param metadata
     *    the <CODE>OmniMetaData</CODE> object representing
     *    the metadata repository.
     * @param srcServer
     *    the <CODE>OmniServer</CODE> object associated with the
     *    originating DBMS where table replication definitions will be removed.
     * @param executorPool
     *    a pool of the <CODE>TemplateSqlExecutor</CODE> objects
     *    for establishing connections to repository and user databases.
     * @param toolsFactory
     *    the <CODE>AbstractCaptureToolsFactory</CODE> object.
     */
    public InfTableDeregistrar( OmniMetaData metadata, OmniServer srcServer,
                                TemplateSqlExecutorPool executorPool,
                                AbstractCaptureToolsFactory toolsFactory )
    {
        super( metadata, srcServer, executorPool, toolsFactory );
    }

    /**
     * Removes replication definitions associated with a table.
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be removed.
     * @param repDbName
     *    the name of the replication catalog.
     * @param repDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    replication database.
     * @param regCatalog
     *    the <CODE>RegistrationCatalog</CODE> object for storing defered operations
     *    for a registration operation. 
     * @return
     *    zero, if no errors; <BR> a positive number,
     *    if the function encounters errors in processing a given table.
     */
    @Override
    int doDeregisterTable( UserTable srcTable, DbmsEntityName tableName,
                           DbmsEntityName repDbName, TemplateSqlExecutor repDbExecutor,
                           RegistrationCatalog regCatalog )
    {
        // The code is raised stage by stage: 99 until the user database executor is obtained, 2
        // while the table id is looked up, 98 while triggers and stored procedures are processed,
        // and 0 on success. A caught exception leaves the last value, so the result shows the
        // failing stage. For example, a table with no id returns 2.
        int nErrorCode = 99;
        String sError = null;

        DBMSUser repUser = m_mySrcServer.getReplicationUser();
        m_mySrcServer.getMetabaseInfo();

        // Owner values go into this map unquoted (getFullOwner), unlike the registration map,
        // which uses the quoted form.
        SingleValueMap mainMap = getNewMainMap( tableName, repDbName, repUser );

        try
        {
            TemplateSqlExecutor userDbExecutor = getUserDbExecutor( tableName );

            nErrorCode = 2;

            // Adds TabStoredId to mainMap. The trigger steps below receive this same map.
            mainMap = loadTableObjectId( tableName, userDbExecutor, mainMap );

            nErrorCode = 98;

            // Deregistration passes no request and no table object to either processor, so they
            // work only from the table and catalog names.
            InfStoredProcProcessor storedProcProcessor = new InfStoredProcProcessor(
                m_mySrcServer, null, null, tableName, repDbName, repDbExecutor );

            // The boolean is always false here, as in the registrar's non-protected path.
            InfTriggerProcessor triggerProcessor = new InfTriggerProcessor(
                m_mySrcServer, null, null, tableName, repDbName, false, 
                userDbExecutor, repDbExecutor );

            // Replication triggers are discovered first, because the restore step is handed that
            // list.
            InfTriggerList triggerList = triggerProcessor.discoverRepTriggers(
                mainMap, null );

            triggerProcessor.restoreUserTriggers( mainMap, null,
                                                  triggerList, storedProcProcessor,
                                                  regCatalog );

            // Stored procedures are dropped only after the user triggers are restored, since the
            // restore step is given this same processor. Both steps record deferred operations in
            // regCatalog.
            storedProcProcessor.dropStoredProcs( regCatalog );

            nErrorCode = 0;
        }
        catch ( DeregistrationException e )
        {
            addDetailedError( e.getMessage() );
        }
        catch ( TriggerCreateException tce )
        {
            addDetailedError( tce.getMessage() );
        }
        catch ( TemplateNotFoundException e )
        {
            Object[] args = { e.getTemplateName(), e.getError() };
            addDetailedError( omniMessages.templateProcessingError( args ) );
        }
        catch ( TemplateExpandException e )
        {
            Object[] args = { e.getTemplateName(), e.getReason() };
            addDetailedError( omniMessages.templateProcessingError( args ) );
        }
        catch ( GdbcSqlException e )
        {
            Object[] args = { e.getMessage() };
            addDetailedError( omniMessages.databaseError( args ) );
        }

        return nErrorCode;
    }

    /**
     * Obtains the instance of <CODE>TemplateSqlExecutor</CODE> associated
     * with the specified user database.
     * @param tableName
     *    the <CODE>DbmsEntityName</CODE> object.
     * @return
     *    the <CODE>TemplateSqlExecutor</CODE> object.
     * @exception   norrabex.oe.registration.InfTableDeregistrar.DeregistrationException
     *    the exception object.
     */
    private TemplateSqlExecutor getUserDbExecutor( DbmsEntityName tableName )
        throws DeregistrationException
    {
        // Executors are pooled by catalog name. The first request for a catalog opens a new
        // connection and stores it under that name, and later calls reuse it.
        TemplateSqlExecutor userDbExecutor = null;
        String sUserCatalog = tableName.getCatalog();

        userDbExecutor = m_executorPool.getExecutor( sUserCatalog );

        if ( userDbExecutor != null )
        {
            return userDbExecutor;
        }

        try
        {
            Object[] connectArgs = { m_mySrcServer.getLabel(), sUserCatalog };
            LOG.logInfo( omniMessages.connectToDBMSCatalogContext(connectArgs) );

            String sKey = sUserCatalog;
            userDbExecutor = m_executorPool.getNewExecutor( sKey, m_mySrcServer,
                sUserCatalog, m_toolsFactory );

            LOG.logInfo( omniMessages.connectedToDBMS(connectArgs) );
        }
        catch ( GdbcSqlException e )
        {
            Object[] args = { m_mySrcServer.getServerLabel(), e.getMessage() };
            String sError = omniMessages.dbmsConnectError( args );

            throw new DeregistrationException( sError );
        }

        return userDbExecutor;
    }

    /**
     * Obtains the instance of <CODE>SingleValueMap</CODE> associated
     * with the specified table and replication database.
     * @param tableName
     *    the <CODE>DbmsEntityName</CODE> object.
     * @param repDbName
     *    the <CODE>DbmsEntityName</CODE> object.
     * @param repUser
     *    the <CODE>DBMSUser</CODE> object.
     * @return
     *    the <CODE>SingleValueMap</CODE> object.
     */
    private static SingleValueMap getNewMainMap( DbmsEntityName tableName, DbmsEntityName repDbName,
                                                 DBMSUser repUser )
    {
        SingleValueMap mainMap = new SingleValueMap();

        mainMap.addValue( "USER_TABLE_NAME", tableName.getName() );
        mainMap.addValue( "USER_TABLE_SCHEMA", tableName.getSchema() );
        mainMap.addValue( "USER_TABLE_CATALOG", tableName.getCatalog() );
        mainMap.addValue( "USER_TABLE_FULLOWNER", tableName.getFullOwner() );

        mainMap.addValue( "REP_CATALOG", repDbName.getCatalog() );
        mainMap.addValue( "REP_SCHEMA", repDbName.getSchema() );
        mainMap.addValue( "REP_FULLOWNER", repDbName.getFullOwner() );

        mainMap.addValue( "REPLICATION_USERID", repUser.getUserId() );
        return mainMap;
    }

    /**
     * Obtains the DBMS unique identifier of the specified table and stores
     * it in the maps.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be removed.
     * @param executor
     *    the <CODE>TemplateSqlExecutor</CODE> object.
     * @param mainMap
     *    the <CODE>SingleValueMap</CODE> object.
     * @return
     *    the <CODE>SingleValueMap</CODE> object with included table id.
     * @exception   norrabex.template.TemplateNotFoundException
     *    the exception object.
     * @exception   norrabex.template.TemplateExpandException
     *    the exception object.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     * @exception   norrabex.oe.registration.InfTableDeregistrar.DeregistrationException
     *    the exception object.
     */
    private SingleValueMap loadTableObjectId( DbmsEntityName tableName,
                                              TemplateSqlExecutor executor,
                                              SingleValueMap mainMap )
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException,
               DeregistrationException
    {
        String sTableId = null;
        // The query is expanded with mainMap and run against the user database. Only the TableId
        // of the first row is read.
        MultiValueMap tempMap = executor.executeTemplateQuery( TEMPLATE_GET_TABLE_ID, mainMap, null );

        if ( (tempMap != null) && (tempMap.getDepth() > 0) )
        {
            MultiValueMapIterator iter = tempMap.iterator();
            iter.nextLevel();
            sTableId = iter.getValue( "TableId" );
        }

        // A null result, an empty result, or a null or empty id all mean the table is treated as
        // missing.
        if ( (sTableId == null) || "".equals( sTableId ) )
        {
            Object[] args = { tableName.getFullName() };
            String sError = omniMessages.tableDoesNotExistError( args );

            throw new DeregistrationException( sError );
        }        

        // Stored under TabStoredId for the later trigger and stored-procedure templates that
        // receive this map.
        mainMap.addValue( "TabStoredId", sTableId );

        return mainMap;
    }
}
