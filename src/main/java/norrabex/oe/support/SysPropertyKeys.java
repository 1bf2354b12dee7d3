/*
 * Normalizes a fixed set of JVM system properties in place and names their keys as constants.
 * loadProperties walks PROP_LIST, strips one pair of enclosing double quotes from each value that
 * is set, and on OS/400 also drops one trailing '='. Changed values are written back with
 * System.setProperty, so later reads of these keys see the normalized text.
 */
package norrabex.oe.support;

import norrabex.util.ContainerHelper;

public class SysPropertyKeys
{
    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private SysPropertyKeys() { }

    public static final String OMNI_INCLUDE_KEY = "Omni.Include";
    public static final String OMNI_DEBUGCOREPORT_KEY = "Omni.DebugCorePort";
    public static final String OMNI_PROFILECORE_KEY = "Omni.ProfileCore";

    public static final String DEBUG_LOGGING_KEY = "debug";
    public static final String SQLDEBUG_LOGGING_KEY = "sqldebug";

    public static final String HOST_NAME_KEY = "host.name";
    public static final String HOST_LABEL_KEY = "host.label";

    public static final String CREATE_OBJECT_FILE = "createobjectfile";

    public static final String CONNECT_ETL_JAVA_HOME = "connect.etl.java.home";
    public static final String CONNECT_ETL_INSTALL_PATH = "connect.etl.install.path";
   //Property to load the snowflake jar file
    public static final String CONNECT_CDC_SNOWFLAKE_CLASSPATH = "connect.cdc.snowflake.classpath";
    public static final String CONNECT_CDC_WORKING_DIRECTORY = "connect.cdc.working.dir";

    public static final String PROPSSLA = "ssla";
    public static final String PROPSSLE = "ssle";
    public static final String PROPERTIES_CONFIGURATION_FILE = "configuration.file";

    // System properties whose values are normalized by loadProperties
    public static final String[] PROP_LIST = {
        OMNI_INCLUDE_KEY,
        OMNI_DEBUGCOREPORT_KEY,
        OMNI_PROFILECORE_KEY,
        DEBUG_LOGGING_KEY,
        SQLDEBUG_LOGGING_KEY,
        HOST_NAME_KEY,
        HOST_LABEL_KEY,
        CREATE_OBJECT_FILE,
        PROPSSLA,
        PROPSSLE,
        PROPERTIES_CONFIGURATION_FILE,
        ContainerHelper.CONTAINER_MODE,
        "connect.cdc.tls.config_file"
    };

    //--------------------------------------------------------------------------
    public static void loadProperties()
    {
        // Checked once, before the loop, so every key in PROP_LIST gets the same OS/400 treatment.
        boolean bOS400 = ("OS/400".equals(System.getProperty("os.name")));
        String sValue;
        int nLen;

        for (int i = 0; i < PROP_LIST.length; i++)
        {
            // A property that is not set reads as an empty string, so both steps below skip it and
            // it stays unset.
            sValue = System.getProperty(PROP_LIST[i], "");
            nLen = sValue.length();
            // Example: a value of "on" written with its quotes becomes on, and nLen is refreshed
            // so the next step sees the shortened length.
            if (nLen > 0 && sValue.charAt(0) == '\"' && sValue.charAt(nLen - 1) == '\"')
            {
                sValue = sValue.substring(1, nLen - 1);
                System.setProperty(PROP_LIST[i], sValue);
                nLen = sValue.length();
            }

            // Only values longer than two characters are trimmed; for example abc= becomes abc,
            // while a= is left as it is.
            if (bOS400 && nLen > 2 && sValue.charAt(nLen-1) == '=')
            {
                sValue = sValue.substring(0, nLen-1);
                System.setProperty(PROP_LIST[i], sValue);
            }
        }
    }
}
