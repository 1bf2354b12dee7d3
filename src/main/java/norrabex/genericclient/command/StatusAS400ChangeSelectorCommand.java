package norrabex.genericclient.command;

/**
 * Represents the command which executes a Status commands to AS400 Change Selector
 */
public final class StatusAS400ChangeSelectorCommand extends GenericCommand
{
	
    public StatusAS400ChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs first. doStatusAS400ChangeSelector then receives the stored
        // argument together with this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStatusAS400ChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
