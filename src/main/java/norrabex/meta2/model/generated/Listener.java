/*
 * A port on an Interface offering protocols; findCompatibleProtocol matches a requested Protocol
 * against them.
 */
package norrabex.meta2.model.generated;

import java.util.Collection;

public interface Listener
{

    public abstract Interface getInterface();

    public abstract int getPort();

    public abstract Collection<Protocol> getProtocols();

    public abstract Protocol findCompatibleProtocol(Protocol aProto);

}
