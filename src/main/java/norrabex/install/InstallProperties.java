/*
 * Builds and holds the settings used to install one host. The settings come from the host-named
 * properties file, a given file, or a per-host-type default file, and a subclass is chosen by the
 * host's kind. Each known parameter passes through parseProperties and setParameter into typed
 * fields, and the raw Properties is kept with password keys blanked. validateProperties then fills
 * defaults and checks consistency, after which the getters build JVM argument strings and
 * classpaths from jar lists, the connector directory and driver paths. saveProperties rebuilds the
 * Properties from the fields, writeProperties hands them to a local or remote writer, and
 * compareProperties reports keys and drivers that differ between two instances.
 */
package norrabex.install;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import norrabex.install.data.DbmsConstants;
import norrabex.msg.OmniLogger;
import norrabex.security.Scramble;
import norrabex.security.ScrambleException;
import norrabex.util.ContainerHelper;
import norrabex.version.OmniReplicatorVersion;
import norrabex.version.Version;

/**
 * Class holding the properties required to install a host.
 * Responsible for parsing the properties file or a set of default properties.
 */
public class InstallProperties {

  private static final OmniLogger LOG = OmniLogger.getOmniLogger(InstallProperties.class);

  /**
   * Indexed directly by the host type number in getDefaultFileName, so the array order must match
   * the host type values and slot 0 covers an unknown type.
   */
  private static final String[] m_sPropFileNames = {
                                                     "Unknown", "AS400DefaultInstall.properties",
                                                     "OS390DefaultInstall.properties",
                                                     "UNIXDefaultInstall.properties",
                                                     "WinDefaultInstall.properties"
  };

  /**
   * Required parameters: parseProperties sends each one through setParameter even when the key is
   * absent, using getDefaultPropertyValue for the missing value.
   */
  private static final String[] INSTALL_PARAMETERS = {
    "HOST_NAME", "HOST_USER", "HOST_PASS", "ROOT_PASS", "JAVA_PATH", "INSTALL_CD",
    "INSTALL_DIRECTORY", "INSTALL_CLIENT", "LISTENER_PORT", "INITIAL_MEMORY",
    "MAXIMUM_MEMORY", "SSL_AUTH", "SSL_ENCR", "NUM_DRIVERS", "INSTALL_JETTY", "TARGET_ONLY",
    "TRANSLATE_BINARY", "PRODUCT_VERSION", "SSHD_PORT"
  };

  /**
   * Optional parameters are skipped entirely when absent, so their fields keep their null
   * defaults. The order matters: each store file key comes before its password key, because the
   * password step checks that the file was already set.
   */
  private static final String[] OPTIONAL_INSTALL_PARAMETERS = {
    "CRED_REPO_SERVICE_URL", "CRED_REPO_KEY_CERT_ALIAS", "CRED_REPO_KEY_CERT_FILE",
    "CRED_REPO_KEY_STORE_PASS", "CRED_REPO_TRUST_STORE_FILE", "CRED_REPO_TRUST_STORE_PASS",
    "CRED_REPO_STORE_TYPE", "CONNECT_CDC_SNOWFLAKE_CLASSPATH", "CONNECT_ETL_INSTALL_PATH",
    "CONNECT_ETL_JAVA_HOME", "CONNECT_CDC_WORKDIR", "CONNECT_CDC_TLS_CONFIG_FILE",
    "CONTAINER_MODE"
  };

  /**
   * Marker returned by getDefaultPropertyValue for a missing value; several checks compare against
   * it to decide whether to warn, prompt or fill in a default.
   */
  protected static final String UNKNOWN_VALUE = "unknown";

  /** The host for which this properties instance represents */
  protected InstallHost m_refHost = null;

  /** Specifies where the installation will occur */
  protected String m_sInstallDir = null;

  /**
   * Drivers registered through addDriver; the classpath builders, getDriver and compareProperties
   * walk this list in insertion order.
   */
  protected List<DriverInformation> m_arrDrivers = new ArrayList<DriverInformation>();

  /** Connect CDC Snowflake classpath */
  protected String m_sConnectCDCSnowflakeClassPath = null;

  /** Connect ETL path */
  protected String m_sConnectETLInstallPath = null;

  /** Connect ETL JAVA Home path */
  protected String m_sConnectETLJavaHome = null;

  /** Connect CDC Work Directory path */
  protected String m_sConnectCDCWorkDir = null;

  /** Connect DMX Embedded need flag */
  protected boolean m_bIsDMXEmbeddedNeeded = false;

  /** Connect TLS configuration file property */
  protected String m_sCertificateConfigFile = null;

  /** Container mode property */
  protected String m_sContainerMode = null;

  /** initial memory setting for Java runtime */
  String m_sInitMemory = null;

  /** maximum memory setting for Java runtime */
  String m_sMaxMemory = null;

  /**
   * Filled by the constructor with the required names first, then the optional ones;
   * parseProperties processes them in that order.
   */
  List<Parameter> m_arrParameters = new ArrayList<Parameter>();

  private String m_sUser = null;

  /**
   * An empty array stands for "no password"; getPass turns it into null and validateProperties
   * rejects it for remote hosts.
   */
  private byte[] m_scrambledUserPass = new byte[0]; // password may not be specified

  private String m_sJavaPath = "";

  private String m_sSourceDir = "";

  /**
   * Derived from the listener port: false only when the port is "NONE".
   */
  private boolean m_bDataMovementInstall = false;

  private boolean m_bClientInstall = true;

  // this flag will control the transfer in bulk apply mode on the target
  private String m_sTargetOnly = "N";

  /**
   * Kept in step with m_sTargetOnly by setTargetOnly, which also mirrors the "Y"/"N" string into
   * the loaded properties.
   */
  private boolean m_bTargetOnly = false;

  /**
   * String twin of m_bClientInstall, written back to INSTALL_CLIENT by setClientInstall and
   * saveProperties.
   */
  private String m_sClientInstall = "Y";

  /**
   * "NONE" means no listener, which turns off data movement in both setListenerPort and
   * setParameter.
   */
  private String m_sListenerPort = "NONE";

  private String m_sSshPort = "";

  private boolean m_bSSLAuthentication = false;

  private boolean m_bSSLEncryption = false;

  /**
   * Set only after an SSHD_PORT value parses as an integer; until then getSshPort and setSshPort
   * fall back to port 22.
   */
  private boolean m_bSSHDPortAvailable = false;

  private byte[] m_scrambledRootPassword = new byte[0]; // password may not be specified;

  /**
   * Set from NUM_DRIVERS during parsing, raised by addDriver and lowered by decrementNumDrivers;
   * isDMXEmbeddedFilesNeeded loops this many DRIVER_ID_ keys.
   */
  private int m_nDrivers = 0;

  private String m_sProductVersion = "";

  private boolean m_bTranslateBinary = false;

  private String m_sTranslateBinary = "N";

  // CyberArk repo related properties

  private String m_sCredRepoServiceUrl = null;

  private String m_sCredRepoKeyStorePass = null;

  private String m_sCredRepoKeyCertAlias = null;

  private String m_sCredRepoKeyCertFile = null;

  private String m_sCredRepoTrustStorePass = null;

  private String m_sCredRepoTrustFile = null;

  private String m_sCredRepoStoreType = null;

  /**
   * The loaded or rebuilt property set; null until setProperties runs, and every setter that
   * mirrors a value into it checks for that.
   */
  private Properties m_refProperties = null;

  private String m_sInstallDate = null;

  /**
   * Chosen once by getPropWriter and reused for every later write.
   */
  private ConfigurationWriterIF m_PropWriter = null;

  private boolean m_bIsDMXConnectorNeeded = false;

  /**
   * Turned on when any CRED_REPO parameter is parsed; validateProperties then checks that the
   * repository parameters are complete and marks the host to use them.
   */
  private boolean m_bCyberArkParamExist;

  /**
   * Builds the parameter table that parseProperties walks: required names flagged true, optional
   * names flagged false.
   */
  InstallProperties() {

    for (int ii = 0; ii < INSTALL_PARAMETERS.length; ii++) {
      m_arrParameters.add(new Parameter(INSTALL_PARAMETERS[ii], true));
    }

    for (int ii = 0; ii < OPTIONAL_INSTALL_PARAMETERS.length; ii++) {
      m_arrParameters.add(new Parameter(OPTIONAL_INSTALL_PARAMETERS[ii], false));
    }
  }

  /**
   * Create and initialize an InstallProperties object for the given host.
   *
   * @param host the Host object for which we're reading properties
   */
  public static InstallProperties createProperties(InstallHost host, int type)
                                                                              throws PropertyParseException {
    // The subclass is picked from the host's kind before any value is read, so host-specific
    // defaults and overrides take part in parsing.
    InstallProperties parms = allocateProperties(host);

    // Looks in the working directory for a file named after the host, e.g. host "alpha" reads
    // "alpha.properties".
    String fileName = host.getName() + ".properties";

    File file = new File(fileName);
    LOG.info("Looking for host parameters in properties file (" + fileName + ").");
    if (!file.exists()) {
      LOG.error("properties file (" + fileName + ") could not located.");
      throw new PropertyParseException("Installer could not open the properties file.", 0);
    }

    // The host must be attached before reading, because parsing asks it whether it is AS400 or
    // remote and sets its name.
    parms.setHost(host);
    parms.readPropertiesFile(fileName);
    host.setProperties(parms);
    // Password checks run after the file is parsed so they see the parsed values; a reconfigure
    // skips the root password check.
    parms.verifyUserPassword();
    if (!host.isReconfigure()) {
      parms.verifyRootPassword();
    }

    DriverInformation.parse(parms);

    return parms;
  }

  /**
   * Attaches an empty instance without reading any file, so fields keep their defaults and
   * m_refProperties stays null until saveProperties builds it.
   */
  public static InstallProperties createProperties(final InstallHost host) {
    InstallProperties parms = allocateProperties(host);
    parms.setHost(host);
    host.setProperties(parms);
    return parms;
  }

  /**
   * Create and initialize an InstallProperties object for the given host.
   *
   * @param host the Host object for which we're reading properties
   * @param file name of the file containing the properties for host
   * @param bVerifyPasswords true to verify host and root passwords
   * @return InstallProperties instance
   * @throws PropertyParseException
   */
  public static InstallProperties createProperties(final InstallHost host, String file,
                                                   boolean bVerifyPasswords)
                                                                            throws PropertyParseException {
    // Unlike the host-named variant, the file path is given explicitly and the host is not told
    // about the new instance here.
    InstallProperties parms = allocateProperties(host);

    parms.setHost(host);
    parms.readPropertiesFile(file);
    // With bVerifyPasswords false, no console prompting can happen, so "<prompt>" values stay as
    // read.
    if (bVerifyPasswords) {
      parms.verifyUserPassword();
      if (!host.isReconfigure()) {
        parms.verifyRootPassword();
      }
    }

    DriverInformation.parse(parms);

    return parms;
  }

  /**
   * Get the default properties for the given host.
   *
   * @param host the Host object for which we want default properties
   * @exception PropertyParseException if properties could not be read or parsed
   */
  public static InstallProperties getDefaultProperties(final InstallHost host)
                                                                              throws PropertyParseException {
    // Looks first for the per-type default file in the working directory, then for the same name
    // under norrabex/install/ inside installer.jar in the working directory. A file that
    // exists but cannot be opened falls through to the jar.
    InstallProperties parms = null;

    int hostType = host.getHostType();
    // An out-of-range host type makes the array lookup throw ArrayIndexOutOfBoundsException rather
    // than a PropertyParseException.
    String fileName = getDefaultFileName(hostType);
    File file = null;
    InputStream stream = null;

    try {
      LOG.info("Opening file (" + fileName + ") to obtain default properties.");
      file = new File(fileName);
      if (file.exists() && file.isFile()) {
        stream = new FileInputStream(fileName);
      } else {
        LOG.info("File (" + fileName + ") does not exist in current directory.");
      }
    } catch (IOException x) {
      LOG.warn("File (" + fileName + ") in the current directory could not be opened.", x);
    }

    // A stream here means the working directory copy won, and the jar is never opened.
    if (stream != null) {
      parms = readPropertiesStream(stream, host);
    } else {
      // Inside the jar the file is looked up under the package path, e.g.
      // norrabex/install/UNIXDefaultInstall.properties.
      fileName = "norrabex/install/" + fileName;
      String sJarfileName = "installer.jar";
      JarFile jarfile = null;
      try {
        LOG.info("Opening file (" + sJarfileName + ") to look for properties file.");
        jarfile = new JarFile(sJarfileName);
      } catch (IOException x) {
        LOG.error("Jar file (" + sJarfileName + ") containing default properties file " + fileName
                  + " not located.", x);
        throw new PropertyParseException("Error processing default properties.", 0);
      }

      // A missing entry, a missing jar and an unreadable entry all surface as the same generic
      // PropertyParseException; the specific cause only goes to the log.
      ZipEntry entry = jarfile.getEntry(fileName);
      if (entry == null) {
        LOG.error("File (" + fileName + ") not found in jar " + sJarfileName);
        throw new PropertyParseException("Error processing default properties.", 0);
      }

      LOG.info("Opening file (" + fileName + ") to obtain install properties.");

      try {
        stream = jarfile.getInputStream(entry);
      } catch (ZipException x) {
        LOG.error("Error encountered in format of properties file in the jar file; reason:" + x, x);
        throw new PropertyParseException("Error processing default properties.", 0);
      } catch (IOException x) {
        LOG.error("I/O error occurred accessing properties file; reason:" + x, x);
        throw new PropertyParseException("Error processing default properties.", 0);
      }
      LOG.info("Properties file (" + fileName + ") successfully opened.");

      // Both branches feed the same stream reader, so defaults from the file and from the jar are
      // parsed and verified identically.
      parms = readPropertiesStream(stream, host);
    }

    return parms;
  }

  /**
   * Allocate the appropriate properties object for the given host type.
   *
   * @param host the Host object for which we're choosing properties.
   */
  private static InstallProperties allocateProperties(final InstallHost host) {
    // Checks run in order AS400, OS390, UNIX; any other host, including Windows, gets this base
    // class.
    InstallProperties parms = null;

    if (host.isAS400()) {
      parms = new AS400InstallProperties();
    } else if (host.isOS390()) {
      parms = new OS390InstallProperties();
    } else if (host.isUNIX()) {
      parms = new UNIXInstallProperties();
    } else {
      parms = new InstallProperties();
    }

    return parms;
  }

  /**
   * Obtain the name of the properties file for the given host type.
   *
   * @param hostType one of enumeration defined in InstallHost for host type
   */
  private static String getDefaultFileName(final int hostType) {
    // Example: a host type of 3 selects "UNIXDefaultInstall.properties" from the array above.
    return m_sPropFileNames[hostType];
  }

  /**
   * Read properties found in a properties data stream and configure this object.
   * Data missing from the stream is replaced with defaults if defined for this host type.
   *
   * @param propsStream a stream from which properties can be read
   * @param host the Host object we're reading properties for
   * @exception PropertyParseException if properties could not be read or parsed
   */
  private static InstallProperties readPropertiesStream(final InputStream propsStream,
                                                        final InstallHost host)
                                                                               throws PropertyParseException {
    // Allocates a fresh instance even though the caller may already hold one, so the returned
    // object is the only one carrying these defaults.
    InstallProperties parms = allocateProperties(host);
    parms.setHost(host);

    Properties props = new Properties();
    try {
      LOG.info("Reading default properties for host (" + host.getName() + ").");
      // The stream is closed only after a successful load; on an IOException it is left open and a
      // PropertyParseException is thrown.
      props.load(propsStream);
      propsStream.close();
    } catch (IOException x) {
      LOG.error("Default install parameters could not be read; reason=" + x, x);
      throw new PropertyParseException("Error processing default install properties.", 0);
    }

    // The original parse error is logged and replaced by a generic message, so callers see only
    // "Error parsing default properties."
    try {
      parms.parseProperties(props);
    } catch (PropertyParseException x) {
      LOG.error(x.toString(), x);
      throw new PropertyParseException("Error parsing default properties.", 0);
    }

    // setProperties must follow parseProperties, because it reads the driver count that parsing
    // set to decide whether embedded files are needed.
    parms.setProperties(props);
    parms.verifyUserPassword();
    if (!host.isReconfigure()) {
      parms.verifyRootPassword();
    }

    return parms;
  }

  public boolean isKafkaNeeded() {
    // Driver ids are matched case-sensitively here through getDriver, unlike getDriverPath.
    return getDriver("Kafka") != null;
  }

  public boolean isGcpPubSubNeeded() {
    return getDriver("GcpPubSub") != null;
  }

  public String getKeyStorePassword() { return m_sCredRepoKeyStorePass; }

  public String getTrustStorePassword() { return m_sCredRepoTrustStorePass; }

  public String getUser() {
    return m_sUser;
  }

  public void setUser(final String u) {
    // Trims the input; a null argument throws NullPointerException.
    m_sUser = u.trim();
  }

  public String getPass() {
    // Returns null for "no password", which verifyUserPassword treats as missing and prompts for
    // when it can.
    if (m_scrambledUserPass.length == 0) return null;
    return Scramble.unScrambleFromBA(m_scrambledUserPass);
  }

  public void setPass(final String p) throws PropertyParseException {
    try {
      if (p == null) {
        m_scrambledUserPass = new byte[0]; // password may not be specified
      } else {
        // The clear text is not kept: only the scrambled bytes from Scramble are stored, and
        // getPass unscrambles on every call.
        m_scrambledUserPass = Scramble.enScrambleToBA(p);
      }
    } catch (ScrambleException e) {
      throw new PropertyParseException("Error setting user password property.", 0);
    }
  }

  public String getEncryptedPass() {
    // String form of the stored scrambled bytes; setEncryptedPass accepts this form back.
    return Scramble.toScrambledString(m_scrambledUserPass);
  }

  public void setEncryptedPass(final String p) throws PropertyParseException {
    try {
      // A string that Scramble cannot turn back into bytes surfaces as NumberFormatException and
      // is rethrown as PropertyParseException.
      m_scrambledUserPass = Scramble.toScrambledByteArray(p);
    } catch (NumberFormatException e) {
      throw new PropertyParseException("Error setting encrypted user password: " + e.toString(), 0);
    }
  }

  void verifyUserPassword() throws PropertyParseException {

    LOG.info("Verifying user password if user id specified");
    String sUser = getUser();
    String sPassword = "";
    // No user, an empty user or the "unknown" marker means no password is needed, so nothing is
    // prompted.
    if (sUser == null || sUser.length() <= 0 || sUser.equalsIgnoreCase(UNKNOWN_VALUE)) {
      LOG.info("User password not required");
    } else {
      sPassword = getPass();
      // Keeps asking while the password is missing, empty, "<prompt>" or "unknown"; typing an
      // empty line or "<prompt>" therefore prompts again.
      while (sPassword == null || sPassword.length() == 0 || sPassword.trim().equalsIgnoreCase("<prompt>")
             || sPassword.equalsIgnoreCase(UNKNOWN_VALUE)) {
        // Without a listening user the loop would never end, so it stops and keeps the missing
        // password as is.
        if (!m_refHost.arePromptsPossible()) {
          LOG.warn("Unable to prompt user for password");
          break;
        } // nothing to be gained by loop --- no user listening
        else {
          LOG.info("User password not provided in properties file.  Prompting user for password");
          try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            System.out.println("Enter user password for host (" + m_refHost.getName() + ")");
            sPassword = reader.readLine(); // get user password from console
            // End of standard input yields null; the loop stops and the stored password is left
            // unchanged.
            if (sPassword == null) {
              LOG.warn("No user password could be read from standard input");
              break;
            }
            // The typed value becomes the stored password and is also the value the loop condition
            // rechecks.
            setPass(sPassword); // stored for later encryption
            System.out.println("... installation continuing ...");
          } catch (java.io.IOException x) {
            LOG.error("I/O error occurred prompting for user password; reason=" + x, x);
            throw new PropertyParseException("I/O error occurred prompting for user password.", 0);
          } // catch
        }
      }
    }
  }

  void verifyRootPassword() throws PropertyParseException {
    LOG.info("Checking if prompt for root password required");
    String sPassword = getRootPassword();
    // Only an explicit "<prompt>" asks for the root password; an empty root password is accepted
    // as "none".
    while (sPassword != null && sPassword.trim().equalsIgnoreCase("<prompt>")) {
      if (!m_refHost.arePromptsPossible()) {
        LOG.warn("<prompt> specified for root password of host " + m_refHost.getName()
                 + " but unable to prompt user");
        break;
      } // nothing to be gained by loop --- no user listening
      else {
        try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
          System.out.println("Enter root password for host (" + m_refHost.getName() + ")");
          // At end of input readLine gives null, setRootPassword then clears the password and the
          // null ends the loop.
          sPassword = reader.readLine();
          setRootPassword(sPassword); // stored for later encryption
          System.out.println("... installation continuing ...");
        } catch (java.io.IOException x) {
          LOG.error("I/O error occurred prompting for root password; reason=" + x, x);
          throw new PropertyParseException("I/O error occurred prompting for root password.", 0);
        } // catch
      }
    }
  }

  private String getPasswordFromConsole(String promptMsg) {
    // Used only for credential repository store passwords; returns null when prompting is
    // impossible, which the caller stores as the password.
    Console console = System.console();
    char[] input = null;
    if (!m_refHost.arePromptsPossible()) {
      LOG.warn("Unable to prompt user for password");
      return null;
    } else {
      // Repeats the prompt until a non-empty answer is read, so an empty line is never accepted.
      while (input == null || input.length == 0) {
        System.out.println(promptMsg);
        // Console.readPassword reads without echo; when no console is attached, such as with
        // redirected input, a Scanner reads a plain line from standard input instead.
        if (console != null)
          input = console.readPassword();
        else {
          Scanner scan = new Scanner(System.in);
          String in = scan.nextLine();
          input = in.toCharArray();
        }
      }
    }
    return new String(input);
  }

  /**
   * These setters store values as given, without the checks that setCredentialRepoParameter
   * applies during parsing.
   */
  public void setCyberArkServiceUrl(String serviceUrl) {
    m_sCredRepoServiceUrl = serviceUrl;
  }

  public void setCyberArkCertAlias(String certAlias) {
    m_sCredRepoKeyCertAlias = certAlias;
  }

  public void setCyberArkCertKeyFile(String certKeyFile) {
    m_sCredRepoKeyCertFile = certKeyFile;
  }

  public void setCyberArkCertKeyPass(String certKeyPass) {
    m_sCredRepoKeyStorePass = certKeyPass;
  }

  public void setCyberArkTrustStoreFile(String trustStoreFile) {
    m_sCredRepoTrustFile = trustStoreFile;
  }

  public void setCyberArkTrustStorePass(String trustStorePass) {
    m_sCredRepoTrustStorePass = trustStorePass;
  }

  public void setCyberArkStoreType(String storeType) {
    m_sCredRepoStoreType = storeType;
  }

  public String getJavaPath() {
    return m_sJavaPath;
  }

  /**
   * Normalises the Java path to end with "/", e.g. "/opt/java/bin" becomes "/opt/java/bin/"; null
   * or blank gives "", which validateProperties treats as "not specified".
   */
  public void setJavaPath(String sJavaPath) {

    int len = 0;
    if (sJavaPath == null) {
      m_sJavaPath = "";
    } else {
      sJavaPath = sJavaPath.trim();
      len = sJavaPath.length();
      if (len > 0 && sJavaPath.charAt(len - 1) != '/')
        m_sJavaPath = sJavaPath + "/";
      else
        m_sJavaPath = sJavaPath;
    }
  }

  public DriverInformation[] getDrivers() {
    DriverInformation[] drivers = new DriverInformation[m_arrDrivers.size()];
    return m_arrDrivers.toArray(drivers);
  }

  /**
   * Exact, case-sensitive id match; returns the first driver with that id, or null for a null id
   * or no match.
   */
  DriverInformation getDriver(final String sDriverId) {
    DriverInformation currDI = null;

    if (sDriverId == null)
      return null;

    for (int ii = 0; ii < m_arrDrivers.size(); ii++) {
      currDI = m_arrDrivers.get(ii);
      if (sDriverId.equals(currDI.getDriverId()))
        return currDI;
    }
    return null;
  }

  /**
   * Registers the information for a driver.
   */
  public void addDriver(final DriverInformation driver) {

    // The count and the list grow together here, but m_nDrivers may also have been set from
    // NUM_DRIVERS beforehand.
    m_arrDrivers.add(driver);
    m_nDrivers++;
  }

  /**
   * Get the path of the driver with the given id.
   */
  public String getDriverPath(final String sDriverID) {

    // Unlike getDriver, matching ignores case; returns null when no driver is registered or none
    // matches.
    if (m_arrDrivers.size() < 1)
      return null;

    DriverInformation[] drivers = getDrivers();
    int nCount = drivers.length;
    for (int ni = 0; ni < nCount; ni++) {
      if (sDriverID.equalsIgnoreCase(drivers[ni].getDriverId())) {
        return drivers[ni].getDriverPath();
      }
    }
    return null;
  }

  int getNumDrivers() {
    return m_nDrivers;
  }

  /**
   * Allow number of drivers to be decremented, used when a driver path is invalid and not used.
   */
  void decrementNumDrivers() {
    // Never goes below zero, so repeated calls on an empty count are harmless.
    if (m_nDrivers > 0)
      m_nDrivers--;
  }

  /** Retrieve directory containing install files */
  public String getSourceDir() {
    return m_sSourceDir;
  }

  public void setSourceDir(final String dir) {
    m_sSourceDir = dir.trim();
  }

  public String getInstallDir() {
    return m_sInstallDir;
  }

  public void setInstallDir(String dir) {
    m_sInstallDir = dir.trim();
  }

  public String getListenerPort() {
    return m_sListenerPort;
  }

  public void setListenerPort(String p) {
    m_sListenerPort = p.trim();
    // The comparison ignores case, so "none" also disables data movement.
    m_bDataMovementInstall = !m_sListenerPort.equalsIgnoreCase("NONE");
  }

  int getSshPort() {
    // Falls back to 22 unless a numeric SSHD_PORT was parsed; afterwards m_sSshPort is known to
    // parse.
    if (!m_bSSHDPortAvailable) return 22;
    return Integer.parseInt(m_sSshPort);
  }

  public void setSshPort(String port) {
    // The argument is ignored until the port-available flag is set, which only setParameter does
    // after validating the number.
    if (!m_bSSHDPortAvailable)
      m_sSshPort = Integer.toString(22);
    else
      m_sSshPort = port;
  }

  String getClientArgs() throws InstallException {
    StringBuilder args = new StringBuilder();

    // The ${...} parts are placeholders written verbatim into the argument string and are not
    // expanded here.
    args.append("-Dhost.name=").append("${HOST_NAME} ");
    args.append(" ${SSLE_OPTIONS} ");
    args.append("${TLS_CONFIG_OPTION} ");
    args.append("${CONFIGURATION_FILE_OPTION} ");

    // Container mode is on only for "Y", ignoring case; any other value, or none, adds nothing.
    if ("Y".equalsIgnoreCase(m_sContainerMode)) {
      LOG.info("Setting up install for container mode");
      args.append(" -D").append(ContainerHelper.CONTAINER_MODE).append("=Y");
    }
    // Uses the single-line form of the embedded options; the flag is computed by setProperties
    // from the drivers' DBMS types.
    if (m_bIsDMXEmbeddedNeeded) {
      args.append(getDmxEmbeddedOptions(false));
    }

    return args.toString();
  }

  String getKernelArgs() throws InstallException {
    StringBuilder args = new StringBuilder();

    args.append(getClientArgs());

    args.append(" -DOmni.Include=\"");

    // Needs INITIAL_MEMORY and MAXIMUM_MEMORY already set, as validateProperties ensures; a value
    // of "0" leaves that option out.
    if (!m_sInitMemory.equals("0")) {
      args.append("-Xms${JVM_MIN_MEMORY:-");
      args.append(m_sInitMemory);
      args.append("}M ");
    }

    // On AS400 no maximum is emitted even when set. Example: init "25", max "50" gives
    // -Xms${JVM_MIN_MEMORY:-25}M -Xmx${JVM_MAX_MEMORY:-50}M inside the quoted include.
    if (!m_sMaxMemory.equals("0") && !m_refHost.isAS400()) {
      args.append("-Xmx${JVM_MAX_MEMORY:-");
      args.append(m_sMaxMemory);
      args.append("}M ");
    }

    // The kernel classpath uses ".." as its base, and the closing quote ends the quoted value
    // opened above.
    args.append("-cp " + getKernelClasspath(false) + "\"");

    return args.toString();
  }

  String getConfigFilePathPropertySetting() {
    StringBuilder buf = new StringBuilder("-Dconfiguration.file=");
    String installDir = getInstallDir();
    // If canonicalising fails, the install directory string is used unchanged.
    String configFilePath = installDir;

    try {
      File f = new File(installDir);
      configFilePath = f.getCanonicalPath();
    } catch (IOException e) {
      LOG.warn("Unable to get canonical path for INSTALL_DIR (" + e.getMessage() +
               ");  use '" + configFilePath + "'.");
    }
    // Example: install dir /opt/app on a "/" system gives
    // "-Dconfiguration.file=/opt/app/conf/cdc_connect.properties " with a trailing space.
    buf.append(configFilePath).append(File.separator).append("conf")
        .append(File.separator).append("cdc_connect.properties ");
    return buf.toString();
  }

  String getDmxEmbeddedOptions(final boolean CLFormat) {
    StringBuilder opts = new StringBuilder();
    // In this form each fragment is followed by "+" and a line break, and every value is wrapped
    // in doubled single quotes.
    if (CLFormat) {
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append(" -Dconnect.cdc.snowflake.classpath=");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append("''").append(m_sConnectCDCSnowflakeClassPath).append("''");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append(" -Dconnect.etl.install.path=");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append("''").append(m_sConnectETLInstallPath).append("''");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append(" -Dconnect.etl.java.home=");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append("''").append(m_sConnectETLJavaHome).append("''");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append(" -Dconnect.cdc.working.dir=");
      opts.append("+").append(System.getProperty("line.separator"));
      opts.append("''").append(m_sConnectCDCWorkDir).append("''");
    } else {
      // The single-line form prints values unquoted, so a null field appears as the text "null".
      opts.append(" -Dconnect.cdc.snowflake.classpath=");
      opts.append(m_sConnectCDCSnowflakeClassPath);
      opts.append(" -Dconnect.etl.install.path=");
      opts.append(m_sConnectETLInstallPath);
      opts.append(" -Dconnect.etl.java.home=");
      opts.append(m_sConnectETLJavaHome);
      opts.append(" -Dconnect.cdc.working.dir=");
      opts.append(m_sConnectCDCWorkDir);
    }
    return opts.toString();
  }

  String getConsoleClasspath(final boolean bUseFullPath) throws InstallException {

    // bUseFullPath picks the absolute install directory as the base; otherwise ".." is used.
    // Example: base "..", location "lib", jar "a.jar" gives "../lib/a.jar".
    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getConsoleJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");
    return getClasspath(arrFiles);
  }

  List<String> getConsoleClasspathJarfiles(final boolean bUseFullPath) throws InstallException {

    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getConsoleJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");
    return arrFiles;
  }

  String getMonConClasspath(final boolean bUseFullPath) throws InstallException {

    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getMonConJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");
    return getClasspath(arrFiles);
  }

  List<String> getMonConClasspathJarfiles(final boolean bUseFullPath) throws InstallException {

    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getMonConJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");
    return arrFiles;
  }

  /**
   * Combines the listener jars, the connector directory and the driver paths into one classpath
   * string.
   */
  String getListenerClasspath(final boolean bUseFullPath) throws InstallException {
    StringBuilder path = new StringBuilder();

    String sJarFilesLocation = InstallParts.getJarfilesLocation()[0];
    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getListenerJarfiles(),
                                            sJarFilesLocation,
                                            bUseFullPath ? m_sInstallDir : "..");
    // The listener jars come first, with "." inserted as the second entry by getClasspath.
    path.append(getClasspath(arrFiles));

    if (isConnectorFilesNeeded()) {
      arrFiles = buildJarfileNames(new String[] {
                                                  "*"
      }, InstallParts.getDMXConnectorfilesLocation()[0], bUseFullPath ? m_sInstallDir : "..");

      path.append(getAdditionalClasspath(arrFiles));
    }

    // Driver paths go last, each preceded by the host's path separator.
    path.append(getDriversClasspath());

    LOG.info(path.toString());
    return path.toString();
  }

  /**
   * List form of the listener classpath: no "." entry and no connector wildcard, but with every
   * driver's full class path appended.
   */
  List<String> getListenerClasspathJarfiles(final boolean bUseFullPath) throws InstallException {
    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getListenerJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");
    arrFiles.addAll(getDriverComponents());
    return arrFiles;
  }

  /**
   * Same layout as getListenerClasspath, but built from the kernel jar list; getKernelArgs embeds
   * it after -cp.
   */
  String getKernelClasspath(final boolean bUseFullPath) throws InstallException {
    StringBuilder path = new StringBuilder();

    String sJarFilesLocation = InstallParts.getJarfilesLocation()[0];
    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getKernelJarfiles(),
                                            sJarFilesLocation,
                                            bUseFullPath ? m_sInstallDir : "..");
    path.append(getClasspath(arrFiles));

    if (isConnectorFilesNeeded()) {
      arrFiles = buildJarfileNames(new String[] {
                                                  "*"
      }, InstallParts.getDMXConnectorfilesLocation()[0], bUseFullPath ? m_sInstallDir : "..");

      path.append(getAdditionalClasspath(arrFiles));
    }

    path.append(getDriversClasspath());

    LOG.info(path.toString());
    return path.toString();
  }

  /**
   * List counterpart of the kernel classpath, with driver class paths appended in registration
   * order.
   */
  List<String> getKernelClasspathJarfiles(final boolean bUseFullPath) throws InstallException {
    List<String> arrFiles =
                          buildJarfileNames(InstallParts.getKernelJarfiles(),
                                            InstallParts.getJarfilesLocation()[0],
                                            bUseFullPath ? m_sInstallDir : "..");

    arrFiles.addAll(getDriverComponents());
    return arrFiles;
  }

  /**
   * One entry per registered driver, in registration order, as given by each driver's full class
   * path.
   */
  List<String> getDriverComponents() {
    List<String> listDrivers = new ArrayList<String>();

    DriverInformation[] drivers = getDrivers();
    for (int ii = 0; ii < drivers.length; ii++) {
      listDrivers.add(drivers[ii].getFullDriverClassPath());
    }
    return listDrivers;
  }

  // Classpath relative to the current directory on the install side
  String getRemoteVerifyClasspath() throws InstallException {
    // Each jar gets a relative "./<location>/<jar>" path with the separator placed before every
    // entry, the first included, e.g. ":./lib/a.jar:./lib/b.jar".
    String[] arrJarfiles = InstallParts.getRemoteVerifyJarfiles();
    String sJarFilesLocation = InstallParts.getJarfilesLocation()[0];

    StringBuilder path = new StringBuilder();
    for (int kk = 0; kk < arrJarfiles.length; kk++) {
      path.append(m_refHost.getPathSeparator());
      path.append("./" + sJarFilesLocation + "/");
      path.append(arrJarfiles[kk]);
    }
    return path.toString();
  }

  public String getInitMemory() {
    return m_sInitMemory;
  }

  public void setInitMemory(String m) {
    m_sInitMemory = m.trim();
  }

  public String getMaxMemory() {
    return m_sMaxMemory;
  }

  public void setMaxMemory(String m) {
    m_sMaxMemory = m.trim();
  }

  public boolean isSSLAuthentication() {
    return m_bSSLAuthentication;
  }

  public void setSSLAuthentication(boolean b) {
    m_bSSLAuthentication = b;
  }

  public boolean isSSLEncryption() {
    return m_bSSLEncryption;
  }

  public void setSSLEncryption(boolean b) {
    m_bSSLEncryption = b;
  }

  /**
   * Converts the flag into the "Y"/"N" text that the saved properties use.
   */
  public String getSSLEncryptionOption() {
    if (isSSLEncryption())
      return "Y";
    else
      return "N";
  }

  public boolean isDataMovementInstall() {
    return m_bDataMovementInstall;
  }

  public boolean isClientInstall() {
    return m_bClientInstall;
  }

  public void setClientInstall(boolean b) {
    m_bClientInstall = b;
    if (m_bClientInstall)
      m_sClientInstall = "Y";
    else
      m_sClientInstall = "N";
    // Also mirrors the choice into the loaded properties so a later write or compare sees it.
    if (m_refProperties != null)
      m_refProperties.setProperty("INSTALL_CLIENT", m_sClientInstall);
  }

  public boolean isTargetInstall() {
    return m_bTargetOnly;
  }

  public boolean isDMXConnectorNeeded() {
    return m_bIsDMXConnectorNeeded;
  }

  public boolean isDMXEmbeddedNeeded() {
    return m_bIsDMXEmbeddedNeeded;
  }

  /**
     * Set the target only flag for uninstall. value should be either
     * Y or N
     */
  public void setTargetOnly(final boolean bTargetOnly) {

    // Updates the boolean, its "Y"/"N" twin and, when loaded, the TARGET_ONLY property together.
    m_bTargetOnly = bTargetOnly;
    m_sTargetOnly = m_bTargetOnly ? "Y" : "N";
    if (m_refProperties != null)
      m_refProperties.setProperty("TARGET_ONLY", m_sTargetOnly);
  }

  public String getRootPassword() {
    // Returns "" rather than null for no password, so callers can call trim without a null check.
    if (m_scrambledRootPassword.length == 0) return ""; // password may not be specified
    return Scramble.unScrambleFromBA(m_scrambledRootPassword);
  }

  public void setRootPassword(final String p) throws PropertyParseException {
    try {
      if (p == null) {
        m_scrambledRootPassword = new byte[0]; // password may not be specified
      } else {
        m_scrambledRootPassword = Scramble.enScrambleToBA(p);
      }
    } catch (ScrambleException e) {
      throw new PropertyParseException("Error setting root password property.", 0);
    }
  }

  public boolean isTranslationBinary() {
    return m_bTranslateBinary;
  }

  /**
     * Sets the translate binary values for uninstall for old versions
     * of uninstall. The value should be either a Y or N.
     */
  public void setTranslateBinary(final boolean bTranslateBinary) {

    m_bTranslateBinary = bTranslateBinary;
    m_sTranslateBinary = bTranslateBinary ? "Y" : "N";
    if (m_refProperties != null)
      m_refProperties.setProperty("TRANSLATE_BINARY", m_sTranslateBinary);
  }

  /**
   * Builds a new Version from the stored string on each call.
   */
  public Version getProductVersion() {
    return new Version(m_sProductVersion);
  }

  public void setProductVersion(final String sProductVersion) {
    m_sProductVersion = sProductVersion;
    if (m_refProperties != null)
      m_refProperties.setProperty("PRODUCT_VERSION", m_sProductVersion);
  }

  /**
   * Takes the version number of the running installer software itself.
   */
  public void setProductVersion() {
    m_sProductVersion = OmniReplicatorVersion.getVersionNumber();
    if (m_refProperties != null)
      m_refProperties.setProperty("PRODUCT_VERSION", m_sProductVersion);
  }

  public void setConnectCDCSnowflakeClassPath(String sConnectCDCSnowflakeClassPath) {
    m_sConnectCDCSnowflakeClassPath = sConnectCDCSnowflakeClassPath;
  }

  public void setConnectETLInstallPath(String sConnectETLInstallPath) {
    m_sConnectETLInstallPath = sConnectETLInstallPath;
  }

  public void setConnectETLJavaHome(String sConnectETLJavaHome) {
    m_sConnectETLJavaHome = sConnectETLJavaHome;
  }

  public void setConnectCDCWorkDir(String sConnectCDCWorkDir) {
    m_sConnectCDCWorkDir = sConnectCDCWorkDir;
  }

  /**
   * Returns false on the first failed check, logging the reason, and fills defaults for several
   * unset values along the way, so calling it changes state.
   */
  public boolean validateProperties() {
    if (m_refHost.getName().equals(UNKNOWN_VALUE)) {
      LOG.error("system HOST_NAME value must be specified.");
      return false;
    }
    if (m_refHost.isRemote()) {
      // For remote hosts the user, password and Java path must all be present; the user check
      // needs m_sUser to be non-null.
      if (m_sUser.equals(UNKNOWN_VALUE)) {
        LOG.error("HOST_USER must be specified for remote install.");
        return false;
      }
      if (m_scrambledUserPass.length == 0) {
        LOG.error("HOST_PASS must be specified for remote install.");
        return false;
      }
      if (m_sJavaPath.length() == 0) {
        LOG.error("JAVA_PATH must be specified for remote install.");
        return false;
      }
    }

    // a root password requires a Java path for the boot scripts
    if ((m_scrambledRootPassword.length > 0 || getRootPassword().trim().equalsIgnoreCase("<prompt>"))
        && m_sJavaPath.length() == 0) {
      LOG.error("JAVA_PATH must be specified for installing boot scripts as root.");
      return false;
    }

    // A missing INSTALL_CLIENT defaults to installing the client, going through the setter so the
    // properties text is updated too.
    if (m_sClientInstall == null || m_sClientInstall.equals(UNKNOWN_VALUE)) {
      setClientInstall(true);
      LOG.warn("WARNING: INSTALL_CLIENT not set and will default to YES");
    }

    if (m_sTranslateBinary == null || m_sTranslateBinary.equals(UNKNOWN_VALUE)) {
      setTranslateBinary(false);
      LOG.warn("WARNING: TRANSLATE_BINARY not set and will default to NO");
    }

    if (m_sProductVersion == null || m_sProductVersion.equals(UNKNOWN_VALUE)) {
      // if the product version is not set then go with the install software product version
      setProductVersion();
      LOG.warn("WARNING: PRODUCT_VERSION not set and will default to " + m_sProductVersion);
    }

    // Memory values left "unknown" by parsing become 25 and 50 here, before the numeric checks
    // below.
    if (m_sInitMemory == null || m_sInitMemory.equals(UNKNOWN_VALUE)) {
      m_sInitMemory = "25"; // 25 megabytes
      LOG.warn("INITIAL_MEMORY value is being set to 25.");
    }

    if (m_sMaxMemory == null || m_sMaxMemory.equals(UNKNOWN_VALUE)) {
      m_sMaxMemory = "50"; // 50 megabytes
      LOG.warn("MAXIMUM_MEMORY value is being set to 50.");
    }
    // Records which of the two parses is running so the catch block can name the value that was
    // not numeric.
    char which = ' ';
    int initMem = 0;
    int maxMem = 0;
    try {
      which = 'I';
      initMem = Integer.parseInt(m_sInitMemory); // test numeric values
      which = 'M';
      maxMem = Integer.parseInt(m_sMaxMemory);
    } catch (NumberFormatException except) {
      // On AS400 a non-numeric maximum is tolerated and maxMem stays 0.
      if (which == 'I') {
        LOG.error("INITIAL_MEMORY value is not numeric;" + except.toString());
        return false;
      } else if (which == 'M' && !m_refHost.isAS400()) {
        LOG.error("MAXIMUM_MEMORY value is not numeric;" + except.toString());
        return false;
      }
    }

    // AS400 skips this ordering check, which matters because its maximum can be 0 or non-numeric.
    if (initMem > maxMem && !m_refHost.isAS400()) {
      LOG.error("INITIAL_MEMORY is greater than MAXIMUM_MEMORY.");
      return false;
    }

    // Repository parameters must be complete before the host is marked to use them; the check
    // reads the raw properties.
    if (m_bCyberArkParamExist) {
      if (!verifyRequiredCyberArkParms(m_refProperties)) // Validated all necessary CyberArk properties are supplied
        return false;
      m_refHost.setUseCyberArkFlag(true);

    }

    if (m_bIsDMXEmbeddedNeeded) {
      if (m_sConnectCDCSnowflakeClassPath == null || m_sConnectCDCSnowflakeClassPath.length() <= 0) {
        // Defaults the embedded classpath to the path of the driver registered under this id; this
        // needs such a driver to be registered.
        m_sConnectCDCSnowflakeClassPath = getDriver("Snowflake").getDriverPath();
      }

      if (m_sConnectETLInstallPath == null || m_sConnectETLInstallPath.length() <= 0) {
        try {
          m_sConnectETLInstallPath =
                                   "${connect_cdc_install_path}/"
                                       + InstallParts.getDMXEmbeddedFilesLocation();
        } catch (InstallException e) {
          LOG.error("DMXEmbedded files location can not be set;" + e.toString());
          return false;
        }
      }

      if (m_sConnectETLJavaHome == null || m_sConnectETLJavaHome.length() <= 0) {
        // Derives the Java home from JAVA_PATH by removing a trailing "bin" and then "jre", e.g.
        // "/opt/jdk/jre/bin/" becomes "/opt/jdk".
        Path java_path = Paths.get(getJavaPath());
        if (java_path.endsWith("bin"))
          java_path = java_path.getParent();
        if (java_path.endsWith("jre"))
          java_path = java_path.getParent();

        m_sConnectETLJavaHome = java_path.toString();
      }

      // Paths under ${connect_cdc_install_path} are left as placeholders for later expansion.
      if (m_sConnectCDCWorkDir == null || m_sConnectCDCWorkDir.length() <= 0) {
        m_sConnectCDCWorkDir = "${connect_cdc_install_path}/kernel/cloud";
      }
    }

    return true;
  }

  boolean checkInstallDir() {
    // The list covers spaces, tab, newline, shell metacharacters, quotes and the backslash.
    String[] badChars =
                      {
                        " ",
                        ";", "\"", "(", ")", "|", "@", "!", "#", "$", "&", "<",
                        ">", "?", "*", "{", "}", "^", "\t", "\n", "\\", "'"
                      };

    int idx = 0;
    for (int ii = 0; ii < badChars.length; ii++) {
      // Stops at the first listed character found; needs m_sInstallDir to be non-null.
      idx = m_sInstallDir.indexOf(badChars[ii]);
      if (idx >= 0) {
        LOG.error("Unacceptable character (" + badChars[ii]
                  + ") found in installation directory name.");
        return false;

      }
    }

    return true;
  }

  Properties getProperties() {
    return m_refProperties;
  }

  private void setProperties(final Properties props) {
    m_refProperties = props;
    // Listed values are uppercased; INSTALL_CLIENT defaults to "Y" and INSTALL_JETTY to "N" when
    // absent, and other absent keys stay absent.
    String[] sInSensitiveValues =
                                {
                                  "SSL_AUTH", "SSL_ENCR", "INSTALL_CLIENT",
                                  "LISTENER_PORT", "INSTALL_JETTY"

                                };
    String sValue = "";
    for (int ii = 0; ii < sInSensitiveValues.length; ii++) {
      sValue = m_refProperties.getProperty(sInSensitiveValues[ii]);
      if (sInSensitiveValues[ii].equals("INSTALL_CLIENT") && sValue == null) {
        m_refProperties.setProperty(sInSensitiveValues[ii], "Y");
      } else if (sInSensitiveValues[ii].equals("INSTALL_JETTY") && sValue == null) {
        m_refProperties.setProperty(sInSensitiveValues[ii], "N");
      } else if (sValue != null)
        m_refProperties.setProperty(sInSensitiveValues[ii], sValue.toUpperCase());
    }

    // Recomputed on every assignment, using the driver count and DRIVER_ID_ keys in the new
    // property set.
    m_bIsDMXEmbeddedNeeded = isDMXEmbeddedFilesNeeded();
  }

  String getInstallDate() {
    if (m_sInstallDate != null) {
      return m_sInstallDate;
    }

    // Returns "" when the property is absent, the Date.toString of the stamp when it parses, or
    // the raw text when it does not.
    String installDate = m_refProperties.getProperty("INSTALL_DATE");

    if (installDate == null || installDate.length() == 0) {
      // no install date in the properties; default behavior will be to put in nothing
      LOG.warn("Install date not set in properties file");
      return "";
    } else {
      // as it should always be formatted this way, strip this value back into a date obj
      SimpleDateFormat infmt = new SimpleDateFormat("yyyyMMddhhmmss");
      Date indate = null;

      try {
        // The read pattern uses hh and the write pattern in setInstallDate uses HH.
        indate = infmt.parse(installDate);
      } catch (ParseException x) {
        LOG.warn("could not parse install date value - " + x, x);
        return installDate;
      }
      return indate.toString();
    }

  }

  void setInstallDate() {
    String dateKey = "INSTALL_DATE";
    // Only writes a stamp when none exists, so re-saving keeps the first install time; the format
    // is fourteen digits, yyyyMMddHHmmss.
    if (m_refProperties.getProperty(dateKey) == null) {
      Date today = new Date();

      SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss");
      String timestamp = parser.format(today);

      m_refProperties.setProperty(dateKey, timestamp);
    }
  }

  // Read the install parameters from the given properties file
  private void readPropertiesFile(final String fileName) throws PropertyParseException {
    boolean bOK = true;
    File file = null;
    Properties props = new Properties();
    FileInputStream installProps = null;

    try {
      LOG.info("Reading file (" + fileName + ") to obtain install parameters.");
      file = new File(fileName);
      // A missing path and a directory both fail here with a PropertyParseException.
      if (file.exists() && file.isFile()) {
        installProps = new FileInputStream(fileName);
        props.load(installProps);
        installProps.close();
      } else {
        LOG.error("File (" + fileName + ") does not exist. Install parameters file could not be opened.",
                  null);
        throw new PropertyParseException("Error opening file (" + fileName + ") ", 0);
      }
    } catch (FileNotFoundException x) {
      LOG.error("Install parameters file could not be opened; reason=" + x, x);
      throw new PropertyParseException("Error opening file (" + fileName + ") ", 0);
    } catch (IOException x) {
      LOG.error("Install parameters file could not be read; reason=" + x, x);
      throw new PropertyParseException("Error processing file (" + fileName + ") ", 0);
    }

    try {
      // Parse errors are logged, then replaced by a message that names the file.
      parseProperties(props);
    } catch (PropertyParseException x) {
      LOG.error(x.toString(), x);
      throw new PropertyParseException("Error parsing file (" + fileName + ") ", 0);
    }

    // Runs after parsing so the embedded-files check can use the parsed driver count.
    setProperties(props);
  }

  // Rebuild the install properties from the current values
  public void saveProperties() {
    // Starts from an empty set, so keys not written below, such as INSTALL_DATE or the passwords,
    // are dropped unless saveMoreProperties or the driver save adds them.
    Properties props = new Properties();

    props.setProperty("HOST_NAME", m_refHost.getName());

    String user = m_sUser;
    if (user != null)
      props.setProperty("HOST_USER", user);

    props.setProperty("JAVA_PATH", m_sJavaPath);
    props.setProperty("INSTALL_CD", m_sSourceDir);
    props.setProperty("INSTALL_DIRECTORY", m_sInstallDir);
    props.setProperty("LISTENER_PORT", m_sListenerPort);
    props.setProperty("INITIAL_MEMORY", m_sInitMemory);
    props.setProperty("MAXIMUM_MEMORY", m_sMaxMemory);
    props.setProperty("INSTALL_CLIENT", m_sClientInstall);
    props.setProperty("TRANSLATE_BINARY", m_sTranslateBinary);
    props.setProperty("PRODUCT_VERSION", m_sProductVersion);
    props.setProperty("TARGET_ONLY", m_sTargetOnly);
    props.setProperty("SSHD_PORT", m_sSshPort);
    setOptionalProp(props, "CRED_REPO_SERVICE_URL", m_sCredRepoServiceUrl);
    setOptionalProp(props, "CRED_REPO_KEY_CERT_ALIAS", m_sCredRepoKeyCertAlias);
    setOptionalProp(props, "CRED_REPO_KEY_CERT_FILE", m_sCredRepoKeyCertFile);
    setOptionalProp(props, "CRED_REPO_STORE_TYPE", m_sCredRepoStoreType);
    setOptionalProp(props, "CRED_REPO_TRUST_STORE_FILE", m_sCredRepoTrustFile);
    // Secret and path values are never copied in: a set value is written as the literal "<>", and
    // an unset one removes the key.
    setOptionalProp(props, "CRED_REPO_KEY_STORE_PASS",
                    m_sCredRepoKeyStorePass != null ? "<>" : null);
    setOptionalProp(props, "CRED_REPO_TRUST_STORE_PASS",
                    m_sCredRepoTrustStorePass != null ? "<>" : null);
    setOptionalProp(props, "CONNECT_CDC_SNOWFLAKE_CLASSPATH",
                    m_sConnectCDCSnowflakeClassPath != null ? "<>" : null);
    setOptionalProp(props, "CONNECT_ETL_INSTALL_PATH",
                    m_sConnectETLInstallPath != null ? "<>" : null);
    setOptionalProp(props, "CONNECT_ETL_JAVA_HOME",
                    m_sConnectETLJavaHome != null ? "<>" : null);
    setOptionalProp(props, "CONNECT_CDC_WORKDIR", m_sConnectCDCWorkDir != null ? "<>" : null);
    setOptionalProp(props, "CONNECT_CDC_TLS_CONFIG_FILE", m_sCertificateConfigFile != null ? "<>"
                                                                                         : null);
    setOptionalProp(props, "CONTAINER_MODE", m_sContainerMode != null ? "<>" : null);

    if (m_bSSLAuthentication)
      props.setProperty("SSL_AUTH", "N"); // SSL authentication not supported at this time
    else
      props.setProperty("SSL_AUTH", "N");

    if (m_bSSLEncryption)
      props.setProperty("SSL_ENCR", "Y");
    else
      props.setProperty("SSL_ENCR", "N");

    // Writes the current driver count, which addDriver and decrementNumDrivers may have changed
    // since parsing.
    props.setProperty("NUM_DRIVERS", String.valueOf(m_nDrivers));

    // Subclass hook that runs before setProperties, so subclass keys also go through the
    // uppercasing and flag recomputation.
    saveMoreProperties(props);

    setProperties(props);

    DriverInformation.saveProperties(this);
  }

  public void setIsDMXConnectorNeeded(boolean isNeeded) {
    m_bIsDMXConnectorNeeded = isNeeded;
  }

  private void setOptionalProp(Properties props, String name, String value) {
    // A null value removes the key, so an unset optional setting never appears as an empty entry.
    if (value != null) {
      props.setProperty(name, value);
    } else {
      props.remove(name);
    }
  }

  // Information for each parameter is read from properties file
  private void parseProperties(final Properties parameters) throws PropertyParseException {
    boolean bOS400 = m_refHost.isAS400();

    // Required names come first, so host, user and password fields are set before any CRED_REPO
    // key is handled.
    for (Parameter param : m_arrParameters) {
      String value = parameters.getProperty(param.name);

      // An optional key that is present but empty is not skipped; it falls through to the default
      // lookup below.
      if (value == null && !param.isRequired) {
        LOG.info("...skipping parameter (" + param.name
                 + ") since it's optional and not present in properties.");
        continue;
      }

      // if no value is set and this is possibly a default parm
      if (value == null || value.length() == 0) {
        // Try to use default value
        value = getDefaultPropertyValue(param.name);
        // Special cases apply only when the default is the "unknown" marker, e.g. a missing
        // MAXIMUM_MEMORY on AS400 becomes "0", while a missing HOST_PASS stays "unknown" without a
        // warning.
        if (value != null && value.length() > 0 && value.equals(UNKNOWN_VALUE)) {
          if (param.name.equals("INSTALL_CLIENT")) {
            value = "Y";
            LOG.warn("INSTALL_CLIENT not set and will default to YES");
          } else if (param.name.equals("INSTALL_JETTY")) {
            value = "N";
            LOG.warn("INSTALL_JETTY not set and will default to NO");
          } else if (bOS400 && param.name.equals("MAXIMUM_MEMORY")) {
            value = "0";
          } else if (!param.name.equals("HOST_PASS"))
            LOG.warn("Expected parameter (" + param.name + ") not found or value not specified.");
        }
      }
      // ROOT_PASS may arrive here as null when it is missing, because its default is null.
      setParameter(param.name, value);

      // Password values are blanked in the kept property set after use, so later writes and
      // compares never see them; this is why a present key-store password reads as "" later.
      if (param.name.equals("ROOT_PASS") ||
          param.name.equals("HOST_PASS") ||
          param.name.equals("CRED_REPO_TRUST_STORE_PASS") ||
          param.name.equals("CRED_REPO_KEY_STORE_PASS")) {
        parameters.setProperty(param.name, "");
      }
    }
  }

  private boolean verifyRequiredCyberArkParms(final Properties parameters) {
    // A required key counts as missing when it is absent, or when it is empty for any key but the
    // key-store password, which parsing has already blanked.
    String[] requiredParams = {
                                "CRED_REPO_KEY_CERT_ALIAS",
                                "CRED_REPO_KEY_CERT_FILE",
                                "CRED_REPO_KEY_STORE_PASS",
                                "CRED_REPO_SERVICE_URL"
    };
    StringBuilder missingParams = new StringBuilder();
    String propertyVal;
    for (String requiredParam : requiredParams) {
      propertyVal = parameters.getProperty(requiredParam);
      if (propertyVal == null ||
          (!requiredParam.equals("CRED_REPO_KEY_STORE_PASS") &&
           propertyVal.isEmpty())) {
        missingParams.append(requiredParam).append(", ");
      }
    }
    // The trust store file and password must be given together: exactly one of them is an error,
    // and neither is accepted.
    boolean isTrustPassSupplied = parameters.containsKey("CRED_REPO_TRUST_STORE_PASS");
    boolean isTrustStoreFileSupplied = parameters.containsKey("CRED_REPO_TRUST_STORE_FILE");
    // Example: a trust store file without a password makes the XOR true and reports
    // CRED_REPO_TRUST_STORE_PASS as missing.
    boolean missingTrustProp = isTrustPassSupplied ^ isTrustStoreFileSupplied;
    if (missingTrustProp) {
      if (!isTrustPassSupplied)
        missingParams.append("CRED_REPO_TRUST_STORE_PASS").append(", ");
      else
        missingParams.append("CRED_REPO_TRUST_STORE_FILE").append(", ");
    }
    // All missing names are reported in one message, with the trailing ", " removed.
    if (missingParams.length() > 0) {
      LOG.error(String.format("required CyberArk property '%s' was not supplied",
                              missingParams.substring(0, missingParams.length() - 2)));
      return false;
    }
    return true;
  }

  // Default value for a parameter not set in the properties
  protected String getDefaultPropertyValue(final String sPropertyName) {

    // ROOT_PASS defaults to null, which setRootPassword stores as "no root password".
    if (sPropertyName.equals("ROOT_PASS"))
      return null;

    // support for host had no root user available
    if (sPropertyName.equals("JAVA_PATH"))
      return "";

    // support of hosts with listener and no embedded database installation
    if (sPropertyName.equals("LISTENER_PORT"))
      return "NONE";

    // support for no driver installation
    if (sPropertyName.equals("NUM_DRIVERS"))
      return "0";

    return UNKNOWN_VALUE;
  }

  // Can be overridden in subclass
  void saveMoreProperties(final Properties props) {
  }

  // Can be overridden in subclass
  protected Set<String> getReconfigureUnchangeablePropertyNames() {

    // Base hosts only lock INSTALL_DIRECTORY during a reconfigure; subclasses can return a larger
    // set.
    HashSet<String> set = new HashSet<String>();
    set.add("INSTALL_DIRECTORY");

    return set;
  }

  InstallHost getHost() {
    return m_refHost;
  }

  void setHost(final InstallHost host) {
    m_refHost = host;
  }

  /**
   * Does nothing if no properties were ever loaded or built.
   */
  void writeProperties() throws InstallException {
    if (m_refProperties == null)
      return;

    ConfigurationWriterIF writer = getPropWriter();
    // Repository credentials are written first; the store passwords are then replaced by "<>" in
    // both the properties and the fields, so the main configuration gets only the placeholder.
    if (m_refHost.isUseCyberArk()) {
      LOG.info("Writing CyberArk configuration to file");
      writer.writeCredentialConfiguration(this);
      String blankValue = "<>";
      m_refProperties.setProperty("CRED_REPO_KEY_STORE_PASS", blankValue);
      m_sCredRepoKeyStorePass = blankValue;
      if (m_sCredRepoTrustStorePass != null) {
        m_refProperties.setProperty("CRED_REPO_TRUST_STORE_PASS", blankValue);
        m_sCredRepoTrustStorePass = blankValue;
      }
    }

    // store required parameters as properties file on target
    LOG.info("Saving the host configuration properties to file ("
             + m_refHost.getConfigurationFileName() + ").");
    // Only after a successful write does the host remember this configuration.
    writer.writeConfiguration(this);
    m_refHost.rememberConfiguration();
  }

  // Check valid values and assign to a variable
  void setParameter(final String key, String value) throws PropertyParseException {

    // Password keys are logged as "xx" so their values never reach the log.
    if (key.equals("HOST_PASS") || key.equals("ROOT_PASS")
        || key.equals("CRED_REPO_KEY_STORE_PASS") || key.equals("CRED_REPO_TRUST_STORE_PASS"))
      LOG.info("...reading parameter (" + key + ") ... will use a value of (xx).");
    else
      LOG.info("...reading parameter (" + key + ") ... will use a value of (" + value + ").");

    // Most branches trim the value, so a null value reaching them throws NullPointerException.
    if (key.equals("HOST_NAME")) {
      m_refHost.setName(value.trim());
    } else if (key.equals("HOST_USER")) {
      m_sUser = value.trim();
    } else if (key.equals("HOST_PASS")) {
      setPass(value);
    } else if (key.equals("ROOT_PASS")) {
      setRootPassword(value);
    } else if (key.equals("JAVA_PATH")) {
      setJavaPath(value.trim());
    } else if (key.equals("INSTALL_CD")) {
      m_sSourceDir = value.trim();
    } else if (key.equals("INSTALL_DIRECTORY")) {
      m_sInstallDir = value.trim();
    } else if (key.equals("INSTALL_CLIENT")) {
      // Yes/no flags are judged only by a leading "Y" or "y", so "yes" counts as yes and anything
      // else, "unknown" included, as no.
      if (value.startsWith("Y") || value.startsWith("y")) {
        setClientInstall(true);
      } else {
        setClientInstall(false);
      }
    } else if (key.equals("TRANSLATE_BINARY")) {
      if (value.startsWith("Y") || value.startsWith("y")) {
        setTranslateBinary(true);
      } else {
        setTranslateBinary(false);
      }
    } else if (key.equals("PRODUCT_VERSION")) {
      if (!value.equals(UNKNOWN_VALUE)) {
        setProductVersion(value);
      } else {
        LOG.info("Ignoring unknown value for PRODUCT_VERSION and using 0.0.0.0 instead.");
        setProductVersion("0.0.0.0");
      }
    }
    // this parameter will be used to indicate 'bulk apply' mode during uninstall
    else if (key.equals("TARGET_ONLY")) {
      if (value.startsWith("Y") || value.startsWith("y")) {
        setTargetOnly(true);
      } else {
        setTargetOnly(false);
      }
    } else if (key.equals("LISTENER_PORT")) {
      // Stored uppercase, so the "NONE" test is an exact comparison.
      m_sListenerPort = value.trim().toUpperCase();
      m_bDataMovementInstall = !m_sListenerPort.equals("NONE");
    } else if (key.equals("INITIAL_MEMORY")) {
      m_sInitMemory = value.trim();
    } else if (key.equals("MAXIMUM_MEMORY")) {
      m_sMaxMemory = value.trim();
    } else if (key.equals("SSL_AUTH")) {
      if (value.startsWith("Y") || value.startsWith("y"))
        m_bSSLAuthentication = false; // SSL_Authentication is not supported at this time
      else
        m_bSSLAuthentication = false;
    } else if (key.equals("SSL_ENCR")) {
      if (value.startsWith("Y") || value.startsWith("y"))
        m_bSSLEncryption = true;
      else
        m_bSSLEncryption = false;
    } else if (key.equals("SSHD_PORT") && !value.isEmpty() && value != null
               && value != "unknown") {
      // The value is parsed only to validate it; the flag must be set before setSshPort, which
      // otherwise ignores its argument.
      try {
        Integer.parseInt(value);
        m_bSSHDPortAvailable = true;
        setSshPort(value);
      } catch (NumberFormatException e) {
        LOG.error(e + ", Invalid value :='" + value + "'" + " used for SSH port");
        throw new PropertyParseException("SSHD_PORT is not numeric; " + e.toString(), 0);
      }
    } else if (key.equals("NUM_DRIVERS")) {
      int num = 0;
      try {
        value = value.trim();
        // A blank or "unknown" count leaves num at 0.
        if (value != null && value.length() > 0 && !value.equalsIgnoreCase(UNKNOWN_VALUE)) {
          num = Integer.parseInt(value);
        }
      } catch (NumberFormatException except) {
        throw new PropertyParseException("NUM_DRIVERS is not numeric; " + except.toString(), 0);
      }
      m_nDrivers = num;
    } else if (key.startsWith("CRED_REPO")) {
      // Repository keys are refused on remote hosts before any value is stored.
      if (m_refHost.isRemote()) {
        throw new PropertyParseException("CyberArk is not supported for remote installations", 0);
      }
      setCredentialRepoParameter(key, value);
      // Set after every repository key, including ones whose value is missing, so
      // validateProperties will run the completeness check.
      m_bCyberArkParamExist = true;
    } else if (key.equals("CONNECT_CDC_SNOWFLAKE_CLASSPATH")) {
      // For these optional settings an empty value keeps the previous field value, which is null
      // unless set earlier.
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sConnectCDCSnowflakeClassPath = value;
      }
    } else if (key.equals("CONNECT_ETL_INSTALL_PATH")) {
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sConnectETLInstallPath = value;
      }
    } else if (key.equals("CONNECT_ETL_JAVA_HOME")) {
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sConnectETLJavaHome = value;
      }
    } else if (key.equals("CONNECT_CDC_WORKDIR")) {
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sConnectCDCWorkDir = value;
      }
    } else if (key.equals("CONNECT_CDC_TLS_CONFIG_FILE")) {
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sCertificateConfigFile = value;
      }
    } else if (key.equals("CONTAINER_MODE")) {
      value = value.trim();
      if (value != null && value.length() > 0) {
        m_sContainerMode = value;
      }
    } else {
      // Keys not handled above go to the subclass hook, which in the base class only logs a
      // warning.
      setOtherParameter(key, value);
    }
  }

  private void setCredentialRepoParameter(final String key, final String initialValue) throws PropertyParseException {
    String value = initialValue;
    // "Missing" covers null, empty, "<prompt>" and "unknown"; only the two store password cases
    // act on it, by prompting.
    boolean isValueMissing = value == null ||
        (value.length() == 0 || value.trim().equalsIgnoreCase("<prompt>") || value.equalsIgnoreCase(UNKNOWN_VALUE));

    switch (key) {
      case "CRED_REPO_SERVICE_URL":
        m_sCredRepoServiceUrl = value;
        break;
      case "CRED_REPO_KEY_STORE_PASS":
        // The certificate file must already be set, which holds because its key precedes this one
        // in the parameter order.
        verifyPropertyNotEmpty("CRED_REPO_KEY_CERT_FILE", m_sCredRepoKeyCertFile);
        if (isValueMissing)
          value = getPasswordFromConsole(String.format("Please enter password for key store (%s): ",
                                                       m_sCredRepoKeyCertFile));
        m_sCredRepoKeyStorePass = value;
        break;
      case "CRED_REPO_KEY_CERT_ALIAS":
        m_sCredRepoKeyCertAlias = value;
        break;
      case "CRED_REPO_KEY_CERT_FILE":
        // Store files must exist as regular files on this machine; for remote hosts the path is
        // not checked.
        if (!m_refHost.isRemote()) {
          verifyFilePath(value);
        }
        m_sCredRepoKeyCertFile = value;
        break;
      case "CRED_REPO_TRUST_STORE_PASS":
        verifyPropertyNotEmpty("CRED_REPO_TRUST_STORE_FILE", m_sCredRepoTrustFile);
        if (isValueMissing)
          value = getPasswordFromConsole(String.format("Please enter password for trust store (%s): ",
                                                       m_sCredRepoTrustFile));
        m_sCredRepoTrustStorePass = value;
        break;
      case "CRED_REPO_TRUST_STORE_FILE":
        if (!m_refHost.isRemote())
          verifyFilePath(value);
        m_sCredRepoTrustFile = value;
        break;
      case "CRED_REPO_STORE_TYPE":
        verifyPropertyNotEmpty(key, value);
        // "JKS" is the only store type accepted, and the match is case-sensitive.
        if (!value.equals("JKS")) {
          throw new PropertyParseException(String.format("'%s' is not a valid store type", value), 0);
        } else {
          m_sCredRepoStoreType = value;
        }
        break;
      default:
        break;
    }

  }

  private void verifyPropertyNotEmpty(final String propName, final String propVal) throws PropertyParseException {
    // Null, empty and the "unknown" marker all count as unset.
    if (propVal == null || propVal.isEmpty() || propVal.equals(UNKNOWN_VALUE))
      throw new PropertyParseException(String.format("'%s' property should be set", propName), 0);
  }

  private void verifyFilePath(String filePath) throws PropertyParseException {
    File certFile = new File(filePath);
    // Rejects both a missing path and a directory.
    if (!(certFile.exists() && certFile.isFile())) {
      String msg = String.format("%s does not exist or is not a file", filePath);
      throw new PropertyParseException(msg, 0);
    }
  }

  // Can be overridden in subclass
  void setOtherParameter(final String key, final String value) throws PropertyParseException {
    // Base behaviour only logs the key and ignores the value; subclasses override this to take
    // host-specific keys.
    LOG.warn("Unrecognized parameter (" + key + ") ignored.");
  }

  /**
   * Build a list of jar file names with the respective locations. The names are created using given
   * value.
   *
   * @param arrElements jar file names
   * @param sJarFilesLocation jars location folder
   * @param sStartLocation folder the jars location is relative to
   */
  protected List<String> buildJarfileNames(final String[] arrElements,
                                           final String sJarFilesLocation,
                                           final String sStartLocation) {
    List<String> listComponents = new ArrayList<String>();

    for (int kk = 0; kk < arrElements.length; kk++) {
      // Joins the parts with "/" whatever the host's separator, e.g. ("..", "lib", "a.jar") gives
      // "../lib/a.jar".
      String element = sStartLocation + "/" + sJarFilesLocation + "/" + arrElements[kk];
      listComponents.add(element);
    }
    return listComponents;
  }

  /**
   * Create classpath using a given list of jar file names.
   *
   * @param listElements jar file names
   */
  protected String getClasspath(final List<String> listElements) {
    StringBuilder path = new StringBuilder();

    int numElements = listElements.size();
    for (int kk = 0; kk < numElements; kk++) {
      // Example with ":" as separator: [a, b, c] gives "a:.:b:c"; one element gives "a" with no
      // dot, and an empty list gives "".
      if (kk == 1) {
        path.append(m_refHost.getPathSeparator());
        path.append(".");
      } // dot(.) is placed at the second position
      if (kk != 0)
        path.append(m_refHost.getPathSeparator());
      path.append(listElements.get(kk));
    }

    return path.toString();
  }

  /**
   * Create a classpath to be appended to another one; each jar file name is preceded by the path
   * separator.
   *
   * @param listElements jar file names
   */
  protected String getAdditionalClasspath(final List<String> listElements) {
    StringBuilder path = new StringBuilder();

    int numElements = listElements.size();
    for (int kk = 0; kk < numElements; kk++) {
      // The separator comes before each entry, so the result can be appended straight onto an
      // existing classpath, e.g. [x] gives ":x".
      path.append(m_refHost.getPathSeparator());
      path.append(listElements.get(kk));
    }

    return path.toString();
  }

  protected String getDriversClasspath() {
    StringBuilder pathDrivers = new StringBuilder();
    List<String> drivers = getDriverComponents();

    int numDrivers = drivers.size();
    for (int ii = 0; ii < numDrivers; ii++) {
      // Same pattern: each driver path is preceded by the separator, and no drivers gives "".
      pathDrivers.append(m_refHost.getPathSeparator());
      pathDrivers.append(drivers.get(ii));
    }
    return pathDrivers.toString();
  }

  /**
   * Get the properties writer strategy to be used
   *
   * @return remote writer for remote hosts, local writer otherwise
   */
  private ConfigurationWriterIF getPropWriter() {
    // The writer is cached, so a host switched between remote and local afterwards keeps the first
    // choice.
    if (m_PropWriter != null)
      return m_PropWriter;
    if (m_refHost.isRemote())
      m_PropWriter = new RemoteConfigurationWriter();
    else
      m_PropWriter = new LocalConfigurationWriter();
    return m_PropWriter;
  }

  /**
   * Compare property values between this instance and another InstallProperties object.
   *
   * @param otherProps another host's properties to compare against
   * @return List collection of properties which have different values
   */
  List<String> compareProperties(final InstallProperties otherProps) throws InstallException {
    boolean bEqual = true;
    boolean bIlegalChange = false; // whether the difference if legal or not.
    Set<String> setCompared = new HashSet<String>();
    List<String> listChanged = new ArrayList<String>();

    // First pass: keys of this instance, skipping dates, passwords and DRIVER_ keys, are reported
    // when absent from the other set or different in value.
    Enumeration<?> enumProps = m_refProperties.propertyNames();
    String sPropertyName = "";
    String sThisValue = null;
    String sOtherValue = null;

    while (enumProps.hasMoreElements()) {
      sPropertyName = (String) enumProps.nextElement();
      if (sPropertyName.equals("INSTALL_DATE") ||
          sPropertyName.equals("HOST_PASS") ||
          sPropertyName.equals("ROOT_PASS")) {
        setCompared.add(sPropertyName);
        continue;
      }
      if (sPropertyName.startsWith("DRIVER_")) {
        setCompared.add(sPropertyName);
        continue;
      }

      if (!setCompared.contains(sPropertyName)) {
        sThisValue = m_refProperties.getProperty(sPropertyName);
        sOtherValue = otherProps.m_refProperties.getProperty(sPropertyName);

        if ((sThisValue == null && sOtherValue != null) ||
            (sThisValue != null && sOtherValue == null) ||
            (sThisValue != null && sOtherValue != null)
            && !sThisValue.equals(sOtherValue)) {
          listChanged.add(sPropertyName);
        }
        setCompared.add(sPropertyName);
      }
    }

    // Second pass: any key found only in the other set is reported, unless it is a DRIVER_ key or
    // was already seen.
    enumProps = otherProps.m_refProperties.propertyNames();
    while (enumProps.hasMoreElements()) {
      sPropertyName = (String) enumProps.nextElement();
      if (sPropertyName.startsWith("DRIVER_")) {
        setCompared.add(sPropertyName);
        continue;
      }
      if (!setCompared.contains(sPropertyName)) {
        listChanged.add(sPropertyName);
        setCompared.add(sPropertyName);
      }
    }

    // Compare drivers
    String thisDriverId = "";
    String otherDriverId = "";
    String thisPath = null;
    String otherPath = null;
    // Drivers are compared by id: a changed path, an id missing from the other set, or an id only
    // in the other set are each reported by id.
    DriverInformation[] thisDrivers = getDrivers();
    DriverInformation[] otherDrivers = otherProps.getDrivers();

    for (int thisIdx = 0; thisIdx < thisDrivers.length; thisIdx++) {
      int othIdx = 0;

      // Check whether path name is changed
      thisDriverId = thisDrivers[thisIdx].getDriverId();
      for (othIdx = 0; othIdx < otherDrivers.length; othIdx++) {
        otherDriverId = otherDrivers[othIdx].getDriverId();
        // The id is marked as seen only inside this loop, so it stays unmarked when the other
        // instance has no drivers; it is still reported as deleted below.
        setCompared.add(thisDriverId);

        if (otherDriverId.equals(thisDriverId)) {
          thisPath = thisDrivers[thisIdx].getDriverPath();
          otherPath = otherDrivers[othIdx].getDriverPath();
          if (!otherPath.equals(thisPath))
            listChanged.add(thisDriverId);
          break;
        }
      }
      // The inner loop ran to the end without a match, so this driver is absent from the other
      // instance.
      if (othIdx >= otherDrivers.length)
        listChanged.add(thisDriverId); // driver is deleted
    }

    for (int othIdx = 0; othIdx < otherDrivers.length; othIdx++) {
      otherDriverId = otherDrivers[othIdx].getDriverId();
      if (!setCompared.contains(otherDriverId)) {
        listChanged.add(otherDriverId); // driver added
      }
    }

    return listChanged;
  }

  /**
   * Method to check if a setup is for DMX connector
   *
   * @return whether files from DMX connector directory is needed
   */
  private boolean isConnectorFilesNeeded() {
    return m_bIsDMXConnectorNeeded;
  }

  /**
   * Method to check if a setup is for DMXEmbedded
   *
   * @return whether files from DMXEmbedded directory is needed
   */
  private boolean isDMXEmbeddedFilesNeeded() {
    boolean bNeedDMXEmbedded = false;

    // Non-UNIX hosts never need the embedded files and only get a warning.
    if (!m_refHost.isUNIX()) {
      LOG.warn("Cannot install DMXEmbedded binaries: Not supported on "
               + m_refHost.getHostTypeString()
               + ", please remove Snowflake driver from your host properties file");
      return false;
    }

    String strDriveID = "DRIVER_ID_";

    Properties pr = new Properties();
    Properties props = m_refProperties;

    int num = getNumDrivers();
    if (num == 0) {
      LOG.info("NUM_DRIVERS is 0.  No DMX Embedded files to install");
      return bNeedDMXEmbedded;
    }

    // Reads DRIVER_ID_1 up to DRIVER_ID_n, where n is the driver count; the first driver of the
    // matching DBMS type returns true.
    for (int ii = 0; ii < num; ii++) {
      int driverNum = ii + 1;
      String sDriverId = ""; /* Driver id to lookup in the properties array */
      StringBuilder key = new StringBuilder(strDriveID);
      key.append(driverNum);
      String value = props.getProperty(key.toString());
      if (value == null)
        LOG.info("Driver key (" + key + ") has no value.");
      else
        LOG.info("...reading parameter (" + key + ") ... will use a value of (" + value + ").");

      InputStream inputStream = null;
      try {
        sDriverId = value;
        LOG.info("Driver ID is " + value);
        // A driver without a properties file ends the scan with false, even if later drivers would
        // match.
        inputStream = DriverInformation.getPropertiesFile(sDriverId);
        if (inputStream == null)
          return false;
        // The same Properties object is reused for every driver, so a key from an earlier driver
        // file stays unless a later file replaces it.
        pr.load(inputStream);
        String sDBMSType = pr.getProperty("DBMS_TYPE");
        if (sDBMSType == null) {
          LOG.error("Driver properties file is missing DBMS_TYPE parameter.");
          return false;
        }
        // A non-numeric DBMS_TYPE throws NumberFormatException, which the IOException handler
        // below does not catch.
        int nDBMSType = Integer.parseInt(sDBMSType);
        // DBMS type 113 is Snowflake, which needs DMXEmbedded
        if (nDBMSType == DbmsConstants.DBMS_TYPE_SNOWFLAKE) {
          bNeedDMXEmbedded = true;
          return bNeedDMXEmbedded;
        }
      } catch (IOException exp) {
        LOG.error("Cannot find properties file for " + sDriverId);
      }

    }
    return bNeedDMXEmbedded;
  }

  /**
   * Method to check if a setup is for ORACLE database
   *
   * @return whether driver is needed for ORACLE
   */
  public boolean isOracleSetupNeeded() {
    boolean bOracle = false;
    String drvId = "";
    for (DriverInformation drvInfo : getDrivers()) {
      drvId = drvInfo.getDriverId();
      // The prefix test ignores case, so a driver id in any case with that prefix counts.
      if (drvId.toUpperCase().startsWith("ORACLE")) {
        bOracle = true;
        break;
      }
    }
    return bOracle;
  }

  /**
   * Get TLS configuration file property.
   *
   * @return string of TLS configuration file property
   */
  protected String getTlsConfigurationFile() {
    // Returns "" instead of null, so callers can insert it straight into option strings.
    if (m_sCertificateConfigFile == null) {
      return "";
    } else {
      return m_sCertificateConfigFile;
    }
  }

  // For parameter name checking. Mainly for reference
  // Boolean represents whether the parameter is needed or not.
  static class Parameter {
    /**
     * The name is the properties key; isRequired decides whether parseProperties skips the key
     * when it is absent.
     */
    String name;
    boolean isRequired;

    Parameter(String name, boolean isRequired) {
      this.name = name;
      this.isRequired = isRequired;
    }
  }
}
