package norrabex.oe.registration;

import java.util.ArrayList;

/**
 * This class is the container for storing the triggers of an Informix table.
 */
class InfTriggerList {

	/**
	 * This member variable is the array list of triggers created
	 * by replication.
	 */
	private ArrayList<InfTrigger> m_arlRepTriggers;
	
	/**
	 * This member represents the user trigger definitions.
	 */
	private ArrayList<InfTrigger> m_arlUserTriggers;
	
	/**
	 * This member variable captures all of the triggers.
	 */
	private ArrayList<InfTrigger> m_arlAllTriggers;
	
	/**
	 * This constructor sets up the support of the object.
	 */
	InfTriggerList () {
		// Allocate the list holding all triggers.
		m_arlAllTriggers = new ArrayList<InfTrigger> ( 5 );
		
		// Now, we allocate memory for the array list used to hold the triggers.
		m_arlUserTriggers = new ArrayList<InfTrigger> ( 5 );
		// Each list starts with room for five triggers and grows as needed.
		m_arlRepTriggers = new ArrayList<InfTrigger> ( 5 );
	}
	
	/**
	 * Every trigger goes into the full list and into exactly one of the replication and user
	 * lists.
	 */
	void addTrigger ( InfTrigger triggerObj ) {
		
		// Add the trigger to the list, regardless of type.
		m_arlAllTriggers.add( triggerObj );
		// Next, we determine whether the trigger should go on the list for 
		// replication triggers or user triggers.
		if ( triggerObj.isReplicationTrigger () ) {
			m_arlRepTriggers.add( triggerObj );
		} else {
			m_arlUserTriggers.add( triggerObj );
		}
	}
	
	/**
	 * This method returns all triggers that are assigned to the table.
	 * 
	 * @return all triggers on the table.
	 */
	InfTrigger[] getAllTriggers () {
		// Each getter returns a new array, so changing the array does not change the list, though
		// the trigger objects themselves are shared.
		return m_arlAllTriggers.toArray( new InfTrigger[0] );
	}
	
	/**
	 * This method returns only those triggers added by replication.
	 * 
	 * @return all replication triggers added to the table.
	 */
	InfTrigger[] getRepTriggers () {
		return m_arlRepTriggers.toArray( new InfTrigger[0] );
	}

	/**
	 * This method returns only those triggers created by the end user.
	 * 
	 * @return all user triggers existing on the table.
	 */
	InfTrigger[] getUserTriggers () {
		return m_arlUserTriggers.toArray( new InfTrigger[0] );
	}
}
