package norrabex.oe.registration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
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

/**
   Abstract base class providing the main entry point for the TableRegistrar algorithm.
   A concrete TableRegistrar overrides doRegisterTable(), which is called from the registerTable()
   method of this class.
 * @design.intent
 * This class provides an abstract base class for concrete TableRegistrar
 * classes representing different capture models. Common functionality
 * lives in this base class.
 */
public abstract class AbstractTableRegistrar implements CaptureStateConstants {
	/** The loaded OmniMessages file */
	private static final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();
	/** variable to get OmniLogger instance */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(
			AbstractTableRegistrar.class);

	/** template name for getregisteredstatus.tpl */
    static final String TEMPLATE_GET_REGISTERED_STATUS  = "getregisteredstatus.tpl";
	/** template name for setregisteredstatus.tpl */
    static final String TEMPLATE_SET_REGISTERED_STATUS  = "setregisteredstatus.tpl";

    /** Format for the GMT timestamp */
	static final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

	/**
	 * Not final, because refreshMetadata() replaces it and later table lookups then use the new
	 * metadata.
	 */
	OmniMetaData	 				m_myMetaData;
	final OmniServer					m_mySrcServer;
	final TemplateSqlExecutorPool m_executorPool;
	final AbstractCaptureToolsFactory	m_toolsFactory;
	final AbstractUniqueNameGenerator m_uniqueNameGenerator;
	/**
	 * Holds numbered error lines; m_nNumDetailedErrors counts them, and a count of zero means any
	 * text still in the buffer is stale.
	 */
	StringBuffer					m_sbDetailedErrors;
	int								m_nNumDetailedErrors;
	/** Flag signaling that an error occurred during rollback */
	boolean							m_bRollbackError = false;
	/**
	 * Each registrar has its own formatter, since SimpleDateFormat keeps mutable parsing and
	 * formatting state.
	 */
	private SimpleDateFormat 		m_gmtDateFormatter; 
	/** Id number of recognition request being executed */
	Integer							m_nRequestId;
	
	/** Database-specific datatype information */
	final GdbcDatabaseTypes			m_gdbcTypes;

	/**
	 * 	Constructor.
	 * 
	 *	@param metadata registration's metadata
	 *	@param srcServer OmniServer object corresponding to the source (replicated) server	 
	 *	@param executorPool TemplateSqlExecutorPool for templatized DBMS interaction
	 *	@param toolsFactory factory for creating DBMS-specific capture tools
	 *	@param uniqueNameGenerator Db-specific object for generating unique names
	 */
	public AbstractTableRegistrar(OmniMetaData metadata, OmniServer srcServer, 
			TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory, 
			AbstractUniqueNameGenerator uniqueNameGenerator)
	{
		m_myMetaData = metadata;
		m_mySrcServer = srcServer;
		m_executorPool = executorPool;
		m_toolsFactory = toolsFactory;
		m_uniqueNameGenerator = uniqueNameGenerator;
		m_gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
		// All timestamps are in GMT whatever the host zone, giving a 17-digit string for the
		// pattern above.
		m_gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		m_sbDetailedErrors = new StringBuffer(1024);
		m_nNumDetailedErrors = 0;
		// DBMS-specific type information comes from the source server
		m_gdbcTypes = srcServer.getServerURL().getDatabaseInfo().
							getDatabaseTypes();
	}	// Ctor

	/**
	 *	The main routine for registering a Table.  It reads the current registered state
	 *	of the table, calls doRegisterTable() to register the table for replication,
	 *  then updates the registered state.
     *
	 *	@param request Recognition request object that led to this registration
	 *	@param tableName Table being registered
	 *	@param repDbName	Name of datastore into which the table is being registered
	 *	@param tplExecutor	TemplateSqlExecutor object for performing this registration
	 *	@param regCatalog RegistrationCatalog object containing cross-thread info about the registration
	 *	@return	True if TableRegistrar finished successfully,
     *          False otherwise; the reasons are available as detailed errors.
	 */
	public boolean registerTable(Request request,
         	    		 		 DbmsEntityName tableName,
            		 	 		 DbmsEntityName repDbName,
                     	 		 TemplateSqlExecutor tplExecutor,
                     	 		 RegistrationCatalog regCatalog)
	{
        // return value for this method
		boolean	bSuccess = false;
        // Recorded before any check, so it names this request even when registration stops early.
        m_nRequestId = request.getRequestNumber();
		// version of Table name to use in messages
		String sFullyQualifiedTableName = tableName.getFullName();
		Object[] msgArgs = { sFullyQualifiedTableName };
		
		// make the detailed errors buffer ready for this table
		resetDetailedErrors();

		try {
			// verify that the table exists in the registration's metadata
			OmniHost srcHost = m_mySrcServer.getParentHost();
			// The table is looked up by host label, server label and full name; a table absent
			// from the model fails before any database work.
			UserTable srcTable = m_myMetaData.getTable(srcHost.getLabel(),
				m_mySrcServer.getServerLabel(), 
				sFullyQualifiedTableName);
			if (srcTable == null) {
				addDetailedError(omniMessages.tableMissingInModel(msgArgs));
				return false;
			}

			// call the template query to get the current registered state
			SingleValueMap svm = new SingleValueMap();
			// The owner is passed with a trailing "." appended, e.g. owner "X" becomes "X.".
			svm.addValue("GENERIC_REP_DBPATH", repDbName.getFullOwner() + ".");
			svm.addValue("TABLE_TO_REPLICATE", tableName.getName());
			svm.addValue("TABLE_OWNER_TO_REPLICATE", tableName.getFullOwner());
			// retrieve the timestamp to compare the change time against
			String sQueryTime = getRegisteredStatusQueryTimestamp();
			MultiValueMap mvmResult = tplExecutor.
										executeTemplateQuery(TEMPLATE_GET_REGISTERED_STATUS, svm, null);
			
			// verify that there is just one returned row
			int nNumRows = mvmResult.getDepth();
			// Zero rows and several rows are both reported, with the actual count in the message.
			if (nNumRows != 1) {
				Object[] msgArgs2 = { nNumRows, sFullyQualifiedTableName };
				addDetailedError(omniMessages.metabaseInconsistency(msgArgs2));
				return false;
			}

			MultiValueMapIterator iterMvmResult = mvmResult.iterator();
			// Moves onto the single row; getValue() is read from this level.
			iterMvmResult.nextLevel();
			// we have exactly one row; remember its registered state so that the
			// later update only succeeds if the state has not changed meanwhile
			String sRegisteredState = iterMvmResult.getValue("rp_registered");
			// The state is passed as an SQL condition fragment; a null state needs "is null",
			// because "= NULL" matches no row in SQL.
			if (sRegisteredState == null) {
				svm.addValue("START_REGISTERED_STATE", "is null");
			} else {
				svm.addValue("START_REGISTERED_STATE", "= '" + sRegisteredState + "'");
			}
			svm.addValue("START_CHANGE_TIME", sQueryTime);

			// all set up to call implementation to register the table
			bSuccess = doRegisterTable(srcTable, tableName, repDbName, tplExecutor,
				regCatalog, request);

			if (bSuccess) {
				// update the registered status
				String sRequestNumber = request.getRequestNumber().toString();
				// The same svm is reused, so the START_* values set above go to the update along
				// with the new values.
				nNumRows = updateRpRel(tplExecutor, sRequestNumber, svm);
				
				// Any count other than one turns a successful doRegisterTable() into a failure.
				if (nNumRows != 1) {
					bSuccess = false;
					// could not update registration status
					addDetailedError(omniMessages.registeredStateUpdateError(msgArgs));
				}
			}
		} catch (TemplateNotFoundException e) {
			// Checked template and SQL exceptions are turned into detailed errors and not
			// rethrown.
			Object msgArgs2[] = new Object[] { e.getTemplateName(), e.getError() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs2));
		} catch (TemplateExpandException e) {
			Object msgArgs2[] = new Object[] { e.getTemplateName(), e.getReason() };
			addDetailedError(omniMessages.templateProcessingError(msgArgs2));
		} catch (GdbcSqlException e) {
			Object msgArgs2[] = new Object[] { e.getSqlMessage() };
			addDetailedError(omniMessages.databaseError(msgArgs2));
		} finally {
			// Guarantees that a false return always carries at least one detailed error. Unchecked
			// exceptions still propagate, but only after this generic message is added.
			if (!bSuccess && m_nNumDetailedErrors == 0) {
				// If the algorithm errored out somehow (such as through an Exception),
				// without having added a detailed error,
				// then add a generic detailed error now for UI or alert consumption.
				addDetailedError(omniMessages.unknownError());
			}
		}

		return bSuccess;
	}	// registerTable

	/**
	 *	DBMS-specific method for setting up the connection for the TemplateSqlExecutor to use.
     *
	 *	@param tplExecutor TemplateSqlExecutor to be set up
	 *	@return true for success, false for failure
	 *	@exception GdbcSqlException if a connection cannot be initialized.
	 */
	public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor) throws GdbcSqlException {
		// Default needs no connection setup and always reports success.
		return true;
	}

	/**
	 *	Called after any maintenance to the metabase has occurred, in order to refresh
	 *	any internal copies that may exist of metadata information. The metadata
	 *	has already been refreshed at this point.
     *
	 *	@param metadata Current loadable set of metadata
	 */
	public void refreshMetadata(OmniMetaData metadata) {
		m_myMetaData = metadata;
	}

	/**
	 *	Hook for finishing work after a registration. The default implementation
	 *	does nothing; subclasses may override it.
	 */
	public void finishUp() {
		
	}
	
	/**
	 *	Registers this table for replication. The registered state is updated
	 *	by registerTable() after this method succeeds.
     *
	 *	@param srcTable The UserTable object for the table being registered
	 *	@param tableName Table being registered
	 *	@param repDbName	Name of datastore into which the table is being registered
	 *	@param tplExecutor	TemplateSqlExecutor object for performing this registration
	 *	@param regCatalog RegistrationCatalog object containing cross-thread info about the registration
	 *	@param request Recognition request object that led to this registration
	 *	@return	True if TableRegistrar finished successfully,
     *          False otherwise.
	 */
	abstract boolean doRegisterTable(UserTable srcTable,
	             		 		 	 DbmsEntityName tableName,
	            		 	 		 DbmsEntityName repDbName,
	                     	 		 TemplateSqlExecutor tplExecutor,
	                     	 		 RegistrationCatalog regCatalog,
	                     	 		 Request request);

	/**
	 *	Reset the detailed errors string buffer for this library.
	 */
	void resetDetailedErrors() {
		m_nNumDetailedErrors = 0;
		m_sbDetailedErrors.setLength(0);
		m_bRollbackError = false;
	}
	
	/**
	 *	Adds the current detailed error as a numbered line in the detailed
	 *	errors string buffer for this library.
     *
	 *	@param sError Current error being added to detailed errors
	 */
	void addDetailedError(String sError) {
		// Clearing on the first error drops stale text even without resetDetailedErrors(). Two
		// errors give "1. A\n2. B".
		if (m_nNumDetailedErrors == 0) {
			m_sbDetailedErrors.setLength(0);
		} else {
			m_sbDetailedErrors.append("\n");
		}
		++m_nNumDetailedErrors;
		m_sbDetailedErrors.append(m_nNumDetailedErrors);
		m_sbDetailedErrors.append(". ").append(sError);
	}

	/**
	 *	Gets the detailed error messages for the failure status of this
	 *	registration.
     *
	 *	@return	Stringified error messages associated with the registration status
	 */
	public String getDetailedErrors() {
		// Empty when no error was added since the last reset.
		return m_sbDetailedErrors.toString();
	}
	
	/**
	 *	Reports whether or not an error occurred during rollback of this table's
	 *	registration. Simply, it is a flag showing whether user intervention is
	 *	required or not.
     *
	 *	@return	True if an error was encountered during rollback;
     *          False otherwise.
	 */
	public boolean isRollbackError() {
		return m_bRollbackError;
	}

	/**
	 *	Sets whether or not an error occurred during rollback of this table's
	 *	registration.
     *
	 *	@param bRollbackError true if an error was encountered during rollback
	 */
	public void setRollbackError(boolean bRollbackError) {
		m_bRollbackError = bRollbackError;
	}

	/**
	 *	Helper method to load the key properties templates.
     *
	 *	@param tplEnv A TemplateEnvironment containing all the templates
     *                   PropertyKeyList templates.
	 *	@param sTemplateName A String containing the template to parse and
     *                       load into <code>svm</code> and <code>mvm</code>.
	 *	@param svm A populated template expander single value map.
	 *	@param mvm A populated template expander multi value map.
	 */
	static void loadKeyListTemplate(TemplateEnvironmentIF tplEnv,
	                         String sTemplateName,
							 SingleValueMap svm,
							 MultiValueMap mvm) 
	throws TemplateNotFoundException, TemplateExpandException
	{
		String sTemplateText = tplEnv.getTemplateText(sTemplateName);
		// split the text into lines
		StringTokenizer stLineTokenizer = new StringTokenizer(sTemplateText, "\n");
		while (stLineTokenizer.hasMoreTokens()) {
			String sNextLine = stLineTokenizer.nextToken();
			// Lines are trimmed first, so lines with only whitespace are skipped as well.
			if ((sNextLine = sNextLine.trim()).length() == 0) {
				continue;	// blank line
			}

			// Both comma and space are delimiters, so a value that contains either one splits into
			// extra tokens and the whole line is skipped.
			StringTokenizer stKeyTokenizer = new StringTokenizer(sNextLine, ", ");
			if (stKeyTokenizer.countTokens() != 2) {
				continue;	// not in proper form of 2 comma-separated tokens
			}
				
			String sKey = stKeyTokenizer.nextToken();
			String sValue = stKeyTokenizer.nextToken();
			// a value starting with '@' names a template to expand
			if (sValue.startsWith("@")) {
				String sInclTtplName = sValue.substring(1);
				sValue = TemplateExpander.expandTemplate(sInclTtplName, svm, mvm, tplEnv);
			}
		
			svm.addValue(sKey, sValue);
		}	// parsing to end of Template text
   }	// loadKeyListTemplate

	/**
	 *	Helper method to return the count of long columns for the specified UserTable. Because the
	 *	longs have negative sequence numbers and come first in the sorted list, loop through until
	 *	the sequence number is no longer negative.
	 *
	 *	@param	srcTable	UserTable object for table being registered
	 *	@return the number of long columns in the table.
	 */
	int getLongColumnCount(UserTable srcTable) {
		int nLongColumnCount = 0;

		// get a seqno-sorted array of the Columns
		Column[] arColumns = srcTable.getColumnsSortedBySeqNo();
		// Relies on the negative sequence numbers sorting first. Sequence numbers -2, -1, 1, 2
		// give 2, and an empty table gives 0.
		for (Column currCol : arColumns) {
			if (currCol.getSequenceNo() >= 0) {
				// Ended all the negative seq no's, break from the loop
				break;
			}

			// all negative seq no's are at the start of the array
			++nLongColumnCount;
		}

		return nLongColumnCount;
	}	// getLongColumnCount

	/**
	 * Gets the DBMS datatype name for the column. If the column
	 * has a registered DB datatype, then it is returned. Otherwise,
	 * the JDBC type is mapped to its DBMS type and that is returned.
	 * 
	 * @param col Column being investigated
	 * 
	 * @return the DBMS datatype name for the column, in upper case
	 *
	 * @throws GdbcSqlException if JDBC type is unsupported in this DBMS
	 */
	String getColumnDataType(Column col) throws GdbcSqlException {
		// get the datatype registered for this column
		String sDataType = col.getDBDataType();
		
		// An empty string counts as no registered type, the same as null.
		if (sDataType == null || sDataType.length() == 0) {
			// no registered datatype, so get the DBMS datatype from JDBC
			int nJdbcType = col.getJDBCType();
			// The JDBC type is narrowed to short for the lookup.
			sDataType = m_gdbcTypes.getStringFromJdbcType((short) nJdbcType); 
		}
		
		// The result is always upper case, whatever case the source gave.
		return sDataType.toUpperCase();
	}

	/** Gets the current time in GMT, formatted as specified by GMT_TIMESTAMP_FORMAT,
	 * with a trailing "0".
	 * @return The current time in GMT.
	 */
	String getGmtTimestamp() {
		// The trailing "0" makes the result 18 digits: the 17 formatted digits plus "0".
		return m_gmtDateFormatter.format(new Date()) + "0";
	}	// getGmtTimestamp

	/**
	 * Convenience method to return the timestamp to use to query the remote DB for
	 * the current registered status for this table. Subclasses can override this
	 * method to return a specific timestamp to be used.
	 * 
	 * @return Timestamp to use for the query to retrieve the registered status.
	 */
	protected String getRegisteredStatusQueryTimestamp() {
		// Subclasses can supply another timestamp; the value becomes START_CHANGE_TIME.
		return getGmtTimestamp();
	}
	
	/**
	 * Report whether the specified table should have a journal map opened
	 * for it. In order to check this condition, the request's table mappings
	 * are cycled looking for the UserTable in question.
	 * 
     * @param srcTable UserTable for which to determine whether to open a
     *                 journal map.
	 * @param request Recognition request associated with this registration 
	 * 
	 * @return true if a journal map is to be opened for this UserTable
	 */
	boolean getJournalMapFlag(UserTable srcTable, Request request) {
		TgtTableMap[] arrayRequestMappings = 
			request.getTargetTableMappingForServer(m_mySrcServer.getServerLabel());
		
		// find a mapping of the UserTable with journalling on
		String sTable = srcTable.getFullyQualifiedTablename();
		// Every mapping for the table is checked: any one with journalling on gives true.
		for (TgtTableMap arrayRequestMapping : arrayRequestMappings) {
			if (arrayRequestMapping.isJournallingOn() &&
					sTable.equals(arrayRequestMapping.getSourceTableName())) {
				return true;
			}
		}	// for each table in the request

		return false;
	}	// getJournalMapFlag

	/**
	 * Report whether the specified table has a gate condition. In order to
	 * check this condition, the request's table mappings are reviewed looking
	 * for the UserTable in question; the first matching mapping decides.
	 * 
     * @param srcTable UserTable for which to determine whether a gate
     *                 condition is defined.
	 * @param request Recognition request associated with this registration 
	 * 
	 * @return true if a gate condition is defined for this table
	 */
	boolean getGateConditionFlag(UserTable srcTable, Request request) {
		TgtTableMap[] arrayRequestMappings = 
			request.getTargetTableMappingForServer(m_mySrcServer.getServerLabel());
		
		// find the UserTable in the request's mappings, and return if it has
		// a gate condition
		String sTable = srcTable.getFullyQualifiedTablename();
		for (TgtTableMap arrayRequestMapping : arrayRequestMappings) {
			// Unlike getJournalMapFlag(), the first mapping for the table decides, even if a later
			// one has a gate condition.
			if (sTable.equals(arrayRequestMapping.getSourceTableName())) {
				return arrayRequestMapping.hasGateCondition();
			}
		}	// for each table in the request

		// condition for table was not found
		return false;
	}	// getGateConditionFlag

	/**
	 * Report whether the specified recognition request should be in forgiveness
	 * mode.
     *
	 * @param request Recognition request associated with this registration 
     * 
	 * @return true if the specified Request is in forgiveness mode
	 */
	boolean getForgivenessFlag(Request request) {
		// Request type 3 is always in forgiveness mode.
		if (request.getRequestType() == RequestIF.SYNC_REQUEST) {
			return true;
		}
		
		if (request.getRequestType() == RequestIF.REP_REQUEST) {
			// for a replication request, the resolve update is what really matters
			RepRequest repRequest = (RepRequest)request;
			return (repRequest.getResolveUpdate() == 1);
		}

		return false;
	}	// getForgivenessFlag
	
	/**
	 * Helper method to create a consolidated Column array for the mapped columns and
	 * primary key columns for the specified UserTable.
	 * 
     * @param srcTable UserTable to scan for columns that need to be
     *                 added to consolidated Column array.
	 * @param mappedSrcCols Array of mapped cols
     * 
	 * @return the consolidated array, ordered by sequence number; null if empty
	 */
	Column[] addPrimaryKeyCols(UserTable srcTable, Column[] mappedSrcCols) {
		// Obtain all of the primary key cols for this source table
		// and use a treemap using an integer key, which is the positioned
		// order of the columns, [sequence num].
		TreeMap<Integer, Column> allColsForSrc = new TreeMap<Integer, Column>();
		Column[] primaryKeysForSrc = srcTable.getKeyColumns();

		//Now add all the mapped columns into the tree
		if (mappedSrcCols.length > 0) {

			for (Column mappedSrcCol : mappedSrcCols) {
				Integer nSeqNo = mappedSrcCol.getSequenceNo();
				allColsForSrc.put(nSeqNo, mappedSrcCol);
			}
		}

		//Now, add the primary cols into the tree
		if (primaryKeysForSrc.length > 0) {

			// Key columns go in after the mapped ones, so a key column replaces a mapped column
			// with the same sequence number. Mapped 2, 5 plus keys 1, 2 give 1, 2, 5.
			for (Column currCol : primaryKeysForSrc) {
				Integer nSeqNo = currCol.getSequenceNo();
				allColsForSrc.put(nSeqNo, currCol);
			}
		}

		if (allColsForSrc.size() > 0) {
			//At this point the tree map is full, create an array to return.
			return allColsForSrc.values().toArray(new Column[0]);
		}

		// Callers get null rather than an empty array and must check for it.
		return null;
	} // addPrimaryKeyCols
	
	/**
	 * Helper method to create an array of the shadow distribution key columns
	 * for the specified UserTable.
	 * 
     * @param srcTable UserTable for which to obtain the shadow distribution
     *                 key columns.
     * 
	 * @return array of shadow distribution key columns for srcTable, ordered
	 *         by column ordinal; null if there are none.
	 */
	Column[] getShadowDistKeysForTable(UserTable srcTable) {
		// Obtain all of the shadow dist cols for this source table
		// and use a treemap using an integer key, which is the ordinal
		// number of the column in the table.
		TreeMap<Integer, Column> shadDistKeysForSrc = new TreeMap<Integer, Column>();
		
		String[] arShadowKeys = null;
		
		if (srcTable.hasShadow()) {
			OmniHost localHost = m_mySrcServer.getParentHost();
			ShadowTable shadTable = 
				m_myMetaData.getShadowTable(localHost.getLabel(),
						m_mySrcServer.getServerLabel(),
						srcTable.getShadowTableName());
			
			if (shadTable != null) {
				arShadowKeys = shadTable.getShadowTableKeys();
			}
		
			if (arShadowKeys != null && arShadowKeys.length > 0) {
				// Each shadow key must name a column of srcTable, because the returned column is
				// used directly.
				for (String arShadowKey : arShadowKeys) {
					Column srcCol =
						srcTable.getColumn(arShadowKey);
					Integer nOrdinal = srcCol.getColumnOrdinal();
					// Keyed by ordinal, so duplicate ordinals collapse and the result is in column
					// order.
					shadDistKeysForSrc.put(nOrdinal, srcCol);
				}
			}
		}

		if (shadDistKeysForSrc.size() > 0) {
			//At this point the tree map is full, create an array to return.
			return shadDistKeysForSrc.values().toArray(new Column[0]);
		}

		return null;
	}	// getShadowDistKeysForTable	

	/**
	 * Helper method to update the Rel table to finish the registration. 
	 * Sets both the registered state and the update timestamp to the current
	 * GMT timestamp.
	 * 
	 * @param tplExecutor TemplateSqlExecutor for this table's registration
     * @param sRequestNumber String request number to change status for
	 * @param svm Template argument list for this execution
	 * 
	 * @return Number of rows updated
	 *
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	protected int updateRpRel(TemplateSqlExecutor tplExecutor, String sRequestNumber, SingleValueMap svm) 
		throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
		// Quoted as an SQL string literal; the same value serves as both the registered state and
		// the update time.
		String sTimestamp = "'" + getGmtTimestamp() + "'";
		svm.addValue("REGISTERED_STATE", sTimestamp);
		svm.addValue("UPDATE_TIMESTAMP", sTimestamp);
		svm.addValue("REQUEST_NUMBER", sRequestNumber);
		// Returns the number of updated rows, which registerTable() requires to be exactly one.
		return tplExecutor.executeTemplate(TEMPLATE_SET_REGISTERED_STATUS, 2, svm, null);
	}	// updateRpRel	

	/**
	 * Convenience method for returning a status string enum label, depending upon
	 * the value of the specified bTaskSucceeded.
	 * 
	 * @param bTaskSucceeded true if the overall recognition task finished successfully
     * 
	 * @return String representation of the terminal status
	 */
	public String getStatusString(boolean bTaskSucceeded) {
		return bTaskSucceeded ?
				"REGISTRATION_SUCCEEDED" : "REGISTRATION_FAILED";
	}	// getStatusString

	}	// class AbstractTableRegistrar
