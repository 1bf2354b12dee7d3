/*
 * Collects validation results for a project configuration and groups them by the display label of
 * their validation item. Messages enter only through addValidation. Each count method sums its
 * per-list overload over every group. toString prints each group as Ok when all its messages are
 * valid, or else lists the text of each non-valid one. Severity counts rely on the exact-level
 * checks of ValidationMessage, so INFO messages are in no severity tally but do count in getTotal
 * and are listed as invalid in the summary.
 */
package norrabex.client.generic.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** Validation messages for kernel project configuration
 */
public class ProjectConfigValidation {
	/**
	 * Keyed by ProjectValidationItem.toString(), e.g. "Table Mappings". Each list keeps messages
	 * in the order they were added. A key only appears once a message for it has been added, so no
	 * stored list is null or empty.
	 */
	private HashMap<String, ArrayList<ValidationMessage> > validationMessagesMap = new HashMap<String, ArrayList<ValidationMessage> >();

	public void addValidation(ValidationMessage elem){
		// A missing key yields null, so the first message for an item starts a new list. Putting
		// an existing list back stores the same object again.
		ArrayList<ValidationMessage> type = validationMessagesMap.get(elem.getProjectValidationItem().toString());
		if (type == null){
			type = new ArrayList<ValidationMessage>();
		}
		type.add(elem);
		validationMessagesMap.put(elem.getProjectValidationItem().toString(), type);
	}

	@Override
	public String toString(){
		StringBuilder outputStr = new StringBuilder();
		String lineSeparator = System.getProperty("line.separator");
		// Groups print in HashMap iteration order, not in the order their items were first added.
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			outputStr.append(lineSeparator).append("Validating: " + validationDone);
			ArrayList<ValidationMessage> validationMessages = validationMessagesMap.get(validationDone);
			// A group counts as all valid when its valid count equals its size. With 3 VALID
			// messages the group prints Ok; with 2 VALID and 1 S2, only the S2 message text is
			// printed.
			if (validationMessages.size() == this.getValid(validationMessages)){
				outputStr.append(lineSeparator).append("Ok");
			} else {
				ArrayList<ValidationMessage> invalidMessages = this.getInvalidValidations(validationMessages);
				for (ValidationMessage invalidMessage : invalidMessages) {
					// &emsp; is the HTML em-space entity, so this indent appears only where the
					// text is rendered as HTML.
					outputStr.append(lineSeparator).append("&emsp;&emsp;" + invalidMessage.getMessage());
				}
			}
			outputStr.append("\n");
		}
		return outputStr.toString();
	}

	/**
	 * Returns 0 when nothing has been added, since the key set is then empty; the other whole-map
	 * counters behave the same way.
	 */
	public int getValid(){
		int validCount = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			validCount += this.getValid(validationMessagesMap.get(validationDone));
		}
		return validCount;
	}

	public int getValid(ArrayList<ValidationMessage> validationMessages){
		int validCount = 0;
		for (ValidationMessage validationMessage : validationMessages) {
			if (validationMessage.isValid())
				validCount++;
		}
		return validCount;
	}

	public int getError(){
		int errorCount = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			errorCount += this.getError(validationMessagesMap.get(validationDone));
		}
		return errorCount;
	}

	public int getError(ArrayList<ValidationMessage> validationMessages){
		int errorCount = 0;
		for (ValidationMessage validationMessage : validationMessages) {
			if (validationMessage.isError())
				errorCount++;
		}
		return errorCount;
	}

	public int getWarning(){
		int warningCount = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			warningCount += this.getWarning(validationMessagesMap.get(validationDone));
		}
		return warningCount;
	}

	public int getWarning(ArrayList<ValidationMessage> validationMessages){
		int warningCount = 0;
		for (ValidationMessage validationMessage : validationMessages) {
			if (validationMessage.isWarning())
				warningCount++;
		}
		return warningCount;
	}

	public int getFatal(){
		int fatalCount = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			fatalCount += this.getFatal(validationMessagesMap.get(validationDone));
		}
		return fatalCount;
	}

	public int getFatal(ArrayList<ValidationMessage> validationMessages){
		int fatalCount = 0;
		for (ValidationMessage validationMessage : validationMessages) {
			if (validationMessage.isFatal())
				fatalCount++;
		}
		return fatalCount;
	}

	public int getIncomplete(){
		int incompleteCount = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			incompleteCount += this.getIncomplete(validationMessagesMap.get(validationDone));
		}
		return incompleteCount;
	}

	public int getIncomplete(ArrayList<ValidationMessage> validationMessages){
		int incompleteCount = 0;
		for (ValidationMessage validationMessage : validationMessages) {
			if (validationMessage.isIncomplete())
				incompleteCount++;
		}
		return incompleteCount;
	}

	/**
	 * Counts every stored message, INFO included. With 2 VALID, 1 S2 and 1 INFO, getTotal is 4
	 * while the five severity counters sum to 3.
	 */
	public int getTotal(){
		int totalMessages = 0;
		Set<String> validationItems = validationMessagesMap.keySet();
		for (String validationDone : validationItems) {
			totalMessages += validationMessagesMap.get(validationDone).size();
		}
		return totalMessages;
	}

	/**
	 * Builds a new list, so changing the result leaves the stored group untouched. INFO messages
	 * are included because they are not VALID.
	 */
	public ArrayList<ValidationMessage> getInvalidValidations(ArrayList<ValidationMessage> validationMessages){
		ArrayList<ValidationMessage> invalidValidations = new ArrayList<ValidationMessage>();
		for (ValidationMessage validationMessage : validationMessages) {
			if (!validationMessage.isValid())
				invalidValidations.add(validationMessage);
		}
		return invalidValidations;
	}
}
