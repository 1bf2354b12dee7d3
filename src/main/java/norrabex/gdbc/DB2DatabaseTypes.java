package norrabex.gdbc;

import java.sql.Types;

import norrabex.msg.OmniLogger;

/**
 * class to implement DB2 specific (custom) JDBC OTHER rules
 * 
 */

public class DB2DatabaseTypes extends GdbcDatabaseTypes {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(DB2DatabaseTypes.class);

	/**
	 * Both ranges are inclusive: the checks reject a value only when it is strictly before the
	 * oldest bound or strictly after the latest.
	 */
	private static final GdbcTimestamp tsOLDEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
	private static final GdbcTimestamp tsLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");
	private static final GdbcTimestamp tsOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
	/**
	 * The latest date bound ends at .999000, which is coarser than the microsecond .999999 used
	 * for timestamps.
	 */
	private static final GdbcTimestamp tsLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

	private static final String sTIMESTAMP = "timestamp";
	private static final String sDATE = "date";
	private static final String sGRAPHIC = "graphic";			// DB2 wide char
	private static final String sVARGRAPHIC = "vargraphic";		// DB2 wide varchar

	/**
	 * These are positions in "yyyy-mm-dd hh:mm:ss.ffffff": 10 is the space, 13 the first colon and
	 * 16 the second colon.
	 */
	private static final int DB2_DASH_INDEX = 10;
	private static final int DB2_HR_DOT_INDEX = 13;
	private static final int DB2_MIN_DOT_INDEX = 16;
	
	private static final String sHEX_QUOTE = "X'";
	/**
	 * These subtype codes are cached internally. They must stay distinct and match the switch
	 * cases in every subtype method below.
	 */
	private static final short DB2_CLOB = 1;
	private static final short DB2_BLOB = 2;
	private static final short DB2_DBCLOB = 3;
	
	/**
	 * Names are matched with equals, so the match is case-sensitive: "clob" is rejected where
	 * "CLOB" is accepted.
	 */
	private static final String sDB2_CLOB = "CLOB";
	private static final String sDB2_BLOB = "BLOB";
	private static final String sDB2_DBCLOB = "DBCLOB";

	/**
	 * constructor
	 * 
	 */
	public DB2DatabaseTypes(int databaseType)
	{
		super(databaseType);
	}

	// methods extended or overridden from base and super classes start here
	
	/**
	 * Transform DBMS specific data type of JDBC OTHER datatype to equivalent Java datatype
	 * @param sDatabaseType DBMS specific data type
	 */
	public byte getOtherJavaType(String sDatabaseType)
			throws GdbcSqlException
	{
		// The initial value never survives, because every branch either assigns a value or throws.
		byte javaType = JavaTypes.UNKNOWN;
		// A null sDatabaseType throws NullPointerException here. CLOB and DBCLOB yield the same
		// value.
		if (sDatabaseType.equals(sDB2_CLOB))
			javaType = JavaTypes.CHARSTREAM;
		else if (sDatabaseType.equals(sDB2_BLOB))
			javaType = JavaTypes.BINARYSTREAM;
		else if (sDatabaseType.equals(sDB2_DBCLOB))
			javaType = JavaTypes.CHARSTREAM;
		else
		{
			String sMsg = "Unrecognized database type '" + sDatabaseType + "' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException("DB2DatabaseTypes.getOtherJavaType(String)", sMsg, null, null, null);
		}
		
		return javaType;
	}


	/**
	 * Look for binary database type.
	 * Currently CLOB and BLOB are supported through the identification
	 * of propietary database types.
	 * @param jdbcType short JDBC data type
	 * @param sDatabaseType String database type
	 * @return boolean whether the data type is supported.
	 */
	@Override
	public boolean isSupported(short jdbcType, String sDatabaseType) throws GdbcSqlException {
		boolean bSupported = false;
		switch (jdbcType)
		{
		// For OTHER, only the three DB2 names count. Plain BLOB and CLOB are accepted whatever the
		// name, and everything else falls back to the base rules.
		case Types.OTHER:
				if (sDatabaseType.equals(sDB2_CLOB) || sDatabaseType.equals(sDB2_BLOB) || sDatabaseType.equals(sDB2_DBCLOB))
					bSupported = true;
				break;
				
			case Types.BLOB:
			case Types.CLOB:
				bSupported = true;
				break;
			default:
				bSupported = super.isSupported(jdbcType, sDatabaseType);
				break;			
		}
		
		return bSupported;
	}


	/**
	 * Transform DBMS specific data type of JDBC OTHER datatype to next higher super type in the hierarchy
	 * @param sDatabaseType DBMS specific data type
	 */
	public short getOtherSuperType(String sDatabaseType)
			throws GdbcSqlException
	{
		short superType = 0;
		// As in getOtherJavaType, CLOB and DBCLOB share one value and BLOB has its own.
		if (sDatabaseType.equals(sDB2_CLOB))
			superType = SuperTypes.CHARSTREAM;
		else if (sDatabaseType.equals(sDB2_BLOB))
			superType = SuperTypes.BINARYSTREAM;
		else if (sDatabaseType.equals(sDB2_DBCLOB))
			superType = SuperTypes.CHARSTREAM;
		else
		{
			String sMsg = "Unrecognized database type '" + sDatabaseType + "' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException("DB2DatabaseTypes.getOtherSuperType(String)", sMsg, null, null, null);
		}

		return superType;
	}

	/**
	 * Transform GDBC database subtype value (usually from processTypes()) into best JDBC types 
	 */
	public short getBestJdbcTypeForOther(short nSubType)
		throws GdbcSqlException
	{
		short jdbcType = 0;
		switch (nSubType)
		{
			case DB2_CLOB:
				jdbcType = Types.CLOB;
				break;
				
			case DB2_BLOB:
				jdbcType = Types.BLOB;
				break;

			// DBCLOB maps to CLOB like CLOB does; its wide-character nature is reported separately
			// by isWideCharType(int).
			case DB2_DBCLOB:
				jdbcType = Types.CLOB;
				break;

			default:
				String sMsg = "Unrecognized database sub type '" + nSubType + "' for a JDBC OTHER type";
				throw GdbcSqlException.createGdbcSqlException("DB2DatabaseTypes.getBestJdbcTypeForOther(short)", sMsg, null, null, null);
		}
		return jdbcType;
	}

	/**
	 * Transform the JDBC subTypeString of an OTHER type with subtype into an
	 * integer value. These values are used only for processing in the caching,
	 * and are internal only to GDBC.
	 * As a result, this method uses the retrieved subTypeString.
	 * @param sDatabaseType
	 * @return short   the subtype value
	 */
	public short getOtherSubType(String sDatabaseType)
			throws GdbcSqlException
	{
		short subType = 0;

		// This is the inverse of getStringFromOtherSubtype for the three known names; any other
		// name throws.
		if (sDatabaseType.equals(sDB2_CLOB))
			subType = DB2_CLOB;
		else if (sDatabaseType.equals(sDB2_BLOB))
			subType = DB2_BLOB;
		else if (sDatabaseType.equals(sDB2_DBCLOB))
			subType = DB2_DBCLOB;
		else
		{
			String sMsg = "Unsupported database type '" + sDatabaseType + "'";
			throw GdbcSqlException.createGdbcSqlException("Db2DatabaseTypes.getOtherSubType(String)", sMsg, null, null, null);
		}
		return subType;
	}
	

	/**
	 * Convert the ordinance subtype value for JDBC OTHER types to a printable string
	 * @param otherSubtype short value
	 * @return String
	 */
    public String getStringFromOtherSubtype(short otherSubtype)
    {
    	String sDataType = "";
    	switch (otherSubtype)
    	{
    	case DB2_CLOB:
    		sDataType = "CLOB";
    		break;
    	case DB2_BLOB:
    		sDataType = "BLOB";
    		break;
    	case DB2_DBCLOB:
    		sDataType = "DBCLOB";
    		break;
    	// Unlike the other subtype methods, an unknown subtype gives "?" here instead of an
    	// exception.
    	default:
    		sDataType = "?";
    	}
   	
    	return sDataType;
    }


	/**
	 * Quotes a string value of an OTHER datatype for use in an SQL statement
	 * @param sValue   String the data to be quoted
	 * @param otherSubtype short the OTHER subtype
	 * @return String the quoted data
	 * @throws GdbcSqlException if the subtype is not a string subtype
	 */
	public String getOtherQuotedStringValue(String sValue, int otherSubtype)
		throws GdbcSqlException
	{
		switch (otherSubtype)
		{
		case DB2_CLOB:
			sValue = "'" + escapeQuotes(sValue) + "'";
			break;
				
		case DB2_DBCLOB:
			sValue = "'" + escapeQuotes(sValue) + "'";
			break;				

		// BLOB is refused because binary values are wrapped with getBinaryColumnBeginQuote and
		// getBinaryColumnEndQuote instead.
		case DB2_BLOB:
		default:
			{
				String sMsg = "Unsupported string subtype '" + otherSubtype + "'";
				throw GdbcSqlException.createGdbcSqlException("Db2DatabaseTypes.getOtherQuotedStringValue(sValue,int)", sMsg, null, null, null);
			}
		}
			
		return sValue;
	}
	
	   /*
	    * None of the DB2 OTHER subtypes uses a non-standard SQL value format;
	    * unknown subtypes are rejected.
	    */
	   public boolean usesNonStandardSqlValueFormat(int otherSubtype)
			throws GdbcSqlException
		{
		   // Every known subtype returns false; the switch exists only to reject unknown subtypes.
		   boolean bUsesNonStdFormat = false;
			switch (otherSubtype)
			{
			case DB2_CLOB:
				// default is to return false, for not implemented
				bUsesNonStdFormat = false;
				break;
					
			case DB2_BLOB:
			case DB2_DBCLOB:	
				bUsesNonStdFormat = false;
				break;				

			default:
				{
					String sMsg = "Unsupported database subtype '" + otherSubtype + "'";
					throw GdbcSqlException.createGdbcSqlException("Db2DatabaseTypes.usesNonStandardSqlValueFormat(int)", sMsg, null, null, null);
				}
			}
		
			return bUsesNonStdFormat;
		}	   
		

		/**
		 * GetBinaryColumnBeginQuote -- retreives hex indicator and begin quote for binary data processing
		 * @return	String represenation of hex value for binary data processing
		 */
		public String getBinaryColumnBeginQuote()
			throws GdbcSqlException
		{
			// Together with the end quote this forms a hex literal, X'...'.
			return sHEX_QUOTE;
		}

		/**
		 * GetBinaryColumnEndQuote -- returns end quote for binary data processing
		 * @return	String represenation of end quote for binary data processing
		 */
		public String getBinaryColumnEndQuote()
			throws GdbcSqlException
		{
			return "'";
		}

	   /**
	    * Checks if the type is some kind of an interval.
	    * @param sDatabaseType  DBMS specific data type
	    * @return boolean whether the type is an interval.
	    */
	   public boolean isInterval(String sDatabaseType)
	   {
	      return false;
	   }

		/**
		 * isSystemDatabasetype -- Check if the type is a system data type or not.
		 * @param sDatabaseType -- data type that needs to be checked
		 * @return true if the data type is a system data type. False, otherwise
		 */
		public boolean isSystemDataType(String sDatabaseType) {
			return true;
		}	   

		/**
		 * Check if the data type is a wide character type. 
		 * @param otherSubtype The subtype found in the column metadata
		 * @return boolean - True if it is a wide character type. False, otherwise
		 */
		boolean isWideCharType(int otherSubtype) {
			boolean bIsWideChar = false;

			// Among OTHER subtypes only DBCLOB is wide; the String overload also covers GRAPHIC
			// and VARGRAPHIC.
			if (otherSubtype == DB2_DBCLOB)
				bIsWideChar = true;

			return bIsWideChar;
		}

		/**
		 * Check if the data type is a wide character type.
		 * @param sDbmsType DBMS data type
		 * @return boolean - True if it is a wide character type. False, otherwise
		 */
		boolean isWideCharType(String sDbmsType) {
			boolean bIsWideChar = false;

			// compareTo is case-sensitive, so "graphic" and "vargraphic" match only in lower case
			// and "DBCLOB" only in upper case.
			if (sDbmsType.compareTo(sGRAPHIC) == 0
					|| sDbmsType.compareTo(sVARGRAPHIC) == 0
					|| sDbmsType.compareTo(sDB2_DBCLOB) == 0)
				bIsWideChar = true;

			return bIsWideChar;
		}

	/**
	 * Get a GDBC-specific Timestamp object for the timestamp string
	 * provided as Java format and database datatype.
	 * @param sJavaTimestamp java format timestamp
	 * @param sDatabaseType data type of the timestamp
	 * @return GDBC-specific type timestamp
	 * @throws GdbcSqlException if not parsable or out of DB range
	 */
	public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
		// No range check is made here; isTimestampWithinRange does that separately.
		if (sJavaTimestamp == null || (sJavaTimestamp.length() == 0))
			return null;

		return GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
	}


	/**
	 * Check if the Java timestamp string is with the valid range for
	 * DBMS data values.
	 * @param sJavaTimestamp java format timestamp
	 * @param sDatabaseType data type of the timestamp
	 * @throws GdbcSqlException if not parsable or out of DB range
	 */
	public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException {
		// A null or empty string counts as out of range.
		if ((sJavaTimestamp == null) || (sJavaTimestamp.length() == 0))
			return false;
		
	    // Only "date", in any case, selects the date bounds; every other type, "timestamp"
	    // included, uses the timestamp bounds.
	    boolean bDate = (sDATE.compareToIgnoreCase(sDatabaseType) == 0);

		// The date string is first converted to timestamp form so the same parser and comparisons
		// apply.
		if (bDate)
	    	sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);

	    GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);

		boolean bWithinRange = true;

		if (bDate) {
			if (gdbcTs.before(tsOLDEST_DATE) || gdbcTs.after(tsLATEST_DATE))
				bWithinRange = false;
		} else {
			if (gdbcTs.before(tsOLDEST_TIMESTAMP) || gdbcTs.after(tsLATEST_TIMESTAMP))
				bWithinRange = false;
		}
		return bWithinRange;
	}

	/**
	 * Convert a Java format timestamp string into a quoated string
	 * for a database column of type DATE or TIMESTAMP.
	 * @param sJavaTimestamp java format timestamp
	 * @param sDatabaseType data type of the timestamp
	 * @return quoted version
	 * @throws GdbcSqlException if not parsable or out of DB range
	 */
	public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted)
		throws GdbcSqlException
	{
		// The unquoted word null is returned even when bQuoted is set, so it reaches the SQL as
		// NULL rather than as a string.
		if ((sJavaTimestamp == null) || (sJavaTimestamp.length() == 0))
			return "null";

		// Strings of 17 or more characters are assumed to have separators at 10, 13 and 16; a
		// 10-character "yyyy-mm-dd" passes through unchanged.
		if (sJavaTimestamp.length() > 16) {
			// converting timestamp format from 'yyyy-mm-dd hh:mm:ss.ssssss' to 'yyyy-mm-dd-hh.mm.ss.ssssss' for DB2
			StringBuffer sb = new StringBuffer(sJavaTimestamp);
			
			sb.setCharAt(DB2_DASH_INDEX, '-');
			sb.setCharAt(DB2_HR_DOT_INDEX, '.');
			sb.setCharAt(DB2_MIN_DOT_INDEX, '.');

			sJavaTimestamp = sb.toString();
		}

		if (bQuoted)
			return "'" + sJavaTimestamp + "'";

		return sJavaTimestamp;
	}
	
	/**
	 * Convert a Java format timestamp string into a quoated string
	 * for a database column of type DATE or TIMESTAMP.
	 * @param gdbcTimestamp GDBC-specific timestamp format
	 * @param sDatabaseType data type of the timestamp
	 * @return quoted version
	 * @throws GdbcSqlException if not parsable or out of DB range
	 */
	public String getColumnTimestampString(GdbcTimestamp gdbcTimestamp, String sDatabaseType, boolean bQuoted) throws GdbcSqlException {		
		// Unlike the String overload, a null input gives a Java null here, not "null".
		if (gdbcTimestamp == null)
			return null;

		return getColumnTimestampString(gdbcTimestamp.toString(), sDatabaseType, bQuoted);
	}


	/**
	 * Convert a Java float value into a DBMS string
	 * for a database column of type FLOAT, DOUBLE, or DECIMAL.
	 * @param dblValue Java double value
	 * @return String DBMS string format
	 */
	public String getFloatStringValue(double dblValue)
	{
		// Double.toString switches to exponent form for large and small magnitudes; for example,
		// 1e10 becomes "1.0E10".
		return Double.toString(dblValue);
	}

	   /**
	    * Whether data of the given column needs 'bind' functionality.
	    * DB2 decides by the JDBC type alone.
	    * @param jdbcType short Java column type
	    * @param length long the length
	    * @param sDatabaseType String the DBMS type
	    * @param bUnicode boolean whether the data is unicode
	    * @return boolean - whether a 'bind' is necessary.
	    */
		public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode)
		{
			// only the JDBC type is relevant
			return isBindingRequired(jdbcType);
		}
	}
