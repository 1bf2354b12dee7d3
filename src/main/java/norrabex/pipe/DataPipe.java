package norrabex.pipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import norrabex.data.Row;

/**
 * The base class for all data pipes.
 *
 */

public abstract class DataPipe
{
	/**
	 * Every public operation except getName, toString and removeDataPipeUser throws
	 * IllegalStateException after destroy. The pipe's own monitor is also the wait/notify object
	 * for readers and writers.
	 */
	String m_sName = "";
	boolean m_bValid;
	DataPipeOwnerIF m_pipeOwner;
	ArrayList<DataPipeUserIF> m_arUsers;
	/**
	 * Channel states are compared by identity in isChannelDisabled, so map values must always be
	 * these two constants.
	 */
	static final Boolean ENABLED = Boolean.TRUE;
	static final Boolean DISABLED = Boolean.FALSE;

	/**
	 * Keys are the known channels. A channel that is not present counts as not disabled.
	 */
	HashMap<String, Boolean> m_mapChannelPasses;


	DataPipe(String sName)
	{
		init(sName, null);
	}


	DataPipe(String sName, DataPipeOwnerIF pipeOwner)
	{
		init(sName, pipeOwner);
	}


	/**
	 * Return this pipe's name.
	 */
	public String getName()
	{
		return m_sName;
	}


	/**
	 * Destroys this pipe and all related resources.
	 *
	 * Notifies all users and waiting threads.
	 */
	public synchronized void destroy()
	{
		// Cleared first, so calls made back into the pipe from user notifications fail
		// checkValidity.
		m_bValid = false;
		doDestroyPipe();
		int nNumChannels = m_mapChannelPasses.size();
		String[] arChannelIDs = null;

		if (nNumChannels > 0)
		{
			// A snapshot taken before the map is cleared. Every user gets the same array, with a
			// null session ID.
			arChannelIDs = m_mapChannelPasses.keySet().toArray(new String[nNumChannels]);
		}

		for (DataPipeUserIF currUser : new ArrayList<>(m_arUsers))
		{
			if (nNumChannels > 0)
			{
				currUser.notifyTerminatedChannels(this, arChannelIDs, null);
			}
			currUser.notifyDestroy(this);
		}
		m_arUsers.clear();
		m_mapChannelPasses.clear();
		// Wakes threads waiting on this pipe. Their next pipe call throws IllegalStateException.
		notifyAll();
	}


	/**
	 * Is this pipe still valid?
	 */
	public synchronized boolean isValid()
	{
		return m_bValid;
	}


	/**
	 * Enables a specific channel.
	 *
	 * @param sChannelID   The identifier of the channel to be enabled.
	 * @param sSessionID   The session in which the channel state should change.
	 */
	public synchronized void enableChannel(String sChannelID, String sSessionID)
	{
		checkValidity();

		// An unknown channel is ignored and no user is notified.
		if (!m_mapChannelPasses.containsKey(sChannelID))
		{
			return;
		}

		m_mapChannelPasses.put(sChannelID, ENABLED);
		String[] arChannelIDs = new String[1];
		arChannelIDs[0] = sChannelID;

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyRestoredChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Enables a list of channels.
	 *
	 * @param arChannelIDs A list of channel identifiers.
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void enableChannels(String[] arChannelIDs, String sSessionID)
	{
		checkValidity();

		for (String channelId : arChannelIDs)
		{
			if (m_mapChannelPasses.containsKey(channelId))
			{
				m_mapChannelPasses.put(channelId, ENABLED);
			}
		}

		for (DataPipeUserIF currUser : m_arUsers)
		{
			// Users receive the full array as passed in, including IDs that are not in the map.
			currUser.notifyRestoredChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Enable all channels associated with this data pipe.
	 *
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void enableAllChannels(String sSessionID)
	{
		checkValidity();
		int nNumChannels = m_mapChannelPasses.size();

		if (nNumChannels == 0)
		{
			return;
		}

		// Only existing keys change; the set of channels stays the same.
		m_mapChannelPasses.replaceAll((i, v) -> ENABLED);

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyRestoredChannels(this, m_mapChannelPasses.keySet().toArray(new String[0]), sSessionID);
		}
	}


	/**
	 * Disables (stops) a specific channel.
	 *
	 * @param sChannelID   The identifier of the channel to be disabled.
	 * @param sSessionID   The session in which the channel state should change.
	 */
	public synchronized void disableChannel(String sChannelID, String sSessionID)
	{
		checkValidity();

		if (!m_mapChannelPasses.containsKey(sChannelID))
		{
			return;
		}

		m_mapChannelPasses.put(sChannelID, DISABLED);
		String[] arChannelIDs = new String[1];
		arChannelIDs[0] = sChannelID;

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyBrokenChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Disables (stops) a list of channels.
	 *
	 * @param arChannelIDs A list of channel identifiers.
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void disableChannels(String[] arChannelIDs, String sSessionID)
	{
		checkValidity();

		for (String channelId : arChannelIDs)
		{
			if (m_mapChannelPasses.containsKey(channelId))
			{
				m_mapChannelPasses.put(channelId, DISABLED);
			}
		}

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyBrokenChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Disable all channels associated with this data pipe.
	 *
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void disableAllChannels(String sSessionID)
	{
		checkValidity();
		int nNumChannels = m_mapChannelPasses.size();

		if (nNumChannels == 0)
		{
			return;
		}

		m_mapChannelPasses.replaceAll((i, v) -> DISABLED);

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyBrokenChannels(this, m_mapChannelPasses.keySet().toArray(new String[0]), sSessionID);
		}
	}


	/**
	 * Terminate a channel.
	 *
	 * @param sChannelID The id of the channel to terminate.
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void terminateChannel(String sChannelID, String sSessionID)
	{
		checkValidity();

		// remove returns null for an unknown ID, so nothing is notified.
		if (m_mapChannelPasses.remove(sChannelID) == null)
		{
			return;
		}
		String[] arChannelIDs = new String[1];
		arChannelIDs[0] = sChannelID;

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyTerminatedChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Terminate a list of channels.
	 *
	 * @param arChannelIDs A list of channel ids to be terminated.
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void terminateChannels(String[] arChannelIDs, String sSessionID)
	{
		checkValidity();

		for (String arChannelID : arChannelIDs)
		{
			m_mapChannelPasses.remove(arChannelID);
		}

		for (DataPipeUserIF currUser : m_arUsers)
		{
			// Users receive every given ID, even those that were not present.
			currUser.notifyTerminatedChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Terminate all channel connectivity for this pipe.
	 *
	 * @param sSessionID The session id associated with this request.
	 */
	public synchronized void terminateAllChannels(String sSessionID)
	{
		checkValidity();
		int nNumChannels = m_mapChannelPasses.size();

		if (nNumChannels == 0)
		{
			return;
		}
		Collection<String> collChannels = m_mapChannelPasses.keySet();
		// Copied before clear because keySet is a live view of the map.
		String[] arChannelIDs = collChannels.toArray(new String[nNumChannels]);
		m_mapChannelPasses.clear();

		for (DataPipeUserIF currUser : m_arUsers)
		{
			currUser.notifyTerminatedChannels(this, arChannelIDs, sSessionID);
		}
	}


	/**
	 * Add an object to be notified about data pipe events.
	 */
	public synchronized void addDataPipeUser(DataPipeUserIF pipeUser)
	{
		checkValidity();

		// Duplicates are ignored. Users are notified in the order they were added.
		if (!m_arUsers.contains(pipeUser))
		{
			m_arUsers.add(pipeUser);
		}
	}


	/**
	 * Remove an object from being notified about data pipe events.
	 */
	public synchronized void removeDataPipeUser(DataPipeUserIF pipeUser)
	{
		// Works on a destroyed pipe as well, since there is no validity check.
		int nIndex = m_arUsers.indexOf(pipeUser);

		if (nIndex >= 0)
		{
			m_arUsers.remove(nIndex);
		}
	}

	@Override
	public String toString()
	{
		return "DataPipe " + m_sName;
	}


	/**
	 * Does this pipe contain any elements?
	 *
	 * @return <code>true</code> if the pipe is empty, otherwise <code>false</code>.
	 */
	public synchronized boolean isEmpty()
	{
		checkValidity();

		return doIsEmpty();
	}


	/**
	 * Return the number of rows in the datapipe.
	 */
	public synchronized int getRowCount()
	{
		checkValidity();

		return doGetRowCount();
	}


	/**
	 * Return the DataPipe % full.
	 */
	public synchronized int getPercentFull()
	{
		checkValidity();

		return doGetPercentFull();
	}


	/**
	 * Get a reader to get data out of this pipe.
	 *
	 * @return The RowReader object; otherwise <code>null</code> on error.
	 */
	public synchronized RowReader getRowReader()
	{
		checkValidity();

		return doGetRowReader();
	}


	/**
	 * Get a writer to put data in this pipe.
	 *
	 * @return The RowWriter object; otherwise <code>null</code> on error.
	 */
	public synchronized RowWriter getRowWriter()
	{
		checkValidity();

		return doGetRowWriter();
	}


	/**
	 * Get a reader for getting packets with the specified packet type.
	 *
	 * @param nPktType The packet type this reader needs to support.
	 *
	 * @see PacketFactory
	 *
	 * @return The PacketReader object if successful, otherwise <code>null</code>.
	 */
	public synchronized PacketReader getPacketReader(int nPktType)
	{
		checkValidity();

		return doGetPacketReader(nPktType);
	}


	/**
	 * Get a writer for writing packets with the specified packet type.
	 *
	 * @param nPktType The packet type this writer needs to support.
	 *
	 * @see PacketFactory
	 *
	 * @return The PacketWriter object if successful, otherwise <code>null</code>.
	 */
	public synchronized PacketWriter getPacketWriter(int nPktType)
	{
		checkValidity();

		return doGetPacketWriter(nPktType);
	}


	/**
	 * Clear out all data on this pipe.  All objects are discarded.
	 */
	public synchronized void emptyDataPipe()
	{
		checkValidity();
		doEmptyDataPipe();
		// Wakes threads waiting on the pipe after the data is discarded.
		notifyAll();
	}


	//------------------------------------------------------------------------
	// Implementation Methods.
	//------------------------------------------------------------------------

	/**
	 * Can this pipe hold this many objects?
	 *
	 * @param nNumRows How many rows to test for.
	 *
	 * @return <code>true</code> if the pipe can accept this many rows, otherwise <code>false</code>.
	 */
	synchronized boolean canAccept(int nNumRows)
	{
		checkValidity();

		return doCanAccept(nNumRows);
	}


	/**
	 * Write a row to the tail of the pipe.
	 *
	 * @param row The object to be added.
	 *
	 * @return <code>true</code> if the object was added, otherwise <code>false</code>.
	 */
	synchronized boolean writeRow(Row row)
	{
		checkValidity();
		// Emptiness is sampled before the write, so notifyAll fires only on the change from empty
		// to non-empty.
		boolean bPipeEmpty = doIsEmpty();
		boolean bRowAdded = doWriteRow(row);

		if (bPipeEmpty && bRowAdded)
		{
			notifyAll();
		}
		return bRowAdded;
	}


	/**
	 * Write a number of rows to the tail of the pipe.
	 *
	 * @param arRows The list of objects to be added.
	 *
	 * @return <code>true</code> if the objects were added, otherwise <code>false</code>.
	 */
	synchronized boolean writeRows(Row[] arRows)
	{
		checkValidity();
		boolean bPipeEmpty = doIsEmpty();
		boolean bRowsAdded = doWriteRows(arRows);

		if (bPipeEmpty && bRowsAdded)
		{
			notifyAll();
		}
		return bRowsAdded;
	}


	// Check if the channel is disabled
	synchronized boolean isChannelDisabled(String sChannelID)
	{
		checkValidity();

		Boolean bState = m_mapChannelPasses.get(sChannelID);

		if (bState == null)
		{
			return false;
		}
		// Identity comparison holds because values are only ever the ENABLED or DISABLED
		// constants.
		return bState == DISABLED;
	}


	/**
	 * add a channel to a data pipe.
	 */
	synchronized void addChannel(String sChannelID, boolean bChannelOverride)
	{
		// Null IDs are ignored. An existing channel is re-enabled only with bChannelOverride, and
		// the owner is told only when the state was set to enabled.
		if (sChannelID != null)
		{
			boolean bChannelEnabled = false;

			if (!m_mapChannelPasses.containsKey(sChannelID))
			{
				m_mapChannelPasses.put(sChannelID, ENABLED);
				bChannelEnabled = true;
			}
			else if (bChannelOverride)
			{
				m_mapChannelPasses.put(sChannelID, ENABLED);
				bChannelEnabled = true;
			}
			if (bChannelEnabled && m_pipeOwner != null)
			{
				m_pipeOwner.activateChannel(this, sChannelID);
			}
		}
	}


	/**
	 * Read an object from the top of the pipe.  Read the object at the specified row number.
	 *
	 * @param nIndex Which row number to remove and return.
	 *
	 * @return The object from the pipe; otherwise <code>null</code>.
	 */
	synchronized Row readRow(int nIndex)
	{
		checkValidity();
		Row row = doReadRow(nIndex);

		// Implementations that return true have waiting threads woken after every read.
		if (needsWriterNotify())
		{
			notifyAll();
		}
		return row;
	}


	/**
	 * Read an object from the top of the pipe but do not remove it.
	 *
	 * @param nIndex Which row to read.
	 *
	 * @return The object at the position (nIndex); otherwise <code>null</code> if the object does not
	 * exist or the pipe is empty.
	 */
	synchronized Row peekRow(int nIndex)
	{
		checkValidity();

		return doPeekRow(nIndex);
	}


	//------------------------------------------------------------------------
	// Implementation Modifiers.
	//------------------------------------------------------------------------

	/**
	 * Prepare to delete a reader from a pipe.
	 */
	abstract boolean discardReader(RowReader reader);


	/**
	 * Prepare to delete a reader from a pipe.
	 */
	abstract boolean discardReader(PacketReader reader);


	/**
	 * Prepare to delete a writer from a pipe.
	 */
	abstract boolean discardWriter(RowWriter writer);


	/**
	 * Prepare to delete a writer from a pipe.
	 */
	abstract boolean discardWriter(PacketWriter writer);


	/**
	 * Implements isEmpty()
	 */
	abstract boolean doIsEmpty();


	/**
	 * Implements destroy()
	 */
	abstract void doDestroyPipe();


	/**
	 * Implements getRowCount().
	 */
	abstract int doGetRowCount();


	/**
	 * Implements getPercentFull()
	 */
	abstract int doGetPercentFull();


	/**
	 * Implements getRowReader()
	 */
	abstract RowReader doGetRowReader();


	/**
	 * Implements getRowWriter()
	 */
	abstract RowWriter doGetRowWriter();


	/**
	 * Implements getPacketReader
	 */
	abstract PacketReader doGetPacketReader(int nPktType);


	/**
	 * Implements getPacketWriter
	 */
	abstract PacketWriter doGetPacketWriter(int nPktType);


	/**
	 * Implements canAccept().
	 */
	abstract boolean doCanAccept(int nNumRows);


	/**
	 * Implements writeRow().
	 */
	abstract boolean doWriteRow(Row row);


	/**
	 * Implements writeRows().
	 */
	abstract boolean doWriteRows(Row[] arRows);


	/**
	 * Implements readRow().
	 */
	abstract Row doReadRow(int nIndex);


	/**
	 * Implements peekRow().
	 */
	abstract Row doPeekRow(int nIndex);


	/**
	 * Implements emptyDataPipe().
	 */
	abstract void doEmptyDataPipe();


	/**
	 * Does this pipe implementation need a notification when objects are read?
	 */
	abstract boolean needsWriterNotify();


	/**
	 * Every caller already holds the pipe's monitor.
	 */
	private void checkValidity()
	{
		if (!m_bValid)
		{
			throw new IllegalStateException("Data pipe " + m_sName + " is invalid.");
		}
	}


	/**
	 * The capacities of 10 are only initial sizes.
	 */
	private void init(String sName, DataPipeOwnerIF pipeOwner)
	{
		m_sName = sName;
		m_pipeOwner = pipeOwner;
		m_bValid = true;
		m_arUsers = new ArrayList<>(10);
		m_mapChannelPasses = new HashMap<>(10);
	}
}
