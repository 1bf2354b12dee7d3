/*
 * One login entry of a model: a login ID, a password held as scrambled bytes, and a role string.
 * getStringPassword unscrambles the bytes through Scramble so callers can compare against a plain
 * password. getRole maps the role string onto one of the two shared ModelUserRole instances.
 * Serialization writes the three values as objects, in one order.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.security.Scramble;

class ModelUser implements Externalizable
{
	String m_sLoginID;
	/**
	 * Scrambled password bytes. The same array passed to the constructor is kept, and getPassword
	 * returns it as is.
	 */
	byte[] m_byArrEpass;
	String m_sRole;
	static final long serialVersionUID = 1875763846543679878L;
    
    /**
     * Default constructor for Externalizable.
     */
    public ModelUser()
    {
        // For Externalizable serialization
    }

	ModelUser(String sLoginID, byte[] byArrEpass, String sRole)
	{
		m_sLoginID = sLoginID;
		m_byArrEpass = byArrEpass;
		m_sRole = sRole;
	}
	
	public String getLoginID()
	{
		return m_sLoginID;
	}
	
	public byte[] getPassword()
	{
		return m_byArrEpass;
	}
	
	public String getStringPassword()
	{
		return Scramble.unScrambleFromBA(m_byArrEpass);
	}
	
	public ModelUserRole getRole()
	{
		// Exact, case-sensitive match. "Admin" gives ADMIN_ROLE, while "admin" or any other value
		// gives USER_ROLE. A null role throws here.
		if(m_sRole.equals("Admin"))
		{
			return ModelUserRole.ADMIN_ROLE;
		}
		else
		{
			return ModelUserRole.USER_ROLE;
		}
	}
	
	/**
     * Writes the fields of this class to an ObjectOutput stream.
     * 
     * @param writeOut the ObjectOutput stream to write the object to
     * 
     * @throws IOException
     */
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        writeOut.writeObject(m_sLoginID);
		writeOut.writeObject(m_byArrEpass);
		writeOut.writeObject(m_sRole);
    }
    /**
     * Reads the fields of this class from an ObjectInput stream.
     * 
     * @param readIn the ObjectInput stream to read the object from
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput readIn)
        throws IOException, ClassNotFoundException
    {

        // Read order mirrors writeExternal: ID, scrambled bytes, then role.
        m_sLoginID = (String)readIn.readObject();
        m_byArrEpass = (byte[]) readIn.readObject();
        m_sRole = (String)readIn.readObject();
    }
    public String toString()
    {
    	StringBuffer sBuffer = new StringBuffer(265);
        sBuffer.append("\nModel User login ID: " + m_sLoginID);
        // the password is masked so it never ends up in logs
        sBuffer.append("\nPassword: ********");
        sBuffer.append("\nRole: " + m_sRole);
        return sBuffer.toString();
    }
    
	/**
	 * The raw string, unlike getRole, so values other than "Admin" are returned as stored rather
	 * than folded into USER_ROLE.
	 */
	public String getRoleString()
	{
		return m_sRole;
	}

}
