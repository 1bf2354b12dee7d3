/*
 * A table on a Server, named by its catalog, schema and table parts; getNameWithServer adds the
 * server label and is the key that TableComparator sorts by.
 */
package norrabex.meta2.model.generated;

public interface Table
{

    public abstract Server getServer();

    public abstract String getCatalog();

    public abstract String getSchema();

    public abstract String getTable();

    public abstract String getTableDefinition();
    public abstract String getTopic();
    
    public abstract String getName();

    public abstract String getNameWithServer();

}
