/*
 * Maps Snowflake column types reported as JDBC OTHER onto the GDBC type model. Only VARIANT and
 * ARRAY are recognised, by case-insensitive name in getOtherJavaType and getOtherSuperType, and
 * any other name there throws GdbcSqlException. The remaining methods return fixed values without
 * looking at their arguments. One shared instance, built when the class loads, is handed out by
 * getSnowflakeInstance.
 */
package norrabex.gdbc;

import java.sql.Types;

import norrabex.msg.OmniLogger;

public class SnowflakeDatabaseTypes extends GdbcDatabaseTypes {	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(SnowflakeDatabaseTypes.class);

    /**
     * Built during class loading through the private constructor; it is the only instance callers
     * can obtain.
     */
    private static final SnowflakeDatabaseTypes m_SnowflakeTypes = new SnowflakeDatabaseTypes();
    
    /**
     * Type names are compared case-insensitively, so "variant" matches VARIANT.
     */
    private static final String SNOWFLAKE_VARIANT = "VARIANT";
    private static final String SNOWFLAKE_OBJECT = "OBJECT";
    private static final String SNOWFLAKE_ARRAY = "ARRAY";    

    private SnowflakeDatabaseTypes() {
        super(14);
    }

    final static SnowflakeDatabaseTypes getSnowflakeInstance() {
        return m_SnowflakeTypes;
    }
    
    /**
     * VARIANT is read as a binary stream and ARRAY as a byte array. sDatabaseType must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException {
        byte javaType = JavaTypes.UNKNOWN;
        
        if (sDatabaseType.equalsIgnoreCase(SNOWFLAKE_VARIANT)) {
            javaType = JavaTypes.BINARYSTREAM;
        } else if (sDatabaseType.equalsIgnoreCase(SNOWFLAKE_ARRAY)) {
            javaType = JavaTypes.BYTEARRAY;
        } else {
            String sMsg = "Unrecognized Snowflake type '" + sDatabaseType + "' for a JDBC " + "OTHER type";
            throw GdbcSqlException.createGdbcSqlException("SnowflakeDatabaseTypes.getOtherJavaType(String)", 
                                                                   sMsg, null, null, null);
        }
        
        return javaType;
    }

    /**
     * Both recognised names map to the BINARYSTREAM super type here, while getOtherJavaType gives
     * them different Java holders; an unknown name throws before UNSUPPORTED could be returned.
     */
    public short getOtherSuperType(String sDatabaseType) throws GdbcSqlException {
        short superType = SuperTypes.UNSUPPORTED;
        
        if (sDatabaseType.equalsIgnoreCase(SNOWFLAKE_VARIANT)) {
            superType = SuperTypes.BINARYSTREAM;
        } else if (sDatabaseType.equalsIgnoreCase(SNOWFLAKE_ARRAY)) {
            superType = SuperTypes.BINARYSTREAM;    
        } else {
            String sMsg = "Unrecognized Snowflake type '" + sDatabaseType + "' for a JDBC " + "OTHER type";
            throw GdbcSqlException.createGdbcSqlException("SnowflakeDatabaseTypes.getOtherSuperType(String)", 
                                                                   sMsg, null, null, null);
        }
        
        return superType;
    }

    /**
     * Returns Types.NULL for every subtype code.
     */
    public short getBestJdbcTypeForOther(short nSubType) throws GdbcSqlException {
        short jdbcType = Types.NULL;
        return jdbcType;
    }

    /**
     * Returns 0 for every name, so no name is rejected here.
     */
    public short getOtherSubType(String sDatabaseType) throws GdbcSqlException {
        short subType = 0;
        return subType;
    }

    public String getStringFromOtherSubtype(short otherSubtype) {
        String sDataType = "";
        return sDataType;
    }
    
    public String getOtherQuotedStringValue(String sValue, int otherSubtype) throws GdbcSqlException {
        return null;
    }

    public boolean usesNonStandardSqlValueFormat(int otherSubtype) throws GdbcSqlException {
        return false;
    }

    public String getBinaryColumnBeginQuote() throws GdbcSqlException 
    {
    	return null;
    }
    
    public String getBinaryColumnEndQuote() throws GdbcSqlException 
    {
        return null;
    }
     
    public boolean isInterval(String sDatabaseType) {
        return false;
    }
    
    public boolean isSystemDataType(String sDbmsType) {
        return false;
    }
    
    boolean isWideCharType(int otherSubtype)
    {
        return false;
    }
    
    boolean isWideCharType(String sDbmsType)
    {
        return false;
    }
 
    
    public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        return null;
    }

    public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
        return false;
    }

    public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted) throws GdbcSqlException {
        return null;
    }

    public String getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType, boolean bQuoted) 
                                                                               throws GdbcSqlException 
    {
        return null;
    }
    
    public String getFloatStringValue(double dblValue) {
        return null;
    }
    
    /**
     * No value is ever marked for binding, whatever its JDBC type or length.
     */
    public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode) {
         return false;
    }
}
