package norrabex.pipe;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import norrabex.msg.OmniLogger;

/**
 * A drop-in replacement for ObjectOutputStream that serializes
 * incoming objects in parallel.
 *
 * The writeObject() method submits a serialization task to the executor
 * and does not wait for the serialization to finish. A single writer task
 * takes the serialized bytes and writes them to the underlying stream as
 * data fragments.
 *
 * The order of objects is preserved by using a concurrent queue to store
 * the futures in the same order as writeObject() invocations.
 *
 * Every object is serialized by its own ObjectOutputStream instead of one
 * long-running stream. The underlying stream starts with a header fragment
 * holding a plain ObjectOutputStream header.
 */
public final class ParallelObjectOutputStream extends ObjectOutputStream {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(
            ParallelObjectOutputStream.class);

    /* The maximum number of serialized objects at any moment in time. */
    private final int outQueueSize;
    private final ExecutorService executorService;

    /* The number of workers tasked with serializing objects in parallel. */
    private final int workerCount;

    /* Whether the output stream must be flushed after a write. */
    private final boolean autoFlush;

    /* An optional consumer to call after an object has been serialized. */
    private final Consumer<Object> onSerializationDone;

    /* Underlying output stream. */
    DataOutputStream dataOutputStream;

    /* Backlog of futures resulting in serialized objects. */
    private final ConcurrentLinkedQueue<Future<byte[]>> futuresQueue;

    /* Serializers that are currently free to use. */
    private final ConcurrentLinkedQueue<ObjectSerializer> freeTasksQueue;

    /* Number of tasks that are allowed to be serializing objects per moment. */
    private final Semaphore taskSemaphore;

    /*
     * Number of queued futures waiting to be written out.
     * The writer thread waits while this value is zero.
     */
    private final Semaphore availableObjectsSemaphore;

    /*
     * Number of slots that are available to store serialized objects
     * prior to being written to the underlying output stream.
     */
    private final Semaphore availableSlotsSemaphore;

    /* Reserved for the writer thread to register exceptions. */
    private final AtomicReference<Exception> writeToStreamException = new AtomicReference<>();

    /*
     * The writer thread triggers this signal as soon as
     * it is ready to serialize objects.
     */
    private final CountDownLatch startSignal = new CountDownLatch(1);

    /*
     * The writer thread triggers this signal as soon as
     * it is no longer running.
     */
    private final CountDownLatch doneSignal = new CountDownLatch(1);

    /* Whether the writer thread is running. */
    private final AtomicBoolean threadRunning = new AtomicBoolean(false);


    private AtomicBoolean isClosed = new AtomicBoolean(false);

    /**
     * @param out The wrapped stream.
     * @param outQueueSize The maximum number of serialized objects at any moment
     *                     in time. The lower this value, the more contention
     *                     between threads as they are forced to wait for each
     *                     other.
     * @param executorService A wrapped executor that manages the underlying threads
     *                        that serialize objects in parallel.
     * @param threadCount The number of threads used, including the writer
     *                    thread. Must be 3 or higher.
     * @param autoFlush  Whether to call "flush()" on the underlying stream
     *                   after every object is written out.
     */
    public ParallelObjectOutputStream(OutputStream out, int outQueueSize,
            ExecutorService executorService, int threadCount, boolean autoFlush) throws IOException {
        this(out, outQueueSize, executorService, threadCount, autoFlush, null);
    }

    /**
     * @param out The wrapped stream.
     * @param outQueueSize The maximum number of serialized objects at any moment
     *                     in time. The lower this value, the more contention
     *                     between threads as they are forced to wait for each
     *                     other.
     * @param executorService A wrapped executor that manages the underlying threads
     *                        that serialize objects in parallel.
     * @param threadCount The number of threads used, including the writer
     *                    thread. Must be 3 or higher.
     * @param onSerializationDone Callback for after an object has been serialized.
     *                            The object is passed into the callback, which can
     *                            be used for reference counting.
     * @param autoFlush  Whether to call "flush()" on the underlying stream
     *                   after every object is written out.
     */
    public ParallelObjectOutputStream(OutputStream out, int outQueueSize,
            ExecutorService executorService, int threadCount, boolean autoFlush, Consumer<Object> onSerializationDone) throws IOException {
        // The protected no-argument constructor makes ObjectOutputStream send writeObject() to
        // writeObjectOverride(), and the superclass itself writes no stream header.
        super();
        this.dataOutputStream = new DataOutputStream(out);
        this.executorService = executorService;
        // One thread goes to the writer task. For example, threadCount 4 gives 3 serializers and 3
        // task permits.
        this.workerCount = threadCount - 1;
        this.autoFlush = autoFlush;
        this.outQueueSize = outQueueSize;
        this.onSerializationDone = onSerializationDone;


        // The check runs before any task is submitted, so a rejected count never starts a writer
        // thread.
        if (threadCount < 3) {
            throw new IllegalArgumentException("threadCount < 3");
        }

        this.futuresQueue = new ConcurrentLinkedQueue<>();
        this.freeTasksQueue = new ConcurrentLinkedQueue<>();
        this.taskSemaphore = new Semaphore(workerCount);
        this.availableObjectsSemaphore = new Semaphore(0);
        this.availableSlotsSemaphore = new Semaphore(outQueueSize);

        for (int i = 0; i < workerCount; i++) {
            this.freeTasksQueue.add(new ObjectSerializer());
        }

        // Launch the singleton writer thread.
        this.executorService.submit(this::writeToStream);

        try {
            // Wait until the writer thread has gotten up to speed
            // before we proceed.
            this.startSignal.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Failed to start writer thread.");
        }

        // Let's write the header after the writer thread is up.
        writeHeader();
    }

    /*
     * Writes a header to each outgoing OutputStream before any objects
     * are written to it.
     */
    private void writeHeader() throws IOException {
        // A freshly flushed ObjectOutputStream holds only its stream header, so this fragment
        // carries just those bytes.
        ByteArrayOutputStream tempBaos = new ByteArrayOutputStream();
        ObjectOutputStream tempObjOutputStream = new ObjectOutputStream(tempBaos);
        tempObjOutputStream.flush();
        writeFragment(dataOutputStream,
                      ObjectStreamFragmentType.OSF_TYPE_HEADER.ordinal(),
                      tempBaos.size(),
                      tempBaos.toByteArray());
        dataOutputStream.flush();
    }

    /**
     * Each fragment is an 8-byte type, an 8-byte length, then the payload. A 20-byte payload takes
     * 36 bytes. The type is an enum ordinal, so reordering ObjectStreamFragmentType changes the
     * stream format.
     */
    private void writeFragment(DataOutputStream dataOutputStream, long fragmentType,
            long fragmentSize, byte[] fragmentBytes) throws IOException {
        dataOutputStream.writeLong(fragmentType);
        dataOutputStream.writeLong(fragmentSize);
        dataOutputStream.write(fragmentBytes);
    }

    /*
     * The single thread responsible for writing objects to the intended
     * output stream, one by one. This allows us to retain the original order.
     */
    private void writeToStream() {
        // threadRunning is set before this signal is released.
        this.threadRunning.set(true);
        startSignal.countDown();

        try {
            // The timed wait re-checks isClosed at least every 500 ms, so an idle writer notices
            // close() within about that long. Futures still queued then are written first.
            while (!isClosed.get() || !futuresQueue.isEmpty())
            {

                // Wait up to 500 ms for the next object.
                if (availableObjectsSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS)) {
                    Future<byte[]> future = futuresQueue.poll();
                    if (future != null) {
                        // This blocks until this particular object is serialized, even if later
                        // ones are already done. Taking futures in queue order is what keeps
                        // output in call order.
                        byte[] taskResult = future.get();

                        // Write the raw serialized object to the underlying output stream.
                        writeFragment(dataOutputStream,
                                      ObjectStreamFragmentType.OSF_TYPE_DATA.ordinal(),
                                      taskResult.length,
                                      taskResult);

                        // Only flush if necessary.
                        if (this.autoFlush) {
                            dataOutputStream.flush();
                        }

                        // Inform any threads that are stuck waiting on us that they
                        // are free to resume.
                        availableSlotsSemaphore.release();
                    }
                    else
                    {
                        // This should never happen.
                        throw new IOException("Internal error: null future in writeToStream()");
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.logInfo("ParallelObjectOutputStream writer thread interrupted.");
        } catch (ExecutionException | IOException e) {
            // Any error ends the loop. threadRunning then turns false, so later writeObject()
            // calls fail, and close() logs and rethrows this exception.
            this.writeToStreamException.set(e);
            // No slot is freed once the writer is gone, so let every waiting or later writeObject()
            // and flush() through.
            availableSlotsSemaphore.release(Integer.MAX_VALUE / 2);
        } finally {
            this.doneSignal.countDown();
            this.threadRunning.set(false);
        }
    }

    /*
     * Submits the object for serialization and queues the resulting future;
     * the writer thread writes it to the underlying stream later.
     *
     * Exceptions of the writer thread are not thrown here; they are kept
     * in writeToStreamException.
     */
    @Override
    synchronized protected void writeObjectOverride(Object obj) throws IOException {
        // Being synchronized keeps submissions one at a time, so futuresQueue order matches call
        // order.
        if (isClosed.get())
            throw new IOException("Stream is closed");
        if (!threadRunning.get())
            throw new IOException("Output thread is not running.");
        try
        {
            // Block to avoid flooding the thread-pool.
            this.taskSemaphore.acquire();

            // Get the next free serializer.
            ObjectSerializer freeTask = this.freeTasksQueue.poll();
            if (freeTask != null)
            {
                // Let's submit work to the pool: a future-task that carries the
                // serialized bytes.
                Future<byte[]> future = this.executorService.submit(() ->
                {
                    byte[] data;
                    try {
                        data = freeTask.call(obj);
                    } finally {
                        // Add this serializer back to the pool of available ones.
                        this.freeTasksQueue.add(freeTask);
                        this.taskSemaphore.release();
                    }

                    if (this.onSerializationDone != null) {
                        // The callback runs on the worker thread before the future completes, so
                        // it always runs before the writer writes these bytes.
                        this.onSerializationDone.accept(obj);
                    }

                    return data;
                });

                // Block when the number of in-flight objects has reached a limit.
                this.availableSlotsSemaphore.acquire();

                // Store the future in the futures queue.
                this.futuresQueue.add(future);

                // Let the writer thread know that we now have an object
                // waiting to be written out!
                this.availableObjectsSemaphore.release();
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(
                    "ParallelObjectOutputStream::writeObjectOverride interrupted.");
        }
    }

    /**
     * This is a no-op. Every serializer resets its own stream per object, so no back-references
     * cross objects.
     */
    @Override
    public void reset() throws IOException {
        // Nothing to do: each ObjectSerializer resets its own stream
        // before serializing an object.
    }

    /**
     * Holding every permit means no serialization is running and every slot is free, so the writer
     * has written everything queued. Being synchronized keeps writeObjectOverride() out meanwhile.
     */
    @Override
    synchronized public void flush() throws IOException {
        try {
            // Acquiring all permits waits until every pending object
            // has been serialized and written out.
            taskSemaphore.acquire(this.workerCount);
            // Task permits are taken first. Once no serializer is busy, no new future can appear
            // while the slots drain.
            availableSlotsSemaphore.acquire(this.outQueueSize);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.logInfo("Interrupted while flushing.");
        }

        dataOutputStream.flush();

        availableSlotsSemaphore.release(this.outQueueSize);
        taskSemaphore.release(this.workerCount);
    }

    /**
     * Stops the writer thread and waits for it to end. The underlying output
     * stream is not closed. An exception registered by the writer thread is
     * logged and rethrown as an IOException.
     */
    @Override
    public void close() throws IOException {
        // The writer stops at its next loop check once no future is queued, so every object
        // written before close() goes out.
        isClosed.set(true);
        try {
            // Wait for the writer thread to exit.
            doneSignal.await();
        } catch (InterruptedException e) {
            LOG.logInfo("Interrupted while waiting for writeToStream to end.");
        }

        Exception exception = writeToStreamException.get();
        if (exception != null) {
            LOG.logInfo("Exception thrown in writeToStream: " + exception.getMessage());
            throw new IOException("Exception thrown in writeToStream: " + exception.getMessage(), exception);
        }
    }

    /**
     * Serializes arbitrary objects into byte arrays, one at a time.
     * This object is stateful.
     */
    private static class ObjectSerializer {
        private final ByteArrayOutputStream baos;
        private final ObjectOutputStream objOutputStream;

        /**
         * Flushing then resetting baos drops the per-serializer stream header. The arrays returned
         * hold only object data; the single header is sent in the header fragment.
         */
        private ObjectSerializer() throws IOException {
            this.baos = new ByteArrayOutputStream();
            this.objOutputStream = new ObjectOutputStream(baos);
            this.objOutputStream.flush();
            this.baos.reset();
        }

        /* Serializes the provided object and returns its bytes; a null object yields no bytes. */
        public byte[] call(Object obj) throws IOException {
            if (obj != null) {
                // Resetting the stream before each object clears its handle table. As a result, no
                // returned array refers back to an object from an earlier array.
                objOutputStream.reset();
                // writeUnshared() writes the object as new even if an equal reference was written
                // before.
                objOutputStream.writeUnshared(obj);
            }
            // For a null object nothing is written, so the result is an empty array and the writer
            // emits a data fragment of length 0.
            objOutputStream.flush();
            byte[] data = baos.toByteArray();

            // Clearing the buffer after copying lets the next object start at offset 0 in the
            // reused serializer.
            baos.reset();

            return data;
        }
    }
}
