package norrabex.genericclient.command;

/**
 * Represents the command which executes a Status commands to UDB Change selector
 */
public final class StatusUDBChangeSelectorCommand extends GenericCommand
{
    public StatusUDBChangeSelectorCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The receiver method is doGetUDBCSStatus. After the base execute, it gets the stored
        // argument and this call's arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doGetUDBCSStatus(m_cmdArgument, cmdDetails.getArguments());
    }
}
