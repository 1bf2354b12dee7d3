package norrabex.oe.test;

import norrabex.data.Row;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowWriter;
import norrabex.pipe.test.RowTargetIF;

/**
 * Sends rows to a data pipe.
 *
 */
class DataPipeRowTarget implements RowTargetIF {
	// Constants
	static final long	DATA_PIPE_FULL_TIMEOUT	= 0L;
	/**
	 * Together with the first attempt, a row gets at most 4 writeRow calls.
	 */
	static final int	RETRY_COUNT				= 3;

	// Member variables
	DataPipe m_myDataPipe = null;
	RowWriter m_myRowWriter = null;
	int m_nRowCount = 0;

	DataPipeRowTarget(DataPipe pipe) {
		// Save the passed data pipe
		m_myDataPipe = pipe;
	}

	@Override
	public boolean initialize() {
		boolean bSuccess = false;

		if (m_myDataPipe != null) {
			// Create a row writer
			m_myRowWriter = m_myDataPipe.getRowWriter();
			if (m_myRowWriter != null) {
				bSuccess = true;
			}
		}
		return bSuccess;
	}

	@Override
	public boolean writeRow(Row row) throws BrokenChannelException {
		boolean bSuccess = false;
		int nNumRetries = 0;

		// Attempt to write the row to the pipe; retry if necessary
		bSuccess = m_myRowWriter.writeRow(row);

		try {
			// A retry writes only if waitTillReady reports ready. Otherwise the attempt is used up
			// anyway. An interrupt ends the retries and the method returns false.
			while ((bSuccess == false) && (nNumRetries < RETRY_COUNT)) {
				++nNumRetries;

				// Wait for the pipe to be ready for writing
				if (m_myRowWriter.waitTillReady(DATA_PIPE_FULL_TIMEOUT)) {
					// Retry write
					bSuccess = m_myRowWriter.writeRow(row);
				}
			}
		} catch (InterruptedException e) {
		}

		// Increment row count if we wrote the row successfully
		if (bSuccess) {
			// increment row count
			++m_nRowCount;
		}
		
		return bSuccess;
	}

	@Override
	public void close() {
		// Close row writer
		if (m_myRowWriter != null) {
			m_myRowWriter.close();
			m_myRowWriter = null;
		}

		// release pipe reference
        m_myDataPipe = null;
        
		// Success message
		System.out.println("[DataPipeRowTarget.close] Row Count: " + m_nRowCount);
	}

	/**
	 * These channel log calls are intentionally empty.
	 */
	@Override
	public void logEnableChannel(String sChannelID) {
	}

	@Override
	public void logEnableChannels(String[] arChannelIDs) {
	}

	@Override
	public void logEnableAllChannels() {
	}

	@Override
	public void logDisableChannel(String sChannelID) {
	}

	@Override
	public void logDisableChannels(String[] arChannelIDs) {
	}

	@Override
	public void logDisableAllChannels() {
	}
}
