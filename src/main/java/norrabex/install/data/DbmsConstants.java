/*
 * Defines the integer database type codes, the per-host arrays of permitted types, and the
 * property keys the database constraints work with. ConstraintFactory.getDbmsConstraint passes one
 * of the type codes to DbmsConstraint, whose constructor switches on it to choose which DBMS_DI_*
 * keys become permitted and required. Host constraint subclasses hand out one of the permitted
 * arrays, as As400HostConstraint does with AS400_PERMITTED_DBMS, so the array a host returns sets
 * which database types belong to that host.
 */
package norrabex.install.data;

/**
 * Interface to hold constants relating to the installer database types.
 */
public abstract interface DbmsConstants
{

    //Supported DBMS types
    /**
     * Database types.
     */
    public final static int DBMS_TYPE_ORACLE_8I = 1;
    /**
     * Each code must stay distinct from the others, because DbmsConstraint uses them as switch
     * case labels and a duplicate would stop it compiling. A type with no case there, such as
     * DBMS_TYPE_ORACLE, falls through to default and leaves only the JDBC driver path permitted
     * and required.
     */
    public final static int DBMS_TYPE_ORACLE = 2;
    public final static int DBMS_TYPE_SYBASE = 3;
    public final static int DBMS_TYPE_INFORMIX = 4;
    public final static int DBMS_TYPE_DB2_MVS = 5;
    public final static int DBMS_TYPE_DB2_400 = 6;
    public final static int DBMS_TYPE_DB2_400_OFFBOX = 7;
    public final static int DBMS_TYPE_UDB = 8;
    public final static int DBMS_TYPE_NONE = 9;
    public final static int DBMS_TYPE_DATASTAGE = 10;
    public final static int DBMS_TYPE_MYSQL = 11;
    public final static int DBMS_TYPE_POSTGRESQL = 12;
    public final static int DBMS_TYPE_SQLSERVER = 13;

    /**
     * 111-Kafka, 112-GCPPubSub(GoogleCloudPlatform), 113-Snowflake
     */
    public final static int DBMS_TYPE_KAFKA = 111;
    /**
     * These three codes appear in none of the three permitted arrays below, and DbmsConstraint has
     * no case for them, so a constraint built for one keeps only the driver path entry active.
     */
    public final static int DBMS_TYPE_GCPPUBSUB = 112;
    public final static int DBMS_TYPE_SNOWFLAKE = 113;

    /**
     * String Constants for DBMS types
     */
    public static final String STR_DBMS_TYPE_ORACLE = "Oracle";
    public static final String STR_DBMS_TYPE_SYBASE = "Sybase";
    public static final String STR_DBMS_TYPE_INFORMIX = "Informix";
    public static final String STR_DBMS_TYPE_DB2_MVS = "os390";
    public static final String STR_DBMS_TYPE_DB2_400 = "db2400";
    public static final String STR_DBMS_TYPE_UDB = "UDB";
    public static final String STR_DBMS_TYPE_DATASTAGE = "Datastage";
    public static final String STR_DBMS_TYPE_MYSQL = "MySQL";
    public static final String STR_DBMS_TYPE_POSTGRESQL = "PostgreSQL";

    /**
     * The DBMS types supported for the Unix host.
     */
    public static final int[] UNIX_PERMITTED_DBMS =
        {
            DBMS_TYPE_ORACLE_8I,
            DBMS_TYPE_ORACLE,
            DBMS_TYPE_SYBASE,
            DBMS_TYPE_INFORMIX,
            DBMS_TYPE_UDB,
            DBMS_TYPE_DB2_400_OFFBOX,
            DBMS_TYPE_NONE,
            DBMS_TYPE_DATASTAGE,
            DBMS_TYPE_MYSQL,
            DBMS_TYPE_POSTGRESQL,
            DBMS_TYPE_SQLSERVER
    };

    /**
     * The DBMS types supported for the AS/400 host.
     */
    public static final int[] AS400_PERMITTED_DBMS =
        {
            DBMS_TYPE_DB2_400, 
            DBMS_TYPE_NONE,
            DBMS_TYPE_DATASTAGE
    };

    /**
     * The database types supported for the MVS host.
     */
    public static final int[] MVS_PERMITTED_DBMS =
        {
            DBMS_TYPE_DB2_MVS, 
            DBMS_TYPE_NONE,
            DBMS_TYPE_DATASTAGE
    };

    public static final String JDBC_DRIVER_TYPE_2 = "driver.type.2";
    public static final String JDBC_DRIVER_TYPE_4 = "driver.type.4";

    /**
     * JCL Environment variable names
     */
    public static final String ENV_PROCLIB = "PROCLIB";
    public static final String ENV_STEPLIB = "STEPLIB";
    public static final String ENV_DB2SQLJPROPERTIES = "DB2SQLJPROPERTIES";

    /**
     * Application Variables
     */
    public static final String ENV_APPLLIBRARY = "APPLLIBRARY";

    /*
     * Database Installation Component result codes.
     */
    public static final String DBMS_DI_JDBC_DRIVER_PATH = "di.jdbc.driver.path";
    /**
     * Each key below names an entry in a DbmsConstraint's constraint map; changing a value changes
     * that key, and asking AbstractConstraint about a name not in the map throws
     * IllegalArgumentException. For example, DBMS_TYPE_UDB turns on DBMS_DI_DB2_LIBPATH and
     * DBMS_DI_DB2_INSTANCE_NAME, DBMS_TYPE_DB2_400_OFFBOX turns on only DBMS_DI_FOR_BIT_OPTION
     * beside the driver path, and DBMS_DI_JDBC_DRIVER_TYPE is turned on only for
     * DBMS_TYPE_DB2_MVS.
     */
    public static final String DBMS_DI_JDBC_DRIVER_TYPE = "di.jdbc.driver.type";
    public static final String DBMS_DI_DB2_LIBPATH = "di.db2.libpath";
    public static final String DBMS_DI_DB2_INSTANCE_NAME = "di.db2.instance.name";
    public static final String DBMS_DI_FOR_BIT_OPTION = "di.db2.forbit.option";
    public static final String DBMS_DI_DRE_LIB = "di.db2.dre.library";
    public static final String DBMS_DI_PROC_LIB = "di.db2.proc.library";
    public static final String DBMS_DI_ENV_LIBPATH = "di.env.libpath";
    public static final String DBMS_DI_ENV_STEPLIB = "di.env.steplib";
    public static final String DBMS_DI_ENV_DB2SQLJPROPERTIES = "di.env.db2sqljproperties";

    /**
     * Options for LOG processing during install.
     */
    public static final int LOG_PROCESS_OPT_RETAIN = 0;
    public static final int LOG_PROCESS_OPT_DELETE_PRIMARY_DEST = 1;
    public static final int LOG_PROCESS_OPT_DELETE_ALL_DEST = 2;

    /**
     * Oracle Install String constants
     */
    public static final String STR_ORCL_LOG_CORRUPTION = "omni.common.log.ignorecorruption.";
    public static final String STR_ORCL_REN_PREFIX = "omni.common.log.renameprefix.";
    public static final String STR_ORCL_DEL_PROCESSED = "omni.common.log.deleteprocessed.";
    public static final String STR_ORCL_SERVER_NAME = "omni.common.server.";

    /**
     * DRE String constants
     */
    public static final String STR_DRV_CONDI_TYPE = "DRV_CONDI_TYPE_";
    public static final String STR_DBMS_TYPE = "DBMS_TYPE_";
    public static final String STR_DRV_ID = "DRIVER_ID_";
    public static final String STR_DRV_PATH = "DRIVER_CLASSPATH_";
    public static final String STR_TRANS_BIN = "TRANSLATE_BINARY";

    /**
     * DataStage String constants
     */
    public static final String STR_DTS_SVR_PATH = "SERVER_PATH";

    /**
     * DB2 String constants
     */
    public static final String STR_DB2_INST = "DB2INSTANCE";
    public static final String STR_DB2_LIB_PATH = "LIBPATH";
    public static final String STR_CMD_LIB_PATH = "COMMANDLIB";


}
