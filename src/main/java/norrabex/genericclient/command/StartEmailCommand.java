/*
 * Starts alert collection: after the shared setup it calls doStartAlertCollect with a fixed
 * "start" argument, and the arguments in the details are ignored.
 */
package norrabex.genericclient.command;

/**
 * Represents the command which executes a ALERTCOLLECT
 */
public final class StartEmailCommand extends GenericCommand
{

	public StartEmailCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
	{
		super(cmdArgument, objRefresh);
	}
	
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        super.execute(cmdDetails);
        String[] args={"start"};
        m_crCmdReceiver.doStartAlertCollect(m_cmdArgument, args);
    }
}
