package norrabex.install.metadata;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaData;

/**
 * Class which holds information about OmniBackup client console
 */
public class ConsoleComponent extends ClientComponent
{
	
	/** Component directory names */
	private static final String KERNELDIR = "kernel";
	private static final String JARFILESDIR = "jarfiles";
	private static final String TEMPDIR = "temp";

	/** Component files names */
	private static final InstallationFile[] SUPPORTEDFILES = { 
	                                                           new InstallationFile("omnicert", KERNELDIR),
	                                                           new InstallationFile("EULA.txt", KERNELDIR)
	                                                         };
	/**
	 * The Unix script is the default. The constructor replaces it on Windows or AS400 hosts, and
	 * that change applies to all instances because the field is static.
	 */
	private static final ScriptInstallationFile OMNICONSOLEUNIX = new ScriptInstallationFile("omnic.sh", "OmniConsole.sh", KERNELDIR);
	private static ScriptInstallationFile OMNICONSOLE = OMNICONSOLEUNIX;
	private static final ScriptInstallationFile OMNICONSOLEWIN = new ScriptInstallationFile("omnic.cmd", "OmniConsole.cmd", KERNELDIR);
	private static final ScriptInstallationFile OMNICONSOLEAS400 = new ScriptInstallationFile("omnic.cl", "omnic.cl", TEMPDIR);
	private static InstallationFile[] SCRIPTFILES = { OMNICONSOLE };

	/** additional class path specification elements for this component */
	private String[] m_sExtraClassPath;

	/**
	 * Constructor for console installation component
	 */
	public ConsoleComponent()
	{
		// 2 is the component type. The required files come from the shared ClientComponent list.
		super(SUPPORTEDFILES, 2);
		m_bHasScriptFiles = true;
		
		InstallData installData = InstallData.getNewInstance();
		if (installData.getHostData().isWindows())
			// set correct script for windows
			OMNICONSOLE = OMNICONSOLEWIN;
		else if (installData.getHostData().isAs400())
			// set correct script for AS400
			OMNICONSOLE = OMNICONSOLEAS400;
		else
			OMNICONSOLE = OMNICONSOLEUNIX;
		// The array is rebuilt because the previous one still refers to the default Unix script
		// object.
		SCRIPTFILES = new InstallationFile[] { OMNICONSOLE };
	}
	
	/*
	 * OVERRIDDEN METHODS (FROM ABSTRACT CLASS)
	 ***************************************** */
	/**
	 * Get the script files array
	 */
	public InstallationFile[] getScriptFiles()
	{
		return SCRIPTFILES;
	}
	
	/**
	 * Returns a list of the command files needed within a zipped group of files for client installation.
	 * 
	 * @return An array of script  filenames that are installed as part of the client installation.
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
		InstallData installData = InstallData.getNewInstance();
		HostData hostData = installData.getHostData();
		
		JavaData javaData = installData.getJavaData();

		// start populating the script file
		OMNICONSOLE.addTemplatePlaceholders("KERNEL_DIRECTORY", installData.getComponentData().getInstallPath() + hostData.getFileSeparator() + KERNELDIR);
		OMNICONSOLE.addTemplatePlaceholders("JAVA_PATH", javaData.getJavaBinPath());
		// File and path separators come from the host data, not from the machine running the
		// installer.
		OMNICONSOLE.addTemplatePlaceholders("CONSOLE_CLASSPATH", getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator()));
		OMNICONSOLE.addTemplatePlaceholders("CLIENT_ARGS", getClientArgs(installData));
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
