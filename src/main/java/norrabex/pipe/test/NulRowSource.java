/*
 * Generates synthetic rows without any input. Each getNextRow builds a five-column DataRow for the
 * table "TestTable" plus the writer name on channel "content.1". Column 1 holds a running count
 * and column 4 is null. Once the stop count is reached it returns null, and getLastRow returns a
 * matching EOFRow. The channel enable and disable methods do nothing.
 */
package norrabex.pipe.test;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;

class NulRowSource implements RowSourceIF {
    String m_sTestName       = null;
    String m_sWriterName     = null;
    long   m_nStopCount;
    /**
     * Reset to zero by initialize, so reinitialize restarts the numbering at 1.
     */
    long   m_nCountRows       = 0;
	
    NulRowSource (String sTestName, String sWriterName, String sStopCount) {
    	m_sTestName   = sTestName;
        m_sWriterName = sWriterName;
        
        boolean bError = false;
        
        // Check stop count
        try {
        	// Zero means no limit; a negative or unparsable value throws IllegalArgumentException.
        	m_nStopCount = Long.parseLong (sStopCount);
            if (m_nStopCount < 0) bError = true;
        } catch (NumberFormatException invStopCount) {
        	bError = true;
        }

        if (bError) {
        	throw new IllegalArgumentException ("Invalid stop count " + sStopCount);
        }
    }
    
	@Override
	public boolean initialize() {
		m_nCountRows = 0;
		return true;
	}

	@Override
	public void close() {
	}

	@Override
	public boolean reinitialize() {
		close ();
		return initialize();
	}

	@Override
	public Row getNextRow() throws RowSourceException {
		// With a stop count of 2, the first two calls return rows numbered "1" and "2", and every
		// later call returns null.
		if (m_nStopCount == 0 || (m_nCountRows < m_nStopCount)) {
			DataRow nextRow = new DataRow ("TestTable" + m_sWriterName, 2, 1, 5, "content", 1);

			nextRow.assignChannel ("content.1");
			StringColumnValue colValue = new StringColumnValue ();
			// Pre-increment makes the first row's value "1"; the count grows only when a row is
			// produced.
			colValue.setColumnValue (Long.toString (++m_nCountRows));
			nextRow.setColumnValue (1, 2, colValue);
			
			colValue = new StringColumnValue ();
			colValue.setColumnValue ("ColumnOrdinal2");
			nextRow.setColumnValue (2, 2, colValue);
			
			colValue = new StringColumnValue ();
			colValue.setColumnValue ("ColumnOrdinal3");
			nextRow.setColumnValue (3, 2, colValue);
			
			colValue = new StringColumnValue ();
			// Column 4 is marked null instead of being given a value.
			colValue.setNull (true);
			nextRow.setColumnValue (4, 2, colValue);
			
			colValue = new StringColumnValue ();
			colValue.setColumnValue ("ColumnOrdinal5");
			nextRow.setColumnValue (5, 2, colValue);

			return nextRow;
		}
		else {
			return null;
		}
	}

	@Override
	public Row getLastRow() {
		// Neither checks nor changes the row count, so it can be called at any point.
		EOFRow eofRow = new EOFRow (2, "TestTable" + m_sWriterName, "content", 1);
		eofRow.assignChannel ("content.1");
		
		return eofRow;
	}

	@Override
	public void enableChannel(String sChannelID) {
	}

	@Override
	public void enableChannels(String[] arChannelIDs) {
	}

	@Override
	public void enableAllChannels() {
	}

	@Override
	public void disableChannel(String sChannelID) {
	}

	@Override
	public void disableChannels(String[] arChannelIDs) {
	}

	@Override
	public void disableAllChannels() {
	}
}
