package norrabex.genericclient.command;

/**
 * This is a generic Command Class that creates the Appropriate CommandReceiver class
 * This is extended for all other Commands
 *
 */
public class GenericCommand extends TransactionCommand
{
	/**
	 * Replaced on every execute and null until the first one, so subclasses call super.execute
	 * before using it.
	 */
	protected CommandReceiver m_crCmdReceiver; 
	protected final CommandArgument  m_cmdArgument;
	protected final ClientRefreshIF  m_objRefresh;

	/**
	 * This is the constructor
	 * @param cmdargs
	 * @param objRefresh
	 */
	public GenericCommand( CommandArgument cmdargs, ClientRefreshIF objRefresh )
	{
		m_objRefresh = objRefresh;
		m_cmdArgument = cmdargs;
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.TransactionCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		String strPathHost = cmdDetails.getPathHost();
		if ( strPathHost != null )
		{
			m_crCmdReceiver = new PathCommandReceiver( m_objRefresh, strPathHost );
		}
		else
		{
			m_crCmdReceiver = new CommandReceiver( m_objRefresh );
		}
		// The argument object is shared, so each execution overwrites the model and host left by
		// the previous one.
		m_cmdArgument.setModel( cmdDetails.getModel() );
		m_cmdArgument.setHost( cmdDetails.getHost() );
	}
}
