/*
 * Pairs a name with a set of Table objects. The set starts empty and is a LinkedHashSet, so
 * iteration follows insertion order until setTableNames replaces it.
 */
package norrabex.client.generic.model;

import java.util.HashSet;
import java.util.LinkedHashSet;

import norrabex.meta2.model.generated.Table;

public class CSTables {
	private String csName;
	private HashSet<Table> tableNames;
	
	public CSTables(String csName) {
		this.csName = csName;
		this.tableNames = new LinkedHashSet<Table>();
	}
	
	public String getCsName() {
		return csName;
	}
	public void setCsName(String csName) {
		this.csName = csName;
	}
	/**
	 * Returns the held set itself, so changes made by the caller show up here.
	 */
	public HashSet<Table> getTableNames() {
		return tableNames;
	}
	public void setTableNames(HashSet<Table> tableNames) {
		this.tableNames = tableNames;
	}
	
}
