/*
 * Compresses written bytes into a single GZIP stream by deflating fixed-size blocks on pool
 * threads in parallel. Writes are cut into 256 KB blocks, and each block is copied into a free
 * DeflaterTask and compressed as a future. The futures are queued in submission order. A writer
 * task on the same executor takes them off the queue one at a time and writes their results, so
 * output order matches input order whichever block finishes first. The constructor writes the
 * header, each write updates the running CRC and length, and close appends a final empty deflate
 * block and the trailer.
 */
package norrabex.pipe;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import norrabex.msg.OmniLogger;

/**
 * A filtered output stream for parallel compression using GZIP.
 * The input is split into blocks which are deflated by worker threads
 * and then combined again into a single GZIP stream.
 */

public final class ParallelGZIPOutputStream extends FilterOutputStream {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ParallelObjectOutputStream.class);
    private final static int BLOCK_SIZE = 256 * 1024;  // 256 KB
    private final static int GZIP_MAGIC = 0x8B1F;
    /**
     * CRC32 of all uncompressed bytes, written into the trailer by close.
     */
    private final CRC32 crc = new CRC32();
    /**
     * Count of uncompressed bytes; the trailer stores it modulo 2^32.
     */
    private long bytesWritten = 0;
    /**
     * Capacity of futuresQueue; flush takes all of these permits to wait until the writer task has
     * written every queued block.
     */
    private int prefetchSize;
    private final ExecutorService executorService;
    private final int threadCount;
    private final boolean autoFlush;
    private final DataOutputStream dataOutputStream;

    private final ConcurrentLinkedQueue<Future<byte[]>> futuresQueue;
    private final ConcurrentLinkedQueue<DeflaterTask> freeTasksQueue;
    /**
     * One permit per DeflaterTask (threadCount - 1). Submitting a block takes one, and the
     * compression job gives it back.
     */
    private final Semaphore taskSemaphore;
    /**
     * Counts the futures in futuresQueue that the writer task may take.
     */
    private final Semaphore availableObjectsSemaphore;
    /**
     * Free places in futuresQueue. A submission takes one, and the writer task returns it after
     * that block's bytes are written.
     */
    private final Semaphore availableSlotsSemaphore;
    private final AtomicReference<Exception> writeToStreamException = new AtomicReference<>();

    private final CountDownLatch startSignal = new CountDownLatch(1);
    private final CountDownLatch doneSignal = new CountDownLatch(1);
    private final AtomicBoolean threadRunning = new AtomicBoolean(false);

    private AtomicBoolean isClosed = new AtomicBoolean(false);
    /**
     * Holds the tail of a write that is shorter than a block until a later write fills it or flush
     * submits it; it is only used when autoFlush is false.
     */
    private byte[] leftoverBlock = new byte[BLOCK_SIZE];
    private int leftoverBlockSize = 0;

    public ParallelGZIPOutputStream(OutputStream out, int outQueueSize,
                                    ExecutorService executorService,  int threadCount, boolean autoFlush) throws IOException  {
        super(out);
        this.dataOutputStream = new DataOutputStream(out);
        this.prefetchSize = outQueueSize;
        this.executorService = executorService;
        this.threadCount = threadCount;
        this.autoFlush = autoFlush;

        // threadCount - 1 DeflaterTasks are created below, so this guarantees at least two.
        if (threadCount < 3) {
            throw new IllegalArgumentException("threadCount < 3");
        }

        futuresQueue = new ConcurrentLinkedQueue<>();
        freeTasksQueue = new ConcurrentLinkedQueue<>();
        taskSemaphore = new Semaphore(threadCount - 1);
        availableObjectsSemaphore = new Semaphore(0);
        availableSlotsSemaphore = new Semaphore(outQueueSize);
        for (int i = 0; i < threadCount - 1; i++) {
            freeTasksQueue.add(new DeflaterTask());
        }

        // The constructor blocks on startSignal until the writer task has set threadRunning, so
        // the running check in the first write passes.
        this.executorService.submit(this::writeToStream);
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The header goes straight to out before any block can be queued, so it always comes
        // before the compressed data.
        writeHeader();
    }

    private void writeToStream() {
        threadRunning.set(true);
        startSignal.countDown();

        try {
            while (!isClosed.get()) {
                // The timeout lets the loop re-check isClosed every 500 ms instead of waiting
                // forever once close has been called.
                if (availableObjectsSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS)) {
                    Future<byte[]> future = futuresQueue.poll();
                    if (future == null) {
                        throw new IOException("Internal error.");
                    } else {
                        // Blocks until this block's compression finishes. A compression failure
                        // arrives as ExecutionException, ends the loop and is stored for close to
                        // report.
                        byte[] taskResult = future.get();
                        dataOutputStream.write(taskResult);
                        if (autoFlush) {
                            dataOutputStream.flush();
                        }
                        // The queue slot is freed only after the bytes are written, which is how
                        // flush knows all output has reached the stream.
                        availableSlotsSemaphore.release();
                    }
                }
            }
        }  catch (InterruptedException e) {
            LOG.logInfo("ParallelObjectOutputStream writer thread interrupted.");
        } catch (ExecutionException | IOException e) {
            writeToStreamException.set(e);
        } finally {
            doneSignal.countDown();
            threadRunning.set(false);
            // No slot is freed once the writer is gone, so let every waiting or later write and
            // flush through.
            availableSlotsSemaphore.release(Integer.MAX_VALUE / 2);
        }
    }

    private void writeHeader () throws IOException  {
        // Ten-byte GZIP header with no optional fields; the magic short is written low byte first.
        out.write(new byte[] {
                (byte) GZIP_MAGIC,        // Magic number (short)
                (byte)(GZIP_MAGIC >> 8),  // Magic number (short)
                Deflater.DEFLATED,        // Compression method (CM)
                0,                        // Flags (FLG)
                0,                        // Modification time MTIME (int)
                0,                        // Modification time MTIME (int)
                0,                        // Modification time MTIME (int)
                0,                        // Modification time MTIME (int)
                0,                        // Extra flags (XFLG)
                0                         // Operating system (OS)
        });
    }

    @Override
    public void write(int b) throws IOException  {
        byte[] single = new byte[1];
        single[0] = (byte)(b & 0xff);
        write(single);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException  {
        // The OR is negative if the offset or length is negative, if off + len runs past the
        // array, or if off + len overflows an int.
        if ((off | len | (b.length - (len + off)) | (off + len)) < 0) {
            throw new IndexOutOfBoundsException();
        }

        if (isClosed.get()) {
            throw new IOException("Stream is closed");
        }
        if (!threadRunning.get()) {
            throw new IOException("Output thread is not running.");
        }

        // The CRC and byte count cover the caller's bytes as given, before they are split into
        // blocks.
        crc.update(b, off, len);
        bytesWritten += len;

        int start = off;
        // Fill up the leftover block first if it's not empty
        if (leftoverBlockSize > 0) {

            // Example: with 100000 bytes held and len 300000, 162144 bytes complete the
            // 262144-byte block, which is submitted. The remaining 137856 bytes go through the
            // loop below.
            int bytesToComplete = Math.min(BLOCK_SIZE - leftoverBlockSize, len);
            System.arraycopy(b, off, leftoverBlock, leftoverBlockSize, bytesToComplete);
            leftoverBlockSize += bytesToComplete;
            start += bytesToComplete;

            if (leftoverBlockSize == BLOCK_SIZE) {
                submitBlock(leftoverBlock, 0, leftoverBlockSize);
                leftoverBlockSize = 0;
            }
        }

        // Process the remaining data in b
        for (int i = start; i < off + len; i += BLOCK_SIZE) {
            int chunkSize = Math.min(BLOCK_SIZE, (off + len) - i);

            // A trailing partial chunk is held back so that blocks stay full-sized. With
            // autoFlush, every chunk is compressed at once, so leftoverBlock stays empty.
            if (chunkSize != BLOCK_SIZE && !autoFlush) {
                // Save the leftover data for the next write or flush
                System.arraycopy(b, i, leftoverBlock, 0, chunkSize);
                leftoverBlockSize = chunkSize;
            } else {
                submitBlock(b, i, chunkSize);
            }
        }
    }

    private void submitBlock(byte[] b, int off, int len) {
        try {
            // Blocks the caller while every DeflaterTask is busy, which limits how far writes can
            // run ahead of compression.
            taskSemaphore.acquire();
            DeflaterTask freeTask = freeTasksQueue.poll();
            if (freeTask != null) {
                // setInput copies the bytes, so the caller's array and leftoverBlock can be reused
                // as soon as this returns.
                freeTask.setInput(b, off, len);
                final DeflaterTask finalFreeTask = freeTask;
                Future<byte[]> future = executorService.submit(() -> {
                    byte[] data = finalFreeTask.compress();
                    freeTasksQueue.add(finalFreeTask);
                    taskSemaphore.release();
                    return data;
                });

                // Also blocks while futuresQueue is full. Futures are added only from the writing
                // thread, so queue order is the order in which blocks were submitted.
                availableSlotsSemaphore.acquire();
                futuresQueue.add(future);
                availableObjectsSemaphore.release();
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void flush() throws IOException  {
        if (leftoverBlockSize > 0) {
            submitBlock(leftoverBlock, 0, leftoverBlockSize);
            leftoverBlockSize = 0;
        }

        // wait until all free deflater tasks are available (inuse == 0),
        // by acquiring the count of all possible free tasks ( = threadCount - 1)
        try {
            // Taking every task permit waits for all running compressions to finish. Taking every
            // slot permit then waits until the writer task has written all of their output. Both
            // sets are released after the flush so that writing can continue.
            taskSemaphore.acquire(threadCount - 1);
            availableSlotsSemaphore.acquire(prefetchSize);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        dataOutputStream.flush();
        availableSlotsSemaphore.release(prefetchSize);
        taskSemaphore.release(threadCount - 1);
    }

    @Override
    public void close() throws IOException  {
        flush();
        // Set after flush, so the queue is already drained when the writer loop sees the flag.
        isClosed.set(true);
        try {
            doneSignal.await();
        } catch (InterruptedException e) {
            LOG.logInfo("Interrupted while waiting for writeToStream to end.");
        }
        Exception exception = writeToStreamException.get();
        if (exception != null) {
            LOG.logInfo("Exception thrown in writeToStream: " + exception.toString());
            throw new IOException("Exception thrown in writeToStream", exception);
        }

        // A fresh raw deflater with no input emits only the final empty block, which ends the
        // deflate stream formed by the sync-flushed blocks.
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_SPEED, true));
        deflaterOutputStream.finish();

        // GZIP trailer: the CRC32, then the length modulo 2^32, each as a little-endian int.
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt((int) crc.getValue());
        buf.putInt((int) (bytesWritten % (1L<<32)));
        out.write(buf.array());
        out.flush();
        out.close();
        bytesWritten = Integer.MIN_VALUE;
    }

    private static class DeflaterTask {
        private final Deflater deflater;
        private final ByteArrayOutputStream baos;
        private final DeflaterOutputStream deflaterOutputStream;
        private byte[] inputBytes = null;
        int inputLen;

        private DeflaterTask() {
            // Raw deflate (nowrap), so no block carries a zlib header and the blocks can be joined
            // after the GZIP header.
            deflater = new Deflater(Deflater.BEST_SPEED, true);
            baos = new ByteArrayOutputStream();
            // With syncFlush true, flush ends each block on a byte boundary without marking it
            // final, so the block outputs join into one deflate stream.
            deflaterOutputStream = new DeflaterOutputStream(baos, deflater, 512, true);
        }

        public void setInput(byte[] data, int off, int len) {
            // The input buffer only ever grows, and it is reused for later blocks of equal or
            // smaller size.
            if (inputBytes == null || inputBytes.length < len) {
                inputBytes = new byte[len];
            }
            System.arraycopy(data, off, inputBytes, 0, len);
            inputLen = len;
        }

        public byte[] compress() throws IOException  {
            // Reset drops the dictionary left by the previous block, so each block is compressed
            // independently.
            deflater.reset();
            deflaterOutputStream.write(inputBytes, 0, inputLen);
            deflaterOutputStream.flush();

            // The output is taken and the buffer cleared, so the next block starts from an empty
            // buffer.
            byte[] compressedData = baos.toByteArray();
            baos.reset();
            return compressedData;
        }
    }
}
