package norrabex.gdbc;

/*
 * SybaseDatabaseTypes defines data types used in the native Sybase (Adaptive Server Enterprise, ASE) SQL implementation
 */
public class SybaseDatabaseTypes extends GdbcDatabaseTypes {

    // This programming pattern forces this class to be a singleton
    private static final SybaseDatabaseTypes m_sybaseTypes = new SybaseDatabaseTypes();

    // Private constructor to prevent instantiation from outside this class
    private SybaseDatabaseTypes() {
        // Platform id of Sybase
        super(2);
    }

    // Returns the singleton instance of this class
    final static SybaseDatabaseTypes getSybaseInstance() {
        // The single instance is created when the class is loaded.
        return m_sybaseTypes;
    }

    /**
     * Bounds used only by isTimestampWithinRange. The datetime upper bound has three sub-second
     * digits, and the smalldatetime upper bound has zero seconds, matching what
     * getColumnTimestampString keeps.
     */
    private static final GdbcTimestamp tsOLDEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("1753-01-01 00:00:00.000000");
    private static final GdbcTimestamp tsLATEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

    private static final GdbcTimestamp tsOLDEST_SMALLDATETIME = GdbcTimestamp.parseGdbcTimestamp("1900-01-01 00:00:00.000000");
    private static final GdbcTimestamp tsLATEST_SMALLDATETIME = GdbcTimestamp.parseGdbcTimestamp("2079-06-06 23:59:00.000000");

    private final static String sMONEY = "money";
    private final static String sSMALLMONEY = "smallmoney";
    private final static String sBIT = "bit";

    private final static String sDATETIME = "datetime";
    private final static String sSMALLDATETIME = "smalldatetime";

    private final static String sHEX_QUOTE = "0x";
    private final static String sCONVERT_DATETIME_PREFIX = "CONVERT(DATETIME, '";
    private final static String sCONVERT_DATETIME_SUFFIX = "', 121)";
    private final static String[] m_sSystemDataTypes = {"char", "varchar", "int", "tinyint", "smallint", "bit", "binary", "varbinary", // string types
            "decimal", "numeric", "float", "double precision", "real", // floating point
            "datetime", "smalldatetime", "money", "smallmoney", "text", "image"}; // Sybase-specific

    // Returns true if the given Gdbc type can be directly supported in Sybase
    @Override
    public boolean isSupported(short jdbcType, String sDatabaseType) throws GdbcSqlException {
        return super.isSupported(jdbcType, sDatabaseType);
    }

    // Returns true if the length must be included for a column of the given type in the CREATE TABLE DDL
    @Override
    public boolean isLengthRequiredInCreateTableDDL(short jdbcType, String sNativeDatabaseType) throws GdbcSqlException {
        boolean bLengthRequired = false;

        short superType = 0;
        // If OTHER DBMS type, go to OTHER methods, else go to super class
        if (jdbcType == java.sql.Types.OTHER) {
            // In this class getOtherSuperType always throws, so a JDBC OTHER type always ends this
            // method with a GdbcSqlException.
            superType = getOtherSuperType(sNativeDatabaseType);
        } else {
            superType = getSuperType(jdbcType);
        }

        // A super type of 1 needs a length unless it is bit, 2 always needs one, and 4 needs one
        // unless it is money or smallmoney. Any other super type gets no length.
        if (superType == SuperTypes.CHAR) {
            if (sNativeDatabaseType.compareToIgnoreCase(sBIT) == 0) {
                bLengthRequired = false;
            } else {
                bLengthRequired = true;
            }
        } else if (superType == SuperTypes.BINARY) {
            bLengthRequired = true;
        } else if (superType == SuperTypes.DECIMAL) {
            if (sNativeDatabaseType.compareToIgnoreCase(sMONEY) != 0 && sNativeDatabaseType.compareToIgnoreCase(sSMALLMONEY) != 0) {
                bLengthRequired = true;
            }
        }

        return bLengthRequired;
    }

    @Override
    public byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException {
        // Every JDBC OTHER hook in this class throws, so no Sybase type can be handled through the
        // OTHER path.
        String sMsg = "Unrecognized Sybase type '" + sDatabaseType + "' for a JDBC OTHER type";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.getOtherJavaType(String)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public short getOtherSuperType(String sDatabaseType) throws GdbcSqlException {
        String sMsg = "Unrecognized Sybase type '" + sDatabaseType + "' for a JDBC OTHER type";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.getOtherSuperType(String)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public short getBestJdbcTypeForOther(short nSubType) throws GdbcSqlException {
        String sMsg = "Unrecognized Sybase sub type '" + nSubType + "' for a JDBC OTHER type";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.getBestJdbcTypeForOther(short)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public short getOtherSubType(String sDatabaseType) throws GdbcSqlException {
        // No OTHER types in Sybase
        String sMsg = "Unsupported Sybase type '" + sDatabaseType + "'";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.getOtherSubType(String)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public String getStringFromOtherSubtype(short otherSubtype) {
        // Unlike the other OTHER hooks this does not throw; every subtype maps to "?".
        return "?";
    }

    @Override
    public String getOtherQuotedStringValue(String sValue, int otherSubtype) throws GdbcSqlException {
        // There are no OTHER types in Sybase
        String sMsg = "Unrecognized Sybase type '" + otherSubtype + "' for a JDBC OTHER type";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.getOtherQuotedStringValue(String,int)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public boolean usesNonStandardSqlValueFormat(int otherSubtype) throws GdbcSqlException {
        // There are no OTHER types in Sybase
        String sMsg = "Unsupported database subtype '" + otherSubtype + "'";
        GdbcSqlException gsqle = GdbcSqlException.createGdbcSqlException("SybaseDatabaseTypes.usesNonStandardSqlValueFormat(int)", sMsg, null, null, null);
        throw gsqle;
    }

    @Override
    public String getBinaryColumnBeginQuote() {
        // Binary literals are written as 0x followed by the value, with no closing quote.
        return sHEX_QUOTE;
    }

    @Override
    public String getBinaryColumnEndQuote() {
        return "";
    }

    // Return true if the given Gdbc type is an interval (always false for Sybase)
    @Override
    public boolean isInterval(String sDatabaseType) {
        return false;
    }

    // Returns true if the given Gdbc type is actually a system data type
    @Override
    public boolean isSystemDataType(String sDbmsType) {
        // If it is a system data type, return true
        for (int idx = 0; idx < m_sSystemDataTypes.length; idx++) {
            // The match is case-insensitive and on the whole string, so an entry must equal the
            // full type name passed in. A null name is never found.
            if (m_sSystemDataTypes[idx].equalsIgnoreCase(sDbmsType)) {
                return true;
            }
        }
        // Not found
        return false;
    }

    // Returns true if the given OTHER type is a wide character string type
    @Override
    boolean isWideCharType(int otherSubtype) {
        return false;
    }
    
    // Returns true if the given DBMS type is a wide character string type
    @Override
    boolean isWideCharType(String sDbmsType) {
        return false;
    }

    // Returns a GdbcTimestamp from the given timestamp String, adjusted to the format of the given Sybase type
    @Override
    public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return null;
        } else {
            // Need to transform the given timestamp string to match what the specific Sybase DBMS needs
            sJavaTimestamp = this.getColumnTimestampString(sJavaTimestamp, sDatabaseType, false);
            GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
            return gdbcTs;
        }
    }
    
    // Returns true if the given timestamp can be supported for this database, false otherwise
    @Override
    public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        // Null or empty input is reported as out of range here, while getGdbcTimestamp returns
        // null for the same input.
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return false;
        } else {
            // Need to compare the given timestamp to the least recent and most recent possible dates
            GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
            boolean bWithinRange = true;
            // Only datetime and smalldatetime are range-checked; any other type name counts as
            // within range. The raw input is compared before any sub-second truncation.
            if (sDATETIME.compareToIgnoreCase(sDatabaseType) == 0) {
                if (gdbcTs.before(tsOLDEST_DATETIME) || gdbcTs.after(tsLATEST_DATETIME)) {
                    bWithinRange = false;
                }
            } else if (sSMALLDATETIME.compareToIgnoreCase(sDatabaseType) == 0) {
                if (gdbcTs.before(tsOLDEST_SMALLDATETIME) || gdbcTs.after(tsLATEST_SMALLDATETIME)) {
                    bWithinRange = false;
                }
            }
            return bWithinRange;
        }
    }
    
    @Override
    public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            // A missing value becomes the SQL keyword null, unquoted even when bQuoted is true;
            // the GdbcTimestamp overload below returns a Java null instead.
            return "null";
        } else {
            // Need to transform the timestamp to something Sybase can parse appropriately
            if (sDatabaseType.equalsIgnoreCase(sSMALLDATETIME)) {
                // Truncate the timestamp before the seconds and set seconds and sub-seconds to 00.000
                int offsetSeconds = GdbcTimestamp.getUnitOffset(6);
                // Strings shorter than the offset pass through unchanged. Otherwise seconds and
                // fraction become 00.000, so smalldatetime keeps minute precision, matching the
                // 23:59:00 upper bound.
                if (sJavaTimestamp.length() >= offsetSeconds) {
                    sJavaTimestamp = sJavaTimestamp.substring(0, offsetSeconds) + "00" + ".000";
                }
            } else {
                // Need to ensure that there are no more than 3 sub-second digits for all other cases.
                // This may cause precision to be lost.
                int beginNano = sJavaTimestamp.lastIndexOf('.');
                if (beginNano != -1) {
                    // Keep no more than 3 digits
                    if (sJavaTimestamp.length() - beginNano - 1 > 3) {
                        sJavaTimestamp = sJavaTimestamp.substring(0, beginNano + 1 + 3);
                    }
                }
            }
            if (bQuoted) {
                // The value is wrapped in single quotes and nothing inside it is escaped.
                return "'" + sJavaTimestamp + "'";
            } else {
                return sJavaTimestamp;
            }

        }
    }

    /**
     * Gets a column timestamp string for the given timestamp and type of db object, optionally quoted.
     *
     * @param gdbcTimestamp the gdbc timestamp
     * @param sDatabaseType the type of database. Dependent on this, table can have different timestamp formats.
     * @param bQuoted whether the timestamp should be quoted
     *
     * @return the column timestamp as string, or null if the timestamp is null
     *
     * @throws GdbcSqlException if database specific issues occur
     */
    @Override
    public String getColumnTimestampString(GdbcTimestamp gdbcTimestamp, String sDatabaseType, boolean bQuoted) throws GdbcSqlException {
        if (gdbcTimestamp == null) {
            return null;
        } else {
            // Goes through toString so the same truncation rules apply as for string input.
            return this.getColumnTimestampString(gdbcTimestamp.toString(), sDatabaseType, bQuoted);
        }
    }

    // Returns the string form of the given double value
    @Override
    public String getFloatStringValue(double dblValue) {
        // Double.toString can give exponent form, for example 1.0E10 for ten billion, and gives
        // NaN or Infinity as bare words.
        return Double.toString(dblValue);
    }

    @Override
    public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode) {
        // Length, database type and the Unicode flag are ignored; only jdbcType decides.
        return this.isBindingRequired(jdbcType);
    }

}
