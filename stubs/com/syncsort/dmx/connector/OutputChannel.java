/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

import java.util.List;

/** A channel records are written to. */
public interface OutputChannel {
    int writeRecord(Record record, List<ConnectorMessage> messages);

    int close(List<ConnectorMessage> messages);
}
