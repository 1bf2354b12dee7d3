/*
 * Blocks capture on an Oracle server by creating one before insert, update or delete trigger per
 * capture-enabled source table that exists. Each trigger raises -20013 for any user other than the
 * replication user. Generated trigger names are recorded in the TriggerCatalog for the server
 * label, and removeCaptureBlock drops everything cataloged and then clears it. Blocking is skipped
 * when internal capture from logs is configured. verifyEmptyCaptureQueue stores its result in
 * m_bEmptyQueue, which getCapturedRequests then reads, so the queue check must run first.
 * setTablesCaptureEnabled arms verifyCaptureDisabled, which then waits for the change selector to
 * read up to the current SCN.
 */
package norrabex.oe.refresh;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.changeselector.OracleCsManager;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.statistics.CSQueueStatistics;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.ServerProperties;

public class OracleAssistant extends AbstractDbmsAssistant
{
    /**
     * Set by setTablesCaptureEnabled and not reset anywhere here; together with capture from logs
     * it decides whether verifyCaptureDisabled checks the SCN.
     */
    private boolean m_bEnabledTables = false;
    /**
     * Holds the result of the last verifyEmptyCaptureQueue; false until that method has run.
     */
    private boolean m_bEmptyQueue = false;


    public OracleAssistant( OmniServer server )
    {
        super( server );
    }


    /**
     * Blocks every source table of the server, as returned by the inherited
     * getAllSourceTableNames.
     */
    public boolean blockCapture( CaptureStateCache captureCache ) throws GdbcSqlException,
            InterruptedException
    {
        if( ServerProperties.isInternalCaptureFromLogs( m_server ) )
        {
            // false reports that no block was created.
            return false;
        }
        return blockCapture( captureCache, getAllSourceTableNames() );
    }


    public boolean blockCapture( CaptureStateCache captureCache, DbmsEntityName[] tablesToBlock )
            throws GdbcSqlException, InterruptedException
    {
        // blockCapture does not handle internal capture from redo logs.
        if( ServerProperties.isInternalCaptureFromLogs( m_server ) )
        {
            return false;
        }

        // Drop any triggers still cataloged from an earlier block
        try 
        {
            // Cleanup failures are ignored; removeCaptureBlock clears the catalog in any case, so
            // the new block starts with an empty catalog.
            removeCaptureBlock();
        }
        catch ( GdbcSqlException e )
        {
        }
        
        // Only tables with capture enabled are blocked
        DBMSUser repUser = m_server.getReplicationUser();
        // Replaces the requested list with only the tables the capture cache reports as enabled.
        tablesToBlock = selectCaptureEnabledTables( tablesToBlock, captureCache );

        // Create a blocking trigger on each table
        for( DbmsEntityName dbmsEntityName : tablesToBlock )
        {
            // Don't create any trigger if the table does not exist.
            if( existsTable( dbmsEntityName ) )
            {
                // Building the statement also adds the trigger name to the catalog, so the name is
                // recorded even if the create then fails.
                String sQuery = getBlockingSql( dbmsEntityName, repUser );
                executeSql( m_dbmsConn, sQuery );
            }
        }

        return true;
    }


    public boolean removeCaptureBlock() throws GdbcSqlException, InterruptedException
    {
        // The catalog is looked up per server label, so blocks on different servers keep separate
        // trigger lists.
        TriggerCatalog triggerCatalog = TriggerCatalog.getInstance( m_server.getLabel() );
        DbmsEntityName[] allTriggers = triggerCatalog.getAllTriggers();
        // The drop statements line up index for index with allTriggers.
        String[] sReleaseSql = getReleasingSql( allTriggers );
        try
        {
            // Drop the triggers
            for( int i = 0; i < allTriggers.length; i++ )
            {
                String sQuery = sReleaseSql[i];
                executeSql( m_dbmsConn, sQuery );
            }
        }
        finally
        {
            // Clearing in finally empties the catalog even when a drop throws and the remaining
            // drops are not run.
            triggerCatalog.clear();
        }

        return true;
    }


    public boolean verifyEmptyCaptureQueue( Request[] activeRequests ) throws GdbcSqlException
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        // Capture from logs counts rp_log rows; otherwise it counts rp_trans rows.
        String sQuery = getQueueLengthQuery( sOwner, ServerProperties.isCaptureFromLogs( m_server ) );
        String[] sCount = querySingleColumn( m_dbmsConn, sQuery );
        // Stored before the rplog adjustment below, so getCapturedRequests sees the raw table
        // result.
        m_bEmptyQueue = "0".equals( sCount[0] );
        boolean bEmpty = m_bEmptyQueue;
        
		if ( bEmpty == true)
        {
           	ComponentProperties componentProperties = ComponentProperties.getInstance();
        	// The rplog setting is read per server id from the component properties.
        	boolean bUseRplog = componentProperties.getCsUseRpLog( m_server.getServerId() );

        	// bEmpty stays true if using the rplog
        	if ( bUseRplog != true )
        	{
        		// Without the rplog, an empty rp_trans is not taken as an empty queue
        		// while there are active requests
        		if ( activeRequests.length > 0 )
        		{
        			// Example: count "0", rplog not used, two active requests: m_bEmptyQueue is
        			// true but this method returns false.
        			bEmpty = false;        			
        		}
        	}
        	
        }
        
        return bEmpty;
    }


    /**
     * Relies on m_bEmptyQueue from the preceding verifyEmptyCaptureQueue call; before any call it
     * is false and the inherited query path is used.
     */
    public String[] getCapturedRequests( Request[] activeRequests ) throws GdbcSqlException
    {
        if ( m_bEmptyQueue != true )
        {
            return super.getCapturedRequests( activeRequests );
        }
        else
        {
            // Queue is empty: report the active requests that have captured rows in the statistics.
            ArrayList<String> requestList = new ArrayList<String>();
            for( Request activeRequest : activeRequests )
            {
                // Statistics are looked up per request id and server label; a request with no
                // statistics or a row count of 0 is left out.
                CSQueueStatistics csStats = CSQueueStatistics.getInstance( activeRequest
                        .getRequestID(), m_server.getLabel() );
                if( ( csStats != null ) && ( csStats.getRowCount() > 0 ) )
                {
                    requestList.add( activeRequest.getRequestID() );
                }
            }
            return requestList.toArray( new String[0] );
        }
    }


    /**
     * Reads distinct request ids from rp_log or rp_trans according to the capture mode, each with
     * an index hint on that table.
     */
    public String getCapturedRequestsQuery()
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        if( ServerProperties.isCaptureFromLogs( m_server ) )
        {
            return "select distinct( rp_request_id ) /*+ index( rp_log zrp_log3 ) */ from " + sOwner
                    + ".rp_log";
        }
        else
        {
            return "select distinct( rp_request_id ) /*+ index( rp_trans zrp_trans3 ) */ from "
                    + sOwner + ".rp_trans";
        }
    }


    public void setTablesCaptureEnabled()
    {
        m_bEnabledTables = true;
    }


    public boolean verifyCaptureDisabled( long lWaitTime ) throws InterruptedException,
            GdbcSqlException
    {
        // Verify only if capturing from logs and if disabling one or more tables.
        if( ServerProperties.isCaptureFromLogs( m_server ) && m_bEnabledTables )
        {
            // Get latest SCN
            String sSql = "select SYS.DBMS_FLASHBACK.GET_SYSTEM_CHANGE_NUMBER() SCN from dual";
            // The first value of the single-column result is the latest system change number.
            String[] sLatestScn = querySingleColumn( m_dbmsConn, sSql );
            // Get thread ID of the thread being read.
            String sOwner = m_server.getMetabaseInfo().getOwner();
            // The thread view is named sys.<owner>_v_thread and is filtered to the current
            // instance name; owner RP gives sys.RP_v_thread.
            sSql = "select thread# from sys." + sOwner
                    + "_v_thread  where instance = (SELECT SYS_CONTEXT ('USERENV', 'INSTANCE_NAME') FROM DUAL)";
            String[] sThreadId = querySingleColumn( m_dbmsConn, sSql );
            int nThreadId = Integer.parseInt( sThreadId[0] );
            // On a single instance the thread number is always 1.
            if( !m_server.isRAC() )
            {
                nThreadId = 1;
            }
            OracleCsManager csMgr = (OracleCsManager) CsManagerFactory.getCsManager( m_server );
            // lWaitTime bounds how long the change selector waits to read the latest SCN on the
            // chosen thread.
            return csMgr.verifyScnRead( lWaitTime, sLatestScn[0], nThreadId );
        }
        else
        {
            return true;
        }
    }


    /**
     * The trigger gets a generated name in the table's own schema and is cataloged before its SQL
     * is returned. The user test is case-insensitive: replication user "rep" gives "if upper(user)
     * = upper('rep') then return;".
     */
    private String getBlockingSql( DbmsEntityName tableName, DBMSUser repUser )
    {
        StringBuilder buffer = new StringBuilder( 1024 );
        int nLevel = 0;
        DbmsEntityName triggerName = new DbmsEntityName( tableName.getSchema(),
                generateTriggerName(), DbmsType.DT_ORACLE, null );
        // Catalog the trigger so we can drop it later.
        TriggerCatalog.getInstance( m_server.getLabel() ).addTrigger( triggerName );
        buffer.append( indentText( nLevel, "create trigger " + triggerName.getName() + "\n" ) );
        buffer.append( indentText( nLevel, "before insert or update or delete on " ) );
        buffer.append( tableName.getQuotedFullName() ).append( " \n" );
        buffer.append( indentText( nLevel, "begin \n" ) );
        buffer.append( indentText( nLevel + 1, "if upper(user) = upper('" + repUser.getUserId()
                + "') then \n" ) );
        buffer.append( indentText( nLevel + 2, "return; \n" ) );
        buffer.append( indentText( nLevel + 1, "end if; \n" ) );
        buffer.append( indentText( nLevel + 1,
                "raise_application_error (-20013, 'Capture is currently disabled'); \n" ) );
        buffer.append( indentText( nLevel, "end;" ) );
        return buffer.toString();
    }


    /**
     * One drop statement per cataloged trigger, in the same order; an empty catalog yields an
     * empty array.
     */
    private static String[] getReleasingSql( DbmsEntityName[] allTriggers )
    {
        String[] sQuery = new String[allTriggers.length];
        for( int i = 0; i < sQuery.length; i++ )
        {
            sQuery[i] = "drop trigger " + allTriggers[i].getName();
        }
        return sQuery;
    }


    private static String getQueueLengthQuery( String sOwner, boolean bCaptureFromLogs )
    {
        if( bCaptureFromLogs )
        {
            // Rows with rp_m_type 6 are not counted toward the queue length.
            return "select count(*) from " + sOwner + ".rp_log where rp_m_type != 6";
        }
        else
        {
            return "select count(*) from " + sOwner + ".rp_trans";
        }
    }


    /**
     * Matches table name and owner exactly as given against all_tables; true when at least one row
     * comes back.
     */
    private boolean existsTable( DbmsEntityName tableName ) throws GdbcSqlException
    {
        String sQuery = "select 1 from all_tables " + "where table_name = '" + tableName.getName() + "' and " + "owner = '" + tableName.getSchema() + "'";
        String[] result = querySingleColumn( m_dbmsConn, sQuery );
        return result.length > 0;
    }


    /**
     * Returns false when no Oracle change-selector manager exists for the server, otherwise starts
     * its change selectors and returns true.
     */
    private boolean restartCs() throws InterruptedException
    {
        OracleCsManager oraCsManager = (OracleCsManager) CsManagerFactory.getCsManager( m_server );
        if( oraCsManager == null )
        {
            return false;
        }
        oraCsManager.startChangeSelectors();
        return true;
    }
}
