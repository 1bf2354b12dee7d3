package norrabex.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 *   RemoteVerifier verifies the host by running the verifier on the remote host.
 *   The files required for verification are copied to the installation directory
 *   of the remote host, the verifier is started there, and its log and results
 *   files are copied back and analyzed. For AS/400, the verifier is started
 *   through RUNJVA.
 */
public class RemoteVerifier extends Verifier {
  /**
   * Assigned by the constructor if still unset, and reassigned by main once the verifier.log
   * logger has been set up.
   */
  private static OmniLogger LOG = null;
  private static final String END_REMOTE_HOST_VERIFY = "--- Ending remote host verification ---";

 /**
  *  This constructor initializes the class and stores a reference to the host
  *  object.
  *
  *  @param host - a reference to the host object is passed into this constructor and set in
  *  this class.
  */
 RemoteVerifier(InstallHost host) {
  super(host);
  if (LOG == null) { LOG = OmniLogger.getOmniLogger(RemoteVerifier.class); }
 }

 /**
  *  Main entry point to RemoteVerifier; this method is run on the remote
  *  host. It does not create a Installer object.  Rather, it runs the
  *  verification of the host and writes the results of verification to a file.
  *
  *  @param argv - the arguments supplied to this routine.  A total of 4 arguments
  *  are required: the host type, host name, the properties file name, and the
  *  encrypted user password
  */
 public static void main(String[] argv) {
  // initialize the log file
  OmniLogger.initializeLogger("verifier.log",
                          "norrabex/msg/log4jI.properties");
  // Fetched again after initializeLogger so this run's messages reach verifier.log. The local side
  // copies that file back and checks its last line.
  LOG = OmniLogger.getOmniLogger(RemoteVerifier.class);

  try {
   LOG.info("--- Starting remote host verification ---");

   // check the arguments
   if (argv.length != 4) {
    LOG.error("Verifier must be run with 4 arguments: <host type> <host name> <properties file> <user password>.");
    // Returns without logging END_REMOTE_HOST_VERIFY, so the local side reports that verification
    // did not complete.
    return;
   }
   String hostType = argv[0];
   String hostName = argv[1];
   String fileName = argv[2];
   String userPass = argv[3];

   // The fourth argument, the encrypted password, is left out of this log line.
   LOG.info("Arguments passed to verifier are (" + hostType
            + ") (" + hostName + ") (" + fileName + ").");
   LOG.info("java.library.path = " + System.getProperty("java.library.path"));
   LOG.info("java.class.path = " + System.getProperty("java.class.path"));

   InstallHost host = InstallHost.createHost(hostType, hostName);

   // run the verifier
   RemoteVerifier verifier = null;
   try {
    InstallProperties parms =
      InstallProperties.createProperties(host, fileName, false);
    host.setProperties(parms);
    // The password comes from the command line, not from the properties file written by
    // verifyHostRemotely.
    parms.setEncryptedPass(userPass);
    verifier = new RemoteVerifier(host);
    verifier.verifyHost();
    // Writes the results only when verifyHost returns without throwing. The file is named from
    // hostName, so this argument must equal the local host name that getResultsFileName is called
    // with.
    verifier.writeResults();
    // Must be the last line written to verifier.log. didVerificationComplete accepts the run only
    // if the final line ends with this tag. An exception skips it, and the run then counts as
    // incomplete.
    LOG.info(END_REMOTE_HOST_VERIFY);
   }
   catch(PropertyParseException x) {
    LOG.error("The properties file could not be read or parsed: reason: " + x, x);
   }
   catch (InstallException x) {
    LOG.error("An error occurred during remote verification.", x);
   }
  }
  catch (Throwable e) {
   if (e == null)
    LOG.error("Caught exception with null object");
   else
    LOG.error("Caught exception:  " + e.toString());
  }
 } // end of main

 /**
  *  The method verifies the host specified by running the verifier on it.
  *  The results of remote verification are copied back and analyzed.
  */
 void verifyHostRemotely() throws InstallException{
  /* Steps performed:
   *    1. Copy installer.jar and the jar files required for remote verification
   *    2. Copy verifier.sh
   *    3. Copy the properties file to the remote host
   *    4. Run the verifier
   *       a. verify output is captured in verifier.log
   *       b. when verify is done, results are written to <host>Verifier.results
   *    5. Get verifier.log and the results file
   *    6. Update the Host object with information
   */
  String hostName = m_refHost.getName();
  FileHandlerIF fileHandler = m_refHost.getFileHandler();

  // Set drivers class path information in InstallProperties
  setDriverPaths();

  // copy the files required for remote verification
  fileHandler.copyBinaryFileToHost("installer.jar", m_refHost.getTrgName("installer.jar"));

  // copy jar files
  String[] arrJarfiles = InstallParts.getRemoteVerifyJarfiles();
  for (int idx=0; idx<arrJarfiles.length; idx++) {
   fileHandler.copyBinaryFileToHost(arrJarfiles[idx],
                                    m_refHost.getJarfilesLocationName(arrJarfiles[idx]));
  }

  // read and parse the verifier.sh file
  m_refHost.readAndParseFile(m_refHost.getSrcName("verifier.sh"),
                             m_refHost.getTmpName("verifier.sh"));
  fileHandler.moveFileToHost(m_refHost.getTmpName("verifier.sh"),
                             m_refHost.getTrgName("verifier.sh"));

  // now write the properties file to the host
  InstallProperties parms = m_refHost.getProperties();
  // If no Properties object exists yet, saveProperties builds one so there is something to write.
  Properties props = parms.getProperties();
  if (props == null) {
   parms.saveProperties();
   props = parms.getProperties();
  }
  // For host "db01" this is "db01Verifier.properties". It is passed as a relative name, so the
  // remote verifier resolves it against its working directory.
  String propFile = hostName + "Verifier.properties";
  writePropertiesFile(props, propFile);
  fileHandler.moveFileToHost(propFile, m_refHost.getTrgName(propFile));

  // delete files
  fileHandler.deleteFile(m_refHost.getTrgName("verifier.log"));
  // Old remote output is removed first so a stale log or results file from an earlier run is not
  // copied back as this run's output.
  fileHandler.deleteFile(m_refHost.getTrgName(getResultsFileName(hostName)));

  // run the remote verification
  HostCommandIF commandHandler = m_refHost.getCommandHandler();
  if (!m_refHost.isAS400()) {
   LOG.info("Determining the current working directory . . .");
   // Only logged, to help trace how the relative file names passed below are resolved.
   commandHandler.runCommand("pwd");
   LOG.info("Command result: " + commandHandler.getMessages());
  }
  String verifier_cmd = null;
  if (!m_refHost.isAS400()) {
   // The arguments follow the order main expects: host type, host name, properties file name,
   // encrypted password.
   verifier_cmd = "sh " + m_refHost.getTrgName("verifier.sh ") +
                  m_refHost.getHostTypeString() + " " +
                  hostName + " " + propFile + " " + parms.getEncryptedPass();
   commandHandler.runCommand(verifier_cmd);
   LOG.info("Command result: " + commandHandler.getMessages());
  }
  else {
   /* On AS/400 the verifier is started with RUNJVA; the class path is built
    * from the install properties object.
    */
   // remove the java home directory
   verifier_cmd = "RMVENVVAR ENVVAR(JAVA_HOME)";
   // JAVA_HOME is removed before the ADDENVVAR below sets it again.
   commandHandler.runCommand(verifier_cmd);
   LOG.info("Command result: " + commandHandler.getMessages());

   // make sure the java home doesn't end with the "bin/"
   String pathJava = parms.getJavaPath();
   // Only a trailing "bin/" with a forward slash is stripped; "/java/bin/" becomes "/java/".
   if (pathJava.endsWith("bin/")) {
    pathJava =
      pathJava.substring(0, pathJava.length()-4);
   }
   verifier_cmd = "ADDENVVAR ENVVAR(JAVA_HOME) VALUE('" + pathJava + "')";
   commandHandler.runCommand(verifier_cmd);
   LOG.info("Command result: " + commandHandler.getMessages());

   // change directory
   verifier_cmd = "CHGCURDIR '" + parms.getInstallDir() + "'";
   // The "." class path entry and the relative properties file name both resolve against this
   // directory.
   commandHandler.runCommand(verifier_cmd);
   LOG.info("Command result: " + commandHandler.getMessages());

   // The class path is ".:" + installDir + "/installer.jar" followed directly by
   // getRemoteVerifyClasspath(), so that value must begin with its own ':' separator.
   verifier_cmd =
     "RUNJVA CLASS(norrabex.install.RemoteVerifier) PARM('OS400' '" +
     m_refHost.getName() + "' '" +
     propFile + "' '" + parms.getEncryptedPass() + "') CLASSPATH('.:" +
     parms.getInstallDir() + "/" +
     "installer.jar"  +
     parms.getRemoteVerifyClasspath() + "')";
   commandHandler.runCommand(verifier_cmd);
   LOG.info("Command result: " + commandHandler.getMessages());
  }

  // copy the log file to the local host, and check the verification results
  LocalFileHandler localFH = new LocalFileHandler(m_refHost);
  // The local copy is deleted first, so a failed fetch makes didVerificationComplete throw instead
  // of reading an old log.
  localFH.deleteFile("verifier.log");
  fileHandler.getFileFromHost(m_refHost.getTrgName("verifier.log"), "verifier.log");
  boolean bVerifyCompleted = didVerificationComplete("verifier.log");
  // When the tag is missing, the results file is not fetched and the host's platform type and OS
  // version are left unchanged.
  if (!bVerifyCompleted) {
   LOG.error("Verification failed at the remote host.  Please check the verifier.log more more information");
   m_bValid = false;
  }
  else {

   // remove existing results file
   String sResultsFilename = getResultsFileName(hostName);
   // Deleted for the same reason as the local log: a failed fetch must not leave an earlier run's
   // results to be read.
   localFH.deleteFile(sResultsFilename);

   // get the results file from the target host; read and analyze
   fileHandler.getFileFromHost(m_refHost.getTrgName(sResultsFilename), sResultsFilename);
   Properties resultProps = readResultsProperties(sResultsFilename);

   // set the platform type as detected at the remote host
   String strOS = resultProps.getProperty("os.name");

   // Only os.arch equal to exactly "ppc64" on Linux maps to the "Power" platform type.
   if (strOS.equals("Linux") &&
       resultProps.getProperty("os.arch").equals("ppc64"))
   {
    strOS = "Power";
   }

   // set the OS name and version
   m_refHost.setPlatformType(strOS);
   m_refHost.setOSVersion(resultProps.getProperty("os.version"));

   // analyze results and save valid message
   analyzeResults(resultProps);
   String[] msgs = getVerifyMessages();
   for (int ii=0; ii<msgs.length ; ii++) {
    m_refHost.saveMsg(msgs[ii]);
   }

   LOG.info("Check file (verifier.log) for verification details.");

   // clear the valid flag if any required verification failed
   if (!m_bJavaCompiler || !m_bJavaVersion ||
       ((!m_bListenerPort || !m_bDrivers) &&
        m_refHost.getProperties().isDataMovementInstall())) {
    m_bValid = false;
   }
  }

  // clean up
  localFH = null;
 } // end of verifyHostRemotely

 /**
  * Read the verifier log to check completion.  The last line of the file must
  * end with the end-of-verification tag.
  *
  * @param sLogname - full name of the verifier log
  *
  * @return boolean - true if the end tag was found; false otherwise
  */
 protected boolean didVerificationComplete(String sLogname) throws InstallException {
  File fileLog = null;
  BufferedReader rdr = null;
  boolean bCompleted = false;

  try {
   LOG.info("Reading file (" + sLogname + ") to verify completion of verification.");
   // make sure the log file was received
   fileLog = new File(sLogname);
   // A missing log throws instead of returning false. An empty log or one without the tag returns
   // false.
   if (!fileLog.exists() || !fileLog.isFile()) {
    LOG.info("File (" + sLogname + ") does not exist. The verifier did not start successfully.");
    throw new InstallException("Error processing remote host verify results", 0);
   }

   // open the log file; find the last line
   rdr = new BufferedReader(new FileReader(fileLog));
   String sLine = "";
   String sLastLine="";
   // Reads the whole file only to keep the last line read.
   while (sLine != null) {
    sLine = rdr.readLine();
    if (sLine != null)
     sLastLine = sLine;
   }
   rdr.close();

   // see if it ends with the end tag
   if (sLastLine.length() > 0 &&
       sLastLine.endsWith(END_REMOTE_HOST_VERIFY)) {
    bCompleted = true;
    LOG.info("Verification completed");
   }
   else {
    LOG.warn("Verification did not complete");
   }
  }
  catch (FileNotFoundException x) {
   LOG.error("File " + sLogname + " not found.  Unable to verify remote host results.");
   throw new InstallException("Error processing remote host verify results", 0);
  }
  catch (IOException x) {
   LOG.error("I/O error opening file " + sLogname + "; reason=" + x, x);
   throw new InstallException("Error processing remote host verify results", 0);
  }

  return bCompleted;
 }

 /**
  *  Read in the properties file and return the resulting properties list.
  *
  *  This method throws exceptions if the file does not exist or if there are
  *  any I/O errors reading it.
  *
  *  @param fileName - the name of the properties file to read; the name must
  *  include the full path name to the directory that holds the properties file.
  *
  *  @return Properties - the results of parsing the properties file as a
  *  Properties object. Each property in the file is noted on a separate line
  *  as name=value.
  */
 private Properties readResultsProperties(String fileName) throws InstallException {
  Properties props = new Properties();
  File file = null;
  FileInputStream propsFile = null;

  try {
   LOG.info("Reading file (" + fileName + ") to obtain verify results.");
   // make sure the results file was received
   file = new File(fileName);
   // A missing results file throws. Keys absent from the file come back as null from getProperty.
   if (!file.exists() || !file.isFile()) {
    LOG.info("File (" + fileName + ") does not exist.  Verify results file could not be opened");
    throw new InstallException("Error processing remote host verify results", 0);
   }

   // open the results file and read all the properties
   propsFile = new FileInputStream(fileName);
   props.load(propsFile);
   propsFile.close();
  }
  catch (FileNotFoundException x) {
   LOG.error("Verify results file could not be opened; reason=" + x, x);
   throw new InstallException("Error processing remote host verify results", 0);
  }
  catch (IOException x) {
   LOG.error("Install parameters file could not be read; reason=" + x, x);
   throw new InstallException("Error processing remote host verify results", 0);
  }

  return props;
 }

 /**
  *  The method analyzes the results of verifying the remote host. It creates
  *  an array of string messages that are appended to the host.
  */
 private void analyzeResults(Properties props) {

  // Java version
  if (props.getProperty("JAVA_VERSION").equals("OK")) {
   addMessage("Java version is OK!");
   m_bJavaVersion = true;
  }
  else {
   addMessage("WARNING: Java version is not compatible.");
  }

  // Java compiler
  if (props.getProperty("JAVA_COMPILER").equals("OK")) {
   addMessage("Java compiler is available!");
   m_bJavaCompiler = true;
  }
  else {
   addMessage("ERROR: Java compiler is not available.");
  }

  // only verify the port and drivers if a data movement install
  if (m_refHost.getProperties().isDataMovementInstall()) {
   // TCP/IP port
   String port = m_refHost.getProperties().getListenerPort();
   if (props.getProperty("LISTENER_PORT").equals("OK")) {
    addMessage("The port (" + port + ") is currently available for use by Omni.");
    m_bListenerPort = true;
   }
   else {
    addMessage("ERROR: Port number (" + port + ") is not available.");
   }

   // "OK" with zero configured drivers still sets m_bDrivers.
   if (props.getProperty("DRIVERS").equals("OK")) {
    if (m_refHost.getProperties().getNumDrivers() > 0) {
     addMessage("All drivers were verified successfully!");
    }
    else {
     addMessage("No database drivers were installed with the data movement components!");
    }
    m_bDrivers = true;
   }
   else {
    addMessage("Not all drivers were verified successfully. Please review verifier.log.");
   }
  }
 }

 /**
  * The specified drivers must be verified at the target. This method sets
  * the full driver class path for each driver so it may be saved to the
  * property object in order to build the CLASSPATH for this remote host.
  *
  */
 private void setDriverPaths() throws InstallException {
  DriverInformation driver;
  String id, path, classPath;
  InstallProperties parms = m_refHost.getProperties();
  DriverInformation[] drivers = parms.getDrivers();
  for (int ii=0; ii<drivers.length; ii++) {
    driver = drivers[ii];
    id = driver.getDriverId();
    path = driver.getDriverPath();
    classPath = DriverInformation.getDriverClassPath(id, path,
                                                     m_refHost.getPathSeparator(),
                                                     m_refHost.getFileSeparator());
    // Runs before any file is copied to the host, so one empty driver class path stops the whole
    // remote verification. No drivers means no work.
    if (classPath.length() == 0) {
     LOG.error("Driver verified OK but no path was returned.");
     throw new InstallException("Driver classpath is empty.", 0);
    }
    LOG.info("Saving resulting driver class path (" + classPath + ").");

    // save the full path
    driver.setFullDriverClassPath(classPath);
  }
 }

 /**
  * This method must be run on the remote host. It writes the results of
  * verification to a properties file.
  *
  */
 private void writeResults() throws InstallException {
  // Runs in the remote JVM, so os.name, os.version and os.arch describe the remote host.
  Properties sysProps = System.getProperties();
  Properties results = new Properties();

  // Java version and compiler
  results.setProperty("JAVA_VERSION", (m_bJavaVersion ? "OK" : "ERROR"));
  results.setProperty("JAVA_COMPILER", (m_bJavaCompiler ? "OK" : "ERROR"));

  // only set the listener port and driver results for a data movement install
  if (m_refHost.getProperties().isDataMovementInstall()) {
   results.setProperty("LISTENER_PORT", (m_bListenerPort ? "OK" : "ERROR"));
   results.setProperty("DRIVERS", (m_bDrivers ? "OK" : "ERROR"));
  }
  results.setProperty("os.name", sysProps.getProperty("os.name"));
  results.setProperty("os.version", sysProps.getProperty("os.version"));
  results.setProperty("os.arch", sysProps.getProperty("os.arch"));

  LOG.info("os.name:" + sysProps.getProperty("os.name"));
  LOG.info("os.version:" + sysProps.getProperty("os.version"));
  LOG.info("os.arch:" + sysProps.getProperty("os.arch"));

  // write properties to a file named after the host
  String fileName = getResultsFileName(m_refHost.getName());
  LOG.info("The results of verification will be written to (" + fileName + ").");
  writePropertiesFile(results, fileName);
 }

 /**
  * Used by both the local and remote side; for host "db01" this returns "db01Verifier.results".
  */
 static String getResultsFileName(String hostName) {
  return hostName + "Verifier.results";
 }
}
