/*
 * Stages captured change rows in a temporary table and moves them into the metabase rp_log table.
 * createTempTable creates the table and its index when they do not exist. insertRow batches rows
 * into the table and executeInsertBatch flushes what is left. queryTempTable reads the rows back
 * in RP_LOG_SEQ order. deleteRows, copyTempTableToRpLog, deleteAllTempTableRows and
 * truncateTempTable remove or move rows. Prepared insert, delete and query statements are cached
 * per request id in three maps and reused on later calls with that id; all of them are prepared on
 * the connection given to createInstance.
 */
package norrabex.oe.changeselector;

import java.text.MessageFormat;
import java.util.HashMap;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcResultSetMetaData;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.msg.OmniLogger;
import norrabex.oe.CSDatachannelInfo;
import norrabex.oe.LogRow;
import norrabex.oe.support.StatementExecutor;

public final class CSTempTable {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CSTempTable.class);

	//Limit the number of statements included in a single batch.
	private final int MAX_BATCH_STMNTS= 100;
	
	private final GdbcConnection m_conn;
    private final String m_sMetabaseOwner;
    private final StatementExecutor m_stmtExecutor;
    /**
     * Keyed by request id. The statement is prepared against the temp table named on the first
     * insert for that id and reused afterwards, even if a later call passes a different table
     * name.
     */
    private HashMap<String, GdbcPreparedStatement> m_mapPreparedInsertStmts = new HashMap<String, GdbcPreparedStatement>();
    /**
     * Keyed by request id. The table comes from the channel info seen on the first deleteRows call
     * for that id.
     */
    private HashMap<String, GdbcPreparedStatement> m_mapPreparedDeleteStmts = new HashMap<String, GdbcPreparedStatement>();
    private HashMap<String, GdbcPreparedStatement> m_mapPreparedQueryStmts = new HashMap<String, GdbcPreparedStatement>();

	private static final String COPY_TRAN_FROM_TEMP =
    		"insert into {0}.rp_log select * from {1} where RP_M_TRAN_ID=? and RP_REQUEST_ID=?";
	/**
	 * ON COMMIT PRESERVE ROWS keeps staged rows across commits for the rest of the database
	 * session. The column layout is copied from {1}.rp_log, so copying rows back with select *
	 * lines them up with rp_log's columns.
	 */
	private static final String CREATE_TEMP_TABLE =
    		"CREATE GLOBAL TEMPORARY TABLE {0} ON COMMIT PRESERVE ROWS  AS SELECT * FROM {1}.rp_log where rp_m_tran_id=-1";
	/**
	 * Default index on RP_LOG_SEQ, the column that queryTempTable orders by and deleteRows filters
	 * on.
	 */
	private static final String CREATE_TEMP_INDEX =
			"CREATE INDEX {0} ON {1}(RP_LOG_SEQ)";
    /**
     * Used when createTempTable is asked for it; its leading CSCN column matches the cscn range
     * filter in COPY_TEMP_TABLE.
     */
    private static final String CREATE_TEMP_INDEX_CSCN = 
    		"CREATE INDEX {0} ON {1}(CSCN,RP_M_TRAN_ID,RP_M_TRAN_SQ)";
	/**
	 * The cscn range is open at the start and closed at the end: a first value of 100 and a last
	 * of 200 copy cscn 101 through 200. Only rows for the given thread whose RP_M_TYPE is not -3
	 * are copied. The #0 pattern stops MessageFormat from adding grouping separators, so 1234567
	 * prints as 1234567 rather than 1,234,567, which would break the SQL.
	 */
	private static final String COPY_TEMP_TABLE =
        	"insert into {0}.rp_log select * from {1} where RP_M_TYPE != -3" +
        	" and cscn > {2, number,#0} and cscn <= {3,number,#0} and thread_id={4,number,#0}";

	public static CSTempTable createInstance(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
		return new CSTempTable(conn, sMetabaseOwner, stmtExecutor);
	}

	private CSTempTable(GdbcConnection conn, String sMetabaseOwner, StatementExecutor stmtExecutor) {
		m_conn = conn;
        m_sMetabaseOwner = sMetabaseOwner;
        m_stmtExecutor = stmtExecutor;
	}

    /**
     * Looks the table up through database metadata under the three listed table types. If the
     * table exists it only logs, so an existing table keeps whatever index it has and
     * bUseCscnIndex has no effect. Otherwise it creates the table from rp_log, then creates an
     * index named IDX1_ plus the temp name, reusing one statement for both.
     */
    public void createTempTable(String sOwner, String sTempName, boolean bUseCscnIndex) throws GdbcSqlException {
        GdbcDatabaseMetadata refDM = m_conn.getDatabaseMetadata();
        String sType[] = { "GLOBAL TEMPORARY", "TABLE", "LOCAL TEMPORARY" };
        GdbcResultSet refRS = refDM.getTables("", sOwner, sTempName, sType);
        if (refRS.next()) {
            GdbcResultSetMetaData refRSMD = refRS.getMetaData();
            if (refRSMD != null) {
                refRSMD.getColumnCount();
                LOG.logInfo("Found existing temp table for table: " + sTempName);
            }
        }
        else {
            GdbcStatement curStmt = null;
            try {
                DbmsEntityName dbmsTableEntity = new DbmsEntityName(sOwner, sTempName, DbmsType.DT_ORACLE, null);
                String sSql = MessageFormat.format(CREATE_TEMP_TABLE, dbmsTableEntity.getQuotedFullName(), m_sMetabaseOwner);
                curStmt = m_conn.createStatement();
                curStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
                m_stmtExecutor.loggedExecute(curStmt);
                LOG.logInfo("Creating new temp table for table: " + sTempName);
                String sIndexName = "IDX1_" + sTempName;
                // index on cscn when requested, otherwise on rp_log_seq
                String sIndexType = null;
                if (bUseCscnIndex) {
                	sIndexType = CSTempTable.CREATE_TEMP_INDEX_CSCN;
                }
                else {
                	sIndexType = CSTempTable.CREATE_TEMP_INDEX;
                }
                String sIndexSql = MessageFormat.format(sIndexType, dbmsTableEntity.getQuotedColumnName(sIndexName),
                		dbmsTableEntity.getQuotedFullName());
                curStmt.setSql(sIndexSql, GdbcStatement.SQL_OTHER);
                LOG.logInfo("Creating index: " + sIndexSql);
                m_stmtExecutor.loggedExecute(curStmt);
            }
            finally {
                curStmt.close();
            }
        }
    }

    /**
     * Truncates the name exactly as given, with no owner prefix added, so the caller must pass a
     * name the session can resolve.
     */
    public void truncateTempTable(String sTempTable) throws GdbcSqlException {
        LOG.logInfo("Truncating temp table "+sTempTable);
        String sSql = "truncate table " + sTempTable;
        GdbcStatement curStmt = null;
        try {
            curStmt = m_conn.createStatement();
            curStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
            m_stmtExecutor.loggedExecute(curStmt);
        }
        finally {
            curStmt.close();
        }
    }

    /**
     * Runs on the connection passed in rather than the one held by this object, so the insert
     * takes part in whatever transaction that connection has. Returns the executor's count of
     * inserted rows.
     */
    public int copyTempTableToRpLog(GdbcConnection conn, String sRequestId, String sTempTable, 
            long lFirstCScn, long lLastCScn, int nThreadId) throws GdbcSqlException {
        GdbcStatement curStmt = null;
        int nRowsCopied = 0;
        try {
            String sSql = MessageFormat.format(COPY_TEMP_TABLE, m_sMetabaseOwner, sTempTable,
                    new Long(lFirstCScn), new Long(lLastCScn), new Integer(nThreadId));
            curStmt = conn.createStatement();
            curStmt.setSql(sSql, GdbcStatement.SQL_INSERT);
            nRowsCopied = m_stmtExecutor.loggedExecute(curStmt);
        }
        finally {
               curStmt.close();
        }
        return nRowsCopied;
    }

    /**
     * Unlike truncateTempTable, this prefixes the metabase owner to the name and removes the rows
     * with a delete statement. It returns the deleted count, which is also logged.
     */
    public int deleteAllTempTableRows(String sTempTable) throws GdbcSqlException {
        GdbcStatement curStmt = null;
        int nNumDeleted = 0;
        String sSql = "delete from " + m_sMetabaseOwner + "." + sTempTable;
        curStmt = m_conn.createStatement();
        curStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
        nNumDeleted = m_stmtExecutor.loggedExecuteAndClose(curStmt);
        LOG.logInfo("Deleted rows from temp table " + sTempTable + " count deleted=" + nNumDeleted);
        return nNumDeleted;
    }

    /**
     * Binds one log row into the cached insert statement for sRequestId and adds it to that
     * statement's batch. The batch runs when bExecuteBatch is true or once 100 rows are queued.
     * With bExecuteBatch false, rows can therefore wait until a later call or executeInsertBatch.
     * On any exception, reset runs before the exception propagates.
     */
    public void insertRow(LogRow row, int nRequestId, int nCommitted,
            String sCommitTimestamp, String sTempName, boolean bExecuteBatch, String sRequestId, 
            String sCaptureTimestamp)
            throws GdbcSqlException {
        boolean bSuccess = false;
        TransactionRow tranRow = row.getTransactionRow();
        // The commit SCN stays 0 when the row has no transaction; the user name bound further down
        // is then null.
        long lCScn = 0;
        Transaction trans = tranRow.getTransaction();
        if (trans != null) {
            lCScn = trans.getCscn();
        }
        try {
            //Try to find the prepared insert statement for this channel
            GdbcPreparedStatement stmtInsert = m_mapPreparedInsertStmts.get(sRequestId);
            //If the prepared insert statement for this channel was not found, create a new one.
            if (stmtInsert == null) {
                String sSql = MessageFormat.format(INSERT_ROW_STMT, m_sMetabaseOwner, sTempName);
                stmtInsert = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_INSERT);
                m_mapPreparedInsertStmts.put(sRequestId, stmtInsert);
            }
            // Row details, including the SQL text, are logged only when debug is on and secure
            // logging is off.
            if (LOG.isDebugEnabled() && !OmniLogger.secureLogging()) {
                LOG.logInfo("CSTEMP New rp_log row: request="+ nRequestId
                        + ", tranId=" + row.getNumTranId() + ", tranSq=" + tranRow.getSequence()
                        + ", rowSeq=" + row.getRowSequence() + ", rowTs=" + row.getRowTimestamp()
                        + ", commitTs=" + sCommitTimestamp + ", tranStartTs=" + row.getStartTimestamp()
                        + ", committed=" + nCommitted + ", rowId=" + row.getRowId()
                        + ", scn=" + row.getScn()
                        + ", threadid=" + row.getThreadId()
                        + ", capture time=" + sCaptureTimestamp
                        + ", " + row.getSqlRedo());
            }
            // Binds are positional and must follow the INSERT_ROW_STMT column list. That list has
            // 24 columns but 23 placeholders, because RP_LOG_SEQ takes the sequence's next value.
            // Moving one bind shifts every later column.
            int nPos = 1;
            stmtInsert.setCharacter(nPos++, row.getDatabaseTransactionId());
            stmtInsert.setLong(nPos++, row.getNumTranId());
            stmtInsert.setInt(nPos++, tranRow.getSequence());
            stmtInsert.setInt(nPos++, nRequestId);
            stmtInsert.setInt(nPos++, row.getRowSequence());
            stmtInsert.setInt(nPos++, nCommitted);
            stmtInsert.setCharacter(nPos++, row.getRowId());
            stmtInsert.setLong(nPos++, row.getScn());
            stmtInsert.setLong(nPos++, lCScn);
            stmtInsert.setCharacter(nPos++, row.getRowTimestamp());
            stmtInsert.setCharacter(nPos++, sCommitTimestamp);
            ShadowRow shadowRow = row.getShadow();
            if (shadowRow != null) {
                stmtInsert.setCharacter(nPos++, shadowRow.getTranId());
                stmtInsert.setInt(nPos++, shadowRow.getDbid());
                stmtInsert.setInt(nPos++, shadowRow.getSequence());
                // Packs the shadow flags into one integer: 0x01 first shadow, 0x04 lost collision,
                // 0x08 new key collision. A first shadow that also has a new key collision stores
                // 9.
                int nFirstShadow = 0;
                if (shadowRow.isFirstShadow()) {
                    nFirstShadow |= 0x01;
                }
                if (shadowRow.isCSLostCollision()) {
                    nFirstShadow |= 0x04;
                }
                if (shadowRow.isCSNewKeyCollision()) {
                    nFirstShadow |= 0x08;
                }
                stmtInsert.setInt(nPos++, nFirstShadow);
            }
            else {
                stmtInsert.setCharacter(nPos++, null);
                stmtInsert.setInt(nPos++, 0);
                stmtInsert.setInt(nPos++, 0);
                stmtInsert.setInt(nPos++, 0);
            }
            stmtInsert.setCharacter(nPos++, row.getTableOwner());
            stmtInsert.setCharacter(nPos++, row.getUnQualifiedTableName());
            stmtInsert.setCharacter(nPos++, trans != null ? trans.getTransactionUserName() : null);
            stmtInsert.setInt(nPos++, row.getOpType());
            stmtInsert.setInt(nPos++, row.getThreadId());
            stmtInsert.setCharacter(nPos++, sCaptureTimestamp);
            stmtInsert.setCharacter(nPos++, row.getSqlRedo());
            stmtInsert.setCharacter(nPos++, row.getLobSql());
            stmtInsert.addBatch();
            // With MAX_BATCH_STMNTS at 100, the hundredth queued row triggers execution even when
            // the caller did not ask for it.
            if (bExecuteBatch || stmtInsert.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
                m_stmtExecutor.loggedBatchExecute(stmtInsert);
            }
            bSuccess = true;
        }
        finally {
            if (!bSuccess) {
                reset();
            }
        }
    }

    /**
     * Flushes the rows still queued for the request, for example the 30 left after 130 inserts
     * without bExecuteBatch. It does nothing when no insert statement exists for that id or the
     * batch is empty.
     */
    public void executeInsertBatch(String sRequestId) throws GdbcSqlException {
        boolean bSuccess = false;
        try {
            GdbcPreparedStatement stmtInsert = m_mapPreparedInsertStmts.get(sRequestId);
            if (stmtInsert != null && stmtInsert.getCountBatchedStatements() > 0) {
                m_stmtExecutor.loggedBatchExecute(stmtInsert);
            }
            bSuccess = true;
        }
        finally {
            if (!bSuccess) {
                reset();
            }
        }
    }

    /**
     * Counts rows queued but not yet executed for the request; returns 0 when no insert statement
     * exists for it yet.
     */
    public int getBatchBufferRowCount(String sRequestId) {
        int nRowCount = 0;
        GdbcPreparedStatement stmtInsert = m_mapPreparedInsertStmts.get(sRequestId);
        if (stmtInsert != null) {
            nRowCount = stmtInsert.getCountBatchedStatements();
        }
        return nRowCount;
    }

    /**
     * Deletes the given rows from the channel's temp table by RP_LOG_SEQ and request number, in
     * batches of 100, calling updateTempRowCount with each batch's size after it runs. The return
     * value counts rows queued, not rows the database reported deleted: 250 rows run batches of
     * 100, 100 and 50 and return 250.
     */
    public int deleteRows(LogRow[] arrLogRows, String sRequestId, CSDatachannelInfo channelInfo)
    throws GdbcSqlException {
    	long lRpLogSeq = 0;
    	int nNumDeleted = 0;
    	//Try to find the prepared delete statement for this channel
        GdbcPreparedStatement stmtDelete = m_mapPreparedDeleteStmts.get(sRequestId);
        //If the prepared delete statement for this channel was not found, create a new one
        if (stmtDelete == null) {
        	//Format the delete statement
            String sSql = MessageFormat.format(DELETE_ROW_STMT, m_sMetabaseOwner, channelInfo.getTempTable());
            //Create the prepared delete statement
            stmtDelete = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
            //save the prepared delete statement
            m_mapPreparedDeleteStmts.put(sRequestId, stmtDelete);
        }
    	//loop thru rows we want to delete
    	int nNumRows = arrLogRows.length;
    	for (int i= 0; i < nNumRows; i++) {
    		lRpLogSeq = arrLogRows[i].getRpLogSeq();
    		stmtDelete.setLong(1, lRpLogSeq);
    		stmtDelete.setInt(2, channelInfo.getRequest().getRequestNumber());
            nNumDeleted++;
            stmtDelete.addBatch();
            if (stmtDelete.getCountBatchedStatements() >= MAX_BATCH_STMNTS) {
                // get the batch count
            	int nNumRowsBatched = stmtDelete.getCountBatchedStatements();
            	if (LOG.isDebugEnabled()) {
            		LOG.logSqlDebug("Executing batch of "+stmtDelete.getCountBatchedStatements()+" rows.");
            	}
                stmtDelete.executeBatch();
                // update the request
                channelInfo.updateTempRowCount(nNumRowsBatched);   
            }
        }
    	//execute batch if any left in buffer
        if (stmtDelete.getCountBatchedStatements() > 0) {
            // get the batch count
        	int nNumRowsBatched = stmtDelete.getCountBatchedStatements();
        	if (OmniLogger.isSqlDebugLogging()) {
        		LOG.logSqlDebug("Executing batch of "+stmtDelete.getCountBatchedStatements()+" rows.");
        	}
            stmtDelete.executeBatch();
            // update the request
            channelInfo.updateTempRowCount(nNumRowsBatched);   
        }
     
    	return nNumDeleted;
    }

    /**
     * Returns a result set over every row in the temp table, not just this request's, in
     * RP_LOG_SEQ order and fetched 100 rows at a time. The cached statement for the request is
     * reused, so its table name is the one from the first call for that id.
     */
    public GdbcResultSet queryTempTable(String sTempTable, String sRequestId) throws GdbcSqlException {
        GdbcResultSet rs = null;
        boolean bSuccess = false;
        GdbcPreparedStatement queryStmt = null;
        try {
            //Try to find the prepared query statement for this channel
        	queryStmt = m_mapPreparedQueryStmts.get(sRequestId);
            //If the prepared query statement for this channel was not found, create a new one
            if (queryStmt == null) {
                String sSql = MessageFormat.format(QUERY_TEMP_TABLE, m_sMetabaseOwner, sTempTable);
                queryStmt = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                m_mapPreparedQueryStmts.put(sRequestId, queryStmt);
            }
            queryStmt.setFetchSize(MAX_BATCH_STMNTS);
            rs = m_stmtExecutor.loggedQuery(queryStmt);
            bSuccess = true;
        }
        finally {
            if (!bSuccess) {
                rs = null;
            }
        }
        return rs;
    }

    /**
     * The column order here fixes the bind order used in insertRow.
     */
    private static final String INSERT_ROW_STMT =
            "insert into {0}.{1}("+
                "DB_TRAN_ID, RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, RP_REQUEST_ID, CONTINUATION_ROW, RP_COMMITTED, "+
                "ROW_ID, SCN, CSCN, RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW, RP_M_OWNER, "+
                "RP_M_TABLE, RP_USER_NAME, RP_M_TYPE, THREAD_ID, RP_CAPTURE_TIME, SQL_REDO, LOB_SQL)  "+
            "values (?,?,?,RP_LOG_SEQ.nextval, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

    /**
     * Both keys are bound for each row in deleteRows: the row's RP_LOG_SEQ and the channel's
     * request number.
     */
    private static final String DELETE_ROW_STMT = 
    		"delete from {0}.{1} where RP_LOG_SEQ = ? and RP_REQUEST_ID = ?";

    /**
     * Uses only {1}, the temp table name as passed, with no owner prefix. The select list order
     * differs from the insert column list.
     */
    private static final String 
        QUERY_TEMP_TABLE = "select "+
             "DB_TRAN_ID, RP_M_TRAN_ID, RP_M_TRAN_SQ, RP_LOG_SEQ, CONTINUATION_ROW, ROW_ID, SCN, "+
             " RP_R_TSTAMP, RP_T_TSTAMP, RP_O_TRAN_ID, RP_O_DBID, RP_O_TRAN_SQ, RP_1st_SHDW, RP_M_OWNER,"+
             " RP_M_TABLE, RP_USER_NAME, RP_M_TYPE, SQL_REDO, LOB_SQL, RP_COMMITTED, CSCN, THREAD_ID, RP_CAPTURE_TIME from {1} order by RP_LOG_SEQ";

    public void reset() throws GdbcSqlException {
    }
}
