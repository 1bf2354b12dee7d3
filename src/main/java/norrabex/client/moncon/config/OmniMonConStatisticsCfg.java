package norrabex.client.moncon.config;

import java.util.StringTokenizer;

/**
 * This class stores the configuration choices for StatisticsReporting Option and also writes and reads
 * the option to and from the data store.
 *
 * The intial values in the defaults will be built in 
 * 
 */

public class OmniMonConStatisticsCfg extends OmniMonConCfg
{
	/**
	 * Values double as indices into REPORTING_TYPE lookups and must stay distinct.
	 */
	public static int MANUAL_REPORTING = 0;
	public static int AUTO_REPORTING = 1;
	private static Object[][] REPORTING_TYPE =
		{ { "MANUAL", new Integer(MANUAL_REPORTING)}, { "AUTO", new Integer(AUTO_REPORTING)}};

	/**
	 * These names must match the strings tested in computeWaitPeriod and getValidUnits.
	 */
	private static String[] TIME_UNITS = { "Hours", "Minutes", "Seconds" };

	protected int m_iStatisticsReporting;
	protected String m_strUnits;
	protected int m_iDurationValue;

	public OmniMonConStatisticsCfg(String strConfig)
	{
		super(strConfig);
		setDefaults();
	}
	/**
	 * Method setDefaults.
	 * Sets the default values of the Type of Reporting and Unit(s) Fields
	 */
	@Override
	public void setDefaults()
	{
		// Defaults are manual reporting every 10 Minutes.
		m_iStatisticsReporting = MANUAL_REPORTING;
		m_strUnits = "Minutes";
		m_iDurationValue = 10;
	}

	/**
	 *
	 * strValue has the values for the Reporting Type, Duration and the Unit(s)
	 * The string is tokenized and assigned to the respective fields
	 */
	@Override
	public void parseandAssign(String strValue)
	{
		int iCount = 0;
		// Positional tokens: type, duration, units. "AUTO\t5\tHours" sets all three; "MANUAL"
		// alone leaves duration and units at their defaults.
		StringTokenizer strTokenizer = new StringTokenizer(strValue, "\t");
		while (strTokenizer.hasMoreTokens())
		{
			setValue(iCount++, strTokenizer.nextToken());
		}
	}
	/**
	 * Method setValue.
	 * Sets the value of the Reporting Options field selected by the parameter index
	 */
	private void setValue(int iParam, String strValue)
	{
		switch (iParam)
		{
		case 0 :
			// Unknown type strings become MANUAL. This must be parsed before the duration, whose
			// fallback depends on it.
			m_iStatisticsReporting = getReportingType(strValue);
			break;
		case 1 :
			try
			{
				m_iDurationValue = Integer.parseInt(strValue);
			}
			catch (NumberFormatException exp)
			{
				// 10 is the default minute value
				m_iDurationValue = (m_iStatisticsReporting == AUTO_REPORTING) ? 10 : -1;
			}
			break;
		case 2 :
			// Unknown unit names become Minutes.
			m_strUnits = getValidUnits(strValue);
			break;
		default :
	}
	}
	/**
	 * Method toString.
	 * 
	 * @return String
	 * 
	 * The format that is used for storing is
	 *
	 * @ MANUAL
	 * @ AUTO  Duration Unit(s)
	 * @ Duration is a number
	 * @ Unit(s) is Seconds/Minutes/Hours
	 */
	@Override
	public String toString()
	{
		String strTab = "\t";
		// Duration and units are written only for AUTO, e.g. "AUTO\t5\tSeconds"; a manual config
		// saves just "MANUAL", so both return to 10 and Minutes on reload.
		return getReportingType(m_iStatisticsReporting)
			+ ((m_iStatisticsReporting == AUTO_REPORTING
				? (strTab + m_iDurationValue + strTab + m_strUnits)
				: ""));
	}

	/**
	 * Method getReportingType.
	 * Return the type of reporting as integer based on the String type given.
	 * @param strReportingType
	 * @return int
	 */
	public int getReportingType(String strReportingType)
	{
		// Matching is case-sensitive; unrecognised strings and null give MANUAL.
		int iStatisticsReporting = MANUAL_REPORTING;

		for (int iTypes = 0; iTypes < REPORTING_TYPE.length; iTypes++)
		{
			if (REPORTING_TYPE[iTypes][0].equals(strReportingType))
			{
				iStatisticsReporting = ((Integer)REPORTING_TYPE[iTypes][1]).intValue();
				break;
			}
		}
		return iStatisticsReporting;
	}

	/**
	 * Method getReportingType.
	 * Return the type of reporting as String based on the int.
	 * @param iReportingType
	 * @return String
	 */
	public String getReportingType(int iReportingType)
	{
		// Integers not in REPORTING_TYPE give "MANUAL".
		String strReportingType = "MANUAL";
		for (int iTypes = 0; iTypes < REPORTING_TYPE.length; iTypes++)
		{
			if (((Integer)REPORTING_TYPE[iTypes][1]).intValue() == iReportingType)
			{
				strReportingType = (String)REPORTING_TYPE[iTypes][0];
				break;
			}
		}
		return strReportingType;
	}

	/**
	 * Method doesUnitExists.
	 * Checks whether a particular interval exists (Hours/Minutes/Seconds) or not.
	 * @param strUnits
	 * @return true if the Units exists
	 */
	private boolean doesUnitExists(String strUnits)
	{
		boolean bExists = false;
		for (int iUnitCount = 0; iUnitCount < TIME_UNITS.length; iUnitCount++)
		{
			if (TIME_UNITS[iUnitCount].equals(strUnits))
			{
				bExists = true;
				break;
			}
		}
		return bExists;
	}
	/**
	 * Method getValidUnits.
	 * If a valid units exists, units is returned. Else Minutes is returned.
	 * @param strUnit
	 * @return
	 */
	public String getValidUnits(String strUnit)
	{
		String strValidUnits = "Minutes"; // Set Minutes as the default
		if (doesUnitExists(strUnit))
		{
			strValidUnits = strUnit;
		}
		return strValidUnits;
	}

	public synchronized String getUnits()
	{
		return m_strUnits;
	}

	public String[] getAllUnits()
	{
		return TIME_UNITS;
	}

	public synchronized int getDurationValue()
	{
		return m_iDurationValue;
	}
	/**
	 * Method computeWaitPeriod.
	 * @return number of seconds that has to be waited before initiating the reporting.
	 */
	public synchronized long computeWaitPeriod()
	{
		int iMilli = 1000;
		long lWaitPeriod = 0;
		// Result is in seconds: 10 Minutes gives 600, 2 Hours gives 7200; any other unit string
		// gives 0. The product is computed in int before widening, so durations above 596,523
		// Hours overflow.
		if (m_strUnits.equals("Hours"))
		{
			lWaitPeriod = m_iDurationValue * 60 * 60;
		}
		else if (m_strUnits.equals("Minutes"))
		{
			lWaitPeriod = m_iDurationValue * 60;
		}
		else if (m_strUnits.equals("Seconds"))
		{
			lWaitPeriod = m_iDurationValue;
		}

		return lWaitPeriod;
	}

	public synchronized boolean isManual()
	{
		return m_iStatisticsReporting == MANUAL_REPORTING ? true : false;
	}

	public synchronized boolean isAutomatic()
	{
		return m_iStatisticsReporting == AUTO_REPORTING ? true : false;
	}

	public synchronized void setManualReportingType()
	{
		m_iStatisticsReporting = MANUAL_REPORTING;
	}
	public synchronized void setAutoReportingType()
	{
		m_iStatisticsReporting = AUTO_REPORTING;
	}
	/**
	 * No range check here; setUnits likewise accepts any string, which computeWaitPeriod turns
	 * into 0.
	 */
	public synchronized void setDurationValue(int iDurationValue)
	{
		m_iDurationValue = iDurationValue;
	}

	public synchronized void setUnits(String strUnits)
	{
		m_strUnits = strUnits;
	}

}
