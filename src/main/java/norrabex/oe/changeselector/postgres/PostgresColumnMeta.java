package norrabex.oe.changeselector.postgres;

/**
 * Column description from a pgoutput RELATION message: name, type oid and type modifier.
 * Stored as JSON in rp_table_meta.column_meta.
 */
public class PostgresColumnMeta
{
    private String name;
    private int type;
    private int atttypmod;

    public PostgresColumnMeta()
    {
    }

    public PostgresColumnMeta(String name, int type, int atttypmod)
    {
        this.name = name;
        this.type = type;
        this.atttypmod = atttypmod;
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

    public int getAtttypmod()
    {
        return atttypmod;
    }

    public void setAtttypmod(int atttypmod)
    {
        this.atttypmod = atttypmod;
    }
}
