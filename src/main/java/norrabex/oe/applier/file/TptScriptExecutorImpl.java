package norrabex.oe.applier.file;

import java.util.ArrayList;
import java.util.List;

import norrabex.dataflow.RepRequest;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

public class TptScriptExecutorImpl implements ScriptExecutorImplIF 
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public final static OmniLogger LOG = 
        OmniLogger.getOmniLogger(TptScriptExecutorImpl.class);
    private final String SCRIPT_PROCESSOR = "tbuild";
    private final String LOG_PROCESSOR = "tlogview";
    private final String WINDOWS_LOG_PROCESSOR = "type";
    private final OmniServer m_server;
    private final RepRequest m_request;
    private TptScript m_script;
    private TptScript m_delScript;
    private boolean m_bSuccess = false;
    private boolean m_bRecoverable = false;
    private boolean m_bLoadOK = false;
    private long m_lRowsWritten = 0;
    private String m_sStdOutput = null;
    private static final String INSERTED = "Rows Inserted:";
    private static final String UPDATED = "Rows Updated:";
    private static final String DELETED = "Rows Deleted:";
    private static final String LINE_SEPARATOR = "\n";
    private static final String NO_HOST_ERROR = "EM_NOHOST(224):";
    private static final String OMD_API_FAILED = "Warning: OMD API failed to initialize";
    private static final String CANNOT_WRITE_PX_JOB = "Cannot write global variable PX_Job";
    private static final String CANNOT_WRITE_DATA_TO_FILE = "TPT01403: Error: Unable to write data to the file";
    private static final String NO_LOG_SPACE = "insufficient disk space for the TPT job log";
    private static final String NO_TPT_WORK_SPACE = "insufficient disk space for TPT work file(probably TPT job log)";
    private int m_nJobSeq;      // job sequence number
    private String m_sTargetTableName;  // target table name
    private Object[] m_msgArgs = new Object[5];
    private static String[] m_recoverableErrors = new String[] {
        NO_HOST_ERROR, OMD_API_FAILED
    };
    private static String[] m_nonrecoverableErrors = new String[] {
        CANNOT_WRITE_PX_JOB, CANNOT_WRITE_DATA_TO_FILE
    };
    /**
     * Paired by index with m_nonrecoverableErrors, so both arrays must keep the same length and
     * order.
     */
    private static String[] m_nonrecoverableErrorMsgs = new String[] {
        NO_LOG_SPACE, NO_TPT_WORK_SPACE
    };

    /**
     * Leaves both scripts unset, so the command and process builders cannot be used on this
     * instance.
     */
    TptScriptExecutorImpl(OmniServer server, RepRequest request)
    {
        m_request = request;
        m_server = server;
    }

    TptScriptExecutorImpl(OmniServer server, TptScript script, TptScript delTtpScript, RepRequest request,
            String sTargetTableName)
    {
        m_script = script;
        m_delScript = delTtpScript;
        m_sTargetTableName = sTargetTableName;
        m_request = request;
        m_nJobSeq = 0;
        m_server = server;
    }
    
    /**
     * Leaves server, request and both scripts unset. getJobName, getProcessBuilder and the command
     * builders need them and fail on this instance.
     */
    TptScriptExecutorImpl ()
    {
        m_request = null;
        m_server = null;
    }

    @Override
    public String createCommand(String sSourceFile, boolean bdelete)
    {
        // Each command built here advances the sequence, so each run gets its own job name.
        // setForRetry steps it back, so a retry reuses the same name.
        m_nJobSeq++; // increment job sequence number
        StringBuffer line = new StringBuffer(SCRIPT_PROCESSOR); 
        line.append(" -f "); // the script run command
        if (bdelete) line.append(m_delScript.getFileName()); // the script file
        else line.append(m_script.getFileName());
        
        // the job specification
        line.append(" -j ");
        line.append(getJobName());
        
        if (!bdelete)
        {
	        line.append(" -u "); // this is a user parameter
	        // The double quotes keep the user parameter one shell word. The single quotes delimit
	        // the source file value inside it.
	        line.append("\" sourcefile = '" + sSourceFile +"'\"");
        }
        LOG.logInfo("Created the command line: " + line.toString());
        return line.toString();
    }
   
    @Override
    public String  getJobName()
    {
        // For target table ORDERS and sequence 2 this gives the cleansed label followed by
        // "-ORDERS-2". The two-argument and no-argument constructors leave the table name null,
        // which appears as "null".
        return Globals.cleanseName(m_request.getLabel()) + "-" + m_sTargetTableName + "-" + m_nJobSeq;
    }
    
    @Override
    public List<String> createCommandList(String sSourceFile, boolean bdelete)
    {
        List<String> sCommandList =  new ArrayList<String>();
        // assemble the file name argument
        StringBuffer line = new StringBuffer(" sourcefile = '");
        line.append(sSourceFile);
        line.append("'");
        // The flags here carry surrounding spaces because each list entry is passed to the process
        // as a separate argument.
        sCommandList.add("cmd");
        sCommandList.add("/C");
        String sSource = new String(line.toString());
        sCommandList.add(SCRIPT_PROCESSOR); // the script run command
        sCommandList.add(" -f " ); // the script run command
        if (bdelete) sCommandList.add(m_delScript.getFileName()); // the script file
        else sCommandList.add(m_script.getFileName());

        // the job specification
        sCommandList.add(" -j ");
        sCommandList.add(getJobName());
        
        if (!bdelete)
        {
	        sCommandList.add(" -u "); // this is a user parameter
	        sCommandList.add(sSource);
        }
        
        return sCommandList;
    }
    
    /* This method simply creates a list of strings.  This returns a process builder
     * for the tlogview command on a log file.  The process builder will invoke
     * the command.
     */
    public ProcessBuilder getLogProcessBuilder(String sLogFile)
    {
        List<String> commands = new ArrayList<String>();
        commands.add(LOG_PROCESSOR); // thelog view command
        commands.add("-l"); // the file command
        commands.add(sLogFile); // the log file
        ProcessBuilder process = new ProcessBuilder(commands);
        return process;       
    }
    
    /* This method simply creates a list of strings.  This returns a process builder
     * for the Windows type command on a log file.  The process builder will invoke
     * the command.
     */
    public ProcessBuilder getWindowsLogProcessBuilder(String sLogFile)
    {
        List<String> commands = new ArrayList<String>();
        commands.add("cmd");
        commands.add("/C");
        commands.add(WINDOWS_LOG_PROCESSOR); // the windows type command
        commands.add(sLogFile); // the log file
        ProcessBuilder process = new ProcessBuilder(commands);
        return process;       
    }

    /* This method simply creates a list of strings.  This returns a process builder
     * for the tbuild command on the script file.  The process builder will invoke
     * the command.
     */
    @Override
    public ProcessBuilder getProcessBuilder(String sSourceFile, boolean bdelete)
    {
        List<String> commands = new ArrayList<String>();
        // assemble the file name argument
        StringBuffer line = new StringBuffer(" sourcefile = '");
        line.append(sSourceFile);
        line.append("'");
        String sSource = new String(line.toString());

        OmniHost host = m_server.getParentHost();
        if (!host.isUNIX())
        {
            commands.add("cmd");
            commands.add("/C");
        }
        commands.add(SCRIPT_PROCESSOR); // the script run command
        commands.add("-f"); // the flag starting a file
        if (bdelete) commands.add(m_delScript.getFileName()); // the script file
        else commands.add(m_script.getFileName());

        // the job specification
        commands.add("-j");
        commands.add(getJobName());
        
        if (!bdelete)
        {
	        commands.add("-u"); // this is a user parameter
	        commands.add(sSource);
        }
        ProcessBuilder process = new ProcessBuilder(commands);
        return process;       
    }

    @Override
    public boolean isError(int nReturnCode, String sStdErr, boolean bdelete)
    {
        LOG.logInfo (" The return code from executing the script was " + nReturnCode);
        LOG.logInfo(" The number of rows processed was: " + getRowsProcessed() + " rows written were: " + m_lRowsWritten); 
        // A mismatch between processed and written rows is an error, except for a delete script.
        if (getRowsProcessed() != m_lRowsWritten && !bdelete) return true; // can't be successful if not all rows written.

        // a nonzero return code is an error
        if (nReturnCode > 0) return true;
        return false;
    }
    
    /* A missing log or a known recoverable error allows a retry. */
    @Override
    public boolean isRecoverable()
    {
        // The missing-output check comes first, so isRecoverableError never reads a null
        // m_sStdOutput.
        if (isNoLog()) return true;
        
        if (isRecoverableError()) return true;
        else return false;
    }

    @Override
    public void cleanup() {}

    @Override
    public void setStdOutput(String stdout)
    {
        LOG.logInfo("The standard out is");
        LOG.logInfo(stdout);
        m_sStdOutput = stdout;
    }
    
    /* This method sets the number of rows written from outside the class itself. */
    @Override
    public void setRowsWritten(long lRowsWritten)
    {
        m_lRowsWritten = lRowsWritten;
    }
    
    @Override
    public long getRowsSkipped(){return 0;}
    @Override
    public String getLog(){ return "The script did not run entirely successfully\n" + m_sStdOutput;}
    
    /* Steps the job sequence number back, so that the next command created
     * for the retry uses the same job name again.
     */
    @Override
    public void setForRetry()
    {
        m_nJobSeq--;
    }
    
    /**
     * Each counter is read from the text after its label up to the next "\n". A label with no
     * newline after it makes substring throw, and a non-numeric value makes parseInt throw.
     * m_sStdOutput must be set through setStdOutput first.
     */
    private long getRowsProcessed()
    {
        long lRows = 0;
        int nRowsInserted = -1;
        int nRowsUpdated = -1;
        int nRowsDeleted = -1;
        
        // If this is not an insert/merge script output, do not look for the rows inserted, or updated
        int nInsertedIndex = m_sStdOutput.indexOf(INSERTED);
        if (nInsertedIndex > 0)
        {
	        String sInserted = m_sStdOutput.substring(nInsertedIndex + INSERTED.length());
	        String sInsertedNumber = sInserted.substring(0,sInserted.indexOf(LINE_SEPARATOR));
	        nRowsInserted = Integer.parseInt(sInsertedNumber.trim());
        }
        int nUpdatedIndex = m_sStdOutput.indexOf(UPDATED);
        if (nUpdatedIndex > 0)
        {
	        String sUpdated = m_sStdOutput.substring(nUpdatedIndex + UPDATED.length());
	        String sUpdatedNumber = sUpdated.substring(0,sUpdated.indexOf(LINE_SEPARATOR));
	        nRowsUpdated = Integer.parseInt(sUpdatedNumber.trim());
        }
        int nDeletedIndex = m_sStdOutput.indexOf(DELETED);
        if (nDeletedIndex > 0)
        {
	        String sDeleted = m_sStdOutput.substring(nDeletedIndex + DELETED.length());
	        String sDeletedNumber = sDeleted.substring(0,sDeleted.indexOf(LINE_SEPARATOR));
	        nRowsDeleted = Integer.parseInt(sDeletedNumber.trim());
        }

        // A counter whose label is absent stays at -1 and is still added into the sum.
        lRows = nRowsInserted + nRowsUpdated + nRowsDeleted;
        Object[] args = { lRows };
        LOG.logInfo (omniMessages.frsScriptRowsProcessed(args));
        return lRows;        
    } // end getRowsProcessed()
    
    /* This method scans for recoverable errors.  If it finds one, it returns true.
     * If not, it returns false.
     * It will also scan for non-recoverable errors it 
     * knows about and log them, returning false.
     */
    private boolean isRecoverableError()
    {
        boolean brecovError = false;
        int nErrorMsgIndex = 0;
        for (int i = 0; i < m_recoverableErrors.length; i++)
        {
            nErrorMsgIndex = m_sStdOutput.indexOf(m_recoverableErrors[i]);
            if (nErrorMsgIndex > 0)
            {
                brecovError = true;
                m_msgArgs[0] = m_recoverableErrors[i];
                LOG.logInfo(omniMessages.frsRecoverableErrorMessage(m_msgArgs));
            }
        }

        // Known non-recoverable messages are only looked up and logged when no recoverable one
        // matched. They never change the result.
        if (!brecovError)
        {
            for (int i = 0; i < m_nonrecoverableErrors.length; i++)
            {
                nErrorMsgIndex = m_sStdOutput.indexOf(m_nonrecoverableErrors[i]);
                if (nErrorMsgIndex > 0)
                {
                    // m_msgArgs is shared across calls, so slots not set here keep values from
                    // earlier messages.
                    m_msgArgs[0] = m_nonrecoverableErrors[i];
                    m_msgArgs[1] = m_nonrecoverableErrorMsgs[i];
                    LOG.logInfo(omniMessages.frsNonRecoverableErrorMessage(m_msgArgs));
                }
            }
    
        }
        return brecovError;
    }
    
    /* This method determines whether the TPT output is there or not.  If it is
     * missing, a recoverable error is assumed.
     */
    private boolean isNoLog()
    {
        boolean bNoLog = false;
        // Both null and empty output count as no log, which isRecoverable treats as a retryable
        // failure.
        if ((m_sStdOutput == null) || (m_sStdOutput.length() == 0)) 
        {
            bNoLog = true;
            LOG.logInfo(omniMessages.frsNoTptLog());
        }
        return bNoLog;
    }
}
