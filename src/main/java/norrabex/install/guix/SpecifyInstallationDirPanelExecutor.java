package norrabex.install.guix;

import java.io.IOException;

import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.PropertiesReaderWriter;
import norrabex.install.kernel.FileHandlerFactory;
import norrabex.install.kernel.FileHandlerHelper;
import norrabex.install.kernel.FileHandlerIF;
import norrabex.install.kernel.InstallException;
import norrabex.install.metadata.InstallationFile;

/**
 * <code>SpecifyInstallationdirPanelExecutor</code> represents the executor
 * execute tasks relation to the Install dir wizard panel.
 */
public class SpecifyInstallationDirPanelExecutor extends AbstractExecutor {

    public SpecifyInstallationDirPanelExecutor(String a_sTaskName, EventProcessor a_eventProcessor) {
	super(a_sTaskName, a_eventProcessor);
    }

    /**
     * Retrieve the install.properties file from the existing installation directory to check to see 
     * if there was a previous installation. The name for the file is based on the target host name.
     * If the file cannot be retrieved or read, the installation is treated as a first time install.
     */
    void executeTask() {
	    	
    	    	// Relies on saveData of the install dir panel having created ComponentData in the
    	    	// new instance.
    	    	FileHandlerIF fileHandler = FileHandlerFactory.getHandler();
	    	String sInstallationDir = InstallData.getNewInstance().getComponentData().getInstallPath();
	    	PropertiesReaderWriter props = new PropertiesReaderWriter();
	    	String sPropsFileName = props.getPropertiesFileName("install.properties", InstallData.getNewInstance().getHostData().getHostName());
	    	InstallationFile propsInstallFile = new InstallationFile(sPropsFileName, sInstallationDir, false);
	    	        
	        try {
	    	    FileHandlerHelper.getFilesFromRemoteHostForProcessing(fileHandler, propsInstallFile);
	    	    /* The file should exist based on the getFilesFromRemoteHostForProcessing(),
	    	    	 * so try reading in the properties
	    	    	 */
	    		PropertiesReaderWriter installProps = new PropertiesReaderWriter();
	    		// The file is read by its bare name, relying on the fetch above having placed it
	    		// where that name resolves.
	    		installProps.readOldInstallationProperties(sPropsFileName);
	    	} catch (InstallException e) {
	    		/* Could not find the properties file so this is a first time install OR
	    		 *  the file may not be able to be read. 
	    		 *  Clear the Old Install Data and mark the InstallSession as a fresh install
	    		 */
	    		InstallData.getOldInstance().clearOldInstallData();
	    		// Any failure, whether the file is missing or unreadable, is treated as a
	    		// first-time install. Panels that read the old instance later, such as the Java
	    		// binary directory pre-fill, depend on this reset.
	    		InstallSession.getInstance().setFirstTimeInstall();
	    	} catch (IOException e) {
	    		/* The file could not be accessed, so clear the Old Install Data and
	    		 *  mark the InstallSession as a fresh install
	    		 */
	    		InstallData.getOldInstance().clearOldInstallData();
	    		InstallSession.getInstance().setFirstTimeInstall();
	    	}
	    	 
    	    }
    
}
