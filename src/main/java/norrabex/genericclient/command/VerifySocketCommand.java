/*
 * Checks that a socket at the request's host and port can be contacted, then records the outcome
 * in the client's model information. On success the broker is added to the directory and the
 * response is set to "pass". On a connect, host-lookup, I/O or OmniLoggedException, the response
 * is that exception's text.
 */
package norrabex.genericclient.command;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import norrabex.data.OmniLoggedException;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.msg.OmniLogger;

public final class VerifySocketCommand extends TransactionCommand {

	public static OmniLogger LOG = OmniLogger.getOmniLogger(VerifySocketCommand.class);
	
	private final CommandReceiver m_crGMRequest;
	
	private final CommandArgument m_cmdArgument;
	
	private final ClientRefreshIF m_getClient;
	
	public VerifySocketCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh) {
		m_crGMRequest = new CommandReceiver(objRefresh);
		m_cmdArgument = cmdArgument;
		m_getClient = objRefresh;
	}

	@Override
	public void execute(CommandDetails cmdDetails) {
		// Arguments are the broker name, the port and then the two flags, e.g. {"B1", "7000",
		// "true", "false"}. At least four entries are read.
		String[] args = cmdDetails.getArguments();
		String strBroker = args[0];
		String strHost = cmdDetails.getHost();
		// A non-numeric port throws NumberFormatException here, before the try, so it reaches the
		// caller.
		int iPort = Integer.parseInt(args[1]);
		// Only the exact text "true" sets a flag; "TRUE" or "yes" give false.
		boolean bSSLA = args[2].equals("true");
		boolean bSSLE = args[3].equals("true");
		MonConMonitoringInformation mcInfo = m_getClient.getModelInformation();
		String strErrMessage = "Failed due to unexpected error.";
		
		LOG.logInfo("Verify with SSLA:" + bSSLA + " SSLE:" + bSSLE);
		try {
			
			m_crGMRequest.contactServer(strHost, iPort, bSSLA, bSSLE);

			LOG.logInfo("Hurray socket is verified :). The details Host:" + strHost + " Port:" + iPort + " SSLA:" + bSSLA + " SSLE:" + bSSLE);
			
			mcInfo.add2Directory(strBroker, strHost, iPort, bSSLA, bSSLE);
			mcInfo.setDirResponse("pass");
			LOG.logInfo("The response of socket verification is successful.");
			// Returning here keeps the failure response below from overwriting "pass".
			return;
		} catch (ConnectException exp) {
			strErrMessage = exp.toString();
		} catch (UnknownHostException exp) {
			strErrMessage = exp.toString();
		} catch (IOException exp) {
			strErrMessage = exp.toString();
		} catch (OmniLoggedException exp) {
			strErrMessage = exp.toString();
		}
		
		mcInfo.setDirResponse(strErrMessage);
		LOG.logInfo(strErrMessage);
	}
	
}
