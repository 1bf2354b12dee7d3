/*
 * Maps PostgreSQL column types that arrive as JDBC OTHER onto the GDBC type model, and formats
 * PostgreSQL date and time values as SQL text. Each of ten type names has a short subtype code.
 * isSupported, getOtherSubType, getOtherSuperType and getOtherJavaType take the name, while
 * getBestJdbcTypeForOther, getStringFromOtherSubtype, getOtherQuotedStringValue and
 * usesNonStandardSqlValueFormat take the code, so the name constants, the code constants and every
 * switch must be kept in step. One shared instance is built when the class loads and is returned
 * by getPostgreSQLInstance. Timestamp strings are parsed into GdbcTimestamp, checked against fixed
 * oldest and latest bounds, and rendered with or without single quotes; binary values cannot be
 * written inline and must be bound instead.
 */
package norrabex.gdbc;

import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PostgreSQLDatabaseTypes extends GdbcDatabaseTypes {    
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();    
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLDatabaseTypes.class);
    /**
     * Static fields initialize in textual order, so this instance is built before the bound
     * constants below are set; the constructor must not read them, or it would see null.
     */
    private static final PostgreSQLDatabaseTypes m_PostgresqlTypes = new PostgreSQLDatabaseTypes();
    
    /**
     * Oldest and latest bounds for DATE columns, both with a zero time of day;
     * isTimestampWithinRange compares converted DATE values against them.
     */
    private static final GdbcTimestamp postgresqlOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
    private static final GdbcTimestamp postgresqlLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 00:00:00.000000");
    /**
     * Bounds for TIMESTAMP columns, down to the microsecond; the latest is the final microsecond
     * of the last day, so any time on that day passes for TIMESTAMP.
     */
    private static final GdbcTimestamp postgresqlOLDEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
    private static final GdbcTimestamp postgresqlLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");
    /**
     * Parses text such as "0001-01-01 00:00:00.000000": appendFraction with a minimum width of 0
     * and decimalPoint true accepts a dot followed by zero to six digits as microseconds, or no
     * fraction at all.
     */
    private static final DateTimeFormatter m_format = 
        new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss")
                                      .appendFraction(ChronoField.MICRO_OF_SECOND, 0, 6, true)
                                      .toFormatter();
    
    /**
     * The TIMESTAMP bounds as LocalDateTime, made by re-parsing the GdbcTimestamp text with
     * m_format; if that text stopped matching the pattern, LocalDateTime.parse would throw during
     * class initialization and the class would fail to load.
     */
    private static final LocalDateTime m_oldestDateTime = LocalDateTime.parse(postgresqlOLDEST_TIMESTAMP.toString(), m_format);
    private static final LocalDateTime m_latestDateTime = LocalDateTime.parse(postgresqlLATEST_TIMESTAMP.toString(), m_format);

    /**
     * Subtype codes for the ten type names below; they must stay distinct because they are used as
     * switch case labels, and each must map back to its name in getStringFromOtherSubtype.
     */
    private static final short POSTGRESQL_BYTEA     = 0;
    private static final short POSTGRESQL_MONEY     = 1;
    private static final short POSTGRESQL_TIMESTAMP = 2;
    private static final short POSTGRESQL_TIMESTAMPZ= 3;
    private static final short POSTGRESQL_DATE      = 4;
    private static final short POSTGRESQL_TIME      = 5;
    private static final short POSTGRESQL_BOOLEAN   = 6;
    private static final short POSTGRESQL_INTERVAL  = 7;
    private static final short POSTGRESQL_RECORD    = 8;
    private static final short POSTGRESQL_VOID      = 9;

    /**
     * Type names are matched case-insensitively against the database type of a column, so "money"
     * and "MONEY" both match.
     */
    private static final String sPOSTGRESQL_BYTEA      = "BYTEA";
    private static final String sPOSTGRESQL_MONEY      = "MONEY";
    private static final String sPOSTGRESQL_TIMESTAMP  = "TIMESTAMP";
    private static final String sPOSTGRESQL_TIMESTAMPZ = "TIMESTAMPZ";
    private static final String sPOSTGRESQL_DATE       = "DATE";
    private static final String sPOSTGRESQL_TIME       = "TIME";
    private static final String sPOSTGRESQL_BOOLEAN    = "BOOLEAN";
    private static final String sPOSTGRESQL_INTERVAL   = "INTERVAL";
    private static final String sPOSTGRESQL_RECORD     = "RECORD";
    private static final String sPOSTGRESQL_VOID       = "VOID";

    /**
     * Private, so callers reach the class only through the shared instance from
     * getPostgreSQLInstance.
     */
    private PostgreSQLDatabaseTypes() {
        super(11);
    }

    final static PostgreSQLDatabaseTypes getPostgreSQLInstance() {
        return m_PostgresqlTypes ;
    }

    /**
     * Only JDBC OTHER columns are checked against the PostgreSQL names; any other JDBC type is
     * left to the superclass rule. For OTHER, a name outside the ten returns false rather than
     * throwing, and sDatabaseType must not be null because equalsIgnoreCase is called on it.
     */
    public boolean isSupported(short jdbcType, String sDatabaseType) throws GdbcSqlException {
        boolean bSupported = false;
        
        if (jdbcType == Types.OTHER) {
            if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BYTEA)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_MONEY)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMP)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMPZ)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_DATE)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIME)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BOOLEAN)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_INTERVAL)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_RECORD)) {
                bSupported = true;
            } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_VOID)) {
                bSupported = true;
            }
        } else {
            bSupported = super.isSupported(jdbcType, sDatabaseType);
        }
        
        return bSupported;
    }
    
    /**
     * Reports that PostgreSQL timestamps keep a fractional-seconds scale, matching the microsecond
     * bounds above.
     */
    public boolean isTimestampScaleSupported()
    {
        return true;
    }
     
    /**
     * Chooses the Java holder for an OTHER column: BYTEA is read as a byte array, every other
     * known name as a string, and an unknown name yields JavaTypes.UNKNOWN instead of an
     * exception.
     */
    public byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException {
        byte javaType = JavaTypes.UNKNOWN;
        
        if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BYTEA)) {
            javaType = JavaTypes.BYTEARRAY;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_MONEY)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMP)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMPZ)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_DATE)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIME)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BOOLEAN)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_INTERVAL)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_RECORD)) {
            javaType = JavaTypes.STRING;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_VOID)) {
            javaType = JavaTypes.STRING;
        } else {
            String sMsg = "Unrecognized PostgreSQL type '" + sDatabaseType + "' for a JDBC " + "OTHER type";
        }
        
        return javaType;
    }

    /**
     * Groups each name into a GDBC super type: DATE, TIME, TIMESTAMP, TIMESTAMPZ and INTERVAL all
     * fall under TIMESTAMP, RECORD and VOID fall under CHAR, and an unknown name throws.
     */
    public short getOtherSuperType(String sDatabaseType) throws GdbcSqlException {
        short superType = SuperTypes.UNSUPPORTED;
        
        if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BYTEA)) {
            // under jdbc the bytea data type is treated as binary
            superType = SuperTypes.BINARY;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_MONEY)) {
            superType = SuperTypes.DECIMAL;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMP)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMPZ)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_DATE)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIME)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BOOLEAN)) {
            superType = SuperTypes.BOOLEAN;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_INTERVAL)) {
            superType = SuperTypes.TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_RECORD)) {
            superType = SuperTypes.CHAR;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_VOID)) {
            superType = SuperTypes.CHAR;
        } else {
            String sMsg = "Unrecognized PostgreSQL type '" + sDatabaseType + "' for a JDBC " + "OTHER type";
            throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getOtherSuperType(String)", 
                                                                   sMsg, null, null, null);
        }
        
        return superType;
    }

    /**
     * Works on the code from getOtherSubType rather than on the name, and mirrors
     * getOtherSuperType: for example "money" gives code 1, which becomes Types.DECIMAL here and
     * SuperTypes.DECIMAL there. An unknown code throws, so the Types.NULL start value is never
     * returned.
     */
    public short getBestJdbcTypeForOther(short nSubType) throws GdbcSqlException {
        short jdbcType = Types.NULL;
        
        switch (nSubType) {
            case POSTGRESQL_BYTEA:
                jdbcType = Types.BINARY;
                break;
            case POSTGRESQL_MONEY:
                jdbcType = Types.DECIMAL;
                break;
            case POSTGRESQL_TIMESTAMP:
                jdbcType = Types.TIMESTAMP;
                break;
            case POSTGRESQL_TIMESTAMPZ:
                jdbcType = Types.TIMESTAMP;
                break;
            case POSTGRESQL_DATE:
                jdbcType = Types.TIMESTAMP;
                break;
            case POSTGRESQL_TIME:
                jdbcType = Types.TIMESTAMP;
                break;
            case POSTGRESQL_BOOLEAN:
                jdbcType = Types.BOOLEAN;
                break;
            case POSTGRESQL_INTERVAL:
                jdbcType = Types.TIMESTAMP;
                break;
            case POSTGRESQL_RECORD:
                jdbcType = Types.VARCHAR;
                break;
            case POSTGRESQL_VOID:
                jdbcType = Types.VARCHAR;
                break;
            default:
                String sMsg = "Unrecognized PostgreSQL sub type '" + nSubType + "' for a JDBC OTHER type";
                throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getBestJdbcTypeForOther(short)",sMsg, null, null, null);
        }
        
        return jdbcType;
    }

    /**
     * Turns a name into its subtype code. The start value 0 is BYTEA's code, but an unknown name
     * throws before it could be returned, so a result of 0 always means BYTEA.
     */
    public short getOtherSubType(String sDatabaseType) throws GdbcSqlException {
        short subType = 0;
        
        if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BYTEA)){
           subType = POSTGRESQL_BYTEA;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_MONEY)) {
            subType = POSTGRESQL_MONEY;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMP)) {
            subType = POSTGRESQL_TIMESTAMP;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIMESTAMPZ)) {
            subType = POSTGRESQL_TIMESTAMPZ;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_DATE)) {
            subType = POSTGRESQL_DATE;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_TIME)) {
            subType = POSTGRESQL_TIME;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_BOOLEAN)) {
            subType = POSTGRESQL_BOOLEAN;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_INTERVAL)) {
            subType = POSTGRESQL_INTERVAL;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_RECORD)) {
            subType = POSTGRESQL_RECORD;
        } else if (sDatabaseType.equalsIgnoreCase(sPOSTGRESQL_VOID)) {
            subType = POSTGRESQL_VOID;
        } else {
            String sMsg = "Unrecognized PostgreSQL type '" + sDatabaseType + "' for a JDBC " + "OTHER type";
            throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getOtherSuperType(String)", 
                                                                   sMsg, null, null, null);
        }
        
        return subType;
    }

    /**
     * Inverse of getOtherSubType, so a round trip normalises case, as in "Bytea" to 0 to "BYTEA";
     * an unknown code gives "?" rather than an exception.
     */
    public String getStringFromOtherSubtype(short otherSubtype) {
        String sDataType = "";
        
        switch (otherSubtype) {
            case POSTGRESQL_BYTEA:
                sDataType = sPOSTGRESQL_BYTEA;
                break;
            case POSTGRESQL_MONEY:
                sDataType = sPOSTGRESQL_MONEY;
                break;
            case POSTGRESQL_TIMESTAMP:
                sDataType = sPOSTGRESQL_TIMESTAMP;
                break;
            case POSTGRESQL_TIMESTAMPZ:
                sDataType = sPOSTGRESQL_TIMESTAMPZ;
                break;
            case POSTGRESQL_DATE:
                sDataType = sPOSTGRESQL_DATE;
                break;
            case POSTGRESQL_TIME:
                sDataType = sPOSTGRESQL_TIME;
                break;
            case POSTGRESQL_BOOLEAN:
                sDataType = sPOSTGRESQL_BOOLEAN;
                break;
            case POSTGRESQL_INTERVAL:
                sDataType = sPOSTGRESQL_INTERVAL;
                break;
            case POSTGRESQL_RECORD:
                sDataType = sPOSTGRESQL_RECORD;
                break;
            case POSTGRESQL_VOID:
                sDataType = sPOSTGRESQL_VOID;
                break;
            default:
                sDataType = "?";
        }
        
        return sDataType;
    }

    /**
     * No scale adjustment is made: the column's reported scale is returned unchanged, whatever the
     * JDBC or database type.
     */
    public int getScale(short jdbcType, String dbmsType, int colScale) {
        return colScale;
    }

    /**
     * This method returns a SQL value with single quotes around it.
     */
    public String getOtherQuotedStringValue(String sValue, int otherSubtype) throws GdbcSqlException {
        // Only the four date and time subtypes can be quoted; the value is wrapped as given, so
        // "12:30:00" becomes "'12:30:00'". BYTEA, MONEY, BOOLEAN, INTERVAL, RECORD, VOID and
        // unknown codes throw.
        switch (otherSubtype) {
            case POSTGRESQL_TIMESTAMP:
            case POSTGRESQL_TIMESTAMPZ:
            case POSTGRESQL_DATE:
            case POSTGRESQL_TIME:
                sValue = "'" + sValue + "'";
                break;
            default:
                String sMsg = "Unsupported string PostgreSQL subtype '" + otherSubtype + "'";
                throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getOtherQuotedStringValue(sValue,int)",sMsg, null, null, null);
        }
        
        return sValue;
    }

    /**
     * None of the six accepted subtypes needs special value formatting, so the result is false
     * whenever no exception is thrown; BOOLEAN, INTERVAL, RECORD, VOID and unknown codes throw.
     */
    public boolean usesNonStandardSqlValueFormat(int otherSubtype) throws GdbcSqlException {
        boolean bUsesNonStdFormat = false;
        
        switch (otherSubtype) {
            case POSTGRESQL_BYTEA:
            case POSTGRESQL_MONEY:
            case POSTGRESQL_TIMESTAMP:
            case POSTGRESQL_TIMESTAMPZ:
            case POSTGRESQL_DATE:
            case POSTGRESQL_TIME:
                bUsesNonStdFormat = false;
                break;
            default:
                String sMsg = "Unsupported database subtype '" + otherSubtype + "'";
                throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.usesNonStandardSqlValueFormat(int)", 
                                                                       sMsg, null, null, null);
        }
        
        return bUsesNonStdFormat;
    }

    /**
     * Always throws, so binary values can never be written inline; isBindingRequired below marks
     * BINARY and VARBINARY for binding so that such values are sent as bound parameters.
     */
    public String getBinaryColumnBeginQuote() throws GdbcSqlException 
    {
        String sMsg = "PostgreSQL does not support any binary data types that can be used in an unprepared statement";
        throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getBinaryColumnBeginQuote()", 
                                                               sMsg, null, null, null);
    }

    /**
     * Double.toString switches to exponent form at 10^7 and above, so 12345678.0 is written as
     * "1.2345678E7".
     */
    public String getFloatStringValue(double dblValue) {
        return Double.toString(dblValue);
    }

    public String getBinaryColumnEndQuote() throws GdbcSqlException 
    {
        String sMsg = "PostgreSQL does not support any binary data types that can be used in an unprepared statement";
        throw GdbcSqlException.createGdbcSqlException("PostgreSQLDatabaseTypes.getBinaryColumnEndQuote()", 
                                                               sMsg, null, null, null);
    }
    
    /**
     * No PostgreSQL subtype code or type name is treated as wide character.
     */
    boolean isWideCharType(int otherSubtype)
    {
        return false;
    }
    
    boolean isWideCharType(String sDbmsType)
    {
        return false;
    }
     
    /**
     * Returns false for every name, including INTERVAL; interval columns are handled only through
     * the OTHER mappings above.
     */
    public boolean isInterval(String sDatabaseType) {
        return false;
    }
    
    // Date/time helper methods
    public boolean isTimestampYear(String sDbmsType) {
        // No type name is treated as a year-only timestamp.
        return false;
    }
    
    /**
     * Every name counts as a system data type.
     */
    public boolean isSystemDataType(String sDbmsType) {
        return true;
    }
    
    /**
     * sDatabaseType is ignored. Null or empty text gives null instead of being parsed, so callers
     * must handle a null result.
     */
    public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return null;
        }
           
        GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
                
        return gdbcTs;
    }

    /**
     * Null or empty text counts as out of range but logs no warning. DATE values are first widened
     * by toTimestampFromDate and checked against the DATE bounds, and TIMESTAMP values against the
     * microsecond bounds; any other type, such as TIME or INTERVAL, returns true.
     */
    public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return false;
        }
        
        // sDatabaseType must not be null, because String.compareToIgnoreCase throws
        // NullPointerException on a null argument.
        boolean bDate = (sPOSTGRESQL_DATE.compareToIgnoreCase(sDatabaseType) == 0);
        
        if (bDate) {
            sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);
        }
        GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
        boolean bWithinRange = true;
                 
        if (bDate) {
            if (gdbcTs.before(postgresqlOLDEST_DATE) ||
                gdbcTs.after(postgresqlLATEST_DATE)) {
                bWithinRange = false;
            }
        }

        
        // Can match only when the DATE test above did not, since the names differ; its else branch
        // sets true again, so for TIMESTAMP the result rests on this test alone.
        if (sPOSTGRESQL_TIMESTAMP.compareToIgnoreCase(sDatabaseType) == 0) {
            if (gdbcTs.before(postgresqlOLDEST_TIMESTAMP) ||
                gdbcTs.after(postgresqlLATEST_TIMESTAMP)) {
                bWithinRange = false;
            } else {
            	bWithinRange = true;
            }
        }

        
        // The warning text carries the timestamp as passed on, which for DATE is the converted
        // form rather than the caller's string.
        if (!bWithinRange) { 
            Object[] args = { sJavaTimestamp };
            String sMsg = omniMessages.mySqlTimeStampOutRange(args);
            LOG.logWarning(sMsg);
        }
        
        return bWithinRange;
    }

    /**
     * Null or empty input returns the unquoted text null even when bQuoted is set, so the result
     * reads as SQL NULL in a statement; non-empty text is parsed and then formatted by the
     * overload below.
     */
    public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return "null";
        }
        
        GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
                        
        return getColumnTimestampString(gdbcTs, sDatabaseType, bQuoted);
    }

    /**
     * Unlike the String overload, a null timestamp gives a Java null here. Quoting wraps the
     * GdbcTimestamp.toString output in single quotes with no other change.
     */
    public String getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType, boolean bQuoted) 
                                                                               throws GdbcSqlException 
    {
        if (gdbcTs == null) {
            return null;
        }
                
        String sMysqlDate = gdbcTs.toString();
        
        if (bQuoted) {
            return "'" + sMysqlDate + "'";
        }
        
        return sMysqlDate; 
    }
    
    /**
     * Binding is decided by JDBC type alone: the superclass rule, or BINARY and VARBINARY, which
     * must be bound because the binary quote methods above always throw. length, sDatabaseType and
     * bUnicode are not consulted.
     */
    public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode) {
        boolean bindRequired = false;
        
        if (isBindingRequired(jdbcType) || jdbcType == Types.BINARY || jdbcType == Types.VARBINARY) {
            bindRequired = true;
        }
        
        return bindRequired;
    }
}
