package norrabex.refreshagent;

import java.util.ArrayList;

import norrabex.metadata.OmniHost;

/** Abstract base class for classes that use {@code Runnable} to execute model
    refresh commands to various hosts. Each instance contains a host object that
    identifies the target host. When {@code run()} is called, {@link #execute()
    execute()} is called to perform the execution. Because the output of
    the command being executed is routed through an {@link MessageDispatcher}
    object for display, we cache the result in {@code m_result} and return it
    when the {@link #getResult()} method is called.
*/
abstract class ThreadedExecutor implements Runnable {
 //-------------------------------------------------------------------------//
 // Inner Class: ExecutionResult
 //-------------------------------------------------------------------------//

    /** Auxiliary class to hold the result of the execution.
        @see #getResult()
    */
    class ExecutionResult {
        boolean m_bSuccess;
        String  m_sResponse;

        ExecutionResult(boolean bSuccess, String sResponse) {
            m_bSuccess = bSuccess;
            m_sResponse = sResponse;
        }
    }

 //-------------------------------------------------------------------------//
 // Inner Class: ContactException
 //-------------------------------------------------------------------------//

    /** Auxiliary exception class for which the refresh assistants encounter
        problems.
    */
    class ContactException extends Exception {
        static final long serialVersionUID = 8953756678440727464L;
        ContactException(String s) { super(s); }
    }

 //-------------------------------------------------------------------------//
 // Inner Class: ListenerContactException
 //-------------------------------------------------------------------------//

    /** {@link ContactException}s raised when a listener is either unreachable
        or does not respond.
    */
    class ListenerContactException extends ContactException {
        static final long serialVersionUID = 1240117335558796476L;
        ListenerContactException(String sError) {
            super("OmniListener Error: " + sError);
        }
    }

 //-------------------------------------------------------------------------//
 // Members
 //-------------------------------------------------------------------------//

    private final Object       m_logLock = new Object();
    /**
     * Entries are only ever appended. m_nCurrentLogIndex counts how many have already gone to the
     * dispatcher, so each entry is dispatched exactly once. Both are guarded by m_logLock.
     */
    private final ArrayList<LogEntry> m_messageLog
                               = new ArrayList<LogEntry>();
    /**
     * Set by run() and null until execute() returns. getResult() and isSuccessful() treat null as
     * a failed execution.
     */
    private ExecutionResult    m_result;

    /** Index of the current log being returned to the message dispatcher. */
    private int                m_nCurrentLogIndex;
    /** Dispatcher that is given the text to log. */
    private final Object m_dispatcherLock = new Object();
    /**
     * Null until assignLogDispatcher() is called. Messages logged before then are kept in
     * m_messageLog and sent by the first flush after assignment.
     */
    private MessageDispatcher  m_dispatcher;

    /** Cached host label used frequently for logging. */
    final String               m_sHostLabel;

 //-------------------------------------------------------------------------//
 // Fields
 //-------------------------------------------------------------------------//

    final OmniHost             m_host;

 //-------------------------------------------------------------------------//
 // Constructor
 //-------------------------------------------------------------------------//

    /** Create a {@code ThreadedExecutor} object with the specified target host.
        @param host Contains information about the host to which commands will
               be sent.
    */
    ThreadedExecutor(OmniHost host) {
        m_host = host;
        // The host must not be null. Its label is read once here and reused for every dispatched
        // log entry.
        m_sHostLabel = host.getLabel();
    }

 //-------------------------------------------------------------------------//
 // Other Methods Executed by Threads
 //-------------------------------------------------------------------------//

    /** Execute the command(s) specific to each subclass. */
    abstract ExecutionResult execute();

    /** Runnable Interface Method.  Execute the command(s). */
    public void run() {
        m_result = execute();
    }

 //-------------------------------------------------------------------------//
 // Public Methods
 //-------------------------------------------------------------------------//

    /** Assign the specified message dispatcher to start logging. */
    void assignLogDispatcher(MessageDispatcher dispatcher) {
        synchronized (m_dispatcherLock) {
            m_dispatcher = dispatcher;
        }
        // Flushing right after assignment delivers any messages logged before a dispatcher
        // existed.
        flushLog();
    }

    /** Return the host passed to the constructor.
        @return See above.
    */
    OmniHost getHost() { return m_host; }

    /** Return the result of the execution.  This method is guaranteed not to
        return {@code null}: it either returns "-ERR" if no result was given,
        an empty string if no response was received or the string returned
        by the listener.
        @see Runnable#run()
    */
    String getResult() {
        // Returned when run() has not completed, so the caller never gets null.
        String sAnswer = "-ERR";

        if (m_result != null) {
            String sResponse = (m_result.m_sResponse == null)
                             ? "" : m_result.m_sResponse;

            // A failed execution still returns its response when that response is non-empty, so
            // listener error text reaches the caller. Failure with an empty or null response gives
            // "-ERR". Success with a null response gives "".
            if (isSuccessful() || (sResponse.length() > 0)) {
                sAnswer = sResponse;
            }
        }
        return sAnswer;
    }

    /** Indicate whether or not the execution was successful. */
    boolean isSuccessful() {
        return ((m_result == null) ? false : m_result.m_bSuccess);
    }

 //-------------------------------------------------------------------------//
 // Logging Methods
 //-------------------------------------------------------------------------//

    /** Log an info message to the message log and to the dispatcher. */
    void logInfo(String sMessage) {
        synchronized (m_logLock) {
            m_messageLog.add(LogEntry.createInfo(sMessage));
        }
        flushLog();
    }

    /** Log a warning message to the message log and to the dispatcher. */
    void logWarning(String sMessage) {
        synchronized (m_logLock) {
            m_messageLog.add(LogEntry.createWarning(sMessage));
        }
        flushLog();
    }

    /** Log an error message to the message log and to the dispatcher. */
    void logError(String sMessage) {
        synchronized (m_logLock) {
            m_messageLog.add(LogEntry.createError(sMessage));
        }
        flushLog();
    }

    /** Flush the log to the dispatcher. */
    void flushLog() {
        MessageDispatcher dispatcher = null;

        synchronized (m_dispatcherLock) {
            // The reference is copied under its own lock, which is released before m_logLock is
            // taken, so the two locks are never held together.
            dispatcher = m_dispatcher;
        }
        if (dispatcher == null) {
            return;
        }
        synchronized (m_logLock) {
            int nSize = m_messageLog.size();

            // Dispatching while holding m_logLock keeps entries in order and stops two threads
            // from sending the same range twice. Logging from other threads blocks meanwhile.
            // Example: index 3 and size 5 send entries 3 and 4, and the index becomes 5.
            for (int i = m_nCurrentLogIndex; i < nSize; i++) {
                dispatcher.dispatchLog(m_sHostLabel, m_messageLog.get(i));
            }
            m_nCurrentLogIndex = nSize;
        }
    }
}
