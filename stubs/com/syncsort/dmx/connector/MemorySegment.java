/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

import java.util.Arrays;

/** A slice of a byte array, possibly null, holding one field value. */
public class MemorySegment {

    private byte[] m_buffer;
    private int m_offset;
    private int m_length;
    private boolean m_isNull;

    public MemorySegment(byte[] buffer, int offset, int length, boolean isNull) {
        intializeMemorySegement(buffer, offset, length, isNull);
    }

    public void intializeMemorySegement(byte[] buffer, int offset, int length) {
        intializeMemorySegement(buffer, offset, length, false);
    }

    public void intializeMemorySegement(byte[] buffer, int offset, int length, boolean isNull) {
        m_buffer = buffer;
        m_offset = offset;
        m_length = length;
        m_isNull = isNull;
    }

    public boolean isNull() {
        return m_isNull;
    }

    /** The bytes of the slice (a copy). */
    public byte[] getBytes() {
        return m_buffer == null ? null : Arrays.copyOfRange(m_buffer, m_offset, m_offset + m_length);
    }
}
