/*
 * Describes one host: its label, name, id, IP address, listener port, SSL flags, data port and OS
 * type. It also holds the OmniServer instances on the host and its data connections, keyed by
 * name. addServer links each new server back to this host through setParent. Several queries scan
 * the server list for sending, AS/400 or UDB servers. Serialization writes only the server ids.
 * readExternal resolves those ids through the MetaDataCollection singleton, so the servers must
 * already be registered there before a host is read. The OS checks are case-sensitive substring
 * tests on the OS type.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrabex.model.DataConnection;

public class OmniHost implements Externalizable
{

    private String m_sLabel;
    private String m_sHostName;
    private String m_sHostId;
    private String m_sIPAddress;
    private int m_nListenerPort;
    /**
     * Kept unique by label through addServer, in the order the servers were added. writeExternal
     * and toString both rely on that order.
     */
    private ArrayList<OmniServer> m_listServers;

	Map<String, DataConnection> m_dataConnectionsMap = new HashMap<String, DataConnection>();
    
    /**
     * Derived flag. It becomes true once either setSSLA or setSSLE receives true, and passing
     * false to them does not clear it.
     */
    private boolean m_bUseSSL;
    private boolean m_bSSLA;
    private boolean m_bSSLE;
    
    private int m_nDataPort = 0;
    
    /**
     * Starts empty so the contains-based OS checks work before setOSType is called. A null passed
     * to setOSType would make them throw.
     */
    private String m_sOSType = "";
    
    static final long serialVersionUID = -1881825606577922674L;

    /**
     * The list is created here because readExternal appends to it rather than creating its own.
     */
    public OmniHost()
    {
        m_listServers = new ArrayList<OmniServer>();
    }

    public OmniHost(String sLabel, String sHostName, String sHostId, String sIP,
            int port)
    {
        m_sLabel = sLabel;
        m_sHostName = sHostName;
        m_sHostId = sHostId;
        m_sIPAddress = sIP;
        m_nListenerPort = port;
        m_listServers = new ArrayList<OmniServer>();
        m_bUseSSL = false;
    }
    
    public void setDataPort(int nDataPort)
    {
        m_nDataPort = nDataPort;
    }

    public int getDataPort()
    {
        return m_nDataPort;
    }


    public void setSSLA(boolean bSSLA)
    {
        m_bSSLA = bSSLA;
        if(bSSLA == true)
        {
            m_bUseSSL = true;
        }
    }
    
    public void setSSLE(boolean bSSLE)
    {
        m_bSSLE = bSSLE;
        if(bSSLE == true)
        {
            m_bUseSSL = true;
        }
    }
    
    public boolean isSSLA()
    {
        return m_bSSLA;
    }
    
    public boolean isSSLE()
    {
        return m_bSSLE;
    }
    
    public boolean useSSL()
    {
        return m_bUseSSL;
    }
    
    /**
     * A server whose label is already present is ignored, and its parent is left unchanged. A null
     * label makes getServer return null, so such a server is always added.
     */
    public void addServer(OmniServer server)
    {
        String sServerLabel = server.getServerLabel();
        if ( getServer(sServerLabel) == null)
        {
            m_listServers.add(server);
            server.setParent(this);
        }
    }

    public int getListenerPort()
    {
        return m_nListenerPort;
    }

    public String getHostName()
    {
        return m_sHostName;
    }

    public String getLabel()
    {
        return m_sLabel;
    }

    public String getId()
    {
        return m_sHostId;
    }

	public String getOSType()
    {
        return m_sOSType;
    }

    public void setOSType(String sOSType)
    {
        this.m_sOSType = sOSType;
    }

    public String getHostAddress()
    {
        return m_sIPAddress;
    }

    /**
     * Returns null rather than an empty array when there are no servers; toString checks for that.
     */
    public String[] getServerLabels()
    {
        int nListLength = m_listServers.size();
        if (nListLength == 0)
        {
            return null;
        }
        String[] arrayServers = new String[nListLength];
        for (int ni = 0; ni < nListLength; ni++)
        {
            arrayServers[ni] = m_listServers.get(ni)
                    .getServerLabel();
        }
        return arrayServers;
    }
    /**
     * Skips null entries and matches labels exactly, case included. The first match in list order
     * is returned.
     */
    public OmniServer getServer( String sLabel)
    {
        if ( sLabel == null)
            return null;

        for( OmniServer server: m_listServers)
        {
        	if(server == null)
        		continue;
        	
            if (server.getServerLabel().equals(sLabel))
                return server;
        }
        return null;
    }
    public OmniServer getServer(int nServerId)
    {

        for( OmniServer server: m_listServers)
        {
        	if(server == null)
        		continue;
        	
            if (server.getServerId() == nServerId)
                return server;
        }
        return null;
    }

    /**
     * Case-sensitive substring test, so "Windows Server" matches but "WINDOWS" does not.
     */
    public boolean isWindows()
    {
        return (m_sOSType.contains("Win"));
    }

    public boolean isAs400()
    {
        return (m_sOSType.contains("AS400") || m_sOSType.contains("OS/400"));
    }
    
    /**
     * Answers with true if this host contains sending server instances 
     * representing AS/400 databases.
     * 
     * @return boolean
     */
    public boolean containsAs400Servers()
    {
    	// Only servers that are sending count. A receiving AS/400 server does not make this true.
    	if ( m_listServers == null)
    	{
    		return false;
    	}

    	for ( OmniServer server: m_listServers)
    	{
    		if ( server.isSending() && server.isAS400())
    			return true;
    	}
    	return false;
    }

    /**
     * Answers with true if this host contains server instances representing UDB databases.
     * 
     * @return boolean
     */
    public boolean containsUdbServers()
    {
        // Unlike containsUdbSourceServers, this counts every server, sending or not.
        for ( OmniServer server: getServers())
        {
        	if ( server.isUDB())
        	{
                return true;
            }
        }
        return false;
    }

    public boolean isOS390()
    {
        return (m_sOSType.contains("z/OS"));
    }

    public boolean isUNIX()
    {
        return (m_sOSType.contains("Sun")||m_sOSType.contains("HP-")||
        		m_sOSType.contains("AIX")||m_sOSType.contains("Linu"));
    }

    /**
     * A read-only view backed by the live list, so servers added later show through it.
     */
    public List<OmniServer> getServers()
    {
        return Collections.unmodifiableList(m_listServers);
    }
    
    /**
     * Scans this host for servers sending data to determine if this host is a source.
     * 
     * @return boolean
     */
    public boolean isSource()
    {
    	if ( m_listServers == null)
    	{
    		return false;
    	}

    	for ( OmniServer server: m_listServers)
    	{
    		if ( server.isSending() )
    			return true;
    	}
    	return false;
    }
    
    /**
     * Scans this host for servers sending data to determine if this host contains any UDB
     * source servers. Answers true if it does, false otherwise.
     * 
     * @return boolean
     */
    public boolean containsUdbSourceServers()
    {
    	if ( m_listServers == null)
    	{
    		return false;
    	}

    	for ( OmniServer server: m_listServers)
    	{
    		if ( server.isSending() && server.isUDB())
    			return true;
    	}
    	return false;
    }
    
    /**
     * Scans this host for servers sending data to construct a full list of the source servers
     * found on this host. If no source servers exist, this methods answers with null.
     * 
     * @return List of OmniServer
     */
    public List<OmniServer> getSourceServers()
    {
    	if ( m_listServers == null)
    	{
    		return null;
    	}
    	
        // Created lazily, so the method returns null rather than an empty list when no server is
        // sending.
        List<OmniServer> srcServerList = null;

        for ( OmniServer server: m_listServers)
    	{
    		if ( server.isSending())
    		{
                if (srcServerList == null)
                {
                    srcServerList = new ArrayList<OmniServer>();
                }
                
                srcServerList.add(server);
            }
        }

        return srcServerList;
    }

    /**
     * Writes the fields of this class to an ObjectOutput stream.
     * 
     * @param writeOut
     *            the ObjectOutput stream to write the object to
     * 
     * @throws IOException
     */
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // For e-serialization
        writeOut.writeObject(m_sLabel);
        writeOut.writeObject(m_sHostName);
        writeOut.writeObject(m_sHostId);
        writeOut.writeObject(m_sIPAddress);
        writeOut.writeInt(m_nListenerPort);

        // Only ids are written, in list order, because readExternal rebuilds the list from the
        // shared collection. The server objects themselves are never stored here.
        int[] serverId = new int[m_listServers.size()];
        for (int ni = 0; ni < serverId.length; ni++)
        {
        	OmniServer server = m_listServers.get(ni);
            serverId[ni] = server.getServerId();
        }
        writeOut.writeObject(serverId);
        writeOut.writeBoolean(m_bSSLA);
        writeOut.writeBoolean(m_bSSLE);
        writeOut.writeInt(m_nDataPort);
        writeOut.writeObject(m_sOSType);
        // The whole map is written as one object, after the scalar fields. readExternal expects
        // this exact order.
        writeOut.writeObject(m_dataConnectionsMap);
    }
    
    /**
     * Reads the fields of this class from an ObjectInput stream.
     * 
     * @param readIn
     *            the ObjectInput stream to read the object from
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings( "unchecked")
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException
    {
        // For e-serialization
        MetaDataCollection mdCollection = MetaDataCollection.getInstance();
        // Values are read in the order writeExternal wrote them.
        m_sLabel = (String) readIn.readObject();
        m_sHostName = (String) readIn.readObject();
        m_sHostId = (String) readIn.readObject();
        m_sIPAddress = (String) readIn.readObject();
        m_nListenerPort = readIn.readInt();

        // rebuild Server list configured on the host
        int[] serverID = (int[]) readIn.readObject();
        for (int i : serverID)
        {
            // The id must already be present in the collection. A missing server comes back as
            // null, and setParent on it then throws.
            OmniServer tempServer = mdCollection.getServer(i);
            m_listServers.add(tempServer);
            tempServer.setParent(this);
        }
        m_bSSLA = readIn.readBoolean();
        m_bSSLE = readIn.readBoolean();
        
        // m_bUseSSL is not written, so it is rebuilt from the two flags, just as the setters would
        // set it.
        if(m_bSSLA == true || m_bSSLE == true)
        {
            m_bUseSSL = true;
        }
        m_nDataPort = readIn.readInt();
        m_sOSType = (String) readIn.readObject();
        
		Map<String, DataConnection> dataConnections = (Map<String, DataConnection>) readIn.readObject();
		// Replaces the map created at construction, so connections added before reading are lost.
		m_dataConnectionsMap = dataConnections;
    }

    public String toString()
    {
        StringBuilder sbDisplay = new StringBuilder(" ");

        String[] sServers = getServerLabels();

        // no need to translate
        sbDisplay.append(" ").append(MetaConstants.sNEWLINE).append("Host:")
                .append(getLabel()).append(", Name=").append(getHostName())
                .append(", ID=").append(m_sHostId).append(", at IP address ")
                .append(getHostAddress()).append(", with listener port = ")
                .append(getListenerPort()).append(". use SSL? = ")
                .append(useSSL() ? "true" : "false").append(". use SSLA? = ")
                .append(isSSLA()? "true" : "false").append(". use SSLE? = ")
                .append(isSSLE()? "true" : "false")
                .append(", Data Port = ").append(m_nDataPort)
                .append(", OS Type = ").append(m_sOSType)
                .append(" contains servers:");

        if (sServers != null)
        {
            // Walks the list by position, because getServerLabels returns one label per list entry
            // in the same order.
            for (int ni = 0; ni < sServers.length; ni++)
            {
                OmniServer refServer = m_listServers.get(ni);
                if (refServer != null)
                {
                    sbDisplay.append(refServer.toString());
                }
            }
        }
        sbDisplay.append(MetaConstants.sNEWLINE);
        return sbDisplay.toString();
    }
    
    /* DATA CONNECTION SECTION */
	/**
	 * Map is keyed by connection name, case sensitive
	 * 
	 */
	public void addDataConnection(DataConnection connection)
	{
		// The first connection stored under a name wins, and a later one with the same name is
		// ignored. Names are compared case-sensitively.
		if(connection != null && m_dataConnectionsMap.containsKey(connection.getName())==false)
		{
			m_dataConnectionsMap.put(connection.getName(), connection);
		}
	}
	
	public Map<String, DataConnection> getDataConnection()
	{
		// The live map, so changes made by the caller affect this host and what it later
		// serializes.
		return m_dataConnectionsMap;
	}
	
    public DataConnection getDataConnection(String dataConnectionReference)
    {
    	DataConnection connection = null;
    	// A name that is not present, or null, yields null.
    	if (m_dataConnectionsMap.containsKey(dataConnectionReference))
    	{
    		connection = m_dataConnectionsMap.get(dataConnectionReference);
    	}
    	
    	return connection;
    }
}
