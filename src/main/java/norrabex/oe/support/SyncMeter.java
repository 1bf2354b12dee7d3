/*
 * Keeps one row of the req_syncpoint table for each combination of server id, request number and
 * source-or-target type. The row records whether the copy phase is complete and when it ended. The
 * constructor stores the inherited fields and builds the table name, and initial reads the row
 * into m_bRequestInTable, m_bCopyComplete and m_sEndTime. setBeginCopyPhase and setEndCopyPhase
 * update the row when m_bRequestInTable says it exists and insert it otherwise, then commit and
 * mirror the new values into those fields. Each database call puts the owning component into
 * STATE_WAIT_DBMS and restores its previous state afterwards.
 */
package norrabex.oe.support;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This represents a SyncMeter and is used for managing state.
 */
public class SyncMeter extends AbstractSyncMeter
{

    private static final OmniMessages omniMessages = MessageLoader
            .getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SyncMeter.class);

    /**
     * setSyncTablename reads m_server, so it must run after the fields are assigned.
     */
    public SyncMeter(OmniServer server, Request request, short nTypeServer, OeComponentIF owningComponent, SyncMeterConnection syncMeterConn)
    {
        m_server = server;
        m_request = request;
        m_nTypeServer = nTypeServer;
        m_owningComponent = owningComponent;
        m_meterConn = syncMeterConn;
        setSyncTablename();
    }

    public void initial() throws GdbcSqlException
    {
        queryRequestStatus();
    }

    /**
     * Resets the row to copy_cplt 0 and a null end_ts. For server id 5, request 12 and type 1, a
     * known row is updated where src_id = 5 and req_id = 12 and src_or_tgt = 1; otherwise a new
     * row is inserted with the values (5, 12, 1, 0, null).
     */
    public void setBeginCopyPhase() throws GdbcSqlException
    {

        String sSql;
        int nTypeSql;

        if (m_bRequestInTable)
        {
            sSql = "update " + m_sSyncTablename + " set copy_cplt = 0, end_ts = null" + " where " + " src_id = " + m_server.getServerId() + " and req_id = "
                    + m_request.getRequestNumber() + " and src_or_tgt = " + m_nTypeServer;
            nTypeSql = 2;
        }
        else
        {
            sSql = "insert into " + m_sSyncTablename + " (src_id, req_id, src_or_tgt, copy_cplt, end_ts)" + " values(" + m_server.getServerId() + ", "
                    + m_request.getRequestNumber() + ", " + m_nTypeServer + ", 0, null)";
            nTypeSql = 1;
        }

        if (OmniLogger.isSqlDebugLogging())
        {
        	Object[] args = {sSql};
            
            LOG.logInfo(omniMessages.componentExecutingSql(args));
        }

        GdbcConnection gdbcConn = m_meterConn.getGdbcConnection();

        GdbcStatement gdbcStmt = null;
        // The state is switched before the try, so the finally block restores it even when
        // createStatement, the update or the commit fails. The cached fields change only after the
        // commit succeeds, so a failed call leaves them as they were.
        State oldState = m_owningComponent.setComponentState( State.STATE_WAIT_DBMS );
        try
        {
            gdbcStmt = gdbcConn.createStatement();
            gdbcStmt.setSql( sSql, nTypeSql );
            gdbcStmt.executeUpdate();
            gdbcConn.commit();

            m_bCopyComplete = false;
            m_bRequestInTable = true;
            m_sEndTime = "";

        }
        finally
        {
            // A close failure is dropped, so it cannot replace an exception from the update or the
            // commit.
            try
            {
                if (gdbcStmt != null)
                    gdbcStmt.close();
            }
            catch( GdbcSqlException gse )
            {
                // ignore it
            }
            m_owningComponent.setComponentState( oldState );
        }
    }

    /**
     * Marks the row complete with copy_cplt 1 and places sEndTimestamp between single quotes as
     * end_ts. After the commit, the timestamp is cached and logged together with the request id.
     */
    public void setEndCopyPhase(String sEndTimestamp) throws GdbcSqlException
    {

        String sSql;
        int nTypeSql;

        if (m_bRequestInTable)
        {
            sSql = "update " + m_sSyncTablename + " set copy_cplt = 1, end_ts = '" + sEndTimestamp + "'" + " where " + " src_id = " + m_server.getServerId()
                    + " and req_id = " + m_request.getRequestNumber() + " and src_or_tgt = " + m_nTypeServer;
            nTypeSql = 2;
        }
        else
        {
            sSql = "insert into " + m_sSyncTablename + " (src_id, req_id, src_or_tgt, copy_cplt, end_ts)" + " values(" + m_server.getServerId() + ", "
                    + m_request.getRequestNumber() + ", " + m_nTypeServer + ", 1, '" + sEndTimestamp + "')";
            nTypeSql = 1;
        }

        if (OmniLogger.isSqlDebugLogging())
        {
        	Object[] args = {sSql};
            LOG.logInfo(omniMessages.componentExecutingSql(args));
        }

        GdbcConnection gdbcConn = m_meterConn.getGdbcConnection();

        GdbcStatement gdbcStmt = null;
        State oldState = m_owningComponent.setComponentState( State.STATE_WAIT_DBMS );
        try
        {
            gdbcStmt = gdbcConn.createStatement();
            gdbcStmt.setSql( sSql, nTypeSql );
            gdbcStmt.executeUpdate();
            gdbcConn.commit();

            m_bCopyComplete = true;
            m_bRequestInTable = true;
            m_sEndTime = sEndTimestamp;
            Object[] args = { sEndTimestamp, m_request.getRequestID() };
            LOG.logInfo( omniMessages.smSettingCopyTs( args) );
        }
        finally
        {
            try
            {
                if (gdbcStmt != null)
                    gdbcStmt.close();
            }
            catch( GdbcSqlException gse )
            {
                // ignore it
            }
            m_owningComponent.setComponentState( oldState );
        }
    }

    /**
     * Without metabase info or a quoted owner, the bare name req_syncpoint is used; with owner O,
     * the name becomes O.req_syncpoint.
     */
    protected void setSyncTablename()
    {
        MetabaseInfo metaInfo = m_server.getMetabaseInfo();
        m_sSyncTablename = "req_syncpoint";

        if (metaInfo != null)
        {
            String sFullyQualifiedOwner = metaInfo.getQuotedOwner();

            if (sFullyQualifiedOwner != null)
            {
                m_sSyncTablename = sFullyQualifiedOwner + "." + "req_syncpoint";
            }
        }
    }

    /**
     * Reads copy_cplt and end_ts for this server, request and type. When no row exists,
     * m_bCopyComplete ends up false and m_sEndTime keeps its value. This method only ever sets
     * m_bRequestInTable to true and never clears it.
     */
    protected void queryRequestStatus() throws GdbcSqlException
    {
        String sQuery = "select copy_cplt, end_ts from " + m_sSyncTablename + " where src_id = " + m_server.getServerId() + " and req_id = "
                + m_request.getRequestNumber() + " and src_or_tgt = " + m_nTypeServer;

        if (OmniLogger.isSqlDebugLogging())
        {
        	Object[] args = {sQuery};
            LOG.logInfo(omniMessages.componentExecutingSql(args));
        }

        GdbcConnection gdbcConn = m_meterConn.getGdbcConnection();
        GdbcStatement gdbcStmt = null;
        GdbcResultSet gdbcRs = null;
        State oldState = null;
        // The owning component may be null here, unlike in the copy-phase setters, which call
        // setComponentState on it directly.
        if( m_owningComponent != null )
        {
            oldState = m_owningComponent.setComponentState( State.STATE_WAIT_DBMS );
        }

        try
        {
            int cntRows = 0;
            m_bCopyComplete = false;
            gdbcStmt = gdbcConn.createStatement();
            gdbcStmt.setSql( sQuery, GdbcStatement.SQL_QUERY );
            gdbcRs = gdbcStmt.executeQuery();
            while (gdbcRs.next())
            {
                m_bRequestInTable = true;
                cntRows++;

                int copyComplete = gdbcRs.getInt( 1 );
                // Any non-zero copy_cplt counts as complete.
                if (copyComplete != 0)
                {
                    m_bCopyComplete = true;
                }

                m_sEndTime = gdbcRs.getCharacter( 2 );
                if (m_sEndTime == null)
                    m_sEndTime = "";
                if (m_sEndTime.length() == 18)
                { // Append seconds of 00 if missing, as it should always be generated with 0.
                    m_sEndTime = m_sEndTime + "00";
                }
                Object[] args = { m_sEndTime};
                LOG.logInfo( omniMessages.smLastCopyEndTs(args) );
            }

            // The commit comes before the row-count check, so the transaction is ended even when
            // more than one row raises IllegalStateException. In that case the fields hold the
            // values from the last row read.
            gdbcConn.commit();
            if (cntRows > 1)
            {
                Object[] args = { cntRows, m_sSyncTablename, m_server.getServerLabel(), m_request.getRequestID() };
                String sMsg = omniMessages.smTooManyRows(args);
                LOG.logError( sMsg );
                throw new IllegalStateException( sMsg );
            }

        }
        finally
        {
            // The result set is closed before its statement, and failures from either close are
            // dropped.
            try
            {
                if (gdbcRs != null)
                    gdbcRs.close();
            }
            catch( GdbcSqlException gse )
            {
                // ignore it
            }
            try
            {
                if (gdbcStmt != null)
                    gdbcStmt.close();
            }
            catch( GdbcSqlException gse )
            {
                // ignore it
            }
            if( m_owningComponent != null )
            {
                m_owningComponent.setComponentState( oldState );
            }
        }

    }
}
