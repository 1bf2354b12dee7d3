/*
 * Base for externalizable connection settings: a name, a connection type and an authentication
 * method. The shown subclasses fix the type by passing it to the package-private constructor. They
 * extend writeExternal and readExternal by calling the base version first, so the base fields
 * always lead the stream. Externalization also needs a public no-argument constructor in each
 * concrete subclass, which the shown subclasses provide.
 */
package norrabex.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base class for data connection settings.
 */
public abstract class DataConnection implements Externalizable
{
    static final long serialVersionUID = -3195889131415449819L;

    protected String name;
    protected DataConnectionType m_connectionType;
    protected String authenticationMethod;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    DataConnection(DataConnectionType connectionType)
    {
        m_connectionType = connectionType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public DataConnectionType getConnectionType()
    {
        return m_connectionType;
    }

    protected void setConnectionType(DataConnectionType connectionType)
    {
        m_connectionType = connectionType;
    }

    public String getAuthenticationMethod()
    {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod)
    {
        this.authenticationMethod = authenticationMethod;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // Writes the fields in the order name, type, authentication method; readExternal reads
        // them in exactly this order.
        writeOut.writeObject(name);
        writeOut.writeObject(m_connectionType);
        writeOut.writeObject(authenticationMethod);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        name = (String) readIn.readObject();
        m_connectionType = (DataConnectionType) readIn.readObject();
        authenticationMethod = (String) readIn.readObject();
    }
}
