/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.MemorySegment;

import java.io.UnsupportedEncodingException;

/** A captured column value: its bytes and the name of their character encoding. */
public class DB2ZField extends MemorySegment implements Field {

    private final String m_encoding;

    public DB2ZField(byte[] value, String encoding) {
        super(value == null ? new byte[0] : value, 0, value == null ? 0 : value.length, value == null);
        m_encoding = encoding;
    }

    public MemorySegment getField() {
        return this;
    }

    public String getFieldAsText() throws UnsupportedEncodingException {
        return isNull() ? null : new String(getBytes(), m_encoding);
    }
}
