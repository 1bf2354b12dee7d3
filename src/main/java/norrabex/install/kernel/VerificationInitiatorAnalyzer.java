package norrabex.install.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.DriverInformationData;
import norrabex.install.data.InstallData;
import norrabex.install.data.PropertiesReaderWriter;
import norrabex.msg.OmniLogger;

/** VerificationInitiatorAnalyzer is the Initiator and Analyzer components
 *  of the Verifier application.
 * 
 * It runs the host verification, writes the results to a properties file
 * and analyzes verification results read back from such a file.
 * 
 */
public class VerificationInitiatorAnalyzer extends Verifier
{
	/** Build a logger for this class. */
	private static OmniLogger LOG = null;
	
	/** Constant key for Java version. */
	public static final String JAVAVER = "JAVA_VERSION";
	
	/** Constant key for Java compiler. */
	public static final String JAVACOMP = "JAVA_COMPILER";
	
	/** Constant key for the port number. */
	public static final String LSNRPORT = "LISTENER_PORT";
	
	/** Constant key for the DRIVERS. */
	public static final String DRIVERS = "DRIVERS";
	
	/** Constant key for the OS name. */
	public static final String OSNAME = "os.name";
	
	/** Constant key for the OS version. */
	public static final String OSVER = "os.version";
	
	/** Message for successfully completing remote host verification. */
	private static final String END_REMOTE_HOST_VERIFY = "--- Ending remote host verification ---";
	
	/**
	 * Constructs the Initiator/Analyzer logic for performing verification on
	 * the specified system.
	 * @param a_installData information required for installation
	 * @param a_sInstallType whether the installation is remote or local
	 */
	VerificationInitiatorAnalyzer(InstallData a_installData,
			String a_sInstallType)
	{
		super(a_installData, a_sInstallType);
		
		// main sets LOG before constructing, so this matters only when the class is built
		// elsewhere, as VerificationProcessor does.
		if (LOG == null)
		{
			LOG = OmniLogger.getOmniLogger(VerificationInitiatorAnalyzer.class);
		}
	}
	
	/** Run the Installation Verifier against the installation target host.
	 * 
     * @param argv host type, host name, properties file and install type
	 */
	public static void main(String[] argv)
	{
		OmniLogger.initializeLogger("verifier.log", "norrabex/msg/log4jI.properties");
		LOG = OmniLogger.getOmniLogger(VerificationInitiatorAnalyzer.class);
		try
		{
			LOG.info("--- Starting remote host verification ---");
			
			String hostType = null;
			String hostName = null;
            String fileName = null;
			String installType = null;
			
			// Exactly four arguments are required; otherwise the run only logs and returns, and no
			// results file is written.
			if (argv.length != 4)
			{
				LOG.error("Verifier must be run with 4 arguments: <host type> " +
						"<host name> <properties file> <local/remote/as400remote>.");
				return;
			}
			else
			{
				hostType = argv[0];
				hostName = argv[1];
	            fileName = argv[2];
				installType = argv[3];
			}
	        
	        LOG.info("Arguments passed to verifier are (" + hostType + ") (" +
	        			hostName + ") (" + fileName + ").");
	        
	        LOG.info("java.library.path = " + System.getProperty("java.library.path"));
	        LOG.info("java.class.path = " + System.getProperty("java.class.path"));

	        VerificationInitiatorAnalyzer verifier = null;
	        
	        try
			{
	            PropertiesReaderWriter readerWriter = new PropertiesReaderWriter();
	            
	            // read installations/verification properties
	            readerWriter.readVerifyProperties(fileName);
	            
	            InstallData installData = InstallData.getOldInstance();
	            
				verifier = new VerificationInitiatorAnalyzer(installData,
						installType);
									
				// Perform the host verification
				verifier.verifyHost();
				
				// output the results to a file
				verifier.writeResults();
								
				LOG.info(END_REMOTE_HOST_VERIFY);		
			}
			catch (InstallException x)
			{
				LOG.error("An error occurred during remote verification.", x);
			}
		}
		catch (Throwable e) {
			if (e == null){
				LOG.error("Caught exception with null object");
			}
			else{	
				LOG.error("Caught exception:  " + e.toString());
			}
		}
			
	}
	
	/** Reads the verification results from the specified file.
	 * 
     * @param fileName name of the file holding the results
     * @return properties for the server
	 * @throws InstallException
	 */
	private Properties readResultsProperties(String fileName) throws InstallException
	{
		Properties props = new Properties();
		File file = null;
		FileInputStream propsFile = null;
		
		try
		{
			LOG.info("Reading file (" + fileName + ") to obtain verify results.");
			
			file = new File(fileName);
			
			// A missing path and a directory are both rejected with InstallException before any
			// stream is opened.
			if (!file.exists() || !file.isFile())
			{
				LOG.info("File (" + fileName + ") does not exist.  Verify " +
						"results file could not be opened");
				throw new InstallException("Error processing remote host " +
						"verify results", 0);
			}
			
			propsFile = new FileInputStream(fileName);
			props.load(propsFile);
			propsFile.close();
		}
		catch (FileNotFoundException x)
		{
			LOG.error("Verify results file could not be opened; reason=" + x, x);
			throw new InstallException("Error processing remote host " +
					"verify results", 0);
		}
		catch (IOException x)
		{
			LOG.error("Install parameters file could not be read; reason=" + x, x);
			// Every failure surfaces with the same message and code 0; the cause appears only in
			// the log.
			throw new InstallException("Error processing remote host " +
					"verify results", 0);
		}

		return props;
	}
	
	/** Analyzes the verification results and records which checks passed.
	 * 
     * @param props verification results
	 * @throws InstallException
	 */
	private void analyzeResults(Properties props) throws InstallException
	{
		// Any value other than "OK" counts as a failure; writeResults only ever writes "OK" or
		// "ERROR".
		if (props.getProperty(JAVAVER).equals("OK"))
		{
			addMessage("Java version is OK!");
			m_bJavaVersion = true;
		}
		else
		{
			addMessage("WARNING: Java version is not compatible.");
		}
		
		if (props.getProperty(JAVACOMP).equals("OK"))
		{
			addMessage("Java compiler is available!");
			m_bJavaCompiler = true;
		}
		else
		{
			addMessage("ERROR: Java compiler is not available.");
		}
		
		// Listener port and driver results apply only when the listener component is installed.
		if (m_installData.getComponentData().getComponent(ComponentConstants.COMP_TYPE_DM) != null)
		{
			String port = m_installData.getListenerData().getPort();
			
			if (props.getProperty(LSNRPORT).equals("OK"))
			{
				addMessage("The port (" + port + ") is currently available for use by Omni.");
				m_bListenerPort = true;
			}
			else
			{
				addMessage("ERROR: Port number (" + port + ") is not available.");
			}
		
			if (props.getProperty(DRIVERS).equals("OK"))
			{
				if (m_installData.getDbmsTypesData().isAnyDbmsTypeUsed())
				{
					addMessage("All drivers were verified successfully!");
					setDriverPaths();
				}
				else
				{
					addMessage("No database drivers were installed with the data movement components!");
				}
				
				// Drivers pass whenever the result is "OK", even if no database type is used;
				// class paths are added only when one is.
				m_bDrivers = true;
			}
			else
			{
				addMessage("Not all drivers were verified successfully. Please review verifier.log.");
			}
		}
		
		return;
	}
	
	private void setDriverPaths() throws InstallException
	{
		// get class paths from Database Type Info
		DbmsTypesData dbmsForHost = m_installData.getDbmsTypesData();
		List<DbmsData> dbmsList = dbmsForHost.getUsedDatabaseTypeList();
		int num = dbmsList.size();
		// The list is converted once, and num taken from size() matches the array length.
		DbmsData[] dbmsesDefined = dbmsList.toArray(new DbmsData[0]);
		
		for (int ii = 0; ii < num; ii++)
		{
			DriverInformationData driver = dbmsesDefined[ii].getDriverInformation();
			String id = driver.getDriverId();
			String path = dbmsesDefined[ii].getJdbcDriverPath();
			String[] classPath = VerifyDriverHelper.getDriverClassPath(id,
					path, driver.getInstallPropertiesFileName(),
					m_installData.getHostData().getPathSeparator(),
					m_installData.getHostData().getFileSeparator());
			
			m_installData.getDbmsTypesData().addClassPath(classPath);
		}
	}
	
	/** Writes the overall verification results to a properties file.
	 * 
	 * @throws InstallException
	 */
	void writeResults() throws InstallException
	{
		Properties sysProps = System.getProperties();
		
		Properties results = new Properties();
		
		// Each flag becomes "OK" or "ERROR", the values analyzeResults compares against.
		results.setProperty(JAVAVER, ((m_bJavaVersion) ? "OK" : "ERROR"));
		results.setProperty(JAVACOMP, ((m_bJavaCompiler) ? "OK" : "ERROR"));
		
		if (m_installData.getComponentData().getComponent(ComponentConstants.COMP_TYPE_DM) != null)
		{	
			results.setProperty(LSNRPORT, ((m_bListenerPort) ? "OK" : "ERROR"));
			results.setProperty(DRIVERS, ((m_bDrivers) ? "OK" : "ERROR"));
		}
		
		// Copies the running JVM's os.name and os.version into the results.
		results.setProperty(OSNAME, sysProps.getProperty(OSNAME));
		results.setProperty(OSVER, sysProps.getProperty(OSVER));
		
		String fileName = getResultsFileName(m_installData.getHostData().getHostName());
		
		LOG.info("The results of verification will be written to " +
				"(" + fileName + ").");
				
		writePropertiesFile(results, fileName);
				
		LOG.info("--- Ending host verification ---");
	}	
	
}// End Initiator/Analyzer class
