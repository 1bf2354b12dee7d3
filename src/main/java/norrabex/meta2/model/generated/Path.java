/*
 * An ordered list of hosts between a source and a destination Net, readable whole or by position.
 */
package norrabex.meta2.model.generated;

import java.util.List;

public interface Path
{

    public abstract Net getSrcNet();

    public abstract Net getDstNet();

    public abstract int size();

    public abstract Host getHost(int aPos);

    public abstract List<Host> getHosts();

}
