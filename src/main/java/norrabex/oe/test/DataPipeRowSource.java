/*
 * Wraps a data pipe as a row source. initialize gets a reader from the pipe, and getNextRow reads
 * through it with a zero wait time, counting rows and recording the attributes of the first data
 * row. getLastRow uses those attributes to build an EOF row tagged with its channel ID. Channel
 * enable and disable calls go straight to the pipe with a null second argument while the pipe
 * reference is held, and do nothing after close.
 */
package norrabex.oe.test;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.oe.support.ChannelIdCache;
import norrabex.oe.support.RequestCourse;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.test.RowSourceIF;

/**
 * Reads rows from a data pipe.
 *
 */
public class DataPipeRowSource implements RowSourceIF 
{
	// Constants
	static final long	PIPE_READ_WAIT_TIME	= 0L;

	// Member variables
	DataPipe m_myDataPipe = null;
	/**
	 * Null until initialize succeeds and again after close; getNextRow returns null while it is
	 * null.
	 */
	RowReader m_myRowReader = null;
	int m_nRowCount = 0;
	int m_nRowType = -1;
	String m_sTableName = null;
	String m_sReqID = null;
	int m_nSourceServerID = -1;
	int m_nTargetServerID = -1;
	/**
	 * Set by the first DataRow only; the fields above keep that row's attributes for getLastRow.
	 */
	boolean m_bDataRowRead = false;

	public DataPipeRowSource(DataPipe pipe)
	{
		// Save the passed data pipe
		m_myDataPipe = pipe;
	}

	@Override
	public boolean initialize()
	{
        boolean bSuccess = false;
		
		// Returns false when there is no pipe or the pipe gives no reader.
		if (m_myDataPipe != null)
		{
			// Create a row reader
			m_myRowReader = m_myDataPipe.getRowReader();
			if (m_myRowReader != null)
			{
				bSuccess = true;
			}
		}
		return bSuccess;
	}

	@Override
	public void close()
	{
		// Close row reader
		if (m_myRowReader != null)
		{
			m_myRowReader.close();
			m_myRowReader = null;
		}

        // release pipe reference 
        m_myDataPipe = null;

		// Success message
		System.out.println("[DataPipeRowSource.close] Row Count: " + m_nRowCount);
	}

	@Override
	public boolean reinitialize()
	{
        // close clears the pipe reference, so it is saved first and restored before initialize;
        // the row count and first-row attributes are not reset.
        DataPipe pipe = m_myDataPipe;
        close();
        m_myDataPipe = pipe;
        return initialize();
    }

	@Override
	public Row getNextRow() 
    {
    	Row 		nextRow = null;

		// Try to read row from pipe 
		if (m_myRowReader != null)
        {
			try
			{
				// An interruption is swallowed and leaves nextRow null, so the caller sees the
				// same result as when no row is read.
				nextRow = m_myRowReader.readRow( PIPE_READ_WAIT_TIME );
			}
			catch (InterruptedException e) 
			{
			}

			if (nextRow != null)
			{
				// increment row count
				++m_nRowCount;

				// Remember the attributes of the first data row for building the EOF row
				if ( ! m_bDataRowRead  && nextRow instanceof DataRow)
				{
					DataRow dataRow = (DataRow) nextRow;
					m_bDataRowRead = true;
					m_nRowType = dataRow.getRowType();
					// Only rows of type 2 carry their table name into the EOF row; any other type
					// leaves it null.
					if (m_nRowType == 2)
					{
						m_sTableName = dataRow.getTableName();
					}
					else
					{
						m_sTableName = null;
					}
					m_sReqID = dataRow.getRequestID();
					m_nSourceServerID = dataRow.getSourceServerID();
					m_nTargetServerID = dataRow.getTargetServerID();
				}
			}	
        }
		return nextRow;
	}
	
	@Override
	public Row getLastRow()
	{
		EOFRow		lastRow = null;
		
		// Returns null when no DataRow has been read, for example when only non-data rows arrived.
		if (m_bDataRowRead)
		{
			RequestCourse reqCourse = new RequestCourse( m_sReqID, m_nSourceServerID, m_nTargetServerID );
			// The channel ID is derived from the first data row's request ID and source and target
			// server IDs.
			String sChannelID = new ChannelIdCache().getChannelId( reqCourse );
			lastRow = new EOFRow( m_nRowType, m_sTableName, m_sReqID, m_nSourceServerID, m_nTargetServerID );
			lastRow.assignChannel( sChannelID );
		}			
		
		return lastRow;
	}
	
	@Override
	public void enableChannel(String sChannelID)
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.enableChannel(sChannelID, null);
		}
	}
	
	@Override
	public void enableChannels(String[] arChannelIDs)
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.enableChannels(arChannelIDs, null);
		}
	}

	@Override
	public void enableAllChannels()
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.enableAllChannels(null);
		}
	}

	@Override
	public void disableChannel(String sChannelID)
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.disableChannel(sChannelID, null);
		}
	}
	
	@Override
	public void disableChannels(String[] arChannelIDs)
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.disableChannels(arChannelIDs, null);
		}
	}

	@Override
	public void disableAllChannels()
	{
		if (m_myDataPipe != null)
		{
			m_myDataPipe.disableAllChannels(null);
		}
	}
}
