/*
 * Root of the configuration: a named, versioned project that owns users, hosts, paths,
 * distributions and table definitions. Each of these is held in a keyed map with a matching findIn
 * lookup, next to email settings, network and dataflow views and a secure-logging flag. Host, User
 * and Distribution point back here through getModel, and getPathTo gives the Path to a destination
 * host.
 */
package norrabex.meta2.model.generated;

import java.util.Map;
import java.util.Set;

import norrabex.meta2.dataflow.generated.Dataflow;
import norrabex.meta2.dataflow.generated.TableDef;
import norrabex.meta2.network.generated.Network;

public interface Model
{

    public abstract String getName();

    public abstract String getProjectId();

    public abstract int getVersion();

    public abstract boolean getSecureLogging();

    public abstract EmailInfo getEmailInfo();

    public abstract Network getModelNetwork();

    public abstract Dataflow getModelDataflow();

    public abstract Map<String,Path> getPaths();

    public abstract Path findInPaths(String aKey);

    public abstract Map<String,User> getUsers();

    public abstract User findInUsers(String aKey);

    public abstract Map<String,Host> getHosts();

    public abstract Host findInHosts(String aKey);

    public abstract Map<String,Distribution> getDistributions();

    public abstract Distribution findInDistributions(String aKey);

    public abstract Map<String,TableDef> getTableDefinitions();

    public abstract TableDef findInTableDefinitions(String aKey);

    public abstract Set<String> getListeners();

    public abstract Path getPathTo(Host aDestinationHost);

}
