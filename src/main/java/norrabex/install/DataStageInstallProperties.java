/*
 * Adds a SERVER_PATH entry to the base install properties: the constructor registers it as a
 * parameter, setOtherParameter stores its value when the file is read, and saveMoreProperties
 * writes it back under the same key.
 */
package norrabex.install;

import java.util.Properties;

import norrabex.msg.OmniLogger;

public class DataStageInstallProperties 
  extends InstallProperties
{
//DATA MEMBERS
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400InstallProperties.class);

  private static final String [] DATASTAGE_INSTALL_PARAMETERS = 
          {
              "SERVER_PATH"
          };

  // CONSTRUCTOR
  public DataStageInstallProperties()
  {
    super();
    int len = DATASTAGE_INSTALL_PARAMETERS.length;

    for ( int ii = 0; ii < len; ii++)
    {
      m_arrParameters.add ( new Parameter ( DATASTAGE_INSTALL_PARAMETERS[ii], true ) );
    }
    
  }


//DATASTAGE INSTALLATION PROPERTIES
  private String m_sTR4JPath = null;
  private String m_sDSJobPath = null;

  public void setDSJobPath ( String sDSJobPath )
  {
    m_sDSJobPath = sDSJobPath;
  }

  public String getDSJobPath()
  {
    return m_sDSJobPath;
  }


 //OTHER METHODS
   @Override
   void saveMoreProperties ( Properties props )
  {
    // Properties.setProperty rejects a null value, so the job path must be read or set before
    // saving.
    props.setProperty("SERVER_PATH", m_sDSJobPath);
  }

 @Override
 void setOtherParameter(String key, String value) 
          throws PropertyParseException {
      
      if (key.equals("SERVER_PATH")) {
          // Surrounding whitespace is trimmed, so " /opt/ds " is stored as "/opt/ds".
          m_sDSJobPath = new String(value.trim());
      } else {
          LOG.warn("WARNING - unrecognized parameter (" + key + ") ignored.");
      }
  }
}
