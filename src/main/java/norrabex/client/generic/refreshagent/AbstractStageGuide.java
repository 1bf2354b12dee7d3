/*
 * Supplies the log texts for one refresh stage and whether a failure there ends the refresh;
 * subclasses give the action text and that decision.
 */
package norrabex.client.generic.refreshagent;

abstract class AbstractStageGuide {

    abstract String getActionMessage();
    
    String getSuccessMessage() {
        return "Successful";
    }
    
    String getErrorMessage(String sError) {
        String sCompleteError = "FAILURE. Error: " + sError;
        return sCompleteError;
    }
    
    String getUserActionMessage() {
        return "";
    }
    
    abstract boolean errorTerminatesRefresh();
}
