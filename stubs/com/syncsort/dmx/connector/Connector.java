/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

import java.util.List;
import java.util.Properties;

/** A loaded connector: opens connections to its target. */
public interface Connector {
    /** Returns null, with the reason in messages, when no connection can be made. */
    Connection getConnection(Properties properties, List<ConnectorMessage> messages);
}
