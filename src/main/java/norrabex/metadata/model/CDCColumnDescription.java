/*
 * A plain bean for one column that a JSON mapper fills through setters. Length, scale and nullable
 * stay as text, so any conversion to numbers or a boolean is left to the code that reads them.
 */
package norrabex.metadata.model;

/**
 * One column of a table description exchanged as JSON: every value is kept as text, with
 * nullable "1" or "0".
 */
public class CDCColumnDescription {
    private String columnName;
    private String dataType;
    private String length;
    private String scale;
    private String nullable;
    /**
     * Each column carries its own schema and table name, so one column description identifies its
     * table without a parent object.
     */
    private String schemaName;
    private String tableName;

    /**
     * Bean-style JSON mapping creates the object with this public no-argument constructor and then
     * calls the setters.
     */
    public CDCColumnDescription() {}

    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }

    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }

    public String getLength() { return length; }
    public void setLength(String length) { this.length = length; }

    public String getScale() { return scale; }
    public void setScale(String scale) { this.scale = scale; }

    public String getNullable() { return nullable; }
    public void setNullable(String nullable) { this.nullable = nullable; }

    public String getSchemaName() { return schemaName; }
    public void setSchemaName(String schemaName) { this.schemaName = schemaName; }

    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
}
