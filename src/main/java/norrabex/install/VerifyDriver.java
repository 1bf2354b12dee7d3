package norrabex.install;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

/**
 * This class will attempt to load a given database driver class.  The
 * file will be checked first to make sure it exists, and then the class
 * will be loaded.
 */
public class VerifyDriver {

    /** property that contains the driver Id */
    static final String DRIVER_ID = "DRIVER_ID";

    /** property that contains the dmbs type */
    static final String DBMS_TYPE = "DBMS_TYPE";

    /** property that contains the necessary driver files */
    static final String DRIVER_FILES = "DRIVER_FILES";

    /** property that contains the default driver files */
    static final String DEFAULT_DRIVER_FILES = "DEFAULT_DRIVER_FILES";

    /** property that contains the driver class */
    static final String DRIVER_CLASS = "DRIVER_CLASS";

    /** property that contains the driver version */
    static final String DRIVER_VERSION = "DRIVER_VERSION";

    /** property that contains the additional driver files */
    static final String DRIVER_ADDITIONAL_FILES = "DRIVER_ADDITIONAL_FILES";

    /* if this program instantiated from main or not, this inforamtion*/
    /* can be used during multiple driver verification*/
    public static boolean m_bInstantiatedFromMain = false;

    /**
     * This path is relative, so it resolves against the process working directory. It replaces the
     * supplied path for the Kafka and GcpPubSub drivers.
     */
    static final String DEFAULT_JARFILES_LOCATION = "../jarfiles" ;
    /** string holding the classpath for the drivers*/
    static String m_sClassPath = "";

    private static OmniLogger LOG = null ;


    /** Returns the classpath variable of this class */
    public static String getClassPath () {
        // Empty means no driver files were recorded since the last reset, and is reported as null.
        if (m_sClassPath == null || m_sClassPath.equals("")) {
            return (null);
        } else {
            return (m_sClassPath);
        }
    }

    /**
     *  Based on the supplied properties, this method will verify the class and if
     * possible, load it into the system classloader so that it can be accessed
     * for test purposes.
     *
     * @param sDriverId driver ID
     * @param sDriverPath driver path
     * @return Is valid driver
     */
    public static boolean isDriverValid (
            String sDriverId,
            String sDriverPath,
            String strVersion) {

        // Checks run in order: OS support, the driver's properties file, the listed files on disk,
        // then loading the class and comparing its version. The first failure returns false.
        if ( LOG == null )
            LOG = OmniLogger.getOmniLogger ( VerifyDriver.class ) ;

        String sOS = System.getProperty ( "os.name" ) ;

        if ( DriverInformation.isValidDriverOnOS( sDriverId, sOS, strVersion ) == false )
            return false ;

        Properties pr = null ;
        PrintStream ps = null ;
        boolean bRet = true ;
        String sClassPath = "";
        // Cleared on every call, so a failed or non-database verification leaves getClassPath
        // returning null.
        m_sClassPath = "";

        try {

            pr = new Properties ();
            InputStream inputStream = DriverInformation.getPropertiesFile( sDriverId );

            if ( inputStream == null ) return false ;

            pr.load ( inputStream ) ;

            String   sDBMSType   = pr.getProperty ( DBMS_TYPE ) ;
            if ( sDBMSType == null )
            {
                LOG.error ( "Driver properties file is missing " + DBMS_TYPE + " parameter." ) ;
                return false;
            }

            // DBMS_TYPE must be an integer; otherwise NumberFormatException propagates, since only
            // IOException is caught.
            int nDBMSType = Integer.parseInt( sDBMSType ) ;

            // Types above 100 are accepted without checking any files or the class.
            boolean IsNonDBDriverType = nDBMSType > 100 ;

            //
            // Non Database type drivers;
            //

            if ( IsNonDBDriverType )
                return true ;

            //Get the list of necessary jar files from Driver properties file
            String sDriverFiles =  pr.getProperty( DRIVER_FILES );

            // These drivers ignore the supplied path and use DEFAULT_DRIVER_FILES under
            // DEFAULT_JARFILES_LOCATION.
            if ( "Kafka".equals( sDriverId ) || "GcpPubSub".equals( sDriverId ) ) {
                sDriverPath = DEFAULT_JARFILES_LOCATION;
                sDriverFiles = pr.getProperty( DEFAULT_DRIVER_FILES );
            }

            if ( sDriverFiles == null ) {
                LOG.error ( "Driver properties file is missing " + DRIVER_FILES + " parameter." ) ;
                return false;
            }

            LOG.info("This driver consists of these files (" + sDriverFiles + ").");

            //list containing necessary driver files with absolute path
            ArrayList<String> driverFileNames = new ArrayList<>();
            boolean bValidDriverPath = isDriverPathValid(sDriverFiles, sDriverPath, driverFileNames);

            if (!bValidDriverPath) return false;

            //Get the class name from Driver properties file
            String sClassName = pr.getProperty( DRIVER_CLASS ) ;
            if ( sClassName == null ) {
                LOG.error ( "Driver properties file is missing " + DRIVER_CLASS + " parameter." ) ;
                return false;
            }

            //Get the verion of the driver
            String sClassVersion = pr.getProperty( DRIVER_VERSION);
            // DRIVER_VERSION, not the strVersion argument, is the minimum version checked below;
            // strVersion only feeds the OS check.
            if ( sClassVersion == null ) {
                LOG.error ( "Driver properties file is missing " + DRIVER_VERSION+ "  parameter." ) ;
                return false;
            }

            //check if the driver is usable
            boolean bValidDriverVersion = isDriverUsable(sClassName, driverFileNames, sClassVersion);

            if (!bValidDriverVersion)
                return false;

            int nCount = driverFileNames.size();
            //Construct the classpath using path separator
            String sPathSeperator = System.getProperty( "path.separator" );

            // Joins the files with the platform path separator, so /d/a.jar and /d/b.jar become
            // /d/a.jar:/d/b.jar on UNIX.
            for ( int i = 0; i < nCount; i++ ) {
                if ( i == 0 )
                    sClassPath = driverFileNames.get( i );
                else
                    sClassPath = sClassPath + sPathSeperator + driverFileNames.get( i );
            }

            LOG.info ("Constructed driver classpath install verifydriver=" + sClassPath);

            //set the classpath
            m_sClassPath = sClassPath;

        } catch (IOException x) {
            LOG.error ( "Error reading driver properties file; reason=" + x, x ) ;
            bRet = false;
        }

        return (bRet);
    } // end of method

    /**
     * When the driver path itself names a .jar, it is read as a ';'-separated list of full file
     * paths and the list from the properties file is ignored. Tokens are split on ';' on every OS.
     * Every file must exist. The first missing one fails the check, possibly after earlier names
     * were already added to the list.
     */
    private static boolean isDriverPathValid(String sDriverFiles, String sDriverPath, ArrayList<String> driverFileNames) {

        StringTokenizer strTok = null;

        if ( sDriverPath.contains( ".jar" ) )
            strTok = new StringTokenizer( sDriverPath, ";" );
        else
            strTok = new StringTokenizer( sDriverFiles, ";" );

        String sFileSeperator = System.getProperty( "file.separator" );
        int nCount = strTok.countTokens();
        if ( nCount > 0 ) {
            for ( int ni = 0; ni < nCount; ni++ ) {
                String strToken = strTok.nextToken();
                String lastToken = strToken.substring( strToken.lastIndexOf( sFileSeperator ) + 1 );
                // a token without a file separator is a bare file name relative to the driver path
                String sDriverActualPath = ( strToken == lastToken ) ? sDriverPath + sFileSeperator + strToken : strToken;
                File driverFile = new File( sDriverActualPath );
                if ( !driverFile.exists() ) {
                    LOG.error ( "The file (" + sDriverActualPath + ") could not be located.") ;
                    return false;
                } else {
                    //add driver path in list
                    driverFileNames.add( sDriverActualPath );
                    LOG .info("Driver path constructed = " + sDriverActualPath);
                }
            }
        } else {
            // countTokens is zero for an empty list or one made only of ';'.
            LOG.error ( "The set of driver files (" + sDriverFiles+ ") could not be parsed.") ;
            return false;
        }

        return true;
    }

    /**
     * Loads the class through a new URLClassLoader over the driver files without initializing it.
     * Creates an instance with the no-argument constructor and compares its getMajorVersion and
     * getMinorVersion against the minimum. The loader's parent is the system class loader, so a
     * same-named class already on the application classpath is found there first.
     */
    private static boolean isDriverUsable(
            String sClassName,
            ArrayList<String> driverFileNames,
            String strVersion) {

        String sOldClassPath = "" ;
        String sNewClassPath = "" ;

        String sPathSeperator = System.getProperty( "path.separator" ) ;

        int nCount = driverFileNames.size() ;
        // Not reached from isDriverValid, which only passes a list holding at least one found
        // file.
        if ( nCount <= 0 )
            throw new RuntimeException( "ERROR: list of driver files is empty." );

        URL[] url = new URL[nCount];

        for ( int ni = 0; ni < nCount; ni++ ) {
            try {
                url[ni] = new File ( driverFileNames.get(ni) ).toURI().toURL();
            } catch (MalformedURLException x) {
                LOG.error("URL for driver class could not be constructed; reason=" + x, x);
                return false;
            }
        }

        URLClassLoader urlLoader = new URLClassLoader ( url );

        try {
            LOG.info("Attempting to load driver " + sClassName);

            // Load the driver class based on the driver class name
            Class<?> driverClass = Class.forName( sClassName,
                    false,
                    urlLoader );


            // Get all major method class objects
            Method majorVersionMethod = driverClass.getMethod( "getMajorVersion", (Class[]) null );
            Method minorVersionMethod = driverClass.getMethod( "getMinorVersion", (Class[]) null );

            // Create an instance of the driver class
            Constructor<?> ctor = driverClass.getConstructor( (Class[]) null );
            // Creating the instance runs the class's static initializer and constructor.
            Object driverInstance = ctor.newInstance( (Object[]) null );

            //Check Version of the driver
            Integer nMajorVersion = (Integer) majorVersionMethod.invoke( driverInstance, (Object[]) null );
            Integer nMinorVersion = (Integer) minorVersionMethod.invoke( driverInstance, (Object[]) null );

            String sDriverClassVersion = nMajorVersion.toString() + "." + nMinorVersion.toString();

            LOG.info( "Driver Major Version: " + nMajorVersion );
            LOG.info( "Driver Minor Version: " + nMinorVersion );

            //Compare against the minimum supported version.
            StringTokenizer strTok = new StringTokenizer( strVersion, "." );
            // The minimum must be two dot-separated integers: with 4.1, driver 4.0 fails while 4.1
            // and 5.0 pass. Fewer parts or non-numbers throw inside the try and are reported as a
            // load failure by the last catch.
            Integer nSuppMajor = new Integer( strTok.nextToken() );
            Integer nSuppMinor = new Integer( strTok.nextToken() );

            LOG.info( "Minimum supported major version = " + nSuppMajor +
                    " - minimum supported minor version = " + nSuppMinor );

            if ( nSuppMajor.compareTo( nMajorVersion ) > 0 ) {
                LOG.error( "This driver version (" + sDriverClassVersion +
                        ") is not compatible with the supported version of (" + strVersion + ")." ) ;
                return false;
            } else if ( ( nSuppMajor.compareTo( nMajorVersion ) == 0 ) &&
                    ( nSuppMinor.compareTo( nMinorVersion ) > 0 ) ) {
                LOG.error( "This driver version (" + sDriverClassVersion +
                        ") is not compatible with the supported version of (" + strVersion + ")." ) ;
                return false;
            }

        } catch (ClassNotFoundException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + x, x);
            return false;
            } catch (NoSuchMethodException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + x, x);
            return false;
        } catch (InvocationTargetException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + x, x);
            return false;
        } catch (IllegalAccessException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + x, x);
            return false;
        } catch (InstantiationException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + x, x);
            return false;
        } catch (Exception except) {
            LOG.error("Class (" + sClassName + ") could not be loaded; reason=" + except, except);
            return false;
        }

        return true;
    }


    /**
     * Main class for testing
     */

    public static void main(String[] args) {

        if ( LOG == null )
        {
            OmniLogger.initializeLogger( "install.log", "norrabex/msg/log4jI.properties" ) ;
            LOG = OmniLogger.getOmniLogger( VerifyDriver.class ) ;
        }
        m_bInstantiatedFromMain = true ;

        String sClassPath = "";

        // Expects the driver id, driver path and version as the three arguments.
        boolean bIsDriverVerified = isDriverValid ( args[0], args[1], args[2] );
        if ( bIsDriverVerified ) {
            LOG.info ("Driver verified successfully.") ;
            LOG.info ("Classpath=" + getClassPath() ) ;
        } else {
            LOG.error ("Cannot verify driver.") ;
        }
    }
}
