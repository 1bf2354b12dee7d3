/*
 * Describes the udbcs component. Its executable, images, message catalogs and start script are all
 * taken from the udbcs.zip archive, and none of them is in the set that is checked for existence.
 * The constructor marks the executable as runnable and, on AIX 5.x hosts, switches which binary is
 * used. populateScriptFilePlaceholders then fills the start script's template values. All file
 * descriptors are static, so every instance shares them and any change made to them.
 */
package norrabex.install.metadata;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;

/******************************************************************************
 * class UdbcsComponent extends KernelInstallComponent                    
 *                                 
 *
 *******************************************************************************/
public class UdbcsComponent extends KernelInstallComponent 
{
	private static final String KERNELDIR = "kernel";	
	private static final String JARFILESDIR = "jarfiles";
	public static final String UDBCSDIR = "udbcs";
	/**
	 * Resolves to "udbcs/catalogs", a subdirectory of UDBCSDIR.
	 */
	public static final String UDBCSCATDIR = UDBCSDIR + "/catalogs";
	public static final String UDBCSARCHIVEFILE = "udbcs.zip";
	
	/**
	 * Not final because the constructor changes it. SUPPORTEDFILES[0] holds this same object, so
	 * those changes show up there too.
	 */
	private static InstallationFile UDBCSEXE = 
		new InstallationFile("udbcsLinux", 
				UDBCSDIR, UDBCSDIR, true, UDBCSARCHIVEFILE);
			
	private static final InstallationFile[] SUPPORTEDFILES = 
	{
		UDBCSEXE,
		new InstallationFile("black.gif", UDBCSDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("background.jpg", UDBCSDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("trans.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("timemsg.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("table.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("status.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("shadow.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("rdr.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("parser.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("msg_table.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("message_reader.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("handler.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("gen.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("dt2.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("db2msg.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("crq.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE),
		new InstallationFile("change_selector.msg", UDBCSCATDIR, true, UDBCSARCHIVEFILE)
	};

	/**
	 * Uses the four-argument constructor, which gives the script the same target name and marks it
	 * as coming from udbcs.zip.
	 */
	private static final ScriptInstallationFile UDBSTART = 
		new ScriptInstallationFile("udbcs.sh", UDBCSDIR, true, UDBCSARCHIVEFILE);

	private static final InstallationFile[] SCRIPTFILES = 
	{
		UDBSTART
	};
	
	private String[] m_sExtraClassPath;

	public UdbcsComponent() 
	{
		// With an empty install array, containsRequiredFile always returns false and the inherited
		// getClassPath returns "".
		super(new InstallationFile[0], SUPPORTEDFILES, 2);
		m_bHasScriptFiles = true;
		
		InstallData installData = InstallData.getNewInstance();
		
		// Runs on each construction, changing the shared static descriptor.
		UDBCSEXE.setExecutable();
		
		// AIX 5.x hosts use a dedicated binary
		if (installData.getHostData().isAIX())
		{
			String sVersion = installData.getHostData().getOsVersion();
			// For example, version "5.1" or "5.3" switches to udbcsAIX51, while "6.1" or null
			// keeps udbcsLinux.
			if (sVersion != null && !sVersion.equalsIgnoreCase("")
				&& sVersion.startsWith("5."))
			{
				UDBCSEXE.setSourceFileName("udbcsAIX51");
			}
		}
		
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
	@Override
	public void populateScriptFilePlaceholders() 
	{
		InstallData installData = InstallData.getNewInstance();
		HostData hostData = installData.getHostData();
		
		// For an install path "/opt/omni" and separator "/", the value is "/opt/omni/kernel".
		UDBSTART.addTemplatePlaceholders("KERNEL_DIRECTORY", 
		   installData.getComponentData().getInstallPath()+ hostData.getFileSeparator()+ KERNELDIR);
		UDBSTART.addTemplatePlaceholders("SET_ENV_VARS", EnvironmentVariablesHelper.getEnvString(installData));
		
	}

	/**
	 * Get the component specific directories
	 */
	@Override
	public String[] getComponentSpecificDirectories() 
	{
		return new String[]{UDBCSCATDIR, UDBCSDIR};
	}

	@Override
	public InstallationFile[] getInstallCreatedFiles() 
	{
		// Returns null rather than an empty array, so callers must handle null.
		return null;
	}

	@Override
	public String[] getInstallCreatedFileNames() 
	{
		return null;
	}

	@Override
	public boolean validateParams() 
	{
		// Always succeeds; the base constructor leaves m_requiredParams empty.
		return true;
	}
	
}
