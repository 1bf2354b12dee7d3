package norrabex.data;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
import java.io.Writer;

import norrabex.util.ArrayUtil;
import norrabex.util.TempFile;
import norrabex.util.TempFileException;
import norrabex.util.TempFileManager;

/**
 * Supports clobs
 *
 */

public class ReaderColumnValue 
	extends ColumnValue
{
	/**
	 * Version ID
	 */
	static final long serialVersionUID = -6683932477787818073L;

	/**
	 * The maximum segment size used when sending the clob value to a stream.
	 */
	private static final int BUFFER_SIZE = 5000;
	
	/**
	 * The file containing the value of this CLOB column
	 */
	private TempFile m_rdrFileStream = null;
	
	/**
	 * ReaderColumnValue default Constructor.
	 */
	public ReaderColumnValue()
	{
		super (ColumnValue.COL_TYPE_READER);
	}
	
	/**
	 * Write out the contents of this column to the destination stream.
	 * 
	 * @param a_ostream the stream to write this column to.
	 * 
	 * @throws IOException error writing to the destination stream, or error 
	 * reading from the temp file source
	 */
	@Override
	public void writeExternal (ObjectOutput a_ostream)
		throws IOException
	{
		// The superclass state goes first so that readExternal restores m_bIsNull and m_nSize
		// before reading the segments, since its loop count comes from m_nSize.
		super.writeExternal(a_ostream);
		
		// Reader stream is sent in multiple char array segments, since it
		// could be excessively long. Each segment is at most
		// BUFFER_SIZE chars.
		
		if (!m_bIsNull)
		{			
			Reader rdr = null;
			char[] buffer = null;
			int nCharsRead = 0;
			// The number of segments follows from m_nSize: for example, 12000 chars are sent as
			// arrays of 5000, 5000 and 2000 chars. A size of 0 sends no segments.
			long nCharsLeft = m_nSize;
			
			try
			{				
				// Get a reader on the temp file
				rdr = m_rdrFileStream.getReader();
				
				while (nCharsLeft > 0)
				{				
					// Determine the next array length to send
					int nCharsToRead = 
						nCharsLeft < BUFFER_SIZE ? (int)nCharsLeft : BUFFER_SIZE;
					
					// Allocate the bounds-length buffer
					buffer = new char[nCharsToRead];					

					// Read chars from the reader stream
					nCharsRead = rdr.read(buffer, 0, nCharsToRead);
					
					// End of file came before m_nSize chars were read, so the file is shorter than
					// the recorded size.
					if (nCharsRead < 0)
					{
						// Unexpected reading error, bail out
						File dataFile = m_rdrFileStream.getDataFile();
						String sError = 
							"Error reading data from file " + dataFile.getPath();
							
						throw new IOException(sError);
					}
					
					// Shrink the buffer so it corresponds to the size that was
					// actually read
					if (nCharsRead < nCharsToRead)
						buffer = ArrayUtil.reallCharArray(buffer, nCharsRead);
				
					// Send the chars
					a_ostream.writeObject(buffer);
					
					// Repeat
					buffer = null;
					// A short read sends a shorter array and loops again. The reader subtracts
					// each received array's length, so both sides still reach the same total.
					nCharsLeft -= nCharsRead;
				}
			}
			finally
			{
				// Close the reader
				try
				{
					// A close failure is ignored so that it cannot replace an exception already
					// thrown from the loop.
					if (rdr != null)
						rdr.close();
				}
				catch (IOException e)
				{					
				}
				
			}
			
		}
	}
	
	/**	
	 * Read in the contents of this column value from the source input stream.
	 * 
	 * @param a_istream the stream to read this column value from.
	 * 
	 * @throws IOException error reading from the source stream, or error 
	 * writing to the temp file
	 * @throws ClassNotFoundException 
	 */
	@Override
	public void readExternal (ObjectInput a_istream)
		throws IOException, ClassNotFoundException
	{
		// This must run first, because it restores m_bIsNull and m_nSize, which decide below
		// whether and how much to read.
		super.readExternal(a_istream);
		
		// Writer stream is read from multiple char array segments, which were 
		// sent individually since this could be excessively long. Each segment 
		// may be at most BUFFER_SIZE chars;
		
		if (!m_bIsNull)
		{			
			TempFile tmpFile = null;
			File dataFile = null;
			Writer outStream = null;
			
			char[] buffer = null;
			long nCharsLeft = m_nSize;
			long nCharsRead = 0;
			
			try
			{
				// Each deserialized value gets its own new temp file rather than sharing the
				// sender's file.
				tmpFile = TempFileManager.getInstance().createTempFile("rdrstream", ".char");
				
				// Open a stream to write into the temp file
				outStream = tmpFile.getWriter();
				
				// The loop ends once the received array lengths add up to m_nSize, so the segments
				// must be read exactly as writeExternal wrote them.
				while (nCharsLeft > 0)
				{
					// Read the next array from the stream 
					buffer = (char[]) a_istream.readObject();
									
					// Write the chars to the temp file
					outStream.write(buffer, 0, buffer.length);
				
					// Repeat
					nCharsLeft -= buffer.length;
				}
				
			}
			catch (TempFileException e)
			{
				// TempFileException is wrapped because readExternal may only throw IOException or
				// ClassNotFoundException.
				throw new IOException(
					"Error creating Reader column value: " + e.getMessage());
			}
			finally
			{
				// Close the output stream into the temp file
				try
				{
					if (outStream != null)
					{
						outStream.close();
						// The temp file is assigned only after close returns; if close throws,
						// m_rdrFileStream keeps its previous value.
						m_rdrFileStream = tmpFile;
					}
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	/**
	 * Override 
	 * 
	 * @param bNull <code>true</code> if this is a null column value.
	 */
	 @Override
	 public void setNull(boolean bNull)
	 {
		 super.setNull(bNull);
		 
		 // Reset the file pointer if this is a null column value
		 if (bNull)
			 m_rdrFileStream = null;
	 }
	
	/**
	 * Set the value of this character stream column and identify the 
	 * size of the stream. 
	 *
	 * @param fileStream the file that contains the value of this stream in 
	 * textual form as a sequence of characters.
	 * 
	 * @param nSize the number of character in this character stream.
	 */
	public void setColumnValue(TempFile fileStream, 
							   long nSize)
	{
		// A null file is stored as a null column value, not as a non-null value with no file.
		if (fileStream == null)
		{
			setNull(true);
		}
		else
		{
			m_rdrFileStream = fileStream;
			setSize(nSize);
		
			setNull(false);
		}
	}
	
	/**
	 * Get the value of this character stream column. 
	 * 
	 * @return the file that contains the value of this stream in 
	 * textual form as a sequence of characters.
	 */
	public TempFile getColumnValue()
	{
		return m_rdrFileStream;
	}
	
	/**
	 * Get the value of this character stream column as a string, limited to
	 * the size under the nMaxSize parameter.
	 * 
	 * @param nMaxSize the maximum upper bound size allowed
	 * 
	 * @return the character array as a string.
	 * 
	 * @throws IOException throws exception when an error occurs reading 
	 * from the file 
	 */
	public String getColumnValueString(int nMaxSize)
		throws IOException
	{
		// Limit the size
		int sizeRemaining = (m_nSize > nMaxSize ? nMaxSize : (int) m_nSize);
		
		// Create the string value
		char[] buffer = new char[sizeRemaining]; 
		// The result length is min(m_nSize, nMaxSize): for example, a 12000 char value read with
		// nMaxSize 4000 gives 4000 chars.
		int totalRead = 0;
		
		// Open the reader stream
		Reader rdr = m_rdrFileStream.getReader();
		
		try
		{
			// Read all the characters
			while (sizeRemaining > 0)
			{
				// Read into the buffer
				int sizeRead = rdr.read(buffer, totalRead, sizeRemaining);

				// Reaching end of file before the requested count is treated as an error, not as a
				// shorter string.
				if (sizeRead < 0)
				{				
					// Unexpected reading error, bail out
					File dataFile = m_rdrFileStream.getDataFile();
					String sError = 
						"Error reading data from file " + dataFile.getPath() +
							   " in getColumnValueString";
						
					throw new IOException(sError);
				}
							
				// Adjust the read size
				sizeRemaining -= sizeRead;
				// totalRead moves the write offset, so a short read fills the rest of the same
				// buffer on the next pass.
				totalRead += sizeRead;
			}
		}
		finally
		{
			// Close the reader
			try
			{
				if (rdr != null)
					rdr.close();
			}
			catch (IOException e)
			{
			}
		}
		
		// Create the string
		return new String(buffer);
	}
	
	/**
	 * Get a string representation of this column value.
	 * 
	 * @return a string representation of this column value.
	 */
	@Override
	public String toString()
	{
		StringBuffer sbColValue = new StringBuffer (32);	
		sbColValue.append ("LONGCHAR_VALUE: ");
		
		if (m_bIsNull)
		{
			sbColValue.append ("<NULL>");
		}
		else
		{
			sbColValue.append ("size = " + m_nSize);
			// Non-null values are expected to have a file set, as setColumnValue guarantees.
			sbColValue.append (", data file = " + m_rdrFileStream.getDataFile().getName());
		}
		return sbColValue.toString();
	}
	
	/**
	 * Overriden incrementReferenceCount method in ColumnValue class that 
	 * increments the reference counter of the externally referenced temp file
	 * 
	 */
	@Override
	synchronized void incrementReferenceCount()
	{
		// Increment the TempStream external temp file object's reference
		// reference counter
		if (m_rdrFileStream != null)
			m_rdrFileStream.incrementReferenceCount();
		
	}
	
	/**
	 * Overriden decrementReferenceCount method in ColumnValue class that 
	 * decrements the reference counter of the externally referenced temp file
	 * 
	 */
	@Override
	synchronized void decrementReferenceCount()
	{
		// Decrement the TempStream external temp file object's reference
		// reference counter
		if (m_rdrFileStream != null)
			m_rdrFileStream.decrementReferenceCount();
	}
}
