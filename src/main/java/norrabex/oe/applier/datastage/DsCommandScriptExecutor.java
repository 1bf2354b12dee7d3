/*
 * Runs an external job-control script as a child process, either to start a job or to query its
 * status. Project, job, optional credentials and -i key=value parameters are each passed as
 * separate arguments. Each public method derives a per-job log file path, builds the argument list
 * and a display string for messages, and launches the script through the inherited runCommand.
 * When a result is awaited, the exit code comes from waitFor and code 255 is treated as -1. The
 * script output is read from the log file if it exists, otherwise from the process stdout, and
 * each public method ends by deleting that log file if present.
 */
package norrabex.oe.applier.datastage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import norrabex.oe.AlertHandler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

final class DsCommandScriptExecutor extends DsCommandExecutor {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Script run by every command; its path is also the prefix of each log file name.
     */
    private final File m_fileScript;

    /**
     * Filled by generateLogFilename with script path, project and job: script /opt/ds.sh, project
     * P1 and job J1 give /opt/ds.sh.P1_J1.log, in the same directory as the script.
     */
    private final static String LOG_FILENAME_FORMAT = "{0}.{1}_{2}.log";
    /**
     * The option strings carry surrounding spaces for building the display string; each is trimmed
     * before it goes into the argument list.
     */
    private final static String OPTION_BATCH = " -b ";
    private final static String OPTION_PARAM = " -i ";
    private final static String OPTION_USERID = " -u ";
    private final static String OPTION_PASSWORD = " -p ";
    private final static String OPTION_LOGFILE = " -f ";
    private final static String CMD_RUN = " run ";
    private final static String CMD_STATUS = " getstatus ";
    private final static String CMD_STATUS_RUN = " getstatus_run ";
    private final static String EQUALS = "=";
    /**
     * Exit code the callers map to -1 before any other check, so it is handled the same as -1.
     */
    private final static int DS_JOB_ERROR_RC = 255;

    public DsCommandScriptExecutor(File fileScript)
    {
	m_fileScript = fileScript;
    }

    /**
     * With bJobStatusKnown the script's run command is used and the call waits for the exit code;
     * otherwise getstatus_run is used, and success only means a process was started.
     */
    @Override
    public boolean startDataStageJob(String sProjectName, 
				     String sJobName, 
				     String sUserid, 
				     String sPassword, 
				     boolean bJobStatusKnown) 
	throws InterruptedException
    {

	File fileLog = generateLogFilename(sProjectName, sJobName);
	String sScriptCommand = (bJobStatusKnown
				 ? CMD_RUN 
				 : CMD_STATUS_RUN);

	// The -u/-p pair is added only when both user id and password are non-empty; if either is
	// missing, neither is passed.
	List<String> userPass = new ArrayList<String>();
	if (sUserid != null && sUserid.length() > 0)
	{
	    if (sPassword != null && sPassword.length() > 0)
	    {
		userPass = List.of(OPTION_USERID.trim(), sUserid, OPTION_PASSWORD.trim(), sPassword);
	    }
	}
	// Option order is: batch flag, optional credentials, log file, then the subcommand, the
	// project and the job. Each is one argument, so a value with spaces stays whole.
	List<String> cmdArgs = new ArrayList<String>(List.of(m_fileScript.getPath(), OPTION_BATCH.trim()));
	cmdArgs.addAll(userPass);
	cmdArgs.addAll(List.of(OPTION_LOGFILE.trim(), fileLog.getPath(), sScriptCommand.trim(), sProjectName, sJobName));

	// The display string used in messages leaves out the -u/-p pair, so the password does not
	// appear in it.
	String sDisplayCommand = (m_fileScript.getPath() + 
				  OPTION_BATCH +
				  OPTION_LOGFILE + fileLog.getPath() +
				  sScriptCommand +
				  sProjectName + " " + sJobName);

	Object[] args = { sJobName,
			  sProjectName };
	String sMsg = omniMessages.dsStartingDsJob(args);
	LOG.logInfo(sMsg);
	AlertHandler.getInstance().notifyAlert(sMsg);
	Process process = runCommand(cmdArgs, sDisplayCommand);
	// Without a known status this stays as the result, and the exit code is never read.
	boolean bSuccess = (process != null);

	if (bJobStatusKnown)
	{
	    bSuccess = wasJobSubmittedSuccessfully(process, 
						   sDisplayCommand, 
						   fileLog, 
						   sProjectName, 
						   sJobName);
	}

	if (fileLog.exists())
	{
	    fileLog.delete();
	}
	return bSuccess;
    }

    /** Starts the DS job passing parameters contained in the Properties object.
     * After the job starts, it checks the log file for the result.
     */
    @Override
    public boolean startDataStageJob(String sProjectName, 
				     String sJobName, 
				     String sUserid, 
				     String sPassword,
				     boolean bJobStatusKnown, 
				     Properties props)
	throws InterruptedException
    {

	// Follows the same steps as the method above, except that the properties come before the batch
	// flag and the log is deleted in a finally block, so an InterruptedException from the wait
	// still removes it.
	File fileLog = generateLogFilename(sProjectName, sJobName);

	List<String> userPass = new ArrayList<String>();
	if (sUserid != null && sUserid.length() > 0)
	{
	    if (sPassword != null && sPassword.length() > 0)
	    {
		userPass = List.of(OPTION_USERID.trim(), sUserid, OPTION_PASSWORD.trim(), sPassword);
	    }
	}

	// Each property becomes the two arguments -i and key=value, so a value with spaces stays one
	// argument. propertyNames() also yields keys from the defaults list, and their order is not
	// defined.
	StringBuilder sb = new StringBuilder();
	List<String> cmdArgs = new ArrayList<String>(List.of(m_fileScript.getPath()));
	Enumeration<?> propertyNames = props.propertyNames();
	while (propertyNames.hasMoreElements())
	{
	    String sKey = (String) propertyNames.nextElement();
	    // sb gathers the same pairs with leading spaces for the display string and the message;
	    // for example, props {A=1, B=x y} give " -i A=1 -i B=x y" in enumeration order.
	    sb.append(OPTION_PARAM).append(sKey).append(EQUALS).append(props.getProperty(sKey));
	    cmdArgs.add(OPTION_PARAM.trim());
	    cmdArgs.add(sKey + EQUALS + props.getProperty(sKey));
	}

	String sScriptCommand = (bJobStatusKnown
				 ? CMD_RUN 
				 : CMD_STATUS_RUN);

	cmdArgs.add(OPTION_BATCH.trim());
	cmdArgs.addAll(userPass);
	cmdArgs.addAll(List.of(OPTION_LOGFILE.trim(), fileLog.getPath(), sScriptCommand.trim(), sProjectName, sJobName));

	String sDisplayCommand = (m_fileScript.getPath() + 
				  sb.toString() + // The params will be passed as "-i key=value"
				  OPTION_BATCH +
				  OPTION_LOGFILE + fileLog.getPath() +
				  sScriptCommand +
				  sProjectName + " " + sJobName);

	Object[] args = { sJobName,
			  sProjectName, sb.toString() };
	String sMsg = omniMessages.dsStartingDsJobWithParams(args);
	LOG.logInfo(sMsg);
	AlertHandler.getInstance().notifyAlert(sMsg);
	Process process = runCommand(cmdArgs, sDisplayCommand);
	boolean bSuccess = (process != null);

	try
	{
	    if (bJobStatusKnown)
	    {
		bSuccess = wasJobSubmittedSuccessfully(process, 
						       sDisplayCommand, 
						       fileLog, 
						       sProjectName, 
						       sJobName);
	    }
	}
	finally
	{

	    if (fileLog.exists())
	    {
		fileLog.delete();
	    }
	}

	return bSuccess;
    }

    @Override
    public int getJobStatus(String sProjectName, 
			    String sJobName,
			    String sUserid, 
			    String sPassword) 
	throws InterruptedException
    {

	// Stays -1 when runCommand returns no process; otherwise the exit code, with 255 mapped to -1,
	// is passed with the script output to the inherited convertCode, and that result is logged and
	// returned.
	int rc = -1;

	File fileLog = generateLogFilename(sProjectName, sJobName);

	List<String> userPass = new ArrayList<String>();
	if (sUserid != null && sUserid.length() > 0)
	{
	    if (sPassword != null && sPassword.length() > 0)
	    {
		userPass = List.of(OPTION_USERID.trim(), sUserid, OPTION_PASSWORD.trim(), sPassword);
	    }
	}

	List<String> cmdArgs = new ArrayList<String>(List.of(m_fileScript.getPath(), OPTION_BATCH.trim()));
	cmdArgs.addAll(userPass);
	cmdArgs.addAll(List.of(OPTION_LOGFILE.trim(), fileLog.getPath(), CMD_STATUS.trim(), sProjectName, sJobName));

	String sDisplayCommand = m_fileScript.getPath() + 
	    OPTION_BATCH +
	    OPTION_LOGFILE + fileLog.getPath() +
	    CMD_STATUS + 
	    sProjectName + " " + sJobName;

	Process process = runCommand(cmdArgs, sDisplayCommand);

	try 
	{
	    if (process != null)
	    {
		// Blocks until the script exits; if the thread is interrupted, InterruptedException
		// propagates and the finally block still deletes the log.
		rc = process.waitFor();
		if (rc == DS_JOB_ERROR_RC) 
		{
		    rc = -1;
		}

		if (rc == -1)
		{
		    displayStderr(process, sDisplayCommand);
		}

		String sStdout = getStdoutString(process,
						 sDisplayCommand,
						 fileLog);

		rc = convertCode(rc, sStdout);

		Object[] args = { rc,
				  sJobName,
				  sProjectName,
				  System.getProperty("line.separator"),
				  sStdout };
		LOG.logInfo(omniMessages.dsJobStatusOutput(args));
	    }
	} 
	finally
	{
	    if (fileLog.exists())
	    {
		fileLog.delete();
	    }
	}

	return rc;
    }	

    /**
     * Prefers the log file the script writes through -f; if that file is missing or cannot be
     * opened, the error is logged and the process stdout is read instead, both through the
     * inherited Reader overload.
     */
    protected String getStdoutString(Process process,
				     String sCommand,
				     File fileLog)
    {
	Reader rdr = null;

	if (fileLog.exists())
	{
	    try
	    {
		// No charset is given, so the file is decoded with the platform default.
		rdr = new InputStreamReader(new BufferedInputStream(new FileInputStream(fileLog)));
	    }
	    catch (IOException e)
	    {
		Object[] args = { fileLog.getName(),
				    e.toString() };
		LOG.logError(omniMessages.dsJobReadFileStdOut(args));
	    }

	}
	if (rdr == null)
	{
	    rdr = new InputStreamReader(new BufferedInputStream(process.getInputStream()));
	}

	String sStdout = getStdoutString(process, sCommand, rdr);

	return sStdout;
    }

    private boolean wasJobSubmittedSuccessfully(Process process, 
						String sCommand,
						File fileLog,
						String sProjectName,
						String sJobName)
	throws InterruptedException
    {

	// Success needs a process that exits with 0; any other code, or no process at all, logs a
	// submit failure. Stderr is shown only for -1 (which includes 255), while the output is read
	// for every exit code and logged when it is non-empty.
	boolean bSuccess = false;
	Object[] args = { sJobName,
			  sProjectName,
			  "" };

	if (process != null)
	{
	    int rc = process.waitFor();
	    if (rc == DS_JOB_ERROR_RC) 
	    {
		rc = -1;
	    }

	    if (rc == -1)
	    {
		displayStderr(process, sCommand);
	    }

	    String sStdout = getStdoutString(process,
					     sCommand,
					     fileLog);

	    if (rc == 0)
	    {
		String sMsg = omniMessages.dsJobSubmittedOK(args);
		LOG.logInfo(sMsg);
		AlertHandler.getInstance().notifyAlert(sMsg);
		bSuccess = true;
	    }

	    if (sStdout.length() > 0)
	    {
		LOG.logInfo(omniMessages.dsStdOut(new Object[]{sStdout}));
	    }
	}

	if (bSuccess == false)
	{
	    LOG.logError(omniMessages.dsJobSubmitFailure(args));
	}
	return bSuccess;
    }

    private File generateLogFilename(String sProjectName, String sJobname)
    {
	Object[] args = { m_fileScript.getPath(),
			  sProjectName,
			  sJobname };
	String sLogFilename = MessageFormat.format(LOG_FILENAME_FORMAT, args);

	// A relative script path gives a log path relative to the working directory.
	return new File(sLogFilename);
    }
}
