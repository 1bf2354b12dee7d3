package norrabex.gdbc;

/**
 * This class is used to support any database type that is not
 * explicitly handled in norrabex.  It defines every abstract method
 * so that an instance can be instantiated.  Each method usually defines the
 * behaviour to apply when a database value is found that is not recognized. For
 * example, if we can not discern if a value is a String or binary, a call to
 * the method GenericDatabaseTypes.getBinaryColumnBeginQuote(), will trigger
 * an exception with the appropriate message about the database type.
 */
public class GenericDatabaseTypes extends GdbcDatabaseTypes
{
    /**
     * The single shared instance. The private constructor below keeps it the only one, and it is
     * reached through the package-private getGenericInstance.
     */
    private static final GenericDatabaseTypes m_genericTypes =
                                             new GenericDatabaseTypes();
    private GenericDatabaseTypes() { super(0); }
    static final GenericDatabaseTypes getGenericInstance() { return m_genericTypes; }

    //////////////////////////////// LITERALS /////////////////////////////////

    public byte getOtherJavaType(String sDatabaseType)
       throws GdbcSqlException
    {
        // Throw an exception. No OTHER type is recognized for a generic database.
        String sMsg = "Unrecognized database type '" + sDatabaseType + "' for a JDBC OTHER type" ;
        // createGdbcSqlException builds the exception and this line throws it, so callers never
        // get a value back from this method.
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getOtherJavaType(String)", sMsg, null, null, null);
    }

    public short getOtherSuperType(String sDatabaseType)
       throws GdbcSqlException
    {
        // Throw an exception. No OTHER type is recognized for a generic database.
        String sMsg = "Unrecognized database type '" + sDatabaseType + "' for a JDBC OTHER type" ;
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getOtherSuperType(String)", sMsg, null, null, null);
    }

    public short getBestJdbcTypeForOther(short nSubType)
       throws GdbcSqlException
    {
        // Throw an exception. No OTHER type is recognized for a generic database.
        String sMsg = "Unrecognized database type '" + nSubType + "' for a JDBC OTHER type" ;
        // The message reports the numeric subtype, because no type name is available in this
        // method.
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getBestJdbcTypeForOther(short)", sMsg, null, null, null);
    }

    public short getOtherSubType(String sDatabaseType)
       throws GdbcSqlException
    {
        // Throw an exception. No OTHER type is recognized for a generic database.
        String sMsg = "Unrecognized database type '" + sDatabaseType + "' for a JDBC OTHER type" ;
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getOtherSubType(String)", sMsg, null, null, null);
    }

    public String getStringFromOtherSubtype(short otherSubtype)
    {
        // Unlike the other OTHER lookups, this never throws; every subtype maps to the same
        // placeholder.
        return "?" ;
    }

    public String getOtherQuotedStringValue(String sValue, int otherSubtype)
       throws GdbcSqlException
    {
        String sMsg = "Unrecognized database type '" + otherSubtype + "' for a JDBC OTHER type" ;
        throw GdbcSqlException.createGdbcSqlException(
              "GenericDatabaseTypes.getOtherQuotedStringValue(String,short)",
              sMsg, null, null, null);
    }

    public boolean usesNonStandardSqlValueFormat(int otherSubtype)
       throws GdbcSqlException
    {
        String sMsg = "Unsupported database subtype '" + otherSubtype + "'" ;
        // Throws for every subtype, so no subtype is ever reported as either standard or
        // nonstandard.
        throw GdbcSqlException.createGdbcSqlException(
              "GenericDatabaseTypes.usesNonStandardSqlValueFormat(int)",
              sMsg, null, null, null);
    }

    ////////////////////////////// BINARY COLUMNS //////////////////////////////////

    public String getBinaryColumnBeginQuote()
       throws GdbcSqlException
    {
        String sMsg = "Binary types not supported";
        // Both binary quote methods throw, so no binary literal can be built into SQL text for a
        // generic database.
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getBinaryColumnBeginQuote()", sMsg, null, null, null);
    }

    public String getBinaryColumnEndQuote()
       throws GdbcSqlException
    {
        String sMsg = "Binary types not supported";
        throw GdbcSqlException.createGdbcSqlException(
           "GenericDatabaseTypes.getBinaryColumnEndQuote()", sMsg, null, null, null);
    }

    //////////////////////////// DATABASE CHECKING /////////////////////////////

    public boolean isInterval(String sDatabaseType)
    {
        return false;
    }

    public boolean isSystemDataType(String sDbmsType)
    {
        // Every type name counts as a system type. The argument is never read, so null is
        // accepted.
        return true;
    }
    
    /*
     * Returns true when a differentiation between char and wide char
     * types is required in order to bind values correctly.
     */
    boolean isWideCharType(int otherSubtype) { return false; }

    /*
     * Returns true when a differentiation between char and wide char
     * types is required in order to bind values correctly.
     */
    boolean isWideCharType(String sDbmsType)
    {
        return false;
    }  
    
    ////////////////////// TIMESTAMP VALUES ///////////////////////////

    public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType)
       throws GdbcSqlException
    {
        // Null or empty input yields null instead of reaching the parser. The database type is not
        // consulted.
        if ( sJavaTimestamp == null || sJavaTimestamp.length() == 0 )
            return null;
        return GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
    }

    public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType)
       throws GdbcSqlException
    {
        // No range check is made; every value passes.
        return true;
    }

    //////////////////////////// SQL UPDATE GENERATION ///////////////////////////

    public String getColumnTimestampString(String sJavaTimestamp,
                                           String sDatabaseType,
                                           boolean bQuoted)
       throws GdbcSqlException
    {
        // A missing value becomes the unquoted SQL keyword null, even when bQuoted is true.
        if ( sJavaTimestamp == null || sJavaTimestamp.length() == 0 )
            return "null";
        // With bQuoted the text is wrapped in single quotes; otherwise it is returned unchanged.
        if ( bQuoted )
            return "'"+sJavaTimestamp+"'";
        return sJavaTimestamp;
    }

    public String getColumnTimestampString( GdbcTimestamp gdbcTs,
                                             String sDatabaseType,
                                             boolean bQuoted)
       throws GdbcSqlException
    {
        // Same rule as the String overload: null gives the unquoted keyword null whatever bQuoted
        // says.
        if ( gdbcTs == null )
            return "null";
        if ( bQuoted )
            return "'"+gdbcTs.toString()+"'";
        return gdbcTs.toString();
    }

    //////////////////// BINDING VALUES ///////////////////////////

    public String getFloatStringValue(double dblValue)
    {
        // Double.toString switches to exponent form outside 10^-3 to 10^7. For example, 0.5 gives
        // "0.5", 12345678.0 gives "1.2345678E7", and NaN gives "NaN".
        return Double.toString(dblValue);
    }

    //////////////// BINDING VALUES ////////////////////////

    public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType,
                                     boolean bUnicode)
    {
        // Length, database type and the Unicode flag are ignored; the decision rests on the JDBC
        // type alone.
        return isBindingRequired(jdbcType);
    }
}
