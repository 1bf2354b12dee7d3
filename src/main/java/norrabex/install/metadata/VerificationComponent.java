package norrabex.install.metadata;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaData;
import norrabex.install.data.PropertiesReaderWriter;

/******************************************************************************
 * <code>VerificationComponent</code> represents installation data related to
 * the verification scripts.
 * <p>
 * class VerificationComponent extends KernelInstallComponent                      
 *                                 
 *
 *******************************************************************************/
public class VerificationComponent extends KernelInstallComponent 
{
	public static final String VERIFYDIR = "temp";	
	
	private static final InstallationFile[] REQUIREDFILES = 
	{
		new InstallationFile("log4j-api-2.20.0.jar", VERIFYDIR),		
		new InstallationFile("log4j-core-2.20.0.jar", VERIFYDIR), 
		new InstallationFile("jt400.jar", VERIFYDIR)
	};
	
	private static final InstallationFile[] SUPPORTEDFILES = 
	{
		new InstallationFile("installer.jar", VERIFYDIR)
	};
	
	/**
	 * The properties file name is worked out once, when the class loads.
	 */
	private static final InstallationFile[] VERIFYPROPERTIESFILES = 
	{
		new InstallationFile((new PropertiesReaderWriter()).getPropertiesFileName(
			"install.properties"), VERIFYDIR)
	};
	
	
	private static final ScriptInstallationFile VERIFICATIONFILE = new ScriptInstallationFile("verifier.sh", VERIFYDIR);
	private static final ScriptInstallationFile WINVERIFICATIONFILE = new ScriptInstallationFile("verifier.cmd", VERIFYDIR);
	/**
	 * Static and null until the first constructor runs. Until then getScriptFiles() and
	 * getScriptFileNames() return null. Each new instance replaces the array.
	 */
	private static InstallationFile[] SCRIPTFILES = null;
	
	/**
	 * Points at one of the two static script objects, so placeholders added through it are shared
	 * by all instances.
	 */
	private ScriptInstallationFile m_verifyFile;
	
	public VerificationComponent() 
	{
		// getComponent() has no case for type 8, so this class must be constructed directly.
		super(REQUIREDFILES, SUPPORTEDFILES, 8);
		
		m_bHasScriptFiles = true;
		
		boolean bIsWin = InstallData.getNewInstance().getHostData().isWindows();
		
		if (bIsWin)
		{
			SCRIPTFILES = new InstallationFile[] {m_verifyFile = WINVERIFICATIONFILE};
		}
		else
		{
			SCRIPTFILES = new InstallationFile[] {m_verifyFile = VERIFICATIONFILE};
		}
	}

	/**
	 * Returns the classpath for the verification scripts, relative to the
	 * verification directory
	 */
	public String getClassPath(String a_sFileSeparator, String a_sPathSeparator) 
	{
		// Get all component specific jars
		InstallationFile[] arrFiles = VerificationComponent.this.getInstallFiles();
		// Unlike the base class, this uses bare file names with no target directory, so the jars
		// must sit in the directory the script runs from. Example with ":":
		// ".:installer.jar:log4j-api-2.20.0.jar:log4j-core-2.20.0.jar:jt400.jar".
		StringBuffer strBuff = new StringBuffer();
		String sFileName = null;
		for (int ni = 0; ni < arrFiles.length; ni++) 
		{
			sFileName = arrFiles[ni].getName();
			
			if (ni != arrFiles.length - 1) sFileName += a_sPathSeparator;			
			
			strBuff.append(sFileName);
		}
		// installer.jar is a supporting file, not an install file, so it is added here explicitly.
		// With no install files the result would end in a separator.
		return "." + a_sPathSeparator + "installer.jar" + a_sPathSeparator + strBuff.toString();
	}
	
	/**
	 * Get the scriptable files of this component
	 */
	public InstallationFile[] getScriptFiles() 
	{
		return SCRIPTFILES;
	}

	/**
	 * Get the file names of the scriptable files
	 */
	public String[] getScriptFileNames() 
	{
		return getStringFileNamesFromInstallationArray(SCRIPTFILES);
	}

	/**
	 * Adds the elements to the template hashtable which will be used under the 
	 * same key in the script template files. The key will be replaced with the
	 * corresponding value in the script templates
	 */
	public void populateScriptFilePlaceholders() 
	{
		InstallData installData = InstallData.getNewInstance();
		HostData hostData = installData.getHostData();
		JavaData javaData = installData.getJavaData();
				
		// add install Directory for verify script
		m_verifyFile.addTemplatePlaceholders("INSTALL_DIRECTORY", 
				installData.getComponentData().getInstallPath());
		
		m_verifyFile.addTemplatePlaceholders("SET_ENV_VARS", EnvironmentVariablesHelper.getEnvString(installData));
		
		m_verifyFile.addTemplatePlaceholders("JAVA_PATH",
				javaData == null ? "" : javaData.getJavaBinPath());
		
		m_verifyFile.addTemplatePlaceholders("VERIFY_CLASSPATH", 
				getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator()));
	}

	/**
	 * Get the installation created files for this component
	 */
	public InstallationFile[] getInstallCreatedFiles() 
	{
		return VERIFYPROPERTIESFILES;
	}

	/**
	 * Get the file names of installation created files for this component
	 */
	public String[] getInstallCreatedFileNames() 
	{
		return getStringFileNamesFromInstallationArray(VERIFYPROPERTIESFILES);
	}

	/**
	 * Validates the parameters for the component
	 */
	public boolean validateParams() 
	{
		return true;
	}

	/**
	 * Get the component specific directories
	 */
	public String[] getComponentSpecificDirectories()
	{
		return null;
	}
}
