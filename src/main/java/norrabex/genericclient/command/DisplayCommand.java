package norrabex.genericclient.command;

public class DisplayCommand extends GenericCommand
{	
	/**
	 * This is the Constructor for the DisplayCommand and this will invoke GenericCommand Constructor.
	 *
	 */
	 
	public DisplayCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/**
	 * This method invokes doSetLevel with the command argument and the arguments of the command.
	 */
	 
	public void execute( CommandDetails cmdDetails )
	{
		super.execute( cmdDetails );
		// Display goes through doSetLevel. The base call has already set model and host on the
		// shared argument.
		m_crCmdReceiver.doSetLevel( m_cmdArgument, cmdDetails.getArguments() );
	}
}
