/*
 * Base for the installation processes. It holds a command executor and a file handler, chosen by
 * type name through their factories, and it provides the shared steps that subclasses combine in
 * their three phases. Files are first extracted from the shipped archive into the working
 * directory, then nested archives are unpacked there, and the results are copied to the host under
 * the install path from InstallData. Removal walks the same file lists and deletes those files on
 * the host. Script files have their template placeholders filled in before they are copied.
 * setFileHandler has to be called before any step that touches the host, since those steps all go
 * through m_fileHandler.
 */
package norrabex.install.kernel;

import norrabex.install.data.InstallComponent;
import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;
import norrabex.install.metadata.KernelInstallComponent;
import norrabex.install.metadata.ScriptInstallationFile;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class has following methods which actually executes steps required for installation.
 */

public abstract class InstallationProcess {

    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    //	 For logging
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(InstallationProcess.class);

	/** name of the archive file which contains all the files required for all the components*/
	String m_sAllCompArchiveFileName = "install.zip";
	
	/** real name of the archive file which will be shipped with the product*/
	String m_sActualArchiveFileName = "omni.zip";
	
	/**
	 * Null until setCommandExecutor is called.
	 */
	CommandExecutorIF m_commandExecutor = null;
	
	/**
	 * Null until setFileHandler is called; the host-side steps below use it without a null check.
	 */
	FileHandlerIF m_fileHandler = null;

	/**
	 * The factory decides what the type name means; the builder in this package passes local,
	 * remote or as400remote.
	 */
	public void setCommandExecutor(String a_sExecutorType){
		m_commandExecutor = CommandExecutorFactory.getExecutor(a_sExecutorType);
	}
	
	public void setFileHandler(String a_sHandlerType){
		m_fileHandler = FileHandlerFactory.getHandler(a_sHandlerType);
	}
	
	void copyFilesToHost(String [] a_sCopyFiles, String a_sDirectory) throws InstallException{
	
		// Example: install path /opt/app, host separator / and directory bin give /opt/app/bin,
		// and a null or empty directory copies straight into /opt/app. Sources are read from the
		// working directory.
		String sInstallDir = InstallData.getNewInstance().getComponentData().getInstallPath(); 
		String sTempDir = sInstallDir;
		if(a_sDirectory != null && a_sDirectory.length() > 0){
			sTempDir = sInstallDir + InstallData.getNewInstance().getHostData().getFileSeparator() + a_sDirectory;
		}
		m_fileHandler.copyFilesToHost(a_sCopyFiles, System.getProperty("user.dir"), sTempDir);
		
	} // end copyFilesToHost
	
	void copyFilesToHost(InstallationFile [] a_copyFiles) throws InstallException{
 		m_fileHandler.copyFilesToHost(a_copyFiles, System.getProperty("user.dir"));
	}
	void copyScriptFilesToHost(InstallationFile [] a_copyFiles) throws InstallException{
		// A null list does nothing; unlike copyFilesToHost, this step goes through
		// copyTempFilesToHost.
		if(a_copyFiles == null){
			return;
		}	
 		m_fileHandler.copyTempFilesToHost(a_copyFiles, System.getProperty("user.dir"));
	}
	
	/**
	 * creates the temp directory under the install path
	 */
	void createDirectoriesForVerification(){
		String sInstallDir = InstallData.getNewInstance().getComponentData().getInstallPath();
		// The separator comes from the target host's data rather than from the local JVM, because
		// the path is used on the host.
		createDirectory(sInstallDir + InstallData.getNewInstance().getHostData().getFileSeparator() + "temp");
	}
	
	
	/**
	 * A directory that already exists is left alone with no alert. A failure to create one is
	 * logged as a warning and swallowed, so the installation goes on.
	 */
	void createDirectory(String a_sDirectory){
		try{
			if(!m_fileHandler.doesDirectoryExist(a_sDirectory)){
				String sCreateDir = omniMessages.installationCreatingDir(new Object[]{a_sDirectory});
				LOG.logInfo(sCreateDir);
				AlertCenter.notify(TextAlert.createInfoAlert(sCreateDir));
				m_fileHandler.makeDirectory(a_sDirectory);
			}
		}catch(InstallException e) {
               LOG.warn(omniMessages.installationCreateDirFailed(new Object[]{a_sDirectory, e.getMessage()}));
        }
	}
	
	void createDirectories(String[] a_sDirs){
		for(int ni = 0; ni < a_sDirs.length ; ni++ ){
			createDirectory(a_sDirs[ni]);
		}
	}
	
	
		
	/**
	 * Extracts only the listed entries of one archive into the working directory; unzipParts fails
	 * if any listed name is absent. A null list does nothing.
	 */
	void unzipFiles(String [] sJarFiles, String sZipFile) throws InstallException{
		if(sJarFiles == null){
			return;
		}
		InstallReader installReader = new InstallReader(sZipFile,	System.getProperty("user.dir"));
		installReader.unzipParts(sJarFiles);

	} // end unzipFiles
	
	/**
	 * Each name here is an archive of its own, fully extracted into the working directory in turn;
	 * the first failure stops the rest.
	 */
	void unzipFiles(String [] sJarFiles) throws InstallException{
		if(sJarFiles == null){
			return;
		}
		InstallReader installReader = null;
		for(int ni = 0 ; ni < sJarFiles.length ; ni++){
			installReader = new InstallReader(sJarFiles[ni],	System.getProperty("user.dir"));
			installReader.unzipParts();
		}
	} // end unzipFiles
	
	void removeComponentsFromTarget() throws InstallException {
		// An empty removal list gives an empty array, and nothing is removed.
		removeComponents(InstallData.getNewInstance().getComponentData().getComponentsToRemove().toArray(new InstallComponent[0]));
	} // end removeComponentsFromTarget
	
	void copyStaticFiles() throws InstallException{
		
		// The steps run in this order: directories first, then the listed files are pulled from
		// the shipped archive into the working directory, then the nested archives are unpacked,
		// and only then are the files copied to the host.
		FileConsolidator consolidator = new FileConsolidator();
        String[] sFilesToCopy = consolidator.getAllInstallFiles();
		createDirectories(consolidator.getDirectories());
		unzipFiles(sFilesToCopy, m_sActualArchiveFileName);
		processArchiveFiles();
		copyFilesToHost(consolidator.getInstallFileInstances());
		
	}// end copyStaticFiles method

    void processArchiveFiles() throws InstallException{
        FileConsolidator consolidator = new FileConsolidator();
        String[] sFilesToCopy = consolidator.getArchiveFileNames();
        // Creating the directories again costs nothing extra for those that exist, because
        // createDirectory skips them.
        createDirectories(consolidator.getDirectories());
        unzipFiles(sFilesToCopy);
    }
	
	
	void deleteStaticFiles(String a_sTargetDirectoryName) throws InstallException {
		FileConsolidator consolidator = new FileConsolidator();
		deleteFilesFromHost(consolidator.getInstallFileInstances());
	}// end deleteStaticFiles method
	
	
	/**
	 * A null array does nothing; components are removed one at a time, and the first failure stops
	 * the rest.
	 */
	void removeComponents(InstallComponent [] a_removeComponents ) throws InstallException{
		if(a_removeComponents == null){
			return;
		}
		for(int ni=0 ; ni < a_removeComponents.length ; ni++){
			removeComponent(a_removeComponents[ni]);
		}
	} //end removeComponents method
	
	void removeComponent(InstallComponent a_installComponent) throws InstallException{
		// Deletes the component's unique files, its script files, its supporting files and its
		// archive files, and then its own directories.
		KernelInstallComponent a_removeComponent = KernelInstallComponent.getComponent(a_installComponent);
		FileConsolidator consolidator = new FileConsolidator();
		deleteFilesFromHost(consolidator.getUniqueFiles(a_removeComponent));
		deleteFilesFromHost(a_removeComponent.getScriptFiles());
		deleteFilesFromHost(a_removeComponent.getSupportingInstallFiles());
		deleteFilesFromHost(a_removeComponent.getArchiveFiles());
		//delete the component specific directories
		String[] directories = a_removeComponent.getComponentSpecificDirectories();		
		String sInstallPath = InstallData.getNewInstance().getComponentData().getInstallPath();
		if (directories != null) {
			for(int ni=0; ni<directories.length;ni++) {
				// Joined with no separator, so install path /opt/app and entry /logs give
				// /opt/app/logs.
				m_fileHandler.deleteDirectory(sInstallPath + directories[ni]);
			}
		}
	} // end removeComponent 
	
	void deleteArchiveFiles(String a_sTargetDirectoryName) throws InstallException {
		FileConsolidator consolidator = new FileConsolidator();
		deleteFilesFromHost(consolidator.getArchiveFiles());
	}// end deleteArchiveFiles method
	
	
	void deleteScriptFiles(String a_sTargetDirectoryName) throws InstallException {
		FileConsolidator consolidator = new FileConsolidator();
		deleteFilesFromHost(consolidator.getScriptFiles());
	}// end deleteScriptFiles method
	
	void copyScriptFiles() throws InstallException {
        FileConsolidator consolidator = new FileConsolidator();
        // Placeholders of scriptable components are filled in first, because the expansion step
        // below reads them through getTemplatePlaceHolders.
        KernelInstallComponent[] componentList = consolidator.getInstallComponents();
        for(int ni = 0; ni < componentList.length; ni++){
        	if(componentList[ni].isScriptable()){
        		componentList[ni].populateScriptFilePlaceholders();
        	}
        }

        String [] sScriptFileNames = consolidator.getScriptFileNames();
        unzipFiles(sScriptFileNames, m_sActualArchiveFileName);
    
	    // Expansion finishes before the copy starts.
	    expandScriptFiles(consolidator.getScriptFiles());
		copyScriptFilesToHost(consolidator.getScriptFiles());
	}// end copyScriptFiles method
	
	
	/**
	 * A null list does nothing. Directory entries are deleted as directories and all others as
	 * single files, each resolved against the install path with the host separator.
	 */
	void deleteFilesFromHost(InstallationFile[] a_deleteFiles) throws InstallException{
		if(a_deleteFiles == null){
			return;
		}	
		String sInstallPath = InstallData.getNewInstance().getComponentData().getInstallPath();
		String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();
		for(int ni = 0 ; ni < a_deleteFiles.length ; ni++){
			if(a_deleteFiles[ni].isDirectory()){
				m_fileHandler.deleteDirectory(a_deleteFiles[ni].getTargetDirectoryFullName(sInstallPath, sFileSeparator));
			}else{
				m_fileHandler.deleteFile(a_deleteFiles[ni].getTargetDirectoryFileFullName(sInstallPath, sFileSeparator));
			}
		}
	} // end deleteFilesFromHost

	/**
	 * Every entry must be a ScriptInstallationFile, or the cast throws ClassCastException. The
	 * helper is one shared instance, so each file's placeholders are loaded just before that file
	 * is parsed.
	 */
	void expandScriptFiles(InstallationFile[] a_scriptFiles) throws InstallException{
		TemplateExpansionHelper helper = TemplateExpansionHelper.getInstance();
		 ScriptInstallationFile scriptFile = null;
		if(a_scriptFiles == null){
			return;
		}
			for(int ni = 0; ni < a_scriptFiles.length; ni++){
				scriptFile = (ScriptInstallationFile)a_scriptFiles[ni];
			helper.loadVariables(scriptFile.getTemplatePlaceHolders());
			helper.readAndParseFile(scriptFile.getName(),scriptFile.getTempFileName());
			}
 	}

	/**
	 * Collects the executable files from the consolidator and hands them to the subclass overload.
	 */
	void processExecutableFiles() throws InstallException{
		
		FileConsolidator consolidator = new FileConsolidator();
		
		
		InstallationFile[] execFiles = consolidator.getExecFiles();
		
		processExecutableFiles(execFiles);
	}// end process Executables
		
	/**
	 * The builder and main call these three in pre-install, install, post-install order.
	 */
	public abstract void processInstallTasks() throws InstallException;
	public abstract void processPostInstallTasks() throws InstallException;
	public abstract void processPreInstallTasks() throws InstallException;
	public abstract void processExecutableFiles(InstallationFile[] a_execFiles) throws InstallException;
	
	abstract void initialize() throws InstallException;
	abstract void cleanUp() ;
	
} //end InstanllationProcess
