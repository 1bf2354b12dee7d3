/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.OutputChannel;

import java.util.List;

/** A connection that can open one output channel for several tables. */
public interface InternalConnection extends Connection {
    OutputChannel createOutputChannel(ObjectIdentifierType type, String objectName, String objectLabel,
            List<ConnectorMessage> messages);
}
