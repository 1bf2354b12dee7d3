/*
 * Sets secure logging: after GenericCommand's shared setup, it passes the stored argument and the
 * caller's arguments to the receiver's doSetSecureLogging.
 */
package norrabex.genericclient.command;

public class SetSecureLoggingCommand extends GenericCommand
{
	public SetSecureLoggingCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh)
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
        m_crCmdReceiver.doSetSecureLogging(m_cmdArgument, cmdDetails.getArguments());
    }
}
