package norrabex.install.kernel;

import norrabex.install.metadata.InstallationFile;

/**
 * Class that merely overrides the install executor class methods that apply to UNIX.
 * On Windows these methods do nothing.
 */
public class WindowsInstallExecutor extends InstallExecutor
{
	
	/** Constructor */
	public WindowsInstallExecutor()
	{
		// All overrides below do nothing, so Windows installs get no initialization, cleanup or
		// processing of executable files. Their arguments, a null array included, are ignored.
		super();
	}

	/*
	 * Interface Methods - set to no-op for Windows
	 */
	/* (non-Javadoc)
	 * @see norrabex.install.kernel.InstallExecutor#initialize()
	 */
	@Override
	public void initialize() throws InstallException
	{
		// no-op for windows
	}

	/* (non-Javadoc)
	 * @see norrabex.install.kernel.InstallExecutor#cleanUp()
	 */
	@Override
	public void cleanUp()
	{
		// no-op for windows
	}

	/* (non-Javadoc)
	 * @see norrabex.install.kernel.InstallExecutor#processExecutableFiles(norrabex.install.metadata.InstallationFile[])
	 */
	@Override
	public void processExecutableFiles(InstallationFile[] a_scriptFiles)
						throws InstallException
	{
		// no-op for windows
	}

}
