/*
 * Records the result of creating one table. Callers mark a failure with setSuccess(false) and can
 * add a message.
 */
package norrabex.metadata.model;

/**
 * Outcome of creating one table on the target. A table counts as created until setSuccess(false).
 */
public class CreateTableInformation {
    private String schema;
    private String table;
    private boolean success = true;
    private String message;

    /**
     * Schema and table are set only here and have no setters, so they identify the table for the
     * object's whole life.
     */
    public CreateTableInformation(String schema, String table) {
        this.schema = schema;
        this.table = table;
    }

    public String getSchema() { return schema; }
    public String getTable() { return table; }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
