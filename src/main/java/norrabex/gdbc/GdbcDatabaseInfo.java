package norrabex.gdbc;

import java.util.HashMap;
import java.util.Map;

import norrabex.msg.OmniLogger;

/**
 * Class containing all the stuff that depends on the specific DBMS (message codes,
 * datatypes, ..). One instance is kept per DBMS type. This does not include all the stuff that
 * depends on the driver, because there can be more than one driver used for each DBMS. Thus, call
 * this class by passing a dbms_type, not a driver type.
 *
 */
public class GdbcDatabaseInfo {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(GdbcDatabaseInfo.class);
    
    // create a static HashMap to hold the GdbcDatabaseInfo objects
    private static Map<Integer, GdbcDatabaseInfo> m_mapDbmsInfo = new HashMap<>();

    // BEGIN Data Definitions

    protected final int m_dbmsType;
    protected final GdbcDatabaseTypes m_gdbcTypes;
    protected final MessageCodes m_gdbcMessageCodes;
    protected final boolean m_bNullIsUnknownValue;
    protected final boolean m_bUpdateKeywordForLock;
    protected final String m_sLockClause;


    // END Data Definitions

    // Static method to return an instance of database info for a db type
    public static GdbcDatabaseInfo getInstance(int dbmsType) {

        // Every dbmsType takes the default branch, so each type gets one cached instance that is
        // created on its first request.
        switch (dbmsType) {

            default:

                Integer iDbmsType = dbmsType;

                // Repeated calls with the same dbmsType return the same object, so an instance
                // must not hold per-connection state.
                GdbcDatabaseInfo gdbcDbmsInfo = m_mapDbmsInfo.get(iDbmsType);
                if (gdbcDbmsInfo == null) {
                    gdbcDbmsInfo = createDatabaseInfo(dbmsType);
                    m_mapDbmsInfo.put(iDbmsType, gdbcDbmsInfo);
                }

                return gdbcDbmsInfo;
        }
    }

    // Constructor
    protected GdbcDatabaseInfo(int dbmsType) {

        // Every branch below must assign all five final fields, or the constructor does not
        // compile. A new case has to set each of them.
        m_dbmsType = dbmsType;

        // use our database type constant to set the right datatype and messagecodes information
        switch (m_dbmsType) {

            // The DBMS is Oracle
            case 1:

                m_gdbcMessageCodes = OracleMessageCodes.getOracleInstance();
                m_gdbcTypes = OracleDatabaseTypes.getOracleInstance();
                m_bUpdateKeywordForLock = true;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            // Type 2 is the only type that sets m_bNullIsUnknownValue to false, so it is the only
            // one for which supportsBindingNullsInWhereClause returns true.
            case 2:

                m_gdbcMessageCodes = SybaseMessageCodes.getSybaseInstance();
                m_gdbcTypes = SybaseDatabaseTypes.getSybaseInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = false;
                // The clause starts with a space so it can be appended directly to the SQL text.
                m_sLockClause = " holdlock";
                break;

            case 3:

                m_gdbcMessageCodes = MssMessageCodes.getMssInstance();
                m_gdbcTypes = MssDatabaseTypes.getMssInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                // Type 10 uses this same clause and the same MSS message codes, but its own
                // datatypes.
                m_sLockClause = " with (updlock, rowlock)";
                break;

            case 4:

                m_gdbcMessageCodes = InformixMessageCodes.getInformixInstance();
                m_gdbcTypes = InformixDatabaseTypes.getInformixInstance();
                m_bUpdateKeywordForLock = true;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;
         
            case 5:

                // Types 5, 6, 7 and 13 share the DB2 message codes and differ only in the datatype
                // instance.
                m_gdbcMessageCodes = DB2MessageCodes.getDB2Instance();
                m_gdbcTypes = AS400DatabaseTypes.getAS400Instance();
                m_bUpdateKeywordForLock = true;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            // Types 6 and 13 produce identical settings.
            case 6:
            case 13:

                m_gdbcMessageCodes = DB2MessageCodes.getDB2Instance();
                m_gdbcTypes = MVSDatabaseTypes.getMVSInstance();
                m_bUpdateKeywordForLock = true;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            case 7:

                m_gdbcMessageCodes = DB2MessageCodes.getDB2Instance();
                m_gdbcTypes = UDBDatabaseTypes.getUDBInstance();
                m_bUpdateKeywordForLock = true;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            case 8:

                m_gdbcMessageCodes = TeradataMessageCodes.getTeradataInstance();
                m_gdbcTypes = TeradataDatabaseTypes.getTeradataInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            case 9:

                m_gdbcMessageCodes = MysqlMessageCodes.getMysqlInstance();
                m_gdbcTypes = MysqlDatabaseTypes.getMysqlInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            case 10:

                m_gdbcMessageCodes = MssMessageCodes.getMssInstance();
                m_gdbcTypes = AzureDatabaseTypes.getAzureInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = " with (updlock, rowlock)";
                break;

            case 11:

                m_gdbcMessageCodes = PostgreSQLMessageCodes.getPostgreSQLInstance();
                m_gdbcTypes = PostgreSQLDatabaseTypes.getPostgreSQLInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;

            case 14:

                // The factory method name is used exactly as SnowflakeMessageCodes declares it.
                m_gdbcMessageCodes = SnowflakeMessageCodes.geSnowflakeInstance();
                m_gdbcTypes = SnowflakeDatabaseTypes.getSnowflakeInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;
                
            // Unknown or generic DBMS
            default:

                // Any type without its own case lands here, including 12, 0 and negative values.
                // It gets generic types, no lock keyword and no lock clause.
                m_gdbcMessageCodes = MessageCodes.getInstance();
                m_gdbcTypes = GenericDatabaseTypes.getGenericInstance();
                m_bUpdateKeywordForLock = false;
                m_bNullIsUnknownValue = true;
                m_sLockClause = "";
                break;
        }
    }

    public int getDbmsType() {
        return m_dbmsType;
    }

    // public function to get a reference to the datatypes
    public GdbcDatabaseTypes getDatabaseTypes() {
        return m_gdbcTypes;
    }

    /**
     * True for types 1, 4, 5, 6, 7 and 13, and false for every other type.
     */
    public boolean isUpdateKeywordRequiredToLock() {
        return m_bUpdateKeywordForLock;
    }


    /**
     * Never null. It returns "" for every type except 2, 3 and 10.
     */
    public String getNonstandardClauseRequiredToLock() {
        return m_sLockClause;
    }

    /**
     * This inverts the stored flag: true means a bound null in a WHERE clause may be compared like
     * a value.
     */
    public boolean supportsBindingNullsInWhereClause() {
        return (!m_bNullIsUnknownValue);
    }

    // package local function to get a reference to the message codes
    MessageCodes getMessageCodes() {
        // Package-private, so message codes are reachable only from code in this package.
        return m_gdbcMessageCodes;
    }

    /**
     * Single construction point, called by getInstance only when the cache has no entry for the
     * type.
     */
    private static GdbcDatabaseInfo createDatabaseInfo(int dbmsType) {
        return new GdbcDatabaseInfo(dbmsType);
    }
}
