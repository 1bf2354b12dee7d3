/*
 * A named, typed process that belongs to a Server, with a server-qualified name.
 */
package norrabex.meta2.model.generated;

public interface DbmsProcess
{

    public abstract Server getServer();

    public abstract String getName();

    public abstract String getType();

    public abstract String getNameWithServer();

    public abstract boolean isCs();

}
