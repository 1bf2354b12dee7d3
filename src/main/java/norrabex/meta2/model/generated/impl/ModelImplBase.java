package norrabex.meta2.model.generated.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import norrabex.meta2.dataflow.generated.Dataflow;
import norrabex.meta2.dataflow.generated.TableDef;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.EmailInfo;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.User;
import norrabex.meta2.network.generated.Network;

/**
 * Implementation base class for Model interface.
 */
public abstract class ModelImplBase implements Model {

	protected String mName;
	protected String mProjectId;
	protected int mVersion;
	protected boolean mSecureLogging;
	protected EmailInfo mEmailInfo;
	protected Network mModelNetwork;
	protected Dataflow mModelDataflow;
	/**
	 * A map is null only when the initialized constructor was given null; the add methods then
	 * create a HashMap, but the find methods do not.
	 */
	protected Map< String,Path > mPaths;
	protected Map< String,User > mUsers;
	protected Map< String,Host > mHosts;
	protected Map< String,Distribution > mDistributions;
	protected Map< String,TableDef > mTableDefinitions;


	/**
	 * Getter for Name.
	 * 
	 * @return Value of Name.
	 */
	public String getName( ) {
		return mName;
	}

	/**
	 * Getter for ProjectId.
	 * 
	 * @return Value of ProjectId.
	 */
	public String getProjectId( ) {
		return mProjectId;
	}

	/**
	 * Getter for Version.
	 * 
	 * @return Value of Version.
	 */
	public int getVersion( ) {
		return mVersion;
	}

	/**
	 * Getter for SecureLogging.
	 * 
	 * @return Value of SecureLogging.
	 */
	public boolean getSecureLogging( ) {
		return mSecureLogging;
	}

	/**
	 * Getter for EmailInfo.
	 * 
	 * @return Value of EmailInfo.
	 */
	public EmailInfo getEmailInfo( ) {
		return mEmailInfo;
	}

	/**
	 * Getter for ModelNetwork.
	 * 
	 * @return Value of ModelNetwork.
	 */
	public Network getModelNetwork( ) {
		return mModelNetwork;
	}

	/**
	 * Getter for ModelDataflow.
	 * 
	 * @return Value of ModelDataflow.
	 */
	public Dataflow getModelDataflow( ) {
		return mModelDataflow;
	}

	/**
	 * Getter for Paths.
	 * 
	 * @return Value of Paths.
	 */
	public Map< String,Path > getPaths( ) {
		// Returns the live map, so a caller's edits change this model.
		return mPaths;
	}

	/**
	 * Finder method for Paths.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public Path findInPaths( String aKey ) {
		// Returns null for an unknown key and throws NullPointerException if the map itself is
		// null.
		return mPaths.get( aKey );
	}

	/**
	 * Getter for Users.
	 * 
	 * @return Value of Users.
	 */
	public Map< String,User > getUsers( ) {
		return mUsers;
	}

	/**
	 * Finder method for Users.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public User findInUsers( String aKey ) {
		// Same null rules as findInPaths.
		return mUsers.get( aKey );
	}

	/**
	 * Getter for Hosts.
	 * 
	 * @return Value of Hosts.
	 */
	public Map< String,Host > getHosts( ) {
		return mHosts;
	}

	/**
	 * Finder method for Hosts.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public Host findInHosts( String aKey ) {
		// Same null rules as findInPaths.
		return mHosts.get( aKey );
	}

	/**
	 * Getter for Distributions.
	 * 
	 * @return Value of Distributions.
	 */
	public Map< String,Distribution > getDistributions( ) {
		return mDistributions;
	}

	/**
	 * Finder method for Distributions.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public Distribution findInDistributions( String aKey ) {
		// Same null rules as findInPaths.
		return mDistributions.get( aKey );
	}

	/**
	 * Getter for TableDefinitions.
	 * 
	 * @return Value of TableDefinitions.
	 */
	public Map< String,TableDef > getTableDefinitions( ) {
		return mTableDefinitions;
	}

	/**
	 * Finder method for TableDefinitions.
	 * 
	 * @param aKey Key of hash table.
	 * @return Associated value.
	 */
	public TableDef findInTableDefinitions( String aKey ) {
		// Same null rules as findInPaths.
		return mTableDefinitions.get( aKey );
	}


	/**
	 * Return a set of strings describing the listeners.
	 * 
	 * @return Set of listener strings
	 */
	public abstract Set< String > getListeners( );

	/**
	 * Get path to a host
	 * 
	 * @param aHost Host whose path to get
	 * @return Path to the host
	 */
	public abstract Path getPathTo( Host aHost );



	/**
	 * Generate a string representing this object.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer( "{ " );
		// A null name prints bare and any other value in quotes, so null and the text "null" can
		// be told apart.
		result.append( "String Name = " + ( mName == null ? "null" : ("\""+mName+"\"") ) + "; " );
		result.append( "String ProjectId = " + ( mProjectId == null ? "null" : ("\""+mProjectId+"\"") ) + "; " );
		result.append( "int Version = " + mVersion + "; " );
		result.append( "boolean SecureLogging = " + mSecureLogging + "; " );
		// Referenced objects appear only as class name and identity hash, so their contents never
		// show here.
		result.append( "EmailInfo EmailInfo = " + ( mEmailInfo == null ? "null" : (mEmailInfo.getClass().getName()+"@"+System.identityHashCode(mEmailInfo)) ) + "; " );
		result.append( "Network ModelNetwork = " + ( mModelNetwork == null ? "null" : (mModelNetwork.getClass().getName()+"@"+System.identityHashCode(mModelNetwork)) ) + "; " );
		result.append( "Dataflow ModelDataflow = " + ( mModelDataflow == null ? "null" : (mModelDataflow.getClass().getName()+"@"+System.identityHashCode(mModelDataflow)) ) + "; " );
		// Maps print through their own toString, which includes every entry; the label leaves out
		// the key type.
		result.append( "Map<Path> Paths = " + mPaths + "; " );
		result.append( "Map<User> Users = " + mUsers + "; " );
		result.append( "Map<Host> Hosts = " + mHosts + "; " );
		result.append( "Map<Distribution> Distributions = " + mDistributions + "; " );
		result.append( "Map<TableDef> TableDefinitions = " + mTableDefinitions + "; " );
		result.append( "}" );
		return result.toString();
	}




	/**
	 * Construct an uninitialized object.
	 */
	protected ModelImplBase( ) {
		// The version stays 0 and SecureLogging false; every map starts empty rather than null, so
		// the find methods work at once.
		mName = null;
		mProjectId = null;
		mEmailInfo = null;
		mModelNetwork = null;
		mModelDataflow = null;
		mPaths = new HashMap< String,Path >();
		mUsers = new HashMap< String,User >();
		mHosts = new HashMap< String,Host >();
		mDistributions = new HashMap< String,Distribution >();
		mTableDefinitions = new HashMap< String,TableDef >();
	}


	/**
	 * Construct an initialized object.
	 */
	protected ModelImplBase( String aName, String aProjectId, int aVersion, boolean aSecureLogging, EmailInfo aEmailInfo, Network aModelNetwork, Dataflow aModelDataflow, Map< String,Path > aPaths, Map< String,User > aUsers, Map< String,Host > aHosts, Map< String,Distribution > aDistributions, Map< String,TableDef > aTableDefinitions ) {
		mName = aName;
		mProjectId = aProjectId;
		mVersion = aVersion;
		mSecureLogging = aSecureLogging;
		mEmailInfo = aEmailInfo;
		mModelNetwork = aModelNetwork;
		mModelDataflow = aModelDataflow;
		// All maps are stored by reference, not copied, and may be null.
		mPaths = aPaths;
		mUsers = aUsers;
		mHosts = aHosts;
		mDistributions = aDistributions;
		mTableDefinitions = aTableDefinitions;
	}


	/**
	 * Setter for Name.
	 */
	public void setName( String aName ) {
		mName = aName;
	}

	/**
	 * Setter for ProjectId.
	 */
	public void setProjectId( String aProjectId ) {
		mProjectId = aProjectId;
	}

	/**
	 * Setter for Version.
	 */
	public void setVersion( int aVersion ) {
		mVersion = aVersion;
	}

	/**
	 * Setter for SecureLogging.
	 */
	public void setSecureLogging( boolean aSecureLogging ) {
		mSecureLogging = aSecureLogging;
	}

	/**
	 * Setter for EmailInfo.
	 */
	public void setEmailInfo( EmailInfo aEmailInfo ) {
		mEmailInfo = aEmailInfo;
	}

	/**
	 * Setter for ModelNetwork.
	 */
	public void setModelNetwork( Network aModelNetwork ) {
		mModelNetwork = aModelNetwork;
	}

	/**
	 * Setter for ModelDataflow.
	 */
	public void setModelDataflow( Dataflow aModelDataflow ) {
		mModelDataflow = aModelDataflow;
	}


	/**
	 * Add a Path to the Paths map.
	 */
	public void addToPaths( String aKey, Path aValue ) {
		if ( mPaths == null ) {
			mPaths = new HashMap< String,Path >();
		}
		// put replaces any value already stored under the same key; HashMap also accepts a null
		// key.
		mPaths.put( aKey, aValue );
	}


	/**
	 * Add a User to the Users map.
	 */
	public void addToUsers( String aKey, User aValue ) {
		if ( mUsers == null ) {
			mUsers = new HashMap< String,User >();
		}
		// Same rules as addToPaths.
		mUsers.put( aKey, aValue );
	}


	/**
	 * Add a Host to the Hosts map.
	 */
	public void addToHosts( String aKey, Host aValue ) {
		if ( mHosts == null ) {
			mHosts = new HashMap< String,Host >();
		}
		// Same rules as addToPaths.
		mHosts.put( aKey, aValue );
	}


	/**
	 * Add a Distribution to the Distributions map.
	 */
	public void addToDistributions( String aKey, Distribution aValue ) {
		if ( mDistributions == null ) {
			mDistributions = new HashMap< String,Distribution >();
		}
		// Same rules as addToPaths.
		mDistributions.put( aKey, aValue );
	}


	/**
	 * Add a TableDef to the TableDefinitions map.
	 */
	public void addToTableDefinitions( String aKey, TableDef aValue ) {
		if ( mTableDefinitions == null ) {
			mTableDefinitions = new HashMap< String,TableDef >();
		}
		// Same rules as addToPaths.
		mTableDefinitions.put( aKey, aValue );
	}


}
