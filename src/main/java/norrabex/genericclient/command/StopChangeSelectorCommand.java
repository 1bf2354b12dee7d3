package norrabex.genericclient.command;

/**
 * Represents the command which executes a Stop commands to Change selector
 */
public final class StopChangeSelectorCommand extends GenericCommand
{
    public StopChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs first, then doStopChangeSelector receives the stored argument and
        // this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStopChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
