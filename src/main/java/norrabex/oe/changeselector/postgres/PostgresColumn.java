package norrabex.oe.changeselector.postgres;

/**
 * One column value of a captured row: the column name, the type oid from the RELATION message
 * and the value in text form (null for SQL NULL or an unchanged TOAST value). Lists of these are
 * stored as JSON in rp_data.old_values/new_values and read back by PostgresDataRowReader.
 */
public class PostgresColumn
{
    private String name;
    private int type;
    private String value;

    public PostgresColumn()
    {
    }

    public PostgresColumn(String name, int typeOid, String value)
    {
        this.name = name;
        this.type = typeOid;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return name + "(" + type + ")=" + value;
    }
}
