/*
 * Shuts down a kernel listener through a receiver of its own. On first use it fills the stored
 * argument with model and host, and it refreshes both before every call.
 */
package norrabex.genericclient.command;

/**
 * Simple command object - Command design pattern.
 */
public final class ShutdownKernelListenerCommand extends TransactionCommand
{
    private final CommandReceiver m_crShutdownL;
    private final CommandArgument m_cmdArgument;

    public ShutdownKernelListenerCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
    {
        m_crShutdownL = new CommandReceiver(objRefresh);
        m_cmdArgument = cmdArgument;
    }

	/**
     * Simple execute method.
     * <p>
     * @param cmdDetails Command details.
     * </p>
     */
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        // Arguments are added only while the list is empty, so repeated executions don't append
        // model and host again.
        if (m_cmdArgument.getArguments().size() == 0)
        {
            m_cmdArgument.addArgument(cmdDetails.getModel());
            m_cmdArgument.addArgument(cmdDetails.getHost());
        }
        // Model and host are set on every execution, even when the argument list is already
        // filled.
        m_cmdArgument.setModel(cmdDetails.getModel());
        m_cmdArgument.setHost(cmdDetails.getHost());
        m_crShutdownL.doShutdownKernelListener(m_cmdArgument, cmdDetails.getArguments());
    }
}
