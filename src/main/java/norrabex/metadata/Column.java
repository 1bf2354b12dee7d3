package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import norrabex.configuration.SettingsFactory;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;

/**
 * Represents a column as defined in a database table.  Note that this column may
 * not represent a column in the database, e.g. system variable columns.
 */
public class Column implements Externalizable, Comparable<Column> {
  
  //Variable indicating whether this column is part of a replicated source table.
  private boolean m_bCapturedColumn = false;
  
  //Column Name
  private String m_sColumnName;

  // The columns data type
  private short m_nJDBCType;
  
  // The column Length
  private int m_nLength;

  // The Column Ordinal (which column in the table for '*' ed selects)
  private int m_nColumnOrdinal;
  
  // The Column Sequence No as defined in the source table.
  private int m_nCapSequenceNo;

  // if this column is part of a key, the order on the key.
  private int m_nSequenceNo;
 
  // The columns Scale
  private int m_nScale = 0;
 
  // Is the column defined with the IDENTITY option?
  private boolean m_bIdentity;
 
  // The target columns unicode CCSID (0 is not Unicode)
  private int m_nCCSID = 0;
  
  // Store the type of the column in DBMS repo, for defining output target type.
  private String m_sDBDataType = "";
  
  // Is this column for a bit datatype.
  private boolean m_bForBitDatatype = false;

  // Can this column contain null data?
  private boolean m_bIsNullAllowed = false;

  // Is this column a relative record number.
  private boolean m_bIsRRN = false;

  // Is this column a unicode column (is it associated with the CCSID for the
  // tables definition)
  private boolean m_bIsUnicode = false;

  static final long serialVersionUID = 1156041165077445801L;
  
  /**
   * Stays 0 until setSrid is called.
   */
  private int m_nSrid = 0;
  
  // Column is an integer, eg Bigint
  public static final int NATURE_INTEGER       = 0x01;	

  // Column is a number, eg Double
  public static final int NATURE_NUMBER        = 0x02;
  
  // Column is numeric, either an integer or a NUMBER
  public static final int NATURE_NUMERIC_MASK  = NATURE_INTEGER | NATURE_NUMBER;

  // Column contains boolean data
  public static final int NATURE_BOOLEAN       = 0x4;	

  // Column has LOB-like data
  public static final int NATURE_BLOB          = 0x10;	
  /**
   * The CLOB nature also covers LONGVARCHAR, LONGNVARCHAR and the DBMS character LOB names under
   * OTHER.
   */
  public static final int NATURE_CLOB          = 0x20;	

  // Column has text data, (CHAR, VARCHAR, NCHAR or NVARCHAR).
  public static final int NATURE_TEXT          = 0x40;	
  
  // Column has binary data.
  public static final int NATURE_BINARY        = 0x80;	

  // The "nature" of the column as described above.  This is used
  // to optimize computation of getters
  private int m_nature;
  
  /**
   * These bit flags are combined in m_systemVariableProperties. SYSTEM_VARIABLE marks any known
   * system variable, and the others say which kind, so each must stay a distinct bit.
   */
  public static int SYSTEM_VARIABLE			   =0x2;
  public static int SYSTEM_VARIABLE_ROW_OPERATION_TYPE            =0x4;
  public static int SYSTEM_VARIABLE_TRANSACTION_ID  =0x8;
  public static int SYSTEM_VARIABLE_ROW_SEQ  =0x10;
  
  public static int SYSTEM_VARIABLE_SENDING_TABLE = 0x20;
  
  private int m_systemVariableProperties;
  
  
  /**
   * Known system variable names. A value of 0 marks a system variable with no specific kind.
   */
  private static Map<String, Integer> s_systemVariables = new HashMap<String, Integer>();
  
  static {
	  s_systemVariables.put("sv_manip_type", SYSTEM_VARIABLE_ROW_OPERATION_TYPE);
	  s_systemVariables.put("sv_trans_id", SYSTEM_VARIABLE_TRANSACTION_ID);
	  s_systemVariables.put("sv_trans_row_seq", SYSTEM_VARIABLE_ROW_SEQ);
	  s_systemVariables.put("sv_sending_table", SYSTEM_VARIABLE_SENDING_TABLE);
	  
	  s_systemVariables.put("sv_sending_dbms", 0);
	  s_systemVariables.put("sv_sending_server", 0);
	  s_systemVariables.put("sv_trans_timestamp", 0);
	  s_systemVariables.put("sv_trans_username", 0);
	  s_systemVariables.put("sv_program_name", 0);
	  s_systemVariables.put("sv_job_name", 0);
	  s_systemVariables.put("sv_job_user", 0);
	  s_systemVariables.put("sv_job_number", 0);
	  s_systemVariables.put("sv_op_timestamp", 0);
	  s_systemVariables.put("sv_file_member", 0);
	  s_systemVariables.put("sv_receiver_library", 0);
	  s_systemVariables.put("sv_receiver_name", 0);
	  s_systemVariables.put("sv_journal_seqno", 0);
	  s_systemVariables.put("sv_trans_commit_seqno", 0);

  }
  
  // Whether decimal columns keep the legacy JSON decimal output
  private static boolean USE_LEGACY_JSON_DECIMAL = SettingsFactory.getInstance().getGlobalSettings().isLegacyJsonDecimal();
  /**
   * The default no-arg constructor necessary for deserialization to work.
   */
  public Column() {
  }
  
  /**
   * Creates a column with a capture sequence number.
   */
  public Column(String sColumnName, int nColumnOrdinal, short nJDBCType, int nLength, int nSequenceNo, int nScale, boolean bNullAllowed, String sDBDataType, boolean bRRN, int nCapSequenceNo) {
	  
    m_nCapSequenceNo = nCapSequenceNo;
    
    createColumn( sColumnName,  nColumnOrdinal,  nJDBCType, nLength,  nSequenceNo, nScale, bNullAllowed, sDBDataType, bRRN);
   }
     
  /**
   * Creates a column without a capture sequence number.
   */
  public Column(String sColumnName, int nColumnOrdinal, short nJDBCType, int nLength, int nSequenceNo, int nScale, boolean bNullAllowed, String sDBDataType, boolean bRRN) {
    createColumn( sColumnName,  nColumnOrdinal,  nJDBCType, nLength,  nSequenceNo, nScale, bNullAllowed, sDBDataType, bRRN);   
  
   }
  
  /**
   * Both constructors share this. It never touches the capture sequence number, so the constructor
   * without one leaves it at 0. It derives the system variable flags from the name and the nature
   * from type and scale, and later setters do not redo either.
   */
  private void createColumn(String sColumnName, int nColumnOrdinal, short nJDBCType, int nLength, int nSequenceNo, int nScale, boolean bNullAllowed, String sDBDataType, boolean bRRN) {
	    m_nJDBCType = nJDBCType;
	    m_sDBDataType = sDBDataType;
	    m_sColumnName = sColumnName;
	    // Only the part after the last dot is matched, so "T1.sv_trans_id" gives "sv_trans_id".
	    // Split drops trailing empty parts, so "T1.sv_trans_id." matches too. A null name throws
	    // NullPointerException.
	    String[] part = sColumnName.split("\\.");
	    
	    if (part[part.length-1].startsWith("sv_")) {
	    	String lastColumnPart = part[part.length-1];
	    	// The lookup is case sensitive. An "sv_" name that is not in the map sets no flag, and
	    	// the column is treated as ordinary.
	    	Integer sysVariableFlag = s_systemVariables.get(lastColumnPart);
	    	if (sysVariableFlag != null) {
	    		m_systemVariableProperties |= SYSTEM_VARIABLE;
	    		// Names mapped to 0 get only SYSTEM_VARIABLE. For example, "sv_trans_id" gives 0x2
	    		// | 0x8 = 0xA.
	    		m_systemVariableProperties |= sysVariableFlag.intValue();
	    	}
	    }
	    m_nColumnOrdinal = nColumnOrdinal;
	    setColumnLength(nLength);
	    m_nSequenceNo = nSequenceNo;
	    // Any nonzero sequence number marks the column captured, including the negative values
	    // that isLongColumn reports.
	    m_bCapturedColumn = (nSequenceNo != 0);
	    m_nScale = nScale;
	    m_bIsNullAllowed = bNullAllowed;
	    m_bIsRRN = bRRN;
	    // This must run after m_nScale is set, because the DECIMAL and NUMERIC branch reads the
	    // scale.
	    determineNature();
	  
  }

  
  /**
   * Sets exactly one nature bit per JDBC type. Unmapped types get 0, so every nature check is
   * false for them. OTHER leaves m_nature unchanged unless the DB data type names a character LOB.
   */
  private void determineNature() {
	  switch(m_nJDBCType) {
	  	case Types.LONGNVARCHAR:
	  	case Types.LONGVARCHAR:
	  	case Types.CLOB:
	  	case Types.NCLOB:					m_nature = NATURE_CLOB; break;
	  	case Types.NCHAR:
	  	case Types.NVARCHAR:
	  	case Types.CHAR:
	  	case Types.VARCHAR:					m_nature = NATURE_TEXT; break;
	 	// BIT counts as an integer here; only BOOLEAN gets NATURE_BOOLEAN.
	 	case Types.BIT:
	 	case Types.TINYINT:
	 	case Types.BIGINT:
	 	case Types.INTEGER:
	 	case Types.SMALLINT:				m_nature = NATURE_INTEGER; break;
	  	case Types.LONGVARBINARY:
	  	case Types.BLOB:					m_nature = NATURE_BLOB; break;
	  	case Types.VARBINARY:
	  	case Types.BINARY:					m_nature = NATURE_BINARY; break;
	 	// The legacy setting is read once, when the class loads. With it off, a scale of 0 or less
	 	// gives NATURE_INTEGER, so DECIMAL(10,0) counts as an integer and DECIMAL(10,2) as a
	 	// number. With it on, every DECIMAL or NUMERIC column is a number.
	 	case Types.NUMERIC:	
	 	case Types.DECIMAL:	
	 	{
	 	  // Make DECIMAL columns without scale into long/integer
	 	  // as if they were BIGINT columns.
	 	  if (!USE_LEGACY_JSON_DECIMAL && m_nScale <= 0) {
	 	    // long/integer
	 	    m_nature = NATURE_INTEGER; 
	 	  } else {
	 	    m_nature = NATURE_NUMBER; 
	 	  }
	 	  break;
	 	}
	 	case Types.FLOAT:
	 	case Types.REAL:
	 	case Types.DOUBLE:					m_nature = NATURE_NUMBER; break;
	 	case Types.BOOLEAN:					m_nature = NATURE_BOOLEAN; break;
	 	// For OTHER, m_sDBDataType must not be null, because a switch on a null String throws
	 	// NullPointerException. The names are matched exactly and case sensitively.
	 	case Types.OTHER:
	 		// DBMS specific character LOB types; other types keep their nature
			switch (m_sDBDataType) {
				case "ntext":
				case "nvarchar(max)":
				case "NCLOB":
                    m_nature = NATURE_CLOB;
					break;
				default:
					break;
			}
			break;
	  	default:							m_nature = 0;
	  }
  }

  /**
   * A bit mask of the NATURE_ constants, or 0 when the JDBC type is not mapped.
   */
  public int getNature() {
	  return m_nature;
  }
  
  /**
   * Sets the SRID (Spatial Reference ID) of the column.
   */
   public void setSrid(int nSrid){
	  m_nSrid = nSrid;
  }
  
   /**
   * Returns the SRID on the column if defined
   * ("geom geometry MDSYS.SDO_GEOMETRY PERMITTED srid 27572").
   */
  public int getSrid(){
    return m_nSrid;
  }

  
   /**
   * Sets whether or not this column is defined with the IDENTITY option.
   */
   public void setIdentity(boolean bIdentity){
	  m_bIdentity = bIdentity;
  }
  
   
  /**
   * Returns whether or not this column is defined with the IDENTITY option.
   */
  public boolean isIdentity(){
    return m_bIdentity;
  }

  
   /**
    * Sets whether this part of a table that has data stored in Unicode.  If so,
    * we need to translate to and from unicode.
   */
   public void setUnicode(boolean bUnicode){
	  m_bIsUnicode = bUnicode;
  }
  
   /**
    * Sets CCSID associated with this column.
   */
   public void setCCSID(int CCSID){
  m_nCCSID = CCSID;
  }
  
  /**
   * Returns whether this column holds Unicode data.
   */
  public boolean isUnicode(){
    return m_bIsUnicode;
  }

  /**
   * Returns whether this is a system supplied variable.
   */
  public boolean isSystemVariable(){
    return (m_systemVariableProperties & SYSTEM_VARIABLE) != 0;
  }
 
  /**
   * Returns whether this is a system supplied variable, containing a row operation type.
   */
  public boolean isRowOperationType(){
   return (m_systemVariableProperties & SYSTEM_VARIABLE_ROW_OPERATION_TYPE) != 0;   
  }
  
  /**
   * Returns whether this is a system supplied variable, containing a row sequence number.
   */
  public boolean isRowSequence(){
    return (m_systemVariableProperties & SYSTEM_VARIABLE_ROW_SEQ) != 0;    
  }

  /**
   * Returns whether this is a system supplied variable, containing a transaction id.
   */
  public boolean isTransactionID(){
	    return (m_systemVariableProperties & SYSTEM_VARIABLE_TRANSACTION_ID) != 0;     
  }
  
  
  /**
   * Returns whether this column was defined as a RRN.
   */
  public boolean isRRN(){
    return m_bIsRRN;
  }

  /**
   * Return if the column is defined as an integer, like
   * short, int, bigint, etc.
   */
  public final boolean isInteger() {
	  // Also true for DECIMAL and NUMERIC with a scale of 0 or less, unless the legacy JSON
	  // decimal setting is on.
	  return (m_nature & NATURE_INTEGER) != 0;
  }

  /**
   * Return if the column is defined as a non-integer number.
   */
  public final boolean isNumber() {
	  return (m_nature & NATURE_NUMBER) != 0;
  }

  /**
   * Return if the column is defined as DECIMAL or NUMERIC.
   */
  public boolean isDecimal() {
	  // This checks the JDBC type, not the nature, so a column can be both decimal and integer.
	  return m_nJDBCType == Types.NUMERIC || m_nJDBCType == Types.DECIMAL;
  }
  
  
  /**
   * Return if the column is numeric, either an integer or a number.
   */
  public final boolean isNumerics() {
	  return (m_nature & NATURE_NUMERIC_MASK) != 0;
  }

  /**
   * Return if the column is defined as boolean data.
   */
  public final boolean isBoolean() {
	  return (m_nature & NATURE_BOOLEAN) != 0;
  }

  /**
   * Return if the column is defined as text-like, as distinct from numeric
   * data.  This enables detection of char, varchar, nchar and nvarchar.
   */
  public boolean isTextColumnType() {
	  return (m_nature & NATURE_TEXT) != 0;
  }

  /**
   * Return if column has binary data
   */
  public boolean isBinary() {
	  return (m_nature & NATURE_BINARY) != 0;
  }

  /** 
	 * Returns the database's datatype name for this column.
	 */
	public String getDBDataType() {
		return m_sDBDataType;
	}
  
  
  /**
   * Returns the sequence No of the column.
   */
  public int getSequenceNo() {
    return m_nSequenceNo;
  }
  
  /**
   * Returns the capture sequence No of the column.
   */
  public int getCapSequenceNo() {
    return m_nCapSequenceNo;
  }
  
  /**
   * Whether or not this column contains captured data.
   */
  public boolean isCapturedColumn() {
    return m_bCapturedColumn;
  }
 
  /**
   * Get the column name
   */
  public String getColumnName() {
    return m_sColumnName;
  }

  /**
   * Sets the name of the column.
   */
  
   public void setColumnName(String columnName) {
	 // Renaming does not recompute the system variable flags; they stay as derived from the name
	 // given at construction.
	 m_sColumnName = columnName;
   }
  
  /**
   * Returns the JDBCType of the column.
   */	
  public short getJDBCType(){
    return m_nJDBCType;
  }
  
 /**
  *  The ordinal value is the relative offset of a column in a table (for select * purposes)
  */
  public int getColumnOrdinal() {
    return m_nColumnOrdinal;
  }
  
  /**
   * Returns the sequence No of the key column.
   */
  public int getKeyOrdinal() {
    return m_nSequenceNo;
  }
  
  /**
   * Sets the length of the column in bytes.
   */
  public void setColumnLength(int nLength) {
    m_nLength = nLength;
  }
  
  /**
   * Returns the length of the column in bytes.
   */
  public int getColumnLength() {
    return m_nLength;
  }

  /**
   * Returns the columns Scale
   */
  public int getScale() {
    return this.m_nScale;
  }

  	/***
     * Returns the target columns unicode CCSID (0 is not Unicode).
     */
    public int getCCSID() {
  	  return m_nCCSID;
    }
  
  /**
   * This column to indicate if NULL values are allowed?
   */
  public boolean isNullAllowed() {
    return m_bIsNullAllowed;
  }
 
  /**
   * This column to indicate if this column is a LONG column, defined by
   * SequenceNo < 0.
   */
  public boolean isLongColumn() {
    return (m_nSequenceNo < 0);
  }
    
  

  /**
   * This column to indicate if this column is of type XML
   */
  public boolean isXMLColumn() {
    // Both checks are exact and case sensitive. An XMLTYPE column reported under another JDBC type
    // is not matched.
    return (m_nJDBCType == Types.CLOB && "XMLTYPE".equals(m_sDBDataType));
  }

   /**
   *  This column to indicate if this column is of 
   *  custom type CLOBEXTSTR
   */
  public boolean isExtendedStringClobColumn() {
    return ((m_nJDBCType == Types.CLOB || m_nJDBCType == Types.OTHER) && "CLOBEXTSTRTYPE".equals(m_sDBDataType));
  }
  
  
  /**
   * This column to indicate if it is a BLOB
   */
  public boolean isBlob() {
    return (m_nature & NATURE_BLOB) != 0; 
  }
  
  /**
   * This column to indicate if it is a CLOB
   */
  public boolean isClob() {
     return (m_nature & NATURE_CLOB) != 0;
  }

  /**
   * This indicates whether the column is a LOB column.
   */
  public boolean isLobColumn() {
    // Covers every NATURE_CLOB type, including LONGVARCHAR. BINARY is not counted as a LOB here.
    return isBlob() || isClob();
  }
  
  /**
   * This column to indicate if this column is for a bit datatype.
   */
  public void  setForBitDatatype(boolean bForBitDatatype) {
    m_bForBitDatatype = bForBitDatatype;
  }
  
  /**
   * This column to indicate if this column is for a bit datatype.
   */
  public boolean isForBitDatatype() {
    return m_bForBitDatatype;
  }
    
  @Override
  public void writeExternal(ObjectOutput writeOut) throws IOException {
    // The write order must match readExternal field for field. The nature is not written because
    // it is rebuilt on read. The JDBC type goes out as an int and is cast back to short.
    writeOut.writeObject(m_sColumnName);
    writeOut.writeInt(m_nLength);
    writeOut.writeInt(m_nColumnOrdinal);
    writeOut.writeInt(m_nSequenceNo);
    writeOut.writeInt(m_nCapSequenceNo);
    writeOut.writeBoolean(m_bCapturedColumn);
    writeOut.writeInt(m_nScale);
    writeOut.writeBoolean(m_bIsNullAllowed);
    writeOut.writeObject(m_sDBDataType);
    writeOut.writeBoolean(m_bIsRRN);
    writeOut.writeInt(m_nJDBCType);
    writeOut.writeBoolean(m_bIdentity);
    writeOut.writeBoolean(m_bForBitDatatype);
    writeOut.writeBoolean(m_bIsUnicode);
    writeOut.writeInt(m_nCCSID);
    writeOut.writeInt(m_nSrid);
    writeOut.writeInt(m_systemVariableProperties);
  } 

  @Override
  public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
    m_sColumnName = (String) readIn.readObject();
    m_nLength = readIn.readInt();
    m_nColumnOrdinal = readIn.readInt();
    m_nSequenceNo = readIn.readInt();
    m_nCapSequenceNo = readIn.readInt();
    m_bCapturedColumn = readIn.readBoolean();
    m_nScale = readIn.readInt();
    m_bIsNullAllowed = readIn.readBoolean();
    m_sDBDataType = (String)readIn.readObject();
    m_bIsRRN = readIn.readBoolean();
    m_nJDBCType = (short) readIn.readInt();
    m_bIdentity = readIn.readBoolean();
    m_bForBitDatatype = readIn.readBoolean();
    m_bIsUnicode = readIn.readBoolean();
    m_nCCSID = readIn.readInt();
    m_nSrid = readIn.readInt();
    // The system variable flags come from the stream, not from the name.
    m_systemVariableProperties = readIn.readInt();
    // Recomputed with the reading JVM's legacy JSON decimal setting, so a DECIMAL or NUMERIC
    // column can get a different nature than it had when it was written.
    determineNature();
  }
  
  @Override
  public String toString(){
    StringBuilder sbDebugString = new StringBuilder(512);
    sbDebugString.append("\nColumn Class:");
    sbDebugString.append("\n  Name: ").append(m_sColumnName);
    sbDebugString.append("\n  IsCapturedColumn: ").append(m_bCapturedColumn ? "true" : "false");
    sbDebugString.append("\n  Length: ").append(m_nLength);
    sbDebugString.append("\n  Column Ordinal: ").append(m_nColumnOrdinal);
    sbDebugString.append("\n  Sequence No: ").append(m_nSequenceNo);
    sbDebugString.append("\n  Scale: ").append(m_nScale);
    sbDebugString.append("\n  Nulls Allowed: ").append(m_bIsNullAllowed);
    sbDebugString.append("\n  DBMS data type: ").append(m_sDBDataType);
    sbDebugString.append("\n  isRRN: ").append( m_bIsRRN ? "true" : "false");
    sbDebugString.append("\n  isIdentity: ").append( m_bIdentity ? "true" : "false");
    sbDebugString.append("\n  isForBit: ").append( m_bForBitDatatype ? "true" : "false");
    sbDebugString.append("\n  isUnicode: ").append( m_bIsUnicode ? "true" : "false");
    
    // Uses database info instance 0. If it throws GdbcSqlException, the JDBCType line is left out.
    try {
      GdbcDatabaseTypes gdbcTypes = GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();
      sbDebugString.append("\n  JDBCType: ").append(gdbcTypes.getStringFromJdbcType(m_nJDBCType)); 
      
    } catch (GdbcSqlException e) {    	
    	// just will not append the JDBCType to the debugstring.
    }
    return sbDebugString.toString();
  }
  
  /**
   * Appends name, length, scale, type string and Y or N for nullability, each followed by the
   * delimiter, so the output ends with one. With '|', column ID of length 10, scale 0, not
   * nullable gives "ID|10|0|", then the type string, then "|N|".
   */
  public void constructColumnString(StringBuffer sMetadata, char Delimiter) {
    sMetadata.append(getColumnName());
    sMetadata.append(Delimiter);
    sMetadata.append(getColumnLength());
    sMetadata.append(Delimiter);
    sMetadata.append(getScale());
    sMetadata.append(Delimiter);
        
    // A GdbcSqlException from this lookup is not caught here and reaches the caller.
    GdbcDatabaseTypes gdbcTypes = GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();
    String typeString = gdbcTypes.getJDBCDataTypeString(getJDBCType());

    // When the type has no name, this throws after the name, length and scale are already in the
    // buffer.
    if (typeString.compareTo("unknown") == 0) {
      throw new RuntimeException("Invalid JDBC type " + getJDBCType() + " in constructUserTableString.");
    }
    
    sMetadata.append(typeString);
    sMetadata.append(Delimiter);
    if ( isNullAllowed()) {
      sMetadata.append("Y");
    } else {
      sMetadata.append("N");
    }
    sMetadata.append(Delimiter);
  }
  
  /**
   * Here to sort the columns by ColumnOrdinal number.
   */
  @Override
  public int compareTo(Column column) throws ClassCastException {
    // Sorts ascending by column ordinal. Explicit comparisons avoid the overflow a subtraction
    // could hit. Columns with equal ordinals compare as 0 whatever their names.
    int nCColumn = column.getColumnOrdinal();
    if( nCColumn < m_nColumnOrdinal) return 1;
    else if(nCColumn > m_nColumnOrdinal ) return -1;
    else return 0;
  }
}
