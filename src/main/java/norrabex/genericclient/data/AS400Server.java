/*
 * Tracks the status and description of each change selector on an AS/400 capture server, in a map
 * keyed by change selector name that every accessor locks.
 */
package norrabex.genericclient.data;

import java.util.HashMap;

public class AS400Server extends CaptureServer
{
	/**
	 * Entries are created on the first status report and are dropped only by stop.
	 */
	private final HashMap<String, MonConChangeSelector> m_hmChangeSelector = new HashMap<String, MonConChangeSelector>();

	public AS400Server(String strServer)
	{
		// server type 2: AS/400
		super( strServer, 2 );
	}

	public void stop()
	{
		// Clears only the change selector map; the inherited table map is left as is, since
		// super.stop is not called.
		if (m_hmChangeSelector != null)
		{
			m_hmChangeSelector.clear();
		}
	}

	public void setStatusInformation(
		final String strCS,
		final String strStatus,
		final String strInfo)
	{
		synchronized (m_hmChangeSelector)
		{
			final MonConChangeSelector mcChangeSelector;
			// A name gets an entry on its first report, so callers need not register it first;
			// status and description are both overwritten on each report.
			if (m_hmChangeSelector.containsKey(strCS))
			{
				mcChangeSelector = m_hmChangeSelector.get(strCS);
			}
			else
			{
				mcChangeSelector = new MonConChangeSelector(strCS);
				m_hmChangeSelector.put(strCS, mcChangeSelector);
			}
			mcChangeSelector.setStatus( strStatus );
			mcChangeSelector.setDescription( strInfo );
		}
	}

	public String[] getListOfCS()
	{
		synchronized (m_hmChangeSelector)
		{
			// Snapshot copy, so later reports do not change the returned array.
			return m_hmChangeSelector.keySet().toArray( new String[0] );
		}
	}

	public MonConChangeSelector getStatusInformation(final String strCS)
	{
		synchronized (m_hmChangeSelector)
		{
			// Returns null for a name that has not reported yet.
			return m_hmChangeSelector.get(strCS);
		}
	}
}
