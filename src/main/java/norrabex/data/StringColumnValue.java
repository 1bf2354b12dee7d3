package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

/**
 * Class StringColumnValue represents a column value held as a String.
 */
public class StringColumnValue extends ColumnValue
{


//
// Private variables
//

private String m_sColumnValue;

static final long serialVersionUID = -1307025285747270324L;


/**
 * Public constructor for StringColumnValue.
 * 
 * The value starts out as null.
 * 
 */
public StringColumnValue( )
{
    super( ColumnValue.COL_TYPE_STRING );
    m_sColumnValue = null;
}

 @Override
public void writeExternal( ObjectOutput out ) throws IOException
 {
    super.writeExternal( out );
    out.writeObject( m_sColumnValue );
}

 @Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
 {
    super.readExternal( in );
    m_sColumnValue = ( String ) in.readObject();
}

/**
 *  Sets is-null property for ColumnValue object. For a StringColumnValue,
 *  this also entails clearing the data value.
 */
 @Override
public void setNull( boolean bNull )
{
    // Passing false keeps the current value; only true discards it.
    super.setNull( bNull );
    if ( bNull ) {
        m_sColumnValue = null;
    }
    return;
}


/**
 * Set the column value for the object.
 * 
 * @param sValue the String object containing the value
 */
public void setColumnValue( String sValue )
{
    // A null argument goes through setNull(true), so the null flag and the value stay in step. The
    // size is left as it was.
    if ( sValue == null ) {
	    setNull( true );
	} else {
	    m_sColumnValue = new String( sValue );
        // Size is the count of UTF-16 chars, not bytes; "abc" gives 3. Value and size are set
        // before the null flag is cleared.
        setSize( m_sColumnValue.length() );
        setNull( false );
    }

    return;
}

/**
 * Set the column value for the object, as an long integer.
 * 
 * @param nValue the long integer value
 */
public void setColumnValue( long nValue )
{
    setColumnValue( Long.toString( nValue ) );
    return;
}

/**
 * Set the column value for the object, as a floating point value.
 * 
 * @param fValue the double value
 */
public void setColumnValue( double fValue )
{
    // Double.toString always yields a decimal point or an exponent: 2.0 becomes "2.0" and 1e10
    // becomes "1.0E10". getColumnValueLong rejects both.
    setColumnValue( Double.toString( fValue ) );
    return;
}

/**
 * Set the column value for the object, as a BigDecimal value.
 * 
 * @param bigDecValue the BigDecimal value
 */
public void setColumnValue( BigDecimal bigDecValue )
{
    // BigDecimal.toString may use exponent notation, such as "1E+3". getColumnValueBigDecimal
    // reads that back, getColumnValueLong does not.
    setColumnValue( bigDecValue.toString() );
    return;
}

/**
 * Return the column value as a Java String.
 * 
 * @return the String value of the object
 */
public String getColumnValueString( )
{
    return m_sColumnValue;
}

/**
 * Return the column value, as a long integer.
 * 
 * @return the long integer value for the object
 * @exception NumberFormatException if the String value cannot be parsed to the long type
 */
public long getColumnValueLong( )
    throws NumberFormatException
{
    // Throws NumberFormatException on text such as "2.0" or "1E+3", which the double and
    // BigDecimal setters can store. A null value also gives NumberFormatException here, while the
    // double and BigDecimal getters throw NullPointerException for it.
    return Long.parseLong( m_sColumnValue );
}

/**
 * Return the column value, as a floating point value.
 * 
 * @return the floating point value for the object
 * @exception NumberFormatException if the String value cannot be parsed to the double type
 */
public double getColumnValueDouble( )
    throws NumberFormatException
{
    return Double.parseDouble(m_sColumnValue);
}

/**
 * Return the column value, as a BigDecimal value.
 * 
 * @return the BigDecimal value of the object
 * @exception NumberFormatException if the String value cannot be parsed to a BigDecimal
 */
public BigDecimal getColumnValueBigDecimal( )
    throws NumberFormatException
{
    return new BigDecimal( m_sColumnValue );
}


/**
 * Return a human-readable dump of the contents of StringColumnValue.
 *
 * This method dumps the size and the (possibly truncated) string data.
 *
 * @return text with contents of row fields
 */
 @Override
public String toString( )
{
	StringBuffer sbColValue = new StringBuffer(32);

	sbColValue.append( "STRING_VALUE: " );
	// makeDisplayable and unicodeToHex need a non-null value, so null values are reported here and
	// those methods are not called.
	if ( m_bIsNull ) {
        sbColValue.append( "<NULL>" );
    } else {
        sbColValue.append( "size = " + m_nSize );
        sbColValue.append( ", data = '" );
        sbColValue.append( makeDisplayable() );
        sbColValue.append( "'" );
    }

    return sbColValue.toString();
}

/**
 * Return a human-readable dump of the contents of StringColumnValue,
 * including all data, displayed as char hex values.
 * 
 * The data is displayed in a character string, followed by a printable
 * hex value for each character. Hex values are encoded as \\udddd. The
 * hex display is limited to 16 characters.
 *
 * @return text with contents of row fields
 */
 @Override
public String toHexString( )
{
	StringBuffer sbColValue = new StringBuffer(132);

	sbColValue.append( "STRING_VALUE: " );
	if ( m_bIsNull ) {
        sbColValue.append( "<NULL>" );
    } else {
        sbColValue.append( "size = " + m_nSize );
        sbColValue.append( ", data = '" );
        sbColValue.append( makeDisplayable() );
        sbColValue.append( "', hex = '" );
        sbColValue.append( unicodeToHex( m_sColumnValue ) );
        sbColValue.append( "'" );
    }

    return sbColValue.toString();
}


/**
 * Return a human-readable dump of the contents of StringColumnValue.
 *
 * This method dumps only the string data.
 *
 * @return text with contents of row fields
 */
private String makeDisplayable( )
{
    // A 40-character value shows its first 34 characters plus "...". Escaping can make the result
    // longer, since each tab, carriage return or newline adds one character.
    short UNICODE_MAX_STRING_DISPLAY = 34;
	StringBuffer sbColValue = new StringBuffer(UNICODE_MAX_STRING_DISPLAY);
	String sDisplay;
	int nLength;
	char c;

    // Limit the display size
    if ( m_sColumnValue.length() > UNICODE_MAX_STRING_DISPLAY ) {
        sDisplay = m_sColumnValue.substring( 0, UNICODE_MAX_STRING_DISPLAY );
    } else {
		sDisplay = m_sColumnValue;
    }


    // Escape carriage returns, new lines and tabs; copy other characters as is.
    nLength = sDisplay.length();
    for ( int i = 0; i < nLength; i++ ) {
        c = sDisplay.charAt( i );
		if ( '\r' == c ) {								// Carriage return
            sbColValue.append( "\\r" );
        } else if ( '\n' == c ) {						// New line
            sbColValue.append( "\\n" );
        } else if ( '\t' == c ) {						// Tab
            sbColValue.append( "\\t" );
        } else {
			sbColValue.append( c );
        }
	}

	// nLength is the length after truncation, so "..." appears only when the value was cut.
	if ( nLength < m_sColumnValue.length() ) {
		sbColValue.append( "..." );
	}


    return sbColValue.toString();
}


/**
 * Return a human-readable dump of the contents of StringColumnValue
 * as a UNICODE based hex character string
 *
 * @param colValue the String value to display
 *
 * @return String object with the UNICODE characters of the value
 */
private String unicodeToHex( String colValue )
{
    short UNICODE_MAX_DISPLAY = 16;
    boolean bTruncated = false;
    int colLength = colValue.length();
    char cChar;
    String hexChar;
    StringBuffer hexValue;

    if ( colLength > UNICODE_MAX_DISPLAY ) {
        colLength = UNICODE_MAX_DISPLAY;
        bTruncated = true;
    }

    hexValue = new StringBuffer(96);
    for (int ii=0; ii < colLength; ii++) {
        cChar = colValue.charAt( ii );
        hexValue.append( "\\u" );
        hexChar = Integer.toHexString(cChar);
        if ( hexChar.length() == 1 ) { hexValue.append("000"); }
        if ( hexChar.length() == 2 ) { hexValue.append("00"); }
        if ( hexChar.length() == 3 ) { hexValue.append("0"); }
        hexValue.append( hexChar );
    }
    if ( bTruncated ) {
        hexValue.append( "..." );
    }

    return hexValue.toString();
}


};  // End of StringColumnValue class
