/*
 * Keeps the registration status of each table a capture server watches, in a map from fully
 * qualified table name to MonConTable. setStatus and addEntry fill the map, getStatus reads one
 * entry, the four counters tally tables by status, and stop and removeTable drop entries. Every
 * access locks the map; methods that also hold the server's own lock take it before the map's. A
 * new server starts in the REQUEST_DEREGISTERED state.
 */
package norrabex.genericclient.data;

import java.util.HashMap;

public class CaptureServer extends MonConServer
{
	protected final HashMap<String, MonConTable> m_hmTables = new HashMap<String, MonConTable>();

	public CaptureServer(String strServer)
	{
		this( strServer, SERVER_CAPTURE );
	}

	public CaptureServer(String strServer, int iType)
	{
		super(strServer, iType);
		// m_iStatus is inherited from the superclass.
		this.m_iStatus = MonConData.REQUEST_DEREGISTERED;
	}

	public void stop()
	{
		synchronized (m_hmTables)
		{
			m_hmTables.clear();
		}
	}

	public String[] getTables()
	{
		synchronized (m_hmTables)
		{
			// Snapshot of the names, independent of later changes to the map.
			return m_hmTables.keySet().toArray( new String[0] );
		}
	}

	public int getRegisteredTables()
	{
		synchronized (m_hmTables)
		{
			int iRegTables = 0;
			// getTables takes the same monitor again, which Java allows. Example: three tables
			// with statuses registered, registered and registration failed give 2 here and 1 from
			// getRegisteredFailedTables.
			final String[] arRegTables = getTables();
			for (String tableName : arRegTables)
			{
				MonConTable mcTable = m_hmTables.get(tableName);
				if (mcTable != null)
				{
					// 50: registered
					if (mcTable.getStatus() == MonConData.TABLE_REGISTERED)
					{
						iRegTables++;
					}
				}
			}
			return iRegTables;
		}
	}

	public int getRegisteredFailedTables()
	{
	    synchronized (m_hmTables)
		{
			int iRegFailTables = 0;
			final String[] arRegFailTables = getTables();
			for (String tableName : arRegFailTables)
			{
				MonConTable mcTable = m_hmTables.get(tableName);
				if (mcTable != null)
				{
					// 55: registration failed
					if (mcTable.getStatus() == MonConData.TABLE_REGISTRATION_FAILED)
					{
						iRegFailTables++;
					}
				}
			}
			return iRegFailTables;
		}
	}

	public int getDeregisteredTables()
	{
	    synchronized (m_hmTables)
		{
			int iDeregTables = 0;
			final String[] arDeregTables = getTables();
			for (String tableName : arDeregTables)
			{
				MonConTable mcTable = m_hmTables.get(tableName);
				if (mcTable != null)
				{
					// 60: deregistered
					if (mcTable.getStatus() == MonConData.TABLE_DEREGISTERED)
					{
						iDeregTables++;
					}
				}
			}
			return iDeregTables;
		}
	}

	public int getDeregisteredFailTables()
	{
	    synchronized (m_hmTables)
		{
			int iDeregFailTables = 0;
			final String[] arDeregFailTables = getTables();
			for (String tableName : arDeregFailTables)
			{
				MonConTable mcTable = m_hmTables.get(tableName);
				if (mcTable != null)
				{
					// 65: deregistration failed
					if (mcTable.getStatus() == MonConData.TABLE_DEREGISTRATION_FAILED)
					{
						iDeregFailTables++;
					}
				}
			}
			return iDeregFailTables;
		}
	}

	public synchronized void setStatus(
		final String strTable,
		final String strStatus)
	{
		synchronized (m_hmTables)
		{
			// An unknown name gets a fresh entry first, so the get below does not return null.
			if (!m_hmTables.containsKey(strTable))
			{
				addEntry(strTable);
			}

			final MonConTable mcTable = m_hmTables.get(strTable);
			mcTable.setStatus( strStatus );
		}

	}

	public synchronized void addEntry(final String strFullyQualifiedTable)
	{
		final MonConTable mcTable = new MonConTable(strFullyQualifiedTable);
		synchronized (m_hmTables)
		{
			// put replaces an existing entry with a fresh MonConTable and drops its earlier
			// status; setStatus calls this only for names not yet present.
			m_hmTables.put(strFullyQualifiedTable, mcTable);
		}
	}

	
	public synchronized int getStatus(final String strFullyQualifiedTable)
	{
		synchronized (m_hmTables)
		{
			// A removed table therefore reads the same as one never seen.
			if (!m_hmTables.containsKey(strFullyQualifiedTable))
			{
				// unknown tables count as deregistered
				return MonConData.TABLE_DEREGISTERED;
			}
			else
			{
				final MonConTable mcTable = m_hmTables.get(strFullyQualifiedTable);
				return mcTable.getStatus();
			}
		}
	}

	public synchronized void removeTable(final String strTable)
	{
		synchronized (m_hmTables)
		{
			// Has no effect for a name that is not present.
			m_hmTables.remove(strTable);
		}
	}
}
