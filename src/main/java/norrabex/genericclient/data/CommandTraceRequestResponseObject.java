/*
 * Immutable trace message carrying a level (ERROR, INFO or DEBUG), the host it concerns, a
 * timestamp kept as text and the message itself.
 */
package norrabex.genericclient.data;

public class CommandTraceRequestResponseObject
{
	public final static int ERROR = 0;
	public final static int INFO = 1;
	public final static int DEBUG = 2;

	/**
	 * Not checked against the three constants; isError is true only when it equals ERROR (0).
	 */
	private final int m_iType;
	private final String m_strHost;
	/**
	 * Stored as given, without parsing.
	 */
	private final String m_strTimeStamp;
	private final String m_strMessage;

	public CommandTraceRequestResponseObject(
		final int iType,
		final String strHost,
		final String strTimeStamp,
		final String strMessage)
	{
		m_iType = iType;
		m_strHost = strHost;
		m_strTimeStamp = strTimeStamp;
		m_strMessage = strMessage;
	}

	public int getMessageType()
	{
		return m_iType;
	}

	public String getHost()
	{
		return m_strHost;
	}

	public String getTimeStamp()
	{
		return m_strTimeStamp;
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public boolean isError()
	{
		return m_iType == ERROR;
	}
}
