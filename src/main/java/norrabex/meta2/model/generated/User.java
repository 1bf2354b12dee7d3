/*
 * A model user with a name, an encoded stored password and a role string. verifyPassword checks a
 * candidate password, and the role tests and getRoleinInt classify the role.
 */
package norrabex.meta2.model.generated;

public interface User
{

    public abstract Model getModel();

    public abstract String getName();

    public abstract String getEPass();

    public abstract String getRole();

    public abstract boolean verifyPassword(String aThatPassword);

    public abstract String getNameAndRole();

    public abstract boolean isAdmin();

    public abstract boolean isUser();

    public abstract boolean isModeler();

    public abstract boolean isMonitor();

    public abstract boolean isLoadable();

    public abstract int getRoleinInt();

}
