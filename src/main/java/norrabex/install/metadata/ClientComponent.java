package norrabex.install.metadata;

import norrabex.install.data.InstallData;
import norrabex.install.data.PropertiesReaderWriter;

/**
 * Class holding information for the OmniBackup client software. This is the basis for the console
 * information held in the ConsoleComponent Class.
 */
public abstract class ClientComponent extends KernelInstallComponent
{
	
	/** Component directory names */
	private static final String KERNELDIR = "kernel";
	private static final String JARFILESDIR = "jarfiles";

	/** Component files names */
	private static final InstallationFile[] REQUIREDFILES = { 			
																														new InstallationFile("patch.jar", JARFILESDIR), 
																														new InstallationFile("omni.jar", JARFILESDIR),
																														new InstallationFile("log4j-api-2.20.0.jar", JARFILESDIR),
																														new InstallationFile("log4j-core-2.20.0.jar", JARFILESDIR),
																														new InstallationFile("mail-1.4.7.jar",JARFILESDIR),
																														new InstallationFile("oracle_ice-5_06_8.jar",JARFILESDIR),
																														new InstallationFile("OmniMonCon.jar",JARFILESDIR),
																														new InstallationFile("ohj-jewt-4_1_12.jar",JARFILESDIR),
																														new InstallationFile("help-4_1_12.jar",JARFILESDIR),
																														new InstallationFile("dom4j-2.1.3.jar",JARFILESDIR),
																														new InstallationFile("hsqldb.jar",JARFILESDIR),
																														new InstallationFile("jaxb-api.jar",JARFILESDIR), 
																														new InstallationFile("jaxb-impl.jar",JARFILESDIR), 
																														new InstallationFile("jaxb-libs.jar",JARFILESDIR), 
																														new InstallationFile("jax-qname.jar",JARFILESDIR), 
																														new InstallationFile("namespace.jar",JARFILESDIR), 
																														new InstallationFile("relaxngDatatype.jar",JARFILESDIR), 
																														new InstallationFile("xsdlib.jar",JARFILESDIR)
																														};
	private static final InstallationFile[] SUPPORTEDFILES = { 
	                                                           new InstallationFile("omnicert", KERNELDIR),
	                                                           new InstallationFile("EULA.txt", KERNELDIR)
	                                                         };
	/**
	 * This file has an empty directory, unlike the others. Its name is resolved by
	 * PropertiesReaderWriter when the class loads.
	 */
	private static final InstallationFile[] INSTALLPROPERTIESFILE = { new InstallationFile(new PropertiesReaderWriter().getPropertiesFileName("install.properties"), "") };

	/** additional class path specification elements for this component */
	private String[] m_sExtraClassPath;

	/**
	 * Constructor for client component
	 * 
	 * @param a_required - required files
	 * @param a_supported - supported files
	 * @param a_nCompType - component type
	 */
	public ClientComponent(InstallationFile[] a_required, InstallationFile[] a_supported, int a_nCompType)
	{
		// For subclasses that supply their own required files instead of the jarfiles list below.
		super(a_required, a_supported, a_nCompType);
	}

	/**
	 * Constructor for client component
	 * 
	 * @param a_supported - supported files
	 * @param a_nCompType - component type
	 */
	public ClientComponent(InstallationFile[] a_supported, int a_nCompType)
	{
		// Subclasses using this constructor share the fixed jar list in jarfiles; only the
		// supported files and component type differ.
		super(REQUIREDFILES, a_supported, a_nCompType);
	}
	
	/**
	 * Method for adding extra information to classpath.
	 *
	 * @param a_classPathFiles - files to add to class path
	 */
	public void setExtraClassPath(String[] a_classPathFiles)
	{
		m_sExtraClassPath = a_classPathFiles;
	}
	
	/*
	 * OVERRIDDEN METHODS (FROM ABSTRACT CLASS)
	 ***************************************** */
	/**
	 * Get the class path string.  Overridden from parent class for console.
	 * 
	 * @param a_sFileSeparator - file separator
	 * @param a_sPathSeparator - path data separator
	 */
	public String getClassPath(String a_sFileSeparator, String a_sPathSeparator)
  {
  	// "." is appended after the inherited class path, so the working directory is searched last.
  	return super.getClassPath(a_sFileSeparator, a_sPathSeparator) + a_sPathSeparator + ".";
  }
  
  /**
   * Method for obtaining the client server arguments for running the Console
   * 
   * @param a_installData - the installation data object
   * @return java args string to start the console
   */
  protected String getClientArgs(InstallData a_installData)
  {
  	// Create the properties on the command line
  	StringBuffer args = new StringBuffer();
  	// Each option ends in a space so the result can go straight into a command line. Example: host
  	// "srv1" with an encrypted connection gives "-Dhost.name=srv1 -Dssle ".
  	args.append("-Dhost.name=" + a_installData.getHostData().getHostName() + " ");
  	// No listener data is held when the data movement component is not installed.
  	if (a_installData.getListenerData() != null && a_installData.getListenerData().isEncryptedAuthenticatedConnection())
 			// set connection to SSL
  		args.append("-Dssle ");
  	
		return args.toString();
  }
  
	/**
	 * Get the array of files that will be created during the install.
	 * 
	 * @return an array of files created during installation.
	 */
	public InstallationFile[] getInstallCreatedFiles()
	{
		// Every call returns the same static array, so a change made by one caller is seen by all.
		return INSTALLPROPERTIESFILE;
	}
	
	/**
	 * Obtain the list of install created files required to be transferred for execution on the remote host.
	 * 
	 * @return An array of install created filenames to be transferred to the remote host for execution of component installation.
	 */
	public String[] getInstallCreatedFileNames()
	{
		return getStringFileNamesFromInstallationArray(INSTALLPROPERTIESFILE);
	}
	
	/**
	 * @see norrabex.install.metadata.KernelInstallComponent#validateParams()
	 */
	public boolean validateParams()
	{
		//ClientComponent has no params to validate
		return true;
	}
}
