package norrabex.genericclient.command;

/*
 * This class is used for getting the kernel state of the Model.
 */
public class KernelStateCommand extends GenericCommand
{
	/**
	 * This is the constructor
	 * @param cmdArg
	 * @param cliRefresh
	 */
	public KernelStateCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.GenericCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		super.execute( cmdDetails );
		// Model and host reach doKernelState through the shared argument, not as separate
		// parameters.
		m_crCmdReceiver.doKernelState( m_cmdArgument, cmdDetails.getArguments() );
	}
}
