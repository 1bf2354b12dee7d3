package norrabex.genericclient.command;

/**
 * Represents the command which executes a Start commands to Change selector
 */
public final class StartChangeSelectorCommand extends TransactionCommand
{
    private final CommandReceiver m_crChangeSelector;
    private final CommandArgument m_cmdArgument;

    public StartChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
    {
        m_crChangeSelector = new CommandReceiver(objRefresh);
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
        // Model and host are filled in only while the argument list is empty. Repeated executes
        // keep the first call's values even when cmdDetails names another model.
        if (m_cmdArgument.getArguments().size() == 0)
        {
            m_cmdArgument.addArgument(cmdDetails.getModel());
            m_cmdArgument.addArgument(cmdDetails.getHost());
        }
        m_crChangeSelector.doStartChangeSelector(m_cmdArgument, cmdDetails.getArguments());
    }
}
