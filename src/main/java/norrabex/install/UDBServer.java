package norrabex.install;

import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class UDBServer extends DatabaseServer {
 private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
 private static final OmniLogger LOG = OmniLogger.getOmniLogger(UDBServer.class);

 // change selector-related strings; installed/removed from any client host
 // in order to use the change selectors.
 private static final String UDBCS_JARFILE = "udbcs.zip";
 private static final String UDBCS_MSGDIR = "catalogs";
 public static String SUPPORTED_VERSIONS = "";

 private static final String[] UDBCS_OTHER_BINARIES =
   {"black.gif", "background.jpg"};
 private static final String UDBCS_SHELL_SCRIPT = "udbcs.sh";
 private static final String UDBCS_EXE = "udbcs";
 private static final String UDBCS_LINUX_EXE = "udbcsLinux";
 private static final String UDBCS_AIX51_EXE = "udbcsAIX51";
 private static final String UDBCS_POWER_EXE = "udbcsPOWER";

 /*
  * This method uninstalls DB2 UDB change selector components from the host specified.
  *
  * The catalogs directory, the udbcs executable and the udbcs shell script are
  * removed. Install errors are ignored.
  *
  * @param installHost - a reference to the InstallHost the components are
  * removed from
  */
 static void uninstall(InstallHost installHost) {
  FileHandlerIF fileHandler = installHost.getFileHandler();

  LOG.info("Uninstalling the UDB Server");

  try{
    // get a reference to the install properties object
    InstallProperties installProps = installHost.getProperties();
    // Same directory that copyCatalogsDir copies into: installDir, separator, first run location,
    // separator, "catalogs".
    String sTgtFile = installProps.getInstallDir()
      + installHost.getFileSeparator()
      + InstallParts.getRunLocation()[0]
      + installHost.getFileSeparator()
      + UDBCS_MSGDIR;
    // If this throws, the two deletes below are skipped and the exception is dropped by the empty
    // catch.
    fileHandler.deleteDirectory(sTgtFile);

    // Now remove the executable file
    sTgtFile = installHost.getRunLocationName(UDBCS_EXE);
    fileHandler.deleteFile(sTgtFile);

    // Now remove the shell script
    sTgtFile = installHost.getRunLocationName(UDBCS_SHELL_SCRIPT);
    fileHandler.deleteFile(sTgtFile);
  } catch (InstallException p){
  }

 }

 UDBServer(InstallHost installHost) {
   super(installHost);

   LOG.info("Creating the UDB Server");
 }

 public  static String[] getSupportedVersion() {
   String strVersion = omniMessages.udbVersions();
   new StringTokenizer(strVersion);
   return strVersion.split(",");

  }

 public  static String getDefaultVersionSupported() {

   return omniMessages.defaultUDBVersion();
 }

 /*
  * This method verifies UDB change selectors installation onto the host
  * specified. The method verifies that the platform is supported by the
  * UDB Change Selectors. Change Selectors are supported on Solaris, Linux, AIX
  * and Power UNIX hosts only.
  *
  * @return boolean - true if on Solaris, Linux, AIX or Power.
  */
 @Override
 boolean verify() {
  boolean bValid = true;

  LOG.info("Verifying the UDB Server");

  // verify that the platform is supported
  if (m_installHost.isUNIX()) {
   // The cast is only reached after isUNIX(). Every non-UNIX host fails verification.
   UNIXHost unixHost = (UNIXHost) m_installHost;
   if (!unixHost.isLinux() && !unixHost.isAix() && !unixHost.isSunOs() && !unixHost.isPOWER())
    bValid = false;
  }
  else {
   bValid = false;
  }
  if (bValid) {
   LOG.info("The UDB server verified successfully");
  }
  else {
    LOG.error("Installing the UDB change selector on the unsupported platform " +
            m_installHost.getPlatformType());
  }

  return bValid;
 }

 @Override
 void install() throws InstallException {
  LOG.info("Installing the UDB Server");
    
  // Only a non-target (source) install copies the change selector; a target install only logs.
  if (!m_installHost.getProperties().isTargetInstall()) {
    // change-selector only installation for a source host
    LOG.info("UDB Source installation, copying and configuring CS");

    FileHandlerIF fileHandler = m_installHost.getFileHandler();
    // Unzip udbcs into the source directory
    unzipUdbcs();

    // copy the catalogs directory to the kernel home
    copyCatalogsDir(fileHandler);

    // copy other binary files
    for (int idx=0; idx<UDBCS_OTHER_BINARIES.length; idx++) {
     fileHandler.copyBinaryFileToHost(m_installHost.getSrcName(UDBCS_OTHER_BINARIES[idx]),
                      m_installHost.getRunLocationName(UDBCS_OTHER_BINARIES[idx]));
    }

    // Runs after the catalogs and other binaries are copied. It throws on an unsupported platform,
    // so the script is then not copied.
    copyUdbcsExecutable(fileHandler);
    copyUdbcsScript(fileHandler);
   }
}

 /*
  * This method unzips the udbcs archive in the source directory.
  */
 private void unzipUdbcs() throws InstallException {
  InstallProperties installProps = m_installHost.getProperties();
  String sSourceDir = installProps.getSourceDir();

  // the archive to unzip is the udbcs zip file
  InstallReader partsReader = new InstallReader(UDBCS_JARFILE, sSourceDir);
  // Extracts into the source directory. install runs this before copyCatalogsDir, which copies
  // from that same directory.
  partsReader.unzipParts();
 }

 /*
  * This method copies the UDB Change Selector catalogs directory to the client
  * local kernel directory.
  */
 private void copyCatalogsDir(FileHandlerIF fileHandler) throws InstallException {
  InstallProperties installProps = m_installHost.getProperties();
  String sKernelDir = installProps.getInstallDir()
                     + m_installHost.getFileSeparator()
                     + InstallParts.getRunLocation()[0];

  // copy the catalogs directory to the client
  String sSourceDir = installProps.getSourceDir();
  fileHandler.copyDirectory(sSourceDir, UDBCS_MSGDIR, sKernelDir, UDBCS_MSGDIR, false);
 }

 /*
  * This method copies the binary executable for the UDB Change Selector for
  * UNIX hosts only. Other hosts cause an InstallException.
  *
  * @param fileHandler - a reference to the FileHander IF object necessary to
  * perform the copy of the selected binary object.
  */
 private void copyUdbcsExecutable(FileHandlerIF fileHandler) throws InstallException {
  String sSrcFile = "";
  String sTgtFile = m_installHost.getRunLocationName(UDBCS_EXE);

  if (m_installHost.isUNIX()) {
      LOG.info("Yes the install is on UNIX");
      UNIXHost unixHost = (UNIXHost) m_installHost;

      // POWER is tested first, so a host that also reports Linux gets the POWER binary. Linux and
      // SunOS share one binary.
      if (unixHost.isPOWER()) {
        sSrcFile = m_installHost.getSrcName(UDBCS_POWER_EXE);
      } else if (unixHost.isLinux() || unixHost.isSunOs()) {
        sSrcFile = m_installHost.getSrcName(UDBCS_LINUX_EXE);
      } else if (unixHost.isAix()) {
        String sOSVersion = m_installHost.getOSVersion();
        LOG.info("AIX is the OS, the OS version is "+ sOSVersion);
        // Every AIX version gets the same binary; the version is only logged.
        sSrcFile = m_installHost.getSrcName(UDBCS_AIX51_EXE);
      } else {
            // there are no other supported UNIX platforms
        String sMsg = "Installing the UDB change selector on an unsupported UNIX platform: " + m_installHost.getPlatformType();
        LOG.error(sMsg);
        throw new InstallException(sMsg, 0);
      }

      // Only for a local host, because these properties describe the JVM running this code.
      if (!unixHost.isRemote()) {
        LOG.info("os.name:" + System.getProperty("os.name"));
        LOG.info("os.arch:" + System.getProperty("os.arch"));
      }
      LOG.info("the csfile is :" + sSrcFile);
      // Copy the udbcsExe to the specified file name
      fileHandler.copyBinaryFileToHost(sSrcFile, sTgtFile);

      // make the udbcs executable
      HostCommandIF commandHandler = m_installHost.getCommandHandler();
      // Only the command output is logged; a failed chmod does not throw here.
      commandHandler.runCommand("chmod +x " + sTgtFile);
      LOG.info("Command result: " + commandHandler.getMessages());
     } else {
            // not a UNIX host; the change selector is not supported
            String sMsg = "Installing the UDB change selector on an unsupported platform.";
      LOG.error(sMsg);
      throw new InstallException(sMsg, 0);
        }
 }

 /*
  * This method copies the shell script that invokes the UDB Change Selector
  * to the host and makes it executable.
  */
 private void copyUdbcsScript(FileHandlerIF fileHandler) throws InstallException {

   // read and parse udbcs.sh
   String sSrcFile = m_installHost.getSrcName(UDBCS_SHELL_SCRIPT);
   String sTmpFile = m_installHost.getTmpName(UDBCS_SHELL_SCRIPT);
   String sTgtFile = m_installHost.getRunLocationName(UDBCS_SHELL_SCRIPT);
   // The parsed copy is written to a temporary file and then moved to the run location.
   m_installHost.readAndParseFile(sSrcFile, sTmpFile);
   fileHandler.moveFileToHost(sTmpFile, sTgtFile);

   // make the udbcs.sh file executable
   HostCommandIF commandHandler = m_installHost.getCommandHandler();
   commandHandler.runCommand("chmod +x " + sTgtFile);
   LOG.info("Command result: " + commandHandler.getMessages());

 }

}
