package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.streamDB.StreamApplyError;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DataRow extends Row {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DataRow.class);

	/**
	 * Serial version ID
	 */
	static final long serialVersionUID = 4315414560312517899L;

	//all row op types
    public static final int ROWOP_INSERT = 1;
    public static final int ROWOP_UPDATE = 2;
    public static final int ROWOP_DELETE = 3;
    public static final int ROWOP_COMMIT   = 4;
    public static final int ROWOP_ROLLBACK = 5;
    public static final int ROWOP_TRUNCATE = 6;
    public static final int ROWOP_BUNDLED_COMMIT = 7;
    
    // output option: append a line feed to the JSON document
    public static final int FORMAT_ADD_LF = 1;
    
    
    //values for old/new indicator
    public static final int COL_VALUE_OLD = 1;
    public static final int COL_VALUE_NEW = 2;
    
    private static final String IMAGE_NAME_IMAGE = "\"record\":";
    private static final String IMAGE_NAME_AFTER = "\"after_image\":";
    private static final String IMAGE_NAME_BEFORE = "\"before_image\":";
    
    
    private boolean m_bIsSkipRow = false;
    private boolean m_bLobNotFound = false;
    private boolean m_bStandAloneLob = false;
    
    private String m_sTargetTableMappingID;
    private String m_sTableName;
    private int m_nOpType;  //INSERT/UPDATE/...
    private int m_nNumColumns;
    private long m_nRowSize;
    private TransactionRow m_currTran;

    private ColumnValue m_arOldValues[]; //before values
    private ColumnValue m_arNewValues[]; //after values
    private boolean m_bHasLongCol = false; // true if row has LONG column; false otherwise
    private boolean m_bIsBeforeValueRow = false;

    
    /** Creates a new instance of DataRow */
    public DataRow(String sTableName, int nRowType, int nOpType, int nNumColumns,
                                            String sReqID, int nSrcSrvID) {
	
        super(sReqID, nSrcSrvID, nRowType);
        m_sTableName = sTableName;
        m_sTargetTableMappingID = null;
        m_nOpType = nOpType;
        m_nNumColumns = nNumColumns;
        setupColumnValues();
    }

    /**
     * for row pipelining mode
     *
     * @deprecated - Use DataRow(String, int, int, int, String, int, int, String)
     */
    @Deprecated
    public DataRow(String sTableName, int nRowType, int nOpType,
                   int nNumColumns, String sReqID, int nSrcSrvID,
                   int nTrgSrvID) {

        super(sReqID, nSrcSrvID, nTrgSrvID, nRowType);
        m_sTableName = sTableName;
        m_nOpType = nOpType;
        m_nNumColumns = nNumColumns;
        setupColumnValues();
    }
    
    /** Creates a new instance of DataRow
     * This constructor is for row pipelining mode.
     * @param sTableMappingID - Target table mapping ID
     */
    public DataRow(String sTableName, int nRowType, int nOpType, int nNumColumns,
                   String sReqID, int nSrcSrvID, int nTrgSrvID,
                   String sTableMappingID) {
	
        super(sReqID, nSrcSrvID, nTrgSrvID, nRowType);
        m_sTableName = sTableName;
        m_sTargetTableMappingID = sTableMappingID;
        m_nOpType = nOpType;
        m_nNumColumns = nNumColumns;
        setupColumnValues();
    }
        
    public DataRow() {
	
    }
    
   /**
    * Prints a JSON boolean literal
    *
    * @param sb - StringBuilder where to print the value
    * @param val - Value to print
    */
    protected static void appendJsonBoolean(StringBuilder sb, boolean val)
    {
        if (val)
            sb.append("true");
        else
            sb.append("false");
    }
    
    /**
     * Coerces the Oracle string representation of a BINARY_FLOAT or BINARY_DOUBLE value
     * to a string that matches the original values once parsed as 32 or 64 bit IEEE 754 floats
     *
     * @param sb - StringBuilder where to print and escape the string
     * @param val - the textual representation of the value to process
     */
    public static void appendJsonFloat(StringBuilder sb, String val)
    {
        int len = val.length();
        int i = 0;
        char c = 0;

        // all numbers must contain at least one digit
        if (0 == len)
        {
            sb.append("0.0");
            return;
        }

        // skip any leading spaces
        while (i < len)
        {
            c = val.charAt(i);
            if (!Character.isWhitespace(c))
                break;
            ++i;
        }

        // emit minus sign as-is.
        if (c == '-')
        {
            sb.append(c);
            if (++i >= len)   // "-" => "-0.0"
            {
                sb.append("0.0");
                return;
            }
            c = val.charAt(i);
        }

        // append a small integer AND exp notation as prefix to the exponent
        if (c == 'e' || c == 'E')  // "e" or "-e" => "1e"
        {
            sb.append("1");
        }
        else
        {
            // strip leading zeroes before the decimal point
            while (c == '0')
            {
                if (++i >= len)  // "0" or "-0" or "-000" => "0.0"
                {
                    sb.append("0.0");
                    return;
                }
                c = val.charAt(i);
                if (c != '0')
                    break;
            }

            // if no significant digit before the decimal point, emit a leading zero
            if (c == '.') // "." or "-.0" => "0."
            {
                sb.append("0");
            }
            else if (Character.isDigit(c))
            {
                // dump the integer part of the mantissa
                sb.append(c);
                ++i;
                while (i < len)
                {
                    c = val.charAt(i);
                    if (!Character.isDigit(c))
                        break;
                    sb.append(c);
                    ++i;
                }
            }

            // after zero, integral digits or whitespaces, we expect end of string, decimal point or exp notation
            if (i >= len)  // "10" => "10.0"
            {
                sb.append(".0");
                return;
            }

            if (c == '.')
            {
                // append decimal point
                sb.append(c);
                ++i;

                // emit a digit after the decimal point
                if (i >= len)  // "1." => "1.0"
                {
                    sb.append('0');
                    return;
                }
                c = val.charAt(i);
                if (Character.isDigit(c))
                {
                    // dump the float part of the mantissa
                    sb.append(c);
                    ++i;
                    while (i < len)
                    {
                        c = val.charAt(i);
                        if (!Character.isDigit(c))
                            break;
                        sb.append(c);
                        ++i;
                    }

                    // optional exp notation after fraction
                    if (i >= len)  // "1.0"
                    {
                        return;
                    }
                }
                else
                {
                    // make sure to emit a digit in the fraction part, i.e. "10." => "10.0"
                    sb.append('0');

                    // optional exp notation after '.'
                }
            }
            else
            {
                // optional exp notation after whole
                if (c != 'e' && c != 'E')  // "1 " => "1.0"
                {
                    sb.append(".0");
                    return;
                }
            }
        }

        if (c == 'e' || c == 'E')
        {
            // append exponent notation
            sb.append('e');
            ++i;

            // emit a digit after exp notation
            if (i >= len)  // "1.0e" or "1.e" or "1e" => "...e0"
            {
                sb.append('0');
                return;
            }
            c = val.charAt(i);

            if (c == '+' || c == '-')
            {
                // append sign
                sb.append(c);
                ++i;

                // emit a digit after sign in exp notation
                if (i >= len)  // "1.0e-" or "1.e+" or "1e+" => "...e+0"
                {
                    sb.append('0');
                    return;
                }
                c = val.charAt(i);
            }

            if (Character.isDigit(c))
            {
                // append first digit of exponent
                sb.append(c);
                ++i;

                // copy the remaining exponent digits
                while (i < len)
                {
                    c = val.charAt(i);
                    if (!Character.isDigit(c))
                        break;
                    sb.append(c);
                    ++i;
                }
            }
        }
    }
    
     /**
     * Coerces the Oracle string representation of an integer
     * to a string that can be processed safely by JSON clients.
     * An integer without decimals shall have no decimal separator
     *
     * @param sb - StringBuilder where to print and escape the string
     * @param val - the textual representation of the value to process
     */
    public static void appendJsonInteger(StringBuilder sb, String val)
    {
        // Integers SHALL NOT contain a decimal separator.
        // Strip leading zeros, and drop anything from the first non-digit on.

        int len = val.length();
        int i = 0;
        char c = 0;

        // all numbers must contain at least one digit
        if (0 == len) // "" => "0"
        {
            sb.append('0');
            return;
        }

        // skip any leading spaces
        while (i < len)
        {
            c = val.charAt(i);
            if (!Character.isWhitespace(c))
                break;
            ++i;
        }

        // emit minus sign as-is.
        if (c == '-')
        {
            sb.append(c);
            if (++i >= len)   // has sign but no digit: "-" => "-0"
            {
                sb.append('0');
                return;
            }
            c = val.charAt(i);
        }

        // skip any leading zeroes before the decimal point
        while (c == '0')
        {
            if (++i >= len)  // "0" or "-0" or "-000" => "0"
            {
                sb.append('0');
                return;
            }
            c = val.charAt(i);
            if (c != '0')
                break;
        }

        if (!Character.isDigit(c))   // "0.5" => "0"
        {
            sb.append('0');
            return;
        }

        // dump integer part and return
        while (Character.isDigit(c))
        {
            sb.append(c);
            if (++i >= len)
                return;
            c = val.charAt(i);
        }
        // stop at first non digit
    }
    
    /**
     * Appends the given text string with all characters unsafe to JSON replaced with the
     * properly-escaped alternative representation. Implements RFC4627, excluding encoding
     * and does not require escaping the forward slash character
     *
     * @param sb - StringBuilder where to print and escape the string
     * @param value - text string to escape
     * @param strip_trailing_spaces - set to true to strip trailing spaces if applicable
     *
     * @return the given StringBuilder
     */
    protected static StringBuilder escape(StringBuilder sb, String value, boolean strip_trailing_spaces)
    {
        int i;
        int len;
        char c;
        int space_pos;
        
        space_pos = -1;
        len = value.length();
        for (i=0; i<len; ++i)
        {
            c = value.charAt(i);
            switch(c)
            {
                case 8: // backspace
                    sb.append("\\b");  
                    space_pos = -1;
                    break;
                case 9: // tab: 
                    sb.append("\\t");
                    space_pos = -1;
                    break;
                case 10: // line feed
                    sb.append("\\n");
                    space_pos = -1;
                    break;
                case 12: // form feed
                    sb.append("\\f");
                    space_pos = -1;
                    break;
                case 13: // carriage return
                    sb.append("\\r");
                    space_pos = -1;
                    break;
                case ' ':
                    if (space_pos < 0) // start of a run of spaces
                        space_pos = sb.length();
                    sb.append(' ');
                    break;   
                case '"': // double quote
                    sb.append("\\\"");
                    space_pos = -1;
                    break;
                case '\\': // backslash
                    sb.append("\\\\");
                    space_pos = -1;
                    break;
                default:
                    if (c < 0x20) // other control characters
                    {
                        String chx;

                        chx = Integer.toHexString((int)c);
                        if (c < 0x10)
                            sb.append("\\u000");
                        else
                            sb.append("\\u00");
                        sb.append(chx.toUpperCase());
                    }
                    else
                    {
                        sb.append(c);
                    }
                    space_pos = -1;
                    break;
            }
        }

        // remove the trailing spaces under certain conditions
        if (strip_trailing_spaces)
        {
           if (space_pos != -1)
           {
               sb.delete(space_pos, sb.length());
           }
        }

        return sb;
    }
    
    
    
    // Externalization methods /--------------------------------------------------------------------------
    /**
     * Writes the object's content onto the given ObjectOutput
     *
     * @param out - ObjectOutput where to write the object's data
     *
     * @exception IOException - Thrown in case of I/O issues or invalid data encountered
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        super.writeExternal(out);
        
        // Store class members
        out.writeObject(m_sTableName);
        out.writeObject(m_sTargetTableMappingID);
        out.writeInt(m_nOpType);
        out.writeInt(m_nNumColumns);
        out.writeLong(m_nRowSize);
        out.writeObject(m_currTran);
        out.writeObject(m_arOldValues);
        out.writeObject(m_arNewValues);
        out.writeBoolean(m_bHasLongCol);
    }
    
    /**
     * Reads the object's content onto the given ObjectInput
     *
     * @param in - ObjectInput from where to read the object's data
     *
     * @exception IOException - Thrown in case of I/O issues or invalid data encountered
     * @exception ClassNotFoundException - Thrown in case the data to deserialize is not 
     *                                     of the expected class type
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        super.readExternal(in);
        
        // Read class members
        m_sTableName = (String)in.readObject();
        m_sTargetTableMappingID = (String)in.readObject();
        m_nOpType = in.readInt();
        m_nNumColumns = in.readInt();
        m_nRowSize = in.readLong();
        m_currTran = (TransactionRow)in.readObject();
        m_arOldValues = (ColumnValue[])in.readObject();
        m_arNewValues = (ColumnValue[])in.readObject();
        if (isVersionAtLeast(4,3))
            m_bHasLongCol = in.readBoolean();
        else
            m_bHasLongCol = true;
        if(!m_bHasLongCol)
        	return;
        // Each ColumnValue's reference count needs to be updated to reflect the fact
        // that the DataRow is now referencing the column values
        if (m_arOldValues != null )
        {
            for (int i=0; i<m_arOldValues.length; ++i)
            {
                ColumnValue colValue = m_arOldValues[i];
                if (colValue != null)
                    colValue.incrementReferenceCount();
            }
        }
        if (m_arNewValues != null )
        {
            for (int i=0; i<m_arNewValues.length; ++i)
            {
                ColumnValue colValue = m_arNewValues[i];
                if (colValue != null)
                    colValue.incrementReferenceCount();
            }
        }
     
    }
    /* end of Externalization methods -------------------------------------------------------------------------/ */
    
    /*
     * Returns an update row identifier built from the positions of the non-null values
     * of the after image
     */
    public String getUpdateIdentifier() {
    	StringBuilder sbKey = new StringBuilder();
      	for (int i=0; i <m_arNewValues.length; i++){
      		if (m_arNewValues[i] != null ){
      			sbKey.append(i);
      			sbKey.append(";");
      		}
      	}
      	return sbKey.toString();
    }


    /**
     * Sets the version info on the row and on each of its old and new column values.
     *
     * @param nMajorVersion Major Version of the DataRow
     * @param nMinorVersion Minor Version of the DataRow
     */
    @Override
    public void setVersion(int nMajorVersion, int nMinorVersion) {
        super.setVersion(nMajorVersion, nMinorVersion);
        /*
         * Iterate through the old values and set the version info
         */
        if( m_arOldValues != null) {
            for (int nCurrColumn = 0; nCurrColumn < m_arOldValues.length; nCurrColumn++) {
                if( m_arOldValues[nCurrColumn] != null) {
                    m_arOldValues[nCurrColumn].setVersion( nMajorVersion, nMinorVersion );
                }
            }
        }

        /*
         * Set the version to the new values
         */
        if( m_arNewValues != null) {
            for (int nCurrColumn = 0; nCurrColumn < m_arNewValues.length; nCurrColumn++) {
                if( m_arNewValues[nCurrColumn] != null) {
                    m_arNewValues[nCurrColumn].setVersion( nMajorVersion, nMinorVersion );
                }
            }
        }
    }
    
    @Override
    public long getSize() {
	return m_nRowSize;
    }
    
    public String getTableName() {
	return m_sTableName;
    }
    
    public String getTargetTableMappingID() {
	    return m_sTargetTableMappingID;
    }
    
    public int getRowOperation() {
	    return m_nOpType;
    }
    
    /*
     * Returns a one-letter representation of the row operation.
     */
    
    public String getRowOperationInText() {
        String rowOperation = "I";
        switch(m_nOpType)
        {
            case ROWOP_INSERT:
                rowOperation = "I";
                break;
            case ROWOP_UPDATE:
                
                if(isBeforeValueRow())
                {
                    rowOperation = "B";
                }
                else
                {
                    rowOperation = "U";
                }
                break;
            case ROWOP_DELETE:
                rowOperation = "D";
                break;
        
            default:
               break;
          
        }
        return rowOperation;
    }
        
    public boolean isInsert() {
	    return ( m_nOpType == ROWOP_INSERT );
    }
    
    public boolean isUpdate() {
	    return ( m_nOpType == ROWOP_UPDATE );
    }
    
    public boolean isDelete() {
	    return ( m_nOpType == ROWOP_DELETE );
    }
    
    public boolean isCommit() {
	return ( m_nOpType == ROWOP_COMMIT );
    }
    
    public boolean isRollback() {
	    return ( m_nOpType == ROWOP_ROLLBACK );
    }
    
    public boolean isBundledCommit() {
        return ( this.m_nOpType == ROWOP_BUNDLED_COMMIT);
    }
    
    public boolean isTruncate() {
	    return ( m_nOpType == ROWOP_TRUNCATE );
    }
    
    public int getColumnCount() {
	    return m_nNumColumns;
    }
    
    public boolean isSkipRow() {
	    return m_bIsSkipRow;
    }
    
    public void setSkipRow() {
	    m_bIsSkipRow = true;
    }

    public boolean isBeforeValueRow() {
    	return m_bIsBeforeValueRow;
    }
    public void setIsBeforeValueRow() {
		m_bIsBeforeValueRow = true;
    }
    
    public void setLobNotFound() {
	m_bLobNotFound = true;
    }
    
    public boolean isLobNotFound() {
	return m_bLobNotFound;
    }
    
    public void setStandAloneLob() {
	m_bStandAloneLob = true;
    }
    
    public boolean isStandAloneLob() {
	return m_bStandAloneLob;
    }

    public boolean hasLongCol() {
       return m_bHasLongCol;
    }
    public void setHasLongCol() {
       m_bHasLongCol = true;
    }
    
    public TransactionRow getTransactionInfo() {
	return m_currTran;
    }
    
    public void setTransactionInfo(TransactionRow currTran) {
	m_currTran = currTran;
    }

   /**
    * Assigns a new ColumnValue to either the old or new values slot, and update the referencing count
    * accordingly. When a ColumnValue is replaced by another, the previously referenced object may need
    * to be destroyed, hence the need to keep the references up-to-date.
    *
    * @param nColumnOrdinal - column index. Note this is the actual [1-n] count, not an index offset
    * @param nWhichValue - old=1 or new=2 column images
    * @param colValue - new value to remember. May be null
    */
    public void setColumnValue(int nColumnOrdinal, int nWhichValue, ColumnValue colValue) {
        ColumnValue[] arValues;
        if (nWhichValue == COL_VALUE_OLD || nWhichValue == COL_VALUE_NEW)
        {
           if (nWhichValue == COL_VALUE_OLD) {
               if (m_nOpType == ROWOP_UPDATE
                       || m_nOpType == ROWOP_DELETE
                       || m_nOpType == ROWOP_TRUNCATE)
               {
                   // good
               }
               else
               {
                    throw new IllegalArgumentException("Old values not supported for row operation type " +
                            m_nOpType);
               }
               arValues = m_arOldValues;
           }
           else
           {
               if (m_nOpType == ROWOP_INSERT || m_nOpType == ROWOP_UPDATE)
               {
                   // good
               }
               else
               {
                    throw new IllegalArgumentException("New values not supported for row operation type " +
                            m_nOpType);
               }
               arValues = m_arNewValues;
           }
        }
        else
        {
            throw new IllegalArgumentException("Invalid value for old/new indicator");
        }

        int nIndex = nColumnOrdinal - 1;

        // dereference any current occupant
        ColumnValue prevValue = arValues[nIndex];
        if (prevValue != null)
        {
            if( m_bHasLongCol) {
                prevValue.decrementReferenceCount();
            }
            m_nRowSize -= prevValue.getSize();
        }

        // Store the new value and reference it
        arValues[nIndex] = colValue;
        if (colValue != null)
        {
            if( m_bHasLongCol) {
                colValue.incrementReferenceCount();
            }
            m_nRowSize += colValue.getSize();
        }
    }
   
    /**
     * returns the ColumnValue's array for the given value type
     * 
     * @param nWhichValue - value type indicator old or new value
     * 
     * @return the ColumnValue[] object
     */
    public ColumnValue[] getImage(int nWhichValue)
    {
        ColumnValue[] arValues;
        if (nWhichValue == COL_VALUE_OLD || nWhichValue == COL_VALUE_NEW)
           {
               if (nWhichValue == COL_VALUE_OLD) {
                   if (m_nOpType == ROWOP_UPDATE
                       || m_nOpType == ROWOP_DELETE
                       || m_nOpType == ROWOP_TRUNCATE)
                   {
                       // good
                   }
                   else
                   {
                       throw new IllegalArgumentException("Old value for column not supported for row operation type " +
                            m_nOpType);
                   }
                   arValues = m_arOldValues;
               }
               else
               {
                   if (m_nOpType == ROWOP_INSERT || m_nOpType == ROWOP_UPDATE)
                   {
                       // good
                   }
                   else
                   {
                        throw new IllegalArgumentException("New value for column not supported for row operation type " +
                                m_nOpType);
                   }
                   arValues = m_arNewValues;
               }
           }
        else
        {
            throw new IllegalArgumentException("Invalid value for old/new indicator");
        }
       return arValues;
    }

    /**
     * returns the ColumnValue's array for the given value type, without checking for pathological values of nWhichValue
     *
     * @param nWhichValue - value type indicator old or new value
     *
     * @return the ColumnValue[] object or null if the requested image does not exist
     */
     public ColumnValue[] getImageOrNull(int nWhichValue)
     {
         ColumnValue[] arValues = null;

         switch (m_nOpType)
         {
             case ROWOP_DELETE:
                 {
                     if (nWhichValue == COL_VALUE_OLD)
                         arValues = m_arOldValues;
                 }
                 break;
             case ROWOP_INSERT:
             {
                 if (nWhichValue != COL_VALUE_OLD)
                     arValues = m_arNewValues;
             }
             break;
             case ROWOP_UPDATE:
             {
                 if (nWhichValue == COL_VALUE_OLD)
                     arValues = m_arOldValues;
                 else
                     arValues = m_arNewValues;
             }
             break;
         }
        return arValues;
     }

    /**
     * Returns the value of the requested column.
     * For updates the new value is preferred, falling back to the old value.
     *
     * @param colOrdinal - column ordinal (starts at 1, not 0)
     *
     * @return the requested value or null if there is none
     */
    public ColumnValue getColumnValue(int colOrdinal)
    {
        ColumnValue colValue = null;

        switch (getRowOperation())
        {
            case DataRow.ROWOP_INSERT:
                colValue = getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
                break;
            case DataRow.ROWOP_UPDATE:
                colValue = getColumnValue( colOrdinal, DataRow.COL_VALUE_NEW);
                if (colValue == null)
                    colValue = getColumnValue( colOrdinal, DataRow.COL_VALUE_OLD);
                break;
            case DataRow.ROWOP_TRUNCATE:
            case DataRow.ROWOP_DELETE:
                colValue = getColumnValue( colOrdinal, DataRow.COL_VALUE_OLD);
                break;
        }
        return colValue;
    }
    
     /**
     * returns the value for given column, taking the old image for updates, deletes and truncates
     * and the new image for inserts
     *
     * @param colOrdinal - column ordinal
     *
     * @return null if no value found, otherwise the column value according to the operation type
     */
    public ColumnValue getColumnValueWithOldImageForUpdate(int colOrdinal)
    {
        ColumnValue colValue = null;

        switch (getRowOperation())
        {
            case DataRow.ROWOP_INSERT:
                colValue = getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
                break;
            case DataRow.ROWOP_TRUNCATE:
            case DataRow.ROWOP_DELETE:
            case DataRow.ROWOP_UPDATE:
                colValue = getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
                break;
        }
        return colValue;
    }
    
    /**
     * returns the named ColumnValue for the given value type
     * 
     * @param nColumnOrdinal - column ordinal (starts at 1, not 0)
     * @param nWhichValue - value type indicator old or new value
     * 
     * @return the ColumnValue object or null if there is no value
     * @exception IllegalArgumentException in case the requested
     *                  value type is not supported for this object's row operation
     */
    public ColumnValue getColumnValue(int nColumnOrdinal, int nWhichValue)
    {
        ColumnValue[] arValues = getImage(nWhichValue);
        return arValues[nColumnOrdinal - 1];
    }


   /**
    * Decrements reference counters on ColumnValues refered-to by this DataRow, so they can be destroyed.
    * This operation is reserved for rows having LONG columns
    */
    @Override
    public synchronized void destroy()
    {
        if(!m_bHasLongCol)
        	return;
        if (m_arOldValues != null )
        {
            for (int nIndex=0; nIndex<m_arOldValues.length; ++nIndex)
            {
                if (m_arOldValues[nIndex] != null)
                    m_arOldValues[nIndex].decrementReferenceCount();
            }
        }
        if (m_arNewValues != null )
        {
            for (int nIndex=0; nIndex<m_arNewValues.length; ++nIndex)
            {
                if (m_arNewValues[nIndex] != null)
                    m_arNewValues[nIndex].decrementReferenceCount();
            }
        }
    }
    
    private void setupColumnValues() {
        int nNumOldValues = 0;
        int nNumNewValues = 0;
        
        switch (m_nOpType) {
            case ROWOP_INSERT:
                nNumNewValues = m_nNumColumns;
                break;
            case ROWOP_UPDATE:
                nNumOldValues = m_nNumColumns;
                nNumNewValues = m_nNumColumns;
                break;
            case ROWOP_DELETE:
            case ROWOP_TRUNCATE:
                nNumOldValues = m_nNumColumns;
                break;
            case ROWOP_COMMIT:
            case ROWOP_ROLLBACK:
            case ROWOP_BUNDLED_COMMIT:
                break;
            default:
                throw new IllegalArgumentException("Invalid row operation type " + m_nOpType);
        }
        
        
        /*
         * There should be no columns specified for commit, rollback & bundled commit rows
         * There should be at least one column specified for other rows
         */
        boolean bError = false;
        if( m_nOpType ==  ROWOP_INSERT || m_nOpType ==  ROWOP_UPDATE
            || m_nOpType ==  ROWOP_DELETE || m_nOpType == ROWOP_TRUNCATE) {
            if( m_nNumColumns <= 0) {
                bError = true;
            }
        } else {
            if (m_nNumColumns != 0) {
                bError = true;
            }
        }

        /* Error if detected */
        if (bError) {
            throw new IllegalArgumentException("Invalid number of columns " + m_nNumColumns
                                               + " for row operation type " + m_nOpType);
        }
        
        m_arOldValues = new ColumnValue[nNumOldValues];
        m_arNewValues = new ColumnValue[nNumNewValues];
    }
    
    
    /**
     * @return String representation of object.
     */
    @Override
    public String toString()
    {
	    StringBuilder sbRow = new StringBuilder(1024);
	    sbRow.append("DataRow:\n  ");
	    sbRow.append(super.toString());
	    
	    String sRowOp = null;
	    boolean bHasTableName = true;
	    switch (m_nOpType) {
		    case ROWOP_INSERT:
			    sRowOp = "INSERT";
			    break;
		    case ROWOP_UPDATE:
			    sRowOp = "UPDATE";
			    break;
		    case ROWOP_DELETE:
			    sRowOp = "DELETE";
			    break;
		    case ROWOP_COMMIT:
			    sRowOp = "COMMIT";
			    bHasTableName = false;
			    break;
		    case ROWOP_ROLLBACK:
			    sRowOp = "ROLLBACK";
			    bHasTableName = false;
			    break;
            case ROWOP_TRUNCATE:
			    sRowOp = "TRUNCATE";
			    break;
            case ROWOP_BUNDLED_COMMIT:
                sRowOp = "ROWOP_BUNDLED_COMMIT";
                bHasTableName = false;
                break;
        }
        sbRow.append("\n  Row Operation = ").append(sRowOp);
        if (m_nTargetServerID == -1) {
			if (bHasTableName) {
		    sbRow.append("\n  Source table = ").append(m_sTableName);
			}
        }
        else {
			if (bHasTableName) {
		    	sbRow.append("\n  Target table = ").append(m_sTableName);
			}
			sbRow.append("\n  Target Table Mapping ID = ").append(
					m_sTargetTableMappingID);
		}
	
		if (m_currTran != null) {
	    	sbRow.append("\n  Transaction info = ").append(m_currTran.toString());
	    }

	    if (m_nNumColumns > 0) {
		sbRow.append("\n  Column count = ").append(m_nNumColumns);
		
		if (m_arOldValues.length > 0) {
		    sbRow.append("\n  OLD VALUES:");
		    for (int i = 0; i < m_arOldValues.length; i++) {
		    	ColumnValue oldValue = m_arOldValues[i];
		    	if (oldValue == null) {
		    	    sbRow.append("\n    VALUE ").append(i+1).append(": <SKIPPED>");
		    	}
		    	else {
		    	    sbRow.append("\n    VALUE ").append(i+1).append(": ").append(oldValue.toString());
		    	}
		    }
		}
		if (m_arNewValues.length > 0) {
		    sbRow.append("\n  NEW VALUES:");
		    for (int i = 0; i < m_arNewValues.length; i++) {
		    	ColumnValue newValue = m_arNewValues[i];
		    	if (newValue == null) {
		    	    sbRow.append("\n    VALUE ").append(i+1).append(": <SKIPPED>");
		    	}
		    	else {
		    	    sbRow.append("\n    VALUE ").append(i+1).append(": ").append(newValue.toString());
		    	}
		    }
		}
	    }

		return sbRow.toString();
	}

		
		public String toHexString()
		{
			StringBuilder sbRow = new StringBuilder(1024);
			sbRow.append("DataRow:\n  ");
			sbRow.append(super.toString());
			
			String sRowOp = null;
			boolean bHasTableName = true;
			switch (m_nOpType) {
				case ROWOP_INSERT:
					sRowOp = "INSERT";
					break;
				case ROWOP_UPDATE:
					sRowOp = "UPDATE";
					break;
				case ROWOP_DELETE:
					sRowOp = "DELETE";
					break;
				case ROWOP_COMMIT:
					sRowOp = "COMMIT";
					bHasTableName = false;
					break;
				case ROWOP_ROLLBACK:
					sRowOp = "ROLLBACK";
					bHasTableName = false;
					break;
				case ROWOP_TRUNCATE:
					sRowOp = "TRUNCATE";
					break;
				case ROWOP_BUNDLED_COMMIT:
					sRowOp = "ROWOP_BUNDLED_COMMIT";
					bHasTableName = false;
					break;
			}
			sbRow.append("\n  Row Operation = ").append(sRowOp);
			if (m_nTargetServerID == -1) {
				if (bHasTableName) {
					sbRow.append("\n  Source table = ").append(m_sTableName);
				}
			}
			else {
				if (bHasTableName) {
					sbRow.append("\n  Target table = ").append(m_sTableName);
				}
				sbRow.append("\n  Target Table Mapping ID = ").append(
						m_sTargetTableMappingID);
			}
		
			if (m_currTran != null) {
				sbRow.append("\n  Transaction info = ").append(m_currTran.toString());
			}

			if (m_nNumColumns > 0) {
				sbRow.append("\n  Column count = ").append(m_nNumColumns);
			
				if (m_arOldValues.length > 0) {
					sbRow.append("\n  OLD VALUES:");
					for (int i = 0; i < m_arOldValues.length; i++) {
						ColumnValue oldValue = m_arOldValues[i];
						if (oldValue == null) {
							sbRow.append("\n    VALUE ").append(i+1).append(": <SKIPPED>");
						}
						else {
							sbRow.append("\n    VALUE ").append(i+1).append(": ").append(oldValue.toHexString());
						}
					}
				}
				if (m_arNewValues.length > 0) {
					sbRow.append("\n  NEW VALUES:");
					for (int i = 0; i < m_arNewValues.length; i++) {
						ColumnValue newValue = m_arNewValues[i];
						if (newValue == null) {
							sbRow.append("\n    VALUE ").append(i+1).append(": <SKIPPED>");
						}
						else {
							sbRow.append("\n    VALUE ").append(i+1).append(": ").append(newValue.toHexString());
						}
					}
				}
			}
		
			return sbRow.toString();
		}
    
    /*
     * This method creates a new DataRow object with values copied from m_arOldValues and stored in m_arNewValues
     */
    public DataRow getNewBeforeValuesDataRow(BasicTargetTable targetProps, boolean isKafkaSchemaRegistry)
    {
        
        boolean isAlwaysWriteLob = targetProps.getUserTable().isWriteLobForBeforeValue();
        String noChangeLobVal = targetProps.getUserTable().getNoChangeLobValue();
        TgtTableMap tgtMapping = targetProps.getTgtTableMap(getTargetTableMappingID());
    	DataRow newRow = new DataRow(m_sTableName, m_nRowType, ROWOP_UPDATE, m_nNumColumns, 
    					m_sRequestID, m_nSourceServerID, m_nTargetServerID, m_sTargetTableMappingID);
    	newRow.setTransactionInfo(m_currTran);
    	newRow.setIsBeforeValueRow();
        if( m_bHasLongCol) {
        	newRow.setHasLongCol();
        }
        newRow.assignChannel(getChannelID());

        /*
         * Lets populate the before values of new data row with column values of this row
         */
        TableColumn[] columns = targetProps.getTableColumns();
        TableColumn currentColumn;

		for (int colIdx = 1; colIdx <= m_nNumColumns; colIdx++) {
			currentColumn = columns[colIdx - 1];
			Column column = currentColumn.getColumnMetadata();
			int colOrdinal = column.getColumnOrdinal();
			ColumnValue oldColValue = getColumnValue(colIdx, COL_VALUE_OLD);
			// replace the no-change marker of a string LOB before value (data type 1) with the configured value
			if (oldColValue != null && isAlwaysWriteLob
					&& tgtMapping.isLobColumn(colOrdinal)
					&& oldColValue.getDataType() == ColumnValue.COL_TYPE_STRING) {
				String lobBeforeVal = ((StringColumnValue) oldColValue).getColumnValueString();
				if ("<NO_CHANGE>".equals(lobBeforeVal)) {
					((StringColumnValue) oldColValue).setColumnValue(noChangeLobVal);
				}
			}

			ColumnValue newColValue= getColumnValue(colIdx, COL_VALUE_NEW);
			boolean isSystemVariable = column.isSystemVariable();
			if (isSystemVariable) {
				// the row operation column of a before value row is marked "B"
				if (column.isRowOperationType()) {
					StringColumnValue beforeColumnValue = new StringColumnValue();
					beforeColumnValue.setColumnValue("B");
					newRow.setColumnValue(colIdx, COL_VALUE_NEW, beforeColumnValue);
				} else {
					newRow.setColumnValue(colIdx, COL_VALUE_NEW, newColValue);
				}
			} else {
				newRow.setColumnValue(colIdx, COL_VALUE_NEW, oldColValue);
			}
        }
        return newRow;
    }

    private boolean generateJsonMetadata(StringBuilder sb, UserTable table, ColumnValue[] cols, int col_count)
    {
        List<Column> metaColumns;
        Column col;
        boolean is_primed;

        metaColumns = table.getColumns();
        is_primed = false;

        for (int i=0; i< col_count; ++i)
        {
            col = metaColumns.get(i);
            if (!col.isSystemVariable())
                continue;

            ColumnValue colval = cols[i];
            if (colval != null)
            {
                if (colval.isNull())
                {
                    if (!table.areNullsOmmitted())
                    {
                        if (is_primed)
                            sb.append(',');

                        // add column name to the JSON image
                        sb.append('"');
                        sb.append(col.getColumnName());
                        sb.append("\":");

                        sb.append("null");
                        is_primed = true;
                    }
                }
                else
                {
                    String value = ((StringColumnValue)colval).getColumnValueString();

                    if (!value.isEmpty() || !table.areNullsOmmitted())
                    {
                        // add column name to the JSON image
                        if (is_primed)
                            sb.append(',');
                        sb.append('"');
                        sb.append(col.getColumnName());
                        sb.append("\":");

                        // add the colum value
                        if (col.isInteger())
                        {
                            appendJsonInteger(sb, ((StringColumnValue)colval).getColumnValueString());
                        }
                        else if (col.isNumber())
                        {
                            appendJsonFloat(sb, ((StringColumnValue)colval).getColumnValueString());
                        }
                        else
                        {
                            sb.append('"');
                            escape(sb, ((StringColumnValue)colval).getColumnValueString(), table.areTrailingSpacesStripped());
                            sb.append('"');
                        }

                        is_primed = true;
                    }
                }
            }
        }
        return is_primed;
    }

    private boolean generateJsonImage(StringBuilder sb, UserTable table, ColumnValue[] cols, ColumnValue[] alt_cols,
                                      String image_name, int col_count, boolean isBeforeForUpdate, boolean is_primed) throws ApplyInterruptionException
    {
        List<Column> metaColumns;
        Column col;
        byte[] byteValue;

        if (null == cols)
        {
            return is_primed;
        }

        metaColumns = table.getColumns();

        if (is_primed)
            sb.append(',');
        is_primed = false;

        sb.append(image_name);
        sb.append('{');

        for (int i=0; i< col_count; ++i)
        {
            col = metaColumns.get(i);
            if (col.isSystemVariable())
                continue;

            ColumnValue colval = cols[i];
            if (colval == null)
            {
                if (alt_cols != null)
                    colval = alt_cols[i];
                if (colval == null)
                    continue;
            }
            if (colval.isNull())
            {
                if (!table.areNullsOmmitted())
                {
                    if (is_primed)
                        sb.append(',');

                    // add column name to the JSON image
                    sb.append('"');
                    sb.append(col.getColumnName());
                    sb.append("\":");

                    sb.append("null");
                    is_primed = true;
                }
            }
            else
            {
                // add the colum value
                if (is_primed)
                    sb.append(',');

                if (colval.getDataType() == ColumnValue.COL_TYPE_STRING) // string value
                {
                    sb.append('"');
                    sb.append(col.getColumnName());
                    sb.append("\":");
                    if (col.isInteger())
                    {
                        appendJsonInteger(sb, ((StringColumnValue)colval).getColumnValueString());
                    }
                    else if (col.isNumber())
                    {
                        appendJsonFloat(sb, ((StringColumnValue)colval).getColumnValueString());
                    }
                    else
                        if (col.isBoolean())
                        {
                            String value = ((StringColumnValue)colval).getColumnValueString();
                            if ("0".equals(value))
                                appendJsonBoolean(sb, false);
                            else
                                appendJsonBoolean(sb,true);
                        }
                        else
                        {
                            String value = ((StringColumnValue)colval).getColumnValueString();
                            /*
                            * For inline lobs (option 16), output a fixed string if the lob value did not change
                            * */
                            if (col.isLobColumn() && isBeforeForUpdate && table.isOption(UserTable.HAS_LOB_BEFORE_VALUE)
                                    && "<NO_CHANGE>".equals(value))
                            {
                                value = table.getNoChangeLobValue();
                            }

                            sb.append('"');
                            escape(sb, value, table.areTrailingSpacesStripped());
                            sb.append('"');
                        }
                }
                else if (colval.getDataType() == ColumnValue.COL_TYPE_READER) // reader value
                {
                    sb.append('"');
                    sb.append(col.getColumnName());
                    sb.append("\":");
                    sb.append('"');
                    escape(sb, getClobValue(col, colval, table.getMaxLobSize(), table.getTableName()),
                            table.areTrailingSpacesStripped());
                    sb.append('"');
                }
                else if (colval.getDataType() == ColumnValue.COL_TYPE_BYTEARR) // byte array value
                {
                    ByteArrayColumnValue byteArrayColValue = (ByteArrayColumnValue) colval;
                    byteValue = byteArrayColValue.getColumnValue();

                    sb.append('"');
                    sb.append(col.getColumnName());
                    sb.append("\":");

                    // each byte is written as a \\u00XX escape
                    sb.append('"');
                    for (byte b : byteValue)
                    {
                        sb.append("\\u00");
                        sb.append(Character.toUpperCase(Character.forDigit((b >>> 4) & 0xF, 16)));
                        sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                    }
                    sb.append('"');
                }
                else
                {
                    // this is catchall
                    Object[] args = { colval.getDataType(), "", table.getTableName()};
                    String sMsg = omniMessages.fsWrongsValueType(args);
                    throw new IllegalStateException(sMsg);
                }


                is_primed = true;
            }
        }

        sb.append('}');
        return is_primed;
    }

    /**
     * Generates a JSON document from the contents of the called DataRow, using the given Table metadata
     *
     * @param table - usertable metadata to use for building the JSON doc
     * @param options - output control options, such as the addition of a line-break
     */
    public String toJsonString(UserTable table, int options) throws ApplyInterruptionException
    {
        StringBuilder sb;
        int rowOperation;
        boolean primed; // is at least one JSON property generated
        String after_image_name;
        String before_image_name;
        boolean isFullJsonFormat;

        sb = new StringBuilder(4096);

        after_image_name = IMAGE_NAME_AFTER;
        before_image_name = IMAGE_NAME_BEFORE;

        ColumnValue[] image = null;
        ColumnValue[] after = null;
        ColumnValue[] before = null;
        ColumnValue[] alt_image = null;
        boolean isBeforeForUpdate = false;

        rowOperation = this.getRowOperation();
        primed = false;
        // option 12 selects the small JSON format
        isFullJsonFormat = table.getOptions(UserTable.AFTER_IMAGE_ONLY | UserTable.SEPARATE_IMAGES) == 0;

        switch (rowOperation)
        {
            case DataRow.ROWOP_INSERT:
                image = after = getImage(COL_VALUE_NEW);
                if (!isFullJsonFormat)
                    after_image_name = IMAGE_NAME_IMAGE;
                break;
            case DataRow.ROWOP_UPDATE:
                // we pass the after image as if it were the default image
                image = after = getImage(COL_VALUE_NEW);
                if (isBeforeValueRow())
                {
                    // need to change the way the tags are written 
                    after_image_name = IMAGE_NAME_IMAGE;
                    isBeforeForUpdate = true;
                }
                else {
                    alt_image = getImage(COL_VALUE_OLD);

                    if (isFullJsonFormat) {
                        before = alt_image;
                    }
                    else {
                        after_image_name = IMAGE_NAME_IMAGE;
                        isBeforeForUpdate = true;
                    }
                 }
                break;
            case DataRow.ROWOP_TRUNCATE:
            case DataRow.ROWOP_DELETE:
                // we pass the before image as if it were the default image
                before = image = getImage(COL_VALUE_OLD);

                if (!isFullJsonFormat)
                    before_image_name = IMAGE_NAME_IMAGE;
                break;
        }

        // always start the JSON object
        sb.append('{');

        // add generated columns
        primed = generateJsonMetadata(sb, table, image, m_nNumColumns);

        // the after image is optional for inserts, application-dependent for updates,
        // and not part of deletes
        primed = generateJsonImage(sb, table, after, alt_image, after_image_name, m_nNumColumns, isBeforeForUpdate, primed);

        // before image, falling back to after image values for missing columns
        primed = generateJsonImage(sb, table, before, after, before_image_name, m_nNumColumns, true, primed);

        sb.append('}');

        if ((options & FORMAT_ADD_LF) != 0)
            sb.append('\n');

        return String.valueOf(sb);
    }


     /**
     * Fetches the CLOB content as a String, limited to maxLobSize, and warns
     * when the value gets truncated.
     */
    public static String getClobValue(Column tgtCol, ColumnValue colValue, int maxLobSize, String tableName)
                throws ApplyInterruptionException
    {
        String sValue;

        ReaderColumnValue rdrColValue = (ReaderColumnValue)colValue;

        // fetch the value
        try
        {
            sValue = rdrColValue.getColumnValueString(maxLobSize);

            // warn about truncation
            if (colValue.getSize() > maxLobSize)
            {
                Object[] args = {tgtCol.getColumnName(), tableName, colValue.getSize(), maxLobSize};
                String sWarnMsg = omniMessages.truncatingLobValue(args);
                LOG.logWarning(sWarnMsg);
            }

            return sValue;
        }
        catch(java.io.IOException ex)
        {
            Object[] args = {tgtCol.getColumnName(), tableName, ex.getMessage()};
            String sErrorMsg = omniMessages.errorFetchingLob(args);
            LOG.logError(sErrorMsg);

            ApplyError applyError = new StreamApplyError(sErrorMsg, false);
            throw new ApplyInterruptionException(applyError);
        }
    }
    
    /**
     * Fetches the BLOB content, limited to maxLobSize, and warns
     * when the value gets truncated.
     */
    public static byte[] getBlobValue(Column tgtCol, ColumnValue colValue, int maxLobSize, String tableName)
                throws ApplyInterruptionException
    {
        byte[] baValue = null;

        // fetch the value
        try
        {
            InputStreamColumnValue isColValue = (InputStreamColumnValue)colValue;

            baValue = isColValue.getBytes(maxLobSize);

            // warn about truncation
            if (colValue.getSize() > maxLobSize)
            {
                Object[] args = {tgtCol.getColumnName(), tableName, colValue.getSize(), maxLobSize};
                String sWarnMsg = omniMessages.truncatingLobValue(args);
                LOG.logWarning(sWarnMsg);
            }
            return baValue;
        }
        catch(java.io.IOException ex)
        {
            Object[] args = {tgtCol.getColumnName(), tableName, ex.getMessage()};
            String sErrorMsg = omniMessages.errorFetchingLob(args);
            LOG.logError(sErrorMsg);

            ApplyError applyError = new StreamApplyError(sErrorMsg, false);
            throw new ApplyInterruptionException(applyError);
        }
    }


    /**
     * Creates a new DataRow object from the given binary representation of the object
     *
     * @param data - binary object to copy into the object
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static DataRow fromBytes(byte[] data) throws IOException,
       ClassNotFoundException {

		DataRow dataRow = new DataRow();

		Row.fromBytes(dataRow, data);

		return dataRow;
	}
 
     
}
