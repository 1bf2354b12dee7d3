package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.Connector;
import com.syncsort.dmx.connector.util.ConnectorLoader;
import com.syncsort.dmx.connector.util.ConnectorType;

import norrabex.data.OmniExceptions;

/**
 * Singleton class used for all NorraBex components to access the generic connector loader and get the connector type used
 *  for writing to the target message broker.
 */
public class GenericConnectorLoader {
    /**
     * The connector is held statically and shared by all callers.
     */
    private static GenericConnectorLoader ourInstance = new GenericConnectorLoader();
    private static Connector m_connector = null;

    public static GenericConnectorLoader getInstance() {
        return ourInstance;
    }

    private GenericConnectorLoader() {
    }

    /**
     * Once a connector is loaded, later calls return it whatever type they pass. On failure the
     * stack trace is printed and null is returned, so the next call tries again.
     */
    public static Connector loadConnector(ConnectorType connectorType) {
        if(m_connector instanceof Connector) {
            return m_connector;
        }
        try {
            m_connector = ConnectorLoader.loadConnector(connectorType);
            if(! (m_connector instanceof Connector )) {
                throw new OmniExceptions("Failed to load connector");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return m_connector;
    }

    /**
     * Null until loadConnector has succeeded.
     */
    public static Connector  getConnector(){
        return m_connector;
    }
}
