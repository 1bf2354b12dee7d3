package norrabex.install.kernel;

import java.io.IOException;
import java.sql.SQLException;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallData;
import norrabex.install.metadata.Archive1ServerComponent;
import norrabex.install.metadata.InstallationFile;
import norrabex.install.metadata.ScriptInstallationFile;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Installs Archive1 on OS/400: the save file is restored into a temporary
 * library, the arcinstall.sql is executed, each of the objects is duplicated
 * into the install library via CRTDUPOBJ, its ownership is changed to the user
 * that installs with CHGOBJOWN, STRJRNPF is done on the metabase *FILE objects,
 * CHGJOBD is done on the Archive1 job description and the config file is
 * copied into place before the collection is created.
 *
 */
public class Os400Archive1Executor extends InstallExecutor {
	private final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();
	private static final String ALLCOMPARCHIVE1OS400ZIPFILE = "";

	private static final String ACTUALARCHIVE1OS400ZIPFILE = "arc1inst.zip";

	public Os400Archive1Executor() {
		m_sActualArchiveFileName = ACTUALARCHIVE1OS400ZIPFILE;
		m_sAllCompArchiveFileName = ALLCOMPARCHIVE1OS400ZIPFILE;
	}

	@Override
	public void initialize() throws InstallException {
		// A failed connection stops the install here, before any task runs.
		if (m_fileHandler.connect() == false) {
			throw new InstallException(omniMessages.connectFail(), 0);
		}

	}

	@Override
	public void cleanUp() {
		// cleanUp may run when the file handler was never set, so it checks for null before
		// disconnecting.
		if (m_fileHandler != null) {
			m_fileHandler.disconnect();
		}
	}

	@Override
	public void processExecutableFiles(InstallationFile[] a_scriptFiles)
			throws InstallException {

	}

	/**
	 * For Os400 installation is consisted from three parts - restore the save
	 * file into the temporary library - execute arcinstall.sql and - execute
	 * the metabase objects creation and on them execute STRJRNPF
	 */
	@Override
	public void processInstallTasks() throws InstallException {
		super.processInstallTasks();
		InstallData installData = InstallData.getNewInstance();
		String sInstallPath = installData.getComponentData().getInstallPath();
		// When component 6 is absent, no OS/400 step runs, but super.processInstallTasks() has
		// already run.
		if (installData.getComponentData().getComponent(ComponentConstants.COMP_TYPE_ARCH_SVR) == null) {
			return;
		}

		Os400SavfFileHelper savfFileHelper = new Os400SavfFileHelper();
		InstallationFile savfFile = new InstallationFile("arc1inst.savf",
				"ARC1INST", "temp");

		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationSaveFile(new Object[] { "arc1inst.savf" })));
		// The save file must be restored into ARCH1TEMP first, because the object creator copies
		// every object from that library.
		savfFile.setSourceDirectory(sInstallPath + "temp");
		savfFileHelper.processSavfFile(savfFile, m_commandExecutor,
				"ARCH1TEMP");

		Archive1ServerComponent serverComp = new Archive1ServerComponent();
		ScriptInstallationFile metObjFile = serverComp
				.getScriptFile("arcinstall.sql");

		InstallationFile sqlFile = new InstallationFile("arcinstall.sql",
				"SQLS", "temp");
		sqlFile.setSourceDirectory(sInstallPath + "temp");

		/*
		 * Execute the arcinstall script.
		 */
		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationArchive1()));
		SqlFileExecutor arcInstallSql = new SqlFileExecutor();
		try {
			// Runs the script file from Archive1ServerComponent. sqlFile is kept separately for
			// the collection step at the end.
			arcInstallSql.executeSqlStatements(metObjFile.getTempFileName());
		} catch (SQLException e) {
			// All three failures become an InstallException with code 0, and only the message is
			// kept.
			throw new InstallException(e.getMessage(), 0);
		} catch (IOException e) {
			throw new InstallException(e.getMessage(), 0);
		} catch (ClassNotFoundException e) {
			throw new InstallException(e.getMessage(), 0);
		}

		/*
		 * These two provide for collection creation
		 */
		Os400CollectionCreator collection = new Os400CollectionCreator();
		Os400Archive1InstallObjCreator objCreator = new Os400Archive1InstallObjCreator();

		/*
		 * CRTDUPOBJ is executed to duplicate the objects into the install
		 * library.
		 */
		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationMetabase()));
		// Program objects go first and metabase files second. Only the metabase files get
		// STRJRNPF.
		objCreator.processInstallFiles(m_commandExecutor);
		objCreator.processInstallJrnFiles(m_commandExecutor);

		/*
		 * Place the config file into it's place.
		 */
		InstallationFile cfgFile = new InstallationFile("archive.cfg",
				"ARCHIVECFG", "temp");

		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages
				.installationCreateConfigFile()));
		cfgFile.setSourceDirectory(sInstallPath + "temp");

		// The config file is copied before the collection is created, in the order the class
		// comment describes.
		collection.copyCfg(cfgFile, m_commandExecutor);

		/*
		 * Create the collection from the SQL file.
		 */
		collection.createCollection(sqlFile, m_commandExecutor);
	}
}
