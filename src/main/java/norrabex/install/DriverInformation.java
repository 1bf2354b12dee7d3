package norrabex.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

/**
 The driver information class stores all of the information about a driver.
 This includes the driver id and the driver path.  The class also loads and
 provides everything that is needed from the driver properties file,
 DriverInstall.properties such as the driver classpath and so forth.
 */
@SuppressWarnings("nls")
public final class DriverInformation
{
	private final static OmniLogger LOG = OmniLogger.getOmniLogger(DriverInformation.class);
	
	/**
	 * Order matters: index 0 is the id key and index 1 the classpath key, and parse treats kk==0
	 * as the id and kk==1 as the path. For driver 2 the keys are DRIVER_ID_2 and
	 * DRIVER_CLASSPATH_2.
	 */
	private static final String[] DRIVER_PARAMETERS = {"DRIVER_ID_", "DRIVER_CLASSPATH_"};
	/**
	 * Accepted ids for validateId, which compares ignoring case, so "GCPPubSub" here also accepts
	 * "GcpPubSub".
	 */
	private final static String[] DRIVER_IDS = {
		"JTOpen400",
		"MSSSType4",
		"MVS",
		"Sybase",
		"Sybase3",
		"UDB",
		"UDBType4",
		"Informix",
		"Informix14",
		"Oracle11g",
		"Oracle12c",
		"Oracle18c",
		"Oracle19c",
		"OS390Uni",
		"Teradata14",
		"Teradata15",
		"MySQL",
		"PostgreSQL",
		"Teradata16",
		"Teradata17",
		"Kafka",
		"Db2ZOS",
		"Snowflake",
		"SQLServer",
		"GCPPubSub"
    };
	
	 /**
	  * Keys are lower case because parse looks them up with the lowered id, so "ORACLE19C" and
	  * "oracle19c" both become "Oracle12c".
	  */
	 private final static HashMap<String,String> m_hmDriverIDs = new HashMap<String,String>(){
			private static final long serialVersionUID = -2267784013082189256L;

		{
			// For Oracle18c and Oracle19c, use Oracle12c driver
			put("oracle18c", "Oracle12c");
			put("oracle19c", "Oracle12c");
		}
	};
		
	/**
	 * Zero means no number was assigned; validateDriver rejects it.
	 */
	private int m_nDriverNo = 0;
	private String m_sDriverId = null;
	private String m_sDriverPath = null;
	private boolean m_bDriverVerified = false;
	private String m_sFullDriverClassPath = null;
	
	/**
	 * Shared instance numbered 1 with an empty path; every caller of getOS400Driver gets this same
	 * object.
	 */
	private static DriverInformation m_diOS400 = new DriverInformation (1, "JTOpen400", "");
	/**
	 * Filled only by initialize(); setDriverId looks ids up here, so an id missing from this map
	 * becomes null.
	 */
	private HashMap<String,String> m_driverMap = new HashMap<>();
    

	
	
	/** Construct a driver */
	private DriverInformation(int num)
	{
		m_nDriverNo = num;
		initialize();
	}

	/** Construct a driver */
	public DriverInformation(int num, String id, String path)
	{
		// The delegating call must come first, so the number is set after initialize() has run.
		this(id, path);
		m_nDriverNo = num;
	}
	
	public DriverInformation(String id, String path)
	{
		// Both id and path must be non-null because they are trimmed.
		m_sDriverId = id.trim();
		m_sDriverPath = path.trim();
		initialize();
	}
	
	/**
	 * This constructor skips initialize(), so m_driverMap stays empty and a later setDriverId on
	 * this instance sets the id to null.
	 */
	public DriverInformation(int num, String id)
	{
		m_nDriverNo = num;
		m_sDriverId = id.trim();
	}

	public void setDriverNo(int num)
	{
		m_nDriverNo = num;
	}
	
	/** Get the static OS400 driver */
	public static DriverInformation getOS400Driver()
	{
		return m_diOS400;
	}
	
	/** Parse - create driver objects for each driver and load the driver id and path for them */
	static void parse (InstallProperties parms) throws PropertyParseException
	{
		// No driver information at all is okay if this is an agent install.
		if(!parms.isDataMovementInstall())
		{
			// No drivers are created or checked for an agent install.
			return;
		}
		
		// Obtain the properties from the parameters object.
		Properties props = parms.getProperties();
		
		// Get the number of drivers.
		int num = parms.getNumDrivers();
		
		// Is the host OS400??
		boolean bOS400Host = parms.getHost().isAS400();
		
		// On an OS400 host, look up the JTOpen400 driver and default its path.
		DriverInformation os400DI = null;
		if(bOS400Host)
		{
			os400DI = parms.getDriver("JTOpen400");
			if(os400DI != null)
			{
				// make jarfiles location available to UI 
				String sDriverPath = os400DI.getDriverPath();
				try
				{
					// if DRIVER_CLASSPATH not available then default to jarfiles folder
					if (sDriverPath.length() == 0) {
						String[] sJarfilesLocation = InstallParts.getJarfilesLocation();
						String sPath = parms.getInstallDir() + "/" + sJarfilesLocation[0];
						os400DI.setDriverPath(sPath);
					}
				} 
				catch (InstallException e)
				{
					// Type 0 is the plain error type of PropertyParseException here.
					throw new PropertyParseException(e.getMessage(),0);
				}
			}
		}
		else if(num == 0)
		{
			LOG.info("NUM_DRIVERS is 0.  No drivers to install");
			return;
		}

		// Parse each parameter for driver id and driver path.
		for(int ii = 0; ii < num; ii++)
		{
			// The driver number appears at the end of the property and is 1 later
			// than the index.
			int driverNum = ii+1;
			// Driver numbers are 1-based: ii 0 reads DRIVER_ID_1.
			DriverInformation driver = new DriverInformation (driverNum);
		
			// Save the driver id so we can verify the driver if the parameter is valid.
			String sDriverId = "";
			
			// Determine if this is a OS400 driver.
			boolean bJTOpen400 = false;
			
			// Determine if this is a streaming (Kafka or GCP Pub/Sub) driver.
			boolean bStreaming = false;
		    boolean bKafka = false;
		    
		    boolean bDefaultLib = false;
			
			// Parse each of the parameters
			for(int kk = 0; kk < DRIVER_PARAMETERS.length; kk++)
			{
				// Construct the actual parameter key.
				StringBuffer key = new StringBuffer(DRIVER_PARAMETERS[kk]);
				key.append(driverNum);
				
				// Obtain the properties value for the parameter
				Optional<String> propertyValue = Optional.ofNullable(props.getProperty(key.toString()));
				// A missing key is read as "", so the empty-value check below covers both absent
				// and blank values.
				String value = propertyValue.isPresent() ? propertyValue.get() : "";
				
				// A Kafka driver id is installed by default; it is not counted
				// as a driver and its DRIVER_CLASSPATH_[N] property is ignored.
				if (kk == 0 && "Kafka".equalsIgnoreCase(value)) 
				{
					LOG.warn("Kafka and GCP Pub/Sub will be installed by default; ignore DRIVER_CLASSPATH_[N] property");
					sDriverId = value;
					// Only the stored count drops; num was read before the loop, so every original
					// slot is still visited.
					parms.decrementNumDrivers();
		 		}
				else
				{
					String driverIDMap = "";
					
					// Streaming drivers may have an empty value.
					bKafka = "Kafka".equalsIgnoreCase(sDriverId);
					
					// At kk==0 sDriverId is still "", so an empty DRIVER_ID_N is always rejected;
					// at kk==1 this lets Kafka and GcpPubSub have an empty classpath.
					bStreaming = ("GcpPubSub".equalsIgnoreCase(sDriverId) || bKafka);
					
					// Exception if key provided in properties file but no value.
					if (value.isEmpty() && !bStreaming)
					{
						throw new PropertyParseException("Driver key (" + key + ") has no value.", 0);
					}
	
					LOG.info("...reading parameter (" + key + ") ... will use a value of (" + value + ").");
					
					// Once the id is Kafka, the classpath entry is neither checked nor stored.
					if (!"Kafka".equalsIgnoreCase(sDriverId)) {
					
						// process first parm only for non-Kafka drivers
						if(kk==0)
						{
							sDriverId = value;
							// sDriverId keeps the spelling from the file; only the value passed to
							// setDriverId is remapped. Unmapped ids keep their case, and
							// setDriverId matches case exactly, so "mysql" becomes a null id and
							// fails as a missing id.
							driverIDMap = m_hmDriverIDs.get(sDriverId.toLowerCase());
							value = (driverIDMap!= null ? driverIDMap : sDriverId );
							
							// Set the driver id in the driver object.
							driver.setDriverId(value);							
							LOG.info("Driver ID is " + value);
						}
	
						// Process second parm for non-Kafka drivers not including JTOpen400
						if(kk==1)
						{
							// Determine if this is a JTOpen400 driver whose path comes from the OS400 driver.
							bJTOpen400 = sDriverId.equals("JTOpen400") && os400DI != null;
							
							// The JTOpen400 path always comes from the OS400 driver; the supplied
							// value is only logged, and this driver is not added.
							if(bJTOpen400)
							{
								// The JTOpen400 driver path cannot be overridden.
								if(!os400DI.getDriverPath().equals(value))
								{
									LOG.warn("OS400 jdbc driver provided by installation and can not be overridden."+
											"  Changing OS400 driver path to '" + os400DI.getDriverPath() + "' from '" + value + "'");
								}
							}
							else
							{
								// This is not the OS400 driver so set the driver path in the driver object.
								driver.setDriverPath(value);							
							}
						}
					}
				}
			}
			
			// Add and validate drivers other than JTOpen400 and Kafka.
			if(!bJTOpen400 && !bKafka)
			{				
				// Set the driver in the list of drivers.
				parms.addDriver(driver);
	
				// Now, validate the driver id and driver path values.  Do this at the last
				// step of validation - after the parameter value is saved since we need the 
				// value to do the validation.
				driver.validateDriver();
			}
		}
	}

	/** Save all of the driver information in the parameter object */
	static void saveProperties (InstallProperties parms)
	{
		DriverInformation[] drivers = parms.getDrivers();
		Properties props = parms.getProperties();

    	// Save the number of drivers as a parameter.
        int num = drivers.length;
		String numd = String.valueOf(num);
		// The count is the number of stored drivers. The keys below use each driver's own number,
		// so numbers from parse are kept rather than renumbered by array index.
		props.setProperty("NUM_DRIVERS", numd);
        
		// Save each driver parameter as well.
		for (int ii = 0; ii < num; ii++)
		{
			DriverInformation driver = drivers[ii];
			String dno = String.valueOf(driver.getDriverNo());
			String kid = "DRIVER_ID_"+dno;
			String kpath = "DRIVER_CLASSPATH_" + dno;
			// Properties rejects null values, so the driver id must be set before saving.
			props.setProperty(kid, driver.getDriverId());
			// A null path is saved as "INTERNAL".
			props.setProperty(kpath, driver.getDriverPath() != null ? driver.getDriverPath(): "INTERNAL");
		}
	}
	
	////////////////////////////////////////////////////////////////
	// All code after this is related to parsing the full driver
	// properties file.  This includes all files normally required
	// for a JDBC driver including the many possible jar files and
	// other files required.
	//
	//
        
	/* Common static calls to load the properties file from the
	   proper place to parse information for the driver.
	 */
	
	public static String getDriverClassPath(String sDriverId,
			String sDriverPath, String sPathSeperator, String sFileSeperator)
	{
		// Every failure path (no file, no DBMS_TYPE, no file list, read error) returns "" instead
		// of throwing.
		Properties props = null;
		PrintStream propStream = null;
		boolean bRet = true;
		StringBuffer sClassPath = new StringBuffer();

		LOG.info("Constructing the full driver class path.");
		try
		{
			// Make an input stream and obtain the data from the
			// properties file.
			props =  new Properties();
			InputStream inputStream = getPropertiesFile(sDriverId);
			if (inputStream == null)
	        {
	        	return "";
	        }
			
			// Parse the properties into an input stream.
			props.load(inputStream);
	        
			// Check to see if DBMS_TYPE is in the properties file. If not, then there is 
			// nothing to do.
			String sDBMSType = props.getProperty("DBMS_TYPE");
	        // DBMS_TYPE is only checked for presence; its value is not used.
	        if (sDBMSType == null)
	        {
	        	// Not defined. Log a message indicating there is no further
	        	// processing to be handled here.
	        	LOG.error("Driver properties file is missing DBMS_TYPE parameter.");
	        	return "";
	        }

	        // We need to parse the file names as well. These are
	        // stored as a list of files that are ; separated.
	        String sDriverFiles = props.getProperty("DRIVER_FILES");	       
            
            // The ids are matched case-sensitively here. For these two, the caller's path is
            // replaced by ../jarfiles and the list comes from DEFAULT_DRIVER_FILES.
            if ("Kafka".equals(sDriverId) || "GcpPubSub".equals(sDriverId))
            {
                sDriverPath = "../jarfiles";
                sDriverFiles = props.getProperty("DEFAULT_DRIVER_FILES");
            }

            if (sDriverFiles == null)
	        {
	        	// Not defined. Log a WARNING message indicating there is no further
	        	// processing to be handled here. This does not necessarily mean an 
	        	// error; it means only that the required parameter is missing and
	        	// cannot add to the classpath. If it truly is an error, this must
	        	// be defined.
	        	LOG.warn("Driver properties file is missing DRIVER_FILES parameter.");
	        	return "";
	        }

	        // Display the format to the log.
	        LOG.info("This driver consists of these files (" + sDriverFiles + ").");
	        ArrayList<String> driverFileNames = getFileNames(sDriverFiles);
	        
	        // Construct the driver class path.
	        int nCount = driverFileNames.size();
	        // Example: path /opt/drv, files "a.jar;b.jar", path separator ":", file separator "/"
	        // gives "/opt/drv/a.jar:/opt/drv/b.jar".
	        for (int i=0; i < nCount; i++)
	        {
	        	if (i==0)
	        	{
	        		sClassPath.append(sDriverPath);
	        		sClassPath.append(sFileSeperator);
	        		sClassPath.append(driverFileNames.get(i));
	        	}
	        	else
	        	{
	        		// The path separator goes only before entries after the first, so there is no
	        		// leading or trailing separator.
	        		sClassPath.append(sPathSeperator);
	        		sClassPath.append(sDriverPath);
	        		sClassPath.append(sFileSeperator);
	        		sClassPath.append(driverFileNames.get(i));
	        	}
	        }
	        
	        // There may be additional driver files. If specified, parse the file names.
	        String sAdditionalFiles = "";
	        ArrayList<String> driverAdditionalFiles = new ArrayList<>();
	        sAdditionalFiles = props.getProperty("DRIVER_ADDITIONAL_FILES");
	        if (sAdditionalFiles != null)
	        	driverAdditionalFiles = getFileNames(sAdditionalFiles);
	        else
	        	sAdditionalFiles = "";
	        	
	        nCount = driverAdditionalFiles.size();
	        // Each extra file is prefixed with the path separator, so they join onto the driver
	        // files built above.
	        if (nCount > 0)
	        {
	        	// These files are always in the agent jar files directory,
	        	// relative to the directory this is running in.
	        	String sAdditionalFolder = "";
	        	String sError = "";
	        	try
	        	{
	        		// Relative to the working directory, not to sDriverPath.
	        		sAdditionalFolder="../" + InstallParts.getJarfilesLocation()[0] ;
	        	}
	        	catch (InstallException except)
	        	{
	        		// This is a failsafe.
	        		sError = except.getMessage();
	        	}
		        for (int i=0; i < nCount; i++)
		        {
		        	sClassPath.append(sPathSeperator);
	        		sClassPath.append(sAdditionalFolder);
	        		sClassPath.append(sFileSeperator);
	        		sClassPath.append(driverAdditionalFiles.get(i));
		        }
	        }
	        LOG.info("Constructed driver classpath driverinformation=" + sClassPath.toString());
		} 
		catch (IOException except)
		{
			// Log the error and return an empty class path. We 
			// should not throw any exceptions here.
			LOG.error("Error reading driver properties file; reason=" + except.toString(), except);
			// Only read errors are caught here.
			return "";
		}
		
		// Return the requested value.
		return sClassPath.toString();
	}
	
	/**
	 * @return Returns the driver number.
	 */
	public int getDriverNo()
	{
		return m_nDriverNo;
	}

	/**
	 * @return Returns the driver id.
	 */
	public String getDriverId()
	{
		return m_sDriverId;
	}

	/** The driver id */
	public void setDriverId(String id)
	{
		// The lookup is exact-case; an id that is not a key (including Oracle18c and Oracle19c,
		// which parse remaps first) sets the id to null.
		m_sDriverId = m_driverMap.get(id.trim());
	}

	/**
	 * Returns the driver path.
	 * @return String
	 */
	public String getDriverPath()
	{
		return m_sDriverPath;
	}

	/**
	 * Sets the driver path.
	 */
	public void setDriverPath(String path)
	{
		// The path must be non-null; surrounding blanks are dropped.
		m_sDriverPath = path.trim();
	}

	/**
	 * Returns the driver verified.
	 * @return boolean
	 */
	public boolean isDriverVerified()
	{
		return m_bDriverVerified;
	}

	/**
	 * Sets the driver verified.
	 */
	void setDriverVerified(boolean b)
	{
		m_bDriverVerified = b;
	}

	/**
	 * Returns the full driver class path - the entire class path needed by the agent.
	 * @return String
	 */
	public String getFullDriverClassPath()
	{
		return m_sFullDriverClassPath;
	}

	/**
	 * Sets the full driver class path - the entire class path needed by the agent.
	 */
	void setFullDriverClassPath(String path)
	{
		m_sFullDriverClassPath = path;
	}

	/**
	 * Get the driver properties file that corresponds to this driver.
	 * The properties file is searched for first in the local directory.
	 * If not found the file is searched for in the class path.
	 * If the file is not found in either location null is returned.
	 *	  @param sDriverId DriverId.
	 * @return InputStream
	 */
	public static InputStream getPropertiesFile(String sDriverId)
	{
		File file = null;
		InputStream stream = null;
		String sFileSeperator = System.getProperty("file.separator");
		// Example: id "MySQL" opens <working dir>/MySQLInstall.properties.
		String fileName = System.getProperty("user.dir")+ 
									sFileSeperator + sDriverId + "Install.properties";
		
		// Class path uses "/" as a separator so set it.
		final String sClassPathSeparator = "/";
		
		// First, try to open the driver properties file from the current directory.
		try
		{
			LOG.info( "Opening file (" + fileName + ") to obtain driver properties.");
			file = new File(fileName);
			// A directory with that name is ignored and the classpath is tried instead.
			if (file.exists() && file.isFile())
				stream = new FileInputStream(fileName);
			else
				LOG.info("File (" + fileName + ") does not exist in current directory.");
		} 
		catch (IOException except)
		{
			LOG.warn("File (" + fileName +
					") in the current directory could not be opened.", except);
		}
		
		// If that did not work, let's obtain the file from the class path.
		if (stream == null)
		{
				StringBuffer buf = new StringBuffer();
				buf.append("norrabex")
					.append(sClassPathSeparator).
						append("install")
							.append(sClassPathSeparator)
	            .append(sDriverId)
	            .append("Install.properties");

				// get as an input stream instead and return directly 
				// as this does not require 'file' being read into 'is'.
				fileName = buf.toString();
				// Looks for e.g. norrabex/install/MySQLInstall.properties; returns null if
				// absent.
				stream = ClassLoader.getSystemClassLoader().getResourceAsStream(fileName);
	    }
		if (stream != null)
		{
			LOG.info( "Properties file (" + fileName + ") successfully opened.");			
		}
		return stream;
	}

	
	/**
	 * Test to see if the specified DBMS type and driver id are valid under the specified
	 * operating system and version.
	 * Specifically, the UDB driver is not usable for UDB versions other than
	 *  8.x or on the Linux platform. 
	 * @param sDriverId - the driver id.
	 * @param sOS - the operating system under which to test.
	 * @param strVersion - the version of the DBMS.
	 * @return boolean
	 */
	public static boolean isValidDriverOnOS(String sDriverId, String sOS, String strVersion)
	{
		boolean bOk = true;

		LOG.info("DBMS version is " + strVersion);
		// strVersion must be non-null. UDB passes only when the version starts with "8" and the OS
		// is not "Linux": "9.7" fails, and "8.2" on "Linux" fails. Every other id passes.
		if("UDB".equals(sDriverId) && (!strVersion.startsWith("8") || "Linux".equals(sOS)))
		{
			LOG.error("UDB driver is a supported driver for the UDB version 8.x and operating system other than Linux."+
					"You must specify the UDBType4 driver for UDB version "+strVersion+"  and "+sOS+" operating system");
			bOk = false;
		}
		return bOk;
	}
		
	/**
	 * Verify the driver id and driver path validity in the driver object.
	 */
	private void validateDriver() throws PropertyParseException
	{
		// Verify this instance of a driver.
		if(m_nDriverNo == 0)
		{
			// An unchecked exception, because number 0 comes from how the object was built, not
			// from the properties file.
			throw new RuntimeException("Driver num is zero!");
		}
		// The id is checked before the path, so a driver missing both reports the id.
		if(getDriverId()== null)
		{
			throw new PropertyParseException("Driver id is missing for driver "+m_nDriverNo, 0);
		}
		if(getDriverPath()==null)
		{
			throw new PropertyParseException("Driver path is missing for driver "+m_nDriverNo, 0);
		}
		validateId();
	}

	
	/**
	 * Validate the driver id this driver.
	 */
	private void validateId() throws PropertyParseException
	{
		boolean bOK = false;
		
		// Verify this driver id is in the list of supported drivers.
		for(int ii = 0; ii < DRIVER_IDS.length; ii++)
		{
			// A null id never matches, but validateDriver has already rejected null.
			if(DRIVER_IDS[ii].equalsIgnoreCase(m_sDriverId))
			{
				bOK = true;
				break;
			}
		}
		
		if(!bOK)
		{
			throw new PropertyParseException("Driver id (" + m_sDriverId + ") is not valid.", 0);
		}		
	}
		
	/**
	 * Constructs an arraylist which contains the 
	 * file names from the string of file names. On input 
	 * they are separated by ; 
	 * 
	 * @param sDriverFiles - the string of file names.
	 * @return Returns the file names.
	 */
	private static ArrayList<String> getFileNames(String sDriverFiles)
	{
		 ArrayList<String> driverFileNames = new ArrayList<>();
		 
		// Tokenize the list of jar file names.
        StringTokenizer strTok = new StringTokenizer(sDriverFiles, ";");
        int nCount = strTok.countTokens();

        // Now, parse.
        if (nCount > 0)
        {
        	for (int ni = 0; ni < nCount; ni++ )
        	{
        		String fileName = strTok.nextToken();
        		driverFileNames.add(fileName);
        		LOG.info("Driver file name encountered = " + fileName);
        	}
        }
        else
        	LOG.error("The set of driver files (" + sDriverFiles + ") could not be parsed.");
        
		return driverFileNames;
	}
			
	private void initialize()
	{
		// Identity map of the exact spellings setDriverId accepts.
		m_driverMap.put("Informix","Informix");
        m_driverMap.put("Informix14","Informix14");
        m_driverMap.put("JTOpen400","JTOpen400");
        m_driverMap.put("MSSSType4","MSSSType4");
        m_driverMap.put("MVS","MVS");
        m_driverMap.put("Oracle11g","Oracle11g");
        m_driverMap.put("Oracle12c","Oracle12c");
        m_driverMap.put("OS390Uni","OS390Uni");
        m_driverMap.put("Sybase","Sybase");
        m_driverMap.put("Sybase3","Sybase3");
        m_driverMap.put("UDB","UDB");
        m_driverMap.put("UDBType4","UDBType4");
        m_driverMap.put("Teradata14","Teradata14");
        m_driverMap.put("Teradata15","Teradata15");
        m_driverMap.put("MySQL","MySQL");
        m_driverMap.put("PostgreSQL","PostgreSQL");
        m_driverMap.put("Teradata16","Teradata16");
        m_driverMap.put("Teradata17","Teradata17");
        m_driverMap.put("Kafka","Kafka");
        m_driverMap.put("Db2ZOS","Db2ZOS"); 
        m_driverMap.put("Snowflake","Snowflake");
        m_driverMap.put("SQLServer","SQLServer");
        m_driverMap.put("GcpPubSub","GcpPubSub");
	}

}
