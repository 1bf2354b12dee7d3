/*
 * Variant of Os400Archive1Executor whose processExecutableFiles works only on Unix hosts. It runs
 * chmod +x on each script's full target path under the install path, using the host's file
 * separator. On other hosts, or with a null array, it does nothing.
 */
package norrabex.install.kernel;

import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;
import norrabex.install.metadata.ScriptInstallationFile;

/**
 * Makes the installed script files executable on Unix hosts.
 *
 *
 */
public class Os400Archive1UnixExecutor extends Os400Archive1Executor 
{		
	@Override
	public void processExecutableFiles(InstallationFile[] a_scriptFiles) throws InstallException {
		InstallData installData = InstallData.getNewInstance();
		
		if (installData.getHostData().isUnix())
		{	
			if (a_scriptFiles == null)
			{
				return;
			}
			
			ScriptInstallationFile scriptFile = null;
			
			String sInstallDir = InstallData.getNewInstance().getComponentData().getInstallPath();			
			String sFileSeperator = 
				InstallData.getNewInstance().getHostData().getFileSeparator();
						
			for (int i = 0; i < a_scriptFiles.length; i++)
			{
				// Each element must be a ScriptInstallationFile; any other type makes the cast
				// throw a ClassCastException.
				scriptFile = ((ScriptInstallationFile) a_scriptFiles[i]);
				m_commandExecutor.runCommand("chmod +x " + scriptFile.getTargetDirectoryFileFullName(sInstallDir, sFileSeperator));
			}
		}		
	}

}
