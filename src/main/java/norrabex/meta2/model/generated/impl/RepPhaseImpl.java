package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.RepPhase;

/**
 * Implementation class for RepPhase interface.
 */
public class RepPhaseImpl extends RequestPhaseImpl implements RepPhase {

	/**
	 * All five values are free-form strings; nothing here checks or parses them.
	 */
	protected String mTransactionIntegrity;
	protected String mResolutionType;
	protected String mResolveInsertColls;
	protected String mResolveUpdateColls;
	protected String mResolveDeleteColls;


	/**
	 * Getter for TransactionIntegrity.
	 * 
	 * @return Value of TransactionIntegrity.
	 */
	public String getTransactionIntegrity( ) {
		return mTransactionIntegrity;
	}

	/**
	 * Getter for ResolutionType.
	 * 
	 * @return Value of ResolutionType.
	 */
	public String getResolutionType( ) {
		return mResolutionType;
	}

	/**
	 * Getter for ResolveInsertColls.
	 * 
	 * @return Value of ResolveInsertColls.
	 */
	public String getResolveInsertColls( ) {
		return mResolveInsertColls;
	}

	/**
	 * Getter for ResolveUpdateColls.
	 * 
	 * @return Value of ResolveUpdateColls.
	 */
	public String getResolveUpdateColls( ) {
		return mResolveUpdateColls;
	}

	/**
	 * Getter for ResolveDeleteColls.
	 * 
	 * @return Value of ResolveDeleteColls.
	 */
	public String getResolveDeleteColls( ) {
		return mResolveDeleteColls;
	}



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		// This prints only the five fields of this class; ErrorMode and ModifyLevel from
		// RequestPhaseImpl are left out because super.toString() is not called.
		StringBuffer result = new StringBuffer( "{ " );
		// A null value prints bare and any other value in quotes, so null and the text "null"
		// differ.
		result.append( "String TransactionIntegrity = " + ( mTransactionIntegrity == null ? "null" : ("\""+mTransactionIntegrity+"\"") ) + "; " );
		result.append( "String ResolutionType = " + ( mResolutionType == null ? "null" : ("\""+mResolutionType+"\"") ) + "; " );
		result.append( "String ResolveInsertColls = " + ( mResolveInsertColls == null ? "null" : ("\""+mResolveInsertColls+"\"") ) + "; " );
		result.append( "String ResolveUpdateColls = " + ( mResolveUpdateColls == null ? "null" : ("\""+mResolveUpdateColls+"\"") ) + "; " );
		result.append( "String ResolveDeleteColls = " + ( mResolveDeleteColls == null ? "null" : ("\""+mResolveDeleteColls+"\"") ) + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	public RepPhaseImpl( ) {
		// The implicit super() call has already set ErrorMode and ModifyLevel to null.
		mTransactionIntegrity = null;
		mResolutionType = null;
		mResolveInsertColls = null;
		mResolveUpdateColls = null;
		mResolveDeleteColls = null;
	}


	/**
	 * Construct an initialized object.
	 */
	public RepPhaseImpl( String aErrorMode, String aModifyLevel, String aTransactionIntegrity, String aResolutionType, String aResolveInsertColls, String aResolveUpdateColls, String aResolveDeleteColls ) {
		// Java requires this call to come first; it fills the two inherited fields from the first
		// two arguments.
		super( aErrorMode, aModifyLevel );
		mTransactionIntegrity = aTransactionIntegrity;
		mResolutionType = aResolutionType;
		mResolveInsertColls = aResolveInsertColls;
		mResolveUpdateColls = aResolveUpdateColls;
		mResolveDeleteColls = aResolveDeleteColls;
	}


	/**
	 * Setter for TransactionIntegrity.
	 */
	public void setTransactionIntegrity( String aTransactionIntegrity ) {
		mTransactionIntegrity = aTransactionIntegrity;
	}

	/**
	 * Setter for ResolutionType.
	 */
	public void setResolutionType( String aResolutionType ) {
		mResolutionType = aResolutionType;
	}

	/**
	 * Setter for ResolveInsertColls.
	 */
	public void setResolveInsertColls( String aResolveInsertColls ) {
		mResolveInsertColls = aResolveInsertColls;
	}

	/**
	 * Setter for ResolveUpdateColls.
	 */
	public void setResolveUpdateColls( String aResolveUpdateColls ) {
		mResolveUpdateColls = aResolveUpdateColls;
	}

	/**
	 * Setter for ResolveDeleteColls.
	 */
	public void setResolveDeleteColls( String aResolveDeleteColls ) {
		mResolveDeleteColls = aResolveDeleteColls;
	}


}
