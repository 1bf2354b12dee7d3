package norrabex.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

import norrabex.util.ArrayUtil;
import norrabex.util.TempFile;
import norrabex.util.TempFileException;
import norrabex.util.TempFileManager;

//--------------------------------------------------------------------------
// CLASS: InputStreamColumnValue
//--------------------------------------------------------------------------

/**
 * This class represents a binary column value to be transmitted via a Row.
 * 
 */

public class InputStreamColumnValue extends ColumnValue
{
	static final long		serialVersionUID	= -4270960932317195835L;

	/** The buffer size to read from the file stream */
	private static final int	BUFFER_SIZE	= 10000;
	
	/** The database column data */
	private TempFile		m_isFileStream	= null;

	/** Construct a <Code>InputStreamColumnValue</Code> */

	public InputStreamColumnValue()
	{
		super(ColumnValue.COL_TYPE_INPUTSTREAM);
	}

	/**
	 * The data is sent as a series of byte[] objects of at most BUFFER_SIZE bytes each, until
	 * m_nSize bytes have gone out. The reader stops on m_nSize, so it must match the file content.
	 * Example: 25000 bytes go out as 10000, 10000 and 5000.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		// 
		// Write the input stream data
		//
		if(!m_bIsNull)
		{
			InputStream inStream = null;
			byte[]		buffer	 = null;
			int 	  	nBytesRead		= 0;
			long		nBytesLeft 	= m_nSize;
			
			try
			{
				inStream	= m_isFileStream.getInputStream();

				while (nBytesLeft > 0)
				{
					// 
					// Calculate the # bytes to read from the file
					// 
					int nBytesToRead = (nBytesLeft < BUFFER_SIZE)? (int)nBytesLeft:BUFFER_SIZE;  
					buffer	= new byte[nBytesToRead];
		
					// 
					// Read data and store in buffer
					// 
					nBytesRead = inStream.read(buffer, 0, nBytesToRead);
					
					// Hitting end of file before m_nSize bytes throws. A short read is trimmed so
					// the chunk length equals the bytes actually read, because the reader
					// subtracts buffer.length.
					if(nBytesRead < 0)
					{
						File dataFile = m_isFileStream.getDataFile();   
						String sError = "Error reading data from file " + dataFile.getPath();  //$NON-NLS-1$
						
						throw new IOException(sError);
					}
					else if(nBytesRead < nBytesToRead)
					{
						//
						// Re-allocate the buffer
						//
						buffer = ArrayUtil.reallByteArray(buffer, nBytesRead);
					}
					
					//
					// Write the buffer to the output, serializing it
					//
					out.writeObject(buffer);
					
					//
					// Reduce the bytes left to read
					// 
					nBytesLeft -= nBytesRead; 
					buffer = null;
				}
			}
			finally
			{
				// A failure on close is ignored so it does not replace an exception thrown by the
				// loop.
				try { if(inStream != null)	inStream.close(); } catch(IOException e){}
			}
		}
	}

	/**
	 * Copies chunks into a new temp file until their lengths add up to m_nSize. If the stream ends
	 * early, readObject throws.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		if(!m_bIsNull)
		{
			TempFile	tmpFile	 = null;
			File 		dataFile = null;
			OutputStream outStream = null;
			byte[]		buffer 	 = null;
			long		nBytesLeft = m_nSize;
			long		nBytesRead = 0;
			
			try
			{
				tmpFile	 = TempFileManager.getInstance().createTempFile("instream", ".bin");  //$NON-NLS-1$ //$NON-NLS-2$
				
				outStream = tmpFile.getOutputStream();
				
				while(nBytesLeft > 0)
				{
					//
					// Read the next buffer from the ObjectInput
					//
					buffer	  	= (byte[])in.readObject();
					
					//
					// Write it to the local file.
					// 
					outStream.write(buffer, 0, buffer.length);
					
					// 
					// Reduce the # bytes left to read
					//
					nBytesLeft -= buffer.length;
				}
			}
			catch(TempFileException e)
			{
				// readExternal may only throw IOException or ClassNotFoundException, so the
				// temp-file error is wrapped.
				throw new IOException("Error creating InputStream column value: " + e.getMessage());  //$NON-NLS-1$
			}
			finally
			{
				try 
				{
					if(outStream != null)
					{
						outStream.close();
						// The temp file is adopted only after its stream closes without error.
						// Otherwise m_isFileStream keeps its previous value.
						m_isFileStream = tmpFile;
					}
				}
				catch(IOException e)
				{
				}
			}
		}
	}

	/**
	 * Sets this object as NULL or non-NULL. If set as NULL, sets the data to <Code>null</Code>.
	 * 
	 * @param bNull
	 *            True if field is NULL, false if non-NULL
	 */

	public void setNull(boolean bNull)
	{
		super.setNull(bNull);

		if (bNull)
			m_isFileStream = null;
	}

	/**
	 * Sets the value of the column.  The data is already in a file, from which data can be retrieved
	 * when needed.
	 * 
	 * @param dataFile	TempFile containing the data
	 * @param nSize		The size of the data
	 */

	public void setColumnValue(TempFile dataFile, long nSize)
	{
		if (dataFile == null)
		{
			setNull(true);
		}
		else
		{
			m_isFileStream = dataFile;
			// The size is taken from the caller and not measured. writeExternal reads exactly this
			// many bytes from the file.
			setSize(nSize);

			setNull(false);
		}
	}

	/**
	 * Returns the value of the column
	 * 
	 * @return TempFile object containing the column data, null if column value is NULL
	 */

	public TempFile getColumnValue()
	{
		return m_isFileStream;
	}

	/**
	 * Returns the value of the column in String form
	 * 
	 * @return String with the column data, <NULL> if column value is NULL
	 */

	public String toString()
	{
		StringBuffer sbColValue = new StringBuffer(32);

		sbColValue.append("LONGBINARY_VALUE: "); //$NON-NLS-1$

		if (m_bIsNull)
		{
			sbColValue.append("<NULL>"); //$NON-NLS-1$
		}
		else
		{
			//
			// Add size and file name
			//

			sbColValue.append("size = " + m_nSize); //$NON-NLS-1$
			sbColValue.append(", data file = " + m_isFileStream.getDataFile().getName());  //$NON-NLS-1$
		}

		return sbColValue.toString();
	}

	/**
	 * Returns this column data as a <CODE>byte[]</CODE>, truncated to 
	 * the specified number of bytes.
	 * 
	 * @param nMaxSize	Maximum number of bytes to return.
	 * @return	<CODE>byte[]</CODE> containing the truncated column data.
	 * @throws IOException 
	 */
	public byte[] getBytes(int nMaxSize) throws IOException
	{
		// Returns min(size, nMaxSize) bytes. Example: a 500-byte column with nMaxSize 100 gives
		// 100 bytes.
		int sizeRemaining = ((int)m_nSize > nMaxSize) ? nMaxSize : (int)m_nSize; 
		byte[] buffer = new byte[sizeRemaining];
		int totalRead = 0;
		
		InputStream is = m_isFileStream.getInputStream();
		try
		{
		
		while (sizeRemaining > 0)
		{
			// A short read is allowed; the next read continues at offset totalRead.
			int sizeRead = is.read(buffer, totalRead, sizeRemaining);

			if(sizeRead < 0)
			{
				File dataFile = m_isFileStream.getDataFile();   
				String sError = "Error reading data from file " + dataFile.getPath() + " in getBytes";  //$NON-NLS-1$ //$NON-NLS-2$
				
				throw new IOException(sError);
			}
			
			sizeRemaining -= sizeRead;
			totalRead += sizeRead;
		}
		}
		finally
		{
			try { is.close(); } catch(IOException e){}
		}
		
		return buffer;
	}

	/** Increments the reference count to the data stored in File objects */
	
	synchronized void incrementReferenceCount()
	{
		// Does nothing for a NULL column, which has no file.
		if(m_isFileStream != null)
			m_isFileStream.incrementReferenceCount();
	}
	
	/** Decrements the reference count to the data stored in File objects */
	
	synchronized void decrementReferenceCount()
	{
		if(m_isFileStream != null)
			m_isFileStream.decrementReferenceCount();
	}
}
