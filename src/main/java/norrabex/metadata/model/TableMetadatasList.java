/*
 * A JSON-filled create-tables request: a connection id, the target database and schema, and the
 * tables to create.
 */
package norrabex.metadata.model;

import java.util.List;

/**
 * A create-tables request read from JSON: the tables to create on the connection's target
 * database and schema.
 */
public class TableMetadatasList {
    /**
     * ConnectionID is a primitive int, so it reads as 0 when the JSON omits it.
     */
    private int connectionID;
    private String targetDatabase;
    private String targetSchema;
    /**
     * The list has no initializer, so it stays null when absent from the JSON. Callers should
     * check for null before iterating.
     */
    private List<TableMetadatas> tableMetadatasList;

    public int getConnectionID() { return connectionID; }
    public void setConnectionID(int connectionID) { this.connectionID = connectionID; }

    public String getTargetDatabase() { return targetDatabase; }
    public void setTargetDatabase(String targetDatabase) { this.targetDatabase = targetDatabase; }

    public String getTargetSchema() { return targetSchema; }
    public void setTargetSchema(String targetSchema) { this.targetSchema = targetSchema; }

    public List<TableMetadatas> getTableMetadatasList() { return tableMetadatasList; }
    public void setTableMetadatasList(List<TableMetadatas> tableMetadatasList) { this.tableMetadatasList = tableMetadatasList; }
}
