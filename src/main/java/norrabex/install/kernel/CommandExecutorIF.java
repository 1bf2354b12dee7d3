package norrabex.install.kernel;

/**
* Executes one or a group of shell command on a local or remote host.
*/

public interface CommandExecutorIF
{

	/**
	 * CommandExecutorFactory compares these type strings case-insensitively.
	 */
	public static final String AS400REMOTE = "as400remote";
	public static final String LOCAL = "local";
	public static final String REMOTE = "remote";

    /**
     * Run a command without being in a Bourne shell. For example, commands
     * like "sh" or "ksh" will not work with this method
     * 
     * @param	cmdText	    command to be executed
     * @throws	InstallException
     */    		
    public void runCommand( String cmdText )
                 throws InstallException;

    /**
     * Run a command in the background without being in a Bourne shell. 
     * For example, commands
     * like "sh" or "ksh" will not work with this method
     * 
     * @param	cmdText	    command to be executed
     * @throws	InstallException
     */    		
    public void runCommandInBackground( String cmdText )
                 throws InstallException;
    
    /**
     * @return any messages generated as a result of running commands
     */
    public String getMessages();
    
 	/**
 	 * Connect to the host.
 	 */
	public void connect() throws Exception;
	
	/**
	 * Disconnect from the host
	 */
    public void disconnect() throws Exception;
    
    /**
     * Methods to indicate whether the connection to host exists.
     */    
    public boolean isConnected();
    
    /**
     * Implementations may ignore this; the AS/400 executor does.
     */
    public void setConnected( boolean a_bConnected );
}
