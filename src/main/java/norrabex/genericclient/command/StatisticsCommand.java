package norrabex.genericclient.command;

/**
 * Represents the command which executes a STATISTICS command
 */
public final class StatisticsCommand extends GenericCommand
{
    public StatisticsCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
    {
    	super(cmdArgument,objRefresh);
    }

	/**
     * Method to execute this command
     * <p>
     * @param cmdDetails Command details.
     * </p>
     */
    @Override
    public void execute(CommandDetails cmdDetails)
    {
        // The base execute runs before doStatistics receives the stored argument and this call's
        // arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStatistics(m_cmdArgument, cmdDetails.getArguments());
    }
}
