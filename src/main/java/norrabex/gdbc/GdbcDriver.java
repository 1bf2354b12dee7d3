package norrabex.gdbc;

/**
 * Each class implementing the interface GdbcDriver provide getters for information concerning the currently used,
 * driver specific features. The class construct of GDBC is: GdbcConnection uses a GdbcDriver and returns all the
 * various GDBC objects.
 *
 */
public interface GdbcDriver {

    // BEGIN Data Definitions of Drivers

    // --------------------------------
    // Initial Drivers for any DBMS
    // --------------------------------

    final static int DRIVER_MSSS = 1;

    /**
     * Driver numbers must stay unique, because getDriverType returns exactly one of them.
     */
    final static int DRIVER_MSSS_ODBC_JNI = 2;

    final static int DRIVER_MSSS_TYPE4 = 3;

    final static int DRIVER_ORACLE_CS = 4;

    /**
     * Each Oracle driver variant has its own number, so capability checks can tell them apart.
     */
    final static int DRIVER_ORACLE10G = 5;

    final static int DRIVER_ORACLE_MERANT = 6;

    final static int DRIVER_AS400 = 7;

    final static int DRIVER_OS390 = 8;

    final static int DRIVER_OS390_MERANT = 9;

    final static int DRIVER_OS390_MERANTFIRST = 10;

    final static int DRIVER_SYBASE = 11;

    final static int DRIVER_SYBASE_MERANT = 12;

    final static int DRIVER_MSSS_MERANTSPY = 13;

    final static int DRIVER_SYBASE_MERANTSPY = 14;

    final static int DRIVER_AS400_MERANT = 15;

    final static int DRIVER_AS400_MERANTFIRST = 16;

    final static int DRIVER_UDB_IBM_TYPE2 = 17;

    final static int DRIVER_INFORMIX = 18;

    final static int DRIVER_UDB_IBM_TYPE4 = 19;

    final static int DRIVER_OS390_UNIVERSAL = 20;

    // --------------------------------
    //    Current and recent Drivers
    // --------------------------------

    final static int DRIVER_MSSS_2005 = 21;

    /**
     * The Teradata entries 22 and 26 are separate numbers with their own settings.
     */
    final static int DRIVER_TERADATA = 22;

    final static int DRIVER_ORACLE11G = 23;

    final static int DRIVER_UDB_IBM_JDBC4 = 24;

    final static int DRIVER_MSSS_JDBC4 = 25;

    final static int DRIVER_TERADATA_13 = 26;

    final static int DRIVER_ORACLE12C = 27;

    final static int DRIVER_MYSQL = 28;

    final static int DRIVER_MSSS_V6 = 29;

    final static int DRIVER_POSTGRESQL = 30;
    
    final static int DRIVER_STREAMING = 31;

    final static int DRIVER_DB2Z = 32;

    /**
     * This continues the driver numbering at 33. New entries must avoid every value above.
     */
    final static int DBMS_TYPE_SNOWFLAKE = 33;


    // END Data Definitions of Drivers

    // Initial implementation types
    public static final String IMPL_JDBC_GENERIC = "J";

    /**
     * Value returned by getImplType. Each value differs from IMPL_JDBC_GENERIC.
     */
    public static final String IMPL_ORACLE_9I = "O";

    public static final String IMPL_MSSS_ODBC_JNI = "MOJ";

    // ----------------------------------------------------
    // Methods for driver feature detection, will be overwritten
    // ----------------------------------------------------

    // BEGIN Function Declarations

    /**
     * getters for determining the type of the driver or capabilities of the driver
     */

    int getDriverType(); // returns the driver type as number, i.e. DRIVER_MSSS

    String getDriverTypeString(); // returns the driver type as a string

    /**
     * Returns a string form alongside getDriverTypeString.
     */
    String getDriverStr();

    String getImplType();

    /**
     * When this returns false, fetch size hints should not be passed to the driver.
     */
    boolean isFetchSizeSupported(); // check if the driver does support fetch size recommendations

    boolean supportsQueryStatements();

    boolean supportsStandardDataTypeConversions();

    boolean supportsTypeConversionsForKeys();

    boolean supportsBatchUpdates();

    boolean bindTimestampsWithTimestamps();

    /**
     * Two separate switches decide how Unicode values are bound. A driver may answer true to
     * either one.
     */
    boolean bindUnicodeWithSetBytes();

    boolean bindUnicodeWithNSet();

    boolean isCharPaddingRequiredForBinding();

    boolean supportsExecuteMultipleResults();

    /**
     * GdbcSqlBatchException reads this when a lost connection appears in a batch error.
     */
    boolean ignoreCloseOfLostConnections();

    /**
     * The answer may differ for each column type of a null parameter.
     */
    boolean isNullValueBoundAsChar(short tableColumnType);

    // END Function Declarations

}
