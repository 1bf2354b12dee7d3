/*
 * Runs a computation off the Swing event thread and then a completion step back on it. The
 * constructor builds the worker thread but does not start it; start() runs construct(), stores its
 * result under the object's lock, and then queues finished(), which can read that result through
 * getValue().
 */
package norrabex.client.moncon.events;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

    private Object value;
    private Thread thread;

    /**
     * Computes the value; runs on the worker thread.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread after construct() has returned.
     */
    public void finished() {
    }

    /**
     * The value construct() returned, or null while it is still running.
     */
    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        value = x;
    }

    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };
        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    // Queued in finally, so finished() still runs on the event thread when
                    // construct() throws, and the value then stays null.
                    SwingUtilities.invokeLater(doFinished);
                }
            }
        };
        thread = new Thread(doConstruct);
    }

    public void start() {
        // A thread can be started only once; a second call throws IllegalThreadStateException.
        thread.start();
    }
}
