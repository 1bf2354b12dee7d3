package norrabex.oe.changeselector;

import java.util.HashMap;
import java.util.Map;

import norrabex.data.ShadowRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.SQLParser;
import norrabex.oe.sqlsupport.KeyLock;
import norrabex.oe.sqlsupport.KeyLockTimeoutException;
import norrabex.oe.sqlsupport.MemoryKeyLockManager;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

/**
 * This is the main class that does the shadow work.
 */
public class CsShadowProcessor implements LogMinerConstants {

	// Logger
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CsShadowProcessor.class);

	// Source server attributes obtained from constructor
	private final OmniServer m_sourceServer;
	private final OeComponentIF m_csComponent;
	
	// For shadow table reading/writing and system queries
	private GdbcConnection m_conn;
	private ShadowSqlCreator m_shadowSqlCreator;

	/**
	 * Reference to metadata.
	 */
	private final OmniMetaData m_omniMetaData;

	private final Map<Integer, MemoryKeyLockManager> m_mapLockMgrs = new HashMap<Integer, MemoryKeyLockManager>();

	/**
	 * Host and server label.
	 */
	private final String m_sHostLabel;
	private final String m_sServerLabel;


	// setup data for caching tables
	private HashMap<String,ShadowTable> m_shadowTableMap = new HashMap<String,ShadowTable>(10);
	
	private HashMap<String,SqlTableColumn[]> m_sqlTableColumnMap = new HashMap<String,SqlTableColumn[]>(10);
	
	// shadow readers/writers for all shadow tables
	private HashMap<String,CsShadowReader> m_shadowReaderMap = new HashMap<String,CsShadowReader>(10);
	private HashMap<String,CsShadowWriter> m_shadowWriterMap = new HashMap<String,CsShadowWriter>(10);
	
	// flag to indicate if current row should be skipped
	private boolean m_bSkipRow = false;

	//To store tables and corresponding columns names with 'LONG' or 'LONG RAW' data type.
	private HashMap<String, String> m_mapLongCols = new HashMap<String,String>(200);

	//To store tables and all columns names.
	private HashMap<String, HashMap<String, Object>> m_mapAllColumns = new HashMap<String, HashMap<String, Object>>(100);

	/**
	 * Holds redo text from continued rows until the row that completes the statement arrives, and
	 * is emptied after each parse.
	 */
	private StringBuffer m_sSqlRedo = new StringBuffer();

	private StatementExecutor m_stmtExecutor;
	
	/**
	 * @param sourceServer
	 * @param csComponent
	 * @param conn
	 * @throws GdbcSqlException
	 */
	public CsShadowProcessor(OmniServer sourceServer, OeComponentIF csComponent, GdbcConnection conn)
			throws GdbcSqlException {
		m_sourceServer = sourceServer;
		m_csComponent = csComponent;
		m_conn = conn;
		
		m_stmtExecutor = new StatementExecutor(m_csComponent);
		m_omniMetaData = OmniMetaData.getInstance();
		
		m_sHostLabel = m_sourceServer.getParentHost().getLabel();
		m_sServerLabel = m_sourceServer.getLabel();

		m_shadowSqlCreator = new ShadowSqlCreator(m_sourceServer, m_conn.getDatabaseTypes());
	}

	public ShadowRow processShadowRow(LogRow logRow, UserTable userTable)
			throws GdbcSqlException, CSRuntimeException {

		m_bSkipRow = false;

		// Get the cached shadow table object
		ShadowTable shadowTable = getShadowTableFromCache(userTable);
		String[] shadowTableKeys = shadowTable.getShadowTableKeys();

		// A continued row only contributes its redo text. The statement is parsed when the next
		// non-continued row arrives, so m_sSqlRedo carries text from one call to the next. The
		// caller gets null here, and isSkipRow() reports true.
		if (logRow.isContinued()) {
			m_sSqlRedo.append(logRow.getSqlRedo());
			m_bSkipRow = true;
			return null;
		}
		m_bSkipRow = false;

		// Parse sql
		m_sSqlRedo.append(logRow.getSqlRedo());
		int nOpType = logRow.getOpType();
		
		String sTableName = userTable.getFullyQualifiedTablename();
		// m_mapLongCols is filled by getShadowTableFromCache the first time a table is seen, so
		// that call must stay ahead of this lookup.
		String sLongColName = m_mapLongCols.get(sTableName);
		SQLParser sqlParser = parseSql(m_sSqlRedo.toString(), logRow, nOpType, sLongColName, sTableName);

		m_sSqlRedo.setLength(0);
		
		// Check if the change should be skipped
        // If update row contains longs and is not standalone and has no new columns then skip
		m_bSkipRow = (nOpType == 2 && sLongColName != null && !"STAND_ALONE".equals(logRow.getLobSql())
				&& sqlParser.getNewColumnCount() == 0);
		// An update (op type 2) on a table with a LONG column that is not stand-alone and carries
		// no new column values is dropped. Null is returned and isSkipRow() reports true.
		if(m_bSkipRow) {
			return null;
		}

		// Populate old and new distribution key maps
		HashMap<String,String> shadowTableOldKeysMap = new HashMap<String,String>(shadowTableKeys.length);
		HashMap<String,String> shadowTableNewKeysMap = new HashMap<String,String>(shadowTableKeys.length);

		populateShadowKeysMap(shadowTableOldKeysMap, shadowTableNewKeysMap, shadowTableKeys, sqlParser);

		// Get cached CsShadowReader object for shadow table
		CsShadowReader shadowReader = getShadowReaderFromCache(shadowTable, userTable, shadowTableKeys);
		// Get cached CsShadowWriter object for shadow table
		CsShadowWriter shadowWriter = getShadowWriterFromCache(shadowTable, userTable, shadowTableKeys);
		// Get cached set of sql table columns for shadow table
		SqlTableColumn[] arrSqlTableColumns = getSqlTableColumnsFromCache(userTable, shadowTable);

		ShadowRow shadowRow;

		KeyLock rowLockNew = null;
		KeyLock rowLockOld = null;

		try {
			// Determine if distribution key has changed
			boolean bKeyChanged = isKeyChange(logRow, shadowTableKeys, shadowTableOldKeysMap, shadowTableNewKeysMap);

			// lock source row
			int nRequestId = logRow.getRequest().getRequestNumber();

			MemoryKeyLockManager lockMgr = getLockManager(nRequestId);

			// do lock on new keys if insert or key changed
			if ((bKeyChanged) || (nOpType == 1)) {
				// Inserts lock only the new key and other ops only the old key, while a key change
				// locks both, new key first. If the old-key lock times out, the finally block
				// still releases the new-key lock.
				String[] arrKeyFormattedValues = 
						m_shadowSqlCreator.getShadowKeyValuesForLocking(
								shadowTableNewKeysMap, arrSqlTableColumns, userTable);

				rowLockNew = lockMgr.lock(userTable.getTableId(), arrKeyFormattedValues, m_csComponent);
				
			}

			// do lock on old keys if not insert or key changed
			if ((bKeyChanged) || (nOpType != 1)) {
				String[] arrKeyFormattedValues = 
						m_shadowSqlCreator.getShadowKeyValuesForLocking(
								shadowTableOldKeysMap, arrSqlTableColumns, userTable);

				rowLockOld = lockMgr.lock(userTable.getTableId(), arrKeyFormattedValues, m_csComponent);
			
			}

			if (bKeyChanged) {
				shadowRow = handleKeyChange(logRow, shadowTableKeys, shadowTableOldKeysMap,
						shadowTableNewKeysMap, shadowReader, shadowWriter);
			} else {
				shadowRow = handleNonKeyChange(logRow, shadowTableOldKeysMap, shadowTableNewKeysMap,
						shadowReader, shadowWriter);
			}
		} catch (KeyLockTimeoutException e) {
			String sMsg = "Unable to acquire memory lock for shadow row in shadow table: "
					+ shadowTable.getTableName()
					+ " of table "
					+ userTable.getFullyQualifiedTablename()
					+ ": "
					+ e.getMessage();

			// The lock-timeout mark goes on the exception thrown to the caller, and the finally
			// block below releases any held locks before it propagates.
			CSRuntimeException cse = new CSRuntimeException(sMsg);
			cse.setLockTimeout();
			throw cse;
		} finally {
			// must release all locks held before throwing shadow exception
			try {
				// Each unlock sits in its own try, so a failure releasing the new-key lock does
				// not leave the old-key lock held. Unlock errors are dropped.
				if (rowLockNew != null) {
					rowLockNew.unlock();
				}
			} catch (SqlException se) {
				// ignored
			}

			try {
				if (rowLockOld != null) {
					rowLockOld.unlock();
				}
			} catch (SqlException se) {
				// ignored
			}
		}

		// return shadow row to caller
		return shadowRow;
	}

	private ShadowRow handleKeyChange(LogRow logRow, String[] shadowTableKeys,
			HashMap<String,String> shadowTableOldKeysMap,
			HashMap<String,String> shadowTableNewKeysMap,
			CsShadowReader shadowReader, CsShadowWriter shadowWriter)
					throws GdbcSqlException {

		ShadowRow shadowRow;
		ShadowRow newShadowRow;
		
		LOG.logSqlDebug("Key changed.");
		
		// report distribution key values for current row
		if (OmniLogger.isSqlDebugLogging()) {
			reportDistKeyValues(shadowTableKeys, shadowTableOldKeysMap, shadowTableNewKeysMap);
		}

		// Check existence of shadow row with old dist key values
		do {	// repeat query if insert fails due to unique constraint violation
			// The old-key row is handled first and is the return value. The loop ends once a row
			// was read, inserted, or replaced by a lost-collision row. Only a duplicate-key
			// insert, meaning the row was created meanwhile, sends it round again, and other SQL
			// errors propagate.
			shadowRow = shadowReader.readShadowRow(shadowTableOldKeysMap);
		
			// If no row is found with old keys then insert      
			if (shadowRow == null) {
				LOG.logSqlDebug("Shadow row with old keys does not exist, inserting..");
		
				shadowRow = createShadowRow(logRow, 1);
				try {
					// The third argument is true only for the old-key row of a key change, on
					// insert and on update alike.
					shadowWriter.insertShadowRow(logRow,
							shadowTableOldKeysMap, true);
				} catch (GdbcSqlException e) {
					// A duplicate key means the row was created in the meantime;
					// the row is simply queried again so that further changes
					// to it can be applied.
					if (!e.hasDuplicateKeyError()) {
						throw e;
					}
					
					LOG.logInfo("Duplicate key occurred when inserting shadow table row: "
							+ e.toString());
					LOG.logInfo("Shadow row will be queried again & processing will continue");
					shadowRow = null;
				}
		
			}    // Shadow row does exist
			else {
				// check if source lost collision
				boolean bLostCollision = lostCollision(logRow, shadowRow, false);

				// On a lost collision nothing is written for the old key. The returned row carries
				// status 4 with this log row's transaction, sequence and timestamps.
				if (bLostCollision) {
					// create shadow row with ONLY_ATTEMPTED_LOCAL status 
					// to do insert of a delete row
					// this is a cheat to reuse logic below...
					shadowRow = new ShadowRow(logRow.getTranId(),
							m_sourceServer.getServerId(), Integer.parseInt(String
									.valueOf(logRow.getTransactionRow().getSequence())),
									logRow.getOpType(), logRow.getRowTimestamp(),
									logRow.getRowTimestamp(),
									4);
		
				}
				else { // lost collision is false
					LOG.logSqlDebug("Shadow row with old keys exist.");
					shadowWriter.updateShadowRow(logRow,
							shadowTableOldKeysMap, true);
				}
			}
		} while (shadowRow == null);
		
		// Check existence of shadow row with new dist key values
		do {	// repeat query if insert fails due to unique constraint violation
			// The new-key row is processed only after the old one. When the source loses here,
			// nothing is written for the new key, and the old-key result is marked with
			// setCSNewKeyCollision instead.
			newShadowRow = shadowReader.readShadowRow(shadowTableNewKeysMap);
			
			// If no row is found with new keys then do an insert
			if (newShadowRow == null) {
				LOG.logSqlDebug("Shadow row with new keys does not exist, inserting..");
				newShadowRow = createShadowRow(logRow, 1);
			
				try {
					shadowWriter.insertShadowRow(logRow,
							shadowTableNewKeysMap, false);
				} catch (GdbcSqlException e) {
					// A duplicate key means the row was created in the meantime;
					// the row is simply queried again so that further changes
					// to it can be applied.
					if (!e.hasDuplicateKeyError()) {
						throw e;
					}
					
					LOG.logInfo("Duplicate key occurred when inserting shadow table row: "
							+ e.toString());
					LOG.logInfo("Shadow row will be queried again & processing will continue");
					newShadowRow = null;
				}
		
			}    // Shadow row exists
			else {
				// check if source lost collision
				boolean bLostCollision = lostCollision(logRow, newShadowRow, true);
				if (!bLostCollision) {
					LOG.logSqlDebug("Shadow row with new keys exist, updating..");
					shadowWriter.updateShadowRow(logRow,
							shadowTableNewKeysMap, false);
				} else {
					if (shadowRow != null) {
						shadowRow.setCSNewKeyCollision();
					}
				}
			}
		} while (newShadowRow == null);
		// The return ShadowRow is the first one handled (old key handling) -
		// this is to cover
		// key changes where the evaluation of lost collision for old key part
		// is false while
		// the evaluation for new key part is true.
		return shadowRow;
	}

	private ShadowRow handleNonKeyChange(LogRow logRow,
			HashMap<String,String> shadowTableOldKeysMap,
			HashMap<String,String> shadowTableNewKeysMap,
			CsShadowReader shadowReader, CsShadowWriter shadowWriter)
					throws GdbcSqlException {

		ShadowRow shadowRow;
		
		int nOpType = logRow.getOpType();

		// Check existence of shadow table row, use new or old key values depending
		// on op type
		do {	// repeat query if insert fails due to unique constraint violation
			// Inserts look up by the new key values, and updates and deletes by the old ones. The
			// insert and update below make the same choice.
			if (nOpType == 1) {
				shadowRow = shadowReader.readShadowRow(shadowTableNewKeysMap);
			}
			else {
				shadowRow = shadowReader.readShadowRow(shadowTableOldKeysMap);
			}
			
			if (shadowRow == null) {
				if (LOG.isDebugEnabled()) {
					LOG.logDebug("Shadow row does not exist, inserting shadow row.");
				}
			
				shadowRow = createShadowRow(logRow, 1);
			
				try {
					if (nOpType == 1) {
						shadowWriter.insertShadowRow(logRow,
								shadowTableNewKeysMap, false);
					}
					else {
						// For delete insert the row with old keys in case of collision
						// transaction details need to be in the shadow table otherwise the
						// collision may not be detected. If it was inserted with current
						// state (i.e. not existing) then we may not know that both
						// a delete and an insert of this row type exist.
						shadowWriter.insertShadowRow(logRow,
								shadowTableOldKeysMap, false);
					}		
				} catch (GdbcSqlException e) {
					// A duplicate key means the row was created in the meantime;
					// the row is simply queried again so that further changes
					// to it can be applied.
					if (!e.hasDuplicateKeyError()) {
						throw e;
					}
					
					LOG.logInfo("Duplicate key occurred when inserting shadow table row: "
							+ e.toString());
					LOG.logInfo("Shadow row will be queried again & processing will continue");
					shadowRow = null;
				}
			}
			else {
				// If shadow row exists
				// check if source lost collision
				boolean bLostCollision = lostCollision(logRow, shadowRow, false);

				// A lost collision returns at once with a status 4 row and leaves the shadow table
				// untouched.
				if(bLostCollision) {
					// create shadow row with ONLY_ATTEMPTED_LOCAL status 
					// to do insert of a delete row
					shadowRow = new ShadowRow(logRow.getTranId(),
							m_sourceServer.getServerId(),
							logRow.getTransactionRow().getSequence(),
							logRow.getOpType(),
							logRow.getRowTimestamp(),
							logRow.getRowTimestamp(),
							4);
					return shadowRow;
				}
				else { // lost collision is false

					// row exists and not lost collision so update it
					if (nOpType == 1) {
						shadowWriter.updateShadowRow(logRow,
								shadowTableNewKeysMap, false);
					} else {
						shadowWriter.updateShadowRow(logRow,
								shadowTableOldKeysMap, false);
					}
				}
			}
		} while (shadowRow == null);
		
		return shadowRow;
	}

	private ShadowRow createShadowRow(LogRow logRow, int nFirstShadow) {
		// The sequence passes through its text form into an int, so a sequence whose text is not
		// an int in range throws NumberFormatException. Both callers pass 1 for rows that were
		// just inserted.
		ShadowRow shadowRow = new ShadowRow(logRow.getTranId(), m_sourceServer
				.getServerId(), Integer.parseInt(String.valueOf(logRow
						.getTransactionRow().getSequence())), logRow.getOpType(),
						logRow.getRowTimestamp(), logRow.getRowTimestamp(), 
						nFirstShadow);
		
		return shadowRow;
	}

	/**
	 * isKeyChange determines if any distribution key has changed.
	 *
	 * Returns: true if the row is an update and any distribution key has changed,
	 * otherwise false
	 */
	private boolean isKeyChange(LogRow logRow, String[] shadowTableKeys,
			HashMap<String,String> shadowTableOldKeysMap, HashMap<String,String> shadowTableNewKeysMap) {
		boolean isChanged = false;
		// Only updates (op type 2) can report a key change. A key that is null on both sides
		// counts as unchanged, and null on one side only counts as changed. Example: old {A=1,
		// B=null} against new {A=1, B=null} gives false, while new {A=2, B=null} gives true.
		if (logRow.getOpType() == 2) {
			for (String shadowTableKey : shadowTableKeys) {
				String sNewValue = shadowTableNewKeysMap.get(shadowTableKey);
				String sOldValue = shadowTableOldKeysMap.get(shadowTableKey);
				
				// false for current key if both are null
				// true for current key if one is null and the other is not
				// else compare values and set true if they do not match
				if (sNewValue == null) {
					if (sOldValue != null) {
						isChanged = true;
						break;
					}
				}
				else {
					if (sOldValue == null) {
						isChanged = true;
						break;
					}
					else {
						if (!sNewValue.equals(sOldValue)) {
							isChanged = true;
							break;
						}
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * Checks if a collision has occurred between the shadow row and current source
	 * log row.
	 *
	 * @param bUpdateNewKey boolean indicating if processing is currently in the
	 *                      new key row update in a key change update scenario.
	 */
	private static boolean lostCollision(LogRow logRow, ShadowRow shadowRow,
			boolean bUpdateNewKey) {
		// get local timestamp and truncate to 14 chars
		String sShadowRowTimestamp = shadowRow.getLocalTimestamp().substring(0, 14);
		// Only the first 14 characters of each timestamp are compared, as strings. Both must
		// therefore be at least 14 characters long, and must use the same fixed-width,
		// most-significant-first layout for string order to match time order. A tie means the
		// source did not lose, and any difference after the 14th character is ignored.
		String sLogRowTimestamp = logRow.getRowTimestamp().substring(0, 14);

		if (sShadowRowTimestamp.compareTo(sLogRowTimestamp) > 0) {
			reportCollision(logRow, shadowRow, bUpdateNewKey);
			return true;
		}

		return false;
	}

	private static void reportCollision(LogRow logRow, ShadowRow shadowRow,
			boolean bUpdateNewKey) {

		if (bUpdateNewKey) {
			LOG.logWarning("Source lost collision on the new key of a key-change update because source timestamp "
					+ logRow.getRowTimestamp()
					+ " is less than the shadow local timestamp. "
					+ shadowRow.getLocalTimestamp());
		} else {
			LOG.logWarning("Source lost collision because source timestamp "
					+ logRow.getRowTimestamp()
					+ " is less than the shadow local timestamp."
					+ shadowRow.getLocalTimestamp());
		}

		String sLogRowInfo = "Log row details:"
				+ "Tran ID = " + logRow.getTranId()
				+ " Tran Sequence = " + logRow.getTransactionRow().getSequence()
				+ " Tran Row Timestamp = " + logRow.getRowTimestamp();
		LOG.logInfo(sLogRowInfo);

		String sShadowRowInfo = "Shadow row info:"
				+ "Tran ID = " + shadowRow.getTranId()
				+ " Tran Sequence = " + shadowRow.getSequence()
				+ " Tran Row Timestamp = " + shadowRow.getRowTimestamp()
				+ " Local Row Timestamp = " + shadowRow.getLocalTimestamp();
		LOG.logInfo(sShadowRowInfo);
	}

	private void populateShadowKeysMap(HashMap<String,String> shadowTableOldKeysMap,
			HashMap<String,String> shadowTableNewKeysMap, String[] shadowTableKeys,
			SQLParser sqlParser) {
		HashMap<String,String> newColumnValueMap = sqlParser.getNewColumnValues();
		HashMap<String,String> oldColumnValueMap = sqlParser.getOldColumnValues();

		// Every shadow key gets an entry in both maps, null when the parser found no value for it,
		// so a key missing from the SQL reads as null on that side.
		for (String sDistKeyName : shadowTableKeys) {
			shadowTableNewKeysMap.put(sDistKeyName,
					newColumnValueMap.get(sDistKeyName));
			shadowTableOldKeysMap.put(sDistKeyName,
					oldColumnValueMap.get(sDistKeyName));
		}
	}
	
	
	private ShadowTable getShadowTableFromCache(UserTable usrTable) {
		ShadowTable shadowTable;
		String sKey = usrTable.getFullyQualifiedTablename();
		
		// The cache is keyed by user table name, and the long-column scan runs only on a miss, so
		// each table is scanned once per processor.
		if (m_shadowTableMap.containsKey(sKey)) {
			shadowTable = m_shadowTableMap.get(sKey);
		}
		else {
			shadowTable = m_omniMetaData.getShadowTable(m_sHostLabel,
						m_sServerLabel, usrTable.getShadowTableName());
			m_shadowTableMap.put(sKey, shadowTable);
			//For tables to store columns name with 'LONG' or 'LONG RAW' data type.
			getLongColumn(usrTable,sKey);
		}
		
		return shadowTable;
	}
	
	private CsShadowReader getShadowReaderFromCache(ShadowTable shadowTable,
			UserTable usrTable, String[] shadowTableKeys) {
		CsShadowReader shadowReader;
		String sKey = shadowTable.getFullyQualifiedTablename();
		// Readers and writers are cached per shadow table name and keep the key list passed by the
		// call that created them.
		if (m_shadowReaderMap.containsKey(sKey)) {
			shadowReader = m_shadowReaderMap.get(sKey);
		}
		else {
			shadowReader = new CsShadowReader(shadowTable, shadowTableKeys, m_conn , 
					usrTable, m_shadowSqlCreator, m_stmtExecutor);
			m_shadowReaderMap.put(sKey, shadowReader);
		}
		return shadowReader;
	}
	
	private CsShadowWriter getShadowWriterFromCache(ShadowTable shadowTable,
			UserTable usrTable, String[] shadowTableKeys) {
		CsShadowWriter shadowWriter;
		String sKey = shadowTable.getFullyQualifiedTablename();
		if (m_shadowWriterMap.containsKey(sKey)) {
			shadowWriter = m_shadowWriterMap.get(sKey);
		}
		else {
			shadowWriter = new CsShadowWriter(shadowTable, shadowTableKeys, m_conn,
					usrTable, m_shadowSqlCreator, m_stmtExecutor);
			m_shadowWriterMap.put(sKey, shadowWriter);
		}
		return shadowWriter;
	}
	
	private SqlTableColumn[] getSqlTableColumnsFromCache(UserTable userTable, 
			ShadowTable shadowTable)  {
		String sKey = userTable.getFullyQualifiedTablename(); 
		
		if (m_sqlTableColumnMap.containsKey(sKey)) {
			return m_sqlTableColumnMap.get(sKey);
		}
		else {
			String[] sShadKeys = shadowTable.getShadowTableKeys();
			
			// One column is built per shadow key, in the order of getShadowTableKeys, and the
			// array is cached per user table.
			SqlTableColumn[] sqlColumns = new SqlTableColumn[ sShadKeys.length ];
					
			GdbcDatabaseTypes gdbcTypes = m_sourceServer.getServerURL()
					.getDatabaseInfo().getDatabaseTypes();
			GdbcDriver gdbcDriver = m_sourceServer.getServerURL().getGdbcDriver();
			
			for (int idx = 0;idx < sShadKeys.length;++idx) {
				Column column = userTable.getColumn(sShadKeys[idx]);
			
				sqlColumns[idx] = new SqlTableColumn(column, userTable.getDbmsEntityName(),
						gdbcTypes, gdbcDriver);
				
			} // for each key
			m_sqlTableColumnMap.put(sKey, sqlColumns);
			return sqlColumns;
		} // else create new sql table columns
		
	} // getSqlTableColumnsFromCache

	private void reportDistKeyValues(String[] shadowTableKeys,
			HashMap<String,String> shadowTableOldKeysMap,
			HashMap<String,String> shadowTableNewKeysMap) {
		StringBuilder sOldKeyValues = new StringBuilder("Old key values ");
		StringBuilder sNewKeyValues = new StringBuilder("New key values ");
		StringBuffer sKeyNames = new StringBuffer("Key names ");

		// Each name and value is followed by a comma, the last one included, and null values print
		// as "null". Example: keys A,B with old values 1 and null give "Old key values 1,null,".
		for (int i = 0; i < shadowTableKeys.length; i++) {
			sKeyNames = sKeyNames.append(shadowTableKeys[i]);

			String str = shadowTableOldKeysMap.get(shadowTableKeys[i]);
			if (str == null) {
				str = "null";
			}
			sOldKeyValues.append(str);

			str = shadowTableNewKeysMap.get(shadowTableKeys[i]);
			if (str == null) {
				str = "null";
			}
			sNewKeyValues.append(str);

			if (i < shadowTableKeys.length) {
			}
			sKeyNames.append(",");
			sOldKeyValues.append(",");
			sNewKeyValues.append(",");
		}

		LOG.logSqlDebug(sKeyNames.toString());
		LOG.logSqlDebug(sOldKeyValues.toString());
		LOG.logSqlDebug(sNewKeyValues.toString());
	}

	/**
	 * Does necessary one-time clean of all shadow processor resources.
	 *
	 */
	public void terminateShadowProcessor() {
		// rollback any open transaction after thread stopping
		try {
			// Rollback errors are only logged, not rethrown.
			m_stmtExecutor.doRollBack(m_conn);
		} catch (GdbcSqlException se) {
			LOG.logError("Error rolling back: " + se.getMessage());
		}
	
	}

	public boolean isSkipRow() {
		return m_bSkipRow;
	}


	private void getLongColumn(UserTable usrTable,String sTableName) {
		Column[] arColumns = usrTable.getAllColumns();
		HashMap<String, Object> mapColumns = new HashMap<>(100);
		// The same map object is stored for the table and keeps filling as the loop runs, so it
		// ends up holding every column name even when the LONG column comes first. Only its keys
		// carry information. Tables without LONG or LONG RAW columns get no entry in either map,
		// and with several such columns only the last one is kept.
		for(Column currCol : arColumns) {
			mapColumns.put(currCol.getColumnName(), null);
			String sDbType = currCol.getDBDataType();
			if (sDbType.equals("LONG") || sDbType.equals("LONG RAW")) {
				m_mapLongCols.put(sTableName,currCol.getColumnName());
				m_mapAllColumns.put(sTableName,mapColumns);
			} 
		}
	}

	private MemoryKeyLockManager getLockManager(int nRequestId) {
		// There is one lock manager per request number, created on first use and kept for the life
		// of this processor.
		MemoryKeyLockManager lockMgr = m_mapLockMgrs.get(nRequestId);
		if (lockMgr == null) {
			lockMgr = MemoryKeyLockManager.getInstance(m_sourceServer, nRequestId);
			m_mapLockMgrs.put(nRequestId, lockMgr);
		}
		return lockMgr;
	}

	private SQLParser parseSql(String sSql, LogRow logRow, int nOpType, String sLongColName, String sTableName)
				throws CSRuntimeException {
		SQLParser sqlParser = new SQLParser();
	
		try{
		if (sLongColName == null) {
			// SQL text reaches the debug log only when secure logging is off.
			if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
				LOG.logDebug("Parsing normal sql."+sSql);
			}
			sqlParser.parseSql(sSql, nOpType, false);
		} else {
			if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
				LOG.logDebug("Parsing sql with long column."+sSql);
			}
			// A stand-alone update on a long-column table is parsed like normal SQL. Everything
			// else uses parseSqlWithLong with the column names gathered by getLongColumn.
			boolean bStandAlone = (nOpType == 2 && "STAND_ALONE".equals(logRow.getLobSql()));
	
			if (bStandAlone) {
				sqlParser.parseSql(sSql, nOpType, false);
			} else {
				HashMap<String, Object> mapColNames = m_mapAllColumns.get(sTableName);
				sqlParser.parseSqlWithLong(sSql, nOpType, false, sLongColName,mapColNames);
			}
		}
	
		return sqlParser;
	
	} catch (CSParseException e) {
		// Parse failures surface as fatal runtime errors.
		CSRuntimeException csre = new CSRuntimeException(e.getMessage());
		csre.setFatalError();
		throw csre;
	}
	}


}
