package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Properties;

/**
 * Has All required information for Creating an DmxCdcDb2zDatabase.
 *
 */
public class DmxCdcDb2zDatabaseInfo extends DatabaseInfo implements Externalizable {
    private static final long serialVersionUID = -4839317403981142644L;
    
    private String m_captureServer;
    private String m_captureServerPort;
    private String m_captureAgent; 
    private String m_privateKey;
    private String m_jclIspfLib;
    private String m_jclJobCard;
    private String m_jclJobLib;
    private String m_ftpServer;
    private String m_ftpUserName; 
    private String m_ftpPassword;
    /**
     * Constant type tag; it is not part of the externalized form because it never changes.
     */
    private final String m_type = "DB2";

    /**
     * Builds a new Properties object on each call. Properties rejects null values, so the capture
     * server, port and agent must all be set before this is called or a NullPointerException is
     * thrown.
     */
    public Properties getConnectorProperty() {
        Properties connectorProp = new Properties();
        connectorProp.setProperty("dmx.connector.hostname", getCaptureServer());
        connectorProp.setProperty("dmx.connector.port", getCaptureServerPort());
        connectorProp.setProperty("dmx.connector.dmxcdc.capture.name", getCaptureAgent());
        // The private key is optional, so its key is added only when a path is set.
        if (getPrivateKey() != null) {
            connectorProp.setProperty("dmx.connector.dmxcdc.private.key.path", getPrivateKey());
        }
        return connectorProp;
    }

    public String getPublisherUrl(String targetName) {
        String port = m_captureServerPort;
        // A null or empty port falls back to 2626, while getConnectorProperty passes the port
        // through unchanged.
        if (port == null || port.isEmpty()) {
            // default capture port
            port = "2626";
        }       
        String publisherUrl = String.format("cdc://%s:%s/%s/%s", m_captureServer, port, m_captureAgent, targetName);
        return publisherUrl;
    }
    
    public String getPrivateKey() {
        return m_privateKey;
    }
    public void setPrivateKey(String m_privateKey) {
        this.m_privateKey = m_privateKey;
    }
    public String getCaptureServer() {
        return m_captureServer;
    }
    public void setCaptureServer(String m_captureServer) {
        this.m_captureServer = m_captureServer;
    }
    
    public String getCaptureServerPort() {
        return m_captureServerPort;
    }
    public void setCaptureServerPort(String m_captureServerPort) {
        this.m_captureServerPort = m_captureServerPort;
    }
    
    public String getCaptureAgent() {
        return m_captureAgent;
    }
    public void setCaptureAgent(String m_captureAgent) {
        this.m_captureAgent = m_captureAgent;
    }
    
    public String getJclIspfLib() {
        return m_jclIspfLib;
    }   
    public void setJclIspfLib(String m_jclIspfLib) {
        this.m_jclIspfLib = m_jclIspfLib;
    }
    
    public String getJclJobCard() {
        return m_jclJobCard;
    }   
    public void setJclJobCard(String m_jclJobCard) {
        this.m_jclJobCard = m_jclJobCard;
    }

    public String getJclJobLib() {
        return m_jclJobLib;
    }
    public void setJclJobLib(String m_jclJobLib) {
        this.m_jclJobLib = m_jclJobLib;
    }
    
    public String getFtpServer() {
        return m_ftpServer;
    }
    public void setFtpServer(String m_ftpServer) {
        this.m_ftpServer = m_ftpServer;
    }
    
    public String getFtpUserName() {
        return m_ftpUserName;
    }
    public void setFtpUserName(String m_ftpUserName) {
        this.m_ftpUserName = m_ftpUserName;
    }
    
    public String getFtpPassword() {
        return m_ftpPassword;
    }
    public void setFtpPassword(String m_ftpPassword) {
        this.m_ftpPassword = m_ftpPassword;
    }
    
    /**
     * Writes each field as an object, so null fields are written as null references. The order
     * here is the stream format: a new field must be added at the same position in readExternal,
     * or every later field would be read into the wrong member.
     */
    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_captureServer);
        writeOut.writeObject(m_captureServerPort);
        writeOut.writeObject(m_captureAgent);
        writeOut.writeObject(m_privateKey);     
        writeOut.writeObject(m_jclIspfLib);
        writeOut.writeObject(m_jclJobCard);
        writeOut.writeObject(m_jclJobLib);
        writeOut.writeObject(m_ftpServer);
        writeOut.writeObject(m_ftpUserName);
        writeOut.writeObject(m_ftpPassword);
    }

    /**
     * Fills the properties from the stream, in the order written by
     * writeExternal.
     * 
     * @param readIn
     *            the Stream from where the object is initialized
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
        // Each cast assumes a String or null at this position, as written by writeExternal.
        m_captureServer = (String)readIn.readObject();
        m_captureServerPort = (String)readIn.readObject();
        m_captureAgent = (String)readIn.readObject();
        m_privateKey = (String)readIn.readObject();
        m_jclIspfLib = (String)readIn.readObject();
        m_jclJobCard = (String)readIn.readObject();
        m_jclJobLib = (String)readIn.readObject();
        m_ftpServer = (String)readIn.readObject();
        m_ftpUserName = (String)readIn.readObject();
        m_ftpPassword = (String)readIn.readObject();
    }
    
    /**
     * Only non-null fields are listed, each as "Label: value; ", the FTP password value shown as
     * "****". With only the server "h1" set the
     * result is "Database Information: Capture Server: h1; ".
     */
    @Override
    public String toString() {
        // The labels are fixed text that callers reading this output may match on, so keep them
        // unchanged when adding fields.
        StringBuffer sbDisplay = new StringBuffer(512);
        sbDisplay.append("Database Information: ");

        if (m_captureServer != null)
            sbDisplay.append("Capture Server: " + m_captureServer + "; ");
        if (m_captureServerPort != null)
            sbDisplay.append("Capture Server port: " + m_captureServerPort + "; ");
        if (m_captureAgent != null) 
            sbDisplay.append("Capture agent: " + m_captureAgent + "; ");
        if (m_privateKey != null)
            sbDisplay.append("Private key: " + m_privateKey + "; ");
        if (m_jclIspfLib != null)
            sbDisplay.append("UISPF LIB " + m_jclIspfLib + "; ");
        if (m_jclJobCard != null)
            sbDisplay.append("Job card: " + m_jclJobCard + "; ");
        if (m_jclJobLib != null)
            sbDisplay.append("Job lib: " + m_jclJobLib + "; ");
        if (m_ftpServer != null)
            sbDisplay.append("FTP Server: " + m_ftpServer + "; ");
        if (m_ftpUserName != null)
            sbDisplay.append("FTP user: " + m_ftpUserName + "; ");
        if (m_ftpPassword != null)
            sbDisplay.append("FTP password: ****; ");
        
        return sbDisplay.toString();
    }
}
