package norrabex.install.kernel;

import java.io.IOException;

import norrabex.msg.OmniLogger;

/**
 * This is the UNIX version of the CommandExecutor class.
 * 
 */
public class UNIXCommandExecutor implements CommandExecutorIF
{
    /***************************************************************************
     		Declare the class level data
     ***************************************************************************/
    /** Declare the logging class. */
    private static final OmniLogger LOG = 
    	OmniLogger.getOmniLogger(UNIXCommandExecutor.class);
    
    /** The command used. */
    String m_sCommand = "";
    /** messages from shell. */
    String m_sMessages = "";

    
    /***************************************************************************
     		Methods From CommandExecutorIF
     ***************************************************************************/
    
    /**
     * Executes the given command and waits for it to finish.
     * @param cmdText  The command to execute.
     */
    @Override
    public void runCommand(String cmdText)
    	throws InstallException
    {
        m_sCommand = cmdText;

    	int rc=0;

        LOG.info("Executing command ("  + 
            cmdText + ").");
        
        Runtime runtime = Runtime.getRuntime();
    	  
	    try
	    {
	        // Runtime.exec(String) splits on whitespace and runs no shell. Quotes, redirection and
	        // wildcards are not interpreted, and a path containing spaces becomes several
	        // arguments.
	        Process process = runtime.exec(cmdText);

			// The output readers start before waitFor, so a process that fills its pipe buffers
			// does not block.
			m_sMessages = getCommandOutput(process);

	        rc = process.waitFor();
				
			// A non-zero exit code raises no exception. It only skips the success log line.
			if(rc == 0)
	        {
				LOG.info("Command successful.");
	        }
	    }
	    catch (IOException x)
	    {
			LOG.error("Error executing command; reason=" + x,x);
			throw new InstallException("Local command failed.",0);
	    }			
	    catch( InterruptedException x )
	    {
	        LOG.error("The command was interrupted; reason=" + x,x);
			throw new InstallException("Local command failed.",0);
	    }			
    }


    /*** 
     * executes the command in background.
     * @param cmd - command to execute.
     */
    @Override
    public void runCommandInBackground(String cmd) 
    	throws InstallException
    {
		// An ampersand (&) is appended to the command text.
        String cmdText = cmd + " &";

        m_sCommand = cmdText;

        LOG.info("Executing command ("  + 
            cmdText + ").");
        
        Runtime runtime = Runtime.getRuntime();
    	  
	    try
	    {
	        // Without a shell, the appended "&" reaches the program as a last argument. The call
	        // returns at once because the process is never waited on; its input is closed and its
	        // output is read by daemon threads.
	        Process process = runtime.exec(cmdText);
	        process.getOutputStream().close();
			StreamGrounder.startDaemon(process.getErrorStream(), "ERROR");
			StreamGrounder.startDaemon(process.getInputStream(), "OUTPUT");

			LOG.info("Process started.");
	    }
	    catch (IOException x)
	    {
			LOG.error("Command could not be executed; reason=" +x,x);
			throw new InstallException("Local background command failed.",0);
	    }			
    }
    

    //---------------------------------------------------------------------------
    /**
     * Returns the messages that were obtained during the execution
     * of the command.
     * <p>
     * @return	The output from running the command.
     */
    @Override
    public String getMessages()
    {
        return m_sMessages;
    }
    

    /**
     * Local commands need no connection handling.
     */
	@Override
	public void connect() {}
	@Override
	public void disconnect() {}
	@Override
	public boolean isConnected() {return true;}
	@Override
	public void setConnected(boolean a_bConnected) {}



    /***************************************************************************
     		Private Methods
     ***************************************************************************/

    //---------------------------------------------------------------------------
    /**
     * Get the output of the Process that was executed.
     * <p>
     *
     * @param process	Process that has generated the output.
     * @return Output from the error stream of the process
     */
    private String getCommandOutput(Process process)
    	throws InterruptedException
    {
		StreamGrounder errStream = new StreamGrounder
			(process.getErrorStream(), "ERROR");
		StreamGrounder outputStream = new StreamGrounder
			(process.getInputStream(), "OUTPUT");

		// Start the listeners, which do the actual	 reading from the InputStream
		errStream.start();
		outputStream.start();

		// The error stream is read to its end before its text is returned.
		errStream.join();
		return errStream.toString();
    }
}

//==========================================================================
