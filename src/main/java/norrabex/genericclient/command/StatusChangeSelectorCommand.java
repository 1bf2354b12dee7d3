package norrabex.genericclient.command;

/**
 * Represents the command which executes a Status commands to Change selector
 */
public final class StatusChangeSelectorCommand extends TransactionCommand
{
    private final CommandReceiver m_crChangeSelector;
    private final CommandArgument m_cmdArgument;

    public StatusChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // Model and host are added only while the argument list is empty. Later executes reuse the
        // first call's values before doQueryChangeSelectorStatus is called.
        if (m_cmdArgument.getArguments().size() == 0)
        {
            m_cmdArgument.addArgument(cmdDetails.getModel());
            m_cmdArgument.addArgument(cmdDetails.getHost());
        }
        m_crChangeSelector.doQueryChangeSelectorStatus(m_cmdArgument, cmdDetails.getArguments());
    }
}
