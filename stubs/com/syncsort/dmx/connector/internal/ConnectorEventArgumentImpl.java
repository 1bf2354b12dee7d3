/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

import java.util.EnumMap;
import java.util.Map;

/** Event argument holding values by type. */
public class ConnectorEventArgumentImpl implements ConnectorEventArgument {

    private final Map<ConnectorEventArgumentType, Object> m_values = new EnumMap<>(ConnectorEventArgumentType.class);

    public ConnectorEventArgumentImpl put(ConnectorEventArgumentType type, Object value) {
        m_values.put(type, value);
        return this;
    }

    public Object getEvenArgument(ConnectorEventArgumentType type) {
        return m_values.get(type);
    }
}
