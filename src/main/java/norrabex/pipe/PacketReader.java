package norrabex.pipe;

import norrabex.data.Row;
import norrabex.util.RowTimer;

/**
 * A reader for getting packets of data out of a datapipe.
 *
 */

public class PacketReader
{
	/**
	 * Maximum size passed for every packet this reader builds.
	 */
	static final int MAX_PACKET_SIZE = 65536;
	DataPipe m_myDataPipe = null;
	int m_nMyPktType = 0;


	PacketReader(DataPipe pipe, int nPktType)
	{
		m_myDataPipe = pipe;
		m_nMyPktType = nPktType;
	}


	/**
	 * Get the DataPipe which this reader reads.
	 *
	 * @return The pipe, or <code>null</code> if this reader has been closed.
	 */
	public DataPipe getDataPipe()
	{
		return m_myDataPipe;
	}


	/**
	 * Wait until data is available in the pipe or the timeout elapses.
	 *
	 * @param lTimeout The number of milliseconds to wait for data. If <code>0</code> is given, then this
	 * method waits until it is notified.
	 *
	 * @return <code>true</code> if data is available, otherwise <code>false</code>.
	 */
	public boolean waitUntilObjectAvailable(long lTimeout)
		throws InterruptedException
	{
		boolean bWaitSuccessful = false;

		// Waits on the pipe's monitor, which writeRow notifies when the pipe goes from empty to
		// non-empty. There is only one wait, so an early wakeup returns false.
		synchronized (m_myDataPipe)
		{
			if (!m_myDataPipe.isEmpty())
			{
				bWaitSuccessful = true;
			}
			else
			{
				// A timeout of 0 waits with no time limit.
				m_myDataPipe.wait(lTimeout);
				bWaitSuccessful = !m_myDataPipe.isEmpty();
			}
		}
		return bWaitSuccessful;
	}


	/**
	 * Close this reader and release it from the datapipe.
	 *
	 * @return <code>true</code> if the reader was discarded by the pipe, otherwise <code>false</code>.
	 */
	public synchronized boolean close()
	{
		boolean bReturn = false;

		if (m_myDataPipe != null)
		{
			bReturn = m_myDataPipe.discardReader(this);
			m_myDataPipe = null;
		}
		return bReturn;
	}


	/**
	 * Read rows out of the datapipe as a packet. Rows are added until the packet refuses a row, the packet
	 * is full, no more data arrives, or the delay since the first row has elapsed.
	 *
	 * @param lRowMaxDelayMillis The maximum amount of time to wait for rows to be added to the packet. This time is
	 * counted from the time the first row is taken out of the datapipe.
	 *
	 * @param inTimer A timer that will be started after the first row of data for the packet is read.
	 *
	 * @return A packet object with all of the data contents; otherwise <code>null</code> if no rows were read.
	 *
	 * @see #waitUntilObjectAvailable
	 */
	public Packet readPacket(long lRowMaxDelayMillis, RowTimer inTimer)
		throws InterruptedException
	{
		Packet pktToReturn = PacketFactory.createPacket(m_nMyPktType, MAX_PACKET_SIZE);
		Row nextRow = null;

		// Lock the datapipe for the whole read of a packet
		synchronized (m_myDataPipe)
		{
			// Holding the pipe's monitor keeps other readers from taking the row between peekRow
			// and readRow. wait releases it while waiting.
			long lMillisLeft = 0;
			long lFirstRowMillis = 0;

			do
			{
				nextRow = m_myDataPipe.peekRow(0);

				// Not full yet, wait for more data
				if (nextRow == null)
				{
					// On the first pass lMillisLeft is 0, so an empty pipe waits with no time
					// limit until notified.
					m_myDataPipe.wait(lMillisLeft);

					// See if there is more data in the pipe
					nextRow = m_myDataPipe.peekRow(0);

					// Nope, bail out of the packet
					if (nextRow == null)
					{
						break;
					}
				}

				// Add the row; stop if the packet does not accept it
				if (!pktToReturn.addRow(nextRow))
				{
					// A refused row stays in the pipe, because it was only peeked.
					break;
				}

				// Is successfully added to the packet, take it out of the pipe
				nextRow = m_myDataPipe.readRow(0);

				// If this is the first row, then assign a millisecond countdown for now until lRowMaxDelayMillis in system time.
				if (lFirstRowMillis == 0)
				{
					lFirstRowMillis = System.currentTimeMillis();
					// The timer starts once per packet. With a delay of 0 the loop ends after the
					// first row.
					lMillisLeft = lRowMaxDelayMillis;
					inTimer.start();
				}
				else
				{
					// For example, with a delay of 500 and the first row at T, a row taken at T +
					// 200 leaves 300 ms.
					lMillisLeft = (lFirstRowMillis + lRowMaxDelayMillis) - System.currentTimeMillis();
				}
			}
			while (lMillisLeft > 0 && !pktToReturn.isPacketFull());
		}

		// Return what we have
		if (pktToReturn.getRowCount() == 0)
		{
			// null signals that no row was read.
			pktToReturn = null;
		}
		return pktToReturn;
	}
}
