/*
 * Stops the journal manager: runs GenericCommand's shared setup, then passes the stored argument
 * and the caller's arguments to the receiver's doStopJournalManager.
 */
package norrabex.genericclient.command;

public class StopJournalManagerCommand extends GenericCommand
{
	public StopJournalManagerCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
	{
		super(cmdArgument, objRefresh);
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
        super.execute(cmdDetails);
        m_crCmdReceiver.doStopJournalManager(m_cmdArgument, cmdDetails.getArguments());
    }
}
