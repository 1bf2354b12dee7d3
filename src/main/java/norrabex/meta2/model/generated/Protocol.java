/*
 * A named protocol with a major and a minor version, required features keyed by name and a set of
 * offered features; isCompatibleWith compares it with another protocol.
 */
package norrabex.meta2.model.generated;

import java.util.Map;
import java.util.Set;

public interface Protocol
{

    public abstract String getName();

    public abstract int getMajorVersion();

    public abstract int getMinorVersion();

    public abstract Map<String,String> getRequiredFeatures();

    public abstract String findInRequiredFeatures(String aKey);

    public abstract Set<String> getOfferedFeatures();

    public abstract boolean isCompatibleWith(Protocol aProto);

}
