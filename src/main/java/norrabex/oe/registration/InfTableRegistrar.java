package norrabex.oe.registration;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.metadata.TimeUnit;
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
import norrabex.util.StringUtil;

/**
 * The <CODE>InfTableRegistrar</CODE> is a specialization of the <CODE>AbstractTableRegistrar</CODE>
 * that creates replication definitions for tables in Informix database.
 */
public class InfTableRegistrar extends AbstractTableRegistrar
{
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger( InfTableRegistrar.class );

    private static final String TEMPLATE_GET_TABLE_ID = "gettabid.cri";

    /**
     * RegistrationException
     */
    private static class RegistrationException extends Exception
    {
		static final long serialVersionUID = -7409525335637047701L;

		/**
		 * Constructor with String
		 * @param sError
		 *    error message
		 */
	    RegistrationException( String sError )
	    {
	        super( sError );
	    }
    }

    /**
     * Constructs a new <CODE>InfTableRegistrar</CODE> instance and associates it with the specified
     * metadata repository object and the originating DBMS server.
     * @param metadata
     *    the <CODE>OmniMetaData</CODE> object representing
     *    the metadata repository.
     * @param srcServer
     *    the <CODE>OmniServer</CODE> object associated with the
     *    originating DBMS where table replication definitions will be installed.
     * @param executorPool
     *    a pool of the <CODE>TemplateSqlExecutor</CODE> objects
     *    for establishing connections to repository and user databases.
     * @param toolsFactory
     *    the <CODE>AbstractCaptureToolsFactory</CODE> object.
     */
    public InfTableRegistrar( OmniMetaData metadata, OmniServer srcServer,
                              TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory )
    {
        super( metadata, srcServer, executorPool, toolsFactory,
               InfUniqueNameGenerator.getInstance() );
    }

    /**
     * Creates the replication definitions for the given table 
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be installed.
     * @param repDbName
     *    the name of the replication catalog.
     * @param repDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    replication database.
     * @param regCatalog
     *    the <CODE>RegistrationCatalog</CODE> object for storing defered operations
     *    for a registration operation.
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @return
     *    true, if the processing of the current table was successfully completed;
     *    false otherwise, with the error added to the detailed errors.
     */
    @Override
    boolean doRegisterTable( UserTable srcTable, DbmsEntityName tableName,
                             DbmsEntityName repDbName, TemplateSqlExecutor repDbExecutor,
                             RegistrationCatalog regCatalog, Request request )
    {
        // Stays false unless every step completes. Failures are reported through addDetailedError
        // rather than thrown.
        boolean bSuccess = false;
        String sError = null;

        DBMSUser repUser = m_mySrcServer.getReplicationUser();
        m_mySrcServer.getMetabaseInfo();

        // Only protection value 1 selects protected mode, and every other value takes
        // processOtherModes. fillTableInfo applies the same test to decide whether a shadow table
        // name is added.
        int nProtection = srcTable.getProtection();
        boolean bProtectedMode = (nProtection == 1);

        // Unlike deregistration, owners are added here in quoted form, together with RequestId and
        // LocalDbid.
        SingleValueMap mainMap = getNewMainMap( tableName, repDbName, repUser, request );
        try
        {
            TemplateSqlExecutor userDbExecutor = getUserDbExecutor( tableName );

			// A missing table stops registration here, before any column or trigger work.
			mainMap = loadTableObjectId( tableName, userDbExecutor, mainMap );

			mainMap = fillTableInfo( srcTable, tableName, mainMap );

            // The column sets differ. colMap holds captured columns with sequence number 0 or
            // greater. keyColMap holds distribution key columns with sequence number above 0,
            // whether or not they are captured.
            MultiValueMap colMap = getMapAllColumns( srcTable, request );
			MultiValueMap keyColMap = getDistKeyColumns( srcTable, request );

            if ( bProtectedMode )
            {
                processProtectedMode( srcTable, tableName, repDbName, 
                                      userDbExecutor, repDbExecutor, regCatalog, request,
                                      mainMap, colMap, keyColMap );
            }
			else
			{
                processOtherModes( srcTable, tableName, repDbName, 
                                   userDbExecutor, repDbExecutor, regCatalog, request,
                                   mainMap, colMap, keyColMap );
			}

            bSuccess = true;
        }
        catch ( RegistrationException e )
        {
            addDetailedError( e.getMessage() );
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

        return bSuccess;
    }

    /**
     * Obtains the instance of <CODE>TemplateSqlExecutor</CODE> associated
     * with the specified user database.
     * @param tableName
     *    the <CODE>DbmsEntityName</CODE> object.
     * @return
     *    the <CODE>TemplateSqlExecutor</CODE> object.
     * @exception   norrabex.oe.registration.InfTableRegistrar.RegistrationException
     *    the exception object.
     */
    private TemplateSqlExecutor getUserDbExecutor( DbmsEntityName tableName )
        throws RegistrationException
    {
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

            throw new RegistrationException( sError );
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
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @return
     *    the <CODE>SingleValueMap</CODE> object.
     */
    private SingleValueMap getNewMainMap( DbmsEntityName tableName, DbmsEntityName repDbName,
                                          DBMSUser repUser, Request request )
    {
        // Key names are looked up by the templates this map is expanded with.
        SingleValueMap mainMap = new SingleValueMap();

        mainMap.addValue( "USER_TABLE_NAME", tableName.getName() );
        mainMap.addValue( "USER_TABLE_SCHEMA", tableName.getSchema() );
        mainMap.addValue( "USER_TABLE_CATALOG", tableName.getCatalog() );
        mainMap.addValue( "USER_TABLE_FULLOWNER", tableName.getQuotedFullOwner() );

        mainMap.addValue( "REP_CATALOG", repDbName.getCatalog() );
        mainMap.addValue( "REP_SCHEMA", repDbName.getSchema() );
        mainMap.addValue( "REP_FULLOWNER", repDbName.getQuotedFullOwner() );

        mainMap.addValue( "REPLICATION_USERID", repUser.getUserId() );
        mainMap.addValue( "RequestId", request.getRequestNumber().toString() );
        // The server id is stored as a decimal string, for example 7 gives "7".
        mainMap.addValue( "LocalDbid", new Integer( m_mySrcServer.getServerId() ).toString() );

        return mainMap;
    }

    /**
     * Obtains the DBMS unique identifier of the specified table and stores
     * it in the maps.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be installed.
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
     * @exception   norrabex.oe.registration.InfTableRegistrar.RegistrationException
     *    the exception object.
     */
    private SingleValueMap loadTableObjectId( DbmsEntityName tableName,
                                              TemplateSqlExecutor executor,
                                              SingleValueMap mainMap )
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException,
               RegistrationException
    {
        String sTableId = null;
        MultiValueMap tempMap = executor.executeTemplateQuery( TEMPLATE_GET_TABLE_ID, mainMap, null );

        if ( (tempMap != null) && (tempMap.getDepth() > 0) )
        {
            MultiValueMapIterator iter = tempMap.iterator();
            iter.nextLevel();
            sTableId = iter.getValue( "TableId" );
        }

        if ( (sTableId == null) || "".equals( sTableId ) )
        {
            Object[] args = { tableName.getFullName() };
            String sError = omniMessages.tableDoesNotExistError( args );

            throw new RegistrationException( sError );
        }        

        mainMap.addValue( "TabStoredId", sTableId );
        return mainMap;
    }

    /**
     * Obtains the instance of <CODE>SingleValueMap</CODE> associated
     * with the specified table.
     * @param srcTable
     *    the <CODE>UserTable</CODE> object that will be registered
     * @param tableName
     *    the <CODE>DbmsEntityName</CODE> object.
     * @param mainMap
     *    the <CODE>SingleValueMap</CODE> initialized with approprate information
     * @return
     *    the <CODE>SingleValueMap</CODE> object.
     */
	private SingleValueMap fillTableInfo( UserTable srcTable, DbmsEntityName tableName, 
                                          SingleValueMap mainMap )
	{
		// Table descriptors use the rp_ keys. rp_rel_owner is unquoted, while USER_TABLE_FULLOWNER
		// holds the quoted owner.
		mainMap.addValue( "rp_rel_name", tableName.getName() );
		mainMap.addValue( "rp_rel_owner", tableName.getFullOwner() );
		// rp_msg_id is the table id from the metadata object, which is separate from TabStoredId
		// read from the database.
		mainMap.addValue( "rp_msg_id", Integer.toString( srcTable.getTableId() ) );
		int nProtection = srcTable.getProtection();
		mainMap.addValue( "rp_protected", Integer.toString( nProtection ) );
		mainMap.addValue( "rp_rel_mirror", srcTable.getMirrorTableName() );
		mainMap.addValue( "rp_dbid", Integer.toString( m_mySrcServer.getServerId() ) );
		// rp_rel_shdw is added only for protected tables that have a shadow, so in every other
		// case the key is absent from the map.
		if ( (nProtection == 1) && srcTable.hasShadow() )
		{
			mainMap.addValue( "rp_rel_shdw", srcTable.getShadowTableName() );
		}
		// The replication set comes from the m_nRequestId field, not from the request passed to
		// doRegisterTable.
		mainMap.addValue( "rp_rep_set", m_nRequestId.toString() );

		return mainMap;
	}

    /**
     * For each column in the specified table, obtains its associated information and stores
     * it into the maps. 
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @return
     *    the <CODE>MultiValueMap</CODE> object for column information.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     */
    MultiValueMap getMapAllColumns( UserTable srcTable, Request request )
        throws GdbcSqlException
    {
        // Columns are added in sequence order, so the values under each key follow that order.
        MultiValueMap mapAllColumns = new MultiValueMap();
        Column[] arColumns = srcTable.getColumnsSortedBySeqNo();

        for ( int i = 0; i < arColumns.length; i++ )
        {
            Column currCol = arColumns[i];
			/*
			 * process only captured columns where sequence number >= 0
			 */
            if ( currCol.isCapturedColumn() && (currCol.getSequenceNo() >= 0) )
            {
                // This flag sets rp_att_key to "1" or "0" for the column.
                boolean bDistributionKeyColumn = request.isColumnMappedToDistributionKey( srcTable, currCol );
                mapAllColumns = addColumnInfo( srcTable, currCol, mapAllColumns,
                    bDistributionKeyColumn );
            }
        }

        return mapAllColumns;
    }

    /**
     * For each distribution key column in the specified table, obtains its associated information and stores
     * it into the maps. 
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @return
     *    the <CODE>MultiValueMap</CODE> object for distribution key column information.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     */
    MultiValueMap getDistKeyColumns( UserTable srcTable, Request request )
        throws GdbcSqlException
    {
        MultiValueMap distKeyColumns = new MultiValueMap();
        Column[] columnsInTable = srcTable.getColumnsSortedBySeqNo();

        // No capture check is made here; any column with a sequence number of 0 or more that is
        // mapped to the distribution key is included.
        for ( int i = 0; i < columnsInTable.length; i++ )
        {
            Column currCol = columnsInTable[i];
            if ( (currCol.getSequenceNo() >= 0) && request.isColumnMappedToDistributionKey( srcTable, currCol ) )
            {
				boolean bDistKeyColumn = request.isColumnMappedToDistributionKey( srcTable, currCol );
                distKeyColumns = addColumnInfo( srcTable, currCol, distKeyColumns,
				    bDistKeyColumn );
            }
        }

        return distKeyColumns;
    }

    /**
     * Obtains column information associated with the specified table and stores
     * it in the map.
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param col
     *    the specified <CODE>Column</CODE> object.
     * @param colMap
     *    the <CODE>MultiValueMap</CODE> object for storing column information.
     * @param bDistKeyColumn
     *    a <CODE>boolean</CODE> value that indicates whether this column is one of partitioning key columns.
     * @return
     *    the <CODE>MultiValueMap</CODE> object for storing column information.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     */
    private MultiValueMap addColumnInfo( UserTable srcTable, Column col, MultiValueMap colMap,
                                         boolean bDistKeyColumn )
        throws GdbcSqlException
    {
        String sDataType = getColumnDataType( col );
        int nLength = col.getColumnLength();
        int nScale = col.getScale();
        int nColumnOrdinal = col.getColumnOrdinal();
        TimeIntervalColumn tiColumn = null;

        // tiColumn stays non-null only for time-unit related types. getTypeDeclaration reads it
        // for DATETIME.
        if ( col instanceof TimeIntervalColumn )
        {
            tiColumn = (TimeIntervalColumn)col;

            if ( !tiColumn.isTimeUnitRelatedDatatype() )
            {
                tiColumn = null;
            }
        }

        // Embedded double quotes are doubled so the name can sit inside a double-quoted
        // identifier, for example a"b becomes a""b.
        String sNameValue = StringUtil.doubleCharacter( col.getColumnName(), '"' );
        colMap.addValue( "rp_att_name", sNameValue );
        // The position comes from the column ordinal, not the sequence number used for filtering
        // and sorting.
        colMap.addValue( "rp_att_seq_no", Integer.toString( nColumnOrdinal ) );
        String sKeyValue = (bDistKeyColumn) ? "1" : "0";
        colMap.addValue( "rp_att_key", sKeyValue );

        // Every call adds the same seven keys, one value each.
        colMap.addValue( "TypeDeclaration", getTypeDeclaration( sDataType, nLength, nScale, tiColumn ) );
        colMap.addValue( "ColumnDataType", sDataType );
        colMap.addValue( "ColumnLength", new Integer( nLength ).toString() );
        colMap.addValue( "ColumnScale", new Integer( nScale ).toString() );

        return colMap;
    }

    /**
     * Returns the type declaration for a given column.
     * @param sColDataType
     *    the <CODE>String</CODE> value representing
     *    the data type of a column.
     * @param nLength
     *    the column length.
     * @param nScale
     *    the scale of a larger unit's subdivision.
     * @param tiCol
     *    the associated <CODE>TimeIntervalColumn</CODE> object
     * @return
     *    the <CODE>String</CODE> value representing the type declaration for a given column.
     */
    private String getTypeDeclaration( String sColDataType, int nLength, int nScale,
                                       TimeIntervalColumn tiCol )
    {
        // Any data type not listed below, including null, is declared as LVARCHAR.
        String sDeclType = "LVARCHAR";

        if ( "INTEGER".equals( sColDataType ) || "INT".equals( sColDataType ) || "SMALLINT".equals( sColDataType ) )
        {
            sDeclType = sColDataType;
        }
        else if ( "VARCHAR".equals( sColDataType ) || "CHAR".equals( sColDataType )
                  || "NVARCHAR".equals( sColDataType ) || "NCHAR".equals( sColDataType ) )
        {
            // Character types keep their length, for example VARCHAR with length 20 gives
            // VARCHAR(20).
            sDeclType = sColDataType + "(" + nLength + ")";
        }
        else if ( "DECIMAL".equals( sColDataType ) || "DEC".equals( sColDataType ) )
        {
            // DEC is written as DECIMAL, for example length 10 and scale 2 give DECIMAL(10,2).
            sDeclType = "DECIMAL(" + nLength + "," + nScale + ")";
        }
        else if ( "DATETIME".equals( sColDataType ) )
        {
            // tiCol must be non-null here. The fraction digits are appended only when the end unit
            // is a fraction. For example, begin unit B and a fraction end unit E with 3 digits
            // give "DATETIME B TO E(3)".
            TimeUnit beginUnit = tiCol.getBeginningTimeUnit();
            TimeUnit endUnit = tiCol.getEndTimeUnit();
            String sEndFractions = endUnit.isFraction() ? "(" +
                Integer.toString( tiCol.getEndTimeUnitDigits() ) + ")" : "";

            sDeclType = "DATETIME " + beginUnit.getTimeUnitString() +
                " TO " + endUnit.getTimeUnitString() + sEndFractions;
        }
        else if ( "DATE".equals( sColDataType ) )
        {
            sDeclType = "DATE";
        }
        else if ( "INTERVAL".equals( sColDataType ) )
        {
            // Every INTERVAL is declared as VARCHAR(32), whatever its length, scale or time units.
            sDeclType = "VARCHAR(32)";
        }
        else if ( "MONEY".equals( sColDataType ) )
        {
            // For example, length 16 and scale 2 give MONEY(16,2).
            sDeclType = "MONEY(" + nLength + "," + nScale + ")";
        }
        return sDeclType;
    }

    /**
     * Creates the replication definitions for the given table in PROTECTED mode
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be installed.
     * @param repDbName
     *    the name of the replication catalog.
     * @param userDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    user database.
     * @param repDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    replication database.
     * @param regCatalog
     *    the <CODE>RegistrationCatalog</CODE> object for storing defered operations
     *    for a registration operation.
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @param mainMap 
     *    the map of table information.
     * @param colMap 
     *    the map of column information.
     * @param keyColMap 
     *    the map of distribution key column information.
     * @exception   norrabex.oe.registration.InfTableRegistrar.RegistrationException
     *    the exception object.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     * @exception   norrabex.template.TemplateNotFoundException
     *    the exception object.
     * @exception   norrabex.template.TemplateExpandException
     *    the exception object.
     */
    private void processProtectedMode( UserTable srcTable, DbmsEntityName tableName, 
                                       DbmsEntityName repDbName, TemplateSqlExecutor userDbExecutor, 
                                       TemplateSqlExecutor repDbExecutor, RegistrationCatalog regCatalog, 
                                       Request request, 
                                       SingleValueMap mainMap, MultiValueMap colMap, MultiValueMap keyColMap )
        throws RegistrationException, GdbcSqlException, TemplateNotFoundException, TemplateExpandException
	{
		// Both processors get the request and the table object, and the trigger processor is built
		// with the flag set to true.
		InfStoredProcProcessor storedProcCreator = new InfStoredProcProcessor(
			m_mySrcServer, request, srcTable, tableName, repDbName, repDbExecutor );

        InfTriggerProcessor triggerProcessor = new InfTriggerProcessor(
			m_mySrcServer, request, srcTable, tableName, repDbName, true, 
            userDbExecutor, repDbExecutor );

		try
		{
            // The shadow stored procedure is created from the distribution key columns only,
            // before user triggers are discovered. Every creation step records deferred operations
            // in regCatalog.
            storedProcCreator.createShadowStoredProc( mainMap, keyColMap, regCatalog );
            InfTrigger[] userTriggers = triggerProcessor.discoverUserTriggers( mainMap, colMap );
            triggerProcessor.createRepTriggers( mainMap, colMap, userTriggers,
                storedProcCreator, regCatalog );
        }
        catch ( StoredProcCreateException e )
        {
            throw new RegistrationException( e.getMessage() );
        }
        catch ( TriggerCreateException e )
        {
            throw new RegistrationException( e.getMessage() );
        }
    }

    /**
     * Creates the replication definitions for the given table in the other modes
     * @param srcTable
     *    the specified <CODE>UserTable</CODE> object.
     * @param tableName
     *    the name of a <CODE>UserTable</CODE> object
     *    whose associated replication definitions will be installed.
     * @param repDbName
     *    the name of the replication catalog.
     * @param userDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    user database.
     * @param repDbExecutor
     *    the <CODE>TemplateSqlExecutor</CODE> object for
     *    replication database.
     * @param regCatalog
     *    the <CODE>RegistrationCatalog</CODE> object for storing defered operations
     *    for a registration operation.
     * @param request
     *    the <CODE>Request</CODE> object under which the registration operation was initiated.
     * @param mainMap 
     *    the map of table information.
     * @param colMap 
     *    the map of column information.
     * @param keyColMap 
     *    the map of distribution key column information.
     * @exception   norrabex.oe.registration.InfTableRegistrar.RegistrationException
     *    the exception object.
     * @exception   norrabex.gdbc.GdbcSqlException
     *    the exception object.
     * @exception   norrabex.template.TemplateNotFoundException
     *    the exception object.
     * @exception   norrabex.template.TemplateExpandException
     *    the exception object.
     */
    private void processOtherModes( UserTable srcTable, DbmsEntityName tableName, 
                                    DbmsEntityName repDbName, TemplateSqlExecutor userDbExecutor, 
                                    TemplateSqlExecutor repDbExecutor, RegistrationCatalog regCatalog,
                                    Request request,
                                    SingleValueMap mainMap, MultiValueMap colMap, MultiValueMap keyColMap )
        throws RegistrationException, GdbcSqlException, TemplateNotFoundException, TemplateExpandException
	{
    	// No shadow stored procedure is created in these modes, and the trigger processor flag is
    	// false. The stored-procedure processor is still handed to createRepTriggers.
    	InfStoredProcProcessor storedProcCreator = new InfStoredProcProcessor(
            m_mySrcServer, request, srcTable, tableName, repDbName, repDbExecutor );

    	InfTriggerProcessor triggerProcessor = new InfTriggerProcessor(
    		m_mySrcServer, request, srcTable, tableName, repDbName, false, 
            userDbExecutor, repDbExecutor );

		try
		{
    		InfTrigger[] userTriggers = triggerProcessor.discoverUserTriggers( mainMap, colMap );
            triggerProcessor.createRepTriggers( mainMap, colMap, userTriggers,
                storedProcCreator, regCatalog );
		}
        catch ( StoredProcCreateException spce )
        {
            throw new RegistrationException( spce.getMessage() );
        }
        catch ( TriggerCreateException e )
        {
            throw new RegistrationException( e.getMessage() );
        }
	}
}
