/*
 * Writes rows as Java-serialized objects to a file through an ObjectOutputStream, in the form
 * FileRowSource reads back, counting the rows written. writeRow returns false until initialize has
 * succeeded or after close. The channel logging methods do nothing.
 */
package norrabex.oe.test;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import norrabex.data.Row;
import norrabex.pipe.test.RowTargetIF;

class FileRowTarget implements RowTargetIF
{
	// Member variables
	String					m_sOutputFileName	= null;
	ObjectOutputStream		m_objOutStream		= null;
	int						m_nRowCount			= 0;

    FileRowTarget( String sFileName ) 
    {
        m_sOutputFileName = sFileName;
    }
    
    @Override
    public boolean initialize()
    {
        boolean bSuccess = false;
        
        // Open the file
        try {
            // Create the output file stream
            File outFile = new File( m_sOutputFileName );
            // createNewFile leaves an existing file in place, and the FileOutputStream opened next
            // truncates it.
            outFile.createNewFile();
            OutputStream outStream =  new BufferedOutputStream( new FileOutputStream(outFile) );
            // The ObjectOutputStream constructor writes the stream header at once, which is what a
            // later ObjectInputStream expects to read first.
            m_objOutStream = new ObjectOutputStream( outStream );
            bSuccess = true;
        }
        catch (IOException ioError)
        {
            System.out.println( "[initialize] I/O Error: " + ioError.getMessage() );
        }
        
        return bSuccess;
    }
    
    @Override
    public boolean writeRow(Row row)
    {
        boolean bSuccess = false;

        try
        {
            if (m_objOutStream != null)
            {
                m_objOutStream.writeObject( row );
                // Resetting after each row drops back-references, so every row is written in full
                // and the stream does not keep earlier rows reachable.
                m_objOutStream.reset();
                bSuccess = true;
                
                // increment row count
                ++m_nRowCount;
            }
        }
        catch (IOException ioError)
        {
            // On failure the row is not counted and false is returned.
            System.out.println( "[writeRow] I/O Error: " + ioError.getMessage() );
        }
        
        return bSuccess;
    }
    
    @Override
    public void close()
    {
        if (m_objOutStream != null)
        {
            try 
            {
                // Closing flushes the buffered output; an error while closing is ignored.
                m_objOutStream.close();
            } 
            catch (IOException e) 
            {
            }
            
            m_objOutStream = null;
            System.out.println( "[FileRowTarget.close] Row Count: " + m_nRowCount );
        }
    }

	@Override
	public void logEnableChannel(String sChannelID)
	{
		// no-op
	}

	@Override
	public void logEnableChannels(String[] arChannelIDs)
	{
		// no-op
	}

	@Override
	public void logEnableAllChannels()
	{
		// no-op
	}

	@Override
	public void logDisableChannel(String sChannelID)
	{
		// no-op
	}

	@Override
	public void logDisableChannels(String[] arChannelIDs)
	{
		// no-op
	}

	@Override
	public void logDisableAllChannels()
	{
		// no-op
	}
}
