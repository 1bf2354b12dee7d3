package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class parses the kernel status command response and sets up the
 * correspinding model status.<br> Kernel status command responses are of 2
 * kinds,one is when the status is STARTED and other during STOPPED.Bothe the
 * responses are of the format STATUS_CODE "STATUS_VALUE" STATUS_CODE can "+OK"
 * or "-ERR".<br> During STARTED the kernel response is<br>
 * "+OK RUNNING"<br> During STOPPED the kernel response is<br>
 * "-ERR STOPPED"<br>
 */
public class HandleKernelStatusResponse 
{
	public static OmniLogger LOG = OmniLogger.getOmniLogger(HandleKernelStatusResponse.class);

	/**
	 * Monitors the response and constructs appropriate information to be sent
	 * to the UI so that kernal status can be shown properly.
	 * 
	 * @param infoResponse Response of the kernel information command.
	 *            
	 */
	public void processResponse(KernelInformationResponse infoResponse) {

		ArrayList listResponse = infoResponse.getResponse();
		String strStatus = "";
		// Every line is parsed, but only the last line's status survives; an empty list leaves the
		// status "".
		for (Iterator i1 = listResponse.iterator(); i1.hasNext();) {
			String strResponse = (String) (i1.next());
			strStatus = getStatus(strResponse);
			// Only RUNNING is renamed, to STARTED; every other value passes through unchanged.
			if (strStatus.equals("RUNNING")) {
				strStatus = "STARTED";
			}
		}
		String strProcess = infoResponse.getRequest();
		MonConHost mcHost = infoResponse.getModelObject().getMonConHost(infoResponse.getHost());
		if (mcHost != null) {
			ProcessStatus processStatus = new ProcessStatus(infoResponse.getModel(),
															infoResponse.getHost(),
															"",
															"Omni Kernel",
															infoResponse.getHost(),
															strStatus,
															"",
															1);
			mcHost.setStatus(processStatus);
			infoResponse.getClient().setProcessStatus(mcHost);
		}
	}

	/**
	 * Constructs status information to be sent to the UI.
	 * 
	 * @param strResponse
	 *            The kernel inFO command response.
	 * @return Returns the kernelstatus
	 */
	public String getStatus(String strResponse) {
		String strStatus = "";
		QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strResponse, '\"');
		try {
			while (quoteTokenizer.hasMoreTokens()) {
				String strToken = quoteTokenizer.nextToken();
				// Every token except exactly "+OK" overwrites the status, so the last such token
				// wins. A line tokenized as -ERR, STOPPED gives STOPPED, and "-ERR" alone gives
				// "-ERR".
				if (!strToken.equals("+OK")) {
					strStatus = strToken;
				}
			}
		} catch (NoSuchElementException exp) {
			// A tokenizer failure discards anything already found and reports "Unknown".
			strStatus = "Unknown";
		}
		return strStatus;
	}
}
