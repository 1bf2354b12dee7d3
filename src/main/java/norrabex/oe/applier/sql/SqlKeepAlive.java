/*
 * Runs a lightweight query against the target server's rp_process table over an existing apply
 * connection, so the DBMS session sees activity. The factory builds the table name from the
 * server's quoted owner, and setSqlApplyConnection must supply the connection before
 * executeKeepAlive is called. While the query runs, the owning component is marked as waiting on
 * the DBMS. Database errors are logged and dropped unless they report a lost connection, which is
 * rethrown to the caller.
 */
package norrabex.oe.applier.sql;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class SqlKeepAlive  {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlKeepAlive.class);

    private final OmniServer m_tgtServer;

    private final OeComponentIF m_owningComponent;

    private GdbcConnection m_gdbcConn = null;

    /**
     * Set only when the server has metabase info and a quoted owner; for example, owner "app"
     * gives "app.rp_process".
     */
    private String m_sRP_PROCESSTablename = null;

    static SqlKeepAlive createSqlKeepAlive(OmniServer tgtServer, Request request,
             OeComponentIF owningComponent) {

        SqlKeepAlive keepAlive = new SqlKeepAlive(tgtServer, request, owningComponent);
        return keepAlive;
    }

    private SqlKeepAlive(OmniServer tgtServer, Request request,
            OeComponentIF owningComponent) {

        m_tgtServer = tgtServer;
        m_owningComponent = owningComponent;

        MetabaseInfo metaInfo = m_tgtServer.getMetabaseInfo();
        String sFullyQualifiedOwner = null;
        if (metaInfo != null) {
            sFullyQualifiedOwner = metaInfo.getQuotedOwner();
            if (sFullyQualifiedOwner != null) {
                m_sRP_PROCESSTablename = sFullyQualifiedOwner + ".rp_process";
            }
        }
    }

    /**
     * Only the underlying GdbcConnection is kept, and executeKeepAlive uses it directly.
     */
    public void setSqlApplyConnection(SqlConnection sqlConn) {

        m_gdbcConn = sqlConn.getGdbcConnection();
    }

    /**
     * Sets STATE_WAIT_DBMS, runs the query, closes the result set and then the statement, and
     * restores the previous state. If a lost-connection exception leaves any step, the restore is
     * skipped and the component stays in STATE_WAIT_DBMS.
     */
    public void executeKeepAlive() throws GdbcSqlException {

        GdbcResultSet gdbcRs = null;
        GdbcStatement gdbcStmt = null;

        // The result rows are never read; only the round trip to the server matters.
        String sQuery = "select rp_process from " + m_sRP_PROCESSTablename +
                           " where rp_process = 'SCHEMA'";

        Object [] args = { sQuery };
        LOG.logInfo(omniMessages.sqlStatementExec(args));

        // mark the component as waiting on the DBMS while the query runs
        State oldState = m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);

        try {
            gdbcStmt = m_gdbcConn.createStatement();
            gdbcStmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
            gdbcRs = gdbcStmt.executeQuery();
        } catch (GdbcSqlException e) {
            // cleanup is done in the finally block; errors are only logged
            // unless the connection was lost, in which case the exception
            // is rethrown.
            LOG.logInfo("Error executing keep-alive query:" + e.getSqlMessage());
            // Any other error falls through to the finally block, and the method then returns
            // normally.
            if (e.hasLostConnectionError()) {
                throw e;
            }
        } finally {
            // Each close has its own try, so a failed result-set close still lets the statement
            // close. A rethrown lost-connection error skips every later step.
            try {
                if (gdbcRs != null) {
                    gdbcRs.close();
                }
            } catch (GdbcSqlException rse) {
                // only a lost connection is reported
                if (rse.hasLostConnectionError()) {
                    throw rse;
                }
            }
            try {
                if (gdbcStmt != null) {
                    gdbcStmt.close();
                }
            } catch (GdbcSqlException ste)  {
                // only a lost connection is reported
                if (ste.hasLostConnectionError()) {
                    throw ste;
                }
            }
            if (m_tgtServer.isPostgres()) {
                // end the open transaction on Postgres
                try {
                    if (m_gdbcConn != null) {
                        m_gdbcConn.commit();
                    }
                } catch (GdbcSqlException ex) {
                    if (ex.hasLostConnectionError()) {
                        throw ex;
                    }
                }
            }
        }
        // no connection error occurred, so reset the state back to its
        // original setting.
        m_owningComponent.setComponentState(oldState);
    }
}
