/*
 * Describes one change selector process on a host: the superclass receives the fixed string
 * "Change Selector" and the host, while the server and the process's own name are kept here.
 */
package norrabex.genericclient.data;

public class ChangeSelectorProcess extends MonConProcess
{
	protected final String m_strServer;
	protected final String m_strChangeSelectorName;

	public ChangeSelectorProcess(
			final String strProcessName,
			final String strServer,
			final String strHost)
		{
			super("Change Selector", strHost);
			this.m_strServer = strServer;
			this.m_strChangeSelectorName = strProcessName;
		}

	public String getServer()
	{
		return m_strServer;
	}

	/**
	 * Returns the constructor's first argument, not the fixed string given to the superclass.
	 */
	public String getChangeSelectorName()
	{
		return m_strChangeSelectorName;
	}
}
