package norrabex.oe.support;

import java.util.Properties;

import norrabex.metadata.DbmsType;
import norrabex.metadata.OmniServer;

/**
 * Gets additional connection JDBC properties based on DbmsType.
 * At present, only PostgreSQL has additional properties.
 */
public class PostgresProperties {
    private Properties m_Conn_props = null;
    private DbmsType m_DbmsType     = null;
    private OmniServer m_Server     = null;

    /**
     * The constructors are private, so instances come only from getInstance(), and only for
     * PostgreSQL servers.
     */
    private PostgresProperties() {}

    private PostgresProperties(OmniServer server,  Properties prop) {
        // server must not be null.
        m_DbmsType = server.getDbmsType();
        m_Server   = server;
        m_Conn_props = prop;
    }

    /**
     * Retrieve properties.
     *
     * @return <code>Properties</code> additional properties
     */
    public Properties getAdditionalConnectionProperties() {
        // The stored Properties object is returned itself, so a caller's changes affect this
        // instance and later setAutoSave() results.
        return m_Conn_props;
    }

    /**
     * Configure the PostgresSQL autosave attribute.
     *
     * @param  bEnabled <code>boolean</code> true to enable autosave
     * @return <code>Properties</code> properties
     */
    public Properties setAutoSave(boolean bEnabled) {
        // The property value is always either "always" or "never". The same shared object is
        // changed and returned.
        if (bEnabled)
            m_Conn_props.setProperty("autosave", "always");
        else
            m_Conn_props.setProperty("autosave", "never");
        return m_Conn_props;
    }
    /**
     * Returns server specific connection properties. This is used for
     * PostgreSQL where a JDBC driver property <code>autosave</code> is used.
     *
     * @param server The database server definition
     * @return <code>PostgresProperties</code>, or null for other DBMS types
     */
    public static PostgresProperties getInstance(OmniServer server)
    {
        PostgresProperties connProps = null;

        // server and its DBMS type must not be null.
        DbmsType dbmsType = server.getDbmsType();
        if (dbmsType.isPostgreSQL()) {
            connProps = createPostgresProperties(server);
        }
        // Null for every non-PostgreSQL server, so callers must check before use.
        return connProps;
    }

    /**
     * Creates the properties for the PostgreSQL JDBC driver with "autosave" set to "never".
     * Use method setAutoSave to change it.
     *
     * @param server <code>OmniServer</code> server definition
     * @return <code>PostgresProperties</code> JDBC properties for PosgreSQL
     */
    private static PostgresProperties createPostgresProperties(OmniServer server) {
        // Ensure autoSave is disabled by setting the property explicitly.
        Properties prop= new Properties();
        // The property starts as "never" until setAutoSave(true) is called.
        prop.setProperty("autosave", "never");
        PostgresProperties connProps = new PostgresProperties(server, prop);
        return connProps;
    }
}
