package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.model.CreateTablesMessage;
import norrabex.metadata.model.TableMetadatasList;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.SchemaRegistryListenerConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.FileUtil;

class ModelingCommandHandler extends ClientCommandHandler {
	
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

	private static final int BUF_SIZE = 8192;
	
	ArrayList<ListenerConnection> m_arConnections = null;
	ArrayList<SchemaRegistryListenerConnection> m_arSessions = null;
	GdbcStatement m_activeStmt = null;
	Object m_objActiveStmtLock = new Object();
	private AS400 m_as400Server = null;
	private CommandCall m_callAS400Command = null;
	private AS400ClientSession m_AS400Session = null;
	private final  String GcpPubSubStreamingType = "gcppubsub";
	private ObjectMapper objectMapper;
	
	
	ModelingCommandHandler(ClientRequestHandler reqHandler)
	{
		super(reqHandler);
		
		m_arConnections = new ArrayList<ListenerConnection>();
		m_arSessions = new ArrayList<SchemaRegistryListenerConnection>();
		// Slot 0 of both lists stays empty
		m_arConnections.add(null);
        m_arSessions.add(null);
        this.objectMapper = new ObjectMapper();

	}
	
	// Open a file using one of the forms accepted by URL, or just a plain filename
	private static InputStream getInputStream(String sFile) throws IOException, MalformedURLException {
		InputStream is;
		String sLowercaseFile = sFile.toLowerCase();
		try
		{
			if (sLowercaseFile.startsWith("http:") || sLowercaseFile.startsWith("file:"))
			{
				URL url = new URL(sFile);
				is = url.openStream();
			}
			else
			{
				if (!FileUtil.fileExists(sFile))
				{
					throw new IOException("Unable to find file: " + sFile);
				}
				
				is = new FileInputStream(sFile);
			}
		} 
		catch (UnknownHostException e)
		{
			throw new IOException("Unable to find file: " + sFile + ". Unknown host: " + e.getMessage());
		}
		catch (FileNotFoundException e)
		{
			throw new IOException("Unable to find file: " + sFile);
		}
		return is;
	} // getInputStream
	
	// Rework the destination file name of the form <model name>-<suffix>:
	// strip off the suffix, look up the model name ignoring case, then rebuild model name + suffix
	private static String renameFileFromModelInfo(String sDestFileName) throws InterruptedException {
		try
		{
			ModelLocator locator = ModelLocator.getInstance();
			locator.refresh();
			int nPos = sDestFileName.lastIndexOf("-");
			if (nPos >= 0) {
				String sModelName = sDestFileName.substring(0, nPos);
				ModelEntry entry = locator.getModelEntryIgnoreCase(sModelName);
				if (entry != null) {
					sModelName = entry.getModelName();
				}
				sDestFileName = sModelName + sDestFileName.substring(nPos);
			}
		}
		catch (DirectoryException e) {
			// ignore, the name is returned as far as it was reworked
		}
		return sDestFileName;
    }
	
	void reset()
	{
		cancelActiveStatement();
	}
	
	void destroy()
	{
		int nNumConnections = m_arConnections.size();
		LOG.logInfo("Processing client request disconnect for " + nNumConnections + " connections.");
		for (ListenerConnection currConn : m_arConnections)
		{
			if (currConn == null) {
				continue;
			}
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
			m_AS400Session.disconnect();
			m_AS400Session = null;
		}
		
		if (m_as400Server != null)
		{
			m_as400Server.disconnectAllServices();
			m_as400Server = null;
			m_callAS400Command = null;
		}
	}
	
	boolean processRequest(OmniMessage msg) throws IOException, InterruptedException 
	{
		// If it's a response only, we don't need to process it here.
		if (msg.isResponse()) {
			return false;
		}
		
		boolean bProcessed = false;
		
		switch (msg.getRequestType())
		{
			case 8:
				this.processGetModelRequest(msg);
				bProcessed = true;
				break;
			case 17:
				this.processLogondbRequest(msg);
				bProcessed = true;
				break;
			case 18:
				this.processLogoffdbRequest(msg);
				bProcessed = true;
				break;
			case 19:
				this.processListcatalogsRequest(msg);
				bProcessed = true;
				break;
			case 20:
				this.processListschemasRequest(msg);
				bProcessed = true;
				break;
			case 21:
				this.processListtabsRequest(msg);
				bProcessed = true;
				break;
			case 22:
				this.processListcolsRequest(msg);
				bProcessed = true;
				break;
			case 23:
				this.processListkeysRequest(msg);
				bProcessed = true;
				break;
			case 24:
				this.processListindxRequest(msg);
				bProcessed = true;
				break;
			case 25:
				this.processAllostmtRequest(msg);
				bProcessed = true;
				break;
			case 26:
				this.processRunsqlRequest(msg);
				bProcessed = true;
				break;
			case 27:
				this.processFetchRequest(msg);
				bProcessed = true;
				break;
			case 28:
				this.processClosecurRequest(msg);
				bProcessed = true;
				break;
			case 29:
				this.processFreestmtRequest(msg);
				bProcessed = true;
				break;
			case 30:
				this.processOs400cmdRequest(msg);
				bProcessed = true;
				break;
			case 39:
				this.processFilePutRequest(msg);
				bProcessed = true;
				break;
			case 40:
				this.processFileGetRequest(msg);
				bProcessed = true;
				break;
			case 41:
				this.processNewmodelRequest(msg);
				bProcessed = true;
				break;
			case 42:
				this.processAutocommitRequest(msg);
				bProcessed = true;
				break;
			case 44:
				this.processRefreshModelRequest(msg);
				bProcessed = true;
				break;
			case 46:
				this.processModelVersionRequest(msg);
				bProcessed = true;
				break;
			case 47:
				this.processNextresultRequest(msg);
				bProcessed = true;
				break;
			case 51:
				this.processGetHostInfo(msg);
				bProcessed = true;
				break;
			case 52:
				this.processGetServerInfo(msg);
				bProcessed = true;
				break;
			case 56:
				this.processMkdirRequest(msg);
				bProcessed = true;
				break;
			case 61:
				this.processListModelsRequest(msg);
				bProcessed = true;
				break;
			case 62:
				this.processOs400sessRequest(msg);
				bProcessed = true;
				break;
			case 63:
				this.processListTablePrivilegesRequest(msg);
				bProcessed = true;
				break;
			case 64:
				this.processPreparesqlRequest(msg);
				bProcessed = true;
				break;
			case 68:
				this.processCreateTopicRequest(msg);
				bProcessed = true;
				break;
			case 69:
				this.processListDMXCDCOObjectsRequest(msg);
				bProcessed = true;
				break;
			case 70:
				this.processMetabaseOperationRequest(msg);
				bProcessed = true;
				break;
			case 71:
				this.processSourceDBOperationRequest(msg);
				bProcessed = true;
				break;
			case 72:
				this.processCreateAs400CFGFiles(msg);
				bProcessed = true;
				break;
			case 73:
				this.processGetAs400TablesDescriptions(msg);
				bProcessed = true;
				break;
			case 74:
				this.processCreateTableRequest(msg);
				bProcessed = true;
				break;
			case 75:
				this.processVerifyRemoteFileConnection(msg);
				bProcessed = true;
				break;
			case 76:
			case 77:
				this.processSubscriptionRequest(msg);
				bProcessed = true;
				break;
			case 78:
				getPublicKey(msg);
				bProcessed = true;
				break;
			case 79:
				this.processSRGetSubjects(msg);
				bProcessed = true;
				break;
			case 80:
				this.processSRGetSubjectsVersions(msg);
				bProcessed = true;
				break;
			case 81:
				this.processSRGetSchemaFieldsByVersion(msg);
				bProcessed = true;
				break;
			case 82:
				this.processSRGetSubjectsRelatedVersions(msg);
				bProcessed = true;
				break;
			case 83:
				this.processSRGetSchemaTextById(msg);
				bProcessed = true;
				break;
			case 84:
				this.processSRGetSchemaTextByVersion(msg);
				bProcessed = true;
				break;
			case 85:
				this.processSRCreateSchema(msg);
				bProcessed = true;
				break;
			case 86:
				this.processSRDeleteSchema(msg);
				bProcessed = true;
				break;
			case 87:
				this.generateKeys(msg);
				bProcessed = true;
				break;
			case 88:
				this.processGetLogMetadata(msg);
				bProcessed = true;
				break;
			case 89:
				this.processCheckSRServerResponse(msg);
				bProcessed = true;
				break;
			case 90:
				this.processCreateSession(msg);
				bProcessed = true;
				break;
			case 91:
				this.processDeleteSession(msg);
				bProcessed = true;
				break;
			case 92:
				this.processAllocStmtSession(msg);
				bProcessed = true;
				break;
			case 93:
				this.processFreeStmtSession(msg);
				bProcessed = true;
				break;
			case 94:
				this.processSessionFetchRequest(msg);
				bProcessed = true;
				break;
			case 95:
				this.processSRGetSubjectsV2(msg);
				bProcessed = true;
				break;
			case 96:
				this.processSRGetSchemasV2(msg);
				bProcessed = true;
				break;
			case 97:
				this.processSRCreateSchemaBulk(msg);
				bProcessed = true;
				break;
			case 98:
				this.processCreateTopicsRequest(msg);
				bProcessed = true;
				break;
			case 99:
				this.processGetFileBinary(msg);
				bProcessed = true;
				break;
			case 100:
				this.setJdbcASPGroup(msg);
				bProcessed=true;
				break;
			case 101:
				this.processGetIBMiMetadata(msg);
				bProcessed=true;
				break;
			case 102:
				this.processGetIBMiFile(msg);
				bProcessed=true;
				break;
			case 103:
				this.processDeleteTmpDir(msg);
				bProcessed=true;
				break;
			case 104:
				this.processListTmpDir(msg);
				bProcessed=true;
				break;
			case 106:
				this.processDeleteModel(msg);
				bProcessed=true;
				break;
			case 107:
	            this.processFileRemoveRequest(msg);
	            bProcessed = true;
	            break;
			
		}
		
		return bProcessed;
	}

	void processCreateTableRequest(OmniMessage msg) throws IOException {
		String obj = new String(Base64.getDecoder().decode(msg.getParm(0)));
		TableMetadatasList tableMetadatasList = null;
		ObjectMapper mapper;
		try {
			 mapper = new ObjectMapper();
			 tableMetadatasList = mapper.readValue(obj,TableMetadatasList.class);
		} catch (IOException e) {
			LOG.error(e.toString(), e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		Connection jConn = m_arConnections.get(tableMetadatasList.getConnectionID()).getGdbcConnection().getJdbcConnection();
		CreateTablesMessage result= ClipCommandService.createTableOnTarget(jConn, tableMetadatasList);
		
        String jsonObject = mapper.writeValueAsString(result);

		msg.setResponse("+OK " + Base64.getEncoder().encodeToString(jsonObject.getBytes(StandardCharsets.UTF_8)));
		m_reqHandler.sendResponseToClient(msg);
	}
		
	void processCreateAs400CFGFiles(OmniMessage msg) throws IOException {
		
		int connectionID = Integer.parseInt(msg.getParm(0));
		// The parameter count is only validated as a number
		Integer.parseInt(msg.getParm(1));
		String obj = new String(Base64.getDecoder().decode(msg.getParm(2)));
		Connection jConn;
		
		// Handle if AS400 is null variable!
		LOG.logInfo("Entering configuration file update.");
		if (m_as400Server == null)
		{
			msg.setError(true);
			msg.setErrorResponse(msg.getClipCommand() + ": Failed to create instance AS400 system object");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		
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
		CommandCall command = new CommandCall(m_as400Server);
		try {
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
				if (!command.run(addPFMCommandString))
				{
					msg.setError(true);
					msg.setErrorResponse(msg.getClipCommand() + ": Error adding new member to the config file.");
					m_reqHandler.sendResponseToClient(msg);
					return;
				} 
				// Clear new member buffer
				String clrPFMCommandString = AS400ConfigFileUtils.buildClrPFMCommand(as400ConfigFileParams);
				if (!command.run(clrPFMCommandString))
				{
					msg.setError(true);
					msg.setErrorResponse(msg.getClipCommand() + ": Error trying to clear new member in the config file.");
					m_reqHandler.sendResponseToClient(msg);
					return;
				} 
				// Create alias on new member for this session
				String runCommandCrtAlias = AS400ConfigFileUtils.buildCrtAliasCommand(as400ConfigFileParams);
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
			String runCommandCountExistingEntries = AS400ConfigFileUtils.buildCountExistingEntries(as400ConfigFileParams);
			try {
				ResultSet rs = st.executeQuery(runCommandCountExistingEntries);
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
			for (String parameter : as400ConfigFileParams.getParameters())
			{
				// New-only parameters go to the current member only for a new model or an empty member
				if (!AS400ConfigFileUtils.isNewOnlyParameter(parameter) || nbExistingParameters == 0 || !bIsSameModel) {
					if (!this.updateCfgEntry(msg,st, as400ConfigFileParams.getMetabaseLibraryName(),
							as400ConfigFileParams.getConfigFileName(),parameter)) {
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				}
				if (bIsSameModel)
				{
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
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		} catch (SQLException e) {
			LOG.error(e.toString(),e);
			msg.setError(true);
			msg.setErrorResponse(e.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			return;
		} 	
		finally 
		{
			try {if (st!=null) {st.close();}} 
			catch (SQLException e) {}
		}
		
		if (!msg.isError())
		{
			msg.setResponse("+OK");
		}
		m_reqHandler.sendResponseToClient(msg);
	}
	
    // IBM i simple object name: up to 10 characters, starting with a letter, $, # or @
    private static boolean isSystemObjectName(String sName) {
    	return sName != null && sName.matches("[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}");
    }

    private boolean updateCfgEntry(OmniMessage msg,Statement st, String mbLibrary, String updatedCfgSrc,
			String parameter) {
    	
    	String date = AS400ConfigFileUtils.getDate();
    	// Quotes doubled for use inside SQL string literals
    	String sqlParameter = parameter.replace("'", "''");
		String runCommand = String.format("update %s.%s set SRCDTA='%s', SRCDAT='%s' where SRCDTA like '%s=%%'",
				mbLibrary, updatedCfgSrc, sqlParameter,date, sqlParameter.split("=")[0]);
		int nbRowUpdated;
		try {
			nbRowUpdated = st.executeUpdate(runCommand);
		} catch (SQLException e) {
			LOG.error(e.toString(),e );
			msg.setError(true);
			msg.setErrorResponse(msg.getClipCommand() + ": Error trying update entry in configuration file current member");
			return false;
		}
		if (nbRowUpdated == 1)
		{
			return true;
		} else {
		// Entry does not exist must insert
			runCommand = String.format("insert into %s.%s (SRCDAT, SRCDTA) "
					+ "values (%s,'%s')",
					mbLibrary, updatedCfgSrc, date, sqlParameter);
			try {
				nbRowUpdated = st.executeUpdate(runCommand);
			} catch (SQLException e) {
				LOG.error(e.toString(),e );
				msg.setError(true);
				msg.setErrorResponse(msg.getClipCommand() + ": Error trying insert entry in configuration file current member");
				return false;
			}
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

	
}
