package norrabex.client.moncon.config;

import norrabex.util.QuotedStringTokenizer;

/**
 * Holds how many log entries to retrieve, stored as one quoted label such as "Last 50".
 */
public class OmniMonConProcessViewOptions extends OmniMonConCfg
{
	private static final String LAST_25 = "Last 25";
	private static final String LAST_50 = "Last 50";
	private static final String LAST_100 = "Last 100";
	private static final String LAST_200 = "Last 200";
	private static final String LAST_500 = "Last 500";

	public static int VALUE_LAST_25 = 25;
	public static int VALUE_LAST_50 = 50;
	public static int VALUE_LAST_100 = 100;
	public static int VALUE_LAST_200 = 200;
	public static int VALUE_LAST_500 = 500;
	private static final String[] RETRIEVE_LOGS = { LAST_25, LAST_50, LAST_100, LAST_200, LAST_500 };
	/**
	 * Labels here must match RETRIEVE_LOGS for getRetrieveOptioninInt to find their counts.
	 */
	private static Object[][] RETRIEVE_LOGS_VALUE =
		{
			{ LAST_25, new Integer(VALUE_LAST_25)},
			{ LAST_50, new Integer(VALUE_LAST_50)},
			{ LAST_100, new Integer(VALUE_LAST_100)},
			{ LAST_200, new Integer(VALUE_LAST_200)},
			{ LAST_500, new Integer(VALUE_LAST_500)}
	};
	private String m_strRetrieve;

	public OmniMonConProcessViewOptions(String strConfig)
	{
		super(strConfig);
		setDefaults();
	}
	/**
	 * Method setDefaults.
	 * Sets the default value of the retrieve option
	 */
	@Override
	public void setDefaults()
	{
		m_strRetrieve = LAST_50;
	}

	/**
	 *
	 * strValue has the quoted retrieve option.
	 * It is assigned only if the string holds exactly one token.
	 */
	@Override
	public void parseandAssign(String strValue)
	{
		int iCount = 0;
		QuotedStringTokenizer strTokenizer = new QuotedStringTokenizer(strValue, '"');

		// Any other token count, including an empty string, leaves the current value (default
		// "Last 50") unchanged.
		if (strTokenizer.countTokens() == 1)
		{
			// The token is not checked against RETRIEVE_LOGS; an unknown label is kept as is.
			m_strRetrieve = strTokenizer.nextToken(); // Get the parameter and set it to the appropriate field index is not needed.
		}
	}


	public String[] getRetrieveOptions()
	{
		// Returns the static array itself, shared by all instances.
		return RETRIEVE_LOGS;
	}

	public String getRetrieveOption()
	{
		return m_strRetrieve;
	}

	public int getRetrieveOptioninInt(String strRetrieve)
	{

		// Unknown labels, or null, give 25, not the count of the default "Last 50".
		int iRetrieveOption = VALUE_LAST_25;
		for (int iTypes = 0; iTypes < RETRIEVE_LOGS_VALUE.length; iTypes++)
		{
			if (RETRIEVE_LOGS_VALUE[iTypes][0].equals(strRetrieve))
			{
				iRetrieveOption = ((Integer)RETRIEVE_LOGS_VALUE[iTypes][1]).intValue();
				break;
			}
		}
		return iRetrieveOption;
	}

	public void setRetrieveOption(String strOption)
	{
		m_strRetrieve = strOption;
	}

	/**
	 * Method toString.
	 *
	 * @return String
	 *
	 * The retrieve option is stored as a quoted string
	 */
	@Override
	public String toString()
	{
		// Inverse of parseandAssign, which expects exactly this single quoted token.
		return QuotedStringTokenizer.getQuotedString(m_strRetrieve);
	}

}
