package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.configuration.listener.ListenerType;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.model.As400ServerInfo;
import norrabex.metadata.model.CDCFileType;
import norrabex.metadata.model.FileMetadataInfo;
import norrabex.metadata.model.FileMetadataResults;
import norrabex.metadata.model.FileMetadataResultsList;
import norrabex.metadata.model.LocalFileMetadataParameters;
import norrabex.metadata.model.LocalFileMetadataParametersList;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.As400MetadataException;
import norrabex.oe.support.As400MetadataUtil;
import norrabex.util.FileUtil;
import norrabex.util.FileValidationException;
import norrabex.util.JSONStringList;
import norrabex.util.LoggedFileUtil;

import org.apache.commons.lang3.StringUtils;

class ModelingCommandHandler extends ClientCommandHandler {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

	ArrayList<ListenerConnection> m_arConnections = null;
	GdbcStatement                 m_activeStmt = null;
	Object                        m_objActiveStmtLock = new Object();
	private ObjectMapper objectMapper;

	/**
	 * Method to retrieve the metadata for local log files.
	 * @param msg the Omni message describing the request.
	 * @throws IOException thrown when there is a problem sending the message response to the client terminal.
	 */
	private void processGetLogMetadata(OmniMessage msg) throws IOException 
	{
		boolean bError = false;
		String sResponse = "";
		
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

		String listenerHostName = System.getProperty("host.name");
		String kernelHostName = System.getProperty("host.name", "UNKNOWN");
		
		
		for(LocalFileMetadataParameters file : filesToProcess)
		{
			String logMsg;
			CDCFileType fileType = file.getLogType();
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
			default:
				logMsg = String.format("Cannot get metadata for unsupported log file type: %s", fileType);
				LOG.warn(logMsg);

			}
		}
		FileMetadataResultsList metadataResultsList = new FileMetadataResultsList();
		metadataResultsList.setFileMetadataResultsList(metadataResults);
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

		// The repository can have multiple CS libraries, loop over
		// each one to get metadata
		List<String> csNums = serverInfo.getCsNums();

		// The request can contain multiple file types for the list of CS numbers, loop over each
		// file type to retrieve metadata for each type on each CS number.
		List<CDCFileType> fileTypes = serverInfo.getLogTypes();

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
				if(logFileName.isEmpty())
				{
					String warnMsg = String.format("Unsupported file type for remote log metadata operation: %s. Skipping", type);
					LOG.warn(warnMsg);
					continue;
				}

				String metaFileName = as400MetadataUtil.getCSMetadataFileName(type, cs);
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
			expectedBaseDir = fileUtil.getListenerLogDir();		
			boolean deleted = fileUtil.deleteDirectoryIfExists(expectedBaseDir, tmpDir);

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
		String dirToList = expectedBaseDir + "/" + tmpDir;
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

		if(!(msg.getArgumentCount() == 1)) {
			m_reqHandler.sendResponseToClient("+ERR".toCharArray());
			String error = "Must have 1 argument to the command (file path)";
			int msgLength = error.length();
			m_reqHandler.sendResponseToClient(StringUtils.leftPad("" + msgLength, 4, "0").toCharArray());

			m_reqHandler.sendResponseToClient("Must have 1 argument to the command (file path)".toCharArray());

			LOG.error(error);
			return;
		}

		msg.getParm(0);

		String fileStr = msg.getParm(0);
		File fileSource = new File(fileStr);
		File fileTemp = new File(fileStr + "_tmp");
		BufferedReader bufferedInput = null;
		try {
			FileUtil.copyFile(fileSource, fileTemp);

			bufferedInput = new BufferedReader(new FileReader(fileTemp), 8192);

			int bytesRead;
			char[] chars = new char[8192];

			while ((bytesRead = bufferedInput.read(chars)) != -1) {

				// Send the number of characters read in a format of nnnn
				// which precedes the data and is parsed by the receiver.
				m_reqHandler.sendResponseToClient(StringUtils.leftPad("" + bytesRead, 4, "0").toCharArray());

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
						   systemObj.setIASPGroup(aspName);
						}
					    catch (AS400SecurityException | ErrorCompletingRequestException | IOException | PropertyVetoException exc) {
							sResponse = "Failed to set ASP group: " + exc.getMessage();
							bError = true;
					    }
					}
				}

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
					m_activeStmt.cancel();
				} catch (GdbcSqlException e) {
					LOG.logError("Error cancelling statement " + m_activeStmt.getSqlString());
				}
			}
		}
	}

}
