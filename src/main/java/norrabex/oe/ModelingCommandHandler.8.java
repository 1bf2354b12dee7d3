package norrabex.oe;

import com.lanrarix.sqdata.message.MessageException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.model.CreateTopicMessage;
import norrabex.metadata.model.KafkaTopicConfiguration;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.SRSchemaHandlerFactory;
import norrabex.oe.base.State;
import norrabex.oe.metabase.AdminOperationHelper;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;
import norrabex.util.FileUtil;
import norrabex.util.StringUtil;
import org.apache.kafka.clients.admin.CreateTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.errors.TopicExistsException;

class ModelingCommandHandler extends ClientCommandHandler {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);
    ArrayList<ListenerConnection> m_arConnections = null;

    private ObjectMapper objectMapper;

    private void versionXmlFile(String sFilename, File fileToProcess, boolean bMakeBackup) throws IOException,
            OmniModelParseException {
        if (!fileToProcess.exists())
            return;

        ModelParserBase parser = null;
        try {
            parser = new ModelParserBase(false);
            parser.registerElement("network");
            parser.registerElement("dataflow");

            ParseElement root = parser.parse(fileToProcess.getAbsolutePath());
            if (root == null)
                return;
            root = (ParseElement) root.firstChild();
            if (root == null)
                return;

            String sModelVersion = root.getAttrValue("version");
            if (sModelVersion == null)
                return;

            int nDotLocation = sFilename.indexOf(".xml");
            if (nDotLocation > 0)
                sFilename = sFilename.substring(0, nDotLocation);

            sFilename = sFilename + "[" + sModelVersion + "].xml";

            File backupFile = new File(sFilename);
            if (!backupFile.exists()) // doesn't exist, then make a copy - reuse existing copies
            {
                if (bMakeBackup)
                    FileUtil.copyFile(fileToProcess, backupFile);
                else
                    fileToProcess.renameTo(backupFile);
            }
        } finally {
            if (parser != null)
                parser.reset();
        }
    }

    private void processListTablePrivilegesRequest(OmniMessage msg) throws IOException {
        boolean bError
                = true;
        int nDbmsType = 0;
        String sConnID;
        String sStmtID;
        String sCatalog;
        String sSchema;
        String sTableName;
        String sResponse
                = "LISTTABLEPRIV command error: 5 parameters are required";

        ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
        int nNumTokens = parser.parseCommand();

        if (nNumTokens == 6) {
            sConnID = parser.m_sConnID;
            sStmtID = parser.m_sStmtID;
            sCatalog = parser.m_sCatalog;
            sSchema = parser.m_sSchema;
            sTableName = parser.m_sTableName;
            ListenerConnection refConn = null;

            try {
                sResponse
                        = "LISTTABLEPRIV invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);

                sResponse
                        = "LISTTABLEPRIV connection is already closed";
                if (refConn != null) {
                    nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
                    boolean bMSSQLServer = (nDbmsType == 3 || nDbmsType == 10);
                    sResponse
                            = "LISTTABLEPRIV invalid statement handle " + sStmtID;
                    int nStmtID = Integer.parseInt(sStmtID);

                    LOG.logSqlDebug("About to execute getIndexInfo(" + sCatalog + ", " + sSchema + ", " + sTableName
                            + ")");
                    State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                    try {
                        refConn.getTablePrivileges(nStmtID, sCatalog, sSchema, sTableName);
                        bError
                                = false;

                        sResponse = refConn.getColumnCount(nStmtID) + "\n";
                        sResponse += refConn.getColumnNames(nStmtID);
                    } catch (GdbcSqlException e) {
                        sResponse = "LISTTABLEPRIV execute error " + e.getMessage();
                    } catch (OmniExceptions e) {
                        sResponse = "LISTTABLEPRIV error " + e.getMessage();
                    } finally {
                        m_reqHandler.setState(oldState);
                    }
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // bad sConnID and/or sStmtID
            }
        }

        //  Send response back to client
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);    // sends "+OK..." or "-error..."
    }

    /**
     * Process DELETEMODEL request
     * @param msg Request
     * @throws IOException if there is an error sending response to client
     */
    private void processDeleteModel(OmniMessage msg) throws IOException, InterruptedException {

        int nParmCount = msg.getCountParms();
        if (nParmCount < 1) {
            String sResponse = "Incorrect number of arguments. Expected at least 1, got " + nParmCount;
            msg.setErrorResponse(sResponse);
            m_reqHandler.sendResponseToClient(msg);
            return;
        }
        String sResponse;
        boolean bError;
        processFileRemoveRequest(msg);

        String modelName = msg.getParm(0);
        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();
            modelLocator.deleteModel(modelName);
            String sAlertMsg = String.format("Model %s entries deleted from model directory file", modelName);
            OmniMessage om = AlertHandler.createControlAlert(sAlertMsg);
            ClientRequestHandler.postAlertMessage(om, modelName, true);
            sResponse = "+OK DELETEMODEL model deleted.";
            bError = false;
        } catch (DirectoryException e) {
            Object[] args = new Object[1];
            args[0] = e.getMessage();

            LOG.error(omniMessages.mrFileCleanupFail(args));
            sResponse = String.format("DELETEMODEL error while removing files and entries for model %s.", modelName);
            bError = true;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }


    private void processCreateTopicsRequest(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse = "CREATETOPICS command error: At least 3 parameters are required.";

        if (msg.getCountParms() >= 3) {

            StringTokenizer tokens = new StringTokenizer(msg.getRequest());
            tokens.nextToken();    // discard command
            String sConnID = tokens.nextToken();
            String sStmtID = tokens.nextToken();
            String topicConfigurations = tokens.nextToken();

            ListenerConnection refConn = null;
            try {
                sResponse = "CREATETOPICS invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);

                sResponse = "CREATETOPICS connection is already closed.";
                if (refConn instanceof DatabaseListenerConnection) {
                    bError = false;
                } else if (refConn != null) {
                    KafkaListenerConnection connection = (KafkaListenerConnection) refConn;

                    sResponse = "RUNSQL invalid statement handle " + sStmtID;

                    List<KafkaTopicConfiguration> kafkaTopicConfigurations = getKafkaTopicConfigurationsFromJson(topicConfigurations);

                    List<NewTopic> newTopics = kafkaTopicConfigurations.stream().parallel().map(kafkaTopicConfiguration -> new NewTopic(kafkaTopicConfiguration.getName(),
                            kafkaTopicConfiguration.getPartitions(), kafkaTopicConfiguration.getReplicationFactor().shortValue())).collect(Collectors.toList());

                    CreateTopicsResult createTopicsResult = connection.createTopics(newTopics);

                    List<CreateTopicMessage> createTopicMessages = new ArrayList<>();
                    Map<String, KafkaFuture<Void>> map = createTopicsResult.values();
                    for (Map.Entry<String, KafkaFuture<Void>> entry : map.entrySet()) {
                        CreateTopicMessage createTopicMessage = new CreateTopicMessage();
                        createTopicMessage.setTopicName(entry.getKey());
                        if (entry.getValue().isCompletedExceptionally()) {
                            try {
                                entry.getValue().get();
                            } catch (Throwable th) {
                                Throwable ex = th.getCause();
                                if (!(ex instanceof TopicExistsException)) {
                                    createTopicMessage.setSuccess(false);
                                    createTopicMessage.setMessage(ex.getMessage());
                                }
                            }
                        }
                        createTopicMessages.add(createTopicMessage);
                    }
                    sResponse = getCreateTopicMessagesAsString(createTopicMessages);
                    bError = false;
                }
            } catch (NumberFormatException e) {
                sResponse += "; number format exception.";
            } catch (IndexOutOfBoundsException e) {
                sResponse += "; index out of bounds exception.";
            } catch (JsonProcessingException e) {
                LOG.error("Error in deserialising the topic configurations from json string parameter given in the clip command : " + topicConfigurations);
                sResponse = e.getMessage();
            }
        }

        //  Send response back to client ...
        msg.setResponse(sResponse);    // sends "+OK..." or "-error..."
        msg.setError(bError);

        m_reqHandler.sendResponseToClient(msg);
    }

    private List<KafkaTopicConfiguration> getKafkaTopicConfigurationsFromJson(String topicConfigurations) throws JsonProcessingException {
        ObjectReader reader = objectMapper.readerForListOf(KafkaTopicConfiguration.class);
        return reader.readValue(topicConfigurations);
    }

    private String getCreateTopicMessagesAsString(List<CreateTopicMessage> topicMessages) {
        String sResult = "";

        try {
            objectMapper.disable(SerializationFeature.INDENT_OUTPUT);
            sResult = objectMapper.writeValueAsString(topicMessages);
        } catch (JsonProcessingException e) {
            LOG.error(String.format("Error serializing topicMessages results: %s", e.getMessage()), e);
        }

        return sResult;
    }

    /**
     * Process CREATETOPIC request
     *
     * @param msg Request
     * @throws IOException - if there is an error sending response to client
     */
    private void processCreateTopicRequest(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse = "CREATETOPIC command error: At least 3 parameters are required.";

        if (msg.getParm(0).equals("gcppubsub")) {
            msg = processGcpCreateTopicRequest(msg);
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        if (msg.getCountParms() >= 3) {
            StringTokenizer tokens = new StringTokenizer(msg.getRequest());
            tokens.nextToken();    // discard command
            String sConnID = tokens.nextToken();
            String sStmtID = tokens.nextToken();
            String sTopicName = tokens.nextToken();

            int numPartitions = 1;
            short replicationFactor = 1;
            String optionalValue = msg.getArgumentValue("--partitions");
            if (!StringUtil.isNullOrEmpty(optionalValue)) {
                numPartitions = Integer.parseInt(optionalValue);
                tokens.nextToken();
            }
            optionalValue = msg.getArgumentValue("--replicationFactors");
            if (!StringUtil.isNullOrEmpty(optionalValue)) {
                replicationFactor = Short.parseShort(optionalValue);
                tokens.nextToken();
            }

            String sColumnsDefinition = null;
            if (tokens.hasMoreTokens()) {
                sColumnsDefinition = tokens.nextToken("\n");
            }

            ListenerConnection refConn = null;
            try {
                sResponse = "CREATETOPIC invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);

                sResponse = "CREATETOPIC connection is already closed.";
                if (refConn instanceof DatabaseListenerConnection) {
                    bError = false;
                } else if (refConn != null) {
                    KafkaListenerConnection connection = (KafkaListenerConnection) refConn;

                    sResponse = "RUNSQL invalid statement handle " + sStmtID;

                    if (!StringUtil.isNullOrEmpty(sColumnsDefinition)) {
                        connection.createTopicAndSchema(sTopicName, numPartitions, replicationFactor, sColumnsDefinition);
                    } else {
                        connection.createTopic(sTopicName, numPartitions, replicationFactor);
                    }
                    sResponse = "+OK ";
                    bError = false;
                }
            } catch (NumberFormatException e) {
                sResponse += "; number format exception.";
            } catch (IndexOutOfBoundsException e) {
                sResponse += "; index out of bounds exception.";
            } catch (OmniExceptions e) {
                sResponse = e.getMessage();
            }
        }

        //  Send response back to client ...
        msg.setResponse(sResponse);    // sends "+OK..." or "-error..."
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private OmniMessage processGcpCreateTopicRequest(OmniMessage msg) {

        Map<String, String> parmMap = getParmAsMap(msg, 1);

        String sConnID = parmMap.get("--session_id");
        String topicId = parmMap.get("--topic_id");

        String sResponse = "CREATETOPIC invalid connection handle " + sConnID;
        boolean bError = true;
        try {
            int nConnId = Integer.parseInt(sConnID);
            ListenerConnection refConn = m_arConnections.get(nConnId);
            if (refConn != null) {
                String topicName = ((GcpPubSubListenerConnection) refConn).createTopic(topicId);
                sResponse = topicName != null ? "+OK " + topicName : "+OK ";
                bError = false;
            }
        } catch (NumberFormatException e) {
            sResponse += "; number format exception.";
        } catch (Exception e) {
            sResponse = "Create GCP Pub/Sub topic failed: " + e.getMessage();
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        return msg;
    }

    private void processListDMXCDCOObjectsRequest(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse = "LISTDMXCDCOBJECTS command error: At least 2 parameters are required.";
        SQDUtils sqdUtil = null;

        String objectType = msg.getParm(0);
        String cdcHost = msg.getParm(1);
        String portNumber = msg.getParm(2);
        String agentName = null;
        String privateKey = null;

        if ("AGENT".equalsIgnoreCase(objectType)) {
            if (msg.getCountParms() > 3) {
                privateKey = msg.getParm(3);
            }
            sqdUtil = createSQDUtil(cdcHost, Integer.valueOf(portNumber), privateKey);
            sqdUtil.connect();

            try {
                List<String> agentList = sqdUtil.getAgents();

                sResponse = String.join("\n", agentList);
                bError = false;
            } catch (MessageException | IOException e) {
                LOG.error(e);
                sResponse = e.getMessage();
            } finally {
                sqdUtil.disconnect();
            }
        } else if (objectType.compareTo("AGENTSOURCE") == 0) {
            if (msg.getCountParms() < 4) {
                bError = true;
                sResponse = "LISTDMXCDCOBJECTS AGENTSOURCE command error: agent name is missing.";
            } else {
                agentName = msg.getParm(3);

                if (msg.getCountParms() > 4) {
                    privateKey = msg.getParm(4);
                }

                sqdUtil = createSQDUtil(cdcHost, Integer.valueOf(portNumber), privateKey);
                sqdUtil.connect();

                try {

                    List<String> sourceList = sqdUtil.getAgentSourcesForClipCommand(agentName);

                    sResponse = String.join("\n", sourceList);
                    bError = false;

                } catch (MessageException e) {
                    LOG.error(e);
                    sResponse = e.getMessage();
                } finally {
                    sqdUtil.disconnect();
                }
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);

    }

    protected SQDUtils createSQDUtil(String cdcHost, int portNumber, String privateKey) throws IOException {
        return new SQDUtils(cdcHost, portNumber, privateKey);
    }

    private void processMetabaseOperationRequest(OmniMessage msg)
            throws IOException {
        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
        AdminOperationHelper.processMetabaseOperationRequest(msg);
        m_reqHandler.setState(oldState);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processSourceDBOperationRequest(OmniMessage msg)
            throws IOException {
        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
        AdminOperationHelper.processSourceDatabasePreparationRequest(msg);
        m_reqHandler.setState(oldState);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processSubscriptionRequest(OmniMessage msg) throws IOException {
        // msg.getParm(0) contains the stream type keyword

        String streamType = msg.getParm(0);

        Map<String, String> parmMap = getParmAsMap(msg, 1);

        String sConnID = parmMap.get("--session_id");
        String topicId = parmMap.get("--topic_id");
        String sResponse = null;
        boolean bError = true;

        String SubscriptionRequestTypeStr = CLiPCommand.getCommandStringFromId(msg.getRequestType());

        if (streamType.equals("gcppubsub")) {
            try {
                int nConnId = Integer.parseInt(sConnID);
                ListenerConnection refConn = m_arConnections.get(nConnId);

                if (refConn != null) {
                    switch (msg.getRequestType()) {
                        case 76: { // subscription count request
                            int count = ((GcpPubSubListenerConnection) refConn).getSubscriptionCount(topicId);

                            sResponse = "+OK " + count;
                            bError = false;
                            break;
                        }
                        case 77: { // create subscription request
                            // get <subscription-name>, the subscription Id
                            String subscriptionName = ((GcpPubSubListenerConnection) refConn).createSubscription(topicId);

                            sResponse = subscriptionName != null ? "+OK " + subscriptionName : "+OK ";
                            bError = false;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    sResponse = SubscriptionRequestTypeStr + " invalid connection handle " + sConnID;
                }
            } catch (NumberFormatException e) {
                sResponse = SubscriptionRequestTypeStr + " invalid connection handle - must be numeric.";
            } catch (Exception e) {
                sResponse = SubscriptionRequestTypeStr + " for GCP Pub/Sub failed: " + e.getMessage();
            }
        } else {
            sResponse = SubscriptionRequestTypeStr + " invalid stream type " + streamType;
        }

        // Send response back to client ...
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processCheckSRServerResponse(OmniMessage msg) throws IOException {
        boolean bError = false;
        String sResponse;
        String url = null, vendor = null, configFilePath = null;
        try {
            Map<String, String> params = parseRequestParmsAsMap(msg);
            // The number of parameters should be as follows (The 'filePath' is optional)
            // 1. SR_CHK_SERVER --url <AddressURL> --vendor <Vendor> {--filePath <FilePath>}
            if (params.size() < 2 || params.size() > 4) {
                sResponse = "SR_CHK_SERVER command error: invalid number of parameters, expected: min 1 max 3, actual: " + msg.getCountParms();
                bError = true;
            } else {

                if (params.containsKey("url")) {
                    url = params.get("url");
                }
                if (params.containsKey("vendor")) {
                    vendor = params.get("vendor");
                }
                if (params.containsKey("filePath")) {
                    configFilePath = params.get("filePath");
                }

                Properties props = new Properties();

                if (configFilePath != null) {
                    props = loadProperties(props, configFilePath);
                }
                if (url != null) {
                    props.put("schema.registry.url", url);
                }

                if (vendor != null) {
                    props.put("connect.schema.registry", vendor);
                }

                SRSchemaHandler schemaHandler = SRSchemaHandlerFactory.getSchemaHandler(props);
                if (schemaHandler.checkServerResponse()) {
                    sResponse = "+OK";
                } else {
                    bError = true;
                    sResponse = "Unable to connect to " + url;
                }
            }
        } catch (Exception e) {
            bError = true;
            sResponse = e.getMessage();
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }
}
