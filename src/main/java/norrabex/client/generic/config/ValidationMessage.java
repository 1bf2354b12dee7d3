/*
 * Holds one validation result: a severity level, the configuration item it concerns, its message
 * text and an optional rule name. Each boolean check tests for exactly one level, and the
 * no-argument setters change the level or item in place. A message can therefore be created with
 * defaults and adjusted before it is handed to ProjectConfigValidation, which reads the item at
 * add time to choose its group.
 */
package norrabex.client.generic.config;

/** Used by ProjectConfigValidation  to return the result of a validation rule.
 */
public class ValidationMessage {
	private ProjectValidationSeverityLevel			severityLevel;
	private String 									validationRule;
	private String 									message;
	private ProjectValidationItem 					validationItem;

	/**
	 * Starts as VALID, on the Project item, with empty text; the validation rule stays null until
	 * it is set.
	 */
	public ValidationMessage(){
		setSeverityLevel(ProjectValidationSeverityLevel.VALID);
		setProjectValidationItem();
		setMessage("");
	}

	public ProjectValidationSeverityLevel getSeverityLevel() {
		return severityLevel;
	}

	public ProjectValidationItem getProjectValidationItem() {
		return validationItem;
	}

	public void setSeverityLevel(ProjectValidationSeverityLevel severityLevel) {
		this.severityLevel = severityLevel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isValid(){
		return (severityLevel == ProjectValidationSeverityLevel.VALID);
	}

	public boolean isWarning(){
		return (severityLevel == ProjectValidationSeverityLevel.S4);
	}

	public boolean isIncomplete(){
		return (severityLevel == ProjectValidationSeverityLevel.S3);
	}

	public boolean isError(){
		return (severityLevel == ProjectValidationSeverityLevel.S2);
	}

	public boolean isFatal(){
		return (severityLevel == ProjectValidationSeverityLevel.S1);
	}

	/**
	 * INFO messages are treated as headers; they are neither valid nor at any warning or error
	 * level.
	 */
	public boolean isHeader(){
		return (severityLevel == ProjectValidationSeverityLevel.INFO);
	}

	public void setFatal(){
		severityLevel = ProjectValidationSeverityLevel.S1;
	}

	public void setValid(){
		severityLevel = ProjectValidationSeverityLevel.VALID;
	}

	public void setError(){
		severityLevel = ProjectValidationSeverityLevel.S2;
	}

	public void setWarning(){
		severityLevel = ProjectValidationSeverityLevel.S4;
	}

	public void setIncomplete(){
		severityLevel = ProjectValidationSeverityLevel.S3;
	}

	public void setHeader(){
		severityLevel = ProjectValidationSeverityLevel.INFO;
	}

	/**
	 * This is also the constructor default. The item must be changed before the message is added,
	 * because ProjectConfigValidation files the message under the key read at that moment.
	 */
	public void setProjectValidationItem(){
		this.validationItem = ProjectValidationItem.Item_Project;
	}

	public void setServerValidationItem(){
		this.validationItem = ProjectValidationItem.Item_Server;
	}

	public void setTableMappingItem(){
		this.validationItem = ProjectValidationItem.Item_TableMapping;
	}

	public String getValidationRule() {
		return validationRule;
	}

	public void setValidationRule(String validationRule) {
		this.validationRule = validationRule;
	}


}
