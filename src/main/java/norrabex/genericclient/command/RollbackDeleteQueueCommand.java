package norrabex.genericclient.command;

/**
 * Represents the command which executes a ROLLBACKDELETEQUEUE
 */
public final class RollbackDeleteQueueCommand extends GenericCommand
{
    public RollbackDeleteQueueCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        super.execute(cmdDetails);
        // The receiver method is doRollbackQueueDelete. After the base execute, it gets the stored
        // argument and this call's arguments.
        m_crCmdReceiver.doRollbackQueueDelete(m_cmdArgument, cmdDetails.getArguments());
    }
}
