package norrabex.install;

/**
 * This interface defines the methods performed by any implementation
 * whether it be telnet, ssh, or local command execution.
 */

public interface HostCommandIF
{
	/**
	 * Run the specified command on the same host system where 
	 * the client system is running on.
	 * @param sCommand
	 */
	public void runCommand(String sCommand) throws InstallException;
	/**
	 * Run a command and fail if returns error
	 */
	public void runCommandMustSucceed(String sCommand) throws InstallException;
	/**
	 * Run a command and do not wait for complete or messages.
	 */
	public void runCommandInBackground(String sCommand) throws InstallException;	
	/**
	 * @return Returns the messages that were produced by the command 
	 * executed on the host system.
	 */
	public String getMessages();
}
