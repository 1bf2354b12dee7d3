/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.Connector;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.InputChannel;
import com.syncsort.dmx.connector.OutputChannel;
import com.syncsort.dmx.connector.util.DataConnectorStatus;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DB2ZConnector implements Connector {

    private final Properties m_properties = new Properties();

    public static DB2ZConnector create(List<ConnectorMessage> messages) {
        messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.INFORMATIONAL,
                "DB2 z/OS connector stand-in loaded"));
        return new DB2ZConnector();
    }

    public void setProperties(Properties properties) {
        if (properties != null) {
            m_properties.putAll(properties);
        }
    }

    public Connection getConnection(Properties properties, List<ConnectorMessage> messages) {
        final String url = properties.getProperty("dmx.connector.dmxcdc.publisher.url");
        if (url == null || url.isEmpty()) {
            messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "No DMXCDC publisher URL"));
            return null;
        }
        return new Connection() {
            public OutputChannel createOutputChannel(ObjectIdentifierType type, String name, List<ConnectorMessage> m) {
                m.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, "A DMXCDC publisher cannot be written"));
                return null;
            }

            public InputChannel createInputChannel(ObjectIdentifierType type, String name, List<ConnectorMessage> m) {
                return new DB2ZInputChannel(url);
            }

            public int listObjects(Map<String, String> objects, List<ConnectorMessage> m) {
                return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
            }

            public int closeConnection(List<ConnectorMessage> m) {
                return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
            }
        };
    }
}
