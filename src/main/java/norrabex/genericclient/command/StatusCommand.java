package norrabex.genericclient.command;

/**
 * Represents the command which executes a STATUS commands
 */

public final class StatusCommand extends GenericCommand
{
	
    public StatusCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The receiver method is doStatusRequest, and it is called after the base execute with
        // both argument sets.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStatusRequest(m_cmdArgument, cmdDetails.getArguments());
    }
}
