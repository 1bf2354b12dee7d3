package norrabex.genericclient.command;

/**
 * Represents the command which executes a REGISTERREQUEST
 */
public final class RegisterRequestCommand extends GenericCommand
{
    public RegisterRequestCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        // The base execute runs first. The receiver then gets the stored command argument and the
        // arguments of this call.
        super.execute(cmdDetails);
        m_crCmdReceiver.doRegisterRequest(m_cmdArgument, cmdDetails.getArguments());
    }
}
