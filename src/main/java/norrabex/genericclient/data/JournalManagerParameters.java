/*
 * Immutable set of host, server and process name for a journal manager; unlike
 * ChangeSelectorParameters it has no warm-start flag and no DBMS type.
 */
package norrabex.genericclient.data;

public class JournalManagerParameters 
{
	protected final String m_strHost;
	protected final String m_strServer;
	protected final String m_strProcess;

	public JournalManagerParameters(final String strHost, final String strServer, final String strProcess)
	{
		this.m_strHost = strHost;
		this.m_strServer = strServer;
		this.m_strProcess = strProcess;
	}

	public String getHost()
	{
		return this.m_strHost;
	}
	
	public String getServer()
	{
		return this.m_strServer;
	}

	public String getProcess()
	{
		return this.m_strProcess;
	}
}
