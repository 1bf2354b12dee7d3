/*
 * Verifies a receiver by handing a CommandReceiver, built over the refresh client, the shared
 * per-model-and-host argument together with the request's arguments.
 */
package norrabex.genericclient.command;

public final class VerifyReceiverCommand extends TransactionCommand {

	private final CommandReceiver m_crChangeSelector;

	private final CommandArgument m_cmdArgument;

	public VerifyReceiverCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh) {
		m_crChangeSelector = new CommandReceiver(objRefresh);
		m_cmdArgument = cmdArgument;
	}

	@Override
	public void execute(CommandDetails cmdDetails) {

		// Model and then host are added only while the argument is empty. The same cached argument
		// object is reused on later calls for that pair.
		if (m_cmdArgument.getArguments().size() == 0) {
			m_cmdArgument.addArgument(cmdDetails.getModel());
			m_cmdArgument.addArgument(cmdDetails.getHost());
		}

		m_crChangeSelector.doVerifyRecv(m_cmdArgument, cmdDetails.getArguments());
	}

}
