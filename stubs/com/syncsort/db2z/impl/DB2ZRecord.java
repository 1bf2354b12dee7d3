/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;

import java.util.Iterator;
import java.util.List;

/** One image (before or after) of a captured row. */
public class DB2ZRecord implements Record {

    private final List<Field> m_fields;

    public DB2ZRecord(List<Field> fields) {
        m_fields = fields;
    }

    public Iterator<Field> getFields(List<ConnectorMessage> messages) {
        return m_fields.iterator();
    }
}
