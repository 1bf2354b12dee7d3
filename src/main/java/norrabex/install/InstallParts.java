/*
 * Loads an install properties file once into a static Properties table and hands out its entries
 * as arrays of names or as single strings. Each public getter first asks areValuesRead whether the
 * values are loaded, calls readAllValues when they are not, and then returns a static field that
 * the load filled. getPropertiesFile chooses the source: an OmniInstall.properties file in the
 * working directory takes precedence over the copy packed inside installer.jar. readAllValues
 * splits most keys through getValues, which throws InstallException for an absent key, so one
 * missing required key stops the load.
 */
package norrabex.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import norrabex.msg.OmniLogger;

public class InstallParts {

	/**
	 * Relative name, so the jar is looked up in the process working directory; getPropertiesFile
	 * opens it when no loose properties file is present.
	 */
	public static final String INSTALLER_JAR = "installer.jar";
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(InstallParts.class);

	/**
	 * Shared between readAllValues, which loads it, and getValues, which reads keys from it;
	 * getOracleAdditionalJarfiles reads it again on each call.
	 */
	private static Properties m_refProperties = new Properties();

	private static String[] m_arrJavaVersions = null;

	/**
	 * Array fields hold the comma- or space-separated tokens of one key; they stay null until
	 * readAllValues reaches their assignment.
	 */
	private static String[] m_sJarfilesLocation = null;
	private static String[] m_sRunLocation = null;
	/**
	 * Read with getProperty rather than getValues, so it holds the raw unsplit value and is null
	 * when the key is absent instead of causing an error.
	 */
	private static String m_sCloudLocation = null;
	private static String[] m_arrRunCommonBinaries = null;
	private static String[] m_arrRunKernelBinaries = null;
	private static String[] m_arrListenerJarfiles = null;
	private static String[] m_arrKernelJarfiles = null;
	private static String[] m_arrConsoleJarfiles = null;
	private static String[] m_arrMonConJarfiles = null;
	private static String[] m_arrVerifyJarfiles = null;
  private static String[] m_sDMXConnectorfilesLocation = null;
	private static String[] m_sJDBCLocation = null;
	private static String[] m_sKafkafilesLocation = null;
	private static String[] m_sSRfilesLocation = null;
	private static String[] m_arrCommonDMXConnectorFiles = null;
	private static String m_sDMXEmbeddedFilesLocation = null;
	private static String m_sDMXEmbeddedArchiveFile = null;
	private static String[] m_nativeLocation = null;
	private static String[] m_arrConfigLocation = null;
	private static String[] m_arrStorageConfigFilename = null;
	private static String[] m_sGcpPubSubfilesLocation = null;
	
	/**
	 * Default constructor for the InstallParts object.
	 */
	InstallParts()
								{
								}
	
	public static String[] getSupportedJavaVersions()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
                				return m_arrJavaVersions;
								}

	public static String[] getJarfilesLocation()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_sJarfilesLocation;
								}
	
	public static String[] getRunLocation()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_sRunLocation;
								}
	
	/**
	 * May return null, because an absent CloudLocation key is not treated as an error.
	 */
	public static String getCloudLocation()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_sCloudLocation;
								}
	
	public static String[] getDMXConnectorfilesLocation()
				throws InstallException
								{
								LOG.info("Getting the connector subdirectory name.");
								if (!areValuesRead())
      							  readAllValues();
								return m_sDMXConnectorfilesLocation;
								}

	public static String[] getJDBCLocation()
				throws InstallException
								{
								LOG.info("Getting the jdbc subdirectory name.");
								if (!areValuesRead())
      							  readAllValues();
								return m_sJDBCLocation;
								}

	public static String[] getKafkafilesLocation()
				throws InstallException
								{
								LOG.info("Getting the jdbc subdirectory name.");
								if (!areValuesRead())
      							  readAllValues();
								return m_sKafkafilesLocation;
								}
	public static String[] getSRfilesLocation()
		      	throws InstallException
		  						{
		  						LOG.info("Getting the jdbc subdirectory name.");
		  						if (!areValuesRead())
		        							  readAllValues();
		  						return m_sSRfilesLocation;
		  						}
	
	public static String[] getGcpPubSubFilesLocation()  throws InstallException
	   						{
	   						LOG.info("Getting the GCP Pub/Sub subdirectory name.");
	   						if (!areValuesRead())
	   							  readAllValues();
	   						return m_sGcpPubSubfilesLocation;
	   						}


	public static String[] getDMXConnectorCommonJarfiles()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_arrCommonDMXConnectorFiles;
								}

	/**
	 * May return null when the DMXEmbeddedFilesLocation key is absent, for the same reason as
	 * getCloudLocation.
	 */
	public static String getDMXEmbeddedFilesLocation()
				throws InstallException
								{
								LOG.info("Getting the DMX Embedded subdirectory name.");
								if (!areValuesRead())
      						  readAllValues();
								return m_sDMXEmbeddedFilesLocation;
								}

	/**
	 * May return null when DMXEmbeddedArchiveFile is absent, since it is read with getProperty.
	 */
	public static String getDMXEmbeddedArchiveFile()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_sDMXEmbeddedArchiveFile;
								}

	public static String[] getRunCommonBinaries()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_arrRunCommonBinaries;
								}
			
	public static String[] getRunKernelBinaries()
				throws InstallException
								{
								if (!areValuesRead())
                						readAllValues();
								return m_arrRunKernelBinaries;
								}
	
	public static String[] getNativeLocation()
				throws InstallException
								{
								LOG.info("Getting the connector subdirectory name."); 	
								if (!areValuesRead())
      							  readAllValues();
								return m_nativeLocation;
								}

	public static String[] getListenerJarfiles()
				throws InstallException
								{
      							if (!areValuesRead())
                						readAllValues();
								return m_arrListenerJarfiles;
								}

	public static String[] getKernelJarfiles()
				throws InstallException
								{
      							if (!areValuesRead())
                						readAllValues();
								return m_arrKernelJarfiles;
								}

	public static String[] getConsoleJarfiles()
     			throws InstallException
								{
      							if (!areValuesRead())
      							  readAllValues();
   							return m_arrConsoleJarfiles;
   							}

	public static String[] getMonConJarfiles()
 				throws InstallException
								{
   							if (!areValuesRead())
   							  readAllValues();
 							return m_arrMonConJarfiles;
 							}

        public static String[] getRemoteVerifyJarfiles()
                                throws InstallException
				{
      								if (!areValuesRead())
      								  readAllValues();
   								return m_arrVerifyJarfiles;
						}
	
	public static String[] getOracleAdditionalJarfiles()
				throws InstallException
								{
								LOG.info("Getting list of Oracle Spatial jarfiles ");
								// When the key is absent, InstallException is thrown.
								if (!areValuesRead())
									readAllValues();
								// Not cached in a field: the key is looked up and split again on
								// every call, so each call returns a new array.
								return getValues("OracleSpatialJarFiles");
								}
	public static String[] getStorageConfigFileLocation()
				throws InstallException
		{
    		LOG.info("Getting the storage configuration file subdirectory name.");
    		if (!areValuesRead())
    			readAllValues();
    		return m_arrConfigLocation;
		}

	public static String[] getStorageConfigFilename()
				throws InstallException
		{
			LOG.info("Getting the storage configuration filename.");
			if (!areValuesRead())
				readAllValues();
			return m_arrStorageConfigFilename;
		}

	/**
	 * Determines if the install properties have been read.
	 */
	private static boolean areValuesRead()
								{
								// Loaded state is inferred from one field. It is assigned after
								// JavaVersions, JarfilesLocation and RunLocation, so if one of
								// those keys is missing it stays null and the next getter retries
								// the whole read. If a key assigned after it fails, later getters
								// treat the values as loaded and return null for every field the
								// load did not reach.
								return m_arrRunCommonBinaries != null;
								}

        /**
	 * Reads the install properties file.
	 */
	private static void readAllValues()
								throws InstallException
								{
								LOG.info("Read all values in OmniInstall properties file.");
								
								// props is the shared table itself, so a repeated load adds to or
								// replaces the entries already there instead of starting empty.
								Properties props = m_refProperties;
								InputStream propsStream = getPropertiesFile();

								try {
									// Properties.load parses key=value lines using ISO 8859-1 and
									// reads the stream to its end.
									props.load(propsStream);

									m_arrJavaVersions = getValues("JavaVersions");
									m_sJarfilesLocation = getValues("JarfilesLocation");
									m_sRunLocation = getValues("RunLocation");
									// Optional key: getProperty returns null when it is absent,
									// where getValues would throw.
									m_sCloudLocation = props.getProperty("CloudLocation");
									m_arrRunCommonBinaries = getValues("RunCommonBinaries");
									m_arrRunKernelBinaries = getValues("RunKernelBinaries");
									m_arrListenerJarfiles = getValues("JarfilesListener");
									m_arrKernelJarfiles = getValues("JarfilesKernel");
									m_arrConsoleJarfiles = getValues("JarfilesConsole");
									m_arrMonConJarfiles = getValues("JarfilesMonCon");
									m_arrVerifyJarfiles = getValues("JarfilesRemoteVerify");
									m_sDMXConnectorfilesLocation = getValues("DMXFilesLocation");
									m_sJDBCLocation = getValues("JDBCLocation");
									m_arrCommonDMXConnectorFiles = getValues("DMXConnectorJarFiles");
									m_sKafkafilesLocation = getValues("KafkaLocation");
									m_sSRfilesLocation = getValues("SRLocation");
									// Both DMX Embedded values are optional single strings, read
									// without splitting.
									m_sDMXEmbeddedFilesLocation = props.getProperty("DMXEmbeddedFilesLocation");
									m_sDMXEmbeddedArchiveFile = props.getProperty("DMXEmbeddedArchiveFile");
									m_nativeLocation = getValues("NativeLocation");
									m_arrConfigLocation = getValues("ConfigRunLocation");
									m_arrStorageConfigFilename = getValues("StorageConfigFilename");
									m_sGcpPubSubfilesLocation = getValues("GCPPubSubLocation");

									// Closed only after every key has been assigned; on the
									// IOException path the catch below runs instead.
									propsStream.close();
									}
								catch	(IOException except)
									{
									LOG.error("I/O error reading properties file; reason=" 
													+ except.toString(), except);
									// The underlying IOException is logged above, and callers
									// receive only this generic InstallException.
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}
								}

	/**
	 * Obtains the values for a specified property key from the properties file.
	 *
	 * @param	propKey String reference to the name of the property.
	 *
	 * @return	A string array reference of the property values.
	 */
	private static String[] getValues(String propKey)
  				throws InstallException
								{
								// Collects tokens first because their number is known only after
								// tokenizing.
								List<String> tokenList = new ArrayList<String>();

								// Looks up the shared table, so it gives a result only after
								// readAllValues has loaded it.
								String values = m_refProperties.getProperty(propKey);
								if (values	==	null)
									{
									LOG.error("Required install parameter ("
									       + propKey + ") is missing from OmniInstall.properties.");
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}

								// Comma and space each act as separators and runs of them are
								// collapsed, so "a.jar, b.jar,,c.jar" yields the three tokens
								// a.jar, b.jar and c.jar with no empty entries.
								StringTokenizer strTok = new StringTokenizer(values, ", ");
							
								// Counting up front lets the loop call nextToken exactly that many
								// times. A key that is present but blank gives zero tokens and so
								// an empty array, not an exception.
								int nCount = strTok.countTokens();
								LOG.info("Parsing values for property (" + propKey + ").");
								for (int ni = 0; ni < nCount; ++ni)
									{
									String sToken = strTok.nextToken();
									LOG.info("...property value extracted (" + sToken + ").");
									tokenList.add(sToken);
									}

								// Now convert the list to a String array.
								int num = tokenList.size();
								// The array is presized to the list size, so toArray fills it and
								// returns the same array.
								String[] arrValues = new String[num];
								arrValues = tokenList.toArray(arrValues);
								tokenList = null;
				
								return arrValues;
								}

	private static InputStream getPropertiesFile()
				throws InstallException
								{
								File file = null;
								InputStream stream = null;
								// The loose file and the jar entry share this name, so a copy in
								// the working directory replaces the packaged one without
								// rebuilding the jar.
								String propFileName = "OmniInstall.properties";
								String JAR_PROPS_LOCATION = "norrabex/install/";

								// First checks for file in current directory and over-ride jar properties, if file is found
								String fileName = propFileName;
								try
									{
									LOG.info("Opening file (" + fileName + ") to obtain install properties.");
									file = new File(fileName);
									// It must exist and be a regular file; a directory with this
									// name falls through to the jar lookup.
									if (file.exists() && file.isFile())
										{
										stream = new FileInputStream(fileName);
										}
									else
										LOG.info("File (" + fileName + ") does not exist in current directory.");
									}
								catch	(IOException except)
									{
									// A loose file that cannot be opened is only logged, and the
									// search continues in the jar.
									LOG.error("File (" + fileName + ") in the current directory could not be opened.", except);
									}

								// A stream from the loose file ends the search, so the jar is
								// never opened in that case.
								if (stream != null)
									return stream;
				
								// Otherwise look for the properties file inside installer.jar
								fileName = JAR_PROPS_LOCATION + propFileName;
								String sJarfileName = INSTALLER_JAR;
   				            					JarFile jarfile = null;
								try {
									LOG.info("Opening file (" + sJarfileName + ") to look for properties file.");
									jarfile = new JarFile(sJarfileName);
									}
								catch (IOException except)
									{
									LOG.error("Jar file (" + sJarfileName + ") containing install"
												+ " properties file " + fileName + " not located.", except);
									// A missing or unreadable installer.jar is fatal, because no
									// other source remains.
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}

								// Entry names are matched exactly, with forward slashes, as stored
								// in the jar.
								ZipEntry entry = jarfile.getEntry(fileName);
								if (entry == null)
									{
									LOG.error("File (" + fileName + ") not found in jar " + sJarfileName);
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}

								LOG.info("Opening file (" + fileName + ") to obtain install properties.");
								try
									{
									stream = jarfile.getInputStream(entry);
									}
								catch	(ZipException except)
									{
									LOG.error("Error encountered in format of properties file in the jar"
										+	" file; reason:" + except.toString(), except);
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}
								catch (IOException except)
									{
									LOG.error("I/O error occurred accessing properties file; reason:"
													+ except.toString(), except);
																
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
									}

								// Guards against a null stream, treating it like the I/O failures
								// above.
								if (stream == null)
									{
									LOG.error("I/O error occurred accessing properties file.");
									throw new InstallException("OmniInstall.properties could not be read or processed.", 0);
				
									}

								LOG.info("Properties file (" + fileName + ") successfully opened.");
								return stream;
								}
	}
