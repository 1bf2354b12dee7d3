/*
 * Reads a stream of packets and turns each data packet into an object on a worker of the given
 * executor, returning the objects in packet order. Each packet is a long type tag, a long size and
 * that many bytes, and the first packet must be a header. A prefetch task, submitted in the
 * constructor, reads packets, hands each data packet to an idle ObjectDeserializer primed with the
 * header, and queues the resulting Future. readObjectOverride takes those futures in order and
 * waits on each. Three semaphores count idle deserializers, queued futures and free prefetch
 * slots, and close waits for the prefetch task to end.
 */
package norrabex.pipe;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import norrabex.msg.OmniLogger;

/**
 * A ParallelObjectInputStream is an input stream for reading objects of the Java Serializable types that its filter admits, where objects are deserialized in parallel.
 * This class is meant to be used alongside ParallelObjectOutputStream, which provides the capability to write objects efficiently
 * and concurrently. It is expected that the ParallelObjectInputStream reads objects in the order they were serialized by ParallelObjectOutputStream.
 */
public final class ParallelObjectInputStream extends ObjectInputStream {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ParallelObjectInputStream.class);

    private final ExecutorService executorService;
    /**
     * One of numThreads goes to the prefetch task, so numThreads 4 gives 3 deserializers and at
     * most 3 packets deserializing at once.
     */
    private final int workerCount;
    private final ObjectInputFilter filter;

    private final DataInputStream dataInputStream;
    /**
     * Futures in packet order; availableObjectsSemaphore counts them for the reader.
     */
    private final ConcurrentLinkedQueue<Future<Object>> deserializedObjectQueue;
    /**
     * Idle deserializers; taskSemaphore holds one permit for each.
     */
    private final ConcurrentLinkedQueue<ObjectDeserializer> freeTasksQueue;

    private final Semaphore taskSemaphore;
    private final Semaphore availableObjectsSemaphore;
    /**
     * Starts at prefetchSize, so the prefetch task stops queueing once that many futures wait
     * unread.
     */
    private final Semaphore availableSlotsSemaphore;
    /**
     * First IOException or RuntimeException from the prefetch task, handed to the reader once
     * queued objects run out and logged on close.
     */
    private final AtomicReference<Exception> prefetchObjectsException = new AtomicReference<>();

    /**
     * Lets the constructor return only after the prefetch task has set threadRunning, so a first
     * read never takes a not-yet-started task for a finished one.
     */
    private final CountDownLatch startSignal = new CountDownLatch(1);
    private final CountDownLatch doneSignal = new CountDownLatch(1);
    private final AtomicBoolean threadRunning = new AtomicBoolean(false);
    private AtomicBoolean isClosed = new AtomicBoolean(false);


    /**
     * Because this calls the no-argument ObjectInputStream constructor, readObject delegates to
     * readObjectOverride. The constructor blocks until the executor actually runs the prefetch
     * task.
     */
    public ParallelObjectInputStream(InputStream inputStream, int prefetchSize,
                                     ExecutorService executorService, int numThreads, ObjectInputFilter filter) throws IOException {
        this.dataInputStream = new DataInputStream(inputStream);
        this.filter = filter;

        this.executorService = executorService;
        this.workerCount = numThreads - 1;
        this.deserializedObjectQueue = new ConcurrentLinkedQueue<>();
        this.freeTasksQueue = new ConcurrentLinkedQueue<>();
        this.taskSemaphore = new Semaphore(0);
        this.availableObjectsSemaphore = new Semaphore(0);
        this.availableSlotsSemaphore = new Semaphore(prefetchSize);

        this.executorService.submit(this::prefetchObjects);


        try {
            startSignal.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Failed to start prefetch thread.");
        }
    }


    private void prefetchObjects() {
        boolean firstPacket = true;
        threadRunning.set(true);
        startSignal.countDown();

        try {
            while (!isClosed.get()) {
                long objectType;
                try {
                    // End of input is accepted only here, before a packet's type tag; an
                    // EOFException inside a packet propagates and is stored as the stream's error.
                    objectType = dataInputStream.readLong();
                } catch (EOFException e) {
                    break;
                }
                long objectSize = dataInputStream.readLong();
                byte[] objectBytes = new byte[(int)objectSize];
                dataInputStream.readFully(objectBytes);

                if (firstPacket) {
                    // Each deserializer gets the header bytes written into its own buffer, because
                    // each wraps a separate ObjectInputStream that reads the header as it is
                    // built.
                    if (objectType == ObjectStreamFragmentType.OSF_TYPE_HEADER.ordinal()) {
                        for (int i = 0; i < workerCount; i++) {
                            freeTasksQueue.add(new ObjectDeserializer(objectBytes, filter));
                            taskSemaphore.release();
                        }
                        firstPacket = false;
                    } else {
                        throw new IOException("Unexpected packet type.");
                    }
                } else {
                    // process data packet
                    if (objectType == ObjectStreamFragmentType.OSF_TYPE_DATA.ordinal()) {
                        // Waits for an idle deserializer; the task's finally puts it back in the
                        // queue before releasing the permit, so the poll below finds one.
                        taskSemaphore.acquire();
                        ObjectDeserializer freeTask = freeTasksQueue.poll();
                        if (freeTask == null) {
                            throw new IOException("Internal error: null ObjectDeserializer");
                        } else {
                            final ObjectDeserializer finalFreeTask = freeTask;
                            // Submitted before a slot is taken, so deserialization starts even
                            // while the reader is behind.
                            Future<Object> future = executorService.submit(() -> {
                                try {
                                    return finalFreeTask.call(objectBytes);
                                } finally {
                                    freeTasksQueue.add(finalFreeTask);
                                    taskSemaphore.release();
                                }
                            });

                            // Waits for a slot in 500 ms steps, rechecking isClosed so close is
                            // not held up by a reader that stopped reading.
                            while (!availableSlotsSemaphore.tryAcquire(500, TimeUnit.MILLISECONDS) && !isClosed.get()) {
                                // If the thread acquired the semaphore or isClosed is true, exit the loop
                            }

                            // Once closed, the future is dropped rather than queued.
                            if (!isClosed.get()) {
                                deserializedObjectQueue.add(future);
                                availableObjectsSemaphore.release();
                            }
                        }
                    } else {
                        throw new IOException("Unexpected packet type.");
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.logInfo("ParallelObjectInputStream reader thread interrupted.");
        } catch (IOException | RuntimeException e) {
            prefetchObjectsException.set(e);
        } finally {
            // Released before threadRunning is cleared; close relies only on this latch to know
            // the task has ended.
            doneSignal.countDown();
            threadRunning.set(false);
            // One permit more than objects queued, so a reader waiting for a next object wakes and
            // finds the end of the stream or its error.
            availableObjectsSemaphore.release();
        }
    }

    @Override
    public Object readObjectOverride() throws IOException, ClassNotFoundException {
        if (isClosed.get()) {
            throw new IOException("Stream is closed");
        }
        // Fast path once the prefetch task has ended and every permit, including the extra one
        // from its finally, has been used.
        if (!threadRunning.get() && availableObjectsSemaphore.availablePermits() == 0) {
            throw prefetchEnd();
        }

        try {
            // After the last queued object, the extra permit lets this return with an empty queue,
            // and the null future below reports the end or the error.
            availableObjectsSemaphore.acquire();
            Future<Object> future = deserializedObjectQueue.poll();
            availableSlotsSemaphore.release();
            if (future == null) {
                throw prefetchEnd();
            }
            // Waits for this packet's deserialization, so objects come back in packet order even
            // when later packets finish first.
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // On interrupt the interrupt flag is restored and null is returned instead of an
            // object.
            return null;
        } catch (ExecutionException e) {
            // The deserializer's exception is unwrapped so callers see the IOException or
            // ClassNotFoundException itself; other causes become an IOException carrying only the
            // message.
            Throwable exc = e.getCause();
            if (exc instanceof IOException) {
                throw(IOException)exc;
            } else if (exc instanceof ClassNotFoundException) {
                throw(ClassNotFoundException)exc;
            }
            else if (exc != null) {
                throw new IOException(exc.getMessage());
            }

            throw new IOException("Internal error: ExecutionException with null cause was thrown in callable.");
        }
    }

    /**
     * What the reader gets once the prefetch thread has ended and its objects are read: the error
     * that ended it, or EOFException at the end of the stream.
     */
    private IOException prefetchEnd() {
        Exception exception = prefetchObjectsException.get();
        if (exception == null) {
            return new EOFException();
        }
        return (exception instanceof IOException) ? (IOException) exception : new IOException(exception);
    }

    /**
     * Sets the flag that stops the prefetch loop, then waits for the task to end. If that task is
     * blocked reading the underlying input, this waits until the read returns. It does not close
     * dataInputStream.
     */
    @Override
    public void close() {
        isClosed.set(true);
        try {
            doneSignal.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.logInfo("Interrupted while waiting for prefetchObjects to end");
        }
        Exception exception = prefetchObjectsException.get();
        if (exception != null) {
            LOG.logInfo("Exception thrown in prefetchObjects: " + exception.getMessage());
        }
    }

    /**
     * One ObjectInputStream over a ReadWriteInputStream that is refilled for each packet. call
     * appends the packet, reads exactly one unshared object, fails if bytes remain, then empties
     * the buffer for the next packet.
     */
    private static class ObjectDeserializer {
        private final ReadWriteInputStream rwis = new ReadWriteInputStream();
        private final ObjectInputStream objInputStream;

        private ObjectDeserializer(final byte[] headerBytes, ObjectInputFilter filter) throws IOException {
            rwis.write(headerBytes, 0, headerBytes.length);
            this.objInputStream = new ObjectInputStream(rwis);
            this.objInputStream.setObjectInputFilter(filter);
        }

        public Object call(byte[] objectBytes) throws IOException, ClassNotFoundException {
            rwis.write(objectBytes, 0, objectBytes.length);
            Object obj = objInputStream.readUnshared();
            // A packet must hold exactly one object; leftover bytes mean it held more.
            if (rwis.available() > 0) {
                throw  new IOException("Extra bytes in serialized stream.");
            }
            rwis.reset();
            return obj;
        }
    }

    /**
     * Growable byte buffer where writes append at byteBuffer.position() and reads advance
     * readPosition toward it. For example, writing 10 bytes and reading 4 leaves available() at 6.
     */
    public static class ReadWriteInputStream extends InputStream {
        private ByteBuffer byteBuffer;
        private int readPosition = 0;
        private final static int DEFAULT_INITIAL_CAPACITY = 65536;

        public ReadWriteInputStream() {
            byteBuffer = ByteBuffer.allocate(DEFAULT_INITIAL_CAPACITY);
        }

        @Override
        public int read() throws IOException {
            // Returns -1 once reads catch up with writes, even though more bytes may be written
            // later.
            if (readPosition >= byteBuffer.position()) {
                return -1;
            }
            int result = byteBuffer.get(readPosition) & 0xFF;
            readPosition++;
            return result;
        }

        public void write(int b) {
            ensureCapacity(1);
            byteBuffer.put((byte) b);
        }

        public void write(byte[] b, int off, int len) {
            ensureCapacity(len);
            byteBuffer.put(b, off, len);
        }

        @Override
        public void reset() {
            byteBuffer.clear();
            readPosition = 0;
        }

        /**
         * Moves unread bytes to the front. With readPosition 4 and position 10, six bytes move,
         * readPosition becomes 0 and position becomes 6.
         */
        public void compact() {
            if (readPosition > 0) {
                byte[] remainingData = Arrays.copyOfRange(byteBuffer.array(), readPosition, byteBuffer.position());
                byteBuffer.clear();
                byteBuffer.put(remainingData);
                readPosition = 0;
            }
        }

        @Override
        public int available() {
            return byteBuffer.position() - readPosition;
        }

        private void ensureCapacity(int additionalCapacity) {
            if (byteBuffer.position() + additionalCapacity > byteBuffer.capacity()) {
                // Doubles capacity unless one write needs more. With capacity 65536 and position
                // 65000, a 1000-byte write gives max(131072, 66000) = 131072.
                int newCapacity = Math.max(byteBuffer.capacity() * 2, byteBuffer.position() + additionalCapacity);
                ByteBuffer newByteBuffer = ByteBuffer.allocate(newCapacity);
                // Only the written bytes are copied, so position is kept and readPosition stays
                // valid.
                newByteBuffer.put(Arrays.copyOf(byteBuffer.array(), byteBuffer.position()));
                byteBuffer = newByteBuffer;
            }
        }
    }
}
