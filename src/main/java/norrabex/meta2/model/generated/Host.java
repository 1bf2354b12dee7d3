/*
 * A machine in the model with its OS, two network interfaces and servers in a keyed map.
 * getServers(String) returns a filtered list, getListener picks a listener by whether it is
 * secured, and getPathTo gives a Path.
 */
package norrabex.meta2.model.generated;

import java.util.List;
import java.util.Map;

public interface Host
{

    public abstract Model getModel();

    public abstract String getLabel();

    public abstract String getOs();

    public abstract Interface getPrimaryInterface();

    public abstract Interface getSecondaryInterface();

    public abstract Map<String,Server> getServers();

    public abstract Server findInServers(String aKey);

    public abstract Path getPathTo();

    public abstract Listener getListener(boolean aSecured);

    public abstract List<Server> getServers(String aCS);

}
