package norrabex.genericclient.command;

/**
 * Represents the command which executes a Stop commands to UDB Change selector
 */
public final class StopUDBChangeSelectorCommand extends GenericCommand
{
    public StopUDBChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs first. doStopUDBChangeSelector then receives the stored argument
        // together with this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStopUDBChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
