/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

import java.util.Iterator;
import java.util.List;

/** A connector record: an ordered list of fields. */
public interface Record {
    Iterator<Field> getFields(List<ConnectorMessage> messages);
}
