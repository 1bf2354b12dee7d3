package norrabex.pipe;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

/**
 * A stream-based output buffer that supports asynchronous write operations.
 * If the <code>flush</code> or <code>close</code> operations are called on the
 * instance, then they will block until the last write operation completes.
 */

public class AsyncBufferedOutputStream
	extends FilterOutputStream
{
	private ExecutorService executor = null;

	/**
	 * At most one write or flush task is outstanding. Each new submission waits for it first,
	 * which keeps the writes to out in order.
	 */
	private Future<?> previousTask = null;

	/**
	 * Shared by every task. It is overwritten only after waitForPreviousTask, so a running task
	 * never sees it change.
	 */
	private byte[] threadBuffer = new byte[0];

	private static final int GROW_FACTOR = 2;

	/**
	 * The buffer where data is stored.
	 */
	private final byte[] buf;

	/**
	 * The number of valid bytes in the buffer. This value is always
	 * in the range <tt>0</tt> through <tt>buf.length</tt>; elements
	 * <tt>buf[0]</tt>  through <tt>buf[count-1]</tt> contain valid
	 * byte data.
	 */
	private int count;

	/**
	 * Default size of buffer for buffered output.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 16384;

	/**
	 * Creates a new async buffered output stream to write data to the
	 * specified underlying output stream with a default 16384-byte buffer size.
	 *
	 * @param   out   the underlying output stream.
	 * @param   executor   the background task thread executor to use.
	 */

	public AsyncBufferedOutputStream(OutputStream out, ExecutorService executor)
	{
		this(out, DEFAULT_BUFFER_SIZE, executor);
	}

	/**
	 * Creates a new async buffered output stream to write data to the
	 * specified underlying output stream with the specified buffer
	 * size.
	 *
	 * @param   out    the underlying output stream.
	 * @param   size   the buffer size.
	 * @param   executor   the background task thread executor to use.
	 *
	 * @throws IllegalArgumentException if size <= 0.
	 */
	public AsyncBufferedOutputStream(OutputStream out, int size, ExecutorService executor)
	{
		super(out);
		if (size <= 0)
		{
			throw new IllegalArgumentException("Buffer size <= 0");
		}
		buf = new byte[size];
		this.executor = executor;
	}

	/**
	 * Writes the specified byte to this buffered output stream.
	 *
	 * @param      b   the byte to be written.
	 * @throws     IOException  if an I/O error occurs.
	 */
	@Override
	public synchronized void write(int b)
		throws IOException
	{
		if (count >= buf.length)
		{
			drainBuffer(true);
		}
		buf[count++] = (byte) b;
	}

	/**
	 * Writes <code>b.length</code> bytes from the specified byte array
	 * to this buffered output stream.
	 *
	 * @param      b   the data.
	 * @throws     IOException  if an I/O error occurs.
	 */
	@Override
	public synchronized void write(@NotNull byte[] b)
		throws IOException
	{
		write(b, 0, b.length);
	}

	/**
	 * Writes <code>len</code> bytes from the specified byte array
	 * starting at offset <code>off</code> to this buffered output stream.
	 *
	 * @param      b     the data.
	 * @param      off   the start offset in the data.
	 * @param      len   the number of bytes to write.
	 * @throws     IOException  if an I/O error occurs.
	 */
	@Override
	public synchronized void write(@NotNull byte[] b, int off, int len)
		throws IOException
	{
		// Requests of at least buf.length bytes go straight to a task, after the buffered bytes,
		// so that order is kept.
		if (len >= buf.length)
		{
			// Request is larger than our buffer, so flush and write async directly.
			drainBuffer(true);
			writeAsync(b, off, len);
			return;
		}
		if (len > buf.length - count)
		{
			drainBuffer(true);
		}
		System.arraycopy(b, off, buf, count, len);
		count += len;
	}

	/**
	 * Sends the buffered data to the stream passed into the constructor.  If
	 * not in an async mode, this method will block until the IO operation has
	 * completed.  If an <code>IOException</code> occurred during an async flush
	 * operation, no other thread-related exception will be thrown.
	 */

	private void drainBuffer(boolean async)
		throws IOException
	{
		if (count > 0)
		{
			if (async)
			{
				writeAsync(buf, 0, count);
			}
			else
			{
				out.write(buf, 0, count);
			}
			// buf can be refilled at once because writeAsync copies into threadBuffer before
			// returning.
			count = 0;
		}
	}

	private void writeAsync(byte @NotNull [] b, int off, int len)
		throws IOException
	{
		// Wait for previous task to finish.
		waitForPreviousTask();

		// Create new task and background thread buffer.
		if (threadBuffer.length < len)
		{
			// Grows by at least double. With 16384 bytes and a 20000-byte request: max(20000,
			// 32768) = 32768.
			threadBuffer = new byte[Math.max(len, threadBuffer.length * GROW_FACTOR)];
		}
		System.arraycopy(b, off, threadBuffer, 0, len);
		previousTask = executor.submit(() -> {
			out.write(threadBuffer, 0, len);
			return null;
		});
	}

	/**
	 * Flushes this buffered output stream.  Waits for any in-progress operations to
	 * complete first.
	 *
	 * @throws     IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 */
	@Override
	public synchronized void flush()
		throws IOException
	{
		drainBuffer(true);
		waitForPreviousTask();
		// Submit a new task to do the flush operation.
		previousTask = executor.submit(() -> {
			out.flush();
			return null;
		});
	}

	/**
	 * Flushes this async output stream and closes the underlying output stream.
	 * Waits for any in-progress operations to complete first.
	 *
	 * @exception IOException  if an I/O error occurs.
	 * @see java.io.FilterOutputStream#out
	 */
	@Override
	public synchronized void close()
		throws IOException
	{
		// Final flush.
		waitForPreviousTask();
		// Written synchronously after the pending task has finished, so no task is still running
		// when out is closed.
		drainBuffer(false);
		out.flush();
		out.close();
	}

	private void waitForPreviousTask()
		throws IOException
	{
		if (previousTask != null)
		{
			try
			{
				previousTask.get();
			}
			catch (InterruptedException | ExecutionException e)
			{
				Throwable cause = e.getCause();
				if (cause instanceof IOException)
				{
					throw new IOException(cause);
				}
				else
				{
					throw new RuntimeException(cause);
				}
			}
			finally
			{
				// Cleared even on failure, so a task's error is reported only once.
				previousTask = null;
			}
		}
	}
}
