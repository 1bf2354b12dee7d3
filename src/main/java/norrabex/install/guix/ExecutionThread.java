/*
 * Runs tasks one at a time on a single daemon worker thread. createInstance builds the only
 * instance, and its constructor starts the thread. Callers then pass AbstractExecutor objects to
 * submitTask, which queues them and wakes run. run takes tasks in first-in-first-out order and
 * calls executeTask, then finishTask, on each. Any exception is printed and reported through a new
 * SimpleExecutor that carries the error text.
 */
package norrabex.install.guix;

import java.util.LinkedList;

import norrabex.msg.OmniLogger;

/**
 * Handle execution of tasks
 * 
 */
public final class ExecutionThread implements Runnable
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ExecutionThread.class);

    /**
     * Set by createInstance; getInstance returns null until that call has been made.
     */
    private static ExecutionThread m_instance;

    private final EventProcessor m_eventProcessor;
    /**
     * Pending tasks. Both submitTask and run lock this list's own monitor, and the worker waits on
     * that same monitor.
     */
    private final LinkedList<AbstractExecutor> m_queue = new LinkedList<AbstractExecutor>();

    /**
     * Desc : Create Instance
     * 
     * @param a_eventProcessor
     * @return
     */
    public static ExecutionThread createInstance(EventProcessor a_eventProcessor)
    {

        // A second call fails, so this method never starts a second worker thread.
        if (m_instance != null)
        {
            throw new IllegalStateException("Execution Thread has already been created");
        }

        m_instance = new ExecutionThread(a_eventProcessor);

        return m_instance;
    }

    /**
     * Desc : Get Instance
     * 
     * @return
     */
    public static ExecutionThread getInstance()
    {

        return m_instance;
    }

    private ExecutionThread(EventProcessor a_eventProcessor)
    {
        final String method = "constructor";

        m_eventProcessor = a_eventProcessor;

        final Thread thread = new Thread(this, "GuiWorkerThread");
        // As a daemon, the worker thread, which mostly sits waiting, does not keep the JVM running
        // on its own.
        thread.setDaemon(true);

        debug(method, "Starting worker thread.");
        thread.start();
    }

    /**
     * Execute tasks
     */
    @Override
    public void run()
    {
        AbstractExecutor executor = null;

        while (true)
        {
            try
            {
                executor = null;

                synchronized (m_queue)
                {
                    // After wait returns, nothing is removed; the loop goes round and checks
                    // again. A wake-up with an empty queue therefore just waits again.
                    if (m_queue.isEmpty())
                    {
                        m_queue.wait();
                    }
                    else
                    {
                        executor = m_queue.removeFirst();
                    }
                }

                if (executor != null)
                {
                    execute(executor);
                }
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                // An InterruptedException thrown by wait also lands here, and the loop carries on
                // afterwards.
                handleException(e);
            }
        }
    }

    /**
     * Submits a task to be handled asynchronously by the worker thread.
     * 
     * @param a_executor
     *            the task to be executed asynchronously.
     */
    public void submitTask(AbstractExecutor a_executor)
    {
        synchronized (m_queue)
        {
            m_queue.add(a_executor);
            m_queue.notify();
        }
    }

    /**
     * Execute task
     * 
     * @param a_executor
     */
    private void execute(AbstractExecutor a_executor)
    {

        // If executeTask throws, finishTask is skipped for this executor, and the exception
        // reaches handleException through run's catch.
        a_executor.executeTask();
        a_executor.finishTask();
    }

    /**
     * Handle Exception
     * 
     * @param a_exception
     */
    private void handleException(Exception a_exception)
    {
        // The error is delivered through the finishTask of a new executor, not through the one
        // that failed.
        AbstractExecutor executor = new SimpleExecutor("ExceptionErrorDispatch", m_eventProcessor);
        executor.setError(a_exception.toString());
        executor.finishTask();
    }

    private static void debug(String method, String message)
    {
        LOG.logInfo("[DEBUG:ExecutionThread." + method + "] " + message);
    }

}
