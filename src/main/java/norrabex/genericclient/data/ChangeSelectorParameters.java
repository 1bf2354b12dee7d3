/*
 * Carries the settings common to every change selector start: host, server, a warm-start flag and
 * a DBMS type code; subclasses add platform settings.
 */
package norrabex.genericclient.data;

public class ChangeSelectorParameters
{
	/**
	 * Type codes stored in m_iDBMSType; the values defined here are 0, 1 and 3.
	 */
	public static int DBMS_OS390 = 0;
	public static int DBMS_AS400 = 1;
	public static int DBMS_UDB = 3;

	protected final String m_strHost;
	protected final String m_strServer;
	/**
	 * The only setting that can change after construction, through setWarmStart.
	 */
	protected boolean m_bWarmStart;
	protected final int m_iDBMSType;

	public ChangeSelectorParameters(
		final String strHost,
		final String strServer,
		final boolean bWarmStart,
		final int iDBMSType)
	{
		m_strHost = strHost;
		m_strServer = strServer;
		m_bWarmStart = bWarmStart;
		m_iDBMSType = iDBMSType;
	}

	public String getHost()
	{
		return m_strHost;
	}

	public String getServer()
	{
		return m_strServer;
	}

	public boolean isWarmStart()
	{
		return m_bWarmStart;
	}

	public void setWarmStart(final boolean bWarmStart)
	{
		m_bWarmStart = bWarmStart;
	}

	public int getDBMSType()
	{
		return m_iDBMSType;
	}
}
