/*
 * Handles an UPDATEGMTOFFSET request by checking a signed offset in minutes and writing it to the
 * rp_real_off column of the rp_local table in the metabase of the servers listed for GMT offset
 * updates. processRequest validates the arguments and walks the server labels, optionally filtered
 * by a client-supplied label. It calls updateGmtOffsetInRpLocal for each active server and gathers
 * the labels that fail into one error response. updateGmtOffsetInRpLocal opens its own connection
 * per server as the replication user and closes it before returning. While it blocks on connecting
 * or updating, it puts the parent request manager in a wait state and restores the earlier state
 * afterwards, also on failure.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelUpdateGmtOffsetHandler extends KernelAbstractRequestHandler
{

    // Localized messages used for responses and logging
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // Trace logger for this class.
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelUpdateGmtOffsetHandler.class);

    // Upper and lower boundaries for GMT offset, as number of minutes.
    // max is 12 hours
    private static final int MAX_GMT_OFFSET = 720;

    public KernelUpdateGmtOffsetHandler(RequestManager parent)
    {
        super(parent);
    }

    //------------------------------------------------------
    // processRequest
    //------------------------------------------------------
    public OmniMessage processRequest(OmniMessage msgRequest)
    {
        // Initialize arguments to properly format the message logged when trace for any given requests is turned on.
        int nArgCount = msgRequest.getCountParms();
        // The request is read as parameter 0, the offset in minutes, and parameter 1, a server
        // label that may be empty; this count is also placed in the argument-count error text.
        int nExpectedCount = 1; // 0: GMT offset (number of minutes), 1: Server label
        Object[] arguments = { new Integer(nExpectedCount), new Integer(nArgCount) };
        String msg = omniMessages.rmIncorrectArgCount(arguments);
        // The result of verifyArgumentCount replaces msgRequest, so an error message from it is
        // returned as is, and later steps work on the returned message.
        if ((msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg)).isError())
        {
            return msgRequest;
        }

        // Local host instance needed to get server labels
        OmniHost localHost = RequestManager.getLocalHost();

        // Get arguments
        String sGmtOffset = msgRequest.getParm(0);
        // An empty label means every listed server is processed; a non-empty one restricts the
        // loop to the label that matches it ignoring case.
        String sServerName = msgRequest.getParm(1);

        // Validate GMT offset.
        int nGmtOffset = 0;
        boolean bValid = false;
        try
        {
            nGmtOffset = Integer.parseInt(sGmtOffset);
            // The range is symmetric, so -720 to 720 inclusive pass: "-300" parses to -300 and is
            // accepted, "780" fails the range check and "abc" throws NumberFormatException.
            if (Math.abs(nGmtOffset) <= MAX_GMT_OFFSET)
            {
                bValid = true;
            }
        }
        catch (NumberFormatException exc)
        {
            // do nothing
        }
        finally
        {
            // Checking in finally builds the same invalid-offset response whether parsing threw or
            // the value was out of range, and returns before any server is touched.
            if (!bValid)
            {
                // Error response and return
                Object[] args = { sGmtOffset };
                String sResponse = omniMessages.rmInvalidGmtOffset(args);
                msgRequest.setErrorResponse(sResponse);
                return msgRequest;
            }
        }

        // retrieve all servers that have been defined as source servers
        String[] arServerLabels = m_parentReqMgr.getServersForUpdateGmtOffset();
        // A null or empty list leaves nothing to update, so the request fails with the
        // no-source-servers message instead of reporting success.
        if ((arServerLabels == null) || (arServerLabels.length <= 0))
        {
            String sResponse = omniMessages.rmNoSourceServersForGmtOffset();
            msgRequest.setErrorResponse(sResponse);
        }
        else
        {
            StringBuffer sbFailedServers = new StringBuffer(256);
            int nNumFailed = 0;
            for (int i = 0; i < arServerLabels.length; i++)
            {
                // If client supplied a server label, check it
                if ((sServerName.length() > 0) && (!arServerLabels[i].equalsIgnoreCase(sServerName)))
                {
                    // Skipped labels count neither as failures nor as updates, so a label that
                    // matches no listed server still ends with "+OK".
                    continue;
                }

                // Only handles server that are active
                ServerRequestCache.ServerRunState runState = ServerRequestCache.getInstance().getServerState(arServerLabels[i]);
                // The run state comes from the shared ServerRequestCache singleton, looked up by
                // the same label.
                if (runState == ServerRequestCache.ServerRunState.ACTIVE)
                {
                    // Get server property.  Needs metabase information.  Connect to server.
                    OmniServer currServer = localHost.getServer(arServerLabels[i]);
                    if (!this.updateGmtOffsetInRpLocal(currServer, nGmtOffset))
                    {
                        // The separator goes only before the second and later labels, giving for
                        // example "SRC1, SRC2" after two failures.
                        if (nNumFailed > 0)
                            sbFailedServers.append(", ");
                        sbFailedServers.append(currServer.getServerLabel());
                        ++nNumFailed;
                    }
                }
                else
                {
                    // Stop processing at the first server that is not available
                    LOG.logInfo("Cannot update GMT offset for server '" + arServerLabels[i] + "' which is currently not available.");
                    // The break leaves all later labels unprocessed and does not add this server
                    // to the failed list, so the response reflects only the servers handled before
                    // it.
                    break;
                }
            }
            // Success needs zero failures among the servers actually attempted.
            if (nNumFailed == 0)
            {
                // full success
                msgRequest.setResponse("+OK");
            }
            else
            {
                // Error response and return
                Object[] args = { sbFailedServers.toString() };
                String sResponse = omniMessages.rmErrorUpdatingGmtOffset(args);
                msgRequest.setErrorResponse(sResponse);
            }
        }
        // Log debug messages to indicate that we're sending back a response.
        Object[] args = { "UPDATEGMTOFFSET" };
        LOG.logDebug(omniMessages.rmSendingResponseTo(args));
        return msgRequest;
    }

    //------------------------------------------------------
    // updateGmtOffsetInRpLocal
    //------------------------------------------------------
    private boolean updateGmtOffsetInRpLocal(OmniServer srcServer, int nGmtOffset)
    {

        // Returns true when the offset was stored, or when no update applies (a DMXCDCDB2Z server,
        // or a remote AS400 server); on false the reason held in sError is logged before
        // returning.
        String sServerLabel = srcServer.getServerLabel();
        DBMSUser repUser = srcServer.getReplicationUser();
        URLItf url = srcServer.getServerURL();
        MetabaseInfo metabaseInfo = srcServer.getMetabaseInfo();
        GdbcConnection dbmsConn = null;
        GdbcStatement stmt = null;
        boolean bConnected = false;
        boolean bReturn = false;
        String sError = "Unexpected error";
        // sError starts as a generic text and is overwritten by each specific failure; it is
        // logged only when bReturn stays false.
        String sMetabaseOwner = null;
        State prevState = null;

        // No GMT offset update for a DMXCDCDB2Z server. Always return true.
        if (srcServer.getDbmsType().isDMXCDCDB2Z())
        {
            LOG.logInfo(" No update for GMT offset of a DMXCDCDB2Z server");
            return true;
        }

        // A missing user, URL or metabase owner is caught before any connection is made, and each
        // leaves bReturn false so its message is logged.
        try
        {
            // Validate credentials
            if (repUser == null)
            {
                sError = "No replication user defined for server " + sServerLabel;
            }
            else if (url == null)
            {
                sError = "No driver information available for server " + sServerLabel;
            }
            else
            {
                if (metabaseInfo != null)
                {
                    sMetabaseOwner = metabaseInfo.getOwner();
                }
                if (sMetabaseOwner == null)
                {
                    sError = "No metabase information available for server " + sServerLabel;
                }
                else
                {
                    // Construct SQL to execute for update
                    String sSql = "update " + sMetabaseOwner + ".rp_local set rp_real_off = " + nGmtOffset;

                    // Connect
                    LOG.logInfo("Connecting to server " + sServerLabel);
                    dbmsConn = GdbcConnectionFactory.getNewConnection(url, srcServer.getEncryptionProperties());
                    // prevState keeps the state replaced by the wait state; if connect throws,
                    // prevState stays non-null and the finally block restores it.
                    prevState = m_parentReqMgr.setState(State.STATE_WAIT_DBMS_CONN);
                    dbmsConn.connect(repUser.getUserId(), repUser.getPassword());
                    bConnected = true;
                    // Clearing prevState after restoring it keeps the finally block from setting
                    // it a second time.
                    m_parentReqMgr.setState(prevState);
                    prevState = null;
                    LOG.logInfo("Successfully connected to server " + sServerLabel);

                    // If DBMS type is AS400, but access is remote (off-box), then update is not needed.  Immediately check.
                    if (srcServer.isAS400() && srcServer.isRemote())
                    {
                        // NEEDS TO BE CHECKED: bypass update for now
                        int remoteOffset = this.getRemoteGmtOffset(dbmsConn, sMetabaseOwner);
                        // The remote offset is only logged, not compared; this branch sets bReturn
                        // to true whatever value was read, because getRemoteGmtOffset handles its
                        // own SQL errors.
                        LOG.logInfo("The GMT offset of this local host is " + nGmtOffset + " - the offset of the remote server is " + remoteOffset);
                        bReturn = true;
                        LOG.logWarning("Bypassing update of GMT offset on off-box server " + sServerLabel);
                    }
                    else
                    {
                        // Create statement, set SQL, and execute it.
                        stmt = dbmsConn.createStatement();
                        stmt.setSql(sSql, GdbcStatement.SQL_UPDATE);
                        LOG.logSqlDebug("About to execute SQL: " + stmt.getSqlString());
                        prevState = m_parentReqMgr.setState(State.STATE_WAIT_DBMS);
                        // The update has no WHERE clause, so it touches every row of rp_local; the
                        // returned count decides the outcome below.
                        int nRowCount = stmt.executeUpdate();
                        m_parentReqMgr.setState(prevState);
                        prevState = null;

                        // Interpret result
                        if (nRowCount == 1)
                        {
                            // A commit happens only when exactly one row changed; for zero,
                            // several or a negative count nothing is committed here and the
                            // matching message is logged.
                            dbmsConn.commit();
                            bReturn = true;
                            LOG.logInfo("Successfully updated GMT offset on server " + srcServer.getServerLabel() + " to " + nGmtOffset);
                        }
                        else if (nRowCount == 0)
                        {
                            sError = "No row updated in rp_local. Check if SQL metabase has been created.";
                        }
                        else if (nRowCount > 0)
                        {
                            sError = "Inconsistent SQL metabase, too many rows (" + nRowCount + ") updated in rp_local.";
                        }
                        else // nRowCount < 0
                        {
                            sError = "Negative row count (" + nRowCount + ") updating rp_local.";
                        }
                    } // if (srcServer.isAS400() && srcServer.isRemote())
                }
            }
        }
        catch (GdbcSqlException exc)
        {
            // bConnected tells a failure in getNewConnection or connect apart from one while
            // creating or running the statement.
            if (!bConnected)
            {
                sError = "Error connecting to server " + sServerLabel + ": " + exc.getMessage();
            }
            else // Either while creating statement or executing it
            {
                sError = "Error updating GMT offset for server " + sServerLabel + ": " + exc.getMessage();
            }
        }
        finally
        {
            // If connection is established, close statement (if open) and connection
            if (bConnected)
            {
                // The statement and connection are closed only after a successful connect; errors
                // while closing are ignored and do not change the result.
                try
                {
                    if (stmt != null)
                    {
                        stmt.close();
                    }
                    if (dbmsConn != null)
                    {
                        dbmsConn.close();
                    }
                }
                catch (GdbcSqlException exc2)
                {
                    // do nothing
                }
            }
            // If another state was interrupted
            if (prevState != null)
            {
                // Reached only when connect or executeUpdate threw after the wait state was set,
                // so the manager gets back the state it had before.
                m_parentReqMgr.setState(prevState);
            }
        }
        if (!bReturn)
        {
            // Always log any error that leads to the return of a false condition.
            LOG.logError(sError);
        }
        return bReturn;
    }

    private int getRemoteGmtOffset(GdbcConnection gdbcConn, String sMetabaseOwner)
    {
        // -1 is returned when the query fails before reading a row or yields no rows.
        int gmtOffset = -1;
        SqlExecutor qexecutor = null;
        GdbcResultSet gdbcRs = null;
        String sQuerySql = "select rp_real_off from " + sMetabaseOwner + ".rp_local where 1 = 1";
        try
        {
            qexecutor = new SqlExecutor(gdbcConn);
            Object[] sqlStmt =
            { sQuerySql };
            LOG.logSqlDebug(omniMessages.retSqlToExecute(sqlStmt));
            gdbcRs = qexecutor.executeSqlQuery(sQuerySql);
            // With several rows, each value is logged and the last one read is returned.
            while (gdbcRs.next())
            {
                gmtOffset = gdbcRs.getInt(1);
                LOG.logInfo("The GMT offset retrieved from the remote metabase is (" + gmtOffset + ").");
            } // end-while; gdbcRs.next()
        } // end-try
        catch (GdbcSqlException ex4)
        {
            // The error is logged and swallowed, so the caller receives -1 or the last value read
            // before the failure.
            LOG.logError("There was an error reading the remote RP_LOCAL table; reason=" + ex4.getMessage());
        } // end-catch
        finally
        {
            try
            {
                if (gdbcRs != null)
                    gdbcRs.close();
                if (qexecutor != null)
                    qexecutor.close();
            } // end-try
            catch (GdbcSqlException ex4)
            {
                // do nothing
            } // end-catch
        } // end-finally
        return gmtOffset;
    }

}
