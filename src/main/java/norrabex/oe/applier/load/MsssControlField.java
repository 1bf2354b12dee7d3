/*
 * Describes one field of a bulk-copy format file for a target column: host type, length-prefix
 * size, maximum length, terminator, column number, name and code page. constructLoaderFields
 * builds one field per column in column order and picks these values from the column's database
 * type name. It then marks the last field and sets the text, character, timestamp and editing
 * flags from the same type. Helper methods reshape value strings: cut a fraction, pad a timestamp
 * or truncate to the maximum length.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MsssControlField
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssControlField.class);
    private Object[] m_msgArgs = new Object[5];


    private int         m_nFldNum = 0;
    private String      m_sFldType = null;
    private int         m_nFldLenPfx = 0;
    private int         m_nFldMaxLen = 0;
    private String      m_sFldTerm = null;
    private int         m_nColNum = 0;
    private String      m_sColName = null;
    private String      m_sFldCodePage = null;
    private boolean     m_bLastField = false;
    /**
     * Taken when the field is created; getFldTerm returns it in place of m_sFldTerm for the last
     * field.
     */
    private String		m_sRowTerm = MsssControlFile.getRowTerminatorAsString();
    
    private boolean     m_bIsText = false;
    
    private boolean     m_bIsEditingRequired = false;
    /**
     * Set only by setSpecialEditingFlags; until then isLarge, getDbmsDataType and isIdentity throw
     * NullPointerException, so a field built straight through the constructor cannot use them.
     */
    private Column      m_refTargetColumn = null;
    private boolean     m_bCharacter = false;
	private boolean     m_bTimestamp = false;


    MsssControlField(int FldNum, String FldType, int FldLenPfx, int FldMaxLen,
                    String FldTerm, int ColNum, String ColName, String FldCodePage)
    {
        m_nFldNum = FldNum;
        m_sFldType = FldType;
        m_nFldLenPfx = FldLenPfx;
        m_nFldMaxLen = FldMaxLen;
        m_sFldTerm = FldTerm;
        m_nColNum = ColNum;
        m_sColName = ColName;
        m_sFldCodePage = FldCodePage;
    }


    int getFldNum()
    {
        return m_nFldNum;
    }

    String getFldType()
    {
        return m_sFldType;
    }

    int getFldLenPfx()
    {
        return m_nFldLenPfx;
    }

    int getFldMaxLen()
    {
        return m_nFldMaxLen;
    }

    /**
     * The last field always reports the row terminator, even for prefixed types whose own
     * terminator is empty, so every row still ends with it.
     */
    String getFldTerm()
    {
        if (isLastField())
            return m_sRowTerm;

        return m_sFldTerm;
    }

    int getColNum()
    {
        return m_nColNum;
    }

    String getColName()
    {
        return m_sColName;
    }

    String getFldCodePage()
    {
        return m_sFldCodePage;
    }

    /**
     * constructLoaderField sets the prefix to 2 or 4 bytes for sized and large types and to 0
     * otherwise.
     */
    boolean isPrefixed()
    {
        if (m_nFldLenPfx == 0)
            return false;
        return true;
    }

    boolean isLastField()
    {
        return m_bLastField;
    }

    
    boolean isCharacter()
    {
        return m_bCharacter;
    }

	boolean isTimestamp()
	{
		return m_bTimestamp;
	}

	/**
	 * Checks the final host type; char and varchar end as SQLCHAR, so only nchar, nvarchar, ntext,
	 * nvarchar(max) and xml columns count as Unicode.
	 */
	boolean isUnicode()
	{
		return m_sFldType.equals("SQLNCHAR");
	}

	/**
	 * SQLBINARY comes from binary and varbinary; SQLIMAGE comes from image, varbinary(max),
	 * geography and geometry.
	 */
	boolean isBinary()
	{
		return (m_sFldType.equals("SQLBINARY") || m_sFldType.equals("SQLIMAGE"));
	}

	boolean isText()
	{
		return m_bIsText;
	}

	/**
	 * Exact type-name match; geography and geometry get a 4-byte prefix in constructLoaderField
	 * but are not in this list.
	 */
	boolean isLarge()
	{
		if ( m_refTargetColumn.getDBDataType().compareTo("text") == 0 ||
			 m_refTargetColumn.getDBDataType().compareTo("ntext") == 0 ||
			 m_refTargetColumn.getDBDataType().compareTo("image") == 0 ||
			 m_refTargetColumn.getDBDataType().compareTo("varchar(max)") == 0 ||
				m_refTargetColumn.getDBDataType().compareTo("nvarchar(max)") == 0 ||
				m_refTargetColumn.getDBDataType().compareTo("varbinary(max)") == 0 ||
				m_refTargetColumn.getDBDataType().compareTo("xml") == 0 )
			return true;

		return false;
	}
	
	boolean isEditingRequired()
	{
		return m_bIsEditingRequired;
	}

	String getDbmsDataType()
    {
		return m_refTargetColumn.getDBDataType();
	}

	boolean isIdentity()
	{
		return m_refTargetColumn.isIdentity();
	}


	/**
	 * Cuts at the first '.', with no rounding: "123.45" gives "123" and "-0.9" gives "-0"; a value
	 * without '.' is returned unchanged.
	 */
	String editTargetValue(String columnValue)
	{
		int loc = columnValue.indexOf(".");
		if  (loc == -1)
			return columnValue;

		StringBuffer buffer = new StringBuffer (columnValue);
		return buffer.substring(0,loc);
	}
	
	/**
	 * Keeps the first m_nFldMaxLen characters, e.g. max 5 turns "abcdefgh" into "abcde"; the value
	 * must be at least that long, or substring throws StringIndexOutOfBoundsException.
	 */
	String truncateTargetValue(String columnValue)
	{
        m_msgArgs[0] = m_sColName;
        m_msgArgs[1] = new Integer(columnValue.length());
        m_msgArgs[2] = new Integer(m_nFldMaxLen);
        LOG.logWarning(omniMessages.msldTruncatingValue(m_msgArgs));
		StringBuffer buffer = new StringBuffer (columnValue);
		return buffer.substring(0, m_nFldMaxLen);
	}

	/**
	 * Only a 21-character value with '.' at index 19, shaped like "yyyy-MM-dd HH:mm:ss.f", gets a
	 * '0' appended, which gives two fractional digits; every other value comes back unchanged.
	 */
	String editTimestamp(String columnValue)
	{
		if ( columnValue.length() != 21 )
			return columnValue;

		if ( columnValue.indexOf('.') != 19)
			return columnValue;
		
		StringBuffer buffer = new StringBuffer (columnValue);
		buffer.append('0');
		return buffer.toString();
	}
	

    
    /**
     * Column ii+1 (1-based) fills array slot ii, only the final slot is marked last, zero columns
     * give an empty array, and an unsupported type aborts the whole build with a RuntimeException.
     */
    static MsssControlField[] constructLoaderFields(MsssControlFile controlFile, UserTable targetTable)
    {
        int nColumns = targetTable.getColumnCount();

        Object[] msgArgs = new Object[3];
        msgArgs[0] = targetTable.getFullyQualifiedTablename();
        msgArgs[1] = new Integer(nColumns);
        LOG.logInfo(omniMessages.msldSettingUpLoad(msgArgs));

        MsssControlField[] loaderFields = new MsssControlField[nColumns];
        
        for (int ii = 0; ii < nColumns; ii++)
        {
            Column column = targetTable.getColumn(ii+1);
            loaderFields[ii] = constructLoaderField(column, controlFile);
            MsssControlField loaderField = loaderFields[ii];
            if (ii == nColumns -1) 
            {
            	loaderField.setLastField(true);
            }
            
            // Exact match, so only "text" sets the text flag, not "ntext".
            if ( column.getDBDataType().equals("text") )
            {
            	loaderField.setIsText(true);
            }
            
            loaderField.setSpecialEditingFlags(column);
            msgArgs[0] = loaderField.getColName();
            msgArgs[1] = loaderField.getDbmsDataType();
            msgArgs[2] = loaderField.getFldType();
            LOG.logDebug(omniMessages.msldLoaderField(msgArgs));
        }
        return loaderFields;
    }

    /**
     * Example: an nvarchar column of length 50 gives SQLNCHAR, prefix 2, maximum 50, empty
     * terminator and the control file's code page; an int column gives SQLCHAR, prefix 0, the
     * field terminator and the default code value.
     */
    private static MsssControlField constructLoaderField(Column targetColumn, MsssControlFile controlFile)
    {
        int fldNum = targetColumn.getColumnOrdinal();
        String fldType = null;
        int fldPfx = 0;
        int fldLen = 0;
        String fldTerm = MsssControlFile.getFieldTerminatorAsString();
        int colNum = fldNum;
        String colName = targetColumn.getColumnName();
        String asciiCodePage = controlFile.getCodePage();
        // Default code value is two double-quote characters; only the character types below
        // replace it with the control file's code page.
        String fldCode = "\"\"";

        String dataType = targetColumn.getDBDataType();
        
        // The first matching branch wins; isIdentity catches names such as "int identity" that
        // match no plain name here, and those also get prefix 0 and the field terminator.
        if( (dataType.compareTo("int") == 0 ) || (dataType.compareTo("bigint") == 0 ) 
         || (dataType.compareTo("bit") == 0 ) || (dataType.compareTo("datetime") == 0 )
         || (dataType.compareTo("datetime2") == 0 ) || (dataType.compareTo("datetimeoffset") == 0 )
         || (dataType.compareTo("date") == 0 ) || (dataType.compareTo("time") == 0 )
         || (dataType.compareTo("decimal") == 0 ) || (dataType.compareTo("float") == 0 )
         || (dataType.compareTo("money") == 0 ) || (dataType.compareTo("numeric") == 0 )
         || (dataType.compareTo("real") == 0 ) || (dataType.compareTo("smalldatetime") == 0 )
         || (dataType.compareTo("smallint") == 0 ) || (dataType.compareTo("smallmoney") == 0 ) 
         || (dataType.compareTo("timestamp") == 0 ) || (dataType.compareTo("tinyint") == 0 )
         || isIdentity(dataType) )
        {
            fldType = "SQLCHAR";
        }
        else if ( (dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0) )
        {
            fldType = "SQLNCHAR";
        }
        else if( (dataType.compareTo("text") == 0 ) || (dataType.compareTo("varchar(max)") == 0) )
        {
            fldType = "SQLCHAR";
        }
        else if ( (dataType.compareTo("binary") == 0 ) || (dataType.compareTo("varbinary") == 0 ) )
        {
            fldType = "SQLBINARY";
        }
        else if ( (dataType.compareTo("nchar") == 0 ) || (dataType.compareTo("nvarchar") == 0)
		       || (dataType.compareTo("ntext") == 0 ) || (dataType.compareTo("nvarchar(max)") == 0)
			   || (dataType.compareTo("xml") == 0 ) )
        {
            fldType = "SQLNCHAR";
        }
        else if ( (dataType.compareTo("image") == 0) || (dataType.compareTo("varbinary(max)") == 0)
				|| (dataType.compareTo("geography") == 0 ) || (dataType.compareTo("geometry") == 0)  )
        {
        	fldType = "SQLIMAGE";
        }
       else if(dataType.compareTo("uniqueidentifier") == 0)
       {
       fldType = "SQLCHAR";
       }
        else
        {
            throw new RuntimeException("Unsupported data type = " + dataType);
        }

        // Sized types carry a 2-byte length prefix and large types a 4-byte one; all other types
        // use prefix 0 and are delimited by the field terminator instead.
        if ( (dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0 ) ||
             (dataType.compareTo("binary") == 0 ) || (dataType.compareTo("varbinary") == 0 ) ||
             (dataType.compareTo("nchar") == 0 ) || (dataType.compareTo("nvarchar") == 0) )
        {
            fldPfx = 2;
        }
        else
        {
        	if ( (dataType.compareTo("image") == 0 ) || (dataType.compareTo("text") == 0 ) 
			  || (dataType.compareTo("ntext") == 0 ) || (dataType.compareTo("nvarchar(max)") == 0)
			  || (dataType.compareTo("varchar(max)") == 0) || (dataType.compareTo("varbinary(max)") == 0) 
                || (dataType.compareTo("geography") == 0 ) || (dataType.compareTo("geometry") == 0)
                || (dataType.compareTo("xml") == 0) )
        	{
        		fldPfx=4;
        	}
        	else
        		fldPfx=0;
        }
        	        
        fldLen = targetColumn.getColumnLength();

        // This list is exactly the set of types given a non-zero prefix above, so any prefixed
        // field has an empty terminator and any unprefixed field keeps the field terminator.
        if( ((dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0) ||
             (dataType.compareTo("binary") == 0 ) || (dataType.compareTo("varbinary") == 0 ) ||
             (dataType.compareTo("nchar") == 0 ) || (dataType.compareTo("nvarchar") == 0)) ||
        	(dataType.compareTo("text") == 0 ) || (dataType.compareTo("ntext") == 0 ) ||
			(dataType.compareTo("image") == 0) || (dataType.compareTo("nvarchar(max)") == 0)  ||
			(dataType.compareTo("varchar(max)") == 0) || (dataType.compareTo("varbinary(max)") == 0) ||
            (dataType.compareTo("geography") == 0 ) || (dataType.compareTo("geometry") == 0) ||
            (dataType.compareTo("xml") == 0))
        {
        	fldTerm = "";
        }

        // varchar(max), nvarchar(max) and xml are absent here, so they keep the default code
        // value.
        if ( (dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0) ||
             (dataType.compareTo("nchar") == 0 ) || (dataType.compareTo("nvarchar") == 0) ||
             (dataType.compareTo("text") == 0 ) || (dataType.compareTo("ntext") == 0) )
        {
            fldCode = asciiCodePage;
        }

       
        // Overrides the SQLNCHAR chosen above: a varchar(30) column ends as SQLCHAR with prefix 2,
        // maximum 30, empty terminator and the control file's code page.
        if ( (dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0) )
        {
            fldType = "SQLCHAR";
            fldPfx = 2;
        }

        return new MsssControlField(fldNum, fldType, fldPfx, fldLen,
                                 fldTerm, colNum, colName, fldCode);
    }
    
    private static boolean isIdentity(String dataType)
    {
        // Substring test, so any type name containing "identity" matches.
        return dataType.contains("identity");
    }

    private void setLastField(boolean b)
    {
    	m_bLastField = b;
    }

	private void setIsText(boolean b)
	{
		m_bIsText = b;
	}

	/**
	 * Uses exact names, so an "int identity" column is not flagged for editing; storing the column
	 * here is what later lets isLarge, getDbmsDataType and isIdentity work.
	 */
	private void setSpecialEditingFlags(Column targetColumn)
	{
		m_refTargetColumn = targetColumn;
		String dataType = targetColumn.getDBDataType();
		if( (dataType.compareTo("int") == 0) ||
			(dataType.compareTo("bigint") == 0) ||			
			(dataType.compareTo("smallint") == 0)||
			(dataType.compareTo("tinyint") == 0)
			)
		{
			m_bIsEditingRequired = true;
		}
		
		if( (dataType.compareTo("char") == 0 ) || (dataType.compareTo("varchar") == 0) )
		{
			m_bCharacter = true;
		}		
				
		if ( dataType.compareTo("datetime") == 0 || dataType.compareTo("smalldatetime") == 0)
			m_bTimestamp = true;
	}


    void debugField ()
    {
        // For the last field, term shows the row terminator, because getFldTerm is used.
        LOG.logInfo("FIELD num=" + getFldNum() +" type=" + getFldType() + " pfxlen=" + getFldLenPfx() + " maxlen=" + getFldMaxLen() + " term=" + getFldTerm() + " name=" + getColName());
    }

}
