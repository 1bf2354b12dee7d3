package norrabex.oe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ByteArrayUtil;

/**
 * Contains information describing a column including name, old and new value,
 * and column type.
 */
final class LogColumn extends QtblColumn
{
    
    private final OmniMessages omniMessages =  MessageLoader.getInstance().getOmniMessages();

    /** Log object. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogColumn.class);

    /** The column string value. */
    private String m_sValue = null;

    /** Indicates whether this is a LONG data type. */
    private boolean m_bIsLong = false;
    
    /** Indicates that the value is NULL. */
    private boolean m_bIsNull = false;

    /** The column binary value. */
    private byte[] m_byValue = null;
    
    /** Indicates if this is a binary or char column. */
    private boolean m_bBinary = false;
    
    /** Date Format object. */
    static ThreadLocal<SimpleDateFormat> FORMAT_DATE_STR = new ThreadLocal<SimpleDateFormat>() 
    {
        @Override
        protected synchronized SimpleDateFormat initialValue() 
        {
            // SimpleDateFormat is not thread-safe, so each thread gets its own instance.
            return new SimpleDateFormat("yyyyMMdd");
        }
    };
    
    /** JAVA Date String Format object. */
    static ThreadLocal<SimpleDateFormat> FORMAT_JAVA_DATE_STR = new ThreadLocal<SimpleDateFormat>() 
    {
        @Override
        protected synchronized SimpleDateFormat initialValue() 
        {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };    
    
    /** RP Timestamp that does not have fractional part.*/
    static final int RP_TIMESTAMP_NO_FRAC_LENGTH = 14;
    
    /** RP Date length.*/
    static final int RP_DATE_LENGTH = 8;
    
    /** Padding for missing fractional digits.*/
    static final String sNANOS = "000000";
    
    /**
    * Constructor.
    * 
    * @param nColNum Column number
    * @param bNew New indicator
    */
    public LogColumn(int nColNum, boolean bNew)
    {
        super(nColNum, bNew);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLong()
    {
        return m_bIsLong;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCaptureLobOldValue()
    {
        return m_bCaptureLobOldValue;
    }

    /** {@inheritDoc} */
    @Override
    public void setCaptureLobOldValue()
    {
        m_bCaptureLobOldValue = true;
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isNull()
    {
        return m_bIsNull;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue()
    {
        return m_sValue;
    }
    
    /** {@inheritDoc}
     * The stored value is formatted as yyyyMMddHHmmss followed by optional fractional digits.
     * */
    @Override
    public String getTimestampValue() 
    throws ParseException
    {
        String sValue = m_sValue;

        // A null or empty value is returned unchanged.
        if ((sValue == null) || (sValue.length() == 0))
            return (sValue);
        
        /* Translate the stored timestamp to a Java timestamp string. */
        SimpleDateFormat dateFormatter = FORMAT_DATE_STR.get();
        SimpleDateFormat javaDateFormatter = FORMAT_JAVA_DATE_STR.get();
        
        // The first 8 characters are parsed as a date, and the time is copied from characters 8 to
        // 14. Values shorter than 14 characters throw StringIndexOutOfBoundsException.
        Date dateValue = dateFormatter.parse(sValue.substring(0,RP_DATE_LENGTH));
        
        // 26 = 10 for the date, 1 space, 8 for hh:mm:ss, 1 dot and 6 fractional digits.
        StringBuilder sbTsValue = new StringBuilder(26);
        
        sbTsValue.append(javaDateFormatter.format(dateValue));
        sbTsValue.append(" ");
        sbTsValue.append(sValue, 8, 10);
        sbTsValue.append(":");
        sbTsValue.append(sValue, 10, 12);
        sbTsValue.append(":");
        sbTsValue.append(sValue, 12, 14);
        
        String sFractions ="";
        if (sValue.length() > RP_TIMESTAMP_NO_FRAC_LENGTH)
        {
            sFractions = sValue.substring(RP_TIMESTAMP_NO_FRAC_LENGTH);
        }
        int nLensFractions = sFractions.length();
        
        // Fractions shorter than 6 digits are padded with zeros on the right, and longer ones are
        // kept whole. A fraction of 12 gives .120000, and no fraction gives .000000.
        if (nLensFractions <6)
        {
           sbTsValue.append(".").append(sFractions). append(sNANOS.substring(nLensFractions));
        }
        else
        {
            sbTsValue.append(".").append(sFractions);
        }
        
        String sTsValue = sbTsValue.toString();
        
        if (LOG.isDebugEnabled())
        {
           Object[] args = {"Timestamp", sValue, sTsValue};
           LOG.logDebug(omniMessages.timeStampConversion(args));
        }
        
        return (sTsValue);
    }

    /** {@inheritDoc}  
     * The stored date is formatted as yyyyMMdd  */
    @Override
    public String getDateValue()
    throws ParseException
    {
        String sValue = m_sValue;
        
        if ((sValue == null) || (sValue.length() == 0))
            return (sValue);
        
        SimpleDateFormat dateFormatter = FORMAT_DATE_STR.get();
        SimpleDateFormat javaDateFormatter = FORMAT_JAVA_DATE_STR.get();
        
        // The whole value is parsed as yyyyMMdd and written as yyyy-MM-dd.
        Date dateValue = dateFormatter.parse(sValue);
        String sDateValue = javaDateFormatter.format(dateValue);
        
        if (LOG.isDebugEnabled())
        {
           Object[] args = {"Date", sValue, sDateValue};
           LOG.logDebug(omniMessages.dateConversion(args));
        }

        return (sDateValue);
    }

    /** {@inheritDoc} */
    @Override
    public String getTimeValue()
    throws ParseException
    {
        // Time values are returned as stored, with no conversion.
        return(m_sValue);
    }
    
    /**
     * Set the column "string" value.
     * 
     * @param sValue Column "string" value
     */
    public void setValue(String sValue)
    {
        m_sValue = sValue;
        
       // setNull() only ever sets the null flag. A column that was null stays null after a new
       // value unless setNull(false) is called.
       m_bBinary = false;
       setNull();
    }

    /**
     * Set the LONG column indicator.
     * 
     * @param bLong LONG column indicator.
     */
    public void setLong(boolean bLong)
    {
        m_bIsLong = bLong;
    }

    /**
     * Set the NULL column indicator.
     * 
     * @param bNull NULL column indicator.
     */
    public void setNull(boolean bNull)
    {
        m_bIsNull = bNull;

        // Setting null drops both values. setNull(false) keeps them.
        if (bNull)
        {
            m_sValue = null;
            m_byValue = null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setByteValue(byte[] inByteArr)
    {
        // Any earlier string value is kept. isBinary decides which value is used.
        m_byValue = inByteArr;
        m_bBinary = true;
        
        setNull();
    }

    /**  {@inheritDoc} */
    @Override
    public byte[] getByteValue()
    {
        return m_byValue;
    }

    /**  {@inheritDoc} */
    @Override
    public boolean isBinary()
    {    
        return m_bBinary;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        String sType = m_bNew ? "New" : "Old";

        String sValue;

        // Null is checked first, then LONG, then binary, and the string value last.
        if (m_bIsNull)
            sValue = "<NULL>";
        else if (m_bIsLong)
            sValue = "<LONG>";
        else if (m_bBinary)
            sValue = ByteArrayUtil.byteArrayToHexString(m_byValue, 0, m_byValue.length);
        else
           sValue = m_sValue;

           return ("Col# " + m_nColNum + " [" + sType + "] value= " + sValue);
    }
    
    /**
     * Set the NULL column indicator when no value is present.
     */
    private void setNull()
    {
        // A column counts as null only when it has neither a string nor a byte value.
        if ((m_sValue == null) && (m_byValue == null))
        {
            m_bIsNull = true;
        }
 
    }
    
}
