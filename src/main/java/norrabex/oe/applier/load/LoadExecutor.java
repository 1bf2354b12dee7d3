/*
 * Runs one table load as an external process on its own thread and records the outcome in a
 * FinishedResult. execute starts the thread once. run then asks the LoadExecutorImplIF for a
 * process, writes the process's input, drains stdout and stderr, and waits for the exit code. The
 * implementor decides whether the run failed and whether it may be resubmitted, up to a configured
 * count. terminate sets a stop flag and interrupts the worker, and run ends by recording skipped
 * rows and calling cleanup. executeJDBC is a separate path that runs the load on the caller's
 * thread without a process.
 */
package norrabex.oe.applier.load;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

final class LoadExecutor implements Runnable
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Counter shared by all instances: each new executor takes the current value as its job id,
     * starting at 1, and advances it.
     */
    private static volatile int m_nGlobalCounter = 1;
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(LoadExecutor.class);
    private static final long SLEEP_BEFORE_SUBMIT = 10*1000L;

    /**
     * Reused for every formatted message; only the slots a message needs are overwritten, so other
     * slots keep older values.
     */
    private Object[] m_msgArgs = new Object[5];

    private final int m_nJobId;
    private final String m_sTablename;
    private final LoadExecutorImplIF m_executorImpl;
    private final FinishedResult m_result;
    private volatile Thread m_thread;
    /**
     * Written by terminate from another thread and read by the run loop, so it is volatile.
     */
    private volatile boolean m_bStop = false;

    /**
     * Guards execute so that a second call starts no second thread.
     */
    private boolean m_bJobSubmitted;

    LoadExecutor(String sTablename, LoadExecutorImplIF executorImpl, FinishedResult result)
    {
        m_sTablename = sTablename;
        m_executorImpl = executorImpl;
        m_result = result;
        m_nJobId = m_nGlobalCounter++;
    }

    String getTablename()
    {
        return m_sTablename;
    }
    
    LoadExecutorImplIF getImplementor()
    {
        return m_executorImpl;
    }

    FinishedResult getResult()
    {
        return m_result;
    }

    boolean hasResult()
    {
        return m_result.hasResult();
    }

    /**
     * Thread name joins request and job id, e.g. reqId 7 and job 3 give "LoadExecutor-R7-3".
     */
    void execute(int reqId)
    {
        if (m_bJobSubmitted)
            return;
        m_bJobSubmitted = true;
        m_thread = new Thread(this, "LoadExecutor-R"+reqId+"-"+m_nJobId);
        m_thread.start();
    }


    /**
     * Runs on the caller's thread and needs the implementor to be a PostgreSQLLoadExecutorImpl,
     * otherwise the cast throws ClassCastException.
     */
    void executeJDBC() {
        PostgreSQLLoadExecutorImpl impl = (PostgreSQLLoadExecutorImpl)m_executorImpl;

        boolean success = impl.executeLoad();
        
        if (success) {
            m_result.setSuccess();
            LOG.logInfo("PostgreSQL Load Succeeded");
        } else {
            m_result.setError(" Load Failed ");
            LOG.logInfo("PostgreSQL Load Failed");
        }
    }

    /**
     * The interrupt wakes the worker out of sleep, join or waitFor into the InterruptedException
     * handler, and m_bStop then ends the loop; if no thread is running, only the flag is set.
     */
    void terminate()
    {
        m_bStop = true;

        Thread thread = m_thread;
        m_thread = null;
        if (thread != null)
        {
            Object[] args = {String.valueOf(m_nJobId), m_sTablename};
            LOG.logInfo(omniMessages.leTerminatingJob(args));
            thread.interrupt();
        }
    }

    public void run()
    {
        // Unlike m_bJobSubmitted, this tracks whether the current attempt already has a process;
        // clearing it makes the next pass start a new one.
        boolean bJobSubmitted = false;

        int nMaxRecovers = ComponentProperties.getInstance().getMaxLoadResubmits();
        int nRecover = 0;
        Process process = null;

        m_msgArgs[0] = String.valueOf(m_nJobId);
        m_msgArgs[1] = m_sTablename;
        LOG.logInfo(omniMessages.leRunning(m_msgArgs));

        LOG.debug("If load fails with a recoverable error, load will be resubmitted up to " + nMaxRecovers + " times" );

        // Each pass either resubmits through continue or leaves a result set, so the loop ends
        // once a result exists or a stop is requested.
        while (!m_bStop && !m_result.hasResult())
        {
            try
            {

                if (!bJobSubmitted)
                {
                    String sUserStr = m_executorImpl.createDisplayableCommand();
                    m_msgArgs[0] = sUserStr;
                    LOG.logInfo(omniMessages.leSubmittingJob(m_msgArgs));
                    process = m_executorImpl.getProcess();
                    bJobSubmitted = true;
                }

                if (process == null)
                {
                    String sError = omniMessages.leProcessStartError();
                    LOG.logError(sError);
                    m_result.setError(sError);
                    break;
                }

                // stdout and stderr are read to the end before waitFor(). A child process can
                // block if its output pipes are not drained, so stderr is read on its own thread.
                final InputStream errStream = process.getErrorStream();
                // One-element array lets the anonymous reader thread hand the stderr text back to
                // this thread.
                final String[] stdErrHolder = new String[1];
                Thread errReader = new Thread(new Runnable()
                {
                    public void run()
                    {
                        stdErrHolder[0] = getLoaderOutput(errStream);
                    }
                }, Thread.currentThread().getName() + "-stderr");
                errReader.start();
                m_executorImpl.readCommandInput(process.getOutputStream());
                String sOutput = getLoaderOutput(process.getInputStream());
                m_msgArgs[0] = sOutput;
                LOG.logInfo(omniMessages.leOutput(m_msgArgs));
                m_executorImpl.setStdOutput(m_sTablename, sOutput);
                // Waiting for the reader makes sure all of stderr is in hand before isError
                // inspects it.
                errReader.join();
                String sStdErr = stdErrHolder[0];

                int nReturn = process.waitFor();
                m_msgArgs[0] = Integer.toString(nReturn);
                LOG.logInfo(omniMessages.oraLeLoadJobRC(m_msgArgs));

                // With a maximum of 2, the first two recoverable failures resubmit (nRecover
                // becomes 1, then 2); the third finds 2 < 2 false and falls through to record the
                // error, so at most max + 1 runs happen.
                if (m_executorImpl.isError(nReturn, sStdErr) && m_executorImpl.isRecoverable())
                {
                    if (nRecover < nMaxRecovers)
                    {
                        bJobSubmitted = false;
                        nRecover++;
                        LOG.logWarning("Load job failed but it is being resubmitted - attempt# " + nRecover);

                        Thread.sleep(SLEEP_BEFORE_SUBMIT);
                        continue;
                    }
                    else
                    {
                        LOG.logError("Maximum number of resubmits " + nMaxRecovers + " has been reached; job is not submitted.");
                    }
                }

                // Reached when the failure is not recoverable or resubmits are used up; the error
                // text is the implementor's log.
                if (m_executorImpl.isError(nReturn, sStdErr))
                {
                    m_result.setError(m_executorImpl.getLog());
                }
                else
                {
                    m_result.setSuccess();
                }

            }
            catch (InterruptedException e)
            {
                // Sets a result so the loop ends even when the interrupt did not come from
                // terminate.
                String sError = "Load was interrupted.";
                LOG.logWarning(sError);
                process.destroy();
                m_result.setError(sError);
            }
            catch (IOException e)
            {
                // IOException from starting the process or reading its streams ends this job with
                // an error naming the job id.
                m_msgArgs[0] = String.valueOf(m_nJobId);
                m_msgArgs[1] = e.toString();
                String sError = omniMessages.leJobSubmitError(m_msgArgs);
                m_result.setError(sError);
            }

            // A resubmit's continue skips this, so only a pass that records a failure logs it.
            if (!m_result.isSuccess())
            {
                String sError = m_result.getError();
                if (sError != null && sError.length() > 0)
                    LOG.logError(sError);
            }
        }


        // Whenever a stop was requested by the time the loop ends, the forced-abort message is
        // recorded as the error.
        if (m_bStop)
        {
            m_msgArgs[0] = String.valueOf(m_nJobId);
            m_msgArgs[1] = m_sTablename;
            String sError = omniMessages.leJobForcedToAbort(m_msgArgs);

            m_result.setError(sError);
            LOG.logError(sError);
        }

        // Skipped rows and cleanup are handled on every way out of the loop, including the break
        // for a null process.
        m_result.setRowsSkipped(m_executorImpl.getRowsSkipped());

        m_executorImpl.cleanup();
        // Clearing the reference means a later terminate only sets the flag and does not interrupt
        // this finished thread.
        m_thread = null;

        m_msgArgs[0] = String.valueOf(m_nJobId);
        m_msgArgs[1] = m_sTablename;
        LOG.logInfo(omniMessages.leJobEnded(m_msgArgs));
    }

    /**
     * Reads the stream with the platform default charset and ends every line with "\n", so
     * "a\r\nb" becomes "a\nb\n"; on an IOException it logs and returns whatever was read up to
     * that point.
     */
    private String getLoaderOutput(InputStream is)
    {
        StringBuffer sOutput = new StringBuffer(512);

        try
        {
            String sLine;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while (null != (sLine = reader.readLine()))
                sOutput.append(sLine).append("\n");

            is.close();
        }
        catch (IOException except)
        {
            m_msgArgs[0] = except.toString();
            LOG.logError(omniMessages.leNoOutput(m_msgArgs));
        }

        return sOutput.toString();
    }
}
