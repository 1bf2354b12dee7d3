package norrabex.genericclient.command;

/**
 * Represents the command which executes a STOPREQUEST Command
 */
public final class StopRequestCommand extends GenericCommand
{
    public StopRequestCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs before doStopRequest receives the stored argument and this call's
        // arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStopRequest(m_cmdArgument, cmdDetails.getArguments());
    }
}
