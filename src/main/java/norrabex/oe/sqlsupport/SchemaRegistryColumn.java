package norrabex.oe.sqlsupport;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Types;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.metadata.TimeUnit;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Shadow table Column used to find and update the shadow table SchemaRegistry using SQL.
 * 
 */
public final class SchemaRegistryColumn extends TableColumn {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/** The Oe Logger. */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SchemaRegistryColumn.class);
	
	/** Used to enclose a Java String value that is interpreted as a string value in the dbms. */
	protected static final String sQUOTE = "'";

	/** Quoted column name, for use in SQL statements. */
    protected final String m_sQuotedName;
	
	/** Driver supported data types. */
	protected final GdbcDatabaseTypes m_gdbcTypes;

	/** GDBC Data type associated with this column. */
	protected final short m_superType;
	
	/** GDBC subtype for columns with OTHER data type. */
	protected final short m_otherDBsubType;
	
	/** The "best matching" JDBC type, as an int. */
	protected final short m_bestJdbcType;
	
	/** Does data value format for this column require a non standard SQL value format? */
	protected final boolean m_bNonStdSqlFormat;
	
	/** Does driver support value conversions? */
	protected final boolean m_bDriverSupportsConversions;

	/** Max LOB size, read from the user table. */
    protected final int m_nMaxLobSize;
    
	/**
	 * Create a SchemaRegistryColumn.
	 * <p>
	 * @param  metaColumn metadata column instance.
	 * @param  userTable user table instance.
	 * @param  gdbcTypes driver supported data types.
	 */
    public SchemaRegistryColumn(Column metaColumn, UserTable userTable, GdbcDatabaseTypes gdbcTypes)
	{
    	super(userTable.getDbmsEntityName().getFullName(), metaColumn);
		
		m_sQuotedName = userTable.getDbmsEntityName().getQuotedColumnName(metaColumn.getColumnName());

		// Save data base column type instance and maximum LOB size.
		m_gdbcTypes = gdbcTypes;
        m_nMaxLobSize = userTable.getMaxLobSize();		

        // Get the DB Type for this column's data type
		String sDBDataType = m_metaColumn.getDBDataType();

		// If the driver does not support this type, m_superType stays 0. No case in
		// getFormattedValue handles 0, so the column loads but formatting any non-null value
		// throws IllegalStateException.
		short jdbcType = getJdbcType();
		
		try {
			if (!m_gdbcTypes.isSupported(jdbcType, sDBDataType)) {
				// Schema Registry columns should match the hard coded Metadata Views data types, therefore
				// we should never get an unsupported data type, but let it load anyway.
				m_superType = 0;
				m_otherDBsubType = 0;
				m_bestJdbcType = jdbcType;
				m_bNonStdSqlFormat = false;
			} else {
				// Save supertype for later use.
				m_superType = m_gdbcTypes.getSuperType(jdbcType, sDBDataType);  // Pre-cache so converter does not need to.
				
				// if Other data type, save the sub type.
				if (jdbcType == Types.OTHER) {
					// Get the other subtype to determine if a non standard SQL format is required.
					m_otherDBsubType = m_gdbcTypes.getOtherSubType(sDBDataType);
					// Only OTHER types can need a non-standard value format; all other types use
					// the standard one.
					m_bNonStdSqlFormat = m_gdbcTypes.usesNonStandardSqlValueFormat(m_otherDBsubType); 
				} else {
					m_otherDBsubType = 0;
					m_bNonStdSqlFormat = false;
				}
				
				// We do not need to get the best JDBC type if it's not "other", but since the main method
				// which uses this getter is called often, we will go ahead and cache it.
				if (jdbcType == Types.OTHER && !m_gdbcTypes.isInterval(sDBDataType)) {
					// Interval types keep the OTHER type; every other OTHER subtype maps to the
					// driver's best-fit JDBC type.
					m_bestJdbcType = m_gdbcTypes.getBestJdbcTypeForOther(m_otherDBsubType);
				} else {
					m_bestJdbcType = jdbcType;
				}
			}
			
		} catch (GdbcSqlException e) {
			// A failed type lookup makes the column unusable, so it is raised unchecked, naming
			// the column, the table and the cause.
			Object[] args = {m_metaColumn.getColumnName(), m_sTablename, e.toString()};
			String sMsg = omniMessages.invalidTableKeyType(args);
        	throw new IllegalStateException(sMsg);
		}

		m_bDriverSupportsConversions = false;  // Don't support conversions.
	}

	/**
	 * Get column data base type; the super type 
	 * <p>
	 * @return column data base type; the super type 
	 */
    public short getSuperType() {
    	return m_superType;
	}

	/**
	 * Get column data base type; the sub type for Other super type.
	 * <p>
	 * @return column data base type; the sub type 
	 */
    public short getDatabaseSubType() {
    	return m_otherDBsubType;
	}

	/**
	 * Get the best jdbc type that this column data type can be converted to.
	 * It may be other, but prior conversion support exists for any other type returned.
	 * <p>
	 * @return The best jdbc type that this column data type can be converted to.
	 */
	@Override
	public short getBestJdbcType() {
		return m_bestJdbcType;
	}

	/**
	 * Get the quoted TableColumn Name, for all DBMS values.
	 * <p>
	 * @return SQL Table Column name for DBMS.
	 */
	public String getQuotedName() {
		return m_sQuotedName;
	}

	/**
	 * Get a value for the TableColumn from the ColumnValue, throwing Exception if error reading data from stream.
	 * <p>
	 * @param colValue live source column value.
	 * @return Formatted value from TableColumn, or null for a null value.
	 */
	public ByteBuffer getFormattedValue(ColumnValue colValue) throws Exception
	{
		String sValue = null;
	    byte[] baValue = null;
	    StringColumnValue strColValue = null;
	    ByteArrayColumnValue byarColValue = null;
	    BigDecimal decValue = null;
	    String sErrorMsg = null;
	    Object[] args = null;
	    ByteBuffer valueByteBuffer = null;
		
		// Defer column format to super type instance.
		if (colValue == null || colValue.isNull()) {
			// Both a missing value and an SQL null give a null buffer, never an empty one.
			return valueByteBuffer;
		}
		
		try {

			short jdbcType = getJdbcType();
			
		    // The switch uses the super type cached in the constructor; the JDBC type only refines
		    // choices within a case.
		    switch (m_superType) {
	
			// String super type.
			case 1:
			{
				// Note, clob types may be a larger size than the max bytes defined in the Omni config file.
	    		if (colValue.getDataType() == 3) {
	    			// LOB values are read through DataRow and limited by the user table's maximum
	    			// LOB size.
	    			sValue = DataRow.getClobValue(m_metaColumn, colValue, m_nMaxLobSize, m_sTablename);
	    		} else {
		    		// BIT values are passed unquoted; other string values may be wrapped by the
		    		// driver's quoting for OTHER subtypes.
		    		if (jdbcType == Types.BIT) {
		    			// Do not quote the string value.
		    			strColValue = (StringColumnValue) colValue;
		    			sValue = strColValue.getColumnValueString();
		    		} else {
		    			sValue = ((StringColumnValue) colValue).getColumnValueString();
	    				if (m_bNonStdSqlFormat) {
	    	    			sValue = m_gdbcTypes.getOtherQuotedStringValue(sValue, m_otherDBsubType);
	    	    		}
		    		}
	    		}

			    // Create a ByteBuffer using the String value, in UTF-8 format.
				valueByteBuffer = ByteBuffer.wrap(sValue.getBytes(StandardCharsets.UTF_8));

			    break;
			}
		    
			// Blob super type.
			case 2:
			{
	    		if (colValue.getDataType() == 4) {
	    			baValue = DataRow.getBlobValue(m_metaColumn, colValue, m_nMaxLobSize, m_sTablename);
	    		} else if (colValue.getDataType() == 1) {
	    			// Convert String value to a ByteArray.
	    			baValue = ((StringColumnValue) colValue).getColumnValueString().getBytes();
	    		} else {
	    			// Get the byte array; do NOT create a string.
	    			byarColValue = (ByteArrayColumnValue) colValue;
	    			baValue = byarColValue.getColumnValue();
	    		}
	    		
			    // Create a ByteBuffer using the byte array value.
				valueByteBuffer = ByteBuffer.wrap(baValue);
	    					
			    break;
			}

			// Integer super type.
			case 3:
			{
			    // Big decimals retain the exact value.
				strColValue = (StringColumnValue) colValue;
			    // A non-numeric string throws NumberFormatException, which is an
			    // IllegalArgumentException, so it is logged below and rethrown unchanged.
			    decValue = new BigDecimal(strColValue.getColumnValueString());

			    // Do more rigorous checking (to force field length and type restrictions)
			    validateIntValue(decValue, jdbcType);

			    sValue = Long.toString(decValue.longValue());
	
			    if (jdbcType == Types.BIGINT) {
				    baValue = ByteBuffer.allocate(8).putLong(decValue.longValue()).array();
			    } else {
				    baValue = ByteBuffer.allocate(4).putInt(decValue.intValue()).array();
			    }

			    // Create a ByteBuffer using the byte array value.
				valueByteBuffer = ByteBuffer.wrap(baValue);
	    					
			    break;
			}

			// Real super type.
			case 5:
			{
				// Get float or double value from string, then its bytes
				// using the standard ByteBuffer methods.

				strColValue = (StringColumnValue) colValue;

				// Only REAL, single precision, takes the 4-byte path; FLOAT, DOUBLE and any other
				// real type are parsed as double into 8 bytes. Both are big-endian IEEE 754; for
				// example, 1.0f becomes 3F 80 00 00.
				if (jdbcType == Types.REAL) {
					float fltValue = Float.parseFloat(strColValue.getColumnValueString());
					byte[] bytes = new byte[4];
					ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
					buffer.putFloat(fltValue);
					valueByteBuffer = ByteBuffer.wrap(buffer.array());

				} else {
					double dblValue = Double.parseDouble(strColValue.getColumnValueString());
					byte[] bytes = new byte[8];
					ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
					buffer.putDouble(dblValue);
					valueByteBuffer = ByteBuffer.wrap(buffer.array());
				}

				break;
			}

			// Boolean super type.
			case 6:
			{
			    strColValue = (StringColumnValue) colValue;
			    sValue = strColValue.getColumnValueString();
			    // Only the text true, in any case, gives true; any other text or null gives false
			    // and is sent as byte 0.
			    Boolean bValue = new Boolean(sValue);
	
			    // Boolean value is passed as 1 byte.
			    byte bOut = (byte) (bValue.booleanValue() ? 1 : 0);
			    baValue = ByteBuffer.allocate(1).put(bOut).array();

			    // Create a ByteBuffer using the byte array value.
				valueByteBuffer = ByteBuffer.wrap(baValue);
			    break;
			}

			// Time super type.
			case 7:
			{
				strColValue = (StringColumnValue) colValue;
				sValue = strColValue.getColumnValueString();
   			
				// Account for different precision based on the table metadata.
				String sDbmsType = m_metaColumn.getDBDataType();
				// Interval columns with time-unit datatypes are reformatted using their begin and
				// end units and digit counts.
				if (m_metaColumn instanceof TimeIntervalColumn && ((TimeIntervalColumn)m_metaColumn).isTimeUnitRelatedDatatype()) {
					TimeIntervalColumn infCol = (TimeIntervalColumn)m_metaColumn;
					// process timestamp / interval column to proper precision prior to inserting into the dbms
					sValue = m_gdbcTypes.getColumnTimestampString(sValue,
																  sDbmsType,
																  getGdbcTimeUnitName(infCol.getBeginningTimeUnit()),
																  getGdbcTimeUnitName(infCol.getEndTimeUnit()),
																  infCol.getBeginningTimeUnitDigits(),
																  infCol.getEndTimeUnitDigits(),
																  true);
				} else { // timestamp column

					if (jdbcType == Types.TIMESTAMP || jdbcType == Types.DATE) {
							// An out-of-range timestamp is sent as the four-character text null,
							// not as a null buffer.
							if (!m_gdbcTypes.isTimestampWithinRange(sValue,sDbmsType)) {
							sValue = "null";
						}
						else if (m_gdbcTypes.isTimestampYear(sDbmsType)) {
							// the timestamp will be truncated to the year column size with the year of the initial value.
							sValue = GdbcTimestamp.truncateTimestampValueToYear(sValue, m_metaColumn.getScale());
						}
						else {
							// DATE values in range, and timestamps the driver handles as character
							// data, pass through unchanged.
							if (jdbcType == Types.TIMESTAMP && !m_gdbcTypes.processTimestampAsCharacter(sDbmsType)) { 
								// Truncate the fractional seconds to the column scale if it is smaller than the default scale.
								if (m_gdbcTypes.isTimestampScaleSupported() && m_metaColumn.getScale() < m_gdbcTypes.getDefaultTimestampScale()) {
									sValue = GdbcTimestamp.truncateTimestampValue(sValue, m_gdbcTypes.getDefaultTimestampScale(), m_metaColumn.getScale());
								}
								else {
									sValue = m_gdbcTypes.getColumnTimestampString(sValue,sDbmsType,true);
								}
							}
						}
					}
				}
   
			    // Create a ByteBuffer using the String value.
				valueByteBuffer = ByteBuffer.wrap(sValue.getBytes());
			    break;
			}
		
			// Byte string super type.
			case 8:
			{
			    // Values of data type 4 go through DataRow with the LOB size limit; any other
			    // value must be a ByteArrayColumnValue.
			    if (colValue.getDataType() != 4) {
					// Get the byte array, do NOT convert byte array value to string.
			    	byarColValue = (ByteArrayColumnValue) colValue;
			    	baValue = byarColValue.getColumnValue();
			    } else {
			    	baValue = DataRow.getBlobValue(m_metaColumn, colValue, m_nMaxLobSize, m_sTablename);
			    }
			    
			    // Create a ByteBuffer using the byte array value.
				valueByteBuffer = ByteBuffer.wrap(baValue);
			    break;
			}

			// Character large object super type.
			case 9:
			{
	    		if (colValue.getDataType() != 3) {
	    			sValue = ((StringColumnValue) colValue).getColumnValueString();
	    			if (m_bNonStdSqlFormat) {
		    			sValue = m_gdbcTypes.getOtherQuotedStringValue(sValue, m_otherDBsubType);
		    		}
	    		} else {
	    			// Note, clob types may be a larger size than the max bytes defined in the Omni config file.
	    			sValue = DataRow.getClobValue(m_metaColumn, colValue, m_nMaxLobSize, m_sTablename);
	    		}

			    // Create a ByteBuffer using the String value, in UTF-8 format.
				valueByteBuffer = ByteBuffer.wrap(sValue.getBytes(StandardCharsets.UTF_8));
			    break;
			}
			
	    	// Reached for super type 0 from an unsupported column, or for any super type not
	    	// listed above.
	    	default:
	    	{
	    		// This should never happen since we checked all types for the SchemaRegistry initially.
				args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, new Integer(m_superType)};
	    		sErrorMsg = omniMessages.invalidSuperTypeFormatting(args);
	        	LOG.logError(sErrorMsg);
	        	throw new IllegalStateException(sErrorMsg);
	    	}
		    }
			return valueByteBuffer;
	
		} catch (GdbcSqlException e) {
			// GDBC errors become a checked Exception carrying the table-qualified column name and
			// the GDBC error text.
			String columnName = m_sTablename + "." + m_metaColumn.getColumnName();
			args = new Object[] {columnName, e.toString()};
			sErrorMsg = omniMessages.gdbcErrorFormattingValue(args);
	    	LOG.logError(sErrorMsg);
	    	throw new Exception(sErrorMsg);
		} catch (IllegalArgumentException e) {
        	// Parsing errors are logged with the same message but rethrown as the original
        	// exception.
        	String columnName = m_sTablename + "." + m_metaColumn.getColumnName();
        	args = new Object[] {columnName, e.toString()};
        	sErrorMsg = omniMessages.gdbcErrorFormattingValue(args);
        	LOG.logError(sErrorMsg);
        	throw e;
		}

	}

	/*
	 * Based on the given TIMEUNIT enum value this method returns the GDBC timestamp / interval constant representing the value.
	 */
	public static int getGdbcTimeUnitName(TimeUnit timeUnit) {
		// Units that match none of the checks fall back to 1, the same value as a year.
		int gdbcUnit = 1;
		if 		(timeUnit.isYear())			gdbcUnit = 1;
		else if (timeUnit.isMonth())		gdbcUnit = 2;
		else if (timeUnit.isDay())			gdbcUnit = 3;
		else if (timeUnit.isHour())			gdbcUnit = 4;
		else if (timeUnit.isMinute())		gdbcUnit = 5;
		else if (timeUnit.isSecond())		gdbcUnit = 6;
		else if (timeUnit.isFraction())		gdbcUnit = 7;
		return gdbcUnit;
	}

	@Override
	protected String getTimestampDisplayValue(String sValue) {
		short jdbcType = getJdbcType();
		// Errors are ignored and the value is returned as last assigned. An out-of-range value
		// becomes the text null, and an in-range DATE comes back unchanged.
		try {
			if (jdbcType == Types.TIMESTAMP || jdbcType == Types.DATE) {
				String sDBDataType = m_metaColumn.getDBDataType();
				if (!m_gdbcTypes.isTimestampWithinRange(sValue,sDBDataType)) {
					sValue = "null";
				}
				else if (jdbcType == Types.TIMESTAMP) {
					sValue = m_gdbcTypes.getTimestampDisplayValue(sValue, sDBDataType);
				}
			}
		} catch (GdbcSqlException e) { /* continue */ } 
		catch (IllegalArgumentException e) { /* continue */ }
		return sValue;
	}
}
