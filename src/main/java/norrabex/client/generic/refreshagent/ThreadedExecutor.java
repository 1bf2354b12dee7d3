/*
 * Base for per-host work run on its own thread. run() stores whatever the subclass's execute()
 * returns, and callers read it afterwards through isSuccessful() and getResult(). Log messages are
 * buffered per executor and forwarded once a dispatcher is assigned, so entries logged earlier are
 * still delivered. Separate locks guard the dispatcher reference and the log list, and flushLog
 * never holds both at once.
 */
package norrabex.client.generic.refreshagent;

import java.util.ArrayList;

import norrabex.meta2.model.generated.Host;

abstract class ThreadedExecutor implements Runnable
{
    final Host m_host;
    final String m_sHostLabel;

    class ExecutionResult
    {
        boolean m_bSuccess;
        String m_sResponse;

        ExecutionResult(boolean bSuccess, String sResponse)
        {
            m_bSuccess = bSuccess;
            m_sResponse = sResponse;
        }
    }

    class ContactException extends Exception
    {

        private static final long serialVersionUID = 5926420392829264724L;

        ContactException(String s)
        {
            super(s);
        }
    }

    class ListenerContactException extends ContactException
    {

        private static final long serialVersionUID = -4093494808033332996L;

        ListenerContactException(String sError)
        {
            super("OmniListener Error: " + sError);
        }
    }

    private final Object m_logLock = new Object();
    private final ArrayList<LogEntry> m_messageLog = new ArrayList<LogEntry>();

    /**
     * Null until execute() returns; the accessors treat null as a failure.
     */
    private ExecutionResult m_result;
    /**
     * Index of the first log entry not yet sent to a dispatcher.
     */
    private int m_nCurrentLogIndex;

    private final Object m_dispatcherLock = new Object();
    private MessageDispatcher m_dispatcher;

    ThreadedExecutor(Host host)
    {
        m_host = host;
        m_sHostLabel = host.getLabel();
    }

    abstract ExecutionResult execute();

    public void run()
    {
        m_result = execute();
    }

    void assignLogDispatcher(MessageDispatcher dispatcher)
    {
        synchronized (m_dispatcherLock)
        {
            m_dispatcher = dispatcher;
        }

        // Flushing here sends everything that was logged before a dispatcher existed.
        flushLog();
    }

    Host getHost()
    {
        return m_host;
    }

    /**
     * Returns "-ERR" when there is no result, or when the result failed with a null or empty
     * response. Otherwise it returns the response, so a failure carrying "-ERR timeout" returns
     * that text.
     */
    String getResult()
    {
        String sAnswer = "-ERR";
        if (m_result != null)
        {
            String sResponse = m_result.m_sResponse == null ? "" : m_result.m_sResponse;
            if (isSuccessful() || sResponse.length() > 0)
            {
                sAnswer = sResponse;
            }
        }

        return sAnswer;
    }

    boolean isSuccessful()
    {
        return m_result == null ? false : m_result.m_bSuccess;
    }

    void logInfo(String sMessage)
    {
        synchronized (m_logLock)
        {
            m_messageLog.add(LogEntry.createInfo(sMessage));
        }

        flushLog();
    }

    void logWarning(String sMessage)
    {
        synchronized (m_logLock)
        {
            m_messageLog.add(LogEntry.createWarning(sMessage));
        }

        flushLog();
    }

    void logError(String sMessage)
    {
        synchronized (m_logLock)
        {
            m_messageLog.add(LogEntry.createError(sMessage));
        }

        flushLog();
    }

    void flushLog()
    {
        MessageDispatcher dispatcher = null;
        synchronized (m_dispatcherLock)
        {
            dispatcher = m_dispatcher;
        }

        if (dispatcher == null)
        {
            return;
        }

        synchronized (m_logLock)
        {
            int nSize = m_messageLog.size();

            // Entries are sent at most once, since the index then moves past everything dispatched
            // under the same lock.
            for (int i = m_nCurrentLogIndex; i < nSize; i++)
            {
                dispatcher.dispatchLog(m_sHostLabel, m_messageLog.get(i));
            }

            m_nCurrentLogIndex = nSize;
        }
    }

}
