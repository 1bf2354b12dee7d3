package norrabex.oe.applier.datastage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Properties;

import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Base for the ways of running and querying a DataStage job. getInstance picks one implementation
 * for the whole process, based on whether a start script exists.
 */
public abstract class DsCommandExecutor
{
    // Retrieve the OE Resource bundle
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // Log file
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DsCommandExecutor.class);

    // The singleton
    private volatile static DsCommandExecutor m_dsExecutor = null;

    // Script or executable names for starting the QualifierStage job from the command line
    private static final String SCRIPT_DSJOB_WINDOWS = "startdsjob.cmd";
    /**
     * Both script names are relative paths, so they are looked up in the process working
     * directory.
     */
    private static final String SCRIPT_DSJOB_UNIX = "startdsjob.sh";

    // DS Job Status returned by getJobStatus call
    public static final int DS_JOB_STATE_UNKNOWN = -1;
    /**
     * These are the only values getJobStatus and convertCode hand to callers. The value 2 is never
     * produced.
     */
    public static final int DS_JOB_RUNNING = 0;
    public static final int DS_JOB_STOPPED_RUNNABLE = 1;
    public static final int DS_JOB_STOPPED_NOT_RUNNABLE = 3;

    // DS Job status and error codes
    private static final int DSJS_RUNNING      =  0;
    /**
     * Raw status codes as reported by dsjob. convertCode folds them into the DS_JOB_* values
     * above.
     */
    private static final int DSJS_RUNOK        =  1;
    private static final int DSJS_RUNWARN      =  2;
    private static final int DSJS_RUNFAILED    =  3;
    private static final int DSJS_VALOK        = 11;
    private static final int DSJS_VALWARN      = 12;
    private static final int DSJS_VALFAILED    = 13;
    private static final int DSJS_RESET        = 21;
    private static final int DSJS_CRASHED      = 96;
    private static final int DSJS_STOPPED      = 97;
    private static final int DSJS_NOTRUNABLE   = 98;
    private static final int DSJS_NOTRUNNING   = 99;

    /**
     * Retrieve a DSCommandExecutor object.  The processing logic to determine the
     * executor which will be used to start the DataStage job follows:<br>
     * <OL>
     *   <LI>Get the operating system type (i.e. Windows or Unix) from the host argument.
     *   <LI>If the OS is Windows, search for file SCRIPT_DSJOB_WINDOWS (startdsjob.cmd) in
     *       the current directory.  Otherwise, search for the file SCRIPT_DSJOB_UNIX
     *       (startdsjob.sh).
     *   <LI>If one of these files is found, create a DsCommandScriptExecutor.
     *   <LI>If the file is not found, a DsCommandJavaExecutor will be created.
     * </OL>
     * 
     * @param host - The host which is used to determine which QualifierStage job
     *        executor is instantiated.
     * @return DsCommandExecutor the subclass which allows the QualifierStage job
     *         to be started with the specific operating system.
     */
    public static DsCommandExecutor getInstance(OmniHost host)
    {
        File fileScript = null;
        boolean bCreated = false;
        // Only the first call decides the executor. Later calls return it unchanged, whatever host
        // they pass.
        if (m_dsExecutor == null)
        {
            // Check if the host indicates it is a Windows destination
            boolean bWindowsHost = host.isWindows();
            if (bWindowsHost)
            {
                fileScript = new File(SCRIPT_DSJOB_WINDOWS);
            }
            else
            {
                // host_os_type is Unix or it is something else which is invalid
                fileScript = new File(SCRIPT_DSJOB_UNIX);
            }
            // If the script is not found, set it to null
            if (fileScript.exists() == false)
            {
                fileScript = null;
            }

            // Create the singleton if another thread has not done so yet
            synchronized(host)
            {
                // Checked again under the lock, because another thread may have created the
                // executor after the unlocked check. The field is volatile, so other threads see a
                // fully built object.
                if (m_dsExecutor == null)
                {
                    if (fileScript != null)
                    {
                        // The script to execute the job was found, create a DsCommandScriptExecutor
                        m_dsExecutor = new DsCommandScriptExecutor(fileScript);
                    }
                    else
                    {
                        // Could not find the script file, create a DsCommandJavaExecutor
                        m_dsExecutor = new DsCommandJavaExecutor(bWindowsHost);
                    }
                    // Only the thread that actually created the executor logs which kind was
                    // chosen, so the message appears once.
                    bCreated = true;
                }
            }
            // If a new DsCommandExecutor was created, log a message indicating what behavior
            // will be used to start the QualifierStage job.
            if (bCreated)
            {
                // The script to execute the job was found, create a DsCommandScriptExecutor
                if (fileScript != null)
                {
                    LOG.logInfo(omniMessages.dsScriptExecutor(new Object[]{fileScript.getPath()}));
                }
                else
                {
                    // Could not find the script file, create a DsCommandJavaExecutor
                    LOG.logInfo(omniMessages.dsJavaExecutor());
                }
            }
        }

        // Can be an executor created by another thread for a different host.
        return m_dsExecutor;
    }

    /**
     * Constructor for the DsCommandExecutor.
     */
    protected DsCommandExecutor()
    {
    }

    /**
     * Start an QualifierStage job.
     *
     * @param sProjectName - name of the QualifierStage project.
     * @param sJobName - name of the QualifierStage job.
     * @param sUserid - used for authentication - if not already logged in (Windows)
     * @param sPassword - used for authentication - if not already logged in (Windows)
     * @param bJobStatusKnown - if true the status of QualifierStage job is known.  If it 
     *        is set as true, then the implementation of this method may elect not to check
     *        if it is running before it queues the job to start.
     * 
     * @return boolean returns true if the job was started or if it is already started.
     * @throws InterruptedException ExecProcess.waitFor() returned an interrupt and
     *         the wait to get the results was stopped.
     */
    public abstract boolean startDataStageJob(String sProjectName, String sJobName,
                                              String sUserid, String sPassword,
                                              boolean bJobStatusKnown)
        throws InterruptedException;

    /**
     * Start an QualifierStage job, with optional, job-specific parameters.
     *
     * @param sProjectName - name of the QualifierStage project.
     * @param sJobName - name of the QualifierStage job.
     * @param sUserid - used for authentication - if not already logged in (Windows)
     * @param sPassword - used for authentication - if not already logged in (Windows)
     * @param bJobStatusKnown - if true the status of QualifierStage job is known.  If it 
     *        is set as true, then the implementation of this method may elect not to check
     *        if it is running before it queues the job to start.
     * @param props properties for job-specific parameters.
     *
     * @return boolean returns true if the job was started or if it is already started.
     * @throws InterruptedException ExecProcess.waitFor() returned an interrupt and
     *         the wait to get the results was stopped.
     */
    public abstract boolean startDataStageJob(String sProjectName, String sJobName,
                                              String sUserid, String sPassword,
                                              boolean bJobStatusKnown, 
                                              Properties props)
        throws InterruptedException;

    /**
     * Get status of an QualifierStage job from the DataStage job.
     *
     * @param sProjectName - name of the QualifierStage project.
     * @param sJobName - name of the QualifierStage job.
     * @param sUserid - used for authentication - if not already logged in (Windows)
     * @param sPassword - used for authentication - if not already logged in (Windows)
     * @return int the status of the job.  This value must be one of the values
     *         DS_JOB_STATE_UNKNOWN, DS_JOB_RUNNING, DS_JOB_STOPPED_RUNNABLE,
     *         DS_JOB_STOPPED_NOT_RUNNABLE.
     * @throws InterruptedException ExecProcess.waitFor() returned an interrupt and
     *         the wait to get the results was stopped.
     */
    public abstract int getJobStatus(String sProjectName, String sJobName, 
                                     String sUserid, String sPassword)
        throws InterruptedException;

    /**
     * Run the command and return the Process object.
     *
     * @param cmdArgs The command to be executed, one element per argument
     * @param sDisplayCommand The command to be printed out
     *
     * @return Process The process object used to retrieve the stdout from
     *         starting the QualifierStage job, or null if the command could not be run.
     */
    protected Process runCommand(List<String> cmdArgs, String sDisplayCommand)
    {
        // Get the runtime
        Runtime rt = Runtime.getRuntime();

        // Run the command
        Process process = null;
        boolean bStarted = false;
        int rc = 0;
        // The command is logged and raised as an alert before it is run, so it is recorded even if
        // exec fails.
        String sMsg = omniMessages.dsExecutingCmd(new Object[]{sDisplayCommand});
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
        try
        {
            // The array form passes each element as one argument, with no whitespace splitting.
            process = rt.exec(cmdArgs.toArray(new String[cmdArgs.size()]));
            bStarted = true;
        }
        catch(IOException ioe)
        {
            Object[] args = new Object[] {sDisplayCommand, ioe.toString()};
            LOG.logError(omniMessages.dsIoErrorExecutingDsCmd(args));
        }

        // Null if the command could not be started. The IOException is logged, not thrown.
        return process;
    }

    /**
     * Retrieve the results from the STDOUT as a string
     * @param process the process that was queued to start the QualifierStage job.
     * @param sCommand The command the execute using the information in params
     * @param rdrStdout Reader used to read stdout.
     * @return String the output from the execution of the starting the
     *                QualifierStage job from the system, or "" if either an
     *                error occurred or there was no stdout.
     */
    protected String getStdoutString(Process process, String sCommand, Reader rdrStdout)
    {
        // Read the result
        char[] buffer = new char[2056];
        int cntRead = 0;
        StringBuffer sbBuffer = new StringBuffer();
        while (cntRead != -1)
        {
            try
            {
                // Reads up to 2056 characters per call until end of stream (-1).
                cntRead = rdrStdout.read(buffer, 0, 2056);
                if (cntRead != -1)
                {
                    sbBuffer.append(buffer, 0, cntRead);
                }
            }
            catch(IOException ioe)
            {
                Object[] args = new Object[] {sCommand, ioe.toString()};
                LOG.logError(omniMessages.dsIoErrorReadingStdOut(args));
                // Partial output is discarded on a read error, so the caller gets "" and the
                // status parses as unknown.
                sbBuffer.setLength(0);      // reset the buffer, we got an error
                cntRead = -1;               // exit the while
            }
        }
        try
        {
            // The reader is closed whether or not reading succeeded. A close failure is only
            // logged.
            rdrStdout.close();
        }
        catch(IOException ioe)
        {
            LOG.logError(omniMessages.dsCloseStdOutIoError(new Object[]{ioe.toString()}));
        }

        // Return the results of capturing the STDOUT from the command executed
        return sbBuffer.toString();
    }

    /**
     * Display the results from the STDERR as a string
     * @param process the process that was queued to start the QualifierStage job.
     * @param sCommand The command the execute using the information in params
     */
    protected void displayStderr(Process process, String sCommand)
    {
        // Read the error result
        Reader stderr =
            new InputStreamReader(new BufferedInputStream(process.getErrorStream()));
        char[] buffer = new char[2056];
        int cntRead = 0;
        StringBuffer sbBuffer = new StringBuffer();
        while (cntRead != -1)
        {
            try
            {
                cntRead = stderr.read(buffer, 0, 2056);
                if (cntRead != -1)
                {
                    sbBuffer.append(buffer, 0, cntRead);

                }
            }
            catch(IOException ioe)
            {
                Object[] args = new Object[] {sCommand,
                                              System.getProperty("line.separator"),
                                              ioe.toString()};
                LOG.logError(omniMessages.dsIoErrorReadingStdError(args));
                // The buffer is not cleared here, so stderr read before the error is still logged
                // below.
                cntRead = -1;               // exit the while
            }
        }

        // Write an error message to the log
        if (sbBuffer.length() > 0)
        {
            Object[] args = new Object[] {sCommand, sbBuffer.toString()};
            LOG.logError(omniMessages.dsErrorExecutingCmd(args));
        }
    }

    /**
     * Convert the status that is returned by the dsjob command into the DS_JOB_* status.
     * @param statusCode the status returned by the dsjob command
     * @param sStdout the stdout from the dsjob command.  This is used if there is an
     *                error and something went wrong wich sending the job to the server.
     * @return int the converted dsjob value
     */
    protected static int convertCode(int statusCode, String sStdout)
    {

        //The exit status is one of the following:.
        //   DSJS. RUNNING      0             Job running
        //   DSJS. RUNOK        1             Job finished a normal run with no warning
        //   DSJS. RUNWARN      2             Job finished a normal run with warning
        //   DSJS. RUNFAILED    3             Job finished a normal run with a fatal error
        //   DSJS. VALOK        11            Job finished a validation run with no warning
        //   DSJS. VALWARN      12            Job finished a validation run with warning
        //   DSJS. VALFAILED    13            Job failed a validation run
        //   DSJS. RESET        21            Job finished a successful reset run
        //   DSJS. CRASHED      96            Job was crashed previously
        //   DSJS. STOPPED      97            Job was stopped by operator intervention (cannot tell run type)
        //   DSJS, NOTRUNNABLE         98     Job was not running but in a runnable state
        //   DSJS, NOTRUNNING          99     Job has not been not running and cannot be run (dependent on another job)
        //
        // Only the following status codes are returned:
        //   DS_JOB_STATE_UNKNOWN = -1
        //   DS_JOB_RUNNING = 0
        //   DS_JOB_STOPPED_RUNNABLE = 1 
        //   DS_JOB_STOPPED_NOT_RUNNABLE = 3
        if (statusCode != DS_JOB_STATE_UNKNOWN)
        {
            // The parameter is reused as the result. For example, 99 maps to 1 (stopped,
            // runnable), 98 maps to 3 (stopped, not runnable), and 0 stays 0. An input of -1 skips
            // the switch and returns -1.
            switch (statusCode)
            {
                case DSJS_RUNNING:                     // 0 Job running
                {
                    statusCode = DS_JOB_RUNNING;
                    break;
                }
                case DSJS_RUNOK:                       // 1 Job finished a normal run with no warning
                case DSJS_VALOK:                       // 11 Job finished a validation run with no warning
                case DSJS_VALWARN:                     // 12 Job finished a validation run with warning
                {
                    statusCode = DS_JOB_STOPPED_RUNNABLE;
                    break;
                }
                case DSJS_RUNWARN:                     // 2 Job finished a normal run with warning
                case DSJS_RESET:                       // 21  Job finished a successful reset run
                case DSJS_NOTRUNNING:                  // 99 Job has not been not running and cannot be run (dependent on another job)
                {
                    statusCode = DS_JOB_STOPPED_RUNNABLE;
                    break;
                }
                case DSJS_RUNFAILED:                   // 3 Job finished a normal run with a fatal error
                case DSJS_VALFAILED:                   // 13 Job failed a validation run
                {
                    statusCode = DS_JOB_STOPPED_NOT_RUNNABLE;
                    break;
                }
                case DSJS_CRASHED:                     // 96 Job was crashed previously
                case DSJS_STOPPED:                     // 97 Job was stopped by operator intervention (can't tell run type)
                case DSJS_NOTRUNABLE:                  // 98 Job was not running but in a runnable state
                {
                    statusCode = DS_JOB_STOPPED_NOT_RUNNABLE;
                    break;
                }
                // Any code not listed, such as 50, is logged together with the stdout and reported
                // as -1 (unknown).
                default:
                {
                    Object[] args = new Object[] {new Integer(statusCode), sStdout};
                    LOG.logError(omniMessages.dsUnexpectedJobStatus(args));
                    statusCode = DS_JOB_STATE_UNKNOWN;
                    break;
                }
            }
        }
        return statusCode;
    }
}
