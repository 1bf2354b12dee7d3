package norrabex.install;

import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;

/**
 *  This class is used for the OS390 host.
 */
public final class OS390Host extends InstallHost
{

	/**
	 * Trace instance for this class.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OS390Host.class);

	/**
	 * OS390 type.
	 */
	static final char OS390_TYPE = 2;

	// Name of the WebConnector install instructions file.
    private final String WEBCON_INSTALL_README = "INSTALL.txt";

	OS390Host()
	{
	}

	OS390Host(String sHost)
	{
		// The UNIX command handler is the default; connect() replaces it when the host is remote.
		super(sHost);
		m_nHostType		= OS390_TYPE;
		m_commandHandler = new UNIXCommandHandler();
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#connect()
	*/
	@Override
	public void connect() throws InstallException
	{
		LOG.info("--- Connecting . . . ");
		// Remote hosts swap in a RemoteCommandHandler here, so the chmod commands in configure()
		// go through it.
		if (isRemote())
		{
			m_commandHandler = new RemoteCommandHandler(this, false);
		}

		// Having no file handler is not an error; only a handler whose connect() returns false
		// raises InstallException.
		if (m_fileHandler == null)
		{ // no file handler, nothing to connect
			return;
		}

		if (!m_fileHandler.connect())
		{
			throw new InstallException("Connect failed.", 0);
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#install()
	*/
	@Override
	public void install() throws InstallException
	{
		super.install();

		if (m_refProperties.isClientInstall())
		{
			FileHandlerIF fileHandler = getFileHandler();

			if (fileHandler instanceof LocalFileHandler)
			{
			}
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#installTranslateBinaryPropertiesFile()
	*/
	@Override
	protected void installTranslateBinaryPropertiesFile() throws InstallException
	{
		// intentionally does nothing -- overrides the super class behaviour
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#configure()
	*/
	@Override
	public void configure() throws InstallException
	{
		LOG.info("--- Configuring zOS Host . . . ");

		// The local path converts each source with LocalFileHandler.convertFile before parsing;
		// the remote path parses the sources as they are.
		if (isRemote())
		{
			configureRemoteHost();
		}
		else
		{
			configureLocalHost();
		}

		// Data movement installs keep the three generated scripts and make them executable; every
		// other install deletes them from the run location, but a client install keeps OmniConsole.sh.
		if (m_refProperties.isDataMovementInstall())
		{
			// Make OmniListener.sh, omnilistener and OmniConsole.sh executable.
			m_commandHandler.runCommand("chmod +x " + getRunLocationName("OmniListener.sh"));
			// The messages are logged after each command, so each log line shows the result of the
			// command just run.
			LOG.info("Command result: " + m_commandHandler.getMessages());
			m_commandHandler.runCommand("chmod +x " + getRunLocationName("omnilistener"));
			LOG.info("Command result: " + m_commandHandler.getMessages());
			m_commandHandler.runCommand("chmod +x " + getRunLocationName("OmniConsole.sh"));
			LOG.info("Command result: " + m_commandHandler.getMessages());
		}
		else
		{
			m_fileHandler.deleteFile(getRunLocationName("OmniListener.sh"));
			m_fileHandler.deleteFile(getRunLocationName("omnilistener"));
			if (!m_refProperties.isClientInstall())
			{
				m_fileHandler.deleteFile(getRunLocationName("OmniConsole.sh"));
			}
		}
	}

		/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#createSubDirs()
	*/
	@Override
	public void createSubDirs() throws InstallException
	{
		super.createSubDirs();

		// The cast requires the properties to be OS390InstallProperties; any other type raises
		// ClassCastException.
		OS390InstallProperties parms = (OS390InstallProperties) getProperties();

		// create directories for mvs driver if mvs driver is selected
		if (parms.hasOS390Driver())
		{
			boolean bExists = false;

			String[] subDir =
			{
				"kernel/catalogs",
			};

			for (int ni = 0; ni < subDir.length; ni++)
			{
				LOG.logInfo("Creating sub directory: " + subDir[ni]);
				// Directories that already exist are left alone, so a repeated install does not
				// try to create them again.
				bExists = m_fileHandler.doesDirectoryExist(getTrgName(subDir[ni]));
				if (!bExists)
				{
					m_fileHandler.makeDirectory(getTrgName(subDir[ni]));
				}
			}
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#loadHostVariables(SingleValueMap, MultiValueMap)
	*/
	@Override
	void loadHostVariables(SingleValueMap pVariables, MultiValueMap pMultiVariables)
		throws InstallException
	{
		OS390InstallProperties parms = (OS390InstallProperties) getProperties();

		// setup environment vars
		StringBuffer sbEnvVars = new StringBuffer();

		// Exports are joined with ';' into one value, e.g. "export LIBPATH=/a;export
		// STEPLIB=B;export _BPX_SHAREAS=NO;export PATH=/j:$PATH".
		sbEnvVars.append("export LIBPATH=" + parms.getLibPath());

		sbEnvVars.append(";export STEPLIB=" + parms.getStepLib());

		sbEnvVars.append(";export _BPX_SHAREAS=NO");

		// The Java path is placed ahead of the existing PATH so its entries are found first.
		sbEnvVars.append(";export PATH=" + parms.getJavaPath() + ":$PATH");

		String sDb2Properties;
		sDb2Properties = parms.getDb2SqljProperties();
		// DB2SQLJPROPERTIES is exported only when set; its default value is the empty string.
		if (sDb2Properties != null && sDb2Properties.length() > 0)
		{
			sbEnvVars.append(";export DB2SQLJPROPERTIES=" + sDb2Properties);
		}

		pVariables.addValue("SET_ENV_VARS", sbEnvVars.toString());
	}

	@Override
	boolean isMonConSupported()
	{
		return false;
	}

	/**
	 * Configure a local OS/390 host computer.
	 *
	 * @throws            InstallException
	 */
	private void configureLocalHost() throws InstallException
	{
		if (m_refProperties.isClientInstall())
		{
			// The converted copy goes to a relative "temp.out", not the temp directory, and is
			// deleted before the move.
			LocalFileHandler.convertFile(getSrcName("omnic.sh"), "temp.out");
			readAndParseFile("temp.out", getTmpName("omnic.sh"));
			m_fileHandler.deleteFile("temp.out");
			m_fileHandler.moveFileToHost(getTmpName("omnic.sh"), getRunLocationName("OmniConsole.sh"));
		}
		// When both client and data movement are selected, OmniConsole.sh is produced again by the
		// same steps.
		if (m_refProperties.isDataMovementInstall())
		{
			// Parse/convert 'omnic.sh' file. Copy to the kernel directory.
			LocalFileHandler.convertFile(getSrcName("omnic.sh"), "temp.out");
			readAndParseFile("temp.out", getTmpName("omnic.sh"));
			m_fileHandler.deleteFile("temp.out");
			m_fileHandler.moveFileToHost(getTmpName("omnic.sh"), getRunLocationName("OmniConsole.sh"));

			// Parse/convert 'omnil.sh' file. Copy to the kernel directory.
			LocalFileHandler.convertFile(getSrcName("omnil.sh"), getTmpName("temp.out"));
			readAndParseFile(getTmpName("temp.out"), getTmpName("omnil.sh"));
			m_fileHandler.moveFileToHost(getTmpName("omnil.sh"), getRunLocationName("OmniListener.sh"));

			// Parse/convert 'omnil.initd' file. Copy to the kernel directory.
			LocalFileHandler.convertFile(getSrcName("omnil.initd"), getTmpName("temp.out"));
			readAndParseFile(getTmpName("temp.out"), getTmpName("omnil.initd"));
			m_fileHandler.moveFileToHost(getTmpName("omnil.initd"), getRunLocationName("omnilistener"));

			// Get rid of the temp files.
			m_fileHandler.deleteFile(getTmpName("temp.out"));
		}
	}

    /**
	 * Configure a remote OS/390 host computer.
     *
	 * @throws InstallException
	 */
	private void configureRemoteHost() throws InstallException
	{
		if (m_refProperties.isClientInstall())
		{
			readAndParseFile(getSrcName("omnic.sh"), getTmpName("omnic.sh"));
			m_fileHandler.moveFileToHost(getTmpName("omnic.sh"), getRunLocationName("OmniConsole.sh"));
		}
		if (m_refProperties.isDataMovementInstall())
		{
			// Parse 'omnic.sh' file. Copy to the kernel directory.
			readAndParseFile(getSrcName("omnic.sh"), getTmpName("omnic.sh"));
			m_fileHandler.moveFileToHost(getTmpName("omnic.sh"), getRunLocationName("OmniConsole.sh"));

			// Parse 'omnil.sh' file. Copy to the kernel directory.
			readAndParseFile(getSrcName("omnil.sh"), getTmpName("omnil.sh"));
			m_fileHandler.moveFileToHost(getTmpName("omnil.sh"), getRunLocationName("OmniListener.sh"));

			// Parse 'omnil.initd' file. Copy to the kernel directory.
			readAndParseFile(getSrcName("omnil.initd"), getTmpName("omnil.initd"));
			m_fileHandler.moveFileToHost(getTmpName("omnil.initd"), getRunLocationName("omnilistener"));
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#getTempDir()
	*/
	@Override
	String getTempDir()
	{
		// This is a fixed directory; getInstallationTagName() builds on it.
		return "/tmp";
	}
	
	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#getInstallationTagName()
	*/
	@Override
	String getInstallationTagName()
	{
		// For example, with configuration file name "x.cfg" the result is "/tmp/x.cfg".
		return getTempDir() + "/" + getConfigurationFileName();
	}	

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#bootConfiguration()
	*/
	@Override
	public String bootConfiguration() throws InstallException
	{
		return "";
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#createDatabaseServers()
	*/
	@Override
	void createDatabaseServers()
	{
		OS390InstallProperties parms =
				    (OS390InstallProperties) getProperties();

		DatabaseServer dbServer = null;

		// An OS390Server is added only when an MVS or OS390Uni driver is selected.
		if (parms.hasOS390Driver())
		{
			dbServer = new OS390Server(this);
			m_arrDatabaseServers.add(dbServer);
		}
	}

	/**
	* {@inheritDoc}
	* @see norrabex.install.InstallHost#uninstallDatabaseServers()
	*/
	@Override
	void uninstallDatabaseServers()
	{
		OS390InstallProperties parms = (OS390InstallProperties) getProperties();

		// The change selector files are removed unless this is a data movement install with the
		// driver selected, even when no driver is selected.
		if (m_refProperties.isDataMovementInstall() && parms.hasOS390Driver())
		{
			return;
		}

		OS390Server.uninstall(this);
	}
}
