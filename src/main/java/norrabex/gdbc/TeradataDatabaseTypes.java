/*
 * Maps Teradata column types onto the driver's generic type model and writes values as SQL text.
 * Two Teradata types reported as JDBC OTHER, BOOLEAN and INTERVAL, are matched by name in any
 * case. getOtherSubType turns that name into a small sub type code, and the quoting,
 * best-JDBC-type and name lookups switch on that code. isSupported hands every other JDBC type to
 * the parent class. Timestamps are parsed into GdbcTimestamp, checked against fixed year 1 and
 * year 9999 bounds, and printed, optionally in single quotes. Binary literals are refused with an
 * exception.
 */
package norrabex.gdbc;

import java.sql.Types;
import java.text.DecimalFormat;

public class
TeradataDatabaseTypes extends GdbcDatabaseTypes {
    /**
     * Shared instance returned by getTeradataInstance; the private constructor keeps other classes
     * from making more.
     */
    private static final TeradataDatabaseTypes m_TeradataTypes = new TeradataDatabaseTypes();

    /**
     * Bounds for isTimestampWithinRange; only before and after are tested, so a value equal to
     * either bound counts as in range.
     */
    private static final GdbcTimestamp tsOLDEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
    private static final GdbcTimestamp tsLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");

    private static final short TERADATA_NON_OTHER = 0;
    /**
     * Codes 1 and 2 are the only values getOtherSubType returns; each switch below maps them and
     * either throws or gives "?" for any other code.
     */
    private static final short TERADATA_BOOLEAN = 1;
    private static final short TERADATA_INTERVAL = 2;

    private static final String sTERADATA_BOOLEAN = "BOOLEAN";
    private static final String sTERADATA_INTERVAL = "INTERVAL";
    private static final String sDATE = "DATE";

	private TeradataDatabaseTypes() { super(8); }

	final static TeradataDatabaseTypes
	getTeradataInstance() { return m_TeradataTypes; }

	public boolean	isSupported(short jdbcType, String sDatabaseType)
    	throws GdbcSqlException {
		boolean bSupported = false;

		// OTHER is supported only for the names BOOLEAN and INTERVAL, in any case; sDatabaseType
		// must not be null here because equalsIgnoreCase is called on it.
		switch (jdbcType) {
		case java.sql.Types.OTHER:

			if (sDatabaseType.equalsIgnoreCase(sTERADATA_BOOLEAN)) {
				bSupported = true;

			} else if (sDatabaseType.equalsIgnoreCase(sTERADATA_INTERVAL)) {
				bSupported = true;
			}
			break;
		default:
			bSupported = super.isSupported(jdbcType, sDatabaseType);
			break;
		}
		return bSupported;
	}

	public String
	getBooleanStringValue(String sBoolean) {
		// Maps true and false, in any case, to t and f; any other text is returned unchanged, so
		// TRUE gives t while yes gives yes, and null gives null.
		if ("true".equalsIgnoreCase(sBoolean))
			return "t";
		else if ("false".equalsIgnoreCase(sBoolean))
			return "f";
		else
			return sBoolean;
	}

	
	/**
	 * Parses the text, prints it in GdbcTimestamp form, passes that through
	 * GdbcTimestamp.extractUnits with the begin and end unit types and counts, and prints the
	 * result, adding single quotes when bQuoted is set.
	 */
	public String
	getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, int beginUnitType, int endUnitType, int beginUnitCount, int endUnitCount, boolean bQuoted) throws GdbcSqlException {

		// Gives the bare word null, unquoted even when bQuoted is true, so the statement gets a
		// SQL NULL.
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
			return "null";

		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);

		String sTeradataTs = gdbcTs.toString();
		sTeradataTs = GdbcTimestamp.toString(GdbcTimestamp.extractUnits(sTeradataTs, beginUnitType, endUnitType, beginUnitCount, endUnitCount));
		if (bQuoted)
			return "'" + sTeradataTs + "'";
		else
			return sTeradataTs;

	}
	
	public boolean
	isTimestampScaleSupported() { return true; }

	/**
	 * Both supported OTHER names are carried as Java strings; any other name throws, so the
	 * starting UNKNOWN value is never returned.
	 */
	public byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException {

		byte javaType = JavaTypes.UNKNOWN;

		if (sDatabaseType.equalsIgnoreCase(sTERADATA_BOOLEAN)) {
        	javaType = JavaTypes.STRING;
		} else if (sDatabaseType.equalsIgnoreCase(sTERADATA_INTERVAL)) {
			javaType = JavaTypes.STRING;
        } else {
        	String sMsg = "Unrecognized Teradata type '" + sDatabaseType +
							"' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException(
					"TeradataDatabaseTypes.getOtherJavaType(String)",
					sMsg,null,null,null);
        }
		return javaType;
	}
		/**
		 * BOOLEAN keeps a boolean super type while INTERVAL is grouped with character data;
		 * unknown names throw.
		 */
		public short
	getOtherSuperType(String sDatabaseType) throws GdbcSqlException {

		short superType = 0;

        if (sDatabaseType.equalsIgnoreCase(sTERADATA_BOOLEAN)) {
        	superType = SuperTypes.BOOLEAN;

		} else if (sDatabaseType.equalsIgnoreCase(sTERADATA_INTERVAL)) {
			superType = SuperTypes.CHAR;

        } else {
        	String sMsg = "Unrecognized Teradata type '" + sDatabaseType +
							"' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException(
					"TeradataDatabaseTypes.getOtherSuperType(String)",
					sMsg,null,null,null);
        }
		return superType;
	}
    
    /**
     * Takes a code from getOtherSubType; both known codes are bound as CHAR, and any other code, 0
     * included, throws.
     */
    public short
	getBestJdbcTypeForOther(short nSubType) throws GdbcSqlException {

		short jdbcType = 0;

		switch (nSubType) {
            case TERADATA_BOOLEAN:
            case TERADATA_INTERVAL:
            	jdbcType = Types.CHAR;
                break;

            default: {
				String sMsg = "Unrecognized Teradata sub type '" + 
								nSubType + 
								"' for a JDBC OTHER type";
				throw GdbcSqlException.createGdbcSqlException(
					"TeradataDatabaseTypes.getBestJdbcTypeForOther(short)",
					sMsg,null,null,null);
            }
        }
		return jdbcType;
	}

/**
 * Name BOOLEAN gives 1 and INTERVAL gives 2, matched without case; any other name throws.
 */
public short getOtherSubType(String sDatabaseType) throws GdbcSqlException {

		short subType = 0;

        if (sDatabaseType.equalsIgnoreCase(sTERADATA_BOOLEAN)) {
        	subType = TERADATA_BOOLEAN;
            
        } else if (sDatabaseType.equalsIgnoreCase(sTERADATA_INTERVAL)) {
        	subType = TERADATA_INTERVAL;

        } else {
        	String sMsg = "Unsupported Teradata type '" + sDatabaseType + "'";
			throw GdbcSqlException.createGdbcSqlException(
						"TeradataDatabaseTypes.getOtherSubType(String)",
						sMsg,null,null,null);
        }
		return subType;
	}

    //	-------------------------------------------------
	// Set/Get presentation services
	//	-------------------------------------------------
	public String
	getStringFromOtherSubtype(short otherSubtype) {

		String sDataType = "";

		switch (otherSubtype) {
          case TERADATA_BOOLEAN:
			sDataType = sTERADATA_BOOLEAN;
              break;
          case TERADATA_INTERVAL:
			sDataType = sTERADATA_INTERVAL;
              break;
          // Unlike the other switches on the sub type, an unknown code gives "?" here instead of
          // an exception.
          default:
              sDataType = "?";
              break;
        }
		return sDataType;
	}
    
    	/**
    	 * Column scale passes through unchanged whatever the JDBC or DBMS type.
    	 */
    	public int getScale(short jdbcType, 
			String dbmsType,
			int colScale) {
		return colScale;
	}

	/**
	 * Both known sub types get the same single-quote wrapping, so the value true becomes 'true';
	 * any other code throws.
	 */
	public String 
	getOtherQuotedStringValue(String sValue, int otherSubtype) throws GdbcSqlException {
		switch (otherSubtype) {
		    case TERADATA_BOOLEAN:
		        sValue = "'" +sValue +"'";
		        break;
		    case TERADATA_INTERVAL:
		        sValue = "'" +sValue +"'";
		        break;
		    default: {
    		    String sMsg = 
    			      "Unsupported string Teradata subtype '" +
    			       otherSubtype +
    			       "'";
    		        throw GdbcSqlException.createGdbcSqlException(
    			        "TeradataDatabaseTypes.getOtherQuotedStringValue(sValue,int)",
    			        sMsg,null,null,null);
		    }
		}
		return sValue;
	}

	/**
	 * False for both known sub types, so their values are written with the plain quoting of
	 * getOtherQuotedStringValue; unknown codes throw.
	 */
	public boolean
    	usesNonStandardSqlValueFormat(int otherSubtype) throws GdbcSqlException {

		boolean bUsesNonStdFormat = false;

		switch (otherSubtype) {
            case TERADATA_BOOLEAN:
            case TERADATA_INTERVAL:
                bUsesNonStdFormat = false;
                break;

            default: {
				String sMsg = "Unsupported database subtype '" + otherSubtype + "'";
				throw GdbcSqlException.createGdbcSqlException(
				"TeradataDatabaseTypes.usesNonStandardSqlValueFormat(int)",
				sMsg,null,null,null);
            }
        }
		return bUsesNonStdFormat;
	}
	
	/**
	 * Always throws, so no binary value can be written into statement text for this database;
	 * getBinaryColumnEndQuote does the same.
	 */
	public String getBinaryColumnBeginQuote() throws GdbcSqlException {
		
		String sMsg = "TERADATA does not support any binary data types that be used in an unprepared statement";
		throw GdbcSqlException.createGdbcSqlException(
					"TERADATADatabaseTypes.getBinaryColumnBeginQuote()",
					sMsg,null,null,null);
	}
	
	/**
	 * One leading digit, up to fourteen fraction digits and an exponent, with trailing zeros
	 * dropped: 1234.5 prints as 1.2345E3 and 0.001 as 1E-3.
	 */
	public String
	getFloatStringValue(double dblValue) {

		DecimalFormat df = new DecimalFormat("0.##############E0");
		return df.format(dblValue);
	}

	
    public String getBinaryColumnEndQuote() throws GdbcSqlException {
		
        String sMsg = "TERADATA does not support any binary data types that be used in an unprepared statement";
		throw GdbcSqlException.createGdbcSqlException(
					"TeradataDatabaseTypes.getBinaryColumnEndQuote()",
					sMsg,null,null,null);
	}

	/**
	 * Matches the name INTERVAL in any case; a null name throws NullPointerException.
	 */
	public boolean isInterval(String sDatabaseType) {
		return (sDatabaseType.equalsIgnoreCase(sTERADATA_INTERVAL));
	}
	

	/**
	 * Every type name counts as a system type, with no check of the name.
	 */
	public boolean isSystemDataType(String sDbmsType) {
		return true;
	}
	
	/**
	 * No Teradata type is treated as wide character, whether asked by sub type or by name.
	 */
	boolean
	isWideCharType(int otherSubtype) { return false; }
	
	boolean
	isWideCharType(String sDbmsType) { return false; }
	
	/**
	 * Null or empty text gives null rather than an exception; the database type is not used.
	 */
	public GdbcTimestamp
	getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType)
		throws GdbcSqlException {

		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
			return null;

		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		return gdbcTs;
	}
	
	public boolean
	isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType)
    	throws GdbcSqlException {

		// Null or empty text counts as out of range.
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
			return false;

		// For a DATE column the text is first widened to a timestamp by
		// GdbcTimestamp.toTimestampFromDate before parsing and the bounds check.
		boolean bDate = sDATE.compareToIgnoreCase(sDatabaseType) == 0;
		if (bDate)
			sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);
		
		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		boolean bWithinRange = true;
		if (gdbcTs.before(tsOLDEST_TIMESTAMP) || gdbcTs.after(tsLATEST_TIMESTAMP) )
			bWithinRange = false;
		
		return bWithinRange;
	}
	
	 /**
	  * Parses, then hands off to the GdbcTimestamp overload; empty text gives the word null here,
	  * while the overload returns a Java null for a null object.
	  */
	 public String
     getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted)
     	throws GdbcSqlException {

		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
			return "null";

		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		return getColumnTimestampString(gdbcTs, sDatabaseType, bQuoted);
	}
	 public String
	 getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType, boolean bQuoted)
	 	throws GdbcSqlException {
		
		if (null==gdbcTs)
			return null;
		
		// Prints the whole timestamp, with none of the unit cutting done by the seven-argument
		// form.
		String sTeradataDate = gdbcTs.toString();
		if (bQuoted)
			return "'" + sTeradataDate + "'";
		else
			return sTeradataDate;
	}
	
	/**
	 * Only the JDBC type decides; length, database type and the Unicode flag are ignored in favour
	 * of the one-argument isBindingRequired.
	 */
	public boolean
	isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode) { 
		return isBindingRequired(jdbcType); 
	}
}
