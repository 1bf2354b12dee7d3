/*
 * Describes one loader field per target table column: its position, field type, length prefix
 * size, maximum length, collation and precision, plus flags used when values are edited. The two
 * static builders walk a table's columns in order, from a UserTable or a TgtTableMap, and turn
 * each column into a field through constructLoaderField. They then mark the last field, attach the
 * column through setSpecialEditingFlags and log the field. Methods that read the attached column,
 * such as isBigInt, requiresNullif, getDbmsDataType and getScale, depend on that attaching step.
 * editTargetValue and truncateTargetValue rewrite values to fit the field.
 */
package norrabex.oe.applier.load;

import java.sql.Types;

import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class TeradataControlField 
{
  // Base knowledge for the Internationalization of messages
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  // Define the instance of Omni logger
  public static final OmniLogger LOG = OmniLogger.getOmniLogger (TeradataControlField.class);

  /**
   * Scratch argument array for the truncation warning; three slots are used.
   */
  private Object[] m_msgArgs = new Object[5];
  private int        m_nFldNum         =  0;
  private String     m_sFldType        = null;
  private int        m_nFldLenPfx      =  0;
  private int        m_nFldMaxLen      =  0;
  private int        m_nColNum         =  0;
  private String     m_sColName        = null;
  private String     m_sFldCodePage    = null;
  private int        m_nFldPrecision   =  0;
  private boolean    m_bLastField      = false;

  private boolean    m_bIsText            = false;
  private boolean    m_bIsEditingRequired = false;
  private Column     m_refTargetColumn    = null;
  private boolean    m_bCharacter         = false;
  private boolean    m_bTimestamp         = false;
  
  /**
   * Precision is first derived from the field type, and for the field types constructLoaderField
   * produces it falls through to the maximum length; constructLoaderField then resets it from the
   * column's data type.
   */
  TeradataControlField(int FldNum, String FldType, int FldLenPfx, int FldMaxLen, 
		                    int ColNum, String ColName,String FldCodePage) {
  	m_nFldNum      = FldNum;
	m_sFldType     = FldType;
	m_nFldLenPfx   = FldLenPfx;
	m_nFldMaxLen   = FldMaxLen;
	m_nColNum      = ColNum;
	m_sColName     = ColName; 
	m_sFldCodePage = FldCodePage;
	setPrecision(FldType);
  };
  
  int getFldNum() {
  	return m_nFldNum;
  }
  
  String getFldType() {
  	return m_sFldType;
  }
  
  int getFldLenPfx() {
  	return m_nFldLenPfx;
  }
  
  int getFldMaxLen() {
  	return m_nFldMaxLen;
  }
 
  public int getFldPrecision() {
    return m_nFldPrecision;
  }
  
  int getColNum() {
  	return m_nColNum;
  }
  
  public String getColName() {
  	return m_sColName;
  }

  /**
   * Built from the column number, not the field number, though constructLoaderField makes the two
   * equal; for example column 3 gives "F3".
   */
  String getFieldName() {
  	return "F" + String.valueOf(m_nColNum);
  }
  
  String getFldCodePage() {
  	return m_sFldCodePage;
  }
  
  boolean isPrefixed() {
    if (m_nFldLenPfx == 0)  return false;
    else                    return true;
  }
  
  boolean isCharacter() {
    return m_bCharacter;
  }
  
  /**
   * Requires setSpecialEditingFlags to have attached the target column; true only for a JDBC
   * BIGINT column.
   */
  public boolean isBigInt() {
    return (m_refTargetColumn.getJDBCType() == Types.BIGINT);
  }
  
  /**
   * True whenever the target column accepts nulls, whatever its data type.
   */
  public boolean requiresNullif(){
    boolean bnullifType = false;
    if (m_refTargetColumn.isNullAllowed()){
      bnullifType = true;
    }
    return bnullifType;
  }
  
  boolean isTimestamp() {
    return m_bTimestamp;
  }
  
  /**
   * Scans every index and returns true as soon as a primary index lists a column whose name equals
   * this field's column name exactly, in case as well; a table with no primary index gives false.
   */
  public boolean isPrimary(UserTable target) 
  {
    TableIndex[] indexList = target.getTableIndex();
    // is the column in an index
    for (int ii = 0; ii < indexList.length; ii++) 
    {
       // is the index primary
       if (indexList[ii].isPrimary()) 
       {
            IndexColumn[] columns = indexList[ii].getIndexColumns();
            for (int idx = 0; idx < columns.length; idx++)
            {
              if (this.m_sColName.equals(columns[idx].getName()))
                return true;
            }
       }

    }
    // not found
    return false;
  }
  
  /**
   * constructLoaderField maps nchar, nvarchar and ntext columns to SQLNCHAR.
   */
  boolean isUnicode() {
    return m_sFldType.equals("SQLNCHAR");
  }
  
  /**
   * constructLoaderField maps image columns to SQLIMAGE.
   */
  boolean isBinary() {
    return (m_sFldType.equals("SQLBINARY") 
         || m_sFldType.equals("SQLIMAGE"));
  }
  
  
  boolean isText() {
    return m_bIsText;
  }
  
  boolean isEditingRequired() {
  	return m_bIsEditingRequired;
  }
  
  String getDbmsDataType() {
    return m_refTargetColumn.getDBDataType();
  } 
  
  // drops everything from the decimal point on
  String editTargetValue(String columnValue) {
  	// Cuts at the first period: "123.45" becomes "123" and "7." becomes "7", while a value with no
  	// period is returned unchanged.
  	int loc = columnValue.indexOf(".");
  	
  	if (loc == -1)
  	  return columnValue;
  	
  	StringBuffer buffer = new StringBuffer(columnValue);

  	return buffer.substring(0,loc);
  }
  
  /**
   * Logs the column name, the value's length and the field's maximum, then keeps the first
   * m_nFldMaxLen characters; for example "abcdef" with a maximum of 4 becomes "abcd". The value
   * must be at least that long, or substring throws StringIndexOutOfBoundsException.
   */
  String truncateTargetValue(String columnValue) {
    m_msgArgs[0] = m_sColName;
    m_msgArgs[1] = new Integer (columnValue.length());
    m_msgArgs[2] = new Integer (m_nFldMaxLen);    
     
  	 LOG.logWarning(omniMessages.msldTruncatingValue(m_msgArgs));
 
  	StringBuffer buffer = new StringBuffer(columnValue);
  	return buffer.substring(0,m_nFldMaxLen);
  }


  
  int getScale() {
  	return m_refTargetColumn.getScale();
  }
  
  int getDefaultTimestampScale( ) {
    int max_scale = 6;
  	return max_scale;
  }
  
  // Construct the loader fields for each column of the target table.
  public static TeradataControlField[] constructLoaderFields(UserTable targetTable) {
  	// Columns are read 1-based through getColumn(ii+1) and stored 0-based; a table with no columns
  	// yields an empty array with no last field.
  	int nColumns = targetTable.getColumnCount();
    Object[] msgArgs = new Object[5];
    msgArgs[0] = targetTable.getFullyQualifiedTablename();
    msgArgs[1] = new Integer(nColumns);
    LOG.logInfo(omniMessages.msldSettingUpLoad(msgArgs));
  	TeradataControlField[] loaderFields = new TeradataControlField[nColumns];
  	for (int ii = 0; ii < nColumns; ii++) {
  	    Column column = targetTable.getColumn(ii+1);
  		loaderFields[ii] = constructLoaderField(column);
  		TeradataControlField loaderField = loaderFields[ii];
  		// Only the final element is flagged; with three columns that is index 2.
  		if (ii == (nColumns-1)) 
  		  loaderField.setLastField(true);
        
  		// Attaches the target column, which the logging below needs for getDbmsDataType and
  		// getScale.
  		loaderField.setSpecialEditingFlags(column);
  		
        msgArgs[0] = loaderField.getColName();
        msgArgs[1] = loaderField.getDbmsDataType();
        msgArgs[2] = loaderField.getFldType();
        msgArgs[3] = String.valueOf(loaderField.getFldMaxLen());
        msgArgs[4] = String.valueOf(loaderField.getScale());
        LOG.logInfo(omniMessages.msldLoaderField(msgArgs));
  	}
  	return loaderFields;
  }
  
  public static TeradataControlField[] constructTptFields(TgtTableMap targetTable) {
    // Same per-column steps as constructLoaderFields, but the columns come from the table map's
    // target columns and the opening message is logged as plain text rather than through the
    // message catalog.
    int nColumns = targetTable.getTgtColumnCount();
    Object[] msgArgs = new Object[5];
    msgArgs[0] = targetTable.getTargetTableName();
    msgArgs[1] = new Integer(nColumns);
    LOG.logInfo(" Construction of TPT field definitions for table " + 
                          targetTable.getTargetTableName() + " with "+ nColumns + " columns");

    TeradataControlField[] loaderFields = new TeradataControlField[nColumns];
    for (int ii = 0; ii < nColumns; ii++) {
    	Column column = targetTable.getTgtColumn(ii+1);
    	loaderFields[ii] = constructLoaderField(column);
        TeradataControlField loaderField = loaderFields[ii];
        if (ii == (nColumns-1)) 
 		  loaderField.setLastField(true);
 		  
        // Some generic editing flags.
        loaderField.setSpecialEditingFlags(column);
        
       msgArgs[0] = loaderField.getColName();
       msgArgs[1] = loaderField.getDbmsDataType();
       msgArgs[2] = loaderField.getFldType();
       msgArgs[3] = String.valueOf(loaderField.getFldMaxLen());
       msgArgs[4] = String.valueOf(loaderField.getScale());
       LOG.logInfo(omniMessages.msldLoaderField(msgArgs));
      	
    }
    return loaderFields;
  } 
    
  /**
   * Maps one column's database data type to a field description. An unrecognised type throws
   * RuntimeException, which neither static builder catches, so one unsupported column aborts the
   * whole field list.
   */
  private static TeradataControlField constructLoaderField(Column targetColumn) {
    // Field number in record
  	int    fldNum  = targetColumn.getColumnOrdinal();    
    // Field character type in record
  	String fldType = null;
    // Number of bytes needed to prefix variable-length columns  	
  	int    fldPfx  = 0;
    // Field length in bytes
    int    fldLen  = 0; 
    // Temporary data to be passed into constructor only
  	int    colNum  = fldNum;
  	String colName = targetColumn.getColumnName();
  	String asciiCodePage = "SQL_Latin1_General_CP1_CI_AS";
  	// The default collation is a string of two double-quote characters; among accepted types, only
  	// nchar, nvarchar and ntext later replace it with the Latin1 collation name.
  	String fldCode  = "\"\"";  // Collation
    String dataType = targetColumn.getDBDataType();



    
          // determine field type from column data type
    if (dataType.compareTo("INTEGER") == 0 ||
        dataType.compareTo("BIGINT") == 0 ||
        dataType.compareTo("BYTEINT") == 0  ||   
        dataType.compareTo("TIMESTAMP") == 0 ||   
        dataType.compareTo("DATE") == 0 ||
        dataType.compareTo("TIME") == 0 ||   
        dataType.compareTo("DECIMAL") == 0 ||
        dataType.compareTo("FLOAT") == 0 ||
        dataType.compareTo("NUMERIC") == 0 ||
        dataType.compareTo("DOUBLE") == 0 ||   
        dataType.compareTo("REAL") == 0 ||
        dataType.compareTo("SMALLINT") == 0 ||
        dataType.compareTo("NUMBER") == 0) {
        // Numeric and date or time columns are loaded as VARCHAR text, as are uppercase CHAR and
        // VARCHAR. compareTo matches case exactly, so for example "integer" falls through to the
        // exception.
        fldType = "VARCHAR";
        } 
        else if (dataType.compareTo("CHAR") == 0 || 
                 dataType.compareTo("VARCHAR")== 0 ) {
            fldType = "VARCHAR";
        }
        else if (dataType.compareTo("BYTE") == 0 || 
                 dataType.compareTo("VARBYTE")== 0){
            fldType = "VARBYTE";
        }
        else if (dataType.compareTo("nchar") == 0 ||
                 dataType.compareTo("nvarchar")== 0  ||
                 dataType.compareTo("ntext")== 0 ) {
            fldType = "SQLNCHAR";
          }
        else if (dataType.compareTo("image") == 0) {
            fldType = "SQLIMAGE";
          }  else if (dataType.compareTo("uniqueidentifier") == 0) {
            fldType = "SQLCHAR";
          }     
        else 
            {
            throw new RuntimeException("Unsupported data type = " + dataType);
            }
            
    // determine length prefix byte size from column data type
    if (dataType.compareTo("char") == 0 ||
            dataType.compareTo("varchar") == 0 || 
            dataType.compareTo("binary") == 0 || 
            dataType.compareTo("varbinary") == 0 || 
            dataType.compareTo("nchar") == 0 || 
            dataType.compareTo("nvarchar") == 0) {
            // Because the checks are case-sensitive, nchar and nvarchar are the only accepted
            // types that get this 2-byte prefix; image and ntext get 4 bytes, and uppercase names
            // such as VARCHAR or INTEGER get none.
            fldPfx = 2;
    } else if (dataType.compareTo("image") == 0 || 
                 dataType.compareTo("text") == 0 || 
                 dataType.compareTo("ntext") == 0) {
                fldPfx = 4;
  	} else {
  		fldPfx = 0;
  	}
    
    // determine length of the field. For some numeric types adjustment is required
    fldLen = targetColumn.getColumnLength();
    boolean hasPrecision = (
        dataType.compareTo("DECIMAL") == 0 ||
        dataType.compareTo("FLOAT") == 0 ||
        dataType.compareTo("DOUBLE") == 0 ||
        dataType.compareTo("REAL") == 0
        );
    // A DECIMAL, FLOAT, DOUBLE or REAL whose scale equals its length gets one more byte: length 5
    // with scale 5 gives 6.
    if (hasPrecision && targetColumn.getScale() == targetColumn.getColumnLength())
      fldLen++;
    
    // Date and time types ignore the column length: TIMESTAMP is set to 28, DATE to 10 and TIME to
    // 15.
    if (dataType.compareTo("TIMESTAMP") == 0)
      fldLen = 28;
    
    if (dataType.compareTo("DATE") == 0)
      fldLen = 10;

    if (dataType.compareTo("TIME") == 0) 
      fldLen = 15;
    
    if ( dataType.compareTo("char") == 0 ||
         dataType.compareTo("varchar") == 0 || 
         dataType.compareTo("nchar") == 0 ||
         dataType.compareTo("nvarchar") == 0 ||
         dataType.compareTo("text") == 0 || 
         dataType.compareTo("ntext") == 0 ) 
         {
         fldCode = "SQL_Latin1_General_CP1_CI_AS";
         }
    
    if (dataType.compareTo("char") == 0 || dataType.compareTo("varchar") == 0)
       {
       fldType = "SQLCHAR";
       // character data always gets a length prefix
       fldPfx = 2;
       }
       
    TeradataControlField newField =
       new TeradataControlField(fldNum, fldType, fldPfx, fldLen, 
    		     colNum, colName, fldCode);
       
    // Replaces the precision the constructor derived from the field type with one based on the
    // column's data type; for example BIGINT becomes 19, while a DECIMAL of length 10 keeps 10.
    newField.setPrecision(dataType);
     
    return newField;
  }
  
  private void setLastField(boolean isLast) {
  	m_bLastField = isLast;
  }
  
  private void setIsText(boolean b) {
  	m_bIsText = b;
  }
  
  /**
   * Stores the target column for the later getters and sets flags by uppercase type name: integer
   * types need editing, CHAR and VARCHAR are character, and TIMESTAMP is a timestamp. Flags are
   * only set true here, never cleared.
   */
  private void setSpecialEditingFlags(Column targetColumn) {
  	m_refTargetColumn  = targetColumn;
        
    String dataType = targetColumn.getDBDataType();
    
    if (dataType.compareTo("INTEGER") == 0 ||
             dataType.compareTo("BIGINT") == 0 || 
             dataType.compareTo("SMALLINT") == 0 ||
             dataType.compareTo("BYTEINT") == 0 
           ) {
			m_bIsEditingRequired = true;
	} 
	
    if (dataType.compareTo("CHAR") == 0 || dataType.compareTo("VARCHAR") == 0) {
      m_bCharacter = true;
    }

    if (dataType.compareTo("TIMESTAMP") == 0) {
      m_bTimestamp = true;
    }	
  }
  
  
  /**
   * Types are checked in order: BIGINT 19, INTEGER 10, SMALLINT 5, BYTEINT 3, and FLOAT or DOUBLE
   * 22. Any other type, including REAL and DECIMAL, takes the maximum field length, so this must
   * run after m_nFldMaxLen is set.
   */
  private void setPrecision( String dataType ) 
  {
    if ( dataType.compareTo("BIGINT") == 0)
    {
      m_nFldPrecision  = 19;
      return;
    }    

    if (dataType.compareTo("INTEGER") == 0 )
    {
      m_nFldPrecision = 10;
      return;
    }
    
    if ( dataType.compareTo("SMALLINT") == 0 )
	 {
	  m_nFldPrecision = 5;
	  return;
	 }
	
    if ( dataType.compareTo("BYTEINT") == 0 )
	 {
	  m_nFldPrecision = 3;
	  return;
	 }
	 
    if ( dataType.compareTo("FLOAT")  == 0 ||
         dataType.compareTo("DOUBLE") == 0 ) 
	 {
	  m_nFldPrecision = 22;
	  return;
	 }	
     m_nFldPrecision = m_nFldMaxLen ;	 
  }


  // for debugging
  void debugField() 
  {
  	LOG.logInfo("FIELD num=" + getFldNum() + " type=" + getFldType() + 
             " pfxlen=" + getFldLenPfx() + " maxlen=" + getFldMaxLen() + 
             " name=" + getColName());
  }  		
}
