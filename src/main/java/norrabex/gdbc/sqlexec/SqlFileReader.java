package norrabex.gdbc.sqlexec;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import norrabex.msg.OmniLogger;

/**
 * The purpose of this class is to present a wrapper to the input file processor that
 * implements a reader interface.
 * <p>
 * This interface supports the need to read and process the loaded characters as if they came
 * from a stream.  The interface (read) works against one character (upchar) and (read) against
 * a character array.
 * @see Reader
 */
class SqlFileReader extends Reader {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlFileReader.class);
	// DATA

	String                     m_sFilename;

	BufferedReader             m_rdrInput;
	/**
	 * Allocated with the object and set to null once end of file is reached.
	 */
	char[]                     m_chBuffer = new char[INPUT_BUFFER_SIZE];
	boolean                    m_bEof;
	/**
	 * Count of valid characters in m_chBuffer, or FILE_EOF once input is exhausted. FILE_EOF stops
	 * every later refill and read.
	 */
	int                        m_nBufferSize;
	int                        m_nCurrentBufferPosition;
	/**
	 * Where the last read began. setBufferPosition counts its offset from here.
	 */
	int                        m_nStartBufferPosition;
	/**
	 * Characters returned by the last read; setBufferPosition may not move further than this.
	 */
	int                        m_nLastReadCount;


	/* The buffer containing the input characters.  This must be large enough that a
	   reset will be involve only values in the buffer.  Otherwise, the program will crash. */
	static final int           INPUT_BUFFER_SIZE = 1000;

	/**
	 * The same -1 that Reader.read returns at end of stream.
	 */
	static final int           FILE_EOF = -1;
	static final boolean       DEBUG_BUFFERING = false;

	// CONSTRUCTORS -----------------------------------------------------------

	/**
	 * In the constructor, a reader is open against a filename.  The first buffer of input
	 * data is read immediately.
	 * @param sFilename
	 *   The name of the input file to be opened.
	 * @throws FileNotFoundException
	 *   Exception raised if the input file cannot be found.
	 * @throws IOException
	 *   Exception raised if there is an IOException trying to open the file.
	 */
	public SqlFileReader(String sFilename) throws IOException, FileNotFoundException {
		m_sFilename    = sFilename;
		m_rdrInput     = new BufferedReader(new FileReader(m_sFilename));
		// The first buffer is read eagerly, so an empty file reaches end of file and closes the
		// reader during construction.
		readBuffer();
	}

	// PUBLIC METHODS ---------------------------------------------------------

    /**
     * Retreive the name of the open file being read from.
     *
     * @return The name of the open file being read from.
     */
	public String getFilename() {
		return m_sFilename;
	}

	/**
	 * Standard method from core Reader.  Read the next character from the current buffered
	 * input.
	 * <P>
	 * Note that this method blocks for input until a character is available.
	 *
	 * @return
	 *   The integer converstion of the character read or this method will return
	 * {@value #FILE_EOF} at file end.
	 * @throws IOException
	 *   Exception raised if there is an IOException reading the file before reaching end of file..
	 */
	@Override
	public int read() throws IOException {
		// Refills only when the buffer is used up and end of file has not been seen.
		if ( m_nBufferSize != FILE_EOF
		  && m_nCurrentBufferPosition >= m_nBufferSize ) {
			readBuffer();
		}
		if ( m_nBufferSize == FILE_EOF ) {
			if ( DEBUG_BUFFERING )
				LOG.debug("SFR.read - file '" + m_sFilename + "', NO MORE CHARACTERS");
			return m_nBufferSize;
		}
		m_nStartBufferPosition = m_nCurrentBufferPosition;
		m_nLastReadCount = 1;
		if ( DEBUG_BUFFERING )
			LOG.debug("SFR.read - file '" + m_sFilename + "', char '" + m_chBuffer[m_nCurrentBufferPosition] + "'");
		// Returns the current character, then advances past it.
		return m_chBuffer[m_nCurrentBufferPosition++];
	}

	/**
	 * Standand method from core Reader.  Read the next character array from the current buffered
	 * input.
	 * <P>
	 * Note that this method blocks for input until a character array is available.
	 *
	 * @return
	 *   The number of charcters read or {@value #FILE_EOF} at file end.
	 * @throws IOException
	 *   Exception raised if there is an IOException reading the file before reaching end of file..
	 */
	@Override
	public int read(char[] data) throws IOException {
		if ( m_nBufferSize != FILE_EOF ) {
			if ( DEBUG_BUFFERING )
				LOG.debug("SFR.read - file '" + m_sFilename + "', reading buffer");
			// A refill happens only when the buffer is used up. One call never spans two buffers,
			// so it may return fewer than data.length before end of file.
			if ( m_nCurrentBufferPosition >= m_nBufferSize )
				readBuffer();
			// Marks where this read begins, so a rewind can only land inside characters still in
			// the current buffer.
			m_nStartBufferPosition = m_nCurrentBufferPosition;
			m_nLastReadCount = copyToBuffer(data, 0, data.length);
		}
		// A refill that hit end of file above copies nothing and returns FILE_EOF.
		if ( m_nBufferSize == FILE_EOF )
			return FILE_EOF;
		else
			return m_nLastReadCount;
	}

	/**
	 * Standand method from core Reader.  Read the next character array (at data/offset) from the current buffered
	 * input.
	 * <P>
	 * Note that this method blocks for input until a character array is available.
	 *
	 * @return
	 *   The number of charcters read or {@value #FILE_EOF} at file end.
	 * @throws IOException
	 *   Exception raised if there is an IOException reading the file before reaching end of file..
	 */
	@Override
	public int read(char[] data, int offset, int length) throws IOException {
		if ( m_nBufferSize != FILE_EOF ) {
			if ( DEBUG_BUFFERING )
				LOG.debug("SFR.read - file '" + m_sFilename + "', reading buffer");
			// As in read(char[]), a single call returns at most what remains in the current
			// buffer.
			if ( m_nCurrentBufferPosition >= m_nBufferSize )
				readBuffer();
			m_nStartBufferPosition = m_nCurrentBufferPosition;
			m_nLastReadCount = copyToBuffer(data, offset, length);
		}
		if ( m_nBufferSize == FILE_EOF )
			return FILE_EOF;
		else
			return m_nLastReadCount;
	}

	/**
	 * Standard close method from Reader
	 *
	 * @throws IOException
	 *   Exception raised if there are problems closing the file.
	 */
	@Override
	public void close() throws IOException {
            // Also called from readBuffer at end of file. m_rdrInput is cleared even if close
            // throws, so a second close does nothing.
            try {
              // the reader is already closed once end of file was reached
              if ( m_rdrInput != null ) m_rdrInput.close();
            } finally {
              m_rdrInput = null;
            }
	}

	// PRIVATE METHODS --------------------------------------------------------

	/**
	 * Copy characters into a character array from the internal buffer.
	 * @return
	 *   The number of characters copied.
	 */
	int copyToBuffer(char[] data, int begin, int length) {
		// Stops at whichever comes first, the requested length or the buffer's end. For example,
		// 10 characters left and a length of 1000 copies 10.
		int index = begin;
		int end   = index + length;
		while ( index < end
		  && m_nCurrentBufferPosition < m_nBufferSize ) {
			data[index] = m_chBuffer[m_nCurrentBufferPosition];
			index += 1;
			m_nCurrentBufferPosition += 1;
		}
		return index - begin;
	}

	/**
	 * Read the next buffer of data from the input file.
	 * @throws IOException
	 *   Exception raised if there is a problem reading the file.
	 */
	char[] readBuffer() throws IOException {
		if ( DEBUG_BUFFERING )
			LOG.debug("SFR.readBuffer - file '" + m_sFilename + "'");
		// Both counters are cleared first, so with no reader the buffer is left empty with size 0.
		m_nCurrentBufferPosition = m_nBufferSize = 0;
		if ( m_rdrInput == null ) return null;
		// May return fewer characters than the buffer holds, or -1 at end of stream.
		m_nBufferSize = m_rdrInput.read(m_chBuffer, 0, m_chBuffer.length);
		if ( m_nBufferSize == FILE_EOF ) {
			if ( DEBUG_BUFFERING )
				LOG.debug("SFR.readBuffer - file '" + m_sFilename
                  + "', NO MORE CHARACTERS");
			// At end of file the reader is closed and the buffer dropped. m_nBufferSize stays
			// FILE_EOF, so later reads return FILE_EOF without touching the buffer.
			m_bEof = true;
			close();
			m_chBuffer = null;
			return null;
		} else {
			if ( DEBUG_BUFFERING )
				LOG.debug("SFR.readBuffer - file '" + m_sFilename + "', reading buffer of size '"
			      + m_nBufferSize + "'");
		}
		return m_chBuffer;
	}

	/**
	 * Rewinds to an offset within the last read. For example, a read of 5 characters starting at
	 * 100, then position 3, moves the current position to 103.
	 */
	public void setBufferPosition(int position) throws IOException {
		if ( position > m_nLastReadCount ) /* Should never happen */
			throw new IOException("Attempting to reset the read position in file '"
				+ m_sFilename + "' to beyond what has been read."
				+ " Current position is '" + m_nCurrentBufferPosition
				+ "', begin of last read buffer is '" + m_nStartBufferPosition + ", position requested is '"
				+ position
				+ "', last number characters read is " + m_nLastReadCount);
		m_nCurrentBufferPosition = m_nStartBufferPosition + position;
		// After a rewind, only position 0 or lower passes the check until the next read.
		m_nLastReadCount = 0;
	}
}
