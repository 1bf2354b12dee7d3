/*
 * Holds the settings for one stream target: topic, service-account path, one-topic flag, cache
 * size and project id. Callers fill it through setters. saveMDOProperties writes the values to an
 * object stream and resolveMDOProperties reads them back. Both must handle the fields in the same
 * order.
 */
package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.msg.OmniLogger;

public class GcpPubSubMDOHolder implements StreamMDOHolder {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(GcpPubSubMDOHolder.class);
	
	private String m_sTopic = null;
	private String m_sServiceAccountPath = null;
	private boolean m_bOneTopic = true;
	private int m_iCacheSize = 0;
	private String m_sProjectId;
	
	@Override
	public void setTopic(String sTopicName) {
		m_sTopic = sTopicName;
	}
	
	@Override
	public String getTopic() {
		return m_sTopic;
	}
	
	public void setServiceAccount(String sServiceAccountPath) {
		m_sServiceAccountPath = sServiceAccountPath;
	}

	public String getServiceAccount() {
		return m_sServiceAccountPath;
	}
	
	public void setProjectId(String sProjectId) {
		m_sProjectId = sProjectId;
	}

	public String getProjectId() {
		return m_sProjectId;
	}

	public void setOneTopic(boolean bOneTopic) {
		m_bOneTopic = bOneTopic;
	}
	
	public boolean isOneTopicPerTable() {
		return m_bOneTopic;
	}
	
	/**
	 * True only when no service-account path has been set or restored, that is, when the path is
	 * null. Any non-null path, even an empty one, makes this false.
	 */
	public boolean isRunningInGCP() {
		return (m_sServiceAccountPath == null) ;
	}
	
	@Override
	public void saveMDOProperties(ObjectOutput writeOut) throws IOException {
		writeOut.writeObject(getServiceAccount());
		writeOut.writeBoolean(isOneTopicPerTable());
		writeOut.writeInt(getCacheSize());
		writeOut.writeObject(getProjectId());
		writeOut.writeObject(getTopic());
	}

	@Override
	public void resolveMDOProperties(ObjectInput readIn) throws IOException, ClassNotFoundException {
		m_sServiceAccountPath = (String) readIn.readObject();

		m_bOneTopic = readIn.readBoolean();

		m_iCacheSize = readIn.readInt();
		
		m_sProjectId = (String) readIn.readObject();
		
		m_sTopic = (String) readIn.readObject();
	}

	public void setCacheSize(int cacheSize) {
		m_iCacheSize = cacheSize;
	}

	public int getCacheSize() {
		return m_iCacheSize;
	}
}
