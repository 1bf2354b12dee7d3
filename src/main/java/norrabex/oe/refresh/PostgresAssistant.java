/*
 * Blocks capture on a PostgreSQL server by having the shared PostgresLockManager lock the
 * capture-enabled tables instead of creating triggers. removeCaptureBlock asks that manager to
 * release the locks. verifyEmptyCaptureQueue counts rows in the owner's rp_trans.
 * verifyCaptureDisabled polls the change-selector statistics until they report idle or the time
 * budget runs out.
 */
package norrabex.oe.refresh;

import java.util.LinkedList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.oe.changeselector.postgres.PostgresCsStats;
import norrabex.oe.changeselector.postgres.PostgresLockManager;
import norrabex.oe.registration.CaptureStateCache;

public class PostgresAssistant extends AbstractDbmsAssistant
{
    private boolean isEnabledTables = false;
    private boolean isEmptyQueue = false;


    ///////////////////
    // Constructor
    //////////////////
    public PostgresAssistant( OmniServer server )
    {
        super( server );
    }


    ///////////////////
    // Public methods
    //////////////////

    public String getCapturedRequestsQuery()
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        return "select distinct (rp_request_id) from " + sOwner + ".rp_trans";
    }
    
    
    /**
     * The no-list variant creates no block and reports success.
     */
    public boolean blockCapture( CaptureStateCache captureCache )
    {
        //no special blocks for PostgreSQL
        return true;
    }


    public boolean blockCapture( CaptureStateCache captureCache, DbmsEntityName[] tablesToBlock )
            throws GdbcSqlException, CommandExecException, InterruptedException
    {
        // Filtered by the override at the end of the class, keeping only tables whose full name
        // the cache reports as capture-on.
        tablesToBlock = selectCaptureEnabledTables( tablesToBlock, captureCache );

        PostgresLockManager lockManager = PostgresLockManager.getInstance();
        // The lock manager is bound to this server's connection before any lock is requested.
        lockManager.setConnection( m_server );

        // The lock manager's result is returned as the blocking result.
        return lockManager.obtainLocks( tablesToBlock );
    }


    public boolean removeCaptureBlock() throws GdbcSqlException, InterruptedException
    {
        // Committing the lock manager's transaction releases the table locks taken by blockCapture.
        return PostgresLockManager.getInstance().relaseLocks();
    }


    public boolean verifyEmptyCaptureQueue( Request[] activeRequests ) throws GdbcSqlException
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        String sql = "select count(*) from " + sOwner + ".rp_trans";
        String[] sCount = querySingleColumn( m_dbmsConn, sql );
        // Only the exact count "0" marks the queue as empty.
        isEmptyQueue = "0".equals( sCount[0] );
        return isEmptyQueue;
    }


    public void setTablesCaptureEnabled()
    {
        isEnabledTables = true;
    }


    /**
     * lEndTime is used as a remaining budget in milliseconds and drops by 500 per wait. From 1200
     * the loop waits three times (1200, 700, 200) before stopping at -300; a budget of 0 or less
     * means no wait. The idle state is read again for the result.
     */
    public boolean verifyCaptureDisabled( long lEndTime ) throws InterruptedException
    {
        PostgresCsStats statistics = PostgresCsStats.getInstance();

        // Poll every 500 ms until the change selector is idle or the time is used up
        while ( statistics.isCsIdle() == false && lEndTime > 0 )
        {
            // wait needs the monitor of the object it waits on, so it is held on the same string
            // literal; the full 500 is subtracted even if the wait returns early.
            synchronized( "FRACTION" )
            {
                "FRACTION".wait( 500 );
                lEndTime -= 500;
            }
        }

        return statistics.isCsIdle();
    }
    
    /**
     * Package-private override that keeps input order; an empty input array gives an empty result.
     */
    DbmsEntityName[] selectCaptureEnabledTables(DbmsEntityName[] tableNames,
            CaptureStateCache captureCache)
    {
        // Based on the cache, select the capture enabled tables
        LinkedList<DbmsEntityName> selectedTables = new LinkedList<DbmsEntityName>();
        for (DbmsEntityName tableName : tableNames)
        {
            if (captureCache.isCaptureOn(tableName.getFullName()))
                selectedTables.add(tableName);
        }
        return selectedTables.toArray(new DbmsEntityName[0]);
    }
    
}
