package norrabex.oe.appproperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 
 *
 * ApplicationProp.java
 * Information about  the application configuration properties. Implemented as a singleton
 * Use getInstance() for getting this object
 * 
 * 
 */

public class ApplicationProp
{
  /* Object representation of the properties */
  private Properties m_appProperties;
  private static ApplicationProp m_appProp;


  private ServerConfigPropRepository m_serverRep;

  /**
   * 
   * Private constructor to make this class as singleton pattern implemented
   */
  private ApplicationProp()
  {
    // A failed read or verification is swallowed, so the repository is still populated from
    // whatever was loaded, possibly nothing, and getters then return null.
    try 
    {
      m_appProperties = new Properties();
      readProperties();
      verifyProperties();
    }
    catch (Exception except) 
    {
      
    }	
    m_serverRep = ServerConfigPropRepository.getInstance();
    m_serverRep.populate(m_appProperties);
  }
  
  /**
   * 
   * Private constructor to make this class as singleton pattern implemented
   */
  private ApplicationProp(String sPath)
  {
    try
    {
      m_appProperties = new Properties();
      readProperties(sPath);
      verifyProperties();
    }
    catch (Exception except) 
    {
      
    } // dont treat this Exception
    m_serverRep = ServerConfigPropRepository.getInstance();
    m_serverRep.populate(m_appProperties);
  }
  
  /**
   * Lazily creates the single instance on first call; later calls return it unchanged.
   */
  public static ApplicationProp getInstance()
  {
   if (m_appProp != null)
   {
    return m_appProp;
   }
   else
   {
    m_appProp = new ApplicationProp();
    return m_appProp;
   }
  }
  
  /**
   * The path is used only by the first call that creates the instance; once one exists, any path
   * given is ignored.
   */
  public static ApplicationProp getInstance(String sPath)
  {
   if (m_appProp != null)
   {
    return m_appProp;
   }
   else
   {
    m_appProp = new ApplicationProp(sPath);
    return m_appProp;
   }
  }
  
  /**
   * 
   * @param a_sSvrName   The name of the server to check if present in repository
   * @return True  if server is in the repository, else False
   */
  public boolean isServerInSession(String a_sSvrName)
  {
    return m_serverRep.isServerInCache(a_sSvrName);
  }
  
  /**
   * 
   * @param a_sServer
   * @return A DbmsServerConfigurationProperties object which holds the server properties of a_sServer
   */
  
  public DbmsServerConfigurationProperties getServerProps(String a_sServer)
  {
    return m_serverRep.getServer(a_sServer);
  }
  
  /**
   * Returns one row per configured server as [server, type, version], or null when none are
   * configured.
   */
  public Object[][] getServerBasicProperties()
  {
   int nSize = m_serverRep.getNoOfServersConfigured();
   if (m_serverRep.isServerConfigured() && (nSize > 0)) 
   {
    // Cells can be null, because getProperty turns missing or blank values into null.
    String[][] sBasicPropArr = new String[nSize][3];
    DbmsServerConfigurationProperties[] props = m_serverRep.getServerProperties();
    for (int ni=0; ni < nSize; ni++)
    {
     sBasicPropArr[ni][0] = props[ni].getProperty(ApplicationConst.OMNI_SERVER);
     sBasicPropArr[ni][1] = props[ni].getProperty(ApplicationConst.OMNI_DBMS_TYPE);
     sBasicPropArr[ni][2] = props[ni].getProperty(ApplicationConst.OMNI_DBMS_VERSION);
    }
    return sBasicPropArr;
   }
   else
   {
    return null;
   }
   
     
  }
  
  /**
   * Port number of the Listener/Receiver.
   * @return The listener port read from the properties
   */
  public int getListenerPort() 
  {
  	// A missing or non-numeric port throws NumberFormatException, as parseInt rejects null and
  	// text.
  	return Integer.parseInt(m_appProperties.getProperty(ApplicationConst.LISTENER_PORT));
  }
  
  public String getLocalHost() 
  {
  	return m_appProperties.getProperty(ApplicationConst.LOCAL_HOST);
  }
  
  public String getSSLA()
  {
    return m_appProperties.getProperty(ApplicationConst.SSLA);
  }
  
  public String getSSLE()
  {
    return m_appProperties.getProperty(ApplicationConst.SSLE);
  }
  
  public String getXrunProfile()
  {
    return m_appProperties.getProperty(ApplicationConst.XRUNHPROF);
  }
  
  public String getXdebugPort()
  {
    return m_appProperties.getProperty(ApplicationConst.XDEBUGPORT);
  }
  
  @Deprecated
  public String getOmniInclude()
  {
    return m_appProperties.getProperty(ApplicationConst.OMNI_INCLUDE);
  }
  
  /**
   * Only the text true, in any case, enables refresh; a missing key or any other value gives
   * false.
   */
  public boolean isRefreshMode()
  {
    String sRefreshMode = m_appProperties.getProperty(ApplicationConst.FOR_REFRESH);
    
    if (sRefreshMode == null)
    {
      return false;
    }
    
    if (sRefreshMode.equalsIgnoreCase("true"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * should the object file be created at all
   * @return boolean
   */
  public boolean createObjectFile()
  {
    String sCreateObjectFile = m_appProperties.getProperty(ApplicationConst.OBJ_FILE);
    
    if (sCreateObjectFile == null)
    {
      return false;
    }
    
    if (sCreateObjectFile.equalsIgnoreCase("true"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Removes the configuration of a server from the repository.
   * @param a_sSvrName The server/procedure name to be removed.
   */
  public void removeServer(String a_sSvrName)
  {
    // A null name is ignored without touching the repository.
    if (a_sSvrName == null)
    {
      return;
    }
    m_serverRep.removeServer(m_serverRep.getServer(a_sSvrName));
  }
  
  /* Start Of Server Specific Properties - Oracle Specific */
  public String getRenameLogPrefix(String a_sServerName) 
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return null;
    }
    else
    {
      return svrConfig.getProperty(ApplicationConst.OMNI_ORCL_LOG_PREFIX);
    }
  }
  
  /**
   * Unknown servers are ignored, and a rejected value is dropped without notice.
   */
  public void setRenameLogPrefix(String a_sServerName, String a_sPrefix)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return ;
    }
    else
    {
      try
 {
 svrConfig.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_PREFIX, a_sPrefix);
 }
 catch (AppPropertiesException app)
 {
 // cannot do anything as of now !
 }
    }
  }
  
  
  
  /* End of Server Specific Properties - Oracle Specific */
  
  /* Start of Generic property set
  TO BE USED WHEN ANY OF THE OTHER ALTERED ROUTINES, EG. setRenameLogPrefix are not covered
  In other words, commands from GUI should use this method to assign properties/values at the most
  global level.
  */
  
  /**
   * 
   * @param a_sServerName
   * @param a_sProperty
   * @param a_sValue
   */
  public void setSvrProperty(String a_sServerName,String a_sProperty, String a_sValue)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return ;
    }
    else
    {
 try
 {
 svrConfig.setPropertyValue(a_sProperty, a_sValue);
 }
 catch (AppPropertiesException app)
 {
 // cannot do anything as of now !
 }
    }
  }
  
  public boolean isServerConfigured()
  {
    if (m_serverRep != null) 
    {
      return(m_serverRep.isServerConfigured());
    }
    return false;
  }
  
  public int getNoOfServersConfigured()
  {
    if (m_serverRep != null)
    {
      return m_serverRep.getNoOfServersConfigured();
    }  
    return 0;
  }

  
  public void writeServerConfigFile(String sPath) throws IOException
  {
    if (m_serverRep != null)
    {
      m_serverRep.writeProperties(sPath);
    }
  }
  
  /* End of generic property set */
  
  
  public boolean shouldIgnoreLogCorruption(String a_sServerName)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return false;
    }
    else 
    {
      String sIgnoreLogCorruption = svrConfig.getProperty(ApplicationConst.OMNI_ORCL_LOG_CORRUPTION);
      // Only Y, in any case, means true; the setter writes Y or N.
      return ("Y").equalsIgnoreCase(sIgnoreLogCorruption);
    }

  }
  
  public void setIgnoreLogCorruption(String a_sServerName,boolean a_bIgnoreLogCorruption)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return ;
    }
    else 
    {
      try 
      {
 svrConfig.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_CORRUPTION,
 (a_bIgnoreLogCorruption ? "Y": "N"));
 }
 catch (AppPropertiesException app)
 {
 // cannot do anything as of now !
 }
    }

  }

  /**
   * Unrecognised codes are stored as 0, e.g. 5 is saved as no deletion.
   */
  public void setDeleteProcessedLogs(String a_sServerName,int a_nDeleteLogs)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return ;
    }
    else
    {
      String sDeleteLogs = null;
      try 
      {
 switch (a_nDeleteLogs)
 {
 case ApplicationConst.NO_DEL_PROS_LOGS : sDeleteLogs = "0";break;
 case ApplicationConst.DEL_PROS_LOGS_ALL_DEST :sDeleteLogs ="1";break;
 case ApplicationConst.DEL_PROS_LOGS_PRI_DEST :sDeleteLogs ="2";break;
 default :sDeleteLogs ="0";
 }
        svrConfig.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_PROCESSED,sDeleteLogs);
      }
      catch (AppPropertiesException app)
      {
        // cannot do anything as of now !
      }
    }

  }
  
  public int getDeleteProcessedLogs(String a_sServerName)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return ApplicationConst.NO_DEL_PROS_LOGS;
    }
    else 
    {
      try 
      {
 // A missing value reaches parseInt as null and throws NumberFormatException, so it falls back to
 // no deletion like non-numeric text.
 int nLogProcess = Integer.parseInt(svrConfig.getProperty(ApplicationConst.OMNI_ORCL_LOG_PROCESSED));
 switch(nLogProcess)
 {
 case 0: return ApplicationConst.NO_DEL_PROS_LOGS;
 case 1: return ApplicationConst.DEL_PROS_LOGS_ALL_DEST;
 case 2: return ApplicationConst.DEL_PROS_LOGS_PRI_DEST;
 }
 // Any number other than 0, 1 or 2 also yields no deletion.
 return ApplicationConst.NO_DEL_PROS_LOGS; 
 }
 catch (NumberFormatException nfe)
 {
 // The default value
 return ApplicationConst.NO_DEL_PROS_LOGS;
 }
      
    }

  }
  
  /**
   * 
   * @param a_sServerName
   */
  private int getServerIndex(String a_sServerName)
  {
    DbmsServerConfigurationProperties svrConfig = m_serverRep.getServer(a_sServerName);
    if (svrConfig == null )
    {
      return 0;
    }
    else
    {
      try 
      {
        return Integer.parseInt(svrConfig.getProperty("index"));
      }
      catch (NumberFormatException nfe)
      {
        return 0;
      }
    }
  }
  
  /**
   * 
   * @param a_nServerIndex
   * @param a_sServerProperty
   */
  
  private String getServerProperty(int a_nServerIndex,String a_sServerProperty)
  {
    String sUntrimmed = m_appProperties.getProperty(ApplicationConst.OMNI_COMMON + ApplicationConst.OMNI_POINT+ 
                                                    a_sServerProperty  + 
                                                    ApplicationConst.OMNI_POINT + a_nServerIndex);
    return (sUntrimmed == null ? null:(sUntrimmed.trim().length() == 0) ? null : sUntrimmed.trim());
  }
  
  /**
   * 
   * @param a_nServerIndex
   */
  private String getServerName(int a_nServerIndex)
  {
    return (m_appProperties.getProperty(ApplicationConst.OMNI_COMMON + ApplicationConst.OMNI_POINT+ 
                                                    ApplicationConst.OMNI_SERVER  + 
                                                    ApplicationConst.OMNI_POINT + a_nServerIndex));
   
  }


  //****End of Oracle Dependent Section***************
  /**
   * 
   * @throws AppPropertiesException    If any error occurs while reading file
   *
   * Reads the configuration file mentioned in ApplicationConst.PROP_FILE
   * @see ApplicationConst
   */

  private void readProperties() throws AppPropertiesException
  {
  	try 
  	{
   		FileInputStream fStream =new FileInputStream(ApplicationConst.PROP_FILE);
   		m_appProperties.load(fStream);
   		fStream.close();
   		fStream = null;
   		return;
  	}	
  	catch (IOException except)
  	{
    	throw new AppPropertiesException(except.getMessage());
  	}
  }
  
  /**
   * 
   * @throws AppPropertiesException    If any error occurs while reading file
   *
   * Reads the configuration file mentioned in ApplicationConst.PROP_FILE
   * @see ApplicationConst
   */

  private void readProperties(String sPath) throws AppPropertiesException
  {
    // The directory and file name are joined with the platform separator, e.g. /opt/omni gives
    // /opt/omni/config.properties.
    String sFilePath = sPath + System.getProperty("file.separator")+ApplicationConst.PROP_FILE;
    
  	try 
  	{
   		FileInputStream fStream =new FileInputStream(sFilePath);
   		m_appProperties.load(fStream);
   		fStream.close();
   		fStream = null;
   		return;
  	}	
  	catch (IOException except)
  	{
    	throw new AppPropertiesException(except.getMessage());
  	}
  }


  /**
   * Method to verify properties against the required properties list   
   * mentioned in ApplicationConst.REQ_ELEMENTS
   * @throws AppPropertiesException  If a mandatory property is not found in the 
   * property list provided
   * @see ApplicationConst
   */
  
  private void verifyProperties() throws AppPropertiesException
  {
    for (int ni=0; ni < ApplicationConst.REQ_ELEMENTS.length; ni++) 
   {
      // containsKey accepts a key whose value is empty; only absence fails.
      if (!m_appProperties.containsKey(ApplicationConst.REQ_ELEMENTS[ni]))
      {
        throw new AppPropertiesException("Required property " + ApplicationConst.REQ_ELEMENTS[ni] +
            " cannot be found in the application properties file. Please reconfigure your installation");
      }
    }
    
  }
  
   

  public static void main (String[] args)
  {
    try
    {
      // args[0] is the server name and args[1] the directory of config.properties; too few
      // arguments throw ArrayIndexOutOfBoundsException, which is caught and printed.
      ApplicationProp app = ApplicationProp.getInstance(args[1]);
      String sServerName = args[0];
      System.out.println ("Server " + sServerName);
      System.out.println(app.getRenameLogPrefix(sServerName));
      System.out.println(app.shouldIgnoreLogCorruption(sServerName));
      System.out.println(app.getDeleteProcessedLogs(sServerName));
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }
}
