package norrabex.meta2.model.generated.impl;

import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Net;
import norrabex.meta2.model.generated.Path;

/**
 * Implementation base class for Path interface.
 */
public abstract class PathImplBase implements Path {

	/**
	 * Both nets are null until the initialized constructor or a setter supplies them; nothing here
	 * checks that they differ or that either is set.
	 */
	protected Net mSrcNet;
	protected Net mDstNet;


	/**
	 * Getter for SrcNet.
	 * 
	 * @return Value of SrcNet.
	 */
	public Net getSrcNet( ) {
		return mSrcNet;
	}

	/**
	 * Getter for DstNet.
	 * 
	 * @return Value of DstNet.
	 */
	public Net getDstNet( ) {
		return mDstNet;
	}


	/**
	 * Returns the number of hosts on the path
	 * 
	 * @return Hosts on path
	 */
	public abstract int size( );

	/**
	 * Returns the host by position.
	 * 
	 * @param aIndex The position of the host on the path
	 * @return Found host
	 */
	public abstract Host getHost( int aIndex );

	/**
	 * List of hosts represented by this path, in order
	 * 
	 * @return Hosts on the path
	 */
	public abstract List< Host > getHosts( );



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// The nets appear only as class name and identity hash, so the text does not depend on
		// what a Net prints.
		result.append( "Net SrcNet = " + ( mSrcNet == null ? "null" : (mSrcNet.getClass().getName()+"@"+System.identityHashCode(mSrcNet)) ) + "; " );
		result.append( "Net DstNet = " + ( mDstNet == null ? "null" : (mDstNet.getClass().getName()+"@"+System.identityHashCode(mDstNet)) ) + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected PathImplBase( ) {
		mSrcNet = null;
		mDstNet = null;
	}


	/**
	 * Construct an initialized object.
	 */
	protected PathImplBase( Net aSrcNet, Net aDstNet ) {
		// Stored as given; null is accepted for either end.
		mSrcNet = aSrcNet;
		mDstNet = aDstNet;
	}


	/**
	 * Setter for SrcNet.
	 */
	public void setSrcNet( Net aSrcNet ) {
		mSrcNet = aSrcNet;
	}

	/**
	 * Setter for DstNet.
	 */
	public void setDstNet( Net aDstNet ) {
		mDstNet = aDstNet;
	}



}
