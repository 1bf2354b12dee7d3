/*
 * Reads Java-serialized Row objects back from a file. It counts rows and remembers the first
 * DataRow's attributes so getLastRow can build a matching EOF row with its channel ID. Reading
 * past the last object, a missing stream, and any other failure all reach the caller as a
 * RowSourceException. The channel enable and disable methods do nothing.
 */
package norrabex.oe.test;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.oe.support.ChannelIdCache;
import norrabex.oe.support.RequestCourse;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;

class FileRowSource implements RowSourceIF {

	// Member variables
	String					m_sInputFileName	= null;
	/**
	 * Null before initialize succeeds and after close.
	 */
	ObjectInputStream		m_objInStream		= null;
	int						m_nRowCount			= 0;
	int						m_nRowType          = -1;
	String					m_sTableName        = null;
	String					m_sReqID            = null;
	int						m_nSourceServerID   = -1;
	int						m_nTargetServerID   = -1;
	boolean					m_bDataRowRead      = false;

    FileRowSource( String sFileName ) 
    {
        m_sInputFileName = sFileName;
    }
    
    @Override
    public boolean initialize()
    {
        boolean bSuccess = false;
        String  sError = null;
        
        // Open the file
        try {
            
            // Create the file input stream
            File inFile = new File( m_sInputFileName );
            InputStream inStream = new BufferedInputStream( new FileInputStream(inFile) );
            // The ObjectInputStream constructor reads the stream header, so an empty or
            // non-serialized file fails here and initialize returns false.
            m_objInStream = new ObjectInputStream( inStream );
            bSuccess = true;
            
        }
        catch (IOException ioError)
        {
            System.out.println( "[initialize] I/O Error: " + ioError.getMessage() );
        }
        
        return bSuccess;
    }
    
    @Override
    public void close()
    {
        // A second close does nothing, and the row count is printed only when a stream was open.
        if (m_objInStream != null)
        {
            try 
            {
                m_objInStream.close();
            } 
            catch (IOException e) 
            {
            }
            finally
            {
                m_objInStream = null;
                System.out.println( "[FileRowSource.close] Row Count: " + m_nRowCount );
            }
        }
    }
    
    @Override
    public boolean reinitialize()
    {
        // Reopens the file from its start; the row count and first-row attributes carry over.
        close();
        
        return initialize();
    }
    
    @Override
    public Row getNextRow() throws RowSourceException
    {
        Row 	nextRow = null;
        // bError is cleared only after readObject returns, so with no open stream or on any
        // exception the finally block throws; with no stream the message is null.
        boolean	bError = true;
        String 	sError = null;

        try
        {
            if (m_objInStream!= null)
            {
            	// At end of file readObject throws EOFException, an IOException, so the end
            	// arrives as a RowSourceException rather than a null row.
            	nextRow = (Row) m_objInStream.readObject();
            	bError = false;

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
                		// Only rows of type 2 carry their table name into the EOF row.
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
        }
        catch (ClassNotFoundException classError)
        {
            sError = "[getNextRow] Class Not Found Error";
        }
        catch (IOException ioError)
        {
            sError = "[getNextRow] I/O Error: " + ioError.getMessage();
        }
        catch (Exception e)
        {
            // Also catches a ClassCastException when the object read is not a Row.
            sError = "[getNextRow] Unexpected error: " + e; 
        }
        finally
        {
            if (bError)
            {
                throw new RowSourceException( sError );
            }
        }
        
        return nextRow;
    }

	@Override
	public Row getLastRow() 
	{
		EOFRow		lastRow = null;
		
		// Returns null when no DataRow has been read.
		if (m_bDataRowRead)
		{
			RequestCourse reqCourse = new RequestCourse( m_sReqID, m_nSourceServerID, m_nTargetServerID );
			String sChannelID = new ChannelIdCache().getChannelId( reqCourse );
			lastRow = new EOFRow( m_nRowType, m_sTableName, m_sReqID, m_nSourceServerID, m_nTargetServerID );
			lastRow.assignChannel( sChannelID );
		}
		
		return lastRow;
	}

	@Override
	public void enableChannel(String sChannelID)
	{
		// no-op
	}

	@Override
	public void enableChannels(String[] arChannelIDs)
	{
		// no-op
	}

	@Override
	public void enableAllChannels()
	{
		// no-op
	}

	@Override
	public void disableChannel(String sChannelID)
	{
		// no-op
	}
	
	@Override
	public void disableChannels(String[] arChannelIDs)
	{
		// no-op
	}

	@Override
	public void disableAllChannels()
	{
		// no-op
	}
	
	
}
