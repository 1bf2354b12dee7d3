/*
 * Groups a model's requests in a keyed map, with findInRequests looking one up by the same key,
 * together with source-to-target table mappings and an As400CS process.
 */
package norrabex.meta2.model.generated;

import java.util.Map;
import java.util.Set;

import norrabex.meta2.dataflow.generated.As400CS;

public interface Distribution
{

    public abstract Model getModel();

    public abstract String getLabel();

    public abstract As400CS getCSProcess();

    public abstract Map<String,Request> getRequests();

    public abstract Request findInRequests(String aKey);

    public abstract Set<TableMapping> getMappings();

}
