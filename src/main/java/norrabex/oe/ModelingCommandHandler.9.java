package norrabex.oe;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dmx.connector.FieldProperties;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import norrabex.gdbc.SRSchemaConfiguration;
import norrabex.metadata.model.SRCreateSchemaMessage;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.SRSchemaHandlerFactory;
import norrabex.oe.applier.kafka.SchemaRegistryListenerConnection;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import org.apache.commons.text.StringEscapeUtils;

class ModelingCommandHandler  extends ClientCommandHandler {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    ArrayList<ListenerConnection> m_arConnections = null;
    ArrayList<SchemaRegistryListenerConnection> m_arSessions = null;
    private ObjectMapper objectMapper;

    private void processCreateSession(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse;
        String url=null, vendor= null, configFilePath=null;
        try {
            Map<String, String> parms = parseRequestParmsAsMap(msg);
            if (parms.size() < 2 || parms.size() > 5) {
                sResponse = "CREATESESSION command error: invalid number of parameters, expected: min 1 max 5, actual: " + msg.getCountParms();
                bError = true;
            } else {
                String sessiontype  = parms.get("sessiontype");
                if ((sessiontype.equalsIgnoreCase("schemaregistry"))) {
                    if (parms.containsKey("url"))             url          = parms.get("url");
                    if (parms.containsKey("vendor"))          vendor       = parms.get("vendor");
                    if (parms.containsKey("filePath"))        configFilePath     = parms.get("filePath");
                    Properties props = new Properties();
                    if (configFilePath!=null)
                    props = loadProperties(props,configFilePath);
                    if (url!=null)
                        props.put("schema.registry.url", url);
                    if (vendor!=null)
                        props.put("connect.schema.registry", vendor);
                    SRSchemaHandler schemaHandler = SRSchemaHandlerFactory.getSchemaHandler(props);
                    SchemaRegistryListenerConnection refConn = new SchemaRegistryListenerConnection(schemaHandler);
                    int nSessionID = m_arSessions.size();
                    m_arSessions.add(refConn);
                    bError = false;
                    sResponse = "+OK " + nSessionID;
                } else
                {
                    sResponse = "CREATESESSION command error: invalid sessiontype argument";
                    bError = true;
                }
            }
        } catch(Exception e) {
            bError = true;
            sResponse = e.getMessage();
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processDeleteSession(OmniMessage msg)  throws IOException {
        boolean bError = true;
        String sResponse;
        if (msg.getCountParms()!= 1) {
            sResponse = "DELETE_SESSION command error: 1 parameter is needed.";
        } else {
                String sSessionID = msg.getParm(0);
                sResponse = "DELETE_SESSION invalid handle " + sSessionID;
                try {
                    int nSessionID = Integer.parseInt(sSessionID);
                    sResponse = "SR_DELETE_SESSION session is already deleted";
                    m_arSessions.set(nSessionID, null);
                    sResponse = "+OK";
                    bError = false;
                } catch (NumberFormatException| IndexOutOfBoundsException e) {
                }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private Properties loadProperties(Properties properties, String configFiles) throws IOException {
        if (configFiles != null) {
            if (!configFiles.isEmpty()) {
                try {
                    InputStream inputStream = new FileInputStream(configFiles);
                    Throwable primaryError = null;

                    try {
                        properties.load(inputStream);
                    } catch (Throwable loadError) {
                        primaryError = loadError;
                        throw loadError;
                    } finally {
                        if (inputStream != null) {
                            if (primaryError != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable closeError) {
                                    primaryError.addSuppressed(closeError);
                                }
                            } else {
                                inputStream.close();
                            }
                        }

                    }
                } catch (IOException e) {
                    Object[] args = new Object[]{configFiles, e.getMessage()};
                    String sMsg = omniMessages.fsAllFilesNotOpen(args);
                    throw new IOException(sMsg);
                }
            }
        }
        return properties;
    }

    /**
     * Process the SR_GET_SUBJECTS command (ver 1)
     * Command expected on input:
     * SR_GET_SUBJECTS conn_id stmt_id subjects
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSubjects(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse;
        try {
            if (msg.getCountParms() != 3) {
                sResponse = "SR_GET_SUBJECTS command error: invalid number of parameters, expected: 3" + msg.getCountParms();
                bError = true;
            } else {
                int connectionID     = Integer.parseInt(msg.getParm(0));
                int statementID      = Integer.parseInt(msg.getParm(1));
                String subjectsSubsetString = msg.getParm(2);

                KafkaListenerConnection refKafkaConn = (KafkaListenerConnection) m_arConnections.get(connectionID);
                SchemaRegistryListenerConnection refSRConn = refKafkaConn.getSRConn();
                List<String> subjectsSubsetList = Arrays.asList(subjectsSubsetString.split(","));
                boolean bResults = refSRConn.getSubjects(statementID, subjectsSubsetList, true);
                if (bResults) {
                    sResponse = refSRConn.getColumnCount(statementID) + "\n" + refSRConn.getColumnNames(statementID);
                } else {
                    int nRowCount = refSRConn.getRowCount(statementID);
                    sResponse = "+OK " + nRowCount;
                }
                bError = false;
            }
        } catch(Exception e) {
            sResponse = "Error listing subjects:" + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(bError);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SUBJECTS_V2 command (ver 2)
     * Command expected on input:
     * SR_GET_SUBJECTS_V2 session_id stmt_id [subjects]
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSubjectsV2(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse;
        try {
            if (msg.getCountParms() != 2 && msg.getCountParms() != 3) {
                sResponse = "SR_GET_SUBJECTS_V2 command error: invalid number of parameters, expected: 2 or 3" + msg.getCountParms();
                bError = true;
            } else {
                int sessionId     = Integer.parseInt(msg.getParm(0));
                int statementID      = Integer.parseInt(msg.getParm(1));
                List<String> subjectsSubsetList;
                if (msg.getCountParms() == 3) {

                    String subjectsSubsetString = msg.getParm(2);
                    subjectsSubsetList = Arrays.asList(subjectsSubsetString.split(","));
                } else {
                    // no subset given: request all subjects
                    subjectsSubsetList = Arrays.asList("*");
                }

                SchemaRegistryListenerConnection refSRSession = m_arSessions.get(sessionId);
                boolean bResults = refSRSession.getSubjects(statementID, subjectsSubsetList, false);
                if (bResults) {
                    sResponse = refSRSession.getColumnCount(statementID) + "\n" + refSRSession.getColumnNames(statementID);
                } else {
                    int nRowCount = refSRSession.getRowCount(statementID);
                    sResponse = "+OK " + nRowCount;
                }
                bError = false;
            }
        } catch(Exception e) {
            bError = true;
            sResponse = "Error listing subjects:" + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(bError);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SCHEMAS_V2 command (ver 2)
     * Command expected on input:
     * SR_GET_SCHEMAS_V2 session_id stmt_id subject_name
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSchemasV2(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse;
        try {
            if (msg.getCountParms() != 3) {
                sResponse = "SR_GET_SCHEMAS_V2 command error: invalid number of parameters, expected: 3" + msg.getCountParms();
                bError = true;
            } else {
                int sessionId     = Integer.parseInt(msg.getParm(0));
                int statementID      = Integer.parseInt(msg.getParm(1));
                String subjectName = msg.getParm(2);
                SchemaRegistryListenerConnection refSRSession = m_arSessions.get(sessionId);
                boolean bResults = refSRSession.getAllSchemasOfSubject(statementID, subjectName);
                if (bResults) {
                    sResponse = refSRSession.getColumnCount(statementID) + "\n" + refSRSession.getColumnNames(statementID);
                } else {
                    int nRowCount = refSRSession.getRowCount(statementID);
                    sResponse = "+OK " + nRowCount;
                }
                bError = false;
            }
        } catch(Exception e) {
            sResponse = "Error listing schemas:" + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(true);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SUBJECTS_VERSIONS command:
     * Command expected on input:
     * SR_GET_SUBJECTS_VERSIONS conn_id stmt_id subject-name
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSubjectsVersions(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse;
        String subjectName = null;

        try {
            if (msg.getCountParms() != 4 && msg.getCountParms() != 3) {
                sResponse = "SR_GET_SUBJECTS_VERSIONS command error: invalid number of parameters" + msg.getCountParms();
                bError = true;
            } else {
                int connectionID     = Integer.parseInt(msg.getParm(0));
                int statementID      = Integer.parseInt(msg.getParm(1));
                subjectName = msg.getParm(2);

                KafkaListenerConnection refKafkaConn = (KafkaListenerConnection) m_arConnections.get(connectionID);
                SchemaRegistryListenerConnection refSRConn = refKafkaConn.getSRConn();

                boolean bResults = refSRConn.getSubjectVersions(statementID, subjectName);
                if (bResults) {
                    sResponse = refSRConn.getColumnCount(statementID) + "\n" + refSRConn.getColumnNames(statementID);
                } else {
                    int nRowCount = refSRConn.getRowCount(statementID);
                    sResponse= "+OK " + nRowCount;
                }
                bError = false;
            }
        } catch(Exception e) {
            sResponse = "Error listing subject versions for:" + subjectName + " Reason: " + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(bError);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SCHEMA_VERSIONS_FIELDS command:
     * Command expected on input:
     * SR_GET_SCHEMA_VERSIONS_FIELDS Connection_ID StatementId subject-name version-id
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSchemaFieldsByVersion(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;
        String subjectName = null;
        String schemaVersionId = null;

        try {
            if (msg.getCountParms() != 4) {
                sResponse = "SR_GET_SCHEMA_VERSIONS_FIELDS command error: invalid number of parameters" + msg.getCountParms();
                bError = true;
            } else {
                int connectionID     = Integer.parseInt(msg.getParm(0));
                int statementID      = Integer.parseInt(msg.getParm(1));
                subjectName = msg.getParm(2);
                schemaVersionId = msg.getParm(3);
                KafkaListenerConnection refKafkaConn = (KafkaListenerConnection) m_arConnections.get(connectionID);
                SchemaRegistryListenerConnection refSRConn = refKafkaConn.getSRConn();

                boolean bResults = refSRConn.getSchemaVersionFields(statementID, subjectName, schemaVersionId);
                if (bResults) {
                    sResponse = refSRConn.getColumnCount(statementID) + "\n" + refSRConn.getColumnNames(statementID);
                } else {
                    int nRowCount = refSRConn.getRowCount(statementID);
                    sResponse = "+OK " + nRowCount;
                }
                bError = false;
            }
        } catch(Exception e) {
            sResponse = "Error retrieving latest schema definition for subject:" + subjectName + " Reason: " + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(bError);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SUBJECTS_RELATED_VERSIONS command.
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSubjectsRelatedVersions(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;

        m_reqHandler.sendResponseToClient(msg);
    }


    /**
     * Process the SR_GET_SCHEMA_TEXT_BY_ID command.
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSchemaTextById(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_GET_SCHEMA_TEXT_BY_VERSION command.
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRGetSchemaTextByVersion(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process the SR_CREATE_SCHEMA command:
     * session_id subject_name columns_def iskey create_subject
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRCreateSchema(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;
        String returned_schemaId="-1";
        Map<String, String> parmMap = parseRequestParmsAsMap(msg);
        String sConnID    = parmMap.get("session_id").trim();
        String subjectName = parmMap.get("subject_name").trim();
        String schemaText = parmMap.get("columns_def").trim();
        String schemaIsKey = parmMap.get("iskey").trim();
        String schemaIsAddVersion = parmMap.get("create_subject");

        sResponse = "SRCREATESCHEMA invalid connection handle " + sConnID;
        bError = true;
        try {
            int nConnId = Integer.parseInt(sConnID);
            SchemaRegistryListenerConnection refSRConn = ((KafkaListenerConnection)m_arConnections.get(nConnId)).getSRConn();
            List<FieldProperties>fields = refSRConn.retrieveFieldsDefinition(schemaText);
            returned_schemaId = refSRConn.createSchema(subjectName,fields, Boolean.parseBoolean(schemaIsKey));
            if(schemaText==null) {
                sResponse = "SR_CREATE_SCHEMA command failed.";
                bError = true;
            } else {
                sResponse = "+OK " + String.valueOf(returned_schemaId);
                bError = false;
            }
        } catch(SRHandlerCreateSchemaException srcse) {
            sResponse = srcse.getMessage();
        }
        catch(NumberFormatException e)
        {
            sResponse += "; number format exception.";
        } catch(Exception e) {
            sResponse = "Error creating schema for new version of subject:" + subjectName + " Reason: " + e.getMessage();
            msg.setResponse(sResponse);
            msg.setError(bError);
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }


     /**
     * Process the SR_DELETE_SCHEMA command.
     * @param msg request message from client
     * @throws IOException in case of error in sending response back to client
     */
    private void processSRDeleteSchema(OmniMessage msg) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse=null;
        m_reqHandler.sendResponseToClient(msg);
    }


    /**
     * Process the SR_CREATE_SCHEMA_BULK command:
     * parameters "sessionId" and "schemaList", the latter an escaped JSON list of schema configurations.
     */
    private void processSRCreateSchemaBulk(OmniMessage omniMessage) throws IOException, InterruptedException {
        boolean bError = true;
        String sResponse = null;

        Map<String, String> parmMap = parseRequestParmsAsMap(omniMessage);
        String sessionConnID = parmMap.get("sessionId").trim();
        String schemaListText = parmMap.get("schemaList");

        try {

            List<SRSchemaConfiguration> schemaList = objectMapper.readValue(
                    StringEscapeUtils.unescapeJson(schemaListText),
                    new TypeReference<List<SRSchemaConfiguration>>() {});

            int nConnId = Integer.parseInt(sessionConnID);
            SchemaRegistryListenerConnection refSRListenerConn = m_arSessions.get(nConnId);
            List<SRCreateSchemaMessage> srCreateSchemaMessageList = refSRListenerConn.createSRSchemaBulk(schemaList);

            sResponse = "+OK " + objectMapper.writeValueAsString(srCreateSchemaMessageList);
            bError = false;
        }catch(NumberFormatException e) {
            sResponse += "; number format exception.";
            bError = true;
        } catch(JsonProcessingException e) {
            sResponse = e.getMessage();
            bError = true;
        }

        omniMessage.setResponse(sResponse);
        omniMessage.setError(bError);
        m_reqHandler.sendResponseToClient(omniMessage);
    }

    class ModelingCommandParser {

        String m_sCmdText = null;
        String m_sRequest = null;
        String m_sConnID = null;
        String m_sStmtID = null;
        String m_sCatalog = null;
        String m_sSchema = null;
        String m_sTableName = null;
        String [] m_arTypes = null;
        String m_sReason = null;

        ModelingCommandParser(String sCmdText) {
            m_sCmdText = sCmdText;
        }

        int parseCommand() {
            boolean bError = true;
            ArrayList<String> arTokens = new ArrayList<String>();
            StreamTokenizer strTokens = new StreamTokenizer(new StringReader(m_sCmdText));
            strTokens.wordChars('!', '/');
            strTokens.wordChars(':', 0x7f);
            strTokens.quoteChar('\'');
            strTokens.quoteChar('\"');
            strTokens.whitespaceChars(',', ',');
            int nNextToken;
            try {
                while ((nNextToken = strTokens.nextToken()) != StreamTokenizer.TT_EOF) {
                    String sToken = null;
                    switch (nNextToken) {
                        case StreamTokenizer.TT_NUMBER:
                            sToken = Long.toString((long) strTokens.nval);
                            break;
                        case '\"':
                        case '\'':
                        case StreamTokenizer.TT_WORD:
                            int len = strTokens.sval.length();
                            if (len < 2) {
                                sToken = strTokens.sval;
                                break;
                            }
                            char firstChar = strTokens.sval.charAt(0);
                            char lastChar = strTokens.sval.charAt(len - 1);
                            if ((firstChar == '\'' || firstChar == '\"') && firstChar == lastChar) {
                                sToken = strTokens.sval.substring(1, len - 1);
                            } else sToken = strTokens.sval;
                            break;
                        default:
                            break;
                    }
                    arTokens.add(sToken);
                }
                bError = false;
            } catch(NumberFormatException e) {
                m_sReason = "Parse error: " + strTokens.toString();
            } catch(IOException e) {
                m_sReason = "Parse error: " + e.getMessage();
            }
            if (bError) {
                return  -1;
            }
            switch(arTokens.size()) {
                default:
                    m_arTypes = new String[arTokens.size() - 6];
                    for (int i = 0; i < m_arTypes.length; i ++) {
                        m_arTypes[i] = arTokens.get(i + 6);
                    }
                case 6:
                    m_sTableName = arTokens.get(5);
                case 5:
                    m_sSchema = arTokens.get(4);
                case 4:
                    m_sCatalog = arTokens.get(3);
                case 3:
                    m_sStmtID = arTokens.get(2);
                case 2:
                    m_sConnID = arTokens.get(1);
                case 1:
                    m_sRequest = arTokens.get(0);
                case 0:
                    break;
            }
            m_sReason = "Parse successful";
            return arTokens.size();
        }
    }
}
