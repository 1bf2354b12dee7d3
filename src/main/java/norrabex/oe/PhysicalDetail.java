package norrabex.oe;

import norrabex.msg.OmniLogger;

/**
 * PhysicalDetail is used to hold the following data
 * 
 * m_sStates
 * m_sValues
 * 
 * Both m_sStates and m_sValues are expected to be in the proper format for 
 * logging. No extra formatting should be needed before using these
 * values.
 */
public final class PhysicalDetail {

	/**
	 * Static Logger class
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(PhysicalDetail.class);
	
	/**
	 * Instance Variables
	 */
	private String m_sStates = null;
	private String m_sValues = null;
	
	
	public PhysicalDetail (String states, String values) {
		// Null arguments become empty strings, so the getters return non-null right after
		// construction; the setters store null as given.
		m_sStates = (states==null) ? "" : states;
		m_sValues = (values==null) ? "" : values;
	}
	

	/**
	 * Set the change row values that is used by this object
	 * 
	 * @param values -  Change row Values
	 */
	public void setValues (String values){
		m_sValues=values;
	}
	
	
	/**
	 * Set the change row states that is used by this object
	 * 
	 * @param states - Change Row States
	 */
	public void setStates (String states){
		m_sStates=states;
	}
	
	/**
	 * Get the change row values that is used by this object
	 * 
	 * @return Change rows values
	 */
	public String getValues (){
		return m_sValues;
	}
	
	
	/**
	 * Get the change rows states  
	 * 
	 * @return Change rows states
	 */
	public String getStates (){
		return m_sStates;
	}
	
	
	/** 
	 * Return string representation of instance
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Gives two lines, "States=..." then "Values=...".
		String result = "States=" + m_sStates + "\n" +
		                "Values=" + m_sValues;
		return result;
	}

	
	
}
