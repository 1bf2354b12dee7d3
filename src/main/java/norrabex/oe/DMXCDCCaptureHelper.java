/*
 * Static helpers that read a CDC capture server's agent, publisher and source-table state and
 * compare it with a replication or sync request. Each query method builds its own SQDUtils session
 * from the server's DmxCdcDb2zDatabaseInfo (capture host, port, private key), makes one call, and
 * disconnects in a finally block. Checked IO failures become ERROR ConnectorMessages in the
 * caller's list instead of exceptions. checkDMXCDCCapture chains the agent lookup and the
 * source-table listing, cross-checks the tables against the request, logs every finding, and sets
 * an error response on the request message when anything disagrees. A lazily created DB2ZConnector
 * is kept in a static field and shared by all callers.
 */
package norrabex.oe;

import com.lanrarix.sqdata.message.MessageException;
import com.syncsort.db2z.impl.DB2ZConnector;
import com.syncsort.dmx.connector.ConnectorMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norrabex.dataflow.Request;
import norrabex.metadata.DmxCdcDb2zDatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

public class DMXCDCCaptureHelper {

    /**
     * Created on the first getDMXCDCConnector call and reused afterwards. Nothing in this class
     * resets it, and if create returns null the next call tries again.
     */
    static DB2ZConnector connector = null;

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DMXCDCCaptureHelper.class);

    /**
     * messageList is only passed on when the connector is first created. Later calls return the
     * cached instance and leave the list alone.
     */
    public static DB2ZConnector getDMXCDCConnector(List<ConnectorMessage> messageList) {
        if (connector == null) {
            LOG.logInfo("Connecting to DMXCDC DB2 server for capture");
            connector = DB2ZConnector.create(messageList);
        }
        return connector;
    }

    /**
     * Any severity other than INFORMATIONAL or WARNING, errors included, is logged at error level.
     */
    public static void logMessageList(List<ConnectorMessage> msgList) {
        for (ConnectorMessage msg : msgList) {
            if (msg.severity == ConnectorMessage.MessageSeverity.INFORMATIONAL) {
                LOG.info(msg.message);
            } else if (msg.severity == ConnectorMessage.MessageSeverity.WARNING) {
                LOG.warn(msg.message);
            } else {
                LOG.error(msg.message);
            }
        }
    }

    /**
     * Uses the same severity mapping as logMessageList, but goes through the log* methods with the
     * extra true argument, the same form that checkDMXCDCCapture uses for its findings.
     */
    public static void alertMessageList(List<ConnectorMessage> msgList) {
        for (ConnectorMessage msg : msgList) {
            if (msg.severity == ConnectorMessage.MessageSeverity.INFORMATIONAL) {
                LOG.logInfo(msg.message, true);
            } else if (msg.severity == ConnectorMessage.MessageSeverity.WARNING) {
                LOG.logWarning(msg.message, true);
            } else {
                LOG.logError(msg.message, true);
            }
        }
    }

    /**
     * Returns null when server is null or when the session fails with an IOException or
     * MessageException. The server's database info must be a DmxCdcDb2zDatabaseInfo, or the cast
     * throws.
     */
    public static List<DMXCDCSourceInfo> getDMXCDCSourceList(OmniServer server, List<ConnectorMessage> connectorMessageList) {
        List<DMXCDCSourceInfo> sourceInfoList = null;
        SQDUtils sqdUtil = null;
        if (server != null) {
            DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo) server.getDatabaseInfo();
            try {
                // The port is stored as a string. Integer.valueOf throws NumberFormatException on
                // a non-numeric port, which is not caught here and propagates after the finally
                // block.
                sqdUtil = new SQDUtils(
                    databaseInfo.getCaptureServer(),
                    Integer.valueOf(databaseInfo.getCaptureServerPort()),
                    databaseInfo.getPrivateKey());
                sqdUtil.connect();
                List<String> sourceList = sqdUtil.getAgentSourcesForClipCommand(databaseInfo.getCaptureAgent());
                sourceInfoList = DMXCDCSourceInfo.buildDMXCXDCSourceInfoList(sourceList, connectorMessageList);
            } catch (IOException | MessageException e) {
                connectorMessageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, e.getMessage()));
            } finally {
                // Runs whether or not the connect or query succeeded. sqdUtil is still null only
                // if construction itself threw.
                disconnectSQDUtil(sqdUtil, connectorMessageList);
            }
        }
        return sourceInfoList;
    }

    /**
     * Follows the same session pattern as getDMXCDCSourceList, but only IOException is caught.
     * Returns null for a null server or on failure.
     */
    public static List<DMXCDCTargetInfo> getDMXCDCTargetPublisherList(OmniServer server, List<ConnectorMessage> connectorMessageList) {
        List<DMXCDCTargetInfo> targetInfoList = null;
        if (server != null) {
            DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo) server.getDatabaseInfo();
            SQDUtils sqdUtil = null;
            try {
                sqdUtil = new SQDUtils(
                    databaseInfo.getCaptureServer(),
                    Integer.valueOf(databaseInfo.getCaptureServerPort()),
                    databaseInfo.getPrivateKey());
                sqdUtil.connect();
                targetInfoList = sqdUtil.getDMXCDCTargetPublisherList(databaseInfo.getCaptureAgent());
            } catch (IOException e) {
                connectorMessageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, e.getMessage()));
            } finally {
                disconnectSQDUtil(sqdUtil, connectorMessageList);
            }
        }
        return targetInfoList;
    }

    /**
     * Disconnect failures are recorded as messages instead of thrown, so they cannot replace the
     * result or exception from the try block.
     */
    private static void disconnectSQDUtil(SQDUtils sqdUtil, List<ConnectorMessage> connectorMessageList) {
        if (sqdUtil != null) {
            try {
                sqdUtil.disconnect();
            } catch (IOException e) {
                connectorMessageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, e.getMessage()));
            }
        }
    }

    /**
     * agentName only gates the lookup. The agent actually queried is the capture agent configured
     * in the server's database info. sourceServer must be non-null whenever agentName is
     * non-empty. Returns null if the server is not DB2Z, or if no agent is found.
     */
    public static String getDMXCDCCaptureStatus(String agentName, OmniServer sourceServer, List<ConnectorMessage> messageList) {
        String captureState = null;

        if (agentName != null && !agentName.isEmpty()) {
            if (sourceServer.isDMXCDCDB2Z()) {
                DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo) sourceServer.getDatabaseInfo();
                DMXCDCAgentInfo agentInfo = getAgentInfo(databaseInfo.getCaptureAgent(), sourceServer, messageList);
                if (agentInfo != null) {
                    captureState = agentInfo.getState();
                }
            }
        }
        return captureState;
    }

    /**
     * Returns null unless the server is non-null and DB2Z, the name is non-empty, and the lookup
     * succeeds. Failures are added to messageList.
     */
    public static DMXCDCAgentInfo getAgentInfo(String agentName, OmniServer sourceServer, List<ConnectorMessage> messageList) {
        DMXCDCAgentInfo agentInfo = null;
        if (sourceServer != null && sourceServer.isDMXCDCDB2Z() && !StringUtil.isNullOrEmpty(agentName)) {
            DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo) sourceServer.getDatabaseInfo();
            SQDUtils sqdUtil = null;
            try {
                sqdUtil = new SQDUtils(
                    databaseInfo.getCaptureServer(),
                    Integer.valueOf(databaseInfo.getCaptureServerPort()),
                    databaseInfo.getPrivateKey());
                sqdUtil.connect();
                agentInfo = sqdUtil.getAgentInfo(agentName);
            } catch (IOException e) {
                messageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, e.getMessage()));
            } finally {
                disconnectSQDUtil(sqdUtil, messageList);
            }

        }
        return agentInfo;
    }

    public static void checkDMXCDCCapture(OmniMessage msgRequest, Request request, OmniServer sourceServer, String[] sSrcTables)
    {
        if (request != null) {
            if (sourceServer != null) {
                if (sourceServer.isDMXCDCDB2Z()) {
                    // Only replication and sync requests are checked. For anything else, or for a
                    // null request or server, msgRequest is left untouched.
                    if (request.isRepRequest() || request.isSyncRequest()) {
                        boolean isErrorFound = false;
                        List<ConnectorMessage> messageList = new ArrayList<>();
                        DmxCdcDb2zDatabaseInfo databaseInfo = (DmxCdcDb2zDatabaseInfo) sourceServer.getDatabaseInfo();
                        String agentName = databaseInfo.getCaptureAgent();
                        DMXCDCAgentInfo matchingAgent = getAgentInfo(agentName, sourceServer, messageList);
                        // The check goes ahead if an agent was found, or if the lookup produced no
                        // messages, meaning the agent simply does not exist. A failed lookup with
                        // no agent goes to the else branch, which copies each message into the
                        // error response.
                        if (matchingAgent != null || messageList.isEmpty()) {
                            String response = null;
                            String distributionLabel = request.getDistribution().getLabel();
                            if (matchingAgent != null) {
                                Object[] captureStatusMsgArgs = new Object[] {
                                    request.getLabel(),
                                    matchingAgent.getAgentName(),
                                    matchingAgent.getState()
                                };
                                response = omniMessages.rmDmxCdcCaptureAgentStatusForRequest(captureStatusMsgArgs);
                                LOG.logInfo(response, true);
                            } else {
                                // A missing agent is logged and flagged, but the table comparison
                                // still runs.
                                Object[] msgArgs = new Object[] { request.getLabel(), distributionLabel };
                                response = omniMessages.rmDmxCdcNoMatchingCaptureAgentForRequest(msgArgs);
                                LOG.logError(response, true);
                                isErrorFound = true;
                            }
                            // This call shares messageList, so its failures are the messages
                            // logged in the else branch below.
                            List<DMXCDCSourceInfo> dmxcdcSourceList = getDMXCDCSourceList(sourceServer, messageList);
                            if (dmxcdcSourceList != null) {
                                // Each request table that is found in the publisher is removed
                                // from this set. Whatever remains afterwards is in the request but
                                // not in the publisher.
                                String[] sourceTables = request.getSourceTables(sourceServer.getServerLabel());
                                Set<String> requestSourceTableSet = new HashSet<>();
                                for (String srcTbl : sourceTables) {
                                    requestSourceTableSet.add(srcTbl);
                                }
                                for (DMXCDCSourceInfo sourceInfo : dmxcdcSourceList) {
                                    String sourceTableName = sourceInfo.getSourceName();
                                    // Only sources whose target equals the distribution label
                                    // belong to this request's publisher. All other sources are
                                    // ignored.
                                    if (distributionLabel.equals(sourceInfo.getTarget())) {
                                        // The publisher is named agent/distribution, so agent A1
                                        // with distribution D1 gives "A1/D1".
                                        String publisherame = String.format("%s/%s", agentName, distributionLabel);
                                        String srcTableState = sourceInfo.getState();
                                        if (requestSourceTableSet.contains(sourceTableName)) {
                                            Object[] msgArgs = new Object[] { sourceTableName, request.getLabel(), srcTableState, publisherame };
                                            response = omniMessages.rmDmxCdcTableStatusInPublisher(msgArgs);
                                            LOG.logInfo(response, true);
                                            requestSourceTableSet.remove(sourceTableName);
                                        } else {
                                            Object[] msgArgs = new Object[] { sourceTableName, publisherame, srcTableState, request.getLabel() };
                                            response = omniMessages.rmDmxCdcPublisherTableNotInRequest(msgArgs);
                                            // A publisher table that is absent from the request is
                                            // an error only when its state is "active" in any
                                            // letter case. For example, "Active" is flagged, while
                                            // "inactive" is only logged as information.
                                            if (srcTableState.toLowerCase().equals("active")) {
                                                LOG.logError(response, true);
                                                isErrorFound = true;
                                            } else {
                                                LOG.logInfo(response, true);
                                            }
                                        }
                                    }
                                }
                                // tables left in the set are in the request but not in the publisher
                                for (String requestTable : requestSourceTableSet) {
                                    String publisherame = String.format("%s/%s", agentName, distributionLabel);
                                    Object[] msgArgs = new Object[] { requestTable, request.getLabel(), publisherame };
                                    response = omniMessages.rmDmxCdcRequestTableNotInPublisher(msgArgs);
                                    LOG.logError(response, true);
                                    isErrorFound = true;
                                }
                            } else {
                                // Without a source list the comparison cannot be made, so this
                                // counts as an inconsistency. Every collected message is logged,
                                // including any left from the agent lookup.
                                isErrorFound = true;
                                for (ConnectorMessage msg : messageList) {
                                    LOG.logError(msg.getMessage(), true);
                                }
                            }
                        } else {
                            for (ConnectorMessage msg : messageList) {
                                msgRequest.setErrorResponse(msg.getMessage());
                                LOG.logError(msg.getMessage());
                            }
                        }
                        // The summary error response is added after all findings are logged. The
                        // failed-lookup branch above does not set this flag.
                        if (isErrorFound) {
                            msgRequest.setErrorResponse("Inconsistencies found in DMXCDC model and DMXCDC DB2 capture");
                        }
                    }
                }
            }
        }
    }
}
