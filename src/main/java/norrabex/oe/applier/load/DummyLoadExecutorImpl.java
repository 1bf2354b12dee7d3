package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.OutputStream;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * This is an incredibly simple executor.  It runs the java executable to print its
 * version instead of a real loader, and always treats the output as a successful load.
 *
 */
class DummyLoadExecutorImpl implements LoadExecutorImplIF {

    /** The logger for this class */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadExecutorImpl.class);
    
    /** Reference to the applier server specific metadata */
    private final OmniServer m_server;
    /** Reference to the Proxy user used to access the appliy server */
    private final DBMSUser m_user;
    /** True if the load was successful */
    private boolean m_bSuccess = false;
    /** True if there was no error condition */
    private boolean m_bLoadOK = false;
    
    /**
     * Constructor.  Initializes certain data values
     * 
     * @param server relevant server metadata
     * @param user relevant user metadata
     */
    DummyLoadExecutorImpl(OmniServer server, DBMSUser user) {
        m_server = server;
        m_user = user;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#createCommand()
     */
    @Override
    public String createCommand() {
        StringBuffer line = null;

        // The -D property only tags the command line; java -version prints its version and exits.
        line = new StringBuffer("java -version -D***DUMMY_LOAD***");
        
        return line.toString();
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#createDisplayableCommand()
     */
    @Override
    public String createDisplayableCommand() {
        StringBuffer line = null;

        // Identical to createCommand, so the logged command matches the executed one.
        line = new StringBuffer("java -version -D***DUMMY_LOAD***");
        
        return line.toString();
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#isError(int, java.lang.String)
     */
    @Override
    public boolean isError(int nReturnCode, String sStdErr) {
        // The return code and stderr are ignored, so any exit counts as no error.
        return false;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#isRecoverable()
     */
    @Override
    public boolean isRecoverable() {
        return false;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#getLog()
     */
    @Override
    public String getLog() {
        // Always empty; there is no loader log to return.
        return "";
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#cleanup()
     */
    @Override
    public void cleanup() {
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#setStdOutput(java.lang.String, java.lang.String)
     */
    @Override
    public void setStdOutput(String tableName, String stdout) {
        // Both flags become true for any output, including null or empty.
        m_bSuccess = analyzeOutput(stdout);
        m_bLoadOK = m_bSuccess;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#readCommandInput(java.io.OutputStream)
     */
    @Override
    public void readCommandInput(OutputStream is) throws InterruptedException {
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#getRowsSkipped()
     */
    @Override
    public long getRowsSkipped() {
        return 0;
    }


	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#getProcess()
	 */
	@Override
	public Process getProcess() throws IOException {
        // Starts a new process on every call; Runtime.exec(String) splits the command on
        // whitespace. The caller owns the process and its streams.
        Process process = Runtime.getRuntime().exec(createCommand());
        return process;
	}


    
    /**
     * Determine, using the 'raw' standard output from this invocation, if the load was successful
     * or not.  The output is not inspected; the load is always reported as successful.
     * 
     * @param loaderOutput raw output from the load
     * @return true
     */
    private boolean analyzeOutput(String loaderOutput) {
        return true;
    }

}
