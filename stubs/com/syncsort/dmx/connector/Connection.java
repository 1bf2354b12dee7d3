/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

import java.util.List;
import java.util.Map;

/** A connection made by a Connector. */
public interface Connection {

    enum ObjectIdentifierType { OBJECT_IDENTIFIER_TYPE_DEFAULT }

    OutputChannel createOutputChannel(ObjectIdentifierType type, String objectName, List<ConnectorMessage> messages);

    InputChannel createInputChannel(ObjectIdentifierType type, String objectName, List<ConnectorMessage> messages);

    /** Puts the qualified name of every object the connection sees into objects. */
    int listObjects(Map<String, String> objects, List<ConnectorMessage> messages);

    int closeConnection(List<ConnectorMessage> messages);
}
