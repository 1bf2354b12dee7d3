/*
 * Holds one column value of a row, backed by a StateValuePair that supplies the text and its null
 * and long flags, and marked new or old by the flag passed to the superclass. Date and timestamp
 * text in compact digit form is rewritten into dashed forms using SimpleDateFormat instances held
 * per thread, since that class cannot be shared between threads. The column never carries binary
 * data.
 */
package norrabex.oe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norrabex.msg.OmniLogger;

final class Dt2Column extends QtblColumn
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(Dt2Column.class);
	private StateValuePair m_svpContents;

	static ThreadLocal<SimpleDateFormat> FORMAT_DATE_STR = new ThreadLocal<SimpleDateFormat>() {
        @Override 
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
	};

	static ThreadLocal<SimpleDateFormat> FORMAT_JAVA_DATE_STR = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
	};

	/**
	 * Offsets into the compact value: the date is its first 8 digits and the seconds end at 14,
	 * where any fraction begins.
	 */
	static final int RP_TIMESTAMP_NO_FRAC_LENGTH = 14;
	static final int RP_DATE_LENGTH = 8;
	static final String sNANOS = "000000";

	public Dt2Column(int nColNum,boolean bNew,StateValuePair svp)
	{
		super(nColNum,bNew);
		m_svpContents = svp;
	}

	public boolean isLong()
	{
		return(m_svpContents.isLong());
	}
	
	public boolean isCaptureLobOldValue(){
		return(m_bCaptureLobOldValue);
	}
	
	public void setCaptureLobOldValue(){
		m_bCaptureLobOldValue = true;
	}

	public boolean isNull()
	{
		return(m_svpContents.isNull());
	}

	public String getValue()
	{
		return(m_svpContents.getValue());
	}

	// Converts yyyyMMddHHmmss[fraction] into yyyy-MM-dd HH:mm:ss.ffffff
	public String getTimestampValue() throws ParseException {
		String sValue = m_svpContents.getValue();
		// Null and empty values come back unchanged, so they never reach the parser.
		if(sValue == null || sValue.length() == 0)
			return sValue;
		SimpleDateFormat dateFormatter = FORMAT_DATE_STR.get();
		SimpleDateFormat javaDateFormatter = FORMAT_JAVA_DATE_STR.get();
		// Only the first 8 digits go through the formatters; hours, minutes and seconds are copied
		// as characters, so the value needs at least 14 characters.
		Date dateValue = dateFormatter.parse(sValue.substring(0,RP_DATE_LENGTH));
		StringBuilder sbTsValue = new StringBuilder(26);
		sbTsValue.append(javaDateFormatter.format(dateValue));
		sbTsValue.append(" ");
		sbTsValue.append(sValue, RP_DATE_LENGTH, RP_DATE_LENGTH + 2);
		sbTsValue.append(":");
		sbTsValue.append(sValue, RP_DATE_LENGTH + 2, RP_DATE_LENGTH + 4);
		sbTsValue.append(":");
		sbTsValue.append(sValue, RP_DATE_LENGTH + 4, RP_TIMESTAMP_NO_FRAC_LENGTH);
		
		// Append fractional seconds
		String sFractions= "";
		// For a 17-character value ending in 123, the fraction 123 gets sNANOS.substring(3),
		// giving .123000; six or more digits are kept whole, and no fraction gives .000000.
		if(sValue.length() > RP_TIMESTAMP_NO_FRAC_LENGTH)
			sFractions = sValue.substring(RP_TIMESTAMP_NO_FRAC_LENGTH);
		int nLensFractions = sFractions.length();
		// Pad the fractional part with zeros to six digits
		if(nLensFractions < 6)
			sbTsValue.append(".").append(sFractions).append(sNANOS.substring(nLensFractions));
		else
			sbTsValue.append(".").append(sFractions);
		String sTsValue = sbTsValue.toString();
		return sTsValue;
	}

	// Converts yyyyMMdd into yyyy-MM-dd
	public String getDateValue() throws ParseException {
		String sValue = m_svpContents.getValue();
		if(sValue == null || sValue.length() == 0)
			return sValue;
		SimpleDateFormat dateFormatter = FORMAT_DATE_STR.get();
		SimpleDateFormat javaDateFormatter = FORMAT_JAVA_DATE_STR.get();
		Date dateValue = dateFormatter.parse(sValue);
		String sDateValue = javaDateFormatter.format(dateValue);
		return sDateValue;
	}

	public String getTimeValue() throws ParseException {
		return m_svpContents.getValue();
	}
	
	public void setByteValue(byte[] inByteArr)
	{
		// Not used for this column type
	}

	public byte[] getByteValue()
	{
		// Not used for this column type
		return null;
	}

	public boolean isBinary()
	{
		return(false);
	}

	public String toString()
	{
		String sType = m_bNew ? "New" : "Old";
		String sValue;
		// Null is checked before long, so a null long column shows <NULL>; long contents are never
		// printed.
		if (m_svpContents.isNull())
		{
			sValue = "<NULL>";
		}
		else
		{
			if (m_svpContents.isLong())
			{
				sValue = "<LONG>";
			}
			else
			{
				sValue = m_svpContents.getValue();
			}
		}
		return("Col# " + m_nColNum + " [" + sType + "] " + sValue);
	}
}
