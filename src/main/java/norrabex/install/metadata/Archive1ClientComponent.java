package norrabex.install.metadata;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;

/**
 * Class which holds information about Archive/1 Interactive client installation files
 */
public class Archive1ClientComponent extends KernelInstallComponent
{
	
	/** Component directory names */
	public static final String KERNELDIR = "Client";
	
	/** Component files names */
	private static final InstallationFile[] REQUIREDFILES = { 
																												new InstallationFile("archive1.jar", KERNELDIR), 
																												new InstallationFile("jt400.jar", KERNELDIR),
																												new InstallationFile("postgresql-8.0-311.jdbc3.jar", KERNELDIR),
																												new InstallationFile("log4j-1.2.8.jar", KERNELDIR),
																												new InstallationFile("jcalendar.jar", KERNELDIR),
																												new InstallationFile("omnisec.jar", KERNELDIR)
																												};
	private static final InstallationFile[] SUPPORTEDFILES = {
																												 new InstallationFile("arc1_ug.pdf", KERNELDIR)
																												};
	/**
	 * ARCCONFIG and SCRIPTFILES are static and not final. The Unix swap made in the constructor
	 * therefore applies to every instance, including ones created later.
	 */
	private static ScriptInstallationFile ARCCONFIG = new ScriptInstallationFile("arcconfig.bat", KERNELDIR);
	private static final ScriptInstallationFile ARCCONFIGUNIX = new ScriptInstallationFile("arcconfig.sh", KERNELDIR);
	private static InstallationFile[] SCRIPTFILES = { ARCCONFIG };

	/** additional class path specification elements for this component */
	private String[] m_sExtraClassPath;

	/**
	 * Constructor for Archive/1 interactive client component
	 */
	public Archive1ClientComponent()
	{
		// 7 is the component type. validateParams looks up the same number in the component data.
		super(REQUIREDFILES, SUPPORTEDFILES, 7);
		m_bHasScriptFiles = true;
		// The host type is read when the object is built, so the script choice is fixed at that
		// point.
		InstallData installData = InstallData.getNewInstance();
		if (installData.getHostData().isUnix())
		{	
			// set correct script for unix hosts
			ARCCONFIG = ARCCONFIGUNIX;
			// The array is rebuilt because the previous one still refers to the Windows script
			// object.
			SCRIPTFILES = new InstallationFile[] { ARCCONFIG };
		}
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
  	// "." is appended after the parent class path, so the working directory is searched last.
  	// Example: "a.jar;b.jar" with ";" gives "a.jar;b.jar;.".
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
	 * Obtain the list of script files required to be transferred for execution on the remote host.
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
		HostData hostData = InstallData.getNewInstance().getHostData();
		String sClassPath = getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator());
		// The placeholder goes to whichever script ARCCONFIG refers to when this runs, so a Unix
		// host must have constructed the component first.
		ARCCONFIG.addTemplatePlaceholders("CLASSPATH", sClassPath);
	}

	/**
	 * Get the array of files that will be created during the install.
	 * Note there are none that we copy
	 * 
	 * @return The files that will be created during the install.
	 */
	public InstallationFile[] getInstallCreatedFiles()
	{
		// This returns null rather than an empty array, so callers must check before iterating.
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
		

		// Archive/1 Client Component set?
		if (installData.getComponentData().getComponent(ComponentConstants.COMP_TYPE_ARCH_CLI) == null)
			return false;
			
		// Verify installation path has been set
		if (installData.getComponentData().getInstallPath() == null || installData.getComponentData().getInstallPath().equalsIgnoreCase(""))
			return false;

		// Verify host name has been set
		if (installData.getHostData().getHostName() == null || installData.getHostData().getHostName().equalsIgnoreCase(""))
			return false;

		// Operating system type has been set?
		if ((installData.getHostData().getOsTypeString() == null) || (installData.getHostData().getOsTypeString().equalsIgnoreCase("")))
				return false;
		
		// Reached only when component 7 is set and install path, host name and OS type are all
		// non-empty. No remote user is required here.
		return true;
	}
	
  /**
   * @see norrabex.install.metadata.KernelInstallComponent#getComponentSpecificDirectories()
   */
  public String[] getComponentSpecificDirectories()
  {
  	// no component specific directories are needed
  	return null;
  }
}
