package norrabex.genericclient.command;

/**
 * This is the GetLog Command for client so that it can communicate with DataMover
 * to get the Log information.
 */
public class GetLogCommand extends GenericCommand
{
	/**
	 * This is the constructor
	 * @param cmdArg
	 * @param cliRefresh
	 */
	public GetLogCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.GenericCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		super.execute( cmdDetails );
		// Receives the argument with model and host already set, plus the command's string
		// arguments.
		m_crCmdReceiver.doGetLog( m_cmdArgument, cmdDetails.getArguments() );
	}
}
