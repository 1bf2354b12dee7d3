package norrabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The class Globals has utility functions and common global variables
 * which are frequently used in different modules.
 */
public class Globals {
	
	public interface DateFormatAccess {
		String format(Date d);
		Date parse(String strdate) throws ParseException;
	}

	public static class NewInstanceDateFormat implements Globals.DateFormatAccess {
		public String format(Date d) { 
			// A new formatter per call, since SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(d); 
		}
		public Date parse(String strdate) throws ParseException { 
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(strdate); 
		}
	}

	/**
	 * Date format supported in ISO_8601, including the timezone offset.
	 */
	public static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	public static final String JAVA_STANDARD_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	public static final String REPLICATION_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

	private Globals() {}

	/**
	 * Retrieves the GMT offset for the current timezone the system is running
	 * @return An positive or negative integer that represents the current GMT offset for the system, in minutes 
	 */
	public static int getCurrentGmtOffset() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		int nRawOffset = tz.getRawOffset();
		// The sign is reversed: minutes west of GMT. A raw offset of +7200000 ms gives -120, and
		// -18000000 ms gives 300.
		int nGmtOffset = -1 * nRawOffset / 60000;
		boolean bInDaylightTime = false;

		if (tz.useDaylightTime()) {
			bInDaylightTime = tz.inDaylightTime(new Date());
		}

		if ( bInDaylightTime ) {
			// DST_OFFSET is in milliseconds. 3600000 subtracts 60, so the 300 above becomes 240
			// during daylight time.
			int nDstSavings = calendar.get(Calendar.DST_OFFSET);
			nGmtOffset -= (nDstSavings / 60000);
		}

		return nGmtOffset;
	}

	/**
	 * Returns the given timestamp with its first four characters (the year)
	 * replaced by 0000.
	 */
	public static String getTimestampForCSImmediateCmd(String gmtTime)
	{
		StringBuffer immedTime = new StringBuffer(gmtTime);
		// Example: "1234567" becomes "0000567". A shorter input is replaced entirely by "0000".
		immedTime.replace(0,4,"0000");
		return immedTime.toString();
	}

	/**
	 * Builds a cleansed file name from the model name, optional suffix and host name.
	 */
	public static String constructFileNameFromModel(String modelName, String sHostName,
		String suffix) {
		// Example: model "a/b/Model-1", suffix "x" and host "srv" give "Model_1_x_SRV". Only the
		// host is upper-cased.
		String sModel = getModelFileNameFromURL(modelName);
		String sUpperCaseHost = sHostName.toUpperCase();

		StringBuffer className = new StringBuffer(sModel);
		if ( null != suffix && suffix.length() > 0 )
			className.append( "_" ).append( suffix );
		className.append( "_").append( sUpperCaseHost );
		return cleanseName(className.toString());
	}

	/**
	 * Builds a cleansed file name from the request, optional suffix, model name,
	 * host name and server name.
	 */
	public static String constructFileNameFromRequest(String modelName,
		String sHostName, String sServer, String sRequest, String suffix) {
		String sModel = getModelFileNameFromURL(modelName);
		String sUpperCaseHost = sHostName.toUpperCase();

		/*
		 * Output File prefix
		 */
		StringBuffer fileName = new StringBuffer(sRequest); 
		if ( null != suffix && suffix.length() > 0 )
			fileName.append( "_" ).append( suffix );

		/*
		 * Model name
		 */
		fileName.append( "_" + sModel );

		/*
		 * Host name
		 */
		fileName.append( "_" ).append( sUpperCaseHost );
		
		/*
		 * Server name
		 */
		fileName.append( "_" + sServer );

		// Order is request, suffix, model, host, server. The whole joined name is cleansed, not
		// just the model.
		return cleanseName(fileName.toString());
	}

	/**
	 * This method gets the Class file name from the
	 * URL string (its last path component)
	 * @param sURLString
	 * @return the last component of the URL string
	 */
	public static String getModelFileNameFromURL(String sURLString) {
		// Both '\' and '/' split. A single token returns the input unchanged, so "/Cls" stays
		// "/Cls". No tokens give "".
		StringTokenizer strTok = new StringTokenizer(sURLString, "\\/");
		String sModel = "";
		int nTok = strTok.countTokens();

		if ( nTok == 1 ) {
			sModel = sURLString;
		}
		else {
			for (int ni=0; ni < nTok; ni++){
				sModel = strTok.nextToken();
			}
		}

		return sModel;
	}

	/**
	 * Replaces characters that are not allowed in identifiers by underscores.
	 * @param sIdentifier
	 * @return the cleansed name
	 */
	public static String cleanseName(String sIdentifier) {
		StringBuffer cleansedName = new StringBuffer(sIdentifier);
		int len = cleansedName.length();

		// Replacement is one for one, so the length never changes. Characters not listed, such as
		// '.', pass through.
		for (int ii = 0; ii < len; ii++)
		{
			if (cleansedName.charAt(ii) == '-' ||
				cleansedName.charAt(ii) == ' ' ||
				cleansedName.charAt(ii) == '~' ||
				cleansedName.charAt(ii) == '!' ||
				cleansedName.charAt(ii) == '@' ||
				cleansedName.charAt(ii) == '#' ||
				cleansedName.charAt(ii) == '%' ||
				cleansedName.charAt(ii) == '^' ||
				cleansedName.charAt(ii) == '$' ||
				cleansedName.charAt(ii) == '(' ||
				cleansedName.charAt(ii) == ')' ||
				cleansedName.charAt(ii) == '+' ||
				cleansedName.charAt(ii) == '[' ||
				cleansedName.charAt(ii) == ']' ||
				cleansedName.charAt(ii) == '{' ||
				cleansedName.charAt(ii) == '}' )
			{
				cleansedName.setCharAt(ii, '_');
			}
		}

		return cleansedName.toString();
	}

	/**
	 * provides to current GMT timestamp in the format yyyyMMddHHmmss"
	 * @return Current GMT time stamp
	 */
	public static String getCurrentGMTTImeStamp() {
		String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmss";
		SimpleDateFormat m_gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
		// Forcing GMT keeps the result independent of the host time zone.
		m_gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		return m_gmtDateFormatter.format(new Date());
	}

	/**
	 * Provides the current GMT timestamp with milliseconds in the format
	 * yyyyMMddHHmmssSSS, followed by "000".
	 * @return : Current GMT time stamp with milliseconds
	 */
	public static String getCurrentGMTTImeStampMilli() {
		String GMT_TIMESTAMP_FORMAT_MILLI = "yyyyMMddHHmmssSSS";
		SimpleDateFormat m_gmtDateFormatter =
			new SimpleDateFormat(GMT_TIMESTAMP_FORMAT_MILLI);
		m_gmtDateFormatter
			.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT+00")));
		// The appended "000" makes 20 digits. formatJavaTimestamp turns the last three into
		// ".SSS000", six fraction digits.
		return m_gmtDateFormatter.format(new Date()) + "000";
	}

	/**
	 * Returns a fully formated iso 8601 standard date
	 * @param d Date to format
	 * @return Formatted date representation
	 */
	public static String formatDate(Date d)
	{
		// Z writes the offset as +hhmm without a colon, for example -0500, in the default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat(Globals.ISO8601_FORMAT);
		return sdf.format(d);
	}

	/**
	 * Returns a fully formated regular date that can be consumed by java.sql.Timestamp
	 * @param inputTimestamp date to format
	 * @return String that when fed to Timestamp.valueOf(String s),returns a valid java.sql.Timestamp object 
	 */
	public static String formatJavaTimestamp(String inputTimestamp)
	{
		SimpleDateFormat rep1Timestamp = new SimpleDateFormat(Globals.REPLICATION_TIMESTAMP_FORMAT);
		SimpleDateFormat outputTimestamp = new SimpleDateFormat(Globals.JAVA_STANDARD_TIMESTAMP_FORMAT);
		// The input needs at least 17 characters. Everything after them is appended unchanged
		// after the seconds' milliseconds.
		String replString = inputTimestamp.substring(0, 17);
		String nanos = inputTimestamp.substring(17);
		Date replDate = null;
		try {
			replDate = rep1Timestamp.parse(replString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Parse and format both use the default time zone, so the field values carry over as
		// written.
		String puncTimestamp = outputTimestamp.format(replDate);
		return puncTimestamp + nanos;  
	}

	/**
	 * Reconstruct a java date from a iso 8601 standard date
	 * @param s
	 * @return parsed date
	 * @throws ParseException
	 */
	public static Date parseDate(String s) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat(Globals.ISO8601_FORMAT);
		return sdf.parse(s);
	}
	
	/**
	 * Always returns true.
	 */
	public static boolean initializeResources() throws MissingResourceException {
		return true;
	}
}
