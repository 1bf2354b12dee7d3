/*
 * Command-line tool that rewrites an existing model so its i5 servers use new install and metabase
 * libraries and every user gets one new password. main loads the model metadata and records its
 * version. It then writes an RSL script of ALTER SERVER and DELETE/CREATE USER statements for each
 * i5 server, and runs the Director twice on Windows. The first run applies the script to the
 * newest rsm file and the second commits the result to the production rsm. Finally it forces a
 * model refresh on a host and reloads the metadata to compare versions. The RSL writer field must
 * be open while servers are processed and closed before the Director reads the file.
 */
package norrabex.oe.test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;

/**
 * This utility updates an existing model, changing user passwords and the
 * i5 installation and metabase libraries. Users keep their names; each one
 * is recreated with the new password.
 */
public class AS400ModelUpdater extends OeTester {
	/**
	 * Values read from i5modelupd.properties; the constructor copies them into the fields below.
	 */
	ModelUpdaterParameters m_Parameters;

	String m_sModelName = null;
	String m_sModelLoc = null;
	String m_sDirLoc = null;
	String m_sRsmLoc = null;
	String m_sNewPassword = null;
	String m_sNewInstallLib = null;
	String m_sNewMetabaseLib = null;
	
	/**
	 * Relative name, so the script is written to and read from the working directory.
	 */
	final String m_sRSLFileName = "i5modelupd.rsl";		// RSL output file name

	private String m_sNewModelName = null;
	private String m_sProdModelname = null;
	/**
	 * Name of the last host visited by processServers; refreshModel sends the forced update to
	 * this host.
	 */
	private String m_sCurrentHost = null;
	// output stream
	private BufferedWriter m_fRSLOutput = null;
	private String m_sRsmFileToUpdate = null;
	/**
	 * Version captured right after the first metadata load, compared in refreshModel with the
	 * version after the refresh.
	 */
	private String m_sOldModelVersion = null;
	private String m_sNewModelVersion = null;

	private boolean m_bDebug = false;


	public static void main( String args[] ) {
		AS400ModelUpdater tester = new AS400ModelUpdater();

		tester.initializeTestHarness("i5modelupd.log");
		LOG.logInfo("----- START i5 Model Updater ----- " + (new Date()).toString());
		tester.processArgs(args);
		// Load the model, save the version for the end
		tester.loadMetadata(tester.m_sModelLoc,tester.m_sModelName);
		// Must be taken before any update so refreshModel has a baseline to compare against.
		tester.m_sOldModelVersion = tester.m_sModelVersion;

		tester.openDataFile();
		tester.processServers();
		// The script file is closed here so its buffered statements are flushed before the
		// Director reads it in processModel.
		tester.closeDataFile();

		tester.processModel();

		LOG.logInfo("----- END   i5 Model Updater ----- " + (new Date()).toString());
	}

	private AS400ModelUpdater() {
		String propsName = "i5modelupd.properties";
		m_Parameters = new ModelUpdaterParameters();

		// Without the properties file, construction fails with GenTestException, before logging is
		// set up in main.
		if(m_Parameters.processParameters(propsName) == false)
			throw new GenTestException("Properties file ("+propsName+") is required.");

		m_sModelLoc = m_Parameters.m_sModelLoc;
		m_sDirLoc = m_Parameters.m_sDirLoc;
		m_sRsmLoc = m_Parameters.m_sRsmLoc;
		m_sNewPassword = m_Parameters.m_sNewPassword;
		m_sNewInstallLib = m_Parameters.m_sNewInstallLib;
		m_sNewMetabaseLib = m_Parameters.m_sNewMetabaseLib;
	}

	private void processArgs(String[] args) {

		if (args.length == 0) {
			LOG.logError("A model name is required as an input argument");
			throw new GenTestException("Model name missing.");
		}
		// Only the first argument is used; any further arguments are ignored.
		m_sModelName = args[0];
		LOG.logInfo("----------> The name of the model to be processed is " + m_sModelName);
	}


	/**
	 * Walks every host and server in the loaded metadata and writes RSL only for i5 servers. For
	 * each one it writes a header line, one ALTER SERVER statement, and a DELETE/CREATE pair for
	 * each user id. Nothing is sent to the Director here.
	 */
	private void processServers() {
		List<OmniServer> listServers=null;
		String hostLabel;
		String serverLabel;
		
		ArrayList<OmniServer> allServers = new ArrayList<OmniServer>();

		// iterate through host list
		// for each host, retrieve the list of servers
		for(OmniHost host : m_omniMetaData.getHostList())
        {
			// Retrieve the host label
			hostLabel = host.getLabel();
			LOG.logInfo("INFORMATION for host name("+host.getHostName()+
					") label("+host.getLabel()+")");
			m_sCurrentHost = host.getHostName();

			// Retrieve the list of servers owned by the current host
			listServers = host.getServers();
			int nServers = listServers.size();
			LOG.logInfo("Number of servers owned by this host is "+nServers);

			// Iterate through list of servers
			for(OmniServer server : listServers)
			{
				/* Server information */
				serverLabel = server.getServerLabel();
				LOG.logInfo("INFORMATION for server  name("+server.getServerName()+
						") label("+server.getLabel()+
						") id("+server.getServerId()+
						") type("+server.getServerType()+")");
				// Servers that are not i5 get no statements at all.
				if (! server.isAS400()) {
					continue;
				}
				// The cast assumes every i5 server carries Db2DatabaseInfo; any other type would
				// throw ClassCastException.
				Db2DatabaseInfo db2Info = (Db2DatabaseInfo)server.getDatabaseInfo();
				LOG.logInfo("The installation library set for this i5 server in the XML is "+db2Info.getLibraryName());
				// Although it starts with "--", writeRSL still appends a semicolon to this line
				// like any statement.
				StringBuffer sRSL = new StringBuffer("-- Updating model ("+m_sModelName+")");
				writeRSL(sRSL);
				// need to update the install_library at each i5 server
				// and the metabase library
				updateInstallLib(hostLabel,serverLabel);
				DBMSUser repUser = server.getReplicationUser();
				if(repUser == null) {
					LOG.logWarning("Replication user is NOT defined for this server.");
				}
				else {
					LOG.logInfo("Replication user for this server is ("+repUser.getUserId()+").");
				}
				// Iterate through list of user profile and update the password
				String[] userProfiles = server.getUserIds();
				boolean bRepUser;
				for(String userProfile : userProfiles)
				{
					bRepUser = false;
					LOG.logInfo("User ("+userProfile+") is defined in the model");
					// The user matching the server's replication user is recreated with DEFAULT
					// REPUSER, so that role survives the delete and create.
					if(repUser != null && userProfile.equals(repUser.getUserId()))
						bRepUser = true;
					updateUserPassword(serverLabel,userProfile,m_sNewPassword,bRepUser);
				}
			}
			allServers.addAll(listServers);
        }
	}

	private void processModel() {
		boolean bOK = false;		

		
		// If neither rsm file exists, no Director step or refresh is run.
		bOK = findModel();
		if(bOK) {
			updateModel();
			commitModel();
			refreshModel(m_sCurrentHost);
		}
		else
			return;
	}

	/**
	 * Locate the model to update.
	 * When finished, the method will have set the name of
	 * the most recent version of the model as m_sRsmFileToUpdate 
	 *
	 */
	private boolean findModel() {
		// Checks both candidate rsm names and picks the newer one. The result is false only when
		// neither exists.
		boolean bOK = false;

		/** 
		 Locate the model file with the most recent timestamp;
		 3 scenarios possible:
		 1. a model rsm file with the name (production) exists only
		 2. a model rsm file without the (production) suffix exists
		 3. both exists. 
		 */
		String prodModelName = m_sRsmLoc + "/" + m_sModelName + "(production).rsm";
		// The Director writes its update to this non-production name; commitModel then saves it to
		// the production name.
		String updModelName  = m_sRsmLoc + "/" + m_sModelName + ".rsm";
		m_sNewModelName  = updModelName;
		m_sProdModelname = prodModelName;

		LOG.logInfo("----- STEP 1: locate the most current version of the model");

		File prodFile = new File(prodModelName);
		if(prodFile.exists()) {
			Date prodFileModified = new Date();
			prodFileModified.setTime(prodFile.lastModified());

			LOG.logInfo("File ("+prodModelName+") exists ");
			LOG.logInfo(" and it was last modified: "+
					prodFileModified.toString());
			bOK = true;
		}

		File updFile = new File(updModelName);
		if(updFile.exists()) {
			Date updFileModified = new Date();
			updFileModified.setTime(updFile.lastModified());

			LOG.logInfo("File ("+updModelName+") exists ");
			LOG.logInfo("  and it was last modified: "+
					updFileModified.toString());
			bOK = true;
		}

		String modelToUpdate;
		// File.lastModified returns 0 for a missing file, so a lone existing file always wins. On
		// a tie, the non-production file is chosen. Example: only the production file exists, with
		// a nonzero time > 0, so it is updated.
		if(prodFile.lastModified()>updFile.lastModified()) {
			modelToUpdate = prodModelName;
			LOG.logInfo("Model ("+prodModelName+") is more recent.");
		}
		else {
			modelToUpdate = updModelName;
			LOG.logInfo("Model file ("+updModelName+") is more recent.");
		}
		m_sRsmFileToUpdate = modelToUpdate;

		return bOK;
	}

	private void updateModel() {

		String sFileName = m_sRSLFileName;
		String sNewRsmName = m_sNewModelName;

		LOG.logInfo("----- STEP 2: update the model with RSL");
		LOG.logInfo("Executing the director to update the model rsm file");
		// Runs through cmd.exe /C: open the chosen rsm, apply the RSL script, and save the result
		// under the non-production rsm name, logging to omnidir.log.
		String [] cmd = new String[13];
		cmd[0] = "cmd.exe";
		cmd[1] = "/C";
		cmd[2] = m_sDirLoc + "/omnidir";
		cmd[3] = "/open";
		cmd[4] = m_sRsmFileToUpdate;
		cmd[5] = "/testconn";
		cmd[6] = "/rsl";
		cmd[7] = sFileName;
		cmd[8] = "/rsm";
		cmd[9] = sNewRsmName;
		cmd[10] = "/log";
		cmd[11] = "omnidir.log";
		cmd[12] = "/verbose";
		runProcess(cmd);

	}

	private void commitModel() {

		LOG.logInfo("----- STEP 3: commit the updated version of the model");
		// Opens the rsm written by updateModel and saves it under the production name, so this
		// must run after updateModel.
		String [] cmd = new String[12];
		cmd[0] = "cmd.exe";
		cmd[1] = "/C";
		cmd[2] = m_sDirLoc + "/omnidir";
		cmd[3] = "/open";
		cmd[4] = m_sNewModelName;
		cmd[5] = "/testconn";
		cmd[6] = "/sql";
		cmd[7] = "/rsm";
		cmd[8] = m_sProdModelname;		
		cmd[9] = "/log";
		cmd[10] = "omnidir.log";
		cmd[11] = "/verbose";

		runProcess(cmd);

	}

	private void refreshModel(String sHostName) {

		LOG.logInfo("----- STEP 4: refresh the committed version of the model");
		// The refresh goes only to the last host seen in processServers.
		ClientCommandProcessor processor = 
			new ClientCommandProcessor(1, m_sModelName, sHostName);

		try {
			processor.forceModelUpdate();
		} catch (IOException e) {
			LOG.logError("Force update of model "+m_sModelName+" FAILED!");
			throw new GenTestException("fatal error");
		}

		// we refresh again the model metadata to verify it's been updated OK
		unloadMetadata(m_sModelLoc,m_sModelName);
		loadMetadata(m_sModelLoc,m_sModelName);
		ModelInfo modelInfo = m_omniMetaData.getModelInfo();
		m_sNewModelVersion = modelInfo.getModelVersion();
		// A differing version string counts as success; an unchanged version is logged as an error
		// but does not stop the tool.
		if( m_sNewModelVersion.compareTo(m_sOldModelVersion)!=0)
			LOG.logInfo("-----> UPDATE RESULTS: Model ("+m_sModelName+
					") has been successfuly updated from version "+m_sOldModelVersion+
					" to " + m_sNewModelVersion);			
		else
			LOG.logError("-----> UPDATE RESULTS: Model ("+m_sModelName+
					") does NOT appear to have been updated correctly - "+
					"new version "+m_sNewModelVersion + " old " +
					m_sOldModelVersion);			

	}	

	private void updateInstallLib(String host, String server) {

		LOG.logWarning("i5 Installation library needs to be changed to "+m_sNewInstallLib);
		LOG.logWarning("i5 Metabase library needs to be changed to "+m_sNewMetabaseLib);
		// Builds e.g. ALTER SERVER S1 AT HOST "H1" TO INSTALL_LIBRARY L1 METABASE_OWNER M1, with
		// the host label quoted and the other values inserted as given.
		StringBuffer rslStmt = new StringBuffer("ALTER SERVER ");
		rslStmt.append(server);
		rslStmt.append(" AT HOST ");
		rslStmt.append('"');
		rslStmt.append(host);
		rslStmt.append('"');
		rslStmt.append(" TO INSTALL_LIBRARY ");
		rslStmt.append(m_sNewInstallLib);
		rslStmt.append(" METABASE_OWNER ");
		rslStmt.append(m_sNewMetabaseLib);
		writeRSL(rslStmt);
	}

	private void updateUserPassword(String server, String user, String password, boolean bRepUser) {

		// Users are removed and recreated, not altered, so the new password is set by the CREATE
		// statement.
		StringBuffer rslStmt = new StringBuffer("DELETE USER  ");
		rslStmt.append(user);
		rslStmt.append(" AT SERVER ");
		rslStmt.append('"');
		rslStmt.append(server);
		rslStmt.append('"');
		writeRSL(rslStmt);
				
		rslStmt = new StringBuffer("CREATE USER ");
		rslStmt.append(user);
		rslStmt.append(" AT SERVER ");
		rslStmt.append('"');
		rslStmt.append(server);
		rslStmt.append('"');
		rslStmt.append(" PASSWORD ");
		rslStmt.append(password);
		// For a replication user U on server S, the second statement becomes CREATE USER U AT
		// SERVER "S" PASSWORD pw DEFAULT REPUSER.
		if(bRepUser)
			rslStmt.append(" DEFAULT REPUSER");
		
		writeRSL(rslStmt);
		LOG.logInfo("RSL written to update password for user "+user);
	}
	

	/**
	 * Open a file for the Director RSL statements.
	 */
	private boolean openDataFile()
	{
		boolean bOK = true;
		String sFileName = m_sRSLFileName;

		try
		{
			// Opens only when no writer is held, so repeated calls reuse the same file. A failure
			// raises GenTestException instead of returning false.
			if ( m_fRSLOutput == null )
			{
				m_fRSLOutput = new BufferedWriter(new FileWriter(sFileName));
				LOG.logInfo("File "+sFileName+" successfully opened!");
			}
		}
		catch (IOException except)
		{
			bOK = false;
			LOG.logError("Open of file "+sFileName+" FAILED!");
			throw new GenTestException("fatal error");
		}
		return bOK;
	}

	/**
	 * Write a given SQL statement to the output file.
	 *
	 * @param sSql   the SQL statement
	 */
	private void writeRSL( StringBuffer sSql)
	{
		// Appends to the caller's buffer, so each statement ends with a semicolon; the writer must
		// already be open.
		sSql.append(';');

		try
		{
			m_fRSLOutput.write(sSql.toString(), 0, sSql.toString().length());
			m_fRSLOutput.newLine();

			// never put a password into the log
			String sLogged = sSql.toString();
			// Everything from " PASSWORD " onward is replaced in the log line, so the CREATE
			// example above is logged ending in PASSWORD ******** and loses its DEFAULT REPUSER
			// tail too.
			int nPwdPos = sLogged.indexOf(" PASSWORD ");
			if(nPwdPos >= 0)
				sLogged = sLogged.substring(0, nPwdPos) + " PASSWORD ********";
			LOG.logInfo("RSL written ("+sLogged+")");
		}
		catch (IOException except)
		{
			// Write failures are only logged, so the script can be missing statements while the
			// tool carries on.
			LOG.logError("Could not write RSL statement to file; reason="+except.getMessage());
		}
	}

	void closeDataFile()
	{
		if ( m_fRSLOutput == null )
		{
			return;
		}

		try
		{
			// close file
			m_fRSLOutput.close();
			LOG.logInfo("RSL file successfully closed.");
		}
		catch (Exception except)
		{
			LOG.logError("Close of RSL file FAILED!");
		}

		// Cleared even if close failed, so a later openDataFile creates a new writer.
		m_fRSLOutput = null;
	}

	/**
	 * Reads the tool's settings through readParmDefn, which is given a name, a default and a
	 * description. DirLoc and RsmLoc default to null and the other settings to an empty string.
	 */
	private class ModelUpdaterParameters extends OeTestParameters {
		String m_sModelLoc = null;
		String m_sDirLoc = null;
		String m_sRsmLoc = null;
		String m_sNewPassword = null;
		String m_sNewInstallLib = null;
		String m_sNewMetabaseLib = null;

		@Override
		protected void readParameters() {
			m_sModelLoc = readParmDefn("ModelLoc", "", "The location of the model used in the test.");
			m_sDirLoc = readParmDefn("DirLoc",null, "The directory name where the Director was installed.");
			m_sRsmLoc = readParmDefn("RsmLoc",null, "The directory name where the model rsm is located.");
			m_sNewPassword = readParmDefn("NewPassword", "", "The new password that should be used for " +
			"all userids/profiles defined in the model.");
			m_sNewInstallLib = readParmDefn("NewInstallLib", "", "The new i5 install library that " +
			"should be used in all i5 servers in the model.");
			m_sNewMetabaseLib = readParmDefn("NewMetabaseLib", "", "The new i5 metabase library " +
			"that should be used in all i5 servers in the model.");
		}
	}

}
