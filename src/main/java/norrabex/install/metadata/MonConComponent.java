package norrabex.install.metadata;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaData;

/******************************************************************************
 * <code>MonConComponent</code> represents installation data related to
 * MonCon kernel component.
 * <p>
 * class MonConComponent extends ClientComponent                   
 *                                 
 *
 ******************************************************************************/
public class MonConComponent extends ClientComponent
{
	private static final String KERNELDIR = "kernel";	
	private static final String JARFILESDIR = "jarfiles";	
	
	private static final InstallationFile[] SUPPORTEDFILES = 
	{
		new InstallationFile("omnicert", KERNELDIR),
		new InstallationFile("EULA.txt", KERNELDIR)
	};
	
	//Linux script
	private static final ScriptInstallationFile OMNIMONCONUNIX = 
		new ScriptInstallationFile("omnimc.sh", "OmniMonCon.sh", KERNELDIR);
	private static ScriptInstallationFile OMNIMONCON = OMNIMONCONUNIX;
	
	//Windows script
	private static final ScriptInstallationFile OMNIMONCONWIN = 
		new ScriptInstallationFile("omnimc.cmd", "OmniMonCon.cmd", KERNELDIR);
	 
	private static final InstallationFile[] SCRIPTFILES = 
	{
		OMNIMONCON
	};
	
	private String[] m_sExtraClassPath;
	
	public MonConComponent()
	{
		super(SUPPORTEDFILES, 3);
		m_bHasScriptFiles = true;
		
		InstallData installData = InstallData.getNewInstance();
		
		// OMNIMONCON and SCRIPTFILES are static, so this choice applies to the whole class; each
		// new instance sets it again for the current host.
		if (installData.getHostData().isWindows())
		{
			OMNIMONCON = OMNIMONCONWIN;
			SCRIPTFILES[0] = OMNIMONCONWIN;
		}
		else
		{
			OMNIMONCON = OMNIMONCONUNIX;
			SCRIPTFILES[0] = OMNIMONCONUNIX;
		}
	}

	/* Get the scriptable files of this component */
	@Override
	public InstallationFile[] getScriptFiles()
	{
		return SCRIPTFILES;
	}
	
	/* Get the file names of the scriptable files */
	@Override
	public String[] getScriptFileNames()
	{
		return getStringFileNamesFromInstallationArray(SCRIPTFILES);
	}
	
	/* Adds the elements to the template hashtable which will be used under the 
	 * same key in the script template files. The key will be replaced with the
	 * corresponding value in the script templates
	 */
	public void populateScriptFilePlaceholders()
	{
		InstallData installData = InstallData.getNewInstance();
		HostData hostData = installData.getHostData();
		JavaData javaData = installData.getJavaData();
		// The values go into the map of the shared static script, so every instance writes into
		// the same map. OMNIMONCON must be swapped by the constructor before this runs. Example:
		// install path "/opt/omni" with "/" gives "/opt/omni/kernel".
		OMNIMONCON.addTemplatePlaceholders("KERNEL_DIRECTORY", 
		   installData.getComponentData().getInstallPath()+ hostData.getFileSeparator()+ KERNELDIR);
		OMNIMONCON.addTemplatePlaceholders("JAVA_PATH",
				javaData.getJavaBinPath());		
		OMNIMONCON.addTemplatePlaceholders("MONCON_CLASSPATH", 
			getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator()));
		OMNIMONCON.addTemplatePlaceholders("CLIENT_ARGS", getClientArgs(installData));
	}

	/**
	 * Get the component specific directories
	 */
	public String[] getComponentSpecificDirectories()
	{
		return null;
	}
	
}
