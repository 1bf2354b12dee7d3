/*
 * Blocks capture on an Informix server by installing a stored procedure BLOCK_CAPTURE and two
 * triggers, BLOCK_INSERT and BLOCK_UPDATE, that raise an exception for every user except the
 * replication user. Without a table list, the triggers fire before any insert or update on the
 * owner's rp_trans. With a table list, they fire per row on rp_crq and raise only when the row's
 * rp_m_table and rp_m_owner match a listed table. removeCaptureBlock drops the same three objects.
 * verifyEmptyCaptureQueue reports whether rp_trans holds no rows. All SQL runs on the inherited
 * m_dbmsConn against the inherited m_server.
 */
package norrabex.oe.refresh;

import java.sql.Connection;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.oe.registration.CaptureStateCache;

public class InformixAssistant extends AbstractDbmsAssistant
{
    public InformixAssistant( OmniServer server )
    {
        super( server );
    }


    /**
     * Passing null selects the blocking SQL that guards the whole rp_trans table rather than the
     * table-list variant.
     */
    public boolean blockCapture( CaptureStateCache captureCache ) throws GdbcSqlException
    {
        return blockCapture( captureCache, null );
    }


    public boolean blockCapture( CaptureStateCache captureCache,
            DbmsEntityName[] tablesToBlock ) throws GdbcSqlException
    {
        // The metabase owner qualifies the table that the triggers are created on.
        String sOwner = m_server.getMetabaseInfo().getOwner();
        // Any procedure or triggers left from an earlier block are dropped first, so the create
        // statements below do not collide with existing objects.
        String[] sDropSql = getReleasingSql();
        for( int i = 0; i < sDropSql.length; i++ )
        {
            // Each drop has its own try so that a missing object only skips that one drop; the
            // later drops and the new block still go ahead.
            try
            {
                executeSql( m_dbmsConn, sDropSql[i] );
            }
            catch( GdbcSqlException e )
            {
            }
        }
        String[] sSql = null;
        // null means block all capture; an array, even an empty one, builds the per-table
        // procedure and triggers on rp_crq.
        if( tablesToBlock == null )
        {
            sSql = InformixAssistant.getBlockingSql( sOwner, m_server.getReplicationUser() );
        }
        else
        {
            sSql = InformixAssistant.getTableBlockingSql( sOwner, m_server.getReplicationUser(),
                    tablesToBlock );
        }
        // Statements run in array order, procedure first, because both triggers execute it. A
        // GdbcSqlException stops the loop and propagates to the caller.
        for( int i = 0; i < sSql.length; i++ )
        {
            executeSql( m_dbmsConn, sSql[i] );
        }

        // Only true is returned; failures surface as exceptions instead.
        return true;
    }


    public boolean removeCaptureBlock() throws GdbcSqlException
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        // Unlike the cleanup in blockCapture, a failed drop propagates here, so calling this with
        // no block in place throws on the first trigger drop.
        String[] sSql = getReleasingSql();
        for( int i = 0; i < sSql.length; i++ )
        {
            executeSql( m_dbmsConn, sSql[i] );
        }

        return true;
    }


    public boolean verifyEmptyCaptureQueue( Request[] activeRequests ) throws GdbcSqlException
    {
        String sOwner = m_server.getMetabaseInfo().getOwner();
        String sQuery = getQueueLengthQuery( sOwner, m_server );
        String[] sCount = querySingleColumn( m_dbmsConn, sQuery );
        // The count query yields one value; only the exact text "0" counts as an empty queue.
        return "0".equals( sCount[0] );
    }


    /**
     * Returns the distinct request ids in rp_trans, with an optimizer directive naming index
     * zrp_trans3 on rp_trans.
     */
    public String getCapturedRequestsQuery()
    {
        return "select {+INDEX(rp_trans zrp_trans3)} distinct( rp_request_id ) from rp_trans";
    }


    /**
     * Intentionally empty; Informix keeps no per-table enabled state.
     */
    public void setTablesCaptureEnabled()
    {
    }


    /**
     * Returns true at once without waiting or querying.
     */
    public boolean verifyCaptureDisabled( long lEndTime ) throws InterruptedException
    {
        return true;
    }


    /**
     * Sets read-committed isolation and makes lock requests wait up to 120 seconds instead of
     * failing at once.
     */
    void initializeConnection( GdbcConnection conn ) throws GdbcSqlException
    {
        conn.setIsolationLevel( Connection.TRANSACTION_READ_COMMITTED );
        executeSql( conn, "set lock mode to wait 120" );
    }


    /**
     * Returns three statements: the procedure, then the insert trigger and the update trigger on
     * the owner's rp_trans. With replication user "rep", the procedure begins "if user = 'rep'
     * then return;" and otherwise raises -746 with the text 'Capture is currently disabled'.
     */
    private static String[] getBlockingSql( String sOwner, DBMSUser repUser )
    {
        String[] sSql = new String[3];
        StringBuffer buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create procedure BLOCK_CAPTURE()\n" ) );
        buffer.append( indentText( 1, "if user = '" + repUser.getUserId() + "' then \n" ) );
        buffer.append( indentText( 2, "return; \n" ) );
        buffer.append( indentText( 1, "end if; \n" ) );
        buffer.append( indentText( 1,
                "raise exception -746, 0, 'Capture is currently disabled';\n" ) );
        buffer.append( indentText( 0, "end procedure;" ) );
        sSql[0] = buffer.toString();
        buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create trigger BLOCK_INSERT insert on " ) );
        buffer.append( sOwner ).append( ".rp_trans before\n" );
        buffer.append( indentText( 1, "( execute procedure block_capture() );" ) );
        sSql[1] = buffer.toString();
        buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create trigger BLOCK_UPDATE update on " ) );
        buffer.append( sOwner ).append( ".rp_trans before\n" );
        buffer.append( indentText( 1, "( execute procedure block_capture() );" ) );
        sSql[2] = buffer.toString();
        return sSql;
    }


    /**
     * The procedure takes the table name and owner from each rp_crq row and raises only when
     * tableMatch becomes 1. Each listed table adds one branch, "if" for the first and "elif" for
     * the rest. For tables A and B owned by x, the chain reads "if tableName = 'A' and tableOwner
     * = 'x' then ... elif tableName = 'B' and tableOwner = 'x' then ...".
     */
    private static String[] getTableBlockingSql( String sOwner, DBMSUser repUser,
            DbmsEntityName[] tablesToBlock )
    {
        String[] sSql = new String[3];
        StringBuffer buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create procedure BLOCK_CAPTURE" ) );
        buffer.append( "( tableName varchar(50), tableOwner varchar(70) )\n" );
        buffer.append( indentText( 1, "define tableMatch numeric(1); \n" ) );
        buffer.append( indentText( 0, "begin \n" ) );
        buffer.append( indentText( 1, "if user = '" + repUser.getUserId() + "' then \n" ) );
        buffer.append( indentText( 2, "return; \n" ) );
        buffer.append( indentText( 1, "end if; \n" ) );
        buffer.append( indentText( 1, "let tableMatch = 0; \n" ) );
        for( int i = 0; i < tablesToBlock.length; i++ )
        {
            buffer.append( indentText( 1, ( i == 0 ) ? "if " : "elif " ) );
            buffer.append( "tableName = '" + tablesToBlock[i].getName() + "' and " );
            buffer.append( "tableOwner = '" + tablesToBlock[i].getFullOwner() + "' then \n" );
            buffer.append( indentText( 2, "let tableMatch = 1; \n" ) );
        }
        // With an empty list no if was opened, so no end if is written; tableMatch stays 0 and the
        // procedure never raises.
        if( tablesToBlock.length > 0 )
        {
            buffer.append( indentText( 1, "end if; \n" ) );
        }
        buffer.append( indentText( 1, "if tableMatch = 1 then \n" ) );
        buffer.append( indentText( 2,
                "raise exception -746, 0, 'Capture is currently disabled';\n" ) );
        buffer.append( indentText( 1, "end if; \n" ) );
        buffer.append( indentText( 0, "end; \n" ) );
        buffer.append( indentText( 0, "end procedure;" ) );
        sSql[0] = buffer.toString();
        buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create trigger BLOCK_INSERT insert on " ) );
        buffer.append( sOwner ).append( ".rp_crq \n" );
        // Row-level triggers expose the inserted or updated row as new, so its table and owner
        // columns can be passed to the procedure.
        buffer.append( indentText( 2, "referencing NEW as new for each row\n" ) );
        buffer.append( indentText( 1,
                "( execute procedure block_capture( new.rp_m_table, new.rp_m_owner ) );" ) );
        sSql[1] = buffer.toString();
        buffer = new StringBuffer( 128 );
        buffer.append( indentText( 0, "create trigger BLOCK_UPDATE update on " ) );
        buffer.append( sOwner ).append( ".rp_crq \n" );
        buffer.append( indentText( 2, "referencing NEW as new for each row\n" ) );
        buffer.append( indentText( 1,
                "( execute procedure block_capture( new.rp_m_table, new.rp_m_owner ) );" ) );
        sSql[2] = buffer.toString();
        return sSql;
    }


    private static String[] getReleasingSql()
    {
        // The triggers are dropped before the procedure they call.
        String[] sSql = new String[3];
        sSql[0] = "drop trigger BLOCK_INSERT";
        sSql[1] = "drop trigger BLOCK_UPDATE";
        sSql[2] = "drop procedure BLOCK_CAPTURE";
        return sSql;
    }


    /**
     * Counts every row in the owner's rp_trans; a count of 0 means the queue is empty.
     */
    private static String getQueueLengthQuery( String sOwner, OmniServer server )
    {
        return "select count(*) from " + sOwner + ".rp_trans";
    }
}
