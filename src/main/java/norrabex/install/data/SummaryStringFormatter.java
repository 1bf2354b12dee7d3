/*
 * Builds summary lines that end in the platform line separator, which is read once when the class
 * loads.
 */
package norrabex.install.data;

public class SummaryStringFormatter
{

	public static String m_sLineSeperator = System.getProperty("line.separator");

	public SummaryStringFormatter()
	{
	}

	/**
	 * A null value prints as "null".
	 */
	public static String formatString(String a_sKey, String a_sValue)
	{
		return (a_sKey + ": " + a_sValue + m_sLineSeperator);
	}

	public static String addLineSeperator(String a_sString)
	{
		return (a_sString + m_sLineSeperator);
	}

}
