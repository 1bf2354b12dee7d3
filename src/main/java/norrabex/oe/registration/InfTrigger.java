package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;

/**
 * Informix Trigger object.
 */
class InfTrigger {
	
	/*
	 * Local Information.
	 */
	
	/**
	 * Mask for the trigger event defining an insert trigger.
	 */
	private static final int TRIG_EVENT_INSERT = 0x1;
	
	/**
	 * Mask for the trigger event defining an update trigger.
	 */
	private static final int TRIG_EVENT_UPDATE = 0x2;
	
	/**
	 * Mask for the trigger event defining a delete trigger.
	 */
	private static final int TRIG_EVENT_DELETE = 0x4;
	
	/*
	 * Member Variables.
	 */

	/**
	 * The name of the trigger that is represented by this trigger object.
	 */
	private final DbmsEntityName m_triggerName;
	
	/**
	 * The name of the table upon which this trigger operates.
	 */
	private final DbmsEntityName m_tableName;
	
	/**
	 * The dbms type associated with this trigger object.
	 */
	private final DbmsType m_dbmsType;
	
	/**
	 * The variable that captures the event associated with the trigger object.
	 */
	private int m_nTriggerEvent;
	
	/**
	 * The list of columns that are part of the update trigger.
	 */
	private String[] m_updateCols;
	
	/**
	 * The static header string from the trigger definition.
	 */
	private String m_sTriggerHeader = null;

	/**
	 * The actions included in the body of the trigger.
	 */
	private InfTriggerBody m_triggerBody = null;
	
	/**
	 * The text of the trigger.
	 */
	private String m_sTriggerText;
	
	/**
	 * For ROW level triggers, this value represents the table alias for the transition
	 * values table containing the "old" values for the row.  The "old" values represent
	 * the column values before the operation (insert, update, delete) occurs.
	 */
	private String m_sOldValueRef = null;

	/**
	 * For ROW level triggers, this value represents the table alias for the transition
	 * values table containing the "new" values for the row.  The "new" values represent
	 * the column values present after the operation occurs.
	 */
	private String m_sNewValueRef = null;
	
	/**
	 * The step that can be used to restore the trigger, with line-feed
	 * characters replaced by spaces.
	 */
	private String m_sRestoreLine = null;
		
	/**
	 * The text of the trigger as it was before the replication trigger was added.
	 */
	private String m_sEmbeddedUserTriggerText;
	
	/**
	 * This flag indicates if the trigger is a replication created trigger.
	 */
	private boolean m_bRepTrigger = false;
	
	/**
	 * This flag is used to indicate if the replication created object should be 
	 * parsed/verified to determine if it is a replication created trigger object
	 * or whether it is just a user defined trigger object. This is only applicable
	 * when processing replication objects.
	 */
	private boolean m_bParseRepTrigger;

	/*
	 * Methods.
	 */
	
	/**
	 * Constructor.
	 * 
	 * @param triggerName the name of the trigger.
	 * @param tableName the name of the table upon which the trigger is defined.
	 */
	InfTrigger (DbmsEntityName triggerName, DbmsEntityName tableName) {
		m_triggerName = triggerName;
		m_tableName = tableName;
		// The type is fixed to Informix here, whatever the names passed in.
		m_dbmsType = DbmsType.DT_INFORMIX;
	}

	/**
	 * Method to obtain the trigger name for this trigger.
	 * 
	 * @return the name of the trigger.
	 */
	DbmsEntityName getTriggerName () {
		return m_triggerName;
	}

	/**
	 * Method to obtain the table name upon which this trigger operates.
	 * 
	 * @return the name of the table that this trigger references.
	 */
	DbmsEntityName getTableName() {
		return m_tableName;
	}

	/**
	 * This method returns a flag that identifies if the trigger is an insert trigger.
	 * 
	 * @return <code>true</code> if the trigger is an "insert" trigger; 
	 * 		<code>false</code> otherwise.
	 */
	boolean isInsertTrigger() {
		// The events are bit masks, so one trigger can be insert, update and delete at once; each
		// test checks only its own bit.
		return ( ( m_nTriggerEvent & TRIG_EVENT_INSERT ) == TRIG_EVENT_INSERT );
	}
	
	/**
	 * This method returns a flag that identifies if the trigger is an update trigger.
	 * 
	 * @return <code>true</code> if the trigger is an "update" trigger; 
	 * 		<code>false</code> otherwise.
	 */
	boolean isUpdateTrigger() {
		return ( ( m_nTriggerEvent & TRIG_EVENT_UPDATE ) == TRIG_EVENT_UPDATE );
	}
	
	/**
	 * This method returns a flag that identifies if the trigger is an update 
	 * trigger operating over a subset of the columns.
	 * 
	 * @return <code>true</code> if the trigger is an "update" trigger and
	 * 		includes a subset of the columns; <code>false</code> otherwise.
	 */
	boolean isUpdateOnColumnsTrigger () {
		// An update trigger whose column list is null or empty counts as a whole-row update
		// trigger, so this returns false for it.
		boolean bIsUpdCol = false;
		if ( !isUpdateTrigger () ) {
			bIsUpdCol = false;
		} else if ( ( m_updateCols != null ) && ( m_updateCols.length > 0 ) ) {
			bIsUpdCol =  true;
		}
		return bIsUpdCol;
	}

	/**
	 * This method returns a flag that identifies if the trigger is a delete trigger.
	 * 
	 * @return <code>true</code> if the trigger is a "delete" trigger; 
	 * 		<code>false</code> otherwise.
	 */
	boolean isDeleteTrigger() {		
		return ( ( m_nTriggerEvent & TRIG_EVENT_DELETE ) == TRIG_EVENT_DELETE );
	}
	
	/**
	 * This method returns the columns to include for the columns trigger.  If no 
	 * columns have been specified, a list containing 0 elements is returned. If the
	 * trigger is other than an update trigger, a list with 0 elements is returned.
	 * 
	 * @return the list of columns for a columns trigger.
	 */
	String[] getUpdateColumnList () {
		// A non-update trigger gets an empty array even if columns were stored; otherwise the
		// stored array itself is returned, so a caller that changes it changes this object.
		if ( !isUpdateTrigger () || ( m_updateCols == null ) ) {
			return new String[0];
		} else {
			return m_updateCols;
		}
	}

	/**
	 * Method to indicate that this trigger operate on insert.
	 */
	void setInsertTrigger () {
		// The setters only add bits with OR; no method here ever clears an event once it is set.
		m_nTriggerEvent |= TRIG_EVENT_INSERT;
	}

	/**
	 * Method to indicate that this trigger operate on update.
	 */
	void setUpdateTrigger () {
		m_nTriggerEvent |= TRIG_EVENT_UPDATE;
	}
	
	/**
	 * Method to indicate that this trigger operate on update for the specified
	 * columns.
	 * 
	 * @param sUpdateCols the list of columns upon which the trigger occurs.
	 */
	void setUpdateOnColumnsTrigger (String[] sUpdateCols ) {
		m_nTriggerEvent |= TRIG_EVENT_UPDATE;
		// This also marks the trigger as an update trigger; a null or empty array leaves an update
		// trigger with no column subset.
		m_updateCols = sUpdateCols;
	}
	
	/**
	 * Method to indicate that this trigger operate on delete.
	 */
	void setDeleteTrigger () {
		m_nTriggerEvent |= TRIG_EVENT_DELETE;
	}

	/**
	 * This method returns the text for the trigger.
	 *  
	 *  @return the text of the trigger.
	 */
	String getTriggerText () {
		// A null text is returned as an empty string, so callers need no null check.
		String sTrigText = "";
		if ( m_sTriggerText != null ) {
			sTrigText = m_sTriggerText;
		}
		return sTrigText;
	}
	
	/**
	 * This method returns the trigger text indicating the commands that comprise
	 * the action body for the trigger.
	 * 
	 * @return the body portion of the trigger text.
	 */
	InfTriggerBody getTriggerBody () {
		// Unlike the string getters, this returns null until a body has been set.
		return m_triggerBody;
	}
	
	/**
	 * This method returns the table alias used to access the table values for
	 * the row before the trigger statement is processed.
	 * 
	 * @return the reference for the set of values "old".
	 */
	String getOldValueRef () {
		// This is null until setOldValueRef is called; the setter, not the getter, supplies the
		// "old" default.
		return m_sOldValueRef;
	}

	/**
	 * This method returns the table alias used to access the table values for
	 * the row after the trigger statement is processed.
	 * 
	 * @return the reference for the set of values "new".
	 */	
	String getNewValueRef () {
		// This is null until setNewValueRef is called; the setter supplies the "new" default.
		return m_sNewValueRef;
	}

	/**
	 * This method returns the header portion of the trigger text.
	 * 
	 * @return the header portion of the trigger definition.
	 */
	String getTriggerHeader () {
		// A null header is returned as an empty string.
		String sTrigHead = "";
		if ( m_sTriggerHeader != null ) {
			sTrigHead = m_sTriggerHeader;
		}
		return sTrigHead;
	}
	
	/**
	 * This method returns the step that can be used to restore the trigger 
	 * to its original state.
	 * 
	 * @return the step for restoring the defintion of the trigger
	 */
	String getRestoreLine () {
		// A null restore line is returned as an empty string.
		String sRestStep = "";
		if ( m_sRestoreLine != null ) {
			sRestStep = m_sRestoreLine;
		}
		return sRestStep;
	}

	/**
	 * Method to set the trigger text for this object.
	 * 
	 * @param sTriggerText the text of the trigger definition.
	 */
	void setTriggerText ( String sTriggerText ) {
		m_sTriggerText = sTriggerText;
	}
		
	/**
	 * Method to set the trigger body for this object.  This includes the
	 * action strings of the trigger.
	 * 
	 * @param triggerBody the text of body of the trigger definition.
	 */
	void setTriggerBody ( InfTriggerBody triggerBody ) {
		m_triggerBody = triggerBody;
	}
			
	/**
	 * This method can be used to set the text string that represents the header
	 * text for the trigger definition.
	 * 
	 * @param sTriggerHeader the text of the trigger definition header portion.
	 */
	void setTriggerHeader ( String sTriggerHeader ) {
		m_sTriggerHeader = sTriggerHeader;
	}
		
	/**
	 * This method can be used to set the text string that captures the
	 * step that can be used to restore the trigger.  Line-feed characters
	 * are replaced by spaces.
	 * 
	 * @param sRestoreLine the step that captures the definition of the trigger.
	 */
	void setTriggerRestoreLine ( String sRestoreLine ) {
		// A null argument leaves any earlier restore line in place rather than clearing it.
		if ( sRestoreLine != null ) {
			m_sRestoreLine = new String(sRestoreLine);
			// Only '\n' is replaced, so "a\r\nb" becomes "a\r b" and any carriage returns stay.
			m_sRestoreLine = m_sRestoreLine.replace('\n',' ');
		}
	}
	
	/**
	 * This property specifies the table alias that is used to reference the old
	 * values for a row.  The old values of the row are those values before the
	 * trigger is set to operate.
	 * 
	 * @param sOldValueRef the table alias to reference the old values of the row.
	 */
	void setOldValueRef ( String sOldValueRef ) {
		// A null alias falls back to "old"; either way the value is trimmed, so " o " is stored as
		// "o".
		if ( sOldValueRef == null ) {
			m_sOldValueRef = "old";
		} else {
			m_sOldValueRef = sOldValueRef;
		}
		m_sOldValueRef = m_sOldValueRef.trim();
	}

	/**
	 * This property specifies the table alias that is used to reference the new
	 * values for a row.  The new values of the row are those values present after the
	 * trigger is invoked.
	 * 
	 * @param sNewValueRef the table alias to reference the new values of the row.
	 */
	void setNewValueRef ( String sNewValueRef ) {
		// A null alias falls back to "new"; either way the value is trimmed, so " n " is stored as
		// "n".
		if ( sNewValueRef == null ) {
			m_sNewValueRef = "new";
		} else {
			m_sNewValueRef = sNewValueRef;
		}
		m_sNewValueRef = m_sNewValueRef.trim();
	}
	
	/**
	 * This method is used to indicate if the definition of the trigger represents
	 * an user defined trigger.
	 * 
	 * @return <code>true</code> if the trigger is a user defined trigger;
	 * 		<code>false</code> otherwise.
	 */
	boolean isUserTrigger () {
		// A trigger is always exactly one of user or replication, decided only by the replication
		// flag.
		return ( !m_bRepTrigger );
	}
	
	/**
	 * This method is used to indicate if the definition of the trigger represents
	 * replication trigger.
	 * 
	 * @return <code>true</code> if the trigger is a replication trigger;
	 * 		<code>false</code> otherwise.
	 */
	boolean isReplicationTrigger () {
		return m_bRepTrigger;
	}

	/**
	 * This method can be used to mark the trigger as a replication trigger.
	 */
	void markReplicationTrigger () {
		// There is no method that clears this flag, so the marking is permanent for the object.
		m_bRepTrigger = true;
	}
	
	/**
	 * This method is used to indicate whether this object represents a replication
	 * trigger that also contains an embedded text version of the user trigger text.
	 * 
	 * @return <code>true</code> if the trigger represents a replication trigger with
	 * 	an embedded user trigger; <code>false</code> otherwise.
	 */
	boolean hasEmbeddedUserTriggerText () {
		// Both conditions are needed: embedded text stored on a trigger that is not marked
		// replication never counts.
		return ( m_bRepTrigger && ( m_sEmbeddedUserTriggerText != null ) );
	}
	
	/**
	 * This method returns the text of the user trigger that was replaced by the
	 * replication trigger.
	 * 
	 * @return the embedded user trigger text.
	 */
	String getEmbeddedUserTriggerText () {
		String sUserTrigText = "";
		if ( m_sEmbeddedUserTriggerText != null ) {
			sUserTrigText = m_sEmbeddedUserTriggerText;
		}
		return sUserTrigText;
	}
	
	/**
	 * This method sets the text of the user trigger when this object represents a 
	 * replication trigger.
	 * 
	 * @param sTriggerText the embedded user trigger text.
	 */
	void setEmbeddedUserTriggerText ( String sTriggerText ) {
		// The text is ignored unless markReplicationTrigger was called first, so the order of
		// these two calls matters.
		if ( m_bRepTrigger ) {
			m_sEmbeddedUserTriggerText =  sTriggerText;
			// Storing embedded text also turns parsing off, because the trigger is then known to
			// be a replication trigger.
			m_bParseRepTrigger = false;
		}
	}

	/**
	 * Replication trigger parsing is not supported for Informix trigger
	 * objects; this method has no effect.
	 */
	void enableRepTriggerParsing () {
	}
	
	/**
	 * This method is used to inform the trigger object that it should be treated
	 * as a replication trigger and no attempt should be made to parse the object to
	 * determine if the trigger was use defined or a replication define trigger.
	 */
	void disableRepTriggerParsing () {
		// The flag is only touched for replication triggers; for user triggers the call does
		// nothing.
		if ( m_bRepTrigger ) {
			m_bParseRepTrigger = false;
		}
	}

	/**
	 * This method returns an indication of whether the object has been 
	 * enabled to parse the trigger object to determine if the object is a 
	 * replication trigger.
	 * 
	 * @return <code>true</code> if the trigger object is enabled for parsing;
	 * 		<code>false</code> otherwise.
	 */
	boolean isRepTriggerParseEnabled () {
		// Nothing in this class ever sets the flag to true, so this stays false for every trigger.
		return ( m_bParseRepTrigger );
	}
}
