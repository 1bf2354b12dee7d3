package norrabex.oe.appproperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * ServerConfigPropRepository is a singleton class implemented for maintain
 * server configuration properties from a file. It contains a map of
 * server name and properties
 */
class ServerConfigPropRepository
{
  /**
   * The single instance, created on the first getInstance call and never replaced afterwards.
   */
  private static ServerConfigPropRepository m_repository = null;
  
  /**
   * Live map, keyed by the upper-cased server name so lookups ignore case. Each value keeps the
   * name in the case it was given, and names that differ only in case share one entry.
   */
  private final HashMap<String, DbmsServerConfigurationProperties> m_serverPropMap;
  /**
   * Snapshot of the live map taken at the end of populate. getServer and removeServer change only
   * the live map, so servers added or removed since loading show up as differences between the
   * two.
   */
  private HashMap<String, DbmsServerConfigurationProperties> m_originalServerPropMap;
  
  /**
   * Index given to the next server that getServer creates, then incremented. It starts at 1, and
   * both write methods reset it to the number of servers they wrote.
   */
  private int m_nLatestIndex = 1;
    
  private ServerConfigPropRepository()
  {
     m_serverPropMap = new HashMap<String, DbmsServerConfigurationProperties>();
     m_originalServerPropMap = new HashMap<String, DbmsServerConfigurationProperties>();
  }
  
  public static ServerConfigPropRepository getInstance()
  {
    if (m_repository == null)
    {
      m_repository = new ServerConfigPropRepository();
    }
    return m_repository;
  }
  
  /**
   * Used for testing
   * @param args
   */
  public static void main(String[] args)
  {
    try
    {
      ServerConfigPropRepository propRep = ServerConfigPropRepository.getInstance();
      DbmsServerConfigurationProperties svrProp = propRep.getServer("dbhost1.example");
      svrProp.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_PREFIX, "abc");
      svrProp = propRep.getServer("dbhost2.example");
      svrProp.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_CORRUPTION, "Y");
      svrProp = propRep.getServer("dbhost1.example");
      svrProp.setPropertyValue(ApplicationConst.OMNI_ORCL_LOG_CORRUPTION, "N");
      // A null path writes to the default file ApplicationConst.PROP_FILE.
      propRep.writeProperties(null);
    }
    catch(Exception e)
    {
      System.out.println(e.getMessage());
    }
  }
  
  /**
   * @return true if at least one server is in the repository
   */
  public boolean isServerConfigured()
  {
    return (m_serverPropMap.size()> 0);
  }
  
  /**
   * populates the server repository with properties of servers
   * that has been configured.
   * If a null value is passed, the repository is left unchanged
   * @param a_appProperties
   */
  public void populate(Properties a_appProperties)
  {
    int nIndex = 0;
    
    if ((m_serverPropMap == null)||(a_appProperties == null))
      return;
    
    // Both maps are cleared first, so a second call replaces the loaded servers rather than
    // merging with them.
    m_serverPropMap.clear();
    m_originalServerPropMap.clear();
    
    try
    {
      // A missing or non-numeric count makes parseInt throw NumberFormatException, which leaves
      // nIndex at 0. In that case no server is loaded and both maps stay empty.
      nIndex = Integer.parseInt(a_appProperties.getProperty(DbmsServerConfigurationProperties.getQualifiedPropertyName(ApplicationConst.OMNI_SERVER_COUNT)));
    }
    catch(NumberFormatException e)
    {}
    
    // extract the server properties from the main properties file
    // and store in the temporary storage
    DbmsServerConfigurationProperties props = null;
    // Server keys are numbered from 1 in the file, hence ni+1. With a count of 2, the names are
    // read from the keys for index 1 and index 2.
    for (int ni=0; ni<nIndex; ni++)
    {
      String[] serverProps = OracleConfigurationProperties.getPropertyNamesForServer();
      String sProperty = null;
      String sValue = null;
      // A name must be present for every index up to the count, because getServer upper-cases it.
      String sSvrName = a_appProperties.getProperty(DbmsServerConfigurationProperties.getQualifiedPropertyName(ApplicationConst.OMNI_SERVER, ni+1));
      // get the server properties from the Server Repository and not a local variable
      props = m_repository.getServer(sSvrName);
      // A name repeated under two indices, in any case, maps to one entry, and the later index
      // overwrites its values.
      for (int nj=0; nj<serverProps.length; nj++)
      {
        sProperty = serverProps[nj];
        // skip the server name, it is already set
        if (sProperty.equalsIgnoreCase(ApplicationConst.OMNI_SERVER))
        {
          continue;
        }
        // A property that is absent for this index is passed on as null.
        sValue = a_appProperties.getProperty(DbmsServerConfigurationProperties.getQualifiedPropertyName(sProperty, ni+1));
        // A value that setPropertyValue rejects is dropped silently, and the server's remaining
        // properties still load.
        try
        {
          props.setPropertyValue(sProperty, sValue);
        }
        catch(Exception e)
        {}
      }
    } // for loop
    
    // maintain a duplicate copy of the hash map for comparing purposes
    // if the user changes the properties from the GUI
    for (String sKey : m_serverPropMap.keySet())
    {
      DbmsServerConfigurationProperties svrProps = m_serverPropMap.get(sKey);
      DbmsServerConfigurationProperties origProps = new OracleConfigurationProperties(svrProps.m_nSvrIndex);
      origProps.m_sCommonPropsValues = svrProps.m_sCommonPropsValues.clone();
      for (String sName : OracleConfigurationProperties.getPropertyNamesForServer())
      {
        origProps.setSvrSpecificPropertyValue(sName, svrProps.getSvrSpecificProperty(sName));
      }
      m_originalServerPropMap.put(sKey, origProps);
    }
    nIndex = 0;
  }
  
  /**
   * gets the nuimber of servers configured
   * @return
   */
  public int getNoOfServersConfigured()
  {
    if (m_serverPropMap != null)
    {
      return m_serverPropMap.size();
    }
    return 0;
  }
  
  /**
   * Get the server properties of a server is present or not in the repository
   * if not present then add a new default entry to the repository
   */
  public DbmsServerConfigurationProperties getServer(String a_sSvrSid)
  {
    // Upper-casing makes the lookup case-insensitive. A null name throws NullPointerException
    // here.
    String sKey = a_sSvrSid.toUpperCase();
    if (!m_serverPropMap.containsKey(sKey))
    {
      // The new server gets the current m_nLatestIndex and the name exactly as the caller gave it.
      DbmsServerConfigurationProperties props = createServerProps(a_sSvrSid);
      m_serverPropMap.put(sKey, props);
      m_nLatestIndex++;
      return props;
    }
    return m_serverPropMap.get(sKey);
  }
  
  /**
   * checks whether a server name is there in the repository
   * @param a_sServerName
   * @return
   */
  public boolean isServerInCache(String a_sServerName)
  {
    return m_serverPropMap.containsKey(a_sServerName.toUpperCase());
  }
  
  /**
   * removes the server properties from the repository.
   * This is done when user removes a server from the client
   * @param a_rSvr
   */
  public void removeServer(DbmsServerConfigurationProperties a_rSvr)
  {
    // The key is rebuilt from the server's own name property. A server without that property stays
    // in the map.
    String sKey = a_rSvr.getProperty(ApplicationConst.OMNI_SERVER);
    if (sKey != null)
    {
      m_serverPropMap.remove(sKey.toUpperCase());
    }
  }
  
  /**
   * gets the server properties as an array
   * @return
   */
  public DbmsServerConfigurationProperties[] getServerProperties()
  {
    // Returns null rather than an empty array when no server is configured, so callers must check
    // for null.
    DbmsServerConfigurationProperties[] propsArray = null;
    if (getNoOfServersConfigured() > 0)
    {
      propsArray = m_serverPropMap.values().toArray(new DbmsServerConfigurationProperties[0]);
    }
    return propsArray;
  }
  
  /**
   * gets the original server properties as an array
   * @return
   */
  public DbmsServerConfigurationProperties[] getOriginalServerProperties()
  {
    // Also returns null when the snapshot is empty.
    DbmsServerConfigurationProperties[] propsArray = null;
    if (m_originalServerPropMap.size() > 0)
    {
      propsArray = m_originalServerPropMap.values().toArray(new DbmsServerConfigurationProperties[0]);
    }
    return propsArray;
  }
  
  /**
   * writes all the propetieis to the configuration file
   * @param sPath - if null save in default configuration file location
   */
  public void writeProperties(String sPath) throws IOException
  {
    PrintWriter pw = null;
    
    if (sPath == null)
    {
      pw = new PrintWriter(new FileOutputStream(ApplicationConst.PROP_FILE));
    }
    else
    {
      pw = new PrintWriter(new FileOutputStream(sPath));
    }
    
    // write the file description/template header
    pw.write(getFileHeader());
    
    // write the server count properties
    Collection<DbmsServerConfigurationProperties> valueCollection = m_serverPropMap.values();
    // The count written is the size of the live map, and m_nLatestIndex is reset to match it.
    m_nLatestIndex = valueCollection.size();
    Iterator<DbmsServerConfigurationProperties> propValuesIter = valueCollection.iterator();
    
    pw.write(ApplicationConst.OMNI_COMMON + ApplicationConst.OMNI_POINT
        + ApplicationConst.OMNI_SERVER_COUNT + "=" + m_nLatestIndex + DbmsServerConfigurationProperties.LINESEPARATOR);
    
    DbmsServerConfigurationProperties props = null;
    
    // Servers are renumbered 1..n in HashMap iteration order, which is not the order they were
    // added. A server's index can therefore change from one save to the next, and setSvrIndex also
    // updates the object in memory.
    int ni = 1;
    while(propValuesIter.hasNext())
    {
      props = propValuesIter.next();
      // assign a new server index
      props.setSvrIndex(ni);
      props.writeProperties(pw);
      ni++;
    }
    
    pw.flush();
    pw.close();
  }
  
  /**
   * Store the original copy of the server repository to a file
   */
  public void writeOriginalProperties() throws IOException
  {
    // The file name is PROP_FILE with "orig" in front of it.
    PrintWriter pw = new PrintWriter(new FileOutputStream("orig" +ApplicationConst.PROP_FILE));
    
    // write the file description/template header
    pw.write(getFileHeader());
    
    // write the server count properties
    Collection<DbmsServerConfigurationProperties> valueCollection = m_originalServerPropMap.values();
    // Here m_nLatestIndex is reset to the size of the snapshot, not of the live map.
    m_nLatestIndex = valueCollection.size();
    Iterator<DbmsServerConfigurationProperties> propValuesIter = valueCollection.iterator();
    
    pw.write(ApplicationConst.OMNI_COMMON + ApplicationConst.OMNI_POINT
        + ApplicationConst.OMNI_SERVER_COUNT + "=" + m_nLatestIndex + DbmsServerConfigurationProperties.LINESEPARATOR);
    
    DbmsServerConfigurationProperties props = null;
    
    // Renumbered 1..n in the same way as in writeProperties.
    int ni = 1;
    while(propValuesIter.hasNext())
    {
      props = propValuesIter.next();
      // assign a new server index
      props.setSvrIndex(ni);
      props.writeProperties(pw);
      ni++;
    }
    
    pw.flush();
    pw.close();
  }
  
  private DbmsServerConfigurationProperties createServerProps(String a_sSvrSid)
  {
    OracleConfigurationProperties props = new OracleConfigurationProperties(m_nLatestIndex);
    // A failure to set the name is ignored and the object is still returned.
    try
    {
      props.setPropertyValue(ApplicationConst.OMNI_SERVER, a_sSvrSid);
    }
    catch(Exception e)
    {}
    return props;
  }
  
  /**
   * gets the file header for the writing properties to a disk
   * @return
   */
  private String getFileHeader()
  {
    StringBuffer sCommon = new StringBuffer();
    // Header lines use the platform line separator, while the count line uses
    // DbmsServerConfigurationProperties.LINESEPARATOR.
    String sLineSeparator = System.getProperty("line.separator");
    
    sCommon.append("# Configuration properties file for storing server properties" + sLineSeparator);
    sCommon.append("# Copyright Example Software Corp @2005-2017" + sLineSeparator); 
    sCommon.append("# Use this as a template file for specifying your servers" + sLineSeparator);
    sCommon.append("# A server property is assigned on the basis of the server index" + sLineSeparator);
    sCommon.append("# Properties should be in the following format for Oracle servers" + sLineSeparator);
    sCommon.append("# x is the server index which denotes an unique id for the server within this files"   + sLineSeparator);
    sCommon.append("# omni.common.totalservers=n, where n = 1 to m, this denotes the number of servers configured" + sLineSeparator);
    sCommon.append("# omni.common.server.x=server instance name, " + sLineSeparator);
    sCommon.append("# omni.common.index.x=index of the server, " + sLineSeparator);
    sCommon.append("# omni.common.type.x=DBMS type (Only Oracle servers are supported) " + sLineSeparator);
    sCommon.append("# omni.common.version.x=DBMS version (Use 10g, only Oracle version 10g and above are supported)" + sLineSeparator);
    sCommon.append("# omni.common.log.ignorecorruption.x= Y:Yes, N:No (No by default)" + sLineSeparator);
    sCommon.append("# omni.common.log.deleteprocessed.x= 0:None, 1:Delete primary destination only, 2: Delete at all destinations (0 by default)" + sLineSeparator);
    sCommon.append("# omni.common.log.renameprefix.x=prefix for the archive log file" + sLineSeparator);
    return sCommon.toString();
  }
}
