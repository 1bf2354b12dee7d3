/*
 * A network interface of a Host with a hostname and its listeners; getAddress resolves an IPv4
 * address and declares UnknownHostException for when that fails.
 */
package norrabex.meta2.model.generated;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Collection;

public interface Interface
{

    public abstract Host getHost();

    public abstract Collection<Listener> getListeners();

    public abstract String getHostname();

    public abstract Inet4Address getAddress()
        throws UnknownHostException;

}
