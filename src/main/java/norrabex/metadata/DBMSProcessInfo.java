/*
 * Holds the identity of one capture process: its name, config file name, CS/JM type flags, message
 * name, CS number and dedicated-queue flag. It derives replication log and rollback names from the
 * last two. The three-argument constructor sets the type flags and extracts the CS number from the
 * config file name. getRpLogName and getRpRbackName cache their result on first call. The stream
 * methods move fields in one fixed order and leave both cached names out, so they are rebuilt
 * after reading.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DBMSProcessInfo implements Externalizable {

	private String m_sProcessName;
	private String m_sConfigFileName;
	private boolean m_bChangeSelector;
	private boolean m_bCS = false;
	private boolean m_bJM = false;
	private String m_sMessageName;
	private int m_nCsNumber;
	private boolean m_bDedicatedQueue;
	private String m_sRpLogName;
	private String m_sRpRbackName;

	static final long serialVersionUID = 256380889094322852L;

/**
 * Public no-argument constructor needed by Externalizable, which creates the instance and then
 * calls readExternal.
 */
public DBMSProcessInfo() {
	super();
}

public DBMSProcessInfo(String sProcessName, String sConfigFileName, String sType) {
	m_sProcessName = sProcessName;
	m_sConfigFileName = sConfigFileName;
	// sType must be non-null; any value other than CS or JM (ignoring case) leaves both flags
	// false.
	if (sType.equalsIgnoreCase("CS")) {
		m_bCS = true;
	} else if (sType.equalsIgnoreCase("JM")) {
		m_bJM = true;	
	}
	// Must run after the fields above are set, since extraction reads the CS flag and both names.
	m_nCsNumber = extractCsNumber();		
}

public void setMessageName(String sMsgName) {
	m_sMessageName = sMsgName;
}

public String getMessageName() {
	return m_sMessageName;
}

public String getProcessName() {
	return m_sProcessName;
}
public int getCsNumber() {			
	return m_nCsNumber;						
}
public void setCsNumber(int num) {
	m_nCsNumber = num;
}
private int extractCsNumber() {		
	int csNum = 0;	
	if (!m_bCS)
	{
		return 0;
	}
	
	// Names starting with UDB or DB2 get 0. Otherwise, when both names have at least nine
	// characters, the config name from index 8 on is parsed: "cfgfile_07" gives 7. A non-numeric
	// tail makes parseInt throw NumberFormatException out of the constructor.
	if (m_sProcessName.startsWith("UDB") || m_sProcessName.startsWith("DB2"))
	{
		return 0;
	}
	else
	{
		if (m_sProcessName.length() >= 9 && m_sConfigFileName.length() >= 9) {
			csNum = Integer.parseInt(m_sConfigFileName.substring(8));
		} else {
			csNum = 0;
		}
		return csNum;
	}
}

public void setDedicatedQueue(boolean bDedicatedQueue) {
	m_bDedicatedQueue = bDedicatedQueue;
}

public boolean isDedicatedQueue() {
	return m_bDedicatedQueue;
}

public String getRpLogName() {
	if (m_sRpLogName == null) {		// lazy initialization
		if (m_bDedicatedQueue) {
			// Cached on first call, so later setDedicatedQueue or setCsNumber calls do not change
			// it; CS number 3 gives rp_log_03, and 123 gives rp_log_123.
			m_sRpLogName = String.format("rp_log_%02d", m_nCsNumber);
		} else {
			m_sRpLogName = "rp_log";
		}
	}
		
	return m_sRpLogName;
}

public String getRpRbackName() {
	if (m_sRpRbackName == null) {	// lazy initialization
		if (m_bDedicatedQueue) {
			// Unlike the log name, there is no underscore before the number: CS number 3 gives
			// rp_rback03.
			m_sRpRbackName = String.format("rp_rback%02d", m_nCsNumber);
		} else {
			m_sRpRbackName = "rp_rback";
		}
	}
	
	return m_sRpRbackName;
}

public String getConfigFileName() {
	return m_sConfigFileName;
}

public boolean isCS() {
	return m_bCS;
}
public boolean isJM() {
	return m_bJM;
}

/**
 * To write the object to the give stream
 * 
 * @param writeOut The stream to write to
 * @throws IOException
 */
@Override
public void writeExternal(ObjectOutput writeOut) throws IOException {
	// Order must match readExternal; the cached names and m_bChangeSelector are not written.
	writeOut.writeObject(m_sProcessName);
	writeOut.writeObject(m_sConfigFileName);
	writeOut.writeBoolean(m_bCS);
	writeOut.writeBoolean(m_bJM);
	writeOut.writeObject(m_sMessageName);
	writeOut.writeInt(m_nCsNumber);
	writeOut.writeBoolean(m_bDedicatedQueue);
}
/**
 * To read the next object from the stream
 * 
 * @param readIn The stream to read from
 * @throws IOException
 * @throws ClassNotFoundException
 */
@Override
public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
	m_sProcessName = (String)readIn.readObject();
	m_sConfigFileName = (String)readIn.readObject();
	m_bCS = readIn.readBoolean();
	m_bJM = readIn.readBoolean();
	m_sMessageName = (String)readIn.readObject();
	m_nCsNumber = readIn.readInt();
	m_bDedicatedQueue = readIn.readBoolean();
}

@Override
public String toString() {
	StringBuffer sbDisplay = new StringBuffer(512);

	if (m_sProcessName != null) {
		sbDisplay.append("Process Name: " + m_sProcessName + "; ");
	}

	if (m_sConfigFileName != null) {
		sbDisplay.append("Configuration file name: " + m_sConfigFileName + "; ");
	}

	sbDisplay.append("is CS? = " + (isCS() ? "true" : "false") + "; ");
	sbDisplay.append("is JM? = " + (isJM() ? "true" : "false") + "; ");

	if (m_sMessageName != null) {
		sbDisplay.append("Message Name: " + m_sMessageName + "; ");
	}
	sbDisplay.append("Dedicated Capture Queue: " + m_bDedicatedQueue + "; ");
	
	return sbDisplay.toString();
}

}
