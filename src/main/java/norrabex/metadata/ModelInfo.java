/*
 * Records which model a serialized metadata object belongs to: name, project id, version,
 * timestamp, XML kernel version, two security flags, and optional email information. Every value
 * except the email information is fixed at construction. The email information is set later
 * through setEmailInformation. writeExternal and readExternal use the same eight-value order.
 * equals compares every field except the email information, and a missing project id on either
 * side counts as a match.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A small class to contain the information that describes to which
 * model a serialized metadata object belongs and which version it is.
 */

public class ModelInfo implements Externalizable 
{

    private String m_sModelName;

    // System generated id that can later be matched between
    // pre-existing ExtractTask-CubeModel linkage and
    // current deserialized model.
    private String m_sProjectId;
    private String m_sVersion;
    private String m_sTimeStamp;
    private String m_sXMLKernelVersion;

    // Is this model to be secured?
    private boolean m_bModelUserSecure;

    // Turn on logging if this is true else turn if off.
    private boolean m_bSecureLogging;
	
	/**
	 * Stays null unless setEmailInformation is called. It is written as an object even when null,
	 * and toString prints nothing for it in that case.
	 */
	private EmailInformation m_emailInfo = null;
	
    static final long serialVersionUID = 1751461150227859574L;
    
    /**
     * Default constructor for Externalizable.
     */
    public ModelInfo()
    {
        // For Externalizable serialization
    }

    /**
     * Constructor for translated models.
     * 
     * @param sModelName model name extracted from the XML kernel
     * @param sProjectID system generated project id
     * @param sVersion version number as specified by the model builder.
     * @param sTimeStamp model time stamp.
     * @param sXMLKernelVersion major minor number distingusihing XML kernle
     *        version between models.
     * @param bModelUserSecure whether the model is secured
     * @param bSecureLogging whether secure logging is on
     */
    public ModelInfo(String sModelName,
    				String sProjectID,
                    String sVersion, 
                    String sTimeStamp, 
                    String sXMLKernelVersion,
                    boolean bModelUserSecure,
                    boolean bSecureLogging)
    {
        m_sModelName = sModelName;
        m_sProjectId = sProjectID;
        m_sVersion = sVersion;
        m_sTimeStamp = sTimeStamp;
        m_sXMLKernelVersion = sXMLKernelVersion;
        
        m_bModelUserSecure = bModelUserSecure;
        m_bSecureLogging = bSecureLogging;
    }
    
    public void setEmailInformation(EmailInformation emailInformation)
	{
		m_emailInfo = emailInformation;
	}
    
    public EmailInformation getEmailInformation()
    {
    	return m_emailInfo;
    }
    
    public boolean isModelUserSecurityEnabled()
    {
    	return m_bModelUserSecure;
    }
    
    public String getXMLKernelVersion()
    {
        return m_sXMLKernelVersion;
    }

    public String getModelName()
    {
        return m_sModelName;
    }
    
    public String getProjectId()
    {
    	return m_sProjectId;
    }

    public String getModelVersion()
    {
        return m_sVersion;
    }

    public String getModelTimeStamp()
    {
        return m_sTimeStamp;
    }
    
    public boolean isSecureLoggingOn()
    {
    	return m_bSecureLogging;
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

        // For e-serialization
        writeOut.writeObject(m_sModelName);
        writeOut.writeObject(m_sProjectId);
        writeOut.writeObject(m_sVersion);
        writeOut.writeObject(m_sTimeStamp);
        writeOut.writeObject(m_sXMLKernelVersion);
        // The two flags are written as primitives between the strings and the email object.
        // readExternal must read them with readBoolean at exactly this point, or every later value
        // is misread.
        writeOut.writeBoolean(m_bModelUserSecure);
        writeOut.writeBoolean(m_bSecureLogging);
        writeOut.writeObject(m_emailInfo);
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
    	// Mirrors writeExternal: five strings, two booleans, then the email object.
    	m_sModelName = (String)readIn.readObject();
    	m_sProjectId = (String)readIn.readObject();
        m_sVersion = (String)readIn.readObject();
        m_sTimeStamp = (String)readIn.readObject();
        m_sXMLKernelVersion = (String)readIn.readObject();   
        m_bModelUserSecure = readIn.readBoolean();
        m_bSecureLogging = readIn.readBoolean();
        // The email object comes back through its own deserialization and a cast, so a null
        // written by writeExternal comes back as null.
        m_emailInfo = (EmailInformation) readIn.readObject();
    }

    
    /**
     * Declared with a ModelInfo parameter, so it overloads Object.equals and is chosen only when
     * the argument's static type is ModelInfo. This object's version, name, timestamp and kernel
     * version must be non-null, and so must the argument, or the string comparisons throw.
     */
    public boolean equals ( ModelInfo modelInfo )
    {
    	if ( m_sVersion.equals(modelInfo.getModelVersion()) && 
    			m_sModelName.equals(modelInfo.getModelName()) &&
                m_sTimeStamp.equals(modelInfo.getModelTimeStamp()) &&
                m_bModelUserSecure == modelInfo.isModelUserSecurityEnabled() &&
    			m_bSecureLogging == modelInfo.isSecureLoggingOn() &&
                m_sXMLKernelVersion.equals(modelInfo.getXMLKernelVersion()))
    	{
    		// The modelInfo passed in might have the null porjecid, do not compare for old metadata
    		if ( m_sProjectId != null && modelInfo.getProjectId() != null)
    		{
    			// Example: ids "P1" and "P1" match, while "P1" and "P2" do not. "P1" against a
    			// null id skips this check and returns true.
    			return m_sProjectId.equals(modelInfo.getProjectId());
    		}
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    public String getSummaryString()
    {
    	// Single-line form that leaves out the two flags and the email information.
    	return "Name \"" + m_sModelName + "\"; ProjectId - "+ m_sProjectId + "\"; Version - " + m_sVersion 
    			+"; Timestamp - " + m_sTimeStamp + 
    			"; XML Kernel Compatibility version - " 
    			+ m_sXMLKernelVersion;
    }
    
    public String toString()
    {
    	// Multi-line form that includes both flags. The email information is appended on its own
    	// line only when it is set.
    	return "\n ModelInfo: Name - "  + m_sModelName+ " ProjectId - "+ m_sProjectId +
    			" Version - " + m_sVersion 
    			+" Timestamp - " + m_sTimeStamp + 
    			"XML Kernel Compatibility version - " 
    			+ m_sXMLKernelVersion + " Model is secure " + ( m_bModelUserSecure ? "true" : "false")
    			+ " Logging is secure"+ (m_bSecureLogging? "true": "false") + "\n" + ((m_emailInfo == null) ? "":m_emailInfo.toString());
    }
}
