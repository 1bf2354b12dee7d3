/*
 * Declares the execution entry points a command may implement, from a no-argument run to calls
 * keyed by model, host, path host and command name.
 */
package norrabex.genericclient.command;

/**
 * This interface provides the methods for execution of a command.
 */
public interface Command
{
	/**
	 * These match the 0 and 1 that CommandManagerIF's reset ID getters return.
	 */
	public static final int RESET_LISTENER_COMMUNICATIONS = 0;
	public static final int RESET_KERNEL_COMMUNICATIONS = 1;
	
	public void execute( );
	public void execute( CommandDetails cmdDetails );
	public void execute( String strModel, String strHost, String strPathHost, String strCommand );
	public void execute( String strModel, String strHost, String strPathHost, String strCommand, int  index);
	public void execute( String strModel, String strHost, String strPathHost, String strCommand, String strWildCards, String strKernelName, int index );
}
