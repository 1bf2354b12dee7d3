package norrabex.oe;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DmxCdcDb2zDatabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/*
 *  The handler for a capture status request.
 */
public class KernelCaptureStatusHandler extends KernelAbstractRequestHandler
{
    /**
     * Message texts come from the shared loader; the logger is per class.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelCaptureStatusHandler.class);


    /**
     *  The constructor.
     *  @param parent The main <CODE>RequestManager</CODE> object for processing a request message.
     */
    public KernelCaptureStatusHandler(RequestManager parent)
    {
        super(parent);
    }

    
    /**
     *  Processes the capture status request for a request.
     *  The expected arguments are:
     *      arg[0]: request name
     *  @param msgRequest The <CODE>OmniMessage</CODE> object for the capture status request.
     *  @return The <CODE>OmniMessage</CODE> object for the capture status response.
     *  @exception InterruptedException If the thread is interrupted during the request processing.
     */
    @Override
    public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
    {
        // Only the request name is expected, so the count must be exactly one argument.
        int nArgCount = msgRequest.getCountParms();
        int nExpectedCount = 1;

        // Verify required arguments have been provided.
        Object[] arguments;
        // The error text carries the expected and the actual count, so it is built before the
        // check rather than after it.
        arguments = new Object[2];
        arguments[0] = new Integer(nExpectedCount);
        arguments[1] = new Integer(nArgCount);
        String msg = omniMessages.rmIncorrectArgCount(arguments);
        msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
        if (msgRequest.isError())
        {
            return msgRequest;
        }

        // Validate the request.
        Request request = getValidRequest(msgRequest);
        // getValidRequest returns null and sets an error on the message in the same case, so
        // checking isError here also covers the null request.
        if (msgRequest.isError())
        {
            return msgRequest;
        }

        // Check to see if there are any source servers in the local metadata model.
        OmniHost localHost = RequestManager.getLocalHost();
        String[] sServerLabels = request.getSourceServers(localHost.getLabel());
        // There is one buffer per source server label, in the same order. A server missing from
        // the local host, or one that is not active, keeps an empty buffer, and the summary skips
        // empty buffers.
        StringBuffer[] buffers = new StringBuffer[sServerLabels.length];
        String sRequestLabel = request.getLabel();
        // These totals count only the tables of active servers that have a table map. For example,
        // two active servers with 3 and 2 tables, of which 4 are captured, give 5 and 4 and a
        // "Partial" summary.
        int nTableCount = 0;
        int nCaptureCount = 0;
        try
        {
            for (int i = 0; i < sServerLabels.length; i++)
            {
                buffers[i] = new StringBuffer(128);
                OmniServer srcServer = localHost.getServer(sServerLabels[i]);
                if (srcServer != null)
                {
                    ServerRequestCache.ServerRunState runState = ServerRequestCache.getInstance().getServerState(sServerLabels[i]);
                    if (runState == ServerRequestCache.ServerRunState.ACTIVE)
                    {
                        HashMap<String,DbmsEntityName> mapSrcTblMap = request.getSourceServerTablesMap(srcServer.getServerLabel());
                        if (mapSrcTblMap != null)
                        {
                            nTableCount += mapSrcTblMap.size();
                            nCaptureCount += getServerCaptureStatus(sRequestLabel, srcServer, mapSrcTblMap, buffers[i]);
                        }
                    }
                    else
                    {
                        LOG.info("Cannot refresh capture status for source server '"+sServerLabels[i]+"' which is currently not online.");
                    }
                }
            }
        }
        catch (CaptureStateLoadException e)
        {
            // A load failure on any server discards the detail already gathered for every server
            // and returns only the error text.
            msgRequest.setErrorResponse(e.getMessage());
            return msgRequest;
        }

        // Set the response message for that attempt without error.
        StringBuffer summaryBuffer = new StringBuffer(512);
        // The overall state is worked out from the totals, and each server's detail is then
        // appended after it.
        getSummaryCaptureStatus(nTableCount, nCaptureCount, buffers, summaryBuffer);
        LOG.logDebug(summaryBuffer.toString());
        msgRequest.setResponse(summaryBuffer.toString());
        Object[] args = {"CAPTURESTATUS"};
        LOG.logDebug(omniMessages.rmSendingResponseTo(args));

        return msgRequest;
    }

    
    /**
     * Gets the capture/replication request for the specified request name.
     *  @param msg The <CODE>OmniMessage</CODE> object for the capture status request.
     *  @return The Request object corresponding to the specified request name.
     */
    private static Request getValidRequest(OmniMessage msg)
    {
        // Argument 0 is the request label, and it is used as given for the lookup and in both
        // error messages.
        String sRequestLabel = msg.getParm(0);
        Object[] singleArg = new Object[1];
        singleArg[0] = sRequestLabel;

        // Find the replication request object from the local copy of the metadata model.
        Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
        if (request == null)
        {
            String sResponse = omniMessages.rmRequestNotFound(singleArg);
            msg.setErrorResponse(sResponse);
            return null;
        }
        else if (request.getRequestType() == Request.COPY_REQUEST)
        {
            String sResponse = omniMessages.rmRequestNotReplSyncRequest(singleArg);
            msg.setErrorResponse(sResponse);
            return null;
        }

        return request;
    }

    
    /**
     * Get the capture status for the specified request name, OmniServer and tables to capture.
     * @param sRequestLabel The request name.
     * @param srcServer The source OmniServer.
     * @param mapSrcTblMap The OmniHost's table map.
     * @param buffer The buffer the capture status of the server is appended to.
     * @return The number of captured tables for the specified request name, OmniServer and tables to capture.
     */
    private static int getServerCaptureStatus(String sRequestLabel, OmniServer srcServer, HashMap<String,DbmsEntityName> mapSrcTblMap, StringBuffer buffer) throws CaptureStateLoadException
    {
        int nCaptureCount = 0;

        // Every server block starts with its bracketed label, so a buffer that has been through
        // here is never empty.
        buffer.append("[").append(srcServer.getLabel()).append("]");
        /****************************************************************/
        // For DMX-CDC for Db2 z/OS servers if the capture type is 
        // agent, then try and get the agent status and agent publisher
        // status and add the information to the capture status message.
        /****************************************************************/
        if (srcServer.isDMXCDCDB2Z())
        {
            Request request = OmniMetaData.getInstance().getRequest(sRequestLabel);
            // The request is looked up again, and agent status is reported only for replication or
            // sync requests.
            if (request != null && (request.isRepRequest() || request.isSyncRequest()))
            {
                DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo)srcServer.getDatabaseInfo();
                String agentName = databaseInfo.getCaptureAgent();
                // Messages gathered by both helper calls are raised through alertMessageList, even
                // when no agent info was returned.
                List<ConnectorMessage> messageList = new ArrayList<ConnectorMessage>();
                DMXCDCAgentInfo agentInfo = DMXCDCCaptureHelper.getAgentInfo(agentName, srcServer, messageList);
                if (agentInfo != null)
                {
                    String agentInfoText = String.format("Name:%s; Status:%s; Database:%s; Last Commit:%s, Last Commit Date: %s",
                                                         agentName, agentInfo.getState(), agentInfo.getAgentDatabase(), 
                                                         agentInfo.getAgentLastLogPoint(), agentInfo.getAgentLastCommitTime());
                    Object[] captureStatusMsgArgs = {sRequestLabel, "Agent Info:", agentInfoText};
                    String msg = omniMessages.rmDmxCdcCaptureAgentStatusForRequest(captureStatusMsgArgs);
                    // The state is lowercased, so these substring checks ignore case. Any state
                    // containing one of the four words is logged as a warning, and every other
                    // state is logged as info.
                    String status = agentInfo.getState().toLowerCase();
                    if (status.contains("unmounted") || status.contains("stopped") || status.contains("full") || status.contains("deadlock"))
                    {
                    	LOG.logWarning(msg, true);
                    }
                    else
                    {
                    	LOG.logInfo(msg, true);
                    }
                    LOG.info(agentInfo);
                    List<DMXCDCTargetInfo> dmxcdcTargetPublisherList = DMXCDCCaptureHelper.getDMXCDCTargetPublisherList(srcServer, messageList);
                    if (dmxcdcTargetPublisherList != null)
                    {
                        // Only the publisher whose target name equals the request's distribution
                        // label is reported, and the loop stops at the first match.
                        String distributionLabel = request.getDistribution().getLabel();
                        for (DMXCDCTargetInfo targetInfo : dmxcdcTargetPublisherList)
                        {
                            if (distributionLabel.equals(targetInfo.getTargetName()))
                            {
                                String publisherInfoText = String.format("Name:%s; Connected:%s; Last Commit:%s; Total Transactions:%s; Total Records:%s; Total Bytes:%s; Session Transactions:%s; Session Records:%s; Session Bytes:%s;",
                                                                         targetInfo.getTargetName(), targetInfo.getConnectionStatus(), targetInfo.getLastAcknowlegement(), 
                                                                         targetInfo.getCumulativeTransactions(), targetInfo.getCumulativeRecords(), targetInfo.getCumulativeBytes(), 
                                                                         targetInfo.getSessionTransactions(), targetInfo.getSessionRecords(), targetInfo.getSessionBytes());
                                Object[] publisherStatusMsgArgs = {sRequestLabel, "Publisher Info:", publisherInfoText};
                                msg = omniMessages.rmDmxCdcCaptureAgentStatusForRequest(publisherStatusMsgArgs);
                                LOG.logInfo(msg, true);
                                LOG.info(targetInfo);
                                break;
                            }
                        }
                    }
                }
                DMXCDCCaptureHelper.alertMessageList(messageList);
            }
        }
        /****************************************************************/
        // For all source servers refresh the CaptureStateCache
        // since the cache may be out of date from the last time
        // processRefreshRequest() was called.
        /****************************************************************/
        CaptureStateLoader.getInstance(srcServer).refreshCache(false);

        // The cache is fetched after the refresh, so the states read below reflect that refresh.
        CaptureStateCache cache = CaptureStateCache.getInstance(srcServer.getLabel());
        for (Map.Entry<String, DbmsEntityName> mapSrcTblEnt : mapSrcTblMap.entrySet())
        {
            buffer.append(Constants.sNEWLINE);
            // AS400 servers use the getQuotedFullName overload that takes true, and all other
            // servers use the one with no argument.
            if (srcServer.getDbmsType().isAS400())
            {
                buffer.append(mapSrcTblEnt.getValue().getQuotedFullName(true)).append(": ");
            }
            else
            {
                buffer.append(mapSrcTblEnt.getValue().getQuotedFullName()).append(": ");
            }

            // A table shows "Off" unless its state is 1, 4 or 5 and the request recorded for that
            // state is this one. A table captured or pending for another request therefore also
            // shows "Off".
            String sCaptureState = "Off";
            int stateCapture = cache.getCaptureState(mapSrcTblEnt.getKey());
            if (stateCapture == 1)
            {
                if (sRequestLabel.equals(cache.getRequestCaptured(mapSrcTblEnt.getKey())))
                {
                    sCaptureState = "On";
                    nCaptureCount++;
                }
            }
            else if (stateCapture == 4)
            {
                if (sRequestLabel.equals(cache.getRequestInCapturePendingState(mapSrcTblEnt.getKey())))
                {
                    sCaptureState = "Off (Pending On)";
                }
            }
            else if (stateCapture == 5)
            {
                if (sRequestLabel.equals(cache.getRequestInCapturePendingState(mapSrcTblEnt.getKey())))
                {
                    sCaptureState = "On (Pending Off)";
                    // A table that is on but pending off still counts as captured, while one that
                    // is off but pending on does not.
                    nCaptureCount++;
                }
            }
            buffer.append(sCaptureState);
        }
        return nCaptureCount;
    }

    
    /**
     * Gets the summary status for the specified tables for the specified source servers.
     * @param nTableCount The total number of tables for the specified source servers.
     * @param nCaptureCount The total number of tables captured for the sepcified source servers.
     * @param serverStatus The capture status for each specified source server.
     * @param summaryBuffer The summary capture status for the specified list of source servers and tables.
     */
    private static void getSummaryCaptureStatus(int nTableCount, int nCaptureCount, StringBuffer[] serverStatus, StringBuffer summaryBuffer)
    {
        // A request with no tables reads "Off" rather than "On", even though every one of its zero
        // tables would count as captured.
        if (nTableCount == 0 || nCaptureCount == 0)
        {
            //
            // If there are no tables or no capting tables:
            //      Capture is off.
            //
            summaryBuffer.append("Off");
        }
        else if (nCaptureCount < nTableCount)
        {
            //
            // If some, but not all, tables are captured:
            //      Capture is partially on.
            //
            summaryBuffer.append("Partial");
        }
        else
        {
            //
            // If all tables are captured:
            //      Capture is on.
            //
            summaryBuffer.append("On");
        }

        /************************************************************/
        // The capture status detail message starts with a blank line
        // so the detail is separated from the summary message.
        //
        // Append the capture status for a source server for the
        // request name that was passed on the capture status request.
        /************************************************************/
        for (StringBuffer status : serverStatus)
        {
            if (status.length() > 0)
            {
                // The blank line keeps each server's detail apart from the summary and from the
                // server before it.
                summaryBuffer.append(Constants.sNEWLINE).append(Constants.sNEWLINE);
                summaryBuffer.append(status.toString());
            }
        }
    }
}
