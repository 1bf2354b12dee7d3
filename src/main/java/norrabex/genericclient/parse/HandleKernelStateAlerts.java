package norrabex.genericclient.parse;

import java.util.NoSuchElementException;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class parses the kernel state alerts.The alerts are of 2 kinds.->one is model=name state=STARTED 
 * -> model="name" state="STARTED" another is model=name state=STOPPED<br>
 * -> model="name" state="STOPPED" The state is set as the kernel status
 * of the MonConHost of the host which raised the alert.
 */
public class HandleKernelStateAlerts 
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleKernelStateAlerts.class);

	/**
	 * Analyse the KernelStateAlert and updates the host with its information.Sets the processstatus(of host) based on the 
	 * state in the response, or "Unknown" if there is none.
	 *
	 *@param alertResponse KernelStateAlert
	 */
	public void processResponse(KernelAlertResponse alertResponse) {

		String strResponse = alertResponse.getResponse();
		// Stays "Unknown" when no state= token arrives; when several arrive, the last one wins.
		String strStatus = "Unknown";
		String strModel = "";
		//Get all the tokens.
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strResponse,'\"');
		// A NoSuchElementException from the tokenizer only ends the scan; values already read are
		// kept.
		try {
			while (quoteTokenizer.hasMoreTokens()) {
				String strToken = quoteTokenizer.nextToken();
				// Tokens are matched by case-sensitive prefix, and the model test runs first, so a
				// token is never taken as both.
				if (isModelToken(strToken)) {
					strModel = parseModelToken(strToken);
				} else if (isStatusToken(strToken)) {
					strStatus = parseStatusToken(strToken);
				}
			}
		} catch (NoSuchElementException exp) {
			//donothing
		}
		//Kernel state is not linked with a particular model instead kernel state is there for all the models present in the host.so
		//the status of kernel is associated with the host which generated the alert.
		MonConHost mcHost = alertResponse.getModelObject().getMonConHost(alertResponse.getHost());
		// An unknown host only skips the status update; the alert is still recorded by setAlerts
		// below.
		if (mcHost != null) {
			// The kernel status belongs to the host, so the process name is the host name and the
			// server is empty.
			ProcessStatus processStatus = new ProcessStatus(alertResponse.getModel(),
															alertResponse.getHost(),
															"",
															"Omni Kernel",
															alertResponse.getHost(),
															strStatus,
															"",
															0);
			mcHost.setStatus(processStatus);
			alertResponse.getClient().setProcessStatus(mcHost);
		}
		//Sets the output of the alerts resopnse.
		setAlerts(alertResponse);
	}

	/**
	 * Checks if the string starts with "model=" and returns true else returns false.
	 * 
	 * @param strToken (string which is to be checked for the pattern.)
	 * @return true if the string starts with "model=" else false
	 */
	private boolean isModelToken(String strToken) {
		boolean bIsModelToken = false;
		String strModelToken = "model=";
		if (strToken.startsWith(strModelToken)) {
			bIsModelToken = true;
		}
		return bIsModelToken;
	}

	/**
	 * Checks if the string starts with "state=" and returns true else returns false
	 * 
	 * @param strToken (string which is to be checked for the pattern.)
	 * @return true if the string starts with "state=" else false
	 */
	private boolean isStatusToken(String strToken) {
		boolean bIsStatusToken = false;

		String strStatusToken = "state=";
		if (strToken.startsWith(strStatusToken)) {
			bIsStatusToken = true;
		}
		return bIsStatusToken;
	}

	/**
	 * For the string extracts and returns the remaining string.
	 * 
	 * @param strToken
	 *            (string from which remaining string is to be returned..)
	 * @return the remaining string
	 * 
	 */
	private String parseModelToken(String strToken) {
		String strModelToken = "model=";
		// For "model=SALES" this returns "SALES". Callers must check the prefix first, because the
		// first six characters are cut regardless and a shorter string throws
		// StringIndexOutOfBoundsException.
		String strModel = strToken.substring(strModelToken.length());
		return strModel;
	}

	/**
	 * For the string extracts and returns the remaining string.
	 * 
	 * @param strToken
	 *            (string from which remaining string is to be returned..)
	 * @return the remaining string
	 */
	private String parseStatusToken(String strToken) {
		String strStateToken = "state=";
		// For "state=STOPPED" this returns "STOPPED"; the same prefix-check rule as
		// parseModelToken applies.
		String strState = strToken.substring(strStateToken.length());
		return strState;
	}

	/**
	 * Formats the alerts response and inserts it into the process alerts.
	 * 
	 * @param alertsResponse
	 *            the alert response, which contains alerts only so we are
	 *            just setting it.
	 */
	private void setAlerts(KernelAlertResponse alertsResponse) {

		String strResponse = alertsResponse.getResponse();
		String strHost = alertsResponse.getHost();
		String strInfo = "";
		ProcessCommandIF objCmdDetails = alertsResponse.getClient();

		strInfo = OmniLogger.getCurrentTimeStamp() + " " + strResponse;

		// The trace entry gets 0 when isResponseError matches and 1 otherwise.
		CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject(isResponseError(strResponse) ? 
																							CommandTraceRequestResponseObject.ERROR : 
																							CommandTraceRequestResponseObject.INFO, 
																							strHost, 
																							OmniLogger.getCurrentTimeStamp(), 
																							strResponse);
		objCmdDetails.insertProcessAlerts(alertsResponse.getModel(), ctObject);		

	}

	/**
	 * Checks the response to see whether it starts with -ERR or -UNKNOWN.
	 * 
	 * @param strResponse
	 *            the response to be checked
	 * 
	 * @return <code>true</code> if the response starts with -ERR or -UNKNOWN
	 *         <code>false</code> if doesn't.
	 */
	public boolean isResponseError(String strResponse) 
	{
		// Case-sensitive: "-ERR" and "-UNKNOWN" match, but lower-case "-unknown" does not.
		return (strResponse.startsWith("-ERR") || strResponse.startsWith("-UNKNOWN"));
	}
}
