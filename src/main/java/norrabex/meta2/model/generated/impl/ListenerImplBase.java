package norrabex.meta2.model.generated.impl;

import java.util.Collection;
import java.util.HashSet;

import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Protocol;

/**
 * Implementation base class for Listener interface.
 */
public abstract class ListenerImplBase implements Listener {

	protected Interface mInterface;
	protected int mPort;
	/**
	 * Holds whatever collection the initialized constructor received, so it may be null or a type
	 * that allows duplicates; addToProtocols replaces null with a HashSet.
	 */
	protected Collection< Protocol > mProtocols;


	/**
	 * Getter for Interface.
	 * 
	 * @return Value of Interface.
	 */
	public Interface getInterface( ) {
		return mInterface;
	}

	/**
	 * Getter for Port.
	 * 
	 * @return Value of Port.
	 */
	public int getPort( ) {
		return mPort;
	}

	/**
	 * Getter for Protocols.
	 * 
	 * @return Value of Protocols.
	 */
	public Collection< Protocol > getProtocols( ) {
		// Returns the live collection, so a caller's changes alter this listener.
		return mProtocols;
	}



	/**
	 * Find a compatible protocol from a protocol
	 * 
	 * @return Matching Protocol
	 */
	public abstract Protocol findCompatibleProtocol( Protocol aProtocol );


	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// The interface appears only as its class name and identity hash, not its own toString, so
		// the text stays one level deep.
		result.append( "Interface Interface = " + ( mInterface == null ? "null" : (mInterface.getClass().getName()+"@"+System.identityHashCode(mInterface)) ) + "; " );
		result.append( "int Port = " + mPort + "; " );
		result.append( "Collection<Protocol> Protocols = " + mProtocols + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected ListenerImplBase( ) {
		mInterface = null;
		// The port stays 0 here, and the protocol set starts empty rather than null.
		mProtocols = new HashSet<>();
	}


	/**
	 * Construct an initialized object.
	 */
	protected ListenerImplBase( Interface aInterface, int aPort, Collection< Protocol > aProtocols ) {
		mInterface = aInterface;
		mPort = aPort;
		// Kept by reference, not copied.
		mProtocols = aProtocols;
	}


	/**
	 * Setter for Interface.
	 */
	public void setInterface( Interface aInterface ) {
		mInterface = aInterface;
	}

	/**
	 * Setter for Port.
	 */
	public void setPort( int aPort ) {
		mPort = aPort;
	}



	/**
	 * Add a Protocol to the Protocols collection.
	 */
	public void addToProtocols( Protocol aProtocols ) {
		if ( mProtocols == null ) {
			mProtocols = new HashSet< Protocol >();
		}
		// In a HashSet, a protocol equal to one already held is not added again.
		mProtocols.add( aProtocols );
	}


}
