package norrabex.oe.applier.file;

import norrabex.oe.applier.base.BasicTargetTable;

/**
 * This class models a TPT script: the script file name and the target table
 * it applies to. A script either loads the target table or deletes it.
 */

public class TptScript {
	String m_sFileName;
	BasicTargetTable m_TdTable = null;
	boolean m_success = false;

	/**
	 * Create a script specification for a target table.
	 * 
	 * @param table
	 *            Target table
	 * @param bdelete
	 *            true for the delete script, false for the load script
	 */
	public TptScript(BasicTargetTable table, boolean bdelete) {
		if (bdelete) {
			// The delete script is named "<table>_DEL.tpt" and the load script "<table>.tpt";
			// table "ORDERS" gives "ORDERS_DEL.tpt".
			m_sFileName = table.getTableName() + "_DEL.tpt";
		} else {
			m_sFileName = table.getTableName() + ".tpt";
		}
		m_TdTable = table;
		m_success = true;
	}

	/**
	 * Load script named from the table name alone; getTable returns null for scripts made this
	 * way.
	 */
	public TptScript(String stableName) {
		m_sFileName = stableName + ".tpt";
		m_TdTable = null;
		m_success = true;
	}

	/**
	 * Return the file name.
	 */
	public String getFileName() {
		return m_sFileName;
	}

	public BasicTargetTable getTable() {
		return m_TdTable;
	}

	public boolean isSuccess() {
		return m_success;
	}
}
