/*
 * Chooses an installation process for the target host and runs its pre-install, install and
 * post-install phases in that order. It is started either from main or from install(). main takes
 * the product name and the properties-file name from InstallKernel.properties or from command-line
 * arguments, reads the installation properties, and only then asks a new builder for a process.
 * The builder picks the process subclass from the remove flags in InstallSession and from the host
 * type. It gives the process a command executor type and a file handler type that depend on
 * whether the session is local or remote. Progress and failures go to the log and, as alerts,
 * through AlertCenter.
 */
package norrabex.install.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.data.PropertiesReaderWriter;
import norrabex.install.resource.InstallText;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Arguments;
import norrabex.util.Globals;

public class InstallExecutorBuilder {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Shared by every builder and by main; whichever runs first sets up the logger, and a non-null
     * value stops the other from doing it again.
     */
    private static OmniLogger LOG = null;
    InstallData m_installData = null;
	InstallSession m_installSession = null;
	
	InstallExecutorBuilder(){
		m_installData = InstallData.getNewInstance();
		m_installSession = InstallSession.getInstance();
		// If main has already set LOG, this whole block is skipped, including
		// Globals.initializeResources.
		if(LOG == null){
			Globals.initializeResources();
		
			OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
			LOG = OmniLogger.getOmniLogger(InstallExecutorBuilder.class);
		}
	}
	
	public InstallationProcess getInstallExecutor(){

		InstallationProcess installExecutor = null;
		HostData hostData = InstallData.getNewInstance().getHostData();
		// Either remove flag gives a delete process whatever the host type; otherwise only Unix
		// and Windows hosts get a process here.
		if(InstallSession.getInstance().isRemove() || InstallSession.getInstance().isRemoveAll()){
			installExecutor = new DeleteInstallationExecutor();
		}else{
			if(hostData.isUnix()){
				installExecutor = new UnixInstallExecutor();
			}else if(hostData.isWindows()){
				installExecutor = new WindowsInstallExecutor();
			}
		}
		// Both setters take a type name that a factory turns into an object, so they run before
		// the caller starts any phase.
		installExecutor.setCommandExecutor(getCommandExecutor());
		installExecutor.setFileHandler(getFileHandler());

		return installExecutor;
	}
    /**
     * Only the product name Archive1, in any letter case, yields a process; any other name returns
     * null and sets nothing. Only isRemove is tested here, not isRemoveAll.
     */
    public InstallationProcess getInstallProcess(String a_sProductName){
        InstallationProcess installExecutor = null;

        if(a_sProductName.equalsIgnoreCase("Archive1")){
            // Without removal, a non-Unix host gets Os400Archive1Executor and a Unix host gets
            // Os400Archive1UnixExecutor; with removal both get DeleteInstallationExecutor.
            if(!InstallSession.getInstance().isRemove() && !m_installData.getHostData().isUnix()){
                installExecutor = new Os400Archive1Executor();
            }else if(!InstallSession.getInstance().isRemove() && m_installData.getHostData().isUnix()){
                installExecutor = new Os400Archive1UnixExecutor();
            }else{
                installExecutor = new DeleteInstallationExecutor();
            }
            installExecutor.setCommandExecutor(getCommandExecutor());
            installExecutor.setFileHandler(getFileHandler());

            InstallData.getNewInstance().setProduct("Archive1");
        }
        return installExecutor;
    }

	/**
	 * Local wins when both flags are set. A remote AS/400 host gives as400remote, any other remote
	 * host gives remote, and with neither flag the result falls back to local.
	 */
	private String getCommandExecutor(){
		if(InstallSession.getInstance().isLocal()){
			return "local";
		}else if(InstallSession.getInstance().isRemote()){
			if(InstallData.getNewInstance().getHostData().isAs400()){
				return "as400remote";
			}else{
				return "remote";
			}
		}else{
			return "local";
			}	
	}
	
	/**
	 * Uses the same mapping as getCommandExecutor, so the executor and the file handler of one
	 * process are always of the same kind.
	 */
	private String getFileHandler(){
		if(InstallSession.getInstance().isLocal()){
			return "local";
		}else if(InstallSession.getInstance().isRemote()){
			if(InstallData.getNewInstance().getHostData().isAs400()){
				return "as400remote";
			}else{
				return "remote";
			}
		}else{
			return "local";
			}
	}

    /**
     * static method to be invoked for default installation
     * @throws Exception
     */
    public static void install() throws Exception {
        // Runs the three phases without reading any properties or raising alerts; an exception
        // from any phase reaches the caller.
        InstallExecutorBuilder installBuilder = new InstallExecutorBuilder();
        InstallationProcess installer = installBuilder.getInstallExecutor();
        installer.processPreInstallTasks();
        installer.processInstallTasks();
        installer.processPostInstallTasks();
    }

    /**
	 * Entry point of the installer.
	 * @param args
	 */
	public static void main(String[] args) {

        String sInstallPropFileName = "Install.properties";

        if(LOG == null){
    		InstallText.initialize();
    		
			OmniLogger.initializeLogger("install.log",
					"norrabex/msg/log4jI.properties");
			LOG = OmniLogger.getOmniLogger(InstallExecutorBuilder.class);
		}

		// The console is registered as an alert client before the first notify, so it receives the
		// alerts raised later in this run.
		DisplayOutputController console = new DisplayOutputController();
		AlertCenter.addClient(console);

		boolean bIsProductDefined = false;
		String sProductName = "Replicate1";

        String sFileName = "Install.properties";
        boolean bIsKernelDataAvailable = true;
        Properties krnlProperties = null;
        try{
            // A missing or unreadable InstallKernel.properties is not an error; it only turns off
            // the kernel settings used below.
            krnlProperties = getInstallKernelProperties();
        }catch(IOException e){
            bIsKernelDataAvailable = false;
        }
        Arguments appArgs = new Arguments(args);

        // A product in the kernel file takes precedence over --product. With neither, the name
        // stays Replicate1 for messages only, and bIsProductDefined stays false, which later
        // selects readInstallationProperties and getInstallExecutor.
        if(bIsKernelDataAvailable && krnlProperties.getProperty("product") != null){
            bIsProductDefined = true;
            sProductName = krnlProperties.getProperty("product").trim();
        }else if(appArgs.existsArgument("--product")){
              bIsProductDefined = true;
			  sProductName = appArgs.getArgumentValue("--product").trim();
		}

		LOG.info("*********************************************************");
		LOG.info("*    E X A M P L E  S O F T W A R E  P R E S E N T S    *");
		LOG.info("*                   I N S T A L L E R                   *");
		LOG.info("*********************************************************");
		LOG.info("Installing product: " + sProductName);
		LOG.info("Installation started at: "
						+ new Date(System.currentTimeMillis()).toString());
		LOG.info("The source system has Java Runtime Environment version "
						+ System.getProperty("java.version"));

        // installPropFile from the kernel file replaces the name only when kernel data loaded and
        // a file named Install.properties exists in the working directory. Otherwise
        // --installPropFile is used, and a value that is empty after trimming falls back to
        // Install.properties.
        if(bIsKernelDataAvailable && sFileName != null && new File(sFileName).exists()){
            sFileName = krnlProperties.getProperty("installPropFile").trim();
        }else if(appArgs.existsArgument("--installPropFile")) {
            sFileName = appArgs.getArgumentValue("--installPropFile").trim();
            if(sFileName.equalsIgnoreCase("")){
                sFileName = sInstallPropFileName;
            }    
            
        }


		InstallData.getNewInstance();
		Object [] prodName = {sProductName};
		AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationBegin(prodName)));

		try {            
			PropertiesReaderWriter reader = new PropertiesReaderWriter();
            AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationReadingProperties(new Object[]{sFileName})));
            if(bIsProductDefined){
                reader.readArchive1Properties(sFileName);
            }else{
                reader.readInstallationProperties(sFileName);
            }
		} catch (Exception e) {
			// A reading failure is logged and alerted, and main returns before any builder or
			// process is created.
			LOG.logInfo(e.getMessage());
			e.printStackTrace();
            Object[] messageArgs = {sProductName, e.getMessage()};
            AlertCenter.notify(TextAlert.createErrorAlert(omniMessages.installationFail(messageArgs)));
			return;

        }

		InstallExecutorBuilder builder = new InstallExecutorBuilder();
        InstallationProcess installer = !bIsProductDefined ? builder.getInstallExecutor() : builder.getInstallProcess(sProductName);
		try {
			installer.processPreInstallTasks();
			installer.processInstallTasks();
			installer.processPostInstallTasks();
		    AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationEnded(prodName)));
        }

        catch (Exception e) {
			// A failure in any phase skips the later phases and the end message; main still
			// returns normally after the error alert.
			System.out.println(e.toString());
			e.printStackTrace();
            Object[] messageArgs = {sProductName, e.getMessage()};
			AlertCenter.notify(TextAlert.createErrorAlert(omniMessages.installationFail(messageArgs)));
		}
		
	}
    /**
     * Reads InstallKernel.properties from the current working directory; a missing file surfaces
     * as an IOException, which main handles.
     */
    private static Properties getInstallKernelProperties() throws IOException{
        Properties prop = new Properties();
        prop.load(new FileInputStream("InstallKernel.properties"));
        return prop;
    }

}
