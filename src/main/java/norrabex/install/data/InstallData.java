package norrabex.install.data;

import java.util.Properties;

import norrabex.brand.BrandResource;
import norrabex.version.OmniReplicatorVersion;
import norrabex.version.Version;

/**
 * Contains data that is used during setup
 *
 */
public final class InstallData implements InstallPropertiesExternalizableIF
{
				
	public static final String REPLICATE1 = BrandResource.SHORT_NAME;
	/**
	 * Two shared instances: one for the existing installation and one for the new one. The private
	 * constructor allows no others.
	 */
	private static final InstallData OLD_INSTALL_DATA = new InstallData();
	private static final InstallData NEW_INSTALL_DATA = new InstallData();

	private static final String PRODUCT_VERSION = "PRODUCT_VERSION";
	public static final String ARCHIVE1 = "Archive1";
	public static final String PRODUCT = "PRODUCT";
	
	private String m_sProduct = REPLICATE1;
	private HostData m_hostData;
	private Version m_version;
	private ComponentData m_compData;
	private JavaData m_javaData;
	private ListenerData m_listenerData;
	private DbmsTypesData m_dbmsTypesData;
	private ServerDataList m_servers;
	
	/**
	 * Returns the old install data instance
	 */
	public static InstallData getOldInstance()
	{
		return OLD_INSTALL_DATA;
	}
	
	/**
	 * Returns the new install data instance
	 */
	public static InstallData getNewInstance()
	{
		return NEW_INSTALL_DATA;
	}
	/**
	 * constructor
	 */
	private InstallData()
	{
	}
	/*
	 *  Wipe out the new data
	 *  
	 *  This should be called before we initiate a new install or setup, 
	 *  so that we can be sure any thing left over from a previous session
	 *  can be removed!
	 */
	public void clearNewInstallData()
	{
		// Clears NEW_INSTALL_DATA whichever instance this is called on. The product name is left
		// as it is.
		NEW_INSTALL_DATA.setHostData(null);
		NEW_INSTALL_DATA.setComponentData( null);
		NEW_INSTALL_DATA.setDbmsTypesData( null);
		NEW_INSTALL_DATA.setJavaData( null);
		NEW_INSTALL_DATA.setListenerData( null);
		NEW_INSTALL_DATA.setServerList(null);
		NEW_INSTALL_DATA.setVersion( null);
	}

	public void clearOldInstallData()
	{
		OLD_INSTALL_DATA.setHostData(null);
		OLD_INSTALL_DATA.setComponentData( null);
		OLD_INSTALL_DATA.setDbmsTypesData( null);
		OLD_INSTALL_DATA.setJavaData( null);
		OLD_INSTALL_DATA.setListenerData( null);
		OLD_INSTALL_DATA.setServerList(null);
		OLD_INSTALL_DATA.setVersion( null);
	}

	public void setHostData(HostData a_hostData)
	{
		m_hostData = a_hostData;
	}
	public HostData getHostData()
	{
		return m_hostData;
	}
	public void setComponentData(ComponentData a_compData)
	{
		m_compData = a_compData;
	}
	public ComponentData getComponentData()
	{
		return m_compData;
	}
	/**
	 * returns true if a component was previously installed, false otherwise,
	 */
	public static boolean wasComponentPreviouslyInstalled(int nComponentType)
	{
		// Looks only at the old instance, never at the one it might be called through.
		ComponentData oldData = OLD_INSTALL_DATA.getComponentData();
		
		if (oldData != null && oldData.getComponent(nComponentType) != null)
			return true;
		
		return false;
	}

	public void setListenerData(ListenerData a_listenerData)
	{
		m_listenerData = a_listenerData;
	}
	public ListenerData getListenerData()
	{
		return m_listenerData;
	}
	public void  setJavaData(JavaData a_javaData)
	{
		m_javaData = a_javaData;
	}
	public JavaData  getJavaData()
	{
		return m_javaData;
	}
	public void  setDbmsTypesData(DbmsTypesData a_dbmsTypesData)
	{
		m_dbmsTypesData = a_dbmsTypesData;
	}
	public DbmsTypesData getDbmsTypesData()
	{
		return m_dbmsTypesData;
	}
	public void setServerList (ServerDataList a_serverList)
	{
		m_servers = a_serverList;
	}
	public ServerDataList getServerList ()
	{
		return m_servers;
	}
   	/* (non-Javadoc)
	 * @see norrabex.install.data.InstallPropertiesExternalizableIF#writeProperties(java.util.Properties, java.lang.String)
	 */
	@Override
   	public void writeProperties(Properties a_outProperties, String a_sPropertiesPrefix)
	{
		// Host data, version and component data must be set here; the other parts are skipped when
		// null.
		m_hostData.writeProperties(a_outProperties,"");
		a_outProperties.setProperty(PRODUCT_VERSION, m_version.toString());
		m_compData.writeProperties(a_outProperties,"");
		if (m_javaData != null)
			m_javaData.writeProperties(a_outProperties,"");
		if (m_listenerData != null)
			m_listenerData.writeProperties(a_outProperties,"");
		if (m_dbmsTypesData != null)
			 m_dbmsTypesData.writeProperties(a_outProperties,"");
		if (m_servers != null)
			 m_servers.writeProperties(a_outProperties,"");
     }

	/* (non-Javadoc)
	 * @see norrabex.install.data.InstallPropertiesExternalizableIF#readProperties(java.util.Properties, java.lang.String)
	 */
	@Override
	public void readProperties(Properties a_inProperties,String a_sPrefix)
	{
		// Read first, because readVersionInfo also sets the session mode, OLD_INSTALL_DATA's
		// version and the product.
		m_version = readVersionInfo(a_inProperties,a_sPrefix);
		m_hostData = new HostData();
		m_hostData.readProperties(a_inProperties,"");
		
		 m_javaData = new JavaData();
		 m_javaData.readProperties(a_inProperties,"");
		 // Java data with none of its three values read is dropped, so writeProperties and
		 // getSummary skip it.
		 if ((m_javaData.getJavaBinPath() == null) && 
		       (m_javaData.getMaxMemory() == null) && 
			   (m_javaData.getMinMemory() == null))
			 m_javaData = null;
				
		m_listenerData = new ListenerData();
		m_listenerData.readProperties(a_inProperties,"");
		// Listener data without a port is dropped.
		if (m_listenerData.getPort() == null)
			m_listenerData = null;
			
		m_compData = new ComponentData();
		m_compData.readProperties(a_inProperties,"");

		// A server list with no servers is dropped.
		m_servers = new ServerDataList();
		m_servers.readProperties(a_inProperties,"");
		//assign m_servers object to null if there is no change
		if (m_servers.getServerCount() < 1)
			m_servers = null;
				
		// Kept even when no DBMS type is used, unlike the Archive1 and verify reads.
		m_dbmsTypesData = new DbmsTypesData();
		m_dbmsTypesData.readProperties(a_inProperties,"");
	}
	
	/**
	 * Reads the data for a new installation, using the current product version
	 */
	public void readNewProperties(Properties a_inProperties,String a_sPrefix)
	{
		// The version is the current one, not read from the file, and the session mode is left
		// alone. Host data is not read, so it must be set before writeProperties or getSummary.
		m_version = getCurrentVersion();
		 
		m_javaData = new JavaData();
		m_javaData.readProperties(a_inProperties,"");
		if ((m_javaData.getJavaBinPath() == null) && 
		       (m_javaData.getMaxMemory() == null) && 
			   (m_javaData.getMinMemory() == null))
			 m_javaData = null;
		 
		m_listenerData = new ListenerData();
		m_listenerData.readProperties(a_inProperties,"");
		if (m_listenerData.getPort() == null)
			m_listenerData = null;
		
		m_compData = new ComponentData();
		m_compData.readProperties(a_inProperties,"");
			
		m_servers = new ServerDataList();
		m_servers.readProperties(a_inProperties,"");
		//assign m_servers object to null if there is no change
		if (m_servers.getServerCount() < 1)
			m_servers = null;
		
		m_dbmsTypesData = new DbmsTypesData();
		m_dbmsTypesData.readProperties(a_inProperties,"");
	}
	
	/**
	 * Reads the data of an Archive1 installation, including the session settings
	 */
	public void readArchive1Properties(Properties a_inProperties,String a_sPrefix)
	{
	    m_version = readVersionInfo(a_inProperties,a_sPrefix);
	    m_hostData = new HostData();	
	    m_hostData.readProperties(a_inProperties,"");
	    
	    m_compData = new ComponentData();
	    m_compData.readProperties(a_inProperties,"");
	    
	    m_dbmsTypesData = new DbmsTypesData();
	    m_dbmsTypesData.readProperties(a_inProperties,"");
	    if (!m_dbmsTypesData.isAnyDbmsTypeUsed())
	    	m_dbmsTypesData = null;
	    
	    // Runs after readVersionInfo so that an UNINSTALL or UNINSTALLALL flag overrides the mode
	    // derived from the version.
	    InstallSession install = InstallSession.getInstance();
	    install.readProperties(a_inProperties,a_sPrefix);
	}

	/**
	 * Reads the data needed to verify an installation
	 */
	public void readVerifyProperties(Properties a_inProperties,String a_sPrefix)
	{
	    // Java and listener data are kept even when empty. Component data and servers are not
	    // read.
	    m_version = readVersionInfo(a_inProperties,a_sPrefix);
	    m_hostData = new HostData();
	    m_hostData.readProperties(a_inProperties,"");
	    
	    m_javaData = new JavaData();
	    m_javaData.readProperties(a_inProperties,"");
	    
	    m_listenerData = new ListenerData();
	  	m_listenerData.readProperties(a_inProperties,"");
	    	
	    m_dbmsTypesData = new DbmsTypesData();
	    m_dbmsTypesData.readProperties(a_inProperties,"");
	    if (!m_dbmsTypesData.isAnyDbmsTypeUsed())
	    	m_dbmsTypesData = null;
	}
	
	/**
	 * Reads information about the product version in question
	 */
	private Version readVersionInfo(Properties a_inProperties,String a_sPrefix)
	{
		InstallSession.getInstance().setFirstTimeInstall();
		
		String sVersion = a_inProperties.getProperty(PRODUCT_VERSION);
		// A missing version counts as "0.0.0", so it compares as older and selects an upgrade.
		if (sVersion == null)
			sVersion = "0.0.0";
		
		// Null unless the product is REPLICATE1. The product read below is not used yet here.
		Version currentVersion = getCurrentVersion();		
		Version installedVersion = new Version(sVersion);
		
		// Only a result of exactly -1 counts as older; any other non-zero result selects remove.
		// OLD_INSTALL_DATA gets this version whichever instance reads.
		if (installedVersion.compareVersion(currentVersion) == -1)
			InstallSession.getInstance().setUpgradeHigherVersion();
		else if (installedVersion.compareVersion(currentVersion) == 0)
			InstallSession.getInstance().setUpdateSameVersion();
		else
			InstallSession.getInstance().setRemove();
		
		// Now set the old installation data
		OLD_INSTALL_DATA.setVersion(installedVersion);
				
		// The product from the file replaces the current one only when present.
		String sProduct = a_inProperties.getProperty(PRODUCT);
		if (sProduct != null)
			m_sProduct = sProduct;
		
		return installedVersion;
	}
	
	/**
	 * Returns the current version of the product in question
	 */
	public Version getCurrentVersion()
	{
		Version version = null;
		// Case-insensitive; any other product gives null.
		if (m_sProduct.equalsIgnoreCase(InstallData.REPLICATE1))
			version = new Version(OmniReplicatorVersion.getVersion());			
		
		return version;
	}
	
	/**
	 * Returns the installed version of the product in question
	 */
	public Version getInstalledVersion()
	{
		return m_version;
	}
	public void setVersion(Version a_version)
	{
		m_version = a_version;
	}
	public void setProduct(String a_sProduct)
	{
		m_sProduct = a_sProduct;
	}
	public String getProduct()
	{
		return m_sProduct;
	}

	/**
	 * Host and component data must be set. Servers and the session state are not included.
	 */
	@Override
	public String getSummary() {
		// Need to get summary from the object data variables plus
		//  the data from hostData that primarily provide data
		// for the resource portion. The addtional data may or 
		// may not be set!
		return m_hostData.getSummary() +
		getComponentData().getSummary() +
		(getJavaData() != null ? getJavaData().getSummary() : "") +
		(getListenerData() != null ? getListenerData().getSummary() : "") +
		(getDbmsTypesData() != null ? getDbmsTypesData().getSummary() : "");

	}
}
