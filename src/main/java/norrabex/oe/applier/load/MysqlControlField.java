/*
 * Describes how each target-table column is written into a MySQL bulk-load data file, and how its
 * values are adjusted on the way. constructLoaderFields walks the table's columns in ordinal order
 * and builds one field per column through constructLoaderField, which maps the database type name
 * to a loader type, a length and a code page. It then marks the last field and the text columns,
 * and sets the per-type editing flags. setSpecialEditingFlags also stores the target column, and
 * the getters that read that column need it to have run first. The edit and truncate methods each
 * take one value and return the adjusted string; the flags tell which of them apply.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MysqlControlField 
{
	private final static OmniMessages omniMessages =
		  		MessageLoader.getInstance().getOmniMessages();
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(MysqlControlField.class);

    /**
     * Reused argument buffer for the truncation warning; only slots 0 to 2 are filled.
     */
    private Object[] m_msgArgs = new Object[ 5 ];

    private int    m_nFldNum            = 0;
    private String m_sFldType           = null;
    private int    m_nFldMaxLen         = 0;
    private int    m_nColNum            = 0;
    private String m_sColName           = null;
    private String m_sFldCodePage       = null;
    private String m_sEnclosure         = null;
	/**
	 * Set only on the field for the table's final column, by constructLoaderFields.
	 */
	private boolean m_bLastField        = false;
	private boolean m_bIsText           = false;
	/**
	 * True for the lowercase int, bigint, smallint and tinyint types; see setSpecialEditingFlags.
	 */
	private boolean m_bIsEditingRequired = false;
    /**
     * Set by setSpecialEditingFlags; until then getDbmsDataType, isIdentity and getScale throw
     * NullPointerException.
     */
    private Column m_refTargetColumn      = null;
    private boolean m_bCharacter        = false;
    private boolean m_bTimestamp        = false;
    

   /**
    * constructor for a field
    * @param FldNum - number of this field/column
    * @param FldType - loader field type
    * @param FldLenPfx - number of length bytes before data (not used)
    * @param FldMaxLen - max length of column
    * @param ColNum -  field/column used to map to destination column
    * @param ColName -  field/column name
    * @param FldCodePage - code page of the field
    */
   MysqlControlField( int FldNum, String FldType, int FldLenPfx, int FldMaxLen, int ColNum, String ColName, String FldCodePage)
   {
         m_nFldNum    = FldNum;
      m_sFldType   = FldType;
      m_nFldMaxLen = FldMaxLen;
      m_nColNum    = ColNum;
      m_sColName   = ColName;
      m_sFldCodePage = FldCodePage;
   }

   int      getFldNum(){ return( m_nFldNum );   }
   String   getFldType(){ return( m_sFldType );   }
   int      getFldMaxLen(){ return( m_nFldMaxLen );}
   int      getColNum(){ return( m_nColNum );   }
   String   getColName(){ return( m_sColName );   }
   String   getFldCodePage(){ return( m_sFldCodePage );   }

   boolean isLastField()
   {
      return( m_bLastField );
   }
   
   boolean isCharacter()
   {
	   return( m_bCharacter );
   }
   
   boolean isTimestamp()
   {
      return( m_bTimestamp );
   }
   
   /**
    * True for SQLNCHAR. After the override in constructLoaderField, that means nchar, nvarchar and
    * the uppercase CHAR and VARCHAR spellings.
    */
   boolean isUnicode()
   {
      return( m_sFldType.equals( "SQLNCHAR" ));
   }

   /**
    * SQLBINARY comes from binary and varbinary, SQLIMAGE from the blob family.
    */
   boolean isBinary()
   {
      return( m_sFldType.equals( "SQLBINARY" ) || m_sFldType.equals( "SQLIMAGE"));
   }

   boolean isText(){ return( m_bIsText );}
   
   boolean isEditingRequired(){ return( m_bIsEditingRequired );}

   /**
    * These three delegate to the stored target column, so they need setSpecialEditingFlags to have
    * run first.
    */
   String getDbmsDataType(){ return( m_refTargetColumn.getDBDataType() );}
   boolean isIdentity(){ return( m_refTargetColumn.isIdentity() );}
   int      getScale(){ return( m_refTargetColumn.getScale() );}


   /**
    * This fixes up the incoming value for compatibility with the target field
    * by dropping everything from the decimal point on.
    * @param columnValue - the value straight from the source column
    */
   String editTargetValue( String columnValue )
   {
      // Cuts at the first '.', so "123.45" becomes "123" and "-0.9" becomes "-0"; a value with no
      // point is returned unchanged. A null value throws NullPointerException.
      int loc = columnValue.indexOf( "." );
      if (loc == -1)
      {
         return( columnValue );
      }
      else
      {
         StringBuffer buffer = new StringBuffer( columnValue );
         return( buffer.substring( 0, loc));
      }
   }


   /**
    * This shortens the data in a character column to the field max length.
    * @param columnValue - the value straight from the source column
    */
   String truncateTargetValue( String columnValue )
   {
      // tell us we are editing
      m_msgArgs[ 0 ] = m_sColName;
      // The warning carries the original length and the limit; for example, a 12-character value
      // with a max of 10 is reported, then cut to its first 10 characters.
      m_msgArgs[ 1 ] = new Integer( columnValue.length());
      m_msgArgs[ 2 ] = new Integer( m_nFldMaxLen );
      MysqlControlField.LOG.logWarning(omniMessages.msldTruncatingValue(m_msgArgs));

      StringBuffer buffer = new StringBuffer( columnValue );
      // The value must be at least m_nFldMaxLen characters long, or substring throws
      // StringIndexOutOfBoundsException.
      return( buffer.substring( 0, m_nFldMaxLen ));
   }

   int getDefaultTimestampScale()
   {
	   // Six digits after the decimal point.
	   int max_scale = 6;
	   return max_scale;
   }
   
   // Pads a timestamp with a single fractional digit (decimal point at
   // position 19) by appending a trailing zero
   String editTimestamp( String timestamp )
   {
      // Only the 21-character form qualifies: 19 characters of date and time, a point, then one
      // digit. For example, "yyyy-MM-dd HH:mm:ss.5" gains a zero and ends in ".50"; any other
      // length is returned as is.
      if (timestamp.length() != 21)
         return( timestamp );

      // A 21-character string whose point sits anywhere else is left alone.
      if (timestamp.indexOf( '.' ) != 19)
         return( timestamp );

      StringBuffer buffer = new StringBuffer( timestamp );
      buffer.append( '0' );
      return( buffer.toString());
   }    

   
   static MysqlControlField[] constructLoaderFields( MysqlControlFile controlFile, UserTable targetTable )
   {
      // Fields are built in ordinal order, so array index ii matches table column ii + 1.
      int nColumns = targetTable.getColumnCount();

      Object[] msgArgs = new Object[ 3 ];
      msgArgs[ 0 ] = targetTable.getFullyQualifiedTablename();
      msgArgs[ 1 ] = new Integer( nColumns );
      
      LOG.logInfo(omniMessages.msldSettingUpLoad(msgArgs));

      MysqlControlField[] loaderFields = new MysqlControlField[ nColumns ];

      for (int ii=0; ii<nColumns; ii++)
      {
         // Table columns are numbered from 1, the array from 0.
         Column column = targetTable.getColumn( ii + 1 );
         loaderFields[ ii ] = MysqlControlField.constructLoaderField( column );

         MysqlControlField loaderField = loaderFields[ ii ];

         if (ii == nColumns - 1)
         {
            loaderField.setLastField( true );
         }

         // Only the exact lowercase "text" sets the text flag; TEXT, tinytext and the other text
         // types do not.
         if (column.getDBDataType().equals( "text" ))
         {
            loaderField.setIsText( true );
         }

         // Must come before getDbmsDataType below, which reads the column stored here.
         loaderField.setSpecialEditingFlags( column );

         msgArgs[ 0 ] = loaderField.getColName();
         msgArgs[ 1 ] = loaderField.getDbmsDataType();
         msgArgs[ 2 ] = loaderField.getFldType();

         LOG.logDebug(omniMessages.msldLoaderField(msgArgs));
      }

      return( loaderFields );
   }

   private static MysqlControlField constructLoaderField( Column targetColumn )
   {
      int fldNum       = targetColumn.getColumnOrdinal();
      String fldType    = null;
      int fldPfx = 0;
      int fldLen = 0;
      int colNum = fldNum;  // assumes the column is in the same position
      String colName = targetColumn.getColumnName();
      // Applied below to char, varchar, nchar, nvarchar, text and ntext; all other types keep the
      // two-quote literal.
      String asciiCodePage = "SQL_Latin1_General_CP1_CI_AS";
      String fldCode = "\"\"";

      String dataType = targetColumn.getDBDataType();

      // Recognized numeric data types
      if (dataType.compareTo( "INT" ) == 0
          || dataType.compareTo( "int" ) == 0
    		  || dataType.compareTo( "INTEGER" ) == 0
    		  || dataType.compareTo( "integer" ) == 0
    		  || dataType.compareTo( "BIGINT" ) == 0
    		  || dataType.compareTo( "bigint" ) == 0
    		  || dataType.compareTo( "MEDIUMINT" ) == 0
    		  || dataType.compareTo( "mediumint" ) == 0
    		  || dataType.compareTo( "SMALLINT" ) == 0
    		  || dataType.compareTo( "smallint" ) == 0
    		  || dataType.compareTo( "TINYINT" ) == 0
    		  || dataType.compareTo( "tinyint" ) == 0
    		  || dataType.compareTo( "DECIMAL" ) == 0
    		  || dataType.compareTo( "decimal" ) == 0
    		  || dataType.compareTo( "NUMERIC" ) == 0
    		  || dataType.compareTo( "numeric" ) == 0
    		  || dataType.compareTo( "REAL" ) == 0
    		  || dataType.compareTo( "real" ) == 0
    		  || dataType.compareTo( "FLOAT" ) == 0
    		  || dataType.compareTo( "float" ) == 0
    		  || dataType.compareTo( "DOUBLE" ) == 0
    		  || dataType.compareTo( "double" ) == 0
              || dataType.compareTo( "bit" ) == 0)
      {
         // Numbers, like the dates below, are written as character text.
         fldType = "SQLCHAR";
      }
      // date
      else if (dataType.compareTo( "date" ) == 0 
    	    || dataType.compareTo( "DATE" ) == 0 
            || dataType.compareTo( "datetime" ) == 0 
            || dataType.compareTo( "DATETIME" ) == 0 
            || dataType.compareTo( "timestamp" ) == 0
            || dataType.compareTo( "TIMESTAMP" ) == 0
            || dataType.compareTo( "time" ) == 0
            || dataType.compareTo( "TIME" ) == 0
            || dataType.compareTo( "year" ) == 0
            || dataType.compareTo( "YEAR" ) == 0)
      {
         fldType = "SQLCHAR";
      }
      // character
      else if (   dataType.compareTo( "char" ) == 0 
    		    || dataType.compareTo( "CHAR" ) == 0 
      	        || dataType.compareTo( "varchar" ) == 0
      	        || dataType.compareTo( "VARCHAR" ) == 0)
      {
         fldType = "SQLNCHAR";
      }
      // character large object
      else if (   dataType.compareTo( "text" ) == 0
    		    || dataType.compareTo( "TEXT" ) == 0
    		    || dataType.compareTo( "tinytext" ) == 0
    		    || dataType.compareTo( "TINYTEXT" ) == 0 
    		    || dataType.compareTo( "mediumtext" ) == 0
    		    || dataType.compareTo( "MEDIUMTEXT" ) == 0 
    		    || dataType.compareTo( "longtext" ) == 0
    		    || dataType.compareTo( "LONGTEXT" ) == 0)                    
      {
         fldType = "SQLCHAR";
      }
      // binary
      else if (dataType.compareTo( "binary" ) == 0
    	    	 || dataType.compareTo( "BINARY" ) == 0
      	         || dataType.compareTo( "VARBINARY" ) == 0
      	         || dataType.compareTo( "varbinary" ) == 0)
      {
         fldType = "SQLBINARY";
      }
      // national character
      else if (dataType.compareTo( "nchar" ) == 0
    		  || dataType.compareTo( "NCHAR" ) == 0
    		  || dataType.compareTo( "nvarchar" ) == 0
    		  || dataType.compareTo( "NVARCHAR" ) == 0)			 
      {
         fldType = "SQLNCHAR";
      }
      // binary large object
      else if (   dataType.compareTo( "blob" ) == 0
    		    || dataType.compareTo( "BLOB" ) == 0
    		    || dataType.compareTo( "tinyblob" ) == 0
    		    || dataType.compareTo( "TINYBLOB" ) == 0
    		    || dataType.compareTo( "mediumblob" ) == 0
    		    || dataType.compareTo( "MEDIUMBLOB" ) == 0 
    		    || dataType.compareTo( "longblob" ) == 0
    		    || dataType.compareTo( "LONGBLOB" ) == 0 )
      {
         fldType = "SQLIMAGE";
      }
      else
      {
         // Any other type stops the whole field setup with an unchecked exception.
         throw new RuntimeException( "Unsupported data type = " + dataType);
      }

      // Length prefix size for the field data
      if (   dataType.compareTo( "char" ) == 0 
    		  || dataType.compareTo( "varchar" ) == 0 
    		  || dataType.compareTo( "binary" ) == 0
    		  || dataType.compareTo( "varbinary" ) == 0 
    		  || dataType.compareTo( "nchar" ) == 0
    		  || dataType.compareTo( "nvarchar" ) == 0)
      {
         fldPfx = 2;
      }
      else if (  dataType.compareTo( "tinyblob" ) == 0
               || dataType.compareTo( "tinytext" ) == 0 ) 
      {
         fldPfx = 2;
      }
      else if  ( dataType.compareTo( "blob" ) == 0
               || dataType.compareTo( "mediumblob" ) == 0 
               || dataType.compareTo( "longblob" ) == 0
               || dataType.compareTo( "text" ) == 0 
               || dataType.compareTo( "mediumtext" ) == 0 
               || dataType.compareTo( "longtext" ) == 0)
      {
         fldPfx = 4;
      }
      else
      {
         fldPfx = 0;
      }

      // The max length comes straight from the column; truncateTargetValue cuts values to it.
      fldLen = targetColumn.getColumnLength();

      if (   dataType.compareTo( "char" ) == 0								   
    		  || dataType.compareTo( "varchar" ) == 0 
    		  || dataType.compareTo( "nchar" ) == 0
    		  || dataType.compareTo( "nvarchar" ) == 0
    		  || dataType.compareTo( "text" ) == 0
    		  || dataType.compareTo( "ntext" ) == 0)
      {
         fldCode = asciiCodePage;
      }
      else
      {
         fldCode = "\"\"";
      }

      // Lowercase char and varchar end as SQLCHAR, replacing the SQLNCHAR chosen above, so
      // isUnicode is false for them; the uppercase spellings keep SQLNCHAR.
      if (dataType.compareTo( "char" ) == 0 
    		   || dataType.compareTo( "varchar" ) == 0)
      {
         fldType = "SQLCHAR";
         fldPfx = 2;
      }

      return( new MysqlControlField( fldNum, fldType, fldPfx, fldLen, colNum, colName, fldCode ));
   }

   private void setLastField( boolean isLast )
   {
      m_bLastField = isLast;
   }


   private void setIsText( boolean b )
   {
      m_bIsText = b;
   }


   private void setSpecialEditingFlags( Column targetColumn )
   {
	  
      // Stored first, so the column getters work once this returns.
      m_refTargetColumn = targetColumn;
      String dataType = targetColumn.getDBDataType();

      // Only these lowercase integer names need editing; DECIMAL, INT and the other spellings do
      // not.
      if (dataType.compareTo( "int" ) == 0 
    		  || dataType.compareTo( "bigint" ) == 0
    		  || dataType.compareTo( "smallint" ) == 0
    		  || dataType.compareTo( "tinyint" ) == 0)
      {
           m_bIsEditingRequired = true;
      }
      
      // Character columns
      if (dataType.compareTo( "char" ) == 0 
    		  || dataType.compareTo( "varchar" ) == 0)
      {
          m_bCharacter = true;
      }
      
      // Timestamp format fix
      if (dataType.compareTo( "TIMESTAMP" ) == 0 )
      {
          m_bTimestamp = true;
      }
   }

   /**
    * debug routine
    */
   void debugField()
   {
       LOG.logInfo("FIELD num=" + getFldNum() + " type=" + getFldType() + " maxlen=" + getFldMaxLen()
                                             + " name=" + getColName());
   }
}
