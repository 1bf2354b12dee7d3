package norrabex.genericclient.command;

/**
 * This command is used for clearing listener or kernel.
 */
public final class ClearResourceCommand extends TransactionCommand
{	
	private final CommandReceiver m_crClearResource;
	private final CommandArgument  m_cmdArgument;

	/**
	 * This is the constructor
	 * @param cmdargs
	 * @param objRefresh
	 */
	public ClearResourceCommand( CommandArgument cmdargs, ClientRefreshIF objRefresh )
	{
		// The receiver is built once here, without a path host, unlike GenericCommand, which
		// rebuilds it on each execution.
		m_crClearResource = new CommandReceiver( objRefresh );
		m_cmdArgument = cmdargs;
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.Command#execute()
	 */
	public void execute(  )
	{
		// Stops using the argument given at construction; no CommandDetails is read here.
		m_crClearResource.stop( m_cmdArgument );	
	}

	/**
	 * Handles a lost connection with the listener.
	 * @param cmdArg
	 */
	public void handleLostConnectionWithListener( CommandArgument cmdArg )
	{
		m_crClearResource.handleLostConnectionWithListener( cmdArg );	
	}
	
	/**
	 * Handles a lost connection with the kernel.
	 * @param cmdArg
	 */
	public void handleLostConnectionWithKernel( CommandArgument cmdArg )
	{
		m_crClearResource.handleLostConnectionWithKernel(cmdArg);		
	}
}
