package norrabex.install;

import norrabex.msg.OmniLogger;

/**
 * This is the OS390 server. It has the java and native executables
 * for the OS390 change selector.
 */
public class OS390Server extends DatabaseServer
{

	/**
	* Trace instance for this class.
	*/
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OS390Server.class);
    
    /**
     * File names and locations
     */
	private static final String OS390CS_JARFILE   =   "os390cs.zip";
	private static final String OS390CS_MSGDIR    =   "catalogs";
	/**
	 * These are copied unchanged from the source to the run location.
	 */
	private static final String[] OS390CS_OTHER_BINARIES = { "black.gif", "background.jpg", };
    private static final String OS390CS_SHELL_SCRIPT = "udbcs.sh";
    private static final String OS390CS_LSTNR_JCL = "omnil.jcl";
    private static final String OS390CS_EXE = "udbcs";
	
	/**
	 * Uninstall the OS390 change selector
	 *
	 * @param installHost
	 */
	static void uninstall(InstallHost installHost)
	{
		FileHandlerIF fileHandler = installHost.getFileHandler();

		LOG.info("Uninstalling the zOS Server");
		// The first failed step skips the remaining deletions, and the exception does not reach
		// the caller.
		try
		{
			InstallProperties installProps = installHost.getProperties();
			// For example, "/opt/omni" + "/" + first run location + "/catalogs".
			String sTgtFile = installProps.getInstallDir() + installHost.getFileSeparator() + 
			                  InstallParts.getRunLocation()[0] + installHost.getFileSeparator() +
							  OS390CS_MSGDIR;
			fileHandler.deleteDirectory(sTgtFile);
			sTgtFile = installHost.getRunLocationName(OS390CS_EXE);
			fileHandler.deleteFile(sTgtFile);
			sTgtFile = installHost.getRunLocationName(OS390CS_SHELL_SCRIPT);
			fileHandler.deleteFile(sTgtFile);
		}
		catch(InstallException e)
		{
		}	
	}
	
	/**
	 * Constructor
	 * @param installHost
	 */
	OS390Server(InstallHost installHost)
	{
		super(installHost);
		LOG.info("Creating the zOS Server");
	}
    
	/**
	* {@inheritDoc}
	* @see norrabex.install.DatabaseServer#verify()
	*/
	@Override
	boolean verify()
	{
		boolean bValid = true;
		
		LOG.info("Verifying the zOS Server");
		// A host that is not OS390 must be a UNIXHost, or the cast raises ClassCastException; of
		// those, only Linux and AIX pass.
		if (!m_installHost.isOS390())
		{
            // besides zOS, only Linux and AIX are supported
            UNIXHost unixHost = (UNIXHost)m_installHost;
            if (!unixHost.isLinux() && !unixHost.isAix())
            {
                bValid = false;    
            }
		}
		
		if (bValid)
		{
			LOG.info("The OS390 server verified successfully");
		}
		else
		{
			LOG.error("Installing the OS390 change selector on the unsupported platform " + 
					  m_installHost.getPlatformType());
		}
		
		return bValid;
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.DatabaseServer#install()
	*/
	@Override
	void install() throws InstallException
	{
		LOG.info("Installing the OS390 Server");
		FileHandlerIF fileHandler = m_installHost.getFileHandler();
		
		// Target installs skip the change selector files and only get the listener JCL.
		if (!m_installHost.getProperties().isTargetInstall())
		{
			LOG.info("OS390 Source installation, copying and configuring CS");
			unzipOS390cs();
			copyCatalogsDir(fileHandler);
			for (int idx = 0; idx < OS390CS_OTHER_BINARIES.length; idx++)
			{
				fileHandler.copyBinaryFileToHost(m_installHost.getSrcName(OS390CS_OTHER_BINARIES[idx]),
						                         m_installHost.getRunLocationName(OS390CS_OTHER_BINARIES[idx]));
			}
			copyOS390csExecutable(fileHandler);
			copyOS390csScript(fileHandler);
		}
		
		copyOS390ListenerJCL(fileHandler);
		
	}
	
    /**
     * Unzip the OS390 Change Selector
	 *
     * @throws InstallException
     */
    private void unzipOS390cs() throws InstallException
    {
		// We are running source install
		InstallProperties installProps = m_installHost.getProperties();
		String sSourceDir = installProps.getSourceDir();
		
        // Unzip here.
		InstallReader partsReader = new InstallReader(OS390CS_JARFILE, sSourceDir);
		partsReader.unzipParts();
		
    }
    
	/**
	 * Copy the message catalogs
	 *  
	 * @param fileHandler
	 */
	private void copyCatalogsDir(FileHandlerIF fileHandler) throws InstallException
	{
		InstallProperties installProps = m_installHost.getProperties();
		String sKernelDir = installProps.getInstallDir() + m_installHost.getFileSeparator() + InstallParts.getRunLocation()[0];
		String sSourceDir = installProps.getSourceDir();
		
		fileHandler.copyDirectory(sSourceDir, OS390CS_MSGDIR, sKernelDir, OS390CS_MSGDIR, false);
		// Only a local handler converts the copied catalogs; remote copies are left as they are.
		if (fileHandler instanceof LocalFileHandler)
		{
			LocalFileHandler.convertDirectory(sKernelDir + m_installHost.getFileSeparator() + OS390CS_MSGDIR);
		}
	}

	/**
	* Copy the native change selector executable and set it as an executable
	* and a program executable.
	*
	*@param fileHandler        The file handler to use
	*/
	private void copyOS390csExecutable(FileHandlerIF fileHandler) throws InstallException
	{
		String sSrcFile = m_installHost.getSrcName(OS390CS_EXE);
		String sTgtFile = m_installHost.getRunLocationName(OS390CS_EXE);
		
		fileHandler.copyBinaryFileToHost(sSrcFile, sTgtFile);
		HostCommandIF commandHandler = m_installHost.getCommandHandler();
		commandHandler.runCommand("chmod +x " + sTgtFile);
		LOG.info("Command result: " + commandHandler.getMessages());

		// On z/OS, extattr +a marks the program APF-authorized, on top of the chmod execute bit.
		commandHandler.runCommand("extattr +a " + sTgtFile);
		LOG.info("Command result: " + commandHandler.getMessages());
	}

	/**
	 * Copy the OS390 Change Selector shell script.
	 *
	 * @param fileHandler The file handler to use
	 */

	private void copyOS390csScript(FileHandlerIF fileHandler) throws InstallException
	{
		String sSrcFile = m_installHost.getSrcName(OS390CS_SHELL_SCRIPT);
		// For example, the temp names are "tempudbcs.sh" and "udbcs.sh" in the temp directory.
		String sTmpFile = m_installHost.getTmpName("temp" + OS390CS_SHELL_SCRIPT);
		String sTmpScriptFile = m_installHost.getTmpName(OS390CS_SHELL_SCRIPT);
		String sTgtFile = m_installHost.getRunLocationName(OS390CS_SHELL_SCRIPT);
		
		if (fileHandler instanceof LocalFileHandler)
		{
			// with a local file handler, convert the file
			LocalFileHandler.convertFile(sSrcFile, sTmpFile);		
			m_installHost.readAndParseFile(sTmpFile, sTmpScriptFile);
			fileHandler.deleteFile(sTmpFile);
		}
		else
		{
			// otherwise, use the file as it is
			m_installHost.readAndParseFile(sSrcFile, sTmpScriptFile);
		}
		
		fileHandler.moveFileToHost(sTmpScriptFile, sTgtFile);
		HostCommandIF commandHandler = m_installHost.getCommandHandler();
		commandHandler.runCommand("chmod +x " + sTgtFile);
		LOG.info("Command result: " + commandHandler.getMessages());
	}

	/**
	 * Copy the OS390 listener JCL.
	 *
	 * @param fileHandler The file handler to use
	 */
	private void copyOS390ListenerJCL(FileHandlerIF fileHandler) throws InstallException
	{
		String sWarning = "";

		LOG.info("Installing a procedure to start OmniListener.");

		OS390InstallProperties parms = (OS390InstallProperties) m_installHost.getProperties();

		// PROCLIB defaults to "", so this step is skipped unless a procedure library is set.
		if ((parms.getProcLib() == null) || (parms.getProcLib().length() == 0))
		{
			LOG.warn("This step is bypassed as procedure library was not specified.");
			return;
		}

		m_installHost.readAndParseFile(   								   
				m_installHost.getSrcName(OS390CS_LSTNR_JCL),
				m_installHost.getTmpName(OS390CS_LSTNR_JCL));

		String target = getTargetName(parms);			
		LOG.info("JCL job to start listener will be saved in " + target);
		fileHandler.moveFileToHost(m_installHost.getTmpName(OS390CS_LSTNR_JCL), target);

	}

	/**
	 * Compose file name to save the JCL job.
	 *
	 * @param parms zOS specific properties
	 * 
	 * @return JCL file name
	 */
	private String getTargetName(OS390InstallProperties parms)
	{
		StringBuffer target = new StringBuffer();

		// With PROCLIB SYS1.PROCLIB, a remote host gets 'SYS1.PROCLIB(OMNIL)' and a local host
		// gets "//'SYS1.PROCLIB(OMNIL)'", the z/OS UNIX data set form quoted for the shell.
		if (m_installHost.isRemote())
		{
			target.append("'");
			target.append(parms.getProcLib());
			target.append("(");
			target.append("OMNIL");
			target.append(")");
			target.append("'");
		}
		else
		{
			target.append("\"//'");
			target.append(parms.getProcLib());
			target.append("(");
			target.append("OMNIL");
			target.append(")'\"");
		}

		return target.toString();
	}
}
