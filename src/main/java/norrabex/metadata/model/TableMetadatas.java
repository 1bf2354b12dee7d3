/*
 * Describes one table by schema, table name, CDCDatabaseType, and lists of CDCColumnDescription
 * and CDCKeyDescription entries. It is built either empty and filled through setters, or all at
 * once through the five-argument constructor.
 */
package norrabex.metadata.model;

import java.util.List;

//contains table meta info
public class TableMetadatas {
    private String table;
    private String schema;
    /**
     * Null when not set; retrieveByShareType also returns null for unknown codes.
     */
    private CDCDatabaseType dbType;
    private List<CDCColumnDescription> columns;
    private List<CDCKeyDescription> keys;

    /**
     * Leaves every field null for callers that fill the object through setters.
     */
    public TableMetadatas(){}

    /**
     * Takes schema before table, the reverse of the field order, so swapping the first two
     * arguments still compiles but stores each name in the wrong field.
     */
    public TableMetadatas(String schema, String table, CDCDatabaseType dbType,
                          List<CDCColumnDescription> columns,
                          List<CDCKeyDescription> keys){
        this.schema = schema;
        this.table = table;
        this.dbType = dbType;
        this.columns = columns;
        this.keys = keys;
    }

    public String getTable() { return table; }
    public void setTable(String table) { this.table = table; }

    public String getSchema() { return schema; }
    public void setSchema(String schema) { this.schema = schema; }

    public CDCDatabaseType getDbType() { return dbType; }
    public void setDbType(CDCDatabaseType dbType) { this.dbType = dbType; }

    public List<CDCColumnDescription> getColumns() { return columns; }
    public void setColumns(List<CDCColumnDescription> columns) { this.columns = columns; }

    public List<CDCKeyDescription> getKeys() { return keys; }
    public void setKeys(List<CDCKeyDescription> keys) { this.keys = keys; }

}
