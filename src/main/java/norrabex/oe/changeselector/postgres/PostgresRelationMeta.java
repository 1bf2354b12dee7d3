package norrabex.oe.changeselector.postgres;

import java.util.ArrayList;

/**
 * A relation (table) seen in the replication stream: its relation id, schema and table name,
 * column count, the request that captures it and its columns. Kept in rp_table_meta.
 */
public class PostgresRelationMeta
{
    private int relationId;
    private String schemaName;
    private String tableName;
    private int columnCount;
    private int requestId;
    private ArrayList<PostgresColumnMeta> columns = new ArrayList<>();

    public int getRelationId()
    {
        return relationId;
    }

    public void setRelationId(int relationId)
    {
        this.relationId = relationId;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        this.schemaName = schemaName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    public ArrayList<PostgresColumnMeta> getColumns()
    {
        return columns;
    }

    public void setColumns(ArrayList<PostgresColumnMeta> columns)
    {
        this.columns = columns;
    }
}
