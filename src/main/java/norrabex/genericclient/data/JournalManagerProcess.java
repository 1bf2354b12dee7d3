/*
 * Describes one journal manager process on a host: the superclass receives the fixed string
 * "Journal Manager" and the host, while the server and the process's own name are kept here.
 */
package norrabex.genericclient.data;

public class JournalManagerProcess extends MonConProcess
{
	protected final String m_strServer;
	protected final String m_strJournalManagerName;

	public JournalManagerProcess(
			final String strProcessName,
			final String strServer,
			final String strHost)
		{
			super("Journal Manager", strHost);
			this.m_strServer = strServer;
			this.m_strJournalManagerName = strProcessName;
		}

	public String getServer()
	{
		return m_strServer;
	}

	public String getJournalManagerName()
	{
		// Returns the constructor's first argument, not the fixed string given to the superclass.
		return m_strJournalManagerName;
	}
}
