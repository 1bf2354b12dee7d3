package norrabex.oe.refresh;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.support.ServerProperties;

/**
 * DBMS helper methods for blocking capture on SQL Server.
 */
public class SqlServerAssistant extends AbstractDbmsAssistant {

    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(SqlServerAssistant.class);

    /**
     * Keep track of the current catalog as we install and remove a series of
     * triggers.
     */
    private String m_sCurrentCatalog;

    public SqlServerAssistant(OmniServer server) {
        super(server);
    }

    @Override
    public boolean blockCapture(CaptureStateCache captureCache)
    throws GdbcSqlException {
        // When capture reads from CDC, no triggers are installed and false tells the caller
        // nothing was blocked.
        if(ServerProperties.isCaptureFromCdc(m_server)){
            return false;
        }
        return blockCapture(captureCache, getAllSourceTableNames());
    }

    @Override
    public boolean blockCapture(CaptureStateCache captureCache,
                                DbmsEntityName[] tablesToBlock)
        throws GdbcSqlException {

        if(ServerProperties.isCaptureFromCdc(m_server)){
            return false;
        }

        try {
            // Old triggers are dropped first. Errors are ignored so that leftovers cannot stop the
            // new block from being installed.
            removeCaptureBlock();

        } catch (GdbcSqlException e) {
            // Ignore errors removing any existing capture block triggers.
        }

        // Find the one user who wont be blocked.
        DBMSUser repUser = m_server.getReplicationUser();

        tablesToBlock = selectCaptureEnabledTables(tablesToBlock, captureCache);
        // Reset so that the first table always issues a "use", since the connection's current
        // database is unknown here.
        m_sCurrentCatalog = null;
        for (int i = 0; i < tablesToBlock.length; i++) {

            // Each table blocking trigger is specific to the supplied table.

            // First switch to the proper catalog if necessary.
            String sTableCatalog = tablesToBlock[i].getCatalog();
            // A "use" is issued only when the catalog changes, so consecutive tables in one
            // catalog share a single switch.
            if (!sTableCatalog.equals(m_sCurrentCatalog)) {
                String sQuery = "use \"" + sTableCatalog + "\"";
                executeSql(m_dbmsConn, sQuery);
                m_sCurrentCatalog = sTableCatalog;
            }

            // existsTable looks in sysobjects of the current database by bare name. A missing
            // table is skipped instead of making the create fail.
            if (existsTable(tablesToBlock[i])){
            	LOG.logInfo("Creating trigger to block capture for table " + tablesToBlock[i].getFullName());
            	// Execute the statement to create the special blocking trigger.
                String sQuery = getBlockingSql(tablesToBlock[i], repUser);
                executeSql(m_dbmsConn, sQuery);
                LOG.logInfo("Capture blocked for table " + tablesToBlock[i].getFullName());
            }
        }

        return true;
    }

    @Override
    public boolean removeCaptureBlock() throws GdbcSqlException {

        // The triggers to drop come from the in-memory catalog filled by getBlockingSql, not from
        // the database.
        TriggerCatalog triggerCatalog =
           TriggerCatalog.getInstance(m_server.getLabel());
        DbmsEntityName[] allTriggers = triggerCatalog.getAllTriggers();
        String[] sReleaseSql = getReleasingSql(allTriggers);
        String sQuery = null;

        boolean bAllDropped = false;
        try {
            // Drop each trigger.
            m_sCurrentCatalog = null;
            for (int i = 0; i < allTriggers.length; i++) {
                try {
                    // Switch catalogs if necessary
                    String sTriggerCatalog = allTriggers[i].getCatalog();
                    if (!sTriggerCatalog.equals(m_sCurrentCatalog)) {
                        sQuery = "use \"" + sTriggerCatalog + "\"";
                        executeSql(m_dbmsConn, sQuery);
                        m_sCurrentCatalog = sTriggerCatalog;
                    }
                    sQuery = sReleaseSql[i];
                    executeSql(m_dbmsConn, sQuery);
                } catch (GdbcSqlException error) {
                    LOG.warn("An error occurred removing capture block " +
                       "triggers while executing query: " + sQuery);

                    if (error.hasLostConnectionError()) {
                        throw error;
                    } else {
                       LOG.warn("The error received was " + error.getMessage());
                       LOG.info("Any remaining capture block triggers " +
                                "will be removed.");
                    }
                }
            }
            bAllDropped = true;
        } finally {
            // The list is cleared only when the loop completes, so triggers not yet dropped stay
            // tracked.
            if (bAllDropped) {
                triggerCatalog.clear();
            }
        }

        return true;
    }

    @Override
    public boolean verifyEmptyCaptureQueue(Request[] activeRequests)
    throws GdbcSqlException {

        // First get the query that can be run to determine the size of the
        // capture queue. This method will differ between Sybase and SQL Server
        String sOwner = m_server.getMetabaseInfo().getOwner();
        String sQuery = getQueueLengthQuery(sOwner, m_server);
        LOG.logInfo("Executing query to verify empty capture queue: " +
                    sQuery);

        // Execute it, and get back the count of the remaining rows in the
        // queue.
        String[] sCount = querySingleColumn(m_dbmsConn, sQuery);
        LOG.logInfo("Row count returned: " + sCount[0]);

        // Empty only when the count is exactly "0"; the query must return one row.
        return "0".equals(sCount[0]);
    }

    @Override
    public boolean verifyEmptyCaptureQueueByTable(DbmsEntityName tableName) throws GdbcSqlException {
    	// First get the query that can be run to determine if the capture queue
    	// for the given table has rows waiting to be captured
    	String sQuery = getMirrorTableLengthQuery(tableName.getQuotedFullName());

    	// Execute it, and get back an array of results.  if we get any results
    	//   we will return false meaning the capture queue was not empty.
    	String[] sCount = querySingleColumn(m_dbmsConn, sQuery);
    	// top(1) yields at most one row, so any row at all means the mirror still has data.
    	return sCount == null || sCount.length == 0;
    }

    @Override
    public boolean hasPendingTransactions(DbmsEntityName MirrorTableName, Request request) throws GdbcSqlException {
    	// First step is to see if there are any un committed transactions in this mirror.
		String sQuery;
    	boolean bRowsFound = true;
    	sQuery = getLsnTimeMappingTableLengthQuery(MirrorTableName.getFullName(), MirrorTableName.getCatalog());
		String[] sCount = querySingleColumn(m_dbmsConn, sQuery);
		// No mirror row maps to a transaction in lsn_time_mapping, so rp_trans rows for this
		// request are checked before reporting nothing pending.
		if(sCount == null || sCount.length <= 0) {
			// Just to make sure we didn't miss anything we will check rp_trans
			sQuery = getRpTransTableLengthQuery(MirrorTableName.getFullName(), m_server.getMetabaseInfo().getCatalog(), request.getRequestNumber().toString());
			sCount = querySingleColumn(m_dbmsConn, sQuery);
			if(sCount != null && sCount.length > 0) {
				return bRowsFound;
			}
			return false;
		}
    	return bRowsFound;
    }

    @Override
    public boolean isCdcScanComplete(String sDatabaseName,
    		                         String sQuiesceTime)
        throws GdbcSqlException {

        // end_time is shifted from server local time to UTC by the getdate/getutcdate gap in
        // seconds. It is then formatted with style 121 (yyyy-mm-dd hh:mi:ss.mmm) and compared as a
        // string with sQuiesceTime. This works only because both sides have the same fixed width.
        // Example: on a UTC-5 server the gap is 18000 s, so 10:00 local becomes 15:00.
        boolean bScanComplete = false;
        // make sure the cdc log scan session is complete
        String sQuery = "select count(*) from [" + sDatabaseName
            + "].sys.dm_cdc_log_scan_sessions where scan_phase='Done' and empty_scan_count > 0 and convert(varchar(25), DateAdd(s,DateDiff(s, getdate(),getutcdate()), end_time), 121) > '" + sQuiesceTime + "'";

        String[] sCount = querySingleColumn(m_dbmsConn, sQuery);

        if (! "0".equals(sCount[0])) {
        	// indicates that a complete empty scan has occurred since the
            // quiesce time.
        	bScanComplete = true;
        } else {
        	//We need to try and handle the case where we have not run in a long
        	//time and all of the captured data is part of the sync operation
	        sQuery = "select count(*) from [" + sDatabaseName + "].sys.dm_cdc_log_scan_sessions where " +
	        		 "scan_phase='Done' and convert(varchar(25), DateAdd(s,DateDiff(s, getdate(),getutcdate()), last_commit_cdc_time), 121) > '" + sQuiesceTime + "'";

	        sCount = querySingleColumn(m_dbmsConn, sQuery);
	        if (! "0".equals(sCount[0])) {
	        	// indicates that a completed scan has committed changes since
	            // the quiesce time.
	        	bScanComplete = true;
	        }
        }
        return bScanComplete;
    }


    @Override
    public void setBlockCaptureCompleteTime() {
    	// Subtracts the default zone's current offset, so the formatted digits are UTC wall-clock
    	// time in the layout produced by style 121 in isCdcScanComplete. Example: at offset
    	// +7200000 ms, local 14:30:00.000 becomes 12:30:00.000.
    	SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    	Date localDate = new Date();
    	Calendar cal = Calendar.getInstance();
    	int gmtOff = cal.getTimeZone().getOffset(localDate.getTime());
    	cal.add(Calendar.MILLISECOND, -gmtOff);
    	m_sCaptureBlockTime = dateFormatter.format(cal.getTime());
    }

    @Override
    public String getCapturedRequestsQuery() {
        String sOwner = m_server.getMetabaseInfo().getOwner();

        // The "nolock" and "WITH (INDEX=trans_index2)" are just performance
        // tuning.
        return "select distinct( rp_request_id ) from " + sOwner +
            ".rp_trans WITH (nolock, INDEX=trans_index2) where rp_m_dbid > 0";
    }

    @Override
    public void setTablesCaptureEnabled() {
    }

    /**
     * Verify capture is actually disabled.  This does not appear to be
     * implemented for sql server.
     */
    @Override
    public boolean verifyCaptureDisabled(long lEndTime)
        throws InterruptedException {

        return true;
    }

    @Override
    void initializeConnection(GdbcConnection conn) throws GdbcSqlException {
        // SQL Server's lock_timeout is in milliseconds. Statements that wait longer for a lock
        // fail instead of blocking.
        executeSql(conn, "set lock_timeout " + m_lLockTimeout);
    }

    private String getBlockingSql(DbmsEntityName tableName, DBMSUser repUser) {

        // Set up the capture block trigger
        StringBuffer buffer = new StringBuffer(1024);
        // The name is recorded before the trigger exists. If the create fails, the name stays
        // listed, and its later drop fails and is only logged.
        DbmsEntityName triggerName =
           new DbmsEntityName(tableName.getCatalog(), tableName.getSchema(),
                              generateTriggerName(), DbmsType.DT_MSSQL, null);
        TriggerCatalog.getInstance(m_server.getLabel()).addTrigger(triggerName);

        buffer.append(indentText(0, "create trigger " +
            triggerName.getName() + " on \n"));
        buffer.append(indentText(0, tableName.getQuotedFullName() + " \n"));
        buffer.append(indentText(1, "for insert, update, delete as \n"));

        buffer.append(indentText(0, "begin \n"));
        // Changes made by the replication login pass through. Any other login has its change
        // rolled back and gets a severity 16 error.
        buffer.append(indentText(1, "if suser_sname() = '" +
            repUser.getUserId() + "' return \n"));
        buffer.append(indentText(1, "rollback transaction \n"));
        buffer.append(indentText(1, "raiserror " +
            "('Capture is currently disabled', " +
            "16, 1) \n"));
        buffer.append(indentText(0, "end"));

        return buffer.toString();
    }

    /**
     * Builds the drop statements for the given triggers. The context is
     * "use"d to the appropriate database before executing each query in
     * order to prevent cross-database trigger errors.
     *
     * @param allTriggers dbms objects for full name access
     * @return an array of queries (to be run in order)
     */
    private static String[] getReleasingSql(DbmsEntityName[] allTriggers) {
        String[] sQuery = new String[allTriggers.length];

        for (int i = 0; i < sQuery.length; i++) {
            // Only schema and name are given, so the drop applies to the database chosen by the
            // preceding "use".
            sQuery[i] = "drop trigger " + allTriggers[i].getQuotedSchemaAndName();
        }

        return sQuery;
    }

    private static String getQueueLengthQuery(String sOwner,
                                              OmniServer server) {
        // We may need to handle reading from non-replication dbs here?
        return "select count(*) from " + sOwner + ".rp_trans (nolock) where rp_m_dbid > 0";
    }

    private static String getMirrorTableLengthQuery(String sMIrrorTableName) {
        return "select top(1) __$start_lsn from "+ sMIrrorTableName +" with (NOLOCK)";
    }


    private static String getLsnTimeMappingTableLengthQuery(String sMIrrorTableName, String sDatabaseName) {
        return "select top(1) __$start_lsn from " + sMIrrorTableName + " where __$start_lsn in " +
        		"(select start_lsn from [" + sDatabaseName + "].cdc.lsn_time_mapping where tran_id !=0)";
    }

    private static String getRpTransTableLengthQuery(String sMIrrorTableName, String sMetabaseName, String sRequestId) {
        return "select top(1) __$start_lsn from " + sMIrrorTableName + " where __$start_lsn in " +
        		"(select rp_start_lsn from " + sMetabaseName + ".dbo.rp_trans where rp_request_id = " + sRequestId + ")";
    }

    private boolean existsTable(DbmsEntityName tableName) throws GdbcSqlException {
        // Escape single quotes so the name stays inside the string literal
        String sQuery = "select 1 from sysobjects where name = '" + tableName.getName().replace("'", "''") + "' and type = 'U'";
        String[] result = querySingleColumn(m_dbmsConn, sQuery);
        return result.length > 0;
    }
}
