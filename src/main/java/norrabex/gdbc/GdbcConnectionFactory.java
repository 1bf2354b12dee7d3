package norrabex.gdbc;

import java.util.Properties;

/**
 * Factory class to create connection objects without dependencies to specific implementations
 * Also provides interfaces and methods so the user can be logged to...
 * 
 * 
 */
public final class GdbcConnectionFactory {
  
	static final String m_sNewline = System.getProperty("line.separator");
	
	/**
	 * One logger is shared process-wide. While it is null, logInfoStr drops messages silently.
	 */
	static GdbcLoggerIF m_refLogger = null;
	
  private static final String MSSS_ODBC_PROPERTIES_DRIVER_NAME = "MSSS_Odbc";
  public static final String ORACLE_CHANGE_SELECTOR_DRIVER_NAME = "OracleCS";
  
  /**
   * Allows the setting of the Logger Interface by a user object
   * into the GDBC package.  It's a kind of Java "callback" type
   * architecture that allows a client of GDBC to provide
   * message text to a log file if desired.
   * @param logger GdbcLoggerIF the logger to pass up
   */
	public synchronized static void setGdbcLoggerIF(GdbcLoggerIF logger) {
		// Both methods synchronize on the class, so swapping the logger never races with a message
		// being written.
		m_refLogger = logger;
	}
	
	/**
	 * Log informative the message text
	 * @param s
	 */
	public synchronized static void logInfoStr(String s) {
		// The class lock is held while the callback runs, so a slow logger also blocks
		// setGdbcLoggerIF and other log calls.
		if (m_refLogger != null)
			m_refLogger.writeGdbcInfoMessage(s);
	}
  
  /**
   * This class is static-only and is never instantiated.
   */
  private GdbcConnectionFactory() {
        super();
    } // end private constructor

    public static GdbcConnection getNewConnection(final String sDriverType, final String sHost, 
    		final String sPort, final String sServer, final String sDatabase) throws GdbcSqlException {
        URLItf url = createUrl (sDriverType, sHost, sPort, sServer, sDatabase, null);
        return generateConnection(url);
    }


    public static GdbcConnection getNewConnection(
        final String sDriverType,
        final String sHost, final String sPort, final String sServer, final String sDatabase, Properties addProperties
    ) throws GdbcSqlException {
        URLItf url = createUrl (sDriverType, sHost, sPort, sServer, sDatabase,addProperties);    
        return generateConnection(url);
    }

    
    public static GdbcConnection getNewConnection(final String sDriverType, final String jdbcURL)  throws GdbcSqlException { 
        URLItf url = createUrl( sDriverType, jdbcURL);

    	return generateConnection(url);
    }
    
    public static GdbcConnection getNewConnection(final URLItf url)  throws GdbcSqlException { 
    	return generateConnection(url);
    }
    
    public static GdbcConnection getNewConnection(final URLItf url, Properties pAddProperties) 
    throws GdbcSqlException { 
    	// The URL is rebuilt from its parts plus pAddProperties; properties held by url itself are
    	// not read.
    	URLItf newUrl = createUrl (url.getGdbcDriver().getDriverTypeString(), url.getHost(), 
        		url.getPort(), url.getServer(), url.getInitialDatabaseName(),pAddProperties);
        if( pAddProperties != null) {
        	pAddProperties.toString();
        }
    	return generateConnection(newUrl);
    }

    
    public static GdbcConnection getNewConnection(final URLItf url, final String sDatabase) throws GdbcSqlException { 
    	// Only the database name is replaced; host, port, server and driver are copied, and no
    	// extra properties are passed.
    	URLItf newUrl= createUrl (url.getGdbcDriver().getDriverTypeString(), url.getHost(), url.getPort(), url.getServer(), sDatabase, null);
    	return generateConnection(newUrl);
    }
    
    public static GdbcConnection getNewConnection(final URLItf url, final String sDatabase, Properties pAddProperties) 
    	throws GdbcSqlException { 
    	URLItf newUrl= createUrl (url.getGdbcDriver().getDriverTypeString(), url.getHost(), url.getPort(), url.getServer(), sDatabase, pAddProperties);
    	return generateConnection(newUrl);
    }


    public static URLItf getConnectionURL(
            final String sDriverType,
            final String sHost, final String sPort, final String sServer, final String sDatabase
        ) throws GdbcSqlException {
            return createUrl (sDriverType, sHost, sPort, sServer, sDatabase, null);
    }


    public static URLItf getConnectionURL( final String sDriverType, final String jdbcURL) throws GdbcSqlException { 
        return createUrl( sDriverType, jdbcURL);
    }

    public static URLItf getMsssOdbcJniConnectionURL(final String sHost, final String sPort, 
    		final String sServer, final String sDatabase, Properties addProperties) throws GdbcSqlException {
        // The driver name is fixed here, so callers supply only the connection parts.
        return createUrl (MSSS_ODBC_PROPERTIES_DRIVER_NAME, sHost, sPort, sServer, sDatabase, addProperties);
    }


    
    /**
     * Creates a generic database URL from the driver type and connection parts.
     * @param sDriver
     * @param sHost
     * @param sPort
     * @param sServer
     * @param sDatabase
     * @param addProperties
     * @return URLItf
     * @throws GdbcSqlException
     */
	private static URLItf createUrl(final String sDriver, final String sHost, 
			final String sPort, final String sServer, final String sDatabase, final Properties addProperties) throws GdbcSqlException {
		URLItf url = null;
		// Each call builds a fresh GenericURL; nothing is cached or shared between connections.
		url = new GenericURL(sDriver, sHost, sPort, sServer, sDatabase, addProperties);

		return url;
	}

	/**
	 * main for creating a database URL interface
	 * @param sDriverType the abbreviated driver
	 * @param jdbcURL the database URL
	 * @return URLItf the database URL interface
	 * @throws GdbcSqlException
	 */
    private static URLItf createUrl(final String sDriverType, final String jdbcURL) throws GdbcSqlException {
    	URLItf url = new GenericURL(sDriverType, jdbcURL);
    	return url;
    }

    
    private static GdbcConnection generateConnection(final URLItf url) {
    // A null implementation type throws NullPointerException at the first equals.
    String sDriver = url.getGdbcDriver().getImplType();
    // "O" and "MOJ" are matched exactly; any other implementation type, in any case, falls through
    // to JConnection.
    if (sDriver.equals("O") )
            return new OConnection(url);
	else if (sDriver.equals("MOJ") )
	      return new OdbcConnection(url);
    else
            return new JConnection(url);
    }

}
