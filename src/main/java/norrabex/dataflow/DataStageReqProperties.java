/*
 * Describes a DataStage server request by server label, port, project and job name, and turns the
 * server label into a server object only on the first getServer call. The port is serialized as a
 * primitive int between the string fields, so writeExternal and readExternal must keep the same
 * order. After deserialization the metadata collection is taken from
 * MetaDataCollection.getInstance(), and the server is looked up again when first needed.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;

public class DataStageReqProperties
implements Externalizable
{
	private String m_sServerLbl;
	private OmniServer m_server;
	private int m_nPort;
	private String m_sProjectName;
	private String m_sJobName;
	
	private volatile boolean m_bLinked = false;
	
	private MetaDataCollection m_mdCollection;
	
	static final long serialVersionUID = 7540540122045415087L;
	
	
	/**
	 * Externalizable calls this public no-argument constructor before readExternal.
	 */
	public DataStageReqProperties()
	{
	}
	
	
	public DataStageReqProperties(String sServer, int nPort, String sProject, String sJobName, MetaDataCollection mdCollection)
	{
		m_sServerLbl = sServer;
		m_nPort = nPort;
		m_sProjectName = sProject;
		m_sJobName = sJobName;
		
		m_mdCollection = mdCollection;
	}
	
	
	public String getServerLabel()
	{
		return m_sServerLbl;
	}
	
	
	public OmniServer getServer()
	{
		if(!m_bLinked)
			link();
		
		return m_server;
	}
	
	
	public int getPortNumber()
	{
		return m_nPort;
	}
	
	
	public String getProjectName()
	{
		return m_sProjectName;
	}
	
	
	public String getJobName()
	{
		return m_sJobName;
	}
	
	
	/**
	 * Externalizable interface implementation.
	 */
 	public void writeExternal(ObjectOutput writeOut)
	throws IOException
	{
 		writeOut.writeObject(m_sServerLbl);
 		writeOut.writeInt(m_nPort);
 		writeOut.writeObject(m_sProjectName);
 		writeOut.writeObject(m_sJobName);
	}
 	
	
	public void readExternal(ObjectInput readIn)
	throws IOException, ClassNotFoundException
	{
 		m_sServerLbl = (String) readIn.readObject();
 		m_nPort = readIn.readInt();
 		m_sProjectName = (String) readIn.readObject();
 		m_sJobName = (String) readIn.readObject();

 		m_mdCollection = MetaDataCollection.getInstance();
	}	
	
	
	/**
	 * Short form project.job:port; project "P", job "J" and port 9000 give "P.J:9000".
	 */
	public String displayString()
	{
		return(m_sProjectName+"."+m_sJobName+":"+m_nPort);
	}
	
	
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer("DataStage server request properties:\n");

		strBuff.append("Server label: "+m_sServerLbl+"\n");
		strBuff.append("Port: "+m_nPort+"\n");
		strBuff.append("Project name: "+m_sProjectName+"\n");
		strBuff.append("Job name: "+m_sJobName+"\n");
	
		return strBuff.toString();
	}
	
	
	/**
	 * Sets the flag only after the lookup, inside the lock, so readers that see true get the
	 * resolved server.
	 */
	private void link()
	{
		synchronized(this){
	 		m_server   = m_mdCollection.getServerFromLabel(m_sServerLbl);
			m_bLinked = true;
		}
	}
}
