package norrabex.install.metadata;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;

/**
 * Class holding information for the Archive/1 Tape Management System
 */
public class Archive1ServerComponent extends KernelInstallComponent
{

	/** Component directory names */
	public static final String KERNELDIR = "kernel";
	public static final String TEMPINSTLIB = "temp";
	public static final String INSTALLLIB = "ARCH1TEMP";
	public static final String METABASEOBJFILE = "arcinstall.sql";
	public static final String METABASEPOPFILE = "install_archive1_templates.sql";

	/** Component files names */
	private static final InstallationFile[] REQUIREDFILES = {  new InstallationFile("archive1.jar", KERNELDIR), 
																													 new InstallationFile("jt400.jar", KERNELDIR),
																													 new InstallationFile("log4j-1.2.8.jar", KERNELDIR),
																													 new InstallationFile("omnisec.jar", KERNELDIR)
																													 };
	/**
	 * The save file goes to the temp directory, as do the SQL and cfg scripts.
	 */
	private static final InstallationFile[] SUPPORTEDFILES = {new InstallationFile("arc1inst.savf", TEMPINSTLIB)};
	
	private static final ScriptInstallationFile ARC1INSTALLSQL = new ScriptInstallationFile(METABASEOBJFILE, TEMPINSTLIB);
	private static final ScriptInstallationFile ARC1INSTALLPROPS = new ScriptInstallationFile("archive1.properties", KERNELDIR);
	private static final ScriptInstallationFile ARC1INSTALLCFG = new ScriptInstallationFile("archive.cfg", TEMPINSTLIB);
	private static final ScriptInstallationFile ARC1INSTALLSQLTPL = new ScriptInstallationFile(METABASEPOPFILE, TEMPINSTLIB);
	/**
	 * getScriptFile searches only this array. Its cast relies on every entry being a
	 * ScriptInstallationFile.
	 */
	private static final InstallationFile[] SCRIPTFILES = { ARC1INSTALLSQL, ARC1INSTALLPROPS, ARC1INSTALLCFG}; 

	/** additional class path specification elements for this component */
	private String[] m_sExtraClassPath;

	/**
	 * Constructor for Archive/1 server component
	 */
	public Archive1ServerComponent()
	{
		// 6 is the component type. validateParams checks the same number, and the placeholders
		// read DBMS data 6.
		super(REQUIREDFILES, SUPPORTEDFILES, 6);
		m_bHasScriptFiles = true;
	}

	/**
	 * Method for adding extra information to classpath.
	 */
	public void setExtraClassPath(String[] a_classPathFiles)
	{
		m_sExtraClassPath = a_classPathFiles;
	}
	
	/*
	 * OVERRIDDEN METHODS (FROM ABSTRACT CLASS)
	 ***************************************** */
	public String getClassPath(String a_sFileSeparator, String a_sPathSeparator)
  {
  	// "." is appended last, after the inherited class path.
  	return super.getClassPath(a_sFileSeparator, a_sPathSeparator) + a_sPathSeparator + ".";
  }
  
	/**
	 * Get the script files array
	 */
	public InstallationFile[] getScriptFiles()
	{
		return SCRIPTFILES;
	}
	
	/**
	 * Used to retrieve one of the script files by name
	 *
	 * @param a_sScriptFileName - file to retrieve
	 * @return ScriptInstallationFile, or null if no script file has that name
	 */
	public ScriptInstallationFile getScriptFile(String a_sScriptFileName)
	{
		for (int ni = 0; ni < SCRIPTFILES.length; ni++)
    {
    	// Names match ignoring case, and the first match wins. A null name throws
    	// NullPointerException.
    	if (a_sScriptFileName.equalsIgnoreCase(SCRIPTFILES[ni].getName()))
				return (ScriptInstallationFile)SCRIPTFILES[ni];
		}

		return null;
	}

	/**
	 * Obtain the list of script files required to be transferred for execution on the remote host.
	 * 
	 * @return An array of script filenames necessary for execution of component installation.
	 */
	public String[] getScriptFileNames()
	{
		return getStringFileNamesFromInstallationArray(SCRIPTFILES);
	}

	/** 
	 * Method for adding fixed placeholders to the script template.
	 */
	public void populateScriptFilePlaceholders()
	{
		// Get the instance of installation data
		InstallData installData = InstallData.getNewInstance();
		
		// Determine install library
		String sInstallLib = installData.getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();
		
		String sSeparator = installData.getHostData().getFileSeparator();

		// Get the share path of the kernel installation
		String sInstallPath = installData.getComponentData().getInstallPath() + KERNELDIR;

		// Get the user selected database library	
		String sDBLibrary = InstallData.getNewInstance().getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getEnvironment("APPLLIBRARY");
		
		// The SQL script and the cfg file receive the same install library, taken from DBMS data
		// 6.
		ARC1INSTALLSQL.addTemplatePlaceholders("INSTALL_LIBRARY", sInstallLib);
		ARC1INSTALLPROPS.addTemplatePlaceholders("HOST_NAME", installData.getHostData().getHostName());
		ARC1INSTALLPROPS.addTemplatePlaceholders("SERVER_NAME", installData.getHostData().getHostName());
		// A remote user must be set here. validateParams checks for one, but this method does not
		// call it.
		ARC1INSTALLPROPS.addTemplatePlaceholders("USER_NAME", installData.getHostData().getRemoteUser().getUserId());
		ARC1INSTALLPROPS.addTemplatePlaceholders("PASSWORD", installData.getHostData().getRemoteUser().getPassword());
		ARC1INSTALLPROPS.addTemplatePlaceholders("DBMS_TYPE", installData.getHostData().getOsTypeString());
		ARC1INSTALLCFG.addTemplatePlaceholders("INSTALL_LIBRARY", sInstallLib);
		// KERNELDIR is appended with no separator, so the install path must already end in one:
		// "/opt/omni/" gives "/opt/omni/kernel".
		ARC1INSTALLCFG.addTemplatePlaceholders("KERNEL_DIR", sInstallPath);
	}

	/**
	 * Get the array of files that will be created during the install.
	 * 
	 * @return The files that will be created during the install.
	 */
	public InstallationFile[] getInstallCreatedFiles()
	{
		return null;
	}
	
	/**
	 * Obtain the list of install created files required to be transferred for execution on the remote host.
	 * 
	 * @return An array of install created filenames to be transferred to the remote host for execution of component installation.
	 */
	public String[] getInstallCreatedFileNames()
	{
		return null;
	}

	/**
	 * @see norrabex.install.metadata.KernelInstallComponent#validateParams()
	 */
	public boolean validateParams()
	{
		InstallData installData = InstallData.getNewInstance();
		// The old install data is used only when there is no new instance.
		if (installData == null)
		{
			// no new install data...look at old install data
			installData = InstallData.getOldInstance();
		}
		
		// Archive/1 Server Component set?
		if (installData.getComponentData().getComponent(ComponentConstants.COMP_TYPE_ARCH_SVR) == null)
			return false;
			
		// Verify installation path has been set
		if (installData.getComponentData().getInstallPath() == null || installData.getComponentData().getInstallPath().equalsIgnoreCase(""))
			return false;

		// Verify host name has been set
		if (installData.getHostData().getHostName() == null || installData.getHostData().getHostName().equalsIgnoreCase(""))
			return false;

		// Remote user and password information set?
		if (installData.getHostData().getRemoteUser() == null)
			return false;

		if (installData.getHostData().getRemoteUser().getUserId() == null || installData.getHostData().getRemoteUser().getUserId().equalsIgnoreCase(""))
    	return false;

  	// An empty password passes; only null fails, whereas the user id must also be non-empty.
  	if (installData.getHostData().getRemoteUser().getPassword() == null)
    	return false;

    return true;
	}
	
  /**
   * @see norrabex.install.metadata.KernelInstallComponent#getComponentSpecificDirectories()
   */
  public String[] getComponentSpecificDirectories()
  {
  	return null;
  }
}
