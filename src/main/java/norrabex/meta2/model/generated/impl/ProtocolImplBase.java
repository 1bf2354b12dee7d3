package norrabex.meta2.model.generated.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import norrabex.meta2.model.generated.Protocol;

/**
 * Implementation base class for Protocol interface.
 */
public abstract class ProtocolImplBase implements Protocol {

	protected String mName;
	protected int mMajorVersion;
	protected int mMinorVersion;
	/**
	 * These are null only if the initialized constructor got null; the add methods then create a
	 * new container, but findInRequiredFeatures does not.
	 */
	protected Map< String,String > mRequiredFeatures;
	protected Set< String > mOfferedFeatures;


	/**
	 * Getter for Name.
	 * 
	 * @return Value of Name.
	 */
	public String getName( ) {
		return mName;
	}

	/**
	 * Getter for MajorVersion.
	 * 
	 * @return Value of MajorVersion.
	 */
	public int getMajorVersion( ) {
		return mMajorVersion;
	}

	/**
	 * Getter for MinorVersion.
	 * 
	 * @return Value of MinorVersion.
	 */
	public int getMinorVersion( ) {
		return mMinorVersion;
	}

	/**
	 * Getter for RequiredFeatures.
	 * 
	 * @return Value of RequiredFeatures.
	 */
	public Map< String,String > getRequiredFeatures( ) {
		return mRequiredFeatures;
	}

	/**
	 * Finder method for RequiredFeatures.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public String findInRequiredFeatures( String aKey ) {
		// Returns null for an absent key and throws NullPointerException when the map is null.
		return mRequiredFeatures.get( aKey );
	}

	/**
	 * Getter for OfferedFeatures.
	 * 
	 * @return Value of OfferedFeatures.
	 */
	public Set< String > getOfferedFeatures( ) {
		return mOfferedFeatures;
	}


	/**
	 * Check to see if one protocol is compatible with another.
	 * 
	 * @param aProtocol Protocol to compare to
	 * @return true if compatible, false otherwise
	 */
	public abstract boolean isCompatibleWith( Protocol aProtocol );



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// A null name prints bare and any other value in quotes.
		result.append( "String Name = " + ( mName == null ? "null" : ("\""+mName+"\"") ) + "; " );
		result.append( "int MajorVersion = " + mMajorVersion + "; " );
		result.append( "int MinorVersion = " + mMinorVersion + "; " );
		result.append( "Map<String> RequiredFeatures = " + mRequiredFeatures + "; " );
		result.append( "Set<String> OfferedFeatures = " + mOfferedFeatures + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected ProtocolImplBase( ) {
		// Both versions start at 0, and the two feature containers start empty rather than null.
		mName = null;
		mRequiredFeatures = new HashMap< String,String >();
		mOfferedFeatures = new HashSet< String >();
	}


	/**
	 * Construct an initialized object.
	 */
	protected ProtocolImplBase( String aName, int aMajorVersion, int aMinorVersion, Map< String,String > aRequiredFeatures, Set< String > aOfferedFeatures ) {
		mName = aName;
		mMajorVersion = aMajorVersion;
		mMinorVersion = aMinorVersion;
		// Both containers are kept by reference, not copied, so the caller shares them.
		mRequiredFeatures = aRequiredFeatures;
		mOfferedFeatures = aOfferedFeatures;
	}


	/**
	 * Setter for Name.
	 */
	public void setName( String aName ) {
		mName = aName;
	}

	/**
	 * Setter for MajorVersion.
	 */
	public void setMajorVersion( int aMajorVersion ) {
		mMajorVersion = aMajorVersion;
	}

	/**
	 * Setter for MinorVersion.
	 */
	public void setMinorVersion( int aMinorVersion ) {
		mMinorVersion = aMinorVersion;
	}


	/**
	 * Add a String to the RequiredFeatures map.
	 */
	public void addToRequiredFeatures( String aKey, String aValue ) {
		if ( mRequiredFeatures == null ) {
			mRequiredFeatures = new HashMap< String,String >();
		}
		// An existing key has its value replaced.
		mRequiredFeatures.put( aKey, aValue );
	}


	/**
	 * Add a String to the OfferedFeatures set.
	 */
	public void addToOfferedFeatures( String aOfferedFeatures ) {
		if ( mOfferedFeatures == null ) {
			mOfferedFeatures = new HashSet< String >();
		}
		// A feature already in the set is stored only once.
		mOfferedFeatures.add( aOfferedFeatures );
	}


}
