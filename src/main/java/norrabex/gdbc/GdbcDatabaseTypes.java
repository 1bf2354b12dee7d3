/*
 * Holds the DBMS-independent part of GDBC's column type rules. A result's JDBC type codes pass
 * through isSupported and then through getJavaType and getSuperType;
 * convertJdbcTypesToJavaSuperTypes applies these column by column into caller-supplied arrays.
 * JDBC OTHER columns are resolved instead by DBMS type name through the abstract getOther methods.
 * Two parallel static tables name the standard codes and separate a known but unsupported code,
 * which gets UNKNOWN or UNSUPPORTED, from a code that is not in them, which throws. Hex, quoting
 * and timestamp helpers build SQL text, and the only instance state is the DBMS code.
 */
package norrabex.gdbc;

import java.sql.Types;

/**
 * Base of the per-DBMS type rules. It maps a column's JDBC type (java.sql.Types) to the
 * JavaTypes code used to fetch it and to its GDBC SuperTypes code, names the JDBC types, and
 * holds the defaults the DBMS subclasses fall back on with super. Each subclass handles the
 * types its DBMS reports as JDBC OTHER and its own literal and timestamp formats.
 */
public abstract class GdbcDatabaseTypes
{
    /**
     * Indexed by a four-bit value from 0 to 15 to give its upper case hex digit.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * JDBC type codes and their names, in the same order. getJdbcTypeFromString and
     * getStringFromJdbcType only know these; a DBMS subclass adds its own.
     */
    private static final int[] m_jdbcTypes = {
        Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT,
        Types.FLOAT, Types.REAL, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL,
        Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP,
        Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.NULL, Types.OTHER,
        Types.JAVA_OBJECT, Types.DISTINCT, Types.STRUCT, Types.ARRAY, Types.BLOB, Types.CLOB,
        Types.REF, Types.DATALINK, Types.BOOLEAN,
        Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR, Types.NCLOB
    };
    /**
     * Position i names m_jdbcTypes[i]. Inserting into one table without the other shifts every
     * later name onto the wrong code.
     */
    private static final String[] m_jdbcTypeNames = {
        "BIT", "TINYINT", "SMALLINT", "INTEGER", "BIGINT",
        "FLOAT", "REAL", "DOUBLE", "NUMERIC", "DECIMAL",
        "CHAR", "VARCHAR", "LONGVARCHAR", "DATE", "TIME", "TIMESTAMP",
        "BINARY", "VARBINARY", "LONGVARBINARY", "NULL", "OTHER",
        "JAVA_OBJECT", "DISTINCT", "STRUCT", "ARRAY", "BLOB", "CLOB",
        "REF", "DATALINK", "BOOLEAN",
        "NCHAR", "NVARCHAR", "LONGNVARCHAR", "NCLOB"
    };

    /**
     * Fixed at construction; this is the only instance state in the class.
     */
    private final int m_dbmsType;

    protected GdbcDatabaseTypes(int dbmsType)
    {
        m_dbmsType = dbmsType;
    }

    /**
     * The DBMS code this instance serves, as passed to GdbcDatabaseInfo.getInstance.
     */
    public int getDatabaseType()
    {
        return m_dbmsType;
    }

    ///////////////////////////////// HEX HELPERS /////////////////////////////////

    /**
     * Appends two upper case hex digits per byte to sb.
     */
    public static void convertBytesToHex(byte[] ba, StringBuffer sb)
    {
        for (byte b : ba) {
            // Bytes are signed, so the shift sign-extends and the mask is needed. Byte 0xAB is
            // -85, -85 >> 4 is -6, and -6 & 0x0f is 10, giving 'A'; -85 & 0x0f is 11, giving 'B'.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
    }

    /**
     * Reverse of convertBytesToHex: two hex digits, either case, per byte.
     */
    public static byte[] convertHexToBytes(String sHex)
    {
        byte[] ba = new byte[sHex.length() / 2];
        for (int ii = 0; ii < ba.length; ii++) {
            // Each pair is read high digit then low: "3f" gives 3 << 4 plus 15, which is 63. An
            // empty string gives an empty array.
            ba[ii] = (byte) ((Character.digit(sHex.charAt(2 * ii), 16) << 4)
                             + Character.digit(sHex.charAt(2 * ii + 1), 16));
        }
        return ba;
    }

    /**
     * Double every single quote so that the value stays a SQL string literal.
     * 
     * @param sValue The value to place between single quotes.
     * @return The value with each single quote doubled.
     */
    protected static String escapeQuotes(String sValue)
    {
        // Each single quote becomes two, which SQL reads as one quote inside the literal. A null
        // value stays null.
        return (sValue == null) ? null : sValue.replace("'", "''");
    }

    ///////////////////////////////// JDBC TYPE NAMES /////////////////////////////////

    /**
     * The java.sql.Types name of a JDBC type, for example "VARCHAR" for 12.
     */
    public static String getJdbcTypeText(short jdbcType) throws GdbcSqlException
    {
        // Static, so it only knows the standard table. A DBMS code outside that table throws here,
        // unlike a call through an overriding getStringFromJdbcType.
        int ii = jdbcTypeIndex(jdbcType);
        if (ii >= 0)
            return m_jdbcTypeNames[ii];
        String sMsg = "Unsupported JDBC type " + jdbcType;
        throw GdbcSqlException.createGdbcSqlException("GdbcDatabaseTypes.getJdbcTypeText(short)",
                                                      sMsg, null, null, null);
    }

    /**
     * The JDBC type for a java.sql.Types name; the name must match exactly.
     */
    public short getJdbcTypeFromString(String sTypeJdbc) throws GdbcSqlException
    {
        for (int ii = 0; ii < m_jdbcTypeNames.length; ii++) {
            // The match is case sensitive, so "varchar" throws. A null name matches nothing and
            // throws too.
            if (m_jdbcTypeNames[ii].equals(sTypeJdbc))
                return (short) m_jdbcTypes[ii];
        }
        String sMsg = "Unsupported JDBC type '" + sTypeJdbc + "'";
        throw GdbcSqlException.createGdbcSqlException("GdbcDatabaseTypes.getJdbcTypeFromString(String)",
                                                      sMsg, null, null, null);
    }

    public String getStringFromJdbcType(short typeJdbc) throws GdbcSqlException
    {
        // Instance wrapper that a DBMS subclass can override to name its own codes;
        // getJDBCDataTypeString goes through it.
        return getJdbcTypeText(typeJdbc);
    }

    /**
     * Like getStringFromJdbcType, but gives "unknown" instead of throwing.
     */
    public String getJDBCDataTypeString(short typeJdbc)
    {
        try {
            return getStringFromJdbcType(typeJdbc);
        } catch (GdbcSqlException e) {
            // Any failure, such as a DBMS-specific code with no override, becomes the text
            // unknown.
            return "unknown";
        }
    }

    ///////////////////////////////// TYPE RULES /////////////////////////////////

    /**
     * The JDBC types handled without DBMS help. OTHER and the LOB types are left to the DBMS
     * subclasses. A NULL column (catalog result sets report some so) holds only nulls and is read
     * as a string.
     */
    public boolean isSupported(short jdbcType, String sDatabaseType) throws GdbcSqlException
    {
        // The DBMS type name is not consulted here. OTHER, the LOB types, JAVA_OBJECT, ARRAY and
        // similar codes are reported as unsupported.
        switch (jdbcType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.BIT:
            case Types.BOOLEAN:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.NULL:
                return true;
            default:
                return false;
        }
    }

    /** The index of a java.sql.Types type in m_jdbcTypes, -1 for a code that is none. */
    private static int jdbcTypeIndex(short jdbcType)
    {
        // Linear search. The short is widened to int, so negative codes compare correctly.
        for (int ii = 0; ii < m_jdbcTypes.length; ii++) {
            if (m_jdbcTypes[ii] == jdbcType)
                return ii;
        }
        return -1;
    }

    /**
     * The JavaTypes code a value of this JDBC type is fetched and carried as: UNKNOWN for a
     * java.sql.Types type the rules do not support, an exception for a code that is none.
     */
    public byte getJavaType(short jdbcType) throws GdbcSqlException
    {
        // Most scalar types, numbers and dates included, are carried as strings; only TIMESTAMP
        // has its own code. BLOB, CLOB and NCLOB get stream codes here even though isSupported
        // rejects them, so a subclass that accepts them can rely on this mapping.
        switch (jdbcType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.BIT:
            case Types.BOOLEAN:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DATE:
            case Types.TIME:
            case Types.NULL:
                return JavaTypes.STRING;
            case Types.TIMESTAMP:
                return JavaTypes.TIMESTAMP;
            case Types.BINARY:
            case Types.VARBINARY:
                return JavaTypes.BYTEARRAY;
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return JavaTypes.BINARYSTREAM;
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
                return JavaTypes.CHARSTREAM;
            default:
                // OTHER, ARRAY and STRUCT reach here and get UNKNOWN because they are in the
                // table. A standard code missing from the table, such as Types.SQLXML, throws just
                // like a code that is no type at all.
                if (jdbcTypeIndex(jdbcType) >= 0)
                    return JavaTypes.UNKNOWN;
                String sMsg = "Unknown JDBC type " + jdbcType;
                throw GdbcSqlException.createGdbcSqlException("GdbcDatabaseTypes.getJavaType(short)",
                                                              sMsg, null, null, null);
        }
    }

    /**
     * The SuperTypes code of a JDBC type, UNSUPPORTED for a java.sql.Types type the rules do not
     * support and an exception for a code that is none. OTHER goes through getOtherSuperType.
     */
    public short getSuperType(short jdbcType) throws GdbcSqlException
    {
        // DATE and TIME share the TIMESTAMP super type although getJavaType carries them as
        // strings. NULL columns count as character.
        switch (jdbcType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.NULL:
                return SuperTypes.CHAR;
            case Types.BINARY:
            case Types.VARBINARY:
                return SuperTypes.BINARY;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return SuperTypes.LONG;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return SuperTypes.DECIMAL;
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return SuperTypes.DOUBLE;
            case Types.BIT:
            case Types.BOOLEAN:
                return SuperTypes.BOOLEAN;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return SuperTypes.TIMESTAMP;
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return SuperTypes.BINARYSTREAM;
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
                return SuperTypes.CHARSTREAM;
            default:
                // OTHER lands here as UNSUPPORTED; only the two-argument overload sends it to the
                // DBMS subclass.
                if (jdbcTypeIndex(jdbcType) >= 0)
                    return SuperTypes.UNSUPPORTED;
                String sMsg = "Unknown JDBC type " + jdbcType;
                throw GdbcSqlException.createGdbcSqlException("GdbcDatabaseTypes.getSuperType(short)",
                                                              sMsg, null, null, null);
        }
    }

    public short getSuperType(short jdbcType, String sDatabaseType) throws GdbcSqlException
    {
        // Only OTHER consults the DBMS type name. Every other code goes through the one-argument
        // rules and throws if it is not in the table.
        if (jdbcType == Types.OTHER)
            return getOtherSuperType(sDatabaseType);
        return getSuperType(jdbcType);
    }

    /**
     * Fills the Java type, super type and OTHER subtype of each column. An unsupported column
     * is marked UNSUPPORTED/UNKNOWN when bAllowUnsupported is set, else it throws.
     */
    public void convertJdbcTypesToJavaSuperTypes(short[] jdbcTypes, String[] sDatabaseTypes,
                                                 byte[] javaTypes, short[] superTypes,
                                                 short[] otherSubtypes, boolean bAllowUnsupported)
        throws GdbcSqlException
    {
        // The three output arrays and sDatabaseTypes are indexed by column and must be at least as
        // long as jdbcTypes. otherSubtypes is written only for OTHER columns; its other slots keep
        // whatever the caller put there.
        for (int ii = 0; ii < jdbcTypes.length; ii++) {
            // Support is checked first. The base isSupported rejects OTHER, so the OTHER branch is
            // reached only when a subclass's isSupported accepts it.
            if (!isSupported(jdbcTypes[ii], sDatabaseTypes[ii])) {
                if (!bAllowUnsupported) {
                    // Columns are numbered from 1 in the message, as in JDBC result set metadata.
                    String sMsg = "Unsupported data type '" + sDatabaseTypes[ii] + "' (JDBC type "
                                  + jdbcTypes[ii] + ") for column " + (ii + 1);
                    throw GdbcSqlException.createGdbcSqlException(
                        "GdbcDatabaseTypes.convertJdbcTypesToJavaSuperTypes()", sMsg, null, null, null);
                }
                javaTypes[ii] = JavaTypes.UNKNOWN;
                superTypes[ii] = SuperTypes.UNSUPPORTED;
            } else if (jdbcTypes[ii] == Types.OTHER) {
                javaTypes[ii] = getOtherJavaType(sDatabaseTypes[ii]);
                superTypes[ii] = getOtherSuperType(sDatabaseTypes[ii]);
                otherSubtypes[ii] = getOtherSubType(sDatabaseTypes[ii]);
            } else {
                // Supported non-OTHER columns use the base mapping, so getJavaType's UNKNOWN or
                // getSuperType's UNSUPPORTED can still appear for a code that a subclass accepts
                // without overriding those methods.
                javaTypes[ii] = getJavaType(jdbcTypes[ii]);
                superTypes[ii] = getSuperType(jdbcTypes[ii]);
            }
        }
    }

    /**
     * Stream types cannot be written as literals in SQL text, so they must be bound.
     */
    public boolean isBindingRequired(short jdbcType)
    {
        // These six codes are exactly the ones getJavaType maps to BINARYSTREAM or CHARSTREAM.
        switch (jdbcType) {
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.LONGVARBINARY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.NCLOB:
                return true;
            default:
                return false;
        }
    }

    public int getScale(short jdbcType, String dbmsType, int colScale)
    {
        // The default keeps the column's reported scale; the type arguments are unused here.
        return colScale;
    }

    /**
     * Character, binary and decimal columns take a length in CREATE TABLE.
     */
    public boolean isLengthRequiredInCreateTableDDL(short jdbcType, String sNativeDatabaseType)
        throws GdbcSqlException
    {
        // Goes through the two-argument getSuperType so OTHER columns follow the DBMS rules.
        // VARCHAR gives CHAR and true, INTEGER gives LONG and false, and DATE gives TIMESTAMP and
        // false.
        short superType = getSuperType(jdbcType, sNativeDatabaseType);
        return superType == SuperTypes.CHAR || superType == SuperTypes.BINARY
            || superType == SuperTypes.DECIMAL;
    }

    ///////////////////////////////// TIMESTAMPS /////////////////////////////////

    public boolean isTimestampScaleSupported()
    {
        return false;
    }

    /**
     * Fraction digits of a full GDBC timestamp (microseconds).
     */
    public int getDefaultTimestampScale()
    {
        // Six digits, so the largest fraction kept is .999999.
        return 6;
    }

    public boolean isTimestampYear(String sDbmsType)
    {
        return false;
    }

    public String getTimestampDisplayValue(String sValue, String sDBDataType) throws GdbcSqlException
    {
        GdbcTimestamp gdbcTs = getGdbcTimestamp(sValue, sDBDataType);
        // When getGdbcTimestamp gives null, the raw value is shown unchanged.
        if (gdbcTs == null)
            return sValue;
        return gdbcTs.toString();
    }

    public boolean processTimestampAsCharacter(String sDBDataType)
    {
        return false;
    }

    /**
     * Literal of an interval column: only the units beginUnitType..endUnitType
     * (GdbcTimestamp.TS_UNIT_*) of the value are kept.
     */
    public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType,
                                           int beginUnitType, int endUnitType,
                                           int beginUnitCount, int endUnitCount, boolean bQuoted)
        throws GdbcSqlException
    {
        // Null or empty input gives the SQL keyword null, never quoted, whatever bQuoted says.
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
            return "null";
        // The value is parsed and printed once, and extractUnits is given that normalised form
        // rather than the raw input.
        String sTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp).toString();
        sTs = GdbcTimestamp.toString(GdbcTimestamp.extractUnits(sTs, beginUnitType, endUnitType,
                                                                beginUnitCount, endUnitCount));
        // With bQuoted set, the value is wrapped in single quotes for SQL text; otherwise the bare
        // form is returned for the caller to embed.
        if (bQuoted)
            return "'" + sTs + "'";
        return sTs;
    }

    ///////////////////////////////// DBMS SPECIFIC /////////////////////////////////

    public abstract byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException;

    /**
     * Called for OTHER columns by the two-argument getSuperType, by
     * isLengthRequiredInCreateTableDDL and by convertJdbcTypesToJavaSuperTypes.
     */
    public abstract short getOtherSuperType(String sDatabaseType) throws GdbcSqlException;

    /**
     * convertJdbcTypesToJavaSuperTypes stores the result in the caller's otherSubtypes array.
     */
    public abstract short getOtherSubType(String sDatabaseType) throws GdbcSqlException;

    public abstract short getBestJdbcTypeForOther(short nSubType) throws GdbcSqlException;

    public abstract String getStringFromOtherSubtype(short otherSubtype);

    public abstract String getOtherQuotedStringValue(String sValue, int otherSubtype)
        throws GdbcSqlException;

    public abstract boolean usesNonStandardSqlValueFormat(int otherSubtype) throws GdbcSqlException;

    abstract boolean isWideCharType(int otherSubtype);

    abstract boolean isWideCharType(String sDbmsType);

    public abstract String getBinaryColumnBeginQuote() throws GdbcSqlException;

    public abstract String getBinaryColumnEndQuote() throws GdbcSqlException;

    public abstract boolean isInterval(String sDatabaseType);

    public abstract boolean isSystemDataType(String sDbmsType);

    public abstract GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType)
        throws GdbcSqlException;

    public abstract boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType)
        throws GdbcSqlException;

    public abstract String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType,
                                                    boolean bQuoted) throws GdbcSqlException;

    public abstract String getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType,
                                                    boolean bQuoted) throws GdbcSqlException;

    public abstract String getFloatStringValue(double dblValue);

    /**
     * This is a separate overload from the concrete one-argument isBindingRequired, which ignores
     * length and DBMS type.
     */
    public abstract boolean isBindingRequired(short jdbcType, long length, String sDatabaseType,
                                              boolean bUnicode);
}
