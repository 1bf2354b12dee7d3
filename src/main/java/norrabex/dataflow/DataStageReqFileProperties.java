/*
 * Holds the labels and names that describe a DataStage server request file, and resolves the two
 * server labels into server objects only when first asked. getServer and getFileServer call link,
 * which looks up both labels in the metadata collection and sets a flag so later calls reuse the
 * results. Only the five strings are serialized; after readExternal the metadata collection comes
 * from MetaDataCollection.getInstance(), and the servers are looked up again on next access.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;

public class DataStageReqFileProperties
implements Externalizable
{
	private String m_sServerLbl;
	private OmniServer m_server;
	private String m_sfileServerLbl;
	private OmniServer m_fileServer;
	private String m_sProjectName;
	private String m_sJobName;
	private String m_sTargetFile; 

	/**
	 * Volatile, so a thread that reads true also sees the servers that link stored before setting
	 * it.
	 */
	private volatile boolean m_bLinked = false;
	
	private MetaDataCollection m_mdCollection;
	
	static final long serialVersionUID = -1671355354957793376L;
	
	
	/**
	 * Externalizable calls this public no-argument constructor before readExternal fills the
	 * fields.
	 */
	public DataStageReqFileProperties()
	{	
	}
	
	
	/**
	 * The job sequencer argument becomes the job name; the argument order differs from the order
	 * the fields are serialized in.
	 */
	public DataStageReqFileProperties(String sServer, String sFileServer, String sProjectName, String sTargetFile, String sJobSequencer, MetaDataCollection mdCollection)
	{
		m_sServerLbl = sServer;
		m_sfileServerLbl = sFileServer ;
		m_sProjectName = sProjectName;
		m_sTargetFile = sTargetFile ;
		m_sJobName = sJobSequencer;
		
		m_mdCollection = mdCollection;
	}

	
	public String getFileServerLabel()
	{
		return m_sfileServerLbl;
	}

	
	public OmniServer getFileServer()
	{
		if(!m_bLinked)
			link();
		
		return m_fileServer;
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
	
	
	public String getProjectName()
	{
		return m_sProjectName;
	}
	
	
	public String getJobName()
	{
		return m_sJobName;
	}
	
	
	public String getTargetFileName()
	{
		return m_sTargetFile;
	}
	
	
	/**
	 * Externalizable interface implementation.
	 */
 	public void writeExternal(ObjectOutput writeOut)
	throws IOException
	{
 		writeOut.writeObject(m_sServerLbl);
 		writeOut.writeObject(m_sfileServerLbl);
 		writeOut.writeObject(m_sProjectName);
 		writeOut.writeObject(m_sJobName);
		writeOut.writeObject(m_sTargetFile);
	}
 	
	
	/**
	 * Reads the strings in the order writeExternal wrote them; the servers stay unset until link
	 * runs.
	 */
	public void readExternal(ObjectInput readIn)
	throws IOException, ClassNotFoundException
	{
 		m_sServerLbl = (String) readIn.readObject();
 		m_sfileServerLbl = (String) readIn.readObject();
 		m_sProjectName = (String) readIn.readObject();
 		m_sJobName = (String) readIn.readObject();
		m_sTargetFile = (String) readIn.readObject(); 

 		m_mdCollection = MetaDataCollection.getInstance();
	}	

	
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer("DataStage server request file properties:\n");

		strBuff.append("Server label: "+m_sServerLbl+"\n");
 		strBuff.append("File Server Label: "+m_sfileServerLbl+"\n");
		strBuff.append("Project name: "+m_sProjectName+"\n");
		strBuff.append("Job name: "+m_sJobName+"\n");
		strBuff.append("Target file name: "+m_sTargetFile+"\n");
	
		return strBuff.toString();
	}
	
	
	/**
	 * Resolves both labels under the object's lock; a second thread that also saw the flag false
	 * repeats the lookups after the first finishes.
	 */
	private void link()
	{
		synchronized(this){
	 		m_server   = m_mdCollection.getServerFromLabel(m_sServerLbl);
	 		m_fileServer  = m_mdCollection.getServerFromLabel(m_sfileServerLbl);
			m_bLinked = true;
		}
	}

}
