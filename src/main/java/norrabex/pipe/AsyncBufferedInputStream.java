package norrabex.pipe;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A stream-based input buffer that operates asynchronously.
 *
 * This <code>AsyncBufferedInputStream</code> will read ahead of its last read point using
 * a background thread specified by the user.  The benefit is increased performance when
 * reading an underlying stream slower than the consuming code.
 */

public class AsyncBufferedInputStream
	extends FilterInputStream
{
	private ExecutorService executor = null;

	private static final int DEFAULT_BUFFER_SIZE = 65536;
	private static final int POLL_TIMEOUT_MS = 100;
	private static final int OFFER_TIMEOUT_MS = 100;
	private static final int QUEUE_SIZE = 16;

	/**
	 * At most 16 buffers wait in the queue, so the reader thread runs at most 16 buffers ahead of
	 * the consumer before offer starts timing out. At the default size that is 16 * 65536 =
	 * 1,048,576 bytes.
	 */
	private final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(QUEUE_SIZE);

	private final AtomicBoolean closed = new AtomicBoolean(false);

	/**
	 * True from submission of the reader task until its body ends. A blocking takeBuffer stops
	 * polling once this is false and the queue is empty.
	 */
	private final AtomicBoolean threadRunning = new AtomicBoolean(false);

	/**
	 * The failure that ended the reader task early, or null.
	 */
	private volatile Exception readFailure = null;

	private Future<?> readerTask = null;

	/**
	 * Counted down once when the reader task exits, whether through end of stream, close or an
	 * exception; close waits on it.
	 */
	private final CountDownLatch latch = new CountDownLatch(1);

	/**
	 * A buffer to hold the data exchanged between the threads.
	 */
	protected byte[] buf;

	/**
	 * The number of bytes in the current buffer.
	 */
	protected int count;

	/**
	 * The currently read position in the buffer. It contains the index of the next
	 * byte to read from <code>buf</code>.
	 */
	protected int pos;

	/**
	 * The size of the data buffers that are exchanged between threads
	 * (except for the last buffer).
	 */
	private final int bufSize;

	/**
	 * Creates a new <code>AsyncBufferedInputStream</code> with a default buffer size.
	 *
	 * @param in the underlying input stream.
	 * @param executor the background thread executor that will do the reading.
	 */

	public AsyncBufferedInputStream(InputStream in, ExecutorService executor)
	{
		this(in, DEFAULT_BUFFER_SIZE, executor);
	}

	/**
	 * Creates a new <code>AsyncBufferedInputStream</code> with a specified buffer size.
	 *
	 * @param in   the underlying input stream.
	 * @param size the buffer size.
	 * @param executor the background thread executor that will do the reading.
	 *
	 * @throws IllegalArgumentException if size < = 0.
	 */
	public AsyncBufferedInputStream(InputStream in, int size, ExecutorService executor)
	{
		super(in);
		if (size <= 0)
		{
			throw new IllegalArgumentException("Buffer size <= 0");
		}
		bufSize = size;
		this.executor = executor;

		// Start reader thread.
		Callable<Integer> c = () -> {
			try
			{
				// A queued array belongs to the consumer from then on. A full buffer is queued as
				// it is and replaced with a new one; a short read is copied so the working array
				// can be reused.
				byte[] buffer = new byte[bufSize];
				int read = -1;
				while (!closed.get() && (read = in.read(buffer)) != -1)
				{
					// For example, with bufSize 65536 and read 1000, a 1000-byte copy is queued.
					if (read > 0 && read < buffer.length)
					{
						byte[] data = Arrays.copyOfRange(buffer, 0, read);
						putBuffer(data);
					}
					else
					{
						putBuffer(buffer);
						buffer = new byte[bufSize];
					}
				}
				// read is still -1 here only when the loop ended at end of stream. If it ended
				// because closed was set, no end marker is queued.
				if (read == -1)
				{
					// Signal end of stream.
					buffer = new byte[0];
					// A zero-length array marks end of stream; takeBuffer turns it into -1.
					putBuffer(buffer);
				}
			}
			catch (IOException | InterruptedException e)
			{
				// The failure surfaces to the consumer through takeBuffer and to the caller through
				// readerTask.get() in close.
				readFailure = e;
				throw new ExecutionException(e);
			}
			finally
			{
				// Released in finally so that close never waits forever after the task fails.
				latch.countDown();
				threadRunning.set(false);
			}
			return null;
		};
		threadRunning.set(true);
		readerTask = executor.submit(c);
	}

	/**
	 * Puts the supplied byte buffer into the blocking queue, waiting until there
	 * is room.  This method monitors for the client code closing this stream,
	 * which may happen before the reader thread has finished.  If the stream is
	 * closed (the <code>closed</code> flag is set), the data buffer is discarded
	 * and the method simply exits.
	 *
	 * @param buffer the data of the buffer to put into the queue.
	 */

	private void putBuffer(byte[] buffer)
		throws InterruptedException
	{
		boolean success = false;
		do
		{
			// The timed offer lets the loop see close while the queue is full. Once closed, the
			// buffer is dropped.
			success = queue.offer(buffer, OFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		}
		while (!success && !closed.get());
	}

	/**
	 * Takes the next byte buffer out of the blocking queue.  In blocking mode the
	 * queue is polled until data arrives or the reader thread is no longer running.
	 *
	 * @param blocking <code>true</code> if this method should block waiting for data or
	 *    <code>false</code> if it should not.
	 *
	 * @return the length of the input buffer or <code>-1</code> if the end of stream is
	 *    reached, or <code>0</code> if data is currently unavailable.
	 */

	private int takeBuffer(boolean blocking)
		throws IOException
	{
		// Any unread rest of the previous buffer is dropped here, so callers take a new buffer
		// only after pos reaches count.
		buf = null;
		pos = 0;
		count = 0;
		int result = -1;

		try
		{
			if (blocking)
			{
				// Wait for data, monitoring for reader thread termination.
				do
				{
					// A timed poll lets the loop notice that the reader task has ended without
					// queuing anything more.
					buf = queue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
				}
				while (buf == null && threadRunning.get());
			}
			else
			{
				// Get any data available but do not block.
				buf = queue.poll(0L, TimeUnit.MILLISECONDS);
				if (buf == null)
				{
					result = 0;
				}
			}
		}
		catch (InterruptedException e)
		{
			throw new IOException(e.getMessage());
		}

		if (buf == null && blocking && readFailure != null)
		{
			throw new IOException(readFailure);
		}

		// Process data.
		if (buf != null && buf.length > 0)
		{
			// The end marker (empty array) and a null after the reader stopped both leave result
			// at -1.
			count = buf.length;
			result = count;
		}
		return result;
	}

	@Override
	public synchronized int read()
		throws IOException
	{
		// Is there more data in the current buffer?  If not, wait for the next one.
		if ((buf == null || pos >= count) && takeBuffer(true) == -1)
		{
			return -1;
		}
		// Masked so the byte is returned as 0..255, with -1 kept for end of stream.
		return buf[pos++] & 0xff;
	}

	@Override
	public synchronized int read(byte[] b)
		throws IOException
	{
		return read(b, 0, b.length);
	}

	@Override
	public synchronized int read(byte[] b, int off, int len)
		throws IOException
	{
		// Only the first take may block. Later passes take only buffers already queued, so the
		// call returns with what it has instead of waiting to fill len. n stays 0 only at end of
		// stream.
		int n = 0;

		// Is there more data in the current buffer?  If not, wait for the next one.
		for (boolean blocking = true;
			(buf != null && pos < count) || takeBuffer(blocking) > 0;
			blocking = false)
		{
			// Copy the buffer to the user's request.
			int bytesCopied = Math.min(len - n, count - pos);
			System.arraycopy(buf, pos, b, off + n, bytesCopied);
			pos += bytesCopied;
			n += bytesCopied;

			// Has the user's request been satisfied?
			if (n == len)
			{
				return n;
			}
		}

		// Nothing was read and we are at the end of the stream.
		if (n == 0)
		{
			n = -1;
		}
		return n;
	}

	@Override
	public synchronized int available()
		throws IOException
	{
		// Takes a queued buffer without blocking. At end of stream count and pos are both 0, so 0 is returned.
		if ((buf != null && pos < count) || takeBuffer(false) != 0)
		{
			return count - pos;
		}
		return 0;
	}

	@Override
	public synchronized void close()
		throws IOException
	{
		// Notify the reader task that the stream is closing, then wait for it to terminate.
		closed.set(true);
		try
		{
			// The reader sees closed only between reads, so close can block until the current
			// in.read returns.
			latch.await();
			readerTask.get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			throw new IOException(e.getCause());
		}
		finally
		{
			super.close();
		}
	}

	@Override
	public synchronized long skip(long n)
		throws IOException
	{
		if (n <= 0)
		{
			return 0;
		}
		// Skips by reading into a scratch array of at most bufSize bytes. The result is the number
		// of bytes actually read, which may be less than n, or 0 at end of stream.
		byte[] skipBuffer = new byte[(int) Math.min(n, bufSize)];
		int nr = read(skipBuffer);
		return Math.max(nr, 0);
	}

	/**
	 * Not supported.
	 * 
	 * @see java.io.InputStream#mark(int)
	 */
	@Override
	public synchronized void mark(int readlimit)
	{
		throw new UnsupportedOperationException("Mark is not supported.");
	}

	/**
	 * Not supported.
	 * 
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public synchronized void reset()
		throws IOException
	{
		throw new IOException("Mark/Reset is not supported.");
	}

	/**
	 * This does not support mark/reset.
	 * 
	 * @see java.io.InputStream#markSupported()
	 */
	@Override 
	public boolean markSupported()
	{
		return false;
	}
}
