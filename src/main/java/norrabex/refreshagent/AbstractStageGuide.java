/*
 * Base for per-stage message policy: subclasses decide whether an error ends the refresh and
 * supply stage texts, and defaults give plain wording.
 */
package norrabex.refreshagent;

abstract class AbstractStageGuide {
	abstract boolean errorTerminatesRefresh();
	
	abstract String getActionMessage();
	
	String getUserActionMessage() {
		return "";
	}
	
	String getErrorMessage(String sError) {
		String sCompleteError = "FAILURE. Error: " + sError;
		
		return sCompleteError;
	}
	
	String getSuccessMessage() {
		return "Successful";
	}
}
