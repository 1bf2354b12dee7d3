package norrabex.oe.registration;

/**
 * This class represents an Informix Trigger body object.
 */
class InfTriggerBody {
	
	/*
	 * Member Variables.
	 */
	
	/**
	 * The trigger body contains the entire body of actions that are executed 
	 * as part of the trigger.
	 */
	private String m_sTriggerBody = null;
	
	/**
	 * The before action contains the trigger actions that are executed before
	 * the action supporting the trigger is performed.  This applies at the 
	 * trigger event level.
	 */
	private String m_sBeforeAction = null;
	
	/**
	 * The after action contains the trigger actions that are executed after
	 * the action supporting the trigger is performed.  This applies at the 
	 * trigger event level.
	 */
	private String m_sAfterAction = null;
	
	/**
	 * The for each action contains the trigger actions that are executed
	 * for each row in the transaction.
	 */
	private String m_sForEachAction = null;
	
	/*
	 * Member Methods.
	 */
	
	/**
	 * The constructor for the trigger body object.
	 * 
	 * @param sTriggerBody the body of the trigger object.
	 */
	InfTriggerBody (String sTriggerBody) {
		// The full body text is kept as given, and it may be null; the three action parts start
		// unset.
		m_sTriggerBody = sTriggerBody;
	}

	/**
	 * Each getter maps an unset or null value to an empty string, so callers never receive null.
	 */
	public String getTriggerBody() {
		return (m_sTriggerBody == null) ? "" : m_sTriggerBody;
	}

	public String getBeforeAction() {
		return (m_sBeforeAction == null) ? "" : m_sBeforeAction;
	}

	public String getForEachAction() {
		return (m_sForEachAction == null) ? "" : m_sForEachAction;
	}

	public String getAfterAction() {
		return (m_sAfterAction == null) ? "" : m_sAfterAction;
	}

	/**
	 * The setters store the value as given, including null, which the getters then report as an
	 * empty string.
	 */
	public void setBeforeAction(String sBeforeAction) {
		this.m_sBeforeAction = sBeforeAction;
	}

	public void setForEachAction(String sForEachAction) {
		this.m_sForEachAction = sForEachAction;
	}

	public void setAfterAction(String sAfterAction) {
		this.m_sAfterAction = sAfterAction;
	}
}
