package norrabex.gdbc;

import java.sql.Types;

import norrabex.msg.OmniLogger;
import oracle.jdbc.OracleTypes;

/**
 * Oracle mapping layer over GdbcDatabaseTypes. Most lookups ask the base class first and fall back
 * to the Oracle-only codes below only when it throws, so the base mapping wins for any type both
 * know.
 */
public class OracleDatabaseTypes extends GdbcDatabaseTypes
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleDatabaseTypes.class);

    /**
     * Singleton Oracle database types instance.
     */
    private static final OracleDatabaseTypes m_oracleTypes = new OracleDatabaseTypes();

    /**
     * The oldest DATE in Oracle.
     */
    private static final GdbcTimestamp tsOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");

    /**
     * The latest DATE in Oracle.
     */
    private static final GdbcTimestamp tsLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

    /**
     * The latest TIMESTAMP in Oracle.
     */
    private static final GdbcTimestamp tsLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");

    /**
     * Oracle non-standard data types that will be mapped to other data types.
     */
    private static final short ORACLE_NON_OTHER      = 0;
    /**
     * These sub type codes must stay distinct because they are case labels in several switches.
     * Zero, ORACLE_NON_OTHER, is the starting value in getOtherSubType and is never a valid sub
     * type.
     */
    private static final short ORACLE_NCHAR          = 1;
    private static final short ORACLE_NVARCHAR2      = 2;
    private static final short ORACLE_CLOB           = 3;
    private static final short ORACLE_BLOB           = 4;
    private static final short ORACLE_NCLOB          = 5;
    private static final short ORACLE_FLOAT          = 6;
    private static final short ORACLE_TIMESTAMP      = 7;
    private static final short ORACLE_SDO_GEOMETRY   = 8;
    private static final short ORACLE_ST_GEOMETRY    = 9;


    /**
     * Oracle non-standard data type names.
     */
    private static final String sORACLE_NCHAR        = "NCHAR";
    /**
     * These names are compared exactly, with case, in isSupported, getOtherJavaType,
     * getOtherSuperType, getOtherSubType and isBindingRequired. A name added to one of those lists
     * needs adding to the others, or a type reported as supported will throw when it is mapped.
     */
    private static final String sORACLE_NVARCHAR2    = "NVARCHAR2";
    private static final String sORACLE_CLOB         = "CLOB";
    private static final String sORACLE_BLOB         = "BLOB";
    private static final String sORACLE_NCLOB        = "NCLOB";
    private static final String sORACLE_FLOAT        = "FLOAT";
    private static final String sORACLE_TIMESTAMP    = "TIMESTAMP";
    private static final String sORACLE_SDOGEOMETRY  = "SDO_GEOMETRY";
    private static final String sORACLE_STGEOMETRY   = "ST_GEOMETRY";
    private static final String sORACLE_DATE         = "DATE";

    /**
     * The start of an NCHAR string to insert in a SQL statement.
     */
    private static final String sNCHAR_QUOTE = "N'";

    /**
     * The start of a HexToRaw string to insert in a SQL statement.
     */
    private static final String sHEXTORAW_QUOTE = "hextoraw('";

    /**
     * The index of the nanosecond part of an Oracle timestamp.
     */
    private static final int NANO_INDEX = 20;
    
    /**
     * The start of a Timestamp string to insert in a SQL statement.
     */
    private static final String sTIMESTAMP_QUOTE = "TIMESTAMP'";
    
    /**
     * Private so the instance from getOracleInstance is the only one; it is built once when the
     * class loads.
     */
    private OracleDatabaseTypes()
    {
        super(1);
    }

    /**
     * The singleton instance of an Oracle database types.
     * 
     * @return an Oracle data types instance.
     */
    static final OracleDatabaseTypes getOracleInstance()
    {
        return m_oracleTypes;
    }

    /**
     * Get the JDBC data type for a supported data type.
     *
     * @param sTypeJdbc A supported JDBC data type.
     * @return The JDBC data type for the supplied JDBC data type.
     * @throws GdbcSqlException An unsupported type exception.
     */
    @Override
    public short getJdbcTypeFromString(String sTypeJdbc)
            throws GdbcSqlException 
    {
        short jdbcType = 0;
        // The base mapping is tried first. Only a name it rejects is matched against the
        // Oracle-only names below, exactly and with case. Any other name rethrows the base class's
        // exception unchanged.
        try  {
            jdbcType = super.getJdbcTypeFromString(sTypeJdbc);
        } catch (GdbcSqlException e) {
            if (sTypeJdbc.compareTo("ROWID") == 0) {
                jdbcType = Types.ROWID;
            } else if (sTypeJdbc.compareTo("OPAQUE") == 0) {
                jdbcType = OracleTypes.OPAQUE;
            } else if (sTypeJdbc.compareTo("BFILE") == 0) {
                jdbcType = OracleTypes.BFILE;
            } else if (sTypeJdbc.compareTo("CURSOR") == 0) {
                jdbcType = OracleTypes.CURSOR;
            } else if (sTypeJdbc.compareTo("PLSQL_INDEX_TABLE") == 0) {
                jdbcType = OracleTypes.PLSQL_INDEX_TABLE;
            } else if (sTypeJdbc.compareTo("TIMESTAMPTZ") == 0) {
                jdbcType = OracleTypes.TIMESTAMPTZ;
            } else if (sTypeJdbc.compareTo("TIMESTAMPLTZ") == 0) {
                jdbcType = OracleTypes.TIMESTAMPLTZ;
            } else {
                throw e;
            }
        }
        return jdbcType;
    }
    
    /**
     * Get the JDBC data type name for a supported data type.
     *
     * @param typeJdbc A supported JDBC data type.
     * @return The name of the supplied supported data type.
     * @throws GdbcSqlException An unsupported type exception.
     */
    @Override
    public String getStringFromJdbcType(short typeJdbc)
            throws GdbcSqlException 
    {
        String sJdbcType = "";
        try  {
            sJdbcType = super.getStringFromJdbcType(typeJdbc);
        } catch (GdbcSqlException e) {
            // Reverse of the fallback in getJdbcTypeFromString. Each code here must pair with the
            // same name used there, so a name turned into a code and back gives the same name.
            switch (typeJdbc) 
            {
                case Types.ROWID:                   sJdbcType = "ROWID";
                                                    break;
                case OracleTypes.OPAQUE:            sJdbcType = "OPAQUE";
                                                    break;
                case OracleTypes.BFILE:             sJdbcType = "BFILE";
                                                    break;
                case OracleTypes.CURSOR:            sJdbcType = "CURSOR";
                                                    break;
                case OracleTypes.PLSQL_INDEX_TABLE: sJdbcType = "PLSQL_INDEX_TABLE";
                                                    break;
                case OracleTypes.TIMESTAMPTZ:       sJdbcType = "TIMESTAMPTZ";
                                                    break;
                case OracleTypes.TIMESTAMPLTZ:      sJdbcType = "TIMESTAMPLTZ";
                                                    break;
                default:
                    throw e;
            }
        }
        return sJdbcType;
    }
    
    /**
     * The super type that is most similar to a supported data type.
     *
     * @param jdbcType A JDBC data type.
     * @return The closest super type to the supplied JDBC data type.
     * @throws GdbcSqlException An unsupported types exception.
     */
    @Override
    public short getSuperType(short jdbcType)
            throws GdbcSqlException 
    {
        short superType = 0;
        try {
            superType = super.getSuperType(jdbcType);
        } catch (GdbcSqlException e) {
            // TIMESTAMPTZ and TIMESTAMPLTZ get super type 7, the same value getOtherSuperType
            // gives a TIMESTAMP other type, so all three share one super type.
            switch (jdbcType) 
            {
                case OracleTypes.TIMESTAMPLTZ:      // TIMESTAMPLTZ
                case OracleTypes.TIMESTAMPTZ:       // TIMESTAMPTZ
                                                    superType = SuperTypes.TIMESTAMP;
                                                    break;
                default:
                    throw e;
            }
        }
        return superType;
    }

    /**
     * Get the Java data type for a supported data type.
     *
     * @param jdbcType A supported JDBC data type.
     * @return The Java type for the supplied JDBC data type.
     * @throws GdbcSqlException  An unsupported types exception.
     */
    @Override
    public byte getJavaType(short jdbcType)
            throws GdbcSqlException 
    {
        byte javaType = 0;

        try {
            javaType = super.getJavaType(jdbcType);
        } catch (GdbcSqlException e) {
            // Only the two time-zone timestamp codes fall back here; any other code the base class
            // rejects still throws.
            switch (jdbcType) 
            {
                case OracleTypes.TIMESTAMPLTZ:      // TIMESTAMPLTZ
                case OracleTypes.TIMESTAMPTZ:       // TIMESTAMPTZ
                    javaType= JavaTypes.TIMESTAMP;
                    break;
                default:
                    throw e;
            }
        }
        return javaType;
    }
    
    /**
     * Does the driver support the the supplied data type?
     * 
     * @param jdbcType The data type to check.
     * @param sDatabaseType An internal data type name.
     * @return true if the type is supported; false otherwise.
     * @throws GdbcSqlException and unsupported types exception.
     */
    @Override
    public boolean isSupported(short jdbcType, String sDatabaseType)
            throws GdbcSqlException
    {
        boolean bSupported = false;
            
        /* Some JDBC data types are Oracle-specific,
         * for instance with NCHAR and NVARCHAR2 
         * Here we handle those Oracle-specific data types.
         */
        
        switch (jdbcType) {
            // Oracle-specific codes are decided in this switch before the base class is consulted,
            // so listing a code here overrides whatever the base class would answer for it.
            case OracleTypes.OPAQUE:                    // OPAQUE
                bSupported = false;
                break;
            case Types.ROWID:                           // Unsupported 
                bSupported = false;
                break;
            case Types.REF:                             // Not supported
                bSupported = false;
                break;
            case 999:                                   // Not supported
                bSupported = false;
                break;
            case Types.STRUCT:                          // Unsupported - may be converted to BLOB or CLOB
                bSupported = false;
                break;
            case OracleTypes.BFILE:                     // BFILE, unsupported - may be converted to BLOB or CLOB
                bSupported = false;
                break;
            case Types.ARRAY:                           // Unsupported - may be converted to BLOB or CLOB
                bSupported = false;
                break;
            case OracleTypes.PLSQL_INDEX_TABLE:         // PLSQL_INDEX_TABLE, unsupported - may be converted to BLOB or CLOB
                bSupported = false;
                break;
            case OracleTypes.CURSOR:                    // CURSOR, unsupported 
                bSupported = false;
                break;
            case OracleTypes.TIMESTAMPLTZ:              // TIMESTAMPLTZ
            case OracleTypes.TIMESTAMPTZ:               // TIMESTAMPTZ
                bSupported = true;
                break;
            // For OTHER the answer depends on the database type name alone. An unlisted name
            // returns false here rather than throwing, while the getOther methods throw for it. A
            // null name throws NullPointerException.
            case Types.OTHER:
                if (sDatabaseType.equals(sORACLE_NCHAR) ||
                    sDatabaseType.equals(sORACLE_NVARCHAR2) ||
                    sDatabaseType.equals(sORACLE_CLOB) ||
                    sDatabaseType.equals(sORACLE_BLOB) ||
                    sDatabaseType.equals(sORACLE_NCLOB) ||
                    sDatabaseType.equals(sORACLE_FLOAT) ||
                    sDatabaseType.equals(sORACLE_TIMESTAMP) ||
                    sDatabaseType.equals(sORACLE_SDOGEOMETRY) ||
                    sDatabaseType.equals(sORACLE_STGEOMETRY) ||
                    sDatabaseType.equals("CLOBEXTSTRTYPE")
                ) {
                    bSupported = true;
                }
                break;
            case Types.BINARY:
                bSupported = true;
                break;
            case Types.BLOB:
            case Types.CLOB:
                bSupported = true;
                break;
            // Codes not listed here go to the base class together with the same name.
            default:
                bSupported =
                    super.isSupported(jdbcType,
                                      sDatabaseType);
                break;
        }            

        return bSupported;
    }

    /**
     * Get the Java type for a non-standard database type.
     * 
     * @param sDatabaseType A non-standard database type.
     * @return The Java type for the supplied non-standard 
     *         database type.
     * @throws GdbcSqlException An unrecognized database type.
     */
    @Override
    public byte getOtherJavaType(String sDatabaseType) 
            throws GdbcSqlException
    {
        // The starting value is never returned: every matching name sets a type and any other name
        // throws.
        byte javaType = JavaTypes.UNKNOWN;
        if (sDatabaseType.equals(sORACLE_NCHAR)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equals(sORACLE_NVARCHAR2)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equals(sORACLE_CLOB)) {
            javaType = JavaTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_BLOB)) {
            javaType = JavaTypes.BINARYSTREAM;
        } else if (sDatabaseType.equals(sORACLE_NCLOB)) {
            javaType = JavaTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_FLOAT)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equals(sORACLE_TIMESTAMP)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equals(sORACLE_SDOGEOMETRY)) {
            javaType = JavaTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_STGEOMETRY)) {
            javaType = JavaTypes.CHARSTREAM;
        }  else if (sDatabaseType.equals("CLOBEXTSTRTYPE")) {
            javaType = JavaTypes.CHARSTREAM;
        } else {
            String sMsg = "Unrecognized Oracle type '" + sDatabaseType +
                          "' for a JDBC OTHER type";
            throw GdbcSqlException.createGdbcSqlException(                                       
                "OracleDatabaseTypes.getOtherJavaType(String)",
                 sMsg,
                 null,
                 null,
                 null);
        }
        return javaType;
    }

    /**
     * Get the super type of a non-standard database type.
     *
     * @param sDatabaseType A <b>Types.OTHER</b> type.
     * @return The super type of the supplied <b>Types.OTHER</b>
     *         type.
     * @throws GdbcSqlException  An unrecognized database type. 
     */
    @Override
    public short getOtherSuperType(String sDatabaseType) 
            throws GdbcSqlException
    {
        short superType = 0;
        if (sDatabaseType.equals(sORACLE_NCHAR)) {
            superType = SuperTypes.CHAR;
        } else if (sDatabaseType.equals(sORACLE_NVARCHAR2)) {
            superType = SuperTypes.CHAR;
        } else if (sDatabaseType.equals(sORACLE_CLOB)) {
            superType = SuperTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_BLOB)) {
            superType = SuperTypes.BINARYSTREAM;
        } else if (sDatabaseType.equals(sORACLE_NCLOB)) {
            superType = SuperTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_FLOAT)) {
            superType = SuperTypes.DOUBLE;
        } else if (sDatabaseType.equals(sORACLE_TIMESTAMP)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equals(sORACLE_SDOGEOMETRY)) {
            superType = SuperTypes.CHARSTREAM;
        } else if (sDatabaseType.equals(sORACLE_STGEOMETRY)) {
            superType = SuperTypes.CHARSTREAM;
        } else if (sDatabaseType.equals("CLOBEXTSTRTYPE")) {
            superType = SuperTypes.CHARSTREAM;
        } else {
            String sMsg = "Unrecognized Oracle type '" + sDatabaseType +
                          "' for a JDBC OTHER type";
            throw GdbcSqlException.createGdbcSqlException(                                       
                "OracleDatabaseTypes.getOtherSuperType(String)",
                 sMsg,
                 null,
                 null,
                 null);
        }
        return superType;
    }

    /**
     * Get a standard JDBC data type from a non-standard, database-type.
     * 
     * @param nSubType A non-standard database type.
     * @return The closest matching standard JDBC type to the supplied
     * non-standard database-type.
     * @throws GdbcSqlException An unsupported database type exception.
     */
    @Override
     public short getBestJdbcTypeForOther(short nSubType)
            throws GdbcSqlException 
    {
        short jdbcType = 0;
        // Takes the codes produced by getOtherSubType. ORACLE_NON_OTHER and any unknown code
        // throw. NCLOB maps to CLOB and both geometry types to LONGVARCHAR, so those distinctions
        // do not survive in the JDBC type.
        switch (nSubType) 
        {
            case ORACLE_NVARCHAR2:  jdbcType = Types.VARCHAR;
                                    break;
            case ORACLE_NCHAR:      jdbcType = Types.CHAR;
                                    break;
            case ORACLE_FLOAT:      jdbcType = Types.FLOAT;
                                    break;
            case ORACLE_TIMESTAMP:  jdbcType = Types.TIMESTAMP;
                                    break;
            case ORACLE_CLOB:       jdbcType = Types.CLOB;
                                    break;
            case ORACLE_BLOB:       jdbcType = Types.BLOB;
                                    break;
            case ORACLE_NCLOB:      jdbcType = Types.CLOB;
                                    break;
            case ORACLE_SDO_GEOMETRY: jdbcType = Types.LONGVARCHAR;
                                    break;
            case ORACLE_ST_GEOMETRY: jdbcType = Types.LONGVARCHAR;
                                    break;
            default:
                String sMsg = "Unrecognized Oracle sub type '" + nSubType +
                              "' for a JDBC OTHER type";
                throw GdbcSqlException.createGdbcSqlException(                                       
                    "OracleDatabaseTypes.getBestJdbcTypeForOther(short)",
                        sMsg,
                        null,
                        null,
                        null);
        }
        return jdbcType;
    }

    /**
     * Get the sub type of a non-standard database type.
     *
     * @param sDatabaseType A non-standard database type.
     * @return The subtype of a non-standard database type.
     * @throws GdbcSqlException An unsupported database type.
     */
    @Override
    public short getOtherSubType(String sDatabaseType) 
            throws GdbcSqlException
    {
        // Starts at ORACLE_NON_OTHER, but that value is never returned because an unmatched name
        // throws.
        short subType = ORACLE_NON_OTHER;
        if (sDatabaseType.equals(sORACLE_NCHAR)) {
            subType = ORACLE_NCHAR;
        } else if (sDatabaseType.equals(sORACLE_NVARCHAR2)) {
            subType = ORACLE_NVARCHAR2;
        } else if (sDatabaseType.equals(sORACLE_CLOB)) {
            subType = ORACLE_CLOB;
        } else if (sDatabaseType.equals(sORACLE_BLOB)) {
            subType = ORACLE_BLOB;
        } else if (sDatabaseType.equals(sORACLE_NCLOB)) {
            subType = ORACLE_NCLOB;
        } else if (sDatabaseType.equals(sORACLE_FLOAT)) {
            subType = ORACLE_FLOAT;
        } else if (sDatabaseType.equals(sORACLE_TIMESTAMP)) {
            subType = ORACLE_TIMESTAMP;
        } else if (sDatabaseType.equals(sORACLE_SDOGEOMETRY)) {
            subType = ORACLE_SDO_GEOMETRY;
        } else if (sDatabaseType.equals(sORACLE_STGEOMETRY)) {
            subType = ORACLE_ST_GEOMETRY;
        } else if (sDatabaseType.equals("CLOBEXTSTRTYPE")) {
            subType = ORACLE_NCLOB;
        } else {
            String sMsg = "Unsupported Oracle type '" + sDatabaseType + "'";
            throw GdbcSqlException.createGdbcSqlException(                                       
                "OracleDatabaseTypes.getOtherSubType(String)",
                    sMsg,
                    null,
                    null,
                    null);
        }
        return subType;
    }
    
    /**
     * Get the internal string name for a non-standard other type.
     * Should only be used for debugging.
     * 
     * @param otherSubtype A non-standard database other type.
     * @return The name of a non-standard database other type.
     */
    @Override
     public String getStringFromOtherSubtype(short otherSubtype) 
    {
        String sDataType = "";

        // Unknown codes, ORACLE_NON_OTHER included, give "?" instead of throwing, since the name
        // is only for messages.
        switch (otherSubtype) 
        {
            case ORACLE_NCHAR:      sDataType = sORACLE_NCHAR;
                                    break;
            case ORACLE_NVARCHAR2:  sDataType = sORACLE_NVARCHAR2;
                                    break;
            case ORACLE_FLOAT:      sDataType = sORACLE_FLOAT;
                                    break;
            case ORACLE_TIMESTAMP:  sDataType = sORACLE_TIMESTAMP;
                                    break;
            case ORACLE_CLOB:       sDataType = sORACLE_CLOB;
                                    break;
            case ORACLE_BLOB:       sDataType = sORACLE_BLOB;
                                    break;
            case ORACLE_NCLOB:      sDataType = sORACLE_NCLOB;
                                    break;
            case ORACLE_SDO_GEOMETRY: sDataType = sORACLE_SDOGEOMETRY;
                                    break;
            case ORACLE_ST_GEOMETRY: sDataType = sORACLE_STGEOMETRY;
                                    break;
            default:                sDataType = "?";
                                    break;
        }

        return sDataType;
    }
    
    /**
     * Get the value of a string column surrounded with the special 
     * quotes (if any) that MUST be added to a non-standard SQL value
     * before using that value in a standard SQL WHERE statement.
     * 
     * @param sValue The value to surround with <i>special</i> quotes.
     * @param otherSubType A non-standard database data type.
     * @return The value surrounded by <i>special</i> quotes.
     * @throws GdbcSqlException An unsupported database type.
     */
    @Override
     public String getOtherQuotedStringValue(String sValue, 
                                             int otherSubType) 
        throws GdbcSqlException
    {
        // Example: for NCHAR, NVARCHAR2 or NCLOB the value it's becomes N'it''s'; for CLOB it
        // becomes 'it''s'. Every other sub type, BLOB and FLOAT included, throws.
        switch (otherSubType) 
        {
            case ORACLE_NCHAR:
            case ORACLE_NVARCHAR2:
            case ORACLE_NCLOB:      sValue = sNCHAR_QUOTE + escapeQuotes(sValue) + "'";
                                    break;
                                    
            case ORACLE_CLOB:       sValue = "'" + escapeQuotes(sValue) + "'";
                                    break;

            default:
                String sMsg = "Unsupported string Oracle subtype '" + otherSubType + "'";
                throw GdbcSqlException.createGdbcSqlException(                                       
                    "OracleDatabaseTypes.getOtherQuotedStringValue(sValue,int)",
                        sMsg,
                        null,
                        null,
                        null);
        }

        return sValue;
    }
    
    /**
     * Does the non-standard database type use non-standard quotes
     * when the data type value is added to a WHERE statement?
     * 
     * @param otherSubType A non-standard database data type.
     * @return True if the non-standard database type uses non-standard
     *         quotes; false otherwise.
     * @throws GdbcSqlException An unsupported database type.
     */
    @Override
    public boolean usesNonStandardSqlValueFormat(int otherSubType) 
            throws GdbcSqlException
    {
        boolean bUsesNonStdFormat = false;
        // True exactly for the sub types that getOtherQuotedStringValue wraps in N'...'. CLOB
        // takes plain quotes and so reports false. Unknown codes throw rather than report false.
        switch (otherSubType) 
        {
            case ORACLE_NCHAR:
            case ORACLE_NVARCHAR2:
            case ORACLE_NCLOB:      bUsesNonStdFormat = true;
                                    break;
                                    
            case ORACLE_CLOB:       bUsesNonStdFormat = false;
                                    break;
            
            case ORACLE_BLOB:
            case ORACLE_FLOAT:      
            case ORACLE_TIMESTAMP:    
            case ORACLE_SDO_GEOMETRY:
            case ORACLE_ST_GEOMETRY:bUsesNonStdFormat = false;
                                    break;

            default:
                String sMsg = "Unsupported database subtype '" + otherSubType + "'";
                throw GdbcSqlException.createGdbcSqlException(                                       
                    "OracleDatabaseTypes.usesNonStandardSqlValueFormat(int)",
                    sMsg,
                    null,
                    null,
                    null);
        }

        return bUsesNonStdFormat;
    }

    /**
     * Get the begin quote for a binary column.
     * 
     * @return The begin quote for a binary column.
     */
    @Override
    public String getBinaryColumnBeginQuote()
        throws GdbcSqlException
    {
        // Paired with getBinaryColumnEndQuote: the hex digits go between the two, so 0A1B becomes
        // hextoraw('0A1B').
        return sHEXTORAW_QUOTE;
    }

    /**
     * Get the end quote for a binary column.
     * 
     * @return The end quote for a binary column.
     */
    @Override
    public String getBinaryColumnEndQuote()
        throws GdbcSqlException
    {
        return "')";
    }

    /**
     * Does the database type have precision/scale parts?
     * 
     * @param sDatabaseType The database type to check.
     * @return true if the database type also has precision/scale parts; 
     *         false otherwise.
     */
    @Override
    public boolean isInterval(String sDatabaseType)
    {
        // No Oracle type name is reported as having precision or scale parts, whatever the name.
        return false;
    }
    
    /**
     * Is the data type a system data type?
     * 
     * @param sDbmsType The data type to check.
     * @return true if the data type is a system data type; 
     *         false otherwise.
     */
    @Override
     public boolean isSystemDataType(String sDbmsType) 
    {
        // Every name counts as a system data type.
        return true;
    }
    
    /**
     * Is the Oracle Subtype a "wide character" type that needs special 
     * handling because the column value requires a unicode format?
     * 
     * @param otherSubtype A non-standard database type.
     * 
     * @return true if the <i>otherSubtype</i> is a wide character type; 
     *         false otherwise.
     * 
     */
    @Override
     boolean isWideCharType(int otherSubtype)
    {
        boolean bIsWideCharType = false;
 
        // Must list the same sub types that isWideCharType(String) lists by name.
        switch (otherSubtype) 
        {
            case ORACLE_NVARCHAR2:
            case ORACLE_NCHAR:
            case ORACLE_NCLOB:
                bIsWideCharType = true;
                break;
            default:
                break;
        }
 
        return bIsWideCharType;
    }
    
    /**
     * Is the DBMS data type a "wide character" type that will need
     * special handling because the column value will need a unicode
     * format?
     * 
     * @param sDbmsType The data type to check.
     * 
     * @return true if the <i>sDbmsType</i> is a wide character type; 
     *         false otherwise.
     * 
     */
    @Override
     boolean isWideCharType(String sDbmsType)
    {
        boolean bIsWideCharType = false;
 
        // Unlike the exact name checks elsewhere in this class, these comparisons ignore case, so
        // nchar also matches. A null name throws NullPointerException.
        if ((sDbmsType.compareToIgnoreCase("NCHAR") == 0) ||
            (sDbmsType.compareToIgnoreCase("NVARCHAR2") == 0) ||
            (sDbmsType.compareToIgnoreCase("NCLOB") == 0)
        ) {
            bIsWideCharType = true;
        } 
 
        return bIsWideCharType;
    }
    
    /**
     * Convert a valid ISO string date into a GdbcTimestamp.
     * Oracle DATE types have no fractional seconds.
     * 
     * @param sJavaTimestamp A valid ISO string date
     * @param sDatabaseType Indicates the Oracle type
     * 
     * @return A equivalent timestamp.
     */
    @Override
    public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp,
                                          String sDatabaseType)
        throws GdbcSqlException
    {
        GdbcTimestamp gdbcTs = null;
        
        // A null or empty string gives a null timestamp, which getColumnTimestampString turns into
        // the SQL null keyword.
        if ( (sJavaTimestamp == null) || (sJavaTimestamp.length() == 0) )
            return gdbcTs;
        
        gdbcTs = GdbcTimestamp.parseGdbcTimestamp( sJavaTimestamp );
        
        // Oracle DATE types contain no fractional seconds.  Set the 
        // fractional value to zero.
        if ( sDatabaseType.equalsIgnoreCase("DATE") )
            gdbcTs.setNanos(0);
        
        return gdbcTs;
    }
    
    /**
     * Get the scale value of a data type.
     * 
     * Oracle DATE data types have a scale value of zero.
     *
     * @param jdbcType The data type.
     * @param dbmsType The data type name.
     * @param colScale The scale value of the data type.
     * 
     * @return The scale value of the data type.
     */
    @Override
     public int getScale(short jdbcType, 
                         String dbmsType, 
                         int colScale) 
    {
        // DATE, in any case, always reports scale 0 whatever the column said. A null dbmsType
        // throws NullPointerException.
        if ( dbmsType.equalsIgnoreCase("DATE") )
            return 0;
        
        // The scale for everything else should already be correct.
        return colScale;
    }
    
    /**
     * Check to see if a valid ISO string date is withing the DATE range
     * supported by the database 0001-01-01 00:00:00.000000 to 
     * 9999-12-31 23:59:59.999999.
     * 
     * @param sJavaTimestamp A valid ISO string date
     * @param sDatabaseType Indicates the Oracle type
     * 
     * @return true if <i>sJavaTimestamp</i> is within an 
     * accepted range; false otherwise.
     */
    @Override
    public boolean isTimestampWithinRange(String sJavaTimestamp,
                                          String sDatabaseType)
        throws GdbcSqlException
    {
        // Null or empty input counts as out of range.
        if ( (sJavaTimestamp == null) || (sJavaTimestamp.length() == 0) )
            return false;
        
        GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp( sJavaTimestamp );
        boolean bWithinRange = true;
        
        // DATE is compared with its fraction kept, against the upper bound tsLATEST_TIMESTAMP
        // ending in .999999. Other types have the fraction cleared first and are compared against
        // tsLATEST_DATE ending in .999000.
        if ( sDatabaseType.equalsIgnoreCase("DATE") )
        {
            if ( gdbcTs.before(tsOLDEST_DATE) || gdbcTs.after(tsLATEST_TIMESTAMP) )
                bWithinRange = false;
        }
        else
        {
            // Drop the fractional part before doing the before/after
            // comparison.
            gdbcTs.setNanos(0);
            
            if ( gdbcTs.before(tsOLDEST_DATE) || gdbcTs.after(tsLATEST_DATE) )
                bWithinRange = false;
        }
        
        return bWithinRange;
    }
    
    /**
     * Convert a valid ISO string date into an Oracle DATE or TIMESTAMP
     * in string format surrounded by special quotes (if <i>bQuoted</i>
     * is true).
     * 
     * @param sJavaTimestamp A valid string date in ISO format.
     * @param sDatabaseType Indicates the Oracle type.
     * @param bQuoted Add quotes to the timestamp?
     * 
     * @return An Oracle DATE or TIMESTAMP string surrounded by special 
     *         quotes (if <i>bQuoted</i> is true).
     */
    @Override
    public String getColumnTimestampString(String sJavaTimestamp,
                                           String sDatabaseType,
                                           boolean bQuoted)
        throws GdbcSqlException
    {
        // A null or empty string becomes a null timestamp here, so the result is the unquoted text
        // null whatever bQuoted says.
        GdbcTimestamp gdbcTs = getGdbcTimestamp( sJavaTimestamp,
                                                 sDatabaseType );
        
        return this.getColumnTimestampString( gdbcTs,
                                              sDatabaseType,
                                              bQuoted );
    }

    /**
     * Convert a valid GdbcTimestamp object into an Oracle DATE or TIMESTAMP
     * in string format surrounded by special quotes (if <i>bQuoted</i>
     * is true).
     * 
     * @param gdbcTs A valid date in GdbcTimstamp format.
     * @param sDatabaseType Indicates the Oracle type
     * @param bQuoted Add quotes to the timestamp?
     * 
     * @return An Oracle DATE string surrounded by special 
     *         quotes (if <i>bQuoted</i> is true).
     */
    @Override
    public String getColumnTimestampString(GdbcTimestamp gdbcTs,
                                           String sDatabaseType,
                                           boolean bQuoted) 
        throws GdbcSqlException
    {
        // Some data may be missing or null.  In these cases, we should just
        // return a "null" value and let Oracle worry about how to handle it.
        if ( gdbcTs == null )
            return "null";
        
        // The DATE branch below relies on toString starting with the layout yyyy-MM-dd HH:mm:ss.
        String sOracleDate = gdbcTs.toString();
        
        if ( bQuoted )
        {
            // DATE keeps the first 19 characters, the date and time without the fraction: 10 for
            // the date, 1 for the space, 8 for the time, matching the TO_DATE mask. A string
            // shorter than 19 characters would throw StringIndexOutOfBoundsException. Other types
            // keep the full text, fraction included, inside TIMESTAMP'...'.
            if ( sDatabaseType.equalsIgnoreCase("DATE") )
            {
                // Drop the fractional part of the date
                return "TO_DATE('" + sOracleDate.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS')";
            }
            else
            {
                return sTIMESTAMP_QUOTE + sOracleDate + "'";
            }
        }
        else
        {
            // Unquoted output is the full toString text, fraction included, even for DATE.
            return sOracleDate;
        }
    }
    
    /**
     * The string value of a double in a format that can used in a SQL 
     * statement.
     * 
     * @param dblValue The value of a double.
     * 
     * @return The string value of the double.
     */
    @Override
    public String getFloatStringValue(double dblValue)
    {
        // Double.toString can give exponent form, so 1e10 is written 1.0E10, and NaN or Infinity
        // come out as those words.
        return Double.toString(dblValue);
    }

    /**
     * Is bind method required for the targeted column defined?
     * 
     * @param jdbcType The JDBC type.
     * @param length The length of the target column.
     * @param sDatabaseType The database type name.
     * @param bUnicode This value is passed for future use.
     * 
     * @return true if the bind method is required, 
     *         false otherwise.
     */
    @Override
    public boolean isBindingRequired(short jdbcType,
                                     long length,
                                     String sDatabaseType,
                                     boolean bUnicode)
    {
        boolean bBindingRequired = false;
        
        // The base rule for the JDBC type is checked first; the Oracle rule only adds cases. For
        // OTHER, only the exact names NVARCHAR2 and NCHAR add a requirement, and a null name
        // throws NullPointerException when that test is reached.
        if ( isBindingRequired(jdbcType) )
        {
            bBindingRequired = true;
        }
        else if ( (jdbcType == Types.OTHER) &&
                ((sORACLE_NVARCHAR2.compareTo(sDatabaseType) == 0) || (sORACLE_NCHAR.compareTo(sDatabaseType) == 0))
            )
        {
            // NVARCHAR2 and NCHAR types must also use bind methods.
            bBindingRequired = true;
        }
        
        return bBindingRequired;
    }
}
