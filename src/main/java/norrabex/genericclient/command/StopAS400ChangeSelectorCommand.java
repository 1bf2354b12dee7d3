package norrabex.genericclient.command;

/**
 * Represents the command which executes a Stop commands to AS400 Change Selector
 */
public final class StopAS400ChangeSelectorCommand extends GenericCommand
{
	
    public StopAS400ChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
    {
    	super(cmdArgument,objRefresh);
    }

	/**
     * Method related to execution of this command.
     * <p>
     * @param cmdDetails Command details.
     * </p>
     */
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        // The base execute runs first. doStopAS400ChangeSelector then receives the stored argument
        // together with this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStopAS400ChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
