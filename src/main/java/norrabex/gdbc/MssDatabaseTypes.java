/*
 * Supplies SQL Server type rules on top of GdbcDatabaseTypes through one shared instance. It
 * decides which JDBC and native type pairs are supported. It maps JDBC OTHER columns named nchar,
 * nvarchar, ntext, nvarchar(max) and xml to super types, Java types, JDBC types and short subtype
 * codes, and it sets how values are quoted in SQL text. Type names arrive as strings and are
 * mostly matched without regard to case; getOtherSubType turns a name into a subtype code, and the
 * switch-based methods consume that code. The timestamp methods trim Java timestamp strings to the
 * precision each date/time type holds and check them against fixed bounds parsed once in the
 * static block.
 */
package norrabex.gdbc;

import java.sql.Types;

import norrabex.msg.OmniLogger;

public class MssDatabaseTypes extends GdbcDatabaseTypes {
    /**
     * Used only to warn when isLengthRequiredInCreateTableDDL meets an OTHER type name it cannot
     * map.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(MssDatabaseTypes.class);
    /**
     * The sole instance, built in the static block and returned by getMssInstance; the constructor
     * is private, so callers share it.
     */
    private static final MssDatabaseTypes m_mssTypes;
    /**
     * Range bounds parsed once in the static block. isTimestampWithinRange compares with before
     * and after, so a value equal to a bound counts as in range.
     */
    private static final GdbcTimestamp tsOLDEST_DATETIME;
    private static final GdbcTimestamp tsLATEST_DATETIME;
    private static final GdbcTimestamp tsOLDEST_DATETIME2;
    private static final GdbcTimestamp tsLATEST_DATETIME2;
    private static final GdbcTimestamp tsOLDEST_SMALLDATETIME;
    private static final GdbcTimestamp tsLATEST_SMALLDATETIME;
    private static final GdbcTimestamp tsOLDEST_DATE;
    private static final GdbcTimestamp tsLATEST_DATE;
    /**
     * Subtype codes for JDBC OTHER columns. getOtherSubType produces NCHAR through XML from a type
     * name, and the switch methods below turn a code back into a JDBC type, a name or a quoting
     * rule. UNIQUEID is accepted by the quoting methods, but getOtherSubType never returns it.
     */
    private static final short NON_OTHER = 0;
    private static final short NCHAR = 1;
    private static final short NVARCHAR = 2;
    private static final short NTEXT = 3;
    private static final short UNIQUEID = 4;
    private static final short NVARCHARMAX = 5;
    private static final short XML = 6;
    /**
     * Type code that getJavaType and getSuperType treat as datetimeoffset, mapping it to TIMESTAMP
     * instead of asking the superclass.
     */
    private static final short JDBC_TYPE_DATETIMEOFFSET = -155;
    private static final String sNCHAR = "nchar";
    private static final String sNVARCHAR = "nvarchar";
    private static final String sLONGNVARCHAR = "longnvarchar";
    private static final String sNTEXT = "ntext";
    private static final String sUNIQUEID = "uniqueidentifier";
    private static final String sNVARCHARMAX = "nvarchar(max)";
    private static final String sXML = "xml";
    private static final String sMONEY = "money";
    private static final String sSMALLMONEY = "smallmoney";
    private static final String sBIT = "bit";
    private static final String sDATETIME = "datetime";
    private static final String sDATETIME2 = "datetime2";
    private static final String sDATETIMEOFFSET = "datetimeoffset";
    private static final String sDATE = "date";
    private static final String sTIME = "time";
    private static final String sSMALLDATETIME = "smalldatetime";
    private static final String sHEX_QUOTE = "0x";
    private static final String sNCHAR_QUOTE = "N'";
    private static final String sCONVERT_DATETIME_PREFIX = "CONVERT(DATETIME, '";
    private static final String sCONVERT_DATETIME_SUFFIX = "', 121)";
    private static final String[] m_sSystemDataTypes;

    private MssDatabaseTypes() {
        super(3);
    }

    /**
     * Package-private access to the shared instance; the field is set during class initialization,
     * before this static method can run.
     */
    final static MssDatabaseTypes getMssInstance() {
        return m_mssTypes;
    }

    @Override
    public boolean isSupported(final short jdbcType, final String sDatabaseType) throws GdbcSqlException {
        boolean bSupported = false;
        if (jdbcType == Types.OTHER) {
            if (sDatabaseType.equalsIgnoreCase("nchar") || sDatabaseType.equalsIgnoreCase("nvarchar") || sDatabaseType.equalsIgnoreCase("ntext") || sDatabaseType.equalsIgnoreCase("nvarchar(max)") || sDatabaseType.equalsIgnoreCase("xml")) {
                bSupported = true;
            }
        }
        else if (sDatabaseType.equalsIgnoreCase("datetimeoffset")) {
            bSupported = true;
        }
        else {
            bSupported = super.isSupported(jdbcType, sDatabaseType);
        }
        return bSupported;
    }

    @Override
    public boolean isLengthRequiredInCreateTableDDL(final short jdbcType, final String sNativeDatabaseType) throws GdbcSqlException {
        boolean bLengthRequired = false;
        short superType = 0;
        // uniqueidentifier, time and date return false before any lookup, so they never reach the
        // warning or the superclass.
        if (sNativeDatabaseType.equalsIgnoreCase("uniqueidentifier")) {
            return false;
        }
        if (sNativeDatabaseType.equalsIgnoreCase("time")) {
            return false;
        }
        if (sNativeDatabaseType.equalsIgnoreCase("date")) {
            return false;
        }
        if (jdbcType == Types.OTHER) {
            // An unknown OTHER name is treated as user defined: the exception is logged, superType
            // stays 0, and the checks below decide from that value.
            try {
                superType = this.getOtherSuperType(sNativeDatabaseType);
            }
            catch (GdbcSqlException e) {
                MssDatabaseTypes.LOG.warn("Unknown type '" + sNativeDatabaseType + "'.  Assuming type is user defined. Unable to determine length of column for table definition");
            }
        }
        else {
            superType = this.getSuperType(jdbcType);
        }
        if (superType == SuperTypes.CHAR) {
            // A bit column that reaches the CHAR branch gets no length.
            if (sNativeDatabaseType.compareToIgnoreCase("bit") == 0) {
                bLengthRequired = false;
            }
            else {
                bLengthRequired = true;
            }
        }
        else if (superType == SuperTypes.BINARY) {
            bLengthRequired = true;
        }
        else if (superType == SuperTypes.DECIMAL && sNativeDatabaseType.compareToIgnoreCase("money") != 0 && sNativeDatabaseType.compareToIgnoreCase("smallmoney") != 0) {
            bLengthRequired = true;
        }
        return bLengthRequired;
    }

    @Override
    public byte getOtherJavaType(final String sDatabaseType) throws GdbcSqlException {
        byte javaType = JavaTypes.UNKNOWN;
        if (sDatabaseType.equalsIgnoreCase("nchar")) {
            javaType = JavaTypes.STRING;
        }
        else if (sDatabaseType.equalsIgnoreCase("nvarchar")) {
            javaType = JavaTypes.STRING;
        }
        else {
            if (!sDatabaseType.equalsIgnoreCase("ntext") && !sDatabaseType.equalsIgnoreCase("nvarchar(max)") && !sDatabaseType.equalsIgnoreCase("xml")) {
                final String sMsg = "Unrecognized SqlServer type '" + sDatabaseType + "' for a JDBC OTHER type";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.getJavaSuperType(String)", sMsg, null, null, null);
            }
            javaType = JavaTypes.CHARSTREAM;
        }
        return javaType;
    }

    @Override
    public short getOtherSuperType(final String sDatabaseType) throws GdbcSqlException {
        short superType = 0;
        if (sDatabaseType.equalsIgnoreCase("nchar")) {
            superType = SuperTypes.CHAR;
        }
        else if (sDatabaseType.equalsIgnoreCase("nvarchar")) {
            superType = SuperTypes.CHAR;
        }
        else {
            if (!sDatabaseType.equalsIgnoreCase("ntext") && !sDatabaseType.equalsIgnoreCase("nvarchar(max)") && !sDatabaseType.equalsIgnoreCase("xml")) {
                final String sMsg = "Unrecognized SqlServer type '" + sDatabaseType + "' for a JDBC OTHER type";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.getOtherSuperType(String)", sMsg, null, null, null);
            }
            superType = SuperTypes.CHARSTREAM;
        }
        return superType;
    }

    @Override
    public short getBestJdbcTypeForOther(final short nSubType) throws GdbcSqlException {
        short jdbcType = 0;
        switch (nSubType) {
            case NCHAR: {
                jdbcType = Types.CHAR;
                break;
            }
            case NVARCHAR: {
                jdbcType = Types.VARCHAR;
                break;
            }
            case NTEXT:
            case NVARCHARMAX:
            case XML: {
                jdbcType = Types.LONGVARCHAR;
                break;
            }
            default: {
                final String sMsg = "Unrecognized SqlServer sub type '" + nSubType + "' for a JDBC OTHER type";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.getBestJdbcTypeForOther(short)", sMsg, null, null, null);
            }
        }
        return jdbcType;
    }

    @Override
    public short getOtherSubType(final String sDatabaseType) throws GdbcSqlException {
        short subType = 0;
        if (sDatabaseType.equalsIgnoreCase("nchar")) {
            subType = NCHAR;
        }
        else if (sDatabaseType.equalsIgnoreCase("nvarchar")) {
            subType = NVARCHAR;
        }
        else if (sDatabaseType.equalsIgnoreCase("ntext")) {
            subType = NTEXT;
        }
        else if (sDatabaseType.equalsIgnoreCase("nvarchar(max)")) {
            subType = NVARCHARMAX;
        }
        else {
            if (!sDatabaseType.equalsIgnoreCase("xml")) {
                final String sMsg = "Unsupported SqlServer type '" + sDatabaseType + "'";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.getOtherSubType(String)", sMsg, null, null, null);
            }
            subType = XML;
        }
        return subType;
    }

    @Override
    public byte getJavaType(final short jdbcType) throws GdbcSqlException {
        byte javaType = 0;
        if (jdbcType == JDBC_TYPE_DATETIMEOFFSET) {
            javaType = JavaTypes.TIMESTAMP;
        }
        else {
            javaType = super.getJavaType(jdbcType);
        }
        return javaType;
    }

    @Override
    public short getSuperType(final short jdbcType) throws GdbcSqlException {
        short superType = 0;
        if (jdbcType == JDBC_TYPE_DATETIMEOFFSET) {
            superType = SuperTypes.TIMESTAMP;
        }
        else {
            superType = super.getSuperType(jdbcType);
        }
        return superType;
    }

    @Override
    public String getStringFromOtherSubtype(final short otherSubtype) {
        String sDataType = "";
        switch (otherSubtype) {
            case NCHAR: {
                sDataType = "nchar";
                break;
            }
            case NVARCHAR: {
                sDataType = "nvarchar";
                break;
            }
            case NTEXT: {
                sDataType = "ntext";
                break;
            }
            case NVARCHARMAX: {
                sDataType = "nvarchar(max)";
                break;
            }
            case XML: {
                sDataType = "xml";
                break;
            }
            default: {
                sDataType = "?";
                break;
            }
        }
        return sDataType;
    }

    @Override
    public int getScale(final short jdbcType, final String dbmsType, final int colScale) {
        return colScale;
    }

    @Override
    public String getOtherQuotedStringValue(String sValue, final int otherSubtype) throws GdbcSqlException {
        switch (otherSubtype) {
            case NCHAR:
            case NVARCHAR:
            case NTEXT:
            case NVARCHARMAX:
            case XML: {
                sValue = "N'" + escapeQuotes(sValue) + "'";
                break;
            }
            case UNIQUEID: {
                sValue = "'" + escapeQuotes(sValue) + "'";
                break;
            }
            default: {
                final String sMsg = "Unsupported string SqlServer subtype '" + otherSubtype + "'";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.getOtherQuotedStringValue(sValue,int)", sMsg, null, null, null);
            }
        }
        return sValue;
    }

    @Override
    public boolean usesNonStandardSqlValueFormat(final int otherSubtype) throws GdbcSqlException {
        boolean bUsesNonStdFormat = false;
        switch (otherSubtype) {
            case NCHAR:
            case NVARCHAR:
            case NTEXT:
            case NVARCHARMAX:
            case XML: {
                bUsesNonStdFormat = true;
                break;
            }
            case UNIQUEID: {
                bUsesNonStdFormat = false;
                break;
            }
            default: {
                final String sMsg = "Unsupported database subtype '" + otherSubtype + "'";
                throw GdbcSqlException.createGdbcSqlException("MssDatabaseTypes.usesNonStandardSqlValueFormat(int)", sMsg, null, null, null);
            }
        }
        return bUsesNonStdFormat;
    }

    @Override
    public String getBinaryColumnBeginQuote() {
        return "0x";
    }

    @Override
    public String getBinaryColumnEndQuote() {
        return "";
    }

    @Override
    public boolean isInterval(final String sDatabaseType) {
        return false;
    }

    @Override
    public boolean isSystemDataType(final String sDbmsType) {
        for (int idx = 0; idx < MssDatabaseTypes.m_sSystemDataTypes.length; ++idx) {
            if (MssDatabaseTypes.m_sSystemDataTypes[idx].equalsIgnoreCase(sDbmsType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    boolean isWideCharType(final int otherSubtype) {
        if (otherSubtype == NCHAR || otherSubtype == NVARCHAR || otherSubtype == NVARCHARMAX || otherSubtype == NTEXT || otherSubtype == XML) {
            return true;
        }
        return false;
    }

    @Override
    boolean isWideCharType(final String sDbmsType) {
        if (sDbmsType.compareTo("nchar") != 0 && sDbmsType.compareTo("nvarchar") != 0 && sDbmsType.compareTo("longnvarchar") != 0 && sDbmsType.compareTo("nvarchar(max)") != 0 && sDbmsType.compareTo("ntext") != 0 && sDbmsType.compareTo("xml") != 0) {
            return false;
        }
        return true;
    }

    @Override
    public GdbcTimestamp getGdbcTimestamp(final String sJavaTimestamp, final String sDatabaseType) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return null;
        }
        String sMssTimestamp = this.getColumnTimestampString(sJavaTimestamp, sDatabaseType, false);
        if ("date".compareToIgnoreCase(sDatabaseType) == 0) {
            sMssTimestamp = GdbcTimestamp.toTimestampFromDate(sMssTimestamp);
        }
        final GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sMssTimestamp);
        return gdbcTs;
    }

    @Override
    public boolean isTimestampWithinRange(String sJavaTimestamp, final String sDatabaseType) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return false;
        }
        if ("time".compareToIgnoreCase(sDatabaseType) == 0) {
            return true;
        }
        final boolean bDatetime2 = "datetime2".compareToIgnoreCase(sDatabaseType) == 0 || "datetimeoffset".compareToIgnoreCase(sDatabaseType) == 0;
        if (bDatetime2) {
            return true;
        }
        final boolean bDate = "date".compareToIgnoreCase(sDatabaseType) == 0;
        if (bDate) {
            sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);
        }
        final GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
        boolean bWithinRange = true;
        if (bDate && (gdbcTs.before(MssDatabaseTypes.tsOLDEST_DATE) || gdbcTs.after(MssDatabaseTypes.tsLATEST_DATE))) {
            bWithinRange = false;
        }
        if ("datetime".compareToIgnoreCase(sDatabaseType) == 0) {
            if (gdbcTs.before(MssDatabaseTypes.tsOLDEST_DATETIME) || gdbcTs.after(MssDatabaseTypes.tsLATEST_DATETIME)) {
                bWithinRange = false;
            }
        }
        else if ("smalldatetime".compareToIgnoreCase(sDatabaseType) == 0 && (gdbcTs.before(MssDatabaseTypes.tsOLDEST_SMALLDATETIME) || gdbcTs.after(MssDatabaseTypes.tsLATEST_SMALLDATETIME))) {
            bWithinRange = false;
        }
        return bWithinRange;
    }

    @Override
    public String getColumnTimestampString(String sJavaTimestamp, final String sDatabaseType, final boolean bQuoted) throws GdbcSqlException {
        if (sJavaTimestamp == null || sJavaTimestamp.length() == 0) {
            return "null";
        }
        if (sDatabaseType.equalsIgnoreCase("smalldatetime")) {
            // A string shorter than the seconds offset is left as is.
            final int offsetSeconds = GdbcTimestamp.getUnitOffset(GdbcTimestamp.TS_UNIT_SECOND);
            if (sJavaTimestamp.length() >= offsetSeconds) {
                sJavaTimestamp = sJavaTimestamp.substring(0, offsetSeconds) + "00.000";
            }
        }
        else if (!sDatabaseType.equalsIgnoreCase("datetime2") && !sDatabaseType.equalsIgnoreCase("datetimeoffset")) {
            final int beginNano = sJavaTimestamp.lastIndexOf(46);
            // Only more than three fraction digits are cut; .12 stays .12, and a string with no
            // '.' is unchanged.
            if (beginNano != -1 && sJavaTimestamp.length() - beginNano - 1 > 3) {
                sJavaTimestamp = sJavaTimestamp.substring(0, beginNano + 1 + 3);
            }
        }
        if (bQuoted) {
            return "'" + sJavaTimestamp + "'";
        }
        return sJavaTimestamp;
    }

    @Override
    public String getColumnTimestampString(final GdbcTimestamp gdbcTimestamp, final String sDatabaseType, final boolean bQuoted) throws GdbcSqlException {
        if (gdbcTimestamp == null) {
            return null;
        }
        return this.getColumnTimestampString(gdbcTimestamp.toString(), sDatabaseType, bQuoted);
    }

    @Override
    public String getFloatStringValue(final double dblValue) {
        return Double.toString(dblValue);
    }

    @Override
    public String getTimestampDisplayValue(String sValue, final String sDBDataType) throws GdbcSqlException {
        if (sDBDataType.equalsIgnoreCase("datetimeoffset")) {
            return sValue;
        }
        final GdbcTimestamp gdbcTs = this.getGdbcTimestamp(sValue, sDBDataType);
        if (gdbcTs == null) {
            return sValue;
        }
        sValue = gdbcTs.toString();
        return sValue;
    }

    @Override
    public boolean processTimestampAsCharacter(final String sDBDataType) {
        if (sDBDataType.equalsIgnoreCase("datetimeoffset")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBindingRequired(final short jdbcType, final long length, final String sDatabaseType, final boolean bUnicode) {
        return this.isBindingRequired(jdbcType);
    }

    static {
        m_mssTypes = new MssDatabaseTypes();
        tsOLDEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("1753-01-01 00:00:00.000000");
        tsLATEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");
        tsOLDEST_DATETIME2 = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
        tsLATEST_DATETIME2 = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");
        tsOLDEST_SMALLDATETIME = GdbcTimestamp.parseGdbcTimestamp("1900-01-01 00:00:00.000000");
        // The smalldatetime upper bound ends at :00 seconds, consistent with the seconds that
        // getColumnTimestampString zeroes for that type.
        tsLATEST_SMALLDATETIME = GdbcTimestamp.parseGdbcTimestamp("2079-06-06 23:59:00.000000");
        tsOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
        tsLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");
        // Names matched by isSystemDataType, ignoring case; the only parameterized forms are the
        // (max) variants.
        m_sSystemDataTypes = new String[] { "char", "varchar", "nchar", "nvarchar", "int", "tinyint", "smallint", "bigint", "bit", "binary", "varbinary", "decimal", "numeric", "float", "double precis", "real", "datetime", "datetime2", "datetimeoffset", "date", "time", "smalldatetime", "money", "smallmoney", "uniqueidentifier", "text", "varchar(max)", "ntext", "nvarchar(max)", "image", "varbinary(max)", "geography", "geometry", "xml" };
    }
}
