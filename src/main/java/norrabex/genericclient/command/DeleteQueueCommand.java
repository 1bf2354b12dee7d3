package norrabex.genericclient.command;

/*
 * This class is used for deleting the queue.
 */
public final class DeleteQueueCommand extends GenericCommand
{
	/**
	 * This is the constructor
	 * @param cmdArg
	 * @param cliRefresh
	 */
	public DeleteQueueCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.GenericCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		super.execute( cmdDetails );
		// This command is served by doQueueCleanup, which receives the command's string arguments
		// unchanged.
		m_crCmdReceiver.doQueueCleanup( m_cmdArgument, cmdDetails.getArguments() );
	}
}
