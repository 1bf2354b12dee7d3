package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.RequestPhase;

/**
 * Implementation class for RequestPhase interface.
 */
public class RequestPhaseImpl implements RequestPhase {

	/**
	 * Both are free-form strings and stay null until set.
	 */
	protected String mErrorMode;
	protected String mModifyLevel;


	/**
	 * Getter for ErrorMode.
	 * 
	 * @return Value of ErrorMode.
	 */
	public String getErrorMode( ) {
		return mErrorMode;
	}

	/**
	 * Getter for ModifyLevel.
	 * 
	 * @return Value of ModifyLevel.
	 */
	public String getModifyLevel( ) {
		return mModifyLevel;
	}



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// A null value prints bare and any other value in quotes, so null and the text "null" can
		// be told apart.
		result.append( "String ErrorMode = " + ( mErrorMode == null ? "null" : ("\""+mErrorMode+"\"") ) + "; " );
		result.append( "String ModifyLevel = " + ( mModifyLevel == null ? "null" : ("\""+mModifyLevel+"\"") ) + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	public RequestPhaseImpl( ) {
		mErrorMode = null;
		mModifyLevel = null;
	}


	/**
	 * Construct an initialized object.
	 */
	public RequestPhaseImpl( String aErrorMode, String aModifyLevel ) {
		// RepPhaseImpl passes its first two constructor arguments here.
		mErrorMode = aErrorMode;
		mModifyLevel = aModifyLevel;
	}


	/**
	 * Setter for ErrorMode.
	 */
	public void setErrorMode( String aErrorMode ) {
		mErrorMode = aErrorMode;
	}

	/**
	 * Setter for ModifyLevel.
	 */
	public void setModifyLevel( String aModifyLevel ) {
		mModifyLevel = aModifyLevel;
	}


}
