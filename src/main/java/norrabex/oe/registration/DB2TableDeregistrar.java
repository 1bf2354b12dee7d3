/*
 * Deregisters a DB2 source table by finding the DBMS process flagged as CS whose CS number matches
 * the table's, putting that process's message name into a variable map and running the
 * insert-message template through the passed executor. Template and database failures are not
 * thrown; they are recorded with addDetailedError, so callers see them only as a false result or
 * error code 99. updateRpRel sets the pending capture state to "1", and success is reported as
 * DEREGISTRATION_PENDING.
 */
package norrabex.oe.registration;

import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.Globals;

public class DB2TableDeregistrar extends AbstractTableDeregistrar
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DB2TableDeregistrar.class);

	private static final String TEMPLATE_INSERT_REGISTER_MSG   = "insrpmsg.tpl";
	private static final String TEMPLATE_SET_REGISTER_PENDING = "setpending.tpl";

	private static final String DEREGISTER_PENDING_STATE = "1";

	public DB2TableDeregistrar(OmniMetaData metadata,
										OmniServer srcServer,
	                                    TemplateSqlExecutorPool executorPool,
	                                    AbstractCaptureToolsFactory toolsFactory)
	{
		super(metadata, srcServer, executorPool, toolsFactory);
	}
	
	/**
	 * Returns 0 when the last matching process's message was inserted and 99 otherwise. Every
	 * matching CS process gets a message, and the first failure stops the loop. Example: with
	 * processes CS#1 and CS#2 and the table on CS#2, one message is sent and 0 is returned.
	 */
	@Override
	int doDeregisterTable(
		UserTable srcTable,
		DbmsEntityName tableName,
		DbmsEntityName repDbName,
		TemplateSqlExecutor tplExecutor
	    ,RegistrationCatalog regCatalog)
	{
		boolean  bSuccess = true;
		boolean  bFound  = false;
		int      nErrorCode = 99;
		int      nNumRows = 0;
		
		String sTableName = tableName.getName();
		String sTableOwner = tableName.getFullOwner();
		String rpUser = repDbName.getFullOwner();

		// Built once before the loop, and only CHANGE_SELECTOR is overwritten for each matching
		// process.
		SingleValueMap svm = setVariables("Deregister", getGmtTimestamp(), rpUser, sTableName, sTableOwner);

		List<DBMSProcessInfo> processes = ((Db2DatabaseInfo)m_mySrcServer.getDatabaseInfo()).getDBMSProcesses();
		DBMSProcessInfo refProcess = null;
		String csName = null;
		String taskType = omniMessages.taskDeregistration();
		for (int ii = 0; bSuccess && ii < processes.size(); ii++ )
		{ 
	    	refProcess = processes.get(ii);
	    	LOG.logDebug("Processing CS " + refProcess.getProcessName() + " CS# " + refProcess.getCsNumber() + " table CS# " + m_myMetaData.getCsNumberForTable(m_mySrcServer, srcTable));
	    	if (refProcess.isCS()) {
	    		// The table's CS number is looked up again on every iteration rather than kept in
	    		// a local.
	    		if (refProcess.getCsNumber() == m_myMetaData.getCsNumberForTable(m_mySrcServer, srcTable))
	    		{
    				LOG.logDebug("FOUND CS process " + refProcess.getProcessName() +
    						" numbered " + refProcess.getCsNumber() + " to deregister table " + srcTable.getFullyQualifiedTablename());
	    			bFound = true;
		    	    csName = refProcess.getMessageName();
		    	    svm.addValue("CHANGE_SELECTOR",csName); 

		    	    Object[] msgArgs1 = {sTableOwner + "/" + sTableName, taskType, refProcess.getProcessName(), csName};
		            LOG.logInfo(omniMessages.tableAssignedTocs(msgArgs1));

					bSuccess = processMessage(svm, tplExecutor);
					if (!bSuccess)
	   				{
		   				nErrorCode = 99;
		   				break;
	   				}
					else
					{
						nErrorCode = 0;
					}
				}
	    	}
		}
		
		// If no CS process matches, nothing was sent, so the result is an error even though no
		// exception occurred.
		if (bFound == false)
		{
			nErrorCode = 99;
			LOG.logError("A CS process to deregister table " + srcTable.getFullyQualifiedTablename() + " could not be located.");
		}

		return nErrorCode;
	}

	/**
	 * Returns true only when the template runs without throwing. The returned row count is not
	 * checked.
	 */
	boolean processMessage(SingleValueMap svm, TemplateSqlExecutor tplExecutor) 
	{
		int 	 nNumRows = 0;
		boolean  bSuccess = false;
		try
		{
			nNumRows = tplExecutor.executeTemplate(TEMPLATE_INSERT_REGISTER_MSG, 1, svm, null);
			bSuccess = true;
		}
		catch (TemplateNotFoundException e)
		{
			Object[] msgArgs2 = {e.getTemplateName(), e.getError()};
			addDetailedError(omniMessages.templateProcessingError(msgArgs2));
		}
		catch (TemplateExpandException e)
		{
			Object[] msgArgs3 = {e.getTemplateName(), e.getReason()};
			addDetailedError(omniMessages.templateProcessingError(msgArgs3));
		}
		catch (GdbcSqlException e)
		{
			Object[] msgArgs4 = {e.getSqlMessage()};
			addDetailedError(omniMessages.databaseError(msgArgs4));
		}
		return bSuccess;
	}
		
	SingleValueMap setVariables(String msgType, String gmtTime, String rpUser, String sTableName, String sTableOwner)
	{
		SingleValueMap svm = new SingleValueMap();
		// The owner gets a trailing dot, so "REP" becomes "REP.".
		svm.addValue("GENERIC_REP_DBPATH", rpUser+ ".");
		svm.addValue("TABLE_TO_REPLICATE", sTableName);
		svm.addValue("TABLE_OWNER_TO_REPLICATE", sTableOwner);
		svm.addValue("REGISTER_CMD",msgType);
		// The GMT timestamp passed in is converted with the CS immediate-command format before it
		// is stored.
		svm.addValue("MESSAGE_TIME", Globals.getTimestampForCSImmediateCmd(gmtTime));
		return svm;
	}

	@Override
	protected void updateRpRel(Request request, TemplateSqlExecutor tplExecutor, SingleValueMap svm)
		throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException
	{      			
		// This must be added before the template runs, because the template reads it from the same
		// map. It also changes the caller's map.
		svm.addValue("PENDING_CAPTURE_STATE",DEREGISTER_PENDING_STATE); 
        tplExecutor.executeTemplate(TEMPLATE_SET_REGISTER_PENDING, 2, svm, null);
	}

	@Override
	public String getStatusString(boolean bTaskSucceeded)
	{
		return(bTaskSucceeded ? "DEREGISTRATION_PENDING" : "DEREGISTRATION_FAILED");
	}

	/**
	 * A failed commit is recorded as a detailed error and not rethrown, so the caller cannot
	 * detect it from this call.
	 */
	@Override
	public void commit(TemplateSqlExecutor tplExecutor)
	{
		try
		{
			tplExecutor.commit();
		}
		catch (GdbcSqlException e)
		{
			Object[] msgArgs4 = {e.getSqlMessage()};
			addDetailedError(omniMessages.databaseError(msgArgs4));
		}
	}
}
