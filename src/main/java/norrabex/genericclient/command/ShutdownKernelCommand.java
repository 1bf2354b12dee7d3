package norrabex.genericclient.command;

/**
 * Represents the command which executes a SHUTDOWN
 */
public final class ShutdownKernelCommand
	extends GenericCommand
{
    public ShutdownKernelCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs before doShutdownKernel receives the stored argument and this
        // call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doShutdownKernel(m_cmdArgument, cmdDetails.getArguments());
    }
}
