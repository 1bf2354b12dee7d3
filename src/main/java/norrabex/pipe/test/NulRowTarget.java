/*
 * Row target that discards every row: initialize and writeRow always return true, and close and
 * the channel logging hooks do nothing.
 */
package norrabex.pipe.test;

import norrabex.data.Row;

class NulRowTarget implements RowTargetIF {
	String m_sTestName = null;
	String m_sReaderName = null;
	
	NulRowTarget (String sTestName, String sReaderName) {
		m_sTestName = sTestName;
		m_sReaderName = sReaderName;
	}
	
	@Override
	public boolean initialize() {
		return true;
	}

	@Override
	public boolean writeRow(Row row) {
		return true;
	}

	@Override
	public void close() {
	}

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
