/*
 * Shifts a formatted local timestamp to GMT and appends a padding suffix.
 */
package norrabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for date and timestamp conversions
 */
public final class DateUtil
{

	private DateUtil()
	{
	}

	public static String convertTstampToGMT(String sTStamp,
		SimpleDateFormat dateFormatter,
		String sZeroPad)
	{
		Date localDate;
		String sGMTTimeStamp = null;
		try
		{
			localDate = dateFormatter.parse(sTStamp);
			Calendar curCalendar = Calendar.getInstance();
			curCalendar.setTime(localDate);
			// Subtracting the default zone's offset at that instant turns 10:00 local at +1h into
			// 09:00.
			int gmtOff = curCalendar.getTimeZone().getOffset(localDate.getTime());
			curCalendar.add(Calendar.MILLISECOND, -gmtOff);
			sGMTTimeStamp = dateFormatter.format(curCalendar.getTime()) + sZeroPad;
		}
		catch (ParseException e)
		{
			// A string the formatter cannot parse yields null rather than an exception.
			sGMTTimeStamp = null;
		}
		return sGMTTimeStamp;
	}

}
