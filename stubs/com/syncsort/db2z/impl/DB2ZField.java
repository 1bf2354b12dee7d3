/*
 * Stand-in for the maker's DB2 z/OS capture connector (com.syncsort.db2z.impl), which talks to a
 * DMX CDC publisher on the mainframe and is not available. The stand-in connects to no publisher:
 * its input channel delivers only the messages put on its queue (none in a real run), so the
 * capture path runs and sees no changes. Only the members the project calls.
 */
package com.syncsort.db2z.impl;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.MemorySegment;

import java.nio.charset.StandardCharsets;

/** A captured column value, kept as text. */
public class DB2ZField extends MemorySegment implements Field {

    public DB2ZField(String text) {
        super(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8), 0,
                text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length, text == null);
    }

    public MemorySegment getField() {
        return this;
    }

    public String getFieldAsText() {
        return isNull() ? null : new String(getBytes(), StandardCharsets.UTF_8);
    }
}
