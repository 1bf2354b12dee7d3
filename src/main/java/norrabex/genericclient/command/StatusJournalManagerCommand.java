/*
 * Queries journal manager status: runs GenericCommand's shared setup, then passes the stored
 * argument and the caller's arguments to the receiver's doStatusJournalManager.
 */
package norrabex.genericclient.command;

public class StatusJournalManagerCommand extends GenericCommand
{
	public StatusJournalManagerCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        m_crCmdReceiver.doStatusJournalManager(m_cmdArgument, cmdDetails.getArguments());
    }
}
