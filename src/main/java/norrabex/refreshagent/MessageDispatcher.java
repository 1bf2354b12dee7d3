/*
 * Turns messages into prefixed strings and pushes each one to registered observers as the
 * notification argument: errors get "ERROR: ", warnings "WARN: ", and info text goes out as given.
 */
package norrabex.refreshagent;

import java.util.Observable;

public class MessageDispatcher extends Observable {
	public void dispatchLog(String sHostLabel, LogEntry logMessage) {
		if (logMessage.isInfo()) {
			dispatchInfo(sHostLabel + ": " + logMessage.getText());
		} else if (logMessage.isError()) {
			dispatchError(sHostLabel + ": " + logMessage.getText());
		} else { // warning (log.isWarning())
			dispatchWarning(sHostLabel + ": " + logMessage.getText());
		}
	}
	
	public void dispatchInfo(String sHostLabel, String sMessage) {
		// A null or empty host label drops the message instead of sending it without a label.
		if (sHostLabel != null && sHostLabel.length() > 0) {
			dispatchInfo(sHostLabel + ": " + sMessage);
		}
	}
	
	public void dispatchInfo(String sMessage) {
		// Observable ignores notifyObservers unless the changed flag is set first.
		setChanged();
		notifyObservers(sMessage);
	}
	
	public void dispatchError(String sHostLabel, String sMessage) {
		if (sHostLabel != null && sHostLabel.length() > 0) {
			dispatchError(sHostLabel + ": " + sMessage);
		}
	}
	
	public void dispatchError(String sMessage) {
		setChanged();
		notifyObservers("ERROR: " + sMessage);
	}
	
	public void dispatchWarning(String sMessage) {
		setChanged();
		notifyObservers("WARN: " + sMessage);
	}
}
