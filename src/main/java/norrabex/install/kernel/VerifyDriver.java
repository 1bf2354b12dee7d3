/*
 * Decides whether a driver is installed and new enough, based on a properties file named by the
 * driver data. isDriverValid loads that file and requires its file list, class name and minimum
 * version. It confirms that each listed file exists under the given directory, then loads the
 * class in a separate class loader, instantiates it and compares its major.minor version with the
 * minimum. On success the file paths are joined into a classpath kept in static state, which
 * getClassPath returns until the next check. Failures are logged and reported as false.
 */
package norrabex.install.kernel;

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

import norrabex.install.data.DriverInformationData;
import norrabex.msg.OmniLogger;

/**
 * This class verifies a driver.
 */
public class VerifyDriver {
    /**
     * Created lazily by isDriverValid, so it stays null until that method has run once; the
     * private helpers are reached only through it.
     */
    private static OmniLogger LOG = null;
    /** Key for driver identifier */
    static final String DRIVER_ID = "DRIVER_ID";
    /** Key for driver DBMS type */
    static final String DBMS_TYPE = "DBMS_TYPE";
    /** Key for list of collection of driver files */
    static final String DRIVER_FILES = "DRIVER_FILES";
    /** Key for driver class name */
    static final String DRIVER_CLASS = "DRIVER_CLASS";
    /** Key for driver version */
    static final String DRIVER_VERSION = "DRIVER_VERSION";
    /** If true we were instantiated from main, otherwise not */
    public static boolean m_bInstantiatedFromMain = false;
    /** classpath for this driver */
    static String m_sClassPath = "";

    /**
     * Returns the classpath built by the most recent isDriverValid call, or null when that call
     * failed or none has run yet; each call replaces the shared value.
     */
    public static String getClassPath(){
        if (m_sClassPath == null || m_sClassPath.equals(""))
            return null;
        return m_sClassPath;
    }
    
    /**
     * check whther or not the driver is valid
     * @param driverData object represents the driver information
     * @param sDriverPath driver path
     * @return boolean describes if driver is valid
     */
    public static boolean isDriverValid(DriverInformationData driverData,
                                 String sDriverPath) {
        if (LOG == null)
            LOG = OmniLogger.getOmniLogger(VerifyDriver.class);
        String sDriverId = driverData.getDriverId(); // ID for this driver
        String sPropertiesFileName = driverData.getInstallPropertiesFileName();
        String strOSName = System.getProperty("os.name");
        Properties pr = null;
        PrintStream ps = null;
        boolean bRet = true;
        String sClassPath = "";
        // Reset before any check, so that an early false return makes getClassPath report null
        // instead of a previous driver's path.
        m_sClassPath = "";

        try {
            pr = new Properties();
            InputStream inputStream = VerifyDriverHelper.getPropertiesFile(sPropertiesFileName);
            
            // A null stream is treated as an invalid driver, with no message logged here.
            if(inputStream == null)
                return false;
            
            pr.load(inputStream);

            // Holds the driver's file names separated by semicolons, each relative to sDriverPath.
            String sDriverFiles = 
                pr.getProperty(VerifyDriver.DRIVER_FILES);

            if (sDriverFiles == null) {
                LOG.error("Driver properties file is missing " + VerifyDriver.DRIVER_FILES + " parameter.");
                return false;
            }

            LOG.info("This driver consists of these files (" +
                sDriverFiles + ").");

            ArrayList<String> driverFileNames = new ArrayList<String>();
            // Fills driverFileNames with full paths as a side effect; only a true result
            // guarantees that the list is complete and non-empty.
            boolean bValidDriverPath = isDriverPathValid(sDriverFiles,
                                                               sDriverPath,
                                                               driverFileNames);

            if (bValidDriverPath == false)
                return false;

            String sClassName = 
                pr.getProperty(VerifyDriver.DRIVER_CLASS);

            if (sClassName == null) {
                LOG.error("Driver properties file is missing " + VerifyDriver.DRIVER_CLASS + " parameter.");
                return false;
            }

            String sClassVersion = 
                pr.getProperty(VerifyDriver.DRIVER_VERSION);

            if (sClassVersion == null) {
                LOG.error("Driver properties file is missing " + VerifyDriver.DRIVER_VERSION +
                    "  parameter.");
                return false;
            }

            // load the driver class from driverFileNames and check its version
            boolean bValidDriverVersion = isDriverUsable(sClassName,
                                                               driverFileNames,
                                                               sClassVersion);

            // The class is loaded only after every file was found, because the same file list
            // becomes the class loader's search path.
            if (bValidDriverVersion == false)
                return false;

            // Build the driver classpath from the driver files
            int nCount = driverFileNames.size();
            String sPathSeperator = 
                System.getProperty("path.separator");

            // Joins the paths with the platform path separator, e.g. ":" gives
            // "/drv/a.jar:/drv/b.jar" for two files, while a single file yields its path alone.
            for (int i = 0; i < nCount; i++) {
                if (i == 0)
                    sClassPath = driverFileNames.get(i);
                else
                    sClassPath = sClassPath + sPathSeperator +
                        driverFileNames.get(i);
            }

            LOG.info("Constructed driver classpath verify driver=" +
                sClassPath);
            m_sClassPath = sClassPath;
        } catch (IOException x) {
            LOG.error("Error reading driver properties file; reason=" +
                x, x);
            bRet = false;
        }

        return bRet;
    }

    /**
     * check the given driver path is valid?
     * @param sDriverFiles String describes the driver file
     * @param sDriverPath String describes the driver path
     * @param driverFileNames String a reference of driver file names
     * @return boolean describes the driver path is valid
     */
    private static boolean isDriverPathValid(String sDriverFiles,
                                                    String sDriverPath,
                                                    ArrayList<String> driverFileNames) {
        // Splits only on ";", whatever the platform's own separator; StringTokenizer skips empty
        // tokens, so "a.jar;;b.jar" yields two files.
        StringTokenizer strTok = new StringTokenizer(sDriverFiles, ";");
        String sFileSeperator = 
            System.getProperty("file.separator");
        int nCount = strTok.countTokens();

        if (nCount > 0) {
            for (int ni = 0; ni < nCount; ni++) {
                // Each name is appended to the driver directory with the platform file separator:
                // directory "/opt/drv" and token "a.jar" give "/opt/drv/a.jar".
                String sDriverActualPath = sDriverPath + sFileSeperator +
                    strTok.nextToken();
                File driverFile = new File(sDriverActualPath);

                // Only existence is checked, so a directory with that name also passes; the first
                // missing file stops the scan and leaves the earlier paths in the list.
                if (driverFile.exists() == false) {
                    LOG.error("The file (" + sDriverActualPath +
                        ") could not be located.");
                    return false;
                }

                driverFileNames.add(sDriverActualPath);
                LOG.info("Driver path constructed = " + sDriverActualPath);
            }
        }
        else {
            // A string with no tokens, such as "" or ";;", is rejected here.
            LOG.error("The set of driver files (" + sDriverFiles +
                ") could not be parsed.");
            return false;
        }

        return true;
    }

    /**
     * check version of the given driver is usable?
     * @param sClassName driver class name
     * @param driverFileNames array of driver file names
     * @param sSupportedVersion supported version
     * @return boolean describes the driver is usable
     */
    private static boolean isDriverUsable(String sClassName,
                                                 ArrayList<String> driverFileNames,
                                                 String sSupportedVersion) {
        URL url[] = null;
        String sOldClassPath = "";
        String sNewClassPath = "";
        String sPathSeperator = 
            System.getProperty("path.separator");
        int nCount = driverFileNames.size();

        if (nCount <= 0)
            throw new RuntimeException("ERROR: list of driver files is empty.");

        // Each file becomes a file: URL, so the loader searches exactly the listed jars.
        url = new URL[nCount];
        for (int ni = 0; ni < nCount; ni++) {
            try {
                url[ni] = new File(driverFileNames.get(ni)).toURI()
                                                           .toURL();
            } catch (MalformedURLException x) {
                LOG.error("URL for driver class could not be constructed; " +
                    "reason=" + x, x);
                return false;
            }
        }

        // The loader's parent is the system class loader, so a class that is already visible on
        // the installer's own classpath is found there first.
        URLClassLoader urlLoader = new URLClassLoader(url);

        try {
            // Loaded without running static initializers; the class then needs public no-argument
            // getMajorVersion and getMinorVersion methods and a public no-argument constructor.
            Class<?> driverClass = Class.forName(sClassName, false, urlLoader);
            Method majorVersionMethod = driverClass.getMethod("getMajorVersion",
                                                                  (Class[])null);
            Method minorVersionMethod = driverClass.getMethod("getMinorVersion",
                                                                  (Class[])null);
            Constructor<?> ctor = driverClass.getConstructor((Class[])null);
            Object driverInstance = ctor.newInstance((Object[])null);
            // invoke boxes an int return value, hence the casts to Integer; a method that returns
            // another type raises ClassCastException, which the final catch turns into false.
            Integer nMajorVersion = (Integer)
                majorVersionMethod.invoke(driverInstance, (Object[])null);
            Integer nMinorVersion = (Integer)
                minorVersionMethod.invoke(driverInstance, (Object[])null);

            String sDriverClassVersion = nMajorVersion.toString() + "." +
                nMinorVersion.toString();
            LOG.info("Driver Major Version: " + nMajorVersion);
            LOG.info("Driver Minor Version: " + nMinorVersion);

            // The minimum is read as "major.minor"; fewer than two parts, or non-numeric parts,
            // throw an exception that also ends in false, and any parts after the second are
            // ignored.
            StringTokenizer strTok = new StringTokenizer(sSupportedVersion, ".");
            Integer nSuppMajor = new Integer(strTok.nextToken());
            Integer nSuppMinor = new Integer(strTok.nextToken());

            // Rejects when the minimum's major exceeds the driver's: a minimum of 4.2 fails driver
            // 3.9, while driver 5.0 passes whatever its minor.
            if (nSuppMajor.compareTo(nMajorVersion) > 0) {
                LOG.error("This driver version (" +
                    sDriverClassVersion + ") is not compatible with the " +
                    "supported version of (" + sSupportedVersion + ").");
                return false;
            }

            // With equal majors the minor decides: a minimum of 4.2 rejects driver 4.1 and accepts
            // 4.2 or 4.3.
            if ((nSuppMajor.compareTo(nMajorVersion) == 0) &&
                    (nSuppMinor.compareTo(nMinorVersion) > 0)) {
                LOG.error("This driver version (" +
                    sDriverClassVersion + ") is not compatible with the " +
                    "supported version of (" + sSupportedVersion + ").");
                return false;
            }

        } catch (ClassNotFoundException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + x, x);
            return false;
        } catch (NoSuchMethodException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + x, x);
            return false;
        } catch (InvocationTargetException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + x, x);
            return false;
        } catch (IllegalAccessException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + x, x);
            return false;
        } catch (InstantiationException x) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + x, x);
            return false;
        } catch (Exception except) {
            LOG.error("Class (" + sClassName + ") could not be loaded; " +
                "reason=" + except, except);
            return false;
        }

        return true;
    }
}
