package norrabex.oe.applier.load;

import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * One load field per target table column, holding the loader type, the max length and the column
 * identity, plus the flags that decide which edits a value gets.
 */
public class PostgreSQLControlField {

	private final static OmniMessages		omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLControlField.class);
    private  Object[] m_msgArgs = new Object[5];// arguments for messages
    
    private int m_nFldNum = 0;				// ordinal number of field in file
	private String m_sFldType = null;		// data type index SQLCHAR etc.
	private int m_nFldMaxLen = 0;			// max len of data beyond length pfx
	
	private int m_nColNum = 0;				// column number in table, from DBMS
	private String m_sColName = null;		// column name in table
	private String m_sFldCodePage = null;	// collating code page or enclosure character
    private String m_sEnclosure = null;		// enclosure character, same as above for now for PostgreSQL
	
	private boolean m_bLastField = false;	// set true for last field in file
	private boolean m_bIsText = false;		// set true if field is text
	private boolean m_bIsEditingRequired = false; // set true if data must be edited
	private Column m_refTargetColumn = null;	// target column of this field
	private boolean m_bCharacter = false;	// field is character
	private boolean m_bTimestamp = false;	// field is timestamp

	/**
	 * the length prefix is not kept
	 */
	PostgreSQLControlField(int FldNum, String FldType, int FldLenPfx, int FldMaxLen, 
					int ColNum, String ColName, String FldCodePage) {
		
		m_nFldNum = FldNum;
		m_sFldType = FldType;
		m_nFldMaxLen = FldMaxLen;
		m_nColNum = ColNum;
		m_sColName = ColName;
		m_sFldCodePage = FldCodePage;
	}
	
	int getFldNum() { return m_nFldNum; }
	String getFldType() { return m_sFldType; }
	int getFldMaxLen() {return m_nFldMaxLen; }
	int getColNum() { return m_nColNum; }
	String getColName() { return m_sColName; }
	String getFldCodePage() {return m_sFldCodePage; }
	boolean isLastField() { return m_bLastField; }
	boolean isCharacter() { return m_bCharacter; }
	boolean isTimestamp() { return m_bTimestamp; }
	/**
	 * True only for upper-case CHAR, BPCHAR and VARCHAR, lower-case bpchar and the nchar family.
	 * Lower-case char and varchar are rewritten to SQLCHAR during construction.
	 */
	boolean isUnicode() {	
		return m_sFldType.equals("SQLNCHAR");
	}
	boolean isBinary() {	
		return (m_sFldType.equals("SQLBINARY") || m_sFldType.equals("SQLIMAGE"));
	}
	boolean isText() { return m_bIsText; }
	boolean isEditingRequired() { return m_bIsEditingRequired; }
	
	// these are accessor methods to the target field 
	// represented by this control field

	String getDbmsDataType() {
		return m_refTargetColumn.getDBDataType();
	}
	boolean isIdentity() {
		return m_refTargetColumn.isIdentity ();
	}
	int getScale() {
		return m_refTargetColumn.getScale ();
	}
	
	/**
	 * transform value to required target value - turn xxxx.yy into xxxx
	 * to avoid a SQL error when table fields are integer
	 */
	String editTargetValue(String columnValue) {
		// Cuts at the first dot without rounding, so "1234.56" becomes "1234" and "-7.9" becomes
		// "-7". A value with no dot is returned unchanged.
		int loc = columnValue.indexOf(".");  
        if (loc == -1)
        	return columnValue;
        else {
        	StringBuffer buffer = new StringBuffer(columnValue);
        	return buffer.substring(0, loc);
        }
	}
	
	/**
	 * transform value to fit table definition
	 */
	String truncateTargetValue(String columnValue) {
		// message
		m_msgArgs[0] = m_sColName;
		m_msgArgs[1] = new Integer(columnValue.length());
		m_msgArgs[2] = new Integer(m_nFldMaxLen);
		LOG.logWarning(omniMessages.msldTruncatingValue(m_msgArgs));
		
		// Requires m_nFldMaxLen of at least 1 and a value at least that long, otherwise charAt or
		// substring throws. If the last kept character is a quote it is dropped too, so with max 5
		// "abcd'ef" becomes "abcd".
		StringBuffer buffer = new StringBuffer(columnValue);
		
		// do not end the value on a quote character
		if (buffer.charAt(m_nFldMaxLen-1) == '\'')
			return buffer.substring(0, m_nFldMaxLen-1);
		
		return buffer.substring(0, m_nFldMaxLen); 
	}
	
	/**
	 * Fixed at six fractional digits. The column's own scale is not consulted here.
	 */
	int getDefaultTimestampScale() {
		final int max_scale = 6;
		return max_scale;
	}
	
	/**
	 * Pads only one exact shape: 21 characters with the dot at index 19, as in "yyyy-mm-dd
	 * hh:mm:ss.f". The single fractional digit gets a trailing zero, giving 22 characters and two
	 * digits. Every other value is returned as is.
	 */
	String editTimestamp(String columnValue) {
		if (columnValue.length() != 21)
			return columnValue;
		
		// check to see if scale varies
		final int point = '.';
		if (columnValue.indexOf(point) != 19)
			return columnValue;
		
		// for now, only handle scale less than max
		StringBuffer buffer = new StringBuffer(columnValue);
		buffer.append('0');
		
		return buffer.toString();
	}
	
	// ---------------------------------------------------
	// construct array of control fields from the target table
	// ---------------------------------------------------

    static PostgreSQLControlField[] constructLoaderFields(PostgreSQLControlFile controlFile,
					     UserTable targetTable) {
		// info msg: table name and number of columns
		int nColumns = targetTable.getColumnCount();
		Object[] msgArgs = new Object[3];
		msgArgs[0] = targetTable.getFullyQualifiedTablename();
		msgArgs[1] = new Integer(nColumns);
        LOG.logInfo(omniMessages.msldSettingUpLoad(msgArgs));
	    
        PostgreSQLControlField[] loaderFields = new PostgreSQLControlField[nColumns];
		
		// Column positions are 1-based, so array slot i holds column i+1.
		for (int i=0; i<nColumns; i++) {
			Column column = targetTable.getColumn(i+1);
			// build the field from the column
			loaderFields[i] = constructLoaderField(column);
			
			PostgreSQLControlField loaderField = loaderFields[i];
			
			// flag the last field
			if (i == nColumns-1)
				loaderField.setLastField(true);
			
            // identify text fields
            if(column.getDBDataType().equals("text"))
                loaderField.setIsText(true);
            
            // set other flags for special editing
            // turn n.mm into n
            loaderField.setSpecialEditingFlags(column);
		
			// debug msg: column name, DBMS data type and field type
			msgArgs[0] = loaderField.getColName();
			// This must stay after setSpecialEditingFlags, because the data type is read from the
			// column attached there. msgArgs is reused on each pass, and all three slots are
			// overwritten.
			msgArgs[1] = loaderField.getDbmsDataType();
			msgArgs[2] = loaderField.getFldType();
			LOG.logDebug(omniMessages.msldLoaderField(msgArgs));
		}
			
		return loaderFields;
	}
	
	private static PostgreSQLControlField constructLoaderField(Column targetColumn) {

	    // Field number and column number are both the column ordinal.
	    int fldNum = targetColumn.getColumnOrdinal();
		String fldType = null;
		int fldPfx = 0;
	    int fldLen = 0;
	    int colNum = fldNum;
	    
	    String colName= targetColumn.getColumnName();
	    String asciiCodePage = "SQL_Latin1_General_CP1_CI_AS";
	    // Non-character columns keep this two-quote string as their code page. The character types
	    // checked below get the collation name instead.
	    String fldCode="\"\"";
	    String dataType = targetColumn.getDBDataType();
	    
	    // data types
		if (dataType.compareTo ("bit") == 0 || dataType.compareTo ("boolean") == 0 || 
				dataType.compareTo ("BOOLEAN") == 0 ||
				dataType.compareTo ("bool") == 0 || dataType.compareTo ("BOOL") == 0 ||
				dataType.compareTo ("date") == 0 || dataType.compareTo ("DATE") == 0 ||
				dataType.compareTo ("datetime") == 0 || dataType.compareTo ("DATETIME") == 0 ||
				dataType.compareTo ("timestamp") == 0 || dataType.compareTo ("TIMESTAMP") == 0 ||
				dataType.compareTo ("timestamptz") == 0 || dataType.compareTo ("TIMESTAMPTZ") == 0 ||
				dataType.compareTo ("time") == 0 || dataType.compareTo ("TIME") == 0 ||
				dataType.compareTo ("year") == 0 || dataType.compareTo ("YEAR") == 0) {
			// Type names match exactly, in all-lower or all-upper case only. Mixed case or any
			// unlisted type reaches the throw below.
			fldType = "SQLCHAR";
		}
		else if(dataType.compareTo ("char") == 0 || dataType.compareTo ("CHAR") == 0
				|| dataType.compareTo ("bpchar") == 0 || dataType.compareTo ("BPCHAR") == 0
				|| dataType.compareTo ("varchar") == 0 || dataType.compareTo ("VARCHAR") == 0) {
			fldType = "SQLNCHAR";
		}
		else if (dataType.compareTo ("text") == 0 || dataType.compareTo ("TEXT") == 0 
				|| dataType.compareTo ("tinytext") == 0 || dataType.compareTo ("TINYTEXT") == 0 
				|| dataType.compareTo ("mediumtext") == 0 || dataType.compareTo ("MEDIUMTEXT") == 0 
				|| dataType.compareTo ("longtext") == 0 || dataType.compareTo ("LONGTEXT") == 0) {
	    	fldType = "SQLCHAR";
		}
		else if (dataType.compareTo ("binary") == 0 || dataType.compareTo ("BINARY") == 0
					|| dataType.compareTo ("VARBINARY") == 0 || dataType.compareTo ("varbinary") == 0
					|| dataType.compareTo ("BYTEA") == 0 || dataType.compareTo ("bytea") == 0) {
			fldType = "SQLBINARY";
		}
		else if (dataType.compareTo ("nchar") == 0 || dataType.compareTo ("NCHAR") == 0
					|| dataType.compareTo("nvarchar") == 0 || dataType.compareTo ("NVARCHAR") == 0) {
			fldType = "SQLNCHAR";
		}
		else if (dataType.compareTo ("blob") == 0 || dataType.compareTo ("BLOB") == 0
				    || dataType.compareTo ("tinyblob") == 0 || dataType.compareTo ("TINYBLOB") == 0
				    || dataType.compareTo ("mediumblob") == 0 || dataType.compareTo ("MEDIUMBLOB") == 0
				    || dataType.compareTo ("longblob") == 0 || dataType.compareTo ("LONGBLOB") == 0)
			fldType = "SQLIMAGE";
		else if (dataType.compareTo ("INT") == 0 || dataType.compareTo ("int") == 0
					|| dataType.compareTo ("INTEGER") == 0 || dataType.compareTo ("integer") == 0
					|| dataType.compareTo ("BIGINT") == 0 || dataType.compareTo ("bigint") == 0
					|| dataType.compareTo ("MEDIUMINT") == 0 || dataType.compareTo ("mediumint") == 0
					|| dataType.compareTo ("SMALLINT") == 0 || dataType.compareTo ("smallint") == 0
					|| dataType.compareTo ("TINYINT") == 0 || dataType.compareTo ("tinyint") == 0
					|| dataType.compareTo ("DECIMAL") == 0 || dataType.compareTo ("decimal") == 0
					|| dataType.compareTo ("NUMERIC") == 0 || dataType.compareTo ("numeric") == 0
					|| dataType.compareTo ("MONEY") == 0 || dataType.compareTo ("money") == 0
					|| dataType.compareTo ("REAL") == 0 || dataType.compareTo ("real") == 0
					|| dataType.compareTo ("FLOAT4") == 0 || dataType.compareTo ("float4") == 0
					|| dataType.compareTo ("FLOAT8") == 0 || dataType.compareTo ("float8") == 0
					|| dataType.compareTo ("DOUBLE") == 0 || dataType.compareTo ("double") == 0
					|| dataType.compareTo ("DOUBLE PRECISION") == 0 || dataType.compareTo ("double precision") == 0
					|| dataType.compareTo ("INT4") == 0 || dataType.compareTo ("int4") == 0
					|| dataType.compareTo ("INT8") == 0 || dataType.compareTo ("int8") == 0) {
			fldType = "NUMBER";
		}
		else {
			// Unchecked and not caught in this class, so it propagates out of
			// constructLoaderFields and initializeLoadTable. No fields are built for the table.
			throw new RuntimeException("Unsupported data type = " +
				dataType); 
		}
		
		// length prefix
		if (dataType.compareTo ("char") == 0 || dataType.compareTo ("varchar") == 0
				|| dataType.compareTo ("binary") == 0 || dataType.compareTo ("varbinary") == 0
				|| dataType.compareTo ("nchar") == 0 || dataType.compareTo ("nvarchar") == 0
				|| dataType.compareTo ("tinyblob") == 0 || dataType.compareTo ("tinytext") == 0)
			fldPfx = 2;
			
		else if (dataType.compareTo ("blob") == 0 || 
				dataType.compareTo ("mediumblob") == 0 || dataType.compareTo ("longblob") == 0
				|| dataType.compareTo ("text") == 0 || 
				dataType.compareTo ("mediumtext") == 0 || dataType.compareTo ("longtext") == 0)
			fldPfx = 4;
		else
			fldPfx = 0;
		
		// The prefix worked out above only reaches the constructor, which does not keep it. Only
		// this length is stored.
		fldLen = targetColumn.getColumnLength();
		
		// codePage
		if (dataType.compareTo ("char") == 0 || dataType.compareTo ("varchar") == 0
				|| dataType.compareTo ("nchar") == 0 || dataType.compareTo ("nvarchar") == 0
				|| dataType.compareTo ("text") == 0 || dataType.compareTo ("ntext") == 0)
			fldCode = asciiCodePage;
			
		// lower case char and varchar are loaded as SQLCHAR
		if (dataType.compareTo ("char") == 0 || dataType.compareTo ("varchar") == 0) {
			// Must follow the type mapping, because it overrides the SQLNCHAR set there for
			// lower-case char and varchar. Those end up SQLCHAR with prefix 2, while upper-case
			// CHAR and VARCHAR stay SQLNCHAR.
			fldType = "SQLCHAR";
			fldPfx = 2;
		}
		
		// all done
		return new PostgreSQLControlField(fldNum, fldType, fldPfx, fldLen,
				 colNum, colName, fldCode);
	}

	// method to set last field flag
	private void setLastField(boolean lastField) { m_bLastField = lastField; }
	
	// method to set isText flag
	private void setIsText(boolean isText) { m_bIsText = isText; }
	
	// method to set special editing flags
	private void setSpecialEditingFlags(Column targetColumn) {
		// set the ref to the column
		m_refTargetColumn = targetColumn;
		// Every check is case-sensitive. Only lower-case integer types need editing, only
		// lower-case char and varchar count as character, and only upper-case TIMESTAMP sets the
		// timestamp flag.
		String dataType = targetColumn.getDBDataType();
		
		// some data types require editing 
		if (dataType.compareTo ("int") == 0 || 
			dataType.compareTo ("integer") == 0 || 
			dataType.compareTo ("bigint") == 0 || 
			dataType.compareTo ("smallint") == 0 || 
			dataType.compareTo ("tinyint") == 0) {
			m_bIsEditingRequired = true;
		}
		
		// identify character fields
		if (dataType.compareTo ("char") == 0 || dataType.compareTo ("varchar") == 0)
			m_bCharacter = true;
		
		// time stamp
		if (dataType.compareTo ("TIMESTAMP") == 0)
			m_bTimestamp = true;
	}
	
	void debugField() {
		LOG.logInfo("FIELD num="+getFldNum()+" type="+getFldType()+
		" maxlen="+getFldMaxLen()+" name="+getColName());
	}
}
