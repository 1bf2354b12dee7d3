package norrabex.oe.registration;

import java.util.StringTokenizer;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

import org.apache.logging.log4j.Level;

/**
 * Deregisters SQL Server CDC tables. Capture is blocked, the change table is drained, then CDC is
 * disabled and its functions dropped.
 */
public class MsssCdcTableDeregistrar extends AbstractTableDeregistrar
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG=OmniLogger.getOmniLogger(MsssCdcTableDeregistrar.class);
	private static final String TEMPLATE_DISABLE_CDC="disablecdc.tpl";
	private static final String TEMPLATE_BLOCK_CAPTURE="blockCapture.crs";
	private static final String TEMPLATE_DRAIN_CAPTURE="drainCapture.crs";
	private static final String TEMPLATE_SET_REGISTER_PENDING="setpending.tpl";
	private static final String TEMPLATE_DROP_CDC_FUNCTION_ALL="drop_function_cdc_all.crs";
	private static final String TEMPLATE_DROP_CDC_FUNCTION_NET="drop_function_cdc_net.crs";
	private static final String TEMPLATE_FIND_MATCHING_LSN="findmatchinglsn.crs";
	private static final String TEMPLATE_FIND_MATCHING_RPTRANS="findmatchingrptrans.crs";

	private static final String DEREGISTER_PENDING_STATE="1";
	
	private MsssDbmsEnvironment m_dbmsEnv;

	private UserTable m_userTable = null;
	private boolean m_bFirstTime=true;

	public MsssCdcTableDeregistrar(OmniMetaData metadata, OmniServer srcServer, TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory)
	{
		super(metadata,srcServer,executorPool,toolsFactory);
		m_dbmsEnv = new MsssDbmsEnvironment(srcServer.getDbmsVersion());
		LOG.logInfo("Created CDC table deregistrar.");
	}

	@Override
	public String getStatusString(boolean bTaskSucceeded)
	{
		// A successful task leaves the table pending deregistration rather than fully
		// deregistered.
		return bTaskSucceeded ? "DEREGISTRATION_PENDING" : "DEREGISTRATION_FAILED";
	}

	/**
	 *
	 * @param srcTable
	 * @param tableName
	 * @param repDbName
	 * @param tplExecutor
	 * @param regCatalog
	 * @return Return Value
	 * 0=OK
	 * 2=Missing table - cannot deregister
	 * 3=Invalid table - cannot deregister
	 * 99=SEVERE ERROR - more detailed information should be found in the log. no work done
	 */
	@Override
	int doDeregisterTable(UserTable srcTable, DbmsEntityName tableName, DbmsEntityName repDbName,TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog)
	{
		int nErrorCode=0;
		boolean bRepDbContext = true;
		DBMSUser repUser = m_mySrcServer.getReplicationUser();
		DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();
		String sTableId = null;
		String sRepUserId = repUser.getUserId();
		// This must be set before disableCdc, which reads the capture instance name from
		// m_userTable.
		m_userTable = srcTable;
		
		LOG.logDebug("DEREGISTERING table "+ tableName.getFullName());

		try
		{
			// This block runs only on the first call for this instance.
			if (m_bFirstTime)
		 	{
			LOG.logDebug("Checking if SQL Server Agent is running . . .");
			m_bFirstTime=false;
		 	}

			String sTableCatalog=tableName.getCatalog();
			String sTableSchema =tableName.getSchema();
			String sTableName = tableName.getName();
			// All three name parts must be non-empty. Otherwise the method returns 3 before any
			// database work.
			if(sTableCatalog.length()==0 || sTableSchema.length()==0 || sTableName.length()==0)
			{
				Object[] arg={tableName.getFullName()};
				addDetailedError(omniMessages.invalidTableName(arg));
				return 3;
			}

			String sFullyQualifiedTableName = tableName.getFullName();
			Object[] msgArgs = {sFullyQualifiedTableName};

			// Build the mapping for macro values
			SingleValueMap svm = new SingleValueMap();
			svm.addValue( "SYBASE_TOWNER_DBNAME", sTableCatalog);
			svm.addValue( "TABLE_OWNER_TO_REPLICATE", sTableSchema);
			svm.addValue( "TABLE_TO_REPLICATE", sTableName);

			// Switch to the table database context
			try
			{
				// The object id lookup and the CDC templates run in the table's own database, so
				// the switch must come first.
				m_dbmsEnv.switchDatabaseContext( tplExecutor, sTableCatalog);
				bRepDbContext = false;
			}
			catch(GdbcSqlException gse)
			{
				// Could not switch to the specified database
				Object[] msgArgs1 = {sTableCatalog,sRepUserId};
				addDetailedError(omniMessages.switchDbContextError(msgArgs1));
				nErrorCode = 99;
				return nErrorCode;
			}


			// Verify that the table exists
			sTableId = m_dbmsEnv.getTableObjectId( tplExecutor, tableName, dbVersion);
			if( sTableId == null )
			{
				addDetailedError( omniMessages.tableDoesNotExistError( msgArgs));
				nErrorCode=2;
				return nErrorCode;
			}
			svm.addValue( "TABLE_ID", sTableId);
			StringBuffer sbOnceBlock = new StringBuffer(128);
			if(!disableCdc(tableName, tplExecutor, svm, sbOnceBlock))
			{
				nErrorCode=99;
				return nErrorCode;
			}

			nErrorCode=0;
			return nErrorCode;
		}
		catch(TemplateNotFoundException tnfe)
		{
			// Could not find a template
			Object[] msgArgs2 = {tnfe.getTemplateName(), tnfe.getError()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs2));
			nErrorCode=99;
			return nErrorCode;
		}
		catch(TemplateExpandException texe)
		{
			// Could not expand a template
			Object[] msgArgs3 = {texe.getTemplateName(), texe.getReason()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs3));
			nErrorCode=99;
			return nErrorCode;
		}
		catch(GdbcSqlException gse)
		{
			//Caught a DBMS error
			Object[] msgArgs4 = {gse.getSqlMessage()};
			addDetailedError( omniMessages.databaseError(msgArgs4));
			nErrorCode=99;
			return nErrorCode;
		}
	}


	@Override
	public void commit(TemplateSqlExecutor tplExecutor)
	{
		// A commit failure is recorded as a detailed error and not rethrown.
		try
		{
			tplExecutor.commit();
		}
		catch(GdbcSqlException gse)
		{
			//Caught a DBMS error
			Object[] msgArgs4 = {gse.getSqlMessage()};
			addDetailedError( omniMessages.databaseError(msgArgs4));
		}
	}
	
	@Override
	public void rollBack(TemplateSqlExecutor tplExecutor)
	{
		// A rollback failure is recorded as a detailed error and not rethrown.
		try
		{
			tplExecutor.rollback();
		}
		catch(GdbcSqlException gse)
		{
			//Caught a DBMS error
			Object[] msgArgs4 = {gse.getSqlMessage()};
			addDetailedError( omniMessages.databaseError(msgArgs4));
		}
	}


	
	@Override
	public boolean blockCapture(DbmsEntityName tableName, DbmsEntityName repDbName,TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, int nQueryTimeout)
	{
		boolean bSuccess = false;
		boolean bRepDbContext = true;
		DBMSUser repUser = m_mySrcServer.getReplicationUser();
		DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();
		String sTableId = null;
		String sRepUserId = repUser.getUserId();
		
		LOG.logDebug("BLOCKCAPTURE for table "+ tableName.getFullName());

		try
		{
			String sTableCatalog=tableName.getCatalog();
			String sTableSchema =tableName.getSchema();
			String sTableName = tableName.getName();
			if(sTableCatalog.length()==0 || sTableSchema.length()==0 || sTableName.length()==0)
			{
				Object[] arg={tableName.getFullName()};
				addDetailedError(omniMessages.invalidTableName(arg));
				return false;
			}

			String sFullyQualifiedTableName = tableName.getFullName();
			Object[] msgArgs = {sFullyQualifiedTableName};

		 	 // Verify the table is known in the metadata model
	        OmniHost srcHost = m_mySrcServer.getParentHost();

			// The table must be in the metadata model under this host and server label before any
			// database work.
			UserTable srcTable = m_myMetaData.getTable( srcHost.getLabel(),  m_mySrcServer.getServerLabel(), sFullyQualifiedTableName);
			if( srcTable == null)
			{
				addDetailedError( omniMessages.tableMissingInModel( msgArgs));
				return false;
			}
				
			// Build the mapping for macro values
			SingleValueMap svm = new SingleValueMap();
			svm.addValue( "SYBASE_TOWNER_DBNAME", sTableCatalog);
			svm.addValue( "TABLE_OWNER_TO_REPLICATE", sTableSchema);
			svm.addValue( "TABLE_TO_REPLICATE", sTableName);
						

			// Switch to the table database context
			try
			{
				m_dbmsEnv.switchDatabaseContext( tplExecutor, sTableCatalog);
				bRepDbContext = false;
			}
			catch(GdbcSqlException gse)
			{
				// Could not switch to the specified database
				Object[] msgArgs1 = {sTableCatalog,sRepUserId};
				addDetailedError(omniMessages.switchDbContextError(msgArgs1));
				return false;
			}

			// Verify that the table exists
			sTableId = m_dbmsEnv.getTableObjectId( tplExecutor, tableName, dbVersion);
			// A missing table records an error and falls through. The finally block rolls back,
			// and the method returns false.
			if( sTableId == null )
			{
				addDetailedError( omniMessages.tableDoesNotExistError( msgArgs));
			}
			else
			{
				svm.addValue( "TABLE_ID", sTableId);
				// The caller's timeout applies only to the block capture query.
				tplExecutor.setQueryTimeOut(nQueryTimeout);
				tplExecutor.executeTemplateQuery( TEMPLATE_BLOCK_CAPTURE, svm,null);
				bSuccess = true;
				return true;
			}
		}
		catch(TemplateNotFoundException tnfe)
		{
			// Could not find a template
			Object[] msgArgs2 = {tnfe.getTemplateName(), tnfe.getError()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs2));
			return false;
		}
		catch(TemplateExpandException texe)
		{
			// Could not expand a template
			Object[] msgArgs3 = {texe.getTemplateName(), texe.getReason()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs3));
			return false;
		}
		catch(GdbcSqlException gse)
		{
			//Caught a DBMS error
			Object[] msgArgs4 = {gse.getSqlMessage()};
			addDetailedError( omniMessages.databaseError(msgArgs4));
			return false;
		}
		finally
		{
			try
			{
				// A rollback happens only if the block query did not complete. Errors during this
				// cleanup are swallowed so the original result stands.
				if(!bSuccess)
				{
					// Rollback the aborted update
					tplExecutor.rollback();
				}
				// This resets the timeout so later statements on the same executor do not inherit
				// nQueryTimeout.
				tplExecutor.setQueryTimeOut(0);
			}
			catch(GdbcSqlException gse)
			{
			}
		}
		return bSuccess;
	}

	/**
	*
	* @param tableName
	* @param repDbName
	* @param request
	* @param tplExecutor
	* @param regCatalog
	* @return Return Value
	* -1=SEVERE ERROR; no work done
	* 0=Not drained
	* 1=Drained successfully
	*/
	@Override
	public int drainCapture(DbmsEntityName tableName, DbmsEntityName repDbName, Request request, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, long lWaitTime)
	{
		int nStatus = -1;
		String sError = null;
		String sFullyQualifiedTableName = null;
		String sMirrorTableName = null;
		DbmsVersion dbVersion = m_mySrcServer.getDbmsVersion();
		DbmsType dbmsType = m_mySrcServer.getDbmsType();
		AlertHandler alertInstance =AlertHandler.getInstance();

		LOG.logDebug("DRAINCAPTURE for table "+ tableName.getFullName());

		try
		{
			String sTableCatalog=tableName.getCatalog();
			String sTableSchema =tableName.getSchema();
			String sTableName = tableName.getName();
			if(sTableCatalog.length()==0 || sTableSchema.length()==0 || sTableName.length()==0)
			{
				Object[] arg={tableName.getFullName()};
				addDetailedError(omniMessages.invalidTableName(arg));
				return nStatus;
			}

			sFullyQualifiedTableName = tableName.getFullName();
			Object[] msgArgs = {sFullyQualifiedTableName};

		 	 // Verify the table is known in the metadata model
	        OmniHost srcHost = m_mySrcServer.getParentHost();

			// The table must be in the model; its mirror name gives the capture instance and
			// change table.
			UserTable srcTable = m_myMetaData.getTable( srcHost.getLabel(),  m_mySrcServer.getServerLabel(), sFullyQualifiedTableName);
			if( srcTable == null)
			{
				addDetailedError( omniMessages.tableMissingInModel( msgArgs));
				return nStatus;
			}

			sMirrorTableName = srcTable.getMirrorTableName();

			Object msgArgs2[]={sMirrorTableName,sFullyQualifiedTableName};

			if (sMirrorTableName==null)
			{
				addDetailedError( omniMessages.mirrorTableMissingInModel(msgArgs2 ));
				return nStatus;
			}

			// The change table name follows the pattern <catalog>.cdc.<mirror>_CT. For example,
			// catalog "sales" with mirror "dbo_orders" gives "sales.cdc.dbo_orders_CT".
			DbmsEntityName mirrorNameEntity= DbmsEntityName.parseName(sTableCatalog + ".cdc." + sMirrorTableName + "_CT", dbmsType, dbVersion);
			String sTableId = m_dbmsEnv.getTableObjectId( tplExecutor, mirrorNameEntity, dbVersion);
			if( sTableId == null )
			{
				addDetailedError( omniMessages.tableDoesNotExistError( msgArgs));
				nStatus = 1;
				return nStatus;
			}


 			// Build the mapping for macro values
			SingleValueMap svm = new SingleValueMap();
			svm.addValue( "SYBASE_TOWNER_DBNAME", sTableCatalog);
			svm.addValue( "rp_rel_mirror", sMirrorTableName);

			long lCurrentTime = System.currentTimeMillis();
			long lWaitEnd = lCurrentTime+lWaitTime;
			// This equals lWaitTime, since both terms use the same lCurrentTime. lWaitEnd is kept
			// because later passes recompute the remaining time against the real clock.
			long lWaitDuration = lWaitEnd - lCurrentTime;
			if (lWaitDuration > 15000) // greater than 15 seconds
			{
				lWaitDuration = 15000;// set wait duration to 15 seconds
			}
			else if (lWaitDuration<=0)
			{
				addDetailedError( omniMessages.mirrorTableNotDrained(msgArgs2 ));
				return nStatus;
			}

			Object args[]={sMirrorTableName, sFullyQualifiedTableName};
			String sMsg=omniMessages.mrWaitForDrain(args);
			LOG.logInfo(sMsg);
			alertInstance.notifyAlert(sMsg, Level.INFO);

			// The loop ends when the drain query returns no rows, when no pending transactions
			// remain, or when the wait budget is used up. With lWaitTime 40000, sleeps run about
			// 15000, 15000 and 10000 ms. lWaitDuration then goes negative and the loop exits with
			// status 0.
			while(lWaitDuration >= 0 && nStatus != 1)
			{
				MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(TEMPLATE_DRAIN_CAPTURE, svm, null);
				int nNumRows = mvmResult.getDepth();
				if (nNumRows == 0 )
				{
					// no start rows with no end rows => mirror table is empty
					nStatus = 1;
					// continue rather than break: the loop condition sees nStatus 1 and exits.
					continue;
				}

				/**
				 * if we reach here then either there are pending transactions in the database or
				 *   there is really nothing to drain. Check for pending transactions.
				 */

				boolean bPending = hasPendingTransactions(tableName, repDbName,srcTable, request, tplExecutor);

				// data is still pending: set status to zero and sleep
				if (bPending == true)
				{
					nStatus = 0;
					// An interrupt during this sleep is caught below. It returns -1, so the
					// finally block rolls back.
					Thread.sleep(lWaitDuration);
					lWaitDuration = lWaitEnd - System.currentTimeMillis();
					if (lWaitDuration > 15000)
					{
						lWaitDuration = 15000;// set wait duration to 15 seconds
					}
					args[0]=sMirrorTableName;
					sMsg=omniMessages.mrStillWaitingForDrain(args);
					LOG.logInfo(sMsg);
					alertInstance.notifyAlert(sMsg, Level.INFO);
				}
				else
				{
					// no pending transactions remain
					nStatus = 1;
				}
			}

			return nStatus;
		}
		catch(InterruptedException ie)
		{
			// Sleep has been interrupted.
			Object[] msgArgs = {sFullyQualifiedTableName};
			addDetailedError(omniMessages.drainInterrupted(msgArgs));
			nStatus = -1;
			return nStatus;
		}
		catch(TemplateNotFoundException tnfe)
		{
			// Could not find a template
			Object[] msgArgs2 = {tnfe.getTemplateName(), tnfe.getError()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs2));
			nStatus = -1;
			return nStatus;
		}
		catch(TemplateExpandException texe)
		{
			// Could not expand a template
			Object[] msgArgs3 = {texe.getTemplateName(), texe.getReason()};
			addDetailedError( omniMessages.templateProcessingError(msgArgs3));
			nStatus = -1;
			return nStatus;
		}
		catch(GdbcSqlException gse)
		{
			//Caught a DBMS error
			Object[] msgArgs4 = {gse.getSqlMessage()};
			addDetailedError( omniMessages.databaseError(msgArgs4));
			nStatus = -1;
			return nStatus;
		}
		finally
		{
			try
			{
				// Only a severe error (-1) rolls back here. Results 0 and 1 leave the transaction
				// open for the caller's commit or rollBack.
				if(nStatus == -1)
				{
					// Rollback the aborted update
					tplExecutor.rollback();
				}
			}
			catch(GdbcSqlException gse)
			{
			}
		}
	}


	@Override
	public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor) throws GdbcSqlException
	{
		// Autocommit is off, so template statements stay in one transaction until commit or
		// rollBack is called.
		tplExecutor.setAutoCommit(false);
		return true;
	}


	/**
	 * Detect which triggers exist on the base table.
	 * @param tplExecutor the current session with the database
	 * @param tableName name of the base table
	 * @return an array of base table triggers
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	SybaseTrigger[] detectTriggers(TemplateSqlExecutor tplExecutor, DbmsEntityName tableName) throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
	{
		String sServerVersion = m_mySrcServer.getDbmsVersionStr();
		String sFullTableName = tableName.getFullName();
		SybaseTrigger[] arTriggers = m_dbmsEnv.detectTriggers(tplExecutor, sServerVersion, tableName);
		// A null result becomes an empty array so callers can always iterate.
		if (arTriggers==null)
		{
			arTriggers = new SybaseTrigger[0];
		}

		if (arTriggers.length == 0)
		{
			// No triggers exist on the base table
			Object[] msgArgs = {sFullTableName};
			LOG.logInfo( omniMessages.noTriggersOnBaseTable(msgArgs));
		}
		else
		{
			StringBuffer sbTriggerNames = new StringBuffer(64);
			for(int i=0; i<arTriggers.length; i++)
			{
				if(i > 0) sbTriggerNames.append( ", ");
				sbTriggerNames.append( arTriggers[i].getTriggerName());
			}
			Object[] msgArgs2 = {sFullTableName, sbTriggerNames.toString()};
			LOG.logInfo( omniMessages.triggersOnBaseTable(msgArgs2));
			for(int i=0; i<arTriggers.length; i++)
			{
				// Texts are fetched only after all names are logged. A failure on any trigger
				// throws out of the method.
				arTriggers[i].fetchTriggerText(tplExecutor); // throws GdbcSqlException
			}
		}
		return arTriggers;
	}



	/**
	 * Execute each non-blank line of the block as a SQL statement, ignoring DBMS errors.
	 * @param sOnceBlock the SQL statements, one per line
	 * @param tplExecutor the sql executor
	 */
	private void processOnceBlock( String sOnceBlock, TemplateSqlExecutor tplExecutor)
	{
		// Tokenize the lines of the block
		StringTokenizer stTokens = new StringTokenizer( sOnceBlock, "\n");
		String sSql;
		// StringTokenizer skips empty lines. Lines holding only blanks, or a trailing carriage
		// return, are removed by trim below.
		while(stTokens.hasMoreTokens())
		{
			sSql = stTokens.nextToken();

			// Trim the line of leading and trailing blanks
			sSql = sSql.trim();

			try
			{
				// Process the statement if it is not blank
				if(sSql.length()>0)
				{
					tplExecutor.executeSql( sSql, 6);
				}
			}
			catch( GdbcSqlException e)
			{
			}
		}
	}

	/**
	 * Disable CDC for the table and drop its CDC functions.
	 * @param tableName
	 * @param tplExecutor
	 * @param svm
	 * @param sbOnceBlock
	 * @return true if CDC is disabled for the table
	 */
	private boolean disableCdc(DbmsEntityName tableName, TemplateSqlExecutor tplExecutor, SingleValueMap svm, StringBuffer sbOnceBlock) throws TemplateNotFoundException, TemplateExpandException
	{
		boolean bSuccess = false;
		String sInstanceName=m_userTable.getMirrorTableName();
		
		LOG.logDebug("DISABLING CDC for table " + tableName.getFullName());

		// Set the capture instance in the macro map
		svm.addValue( "CAPTURE_INSTANCE", sInstanceName);

		try
		{
			// Only the error codes checked below are treated as success. Any other DBMS error
			// makes this method return false.
			int nReturn = tplExecutor.executeTemplate( TEMPLATE_DISABLE_CDC, 2, svm, null, false);
			LOG.logDebug("Disable return code = "+ nReturn );
			bSuccess = true;
		}
		catch(GdbcSqlException except)
		{
			String errorMsg = except.getMessage();
			int errorCode = except.getNativeErrorCode();
			LOG.logDebug("Native Error code is: "+ errorCode );

			// Both codes mean there is nothing left to disable. They count as success, so
			// deregistration continues and the CDC functions are still dropped.
			if (errorCode == 22960)
			{
				// Table is not currently enabled for CDC 
				LOG.logDebug("Table is not currently enabled for CDC" );
				bSuccess = true;
			}
			else if (errorCode == 22901)
			{
				// Database is not currently enabled 
				LOG.logDebug("Database is not currently enabled for CDC" );
				bSuccess = true;
			}
			else
			{
				// Any other errors are real errors
				LOG.logError("Error disabling CDC; " + errorMsg);
				bSuccess = false;
			}
		}

		// drop cdc functions when capture instance no longer exists
		if( bSuccess == true)
		{
			// Both the all-changes and the net-changes function are dropped. A failure of either
			// is only logged and does not change the result.
			dropCdcFunction(tableName, tplExecutor, svm, TEMPLATE_DROP_CDC_FUNCTION_ALL);
			dropCdcFunction(tableName, tplExecutor, svm, TEMPLATE_DROP_CDC_FUNCTION_NET);
		}

		return bSuccess;
	}


	/**
	 * Drop a CDC function of the table using the given template.
	 * @param tableName
	 * @param tplExecutor
	 * @param svm
	 * @param sTemplate
	 * @return true if the template was executed
	 */
	private boolean dropCdcFunction(DbmsEntityName tableName, TemplateSqlExecutor tplExecutor, SingleValueMap svm, String sTemplate) throws TemplateNotFoundException, TemplateExpandException
	{
		boolean bSuccess = false;
		// With DBMS errors ignored, a missing function does not stop the drop sequence.
		boolean bIgnoreDbmsErrors = true;

		LOG.logInfo("Droppping CDC function for table " + tableName.getFullName());

		try
		{
			int nReturn = tplExecutor.executeTemplate( sTemplate, 2, svm, null, bIgnoreDbmsErrors);
			LOG.logDebug("Drop function return code = "+ nReturn );
			bSuccess = true;
		}
		catch(GdbcSqlException except)
		{
			String errorMsg = except.getMessage();
			LOG.logInfo("Error dropping CDC function; " + errorMsg);
			int errorCode = except.getNativeErrorCode();
			LOG.logInfo("Native Error code is: "+ errorCode );
		}
		return bSuccess;
	}


	/**
	 * Check whether transactions for the mirror table are still pending.
	 * @param tableName
	 * @param repDbName
	 * @param srcTable
	 * @param request
	 * @param tplExecutor
	 * @return true if pending transactions were found
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	private boolean hasPendingTransactions(DbmsEntityName tableName, DbmsEntityName repDbName, UserTable srcTable, Request request, TemplateSqlExecutor tplExecutor) throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
	{
		boolean bHasPendingTrans = false;
		String sTableCatalog=tableName.getCatalog();
		String sMirrorTableName = srcTable.getMirrorTableName();

		SingleValueMap svm = new SingleValueMap();
		svm.addValue( "SYBASE_TOWNER_DBNAME", sTableCatalog);
		svm.addValue( "rp_rel_mirror", sMirrorTableName);

		// A matching LSN means changes are still pending, so the replication database query is
		// skipped.
		MultiValueMap mvmResult = tplExecutor.executeTemplateQuery( TEMPLATE_FIND_MATCHING_LSN, svm, null);

		int nNumRows = mvmResult.getDepth();
		if(nNumRows >= 1)
		{
			return true;
		}

		// Check for matching transactions in the replication database.
		svm.addValue( "SYBASE_REP_DBPATH", repDbName.getFullOwner());
		// getRequestNumber() must not return null here, or this line throws a
		// NullPointerException.
		svm.addValue( "rp_rep_set", request.getRequestNumber().toString());

		mvmResult = tplExecutor.executeTemplateQuery( TEMPLATE_FIND_MATCHING_RPTRANS, svm, null);

		nNumRows = mvmResult.getDepth();
		if(nNumRows >= 1)
		{
			return true;
		}

		return bHasPendingTrans;
	}

}
