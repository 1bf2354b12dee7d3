package norrabex.install;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import norrabex.msg.OmniLogger;

/**
 * Reads the properties installed on a host and checks a reconfiguration against them before the
 * host is configured again.
 */
public class Configurator {

  // data members
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(Configurator.class);

  private InstallHost m_refHost = null;

  private InstallProperties m_refProperties = null;

  /**
   * Static factory method for returning an installed set of Properties from the installed directory of a local or remote host. 
   * 
   * @param host - The host for which the Properties are to be retrieved.
   * @param bDeleteAndCopyFile - When false, the local configuration file is deleted and a fresh copy is fetched from the host before reading it; when true, the file is read without fetching it. 
   * @return An InstallProperties object that has been read and initialized from the properties file in the installation directory for the host. 
   * @throws InstallException - Thrown when a failure occurs.
   */
  public static InstallProperties getCurrentProperties(InstallHost host, boolean bDeleteAndCopyFile)
          throws InstallException {
    InstallProperties props = null;

    String fileName = host.getConfigurationFileName();
    String hostFile = host.getInstallationTagName();
    FileHandlerIF fileHandler = host.getFileHandler();

    LOG.info("Attempting to delete local properties file ./" + fileName);
    // The local copy is deleted only when the flag is false, through the local file handler for a
    // remote host and through the host's file handler for a local host.
    if (host.isRemote() && !bDeleteAndCopyFile) {
      LocalFileHandler localFileHandler = new LocalFileHandler(host);
      localFileHandler.deleteFile("./" + fileName);
    } else {
      if (!bDeleteAndCopyFile) {
        fileHandler.deleteFile("./" + fileName);
      }
    }

    // The file is fetched only when the flag is false. When it is true, the parse below depends on
    // whatever file is already at fileName.
    if (!bDeleteAndCopyFile) {
      fileHandler.getFileFromHost(hostFile, fileName);
    }
    try {
      props = InstallProperties.createProperties(host, fileName, false);
    } catch (PropertyParseException except) {
      LOG.error("Reading current installation parameters; reason=" + except.toString(), except);
      // The parse error is only logged. The caller gets a generic InstallException with code 0.
      throw new InstallException("Error parsing install parameters.", 0);
    }

    return props;
  }

  /**
   * Constructor
   * 
   * @param host - The host this configurator works on.
   */
  Configurator(InstallHost host) {
    m_refHost = host;
  }

  // Implementation

  /**
*   Configuration of a new host; nothing needs to be done here.
*/
  void configureHost()
          throws InstallException {
  }

  /**
   * The order matters. m_refProperties must be read before didPropertiesChange, which compares
   * against it. An illegal change throws there, so configure is never reached. When nothing
   * changed there is only a warning and configure still runs.
   */
  void reconfigureHost()
          throws InstallException {
    LOG.info(
            "Attempting to obtain the current configuration from host (" + m_refHost.getName() + "). "
    );
    try {
      // Retrieve the current settings from the host to allow a comparison between the old and new settings. 
      m_refProperties = getCurrentProperties();
    } catch (InstallException except) {
      LOG.error(
              "Error encountered trying to read and process current install parameters; reason=" + except.toString() +
              "The current properties could not be located or successfully processed. " +
              "A reconfiguration requires that the host be installed.", except);
      throw new InstallException("Reconfiguration not done.", 0);
    }

    String installDate = m_refProperties.getInstallDate();
    LOG.info("The current installation was installed on (" + installDate + ").");

    if (!didPropertiesChange()) {
      LOG.warn("The new properties are the same as the current configuration.");
    }

    // Go configure a new set of properties
    m_refHost.configure();
  }

  /**
   * Read the properties of an installed host.
   * @return An InstallProperties object containing the current installation properties of the host.
   * @throws InstallException - Thrown when the properties cannot be parsed.
   */
  private InstallProperties getCurrentProperties()
          throws InstallException {
    InstallProperties props = null;

    String fileName = m_refHost.getConfigurationFileName();
    // Unlike the static variant, this one fetches from the run location and never deletes the
    // local copy first.
    String hostFile = m_refHost.getRunLocationName(fileName);
    FileHandlerIF fileHandler = m_refHost.getFileHandler();

    fileHandler.getFileFromHost(hostFile, fileName);
    try {
      props = InstallProperties.createProperties(m_refHost, fileName, false);
    } catch (PropertyParseException except) {
      LOG.error("Error parsing install parameters; reason=" + except.toString(), except);
      throw new InstallException("Error parsing install parameters.", 0);
    }

    return props;
  }

  /**
   * Logs each changed property or driver and fails if a property that may not change in a reconfigure did.
   * @return true if any property changed.
   */
  private boolean didPropertiesChange()
          throws InstallException {
    boolean bEqual = true;
    boolean bIllegalChange = false;
    InstallProperties oldInstallProps = m_refProperties;
    InstallProperties newInstallProps = m_refHost.getProperties();

    Properties oldProps = oldInstallProps.getProperties();
    Properties newProps = newInstallProps.getProperties();

    List<String> listChanged = oldInstallProps.compareProperties(newInstallProps);
    int listSize = listChanged.size();

    Set<String> setCantChange = oldInstallProps.getReconfigureUnchangeablePropertyNames();

    for (int ii = 0; ii < listSize; ii++) {
      String sPropertyName = listChanged.get(ii);
      String sOldDriverPath = oldInstallProps.getDriverPath(sPropertyName);
      String sNewDriverPath = newInstallProps.getDriverPath(sPropertyName);

      // A name with no driver path on either side is a plain property. Only plain properties are
      // checked against the unchangeable set; driver changes are just logged.
      if (sOldDriverPath == null && sNewDriverPath == null) {
        String sOldValue = oldProps.getProperty(sPropertyName);
        String sNewValue = newProps.getProperty(sPropertyName);
        LOG.info("Property " + sPropertyName + " changed from " + (sOldValue == null ? " unset " : sOldValue) + " to " + (sNewValue == null ? " unset " : sNewValue));
        if (setCantChange.contains(sPropertyName)) {
          bIllegalChange = true;
          LOG.error("Property value for " + sPropertyName + " is not allowed to change in a reconfigure");
        }
      } else {
        LOG.info("Driver " + sPropertyName + " changed from "
                + (sOldDriverPath == null ? "unset" : sOldDriverPath) + " to "
                + (sNewDriverPath == null ? "unset" : sNewDriverPath));
      }

    }
    
    // This throws only after the loop, so every illegal change is logged first.
    if (bIllegalChange) {
      throw new InstallException("ERROR:  Illegal change to one or more property values", 0);
    }
    
    // This is true when compareProperties listed any name, including names that are only driver
    // changes.
    return listSize > 0;
  }


} // end class Configurator
