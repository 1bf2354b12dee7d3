/*
 * Pairs a schema name with a set of its table names as a plain bean with a no-argument
 * constructor, getters and setters; the set is kept by reference.
 */
package norrabex.oe;

import java.util.Set;

public class AS400ListTabs {
    private String schemaName;
    private Set<String> tablesList;
    
    public AS400ListTabs() {}

    public AS400ListTabs(String schemaName, Set<String> tablesList) {
        this.schemaName = schemaName;
        this.tablesList = tablesList;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public Set<String> getTablesList() {
        return tablesList;
    }

    public void setTablesList(Set<String> tablesList) {
        this.tablesList = tablesList;
    }
    
    
}
