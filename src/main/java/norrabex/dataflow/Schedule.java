package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Schedule class for describing every entity's schedule
 *
 */
public class Schedule implements Externalizable
{
	/** This Schedule class implements Externalizable */
	static final long serialVersionUID = 6225140500762964969L;

	/** Constants that define the different time units */
	public static final int INT_NSECONDS = 1;
	/**
	 * All unit codes are positive. Validation treats anything <= 0 as absent, so any new unit
	 * needs a positive code plus entries in getTimeUnitFromString, getTimeDurationInSeconds and
	 * classTimeUnitToCalendarConstant.
	 */
	public static final int INT_NMINUTES = 2;
	public static final int INT_NHOURS = 3;
	public static final int INT_NDAYS = 4;
	public static final int INT_NWEEKS = 5;
	public static final int INT_NMONTHS = 6;

	// Time unit string representations
	public static final String INT_SSECONDS = "Seconds";
	/**
	 * Matching is case-insensitive after trimming, so these are also the accepted input spellings.
	 */
	public static final String INT_SMINUTES = "Minutes";
	public static final String INT_SHOURS = "Hours";
	public static final String INT_SDAYS = "Days";
	public static final String INT_SWEEKS = "Weeks";
	public static final String INT_SMONTHS = "Months";

	/** The format for dates in a schedule object */
	private final static String SCHEDULE_TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

	/** SimpleDateFormat object for creating Date objects from a string */
	private static SimpleDateFormat m_dateParser = null;

	/**
	 * String representations of the various parameters; only these string
	 * representations are written when this class is serialized
	 */
	private String m_sStartTime = null;
	/**
	 * A null stop time means the schedule never stops. These six strings, trimmed, are the whole
	 * serialized state.
	 */
	private String m_sStopTime = null;
	private String m_sRequestDuration = null;
	private String m_sRequestDurationUnits = null;
	private String m_sRepeatInterval = null;
	private String m_sRepeatIntervalUnits = null;

	/** Date objects initialized from the string timestamps */
	private Date m_startTime;
	private Date m_stopTime = null;

	/** Other internals */
	private int m_nRequestDuration = -1;
	/**
	 * -1 means not specified; callers compare with <= 0 or < 0.
	 */
	private int m_nRequestDurationUnits = -1;
	private int m_nRepeatInterval = -1;
	private int m_nRepeatIntervalUnits = -1;

	/**
	 * Externalizable needs a public no-argument constructor. The instance it creates is filled in
	 * by readExternal.
	 */
	public Schedule()
	{
    }
    
	/** 
	 * Construct a <tt>Schedule</tt> object
	 *
	 * @param sStartTime      Start time for a schedule, in yyyyMMddHHmmss format;
	 *                        must be specified
	 * @param sStopTime       Stop time for a schedule, in yyyyMMddHHmmss format;
	 *                        can be specified as null to indicate that a schedule
	 *                        never stops
	 * @param sRequestDuration How long to run a request; can be specified as null
	 *                        to mean a request runs for the duration of time
	 *                        allowed by the repeat interval
	 * @param sRequestDurationUnits The units to use in interpreting the request
	 *                        duration value; can be specified as null if
	 *                        sRequestDuration is null
	 * @param sRepeatInterval  How frequently a request should run; can be
	 *                        specified as null if the request does not repeat
	 * @param sRepeatIntervalUnits The units to use in interpreting the request
	 *                         interval value; can be specified as null if
	 *                         sRepeatInterval is null
	 */
	public Schedule(String sStartTime, String sStopTime,
		String sRequestDuration, String sRequestDurationUnits,
		String sRepeatInterval, String sRepeatIntervalUnits)
	  throws IllegalArgumentException
	{
		// Validate the parameters
		validateParameters(sStartTime, sStopTime, sRequestDuration,
			sRequestDurationUnits, sRepeatInterval, sRepeatIntervalUnits);

		// Parameters seem fine - store them
		m_sStartTime = sStartTime.trim();

		// Optional values stay null when not supplied; initializeInternal and toString test for
		// null.
		if ((sStopTime != null) && (sStopTime.trim().length() > 0))
		{
			sStopTime = sStopTime.trim();
			m_sStopTime = sStopTime;
		}

		if (sRequestDuration != null)
		{
			sRequestDuration = sRequestDuration.trim();
			m_sRequestDuration = sRequestDuration;
		}

		if (sRequestDurationUnits != null)
		{
			sRequestDurationUnits = sRequestDurationUnits.trim();
			m_sRequestDurationUnits = sRequestDurationUnits;
		}

		if (sRepeatInterval != null)
		{
			sRepeatInterval = sRepeatInterval.trim();
			m_sRepeatInterval = sRepeatInterval;
		}

		if (sRepeatIntervalUnits != null)
		{
			sRepeatIntervalUnits = sRepeatIntervalUnits.trim();
			m_sRepeatIntervalUnits = sRepeatIntervalUnits;
		}

		// Do the remaining initialization work
		initializeInternal();
	}

	/**
	 * Implementation of java.io.Externalizable.writeExternal()
	 *
	 * @exception	IOException		if an error occurs writing to the stream
	 */
	public void writeExternal(ObjectOutput writeOut)
		throws IOException
	{
		// Only these six strings form the external form, written as objects so that null
		// round-trips. The order must match readExternal exactly. The Date and int fields are
		// rebuilt on read, never written.
		writeOut.writeObject(m_sStartTime);
		writeOut.writeObject(m_sStopTime);
		writeOut.writeObject(m_sRequestDuration);
		writeOut.writeObject(m_sRequestDurationUnits);
		writeOut.writeObject(m_sRepeatInterval);
		writeOut.writeObject(m_sRepeatIntervalUnits);

		return;
    }
    
    /**
	 * Implementation of java.io.Externalizable.readExternal()
	 *
	 * @exception	IOException				if an error occurs while reading from
	 *										the stream
	 * @exception	ClassNotFoundException	if a class could not be located when
	 *										reading from the stream
	 */
	public void readExternal(ObjectInput readIn)
	  throws IOException, ClassNotFoundException
	{
		// Read in the same order as writeExternal. A non-String object in the stream fails the
		// cast with ClassCastException. Unlike the constructor, this path runs no
		// validateParameters; unparseable strings surface as IllegalStateException from
		// initializeInternal.
		m_sStartTime = (String) readIn.readObject();
		m_sStopTime = (String) readIn.readObject();
		m_sRequestDuration = (String) readIn.readObject();
		m_sRequestDurationUnits = (String) readIn.readObject();
		m_sRepeatInterval = (String) readIn.readObject();
		m_sRepeatIntervalUnits = (String) readIn.readObject();

		// Do the remaining initialization work
		initializeInternal();

		return;
	}

	/**
	 * Validate the parameters possibly intended for a Schedule object.
	 *
	 * @param sStartTime      Start time for a schedule, in yyyyMMddHHmmss format;
	 *                        must be specified
	 * @param sStopTime       Stop time for a schedule, in yyyyMMddHHmmss format;
	 *                        can be specified as null to indicate that a schedule
	 *                        never stops
	 * @param sRequestDuration How long to run a request; can be specified as null
	 *                        to mean a request runs for the duration of time
	 *                        allowed by the repeat interval
	 * @param sDurationUnits   The units to use in interpreting the request
	 *                        duration value; can be specified as null if
	 *                        sRequestDuration is null
	 * @param sRepeatInterval  How frequently a request should run; can be
	 *                        specified as null if the request does not repeat
	 * @param sIntervalUnits   The units to use in interpreting the request
	 *                        interval value; can be specified as null if
	 *                        sRepeatInterval is null
	 * @exception IllegalArgumentException if any of the parameters is invalid
	 */
	public static void validateParameters(String sStartTime, String sStopTime,
		String sRequestDuration, String sDurationUnits,
		String sRepeatInterval, String sIntervalUnits)
	  throws IllegalArgumentException
	{
		boolean     bValid = false;
		// Overwritten before every check; the last value set before a break or an exception is the
		// message reported.
		String      sError = "Unknown error";
		SimpleDateFormat   dateParser = getScheduleDateFormat();
		// Every break leaves bValid false and throws with whatever sError holds at that moment.
		// This is why sError is set before each risky call rather than inside the catch blocks.
		validation:
		{
			try
			{
				Date    startTime = null;
				Date    stopTime = null;
				int     nReqDuration = -1;
				int     nDurationUnits = -1;
				int     nRepeatInterval = -1;
				int     nIntervalUnits = -1;

				// Check that the start time exists and is valid
				sError = "Start timestamp not specified";
				if (sStartTime != null)
				{
					sStartTime = sStartTime.trim();      
				}
				// A null or blank start after trimming fails with "Start timestamp not specified".
				if ((sStartTime != null) && (sStartTime.length() != 0))
				{
					sError = "Invalid start timestamp " + sStartTime;
					// A ParseException here is caught below and reported with the "Invalid start
					// timestamp" message just set.
					startTime = dateParser.parse(sStartTime);

					// Check that the stop time is valid, if one is specified
					if (sStopTime != null)
					{
						sStopTime = sStopTime.trim();      
					}
					// A blank stop string counts as no stop, meaning the schedule never stops.
					if ((sStopTime != null) && (sStopTime.length() > 0))
					{
						sError = "Invalid stop timestamp " + sStopTime;
						stopTime = dateParser.parse(sStopTime);

						// Check that the stop time is after the start time
						if (startTime.compareTo(stopTime) >= 0)
						{
							sError = "Stop timestamp before start timestamp";
							break validation;
						}
					}

					// Check that the request duration and request duration units
					// parameters are both null or both non-null; if not null, then
					// ensure they have acceptable values
					if (sRequestDuration != null)
					{
						sRequestDuration = sRequestDuration.trim();      
					}
					if (sDurationUnits != null)
					{
						sDurationUnits = sDurationUnits.trim();
					}
					if ((sRequestDuration != null) &&
						(sRequestDuration.length() > 0))
					{
						sError = "Invalid request duration " + sRequestDuration;
						nReqDuration = Integer.parseInt(sRequestDuration);
						// Zero is rejected along with negatives, so a present duration is always
						// at least 1.
						if (nReqDuration <= 0)
						{
							break validation;
						}
					}
					if ((sDurationUnits != null) && (sDurationUnits.length() > 0))
					{
						sError = "Invalid request duration units " + sDurationUnits;
						nDurationUnits = getTimeUnitFromString(sDurationUnits);
						// getTimeUnitFromString returns -1 for an unknown name, such as "Years" in
						// Test 7.
						if (nDurationUnits < 0)
						{
							break validation;
						}
					}
					sError = "Need both request duration and duration units";
					// Absent values stay at -1, and valid units are always at least 1, so this
					// accepts only both present or both absent. For example, "6" with no units
					// fails with "Need both request duration and duration units".
					if (!(((nReqDuration > 0) && (nDurationUnits >= 0)) ||
						  ((nReqDuration <= 0) && (nDurationUnits <= 0))))
					{
						break validation;
					}

					// Check that the repeat interval and repeat interval units
					// parameters are both null or both non-null; if not null, then
					// ensure they have acceptable values
					if (sRepeatInterval != null)
					{
						sRepeatInterval = sRepeatInterval.trim();      
					}
					if (sIntervalUnits != null)
					{
						sIntervalUnits = sIntervalUnits.trim();
					}
					if ((sRepeatInterval != null) &&
						(sRepeatInterval.length() > 0))
					{
						sError = "Invalid repeat interval " + sRepeatInterval;
						nRepeatInterval = Integer.parseInt(sRepeatInterval);
						if (nRepeatInterval <= 0)
						{
							break validation;
						}
					}
					if ((sIntervalUnits != null) &&
						(sIntervalUnits.length() > 0))
					{
						sError = "Invalid repeat interval units " + sIntervalUnits;
						nIntervalUnits = getTimeUnitFromString(sIntervalUnits);
						if (nIntervalUnits < 0)
						{
							break validation;
						}
					}
					sError = "Need both repeat interval and interval units";
					// Same pairing rule as for the request duration.
					if (!(((nRepeatInterval > 0) && (nIntervalUnits >= 0)) ||
						  ((nRepeatInterval <= 0) && (nIntervalUnits <= 0))))
					{
						break validation;
					}

					// Compare the request duration with the repeat interval only
					// if both of them are specified
					if ((nReqDuration > 0) && (nRepeatInterval > 0))
					{
						// Compute the repeat parameters in seconds, so that a valid
						// repeat interval can be ensured; recall that both the
						// request interval and duration units must be specified
						// together
						long    lReqDurationInSeconds = 
							getTimeDurationInSeconds(nReqDuration, nDurationUnits);
						long    lRepeatIntervalInSeconds = 
							getTimeDurationInSeconds(nRepeatInterval,
							  nIntervalUnits);
						if (lReqDurationInSeconds >= lRepeatIntervalInSeconds)
						{
							sError = "Repeat interval must be greater than" +
								" request duration";
							break validation;
						}
					}
				}
				else
				{
				  // Reached only for a null or blank start.
				  break validation;
				}
			}
			catch (ParseException pe)
			{
				// An error occurred trying to parse a start or stop time
				break validation;
			}
			catch (NumberFormatException nfe)
			{
				// An error occurred trying to parse the request interval or
				// duration
				break validation;
			}
			
			// Reached only when no check broke out of the block.
			bValid = true;
		}

		if (!bValid)
		{
			throw new IllegalArgumentException(sError);
		}
	}

	/**
	 * Get the next time more than a specified time at which a schedule
	 * says that something should be started.
	 *  
	 * @param      currTime   The time after which to return the next scheduled
	 *                        start time
	 * @return                The next time more than the specified time at which
	 *                        a start time is scheduled for. If the schedule
	 *                        does not repeat, or the next start time would be
	 *                        at or after the stop time of the schedule, null
	 *                        is returned instead.
	 */
	public Date getNextScheduledStartTime(Date currTime)
	{
		// Check if the current time is before the schedule's start time
		if (currTime.compareTo(m_startTime) < 0)
		{
		  // A time before the start yields the start itself, even when the schedule does not
		  // repeat. currTime must not be null.
		  return (m_startTime);
		}

		// Check if the current time is after the schedule's stop time
		
		if (m_stopTime != null)
			if (currTime.compareTo(m_stopTime) >= 0)
				return(null);

		// Without a repeat interval there is no further start time
		if (m_nRepeatInterval <= 0)
			return null;
		
		// currTime is at or after the start here, so the loop runs at least once and never returns
		// m_startTime itself.
		Date nextStartTime = m_startTime;
		
		// We depend on this calendar to keep track of the total
		// offset of the different scheduled start times we are going to
		// check from the initial startTime.
		Calendar cal = new GregorianCalendar();
		// Calendar arithmetic runs in the JVM default time zone, while timestamps are parsed as
		// GMT. Day, week and month steps keep local wall-clock time, so across a local
		// daylight-saving change the GMT result moves by an hour. Second, minute and hour steps
		// are fixed lengths.
		cal.setTime(m_startTime);

		// This counts the units to add to the start time, always a whole multiple of the repeat
		// interval. The cost grows linearly with the number of intervals between start and
		// currTime.
		int nIntervalBetweenStartAndCurrent = m_nRepeatInterval;
		
		// We will loop through schedules until we hit the one which is
		// the smallest but still > current time.

		while(nextStartTime.compareTo(currTime) <= 0)
		{
			int nCalTimeUnit = classTimeUnitToCalendarConstant(m_nRepeatIntervalUnits);

			// The calendar is reset to the start and advanced by the total count, not stepped once
			// per pass, so month intervals do not drift. A start of Jan 31 plus 1 month gives Feb
			// 28 in a non-leap year, and plus 2 months gives Mar 31, not Mar 28.
			cal.add( nCalTimeUnit, nIntervalBetweenStartAndCurrent);

			nextStartTime = cal.getTime();

			if (m_stopTime != null)
				if(nextStartTime.compareTo(m_stopTime) >= 0)
				{
					//we have reached past stop time, so we quit
					nextStartTime = null;
					// A candidate at or after the stop time ends the search with null. In the Test
					// 21 case the hourly steps run 19:00 and 23:00, both not after 00:00, and the
					// next one, 03:00, is past the 01:00 stop.
					break;
				}


			// if the next scheduled start is still  <=  current, add more time.
			if(nextStartTime.compareTo(currTime) <= 0)
			{
				// The candidate is still not later than currTime, so widen the offset by one more
				// interval and rebuild from the start. The returned time is always strictly after
				// currTime.
				nIntervalBetweenStartAndCurrent = nIntervalBetweenStartAndCurrent +m_nRepeatInterval;
				cal.setTime(m_startTime);
			}
			
		}
		
		return(nextStartTime);
	}

	/**
	 * Get the stop time for a request.
	 *
	 * @param     startTime The time of the request start
	 * @return              The scheduled stop time of the request, or null if
	 *                      there is no stop time
	 */
	public Date getScheduledStopTime(Date startTime)
	{
		// Find the scheduled start time covering the supplied time
		Date scheduledStartTime = getMostRecentScheduledStartTime(startTime);

		// If no scheduled start time covers the supplied time, return the
		// current time
		if(scheduledStartTime == null)
			return (new Date());

		// If the request duration is not greater than 0, then the request can be
		// assumed to run forever, so null is returned
		if(m_nRequestDuration <= 0)
			return(null);

		// Determine the amount of time units to go from the scheduled start time
		// to obtain a scheduled stop time
		Calendar cal = new GregorianCalendar();
		// Day-based steps here are taken in the default zone, as described in
		// getNextScheduledStartTime.
		cal.setTimeZone(TimeZone.getDefault());

		cal.setTime(scheduledStartTime);

		int nCalTimeUnit = classTimeUnitToCalendarConstant(m_nRequestDurationUnits);

		// add the number of units in the request duration
		cal.add(nCalTimeUnit, m_nRequestDuration);

		// now cal is pointing to the end of the request duration for the corresponding
		// start time
		Date scheduledStopTime = cal.getTime();

		// make sure that this scheduled stop time is before any specified stop time
		if(m_stopTime != null)
		{
			// The end of a request is clamped to the schedule stop. For a daily start at 21:00
			// with 8 hours and a stop at 04:00, the computed 05:00 end becomes 04:00.
			if(m_stopTime.compareTo(scheduledStopTime) < 0)
			{
				scheduledStopTime = m_stopTime;
			}
		}

		return(scheduledStopTime);
	}

	/**
	 * Get the most recent time before or equal to a supplied time at which
	 * a schedule says that something should be running.
	 *  
	 * @param		referenceTime	The time whose most recent scheduled start
	 *								time is to be determined
	 * @return						The most recent time at or before the
	 *								specified time at which a start time is
	 *								scheduled for.  If referenceTime does not
	 *								correspond to a schedule start time, then the
	 *								schedule start time that most closely
	 *								precedes referenceTime is returned.  If no
	 *								scheduled start time is found at or before
	 *								referenceTime, then null is returned.
	 */
	public Date getMostRecentScheduledStartTime(Date referenceTime)
	{
		// If the supplied time is before the schedule's start time, then return
		// null, since there cannot be a start time
		int nResult = referenceTime.compareTo(m_startTime);

		// Before the schedule start nothing can be running.
		if (nResult < 0)
		{
			return(null);
		}
		else
		// If the supplied time exactly matches the start time for the schedule,
		// then simply return that time
		if (nResult == 0)
		{
			// An exact hit on the start is returned before the stop check; validation keeps the
			// stop strictly after the start.
			return(m_startTime);
		}

		// If there is a stop time, and the referenceTime is after or at the stop
		// time, then return null (since presumably referenceTime does not
		// correspond to a schedule start time)
		if ((m_stopTime != null) && (m_stopTime.compareTo(referenceTime) <= 0))
		{
			// The stop time itself is excluded, so the covered range is at or after the start and
			// strictly before the stop.
			return(null);
		}
		
		// referenceTime is after the start time but before the stop time; compute 
		// the most recent start time of the schedule, if there is one
		Date prevStartTime = null;
		// Same default-zone arithmetic as in getNextScheduledStartTime.
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getDefault());
		
		// cal is set at the start time
		cal.setTime(m_startTime);
		
		// Compute the most recent start time
		prevStartTime = m_startTime;
		// Without a repeat interval the only start is m_startTime, so any time from there up to
		// the stop time (or the end of one duration) is covered.
		if (m_nRepeatInterval > 0)   // Repeating request
		{
			// add the number of time units before getting the next scheduled start
			// time of the current one
			do
			{
				// prevStartTime holds the start before each step. The loop stops at the first step
				// later than referenceTime, so prevStartTime is the latest start at or before it.
				// Unlike getNextScheduledStartTime, this adds one interval per pass to the running
				// calendar.
				prevStartTime = cal.getTime();
				cal.add(classTimeUnitToCalendarConstant(m_nRepeatIntervalUnits),
					m_nRepeatInterval);
			} while (cal.getTime().compareTo(referenceTime) <= 0);
		}

		// If a valid scheduled start time was found (i.e. prevStartTime !=
		// null), and there is a request duration, then check that the
		// referenceTime occurs during the duration of the request
		if ((prevStartTime != null) && (m_nRequestDuration > 0))
		{
			// With a duration the window is half-open, from start up to but excluding start plus
			// duration. For a daily schedule at 00:00 with 6 hours, 03:00 maps to that day's 00:00
			// and 12:00 maps to null.
			cal.setTime(prevStartTime);
			cal.add(classTimeUnitToCalendarConstant(m_nRequestDurationUnits),
				m_nRequestDuration);
			Date stopTime = cal.getTime();

			// If referenceTime occurs after or at this stop time, then
			// referenceTime is not in a scheduled request duration so return null
			if (referenceTime.compareTo(stopTime) >= 0)
			{
				prevStartTime = null;
			}
		}

		// Return the most recent start time found
		return(prevStartTime);
	}

	/**
	 *  Check if a given time is a qualified running time. It is a qualified time if
	 *         1. it is on the start time of a schedule
	 *         OR
	 *         2. it is after the start time of a schedule but before the expected end time of a schedule
	 *            (in the case that duration is repetitive)
	 *         OR
	 *         3. if duration is not repetitive, it should be after the start time of a schedule, and
	 *			  before the stop time of the schedule
	 */
	public boolean isQualifiedTime(Date time)
	{
		// check if this time falls within a qualified time occuring after or at the scheduled start time of a request, and
		// between or equal to the stop time of a schedule, if one exists.
		Date closestStartTime = getMostRecentScheduledStartTime(time);
		
		// If the closest start time is not null, then the supplied time must be a
		// qualifying time
		return((closestStartTime != null) ? true : false);
    }
    
    /**
	 * Get the starting time of the Schedule
	 *
	 * @return Start time of the schedule
	 */
	public Date getStartTime()
	{
		return(m_startTime);
	}

	/**
	 * Get the stop time of the Schedule
	 *  
	 * @return Stop time of the schedule
	 */
	public Date getStopTime()
	{
		return(m_stopTime);
	}

	/**
	 * Get the request duration in milliseconds for a request in a schedule
	 *
	 * @return Request duration for the schedule
	 */
	public long getRequestDuration()
	{
		// Without a request duration the count is -1, so the result is -1 * 1000 = -1000.
		long lDuration = getTimeDurationInSeconds(m_nRequestDuration,
			m_nRequestDurationUnits);
		return(lDuration * 1000);   // Return milliseconds
	}

	/**
	 * Get the repeat interval for a request in a schedule
	 *  
	 * @return Repeat interval for the schedule
	 */
	public long getRepeatInterval()
	{
		// Without a repeat interval this returns -1000, for the same reason as getRequestDuration.
		long lInterval = getTimeDurationInSeconds(m_nRepeatInterval,
			m_nRepeatIntervalUnits);
		return(lInterval * 1000);  // Return milliseconds
	}

	/**
	 * Raw count as given, or -1 when the schedule does not repeat.
	 */
	public int getRepeatIntervalActual()
	{
		return (m_nRepeatInterval);
	}

	/**
	 * The units string exactly as stored after trimming, keeping the caller's spelling and case;
	 * null when there is no repeat.
	 */
	public String getRepeatIntervalDefinitionUnit()
	{
		return (m_sRepeatIntervalUnits);
	}

	/**
	 * Get a string representation for a schedule
	 *  
	 * @return String representation for this Schedule object
	 */
	public String toString()
	{
		StringBuffer    sbDisplay = new StringBuffer("\n");
		sbDisplay.append("Start time: " + m_sStartTime);
		if (m_sStopTime != null)
		{
			sbDisplay.append("; Stop time: " + m_sStopTime);
		}
		// A count and its units are shown only as a pair.
		if ((m_sRequestDuration != null) && (m_sRequestDurationUnits != null))
		{
			sbDisplay.append("; Request duration: " + m_sRequestDuration + 
				" " + m_sRequestDurationUnits);
		}
		if ((m_sRepeatInterval != null) && (m_sRepeatIntervalUnits != null))
		{
			sbDisplay.append("; Repeat interval: " + m_sRepeatInterval + 
				" " + m_sRepeatIntervalUnits);
		}

		return(sbDisplay.toString());
	}

	/**
	 * Perform initializations that are not a part of the externalization of a
	 * Schedule object.  This method should be invoked after the string fields
	 * of this class have been initialized from a string or an external form.
	 *
	 * This method has been created since it is invoked from multiple points
	 * (e.g. the constructor and readExternal).
	 */
	private void initializeInternal()
	{
		// Get the SimpleDateFormat to use
		SimpleDateFormat    dateParser = getScheduleDateFormat();

		// Compute the start time of the schedule
		try
		{
			// The strings are expected to have passed validation already. Parse failures are
			// wrapped in an unchecked IllegalStateException, because readExternal declares only
			// IOException and ClassNotFoundException.
			m_startTime = dateParser.parse(m_sStartTime);
		}
		catch (ParseException pe)
		{
			throw new IllegalStateException("Caught unexpected exception " +
				pe.toString());
		}
			
		// Compute the stop time of the schedule, if present
		if (m_sStopTime != null)
		{
			try
			{
				m_stopTime = dateParser.parse(m_sStopTime);
			}
			catch (ParseException pe)
			{
				throw new IllegalStateException("Caught unexpected exception " +
					pe.toString());
			}
		}

		// Initialized integer values for the request duration and interval
		// values
		if ((m_sRequestDuration != null) && (m_sRequestDurationUnits != null) &&
			(m_sRequestDuration.length() > 0) && (m_sRequestDurationUnits.length() > 0))
		{
			try
			{
				m_nRequestDuration = Integer.parseInt(m_sRequestDuration);
				m_nRequestDurationUnits = 
					getTimeUnitFromString(m_sRequestDurationUnits);
			}
			catch (NumberFormatException nfe)
			{
				throw new IllegalStateException("Caught unexpected exception "
					+ nfe.toString());
			}
		}
		else    // No duration units
		{    
			// Set the values to -1
			m_nRequestDuration = -1;
			m_nRequestDurationUnits = -1;       
		}
		if ((m_sRepeatInterval != null) && (m_sRepeatIntervalUnits != null) &&
			(m_sRepeatInterval.length() > 0) && (m_sRepeatIntervalUnits.length() > 0))
		{
			try
			{
				m_nRepeatInterval = Integer.parseInt(m_sRepeatInterval);
				m_nRepeatIntervalUnits = 
					getTimeUnitFromString(m_sRepeatIntervalUnits);
			}
			catch (NumberFormatException nfe)
			{
				throw new IllegalStateException("Caught unexpected exception "
				  + nfe.toString());
			}
		}
		else    // No repeat units
		{	
			// Set the values to -1
			m_nRepeatInterval = -1;
			m_nRepeatIntervalUnits = -1;
		}

		return;
	}

	/**
	 * Get a time unit to use in deriving a time duration from a string
	 *  
	 * @param      sTimeUnit String representation of a time unit
	 * @return     The integral value for the corresponding time unit; -1 is
	 *             returned if the unit is not recognized
	 */
	private static int getTimeUnitFromString(String sTimeUnit)
	{
		// A null argument fails here; callers check for null first.
		String  sTrimmedUnit = sTimeUnit.trim();

		if (INT_SMONTHS.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NMONTHS);
		}
		else if (INT_SWEEKS.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NWEEKS);
		}
		else if (INT_SDAYS.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NDAYS);
		}
		else if (INT_SHOURS.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NHOURS);
		}
		else if (INT_SMINUTES.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NMINUTES);
		}
		else if (INT_SSECONDS.equalsIgnoreCase(sTrimmedUnit))
		{
			return(INT_NSECONDS);
		}

		// -1 is the "unrecognized" signal that validateParameters turns into an error.
		return(-1);
	}

	/**
	 * Get the string representation for a supplied time unit.
	 *  
	 * @param      nTimeUnit  An integral time unit
	 * @return                String representation of the time unit
	 */
	private static String getTimeUnitString(int nTimeUnit)
	{
		// Returned for any code outside the six units.
		String  sTimeUnit = "Undefined";

		switch (nTimeUnit)
		{
		  case INT_NSECONDS:
			  sTimeUnit = INT_SSECONDS;
			  break;

		  case INT_NMINUTES:
			  sTimeUnit = INT_SMINUTES;
			  break;

		  case INT_NHOURS:
			  sTimeUnit = INT_SHOURS;
			  break;

		  case INT_NDAYS:
			  sTimeUnit = INT_SDAYS;
			  break;

		  case INT_NWEEKS:
			  sTimeUnit = INT_SWEEKS;
			  break;

		  case INT_NMONTHS:
			  sTimeUnit = INT_SMONTHS;
			  break;

		  default:
			  break;
		}

		return(sTimeUnit);
	}

	/**
	 * Get the duration in seconds for a supplied duration and duration units. In
	 * the case of months, this method arbitrarily chooses 30 days per month.
	 *  
	 * @param      nDuration      Duration between two events or a time period
	 * @param      nDurationUnits Unit of time to use in interpreting the
	 *                            duration value
	 * @return                    The duration in seconds; -1 is returned if the
	 *                            duration is negative
	 */
	private static long getTimeDurationInSeconds(int nDuration,
	  int nDurationUnits)
	{
		long    lReturn = -1;
		long    lMultiplier = -1;

		// A negative count returns -1 and a zero count returns 0.
		if (nDuration >= 0)
		{
			switch (nDurationUnits)
			{
				case Schedule.INT_NSECONDS:
					lMultiplier = 1;
					break;

				case Schedule.INT_NMINUTES:
					lMultiplier = 60;
					break;

				case Schedule.INT_NHOURS:
					lMultiplier = 60 * 60;
					break;

				case Schedule.INT_NDAYS:
					lMultiplier = 60 * 60 * 24;
					break;

				case Schedule.INT_NWEEKS:
					lMultiplier = 60 * 60 * 24 * 7;
					break;

				case Schedule.INT_NMONTHS:
					// A month is fixed at 30 days (2592000 s) here, while calendar arithmetic uses
					// real month lengths.
					lMultiplier = 60 * 60 * 24 * 30;
					break;

				default:
					break;
			}

			// lMultiplier is long, so the product is computed in long and does not overflow int.
			// For example, 2 hours is 7200 and 4 hours is 14400.
			lReturn = nDuration * lMultiplier;
		}

		return(lReturn);
	}

	/**
	 * Get the Calendar constant corresponding a class time unit to use.
	 *  
	 * @param      nTimeUnit  The class time unit to convert
	 * @return                The corresponding Calendar constant value;
	 *                        -1 is returned if the time unit value is unknown
	 */
	private static int classTimeUnitToCalendarConstant(int nTimeUnit)
	{
		int   nCalTimeUnit = -1;

		switch (nTimeUnit)
		{
			case Schedule.INT_NSECONDS:
				nCalTimeUnit = Calendar.SECOND;
				break;

			case Schedule.INT_NMINUTES:
				nCalTimeUnit = Calendar.MINUTE;
				break;

			case Schedule.INT_NHOURS:
				// HOUR_OF_DAY is added as a fixed number of milliseconds, so hour steps ignore
				// daylight-saving changes.
				nCalTimeUnit = Calendar.HOUR_OF_DAY;
				break;

			case Schedule.INT_NDAYS:
				// Adding to DAY_OF_MONTH carries into the month and year, so 40 days from Oct 23
				// lands in December.
				nCalTimeUnit = Calendar.DAY_OF_MONTH;
				break;

			case Schedule.INT_NWEEKS:
				// Adding one WEEK_OF_YEAR moves seven days and carries across year ends.
				nCalTimeUnit = Calendar.WEEK_OF_YEAR;
				break;

			case Schedule.INT_NMONTHS:
				// Adding months clamps the day to the target month's length.
				nCalTimeUnit = Calendar.MONTH;
				break;

			default:
				break;
		}

		// -1 is not a Calendar field, so callers must pass a recognized unit before using the
		// result with Calendar.add.
		return(nCalTimeUnit);
	}

	/**
	 * Get the date format used by a schedule for parsing dates
	 *  
	 * @return     SimpleDateFormat object
	 */
	private static synchronized SimpleDateFormat getScheduleDateFormat()
	{
		// One template instance is created on first use; each caller gets its own copy.
		if (m_dateParser == null)
		{
			m_dateParser = new SimpleDateFormat(SCHEDULE_TIMESTAMP_FORMAT);
			// All schedule timestamps are read and formatted as GMT, independent of the JVM
			// default zone.
			m_dateParser.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		return((SimpleDateFormat) m_dateParser.clone());
	}

	// ========================================================================
	// ========================================================================
	// Test methods - only to be used for development
	// ========================================================================
	// ========================================================================

	// main - for testing
	public static void main(String[] args)
	{
		// Index 0 is a placeholder so that test numbers equal array indexes; the loops start at 1.
		String[]    arTestDescription =
		{
			"Dummy",
			"Test 1: Validate schedule parameters with no start time",
			"Test 2: Validate schedule parameters with start time and no other parameters",
			"Test 3: Validate schedule parameters with start time in an invalid format",
			"Test 4: Validate schedule parameters with stop time before start time",
			"Test 5: Validate schedule parameters with invalid request duration",
			"Test 6: Validate schedule parameters with invalid request duration",
			"Test 7: Validate schedule parameters with invalid duration units",
			"Test 8: Validate schedule parameters with duration greater than repeat interval",
			"Test 9: Construct a Schedule object with duration greater than repeat interval",
			"Test 10: Try to get the most recent start time of a schedule when the current time is before the schedule's start time",
			"Test 11: Try to get the most recent start time of a schedule when the current time is after the start timestamp of the schedule and before the stop timestamp, and is also during a duration when the request should be running",
			"Test 12: Try to get the most recent start time of a schedule when the current time is after the start timestamp of the schedule and before the stop timestamp, but is not during a duration when the request should be running.",
			"Test 13: Try to get the most recent start time of a schedule when the current time is after the start timestamp of the schedule and before the stop timestamp, and is also exactly equal to a scheduled start time running.",
			"Test 14: Try to get the most recent start time of a schedule when the current time is after the stop time in the schedule",
			"Test 15: Check if a request is qualified to run at a time that is outside a scheduled duration",
			"Test 16: Check if a request is qualified to run at a time that is inside a scheduled duration",
			"Test 17: Check if a request is qualified to run at a time that is before the schedule start time",
			"Test 18: Check if a request is qualified to run at a time that is after the schedule stop time",
			"Test 19: Get the corresponding stop time of a start time that is in a  non-boundary duration",
			"Test 20: Get the corresponding stop time of a start time that is in a boundary duration",
			"Test 21: Check if getNextScheduledStartTime works correctly for a boundary condition.",
			"Test 22: Check if getNextScheduledStartTime works correctly for a non-boundary condition."
		};
		boolean     bTestPassed = false;
		int         nNumPassed = 0;
		int         nNumFailed = 0;

		System.out.println("Testing the Schedule class...");

		// Run each of the supplied tests
		if ((args == null) || (args.length == 0))
		{
			for (int i = 1; i < arTestDescription.length; i++)
			{
				System.out.println("Running test " + i + ": " +
					arTestDescription[i]);
				bTestPassed = RunTest(i);
				if (bTestPassed)
				{
					System.out.println("Test " + i + " PASSED");
					nNumPassed++;
				}
				else
				{
					System.out.println("Test " + i + " FAILED");
					nNumFailed++;
				}
			}
		}
		else
		{
			for (int i = 0; i < args.length; i++)
			{
				int    nTestIndex;

				try
				{
					nTestIndex = Integer.parseInt(args[i]);
				}
				catch (NumberFormatException nfe)
				{
					nTestIndex = -1;
				}
				// Only indexes 1 through 22 map to tests; anything else, including non-numeric
				// arguments (mapped to -1), is reported and skipped.
				if ((nTestIndex > 0) && (nTestIndex < arTestDescription.length))
				{
					System.out.println("Running test " + nTestIndex + ": " +
						arTestDescription[nTestIndex]);
					bTestPassed = RunTest(nTestIndex);
					if (bTestPassed)
					{
						System.out.println("Test " + nTestIndex + " PASSED");
						nNumPassed++;
					}
					else
					{
						System.out.println("Test " + nTestIndex + " FAILED");
						nNumFailed++;
					}
				}
				else
				{
					System.out.println("Invalid test index " + args[i]);
				}
			}
		}

		System.out.println("Number of tests passed: " + nNumPassed);
		System.out.println("Number of tests failed: " + nNumFailed);

		return;
	}

	// RunTest - run a specified test; returns true if the test passed, or false
	//           otherwise
	private static boolean RunTest(int nTestIndex)
	{
		boolean     bTestResult = false;

		switch (nTestIndex)
		{
		  case 1:
			  bTestResult = RunTest1();
			  break;

		  case 2:
			  bTestResult = RunTest2();
			  break;

		  case 3:
			  bTestResult = RunTest3();
			  break;

		  case 4:
			  bTestResult = RunTest4();
			  break;

		  case 5:
			  bTestResult = RunTest5();
			  break;

		  case 6:
			  bTestResult = RunTest6();
			  break;

		  case 7:
			  bTestResult = RunTest7();
			  break;

		  case 8:
			  bTestResult = RunTest8();
			  break;
			 
		  case 9:
			  bTestResult = RunTest9();
			  break;

		  case 10:
			  bTestResult = RunTest10();
			  break;

		  case 11:
			  bTestResult = RunTest11();
			  break;
	
		  case 12:
			  bTestResult = RunTest12();
			  break;
   
  		  case 13:
			  bTestResult = RunTest13();
			  break;
			 	
		  case 14:
			  bTestResult = RunTest14();
			  break;

   		  case 15:
			  bTestResult = RunTest15();
			  break;

   		  case 16:
			  bTestResult = RunTest16();
			  break;

   		  case 17:
			  bTestResult = RunTest17();
			  break;

		  case 18:
			  bTestResult = RunTest18();
			  break;

		  case 19:
			  bTestResult = RunTest19();
			  break;

		  case 20:
			  bTestResult = RunTest20();
			  break;

		  case 21:
			  bTestResult = RunTest21();
			  break;

		  case 22:
			  bTestResult = RunTest22();
			  break;

		  default:
			  System.out.println("Unrecognized test " + nTestIndex);
			  break;
		}

		return(bTestResult);
	}

	// RunTest# - specific tests
	private static boolean RunTest1()
	{
		// A stop without a start must fail with "Start timestamp not specified".
		String      sStartTime = null;
		String      sStopTime = "20021023123000";
		String      sRequestDuration = null;
		String      sDurationUnits = null;
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}
    
	private static boolean RunTest2()
	{
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		String      sRequestDuration = null;
		String      sDurationUnits = null;
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
			bTestPassed = true;
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception: " + iae.toString());
		}

		return(bTestPassed);
	}

	private static boolean RunTest3()
	{
		// Twelve digits, two short of the fourteen-digit pattern, so validation is expected to
		// reject it.
		String      sStartTime = "200210232630";
		String      sStopTime = null;
		String      sRequestDuration = null;
		String      sDurationUnits = null;
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}

	private static boolean RunTest4()
	{
		// The stop at 12:30 comes before the 23:00 start on the same day.
		String      sStartTime = "20021023230000";
		String      sStopTime = "20021023123000";
		String      sRequestDuration = null;
		String      sDurationUnits = null;
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}

		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}

	private static boolean RunTest5()
	{
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		// A negative duration trips the <= 0 check.
		String      sRequestDuration = "-12";
		String      sDurationUnits = "Hours";
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}
	
	private static boolean RunTest6()
	{
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		String      sRequestDuration = "ABC";
		String      sDurationUnits = "Hours";
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}
	
	private static boolean RunTest7()
	{
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		String      sRequestDuration = "12";
		String      sDurationUnits = "Years";
		String      sRepeatInterval = null;
		String      sIntervalUnits = null;
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}

	private static boolean RunTest8()
	{
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		// 12 hours (43200 s) is not shorter than a 12-minute repeat (720 s), so validation must
		// refuse it.
		String      sRequestDuration = "12";
		String      sDurationUnits = "Hours";
		String      sRepeatInterval = "12";
		String      sIntervalUnits = "Minutes";
		boolean     bTestPassed = false;

		try
		{
			validateParameters(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}

	private static boolean RunTest9()
	{
		// Same values as Test 8, going through the constructor, which validates first.
		String      sStartTime = "20021023123000";
		String      sStopTime = null;
		String      sRequestDuration = "12";
		String      sDurationUnits = "Hours";
		String      sRepeatInterval = "12";
		String      sIntervalUnits = "Minutes";
		boolean     bTestPassed = false;

		try
		{
			new Schedule(sStartTime, sStopTime, sRequestDuration,
				sDurationUnits, sRepeatInterval, sIntervalUnits);
		}
		catch (IllegalArgumentException iae)
		{
			// The expected result is an IllegalArgumentException
			System.out.println("Caught exception: " + iae.toString());
			bTestPassed = true;
		}

		return(bTestPassed);
	}
			 	
	private static boolean RunTest10()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = null;
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		// One hour before the schedule start, so no most recent start exists.
		String              sCurrTime = "20021023220000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    mostRecentStartTime =
				s.getMostRecentScheduledStartTime(currDate);
			if (mostRecentStartTime == null)
			{
				// This is the expected result
				bTestPassed = true;
			}
			else
			{
				String sMostRecentStartDate =
					dateFormat.format(mostRecentStartTime);
				System.out.println("getMostRecentScheduledStartTime() returned "
					+ sMostRecentStartDate + " when expected return value was" +
					" null");
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}
	
	private static boolean RunTest11()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021123030000";
		String              sExpectedStartTime = "20021123000000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    mostRecentStartTime =
				s.getMostRecentScheduledStartTime(currDate);
			if (mostRecentStartTime == null)
			{
				System.out.println("getMostRecentScheduledStartTime() returned" +
					" null when expected return was " + sExpectedStartTime);
			}
			else
			{
				String sMostRecentStartTime =
					dateFormat.format(mostRecentStartTime);
				if (sExpectedStartTime.equals(sMostRecentStartTime))
				{
					// This is the expected value
					bTestPassed = true;
				}
				else
				{
					System.out.println("getMostRecentScheduledStartTime() " +
						"returned " + sMostRecentStartTime + " when expected" +
						" return was " + sExpectedStartTime);
				}
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}

	private static boolean RunTest12()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021123120000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    mostRecentStartTime =
				s.getMostRecentScheduledStartTime(currDate);
			if (mostRecentStartTime == null)
			{
				// This is the expected value
				bTestPassed = true;
			}
			else
			{
				String sMostRecentStartTime =
					dateFormat.format(mostRecentStartTime);
				System.out.println("getMostRecentScheduledStartTime() returned " +
					sMostRecentStartTime + " when expected return was null");
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}

	private static boolean RunTest13()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021123000000";
		String              sExpectedStartTime = "20021123000000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    mostRecentStartTime =
				s.getMostRecentScheduledStartTime(currDate);
			if (mostRecentStartTime == null)
			{
				System.out.println("getMostRecentScheduledStartTime() returned" +
					" null when expected return was " + sExpectedStartTime);
			}
			else
			{
				String sMostRecentStartTime =
					dateFormat.format(mostRecentStartTime);
				if (sExpectedStartTime.equals(sMostRecentStartTime))
				{
					// This is the expected value
					bTestPassed = true;
				}
				else
				{
					System.out.println("getMostRecentScheduledStartTime() " +
						"returned " + sMostRecentStartTime + " when expected" +
						" return was " + sExpectedStartTime);
				}
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}	

	private static boolean RunTest14()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		// One second past the stop time, which is excluded from the covered range.
		String              sCurrTime = "20021230050001";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    mostRecentStartTime =
				s.getMostRecentScheduledStartTime(currDate);
			if (mostRecentStartTime == null)
			{
				// This is the expected result
				bTestPassed = true;
			}
			else
			{
				String sMostRecentStartTime =
					dateFormat.format(mostRecentStartTime);
				System.out.println("getMostRecentScheduledStartTime() returned "
					+ sMostRecentStartTime + " when expected return was null");
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}

	private static boolean RunTest15()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021130070000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			if (s.isQualifiedTime(currDate))
			{
				System.out.println("isQualifiedTime() returned true when it " +
					"should have returned false");
			}
			else
			{
				// This is the expected result
				bTestPassed = true;
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}

	private static boolean RunTest16()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021130040000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			if (s.isQualifiedTime(currDate))
			{
				// This is the expected result
				bTestPassed = true;
			}
			else
			{
				System.out.println("isQualifiedTime() returned false when it " +
					"should have returned true");
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}
	
   
	private static boolean RunTest17()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20020930000000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			if (s.isQualifiedTime(currDate))
			{
				System.out.println("isQualifiedTime() returned true when it " +
					"should have returned false");
			}
			else
			{
				// This is the expected result
				bTestPassed = true;
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}

		return(bTestPassed);
	}

	private static boolean RunTest18()
	{
		String              sStartTime = "20021023230000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "6";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021231000000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			if (s.isQualifiedTime(currDate))
			{
				System.out.println("isQualifiedTime() returned true when it " +
					"should have returned false");
			}
			else
			{
				// This is the expected result
				bTestPassed = true;
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}

	private static boolean RunTest19()
	{
		String              sStartTime = "20021023210000";
		String              sStopTime = "20021230050000";
		String              sRequestDuration = "8";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021130000000";
		String              sExpectedStopTime = "20021130060000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    stopTime = s.getScheduledStopTime(currDate);
			if (stopTime == null)
			{
				System.out.println("getScheduledStopTime() returned null when" +
					" expected stop time was " + sExpectedStopTime);
			}
			else
			{
				String sScheduledStopTime = dateFormat.format(stopTime);
				if (sExpectedStopTime.equals(sScheduledStopTime))
				{
					// This is the expected value
					bTestPassed = true;
				}
				else
				{
					System.out.println("getScheduledStopTime() returned " +
						sScheduledStopTime + " when expected stop time was " +
						sExpectedStopTime);
				}
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}

	private static boolean RunTest20()
	{
		String              sStartTime = "20021023210000";
		// The stop at 04:00 falls inside the 8-hour window opened the previous evening, so the
		// returned stop is clamped to it.
		String              sStopTime = "20021230040000";
		String              sRequestDuration = "8";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "1";
		String              sIntervalUnits = "Days";
		String              sCurrTime = "20021230000000";
		String              sExpectedStopTime = "20021230040000";
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date    stopTime = s.getScheduledStopTime(currDate);
			if (stopTime == null)
			{
				System.out.println("getScheduledStopTime() returned null when" +
					" expected stop time was " + sExpectedStopTime);
			}
			else
			{
				String sScheduledStopTime = dateFormat.format(stopTime);
				if (sExpectedStopTime.equals(sScheduledStopTime))
				{
					// This is the expected value
					bTestPassed = true;
				}
				else
				{
					System.out.println("getScheduledStopTime() returned " +
						sScheduledStopTime + " when expected stop time was " +
						sExpectedStopTime);
				}
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}

	private static boolean RunTest21()
	{
		String              sStartTime = "20021120150000";
		String              sStopTime = "20021121010000";
		String              sRequestDuration = "2";
		String              sDurationUnits = "Hours";
		String              sRepeatInterval = "4";
		String              sIntervalUnits = "Hours";
		// Hourly steps from 15:00 give 19:00 and 23:00, both not after 00:00. The next step,
		// 03:00, is past the 01:00 stop, so the result is null.
		String              sCurrTime = "20021121000000"; // Current time is shortly before the schedule stop time
		String              sExpectedStartTime =  null; // Should be null, since the next start time would fall after the schedule stop time.
		SimpleDateFormat    dateFormat = getScheduleDateFormat();
		boolean             bTestPassed = false;

		try
		{
			Date    currDate = dateFormat.parse(sCurrTime);
			Schedule    s = new Schedule(sStartTime, sStopTime,
				sRequestDuration, sDurationUnits, sRepeatInterval,
				sIntervalUnits);
			Date start_time = s.getNextScheduledStartTime(currDate);

			if (start_time == null)
			{
				// This is the expected result
				bTestPassed = true;
			}
			else
			{
				String sScheduledStartTime = dateFormat.format(start_time);

				System.out.println("getNextScheduledStartTime() returned " +
					sScheduledStartTime + " when expected start time was " +
					"null");
			}
		}
		catch (ParseException pe)
		{
			System.out.println("Caught ParseException trying to parse current" +
				" date " + sCurrTime);
		}
		catch (IllegalArgumentException iae)
		{
			System.out.println("Caught exception trying to construct Schedule: "
			  + iae.toString());
		}
	
		return(bTestPassed);
	}

	private static boolean RunTest22()
		{
			String              sStartTime = "20021120150000";
			String              sStopTime = "20021121010000";
			String              sRequestDuration = "2"; // In seconds = 7200
			String              sDurationUnits = "Hours";
			String              sRepeatInterval = "4";
			String              sIntervalUnits = "Hours";// In seconds = 14400
			// Steps from 15:00 give 19:00 and then 23:00, the first one strictly after 22:00 and
			// before the 01:00 stop.
			String              sCurrTime = "20021120220000";
			String              sExpectedStartTime =  "20021120230000";
			SimpleDateFormat    dateFormat = getScheduleDateFormat();
			boolean             bTestPassed = false;

			try
			{
				Date    currDate = dateFormat.parse(sCurrTime);
				Schedule    s = new Schedule(sStartTime, sStopTime,
					sRequestDuration, sDurationUnits, sRepeatInterval,
					sIntervalUnits);
				Date scheduled_start_time = s.getNextScheduledStartTime(currDate);

				if (scheduled_start_time == null)
				{
					System.out.println("getNextScheduledStartTime() returned null when the ex" +
						"pected start time was " + sExpectedStartTime);
				}
				else
				{
					String sScheduledStartTime = dateFormat.format(scheduled_start_time);

					if (sExpectedStartTime.equals(sScheduledStartTime))
					{
						// This is the expected value
						bTestPassed = true;
					}
					else
					{
						System.out.println("getNextScheduledStartTime() returned " +
							sScheduledStartTime + " when expected start time was " +
							sExpectedStartTime);
					}
				}
			}
			catch (ParseException pe)
			{
				System.out.println("Caught ParseException trying to parse current" +
					" date " + sCurrTime);
			}
			catch (IllegalArgumentException iae)
			{
				System.out.println("Caught exception trying to construct Schedule: "
				  + iae.toString());
			}
	
			return(bTestPassed);
	}
}
