package norrabex.oe.sqlsupport;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Pairs a column's metadata with its table name and provides length checks, truncation and display
 * formatting for that column's values.
 */
public class TableColumn
{
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TableColumn.class);

    /** Cached table name. */
    protected final String    m_sTablename;
    /** Metadata for this column. */
    protected final Column     m_metaColumn;

    /**
     * Display strings longer than this are cut to 300 characters and marked with a trailing
     * "....".
     */
    protected final int MAX_DISPLAY_VALUE_SIZE = 300;

    /**
     * Constructor provided a Column column object.
     * @param sTablename   The table of the column.
     * @param metaColumn the column metadata associated with this table.
     */
    public TableColumn(String sTablename, Column metaColumn)
    {
        m_sTablename = sTablename;
        m_metaColumn = metaColumn;
    }

    /**
     * Gets the table name this column belongs to.
     * @return the table name
     */
    public String getTableName()
    {
        return m_sTablename;
    }

    /**
     * Gets the column metadata object associated with this column.
     * @return the column metadata object.
     */
    public Column getColumnMetadata()
    {
        return m_metaColumn;
    }

    /**
     * Gets the JDBC type associated with this column.
     * @return the JDBC type.
     */
    public short getJdbcType()
    {
        return m_metaColumn.getJDBCType();
    }

    /**
     * Gets the JDBC type used for binding an input value; this is the
     * regular JDBC type of the column.
     * @return the JDBC type.
     */
    public short getBestJdbcType()
    {
        // The length checks and truncation go through this method, while getDisplayValue uses
        // getJdbcType to recognise date columns, so overriding one does not change the other.
        return (m_metaColumn.getJDBCType());
    }   // getBestJdbcType()

    /**
     * Will return whether or not the specified (character) value won't fit into
     * this column.  If the value is not character, or if it fits, the return
     * is false.  There is no attempt to handle datetime.
     * @param colValue the column value to check.
     * @return true if value won't fit.
     * @see isStringValueTooLong(String sValue)
     */
    public boolean isStringValueTooLong(ColumnValue colValue)
    {
        // Only CHAR and VARCHAR columns are checked, using the value's reported size against the
        // column length; all other types report false.
        int length = m_metaColumn.getColumnLength();
        short jdbcType = getBestJdbcType();

        if ((jdbcType == Types.CHAR) || (jdbcType == Types.VARCHAR))
        {
            // This is a string type, so we check size
            if (colValue.getSize() > length)
                return (true);
        }
        return (false);
    }   // isStringValueTooLong()

    /**
     * Will return whether or not the specified (character) value won't fit into
     * this column.  If the value is not character, or if it fits, the return
     * is false.  There is no attempt to handle datetime.
     * @param sValue the character value to check.
     * @return true if value won't fit.
     * @see isStringValueTooLong(ColumnValue colValue)
     */
    public boolean isStringValueTooLong(String sValue)
    {
        // Compares String.length(), which counts UTF-16 code units, against the column length.
        int length = m_metaColumn.getColumnLength();
        short jdbcType = getBestJdbcType();

        if ((jdbcType == Types.CHAR) || (jdbcType == Types.VARCHAR))
        {
            // This is a string type, so we check size
            if (sValue.length() > length)
                return (true);
        }
        return (false);
    }   // isStringValueTooLong()

    /**
     * Will return whether or not the specified (binary) value won't fit into
     * this column, logging an error if it doesn't.  If it fits, the return
     * is false.
     * @param baValue the binary value to check.
     * @return true if value won't fit.
     */
    public boolean isBinaryValueTooLong(byte[] baValue)
    {
        // Also logs an error when the value does not fit, so calling this has a side effect. The
        // limit is inclusive: a 10-byte value fits a column of length 10.
        int length = m_metaColumn.getColumnLength();

        if (baValue.length > length)
        {
            Object[] args = new Object[] {
                m_metaColumn.getColumnName(), m_sTablename,
                new Integer(baValue.length), new Integer(length) };
            LOG.logError(omniMessages.binaryValueTooLong(args), true);
            return (true);
        }
        return (false);
    }   // isBinaryValueTooLong()

    /**
     * Validates that the specified decimal value fits into the range of the
     * given integer JDBC type (BIGINT, otherwise INTEGER).
     * @param decValue the decimal value to check.
     * @param jdbcType the JDBC type the value must fit into.
     * @throws Exception if the value is out of range.
     */
    public void validateIntValue(BigDecimal decValue,
                                 short jdbcType)
        throws Exception
    {
        // Any type other than BIGINT is checked against the int range, so narrower integer types
        // get the same bounds as INTEGER. Both bounds are inclusive and scale is not checked:
        // 2147483648 fails for INTEGER but passes for BIGINT, and 1.5 passes for either.
        BigDecimal maxValue = null;
        BigDecimal minValue = null;

        if (jdbcType == Types.BIGINT)
        {
            maxValue = new BigDecimal(Long.MAX_VALUE);
            minValue = new BigDecimal(Long.MIN_VALUE);
        }
        else
        {
            maxValue = new BigDecimal(Integer.MAX_VALUE);
            minValue = new BigDecimal(Integer.MIN_VALUE);
        }

        if ((maxValue.compareTo(decValue) == -1) ||
            (minValue.compareTo(decValue) == 1))
        {
            Object[] args = new Object[] {
                    m_sTablename, m_metaColumn.getColumnName(),
                    decValue.toString()
                    };
            String sErrorMsg = omniMessages.stInvalidColValue(args);
            throw (new Exception(sErrorMsg));
        }
    }   // validateIntValue()

    public String truncateStringValue(String s)
    {
        // Cuts the string to the column length and logs a warning; non-character columns and
        // values that fit come back unchanged. With a column length of 5, "abcdefg" becomes
        // "abcde".
        if (isStringValueTooLong(s))
        {
            int length = m_metaColumn.getColumnLength();
            Object[] args = new Object[] {
                    m_metaColumn.getColumnName(), m_sTablename,
                    new Integer(s.length()), new Integer(length)
                    };
            LOG.logWarning(omniMessages.truncatingCharValue(args));
            s = s.substring(0, length);
        }
        return (s);
    }   // truncateStringValue()

    /**
     * Will return a ColumnValue object containing a truncated version of the
     * string value specified by that column value.
     * @param colValue the ColumnValue to truncate.
     * @return copy of the ColumnValue but with the value truncated.
     */
    public ColumnValue truncateValue(ColumnValue colValue)
    {
        // Character columns get a value cut to the column length with a warning logged; binary
        // columns only get the overflow logged, not shortened. Any other column type returns the
        // value as given.
        int maxLength = m_metaColumn.getColumnLength();
        int typeColumn = colValue.getDataType();
        short jdbcType = getBestJdbcType();

        if ((jdbcType == Types.CHAR) || (jdbcType == Types.VARCHAR))
        {
            // For now, just return a StringColumnValue version of the value
            //  in the string ColumnValue
                colValue = (ColumnValue)truncateStringValue(colValue, true);
        }
        else if ((jdbcType == Types.BINARY) || (jdbcType == Types.VARBINARY))
        {
            // For now, just return a ByteArrayColumnValue version of the value
            //  in the binary ColumnValue; string and reader values are returned as given
            if ((typeColumn == 2) || (typeColumn == 4))
                colValue = (ColumnValue)truncateBinaryValue(colValue);
        }

        return (colValue);
    }   // truncateValue()


    /**
     * Will trim off any trailing spaces from the str parameter provided.
     * However, if there is leading space AND the string contains only
     * space, then a single space will be returned.
     * @param str the string to check for trailing spaces.  A string that
     * contains only spaces yields a single space.
     */
    public String trimTrailingSpaces(String str)
    {
        // Null is returned unchanged and an empty string stays empty. When the first character is
        // not a space, String.trim removes every leading and trailing character up to U+0020, not
        // only spaces; otherwise only trailing spaces go. "ab  " gives "ab", "  ab  " gives "
        // ab", and "   " gives " ".
        int lastChar;
        int valLength;

        if (str != null)
        {
            valLength = str.length();
            if ((valLength > 0) && (str.charAt(0) != ' '))
            {
                // There is no leading space, we can trim it hard!
                str = str.trim();
                // Whitespace that starts with a non-space, such as a single tab, trims to empty
                // and is replaced by one space.
                if ((valLength > 0) && (str.length() == 0))
                    str = " "; // We don't want zero length string!
            }
            else
            {
                // There is leading space as well as trailing, we must
                //  trim it softly, so leading space is not damaged.
                for (lastChar = valLength - 1; lastChar >= 0 &&
                     str.charAt(lastChar) == ' '; lastChar--);
                // lastChar below zero means every character was a space.
                if ((valLength > 0) && (lastChar < 0))
                    str = " "; // We don't want zero length string!
                else
                    str = str.substring(0, lastChar + 1);
            }
        }
        return (str);
    }   // trimTrailingSpaces()



    /**
     * getDisplayValue() will return str value suitable for displaying
     * the (string) value of the column value provided.
     * @return string value for display
     */
    public String getDisplayValue(ColumnValue colValue)
    {
        // Data type 1 is shown as text, 2 as 0x-prefixed hex, 3 and 4 as "?" without being read,
        // any other type as "???", and null values as NULL. Text and hex are capped at
        // MAX_DISPLAY_VALUE_SIZE.
        String      sValue = null;
        int         typeColumn = colValue.getDataType();

        if (colValue.isNull())
        {
            sValue = "NULL";
        }
        else if (typeColumn == 2)
        {
            // Binary value, displayed as hex
            StringBuffer sb = new StringBuffer((int)(colValue.getSize() * 2) + 10);
            sb.append("0x");
            GdbcDatabaseTypes.convertBytesToHex(
                ((ByteArrayColumnValue) colValue).getColumnValue(), sb);
            sValue = sb.toString();
            if (sValue.length() > MAX_DISPLAY_VALUE_SIZE)
                sValue = sValue.substring(0, MAX_DISPLAY_VALUE_SIZE) + "....";
        }
        else if ((typeColumn == 4) ||
                 (typeColumn == 3))
        {
            // Stream and reader values are not displayed
            sValue = "?";
        }
        else if (typeColumn == 1)
        {
            // Truncate the value if necessary
            if (isStringValueTooLong(colValue))
            {
                // Oversized text is cut to the column length without a warning, then capped again
                // for display. isStringValueTooLong is true only for CHAR and VARCHAR, so this
                // always yields a StringColumnValue.
                colValue = truncateStringValue(colValue, false);
            }

            sValue = ((StringColumnValue) colValue).getColumnValueString();

            // Check for various data types
            short jdbcType = getJdbcType();
            // Date and time columns pass through getTimestampDisplayValue, which returns the text
            // unchanged here but may be overridden.
            if ((jdbcType == Types.TIMESTAMP) ||
                (jdbcType == Types.DATE))
            {
                // Get what we need for the timestamp
                sValue = getTimestampDisplayValue(sValue);
            }

            // Truncate the value if necessary
            if (sValue.length() > MAX_DISPLAY_VALUE_SIZE)
                sValue = sValue.substring(0, MAX_DISPLAY_VALUE_SIZE) + "....";
        }
        else
        {
            sValue = "???";
        }
        return(sValue);
    }   // getDisplayValue()

    /**
     * Returns the same object when a string value already fits, otherwise a new StringColumnValue.
     * Binary values become hex text, two characters per byte, before the cut: 4 bytes give 8
     * characters and a column length of 6 keeps the first 6. Reader values are read up to the
     * column length. A non-character column or any other data type yields null.
     */
    protected StringColumnValue truncateStringValue(ColumnValue colValue,
                                                  boolean bDisplayMessage)
    {
        int maxLength = m_metaColumn.getColumnLength();
        int typeColumn = colValue.getDataType();
        short jdbcType = getBestJdbcType();
        StringColumnValue   strColValue = null;
        String              sValue = null;

        if ((jdbcType == Types.CHAR) || (jdbcType == Types.VARCHAR))
        {
            // This is a string type, we'll stick with it.
            if (typeColumn == 1)
            {
                strColValue = (StringColumnValue)colValue;
                if (colValue.getSize() > maxLength)
                {
                    // Tell the user we are truncating the value
                    if (bDisplayMessage)
                        displayMessageTruncatingString(colValue.getSize(),
                                                        maxLength);
                    sValue = strColValue.getColumnValueString();
                    sValue = sValue.substring(0, maxLength);
                    strColValue = new StringColumnValue();
                    strColValue.setColumnValue(sValue);
                }
            }
            else if (typeColumn == 2)
            {
                // We need to convert our binary value to a string.
                ByteArrayColumnValue byarColValue = (ByteArrayColumnValue)
                                             colValue;
                byte[] baValue = byarColValue.getColumnValue();
                StringBuffer sbBinary = new StringBuffer(baValue.length * 2);
                GdbcDatabaseTypes.convertBytesToHex(baValue, sbBinary);

                if (sbBinary.length() > maxLength)
                {
                    // Tell the user we are truncating the value
                    if (bDisplayMessage)
                        displayMessageTruncatingString(sbBinary.length(),
                                                       maxLength);
                    sValue = sbBinary.substring(0, maxLength);
                }
                else
                    sValue = sbBinary.toString();
                strColValue = new StringColumnValue();
                strColValue.setColumnValue(sValue);
            }
            else if (typeColumn == 3)
            {
                if (colValue.getSize() > maxLength)
                {
                    // Tell the user we are truncating the value
                    if (bDisplayMessage)
                        displayMessageTruncatingString(colValue.getSize(),
                                                       maxLength);
                }
                ReaderColumnValue rdrColValue = (ReaderColumnValue)colValue;
                // A read failure is logged and rethrown as SqlSupportRuntimeException, so callers
                // never get a partial value.
                try
                {
                    sValue = rdrColValue.getColumnValueString(maxLength);
                }
                catch(IOException e)
                {
                    Object[] args = new Object[] {
                        m_metaColumn.getColumnName(), m_sTablename,
                        new Long(colValue.getSize()),
                        new Integer(maxLength), e.getMessage()
                        };
                    String sErrorMsg = omniMessages.errorTruncatingValue(args);
                    LOG.logError(sErrorMsg);
                    throw new SqlSupportRuntimeException(sErrorMsg);
                }
                strColValue = new StringColumnValue();
                strColValue.setColumnValue(sValue);
            }
        }
        return (strColValue);
    }   // truncateStringValue()

    /**
     * Never shortens a binary value: a byte array is returned as given and a stream is read into a
     * new byte array. Other data types, or a non-binary column, yield null.
     */
    protected ByteArrayColumnValue truncateBinaryValue(ColumnValue colValue)
    {
        int maxLength = m_metaColumn.getColumnLength();
        int typeColumn = colValue.getDataType();
        short jdbcType = getBestJdbcType();
        ByteArrayColumnValue baColValue = null;

        if ((jdbcType == Types.BINARY) || (jdbcType == Types.VARBINARY))
        {
            byte[] baValue = null;

            // This is a binary type, we'll stick with it.
            if (typeColumn == 2)
            {
                baColValue = (ByteArrayColumnValue)colValue;
                baValue = baColValue.getColumnValue();
            }
            else if (typeColumn == 4)
            {
                InputStreamColumnValue isColValue = (InputStreamColumnValue)
                                                    colValue;
                try
                {
                    // Requesting five bytes beyond the column length lets an oversized stream
                    // still show up as too long in the check below; with length 10, up to 15 bytes
                    // are requested.
                    baValue = isColValue.getBytes(maxLength + 5);
                }
                catch(IOException e)
                {
                    Object[] args = new Object[] {
                        m_metaColumn.getColumnName(), m_sTablename,
                        new Long(colValue.getSize()), new Integer(maxLength + 5),
                        e.getMessage()
                        };
                    String sErrorMsg = omniMessages.errorTruncatingBinaryValue(args);
                    LOG.logError(sErrorMsg);
                    throw new SqlSupportRuntimeException(sErrorMsg);
                }
                baColValue = new ByteArrayColumnValue();
                baColValue.setColumnValue(baValue);
            }
            // For now, we can only tell the user that the value is too long
            if (baValue != null)
                isBinaryValueTooLong(baValue);
        }
        return(baColValue);
    }   // truncateBinaryValue()

    /**
     * getDisplayValue calls this for TIMESTAMP and DATE columns.
     */
    protected String getTimestampDisplayValue(String svalue)
    {
    	// Just return the string
    	return (svalue);
    }   // getTimestampDisplayValue()


    /**
     * @param sizeValue the size of the value being truncated.
     * @param sizeMax the maximum allowed size for the value.
     */
    protected void displayMessageTruncatingString(long sizeValue, int sizeMax)
    {
        // Inform the console that we are truncating this value by
        //  byte count.
        Object[] args = new Object[] {
            m_metaColumn.getColumnName(),
            m_sTablename,
            new Long(sizeValue),
            new Integer(sizeMax)
            };
        // Uses the same message as truncateStringValue(String), with the sizes passed as a long
        // and an int.
        LOG.logWarning(omniMessages.truncatingCharValue(args));
    }   // displayMessageTruncatingString()


}
