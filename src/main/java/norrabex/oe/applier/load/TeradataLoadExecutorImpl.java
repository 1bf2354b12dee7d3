package norrabex.oe.applier.load;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Encapsulate all the vendor-specific details involving running a
 * table-load operation on an OmniHost.
 */
class TeradataLoadExecutorImpl implements LoadExecutorImplIF
{
    /** The texts in omnimessages_??_??.properties */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Used to report validation problems */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataLoadExecutorImpl.class);

    /** Used to count the number of times the loader has been run. */
    private static int m_nRuns = 0;
    private static boolean m_bForce = true;

    private final OmniServer m_server;
    private final DBMSUser m_user;
    private TeradataControlFile m_controlFile;

    private boolean m_bSuccess = false;

    private boolean m_bRecoverable = false;
    private boolean m_bLoadOK      = false;

    /** seconds to timeout on connecting on fastload */
    private final int m_nLoginTimeout = 90;

    // Used to insert log message text parameters
    private Object[] m_msgArgs = new Object[5];

    /**
     * Every control file line is written with a bare newline, whatever the host.
     */
    private final static String LINE_SEPARATOR = "\n";

    TeradataLoadExecutorImpl(OmniServer server, DBMSUser user)
    {
        m_server = server;
        m_user = user;
    }

    /**
     * Create the command that executes the load for the current
     * table and pass it to the caller.
     *
     * The exact form depends on whether this is UNIX and the type of control
     * file in use.
     * @return command to run to execute the load
     */
    @Override
    public String createCommand()
    {
        StringBuffer line = null;

        LOG.logInfo("Current control file is " + m_controlFile.getControlFileName());

        // fastload takes no arguments here; readCommandInput feeds the control file on stdin.
        if (m_controlFile.ifFastLoad()) // fastload only
        {
            line = new StringBuffer("fastload");
        }
        else if (!isUNIX())
        {
            // On Windows the control file is passed to mload as a .RUN FILE
            // command on the command line.
            line = new StringBuffer ("mload -b -r \".RUN FILE ");
            line.append(m_controlFile.getControlFileName());
            line.append(';');
            line.append('"');
        }
        else // mload only
        {
            // On UNIX, mload also reads the control file from stdin.
            line = new StringBuffer("mload");
        }

        // Counts every command built, including each one built by getProcess.
        m_nRuns++;

        return line.toString();
    }

    /**
     * Create the displayable command that invokes the load for the current
     * table and pass it to the caller.
     * LoadTD apply will be doing that to display to the user what loader
     * command is executed for table load operation.
     * @return command to run to invoke the load
     */
    @Override
    public String createDisplayableCommand()
    {
        StringBuffer line = null;

        if (m_controlFile.ifFastLoad()) // fastload only
        {
            line = new StringBuffer("fastload");
        }
        else if (!isUNIX())
        {
            line = new StringBuffer ("mload -b -r \".RUN FILE ");
            line.append(m_controlFile.getControlFileName());
            line.append(';');
            line.append('"');

        }
        else // mload only
        {
            // This UNIX form is shown to the user only. The process actually runs bare "mload" and
            // receives the file on stdin.
            line = new StringBuffer ("mload -b -r '.RUN FILE ");
            line.append(m_controlFile.getControlFileName());
            line.append(";'");
        }

        return line.toString();
    }

    /**
     * Method isError.
     * @param nReturnCode the numeric return code returned by the process when
     *   it terminates normally
     * @param sStdErr the text sent to stderr
     * @return true if the loader ExecuterProcess failed.
     */
    @Override
    public boolean isError(int nReturnCode, String sStdErr)
    {
        // When any errors are permitted, the parsed output is overridden and only the return code
        // decides. Append-only or error mode 1 plans permit Integer.MAX_VALUE errors.
        if (m_controlFile.getExecutionPlan().getErrorsPermitted() > 0)
        {
            m_bSuccess = true;
        }
        // With no errors permitted, a failed load needs either a non-zero return code or an
        // unsuccessful parse in setStdOutput.
        return nReturnCode != 0 || !m_bSuccess;
    }

    /**
     * @return true if the load can be recovered
     */
    @Override
    public boolean isRecoverable()
    {
        return m_bRecoverable;
    }

    /**
     * @return the full text of error output; always empty
     */
    @Override
    public String getLog()
    {
        return "";
    }

    /**
     * Delete temporary file.
     * Error description file does not need to be removed
     * because it gets overwritten on the next load.
     */
    @Override
    public void cleanup()
    {
        //Skip this for runs in debug mode
        if (!LOG.isDebugEnabled())
        {
            //Only delete the files after a successful load, so they
            //can be reused in the event of a recovery.
            if (m_bLoadOK)
            {
                m_controlFile.deleteFiles();
            }
        }
    }

    @Override
    public void setStdOutput(String tableName, String stdout){
        // Must run before isError, which reads the m_bSuccess set here.
        if (m_controlFile.ifFastLoad()) // fastload
            m_bSuccess = analyzeOutput(stdout);
        else
            m_bSuccess = analyzeMLOutput(stdout); // mload

        // cleanup reads m_bLoadOK. isError can later set m_bSuccess but never changes this flag.
        m_bLoadOK = m_bSuccess;
    }
    /**
     * @return the number of skipped rows; always 0
     */
    @Override
    public long getRowsSkipped()
    {
        return 0;
    }
    /**
     * Accepts the control file reference as a cookie
     * so that I can process it correctly
     * @param controlFile
     */
    void setControlFile(TeradataControlFile controlFile) {
        m_controlFile = controlFile;
    }


    @Override
    public void readCommandInput(OutputStream is) throws InterruptedException {
       // Returns without writing only for mload on a non-UNIX host, whose command line already
       // names the control file.
       if (!m_controlFile.ifFastLoad() && (!isUNIX() || m_controlFile.ifFastLoad()) ) {
           // for Windows mload only
        return;     // job was already fed to Teradata loader through .run file
       } 
       
       StringBuffer jobInput = new StringBuffer(512);
 
       try{
        // read control file into buffer
        BufferedReader reader = new BufferedReader(new FileReader(m_controlFile.getControlFileName()) );
        // The writer uses the platform default charset.
        BufferedWriter writer = new BufferedWriter (new OutputStreamWriter(is));
        
        String sLine = null;
        
        while ( null != (sLine = reader.readLine())) {
            writer.write((sLine + LINE_SEPARATOR));
        }
        
        reader.close();
        writer.close();
        // Closing the stream ends the loader's input.
        is.close();
       } catch (IOException except) {
           LOG.logError("I/O error processing command input; reason=" + except.getMessage());
           // The method declares only InterruptedException, so the I/O failure is rethrown as one
           // carrying the cause text.
           throw new InterruptedException(except.toString());
       }
    }

    /**
     * This method is used to determine row count affected/inserted.
     * @param loaderOutput
     * @return
     */
    private boolean analyzeMLOutput( String loaderOutput )
    {
        boolean     results         = false;
        int         batches         = 1;
        long        totalRows       = 0;
        int         OK_idx          = 0;
        int         OK_idx1         = 0;
        String      number          = null;

        if (checkForErrors(loaderOutput))
            return false;

        // Take care of successful mload operation
        OK_idx = loaderOutput.indexOf("Inserts:");

        if (OK_idx >= 0)
        {
            // 8 is the length of "Inserts:", so the value is read from just after the label.
            OK_idx1 = OK_idx + 8;
            String subString = loaderOutput.substring(OK_idx1);
            int OK_idx2 = subString.indexOf("\n");
            LOG.logInfo("End of line is " + OK_idx2);
            number = subString.substring(0,OK_idx2);
            LOG.logInfo("String containing rows loaded is " + number);
            totalRows = getRowsAffected(number, OK_idx);
            results = true;
        }

        // The batch count is always reported as 1.
        m_msgArgs [0] = String.valueOf(totalRows);
        m_msgArgs [1] = String.valueOf(batches);
        LOG.logInfo(omniMessages.msldLoadBatches(m_msgArgs));

        // Record the number of rows inserted by this run,
        // without adding to the rows loaded before.
        m_controlFile.setLoadedRows(totalRows);

        return results;
    }

    /**
     * This method is used to determine row count affected/inserted.
     * @param loaderOutput
     * @return
     */
    private boolean analyzeOutput( String loaderOutput )
    {
        boolean     results         = false;
        int         batches         = 1;
        long        batchedRows     = 0;
        long        totalRows       = 0;
        int         OK_idx          = 0;
        int         OK_idx1         = 0;
        String      number          = null;

        if (checkForErrors(loaderOutput))
            return false;

        // Take care of successful fastload operation
        OK_idx = loaderOutput.indexOf("Total Inserts Applied           =");

        if (OK_idx >= 0)
        {

            // 33 is the length of the label searched for above, so parsing starts right after it.
            OK_idx1 = OK_idx + 33;
            String subString = loaderOutput.substring(OK_idx1);
            int OK_idx2 = subString.indexOf("\n");
            LOG.logInfo("End of line is " + OK_idx2);
            number = subString.substring(0,OK_idx2);
            LOG.logInfo("String containing rows loaded is " + number);
            // A value that cannot be parsed gives -1, which is still recorded as the loaded row
            // count.
            totalRows = getRowsAffected(number, OK_idx);
            results = true;
        }

        m_msgArgs [0] = String.valueOf(totalRows);
        m_msgArgs [1] = String.valueOf(batches);
        LOG.logInfo(omniMessages.msldLoadBatches(m_msgArgs));

        // Record the number of rows inserted by this run,
        // without adding to the rows loaded before.
        m_controlFile.setLoadedRows(totalRows);

        return results;
    }

    /**
     * Spaces become zeros before parsing, so "  1234" is read as "001234", giving 1234. Any other
     * non-digit returns -1.
     */
    private long getRowsAffected( String output, int OK_idx)
    {
        long        rowsProcessed   = 0;
        StringBuffer loaderOutput = new StringBuffer(output);

        // Okay, get rid of all the <space> and make them be '0'
        for( int ii = 0; ii < loaderOutput.length(); ii++ )
            if( loaderOutput.charAt(ii) == ' ' )
                loaderOutput.setCharAt(ii,'0');

        int rows_idx = 0;

        if (rows_idx >= 0)
        {

                try
                {
                    rowsProcessed = Long.parseLong( loaderOutput.toString() );
                }
                catch (NumberFormatException except)
                {
                    LOG.logWarning("Trying to parse number of rows as '"
                            + loaderOutput.toString() + "'.");
                    LOG.logError("Using this figure, could not determine the number of rows loaded; reason:"
                                    + except.getMessage());
                    return -1;
                }

            return rowsProcessed;
        }
        return -1;
    }


    /**
     *  Checks to see if any errors have occurred.
     */
    private boolean checkForErrors(String loaderOutput)
    {
        boolean     bError  = true;

        // Only this exact return-code-0 line counts as success. Output without it is an error. The
        // load error flag is only cleared here, never set.
        if (loaderOutput.indexOf("Highest return code encountered = '0'.") >= 0)
        {
            m_controlFile.setLoadError(false);
            bError = false;
        }

        return bError;
    }

    private boolean isUNIX()
    {
        OmniHost    host;
        host = m_server.getParentHost();
        if (host.isUNIX())
            return true;
        else
            return false;
    }

    /**
     * Use for testing with the debugger only
     * @return true once the loader has been run at least twice
     */
    private static boolean isForcedError()
    {
        if (m_bForce)
        {
            if (m_nRuns >= 2)
            {
                m_bForce = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Create a process, given a vendor-specific command
     * string.
     * @return handle of the created process
     */
    @Override
    public Process getProcess()  throws IOException
    {
        // Goes through createCommand, so each process started adds one to the run count.
        Process process = Runtime.getRuntime().exec(createCommand());
        return process;
    }
}
