package norrabex.gdbc;

import java.sql.Types;

public class InformixDatabaseTypes  extends GdbcDatabaseTypes
{
	/**
	 * This is a single shared instance. The constructor is private, so callers go through
	 * getInformixInstance.
	 */
	private static final InformixDatabaseTypes m_informixTypes = new InformixDatabaseTypes();
	private static final GdbcTimestamp	tsOLDEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
	private static final GdbcTimestamp	tsLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999990");
	private static final short	INFORMIX_NON_OTHER = 0;
	private static final short	INFORMIX_BOOLEAN = 1;
	private static final short	INFORMIX_INTERVAL = 2;
	private static final String sINFORMIX_BOOLEAN = "BOOLEAN";
	private static final String sINFORMIX_INTERVAL = "INTERVAL";
	private static final String sDATE = "DATE";

	private InformixDatabaseTypes() {
		super(4);
	}

	/**
	 * @return InformixDatabaseTypes singleton.
	 */
	final static InformixDatabaseTypes getInformixInstance()
	{
		return m_informixTypes;
	}

	/**
	 * Determine whether a given JDBC type is supported.
	 *
	 * @param jdbcType
	 * @param sDatabaseType native database type
	 * @return
	 * @throws GdbcSqlException
	 */
	public boolean isSupported(short jdbcType, String sDatabaseType)
	throws GdbcSqlException
	{
		boolean bSupported = false;

		switch (jdbcType)
		{
		// For OTHER only BOOLEAN and INTERVAL are supported. Any other name returns false instead
		// of throwing, and sDatabaseType must not be null here.
		case Types.OTHER:
			// All can be stored in a string, we just don't know how for each Informix OTHER
			if (sDatabaseType.equalsIgnoreCase(sINFORMIX_BOOLEAN))
			{
				bSupported = true;
			}
			else if (sDatabaseType.equalsIgnoreCase(sINFORMIX_INTERVAL))
			{
				bSupported = true;
			}
			break;
		default:
			// Every JDBC type except OTHER uses the base class rules.
			bSupported = super.isSupported(jdbcType, sDatabaseType);
		}
		return bSupported;
	}
	
	/** 
	 * @return boolean string value that is recognized by the database.
	 * @param	sBoolean	JDBC boolean string
	 */
	public String getBooleanStringValue(String sBoolean)
	{
		// The match ignores case, so "TRUE" becomes "t". Any other value, null included, is
		// returned unchanged.
		if ("true".equalsIgnoreCase(sBoolean))
		{
			return "t";
		}
		else if ("false".equalsIgnoreCase(sBoolean))
		{
			return "f";
		}
		return sBoolean;
	}
	
	/**
	 * @return	Database timestamp string recognizable by the database
	 * @param	sJavaTimestamp	time stamp as returned by Java
	 * @param	sDatabaseType	database data type (TIME, DATETIME, etc.)
	 * @param	beginUnitType	beginning portion of time stamp (see GdbcTimstamp)
	 * @param	endUnitType		ending portion of timestamp (see GdbcTimstamp)
	 * @param	beginUnitCount	number of leading digits of the beginning unit
	 * @param	endUnitCount	number of leading digits of the end unit
	 * @param	bQuoted			true if this value needs to be quoted (character string).
	 * @exception GdbcSqlException
	 */
	public String getColumnTimestampString(
		String sJavaTimestamp,
		String sDatabaseType,
		int beginUnitType,
		int endUnitType,
		int beginUnitCount,
		int endUnitCount,
		boolean bQuoted)
	throws GdbcSqlException
	{
		// A null or empty value becomes the unquoted SQL literal null, even when bQuoted is true.
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
		{
			return "null";
		}

		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		String sInformixTs = gdbcTs.toString();
		// The full timestamp text is cut down to the units from beginUnitType to endUnitType
		// before it is quoted.
		sInformixTs =
			GdbcTimestamp.toString(
				GdbcTimestamp.extractUnits(
					sInformixTs,
					beginUnitType,
					endUnitType,
					beginUnitCount,
					endUnitCount));
		if (bQuoted)
		{
			return "'" + sInformixTs + "'";
		}
		return sInformixTs;	
	}

	/**
	 * @return the JDBC equivalent used by Informix for the OTHER type
	 * @param sDatabaseType
	 * @exception GdbcSqlException
	 */
	public byte getOtherJavaType(String sDatabaseType)
	throws GdbcSqlException
	{
		byte javaType = JavaTypes.UNKNOWN;
		// Both recognized types map to the same Java type. Any other name throws, so the initial
		// value is never returned.
		if (sDatabaseType.equalsIgnoreCase(sINFORMIX_BOOLEAN))
		{
			javaType = JavaTypes.STRING;
		}
		else if (sDatabaseType.equalsIgnoreCase(sINFORMIX_INTERVAL))
		{
			javaType = JavaTypes.STRING;
		}
		else
		{
			String sMsg = "Unrecognized Informix type '"+sDatabaseType+"' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException(
				"InformixDatabaseTypes.getOtherJavaType(String)",
				sMsg,
				null,
				null,
				null);
		}
		return javaType;
	}
	
	/**
	 * @return the Informix OTHER super type
	 * @param sDatabaseType	Informix data type 
	 */
	public short getOtherSuperType(String sDatabaseType)
	throws GdbcSqlException
	{
		// Each recognized type has its own super type. Unknown names throw.
		short superType = INFORMIX_NON_OTHER;
		if (sDatabaseType.equalsIgnoreCase(sINFORMIX_BOOLEAN))
		{
			superType = SuperTypes.BOOLEAN;
		}
		else if (sDatabaseType.equalsIgnoreCase(sINFORMIX_INTERVAL))
		{
			superType = SuperTypes.CHAR;
		}
		else
		{
			String sMsg = "Unrecognized Informix type '"+sDatabaseType+"' for a JDBC OTHER type";
			throw GdbcSqlException.createGdbcSqlException(
				"InformixDatabaseTypes.getOtherSuperType(String)",
				sMsg,
				null,
				null,
				null);
		}
		return superType;
		
	}
	
	/**
	 * @return the best JDBC type to use to represent a database OTHER type
	 * @param nSubType OTHER sub type (see GdbcDatabase)
	 */
	public short getBestJdbcTypeForOther(short nSubType)
	throws GdbcSqlException
	{
		short jdbcType = 0;
		// Only the BOOLEAN and INTERVAL subtype codes are accepted. Both give the same JDBC type,
		// and INFORMIX_NON_OTHER throws like any unknown code.
		switch(nSubType)
		{
			case INFORMIX_BOOLEAN:
			case INFORMIX_INTERVAL:
				jdbcType = Types.CHAR;
				break;
			default:
				String sMsg = "Unrecognized Informix sub type '"+nSubType+"' for a JDBC OTHER type";
				throw GdbcSqlException.createGdbcSqlException(
					"InformixDatabaseTypes.getBestJdbcTypeForOther(short)",
					sMsg,
					null,
					null,
					null);
		}
		return jdbcType;
	}
	
	/**
	 * @return Informix sub type
	 * @param sDatabaseType	Informix data type
	 * @exceptions GdbcSqlException
	 */
	public short getOtherSubType(String sDatabaseType)
	throws GdbcSqlException
	{
		// getOtherSubType and getStringFromOtherSubtype map between the two names and their codes
		// in opposite directions. This one never returns INFORMIX_NON_OTHER, because it throws
		// instead.
		short subType = INFORMIX_NON_OTHER;
		if (sDatabaseType.equalsIgnoreCase(sINFORMIX_BOOLEAN))
		{
			subType = INFORMIX_BOOLEAN;
		}
		else if (sDatabaseType.equalsIgnoreCase(sINFORMIX_INTERVAL))
		{
			subType = INFORMIX_INTERVAL;
		}
		else
		{
			String sMsg = "Unsupported Informix type '"+sDatabaseType+"'";
			throw GdbcSqlException.createGdbcSqlException(
				"InformixDatabaseTypes.getOtherSubType(String)",
				sMsg,
				null,
				null,
				null);
		}
		return subType;
		
	}

	/**
	 * @param otherSubtype
	 * @return the Informix string value of an OTHER sub type
	 */
	public String getStringFromOtherSubtype(short otherSubtype)
	{
		String sDataType = "";
		switch (otherSubtype)
		{
			case INFORMIX_BOOLEAN:
				sDataType = sINFORMIX_BOOLEAN;
				break;
			case INFORMIX_INTERVAL:
				sDataType = sINFORMIX_INTERVAL;
				break;
			// Unlike the other lookups, an unknown subtype gives "?" instead of throwing.
			default:			
				sDataType = "?";
		}
		return sDataType;
	}
	
	/**
	 * @return the quoted value
	 * @param sValue
	 * @param otherSubtype
	 * @exception GdbcSqlException
	 */
	public String getOtherQuotedStringValue(String sValue, int otherSubtype)
	throws GdbcSqlException
	{
		// Both subtypes are wrapped in single quotes. Any other subtype throws.
		switch (otherSubtype)
		{
			case INFORMIX_BOOLEAN:
				sValue = "'"+sValue+"'";
				break;
			case INFORMIX_INTERVAL:
				sValue = "'"+sValue+"'";
				break;
			default:			
				String sMsg = "Unsupported string Informix subtype '"+otherSubtype+"'";
				throw GdbcSqlException.createGdbcSqlException(
					"InformixDatabaseTypes.getOtherQuotedStringValue(sValue,int)",
					sMsg,
					null,
					null,
					null);
		}
		return sValue;
	}

	/**
	 * @return true if this database subtype must be formatted non-standard SQL.
	 * @param otherSubtype
	 * @exception GdbcSqlException
	 */
	public boolean usesNonStandardSqlValueFormat(int otherSubtype)
	throws GdbcSqlException
	{
		boolean bUsesNonStdFormat = false;
		// Both recognized subtypes use standard SQL formatting. The switch is there so that an
		// unknown subtype throws.
		switch (otherSubtype)
		{
			case INFORMIX_BOOLEAN:
				bUsesNonStdFormat = false;
				break;
			case INFORMIX_INTERVAL:
				bUsesNonStdFormat = false;
				break;
			default:			
				String sMsg = "Unsupported database subtype '"+otherSubtype+"'";
				throw GdbcSqlException.createGdbcSqlException(
					"InformixDatabaseTypes.usesNonStandardSqlValueFormat(int)",
					sMsg,
					null,
					null,
					null);
		}
		return bUsesNonStdFormat;
	}

	/** 
	 * @return
	 * @see norrabex.gdbc.DatabaseTypes#getBinaryColumnBeginQuote()
	 * @throws GdbcSqlException  Informix does not support binary columns that can be used
	 * in an unprepared statement.
	 */
	public String getBinaryColumnBeginQuote() throws GdbcSqlException
	{
		// Both binary quote methods always throw, so binary values must be bound through a
		// prepared statement.
		String sMsg = "Informix does not support any binary data types that be used in an unprepared statement";
		throw GdbcSqlException.createGdbcSqlException(
			"InformixDatabaseTypes.getBinaryColumnBeginQuote()",
			sMsg,
			null,
			null,
			null);
	}

	/** 
	 * @return
	 * @see norrabex.gdbc.DatabaseTypes#getBinaryColumnEndQuote()
	 * @throws GdbcSqlException  Informix does not support binary columns that can be used
	 * in an unprepared statement.
	 */
	public String getBinaryColumnEndQuote() throws GdbcSqlException
	{
		String sMsg = "Informix does not support any binary data types that be used in an unprepared statement";
		throw GdbcSqlException.createGdbcSqlException(
			"InformixDatabaseTypes.getBinaryColumnEndQuote()",
			sMsg,
			null,
			null,
			null);
	}
		
	/** 
	 * @return true if this is an Interval.
	 * @param sDatabaseType
	 * @see norrabex.gdbc.DatabaseTypes#isInterval(String)
	 */
	public boolean isInterval(String sDatabaseType)
	{
		// The match ignores case, and sDatabaseType must not be null.
		return sDatabaseType.equalsIgnoreCase(sINFORMIX_INTERVAL);
	}

	/** 
	 * @return
	 * @param sDbmsType
	 * @see norrabex.gdbc.DatabaseTypes#isSystemDataType(String)
	 */
	public boolean isSystemDataType(String sDbmsType)
	{
		// Every type name is reported as a system type.
		return true;
	}

	/** 
	 * @return
	 * @param otherSubtype
	 * @see norrabex.gdbc.DatabaseTypes#isWideCharType(int)
	 */
	boolean isWideCharType(int otherSubtype)
	{
		// No Informix type is treated as wide character, whatever the argument.
		return false;
	}

	/** 
	 * @return
	 * @param sDbmsType
	 * @see norrabex.gdbc.DatabaseTypes#isWideCharType(String)
	 */
	boolean isWideCharType(String sDbmsType)
	{
		return false;
	}

	/** 
	 * @return
	 * @param sJavaTimestamp
	 * @param sDatabaseType
	 * @exception GdbcSqlException
	 * @see norrabex.gdbc.DatabaseTypes#getGdbcTimestamp(String, String)
	 */
	public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType) throws GdbcSqlException
	{
		// A null or empty value gives Java null rather than the string "null".
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
		{
			return null;
		}
		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		return gdbcTs;
	}

	/** 
	 * @return
	 * @param sJavaTimestamp
	 * @param sDatabaseType
	 * @exception GdbcSqlException
	 * @see norrabex.gdbc.DatabaseTypes#isTimestampWithinRange(String, String)
	 */
	public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType)
	throws GdbcSqlException
	{
		// A null or empty value counts as out of range rather than throwing.
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
		{
			return false;
		}
		// A DATE value is first turned into a timestamp string so that parseGdbcTimestamp can read
		// it and compare it with the bounds. The type name is matched without regard to case.
		boolean bDate = sDATE.compareToIgnoreCase(sDatabaseType) == 0;
		if (bDate)
		{
			sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);
		}
		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		boolean bWithinRange = true;
		// Both bounds are inclusive: only a value strictly before tsOLDEST_TIMESTAMP or strictly
		// after tsLATEST_TIMESTAMP is rejected, so exactly "9999-12-31 23:59:59.999990" passes.
		if (gdbcTs.before(tsOLDEST_TIMESTAMP) ||  gdbcTs.after(tsLATEST_TIMESTAMP))
		{
			bWithinRange = false;
		}
		return bWithinRange;
	}

	/** 
	 * @return
	 * @param sJavaTimestamp
	 * @param sDatabaseType
	 * @exception GdbcSqlException
	 * @see norrabex.gdbc.DatabaseTypes#getColumnTimestampString(String, String, boolean)
	 */
	public String getColumnTimestampString(
		String sJavaTimestamp,
		String sDatabaseType,
		boolean bQuoted)
		throws GdbcSqlException
	{
		// A null or empty value gives the literal "null" and never reaches the GdbcTimestamp
		// overload.
		if (sJavaTimestamp == null || sJavaTimestamp.length() == 0)
		{
			return "null";
		}
		GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
		return getColumnTimestampString(gdbcTs,sDatabaseType,bQuoted);
	}

	/** 
	 * @return
	 * @param jdbcType
	 * @param dbmsType
	 * @param colScale
	 * @see norrabex.gdbc.DatabaseTypes#getScale(short, String, int)
	 */
	public int getScale(short jdbcType, String dbmsType, int colScale)
	{
		// Always 6, whatever the type or the column scale.
		return 6;
	}

	/** 
	 * @param gdbcTs
	 * @param sDatabaseType
	 * @param bQuoted
	 * @return
	 * @exception GdbcSqlException
	 * @see norrabex.gdbc.DatabaseTypes#getColumnTimestampString(GdbcTimestamp, String, boolean)
	 */
	public String getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType, boolean bQuoted)
	throws GdbcSqlException
	{
		// A null timestamp gives Java null here, while the String overloads give the literal
		// "null".
		if (gdbcTs == null)
		{
			return null;
		}
		
		// Unlike the seven-argument overload, the full toString form is used with no unit
		// narrowing.
		String sInformixDate = gdbcTs.toString();
		if (bQuoted)
		{
			return "'" + sInformixDate + "'";
		}
		return sInformixDate;
	}
	
	/** 
	 * @return double value as represented by Informix
	 * @param	dblValue	double value
	 * @see norrabex.gdbc.DatabaseTypes#getFloatStringValue(double)
	 */
	public String getFloatStringValue(double dblValue)
	{
		// Double.toString switches to exponent form at 1.0E7 or more and below 1.0E-3, so
		// 12345678.0 becomes "1.2345678E7".
		return Double.toString(dblValue);
	}

	/** 
	 * @return true if binding is required
	 * @param jdbcType (see norrabex.gdbc.DatabaseTypes)
	 * @param length
	 * @param sDatabaseType
	 * @param bUnicode
	 * @see norrabex.gdbc.DatabaseTypes#isBindingRequired(short, long, String, boolean)
	 */
	public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode)
	{
		// Only jdbcType decides. The length, type name and Unicode flag have no effect.
		return isBindingRequired(jdbcType);
	}

}
