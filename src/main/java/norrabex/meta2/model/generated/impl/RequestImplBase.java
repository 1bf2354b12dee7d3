package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.CopyPhase;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.RepPhase;
import norrabex.meta2.model.generated.Request;

/**
 * Implementation base class for Request interface.
 */
public abstract class RequestImplBase implements Request {

	/**
	 * All four references may be null: the default constructor leaves them so, and neither the
	 * setters nor the initialized constructor check.
	 */
	protected Distribution mDistribution;
	protected String mLabel;
	protected CopyPhase mCopyPhase;
	protected RepPhase mRepPhase;


	/**
	 * Getter for Distribution.
	 * 
	 * @return Value of Distribution.
	 */
	public Distribution getDistribution( ) {
		return mDistribution;
	}

	/**
	 * Getter for Label.
	 * 
	 * @return Value of Label.
	 */
	public String getLabel( ) {
		return mLabel;
	}

	/**
	 * Getter for CopyPhase.
	 * 
	 * @return Value of CopyPhase.
	 */
	public CopyPhase getCopyPhase( ) {
		return mCopyPhase;
	}

	/**
	 * Getter for RepPhase.
	 * 
	 * @return Value of RepPhase.
	 */
	public RepPhase getRepPhase( ) {
		return mRepPhase;
	}


	/**
	 * Determine if the request has a capturing phase
	 * 
	 * @return True if capture exists, false otherwise.
	 */
	public abstract boolean getHasCapture( );

	/**
	 * Determine if the request has a copy phase
	 * 
	 * @return True if copy phase exists, false otherwise.
	 */
	public abstract boolean getHasCopy( );

	/**
	 * Get the type of the request as a number
	 * 
	 * @return The request type as a number
	 */
	public abstract int getTypeCode( );

	/**
	 * Get the type of the request as a string
	 * 
	 * @return The request type as a string
	 */
	public abstract String getTypeStr( );



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// The distribution and both phases appear only as class name and identity hash, so the
		// phases' own fields never show here.
		result.append( "Distribution Distribution = " + ( mDistribution == null ? "null" : (mDistribution.getClass().getName()+"@"+System.identityHashCode(mDistribution)) ) + "; " );
		// A null label prints bare and any other label in quotes.
		result.append( "String Label = " + ( mLabel == null ? "null" : ("\""+mLabel+"\"") ) + "; " );
		result.append( "CopyPhase CopyPhase = " + ( mCopyPhase == null ? "null" : (mCopyPhase.getClass().getName()+"@"+System.identityHashCode(mCopyPhase)) ) + "; " );
		result.append( "RepPhase RepPhase = " + ( mRepPhase == null ? "null" : (mRepPhase.getClass().getName()+"@"+System.identityHashCode(mRepPhase)) ) + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected RequestImplBase( ) {
		mDistribution = null;
		mLabel = null;
		mCopyPhase = null;
		mRepPhase = null;
	}


	/**
	 * Construct an initialized object.
	 */
	protected RequestImplBase( Distribution aDistribution, String aLabel, CopyPhase aCopyPhase, RepPhase aRepPhase ) {
		// Stored as given; nothing checks that the phases agree with the distribution or with each
		// other.
		mDistribution = aDistribution;
		mLabel = aLabel;
		mCopyPhase = aCopyPhase;
		mRepPhase = aRepPhase;
	}


	/**
	 * Setter for Distribution.
	 */
	public void setDistribution( Distribution aDistribution ) {
		mDistribution = aDistribution;
	}

	/**
	 * Setter for Label.
	 */
	public void setLabel( String aLabel ) {
		mLabel = aLabel;
	}

	/**
	 * Setter for CopyPhase.
	 */
	public void setCopyPhase( CopyPhase aCopyPhase ) {
		mCopyPhase = aCopyPhase;
	}

	/**
	 * Setter for RepPhase.
	 */
	public void setRepPhase( RepPhase aRepPhase ) {
		mRepPhase = aRepPhase;
	}


}
