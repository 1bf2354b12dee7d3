package norrabex.genericclient.command;

/**
 * This class deletes the log data
 */
public final class DeleteLogCommand extends GenericCommand
{
	/**
	 * This is the constructor
	 * @param cmdArg
	 * @param cliRefresh
	 */
	public DeleteLogCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.GenericCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		// The base call picks a PathCommandReceiver when a path host is given, otherwise a plain
		// CommandReceiver.
		super.execute( cmdDetails );
		m_crCmdReceiver.dodeleteLogs( m_cmdArgument, cmdDetails.getArguments() );
	}
}
