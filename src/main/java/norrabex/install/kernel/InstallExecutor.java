package norrabex.install.kernel;

import java.io.IOException;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.PropertiesReaderWriter;
import norrabex.install.metadata.VerificationComponent;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is the main class for the installation of the software on a host.
 * 
 */
public abstract class InstallExecutor extends InstallationProcess {
	private final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(InstallExecutor.class);

	/**
	 * processPreInstallTasks - This method initializes the process, creates the install
	 * directory and, unless a repair is being performed, verifies the installation.
	 * 
	 * @throws InstallException
	 */
	@Override
	public void processPreInstallTasks()
			throws InstallException {
		// The start message and initialize() run before any directory is created on the target.
		initializeProcess();

		// Create the install directory on the target host
		createDirectory(InstallData.getNewInstance()
				.getComponentData().getInstallPath());

		// Verify unless a repair is being performed
		if (!InstallSession.getInstance().isRepair())
			verify();
	}

	/**
	 * processInstallTasks - This method will do the files transfer to the
	 * target machine.
	 * 
	 * @throws InstallException
	 */
	@Override
	public void processInstallTasks()
			throws InstallException {
		// Remove the components from the target
		removeComponentsFromTarget();
		// Components are removed before copying, and static files are copied before script files.
		copyStaticFiles();
		copyScriptFiles();
	}

	/**
	 * processPostInstallTasks - This method will process the executable files, create
	 * the install properties file, transfer it to the target host and finally clean up.
	 * 
	 * @throws InstallException
	 */
	@Override
	public void processPostInstallTasks()
			throws InstallException {

		// Process all the executable files
		processExecutableFiles();

		// The properties file is written and copied only after the executable files have been
		// processed.
		createAndCopyInstallPropertiesFile();

		// Clean-up runs last, after the properties file is on the host.
		cleanUp();
	}

	/**
	 * Create the install properties file and put it on the target machine
	 * 
	 * @throws InstallException
	 */
	public void createAndCopyInstallPropertiesFile() throws InstallException {
		// Call PropertiesReaderWriter.writeInstallationProperties to create and
		// write all the properties for later use in future.
		PropertiesReaderWriter props = new PropertiesReaderWriter();
		try {
			props.writeInstallationProperties();
		} catch (IOException e) {
			// Only the IOException message is carried over, and the original exception is not
			// attached.
			throw new InstallException(e.getMessage(), 0);
		}

		copyFilesToHost(new String[] { props.getPropertiesFileName(
				"install.properties",
				InstallData.getNewInstance().getHostData().getHostName()) }, "");	}

	/**
	 * Verifies that the files are transferred to the remote machine correctly
	 * and are able to run.
	 * 
	 * @throws InstallException
	 */
	void verify() throws InstallException {
		// Display the correct message:
		AlertCenter.notify(TextAlert
				.createInfoAlert(omniMessages.installationVerificationBegin()));

		createDirectoriesForVerification();

		// Grab the verification component and prep for run
		VerificationComponent component = new VerificationComponent();

		// Files and scripts must be unzipped from the archive before placeholders are filled in
		// the scripts and the scripts are expanded.
		unzipFiles(component.getFiles(), m_sActualArchiveFileName);
		unzipFiles(component.getScriptFileNames(), m_sActualArchiveFileName);
		component.populateScriptFilePlaceholders(); // Replace machine
														// properties in
														// scripts where
														// necessary
		expandScriptFiles(component.getScriptFiles());

		// Copy verify install files
		copyFilesToHost(component.getInstallFiles());
		copyFilesToHost(component.getSupportingInstallFiles());

		// Copy verify scripts
		copyScriptFilesToHost(component.getScriptFiles());

		// Process the executable scripts
		processExecutableFiles(component.getScriptFiles());

		// Create temporary install property file
		PropertiesReaderWriter props = new PropertiesReaderWriter();
		try {
			// The properties file must exist locally before the install-created files are copied
			// and before the verify command is given its name.
			props.writeInstallationProperties();
		} catch (IOException e) {
			throw new InstallException(e.getMessage(), 0);
		}

		copyFilesToHost(component.getInstallCreatedFiles());

		InstallData idata = InstallData.getNewInstance();
		HostData host = idata.getHostData();
		

		// The verify command gets the host type, the properties file name built from the host
		// name, and a class path built with the host's own separators.
		LOG.info(VerifyCommandExecutor.execute(m_commandExecutor,
				host.getHostType(), props.getPropertiesFileName(
						"install.properties", host
								.getHostName()), component.getClassPath(host.getFileSeparator(),
										host.getPathSeparator())));

		VerificationResultProcessor proces = null;
		// Only the product "Archive1", compared ignoring case, uses the Archive1 processor, and
		// every other product gets the Replicate1 processor.
		if (InstallData.getNewInstance().getProduct()
				.equalsIgnoreCase("Archive1"))
			proces = new Archive1VerifyResultProcessor();
		else
			proces = new Replicate1VerifyResultProcessor();

		// Results are read through m_fileHandler after the verify command has run.
		proces.processResults(m_fileHandler);


		// Display the correct message:
		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationVerificationDone()));
	}

	/**
	 * initializeProcess - Initialize the install process and display the appropriate message.  
	 *  
	 * @throws InstallException 
	 */
	void initializeProcess() throws InstallException {
		// Display the correct message:
		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationInitialing()));

		initialize();
	}

}
