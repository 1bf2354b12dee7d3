package norrabex.oe.applier.datastage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This implementation for the DsCommandExecutor uses command-line parameters
 * to DSJob to control the execution of the job.
 * <BR>
 * A job is started asynchronously as follows:
 * <BR><BR>
 * <strong>dsjob -run DemoProject LoadData1</strong>
 * <BR><BR>
 * The status of a job is fetched using the jobinfo command as follows:
 * <BR><BR>
 * <strong>dsjob -jobinfo DemoProject LoadData1</strong>
 * <BR><BR>
 * On a Windows host the user id and password are added to the command.
 */
class DsCommandJavaExecutor extends DsCommandExecutor
{
    // Retrieve the OE Resource bundle
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // Log file
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DsCommandJavaExecutor.class);

    // True if the destination OS is Windows, otherwise, false..
    private final boolean m_bWindowsHost;

    // The DataStage job to be run
    private static final String DATASTAGE_JOB_EXECUTABLE = "dsjob";

    // Commands used with the DS jobExecutable
    private static final String CMD_RUN = " -run ";
    /**
     * The spaces are for building display strings. They are trimmed wherever a constant becomes a
     * separate process argument.
     */
    private static final String CMD_JOBINFO = " -jobinfo ";

    // DS Job parameters to start a job.
    private static final String DS_PARAM = " -param ";
    private static final String DS_USERID = " -user ";
    private static final String DS_PASSWORD = " -password ";

    // Used to parse out the status code from the jobinfo command output
    // This may change if the language changes.
    private static final String EQUALS   = "=";
    /**
     * Parsing uses the first "(" in the output and the first ")" after it.
     */
    private static final String BEGIN_JOB_STATUS_RC = "(";
    private static final String END_JOB_STATUS_RC   = ")";

    /**
     * DsCommandJavaExecutor constructor.
     * @param bWindowsHost True if the host is Windows, otherwise, false (e.g Unix).
     */
    protected DsCommandJavaExecutor(boolean bWindowsHost)
    {
        super();
        m_bWindowsHost = bWindowsHost;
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
    @Override
    public boolean startDataStageJob(String sProjectName, String sJobName,
                                     String sUserid, String sPassword,
                                     boolean bJobStatusKnown)
        throws InterruptedException
    {
        // Log a message that DataStage job will be started
        Object[] args = new Object[] {sJobName, sProjectName};
        // Start is logged and alerted before the command is built and run.
        String sMsg = omniMessages.dsStartingDsJob(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);

        // Create the command string
        String sDisplayCommand = DATASTAGE_JOB_EXECUTABLE + " " + CMD_RUN + " " + sProjectName + " " + sJobName;
        // If this is a Windows host, the user id and password are added to the command
        List<String> cmdArgs = createCommandArgs(CMD_RUN, sUserid, sPassword);
        cmdArgs.add(sProjectName);
        cmdArgs.add(sJobName);
        // The logged display command never contains the user id or password, while cmdArgs may.
        // Returns true as soon as dsjob is launched; its exit code is not read, and
        // bJobStatusKnown is not used.
        Process process = execCommand(cmdArgs, sDisplayCommand);

        // Return whether the job was started or not
        return (process != null);
    }

    /**
     * Start an QualifierStage job, with optional, job-specific parameters. The parameters
     * are defined by the user for their own use in QualifierStage.
     *
     * @param sProjectName - name of the QualifierStage project.
     * @param sJobName - name of the QualifierStage job.
     * @param sUserid - used for authentication - if not already logged in (Windows)
     * @param sPassword - used for authentication - if not already logged in (Windows)
     * @param bJobStatusKnown - if true the status of QualifierStage job is known.  If it 
     *        is set as true, then the implementation of this method may elect not to check
     *        if it is running before it queues the job to start.
     * @param props properties for job-specific cmd-line parameters.
     *
     * @return boolean returns true if the job was started or if it is already started.
     * @throws InterruptedException ExecProcess.waitFor() returned an interrupt and
     *         the wait to get the results was stopped.
     */
    @Override
    public boolean startDataStageJob(String sProjectName, String sJobName,
                                     String sUserid, String sPassword,
                                     boolean bJobStatusKnown,
                                     Properties props)
        throws InterruptedException
    {
        // sb collects the parameters for the log and alert text only. props must not be null.
        StringBuilder sb = new StringBuilder();
        // If this is a Windows host, the user id and password are added to the command
        List<String> cmdArgs = createCommandArgs(CMD_RUN, sUserid, sPassword);
        // Create the command string
        Enumeration<?> etor = props.propertyNames();
        while (etor.hasMoreElements())
        {
            // propertyNames() also returns keys from the defaults. A non-String key throws
            // ClassCastException.
            String sKey = (String) etor.nextElement();
            sb.append(DS_PARAM).append(" ").append(sKey).append("=")
                    .append(props.getProperty(sKey)).append(" ");
            // Each property becomes two arguments, for example {A=1} gives: dsjob [-user u
            // -password p] -run -param A=1 project job. A value containing spaces stays one
            // argument.
            cmdArgs.add(DS_PARAM.trim());
            cmdArgs.add(sKey + EQUALS + props.getProperty(sKey));
        }
        cmdArgs.add(sProjectName);
        cmdArgs.add(sJobName);
        String sDisplayCommand = DATASTAGE_JOB_EXECUTABLE + CMD_RUN + sb.toString() +
                sProjectName + " " + sJobName;
        // Log a message that DataStage job will be started
        Object[] args = new Object[] {sJobName, sProjectName, sb.toString()};
        // Parameter values appear in the log and alert text.
        String sMsg = omniMessages.dsStartingDsJobWithParams(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);

        Process process = execCommand(cmdArgs, sDisplayCommand);

        // Return whether the job was started or not
        return (process != null);
    }

    /**
     * Method used to get the status of a job from QualifierStage.
     * 
     * @param sProjectName - name of the QualifierStage project.
     * @param sJobName - name of the QualifierStage job.
     * @param sUserid - used for authentication - if not already logged in (Windows)
     * @param sPassword - used for authentication - if not already logged in (Windows)
     * @return int the status of the QualifierStage job
     * @throws InterruptedException ExecProcess.waitFor() returned an interrupt and
     *         the wait to get the results was stopped.
     */
    @Override
    public int getJobStatus(String sProjectName, String sJobName, 
                            String sUserid, String sPassword)
        throws InterruptedException
    {
        // Stays -1 (unknown) if dsjob could not be started.
        int rc = -1;

        // Create the command string
        String sDisplayCommand = DATASTAGE_JOB_EXECUTABLE + CMD_JOBINFO + sProjectName + " " + sJobName;
        // If this is a Windows host, the user id and password are added to the command
        List<String> cmdArgs = createCommandArgs(CMD_JOBINFO, sUserid, sPassword);
        cmdArgs.add(sProjectName);
        cmdArgs.add(sJobName);
        Process process = execCommand(cmdArgs, sDisplayCommand);

        // Wait for the command to run
        if (process != null)
        {
            // Blocks until dsjob exits. stdout is read only after that.
            rc = process.waitFor();

            // If rc is -1, display the error message
            if (rc == -1)
            {
                displayStderr(process, sDisplayCommand);
            }
            else
            {
                // Read the stdout result
                Reader stdoutRdr =
                    new InputStreamReader(new BufferedInputStream(process.getInputStream()));
                String sStdout = getStdoutString(process, sDisplayCommand, stdoutRdr);

                // Get the status code out of the stdout of the command
                rc = getJobStatusCode(sStdout);

                // Log the job status
                Object[] args = new Object[] {rc,
                                              sJobName,
                                              sProjectName,
                                              System.getProperty("line.separator"),
                                              sStdout};
                LOG.logInfo(omniMessages.dsJobStatusOutput(args));
            }
        }

        // Return the status of the job
        return rc;
    }

    /**
     * Builds the leading arguments of a dsjob command: the executable, the
     * user id and password (Windows only, when both are given) and the command.
     */
    private List<String> createCommandArgs(String sCmd, String sUserid, String sPassword)
    {
        List<String> cmdArgs = new ArrayList<String>();
        cmdArgs.add(DATASTAGE_JOB_EXECUTABLE);
        // Credentials are added only on a Windows host, and only when both the user id and the
        // password are non-empty. Otherwise neither is sent.
        if (m_bWindowsHost &&
            (sUserid != null) && (sUserid.length() > 0) &&
            (sPassword != null) && (sPassword.length() > 0))
        {
            cmdArgs.add(DS_USERID.trim());
            cmdArgs.add(sUserid);
            cmdArgs.add(DS_PASSWORD.trim());
            cmdArgs.add(sPassword);
        }
        // The command comes after the credentials. The caller appends the project and job names
        // after it.
        cmdArgs.add(sCmd.trim());
        return cmdArgs;
    }

    /**
     * Runs the command given as separate arguments and returns the Process object,
     * or null if the command could not be run.
     */
    private Process execCommand(List<String> cmdArgs, String sDisplayCommand)
    {
        String sMsg = omniMessages.dsExecutingCmd(new Object[]{sDisplayCommand});
        DsCommandExecutor.LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
        Process process = null;
        try
        {
            // The array form passes each element as one argument, with no whitespace splitting.
            process = Runtime.getRuntime().exec(cmdArgs.toArray(new String[cmdArgs.size()]));
        }
        catch(IOException ioe)
        {
            Object[] args = new Object[] {sDisplayCommand, ioe.toString()};
            DsCommandExecutor.LOG.logError(omniMessages.dsIoErrorExecutingDsCmd(args));
        }
        return process;
    }

    /**
     * Retrieve the status code from the results returned by the application
     * that queries the status of the job.  The code is the number enclosed
     * between BEGIN_JOB_STATUS_RC and END_JOB_STATUS_RC, e.g.:<BR><BR>
     * <CODE> (nn) </CODE><BR><BR>
     * If the status code is not found in this string, the status is
     * processed as unknown.
     * 
     * @param sStdout The stdout from the job information job.
     * @return the converted status code of the job, -1 if it could not be determined.
     */
    private static int getJobStatusCode(String sStdout)
    {
        int rc = -1;
        
        int indexE = -1;
        // Empty stdout returns -1 without going through convertCode.
        if (sStdout.length() > 0)
        {
            int indexB = sStdout.indexOf(BEGIN_JOB_STATUS_RC);
            if  (indexB != -1)
            {
                // Is begin job status rc the last character of the results
                if (indexB == sStdout.length() - 1)
                {
                    // A "(" as the last character leaves no room for a code, so it counts as not
                    // found.
                    indexB = -1;
                }
                else
                {
                    // The search starts at the first "(", so ")" characters earlier in the output
                    // are skipped.
                    indexE = sStdout.indexOf(END_JOB_STATUS_RC, indexB);
                }
            }
            if ((indexB != -1) && (indexE != -1))
            {
                try
                {
                    // For "... (99)" this parses 99. parseInt rejects surrounding spaces, so "(
                    // 99)" is logged and stays -1.
                    String sCode = sStdout.substring(indexB+1, indexE);
                    rc = Integer.parseInt(sCode);
                }
                // If the status code cannot be parsed, process it as unknown.
                catch(NumberFormatException e)
                {
                    Object[] args = new Object[] {sStdout};
                    LOG.logError(omniMessages.dsErrorParseJobStatus(args));
                }
            }
            
            // Convert the code to one that is used externally 
            rc = convertCode(rc, sStdout);
        }

        return rc;
    }
}
