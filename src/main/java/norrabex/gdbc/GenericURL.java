/*
 * Describes a JDBC connection URL and builds the matching driver object from per-driver-type
 * settings. One constructor parses a complete jdbc: URL and takes the host and port from it. The
 * other loads a url template and driver values through loadConnectionProperties, then fills the
 * %HOST, %PORT, %SERVER and %DATABASE placeholders from its arguments. Both constructors parse the
 * dbmstype and drivertype settings and create a GdbcDatabaseInfo and a GenericDriver from them.
 * Settings come from a sDriverType.properties file in the working directory, then from the
 * OmniPropPath directory, then from a resource bundle.
 */
package norrabex.gdbc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import norrabex.configuration.SettingsFactory;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.JdbcEncryptionProperties;

public class GenericURL implements URLItf
{
   private static final OmniLogger LOG=OmniLogger.getOmniLogger(GenericURL.class);
   /**
    * Controls whether each placeholder substitution in the template constructor is logged at info
    * level.
    */
   private static boolean m_trace=false;

	/**
	 * Holds the JDBC URL that toString returns: the parsed input in one constructor, the filled
	 * template in the other.
	 */
	protected String m_sURL="";
	protected String m_sHost;
	protected String m_sPort;
	protected String m_sServer;
	protected String m_sInitialDatabaseName;
	protected Properties m_addProperties;
	protected int m_nDBMSType=0;
 	/**
 	 * Set only when a non-empty initial database name replaced %DATABASE in the template.
 	 */
 	protected boolean m_bDatabaseNameInURL=false;
	/**
	 * Cleared by the template constructor when dbmstype is 4 and the database name went into the
	 * URL.
	 */
	protected boolean m_bTransAllowedAfterInitialConnect=true;
	
	GdbcDatabaseInfo m_gdbcDatabaseInfo;
	GdbcDriver m_gdbcDriver;
	/**
	 * Becomes true only as the last step of the template constructor, after all checks and
	 * substitutions have succeeded.
	 */
	protected boolean m_bValid=false;
	
	
	/**
	 * Generic url constructor 
	 * @param sDriverType jdbc driver driver type to find properties for, taken from the url if empty
	 * @param jdbcURL jdbc url to parse
	 */
	public GenericURL(String sDriverType, String jdbcURL) throws GdbcSqlException
	    {
        URI uri = null;
        try
        {
            // parseJDBCURL sets the host, port, DBMS type and driver objects. An
            // IllegalArgumentException escaping it is rethrown below as a GdbcSqlException with
            // the same message.
            parseJDBCURL(sDriverType,jdbcURL);

            m_sURL=jdbcURL;
        }
        catch (IllegalArgumentException e)
        {
            throw GdbcSqlException.createGdbcSqlException("GenericURL", e.getMessage(), null, null, null);
        }
    }

    /**
     * Parse jdbcURL
     * @param sDriverType jdbc driver driver type to find properties for
     * @param jdbcURL url String to parse
     */
    private void parseJDBCURL(String sDriverType, String jdbcURL)
            throws GdbcSqlException
    {
        // The prefix test ignores case, so JDBC: is accepted too. A null URL fails here, before
        // any substring call.
        if (jdbcURL == null || !jdbcURL.toLowerCase().startsWith("jdbc:"))
        {
            throw GdbcSqlException.createGdbcSqlException("GenericURL", "Invalid url: " + jdbcURL, null, null, null);
        }

        // Get index where scheme ends.
        int schemeEndOffset = jdbcURL.indexOf("://");
        if (-1 == schemeEndOffset)
        {
            throw GdbcSqlException.createGdbcSqlException("GenericURL", "Invalid url: " + jdbcURL, null, null, null);
        }
        String urlPrefix = jdbcURL.substring(0, schemeEndOffset);
        String[] schemeParts = urlPrefix.split(":");

        // If sDriverType was not set use the one specified in URL
        if((sDriverType == null || sDriverType.isEmpty()) && schemeParts.length > 1)
        {
            sDriverType = schemeParts[1];
        }

        if (sDriverType == null || sDriverType.isEmpty())
        {
            throw GdbcSqlException.createGdbcSqlException("GenericURL", "Invalid url. jdbc Driver type for " + jdbcURL, null, null, null);
        }

        // No defaults are passed to getProperty here, so a key the source lacks comes back as
        // null.
        Properties properties = loadConnectionProperties(sDriverType);
        String sDriverClass = properties.getProperty("driverclass");
        String sImplType = properties.getProperty("impltype");

        String dbmsType = properties.getProperty("dbmstype");
        String driverType = properties.getProperty("drivertype");

        // A dbmstype that is missing or is not a number ends construction with a message naming
        // the driver type and the value read.
        try
        {
            if (dbmsType != "")
                m_nDBMSType = Integer.parseInt(dbmsType);
        } catch (NumberFormatException e)
        {
            String sMsg = "Error reading driver data " + sDriverType + ", dbmstype value = " + dbmsType;
            throw GdbcSqlException.createGdbcSqlException("GenericURL", sMsg, null, null, null);
        }

        int nDriverType = 0;
        try
        {
            if (sDriverType != "")
                nDriverType = Integer.parseInt(driverType);
        } catch (NumberFormatException e)
        {
            String sMsg = "Error reading driver data " + sDriverType;
            throw GdbcSqlException.createGdbcSqlException("GenericURL", sMsg, null, null, null);
        }

        m_gdbcDatabaseInfo = GdbcDatabaseInfo.getInstance(m_nDBMSType);
        // The driver object gets the driver type name as well as the class, implementation type
        // and both parsed numbers.
        m_gdbcDriver = new GenericDriver(sDriverType, nDriverType, sDriverClass, sImplType, m_nDBMSType);

        //in order to use the java URL parser, just replace the urlPrefix by http
        //possible original scheme could be jdbc:oracle, jdbc:mysql
        String urlLike = String.format("http%s", jdbcURL.substring(schemeEndOffset));
        try
        {
            java.net.URL url = new java.net.URL(urlLike);

            m_sHost = url.getHost();
            int port = url.getPort();
            // getPort returns -1 when the URL has no explicit port, and m_sPort then stays null.
            if (port > 0)
            {
                m_sPort = String.format("%d",url.getPort());
            }
            m_sURL = jdbcURL;

            GdbcConnectionFactory.logInfoStr("url=" + m_sURL);
        } catch (MalformedURLException e)
        {
            String urlMessage = e.getMessage();

            //revert the fake scheme used to fool java URL parser
            urlMessage = urlMessage.replace("http://", urlPrefix + "://");
            throw GdbcSqlException.createGdbcSqlException("GenericURL", urlMessage, null, null, null);
        }
    };

    public  String adjustDb2iDriverUrl(String driverURL) {
        if (driverURL != null && driverURL.toLowerCase().startsWith("jdbc:")) {
            int translateBinaryOffset = driverURL.indexOf("translate");
            if (-1 == translateBinaryOffset) {
                return driverURL + ";translate binary=" + !SettingsFactory.getInstance().getGlobalSettings().isCharForBitData();
            }
        }
        return driverURL;
    }

    /**
	 * Generic url constructor 
	 * load URL from file sDriverType.properties. 
	 * The file is looked for in the current working directory first, then in dir OmniPropPath, 
	 * and finally as a resource bundle 
	 * 
	 * @param sDriverType jdbc driver driver type to find properties for
	 * @param host databasehostname or ip
	 * @param port database port
	 * @param server server instance name
	 * @param sDatabase initial database name
	 * @param addProperties additional connection properties to pass
	 */
	public GenericURL(String sDriverType, String host, String port, String server, String sDatabase, Properties addProperties) throws GdbcSqlException
	{
		// The connection parts are stored first because the placeholder loops below read them. The
		// caller's addProperties object is kept as is and may later receive encryption keys.
		m_sHost=host;
		m_sPort=port;
		m_sServer=server;
		m_sInitialDatabaseName=sDatabase;
		m_addProperties=addProperties;
		
		String sName = sDriverType + ".properties";
		String sNamePath=sName;
		String sInt = "";
		String sInt2 = "";
		String sDriverClass = "";
		String sImplType = "";

		// The two streaming driver types read no properties file. They get a fixed marker URL,
		// driver class and type numbers, and that URL has no placeholders to fill.
		if ((sDriverType!= null) && (sDriverType.equals("KAFKA") || sDriverType.equals("GCPPUBSUB")))
		{
			m_sURL="STREAMING";
			sDriverClass="J";
			sInt=String.valueOf(12);
			sInt2=String.valueOf(31);
			sImplType="";
		}
		else
		{
			//load properties from sDriverType.properties
			Properties prop = loadConnectionProperties(sDriverType);

			m_sURL = prop.getProperty("url", "");
			sDriverClass = prop.getProperty("driverclass", "");

			sInt = prop.getProperty("dbmstype", "");
			sInt2 = prop.getProperty("drivertype", "");
			sImplType = prop.getProperty("impltype", "");

			// Only dbmstype 5 gets the translate binary suffix, and it is added before the
			// placeholders are filled.
			if (sInt.equals("5")) {
				m_sURL = adjustDb2iDriverUrl(m_sURL);
			}

		}

		try
        {
            if (sInt != "")
			    m_nDBMSType = Integer.parseInt(sInt);
		}
        catch(NumberFormatException e)
        {
			String sMsg = "Error reading file " + sNamePath + ", dbmstype value = " + sInt;
			throw GdbcSqlException.createGdbcSqlException("GenericURL", sMsg, null,null,null);
		}
		int nDriverType = 0;
		try
        {
            if (sInt2 != "")
			    nDriverType = Integer.parseInt(sInt2);
		}
        catch(NumberFormatException e)
        {
			String sMsg = "Error reading file " + sNamePath + ", drivertype value = " + sInt2;
			throw GdbcSqlException.createGdbcSqlException("GenericURL",sMsg, null,null,null);			
		}

        // All missing or out-of-range values are gathered into one message, so a single exception
        // reports them together. dbmstype must lie in 0 to 14, and drivertype must not be
        // negative.
        boolean bMissing=false; 
        String sMsg = "Error - one or more values missing or incorrect in file or bundle" + sName + ", for:";
        if(m_sURL == "")
        {
        	bMissing=true;
            sMsg = sMsg + "url= ";
        }
        if(sDriverClass == "")
        {
        	bMissing=true;
            sMsg = sMsg + "driverclass= ";
        }
        if(sInt == "" || m_nDBMSType < 0 || m_nDBMSType >= 15)
        {
        	bMissing=true;
            sMsg = sMsg + "dbmstype=";
        }
        if(sInt2 == "" || nDriverType < 0)
        {
        	bMissing=true;
            sMsg = sMsg + "drivertype=";
        }
        if(bMissing)
        {
        	LOG.logError("Required driver properties argument is missing for: " + sMsg);
			throw GdbcSqlException.createGdbcSqlException("GenericURL",sMsg, null,null,null);			
        }
        
		// Add Host 
        int i;
		// Each loop replaces one occurrence per pass until none remain. The offset 5 is the length
		// of %HOST. A null host is inserted as the text null.
		while ((i=m_sURL.indexOf("%HOST")) >= 0)
		{ 
			if(m_trace)
				LOG.logInfo("URL %HOST substituted with " + m_sHost);
        	m_sURL = m_sURL.substring(0, i) + m_sHost + m_sURL.substring(i+5);         			
		}

		// Add Port
        while ((i=m_sURL.indexOf("%PORT")) >= 0)
        {
        	if (m_sPort != null && !m_sPort.isEmpty())
        	{
        		if(m_trace)
        			LOG.logInfo("URL %PORT substituted with " + m_sPort);
            	m_sURL = m_sURL.substring(0, i) + m_sPort + m_sURL.substring(i+5); 
        	}
        	else
        	{
        		//remove ':%PORT' from url 
        		//the colon (:) before %PORT is part length (-1)		
        		m_sURL = m_sURL.substring(0, i-1) + m_sURL.substring(i+5);
				if(m_trace)
					LOG.logInfo("Update URL after removing :%PORT " + m_sURL);
        	}
        }

        // Add Server
        while ((i=m_sURL.indexOf("%SERVER")) >= 0)
		{ 
			if(m_trace)
				LOG.logInfo("URL %SERVER substituted with " + m_sServer); 
        	// The offset 7 is the length of %SERVER.
        	m_sURL = m_sURL.substring(0, i) + m_sServer + m_sURL.substring(i+7); 				
		}

		// Add Database
        while ((i=m_sURL.indexOf("%DATABASE")) >= 0)
		{ 
			if(m_trace)
				LOG.logInfo("URL %DATABASE substituted with " + m_sInitialDatabaseName); 
			// With no database name, dbmstype 5 inserts the name from getDefaultDatabaseName and
			// every other type just removes the placeholder. In both cases m_bDatabaseNameInURL
			// stays false.
			if(m_sInitialDatabaseName == null || m_sInitialDatabaseName.length() <= 0) 
			{
				if(m_nDBMSType == 5)
				{
					// no database given: use the default database name
					String sDefaultDbName = getDefaultDatabaseName();
					m_sURL = m_sURL.substring(0, i) +sDefaultDbName+ m_sURL.substring(i+9);  			
				}
				else
					m_sURL = m_sURL.substring(0, i) + m_sURL.substring(i+9);  			
			}
			else
			{
				if(m_nDBMSType == 5 || m_nDBMSType == 10)
				{
					m_sURL = m_sURL.substring(0, i) + m_sInitialDatabaseName + m_sURL.substring(i+9); 
					m_bDatabaseNameInURL=true;
				}
				else
				{
					m_sURL = m_sURL.substring(0, i)+"/"+ m_sInitialDatabaseName + m_sURL.substring(i+9); 
					m_bDatabaseNameInURL=true;
				}
			}   			
		}
        
		GdbcConnectionFactory.logInfoStr("url=" + m_sURL);

		// check if you can start tran straight away
		if (m_nDBMSType == 4 && m_bDatabaseNameInURL)
			m_bTransAllowedAfterInitialConnect=false;

		// if requested, get additional encryption properties
		if (null != m_addProperties && "true".equalsIgnoreCase(m_addProperties.getProperty("encrypt")))
		{
			// Encryption settings for this DBMS type are merged only when the caller set encrypt
			// to true, in any case. Keys the caller already set keep their values.
			Properties encryptionProps = JdbcEncryptionProperties.getInstance(m_nDBMSType).getEncryptionProperties();
			Enumeration<?> encPropKeys = encryptionProps.propertyNames();
			while (encPropKeys.hasMoreElements())
			{
				String key = (String) encPropKeys.nextElement();
				if (!m_addProperties.containsKey(key))
					m_addProperties.setProperty(key, encryptionProps.getProperty(key));
			}
		}

		m_gdbcDatabaseInfo = GdbcDatabaseInfo.getInstance(m_nDBMSType);
		m_gdbcDriver = new GenericDriver(sDriverType, nDriverType, sDriverClass, sImplType, m_nDBMSType);
		
		// The URL-parsing constructor never reaches this line, so its objects keep m_bValid false.
		m_bValid=true;
	}
	
	/**
     * load connection properties from the sDriverType.properties file or resource bundle
     *
     * @param sDriverType jdbc driver driver type to find properties for
     * @throws GdbcSqlException
     */
	private Properties loadConnectionProperties(String sDriverType) throws GdbcSqlException
    {
        Properties properties = null;

        // The bare file name is tried first and resolves against the working directory. The same
        // name is later used for the bundle error message.
        String sName = sDriverType + ".properties";
		String sNamePath=sName;
		boolean bFile=false;
		FileInputStream fis=null;
		ResourceBundle rb=null;

		//try to find the properties file in current working directory

		try
        {
            fis = new FileInputStream(sName);
            bFile = true;
        }
        catch (FileNotFoundException e)
        {
			GdbcConnectionFactory.logInfoStr("Property file not found:" + sNamePath);

			// When OmniPropPath is set, a separator is appended unless the path already ends with
			// one, so dir and dir/ lead to the same file.
			String sPath = System.getProperty("OmniPropPath","");
			String sFileSep = System.getProperty("file.separator");


			if (sPath.length() > 0) {
				final char lastCharacter = sPath.charAt(sPath.length() - 1);
				final char firstChar = sFileSep.charAt(0);
				if (lastCharacter != firstChar) { //lastCharacter is not 'slash' or 'backslash'
					sPath = sPath + sFileSep;
				}
			}

			if (sPath != "")
            {
				sNamePath = sPath + sName;
				try
				{
					fis = new FileInputStream(sNamePath);
					bFile=true;
				}
				catch (FileNotFoundException ee)
				{
					GdbcConnectionFactory.logInfoStr("Property file not found:" + sNamePath);
				}
			}
		}

		// A file found in either place wins over the bundle. The finally block closes the stream
		// whether or not loading succeeded.
		if (bFile)
		{
			try
			{
				properties = new Properties();
				properties.load(fis);
			}
			catch (IOException e)
			{
				String sMsg = "Error reading property file " + sName + "\n" + e.getMessage();
				throw GdbcSqlException.createGdbcSqlException("GenericURL", sMsg, null,null,null);
			}
			finally
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		else
		{			
			//fall back to the resource bundle norrabex.gdbc.sDriverType
			try
            {
				// The bundle is named norrabex.gdbc plus the driver type. If it is absent,
				// construction fails with a message naming the file.
				rb=ResourceBundle.getBundle("norrabex.gdbc." + sDriverType);
			}
            catch(MissingResourceException e)
            {
				String sMsg = "Property bundle not found for " + sName;
				throw GdbcSqlException.createGdbcSqlException("GenericURL", sMsg, null,null,null);			
			}

			// The five keys are copied in order. The first key the bundle lacks stops the copying
			// without an error, so that key and the ones after it stay absent.
			try
            {
				//Note that keys are case sensitive in Hashtable.put()
				properties = new Properties();
				properties.put("url", rb.getString("url"));
				properties.put("driverclass", rb.getString("driverclass"));
				properties.put("dbmstype", rb.getString("dbmstype"));
				properties.put("drivertype", rb.getString("drivertype"));
				properties.put("impltype", rb.getString("impltype"));

			}
            catch(MissingResourceException e)
            {
			}
		}
        if (bFile)
        {
            GdbcConnectionFactory.logInfoStr("Driver properties found in file " + sNamePath);
        }
        else
        {
            GdbcConnectionFactory.logInfoStr("Driver properties found in bundle " + sName);
        }

        // Every path that reaches this return has created the Properties object.
        return properties;
    }

	
	// Public access to information about the URL
	
	/**
	 * @return String representaion of this URL as a jdbc url
	 */
	@Override
	public String toString()
	{
		return m_sURL;
	}
	
	@Override
	public String getHost()
	{
		return m_sHost;
	}
	
	@Override
	public String getPort()
	{
		// May be null when a parsed URL had no explicit port, or when the caller passed none.
		return m_sPort;
	}
	
	@Override
	public String getServer()
	{
		return m_sServer;
	}
	
	@Override
	public String getInitialDatabaseName()
	{
		return m_sInitialDatabaseName;
	}
	
	/**
	 * Only dbmstype 5 has a default database name. Every other type gets an empty string.
	 */
	@Override
	public String getDefaultDatabaseName()
	{
		if (m_nDBMSType == 5)
			return "*SYSBAS";
		else
			return "";
	}
	
	@Override
	public int getDBMSType()
	{
		return m_nDBMSType;
	}
	
	@Override
	public Properties getAdditionalConnectProperties()
	{
		// Returns the caller's own Properties object, with any merged encryption keys. It is null
		// after the URL-parsing constructor.
		return m_addProperties;
	}
	
	@Override
	public boolean isDatabaseNameInURL()
	{
		return m_bDatabaseNameInURL;
	}
	
	/**
	 * True when a database name was put into the URL, or when the DBMS type is anything other than
	 * 4.
	 */
	@Override
	public boolean areTransactionsSupportedAfterInitialConnect()
	{
		return m_bDatabaseNameInURL || (m_nDBMSType!=4); 
	}
	
	@Override
	public boolean isDefaultIsolationReadUncommitted()
	{
		// Only dbmstype 8 reports read uncommitted as its default isolation.
		return (m_nDBMSType == 8); 
	}
	
	@Override
	public GdbcDatabaseInfo getDatabaseInfo()
	{
		return m_gdbcDatabaseInfo;
	}

	@Override
	public GdbcDriver getGdbcDriver()
	{
		return m_gdbcDriver;
	}
}
