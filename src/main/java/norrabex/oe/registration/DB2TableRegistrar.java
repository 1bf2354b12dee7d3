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
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.Globals;

/**
 * Register tables for any DB2 implementation (z/OS) and UDB (See description of method below for more details).
 * 
 * 
 */
public class DB2TableRegistrar extends AbstractTableRegistrar {

	/**
	 * The messages catalog.
	 */
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DB2TableRegistrar.class);

	private static final String TEMPLATE_INSERT_REGISTER_MSG = "insrpmsg.tpl";
	private static final String TEMPLATE_SET_REGISTER_PENDING = "setpending.tpl";
	private static final String REGISTER_PENDING_STATE = "0";

	// The name of the column in (mvs) syscat.tables that specifies consistent
	// change data capture
	private static final String MVS_DATACAPTURE_COLUMN_NAME = "DATACAPTURE";
	// The name of the column in UDB syscat.tables that specifies consistent change
	// data capture
	private static final String UDB_DATACAPTURE_COLUMN_NAME = "DATA_CAPTURE";

	/**
	 * Constructor that passes parameters.
	 * 
	 */
	public DB2TableRegistrar(OmniMetaData metadata, OmniServer srcServer, TemplateSqlExecutorPool executorPool,
			AbstractCaptureToolsFactory toolsFactory) {
		// The final null is passed through to the base class unchanged.
		super(metadata, srcServer, executorPool, toolsFactory, null);
	}

	/**
	 * On z/OS and UDB, turns on data change capture for the table if it is not on yet, then marks the table as
	 * pending in the replication catalog and sends a register message to each CS process whose CS number is the one
	 * assigned to the table. Fails if no such CS process is found.
	 * 
	 */
	@Override
	boolean doRegisterTable(UserTable srcTable, DbmsEntityName tableName,
			DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, Request request) {
		// Every step still runs after an earlier one fails. A failure only clears this flag, so
		// the caller gets false if any step failed.
		boolean bSuccess = true;
		boolean bFound = false;
		String sTableName = srcTable.getTableName();
		String sTableOwner = srcTable.getTableSchema();
		String rpUser = repDbName.getFullOwner();

		try {
			// Capture is checked and turned on only for z/OS and UDB servers. An SQL error here is
			// recorded, but the table is still marked pending and the messages are still sent.
			if (m_mySrcServer.isOS390() || m_mySrcServer.isUDB()) {
				if (!isDataCaptureOn(tplExecutor, srcTable)) {
					activateForCapture(tplExecutor, srcTable);
				}
			}
		} catch (GdbcSqlException sqle) {
			Object[] msgArgs = { sqle.getSqlMessage() };
			addDetailedError(omniMessages.databaseError(msgArgs));
			bSuccess = false;
		}

		// populate these with values for the rpmsgs row
		SingleValueMap svm = setVariables("Register", getGmtTimestamp(), rpUser, sTableName, sTableOwner);

		// update the row in rprels
		try {
			// updateRpRel adds UPDATE_TIMESTAMP, REQUEST_NUMBER and PENDING_CAPTURE_STATE to svm,
			// so the message inserts below carry them too.
			updateRpRel(tplExecutor, request.getRequestNumber().toString(), svm);
		} catch (TemplateNotFoundException tnfe) {
			Object[] msgArgs = { tnfe.getTemplateName(), tnfe.getError() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs));
			bSuccess = false;
		} catch (TemplateExpandException tee) {
			Object[] msgArgs = { tee.getTemplateName(), tee.getReason() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs));
			bSuccess = false;
		} catch (GdbcSqlException sqle) {
			Object[] msgArgs = { sqle.getSqlMessage() };
			addDetailedError(omniMessages.databaseError(msgArgs));
			bSuccess = false;
		}

		// send the message to all CS processes that need it
		List<DBMSProcessInfo> processes = ((Db2DatabaseInfo) m_mySrcServer.getDatabaseInfo()).getDBMSProcesses();
		String csName = null;

		String taskType = omniMessages.taskRegistration();
		for (DBMSProcessInfo refProcess : processes) {
			// Only CS processes with the table's CS number get a message. If several processes
			// match, each one gets its own message.
			if (!refProcess.isCS() || (refProcess.getCsNumber() != m_myMetaData.getCsNumberForTable(m_mySrcServer, srcTable))) {
				continue;
			}
			LOG.logDebug("FOUND CS process " + refProcess.getProcessName() + " numbered " + refProcess.getCsNumber() + " "
					+ "to register table " + srcTable.getFullyQualifiedTablename());
			bFound = true;

			csName = refProcess.getMessageName();
			// The same map is reused for each process, so CHANGE_SELECTOR is overwritten and each
			// insert carries the current process's message name.
			svm.addValue("CHANGE_SELECTOR", csName);
			Object[] msgArgs = { tableName.getQuotedFullName(), taskType, refProcess.getProcessName(), csName };
			LOG.logInfo(omniMessages.tableAssignedTocs(msgArgs));

			// A failed insert clears the result but does not stop messages to the remaining
			// processes.
			if (!processMessage(svm, tplExecutor)) {
				bSuccess = false;
			}
		}

		// Finding no matching CS process is a failure even if every earlier step succeeded.
		if (!bFound) {
			bSuccess = false;
			LOG.logError("A CS process to register table " + srcTable.getFullyQualifiedTablename() + " " + "could not be located.");
		}

		return bSuccess;
	}

	/**
	 * Invokes <code>insrpmsg.tpl</code> to insert a row into the replication message table.
	 * 
	 */
	boolean processMessage(SingleValueMap svm, TemplateSqlExecutor tplExecutor) {

		int nNumRows = 0;
		boolean bSuccess = false;

		try {
			nNumRows = tplExecutor.executeTemplate(TEMPLATE_INSERT_REGISTER_MSG, 1,
					svm, null);
			bSuccess = true;
		} catch (TemplateNotFoundException tnfe) {
			Object[] msgArgs = { tnfe.getTemplateName(), tnfe.getError() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs));
		} catch (TemplateExpandException tee) {
			Object[] msgArgs = { tee.getTemplateName(), tee.getReason() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs));
		} catch (GdbcSqlException sqle) {
			Object[] msgArgs = { sqle.getSqlMessage() };
			addDetailedError(omniMessages.databaseError(msgArgs));
		}

		return bSuccess;
	}

	/**
	 * Creates a map with all of the following variables:
	 * <p>
	 * 
	 * <ul>
	 * <li>GENERIC_REP_DBPATH
	 * <li>TABLE_TO_REPLICATE
	 * <li>TABLE_OWNER_TO_REPLICATE
	 * <li>REGISTER_CMD
	 * <li>MESSAGE_TIME
	 * </ul>
	 * <p>
	 * 
	 * @param msgType
	 *          the register command
	 * @param gmtTime
	 *          the GMT time of the message
	 * @param rpUser
	 *          the replication owner
	 * @param sTableName
	 *          the table name
	 * @param sTableOwner
	 *          the table owner
	 */
	SingleValueMap setVariables(String msgType, String gmtTime, String rpUser, String sTableName, String sTableOwner) {
		// set the template variables
		SingleValueMap svm = new SingleValueMap();
		// The owner gets a trailing dot, so "REP" becomes "REP.".
		svm.addValue("GENERIC_REP_DBPATH", rpUser + ".");
		svm.addValue("TABLE_TO_REPLICATE", sTableName);
		svm.addValue("TABLE_OWNER_TO_REPLICATE", sTableOwner);
		svm.addValue("REGISTER_CMD", msgType);
		svm.addValue("MESSAGE_TIME", Globals.getTimestampForCSImmediateCmd(gmtTime));
		return svm;
	}

	/**
	 * Check if data capture is on.
	 */
	private boolean isDataCaptureOn(TemplateSqlExecutor executor, UserTable userTable) throws GdbcSqlException {

		boolean bOn = false;
		// Platform dependent catalog column name
		String sCatalogColname = m_mySrcServer.isOS390() ? MVS_DATACAPTURE_COLUMN_NAME : UDB_DATACAPTURE_COLUMN_NAME;

		// get the data capture value from the catalog with a sql query
		String sQuery = "select " + sCatalogColname + " from SYSIBM.SYSTABLES where NAME='" + escapeLiteral(userTable.getTableName())
				+ "' and CREATOR='" + escapeLiteral(userTable.getTableSchema()) + "'";
		MultiValueMap mValueMap = executor.executeSqlQuery(sQuery);
		SingleValueMap sValueMap = mValueMap.convertToSingleValueMap();
		String sDataCapture = sValueMap.getValue(sCatalogColname);

		// "Y" means data capture is on
		if (sDataCapture != null && "Y".compareToIgnoreCase(sDataCapture) == 0) {
			bOn = true;
		}

		return bOn;
	}

	/**
	 * Doubles single quotes so the value can be placed in a SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		// Null is returned as null. Every quote is doubled, so ab'c becomes ab''c.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Activate for full capture
	 */
	private void activateForCapture(TemplateSqlExecutor executor, UserTable userTable) throws GdbcSqlException {
		// The quoted full name keeps the identifier's exact case in the ALTER.
		String tableName = userTable.getQuotedFullName();
		StringBuffer alter = new StringBuffer("ALTER TABLE ");
		alter.append(tableName);
		alter.append(" DATA CAPTURE CHANGES");
		Object[] arg = { tableName };
		LOG.logInfo(omniMessages.alterDataCapture(arg));
		executor.executeSql(alter.toString(), 6);
		// The capture change is committed at once, so it stays even if the later catalog updates
		// fail.
		executor.commit();
	}

	@Override
	protected int updateRpRel(TemplateSqlExecutor tplExecutor, String sRequestNumber, SingleValueMap svm)
			throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
		// The timestamp is wrapped in single quotes so the template can insert it as an SQL string
		// literal.
		String sTimestamp = "'" + getGmtTimestamp() + "'";
		svm.addValue("UPDATE_TIMESTAMP", sTimestamp);
		svm.addValue("REQUEST_NUMBER", sRequestNumber);
		svm.addValue("PENDING_CAPTURE_STATE", REGISTER_PENDING_STATE);
		// The pending mark runs first. If it throws, the status template is not run. The returned
		// count comes only from the status template.
		tplExecutor.executeTemplate(TEMPLATE_SET_REGISTER_PENDING, 2, svm, null);
		// then set the registered status
		return tplExecutor.executeTemplate("setregisteredstatus.tpl", 2, svm, null);
	}

	@Override
	public String getStatusString(boolean bTaskSucceeded) {
		// A successful task is reported as pending, not as registered.
		return bTaskSucceeded ? "REGISTRATION_PENDING" : "REGISTRATION_FAILED";
	}
}
