package norrabex.genericclient.command;

/**
 * Represents the command which executes a Start commands to AS400 Change selector
 */
public final class StartAS400ChangeSelectorCommand extends GenericCommand
{
    public StartAS400ChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs first. doStartAS400ChangeSelector then receives the stored
        // argument together with this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStartAS400ChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
