/*
 * Holds a library name and a list of DBMS process entries, finds an entry by process name, and
 * filters the list into CS or JM subsets. Both fields are serialized through Externalizable, and
 * readExternal must read them in the order writeExternal writes them: library name first, then the
 * list.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class Db2DatabaseInfo extends DatabaseInfo implements Externalizable {
	private static final long serialVersionUID = -1504847252407280421L;
	private String m_sLibraryName;
	private List<DBMSProcessInfo> m_dbmsProcessList; // Dbms processes
	private DBMSProcessInfo m_dbmsProcessInfo;
	/**
	 * Selector keys passed to getProcessList. Any other string yields an empty list.
	 */
	private final String CHG_SELECTOR = "CS";
	private final String JM_SELECTOR = "JM";

	/**
	 * Externalizable deserialization needs this public no-arg constructor; readExternal then fills
	 * the fields.
	 */
	public Db2DatabaseInfo() {

	}

	public Db2DatabaseInfo(String sLibraryName) {
		this.m_sLibraryName = sLibraryName;
	}

	public Db2DatabaseInfo(String sLibraryName, List<DBMSProcessInfo> dbmsProcessList) {
		this.m_sLibraryName = sLibraryName;
		this.m_dbmsProcessList = dbmsProcessList;
	}

	public Db2DatabaseInfo(List<DBMSProcessInfo> dbmsProcessList) {
		this.m_dbmsProcessList = dbmsProcessList;
	}

	public String getLibraryName() {
		return this.m_sLibraryName;
	}

	/**
	 * Returns the stored list itself, not a copy, so caller changes affect this object. Returns
	 * null when no list was set.
	 */
	public List<DBMSProcessInfo> getDBMSProcesses() {
		if (this.m_dbmsProcessList != null) {
			return this.m_dbmsProcessList;
		}

		return null;
	}

	public List<DBMSProcessInfo> getCSProcesses() {
		return getProcessList(CHG_SELECTOR);
	}

	public List<DBMSProcessInfo> getJMProcesses() {
		return getProcessList(JM_SELECTOR);
	}

	public DBMSProcessInfo getDBMSProcessInfo(String sProcessName) {
		if (this.m_dbmsProcessList != null) {
			for (DBMSProcessInfo dbmsProcessInfo : this.m_dbmsProcessList) {
				// With duplicate names, the first entry in list order is returned.
				if (dbmsProcessInfo.getProcessName().equals(sProcessName)) {
					return dbmsProcessInfo;
				}
			}
		}

		return null;
	}

	public void writeExternal(ObjectOutput writeOut) throws IOException {
		writeOut.writeObject(this.m_sLibraryName);
		writeOut.writeObject(this.m_dbmsProcessList);
	}

	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		this.m_sLibraryName = (String) readIn.readObject();
		List<DBMSProcessInfo> processes = (List<DBMSProcessInfo>) readIn.readObject();
		this.m_dbmsProcessList = processes;
	}

	public String toString() {
		StringBuilder sbDisplay = new StringBuilder(512);
		sbDisplay.append("Database Information: ");

		if (this.m_sLibraryName != null) {
			sbDisplay.append("Library Name: ").append(this.m_sLibraryName).append("; ");
		}

		if (this.m_dbmsProcessList != null) {
			for (DBMSProcessInfo dbmsProcessInfo : this.m_dbmsProcessList) {
				sbDisplay.append("DBMS Process Information: ").append(dbmsProcessInfo.toString());
			}
		}

		return sbDisplay.toString();
	}

	/**
	 * Builds a new list on each call and returns null only when no list is set. Example: entries A
	 * (isCS) and B (isJM) with "CS" give [A]. An entry that is both CS and JM appears in both
	 * results.
	 */
	private List<DBMSProcessInfo> getProcessList(String sType) {
		ArrayList<DBMSProcessInfo> processList = null;

		if (this.m_dbmsProcessList != null) {
			processList = new ArrayList<DBMSProcessInfo>();
			for (Object o : this.m_dbmsProcessList) {
				DBMSProcessInfo dbmsProcess = (DBMSProcessInfo) o;
				if (sType.equals(CHG_SELECTOR)) {
					if (dbmsProcess.isCS()) {
						processList.add(dbmsProcess);
					}
				} else if (sType.equals(JM_SELECTOR)) {
					if (dbmsProcess.isJM()) {
						processList.add(dbmsProcess);
					}
				}

			}
		}

		return processList;
	}
}
