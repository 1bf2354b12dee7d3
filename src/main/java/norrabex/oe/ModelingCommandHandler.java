/*
 * Serves one client's modeling and discovery commands. processRequest routes each request by its
 * CLiP type to one handler, which parses the parameters, works on a database, messaging, schema
 * registry, AS/400 or file resource, and sends the reply through m_reqHandler. Handles issued by
 * LOGONDB and CREATESESSION are indexes into m_arConnections and m_arSessions, whose slot 0 is
 * always null, so a client must log on or create a session before ALLOSTMT, RUNSQL, FETCH and the
 * list commands can use the numbers returned. OS400CMD login fills the AS400 server object that
 * CRTAS400CFGFILES and GETAS400TABSDESC read. Most handlers put m_reqHandler into the DBMS wait
 * state around blocking calls and restore the earlier state afterwards, and destroy closes the
 * open listener connections and the AS400 services.
 */
package norrabex.oe;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.lanrarix.sqdata.message.MessageException;
import com.syncsort.dmx.connector.FieldProperties;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.configuration.listener.ListenerType;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.SRSchemaConfiguration;
import norrabex.genericclient.remoteFile.RemoteFileAWSClient;
import norrabex.genericclient.remoteFile.RemoteFileAzureClient;
import norrabex.genericclient.remoteFile.RemoteFileClient;
import norrabex.genericclient.remoteFile.RemoteFileGoogleClient;
import norrabex.metadata.model.As400ServerInfo;
import norrabex.metadata.model.CDCFileType;
import norrabex.metadata.model.CreateTablesMessage;
import norrabex.metadata.model.CreateTopicMessage;
import norrabex.metadata.model.FileMetadataInfo;
import norrabex.metadata.model.FileMetadataResults;
import norrabex.metadata.model.FileMetadataResultsList;
import norrabex.metadata.model.KafkaTopicConfiguration;
import norrabex.metadata.model.LocalFileMetadataParameters;
import norrabex.metadata.model.LocalFileMetadataParametersList;
import norrabex.metadata.model.SRCreateSchemaMessage;
import norrabex.metadata.model.TableMetadatasList;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.SRSchemaHandlerFactory;
import norrabex.oe.applier.kafka.SchemaRegistryListenerConnection;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.base.State;
import norrabex.oe.metabase.AdminOperationHelper;
import norrabex.oe.support.As400MetadataException;
import norrabex.oe.support.As400MetadataUtil;
import norrabex.oe.support.CloudDWConnectorHelper;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;
import norrabex.security.CredentialProviderType;
import norrabex.security.CredentialServiceFactory;
import norrabex.security.EncryptionKeys;
import norrabex.security.Passw;
import norrabex.security.cyberark.CyberArkService;
import norrabex.util.FileUtil;
import norrabex.util.FileValidationException;
import norrabex.util.Globals;
import norrabex.util.JSONStringList;
import norrabex.util.LoggedFileUtil;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.StringUtil;
import norrabex.util.env.EnvFactory;
import norrabex.version.OmniReplicatorVersion;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.kafka.clients.admin.CreateTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.errors.TopicExistsException;

/**
 * One instance serves one client request handler, so connection and session handles, the AS400
 * login and the active statement all live in instance fields and mean nothing to any other
 * client's handler.
 */
class ModelingCommandHandler extends ClientCommandHandler {
	
	/**
	 * Localized message texts, used for the logon failure replies, the CyberArk failure reply, the
	 * property file error and the model-file cleanup log entry.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

	private static final int BUF_SIZE = 8192;
	
	/**
	 * Grows only through add in the logon paths. LOGOFFDB writes null into a slot instead of
	 * removing it, so an index handed out once keeps naming the same slot. A retired index reads
	 * as null, and an index never issued throws IndexOutOfBoundsException; the handlers turn these
	 * into "already closed" or "invalid handle" replies.
	 */
	ArrayList<ListenerConnection> m_arConnections = null;
	/**
	 * Schema registry sessions from CREATESESSION, indexed by session handle in the same way as
	 * connections. DELETE_SESSION nulls a slot, and ALLOCSTMTSESSION, FREESTMTSESSION,
	 * SESSION_FETCH and the V2 and bulk schema registry commands look sessions up here.
	 */
	ArrayList<SchemaRegistryListenerConnection> m_arSessions = null;
	/**
	 * Statement currently executing for RUNSQL or sendSQLRequest, or null. It is set just before
	 * execute and cleared in a finally block, so cancelActiveStatement only finds a statement
	 * while an execute is in progress.
	 */
	GdbcStatement m_activeStmt = null;
	/**
	 * Every read and write of m_activeStmt goes through this lock, so a cancel never works on a
	 * reference that is being replaced at the same moment.
	 */
	Object m_objActiveStmtLock = new Object();
	/**
	 * Set by a successful OS400CMD login and cleared by logout or destroy. CRTAS400CFGFILES
	 * refuses to run while it is null, and GETAS400TABSDESC uses it for its object description
	 * lookups.
	 */
	private AS400 m_as400Server = null;
	/**
	 * Bound to m_as400Server at login and reused for every later OS400CMD command instead of being
	 * created per call.
	 */
	private CommandCall m_callAS400Command = null;
	/**
	 * OS400SESS session; null means no session, and then only the login and help subcommands are
	 * accepted.
	 */
	private AS400ClientSession m_AS400Session = null;
	private final  String GcpPubSubStreamingType = "gcppubsub";
	/**
	 * Jackson mapper for the JSON handlers. getCreateTopicMessagesAsString turns INDENT_OUTPUT off
	 * on it, and that setting stays in force for every later write through this mapper.
	 */
	private ObjectMapper objectMapper;
	
	
	/**
	 * Starts both handle lists with one null entry, so the first handle ever issued is 1.
	 */
	ModelingCommandHandler(ClientRequestHandler reqHandler)
	{
		super(reqHandler);
		
		m_arConnections = new ArrayList<ListenerConnection>();
		m_arSessions = new ArrayList<SchemaRegistryListenerConnection>();
		// Slot 0 of both lists stays empty
		m_arConnections.add(null);
        // Because slot 0 holds null, a handle of 0 resolves to null and is reported as a closed
        // connection or session, never as out of range.
        m_arSessions.add(null);
        // Created once per handler; processCreateTableRequest and processCreateAs400CFGFiles build
        // their own mappers instead of using this one.
        this.objectMapper = new ObjectMapper();

	}
	
	// Open a file using one of the forms accepted by URL, or just a plain filename
	private static InputStream getInputStream(String sFile) throws IOException, MalformedURLException {
		InputStream is;
		// Lowercased only for the prefix test; URL and FileInputStream receive the original text
		// with its case intact.
		String sLowercaseFile = sFile.toLowerCase();
		try
		{
			// Only the http: and file: prefixes are opened as URLs. Any other text, including a
			// path such as C:\models\a.xml, is treated as a local file name and checked for
			// existence first.
			if (sLowercaseFile.startsWith("http:") || sLowercaseFile.startsWith("file:"))
			{
				// Opening the stream is what contacts the host, so an unknown host surfaces here
				// as UnknownHostException rather than when the URL object is built.
				URL url = new URL(sFile);
				is = url.openStream();
			}
			else
			{
				// Existence is checked before opening, so a missing local file gives the same
				// "Unable to find file" text as a missing URL target.
				if (!FileUtil.fileExists(sFile))
				{
					throw new IOException("Unable to find file: " + sFile);
				}
				
				is = new FileInputStream(sFile);
			}
		} 
		catch (UnknownHostException e)
		{
			// UnknownHostException and FileNotFoundException are both rethrown as a plain
			// IOException carrying the file name, so callers need only one catch; any other
			// IOException passes through unchanged.
			throw new IOException("Unable to find file: " + sFile + ". Unknown host: " + e.getMessage());
		}
		catch (FileNotFoundException e)
		{
			throw new IOException("Unable to find file: " + sFile);
		}
		// The caller owns the returned stream and must close it; processGetModelRequest wraps it
		// in a reader and closes that after copying each file.
		return is;
	} // getInputStream
	
	// Rework the destination file name of the form <model name>-<suffix>:
	// strip off the suffix, look up the model name ignoring case, then rebuild model name + suffix
	private static String renameFileFromModelInfo(String sDestFileName) throws InterruptedException {
		// A DirectoryException from the locator is swallowed, and the name is returned as far as
		// it had been reworked when the failure happened.
		try
		{
			ModelLocator locator = ModelLocator.getInstance();
			// Refreshing first makes the lookup see models registered since the locator last read
			// its directory.
			locator.refresh();
			// The last dash splits the name from its suffix, so dashes inside a model name
			// survive: my-model-network.xml gives model my-model and suffix -network.xml.
			int nPos = sDestFileName.lastIndexOf("-");
			if (nPos >= 0) {
				String sModelName = sDestFileName.substring(0, nPos);
				// The lookup ignores case. When a model matches, its stored spelling replaces the
				// client's, so mymodel-network.xml becomes MyModel-network.xml if the model is
				// registered as MyModel.
				ModelEntry entry = locator.getModelEntryIgnoreCase(sModelName);
				if (entry != null) {
					sModelName = entry.getModelName();
				}
				// substring(nPos) keeps the dash, so the suffix is rejoined exactly; with no
				// matching entry the result equals the input, and a name with no dash at all is
				// returned untouched.
				sDestFileName = sModelName + sDestFileName.substring(nPos);
			}
		}
		catch (DirectoryException e) {
			// ignore, the name is returned as far as it was reworked
		}
		return sDestFileName;
    }
	
	/**
	 * Stops whatever statement RUNSQL or sendSQLRequest is currently running; connections,
	 * statements and handles all stay open.
	 */
	void reset()
	{
		cancelActiveStatement();
	}
	
	void destroy()
	{
		// The count is the list size, including the null slot 0 and any slot cleared by LOGOFFDB,
		// so it can be larger than the number of live connections.
		int nNumConnections = m_arConnections.size();
		LOG.logInfo("Processing client request disconnect for " + nNumConnections + " connections.");
		for (ListenerConnection currConn : m_arConnections)
		{
			// Slot 0 and logged-off slots are null and are skipped.
			if (currConn == null) {
				continue;
			}
			// Each close failure is logged and the loop continues, so one broken connection does
			// not keep the others open.
			try {
				LOG.logSqlDebug("Closing DBMS connection " + currConn.getConnectionName());
				currConn.close();
				LOG.logSqlDebug("DBMS connection " + currConn.getConnectionName() + " closed succeessfully");
			} catch (GdbcSqlException e) {
				LOG.logError("Error closing connection: " + e.getMessage());
			}
		}
		
		if (m_AS400Session != null)
		{
			// The OS400SESS session is disconnected and dropped so that a later login starts from
			// nothing.
			m_AS400Session.disconnect();
			m_AS400Session = null;
		}
		
		if (m_as400Server != null)
		{
			// Disconnecting all services ends the sign-on used by OS400CMD, CRTAS400CFGFILES and
			// GETAS400TABSDESC. The CommandCall is dropped with it because it is bound to this
			// server object.
			m_as400Server.disconnectAllServices();
			m_as400Server = null;
			m_callAS400Command = null;
		}
	}
	
	/**
	 * Returns true when the request type is one of this handler's commands. The chosen method
	 * sends its own reply, except for FILEREMOVE, whose reply is sent in this switch.
	 */
	boolean processRequest(OmniMessage msg) throws IOException, InterruptedException 
	{
		// If it's a response only, we don't need to process it here.
		if (msg.isResponse()) {
			return false;
		}
		
		// Stays false for any request type not listed, telling the caller that this handler did
		// not take the message.
		boolean bProcessed = false;
		
		// Each case names exactly one handler; adding a command means adding both a case here and
		// the method it calls.
		switch (msg.getRequestType())
		{
			case CLiPCommand.CLIP_GETMODEL:
				this.processGetModelRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LOGONDB:
				this.processLogondbRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LOGOFFDB:
				this.processLogoffdbRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTCATALOGS:
				this.processListcatalogsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTSCHEMAS:
				this.processListschemasRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTTABS:
				this.processListtabsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTCOLS:
				this.processListcolsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTKEYS:
				this.processListkeysRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTINDX:
				this.processListindxRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_ALLOSTMT:
				this.processAllostmtRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_RUNSQL:
				this.processRunsqlRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_FETCH:
				this.processFetchRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CLOSECUR:
				this.processClosecurRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_FREESTMT:
				this.processFreestmtRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_OS400CMD:
				this.processOs400cmdRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_FILEPUT:
				this.processFilePutRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_FILEGET:
				this.processFileGetRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_NEWMODEL:
				this.processNewmodelRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_AUTOCOMMIT:
				this.processAutocommitRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_REFRESHMODEL:
				this.processRefreshModelRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_MODELVERSION:
				this.processModelVersionRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_NEXTRESULT:
				this.processNextresultRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GETHOSTINFO:
				this.processGetHostInfo(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GETSERVERINFO:
				this.processGetServerInfo(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_MKDIR:
				this.processMkdirRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LIST_MODELS:
				this.processListModelsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_OS400SESS:
				this.processOs400sessRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTTBLPRIV:
				this.processListTablePrivilegesRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_PREPARESQL:
				this.processPreparesqlRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CREATETOPIC:
				this.processCreateTopicRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_LISTDMXCDCOBJECTS:
				this.processListDMXCDCOObjectsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_METABASE_OPERATION:
				this.processMetabaseOperationRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SOURCEDB_OPERATION:
				this.processSourceDBOperationRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CRT_AS400_CFG_FILES:
				this.processCreateAs400CFGFiles(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GET_AS400_TABS_DESC:
				this.processGetAs400TablesDescriptions(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CREATE_TABLE:
				this.processCreateTableRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_VERIFY_REMOTE_FILE_CONNECTION:
				this.processVerifyRemoteFileConnection(msg);
				bProcessed = true;
				break;
			// Both subscription commands share one method, which switches on the request type
			// again to choose between counting and creating.
			case CLiPCommand.CLIP_GETSUBSCRIPTIONCOUNT:
			case CLiPCommand.CLIP_CREATESUBSCRIPTION:
				this.processSubscriptionRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GET_PUBLICKEY:
				getPublicKey(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SUBJECTS:
				this.processSRGetSubjects(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SUBJECTS_VERSIONS:
				this.processSRGetSubjectsVersions(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SCHEMA_VERSIONS_FIELDS:
				this.processSRGetSchemaFieldsByVersion(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SUBJECTS_RELATED_VERSIONS:
				this.processSRGetSubjectsRelatedVersions(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SCHEMATEXT_BYID:
				this.processSRGetSchemaTextById(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SCHEMATEXT_LATEST:
				this.processSRGetSchemaTextByVersion(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_CREATE_SCHEMA:
				this.processSRCreateSchema(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_DELETE_SCHEMA:
				this.processSRDeleteSchema(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GENERATEKEYS:
				this.generateKeys(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GET_LOG_METADATA:
				this.processGetLogMetadata(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_CHK_SERVER:
				this.processCheckSRServerResponse(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CREATE_SESSION:
				this.processCreateSession(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_DELETE_SESSION:
				this.processDeleteSession(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_ALLOCSTMT_SESSION:
				this.processAllocStmtSession(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_FREESTMT_SESSION:
				this.processFreeStmtSession(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SESSION_FETCH:
				this.processSessionFetchRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SUBJECTS_V2:
				this.processSRGetSubjectsV2(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_GET_SCHEMAS_V2:
				this.processSRGetSchemasV2(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SR_CREATE_SCHEMA_BULK:
				this.processSRCreateSchemaBulk(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_CREATETOPICS:
				this.processCreateTopicsRequest(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_GET_FILE_BINARY:
				this.processGetFileBinary(msg);
				bProcessed = true;
				break;
			case CLiPCommand.CLIP_SET_JDBC_ASPGRP:
				this.setJdbcASPGroup(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_GET_IBMI_METADATA:
				this.processGetIBMiMetadata(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_GET_IBMI_FILE:
				this.processGetIBMiFile(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_DELETE_TMP_DIR:
				this.processDeleteTmpDir(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_LIST_TMP_DIR:
				this.processListTmpDir(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_DELETEMODEL:
				this.processDeleteModel(msg);
				bProcessed=true;
				break;
			case CLiPCommand.CLIP_FILEREMOVE:
	            // processFileRemoveRequest only fills in msg, so its reply is sent here;
	            // DELETEMODEL calls the same method and sends its own reply afterwards.
	            this.processFileRemoveRequest(msg);
	            m_reqHandler.sendResponseToClient(msg);
	            bProcessed = true;
	            break;
			
		}
		
		return bProcessed;
	}

	/**
	 * Handles CREATETABLE. Parameter 0 is Base64 of a JSON TableMetadatasList that names the
	 * connection handle inside it, and the reply is +OK followed by Base64 of the JSON result
	 * returned by ClipCommandService.
	 */
	void processCreateTableRequest(OmniMessage msg) throws IOException {
		// The decoded bytes become a String through the platform default charset.
		String obj = new String(Base64.getDecoder().decode(msg.getParm(0)));
		TableMetadatasList tableMetadatasList = null;
		ObjectMapper mapper;
		try {
			 mapper = new ObjectMapper();
			 // A payload that does not map to TableMetadatasList ends the request here, with the
			 // parser message as the error reply.
			 tableMetadatasList = mapper.readValue(obj,TableMetadatasList.class);
		} catch (IOException e) {
			LOG.error(e.toString(), e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		// The handle comes from the JSON body, not from a message parameter, and table creation
		// works on the raw JDBC connection under the GDBC wrapper.
		Connection jConn = m_arConnections.get(tableMetadatasList.getConnectionID()).getGdbcConnection().getJdbcConnection();
		// Table creation and the outcome for each table are decided in ClipCommandService; this
		// method only serializes whatever result comes back.
		CreateTablesMessage result= ClipCommandService.createTableOnTarget(jConn, tableMetadatasList);
		
        String jsonObject = mapper.writeValueAsString(result);

		// The UTF-8 bytes are Base64-encoded so that the JSON, which may contain blanks and
		// newlines, travels as one token after +OK.
		msg.setResponse("+OK " + Base64.getEncoder().encodeToString(jsonObject.getBytes(StandardCharsets.UTF_8)));
		m_reqHandler.sendResponseToClient(msg);
	}
		
	/**
	 * Handles CRTAS400CFGFILES. The parameters are the connection handle, a count and Base64 JSON
	 * of AS400ConfigFileParams. CL commands run through m_as400Server and SQL runs through the
	 * JDBC connection, in a fixed order: library list, source file, journaling, member setup,
	 * entry updates, alias drop, commit. Every failing step sends an error reply and returns at
	 * once.
	 */
	void processCreateAs400CFGFiles(OmniMessage msg) throws IOException {
		
		// The handle indexes m_arConnections; a non-numeric value throws NumberFormatException out
		// of this method before any reply is sent.
		int connectionID = Integer.parseInt(msg.getParm(0));
		// The parameter count is only validated as a number
		Integer.parseInt(msg.getParm(1));
		// The decoded bytes use the platform default charset.
		String obj = new String(Base64.getDecoder().decode(msg.getParm(2)));
		Connection jConn;
		
		// Handle if AS400 is null variable!
		LOG.logInfo("Entering configuration file update.");
		// m_as400Server exists only after a successful OS400CMD login, so that login must come
		// before this command.
		if (m_as400Server == null)
		{
			msg.setError(true);
			msg.setErrorResponse(msg.getClipCommand() + ": Failed to create instance AS400 system object");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		
		// One JDBC statement serves the alias, count, update and insert SQL below, and the finally
		// block closes it on every exit.
		Statement st = null;
		try {
			jConn = m_arConnections.get(connectionID).getGdbcConnection().getJdbcConnection();
			st = jConn.createStatement();
		}
		catch (SQLException e) {
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		
		AS400ConfigFileParams as400ConfigFileParams =  null;
		try {
			ObjectMapper mapper = new ObjectMapper();              
			// JSON that does not map to AS400ConfigFileParams ends the request with the parser
			// message as the error reply.
			as400ConfigFileParams =  mapper.readValue(obj, AS400ConfigFileParams.class);
		} catch (IOException e) {
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		
		LOG.logInfo("Processing configuration file update for: " + as400ConfigFileParams.getCsName());
		// Check if this a new model or an update
		boolean bIsSameModel = this.isSameModel(as400ConfigFileParams, jConn, msg);
		// A fresh CommandCall on the shared server object, separate from m_callAS400Command, so
		// these CL commands are not mixed with the ones OS400CMD runs.
		CommandCall command = new CommandCall(m_as400Server);
		try {
			// The library name is checked before it is pasted into the ADDLIBLE command text, so
			// only a plain object name such as CDCLIB reaches CL.
			if (!isSystemObjectName(as400ConfigFileParams.getInstallLibraryName()))
			{
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Invalid installation library name.");
				m_reqHandler.sendResponseToClient(msg);
				return;
			}
			// Add the installation library to the library list; CPF2103 means it is already there
			if (!command.run("ADDLIBLE LIB(" + as400ConfigFileParams.getInstallLibraryName() + ")") 
					&& !command.getMessageList(0).getID().equals("CPF2103")){
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error trying to add installation library to the user library list.");
				m_reqHandler.sendResponseToClient(msg);
				return;
			}
			
			// Create config source file
			String crtFileCommandString = AS400ConfigFileUtils.buildCrtSrcPFCommand(as400ConfigFileParams);
			if (!command.run(crtFileCommandString))
			{
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error trying to create the config file.");
				m_reqHandler.sendResponseToClient(msg);
				return;
			} 
			// Start journaling on the config file
			String strJrnCommandString = AS400ConfigFileUtils.buildStrJrnPFCommand(as400ConfigFileParams);
			if (!command.run(strJrnCommandString))
			{
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error trying to journal the config file.");
				m_reqHandler.sendResponseToClient(msg);
				return;
			} 
			// Same model: add the new member and clear it; otherwise remove the new member
			if (bIsSameModel)
			{
				// Add new member to config file
				String addPFMCommandString = AS400ConfigFileUtils.buildAddPFMCommand(as400ConfigFileParams);
				// These three steps run only for the same model: add the member, clear it, then
				// alias it so SQL can insert into it by name.
				if (!command.run(addPFMCommandString))
				{
					msg.setError(true);
					msg.setErrorResponse(msg.getClipCommand() + ": Error adding new member to the config file.");
					m_reqHandler.sendResponseToClient(msg);
					return;
				} 
				// Clear new member buffer
				String clrPFMCommandString = AS400ConfigFileUtils.buildClrPFMCommand(as400ConfigFileParams);
				// Clearing leaves the new member holding only the entries written during this
				// request.
				if (!command.run(clrPFMCommandString))
				{
					msg.setError(true);
					msg.setErrorResponse(msg.getClipCommand() + ": Error trying to clear new member in the config file.");
					m_reqHandler.sendResponseToClient(msg);
					return;
				} 
				// Create alias on new member for this session
				String runCommandCrtAlias = AS400ConfigFileUtils.buildCrtAliasCommand(as400ConfigFileParams);
				// The alias is created through SQL on the shared statement, unlike the CL steps
				// before it.
				try {
					st.execute(runCommandCrtAlias);
				} catch (SQLException e) {
				    // 42710: the alias already exists
					if (!"42710".equals(e.getSQLState())) {
						LOG.error(e.toString(),e);
						msg.setError(true);
						msg.setErrorResponse(msg.getClipCommand() + ": Error trying to create alias for configuration file member NEW");
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				}
			} else {
			// Remove the new member
				String rmvMCommandString = AS400ConfigFileUtils.buildRmvMCommand(as400ConfigFileParams);
				// For a different model the member is removed instead, and nothing is inserted
				// into a new member below.
				if (!command.run(rmvMCommandString))
				{
					msg.setError(true);
					msg.setErrorResponse(msg.getClipCommand() + ": Error removing new member to the config file.");
					m_reqHandler.sendResponseToClient(msg);
					return;
				} 
			}
			// Check existing parameters in the config member
			int nbExistingParameters =0;
			// The count tells whether the current member already holds entries, which decides
			// below whether new-only parameters are written into it.
			String runCommandCountExistingEntries = AS400ConfigFileUtils.buildCountExistingEntries(as400ConfigFileParams);
			try {
				ResultSet rs = st.executeQuery(runCommandCountExistingEntries);
				// The count query yields one row, so next() is called once and column 1 read
				// without a loop.
				rs.next();
				nbExistingParameters=rs.getInt(1);
				rs.close();
			} catch (SQLException e) {
				LOG.error(e.toString(), e);
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error counting entries in configuration file member current");
				m_reqHandler.sendResponseToClient(msg);
				return;
			}

			// Start processing parameters
			String date = AS400ConfigFileUtils.getDate();
			// Each parameter is one key=value entry of the config member.
			for (String parameter : as400ConfigFileParams.getParameters())
			{
				// New-only parameters go to the current member only for a new model or an empty member
				if (!AS400ConfigFileUtils.isNewOnlyParameter(parameter) || nbExistingParameters == 0 || !bIsSameModel) {
					// Example: for the same model with three existing entries, a new-only
					// parameter skips this update but is still inserted into the new member below.
					// updateCfgEntry puts its error text on msg itself, so only the send is left
					// here.
					if (!this.updateCfgEntry(msg,st, as400ConfigFileParams.getMetabaseLibraryName(),
							as400ConfigFileParams.getConfigFileName(),parameter)) {
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				}
				if (bIsSameModel)
				{
					// For the same model every parameter is also copied into the new member, with
					// single quotes doubled for the SQL literal, so it's becomes it''s.
					String runCommandNew = String.format("insert into %s.%s (SRCDAT, SRCDTA) "
							+ "values (%s,'%s')",
							as400ConfigFileParams.getMetabaseLibraryName(),
							AS400ConfigFileUtils.getNewMbrAlias(as400ConfigFileParams), date, parameter.replace("'", "''"));
					try {
						st.execute(runCommandNew);
					} catch (SQLException e) {
						LOG.error(e.toString(), e);
						msg.setError(true);
						msg.setErrorResponse(msg.getClipCommand() + ": Error inserting entry in configuration file member NEW (entry was" 
						+ parameter + ")");
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				}
			}
			// The alias is dropped once all inserts are done, because it was needed only to reach
			// the member by name.
			if (bIsSameModel)
			{
				// Drop alias on new member
				String runCommandDropAlias = AS400ConfigFileUtils.buildDropAliasCommand(as400ConfigFileParams);
				try {
					st.execute(runCommandDropAlias);
				} catch (SQLException e) {
				    // 42704: the alias does not exist
				    if (!"42704".equals(e.getSQLState())) {
				    	LOG.error(e.toString(),e);
				    	msg.setError(true);
						msg.setErrorResponse(msg.getClipCommand() + ": Error trying to drop alias on configuration file member new");
						m_reqHandler.sendResponseToClient(msg);
						return;
				    }
				}
			}
			//Commit all insert and changes
			jConn.commit();

		} catch (AS400SecurityException
				| ErrorCompletingRequestException | IOException | InterruptedException | PropertyVetoException e) {
			// CL, I/O, interrupt and property failures all become an error reply carrying the
			// exception message.
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		} catch (SQLException e) {
			// SQL failures not caught by a single step, including the final commit, end up here.
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		} 	
		finally 
		{
			// A close failure is ignored so it cannot replace the reply already chosen.
			try {if (st!=null) {st.close();}} 
			catch (SQLException e) {}
		}
		
		// msg can already hold an error from isSameModel's query failure; then that error, not
		// +OK, is what the client receives.
		if (!msg.isError())
		{
			msg.setResponse("+OK");
		}
		m_reqHandler.sendResponseToClient(msg);
	}
	
    // IBM i simple object name: up to 10 characters, starting with a letter, $, # or @
    private static boolean isSystemObjectName(String sName) {
    	// Examples: CDCLIB and #LIB1 match; 1LIB, a name containing a blank and an 11-character
    	// name do not. Null gives false.
    	return sName != null && sName.matches("[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}");
    }

    /**
     * Writes one key=value entry into the current config member: it updates the row whose text
     * starts with the same key, or inserts a new row when the update did not touch exactly one
     * row. Returns false with the error text already set on msg, leaving the send to the caller.
     */
    private boolean updateCfgEntry(OmniMessage msg,Statement st, String mbLibrary, String updatedCfgSrc,
			String parameter) {
    	
    	// The date stamp is taken per call, so entries written in one request can carry different
    	// stamps only if the date changes between calls.
    	String date = AS400ConfigFileUtils.getDate();
    	// Quotes doubled for use inside SQL string literals
    	String sqlParameter = parameter.replace("'", "''");
		// The key is the text before the first '=', so for KEY1=3 the WHERE clause is SRCDTA like
		// 'KEY1=%'. A parameter with no '=' uses its whole text as the key.
		String runCommand = String.format("update %s.%s set SRCDTA='%s', SRCDAT='%s' where SRCDTA like '%s=%%'",
				mbLibrary, updatedCfgSrc, sqlParameter,date, sqlParameter.split("=")[0]);
		int nbRowUpdated;
		try {
			// The statement belongs to the caller, which also closes it.
			nbRowUpdated = st.executeUpdate(runCommand);
		} catch (SQLException e) {
			LOG.error(e.toString(),e );
			msg.setError(true);
			msg.setErrorResponse(msg.getClipCommand() + ": Error trying update entry in configuration file current member");
			return false;
		}
		// Only an update of exactly one row counts as done; zero rows, or more than one, leads to
		// the insert branch.
		if (nbRowUpdated == 1)
		{
			return true;
		} else {
		// Entry does not exist must insert
			runCommand = String.format("insert into %s.%s (SRCDAT, SRCDTA) "
					+ "values (%s,'%s')",
					mbLibrary, updatedCfgSrc, date, sqlParameter);
			// The date goes unquoted into VALUES while the entry text is quoted, matching the
			// update above.
			try {
				nbRowUpdated = st.executeUpdate(runCommand);
			} catch (SQLException e) {
				LOG.error(e.toString(),e );
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error trying insert entry in configuration file current member");
				return false;
			}
			// The insert must report exactly one row; anything else is a failure whose message
			// names the parameter.
			if (nbRowUpdated != 1)
			{
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Failed to set parameter entry in configuration file current member: " + parameter);
				return false;
			} else
				{
					return true;
				}
		}
	}

	

	// ModelingCommandHandler: commands that don't conform to the standard model/request structure.
	// This is done for the database discovery commands, which use no model but instead
	// are directly connected to the correct thread by specifying the correct connection handle
	// as parameter 1.
    /**
     * Connections opened on this thread. A client's connection handle is the index into this list.
     */

    /**
     * Compares every model row read from the metabase with the configured model name. Any row that
     * is blank, lacks a name, or names a different model gives false. No rows, or all rows
     * matching, gives true.
     */
    private boolean isSameModel(AS400ConfigFileParams as400ConfigFileParams, Connection pJConn, OmniMessage msg)
    {
        ResultSet rs = null;
        Statement stmt = null;
        // The query text comes from AS400ConfigFileUtils and is quoted in the error message if it
        // fails.
        String sQuerySql = AS400ConfigFileUtils.buildReadLastRunModelInMetabase(as400ConfigFileParams);
        try
        {
            stmt = pJConn.createStatement();
            rs = stmt.executeQuery(sQuerySql);
            // Every returned row must pass; the first failing row ends the method with false.
            while(rs.next())
            {
                String sCommand = rs.getString(1);
                // A null or empty row counts as a different model, so the caller removes the new
                // member rather than rebuilding it.
                if(sCommand == null || sCommand.equals(""))
                {
                    return false;
                }
                LOG.logInfo("This model information (" + sCommand + ") currently exists in the metabase.");

                // The stored text is a word, a space, then the model name. For "RUN MyModel",
                // nSpace is 3 and the name is "MyModel".
                int nSpace = sCommand.indexOf(" ");
                // No space, or a space as the last character, leaves no name to compare.
                if(nSpace == -1 || nSpace==sCommand.length() -1)
                    return false;

                String sMBModelName = sCommand.substring(nSpace+1).trim();
                // Catches text such as "RUN  " whose part after the first space trims to nothing.
                if(sMBModelName.equals(""))
                    return false;

                //The model names are compared after non-valid characters are cleansed
                String sMBCleanModelName = Globals.cleanseName(sMBModelName);
                // The new name is cleansed in the same way on every pass, so two names that differ
                // only in characters removed by cleanseName compare equal.
                String sNewModelName = Globals.cleanseName(as400ConfigFileParams.getModelName());
                if(!sNewModelName.equals(sMBCleanModelName))
                    return  false;
            }
            // Reached only when no row failed the checks; the early returns skip this commit.
            pJConn.commit();
            return true; //Indicating all models are up to date.
        }
        catch(SQLException e)
        {
            // On a query failure the error goes onto msg but true is returned, so the caller
            // carries on as for the same model and, at the end, sends this error instead of +OK.
            LOG.error(e.toString(), e);  
            msg.setError(true);
            msg.setErrorResponse(msg.getClipCommand() + ": Error retrieving model last run information(using: " + sQuerySql + ")");
 
            return true;
        }
        finally
        {
            // Close failures are swallowed so they cannot replace the value already being
            // returned.
            try 
            {
                if(rs != null && !rs.isClosed())
                    rs.close();
                if(stmt != null && !stmt.isClosed())
                    stmt.close();
            }
            catch(SQLException e) {}
        }
        
    }  
    
    /**
     * Handles GETAS400TABSDESC with parameters connection handle, statement handle and library. It
     * lists the library's tables with their journal and sends the response itself on both the
     * success and the failure path.
     */
    void processGetAs400TablesDescriptions(OmniMessage msg) throws IOException
    {
        // Exactly three parameters: connection handle, statement handle, library.
        if(msg.getCountParms() != 3)
        {
            msg.setError(true);
            msg.setErrorResponse("GETAS400TABSDESC command error: 4 parameters are required.");
            return;
        }

        // Pull in all the clip command parameters
        String sConnID = msg.getParm(0);
        String sStmtID = msg.getParm(1);

        String library = msg.getParm(2);
        // The AS400 object from the OS400CMD login serves the ObjectDescription lookups below.
        AS400 as400 = m_as400Server;           
        // Collects one CDCTable per table row; the list is serialized only after every row is
        // processed, so any failure means no partial list is sent.
        List<CDCTable> tableList = new ArrayList<>();
        try
        {        
            // Using the stmt object listen to current connection, run a query to get tables name and obj description
            int nConnID = Integer.parseInt(sConnID);
            // The connection handle is used as an index into m_arConnections.
            ListenerConnection refConn = m_arConnections.get(nConnID);
            int nStmtID = Integer.parseInt(sStmtID);
            // The statement wrapper is fetched before execute so that getResultSet below reads the
            // result of this same statement handle.
            ListenerStatement refStmt = refConn.getListenerStatement(nStmtID);
            // Quotes in the library name are doubled so it stays a single SQL literal
            String sEscapedLibrary = library == null ? null : library.replace("'", "''");
            // In String.format, %% yields a literal %, so table_name like '%' matches every table
            // name. The library is also a LIKE pattern, so % in it acts as a wildcard. Result
            // columns 2, 3, 5 and 6 are read below, so their positions must not move.
            String listTabRequest = String.format(
            "select ' ', table_schema, table_name, table_type, system_table_schema," +
            "system_table_name, '<NULL>', '<NULL>', '<NULL>'" +
            " from qsys2.systables where table_schema like '%s' and" +
            " table_name like '%%' and table_type in ('P','T') with ur",sEscapedLibrary);

            // The query runs on the client's own statement handle, so that handle must have been
            // allocated by ALLOSTMT on this connection.
            refConn.execute(nStmtID,listTabRequest);
            GdbcResultSet rs = refStmt.getResultSet();
            
            while (rs.next())
            {   
                CDCTable tableDesc = new CDCTable();
                tableDesc.setSchemaName(rs.getCharacter(2));
                tableDesc.setTableName(rs.getCharacter(3));
                // The object lookup uses the system schema and system table name (columns 5 and
                // 6). The output keeps the SQL names from columns 2 and 3.
                ObjectDescription tableDescription = new ObjectDescription(as400,rs.getCharacter(5),rs.getCharacter(6),"FILE");
                StringBuilder journalBuffer = new StringBuilder();                
                String strJournal = tableDescription.getValueAsString(514);
                // Check if journal is empty and add journal name and set flag journal image
                // value is returned in format with slash /QSYS.LIB/MYLIB.LIB/MYJRN.JRN
                if (!strJournal.isEmpty()) {
                    // Splitting "/QSYS.LIB/MYLIB.LIB/MYJRN.JRN" on "/" gives "", "QSYS.LIB",
                    // "MYLIB.LIB", "MYJRN.JRN". Items 2 and 3 become "MYLIB" and "MYJRN", so the
                    // journal is stored as "MYLIB/MYJRN".
                    journalBuffer.append(strJournal.split("/")[2].replace(".LIB", ""));
                    journalBuffer.append("/");
                    journalBuffer.append(strJournal.split("/")[3].replace(".JRN", ""));
                    tableDesc.setJournal(journalBuffer.toString());
                    // The value is cast to Boolean, so it must come back as a Boolean object.
                    tableDesc.setJournalImage((Boolean) tableDescription.getValue(516));
                }
                // Tables without a journal are still listed, with only their schema and table
                // names set.
                tableList.add(tableDesc);               
            }
        } catch (GdbcSqlException | OmniExceptions | AS400SecurityException | ErrorCompletingRequestException | InterruptedException | ObjectDoesNotExistException | NullPointerException e)
        {
            // The detailed text, with -KO and the exception message, goes only to the log; the
            // client receives the error flag with an empty text.
            String errorMessage = "-KO " + msg.getClipCommand() + " : Failed to retrieve object description. " + e.getMessage();
            LOG.error(errorMessage, e);
            msg.setError(true);
            msg.setErrorResponse(""); // clear already set before
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        ObjectMapper mapper = new ObjectMapper();
        // The JSON array is Base64-encoded from UTF-8 bytes so it travels as one token after "+OK
        // ". An empty list gives "[]", sent as "+OK W10=".
        String jsonObject = Base64.getEncoder().encodeToString(mapper.writeValueAsString(tableList).getBytes(StandardCharsets.UTF_8));
        msg.setResponse("+OK " + jsonObject);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Commits the GDBC connection for the handle. A commit failure is reported as "-KO" text
     * instead of being thrown.
     */
    protected String commitSqlRequest(int connectionID)
    {

        // The handle indexes m_arConnections; an index past the end throws
        // IndexOutOfBoundsException to the caller.
        ListenerConnection refConn = m_arConnections.get(connectionID);
        String sResponse = "RUNSQL connection is already closed.";
        if (refConn != null)
        {
            try{
                // The commit goes through the GDBC wrapper, whereas CRTAS400CFGFILES commits the
                // raw JDBC connection.
                refConn.getGdbcConnection().commit();
            }catch (GdbcSqlException e)
            {
                return "-KO Failed to commit properties in configuration files";
            }        
        }
        
        return"+OK";
    }

    /**
     * Parameter 0 selects s3, azure or gs, case-insensitively. The credentials and URLs come from
     * the named "--" arguments of that type. Any other type gets "Invalid connection". A response
     * is always sent, with the error flag set when verification did not succeed.
     */
    void processVerifyRemoteFileConnection(OmniMessage msg) throws IOException
    {
        String sResponse = null;
        boolean bError = false;
        // The connection type plus at least one further parameter must be present before any
        // client is built.
        if (msg.getCountParms() < 2)
        {
            msg.setError(true);
            msg.setErrorResponse("VERIFYREMOTEFILECONNECTIONcommand error: at least 3 parameters are required.");
            m_reqHandler.sendResponseToClient(msg);
            return;
        }
        String sConnectionType = msg.getParm(0);
        RemoteFileClient remoteFileClient = null;
        // The type match ignores case, so S3, AZURE and Gs are accepted as well.
        if(sConnectionType.equalsIgnoreCase("s3"))
        {
            // Each client receives only the arguments that belong to its own storage type;
            // arguments meant for other types are never read.
            RemoteFileAWSClient awsClient = new RemoteFileAWSClient();
            awsClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            awsClient.setAccessKey(msg.getArgumentValue("--accessKey"));
            awsClient.setSecretKey(msg.getArgumentValue("--secretKey"));
            awsClient.setBucketEncryption(msg.getArgumentValue("--bucketEncryption"));
            awsClient.setBucketUrl(msg.getArgumentValue("--bucketUrl"));
            remoteFileClient = awsClient;
        }
        else if(sConnectionType.equalsIgnoreCase("azure"))
        {
            RemoteFileAzureClient azureClient = new RemoteFileAzureClient();                     
            azureClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            azureClient.setAzureSharedKey(msg.getArgumentValue("--azureSharedKey"));
            azureClient.setAzureSAS(msg.getArgumentValue("--sas"));    
            azureClient.setAzurStorageUrl(msg.getArgumentValue("--azureUrl"));                                           
            remoteFileClient = azureClient;            
        }
        else if(sConnectionType.equalsIgnoreCase("gs"))
        {
            RemoteFileGoogleClient googleClient = new RemoteFileGoogleClient();  
            googleClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            googleClient.setServiceAccountKeyPath(msg.getArgumentValue("--ServiceAccountKeyPath"));
            googleClient.setBucketUrl(msg.getArgumentValue("--bucketUrl"));
            remoteFileClient = googleClient;
        }
        // remoteFileClient stays null only when the type matched none of the three names.
        if (remoteFileClient != null)
        {
            try 
            {
                // A false result and an exception both end as an error response, differing only in
                // the text.
                if(remoteFileClient.verifyConnnecion() == true)
                {
                    sResponse = "+OK";
                    bError = false;
                }
                else
                {
                    sResponse = "Connection Verification failed";
                    bError = true;
                }
            }
            catch(OmniExceptions  omniExceptions) 
            {
                sResponse = "Connection Verification failed: " + omniExceptions.getMessage();
                bError = true;
            }            
        }
        else
        {
            sResponse = "Invalid connection";
            bError = true;
        }
        // The text goes through setResponse even on failure, and the error flag is set separately.
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Runs one SQL statement on the given connection and statement handles and returns the client
     * response text.
     */
    protected String sendSQLRequest(int connectionID, int statementID, String runCommand)
    {
        // An index past the end throws IndexOutOfBoundsException to the caller; a null slot keeps
        // the closed-connection text.
        ListenerConnection refConn = m_arConnections.get(connectionID);
        String sResponse = "RUNSQL connection is already closed.";
        if (refConn != null)
        {
            // This text stays the response if execute returns a value other than a positive
            // number, 0 or -1.
            sResponse = "RUNSQL invalid statement handle "+statementID;
            LOG.logSqlDebug("About to execute SQL: " + runCommand);
            // The handler is in the DBMS wait state only for the duration of the execute. The
            // finally block restores the previous state and clears the active statement even when
            // execute throws.
            State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
            try{
                // Recording the statement lets reset cancel this execute while it blocks on the
                // DBMS.
                setActiveStatement(refConn.getGdbcStatement(statementID));
                int nQuery = refConn.execute(statementID, runCommand);
                // A positive result means a result set: the response is the column count, a
                // newline, then the names, e.g. "3\n" followed by three names. Zero reports the
                // affected row count as "+OK n". -1 is returned as "+OK -1".
                if (nQuery > 0)
                {
                    sResponse = ""+refConn.getColumnCount(statementID)+"\n"+refConn.getColumnNames(statementID);
                }
                else if (nQuery == 0)
                {
                    int nRowCount = refConn.getRowCount(statementID);
                    sResponse = "+OK "+nRowCount;
                }
                else if (nQuery == -1)
                {
                    sResponse = "+OK "+nQuery;
                }
            } catch (GdbcSqlException e) {
                // The finally block still restores the state and clears the statement record after
                // these failures.
                sResponse = "RUNSQL execute error "+e.getMessage();
            } catch (OmniExceptions e) {
                sResponse = "RUNSQL error "+e.getMessage();
            } finally {
                m_reqHandler.setState(oldState);
                setActiveStatement(null);
            }
        }
        return sResponse;
    }

    /**
     * Appends this group's help to any text already in the response, so the help from several
     * handlers accumulates in call order.
     */
    @Override
    void processHelpRequest(OmniMessage msg)
    {
        StringBuilder sbResponse = new StringBuilder();
        String sPrevHelp = msg.getResponse();
        if(sPrevHelp != null)
            sbResponse.append(sPrevHelp);
        // The help text is fixed; a command added to processRequest shows up here only if it is
        // also written into this text.
        String sHelpText =
"Database Discovery API group - a model is not needed; these are\n" +
"handled on this thread.  The LOGONDB returns a connection handle,\n" +
"which must be specified on subsequent requests.\n\n" +
"  ALLOSTMT hconn - allocate a statement on the connection; returns hstmt\n" +
"  AUTOCOMMIT hconn ON|OFF - turns autocommit on or off for the connection\n" +
"  CLOSECUR hconn hstmt - close the cursor on this statement\n" +
"  FETCH hconn hstmt ncount - fetch up to ncount rows of the result set\n" +
"  FILEGET TEXT|BINARY filename - retrieve a file from host to client\n" +
"  FILEPUT TEXT|BINARY|XMLV filename - send a file up from client to host\n" +
"  FREESTMT hconn hstmt - drop the statement\n" +
"  GETMODEL modelname - fetch the XML text for the named model\n" +
"  LISTCATALOGS hconn hstmt - list of catalogs in the DBMS\n" +
"  LISTCOLS hconn hstmt cat schema table - list of all columns in the table\n" +
"  LISTINDX hconn hstmt cat schema table - list of all keys defined\n" +
"  LISTKEYS hconn hstmt cat schema table - list of primary key fields\n" +
"  LISTSCHEMAS hconn hstmt cat - list of schemas in the catalog\n" +
"  LISTTABS hconn hstmt cat schema table type - list of tables meeting criteria;\n         - schema and table may use wild cards (% or ?); type is single quoted,\n         - comma separated, capitalized (eg 'TABLE', 'VIEW', 'SYNONYM')\n         - Use \"<NULL>\" to indicate an empty (unused) cat field\n" +
"  LOGOFFDB hconn - logoff the DBMS server connection\n" +
        " \n  LOGONDB jdbctype host port server uid upw - logon to DBMS; returns hconn\n" +
"         - jdbctypes: MSSSType4, Oracle9i, Sybase, Informix, OS390, AS400, UDB, Snowflake\n" +
"         [--app_id=xxx] - specify application ID to retrieve credentials from CyberArk\n" +
"         [--query_string=xxx] - specify query string to retrieve credentials from CyberArk\n" +
"               OR \n" +
"         [--url=jdbc-url] [--user=userid] [--pwd=password] \n" +
"               OR \n" +
"         [--jdbcencryption=1|0] - specify whether JDBC encryption should be enabled ('1'==yes; '0'==no)\n"+
"  MKDIR --dir=fullpathname - create directory fullpathname\n" +
"  NEXTRESULT hconn hstmt - move to the next result set\n" +
"         - returning +OK n where n = -1 if no more, else update count\n" +
"         - or +ROW n, where n is number of columns in result set, then columns\n" +
        "  RUNSQL hconn hstmt sqlstmt - execute an unprepared, unbatched SQL statement\n         - returning tab-delimited result set as character\n" +
        "  PREPARESQL hconn sqlstmt - prepare an SQL statement\n         - returning +OK if no errors detected else a string containing a message" +
        "\n  GETSERVERINFO hconn hstmt - return the DBMS version and JDBC driver version\n         at the server" +
        "\n  GETAS400TABSDESC hconn hstmt library - list all tables with journal info for AS400 conn" +
        "\n  CRTAS400CFGFILES hconn hstmt parameters - create log reader config file for AS400 conn" +
        "\n  GetPublicKeys \n" +
        "  GenerateKeys \n" +
        " \nModel Version API group\n" +
"\n  LISTMODELS - return name and version information of all available models\n" +
"  MODELVERSION name - return the current version of the model and that of\n" +
"         any newer version of the model\n" +
"  NEWMODEL name version location - inform the Listener of a new model version\n" +
"         - location is LOCAL for XML files at the host; else an http: URL\n" +
        "  REFRESHMODEL VersionOnly [name] - ask the Listener to simply update the model\n" +
                    "         without involving the kernel\n" +
        " \nHost Information API group\n\n" +
"  GETHOSTINFO - return the OS name, version, and JVM version at the host\n" +
        " \nList DMXCDC Object \n\n" +
    "  LISTDMXCDCOBJECTS OBJECTTYPE cdcserver [port] [agent_name [publisher_name]] t\n"+
"                    Where OBJECSTTYPE can be: AGENT/PUBLISHER/SOURCE t\n"+
" \nMetabase Operations:\n" +
    "  METABASE [Install|Remove|Upgrade|PrepareUserDB|Version] --jdbctype=drivertype ...\n"+
    "    drivertype = [Oracle_drivertype|SQLServer_drivertype]\n"+
    "      Oracle_drivertype = [Oracle10g|Oracle11g|Oracle12c|Oracle_Merant|OracleCS|Oracle9i]\n"+
    "      SQLServer_drivertype = [MSSS2005|MSSS]\n"+
" \n  Oracle metabase commands:\n" +
    "  METABASE Install [--targetonly] --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass\n"+
    "   [--rootrepuser=cdbrootuser --rootrepuserpass=pass]\n"+
    "    --tablespace_name=tablespace --tablespace_size=sizeMB\n"+
    "    --tablespace_size_increment=incrementMB --tablespace_file=filename\n"+
    "    --temp_tablespace_name=tablespace --temp_tablespace_size=sizeMB\n"+    
    "    --temp_tablespace_size_increment=incrementMB --temp_tablespace_file=filename\n"+
    "  METABASE Remove --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass [--rootrepuser=cdbrootuser]\n"+
    "    --tablespace=tablespace --temp_tablespace=tablespace\n"+
    "    [--drop_repuser] [--drop_rootrepuser] [--drop_tablespace] [--drop_temp_tablespace]\n"+
    "  METABASE Upgrade --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass [--reinstallindexproc]\n"+
    "  METABASE Version --jdbctype=Oracle_drivertype\n"+
    "    [--host=host --port=port --server=server --adminuser=adminuser --adminpass=adminpass --repuser=rpuser]\n"+
" \n  SQL Server metabase commands:\n" +    
    "  METABASE Install --jdbctype=SQLServer_drivertype [--targetonly] --host=host --port=port --adminuser=adminuser\n"+
    "    --adminpass=adminpass --repuserpass=rpuserpass\n"+
    "    --meta_database=meta_database_name [--enable_cdc]\n"+
    "    --data_logical_name=omnirep_data --data_physical_name=\"path_to\\omnirep_data.mdf\" --data_size_mb=sizeMB\n"+
    "    --log_logical_name=omnirep_log --log_physical_name=\"path_to\\omnirep_log.ldf\" --log_size_mb=sizeMB\n"+
    "  METABASE Remove --jdbctype=SQLServer_drivertype --host=host --port=port --adminuser=adminuser --adminpass=adminpass\n"+
    "    --repuserpass=rpuserpass --meta_database=meta_database_name\n"+
    "  METABASE Upgrade --jdbctype=SQLServer_drivertype [--targetonly] --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuserpass=rpuserpass\n"+
    "    --meta_database=meta_database_name [--reinstallindexproc]\n"+
    "  METABASE PrepareUserDB --jdbctype=SQLServer_drivertype --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --dbname=user_database_name [--enable_cdc]\n"+
    "  METABASE Version --jdbctype=SQLServer_drivertype\n"+
    "    [--host=host --port=port --adminuser=adminuser --adminpass=adminpass --meta_database=omnirepcc]\n"+
" \nSource Database Preparation (SQL Server only):\n" +
    "  SOURCEDB Prepare --jdbctype=SQLServer_drivertype --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --dbname=user_database_name [--enable_cdc]\n"+
    "    SQLServer_drivertype = [MSSS2005|MSSS]\n"+
        " \n";

        sbResponse.append(sHelpText);
        msg.setResponse(sbResponse.toString());
    }

    /**
     * Each SQLDEBUG or NOSQLDEBUG parameter switches SQL debug logging; the last one given wins.
     * Other parameters are ignored, and the method always returns false.
     */
    @Override
    boolean processDisplayRequest(OmniMessage msg)
    {
        int nNumParams = msg.getCountParms();
        for (int i=0; i<nNumParams; i++)
        {
            // Matching ignores case, so sqldebug and SqlDebug work too.
            String sParam = msg.getParm(i);
            if (sParam.equalsIgnoreCase("SQLDEBUG"))
            {       OmniLogger.setSqlDebugLogging(true);    }
            else if (sParam.equalsIgnoreCase("NOSQLDEBUG"))
            {       OmniLogger.setSqlDebugLogging(false);   }
        }
        return false;
    }

	/**
	 * Handles modeling commands from a client: logging on and off listener connections, allocating and
	 * freeing statements on connections and schema registry sessions, setting autocommit, and listing
	 * catalogs and schemas. Every handler sends exactly one response carrying a text and an error
	 * flag. On success the text starts with "+OK", followed by a handle where one is created.
	 */
    /**
     * Process a LOGONDB request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processLogondbRequest(OmniMessage msg) throws IOException
    {
        // Starts as true and is cleared only on a successful connect, so every failure path
        // replies with the error flag.
        boolean bError = true;
        String sResponse = null;
        // The key keeps its dashes because getParmAsMap stores keys exactly as written.
        String JdbcEncryptionArg = "--jdbcencryption";

        // Only an empty parm list is rejected up front; each branch below checks its own shape.
        int nCount = msg.getCountParms();
        if (nCount == 0)
        {	// invalid count
            msg.setResponse("LOGONDB command error: invalid parameter count " + nCount);
            msg.setError(bError);
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        // Kafka parameters are positional: brokers, config file, use-schema flag, auth mode, then
        // principal and keytab when the mode is kerberos.
        if(msg.getParm(0).equals("kafka"))
        {
            try
            {
                String sBrokers = msg.getParm(1);
                String sConfigFileLocation = msg.getParm(2);
                // ">>NONE<<" is the client's marker for no config file and is passed on as an
                // empty location.
                if (sConfigFileLocation.equals(">>NONE<<"))
                {
                    sConfigFileLocation = "";
                }
                String sUseSchema = msg.getParm(3);
                String sAuth = msg.getParm(4);
                String sPrincipal = "";
                String sKeytab = "";

                // Principal and keytab are read only for kerberos; any other auth mode passes
                // empty strings.
                if (sAuth.equals("kerberos"))
                {
                    sPrincipal = msg.getParm(5);
                    sKeytab = msg.getParm(6);
                }

                ListenerConnection refConn = new KafkaListenerConnection(sBrokers, sAuth, sPrincipal, sKeytab, sConfigFileLocation, sUseSchema);

                // The new connection's id is the index it is about to take, so size() must be read
                // before add(). Closed connections leave a null slot rather than being removed,
                // which keeps every later id stable.
                int nConnID = m_arConnections.size();

                m_arConnections.add(refConn);

                bError = false;
                sResponse = "+OK " + nConnID;
            }
            catch (Exception e)
            {
                // Any failure, including a bad parm, is reported as a logon failure with the error
                // flag still set.
                sResponse = "Logon failed: " + e.getMessage();
            }
        }
        else if (msg.getParm(0).equals("gcppubsub"))
        {
            // Pub/Sub parameters after the keyword are --key=value pairs; a missing key yields
            // null for the constructor.
            Map<String,String> parmMap = getParmAsMap(msg,1);
            try
            {
                ListenerConnection refConn = new GcpPubSubListenerConnection(parmMap.get("--project_id"),parmMap.get("--service_account_filepath"));
                m_arConnections.add(refConn);
                bError = false;
                // This is the same id rule as the other logon paths, read after add() as size
                // minus one.
                sResponse = "+OK " + (m_arConnections.size() - 1);
            }
            catch(Exception e)
            {
                sResponse = "Logon failed: " + e.getMessage();
            }
        }
        else if (nCount == 4) // URLjdbc Path
        {
            // The URL form is chosen by a count of exactly four, e.g. LOGONDB UDB --url=jdbc-url
            // --user=u --pwd=p, after the kafka and gcppubsub keywords have been ruled out;
            // parameter 0 is still the JDBC type.
            String sType = msg.getParm(0);
            LOG.debug("Processing jdbURL path");
            // The URL is adjusted by CloudDWConnectorHelper before use, and the password is taken
            // as given, without the decryption that the positional form applies.
            String jdbcURL = CloudDWConnectorHelper.adjustedJDBCURLWithApplicationIdentifier(msg.getArgumentValue("--url"));
            String sUID = msg.getArgumentValue("--user");
            String sPW = msg.getArgumentValue("--pwd");

            // The handler reports waiting on the DBMS while the connection is made, and the
            // finally puts back the previous state whatever the outcome.
            State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

            try
            {
                ListenerConnection refConn = new DatabaseListenerConnection(sType, jdbcURL, sUID, sPW);

                int nConnID = m_arConnections.size();

                LOG.logSqlDebug("DBMS connection " + refConn.getConnectionName() + " successful");
                m_arConnections.add(refConn);

                bError = false;
                sResponse = "+OK " + nConnID;
            }
            catch (GdbcSqlException e)
            {
                sResponse = "Logon failed: " + e.getMessage();
            }
            finally
            {
                m_reqHandler.setState(oldState);
            }
        } // End Path URLJDBC
        else if(nCount<6) // Invalid Parameter count
        {
            // Five parameters fit neither the URL form nor the positional form.
            sResponse = "LOGONDB command error: invalid parameter count " + nCount;
        }
        else  // Normal Path
        {
            LOG.info("Processing Normal Path path");
            // Positional order is type, host, port, server, user id, then the encrypted password.
            String sType = msg.getParm(0);
            String sHost = msg.getParm(1);
            String sPort = msg.getParm(2);
            String sServer = msg.getParm(3);
            String sUID = msg.getParm(4);
            String sPW = "";

            try {
                // If decryption throws, sPW stays empty, so the connect block is skipped and the
                // decryption message is sent.
                sPW = EncryptionKeys.decryptInLinePassword(msg.getParm(5));
            } catch (Exception ex) {
                bError = true;
                sResponse = omniMessages.decryptionFailed();
            }

            // With exactly six parameters none of the optional settings are read, so the
            // connection is made unencrypted and without a database name.
            String sJdbcEncyption = "0";
            String sTrustStore="";
            String sTrustStorePW="";
            String sTrustStoreType="";
            String sCertName="";
            String sDatabase="";

            // a single extra parm is either the JDBC encryption flag or the database name
            Map<String,String> parmMap = null;
            if (nCount == 7)
            {
                parmMap = getParmAsMap(msg,6);
                // With exactly seven parms, the seventh is either --jdbcencryption=value or a bare
                // database name. For "sales", the map lookup returns null (with a parse warning
                // logged), so sDatabase becomes "sales" and the null flag later counts as not
                // encrypted. For "--jdbcencryption=1", trust store settings stay empty.
                sJdbcEncyption = parmMap.get(JdbcEncryptionArg);
                if (sJdbcEncyption == null)
                {
                    sDatabase = msg.getParm(6);
                }
            }

            // extra parms are given as --key=value
            if (nCount > 7)
            {
                // parse all parms
                parmMap = getParmAsMap(msg, 6);
                sJdbcEncyption = parmMap.get(JdbcEncryptionArg);
                // Trust store settings and --database are read only when encryption is "1". With
                // more than seven parms and no encryption, the database name stays empty. Map
                // values are Java-escaped, so a path such as C:\ts arrives here as C:\\ts.
                if ("1".equals(sJdbcEncyption))
                {
                    sTrustStore = parmMap.get("--trust_store");
                    sTrustStorePW = parmMap.get("--trust_store_password");
                    sTrustStoreType = parmMap.get("--trust_store_type");
                    sCertName = parmMap.get("--certificate_name");
                    sDatabase = parmMap.get("--database");
                }
                //check CyberArk settings
                String sAppId = parmMap.get("--app_id");
                // A non-empty --app_id replaces the decrypted password with one fetched from
                // CyberArk. A null or empty result skips the connect and keeps the CyberArk
                // message set below.
                if (sAppId != null && sAppId.length() != 0) {
                    // The query string may be null when only --app_id is given.
                    String sQueryString = parmMap.get("--query_string");
                    sPW = getPasswordFromCyberArk(sAppId, sQueryString);
                    if (StringUtil.isNullOrEmpty(sPW)) {
                        sResponse = omniMessages.logOnFailedCyberArk();
                    }
                }
            }

            // only try to connect if password has no errors
            if (!StringUtil.isNullOrEmpty(sPW))
            {
                // The id is read before add, and add happens only after the connection is built,
                // so a failed connect leaves no slot behind.
                int nConnID = m_arConnections.size();

                // The log line lists connection details; the password and trust store password are
                // not part of it.
                String sMsg = "About to connect to DBMS using ";

                sMsg = sMsg + " JDBC type = " + sType;
                sMsg = sMsg + " Host = " + sHost;
                sMsg = sMsg + " Port = " + sPort;
                sMsg = sMsg + " Server = " + sServer;
                sMsg = sMsg + " User = " + sUID;

                if("1".equals(sJdbcEncyption))
                {
                    sMsg = sMsg + " JDBC Encryption ENABLED ";
                }

                if(sTrustStore != null && sTrustStore.length()>0)
                {
                    sMsg = sMsg + " TrustStore = " + sTrustStore;
                    sMsg = sMsg + " TrustStoreType = " + sTrustStoreType;
                }

                if(sDatabase != null && sDatabase.length()>0)
                {
                    sMsg = sMsg + " Database = " + sDatabase;
                }

                LOG.logInfo(sMsg);

                State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                try
                {
                    ListenerConnection refConn;

                    // use the encryption constructor only when JDBC encryption is requested
                    if("1".equals(sJdbcEncyption))
                    {
                        // This constructor carries the trust store settings, which are filled only
                        // when --jdbcencryption=1 came with more than seven parameters.
                        refConn = new DatabaseListenerConnection(sType, sHost, sPort, sServer, sUID, sPW, sJdbcEncyption, sTrustStore, sTrustStorePW, sTrustStoreType, sCertName, sDatabase);
                    }
                    else
                    {
                        // The plain constructor still receives sDatabase, which is non-empty only
                        // in the seven-parameter form with a bare database name.
                        refConn = new DatabaseListenerConnection(sType, sHost, sPort, sServer, sUID, sPW, sDatabase);
                    }

                    LOG.logSqlDebug("DBMS connection " + refConn.getConnectionName() + " successful");
                    m_arConnections.add(refConn);

                    bError = false;
                    sResponse = "+OK " + nConnID;
                }
                catch (GdbcSqlException e)
                {
                    sResponse = "Logon failed: " + e.getMessage();
                }
                finally
                {
                    m_reqHandler.setState(oldState);
                }
            }
            else
            {
                bError = true;
                // A message set earlier, such as the CyberArk failure, is kept; otherwise
                // decryption failure is reported. bError is already true here.
                if (sResponse == null)
                {
                    sResponse = omniMessages.decryptionFailed();
                }
            }
        }
        // Every path reaches this single send, so one LOGONDB gets exactly one reply.
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Returns null when no CyberArk credential service is available. The caller treats null and
     * empty alike.
     */
    private String getPasswordFromCyberArk(String appId,String queryString) {
        // The factory returns the service registered for the CyberArk provider type, and the cast
        // relies on it being a CyberArkService.
        CyberArkService service = (CyberArkService)CredentialServiceFactory.getInstance().getCredentialService(CredentialProviderType.CyberArk);
        String password = null;
        if (service != null) {
            service.setAppId(appId);
            service.setQueryString(queryString);
            password = service.getPassword();
        }
        return password;
    }

    /**
     * Collects the parms from startIdx on, given as key=value, into a map with Java-escaped values.
     */
    private Map<String, String> getParmAsMap(OmniMessage msg,int startIdx) {
        // The capacity is the number of remaining parms. Callers pass 1 or 6 only when the count
        // exceeds it, so it is never negative.
        Map<String,String> parmMap = new HashMap<>(msg.getCountParms()-startIdx);
        for (int i=startIdx;i<msg.getCountParms();i++) {
            // Limit 2 keeps any further '=' in the value: "--query_string=a=b" gives key
            // "--query_string" and value "a=b". Keys keep their leading dashes, and for a repeated
            // key the last one wins.
            String[] parts = msg.getParm(i).split("=",2);
            // split with limit 2 gives one element when the parameter has no '=', so a bare word
            // such as sales fails this test and is skipped with a warning.
            if (parts.length == 2 && parts[0] != null && parts[1] != null) {
                // escapeJava changes the value text: a double quote becomes \" and a backslash
                // becomes \\, so a caller that needs the raw value must unescape it.
                parmMap.put(parts[0],StringEscapeUtils.escapeJava(parts[1]));
            } else {
                LOG.logWarning("unable to parse " + msg.getParm(i) + " as key=value.  Skipping...");
            }
        }
        return parmMap;
    }

    /**
     * Splits the raw request on " --"; the first part is stored under "command",
     * the rest are parsed as key=value with Java-escaped values.
     */
    private Map<String, String> parseRequestParmsAsMap(OmniMessage msg) {

        Map<String,String> parmMap = new HashMap<>();
        // Splitting on " --" strips the dashes, so keys here lack them, unlike getParmAsMap. "X 1
        // --url=a" gives command "X 1" and url "a".
        String[] requestMap = msg.getRequest().split(" --");
        boolean isFirst=true;
        for(String parm:requestMap) {
            if(isFirst) {
                parmMap.put("command",parm);
                isFirst=false;
            }
            else
            {
                String[] parts = parm.split("=",2);
                if (parts.length == 2 && parts[0] != null && parts[1] != null) {
                    parmMap.put(parts[0],StringEscapeUtils.escapeJava(parts[1]));
                } else {
                    LOG.logWarning("unable to parse " + parm + " as key=value.  Skipping...");
                }
            }
        }
        return parmMap;
    }

    /**
     * Process a LOGOFFDB request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processLogoffdbRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        // LOGOFFDB takes only the connection id returned by LOGONDB.
        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "LOGOFFDB command error: 1 parameter is needed.";
        }
        else
        {
            String sConnID = msg.getParm(0);

            sResponse = "LOGOFFDB invalid handle " + sConnID;
            // The loop runs exactly once and ends at the break. sResponse is reset before each
            // check, so a non-numeric or out-of-range handle caught below sends whichever message
            // was set last.
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LOGOFFDB connection is already closed";
                    if (refConn != null)
                    {
                        LOG.logSqlDebug("About to execute LOGOFFDB");

                        // close may block on the DBMS, so the wait state is shown for its
                        // duration.
                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            refConn.close();
                            sResponse = "+OK";
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LOGOFFDB close error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                            // The slot is cleared in finally, so even a close that throws retires
                            // the handle. Ids are list indexes and are never reused or shifted,
                            // and later commands on this id get the "already closed" message.
                            m_arConnections.set(nConnID, null);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process an ALLOSTMT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAllostmtRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "ALLOSTMT command error: 1 parameter is required.";
        }
        else
        {
            String sConnID = msg.getParm(0);

            // This text survives only when the handle is non-numeric or out of range, because the
            // next assignment replaces it once the lookup works.
            sResponse = "ALLOSTMT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    // The response is reset before each check so that a failure reports the step
                    // it reached.
                    sResponse = "ALLOSTMT connection is already closed";
                    if (refConn != null)
                    {
                        LOG.logSqlDebug("About to execute ALLOSTMT");

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            // The id comes from this connection and is meaningful only together
                            // with this connection handle in later requests.
                            int nStmtID = refConn.allocateStatement();

                            bError = false;
                            sResponse = "+OK " + nStmtID;
                        }
                        catch (GdbcSqlException e)
                        {
                            // The failure is logged as well as returned to the client.
                            sResponse = "ALLOSTMT allocate error " + e.getMessage();
                            LOG.logError(sResponse);
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a FREESTMT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processFreestmtRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "FREESTMT command error: 2 parameters required";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sStmtID = msg.getParm(1);
            ListenerConnection refConn = null;

            sResponse = "FREESTMT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    refConn = m_arConnections.get(nConnID);

                    sResponse = "FREESTMT connection is already closed";
                    if (refConn != null)
                    {
                        sResponse = "FREESTMT invalid statement handle";

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            // A non-numeric statement id escapes this inner try. The finally
                            // restores the state, then the outer catch leaves "invalid statement
                            // handle" as the response with the error flag set.
                            int nStmtID = Integer.parseInt(sStmtID);

                            // An OmniExceptions failure here is caught silently, leaving the
                            // "invalid statement handle" text and the error flag.
                            refConn.freeStatement(nStmtID);

                            bError = false;
                            sResponse = "+OK";
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "FREESTMT free statement error " + e.getMessage();
                            LOG.logError("Error freeing statement: " + e.getMessage());
                        }
                        catch (OmniExceptions e)
                        {
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a ALLOCSTMTSESSION request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAllocStmtSession(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "ALLOCSTMTSESSION command error: 1 parameter is required.";
        }
        else
        {
            String sSessionID = msg.getParm(0);

            sResponse = "ALLOCSTMTSESSION invalid session handle " + sSessionID;
            while (true)
            {
                try
                {
                    int nSessionID = Integer.parseInt(sSessionID);

                    // Session handles index m_arSessions, not the connection list.
                    SchemaRegistryListenerConnection refSession = m_arSessions.get(nSessionID);

                    sResponse = "ALLOCSTMTSESSION session is already closed";
                    if (refSession != null)
                    {
                        LOG.logSqlDebug("About to execute ALLOCSTMTSESSION");

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        // The statement id comes from the session and is meaningful only together
                        // with this session handle in later requests.
                        int nStmtID = refSession.allocateStatement();

                        bError = false;
                        sResponse = "+OK " + nStmtID;

                        m_reqHandler.setState(oldState);
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a FREESTMTSESSION request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processFreeStmtSession(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "FREESTMTSESSION command error: 2 parameters required";
        }
        else
        {
            String sSessionID = msg.getParm(0);
            String sStmtID = msg.getParm(1);
            SchemaRegistryListenerConnection refSession = null;

            sResponse = "FREESTMTSESSION invalid session handle " + sSessionID;
            while (true)
            {
                try
                {
                    int nSessionID = Integer.parseInt(sSessionID);
                    refSession = m_arSessions.get(nSessionID);

                    // A null slot in the session list is reported as closed.
                    sResponse = "FREESTMTSESSION connection is already closed";
                    if (refSession != null)
                    {
                        sResponse = "FREESTMTSESSION invalid statement handle";

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            // Same flow as FREESTMT, except that the statement belongs to a schema
                            // registry session.
                            refSession.freeStatement(nStmtID);

                            bError = false;
                            sResponse = "+OK";
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "FREESTMTSESSION free statement error " + e.getMessage();
                            LOG.logError("Error freeing statement: " + e.getMessage());
                        }
                        catch (OmniExceptions e)
                        {
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process an AUTOCOMMIT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAutocommitRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "AUTOCOMMIT command error: 2 parameters are required.";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sAction = msg.getParm(1);
            ListenerConnection refConn = null;

            sResponse = "AUTOCOMMIT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    refConn = m_arConnections.get(nConnID);

                    sResponse = "AUTOCOMMIT connection is closed";
                    if (refConn != null)
                    {
                        sResponse = "AUTOCOMMIT invalid action (not ON or OFF)";

                        boolean bAction;

                        // ON and OFF are matched case-insensitively. Any other action is thrown as
                        // NumberFormatException so the outer catch sends the preset "invalid
                        // action" message.
                        sAction = sAction.toUpperCase();
                        if (sAction.equals("ON"))
                        {
                            bAction = true;
                        }
                        else if (sAction.equals("OFF"))
                        {
                            bAction = false;
                        }
                        else
                        {
                            throw new NumberFormatException();
                        }

                        // The prior state is captured before switching, and the switch happens
                        // just before the DBMS call, so the finally always has a state to restore.
                        State oldState = m_reqHandler.getState();

                        try
                        {
                            LOG.logSqlDebug("About to execute setAutoCommit(" + (bAction ? "ON)" : "OFF)"));
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            refConn.setAutoCommit(bAction);
                            sResponse = "+OK";
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "AUTOCOMMIT execute error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a LISTCATALOGS request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processListcatalogsRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        // Exactly the connection and statement handles are expected; the catalog list takes no
        // filter.
        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "LISTCATALOGS command error: 2 parameters are required.";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sStmtID = msg.getParm(1);

            sResponse = "LISTCATALOGS invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LISTCATALOGS connection is already closed";
                    if (refConn != null)
                    {
                        sResponse = "LISTCATALOGS invalid statement handle";

                        // The state is read before the try and the wait state is set inside it, so
                        // the finally restores the value from before the call.
                        State oldState = m_reqHandler.getState();

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            LOG.logSqlDebug("About to execute getCatalogs()");
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            // The catalog rows stay on the statement; the client reads them with
                            // FETCH on the same handles.
                            refConn.getCatalogs(nStmtID);

                            // The response is the column count, a newline, then the column names
                            // of the result on that statement.
                            sResponse =
                                    refConn.getColumnCount(nStmtID) + "\n" +
                                            refConn.getColumnNames(nStmtID);
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LISTCATALOGS execute error: " + e.getMessage();
                        }
                        catch (OmniExceptions e)
                        {
                            sResponse = "LISTCATALOGS error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a LISTSCHEMAS request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processListschemasRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        // The parser honors quotes, so a quoted catalog or schema containing blanks stays one
        // token.
        ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
        // The token count includes the command word: 4 tokens carry the connection and statement
        // ids, and 5 add catalog and schema.
        int nNumTokens = parser.parseCommand();

        if (nNumTokens != 4 && nNumTokens != 5)
        {	// invalid count
            sResponse = "LISTSCHEMAS command error: 3 or 4 parameters are required";
        }
        else
        {
            String sConnID = parser.m_sConnID;
            String sStmtID = parser.m_sStmtID;
            String sCatalog = null;
            String sSchema = null;

            // With four tokens, catalog and schema go to getSchemas as null.
            if (nNumTokens == 5)
            {
                sCatalog = parser.m_sCatalog;
                sSchema  = parser.m_sSchema;
            }

            sResponse = "LISTSCHEMAS invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LISTSCHEMAS connection is already closed.";
                    if (refConn != null)
                    {
                        sResponse = "LISTSCHEMAS invalid statement handle";

                        State oldState = m_reqHandler.getState();

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            LOG.logSqlDebug("About to execute getSchemas(" + sCatalog + ")");
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            refConn.getSchemas(nStmtID, sCatalog, sSchema);
                            sResponse =
                                    refConn.getColumnCount(nStmtID) + "\n" +
                                            refConn.getColumnNames(nStmtID);
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LISTSCHEMAS execute error: " + e.getMessage();
                        }
                        catch (OmniExceptions e)
                        {
                            sResponse = "LISTSCHEMAS error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

	/*
	 * Request handlers for the LISTTABS, LISTCOLS, LISTKEYS, LISTINDX, RUNSQL,
	 * PREPARESQL, NEXTRESULT, FETCH and SESSION_FETCH commands. Each one parses its
	 * request, runs the matching operation on a connection or session, and sends
	 * the reply to the client.
	 */
	/**
	 * Indexed by the client's session handle, separately from m_arConnections. A null slot is
	 * reported as a freed session.
	 */

	// wraps a name in double quotes, doubling any embedded double quote
	private static String quoteIdentifier(String sName)
	{
		// String.valueOf turns a null name into the text "null", so the result is "null" in quotes
		// rather than an exception. For example, a"b becomes "a""b".
		return "\"" + String.valueOf(sName).replace("\"", "\"\"") + "\"";
	}

	private void processListtabsRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTTABS command error: At least 6 parameters are required";
		// message format: LISTTABS conn stmt catalog schema table ttype [ttype ...]
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		// The command name plus six parameters is the minimum. Every token after the table name is
		// a table type, so several types may follow.
		if (nNumTokens >= 7) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;
			// One or more table types follow the table name, and the parser has already collected
			// them into m_arTypes.
			String[] sTypes = parser.m_arTypes;

			try {
				// Each sResponse assignment placed ahead of a step that can throw is the message
				// the client receives if that step fails. The catch at the end leaves it
				// unchanged, so a bad or out-of-range handle reports this text.
				sResponse = "LISTTABS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				// A negative or too-large handle makes get throw IndexOutOfBoundsException. A slot
				// holding null is reported as a closed connection.
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTTABS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						// nDbmsType stays 0 when there is no Gdbc connection, so the catalog is
						// then passed through.
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bUseCatalog = true;
					// For DBMS type 13 the literal "<NULL>" replaces the client's catalog in
					// getTables.
					if (nDbmsType == 13) {
						bUseCatalog = false;
					}

					sResponse = "LISTTABS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					// The types are joined with | only for the debug log; getTables receives the
					// array itself.
					StringBuilder sT = new StringBuilder();
					for (String sType : sTypes) {
						sT.append(sType).append("|");
					}
					LOG.logSqlDebug("About to execute getTables(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ", " + sT + ")");
					// The busy state is set just before the DBMS call and restored in finally, so
					// it returns to its prior value even when the call throws.
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						if (!bUseCatalog) {
							refConn.getTables(nStmtID, "<NULL>", sSchema, sTableName, sTypes);
						}
						else {
							refConn.getTables(nStmtID, sCatalog, sSchema, sTableName, sTypes);
						}
						bError = false;
						// Only the column count and names come back now; the table rows are read
						// later with FETCH on this statement handle.
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTTABS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTTABS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		// A reply is sent on every path, including malformed requests, so each request gets
		// exactly one response.
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListcolsRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTCOLS command error: 5 parameters are required";
		// message format: LISTCOLS conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		// Exactly the command name plus five parameters is accepted; any extra token is rejected.
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTCOLS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTCOLS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);

					sResponse = "LISTCOLS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getColumns(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						// The column pattern is fixed to "%", so the client cannot narrow the
						// column list.
						refConn.getColumns(nStmtID, sCatalog, sSchema, sTableName, "%");
						bError = false;
						// As with the other list commands, the reply holds only the column count
						// and names, and the rows follow through FETCH.
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTCOLS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTCOLS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListkeysRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTKEYS command error: 5 parameters are required";
		// message format: LISTKEYS conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTKEYS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTKEYS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);

					sResponse = "LISTKEYS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getPKeys(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						// The primary key columns of the one named table become the statement's
						// result.
						refConn.getPKeys(nStmtID, sCatalog, sSchema, sTableName);
						bError = false;
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTKEYS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTKEYS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListindxRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTINDX command error: 5 parameters are required";
		// message format: LISTINDX conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTINDX invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTINDX connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);
					// Only type 14 takes the SHOW path; every other type uses the driver's index
					// metadata.
					boolean isSnowflake = nDbmsType == 14;
					sResponse = "LISTINDX invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getIndexInfo(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						// When isSnowflake is set, unique keys are listed with SHOW and the result
						// is reshaped into index-info columns. Each name goes through
						// quoteIdentifier, so My"Tab becomes "My""Tab" and an embedded quote
						// cannot close the identifier early.
						if (isSnowflake) {
							// Snowflake: list unique keys, then map the last query's result to index info columns
							String prepareStm = String.format("SHOW UNIQUE KEYS IN TABLE %s.%s.%s;",
									quoteIdentifier(sCatalog), quoteIdentifier(sSchema), quoteIdentifier(sTableName));
							// This query reads the result of the SHOW statement through
							// LAST_QUERY_ID(), so the SHOW must run on the same statement handle
							// immediately before it. The constant columns (NON_UNIQUE 0, TYPE 3,
							// ASC_OR_DESC 'A', null CARDINALITY and PAGES) fill the rest of the
							// index-info column layout.
							String sqlStm = "SELECT \n" +
									"    \"database_name\" as TABLE_CAT, \n" +
									"    \"schema_name\" as TABLE_SCHEM,\n" +
									"    \"table_name\" as TABLE_NAME,\n" +
									"    0 as NON_UNIQUE,\n" +
									"    null as INDEX_QUALIFIER,\n" +
									"    \"constraint_name\" as INDEX_NAME,\n" +
									"    3 as TYPE,\n" +
									"    \"key_sequence\" as ORDINAL_POSITION,\n" +
									"    \"column_name\" as COLUMN_NAME,\n" +
									"    'A' as ASC_OR_DESC,\n" +
									"    null as CARDINALITY,\n" +
									"    null as PAGES,\n" +
									"    null as FILTER_CONDITION\n" +
									" FROM TABLE(RESULT_SCAN(LAST_QUERY_ID()));";
							// Must run before the SELECT below, which reads this statement's
							// result.
							refConn.execute(nStmtID, prepareStm);
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.execute(nStmtID, sqlStm);
						} else {
							// Index information for the named table becomes the statement's
							// result.
							refConn.getIndexInfo(nStmtID, sCatalog, sSchema, sTableName);
						}
						bError = false;
						// For both paths the reply is the column count and names of the result now
						// held by the statement.
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTINDX execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTINDX error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processRunsqlRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "RUNSQL command error: At least 3 parameters are required.";

		// The parameter count is checked before tokenizing, so the three nextToken calls below
		// have tokens to read.
		if (msg.getCountParms() >= 3)
		{
			// Tokenizing the raw request, rather than using the parsed parameters, lets the SQL
			// text keep its own blanks and quotes.
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sStmtID = tokens.nextToken();
			// Switching the delimiter to newline returns the rest of the current line. The SQL
			// keeps the blank that separated it from the statement handle and stops at the first
			// newline, so later lines of a multi-line request are not executed.
			String sSQL = tokens.nextToken("\n");  // until end of request
			try
			{
				sResponse = "RUNSQL invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				// A non-numeric handle throws NumberFormatException and an index past the end
				// IndexOutOfBoundsException; both are caught at the end of this method and extend
				// the last message.
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "RUNSQL connection is already closed.";
				// Kafka and GCP Pub/Sub connections accept RUNSQL without executing anything and
				// reply "+OK 0". instanceof is false for null, so a closed slot still falls
				// through to the null check below.
				if (refConn instanceof KafkaListenerConnection) {
					sResponse = "+OK 0";
					bError = false;
				} else if (refConn instanceof GcpPubSubListenerConnection) {
					sResponse = "+OK 0";
					bError = false;
				} else if (refConn != null) // make sure it's still alive
				{
					sResponse = "RUNSQL invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute SQL: " + sSQL);

					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// The running statement is recorded before execute may block and is
						// cleared in finally on every outcome.
						setActiveStatement(refConn.getGdbcStatement(nStmtID));	// track the running statement
						// A positive result means a result set; 0 means an update count.
						int nQuery = refConn.execute(nStmtID, sSQL);	// > 0 = query; 0 = non-query
						if (nQuery > 0) {  // query reports its number of columns
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
						}
						else if (nQuery == 0) {  // non-query reports number of rows affected
							int nRowCount = refConn.getRowCount(nStmtID);
							sResponse = "+OK " + nRowCount;
						}
						else if (nQuery == -1) {  // -1 is reported as is
							sResponse = "+OK " + nQuery;
						}
						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "RUNSQL execute error " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "RUNSQL error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
						setActiveStatement(null);
					}
				}
			}
			catch (NumberFormatException e)
			{
				// The suffix is appended to whichever message was set last, e.g. "RUNSQL invalid
				// statement handle x; number format exception."
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processPreparesqlRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "PREPARESQL command error: At least 2 parameters are required.";

		// Only the connection handle comes before the SQL; no statement handle is involved.
		if (msg.getCountParms() >= 2)
		{
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sSQL = tokens.nextToken("\n");  // until end of request
			// Unlike RUNSQL, the blank before the SQL is trimmed here.
			sSQL = sSQL.trim();  // remove surrounding blanks

			LOG.logSqlDebug("PREPARESQL arguments: hconn=" + sConnID + " SQL=(" + sSQL + ")");
			try
			{
				sResponse = "PREPARESQL invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "PREPARESQL connection to server is not available.";
				if (refConn != null) // make sure it's still alive
				{
					LOG.logSqlDebug("About to prepare SQL: " + sSQL);

					// prepare may contact the DBMS, so the wait state is shown until it returns.
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// false means the DBMS cannot verify the statement. This is a warning, and
						// the reply is still sent without the error flag.
						boolean bOK = refConn.prepare(sSQL);
						if (bOK)
							sResponse = "+OK";
						else
							sResponse = "WARNING: statement verification cannot be done for this DBMS";

						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "SQL error: " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "PREPARESQL error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException e)
			{
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processNextresultRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "NEXTRESULT command error: 2 parameters are required.";

		// Exactly two parameters are accepted: connection and statement handle.
		if (msg.getCountParms() == 2)
		{
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sStmtID = tokens.nextToken();

			try
			{
				sResponse = "NEXTRESULT invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "NEXTRESULT connection is closed.";
				if (refConn != null) // make sure it's still alive
				{
					sResponse = "NEXTRESULT invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);

					LOG.logSqlDebug("About to move to the next result set");

					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// true means the next result is a result set. false means an update count,
						// whose row count is returned instead.
						boolean bResults = refConn.getMoreResults(nStmtID);
						if (bResults) {
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
						}
						else {
							int nRowCount = refConn.getRowCount(nStmtID);  // rows affected by update
							sResponse = "+OK " + nRowCount;
						}
						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "NEXTRESULT execute error " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "NEXTRESULT error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
						setActiveStatement(null);
					}
				}
			}
			catch (NumberFormatException e)
			{
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processFetchRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse;

		if (msg.getCountParms() != 3)
		{
			sResponse = "FETCH command error: 3 parameters are required";
		}
		else
		{
			// Parameter 0 is the first one after the command name.
			String sConnID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			String sRowCount = msg.getParm(2);

			sResponse = "FETCH invalid connection handle " + sConnID;
			try
			{
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "FETCH connection is already closed";
				if (refConn != null) // valid connection
				{
					sResponse = "FETCH invalid statement handle " + sStmtID;
					// A non-numeric statement id is caught below and leaves this text as the
					// reply.
					int nStmtID = Integer.parseInt(sStmtID);

					// Set before parsing, so a non-numeric count reports this message.
					sResponse = "FETCH invalid row count " + sRowCount;
					int nRowCount = Integer.parseInt(sRowCount);

					// A zero or negative count skips the fetch. The reply is then the invalid row
					// count message, flagged as an error.
					if (nRowCount > 0)
					{
						LOG.logSqlDebug("fetching " + nRowCount + " rows.");

						State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
						try
						{
							sResponse = refConn.fetch(nStmtID, nRowCount);
							// An empty fetch means no more rows. It is reported as
							// SQL_NO_DATA_FOUND with the error flag set, so clients must treat
							// this case as end of data.
							if (sResponse.equals(""))
								sResponse = "SQL_NO_DATA_FOUND";
							else
								bError = false;
						}
						catch (GdbcSqlException e)
						{
							sResponse = "FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						catch (OmniExceptions e)
						{
							sResponse = "FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						finally
						{
							m_reqHandler.setState(oldState); // restore state to what it was before
						}
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException e)
			{
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processSessionFetchRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse;

		if (msg.getCountParms() != 3)
		{
			sResponse = "SESSION_FETCH command error: 3 parameters are required";
		}
		else
		{
			String sSessionID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			String sRowCount = msg.getParm(2);

			sResponse = "SESSION_FETCH invalid session handle " + sSessionID;
			try
			{
				int nSessionID = Integer.parseInt(sSessionID);
				// Session handles index m_arSessions, not the connection list.
				SchemaRegistryListenerConnection refSession = m_arSessions.get(nSessionID);

				sResponse = "SESSION_FETCH session is already freed";
				if (refSession != null) // valid session
				{
					sResponse = "SESSION_FETCH invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);

					sResponse = "SESSION_FETCH invalid row count " + sRowCount;
					int nRowCount = Integer.parseInt(sRowCount);

					// Zero or a negative count skips the fetch and replies with the invalid row
					// count text and the error flag.
					if (nRowCount > 0)
					{
						LOG.logSqlDebug("session fetching " + nRowCount + " rows.");

						State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
						try
						{
							sResponse = refSession.fetch(nStmtID, nRowCount);
							// Same rule as FETCH: an empty result is end of data and is flagged as
							// an error.
							if (sResponse.equals(""))
								sResponse = "SQL_NO_DATA_FOUND";
							else
								bError = false;
						}
						catch (GdbcSqlException e)
						{
							sResponse = "SESSION_FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						catch (OmniExceptions e)
						{
							sResponse = "SESSION_FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						finally
						{
							m_reqHandler.setState(oldState); // restore state to what it was before
						}
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException e)
			{
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	/**
	 * Handles all the commands needed to satisfy omnimodel commands
	 *
	 */
	private void processClosecurRequest(OmniMessage msg) throws IOException {
		String sResponse;
		boolean bError = true;
		if (msg.getCountParms() != 2) {
			sResponse = "CLOSECUR command error: 2 parameters are required.";
		} else {
			String sConnID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			sResponse = "CLOSECUR invalid connection handle " + sConnID;
			try {
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "CLOSECUR connection is already closed.";
				if (refConn != null) {
					// A non-numeric statement id is caught below and leaves the "already closed"
					// text as the reply.
					int nStmtID = Integer.parseInt(sStmtID);
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
					try {
						// An OmniExceptions failure is caught silently and also leaves the
						// "already closed" text with the error flag.
						refConn.closeCursor(nStmtID);
						bError = false;
						sResponse = "+OK";
					} catch (GdbcSqlException e) {
						sResponse = "CLOSECUR close cursor error " + e.getMessage();
						LOG.logError("Error closing cursor: " + e.getMessage());
					} catch (OmniExceptions omnie) {
					} finally {
						m_reqHandler.setState(oldState);
					}
				}
			} catch (NumberFormatException nfex) {
			} catch (IndexOutOfBoundsException e) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Handles the OS400CMD request: "login" opens a connection to the AS/400 server and
	 * prepares a CommandCall, "logout" disconnects it, and any other text is run as a
	 * command on the connected server.
	 */
	private void processOs400cmdRequest(OmniMessage msg) throws IOException {
		boolean bError = false;
		StringBuilder sResponse = null; // to accommodate multi-line responses, and the following syntax
		// sResponse.append(textWithCRLF).append(anotherTextWithCRLF)

		if (msg.getCountParms() == 1) {
			String sCommand = msg.getParm(0);
			// Single quotes group words for the login and logout parsing; for any other command
			// the text is run unchanged.
			QuotedStringTokenizer tok = new QuotedStringTokenizer(sCommand, '\'');
			try {
				String firstWord = tok.nextToken();
				// countTokens counts what remains after the first word: login uid pwd gives 2, and
				// login uid pwd SYS1 gives 3.
				int nC = tok.countTokens();
				if ((firstWord.equalsIgnoreCase("login")) && (nC == 3 || nC == 2)) {
					// Without a system name the sign-on goes to localhost.
					String sid = "localhost";
					String uid = tok.nextToken();
					// The password arrives encrypted in line and is decrypted before the AS400
					// object is built.
					String pwd = EncryptionKeys.decryptInLinePassword(tok.nextToken());

					if (nC == 3) {
						sid = tok.nextToken().toUpperCase();
					}
					LOG.logInfo("Logging on to as400 " + sid + " as " + uid);

					// A new login replaces any server object held from an earlier login.
					m_as400Server = new AS400(sid, uid, pwd);
					// Turning the GUI off keeps the library from prompting for sign-on details in
					// this server process.
					m_as400Server.setGuiAvailable(false);

					// Disable password expiration warning
					AS400.setPasswordExpirationWarningDays(-1);

					// check that the host can be reached and the user signs on
					try {
						// validateSignon checks the user id and password against the system; false
						// means the sign-on was refused.
						if (!m_as400Server.validateSignon()) {
							String sErr = "OS400CMD - login failed to " + sid + " as " + uid;
							LOG.logError(sErr);
							sResponse = new StringBuilder(sErr);
							bError = true;
						}
					} catch (java.net.ConnectException cex) {
						LOG.logInfo("OS400CMD ConnectException to " + sid);
						sResponse = new StringBuilder("OS400CMD ConnectException:" + cex.getMessage());
						LOG.error(cex.toString(), cex);
						bError = true;
					}

					if (!bError) {
						LOG.logInfo("Connecting to i5 COMMAND service.");
						LOG.logInfo("The connection CCSID is " + m_as400Server.getCcsid()
								+ " and the CCSID encoding for the connection job is "
								+ m_as400Server.getJobCCSIDEncoding());

						// The CommandCall is created only after a good sign-on, so later commands
						// run on a validated server.
						m_callAS400Command = new CommandCall(m_as400Server);
						sResponse = new StringBuilder("OS400CMD - login successful");

						bError = false;
					}

				} else if ((firstWord.equalsIgnoreCase("logout")) && (nC == 1 || nC == 0)) {
					if (m_as400Server != null) {
						String sid = m_as400Server.getSystemName();
						LOG.logInfo("Disconnecting from i5 COMMAND service.");
						m_as400Server.disconnectAllServices();
						m_as400Server = null;
						// This branch sends its own reply and returns early.
						sResponse = new StringBuilder("OS400CMD - logout from " + sid + " successful\r\n");
						msg.setResponse(sResponse.toString());
						msg.setError(bError);
						m_reqHandler.sendResponseToClient(msg);
						return;
					} else {
						sResponse = new StringBuilder("OS400CMD - no existing connection. Skipping logout\r\n");
						LOG.info(sResponse.toString());
						msg.setError(bError);
						msg.setResponse(sResponse.toString());
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				} else if (m_as400Server == null) {
					// Any text other than login or logout needs an earlier login.
					bError = true;
					sResponse = new StringBuilder("OS400CMD - please login");
				} else {
					//Default base - running an actual command
					LOG.logDebug("Running command " + sCommand);

					// run returns true when the command completed successfully.
					if (m_callAS400Command.run(sCommand)) {
						bError = false;
						sResponse = new StringBuilder("OS400CMD succeeded\r\n");
						LOG.logDebug(sResponse.toString());
					} else {
						bError = true;
						sResponse = new StringBuilder("OS400CMD failed\r\n");
						LOG.logDebug(sResponse.toString());
					}

					// The message list is appended on success and failure alike, one CRLF-ended
					// entry per message.
					AS400Message[] messagelist = m_callAS400Command.getMessageList();
					LOG.logDebug("Message list contains " + messagelist.length + " messages");
					for (int i = 0; i < messagelist.length; i++) {
						LOG.logDebug("Message[" + i + "]=" + messagelist[i].getText());
						sResponse.append(messagelist[i].getText()).append("\r\n");
					}
					// we don't disconnect here, for subsequent (re-)use
				}
			} catch (Exception e) {
				sResponse = new StringBuilder("Exception in OS400CMD " + sCommand + ":" + e.getMessage());
				LOG.error(e.toString(), e);
				bError = true;
			} catch (NoClassDefFoundError e) {
				// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch;
				// it arises when the AS400 classes cannot be loaded.
				sResponse = new StringBuilder(
						"Error in OS400CMD - AS400 class not found; either you are not connected to an AS/400 platform, or the jt400.jar file is not on your classpath");
				LOG.error(e.toString(), e);
				bError = true;
			}
		} else {
			sResponse = new StringBuilder("OS400CMD command error: 1 parameter required");
		}

		msg.setResponse(sResponse.toString());
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Handles the OS400SESS request: help, login, logoff, or a command for the
	 * current AS400 client session.
	 *
	 * @param msg
	 * @throws IOException
	 */
	private void processOs400sessRequest(OmniMessage msg) throws IOException {
		boolean bError = false;
		String sResponse;

		// The subcommand is parameter 0; help and ? answer with or without a session.
		String sCommand = msg.getParm(0);
		if (sCommand.equalsIgnoreCase("?") || sCommand.equalsIgnoreCase("help")) {
			sResponse = AS400ClientSession.processHelpCommand();
		} else {
			if (m_AS400Session == null && !sCommand.equalsIgnoreCase("login")) {
				String sErr = "To issue an AS400 session request, a login subcommand must first be issued.";
				LOG.logError(sErr);
				sResponse = sErr;
				bError = true;
			} else if (m_AS400Session == null && sCommand.equalsIgnoreCase("login")) {
				m_AS400Session = new AS400ClientSession(msg.getArgumentValue("--host"),
						msg.getArgumentValue("--user"), msg.getArgumentValue("--pass"));
				// The result of connect is used directly as the error flag: true means the connect
				// failed.
				bError = m_AS400Session.connect();
				if (!bError) {
					sResponse = "OS400SESS connect successful.";
				} else {
					sResponse = "OS400SESS connect FAILED; reason=" + m_AS400Session.getResponse();
					// A failed session is dropped so the next login can try again.
					m_AS400Session = null;
				}
			} else if (m_AS400Session != null && sCommand.equalsIgnoreCase("login")) {
				bError = true;
				sResponse = "Already logged in - login ignored.";
			} else if (m_AS400Session != null && sCommand.equalsIgnoreCase("logoff")) {
				m_AS400Session.disconnect();
				sResponse = "OS400SESS disconnect successful.";
				m_AS400Session = null;
			} else {
				// Any other subcommand goes to the session, whose result is again the error flag
				// and whose getResponse supplies the reply text.
				bError = m_AS400Session.handleCommand(msg);
				sResponse = m_AS400Session.getResponse();
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

    /**
     * Handles FILEPUT as a two-phase exchange: validate, create a temp file and reply +OK; then
     * read +ROW entries from the client until +END and rename the temp file onto the destination.
     * A second reply reports the row count or the error.
     */
    private void processFilePutRequest(OmniMessage msg) throws IOException, InterruptedException {
        // Non-null while the temp file is open, so the finally block can close it after an early
        // failure.
        OutputStreamWriter outFile = null;
        File tempFile = null;

        try {
            // Argument problems are thrown as IllegalArgumentException and turned into the FILEPUT
            // error reply by the catch below.
            if (msg.getCountParms() < 2) {
                throw new IllegalArgumentException("Command error: 2 parameters required");
            }

            String sTransfer = msg.getParm(0);
            String sDestFileName = msg.getParm(1);
            boolean bText = false;
            boolean bBinary = false;
            boolean bVersioning = false;
            boolean bEbcdic = false;
            boolean bUdbCfg = false;
            // Only prefixes are tested, so TEXT, TEXTFILE and tex all select text mode.
            if (sTransfer.toUpperCase().startsWith("TEX")) {
                bText = true;
            } else if (sTransfer.toUpperCase().startsWith("BIN")) {
                // BINARY passes the type check; its rows are written through the same UTF-8 writer
                // as TEXT.
                bBinary = true;
            } else if (sTransfer.toUpperCase().startsWith("XMLV")) {
                // XMLV is text mode plus versioning of the received and the existing XML files.
                bText = true;
                bVersioning = true;
            } else if (sTransfer.toUpperCase().startsWith("EBCDIC")) {
                bText = true;
                bEbcdic = true;
            } else {
                throw new IllegalArgumentException("Invalid transfer type; must be TEXT, BINARY, EBCDIC or XMLV");
            }

            /**
             * Determine what settings should be applied
             */
            SettingsEntry entry = null;
            // Model files go to the model directory and udbcs.cfg to the UDB configuration
            // directory; any other name must already be a full path.
            if (sDestFileName.endsWith("network.xml") || sDestFileName.endsWith("dataflow.xml")) {
                // destination: model directory
                entry = (SettingsFactory.getInstance().getKernelCommonSettings()).getSetting(KernelCommonType.MODEL);
            } else if (sDestFileName.endsWith("udbcs.cfg")) {
                // destination: UDB configuration directory
                bUdbCfg = true;
                entry = (SettingsFactory.getInstance().getKernelSourceSettings()).getSetting(KernelSourceType.UDB_CONFIGURATION);
            }

            /**
             * Create temporary local file before creating target file
             */
            String tempPath = entry == null ? "." : entry.getValue();
            File localDir = new File(tempPath);
            // Example: host abc and type TEXT give a name like fp_abc_12345_TEXT, made unique by
            // createTempFile's generated middle part.
            String prefix = "fp_" + OmniListener.getLocalHostName() + "_";
            String suffix = "_" + sTransfer;
            tempFile = File.createTempFile(prefix, suffix, localDir);
            String sTempFileName = tempFile.getAbsolutePath();

            // EBCDIC text is written with the IBM-1047 charset; every other mode as UTF-8.
            if (bEbcdic) {
                outFile = new OutputStreamWriter(new FileOutputStream(sTempFileName), "IBM-1047");
            } else {
                outFile = new OutputStreamWriter(new FileOutputStream(sTempFileName), StandardCharsets.UTF_8);
            }

            // send success notification to client
            msg.setResponse("+OK");
            m_reqHandler.sendResponseToClient(msg);

            // start receiving data from client and write to local file
            BufferedReader strIn = m_reqHandler.getClientBufferedReader();
            // Rows are written with the host's line separator, whatever the client used.
            String sEOL = System.getProperty("line.separator", "\r\n");
            int nCount = 0;
            String sNextLine;
            boolean bEncrypted = false;
            boolean bDone = false;
            do {
                // A closed stream ends the loop as if +END had come, and the rows already written
                // are kept and renamed into place.
                sNextLine = strIn.readLine();
                if (sNextLine == null) {
                    break;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.logDebug("FILEPUT read:" + sNextLine);
                }
                
                /**
                 * Remove trailing and leading whitespaces
                 */
                sNextLine = sNextLine.trim();
                // Empty entries are ignored, so they are neither data nor errors.
                if (sNextLine.length() != 0) {
                    /**
                     * Just a check to verify if file is udbcs Only do
                     * this if the file is of type UDBCS
                     */
                    if (bUdbCfg && sNextLine.contains("scramble=4")) {
                        bEncrypted = true;
                        /**
                         * If encryption is enabled, replace scramble=4 with 2
                         */
                        sNextLine = sNextLine.substring(0, 13);
                        // Keeps the first 13 characters and appends 2, so the entry must be at
                        // least 13 characters long.
                        sNextLine = sNextLine + "2";
                    }

                    // Password entries are rewritten only after a scramble=4 entry has been seen,
                    // so their order in the file matters.
                    if (bUdbCfg && sNextLine.contains("password") && bEncrypted) {
                        // The part after the 13-character prefix is the encrypted password; it is
                        // decrypted with EncryptionKeys and encoded again with Passw.
                        String passwordString = sNextLine.substring(13);
                        String key = sNextLine.substring(0, 13);
                        passwordString = Passw.encodePassword(EncryptionKeys.decryptPassword(passwordString));
                        /**
                         * The decrypted password needs to be recrypted
                         */
                        sNextLine = key.concat(passwordString);
                    }

                    // The four prefix characters are dropped and the rest, including any blank
                    // after them, is written: +ROW a=1 writes " a=1".
                    if (sNextLine.startsWith("+ROW")) {
                        outFile.write(sNextLine.substring(4));
                        outFile.write(sEOL);
                        nCount++;
                    } else if (sNextLine.startsWith("+END")) {
                        bDone = true;
                    } else {
                        // Any other entry aborts the transfer, and the temp file is deleted in the
                        // finally block.
                        throw new IllegalArgumentException("Received unknown input data:" + sNextLine);
                    }
                }
            } while (!bDone);

            // close local file stream, and rename file appropriately
            outFile.close();
            outFile = null;
            /**
             * If entry is NULL then sDestFileName is fully qualified
             * otherwise the dir is given
             */
            sDestFileName = entry == null ? sDestFileName : entry.getValue() + File.separator + sDestFileName;
            File destFile = new File(sDestFileName);

            if (bVersioning) {
                // first, let's see if we can make the new filename less volatile
                String sOldFileName = sDestFileName;
                // Only the case of the model part of the name can change here.
                sDestFileName = renameFileFromModelInfo(sDestFileName);

                if (!sOldFileName.equals(sDestFileName)) {
                    destFile = new File(sDestFileName);
                }
                // add versioning information to the received and the existing file
                versionXmlFile(sDestFileName, tempFile, true);
                // The existing destination is renamed to its versioned name, so the old version
                // survives as a separate file.
                versionXmlFile(sDestFileName, destFile, false);
            }
            // Deleting first lets renameTo succeed on platforms where it does not replace an
            // existing file; with versioning the old file may already have been moved away.
            destFile.delete();
            tempFile.renameTo(destFile);
            tempFile = null; // for finally{}
            msg.setResponse("+OK FILEPUT wrote " + nCount + " records for file " + sDestFileName);

        } catch (IllegalArgumentException | OmniModelParseException iae) {  // create error message for the errors which are known or defined
            // OmniModelParseException comes from versionXmlFile parsing the XML.
            msg.setErrorResponse("FILEPUT - " + iae.getMessage());

        } catch (IOException ioex) {    // create error message for the errors which are unknown or undefined
            msg.setErrorResponse("FILEPUT - " + ioex.toString());

        } finally {
            try {
                /**
                 * Close the stream
                 */
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException ioex) {

            }
            if (tempFile != null) {
                tempFile.delete();
            }
            if (msg.isError()) {
                LOG.logError(msg.getErrorText());
            }
        }

		// send final response to client
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Deletes every file in the model directory whose name contains the model name given as
	 * argument 0. It sets the reply on msg but does not send it.
	 */
	private void processFileRemoveRequest(OmniMessage msg)
			throws IOException {
		String modelName = msg.getArgument(0);
		SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
		String pathToKernelDir = entry.getValue();
		File kernelDir = new File(pathToKernelDir);
		if (kernelDir.exists() && kernelDir.isDirectory()) {
			// The match is a plain substring test, so model sales also matches files whose names
			// contain sales2.
			File[] modelFiles = kernelDir.listFiles((File dir, String fileName) -> fileName.contains(modelName));
			// listFiles returns null when the directory cannot be read; then no reply text is set
			// here.
			if (modelFiles != null) {
				for (File file : modelFiles) {
					// Files.delete throws on the first file it cannot delete, ending the loop with
					// that IOException.
					Files.delete(file.toPath());
				}
				msg.setResponse("+OK FILEREMOVE removed all files associated with model " + modelName);
			}
		} else {
			LOG.error(String.format("%s does not exist, or is not a directory", pathToKernelDir));
			msg.setErrorResponse(String.format("FILEREMOVE - %s is not present or is not directory", pathToKernelDir));
		}
	}

	/**
	 * Handles FILEGET: streams a host text file to the client as +ROW entries ended by +EOM. On
	 * success those entries are the whole reply; the closing msg reply is sent only for errors.
	 */
	private void processFileGetRequest(OmniMessage msg) throws IOException {
		boolean bError = true;
		String sResponse = null;

		if (msg.getCountParms() != 2) {
			sResponse = "FILEGET command error: 2 parameters required";
		} else {
			String sTransfer = msg.getParm(0);
			boolean bText = false;
			boolean bBinary = false;
			boolean bEbcdic = false;
			bError = false;
			// As with FILEPUT, only prefixes are tested: TEX, BIN or EBC.
			if (sTransfer.toUpperCase().startsWith("TEX")) {
				bText = true;
			} else if (sTransfer.toUpperCase().startsWith("BIN")) {
				bBinary = true;
			} else if (sTransfer.toUpperCase().startsWith("EBC")) {
				bEbcdic = true;
			} else {
				sResponse = "FILEGET - invalid transfer type; must be TEXT, BINARY, or EBCDIC";
				bError = true;
			}
			if (!bError) {
				String sFileName = msg.getParm(1);

				bError = false;

				if (!bError) {
					InputStreamReader inFile = null;
					// a failed open without error text is retried once as EBCDIC
					for (int i = 0; i < 2; i++) {
						try {
							if (bEbcdic) {
								LOG.debug("Open " + sFileName + " as EBCDIC");
								inFile = new InputStreamReader(new FileInputStream(sFileName), "IBM-1047");
							} else {
								LOG.debug("Open " + sFileName + " as UTF8");
								inFile = new InputStreamReader(new FileInputStream(sFileName), StandardCharsets.UTF_8);
							}
							break;
						} catch (IOException e) {
							// A failure with a message, such as file not found, ends the attempt;
							// only a message-less failure on the first, non-EBCDIC try leads to
							// the EBCDIC retry.
							if (bEbcdic || e.getMessage() != null) {
								sResponse = "FILEGET - " + e.getMessage();
								bError = true;
								break;
							}
							bEbcdic = true;
							LOG.info("FILEGET - null error text; will retry as EBCDIC");
						}
					}
					if (!bError) {
						StringBuilder sLeftOver = new StringBuilder();
						// Reads in 1000-character chunks, so one line of the file may span several
						// chunks.
						final int nBUFSIZE = 1000;
						char[] cBuf = new char[nBUFSIZE];
						StringBuilder sbIn = new StringBuilder(nBUFSIZE);

						int nRead;
						// Lines are split on the host's line separator, not on whatever separator
						// the file happens to use.
						String sEOL = System.getProperty("line.separator", "\r\n");
						int nOffset = 0;
						int nLength = nBUFSIZE;
						int nStart, nCount, nEndLine;
						int nLines = 0;
						boolean bDone = false;
						do {
							try {
								nRead = inFile.read(cBuf, nOffset, nLength);
								if (nRead == -1) {
									// A final line without a separator is still sent as a row.
									if (sLeftOver.length() > 0) {
										sResponse = "+ROW " + sLeftOver;
										m_reqHandler.sendResponseToClient(sResponse);
										nLines++;
										sLeftOver = new StringBuilder();
									}
									sResponse = "+EOM";
									m_reqHandler.sendResponseToClient(sResponse);
									LOG.logInfo(
											"FILEGET read/sent " + nLines + " records via " + sTransfer + " mode from file " + sFileName);
									bDone = true;
									bError = false;
									// Returning here skips the closing reply below, so +EOM alone
									// marks success.
									return;
								}
								sbIn.delete(0, sbIn.length());
								sbIn.append(cBuf, 0, nRead);
								LOG.logDebug("FILEGET read:" + sbIn.toString());
								nStart = 0;
								nCount = 0;
								while (nStart < nRead) {
									// Example with separator \r\n: the chunk ab\r\ncd sends row
									// ab, and cd waits in sLeftOver for the next chunk.
									nEndLine = sbIn.indexOf(sEOL, nStart);
									if (nEndLine == -1) {
										break;
									}
									// Text carried over from the previous chunk is put in front of
									// the first complete line of this one.
									sResponse = "+ROW " + sLeftOver + sbIn.substring(nStart, nEndLine);
									m_reqHandler.sendResponseToClient(sResponse);
									nLines++;
									sLeftOver = new StringBuilder();
									// nStart moves just past the separator.
									nStart += nEndLine - nStart + sEOL.length();
								}
								if (nStart < nRead) {
									// save unprocessed leftover string
									// (incomplete EOL)
									sLeftOver.append(sbIn.substring(nStart, nRead));
								}
							} catch (IOException e) {
								// A read failure follows the same rule as opening: only a
								// message-less first failure reopens the file as EBCDIC, and
								// reading then starts again from the beginning of the file.
								if (bEbcdic || e.getMessage() != null) {
									sResponse = "FILEGET - " + e.getMessage();
									bError = true;
									bDone = true;
									break;
								}
								bEbcdic = true;
								LOG.info("FILEGET - null error text; retry as EBCDIC");
								inFile = new InputStreamReader(new FileInputStream(sFileName), "IBM-1047");
							}
						} while (!bDone);
					}
				}
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Retrieves the model files requested by the XML Client and sends the
	 * responses back to the XML Client.
	 *
	 * @param msg
	 *         contains the message sent by the XML Client and handles the
	 *         responses back to the XML Client
	 * @throws IOException
	 *         if an I/O errors occurs during processing
	 * @throws InterruptedException
	 *         if interrupts occurred during processing
	 */
	private void processGetModelRequest(OmniMessage msg) throws IOException, InterruptedException {
		if (msg.getCountParms() != 1) {
			msg.setErrorResponse("GETMODEL command error: 1 parameter required");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		BufferedReader fileReader = null;
		// Set once the first file header is sent, so +EOM closes the stream only if one was
		// started.
		boolean bEomDue = false;
		String sModelName = msg.getParm(0);
		try {
			ModelLocator modelLocator = ModelLocator.getInstance();
			modelLocator.refresh();

			ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModelName);
			if (entry != null) {
				sModelName = entry.getModelName();
			}
			// Index 0 is the network model and index 1 the dataflow model in both arrays.
			String[] sFilesToRead = new String[2];
			String[] sFilesToReport = new String[2];
			sFilesToRead[0] = modelLocator.getNetworkModel(sModelName);
			sFilesToRead[1] = modelLocator.getDataflowModel(sModelName);
			// The names reported to the client come from the newer-version entries, while the
			// content read comes from the current files.
			sFilesToReport[0] = modelLocator.getNewerNetworkModel(sModelName);
			sFilesToReport[1] = modelLocator.getNewerDataflowModel(sModelName);
			for (int i = 0; i < 2; i++) {
				sFilesToReport[i] = Globals.getModelFileNameFromURL(sFilesToReport[i]);
			}
			for (int i = 0; i < 2; i++) {
				// Each file may be a local path or an http: or file: URL.
				fileReader = new BufferedReader(new InputStreamReader(getInputStream(sFilesToRead[i]), StandardCharsets.UTF_8));
				String sQuotedFile = QuotedStringTokenizer.getQuotedString(sFilesToReport[i], '"');
				// Each file is framed as +ROW +FILE name, then its lines as +ROW entries, then
				// +ROW +END.
				m_reqHandler.sendResponseToClient("+ROW +FILE " + sQuotedFile);
				bEomDue = true;
				String sLine;
				while (null != (sLine = fileReader.readLine())) {
					m_reqHandler.sendResponseToClient("+ROW " + sLine);
				}
				m_reqHandler.sendResponseToClient("+ROW +END");
				fileReader.close();
				fileReader = null;
			}
		} catch (IOException | DirectoryException ex) {
			// An error after some rows were sent still produces this error reply, and +EOM is
			// suppressed.
			msg.setErrorResponse("GETMODEL error: " + ex.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			bEomDue = false;
		} finally {
			if (bEomDue) {
				m_reqHandler.sendResponseToClient("+EOM");
			}
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ee) {
			}
		}
	}

    private void processNewmodelRequest(OmniMessage msg) throws IOException, InterruptedException {
        int nParms;
        boolean bError;
        String sModel;
        String sResponse;

        bError = true;
        nParms = msg.getCountParms();
        if (nParms < 3) {
            sResponse ="NEWMODEL command error: at least 3 parameters required";
        } else {
            sModel = msg.getParm(0);
            String version = msg.getParm(1);
            String modelLocation = msg.getParm(2);

            // Extra parameters are read as --key=value pairs; only --projectId is used.
            Optional<String> projectId = Optional.<String>empty();
            if (nParms > 3) {
                final String projectIdArg = "--projectId";
                Map<String, String> parmMap = this.getParmAsMap(msg, 3);
                projectId = Optional.<String>ofNullable(parmMap.get(projectIdArg));
            }
            try {
                // The host name appears only in the log message below.
                String sHostName = getLocalHostName();

                ModelLocator modelLocator = ModelLocator.getInstance();

                modelLocator.refresh();

                ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModel);
                if (null != entry) {
                    sModel = entry.getModelName();
                }
                // The locator records the new version and location, and serialize then writes the
                // model directory out.
                modelLocator.setNewModel(sModel, version, modelLocation, projectId);

                modelLocator.serialize();

                Object[] arParms = {sModel, version, modelLocation, sHostName};
                LOG.logInfo(omniMessages.cliRequestNewModel(arParms));

                // A control alert carrying NewModelVersion and the version is posted under the
                // model's name.
                String sAlertMsg = "NewModelVersion=" + version;
                OmniMessage om = AlertHandler.createControlAlert(sAlertMsg);
                ClientRequestHandler.postAlertMessage(om, sModel, true);

                sResponse = "+OK NEWMODEL stored properties.";
                bError = false;
            } catch (DirectoryException e) {
                sResponse = "NEWMODEL error: " + e.getMessage();
                bError = true;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processRefreshModelRequest(OmniMessage msg) throws IOException, InterruptedException {
        OmniMessage response = msg;
        // versiononly updates the model version without the kernel; begin and end also mark the
        // kernel's model update state before the request is passed on.
        String sOption = msg.getParm(0);
        if ("versiononly".equalsIgnoreCase(sOption)) {
            response = processUpdateModelVersionOnly(msg);
        } else {
            // Defaults: 480000 ms wait and 120000 ms recovery, giving a timeout of 600 seconds.
            long lWaitTime = 480000;
            long lRecoveryTime = 120000;
            boolean bStage1 = (msg.getArgumentValue("--queuedrain") != null) || (msg.getArgumentValue("--replreq") != null);
            boolean bStage2 = (msg.getArgumentValue("--tablecapture") != null);

            if (bStage1) {
                String sQueueDrain = msg.getArgumentValue("--queuedrain");
                // Minutes become milliseconds, and a missing value counts as 240000 ms. Example:
                // --queuedrain=5 alone gives 300000 + 240000 = 540000 ms, and with recovery a
                // 660-second timeout.
                lWaitTime = (sQueueDrain == null) ? 240000 : Integer.parseInt(sQueueDrain.trim()) * 60 * 1000;

                String sReplReqTimeout = msg.getArgumentValue("--replreq");
                lWaitTime += (sReplReqTimeout == null) ? 240000 : Integer.parseInt(sReplReqTimeout.trim()) * 60 * 1000;
            } else if (bStage2) {
                String sTableCaptureTimeout = msg.getArgumentValue("--tablecapture");
                // With only --tablecapture, its minutes replace the 480000 ms default.
                lWaitTime = (sTableCaptureTimeout == null) ? lWaitTime : Integer.parseInt(sTableCaptureTimeout.trim()) * 60 * 1000;
            }

            changeKernelStateForModelUpdate(sOption);

            // The timeout is passed in seconds.
            response = passRequestToCore(msg, (lWaitTime+lRecoveryTime) / 1000);
        }
        // The client receives the core's reply, or the version-only result.
        m_reqHandler.sendResponseToClient(response);
    }

    private OmniMessage processUpdateModelVersionOnly(OmniMessage msg) throws InterruptedException {
        try {
            String sModelName = msg.getParm(1);
            // An empty name selects the model of the current request handler.
            sModelName = ("".equals(sModelName)) ? this.m_reqHandler.getModelUrl().getModelName() : sModelName;

            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();

            ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModelName);
            if (null != entry) {
                sModelName = entry.getModelName();
            }
            // The version is changed only while the kernel is stopped or failed; otherwise the
            // message comes back carrying the error.
            msg = verifyKernelStopped(sModelName, msg);
            if (msg.isError()) {
                return msg;
            }
            // updateVersionToNewer is called first, then the resulting version is read back for
            // the reply and the alert.
            modelLocator.updateVersionToNewer(sModelName);
            String sVersion = modelLocator.getVersion(sModelName);
            if ("".equals(sVersion)) {
                msg.setErrorResponse("Unable to update version for model \"" + sModelName + "\". No version information is available for this model.");
            } else {
                modelLocator.serialize();

                // A RecoveryVersion alert with the new version is posted under the model name.
                String sAlert = "RecoveryVersion=" + sVersion;
                OmniMessage om = AlertHandler.createControlAlert(sAlert);
                ClientRequestHandler.postAlertMessage(om, sModelName, true);

                msg.setResponse("+OK Version:" + sVersion);
            }
        } catch (DirectoryException e) {
            msg.setErrorResponse("REFRESHMODEL error: " + e.getMessage());
        }
        return msg;
    }

    private OmniMessage verifyKernelStopped(String sModelName, OmniMessage msg) {
        ModelUrl modelUrl = new ModelUrl(sModelName);
        KernelState kernelState = null;
        try {
            // A duplicate kernel state is ignored, leaving null, and the check then passes.
            kernelState = KernelStateList.getKernelState(modelUrl);
        } catch (DupeKernelStateException e) {
        }
        // No known kernel for the model means there is nothing that must be stopped.
        if (kernelState == null) {
            return msg;
        }
        if (kernelState.isKernelFailed() || kernelState.isKernelStopped()) {
            return msg;
        }
        String sError = "Kernel for model \"" + sModelName + "\" needs to be stopped.";
        LOG.logError(sError);
        msg.setErrorResponse(sError);
        return msg;
    }

    private void changeKernelStateForModelUpdate(String sModelUpdateOption) {
        try {
            KernelState kernelState = KernelStateList.getKernelState(this.m_reqHandler.getModelUrl());
            if (kernelState == null) {
                return;
            }
            // Only begin and end change the state; any other option leaves it untouched.
            if ("begin".equalsIgnoreCase(sModelUpdateOption)) {
                kernelState.setKernelBeginModelUpdate();
            } else if ("end".equalsIgnoreCase(sModelUpdateOption)) {
                kernelState.setKernelEndModelUpdate();
            }
        } catch (DupeKernelStateException e) {
        }
    }

    private void processListModelsRequest(OmniMessage msg) throws IOException, InterruptedException {
        String sModel;
        String sResponse;
        boolean bError;
        boolean includeProjectId = false;
        // Optional --includeProjectId=true adds each model's project id where one is present.
        if (msg.getCountParms() > 0) {
            String includeProjectIdStr = this.getParmAsMap(msg, 0).get("--includeProjectId");
            includeProjectId = "true".equalsIgnoreCase(includeProjectIdStr);
        }

        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();

            ModelEntry entries[] = modelLocator.getAllLocalModelEntries();

            StringBuilder buffer = new StringBuilder(512);
            for (ModelEntry entry : entries) {
                // Entries with version 0 are left out of the list.
                if (!"0".equals(entry.getVersion())) {
                    sModel = entry.getModelName();
                    sModel = QuotedStringTokenizer.getQuotedString(sModel);
                    buffer.append("Model:").append(sModel);
                    buffer.append(" Version:").append(entry.getVersion());
                    buffer.append(" NewerVersion:").append(entry.getNewVersion());
                    if (includeProjectId && entry.getProjectId().isPresent()) {
                        buffer.append(" ProjectId:").append(entry.getProjectId().get());
                    }
                    buffer.append("\n");
                }
            }

            // The model entries come first and +OK last, e.g. Model:<quoted name> Version:2
            // NewerVersion:3, a newline, then +OK.
            buffer.append("+OK");
            sResponse = buffer.toString();
            bError = false;
        } catch (DirectoryException e) {
            sResponse = "LISTMODELS error: " + e.getMessage();
            bError = true;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processModelVersionRequest(OmniMessage msg) throws IOException, InterruptedException {
        String sModel;
        String sVersion;
        String sResponse = null;
        boolean bError = true;
        boolean includeProjectId = false;
        if (msg.getCountParms() < 1) {
            sResponse = "MODELVERSION command error: 1 parameter required";
        } else {
            // With a second parameter, every parameter from 0 on is scanned as key=value; the
            // model name fails that test and is logged and skipped.
            if (msg.getCountParms() > 1) {
                String includeProjectIdStr = this.getParmAsMap(msg, 0).get("--includeProjectId");
                includeProjectId = "true".equalsIgnoreCase(includeProjectIdStr);
            }
            sModel = msg.getParm(0);
            try {
                ModelLocator modelLocator = ModelLocator.getInstance();
                modelLocator.refresh();
                ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModel);
                if (null != entry) {
                    sModel = entry.getModelName();
                }
                sVersion = modelLocator.getVersion(sModel);
                String sNewerVersion = modelLocator.getNewerVersion(sModel);

                sResponse = "Version:" + sVersion;
                // NewerVersion is added only when it differs, e.g. Version:2, a tab, then
                // NewerVersion:3.
                if (!sNewerVersion.equals(sVersion)) {
                    sResponse += "\tNewerVersion:" + sNewerVersion;
                }
                if (includeProjectId && entry.getProjectId().isPresent()) {
                    sResponse += "\tProjectId:" + entry.getProjectId().get();
                }
                bError = false;
            } catch (DirectoryException e) {
                sResponse = "MODELVERSION error: " + e.getMessage();
                bError = true;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processGetHostInfo(OmniMessage msg) throws IOException {
        String sResponse = null;
        boolean bError = true;

        if (msg.getCountParms() != 0) {
            sResponse = "GETHOSTINFO command error: 0 parameters allowed";
        } else {
            // get the necessary information
            String sOSName = System.getProperty("os.name", "");
            String sOSVersion = System.getProperty("os.version", "");
            String sJVMVersion = System.getProperty("java.version", "");
            String sProductVersion = OmniReplicatorVersion.getVersion();

            SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
            // user.dir in the reply is the model directory setting when there is one.
            String sUserDir = ((null != entry) ? entry.getValue() : System.getProperty("user.dir", ""));

            String sPathSeparator = System.getProperty("path.separator", "");
            String sFileSeparator = System.getProperty("file.separator", "");
            String sClassPath = System.getProperty("java.class.path", "");
            
            // The search runs on a lowercased copy so Omni.JAR is also found, and the index found
            // is then applied to the original text.
            String sLCcp = sClassPath.toLowerCase();
            String sOmniJar = "";
            String OMNIJAR = "omni.jar";
            String sOJPath = "";
            int ijar = sLCcp.indexOf(OMNIJAR);
            if (ijar >= 0) {
                // The entry starts after the nearest separator before the match. Example:
                // /a/x.jar:/opt/lib/omni.jar gives /opt/lib/omni.jar.
                int nBegin = sClassPath.lastIndexOf(sPathSeparator, ijar);
                if (nBegin < 0)
                    nBegin = 0;
                else {
                    nBegin++;
                }
                sOJPath = sClassPath.substring(nBegin, ijar + OMNIJAR.length());
            }
            // we need to get the absolute path
            File file = new File(sOJPath);
            // When omni.jar is not on the class path, the empty name resolves to the working
            // directory.
            sOmniJar = file.getAbsolutePath();

            String sTRPath = "NOTFOUND";
            String sTr4jJar = "UNAVAILABLE";
            Properties env = EnvFactory.getProperties();
            // Path is tried before PATH so that either spelling of the variable is found.
            String sPath = env.getProperty("Path", "");
            if (sPath.equals("")) {
                sPath = env.getProperty("PATH", "");
            }
            String sLCpath = sPath.toLowerCase();

            String TR4JJAR = "tr4j.jar";
            ijar = sLCpath.indexOf(TR4JJAR);
            if (ijar >= 0) {
                int nBegin = sPath.lastIndexOf(sPathSeparator, ijar);
                if (nBegin < 0)
                    nBegin = 0;
                else {
                    nBegin++;
                }
                sTRPath = sPath.substring(nBegin, ijar + TR4JJAR.length());
            }
            // we need to get the absolute path
            file = new File(sTRPath);
            // When tr4j.jar is not on PATH, NOTFOUND is resolved against the working directory.
            sTr4jJar = file.getAbsolutePath();
            
            // Each value is single-quoted after its key, e.g. OSName:'Linux' OSVersion:'5.4'.
            sResponse = "OSName:'" + sOSName + "'" +
                                  " OSVersion:'" + sOSVersion + "'" +
                                  " JVMVersion:'" + sJVMVersion + "'" +
                                  " GMTOffset:'" + Globals.getCurrentGmtOffset() + "'" +
                                  " user.dir:'" + sUserDir + "'" +
                                  " path.separator:'" + sPathSeparator + "'" +
                                  " file.separator:'" + sFileSeparator + "'" +
                                  " omni.jar:'" + sOmniJar + "'" +
                                  " tr4j.jar:'" + sTr4jJar + "'" +
                                  " ProductVersion:'" + sProductVersion + "'" + 
                                  " CharForBit:'" + SettingsFactory.getInstance().getGlobalSettings().isCharForBitData() + "'";
            bError = false;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processMkdirRequest(OmniMessage msg) throws IOException {

        String sResponse;
        boolean bError = true;

        String sDir = msg.getArgumentValue("--dir");
        if ((sDir == null) || sDir.isEmpty()) {
            sResponse = "MKDIR command error: --dir not specified";
            // Directory not created
        } else {

            File file = new File(sDir);
            // An existing directory counts as success, and mkdirs also creates missing parents.
            if (file.isDirectory() || file.mkdirs()) {
                sResponse = "+OK";
                bError = false;
            } else {
                sResponse = "Error creating directory";
                bError = true;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void generateKeys(OmniMessage msg) throws IOException {
        // The reply is +OK whenever this call returns.
        EncryptionKeys.generatePublicPrivateKey();
        msg.setResponse("+OK");
        m_reqHandler.sendResponseToClient(msg);
    }

    private void getPublicKey(OmniMessage msg) throws IOException {
        String sResponse = null;
        boolean bError = true;

        try {
            String path = EncryptionKeys.getEncryptionKeysDirectorPath();
            // The reply is the Base64 of the key file's raw bytes.
            byte[] bytes = Files.readAllBytes(Paths.get(path + File.separator + "cdc_RSA.pub"));
            sResponse = Base64.getEncoder().encodeToString(bytes);

            bError = false;
        } catch (FileNotFoundException | NoSuchFileException exp) {
            sResponse = "Public Key is missing: " + exp.getMessage();
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processGetServerInfo(OmniMessage msg) throws IOException {
        String sConnID;
        String sStmtID;
        String sResponse;
        boolean bError = true;

        sResponse = "GETSERVERINFO command error: 2 parameters are required.";
        if (msg.getCountParms() == 2) {
            // Handles are taken from the raw request text after the command word.
            StringTokenizer tokens = new StringTokenizer(msg.getRequest());
            // skip the command token
            tokens.nextToken();
            // connection and statement handles
            sConnID = tokens.nextToken();
            sStmtID = tokens.nextToken();
            String sSQL = "";

            ListenerConnection refConn = null;
            try {
                sResponse = "GETSERVERINFO invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);
                sResponse = "GETSERVERINFO connection is already closed.";
                // Kafka and Pub/Sub connections have no server version to look up, and the reply
                // carries no error flag.
                if (refConn instanceof KafkaListenerConnection || refConn instanceof GcpPubSubListenerConnection) {
                    bError = false;
                } else if (refConn != null) {
                    sResponse = "GETSERVERINFO invalid statement handle " + sStmtID;
                    int nStmtID = Integer.parseInt(sStmtID);

                    State oldState = this.m_reqHandler.setState(State.STATE_WAIT_DBMS);
                    try {
                        GdbcConnection refGDBC = refConn.getGdbcConnection();
                        GdbcDatabaseMetadata refDBMD = refGDBC.getDatabaseMetadata();

                        // The driver and product versions come from JDBC metadata; some types
                        // replace the product version below.
                        String sDriverVer = refDBMD.getDriverVersion();
                        String sDBMSVer = refDBMD.getDatabaseProductVersion();
                        String sMaxStatements = String.valueOf(refDBMD.getMaxStatements());
                        String sDBMSEdition = null;
                        switch (refGDBC.getDbmsType()) {
                            case 1: // Oracle
                                // Type 1 reads the compatible parameter instead, taking the first
                                // fetched row.
                                sSQL = "select value from sys.v_$parameter where name = 'compatible'";
                                refConn.execute(nStmtID, sSQL);
                                sDBMSVer = refConn.fetch(nStmtID, 1).trim();
                                break;
                            case 2:
                                // the version is taken from between the first two slashes
                                int i1 = sDBMSVer.indexOf('/');
                                int i2 = sDBMSVer.indexOf('/', i1 + 1);
                                // Type 2 keeps the text between the first two slashes: X/10.5/Y
                                // gives 10.5.
                                sDBMSVer = sDBMSVer.substring(i1 + 1, i2);
                                break;
                            case 3: // SQL Server
                            case 10: // SQL Azure
                                sSQL = "SELECT @@VERSION";
                                refConn.execute(nStmtID, sSQL);
                                String sResult = refConn.fetch(nStmtID, 1);
                                // Picks the first dotted number with at least three parts, e.g.
                                // 15.0.2000.5 out of a longer version text.
                                Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+[\\.\\d+]*");
                                Matcher matcher = pattern.matcher(sResult);
                                if (matcher.find()) {
                                    sDBMSVer = matcher.group();
                                } else {
                                    LOG.logInfo("Unable to locate SQL Server version from @@version result: " + sResult);
                                    sDBMSVer = "0"; // If failing, just set it to zero
                                }
                                if (refGDBC.getDbmsType() == 3) {
                                    // the edition name follows "Microsoft Corporation"
                                    int firstMarker = sResult.indexOf("Microsoft Corporation") + 25;
                                    // The edition starts 25 characters past the start of the
                                    // marker text and ends at the next blank.
                                    int secondMarker = sResult.indexOf(' ', firstMarker);
                                    sDBMSEdition = sResult.substring(firstMarker, secondMarker);
                                } else {
                                    sDBMSEdition = "SQL Azure";
                                }
                                break;
                            // Type 7 drops a leading SQL and puts a dot at index 2: SQL11010
                            // becomes 11010, then 11.10.
                            case 7:
                                // strip a leading "SQL" and put a dot after the major version
                                if (sDBMSVer.startsWith("SQL")) {
                                    sDBMSVer = sDBMSVer.substring(3);
                                }
                                StringBuilder srvVersion = new StringBuilder(sDBMSVer);
                                srvVersion.setCharAt(2, '.');
                                sDBMSVer = srvVersion.toString();
                                break;
                            default:
                        }
                        // A version of any type that still starts with SQL loses those three
                        // letters too.
                        if (sDBMSVer.startsWith("SQL")) {
                            sDBMSVer = sDBMSVer.substring(3);
                        }
                        sResponse = "SrvVersion:'" + sDBMSVer + "'" +
                                  " SrvDriver:'" + sDriverVer + "'" +
                                  " SrvMaxStmts:'" + sMaxStatements + "'";

                        // Only types 3 and 10 add SrvEdition to the reply.
                        if (refGDBC.getDbmsType() == 3 || 
                            refGDBC.getDbmsType() == 10)
                            sResponse += " SrvEdition:'" + sDBMSEdition + "'";

                        bError = false;
                    } catch (GdbcSqlException e) {
                        sResponse = "GETSERVERINFO execute error " + e.getMessage();
                    } catch (OmniExceptions e) {
                        sResponse = "GETSERVERINFO error " + e.getMessage();
                    } finally {
                        this.m_reqHandler.setState(oldState);
                        this.setActiveStatement(null);
                    }
                }
            } catch (NumberFormatException e) {
                sResponse += "; number format exception.";

            } catch (IndexOutOfBoundsException e) {
                sResponse += "; index out of bounds exception.  Connection is closed.";
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

	/**
	 * Method to retrieve the metadata for local log files.
	 * @param msg the Omni message describing the request.
	 * @throws IOException thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processGetLogMetadata(OmniMessage msg) throws IOException 
	{
		boolean bError = false;
		String sResponse = "";
		
		// Parameter 0 is JSON listing the file types wanted and how to match their names.
		String jsonObj = msg.getParm(0);
		
		LocalFileMetadataParametersList logsToRetrieve;
		
		try
		{
			logsToRetrieve = objectMapper.readValue(jsonObj, LocalFileMetadataParametersList.class);
		}
		catch(JsonProcessingException e)
		{
			String logMsg = String.format("Error reading JSON parameters. Exception: %s", e);
			LOG.error(logMsg);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		List<LocalFileMetadataParameters> filesToProcess = logsToRetrieve.getFileMetadataParamList();
		
		// Retrieve listener and kernel Settings object.
		SettingsFactory settingsFactory = SettingsFactory.getInstance();
		LoggedFileUtil fileUtil = new LoggedFileUtil(LOG);
		String listenerLogDir;
		String listenerLogFilePattern = "";
		String kernelLogDir;
		String kernelLogFilePattern = "";
		String xmlDir;
		String xmlFilePattern = "";
		List<FileMetadataResults> metadataResults = new ArrayList<>();

		// The listener uses host.name as it is, possibly null, while the kernel falls back to
		// UNKNOWN.
		String listenerHostName = System.getProperty("host.name");
		String kernelHostName = System.getProperty("host.name", "UNKNOWN");
		
		
		for(LocalFileMetadataParameters file : filesToProcess)
		{
			String logMsg;
			CDCFileType fileType = file.getLogType();
			// Each requested type adds one result built from that type's configured directory and
			// a name pattern.
			switch(fileType)
			{
			case LISTENER:
				SettingsEntry listenerSetting = settingsFactory.getListenerSettings().getSetting(ListenerType.LOG);
				listenerLogDir = listenerSetting.getValue();

				logMsg = String.format("Getting metadata for listener logs in %s", listenerLogDir);
				LOG.info(logMsg);
				listenerLogFilePattern = fileUtil.getFilePatternByType(file, listenerHostName);

				metadataResults.add(fileUtil.getFileMetadataResult(fileType, listenerLogDir, listenerLogFilePattern));
				break;
			case KERNEL:
				SettingsEntry kernelSetting = settingsFactory.getKernelCommonSettings().getSetting(KernelCommonType.LOG);
				kernelLogDir = kernelSetting.getValue();

				logMsg = String.format("Getting metadata for kernel logs in %s", kernelLogDir);
				LOG.info(logMsg);

				kernelLogFilePattern = fileUtil.getFilePatternByType(file, kernelHostName);

				metadataResults.add(fileUtil.getFileMetadataResult(fileType, kernelLogDir, kernelLogFilePattern));
				break;
			case XML:
				SettingsEntry xmlSetting = settingsFactory.getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
				xmlDir = xmlSetting.getValue();

				logMsg = String.format("Getting metadata for model xml files in %s", xmlDir);
				LOG.info(logMsg);

				// XML file naming convention does not contain hostname information.
				xmlFilePattern = fileUtil.getFilePatternByType(file, "");

				metadataResults.add(fileUtil.getFileMetadataResult(fileType, xmlDir, xmlFilePattern));
				break;
			// Unsupported types add no result, so the reply can hold fewer entries than were
			// requested.
			default:
				logMsg = String.format("Cannot get metadata for unsupported log file type: %s", fileType);
				LOG.warn(logMsg);

			}
		}
		FileMetadataResultsList metadataResultsList = new FileMetadataResultsList();
		metadataResultsList.setFileMetadataResultsList(metadataResults);
		// The reply is the result list serialized by LoggedFileUtil, sent without the error flag.
		sResponse = fileUtil.getMetadataResultsListAsString(metadataResultsList);
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);

	}

	/**
	 * Method to retrieve metadata for log files on a remote IBMi server
	 * @param msg the Omni message describing the request.
	 * @throws IOException thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processGetIBMiMetadata(OmniMessage msg) throws IOException
	{
		boolean bError = false;
		String sResponse = "";

		if(!(msg.getArgumentCount() == 2))
		{
			bError = true;
			sResponse = "GETIBMIMETADATA command error: 2 arguments required (connectionID, AS400ServerInfo)";
			msg.setError(bError);
			msg.setErrorResponse(sResponse);
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		int dbConnectionId = Integer.parseInt(msg.getParm(0));
		// Parameter 1 is JSON for As400ServerInfo, which names the metabase library, the CS
		// numbers and the log types.
		String jsonObj = msg.getParm(1);

		As400ServerInfo serverInfo;

		try
		{
			serverInfo = objectMapper.readValue(jsonObj, As400ServerInfo.class);
		}
		catch(JsonProcessingException e)
		{
			String logMsg = String.format("Error reading JSON parameters. Exception: %s", e);
			LOG.error(logMsg);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		As400MetadataUtil as400MetadataUtil = new As400MetadataUtil(LOG);
		LoggedFileUtil fileUtil = new LoggedFileUtil(LOG);
		FileMetadataResults results = new FileMetadataResults();
		List<FileMetadataInfo> fileMetadataInfoList = new ArrayList<FileMetadataInfo>();

		String metabaseLib = serverInfo.getMetabaseLibrary();

		// Response object to be sent to the client
		results.setServerInfo(serverInfo);
		results.setDirectory(metabaseLib);
		results.setFileType(CDCFileType.IBMI);

		// Get the database connection
		ListenerConnection refConn = m_arConnections.get(dbConnectionId);
		GdbcConnection gdbcConn = refConn.getGdbcConnection();
		// Without a GDBC connection there is no JDBC link to query, so the request ends here.
		if(gdbcConn == null) 
		{
			msg.setError(true);
			msg.setErrorResponse("Connection is null");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		Connection jConn = gdbcConn.getJdbcConnection();
		as400MetadataUtil.setJdbcConnection(jConn);
		// One statement serves every create and query in the loops below and is closed once at the
		// end.
		Statement stmt = as400MetadataUtil.createJdbcStatement();

		// The repository can have multiple CS libraries, loop over
		// each one to get metadata
		List<String> csNums = serverInfo.getCsNums();

		// The request can contain multiple file types for the list of CS numbers, loop over each
		// file type to retrieve metadata for each type on each CS number.
		List<CDCFileType> fileTypes = serverInfo.getLogTypes();

		// Sums the sizes of all files found across every CS number and type.
		long totalSize = 0;

		// Since there can be multiple CS numbers per logical group, we need to loop over
		// all of them and collect the data from each one into the response object.
		for (String cs : csNums)
		{
			String logFileName = "";
			// Process each file type against the current CS value
			for (CDCFileType type : fileTypes)
			{
				// Get the log file name to be queried, this is based
				// on the file type enumeration.
				 
				logFileName = as400MetadataUtil.getLogFileName(type, cs);
				// An empty name marks a type with no remote log file; that type is skipped.
				if(logFileName.isEmpty())
				{
					String warnMsg = String.format("Unsupported file type for remote log metadata operation: %s. Skipping", type);
					LOG.warn(warnMsg);
					continue;
				}

				String metaFileName = as400MetadataUtil.getCSMetadataFileName(type, cs);
				// The metadata file is built in QTEMP, the job-scoped library of this connection.
				String tempLib = "QTEMP";

				// Create the metadata file in the specified library
				boolean success = true;
				try 
				{

					success = as400MetadataUtil.createAS400MetadataFile(stmt, metabaseLib, logFileName, tempLib, metaFileName);
				
				} catch (As400MetadataException e) 
				{
					String server = serverInfo.getConnectionInfo().getServer();
					String errMsg = String.format("Error creating metadata file %s/%s for file %s/%s on server %s. Message: %s. Continuing\n", 
							tempLib, metaFileName, metabaseLib, logFileName, server, e.getMessage());
					LOG.warn(errMsg);
					success = false;
				}
				// A failed create skips the query for this CS number and type and moves on.
				if(!success)
				{
					continue;
				}
				// Query the created file for metadata
				List<FileMetadataInfo> metadataInfo = null;
				try 
				{
					metadataInfo = as400MetadataUtil.queryAS400MetadataFile(stmt, metaFileName, tempLib);
				} 
				catch (As400MetadataException e) 
				{
					String server = serverInfo.getConnectionInfo().getServer();
					sResponse = String.format("Error querying metadata file %s/%s  on server %s. Message: %s. Continuing\n", 
							tempLib, metaFileName, server, e.getMessage());
					LOG.warn(sResponse);
				}
				
				// Build the list of FileMetadataInfo objects, increment the file size counter
				if(metadataInfo != null)
				{
					for(FileMetadataInfo info : metadataInfo)
					{
						totalSize = fileUtil.incrementTotalFileSize(info.getFileSize(), totalSize);
						fileMetadataInfoList.add(info);
					}
				}
			}
		}
		// Add the total file size calculated above.
		results.setFileMetadataInfoList(fileMetadataInfoList);
		results.setTotalSize(totalSize);

		// Failures of single files were only logged, so the reply is always the collected results
		// without the error flag.
		as400MetadataUtil.closeJdbcStatement(stmt);
		sResponse = as400MetadataUtil.getFileMetadataResultsAsString(results);

		msg.setError(bError);
		msg.setResponse(sResponse);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Method to retrieve the specified data files from the remote IBMi server
	 *
	 * @param msg The Omni message representing the request sent from the client.
	 * @throws IOException thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processGetIBMiFile(OmniMessage msg) throws IOException
	{
		boolean bError = false;
		String sResponse = "";

		if(!(msg.getArgumentCount() == 4))
		{
			bError = true;
			sResponse = "GETIBMIFILE command error. Arguments expected: <connectionId> <as400ServerName> <metabaseLibrary> <fileList>";
			msg.setError(bError);
			msg.setErrorResponse(sResponse);
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		// Arguments: connection handle, server name, metabase library, then a JSON list of file
		// names.
		int dbConnectionId = Integer.parseInt(msg.getArgument(0));
		String serverName = msg.getArgument(1);
		String metabaseLib = msg.getArgument(2);

		// Get the JSON encoded list of file names to get source for.
		JSONStringList fileList = null;
		try
		{
			fileList = objectMapper.readValue(msg.getArgument(3), JSONStringList.class);
		}
		catch(JsonProcessingException e)
		{
			bError = true;
			sResponse = "Failed to deserialize JSON string to JSONStringList object. " + e.getMessage();

			msg.setError(bError);
			msg.setErrorResponse(sResponse);
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		As400MetadataUtil as400MetadataUtil = new As400MetadataUtil(LOG);

		// Get the database connection
		ListenerConnection refConn = m_arConnections.get(dbConnectionId);
		GdbcConnection gdbcConn = refConn.getGdbcConnection();
		if(gdbcConn == null)
		{
			msg.setError(true);
			msg.setErrorResponse("Connection is null");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		Connection jConn = gdbcConn.getJdbcConnection();
		as400MetadataUtil.setJdbcConnection(jConn);
		Statement stmt = as400MetadataUtil.createJdbcStatement();
		String tmpDir = "";

		// Create the local directory that receives the file contents.
		try {
			// The directory name is built from the handle, the library and the server name.
			tmpDir = as400MetadataUtil.createTempFileLocationOnListenerHost(String.valueOf(dbConnectionId), metabaseLib, serverName);
		} catch (As400MetadataException e1) {
			msg.setError(true);
			String errMsg = String.format("Error creating temp folder on listener host %s: %s", serverName, e1.getMessage());
			msg.setErrorResponse(errMsg);
			m_reqHandler.sendResponseToClient(msg);
			as400MetadataUtil.closeJdbcStatement(stmt);
			return;
		}

		for (String as400File: fileList.getStringList())
		{
			boolean hasMembers = false;
			String sourceFileName = "";
			String targetFileName = "";
			String member = "";
			String aliasName = "";
			String library = metabaseLib;

			// Examples: RPCS400_AB_CD_EF gives file RPCS400_AB and member CD_EF; RPCS400_AB_CD
			// gives member CD; RPCS400_AB is read whole; LOGF_MBR3 gives file LOGF, member MBR3
			// and alias LOGFM3.
			String[] tokens = as400File.split("_");
			// Names starting with "RPCS400" are split into a two-token file name and an
			// optional member of one or two tokens. Other names must have the form
			// <file>_<member>. Names that match neither form are skipped.

			if(as400File.startsWith("RPCS400"))
			{
				if(tokens.length == 4)
				{
					hasMembers = true;
					sourceFileName = tokens[0] + "_" + tokens[1];
					member = tokens[2] + "_" + tokens[3];
					aliasName = as400File;
				}
				else if(tokens.length == 3)
				{
					hasMembers = true;
					sourceFileName = tokens[0] + "_" + tokens[1];
					member = tokens[2];
					aliasName = as400File;
				}
				// File_Name
				else if(tokens.length == 2)
				{
					sourceFileName = as400File;
					targetFileName = as400File;
				}

				else
				{
					LOG.warn("Cannot parse IBMi file name " + as400File);
					continue;
				}
			}
			else
			{
				if(tokens.length == 2)
				{
					hasMembers = true;
					sourceFileName = tokens[0];
					member = tokens[1];
					// Only the last character of the member goes into the alias name.
					String memberNum = member.substring(member.length()-1);
					aliasName = sourceFileName + "M" + memberNum;
				}
				else
				{
					LOG.warn("Cannot parse IBMi file name " + as400File);
					continue;
				}

			}

			if(hasMembers)
            {
                try
                {
                    // The alias points at the member so plain SQL can read it; the contents are
                    // then read through the alias in QTEMP and saved under the original name.
                    as400MetadataUtil.createMemberAlias(stmt, metabaseLib, member, sourceFileName, aliasName);

					// Read the member through its alias in QTEMP.
                    sourceFileName = aliasName;
					targetFileName = as400File;
                    library = "QTEMP";
                }
                catch(As400MetadataException e)
                {
                    // If there is an error in creating the member alias
                    // continue on with the next file.
                    String eMsg = String.format("Failed to create member alias for IBMi file %s during log retrieval.",
                            metabaseLib +"." + sourceFileName);
                    LOG.warn(eMsg, e);
					continue;
                }
            }
			
			try 
			{
				// A failure for one file is logged and the loop moves on to the next one.
				as400MetadataUtil.getFileContents(stmt, library, sourceFileName, targetFileName, tmpDir);			
			}
			catch (As400MetadataException e) 
			{
				String eMsg = String.format("Failed to retrieve file contents from IBMi file %s", library + "." + sourceFileName);
				LOG.warn(eMsg, e);
			}

		}

		as400MetadataUtil.closeJdbcStatement(stmt);
		msg.setError(bError);
		// The reply is the local directory path, sent without the error flag even when some files
		// failed.
		msg.setResponse(tmpDir);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Method to delete the temporary directory created to store log data retrieved from a remote IBMi server.
	 * @param msg The Omni message representing the request sent from the client.
	 * @throws IOException ioexception thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processDeleteTmpDir(OmniMessage msg) throws IOException
	{
		boolean bError = false;
		String tmpDir = "";
		String sResponse = "";
		
		if(!(msg.getArgumentCount() == 1))
		{
			bError = true;
			sResponse = "DELETETMPDIR command error. Arguments expected: <tmpdir_name>";
			msg.setError(bError);
			msg.setErrorResponse(sResponse);
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		
		tmpDir = msg.getArgument(0);	
		LoggedFileUtil fileUtil = new LoggedFileUtil(LOG);	
		String expectedBaseDir = "";
		
		try
		{
			// The base directory is the listener log directory, passed along with the client's
			// name for the directory to remove.
			expectedBaseDir = fileUtil.getListenerLogDir();		
			boolean deleted = fileUtil.deleteDirectoryIfExists(expectedBaseDir, tmpDir);

			// A false result sets the error flag with an empty text.
			if(!deleted)
			{
				bError = true;
			}
		} 
		catch(NullPointerException | FileValidationException e)
		{
			sResponse = String.format("Unable to delete temporary log directory %s at path %s: %s", tmpDir, expectedBaseDir, e.getMessage());
			bError = true;
		}
	
		msg.setError(bError);
		msg.setResponse(sResponse);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Method to retrieve a list of local files stored in the temp log directory retrieved from the remote IBMi server.
	 * @param msg The Omni message representing the request sent from the client.
	 * @throws IOException thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processListTmpDir(OmniMessage msg) throws IOException
	{
		boolean bError = false;
		String tmpDir = "";
		String sResponse = "";

		if(!(msg.getArgumentCount() == 1))
		{
			bError = true;
			sResponse = "LISTTMPDIR command error. Arguments expected: <tmpdir_name>";
			msg.setError(bError);
			msg.setErrorResponse(sResponse);
			m_reqHandler.sendResponseToClient(msg);
			return;
		}

		tmpDir = msg.getArgument(0);
		LoggedFileUtil fileUtil = new LoggedFileUtil(LOG);

		String expectedBaseDir = fileUtil.getListenerLogDir();
		// The path is joined with /, e.g. base /var/log and name ibmi1 give /var/log/ibmi1.
		String dirToList = expectedBaseDir + "/" + tmpDir;
		// A null array means the directory could not be listed.
		String[] fileArray = fileUtil.listFiles(dirToList);

		// Report an error if the directory could not be listed
		if(fileArray == null)
		{
			sResponse = String.format("Unable to list temporary log directory %s at path %s", 
				tmpDir, expectedBaseDir);
			bError = true;
		}
		// Send the file names as a JSON list
		else
		{
			List<String> fileList = new ArrayList<String>(Arrays.asList(fileArray));
			JSONStringList jsonStringList = new JSONStringList(fileList);
			try
			{
				// The file names are sent as JSON through JSONStringList.
				sResponse = objectMapper.writeValueAsString(jsonStringList);
			}
			catch(JsonProcessingException e)
			{
				bError = true;
				sResponse = String.format("Failed to serialize file list object: %s", 
					e.getMessage());
			}
		}

		msg.setError(bError);
		msg.setResponse(sResponse);
		m_reqHandler.sendResponseToClient(msg);

	}

	/**
	 * This method sends the contents of a file to the client in length-prefixed
	 * chunks, followed by +EOF, or +ERR and the error message on failure.
	 *
	 * @param msg - message received from the client holding the path of the file to send.
	 * @throws IOException when the request handler encounters a problem reading or writing data to
	 * an input stream or a socket.
	 */
	private void processGetFileBinary(OmniMessage msg) throws IOException {

		// Every reply here is raw characters: errors send +ERR, a four-digit length and the
		// message; success sends length-prefixed chunks and then +EOF.
		if(!(msg.getArgumentCount() == 1)) {
			m_reqHandler.sendResponseToClient("+ERR".toCharArray());
			String error = "Must have 1 argument to the command (file path)";
			int msgLength = error.length();
			// The length is zero-padded to four digits, so a 47-character message sends 0047.
			m_reqHandler.sendResponseToClient(StringUtils.leftPad("" + msgLength, 4, "0").toCharArray());

			m_reqHandler.sendResponseToClient("Must have 1 argument to the command (file path)".toCharArray());

			LOG.error(error);
			return;
		}

		msg.getParm(0);

		String fileStr = msg.getParm(0);
		File fileSource = new File(fileStr);
		// The file is copied to name_tmp and the copy is read, so the source can keep growing
		// during the transfer; the copy is deleted in the finally block.
		File fileTemp = new File(fileStr + "_tmp");
		BufferedReader bufferedInput = null;
		try {
			FileUtil.copyFile(fileSource, fileTemp);

			// FileReader uses the platform default charset, and the lengths sent count characters,
			// not bytes.
			bufferedInput = new BufferedReader(new FileReader(fileTemp), 8192);

			int bytesRead;
			char[] chars = new char[8192];

			while ((bytesRead = bufferedInput.read(chars)) != -1) {

				// Send the number of characters read in a format of nnnn
				// which precedes the data and is parsed by the receiver.
				m_reqHandler.sendResponseToClient(StringUtils.leftPad("" + bytesRead, 4, "0").toCharArray());

				// A full buffer is sent as it is; a shorter chunk is trimmed so no characters left
				// from the previous read go out.
				if(bytesRead == 8192) {
					m_reqHandler.sendResponseToClient(chars);
				}
				else {
					m_reqHandler.sendResponseToClient(new String(chars, 0, bytesRead).toCharArray());
				}
			}

			// Now send the end of stream ie. +EOF
			m_reqHandler.sendResponseToClient("+EOF".toCharArray());
		} catch (Exception e) {
			m_reqHandler.sendResponseToClient("+ERR".toCharArray());

			int msgLength = e.getMessage().length();
			m_reqHandler.sendResponseToClient(StringUtils.leftPad("" + msgLength, 4, "0").toCharArray());

			m_reqHandler.sendResponseToClient(e.getMessage().toCharArray());

			LOG.error(e.getMessage());
		} finally {
			if (bufferedInput != null) {
				bufferedInput.close();
			}
			if (fileTemp.exists()) {
				try {
					if (!fileTemp.delete())
						LOG.warn("Could not delete temp log file: " + fileTemp.getName());
				} catch (Exception e) {
					LOG.warn("Could not delete temp log file: " + fileTemp.getName());
					LOG.warn("Reason: " + e.getMessage());
				}
			}
		}
	}

    /**
     * Method that takes an ASP group name as input for an AS/400 JDBC connection
     * @param msg request message containing the requested ASP group name
     * @throws IOException due to failure reading/writing requests to the input/output streams
     */
	private void setJdbcASPGroup(OmniMessage msg) throws IOException
	{
		boolean bError = false;
		// Each assignment below replaces the text that an exception would extend in the catch.
		String sResponse = "SETJDBCASPGRP command error: must have 2 arguments (connectionId, IASP_name)";
		if(msg.getArgumentCount() == 2)
		{
			int dbConnId = Integer.parseInt(msg.getArgument(0));
			String aspName = msg.getArgument(1);

			try
			{
				sResponse = "SETJDBCASPGRP invalid connection handle " + dbConnId;
				ListenerConnection refConn = m_arConnections.get(dbConnId);
				sResponse = "SETJDBCASPGRP connection is already closed.";
				// A null slot throws here, and the catch appends the exception text to the
				// closed-connection message.
				Connection jConn = refConn.getGdbcConnection().getJdbcConnection();
				AS400JDBCConnection as400Conn = null;

				// The IASP group can only be set on an AS400 JDBC connection.
				if(jConn instanceof AS400JDBCConnection)
				{
					as400Conn =	(AS400JDBCConnection)jConn;

					// Now get the underlying AS400 object.
					AS400 systemObj = as400Conn.getSystem();
					if(systemObj != null)
					{
						try {
						   // setIASPGroup changes the ASP group on the AS400 object behind this
						   // JDBC connection.
						   systemObj.setIASPGroup(aspName);
						}
					    catch (AS400SecurityException | ErrorCompletingRequestException | IOException | PropertyVetoException exc) {
							sResponse = "Failed to set ASP group: " + exc.getMessage();
							bError = true;
					    }
					}
				}

				// A connection that is not an AS400 JDBC connection also ends here with the
				// success text, because nothing set the error flag.
				if(!bError)
					sResponse = "Successfully set IASP group for AS400 connection";

			}
			catch(Exception e)
			{
				bError = true;
				sResponse += e.getMessage();
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	private void setActiveStatement(GdbcStatement stmt) {
		synchronized (m_objActiveStmtLock) {
			m_activeStmt = stmt;
		}
	}

	private void cancelActiveStatement() {
		synchronized (m_objActiveStmtLock) {
			if (m_activeStmt != null) {
				try {
					// cancel runs under the lock, so setActiveStatement cannot replace the
					// reference in the middle of it.
					m_activeStmt.cancel();
				} catch (GdbcSqlException e) {
					LOG.logError("Error cancelling statement " + m_activeStmt.getSqlString());
				}
			}
		}
	}

    /**
     * Renames or copies an XML model file to a name carrying its version, e.g. m-network.xml at
     * version 3 becomes m-network[3].xml. An existing versioned file is reused, not overwritten.
     */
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
            // The version is read from the first child of the parsed root; a missing element or
            // attribute leaves the file alone.
            root = (ParseElement) root.firstChild();
            if (root == null)
                return;

            String sModelVersion = root.getAttrValue("version");
            if (sModelVersion == null)
                return;

            // Everything from the first .xml on is dropped before the version is added.
            int nDotLocation = sFilename.indexOf(".xml");
            if (nDotLocation > 0)
                sFilename = sFilename.substring(0, nDotLocation);

            sFilename = sFilename + "[" + sModelVersion + "].xml";

            File backupFile = new File(sFilename);
            if (!backupFile.exists()) // doesn't exist, then make a copy - reuse existing copies
            {
                // bMakeBackup copies, so the original stays for the caller; otherwise the file
                // itself is moved to the versioned name.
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

    /**
     * Handles LISTTABLEPRIV with the same handle rules as LISTCOLS; the privileges of one table
     * become the statement's result for FETCH.
     */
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
        // File removal runs first and only sets text on msg; the reply below replaces that text.
        processFileRemoveRequest(msg);

        String modelName = msg.getParm(0);
        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();
            // The model's entries are removed from the model directory after its files.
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


    /**
     * Handles CREATETOPICS: parameter 3 is a JSON array of topic settings, all created in one call
     * on a Kafka connection. The reply is a JSON array of per-topic results.
     */
    private void processCreateTopicsRequest(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse = "CREATETOPICS command error: At least 3 parameters are required.";

        if (msg.getCountParms() >= 3) {

            StringTokenizer tokens = new StringTokenizer(msg.getRequest());
            tokens.nextToken();    // discard command
            String sConnID = tokens.nextToken();
            String sStmtID = tokens.nextToken();
            // The JSON must be one token with no blanks, since StringTokenizer splits on
            // whitespace.
            String topicConfigurations = tokens.nextToken();

            ListenerConnection refConn = null;
            try {
                sResponse = "CREATETOPICS invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);

                sResponse = "CREATETOPICS connection is already closed.";
                // Database connections skip topic creation and reply without the error flag.
                if (refConn instanceof DatabaseListenerConnection) {
                    bError = false;
                } else if (refConn != null) {
                    KafkaListenerConnection connection = (KafkaListenerConnection) refConn;

                    sResponse = "RUNSQL invalid statement handle " + sStmtID;

                    List<KafkaTopicConfiguration> kafkaTopicConfigurations = getKafkaTopicConfigurationsFromJson(topicConfigurations);

                    // Each configuration becomes a NewTopic; the replication factor is narrowed to
                    // short as NewTopic requires.
                    List<NewTopic> newTopics = kafkaTopicConfigurations.stream().parallel().map(kafkaTopicConfiguration -> new NewTopic(kafkaTopicConfiguration.getName(),
                            kafkaTopicConfiguration.getPartitions(), kafkaTopicConfiguration.getReplicationFactor().shortValue())).collect(Collectors.toList());

                    CreateTopicsResult createTopicsResult = connection.createTopics(newTopics);

                    List<CreateTopicMessage> createTopicMessages = new ArrayList<>();
                    Map<String, KafkaFuture<Void>> map = createTopicsResult.values();
                    for (Map.Entry<String, KafkaFuture<Void>> entry : map.entrySet()) {
                        CreateTopicMessage createTopicMessage = new CreateTopicMessage();
                        createTopicMessage.setTopicName(entry.getKey());
                        // Only futures that have already failed are inspected, and a topic that
                        // already exists is left with a default result.
                        if (entry.getValue().isCompletedExceptionally()) {
                            try {
                                // get rethrows the failure wrapped in ExecutionException, so the
                                // real error is its cause.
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
            // Indentation is turned off so the JSON reply is one line; a serialization failure
            // returns the empty string.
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

        // Pub/Sub requests have their own keyword parameters and reply path.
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

            // Defaults are one partition and replication factor 1.
            int numPartitions = 1;
            short replicationFactor = 1;
            String optionalValue = msg.getArgumentValue("--partitions");
            if (!StringUtil.isNullOrEmpty(optionalValue)) {
                numPartitions = Integer.parseInt(optionalValue);
                // Each option given also consumes one token, so the columns definition starts
                // after the options; the options must follow the topic name in the request text.
                tokens.nextToken();
            }
            optionalValue = msg.getArgumentValue("--replicationFactors");
            if (!StringUtil.isNullOrEmpty(optionalValue)) {
                replicationFactor = Short.parseShort(optionalValue);
                tokens.nextToken();
            }

            String sColumnsDefinition = null;
            if (tokens.hasMoreTokens()) {
                // The rest of the request, read with newline as the delimiter, is the columns
                // definition, leading blank included.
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

                    // A columns definition makes the connection create a schema along with the
                    // topic.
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

        // The session id indexes m_arConnections, not the session list.
        String sConnID = parmMap.get("--session_id");
        String topicId = parmMap.get("--topic_id");

        String sResponse = "CREATETOPIC invalid connection handle " + sConnID;
        boolean bError = true;
        try {
            int nConnId = Integer.parseInt(sConnID);
            ListenerConnection refConn = m_arConnections.get(nConnId);
            if (refConn != null) {
                String topicName = ((GcpPubSubListenerConnection) refConn).createTopic(topicId);
                // A null topic name still replies +OK with nothing after it.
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

        // Parameters: object type, host and port, then an optional private key for AGENT, or an
        // agent name and optional key for AGENTSOURCE.
        String objectType = msg.getParm(0);
        String cdcHost = msg.getParm(1);
        String portNumber = msg.getParm(2);
        String agentName = null;
        String privateKey = null;

        // AGENT matches in any case, while AGENTSOURCE must be upper case.
        if ("AGENT".equalsIgnoreCase(objectType)) {
            if (msg.getCountParms() > 3) {
                privateKey = msg.getParm(3);
            }
            // connect runs before the try, so disconnect in finally only follows a successful
            // connect.
            sqdUtil = createSQDUtil(cdcHost, Integer.valueOf(portNumber), privateKey);
            sqdUtil.connect();

            try {
                List<String> agentList = sqdUtil.getAgents();

                // Agent names are joined by newlines into one reply.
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

    /**
     * Being protected, this factory can be overridden by a subclass to supply a different
     * SQDUtils.
     */
    protected SQDUtils createSQDUtil(String cdcHost, int portNumber, String privateKey) throws IOException {
        return new SQDUtils(cdcHost, portNumber, privateKey);
    }

    private void processMetabaseOperationRequest(OmniMessage msg)
            throws IOException {
        // The helper fills msg with its result; the state is put back before the reply is sent.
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

        // Parameters after the stream type are --key=value pairs, and --session_id indexes
        // m_arConnections.
        Map<String, String> parmMap = getParmAsMap(msg, 1);

        String sConnID = parmMap.get("--session_id");
        String topicId = parmMap.get("--topic_id");
        String sResponse = null;
        boolean bError = true;

        // The command name prefixes each error text.
        String SubscriptionRequestTypeStr = CLiPCommand.getCommandStringFromId(msg.getRequestType());

        if (streamType.equals("gcppubsub")) {
            try {
                int nConnId = Integer.parseInt(sConnID);
                ListenerConnection refConn = m_arConnections.get(nConnId);

                if (refConn != null) {
                    // The request type picks count or create, and the reply carries the count or
                    // the new subscription name.
                    switch (msg.getRequestType()) {
                        case CLiPCommand.CLIP_GETSUBSCRIPTIONCOUNT: { // subscription count request
                            int count = ((GcpPubSubListenerConnection) refConn).getSubscriptionCount(topicId);

                            sResponse = "+OK " + count;
                            bError = false;
                            break;
                        }
                        case CLiPCommand.CLIP_CREATESUBSCRIPTION: { // create subscription request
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
            // The map includes the command entry, so 2 to 4 entries mean one to three options.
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

                // Properties from the file come first; url and vendor given on the command replace
                // the same keys.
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
                // A false check replies with the URL that could not be reached.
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

    private void processCreateSession(OmniMessage msg) throws IOException {
        boolean bError = true;
        String sResponse;
        String url=null, vendor= null, configFilePath=null;
        try {
            Map<String, String> parms = parseRequestParmsAsMap(msg);
            // With the command entry counted, 2 to 5 entries are accepted.
            if (parms.size() < 2 || parms.size() > 5) {
                sResponse = "CREATESESSION command error: invalid number of parameters, expected: min 1 max 5, actual: " + msg.getCountParms();
                bError = true;
            } else {
                String sessiontype  = parms.get("sessiontype");
                // Only the schemaregistry type is known, matched in any case.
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
                    // As with connections, the id is the list size read before add.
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
                    // Clearing the slot retires the handle without shifting later ids; clearing an
                    // already empty slot also replies +OK.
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
        // A null or empty path returns the properties unchanged.
        if (configFiles != null) {
            if (!configFiles.isEmpty()) {
                try {
                    InputStream inputStream = new FileInputStream(configFiles);
                    // Expanded try-with-resources: a close failure after a load failure is
                    // attached as suppressed instead of hiding it.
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
                    // Any open, load or close failure is rethrown with the localized message
                    // naming the file.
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

                // The handle must name a Kafka connection; its schema registry connection does the
                // lookup.
                KafkaListenerConnection refKafkaConn = (KafkaListenerConnection) m_arConnections.get(connectionID);
                SchemaRegistryListenerConnection refSRConn = refKafkaConn.getSRConn();
                // Subjects are a comma-separated list, e.g. a,b gives two names.
                List<String> subjectsSubsetList = Arrays.asList(subjectsSubsetString.split(","));
                boolean bResults = refSRConn.getSubjects(statementID, subjectsSubsetList, true);
                // true means rows are ready for FETCH and the reply is the column count and names;
                // otherwise the reply is the row count.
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

                // V2 uses a session handle from CREATESESSION instead of a Kafka connection.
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
                // All schemas of the one subject become the statement's result.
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

                // The handle must name a Kafka connection, whose schema registry connection lists
                // the versions.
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

                // The fields of the given version of the subject become the statement's result.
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
        // Keys come without dashes, so --session_id=3 is stored under session_id, and the values
        // are Java-escaped.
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
            // Despite its key name, session_id indexes m_arConnections and must name a Kafka
            // connection.
            SchemaRegistryListenerConnection refSRConn = ((KafkaListenerConnection)m_arConnections.get(nConnId)).getSRConn();
            // The columns definition text becomes field properties first; createSchema then
            // returns the new schema id.
            List<FieldProperties>fields = refSRConn.retrieveFieldsDefinition(schemaText);
            returned_schemaId = refSRConn.createSchema(subjectName,fields, Boolean.parseBoolean(schemaIsKey));
            if(schemaText==null) {
                sResponse = "SR_CREATE_SCHEMA command failed.";
                bError = true;
            } else {
                // The reply is +OK followed by the schema id.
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

            // Values from parseRequestParmsAsMap are escapeJava-escaped, so unescapeJson restores
            // the JSON before Jackson reads it: {\"a\":1} becomes {"a":1}.
            List<SRSchemaConfiguration> schemaList = objectMapper.readValue(
                    StringEscapeUtils.unescapeJson(schemaListText),
                    new TypeReference<List<SRSchemaConfiguration>>() {});

            int nConnId = Integer.parseInt(sessionConnID);
            // sessionId indexes the session list, not the connection list.
            SchemaRegistryListenerConnection refSRListenerConn = m_arSessions.get(nConnId);
            List<SRCreateSchemaMessage> srCreateSchemaMessageList = refSRListenerConn.createSRSchemaBulk(schemaList);

            // The per-schema results follow +OK as JSON.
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

    /**
     * Splits a request into tokens with quote support and maps them by position: command,
     * connection, statement, catalog, schema, table, then table types.
     */
    class ModelingCommandParser {

        String m_sCmdText = null;
        String m_sRequest = null;
        String m_sConnID = null;
        String m_sStmtID = null;
        String m_sCatalog = null;
        String m_sSchema = null;
        String m_sTableName = null;
        /**
         * Filled only when there are seven or more tokens.
         */
        String [] m_arTypes = null;
        /**
         * Outcome text of the last parse; parseCommand does not return it.
         */
        String m_sReason = null;

        ModelingCommandParser(String sCmdText) {
            m_sCmdText = sCmdText;
        }

        int parseCommand() {
            boolean bError = true;
            ArrayList<String> arTokens = new ArrayList<String>();
            StreamTokenizer strTokens = new StreamTokenizer(new StringReader(m_sCmdText));
            // Printable punctuation and letters become word characters, so names with %, _ or $
            // stay one token, while digits keep StreamTokenizer's number parsing.
            strTokens.wordChars('!', '/');
            strTokens.wordChars(':', 0x7f);
            // Quoted text is one token with the quotes removed, so 'My Schema' stays whole.
            strTokens.quoteChar('\'');
            strTokens.quoteChar('\"');
            // Commas separate like blanks: 'TABLE','VIEW' gives two type tokens.
            strTokens.whitespaceChars(',', ',');
            int nNextToken;
            try {
                while ((nNextToken = strTokens.nextToken()) != StreamTokenizer.TT_EOF) {
                    String sToken = null;
                    switch (nNextToken) {
                        case StreamTokenizer.TT_NUMBER:
                            // Numbers arrive as double and are cut to a long: 007 becomes 7 and
                            // 2.5 becomes 2.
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
                            // A word still wrapped in matching quotes loses them.
                            if ((firstChar == '\'' || firstChar == '\"') && firstChar == lastChar) {
                                sToken = strTokens.sval.substring(1, len - 1);
                            } else sToken = strTokens.sval;
                            break;
                        // Any other single character adds a null entry, which still counts as a
                        // token.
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
            // -1 signals a tokenizer failure; callers compare the count with the value they
            // expect, so it never matches.
            if (bError) {
                return  -1;
            }
            // Cases fall through, so n tokens fill every field up to position n-1: six tokens set
            // table, schema, catalog, statement, connection and request.
            switch(arTokens.size()) {
                default:
                    // Reached for seven or more tokens; tokens from position 6 on become the
                    // types.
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
            // The count includes the command word.
            return arTokens.size();
        }
    }
}
