package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.Net;

/**
 * Implementation base class for Net interface.
 */
public abstract class NetImplBase implements Net {





	/**
	 * Make the net abstract
	 */
	public abstract void makeAbstract( );



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		// With no fields, the result is always "{ }".
		StringBuffer result = new StringBuffer( "{ " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected NetImplBase( ) {
	}


}
