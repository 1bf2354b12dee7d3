/*
 * Stops alert collection: after the shared setup it calls doStopAlertCollect with a fixed "stop"
 * argument, and the arguments in the details are ignored.
 */
package norrabex.genericclient.command;

/**
 * Represents the command which executes a ALERTCOLLECT
 */
public class StopEmailCommand extends GenericCommand
{
	public StopEmailCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
	{
		super(cmdArgument, objRefresh);
	}
	
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        super.execute(cmdDetails);
        String[] args={"stop"};
        m_crCmdReceiver.doStopAlertCollect(m_cmdArgument, args);
    }
}
