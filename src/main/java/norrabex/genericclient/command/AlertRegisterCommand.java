package norrabex.genericclient.command;

/**
 * This class is used for doing Alert Registration 
 */
public class AlertRegisterCommand extends GenericCommand 
{	
	/**
	 * Constructor
	 * @param cmdArg
	 * @param cliRefresh
	 */
	public AlertRegisterCommand( CommandArgument cmdArg, ClientRefreshIF cliRefresh )
	{
		super( cmdArg, cliRefresh );
	}

	/* (non-Javadoc)
	 * @see norrabex.genericclient.command.GenericCommand#execute(norrabex.genericclient.command.CommandDetails)
	 */
	public void execute( CommandDetails cmdDetails )
	{
		// The base call must run first: it builds the receiver and sets model and host on the
		// shared argument.
		super.execute( cmdDetails );
		m_crCmdReceiver.doAlertRegistration( m_cmdArgument, cmdDetails.getArguments() );
	}
}
