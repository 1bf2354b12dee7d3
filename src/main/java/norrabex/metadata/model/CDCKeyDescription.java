/*
 * A plain bean naming one key column and its primary-key flag as text. Comparing the flag with "1"
 * is left to the caller.
 */
package norrabex.metadata.model;

/**
 * One key column of a table description; primaryKey is "1" for a primary key column.
 */
public class CDCKeyDescription {
    private String columnName;
    private String primaryKey;

    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }

    public String getPrimaryKey() { return primaryKey; }
    public void setPrimaryKey(String primaryKey) { this.primaryKey = primaryKey; }
}
