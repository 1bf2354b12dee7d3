/*
 * Forwards messages to an AlertMessageIF target. Each message is stamped with the current time,
 * the model name given at construction and a log4j level name: INFO, ERROR or WARN. The
 * one-argument overloads pass a null host label for messages not tied to a host.
 */
package norrabex.client.generic.refreshagent;

import java.util.Date;

import norrabex.client.generic.api.AlertMessageIF;

import org.apache.logging.log4j.Level;

public class MessageDispatcher {
	
	private AlertMessageIF mMessageTarget;
	private String mModelName;
	
	public MessageDispatcher (String aModelName, AlertMessageIF aMessageTarget) {
		mModelName = aModelName;
		mMessageTarget = aMessageTarget;		
	}

	public void dispatchLog(String sHostLabel, LogEntry logMessage) {
		if (logMessage.isInfo()) {
			dispatchInfo(sHostLabel, logMessage.getText());
		} 
		else if (logMessage.isError()) {
			dispatchError(sHostLabel, logMessage.getText());
		} 
		else {
			dispatchWarning(sHostLabel, logMessage.getText());
		}
	}

	public void dispatchInfo(String sMessage) {
		dispatchInfo(null, sMessage);
	}

	public void dispatchInfo(String sHostLabel, String sMessage) {
		mMessageTarget.postMessage(new Date(), mModelName, sHostLabel, Level.INFO.toString(), sMessage);
	}

	public void dispatchError(String sMessage) {
		dispatchError(null, sMessage);
	}

	public void dispatchError(String sHostLabel, String sMessage) {
		mMessageTarget.postMessage(new Date(), mModelName, sHostLabel, Level.ERROR.toString(), sMessage);
	}

	public void dispatchWarning(String sMessage) {
		dispatchWarning(null, sMessage);
	}
	
	public void dispatchWarning(String sHostLabel, String sMessage) {
		mMessageTarget.postMessage(new Date(), mModelName, sHostLabel, Level.WARN.toString(), sMessage);
	}
}
