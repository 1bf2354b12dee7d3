/*
 * Keeps a model's ModelUser entries and answers credential checks against them. Each check scans
 * the list in insertion order. For each entry it unscrambles the stored password, then compares it
 * and the login ID with the given plain strings; the first full match wins. validateUser,
 * getUserRole and getUserRoleString share this scan and differ only in what they return. The whole
 * list is serialized as a single object.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

class ModelUserSecurityHelper implements Externalizable
{
	/**
	 * Duplicate login IDs are allowed. An entry matches only if its password matches too, so the
	 * earliest matching pair decides the result.
	 */
	ArrayList<ModelUser> m_lstModelUsers = new ArrayList<ModelUser>();
	static final long serialVersionUID = -444712216670523372L;
    
    /**
     * Default constructor for Externalizable.
     */
    public ModelUserSecurityHelper()
    {
        // For Externalizable serialization
    }
	
	void addModelUser(String sLoginID, byte[] byArrEpass, String sRole)
	{
		m_lstModelUsers.add( new ModelUser( sLoginID, byArrEpass, sRole));
	}
	
	/**
	 * A null ID or password returns false without scanning, and an empty list also yields false.
	 */
	boolean validateUser( String sLoginID, String sPassword)
	{
		if( sLoginID != null && sPassword != null)
		{
			for (ModelUser modelUser : m_lstModelUsers)
	    	{
				String sUserPass = modelUser.getStringPassword();
				
	    		if( sLoginID.equals( modelUser.getLoginID()) &&
	    				sPassword.equals(sUserPass))
	    		{
	    			return true;
	    		}
	    	}
			return false;
		}
		else
		{
			return false;
		}	
	}
	
	/**
	 * Returns null both for no match and for null input, so callers cannot get a role without
	 * valid credentials.
	 */
	ModelUserRole getUserRole( String sLoginID, String sPassword)
	{
		if( sLoginID != null && sPassword != null)
		{
			for (ModelUser modelUser : m_lstModelUsers)
	    	{
				String sUserPass = modelUser.getStringPassword();
				
	    		if( sLoginID.equals( modelUser.getLoginID()) &&
	    				sPassword.equals(sUserPass))
	    		{
	    			return modelUser.getRole();
	    		}
	    	}
			return null;
		}
		else
		{
			return null;
		}	
	}
	
	
	String getUserRoleString( String sLoginID, String sPassword)
	{
		if( sLoginID != null && sPassword != null)
		{
			for (ModelUser modelUser : m_lstModelUsers)
	    	{
				String sUserPass = modelUser.getStringPassword();
				
	    		if( sLoginID.equals( modelUser.getLoginID()) &&
	    				sPassword.equals(sUserPass))
	    		{
	    			return modelUser.getRoleString();
	    		}
	    	}
			return null;
		}
		else
		{
			return null;
		}	
	}

	public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // The list is written whole, so each ModelUser goes through its own writeExternal.
        writeOut.writeObject(m_lstModelUsers);
    }
    /**
     * Reads the fields of this class from an ObjectInput stream.
     * 
     * @param readIn the ObjectInput stream to read the object from
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
	public void readExternal(ObjectInput readIn)
        throws IOException, ClassNotFoundException
    {
        // Replaces the list with the deserialized one, so any users added before readExternal are
        // discarded.
        m_lstModelUsers = (ArrayList<ModelUser>)readIn.readObject();
    }
    
    public String toString()
    {
    	StringBuilder sBuffer = new StringBuilder(265);
    	sBuffer.append("\nModelSecurityHelper: \n");
    	for (ModelUser model : m_lstModelUsers)
        {
    		sBuffer.append(model.toString());
        }
    	return sBuffer.toString();
    }
}
