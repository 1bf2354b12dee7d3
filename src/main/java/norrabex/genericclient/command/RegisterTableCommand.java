package norrabex.genericclient.command;

/**
 * Simple command object - Command design pattern.
 */
public class RegisterTableCommand extends GenericCommand
{
    public RegisterTableCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
    {
    	super(cmdArgument,objRefresh);
    }

	/**
     * Simple execute method.
     *
     * @param cmdDetails Command details.
     */
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        // Base handling runs first, then the receiver is called with the stored argument and this
        // call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doRegisterTable(m_cmdArgument, cmdDetails.getArguments());
    }
}
