package norrabex.genericclient.command;

/**
 * Represents the command which executes a STARTREQUEST
 */
public final class StartRequestCommand extends GenericCommand
{
	
    public StartRequestCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs before doStartRequest receives the stored argument and this call's
        // arguments.
        super.execute(cmdDetails);
        m_crCmdReceiver.doStartRequest(m_cmdArgument, cmdDetails.getArguments());
    }
}
