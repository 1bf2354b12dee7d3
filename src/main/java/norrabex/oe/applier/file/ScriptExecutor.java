package norrabex.oe.applier.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.load.FinishedResult;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.test.OeTester;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The applier/request users should never invoke the methods of this class directly.
 * ScriptExecutor invokes an external process to execute a given script.
 * It is passed a ScriptExecutorImplIF object which creates the command line
 * to execute the script.
 *
 */

final class ScriptExecutor implements Runnable {

  /**
   * A more general way to get messages
   */
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  /**
   * Shared by all executors. Each execute call takes the next value as the job id shown in
   * messages.
   */
  private static volatile int m_nGlobalCounter = 1;
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ScriptExecutor.class);
  private final int m_nMaxTPTJobRetries;
  private final int m_nTPTJobRetrySleepTime;
  /**
   * One argument buffer is reused by every message; slots are overwritten, never cleared.
   */
  private Object[] m_msgArgs = new Object[5];
  private int m_nJobId;
  private final String m_sTablename;
  private final ScriptExecutorImplIF m_executorImpl;
  private final FinishedResult m_result;
  private volatile Thread m_thread;
  private volatile boolean m_bStop = false;
  private String m_source;
  private long m_lRowsWrittenToFile = 0;

  ScriptExecutor(int tgtServerID, String sTablename, ScriptExecutorImplIF executorImpl, FinishedResult result) {
    super();
    ComponentProperties cp = ComponentProperties.getInstance();
    m_nMaxTPTJobRetries = cp.getMaxTPTJobRetries(tgtServerID);
    m_nTPTJobRetrySleepTime = cp.getTPTJobRetrySleepTime(tgtServerID);
    m_sTablename = sTablename;
    m_executorImpl = executorImpl;
    m_result = result;
  }

  /** Name of the target table */
  String getTablename() {
    return m_sTablename;
  }

  /** Get executorImpl Object */
  ScriptExecutorImplIF getImplementor() {
    return m_executorImpl;
  }

  /** Get Result Object*
   * @return m_result
   */
  FinishedResult getResult() {
    return m_result;
  }

  boolean hasResult() {
    return m_result.hasResult();
  }

  /**
   * Execute outside application process in the same way as is done by the tester
   * program
   */
  void execute(int reqId, String sSourceFile, long nRowsWritten) {
    LOG.logInfo("Starting to execute script");
    // Waits for an earlier run on another thread to finish. If interrupted, the run is skipped and
    // m_result is left as it was.
    Thread earlier = m_thread;
    if (earlier != null && earlier != Thread.currentThread()) {
      try {
        earlier.join();
      } catch (InterruptedException e) {
        LOG.logInfo(" ScriptExecutor interrupted while waiting for script job to complete");
        return;
      } //end of catch block...
    } //end of if block...
    m_nJobId = m_nGlobalCounter++;
    m_source = sSourceFile;
    m_lRowsWrittenToFile = nRowsWritten;
    // The impl receives the row count before the first command is built.
    m_executorImpl.setRowsWritten(m_lRowsWrittenToFile);
    runScript(false);

    // Retry on recoverable errors
    int nretry = 0;
    // Only failures the impl calls recoverable are rerun, at most m_nMaxTPTJobRetries more times.
    // With 3, the script runs up to 4 times.
    while (!m_result.isSuccess() && m_executorImpl.isRecoverable() &&
          nretry < m_nMaxTPTJobRetries) {
      try {
        // Converts seconds to milliseconds. An interrupt during the sleep does not cancel the
        // retry.
        Thread.sleep(m_nTPTJobRetrySleepTime * 1000); // sleep # seconds between retries
      } catch (InterruptedException e) {
        // we can ignore it I think...
      }
      m_msgArgs[0] = m_executorImpl.getJobName();
      LOG.logInfo(omniMessages.frsJobReExecution(m_msgArgs));
      // The impl is told before each rerun; cleanup of the previous attempt has already run.
      m_executorImpl.setForRetry();
      runScript(false);
      nretry++;
    } //end of loop...
  }

  /**
   * Execute outside application process in the same way as is done by the tester
   * program
   */
  void execute(int reqId) {
    // Delete variant. It runs the delete script with the source file last given to the load
    // execute, or null if there was none.
    LOG.logInfo("Starting to execute delete script");
    Thread earlier = m_thread;
    if (earlier != null && earlier != Thread.currentThread()) {
      try {
        earlier.join();
      } catch (InterruptedException e) {
        LOG.logInfo(" ScriptExecutor interrupted while waiting for script job to complete");
        return;
      } //end of catch block...
    } //end of if block...
    m_nJobId = m_nGlobalCounter++;
    runScript(true);

    // Retry on recoverable errors
    int nretry = 0;
    while (!m_result.isSuccess() && m_executorImpl.isRecoverable() &&
          nretry < m_nMaxTPTJobRetries) {
      try {
        Thread.sleep(m_nTPTJobRetrySleepTime * 1000); // sleep # seconds between retries
      } catch (InterruptedException e) {
        // we can ignore it I think...
      }
      m_msgArgs[0] = m_executorImpl.getJobName();
      LOG.logInfo(omniMessages.frsJobReExecution(m_msgArgs));
      m_executorImpl.setForRetry();
      runScript(true);
      nretry++;
    } //end of loop...
  }

  /**
   * The stop flag is set before the interrupt, so a running runScript reports the job as aborted.
   * Clearing m_thread keeps a later execute from joining it.
   */
  void terminate() {
    m_bStop = true;
    Thread thread = m_thread;
    m_thread = null;
    if (thread != null) {
      Object[] args = { String.valueOf(m_nJobId), m_sTablename };
      LOG.logInfo(omniMessages.frsTerminatingJob(args));
      thread.interrupt();
    }
  } //end of method terminate()

  /**
   * Runs the load script once with the current source, without retries.
   */
  public void run() {
    runScript(false);
  } //end of run method

  private String getScriptJobOutput(InputStream is) {
    String sLine;
    StringBuffer sOutput = new StringBuffer(512);
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      while (null != (sLine = reader.readLine())) {
        sOutput.append(sLine).append("\n");
      } //end of loop...
      is.close();
    } catch (IOException except) {
      m_msgArgs[0] = except.toString();
      LOG.logError(omniMessages.frsNoOutput(m_msgArgs));
    } //end of catch block...
    return sOutput.toString();
  } //end of method getScriptJobOutput

  private void runScript(boolean bdelete) {
    String sError;
    boolean bJobSubmitted = false;
    Process process = null;
    OeTester oet = new OeTester();
    // The thread running the script, so terminate can interrupt it and execute can wait for it.
    m_thread = Thread.currentThread();

    m_msgArgs[0] = String.valueOf(m_nJobId);
    m_msgArgs[1] = m_sTablename;
    LOG.logInfo(omniMessages.frsRunning(m_msgArgs));

    // Clears any earlier outcome, so hasResult below reflects only this run.
    m_result.setNoResult();

    //
    // Submit the job
    //
    try {
      final String sCommand = m_executorImpl.createCommand(m_source, bdelete);
      m_msgArgs[0] = sCommand;
      LOG.logInfo(omniMessages.leSubmittingJob(m_msgArgs));
      process = m_executorImpl.getProcessBuilder(m_source, bdelete).start();
      bJobSubmitted = true;
    } catch (IOException e) {
      m_msgArgs[0] = String.valueOf(m_nJobId);
      m_msgArgs[1] = e.toString();
      sError = omniMessages.frsJobSubmitError(m_msgArgs);
      m_result.setError(sError);
    } //end of catch block...

    // process stays null when start threw. An error set here skips the output handling.
    if (process == null) {
      sError = omniMessages.leProcessStartError();
      LOG.logError(sError);
      m_result.setError(sError);
    } //end of if block...

    // Use StreamGobblers to get output from the job.
    if (!m_result.hasResult()) {
      String sOutput = null;
      //This call initializes the flag
      m_result.setNoResult();
      // Both streams are drained on their own threads, so the child cannot stall on a full pipe
      // before waitFor returns.
      OeTester.StreamGobbler s1 = oet.new StreamGobbler("stdout", process.getInputStream());
      OeTester.StreamGobbler s2 = oet.new StreamGobbler("stderr", process.getErrorStream());

      s1.start();
      s2.start();

      try {
        int nReturn = process.waitFor();
        sOutput = s1.getOutput();
        //This is done because certain TPT errors show up in the standard error rather than standard output
        String sStdErr = s2.getOutput();
        LOG.logInfo("Standard Error is:");
        LOG.logInfo(sStdErr);

        //Set the standard output in the Script Executor Impl object (this is
        //used for TPT processing)
        m_executorImpl.setStdOutput(sOutput);

        m_msgArgs[0] = Integer.toString(nReturn);
        LOG.logInfo(omniMessages.frsJobRC(m_msgArgs));
        // The impl decides failure from the return code and the output set just above, not from
        // the return code alone.
        if (m_executorImpl.isError(nReturn, sOutput, bdelete)) {
          sError = m_executorImpl.getLog();
          m_result.setError(sError);
        } //end of if block...
        else {
          m_result.setSuccess();
        } //end of else block...
      } catch (InterruptedException e) {
        // While waiting was interrupted, the output read so far is judged as if the return code
        // were 0. The process is destroyed only when that shows an error; otherwise the run counts
        // as a success.
        sError = "Interrupted while waiting for script job to finish:" + e.getMessage();
        LOG.logWarning(sError);
        sOutput = s1.getOutput();
        String sStdErr = s2.getOutput();
        LOG.logInfo(" The standard out is: " + sOutput);
        m_executorImpl.setStdOutput(sOutput);
        if (m_executorImpl.isError(0, sOutput, bdelete)) {
          m_result.setError(m_executorImpl.getLog());
          // kill the process
          process.destroy();
          m_result.setError(sError);
        } //end of if block...
        else {
          m_result.setSuccess();
        } //end of else block...
      } //end of catch block
    } //end of if block...

    // Report the failure of the job
    if (!m_result.isSuccess()) {
      // Recoverable failures are only noted here; the loop in execute reruns them.
      if (m_executorImpl.isRecoverable()){
        m_msgArgs[0] = m_executorImpl.getJobName();
        LOG.logInfo(omniMessages.frsErrorInJobLog(m_msgArgs));
      } else {
        sError = m_result.getError();
        if (sError != null && sError.length() > 0) {
          LOG.logError(sError);
        } //end of if block...
      } //end of else block...
    } //end of if block

    //
    // If requested to halt then report the job as aborted
    //
    if (m_bStop) {
      // A stop request overrides any outcome, including success.
      m_msgArgs[0] = String.valueOf(m_nJobId);
      m_msgArgs[1] = m_sTablename;
      sError = omniMessages.frsJobForcesToAbort(m_msgArgs);
      m_result.setError(sError);
      LOG.logError(sError);
    } //end of if block...

    // pick up the total number of rows skipped
    m_result.setRowsSkipped(m_executorImpl.getRowsSkipped());

    // now cleanup the resources used by the executor impl object
    m_executorImpl.cleanup();
    // Skipped rows and cleanup above run after every attempt, so the impl must be usable again for
    // a retry.
    m_thread = null;
    m_msgArgs[0] = String.valueOf(m_nJobId);
    m_msgArgs[1] = m_sTablename;
    LOG.logInfo(omniMessages.frsJobEnded(m_msgArgs));
  } //end of method runScript()

}
